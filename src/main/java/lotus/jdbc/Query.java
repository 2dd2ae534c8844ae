package lotus.jdbc;

import java.awt.Component;

/**
*
 * This class encapsulates a Query, an intermediate structure referring to
 * an SQLQuery and the JdbcSource it belongs to.
 * Query has just the name, query text, etc., for the end of the pipeline
 * that the user is most interested in seeing and customizing.
 *
*
*/
public class Query implements Cloneable
{
   /**
    * Query constructor
    */
    Query()
    {
    }
    
   /**
    * query constructor
    *
    * @param   parent  JdbcSource that this query is a member of
    * @param   name    name of the query
    */
    Query(Component parent, String name)
    {
        m_name = name;
        // The parent must be a JdbcSource; any other Component throws ClassCastException here.
        m_parent = (JdbcSource) parent;
    }

    /**
     *  clone returns a shallow copy of this query
     */
    public Object clone() 
    {
        try 
        {
            // Shallow: the copy shares m_parent and m_SQLQuery with this query.
            return super.clone();
        }
        catch( CloneNotSupportedException e ) 
        {
            return null;
        }
    }


    /**
    * Gets the query's result type
    *
    * @return  the query result type as a string
    */
    public String getResultStyle()
    {
        // The accessors below look the SQLQuery up by name on the parent every time; a query
        // without a parent throws NullPointerException.
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                        
        if (SQLQ != null) {
            return SQLQ.getResultStyleString();
        } else {
            return null;
        }
    }
    
   /**
    * Sets the result type
    *
    * @param   sResultStyleString  the result type as a string
    */
    public void setResultStyle(String sResultStyleString)
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                
        if (SQLQ != null) {
            SQLQ.setResultStyle(sResultStyleString);
        }                
    }
    
   /**
    * internal function for integer value of the query's result type
    *
    * @return  the result type code
    */
    int getResultStyleInt()
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                
        if (SQLQ != null) {
            return SQLQ.getResultStyle();
        } else {
            // 0 is returned when the parent has no SQLQuery of this name.
            return 0;
        }
    }
    
   /**
    * sets the integer value of the query's result type
    *
    * @param   nResultStyle    the result type as an integer
    */
    void setResultStyleInt(int nResultStyle)
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                
        if (SQLQ != null) {
            SQLQ.setResultStyle(nResultStyle);
        }                
    }
    
    public boolean getAutoExecute()
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                
        if (SQLQ != null) {
            return SQLQ.getAutoExecute();
        } else {
            return false;
        }
    }
    
    public void setAutoExecute(boolean bAutoExecute)
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                
        if (SQLQ != null) {
            SQLQ.setAutoExecute(bAutoExecute);
        }                
    }
    
    public boolean getIsRetrieval()
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                
        if (SQLQ != null) {
            return SQLQ.getIsRetrieval();
        } else {
            // Defaults to true, treating an unknown query as a retrieval.
            return true;
        }
    }
    
    public void setIsRetrieval(boolean bIsRetrieval)
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);                        
        if (SQLQ != null) {
            SQLQ.setIsRetrieval(bIsRetrieval);
        }
    }
    
    
    public String getName()
    {
        return m_name;
    }


   /**
    * sets the query's name
    *
    * @param   name    the query's name as a string
    */
    void setName(String name)
    {
        try
        {
            // With a parent the named SQLQuery is renamed there; without one the query's own
            // m_SQLQuery is renamed.
            if (m_parent != null)
            {
                // Looked up under the old name, so this must run before m_name is changed.
                SQLQuery SQLQ = m_parent.getSQLQuery(m_name);
            
                if (SQLQ != null)
                    SQLQ.setName(name);
            } else {
                if (m_SQLQuery != null)
                    m_SQLQuery.setName(name);
            }
            // Skipped if the rename above throws, leaving the old name in place.
            m_name = name;
        }
        catch( Exception e ) 
        {
            System.out.println("setName() exception: " + e.getMessage());
        }                
    }
    
   /**
    * gets the query's query text
    *
    * @return   the query's query text as a string
    */
    public String getSQL()
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);

        // An unknown query yields the empty string rather than null.
        return ((SQLQ != null) ?
                SQLQ.getQueryText() : "");
        
    }
    
   /**
    * sets the query's query text, ie., the query statement
    *
    * @param   sQueryText  the query text as a string
    */
    public void setSQL(String sQueryText)
    {
        SQLQuery SQLQ = m_parent.getSQLQuery(m_name);

	if (SQLQ != null)
            SQLQ.setQueryText(sQueryText);
        
    }
    
    private String m_name;
    JdbcSource m_parent;

    SQLQuery m_SQLQuery;

    private static final String whoami = "Query";
}
