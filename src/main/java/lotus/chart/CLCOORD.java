/*
 * Holds a row, column and sheet; the copy constructor copies all three fields.
 */
package lotus.chart;

class CLCOORD
{

    public CLCOORD(int nRow, int nCol, int nSheet)
    {
        Row = nRow;
        Col = nCol;
        Sheet = nSheet;
    }

    public CLCOORD(CLCOORD clcoord)
    {
        Row = clcoord.Row;
        Col = clcoord.Col;
        Sheet = clcoord.Sheet;
    }

    public int Row;
    public int Col;
    public int Sheet;
}
