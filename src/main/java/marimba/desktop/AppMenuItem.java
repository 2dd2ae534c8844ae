/*
 * Builds an AWT menu item whose label, and the target of a goto or goto-local command, may be
 * resource keys resolved through StringResources. The unresolved label is kept so setLocale can
 * load the same resources for a new locale and resolve the visible text again.
 */
package marimba.desktop;

import java.awt.MenuItem;
import java.util.Locale;

import marimba.gui.StringResources;

public class AppMenuItem extends MenuItem {
	/**
	 * Label exactly as passed in, possibly still a key.
	 */
	String realLabel;
	StringResources keyResource;
	
	public String label;
	public String name;
	public String cmd;
	public String key;
	
	public AppMenuItem(String label, String name, String cmd, String key) {
		this(label, name, cmd, key, null);
	}
	public AppMenuItem(String label, String name, String cmd, String key, StringResources dspKeyResource) {
		super(label);
		
		realLabel = label;
		keyResource = dspKeyResource;


		if (keyResource != null && StringResources.isKey(label)) {
			String aStr = keyResource.getString(StringResources.stripKey(label));
			if (aStr != null)
				label = aStr;
		}
		
		// a "goto" command may carry a resource key as its target
		
		String resourceKey = null;
		String actualCmd = null;
		
		if (cmd == null) {
			actualCmd = cmd;
		} else if (cmd.startsWith("goto-local")) {
			// Tested before plain goto because goto-local also starts with goto; substring(11)
			// drops the prefix and one separator, so "goto-local x" gives resourceKey "x".
			resourceKey = cmd.substring(11,cmd.length());
			actualCmd = "goto-local ";
		} else if (cmd.startsWith("goto")) {
			resourceKey = cmd.substring(5,cmd.length());
			actualCmd = "goto ";
		}

		if (resourceKey != null && keyResource != null && StringResources.isKey(resourceKey)) {
			String aStr = keyResource.getString(StringResources.stripKey(resourceKey));
			if (aStr != null) {
				// An unresolved key leaves cmd exactly as passed in.
				cmd = actualCmd + aStr;
			}
		}

		setLabel(label);
		if (AppMenuBar.pc) {
			setFont(AppMenuBar.menuFont);
		}
		
		this.label = AppMenuBar.formatLabel(label);
		this.name = name;
		this.cmd = cmd;
		this.key = key;
	}
	
	public void setLocale(Locale l) {
		if (keyResource != null) {
			String srName = keyResource.getResourceName();
			// A null locale reloads the bundle by its name alone.
			if (l == null)
				keyResource = new StringResources(srName);
			else
				keyResource = new StringResources(srName,l);

			// change the visible label
			setLabel(AppMenuBar.getKey(realLabel, keyResource));
			this.label = getLabel();
		}
	}

	public String toString() {
		return new String("AppMenuItem: realLabel=" + realLabel
			+", keyResource=" + keyResource 
			+", label=" + label
			+", name=" + name
			+", cmd=" + cmd
			+", key=" + key
		);
	}
}
