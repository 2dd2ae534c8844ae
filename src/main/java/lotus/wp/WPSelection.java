package lotus.wp;

import lotus.fc.ic.Selection;

/**
 * This is a marker interface that identifies all the selection object
 * types that we can return from a selection (based on the type of item
 * selected.)
 *
 * In a given instance, only one of these different interfaces will be
 * implemented. That is, a given WPSelection object could only be a
 * WPTextSelection OR a WPContainerSelection etc. We need to have
 * different object types so that we can implement type-specific
 * access to toolbar, property gettters/setters and property pages.
 *
 * For our own purposes, having a base type also allows us to
 * have other code which operates equally on all kinds of selections/selection objects.
 */
public interface WPSelection extends Selection {

    /**
     * Context IDs returned by getContextID; each selection type reports exactly one of these
     * values.
     */
    public static final int	CONTEXT_NONE = 0;
    public static final int	CONTEXT_DOCUMENT = 1;
    public static final int	CONTEXT_TEXT = 2;
    public static final int	CONTEXT_TABLE = 3;
    public static final int	CONTEXT_IMAGE = 4;
	public static final int CONTEXT_CELL = 5;
	
    /**
     * Returns one of the CONTEXT_ constants, which callers can use to branch on the selection
     * type.
     */
    public int getContextID();
    /**
     * Resource key naming the same context as getContextID, such as "CONTEXT_TABLE".
     */
    public String getContextResource();

    /** getPropertiesAD returns the action descriptor of the default properties dialog
     * associated with this object
     */
    public String getPropertiesAD();

    /**
     * Help topic key for the selected item.
     */
    public String getHelpContext();

    /**
     * Get a reference to the WordProcessor for this selection
     */
    public WordProcessor getWP();

    /**
     * Get the context of the selection in string form
     */
    public String getContextString();

    /**
     * Get the context of the selection in string form
     */
    public String toString();

}
