package lotus.scheduler;

/**
 * The location field defines the location (address) of the data
 * item being assigned in the application. Values are MDT data type
 * constants.
 */
class MDT
{

	/**
	 * Numeric constant indicating a number for a given project
	 */
	public static final int MSTR_INT		= 1;
	/**
	 * Numeric constant indicating a Time for a given project
	 */
	public static final int MSTR_TIME		= 2;
	/**
	 * Numeric constant indicating text for a given project
	 */
	public static final int MSTR_TEXT		= 3;
	/**
	 * Numeric constant indicating a floating point number for a given project
	 */
	public static final int MSTR_FLOAT	= 4;
	/**
	 * Numeric constant indicating a time span for a given project
	 */
	public static final int MSTR_TSPAN	= 5;
	/**
	 * Numeric constant indicating a number for a given task
	 */
	public static final int TASK_INT		= 6;
	/**
	 * Numeric constant indicating a task time
	 */
	public static final int TASK_TIME		= 7;
	/**
	 * Numeric constant indicating task text
	 */
	public static final int TASK_TEXT		= 8;
	/**
	 * Numeric constant indicating task float
	 */
	public static final int TASK_FLOAT	= 9;
	/**
	 * Numeric constant indicating task time span
	 */
	public static final int TASK_TSPAN	= 10;
	/**
	 * Numeric constant indicating resource integers
	 */
	public static final int RSRC_INT		= 11;
	/**
	 * numeric constant indicating resource time field
	 */
	public static final int RSRC_TIME		= 12;
	/**
	 * Numeric constant indicating resource text field
	 */
	public static final int RSRC_TEXT		= 13;
	/**
	 * Numeric constant indicating resource float field
	 */
	public static final int RSRC_FLOAT	= 14;
	/**
	 * Numeric constant indicating resource time span
	 */
	public static final int RSRC_TSPAN	= 15;
	/**
	 * Data type constants that name only the kind of value, with no owning object. They continue
	 * the numbering after the fifteen object-specific types, so 16 follows RSRC_TSPAN at 15. These
	 * values must stay distinct from the constants above, or a type value could be read either
	 * way.
	 */
	public static final int INT 	= 16;
	public static final int TIME 	= 17;
	public static final int TEXT 	= 18;
	public static final int FLOAT = 19;
	public static final int TSPAN = 20;
	/**
	 * Derived from TSPAN, so it moves if TSPAN is renumbered. With TSPAN at 20 it evaluates to
	 * 100, well clear of the 1 to 20 range used by the type constants.
	 */
	public static final int NO_MSTR_DAT = TSPAN + 80;


}
