/*
 * Edits the bean's list of Query objects for a JavaBeans property sheet. setValue takes a Vector
 * of Query objects and stores a copy in which each Query is cloned and given its own cloned
 * SQLQuery, and getValue hands back that stored copy. The sheet shows the value as a query count
 * through paintValue, while getCustomEditor builds a QueryPanel that reads the list with getValue
 * and writes it back through setValue and firePropertyChange.
 */
package lotus.jdbc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyEditorSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
*
 * QueriesEditor is a class to hold a PropertyEditor object that can
 * handle the Queries property of the JdbcSource bean
*
*/
public class QueriesEditor extends PropertyEditorSupport
{
    
    public QueriesEditor()
    {
    }

    public String[] getTags()
    {
        System.out.println("QueriesEditor: getTags() called");
        return null;
    }

    // get returns objects in one format
    public Object getValue()
    {
        System.out.println("QueriesEditor: getValue() called");
        return m_queries;
    }

    // set takes objects in another format
    public void setValue(Object value)
    {
        System.out.println("QueriesEditor: setValue() called");
        
        // The flag stays set for the whole copy, so a nested call made while copying returns at
        // once and leaves the list being built alone.
        if (m_executingSet) 
        {
            System.out.println("QueriesEditor: setValue() called again - recursive invocation");
            return;
        }

        m_executingSet = true;

        if (value instanceof Vector)
        {
            Vector queries = (Vector) value;
            // A value that is not a Vector keeps the previous list; a Vector gets a new list
            // object, so a panel still holding the old Vector no longer shares it with the editor.
            m_queries = new Vector();

            System.out.println("QueriesEditor: setValue(): Vector size = " + queries.size());

            Enumeration queryEnum = queries.elements();
            while (queryEnum.hasMoreElements())
            {
                // copy the caller's Query to a local one
                Query Q = (Query) queryEnum.nextElement();
                Query newQ = (Query) Q.clone();

                SQLQuery Q2 = null;

                String name = (Q).getName();
                // Queries built in the panel carry their SQLQuery directly; others fetch it from
                // their parent JdbcSource by name.
                if (Q.m_SQLQuery != null) {
                    Q2 = Q.m_SQLQuery;
                } else if (Q.m_parent != null){
                    Q2 = Q.m_parent.getSQLQuery(name);
                }

                // The Query clone is shallow and would still share the caller's SQLQuery, so that
                // is cloned too and attached below.
                SQLQuery newSQLQuery = (SQLQuery) Q2.clone();

                System.out.println("QueriesEditor: setValue(): new SQL query name " + newSQLQuery.getName());
                newQ.m_SQLQuery = newSQLQuery;

                // add the copy to the local list
                m_queries.addElement(newQ);
            }

            System.out.println("QueriesEditor: setValue(): New vector size = " + m_queries.size());
        }
        m_executingSet = false;
        System.out.println("QueriesEditor: setValue() exiting");
    }

    public boolean isPaintable()
    {
        System.out.println("QueriesEditor: isPaintable() called");
        return true;        
    }

    public void paintValue(Graphics g, Rectangle box) 
    {
        System.out.println("QueriesEditor: paintValue() called");
        Shape clip = g.getClip();
        Dimension dim = box.getSize();

        // draw the queries vector
        g.setClip(box);
        g.setColor(Color.black);

        // The text is drawn 10 pixels from the left at half the box height; a 20-pixel box with 3
        // queries draws "3 Queries" at y=10.
        g.drawString(String.valueOf(m_queries.size()) + " Queries", 10, dim.height/2); 
        
        g.setClip(clip);                
    }

    public boolean supportsCustomEditor()
    {
        System.out.println("QueriesEditor: supportsCustomEditor() called");
        return true;
    }

    public Component getCustomEditor()
    {
        System.out.println("QueriesEditor: getCustomEditor() called");
        return new QueryPanel(this);
    }
    
    private Vector m_queries;
    private boolean m_executingSet = false;

}
