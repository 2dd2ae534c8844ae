/*
 * Turns key events into dispatched actions. setData supplies a properties file URL mapping key
 * codes to action names, plus a bundle that renames each key code. The table is read lazily on the
 * first key event after setData. handleKeyEvent builds a key string, looks up the action name and
 * then its descriptor, and dispatches it to the InfoCenter.
 */
package lotus.fc.ic;

import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;

import lotus.fc.PropertyBag;

class EventTranslatorTable
{
	public EventTranslatorTable( InfoCenter infoCenter )
	{
		m_infoCenter = infoCenter;
	}

	public void setActionDescriptorSet( ActionDescriptorSet adSet )
	{
		m_adSet = adSet;
	}

	public void setData( ResourceBundle keycodesBundle, URL url )
	{
		// Clearing the flag forces the next key event to reload from the new URL.
		m_loaded = false;

		m_keycodesBundle = keycodesBundle;
		m_url = url;
	}

	public boolean handleKeyEvent( KeyEvent event )
	{
		boolean _return = false;

		loadTable();

		if ( m_adSet != null && m_table != null )
		{
			String eventString;

			// Modifier text and key text are joined by an underscore, so modifier "Ctrl" with key
			// "S" gives "Ctrl_S"; with no modifiers it is just "S".
			eventString = KeyEvent.getKeyModifiersText( event.getModifiers() );
			if ( eventString.length() != 0 )
				eventString = new StringBuffer( eventString ).append( "_" ).toString();
			eventString = new StringBuffer( eventString ).append( KeyEvent.getKeyText( event.getKeyCode() ) ).toString();
			String actionName = m_table.getProperty( eventString );
			if ( actionName != null )
			{
				ActionDescriptor actionDescriptor = m_adSet.getActionDescriptor( actionName );
				if ( actionDescriptor != null )
				{
					m_infoCenter.dispatch( actionDescriptor );
					_return = true;
				}
			}
		}
		return _return;
	}

	private void loadTable()
	{
		// On IOException the table stays null and m_loaded stays false, so each later event
		// retries the load.
		if ( ! m_loaded && m_url != null )
		{
			String		keyCode;
			String		keyText;
			String		actionName;
			PropertyBag	temp;

			try
			{
				temp = new PropertyBag();
				temp.load( new BufferedInputStream( m_url.openStream() ) );

				m_table = new PropertyBag();
				for ( Enumeration e = temp.keys(); e.hasMoreElements(); )
				{
					keyCode = (String) e.nextElement();
					// The bundle rewrites each file key into the text form that handleKeyEvent
					// builds for lookup.
					keyText = m_keycodesBundle.getString( keyCode );
					actionName = temp.getProperty( keyCode );
					m_table.setProperty( keyText, actionName );
				}

				m_loaded = true;
			}
			catch ( IOException e )
			{
				m_table = null;
			}
		}
	}

	private InfoCenter 		m_infoCenter;
	private PropertyBag		m_table;

	private boolean			m_loaded = false;
	private URL				m_url;
	private ResourceBundle	m_keycodesBundle;
	private ActionDescriptorSet m_adSet;
}
