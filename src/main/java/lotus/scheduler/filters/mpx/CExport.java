package lotus.scheduler.filters.mpx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Builds an MPX task file in memory, then writes it to disk in one go. ExportFile sets the parent,
 * error object and output streams before the other methods are used.
 */
class CExport
{
    CioApp          m_AppParent;    // Stores pointer to parent application, set before export
    Vector          m_FieldList;    // List of field references
    StringBuffer    m_sNumericFlds; // String containing numeric field table
    ByteArrayOutputStream m_ByteOutStream;// Used to store out put before writing to file
    DataOutputStream m_OutputStream;
    char            m_chSeparator;  // Task file data field separator char
    CMPXError       m_Error;        // Points to error object

    CExport()
    {
        m_FieldList = new Vector();

        // Field-number table written as the "61" record. ExportFile parses it from position 2,
        // just past "61", so the leading "61," must stay.
        String str1 = "61,90,98,1,40,80,3,41,70,50,51,52,53,";
        String str2 = "54,55,93,94,92,44,58,59,56,57,91,68,";
        String str3 = "152,150,151,125,20,21,22,30,35,31,";
        // The trailing CRLF ends the table record, because ExportFile writes this buffer as a
        // whole line with nothing added.
        String str4 = "32,33,2,95,81,120,84,4\r\n";

        m_sNumericFlds = new StringBuffer(str1 + str2 + str3 + str4);

        m_chSeparator = ',';
    }

// Write the task file to disk

    void WriteFile(String sFileName)
    {
        FileOutputStream dataOut = null;

        try
        {
            dataOut = new FileOutputStream( sFileName );

// Now write the task file

            dataOut.write( m_ByteOutStream.toByteArray(), 0, m_ByteOutStream.size() );
            dataOut.close( );
        }

        catch( Exception e )
        {
            String strTemp = new String(lotus.scheduler.filters.mpx.STR_MPX.ERR_FILEWRITE1 + sFileName + "\r\n");

            m_Error.WriteError( strTemp );

            System.out.println("Exception on writing file " + sFileName );
            System.out.println( e.getMessage() );
        }

    }

    /**
     * Writes one "70" record per task, with fields in m_FieldList order. It needs m_OutputStream
     * and m_Error already set by ExportFile.
     */
    void WriteTasks()
    {
        if( m_AppParent == null )
            return;                 // App object not received yet

        int iNumTasks;

        StringBuffer sLine = new StringBuffer();
        StringBuffer sTempField = new StringBuffer();

        iNumTasks = m_AppParent.GetNumExportTasks( );

        for( int i = 0; i < iNumTasks; i++ )
        {
            // The line buffer is reused for each task, so it is cleared first.
            sLine.setLength( 0 );
            sLine.append("70");
            int cFields = m_FieldList.size();

            for( int j = 0; j < cFields; j++ )
            {
                CMasterField pMstrFld = (CMasterField)m_FieldList.elementAt(j);
                int dwMasterDat = pMstrFld.GetMstrDatConst( );
                int wMPXTaskField = pMstrFld.GetMPXTaskField( );

// Fields 6002 and 6003 are requested from the app as field 0

                if( dwMasterDat == 6002
				|| dwMasterDat == 6003 )
                        dwMasterDat = 0;

                switch( wMPXTaskField )
                {
					case 70:                // Predecessors
                        // Predecessors come back as a list already joined with m_chSeparator, so
                        // this one field can hold several separators.
                        m_AppParent.GetTaskPredecessors( i, sTempField, m_chSeparator );
						break;

                    default:
                        m_AppParent.GetFieldData( i, dwMasterDat, sTempField );
                        break;
                }

                // A separator goes before every field, including the first, because the line
                // starts with the "70" key.
                sLine.append( "," );                        // Separator
                sLine.append( sTempField );                 // Data
            }

            sLine.append( "\r\n" );

            WriteString( sLine );
        }
    }


    /**
     * Any write failure is only counted in the error log and the rest of the export carries on.
     */
    void WriteString( StringBuffer sLine )
    {
        try
        {
            m_OutputStream.writeBytes( sLine.toString( ) );
        }

        catch( Exception e )
        {
            String strTemp = new String(lotus.scheduler.filters.mpx.STR_MPX.ERR_FILEWRITE2);

            m_Error.WriteError( strTemp );
        }

    }

// Export the task file

    void ExportFile( CioApp AppParent, String sFileName, CMPXError Error )
    {

        m_AppParent = AppParent;
        m_Error = Error;            // Get pointer to active error object

        if( m_AppParent == null )
            return;                 // App object not received yet

        if( m_Error == null )
            return;

        m_ByteOutStream = new ByteArrayOutputStream();
        m_OutputStream = new DataOutputStream(m_ByteOutStream);            
        
// Set the column table to correspond to tbird fields

        Int dwPos = new Int( 2 );
        CMPXFilter.BuildFieldsFromTable( m_FieldList, m_sNumericFlds, dwPos, m_chSeparator );

// Write column table to file

        try
        {
            // Header record. Its fourth field is the separator that CImport reads back.
            m_OutputStream.writeBytes( "MPX,Lotus Java Project Scheduler,4.0,ANSI\r\n" );
            m_OutputStream.writeBytes( "60,ID,Unique ID,Name,Duration,Fixed,Outline Level,Baseline Duration,Predecessors,Start,Finish,Early Start,Early Finish,Late Start,Late Finish,Free Slack,Total Slack,Delay,% Complete,Actual Start,Actual Finish,Baseline Start,Baseline Finish,Constraint Type,Constraint Date,Resume No Earlier Than,Stop,Resume,Created,Work,Baseline Work,Actual Work,Cost,Fixed Cost,Baseline Cost,Actual Cost,Remaining Cost,WBS,Priority,Milestone,Summary,Rollup,Text1\r\n" );
            m_OutputStream.writeBytes( m_sNumericFlds.toString() );
        }
        catch (Exception e)
        {
            String strTemp = new String(lotus.scheduler.filters.mpx.STR_MPX.ERR_FILEWRITE1 + sFileName + "\r\n");

            m_Error.WriteError( strTemp );

            System.out.println("Exception on writing output stream ");
            System.out.println( e.getMessage() );
            // If the header fails, no tasks are written and no file is created.
            return;
        }

// Write task records

        WriteTasks( );

        // Without a file name the caller takes the task file from m_ByteOutStream
        if( sFileName != null )
            WriteFile( sFileName );
    }

}
