package lotus.jdbc;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItem;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.ibutil.SimpleDataItem;
import lotus.ibutil.VectorDataItem;

// A SQLQuery represents a sql query to be posted against a database
// by a JdbcSource object. This class provides an implementation
// of the JAVA BEANS model for components, and provides the required
// support for a SQLQuery to attach itself to an InfoBus.

class SQLQuery
	implements	InfoBusMember,
				InfoBusDataProducer,
				InfoBusDataConsumer,
				DataItemChangeListener,
				Cloneable
{
	// class identification
	private static final String whoami = "SQLQuery";

	// instance data

	//... Programmer-settable properties
	private String			m_name;				// name of the Query DataItem
	private boolean			m_autoexecute;		// auto-execute flag
	private boolean			m_isRetrieval;		// If true, execute Retrieval query, else execute Non-Retrieval Statement
	private String			m_qryText;			// The full text of the query, including parameters
	private String			m_resultStyleName;	// name of the DataItem listened to for result style
	private int				m_resultStyle;		// The type of result to return

	// Original constructor args
	private Component 		m_component;		// the parent component
	private DebugContext	m_debugContext;		// interface by which to emit debug messages
	private QueryExecutor	m_queryExecutor;	// interface by which to execute queries

	// JavaBeans infra
	private InfoBusMemberSupport m_InfoBusSupport;

	private Object			m_AvailRevokeInterlock = new Object();	// synchronizes fireItemAvailable & fireItemRevoke
	private Object			m_dataLock = new Object();			// synchronizes setting of data item

	// references to "trigger" data item
	private Object			m_triggerLock = new Object();
	private String			m_triggerName;
	private Object			m_triggerItem;
	private boolean			m_prevTriggerValue = false;


	// references to status data item
	private String				m_statusName;
	private SimpleDataItem		m_statusItem;
	private boolean				m_announcedStatusItem = false;

	// references to query result data item
	private Object				m_resultItem;
	private boolean				m_announcedResultItem = false;

	// reference to result style data item
	private Object				m_resultStyleItem;

	private boolean				m_executingQuery = false;

	private static final char	PARSE_DELIMITER = '%';


	// constructors
	SQLQuery()
	{
	}

	// constructor a new SQLQuery from parent component info
	SQLQuery(	String			name,
				boolean			isRetrieval,
				String			qryText,
				Component		component,
				DebugContext	debugContext,
				QueryExecutor	queryExecutor )
	{
		m_name = name;
		m_isRetrieval = isRetrieval;
		m_qryText = qryText;
		m_component = component;
		m_debugContext = debugContext;
		m_queryExecutor = queryExecutor;

		// Construct the Names for the DataItems relevant to SQLQuery
		m_triggerName = m_name + ".trigger";		// name of the data item containing the boolean value defining whether or not to execute the query (must be published by another data producer)
		m_statusName = m_name + ".status";			// name under which to publish query status data item
		m_statusItem = new SimpleDataItem("no data", this);
		m_resultStyleName = m_name + ".resultStyle";

		// default result style
		m_resultStyle = 1;
	}

	// clone this query and return the (shallow) copy
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// This should never happen since we do Cloneable
			return null;
		}
	}

	void setParent( JdbcSource parent )
	{
		if ( m_component == null )
		{
			m_component = (Component)parent;
		}

		if ( m_debugContext == null )
		{
			m_debugContext = (DebugContext)parent;
		}

		if ( m_queryExecutor == null )
		{
			m_queryExecutor = (QueryExecutor)parent;
		}
	}

	public void init()
	{
		// set up the INFOBUS data
		m_InfoBusSupport = new InfoBusMemberSupport(this);
		m_InfoBusSupport.addInfoBusPropertyListener(this);

		try
		{
			m_InfoBusSupport.joinInfoBus(m_component);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Implementation of InfoBusMember interface:
	 *    Attempt to join an InfoBus.<P>
	 *
	 * @param  ib  The InfoBus to join
	 **/

	public void setInfoBus(InfoBus ib)
		throws PropertyVetoException
	{
		m_InfoBusSupport.setInfoBus(ib);
	}

	/**
	 * Implementation of InfoBusMember interface:
	 *    Fetch the current InfoBus.<P>
	 *
	 * @return an InfoBus to which this class is currently attached.
	 **/

	public InfoBus getInfoBus()
	{
		return(m_InfoBusSupport.getInfoBus());
	}

	/**
	 * Implementation of InfoBusMember interface:
	 *    Adds listener for InfoBus change request.<P>
	 *
	 * @param vcl The VetoableChangeListener that wants to track manager changes.
	 **/

	public void addInfoBusVetoableListener(VetoableChangeListener vcl)
	{
		m_InfoBusSupport.addInfoBusVetoableListener(vcl);
	}

	/**
	 * Implementation of InfoBusMember interface:
	 *    Remove listener for InfoBus change request.<P>
	 *
	 * @param vcl The VetoableChangeListener that wants to track manager changes.
	 **/

	public void removeInfoBusVetoableListener(VetoableChangeListener vcl)
	{
		m_InfoBusSupport.removeInfoBusVetoableListener(vcl);
	}

	/**
	 * Implementation of InfoBusMember interface:
	 *    Add listener for InfoBus change event.<P>
	 *
	 * @param listener The PropertyChangeListener that wants to track manager changes.
	 **/

	public void addInfoBusPropertyListener(PropertyChangeListener listener)
	{
		m_InfoBusSupport.addInfoBusPropertyListener(listener);
	}

	/**
	 * Implementation of InfoBusMember interface:
	 *    Remove listener for InfoBus change event.<P>
	 *
	 * @param listener The PropertyChangeListener that wants to track manager changes.
	 **/

	public void removeInfoBusPropertyListener(PropertyChangeListener listener)
	{
		m_InfoBusSupport.removeInfoBusPropertyListener(listener);
	}

	// ============================================================================
	//	InfoBusItemAvailableListener INTERFACE
	// ============================================================================

	/**
	 * Notify the SQLQuery that it may want to attempt to acquire a DataItem.
	 * (An event has been delivered stating that a DataItem has been marked
	 * available on the InfoBus). This is just one of the mandatory events of
     * the InfoBusDataConsumer interface.
	 *
	 * @param event The InfoBusItemAvailableEvent containing the criteria.
	 **/
	public void dataItemAvailable(InfoBusItemAvailableEvent event)
	{
		if (event == null)
			return;

		String		itemName = event.getDataItemName();

		// is this an item we're interested in ?
		if (	itemName.equals(m_triggerName) == false )
			return;

		if ( debugEnabled() )
			debugOut(3, whoami+".dataItemAvailable("+itemName+") from "+event.getSource().toString(),true);

		// get the data item
		Object newDataItem = event.requestDataItem(this);

		// disconnect from the old data item event manager and connect to new
		synchronized(m_triggerLock)
		{
			// remove from old data item event manager, if any
			if ( m_triggerItem != null )
				if ( m_triggerItem instanceof DataItemChangeManager )
					((DataItemChangeManager)m_triggerItem).removeDataItemChangeListener(this);

			// set new data item and connect to its event manager
			m_triggerItem = newDataItem;

			if ( m_triggerItem instanceof DataItemChangeManager )
				((DataItemChangeManager)m_triggerItem).addDataItemChangeListener(this);
		}

		// if the trigger item is != null and indicates TRUE
		if ( itemRepresentsTrue(m_triggerItem) )
		{
			// get a reference to the result style data item
			m_resultStyleItem = m_InfoBusSupport.getInfoBus().findDataItem(m_resultStyleName, this);
			if ( m_resultStyleItem != null )
				// convert result style data item value into actual string
				setResultStyle(itemAsString(m_resultStyleItem));

			// set initial visibility
			m_prevTriggerValue = true;

			if ( debugEnabled() )
				debugOut(3, whoami+".dataItemAvailable("+itemName+")==true from "+event.getSource().toString(),true);

			// execute the query
			executeQuery();
		}
	}	// end dataItemAvailable

	// ============================================================================
	//	InfoBusItemRevokedListener INTERFACE
	// ============================================================================

	/**
	 * Notify the component that a particular data item is no longer available,
     * and that its reference should be discarded.  This is just one of the mandatory events of
     * the InfoBusDataConsumer interface.
	 * @param event The InfoBusItemRevokedEvent containing the criteria.
	 **/
	public void dataItemRevoked(InfoBusItemRevokedEvent event)
	{
		if (event == null)
			return;

		String		itemName = event.getDataItemName();

		// is this an item we're interested in ?
		if (	itemName.equals(m_triggerName) == false )
			return;

		if ( debugEnabled() )
			debugOut(3, whoami+".dataItemRevoked("+itemName+") from "+event.getSource().toString(),true);

		synchronized(m_triggerLock)
		{
			// remove from data item event manager, if any
			if ( m_triggerItem != null )
				if ( m_triggerItem instanceof DataItemChangeManager )
					((DataItemChangeManager)m_triggerItem).removeDataItemChangeListener(this);

			// remove data item and set visibility
			m_triggerItem = null;
			m_prevTriggerValue = false;
		}
	}	// end dataItemRevoked

	// ============================================================================
	//	InfoBusItemRequestedListener INTERFACE
	// ============================================================================

	/**
	 * Notify the SQLQuery that a particular data item which it previously
	 * announced is being requested, and that its reference will be needed.
     * This is just one of the mandatory events of the
     * InfoBusDataProducer interface.
	 * The requested DataItem property of the
	 * event will be null and should be set by the event
	 * target.
	 *
	 * @param event The InfoBusItemRequestedEvent containing the criteria.
	 **/
	public void dataItemRequested(InfoBusItemRequestedEvent event)
	{
		if (event == null)
			return;

		String		itemName = event.getDataItemName();

		// is this an item we're interested in ?
		if ( itemName != null && itemName.equals(m_name) )
		{
			// set the data item as the result of the query
			synchronized(m_dataLock)
			{
				event.setDataItem(m_resultItem);
			}

			if ( debugEnabled() )
				debugOut(4, whoami+".dataItemRequested("+itemName+") from "+event.getSource().toString(),true);
		}
		else if ( itemName != null && itemName.equals(m_statusName) )
		{
			// set the status item as the result of the query
			synchronized(m_statusItem)
			{
				event.setDataItem(m_statusItem);
			}

			if ( debugEnabled() )
				debugOut(4, whoami+".dataItemRequested("+itemName+") from "+event.getSource().toString(),true);
		}

	}

	// ============================================================================
	//	PropertyChangeListener INTERFACE
	// ============================================================================

	/**
	 * PropertyChange event handler for InfoBus changes.
	 *
	 * @param  event  Event describing the property change
	 **/

	public void propertyChange(PropertyChangeEvent event)
	{
		//
		// Only interested in InfoBus changes
		//

		if (!event.getPropertyName().equals("InfoBus"))
			return;

		//
		// Detach from old InfoBus.
		//

		Object		oldib, newib;

		oldib = event.getOldValue();
		newib = event.getNewValue();

		if (oldib == newib)
			return;

		if (oldib instanceof InfoBus)
		{
			((InfoBus) oldib).removeDataProducer(this);
			((InfoBus) oldib).removeDataConsumer(this);
		}


		//
		// Attach to new InfoBus
		//

		if (newib instanceof InfoBus)
		{
			try
			{
				((InfoBus) newib).addDataProducer(this);
				((InfoBus) newib).addDataConsumer(this);
			}
			catch (InfoBusMembershipException e)
			{
				// ignored
			}
		}

	}

	// ============================================================================
	//	Public Interface
	// ============================================================================
	/**
	 * Start receiving DataItemAvailable/Revoked and DataItemValueChange events triggered by data items this
	 * command listens for and announce the status data item
	 */
	void startListening()
	{
		if ( debugEnabled() )
			debugOut(3, whoami+"("+m_name+").startListening()", true);

		InfoBus ib = m_InfoBusSupport.getInfoBus();

		// check, once again, to see if the trigger item exists but we failed to
		// connect because,  well, it doesnt
		// synchronized the event processing here so we can leave this object in
		// a predictable state
		// trigger data item might not be published yet, so the info fired after it is published
		// might not get to this object...
		if ( m_triggerItem == null )
		{
			synchronized (m_triggerLock)
			{
				Object triggerItem = ib.findDataItem(m_triggerName, this);
				if ( triggerItem != null )
				{
					// connect to the data item event manager, if present
					if ( triggerItem instanceof DataItemChangeManager )
						((DataItemChangeManager)triggerItem).addDataItemChangeListener(this);

					m_triggerItem = triggerItem;
				}
			}

			if ( debugEnabled() )
				debugOut(3, whoami+".startListening(): trigger DataItem '"+m_triggerName+"' "+(m_triggerItem == null?"not found":"found"),true);
		}

		if ( m_triggerItem != null )
		{
			// if trigger data item exists, connect to its event manager if present
			if ( m_triggerItem instanceof DataItemChangeManager )
				( (DataItemChangeManager)m_triggerItem ).addDataItemChangeListener(this);

			// was the trigger already true ?
			if ( itemRepresentsTrue(m_triggerItem) )
			{
				// get a reference to the result style data item
				m_resultStyleItem = ib.findDataItem(m_resultStyleName, this);
				if ( m_resultStyleItem != null )
					// convert result style data item value into actual string
					setResultStyle(itemAsString(m_resultStyleItem));

				// set initial visibility
				m_prevTriggerValue = true;

				if ( debugEnabled() )
					debugOut(3, whoami+".startListening():Found data item("+m_triggerName+")==true ",true);

				// OK to call execute query now
				executeQuery();
			}
		}

		// announce the status data item
		if ( m_statusItem != null	&&
			 m_announcedStatusItem == false
			)
		{
			if ( debugEnabled() )
				debugOut(3, whoami+"("+m_name+").startListening(): announcing status item "+m_statusName, true);

			synchronized(m_AvailRevokeInterlock)
			{
				ib.fireItemAvailable(m_statusName, this);
				m_announcedStatusItem = true;
			}
		}
	}

	/**
	 * Stop receiving DataItemValueChange events from the trigger data item,
	 * but leave the data services for this object accessible.
	 */
	void stopListening()
	{
		if ( debugEnabled() )
			debugOut(3, whoami+"("+m_name+").stopListening()", true);

		// remove listener for the "trigger" data item
		synchronized (m_triggerLock)
		{
			if ( m_triggerItem != null )
				if ( m_triggerItem instanceof DataItemChangeManager )
					((DataItemChangeManager)m_triggerItem).removeDataItemChangeListener(this);
		}
	}

	void leaveBus()
	{
		// leave the bus if we're on it
		if ( m_InfoBusSupport != null )
		{
			try
			{
				m_InfoBusSupport.leaveInfoBus();
			}
			catch (PropertyVetoException e)
			{
			}
			catch (InfoBusMembershipException e) {}
		}

	}

	// ============================================================================
	//	DataItemChangeListener INTERFACE
	// ============================================================================

	/**
	 * Invoked when the trigger DataItem changes.
	 * This is one of the mandatory events of
	 * <B>InfoBusDataConsumer</B>.<P>
	 * When the trigger changes to true, the query is executed.
	 **/

	public synchronized void dataItemChange(DataItemChangeEvent event)
	{
		// cast to dataitem
		DataItem source = (DataItem) event.getSource();

		if (event instanceof DataItemValueChangedEvent)
		{
			// if the boolean indicates the query can be executed and if this
			// is a change, then execute the query
			if ( itemRepresentsTrue(source) )
			{
				if ( debugEnabled() )
					debugOut(4, whoami+".dataItemChanged("+m_triggerName+")VALUE_CHANGE:"+(m_prevTriggerValue?"T":"F")+"->T ("+event.getSource().toString()+")",true);

				if ( m_prevTriggerValue == false )
				{
					// get a reference to the result style data item
					m_resultStyleItem = m_InfoBusSupport.getInfoBus().findDataItem(m_resultStyleName, this);
					if ( m_resultStyleItem != null )
						// convert result style data item value into actual string
						setResultStyle(itemAsString(m_resultStyleItem));

					m_prevTriggerValue = true;

					// execute the query
					executeQuery();
				}

				m_prevTriggerValue = true;
			}
			else
			{
				if ( debugEnabled() )
					debugOut(4, whoami+".dataItemChanged("+m_triggerName+")VALUE_CHANGE:"+(m_prevTriggerValue?"T":"F")+"->F ("+event.getSource().toString()+")",true);

				// set visibility to false
				m_prevTriggerValue = false;
			}
		}
		else if (event instanceof DataItemDeletedEvent)
		{
			if ( debugEnabled() )
				debugOut(4, whoami+".dataItemChanged("+m_triggerName+"): DATA_DELETED",true);

			// set visibility to false
			m_prevTriggerValue = false;
		}
	}


	// ============================================================================
	//	INTERNAL HELPER METHODS
	// ============================================================================

	private boolean debugEnabled()
	{
		return m_debugContext.debugEnabled();
	}

	private void debugOut(int level, String dbgmsg, boolean copyToConsole)
	{
		m_debugContext.debugOut(level,dbgmsg, copyToConsole);
	}

	private boolean itemRepresentsTrue(Object dataItem)
	{
		if ( dataItem instanceof ImmediateAccess )
		{
			ImmediateAccess it = (ImmediateAccess) dataItem;
			Object itobj = it.getValueAsObject();
			if ( Boolean.TRUE.equals(itobj) )
				return true;
			else if ( Boolean.FALSE.equals(itobj) )
				return false;

			if ( it.getValueAsString().equals("true") )
				return true;
		}
		else if ( dataItem instanceof ArrayAccess )
		{
			ArrayAccess 	aa = (ArrayAccess) dataItem;
			int[] 			coords = new int[aa.getDimensions().length];

			// access item at origin (surely a single item array)
			return itemRepresentsTrue(aa.getItemByCoordinates(coords));
		}

		return false;
	}

	private String itemAsString(Object dataItem)
	{
		if ( dataItem instanceof ImmediateAccess )
			return ( (ImmediateAccess) dataItem).getValueAsString();
		else if ( dataItem instanceof ArrayAccess )
		{
			ArrayAccess 	aa = (ArrayAccess) dataItem;
			int[] 			coords = new int[aa.getDimensions().length];

			// access item at origin (surely a single item array)
			return itemAsString(aa.getItemByCoordinates(coords));
		}

		return "";
	}

	/**
	 * Expands the parameters in the SQL text: each data item value becomes a ? and its
	 * value is added to params (see bindValues).
	 */
	private StringBuffer expandParameters(String query, Vector params)
	{
		int 		indx = 0, len = query.length(), nextIndx;
		StringBuffer parsedQuery = new StringBuffer(query.length()*2);
		Vector		marks = new Vector(), values = new Vector();	// where each value goes in parsedQuery, and the value
		ResourceBundle	BUNDLE;

	   	try
      	{
	     		BUNDLE = ResourceBundle.getBundle( JdbcSourceBeanInfo.sResName );
      	}
      	catch( MissingResourceException e )
      	{
      		// Default to English
      		BUNDLE = ResourceBundle.getBundle( JdbcSourceBeanInfo.sResName, Locale.ENGLISH );
      	}

		while ( indx < len )
		{
 			// find first delimiter
 			nextIndx = query.indexOf(PARSE_DELIMITER,indx);
 			if ( nextIndx != -1 )
 			{
	 			// append stuff before the delimiter to the result
	 			parsedQuery.append(query.substring(indx,nextIndx));

	 			// see if end parm delim
	 			indx = nextIndx+1;
				nextIndx = query.indexOf(PARSE_DELIMITER,indx);
				if ( nextIndx != -1 )
				{
					// yes, get data item name between the parm delims
					String dataItemName = query.substring(indx,nextIndx);
					if ( dataItemName.length() == 0 )
					{
						// special case of %% = single %
						parsedQuery.append(PARSE_DELIMITER);
					}
					else
					{
						// look for data item in bus and mark where its value goes...
						Object dataItem = m_InfoBusSupport.getInfoBus().findDataItem(dataItemName,this);
						if ( dataItem != null )
						{
							marks.addElement(new Integer(parsedQuery.length()));
							values.addElement(itemAsString(dataItem));
						}
						else
						{
							// output error text and continue
							String	errorStr =	BUNDLE.getString("ID_STR_ERROR")+
										   dataItemName+
										   BUNDLE.getString("ID_STR_NOTFOUND");
							parsedQuery.append(errorStr);
							if ( debugEnabled() )
								debugOut(1, errorStr, true);
						}

					}
					indx = nextIndx+1;
				}
				else
				{
					// end parse delimiter not found-- quit
					indx = len;
				}
 			}
 			else
 			{
 				// Ran out of parse delimiters, append rest of the query and quit
 				parsedQuery.append(query.substring(indx));
 				indx = len;
 			}
		}

		return bindValues(parsedQuery, marks, values, params);
	}

	/**
	 * Puts a ? in text where each value is marked and adds the value to params. A quoted
	 * literal that holds values becomes a single ?, its text with the values in, so
	 * '%%%name%%%' binds "%" + value + "%".
	 */
	private StringBuffer bindValues(StringBuffer text, Vector marks, Vector values, Vector params)
	{
		StringBuffer	sql = new StringBuffer(text.length());
		StringBuffer	literal = null;			// text of the open quoted literal, unquoted
		boolean			literalHasValue = false;
		int				literalStart = 0, m = 0;	// where the open literal starts in sql; next mark

		for ( int i = 0; i <= text.length(); i++ )
		{
			for ( ; m < marks.size() && ((Integer)marks.elementAt(m)).intValue() == i; m++ )
			{
				if ( literal == null )
				{
					sql.append('?');
					params.addElement(values.elementAt(m));
				}
				else
				{
					literal.append(values.elementAt(m));
					literalHasValue = true;
				}
			}
			if ( i == text.length() )
				break;

			char c = text.charAt(i);
			sql.append(c);
			if ( c != '\'' )
			{
				if ( literal != null )
					literal.append(c);
			}
			else if ( literal == null )
			{
				literal = new StringBuffer();
				literalStart = sql.length()-1;
				literalHasValue = false;
			}
			else if ( i+1 < text.length() && text.charAt(i+1) == '\'' )
			{
				// '' in a literal is one quote
				sql.append(c);
				literal.append(c);
				i++;
			}
			else
			{
				if ( literalHasValue )
				{
					sql.setLength(literalStart);
					sql.append('?');
					params.addElement(literal.toString());
				}
				literal = null;
			}
		}

		return sql;
	}

	void setResultStyle( String rs )
	{
		for ( int i = 0; i < JdbcSource.RESULTSTYLE_NAME.length; i++ )
			if ( rs.equalsIgnoreCase( ((JdbcSource)m_queryExecutor).RESULTSTYLE_NAME[i] ) )
			{
				m_resultStyle = i;
				break;
			}
	}

	String getResultStyleString()
	{
		return ((JdbcSource)m_queryExecutor).RESULTSTYLE_NAME[m_resultStyle];
	}

	int getResultStyle(){ return m_resultStyle; }
	void setResultStyle(int resultStyle){ m_resultStyle = resultStyle; }

	boolean getAutoExecute(){ return m_autoexecute; }
	void setAutoExecute(boolean autoexecute){ m_autoexecute = autoexecute; }

	boolean getIsRetrieval(){ return m_isRetrieval; }
	void setIsRetrieval(boolean isRetrieval){ m_isRetrieval = isRetrieval; }

	String getName(){ return m_name; }
	void setName( String name )
	{
		ResourceBundle	BUNDLE;
	
	   	try
      	{
	     		BUNDLE = ResourceBundle.getBundle( JdbcSourceBeanInfo.sResName );
      	}
      	catch( MissingResourceException e )
      	{
      		// Default to English
      		BUNDLE = ResourceBundle.getBundle( JdbcSourceBeanInfo.sResName, Locale.ENGLISH );
      	}

		// Without a query executor there is nothing to check against,
		// just set the name and return
		if ( m_queryExecutor == null )
		{
			this.m_name = name;
			m_triggerName = m_name + ".trigger";
			m_statusName = m_name + ".status";
			m_resultStyleName = m_name + ".resultStyle";
			return;
		}

		// Name should be unique
		SQLQuery existingQuery = ((JdbcSource)m_queryExecutor).getSQLQuery( name );
		if ( existingQuery != null && existingQuery != this )
		{
			if ( debugEnabled() )
				debugOut(1, BUNDLE.getString("ID_ERR_NAMEUSEDFORQRY")+name, true);

			return;
		}

		// name should not be equals to the application name
		if ( name.equals( ((JdbcSource)m_queryExecutor).getAppName() ) )
		{
			if ( debugEnabled() )
				debugOut(1, BUNDLE.getString("ID_ERR_NAMEUSEDFORAPP")+name, true);

			return;
		}

		this.m_name = name; 
		m_triggerName = m_name + ".trigger";
		m_statusName = m_name + ".status";
		m_resultStyleName = m_name + ".resultStyle";
	}

	String getQueryText(){ return m_qryText; }
	void setQueryText( String qryText ){ m_qryText = qryText; }

	synchronized void executeQuery()
	{
		StringBuffer 	qryText;
		String			eqStr = "SQLQuery("+this.m_name+").executeQuery: ";

		if ( m_executingQuery )
		{
			if ( debugEnabled() )
				debugOut(4, eqStr+"recursive invocation!! (will just return)", true);

			return;
		}

		if ( debugEnabled() )
			debugOut(4, eqStr+"qryText="+m_qryText, true);

		m_executingQuery = true;

		if ( m_statusItem != null )
		{
			if ( debugEnabled() )
				debugOut(4, eqStr+"resetting status "+m_statusName+" to 'executing'", true);

			try
			{
				m_statusItem.setValue("executing");
			}
			catch (Exception ex)
			{
				if ( debugEnabled() )
				{
					debugOut(2, eqStr+"Exception: "+ex.toString(), true);
					debugOut(2, eqStr+"Exception: "+ex.getMessage(), true);
				}

				ex.printStackTrace();
			}
		}
		else if ( debugEnabled() )
			debugOut(4, eqStr+"ERROR! no status item", true);

		Vector params = new Vector();
		qryText = expandParameters(m_qryText, params);
		String[] values = new String[params.size()];
		params.copyInto(values);

		if ( debugEnabled() )
			debugOut(3,eqStr+"Expanded query='"+qryText+"'", true);

		try
		{
			// execute the query
			QueryResult qr;
			if ( m_isRetrieval )
				qr = m_queryExecutor.executeRetrieval(qryText.toString(), null, m_resultStyle, values);
			else
				qr = m_queryExecutor.executeCommand(qryText.toString(), null, values);

			// post the results to the bus
			if ( debugEnabled() )
				debugOut(4, eqStr+"resetting status "+m_statusName+" from qr.getStatus", true);

			try
			{
				ImmediateAccess qrstatus = (ImmediateAccess) qr.getStatus();
				m_statusItem.setValue(qrstatus.getValueAsObject());
			}
			catch (Exception ex)
			{
				if ( debugEnabled() )
				{
					debugOut(2, eqStr+"Exception: "+ex.toString(), true);
					debugOut(2, eqStr+"Exception: "+ex.getMessage(), true);
				}

				ex.printStackTrace();
			}

			if ( qr.getResult() != null )
			{
				// See if the result had been announced
				if ( m_announcedResultItem == false )
				{
					if ( m_resultItem != null && debugEnabled() )
						debugOut(3, eqStr+"m_resultItem should be null but isnt", true);

					if ( debugEnabled() )
						debugOut(3, eqStr+"announcing result item", true);

					m_resultItem = qr.getResult();
					synchronized(m_AvailRevokeInterlock)
					{
						// announce new item
						m_InfoBusSupport.getInfoBus().fireItemAvailable(m_name, this);
						m_announcedResultItem = true;
					}
				}
				else
				{
					if ( m_resultItem == null && debugEnabled() )
						debugOut(3, eqStr+"m_resultItem is null but shouldn't be", true);

					// set the value of the current result item...
					if ( m_isRetrieval )
					{
						// Announce it every time to the bus if it's a retrieval
						if ( debugEnabled() )
							debugOut(3, eqStr+"getting new result as VDS", true);

						VectorDataItem oldVectorDS = (VectorDataItem)m_resultItem;
						if ( debugEnabled() )
							debugOut(3, eqStr+"getting old result as VDS", true);

						VectorDataItem newVectorDS = (VectorDataItem)qr.getResult();
						if ( debugEnabled() )
							debugOut(3, eqStr+"resetting value to new Vector", true);

						m_resultItem = qr.getResult();

						synchronized(m_AvailRevokeInterlock)
						{
							// get the current info bus we're on
							InfoBus ib = m_InfoBusSupport.getInfoBus();

							// invalidate the cached result on the Bus
							if ( debugEnabled() )
								debugOut(3, eqStr+"ib.fireItemRevoked("+m_name+", this)", true);

							ib.fireItemRevoked(m_name, this);

							if ( debugEnabled() )
								debugOut(3, eqStr+"ib.fireItemAvailable("+m_name+", this)", true);

							// announce new item
							ib.fireItemAvailable(m_name, this);
						}
					}
					else
					{
						if ( debugEnabled() )
							debugOut(4, eqStr+"resetting command result "+m_statusName+" from qr.getResult", true);

						ImmediateAccess cmdResult = (ImmediateAccess)qr.getResult();
						((SimpleDataItem)m_resultItem).setValue(cmdResult.getValueAsObject());
					}
				}
			}
		}
		catch (Exception ex)
		{
			if ( debugEnabled() )
			{
				debugOut(2, eqStr+"Exception: "+ex.toString(), true);
				debugOut(2, eqStr+"Exception: "+ex.getMessage(), true);
			}

			ex.printStackTrace();

			// post the exception as the value of the status data item so that
			// someone out there may still see it; if there is no status data item,
			// create one holding the exception.
			if ( m_statusItem != null )
				m_statusItem.setValue(ex);
			else
				m_statusItem = new SimpleDataItem(ex, this);
		}

		if ( this.m_executingQuery == true )
			m_executingQuery = false;
	}


}
