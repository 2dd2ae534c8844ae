package lotus.jdbc;

/**
 * describes the required format for a PropDescInfo
 *
 */
class PropDescInfo
{
	/**
	 * Name of the bean property on JdbcSource; must match its accessor names for
	 * PropertyDescriptor to succeed.
	 */
	String sPropertyName;
	/**
	 * The two key fields name entries in the resource bundle, not display text itself.
	 */
	String sDisplayNameKey;
	String sDescriptionKey;
	boolean	bExpert;
	boolean	bHidden;

	/**
	 * Constructs a PropDescInfo instance settings various property values defined as parameters
	 *
	 *  @param sPropertyName    parameter that sets what the name of the property is (e.g., "host")
	 *  @param sDisplayNameKey  string that setd property display name (displayed in the proerty editor)
	 *  @param sDescriptionKey  string that sets property description (used by the bean box)
	 *  <br>the two string properties are keys into properties file that holds the actual string for the language
	 *  <br>(see JdbcSourceBeanInfo)
	 *  @param bExpert          boolean parameter that sets property to be an "expert" property or not
	 *  @param bHidden          boolean parameter that sets property to be an "hidden" property or not
	 */
	PropDescInfo(String sPropertyName, String sDisplayNameKey, String sDescriptionKey, boolean bExpert, boolean bHidden)
	{
		this.sPropertyName 		= sPropertyName;
		this.sDisplayNameKey	= sDisplayNameKey;
		this.sDescriptionKey	= sDescriptionKey;
		this.bExpert		= bExpert;
		this.bHidden		= bHidden;
	}
}
