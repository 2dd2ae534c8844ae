/*
 * Keeps a character column value as a String decoded from the UTF-8 bytes of the NetData the
 * server sends. A set null flag leaves the string null, and getString returns it unchanged.
 * Writing sends an empty string for null.
 */
package symantec.itools.db.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field holding a fixed-length string, sent as NetData of UTF-8 bytes.
 */
class Char extends Field {
	String _sVal;

	Char() {
	}

	int getType() {
		return Define.SERVER_CHAR;
	}

	void readData(ServerObject data) throws SQLException, IOException, ErrorException {
		_sVal = _null ? null : ((NetData)data).getString();
	}

	void writeData(DataOutputStream dos) throws IOException {
		(new NetData(_sVal == null ? "" : _sVal)).write(dos);
	}

	public String getString() throws SQLException {
		return _sVal;
	}

	public int getSQLType() {
		return Types.CHAR;
	}

	public Object getObject() throws SQLException {
		return _sVal;
	}
}
