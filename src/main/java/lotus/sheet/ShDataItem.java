/*
 * Exposes a rectangular named range of cells on the InfoBus as a two-dimensional array indexed by
 * row and column, offset from the range's top-left corner on its top-left sheet. Changes are
 * batched: dataChanged, sizeBigger and sizeSmaller only set flags, and tellListeners later sends
 * value-changed, added or deleted events to a copy of the listener list, then clears the flags.
 * tellListeners does nothing until registerOnBus has announced the item through the parent.
 * subdivide creates child items that are not user-named and adds them to the parent, and
 * removeDataItemChangeListener removes such a child from the parent once its last listener leaves.
 */
package lotus.sheet;

import java.awt.datatransfer.Transferable;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItem;
import javax.infobus.DataItemAddedEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.InfoBusEventListener;
import javax.infobus.PropertyProvider;

class ShDataItem implements ArrayAccess, DataItem, DataItemChangeManager, PropertyProvider {

    private String m_myName;
    private NamedRange m_myRange;
    private CellArray    m_myCells;
    private ShDataItems m_parent;
    private java.util.Vector m_listeners;
    private boolean m_changedData;
    /**
     * Left uninitialized, so it holds the int default 0, distinct from SIZEBIGGER 1 and
     * SIZESMALLER 2.
     */
    private int NOSIZECHANGE;
    private final int SIZEBIGGER = 1;
    private final int SIZESMALLER = 2;
    private int m_changedSize;

    ShDataItem(ShDataItems parent, CellArray allTheCells, NamedRange myRange, String myName) {
	m_myName = myName;
	m_myRange = myRange;
	m_myCells = allTheCells;
	m_parent = parent;
	// Items count as user-named unless setUserNamed(false) is called later, as subdivide does.
	m_isUserNamed = true;
	m_changedData = false;
	m_changedSize = NOSIZECHANGE;
    }

    private boolean m_registeredOnBus = false;
    boolean isRegistered() {
	return m_registeredOnBus;
    }

    private boolean m_isUserNamed;

    protected boolean isUserNamed() { return m_isUserNamed; }
    protected void setUserNamed(boolean b) { m_isUserNamed = b; }

    CellArray getCells() { return m_myCells; }
    NamedRange getRange() { return m_myRange; }
    void setRange(NamedRange range) { m_myRange = range; }
    String getName() { return m_myName; }

    void dataChanged() { m_changedData = true; }
    void sizeBigger() { m_changedSize = SIZEBIGGER; }
    void sizeSmaller() { m_changedSize = SIZESMALLER; }

    void registerOnBus() {
	if (m_registeredOnBus)
	    return;
	m_parent.tellBusListeners(this);
	m_registeredOnBus = true;
    }

    void tellListeners() {
	// Import ranges never notify listeners, and their pending flags are not cleared.
	if (m_myRange.isImportRange())
	    return;
		if (!m_registeredOnBus)
	    return;
	if ((m_changedData || (m_changedSize != NOSIZECHANGE))
	    && (m_listeners != null)) {
	    DataItemAddedEvent e = null;
	    // The value-changed event is built once and shared by all listeners; added and deleted
	    // events are built lazily, at most once per call.
	    DataItemValueChangedEvent evc = new DataItemValueChangedEvent(this, this, null);
	    DataItemDeletedEvent evd = null;
	    // Iterates over a clone, so a listener that adds or removes listeners during dispatch does
	    // not disturb the enumeration.
	    java.util.Vector v = (java.util.Vector) m_listeners.clone();
	    for (java.util.Enumeration en = v.elements(); en.hasMoreElements(); ) {
		DataItemChangeListener suspect = (DataItemChangeListener) en.nextElement();
		if (m_changedData)
		    suspect.dataItemChange(evc);
		// Each listener gets at most one size event; sizeBigger and sizeSmaller overwrite the same
		// field, so the later call wins.
		if (m_changedSize == SIZEBIGGER) {
		    if (e == null)
			e = new DataItemAddedEvent(this, this, this, null);
		    suspect.dataItemChange(e);
		} else if (m_changedSize == SIZESMALLER) {
		    if (evd == null)
			evd = new DataItemDeletedEvent(this, null, this, null);
		    suspect.dataItemChange(evd);
		}
	    }
	    // Flags are cleared only inside this branch, so with no listeners the pending changes stay
	    // set for a later call.
	    m_changedData = false;
	    m_changedSize = NOSIZECHANGE;
	}

    }

    // ArrayAccess methods
    public Object getItemByCoordinates(int[] at) {
	int sheet = 0;
	// Coordinates are [row, column] relative to TopLeft; for example, TopLeft row 5 column 2 with
	// at {1,3} gives cell row 6, column 5.
	int row = at[0];
	int column = at[1];
	// Builds a new ShCellDataItem on each call, so it reflects the cell's value at this moment.
	ShCellDataItem cell = new ShCellDataItem(m_myCells.GetCell(m_myRange.TopLeft.sheet + sheet, m_myRange.TopLeft.row + row, m_myRange.TopLeft.column + column),
						 m_parent);
	return cell;
    }

    public ArrayAccess subdivide(int[] from, int[] to) {
	// from and to are inclusive corners relative to TopLeft; for example, TopLeft row 2 column 1
	// with from {0,0} and to {1,2} covers rows 2 to 3 and columns 1 to 3.
	int rowFrom = from[0];
	int rowTo = to[0];
	int colFrom = from[1];
	int colTo = to[1];
	int sheetFrom = 0;
	int sheetTo = 0;
	
	int startCol = m_myRange.TopLeft.column + colFrom;
	int startRow = m_myRange.TopLeft.row + rowFrom;
	int startSheet = m_myRange.TopLeft.sheet + sheetFrom;
	int endCol = m_myRange.TopLeft.column + colTo;
	int endRow = m_myRange.TopLeft.row + rowTo;
	int endSheet= m_myRange.TopLeft.sheet + sheetTo;
	// Now create a new range and a new name and return it for this range
	NamedRange newRange = new NamedRange(startSheet, startRow, startCol, endSheet, endRow, endCol);
	// The child's name is this item's name, a dot, then the new range's string form.
	String newName = new String(m_myName + "." + newRange.toString());
	ShDataItem item = new ShDataItem(m_parent, m_myCells, newRange, newName);
	item.setUserNamed(false);
	m_parent.addDataItem(item);
	return item;
    }

    // Returns the full dimensions of the range: number of rows and number of columns.
    public int[] getDimensions() {
	int[] tmp = new int[2];
	// Bounds are inclusive: rows 2 through 5 give 5 - 2 + 1 = 4.
	tmp[0] = m_myRange.BottomRight.row - m_myRange.TopLeft.row + 1;
	tmp[1] = m_myRange.BottomRight.column - m_myRange.TopLeft.column + 1;
	return tmp;
    }

    // PropertyProvider methods.
    public Object getProperty(String property) {
	return null;
    }

    // DataItem methods
    public Transferable getTransferable() {
	return null;
    }
    public InfoBusEventListener getSource() {
	return m_parent;
    }

    // DataItemChangeManger methods
    public void addDataItemChangeListener(DataItemChangeListener listener) {
	if (m_listeners == null)
	    m_listeners = new java.util.Vector();
	// Adding a listener that is already registered has no effect.
	if (!m_listeners.contains(listener))
	    m_listeners.addElement(listener);
    }
    public void removeDataItemChangeListener(DataItemChangeListener listener) {
	m_listeners.removeElement(listener);
	// If this is not a user supplied dataitem, and there are no more listeners,
	// then get rid of it.
	if (m_listeners.size() == 0 && !this.isUserNamed())
	    m_parent.removeDataItem(this);
    }
}
