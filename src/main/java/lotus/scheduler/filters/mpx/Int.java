package lotus.scheduler.filters.mpx;

/**
 * A mutable int holder so parse positions can be moved forward across calls.
 */
class Int				// Use to pass int argument by reference, Can't reference to primitive type int 
{
        int m_Val;
        
        Int( int nVal ) 
        {
                m_Val = nVal;
        }    
}
