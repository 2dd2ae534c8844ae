/*
 * Integer codes 1 and 2 that identify two kinds of link.
 */
package lotus.scheduler;

class LT {
    public static final int NORMAL_LINK = 1;
    public static final int SUMMARY_LINK = 2;
}
