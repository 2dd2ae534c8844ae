/*
 * Carries an optional string with a byte-count prefix, so null and empty stay distinct. Null
 * writes -1, "" writes 0, and "é" writes 2, because the count is of UTF-8 bytes, not characters.
 */
package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A string: an int byte count and its UTF-8 bytes. A count of -1 stands for a null string.
 */
public class NetString extends ServerObject {
	String _str;

	public NetString() {
	}

	public NetString(String str) {
		_str = str;
	}

	public String getString() {
		return _str;
	}

	int getType() {
		return Define.SERVER_STRING;
	}

	/**
	 * Begins at the length, so the caller must already have consumed the type code that write
	 * emits first; any negative count reads as null.
	 */
	void read(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			_str = null;
		} else {
			byte[] data = new byte[length];
			in.readFully(data);
			_str = new String(data, StandardCharsets.UTF_8);
		}
	}

	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		if (_str == null) {
			out.writeInt(-1);
		} else {
			byte[] data = _str.getBytes(StandardCharsets.UTF_8);
			out.writeInt(data.length);
			out.write(data);
		}
	}
}
