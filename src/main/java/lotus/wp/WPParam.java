/*
 * Command object that holds one string under property tag 77 and reports type 41; every other tag
 * is read or written by CCommandObjectBase.
 */
package lotus.wp;

/**
 * A Command Object Wrapper to hold parameter objects.
 */
class WPParam extends CCommandObjectBase {

    String cValue;

    public WPParam(String name) {
        super(name);
    }

    public int GetType() {
        return 41;
    }

    public Object GetProperty(int nTag) {
        Object value;

        switch (nTag) {
            case 77:
                value = cValue;
                break;
            default:
                value = super.GetProperty(nTag);
                break;
        }
        return value;
    }

    public boolean SetProperty(int nTag, Object value) {
        boolean fHandled = false;

        // A non-String value for tag 77, null included, goes to the base class rather than being
        // stored.
        if (nTag == 77 && value instanceof String) {
            cValue = (String) value;
            fHandled = true;
        } else {
            fHandled = super.SetProperty(nTag, value);
        }
        return fHandled;
    }
}
