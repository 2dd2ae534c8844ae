/*
 * Describes an action that also carries a command name. Equality needs matching command names,
 * with two nulls counting as a match, plus equality in the superclass.
 */
package lotus.fc.ic;

public class DirectCommandAD extends CommanderAD
{
	private String 		m_commandName;

	DirectCommandAD( String panelID,
					 String actionName,
					 String shortCaption,
					 String imageName,
					 String longCaption,
					 String commandName )
	{
		super( panelID, actionName, shortCaption, imageName, longCaption );
		// A null name leaves the field null, which equals only another null name.
		if ( commandName != null )
			m_commandName = commandName;
		return;
	}

	public String getCommandName()
	{
		return m_commandName;
	}

	/**
	 * The hash ignores the command name, so descriptors differing only in it share a hash.
	 */
	public int hashCode()
	{
		return super.hashCode();
	}

	public boolean equals( Object object )
	{
		if ( object != null && object instanceof DirectCommandAD )
		{
			DirectCommandAD directCommandAD = (DirectCommandAD) object;
			if ( m_commandName != null )
			{
				if ( !m_commandName.equals( directCommandAD.m_commandName ) )
					return false;
			}
			else if ( directCommandAD.m_commandName != null )
				return false;
			return super.equals( object );
		}
		else
			return false;
	}
}
