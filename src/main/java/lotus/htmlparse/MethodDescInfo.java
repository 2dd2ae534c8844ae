/*
 * Holds one row of the method table in HTMLReaderBeanInfo: the method name and parameter types
 * used for the reflective lookup, plus the bundle keys and flags applied to the resulting
 * descriptor.
 */
package lotus.htmlparse;

class MethodDescInfo {
   String sMethodName;
   String sDescriptionKey;
   boolean bExpert;
   boolean bHidden;
   /**
    * Bundle keys for parameter descriptions; null means no parameter descriptors are built.
    */
   String[] sParamKeys;
   Class[] cMethodParams;

   MethodDescInfo (String methodName, String descriptionKey, boolean expert,
                   boolean hidden, String[] paramKeys, Class[] methodParams) {
      sMethodName = methodName;
      sDescriptionKey = descriptionKey;
      bExpert = expert;
      bHidden = hidden;
      sParamKeys = paramKeys;
      cMethodParams = methodParams;
   }
}
