package lotus.scheduler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

//-----------------------------------------------------------------------------

class CButtonColumn extends CColumn // Column of CButtonEntry showing
    // project entries
{
    int m_nDragBtnStart=-1;
    int m_nDragBtnEnd=-1;

    boolean	IsDraggable()
    {	return false; }

    boolean	GetAddAllEntries()
    {	return true; }

    public CButtonColumn()
    {
	// The header fill uses this gray, not the grid color.
	m_crHeader=new Color(128,128,128);// gray for non-grid lines
    }

    public void paint(Graphics g)
    {
	// Nothing is drawn while the scheduler data is being loaded.
	if (Scheduler.bInitializingData)
	    return;

	super.paint(g);
    }

    void DrawHeaderAndFooter(Graphics g)
    {
	g.setColor(m_crHeader);
	g.fillRect(m_rBounds.x+1,m_rBounds.y+m_iBtnHeight,m_rBounds.width-1,
		   m_iHeaderHeight);

    }

    void DrawColumnGridLines(Graphics g)
    {
	// No line at top

	g.setColor(Color.black);
	g.drawLine(m_rBounds.x+m_rBounds.width,m_rBounds.y,
		   m_rBounds.x+m_rBounds.width,m_rBounds.y+m_rBounds.height);
	g.drawLine(m_rBounds.x+1,m_rBounds.y+m_iBtnHeight+
		   m_iHeaderHeight,m_rBounds.x+m_rBounds.width,
		   m_rBounds.y+m_iBtnHeight+m_iHeaderHeight);
    }

    CDataSink CreateEntryFromDispList(int iIndex)
    {
	// The display list must hold CMaster objects, otherwise this cast throws.
	CMaster pMaster = (CMaster)m_DisplayableList.elementAt(iIndex);
	if (pMaster == null)
	    return null;

	CButtonEntry pEntry=new CButtonEntry();

	Rectangle rBounds=GetCellBounds(iIndex);

	pEntry.SetAppParent(m_AppParent);
	pEntry.SetColumn(this);
	pEntry.SetBounds(rBounds);
	pEntry.SetMaster(pMaster);
	pEntry.SetDataType(m_nMstrDataConst);  // The column type data const
	// The entry is registered both as the UI cell and as a data callback for this column's data
	// constant.
	pMaster.SetUICell(m_nMstrDataConst, pEntry);
	pMaster.SetDataCallBack(m_nMstrDataConst, pEntry);
	// Also notify the entry on row data changes
	pMaster.SetDataCallBack(MDC.TASK_HAS_FOCUS, pEntry);

	return pEntry;
    }

    void UpdateColumnEntry(CDataSink dataSink,int iIndex)
    {
	CButtonEntry pEntry = (CButtonEntry)dataSink;

	Rectangle rBounds = GetCellBounds(iIndex);
	pEntry.SetBounds(rBounds);
    }

    void SetBounds(Rectangle rBounds)
    {
	super.SetBounds(rBounds);
    }

    boolean DoSmoothScroll(boolean bRedraw)
    {
	// The return value tells the caller whether this column has already done its own smooth
	// scrolling.
	if (!bRedraw) // if not bRedraw we actually painted the picture
	    return true;   // match the scrolling of the column slider

	return false;                    // let the others paint over it.
    }

    public boolean mousePressed(MouseEvent e)
    {
	// When the base column handles the press, the row selection is cleared and its highlight
	// erased.
	if (super.mousePressed(e))
	{
	    // Handled by the base column.
	    m_TaskMaster.UnselectAllRows();
	    m_ColumnMgr.DrawRowSelections(null,false);	// erase selection
	    return true;
	}

	int x=e.getX();
	int y=e.getY();

	if (PointInHeader(x,y))
	{
	    // A click in the header toggles texture display for every column, since the flag is
	    // static.
	    CColumn.m_bShowTexture = !CColumn.m_bShowTexture;
	    // Force redraw of all columns
	    m_ColumnMgr.Repaint();
	    return true; // handled
	}

	int iDispListIndex=GetDispListIndexAtPoint(x,y);
	if (iDispListIndex==-1)
	    return false;

	// Shift selects from the first selected row, or from the clicked row when nothing is selected,
	// to the clicked row.
	boolean bShiftDown=( e.getModifiers() & InputEvent.SHIFT_MASK ) != 0;
	boolean bCtrlDown=( e.getModifiers() & InputEvent.CTRL_MASK ) != 0;

	if (!bShiftDown && !bCtrlDown)
	    m_TaskMaster.UnselectAllRows();

	int iFirstSel=0;

	if (bShiftDown)
	{
	    iFirstSel=m_TaskMaster.GetFirstSelectedRow();
	    if (iFirstSel == -1)
		iFirstSel = iDispListIndex;
	    m_TaskMaster.SelectRowRange(iFirstSel,iDispListIndex);
	}
	else
	{
	    // Remember the drag start; capture the mouse unless ctrl is down
	    m_nDragBtnStart=iDispListIndex;
	    m_TaskMaster.ToggleRowSelection(iDispListIndex);
	    if (!bCtrlDown)
		m_ColumnMgr.SetCapture(this);
	}

	m_ColumnMgr.RedrawAllCallbackItems();
	m_ColumnMgr.DrawRowSelections(null,false);
	return true;
    }

    public boolean mouseReleased(MouseEvent e)
    {
	// Clears the drag start and end and releases the capture whatever the base column returned.
	boolean bRet=super.mouseReleased(e);

	// reinitialize
	m_nDragBtnStart=-1;
	m_nDragBtnEnd=-1;

	m_ColumnMgr.SetCapture(null);

	return bRet;
    }

    public boolean mouseDragged(MouseEvent e)
    {
	boolean bHandled=super.mouseDragged(e);
	if (bHandled != false)
	{
	    return true;
	}

	int x=e.getX();
	int y=e.getY();

	int iDispListIndex=GetDispListIndexAtPoint(x,y);
	if (iDispListIndex==-1)
	{
	// outside project bounds of this column
	    return bHandled;
	}

	// Avoids reselecting and redrawing while the pointer stays on the same row.
	if (iDispListIndex == m_nDragBtnEnd)
	    return bHandled; // no change, already done

	// Start from the current row if no drag start was recorded
	m_nDragBtnStart=(m_nDragBtnStart==-1)?iDispListIndex:m_nDragBtnStart;
	// Select rows between start and end
	m_TaskMaster.SelectRowRange(m_nDragBtnStart,iDispListIndex);
	// Unselect rows outside the range
	m_TaskMaster.UnselectExcludingRowRange(m_nDragBtnStart,iDispListIndex);

	m_nDragBtnEnd=iDispListIndex;
	m_ColumnMgr.RedrawAllCallbackItems();
	m_ColumnMgr.DrawRowSelections(null,false);

	return bHandled;
    }

    public boolean mouseMoved(MouseEvent e)
    {

	if (super.mouseMoved(e))
	    return true; // header line cursor change etc.

	if (m_AppParent==null)
	    return false;

	int x=e.getX();
	int y=e.getY();

	if (m_rBounds.contains(x,y))
	{
	    m_AppParent.SetCursor(Cursor.DEFAULT_CURSOR);

	    return true;
	}
	else
	    return false;
    }

    boolean RightMouseDown(MouseEvent e, int x, int y)
    {
	if (!contains(x,y))
	    return false;

	m_ColumnMgr.SetCurrent(this);

	// A right click with no selected row first selects the clicked row by simulating a left press
	// and release.
	if (m_ColumnMgr.AnyRowSelected() == false)
	{
	    this.mousePressed(e);
	    this.mouseReleased(e);
	}

	return true;
    }

    public void Serialize(CArchive archive)
    {
	if (archive == null)
	    return;

	switch (Scheduler.GetSerializingVersion())
	{
	    case 1:
		super.Serialize(archive); // All for now
		break;
	    default:
		break;
	}
    }
}
