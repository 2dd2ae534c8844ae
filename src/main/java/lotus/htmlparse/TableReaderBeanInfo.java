/*
 * Supplies bean builder tools with the TableReader's display name and reuses the HTML reader's
 * property, method and icon information. That information comes from a shared HTMLReaderBeanInfo
 * whose descriptors are built against HTMLReaderApplet. TableReader extends that class, so the
 * described members are inherited by it.
 */
package lotus.htmlparse;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

public class TableReaderBeanInfo extends SimpleBeanInfo {
   /**
    * One instance is shared by every TableReaderBeanInfo, so its class cache is also shared.
    */
   static HTMLReaderBeanInfo moreInfo = new HTMLReaderBeanInfo();

   public BeanDescriptor getBeanDescriptor() {
      // The class is loaded once and cached in tableReaderClass; null as the second argument means
      // no customizer class.
      BeanDescriptor descriptor = new BeanDescriptor(tableReaderClass != null ? tableReaderClass : (tableReaderClass = loadClass ("lotus.htmlparse.TableReader")), null);
      // Unlike the delegated methods, a missing bundle or key here is not caught and reaches the
      // caller.
      ResourceBundle res = ResourceBundle.getBundle(HTMLReaderBeanInfo.getBundleName());
      String display = res.getString("ID_TABLEREADER_NAME");
      descriptor.setDisplayName(display);
      return descriptor;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      return moreInfo.getPropertyDescriptors();
   }

   public MethodDescriptor[] getMethodDescriptors() {
      return moreInfo.getMethodDescriptors();
   }

   public Image getIcon(int iconType) {
      return moreInfo.getIcon(iconType);
   }

   static Class tableReaderClass;
   static Class loadClass (String s) {
      try {
         return Class.forName (s);
      }
      catch (ClassNotFoundException ee) {
         throw new NoClassDefFoundError (ee.getMessage());
      }
   }
}
