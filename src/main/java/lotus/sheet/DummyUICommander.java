/*
 * Acts as a text-style UI commander whose answers are mostly fixed. Commands go to the superclass
 * and return nothing. Option queries of class 2 answer false, and class 3 is passed to the
 * superclass. Property reads give null, and property writes are ignored.
 */
package lotus.sheet;

import lotus.fc.ic.TextStyleUICommander;
import lotus.util.Debug;

public class DummyUICommander extends TextStyleUICommander {

    public Object doCommand(int cmd) {
        super.doCommand(cmd);

        return null;
    }

    public Object getPropertyOptions(int id, int optcls) {

        Object result = null;
        // Class 2 answers false for every id, because the switch holds only a default.
        if (optcls == 2) {
            switch (id) {
                default:
                    result = new Boolean(false);
                    break;
            }
        } else if (optcls == 3) {
            // Errors from the superclass are reported with Debug.redbox instead of propagating,
            // and result then stays null. Any optcls other than 2 or 3 also yields null.
            try {
                switch (id) {
                    default:
                        result = super.getPropertyOptions(id, optcls);
                        break;
                }
            } catch (ClassCastException ex) {
                Debug.redbox("DummyUICommander caught ClassCastException on object " + getSelection().toString());
            } catch (NullPointerException ex) {
                Debug.redbox("DummyUICommander caught NullPointerException");
            }
        }

        return result;
    }

    public Object getProperty(int id) {
        Object result = null;

        try {
            // Every id reaches the empty default, so this returns null for any id.
            switch (id) {
                default:
                    break;
            }
        } catch (ClassCastException ex) {
            Debug.redbox("DummyUICommander caught ClassCastException on object ");
        } catch (NullPointerException ex) {
            Debug.redbox("DummyUICommander caught NullPointerException");
        }

        return result;
    }

    public void setProperty(int id, Object arg) {
    }

    private Waffle getWaffle() {
        return ((Sheet) getSelection().getOwner()).getWaffle();
    }

    public String[] getIDStrings() {
        return idNames;
    }

    /**
     * getIDStrings returns this array itself, so a caller that writes into it changes it for every
     * instance.
     */
    private static final String idNames[] =
            {
                    "ID_DUMMYCUT",
                    "ID_DUMMYCOPY",
                    "ID_DUMMYPASTE",
                    "ID_DUMMYGOTO",
                    "RANGEPROPS_FONT",
                    "RANGEPROPS_NUMBERFORMATS",
                    "INSERTROW",
                    "RANGE_TOTAL",
                    "DUMMYBOLD",
                    "DUMMYITALIC",
                    "TEXTALIGN",
                    "ID_DUMMYSAVE",
                    "SHEETPRINT"
            };

}
