/*
 * Stores widget properties as WidgetPropertyItem objects, keeping the same objects both in a
 * Hashtable keyed by keyword for lookup and in a Vector in first-insertion order. The setters that
 * take a default create the item on the first call; later calls only replace its value, so the
 * type, default and options set by the first call stay. The setters without a default only update
 * an existing keyword and ignore unknown ones. The getters cast the stored value and return the
 * caller's default when the keyword is missing or its value reads as null.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * A collection of properties indexed by keywords.  A
 * property list can store any kind of data.
 */
public class WidgetPropertyList extends PropertyList {

	/** A hashtable of the collected properties */
	protected Hashtable properties = new Hashtable();

        /** A vector of collected properties for ordering */
        protected Vector propsVector = new Vector(); 

	// implementation

	public boolean equals(Object obj) {
		// Lists are equal only when they have the same number of items and equal items in the same
		// insertion order. The same properties added in a different order compare unequal.
		boolean ret = false; 
		if ((obj != null) && (obj instanceof WidgetPropertyList)) {
		    WidgetPropertyList propList2 = (WidgetPropertyList) obj; 
                    Vector propsVector2 = propList2.getProperties();
                    if (propsVector2.size() == propsVector.size()) {
		         ret = true;
                         for (int i = 0; i < propsVector2.size(); i++) {
                             WidgetPropertyItem item2 = (WidgetPropertyItem) propsVector2.elementAt(i);     
                             WidgetPropertyItem item1 = (WidgetPropertyItem) propsVector.elementAt(i);     
                             if (!item2.equals(item1)) {
                                ret = false;
                                break;
                             } 
                         }    
		   } 
                }     
		return ret;
	}

	/**
	 * Returns the ordering Vector itself, not a copy. Adding to it does not update the keyword
	 * Hashtable.
	 */
	public Vector getProperties() {
		return propsVector;
	}

	protected WidgetPropertyItem getProperty(String keyword) {
		return (WidgetPropertyItem)properties.get(keyword);
	}

	/**
	 * Reads through item.getValue, so an empty string or URL with no default comes back as null.
	 * An unknown keyword also gives null.
	 */
	public Object getPropertyValue(String keyword) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item == null)
			return null;
		return item.getValue();
	}


	protected void setProperty(int type, String keyword, Object value, Object defValue) {
		setProperty(type, keyword, null, value, defValue);
	}

	/**
	 * Example: setString("text", "a", null) followed by setString("text", "b", "x") leaves the
	 * value "b", the type V_STRING and the default null.
	 */
	protected void setProperty(int type, String keyword, Options opts, Object value, Object defValue) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item == null) {
			item = new WidgetPropertyItem(type, keyword, opts, value, defValue);
			properties.put(keyword, item);
                        propsVector.addElement(item);
		} else {
                    item.setValue(value);
                }
	}

	public boolean getBoolean(String keyword, boolean defValue) {
		Boolean b = (Boolean)getPropertyValue(keyword);
		if (b != null)
			return b.booleanValue();
		return defValue;
	}

	/**
	 * Integers are stored as Long, so a value written with setLong can be read here and is
	 * narrowed by intValue. If the keyword holds another class, the cast throws
	 * ClassCastException.
	 */
	public int getInteger(String keyword, int defValue) {
		Long l = (Long)getPropertyValue(keyword);
                if (l != null) 
		    return l.intValue();
                else
                    return defValue;    
	}

	public long getLong(String keyword, long defValue) {
		Long l = (Long)getPropertyValue(keyword);
		if (l != null)
			return l.longValue();
		return defValue;
	}


	/**
	 * Example: URLTextWidget writes setString("text", "", null) and reads getString("text", "").
	 * The stored "" reads back as null here, so the caller's "" is returned.
	 */
	public String getString(String keyword, String defValue) {
		String s = (String)getPropertyValue(keyword);
		if (s != null)
			return s;
		return defValue;
	}

	/**
	 * setOption stores what opts.get(value) returns, for example the name "left" added with LEFT
	 * in the align options. That string is mapped back to its int through opts.get here.
	 */
	public int getOption(String keyword, Options opts, int defValue) {
		String s = (String)getPropertyValue(keyword);
		if (s != null) {
           return opts.get(s);
         }
       return defValue;
	}

	public Color getColor(String keyword, Color defValue) {
		Color c = (Color)getPropertyValue(keyword);
		if (c != null)
			return c;
		else
			return defValue;
	}

	public Font getFont(String keyword, Font defValue) {
		Font f = (Font)getPropertyValue(keyword);
		if (f != null)
			return f;
		return defValue;
	}

	/**
	 * Same as getString: an empty URL stored with a null default reads back as null, so defValue
	 * is returned.
	 */
	public String getURL(String keyword, String defValue) {
		String s = (String)getPropertyValue(keyword);
		if (s != null)
			return s;
		return defValue;
	}


	public Object getObject(String keyword, Object defValue) {
		Object obj = getPropertyValue(keyword);
		if (obj != null)
			return obj;
		return defValue;
	}


	public byte[] getByteArray(String keyword, byte[] defValue) {
		byte[] ba = (byte[])getPropertyValue(keyword);
		if (ba != null)
			return ba;
		return defValue;
	}

	public Object[] getObjectArray(String keyword, Object[] defValue) {
		Object[] obj = (Object[])getPropertyValue(keyword);
		if (obj != null)
			return obj;
		return defValue;
	}

 
	// setters
	public void setBoolean(String keyword, boolean value, boolean defValue) {
		setProperty(WidgetPropertyItem.V_BOOLEAN, keyword, new Boolean(value),
					  new Boolean(defValue));
	}

	/**
	 * setInteger and setLong both store a Long under V_INT, so either getter can read a value
	 * written by the other.
	 */
	public void setInteger(String keyword, int value, int defValue) {
		setProperty(WidgetPropertyItem.V_INT, keyword, new Long(value),
					  new Long(defValue));
	}


	public void setLong(String keyword, long value, long defValue) {
		setProperty(WidgetPropertyItem.V_INT, keyword, new Long(value),
					  new Long(defValue));
	}

	
	public void setString(String keyword, String value, String defValue) {
		setProperty(WidgetPropertyItem.V_STRING, keyword, value, defValue);
	}


	/**
	 * Both the value and the default are converted through opts before storing, and opts is kept
	 * on a newly created item.
	 */
	public void setOption(String keyword, Options opts, int value, int defValue) {
		setProperty(WidgetPropertyItem.V_OPTION, keyword, opts, opts.get(value), opts.get(defValue));
	}


	public void setColor(String keyword, Color value, Color defValue) {
		setProperty(WidgetPropertyItem.V_COLOR, keyword, value, defValue);
	}


	public void setFont(String keyword, Font value, Font defValue) {
		setProperty(WidgetPropertyItem.V_FONT, keyword, value, defValue);
	}


	public void setURL(String keyword, String value, String defValue) {
		setProperty(WidgetPropertyItem.V_URL, keyword, value, defValue);
	}


	public void setObject(String keyword, Object value, Object defValue) {
		setProperty(WidgetPropertyItem.V_OBJECT, keyword, value, defValue);
	}


	public void setByteArray(String keyword, byte[] value, byte[] defValue) {
		setProperty(WidgetPropertyItem.V_BYTE_ARRAY, keyword, value, defValue);
	}

	/**
	 * Stores a new array holding the first nValues elements, with no default. A null array is
	 * stored as null. If nValues exceeds the array's length, System.arraycopy throws
	 * IndexOutOfBoundsException.
	 */
	public void setObjectArray(String keyword, int nValues, Object[] value) {
		Object[] copy = value;
		if (value != null) {
			copy = new Object[nValues];
			System.arraycopy(value, 0, copy, 0, nValues);
		}
		setProperty(WidgetPropertyItem.V_OBJECT_ARRAY, keyword, copy, null);
	}

  
        // non default getters and setters
	public boolean getBoolean(String keyword) {
		// These getters use false, 0 or null as the default.
		return getBoolean(keyword, false);
	}

	public int getInteger(String keyword) {
		return getInteger(keyword, 0);
	}

	public long getLong(String keyword) {
		return getLong(keyword, 0);
	}

	public String getString(String keyword) {
		return getString(keyword, null);
	}

	public Color getColor(String keyword) {
		return getColor(keyword, null);
	}

	public Font getFont(String keyword) {
		return getFont(keyword, null);
	}

	public String getURL(String keyword) {
		return getURL(keyword, null);
	}

  
	/**
	 * These update-only setters do nothing for an unknown keyword and do not check the item's
	 * type.
	 */
	public void setBoolean(String keyword, boolean value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(new Boolean(value));
                }
	}


        public void setInteger(String keyword, int value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(new Long(value));
                }
	}

	public void setLong(String keyword, long value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(new Long(value));
                }
	}

	public void setString(String keyword, String value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(value);
                }
	}


	public void setColor(String keyword, Color value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(value);
                }
	}


	public void setFont(String keyword, Font value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(value);
                }
	}


	public void setURL(String keyword, String value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(value);
                }
	}



	public void setByteArray(String keyword, byte[] value) {
		WidgetPropertyItem item = getProperty(keyword);
		if (item != null) {
			item.setValue(value);
                }
	}



	/**
	 * Prints each item's toString to standard output in insertion order.
	 */
	public void list() {
                Enumeration e = propsVector.elements();
                while (e.hasMoreElements()) {
                    System.out.println(e.nextElement());
                }    
	}
 
   
        /**
         * Joins the items' strings, each followed by a newline. An empty list gives "".
         */
        public String toString() {
           String ret = ""; 
           Enumeration e = propsVector.elements();
           while (e.hasMoreElements()) {
              ret += e.nextElement() + "\n" ;
           }
          return ret;  
       }

}
