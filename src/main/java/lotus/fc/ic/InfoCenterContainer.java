/*
 * Panel that owns an InfoCenter and two PopupContainers, one for popover and one for insert
 * popups, and routes popup and teardown requests to them. atInit must run before the other
 * lifecycle methods, since it creates the InfoCenter they call. The InfoCenter is attached to this
 * panel as its popup container, so its popup requests come back here.
 */
package lotus.fc.ic;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;

import lotus.fc.LFCPanel;

/**
 * InfoCenter container manages both Popover and Insert containers
 */
public class InfoCenterContainer extends LFCPanel
  implements IPopupContainer
{
  private InfoCenter m_infoCenter;

  private Applet    m_ICApplet;
  PopupContainer    m_insertContainer;
  PopupContainer    m_popoverContainer;
  int               m_popupType;

  public void atInit()
  {
    setLayout(new BorderLayout());

    m_popoverContainer = new PopupContainer(this);
    m_insertContainer  = new PopupContainer(this);

    add(m_popoverContainer);
    // Both popup containers start hidden with zero bounds; PopupContainer.popup later sizes and
    // shows them.
    m_popoverContainer.reshape(0, 0, 0, 0); // start with empty bounds
    m_popoverContainer.setVisible(false);

    add(m_insertContainer);
    m_insertContainer.reshape(0, 0, 0, 0); // start with empty bounds
    m_insertContainer.setVisible(false);

    m_infoCenter = new InfoCenter();
    m_popoverContainer.setInfoCenter(m_infoCenter);
    m_insertContainer.setInfoCenter(m_infoCenter);
    m_infoCenter.attachPopupContainer(this);
    m_infoCenter.setICApplet(m_ICApplet);
    // answer the selections that the applets assert on the bus
    m_infoCenter.setInfoCenterEnabled(true);

    add("South", m_infoCenter);

    m_infoCenter.atInit();
  }

    public void setICApplet(Applet ICApplet)
    {
	m_ICApplet = ICApplet;
	// Forwards only once atInit has created the InfoCenter; before that, atInit passes on the
	// stored applet.
	if (m_infoCenter != null) 
	    m_infoCenter.setICApplet(m_ICApplet);
    }

    public InfoCenter getInfoCenter()
    {
	return m_infoCenter;
    }

    public void atDestroy()
    {
	m_infoCenter.atDestroy();
    }

  public void atStart()
  {
    m_infoCenter.atStart();
  }

  public void atStop()
  {
    m_infoCenter.atStop();
  }

  public void setColors(ColorSettings settings)
  {
    // placeholder
  }

  public void popup(Component pc, Event event, int popupType, Component focusComponent)
  {
    m_popupType = popupType;
    
    // Any type other than POPOVER, not just INSERT, goes to the insert container.
    if (popupType == POPOVER) {
      m_popoverContainer.popup(pc, event, focusComponent);
    }
    else {
      m_insertContainer.popup(pc, event, focusComponent);
    }    
  }

  public void teardown(Component panel)
  {
    // Both containers are asked, because each one ignores a panel that is not its current popup.
    m_insertContainer.teardown(panel);
    m_popoverContainer.teardown(panel);
  }

}
