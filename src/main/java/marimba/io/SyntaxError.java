package marimba.io;

/**
 * A mistake in the text read by a ScannerInputStream. The message names
 * the file and line where it was found.
 */
public class SyntaxError extends Exception
{
    /**
     * This is checked, so code that scans must declare or catch it.
     */
    public SyntaxError(String msg)
    {
	super(msg);
    }
}
