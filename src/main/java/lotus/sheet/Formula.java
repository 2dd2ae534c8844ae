package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

final class Formula {
    // Constructor.
    Formula(short[] opcodes, int countOpcodes,
	    Vector operandVector, int countOperands) {

	// Allocate and copy the opcodes.
	m_Opcodes = new short[countOpcodes];
	// The compiler's buffer is larger than the formula, so only the first countOpcodes entries are
	// copied.
	System.arraycopy(opcodes, 0, m_Opcodes, 0, countOpcodes);
	m_CountOpcodes = countOpcodes;

	// Copy the operands out of the vector into an array.
	m_CountOperands = countOperands;
	if (countOperands == 0)
	    m_Operands = null;
	else {
	    m_Operands = new Object[countOperands];
	    for (int i=0; i<countOperands; i++)
		m_Operands[i] = operandVector.elementAt(i);
	}

    }

    /**
     * This constructor shares both arrays with the caller instead of copying them, and needs
     * operands to be non-null because its length is read.
     */
    Formula(short[] opcodes, Object[] operands) {
	m_Opcodes = opcodes;
	m_CountOpcodes = opcodes.length;
	m_Operands = operands;
	m_CountOperands = operands.length;
    }

    final short[] getOpcodes(){
    	return m_Opcodes;
    }

    final int countOpcodes() {
    	return m_CountOpcodes;
    }

    final Object[] getOperands() {
    	return m_Operands;
    }

    final int countOperands() {
    	return m_CountOperands;
    }

    final short shortAt(int index) {
    	return m_Opcodes[index];
    }

    final Object objectAt(int index) {
    	return m_Operands[index];
    }

    final void setShortAt(int index, short value) {
    	m_Opcodes[index] = value;
    }

    final void setObjectAt(int index, Object value) {
    	m_Operands[index] = value;
    }

    // Persist the formula to the indicated stream.
    final void formulaSave(DataOutputStream ds)
	throws IOException {

	// Write the opcodes first.
	ds.writeInt(m_CountOpcodes);
	// The layout is an int count then the shorts; the stream constructor expects the caller to
	// have already read that leading count.
	for (int i=0; i<m_CountOpcodes; i++)
	    ds.writeShort(m_Opcodes[i]);

	// Then write the operands.
	ds.writeInt(m_CountOperands);
	for (int i=0; i<m_CountOperands; i++)
	    operandSave(m_Operands[i], ds);
    }

    // Constructor to read the formula from the indicated stream.
    Formula(DataInputStream ds, int countopcode)
	throws IOException {

	// Read the opcodes first.
	if (countopcode < 0)
	    throw new IOException("Invalid opcode count: " + countopcode);
	m_CountOpcodes = countopcode;
	// Opcodes are read in chunks that grow only as data actually arrives, so a corrupt or hostile
	// count cannot force a huge allocation before the stream runs out. For a count of 2000 the
	// buffer grows 512, 1024, 2000.
	m_Opcodes = new short[Math.min(m_CountOpcodes, READ_CHUNK)];
	for (int i=0; i<m_CountOpcodes; ++i) {
	    if (i == m_Opcodes.length) {
		// Doubling is done in long and capped at the declared count, so the final array is exactly
		// m_CountOpcodes long and the doubling cannot overflow int.
		short[] larger = new short[(int) Math.min((long) m_CountOpcodes,
							  2L * m_Opcodes.length)];
		System.arraycopy(m_Opcodes, 0, larger, 0, i);
		m_Opcodes = larger;
	    }
	    m_Opcodes[i] = ds.readShort();
	}

	// Read the operands next.
	m_CountOperands = ds.readInt();
	if (m_CountOperands < 0)
	    throw new IOException("Invalid operand count: " + m_CountOperands);
	// A zero operand count leaves m_Operands null rather than an empty array, matching the list
	// constructor; callers must check countOperands() before indexing.
	if (m_CountOperands != 0) {
	    Vector operands = new Vector();
	    for (int i=0; i<m_CountOperands; ++i) {
	        // Read the short representing the operand type.
	        short otype = ds.readShort();
	        // The operand type code precedes each operand, as written by operandSave. An
	        // unrecognised code yields a null operand while still counting toward m_CountOperands.
	        operands.addElement(operandRead(ds, otype));
	    }
	    m_Operands = new Object[m_CountOperands];
	    operands.copyInto(m_Operands);
	}
	else
	    m_Operands = null;
    }

    final private static int READ_CHUNK = 512;

    final private static short OTYPE_DOUBLE = 1;
    final private static short OTYPE_RANGE  = 2;
    final private static short OTYPE_STRING = 3;

    // This method persists an operand. It will derive an internal
    // short representation of the type of the operand so that it may be
    // reconstituted later (see operandRead()).
    final static void operandSave(Object operand, DataOutputStream ds)
	throws IOException {

	// What type of operand is it?
	if (operand instanceof Double) {
	    ds.writeShort(OTYPE_DOUBLE);
	    ds.writeDouble(((Double)operand).doubleValue());
	}
	else if (operand instanceof String) {
	    ds.writeShort(OTYPE_STRING);
	    ds.writeUTF((String)operand);
	}
	else if (operand instanceof Range) {
	    ds.writeShort(OTYPE_RANGE);
	    ((Range) operand).persist(ds);
	}
    }

    // This method reads the operand from the indicated stream. It will use
    // the type information passed in to reconstitute the operand.
    final static Object operandRead(DataInputStream ds, int otype)
	throws IOException {
	Object operand = null;
	// The codes match the ones written by operandSave; any other code returns null and consumes no
	// bytes.
	switch (otype) {
	case OTYPE_DOUBLE:
		operand = new Double(ds.readDouble());
	    	break;
	case OTYPE_RANGE:
		Range range = new Range();
		range.read(ds);
		operand = range;
	    	break;
	case OTYPE_STRING:
		operand = ds.readUTF();
	    	break;
	}
	return operand;
    }

	private short []m_Opcodes;
    	private int m_CountOpcodes;
	private Object[] m_Operands;
    	private int m_CountOperands;
}
