/*
 * Keeps registry attributes as dotted key-and-name strings in one static property bag that all
 * instances share. The bag is loaded from a properties file in the user's home directory on first
 * read. It is written back through flush after every change. Reads go through getPropertyBag; each
 * mutator changes the bag, marks it dirty and then calls flush. Listener calls are handed to a
 * support object and tagged with the task ID from the adaptor, so setProxyInfo must run before
 * fireManagedResourceStateChange.
 */
package lotus.fc;

import com.pelrara.export.DesktopRegistryService;
import com.pelrara.export.ManagedResourceStateChangeListener;
import com.pelrara.export.ManagedResourceStateChangeSupport;
import com.pelrara.export.ManagedResourceStateChangeVetoException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.applet.AppletContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import netscape.security.PrivilegeManager;

public class ProxyRegistryService implements DesktopRegistryService, ProxyServiceProvider
{
	/**
	 * Set only by setProxyInfo; until then the applet and adaptor are null and getTaskID would
	 * throw.
	 */
	private Applet m_applet;
	private AppletContext m_appletContext;
	private ServicesAdaptor m_servicesAdaptor;

	public ProxyRegistryService()
	{
	}
	
	public void setProxyInfo(Applet applet, ServicesAdaptor servicesAdaptor)
	{
		m_applet = applet;
		m_servicesAdaptor = servicesAdaptor;
		// A null applet also clears the context, so the two fields stay consistent.
		if (m_applet != null)
			m_appletContext = m_applet.getAppletContext();
		else
			m_appletContext = null;
	}
	
	
	//-----------------------------------------------
	// ManagedResourceStateChangeListener support
	//-----------------------------------------------
	
	private ManagedResourceStateChangeSupport m_mrscHandler = new
							ManagedResourceStateChangeSupport(this);
	
	public void addManagedResourceStateChangeListener(ManagedResourceStateChangeListener
											listener)
	{
		m_mrscHandler.addManagedResourceStateChangeListener(listener);
	}
	
	public void removeManagedResourceStateChangeListener(ManagedResourceStateChangeListener
											listener)
	{
		m_mrscHandler.removeManagedResourceStateChangeListener(listener);
	}

	public void fireManagedResourceStateChange(int oldState, int newState)
				throws ManagedResourceStateChangeVetoException
	{
		// The task ID is looked up on each fire, so it reflects the adaptor's current mapping for
		// this applet.
		m_mrscHandler.fireManagedResourceStateChange(getTaskID(), oldState, newState);
	}
	
	private String getTaskID()
	{
		return m_servicesAdaptor.getTaskID(m_applet);
	}

	// DesktopService methods
	public String getServiceName()
	{
		return "Lotus Desktop Registry Manager";
	}
	
	
	private static final String m_propertyFileName = "lotus.user.properties";
	
	/**
	 * Static, so every instance reads and writes the same bag; it also serves as the lock for
	 * loading and saving.
	 */
	private static PropertyBag m_propBag = new PropertyBag();
	private static boolean	m_Dirty = false;
	/**
	 * Becomes true only after a successful load, so a missing or unreadable file makes each later
	 * read try the load again.
	 */
	private static boolean m_isLoaded = false;
	
	
	private static PropertyBag getPropertyBag() {
		// Once loaded, reads return at once without taking the lock or asking for permissions.
		if (m_isLoaded == true)
			return m_propBag;
	
		synchronized(m_propBag) {
			// Read rights are granted in both permission systems for the load only; the finally
			// block revokes them in reverse order.
			PolicyEngine.assertPermission(PermissionID.FILEIO);
			PolicyEngine.assertPermission(PermissionID.PROPERTY);
			PrivilegeManager.enablePrivilege("UniversalFileRead");
			PrivilegeManager.enablePrivilege("UniversalPropertyRead");
			try
			{
				String userhome = System.getProperty("user.home");
				File uif = new File(userhome, m_propertyFileName);
				FileInputStream str = new FileInputStream(uif);
				m_propBag.load(str);
				// Reached only if load returned normally; any exception skips it and is ignored,
				// leaving the bag as it was.
				m_isLoaded = true;
			}
			catch (Exception e)
			{
			}
			finally
			{
				PrivilegeManager.disablePrivilege("UniversalPropertyRead");
				PrivilegeManager.disablePrivilege("UniversalFileRead");
				PolicyEngine.denyPermission(PermissionID.PROPERTY);
				PolicyEngine.denyPermission(PermissionID.FILEIO);
			}
		}
		return m_propBag;
	}
	
	/**
	 * Called after each mutation; a clean bag writes nothing.
	 */
	private static void flush() {
		if (m_Dirty == false)
			return;
		
			PolicyEngine.assertPermission(PermissionID.FILEIO);
			PolicyEngine.assertPermission(PermissionID.PROPERTY);
			PrivilegeManager.enablePrivilege("UniversalFileWrite");
			PrivilegeManager.enablePrivilege("UniversalPropertyRead");
			synchronized(m_propBag) {
				try
				{
					String userhome = System.getProperty("user.home");
					File uif = new File(userhome, m_propertyFileName);
					// An existing file that has not been loaded yet is not overwritten; the bag
					// stays dirty so a later mutation tries again.
					if (!m_isLoaded && uif.exists())
						return;
					FileOutputStream str = new FileOutputStream(uif);
					try
					{
						m_propBag.save(str);
					}
					finally
					{
						str.close();
					}
					// Cleared only after save and close succeed; on any exception the bag stays
					// dirty and the next mutation tries again.
					m_Dirty = false;
				}
				catch (Exception e)
				{}
				finally
				{
					PrivilegeManager.disablePrivilege("UniversalPropertyRead");
					PrivilegeManager.disablePrivilege("UniversalFileWrite");
					PolicyEngine.denyPermission(PermissionID.PROPERTY);
					PolicyEngine.denyPermission(PermissionID.FILEIO);
				}
			}
	}
  
	// DesktopRegistryService methods
	public void setAttribute(String key, String name, Object value)
	{
		// The key joins key and name with a dot: key "a.b" and name "x" give "a.b.x". The value
		// must be a String, otherwise the cast throws before the bag is marked dirty.
		getPropertyBag().setProperty(RegistryPolicies.createKey(key, name),
						(String) value);
		m_Dirty = true;
		flush();
	}
	
	/**
	 * All entries are stored first, then a single flush writes them together.
	 */
	public void setAttributes(String key, Properties props)
	{
		Enumeration e = props.keys();
		while (e.hasMoreElements())
		{
			String name = (String) e.nextElement();
			String value = props.getProperty(name);
			getPropertyBag().setProperty(RegistryPolicies.createKey(key, name), value);
		}
		m_Dirty = true;
		flush();
	} 

	
	public Object getAttribute(String key, String name)
	{
		return getPropertyBag().getProperty(RegistryPolicies.createKey(key, name));
	}
	
	public Object getAttribute(String key, String name,
				   Object defaultValue)
	{
		Object value = getAttribute(key, name);
		return (value != null) ? value : defaultValue;
	}
 	
 	/**
 	 * A null name array returns every attribute under key; otherwise the result holds one element
 	 * per name in the same order, with null for names not found.
 	 */
 	public Vector getAttributes(String key, String [] attrNames)
	{
		Vector v;
		if (attrNames == null)
		{
			v = getAttributes(key);
		}
		else
		{
			v = new Vector(attrNames.length);
			for (int i = 0; i < attrNames.length; ++ i)
				v.addElement(getAttribute(key, attrNames[i]));
		}
		return v;
	}
	
	/**
	 * The order of the result follows the bag's key enumeration, and the attribute names are not
	 * included.
	 */
	public Vector getAttributes(String key)
	{
		Vector v = new Vector();
		Enumeration e = getPropertyBag().keys();
		while (e.hasMoreElements())
		{
			String pkey = (String) e.nextElement();
			// The attributes of key and of the keys under it: key "a.b" matches "a.b.x" and
			// "a.b.c.x", not "a.bc.x".
			if (pkey.startsWith(key + "."))
				v.addElement(getPropertyBag().getProperty(pkey));
		}
		return v;
	}
	
	/**
	 * Returns the distinct first segments after "key.". With stored keys "a.b.c", "a.b.d" and
	 * "a.e" and key "a", v holds "b.c", "b.d" and "e", and the result is "b" and "e". Direct
	 * attribute names such as "e" are therefore included as well.
	 */
	public Vector getKeys(String key)
	{
		Vector v = new Vector();
		Enumeration e = getPropertyBag().keys();
		while (e.hasMoreElements())
		{
			String str = (String) e.nextElement();
			if (str.startsWith(key + "."))
			{
				// Only names with a dot after the prefix match; for a stored key "a.b.c" and key
				// "a" this yields "b.c".
				v.addElement(str.substring(key.length() + 1));
			}
		}
		Vector res = new Vector();
		e = v.elements();
		while (e.hasMoreElements())
		{
		    String ik = (String)e.nextElement();
		    // ik is either of form 'foo' (final value) or 'foo.bar' (more to go)
		    // we want the first bit of this
		    String pik = ik;
		    int firstdot = ik.indexOf('.');
		    if (firstdot != -1)
		    	pik = ik.substring(0, firstdot);
		    // found the bit we want - append it, but only if it isn't already there
		    int isthere = res.indexOf(pik);
		    if (isthere == -1)
		    	res.addElement(pik);
		}
		return res;
  	}	
 
	/**
	 * The bag is marked dirty and flushed even when no such attribute existed.
	 */
	public void deleteAttribute(String key, String name)
	{
		getPropertyBag().remove(RegistryPolicies.createKey(key, name));
		m_Dirty = true;
		flush();
	}

	/**
	 * Keys exist only as prefixes of stored attributes, so there is nothing to create.
	 */
	public void createKey(String key)
	{
	}

 	public void deleteKey(String key)
	{
		// Removes the attributes of key and of the keys under it, as getAttributes matches
		// them.
		Enumeration e = getPropertyBag().keys();
		while (e.hasMoreElements())
		{
			String pkey = (String) e.nextElement();
			if (pkey.startsWith(key + "."))
				getPropertyBag().remove(pkey);
		}	
		m_Dirty = true;
		flush();
	}
	
}
