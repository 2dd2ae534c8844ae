package lotus.scheduler.filters.mpx;

import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * MPX import/export filter. SetAppParent must be called first, because both start methods return
 * at once without it.
 */
public class CMPXFilter implements CioFilter
{
    CioApp m_AppParent;
    CImport Import;
    CExport Export;
    CMPXError m_Error;
    
    // These variables are used for importing the data
    
    byte[] m_byteArray;
    int m_nBytesRead;        

    public int GetVersion()
    {
        return 1;          // Initial filter version
    }

    public void GetFileFilter( StringBuffer sFilter, boolean bImport )
    {
		sFilter.setLength( 0 );
		sFilter.append( "MPX" );
    }

    void EndExport( ) 
    {
// Write the error log here

		m_Error.WriteErrorLog();

        Export = null;
	    
		m_Error = null;	
    }

    // Remove a pair of quotes surrounding the string

    static void StripSurroundingQuotes( StringBuffer sString )
    {
        // A single '"' is shorter than 2 chars and is left as it is.
        int len = sString.length();
        if( len < 2 )
                return;

        if( sString.charAt(0) == '"' )
            if( sString.charAt( len - 1 ) == '"' )
            {
                String sTemp = sString.toString().substring( 1, len - 1 );
                sString.setLength( 0 );
                sString.append( sTemp );        // Wind in result
            }
    }

    /**
     * Appends one CMasterField per number in the table from dwPos onward. Unknown numbers map to
     * 0, and those fields are skipped later.
     */
    static void BuildFieldsFromTable( Vector FieldList,
				StringBuffer sLine, Int dwPos, char chSeparator )
    {
        StringBuffer sTempField = new StringBuffer();               // The temp field
        int dwTemp;

        int i = 0;
        while( GetNextWord( sLine, dwPos, sTempField, chSeparator, chSeparator ) )
        {
            dwTemp = (int)String2Long( sTempField );

            int wUserField = dwTemp;
            int dwMasterField = MPXTaskField2MstrDat( wUserField );

            FieldList.addElement( new CMasterField( wUserField, dwMasterField ) );        
	
            // Limit the number of fields in case the file is corrupt
            i++;
            if( i >= 10000 )
                break;
        }
    }

    // Convert a master data field to a MPX (Microsoft Project) field

    static int MstrDat2MPXTaskField( int dwMasterField )
    {
        switch( dwMasterField )
        {
        case 5500:
                return 90;
        case 5502:
                return 3;
        case 6000:
                return 50;
        case 6001:
                return 58;
        case 6002:
                return 51;
        case 6003:
                return 59;
        case 6500:
                return 1;
        case 6501:
                return 14;
        case 7000:
                return 44;
        case 7500:
                return 40;
        case 7501:
                return 42;
		default:
				return 0;
        }
    }

	public void SetAppParent( CioApp AppParent )
	{
		m_AppParent = AppParent;
	}
	
    public boolean CanExport()
    {
        return true;
    }

    public void StartExport( String sFileName )
    {
		if( m_AppParent == null )
				return;

// Create error object

		m_Error = new CMPXError( m_AppParent );

		Export = new CExport(  );

		Export.ExportFile( m_AppParent, sFileName, m_Error );

		 // Tell Tbird that we're all done exporting
        m_AppParent.EndExport();
        EndExport( );		// Save error file, etc
    }

    // Export to a stream the host has opened for the file

    public void StartExport( DataOutput out ) throws IOException
    {
		if( m_AppParent == null )
				return;

		m_Error = new CMPXError( m_AppParent );

		Export = new CExport(  );

		Export.ExportFile( m_AppParent, null, m_Error );
		out.write( Export.m_ByteOutStream.toByteArray() );

        m_AppParent.EndExport();
        EndExport( );
    }

// Convert an ASCII input string to a integer, unlike Atol stops at first non digit

    static long String2Long( StringBuffer sString )
    {
        long dwTotal = 0;

		int iFirstDigit = 0;
		char chChar;

// Skip leading spaces

		while( iFirstDigit < sString.length( ) && sString.charAt(iFirstDigit) == ' ' )
		{
			iFirstDigit++;
		}

// Get number of characters in string

		int len1 = sString.length( );
	
		int iNumDigits = iFirstDigit;
		long dwCurrLow = 1;

// Count for number of digits and also add in decimal (not hex) digits

        chChar = iNumDigits < len1 ? sString.charAt( iNumDigits ) : ' ';
		while( iNumDigits < len1 && ( chChar >= '0' && chChar <= '9'  ) )
		{
			iNumDigits++;
			dwCurrLow *= 10;
			if( iNumDigits >= len1 )
				break;
          	chChar = sString.charAt( iNumDigits );
		}
		
		for( int i = iFirstDigit; i < iNumDigits; i++ )
		{
			dwCurrLow /= 10;
			dwTotal += ( sString.charAt( i ) - '0' ) * dwCurrLow;
		}

		return( dwTotal );
    }

    /**
     * Reads the whole file into m_byteArray, sized from available(), and adds the bytes read to
     * m_nBytesRead. EndImport sets that count back to 0.
     */
    boolean LoadFile( String sFileName)
    {
// Any files to import? Load file into memory

		if( sFileName == null )
			return false;

		if( m_AppParent == null )
			return false;
            
	    InputStream in = null;
	    URL url = null;
	    
		if (m_AppParent.IsStandAlone() == false)
	    {
	    	try {
	    		// In an applet the file goes through a file: URL rather than FileInputStream.
	    		url = new URL("file:/" + sFileName);
	    	} catch (MalformedURLException e) {
	    		System.out.println("Bad URL");
	    		return false;
	    	}
	    	try {
	    		url.openConnection( );
	    	} catch (IOException e) {
	    		System.out.println("Open Connection failed");
	    		return false;
	    	}
	    }
	    
            try 
            {
            	if (m_AppParent.IsStandAlone() == true) 
            	{
            		in = new FileInputStream(sFileName);
	                m_byteArray = new byte[in.available()];
	                while (in.available() > 0) {
	                	m_nBytesRead += in.read(m_byteArray, m_nBytesRead, in.available());
	                }
	                in.close();
	                in = null;
            	} 
            	else
	            {
	            	in = url.openStream();
	                m_byteArray = new byte[in.available()];
	                while (in.available() > 0) 
	                {
	                	m_nBytesRead += in.read(m_byteArray, m_nBytesRead, in.available());
	                }
	                in.close();
	                in = null;                
	            }	
            }
            catch( Exception e ) 
            {
                System.out.println("Failed to load: " + e.getMessage());
                in = null;
                return false;
            }
        
        return true;            // No error
    }

// Get next word from data stream

    static boolean GetNextWord( StringBuffer sInputStream, Int dwPos, 
            StringBuffer sTmpFld, char chStartSep, char chTermSep )
    {
        if( dwPos.m_Val < 0 )
            return false;

        sTmpFld.setLength( 0 );         // Erase any existing data

        int dwLen = sInputStream.length( );
        char chChar;

// Note: Cant assume the read pointer is up to the current buffer length
// means you can cut sections of the buffer up!

        while( dwPos.m_Val < dwLen &&
          ( chStartSep != 0 && sInputStream.charAt(dwPos.m_Val) != chStartSep ) )
        {
                dwPos.m_Val++;
        }

// Ok, that way basically says, if that char is NOT the specified start char keep looping

        if( dwPos.m_Val >= dwLen )
            return false;           // No more input
        else
        {
            if( chStartSep != 0 )
                dwPos.m_Val++;          // Skip this char (typically a comma)
        }

// Read in to just before next separator or CR , LF

		boolean inDoubleQuotes = false;
        while( dwPos.m_Val < dwLen )
        {
			chChar = sInputStream.charAt(dwPos.m_Val);

            // Quotes are kept in the field while they toggle the state, so a separator inside
            // quotes does not end it.
            if( chChar == '\"' )				// Toggle quoted state
            {
				inDoubleQuotes = inDoubleQuotes ? (false) : (true);
            }
            if( ( ! inDoubleQuotes && ( chChar == chTermSep ) )
             || ( chChar == '\r' ) || ( chChar == '\n' ) )
            {
                break;              // Done
            }

            sTmpFld.append( chChar );
            dwPos.m_Val++;
        }

// Strip any quotes off string being returned, these are used by some
// systems to contain cammas and other delimiters inside the actual
// fields themselves.  In particular, notes fields can contain
// anything.

        StripSurroundingQuotes( sTmpFld );

        return true;
    }

// Get the next char in the stream, unless fKeepSpc is set, spaces and tabs are skipped

    static boolean GetNextChar( StringBuffer sInputStream, Int dwPos, Char chResult,
            boolean fKeepSpc )
    {
        int nLen = sInputStream.length( );

        do
        {
            if( dwPos.m_Val >= nLen )
                return false;                       // No chars left

            chResult.m_Val = sInputStream.charAt(dwPos.m_Val);

            dwPos.m_Val++;
        }
        while( !fKeepSpc && ( chResult.m_Val == ' ' || chResult.m_Val == '\t' ) );

        return true;                                // Got a valid char
    }

// Goto next char

    static void GotoChar( StringBuffer sInputStream, Int dwPos, char chGoto )
    {

// Move the read position past the next chGoto

        int nLen = sInputStream.length( );

        if( dwPos.m_Val >= nLen )
            return;

        char chChar;

        while( dwPos.m_Val < nLen )
        {
            chChar = sInputStream.charAt(dwPos.m_Val);
            dwPos.m_Val++;

            if( chChar == chGoto )
                break;
        }

        return;
    }                

    public void Abort( )
    {
    }

    void EndImport( )
    {
		// m_Error is set only once LoadFile succeeds, so StartImport calls this only after that
		// point.
		m_Error.WriteErrorLog();

		if( m_AppParent != null )
			m_AppParent.EndImport();

        Import = null;

        m_byteArray = null;
        m_nBytesRead = 0;

		m_Error = null;	
    }

    // Convert a MPX (Microsoft Project) field to a master data field

    static int MPXTaskField2MstrDat( int dwField )
    {
	    switch( dwField )
	    {
        case 1:
        	return 6500;
        case 3:
            return 5502;
        case 14:
            return 6501;
        case 40:
            return 7500;
        case 42:
            return 7501;
        case 44:
            return 7000;
        case 50:
            return 6000;
        case 51:
            return 6002;
        case 58:
            return 6001;
        case 59:
            return 6003;
        case 90:
            return 5500;
        case 98:
            return 5500;
        default:
            return 0;                   // Ignore this field
        }
	}

    public boolean CanImport()
    {
        return true;
    }

    public void StartImport( String sFileName )
    {
    // Ensure correct app. base reference

		if( m_AppParent == null )
			return;

		if( LoadFile( sFileName ) == false )
			return;

		StartImport( m_byteArray );
    }

    // Import an MPX file the host has already read into memory

    public void StartImport( byte[] data )
    {
		if( m_AppParent == null )
			return;

		m_byteArray = data;
		m_nBytesRead = data.length;

        // Auto-linking is off during import so that tasks are linked only from the file's
        // predecessors. It is restored even if parsing throws.
        boolean bAutoLink = m_AppParent.GetAutoLink();
        m_AppParent.SetAutoLink( false );   // Remove auto-linking

        try
        {
			// Create error object

            m_Error = new CMPXError( m_AppParent );

			Import = new CImport( );
			Import.ParseBuffer( m_AppParent, m_byteArray, m_nBytesRead, m_Error );
        }
        
        catch (Exception e) 
        {
        	System.out.println("Import Error: " + e.getMessage());
        }
        
        m_AppParent.SetAutoLink( bAutoLink );

// Tell Tbird that we're all done

        EndImport( );           // Also updates tbird
    }
}
