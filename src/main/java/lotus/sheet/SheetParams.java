/*
 * Fixed sheet limits; SheetPage sizes its row-height and column-width arrays from MaxRows and
 * MaxCols.
 */
package lotus.sheet;

class SheetParams {
	public static final int MaxRows = 8192;
	public static final int MaxCols = 256;
	public static final int MaxSheets = 256;
	/**
	 * Highest zero-based row and column indices, each one less than its count.
	 */
	public static final int MaxRow = 8191;
	public static final int MaxCol = 255;
	public static final int RelativeOrdinate = 32768;
	public static final int RMASK = 16383;
}
