package symantec.itools.db.net;

import java.sql.SQLException;
import java.sql.Types;

/** Field holding a SQL REAL, sent as a double and read as a Float object. */
class Real extends NetDouble {

	Real() {
	}

	int getType() {
		return Define.SERVER_REAL;
	}

	public int getSQLType() {
		return Types.REAL;
	}

	public Object getObject() throws SQLException {
		if (isNull()) return null;
		// The double is narrowed to float first, so precision beyond float is lost.
		return new Float(getFloat());
	}
}
