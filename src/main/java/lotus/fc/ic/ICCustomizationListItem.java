package lotus.fc.ic;

import java.awt.Checkbox;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
  *  This class represents a single item in the IC
  *  customization dialog.
  *
  *  In the IC customization dialog, a workspace has a
  *  list of objects.  This class models the objects.
  *  The fact that they are all kept in a single list
  *  represents a recursive unrolling of the tree into
  *  a list.
  *
  *  The tracker holds the nested structure, and will
  *  be able to construct the appropriate ADs.  The
  *  enable/disable actions, however, will be specific
  *  to a particular customization list item.
  */

class ICCustomizationListItem extends Checkbox implements Observer {

  /** 
    * Constructor
    * sets label for the checkbox, sets enable/disable
    * state, etc.
    */
  public ICCustomizationListItem(ActionDescriptor ad, ICCustomizationListItem parentItem) {
    // --- basic initialization
    m_ad = ad;
    // Must be set before setEnabled so the parent's state is known; children start enabled only if
    // the parent is both enabled and checked.
    m_parentItem = parentItem;

    // --- set the label for the item
    setLabel(ad.getActionID());

    // --- keeps track of parent - child relationship
    if (parentItem != null)
      parentItem.addChildItem(this);

    // --- as a Checkbox, a default state is assumed : true
    if (parentItem == null)
      setEnabled(true);
    else if (parentItem.isEnabled() == true && parentItem.getState() == true)
      setEnabled(true);
    else
      setEnabled(false);
    
    // A Checkbox starts unchecked, so this setState always differs from the current state and also
    // passes the enabled flag down to any children.
    setState(true);
  }
  
  /**
    * return action descriptor being wrappered by this item.
    */
  public ActionDescriptor getActionDescriptor() {
      return m_ad;
  }
  
  /** 
    * hook up to child items in the table of contents
    */
  public void addChildItem(ICCustomizationListItem item) {
      m_childrenItems.addElement(item);
  }
  
  public void removeChildItem(ICCustomizationListItem item) {
      m_childrenItems.removeElement(item);
  }
  
  public ICCustomizationListItem[] getChildItems() {
      ICCustomizationListItem[] retVal = null;
      int n = m_childrenItems.size();
      
      if (n > 0) {
          retVal = new ICCustomizationListItem[n];
          m_childrenItems.copyInto(retVal);
      }
      
      return retVal;
  }

  /**
    * enabling and disabling child items if parent is enabled or disabled
    */
  public void setEnabled(boolean state) {
    // Enabling recurses through the whole subtree, ignoring each child's own checked state.
    super.setEnabled(state);

    // propagate enabling or disabling to children
    setChildrenEnabled(state);
  }
  
  private void setChildrenEnabled(boolean state) {
    Enumeration enu = m_childrenItems.elements();
    while (enu.hasMoreElements()) {
      ICCustomizationListItem item = (ICCustomizationListItem)enu.nextElement();
      item.setEnabled(state);
    }
  }
   
  
  /**
    * modify behaviour: if the value has changed and this
    * item is enabled, then set children enabled/disabled
    */
  public void setState(boolean state) {
    // Setting the same state again does nothing, which stops loops when an observable and this
    // item keep notifying each other.
    if (state != getState()) {
      super.setState(state);
      // A disabled item keeps its children as they are even when its check changes.
      if (isEnabled() == true)
          setChildrenEnabled(state);
    }
  }
 
  //
  // Observer method
  //
  public void update(Observable o, Object arg) { 
      try {
          // Notifications that are not a Boolean are ignored.
          setState(((Boolean)arg).booleanValue());
      }
      catch (ClassCastException cce) {
          // not a Boolean, ignore
      }
  }
  
  /**
    * instance data for other methods
    */
  private ActionDescriptor m_ad;
  private Vector m_childrenItems = new Vector();
  private ICCustomizationListItem m_parentItem;
}
