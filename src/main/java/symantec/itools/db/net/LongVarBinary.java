/*
 * Same byte handling as Binary, sent under its own server type code and reported as LONGVARBINARY.
 */
package symantec.itools.db.net;

import java.sql.Types;

/** Field holding long bytes. */
class LongVarBinary extends Binary {

	LongVarBinary() {
	}

	int getType() {
		return Define.SERVER_LONGVARBINARY;
	}

	public int getSQLType() {
		return Types.LONGVARBINARY;
	}
}
