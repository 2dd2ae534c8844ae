/*
 * Holds an error code plus its arguments, copied from a Vector into an array; a null Vector leaves
 * the arguments null.
 */
package lotus.wp;

import java.util.Vector;

class Errors
{
	int cError;
	Object [] cArgs;

	static int cLastError;

	public Errors( int error, Vector args )
	{
		cError = error;
		cArgs = null;
		if (args != null)
		{
			cArgs = new Object[args.size()];
			for (int i = 0; i < args.size(); i++)
				cArgs[i] = args.elementAt(i);
		}
	}

	public int GetError() { return( cError ); }
	public Object [] GetArgs() { return( cArgs ); }
}
