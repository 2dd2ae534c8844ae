/*
 * Holds one typed property: a type code, a name, the current value, a default value and, for
 * option properties, the Options set. Items are created by WidgetPropertyList, which later
 * replaces only the value. equals compares all five fields and is null-safe. getValue turns an
 * empty string into null for string and URL properties that have no default.
 */
package marimba.gui;

import marimba.persist.Options;

public class WidgetPropertyItem {

  /**
   * Type codes that tag the value's class. Code 9 is not used. WidgetPropertyList tags both int
   * and long values as V_INT.
   */
  public static final int V_NONE = 0;
  public static final int V_STRING = 1;
  public static final int V_OPTION = 2;
  public static final int V_INT = 3;
  public static final int V_FLOAT = 4;
  public static final int V_BOOLEAN = 5;
  public static final int V_COLOR = 6;
  public static final int V_FONT = 7;
  public static final int V_URL = 8;
  public static final int V_OBJECT = 10;
  public static final int V_BYTE_ARRAY = 11;
  public static final int V_OBJECT_ARRAY = 12;
 
  protected int type;
  protected String name;
  protected Object value;
  protected Object defaultValue;
  protected Options opts; 


  public WidgetPropertyItem(int type, String name, Object value, Object defaultValue) {
    this.type = type;
    this.name = name;
    this.value = value;
    this.defaultValue = defaultValue;
  }

  public WidgetPropertyItem(int type, String name, Options opts, Object value, Object defaultValue) {
    this(type, name, value, defaultValue);
    this.opts = opts;
  }

  /**
   * The other item's fields are read through its getters, so that item's getValue normalisation is
   * applied to its value before the comparison.
   */
  public boolean equals(Object object) {
    boolean ret = false; 
    if (object instanceof WidgetPropertyItem) {
      WidgetPropertyItem item = (WidgetPropertyItem) object;  
      ret = ((type == item.getType()) &&
             (name == item.getName()      || name != null && name.equals(item.getName())) &&  
             (value == item.getValue()    || value != null && value.equals(item.getValue())) &&
             (defaultValue == item.getDefaultValue() || defaultValue != null && defaultValue.equals(item.getDefaultValue())) &&
             (opts == item.opts         || opts != null && opts.equals(item.getOptions())));
    }
    return ret;
  }


  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Object getValue() {
    // Example: type V_URL, value "" and default null gives null here. The null is stored back into
    // value, so it stays null. With a non-null default, "" is returned unchanged.
    if (((type == V_STRING) || (type == V_URL)) && ("".equals(value)) && (defaultValue == null)) {
       value = null;
    }
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }


  public void setDefaultValue(Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  public Options getOptions() {
    return opts;
  }

  public void setOptions(Options opts) {
    this.opts = opts;
  }


  /**
   * Appends the name and type to Object's default string, and the value only when it is non-null.
   */
  public String toString() {
    String res = super.toString();
    res += "name=" + name + ",type=" + type;
    if (value != null) {
       res += ",value=" + value;
    }
   return res;
  }

}
