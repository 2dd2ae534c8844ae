/*
 * Joins a base key and an attribute name with a dot, and splits a key at its last dot.
 */
package lotus.fc;

import lotus.util.Pair;

public final class RegistryPolicies {
	
	
	public static Pair splitKey(String key) {
		
		if (key == null)
			return null;
		
		// For example, "a.b.c" splits into "a.b" and "c"; a null key or one without a dot returns
		// null.
		int lastDot = key.lastIndexOf('.');
		
		if (lastDot == -1)
			return null;
		
		Pair result = new Pair();		
		result.first = key.substring(0, lastDot);
		result.second = key.substring(lastDot+1);
		
		return result;
	}
	
	public static String createKey(String base, String attrName) {
		return base + "." + attrName;
	}
	
	
}
