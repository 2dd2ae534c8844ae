package lotus.scripthelper;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemRevokedEvent;
import javax.infobus.ImmediateAccess;

/**
 * This class facilitates reading data from InfoBus DataItems.
 *
 * It wraps data item access so that scripts can read InfoBus values.
 *
 * Usage example:
 *
 * <pre>
 * //load the data item with name of "MyIBName" into the new data item reader
 * ++ Dim dataitemreader As DataItemReader
 * ++ Set dataitemreader = ScriptHelper1.findItemReader("MyIBName")
 *                                                                
 * //now get the value as a string
 * ++ msgbox "The InfoBus value is " + dataitemreader.readImmediateValueAsString()                                                     
 * </pre>
 */
public class DataItemReader implements DataItemChangeListener {

	/**
	 * Lock shared by every reader whose data item is not a change manager; it also guards
	 * m_ReadersOutstanding.
	 */
	static Object m_CommonSynch = new Object();
	/**
	 * Readers tracked for revocation by name, since their items cannot report a revoke themselves;
	 * names compare case-insensitively.
	 */
	static Vector m_ReadersOutstanding = new Vector();

	private String m_ItemName;
	private Object m_DataItem;
	private Object m_Synch;

	/**
	 * This constructor initializes the data item.
	 */
	DataItemReader(String itemname, Object value) {
		m_DataItem = value;
		m_ItemName = new String(itemname);

		//do a common sync if the data item is not a change manager
		m_Synch = m_CommonSynch;

		// Change managers tell this reader directly about revocation, so such readers get a
		// private lock and stay off the shared list.
		if (m_DataItem instanceof DataItemChangeManager) {
			//this is a data item change manager, set up to watch for change events
			((DataItemChangeManager)m_DataItem).addDataItemChangeListener(this);
			m_Synch = new Object();
		} else {
			//non change manager.  Revoke any DIRs already connected to this name
			synchronized (m_Synch) {
				// The index advances only when nothing is removed, because removal shifts later
				// elements down into slot i.
				int i = 0;
				while (i < m_ReadersOutstanding.size()) {
					DataItemReader readerl =
						(DataItemReader)m_ReadersOutstanding.elementAt(i);
					if (readerl.m_ItemName.equalsIgnoreCase(m_ItemName))
						m_ReadersOutstanding.removeElement(readerl);
					else
						i++;
				}
				// At most one listed reader per name (ignoring case) remains: any earlier one is
				// dropped before this one is added.
				m_ReadersOutstanding.addElement(this);
			}
		}
	}

	void setDataItem(Object value) {
		m_DataItem = value;
	}

	/**
	 * Clears every listed reader whose name matches ignoring case; a cleared reader's read methods
	 * then return null, 0 or -1.
	 */
	static void handleRevoke(String name) {
		synchronized (m_CommonSynch) {
			int i = 0;
			while (i < m_ReadersOutstanding.size()) {
				DataItemReader readerl =
					(DataItemReader)m_ReadersOutstanding.elementAt(i);
				// The name is the receiver because listed readers' names may be nulled elsewhere;
				// a null name here throws.
				if (name.equalsIgnoreCase(readerl.m_ItemName)) {
					readerl.m_DataItem = null;
					readerl.m_ItemName = null;
					m_ReadersOutstanding.removeElementAt(i);
				} else
					i++;
			}
		}
	}

	/**
	 * Clears every listed reader and empties the list, used when the helper leaves the bus.
	 */
	static void releaseAll() {
		synchronized (m_CommonSynch) {
			for (int i=0; i < m_ReadersOutstanding.size(); i++) {
				DataItemReader readerl =
					(DataItemReader)m_ReadersOutstanding.elementAt(i);
				readerl.m_DataItem = null;
				readerl.m_ItemName = null;
			}
			m_ReadersOutstanding.removeAllElements();
		}
	}

	/**
	 * This method is called when the data item changes; a revocation
	 * disconnects this reader from it.
	 */
	public void dataItemChange(DataItemChangeEvent evtin) {
		// Only revocation matters here; ordinary change events are ignored because reads always go
		// to the live item.
		if (evtin instanceof DataItemRevokedEvent) {
			synchronized (this) {
				//disconnect from the data item
				if (m_DataItem instanceof DataItemChangeManager)
					((DataItemChangeManager)m_DataItem).removeDataItemChangeListener(this);
				m_DataItem = null;
				m_ItemName = null;
			}
		}
	}

	/**
	 * Get the immediate value as a string.
	 */
	String getImmediateValueAsString(Object item) {
		// Returns null when the item is not immediate access, including a null item after
		// revocation.
		String value = null;

		if (!(item instanceof ImmediateAccess)) {
			return value;
		}

		ImmediateAccess impl = (ImmediateAccess)item;

		//try to read the presentation string first
		try {
			value = impl.getPresentationString(null);
		} catch (Exception iae) {
			value = null;
		}

		//if no presentation try the value instead
		if (value == null) {
			value = impl.getValueAsString();
		}
		return value;
	}

	/**
	 * Get the immediate value as an object.
	 */
	Object getImmediateValueAsObject(Object item) {
		Object result = null;
		if (!(item instanceof ImmediateAccess)) {
			return result;
		}
		ImmediateAccess iai = (ImmediateAccess)item;
		return iai.getValueAsObject();
	}

	/**
	 * Get the array dimensions.
	 */
	int getArrayDimensions(Object item) {
		int result = 0;

		// 0 dimensions means the item is not array access.
		if (!(item instanceof ArrayAccess)) {
			return result;
		}
		ArrayAccess impl = (ArrayAccess)item;
		return impl.getDimensions().length;
	}
	/**
	 * Get the size of one array dimension (-1 on error).
	 */
	int getArrayDimensionSize(Object item, int whichdim) {
		int result = -1;

		int size;
		// -1 covers both a non-array item and an index outside the dimensions array.
		if (!(item instanceof ArrayAccess)) {
			return result;
		}
		ArrayAccess impl = (ArrayAccess)item;
		int dims[] = impl.getDimensions();
		try {
			size = dims[whichdim];
		} catch (Exception iae) {
			size = -1;
		}
		return size;
  }

	/**
	 * Get an array item by comma separated coordinates.
	 */
	Object getArrayItem(Object item, String idxin) {
		Object result = null;

		if (!(item instanceof ArrayAccess)) {
			return result;
		}
		ArrayAccess impl = (ArrayAccess)item;
		// One slot per dimension; more tokens than dimensions overflow it and end in the catch,
		// yielding null.
		int dims[] = new int[impl.getDimensions().length];
		try {
			StringTokenizer strt = new StringTokenizer(idxin, ",");
			int idx = 0;
			while (strt.hasMoreTokens()) {
				String val = strt.nextToken();
				val = val.trim();
				dims[idx++] = Integer.parseInt(val);
			}
			// Fewer tokens than dimensions also yields null, so "4,56" on a 3-D item returns null.
			if (idx == dims.length) {
				result = impl.getItemByCoordinates(dims);
			}

		} catch (Exception iae) {
			result = null;
		}
		return result;
	}

	/**
	 * Cleanup in our list of readers and disconnect from any DIR connection.
	 */
	public void dispose() {
		//release the data item and the name
		Object item = m_DataItem;
		m_DataItem = null;
		// The name is nulled as well so the revoke search cannot match this reader any more.
		m_ItemName = null;
		
		//dis-associate with any readers list
		if (!(item instanceof DataItemChangeManager)) {
			//non change manager.  Break the previous connection to it
			synchronized (m_Synch) {
				m_ReadersOutstanding.removeElement(this);
			}
		} else {
			((DataItemChangeManager)item).removeDataItemChangeListener(this);
		}
	}

	/**
	 * Determine if this data item supports immediate access.
	 * @return boolean indicates whether this data item supports immediate access.
	 */
	public boolean isImmediateAccess() {
		return (m_DataItem instanceof ImmediateAccess);
	}

	/**
	 * Determine if this data item supports array access.
	 * @return boolean indicates whether this data item supports array access.
	 */
	public boolean isArrayAccess() {
		return (m_DataItem instanceof ArrayAccess);
	}

	/**
	 * Get the string value for the immediate data item.
	 * @return a string with a string representation of the value.
	 * @exception none.
	 */
	public String readImmediateValueAsString() {
		String val = null;
		// Reads hold the same lock as revocation for shared-list readers, so an item is not
		// cleared mid-read.
		synchronized (m_Synch) {
			val = getImmediateValueAsString(m_DataItem);
		}
		return val;
	}

	/**
	 * Get the object value for the immediate data item.
	 * @return an object with a value representation.
	 * @exception none.
	 */
	public Object readImmediateValueAsObject() {
		Object val = null;
		synchronized (m_Synch) {
			val = getImmediateValueAsObject(m_DataItem);
		}
		return val;
	}

	/**
	 * Get the number of dimensions in the array data item.
	 * @return integer number of dimensions.
	 * @exception none.
	 */
	public int arrayDimensions() {
		int val = 0;
		synchronized (m_Synch) {
			val = getArrayDimensions(m_DataItem);
		}
		return val;
	}

	/**
	 * Get the size of the specified dimension in the array data item.
	 * @return integer size of the specified dimension. (-1 on error)
	 * @exception none.
	 */
	public int arrayDimensionSize(int index) {
		int val = -1;
		synchronized (m_Synch) {
			val = getArrayDimensionSize(m_DataItem, index);
		}
		return val;
  }
	
	/**
	 * Get a value from an array data item and convert it to a string.
	 * @param coords a single string containing the coordinates of the
	 * element in the array to read.  Example 4,56,1
	 * @return String value of the indicated coordinate in the array.
	 * @exception none.
	 */
	public String readArrayValueAsString(String coords) {
		String val = null;
		synchronized (m_Synch) {
			// A missing or malformed coordinate passes null on, so the result is null rather than
			// an exception.
			val = getImmediateValueAsString(getArrayItem(m_DataItem, coords));
		}
		return val;
	}
}
