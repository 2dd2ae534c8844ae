/*
 * Base ids for each record kind and value type, built by adding fixed steps: 5000 between record
 * kinds and 500 between value types. The int group of each kind starts one step after the kind's
 * base, and each *_FIELD_END is one step past its time span group.
 */
package lotus.scheduler.filters.mpx;

class MPX_MO {

    //
    // field offset constants
    //
    public static final int NO_OFFSET = 0;
    /**
     * The step between value-type groups, and also the gap left below each kind's int group.
     */
    public static final int ENUM_OFFSET = 500;
    public static final int MSTR_OFFSET = NO_OFFSET;
    /**
     * Record kinds are 5000 apart, so task ids start at 5000 and resource ids at 10000.
     */
    public static final int TASK_OFFSET = MSTR_OFFSET + 5000;
    public static final int RSRC_OFFSET = TASK_OFFSET + 5000;
    public static final int MSTR_INT_OFFSET = MSTR_OFFSET + ENUM_OFFSET;
    public static final int MSTR_TIME_OFFSET = MSTR_INT_OFFSET + ENUM_OFFSET;
    /**
     * Worked out as 0 + 500 + 500 + 500 = 1500, matching MPX_MDC.MSTR_NAME.
     */
    public static final int MSTR_TEXT_OFFSET = MSTR_TIME_OFFSET + ENUM_OFFSET;
    public static final int MSTR_FLOAT_OFFSET = MSTR_TEXT_OFFSET + ENUM_OFFSET;
    public static final int MSTR_TSPAN_OFFSET = MSTR_FLOAT_OFFSET + ENUM_OFFSET;
    public static final int MSTR_FIELD_END = MSTR_TSPAN_OFFSET + ENUM_OFFSET;

    public static final int TASK_INT_OFFSET = TASK_OFFSET + ENUM_OFFSET;
    public static final int TASK_TIME_OFFSET = TASK_INT_OFFSET + ENUM_OFFSET;
    /**
     * 5000 + 500 + 500 + 500 = 6500, the id of MPX_MDC.TASK_NAME.
     */
    public static final int TASK_TEXT_OFFSET = TASK_TIME_OFFSET + ENUM_OFFSET;
    public static final int TASK_FLOAT_OFFSET = TASK_TEXT_OFFSET + ENUM_OFFSET;
    public static final int TASK_TSPAN_OFFSET = TASK_FLOAT_OFFSET + ENUM_OFFSET;
    public static final int TASK_FIELD_END = TASK_TSPAN_OFFSET + ENUM_OFFSET;

    public static final int RSRC_INT_OFFSET = RSRC_OFFSET + ENUM_OFFSET;
    public static final int RSRC_TIME_OFFSET = RSRC_INT_OFFSET + ENUM_OFFSET;
    public static final int RSRC_TEXT_OFFSET = RSRC_TIME_OFFSET + ENUM_OFFSET;
    public static final int RSRC_FLOAT_OFFSET = RSRC_TEXT_OFFSET + ENUM_OFFSET;
    public static final int RSRC_TSPAN_OFFSET = RSRC_FLOAT_OFFSET + ENUM_OFFSET;
    /**
     * 10000 + 6 * 500 = 13000, the first id past every resource group.
     */
    public static final int RSRC_FIELD_END = RSRC_TSPAN_OFFSET + ENUM_OFFSET;

    // note: this class should not be instantiated!

}
