/*
 * An AWT panel that owns a DList display list, hands it its press, release and drag mouse events
 * and paints it after the panel itself. Only the constructor that takes a DList calls setComponent
 * and registers this canvas as its mouse and motion listener; the no-argument constructor only
 * builds a DList bound to this canvas. The package-level makeEditControl adds a DListEdit child
 * that starts hidden.
 */
package lotus.chart.dlist;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import lotus.fc.LFCPanel;

public class DLCanvas extends LFCPanel implements MouseListener, MouseMotionListener {

	// Attributes...
	protected DList		aDisplayList;

	// Direct Graph Edit control...
	DListEdit			m_edit;

	// Construction...
	public DLCanvas() { super();
		aDisplayList	= new DList( this);
	}
	public DLCanvas( DList displayList) { super();
		aDisplayList	= displayList;
		// setComponent must run first, because the next two lines register the listeners on
		// whatever getComponent returns, which here is this canvas.
		aDisplayList.setComponent( this);
		aDisplayList.getComponent().addMouseListener( this);
		aDisplayList.getComponent().addMouseMotionListener( this);
	}

	// Access...
	public DList displayList() { return aDisplayList;}

	// Mouse...
	public void mousePressed( java.awt.event.MouseEvent event) {
  		aDisplayList.mousePressed( event);
	}
    public void mouseReleased( java.awt.event.MouseEvent event) {
		aDisplayList.mouseReleased( event);
	}
	public void mouseDragged( java.awt.event.MouseEvent event) {
		aDisplayList.mouseDragged( event);
	}
	public void mouseEntered( java.awt.event.MouseEvent event) { }
	public void mouseExited( java.awt.event.MouseEvent event) { }
	public void mouseClicked( java.awt.event.MouseEvent event) { }
	public void mouseMoved( java.awt.event.MouseEvent event) { }

	// Painting...
	public void paint( java.awt.Graphics g) {
		// The panel paints first, so the display list draws on top of it.
		super.paint( g);
		aDisplayList.paint( g);
	}

	// Direct Graph Edit control...
	/*package*/ void makeEditControl() {
		// The edit control is added as a child of the canvas but hidden at once.
		m_edit	= new DListEdit();
		add( m_edit);
		m_edit.setVisible( false);
	}
}
