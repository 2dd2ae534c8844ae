/*
 * Holds one data item for a chart, either supplied directly or found by name on the InfoBus, and
 * keeps the chart registered as a change listener on it. Setting a source name marks the chart for
 * reparsing. update then looks the name up and keeps the result only if it offers the access the
 * item's type requires: IMMEDIATE accepts immediate or array access, and ARRAY accepts only array
 * access.
 */
package lotus.chart;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItemChangeManager;
import javax.infobus.ImmediateAccess;

class ChDataItem
	{
	static final int IMMEDIATE=1;
	static final int ARRAY=2;
	
	private Chart m_applet;
	private Object m_dataItem;
	private String m_dataSource;
	private int m_type;
	private boolean m_notifier = false;

	ChDataItem(Chart applet, int type)
		{
		m_applet = applet;
		m_type = type;
		}
		
	void setSourceName(String name)
		{
		m_dataSource = name;
		if (m_applet.theChart != null)
			m_applet.theChart.bNeedsReparsing = true;
		}
		
	String getSourceName()
		{
		return m_dataSource;
		}
		
	/**
	 * Ignored while a source name is set, so a named source always takes precedence over a
	 * directly supplied item.
	 */
	void setDataItem(Object item)
		{
		if (m_dataSource != null)
			return;
		
		clearListener();
		m_dataItem = item;
		}
	
	void update()
		{
		if (m_dataSource == null)
			{
			clearListener();
			m_dataItem = null;
			return;
			}
		
		Object item = m_applet.m_InfoBusSupport.getInfoBus().findDataItem(m_dataSource, m_applet.m_InfoBusProxy);
			
		// If the lookup returns the same object, the listener stays registered and nothing
		// changes.
		if (item == m_dataItem)
			return;
		
		clearListener();
			
		switch(m_type)
			{
			case IMMEDIATE:
				if ((item instanceof ImmediateAccess) ||
					(item instanceof ArrayAccess))
					m_dataItem = item;
				else
					m_dataItem = null;	
				break;
			case ARRAY:
				if (item instanceof ArrayAccess)
					m_dataItem = item;
				else
					m_dataItem = null;
				break;
			default:
				m_dataItem = null;
				break;
			}
			
		setListener();
		
		}
		
	String getString()
		{
		if (m_dataItem == null)
			return null;
	
		if (m_dataItem instanceof ImmediateAccess)
			return ((ImmediateAccess) m_dataItem).getValueAsString();
		
		// For an array, reads the element at all-zero coordinates; for example, [0,0] in a
		// two-dimensional array.
		int dims[] = ((ArrayAccess) m_dataItem).getDimensions();
		for (int i = 0; i < dims.length; ++i)
			dims[i] = 0;
		ImmediateAccess imm = (ImmediateAccess) ((ArrayAccess) m_dataItem).getItemByCoordinates(dims);
		if (imm != null)
			return imm.getValueAsString();
		
		return null;
		}
		
	ArrayAccess getArrayAccess()
		{
		if (m_dataItem != null && (m_dataItem instanceof ArrayAccess))
			return (ArrayAccess) m_dataItem;
			
		return null;
		}	
		
	boolean isName(String name)
		{
		if (m_dataSource == null)
			return false;
		return m_dataSource.equals(name);	
		}
		
	private void clearListener()
		{
		if (m_notifier && m_dataItem != null && (m_dataItem instanceof DataItemChangeManager))
			{
			((DataItemChangeManager) m_dataItem).removeDataItemChangeListener(m_applet);
			m_notifier = false;
			}
		}
		
	private void setListener()
		{
		if (m_dataItem != null && (m_dataItem instanceof DataItemChangeManager))
			{
			((DataItemChangeManager) m_dataItem).addDataItemChangeListener(m_applet);
			m_notifier = true;
			}
		}
		
	/**
	 * Finds the largest dimension: primary is its index and size is its length, and the first such
	 * index wins ties. For example, dimensions {3,5,5} give primary 1 and size 5. Null or
	 * zero-dimension input gives all zeros.
	 */
	static PrimaryDimension getPrimaryDimension(ArrayAccess ia)
		{
		PrimaryDimension retValue = new PrimaryDimension();
		retValue.dims = 0;
		retValue.size = 0;
		retValue.primary = 0;
		
		if (ia == null)
			return retValue;
			
		int dims[] = ia.getDimensions();
		retValue.dims = dims.length;		
		if (retValue.dims < 1)
			return retValue;
		
		for (int i = 0; i < retValue.dims; ++i)
			{
			if (dims[i] > retValue.size)
				{
				retValue.primary = i;
				retValue.size = dims[i];
				}
			}
		return retValue;
		}
	}
