/*
 * Fetches a weather page through an HTTP proxy by writing an HTTP/1.0 GET on a raw socket. It
 * passes the reply to parseStream, and turns a failed parse into an IOException once the streams
 * are closed.
 */
package samples.weatherchart;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;

public class GetWDataProxy
extends GetWData
{
	private String m_sURL = null;		// WeatherPage URL
	private String m_sProxy = null;		// Proxy host name
	private int m_iPort = 0;			// Proxy port


// (constructor)
	public GetWDataProxy( String url, String proxy, int port )
	{
		m_sURL = new String(url);
		m_sProxy = new String(proxy);
		m_iPort = port;
	}


// read( )
	public void read( )
	throws IOException, MalformedURLException
	{
		// Send the HTTP request
		String sRequest = new String( new StringBuffer("GET ")
			.append(m_sURL).append(" HTTP/1.0\r\n\r\n").toString() );

		Socket            s;

		s = new Socket(m_sProxy, m_iPort);
		BufferedInputStream   biFromHost = new BufferedInputStream(s.getInputStream());
		DataOutputStream      dosToHost  = new DataOutputStream(s.getOutputStream());
		// The request line carries the full page URL rather than a path, so the proxy knows which
		// host to forward it to.
		dosToHost.writeBytes(sRequest);

		// Parse the stream returned from the server
		boolean bParsed = parseStream(biFromHost,true);

		// Close proxy connection
		biFromHost.close();
		dosToHost.close();

		// This is checked only after both streams are closed, so a parse failure still releases
		// the connection.
		if ( bParsed==false )
			throw new IOException("Data-format error in read().");

    }

}
