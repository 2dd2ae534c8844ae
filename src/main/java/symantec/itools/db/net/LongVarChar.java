package symantec.itools.db.net;

import java.sql.Types;

/** Field holding a long string. */
class LongVarChar extends Char {

	LongVarChar() {
	}

	/**
	 * Reading and writing are inherited from Char; only the type codes differ.
	 */
	int getType() {
		return Define.SERVER_LONGVARCHAR;
	}

	public int getSQLType() {
		return Types.LONGVARCHAR;
	}
}
