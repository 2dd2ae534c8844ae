/*
 * Builds a horizontal action bar from action descriptors and reports clicks on its items. reInit
 * empties the bar, addItem turns each descriptor into a group component, separator or label panel,
 * and updateSize then lays the items out left to right at one common height and fixes the
 * preferred size. Items live in two parallel arrays of IDs and components. The count that
 * setColors, setState and reInit use is only committed by updateSize, so items added since the
 * last updateSize are not seen by them. Item ActionEvents come back to this panel and go to the
 * single registered ActionBarPanelEventListener.
 */
package lotus.fc.ic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

class ActionBarPanel extends Container 
	                 implements ActionListener
{
    /**
     * Both arrays hold ACTION_MAX (50) entries, and addItem does not check bounds, so adding a
     * 51st item throws ArrayIndexOutOfBoundsException.
     */
    ActionBarPanel(UICommanderOwner owner)
    {
      m_owner = owner;
      m_IDs = new int[ ACTION_MAX];
      m_components = new Component[ACTION_MAX];
      setBackground(backgroundColor);
    }
    
    void setColors(ColorSettings settings)
   {
      // A null settings object returns at once, with no colour change and no repaint.
      if(settings!=null )
      {
	   Color c = settings.getBackground();
	   super.setBackground(c);
	   for(int i=0;i<m_nItems;i++)
           {
	     m_components[i].setBackground(c);
           }
      }
      else
          return;
      // Paints the panel and all its children immediately with the new colour, rather than waiting
      // for a queued repaint.
      paintAll(getGraphics());
  }
	
    /**
     * Removes the bubble help and the child for each of the first m_nItems items. The compact flag
     * is stored before any new item is added, because addItem reads it to decide whether group
     * labels are shown. A null layout is needed because updateSize places every item with
     * setBounds.
     */
    void  reInit(boolean showCompactActionBarIcon)
    {
      for(int i=0;i<m_nItems;i++)
      {
       m_owner.removeBubbleHelp(m_components[i]);
       remove(m_components[i]);
       m_components[i] = null;
      }
      setShowCompactActionBar(showCompactActionBarIcon);
      setLayout(null);
      m_nItems = 0;
      m_curItem = 0;
    }
    void addItem(int id, ActionDescriptor ad)
    {
      // In compact mode, groups are built without labels. Groups get bubble help for themselves
      // and, recursively, for their contents.
      Component item = null;
      if( ad instanceof GroupControlAD)
      {
        boolean showLabel = !getShowCompactActionBar();
        item = new ICGroupComponent((GroupControlAD)ad,showLabel);
        ((ICGroupComponent)item).addActionListener(this);
        setGroupBubbleHelp((ICGroupComponent)item);

      }
      else
      {
        // An action ID of "IDA_SEP", in any case, makes a separator rather than a clickable label.
        if ("IDA_SEP".equalsIgnoreCase(ad.getActionID()))
        {
          item = new ICSeparator(ad);
        }
        else
        {
          Font labelFont = InfoCenter.getFontSetting("LabelFont");
          Insets margin = new Insets(1,-1,3,-1);
          ICLabelPanel cPanel = new ICLabelPanel(ad,
                                                 true,
                                                 false,
                                                 0,
                                                 margin,
                                                 labelFont,
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 1);

          // Clicks on label panels and groups come back to actionPerformed here; separators
          // register no listener.
          cPanel.addActionListener(this);
          item = cPanel;
        }
        // add Help balloon
        m_owner.addBubbleHelp(item, ad.getDescription());
      }
      // The component and its ID share an index, which is how findItem maps an ID back to its
      // component.
      m_components[m_curItem] = item;
      m_IDs[m_curItem] = id;
      m_curItem++;
      add(item);		
    }

    /**
     * Searches linearly through every added item, including those not yet committed by updateSize.
     * When IDs repeat, the first match wins; an ID that is not found gives null.
     */
    Component findItem(int id)
    {
        int n;
        Component found = null;
        for(n=0;n<m_curItem;n++)
        {
            if(id == m_IDs[n])
            {
                found = m_components[n];
                break;
            }
        }	
        return found;
    }

    /**
     * Walks nested groups recursively. Contained components that are neither groups nor
     * ICComponents get no bubble help.
     */
    private void setGroupBubbleHelp(ICGroupComponent component)
    {
      m_owner.addBubbleHelp(component, component.getActionDescriptor().getDescription());
      Component[] comps = component.getContainedComponents();
      for(int i = 0, n = comps.length; i < n; i++)
      {
        if(comps[i] instanceof ICGroupComponent)
          setGroupBubbleHelp((ICGroupComponent)(comps[i]));
        else if(comps[i] instanceof ICComponent)
          m_owner.addBubbleHelp(comps[i], ((ICComponent)comps[i]).getActionDescriptor().getDescription());
      }
    }

    void setState(Selection s)
    {
	setState(m_components, m_nItems, s);
    }

    /**
     * Descends into each group's contained components, so the state of items at every nesting
     * depth is set from the same selection.
     */
    static void setState(Component[] comps, int nComps, Selection s)
    {
        for(int i = 0; i < nComps; i++)
        {
            if(comps[i] instanceof ICGroupComponent)    
            {
                Component[] groupComps = ((ICGroupComponent)comps[i]).getContainedComponents();
                setState(groupComps, groupComps.length, s);
            }
            else if(comps[i] instanceof ICComponent) 
                setState((ICComponent)comps[i], s);
        }
    }
    /**
     * Only CommanderAD items change state. The commander is given the selection first, and then
     * property option 2 for the command's ID is read as a Boolean. If any exception occurs, the
     * state is left false.
     */
    static void setState(ICComponent component, Selection s)    
    {
        ActionDescriptor ad = component.getActionDescriptor();
        if(ad instanceof CommanderAD) 		
        {
	    boolean	state = false;
	    CommanderAD	cmdAD = (CommanderAD)ad;
            try {
                    Commander c = cmdAD.getCommander();
                    c.setSelection(s);
                    state = ((Boolean)c.getPropertyOptions(c.getIDFromString(cmdAD.getCommandName()),2)).booleanValue();
            } catch (Exception e) { }
            // The "ID_TOP" command is always shown as on, whatever the commander reported.
            if("ID_TOP".equalsIgnoreCase(cmdAD.getCommandName()))
            {
                state = true;
            }
            component.setState(state);
	}
    }

    /**
     * Works in two passes. The first lays out each item and finds the tallest preferred height.
     * The second places the items left to right, all at that height.
     */
    void updateSize()
    {
      // Commits every item added so far, so that later setState, setColors and reInit calls
      // include them.
      m_nItems = m_curItem;
      int h = 0, x = 0;
      for(int i=0;i<m_nItems;i++)
      {
          m_components[i].doLayout();
          Dimension d = m_components[i].getPreferredSize();
          if(d.height > h)
           h = d.height;
      }
      for(int i=0;i<m_nItems;i++)
      {
        Component item = m_components[i];
        Dimension d = item.getPreferredSize();
        int width = d.width;
        if(item instanceof ICGroupComponent)
        {
            // A group next to a separator is drawn narrower by half its inset on that side, but x
            // still advances by the full preferred width. For example, a 100-wide group with a
            // right inset of 10 before a separator gets bounds 95 wide, and the separator starts
            // at x = 100.
            if((i+1 < m_nItems) && (m_components[i+1] instanceof ICSeparator))
                width -= ((ICGroupComponent)item).getInsets().right/2;
            if((i-1 >= 0) && (m_components[i-1] instanceof ICSeparator))
                width -= ((ICGroupComponent)item).getInsets().left/2;
            
        }
        item.setBounds(x, 0, width, h);
        x += d.width;
      }
      m_prefHeight = h;
      // The preferred width is the sum of the full preferred widths, not of the trimmed widths.
      m_prefWidth = x;
      repaint();
      validate();
    }

    public Dimension getPreferredSize()
    {
        // Returns the size cached by updateSize, which is 0 by 0 until updateSize first runs.
        return (new Dimension(m_prefWidth, m_prefHeight));
    } 	
    
    public Dimension preferredSize()
    {
        return getPreferredSize();
    }
    
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }    
    
    public Dimension minimumSize()
    {
        return getPreferredSize();
    }
    private boolean getShowCompactActionBar()
    {
      return m_showCompactActionBar;
    }
    private void setShowCompactActionBar(boolean showCompactActionBarIcon)
    {
      m_showCompactActionBar = showCompactActionBarIcon;
    }
    private boolean m_showCompactActionBar = false;    
    private ActionBarPanelEventListener m_listener;
    /**
     * Holds a single listener: adding replaces the previous one, and removing clears it whatever
     * argument is passed.
     */
    void addActionBarPanelEventListener(ActionBarPanelEventListener listener)	{ m_listener = listener; }
    void removeActionBarPanelEventListener(ActionBarPanelEventListener listener)	{ m_listener = null; }
    void notifyActionBarPanelEventListeners(ICComponent component, ActionEvent e)
													{ 
														// Dereferences the listener without a check;
														// actionPerformed makes the null check before
														// calling this.
														m_listener.itemClicked(component.getActionDescriptor(), e); 
													}

	/**
		ActionListener
		@param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object s = event.getSource();	
		// Events from sources that are not ICComponents are ignored.
		if(s instanceof ICComponent)
		{
			if(m_listener != null)
				notifyActionBarPanelEventListeners((ICComponent) s, event);
		}
	}
    private int m_prefHeight, m_prefWidth;

    private int m_nItems, m_curItem;
    private int[] m_IDs;
    private Component[] m_components;
    private Hashtable   m_images;
    private UICommanderOwner m_owner;
    
    private static final int ACTION_MAX = 50;
    private static final int BUTTON_HEIGHT = 40;

    /**
     * Background used from construction until setColors supplies one.
     */
    public static final Color backgroundColor = Color.white;    

	/**
	 * Calls paint directly, so AWT's default background clear before painting is skipped.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
}
