/*
 * Table cell with its own appearance, String horizontal and vertical alignment, text, and int
 * column and row spans.
 */
package lotus.wp.ifx;

public abstract interface IWP_TableCell extends IWP_Container
{
	public abstract void setAlignment(String alignment);

	public abstract String getAlignment();

	public abstract String getText();

	public abstract void setText(String text);

	public abstract void setVAlign(String vAlign);

	public abstract String getVAlign();

	public abstract void setColSpan(int colSpan);

	public abstract int getColSpan();

	public abstract void setRowSpan(int rowSpan);

	public abstract int getRowSpan();
}
