package marimba.gui;

import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

import marimba.io.FastInputStream;
import marimba.io.FastOutputStream;
import marimba.persist.Options;
import marimba.persist.PropertyList;
import marimba.util.QuickSort;

/**
 *   Displays and organizes <i>columnCount</i> * <i>rowCount</i> data fields.
 *   <p>
 * <h4>Setup</h4>
 * Columns are created by calling the
 * {@link #addColumn(String,int) addColumn} or {@link #insertColumnAt(String,int,int) insertColumnAt}
 * methods and are removed by calling {@link #removeColumnAt(int) removeColumnAt}.
 * {@link #switchColumns(int,int) switchColumns} and {@link #moveColumn(int,int) moveColumn}
 * switch/move columns at the specified column indexes. A TableWidget is intially empty and
 * it is left up to the integrator to setup the desired columns.
 * <p>
 * Rows are created by calling the
 * {@link #addRow(TableRow) addRow}/{@link #addRow(Vector) <code>addRow</code>}
 * or the
 * {@link #insertRowAt(TableRow,int) insertRowAt}/{@link #insertRowAt(Vector,int) <code>insertRowAt</code>} methods. The
 * rows can also be set directly via the {@link #setRows(marimba.gui.TableRow[]) setRows} methods.
 * <p>
 * Both rows and columns indices in this widget are <em>non-negative</em> and start
 * at <b>0</b>
 * For example, to specify the current row or column index, to change the
 * column width, and to specify the row/column for a getcell/setcell operation,
 * you must use indices which are >= 0.
 * <h4>Row/Column Life-cycle</h4>
 * When you call the {@link #addRow(java.util.Vector) addRow}/{@link #insertRowAt(java.util.Vector,int)
 * insertRowAt} methods, the widget will create the appropriate
 * TableRow object and use that to represent the row of data.
 * Therefore the life of that row is terminated when you call {@link #removeRow(marimba.gui.TableRow) removeRow},
 * {@link #removeRowAt(int) removeRowAt}, {@link #removeAllRows() removeAllRows}.
 */

public
class TableWidget extends ScrollingContainerWidget {

    /**
     * This is the default font that the table widget uses to
     * display the column headers.
     */
    static final Font defaultHdrFont = new Font("Dialog", Font.PLAIN, 10);

    /**
     * Holds the set of possible settings for the headerStyle syntax.
     */
    protected static Options headerStyleOptions = new Options();
    public static Options getHeaderStyleOptions() {
    	return headerStyleOptions;
    }

    /**
     * Holds the set of possible settings for the sortMode syntax.
     */
    protected static Options sortModeOptions;
    public static Options getSortModeOptions() {
    	return sortModeOptions;
    }

    /**
     * Holds the set of possible settings for the setSelectMode syntax.
     */
    protected static Options selectModeOptions;
    public static Options getSelectModeOptions() {
    	return selectModeOptions;
    }

    /**
     * How does the table respond to being clicked on its headers?
     * One of the values in sortModeOptions.
     */
    public int sortMode = BOTH;
    /**
     * If clicking on a column header causes a sort on this column, does the next click on the
     * column header unsort the column?
     */
    public boolean unsort = true;
    /**
     * If clicking on a column header causes a sort on this column, does a symbol
     * appear on the column on which a sort has been done?
     */
    public boolean sortSymbol = true;
    /**
     * Font in which headers will be displayed.
     */
    public Font hdrFont = defaultHdrFont;

    /**
     * can rows be selected singly, singly or multiply, or not at all
     */
    public int selectMode = EXCLUSIVE;

    /**
     * Permit column drag?
     */
    public boolean columnDrag = true;
    /**
     * Are column separators drawn?
     */
    public boolean columnLine = false;
    /**
     * Permit column resize drag?
     */
    public boolean columnResize = true;
    /**
     * How are column headers displayed? One of the values in headerStyleOptions.
     */
    public int headerStyle = RAISED;

    /**
     * Should header area fill with the background color?
     */
    public boolean fillHeaders = false;

    public boolean sizeToCell = false;

    /**
     * The top and bottom padding (in pixels) for each row
     * in the table.
     */
    public int rowPadding = 4;
    /**
     * The white space between columns in each row, in pixels.
     */
    public int colPadding = 4;

    /**
     * What is the current row index?
     * <p>
     * The current row index is initially -1.
     */
    public int currentRowIndex = -1;

    /**
     * Columns and rows are kept in two orders. columns[] and rows[] hold them by index, which is
     * also the order of the cells in each row's data Vector. columnMap and rowMap map a display
     * position to that index, and each TableColumn or TableRow keeps its own display position in
     * displayIndex. Sorting, moving and switching rewrite only the maps, displayIndex and pos; the
     * arrays stay in index order. selectedRows holds row indexes, while currentRowIndex is a
     * display position.
     */
    protected TableColumn columns[] = new TableColumn[4];
    protected TableRow rows[]       = new TableRow[4];
    protected int selectedRows[]    = new int[0];

    /**
     * column index corresponding to the specified column position
     */
    protected int columnMap[] = new int[4];

    /**
     * row index corresponding to the specified row position
     */
    protected int rowMap[] = new int[4];

    protected int rowCount;
    protected int columnCount;

    /**
     * 9 means no active sort direction; otherwise it is 49 or 50, as in sortModeOptions.
     */
    protected int sortMethod = NONE;

    /**
     * The columnPosition of the column which we are sorting on.
     */
    protected int sortIndex = -1;

    boolean selectOnWidget;


    /**
     * The header pressed by the mouse: a positive value is the display
     * position of the pressed column plus one, a negative value marks a
     * column border being resized, zero means nothing is pressed.
     */
    int downButton;

    /**
     * The column index to which to move a dragged column.
     * A value of -1 means the drag has returned to original column.
     */
    int moveColumn = -1;

    /**
     * True while the pressed header is still under the pointer. It is then drawn sunken, and a
     * release acts on it.
     */
    boolean down = false;


    /**
     * The last pointer x during a border drag. Each drag step resizes by the difference from it.
     */
    int oldX;


    /**
     * should this widget manage the removing, adding of the widgets
     * that the caller supplies
     * <p>
     * The default is true which means that when the caller does an
     * addRow and a widget is found in the row data, this widget
     * will be added to the content, and if the caller does a removeRow,
     * this widget will remove the widget from the content.
     * <p>
     * If the caller wants to manage the widgets by itself, then this
     * flag must be set to false.
     */
    boolean addRemoveWidgets = true;

    ////////////////////
    // Constructor(s):
    ////////////////////

    public
    TableWidget() {
        horzmode = OPTIONAL;
        vertmode = OPTIONAL;
    }


    /////////////////////
    // Property Methods:
    /////////////////////

    public
    void getProperties(PropertyList proplist) {
        super.getProperties(proplist);

        proplist.setFont("hdrfont", hdrFont, defaultHdrFont);
        proplist.setBoolean("fillHeaders", fillHeaders, false);
        proplist.setOption("headerStyle", headerStyleOptions, headerStyle, RAISED);
        proplist.setOption("selectMode", selectModeOptions, selectMode, EXCLUSIVE);
        proplist.setBoolean("selectOnWidget", selectOnWidget, false);
        proplist.setObjectArray("rowArray", rowCount, rows);
        proplist.setObjectArray("columnArray", columnCount, columns);
        // Each map is written as a run of ints, one per column or row, for setProperties to read
        // back in the same order.
        FastOutputStream temp = new FastOutputStream();
        for (int i = 0; i < columnCount; i++)
            temp.writeInt(columnMap[i]);
        proplist.setByteArray("columnMap", temp.getByteArray(), null);
        temp = new FastOutputStream();
        for (int i = 0; i < rowCount; i++)
            temp.writeInt(rowMap[i]);
        proplist.setByteArray("rowMap", temp.getByteArray(), null);

        proplist.setString("columns", getColumnHeaders(), "");
        proplist.setBoolean("columnDrag", columnDrag, true);
        proplist.setBoolean("columnLine", columnLine, false);
        proplist.setBoolean("columnResize", columnResize, true);
        proplist.setInteger("rowPadding", rowPadding, 4);
        proplist.setInteger("colPadding", colPadding, 4);
        proplist.setBoolean("sizeToCell", sizeToCell, false);
        proplist.setOption("sortMode", sortModeOptions, sortMode, BOTH);
        proplist.setBoolean("unsort", unsort, true);
        proplist.setBoolean("sortSymbol", sortSymbol, true);
    }


    /* (non-Javadoc)
     * @see marimba.gui.Widget#setProperties(marimba.persist.PropertyList)
     */
    public void setProperties(PropertyList proplist) {
        super.setProperties(proplist);

        hdrFont = proplist.getFont("hdrfont", defaultHdrFont);
        fillHeaders = proplist.getBoolean("fillHeaders", false);
        headerStyle = proplist.getOption("headerStyle", headerStyleOptions, RAISED);
        // Older saves keep the style under "colHeaders". It is used only when "headerStyle" is at
        // its default of 4.
        int oldColHeaders = proplist.getOption("colHeaders", headerStyleOptions, RAISED);
        if (headerStyle == RAISED && oldColHeaders != RAISED)
            headerStyle = oldColHeaders;
        // colHeaders and oldHeaderStyle are set equal to headerStyle so updateHeaderStyle finds
        // nothing to reconcile.
        colHeaders = headerStyle;
        oldHeaderStyle = headerStyle;

        Object obj[] = proplist.getObjectArray("rowArray", new TableRow[0]);
        rows = new TableRow[obj.length];
        rowCount = obj.length;
        System.arraycopy(obj, 0, rows, 0, obj.length);
        obj = proplist.getObjectArray("columnArray", new TableColumn[0]);
        columns = new TableColumn[obj.length];
        columnCount = obj.length;
        System.arraycopy(obj, 0, columns, 0, obj.length);
        columnMap = new int[columnCount];
        byte map[] = proplist.getByteArray("columnMap", null);
        // The maps hold one int per entry, as written by getProperties. The loops read exactly as
        // many as the restored arrays have.
        FastInputStream temp = new FastInputStream(map);
        for (int i = 0; i < columnCount; i++)
            columnMap[i] = temp.readInt();
        rowMap = new int[rowCount];
        map = proplist.getByteArray("rowMap", null);
        temp = new FastInputStream(map);
        for (int i = 0; i < rowCount; i++)
            rowMap[i] = temp.readInt();

        // add the widgets found in the restored rows to the content
        //
        if (addRemoveWidgets) {
            for (int i = 0; i < rowCount; i++) {
                Vector row = rows[i].data;

                // only the cells that lie within the existing columns
                //
                int cols = Math.min(columnCount, row.size());

                for (int j = 0; j < cols; j++) {
                    Object widget = row.elementAt(j);
                    if ((widget != null) && (widget instanceof Widget)) {
                        content.add((Widget) widget);
                    }
                }
            }
        }

        // A saved "exclusive" of false means multiple selection (56) and takes precedence over
        // "selectMode".
        if (!proplist.getBoolean("exclusive", true))
            setSelectMode(MULTIPLE);
        else
            setSelectMode(proplist.getOption("selectMode", selectModeOptions, EXCLUSIVE));

        selectOnWidget = proplist.getBoolean("selectOnWidget", false);

        // This runs after the columns are restored, so it relabels and resizes them by index
        // rather than building them anew.
        setColumnHeaders(proplist.getString("columns", ""));

        columnDrag = proplist.getBoolean("columnDrag", true);
        columnLine = proplist.getBoolean("columnLine", false);
        columnResize = proplist.getBoolean("columnResize", true);
        rowPadding = proplist.getInteger("rowPadding", 4);
        colPadding = proplist.getInteger("colPadding", 4);
        sizeToCell = proplist.getBoolean("sizeToCell", false);
        setSortMode(proplist.getOption("sortMode", sortModeOptions, BOTH));
        unsort = proplist.getBoolean("unsort", true);
        sortSymbol = proplist.getBoolean("sortSymbol", true);

        // A table with rows comes back with row 0 selected and current.
        if (rowCount > 0) {
            selectRowAt(0);
            currentRowIndex = 0;
        }

        invalidate();
        repaint();
        content.repaint();
    }


    //////////////////
    // Public Methods:
    //////////////////

    public
    String getColumnHeaders() {
        FontMetrics fm = getFontMetrics(hdrFont);
        StringBuffer colHeaders = new StringBuffer();
        int columns = getColumnCount();
        for (int i = 0; i < columns; i++) {
            if (i > 0)
                colHeaders.append(',');
            TableColumn tableCol = getColumn(i);
            // The width is written only when it differs from the label width plus 10, which is the
            // default setColumnHeaders would compute. Example: "Age" sized 100 is written as
            // "Age/100".
            int minimumColumnWidth = fm.stringWidth(tableCol.label) + 2*5;
            String colHeader = new String(tableCol.label);
            // Slashes in a label are doubled so they are not read back as the width separator. The
            // search resumes after the inserted pair, so "P/L" becomes "P//L".
            int slash = colHeader.indexOf("/", 0);
            while (slash >= 0) {
               StringBuffer sbd = new StringBuffer();
               sbd.append(colHeader.substring(0, slash));
               sbd.append("//");
               sbd.append(colHeader.substring(slash + 1, colHeader.length()));
               colHeader = sbd.toString();
               slash = colHeader.indexOf("/", slash + 2);
            }
            colHeaders.append(colHeader);
            if (tableCol.size != minimumColumnWidth) {
                colHeaders.append('/');
                colHeaders.append(tableCol.size);
            }
        }
        return colHeaders.toString();
    }

    /**
     * This is the preferred method of adding columns to a table.
     * <p>
     * The value of <code>headers</code> is a comma-separated list of column headers,
     * where each header can have an optional column size modifier appended to it, separated by
     * a forward slash:
     * i.e. "Name,Age/100,Department" is OK. The default size
     * of the "Name" column is the width of the column header plus 10 pixels, the
     * "Age" column is 100 pixels wide, and the "Department" column is sized according to its
     * width + 10 (pixels).
     * <p>
     * To create a header with a '/' in it, you must use the forward slash twice. For
     * example: "P//L Savings/100,Account No." is valid. The forward slash in "P//L"
     * will become a single forward slash in the header - i.e. "P/L".
     * <p>
     * This method is OK to call on a table that already has columns - i.e.: you can use it to
     * define new column headers, or to re-define existing ones.
     * <p>
     * If the string contains fewer commas than there are columns, then the tail of the
     * column list will be truncated. An empty string removes all columns.
     * @see #addColumn()
     * @see #insertColumnAt(String,int)
     * @see #addColumn(java.lang.String)
     * @see marimba.gui.TableWidget#setProperties(marimba.persist.PropertyList)
     * @see marimba.gui.TableWidget#getProperties(marimba.persist.PropertyList)
     */
    public synchronized
    void setColumnHeaders(String headers) {
        if (headers == null) {
            paramError("setColumnHeaders(String)", "null string specified");
            return;
        }
        if (headers.length() > 0) {
            FontMetrics fm = getFontMetrics(hdrFont);
            // StringTokenizer skips empty tokens, so ",," adds no column, and a label cannot
            // contain a comma.
            StringTokenizer tok = new StringTokenizer(headers, ",");
            int i = 0;
            while (tok.hasMoreTokens()) {
                // Headers are matched to columns by index, not by display position. Existing
                // columns are relabelled and resized, and missing ones are added.
                TableColumn tableCol = (i < columnCount) ? getColumn(i) : null;
                String headerString = tok.nextToken();
                String token = headerString;
                int minimumColumnWidth = 0;
                // position just past the last unescaped slash
                int from = 0;
                // Each "//" becomes one '/', and the width separator is searched for only after
                // the last one collapsed. Example: "P//L Savings/100" becomes "P/L Savings/100";
                // from is 2, and the separator at 11 gives label "P/L Savings" and width 100.
                int ind = headerString.indexOf("//", from);
                while (ind >= 0) {
                    StringBuffer sbd = new StringBuffer();
                    sbd.append(headerString.substring(0, ind));
                    sbd.append('/');
                    sbd.append(headerString.substring(ind + 2, headerString.length()));
                    headerString = sbd.toString();
                    token = headerString;
                    from = ind + 1;
                    ind = headerString.indexOf("//", from);
                }
                minimumColumnWidth = fm.stringWidth(token) + 2*5;
                ind = headerString.indexOf('/', from);
                if (ind >= 0) {
                    String colWidthStr = headerString.substring(ind+1);
                    if (colWidthStr.length() > 0) {
                        try {
                            minimumColumnWidth = Integer.parseInt(colWidthStr);
                        } catch (NumberFormatException ex) {
                            // A width that is not a number, or an empty one after the slash, falls
                            // back to the label width plus 10.
                            minimumColumnWidth = 2*5  + fm.stringWidth(headerString.substring(0, ind));
                        }
                    } else {
                        minimumColumnWidth = 2*5 + fm.stringWidth(headerString.substring(0, ind));
                    }
                    headerString = headerString.substring(0, ind);
                }
                if (tableCol != null) {
                    tableCol.label = headerString;
                    // The width is applied as a difference and is at least 1 here; setColumnWidth
                    // then raises it to at least 2.
                    changeColumnWidth(i, Math.max(1, minimumColumnWidth) - tableCol.size);
                } else {
                    addColumn(headerString, minimumColumnWidth);
                }
                i++;
            }
            // Surplus columns are removed from the highest index down, so the indexes still to be
            // removed do not shift.
            for (int j = columnCount - 1; j >= i; j--)
                removeColumnAt(j);
            invalidate();
            repaint();
            content.repaint();
        } else {
            removeAllColumns();
        }
    }

    //////////////////////
    // Construction Hooks
    //////////////////////

    protected
    Widget newContent() {
        GroupWidget c = new TableContent();
        c.lineMode = 5;
        return c;
    }

    protected
    ScrollbarWidget newScrollbar(int orientation) {
        ScrollbarWidget w = super.newScrollbar(orientation);
        w.setFilled((fillMode == SCROLLBAR) || (fillMode == FILLED));
        return w;
    }

    ////////////////////////
    // ValueWidget Interface
    ////////////////////////

    /**
     * @return The first selected row or -1 if no rows are selected.
     */
    public int getIntegerValue() {
    	Vector sel = getSelectedRows();
    	if ((sel != null) && (sel.size() > 0))
    		return getRowIndex(((TableRow)getSelectedRows().firstElement()).displayIndex);
    	else
    		return -1;
    }
    /**
     * @return The first selected row as an Integer, -1 if no rows are selected.
     */
    public Object getValue() {
    	return new Integer(getIntegerValue());
    }

    /**
     * Numbers and numeric strings are row indexes, and a non-numeric string throws
     * NumberFormatException. null clears the selection, and other types are ignored.
     */
    public void setValue(Object o) {
    	if (o instanceof Number)
    		setValue(((Number)o).intValue());
    	else if (o instanceof String)
    		setValue(Integer.parseInt((String)o));
    	else if (o instanceof TableRow)
    		selectRow((TableRow)o);
        else if (o == null)
            deselectAllRows();
    }

    public void setValue(int i) {
    	selectRowAt(i);
    }


    ///////////////////
    // Utility Methods:
    ///////////////////

    public
    int getSortMode() {
        return sortMode;
    }

    public
    void setSortMode(int s) {
        if (sortMode != s) {
            sortMode = s;
            // Only the direction is forgotten, so the next header click starts as if unsorted. The
            // rows keep their order, and sortIndex is unchanged.
            sortMethod = NONE;
        }
    }

    public
    boolean getUnsort() {
        return unsort;
    }

    public
    void setUnsort(boolean u) {
        unsort = u;
    }

    public
    boolean getSortSymbol() {
        return sortSymbol;
    }

    public
    void setSortSymbol(boolean s) {
        if (sortSymbol != s) {
            sortSymbol = s;
            repaint();
        }
    }

    public
    int getSelectMode() {
        return selectMode;
    }

    public
    void setSelectMode(int s) {
        if (selectMode != s) {
            selectMode = s;
            // Switching to none clears the selection. Switching to exclusive makes the current row
            // the only selected one. Multiple keeps the selection as it is.
            switch (s) {
            case NONE:
                deselectAllRows();
                break;
            case EXCLUSIVE:
                if (currentRowIndex >= 0)
                    selectRowAt(getRowIndex(currentRowIndex));
                break;
            }
        }
    }

    public
    Font getHdrFont() {
        return hdrFont;
    }

    public
    void setHdrFont(Font f) {
        if ((f != null) && (!f.equals(hdrFont))) {
            hdrFont = f;
            invalidate();
            repaint();
        }
    }

    public
    boolean getColumnDrag() {
        return columnDrag;
    }

    public
    void setColumnDrag(boolean b) {
        columnDrag = b;
    }

    public
    boolean getColumnLine() {
        return columnLine;
    }

    public
    void setColumnLine(boolean b) {
        if (columnLine != b) {
            columnLine = b;
            content.repaint();
        }
    }

    public
    boolean getColumnResize() {
        return columnResize;
    }

    public
    void setColumnResize(boolean b) {
        columnResize = b;
    }

    public
    int getHeaderStyle() {
    	updateHeaderStyle();
        return headerStyle;
    }

    public
    void setHeaderStyle(int s) {
        if (s != headerStyle) {
            headerStyle = s;
            layout();
        }
    }

    public
    boolean getFillHeaders() {
        return fillHeaders;
    }

    public
    void setFillHeaders(boolean f) {
        if (fillHeaders != f) {
            fillHeaders = f;
            repaint();
        }
    }

    public
    boolean getSizeToCell() {
        return sizeToCell;
    }

    public
    void setSizeToCell(boolean s) {
        if (sizeToCell != s) {
            sizeToCell = s;
            layout();
        }
    }

    public
    boolean getSelectOnWidget() {
        return selectOnWidget;
    }

    public
    void setSelectOnWidget(boolean s) {
        selectOnWidget = s;
    }

    public
    int getColumnCount() {
        return columnCount;
    }

    public
    int getRowCount() {
        return rowCount;
    }

    public
    int getRowPadding() {
        return rowPadding;
    }

    public
    void setRowPadding(int pad) {
        int npad = Math.max(0, pad);
        if (npad != rowPadding) {
            rowPadding = npad;
            invalidate();
            repaint();
            content.repaint();
        }
    }

    public
    int getColPadding() {
        return colPadding;
    }

    public
    void setColPadding(int pad) {
        int npad = Math.max(0, pad);
        if (npad != colPadding) {
            colPadding = npad;
            invalidate();
            repaint();
            content.repaint();
        }
    }

    /**
     * Sets the size of the column at <code>pos</code> to <code>w</code>.
     *
     * @param pos The index of the TableColumn to be sized. pos starts
     * 		from zero, 0, 1, 2, ...
     * @param w The new width in pixels of the specified column.
     * @see #getColumn(int)
     */
    public
    void setColumnWidth(int pos, int w) {
        if ((pos < columnCount) && (pos >= 0)) {
            // Widths below 2 are raised to 2.
            w = Math.max(2, w);
            TableColumn column = getColumn(pos);
            int diff = column.size - w;
            if (diff != 0) {
                column.size = w;
                // Columns displayed after this one move by the change. Example: 50 to 80 gives
                // diff -30, so each later pos grows by 30.
                for (int i = column.displayIndex + 1; i < columnCount; i++)
                    getColumn(getColumnIndex(i)).pos -= diff;
                invalidate();
                repaint();
            }
        } else {
            paramError("setColumnWidth(int,int)", "no column at position " + pos);
        }
    }

    public
    void changeColumnWidth(int pos, int diff) {
        if ((pos < columnCount) && (pos >= 0)) {
            int w = getColumn(pos).size;
            setColumnWidth(pos, w + diff);
        } else {
            paramError("changeColumnWidth(int,int)", pos + " and " + diff);
        }
    }

    /**
     * Returns the column at position <code>pos</code>.
     *
     * @param pos The position of the column to be returned (starting from 0).
     */
    public
    TableColumn getColumn(int pos) {
        if ((pos >= 0) && (pos < columnCount))
            return columns[pos];
        paramError("getColumn(int)", "column number " + pos + " does not exist");
        return null;
    }

    public
    TableRow getRow(int pos) {
        if ((pos >= 0) && (pos < rowCount))
            return rows[pos];
        paramError("getRow(int)", "row number " + pos + " does not exist");
        return null;
    }

    public
    Vector getColumnData(int pos) {
        if ((pos >= 0) && (pos < columnCount)) {
            Vector data = new Vector();
            for (int i = 0; i < rowCount; i++)
                data.addElement(getCell(pos, i));
            return data;
        }
        paramError("getColumnData(int)", "column number " + pos + " does not exist");
        return null;
    }

    public
    Vector getRowData(int pos) {
        if ((pos >= 0) && (pos < rowCount))
            return getRow(pos).data;
        paramError("getRowData(int)", "row number " + pos + " does not exist");
        return null;
    }

    /**
     * @return Returns the Object placed in the specified column of the
     * 		specified row or null if no such cell position exists.
     * @see #setCell
     */
    public
    Object getCell(int columnPos, int rowPos) {
        if ((columnPos >= 0) && (columnPos < columnCount) && (rowPos >= 0) && (rowPos < rowCount))
            return (columnPos < getRowData(rowPos).size()) ? getRowData(rowPos).elementAt(columnPos) : null;
        paramError("getCell(int,int)", "(colIndex, rowIndex) = (" + columnPos + "," + rowPos + ") does not exist");
        return null;
    }

    /**
     * Sets the Object, <code>obj</code>, in the cell of the <code>columnPos</code> indexed column and <code>rowPos</code> indexed row.
     *
     * @param obj The Object, usually a Widget, to be placed in the cell
     * @param columnPos The column within which to place obj
     * @param rowPos The row within which to place obj
     * @see #getCell
     */
    public
    void setCell(Object obj, int columnPos, int rowPos) {
        if ((columnPos >= 0) && (columnPos < columnCount) && (rowPos >= 0) && (rowPos < rowCount)) {
            Vector row = getRowData(rowPos);
            // A short row is padded with nulls up to the column. With addRemoveWidgets set, the
            // replaced widget leaves content and the new one joins it.
            for (int i = row.size(); i <= columnPos; i++)
                row.addElement(null);
            if (addRemoveWidgets) {
                // remove the old widget in the same cell, if required
                //
                Object old = row.elementAt(columnPos);
                if ((old != null) && (old instanceof Widget))
                    content.remove((Widget) old);

                if (obj instanceof Widget)
                    content.add((Widget) obj);
            }
            row.setElementAt(obj, columnPos);
            invalidate();
            repaint();
            content.repaint();
        } else {
            paramError("setCell(int,int)", "(colIndex, rowIndex) = (" + columnPos + "," + rowPos + ") does not exist");
        }
    }

    public
    String getColumnLabelAt(int columnPos) {
        if ((columnPos < columnCount) && (columnPos >= 0))
            return getColumn(columnPos).label;
        paramError("getColumnLabelAt(int)", "column index out of range");
        return null;
    }

    public
    void setColumnLabelAt(String label, int columnPos) {
        if ((columnPos < columnCount) && (columnPos >= 0)) {
            if (label == null)
                label = "";
            if (!label.equals(getColumn(columnPos).label)) {
                getColumn(columnPos).label = label;
                repaint();
            }
        } else
            paramError("setColumnLabelAt(String,int)", "column index out of range");
    }

    public
    int getColumnAlignAt(int columnPos) {
        if ((columnPos < columnCount) && (columnPos >= 0))
            return getColumn(columnPos).align;
        paramError("getColumnAlignAt(int)", "column index out of range");
        return -1;
    }

    public
    void setColumnAlignAt(int align, int columnPos) {
        // 11 = left, 12 = right, 10 = center
        if ((align != 11) && (align != 12) && (align != 10)) {
            paramError("setColumnAlignAt(int,int)", "given alignment was not left, right or center");
            return;
        }
        if ((columnPos < columnCount) && (columnPos >= 0)) {
            if (getColumn(columnPos).align != align) {
                getColumn(columnPos).align = align;
                repaint();
            }
        } else
            paramError("setColumnAlignAt(int,int)", "column index out of range");
    }

    /**
     * Adds a column without a label.
     * More convenient to use addColumn(String) for other purposes.
     */
    public
    void addColumn() {
        addColumn(null);
    }

    public
    void addColumn(String label) {
        insertColumnAt(label, getColumnCount());
    }

    /**
     * Adds a column at the right of the table and sets its size to <code>size</code> pixels.
     */
    public
    void addColumn(String label, int size) {
        insertColumnAt(label, getColumnCount(), size);
    }

    /**
     * Insert the column at <code>pos</code> with the specified headers <code>label</code>
     * and the column size = <code>fm.stringWidth(label) + 10</code>, or 20 if there
     * is no label.
     *
     * @see #addColumn(String)
     */
    public
    void insertColumnAt(String label, int pos) {
        int size = 20;
        if (label != null) {
            FontMetrics fm = getFontMetrics(hdrFont);
            size = fm.stringWidth(label) + 2*5;
        }
        insertColumnAt(label, pos, size);
    }

    /**
     * Insert a column at the position specified by <code>pos</code>.
     *
     * @param label the string to be placed in the column header.
     * @param pos the position at which to insert the column
     * @param size the size, in pixels, of the column.
     */
    public synchronized
    void insertColumnAt(String label, int pos, int size) {
        if ((pos <= columnCount) && (pos >= 0) && (size >= 0)) {
            if (label == null)
                label = "";
            // The new column's x is after all columns when appended, and otherwise where the
            // column now at display position pos starts.
            int xoff = 0;
            for (int i = 0; i < columnCount; i++)
                xoff += getColumn(i).size;
            if (pos <= getColumnCount() - 1)
                xoff = getColumn(getColumnIndex(pos)).pos;
            // The arrays grow while one free slot is still left, to double the count but at least
            // 4. columns and columnMap always grow together.
            if (columnCount + 1 >= columns.length) {
                TableColumn tmp[] = new TableColumn[Math.max(columnCount*2, 4)];
                System.arraycopy(columns, 0, tmp, 0, columnCount);
                columns = tmp;
                int map[] = new int[Math.max(columnCount*2, 4)];
                System.arraycopy(columnMap, 0, map, 0, columnCount);
                columnMap = map;
            }
            System.arraycopy(columns, pos, columns, pos + 1, columnCount - pos);
            columns[pos] = new TableColumn(label, xoff, size, pos);
            columnCount++;
            // do column map
            System.arraycopy(columnMap, pos, columnMap, pos + 1, columnCount - pos);
            columnMap[pos] = pos;
            for (int i = 0; i < columnCount; i++) {
                if ((i != pos) && (columnMap[i] >= pos))
                    columnMap[i]++;
            }
            // because you are inserting,
            // all columns after pos need to have their 'pos' incremented by
            // the size of the new column.
            for (int i = (columnCount - 1); i > pos; i--) {
                TableColumn tc = getColumn(getColumnIndex(i));
                tc.pos += size;
                tc.displayIndex++;
            }
            // When inserting before existing columns, the row data shifts so that cell j still
            // belongs to column index j. Appending leaves the rows as they are.
            if ((pos + 1) < columnCount) {
                for (int i = 0; i < rowCount; i++) {
                    Vector row = getRowData(i);
                    for (int j = row.size(); j < pos; j++)
                        row.insertElementAt(null, j);
                    row.insertElementAt(null, pos);
                }
            }

            invalidate();
            repaint();
        } else
            paramError("insertColumnAt(String,int,int)");
    }

    public
    void removeAllColumns() {
        columns = new TableColumn[4];
        columnCount = 0;
        columnMap = new int[4];
        // Removing all columns also removes every row and drops the sort.
        removeAllRows();
        unSort();
        repaint();
    }

    public synchronized
    void removeColumnAt(int pos) {
        if ((pos >= 0) && (pos < columnCount)) {
            TableColumn column = getColumn(pos);
            System.arraycopy(columns, pos + 1, columns, pos, columnCount - pos - 1);
            columnCount--;
            columns[columnCount] = null;
            // do column map
            if (column.displayIndex != columnCount) {
                System.arraycopy(columnMap, column.displayIndex + 1, columnMap, column.displayIndex, columnCount - column.displayIndex);
            }
            for (int i = 0; i < columnCount; i++) {
                if (columnMap[i] > pos)
                    columnMap[i]--;
            }
            // because you have removed a column, all columns after it
            // need to have their 'pos' decremented by the size of the column that was
            // removed.
            for (int i = (columnCount - 1); i >= column.displayIndex; i--) {
                TableColumn tc = getColumn(getColumnIndex(i));
                tc.pos -= column.size;
                tc.displayIndex--;
            }
            // The cell at index pos leaves every row long enough to have it, and its widget leaves
            // content as well.
            for (int i = 0; i < rowCount; i++) {
                Vector row = getRowData(i);
                if (row.size() >= (pos + 1)) {
                    if (addRemoveWidgets) {
                        // remove the widget in this cell, if it exists
                        //
                        Object old = row.elementAt(pos);
                        if ((old != null) && (old instanceof Widget))
                            content.remove((Widget) old);
                    }

                    row.removeElementAt(pos);
                }
            }
            // A sort on the removed column is dropped.
            if (getSortIndex() == pos)
                unSort();
            else if (sortIndex > pos)
                sortIndex--;
            invalidate();
            repaint();
        } else
            paramError("removeColumnAt(int)", "columnPosition " + pos + " does not exist");
    }

    /**
     * Returns the index of the column at display position <code>pos</code>.
     */
    public
    int getColumnIndex(int pos) {
        // There is no range check: pos must be 0 to columnCount-1, or the array access throws.
        return columnMap[pos];
    }

    /**
     * Moves the column at display position <code>pos</code> to display
     * position <code>to</code> by switching it with each neighbouring
     * column in between.
     */
    public
    void moveColumn(int pos, int to) {
        if ((pos >= 0) && (pos < columnCount)) {
            if ((to >= 0) && (to < columnCount)) {
                this.getColumn(this.getColumnIndex(pos));
                this.getColumn(this.getColumnIndex(to));

                // The column moves one step at a time, so each switchColumns swaps only
                // neighbours.
                if (pos < to) {
                    for (int i = pos; i <= (to - 1); i++)
                        switchColumns(i, i + 1);
                } else if (pos > to) {
                    for (int i = pos; i > to; i--)
                        switchColumns(i, i - 1);
                }
            } else {
                paramError("switchColumns(int,int)", "columnPosition " + to + " does not exist");
            }
        } else {
            paramError("moveColumn(int,int)", "columnPosition " + pos + " does not exist");
        }
    }

    /**
     * Switches the values of <code>pos</code> with <code>to</code>.
     */
    public
    void switchColumns(int pos, int to) {
        if ((pos >= 0) && (pos < columnCount)) { // first parameter
            if ((to >= 0) && (to < columnCount)) { // second parameter
                int min = Math.min(pos, to);
                int max = Math.max(pos, to);
                int min_i = this.getColumnIndex(min);
                int max_i = this.getColumnIndex(max);
                TableColumn min_c = this.getColumn(min_i); // min must be < max
                TableColumn max_c = this.getColumn(max_i);

                // switch the display indicies of the columns
                int temp = min_c.displayIndex;
                min_c.displayIndex = max_c.displayIndex;
                max_c.displayIndex = temp;
                // carefully switch the order in which they will appear
                this.columnMap[min_c.displayIndex] = min_i;
                this.columnMap[max_c.displayIndex] = max_i;

                temp = min_c.pos;
                min_c.pos = max_c.pos; // max position has been switched with min pos
                max_c.pos = temp; // min position has been switched with max pos

                // the columns between them shift by the difference of the two sizes
                int diff = max_c.size - min_c.size;
                for (int i = (min + 1); i <= max; i++)
                    this.getColumn(this.getColumnIndex(i)).pos += diff;

                invalidate();
                repaint();
            } else {
                paramError("switchColumns(int,int)", "columnPosition " + to + " does not exist");
            }
        } else {
            paramError("switchColumns(int,int)", "columnPosition " + pos + " does not exist");
        }
    }

    public
    void sortOnColumn(TableColumn key, int method) {
        if (key == null) {
            paramError("sortOnColumn(TableColumn)", "null column specified");
            return;
        }
        int colIndex = getColumnIndex(key.displayIndex);
        sortOnColumnAt(colIndex, method);
    }

    /**
     * Sorts the rows on column <code>p</code>; 49 sorts ascending,
     * 50 descending, anything else unsorts.
     */
    public
    void sortOnColumnAt(int p, int method) {
        if ((p >= 0) && (p < columnCount)) {
            // With no rows, nothing is recorded, not even sortIndex.
            if (rowCount <= 0)
                return;
            // The current row is remembered by index so it stays current after it moves.
            int currentId = -1;
            if (currentRowIndex >= 0)
                currentId = rowMap[currentRowIndex];

            TableRow tempRows[] = new TableRow[rowCount];
            System.arraycopy(rows, 0, tempRows, 0, rowCount);
            // Only a copy is sorted. rows[] keeps index order, and the result goes into a new
            // rowMap and into each row's displayIndex.
            QuickSort.sort(tempRows, 0, rowCount, new Integer(p));
            int tempMap[] = new int[rowMap.length];
            switch (method) {
            case ASCENDING:
                for (int i = 0; i < rowCount; i++) {
                    TableRow row = tempRows[i];
                    // The row's index is read through the old rowMap before displayIndex is
                    // overwritten. Each row is visited once, so the old map stays valid for the
                    // whole loop.
                    tempMap[i] = getRowIndex(row.displayIndex);
                    row.displayIndex = i;
                }
                break;
            case DESCENDING:
                for (int i = 0; i < rowCount; i++) {
                    TableRow row = tempRows[(rowCount - 1) - i];
                    tempMap[i] = getRowIndex(row.displayIndex);
                    row.displayIndex = i;
                }
                break;
            // Any other method, 9 included, undoes the sort.
            default:
                unSort();
                return;
            }
            rowMap = tempMap;
            sortIndex = p;
            sortMethod = method;
            if (currentRowIndex >= 0)
                currentRowIndex = getRow(currentId).displayIndex;
            invalidate();
            repaint();
            content.repaint();
        } else {
            paramError("sortOnColumnAt(int)", "column position " + p + " does not exist");
        }
    }
    
    public
    void unSort() {
        if ((sortMethod != NONE) || (sortIndex >= 0)) {
            sortIndex = -1;
            sortMethod = NONE;
            if (rowCount > 0) {
                // Under the identity map a row's display position equals its index, so the current
                // display position becomes the current row's index.
                if (currentRowIndex >= 0)
                    currentRowIndex = rowMap[currentRowIndex];
                for (int i = 0; i < rowCount; i++) {
                    rowMap[i] = i;
                    rows[i].displayIndex = i;
                }
                invalidate();
                repaint();
                content.repaint();
            }
        }
    }

    /**
     * Gets the current sort method
     *
     * @see #sortOnColumnAt
     */
    public
    int getSortMethod() {
        return sortMethod;
    }

    /**
     * Gets the column position currently being sorted
     *
     * @see #sortOnColumn
     */
    public
    int getSortIndex() {
        return sortIndex;
    }

    public
    void setRows(Vector newRows[]) {
        TableRow tmp[] = new TableRow[newRows.length];
        for (int i = 0; i < newRows.length; i++) {
            TableRow row = new TableRow();
            row.data = newRows[i];
            tmp[i] = row;
        }
        setRows(tmp);
    }

    public
    void setRows(TableRow newRows[]) {
        // Content widgets are cleared before the new rows add theirs.
        removeAllRows();
        // The given array itself becomes the storage, sized exactly, so the next insert grows it.
        rows = newRows;
        rowMap = new int[newRows.length];
        for (int i = 0; i < newRows.length; i++) {
            rowMap[i] = i;
            rows[i].displayIndex = i;

            if (addRemoveWidgets) {
                Vector row = rows[i].data;
                for (int j = 0; j < row.size(); j++) {
                    Object widget = row.elementAt(j);
                    if ((widget != null) && (widget instanceof Widget)) {
                        content.add((Widget) widget);
                    }
                }
            }
        }
        rowCount = newRows.length;

        // removeAllRows keeps sortIndex, so the new rows are put back into the active sort order.
        if (sortIndex >= 0)
            sortOnColumnAt(sortIndex, sortMethod);
        invalidate();
        repaint();
    }

    /**
     * Adds an empty row.
     * More convenient to use addRow(Vector) for other purposes.
     */
    public
    void addRow() {
        addRow(new Vector());
    }

    public
    void addRow(Vector row) {
        insertRowAt(row, getRowCount());
    }

    public
    void addRow(TableRow row) {
        insertRowAt(row, getRowCount());
    }

    public
    void insertRowAt(Vector row, int pos) {
        insertRowAt(new TableRow("", 0, 0, pos, row), pos);
    }

    public synchronized
    void insertRowAt(TableRow row, int pos) {
        if ((pos >= 0) && (pos <= rowCount)) {
            // Same growth rule as for columns: rows and rowMap grow together while one free slot
            // is left.
            if (rowCount + 1 >= rows.length) {
                TableRow tmp[] = new TableRow[Math.max(rowCount*2, 4)];
                System.arraycopy(rows, 0, tmp, 0, rowCount);
                rows = tmp;
                int map[] = new int[Math.max(rowCount*2, 4)];
                System.arraycopy(rowMap, 0, map, 0, rowCount);
                rowMap = map;
            }
            System.arraycopy(rows, pos, rows, pos + 1, rowCount - pos);
            if (row == null) {
                row = new TableRow("", 0, 0, pos, null);
            } else {
                row.displayIndex = pos;
            }
            rows[pos] = row;
            // do row map
            System.arraycopy(rowMap, pos, rowMap, pos + 1, rowCount - pos);
            rowMap[pos] = pos;
            for (int i = 0; i <= rowCount; i++) {
                if ((i != pos) && (rowMap[i] >= pos))
                    rowMap[i]++;
            }
            rowCount++;
            // because you are inserting,
            // all rows after pos need to have their display index incremented.
            for (int i = (rowCount - 1); i > pos; i--) {
                getRow(getRowIndex(i)).displayIndex++;
            }

            // Re-sorting can move the new row away from display position pos.
            if (sortIndex >= 0)
                sortOnColumnAt(sortIndex, sortMethod);

            if (addRemoveWidgets) {
                // Add widgets to the content
                //
                Vector data = row.data;
                for (int j = 0; j < data.size(); j++) {
                    Object widget = data.elementAt(j);
                    if ((widget != null) && (widget instanceof Widget))
                        content.add((Widget) widget);
                }
            }

            invalidate();
            repaint();
            content.repaint();
        } else
            paramError("insertRowAt(TableRow,int)", "invalid rownumber specified");
    }

    public
    void removeAllRows() {
        // Scrolls back to the top-left before the rows go. The sort settings are kept.
        focusContent(0, 0, 1, 1);
        rows = new TableRow[4];
        rowCount = 0;
        currentRowIndex = -1;
        rowMap = new int[4];
        selectedRows = new int[0];
        if (addRemoveWidgets)
            content.removeAll();
        invalidate();
        repaint();
        content.repaint();
    }

    public synchronized
    void removeRow(TableRow row) {
        if (row == null) {
            paramError("removeRow(row)", "null row specified");
            return;
        }
        // The row is deselected first, while its index is still valid.
        if (rowIsSelected(row))
            deselectRow(row);
        int pos = getRowIndex(row.displayIndex);
        System.arraycopy(rows, pos + 1, rows, pos, rowCount - pos - 1);
        rowCount--;
        rows[rowCount] = null;
        // When the last display position is removed, the current position moves up one; with no
        // rows left it becomes -1.
        if (currentRowIndex >= rowCount)
            currentRowIndex--;
        // do row map
        if (row.displayIndex != rowCount) {
            System.arraycopy(rowMap, row.displayIndex + 1, rowMap, row.displayIndex, rowCount - row.displayIndex);
        }
        for (int i = 0; i < rowCount; i++) {
            if (rowMap[i] > pos) {
                rowMap[i]--;
            }
        }
        int nselectedRows[] = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++)
            nselectedRows[i] = (selectedRows[i] > pos) ? selectedRows[i] - 1 : selectedRows[i];
        selectedRows = nselectedRows;
        // because you have removed a row, all rows after it
        // need to have their 'pos' decremented by the size of the row that was
        // removed.
        for (int i = (rowCount - 1); i >= row.displayIndex; i--) {
            TableRow tr = getRow(getRowIndex(i));
            tr.pos -= row.size;
            tr.displayIndex--;
        }

        if (addRemoveWidgets) {
            // If any widgets were added, remove them now
            //
            Vector data = row.data;
            for (int j = 0; j < data.size(); j++) {
                Object widget = data.elementAt(j);
                if ((widget != null) && (widget instanceof Widget))
                    content.remove((Widget) widget);
            }
        }

        invalidate();
        repaint();
        content.repaint();
    }

    public
    void removeRowAt(int pos) {
        if ((pos >= 0) && (pos < rowCount))
            removeRow(getRow(pos));
        else
            paramError("removeRowAt(int)", "row index " + pos + " does not exist");
    }

    /**
     * Return the row number of the row with the specified
     * display position
     */
    public
    int getRowIndex(int pos) {
        if ((pos >= 0) && (pos < rowCount))
            return rowMap[pos];
        // Out of range, the position itself is returned after the error message.
        paramError("getRowIndex(int)", "displayIndex " + pos + " out of range");
        return pos;
    }

    /**
     * This is a convenience method that basically calls
     * <code>selectRowAt(getRowIndex(row.displayIndex))</code>.
     */
    public
    void selectRow(TableRow row) {
        if (row == null) {
            paramError("selectRow(TableRow)", "null object specified");
            return;
        }
        selectRowAt(getRowIndex(row.displayIndex));
    }

    public
    void selectRowAt(int pos) {
        // pos is a row index. In every mode but multiple (56) the old selection is cleared first.
        // In mode none (9) nothing is then added, and a row is never listed twice.
        if ((pos >= 0) && (pos < rowCount)) {
            if (selectMode != MULTIPLE) {
                deselectAllRows();
            }
            if ((selectMode != NONE) && !rowIsSelectedAt(pos)) {
                // selectedRows is replaced, never changed in place.
                int nselectedRows[] = new int[selectedRows.length + 1];
                System.arraycopy(selectedRows, 0, nselectedRows, 0, selectedRows.length);
                nselectedRows[nselectedRows.length - 1] = pos;
                selectedRows = nselectedRows;
                content.repaint();
            }
        } else
            paramError("selectRow(int)", "row index " + pos + " out of range");
    }

    /**
     * this is a convenience method that basically calls
     * <code>deselectRowAt(getRowIndex(row.displayIndex))</code>.
     */
    public
    void deselectRow(TableRow row) {
        if (row == null) {
            paramError("deselectRow(TableRow)", "null object specified");
            return;
        }
        deselectRowAt(getRowIndex(row.displayIndex));
    }

    public
    void deselectRowAt(int pos) {
        if ((pos >= 0) && (pos < rowCount)) {
            // move on if it fails we will have j = length
            int j;
            for (j = 0; j < selectedRows.length; j++)
                if (selectedRows[j] == pos)
                    break;
            if (j < selectedRows.length) {
                int nselectedRows[] = new int[selectedRows.length - 1];
                System.arraycopy(selectedRows, 0, nselectedRows, 0, j);
                System.arraycopy(selectedRows, j + 1, nselectedRows, j, selectedRows.length - j - 1);
                selectedRows = nselectedRows;
                content.repaint();
            }
        } else
            paramError("deselectRow(int)", "row index " + pos + " out of range");
    }

    public
    void deselectAllRows() {
        if (selectedRows.length > 0) {
            selectedRows = new int[0];
            content.repaint();
        }
    }

    /**
     * @return a Vector of TableRows.
     */
    public
    Vector getSelectedRows() {
        Vector v = new Vector();
        for (int i = 0; i < selectedRows.length; i++)
            v.addElement(getRow(selectedRows[i]));
        return v;
    }

    /**
     * This returns an array of indices corresponding to the
     * rows that are selected.
     * @return a new array of indexes
     */
    public
    int[] getSelectedRowIndexes() {
        int ret[] = new int[selectedRows.length];
        System.arraycopy(selectedRows, 0, ret, 0, selectedRows.length);
        return ret;
    }

    /**
     * @return true if the given row is selected.
     */
    public
    boolean rowIsSelected(TableRow row) {
        if (row == null) {
            paramError("rowIsSelected(TableRow)", "null object specified");
            return false;
        }
        return rowIsSelectedAt(getRowIndex(row.displayIndex));
    }

    public
    boolean rowIsSelectedAt(int pos) {
        if ((pos >= 0) && (pos < rowCount)) {
            boolean found = false;
            for (int i = 0; i < selectedRows.length; i++) {
                if (selectedRows[i] == pos) {
                    found = true;
                    break;
                }
            }
            return found;
        }
        paramError("rowIsSelectedAt(int)", "row index " + pos + " out of range");
        return false;
    }

    /**
     * Returns the row at the current display index. The current row can be selected
     * or not. To get a list of all the selected rows - see
     * {@link #getSelectedRows() getSelectedRows}.
     */
    public
    TableRow getCurrentRow() {
        // currentRowIndex is a display position, so it is mapped to an index first.
        return getRow(getRowIndex(currentRowIndex));
    }

    public
    void setCurrentRow(TableRow row) {
        if (row == null) {
            paramError("setCurrentRow(TableRow)", "no row specified (null)");
            return;
        }
        // Stores the row's display position, not its index.
        if (currentRowIndex != row.displayIndex) {
            currentRowIndex = row.displayIndex;
            content.repaint();
        }
    }

    public
    int getCurrentRowIndex() {
        return currentRowIndex;
    }

    public
    void setCurrentRowIndex(int pos) {
        if ((pos >= 0) && (pos < rowCount)) {
            if (currentRowIndex != pos) {
                currentRowIndex = pos;
                content.repaint();
            }
        } else
            paramError("setCurrentRowIndex(int)", "invalid row index specified");
    }


    public
    void scrollContent(int tx, int ty) {
        super.scrollContent(tx, ty);
        // The header scrolls sideways with the content, so its strip is repainted.
        if (headerStyle != NONE) {
            repaint(0, 0, width, hdrHeight);
        }
    }

    public
    Cell locate(Widget w) {
        // Only widgets placed directly in the content are cells; they are found by the widget's
        // own position.
        if (w.parent == getContent()) {
            return ((TableContent) content).findCell(w.x, w.y);
        } else {
            return null;
        }
    }

    // colHeaders is here for legacy reasons - it is an 'alternative'
    // way of looking at headerStyle 
    public int colHeaders = headerStyle;

    /**
     * Reconciles headerStyle with the legacy colHeaders field,
     * keeping whichever of the two was changed last.
     */
	private void updateHeaderStyle() {
		// oldHeaderStyle is the value both fields had at the last reconcile. If colHeaders still
		// equals it, headerStyle was the one changed and wins; otherwise colHeaders was assigned
		// directly and wins. Example: both are 4, then colHeaders is set to 3, giving headerStyle
		// 3.
		if (headerStyle != colHeaders) {
			if (oldHeaderStyle == colHeaders)
				colHeaders = headerStyle;
			else
				headerStyle = colHeaders;
			oldHeaderStyle = headerStyle;
		}
	}

	private int oldHeaderStyle;

    public
    void layout() {
    	updateHeaderStyle();
        content.layout();
        // header height is rounded down to a multiple of 5
        hdrHeight = (headerStyle == NONE) ? 0 : ((getFontMetrics(hdrFont).getHeight() + 2*2) / 5) * 5;
        contHeight = ((TableContent) content).getRowsHeight();

        int colWidth = 0;
        for (int i = 0; i < columnCount; i++)
            colWidth += getColumn(i).size;
        contWidth = colWidth;
        super.layout();
        // Except in plain style (24), the vertical scrollbar is stretched up to cover the header
        // strip as well.
        if ((headerStyle != PLAIN) && (vert != null)) {
            vert.setBounds(vert.x, 0, vert.width, vert.height + vert.y);
        }
    }

    public
    void focusAtRow(int pos) {
        if ((pos >= 0) && (pos < rowCount)) {
            TableRow row = getRow(pos);
            // pos is a row index, unlike in focusAtRowDisplay. The focus area is two pixels taller
            // than the row.
            focusContent(-content.tx, row.pos, 1, row.size + 2*1);
        } else
            paramError("focusAtRow(int)", "invalid row index specified");
    }

    /**
     * display row local variant
     */
    void focusAtRowDisplay(int pos) {
        if ((pos >= 0) && (pos < rowCount)) {
            TableRow row = getRow(getRowIndex(pos));
            focusContent(-content.tx, row.pos, 1, row.size + 2*1);
        } else
            paramError("focusAtRowDisplay(int)", "invalid row index specified");
    }


    public
    void paint(Graphics brush, int x, int y, int w, int h) {
    	updateHeaderStyle();
        super.paint(brush, x, y, w, h);
        int tx = -content.tx;
        FontMetrics fm = brush.getFontMetrics(hdrFont);
        if ((headerStyle != NONE) && (y < hdrHeight)) {
            int ClipX = headerStyle == PLAIN ? width : content.width;
            if (fillHeaders) {
                brush.setColor(background);
                brush.fillRect(0, 0, ClipX, hdrHeight);
            }
            brush.setFont(hdrFont);
            int ascent = fm.getAscent();
            boolean last = false;
            int i;
            for (i = 0; i < columnCount; i++) {
                TableColumn tc_i = getColumn(getColumnIndex(i));
                int size = tc_i.size;
                int last_pos_x = content.tx + tc_i.pos;
                // The column that reaches the content's right edge is clipped to ClipX.
                if ((last_pos_x + tc_i.size) >= content.width)
                    size = ClipX - tc_i.pos - content.tx;
                if (last_pos_x >= -tc_i.size) {
                    Graphics g = brush.create();
                    try {
                        g.clipRect(last_pos_x, 0, size + 1, hdrHeight);
                        // The pressed header is drawn sunken, but only while the pointer is still
                        // over it.
                        boolean ArrowDown = down && (i == downButton - 1) ? true : false;
                        if ((headerStyle == OUTLINE) && !ArrowDown) {
                            g.setColor(foreground);
                            g.drawRect(tc_i.pos - tx, 0, tc_i.size, hdrHeight + 1);
                        }
                        if ((headerStyle == RAISED) || ArrowDown) {
                            g.setColor(background);
                            Bevel.drawBorder(g, tc_i.pos - tx, 0, tc_i.size, hdrHeight + 1, ArrowDown ? false : true);
                        }
                        if (columnDrag
                                && !ArrowDown
                                && (i == moveColumn)) {
                            Graphics fg = brush;
                            fg.setColor(getFocusColor());
                            Dash.drawFocusRect(fg, tc_i.pos - tx + 2, 2, tc_i.size - 2*2, hdrHeight - 3);
                        }

                        int xtweak = ArrowDown ? 1 : 0;
                        int ytweak = ArrowDown ? 1 : 0;
                        g.setColor(foreground);
                        // Labels have 5 pixels of padding on either side, so centering
                        // and right alignment work within the column width minus 10.
                        int xoff = tc_i.pos + 5 - tx + xtweak;
                        switch (tc_i.align) {
                        case 10: // center
                            xoff += (tc_i.size - 2*5 - fm.stringWidth(tc_i.label)) / 2;
                            break;
                        case 12: // right
                            xoff += tc_i.size - 2*5 - fm.stringWidth(tc_i.label);
                        }
                        g.drawString(getKey(tc_i.label), xoff, ascent + ytweak);
                        if (sortSymbol && (getColumnIndex(i) == sortIndex)) {
                            // For left alignment, the sort symbol sits 15 pixels past the label's
                            // start plus its width: 5 pixels of label padding plus 10 more.
                            int symbolWidth = tc_i.pos + 15 - tx + fm.stringWidth(tc_i.label);
                            switch (tc_i.align) {
                            case 10: // center
                                symbolWidth += (tc_i.size - 2*5 - fm.stringWidth(tc_i.label)) / 2;
                                break;
                            case 12: // right
                                symbolWidth = tc_i.pos + tc_i.size - (symbolWidth - tc_i.pos);
                                break;
                            default: // do nothing - default is left
                                break;
                            }
                            // The inset keeps the symbol off the outline edge (2 pixels) or the
                            // bevel edge (3 pixels).
                            int horzInset = 0;
                            if (headerStyle == OUTLINE)
                                horzInset += 2;
                            else if (headerStyle == RAISED)
                                horzInset += 3;
                            Graphics sg = g.create();
                            try {
                                sg.clipRect(last_pos_x + horzInset, 0, size + 1 - 2*horzInset, hdrHeight);
                                // The symbol's half height is (hdrHeight - 4) / 2; with hdrHeight
                                // 15 that is 5.
                                paintSortSymbol(sg, symbolWidth + xtweak, ascent - 1 + ytweak, (hdrHeight - 2*2)/2, sortMethod);
                            } finally {
                                // dispose of the x-clipped graphics context
                                sg.dispose();
                            }
                        }
                    } finally {
                        // dispose of the newly created graphics context
                        g.dispose();
                    }
                }
                // Drawing stops after the first column that reaches the content's right edge; the
                // later ones are out of view.
                if (last)
                    break;
                if ((last_pos_x + tc_i.size) >= content.width)
                    last = true;
            }
            if ((headerStyle == RAISED) || (headerStyle == OUTLINE)) {
                Graphics g = brush.create();
                try {
                    // i is 0 when there are no columns, and the whole header strip gets one empty
                    // frame. i equals columnCount when every column was drawn, and the area right
                    // of the last one is framed.
                    if (i == 0) {
                        ClipX = content.width + (vert == null ? -1 : 2*5);
                        g.clipRect(0, 0, content.width, hdrHeight);
                        if (headerStyle == RAISED) {
                            g.setColor(background);
                            Bevel.drawBorder(g, 0, 0, ClipX, hdrHeight + 1, true);
                        } else {
                            g.setColor(foreground);
                            g.drawRect(0, 0, ClipX, hdrHeight + 1);
                        }
                    } else if (i == columnCount) {
                        TableColumn tc = getColumn(getColumnIndex(i - 1));
                        int last_pos_x = content.tx + tc.pos;
                        int size = content.width - last_pos_x - tc.size;
                        ClipX = size + (vert == null ? -1 : 2*5);
                        g.clipRect(last_pos_x + tc.size, 0, size + 1, hdrHeight);
                        if (headerStyle == RAISED) {
                            g.setColor(background);
                            Bevel.drawBorder(g, last_pos_x + tc.size, 0, ClipX, hdrHeight + 1, true);
                        } else {
                            g.setColor(foreground);
                            g.drawRect(last_pos_x + tc.size, 0, ClipX, hdrHeight + 1);
                        }
                    }
                } finally {
                    // dispose of the newly created graphics context
                    g.dispose();
                }
            }
        }
    }

    
    protected
    void paintSortSymbol(Graphics brush, int x, int y, int halfHeight, int method) {
        // For 49 the triangle points down, with its apex at (x, y) and its base halfHeight above.
        // For 50 it points up. One edge is drawn brighter and the others darker. Example:
        // halfHeight 5 gives halfHeightD 3, so the base runs from x-3 to x+2.
        int halfHeightD = halfHeight/2 + 1;
        if (method == ASCENDING) {
            brush.setColor(background.brighter());
            brush.drawLine(x + halfHeightD - 1, y - halfHeight, x, y);
            brush.setColor(background.darker());
            brush.drawLine(x - 1, y, x - halfHeightD, y - halfHeight);
            brush.drawLine(x - halfHeightD, y - halfHeight, x + halfHeightD - 1, y - halfHeight);
        } else if (method == DESCENDING) { // inverted
            brush.setColor(background.brighter());
            brush.drawLine(x - 1, y - halfHeight, x - halfHeightD, y);
            brush.setColor(background.darker());
            brush.drawLine(x + halfHeightD - 1, y, x, y - halfHeight);
            brush.drawLine(x - halfHeightD, y, x + halfHeightD - 1, y);
        }
    }

    /**
     * Returns the display position plus one of the header under <code>x</code>,
     * a non-positive value for a column border, or 0 if there is none.
     */
    protected
    int findColumn(int x) {
        int column = 0;
        if (x <= content.width) {
            int i = 0;
            int xofs = -content.tx;
            while ((i < columnCount) && (x >= getColumn(getColumnIndex(i)).pos - xofs)) {
                TableColumn tc_i = getColumn(getColumnIndex(i));
                // The outer 5 pixels on each side of a header belong to the borders used for
                // resizing, not to the column.
                if ((x >= tc_i.pos + 5 - xofs) && (x <= tc_i.pos + tc_i.size - 5 - xofs)) {
                    column = i + 1;
                    break;
                }
                i++;
            }
            // No column body was hit, so x lies within 5 pixels of an edge of display column i-1.
            // Near its left edge, -(i-1) names the border after column i-2; near its right edge,
            // -i names its own border. The left edge of the first column yields -0, that is 0, so
            // it cannot be dragged. handleEvent resizes display column -downButton-1.
            if ((column == 0) && (columnCount > 0)) {
                TableColumn tc = getColumn(getColumnIndex(i - 1));
                if ((x >= tc.pos - 5 - xofs) && (x <= tc.pos + 5 - xofs)) {
                    return -(i - 1);
                }
                tc = getColumn(getColumnIndex(columnCount - 1));
                if (x <= tc.pos + tc.size + 5 - xofs) {
                    return -i;
                }
            }
        }
        return column;
    }

    protected
    boolean eventInHeader(Event e) {
        if (getColumnCount() == 0)
            return false;
        TableColumn t = getColumn(getColumnIndex(columnCount - 1));
        // Accepts up to 5 pixels past the last column so its right border can be grabbed, but no
        // further than the visible content.
        int maxX = Math.min(content.tx + t.pos + t.size + 5, content.width);
        return (e.y > 0) && (e.y <= hdrHeight) && (e.x >= 0) && (e.x <= maxX);
    }


    public
    boolean handleEvent(Event e) {
        switch(e.id) {
        case Event.MOUSE_DOWN: {
            if (!disabled && eventInHeader(e)
                    && (e.target == this)) {
                oldX = e.x;
                // A positive result presses a header for sorting or dragging. A negative one
                // starts a border drag, but only if columnResize is set.
                int column = findColumn(e.x);
                if (column > 0) {
                    downButton = column;
                    down = true;
                    repaint();
                } else if ((column < 0) && columnResize) {
                    downButton = column;
                }
            }
        }
        break;
        case Event.MOUSE_UP:
            // A header pressed and released without being dragged elsewhere. On the sorted column,
            // ascending turns to descending in mode 51, or unsorts if unsort is set. Descending
            // unsorts if allowed, or else returns to ascending in mode 51. Any other column sorts
            // descending in mode 50 and ascending otherwise. downButton is a display position plus
            // one, so it is mapped to a column index first.
            if ((downButton > 0) && down && (moveColumn < 0) && (sortMode != NONE)) {
                if (getColumnIndex(downButton - 1) == sortIndex) {
                    if (sortMethod == ASCENDING) {
                        if (sortMode == BOTH)
                            sortOnColumnAt(getColumnIndex(downButton - 1), DESCENDING);
                        else if (unsort)
                            unSort();
                    } else if (sortMethod == DESCENDING) {
                        if (unsort)
                            unSort();
                        else if (sortMode == BOTH)
                            sortOnColumnAt(getColumnIndex(downButton - 1), ASCENDING);
                    } else if (sortMode == DESCENDING)
                        sortOnColumnAt(getColumnIndex(downButton - 1), DESCENDING);
                    else
                        sortOnColumnAt(getColumnIndex(downButton - 1), ASCENDING);
                } else if (sortMode == DESCENDING)
                    sortOnColumnAt(getColumnIndex(downButton - 1), DESCENDING);
                else
                    sortOnColumnAt(getColumnIndex(downButton - 1), ASCENDING);
            } else if (columnDrag && (downButton > 0) && (moveColumn >= 0)) {
                moveColumn(downButton - 1, moveColumn);
            }
            if (downButton > 0) {
                downButton = 0;
                moveColumn = -1;
                repaint();
            } else if (downButton < 0) {
                // A border was dragged: the resized column's right end is brought into view, then
                // the table is laid out again for the new width.
                TableColumn tc = getColumn(getColumnIndex(-downButton - 1));
                int leftx = -content.tx;
                if (getContWidth() <= width)
                    focusContent(0, -content.ty, 1, 1);
                else if ((tc.pos + tc.size) < leftx) // label was scrolled completely off left
                    focusContent(tc.pos + tc.size - 1, -content.ty, tc.pos + tc.size, 1);
                else if ((tc.pos + tc.size) > (leftx + width)) {
                    if (tc.size <= width) // label may be scrolled or not - definitely not full
                        focusContent(tc.pos, -content.ty, tc.size, 1);
                    else
                        focusContent(tc.pos + tc.size - content.width, -content.ty, tc.size, 1);
                }
                layout();
                downButton = 0;
                resetCursor();
            }
            break;
        case Event.MOUSE_MOVE:
            if (!disabled && (e.target == this) && !getPlayerPanel().editing() && eventInHeader(e)) {
                // The resize cursor shows only over a border, and only when resizing is allowed.
                if ((findColumn(e.x) >= 0) || !columnResize) {
                    resetCursor();
                } else {
                    setCursor(Cursor.E_RESIZE_CURSOR);
                }
            }
            break;
        case Event.MOUSE_DRAG:
            if (downButton > 0) {
                // Without columnDrag, only the pressed header itself keeps the press alive.
                // moveColumn becomes the display position the column would move to, and is -1
                // while the pointer is back over its own header. Leaving the header area clears
                // down, so a release there neither sorts nor moves.
                if (eventInHeader(e) && (columnDrag || ((findColumn(e.x) - 1) == downButton - 1))) {
                    int column = findColumn(e.x);
                    if (column != downButton) {
                        if (column > 0) {
                            if (!down || (moveColumn != column - 1)) {
                                moveColumn = column - 1;
                                down = true;
                                repaint();
                            }
                        } else if (moveColumn >= 0) {
                            moveColumn = -1;
                            repaint();
                        }
                    } else {
                        if (!down || (moveColumn >= 0)) {
                            down = true;
                            moveColumn = -1;
                            repaint();
                        }
                    }
                } else if (down) {
                    down = false;
                    moveColumn = -1;
                    repaint();
                }
            } else if ((downButton < 0) && columnResize) {
                setCursor(Cursor.E_RESIZE_CURSOR);
                int column = -downButton - 1;
                changeColumnWidth(getColumnIndex(column), e.x - oldX);
                TableColumn tc = getColumn(getColumnIndex(column));
                // Clamped to the column's new right edge. Once the width stops at its minimum of
                // 2, dragging further left does not pile up a delta, and growing resumes only when
                // the pointer passes the edge again.
                oldX = Math.max(e.x, content.tx + tc.pos + tc.size);
            }
            break;
        case Event.KEY_PRESS:
            if ((e.key == Event.ENTER) && (currentRowIndex >= 0)) {
                action(-1, currentRowIndex);
                return true;
            }
            break;
        case Event.KEY_ACTION:
            switch(e.key) {
            case Event.UP:
                // Up and down move the current display position by one and select just that row.
                // At either end the current row is selected again. The posted action carries the
                // display position.
                deselectAllRows();
                if (currentRowIndex > 0) {
                    currentRowIndex--;
                    focusAtRowDisplay(currentRowIndex);
                    selectRowAt(getRowIndex(currentRowIndex));
                    postEvent(new Event(this, Event.ACTION_EVENT, new Integer(currentRowIndex)));
                } else
                    selectRowAt(getRowIndex(currentRowIndex));
                break;
            case Event.DOWN:
                deselectAllRows();
                if (currentRowIndex < (rowCount - 1)) {
                    currentRowIndex++;
                    focusAtRowDisplay(currentRowIndex);
                    selectRowAt(getRowIndex(currentRowIndex));
                    postEvent(new Event(this, Event.ACTION_EVENT, new Integer(currentRowIndex)));
                } else
                    selectRowAt(getRowIndex(currentRowIndex));
            }
            break;
        case Event.GOT_FOCUS:
        case Event.LOST_FOCUS:
            content.repaint();
            break;
        }
        // only key actions and the mouse leaving reset the cursor here
        if (((e.id == Event.KEY_ACTION) || (e.id == Event.MOUSE_EXIT))
                && (downButton >= 0) && (e.target == this)) {
            resetCursor();
        }
        return super.handleEvent(e);
    }


    public
    void action(int pos, int id) {
        postEvent(new Event(this, Event.ACTION_EVENT, new Integer(id)));
        action();
    }

    public
    void action() {}

    public
    void paramString(StringBuffer buf) {
        super.paramString(buf);
        buf.append(",columnCount=");
        buf.append(getColumnCount());
        buf.append(",rowCount=");
        buf.append(getRowCount());
    }

    public
    boolean focusInterest() {
        // The table takes focus only when it has rows, selection is possible and it is enabled.
        if (selectMode != NONE && !disabled && getRowCount() > 0)
            return true;
        return false;
    }

    // For Debugging:
    // Debug Method - print out error if paramters are incorrect
    void paramError(String s) {
        System.out.println("ERROR: " + s + " - incorrect parameters");
    }

    // Debug Method - print out error if paramters are incorrect
    // with message given
    void paramError(String s, String message) {
        System.out.print("ERROR: " + s + " - incorrect parameters");
        System.out.println(", " + message);
    }

    // Debug Method - List Column Mapping in following format:
    // Display:  0 1 2       :column Position
    // Actual:   2 0 1       :column Index
    String getColMappingString() {
        String q;
        String d = "display: ";
        for (int i = 0; i < columnCount; i++)
            d += "" + i + " ";
        q = d + "\n actual: ";
        for (int i = 0; i < columnCount; i++) {
            int index = getColumnIndex(i);
            String x = index + "";
            // '-' marks positions whose column has not moved.
            if (index == i) x = "-";
            q  += x + " ";
        }
        return q + "\n";
    }

    // Debug Method - List Row Mapping in following format:
    // Display:  0 1 2       :rowPosition
    // Actual:   2 0 1       :rowIndex
    String getRowMappingString() {
        String q;
        String d = "display: ";
        for (int i = 0; i < rowCount; i++)
            d += "" + i + " ";
        q = d + "\n actual: ";
        for (int i = 0; i < rowCount; i++) {
            int index = getRowIndex(i);
            String x = index + "";
            if (index == i) x = "-";
            q  += x + " ";
        }
        return q + "\n";
    }

    // Debug Method - print out all of the columns in the order that they
    // are physically stored in the program.
    String getColString() {
        String q = "";
        for (int i = 0; i < columnCount; i++)
            q += getColumn(i).toString() + "\n";
        return q;
    }

    // Debug Method - prints the given object
    void debugPrint(Object obj) {
        System.out.println(obj);
    }

    /**
     * Same as {@link #getColumnCount() getColumnCount()}.
     */
    public int columnCount() {
        return columnCount;
    }

    /**
     * Same as {@link #getRowCount() getRowCount()}.
     */
    public int rowCount() {
        return rowCount;
    }

    /**
     * Returns the sum of all column widths.
     */
    public int columnsWidth() {
        int colWidth = 0;
        for (int i = 0; i < columnCount; i++)
            colWidth += getColumn(i).size;
        return colWidth;
    }

    /**
     * Returns the total height of the rows.
     */
    public int rowsHeight() {
        return ((TableContent) content).getRowsHeight();
    }

    // Legacy methods:------------------------

    /**
     * Same as {@link #getHeaderStyleOptions() getHeaderStyleOptions()}.
     */
    public static Options getColHeadersOptions() {
    	return getHeaderStyleOptions();
    }

    /**
     * Same as {@link #getHeaderStyle() getHeaderStyle}.
     */
    public int getColHeaders() {
    	return getHeaderStyle();
    }

    /**
     * Same as {@link #setHeaderStyle(int) setHeaderStyle}.
     */
    public void setColHeaders(int h) {
    	setHeaderStyle(h);
    }
    
    protected static Options colHeadersOptions;

    static {
        // These are the numbers tested throughout this class, for instance 9 for none in all three
        // sets.
        headerStyleOptions.add("none", NONE);
        headerStyleOptions.add("plain", PLAIN);
        headerStyleOptions.add("outline", OUTLINE);
        headerStyleOptions.add("raised", RAISED);
        sortModeOptions = new Options();
        sortModeOptions.add("none", NONE);
        sortModeOptions.add("ascending", ASCENDING);
        sortModeOptions.add("descending", DESCENDING);
        sortModeOptions.add("both", BOTH);
        selectModeOptions = new Options();
        selectModeOptions.add("none", NONE);
        selectModeOptions.add("exclusive", EXCLUSIVE);
        selectModeOptions.add("multiple", MULTIPLE);
        // The legacy name shares the same Options object.
        colHeadersOptions = headerStyleOptions;
    }

}
