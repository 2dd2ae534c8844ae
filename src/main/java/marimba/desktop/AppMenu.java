/*
 * Builds an AWT menu from a "|"-separated description whose first token is the title and each
 * later token is "label;command;key", "label;command" or "-". create puts the menu, each named
 * item and each key into a table shared with AppMenuBar, then measures the widest label and key to
 * set width, and formatLabel pads every label so keys line up, or on mac registers a command key.
 * setLocale relabels the menu and its items from a reloaded resource and repeats the same layout.
 */
package marimba.desktop;

import java.awt.FontMetrics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import marimba.gui.StringResources;

/** 
 * AppMenu
 * A menu built from a menu description string, with shortcut keys
 * aligned after the item labels.
 */  
public class AppMenu extends Menu {

    String realLabel;
    StringResources keyResource;
    String label; // Label with "&" removed on non-Windows platforms.
    String name;
    int width;

    AppMenu(String label, String name) {
	this(label, name, null);
    }


    AppMenu(String label, String name, StringResources keyResource) {
        super(AppMenuBar.getKey(label, keyResource));
	realLabel = label;
	this.keyResource = keyResource;
        if (AppMenuBar.pc) {
	    setFont(AppMenuBar.menuFont);
	}
	// Stores the title as localized by the call to super.
	this.label = getLabel();
        this.name = name;
    }


    public void setLocale(Locale locale) {
	if (keyResource != null) {
	    String bundleName = keyResource.getResourceName();
	    if (locale == null) {
		keyResource = new StringResources(bundleName);
	    } else {
		keyResource = new StringResources(bundleName, locale);
	    }

	    setLabel(AppMenuBar.getKey(realLabel, keyResource));
	    label = getLabel();

	    FontMetrics fm = AppMenuBar.fm;
	    int maxLabelWidth = 0, maxKeyWidth = 0;

	    // Items are visited from last to first; order does not matter because only the widest
	    // label and key are kept.
	    int max = getItemCount();
	    while (max-- > 0) {
		MenuItem n = getItem(max);
		String l = "";
		String k = "";
		
		if (n instanceof AppMenuItem) {
		    AppMenuItem item = (AppMenuItem) n;
		    item.setLocale(locale);
		    l = item.label;
		    k = item.key;
		} else if (n instanceof AppCheckboxMenuItem) {
		    AppCheckboxMenuItem item = (AppCheckboxMenuItem) n;
		    item.setLocale(locale);
		    l = item.label;
		    k = item.key;
		}
		// Items that are neither kind keep an empty label and no key, so they never raise either
		// maximum.
		int s = fm.stringWidth(l);
		if (s > maxLabelWidth) {
		    maxLabelWidth = s;
		}
		if (k != null) {
		    s = fm.stringWidth(k);
		    if (s > maxKeyWidth) {
			maxKeyWidth = s;
		    }
		}
	    }

	    // The label column, a five-space gap and the key column; for example widest label 60, gap
	    // 15 and widest key 40 give a width of 115.
	    width = maxLabelWidth + fm.stringWidth("     ") + maxKeyWidth;
	    max = getItemCount();
	    while (max-- > 0) {
		MenuItem n = getItem(max);
		if (n instanceof AppMenuItem) {
		    formatLabel(fm, n, ((AppMenuItem) n).label, 
				((AppMenuItem) n).key);
		} else if (n instanceof AppCheckboxMenuItem) {
		    formatLabel(fm, n, ((AppCheckboxMenuItem) n).label, 
				((AppCheckboxMenuItem) n).key);
		}
	    }
	}
    }



    /**
     * @param name the menu item name (as assigned when the menu item
     * added to an AppMenu).
     */
    public void enable(String name, boolean enable) {
	// Searches from the last item and stops at the first whose name matches, so only one item
	// changes; submenus are matched by their menu name.
	int max = getItemCount();
	while (max-- > 0) {
	    MenuItem n = getItem(max);
	    String itemName = "";
	    if (n instanceof AppMenuItem) {
		itemName = ((AppMenuItem) n).name;
	    } else if (n instanceof AppCheckboxMenuItem) {
		itemName = ((AppCheckboxMenuItem) n).name;
	    } else if (n instanceof AppMenu) {
		itemName = ((AppMenu) n).name;
	    }
	    if (itemName.equals(name)) {
		n.setEnabled(enable);
		return;
	    }
	}
    }

    /**
     * @param cmd the menu command (as assigned when the menu item 
     * added to an AppMenu)
     */
    public void enableByCommand(String cmd, boolean enable) {
	// Like enable, but matches the command text; submenus and separators have no command and
	// compare as empty.
	int max = getItemCount();
	while (max-- > 0) {
	    MenuItem n = getItem(max);
	    String itemCommand = "";
	    if (n instanceof AppMenuItem) {
		itemCommand = ((AppMenuItem) n).cmd;
	    } else if (n instanceof AppCheckboxMenuItem) {
		itemCommand = ((AppCheckboxMenuItem) n).cmd;
	    }
	    if (itemCommand.equals(cmd)) {
		n.setEnabled(enable);
		return;
	    }
	}
    }

    /**
     * label is the unpadded text; with no key it is set unchanged.
     */
    void formatLabel(FontMetrics fm, MenuItem item, String label, String key) {
	if (key != null) {
	    StringBuffer sb = new StringBuffer();

	    sb.append(label);

	    if (AppMenuBar.mac) {
		// On mac the character after the first "+" becomes the command key, for example 'Q' from
		// "Ctrl+Q", and nothing is appended to the label.
		int plusPos = key.indexOf("+");
		if (plusPos != -1) {
		    MacOSDesktop mac = (MacOSDesktop) Desktop.getDesktop();
		    mac.setCmdKey(item, key.charAt(plusPos + 1));
		}

	    } else if (AppMenuBar.pc || AppMenuBar.solaris) {
		int labelWidth = fm.stringWidth(label) + fm.stringWidth(key);
		// Integer division rounds down; with width 115, label 60, key 40 and a space of 3, this
		// appends 5 spaces, and a negative result appends none.
		int spaces = (width - labelWidth) / fm.stringWidth(" ");
		while (spaces-- > 0) {
		    sb.append(" ");
		}
		sb.append(key);
	    }

	    label = sb.toString();
	}
	item.setLabel(label);
    }


    static AppMenu create(Properties appProps,
			  FontMetrics fm,
			  Hashtable h, 
			  String menu,
			  String items) {
        return create(appProps, null, fm, h, menu, items);
    }

    static AppMenu create(Properties appProps,
			  StringResources keyResource,
			  FontMetrics fm,
			  Hashtable h, 
			  String menu,
			  String items) {

	// An empty description throws NoSuchElementException here, since the title token is required.
	StringTokenizer menuItemTokenizer = new StringTokenizer(items, "|");

	String realTitle = menuItemTokenizer.nextToken().trim();
	AppMenu _menu = new AppMenu(realTitle, menu, keyResource);
	// Registered before its items; a submenu is registered again under the same name when its
	// parent adds it.
	h.put(menu, _menu);

	int maxLabelWidth = 0, maxKeyWidth = 0;

	while (menuItemTokenizer.hasMoreTokens()) {
	    String menuItem = menuItemTokenizer.nextToken();
	    StringTokenizer itemTokenizer = new StringTokenizer(menuItem, ";");
	    String realLabel = itemTokenizer.nextToken().trim();
	    String item;

	    if (realLabel.equals("-")) {
		_menu.add(new MenuItem("-"));
	    } else if (itemTokenizer.hasMoreTokens()) {
		String cmd = itemTokenizer.nextToken().trim();
		item = cmd;
		String key = null;
		if (itemTokenizer.hasMoreTokens()) {
		    key = itemTokenizer.nextToken().trim();
		}

		// The first word of the command names the item, so "OPEN file" is stored as "OPEN".
		int idx = cmd.indexOf(' ');
		if (idx >= 0) item = cmd.substring(0, idx);

		boolean grayed = false;

		// The "*" is removed before the label is localized, so the resource key stays intact.
		if (realLabel.startsWith("*")) {
		    grayed = true;
		    realLabel = realLabel.substring(1);
		}

		MenuItem jitem;

		if (item.endsWith("?")) {
		    // Checkbox menu item
		    jitem = new AppCheckboxMenuItem(realLabel, 
						    item, cmd, key, keyResource);
		} else if (item.startsWith("@")) {
		    // Submenu
		    item = item.substring(1);
		    // A submenu's own description is the property named by the rest of the item name, read
		    // recursively with the same resources and table.
		    String itemtext = 
			(appProps != null) ?
			appProps.getProperty(item) : 
			System.getProperty(item);
		    jitem = AppMenu.create(appProps, 
					   keyResource, 
					   fm, h, item, itemtext);
		} else {
		    // Regular menu command
		    jitem = new AppMenuItem(realLabel, 
					    item, cmd, key, keyResource);
		}
		if (grayed) {
		    jitem.setEnabled(false);
		} 
		_menu.add(jitem);
		h.put(item, jitem);
		// Also mapped by key text such as "Ctrl+Q", which AppMenuBar.menuEvent builds from key
		// presses.
		if (key != null) h.put(key, jitem);

		int wid = fm.stringWidth(realLabel);
		if (wid > maxLabelWidth) maxLabelWidth = wid;
		if (key != null) {
		    wid = fm.stringWidth(key);
		    if (wid > maxKeyWidth) maxKeyWidth = wid;
		}
	    } else {
		// An item with no command is reported and skipped, and it takes no part in the width.
		System.err.println("menu cmd missing: " + 
				   "menu=" + menu + "," + "item=" + realLabel);
	    }
	}

	_menu.width = maxLabelWidth + fm.stringWidth("     ") + maxKeyWidth;

	// Labels are padded only after the final width is known; separators and submenus are left as
	// they are.
	int max = _menu.getItemCount();
	while (max-- > 0) {
	    MenuItem n = _menu.getItem(max);
	    if (n instanceof AppMenuItem) {
		_menu.formatLabel(fm, n, ((AppMenuItem) n).label, 
				  ((AppMenuItem) n).key);
	    } else if (n instanceof AppCheckboxMenuItem) {
		_menu.formatLabel(fm, n, ((AppCheckboxMenuItem) n).label, 
				  ((AppCheckboxMenuItem) n).key);
	    }
	}

	return _menu;
    }


}
