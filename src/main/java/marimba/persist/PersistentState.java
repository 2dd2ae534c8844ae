package marimba.persist;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.IdentityHashMap;

//
// PersistentState
//
// Turns a graph of PropertyObjects into PersistentObjects (freeze) and
// back (thaw). A PersistentObject holds the attribute "class", the name
// of the object's class, followed by the properties that getProperties
// gives, with values that differ from their defaults only:
//
//   boolean, int, long, Color (RGB)  -> 1 Long
//   String, URL, option name, Font   -> 2 String ("name-style-size")
//   PropertyObject                   -> 3 PersistentObject
//   byte[]                           -> 4 byte[]
//   Object[]                         -> 5 PersistentObject[] (null for elements
//                                       that are not PropertyObjects)
//
// An object met twice is frozen once, so the writers save a reference.
// Classes are loaded through the state's class loader, else Class.forName.
// The subclasses read and write the PersistentObjects.
//
public class PersistentState
{
    // Attributes

    // Writers: number of each PersistentObject saved so far.
    protected Hashtable hash = new Hashtable();
    protected int index;

    // Set when an object could not be thawed.
    public boolean error;

    /**
     * Taken from the thread group of the thread that creates this state.
     */
    URLClassLoader loader = ClassLoaderThreadGroup.getCurrentURLClassLoader();
    /**
     * Identity maps: a shared object is frozen once, while two equal but distinct objects are
     * frozen separately.
     */
    IdentityHashMap frozen = new IdentityHashMap();
    IdentityHashMap thawed = new IdentityHashMap();

    public URLClassLoader getClassLoader()
    {
	return loader;
    }

    public void setClassLoader(URLClassLoader loader)
    {
	this.loader = loader;
    }

    // Turn an object and all it refers to into PersistentObjects.
    public PersistentObject freezeObject(PropertyObject obj)
    {
	if (obj == null)
	    return null;
	PersistentObject node = (PersistentObject)frozen.get(obj);
	if (node == null) {
	    node = new PersistentObject(10);
	    // Registered before getProperties runs, so a cycle back to obj returns this node instead
	    // of recursing without end.
	    frozen.put(obj, node);
	    node.add(new PersistentAttribute("class", 2, obj.getClass().getName()));
	    obj.getProperties(new List(node));
	}
	return node;
    }

    // Make the object a PersistentObject stands for; null if its class
    // cannot be loaded or made.
    public Object thawObject(PersistentObject node)
    {
	if (node == null)
	    return null;
	// containsKey rather than get, so a node whose class failed (recorded as null) is not tried
	// again.
	if (thawed.containsKey(node))
	    return thawed.get(node);
	Object obj = null;
	String name = null;
	try {
	    // Without a "class" attribute the name is null, the lookup throws, and the catch below
	    // records the failure.
	    name = (String)new List(node).value("class");
	    Class c = null;
	    if (loader != null) {
		try {
		    c = loader.loadPersistentClass(name);
		} catch (ClassNotFoundException e) {
		    // try the default loader below
		}
	    }
	    if (c == null)
		c = Class.forName(name);
	    // Needs a public constructor without arguments. A class that is not a PropertyObject is
	    // still made, but its properties are not set.
	    obj = c.newInstance();
	} catch (Exception e) {
	    System.out.println("cannot make object of class " + name + ": " + e);
	    error = true;
	}
	// registered first, so that references back to it find it
	thawed.put(node, obj);
	if (obj instanceof PropertyObject)
	    ((PropertyObject)obj).setProperties(new List(node));
	return obj;
    }

    static final String[] styles = {"plain", "bold", "italic", "bolditalic"};

    //
    // The properties of one PersistentObject.
    //
    class List extends PropertyList
    {
	PersistentObject node;

	List(PersistentObject node)
	{
	    this.node = node;
	}

	Object value(String keyword)
	{
	    for (int i = 0; i < node.natts; i++) {
		// The first attribute with the keyword wins.
		if (keyword.equals(node.atts[i].name))
		    return node.atts[i].value;
	    }
	    return null;
	}

	void set(String keyword, int type, Object value)
	{
	    for (int i = 0; i < node.natts; i++) {
		if (keyword.equals(node.atts[i].name)) {
		    // Replacing in place keeps the attribute order, with "class" first.
		    node.atts[i] = new PersistentAttribute(keyword, type, value);
		    return;
		}
	    }
	    node.add(new PersistentAttribute(keyword, type, value));
	}

	public boolean getBoolean(String keyword, boolean defValue)
	{
	    Long l = (Long)value(keyword);
	    // Any nonzero Long reads as true.
	    return (l != null) ? (l.longValue() != 0) : defValue;
	}

	public int getInteger(String keyword, int defValue)
	{
	    Long l = (Long)value(keyword);
	    // intValue keeps only the low 32 bits of the saved Long.
	    return (l != null) ? l.intValue() : defValue;
	}

	public long getLong(String keyword, long defValue)
	{
	    Long l = (Long)value(keyword);
	    return (l != null) ? l.longValue() : defValue;
	}

	public String getString(String keyword, String defValue)
	{
	    String s = (String)value(keyword);
	    return (s != null) ? s : defValue;
	}

	public int getOption(String keyword, Options opts, int defValue)
	{
	    String s = (String)value(keyword);
	    // Options.get answers -1 for an unknown name, so only option values of 0 or more can be
	    // read back.
	    int v = (s != null) ? opts.get(s) : -1;
	    return (v >= 0) ? v : defValue;
	}

	public Color getColor(String keyword, Color defValue)
	{
	    Long l = (Long)value(keyword);
	    // Only the RGB bits were saved, so the colour is read back opaque.
	    return (l != null) ? new Color(l.intValue()) : defValue;
	}

	public Font getFont(String keyword, Font defValue)
	{
	    String s = (String)value(keyword);
	    // Font.decode reads the "name-style-size" form that setFont writes, such as
	    // "Serif-bold-12".
	    return (s != null) ? Font.decode(s) : defValue;
	}

	public String getURL(String keyword, String defValue)
	{
	    return getString(keyword, defValue);
	}

	public Object getObject(String keyword, Object defValue)
	{
	    Object obj = thawObject((PersistentObject)value(keyword));
	    // A missing keyword and a failed thaw both give the default.
	    return (obj != null) ? obj : defValue;
	}

	public byte[] getByteArray(String keyword, byte[] defValue)
	{
	    byte[] b = (byte[])value(keyword);
	    return (b != null) ? b : defValue;
	}

	public Object[] getObjectArray(String keyword, Object[] defValue)
	{
	    PersistentObject[] m = (PersistentObject[])value(keyword);
	    if (m == null)
		return defValue;
	    Object[] objs = new Object[m.length];
	    for (int i = 0; i < m.length; i++)
		objs[i] = thawObject(m[i]);
	    return objs;
	}

	public void setBoolean(String keyword, boolean value, boolean defValue)
	{
	    // A value equal to its default is not written, and the getter then returns that default.
	    if (value != defValue)
		set(keyword, 1, new Long(value ? 1 : 0));
	}

	public void setInteger(String keyword, int value, int defValue)
	{
	    setLong(keyword, value, defValue);
	}

	public void setLong(String keyword, long value, long defValue)
	{
	    if (value != defValue)
		set(keyword, 1, new Long(value));
	}

	public void setString(String keyword, String value, String defValue)
	{
	    // null is never written, so it reads back as the default.
	    if (value != null && !value.equals(defValue))
		set(keyword, 2, value);
	}

	public void setOption(String keyword, Options opts, int value, int defValue)
	{
	    if (value != defValue)
		setString(keyword, opts.get(value), null);
	}

	public void setColor(String keyword, Color value, Color defValue)
	{
	    if (value != null && !value.equals(defValue))
		set(keyword, 1, new Long(value.getRGB() & 0xffffff));
	}

	public void setFont(String keyword, Font value, Font defValue)
	{
	    if (value != null && !value.equals(defValue))
		set(keyword, 2, value.getName() + "-" + styles[value.getStyle() & 3] + "-" + value.getSize());
	}

	public void setURL(String keyword, String value, String defValue)
	{
	    setString(keyword, value, defValue);
	}

	public void setObject(String keyword, Object value, Object defValue)
	{
	    // The default is compared by identity. Values that are not PropertyObjects are never
	    // saved.
	    if (value instanceof PropertyObject && value != defValue)
		set(keyword, 3, freezeObject((PropertyObject)value));
	}

	public void setByteArray(String keyword, byte[] value, byte[] defValue)
	{
	    // Compared by identity, so an equal but distinct array is still written.
	    if (value != null && value != defValue)
		set(keyword, 4, value);
	}

	public void setObjectArray(String keyword, int nValues, Object[] value)
	{
	    if (value == null)
		return;
	    // Only the first nValues elements are saved. nValues must not exceed value.length.
	    PersistentObject[] m = new PersistentObject[nValues];
	    for (int i = 0; i < nValues; i++) {
		if (value[i] instanceof PropertyObject)
		    m[i] = freezeObject((PropertyObject)value[i]);
	    }
	    set(keyword, 5, m);
	}
    }
}
