/*
 * Wraps one InfoBus data item so script code can read it as a string, an object or an array cell,
 * and tracks whether the reader is still valid. Readers for items that are DataItemChangeManagers
 * register as change listeners and clear themselves when their item is revoked. All other readers
 * go into the static m_ReadersOutstanding list, which keeps only the newest reader per name,
 * ignoring case, and is emptied by handleRevoke or releaseAll. A cleared reader has a null item,
 * so its reads return null, 0 or -1 and both is* checks return false. The five read methods each
 * hold m_Synch while they touch m_DataItem.
 */
package lotus.scripthelper;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemRevokedEvent;
import javax.infobus.ImmediateAccess;

public class DataItemReader implements DataItemChangeListener {

    private String m_ItemName;
    /**
     * Set to null by revocation, release or dispose; every read treats null as "no value" rather
     * than throwing.
     */
    private Object m_DataItem;
    /**
     * Lock guarding reads: the shared m_CommonSynch for list-tracked readers, or a private object
     * for change-manager readers.
     */
    private Object m_Synch;

    static Object m_CommonSynch = new Object();
    /**
     * Holds only readers whose item is not a DataItemChangeManager, at most one per name compared
     * without case; guarded by m_CommonSynch.
     */
    static Vector m_ReadersOutstanding = new Vector();

    DataItemReader(String ItemName, Object dataItem) {
        m_DataItem = dataItem;
        m_ItemName = new String(ItemName);
        // The shared lock is the default so that the list update below and later reads of
        // list-tracked readers use the same monitor as handleRevoke and releaseAll.
        m_Synch = m_CommonSynch;

        //
        // If this is a change manager, say so!
        //
        if (m_DataItem instanceof DataItemChangeManager) {
            ((DataItemChangeManager)m_DataItem).addDataItemChangeListener(this);
            // A change-manager reader is never put on the shared list, so it needs no shared lock
            // and revocation reaches it through dataItemChange instead.
            m_Synch = new Object();    // new synch object is needed for change manager objects
        }
        else {
            //
            // Has an object for this item already been allocated?
            // (Only the latest stays around, else we run out of objects very quickly)
            //
            synchronized(m_Synch) {
                // The index only advances when nothing is removed, because removeElement shifts
                // the later entries down into slot i.
                int i = 0;
                while (i < m_ReadersOutstanding.size()) {
                    DataItemReader dir = (DataItemReader)m_ReadersOutstanding.elementAt(i);
                    if (dir.m_ItemName.equalsIgnoreCase(m_ItemName)) {
                        m_ReadersOutstanding.removeElement(dir);
                    }
                    else {
                        i++;
                    }
                }

                //
                // Put it on the list...
                //
                m_ReadersOutstanding.addElement(this);
            }
        }
    }

    void setDataItem(Object dataItem) {
        m_DataItem = dataItem;
    }

    /**
     * Called when the bus revokes an item; clears and unlinks every listed reader whose name
     * matches without case, so scripts holding it read null from then on.
     */
    static void  handleRevoke(String ItemName) {
        synchronized(m_CommonSynch) {
            int i = 0;
            while (i < m_ReadersOutstanding.size()) {
                DataItemReader dir = (DataItemReader)m_ReadersOutstanding.elementAt(i);
                if (ItemName.equalsIgnoreCase(dir.m_ItemName)) {
                    dir.m_DataItem = null;    // indicate to user
                    dir.m_ItemName = null;    // indicate to user

                    m_ReadersOutstanding.removeElementAt(i);
                }
                else {
                    i++;
                }
            }
        }
    }

    /**
     * Invalidates every listed reader at once, for when the owning applet leaves the bus;
     * change-manager readers are not on this list and are untouched.
     */
    static void releaseAll() {
        //
        // detach all objects that have been created since they
        // are no longer usable...release them...
        //
        synchronized(m_CommonSynch) {
            for (int i = 0; i< m_ReadersOutstanding.size(); i++) {
                DataItemReader dir = (DataItemReader) m_ReadersOutstanding.elementAt(i);
                dir.m_DataItem = null;    // indicate to user
                dir.m_ItemName = null;    // indicate to user
            }
            m_ReadersOutstanding.removeAllElements();
        }
    }

    /**
     * Only revocation matters here: other change events need no action because each read fetches
     * the current value from the item.
     */
    public void dataItemChange(DataItemChangeEvent e) {
        if (e instanceof DataItemRevokedEvent) {
            synchronized(this) {
                //
                // remove us from the list of change listeners
                //
                if (m_DataItem instanceof DataItemChangeManager) {
                    ((DataItemChangeManager)m_DataItem).removeDataItemChangeListener(this);
                }

                //
                // Free the reader objects
                //
                m_DataItem = null;    // indicate to user
                m_ItemName = null;    // indicate to user
            }
        }
    }

    /**
     * Prefers the presentation string with a null locale; when that throws or returns null, falls
     * back to getValueAsString. Returns null for anything that is not ImmediateAccess, including a
     * cleared item.
     */
    String getImmediateValueAsString(Object di) {
        String retval = null;
        if (!(di instanceof ImmediateAccess)) {
            return retval;
        }
        ImmediateAccess ai = (ImmediateAccess)di;

        try {
            //
            // First try the presentation string, if available...
            //
            retval = ai.getPresentationString(null);
        } catch (Exception e) {
            retval = null;
        }

        if (retval == null) {
            retval = ai.getValueAsString();
        }
        return retval;
    }

    Object getImmediateValueAsObject(Object di) {
        Object retval = null;
        if (!(di instanceof ImmediateAccess)) {
            return retval;
        }

        return ((ImmediateAccess)di).getValueAsObject();
    }

    int getArrayDimensions(Object di) {
        int retval = 0;
        if (!(di instanceof ArrayAccess)) {
            return retval;
        }
        // The dimension count is the length of the sizes array, for example 2 for an item whose
        // dimensions are {3, 4}.
        return((ArrayAccess)di).getDimensions().length;
    }

    /**
     * Returns the size of one dimension, or -1 when the item is not an array or the index is
     * outside the sizes array; with sizes {3, 4}, index 1 gives 4 and index 2 gives -1.
     */
    int getArrayDimensionSize(Object di, int index) {
        int retval = -1;
        if (!(di instanceof ArrayAccess)) {
            return retval;
        }
        int []sizes = ((ArrayAccess)di).getDimensions();

        try {
            retval = sizes[index];
        } catch (Exception e) {    // out-of-range index yields -1
            retval = -1;
        }

        return retval;
    }

    /**
     * Parses a comma-separated coordinate list such as " 1, 2" into {1, 2} and looks that cell up.
     * For a 2-dimensional item, "1" gives null because too few coordinates were supplied, "1,2,3"
     * overflows the array and gives null, and "a,1" fails to parse and gives null.
     */
    Object getArrayItem(Object di, String coords) {
        Object retval = null;
        if (!(di instanceof ArrayAccess)) {
            return retval;
        }
        ArrayAccess ai = (ArrayAccess)di;

        int coordinates[] = new int[ai.getDimensions().length];

        try {
            int i = 0;
            StringTokenizer st = new StringTokenizer(coords, ",");
            while (st.hasMoreTokens()) {
                String temp = st.nextToken();
                temp = temp.trim();
                coordinates[i++] = Integer.parseInt(temp);
            }


            //
            // Make sure that all coordinates were given!
            //
            if (i == coordinates.length) {
                retval = ai.getItemByCoordinates(coordinates);
            }
        } catch (Exception e) {    // malformed or too many coordinates yield null
            retval = null;
        }

        return retval;
    }

    /**
     * Fields are cleared first, through a local copy of the item, so the reader reads as invalid
     * even while it is being detached; a list-tracked reader is removed from the shared list, and
     * a change-manager reader stops listening.
     */
    public void dispose() {
        //
        // Free the reader objects
        //
        Object dataItem = m_DataItem;
        m_DataItem = null;
        m_ItemName = null;

        if (!(dataItem instanceof DataItemChangeManager)) {
            //
            // get rid of the stored reader, as the object is no-longer used...
            //
            synchronized (m_Synch) {
                m_ReadersOutstanding.removeElement(this);
            }
        }
        else {
            ((DataItemChangeManager)dataItem).removeDataItemChangeListener(this);
        }
    }

    public boolean isImmediateAccess() {
        return m_DataItem instanceof ImmediateAccess;
    }

    public boolean isArrayAccess() {
        return m_DataItem instanceof ArrayAccess;
    }

    public String readImmediateValueAsString() {
        Object di = null;
        String sAns = null;
        synchronized (m_Synch) {
            // A cleared reader passes null here and so gets null back.
            sAns= getImmediateValueAsString(m_DataItem);
        }
        return sAns;
    }

    public Object readImmediateValueAsObject() {
        Object di = null;
        Object oAns = null;
        synchronized (m_Synch) {
            oAns = getImmediateValueAsObject(m_DataItem);
        }
        return oAns;
    }

    public int arrayDimensions() {
        int retval = 0;
        synchronized (m_Synch) {
            retval = getArrayDimensions(m_DataItem);
        }
        return retval;
    }

    public int arrayDimensionSize(int index) {
        int retval = -1;
        synchronized (m_Synch) {
            // Yields -1 both for a bad index and for a cleared or non-array item.
            retval = getArrayDimensionSize(m_DataItem, index);
        }
        return retval;
    }

    public String readArrayValueAsString(String sCoords) {
        Object item = null;
        Object di = null;
        String sAns = null;

        synchronized (m_Synch) {
            // The cell is resolved and converted under the same lock, so a null cell, a cell that
            // is not ImmediateAccess, or bad coordinates all yield null.
            item = getArrayItem(m_DataItem, sCoords);
            sAns = getImmediateValueAsString(item);
        }

        return sAns;
    }

}
