package lotus.scheduler;

/**
 * Identifiers of MPX objects which have properties of interest to data consumers.
 */
class MO
{
	/**
	 * No association --- an ID to be used when none exists
	 */
	public static final int NO_OFFSET = 0;
	/**
	 * Identifier representing an enumerated all fields values
	 */
	public static final int ENUM_OFFSET = 500;
	/**
	 * Identifier representing all master project field locations (and enumerated)
	 */
	public static final int MSTR_OFFSET = 0;
	/**
	 * Identifier representing all task field locations (and enumerated)
	 */
	public static final int TASK_OFFSET = 5000;
	/**
	 * Identifier representing all resource field locations (and enumerated)
	 */
	public static final int RSRC_OFFSET = 10000;
	/**
	 * Identifier representing master project location integer fields (and enumerated)
	 */
	public static final int MSTR_INT_OFFSET =	500;
	/**
	 * Identifier representing master project location time fields (and enumerated)
	 */
	public static final int MSTR_TIME_OFFSET = 1000;
	/**
	 * Identifier representing master project location text fields (and enumerated)
	 */
	public static final int MSTR_TEXT_OFFSET = 1500;
	/**
	 * Identifier representing master project location floating-point fields (and enumerated)
	 */
	public static final int MSTR_FLOAT_OFFSET = 2000;
	/**
	 * Identifier representing master project location TimeSpan fields (and enumerated)
	 */
	public static final int MSTR_TSPAN_OFFSET = 2500;
	/**
	 * Identifier representing master project field limit - no value available exceeds this constant
	 */
	public static final int MSTR_FIELD_END = 3000;
	/**
	 * Identifier representing task location integer fields (and enumerated)
	 */
	public static final int TASK_INT_OFFSET = 5500;
	/**
	 * Identifier representing task location time fields (and enumerated)
	 */
	public static final int TASK_TIME_OFFSET = 6000;
	/**
	 * Identifier representing task location text fields (and enumerated)
	 */
	public static final int TASK_TEXT_OFFSET = 6500;
	/**
	 * Identifier representing task location floating-point fields (and enumerated)
	 */
	public static final int TASK_FLOAT_OFFSET = 7000;
	/**
	 * Identifier representing task location TimeSpan fields (and enumerated)
	 */
	public static final int TASK_TSPAN_OFFSET = 7500;
	/**
	 * Identifier representing task location field limit - no number assigned exceeds this constant
	 */
	public static final int TASK_FIELD_END = 8000;
	/**
	 * Identifier representing resource location integer fields (and enumerated)
	 */
	public static final int RSRC_INT_OFFSET = 10500;
	/**
	 * Identifier representing resource location time fields (and enumerated)
	 */
	public static final int RSRC_TIME_OFFSET = 11000;
	/**
	 * Identifier representing resource location text fields (and enumerated)
	 */
	public static final int RSRC_TEXT_OFFSET = 11500;
	/**
	 * Identifier representing resource location floating-point fields (and enumerated)
	 */
	public static final int RSRC_FLOAT_OFFSET = 12000;
	/**
	 * Identifier representing resource location TimeSpan fields (and enumerated)
	 */
	public static final int RSRC_TSPAN_OFFSET = 12500;
	/**
	 * Identifier representing resource location field limit - no number assigned exceeds this constant
	 */
	public static final int RSRC_FIELD_END = 13000;
}
