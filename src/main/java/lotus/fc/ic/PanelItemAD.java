package lotus.fc.ic;

/**
 * Represents an item in the InfoCenter that is associated with a panel
 */

public class PanelItemAD extends UICommanderAD
{
    private String m_panelPropertyName;
    private String m_pageName;

    /**
     * Create a PanelItemAD object
     */
    PanelItemAD(String id, String name, String label, String imageFilename, String tooltip, String commandName, String panelPropertyName, String pageName)
    {
	super(id, name, label, imageFilename, tooltip, commandName);

	m_panelPropertyName = panelPropertyName;
	m_pageName          = pageName;
    }

    public String getPanelPropertyName()
    {
	return m_panelPropertyName;
    }

    public String getPageName()
    {
	return m_pageName;
    }

    // Make the name of the panel come from the panel InfoBusPropertyName
    public String getCommandName()
    {
	// The command name is the panel property name, not the one given to the constructor.
	return getPanelPropertyName();
    }

    public int hashCode()
    {
	return super.hashCode();
    }

    public boolean equals(Object o)
    {
	// Property and page names are compared null-safely; hashCode stays the superclass's, so equal
	// objects still hash alike only if the superclass fields match too.
	if (o == null || !(o instanceof PanelItemAD))
	    return false;

	PanelItemAD ad = (PanelItemAD)o;

	if (m_panelPropertyName != null) {
	    if (!m_panelPropertyName.equals(ad.m_panelPropertyName))
		return false;
	}
	else {
	    if (ad.m_panelPropertyName != null)
		return false;
	}

	if (m_pageName != null) {
	    if (!m_pageName.equals(ad.m_pageName))
		return false;
	}
	else {
	    if (ad.m_pageName != null)
		return false;
	}

	return super.equals(o);
    }
}
