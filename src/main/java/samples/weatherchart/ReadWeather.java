package samples.weatherchart;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Command-line tool: for each config line "dataset|file|url" it fetches the weather page and adds
 * the current hour and readings to three data files per dataset.
 */
class ReadWeather
{

	private static String m_sConfigFile = null;
	private static boolean m_bUseProxy = false;
	private static String m_sProxy = null;
	private static int m_iPort = 0;
	private static String m_sTimeZone = null;


// parseArgs(  )
	private static boolean parseArgs( String args[] )
	{
		// Index 0 is always the config file, so option parsing starts at 1.
		int index=1;

		// Argument parsing ends by running off the end of args: the IndexOutOfBoundsException
		// caught below is the normal loop exit. With no arguments at all, args[0] throws first,
		// m_sConfigFile stays null and the usage error is printed.
		try
		{
			// First argument must be the configuration file
			m_sConfigFile = args[0];
			// Second argument(s) are arguments for the proxy host if used
			for (;;)
			{
				String arg = args[index++];
				try
				{
					// An empty argument throws StringIndexOutOfBoundsException at charAt(0), and a
					// lone "/" throws it at charAt(1); both are swallowed by the inner catch and
					// the argument is skipped. Switches other than /T are ignored.
					if (arg.charAt(0)=='/')
						switch ( Character.toUpperCase(arg.charAt(1)) )
						{
						case 'T':
							// "/TGMT" gives the zone ID "GMT"; "/T" alone gives an empty ID.
							m_sTimeZone = arg.substring(2,arg.length());
							break;
						default:
						}
					else
					{
						// lastIndexOf allows colons in the host part: "host:a:8080" gives host
						// "host:a" and port 8080. A result of 0 (empty host) or -1 (no colon) is
						// rejected.
						int i = arg.lastIndexOf(':');
						if (i<1)
						{
							System.out.print("Syntax error: Invalid proxy:port expression.\r\n"
								+ " Usage: ReadWeather (config. file) [proxy:port]\r\n");
							return false;
						}
						m_sProxy = arg.substring(0,i);
						// A non-numeric or empty port throws NumberFormatException, which is
						// handled by the outer catch. A later proxy argument overwrites an earlier
						// one.
						m_iPort = Integer.parseInt(arg.substring(i+1,arg.length()));
						m_bUseProxy = true;
					}
				} catch (StringIndexOutOfBoundsException e) { }

			}
		}
		catch ( IndexOutOfBoundsException e ) { }
		catch ( NumberFormatException e )
		{
			System.out.print("Syntax error: Invalid proxy:port expression.\r\n"
				+ " Usage: ReadWeather (config. file) [proxy:port]\r\n");
			return false;
		}

		if (m_sConfigFile==null)
		{
			System.out.print("Syntax error: No configuration file specified.\r\n"
				+ " Usage: ReadWeather (config. file) [proxy:port]\r\n");
			return false;
		}

		return true;
	}


// updateDataset(  )
	private static boolean updateDataset( String sDatasetName, String sFileName, GetWData gw )
	{
		String sFNArray[];						// Array of file names to process
		// Must match the length of sFNArray and the cases in the switch below.
		int iColCount = 3;						// # of data files to process
		TimeZone tz = null;						// TimeZone
		// Calendar.HOUR runs 0-11; midnight and noon read as 0 and are shown as 12.
		int iHour = 0;							// Hour of the day (1-12)
		String sAmPm = null;					// "a" or "p" (AM or PM)

		// Initialize file suffices (e.g. ".TEM" is the Temperature file)
		sFNArray = new String[iColCount];
		sFNArray[0] = new String(".TEM");
		sFNArray[1] = new String(".HUM");
		sFNArray[2] = new String(".BAR");

		try
		{
			// Get the current date and time
			if (m_sTimeZone!=null)
				tz = TimeZone.getTimeZone(m_sTimeZone);
			// TimeZone.getTimeZone returns GMT for an unknown ID rather than null, so this
			// fallback applies only when no /T switch was given.
			if (tz==null)
				tz = TimeZone.getDefault();
			Calendar c = new GregorianCalendar(tz);
			iHour  = c.get(Calendar.HOUR);
			if (iHour==0) iHour = 12;
			if (c.get(Calendar.AM_PM)==Calendar.AM)
				sAmPm = new String("a");
			else
				sAmPm = new String("p");

			// Generate the temp backup filename
			String sExtension = null;
			String sTmpFname = new String(sFileName);
			int i = sTmpFname.lastIndexOf('.');
			// The extension is cut only when the dot is past index 1. "data.cfg" becomes
			// "data.tmp", while ".cfg" stays whole and becomes ".cfg.tmp".
			if (i>1)
				sTmpFname = sTmpFname.substring(0,i);
			sTmpFname = new StringBuffer(sTmpFname).append(".tmp").toString();
			String sBakFname = new String(sFileName);
			i = sBakFname.lastIndexOf('.');
			if (i>1)
				sBakFname = sBakFname.substring(0,i);
			sBakFname = new StringBuffer(sBakFname).append(".bak").toString();

			// Process all the necessary data files
			for (int iFile=0; iFile<iColCount; iFile++)
			{
				// Read the next data file
				sExtension = new String(sFileName);
				i = sExtension.lastIndexOf('.');
				if (i>1)
					sExtension = sExtension.substring(0,i);
				// For a configured name "city.scl", the files are "city.TEM", "city.HUM" and
				// "city.BAR". The name of the dataset itself plays no part in this.
				sExtension = new StringBuffer(sExtension).append(sFNArray[iFile]).toString();

				// Reset the temp backup file and master file pointers
				File tempfile = new File(sTmpFname);
				File realfile = new File(sExtension);
				// A temp file left by an earlier run is removed so that the rewrite starts empty.
				if (tempfile.exists()) tempfile.delete();

				// Prepare the input streams for reading
				FileInputStream fishDataSet = new FileInputStream(realfile);	// File handle in for master file
				FileOutputStream fosDataSet = new FileOutputStream(tempfile);	// File handle out for temp backup
				DataInputStream disDataSet = new DataInputStream(fishDataSet);	// Data handle in of cur. ds
				DataOutputStream dosDataSet = new DataOutputStream(fosDataSet);	// Data handle out of temp back.
				BufferedReader buffDataSet = new BufferedReader(new InputStreamReader(disDataSet));
				String sNewDataSetLine;									// String buffer of new line to add

				// Read and copy the HEADER line 1
				sNewDataSetLine = buffDataSet.readLine();
				// A data file with fewer than three header lines ends the whole update with false.
				// The streams opened above stay open and the remaining files are not processed.
				if (sNewDataSetLine==null) return false;
				sNewDataSetLine = new StringBuffer(sNewDataSetLine).append("\r\n").toString();
				dosDataSet.writeBytes(sNewDataSetLine);

				// Read and copy the HEADER line 2
				sNewDataSetLine = buffDataSet.readLine();
				if (sNewDataSetLine==null) return false;
				// No line ending is added after header lines 2 and 3, so the hour label and the
				// reading each follow on the same line as the header they come after.
				dosDataSet.writeBytes(sNewDataSetLine);

				// Add new data line to data set
				sNewDataSetLine = String.valueOf(iHour);
				// The hour label is written as a tab, then "a" or "p", then the hour, e.g. "\tp3"
				// for 3 PM.
				sNewDataSetLine = new StringBuffer("\t").append(sAmPm).append(sNewDataSetLine)
					.append("\r\n").toString();
				dosDataSet.writeBytes(sNewDataSetLine);

				// Read and copy HEADER line 3
				sNewDataSetLine = buffDataSet.readLine();
				if (sNewDataSetLine==null) return false;
				dosDataSet.writeBytes(sNewDataSetLine);

				// Add new data line to data set -- read specific data from message.
				sNewDataSetLine = "   ";	// Add 3 spaces
				dosDataSet.writeBytes(sNewDataSetLine);
				switch (iFile)
				{
					case 0:
						sNewDataSetLine = gw.getTemperatureString();
						break;
					case 1:
						sNewDataSetLine = gw.getHumidityString();
						break;
					case 2:
						sNewDataSetLine = gw.getPressureString();
						break;
					default:
						break;
				}
				// String.valueOf turns a null reading into the text "null".
				sNewDataSetLine = new StringBuffer(String.valueOf(sNewDataSetLine)).append("\r\n").toString();
				dosDataSet.writeBytes(sNewDataSetLine);

				// Clean-up for this copy loop
				buffDataSet.close();
				// Both files must be closed before the renames. The master file is first moved to
				// the .bak name, then the temp file takes the master's name, and finally the
				// backup is deleted.
				dosDataSet.close();
				File backupfile = new File(sBakFname);
				if (backupfile.exists()) backupfile.delete();
				if (!realfile.renameTo(backupfile))
					throw new IOException(new StringBuffer("Cannot rename ").append(sExtension).toString());
				if (!tempfile.renameTo(new File(sExtension)))
				{
					backupfile.renameTo(realfile);
					throw new IOException(new StringBuffer("Cannot replace ").append(sExtension).toString());
				}
				backupfile.delete();

			}

		}
		catch ( Exception e )
		{
			System.out.print(new StringBuffer("Exception in updateDataset() : ").append(e.getMessage()).append("\r\n").toString());
			return false;
		}

		return true;
	}

// main(  )
	public static void main( String args[] )
	{
		String sConfigBuffer;					// String buffer to store one config. file line
		String sWeatherPage;					// String buffer containing WeatherPage URL
		String sFileName;						// String buffer containing SCALE filename
		String sDatasetName;					// String buffer containing SCALE dataset Name
		int iDelimLocation = 0;					// Delimiter character location
		int iNumUpdated = 0;					// Number of data-set updated

		if ( !parseArgs(args) )	// Parse the arguments
			return;

		// Open the configuration file
		FileInputStream fishConfig = null;
		try
		{
			fishConfig= new FileInputStream(m_sConfigFile);
		}
		catch ( FileNotFoundException e )
		{
			System.out.print(new StringBuffer("Syntax error: Config. file [").append(m_sConfigFile).append("] not found.\r\n")
				.append(" Usage: ReadWeather (config. file) [proxy:port]\r\n").toString());
			return;
		}

		try
		{
			// Reads the config file line by line. Each line is "dataset|file|url"; the file and
			// url fields are trimmed, but the dataset name is not.
			DataInputStream disDataSet = new DataInputStream(fishConfig);					// Data handle in of cur. ds
			BufferedReader buffDataSet = new BufferedReader(new InputStreamReader(disDataSet));
			for (;;)
			{
				// Read the next line from the configuration file
				sConfigBuffer = buffDataSet.readLine();
				if (sConfigBuffer==null) break;

				// Extract the data-set name
				iDelimLocation = sConfigBuffer.indexOf('|');
				// A line with no '|' at all, or one that begins with '|', has an empty or missing
				// dataset name and is skipped.
				if (iDelimLocation<1)
				{
					System.out.print( new StringBuffer("ERROR:  Invalid config. file entry [")
						.append(sConfigBuffer).append("]\r").toString() );
					continue;
				}
				sDatasetName = sConfigBuffer.substring(0,iDelimLocation);
				// The search starts just after the first '|'. With "A||url" the second '|' is
				// found directly and the file name is empty.
				iDelimLocation = sConfigBuffer.indexOf('|',iDelimLocation+1);
				if (iDelimLocation<1)
				{
					System.out.print( new StringBuffer("ERROR:  Invalid config. file entry [")
						.append(sConfigBuffer).append("]\r").toString() );
					continue;
				}
				sFileName = sConfigBuffer.substring(sDatasetName.length()+1,iDelimLocation);
				// Everything after the second '|' is the URL, including any further '|'
				// characters.
				sWeatherPage = sConfigBuffer.substring(iDelimLocation+1,sConfigBuffer.length());
				sFileName = sFileName.trim();
				sWeatherPage = sWeatherPage.trim();

				// Initialize data capture
				GetWData gw;
				if (m_bUseProxy)
					gw = new GetWDataProxy( sWeatherPage, m_sProxy, m_iPort );
				else
					gw = new GetWDataDirect( sWeatherPage );

				try
				{
					// Call read() to get data from internet
					gw.read();

					// Call updateDataset() to process capture data
					updateDataset( sDatasetName, sFileName, gw );

					// Display processed data
					System.out.print( new StringBuffer(sDatasetName).append("\t\t")
						.append("Temperature: ").append(gw.getTemperatureString())
						.append("\tHumidity: ").append(gw.getHumidityString())
						.append("\tPressure: ").append(gw.getPressureString()).append("\r\n").toString() );
					iNumUpdated++;
				}
				catch ( MalformedURLException e )
				{
					System.out.print( new StringBuffer("ERROR: ").append(e.getMessage())
						.append("\r\nProcessing line [").append(sConfigBuffer).append("]\r\n").toString() );
					continue;
				}
				catch ( IOException e )
				{
					System.out.print( new StringBuffer("ERROR: ").append(e.getMessage())
						.append("\r\nProcessing line [").append(sConfigBuffer).append("]\r\n").toString() );
					continue;
				}

			}

			System.out.print("\r\nComplete.\r\n");
			System.out.print(new StringBuffer(String.valueOf(iNumUpdated)).append(" date-set file(s) updated.\r\n\r\n").toString());

		}
		catch ( IOException e )
		{
			System.out.print( new StringBuffer("ERROR: ").append(e.getMessage()).append("]\r\n").toString() );
			return;
		}

		return;

	}

}
