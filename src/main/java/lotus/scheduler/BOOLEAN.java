/*
 * Mutable holder for one boolean that any holder of a reference can read or change.
 */
package lotus.scheduler;

//-----------------------------------------------------------------------------

class BOOLEAN
{
    public boolean m_Val;

    public BOOLEAN(boolean b)
    {	m_Val = b; }
}
