/*
 * Named table that adds border, spacing, padding, alignment and width to the container appearance.
 * It also gives row and column counts, insertion and deletion by index, and lookup of an
 * IWP_TableCell by position or by name.
 */
package lotus.wp.ifx;

public abstract interface IWP_Table extends IWP_Container
{
	public abstract void setBorderWidth(int borderWidth);

	public abstract int getBorderWidth();

	public abstract void setCellSpacing(int cellSpacing);

	public abstract int getCellSpacing();

	public abstract void setCellPadding(int cellPadding);

	public abstract int getCellPadding();

	public abstract void setAlignment(String alignment);

	public abstract String getAlignment();

	public abstract void setTableWidth(int tableWidth);

	public abstract int getTableWidth();

	public abstract int getRowCount();

	public abstract int getColumnCount();

	/**
	 * Row and column indexes are plain ints; the interface does not say whether they start at zero
	 * or one.
	 */
	public abstract boolean insertRow(int row);

	public abstract boolean insertColumn(int column);

	public abstract boolean deleteRow(int row);

	public abstract boolean deleteColumn(int column);

	public abstract IWP_Enumerator enumerateTableCells();

	public abstract IWP_TableCell findTableCellByPosition(int row, int column);

	public abstract IWP_TableCell findTableCell(String cellName);
}
