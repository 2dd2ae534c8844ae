package marimba.gui;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import marimba.io.FastInputStream;
import marimba.io.SyntaxError;
import marimba.persist.BinaryPersistentState;
import marimba.persist.ClassLoaderThreadGroup;
import marimba.persist.Options;
import marimba.persist.PropertyList;
import marimba.persist.URLClassLoader;

/**
 * A Presentation is a complete GUI independent of any PlayerPanel.
 *
 * @see PersistentState
 * @see BinaryPersistentState
 * @see AsciiPersistentState
 * @see marimba.gui.Player
 * @see marimba.gui.GroupWidget
 */
public
class Presentation extends GroupWidget {
	/**
	 * Has this presentation been saved.  If a presentation has
	 * not been saved, then it is initialized in Builder mode.
	 */
	public boolean saved = false;

	/**
	 * We received an error while loading this presentation.
	 */
	public static boolean error = false;

	/**
	 * And audio clip cache. Indexed by URL.  Each element is the AudioClip object.
	 */
	static Hashtable audioHash = new Hashtable();

	/**
	 * A cache of base URLs to subsitute for real base URLs.
	 */
	static Hashtable baseHash = new Hashtable();

	/**
	 * default selection rendition
	 */
	static final Color defaultSelForeground = Color.white;
	static final Color defaultSelBackground = new Color(0, 0, 124);

	/**
	 * Symbolic cursor descriptions
	 */
	protected static Options cursorOptions = new Options();
	static {
		// Sun-defined cursors.
		cursorOptions.add("default", Frame.DEFAULT_CURSOR);
		cursorOptions.add("cross", Frame.CROSSHAIR_CURSOR);
		cursorOptions.add("text", Frame.TEXT_CURSOR);
		cursorOptions.add("wait", Frame.WAIT_CURSOR);

		// Motif cursor extensions.
		cursorOptions.add("hand", Frame.HAND_CURSOR);
		cursorOptions.add("move", Frame.MOVE_CURSOR);
	}

	/**
	 * The presentation's base URL.  This URL is used when
	 * loading resources and when converting relative paths to
	 * absolute paths.
	 *
	 * @see marimba.gui.Presentation#getURL(String)
	 */
	public URL base;

	/**
	 * The presentation's title.  This title is displayed in the
	 * titlebar of the frame in which this presentation is displayed.
	 *
	 * @see java.awt.Frame#setTitle()
	 */
	public String title;

	/**
	 * The presentation's icon or null.
	 */
	public String icon;

	/**
	 * The presentation's default cursor.
	 */
	public int defaultCursor;

	/**
	 * The presentation's current cursor.
	 * This is used when changing the cursor.
	 */
	public int cursor;

	/**
	 * Is this frame resizable.
	 *
	 * @see java.awt.Frame#setResizable()
	 */
	public boolean resizable = true;

	/**
	 * The colors of the selection rectangle.
	 */
	public Color selForeground = defaultSelForeground;
	public Color selBackground = defaultSelBackground;

	/**
	 * A classloader located at the base of this presentation.
	 */
	public URLClassLoader loader;

	/**
	 * is the native graphics hook turned on by default
	 */
	public boolean hookEnabled;

	/**
	 * a resource which maps display strings for internationalization
	 */
	String keyResource;

	/**
	 * a hashtable which maintains an association between locale and corrisponding resources
	 */
	private Hashtable resources;

	/**
	 * the default delay for tips (in milliseconds)
	 */
	long tipTime = 1200;

	/**
	 * The version of the builder used to create this object.
	 */
	String builderVersion;

	/**
	 * Whether there is a selection
	 */
	private CutNPaste hasSelection;

	/**
	 * Constructs a Presentation.
	 */
	public Presentation() {
		resources = new Hashtable();
		visible = false;

		lineMode = NONE;
		west = 0;
		south = 0;
		east = 0;
		north = 0;
	}

	/**
	 * Constructs a Presentation for a given base URL.
	 * @param base		The URL at which resources should be loaded.
	 */
	public Presentation(URL base) {
		this();

		setBase(base);
		// A presentation built from a base URL starts at 400 by 300.
		this.setSize(400, 300);
	}

	/**
	 * Whether this presentation has been saved.
	 */
	public boolean isSaved() {
		return saved;
	}

	/**
	 * Stores properties in a peristence object.
	 * @param list	The property list in which to store the object's state.
	 */
	public void getProperties(PropertyList list) {
		super.getProperties(list);

		list.setString("title", title, null);
		list.setBoolean("saved", saved, false);
		list.setBoolean("resizable", resizable, true);
		list.setString("icon", icon, null);

		// handle colors appropriately
		list.setColor("selForeground", selForeground, defaultSelForeground);
		list.setColor("selBackground", selBackground, defaultSelBackground);

		list.setOption("cursor", cursorOptions, defaultCursor, Frame.DEFAULT_CURSOR);
		list.setLong("tipTime", tipTime, 1200);
		list.setString("keyResource", keyResource, null);
		// Saves the version of the running builder, not the builderVersion read in setProperties.
		list.setString("builderVersion", System.getProperty("marimba.builder.version"), "unknown");

		// save the native gui hook settings.
		list.setBoolean("useNativeIME", hookEnabled, false);
	}

	/**
	 * Loads properties from a persistence object.
	 * @param list		The property list from which to retrieve the object's state.
	 */
	public void setProperties(PropertyList list) {
		super.setProperties(list);

		title = list.getString("title",null);
		saved = list.getBoolean("saved", false);

		resizable = list.getBoolean("resizable", true);
		icon = list.getString("icon", null);
		selForeground = list.getColor("selForeground",defaultSelForeground);
		selBackground = list.getColor("selBackground",defaultSelBackground);

		// The older selFore/selBack keys override the newer ones, but only when they hold a
		// non-default color.
		Color selFore = list.getColor("selFore",defaultSelForeground);
		if (!selFore.equals(defaultSelForeground))
			selForeground = selFore;
		Color selBack = list.getColor("selBack",defaultSelBackground);
		if (!selBack.equals(defaultSelBackground))
			selBackground = selBack;

		defaultCursor = list.getOption("cursor", cursorOptions, Frame.DEFAULT_CURSOR);
		// setTipTime clamps negative values to 0.
		setTipTime(list.getLong("tipTime",1200));
		// This resets the per-locale resource cache. On JDK10 it returns before keyResource is
		// assigned.
		setKeyResource(list.getString("keyResource", null));
		builderVersion = list.getString("builderVersion","not set");
		// Applies defaultCursor to the enclosing frame, if there is one.
		resetCursor();

		// Insets are forced back to zero whatever super.setProperties read.
		west = 0;
		south = 0;
		east = 0;
		north = 0;

		// set the global hook status
		hookEnabled = list.getBoolean("useNativeIME",false);

		// set the hook status for an attached player panel
		PlayerPanel player = getPlayerPanel();
		if(player != null)
			player.setHookEnabled(hookEnabled);
	}

	/**
	 * This method returns the key resource for string substitutions.
	 */
	public String getKeyResource() {
		return keyResource;
	}

	/**
	 * This method sets the key resource for string substitutions.
	 */
	public void setKeyResource(String resource) {
		if (WidgetConstants.JDK10)
			return;

		// A new table drops cached resources for every other locale. keyResource stays set even if
		// loading fails here, so findResourceKey retries for each locale on demand.
		resources = new Hashtable();
		keyResource = resource;
		try {
			ClassLoader cl = getClassLoader();
			StringResources tmp = new StringResources(keyResource,getLocale(),getBase(),cl);
			resources.put(getLocale(),tmp);
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * This method returns the value corrisponding to the specified key.
	 * If no value is found, the given string is returned.
	 */
	public String findResourceKey(String string) {
		return findResourceKey(string, getLocale());
	}

	/**
	 * This method returns the value corrisponding to the specified key.
	 * If no value is found, the given string is returned.
	 */
	public String findResourceKey(String string, Locale loc) {
		PlayerPanel panel = getPlayerPanel();
		return findResourceKey(string, loc, panel!=null? panel.editing() :false);
	}

	/**
	 * This method returns the value corrisponding to the specified key.
	 * If no value is found, the given string is returned.
	 */
	public String findResourceKey(String key, Locale loc, boolean editing) {
		// Keys are returned untranslated while editing, when no key resource is set, or when the
		// string is not a key.
		if (WidgetConstants.JDK10 || editing || keyResource == null || !StringResources.isKey(key))
			return key;
		StringResources tmp = (StringResources)resources.get(loc);
		// A failed load is not cached, so each later lookup for that locale tries to load it
		// again.
		if (tmp == null) {
			try {
				ClassLoader cl = getClassLoader();
				tmp = new StringResources(keyResource,loc,getBase(),cl);
				resources.put(loc,tmp);
			} catch (Exception e) {
				return key;
			}
		}
		String result = tmp.getString(StringResources.stripKey(key));
		// A key missing from the resource comes back unchanged.
		return result == null ? key : result;
	}

	/**
	 * Set the foreground selection color.
	 */
	public void setSelForeground(Color selForeground) {
		this.selForeground = selForeground;
	}

	/**
	 * Set the background selection color.
	 */
	public void setSelBackground(Color selBackground) {
		this.selBackground = selBackground;
	}

	/**
	 * Set the selection colors.
	 */
	public void setSelColors(Color selForeground, Color selBackground) {
		setSelForeground(selForeground);
		setSelBackground(selBackground);
	}

	/**
	 * Return the foreground selection color.
	 */
	public Color getSelForeground() {
		return selForeground;
	}

	/**
	 * Return the background selection color.
	 */
	public Color getSelBackground() {
		return selBackground;
	}

	/**
	 * Return the version of the builder used to create this object.
	 */
	public String getBuilderVersion() {
		return builderVersion;
	}

	/**
	 * Replace this player's presentation.
	 */
	public void replace(Widget widget) {
		PlayerPanel player = getPlayerPanel();
		// Does nothing unless this is the player's current presentation; super.replace is not
		// called.
		if (player != null && player.presentation == this) {
			player.replacePresentation((Presentation)widget);
		}
	}

	/**
	 * This method returns the presentation for this widget.
	 */
	public Presentation getPresentation() {
		return this;
	}

	/**
	 * This method returns the presentations URLClassLoader used by
	 * this presentations widgets to instantiate class instances.
	 */
	public URLClassLoader getURLClassLoader() {
		return loader;
	}

	/**
	 * This method returns the ClassLoader associated with this
	 * presentation, or the class's own loader if none can be made.
	 */
	public ClassLoader getClassLoader() {
		try {
			Class clazz;
			// The loader class is picked by name through reflection. Any failure, including a
			// missing class or a bad cast, falls back to this class's own loader.
			if (loader instanceof ClassLoader) {
				clazz = Class.forName("marimba.gui.PresentationClassLoader");
			} else {
				clazz = Class.forName("marimba.gui.NCPresentationClassLoader");
			}
			NCPresentationClassLoader tmp = (NCPresentationClassLoader)clazz.newInstance();
			return tmp.getClassLoader(this);
		} catch (Throwable t) {
			return getClass().getClassLoader();
		}
	}

	/**
	 * This method returns the base URL for this presentation.
	 */
	public URL getBase() {
		return base;
	}

	/**
	 * Set the base to a new location.
	 */
	public void setBase(URL base) {
		// If the loader cannot be created, the error is swallowed and base and loader stay as they
		// were.
		try {
			URLClassLoader loader = ClassLoaderThreadGroup.getCurrentURLClassLoader();
			this.setBase(base, new URLClassLoader(loader, base));
		} catch (Throwable t) {
		}
	}

	/**
	 * Update this widget to a new base.  The loader is the Presentation's
	 * class loader.
	 */
	public void setBase(URL base, URLClassLoader loader) {
		this.base = base;
		this.loader = loader;
	}

	/**
	 * Returns the tip time, i.e. # of milliseconds to wait before the
	 * tool tip is enabled.
	 */
	public long getTipTime() {
		return tipTime;
	}

	/**
	 * Sets the tip time.
	 */
	public void setTipTime(long tipTime) {
		this.tipTime = Math.max(0, tipTime);
	}

	/**
	 * Return the presentation's title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the presentation's title.
	 */
	public void setTitle(String title) {
		// A null or unchanged title is ignored. The frame title is updated only when this is the
		// player's current presentation.
		if ((title != null) && !title.equals(this.title)) {
			this.title = title;

			PlayerPanel player = getPlayerPanel();
			if (player != null) {
				if (player.getPresentation() == this) {
					Container container = player.getParent();
					if (container instanceof Frame) {
						((Frame)container).setTitle(title);
					}
				}
			}
		}
	}

	/**
	 * Returns the icon string.
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Sets the icon string.
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Return the set of default cursor options.
	 * @see Options
	 */
	public static Options getCursorOptions() {
		// Returns a copy so callers cannot alter the shared static options.
		return (Options)cursorOptions.clone();
	}

	/**
	 * Return the presentation's cursor.
	 * Returns the default cursor.
	 */
	public int getDefaultCursor() {
		return defaultCursor;
	}

	/**
	 * Sets the presentation's default cursor.
	 */
	public void setDefaultCursor(int cursor) {
		defaultCursor = cursor;
	}

	/**
	 * Return the presentation's cursor.
	 * Returns the current cursor.
	 */
	public int getCursor() {
		return cursor;
	}

	/**
	 * Sets the presentation's cursor.
	 * The cursor is set on the enclosing frame, if any.
	 */
	public void setCursor(int cursor) {
		this.cursor = cursor;
		// Walks up the component parents from the player panel to the first Frame; without a frame
		// only the field changes.
		for (Component player = getPlayerPanel() ; player != null ; player = player.getParent()) {
			if (player instanceof Frame) {
				((Frame)player).setCursor(cursor);
				return;
			}
		}
	}

	/**
	 * Reset's the presentation's cursor to the default cursor.
	 */
	public void resetCursor() {
		setCursor(defaultCursor);
	}

	/**
	 * Returns true if this Frame is resizeable by the user.
	 */
	public boolean isResizable() {
		return resizable;
	}

	/**
	 * Sets whether or not the window is resizeable by the user.
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/**
	 * Get the cache of url bases.
	 */
	public Hashtable getBases() {
		// Returns a copy of the shared static table.
		return (Hashtable)baseHash.clone();
	}

	/**
	 * add this URL to the hashtable of bases.
	 */
	public static void addBase(String name, URL value) {
		if (value != null) {
			// Names are lowercased, and getURL lowercases the token too, so "~Foo/x" matches
			// addBase("FOO", ...).
			baseHash.put(name.toLowerCase(),value);
		}
	}

	/**
	 * add this URL to the hashtable of bases.
	 */
	public static void addBase(String name, String value) {
		if (value != null) {
			try {
				URL url = new URL(value);
				addBase(name, url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Support URLs of the following form:
	 * <pre>
		~foo/bar	-- mapped from marimba.foo in the system properties
	 * </pre>
	 */
	public static URL getURL(URL base, String key) {
		try {
			// "~/a/b" becomes "file:" + user.dir + "/a/b", with '/' replaced by the platform
			// separator.
			if (key.startsWith("~/")) {
				// Expand this to a full pathname on the users local file system.
				return new URL("file:"+System.getProperty("user.dir")+key.substring(1).replace('/',File.separatorChar));

			} else if (key.startsWith("~")) {
				int i = key.indexOf('/');
				// A "~name" with no '/' falls through and is resolved against base like any
				// relative path.
				if (i > 0) {
					String token = key.substring(1,i).toLowerCase();
					URL base0 = (URL)baseHash.get(token);
					if (base0 != null) {
						return new URL(base0,key.substring(i+1));
					} else if (!WidgetConstants.APPLET) {
						try {
							String tmp = System.getProperty("marimba."+token);
							if (tmp != null) {
								base0 = new URL(tmp);
								addBase(token,base0);
								return new URL(base0,key.substring(i+1));
							}
						} catch (SecurityException e) {
						}
					}
				}
			}

			return new URL(base, key);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Returns null for malformed URLs.
		return null;
	}

	/**
	 * returns the URL for the path given in the format specified in getURL,
	 * falling back to a class loader resource when it cannot be opened.
	 */
	public URL getURL(String value) {
		String key = getKey(value);
		URL url = Presentation.getURL(base, key);
		try {
			// The stream is opened only to test that the URL is reachable. A null url also throws
			// here and falls back to the resource lookup.
			InputStream in = url.openStream();
			if (in != null) {
				in.close();
			}
			return url;
		} catch (Exception e) {
			URL resource = getResourceURL(key);
			if (resource != null) {
				return resource;
			}
			return url;
		}
	}

	/**
	 * returns the class loader resource URL for the given path, or null.
	 */
	public URL getResourceURL(String value) {
		getKey(value);
		URL url = null;
		try {
			// Lookup order: presentation loader, then system resource, then this class's resource,
			// then system resource again.
			if (loader != null) {
				url = loader.getResource(value);
				if (url == null) {
					url = ClassLoader.getSystemResource(value);
				}
			}
			if (url == null) {
				url = getClass().getResource(value);
			}
			if (url == null) {
				url = ClassLoader.getSystemResource(value);
			}
		} catch (Throwable t) {
		}
		return url;
	}

	/**
	 * returns the image at the path given in the format specified in getURL.
	 */
	public Image getImage(String value) {
		String key = getKey(value);
		URL url = getURL(key);
		if (url != null) {
			return ImageCache.get(url);
		} else {
			return null;
		}
	}

	/**
	 * Get the specified audio clip.
	 */
	public AudioClip getAudioClip(String value) {
		String key = getKey(value);
		URL url = getURL(key);
		return getAudioClipAt(url);
	}

	/**
	 * Get the audio clip at a URL.
	 */
	public AudioClip getAudioClipAt(URL url) {
		if (url == null) {
			return null;
		}
		// Clips are cached by URL in a table shared by all presentations.
		AudioClip clip = (AudioClip)audioHash.get(url);
		if (clip == null) {
			PlayerPanel parent = getPlayerPanel();
			if (parent != null && parent.getContext() instanceof Applet) {
				audioHash.put(url, ((Applet)parent.getContext()).getAudioClip(url));
				return (AudioClip)audioHash.get(url);
			}
			// Test for an audio clip type handler.
			try {
				Object content = url.getContent();
				if (content instanceof AudioClip) {
					clip = ((AudioClip)content);
					audioHash.put(url, clip);
					return clip;
				}
			} catch (Exception e) {
				// ignore and try Applet.newAudioClip below.
			}
			try {
				audioHash.put(url, Applet.newAudioClip(url));
			} catch (Throwable t) {
				System.out.println("Applet.newAudioClip failed!");
				audioHash.put(url, ((Applet)parent.getContext()).getAudioClip(url));
			}
			return (AudioClip)audioHash.get(url);
		}
		return clip;
	}

	/**
	 * Find a widget with value.
	 * @presentation  Search the presentation name for presentation.
	 */
	public Widget findWidget(String value) {
		Widget widget = super.findWidget(value);
		if (widget == null && value.equals("presentation")) {
			return this;
		} else {
			return widget;
		}
	}

	/**
	 * Notate that this owns the selection
	 */
	public void takeSelection(CutNPaste cnp) {
		// The previous owner is cleared first, so only one CutNPaste holds the selection; an equal
		// owner is kept.
		if ((hasSelection != null) && !hasSelection.equals(cnp))
			hasSelection.clearSelection();
		hasSelection = cnp;
	}

	/**
	 * This method is called to instantiate link type.
	 */
	public synchronized Object newInstance(String linkType)
		throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		Class clazz = null;
		try {
			if (loader != null) {
				clazz = loader.loadPersistentClass(linkType);
			}
		} catch (ThreadDeath death) {
			// ThreadDeath is rethrown so the catch-all below does not stop the thread from dying.
			throw death;
		} catch (Throwable t) {
			// fall back to default class loading below
		}
		if (clazz == null) {
			clazz = Class.forName(linkType);
		}
		return clazz.newInstance();
	}

	/**
	 * Loads a presentation from a single URL.  If the presentation
	 * cannot be loaded from a local file, the '.bak' version of that
	 * file is put in its place and loaded.  Attempts to preserve the
	 * presentation's classloader.
	 */
	public synchronized static Presentation getPresentation(URL location) {
		// error is a static flag shared by all loads. Both getPresentation methods are
		// synchronized on the class, so two loads do not interleave their updates.
		error = false;
		try {
			FastInputStream in = new FastInputStream(location.openStream());
			try {
				BinaryPersistentState state = new BinaryPersistentState();
				try {
					URLClassLoader conn = state.getClassLoader();
					state.setClassLoader(new URLClassLoader(conn, location));
				} catch (ThreadDeath death) {
					throw death;
				} catch (Throwable t) {
				}

				Presentation presentation = (Presentation)state.loadObject(in);
				// A null result is returned at once, so the backup fallback below applies only to
				// syntax or I/O errors.
				if (presentation == null) {
					System.out.println("failed to access presentation");
					System.out.println("state == "+state);
					error = true;
				} else {
					presentation.base = location;
					try {
						presentation.loader = state.getClassLoader();
					} catch (Throwable t) {
					}
					error = state.error;
				}
				return presentation;
			} finally {
				// The stream is closed on every path out of the load, including exceptions.
				in.close();
			}
		} catch (SyntaxError e) {
			error = true;
			e.printStackTrace();
		} catch (IOException e) {
			error = true;
			e.printStackTrace();
		}
		// Backup recovery applies only to file URLs.
		String protocol = location.getProtocol();
		if (!"file".equals(protocol)) {
			return null;
		}
		String path = location.getFile();
		File backup = new File(path+".bak");
		if (!backup.exists()) {
			return null;
		} else {
			File file = new File(path);
			// Discard any old .junk file, move the current file to .junk, then move .bak into its
			// place. If the second rename fails, the original file is put back.
			File trash = new File(path+".junk");
			trash.delete();
			if (!file.renameTo(trash)) {
				return null;
			} else if (!backup.renameTo(file)) {
				trash.renameTo(file);
				return null;
			} else {
				// The retry cannot repeat the recovery, because the .bak file has already been
				// renamed away.
				return getPresentation(location);
			}
		}
	}

	/**
	 * Load a presentation from a file.
	 */
	public static Presentation getPresentation(String file) {
		try {
			// For example, "C:\a\b.gui" on Windows becomes "file:C:/a/b.gui".
			return getPresentation(new URL("file:"+file.replace(File.separatorChar,'/')));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a parameter string.
	 */
	public void paramString(StringBuffer str) {
		super.paramString(str);
		if (base != null) {
			str.append(",base=");
			str.append(base.toExternalForm());
		}
		if (title != null) {
			str.append(",title=");
			str.append(title);
		}
		if (icon != null) {
			str.append(",icon=");
			str.append(icon);
		}
		if (resizable) {
			str.append(",resizable");
		}
	}

	/**
	 * Handles an event.
	 */
	public boolean handleEvent(Event evt) {
		return super.handleEvent(evt);
	}
}
