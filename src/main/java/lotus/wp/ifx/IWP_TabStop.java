/*
 * Named tab stop with a settable String type and int offset.
 */
package lotus.wp.ifx;

public abstract interface IWP_TabStop extends IWP_Base
{
	public abstract String getType();

	public abstract void setType(String type);

	public abstract int getOffset();

	public abstract void setOffset(int offset);
}
