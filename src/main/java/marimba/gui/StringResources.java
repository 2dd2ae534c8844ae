/*
 * Wraps a ResourceBundle for localized string lookup and reads the bundle's declared encoding from
 * the "_encoding_" key, with "8859_1" as the default. Constructors load by name and locale. The
 * four-argument form falls back to .properties files found through a ClassLoader and then relative
 * to a base URL. JDK10 is computed once at class load; when it is true the constructors load
 * nothing, and every getString returns null. Static helpers do one-off lookups and handle "@key@"
 * marker strings.
 */
package marimba.gui;

import java.awt.Panel;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import marimba.io.FastInputStream;

public class StringResources 
{
	// defs
	static final boolean JDK10	= isJDK10();
	/**
	 * True when reading system properties is refused or fails.
	 */
	static final boolean APPLET	= isAppletContext();

	// variables
	private ResourceBundle resources;
	private String resourceName;
	private Locale resourceLocale;
	private String encoding;

	public StringResources(String resourceName) 
	{
		if (!JDK10 ) 
		{
			// getBundle throws MissingResourceException out of the constructor when no bundle
			// exists; the default locale is recorded.
			this.resources = ResourceBundle.getBundle( resourceName );
			this.resourceName = resourceName;
			resourceLocale = Locale.getDefault();
			try 
			{
				encoding = resources.getString("_encoding_");
			} 
			catch (MissingResourceException e) 
			{
				encoding = "8859_1";
			}
		}
	}

	public StringResources(String resourceName, Locale resourceLocale) 
	{
		if (!JDK10 ) 
		{
			resources = ResourceBundle.getBundle( resourceName, resourceLocale);
			this.resourceName = resourceName;
			this.resourceLocale = resourceLocale;
			try 
			{
				encoding = resources.getString("_encoding_");
			} 
			catch (MissingResourceException e) 
			{
				encoding = "8859_1";
			}
		}
	}

	private ResourceBundle getLoaderResource(String baseName, java.util.Locale locale, ClassLoader loader) 
	{
		URL url;

		// Tries the full locale, then language and country, then language, then the base name; each
		// locale name has an underscore after the base name.
		if (
			((url = loader.getResource(baseName+"_"+locale.toString()+".properties")) == null) &&
			((url = loader.getResource(baseName+"_"+locale.getLanguage()+"_"+locale.getCountry()+".properties")) == null) &&
			((url = loader.getResource(baseName+"_"+locale.getLanguage()+".properties")) == null) &&
			((url = loader.getResource(baseName+".properties")) == null) ) 
		{
			return null;
		}

		try 
		{
			InputStream strm = new FastInputStream(url.openStream());
			try 
			{
				return new PropertyResourceBundle(strm);
			} 
			finally 
			{
				// Closed in finally, so a parse failure still releases the stream.
				strm.close();
			} 
		} 
		catch (Exception e) 
		{
			return null;
		}
	}

	private ResourceBundle getBaseResource(String baseName, java.util.Locale locale, java.net.URL base) 
	{
		try 
		{
			// Tries the same four names against the base URL. Here a failure to open or parse any
			// candidate moves on to the next, and null comes back only when all four fail.
			URL url = new URL(base, baseName + "_"+ locale.toString() + ".properties");
			InputStream strm = new FastInputStream(url.openStream());
			try 
			{
				return new PropertyResourceBundle(strm);
			} 
			finally 
			{
				strm.close();
			} 
		} 
		catch (Exception e) 
		{
			try 
			{
				URL url = new URL(base, baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties");
				InputStream strm = new FastInputStream(url.openStream());
				try 
				{
					return new PropertyResourceBundle(strm);
				} 
				finally 
				{
					strm.close();
				} 
			}
			catch (Exception ee) 
			{
				try 
				{
					URL url = new URL(base,baseName + "_" + locale.getLanguage() + ".properties");
					InputStream strm = new FastInputStream(url.openStream());
					try 
					{
						return new PropertyResourceBundle(strm);
					} 
					finally 
					{
						strm.close();
					}
				}
				catch (Exception eee) 
				{
					try 
					{
						URL url = new URL(base, baseName + ".properties");
						InputStream strm = new FastInputStream(url.openStream());
						try 
						{
							return new PropertyResourceBundle(strm);
						} 
						finally 
						{
							strm.close();
						}
					}
					catch (Exception eeee) 
					{
						return null;
					}
				}
			}
		}
	}
	
	public StringResources(String baseName, Locale locale, java.net.URL base, ClassLoader loader) 
	{
		if (!JDK10) 
		{
			resourceName = baseName;
			resourceLocale = locale;
			try 
			{
				resources = ResourceBundle.getBundle( baseName, resourceLocale );
			}
			catch (MissingResourceException e) 
			{
				// The classpath bundle wins; the loader is tried next, then the base URL, and a
				// miss everywhere becomes MissingResourceException.
				if ((this.resources = getLoaderResource(baseName, locale, loader)) == null) 
				{
					this.resources = getBaseResource(baseName, locale, base);
				}
				if (this.resources == null) 
				{
					throw new MissingResourceException("Can't find resource file " + baseName, "", "");
				}
			}
			try 
			{
				encoding = resources.getString("_encoding_");
			} 
			catch (MissingResourceException e) 
			{
				encoding = "8859_1";
			}
		}
	}

	public String getResourceName() 
	{
		return resourceName;
	}

	public Locale getResourceLocale() 
	{
		return resourceLocale;
	}

	public String getResourceEncoding() 
	{
		return encoding;
	}

	public String getString(String key) 
	{
		if ( resources == null ) 
		{
			return null;
		}
		try 
		{
			// Tries the plain key, then the key with the locale suffix, for example title then
			// title_fr_FR; null when neither exists.
			return ( JDK10 ? key : resources.getString( key ));
		} 
		catch ( MissingResourceException e ) 
		{
			try 
			{
				return ( JDK10 ? key : resources.getString( key + "_" + resourceLocale.toString() ));
			} 
			catch ( MissingResourceException ee ) 
			{
				return null;
			}
		}
	}

	public static String getString( String resourceName, String key ) 
	{
		try 
		{
			return getString( resourceName, key, null );
		} 
		catch ( MissingResourceException e ) 
		{
			return null;
		}
	}

	/**
	 * With a null locale the default locale bundle is used and only the plain key is tried.
	 */
	public static String getString( String resourceName, String key, Locale locale ) 
	{
		if (JDK10) 
		{
			return null;
		}
		ResourceBundle resources = null;
		try 
		{
			resources = ( ( locale == null ) ? ResourceBundle.getBundle( resourceName ) : ResourceBundle.getBundle( resourceName, locale  ) );
		} 
		catch ( MissingResourceException e ) 
		{
			return null;
		}
		try 
		{
			return resources.getString( key );
		} 
		catch ( MissingResourceException e ) 
		{
			if ( locale == null ) 
			{
				return null;
			}
			try 
			{
				return resources.getString( key + "_" + locale.toString() );
			} 
			catch ( MissingResourceException ee ) 
			{
				return null;
			}
		}
	}

	public static String getResourceEncoding ( String resourceName, Locale locale ) 
	{
		// Returns null when no bundle exists; unlike getString it does not check JDK10.
		ResourceBundle resources = null;
		try 
		{
			resources = ( ( locale == null ) ? ResourceBundle.getBundle( resourceName ) : ResourceBundle.getBundle( resourceName, locale  ) );
		} 
		catch ( MissingResourceException e ) 
		{
			return null;
		}
		String encoding = "8859_1";
		try 
		{
			encoding = resources.getString("_encoding_");
		} 
		catch (MissingResourceException e) 
		{
			// keep the default encoding
		}
		return encoding;
	}

	public static boolean isKey( String value ) 
	{
		// "@x@" is a key; "@@" is not, since it needs more than two characters.
		if ((value != null) && ( value.length() > 2 ) && ( value.startsWith("@") && value.endsWith("@") ))
		{
			return true;
		}
		return false;
	}

	public static String stripKey( String value ) 
	{
		if ( isKey( value ) ) 
		{
			// Takes the text between the first and last '@', so "@a@b@" gives "a@b".
			return value.substring( value.indexOf("@") + 1, value.lastIndexOf("@"));
		} 
		else 
		{
			return value;
		}
	}

	public static boolean isJDK10() 
	{
		String version = System.getProperty("java.version");
		// A version string starting with "1.0" counts as 1.0, and an AWT without getSize
		// overrides the reported version.
		if ((version.startsWith("1.0")) || (version.startsWith("inter"))) 
		{
			return true;
		} 
		else 
		{
			try 
			{
				// A NoSuchMethodError from getSize counts as 1.0 and prints a warning.
				Panel	panel = new Panel();
				panel.getSize();
				return false;
			} 
			catch (NoSuchMethodError e) 
			{
				System.out.println("Warning! VM reports version "+version+" but uses AWT classes version 1.0");
				return true;
			}
		}
	}

	public static boolean isAppletContext() 
	{
		try 
		{
			// Any SecurityException or other Throwable from these reads counts as a restricted
			// context and prints a message.
			System.getProperty("file.encoding");
			System.getProperty("marimba.builder");
			return false;
		} 
		catch (SecurityException e) 
		{
			System.out.println("Security resrictions detected!");
			return true;
		} 
		catch (Throwable e) 
		{
			System.out.println("System access resrictions detected!");
			return true;
		}
	}

}
