/*
 * A growable table of strings, a Vector of row Vectors, that ScriptHelper hands to a
 * VectorDataItem through getRows.
 */
package lotus.scripthelper;

import java.util.Vector;

public class InfoBusVector {
	Vector mRows;
	int mInitialColumns;

	public InfoBusVector() {
		mRows = new Vector();
	}

	public InfoBusVector(int initialrows, int initialcolumns) {
		mRows = new Vector(initialrows);
		mRows.addElement(new Vector());
		mInitialColumns = initialcolumns;
	}

	/**
	 * Missing rows and columns are created first, with gaps padded with nulls; for example
	 * addValue(2, 3, "x") on an empty table creates rows 0 to 2 and makes row 2 four long, with
	 * only index 3 set.
	 */
	public void addValue(int row, int column, String val) {
		while (mRows.size() <= row)
			createRow();
		Vector col = (Vector)(mRows.elementAt(row));
		if (col.size() <= column)
			col.setSize(column+1);
		col.setElementAt(val, column);
	}

	public int appendRow() {
		int rownum = mRows.size();
		createRow();
		return rownum;
	}

	public void appendColumnValue(int row, String val) {
		while (mRows.size() <= row)
			createRow();
		((Vector)(mRows.elementAt(row))).addElement(val);
	}

	Vector getRows() {
		return mRows;
	}

	private void createRow() {
		if (mInitialColumns == 0)
			mRows.addElement(new Vector());
		else	
			mRows.addElement(new Vector(mInitialColumns));
	}
}
