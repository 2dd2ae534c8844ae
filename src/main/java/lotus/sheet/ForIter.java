package lotus.sheet;

class ForIter extends BaseIter {
	/**
	 * Constructor.
	 */
	ForIter(CellArray cellarray, Range range) {
		// A block number is column * 16 + row / 512, which packs 512-row blocks per column. For
		// example, column 2 and row 1000 give 32 + 1 + 1 = 34.
		m_MaxRowBlock = (range.BottomRight.column * 16) + ((range.BottomRight.row) / 512) + 1;
		super.init(cellarray, range);
	}

	void initRowBlock() {
		// Starts one below the first block so the first advance lands on it.
		m_iRowBlock = (m_IterRange.TopLeft.column * 16) + ((m_IterRange.TopLeft.row) / 512) - 1;
	}
  
	/**
	* @return true where the iterator has finished through the range.
	*/
	boolean outOfRange() {
		if ((m_iRowBlock > m_MaxRowBlock)) {
		    return true;
		} else {
		    return false;
		}
	}

	/**
	 * @return true where the iterator has finished the current row.
	 */
	boolean rowOutOfRange() {
		if (getRow() > m_IterRange.BottomRight.row) {
			return true;
		} else {
			return false;
		}
	}
    
	void initRowSub() {
		// Starts at -1 so the first nextRowSub yields slot 0; valid slots are 0..511.
		m_iRowSub = -1;
	}

	/**
	 * Advance the iterator to the next cell in a group.
	 * @return true if can go to next cell.
	 */
	boolean nextRowSub() {
		m_iRowSub++;
		if (m_iRowSub >= 512) {
			return false;
		} else {
			return true;
		}
	}

	void nextRowBlockSub() {
		m_iRowBlock++;
	}

    private int 			m_MaxRowBlock;

}
