/*
 * Integer codes for task date constraints: must start on, must finish on.
 */
package lotus.scheduler;

class TC
{
    public static final int MUST_START_ON = 1;
    public static final int MUST_FINISH_ON = 2;
}
