/*
 * Holds a single value as an InfoBus immediate-access data item. Readers get the value as an
 * object or as text. setValue replaces the value and then notifies listeners through a
 * DataItemChangeSupport helper that was created with this item as its source.
 */
package lotus.ibutil;

import java.awt.datatransfer.Transferable;
import java.util.Locale;

import javax.infobus.DataItem;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemChangeSupport;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusEventListener;

public class SimpleDataItem implements ImmediateAccess, DataItem, DataItemChangeManager{

    protected Object m_value;

    protected InfoBusEventListener m_source;

    // Data Item Change listeners
    private DataItemChangeSupport m_diceSupport;

    // Constructors
    public SimpleDataItem(Object val, InfoBusEventListener src){
      m_value = val;
      m_source = src;
      m_diceSupport = new DataItemChangeSupport(this); 
    }

    // Data set value
    public void setValue(Object val){
      m_value = val;
      // The value is stored before listeners are told, so a listener that reads it during the
      // event sees the new value.
      m_diceSupport.fireItemValueChanged(this, null);	
    }

    // Data access
    public Object getValueAsObject(){
      return m_value;
    }

    public String getValueAsString(){
      // A null value reads as an empty string, both here and in getPresentationString; that method
      // ignores the locale and gives the same text as toString.
      if(m_value != null){
        return m_value.toString();
      }else{
	return new String("");
      }
    }

    public String getPresentationString(Locale locale){
      if(m_value != null){
        return m_value.toString();
      }else{
	return new String("");
      }
    }

    public void addDataItemChangeListener(DataItemChangeListener dili){
      m_diceSupport.addDataItemChangeListener(dili);
    }

    public void removeDataItemChangeListener(DataItemChangeListener dili){
      m_diceSupport.removeDataItemChangeListener(dili);
    }

    // Public Source methods
    public Transferable getTransferable(){
	return null;
    }

    public InfoBusEventListener getSource(){
	return m_source;
    }

    public Object getProperty(String dip){
	return null;
    }
}
