/*
 * Iterator that walks a cell range backwards, from one past the bottom-right row block down to the
 * first block of the range's top-left column.
 */
package lotus.sheet;

class BackIter extends BaseIter {

 BackIter(CellArray cellArray, Range cellRange){
	iFirstRowBlock= cellRange.TopLeft.column * 16;
	super.init(cellArray, cellRange);
	}

 void initRowBlock(){
	// Blocks are numbered column * 16 + row / 512; column 2, row 1000 starts at 2 * 16 + 1 + 1 =
	// 34.
	m_iRowBlock = m_IterRange.BottomRight.column * 16 +
		(m_IterRange.BottomRight.row/512) + 1;
        }

 boolean outOfRange(){
     if (m_iRowBlock >= iFirstRowBlock)
        return false;
     else return true;
     }

boolean rowOutOfRange() {
  if (getRow() < m_IterRange.TopLeft.row) {
    return true;
  } else {
    return false;
  }
}

 void initRowSub(){
 m_iRowSub = 512;
 }

boolean nextRowSub() {
  m_iRowSub--;
  if (m_iRowSub < 0) {
     return false;
  } else {
    return true;
  }
}

 void nextRowBlockSub(){
 m_iRowBlock--;
 }

private int iFirstRowBlock;
}
