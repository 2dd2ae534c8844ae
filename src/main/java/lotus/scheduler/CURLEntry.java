package lotus.scheduler;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Date;

class CURLEntry extends CTextEntry implements ImageObserver {
	static Image m_URLBtnImage = null;
	static boolean m_bLoadedImages = false;
	long m_lNextMouseDn;

	CURLEntry() {
		m_xSymbolOffset = 12;
	}
	void paint(Graphics g) {

		// don't draw anything if still initializing
		if (Scheduler.bInitializingData)
			return;

		//	Load images...
		if (!m_bLoadedImages && m_AppParent != null) {
			// Loaded once for the whole class; the flag is set even if loading returns null, so it
			// is never retried.
			m_URLBtnImage = m_AppParent.GetImage(new StringBuffer(String.valueOf(m_AppParent.GetPRStr("t"))).append("goto_url.gif").toString());
			m_bLoadedImages = true;
		}

		// Narrow cells skip the base painting but still get the button image.
		if (m_rBounds.width > 20)
			super.paint(g);

		// Get my text into the m_sText string
		if (!m_bEditMode)
			GetColumnText();

		if (m_sText.length()!= 0){
			Point ptText = GetTextPoint(g);
			if (m_URLBtnImage != null)
				g.drawImage(m_URLBtnImage, ptText.x-12, ptText.y-11, this);
		}
	}
	//	Image update method...
	public boolean imageUpdate(Image img, 
						int infoflags, int x, int y, int width, int height) {
		// Asks for a repaint on every image update so the button shows once loading finishes.
		Repaint();
		return(true);
	}

	Rectangle GetCollapseSymbolRect() {
		Graphics g = m_AppParent.getGraphics();
		Point ptText = GetTextPoint(g);
		return (new Rectangle((ptText.x - 15), ptText.y - 15, 18, 18));
	}
	public void OnDataChanged(Scheduler sched, int nChange) {
		super.OnDataChanged(sched, nChange);
	}

	public boolean mousePressed(MouseEvent evt) {
		//	Mouse downs inside the blocking interval get the default handling...
		if (evt.getWhen() < m_lNextMouseDn)
			return(super.mousePressed(evt));

		if (GetCollapseSymbolRect().contains(evt.getX(), evt.getY())) {
			if (m_AppParent == null)
				return(true);
			if (m_Master == null)
				return(true);
			URL url = m_Master.GetURL();

			if (url != null)
				m_AppParent.ShowURLDocument(url);

			//	Pull the mouse down time forward to block
			//	repeated mouse downs for half a second...
			m_lNextMouseDn = (new Date()).getTime() + 500;
			return(true);
		} else {
			return(super.mousePressed(evt));
		}
	}

	public boolean mouseMoved(MouseEvent evt) {
		if (GetCollapseSymbolRect().contains(evt.getX(), evt.getY())) {
			//	If there is no URL, leave the event unhandled...
			if (m_Master == null || m_sText.length() == 0)
				return(false);

			// Returning false lets other handlers set the cursor outside the button or when no URL
			// text is present.
			m_AppParent.SetCursor(Cursor.DEFAULT_CURSOR);
			return(true);
		} else
			return(false);
	}
}
