/*
 * Draws the row-number strip beside the grid and turns mouse input on it into whole-row selection
 * or row resizing. Buttons are painted into the off-screen graphics wbg by draw and drawRowButton,
 * and repaint then pushes them to the screen, while the temporary resize line is XORed directly
 * onto sg. The mouse handlers share dragMode, lastDragRow and dragY: mouseMoved sets the resize
 * cursor near a row edge, mousePressed picks resize or selection from that cursor, mouseDragged
 * moves the line or extends the selection, and mouseReleased applies the resize. While the cell
 * input field is active, the move, press, drag, release and click handlers only hand focus back to
 * it.
 */
package lotus.sheet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

//
// This class maintains and controls the 'Side Bar' in a Sheet.
// This side bar contains buttons, one for each row. This side bar is
// used to display the row numbers and to implement the mouse controlled row
// resizing mechanism.
//
public class SideSheetBar extends SheetBar implements MouseMotionListener, MouseListener {
	
//constants
	private static final int SIDE_BAR_WIDTH	= 40;
	/**
	 * Values for dragMode; a press always sets a mode, and release always returns it to DRAG_NONE.
	 */
	private static final int DRAG_NONE		= 0;
	private static final int DRAG_SELECTION	= 1;
	private static final int DRAG_RESIZE	= 2;

	//variables
	private static int NEAR_AMOUNT = 4;
	/**
	 * Set by mouseEntered and cleared by mouseExited; a press made while this is false is ignored.
	 */
	private boolean mouseOnBar = false;
	/**
	 * -1 means no line is on screen, so updateRowDragLine has nothing to erase.
	 */
	private int dragY = -1;					// location of the drag line;
	/**
	 * In resize mode this is the row whose bottom edge is being dragged; in selection mode it is
	 * the last row the selection was extended to.
	 */
	private int lastDragRow = -1;			// row mouse was last on while dragging
	
	public SideSheetBar(SheetCore c, Waffle w) {
		super(c, w);
		addMouseMotionListener(this);
		addMouseListener(this);
	}	

	public Dimension preferredSize () {
		return new Dimension (40, 10);
		}
	
	public void repaint (int x,int y, int width, int height) {
		super.repaint(x, y, width, height);
		}
	
	public void repaint () {
		super.repaint();
		}

	/**
	 * Covers from the top of firstRow to the top of lastRow + 1, which is the bottom edge of
	 * lastRow.
	 */
	public void repaint(int firstRow, int lastRow) {
		int firstRowsY = waffle.rowToScreenY(firstRow);
		int lastRowsY = waffle.rowToScreenY(lastRow + 1);
		repaint(0, firstRowsY, width, lastRowsY - firstRowsY);
	}

	public void repaint(int row) {
		repaint(row, row);
	}

	public void draw() {
		draw(waffle.FirstScreenRow, waffle.LastScreenRow);
	}

	/**
	 * Points wbg at the print graphics so draw renders there, then restores the screen buffer.
	 */
	public void print(Graphics pg) {
		Graphics oldWbg = wbg;
		wbg = pg;
		draw();
		wbg = oldWbg;
	}

	public void draw(int firstRow, int lastRow) {
		for (int i = firstRow;i <= lastRow;i ++) {
			// Row numbers are shown 1-based, and the cursor's row is drawn pressed in.
			drawRowButton(
				waffle.rowToScreenY(i),
				waffle.rowHeight(i),  
				(i + 1), 
				(i == waffle.CursorRow) 
				);
			}

		// fill in bottom of non-usable spreadsheet space, if last row is visible
		if (lastRow == waffle.maxRows -1) {
			// Only when the final sheet row is drawn, the area below it down to the bar's bottom
			// is filled blue.
			wbg.setColor(Color.blue);
			int lastY = waffle.rowToScreenY(lastRow + 1);
			wbg.fillRect(0, lastY, width, height - lastY);
			}

		repaint();
	}
	
	void drawRowButton(
			int y, 
			int height,  
			int rowNumber, 
			boolean depressed
			) {
		// Rows with zero or negative height draw nothing.
		if (height > 0) {
			wbg.setColor(getBackground());
			wbg.fillRect(0, y, (width - 1), (height - 1));
			wbg.draw3DRect(0, y, (width - 1), (height - 1), !depressed);
			wbg.setColor(Color.black);
			// The baseline centres the digits vertically; for a height of 16, ascent 11 and
			// descent 3, it sits at y + 12.
			du.drawIntCentered(wbg, rowNumber, (width / 2), y + ((height + fm.getAscent() - fm.getDescent()) / 2));
			}
		}

	//indicate a row heading button is pressed
	void depress(int row, boolean depress) {
		// Redraws only the bevel, leaving the row number as it is.
		wbg.setColor(getBackground());
		wbg.draw3DRect(
			0, 
			waffle.rowToScreenY(row), 
			width - 1, 
			waffle.rowHeight(row) - 1, 
			!depress);
		}

	//Resize the selected rows
	void rowDragResize(int dragY) {
		Range rr = waffle.getSelectionRange();
		
		// figure out new height for row based upon mouse movement from
		// bottom edge of old row
		int deltaY = dragY - waffle.rowToScreenY(lastDragRow + 1);
		int newRowHeight = waffle.rowHeight(lastDragRow) + deltaY;

		// Erases the drag line on both the bar and the grid before anything is redrawn.
		updateRowDragLine(-1);
		waffle.updateRowDragLine(-1);
		
		if (newRowHeight > 0) {
			// Heights are capped at 127; a zero or negative result hides the row instead (see the
			// else branch).
			newRowHeight = Math.min(newRowHeight, 127);
			//resize whole selection					
			if ((rr.TopLeft.column == 0) 
			&&  (rr.BottomRight.column == (waffle.maxColumns - 1))
			&&  ((lastDragRow >= rr.TopLeft.row) && (lastDragRow <= rr.BottomRight.row))) {
				for (int i = waffle.theSelection.TopLeft.row; 
			 		i <= waffle.theSelection.BottomRight.row; i ++)
			 		waffle.setRowHeight(i, newRowHeight);
				// Works out the last visible row again from the first changed row, so the rows
				// below are redrawn at their new positions.
				waffle.calculateLastScreenRow(waffle.theSelection.TopLeft.row);
			 	waffle.drawRows(
			 		waffle.theSelection.TopLeft.row, waffle.LastScreenRow);
				}
			else {
				//resize just the single row
				waffle.setRowHeight(lastDragRow, newRowHeight);
				waffle.calculateLastScreenRow(lastDragRow);
				waffle.drawRows(lastDragRow, waffle.LastScreenRow);
				}
			draw();
			this.dragY 			= -1;

			waffle.repaint();
			repaint();
			waffle.updateSelection();
			}
		else {
			waffle.hideRows(lastDragRow, lastDragRow);
			}
		}

	//draw or remove the drag line
	void updateRowDragLine(int y) {
		//XOR drawing, so drawing the old line again erases it
		sg.setColor(Color.white);
		sg.setXORMode(Color.black);
		if (dragY != -1)
			sg.drawLine(0, dragY, width, dragY);
		if (y != -1)
			sg.drawLine(0, y, width, y);
		dragY = y;
		sg.setPaintMode();
		}

	//shift a set of rows
	void shift(int rowHeight, int startRow, int endRow) {
		// A positive rowHeight moves the strip down by that many pixels and redraws the rows from
		// the first visible row to startRow; a negative value moves it up and redraws endRow to
		// the last visible row.
		if (rowHeight > 0) {
			wbg.copyArea(
					0, 0,
					width, height - rowHeight, 
					0, rowHeight
					);
			draw(waffle.FirstScreenRow, startRow);
			repaint();
			}
		else if (rowHeight < 0) {
			wbg.copyArea(
					0, -rowHeight,
					width, height + rowHeight, 
					0, rowHeight
					);
			draw(endRow, waffle.LastScreenRow);
			repaint();
			}
		}

	public void mouseMoved(MouseEvent e) {
		if (waffle.cellInputField.IsActive()) {
			waffle.cellInputField.requestFocus();
			return;
			}
		if (nearRowEdge(e.getY())) {
			parent.setCursorType(Cursor.N_RESIZE_CURSOR);
			}
		else {
			parent.setCursorType(Cursor.DEFAULT_CURSOR);
			}
		}

	public void mousePressed(MouseEvent e) {
		if (waffle.cellInputField.IsActive()) {
			waffle.cellInputField.requestFocus();
			return;
			}
		if (!mouseOnBar) return;
		lastDragRow = waffle.YToRow(e.getY());
		// The cursor type set by mouseMoved decides whether this press resizes or selects.
		if (parent.getCursorType() == Cursor.N_RESIZE_CURSOR) {
			dragMode = DRAG_RESIZE;
			
		//a press just below a row's top edge resizes the row above
			int topOfRowsY = waffle.rowToScreenY(lastDragRow);
			if ((e.getY() >= topOfRowsY) && (e.getY() < topOfRowsY + NEAR_AMOUNT)) 
				lastDragRow --;
			// A press near the top of row 0 leaves no row above it to resize.
			if (lastDragRow < 0)
				dragMode = DRAG_NONE;
			}
		else {
			dragMode = DRAG_SELECTION;
			// Selects the whole row, from the first valid column to the last valid column.
			waffle.cellMoveUpdate(
					waffle.CursorSheet,
					lastDragRow,
					waffle.findValidColRight(0));
			waffle.setSelection(
					waffle.CursorSheet,
					lastDragRow,
					waffle.findValidColRight(0),
					waffle.CursorSheet,
					lastDragRow,
					waffle.findValidColLeft(waffle.maxColumns - 1));
			waffle.CursorColumn=waffle.FirstScreenColumn;
			waffle.updateCursor();
			waffle.repaint();
			}
		parent.getWaffle().requestFocus();
		}

	public void mouseDragged(MouseEvent e) {
		if (waffle.cellInputField.IsActive()) {
			waffle.cellInputField.requestFocus();
			return;
			}
		if (dragMode == DRAG_SELECTION) {
			int row = waffle.YToRow(e.getY());
			// Extends the selection only when the pointer enters a different row.
			if (lastDragRow != row) {
				waffle.extendSelection(row, waffle.findValidColLeft(waffle.maxColumns - 1));
				lastDragRow = row;
				}
			}
		else if (dragMode == DRAG_RESIZE) {
			updateRowDragLine(e.getY());
			waffle.updateRowDragLine(e.getY());
			}
		}

	public void mouseReleased(MouseEvent e) {
		if (waffle.cellInputField.IsActive()) {
			waffle.cellInputField.requestFocus();
			return;
			}
		if (dragMode == DRAG_RESIZE)
			rowDragResize(e.getY());
		dragMode = DRAG_NONE;
		parent.getSheet().getComponent().requestFocus();
		}

	public void mouseClicked(MouseEvent e) {
		if (waffle.cellInputField.IsActive()) {
			waffle.cellInputField.requestFocus();
			return;
			}
		}
	
	public void mouseEntered(MouseEvent e) {mouseOnBar = true;}
	public void mouseExited(MouseEvent e) {mouseOnBar = false;}

	/**
	 * Adds up visible row heights from y = 0 until an edge is no more than NEAR_AMOUNT above atY,
	 * then tests whether atY lies strictly within NEAR_AMOUNT of that edge. With 20 px rows, atY =
	 * 22 stops at the edge at 20 and returns true, while atY = 30 stops at 40 and returns false.
	 */
	boolean nearRowEdge(int atY) {
		int y = 0;
		int row = waffle.FirstScreenRow;
		while ((atY > (y + NEAR_AMOUNT)) && (row <= waffle.LastScreenRow)) {
			y += waffle.rowHeight(row ++);
			}
		if ((atY > (y - NEAR_AMOUNT)) && (atY < (y + NEAR_AMOUNT))) 
			return true;
		return false;
		}
	}
