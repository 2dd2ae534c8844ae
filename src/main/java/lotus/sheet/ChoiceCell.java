/*
 * A cell showing an AWT Choice whose items come from the label cells of a source range.
 * initChoiceCell() must run to fill the list. A copy gets an empty Choice and a cloned range, so
 * it needs the same call.
 */
package lotus.sheet;

import java.awt.Choice;

class ChoiceCell extends ComponentCell {
    Range theRange;

    public ChoiceCell() {
        super();
        setComponent( new Choice() );
        theRange = new Range();
    }

    public ChoiceCell( final int s, final int r, final int c, final Choice choice, final Range range ) {
        super( s, r, c, choice );
        theRange = range;
    }

    public String contentAsString( final CellArray array, final StyleManager styles ) {
        if (theComponent instanceof Choice)
            return ((Choice)theComponent).getSelectedItem();
        else
            return null;
    }

    /**
     * Rescans the range from its start, adding each label cell's text and skipping other cells.
     * Items are appended, so repeated calls add duplicates. Returns false only when there is no
     * range.
     */
    public boolean initChoiceCell( final CellArray array ) {
        if (theRange == null)
            return false;
        theRange.RangeScanReset();
        Cell c;
        do {
            c = theRange.RangeScan();
            if (c == null)
                break;
            Cell realCell = array.GetCell( c.sheet, c.row, c.column );
            if (realCell instanceof LabelCell)
            {
                String s = ((LabelCell)realCell).label;
                ((Choice)theComponent).addItem(new String(s));
            }
        } while (c != null);

        return true;
        }

    public Cell copy(final int sheet, final int row, final int col, final boolean clipBoardCopy) {
        Choice choice = new Choice();
        Range range = (Range)theRange.clone();
        return new ChoiceCell(sheet, row, col, choice, range);
    }

}
