/*
 * Picks a BaseIter subclass to walk a CellArray's cells and passes nextCell() straight to it.
 * Forward walks over ranges under MAXCURSORCELLS cells use ForLoopIter, and larger ones use
 * ForIter. Backward walks use BackIter.
 */
package lotus.sheet;

final class CellIter {
    static final int FORWARD  = 1;
    static final int BACKWARD = 2;
    static final int MAXCURSORCELLS = 50;

    private BaseIter iter;

    CellIter(final CellArray ca) {
        iter = new ForIter(ca, new Range(0,0,0,0,8191,255));
    }

    CellIter(final CellArray ca, final Range range, final int direction) {
        if ( direction == FORWARD )
        {
            // Example: a range of 1 sheet, 5 columns and 9 rows has 45 cells, under 50, so
            // ForLoopIter is chosen.
            if ((range.BottomRight.sheet - range.TopLeft.sheet + 1) *
                    (range.BottomRight.column - range.TopLeft.column + 1) *
                    (range.BottomRight.row - range.TopLeft.row + 1) < MAXCURSORCELLS)
                iter = new ForLoopIter(ca, range);
            else
                iter = new ForIter(ca, range);
        } else {
            iter = new BackIter(ca, range);
        }
    }

    Cell nextCell() {
        return iter.nextCell();
    }
}
