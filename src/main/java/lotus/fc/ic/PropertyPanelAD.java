/*
 * A panel-item descriptor that adds no data but narrows equality to other PropertyPanelAD objects.
 */
package lotus.fc.ic;

public class PropertyPanelAD extends PanelItemAD
{
    //// methods ///////////////////////////////////////////////////////////////

	PropertyPanelAD(	String  actionID, 
	        			String  actionClassName, 
						String  qpName, 
						String  paName, 
						String  iconName, 
						String  description,
						String  quickPickTitle,
						String	compClassName)
	{
		super(actionID, actionClassName, qpName, paName, iconName, description, quickPickTitle, compClassName);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{	
		// Equal objects must also be equal under the parent, so the parent's hash stays
		// consistent.
		return super.hashCode();
	}
	
	public boolean equals(Object obj)
	{
		// The type check makes a plain PanelItemAD with the same fields unequal to this one.
		if (	obj == null ||
				! (obj instanceof PropertyPanelAD)
		)
			return false;
		
		else
			return super.equals(obj);
	}
}
