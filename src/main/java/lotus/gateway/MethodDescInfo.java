/*
 * Holds the description of one method: its name, resource keys for its description and parameters,
 * expert and hidden flags, and parameter types.
 */
package lotus.gateway;

class MethodDescInfo
{
	String sMethodName;
	String sDescriptionKey;
	boolean bExpert;
	boolean bHidden;

	String[] sParamKeys;
	Class[] cMethodParams;

	MethodDescInfo(String sMethodNameIn, String sDescriptionKeyIn,
					boolean bExpertIn, boolean bHiddenIn,
					String[] sParamKeysIn, Class[] cMethodParamsIn) {
		sMethodName = sMethodNameIn;
		sDescriptionKey = sDescriptionKeyIn;
		bExpert = bExpertIn;
		bHidden = bHiddenIn;
		
		sParamKeys = sParamKeysIn;
		cMethodParams = cMethodParamsIn;
	}
}
