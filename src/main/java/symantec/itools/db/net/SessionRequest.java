/*
 * Sends session commands (connect, reconnect, public or private login, repository list,
 * disconnect) as one comma-delimited NetString through Requester.execute. Each command method sets
 * _mode and _reqStr before calling execute, which calls back writeRequest and readResults on this
 * same object. readResults uses _mode to decide which reply is expected. Because of this shared
 * state, calls on one instance must not overlap. In mode 1 the IO passed by the caller is used and
 * is never returned to the MPlex.
 */
package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

class SessionRequest extends Requester {
    int _id;
    Vector _v;
    int _mode;
    NetString _reqStr;

    SessionRequest(ClientSession session){
	super(session);
    }

    // in reconnect mode the IO object passed to reconnect() is used
    protected IO getIO() throws NetException, SQLException{
	// Reconnect supplies its own IO in _io, so the MPlex is bypassed here, and releaseIO likewise
	// keeps that IO.
	if (_mode == 1)
	    return _io;
	else
	    return super.getIO();
    }

    protected void releaseIO() {
	if(_mode == 1)
	    return;
	else
	    super.releaseIO();
    }

    int connect() throws NetException {
	_mode = 0;
	_id = 0;

	// With the default delimiter this builds "session,connect,2,0".
	_reqStr = new NetString("session" + _reqDelim
				+ "connect" + _reqDelim
				+ 2 + _reqDelim
				+ 0);
	try {
	    execute();
	    // _id was reset to 0 above and is filled by readResults from the integer in the server's
	    // data reply.
	    return _id;
	}
	catch (SQLException se) {
	    // A SQLException keeps its message; any other failure gets a generic one.
	    throw new NetException(se.getMessage());
	}
	catch (Exception e) {
	    throw new NetException("Unable to connect to server.");
	}
    }

    void reconnect(IO io, int id) throws NetException {
	_mode = 1;
	_io = io;
	_reqStr = new NetString("session" + _reqDelim
				+ "reconnect" + _reqDelim
				+ id);
	try {
	    execute();
	}
	catch (Exception e) {
	    throw new NetException("Error reconnecting IO object.");
	}
    }

    void loginPublic(String gateway, String pdb) throws SQLException {
	_mode = 2;
	_reqStr = new NetString("session" + _reqDelim
				+ "loginpublic" + _reqDelim
				+ gateway + _reqDelim
				+ pdb);
	execute();
    }

    void loginPrivate(String pdb, String user, String pass) throws SQLException {
	_mode = 3;
	_reqStr = new NetString("session" + _reqDelim
				+ "loginprivate" + _reqDelim
				+ pdb  + _reqDelim
				+ user + _reqDelim
				+ pass);
	execute();
    }

    Vector getRepositoryList() throws SQLException {
	_mode = 4;
	// _v is cleared so that a list from an earlier call is never returned.
	_v = null;
	_reqStr = new NetString("session" + _reqDelim
				+ "getRepList");

	execute();
	if (_v == null)
	    throw new SQLException("Error getting repository list.");
	else
	    return _v;
    }

    void disconnect() {
	_mode = 5;
	_reqStr = new NetString("session" + _reqDelim +
				"disconnect");
	// Failures during disconnect are swallowed.
	try {
	    execute();
	}
	catch (Exception e) {
	    return;
	}
    }

    protected void readResults(DataInputStream in)
				    throws SQLException,
				    IOException,ErrorException {

	// Disconnect reads no reply.
	if (_mode == 5)
	    return;

	ServerObject obj = (ServerObject)NetClass.getNextObject(in);
	// Modes 0 to 3 accept a data object, but only connect reads its integer as the session id.
	// Mode 4 expects a list, converted to strings.
	if (((_mode == 0) || (_mode == 1)
	     || (_mode == 2) || (_mode == 3))
	    && obj.getType() == Define.SERVER_DATA) {
	    if (_mode == 0) {
		try {
		    _id = ((NetData)obj).getInt();
		}
		catch (EOFException ioe) {
		    // An early end of the integer becomes a plain IOException, which execute reports
		    // through connectionLost.
		    throw new IOException();
		}
	    }
	}
	else if (_mode == 4 && obj.getType() == Define.SERVER_LIST) {
	    _v = ((ServerList)obj).toStringVector();
	}
	else
	    onObjectError(obj);

    }

    protected void writeRequest(DataOutputStream out) throws IOException {
	_reqStr.write(out);
    }
}
