package symantec.itools.db.net;

import java.sql.SQLException;
import java.sql.Types;

/** Field holding a 32-bit integer, sent as a long like BigInt. */
class NetInteger extends BigInt {

	NetInteger() {
	}

	int getType() {
		return Define.SERVER_INTEGER;
	}

	public int getSQLType() {
		return Types.INTEGER;
	}

	public Object getObject() throws SQLException {
		if (isNull()) return null;
		// Boxes the value as an Integer, using the getInt this class inherits.
		return new Integer(getInt());
	}
}
