package marimba.gui;

/**
 * WidgetConstants interface defines the OS, environment and widgets constants
 * that are used by the basic widgets.
 **/
public interface WidgetConstants
{

	// operating system/environment
	static final public String OS_NAME = System.getProperty("os.name"); //$NON-NLS-1$
	/**
	 * These are read once, when the interface is first initialised.
	 */
	static final public String OS_ARCH = System.getProperty("os.arch"); //$NON-NLS-1$
	static final public String OS_VERSION = System.getProperty("os.version"); //$NON-NLS-1$
	static final public String JAVA_VERSION = System.getProperty("java.version"); //$NON-NLS-1$

	/**
	 * The architecture must be exactly "x86" or "Pentium", ignoring case.
	 */
	static final public boolean PC = ("x86".equalsIgnoreCase(OS_ARCH) || "Pentium".equalsIgnoreCase(OS_ARCH)); //$NON-NLS-2$

	/**
	 * The name must contain "win" in any case and "95" somewhere after the first character. NT
	 * needs exactly "Windows NT", so other Windows names match neither and WINDOWS is false for
	 * them.
	 */
	static final public boolean WIN95 = (OS_NAME.toLowerCase().indexOf("win") >= 0 && OS_NAME.indexOf("95") > 0); //$NON-NLS-1$
	static final public boolean NT = "Windows NT".equalsIgnoreCase(OS_NAME); //$NON-NLS-1$
	static final public boolean WINDOWS = (WIN95 || NT);

	// Macintosh
	static final public boolean MAC = (
		OS_NAME.equalsIgnoreCase("macos") || //$NON-NLS-1$
		OS_NAME.equalsIgnoreCase("Mac OS")); //$NON-NLS-1$

	// UNIX
	static final public boolean UNIX = (
		OS_NAME.toLowerCase().indexOf("aix") >= 0 || //$NON-NLS-1$
		OS_NAME.toLowerCase().indexOf("bsd") >= 0 || //$NON-NLS-1$
		OS_NAME.toLowerCase().indexOf("hp-ux") >= 0 || //$NON-NLS-1$
		OS_NAME.toLowerCase().indexOf("hpux") >= 0 || //$NON-NLS-1$
		OS_NAME.toLowerCase().indexOf("irix") >= 0 || //$NON-NLS-1$
		OS_NAME.toLowerCase().indexOf("linux") >= 0 || //$NON-NLS-1$
		OS_NAME.toLowerCase().indexOf("solaris") >= 0 || //$NON-NLS-1$
		OS_NAME.toLowerCase().indexOf("sunos") >= 0); //$NON-NLS-1$

	// JDK 1.0
	static final public boolean JDK10 = StringResources.JDK10;

	// JDK 1.1
	static final public boolean JDK11 = !JDK10;

	// JavaOS
	static final public boolean JAVAOS = "JavaOS".equalsIgnoreCase(OS_NAME); //$NON-NLS-1$

	// operating environment
	static final public boolean APPLET = StringResources.APPLET;

	static final public int DETACHED = 10000;

	// widget messages
	/** signalled after an animation has finished */
	static final public int REST_EVENT = 3285283;
	/** signalled after an animation has started */
	static final public int WAKE_EVENT = 3285284;
	/** signalled after a new page has been activated */
	static final public int PAGE_EVENT = 3285285;
	/** signalled after a collapsing animation has finished */
	static final public int COLLAPSE_EVENT = 3285286;
	/** signalled after an expanding animation has finished */
	static final public int EXPAND_EVENT = 3285287;

	// style option
	/** solid color */
	static final public int SOLID = 0;
	/** diagonal pattern */
	static final public int PATTERN = SOLID + 1;
	/** roundrect outline */
	static final public int OUTLINE = PATTERN + 2;
	/** raised */
	static final public int RAISED = OUTLINE + 1;
	/** concave */
	static final public int LOWERED = RAISED + 1;
	/** rounded */
	static final public int ROUNDED = LOWERED + 1;
	/** square */
	static final public int SQUARE = ROUNDED + 1;
	/** invisible */
	static final public int INVISIBLE = SQUARE + 1;
	/** none */
	static final public int NONE = INVISIBLE + 1;
	/** center */
	static final public int CENTER = NONE + 1;
	/** left */
	static final public int LEFT = CENTER + 1;
	/** right */
	static final public int RIGHT = LEFT + 1;
	/** top */
	static final public int TOP = RIGHT + 1;
	/** bottom */
	static final public int BOTTOM = TOP + 1;
	/** scale */
	static final public int SCALE = BOTTOM + 1;
	/** top left */
	static final public int TOPLEFT = SCALE + 1;
	/** up */
	static final public int UP = TOPLEFT + 1;
	/** down */
	static final public int DOWN = UP + 1;
	/** blink */
	static final public int BLINK = DOWN + 1;
	/** vertically */
	static final public int VERTICAL = BLINK + 1;
	/** horizontal */
	static final public int HORIZONTAL = VERTICAL + 1;
	/** drag */
	static final public int DRAG = HORIZONTAL + 1;
	/** boxed */
	static final public int BOXED = DRAG + 1;
	/** plain */
	static final public int PLAIN = BOXED + 1;
	/** underline */
	static final public int UNDERLINE = PLAIN + 1;
	/** filled */
	static final public int FILLED = UNDERLINE + 1;

	/**
	 * Each constant is chained to the one before it, so inserting one shifts every later value.
	 * OUTLINE is PATTERN + 2, so 2 is unused; FILLED is 26 and NEVER is 30, so 27 to 29 are
	 * unused.
	 */
	static final public int NEVER = FILLED + 4;
	static final public int OPTIONAL = NEVER + 1;
	static final public int ALWAYS = OPTIONAL + 1;

	static final public int PICTURE = ALWAYS + 1;

	static final public int CHECK = PICTURE + 1;
	static final public int RADIO = CHECK + 1;

	static final public int FILL = RADIO + 1;

	static final public int ANYWHERE = FILL + 1;
	static final public int INSIDE = ANYWHERE + 1;
	static final public int CONTENT = INSIDE + 1;

	static final public int SCROLLBAR = CONTENT + 1;
	static final public int BUTTON = SCROLLBAR + 1;
	static final public int PROPORTIONAL = BUTTON + 1;

	static final public int CHAR = PROPORTIONAL + 1;
	static final public int WORD = CHAR + 1;
	static final public int TRUNCATE = WORD + 1;

	static final public int DIAGONAL = TRUNCATE + 1;

	static final public int PAGE_UP = DIAGONAL + 1;
	static final public int PAGE_DOWN = PAGE_UP + 1;

	static final public int ASCENDING = PAGE_DOWN + 1;
	static final public int DESCENDING = ASCENDING + 1;

	static final public int BOTH = DESCENDING + 1;

	static final public int RED = BOTH + 1;
	static final public int GREEN = RED + 1;
	static final public int BLUE = GREEN + 1;

	static final public int EXCLUSIVE = BLUE + 1;
	static final public int MULTIPLE = EXCLUSIVE + 1;
	static final public int SCROLLING = MULTIPLE + 1;

	static final public int LAYERS = SCROLLING + 1;
}
