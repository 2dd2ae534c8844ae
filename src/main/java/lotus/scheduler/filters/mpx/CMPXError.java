/*
 * Collects import and export error messages in memory and counts them; WriteError appends each
 * message, and WriteErrorLog, called once when the work ends, shows one alert and saves the whole
 * buffer to Error.txt.
 */
package lotus.scheduler.filters.mpx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

class CMPXError
{
    CioApp m_AppParent;
    ByteArrayOutputStream m_ByteOutStream;
    DataOutputStream m_OutputStream;

    int m_iErrors;      // The current number of errors written

    void WriteErrorLog()
    {
		// With no recorded errors, no alert is shown and no Error.txt is created or overwritten.
		if( m_iErrors == 0 )
				return;

// Write the error log

		String strTemp;

		if (m_iErrors == 1)
				strTemp = new String( STR_MPX.ERR_ONEERROR);
		else
				strTemp = new String( STR_MPX.ERR_MULTERRORS);

		if( m_AppParent != null )
				m_AppParent.ShowAlertDialog( strTemp );
            
        FileOutputStream dataOut = null;

        try
        {
            // The name is relative, so the log lands in the process's working directory and
            // replaces any earlier log there.
            dataOut = new FileOutputStream( "Error.txt" );

// Now write the error log

            dataOut.write( m_ByteOutStream.toByteArray(), 0, m_ByteOutStream.size() );
            dataOut.close( );
        }

        catch( Exception e )
        {
            System.out.println("Exception on writing file: Error.txt");
            System.out.println( e.getMessage() );
        }

        return;
    }

    CMPXError( CioApp AppParent )
    {
        m_AppParent = AppParent;

        m_ByteOutStream = new ByteArrayOutputStream();
        m_OutputStream = new DataOutputStream(m_ByteOutStream);            
    }

    void WriteError( String sFormattedMsg )
    {
        // The error is counted even when writing its message fails.
        m_iErrors++;

        try 
        { 
            m_OutputStream.writeBytes( sFormattedMsg ); 
        } 
        catch( Exception e ) 
    	{
    		
    	}
        
    }
}
