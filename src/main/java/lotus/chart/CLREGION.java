/*
 * A region between two corner coordinates, which both constructors copy. Width and height count
 * cells inclusively in either corner order: columns 5 and 2 give width 4.
 */
package lotus.chart;

class CLREGION
{

    public CLREGION(CLCOORD clFirst, CLCOORD clSecond)
    {
        First = new CLCOORD(clFirst);
        Second = new CLCOORD(clSecond);
    }

    public CLREGION(CLREGION clReg)
    {
        First = new CLCOORD(clReg.First);
        Second = new CLCOORD(clReg.Second);
    }

    public int REGION_WIDTH()
    {
        return Math.abs(First.Col - Second.Col) + 1;
    }

    public int REGION_HEIGHT()
    {
        return Math.abs(First.Row - Second.Row) + 1;
    }

    public CLCOORD First;
    public CLCOORD Second;
}
