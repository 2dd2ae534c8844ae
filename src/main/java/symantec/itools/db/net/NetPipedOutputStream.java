package symantec.itools.db.net;

import java.io.IOException;
import java.io.PipedOutputStream;

/** The end of a stream's pipe that the socket reader writes into. */
class NetPipedOutputStream extends PipedOutputStream {

	NetPipedOutputStream(NetPipedInputStream in) throws IOException {
		// Connects to the given input now. A pipe that is already connected throws IOException.
		super(in);
	}
}
