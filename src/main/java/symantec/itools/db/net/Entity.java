package symantec.itools.db.net;

/** The columns of a result or relation: a list of Attribute objects. */
public class Entity extends ServerList {

	public Entity() {
	}

	int getType() {
		return Define.SERVER_ENTITY;
	}

	public int getAttributeCount() {
		return _items.size();
	}

	/** Attributes count from 1, as JDBC columns do. */
	public Attribute getAttribute(int column) {
		// Column 1 is element 0; column 0 or a column past the count throws
		// ArrayIndexOutOfBoundsException.
		return (Attribute)_items.elementAt(column - 1);
	}
}
