/*
 * Describes FormReader as a JavaBean: its descriptor carries a localized display name, while
 * properties, methods and icons come from a shared HTMLReaderBeanInfo instance.
 */
package lotus.htmlparse;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

/**
 *
 * The FormReader BeanInfo
 */
public class FormReaderBeanInfo extends SimpleBeanInfo {

  static HTMLReaderBeanInfo moreInfo = new HTMLReaderBeanInfo();
  static Class formReaderClass;

  public BeanDescriptor getBeanDescriptor() {
    // Loads the FormReader class on first use and caches it in a static field, so later calls skip
    // the lookup.
    BeanDescriptor bd = new BeanDescriptor((formReaderClass != null
        ? formReaderClass
        : (formReaderClass =
            loadClass("lotus.htmlparse.FormReader"))), null);
    bd.setDisplayName(ResourceBundle.getBundle(
        HTMLReaderBeanInfo.getBundleName()).getString("ID_FORMREADER_NAME"));
    return bd;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return moreInfo.getPropertyDescriptors();
  }

  public MethodDescriptor[] getMethodDescriptors() {
    return moreInfo.getMethodDescriptors();
  }

  public Image getIcon(int i) {
    return moreInfo.getIcon(i);
  }

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, keeping only
   * its message, so callers need no throws clause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
