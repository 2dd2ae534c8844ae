package lotus.sheet;
import java.awt.Graphics;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import lotus.fc.LFCPanel;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;

public final class Waffle extends LFCPanel implements MouseMotionListener, MouseListener, AdjustmentListener, KeyListener, TextStyle, EdgeStyle, FillStyle, FocusListener
{
	SheetCore			m_SheetCore;
	Sheet				m_Sheet;
	int				width;
	int				height;
	CellArray			CA;
	StyleManager			styleMan;
	SheetField			cellInputField;
	ScrollThread			sThread;
	boolean				bScrollThreadRunning;
	boolean				bOnWaffle;
	boolean				bInDrag;
	private Graphics		wbg;
	boolean				selectionPresent;
	boolean				showGrid;
	int				maxColumns;
	int				maxRows;
	int				CursorSheet;
	int				CursorRow;
	int				CursorColumn;
	int				lastDragRow;
	int				lastDragColumn;
	int				FirstScreenColumn;
	int				FirstScreenRow;
	int				LastScreenColumn;
	int				LastScreenRow;
	boolean				sheetLocked;
	private boolean	bFormulaInputError = false;


	
    //
    // Mouse events
    //
    public void mousePressed(MouseEvent e)
    {
        // Presses that arrive while the pointer is marked off the panel are ignored.
        if (!bOnWaffle)
            return;
        int row = YToRow(e.getY());
        int col = XToColumn(e.getX());
        clearSelection();
        // A new press clears the formula-error flag so that focus can be requested again on
        // release and click.
        bFormulaInputError = false;
        cellMoveUpdate(CursorSheet, row, col);

        updateCursor();
        lastDragRow = CursorRow;
        lastDragColumn = CursorColumn;
    }

    public void mouseDragged(MouseEvent e)
    {
        bInDrag = true;
        int cx = e.getX();
        int cy = e.getY();
        // When a drag leaves the panel bounds, the scroll thread starts. When the drag comes back
        // strictly inside the bounds, the thread is stopped. The bScrollThreadRunning flag keeps
        // the thread from being started twice.
        if (!bScrollThreadRunning && (cx < 0 || cx > width || cy < 0 || cy > height))
        {
            bOnWaffle = false;
            beginScroll(e);
        }
        if (bScrollThreadRunning) {
            if ((cx > 0 && cx < width && cy > 0 && cy < height))
            {
                bOnWaffle = true;
                sThread.disable();
                bScrollThreadRunning = false;
            }
        }
        // The selection is extended only when the drag moves into a new cell, which avoids
        // repeating work on every motion event.
        int row = YToRow(cy);
        int col = XToColumn(cx);
        if ((lastDragRow != row) || (lastDragColumn != col))
        {
            extendSelection(row, col);
            lastDragRow = row;
            lastDragColumn = col;
        }
    }

    public void mouseReleased(MouseEvent e)
    {
    	bInDrag = false;
        if (bScrollThreadRunning)
        {
            sThread.disable();
            bScrollThreadRunning = false;
        }
        // Focus is not taken while a formula input error is pending, which keeps focus where the
        // error occurred.
        if(!bFormulaInputError)
        	requestFocus();
    }

    public void mouseClicked(MouseEvent evt)
    {
		if(!bFormulaInputError){
			requestFocus();
		}
    }

    public void mouseEntered(MouseEvent e)
    {
        bOnWaffle = true;
        if(bScrollThreadRunning)
        {
            sThread.disable();
            bScrollThreadRunning = false;
        }
    }

    public void mouseExited(MouseEvent e)
    {
        bOnWaffle = false;
        if(bInDrag && !bScrollThreadRunning)
            beginScroll(e);
    }

    void beginScroll(MouseEvent e)
    {
        if(bScrollThreadRunning)
            return;
        // The scroll thread is created once. Later drags resume it when it is still alive instead
        // of starting a new thread.
        if (sThread == null)
            sThread = new ScrollThread(getSheetCore().getSheet().getAppletThreadGroup(), "ScrollThread", this, 0);

        // scroll directions: 1 up, 2 down, 3 left, 4 right
        int x = e.getX();
        int y = e.getY();
        // Direction checks run in order: past the right edge, then left, then above. Anything else
        // scrolls down, so a corner exit scrolls horizontally.
        if(x >= width)
            sThread.scrollDirection(4);
        else if(x <= 0)
            sThread.scrollDirection(3);
        else if(y <= 0)
            sThread.scrollDirection(1);
        else
            sThread.scrollDirection(2);
        if(!sThread.isAlive())
            sThread.start();
        else
            sThread.resume();
        bScrollThreadRunning = true;
    }

    /**
    *
    * KeyEvent handlers.
    *
    */
    int prevKey;		// last keyPressed key code

    public void keyPressed(KeyEvent evt)
    {
	// When the sheet translates the key as a command, only prevKey is updated and none of the
	// handling below runs.
	if (m_SheetCore.getSheet().translateEvent(evt)) {
		prevKey = evt.getKeyCode();
    return;
  }


  switch (evt.getKeyCode())
  {
    case KeyEvent.VK_BACK_SPACE :
    case KeyEvent.VK_PAUSE :
    case KeyEvent.VK_SCROLL_LOCK :
    case KeyEvent.VK_CAPS_LOCK :
    case KeyEvent.VK_ALT :
    case KeyEvent.VK_SHIFT :
    case KeyEvent.VK_INSERT :
    case KeyEvent.VK_F1 :
    case KeyEvent.VK_F3 :
    case KeyEvent.VK_F4 :
    case KeyEvent.VK_F5 :
    case KeyEvent.VK_F6 :
    case KeyEvent.VK_F7 :
    case KeyEvent.VK_F10 :
    case KeyEvent.VK_F11 :
    case KeyEvent.VK_F12 :
	    break;

    case KeyEvent.VK_TAB :
		    // Tab is not taken from the edit field while it is editing. On a locked sheet, Tab and
		    // Shift+Tab jump to the next or previous editable cell instead of the adjacent one.
		    if (!cellInputField.isVisible() || !cellInputField.InEditMode()) { // Don't allow TAB's into Edit field
		      if (sheetLocked) {
		        Range nextRange = null;
		        if (evt.isShiftDown()) {
		          nextRange = prevEditableCell();
		        } else {
		          nextRange = nextEditableCell();
		        }
		        if (nextRange != null) {
		          scrollTo(nextRange.TopLeft.sheet, nextRange.TopLeft.row, nextRange.TopLeft.column);
		        }
		        evt.consume();
		      } else {
			        if(evt.isShiftDown())
			          cellLeft();
			        else
			          cellRight();
			        evt.consume();
		      }
	    }
	    break;
	case KeyEvent.VK_ENTER :                // Move down or enter field
	    enterKey(evt);
	    evt.consume();
	    break;
	case KeyEvent.VK_ESCAPE :				// reset the cell input field
	    cellInputField.reset();
	    updateSelection();
	    break;
	case KeyEvent.VK_PAGE_UP :
	{
	    Range rr;

	    if (evt.isShiftDown()) {
	      // The selection is cloned before paging because pageUp and extendSelection may change
	      // the live range. The column is kept at whichever edge is not the cursor column, so the
	      // selection grows vertically from its far side.
	      rr = (Range) getSelectionRange().clone();
	      int col;
	      if (rr.TopLeft.column == CursorColumn) {
	        col = rr.BottomRight.column;
	      } else {
	        col = rr.TopLeft.column;
	      }
	      pageUp(true);
	      extendSelection(FirstScreenRow, col);
	    } else if (!evt.isAltDown()) {
	      pageUp(false);
	    }
	    break;
	}
	case KeyEvent.VK_PAGE_DOWN :
	{
	    Range rr;
	    if (evt.isShiftDown()) {
	      rr = (Range) getSelectionRange().clone();
	      int col;
	      if (rr.TopLeft.column == CursorColumn) {
	        col = rr.BottomRight.column;
	      } else {
	        col = rr.TopLeft.column;
	      }
	      pageDown(true);
	      extendSelection(FirstScreenRow, col);
	    } else if (!evt.isAltDown()) {
	      pageDown(false);
	    }
	    break;
	}
      case KeyEvent.VK_HOME :
	{
		if (!evt.isAltDown() && (!cellInputField.isVisible() || !cellInputField.InEditMode())) { // Don't allow key combo into Edit field
          boolean shift = evt.isShiftDown();
          Cell cell = null;
          int row;
          int col;
          Range rr;
          // End followed by Home jumps to the end of the used area from CA.EndOf, moved onto a
          // valid row and column. Without that prefix it goes to the first valid row and column
          // from 0.
          if (prevKey == KeyEvent.VK_END) {
            cell = CA.EndOf(null, 0);
            row = findValidRowDown(cell.row);
            col = findValidColRight(cell.column);
            if (shift) {
              rr = calculateExtendRange(CursorSheet, row, col);
              scrollTo(CursorSheet, row, col, true);
              setSelection(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column,
              rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column);
            } else {
              scrollTo(CursorSheet, row, col, false);
              if (selectionPresent) {
                  clearSelection();
              }
            }
            // This break leaves the switch at once, so the closing prevKey update below still runs
            // and records Home.
            break;
          } else {
            row = findValidRowDown(0);
            col = findValidColRight(0);
            if (shift) {
              rr = calculateExtendRange(CursorSheet, row, col);
              scrollTo(CursorSheet, row, col, true);
              setSelection(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column,
              rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column);
            } else {
              scrollTo(CursorSheet, row, col, false);
              if (selectionPresent) {
                  clearSelection();
              }
            }
	    }
	  }
	    break;
	}
	// End does nothing by itself. It is recorded in prevKey so that the next arrow or Home key
	// acts as an End combination.
	case KeyEvent.VK_END :
	{
	    break;
	}
	case KeyEvent.VK_LEFT :
	{
		if ((!cellInputField.isVisible() || !cellInputField.InEditMode()) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			leftArrow(evt);
			evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_RIGHT :
	{
		if ((!cellInputField.isVisible() || !cellInputField.InEditMode()) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			rightArrow(evt);
	      evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_UP :
	{
		// Up and Down pass through to an active input field only when Shift or Ctrl is held. Plain
		// arrows still move the cell.
		if ((!cellInputField.IsActive() || (!evt.isShiftDown() && !evt.isControlDown())) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			upArrow(evt);
	      evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_DOWN :
	{
		if ((!cellInputField.IsActive() || (!evt.isShiftDown() && !evt.isControlDown())) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			downArrow(evt);
			evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_DELETE :
	{
		if (!cellInputField.isVisible()) { // Don't allow DELETE in Edit field
			doDelete();
	    }
	    break;
	}
	case KeyEvent.VK_F2 :	// Edit current cell contents
	{
		if(isEditable(CursorSheet, CursorRow, CursorColumn)){
			if(!cellInputField.isVisible()){
				// An empty cell is edited starting from "" because GetCell may return null.
				Cell cell = CA.GetCell(CursorSheet, CursorRow, CursorColumn);
				String cellContent = "";
				if(cell != null)
					cellContent = getStringForEdit(cell);
				popupCellInputField(cellContent, CursorSheet, CursorRow, CursorColumn);
				cellInputField.setEditMode(true); // Start out in immediate edit
			}
			else{
				// Toggle cellInputField.InEditMode() state
				cellInputField.setEditMode(!cellInputField.InEditMode());
			}
		} else {
			sheetLockedWarning();
		}
	break;
	}
	case KeyEvent.VK_F8 : // Toggle grid display
	{
		showGrid = !showGrid;
		// The grid flag is part of the sheet state, so toggling it marks the sheet dirty after
		// redrawing.
		drawCells(wbg);
		repaint();
		m_Sheet.dirtySheetState();
		break;
	}
	case KeyEvent.VK_F9 :	// Recalculate sheet
	{
		// Recalculation is skipped while the input field is showing.
		if (!cellInputField.isVisible()) {
	       CA.compute();
	       drawCells();
	    }
	    break;
	}
	default :
	{
       prevKey = evt.getKeyCode();
	    if(!evt.isControlDown() && !evt.isMetaDown()) {
	      // TYPING INTO THE FIELD STARTS HERE
	      if (isEditable(CursorSheet, CursorRow, CursorColumn)) {
	        // Consuming the key when the field is inactive keeps the press from reaching other
	        // listeners. The field itself is opened by keyTyped, which has the typed character.
	        if(cellInputField.IsActive()) { // Inside cell input field, do nothing
	        } else {
	          evt.consume();  
	        }
	      } else {
	        sheetLockedWarning();
	      }
	    }
	}
  }  // END switch

  // VK_END is not stored in prevKey while the input field is visible and in edit mode, so an End
  // typed inside the editor never turns the next arrow or Home key into an End-combination jump.
  if ((evt.getKeyCode() == KeyEvent.VK_END) && cellInputField.isVisible() && cellInputField.InEditMode()) {
  } else {
    prevKey = evt.getKeyCode();
  }
}

public void keyTyped(KeyEvent evt)
{
	char ch = evt.getKeyChar();   

   // Only printable characters open the input field, seeded with that character. Control
   // characters and locked cells never open it.
   if (!Character.isISOControl(ch) && isEditable(CursorSheet, CursorRow, CursorColumn)){
    	if(!cellInputField.isVisible())
    		popupCellInputField(String.valueOf(ch), CursorSheet, CursorRow, CursorColumn);	    	 	
    }
}

public void keyReleased(KeyEvent evt)
{
}

    void doDelete()
    {
        //Gets the range to delete from the lowest
        //cell in the upper left corner to the cell
        //in the lower right corner.
        Range rr = getSelectionRange();
        // The edit line is cleared only when the delete actually happened. A locked range shows
        // the warning and leaves the text as it is.
        if(doDelete(rr)){
        	m_Sheet.eline.editArea.setText("");
        }        	
    }

    boolean doDelete(Range rr)
    {
        if(!isEditable(rr)) {
            sheetLockedWarning();
            return false;
        }
        // The sheet is recomputed after clearing so that dependent formulas reflect the emptied
        // cells before they are drawn.
        CA.Clear(rr);
        CA.compute();
		drawCells(wbg);
		repaint();
		return true;        
    }

    void Clear(Range rr)
    {
        // Besides the contents, the range is reset to the default number format, background, cell
        // format and border. Each descriptor is a new copy built over the range, so the defaults
        // themselves are not changed.
        CA.Clear(rr);
        // set default Background, NumberFormat, Font, Border, etc.
   		
   		NumberDescriptor tmpDesc = getDefaultNumberDescriptor();
   		NumberDescriptor nd=new NumberDescriptor(rr, tmpDesc.numberFormat, tmpDesc.type, tmpDesc.decimalPlaces, tmpDesc.negativeStyle);
   		styleMan.addND(nd);
   		
   		BackgroundDescriptor bd=styleMan.getDefaultBD();
   		BackgroundDescriptor bad=new BackgroundDescriptor(rr);
   		bad.background=bd.background;
   		styleMan.addBD(bad);
   		
   		FormatDescriptor fd = styleMan.getDefaultFD();
   		FormatDescriptor tmpFD = new FormatDescriptor(fd);
   		tmpFD.range=new Range(rr);
   		updateCellFormats(tmpFD);
   		
   		BorderDescriptor br=styleMan.getDefaultBorder();
   		BorderDescriptor borderdesc = new BorderDescriptor(rr, br.border, br.lineStyle, br.lineColor);
   		styleMan.addBorder(borderdesc);
    }


    private void upArrow(KeyEvent evt)
     {
         boolean shift = evt.isShiftDown();
         if (prevKey == KeyEvent.VK_END) {
			int row;
			Range rr;
           Cell cell = null;
           rr = (Range) getSelectionRange().clone();
           // The far corner of the selection, the one away from the cursor, is the start point for
           // the End jump. A selection anchored at its top-left starts from BottomRight, and any
           // other selection starts from TopLeft. The last argument to EndOf picks the direction.
           // This method passes 4, downArrow 3, leftArrow 2 and rightArrow 1.
           if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
             cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 4);
           else
             cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 4);
           // The row from EndOf is moved onto a valid row before scrolling, so the cursor never
           // lands on a row that findValidRowUp would skip.
           row = findValidRowUp(cell.row);
           if (shift) {
             scrollToRow(row, (row < FirstScreenRow), true);
             extendSelection(row, getSelectionExtentColumn());
           } else {
             scrollTo(CursorSheet, row, CursorColumn);
             if (selectionPresent) {
                   clearSelection();
             }
         }
         } else {
         if(evt.isControlDown()) {
           if (evt.isShiftDown()) {
             if (FirstScreenRow > 0) {
               int extent;
               // The return value of pageUp is added to the current extent row, and the result is
               // limited to the visible rows, so the selection follows the page that was scrolled.
               extent = constrainRowToScreen(getSelectionExtentRow() + pageUp(true));
               extendSelection(findValidRowUp(extent), getSelectionExtentColumn());
             }
           } else {
             pageUp(false);
           }
         } else if (evt.isShiftDown()) {
           int row = getSelectionExtentRow();
           // At the top edge the view must first scroll a line. If lineUp fails, the selection
           // stays unchanged.
           if (!atTopEdge(row) || lineUp(true)) {
             extendSelection(findValidRowUp(row - 1), getSelectionExtentColumn());
           }
         } else {
           cellUp();
          }
        }
     }

     private void downArrow(KeyEvent evt)
     {
         boolean shift = evt.isShiftDown();
         if (prevKey == KeyEvent.VK_END) {
			int row;
			Range rr;
           Cell cell = null;
           rr = (Range) getSelectionRange().clone();
           if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
             cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 3);
           else
             cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 3);
           row = findValidRowDown(cell.row);
           if (shift) {
             scrollToRow(row, (row < FirstScreenRow), true);
             extendSelection(row, getSelectionExtentColumn());
           } else {
             scrollTo(CursorSheet, row, CursorColumn);
             if (selectionPresent) {
                   clearSelection();
             }
         }
         } else {
         if(evt.isControlDown()) {
           if (evt.isShiftDown()) {
             // The extend-and-page step is skipped once the last row is already on screen, because
             // no further page exists.
             if (LastScreenRow < maxRows-1) {
               int extent;
               extent = constrainRowToScreen(getSelectionExtentRow() + pageDown(true));
               extendSelection(findValidRowDown(extent), getSelectionExtentColumn());
             }
           } else {
             // A plain Ctrl+Down pages the view and then clears any selection. It returns early
             // only when nothing is selected.
             pageDown(false);
             if (!selectionPresent)
                   return;
             else
                 clearSelection();
           }
         } else if (evt.isShiftDown()) {
           int row = getSelectionExtentRow();
           if (!atBottomEdge(row) || lineDown(true)) {
             extendSelection(findValidRowDown(row + 1), getSelectionExtentColumn());
           }
         } else {
           cellDown();
         }
        }
     }

private void leftArrow(KeyEvent evt)
    {
        if (prevKey == KeyEvent.VK_END) {
			int col;
			Range rr;
          Cell cell = null;
          rr = (Range) getSelectionRange().clone();
          if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
            cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 2);
          else
            cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 2);
          col = findValidColLeft(cell.column);
          if (evt.isShiftDown()) {
            scrollToColumn(col, (col < FirstScreenColumn), true);
            extendSelection(getSelectionExtentRow(), col);
          } else {
            scrollTo(CursorSheet, CursorRow, col);
            if (selectionPresent) {
                  clearSelection();
            }
        }
        } else {
        if(evt.isControlDown()) {
          if (evt.isShiftDown()) {
            if (FirstScreenColumn > 0) {
              int extent;
              extent = constrainColumnToScreen(getSelectionExtentColumn() + pageLeft(true));
              extendSelection(getSelectionExtentRow(), findValidColLeft(extent));
            }
          } else {
            pageLeft(false);
          }
        } else if (evt.isShiftDown()) {
          int col = getSelectionExtentColumn();
          if (!atLeftEdge(col) || lineLeft(true)) {
            extendSelection(getSelectionExtentRow(), findValidColLeft(col - 1));
          }
        } else {
          cellLeft();
          if (selectionPresent) {
                clearSelection();
            }
        }
        }
    }

    private void rightArrow(KeyEvent evt)
    {
        if (prevKey == KeyEvent.VK_END) {
			int col;
			Range rr;
          Cell cell = null;
          rr = (Range) getSelectionRange().clone();
          if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
            cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 1);
          else
            cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 1);
          col = findValidColRight(cell.column);
          if (evt.isShiftDown()) {
            scrollToColumn(col, (col < FirstScreenColumn), true);
            extendSelection(getSelectionExtentRow(), col);
          } else {
            scrollTo(CursorSheet, CursorRow, col);
            if (selectionPresent) {
                  clearSelection();
            }
        }
        } else {
	    if(evt.isControlDown()) {
	      if (evt.isShiftDown()) {
	        if (LastScreenColumn < maxColumns-1) {
	          int extent;
	          extent = constrainColumnToScreen(getSelectionExtentColumn() + pageRight(true));
	          extendSelection(getSelectionExtentRow(), findValidColRight(extent));
	        }
	      } else {
	        pageRight(false);
	        if (!selectionPresent)
	          return;
	        else
	          clearSelection();
	      }
	    } else if (evt.isShiftDown()) {
	      int col = getSelectionExtentColumn();
	      if (!atRightEdge(col) || lineRight(true)) {
	        extendSelection(getSelectionExtentRow(), findValidColRight(col + 1));
	      }
	    } else {
	      cellRight();
	    }
	  }
     }

private void enterKey(KeyEvent evt)
    {
        Range rr = null;
        if (selectionPresent)
        {
            if (cellInputField.isVisible()){
				// The active area is moved back over the cursor cell before the cell is created
				// from the field text.
				updateActiveArea(CursorSheet, CursorRow, CursorColumn); // move window back over the cursor cell
				// Empty text is not turned into a cell. The field is still reset. If createCell
				// throws, the method returns before the reset, so the text stays in the field.
				if (!cellInputField.getText().equals("")) {	// Enter key with empty cellInput?
			        try {
                  		rr = createCell(cellInputField.getText(), CursorSheet, CursorRow, CursorColumn);
			        } catch (Exception e) {
			            return;
			        }
			    }  
				cellInputField.reset();
				if(rr != null){
	                drawCells(wbg);
	                repaint(rr);
                }
                return;
			}
			
          } else {
           // With no selection present, Enter acts like a plain Down arrow.
           downArrow(evt);
        }
    }

 void sortRange(Range rr, int col, boolean asc) {
	// The sort key is the single column col, spanning the same rows and sheets as rr.
	Range keyRange = new Range(rr.TopLeft.sheet, rr.TopLeft.row, col, rr.BottomRight.sheet, rr.BottomRight.row, col);
	sortRange(rr, keyRange, asc, null, true, null, true);
}
    
}
