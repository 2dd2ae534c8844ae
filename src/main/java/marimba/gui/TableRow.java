/*
 * Represents a table row: it reuses TableColumn's name, position, size and alignment and adds a
 * Vector of cell values indexed by column. Its properties store that vector as an object array
 * plus a typed string copy of each Boolean, Character, Double, Float, Integer, Long or String.
 * setProperties rebuilds those typed values into elements that come back null. compareTo orders
 * two rows by the text in one column, which lets rows be sorted through Sortable.
 */
package marimba.gui;

import java.util.Vector;

import marimba.persist.PropertyList;
import marimba.util.Sortable;

public class TableRow extends TableColumn implements Sortable {

    /** Data for the cell items */
    public Vector data = new Vector();


    //
    // =======================================================================
    // ====================== Constructors and Factory =======================
    // =======================================================================
    // 


    // required for object persistance
    public TableRow() {
        // Used for persistence: empty name, position 0, size 50, alignment 0 and no cells.
        this("", 0, 50, 0, new Vector());
    }

    public TableRow(String name, int position, int size, int align, Vector data) {
        super(name, position, size, align);
        // A null vector becomes an empty one; a given vector is stored as is, so the caller shares
        // it.
        this.data = (data == null ? new Vector() : data);
    }


    //    
    // =======================================================================
    // ======================== Persistance: get / setProperties =============
    // =======================================================================
    //

    public void getProperties(PropertyList p) {
        super.getProperties(p);

        Object[] props = new Object[data.size()];
        data.copyInto(props);

        // The loop below adds a parallel string entry for each element, keyed by a type tag and
        // the index. For example, Integer 7 at index 2 is stored under __integer__2 with the value
        // "7".
        p.setObjectArray("data", data.size(), props);
        

// Need to save the objects: Strings, Character, Boolean, Double ...
        for (int i=0; i<data.size(); i++) {
            Object o = data.elementAt(i);
            if (o instanceof Boolean) {
                p.setString("__boolean__" + i, ((Boolean)o).toString(), null);
            } else if (o instanceof Character) {
                p.setString("__character__" + i, ((Character)o).toString(), null);
            } else if (o instanceof Double) {
                p.setString("__double__" + i, ((Double)o).toString(), null);
            } else if (o instanceof Float) {
                p.setString("__float__" + i, ((Float)o).toString(), null);
            } else if (o instanceof Integer) {
                p.setString("__integer__" + i, ((Integer)o).toString(), null);
            } else if (o instanceof Long) {
                p.setString("__long__" + i, ((Long)o).toString(), null);
            } else if (o instanceof String) {
                // Other types, widgets included, get only the object-array entry.
                p.setString("__string__" + i, (String)o, null);
            }
        }
    }

    public void setProperties(PropertyList p) {
        super.setProperties(p);

        // Contents are replaced inside the existing vector, so references taken from getData() see
        // the reloaded cells.
        data.removeAllElements();
        
        Object[] objs = p.getObjectArray("data", null);
        for (int i=0; i<objs.length; i++) {
            data.addElement(objs[i]);
        }

// Need to restore the objects: Strings, Character, Boolean, Double ...
        for (int i=0; i<data.size(); i++) {
            // Only elements that came back null are restored. Keys are probed in a fixed order,
            // and type counts the probes made until the first hit, ending at 1 to 7 for the tag
            // found. For example, a null at index 2 with __double__2 = "1.5" misses boolean and
            // character, hits at type 3 and becomes Double 1.5. A non-null element leaves type 0
            // and is kept.
            Object o = data.elementAt(i);
            int type = 0;
            if (o == null) {
                o = p.getString("__boolean__" + i, null);
                type++;
            }
            if (o == null) {
                o = p.getString("__character__" + i, null);
                type++;
            }
            if (o == null) {
                o = p.getString("__double__" + i, null);
                type++;
            }
            if (o == null) {
                o = p.getString("__float__" + i, null);
                type++;
            }
            if (o == null) {
                o = p.getString("__integer__" + i, null);
                type++;
            }
            if (o == null) {
                o = p.getString("__long__" + i, null);
                type++;
            }
            if (o == null) {
                o = p.getString("__string__" + i, null);
                type++;
            }
            switch (type) {
            case 1:
                data.setElementAt(new Boolean((String)o), i);
                break;
            case 2:
                data.setElementAt(new Character(((String)o).charAt(0)), i);
                break;
            case 3:
                data.setElementAt(new Double((String)o), i);
                break;
            case 4:
               data.setElementAt(new Float((String)o), i);
                break;
            case 5:
                data.setElementAt(new Integer((String)o), i);
                break;
            case 6:
                data.setElementAt(new Long((String)o), i);
                break;
            case 7:
                data.setElementAt((String)o, i);
                // If no tag matches, type reaches 7 with o still null, so the element stays null.
                break;
            }
        }
    }


    //
    // =======================================================================
    // ============================ Getters and Setters ======================
    // =======================================================================
    //


    public Vector getData() {
        // Returns the live vector, not a copy.
        return data;
    }


    //
    // =======================================================================
    // =================== Implementing Sortable interface ===================
    // =======================================================================
    //
    public int compareTo(Sortable t, Object col) {
        // col must be an Integer column index and t another TableRow. A missing or null first item
        // sorts first (-1); otherwise a missing or null second item makes this row sort after (1).
        Vector ov = ((TableRow) t).getData();
        int column = ((Integer)col).intValue();
        Object item1 = (column < data.size() ? data.elementAt(column) : null);
        Object item2 = (column < ov.size() ? ov.elementAt(column) : null);
        int rval = 0;
        if (item1 == null)
            rval = -1;
        else if (item2 == null)
            rval = 1;
        else {
            String text1 = null, text2 = null;
            // Only String values and Widget text are compared; any other value, such as an
            // Integer, counts as having no text.
            if (item1 instanceof String) 
                text1 = (String)item1;
            else if (item1 instanceof Widget) 
                text1 = ((Widget)item1).getText();
            
            if (item2 instanceof String) 
                text2 = (String)item2;
            else if (item2 instanceof Widget) 
                text2 = ((Widget)item2).getText();
            
            // No text on the first item gives -1 and on the second gives 1. Otherwise
            // String.compareTo decides, which is lexicographic and case-sensitive, so "10" sorts
            // before "9".
            if (text1 == null)
                rval = -1;
            else if (text2 == null)
                rval = 1;
            else
                rval =  text1.compareTo(text2);
        }
        return rval;
     }

}
