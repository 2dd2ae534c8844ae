/*
 * Marks, in a table indexed 0 to 8191, each row that holds a cell inside limitRange. nextRow(i)
 * then returns the first marked row at or after i, or -1.
 */
package lotus.sheet;

final class RowIter
{
    private boolean[] m_RowData;

    RowIter(CellArray cellarray, Range limitRange)
    {
        this.m_RowData = new boolean[8192];
        CellIter cellIter = new CellIter(cellarray, limitRange, 1);
        Cell cell;
        while ((cell = cellIter.nextCell()) != null)
        {
            this.m_RowData[cell.row] = true;
        }

    }

    int nextRow(int i)
    {
        while (i <= 8191) {
            if (this.m_RowData[i])
                return i;
            i++;
        }

        return -1;
    }
}
