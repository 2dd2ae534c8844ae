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
	if( i >= elementData.length ) return null;
	return elementData[i];
    }

    final synchronized void setElementAt(Object newobj, int i) {
	if( i >= elementData.length ) {
	    throw new ArrayIndexOutOfBoundsException(i + " >= " +
						 elementData.length);
	}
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
	for (int i = 0; i < elementData.length; i++) {
	    elementData[i] = null;
	}
	elementCount = 0;
    }

}
