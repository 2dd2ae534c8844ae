/*
 * Prints diagnostics to standard error, with a stack trace when cStackTrace is set.
 */
package lotus.wp;

class Panic
{
    static boolean cStackTrace;

    static void out(String message)
    {
        System.err.println(message);
        if (cStackTrace)
            (new Exception(message)).printStackTrace();
    }

}
