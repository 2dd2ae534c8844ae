/*
 * Holds objects in a fixed-size array of slots addressed by index, and keeps a running count of
 * occupied slots. The count goes up when a null slot is filled and down on each removal, and
 * removeAllElements relies on it to know how many slots to clear.
 */
package lotus.sheet;

final class ObjectVector {

    protected Object[] elementData;

    protected int elementCount;

    protected int capacityIncrement;

    ObjectVector(int elementcount, int capacityincrement) {
	this.elementData		= new Object[elementcount];
	this.capacityIncrement	= capacityincrement;
    }

    ObjectVector(int capacity) {
	this(capacity, 0);
    }

    int length() {
	return elementData.length;
    }

    final synchronized Object elementAt(int i) {
	// Indices at or past the array length read as null instead of throwing.
	if( i >= elementData.length ) return null;
	return elementData[i];
    }

    final synchronized void setElementAt(Object newobj, int i) {
	if( i >= elementData.length ) {
	    throw new ArrayIndexOutOfBoundsException(i + " >= " +
						 elementData.length);
	}
	// Replacing a slot that already holds an object leaves the count unchanged.
	if(elementData[i] == null) {
	    elementCount++;
	}
	elementData[i] = newobj;
    }

    final synchronized void removeElementAt(int i) {
	if( i >= elementData.length ) {
	    throw new ArrayIndexOutOfBoundsException(i + " >= " +
						     elementData.length);
	}
	elementData[i] = null;
	elementCount--;
    }

    final synchronized int getElementCount() {
	return elementCount;
    }

    final synchronized void removeAllElements() {
	// Nulls slots from elementCount-1 down to 0 and then resets the count once the index passes 0.
	// For example, with a count of 3, slots 2, 1 and 0 are cleared.
	int i = elementCount - 1;
	int count = 0;
	do {
	    if (i < 0) {
		elementCount = 0;
		return;
	    }
	    if (elementData[i] != null) {
		elementData[i] = null;
	    }
	    i--;
	    count++;
	} while (count <= elementCount);

	if( count > elementCount ) {
	    throw new ArrayIndexOutOfBoundsException(count + " >= " +
						     elementData.length);
	}
    }

}
