package lotus.scheduler;

/**
 * Describes locations within the Master, Task and Resource objects
 * which the user may manipulate. locations are grouped by data type within object 
 * type.
 */
class MDC
{
	/**
	 * Starting value of numeric constants for master project location 
	 * identifiers of type integer.
	 */
	public static final int MSTR_ID = 500;
	/**
	 * Constant used by the master project object to access the OutlineLevel 
	 * property
	 */
	public static final int MSTR_OUTLINE_LEVEL = 502;
	/**
	 * Constant used by the master project object to access the ViewHasFocus 
	 * property
	 */
	public static final int MSTR_HAS_FOCUS = 503;
	/**
	 * Constant used by the master project object to access the Selected property
	 */
	public static final int MSTR_SELECTED = 504;
	/**
	 * Constant used by the master project object to access the Inverted property
	 */
	public static final int MSTR_INVERTED = 505;
	/**
	 * Constant used by the master project object to access the Type property
	 */
	public static final int MSTR_TYPE = 506;
	/**
	 * Constant used by the master project object to access the UniqueID property
	 */
	public static final int MSTR_UNIQUE_ID = 507;
	/**
	 * Indicates the last integer position available in the master project object
	 */
	public static final int MSTR_INT_END = 508;
	/**
	 * Indicates the last 'Schedule/Time' position available for team members in 
	 * the master project object
	 */
	public static final int MSTR_TIME_END	= 1000;
	/**
	 * For master project object, constant used to access the property of same name
	 */
	public static final int MSTR_NAME	= 1500;
	/**
	 * For master project object, constant used to access the property of same name
	 */
	public static final int MSTR_NOTES = 1501;
	/**
	 * For master project object, constant used to access the property of same name
	 */
	public static final int MSTR_URL	=	1502;
	/**
	 * Indicates the last 'Schedule/Text' position available for team members in the 
	 * master project object
	 */
	public static final int MSTR_TEXT_END 	= 1503;
		
	/**
	 * Indicates the last 'Schedule/Float' position available for team members in the 
	 * master project object
	 */
	public static final int MSTR_FLOAT_END	= 2000;
		
	/**
	 * Indicates the last 'Schedule/TimeSpan' position available for team members in the 
	 * master project object
	 */
	public static final int MSTR_TSPAN_END	= 2500;
	/**
	 * Starting value of numeric constants for task location identifiers of type integer.
	 */
	public static final int TASK_ID = 5500;
			
	/**
	 * For task object, constant used to access the OutlineLevel property. Task identifiers follow
	 * the master layout shifted by MO.TASK_OFFSET, 5000, so 502 becomes 5502. The integer block
	 * still starts at TASK_ID, 5500, which leaves TASK_NUM_INT at 5508 - 5500 = 8.
	 */
	public static final int TASK_OUTLINE_LEVEL	=	5502;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_HAS_FOCUS = 5503;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_SELECTED = 5504;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_INVERTED = 5505;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_TYPE = 5506;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_UNIQUE_ID = 5507;
	/**
	 * Indicates the last integer position available in the task 
	 * object.
	 */
	public static final int TASK_INT_END = 5508;
	/**
	 * For task object, constant used to access the ActualStartDate property
	 */
	public static final int START_DATE_ACTUAL = 6001;
	/**
	 * For task object, constant used to access the ScheduledStartDate property
	 */
	public static final int START_DATE_SCHED = 6000;
	/**
	 * For task object, constant used to access the ActualEndDate property
	 */
	public static final int END_DATE_ACTUAL = 6003;
	/**
	 * For task object, constant used to access the ScheduledEndDate property
	 */
	public static final int END_DATE_SCHED = 6002;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Time'
	 * sub-object of the task object.
	 */
	public static final int TASK_TIME_END 		=	6004;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_NAME = 6500;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_NOTES = 6501;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_URL = 6502;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int TASK_RESOURCE = 6503;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Text'
	 * sub-object of the task object.
	 */
	public static final int TASK_TEXT_END	=	6504;
	/**
	 * For task object, constant used to access the property of same name
	 */
	public static final int PERCENT_COMPLETE	=	7000;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Float'
	 * sub-object of the task object.
	 */
	public static final int TASK_FLOAT_END = 7001;
	/**
	 * For task object, constant used to access the ScheduledDuration property
	 */
	public static final int DURATION_SCHED = 7500;
	/**
	 * For task object, constant used to access the ActualDuration property
	 */
	public static final int DURATION_ACTUAL = 7501;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Timespan'
	 * sub-object of the task object.
	 */
	public static final int TASK_TSPAN_END = 7502;
	/**
	 * Starting value of numeric constants for resource location identifiers of type integer.
	 */
	public static final int RSRC_ID = 10500;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_OUTLINE_LEVEL	=	10502;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_HAS_FOCUS = 10503;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_SELECTED = 10504;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_INVERTED = 10505;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_TYPE = 10506;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_UNIQUE_ID = 10507;
	/**
	 * Indicates the last numeric value position available 'non-Schedule' resource object.
	 */
	public static final int RSRC_INT_END		=	10508;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Time'
	 * sub-object of the resource object.
	 */
	public static final int RSRC_TIME_END		=	11000;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_NAME = 11500;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_NOTES = 11501;
	/**
	 * For resource object, constant used to access the property of same name
	 */
	public static final int RSRC_URL = 11502;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Text'
	 * sub-object of the resource object.
	 */
	public static final int RSRC_TEXT_END		=	11503;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Float'
	 * sub-object of the resource object.
	 */
	public static final int RSRC_FLOAT_END	=	12000;
	/**
	 * Indicates the last numeric value position available in the 'Schedule/Timespan'
	 * sub-object of the resource object.
	 */
	public static final int RSRC_TSPAN_END	=	12500;
	/**
	 * Number of integer positions in master project object.
	 */
	public static final int MSTR_NUM_INT = MSTR_INT_END - MDC.MSTR_ID;
	/**
	 * Number of 'Schedule/Time' positions in the master project object, measured from the time
	 * block's offset rather than from the end of the integer block. With MSTR_TIME_END at 1000 and
	 * MO.MSTR_TIME_OFFSET also at 1000, this evaluates to zero, so no master time positions are
	 * counted. Changing either constant changes this count.
	 */
	public static final int MSTR_NUM_TIME = 	MSTR_TIME_END - MO.MSTR_TIME_OFFSET;
	/**
	 * Number of character string positions in master project object.
	 */
	public static final int MSTR_NUM_TEXT = MSTR_TEXT_END - MO.MSTR_TEXT_OFFSET;
	/**
	 * Number of floating-point positions in the master project object. MSTR_FLOAT_END and
	 * MO.MSTR_FLOAT_OFFSET are both 2000, so this count is zero. As with the other counts, end
	 * minus offset is the width of the block, and an end value below its offset would give a
	 * negative count.
	 */
	public static final int MSTR_NUM_FLOAT = 	MSTR_FLOAT_END - MO.MSTR_FLOAT_OFFSET;
	/**
	 * Number of timespan positions in the master project object. MSTR_TSPAN_END and
	 * MO.MSTR_TSPAN_OFFSET are both 2500, so this count is zero. Keep each end value at or above
	 * its block's offset in MO, or this count goes negative.
	 */
	public static final int MSTR_NUM_TSPAN = MSTR_TSPAN_END - MO.MSTR_TSPAN_OFFSET;
	/**
	 * Number of integer positions in task object.
	 */
	public static final int TASK_NUM_INT = TASK_INT_END - MDC.TASK_ID;
	/**
	 * Number of numeric value positions in 'Schedule/Time' sub-object of the task 
	 * project object.
	 */
	public static final int TASK_NUM_TIME = 	TASK_TIME_END - MO.TASK_TIME_OFFSET;
	/**
	 * Number of string spots in task object.
	 */
	public static final int TASK_NUM_TEXT = TASK_TEXT_END - MO.TASK_TEXT_OFFSET;
	/**
	 * Number of float spots in task object.
	 */
	public static final int TASK_NUM_FLOAT = TASK_FLOAT_END - MO.TASK_FLOAT_OFFSET;
	/**
	 * Number of timespan spots in task object.
	 */
	public static final int TASK_NUM_TSPAN = TASK_TSPAN_END - MO.TASK_TSPAN_OFFSET;
	/**
	 * Number of integer positions in resource object.
	 */
	public static final int RSRC_NUM_INT = RSRC_INT_END - MDC.RSRC_ID;
	/**
	 * Number of time spots in resource object.
	 */
	public static final int RSRC_NUM_TIME = 	RSRC_TIME_END - MO.RSRC_TIME_OFFSET;
	/**
	 * Number of character string positions in resource object.
	 */
	public static final int RSRC_NUM_TEXT 	=	RSRC_TEXT_END - MO.RSRC_TEXT_OFFSET;
	/**
	 * Number of float positions in resource object.
	 */
	public static final int RSRC_NUM_FLOAT = 	RSRC_FLOAT_END - MO.RSRC_FLOAT_OFFSET;
	/**
	 * 	Number of timespan positions in resource object.
	 */
	public static final int RSRC_NUM_TSPAN = 	RSRC_TSPAN_END - MO.RSRC_TSPAN_OFFSET;
}
