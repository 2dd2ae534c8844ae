package lotus.fc.ic;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Vector;

import lotus.fc.LFCPanel;

/**
  * Panel listing the customization items, one per row,
  * indented by their nesting level.
  *
  */

class ICCustomizationListPanel extends LFCPanel
{
  //
  // Constructor
  //
  public ICCustomizationListPanel(CollectionAD[] rootCollectionArray, boolean fTOC,
    ICCustomizationPanel model) {
    
    // save reference to model
    setModel(model);
    
    // set layout for the panel
    setLayout(null);

    // add the collections to the list
    for (int i=0; i<rootCollectionArray.length; i++) {
        // Each root starts at level 0 with no parent item and no observable, so top-level
        // collections are not tied to a tracker slot.
        createListItem(model.getCollectionADTracker(rootCollectionArray[i].getActionID()),
            fTOC, 0, null, null);
    }
  }
  
  private void createListItem(ICCCollectionADTracker collectionADTracker, boolean fTOC, int nLevel,
      ICCustomizationListItem topLevelListItem, Observable parentObservable) {

      CollectionAD currentCollectionAD = collectionADTracker.getCollectionAD();
      ICCustomizationListItem pseudoTopLevelListItem = new ICCustomizationListItem(currentCollectionAD, topLevelListItem);

      // add pseudo TOP-LEVEL collection item
      addListItem(pseudoTopLevelListItem, nLevel, parentObservable);

      ActionDescriptor[] contentsArray = currentCollectionAD.getContents();
      
      for (int n=0; n<contentsArray.length; n++) {
          // Nested collections are expanded only when fTOC is set; otherwise they appear as single
          // leaf items.
          if (contentsArray[n] instanceof CollectionAD && fTOC) {
              createListItem(getModel().getCollectionADTracker(contentsArray[n].getActionID()),
                  fTOC, nLevel+1, pseudoTopLevelListItem, collectionADTracker.getObservable(n));
          }
          else {
              ICCustomizationListItem subCatChoiceItem = new ICCustomizationListItem(contentsArray[n], pseudoTopLevelListItem);

              // put sub-category item in the list
              addListItem(subCatChoiceItem, nLevel+1, collectionADTracker.getObservable(n));
          }
      }
    }
    
  private void addListItem(ICCustomizationListItem item, int level, Observable observable) {
      m_preferredSize = null;
      // The level is stored in the same order as the component is added; layout and
      // getPreferredSize rely on index i matching component i.
      m_levelsForItems.addElement(new Integer(level));
      if (observable != null)
        observable.addObserver(item);
      add(item);
  } // <-- addListItem
  
  //
  // Accessor methods
  //
  private void setModel(ICCustomizationPanel model) {
      m_model = model;
  }
  
  private ICCustomizationPanel getModel() {
      return m_model;
  }
 
  /**
    * Layout method -- places the items vertically in a single
    * column, indented by their level, without a layout manager.
    */
  public void layout() {
    Component[] componentArray = getComponents();

    if (componentArray == null)
        return;  
   
    int currentY = 0;
    for (int i=0; i<componentArray.length; i++) {
      // Assumes only addListItem adds children, otherwise the levels vector falls out of step with
      // the components.
      int level = ((Integer)m_levelsForItems.elementAt(i)).intValue();
      
      Dimension itemSize = componentArray[i].getPreferredSize();
      // Each item is indented by level times HORIZONTAL_INDENT, for example a level 2 item starts
      // at x = 40.
      componentArray[i].setBounds(level*HORIZONTAL_INDENT, currentY, itemSize.width, itemSize.height);

      // increment y offset
      currentY += itemSize.height;
    }

  } // <-- layout

  /**
    * Widest indented item by the total height of all items.
    */
  public Dimension getPreferredSize() {
      int maxWidth = 0;
      int maxHeight = 0;
      Component[] componentArray = getComponents();
      if (componentArray != null) {
          for (int i=0; i<componentArray.length; i++) {
              int level = ((Integer)m_levelsForItems.elementAt(i)).intValue();
              Dimension d = componentArray[i].getPreferredSize();
              int computedWidth = level*HORIZONTAL_INDENT+d.width;
              if (computedWidth > maxWidth)
                  maxWidth = computedWidth;
              maxHeight += d.height;
          }
      }
      else {
          // A 1 by 1 size is reported only when getComponents returns null.
          maxHeight = 1;
          maxWidth = 1;
      }
      m_preferredSize = new Dimension(maxWidth, maxHeight);
      return m_preferredSize;
  }
  
  public Dimension getMinimumSize() {
      return getPreferredSize();
  }
  
  // instance variables
  private ICCustomizationPanel m_model;
  
  // indent per nesting level, in pixels
  static final int HORIZONTAL_INDENT = 20;

  // use this vector to compute layout
  private Vector m_levelsForItems = new Vector();
  private Dimension m_preferredSize;
}
