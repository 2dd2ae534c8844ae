package symantec.itools.db.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of reading thread for MPlex
 * <P>
 * It waits for incoming data and
 * reads the MPlex headers from the data stream in order to
 * determine which calling thread should receive the data.
 * It then writes the data to the appropriate stream.
 */
	

class SocketReader extends Thread {

    MPlex _mplex;
    InputStream _istrm;
    String _problem;
    byte _header[];
    int _msgnum;

    SocketReader(MPlex sock, InputStream in) {
        _mplex = sock;
	_istrm = in;
	_header = new byte[5];
    }

    public void run() {
	byte b[];
	while (true) {
	    b = null;
	    try {
	    	int bytesRead = 0;
            	int totalRead = 0;
		int count = 0;

	    	while (totalRead < _header.length) {
		    bytesRead = _istrm.read(_header, bytesRead, _header.length - totalRead);
		    if (bytesRead < 0)
			throw new IOException("EOF");
		    totalRead = totalRead + bytesRead;
		    bytesRead = totalRead;
		    count++;
	    	}            

	    	if (_header[0] == (byte)187) {       // marker for subprotocol
		    int delta = _header[2];
		    // Java bytes are signed, so adding 256 gives the unsigned value. For example,
		    // (byte)200 reads as -56.
		    if (delta < 0) delta += 256;
                    // substract 2 here because length contains 1
                    // byte for marker and 1 byte for messageno.
		    int total = (_header[1]<<8) + delta - 2;
		    // For example, header bytes 0x01 and 0xC8 give 256 + 200 - 2 = 454 payload bytes.
		    if (total < 0)
			throw new IOException("Invalid frame length");
		    delta = _header[4];
		    if (delta < 0) delta += 256;
		    short msgno = (short)((_header[3]<<8) + delta);
                    bytesRead = 0;
                    totalRead = 0;
		    b = new byte[total];
		    // read may return fewer bytes than asked, so this loops until the whole payload is in.
		    while (totalRead < total) {
			bytesRead = _istrm.read(b, bytesRead, total-totalRead);
			if (bytesRead < 0)
			    throw new IOException("EOF");
			totalRead = totalRead + bytesRead;
			bytesRead = totalRead;
		    }
		    // Message number 32766 stops the reader as an idle timeout, handled like any other
		    // connection loss.
		    if (msgno == 32766) 
                        throw new IOException("IDLE TIMEOUT");
		    else {
            	        OutputStream os = _mplex.getStream(msgno);
			// A frame whose message number has no registered stream is dropped.
			if (os != null) {
			    os.write(b, 0, total);
			}
		    }
	    	}      
	    }
	    catch (IOException ioe) {
		// Any read error or EOF reports the loss to the MPlex and ends this thread.
		_mplex.connectionLost(this);
		return;
	    }
	}
    }
}
