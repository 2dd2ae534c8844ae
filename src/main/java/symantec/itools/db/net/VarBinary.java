/*
 * Ties the variable-length byte field to its wire type code and to JDBC's VARBINARY type.
 */
package symantec.itools.db.net;

import java.sql.Types;

/** Field holding variable-length bytes. */
class VarBinary extends Binary {

	VarBinary() {
	}

	int getType() {
		return Define.SERVER_VARBINARY;
	}

	public int getSQLType() {
		return Types.VARBINARY;
	}
}
