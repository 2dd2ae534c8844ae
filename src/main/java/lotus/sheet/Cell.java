/*
 * A spreadsheet cell with sheet, row and column indices and a reference-counted format descriptor.
 * The base versions report no value and save only the coordinates; subclasses override the value
 * queries, copy and save/read. Static helpers turn coordinates into letter-and-number text, with a
 * sheet prefix for sheets above 0.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Cell {

    public int sheet, row, column;

    FormatDescriptor fd;

    public Cell() {
    }
    
    public Cell(final int s, final int r, final int c) {
		    sheet = s;
		    row = r;
		    column = c;
    }
		    
    public Cell(final Cell prototype) {
	    sheet = prototype.sheet;
	    row = prototype.row;
	    column = prototype.column;
    }

    /**
     * Goes through setFormat(), so the shared descriptor's reference count goes up.
     */
    public Cell copy(final int s, final int r, final int c, final boolean clipBoardCopy) {
	    Cell cell = new Cell(s, r, c);
	    cell.setFormat( getFormat() );
	    return cell;
    }

    public void cellSave(final DataOutputStream dStream) throws IOException {
        dStream.writeInt(sheet);
        dStream.writeInt(row);
        dStream.writeInt(column);
    }

    public void cellRead(final DataInputStream dStream) throws IOException {
        sheet = dStream.readInt();
        row = dStream.readInt();
        column = dStream.readInt();
    }

    /**
     * Writes one letter for columns 0 to 25 and two letters above that, and returns the count.
     * Example: col 27 gives quotient 1 and remainder 1, so "AB"; col 26 gives "AA".
     */
    static int columnToChars( int col, final char []buf, int off ) {
        int quot;
        int rem;

        if ( col < 26 ) {
            buf[ off + 0 ] = sm_alphabet.charAt(col);
            return 1;
        }
        quot = col / 26;
        col -= 26 * quot;
        rem = col;
        buf[ off + 0 ] = sm_alphabet.charAt(quot - 1);
        buf[ off + 1 ] = sm_alphabet.charAt(rem);
        return 2;
    }

    static String cellCoordToString( final int sheet, int col, int row ) {
        char buf[] = new char[ 16 ];
        int len = cellCoordToChars( sheet, col, row, buf );
        return new String( buf, 0, len );
    }

    /**
     * Sheet 0 gets no prefix, and other sheets get letters and a colon, using the same scheme as
     * columns. Rows are shown 1-based. Example: sheet 1, col 2, row 9 gives "B:C10".
     */
    static int cellCoordToChars( final int sheet, int col, int row, final char []buf ) {
        int pos = 0;
        if (sheet > 0) {
            if (sheet > 25)
                buf[ pos++ ] = sm_alphabet.charAt(sheet / 26 - 1);
            buf[ pos++ ] = sm_alphabet.charAt(sheet % 26);
            buf[ pos++ ] = ':';
        }
        pos += columnToChars( col, buf, pos );
        // Row digits are written right to left into a 4 char field, then moved down.
        int dig = 0;
        for ( row++ ; row > 0; row /= 10 )
            {
                buf[pos + 4 - 1 - dig] = (char)((row % 10) + '0');
                dig++;
            }
        for (int i = 0; i < dig; i++, pos++)
            buf[pos] = buf[pos + 4 - dig];
        return pos;
    }

    public String toString() {
        return cellCoordToString(sheet, column, row);  
    }

    public boolean needsValuePaint() {
        return false;
    }

    public Object getValue() {
        return null;
    }

    public boolean hasNumberValue() {
        return false;
    }

    public double getNumberValue() {
        return 0;
    }

    /**
     * True only for a cell with no number value whose value is a String.
     */
    public final boolean isLabelCell() {
        if (hasNumberValue())
            return false;
        return (getValue() instanceof String);
    }

    /**
     * Compares coordinates only, ignoring the format and any value.
     */
    public boolean equals( final Cell other ) {
        if (sheet == other.sheet && row == other.row && column == other.column)
            return true;
        return false;
    }

    // Format Descriptor specific methods
    
    public FormatDescriptor getFormat() {
        return fd;
    }
    
    /**
     * Set the FormatDescriptor for this cell.  If we are setting
     * to same FormatDescriptor that's already set, return false.
     * Otherwise returns true only when the previous descriptor's
     * reference count dropped to zero.
     */
    public boolean setFormat( final FormatDescriptor fd ) {
        if (this.fd == fd)
            return false;
        // -1 stands for no previous descriptor, so a first assignment returns false.
        int fdOldRefCount = -1;
        if (this.fd != null)
            fdOldRefCount = this.fd.release();
        fd.addRef();
        this.fd = fd;
        if (fdOldRefCount != 0)
            return false;
        return true;
    }

    /**
     * Does nothing for a plain cell; subclasses can override it.
     */
    void postCreateFixup( final CellArray ca, final boolean clipBoardCopy ) {

    }
    
    private static final String sm_alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
}
