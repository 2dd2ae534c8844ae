/*
 * Keeps per-row and per-column page break flags for a sheet, one boolean array per dimension that
 * grows on demand, and saves or loads them through data streams. The public getters and setters
 * all route through getPageBreakAt and setPageBreakAt, which treat any index past an array's end
 * as no break. persist and read must run in the same order, rows then columns. Each array is
 * written only up to its last set flag. Page breaks inside a range can also be turned into border
 * descriptors for drawing.
 */
package lotus.sheet;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Stack;

// This class is
// 1) Used to hold the print settings
// 2) Used to read and write the print settings to some persistent store
//    i.e. could be a file, stream or in memory.

class PrintSettings {
    boolean getPageBreakAtRow ( int row ) {
        return ( getPageBreakAt ( ROW_INDEX, row ) );
    }

    boolean getPageBreakAtColumn ( int col ) {
        return ( getPageBreakAt ( COLUMN_INDEX, col ) );
    }

    void setPageBreakAtRow ( int index, boolean pageBreak ) {
        setPageBreakAt ( ROW_INDEX, index, pageBreak );
    }

    void setPageBreakAtColumn ( int index, boolean pageBreak ) {
        setPageBreakAt ( COLUMN_INDEX, index, pageBreak );
    }

    /**
     * Returns the stored row array itself, not a copy; its length follows the highest index ever
     * set or read, so entries past its end count as no break.
     */
    boolean[] getRowPageBreaks () {
        return ( m_pageBreakData [ ROW_INDEX ] );
    }

    boolean[] getColumnPageBreaks () {
        return ( m_pageBreakData [ COLUMN_INDEX ] );
    }

    /**
     * For every row in the range that has a break, pushes a one-row range spanning the range's
     * columns, then does the same for columns with one-column ranges. The same Range object goes
     * onto both stacks, so matching entries of descriptorStack and rangeStack pair up. Row entries
     * are pushed before column entries.
     */
    void getIntersectingPageBreakBorderDescriptors ( Range range,
                                                     Stack descriptorStack,
                                                     Stack rangeStack ) {
        for ( int i = range.TopLeft.row; i <= range.BottomRight.row; i++ ) {
            if ( getPageBreakAtRow ( i ) ) {
                Range newRange = new Range ( (byte)0,
                                             i, range.TopLeft.column,
                                             (byte)0,
                                             i, range.BottomRight.column );
                descriptorStack.push
                    ( new BorderDescriptor ( newRange, (byte)7, (byte)1,
                                             Color.black ) );
                rangeStack.push ( newRange );
            }
        }
        for ( int i = range.TopLeft.column; i <= range.BottomRight.column; i++ ) {
            if ( getPageBreakAtColumn ( i ) ) {
                Range newRange = new Range ( (byte)0,
                                             range.TopLeft.row, i,
                                             (byte)0,
                                             range.BottomRight.row, i );
                descriptorStack.push
                    ( new BorderDescriptor ( newRange, (byte)5, (byte)1,
                                             Color.black ) );
                rangeStack.push ( newRange );
            }
        }
    }

    /**
     * Clears the break flags for every row (horizontal true) or column in the range. Later indices
     * are not shifted down, and clearing an index past the array's end still grows the array to
     * that index plus one.
     */
    public void deleteRowsOrCols( Range range, boolean horizontal ) // delete either rows or cols
    {
        int dimension_start;
        int dimension_end;
        if( horizontal ) {
            dimension_start = range.TopLeft.row;
            dimension_end = range.BottomRight.row;
        } else {
            dimension_start = range.TopLeft.column;
            dimension_end = range.BottomRight.column;
        }
        for(int i=dimension_start; i<=dimension_end; i++) {
            setPageBreakAt( horizontal ? ROW_INDEX : COLUMN_INDEX, i, false );
        }
    }

    void persist ( DataOutputStream out ) throws IOException {
        // Row page breaks
        writePageBreaks ( out, m_pageBreakData [ ROW_INDEX ] );

        // Column page breaks
        writePageBreaks ( out, m_pageBreakData [ COLUMN_INDEX ] );
    }

    void read ( DataInputStream in ) throws IOException {
        // Row page breaks
        m_pageBreakData [ ROW_INDEX ] = readPageBreaks ( in );

        // Column page breaks
        m_pageBreakData [ COLUMN_INDEX ] = readPageBreaks ( in );
    }

    /**
     * Writes only up to the last true flag: for {false, true, false, false} it writes count 2,
     * then false and true. An array with no breaks writes count 0 and nothing else.
     */
    private void writePageBreaks ( DataOutputStream out,
                                   boolean[] pageBreaks )
        throws IOException {
        int numPageBreaks = 0;
        for ( int i = pageBreaks.length-1; i >= 0; i-- ) {
            if ( pageBreaks [ i ] ) {
                numPageBreaks = i+1;
                break;
            }
        }
        out.writeInt ( numPageBreaks );
        for ( int i = 0; i < numPageBreaks; i++ ) {
            out.writeBoolean ( pageBreaks [ i ] );
        }
    }

    /**
     * Rejects a negative count and Integer.MAX_VALUE, whose count plus one would not fit an int
     * array length. The array starts at most 1025 long and doubles as entries arrive, so memory
     * follows the entries actually read rather than the count alone; for a count of 3000 it grows
     * 1025, 2050, 3001. The result is always count plus one long, with a false last slot.
     */
    private boolean[] readPageBreaks ( DataInputStream in ) throws IOException {
        int numPageBreaks = in.readInt ();
        if ( numPageBreaks < 0 || numPageBreaks == Integer.MAX_VALUE ) {
            throw new IOException ( "Invalid page break count: " + numPageBreaks );
        }
        // The array grows as the entries are read, up to numPageBreaks + 1
        boolean[] pageBreaks = new boolean [ Math.min ( numPageBreaks, 1024 ) + 1 ]; // Avoid range checking
        for ( int i = 0; i < numPageBreaks; i++ ) {
            if ( i >= pageBreaks.length - 1 ) {
                int newLength = (int) Math.min ( (long) numPageBreaks + 1,
                                                 (long) pageBreaks.length * 2 );
                boolean[] newData = new boolean [ newLength ];
                System.arraycopy ( pageBreaks, 0, newData, 0, pageBreaks.length );
                pageBreaks = newData;
            }
            pageBreaks [ i ] = in.readBoolean ();
        }
        return ( pageBreaks );
    }

    /**
     * Indices at or past the array's end read as false without growing the array.
     */
    private boolean getPageBreakAt ( int dim, int index ) {
        if ( index >= m_pageBreakData [ dim ].length ) {
            return ( false );
        }
        return ( m_pageBreakData [ dim ] [ index ] );
    }

    /**
     * Grows the array to exactly index plus one, copying the old flags, before storing; the new
     * slots default to false.
     */
    private void setPageBreakAt ( int dim, int index, boolean value ) {
        if ( index >= m_pageBreakData [ dim ].length ) {
            boolean[] newData = new boolean [ index+1 ];
            System.arraycopy ( m_pageBreakData [ dim ], 0, newData, 0, m_pageBreakData [ dim ].length );
            m_pageBreakData [ dim ] = newData;
        }
        m_pageBreakData [ dim ] [ index ] = value;
    }

    /**
     * Indexed by ROW_INDEX or COLUMN_INDEX; each dimension starts as a single false flag.
     */
    private boolean[][] m_pageBreakData = new boolean [ N_DIMENSIONS ] [ 1 ];

    // Dimensions:
    private static final int ROW_INDEX = 0;
    private static final int COLUMN_INDEX = 1;
    private static final int N_DIMENSIONS = 2;
}
