package lotus.scheduler;

import java.beans.PropertyChangeEvent;

import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemRequestedEvent;

/**
 * Proxy class which implements the InfoBus interface on behalf of the target data
 * producer
 */
public class ProducerProxy implements InfoBusDataProducer
{
	/**
	 * Scheduler containing implementation of required InfoBus interfaces
	 */
	private Scheduler m_AppParent;

	/**
	 * Package-private, so only classes in lotus.scheduler can create a proxy. Every event is
	 * forwarded to the Scheduler given here.
	 */
	ProducerProxy(Scheduler in)
	{
		// Kept as given and never reassigned. If null is passed, the first forwarded event fails.
		m_AppParent = in;
	}
	/**
	 * 	Forwards data item requests to InfoBus data producer implementation
	 * 	@param ev	data item requested event
	 */
	public void dataItemRequested(InfoBusItemRequestedEvent ev)
	{
		// Forwards the event unchanged and keeps no state of its own.
		m_AppParent.dataItemRequested(ev);
	}
	/**
	 * 	Forwards property change events to data producer implementation.
	 */
	public void propertyChange(PropertyChangeEvent ev)
	{
		// Forwarded to the same Scheduler that handles item requests.
		m_AppParent.propertyChange(ev);
	}
}
