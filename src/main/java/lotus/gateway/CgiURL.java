package lotus.gateway;

import java.applet.Applet;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

/**
 * Wraps one POST-style exchange with a server: construct, initialize, initOutput, write through
 * getOutputStream, closeOutput, then getContent.
 */
class CgiURL {
    
    // stores the whole URL name string
    private String urlName;

    // URL instance
    private URL url;

    // URLConnection instance
    private URLConnection connection;

    // if encoding will be done
    private boolean bEncodeData;

    // handle to the output channel
    private OutputStreamWriter outStream;

    // no need for infobus support
    private Applet owner;

    // content type of the payload from the HTML server
    private String contentType = "";

    // handle to the URLConnection stream (payload)
    private Object contentObject;

    // encoding type for the stream
    private String contentEncoding;


    /************************************************************************
     * Constructor: CgiURL
     * This, the sole constructor for CgiURL, takes the four arguments
     * necessary for our CgiURLs.
     * @param applet	   The Applet owning the CgiURL.
     * @param urlString	   The String representing the CgiURL.
     * @param bEncodeData  boolean parameter indicating data encoding
     * @param encoding	   encoding scheme for the CgiURL
     ***************************************************************************/

    public CgiURL(Applet applet, String urlString, boolean bEncodeData,
		  String encoding) {
	// Only stores the arguments; no connection is opened until initialize is called.
	urlName = urlString;
	owner = applet;
	this.bEncodeData = bEncodeData;
	this.contentEncoding = encoding;
    }

    /**
     * 	Initialize the CgiURL
     * 
     * 		@return	true if initialize was successful
     */

    public boolean initialize() {
	String tType;

	try {
	    // A malformed URL throws MalformedURLException, an IOException, so initialize returns
	    // false rather than throwing.
	    url = new URL(urlName);

	    // open a connection
	    connection = url.openConnection();

	    // configure
	    connection.setDoOutput(true);
	    // Output must be enabled before getOutputStream is called in initOutput, and caching off
	    // so every submit reaches the server.
	    connection.setDoInput(true);
	    connection.setUseCaches(false);

	    
	    // With encoding on, the body is sent as a form post; otherwise as plain text.
	    if(bEncodeData) {
	      tType = "application/x-www-form-urlencoded";
	    }
	    else {
	      tType = "text/plain";
	    }

	    connection.setRequestProperty("Content-type", tType);

	    // A null or empty encoding sends no Content-encoding header, and initOutput then uses the
	    // platform default charset.
	    if (null != this.contentEncoding && !"".equals(this.contentEncoding)) {
	       connection.setRequestProperty("Content-encoding",
	  			             this.contentEncoding);
	    }
	} catch(IOException e) {
	    System.err.println("Gateway.CgiURL.initialize: IOException; " + e);
	    return false;
	}
	return true;
    }

    /**
     * 	Open the output stream
     */

    public void initOutput() throws SecurityException, IOException {
	// Requires a successful initialize; connection is null otherwise. An unknown encoding name
	// throws UnsupportedEncodingException here.
	if (null != this.contentEncoding && !"".equals(this.contentEncoding)) {
	   this.outStream = new OutputStreamWriter(connection.
						   getOutputStream(),
					   	   this.contentEncoding); 
	}
	else {
           this.outStream = new OutputStreamWriter(connection.getOutputStream()); 
	}
    }

    /**
     * 	Close the output stream.
     */
	
    public void closeOutput() throws IOException
    {
	// Safe to call when initOutput was never called or failed; nothing happens then.
	if (null != this.outStream)
	    outStream.close();
    }

    /**
     * 	Sends and Recieves data from the HTML server. This is the workhorse
     *	of the CgiURL class.
     *
     *	@return		the content object of the connection to the HTML server
     */
	
    public Object getContent() throws UnknownServiceException, IOException
    {
	// Must follow closeOutput: reading the response is what sends the request body and completes
	// the exchange.
	contentType = connection.getContentType();
	contentObject = connection.getContent();

	return contentObject;
    }

    /**
     *	Returns the content type of the payload, or null if no content was received.
     */

    public String getContentType() {
	// Before getContent, or when it returned null, the type is reported as null.
	if(contentObject == null) {
	  return null;
	}
	else {
	  return contentType;
	}
    }

    /**
     *	Returns length of the payload from the HTML server.
     */

    public String getContentLength() {
	// Returns the raw header text, or null if the server sent no such header.
	return connection.getHeaderField("Content-length");
    }

    /**
     *	Returns encoding of the payload.
     */
    public String getContentEncoding()
    {
	return connection.getHeaderField("Content-encoding");
    }

    /**
     *	Returns the stream to the server.
     */
    public OutputStreamWriter getOutputStream()
    {
	return this.outStream;
    }
}
