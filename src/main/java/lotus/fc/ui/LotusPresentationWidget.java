package lotus.fc.ui;

import java.util.Vector;

import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.Commander;
import lotus.fc.ic.DefaultUICommander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.PresentationWidget;

/**
 * A widget that displays a .bongo presentation.
 */
public class LotusPresentationWidget extends PresentationWidget
  implements LotusWidget
{

  public void init()
  {
    super.init();
  }

  /**
  * The widget ID
  */
  private int m_id;

  /**
  * The widget commander
  */
  private Commander m_commander;

  /** The src url string */
  private String m_currentSrc;

  /** The list of top level widget created by .bongo */
  private LotusWidget[] m_widgetList;

  // LotusWidget interface methods

  /**
  * Get the ID of this widget.
  */
  public int getID()
  {
    return m_id;
  }

  /**
  * Set the ID of this widget.
  */
  public void setID(int id)
  {
    m_id = id;
  }

  /**
  * Set the widgets given value.
  */
  public void setWidgetValue(Object objSrc)
  {
    // Don't destroy widgets if the src hasn't changed
    String src = (String)objSrc;
    // The presentation is reloaded and its widgets rebuilt only when the source string changes.
    boolean destroy = false;

    if(src != null)
    {
      if(src.equals(m_currentSrc) == false)
      {
        setValue(src);
        m_currentSrc = src;
        destroy = true;
      }
      else
      {
        destroy = false;
      }
    }

    // A null or unchanged source still builds the widget list once if it does not exist yet.
    if(destroy == false && m_widgetList != null) return;

    try
    {
      // Needs a DefaultUICommander whose panel is a BongoUIPanel; any other setup, or an exception
      // while loading, is silently ignored.
      BongoUIPanel bUIPanel = (BongoUIPanel)(((DefaultUICommander)m_commander).getUIPanel());
      bUIPanel.getWidgetsFromPresentation(this, null, m_commander, false);
    }
    catch (Exception e)
    {
    }
  }

  /**
  * Get the widgets value.
  */
  public Object getWidgetValue()
  {
    return getValue();
  }

  /**
  * Set the widgets commander.
  */
  public void setCommander(Commander commander)
  {
    m_commander = commander;
  }

  /**
  * Get the widgets commander.
  */
  public Commander getCommander()
  {
    return m_commander;
  }

  /**
   * Set the top level list of widgets for the .bongo
   */
  public void setWidgetList(Vector list)
  {
    // A null or empty list leaves the previous widget list in place.
    if(list != null)
    {
      int count = list.size();

      if(count > 0)
      {
        m_widgetList = new LotusWidget[count];

        for(int i = 0; i < count; i++)
        {
          // Every element must implement LotusWidget, or the cast throws.
          m_widgetList[i] = (LotusWidget)list.elementAt(i);
        }
      }
    }
  }

  /**
   * Return the top level list of widgets for the .bongo
   */
  public LotusWidget[] getWidgetList()
  {
    return m_widgetList;
  }
}
