/*
 * Stores a binary column value as the byte array of the NetData the server sends; when the null
 * flag is set the array stays null, and writing a null value sends an empty NetData.
 */
package symantec.itools.db.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field holding fixed-length bytes. As a string it reads as two hex digits a byte.
 */
class Binary extends Field {
	byte[] _bVal;

	Binary() {
	}

	int getType() {
		return Define.SERVER_BINARY;
	}

	void readData(ServerObject data) throws SQLException, IOException, ErrorException {
		_bVal = _null ? null : ((NetData)data).getBytes();
	}

	void writeData(DataOutputStream dos) throws IOException {
		(new NetData(_bVal == null ? new byte[0] : _bVal)).write(dos);
	}

	public String getString() throws SQLException {
		if (isNull()) return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < _bVal.length; i++)
			buf.append(Integer.toHexString((_bVal[i] & 0xff) | 0x100).substring(1));
		return buf.toString();
	}

	public byte[] getBytes() throws SQLException {
		return _bVal;
	}

	public int getSQLType() {
		return Types.BINARY;
	}

	public Object getObject() throws SQLException {
		return _bVal;
	}
}
