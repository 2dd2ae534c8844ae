/*
 * Builds a vertical popup menu from an array of action descriptors, making separators for
 * "IDA_MENU_SEP" IDs and clickable items for all others. Each item's enabled state and bubble help
 * come from its commander's AVAILABLE option for the owner's current selection. A click on an
 * item, Escape, or losing focus closes the popup through the owner. Registered listeners are then
 * told either which descriptor was chosen (id 0) or that the menu closed with no choice (id 1).
 * The m_clickOnMenuItem flag is shared between the mouse, action and focus handlers so that a
 * click on an item is not treated as focus leaving the menu.
 */
package lotus.fc.ic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import lotus.fc.LFCPanel;

//
// This is a container class for PopupMenuItem, which displays the image and name
// of the command.
//
class PopupMenuWindow extends LFCPanel
{
	// Listeners for popup menu events.
	private Vector m_icPopupMenuListeners = new Vector(2, 2);
    
	

	/**
	 * Indexed like the constructor's item array, so entry i describes component i.
	 */
	private ActionDescriptor m_menuItemADs[];

	private ActionBarOwner m_actionBarOwner;

    private	int   m_numMenuItems;

	UICommanderOwner m_uiOwner;
	
    PopupMenuWindow(ActionBarOwner actionBarOwner, UICommanderOwner uiOwner, ActionDescriptor menuItemADs[])
    {	
		// Keep track of the outside world.
		m_actionBarOwner = actionBarOwner;
		m_uiOwner = uiOwner;
		
		// Save the descriptions.  This is not used for drawing, just for setting the states.
		m_menuItemADs = menuItemADs;
		
		// Null descriptors still count here, which keeps indexes aligned when null slots are
		// skipped below.
		m_numMenuItems = menuItemADs.length;

		// Create the list of menu items.
		Component menuItems[] = new Component[m_menuItemADs.length];

		addFocusListener(m_menuWindowFocusListener);
		
		// Handle changing menu using the key.
		addKeyListener(m_menuWindowKeyListener);

		// Create all the menu items and listen to each of them.
		for (int i = 0; i < m_menuItemADs.length; i++)
		{
			ActionDescriptor ad = m_menuItemADs[i];
			
			// Skip empty entries.
			if (ad == null) continue;

			Component component = null;
			
			// Deal with separators.
			if ("IDA_MENU_SEP".equalsIgnoreCase(ad.getActionID()))
			{
			    component = new PopupMenuSeparator(ad);
			}
			else
			{
				component = new PopupMenuItem(ad);
				((PopupMenuItem) component).addActionListener(m_menuItemActionListener);
				
			}
			// Storing at index i keeps each component paired with m_menuItemADs[i] for setState in
			// the layout loop.
			menuItems[i] = component;
			component.addMouseListener(m_menuItemMouseListener);
			
		}

		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		// Layout the menu items vertically.
		GridBagConstraints gbcCmdItem = new GridBagConstraints();

		gbcCmdItem.gridx  = 0;
		// A RELATIVE gridy places each added component in the next row, stacking them in one
		// column.
		gbcCmdItem.gridy  = GridBagConstraints.RELATIVE;

		gbcCmdItem.weightx = 100;
		// Command items share any extra height equally.
		gbcCmdItem.weighty = 100;
		gbcCmdItem.fill = GridBagConstraints.BOTH;

		GridBagConstraints gbcSep = new GridBagConstraints();

		gbcSep.gridx  = 0;
		gbcSep.gridy  = GridBagConstraints.RELATIVE;

		gbcSep.weightx = 100;
		// A weighty of zero and horizontal fill keep separators at their two-pixel height while
		// they span the menu's width.
		gbcSep.weighty = 0;
		gbcSep.fill = GridBagConstraints.HORIZONTAL;


		GridBagConstraints gbcItem;

		for (int i = 0; i < m_numMenuItems; i++)
		{
			if (menuItems[i] == null) continue;

			if (menuItems[i] instanceof PopupMenuItem)
			{
				gbcItem = gbcCmdItem;

				setState((PopupMenuItem) menuItems[i], m_menuItemADs[i]);
				
			}
			else gbcItem = gbcSep;
			
			gbl.setConstraints(menuItems[i], gbcItem);

			add(menuItems[i]);
		}
											
		Object subMenu = null;


		setBackground(backgroundColor);


    }

	private static final Color backgroundColor = new Color(204, 204, 204);

	/**
	 * The commander first gets the owner's current selection, so availability reflects what is
	 * selected now. Available items are enabled with bubble help; unavailable ones are disabled
	 * and lose it.
	 */
	void setState(PopupMenuItem menuItem, ActionDescriptor ad)
	{
		try
		{
	    	// Do not bother with the states for anything but command items
	    	// (like separators).
			if ( ! (ad instanceof CommanderAD)) return;

			CommanderAD cad = (CommanderAD) ad;

			Commander cmdr = cad.getCommander();
			if (cmdr == null) return;

			cmdr.setSelection(m_actionBarOwner.getSelection());

			Boolean avail = (Boolean) cmdr.getPropertyOptions(cmdr.getIDFromString(cad.getCommandName()), PropertyOptions.AVAILABLE);
			if (avail.booleanValue())
			{
				menuItem.enable();
				m_uiOwner.addBubbleHelp(menuItem, cad.getDescription());

			}
			else
			{
				menuItem.disable();
				m_uiOwner.removeBubbleHelp(menuItem);
				
			}
		}
		catch (Exception ex)
		{
			// Any failure, such as a null or non-Boolean option result, leaves the item's state
			// and help unchanged.
			return;
		}
		
		
	}

	ActionBarOwner getActionBarOwner()
	{
		return m_actionBarOwner;
	}


// Events sent back by the popup menu
    protected void closePopupMenuWithoutItem()
    {
		Point location;
		
		// Getting the screen location throws when the window is not showing, so (0, 0) is used
		// instead.
		try	{	location = getLocationOnScreen(); }
		catch (Exception ex)	{ location = new Point(0, 0); }

		m_uiOwner.closePopup();
		
		// 1: menu closed without a chosen item
		notifyICPopupMenuListeners(this, 1, null, location);
    }

    
    public static final Color MENU_DARK_GRAY_COLOR = new Color(102, 102, 102);
    public static final Color MENU_LIGHT_GRAY_COLOR = new Color(204, 204, 204);
    
    /**
     * Draws a raised bevel, light then white on the top and left edges and black then dark gray on
     * the bottom and right. The children are painted afterwards, on top of it.
     */
    public void paint(Graphics g)
    {
        Color temp = g.getColor();

		Dimension size = getSize();
		g.setColor(MENU_LIGHT_GRAY_COLOR);
		g.drawLine(0, 0, size.width - 2, 0);
		g.drawLine(0, 0, 0, size.height - 2);

		g.setColor(Color.white);
		g.drawLine(1, 1, size.width - 3, 1);
		g.drawLine(1, 1, 1, size.height - 3);

		g.setColor(Color.black);
		g.drawLine(size.width - 1, size.height - 1, size.width - 1, 0);
		g.drawLine(size.width - 1, size.height - 1, 0, size.height - 1);

		g.setColor(MENU_DARK_GRAY_COLOR);
		g.drawLine(size.width - 2, size.height - 2, size.width - 2, 1);
		g.drawLine(size.width - 2, size.height - 2, 1, size.height - 2);

        g.setColor(temp);

        super.paint(g);
    }
    
    /**
     * The two-pixel insets keep the children inside the two-pixel bevel.
     */
    public Insets getInsets()
	{
		return new Insets(2, 2, 2, 2);
	}


    private MIActionListener m_menuItemActionListener = new MIActionListener();

	/**
	 * Set to TRUE by any item press or action; the focus timer reads it to decide whether to close
	 * the menu.
	 */
	Boolean m_clickOnMenuItem = Boolean.FALSE;
	
    class MIActionListener implements ActionListener
	{
	    public void actionPerformed(ActionEvent event)
	    {
			// Indicate a descendent has been clicked.
			synchronized (m_clickOnMenuItem)
			{
				m_clickOnMenuItem = Boolean.TRUE;
			}
			Object source = event.getSource();
			
		    ActionDescriptor ad = null;
			if (source instanceof ICComponent)
				ad = ((ICComponent) source).getActionDescriptor();
			
			Point location;
			// The location reported is the chosen item's own screen position, or the window's if
			// the source is not a component.
			try	{ location = source instanceof Component ? ((Component) source).getLocationOnScreen() : getLocationOnScreen(); }
			catch (Exception ex)	{ location = new Point(0, 0); }

			m_uiOwner.closePopup();
			
			// Send the command selected back to whoever is listening to this (0: item chosen).
			notifyICPopupMenuListeners(source, 0, ad, location);

		}
	}

	PopupMenuWindow getThis()
	{
		return this;			
	}

	private MWFocusListener m_menuWindowFocusListener = new MWFocusListener();

	class MWFocusListener implements FocusListener, Runnable
    {
	    public void focusGained(FocusEvent evt)
	    {
	    }
	    
	    public void focusLost(FocusEvent evt)
	    {
			// Closing is deferred to a separate thread, which waits before deciding.
			new Thread(this, "PopupMenuWindow Focus Listener Thread").start();
	    }

		//	Close the window if nothing has been chosen in a while.				
		public void run()
		{
			Thread.currentThread();
			try
			{
				// The 100 ms wait gives a click on an item time to set the flag, since that click
				// may be what took the focus away.
				Thread.sleep(100);
			}
			catch (InterruptedException ex)
			{
			}
			synchronized (m_clickOnMenuItem)
			{
				// The isShowing check skips the close when the menu is already gone.
				if (!m_clickOnMenuItem.booleanValue() && isShowing())
				{
					closePopupMenuWithoutItem();
				}
			}
	 	}
	}	
   
	private MIMouseListener m_menuItemMouseListener = new MIMouseListener(this);
  

	/**
	 * Made static and given an explicit owner, because it only needs to set the owner's click
	 * flag.
	 */
	static class MIMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent event)
		{
			synchronized (owner.m_clickOnMenuItem)
			{
				owner.m_clickOnMenuItem = Boolean.TRUE;
			}
		}

		private PopupMenuWindow owner;
		MIMouseListener(PopupMenuWindow o)
		{
			owner = o;
		}
	}

	private MItemKeyListener m_menuWindowKeyListener = new MItemKeyListener();

    class MItemKeyListener implements KeyListener, Runnable
    {
	    public void keyPressed(KeyEvent evt)
	    {
			int keyCode = evt.getKeyCode();
			switch (keyCode)
			{
				// Only Escape is handled, and it is consumed so no other listener acts on it. All
				// other keys pass through.
				case KeyEvent.VK_ESCAPE:
				{
					evt.consume();
					
					// Close the menu window from another thread.
					new Thread(this, "PopupMenuWindow Key Listener Thread").start();
					break;
				}
			}		
		}
	
	    public void keyTyped(KeyEvent evt)
	    {
	    }
	    
        public void keyReleased(KeyEvent evt)
        {
        }

		//	Close the window after a short delay.				
		public void run()
		{
			Thread.currentThread();
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException ex)
			{
			}
			closePopupMenuWithoutItem();
		}
	}



    
	public void addICPopupMenuListener(ICPopupMenuListener l)
    {
        m_icPopupMenuListeners.addElement(l);
    }

    public void removeICPopupMenuListener(ICPopupMenuListener l)
    {
        m_icPopupMenuListeners.removeElement(l);
    }



    public void notifyICPopupMenuListeners(Object source, int id, ActionDescriptor ad, Point location)
    {
        ICPopupMenuEvent event = new ICPopupMenuEvent(source, id, ad, location);
     
        // The id picks the callback: 0 calls menuItemChosen, 1 calls menuClosed, and any other id
        // notifies no one.
        for (int i = 0; i < m_icPopupMenuListeners.size(); i++)
        {
        	ICPopupMenuListener l = (ICPopupMenuListener) m_icPopupMenuListeners.elementAt(i);
            
			switch (id)
			{
				case 0:
				{
					l.menuItemChosen(event);
					break;
				}
				case 1:
				{
					l.menuClosed(event);
					break;
				}
				default: break;
			}
        }
    }
    
}
