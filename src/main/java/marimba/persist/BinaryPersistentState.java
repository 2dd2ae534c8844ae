/*
 * Writes a graph of PersistentObjects in the tagged binary form above and reads it back. save
 * numbers each new node through the inherited hash and index, and writes a tag-1 reference when it
 * meets a node again. loadPersistentObject appends each new node to loaded before reading its
 * attributes, so references resolve to the same numbers, including references back to an enclosing
 * object. Nothing here resets these tables, so numbers continue across calls on one instance.
 * loadObject passes the loaded tree to thawObject.
 */
package marimba.persist;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import marimba.io.FastInputStream;
import marimba.io.FastOutputStream;
import marimba.io.SyntaxError;

//
// BinaryPersistentState
//
// Binary implementation of PersistentState, the same model as the text
// grammar of TextPersistentState. Integers are big-endian.
//
//   obj     = 0                          (null)
//           | 1 INT                      (reference to an earlier object)
//           | 2 INT att*                 (INT attributes)
//   att     = str BYTE value             (name, type)
//   value   = LONG                       (type 1)
//           | str                        (type 2)
//           | obj                        (type 3)
//           | INT BYTE*                  (type 4)
//           | INT obj*                   (type 5, a matrix)
//   str     = INT BYTE*                  (UTF-8)
//
// Objects are numbered from 0 in the order they are first written.
//
public class BinaryPersistentState extends PersistentState
{
    // Objects loaded so far, indexed by their reference number.
    Vector loaded = new Vector();

    //
    // Output
    //
    public void save(FastOutputStream out, PersistentObject node)
    {
	if (node == null) {
	    out.write(0);
	    return;
	}
	Integer ref = (Integer)hash.get(node);
	if (ref != null) {
	    out.write(1);
	    out.writeInt(ref.intValue());
	    return;
	}
	// The number is recorded before the attributes are written, so a cycle back to this node
	// writes a reference instead of recursing without end.
	hash.put(node, new Integer(index++));
	out.write(2);
	out.writeInt(node.natts);
	for (int i = 0; i < node.natts; i++) {
	    PersistentAttribute att = node.atts[i];
	    saveString(out, att.name);
	    out.write(att.type);
	    switch (att.type) {
	      case 1:
		// The long goes out as two big-endian ints, high word first; for example 0x100000002 is
		// written as 1 and then 2.
		long l = ((Long)att.value).longValue();
		out.writeInt((int)(l >> 32));
		out.writeInt((int)l);
		break;
	      case 2:
		saveString(out, (String)att.value);
		break;
	      case 3:
		save(out, (PersistentObject)att.value);
		break;
	      case 4:
		byte[] b = (byte[])att.value;
		out.writeInt(b.length);
		out.write(b, 0, b.length);
		break;
	      case 5:
		PersistentObject[] m = (PersistentObject[])att.value;
		out.writeInt(m.length);
		for (int j = 0; j < m.length; j++)
		    save(out, m[j]);
		break;
	    }
	}
    }

    void saveString(FastOutputStream out, String str)
    {
	// The length prefix counts UTF-8 bytes, not characters; "é" gives a length of 2.
	byte[] b = str.getBytes(StandardCharsets.UTF_8);
	out.writeInt(b.length);
	out.write(b, 0, b.length);
    }

    //
    // Input
    //
    public Object loadObject(FastInputStream in)
	throws SyntaxError, IOException
    {
	return thawObject(loadPersistentObject(in));
    }

    public PersistentObject loadPersistentObject(FastInputStream in)
	throws SyntaxError, IOException
    {
	int tag = readByte(in);
	if (tag == 0)
	    return null;
	if (tag == 1) {
	    int ref = readInt(in);
	    // Only numbers of objects already loaded in this stream are valid, so a reference can
	    // point back but never forward.
	    if (ref < 0 || ref >= loaded.size())
		throw new SyntaxError("invalid reference: " + ref);
	    return (PersistentObject)loaded.elementAt(ref);
	}
	if (tag != 2)
	    throw new SyntaxError("object expected: " + tag);
	int natts = readInt(in);
	if (natts < 0)
	    throw new SyntaxError("invalid attribute count: " + natts);
	// 10 is only the starting capacity; add doubles the array when natts from the stream exceeds
	// it.
	PersistentObject result = new PersistentObject(10);
	// Added before its attributes are read, so this node takes the number the writer gave it and
	// nested objects get the numbers that follow.
	loaded.addElement(result);
	for (int i = 0; i < natts; i++) {
	    String name = loadString(in);
	    int type = readByte(in);
	    Object value;
	    switch (type) {
	      case 1:
		// Operands are evaluated left to right, so the high word is read first; the mask stops a
		// negative low word from filling the high bits, so high 0 and low 0xFFFFFFFF give
		// 4294967295, not -1.
		value = new Long(((long)readInt(in) << 32) | (readInt(in) & 0xffffffffL));
		break;
	      case 2:
		value = loadString(in);
		break;
	      case 3:
		value = loadPersistentObject(in);
		break;
	      case 4:
		value = readBytes(in, readInt(in));
		break;
	      case 5:
		int count = readInt(in);
		if (count < 0)
		    throw new SyntaxError("invalid matrix size: " + count);
		PersistentObject[] m = new PersistentObject[count];
		for (int j = 0; j < count; j++)
		    m[j] = loadPersistentObject(in);
		value = m;
		break;
	      default:
		throw new SyntaxError("invalid attribute type: " + type);
	    }
	    result.add(new PersistentAttribute(name, type, value));
	}
	return result;
    }

    String loadString(FastInputStream in)
	throws SyntaxError, IOException
    {
	return new String(readBytes(in, readInt(in)), StandardCharsets.UTF_8);
    }

    int readByte(FastInputStream in)
	throws SyntaxError, IOException
    {
	int c = in.read();
	if (c < 0)
	    throw new SyntaxError("unexpected end of input");
	return c;
    }

    int readInt(FastInputStream in)
	throws SyntaxError, IOException
    {
	// Each readByte gives 0 to 255, so the shifted bytes cannot overlap; bytes 0, 0, 1, 2 give
	// 258.
	return (readByte(in) << 24) | (readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
    }

    byte[] readBytes(FastInputStream in, int len)
	throws SyntaxError, IOException
    {
	if (len < 0)
	    throw new SyntaxError("invalid length: " + len);
	byte[] b = new byte[len];
	// read may return fewer bytes than asked, so this loops until len bytes have arrived and fails
	// if the input ends first.
	for (int off = 0; off < len; ) {
	    int n = in.read(b, off, len - off);
	    if (n < 0)
		throw new SyntaxError("unexpected end of input");
	    off += n;
	}
	return b;
    }
}
