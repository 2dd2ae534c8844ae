/*
 * AVAILABLE (2) is the option the popup menu uses, and it reads the answer as a Boolean.
 */
package lotus.fc.ic;

/**
 * Constants passed to Commander.getPropertyOptions().
 */


public interface PropertyOptions
{
    public static final int MIN             = 0;
    public static final int MAX             = 1;
    public static final int AVAILABLE       = 2;
    public static final int LEGALVALUES     = 3;
}
