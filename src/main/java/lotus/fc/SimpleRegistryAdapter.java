package lotus.fc;

import com.pelrara.export.DesktopRegistryService;
import com.pelrara.export.RegistryAttribute;

import java.util.Enumeration;
import java.util.Vector;

import lotus.util.Pair;

public class SimpleRegistryAdapter
	implements SimpleRegistry
{
	private DesktopRegistryService m_registry;

	SimpleRegistryAdapter( DesktopRegistryService registry )
	{
		m_registry = registry;
	}

	/**
	* Gets a setting for the given key.  Returns the provided default value if
	* the key/value pair does not exist.
	*
	* @param key the name of the key
	* @param defaultValue the value to return if no key/value pair is found
	*/
	public String getProperty( String key, String defaultValue )
	{
	    // see lotus.fc.RegistryPolicies class
		Pair pair = RegistryPolicies.splitKey(key);
		String value = defaultValue;
		try
		{
			// The key is split into node and attribute by RegistryPolicies; any failure, a bad
			// cast included, returns the default.
			value = (String)m_registry.getAttribute( (String)pair.first, (String)pair.second, defaultValue );
		}
		catch( Exception e )
		{
		}
		return value;
	}

	/**
	* Gets a setting for the given key.  Alias for getProperty( key, null )
	*
	* @param key the name of the key
	*/
	public String getProperty( String key )
	{
		return getProperty( key, null );
	}

	/**
	* Saves the given key/value pair to the registry, even if it already exists
	*
	* @param key the key/value pair
	* @param value the value to associate with the key
	*/
	public void setProperty( String key, String value )
	{
	    // see lotus.fc.RegistryPolicies class
		Pair pair = RegistryPolicies.splitKey( key );
		try
		{
			// Write failures are ignored, so callers get no sign that a value was not saved.
			m_registry.setAttribute((String) pair.first, (String)pair.second, value );
		}
		catch( Exception e )
		{
		}
	}

	/**
	* Returns the keys below the given registry key.
	*
	* @param partialKey  the registry key
	* @return Vector 0 or more keys, or null on failure.
	*/
	public Vector getKeys( String partialKey )
	{
		Vector _ret = null;
		try
		{
			// A failure returns null, not an empty Vector, so callers must check for null.
			_ret = m_registry.getKeys( partialKey );
		}
		catch( Exception e )
		{
			// ignore
		}
		return _ret;
	}

	/**
	* Returns the attribute names of the given registry key.
	*
	* @param partialKey  the registry key
	* @return Vector 0 or more attribute names, or null on failure.
	*/
	public Vector getAttributes( String partialKey )
	{
		Vector att = null;
		try
		{
			att = m_registry.getAttributes( partialKey );
		}
		catch( Exception e )
		{
			// ignore
			return null;
		}

		Vector _ret = new Vector();
		// A null Vector returned without an exception would throw a NullPointerException here.
		Enumeration _enum = att.elements();
		while( _enum.hasMoreElements() )
		{
			RegistryAttribute at = (RegistryAttribute)_enum.nextElement();
			_ret.addElement( at.getName() );
		}

		return _ret;
	}

	/**
	* Deletes the given registry key.
	*
	* @param partialKey  the registry key
	*/
	public void deleteKey( String partialKey )
	{
		try
		{
			m_registry.deleteKey( partialKey );
		}
		catch( Exception e )
		{
			// ignore
		}
	}
}
