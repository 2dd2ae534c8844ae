/*
 * Describes the HTML reader bean to bean builder tools, in the locale chosen by the resource
 * bundle. Two static tables drive the work: one row per property and one per method, each naming
 * the member and the bundle keys for its text. The descriptor methods walk these tables and build
 * descriptors against the applet class, which is loaded once and cached. Any failure while
 * building makes a method return null, which the BeanInfo contract reads as "use plain reflection
 * instead". TableReaderBeanInfo reuses this class through a shared instance and the static bundle
 * name.
 */
package lotus.htmlparse;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

public class HTMLReaderBeanInfo extends SimpleBeanInfo {
   /**
    * Base name of the resource bundle that holds every display name and description key used in
    * both tables.
    */
   static String resName    = "lotus.htmlparse.res.HTMLReaderResources";

   /**
    * Sets both the table size and the loop bound in getPropertyDescriptors, so it must equal the
    * number of entries filled in below; an unfilled slot would be null and end that loop with an
    * exception.
    */
   static final int NUM_PROPERTIES = 9;
   /**
    * Each entry pairs a property name with its display name key and description key; both flags
    * are false for every entry, so none is marked expert or hidden.
    */
   static PropDescInfo[] descInfo = new PropDescInfo[NUM_PROPERTIES];
   static {
      descInfo[0] = new PropDescInfo("URL",
                                 "ID_URLNAME",
                                 "ID_URLDESC", false, false);
      descInfo[1] = new PropDescInfo ("characterEncoding",
                                  "ID_CHARSETNAME",
                                  "ID_CHARSETDESC", false, false);
      descInfo[2] = new PropDescInfo("itemNumber",
                                 "ID_ITEMNUMBERNAME",
                                 "ID_ITEMNUMBERDESC", false,false);
      descInfo[3] = new PropDescInfo("HTMLInputName",
                                 "ID_HTMLINPUTNAMENAME",
                                 "ID_HTMLINPUTNAMEDESC", false,false);
      descInfo[4] = new PropDescInfo("dataSetName",
                                 "ID_DATASETNAME",
                                 "ID_DATASETDESC", false,false);
      descInfo[5] = new PropDescInfo("searchString",
                                 "ID_SEARCHSTRINGNAME",
                                 "ID_SEARCHSTRINGDESC", false,false);
      descInfo[6] = new PropDescInfo("debug",
                                 "ID_DEBUGNAME",
                                 "ID_DEBUGDESC", false,false);
      descInfo[7] = new PropDescInfo("requestName",
                                 "ID_REQUESTNAMENAME",
                                 "ID_REQUESTNAMEDESC", false,false);
      descInfo[8] = new PropDescInfo("allowUI",
                                 "ID_ALLOWUINAME",
                                 "ID_ALLOWUIDESC", false,false);
   }

   /**
    * Both methods are registered with null parameter types, which getMethod treats as "no
    * parameters", so only the no-argument forms of parse and abort are found.
    */
   static final int NUM_METHODS = 2;
   static MethodDescInfo[] mDescInfo;
   static {
      mDescInfo = new MethodDescInfo[NUM_METHODS];
      mDescInfo[0] = new MethodDescInfo("parse",
                                        "ID_PARSEDESC",
                                        false, false,
                                        null, null);
      mDescInfo[1] = new MethodDescInfo("abort",
                                        "ID_ABORTDESC",
                                        false, false,
                                        null, null);
   }

   /**
    * Null tells the introspector that no other BeanInfo objects add to this one.
    */
   public BeanInfo[] getAdditionalBeanInfo() {
      return null;
   }

   public static String getBundleName() {
      return resName;
   }

   /**
    * Maps each of the four standard icon kinds to an image file, which loadImage looks up relative
    * to this class; any other iconType leaves spec null, so the method returns null.
    */
   public Image getIcon(int iconType) {
      String spec = null;
      switch (iconType) {
         case BeanInfo.ICON_COLOR_16x16:
            spec = "html16c.gif";
            break;
         case BeanInfo.ICON_COLOR_32x32:
            spec = "html32c.gif";
            break;
         case BeanInfo.ICON_MONO_16x16:
            spec = "html16m.gif";
            break;
         case BeanInfo.ICON_MONO_32x32:
            spec = "html32m.gif";
            break;
      }
      Image img = null;
      if (spec != null) {
         img = super.loadImage(spec);
      }
      return img;
   }

   /**
    * Cached class of the described bean, loaded on first use by either descriptor method and
    * shared by both.
    */
   static Class htmlReaderAppletClass;
   /**
    * A PropertyDescriptor built from a name and a class looks for the usual get/is and set
    * accessors, and it throws if they are missing. The catch below turns that, or a missing bundle
    * key, into a null result for the whole array.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {
      try {
         ResourceBundle res = ResourceBundle.getBundle(resName);
         PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[NUM_PROPERTIES];

         for (int i=0; i < NUM_PROPERTIES; i++ ) {
            propertyDescriptors[i] = new PropertyDescriptor(descInfo[i].sPropertyName,
                                                            htmlReaderAppletClass != null ? htmlReaderAppletClass : (htmlReaderAppletClass = loadClass ("lotus.htmlparse.HTMLReaderApplet")));
            propertyDescriptors[i].setDisplayName(res.getString(descInfo[i].sDisplayNameKey));
            propertyDescriptors[i].setShortDescription(res.getString(descInfo[i].sDescriptionKey));
            propertyDescriptors[i].setExpert(descInfo[i].bExpert);
            propertyDescriptors[i].setHidden(descInfo[i].bHidden);
         }
         return propertyDescriptors;
      }
      catch (Exception e) {
         System.out.println ("HTMLReaderBeanInfo: getPropertyDescriptors() exception thrown "
                             + e.getMessage());
         return null;
      }
   }

   /**
    * Builds one MethodDescriptor per table row by reflecting on the public methods of the applet
    * class. The result is null whenever a method is not found, access is denied, or a bundle key
    * is missing.
    */
   public MethodDescriptor[] getMethodDescriptors() {
      try {
         ResourceBundle res = ResourceBundle.getBundle(resName);
         MethodDescriptor[] methodDescriptors = new MethodDescriptor[NUM_METHODS];
         Method method = null;

         for (int i = 0; i < mDescInfo.length; ++i ) {
            method = (htmlReaderAppletClass != null ? htmlReaderAppletClass : (htmlReaderAppletClass = loadClass ("lotus.htmlparse.HTMLReaderApplet"))).getMethod(mDescInfo[i].sMethodName, mDescInfo[i].cMethodParams);
            ParameterDescriptor[] pd = null;
            // Parameter descriptors are only built when the row lists parameter keys; both rows
            // here pass null, so each descriptor gets null for its parameters.
            if (mDescInfo[i].sParamKeys != null) {
               pd = new ParameterDescriptor[mDescInfo[i].sParamKeys.length];
               for (int j = 0; j < pd.length; ++j ) {
                  pd[j] = new ParameterDescriptor();
                  pd[j].setShortDescription(res.getString(mDescInfo[i].sParamKeys[j]));
               }
            }
            methodDescriptors[i] = new MethodDescriptor(method, pd);
            methodDescriptors[i].setShortDescription(res.getString(mDescInfo[i].sDescriptionKey));
            methodDescriptors[i].setExpert (mDescInfo[i].bExpert);
            methodDescriptors[i].setHidden (mDescInfo[i].bHidden);
         }
         return methodDescriptors;
      }
      catch (NoSuchMethodException nsme) {
         System.out.println ("HTMLReaderBeanInfo: getMethodDescriptors() NoSuchMethod exception: "
                             + nsme.getMessage());
         return null;
      }
      catch (SecurityException se) {
         System.out.println ("HTMLReaderBeanInfo: getMethodDescriptors() Security exception: "
                             + se.getMessage());
         return null;
      }
      catch (Exception e) {
         System.out.println ("HTMLReaderBeanInfo: getMethodDescriptors() exception " + e.getMessage());
         return null;
      }
   }

   /**
    * Wraps the checked ClassNotFoundException in an unchecked Error so the lookup can sit inline
    * inside an expression.
    */
   static Class loadClass (String s) {
      try {
         return Class.forName (s);
      }
      catch (ClassNotFoundException ee) {
         throw new NoClassDefFoundError (ee.getMessage());
      }
   }
}
