package lotus.fc.ic;

/**
 * Represents one action-able UI element in a series of related ActionDescriptors.
 **/
public abstract class UICommanderAD extends CommanderAD {

    /** The filename resource for this ActionDescriptor's default UI. */
    private String m_uiFilename;

    /**
     * Creates a CommanderAD that also names the file of its default UI.
     *
     * @param shortID
     * @param classname
     * @param label
     * @param description
     * @param helpCategory
     * @param filename
     */
    UICommanderAD( String shortID, String classname, String
                   label, String description, String helpCategory,
                   String filename ) {
        // Descriptor data lives in CommanderAD; this class only adds the UI file name.
        super( shortID, classname, label, description, helpCategory );
        m_uiFilename = filename;
    }

    /**
     * Return the resource filename for this ActionDescriptor's default UI.
     * The filename is not the full path to the file, just the file name
     * minus extension.
     *
     * @return String the resource filename for this ActionDescriptor's default UI.
     */
    public String getUIFilename() {
        // A name without extension, or null when the descriptor has no file-based UI.
        return m_uiFilename;
    }

    /**
     * Answers the class name of the UI commander.
     */
    public String getUICommanderClassName() {
        return getCommanderClassName();
    }

    /**
     * Returns the associated commander or null.
     */
    public UICommander getUICommander() {
        UICommander commander;

        try {
            // Returns null instead of throwing when the commander is not a UICommander.
            commander = (UICommander)getCommander();
        }
        catch(ClassCastException cce) {
            commander = null;
        }

        return commander;
    }

    /*
     * See java.lang.Object: hashCode() and equals()
     */
    public int hashCode() {
        // Uses only the superclass fields. This stays consistent with equals, because equal
        // objects must also be equal under super.equals.
        return super.hashCode();
    }

    public boolean equals( Object anObject ) {
        if ( anObject == null || !(anObject instanceof UICommanderAD) )
            return false;

        UICommanderAD ad = (UICommanderAD)anObject;

        // Two null filenames count as equal; a null and a non-null filename do not.
        if ( m_uiFilename != null ) {
            if ( !m_uiFilename.equals( ad.m_uiFilename ) )
                return false;
        }
        else if ( ad.m_uiFilename != null )
            return false;

        // Passes the same object on, so the inherited field checks also apply.
        return super.equals( anObject );
    }

}
