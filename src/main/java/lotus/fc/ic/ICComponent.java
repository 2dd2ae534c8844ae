package lotus.fc.ic;

import java.awt.Point;

/**
  * This interface is implemented by all of the "IC" widgets, if you will.
  * This includes the toolbar and toolbar items, and the menu items.
  *
  * The purpose behind this interface is so that the controller can
  * notify the view when the enable/disable state of one of the components
  * changes. This is necessary in cases where there are checkbox radio menu
  * items, grouped together, and when one item in the group changes, all the
  * else must change state also.
  *
  * This interface currently does not support nested components. In other
  * words, you can't physically build a menu of widgets, and expect
  * that the state will be propagated in a walkthrough fashion.
  *
  */
public interface ICComponent
{
  /**
    * Return the action descriptor of the component being wrapped.
    */
  ActionDescriptor getActionDescriptor();

  /**
    * This sets the state of the component. It may be
    * enabling the view instance, or disabling the view
    * instance. It may also be changing the visual state
    * of the view instance, such as in the case of a
    * checkbox or toggle button.
    *
    * @param - state - boolean representing enabled or disabled
    */
  void setState(boolean state);
  
  /**
    * This returns the point where the component would like to
    * get its action from
    */
  Point getActionLocation();
}
