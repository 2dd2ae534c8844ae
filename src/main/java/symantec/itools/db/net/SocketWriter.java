package symantec.itools.db.net;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes frames onto a socket: marker 0xBB, a short length that counts the payload plus 2, the
 * short stream id, then the payload. One writer serves every stream on its socket, so a frame
 * is written whole before the next one starts.
 */
class SocketWriter {
	OutputStream _os;

	SocketWriter(OutputStream os) {
		_os = os;
	}

	/**
	 * Only the low 16 bits of len + 2 are sent, so len must stay below 65534. For example, len 10
	 * gives length bytes 0x00 and 0x0C.
	 */
	synchronized void write(short id, byte[] b, int off, int len) throws IOException {
		byte[] header = new byte[Define.STREAM_PACKET_SIZE];
		header[0] = Define.STREAM_PACKET;
		header[1] = (byte)((len + 2) >> 8);
		header[2] = (byte)(len + 2);
		header[3] = (byte)(id >> 8);
		header[4] = (byte)id;
		_os.write(header);
		_os.write(b, off, len);
		// Flushed after each frame so the peer sees it without waiting for later writes.
		_os.flush();
	}
}
