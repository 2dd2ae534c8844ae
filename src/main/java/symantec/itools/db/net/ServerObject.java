package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Base of every object that travels between client and server. On the wire an object is its
 * one-byte type code (see Define) followed by its body, which read and write handle.
 */
public abstract class ServerObject {

	/**
	 * The code written first on the wire. It must match the Define code for the subclass.
	 */
	abstract int getType();

	abstract void read(DataInputStream in)
		throws SQLException, IOException, ErrorException;

	abstract void write(DataOutputStream out) throws IOException;

	/**
	 * Throws NetError and ExceptionList objects as SQLExceptions; any other object is reported as
	 * a stream error.
	 */
	void onObjectError(ServerObject obj) throws SQLException {
		// Every path throws, so a caller may treat this call as the end of its branch.
		if (obj.getType() == Define.SERVER_ERROR)
			throw ((NetError)obj).toSQLException();
		else if (obj.getType() == Define.SERVER_EXCEPTIONLIST)
			throw ((ExceptionList)obj).getSQLException();
		else
			throw new SQLException("Object stream error.");
	}
}
