/*
 * Compile-time defaults that turn off debug, redbox and println output.
 */
package lotus.util;

interface DebugParams
{
	boolean DEBUG   = false;
	boolean REDBOX  = false;
	boolean PRINTLN = false;
}
