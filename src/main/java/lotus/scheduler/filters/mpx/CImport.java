package lotus.scheduler.filters.mpx;

import java.util.Vector;

/**
 * Parses an MPX buffer line by line. It replaces every task in the app on the first task record,
 * and links predecessors after each task's fields are set.
 */
class CImport
{
    CioApp          m_AppParent;    // Stores pointer to parent application, set before import
    byte[]           m_lpData;       // Points to data to import
    int             m_dwSize;       // Size of data to import
    int             m_dwPos;        // Current read position in buffer
    int             m_iLines;       // Number of lines processed so far

    String          m_sEOL;         // End of line string
    StringBuffer    m_sLine;        // A single line of the import file
    char            m_chSeparator;  // Task file data field separator char
    Vector          m_FieldList;    // List of field references
    Vector          m_TaskList;     // List of task IDs
    int             m_iLastTaskID;  // The last task ID we got from the import file
    boolean         m_bAllTasksRmvd;// Used to control removal of all previous tasks
    CMPXError       m_Error;        // Points to error object

    CImport()
    {
        m_sEOL = "\r\n";
        m_sLine = new StringBuffer();
        m_chSeparator = ',';
        m_FieldList = new Vector();
        m_TaskList = new Vector();
    }

// Get the next line from the buffer

    boolean GetNextLine( StringBuffer sLine )
    {
        if( m_lpData == null )
            return false;

        // m_dwPos carries over between calls, so each call continues from where the last line
        // ended.
        if( m_dwPos >= m_dwSize )
            return false;

        sLine.setLength( 0 );

        int nEOLLength = m_sEOL.length();
        int i = 0;
        while( m_dwPos < m_dwSize )             // Signal EOF
        {
            sLine.append( (char)m_lpData[m_dwPos] );
            m_dwPos++;
            i++;

// Detect EOL on backward read

            if( i >= nEOLLength )
            {
                if( sLine.toString().endsWith( m_sEOL ) == true )
                    break;
            }

            // Caps a line at about 1000 characters so a file with no line endings stops with an
            // error.
            if( i > 1000 )
            {
                m_Error.WriteError( STR_MPX.ERR_LINETOOLONG );  // Input file is bad
                System.out.println("String too long!");
                return false;
            }
        }

        return true;
    }

// Interpret a single line of MPX format

    void InterpretLine( StringBuffer sLine )
    {
// The first line holds the separator char at position 3

        if( m_iLines == 1 && sLine.length() > 3 )
        {
            m_chSeparator = sLine.charAt(3);
            return;
        }

        Int dwPos = new Int( 0 );

        StringBuffer sTempFld = new StringBuffer();     // The temp field
        // A '\0' start separator reads from position 0 without skipping anything, so the record
        // key is the first field.
        CMPXFilter.GetNextWord( sLine, dwPos, sTempFld, '\0', m_chSeparator );

        long dwKey = CMPXFilter.String2Long( sTempFld );

// Interpret the first field

        switch( (int)dwKey )
        {
            case 61:                    // Field data table
				CMPXFilter.BuildFieldsFromTable( m_FieldList, sLine, dwPos, m_chSeparator );
				break;
            case 70:                    // Task record
				ReadTaskRecord( sLine, dwPos );
				break;
			default:
				break;
        }
    }

// Read a task record and add the task

    void ReadTaskRecord( StringBuffer sLine, Int dwPos )
    {
        // Values from the previous record are cleared, so a short record leaves its trailing
        // fields empty.
        CMasterField.ClearAllFieldData( m_FieldList );      // Clear the field list

        int dwTaskID = 0;                   // This uniquely identifies the task

        StringBuffer sTempFld = new StringBuffer();     // The temp field

        int cFields = m_FieldList.size();
        int i = 0;
        while( CMPXFilter.GetNextWord( sLine, dwPos, sTempFld, m_chSeparator, m_chSeparator ) )
        {
            // Extra values beyond the field table are read and dropped, but they still count
            // toward the 10000 cap.
            if( i < cFields )       // If not at end of field list
            {
                if( CMasterField.GetMPXTaskFieldAt( m_FieldList, i ) == 90 )     // Task ID
                    dwTaskID = (int)CMPXFilter.String2Long( sTempFld );

                CMasterField.SetFieldData( m_FieldList, i, sTempFld );
            }

            i++;
            if( i >= 10000 )
                break;
        }

        // A record with no task ID, or with ID 0 or less, adds no task.
        if( dwTaskID > 0 )
        {
            AddTask( dwTaskID );
        }
    }

// Add the task to the Tbird document, blank tasks are added for gaps in the task ids

    boolean AddTask( int dwTaskID )
    {
        // Existing tasks are removed only once, just before the first imported task is added.
        if( m_bAllTasksRmvd == false )
        {
            m_AppParent.RemoveAllTasks( );
            m_bAllTasksRmvd = true;
        }

// Calculate the number of blank tasks to add between this task and the previous task

        int nBlankTasks = dwTaskID - m_iLastTaskID - 1;

        if( nBlankTasks > 0 && nBlankTasks < 50 )       // Limit the number of blank tasks
        {
            for( int k = 0; k < nBlankTasks; k++ )
            {
                m_AppParent.AddNewBlankTask( true );
            }
        }

        m_iLastTaskID = dwTaskID;

        // SetFieldData below is not given a task number, so it acts on the task just added here.
        if( m_AppParent.AddNewTask( true ) < 0 )        // The task number of the created task
            return false;

        StringBuffer sFieldData = new StringBuffer();
        StringBuffer sPreds = new StringBuffer();
        StringBuffer sTempField = new StringBuffer();
        StringBuffer sTaskID = new StringBuffer();

// Fill in task data field by field, setting up predecessors after initial fill

        int cFields = m_FieldList.size();

        for( int i = 0; i < cFields; i++ )
        {
            CMasterField pCMasterField = (CMasterField)m_FieldList.elementAt( i );

            int dwTbirdField = pCMasterField.GetMstrDatConst( );
            int wMPXField = pCMasterField.GetMPXTaskField( );

// Fields 6002 and 6003 are not imported
            if( dwTbirdField == 6002 || dwTbirdField == 6003 )
                dwTbirdField = 0;       // No op

                if( dwTbirdField != 0 )             // Any field at this position?
                {
                     pCMasterField.GetFieldData( sFieldData );

                     if( dwTbirdField == 6500 )
                     {
                         StringBuffer sDataCopy = sFieldData;

                     }

                     if( m_AppParent.SetFieldData( dwTbirdField, sFieldData ) == false )
                    {
                        String strTemp = new String(lotus.scheduler.filters.mpx.STR_MPX.ERR_BADDDATA + sFieldData + "\r\n");
                        m_Error.WriteError( strTemp );
                    }
                }

                if( wMPXField == 70 )             // Predecessors are linked after all fields are set
                    pCMasterField.GetFieldData( sPreds );

                if( wMPXField == 90 )
                    pCMasterField.GetFieldData( sTaskID );

        }

        // Predecessors are linked only after all the other fields are set.
        LinkPredecessorTasks( m_iLastTaskID, sPreds );

        return true;
    }

// Link a list of predecessor tasks to the recently added task

    void LinkPredecessorTasks( int dwTaskID, StringBuffer sPreds )
    {
        // An empty predecessor list means there is nothing to link.
        if( sPreds.length() == 0 )
            return;

        StringBuffer sTempField = new StringBuffer();               // The temp field
        Int dwPos = new Int( 0 );

        char chTerm = '\0';
        int i = 0;
        // The first word is read from position 0. After that, each word begins after a separator.
        while( CMPXFilter.GetNextWord( sPreds, dwPos, sTempField, chTerm, m_chSeparator ) == true )
        {
            chTerm = m_chSeparator;

            long dwPredTaskID = CMPXFilter.String2Long( sTempField );

            m_AppParent.LinkTasks( (int)dwPredTaskID, dwTaskID );

            i++;
            if( i >= 10000 )
                break;
        }
    }

// Parse the import buffer

    boolean ParseBuffer( CioApp AppParent,
							byte[] lpData,
							int dwSize,
							CMPXError Error )
    {
        m_AppParent = AppParent;
        m_lpData = lpData;
        m_dwSize = dwSize;

        m_Error = Error;                // Get error object

        // A null or empty buffer counts as success and leaves the app untouched.
        if( m_lpData == null )
            return true;

        if( m_dwSize == 0 )
            return true;

        m_dwPos = 0;                // Not yet at import buffer
        m_iLines = 0;

// Note: GetNextLine is not intelligent and will just keep going until
// it hits the EOL sequence.
        while( true )
        {
            if( GetNextLine( m_sLine ) == false )
                break;

            m_iLines++;
            InterpretLine( m_sLine );
        }

        return true;
    }
}
