package lotus.fc;

import com.pelrara.export.ApplicationCustomizer;
import com.pelrara.export.CustomizerEvent;
import com.pelrara.export.CustomizerListener;
import com.pelrara.export.DesktopRegistryService;
import com.pelrara.export.GenericHelpService;

import java.awt.Panel;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * SysAdminToolCustomizer is a basic customizer for sysadmin tools to extend.
 * It provides methods to simplify access to the registry (via simple get/set
 * property methods) and to pop-up a help browser (with showHelp).
 */

public class SysAdminToolCustomizer extends Panel
	implements ApplicationCustomizer, SimpleRegistry
{
	/**
	 * Null until customize() runs; every registry method here throws a NullPointerException before
	 * then.
	 */
	private SimpleRegistry m_registry;
	private GenericHelpService m_helpService;
	private Vector m_listeners = new Vector();


	public SysAdminToolCustomizer()
	{
	}


	/**
	* Sets up registry and help access, then applies the default values.
	* @param registry An instance of the registry service
	* @param help An instance of the help service
	*/
	public void customize( DesktopRegistryService registry, GenericHelpService help )
	{
		m_registry = new SimpleRegistryAdapter( registry );
		m_helpService = help;

		// Defaults are applied after the registry is set, so setDefaults() may read and write
		// properties.
		setDefaults();
	}


	/**
	* Called during customize to allow the tool to provide default values
	*/
	protected void setDefaults()
	{
	}


	/**
	* Adds a CustomizerListener to this customizer.
	* @param cl the CustomizerListener to add.
	*/
	public void addCustomizerListener(CustomizerListener cl)
	{
		m_listeners.addElement(cl);
	}


	/**
	* Removes a CustomizerListener from this customizer.
	* @param cl The CustomizerListener to remove.
	*/
	public void removeCustomizerListener(CustomizerListener cl)
	{
		m_listeners.removeElement(cl);
	}


	/**
	* Fires a customizationPerformed event.
	*/
	protected void done()
	{
		// Both done() and cancel() use id 0 and differ only in the "OK" or "CANCEL" command
		// string.
		CustomizerEvent ce = new CustomizerEvent( this,
								0,
								"OK" );

		Enumeration _enum = m_listeners.elements();
		while (_enum.hasMoreElements())
		{
			CustomizerListener cl = (CustomizerListener)_enum.nextElement();
			cl.customizationPerformed(ce);
		}
	}


	/**
	* Fires a customizationPerformed event.
	*/
	protected void cancel()
	{
		CustomizerEvent ce = new CustomizerEvent( this,
								0,
								"CANCEL" );

		Enumeration _enum = m_listeners.elements();
		while (_enum.hasMoreElements())
		{
			CustomizerListener cl = (CustomizerListener)_enum.nextElement();
			cl.customizationPerformed(ce);
		}
	}
	/**
	* Gets a setting for the given key.  Alias for getProperty( key, null )
	*
	* @param key the name of the key
	*/
	public String getProperty( String key )
	{
		return m_registry.getProperty( key );
	}

	/**
	* Gets a setting for the given key.  Returns the provided default value if
	* the key/value pair does not exist.
	*
	* @param key the name of the key
	* @param defaultVal the value to return if no key/value pair is found
	*/
	public String getProperty( String key, String defaultVal )
	{
		return m_registry.getProperty( key, defaultVal );
	}

	/**
	* Saves the given key/value pair to the registry, even if it already exists
	*
	* @param key the key/value pair
	* @param value the value to associate with the key
	*/
	public void setProperty( String key, String value )
	{
		m_registry.setProperty( key, value );
	}

	/**
	* Deletes the given registry key.
	*
	* @param partialKey  the registry key
	*/
	public void deleteKey( String partialKey )
	{
		m_registry.deleteKey( partialKey );
	}

	/**
	* Returns the keys below the given registry key.
	*
	* @param partialKey  the registry key
	* @return Vector 0 or more keys.
	*/
	public Vector getKeys( String partialKey )
	{
		return m_registry.getKeys( partialKey );
	}

	/**
	* Returns the attribute names of the given registry key.
	*
	* @param partialKey  the registry key
	* @return Vector 0 or more attribute names.
	*/
	public Vector getAttributes( String partialKey )
	{
		return m_registry.getAttributes( partialKey );
	}

	/**
	 * Shows the help page for baseName, preferring the one for the default
	 * locale's language.
	 */
	protected void showHelp( String baseName )
	{
		String l = Locale.getDefault().getLanguage();

		// For language "en" and base "help", help_en.html is tried first, then help.html; when
		// neither exists nothing is shown.
		URL helpURL = getClass().getResource( baseName + "_" + l + ".html" );
		if ( helpURL == null )
		{
			helpURL = getClass().getResource( baseName + ".html" );
		}

		if ( helpURL != null )
		{
			// m_helpService is null until customize() runs.
			m_helpService.showHelp( helpURL );
		}
	}

}
