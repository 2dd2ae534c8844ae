package symantec.itools.db.net;

import java.sql.Types;

/** Field holding an 8-bit integer; read as an Integer object. */
class TinyInt extends NetInteger {

	TinyInt() {
	}

	int getType() {
		// The type code sent first on the wire for a TINYINT field.
		return Define.SERVER_TINYINT;
	}

	public int getSQLType() {
		return Types.TINYINT;
	}
}
