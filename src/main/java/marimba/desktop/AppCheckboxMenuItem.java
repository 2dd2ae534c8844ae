/*
 * Holds a checkbox item's original label, its display label, name, command and optional shortcut
 * key; AppMenu reads these fields to lay out the label and key, and AppMenuBar reads them to map
 * key presses and actions to commands.
 */
package marimba.desktop;

import java.awt.CheckboxMenuItem;
import java.util.Locale;

import marimba.gui.StringResources;

/** 
 * AppCheckboxMenuItem
 * A checkbox menu item with a name, a command, an optional shortcut key
 * and a label that may be localized.
 */  
public class AppCheckboxMenuItem extends CheckboxMenuItem {

    /**
     * Kept unlocalized so setLocale can look the label up again in a new locale.
     */
    String realLabel;
    StringResources keyResource;
    String label; // Label with "&" removed on non-Windows platforms.
    String name;
    String cmd;
    String key;

    public AppCheckboxMenuItem(String label, String name, 
			       String cmd, String key) {
	this(label, name, cmd, key, null);
    }


    public AppCheckboxMenuItem(String label, String name, String cmd, 
			       String key, StringResources keyResource) {
        super(label);
	realLabel = label;
	this.keyResource = keyResource;
	// Only a label that StringResources.isKey accepts is looked up, and a missing translation
	// leaves the label text as given.
	if (keyResource != null && StringResources.isKey(label)) {
	    String localizedName = 
		keyResource.getString(StringResources.stripKey(label));
	    if (localizedName != null) {
		label = localizedName;
	    }
	} 
	setLabel(label);
        if (AppMenuBar.pc) {
	    setFont(AppMenuBar.menuFont);
	}
	// AppMenu measures and pads this value, so the "&" markers must be gone before widths are
	// taken.
	this.label = AppMenuBar.formatLabel(label);
        this.name = name;
        this.cmd = cmd;
        this.key = key;
    }


    public void setLocale(Locale locale) {
	if (keyResource != null) {
	    String bundleName = keyResource.getResourceName();
	    // A null locale rebuilds the resources for the default locale.
	    if (locale == null) {
		keyResource = new StringResources(bundleName);
	    } else {
		keyResource = new StringResources(bundleName, locale);
	    }
	    setLabel(AppMenuBar.getKey(realLabel, keyResource));
	    label = getLabel();
	}
    }

}
