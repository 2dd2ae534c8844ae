/*
 * Hosts a quick-pick panel in the centre of the window and closes the popup through the owner when
 * the user leaves it. Old-style AWT events drive the logic. Lost focus starts a 300 ms timer
 * thread, which closes the popup unless a mouse press or focus moving into the inner panel was
 * recorded first. Any key press is consumed and closes the popup after 100 ms.
 */
package lotus.fc.ic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;

import lotus.fc.LFCPanel;

//
// This is a container class for a quickpick panel.
//

class QuickPickWindow extends LFCPanel
{
	UICommanderOwner m_uiOwner;
	
	private Component m_quickPickPanel;
	
	private static final int ESC_KEY = 27;

	
    QuickPickWindow(UICommanderOwner uiOwner, Component quickPickPanel)
    {
		m_uiOwner = uiOwner;
		
		setLayout(new BorderLayout());
		
		m_quickPickPanel = quickPickPanel;
		
		add("Center", m_quickPickPanel);
    }

    public Component getQuickPickPanel()
    {
        return m_quickPickPanel;
    }

	
	// Handle focus, mouse and key events.
	public boolean handleEvent(Event e)
    {
		boolean consumed = false;
		
        if (e.id == Event.LOST_FOCUS)
        {
        	// A Thread can start only once, so a new timer is made only when the previous one has
        	// finished.
        	if (! m_quickpickFocusTimer.isAlive())
        	{
        		m_quickpickFocusTimer = new QPFocusTimer(this);
        		m_quickpickFocusTimer.start();
        	}
        }
        else if (e.id == Event.MOUSE_DOWN)
		{
			// The flags are set while holding the timer's lock, the same one the timer's run
			// method holds while reading them.
			synchronized (m_quickpickFocusTimer)
			{
				m_clickOnQuickPick = true;
			}
			
		}
		else if (e.id == Event.KEY_PRESS)
		{
			consumed = true;
			
			m_quickpickKeyTimer.start();
		}
		// The focus went to a component inside the quickpick.
		else if (e.id == Event.GOT_FOCUS && e.target != this)
		{
			synchronized (m_quickpickFocusTimer)
			{
				m_isFocusOnContainedPanel = true;
			}
		}
		
		if ( ! consumed)
			consumed = super.handleEvent(e);

		return consumed;
	}

	protected void closeQuickPickWithoutItem()
	{
		m_uiOwner.closePopup();
	}
	
	boolean m_isFocusOnContainedPanel = false;

	//	Set when the quickpick is clicked.
	boolean m_clickOnQuickPick = false;
	
	private QPFocusTimer m_quickpickFocusTimer = new QPFocusTimer(this);
  
	static class QPFocusTimer extends Thread
	{
		private QuickPickWindow owner;
		QPFocusTimer(QuickPickWindow qp)
		{
			super();
			owner = qp;
		}

		//	Close the window if nothing has been chosen in a while.				
		public void run()
		{
			try
			{
				sleep(300);
			}
			catch (InterruptedException ex)
			{
			}
			synchronized (this)
			{
				// The window closes only if neither a click nor inner focus was seen during the
				// wait and it is still showing.
				if (!owner.m_clickOnQuickPick && !owner.m_isFocusOnContainedPanel && owner.isShowing())
				{
					owner.closeQuickPickWithoutItem();
				}
			}
	 	}
	}
  
	private QPKeyTimer m_quickpickKeyTimer = new QPKeyTimer(this);
  
	
	
	static class QPKeyTimer extends Thread
	{
		private QuickPickWindow owner;
		QPKeyTimer(QuickPickWindow qp)
		{
			super();
			owner = qp;
		}

		//	Close the window after a short delay.				
		public void run()
		{
			try
			{
				sleep(100);
			}
			catch (InterruptedException ex)
			{
			}
			owner.closeQuickPickWithoutItem();
	 	}
	}

}
