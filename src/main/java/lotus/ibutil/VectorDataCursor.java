package lotus.ibutil;

import java.util.NoSuchElementException;
import java.util.Vector;

import javax.infobus.MinimalIterator;

/**
 * Column-major walk over a VectorDataItem's window: every row of one column, then the next column.
 * Each cell comes back as a new SimpleDataItem. Bounds are read from the item on every call.
 */
public class VectorDataCursor implements MinimalIterator
{
    private VectorDataItem m_dataSet;
    private int m_whichCol;
    private int m_whichRow;

    public VectorDataCursor(VectorDataItem data){
	this.m_dataSet = data;
	reset();
    }

    public boolean hasNext(){
        // More remains while the column is before endCol, or on endCol with rows still to go.
        // Example: rows 0..1 and cols 0..1 visit (0,0), (1,0), (0,1), (1,1).
        if ((m_whichCol >= m_dataSet.endCol()) &&
        !((m_whichCol == m_dataSet.endCol()) & 
        (m_whichRow < m_dataSet.endRow()))){
          return false;
        }else{
          return true;
        }
    }

    public Object next(){

      SimpleDataItem result = null;

      m_whichRow++;
      // Past the last row: wrap to the first row of the next column.
      if(m_whichRow > m_dataSet.endRow()){
        m_whichRow = m_dataSet.startRow();
        m_whichCol++;
      }
      //m_whichCol is protected from exceeding endCol() by the NoSuchElementException.
      //Since that jumps us to the end, we never have a chance to exceed endRow().

      if(m_whichCol <= m_dataSet.endCol()){
        Vector temp = (Vector) m_dataSet.data().elementAt(m_whichRow);
        // Rows may be shorter than the window; a cell past a row's end reads as an empty string.
        if(m_whichCol < temp.size()){
          result = new SimpleDataItem(temp.elementAt(m_whichCol), m_dataSet.getSource());
        }else{
          result = new SimpleDataItem("", m_dataSet.getSource());
        } 
      }else{
        throw(new NoSuchElementException("No further elements in iterated Collection: " +
                                         m_dataSet.toString()));
      }
      return result;
    }

    public void remove(){
	throw new javax.infobus.UnsupportedOperationException(
		"remove is not supported by VectorDataItem");
    }
    
    private void reset(){
	m_whichCol = m_dataSet.startCol();
	// Starts one row early because next() advances before it reads.
	m_whichRow = m_dataSet.startRow() - 1;
    }
}
