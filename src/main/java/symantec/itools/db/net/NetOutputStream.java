package symantec.itools.db.net;

import java.io.IOException;
import java.io.OutputStream;

/** The output of one stream: every write goes out as one frame with the stream's id. */
class NetOutputStream extends OutputStream {
	SocketWriter _writer;
	short _id;

	NetOutputStream(SocketWriter writer, short id) {
		_writer = writer;
		_id = id;
	}

	public void write(int b) throws IOException {
		// Each single byte goes out as a frame of its own.
		write(new byte[] { (byte)b }, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		_writer.write(_id, b, off, len);
	}
}
