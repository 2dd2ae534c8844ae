package lotus.fc.ui;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.MenuButtonWidget;

/**
 * Menu button that carries an ID and a commander as a LotusWidget.
 */
public class LotusPopupMenuWidget extends MenuButtonWidget implements LotusWidget
{

  /**
  * The widget ID
  */
  private int m_id;

  /**
  * The widget commander
  */
  private Commander m_commander;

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
  public void setWidgetValue(Object obj)
  {
    // Hands the value to the menu button's own setValue unchanged.
    setValue(obj);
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
}
