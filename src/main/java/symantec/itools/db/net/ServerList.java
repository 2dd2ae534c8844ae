package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

/** A list of server objects: a short count followed by the objects. */
class ServerList extends ServerObject {
	Vector _items = new Vector();

	ServerList() {
	}

	int getType() {
		return Define.SERVER_LIST;
	}

	/** The list's strings; any item that is no string is a stream error. */
	Vector toStringVector() throws SQLException {
		Vector v = new Vector();
		for (int i = 0; i < _items.size(); i++) {
			ServerObject obj = (ServerObject)_items.elementAt(i);
			if (obj.getType() != Define.SERVER_STRING)
				onObjectError(obj);
			v.addElement(((NetString)obj).getString());
		}
		return v;
	}

	/**
	 * Replaces any earlier items. A count of zero or less reads no objects, and each item is read
	 * along with its own type byte.
	 */
	void read(DataInputStream in)
		throws SQLException, IOException, ErrorException {
		_items = new Vector();
		for (int n = in.readShort(); n > 0; n--)
			_items.addElement(NetClass.getNextObject(in));
	}

	/**
	 * Starts with this list's type byte, which read does not consume.
	 */
	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		out.writeShort(_items.size());
		for (int i = 0; i < _items.size(); i++)
			((ServerObject)_items.elementAt(i)).write(out);
	}
}
