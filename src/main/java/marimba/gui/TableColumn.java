/*
 * Describes one table column: its label, pos, size, displayIndex and align, plus an attached value
 * object. getProperties and setProperties persist those five fields, each with its own default,
 * and the value object is not persisted. toString lists every field but align and the value, for
 * debugging or display.
 */
package marimba.gui;

import marimba.persist.PropertyList;
import marimba.persist.PropertyObject;

public class TableColumn implements PropertyObject, WidgetConstants  {
    Object value;
    public String label;
    public int pos;
    public int size;
    public int displayIndex;
    public int align;

    public TableColumn() {
        // Starts left aligned, while a property list without "align" yields 11.
        align = LEFT;
    }

    public TableColumn(String label, int pos, int size, int displayIndex) {
        align = LEFT;

        this.label = label;
        this.pos = pos;
        this.size = size;
        this.displayIndex = displayIndex;
    }

    public void getProperties(PropertyList l) {
        l.setString("label", label, "");
        l.setInteger("pos", pos, 0);
        l.setInteger("size", size, 10);
        l.setInteger("displayIndex", displayIndex, 0);
        l.setInteger("align", align, 11);
    }

    public void setProperties(PropertyList l) {
        label = l.getString("label", "");
        pos = l.getInteger("pos", 0);
        size = l.getInteger("size", 10);
        displayIndex = l.getInteger("displayIndex", 0);
        align = l.getInteger("align", 11);
    }

    public Object getValue() {
        return value;
    }

    /**
     * Held only in memory; it is not part of the persisted properties.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public String toString() {
        String s = "";

        s += "label=" + label;
        s += ",pos=" + pos;
        s += ",size=" + size;
        s += ",displayIndex=" + displayIndex;
        return s;
    }
}
