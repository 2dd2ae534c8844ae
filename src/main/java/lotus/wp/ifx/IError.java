/*
 * Numeric error codes; IERROR_MAX sits one above the largest code.
 */
package lotus.wp.ifx;

public interface IError
{

    public static final int PROTECTED = 1;
    public static final int CONNECTED = 2;
    public static final int NOSELECTION = 3;
    public static final int LINKFAILURE = 4;
    public static final int DUPLICATE = 5;
    public static final int IERROR_MAX = 6;
}
