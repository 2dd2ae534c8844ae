/*
 * Fetches weather data straight from a URL, with no proxy, and fills the inherited readings by
 * parsing the response body.
 */
package samples.weatherchart;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GetWDataDirect
	extends GetWData
{
	private String m_sURL;

	public GetWDataDirect(String sURL)
	{
		m_sURL = new String(sURL);
	}
	
	/**
	 * Parse failure raises an IOException.
	 */
	public void read()
		throws IOException, MalformedURLException
	{
		URL url = null;
		URLConnection connection = null;
		
		url = new URL(m_sURL);
		connection = url.openConnection();
		
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.connect();
		
		BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
		// URLConnection hands over only the body, so parseStream is told not to skip headers; on
		// failure the stream is closed before the IOException is thrown.
		if (!parseStream(bis, false))
		{
			System.out.print("Data-format error in read().\r\n");
			bis.close();
			throw new IOException("Data-format error in read().");
		}
		bis.close();
	}
}
