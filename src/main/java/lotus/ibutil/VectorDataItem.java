/*
 * Shows a Vector of row Vectors as a two-dimensional InfoBus array, limited to a rectangular
 * window of inclusive absolute row and column bounds. Cells are read by coordinates relative to
 * the window's top-left corner, or through a cursor. Each read wraps the cell in a new
 * SimpleDataItem, and a missing cell in a short row reads as an empty string. subdivide makes
 * child items over the same Vector and records them, so events sent here pass down to every child.
 */
package lotus.ibutil;

import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItem;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.InfoBusEventListener;
import javax.infobus.MinimalCollection;
import javax.infobus.MinimalIterator;

public class VectorDataItem implements ArrayAccess, DataItem, DataItemChangeManager, MinimalCollection{


    // Associated row data
    private InfoBusEventListener m_source;
    /**
     * Each element must be a Vector holding one row; the outer Vector is shared by reference with
     * every subarray.
     */
    private java.util.Vector m_data;

    // DataItem view boundries
    private int m_startRow;
    private int m_endRow;
    private int m_startCol;
    private int m_endCol;

    //Listeners
    private Vector m_listeners;
    /**
     * Children made by subdivide receive every event this item sends and are dropped by setValue
     * after being told they were deleted.
     */
    private Vector m_subarrays; 

    public static final int DATA_VALUE_CHANGE = 0;
    public static final int DATA_SIZE_CHANGE = 1;
    public static final int DATA_DELETED = 2;

    // Constructors
    public VectorDataItem(java.util.Vector data, int startCol, int endCol, int startRow, int endRow, InfoBusEventListener src) 
	throws ArrayIndexOutOfBoundsException{
      setData(data, startCol, endCol, startRow, endRow);
      m_listeners = new Vector();
      m_subarrays = new Vector();
      m_source = src;
    }

    public VectorDataItem(java.util.Vector data, InfoBusEventListener src) 
		throws ArrayIndexOutOfBoundsException{
        // An empty Vector gives an end row of -1, which setData rejects. The end column of 0 only
        // passes setData's order check before the real width is set.
        this(data, 0, 0, 0, data.size()-1, src);
        this.setEndCol(computeEndCol(data));
    }

    /**
     * Returns the last column index of the widest row: rows of sizes 3, 5 and 2 give 4. When every
     * row is empty the result stays 0. An element that is not a Vector fails with
     * ClassCastException.
     */
    private int computeEndCol(java.util.Vector data){
      int temp = 0;
      int max = 0;

      temp = data.size();
      for(int i = 0; i < temp; i++){
        int j = ((Vector) data.elementAt(i)).size();
	if(j > max){
          max = j;
        }
      }

      if(max>0){
        max--;
      }

      return max;
    }

    private void setEndCol(int endCol){
      this.m_endCol = endCol;
    }

    public synchronized void setValue(Vector v, int startCol, int endCol, int startRow, int endRow) throws ArrayIndexOutOfBoundsException{
      // Children are told they are deleted and forgotten before the new bounds are checked. If
      // setData throws, the children are already gone while the old data and bounds stay in place.
      Enumeration temp = m_subarrays.elements();
      while(temp.hasMoreElements()){
        ((VectorDataItem)temp.nextElement()).sendDataItemChangeEvent(DATA_DELETED);
      }
      m_subarrays.removeAllElements();
      setData(v, startCol, endCol, startRow, endRow);
      // Listeners are told the data was replaced through a value change event.
      sendDataItemChangeEvent(DATA_VALUE_CHANGE);
    }	

    public synchronized void setValue(Vector v) throws ArrayIndexOutOfBoundsException{
      this.setValue(v, 0, computeEndCol(v), 0, v.size()-1);
    }
    
    private void setData(java.util.Vector data, int startCol, int endCol, 
			 int startRow, int endRow) throws ArrayIndexOutOfBoundsException{

      // Rows are checked against each other and the Vector's size, and columns only for order.
      // Rows shorter than the end column are allowed and read as empty cells.
      if (startRow < 0 || endRow < startRow
          || endRow > (data.size()) || endCol < startCol){
        throw (new ArrayIndexOutOfBoundsException
               ( "Start row = " + startRow + "," + " End row = " + endRow +
               ", on Vector of " + data.size() + " rows." ));
      } else {
              m_data = data ;
              m_startRow = startRow ; m_endRow = endRow ;
              m_startCol = startCol ;  m_endCol = endCol ;
      }

    }

    public synchronized int startCol(){ return m_startCol; }
    public synchronized int endCol(){ return m_endCol; }
    public synchronized int startRow(){ return m_startRow; }
    public synchronized int endRow(){ return m_endRow; }

    public synchronized Vector data(){ return m_data; }

    public synchronized void sendDataItemChangeEvent(int typeOfEvent){
      DataItemChangeEvent dIChEv = null;
      switch (typeOfEvent){
      case DATA_VALUE_CHANGE:
        dIChEv = new DataItemValueChangedEvent( (Object) this, (DataItem) this, null );
        break;
      case DATA_DELETED:
        dIChEv = new DataItemDeletedEvent( (Object) this, (DataItem) this, (Object) this, null );
        break;
      default:
        return;
      }
      // This item's listeners are called first. Each child then repeats the same event type for
      // its own listeners and children, so a change travels down the whole subdivide tree.
      Enumeration listenerEnum = m_listeners.elements();
      while(listenerEnum.hasMoreElements()){
	DataItemChangeListener target = (DataItemChangeListener)listenerEnum.nextElement();
	target.dataItemChange(dIChEv);
      }
      listenerEnum = m_subarrays.elements();
      while(listenerEnum.hasMoreElements()){
        Object temp = listenerEnum.nextElement();
        VectorDataItem source = (VectorDataItem)temp;        
	source.sendDataItemChangeEvent(typeOfEvent); 
      }
    }
    
    public Enumeration getListeners(){
      return m_listeners.elements();
    }

    public synchronized Enumeration getSubarrays(){
      return m_subarrays.elements();
    }

    /** ArrayAccess operations */

    public synchronized ArrayAccess subdivide(int[] startCoord, int[] endCoord)
	throws ArrayIndexOutOfBoundsException{

      // Coordinates are [row, column] pairs relative to this window, not absolute indexes.
      int startRow = startCoord[0];
      int startCol = startCoord[1];
      int endRow = endCoord[0];
      int endCol = endCoord[1];


      // Each coordinate may reach the window's height or width, one past its last relative index.
      // Example: a 3-row window accepts an endRow of 3. A row past the last data row is refused.
      if (startRow < 0 || startRow > m_endRow-m_startRow+1
          || startCol < 0 || startCol > m_endCol-m_startCol+1
          || endRow < startRow || endRow > m_endRow-m_startRow+1          
	  || endCol < startCol || endCol > m_endCol-m_startCol+1
	  || m_startRow+endRow >= m_data.size()){

	throw new ArrayIndexOutOfBoundsException
              ( "startCoord = " + startRow + "," 
                + startCol + " endCoord = " + endRow +
                "," + endCol);

      } else {
        // The relative bounds are shifted by this window's start: with a window starting at row 2,
        // column 1, coordinates [0,1] to [1,2] give a child over rows 2 to 3 and columns 2 to 3.
        VectorDataItem answer = 
          new VectorDataItem(m_data, m_startCol+startCoord[1], m_startCol+endCoord[1], 
                             m_startRow+startCoord[0], m_startRow+endCoord[0], m_source);
	m_subarrays.addElement((Object) answer);
        return answer;
      }
    }

    public synchronized Object getItemByCoordinates(int [] items) throws ArrayIndexOutOfBoundsException {

      Object result = null;
      int row = items[0] + m_startRow;
      int col = items[1] + m_startCol;

      // The row is bounded by the start row and the Vector's size; the column, below, is bounded
      // by both window edges.
      if(row >= m_data.size() || row < m_startRow){
        throw new ArrayIndexOutOfBoundsException(
              "Row: " + items[0] + " Col: " + items[1]);
      }else{
        Vector temp = (Vector) m_data.elementAt(row);
	if(col > m_endCol || col < m_startCol){
          throw new ArrayIndexOutOfBoundsException(
              "Row: " + items[0] + " Col: " + items[1]);
	}else{
	  // A row shorter than the column reads as an empty-string item instead of throwing.
	  if(col < temp.size()){
            result = new SimpleDataItem(temp.elementAt(col), m_source);
          }else{
            result = new SimpleDataItem("", m_source);
          } 
        }
      }
      return result;

    }

    public synchronized int[] getDimensions(){
      int[] tinyArray = new int[2];
      // Bounds are inclusive, so rows 2 to 4 give a height of 3.
      tinyArray[0] = m_endRow-m_startRow+1;
      tinyArray[1] = m_endCol-m_startCol+1;
      return tinyArray;
    }

    // MinimalCollection methods

    public MinimalIterator iterator(){
	// Each call starts a new cursor before the window's first cell; it visits every row of one
	// column before moving to the next column.
	return new VectorDataCursor(this);
    }

    public boolean add(Object obj){
	throw new javax.infobus.UnsupportedOperationException(
		"VectorDataItem does not support add()");
    }

    public boolean remove(Object obj){
	throw new javax.infobus.UnsupportedOperationException(
		"VectorDataItem does not support remove()");
    }

    public void clear(){
	throw new javax.infobus.UnsupportedOperationException(
		"VectorDataItem does not support clear()");
    }

    // Data Item Change Manager methods

    public void addDataItemChangeListener(DataItemChangeListener dili){
      // Adding a listener that is already present does nothing, so each listener receives an event
      // once.
      if(!m_listeners.contains((Object)dili)){
        m_listeners.addElement((Object)dili);
      }
    }

    public void removeDataItemChangeListener(DataItemChangeListener dili){
	if(m_listeners != null){
            m_listeners.removeElement((Object) dili);
	}
    }

    // Public methods inherited from DataItem
    public Transferable getTransferable(){ return null; }
    
    public InfoBusEventListener getSource(){ return m_source; }

    public Object getProperty(String dip){ return null; }

}
