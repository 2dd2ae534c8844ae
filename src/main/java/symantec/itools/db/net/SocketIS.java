package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

/**
 * Reads the payload of the frames arriving on a socket, one frame at a time and only when the
 * reader needs more. A frame on the disconnect stream ends the connection like an I/O error.
 */
class SocketIS extends InputStream {
	DataInputStream _in;
	MPlex _mplex;
	byte[] _frame = new byte[0];
	int _pos;

	SocketIS(InputStream in, MPlex mplex) throws SQLException {
		if (mplex._connLost)
			throw new SQLServerConnException();
		_in = new DataInputStream(in);
		_mplex = mplex;
	}

	/** Drops what is left of the frame in hand, such as the end of an earlier reply. */
	public void reset() {
		_pos = _frame.length;
	}

	/**
	 * Loops so that empty frames are skipped. A frame on the disconnect stream is read fully
	 * before the throw, so the stream stays aligned.
	 */
	private void nextFrame() throws IOException {
		while (_pos >= _frame.length) {
			if (_in.readByte() != Define.STREAM_PACKET)
				throw new IOException("Invalid frame marker");
			// The length field counts the 2-byte id, so a field of 12 means 10 payload bytes, and
			// a field of 2 means an empty frame.
			int length = _in.readUnsignedShort() - 2;
			short id = _in.readShort();
			if (length < 0)
				throw new IOException("Invalid frame length");
			_frame = new byte[length];
			_pos = 0;
			_in.readFully(_frame);
			if (id == Define.DISCONNECT_STREAM_ID)
				throw new IOException("IDLE TIMEOUT");
		}
	}

	public int read() throws IOException {
		nextFrame();
		return _frame[_pos++] & 0xff;
	}

	/**
	 * Returns at most the rest of the current frame and never joins frames.
	 * DataInputStream.readFully loops over such short reads.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		nextFrame();
		int n = Math.min(len, _frame.length - _pos);
		System.arraycopy(_frame, _pos, b, off, n);
		_pos += n;
		return n;
	}
}
