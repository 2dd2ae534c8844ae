/*
 * Describes a bar of action descriptors: a collection descriptor that also carries a background
 * image filename, which ActionBar passes to its container when showing the bar.
 */
package lotus.fc.ic;

public class ActionBarAD extends CollectionAD {
    ActionBarAD(String actionID, String commandName, String commandText, String checkMark, String collectionContentsString, ActionDescriptorSet actiondescriptorset, String backgroundImageFilename) {
        super(actionID, commandName, commandText, checkMark, collectionContentsString, actiondescriptorset);
        m_backgroundImageFilename = backgroundImageFilename;
    }

    public ActionDescriptor[] getActionBarContents() {
        return getContents();
    }

    public String getBackgroundImageFilename() {
        return m_backgroundImageFilename;
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Only another ActionBarAD can be equal, and then by the parent's rule; the background
     * filename plays no part, matching hashCode, which also defers to the parent.
     */
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null && (obj instanceof ActionBarAD))
            equal = super.equals(obj);
        return equal;
    }

    private String m_backgroundImageFilename;
}
