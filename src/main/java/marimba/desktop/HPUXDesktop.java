/*
 * Binds the Solaris desktop's property, properties-run, URL-display and MD5 hooks to native code
 * for HP-UX, adding no Java logic.
 */
package marimba.desktop;

class HPUXDesktop extends SolarisDesktop {

	
	native boolean initProps_n();

	native void runProps();

	protected native String getProperty_n(String key);

	protected native boolean setProperty_n(String key, String value);

	protected native boolean deleteProperty_n(String file);
	
	protected native boolean showURL_n(String urlStr);

	public native boolean MD5Add(byte data[], int offset, int state[]);
}
