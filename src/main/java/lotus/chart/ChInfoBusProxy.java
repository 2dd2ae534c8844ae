/*
 * Forwards each InfoBus data-consumer callback (item available, item revoked, property change)
 * unchanged to the Chart it was built for.
 */
package lotus.chart;

import java.beans.PropertyChangeEvent;

import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;

public class ChInfoBusProxy implements
		InfoBusDataConsumer
{

	/**
	 * Receives every forwarded event; set once by the constructor.
	 */
	private Chart m_parent;

	ChInfoBusProxy(Chart theChart)
	{

		m_parent = theChart;
	}

	public void dataItemAvailable(InfoBusItemAvailableEvent event)
	{
		m_parent.dataItemAvailable(event);
	}

	public void dataItemRevoked(InfoBusItemRevokedEvent event)
	{
		m_parent.dataItemRevoked(event);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		m_parent.propertyChange(event);
	}
}
