/*
 * Marks the end of a transmission and can carry a short trailer string. write emits the class tag,
 * a short length and the trailer, while read expects NetClass to have consumed the tag already and
 * reads only the length and the bytes.
 */
package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

class EOT extends ServerObject {
	int _length;
	String _trailer;

	EOT(String trailer) {
		_trailer = trailer;
		// The trailer is cut to at most 4 characters, so "ABCDEF" sends only "ABCD".
		_length =
			(_trailer.length() > 4)
				? 4
				: ((short) _trailer.length());
	}
	EOT() {
		_trailer = new String("");
		_length = 0;
	}
	int getType() {
		return Define.SERVER_EOT;
	}

	void read(DataInputStream r)
		throws SQLException, IOException, ErrorException {
		_length = r.readShort();

		if (_length > 0) {
			byte[] data = new byte[_length];
			r.readFully(data, 0, _length);
			_trailer = new String(data, 0);
		}
	}

	void write(DataOutputStream w) throws IOException {
		w.writeByte(getType());
		w.writeShort(_length);

		if (_length > 0) {
			w.writeChars(_trailer.substring(0, _length));
		}
	}
}
