/*
 * A descriptor for a quick-pick item that also stores a property name, and that name serves as its
 * command name.
 */
package lotus.fc.ic;

public class QuickPickItemAD extends UICommanderAD
{
    //// data	/////////////////////////////////////////////////////////////

	private String	m_propertyName = null;
	

    //// methods ///////////////////////////////////////////////////////////////

	QuickPickItemAD(	String  actionID, 
						String  actionClassName, 
						String  groupName, 
						String  iconName, 
						String  helpID, 
						String  bubbleHelp,
						String  propertyName)
	{
		super(actionID, actionClassName, groupName, iconName, helpID, bubbleHelp);
		
		m_propertyName = propertyName;
	}


	public String getPropertyName()
	{	return m_propertyName;	}
	

	/**
	 * @return java.lang.String
	 */
	public String getCommandName()
	{
		// Commander lookups by command name therefore resolve this item's property name.
		return getPropertyName();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{	
		// Items that differ only in property name share a hash, which stays consistent with
		// equals.
		return super.hashCode();
	}
	
	public boolean equals(Object obj)
	{
		if (	obj == null ||
				! (obj instanceof QuickPickItemAD)
		)
			return false;
		
		{
			QuickPickItemAD that = (QuickPickItemAD) obj;
			
			// Property names match when both are null or when they are equal strings; only then
			// does the parent's comparison decide.
			if (m_propertyName != null)
			{
				if (! m_propertyName.equals(that.m_propertyName))
					return false;
			}
			
			else
				if (that.m_propertyName != null)
					return false;
		}
		
		return super.equals(obj);
	}
}
