/*
 * Numeric ids for the fields of master, task and resource records, grouped by value type (int,
 * time, text, float, time span), plus a count of slots per group. Each group starts at the
 * matching offset in MPX_MO, so the master int group starts at 500, the task int group at 5500 and
 * the resource int group at 10500. Each *_END constant is one past the group's last slot, and each
 * *_NUM_* count equals that end minus the group start.
 */
package lotus.scheduler.filters.mpx;

class MPX_MDC {

    //
    // field constants
    //
    // int
    public static final int MSTR_ID = 500;
    /**
     * Id 501 has no name in the int groups, yet it still counts toward the group size:
     * MSTR_INT_END - 500 = 8 = MSTR_NUM_INT.
     */
    public static final int MSTR_OUTLINE_LEVEL = 502;
    public static final int MSTR_HAS_FOCUS = 503;
    public static final int MSTR_SELECTED = 504;
    public static final int MSTR_INVERTED = 505;
    public static final int MSTR_TYPE = 506;
    public static final int MSTR_UNIQUE_ID = 507;
    /**
     * The end of one group stays well below the next group's start, which is 500 higher.
     */
    public static final int MSTR_INT_END = 508;
    // time
    public static final int MSTR_TIME_END = 1000;
    // text
    public static final int MSTR_NAME = 1500;
    public static final int MSTR_NOTES = 1501;
    public static final int MSTR_URL = 1502;
    public static final int MSTR_TEXT_END = 1503;
    // float
    public static final int MSTR_FLOAT_END = 2000;
    // time span
    public static final int MSTR_TSPAN_END = 2500;

    // int
    public static final int TASK_ID = 5500;
    public static final int TASK_OUTLINE_LEVEL = 5502;
    public static final int TASK_HAS_FOCUS = 5503;
    public static final int TASK_SELECTED = 5504;
    public static final int TASK_INVERTED = 5505;
    public static final int TASK_TYPE = 5506;
    public static final int TASK_UNIQUE_ID = 5507;
    /**
     * Task ints run from 5500 to 5507, so TASK_INT_END - 5500 = 8 matches TASK_NUM_INT.
     */
    public static final int TASK_INT_END = 5508;
    // time
    public static final int START_DATE_SCHED = 6000;
    public static final int START_DATE_ACTUAL = 6001;
    public static final int END_DATE_SCHED = 6002;
    public static final int END_DATE_ACTUAL = 6003;
    /**
     * Four time fields from 6000 to 6003 give TASK_TIME_END 6004 and TASK_NUM_TIME 4.
     */
    public static final int TASK_TIME_END = 6004;
    // text
    public static final int TASK_NAME = 6500;
    public static final int TASK_NOTES = 6501;
    public static final int TASK_URL = 6502;
    public static final int TASK_RESOURCE = 6503;
    public static final int TASK_TEXT_END = 6504;
    // float
    public static final int PERCENT_COMPLETE = 7000;
    /**
     * The single float field gives an end of 7001 and a count of 1.
     */
    public static final int TASK_FLOAT_END = 7001;
    // time span
    public static final int DURATION_SCHED = 7500;
    public static final int DURATION_ACTUAL = 7501;
    /**
     * Two time span fields, 7500 and 7501, give an end of 7502 and a count of 2.
     */
    public static final int TASK_TSPAN_END = 7502;

    // int
    public static final int RSRC_ID = 10500;
    public static final int RSRC_OUTLINE_LEVEL = 10502;
    public static final int RSRC_HAS_FOCUS = 10503;
    public static final int RSRC_SELECTED = 10504;
    public static final int RSRC_INVERTED = 10505;
    public static final int RSRC_TYPE = 10506;
    public static final int RSRC_UNIQUE_ID = 10507;
    public static final int RSRC_INT_END = 10508;
    // time
    public static final int RSRC_TIME_END = 11000;
    // text
    public static final int RSRC_NAME = 11500;
    public static final int RSRC_NOTES = 11501;
    public static final int RSRC_URL = 11502;
    public static final int RSRC_TEXT_END = 11503;
    // float
    public static final int RSRC_FLOAT_END = 12000;
    // time span
    public static final int RSRC_TSPAN_END = 12500;

    //
    // field counting constants
    //
    // master
    public static final int MSTR_NUM_INT = 8;
    /**
     * A count of 0 means the group's end equals its start, as with MSTR_TIME_END 1000 and
     * MSTR_FLOAT_END 2000.
     */
    public static final int MSTR_NUM_TIME = 0;
    public static final int MSTR_NUM_TEXT = 3;
    public static final int MSTR_NUM_FLOAT = 0;
    public static final int MSTR_NUM_TSPAN = 0;
    // task
    public static final int TASK_NUM_INT = 8;
    /**
     * These task counts match the id ranges above: 4 time, 4 text from 6500 to 6503, 1 float and 2
     * time span.
     */
    public static final int TASK_NUM_TIME = 4;
    public static final int TASK_NUM_TEXT = 4;
    public static final int TASK_NUM_FLOAT = 1;
    public static final int TASK_NUM_TSPAN = 2;
    // resource
    public static final int RSRC_NUM_INT = 8;
    /**
     * Resources have the same shape as master records: 8 int slots, 3 text fields and empty time,
     * float and time span groups.
     */
    public static final int RSRC_NUM_TIME = 0;
    public static final int RSRC_NUM_TEXT = 3;
    public static final int RSRC_NUM_FLOAT = 0;
    public static final int RSRC_NUM_TSPAN = 0;

    // note: this class should not be instantiated!

}
