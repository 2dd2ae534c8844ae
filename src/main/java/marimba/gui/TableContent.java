/*
 * Lays out, paints and hit-tests the body of a table whose parent is always cast to TableWidget,
 * reading rows, columns, padding and selection from it. layout() walks rows in display order
 * (getRowIndex), stacking them down from INSET, writing each row's pos and size and placing widget
 * cells inside their columns. paint() and findRow() read those pos and size values, so they
 * reflect the layout only after layout() has run. Widgets given to add(int, Widget) wait in
 * newWidgets until layout finds them in a row cell and adds them for real. Mouse-downs are mapped
 * through findCell to a display row and become select, deselect or action calls on the parent.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

import marimba.persist.PropertyList;

public class TableContent extends GroupWidget {
    /**
     * Margin in pixels above the first row and below the last; the selection highlight is also
     * inset by it on each side.
     */
    public static final int INSET = 3;
    /**
     * Total content height from the last layout(): bottom of the last row plus INSET.
     */
    protected int rowsHeight;

    // new added child widgets
    protected Hashtable newWidgets = new Hashtable();


    /**
     * When the parent has addRemoveWidgets set, each Widget value in the first min(columnCount,
     * data.size()) cells of every row is registered through add(Widget); rows are taken by stored
     * index here, not by display order.
     */
    public void setProperties(PropertyList p) {
        super.setProperties(p);
        
        if (parent != null) {
            TableWidget tw = (TableWidget) parent;
            if (tw.addRemoveWidgets) {
                for (int i = 0; i < tw.rowCount; i++) {
                    TableRow row = tw.getRow(i);
                    Vector v = row.data;
                    int cc = Math.min(tw.columnCount, v.size());
                    for (int c = 0; c < cc; c ++) {
                        Object o = v.elementAt(c);
                        if (o != null && o instanceof Widget) {
                            add((Widget) o);
                        }
                    }
                }
            }
        }
    }
    public void getChildProperties(PropertyList p) {
        // we do nothing here because user created cells should NOT be 
        // saved.
    }

    /**
     * Both are no-ops; cell placement happens only in layout().
     */
    public void validate() {}
    public void invalidate() {}

    /**
     * Defers the add: the widget is stored in newWidgets with its index n, replacing any earlier
     * index for the same widget, and reaches the real add only when layout() finds it in a row
     * cell.
     */
    public void add(int n, Widget w) {
        newWidgets.put(w, new Integer(n));
    }

    /**
     * Skips the deferral and adds straight through the superclass; layout() uses it to flush
     * pending widgets.
     */
    public void addReal(int n, Widget w) {
        super.add(n, w);
    }

    
    public int getRowsHeight() {
	return rowsHeight;
    }

    /**
     * Both measure with the parent table's font, not this widget's, so row height and text
     * baseline follow the table font; the parent must be a TableWidget.
     */
    protected int tableFontHeight() {
	return getFontMetrics(((TableWidget)parent).font).getHeight();
    }

    protected int tableFontAscent() {
	return getFontMetrics(((TableWidget)parent).font).getAscent();
    }

    //
    // =======================================================================
    // ========================== Layout ==========================
    // =======================================================================
    //
    
    public synchronized void layout() {
        // The inherited layout runs first, so the bounds set below for cell widgets are the ones
        // that remain; without a TableWidget parent nothing more is done.
        super.layout();

        TableWidget twParent = (TableWidget)parent;
        if (twParent == null)  return;

        int rowPadding = twParent.rowPadding;
        int colPadding = twParent.colPadding;

        int y = INSET;  

        for (int i=0; i<twParent.rowCount; i++) {
            // i is the display position and getRowIndex maps it to the stored row, so each pos
            // follows the current display order.
            TableRow row = twParent.getRow(twParent.getRowIndex(i));
            row.pos = y;

            int rowHeight = 0;
            Vector rowData = row.data;
            // Non-widget cells add nothing to the height here; paint() draws them as text.
            for (int j=0; j<twParent.columnCount && j<rowData.size(); j++) {
                Object item = rowData.elementAt(j);
                if (item != null && item instanceof Widget) {
                    TableColumn column = twParent.getColumn(j);
                    Widget cellWidget = (Widget)item;

                    // Row height is the tallest widget plus padding above and below, e.g. widget
                    // heights 18 and 22 with rowPadding 2 give 26.
                    int itemHeight = cellWidget.height + (rowPadding * 2);
                    rowHeight = Math.max(rowHeight, itemHeight);

                    int width = 0;
                    // sizeToCell stretches the widget to the column's inner width. Otherwise it
                    // keeps its own width, capped at the inner width and raised to 20 when the
                    // column can hold 20: with colPadding 2, a column of 100 and a widget 10 wide,
                    // min(10, 96)=10 is raised to 20 because 100 >= 24.
                    if (twParent.sizeToCell) {
                        width = column.size - (colPadding * 2);
                    } else {
                        width = Math.min(cellWidget.width, column.size - (colPadding * 2));
                        if (column.size >= 20 + (colPadding * 2)  &&  width < 20) {
                            width = 20;
                        }
                    }
                    // Height stays the widget's own; only x, y and width come from the table.
                    cellWidget.setBounds(column.pos + colPadding, y + rowPadding,
                                         width, cellWidget.height);

                    // take care of new widgets
                    if (newWidgets.containsKey(cellWidget)) {
                        addReal(((Integer)newWidgets.get(cellWidget)).intValue(),
                                cellWidget);
                    }
                }
            }

            // A row is never shorter than one line of table font plus padding, so text-only rows
            // still get height.
            rowHeight = Math.max(tableFontHeight() + rowPadding * 2, rowHeight);
            row.size = rowHeight;
            y += rowHeight;
        }
        // Pending widgets not found in any cell during this pass are dropped from newWidgets
        // without being added.
        newWidgets.clear();
	rowsHeight = y + INSET;
    }

    //
    // =======================================================================
    // ==================== Painting (implement paint()) ====================
    // =======================================================================
    //

    public void paint(Graphics g) {

        // Column lines go first, so selection fills and text are painted over them.
        paintColumnLines(g);
        
        TableWidget twParent = (TableWidget)parent;
        // Text drawing is skipped when nwidgets equals columnCount*rowCount, e.g. 12 for 3 columns
        // by 4 rows.
        if ((twParent != null) && (nwidgets != (twParent.columnCount * twParent.rowCount))) {
            g.setColor(twParent.foreground);

            // One clipped copy of the Graphics per column keeps long text from spilling into the
            // next column; every copy is disposed after the row loop.
            Graphics[] graphics = new Graphics[twParent.columnCount];
            for (int i=0; i<twParent.columnCount; i++) {
                TableColumn column = twParent.getColumn(i);
                Graphics gr = g.create();
                gr.clipRect(column.pos, -ty, column.size, -ty+height);
                graphics[i] = gr;
            }
            
            for (int i=0; i<twParent.rowCount; i++) {
                TableRow row = twParent.getRow(twParent.getRowIndex(i));

                int y = row.pos;
                // ty is the vertical translation; only rows overlapping the visible band from -ty
                // to -ty+height are painted.
                if (y >= -ty-row.size && y <= -ty+height) {
                    Vector rowData = row.data;

                    // Draws the highlight for a selected row directly on g and returns the colour
                    // for that row's text.
                    Color c = paintSelection(g, i, y);

                    for (int j=0; j<twParent.columnCount && j<rowData.size(); j++) {

                        TableColumn column = twParent.getColumn(j);
                        Object item = rowData.elementAt(j);

                        Graphics gr = graphics[j];
                        gr.setColor(c);
                        // Widget cells are passed as well, but paintItem draws nothing for them.
                        paintItem(gr, column, y, item);
                    }
                }
            }

            for (int i=0; i<twParent.columnCount; i++) {
                graphics[i].dispose();
            }
        }
    }

    /**
     * Draws a divider at the right edge of each column except the last, walking columns through
     * getColumnIndex. It skips dividers left of the visible area and returns at the first one past
     * its right edge, which relies on positions rising in display order.
     */
    protected void paintColumnLines(Graphics g) {
        TableWidget twParent = (TableWidget)parent;
        if (twParent.columnLine) {
            g.setColor(foreground.brighter());
            for (int i=0; i<twParent.columnCount-1; i++) {
		TableColumn column = twParent.getColumn(twParent.getColumnIndex(i));
                int x = column.pos + column.size;
                if (x > -tx) {
                    if (x > -tx + width) return;
                    Dash.drawFocusLine(g, x, -ty, x, -ty+height);
                }
            }
        }
    }
    

    /**
     * index is a display position and is mapped again through getRowIndex. Unselected rows draw
     * nothing and get foreground. When the table is disabled the fill uses the foreground and the
     * text the background, reversing the enabled colours.
     */
    public Color paintSelection(Graphics g, int index, int y) {
        Color textColor = foreground;

        TableWidget twParent = (TableWidget)parent;
        TableRow row = twParent.getRow(twParent.getRowIndex(index));
        
        if (twParent.rowIsSelected(row)) {
            if (!twParent.isDisabled()) {
                g.setColor(getSelBackground());
            } else {
                g.setColor(getForeground());
            }


            // Offsetting by -tx keeps the bar across the visible width whatever the horizontal
            // translation.
            g.fillRect(-tx+INSET,y, width - (2*INSET), row.size);

            if (twParent.hasFocus()) {
                // currentRowIndex holds a display position, as handleEvent sets it, so it is
                // compared with index directly.
                if (index == twParent.currentRowIndex) {
                    g.setColor(getSelFocusColor());
                    Dash.drawFocusRect(g, -tx+INSET,y, width - (2*INSET), row.size);
                }
            }

            if (!twParent.isDisabled())
                textColor = getSelForeground();
            else
                textColor = getBackground();
        }

        return textColor;
    }


    /**
     * Only non-widget values are drawn, as their toString() passed through getKey. x starts at the
     * column's inner left edge: for a column at 50 of size 100 with colPadding 2 and text 40 wide,
     * align 10 gives 52+(100-4-40)/2=80, align 12 gives 52+56=108, and any other value stays at
     * 52.
     */
    protected void paintItem(Graphics g, TableColumn column, int y, Object o) {
        TableWidget twParent = (TableWidget)parent;

        int colPadding = twParent.getColPadding();
        int rowPadding = twParent.getRowPadding();

        String itemString = null;
        if (o != null && !(o instanceof Widget))
            itemString = getKey(o.toString());

        if (itemString != null) {
            FontMetrics fm = getFontMetrics(font);
            int stringWidth = fm.stringWidth(itemString);
            int strx = column.pos + colPadding;
            switch (column.align) {
            case 10:
                // centered
                strx += (column.size - (2 * colPadding) - stringWidth) / 2;
                break;
            case 12:
                // right aligned
                strx += (column.size - (2 * colPadding) - stringWidth);
                break;
            default:
                // left aligned
                break;
            }
            // Width is measured with this widget's font, but the baseline is the table font's
            // ascent below the row top plus padding.
            g.drawString(itemString, strx, y + tableFontAscent() + rowPadding);
        }
    }


    //
    // =======================================================================
    // ========================== Mouse handling ==========================
    // =======================================================================
    //

    protected int findColumn(int x) {
        // Edges are strict, so an x exactly on a column boundary matches no column and yields -1;
        // columns are scanned in stored order.
        int column = -1;
        TableWidget twParent = (TableWidget)parent;
        for (int i=0; i<twParent.columnCount; i++) {
            TableColumn tc = twParent.getColumn(i);
            if (x > tc.pos && x < (tc.pos + tc.size)) {
                column = i;
                break;
            }
        }
        return column;
    }


    protected int findRow(int y) {
        TableWidget twParent = (TableWidget)parent;
        // Points above INSET or below the parent's contHeight are rejected before scanning.
        if (y < INSET || y > twParent.contHeight)
            return -1;

        int row = -1;

        for (int i=0; i<twParent.rowCount; i++) {
            // TableRow extends TableColumn, so the cast reads the pos and size that layout()
            // wrote. The returned value is the display position i, not the stored index.
            TableColumn tc = (TableColumn)twParent.getRow(twParent.getRowIndex(i));
            int rowPos = tc.pos;
            if (y > rowPos && y < (rowPos + tc.size)) {
                row = i;
                break;
            }
        }
        return row;
    }

    
    protected Cell findCell(int x, int y) {
        TableWidget twParent = (TableWidget)parent;
        // Bounds are checked against the parent's content size; the Cell holds the column index
        // and the display row.
        if (x < 0 || x > twParent.contWidth || y < 0 || y > twParent.contHeight)
            return null;

        int column = findColumn(x);
        if (column == -1) return null;

        int row = findRow(y);
        if (row == -1) return null;

        return new Cell(column, row);
    }


    public boolean handleEvent(Event e) {
        TableWidget twParent = (TableWidget)parent;
        switch (e.id) {
        case Event.MOUSE_DOWN:
            if (twParent.isDisabled()) {
                break;
            }
            
            boolean eventConsumed = false;
            // On a press over a child widget, selectOnWidget makes the row selectable and marks
            // the event consumed. Otherwise a child that wants focus keeps the click and no
            // selection happens, while a child without focus interest still selects its row.
            if (e.target != this && e.target instanceof Widget) {
                Widget w = (Widget)e.target;
                if(twParent.selectOnWidget)
                    eventConsumed = true;
                else if (w.focusInterest()) {
                    break;
                } else {
                    eventConsumed = true;
                }
            }

            Cell cell = findCell(e.x, e.y);
            if (cell != null) {
                // The table takes focus unless a consumed press landed on a child that wants
                // focus, so an editable child keeps it.
                if (!eventConsumed || !((Widget)e.target).focusInterest()) {
                    twParent.requestFocus();
                }

                int rowIndex = twParent.getRowIndex(cell.row);
                // An unselected row is added to the selection and becomes current, and a 701 event
                // carrying the display row is posted to the parent.
                if (! twParent.rowIsSelectedAt(rowIndex)) {
                    twParent.selectRowAt(rowIndex);    //adds to selection
                    twParent.currentRowIndex = cell.row;
                    // selection event
                    twParent.postEvent(new Event(twParent,
                                                 701, 
                                                 new Integer(cell.row)));
                } else if (e.clickCount > 1) {
                    // A repeated click on a selected row runs the parent's action only when the
                    // press did not land on a child widget.
                    if (!eventConsumed) {
                        twParent.action(cell.column, cell.row);
        	    }
                } else {
                    // A single click on a selected row deselects it and clears currentRowIndex
                    // unless selectMode is EXCLUSIVE. The 702 event is posted in both of those
                    // modes, and nothing happens in NONE mode.
                    if (twParent.selectMode != NONE) {
                        if (twParent.selectMode != EXCLUSIVE) {
                            twParent.deselectRowAt(rowIndex);  // removes from selection
                            twParent.currentRowIndex = -1; 
                        }
                        // deselection event
                        twParent.postEvent(new Event(twParent, 
                                                     702, 
                                                     new Integer(cell.row)));
                    }
                }
                repaint();
                return true;
            }

            break;
        case Event.MOUSE_UP:
            // Mouse-up is swallowed and never reaches the inherited handler.
            return true;
        default:
            break;
        }
        // Disabled presses, focus-keeping children, presses outside any cell and all other events
        // fall through to the inherited handler.
        return super.handleEvent(e);
    }

    /**
     * The event must lie inside a cell, because a null from findCell(int, int) is dereferenced.
     * The result is {column, display row}.
     */
    protected int[] findCell(Event e) {
        Cell cell = findCell(e.x, e.y);
        return new int[] {cell.column, cell.row};
    }   

    protected int findColumn(Event e) {
        return findColumn(e.x);
    }

    protected int findRow(Event e) {
        return findRow(e.y);
    }

}
