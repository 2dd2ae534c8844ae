/*
 * Bundles a selection with a caller-defined context object, a type code and an optional
 * user-interface state. The type code is SC_NEW_SELECTION by default or SC_SAVE_STATE. Equality
 * and hashing use the identity of each reference plus the type, so two contexts match only when
 * they hold the very same objects.
 */
package lotus.fc.ic;

public class SelectionContext
{
    public static final int SC_NEW_SELECTION = 0;
    public static final int SC_SAVE_STATE = 1;
    
    private int m_type;
    private UserInterfaceState m_uiState;
    private Selection m_selection;
    private Object m_context;
    
    public SelectionContext(Selection sel, Object context)
    {
        this(sel, context, SC_NEW_SELECTION, null);
    }
    
    public SelectionContext(Selection sel, Object context, int type, UserInterfaceState uiState)
    {
        super(); 
    	m_selection = sel;
        m_context = context;
        m_type = type;
        m_uiState = uiState;
    }
    
    /**
     * Drops the object references but keeps the type.
     */
    public void release()
    {
        m_selection = null;
        m_context = null;
        m_uiState = null;
    }
    
    public void setSelection(Selection sel)
    {
        m_selection = sel;
    }
    
    public Selection getSelection()
    {
        return m_selection;
    }
    
    public Object getContext()
    {
        return m_context;
    }
    
    public void setType(int type)
    {
        m_type = type;
    }
    
    public int getType()
    {
        return m_type;
    }
    
    public void setUserInterfaceState(UserInterfaceState uiState)
    {
        m_uiState = uiState;
    }
    
    public UserInterfaceState getUserInterfaceState()
    {
        return m_uiState;
    }
    
    public void setActionDescriptor(ActionDescriptor ad)
    {
        // Replaces any existing state with a fresh one built from the descriptor.
        m_uiState = new UserInterfaceState(ad);
    }
    
    public String toString()
    {
        return new String("selection=" + m_selection +
                          ", context=" + m_context +
                          ", type=" + m_type + 
                          ",uiState=" + m_uiState);
    }
    
    public int hashCode()
    {
    	// identityHashCode agrees with the == tests in equals and gives 0 for null. Changing a
    	// field changes the hash, so a context should not be changed while it is in a hash-based
    	// collection.
    	int h = System.identityHashCode(m_context);
    	h = 31 * h + System.identityHashCode(m_selection);
    	h = 31 * h + m_type;
    	return 31 * h + System.identityHashCode(m_uiState);
    }
    
    public boolean equals(Object other)
    {
        boolean ret = false;
        if (other instanceof SelectionContext)
        {
            SelectionContext sc = (SelectionContext)other;
            if (sc.m_context == m_context &&
                sc.m_selection == m_selection &&
                sc.m_type == m_type &&
                sc.m_uiState == m_uiState)
            {
                ret = true;
            }
        }
        return ret;
    }
}
