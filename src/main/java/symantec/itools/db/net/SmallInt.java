package symantec.itools.db.net;

import java.sql.Types;

/** Field holding a 16-bit integer; read as an Integer object. */
class SmallInt extends NetInteger {

	SmallInt() {
	}

	/**
	 * The type code sent first on the wire for a SMALLINT field.
	 */
	int getType() {
		return Define.SERVER_SMALLINT;
	}

	public int getSQLType() {
		return Types.SMALLINT;
	}
}
