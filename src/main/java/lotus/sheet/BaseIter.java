package lotus.sheet;

/**
 * Walks a sparse two-level table in which row blocks hold rows of cells. Subclasses supply the
 * direction and the range checks.
 */
abstract class BaseIter {
    protected int m_iRowBlock;
    protected int m_iRowSub;

    protected ObjectVector m_RowBlocks;
    protected ObjectVector m_RowBlock;

    protected Cell m_Cell;
    protected Range m_IterRange;

    void init( final CellArray ca, final Range iter)
	{
		// Only sheet 0's cell table is walked.
		m_RowBlocks = ca.GetSheet(0).SheetCells;
		m_IterRange = iter;
		initRowBlock();

		// initRowBlock must come first, because nextRowBlockSub advances from that starting
		// position.
		nextRowBlock();
	}

    abstract void initRowBlock();
    abstract boolean outOfRange();
    abstract boolean rowOutOfRange();
    abstract void initRowSub();
    abstract boolean nextRowSub();
    abstract void nextRowBlockSub();

    /**
     * Returns cells inside the iteration range one at a time, and null once exhausted.
     */
    Cell nextCell()
	{
	    // If there aren't any more rows, then we are done.
	    while (m_RowBlock != null) {
		// If we are out of range, return null.
		if (outOfRange())
		    break;
		
		// Step through all the cells in the row block.
		while (nextCellInRowBlock() != null) {
		    // If the current cell is in the range, return
		    // the cell
		    if (m_IterRange.CellInRange(m_Cell)) {
			return m_Cell;
		    }
		    
		    // If the current row is no longer in the range,
		    // then proceed to the next row block, without checking
		    // all the rest of the cells in the current row.
		    if (rowOutOfRange())
			break;
		}
		
		// Proceed to the next row block.
		nextRowBlock();
	    }
	    
	    // There are no more cells to get, return null.
	    return null;
	}
    
    // Get the next row block from the sparse row block table.
    ObjectVector nextRowBlock()
	{
	    // Step through the row blocks until a filled one is found.
	    do {
		// Proceed to the next row block 
		nextRowBlockSub();

		// If you've reached the end of the row blocks, return null.
		if (outOfRange())
		    return null;
		
		// Attempt to read the next row block
		m_RowBlock = (ObjectVector)m_RowBlocks.elementAt(m_iRowBlock);
		
		// If there is no row block, then continue along to the next one.
	    } while (m_RowBlock == null); 
	    
	    // Found a filled row block, initialize the row sub counter.
	    initRowSub();
	    
	    return m_RowBlock;
	}
	
	/**
	 * Skips empty slots. Returns null when the block runs out or the row leaves the range.
	 */
	private Cell nextCellInRowBlock()
		{
			do
			    {
					// Attempt to step to the next row.
					if (nextRowSub() == false)
					    return null;
			
					if (rowOutOfRange())
					    return null;
			
					// Attempt to read the current cell.
					m_Cell = (Cell)m_RowBlock.elementAt(m_iRowSub);
			    } while (m_Cell == null);
			return m_Cell;
		}
	
	// Row number of the current position.
	int getRow()
		{
			// Row blocks span 512 rows and the block index is taken mod 16. Block 17, sub-row 5
			// gives 1*512+5 = 517.
			return m_iRowBlock%16*512 + m_iRowSub;
		}
}
