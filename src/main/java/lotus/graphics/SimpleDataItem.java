/*
 * Holds one value for an InfoBus data item and notifies registered change listeners whenever
 * setValue replaces it. Reads return the value itself, or its toString text with an empty string
 * for null; no transferable or named property is supplied. Listeners are kept in a vector created
 * on first registration.
 */
package lotus.graphics;

import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.infobus.DataItem;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusEventListener;

public class SimpleDataItem implements ImmediateAccess, DataItem, DataItemChangeManager
{
	protected   Object                          m_value;

	protected   Vector                          m_changedListeners;

	protected InfoBusEventListener m_source   = null;



	public SimpleDataItem(Object theValue, InfoBusEventListener theSource)
	{
		m_value = theValue;
		m_source = theSource;
	}

	public InfoBusEventListener getSource()
	{
		return m_source;
	}

	public Transferable getTransferable()
	{
		return null;
	}

	public Object getProperty(String name)
	{
		return null;
	}

	public void setValue(Object newValue)
	{
		m_value = newValue;

		// If no listener has ever registered, no event is built.
		if(m_changedListeners != null)
		{
			DataItemValueChangedEvent event =
					new DataItemValueChangedEvent(this, this, null);

			// Iterating over a copy lets a listener add or remove listeners during notification
			// without disturbing this loop.
			Enumeration enumeration = ((Vector)m_changedListeners.clone()).elements();
			while(enumeration.hasMoreElements())
			{
				((DataItemChangeListener)enumeration.nextElement())
						.dataItemChange(event);
			}
		}
	}

	public void setValue(ImmediateAccess value)
	{
		setValue(value.getValueAsObject());
	}




	public Object getValueAsObject()
	{
		return m_value;
	}

	public String getValueAsString()
	{
		if(m_value != null)
		{
			return m_value.toString();
		}
		else
		{
			return new String("");
		}
	}

	public String getPresentationString(Locale locale)
	{
		if(m_value != null)
		{
			return m_value.toString();
		}
		else
		{
			return new String("");
		}
	}


	public void addDataItemChangeListener(DataItemChangeListener listener)
	{
		if(m_changedListeners == null)
			m_changedListeners = new Vector();

		m_changedListeners.addElement(listener);
	}

	public void removeDataItemChangeListener(DataItemChangeListener listener)
	{
		if(m_changedListeners != null)
			m_changedListeners.removeElement(listener);
	}

}
