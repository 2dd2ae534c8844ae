package symantec.itools.db.net;

import java.sql.Types;

/** Field holding a variable-length string. */
class VarChar extends Char {

	VarChar() {
	}

	int getType() {
		// The type code sent first on the wire for a VARCHAR field.
		return Define.SERVER_VARCHAR;
	}

	public int getSQLType() {
		return Types.VARCHAR;
	}
}
