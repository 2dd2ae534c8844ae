package lotus.scheduler;

import java.util.Hashtable;
import java.util.IdentityHashMap;

/**
 * Maps archive ids to objects and back; objects are told apart by identity, not by equals.
 */
class CMapIntToObj {
	Hashtable m_Objects = new Hashtable();
	IdentityHashMap m_Keys = new IdentityHashMap();

	/**
	 * Both maps are written together so that get and getKey stay inverse. A null obj throws,
	 * because Hashtable rejects null values. Putting an existing key again replaces its object but
	 * leaves the old object's reverse entry in place.
	 */
	void put(int nKey, Object obj) {
		m_Objects.put(new Integer(nKey), obj);
		m_Keys.put(obj, new Integer(nKey));
	}

	Object get(int nKey) {
		return m_Objects.get(new Integer(nKey));
	}

	// the id the object was put under, or -1
	int getKey(Object obj) {
		Integer key = (Integer) m_Keys.get(obj);
		return (key == null) ? -1 : key.intValue();
	}
}
