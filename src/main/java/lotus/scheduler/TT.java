/*
 * Task type codes, each a distinct single bit from 1 to 16.
 */
package lotus.scheduler;

class TT
{
    public static final int NORMAL_TASK = 1;
    public static final int SUMMARY_TASK = 2;
    public static final int MILESTONE_TASK = 4;
    public static final int CRITICAL_TASK = 8;
    public static final int CONFLICTING_TASK = 16;
}
