package marimba.desktop;

import java.awt.CheckboxMenuItem;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.StringTokenizer;

import marimba.gui.StringResources;

/** 
 * AppMenuBar
 *
 * This class is used to specify a menubar of commands.
 * The menubar property lists the names of its menus, separated by commas.
 * Each menu name is itself a property holding the menu title followed by
 * the items, separated by "|". An item is "label;command" or
 * "label;command;key", and "-" is a separator:
 * <pre>
 * default.menubar = File,Edit
 * File = File|Open ...;OPEN|-|Quit;QUIT;Ctrl+Q
 * Edit = ...
 * </pre>
 * 
 * The command associated with a menu item is put as the argument
 * of a "MENU_EVENT" event by "menuEvent(Event)".
 * <p>
 * Menu item labels use the "&" character to indicate a shortcut key.
 * Therefore, "Save &As", will create a menu item that looks like
 * "Save As" with 'A' as the shortcut character.
 * <p>
 * Use the "*" character at the beginning of a menu item to indicate 
 * that it should initially be grayed out. For instance "*Save".
 * <p>

 */  
public class AppMenuBar extends MenuBar {

    /**
     * This id replaces evt.id in menuEvent, so listeners test for it instead of ACTION_EVENT.
     */
    public static final int MENU_EVENT = 160263;

    /**
     * The OS ids are mapped to platform flags. They decide the menu font and how shortcut keys are
     * shown in AppMenu.formatLabel.
     */
    static final boolean pc = ((Desktop.getOSID() == 0) || (Desktop.getOSID() == 1));
    static final boolean mac = (Desktop.getOSID() == 3);
    static final boolean solaris = (Desktop.getOSID() == 2);

    /**
     * Static: the font and metrics are shared by every menubar and menu.
     */
    static Font menuFont = pc ? new Font("Dialog", Font.PLAIN, 10) : new Font("Dialog", Font.PLAIN, 14);
    static FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(menuFont);

    /**
     * Maps menu names, item names and shortcut key strings to their MenuItems. These names share
     * one namespace, so any two that are equal collide.
     */
    Hashtable hash = new Hashtable();
    StringResources keyResource;

    public AppMenuBar() {
    }

    public AppMenuBar(String resourceName) {
        this(null, resourceName);
    }

    public AppMenuBar(Properties p, String resourceName) {
        this(p, resourceName, null);
    }

    /**
     * @param p is the properties to parse menubar data from. If
     * null, the system properties are used.
     * @param resourceName is the resource for this menubar.
     * @param localResourceName is the resource containing localized
     * resources (menubar items, and font setting).
     */
    public AppMenuBar(Properties p, 
		      String resourceName,
		      String localResourceName) {
        this(p, resourceName, localResourceName, null);
    }

    /**
     * @param p is the properties to parse menubar data from. If
     * null, the system properties are used.
     * @param resourceName is the resource for this menubar.
     * @param localResourceName is the resource containing localized
     * resources (menubar items, and font setting).
     * @param locale is the locale to use. Null is the default locale.
     */
    public AppMenuBar(Properties p, 
		      String resourceName,
		      String localResourceName,
		      Locale  locale) {
	// A missing bundle only prints a warning. keyResource stays null, and labels are used as raw
	// text.
	if (localResourceName != null) {
	    try {
		if (locale == null) {
		    keyResource = new StringResources(localResourceName);
		} else {
		    keyResource = new StringResources(localResourceName,
						      locale);
		}
	    } catch (MissingResourceException e) {
		System.out.println("warning: " + e);
		e.printStackTrace();
	    }
	    // An "@localMenuFont@" entry in the bundle overrides the shared font for all later menus.
	    // Font.getFont looks it up as a system property first, then decodes it as a font spec.
	    String f = getKey("@localMenuFont@", keyResource);
	    if (!f.equals("@localMenuFont@")) {
		Font font = Font.getFont(f, null);
		if (font == null) {
		    font = Font.decode(f);
		}
		if (font != null) {
		    setMenuFont(font);
		}
	    }
	}

        // A null properties object falls back to the system properties, and the same source serves
        // each listed menu.
        String items = (p != null) ? p.getProperty(resourceName) :
	    System.getProperty(resourceName);

	if (items != null) {
	    StringTokenizer tokenizer = new StringTokenizer(items, ",");
	    while (tokenizer.hasMoreTokens()) {
		// Each comma-separated name is looked up as its own property; these names are not trimmed.
		add(p, tokenizer.nextToken());
	    }
	} else {
	    // An empty or null resource name quietly yields an empty menubar.
	    if (resourceName != null && resourceName.length() > 0) {
		System.out.println("warning: resource " + resourceName +
				   " missing");
	    }
	}
    }


    /**
     * Gets the localized value of a resource key. Returns the
     * value inputted if it is not a key or if no value
     * is supplied for this key.
     */
    public static String getKey(String key, StringResources keyResource) {
	String s = key;
	// Non-key strings and keys missing from the bundle come back unchanged. keyResource may be
	// null.
	if (keyResource != null && StringResources.isKey(key)) {
	    String localString = 
		keyResource.getString(StringResources.stripKey(key));
	    if (localString != null) {
		s = localString;
	    }
	}
	return s;
    }


    /**
     * Without a bundle from the constructor, this does nothing.
     */
    public void setLocale(Locale locale) {
	if (keyResource != null) {
	    String bundleName = keyResource.getResourceName();
	    if (locale == null) {
		keyResource = new StringResources(bundleName);
	    } else {
		keyResource = new StringResources(bundleName, locale);
	    }
	    for (int i = 0; i < countMenus(); i++) {
		Menu menu = getMenu(i);
		if (menu instanceof AppMenu) {
		    ((AppMenu) menu).setLocale(locale);
		}
	    }
	}
    }



    /**
     * Adds another menu to the end of the menubar
     * 
     * @param menu the name of the menu. This should point to a 
     * system property of the same name, which contains the menu data.
     */
    public void add(String menu) {
        add((Properties) null, menu);
    }


    /**
     * Adds another menu to the end of the menubar
     * 
     * @param appProps parse menu items from these properties. If null,
     * the data is fetched from the system properties. The menu items 
     * are read from the property named by "menu".
     * @param menu the name of the menu. This should point to a 
     * property of the same name, which contains the menu data.
     */
    public void add(Properties appProps, String menu) {
        add(appProps, menu,
	    appProps != null ? appProps.getProperty(menu) : System.getProperty(menu));
    }

    /**
     * Adds another menu to the end of the menubar
     * 
     * @param menu the name of the menu.
     * @param items a string representing the list of menu items.
     */
    public void add(String menu, String items) {
        add(null, menu, items);
    }

    /**
     * Adds another menu to the end of the menubar
     * 
     * @param appProps the properties used to look up submenus. If null,
     * the system properties are used.
     * @param menu the name of the menu.
     * @param items a string representing the menu.
     */
    public void add(Properties appProps, String menu, String items) {
	add(AppMenu.create(appProps, keyResource, fm, hash, menu, items));
    }

    /**
     * @return a reference to the MenuItem identified by name
     * @param name the name of the menu/item as assigned when 
     * the menubar was built
     */
    public MenuItem get(String name) {
	return (MenuItem) hash.get(name);
    }

    /**
     * @param name the menu/item to enable (as assigned when 
     * the menubar was built)
     */
    public void enable(String name, boolean state) {
	MenuItem item = get(name);
	if (item != null) {
	    // Only changes the state when it differs; a missing name is reported, not thrown.
	    if (item.isEnabled() != state) item.enable(state);
	} else {
	    System.err.println("menu item not found: " + name + " ..in " + hash);
	}
    }


    /**
     * @param name the checkbox menu item to set (as assigned when 
     * the menubar was built)
     * @param state the checked state of the checkboxmenu item
     */
    public void setState(String name, boolean state) {
	MenuItem item = get(name);
	// This also catches null, so unknown names and non-checkbox items both get the "not found"
	// message.
	if (item instanceof CheckboxMenuItem) {
	    CheckboxMenuItem check = (CheckboxMenuItem) item;
	    if (check.getState() != state) check.setState(state);
	} else {
	    System.err.println("menu item not found: " + name);
	}
    }


    /**
     * Set the label of an item
     *
     * @param name the menu/item to set the label for (as assigned when 
     * the menubar was built)
     * @param label the new label
     */
    public void setLabel(String name, String label) {
        setLabel(name, label, null);
    }

    /**
     * Set the label and the key of an item
     *
     * @param name the menu/item to set the label for (as assigned when 
     * the menubar was built)
     * @param label the new label
     * @param key the new key
     */
    public void setLabel(String name, String label, String key) {

        if (pc) {
	    System.err.println("setLabel doesn't work on the PC: " + 
			       name + ";" + label + ";" + key);
	}

	System.out.println("setLabel("+name+", "+label+", "+key+")");
	
        MenuItem item = (MenuItem)hash.get(name);
	if (item != null) {
	    // Assumes the item was built by AppMenu.create, so its parent is an AppMenu. For other
	    // parents the cast throws.
	    AppMenu parent = (AppMenu) item.getParent();
	    parent.formatLabel(fm, item, label, key);

	    if (item instanceof AppMenuItem) {
		AppMenuItem appItem = (AppMenuItem) item;
		// The shortcut entry in the table moves to the new key, so the old key no longer triggers
		// the item.
		if (appItem.key != null) hash.remove(appItem.key);
		appItem.key = key;
		if (key != null) hash.put(key, appItem);
	    } else if (item instanceof AppCheckboxMenuItem) {
		AppCheckboxMenuItem appItem = (AppCheckboxMenuItem) item;
		if (appItem.key != null) hash.remove(appItem.key);
		appItem.key = key;
		if (key != null) hash.put(key, appItem);
	    }

	} else {
	    System.err.println("menu item not found: " + name);
	}
    }


    // XXX the font change only affects new MenuItems
    public static void setMenuFont(Font font) {
        menuFont = font;
        fm = Toolkit.getDefaultToolkit().
	    getFontMetrics(menuFont);
    }



    public static String formatLabel(String label) {
	// Every "&" is removed except on Windows, where it marks the mnemonic. For example, "Save &As"
	// gives "Save As". A trailing "&" is simply dropped.
	if (!Desktop.getOSString().equalsIgnoreCase("Windows")) {
	    StringBuffer sb = new StringBuffer();
	    int idx = label.indexOf("&");
	    while (idx >= 0) {
		sb.setLength(0);
		sb.append(label.substring(0, idx));
		if (idx+1 < label.length()) {
		    sb.append(label.substring(idx+1, label.length()));
		}
		label = sb.toString();
		idx = label.indexOf("&");
	    }
	}
	return label;
    }


    /**
     * Turns key presses matching a shortcut key and menu item actions
     * into "MENU_EVENT" events with the command String as the argument.
     */ 
    public void menuEvent(Event evt) {

	// Rewrites the event in place. Only matching events change, while all others pass through
	// untouched.
	switch (evt.id) {

	case Event.KEY_ACTION:
	case Event.KEY_PRESS: {

            String anykey = null;

            if (evt.metaDown() || evt.controlDown()) {
                // Control characters 1 to 26 map to letters. For example, key 17 gives "Ctrl+Q",
                // so they match the same table entries as the letters.
                if (evt.key <= 26) {
		    anykey = "Ctrl+"+(char)(evt.key + 'A' - 1);
                } else if (evt.key >= 'a' && evt.key <= 'z') {
		    anykey = "Ctrl+"+(char)(evt.key + 'A' - 'a');
                } else if (evt.key >= 'A' && evt.key <= 'Z') {
		    anykey = "Ctrl+"+(char)evt.key;
                }

            } else {

                switch(evt.key) {

                case Event.ESCAPE:
                    anykey = "Esc";
                    break;
                case Event.HOME:
                    anykey = "Home";
                    break;
                case Event.END:
                    anykey = "End";
                    break;
                case Event.PGUP:
                    anykey = "PgUp";
                    break;
                case Event.PGDN:
                    anykey = "PgDn";
                    break;
                case Event.UP:
                    anykey = "Up";
                    break;
                case Event.DOWN:
                    anykey = "Down";
                    break;
                case Event.LEFT:
                    anykey = "Left";
                    break;
                case Event.RIGHT:
                    anykey = "Right";
                    break;
                case Event.BACK_SPACE:
                // Backspace and Delete both map to "Del".
                case Event.DELETE:
                    anykey = "Del";
                    break;

		default:
		}
            }

            if (anykey != null) {
                MenuItem o = (MenuItem) hash.get(anykey);
                // Disabled items ignore their shortcut. Plain MenuItems found under a key keep
                // their original event id.
                if (o != null && o.isEnabled()) {
                    evt.target = o;
                    if (evt.target instanceof AppMenuItem) {
                        evt.id = MENU_EVENT;
                        evt.arg = ((AppMenuItem) (evt.target)).cmd;
                    } else if (evt.target instanceof AppCheckboxMenuItem) {
                        evt.id = MENU_EVENT;
			evt.arg = ((AppCheckboxMenuItem) (evt.target)).cmd;
                    }
                }
            }
            // This break stops key events from reaching the action-event case below.
            break;
	}
	case Event.ACTION_EVENT:
	    if (evt.target instanceof AppMenuItem) {
		evt.id = MENU_EVENT;
		evt.arg = ((AppMenuItem) (evt.target)).cmd;
		
	    } else if (evt.target instanceof AppCheckboxMenuItem) {
		evt.id = MENU_EVENT;
		evt.arg = ((AppCheckboxMenuItem) (evt.target)).cmd;
	    }
	    break;
        }
    }


}
