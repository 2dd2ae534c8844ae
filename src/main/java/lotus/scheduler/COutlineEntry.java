/*
 * Paints an outline row's text entry and, when its master has children, an expand/collapse image
 * beside the text. A press on that image asks the column manager to expand or collapse the
 * selection. OnDataChanged refreshes the indent and child flag from m_Master and sets bold through
 * m_ParentColumn. paint then reads that flag and the collapsed state to pick the image. Both
 * images are loaded lazily into static fields shared by every entry.
 */
package lotus.scheduler;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.Date;

class COutlineEntry extends CTextEntry implements ImageObserver
{
   	static Image   			m_CollapseImage = null;
   	static Image   			m_ExpandImage = null;
   	/**
   	 * Set once the first entry with an m_AppParent paints. It is set even if GetImage returns
   	 * null, so loading is not retried.
   	 */
   	static boolean 			m_bLoadedImages;
   	boolean					m_bHasChildren = false;
   	/**
   	 * Time in milliseconds before which a press skips the toggle. It starts at 0, so the first
   	 * press can toggle.
   	 */
   	long					m_lNextCollapse;
   
	COutlineEntry() 
	{
		m_xSymbolOffset = 10;
	}

   	void paint(Graphics g)
	{
    	// Nothing is drawn while scheduler data is being initialized.
    	if (Scheduler.bInitializingData)
        	return;

    	if (m_bLoadedImages == false && m_AppParent != null)
    	{
        	m_CollapseImage = m_AppParent.GetImage(m_AppParent.GetPRStr("t")+"colapse.gif");
        	m_ExpandImage = m_AppParent.GetImage(m_AppParent.GetPRStr("t")+"expand.gif");
        	m_bLoadedImages = true;
    	}

    	super.paint(g);
		
		if (m_bHasChildren == true)
		{
			Point p = GetTextPoint(g);
	
			Image img;
			
			if (m_Master.IsTaskCollapsed() == true)
				img = m_CollapseImage;
			else
				img = m_ExpandImage;

	    	// The image is drawn from (p.x-11, p.y-11). With text point (40,20) it starts at
	    	// (29,9), inside the hit rectangle from GetCollapseSymbolRect, which spans x 25–42 and
	    	// y 5–22.
	    	if (img != null)
 	  	   	g.drawImage(img, p.x-11, p.y-11, this);
		}		
	}


   	/**
   	 * Repaints on every image-loading notification and returns true, so notifications keep coming
   	 * until loading finishes.
   	 */
   	public boolean imageUpdate(Image img, int infoflags,
                              int x, int y, int width, int height)
   	{
    	Repaint();
    	return true;
   	}
   		
	Rectangle GetCollapseSymbolRect()
	{
    	// Needs m_AppParent and its Graphics to find the text point, so it must not be called
    	// before a parent is attached.
    	Graphics g = m_AppParent.getGraphics();
    	
    	Point p;
    	
        p = GetTextPoint(g);
		
        return new Rectangle(p.x - 15, p.y - 15, 18, 18);
	}
	
   	public void OnDataChanged(Scheduler pView, int lHint)
   	{
		if (m_Master != null)
	    	m_xLevelOffset = (int)(m_Master.GetLevel()-1) * 12;

        boolean bHasChildren = false;
        
        if(m_Master != null) 
        {
        	bHasChildren = m_Master.HasChildren();
        }
        
        // SetRowBold is called only when the child flag changes, not on every data change.
        if (m_bHasChildren != bHasChildren)
        {
            m_bHasChildren = bHasChildren;
            m_ParentColumn.SetRowBold( this, m_bHasChildren);
        }
        super.OnDataChanged(pView, lHint);
    }

    public boolean mousePressed(MouseEvent e)
    {
        // getWhen and Date.getTime both count milliseconds since the epoch, so the two are
        // comparable.
        if (e.getWhen() < m_lNextCollapse)
        	return super.mousePressed(e);

        if (GetCollapseSymbolRect().contains(e.getX(), e.getY()) )
        {
            if (m_ParentColumn == null)
            	return true;
            CColumnMgr pColMgr = m_ParentColumn.GetColumnMgr();
            if (pColMgr == null)
            	return true;
            if(m_Master == null)
            	return true;
            if ( m_Master.IsTaskCollapsed() )
            {
                pColMgr.ExpandSelection();
            }
            else
            {
                pColMgr.CollapseSelection();
            }
            // Blocks another toggle for 500 ms so a quick second press does not undo the first.
            m_lNextCollapse = (new Date()).getTime() + 500;
            return true;
        }
        return super.mousePressed(e);
    }

    public boolean mouseMoved(MouseEvent e)
    {
        if ( GetCollapseSymbolRect().contains(e.getX(), e.getY()) && m_Master != null && m_Master.HasChildren())
        {
            m_AppParent.SetCursor(Frame.DEFAULT_CURSOR);
            return true;
        }
        // Returns false outside the symbol, or when there are no children, so other handlers can
        // pick the cursor.
        return false;
    }
}
