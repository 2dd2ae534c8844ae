/*
 * Supplies default command handling around a current selection and its owner. The command and
 * property methods are empty defaults that return null. Command names are turned into integer IDs
 * through a built-in table and then through a subclass-supplied list. Searches and command walks
 * climb the selection's owner chain, and a command walk also climbs each node's AWT parent chain,
 * offering the command to every node through doCommandTo until one reports it has handled it.
 */
package lotus.fc.ic;

import java.awt.Component;

public class DefaultCommander implements Commander
{
	private		Selection		m_selection;
	private		CommanderOwner	m_commanderOwner;
	private		String []		m_idStrings;

	public void setSelection( Selection selection )
	{
		m_selection = selection;
	}

	public Selection getSelection()
	{
		return m_selection;
	}

	public void setCommanderOwner( CommanderOwner commanderOwner )
	{
		m_commanderOwner = commanderOwner;
	}

	public CommanderOwner getCommanderOwner()
	{
		return m_commanderOwner;
	}

	public Object doCommand( int id )
	{
		return null;
	}

	public Object doCommand( int id, Object data )
	{
		return null;
	}

	public Object getProperty( int id )
	{
		return null;
	}

	public void setProperty( int id, Object value )
	{
	}

	/**
	 * Returns Boolean true only when option is 2; any other option gives null.
	 */
	public Object getPropertyOptions( int id, int option )
	{
		Boolean b = null;
		switch ( option )
		{
			case 2:
				b = new Boolean( true );
				break;
		}
		return b;
	}

	public String [] getIDStrings()
	{
		return null;
	}

	/**
	 * Parallel to sm_defaultIDs: the name at index i maps to the ID at the same index, so "ok" in
	 * any case yields -4.
	 */
	private final static String sm_defaultIDStrings[] =
	{
		"CLOSE",	"OK",		"CANCEL"
	};

	private final static int [] sm_defaultIDs =
	{
		-2,	-4,	-3
	};

	/**
	 * Built-in names are checked first, so they win over a subclass name with the same spelling;
	 * otherwise the index in the getIDStrings array is the ID, and -1 means no match. The array is
	 * cached after the first non-null result, while a null result is asked for again on each call.
	 */
	public int getIDFromString( String idString )
	{
		for ( int i = sm_defaultIDStrings.length - 1; i >= 0; i-- )
		{
			if ( idString.equalsIgnoreCase( sm_defaultIDStrings[ i ] ) )
				return sm_defaultIDs[ i ];
		}

		if ( m_idStrings == null )
			m_idStrings = getIDStrings();
		if ( m_idStrings != null )
			for ( int i = m_idStrings.length - 1; i >= 0; i-- )
			{
				if ( idString.equalsIgnoreCase( m_idStrings[ i ] ) )
					return i;
			}
		return -1;
	}

	public final static boolean implementsInterface( Object object, Class interfaceClass )
	{
		return isDerivedFrom( object.getClass(), interfaceClass );
	}

	/**
	 * Recurses through the implemented interfaces, which covers interfaces they extend, then up
	 * the superclass chain until getSuperclass returns null. A match of the class itself also
	 * counts.
	 */
	private final static boolean isDerivedFrom( Class objectClass, Class interfaceClass )
	{
		boolean isDerivedFrom = false;
		if ( objectClass == null )
			isDerivedFrom = false;
		else if ( objectClass == interfaceClass )
			isDerivedFrom = true;
		else
		{
			Class interfaceClassList[] = objectClass.getInterfaces();
			for ( int i = 0; i < interfaceClassList.length; i++ )
				if ( isDerivedFrom( interfaceClassList[ i ], interfaceClass ) )
					return true;
			isDerivedFrom = isDerivedFrom( objectClass.getSuperclass(), interfaceClass );
		}
		return isDerivedFrom;
	}

	public final Object findObjectWithInterface( Class interfaceClass )
	{
		return findObjectWithInterface( getSelection(), interfaceClass );
	}

	/**
	 * If the object lacks the interface, it is treated as a Selection and its owners are climbed
	 * until one matches. The climb stops with null at a self-owned root or at an owner that is not
	 * a Selection, where the cast fails. A null object or null owner raises NullPointerException
	 * from getClass, which is caught, so the result is null.
	 */
	public final static Object findObjectWithInterface( Object object, Class interfaceClass )
	{
		Object objectFound = null;
		try
		{
			if ( implementsInterface( object, interfaceClass ) )
				objectFound = object;
			else
			{
				try
				{
					Selection selection = (Selection) object;
					while ( objectFound == null )
					{
						Object selectionOwner = selection.getOwner();

						// A selection that owns itself marks the top of the chain and would
						// otherwise loop forever.
						if ( selection == selectionOwner )
							break;
						else if ( implementsInterface( selectionOwner, interfaceClass ) )
							objectFound = selectionOwner;
						else
							selection = (Selection) selectionOwner; // throws ClassCastException; caught at end
					}
				}
				catch ( ClassCastException e )
				{
				}
			}
		}
		catch ( NullPointerException e )
		{
		}
		return objectFound;
	}

	public final Object findObjectWithInterface( String interfaceClassName )
	{
		return findObjectWithInterface( getSelection(), interfaceClassName );
	}

	/**
	 * An unknown class name yields null rather than an exception.
	 */
	public final static Object findObjectWithInterface( Object object, String interfaceClassName )
	{
		Object objectFound = null;

		try
		{
			objectFound = findObjectWithInterface( object, Class.forName( interfaceClassName ) );
		}
		catch ( ClassNotFoundException e )
		{
		}

		return objectFound;
	}

	/**
	 * The first pass offers the command to each node in the selection's owner chain. Only if none
	 * halts does the second pass restart at the selection and climb each node's component parents.
	 * The result is true once any node halts the walk; a null selection gives false.
	 */
	public final boolean walkSelectionHierarchy( int command )
	{
		Selection selection = getSelection();
		Object targetNode = selection, targetNodeOwner;
		boolean traversalHalted = false;

		while ( !traversalHalted && targetNode != null )
		{
			traversalHalted = doCommandTo( targetNode, command );

			if ( traversalHalted )
				continue;

			if ( targetNode instanceof Selection )
			{
				targetNodeOwner = ( (Selection) targetNode ).getOwner();
				if ( targetNode == targetNodeOwner )
					break;
				targetNode = targetNodeOwner;
			}
			else
				break;
		}

		targetNode = selection;
		while ( !traversalHalted && targetNode != null )
		{
			traversalHalted = walkVisualHierarchy( targetNode, command );

			if ( traversalHalted )
				continue;

			if ( targetNode instanceof Selection )
			{
				targetNodeOwner = ( (Selection) targetNode ).getOwner();
				if ( targetNode == targetNodeOwner )
					break;
				targetNode = targetNodeOwner;
			}
			else
				break;
		}

		return traversalHalted;
	}

	/**
	 * A non-Component object is skipped and gives false; otherwise the walk climbs getParent until
	 * the top component or until a handler halts.
	 */
	public boolean walkVisualHierarchy( Object object, int command )
	{
		boolean traversalHalted = false;

		try
		{
			Component component = (Component) object;

			while ( !traversalHalted && component != null )
			{
				traversalHalted = doCommandTo( component, command );

				if ( !traversalHalted )
					component = component.getParent();
			}
		}
		catch ( ClassCastException e )
		{
		}

		return traversalHalted;
	}

	/**
	 * Package-level hook for the walks; this default never halts, so every reachable node is
	 * visited.
	 */
	boolean doCommandTo( Object ic, int id )
	{
		return false;
	}
}
