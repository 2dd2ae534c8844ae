package symantec.itools.db.net;

import java.sql.SQLException;

/** The connection to the server is lost. */
public class SQLServerConnException extends SQLException {
	/**
	 * Takes no arguments, so every lost connection carries the same message and SQLState 08S01.
	 */
	public SQLServerConnException() {
		super("Connection to server lost.", "08S01");
	}
}
