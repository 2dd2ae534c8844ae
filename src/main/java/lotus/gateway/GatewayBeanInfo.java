package lotus.gateway;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

  /**
   * Describes the Gateway bean to builder tools; display names and descriptions come from the
   * resource bundle named in resName.
   */
  public class GatewayBeanInfo extends SimpleBeanInfo {
     
     static String          resName = "lotus.gateway.res.GatewayAppletResources";
     // cached Gateway class, filled by loadClass
     static Class           gatewayClass;
     
     // set up the property strings
     // list has name, display name id key, explanation id key,
     // is expert (false initially), and is hidden (false initially)
     static final int       NUM_PROPERTIES = 9;
     /**
      * Index order here is the order of the returned PropertyDescriptor array; each name must
      * match a getter/setter pair on Gateway or getPropertyDescriptors returns null.
      */
     static PropDescInfo[]  descInfo = new PropDescInfo[NUM_PROPERTIES];
     
     static {
        descInfo[0] = new PropDescInfo("outputDataSetName", "ID_OUTPUTDATASETNAME", "ID_OUTPUTDATASETNAMEDESC", false, false);
        descInfo[1] = new PropDescInfo("URLEncode", "ID_URLENCODENAME", "ID_URLENCODEDESC", false, false);
        descInfo[2] = new PropDescInfo("URL", "ID_URLNAME", "ID_URLDESC", false, false);
        descInfo[3] = new PropDescInfo("userInterface", "ID_USERINTERFACENAME", "ID_USERINTERFACEDESC", false, false);
        descInfo[4] = new PropDescInfo("buttonLabel", "ID_BUTTONLABELNAME", "ID_BUTTONLABELDESC", false, false);
        descInfo[5] = new PropDescInfo("outputFormat", "ID_OUTPUTFORMATNAME", "ID_OUTPUTFORMATDESC", false, false);
        descInfo[6] = new PropDescInfo("debug", "ID_DEBUGNAME", "ID_DEBUGDESC", false, false);
        descInfo[7] = new PropDescInfo("parameterString", "ID_PARAMSTRINGNAME", "ID_PARAMSTRINGDESC", false, false);
        descInfo[8] = new PropDescInfo("characterEncoding", "ID_CHARACTERENCODINGNAME", "ID_CHARACTERENCODINGDESC", false, false);
     }
     
     // set up method strings
     // list is method name, description id key, is expert (false initially),
     // is hidden (false initially), parameter name keys (null if no parameters),
     // parameter classes (null if no parameters)
     static final int       NUM_METHODS = 2;
     /**
      * Both methods take no parameters, so null parameter classes make getMethod look up the
      * no-argument overloads.
      */
     static MethodDescInfo[]mDescInfo = new MethodDescInfo[NUM_METHODS];
     
     static {
        // Null parameter keys mean no ParameterDescriptor array is built for this method.
        mDescInfo[0] = new MethodDescInfo("cancelPost", "ID_CANCELPOSTDESC", false, false, null, null);
        mDescInfo[1] = new MethodDescInfo("submit", "ID_SUBMITDESC", false, false, null, null);
     }
     
     
     /**
      * Class lookup is deferred; gatewayClass is loaded on first descriptor request and reused
      * after.
      */
     public GatewayBeanInfo() {
     }
     
     
     /*
        * Here we provide specific information about the Gateway bean:
        * a descriptive name for this bean's display name in a GUI.
        */
     public BeanDescriptor getBeanDescriptor() {
        // construct the bean descriptor
        BeanDescriptor bd = new BeanDescriptor(gatewayClass != null ?
                                               gatewayClass :
                                               (gatewayClass = loadClass("lotus.gateway.Gateway")),
                                               null);
        // access the aplet resources object
        ResourceBundle bundle = ResourceBundle.getBundle(resName);
        // set the display name
        bd.setDisplayName(bundle.getString("ID_GATEWAYNAME"));
        // A missing bundle or ID_GATEWAYNAME key throws MissingResourceException out of this
        // method.
        return bd;
     }
     
     
     /**
      * No additional bean info is provided.
      */
    public BeanInfo[] getAdditionalBeanInfo() { return null; }
     
     /**
      * Any kind outside the four standard constants yields a null image.
      */
     public Image getIcon(int iconKind) {
        Image  img = null;
        String imageName = null;
        switch (iconKind) {
           case ICON_COLOR_16x16:
              imageName = "gate16c.gif";
              break;
              
           case ICON_COLOR_32x32:
              imageName = "gate32c.gif";
              break;
              
           case ICON_MONO_16x16:
              imageName = "gate16m.gif";
              break;
              
           case ICON_MONO_32x32:
              imageName = "gate32m.gif";
              break;
        }
        // loadImage resolves the name relative to this class, so the gif files must sit beside it.
        if (imageName != null)
           img = loadImage(imageName);
        return img;
     }
     
     
     
     /**
      *    Creates and registers the property descriptors for the Gateway.
      *      Each PropertyDescriptor describes a single property that this
      *      class exposes.
      *
      *    @return array of property descriptor objects
      */
     public PropertyDescriptor[] getPropertyDescriptors() {
        try {
           // access the resources
           ResourceBundle bundle = ResourceBundle.getBundle(resName);
           // object to hold the property descriptors
           PropertyDescriptor[] pd = new PropertyDescriptor[NUM_PROPERTIES];
           // create the property descriptors, set the display name and descriptions
           for (int i=0; i<NUM_PROPERTIES; i++) {
              // PropertyDescriptor throws IntrospectionException if Gateway lacks the accessors;
              // the catch below turns that into a null result.
              pd[i] = new PropertyDescriptor(descInfo[i].sPropertyName,
                                             gatewayClass != null ?
                                             gatewayClass :
                                             (gatewayClass = loadClass("lotus.gateway.Gateway")));
              // A missing bundle key also throws and makes the whole array null, not just one
              // entry.
              pd[i].setDisplayName(bundle.getString(descInfo[i].sDisplayNameKey));
              pd[i].setShortDescription(bundle.getString(descInfo[i].sDescriptionKey));
              pd[i].setExpert(descInfo[i].bExpert);
              pd[i].setHidden(descInfo[i].bHidden);
           }
           return pd;
        }
         catch (Exception ex) {
           System.out.println("GatewayBeanInfo: getPropertyDescriptors() exception thrown " + ex.getMessage());
           return null;
        }
     }
     
     
     /**
      *    Creates and registers the method descriptors for the Gateway.
      *      Each MethodDescriptor describes a single method that this
      *      class exposes.
      *
      *    @return array of method descriptor objects
      */
     public MethodDescriptor[] getMethodDescriptors() {
        // Any failure discards all descriptors and returns null, which SimpleBeanInfo callers
        // treat as no explicit info.
        try {
           // access the resources
           ResourceBundle bundle = ResourceBundle.getBundle(resName);
           // object to hold the method descriptors
           MethodDescriptor[] md = new MethodDescriptor[NUM_METHODS];
           Method m = null;
           // create the method descriptors, set the descriptions
           for (int i=0; i<mDescInfo.length; i++) {
              // register the method using the class descriptor
              m = ((gatewayClass != null) ?
                   gatewayClass :
                   (gatewayClass = loadClass("lotus.gateway.Gateway"))).
                          getMethod(mDescInfo[i].sMethodName,
                                    mDescInfo[i].cMethodParams);
              // set up the parameter descriptors
              ParameterDescriptor[] pdArray = null;
              // Only methods listed with parameter keys get parameter descriptions; one key per
              // parameter.
              if (mDescInfo[i].sParamKeys != null) {
                 pdArray = new ParameterDescriptor[mDescInfo[i].sParamKeys.length];
                 for (int j=0; j<pdArray.length; j++) {
                    pdArray[j] = new ParameterDescriptor();
                    pdArray[j].setShortDescription(bundle.getString(mDescInfo[i].sParamKeys[j]));
                 }
              }
              md[i] = new MethodDescriptor(m, pdArray);
              md[i].setShortDescription(bundle.getString(mDescInfo[i].sDescriptionKey));
              md[i].setExpert(mDescInfo[i].bExpert);
              md[i].setHidden(mDescInfo[i].bHidden);
           }
           return md;
        }
         catch (NoSuchMethodException ex) {
           System.out.println("GatewayBeanInfo: getMethodDescriptors() NoSuchMethod exception: " + ex.getMessage());
           return null;
        }
         catch (SecurityException ex) {
           System.out.println("GatewayBeanInfo: getMethodDescriptors() Security exception: " + ex.getMessage());
           return null;
        }
         catch (Exception ex) {
           System.out.println("GatewayBeanInfo: getMethodDescriptors() exception " + ex.getMessage());
           return null;
        }
     }
     
     
     /**
      *    class loading utility
      */
     static Class loadClass(String name) {
        try {
           // A missing class becomes NoClassDefFoundError, an Error that the Exception catches in
           // the callers do not intercept.
           return Class.forName(name);
        }
         catch (ClassNotFoundException e) {
           // The message keeps the class name reported by ClassNotFoundException.
           throw new NoClassDefFoundError(e.getMessage());
        }
     }
  }
