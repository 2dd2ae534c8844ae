/*
 * Shows one popup component at a time in this panel, placed just above the InfoCenter at the
 * event's x position, and removes it on teardown. While a popup is shown, the given container's
 * layout manager is saved and set to null, and teardown restores it.
 */
package lotus.fc.ic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Window;

import lotus.fc.LFCPanel;

public class PopupContainer extends LFCPanel
{
    private Container m_container;
    private Component m_popup;
    private InfoCenter m_infoCenter;
    private Component  m_focusComponent;
    private Window    m_popupWindow;

    private LayoutManager m_prevLayout;

    public PopupContainer(Container c)
    {
	m_container = c;
	setLayout(new BorderLayout());
    }

    public void setInfoCenter(InfoCenter ic)
    {
	m_infoCenter = ic;
    }

    public void popup(Component comp, Event evt, Component focusComponent)
    {
	boolean saveLayout = true;
	Container container = m_container;

	// When a popup replaces one already shown, the layout saved the first time is kept, so
	// teardown still restores the original.
	if (m_popup != null) {
	    setVisible(false);
	    remove(m_popup);
	    m_infoCenter.adviseUIHide();
	    saveLayout = false;
	}
	else if (container.getLayout() == null) {
	    saveLayout = false;
	}

	m_focusComponent = focusComponent;
	m_popup = comp;
	add("Center", comp);

	Point loc1 = m_infoCenter.getLocationOnScreen();
	Point loc2 = m_infoCenter.getLocation();

	// dx is the InfoCenter's screen x minus its parent-relative x. With screen x 300 and parent x
	// 100, dx is 200, so evt.x 350 becomes 150 and loc2.x becomes 250.
	int dx = loc1.x - loc2.x;
	int dy = loc1.y - loc2.y;

	int evt_x = evt.x;

	evt_x -= dx;
	loc2.x += evt_x;

	if (saveLayout) {
	    m_prevLayout = container.getLayout();
	    m_havePrevLayout = true;
	    container.setLayout(null);
	}

	Dimension sz = m_popup.getSize();

	// A popup that has not been laid out yet has zero size, so its preferred size is used instead.
	if ((sz.width == 0) || (sz.height == 0)) {
	    sz = m_popup.getPreferredSize();
	}

	// The bottom edge sits on the InfoCenter's top: an InfoCenter at y 400 with a popup height of
	// 120 puts the popup at y 280.
	reshape(loc2.x, loc2.y - sz.height, sz.width, sz.height);
	
	setVisible(true);
	container.validate();

	m_popup.requestFocus();
    }

    private boolean m_havePrevLayout = false;
    private boolean havePrevLayout() {
	return m_havePrevLayout;
    }

    public void teardown(Component panel)
    {
	// Panels other than the current popup are ignored, which lets the owner call teardown on every
	// PopupContainer.
	if ((m_popup != null) && (panel == m_popup)) {
	    setVisible(false);
	    remove(m_popup);

	    m_infoCenter.adviseUIHide();

	    Container container = m_container;

	    if (havePrevLayout()) {
		container.setLayout(m_prevLayout);
		m_prevLayout = null;
		m_havePrevLayout = false;
	    }

	    container.invalidate();
	    container.validate();

	    m_popup = null;

	    if (m_focusComponent != null) {
		m_focusComponent.requestFocus();
	    }
	}
    }

    public boolean lostFocus(Event e, Object what)
    {
	return true;
    }
}
