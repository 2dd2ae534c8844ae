package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

/**
 * An object that lives on the server, named by its class name and id. A call sends the comma
 * text "object,<class>,<id>,invoke,<method>" (or "construct,<constructor>") followed by the
 * argument objects; the reply is the returned objects up to the EOT. An error object in the
 * reply is thrown as SQLException once the whole reply is read.
 */
public class RemoteObject extends Requester {
	String _className;
	int _id;
	boolean _disabled;
	String _verb;
	int _number;
	Vector _params;
	Vector _results;

	public RemoteObject(String className, int id, ClientSession session) {
		super(session);
		_className = className;
		_id = id;
	}

	public void setObject(String className, int id) {
		_className = className;
		_id = id;
	}

	/** After this no call reaches the server; each one fails as on a lost connection. */
	public void disable() {
		_disabled = true;
	}

	/** Creates the server object and returns its id. */
	public int invokeConstructor(int constructor, Vector params) throws SQLException {
		Vector v = call("construct", constructor, params);
		try {
			// The id is the first returned object. An empty reply throws
			// ArrayIndexOutOfBoundsException, and a reply that is not NetData throws
			// ClassCastException.
			return ((NetData)v.elementAt(0)).getInt();
		} catch (EOFException e) {
			throw new SQLException(e.getMessage());
		}
	}

	public Vector invokeMethod(int method) throws SQLException {
		return invokeMethod(method, new Vector());
	}

	public Vector invokeMethod(int method, Vector params) throws SQLException {
		return call("invoke", method, params);
	}

	/**
	 * Synchronized because the arguments and results pass through fields that execute uses. Two
	 * threads would overwrite each other's.
	 */
	private synchronized Vector call(String verb, int number, Vector params)
		throws SQLException {
		if (_disabled)
			throw new SQLServerConnException();
		_verb = verb;
		_number = number;
		_params = params;
		// A new Vector for each call, so a list already returned is not changed by later calls.
		_results = new Vector();
		execute();
		return _results;
	}

	protected void writeRequest(DataOutputStream out) throws IOException {
		// For example, class C, id 3, method 7 gives "object,C,3,invoke,7".
		new NetString("object" + _reqDelim + _className + _reqDelim + _id
			+ _reqDelim + _verb + _reqDelim + _number).write(out);
		for (int i = 0; i < _params.size(); i++)
			((ServerObject)_params.elementAt(i)).write(out);
	}

	protected void readResults(DataInputStream in)
		throws IOException, ErrorException, SQLException {
		ServerObject error = null;
		for (;;) {
			ServerObject obj = (ServerObject)NetClass.getNextObject(in);
			// A null object is skipped; only the EOT ends the reply.
			if (obj == null)
				continue;
			if (obj.getType() == Define.SERVER_EOT)
				break;
			// Only the last error object is kept; earlier ones are dropped.
			if (obj.getType() == Define.SERVER_ERROR
				|| obj.getType() == Define.SERVER_EXCEPTIONLIST)
				error = obj;
			else
				_results.addElement(obj);
		}
		// Thrown only after the EOT is read, so the whole reply has been consumed.
		if (error != null)
			onObjectError(error);
	}
}
