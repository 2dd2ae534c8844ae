package lotus.fc.ic;

public class ActionBarAD extends CollectionAD {
    ActionBarAD(String s, String s1, String s2, String s3, String s4, ActionDescriptorSet actiondescriptorset, String s5) {
        super(s, s1, s2, s3, s4, actiondescriptorset);
        m_backgroundImageFilename = s5;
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
     * Only another ActionBarAD can be equal; the rest is decided by the superclass, matching
     * hashCode.
     */
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null && (obj instanceof ActionBarAD))
            flag = super.equals(obj);
        return flag;
    }

    private String m_backgroundImageFilename;
}
