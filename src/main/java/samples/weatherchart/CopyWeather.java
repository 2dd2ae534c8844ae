/*
 * Command-line tool that downloads current-conditions data: each line of the configuration file is
 * a URL, and the response for each is saved to a file named currcond.<city> in the working
 * directory. parseArgs fills the static settings first. Each URL is then opened either directly
 * through URLConnection or with a raw HTTP/1.0 GET over a proxy socket, and the shared static
 * streams are closed and cleared after each file. The run stops at the first IOException and
 * reports it instead of the count.
 */
package samples.weatherchart;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

class CopyWeather
{
	private static String m_sConfigFile = null;
	private static boolean m_bUseProxy;
	private static String m_sProxy = null;
	private static int m_iPort;
	private static String m_sTimeZone;
	private static String m_sURL = null;
	/**
	 * Streams of the current download, shared by the open methods, main and close; only the proxy
	 * path sets the output stream.
	 */
	private static BufferedInputStream m_bistr = null;
	private static DataOutputStream m_dostr = null;
		
	private static void close() 
		throws IOException
	{
		if (m_bistr != null)
		{
			m_bistr.close();
		}
	
		if (m_dostr != null)
		{
			m_dostr.close();
		}
		
		// Clearing both means the next URL starts with no stream left from this one, and a direct
		// download, which sets no output stream, has nothing to close there.
		m_bistr = null;
		m_dostr = null;
	}

	private static boolean parseArgs(String[] args)
	{
		try
		{
			m_sConfigFile = args[0];
		}
		catch (IndexOutOfBoundsException e)
		{
			System.out.print("Syntax error: No configuration file specified.\r\n Usage: CopyWeather (config. file) [proxy:port]\r\n");
			return false;
		}

		try
		{
			int iPos = 1;
			
			while (true)
			{
				// The loop ends when args runs out: the IndexOutOfBoundsException caught below
				// returns true. An empty argument, or a lone "/", throws
				// StringIndexOutOfBoundsException at charAt and is skipped by the inner catch.
				String s = args[iPos++];
				
				try
				{
					if (s.charAt(0) == '/')
					{
						// Process switch
						switch(Character.toUpperCase(s.charAt(1)))
						{
							case 'T':
								// /T sets the time zone to the rest of the argument, e.g. "/TPST"
								// gives "PST"; other switch letters are ignored.
								m_sTimeZone = s.substring(2, s.length());
								break;
						}
					}
					else
					{
						// Process proxy:port
						int iSep = s.lastIndexOf(':');
						// lastIndexOf lets the host itself contain colons; e.g. "proxy.local:8080"
						// gives host "proxy.local" and port 8080. No colon, or a leading colon, is
						// rejected, and a non-numeric port fails in the NumberFormatException
						// catch.
						if (iSep < 1)
						{
							System.out.print("Syntax error: Invalid proxy:port expression.\r\n Usage: CopyWeather (config. file) [proxy:port]\r\n");
							return false;
						}
						m_sProxy = s.substring(0, iSep);
						m_iPort = Integer.parseInt(s.substring(iSep + 1, s.length()));
						m_bUseProxy = true;
					}
				}
				catch (StringIndexOutOfBoundsException e) {}
			}
		}
		catch (java.lang.IndexOutOfBoundsException e)
		{
			return true;
		}
		catch (NumberFormatException e)
		{
			System.out.print("Syntax error: Invalid proxy:port expression.\r\n Usage: CopyWeather (config. file) [proxy:port]\r\n");
			return false;
		}
	}

	private static void OpenWDataDirect(String sURL) 
		throws IOException, MalformedURLException
	{
		URLConnection connection = null;

		m_sURL = new String(sURL);
		
		URL url = new URL(m_sURL);
		connection = url.openConnection();
		
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.connect();
		
		m_bistr = new BufferedInputStream(connection.getInputStream());
	}

	private static void OpenWDataProxy(String sURL, String sProxy, int iPort) 
		throws IOException, MalformedURLException
	{
		// GET (multiple) files via proxy
		m_sURL = new String(sURL);
		m_sProxy = new String(sProxy);
		m_iPort = iPort;

		// The full URL goes in the request line, the form a proxy forwards; the response is read
		// raw, so the saved file begins with the status line and headers.
		String sRequest = new String("GET " + m_sURL + " HTTP/1.0\r\n\r\n");
		Socket s = new Socket(m_sProxy, m_iPort);
		
		m_bistr = new BufferedInputStream(s.getInputStream());
		m_dostr = new DataOutputStream(s.getOutputStream());
		m_dostr.writeBytes(sRequest);
	}

	public static void main(String[] args)
	{
		int iOffset = 10000;
	
		if (!parseArgs(args))
		{
			return;
		}
		
		try
		{
			int iCount = 0;
			String sURLInfo;
			FileInputStream fstr = null;
			DataInputStream dstr = null;
			BufferedReader dis = null;
			FileOutputStream fostr = null;

			fstr = new FileInputStream(m_sConfigFile);
			dstr = new DataInputStream(fstr);
			dis = new BufferedReader(new InputStreamReader(dstr));

			byte b[] = new byte[iOffset];
			
			while ((sURLInfo = dis.readLine()) != null)
			{
				if (sURLInfo.lastIndexOf("/") < 0)
				{
					continue;
				}

				// Get output filename
				String sTZ = sURLInfo.substring(0, sURLInfo.lastIndexOf("/"));
				// The city is the last path segment before the file name, e.g.
				// .../data/Seattle/cc.txt gives currcond.Seattle; lines with no slash were skipped
				// above.
				String sCity = sTZ.substring(sTZ.lastIndexOf("/") + 1);
				String sFilename = new StringBuffer(new StringBuffer("currcond.").append(sCity).toString()).toString();

					sURLInfo = sURLInfo.trim();
					sFilename = sFilename.trim();

				if (m_bUseProxy)
				{
					OpenWDataProxy(sURLInfo, m_sProxy, m_iPort);
				}
				else
				{
					OpenWDataDirect(sURLInfo);
				}
				
				// Save contents to file
				fostr = new FileOutputStream(sFilename);
				int iBytesReturned = 0;

				// Each read must return fewer than 10000 bytes; a full buffer throws "Buffer size
				// exceeded", which ends the whole run in the outer catch.
				while ((iBytesReturned = m_bistr.read(b, 0, iOffset)) != -1)
				{
					if (iBytesReturned == iOffset)
					{
						throw new IOException("Buffer size exceeded");
					}
					
					fostr.write(b, 0, iBytesReturned);
				}

				// The output file is closed before close() releases the network streams for the
				// next line.
				fostr.close();
					
				close();
				
				iCount++;
			}
			
			System.out.print("\r\nComplete.\r\n");
            System.out.print(iCount + " date-set file(s) updated.\r\n\r\n");
		}
		catch (IOException e)
		{
			System.out.print("ERROR: " + e.getMessage() + "]\r\n");
		}
	}
}
