package marimba.persist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
// Class loader that loads classes relative to a base URL.
//
public class URLClassLoader
    extends ClassLoader 
    implements PersistentStateClassLoader
{
    // Attributes
    private Hashtable classes = new Hashtable();
    private Hashtable scriptClasses;
    protected URLClassLoader parent;
    protected URL url;
    protected boolean parentFirst = true;
    private String rootPath;

    // Constructor
    public URLClassLoader(URLClassLoader par, URL url)
    {
	this(par, url, null);
    }
	
    // Constructor with root path
    public URLClassLoader(URLClassLoader par, URL url, String rootPath)
    {
	// keep only the directory part and collapse a double slash
	// in front of the last path segment
	String externalForm = url.toExternalForm();
	int slash = externalForm.lastIndexOf('/');
	if (slash >= 0 && slash < externalForm.length()) {
	    externalForm = externalForm.substring(0,slash+1);
	}
	int prevSlash = externalForm.lastIndexOf('/', slash-1);
	if (prevSlash > externalForm.indexOf("://") + 3 && externalForm.charAt(prevSlash-1) == '/') {
	    externalForm = new StringBuffer(externalForm.substring(0,prevSlash)).append(externalForm.substring(prevSlash+1)).toString();
	}
	this.parent = par; 
	this.rootPath = rootPath;
	try {
	    // If the result is malformed, url stays null and the error is only printed.
	    this.url = new URL(externalForm);
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	}
    }

    //
    // Public Methods
    // 

    public URL getUrl()
    {
	return url;
    }

    // get root path
    public String getRootPath()
    {
	return rootPath;
    }

    // get parent loader 
    public URLClassLoader getParentLoader()
    {
	return parent;
    }

    protected void report(String s)
    {
	System.out.println("  ["+s+"]");
    }


    // Protected Methods

    //
    // Load the class file from the base URL.
    //
    protected Class load(String name)
	throws IOException, ClassNotFoundException
    {
	Class cl = null;
	
	try {
	    // Package dots become path separators, e.g. "a.b.C" is read from "a/b/C.class" relative to
	    // url.
	    URL classURL = new URL(url, name.replace('.', '/') + ".class");
	
	    URLConnection conn = classURL.openConnection();
	    InputStream in = conn.getInputStream();
	
	    try {
		cl = load(in, conn.getContentLength());
		if (cl != null) {
		    setClassSigner(cl);
		}
	    } finally {
		if (in != null) {
		    in.close();
		}
	    }
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	} catch (SecurityException se) {
	    // When a security check blocks the URL read, the class is looked up with Class.forName
	    // instead.
	    return Class.forName(name);
	} catch (FileNotFoundException e) {
	    // A missing class file yields null, and the caller then asks the parent or the system
	    // loader.
	    cl = null;		// will be reported below
	}

	return cl;
    }

    protected Class load(InputStream input, int classLength) 
	throws IOException 
    {
	// With a known length the buffer is exactly that size and reading stops once it is full. A
	// length of 0 still allocates 4096 and stops at 4096. With an unknown length the buffer
	// doubles each time it fills (4096, 8192, ...).
	byte b[] = new byte[classLength > 0 ? classLength : 4096];
	int offs = 0, cc;

	while ((cc = input.read(b, offs, b.length-offs)) >= 0) {
	    offs += cc;
	    if (offs == b.length) {
		if (classLength >= 0) {
		    break;
		}
		byte b2[] = new byte[offs * 2];
		System.arraycopy(b, 0, b2, 0, offs);
		b = b2;
	    }
	}
	// No name is passed here. findClassInternal compares the defined name with the requested one.
	return defineClass(null, b, 0, offs); 
    }
    

    public Class loadClass(String name)
	throws ClassNotFoundException
    {
	return loadClass(name, true);
    }

    protected Class loadClass(String name, boolean resolve)
	throws ClassNotFoundException
    {
	Hashtable classes = this.classes;
	// After close() the table is null, and every lookup fails.
	if (classes == null) {
	    throw new ClassNotFoundException(name);
	}
	Class cl = (Class)classes.get(name);
	if (cl == null) {
	    // java.* classes always come from the system loader and are never cached here.
	    if (name.startsWith("java.")) {
		return findSysClass(name);
	    }
	    // a parent with the same URL loads the class itself
	    if (parent != null && url != null && url.equals(parent.url)) {
		// A parent with the same URL loads and caches the class itself, which avoids defining it
		// twice.
		cl = parent.loadClass(name, false);
	    } else {
		cl = findClassInternal(name);
	    }
	}
	if (cl == null) {
	    throw new ClassNotFoundException(name);
	}
	if (resolve) {
	    resolveClass(cl);
	}
	return cl;
    }
    
    // real load impl
    private synchronized Class findClassInternal(String name)
    {
	// The cache is checked again under the lock, since another thread may have stored the class
	// after loadClass looked.
	Class cl = (Class)classes.get(name);

	if (cl != null) {
	    return cl;
	}
	
	try {
	    // Parent first: the parent and then the system loader are tried before this URL. Their
	    // ClassNotFoundException is ignored so that this URL still gets a try.
	    if (parentFirst) {
		try {
		    if (parent != null) {
			cl = parent.loadClass(name, false);
		    }
		    if (cl == null) {
			cl = findSysClass(name);
		    }
		} catch (ClassNotFoundException cnf) {
		    // Ignore
		}
	    }
	    if (cl == null) {
		cl = load(name);
		if (cl == null) {
		    // If this URL has no class file, the parent is asked. Without a parent, the system
		    // loader is tried and then Class.forName.
		    if (parent != null) 
			cl = parent.loadClass(name, false);
		    else {
			// fall back to Class.forName if the system loader fails
			try {
			    cl = findSysClass(name);
			} catch (ClassNotFoundException cnfe) {
			    cl = Class.forName(name);
			}
			if (cl == null) {
			    cl = null;
			    throw new ClassNotFoundException(name);
			}
		    }
		} else {
		    // security check only if the class from our classpath
		    SecurityManager security = System.getSecurityManager();
		    // The package definition check applies only to classes defined from this loader's URL.
		    if (security != null) {
			int lastDot = name.lastIndexOf('.');
			if (lastDot >= 0) {
			    security.checkPackageDefinition(name.substring(0, lastDot));
			}
		    }
		}
	    }
	    // verify that the class loaded has the requested name
	    if (!name.equals(cl.getName())) {
		Class loaded = cl;
		cl = null;
		throw new ClassFormatError(new StringBuffer().append(name).append(" != ").append(loaded.getName()).toString());
	    }

	    // Only classes that pass the name check are cached.
	    classes.put(name, cl);
	    
	} catch (ClassNotFoundException cnfe) {
	    report(new StringBuffer().append("Class ").append(cnfe.getMessage()).append(" not found while loading: ").append(name).toString());
	} catch (ClassFormatError cfe) {
	    report(new StringBuffer().append("Class format exception while loading: ").append(name).toString());
	} catch (Exception e) {
	    e.printStackTrace();
	    report(new StringBuffer().append(e).append(" exception while loading: ").append(name).toString());
	} catch (ThreadDeath t) {
	    report(new StringBuffer().append(t).append(" killed while loading: ").append(name).toString());
	    // ThreadDeath is rethrown so that stopping the thread still takes effect.
	    throw t;
	} catch (Throwable t) {
	    report(new StringBuffer().append(t).append(" error while loading: ").append(name).toString());
	}
	return cl;
    }

    // check permission to load
    Class findSysClass(String name) 
	throws ClassNotFoundException 
    {
	// do a security check before loading a system class
	SecurityManager security = System.getSecurityManager();
	if (security != null) {
	    int lastDot = name.lastIndexOf('.');
	    if (lastDot >= 0) {
		// Package access is checked before a system class is handed out.
		security.checkPackageAccess(name.substring(0, lastDot));
	    }
	}
	return findSystemClass(name);
    }
    
    // Persistent support
    public Class loadPersistentClass(String name)
	throws ClassNotFoundException
    {
	return loadClass(name);
    }

    // Define a script class from its bytes; defined classes are
    // cached by the hash code of the byte array.
    public Class loadScriptClass(String name, byte[] klazzBytes)
    {
	synchronized (this) {
	    if (scriptClasses == null) {
		scriptClasses = new Hashtable();
	    }
	}
	// Arrays keep the identity hash code, so only the same array instance finds its cached class.
	// An array with equal contents is defined anew.
	Integer key = new Integer(klazzBytes.hashCode());
	Class result;
	result = (Class)scriptClasses.get(key);
	if (result == null) {
	    result = defineClass(null, klazzBytes, 0, klazzBytes.length);
	    resolveClass(result);
	    scriptClasses.put(key, result);
	    // The signer is set only when a class is first defined, not on cache hits.
	    setClassSigner(result);
	}
	return result;
    }

    // flush all script classes
    public synchronized void flushScripts()
    {
	// simply drop the whole scriptClasses hash...
	scriptClasses = null;
    }

    protected synchronized void flush()
    {
	flushScripts();		// flush scripts too
	// Scripts go first, then every cached class.
	classes.clear();
    }

    // flush a package here and in all parents
    public void flush(String packagePrefix)
    {
	// This loader is flushed first, then each ancestor up to the root.
	flushPrefix(packagePrefix);
	if (parent != null)
	    parent.flush(packagePrefix);
    }

    // flush all classes from a package
    synchronized void flushPrefix(String packagePrefix)
    {
	// remove all classes from `classes' which start with prefix
	Vector del = new Vector();
	// Names are collected first and removed afterwards, so the enumeration is not walked while the
	// table changes.
	Enumeration en = classes.keys();
	while (en.hasMoreElements()) {
	    String name = (String)en.nextElement();
	    if (name.startsWith(packagePrefix)) {
		del.addElement(name);
	    }
	}
	en = del.elements();
	while (en.hasMoreElements()) {
	    classes.remove(en.nextElement());
	}
    }

    // close this guy
    public synchronized void close()
    {
	// With classes null, loadClass rejects every name from now on.
	classes = null;
	parent = null;
	url = null;
	rootPath = "bogus";
    }

    public String toString()
    {
	return new StringBuffer().append(getClass().getName())
	    .append("[url=").append(url.toExternalForm())
	    .append(",parent=").append(parent)
	    .append(",rootPath=").append(rootPath)
	    .append("]").toString();
    }

    // resources are looked up by the root loader
    public InputStream getResourceAsStream(String name) {
	// A loader without a parent answers null. Otherwise the topmost ancestor answers.
	if (this.parent==null) return null; 
	URLClassLoader pl=this.parent; 
	while (true) { 
	    URLClassLoader nl = pl.getParentLoader(); 
	    if (nl==null) break; 
	    pl = nl; 
	} 
	return pl.getResourceAsStream(name); 
    } 

    // resources are looked up by the root loader
    public URL getResource(String name) { 
	if (this.parent==null) return null; 
	URLClassLoader pl=this.parent; 
	while (true) { 
	    URLClassLoader nl = pl.getParentLoader(); 
	    if (nl==null) break; 
	    pl = nl; 
	} 
	return pl.getResource(name); 
    } 

    private void setClassSigner(Class result)
    {
	String pth = url.getFile();
	// Windows file URLs are turned into a local path, e.g. "/C|/x/y" becomes "C:\x\y".
	if ("file".equals(url.getProtocol()) && File.separatorChar == '\\') {
	    if (pth.length() > 2 && (pth.charAt(0) == '/' || pth.charAt(0) == '\\') && (pth.charAt(2) == '|' || pth.charAt(2) == ':')) {
		pth = new StringBuffer().append(pth.substring(1, 2)).append(":").append(pth.substring(3)).toString();
	    }
	    if (pth.indexOf('/') != -1) {
		pth = pth.replace('/', '\\');
	    } 
	} 
	setClassSigner(pth, result);
    } 
    
    // pass the codebase of the class on to the root loader
    protected void setClassSigner(String pth, Class result)
    {
	// The codebase is passed to the topmost ancestor. A loader without a parent does nothing here,
	// so only a subclass override at the root acts on it.
	URLClassLoader loader = parent;
	if (loader != null) {
	    while (loader.getParentLoader() != null) {
		loader = loader.getParentLoader();
	    }
	    loader.setClassSigner(pth, result);
	}
    }
}
