/*
 * Holds the description of one property: its name, resource keys for display name and description,
 * and expert and hidden flags.
 */
package lotus.gateway;

class PropDescInfo
{
	String sPropertyName;
	String sDisplayNameKey;
	String sDescriptionKey;
	boolean bExpert;
	boolean bHidden;

	PropDescInfo(String sPropertyNameIn, String sDisplayNameKeyIn,
					String sDescriptionKeyIn, boolean bExpertIn,
					boolean bHiddenIn) {
		sPropertyName = sPropertyNameIn;
		sDisplayNameKey = sDisplayNameKeyIn;
		sDescriptionKey = sDescriptionKeyIn;
		bExpert = bExpertIn;
		bHidden = bHiddenIn;
	}
}
