package lotus.fc.ic;

import java.util.Vector;

import lotus.fc.LFCPanel;

/**
  * This class tracks the modifications to a CollectionAD.
  * It keeps an observable for each item in the collection,
  * which records whether that item is enabled or disabled.
  * 
  */

class ICCCollectionADTracker extends LFCPanel {
  /**
   * Null until the constructor sees a positive contents length, so a tracker for an empty
   * collection has no observables and reports a count of zero.
   */
  private CollectionAD m_ad;

  /**
    * Constructor
    * set reference to the ad and build out
    * the observables for contents of the ad
    */
  
  ICCCollectionADTracker(CollectionAD ad) {
    m_ad = ad;
    
    // allocate observable for each child item in the collection
    int n = m_ad.getContentsLength();
    if (n <= 0)
      return;
    
    // One observable per content slot, so index i here matches index i of getContents().
    m_contentObservables = new ICCustomizationObservable[n];
    ActionDescriptor[] contents = m_ad.getContents();
    for (int i=0; i<n; i++)
      m_contentObservables[i] = new ICCustomizationObservable(contents[i]);
  }

  /**
    * Accessor
    */
  CollectionAD getCollectionAD() {
    return m_ad;
  }
  
  /**
    * Return the observable for the i-th child of the collection
    */
  ICCustomizationObservable getObservable(int i) {
    ICCustomizationObservable retVal = null;
    try {
      // An out-of-range index, or a tracker with no observables, yields null instead of throwing.
      retVal = m_contentObservables[i];
    }
    catch (Exception e) {
      // i != valid index, ignore exceptions
    }
    return retVal;
  }
  
  /**
    * return the number of observables in this tracker
    */
  int getObservableCount() {
    int retVal = 0;
    if (m_contentObservables != null)
      retVal = m_contentObservables.length;
    return retVal;
  }

  /**
    * did any modifications happen?
    */
  boolean hasBeenModified() {
    boolean retVal = false;
    
    // if anything got disabled, then its been modified
    int n = getObservableCount();
    for (int i=0; i<n; i++) {
      // Every observable starts enabled, so any false state means the user changed something.
      if (getObservable(i).getState() == false) {
        retVal = true;
        break;
      }
    }
    
    return retVal;
  }
  
  /**
    * Return the contents of the collection that are still enabled,
    * or null if none are.
    */
  ActionDescriptor[] getCustomizedCollectionADContents() {
    int n = getObservableCount();

    Vector modifiedAdsVector = new Vector();
    for (int i=0; i<n; i++) {
      ICCustomizationObservable observable = getObservable(i);
      if (observable.getState() == true)
          modifiedAdsVector.addElement(observable.getActionDescriptor());
    }
    
    ActionDescriptor[] retVal = null;
    int contentLength = modifiedAdsVector.size();
    
    // Returns null rather than an empty array when every item is disabled or the collection is
    // empty.
    if (contentLength > 0) {
        retVal = new ActionDescriptor[contentLength];
        modifiedAdsVector.copyInto(retVal);
    }
    
    return retVal;
  }

  // observables to notify when something is enabled/disabled
  private ICCustomizationObservable[] m_contentObservables;
}
