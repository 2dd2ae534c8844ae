package symantec.itools.db.net;

/** One row: a list of field objects, one per column. */
public class NetRecord extends ServerList {

	NetRecord() {
	}

	int getType() {
		return Define.SERVER_RECORD;
	}

	public int getFieldCount() {
		return _items.size();
	}

	/** Fields count from 1, as JDBC columns do. */
	public Field getField(int column) {
		// Column 1 is element 0; column 0 or a column past the count throws
		// ArrayIndexOutOfBoundsException.
		return (Field)_items.elementAt(column - 1);
	}
}
