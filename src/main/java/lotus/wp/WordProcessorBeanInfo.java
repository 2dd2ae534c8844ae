/*
 * Supplies the JavaBeans metadata for the WordProcessor bean: a descriptor with a customizer and
 * display name, icons by type, a fixed list of properties and public methods, three listener event
 * sets, and the LFCApplet bean info as additional info. Each Class object is found by name through
 * classForName and cached in a static field, and every method checks that field before loading.
 * The constructor fills myClass the same way, and getEventSetDescriptors builds all three event
 * sets on it. A class that cannot be found ends in NoClassDefFoundError, while introspection
 * failures are printed or turned into null.
 */
package lotus.wp;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class WordProcessorBeanInfo extends SimpleBeanInfo {

  // package private
  Class myClass;

  public WordProcessorBeanInfo() {
    // Reads the static cache and calls classForName only when it is still null, so the class is
    // looked up once and then shared by all instances and methods.
    myClass = wordProcessorClass != null ? wordProcessorClass : (wordProcessorClass = classForName("lotus.wp.WordProcessor"));
  }

  /*
   * Get the bean's BeanDescriptor
   *
   * @see java.beans.BeanInfo
   */
  public BeanDescriptor getBeanDescriptor() {
    // create a BeanDescriptor
    BeanDescriptor bd = new BeanDescriptor(wordProcessorClass != null ? wordProcessorClass : (wordProcessorClass = classForName("lotus.wp.WordProcessor")), (beanCustomizerClass != null ? beanCustomizerClass : (beanCustomizerClass = classForName("lotus.fc.BeanCustomizer"))));
    // Builder tools show this display name in place of the name taken from the class.
    bd.setDisplayName("eSuite WordProcessor");
    return bd;
  }

  /*
   * Get the bean's Additional BeanInfos
   *
   * @see java.beans.BeanInfo
   */
  public BeanInfo[] getAdditionalBeanInfo() {

    try {
      // get the beaninfo for lotus.fc.LFCApplet
      BeanInfo bi[] = new BeanInfo[1];
      // Introspector merges the LFCApplet info returned here with this bean's own descriptors, so
      // the bean also exposes what that class describes.
      bi[0] = Introspector.getBeanInfo(lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = classForName("lotus.fc.LFCApplet")));
      return bi;
    } catch (Exception e) {
      // Any failure, not only IntrospectionException, is printed and answered with null, which
      // tells the Introspector there is no additional info.
      e.printStackTrace();
      return null;
    }
  }

  /*
   * Get the bean's icons
   *
   * @see java.beans.BeanInfo
   */
  public Image getIcon(int iconType) {
    String name = null;
    // unknown icon types load with a null name
    switch (iconType) {
      // Each of the four standard BeanInfo icon constants maps to a gif file name.
      case BeanInfo.ICON_COLOR_16x16:
        name = new String("sheet16c.gif");
        break;
      case BeanInfo.ICON_COLOR_32x32:
        name = new String("sheet32c.gif");
        break;
      case BeanInfo.ICON_MONO_16x16:
        name = new String("sheet16m.gif");
        break;
      case BeanInfo.ICON_MONO_32x32:
        name = new String("sheet32m.gif");
        break;
      default:
        break;
    }
    // SimpleBeanInfo.loadImage reads the named resource relative to this class and yields null
    // when the image cannot be loaded.
    return loadImage(name);
  }

  /**
   * Lists the properties explicitly instead of leaving them to reflection.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    Class cl = wordProcessorClass != null ? wordProcessorClass : (wordProcessorClass = classForName("lotus.wp.WordProcessor"));

    try {
      // The two-argument PropertyDescriptor finds the getter (get or is plus the name) and setter
      // (set plus the name) on the class, and throws IntrospectionException if either is absent.
      PropertyDescriptor infoBusAsciiSource = new PropertyDescriptor("InfoBusAsciiSource", cl);
      PropertyDescriptor infoBusHTMLSource = new PropertyDescriptor("InfoBusHTMLSource", cl);
      PropertyDescriptor DefaultTextColor = new PropertyDescriptor("DefaultTextColor", cl);
      PropertyDescriptor BackgroundColor = new PropertyDescriptor("BackgroundColor", cl);
      PropertyDescriptor BorderColor = new PropertyDescriptor("BorderColor", cl);
      PropertyDescriptor TextColor = new PropertyDescriptor("TextColor", cl);
      PropertyDescriptor BackgroundImageTiled = new PropertyDescriptor("BackgroundImageTiled", cl);
      PropertyDescriptor Bold = new PropertyDescriptor("Bold", cl);
      PropertyDescriptor DocumentContents = new PropertyDescriptor("DocumentContents", cl);
      PropertyDescriptor Alignment = new PropertyDescriptor("Alignment", cl);
      PropertyDescriptor StartingPageNumber = new PropertyDescriptor("StartingPageNumber", cl);
      PropertyDescriptor StrikethroughColor = new PropertyDescriptor("StrikethroughColor", cl);
      PropertyDescriptor Underline = new PropertyDescriptor("Underline", cl);
      PropertyDescriptor RecordManagerClass = new PropertyDescriptor("RecordManagerClass", cl);
      PropertyDescriptor FontName = new PropertyDescriptor("FontName", cl);
      PropertyDescriptor ParagraphStyle = new PropertyDescriptor("ParagraphStyle", cl);
      PropertyDescriptor PrintPreview = new PropertyDescriptor("PrintPreview", cl);
      PropertyDescriptor Protected = new PropertyDescriptor("Protected", cl);
      PropertyDescriptor LinkColor = new PropertyDescriptor("LinkColor", cl);
      PropertyDescriptor ClickHereColor = new PropertyDescriptor("ClickHereColor", cl);
      PropertyDescriptor Italic = new PropertyDescriptor("Italic", cl);
      PropertyDescriptor BackgroundImageURL = new PropertyDescriptor("BackgroundImageURL", cl);
      PropertyDescriptor StrikeThrough = new PropertyDescriptor("StrikeThrough", cl);
      PropertyDescriptor FontSize = new PropertyDescriptor("FontSize", cl);
      PropertyDescriptor DocumentContentsAsHTML = new PropertyDescriptor("DocumentContentsAsHTML", cl);

      // The 25 descriptors are returned in this order, which is the order tools receive them.
      PropertyDescriptor result[] = { infoBusAsciiSource, infoBusHTMLSource, DefaultTextColor, BackgroundColor, BorderColor, TextColor, BackgroundImageTiled, Bold, DocumentContents, Alignment, StartingPageNumber, StrikethroughColor, Underline, RecordManagerClass, FontName, ParagraphStyle, PrintPreview, Protected, LinkColor, ClickHereColor, Italic, BackgroundImageURL, StrikeThrough, FontSize, DocumentContentsAsHTML };
      return result;
    } catch (IntrospectionException ex) {
      // A single missing accessor drops the whole list, and a null result makes the Introspector
      // analyse the properties by reflection instead.
      return null;
    }
  }

  /**
   * Builds one descriptor per listed name by matching it against the public methods of
   * WordProcessor. The first method found with that name is described, later ones with the same
   * name only print "Overloaded", and a name with no match prints "Cant find" and leaves its slot
   * unset.
   */
  public MethodDescriptor[] getMethodDescriptors() {
    String methodNames[] = 
    { "print", "openDocument", "deleteParagraphStyle", "insertDate", "deleteDate", "insertHorizontalLine", "deleteHorizontalLine", "findBookmark", "gotoPage", "enumerateTables", "deletePageLayout", "insertLineBreak", "enumerateMarkers", "getSelectedText", "backSpace", "gotoNextParagraph", "splitParagraph", "insertImage", "deleteImage", "createParagraphStyle", "gotoPrevCharacter", "removeWPIdleListener", "enumerateDates", "gotoHeader", "enumerateHorizontalLines", "removeWPKeyListener", "newDocument", "writeDocument", "insertPageBreak", "getCurrentPageNumber", "enumerateClickHeres", "insertPageNumber", "findPageLayout", "deletePageNumber", "enumeratePageNumbers", "paste", "getWord", "getParagraph", "printRange", "gotoFooter", "getCharacter", "findImage", "findClickHere", "left", "gotoNextWord", "home", "clear", "gotoBeginningOfParagraph", "delete", "findLink", "removeWPOpenListener", "enumerateLinks", "down", "findParagraphStyle", "gotoBeginningOfDocument", "getWordCount", "enumerateDocumentVariables", "right", "cut", "gotoEndOfWord", "gotoPrevWord", "findMarker", "newDocumentFromTemplate", "findDate", "findHorizontalLine", "gotoNextCharacter", "enumeratePageLayouts", "mergeToPrinter", "addWPOpenListener", "copy", "mergeToPrinterFromInfoBus", "mergeFirstRecordFromInfoBus", "up", "insertTable", "deleteTable", "setDocumentVariable", "enumerateParagraphStyles", "getDocumentVariable", "insertDocument", "gotoEndOfDocument", "end", "undo", "printDocument", "insertClickHere", "deleteClickHere", "mergeNextRecord", "enumerateBookmarks", "gotoEndOfParagraph", "gotoPrevParagraph", "addWPIdleListener", "addWPKeyListener", "findTable", "insertBookmark", "deleteBookmark", "getPageCount", "gotoBeginningOfWord", "findPageNumber", "insertLink", "deleteLink", "gotoText", "insertText", "mergeFirstRecord", "insertMarker", "deleteMarker", "enumerateImages" 
    };
    // Slots line up with methodNames, so mds[i] describes methodNames[i].
    MethodDescriptor mds[] = new MethodDescriptor[methodNames.length];
    // getMethods includes inherited public methods, and its order is unspecified, so which
    // overload is found first is not fixed.
    Method[] methods = (wordProcessorClass != null ? wordProcessorClass : (wordProcessorClass = classForName("lotus.wp.WordProcessor")))
            .getMethods();
    for (int i = 0; i < methodNames.length; ++i) {
      boolean found = false;
      for (int j = 0; j < methods.length; ++j) {
        if (methodNames[i].equals(methods[j].getName())) {
          // For example, if two public print methods exist, the first one reached fills mds[0] and
          // the second prints "Overloaded print".
          if (found) {
            System.err.println(new StringBuffer().append("Overloaded ").append(methodNames[i]).toString());
          } else {
            mds[i] = new MethodDescriptor(methods[j]);
          }
          found = true;
        }
      }
      if (!found) {
        System.err.println(new StringBuffer().append("Cant find ").append(methodNames[i]).toString());
      }
    }
    return mds;
  }

  /**
   * Lazily filled caches shared by all instances.
   */
  static Class wordProcessorClass;
  static Class beanCustomizerClass;
  /**
   * Each event set names one listener interface, the listener methods that fire, and the add and
   * remove methods on myClass. If a constructor throws, the trace is printed, the remaining
   * descriptors stay null, and the array still has three entries.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    EventSetDescriptor esd1 = null;
    EventSetDescriptor esd2 = null;
    EventSetDescriptor esd3 = null;

    // Each array lists the methods of its listener interface that this event set fires.
    String wpil_listeners[] =
    {
        "idle",
    };
    String wpol_listeners[] =
    {
        "documentOpened",
    };
    String wpkl_listeners[] =
    {
        "preKeyDown",
    };
    try {
      // The EventSetDescriptor constructor checks that the named add and remove methods exist on
      // myClass and take the listener type.
      esd1 = new EventSetDescriptor(myClass, "WPIdle", wpIdleListenerClass != null ? wpIdleListenerClass : (wpIdleListenerClass = classForName("lotus.wp.WPIdleListener")), wpil_listeners, "addWPIdleListener", "removeWPIdleListener");
      esd2 = new EventSetDescriptor(myClass, "WPOpened", wpOpenListenerClass != null ? wpOpenListenerClass : (wpOpenListenerClass = classForName("lotus.wp.WPOpenListener")), wpol_listeners, "addWPOpenListener", "removeWPOpenListener");
      esd3 = new EventSetDescriptor(myClass, "WPKey", wpKeyListenerClass != null ? wpKeyListenerClass : (wpKeyListenerClass = classForName("lotus.wp.WPKeyListener")), wpkl_listeners, "addWPKeyListener", "removeWPKeyListener");

    } catch (IntrospectionException ex) {
      ex.printStackTrace();
    }
    EventSetDescriptor esds[] = {esd1, esd2, esd3};

    return esds;
  }

  static Class wpIdleListenerClass;
  static Class wpOpenListenerClass;
  static Class lfcAppletClass;
  static Class wpKeyListenerClass;
  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
   * lookup can sit inside expressions in methods that declare no checked exceptions.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
