/*
 * Builds the custom editor panel for a QueriesEditor and keeps its list of queries in step with
 * that editor. The constructor takes the editor's current Vector, lists each query's name, and
 * fills the name, SQL, retrieval, result-style and auto-execute fields from the first entry.
 * Button and list events arrive through action: Add makes one pending query shown as the last list
 * row, Set checks the typed name and writes the fields into the selected or pending query, Remove
 * drops the selected row, and picking a row reloads the fields. After Set or Remove the whole
 * Vector goes back to the editor with setValue and a property-change event.
 */
package lotus.jdbc;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
*
* 
* QueryPanel is the custom editor panel that QueriesEditor shows
 * for the Queries property of the JdbcSource bean
*
*/
class QueryPanel extends Panel
{
    private static final String whoami = "QueryPanel";

    QueryPanel(QueriesEditor qEditor)
    {
        SQLQuery sqlq = null;
        Query q = null;
        // Labels come from the bean's resource bundle; if none is found for the default locale,
        // the English bundle is loaded instead.
        ResourceBundle res;
        try
        {
            res = ResourceBundle.getBundle(JdbcSourceBeanInfo.sResName);
        }
        catch (MissingResourceException e)
        {
            res = ResourceBundle.getBundle(JdbcSourceBeanInfo.sResName, Locale.ENGLISH);
        }

        System.out.println("QueryPanel: constructor called");

        m_editor = qEditor;

        // Four rows from top to bottom, name, SQL text, result options and buttons, in the order
        // they are added at the end.
        setLayout(new GridLayout(4,1)); 
        
        Container panelQueryName = new Panel();
        panelQueryName.setLayout( new FlowLayout(FlowLayout.LEFT, 2, 2));
	panelQueryName.add( new Label(res.getString("ID_STR_NAME")) );

        // Two visible rows and single selection, so getSelectedIndex yields one index that is
        // matched against the Vector.
        listQueryName = new List( 2, false );
        
        // get the associated queries from the JdbcSource object
        m_queries = (Vector) m_editor.getValue();
        // The Vector is the object the editor returned, so edits here change the editor's list
        // until its setValue swaps in a new one.
        if (m_queries == null) {
	    System.out.println("QueryPanel: constructor - m_queries is null");
        }

        // Rows are added in Vector order, so row i and element i are the same query; only a
        // pending added query breaks this, as one extra last row.
        Enumeration qenum = m_queries.elements();                
        while (qenum.hasMoreElements()) 
        {        
            q = (Query)qenum.nextElement();
            if (q == null) {
	        System.out.println("QueryPanel: constructor - query is null");
            }
        
            // display the names of the queries in the list
	    listQueryName.addItem( q.getName() );            
        }

        if (m_queries.size() > 0) {
            // highlight the first (or only member of array)
            listQueryName.select(0);            

            // get the actual SQLQuery in order to plug its info into the panel's slots
            sqlq = ((Query)m_queries.elementAt(0)).m_SQLQuery;

            System.out.println("QueryPanel: constructor - got query ");
        }

        textFieldQueryName = new TextField( 10 );
        if (sqlq != null) {
            textFieldQueryName.setText( sqlq.getName() );
        }
        
        panelQueryName.add( textFieldQueryName );
        panelQueryName.add( listQueryName );
        System.out.println("QueryPanel: constructor - added query list");

        Container panelQuerySQL = new Panel();
        panelQuerySQL.setLayout( new FlowLayout(FlowLayout.LEFT, 2, 2));
	panelQuerySQL.add( new Label(res.getString("ID_STR_SQL")) );

        textFieldQuerySQL = new TextField( 25 );
        if (sqlq != null) {
            textFieldQuerySQL.setText( sqlq.getQueryText());
        }
        panelQuerySQL.add( textFieldQuerySQL );

        checkboxQueryRetrieval = new Checkbox(res.getString("ID_STR_RETRIEVAL"));
        if (sqlq != null) {
            checkboxQueryRetrieval.setState( sqlq.getIsRetrieval() );
        }
        panelQuerySQL.add( checkboxQueryRetrieval );
        System.out.println("QueryPanel: constructor - added is retrieval ");

        Container panelQueryResult = new Panel();
        panelQueryResult.setLayout( new FlowLayout(FlowLayout.LEFT, 2, 2));
	panelQueryResult.add( new Label(res.getString("ID_STR_RESSTYLE")) );
        choiceQueryResultStyle = new Choice();
        // Items follow JdbcSource.RESULTSTYLE_NAME order, so the integer result style is used
        // directly as the item index, with item 0 when there is no query.
        for (int i=0; i<JdbcSource.RESULTSTYLE_NAME.length; i++) {
            choiceQueryResultStyle.addItem( JdbcSource.RESULTSTYLE_NAME[i] );
        }
        if (sqlq != null) {
            choiceQueryResultStyle.select( sqlq.getResultStyle() );
        } else {
            choiceQueryResultStyle.select( 0 );
        }
        panelQueryResult.add( choiceQueryResultStyle );
        System.out.println("QueryPanel: constructor - added result style ");

        checkboxQueryAutoExecute = new Checkbox(res.getString("ID_STR_AUTOEXEC"));
        if (sqlq != null) {
            checkboxQueryAutoExecute.setState( sqlq.getAutoExecute() );
        }
        panelQueryResult.add( checkboxQueryAutoExecute );
        System.out.println("QueryPanel: constructor - added autoexecute ");

        Container panelQueryAction = new Panel();
        buttonAddQuery = new Button(res.getString("ID_STR_ADD"));
        panelQueryAction.add( buttonAddQuery );
        buttonRemoveQuery = new Button(res.getString("ID_STR_REMOVE"));
        panelQueryAction.add( buttonRemoveQuery );
        buttonSetQuery = new Button(res.getString("ID_STR_SET"));
        panelQueryAction.add( buttonSetQuery );

        add( panelQueryName );
        add( panelQuerySQL );
        add( panelQueryResult );
        add( panelQueryAction );
        
        System.out.println("QueryPanel: constructor end ");

    }

    /**
     * Uses the older AWT event model: returning true marks the event handled, while false,
     * returned for no selection or an unknown target, lets it pass on to the container.
     */
    public boolean action( Event evt, Object arg )
    {
        Query Q = null;
        SQLQuery Q2 = null;
        ResourceBundle res;
        try
        {
            res = ResourceBundle.getBundle(JdbcSourceBeanInfo.sResName);
        }
        catch (MissingResourceException e)
        {
            res = ResourceBundle.getBundle(JdbcSourceBeanInfo.sResName, Locale.ENGLISH);
        }


        System.out.println("QueryPanel: action() called");

        if ( evt.target == buttonAddQuery )
        {
            System.out.println("QueryPanel: action() - AddQuery button ");
            //new query name is created
            m_addedQuery = new Query();
            // The new Query has no parent to look its SQLQuery up by name, so the SQLQuery is
            // attached directly; both stay outside m_queries until Set.
            m_addedSQLQuery = new SQLQuery();
            m_addedQuery.m_SQLQuery = m_addedSQLQuery;
            listQueryName.addItem( "[NewQuery]" );
            int nIndex = listQueryName.getItemCount();
            if ( nIndex > 0 )
            {
                listQueryName.select( nIndex - 1 );
            }
            // With Add disabled only one pending query can exist, which keeps it as the final list
            // row at index m_queries.size().
            buttonAddQuery.setEnabled( false );
            validate();            
            
            // show the name of the new entry for editing
            String sQueryName = listQueryName.getSelectedItem();
            textFieldQueryName.setText( sQueryName );
            textFieldQuerySQL.setText( "" );

            return true;
	} else if( evt.target == buttonRemoveQuery ) {
            System.out.println("QueryPanel: action() - RemoveQuery button ");
            int i = listQueryName.getSelectedIndex();
            if (i == -1) return false;
        //query name combination is removed

            if (m_queries.size() > 0) {
                // Row i is in the Vector only when i is below its size; with 2 queries and a
                // pending row, removing row 2 leaves the Vector unchanged.
                if (m_queries.size() > i) {
                    m_queries.removeElementAt(i);
                }
            }

            // reset add capability
            // The pending new row is always the last list row; removing it re-enables Add.
            if ((m_addedSQLQuery != null) && (i == listQueryName.getItemCount() - 1)) {
                m_addedQuery = null;
                m_addedSQLQuery = null;
                buttonAddQuery.setEnabled( true );
            }

            listQueryName.remove( i );
            textFieldQueryName.setText( "" );
            textFieldQuerySQL.setText( "" );

            // The editor stores fresh copies in a new Vector while this panel keeps editing its
            // own, and firePropertyChange tells listeners the value changed.
            m_editor.setValue(m_queries);
            m_editor.firePropertyChange();
            
            return true;
        } else if ( evt.target == buttonSetQuery ) {
            System.out.println("QueryPanel: action() - SetQuery button ");
            //query name is set
            int i = listQueryName.getSelectedIndex();
            if (i == -1) return false;
            String sQueryName = textFieldQueryName.getText();

            if (m_queries.size() > 0) 
            {
                int j = 0;
                Enumeration qenum = m_queries.elements();                
                while (qenum.hasMoreElements()) 
                {        
                    System.out.println("i = " + i + " and j = " + j);

                        // check the new name against the other queries
                    Q = (Query)qenum.nextElement();
                    System.out.println("existing query name " + Q.m_SQLQuery.getName() + ", new query name " + sQueryName );

                    // Only queries at other indexes count as clashes, so a query may keep its own
                    // name; a clash prints a localized message and returns true with nothing
                    // changed.
                    if ((sQueryName.equals(Q.m_SQLQuery.getName())) && (i != j)) {
                        System.out.println(res.getString("ID_ERR_NAMEUSEDFORQRY") + sQueryName);
                        return true;
                    }
                    j++;
                }
                // After the loop Q is the last query in the Vector, so only its parent's
                // application name is checked; a query made in this panel has no parent and skips
                // this test.
                if ((Q.m_parent != null) && (sQueryName.equals(Q.m_parent.getAppName()))) {
                        System.out.println(res.getString("ID_ERR_NAMEUSEDFORAPP") + sQueryName);
                        return true;
                }
            }

            listQueryName.replaceItem( sQueryName, i );
            listQueryName.select( i );
 
            System.out.println("QueryPanel: action() - query in list is at index " + i);

            // Q2 stays null for the pending row because its index equals the Vector size; with 3
            // queries and the pending row selected, i is 3 and the adding branch runs.
            if (m_queries.size() > 0) 
            {
                if (m_queries.size() > i) {
                        // get the actual SQLQuery in order to plug its info into the panel's slots
                    Q2 = ((Query)m_queries.elementAt(i)).m_SQLQuery;
                }
            }

            // Edits an existing entry when one is selected, even while a new one is pending.
            if (Q2 != null) {
                System.out.println("QueryPanel: action() - SetQuery updating existing query in vector");
                    // was found in Vector; update fields
                // set the SQLQuery values for the selected query
		Q2.setName(sQueryName);
		Q2.setQueryText( textFieldQuerySQL.getText());        
                // The result style is set from the selected item's label, while the display side
                // selects it by integer index.
                Q2.setResultStyle(choiceQueryResultStyle.getSelectedItem());
                Q2.setIsRetrieval(checkboxQueryRetrieval.getState());
                Q2.setAutoExecute(checkboxQueryAutoExecute.getState());
            } else if ((m_addedQuery != null) && (Q2 == null)) {                
                System.out.println("QueryPanel: action() - SetQuery adding new query to vector");
                    // did not find name in vector; add it
                // m_addedQuery is set in AddQuery

                Query newQuery = m_addedQuery;
                SQLQuery newSQLQuery = m_addedSQLQuery;

                newSQLQuery.setName(sQueryName);
                newSQLQuery.setQueryText( textFieldQuerySQL.getText());        
                newSQLQuery.setResultStyle(choiceQueryResultStyle.getSelectedItem());
                newSQLQuery.setIsRetrieval(checkboxQueryRetrieval.getState());
                newSQLQuery.setAutoExecute(checkboxQueryAutoExecute.getState());

                // Appending puts the new query at index size, the position of its list row, so
                // rows and Vector entries line up again and Add can be used once more.
                m_queries.addElement( newQuery );
                buttonAddQuery.setEnabled( true );

                m_addedQuery = null;
                m_addedSQLQuery = null;
            }

            m_editor.setValue(m_queries);
            m_editor.firePropertyChange();
            
            return true;
	} else if ( evt.target == listQueryName ) {
            //on click, shows resultstyle and sql name - search for query
            String sQueryName = listQueryName.getSelectedItem();
            int i = listQueryName.getSelectedIndex();

            textFieldQueryName.setText(sQueryName);
                
            // For the pending row the index is outside the Vector, so Q2 stays null and only the
            // name field changes while the other fields keep their values.
            if (m_queries.size() > i) {
                // get the actual SQLQuery in order to plug its info into the panel's slots
                    Q2 = ((Query)m_queries.elementAt(i)).m_SQLQuery;
            }

            if (Q2 != null) {
                // set all the values
                textFieldQuerySQL.setText(Q2.getQueryText());
                choiceQueryResultStyle.select(Q2.getResultStyle());
                checkboxQueryRetrieval.setState(Q2.getIsRetrieval());
                checkboxQueryAutoExecute.setState(Q2.getAutoExecute());
            }

            return true;
        }

        return false;
    }

    private QueriesEditor m_editor;
        
    private Vector m_queries;
    /**
     * Query created by Add and not yet in m_queries; it is kept while the Add button is disabled
     * and cleared when it is appended or its row is removed.
     */
    private Query m_addedQuery;
    // the SQLQuery of m_addedQuery
    private SQLQuery m_addedSQLQuery;

    private TextField textFieldQueryName;
    private List listQueryName;
    private TextField textFieldQuerySQL;
    private Choice choiceQueryResultStyle;
    private Checkbox checkboxQueryRetrieval;
    private Checkbox checkboxQueryAutoExecute;
    private Button buttonAddQuery;
    private Button buttonRemoveQuery;
    private Button buttonSetQuery;

}
