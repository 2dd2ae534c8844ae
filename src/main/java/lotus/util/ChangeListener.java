package lotus.util;

import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemRevokedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusMember;

public abstract class ChangeListener implements DataItemChangeListener {

  private String							m_dataitemName;
  private InfoBusDataConsumer	m_consumer;
  private InfoBusMember				m_ibm;

  /**
   *
   * Create a new Data Change listener for a given dataitem.
   */
  public ChangeListener(String dataitemName,InfoBusMember ibm,InfoBusDataConsumer consumer) {
    m_dataitemName = dataitemName;
    m_ibm					= ibm;
    m_consumer		= consumer;
  }

  public String getName() {
    return m_dataitemName;
  }

  private final void debugRedBox(String msg) {
  }

  private final void debugRedBox(String msg, Throwable cause) {
  }

  /**
   *
   * Must implement this method for whatever behavior you want
   * added if the data changes.
   *
   * @param dataitem the new value of the item, or null if it went away.
   *
   */
  abstract public void dataChanged(Object dataitem);

  /**
   *
   * this bind the listener to an existing item (if already exposed)
   *
   */
  public void findExistingItem() {
    // The old item is unhooked before the lookup so this listener is never registered on two items
    // at once; the lookup result may be null, which leaves it listening to nothing.
    removeListener();
    addListener(m_ibm.getInfoBus().findDataItem(getName(),m_consumer));
    // Delivers the current value right away so the subclass sees the state that existed before it
    // began listening.
    handleItem();
  }

  /**
   *
   * Passes the current value of the bound item to dataChanged;
   * items that are not ImmediateAccess are ignored.
   *
   */
  public void handleItem() {
    if (m_DataItem != null) {
      try {
       	// Only ImmediateAccess items can give a value; any other item type causes the
       	// ClassCastException, which is ignored, so dataChanged is not called at all.
       	dataChanged(((ImmediateAccess)m_DataItem).getValueAsObject());
      } catch (ClassCastException ce) {
      }
    }
  }

  /**
   *
   * remove listener
   *
   */
  public void removeListener() {
    if (m_DataItem != null) {
      if (m_DataItem instanceof DataItemChangeManager) {
        ((DataItemChangeManager) m_DataItem).removeDataItemChangeListener(this);
      }
    }
  }

  /**
   * Set the dataItem that this proxy will be listening to item changes on.   If
   * set to null (default) the proxy will not be listening to any dataItem
   * changes.
   *
   * @param dataItem The DataItem this proxy will listen to.
   */
  public void addListener(Object dataItem) {
    // The field is replaced without removing this listener from any item held before, so callers
    // should call removeListener first, as findExistingItem does.
    m_DataItem = dataItem;

    // Watch for changes to DataItem.
    if (m_DataItem != null) {
      if (m_DataItem instanceof DataItemChangeManager) {
        ((DataItemChangeManager) m_DataItem).addDataItemChangeListener(this);
      }
    }
  }

  /**
   * The DataItem currently being listened to.
   */

  private Object	m_DataItem;

  /**
   * Listen to data item change events (revocation, etc).
   * @param evt the DataItem event that occured.
   *
   */
  public void dataItemChange(DataItemChangeEvent evt) {

    // Events other than revoked, deleted or value changed are ignored.
    if ( evt instanceof DataItemRevokedEvent ) {
      itemRevoked( evt );
    } else if ( evt instanceof DataItemDeletedEvent) {
      itemDeleted( evt );
    } else if ( evt instanceof DataItemValueChangedEvent) {
      itemValueChanged( evt );
    }

  }

  private void itemValueChanged(DataItemChangeEvent evt) {
    // Unlike handleItem, this cast is not guarded, so a value change from a source that is not
    // ImmediateAccess throws ClassCastException to the sender.
    dataChanged(((ImmediateAccess) evt.getSource()).getValueAsObject());
  }

  private void itemSizeChanged(DataItemChangeEvent evt) {
  }

  private void itemDeleted(DataItemChangeEvent evt) {
    dataChanged(null);
  }

  private void itemRevoked(DataItemChangeEvent evt) {
    // Subscribers are told the value is gone before the link is dropped, and the item is forgotten
    // so later removeListener or handleItem calls do nothing.
    dataChanged(null);
    if ( m_DataItem != null ) {
      if ( m_DataItem instanceof DataItemChangeManager ) {
        ((DataItemChangeManager) m_DataItem).removeDataItemChangeListener( this );
      }
      m_DataItem = null;
    }
  }
}
