package javax.infobus.examples.dbaccess;

import java.awt.datatransfer.Transferable;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.infobus.ColumnNotFoundException;
import javax.infobus.DataItem;
import javax.infobus.DataItemAddedEvent;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.DbAccess;
import javax.infobus.DuplicateColumnException;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusEventListener;
import javax.infobus.RowsetAccess;
import javax.infobus.RowsetValidationException;
import javax.infobus.ScrollableRowsetAccess;

import lotus.ibutil.SimpleDataItem;

//-----------------------------------------------------------------------------
//
//   SimpleTable - class that implements a local table using rowset interfaces 
//
//-----------------------------------------------------------------------------

class SimpleTable
    implements RowsetAccess, ScrollableRowsetAccess, DataItemChangeListener
{
    static private final String whoami = "SimpleTable:";
    private String m_tableName;			// name from database or source
    private InfoBusDataProducer m_rowsetProducer;// the working InfoBusDataProducer
    private DbAccess m_dbAccess;		// the INTERFACE for an open db instance
    private String[] m_columnName;		// the names (Strings)
    private int[] m_columnDatatypeNumber;	// datatypes are the 'Java.Sql.Types'
    /**
     * Shared with every cursor made by newCursor, so inserts, deletes and value changes made
     * through one cursor are seen by the others. Each row holds exactly m_nCols elements.
     */
    private Vector m_data;			// vector of rows - rows are vectors
    private int m_nCols;			// number of columns
    /**
     * -1 means before the first row and m_data.size() means after the last one. Anything in
     * between is a valid 0-based row index.
     */
    private int m_currRowx = -1;		// updates are direct to Vector
    /**
     * Created on first use. Each item is reused across rows and refreshed to the current row
     * whenever the position changes.
     */
    private SimpleDataItem[] m_columnItem;	// one for each; reuse for current
    private boolean m_isNew = false;		// set by 'newRow'
    private boolean m_isModified = false;	// set by any DataItem 'modify' action
    /**
     * Null while no listener is registered, and recreated on the next add.
     */
    protected Vector m_changedListeners;	// listeners for this table


    //-------------------------------------------------------------------------
    //
    //	Constructor - basic (for initial table set-up)
    //
    //--------------------

    SimpleTable
	(String		    tableName,
	 InfoBusDataProducer rowsetProducer,
	 DbAccess  	    dbAccess,
	 String[]	    columnName,
	 int[]   	    columnDatatypeNumber,
	 Object[][]	    rows)
	throws Exception
    {
    	Object obj = null;
    	Vector newRow;

	// Save the given parameters

	if (tableName == null) {
	    throw new Exception(SimpleTable.whoami + "no table name");
	}
	m_tableName = tableName;
	m_rowsetProducer = rowsetProducer;
	m_dbAccess = dbAccess;
	m_columnName = columnName;
	m_columnDatatypeNumber = columnDatatypeNumber;
	int rowx, colx;
	// Each rows[i] needs at least m_nCols entries: extra ones are dropped and fewer throw
	// ArrayIndexOutOfBoundsException. A null rows or columnName throws NullPointerException.
	int nrows = rows.length;
	m_nCols = m_columnName.length;

	// create the vector of data rows

	m_data = new Vector(nrows);
	for (rowx = 0; rowx < nrows; rowx++) {
	    newRow = new Vector(m_nCols);
	    for (colx = 0; colx < m_nCols; colx++) {
		// The value objects themselves are stored; only the row Vectors are new.
		newRow.addElement(rows[rowx][colx]);
	    }
	    m_data.addElement(newRow);
	}
	
    } // end constructor


    //-------------------------------------------------------------------------
    //
    //	Constructor (for supporting cursors)
    //
    //--------------------

    SimpleTable(SimpleTable original)
    {
	// copy basic context (pointers) from original
	
	m_tableName = original.m_tableName;
	m_rowsetProducer = original.m_rowsetProducer;
	m_dbAccess = original.m_dbAccess;
	m_columnName = original.m_columnName;
	m_columnDatatypeNumber = original.m_columnDatatypeNumber;
	// The row storage is shared, not copied. The new cursor starts before the first row, with its
	// own column items and no listeners.
	m_data = original.m_data;
	m_nCols = m_columnName.length;

    } // end constructor (for cursor support)
	

    //=========================================================================
    //
    //   RowsetAccess Interface methods.
    //
    //=========================================================================

    //
    // RowsetAccess - add a 'DataItemChangeListener' to an Rowset
    //

    public void addDataItemChangedListener(DataItemChangeListener target)
    {
	if (m_changedListeners == null) {
	    m_changedListeners = new Vector(5,5);
	}
	m_changedListeners.addElement(target);

    } // end addDataItemChangedListener


    //
    // RowsetAccess - remove a 'DataItemChangeListener' from an Rowset
    //

    public void removeDataItemChangedListener(DataItemChangeListener target)
    {
	if (m_changedListeners != null) {
	    // Only the first matching entry is removed, so a listener added twice stays registered
	    // once.
	    m_changedListeners.removeElement(target);
	    if (m_changedListeners.isEmpty()) {
		m_changedListeners = null;
	    }
	}

    } // end removeDataItemChangeListener


    //
    // RowsetAccess - return a Transferable used for a direct copy operation
    //

    public Transferable getTransferable()
    {
        // no Transferable is offered
	return null;

    } // end getTransferable


    //
    // RowsetAccess - return the source (an InfoBusDataProducer)
    //--------------------

    public InfoBusEventListener getSource()
    {
	return m_rowsetProducer;

    } // end getSource


    //
    // RowsetAccess - return a property (none are supported)
    //--------------------

    public Object getProperty(String propertyName)
    {
	return null;

    } // end getProperty


    //
    // RowsetAccess - return number of columns in the Rowset
    //--------------------

    public int getColumnCount()
    {
	return m_nCols;

    } // end getColumnCount


    //
    // RowsetAccess - return a String (immediate access) with the column's name
    //--------------------

    public String getColumnName(int column)
	throws IndexOutOfBoundsException
    {
	int		    colx;
	
	// validate the column number (first is 1)

	colx = _checkColx(column);

	// return with the column name (as a String)

	return m_columnName[colx];

    } // end getColumnName


    //
    // RowsetAccess - return column's datatype (as a String)
    //--------------------

    public String getColumnDatatypeName(int column) throws IndexOutOfBoundsException
    {
	int		    colx;
	int		    datatypeNumber;
	
	// validate the column number (first is 1)

	colx = _checkColx(column);

	// get and return with the datatype name (as a String)

	datatypeNumber = m_columnDatatypeNumber[colx];
	return RowsetAccessHelper.getDatatypeName(datatypeNumber);

    } // end getColumnDatatypeName


    //
    // RowsetAccess - return column's datatype (as a position in 'Java.Sql.Types')
    //--------------------

    public int getColumnDatatypeNumber(int column) throws IndexOutOfBoundsException
    {
	int		    colx;

	// validate the column number (first is 1)

	colx = _checkColx(column);

	// get the datatype position

	return m_columnDatatypeNumber[colx];

    } // end getColumnDatatypeNumber


    //
    // RowsetAccess - set the 'fetch size' for this Rowset (ignored for local)
    //--------------------

    public void setFetchSize(int size)
    {
	return;

    } // end setFetchSize


    //
    // RowsetAccess - get the 'fetch size' for this Rowset (will always be one)
    //--------------------

    public int getFetchSize()
    {
	return 1;

    } // end getFetchSize


    //
    // RowsetAccess - move the next row
    //--------------------
    //      Returns:	true	Rowset now positioned on a valid row
    //			false	no more rows
    //      Throws:
    //	    SQLException		    Error from the JDBC layer
    //	    RowsetValidationException   Error from some registered validator

    public boolean next()
	throws SQLException, RowsetValidationException
    {
        // From before the first row this goes to index 0. From the last row it moves past the end
        // and returns false.
        return _changeRowx(m_currRowx + 1, false);
        
    } // end next


    //
    // RowsetAccess - get a column (as DataItem) from the current row
    //--------------------
    //	    Throws:
    //          IndexOutOfBoundsException   Column index out of range

    public DataItem getColumnItem(int column)
	throws IndexOutOfBoundsException
    {
	int	    colx;

	// validate the column number (first is 1)

	colx = _checkColx(column);

	// return with the DataItem for the column

	return _getColumnItem(colx);

    } // end getColumnItem


    //
    // RowsetAccess - get a column (as DataItem) from the current row
    //--------------------
    //	    Throws:
    //      ColumnNotFoundException	    named column not found
    //	    DuplicateColumnException	    column name not unique

    public DataItem getColumnItem(String columnName)
	throws ColumnNotFoundException, DuplicateColumnException
    {
	int	    colx;

	// validate the column name (by comparing with column names in vector)

	for (colx = 0; colx < m_nCols; colx++) {

	    // the column indices are zero-based, so use colx

	    if (columnName.equals(m_columnName[colx])) {
		// The first column with this name wins, so a duplicate name is never reported. A null name
		// throws NullPointerException.
		return _getColumnItem(colx);
	    }
	}

	// column name not found, so error

	throw new ColumnNotFoundException(SimpleTable.whoami + m_tableName + ":" + columnName);

    } // end getColumnItem(String)


    //
    // RowsetAccess - add a new row to the Rowset and move to it
    //--------------------
    //	    Throws:
    //          SQLException		    Error from the JDBC layer
    //	        RowsetValidationException   Error from some registered validator

    public void newRow()
	throws SQLException, RowsetValidationException
    {
        // The 0 is ignored when isNewRow is true, because the new row is always appended at the
        // end.
        _changeRowx(0, true);
	
    } // end newRow


    //
    // RowsetAccess - set a column value on the current row
    //--------------------
    //	    Throws:
    //          IndexOutOfBoundsException   Column index out of range
    //          SQLException		    Error from the JDBC layer
    //	        RowsetValidationException   Error from some registered validator

    public void setColumnValue(int column, Object value)
	throws IndexOutOfBoundsException, SQLException, RowsetValidationException
    {
	int	    colx;
	Object	    savedValue;
	
	// validate the column number (first is 1)

	colx = _checkColx(column);
	
	// validate the row number

	if ((m_currRowx > -1) && (m_currRowx < m_data.size())) {

	    // if "value" is an ImmediateAccess interface, then extract it here
	    
	    if (value instanceof ImmediateAccess)
	    {
		// The unwrapped object is stored, not the ImmediateAccess itself.
		savedValue = ((ImmediateAccess)value).getValueAsObject();
	    }
	    else
	    {
		savedValue = value;
	    }

	    // do a simple check (really too simple) for consistency

	    switch (m_columnDatatypeNumber[colx]) {
	    // A null value fails every instanceof test, so null can't be stored. Columns of any type
	    // other than these three can't be written at all.
	    case Types.INTEGER:
		if (!(savedValue instanceof Integer)) {
		    throw new RowsetValidationException("new value not Integer", this);
		}
		break;
	    case Types.DOUBLE:
		if (!(savedValue instanceof Double)) {
		    throw new RowsetValidationException("new value not Double", this);
		}
		break;
	    case Types.VARCHAR:
		if (!(savedValue instanceof String)) {
		    throw new RowsetValidationException("new value not String", this);
		}
		break;
	    default:
		throw new RowsetValidationException("new value's datatype not suppported", this);
	    }
	    
	    // replace the data value in the vector

	    ((Vector)m_data.elementAt(m_currRowx)).setElementAt(savedValue, colx);

	    // if information for this column exists, set its values also

	    if (m_columnItem != null)
	    {
		if (m_columnItem[colx] != null)
		{
		    // Keeps a DataItem that was already handed out in step with the row data.
		    m_columnItem[colx].setValue(savedValue);
		}
	    }

	}
	else
	{
	    // Before the first or after the last row there is nothing to write to.
	    throw new SQLException("no current row");
	}

    } // end setColumnValue(int...


    //
    // RowsetAccess - set a column value on the current row
    //--------------------
    //	    Throws:
    //	        ColumnNotFoundException	    named column not found
    //	        DuplicateColumnException    column name not unique
    //          SQLException		    Error from the JDBC layer
    //	        RowsetValidationException   Error from some registered validator

    public void setColumnValue(String columnName, Object value)
	throws ColumnNotFoundException, DuplicateColumnException,
	       SQLException, RowsetValidationException
    {
	int	    colx;
	
	// validate the column name (by comparing with column names in vector)

	for (colx = 0; colx < m_nCols; colx++) {

	    // setColumnValue(int...) takes a one-based column number

	    if (m_columnName[colx].equals(columnName)) {
		// Here a null name just finds no match (as long as no column name is null) and ends in
		// ColumnNotFoundException.
		setColumnValue(colx + 1, value);
		return;
	    }
	}

	// column name not found, so error

	throw new ColumnNotFoundException(columnName);

    } // end setColumnValue(String...


    //
    // RowsetAccess - delete the current row
    //--------------------
    //	    Throws:
    //          SQLException		    Error from the JDBC layer
    //	        RowsetValidationException   Error from some registered validator

    public void deleteRow()
	throws SQLException, RowsetValidationException
    {
	// Needs a current row, since removeElementAt throws ArrayIndexOutOfBoundsException at -1 or
	// m_data.size(). Afterwards the same index names the following row, or the after-last position
	// if the last row was deleted.
	m_data.removeElementAt(m_currRowx);
	// Handed-out items now show whatever row sits at this index.
	_resetColumnItems();

    } // end deleteRow


    //
    // RowsetAccess - recheck the PK etc.
    //--------------------
    //	    Throws:
    //          SQLException		    Error from the JDBC layer
    //	        RowsetValidationException   Error from some registered validator

    public void validate()
	throws SQLException, RowsetValidationException
    {
	// With local storage there is nothing to check here.
	return;

    } // end validate


    //
    // RowsetAccess - flush back to the base file/database
    //--------------------
    //	    Throws:
    //          SQLException		    Error from the JDBC layer
    //	        RowsetValidationException   Error from some registered validator

    public void flush()
	throws SQLException, RowsetValidationException
    {
	return;

    } // end flush


    //
    // RowsetAccess - lock the current row
    //--------------------
    //	    Throws:
    //          SQLException		    Error from the 'lock' request
    //	        RowsetValidationException   can't lock

    public void lockRow()
	throws SQLException, RowsetValidationException
    {
	return;

    } // end lockRow


    //
    // RowsetAccess - release the rowset
    //--------------------

    public void release()
	throws SQLException, RowsetValidationException
    {
	return;

    } // end release


    //=========================================================================
    //
    //   ScrollableRowsetAccess Interface methods.
    //
    //=========================================================================

    //
    // ScrollableRowsetAccess - return the DbAccess (database access) for this
    //--------------------

    public DbAccess getDb()
    {
	return m_dbAccess;

    } // end getDB


    //
    // ScrollableRowsetAccess - create a new cursor to the same set of rows
    //--------------------

    public ScrollableRowsetAccess newCursor()
    {
	// The rows are shared with this table, but the cursor keeps its own position.
	return new SimpleTable(this);

    } // end newCursor


    //
    // RowsetAccess - set the 'buffer size' for this cursor
    //--------------------

    public void setBufferSize(int size)
    {
	return;

    } // end setBufferSize


    //
    // RowsetAccess - get the 'buffer size' for this cursor (will always be one)
    //--------------------

    public int getBufferSize()
    {
	return 1;

    } // end getBufferSize


    //
    // ScrollableRowsetAccess - move to the previous row
    //--------------------
    //      Returns:	true	Rowset now positioned on a valid row
    //			false	no previous rows
    //      Throws:
    //	    SQLException		    Error from the JDBC layer
    //	    RowsetValidationException   Error from some registered validator

    public boolean previous()
	throws SQLException, RowsetValidationException
    {
        return _changeRowx(m_currRowx - 1, false);
        
    } // end previous


    //
    // ScrollableRowsetAccess - move to the first row
    //--------------------
    //      Returns:	true	Rowset now positioned on a valid row
    //			false	no more rows
    //      Throws:
    //	    SQLException		    Error from the JDBC layer
    //	    RowsetValidationException   Error from some registered validator

    public boolean first()
	throws SQLException, RowsetValidationException
    {
        return _changeRowx(0, false);
        
    } // end first


    //
    // ScrollableRowsetAccess - move to the last row
    //--------------------
    //      Returns:	true	Rowset now positioned on a valid row
    //			false	no more rows
    //      Throws:
    //	    SQLException		    Error from the JDBC layer
    //	    RowsetValidationException   Error from some registered validator

    public boolean last()
	throws SQLException, RowsetValidationException
    {
        // On an empty table this asks for -1 and returns false.
        return _changeRowx(m_data.size() - 1, false);
        
    } // end last


    //
    // ScrollableRowsetAccess - move relative to the current row
    //--------------------
    //      Returns:	true	Rowset now positioned on a valid row
    //			false	no more rows
    //      Throws:
    //	    SQLException		    Error from the JDBC layer
    //	    RowsetValidationException   Error from some registered validator

    public boolean relative(int rows)
	throws SQLException, RowsetValidationException
    {
        // Negative counts move backwards, and targets past either end are clamped to the off-row
        // positions.
        return _changeRowx(m_currRowx + rows, false);
        
    } // end relative


    //
    // ScrollableRowsetAccess - get current rowset's row number
    //--------------------
    //      Returns:	current row number (starting at 1)

    public int getRow()
    {
	// Gives 0 before the first row and m_data.size()+1 after the last.
	return m_currRowx + 1;

    } // end getRow


    //
    // ScrollableRowsetAccess - move to the given row number (starting at 1)
    //--------------------
    //      Returns:	true	Rowset now positioned on a valid row
    //			false	no such row
    //      Throws:
    //	    SQLException		    Error from the JDBC layer
    //	    RowsetValidationException   Error from some registered validator

    public boolean absolute(int row)
	throws SQLException, RowsetValidationException
    {
        // absolute(1) is the first row. absolute(0) or less goes before the first row and returns
        // false.
        return _changeRowx(row - 1, false);
        
    } // end absolute


    //=========================================================================
    //
    //   DataItemChangeListener Interface methods.
    //
    //=========================================================================

    //
    // DataItemChangeListener - get notified when a DataItem changes for an Rowset
    //--------------------

    public void dataItemChange(DataItemChangeEvent event)
    {
	// A value change or an added item marks the current row as modified, so it is saved when the
	// position changes. Other event kinds are ignored.
	if (event instanceof DataItemValueChangedEvent) {
	    m_isModified = true;
	}
	else if (event instanceof DataItemAddedEvent) {
	    m_isModified = true;
	}

    } // end dataItemChange


    //=========================================================================
    //
    //   Internal method to validate a column number (good or exception)
    //
    //=========================================================================

    //
    // _checkColx - internal method to validate a column number (good or exception)
    //--------------------

    private int _checkColx(int column) throws IndexOutOfBoundsException
    {
	// a column value other than one (1) to nCols (inclusive) is an error

	if ((column < 1) || (column > m_nCols)) {
	    // Columns are 1-based: column 1 maps to index 0 and column m_nCols to m_nCols-1. Column 0
	    // or m_nCols+1 throws.
	    throw new
		IndexOutOfBoundsException(SimpleTable.whoami +
					  m_tableName + ":" +
					  column);
	}

	// adjust the column number to an index into the row vector (0 to n-1)

	return column - 1;

    } // end _checkColx


    //
    // _getColumnItem - internal method to allocate/get DataItem to support calls
    //                  like getColumnItem
    //--------------------

    private DataItem _getColumnItem(int colx)
    {

	// get the value from current row if valid

	Object columnValue;
	
	// validate the row

	if ((m_currRowx >= 0) && (m_currRowx < m_data.size())) {
	    columnValue = ((Vector)m_data.elementAt(m_currRowx)).elementAt(colx);
	}
	else
	{
	    // Off a row, the item carries null.
	    columnValue = null;
	}
	
	// if no column items created yet, then allocate storage

	if (m_columnItem == null) {
	    // One slot per column, filled lazily.
	    m_columnItem = new SimpleDataItem[m_nCols];
	}
	
	// if this particular DataItem hasn't been create yet, then do so now

	if (m_columnItem[colx] == null) {
	    m_columnItem[colx] = new SimpleDataItem(columnValue, m_rowsetProducer);
	    // Registered only once, at creation, so this table receives the item's change events.
	    m_columnItem[colx].addDataItemChangeListener(this);
	} else {
	    // An existing item is pointed at the current row's value rather than replaced, so anyone
	    // holding it sees the new value.
	    m_columnItem[colx].setValue(columnValue);
	}
	
	return m_columnItem[colx];

    } // end _getColumnItem


    //
    // _addEmptyRow - add new (empty) row to the end of our rows
    //--------------------

    private void _addEmptyRow()
    {
	Vector newRow;
	int colx;

	// create new row and add it to our vector

	newRow = new Vector(m_nCols);
	for (colx = 0; colx < m_nCols; colx++) {
	    // Filled with nulls so every column index is valid for setElementAt.
	    newRow.addElement(null);
	}
	m_data.addElement(newRow);

    } // end _addEmptyRow


    //
    // _validateRow - validate before moving to a new row
    //--------------------

    private void _validateRow()
    {
	// Do nothing; just a place holder for local storage

    } // end _validateRow


    //
    // _saveRow - save changes to updated row
    //--------------------

    private void _saveRow()
    {
	// Do nothing; just a place holder for local storage

    } // end _saveRow


    //
    // _resetColumnItems - reset the values for the column items to the current row
    //--------------------

    private void _resetColumnItems()
    {
	int colx;
	Object columnValue;
	
	// validate the row

	if (m_columnItem != null) { 
	    for (colx = 0; colx < m_nCols; colx++) {
		// Only items already handed out are refreshed; the others are created on demand.
		if (m_columnItem[colx] != null) {
		    if ((m_currRowx > -1) && (m_currRowx < m_data.size())) {
			columnValue = ((Vector)m_data.elementAt(m_currRowx)).elementAt(colx);
		    } else {
			columnValue = null;
		    }
		    m_columnItem[colx].setValue(columnValue);
		}
	    }
	}

    } // end _resetColumnItems


    //
    // _changeRowx - browse through our list of rows to work with
    //--------------------

    private boolean _changeRowx(int rowx, boolean isNewRow)
	throws RowsetValidationException, SQLException,
	       IndexOutOfBoundsException
    {
        // Positions run from -1 (before the first row) to m_data.size() (after the last row), and
        // any target outside that range is clamped to one of these two ends. For example, with 3
        // rows and the cursor on index 1, relative(5) asks for index 6, lands on 3 (after the last
        // row) and returns false.
        int		    finalRowx = rowx;

	// first, special processing for IF NOT NEW ROW (move to existing row)

	if (!isNewRow)
        {
	    // if moving out before the first row, just return false

	    if ((m_currRowx == -1) && (rowx < 0)) {
                
                // Already before the first row and moving further back, so nothing changes and no
                // save or reset is done.
                return false;
	    }

	    // if moving out after the last row, just return false

	    if ((m_currRowx == m_data.size()) && (rowx >= m_data.size())) {
                
                // Already after the last row and moving further on, so the position is likewise
                // left untouched.
                return false;
	    }

            if (rowx < 0)
            {
                finalRowx = -1;
            }
            else if (rowx < m_data.size())
            {
                finalRowx = rowx;
            }
            else
                finalRowx = m_data.size();  // just go beyond last row
        
            // Only a valid row can match here, because the two off-row cases already returned
            // above. Staying put skips both the save and the column item reset.
            if (finalRowx == m_currRowx)
            {
                return true;    // already there
            }
        }

	// do checks and saves for row being left
	
	if (m_isModified) {
	    // Changes are committed for the row being left before the position moves. This also
	    // happens when a new row is added.
	    _validateRow();
	    _saveRow();
	    m_isModified = false;
	}

	// now, verify / set the next row
	if (isNewRow) {

	    // create and go to new row
	    
	    _addEmptyRow();
	    // The row argument is ignored for new rows. The empty row is always appended at the end
	    // and becomes current.
	    m_currRowx = m_data.size() - 1;
	    m_isNew = true;
	} else {

	    // move to new location
	    m_currRowx = finalRowx;
	}

	// now reset the column items (if they exist)
	_resetColumnItems();

        // return bad news if we are NOT on a row
        
        if ((m_currRowx > -1) && (m_currRowx < m_data.size())) {
            // A false result after a clamped move still leaves the position changed, to -1 or
            // m_data.size().
            return true;
	}
        else {
            return false;
        }
        
    } // end _changeRowx


} // end class SimpleTable
