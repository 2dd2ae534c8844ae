/*
 * One Open hook taking word processor, document and command object.
 */
package lotus.wp.ifx;

public interface IWPHelper
{
	public abstract boolean Open( IWordProcessor wordProcessor, IWPDoc doc, ICommandObject command);
}
