package lotus.sheet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/* Handles the top sheet bar.
 */
class TopSheetBar extends SheetBar
	implements MouseMotionListener, MouseListener     /* For handling column resize */
{
	private static final int TOP_BAR_HEIGHT=20;

	TopSheetBar(SheetCore bsu,Waffle a)
	{
		super(bsu,a);

		addMouseMotionListener(this);
		addMouseListener(this);
	}

	public Dimension preferredSize() {
		return new Dimension(10,TOP_BAR_HEIGHT);
	}

	public void repaint(int x,int y,int w,int h)
	{
		super.repaint(x,y,w,h);
	}
	public void repaint()
	{
		super.repaint();
	}
	/**
	 * The width runs from the left edge of startcol to the left edge of endcol+1, so both end
	 * columns are included.
	 */
	void repaint(int startcol,int endcol)
	{
		int tstart=waffle.columnToScreenX(startcol);
		int twidth=waffle.columnToScreenX(endcol+1)-tstart;

		repaint(tstart,0,twidth,height);
	}
	void repaint(int col)
	{
		repaint(col,col);
	}
	/* Execution speed optimation -
	   Shift forward:	Move old part of image forward
				Repaint beginning of screen
	 */

	void shift(int sptstart,int scolumns,int ecolumns)
	{
		if(sptstart>0)
		{
			wbg.copyArea(0,0,width-sptstart,height,sptstart,0);
			draw(waffle.FirstScreenColumn,scolumns);
			repaint();
		}
		else
		if (sptstart<0)
		{
			wbg.copyArea(-sptstart,0,width+sptstart,height,sptstart,0);
			draw(ecolumns, waffle.LastScreenColumn);
			repaint();
		}
	}
	/* the following are for the column button drawing */
	void draw()
	{
		draw(waffle.FirstScreenColumn,waffle.LastScreenColumn);
	}

	void draw(int nc1,int nc2)
	{
		for(int i=nc1;i<=nc2;i++)
		{
			drawColumnButton(waffle.columnToScreenX(i),waffle.columnWidth(i),i,i==waffle.CursorColumn);
		}
		if(nc2==waffle.maxColumns-1) /* Fill the area to the right of the last column */
		{
			wbg.setColor(Color.blue);
			int ncols=waffle.columnToScreenX(nc2+1);
			wbg.fillRect(ncols,0,width-ncols,height);
		}
		repaint();
	}

	private void drawColumnButton(int cx,int cwidth,int col,boolean cursor)
	{
		if(cwidth>0)
		{
			wbg.setColor(getBackground());
			wbg.fillRect(cx,0,cwidth-1,height-1);
			wbg.draw3DRect(cx,0,cwidth-1,height-1,!cursor);
			wbg.setColor(getForeground());
			
			int len = Cell.columnToChars(col,colLabel,0);
			// The label is centred horizontally. The baseline at (height+ascent-descent)/2 centres
			// the glyphs vertically.
			wbg.drawChars(colLabel,0,len,cx+(cwidth-fm.charsWidth(colLabel,0,len))/2,
				      (height+fm.getAscent()-fm.getDescent())/2);
		}
	}

	void depress(int col,boolean pressed)
	{
		wbg.setColor(getBackground());
		int cx=waffle.columnToScreenX(col);
		wbg.draw3DRect(cx,0,waffle.columnWidth(col)-1,height-1,!pressed);
	}

	void select(Graphics bg, int col) {
		int cx=waffle.columnToScreenX(col);
		int cw=waffle.columnWidth(col);

		bg.setColor(getBackground());
		bg.setXORMode(Color.black);
		bg.fillRect(cx, 0, cw - 1, height - 1);
		bg.setPaintMode();
	}


	/**
	 * Arrows are XOR-drawn, so drawing them twice erases them. When tmpr is given, columns in its
	 * overlap with range are skipped, and only the columns outside the overlap are toggled.
	 */
	void sortArrows(Range tmpr,Range range)
	{
		int startcol=range.TopLeft.column;
		int endcol=range.BottomRight.column;
		if(tmpr!=null)
		{
			int temax=Math.max(tmpr.TopLeft.column,range.TopLeft.column);
			int temin=Math.min(tmpr.BottomRight.column,range.BottomRight.column);
			if(startcol<=endcol)
			{
				for(int i=startcol;i<temax;i++)
				{
					sortArrows(i);
				}
				for (int i=temin+1;i<=endcol;i++)
				{	
					sortArrows(i);
				}
				return;
			}
		}
		for (int i=startcol;i<=endcol;i++)
		{
			sortArrows(i);
		}
	}

	/**
	 * Nothing is drawn for a single-row range, and drawing is limited to the visible columns.
	 */
	void sortArrows(Range range)
	{
		int startcol=range.TopLeft.row;
		int endcol=range.BottomRight.row;
		if(startcol==endcol) return;
		startcol=Math.max(range.TopLeft.column,waffle.FirstScreenColumn);
		endcol=Math.min(range.BottomRight.column,waffle.LastScreenColumn);
		for(int i=startcol;i<=endcol;i++)
		{
			sortArrows(i);
		}
	}
	/**
	 * Draws a down-pointing triangle at the left and an up-pointing one at the right of the
	 * column, using XOR, so a second call restores the bar.
	 */
	void sortArrows(int column)
	{
		Color bright=getBackground().brighter();
		Color dark=getBackground().darker();
		int xval=waffle.columnToScreenX(column);
		int yval=8;
		int xoff=10;
		sg.setColor(getBackground());
		sg.setXORMode(bright);
		int x1=xval+xoff;
		int y1=yval;
		sg.drawLine(x1,y1,x1+6,y1);
		sg.drawLine(x1,y1,x1+3,y1+6);
		sg.setXORMode(dark);
		sg.drawLine(x1+6,y1,x1+3,y1+6);

		x1=xval+waffle.columnWidth(column)-xoff;
		y1+=6;
		sg.drawLine(x1,y1,x1-6,y1);
		sg.drawLine(x1,y1,x1-3,y1-6);
		sg.setXORMode(bright);
		sg.drawLine(x1-6,y1,x1-3,y1-6);
		sg.setPaintMode();
	}

	/**
	 * Accumulates column widths from the first visible column to find the first right edge not far
	 * left of xval. The result is true if xval is within NEAR_AMOUNT of that edge.
	 */
	boolean nearColumnEdge(int xval)
	{
		int cval=waffle.FirstScreenColumn;
		int pval=0;
		while(((xval>pval+SheetBar.NEAR_AMOUNT) && (cval<=waffle.LastScreenColumn)))
		{
			pval+=waffle.columnWidth(cval);
			cval++;
		}
		if(xval>(pval-SheetBar.NEAR_AMOUNT) && xval<(pval+SheetBar.NEAR_AMOUNT)) 
			return true;
		return false;
	}
	/**
	 * The new width is the old width plus the distance past the column's right edge. For a column
	 * at x 100 with width 60 and a release at 180, the width becomes 80. A width of 0 or less
	 * hides the column instead.
	 */
	void columnDragResize(int xval)
	{
		Range currange=waffle.getSelectionRange();
		int tmp=xval-waffle.columnToScreenX(lastDragColumn+1);
		int tmpcwidth=waffle.columnWidth(lastDragColumn)+tmp;
		// Passing -1 erases the XOR drag line without drawing a new one.
		updateColumnDragLine(-1);
		waffle.updateColumnDragLine(-1);
		if(tmpcwidth>0)
		{
		   // When whole columns are selected and the dragged column is among them, every selected
		   // column gets the new width.
		   if((currange.TopLeft.row==0 && currange.BottomRight.row==waffle.maxRows-1) &&
			(lastDragColumn>=currange.TopLeft.column && lastDragColumn<=currange.BottomRight.column))
			{
				for(int j=waffle.theSelection.TopLeft.column;j<=waffle.theSelection.BottomRight.column;j++)
				waffle.setColumnWidth(j,tmpcwidth);
				waffle.calculateLastScreenColumn(waffle.theSelection.TopLeft.column);
				waffle.drawColumns(waffle.FirstScreenColumn,waffle.LastScreenColumn);
			}
			else
			{
				waffle.setColumnWidth(lastDragColumn,tmpcwidth);
				waffle.calculateLastScreenColumn(lastDragColumn);
				waffle.drawColumns(waffle.FirstScreenColumn,waffle.LastScreenColumn);
			}
			draw();
			dragX = -1;
			waffle.repaint();
			repaint();
			waffle.updateSelection();
		}
		else
		{
			waffle.hideColumns(lastDragColumn,lastDragColumn);
		}
	}
	/**
	 * XOR drawing: redrawing at dragX erases the old line before the new one is drawn. A value of
	 * -1 means no line.
	 */
	void updateColumnDragLine(int xval)
	{
		sg.setColor(Color.white);
		sg.setXORMode(Color.black);
		if (dragX != -1)
		sg.drawLine(dragX,0,dragX,height);
		if (xval != -1)
		sg.drawLine(xval,0,xval,height);
		dragX = xval;
		sg.setPaintMode();
	}
   /* Event handling for MouseMotionListener of the top sheet bar. Basically
	the column resize part.

	Now the column resize consits of 
	1) Setting the lastDragColumn & dragMode variable depending on whether we are over
	   the column edge or not - mousePressed()
	 
	 The waits for the mouseDragged() event or the mouseReleased event.

	 If a drag event occurs

	 2) Determine which column we are to drag the edge of using mouse drag. mouseDragged()
	 3) Draw an XOR line to show where the line will go. mouseDragged()

	 If a columnDragResize occurs

	 4) Determine which column to change widths on      - ColumnDragResize()
	 5) If Whole Row is selected will change width on an entire range - columnDragResize()

	 Note: Resize checks done by mouseMoved()
	*/

	private int lastDragColumn=-1;
	private int dragX=-1;
	private boolean mouseOnBar=false;
	/**
	 * Column labels are at most two characters long.
	 */
	private char colLabel[]=new char[2];		// col name in ascii 
	
	public void mouseMoved(MouseEvent e)
	{
		// While the cell input field is active, focus goes back to it and the event is ignored.
		if(waffle.cellInputField.IsActive())
		{
			waffle.cellInputField.requestFocus();
			return;
		}
		if(nearColumnEdge(e.getX()))
			parent.setCursorType(Cursor.W_RESIZE_CURSOR);
		else
			parent.setCursorType(Cursor.DEFAULT_CURSOR);
	}
	public void mousePressed(MouseEvent e)
	{
		if(waffle.cellInputField.IsActive())
		{
			waffle.cellInputField.requestFocus();
			return;
		}
		// Presses are acted on only while the pointer is over the bar.
		if(!mouseOnBar)
			return;

		int tmp=e.getX();
		lastDragColumn=waffle.XToColumn(tmp);
		
		// A press just right of a column's left edge grabs the previous column's right edge.
		if(parent.getCursorType()==Cursor.W_RESIZE_CURSOR)
		{
			dragMode=2;
			int tcol=waffle.columnToScreenX(lastDragColumn);
			if(tmp >= tcol && tmp < tcol + SheetBar.NEAR_AMOUNT)
				lastDragColumn--;
			if(lastDragColumn<0)
				dragMode=0;
		}
		else
		{
			// Selects the whole column, from the first valid row down to the last valid row.
			dragMode=1;
			
			/* then clear & select the new row */

			waffle.cellMoveUpdate(waffle.CursorSheet, waffle.findValidRowDown(0),
						lastDragColumn);

			waffle.clearSelection();
			waffle.extendSelection(waffle.findValidRowUp(waffle.maxRows-1), lastDragColumn);
			waffle.CursorRow=waffle.FirstScreenRow;

			/* then update the cursor location */
			waffle.updateCursor();
			waffle.repaint();
		}

		parent.getWaffle().requestFocus();
	}

	public void mouseDragged(MouseEvent e)
	{
		if(waffle.cellInputField.IsActive())
		{
			waffle.cellInputField.requestFocus();
			return;
		}
		int nx=e.getX();

		if(dragMode==1)				// Selecting column/row 
		{
			int ncol=waffle.XToColumn(nx);
			if(lastDragColumn!=ncol)		// Different Column area update
			{
				waffle.extendSelection(waffle.findValidRowUp(waffle.maxRows-1), ncol);
				lastDragColumn=ncol;
			}
		}
		else
		if(dragMode==2)
		{
			updateColumnDragLine(nx);
			waffle.updateColumnDragLine(nx);
		}

	}
	public void mouseReleased(MouseEvent e)
	{
		if(waffle.cellInputField.IsActive())
		{
			waffle.cellInputField.requestFocus();
			return;
		}

		// A resize is applied only in drag mode 2. Every release resets the mode.
		if(dragMode==2) columnDragResize(e.getX());
		dragMode=0;
		parent.getSheet().getComponent().requestFocus();
	}
	public void mouseClicked(MouseEvent e)
	{
		if(waffle.cellInputField.IsActive())
		{
			waffle.cellInputField.requestFocus();
			return;
		}

	}
	public void mouseEntered(MouseEvent e)
	{
		mouseOnBar=true;
	}

	public void mouseExited(MouseEvent e)
	{
		mouseOnBar=false;
	}
}
