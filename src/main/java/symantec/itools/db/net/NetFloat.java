package symantec.itools.db.net;

import java.sql.Types;

/** Field holding a SQL FLOAT, which is a double. */
class NetFloat extends NetDouble {

	NetFloat() {
	}

	/**
	 * Reads and writes as NetDouble; only the type codes differ.
	 */
	int getType() {
		return Define.SERVER_FLOAT;
	}

	public int getSQLType() {
		return Types.FLOAT;
	}
}
