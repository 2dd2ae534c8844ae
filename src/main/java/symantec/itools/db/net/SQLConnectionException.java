package symantec.itools.db.net;

import java.sql.SQLException;

/**
 * The server refused to open a database connection, as for a wrong user or password. A pro
 * Session catches it to ask its Logon object whether to try again.
 */
public class SQLConnectionException extends SQLException {
	/**
	 * Session retries a logon only on this type; any other SQLException from the server ends the
	 * call at once.
	 */
	public SQLConnectionException(String reason, String sqlState, int vendorCode) {
		super(reason, sqlState, vendorCode);
	}
}
