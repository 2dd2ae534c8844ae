package lotus.wp;

/**
 * A Command Object Wrapper to hold parameter objects.
 */
class WPParam extends CCommandObjectBase {

    /**
     * Value read and written through property tag 77, defaulting to null until set.
     */
    String cValue;

    public WPParam(String name) {
        super(name);
    }

    /**
     * Type code 41 marks this command object as a parameter holder.
     */
    public int GetType() {
        return 41;
    }

    public Object GetProperty(int nTag) {
        Object obj;

        switch (nTag) {
            case 77:
                obj = cValue;
                break;
            default:
                obj = super.GetProperty(nTag);
                break;
        }
        return obj;
    }

    public boolean SetProperty(int nTag, Object obj) {
        boolean fHandled = false;

        // Only a String is stored under tag 77; any other value for that tag goes to the base
        // class.
        if (nTag == 77 && obj instanceof String) {
            cValue = (String) obj;
            fHandled = true;
        } else {
            fHandled = super.SetProperty(nTag, obj);
        }
        return fHandled;
    }
}
