package lotus.fc.ic;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

/**
  * This is an observable for the components in the TOC.
  * It wraps an action descriptor and is either enabled or
  * disabled, a little like a Checkbox: you get a true state,
  * and a false state. The enabled state is the default.
  *
  * WARNING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
  * nothing is going to send a message to your observers
  * if you set the state to the same state that it already
  * is in... this can be a problem if you forget 
  */
class ICCustomizationObservable extends Observable
{
  //
  // Constructor
  //
  public ICCustomizationObservable(ActionDescriptor ad) {
    // initialization
    m_ad = ad;
  }

  //
  // Accessors and mutators
  //
  
  /**
    * the wrappered AD
    */
  public ActionDescriptor getActionDescriptor() {
      return m_ad;
  }

  //
  // Observable method
  //
  
  /**
    * The only thing that Observers observe from this class is a change in value.
    * either from true to false, or from false to true.  Therefore, the value
    * is a java.lang.<b>Boolean</b>.
    */
  public void addObserver(Observer observer) {
    // list items also report their checkbox changes back to this observable
    super.addObserver(observer);
    // A list item gets an item listener so clicks on its checkbox flow back into this observable,
    // making the link two-way.
    try {
      ((ICCustomizationListItem)observer).addItemListener(m_itemListener);
    }
    catch (ClassCastException e) {
      // observer wasn't an ICCustomizationListItem
    }
  }

  //
  // Accessors and mutators
  //
  
  /**
    * This sets the state of the component. It may be
    * enabling the view instance, or disabling the view
    * instance. It may also be changing the visual state
    * of the view instance, such as in the case of a
    * checkbox or toggle button.  Notifies all observers
    * if values actually change.
    *
    * @param - state - boolean representing enabled or disabled
    */
  public void setState(boolean state) {
    // Observers are told only about real changes, which keeps the item to observable to item cycle
    // from looping.
    if (m_state != state) {
      m_state = state;
      setChanged();
      notifyObservers(new Boolean(m_state));
    }
  }
  
  boolean getState() {
      return m_state;
  }
  
  class ICCOItemListener implements ItemListener {
      //
      // ItemListener method
      //
      public void itemStateChanged(ItemEvent e) {
          int stateChange = e.getStateChange();
          // Any other state change is ignored.
          if (stateChange == ItemEvent.SELECTED)
              setState(true);
          else if (stateChange == ItemEvent.DESELECTED)
              setState(false);
      }
  }

  // instance variables
  private boolean m_state = true;
  private ActionDescriptor m_ad;
  private ICCOItemListener m_itemListener = new ICCOItemListener();
}
