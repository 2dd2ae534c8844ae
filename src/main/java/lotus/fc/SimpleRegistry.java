package lotus.fc;

import java.util.Vector;

/**
 * Flat string access to the registry: dotted keys name a value, partial keys name a node.
 */
public interface SimpleRegistry
{
	/**
	* Gets a setting for the given key.  Alias for getProperty( key, null )
	*
	* @param key the name of the key
	*/
	public abstract String getProperty( String key );

	/**
	* Gets a setting for the given key.  Returns the provided default value if
	* the key/value pair does not exist.
	*
	* @param key the name of the key
	* @param defaultVal the value to return if no key/value pair is found
	*/
	public abstract String getProperty( String key, String defaultVal );

	/**
	* Saves the given key/value pair to the registry, even if it already exists
	*
	* @param key the key/value pair
	* @param value the value to associate with the key
	*/
	public abstract void setProperty( String key, String value );

	/**
	* Returns the keys below the given registry key.
	*
	* @param partialKey  the registry key
	* @return Vector 0 or more keys.
	*/
	public abstract Vector getKeys( String partialKey );

	/**
	* Returns the attribute names of the given registry key.
	*
	* @param partialKey  the registry key
	* @return Vector 0 or more attribute names.
	*/
	public abstract Vector getAttributes( String partialKey );

	/**
	* Deletes the given registry key.
	*
	* @param partialKey  the registry key
	*/
	public abstract void deleteKey( String partialKey );
}
