package lotus.scheduler.filters.mpx;

/**
 * A mutable char holder used for output parameters.
 */
class Char		// Use to pass char argument by reference, Can't reference to primitive type char 
{
        char m_Val;
        
        Char( char chVal ) 
        {
                m_Val = chVal;
        }    
}
