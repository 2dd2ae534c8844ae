package lotus.fc;

/**
 * This interface is implemented by viewers that can accept a
 * print command.
 */
public interface Printable 
{
	/**
	 * Value for doPrint when no special print options are wanted.
	 */
	public static final int PRINT_DEFAULT = 0;

/**
 * This command tells this Printable to print its contents.
 *
 * @param	printOptions	the print options
 */
public void	doPrint(int printOptions);
}
