/*
 * Adds nothing to IWP_Base; a bookmark carries only its name.
 */
package lotus.wp.ifx;

public abstract interface IWP_Bookmark extends IWP_Base
{
}
