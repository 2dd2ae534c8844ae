/*
 * Holds one row of the property table in HTMLReaderBeanInfo: the bean property name, the bundle
 * keys for its display name and description, and its expert and hidden flags.
 */
package lotus.htmlparse;

class PropDescInfo {
   String sPropertyName;
   String sDisplayNameKey;
   String sDescriptionKey;
   boolean bExpert;
   boolean bHidden;

   PropDescInfo (String propertyName, String displayNameKey, String descriptionKey,
                 boolean expert, boolean hidden) {
      sPropertyName = propertyName;
      sDisplayNameKey = displayNameKey;
      sDescriptionKey = descriptionKey;
      bExpert = expert;
      bHidden = hidden;
   }
}
