/*
 * Walks a range cell by cell through nextCell, rows fastest, then columns, then sheets, skipping
 * positions without a cell and returning null after the last sheet; the row-block hooks do nothing
 * or return true.
 */
package lotus.sheet;

class ForLoopIter extends BaseIter {

	/**
	 * Constructor.
	 */
	ForLoopIter(CellArray cellarray, Range range) {
		m_SheetIndex = range.TopLeft.sheet;
		m_ColIndex = range.TopLeft.column;
		// Starts one row above the range so that the first increment lands on the top row.
		m_RowIndex = range.TopLeft.row - 1;
		m_IterRange = range;
		m_CellArray = cellarray;
	}


	Cell nextCell() 
	{
    	do {
    		if(++m_RowIndex > m_IterRange.BottomRight.row) {
    			m_RowIndex = m_IterRange.TopLeft.row;
	    		if(++m_ColIndex > m_IterRange.BottomRight.column) {
	    			m_ColIndex = m_IterRange.TopLeft.column;
	    			if(++m_SheetIndex > m_IterRange.BottomRight.sheet) {
	    				return null;
	    			}
	    		}
	    	}    
			m_Cell = m_CellArray.GetCell(m_SheetIndex,m_RowIndex,m_ColIndex);
		} while ((m_Cell == null)) ;
		return m_Cell;
	}

  
	void initRowBlock() {
	}


	boolean outOfRange() {
		return true;
	}


	boolean rowOutOfRange()
	{
		return true;
	}
    
	void initRowSub() {
	}


	boolean nextRowSub() {
		return true;
	}

	void nextRowBlockSub() {
	}

    int 	 		m_SheetIndex;
    int 	 		m_ColIndex;
    int 	 		m_RowIndex;
    CellArray		m_CellArray;
}
