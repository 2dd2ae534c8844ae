package marimba.persist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import marimba.io.FastInputStream;
import marimba.io.FastOutputStream;
import marimba.io.ScannerInputStream;
import marimba.io.SyntaxError;

//
// TextPersistentState
//
// Text implementation of PersistentState. The format looks as follows:
//
//   output  = obj EOL
//   obj     = '@' INT | 'null' | EOL '{' att [',' att]* '}'
//   att     = '@' INT | [ '@' INT | IDENT ] '=' value
//   value   = STRING | INT | '<' HEX* '>' | matrix | obj | '@' INT
//   matrix  = '[' INT [ ',' [ obj | '*' ] ]* ']'
//
// A reference ('@' INT) is the number of an object that was
// written or read earlier.
//

public class TextPersistentState extends PersistentState 
{
    // Attributes

    //
    // Objects loaded so far, indexed by their reference number.
    //
    Vector loaded = new Vector();

    //
    // Output
    //

    public void save(FastOutputStream out, PropertyObject obj)
    {
	// The property object is turned into a persistent object graph first, so both entry points
	// share one writer.
	save(out, freezeObject(obj));
    }

    // Write to PrintStream
    public void save(FastOutputStream out, PersistentObject node)
    {
	// save toplevel
	if (saveNeeded(out, node, 3))
	    saveObject(out, node);

	// close the off
	out.println();
    }

    // Check if an object needs saving. If not, this method simply writes 
    // the appropriate syntax to the stream and returns false.
    boolean saveNeeded(FastOutputStream out, Object node, int type)
    {
	// only objects (type 3) are numbered and written as references
	if (type == 3) {
	    // Only type 3 values get numbers, so attributes (14) and names (2) are always written in
	    // full.
	    Integer ref = (Integer)hash.get(node);
	    if (ref != null) {
		out.print('@');
		out.print(ref.intValue());
		return false;
	    } else {
		// The number is assigned before the contents are written, so nested objects get higher
		// numbers. The reader matches this by adding each object to `loaded` before reading its
		// attributes.
		hash.put(node, new Integer(index++));
	    }
	}
	return true;
    }

    
    // save a node's contents
    void saveObject(FastOutputStream out, PersistentObject node)
    {
	// The line break before '{' is the EOL that the grammar puts in front of every object.
	out.println();
	out.print('{');
	for (int i=0; i<node.natts; i++) {
	    PersistentAttribute att = node.atts[i];

	    // prepare for next
	    if (i > 0)
		out.print(',');
	    
	    // do attribute name
	    if (saveNeeded(out, att, 14)) {
		if (saveNeeded(out, att.name, 2))
		    out.print(att.name);
		out.print('=');

		if (saveNeeded(out, att.value, att.type)) {
		    switch (att.type) {
		    case 2: // string
			String str = (String)att.value;
			out.print('"');
			int len = str.length();
			for (int ii=0; ii<len; ii++) {
			    char cc = str.charAt(ii);
			    switch (cc) {
			    case '\\':
				out.print("\\\\");
				break;
			    case 0xd:
				out.print("\\r");
				break;
			    case 0xa:
				out.print("\\n");
				break;
			    case 0xc:
				out.print("\\f");
				break;
			    case 0x9:
				out.print("\\t");
				break;
			    case '"':
				out.print("\\\"");
				break;
			    case '\'':
				out.print("\\'"); // not necessary
				break;
			    default:
				if (cc < 0xff)
				    out.print((char)(cc & 0xff));
				else {
				    String enc = Integer.toHexString(cc);
				    out.print(new StringBuffer().append("\\u")
					      .append("0000".substring(0,4-enc.length()))
					      .append(enc).toString());
				}
				break;
			    }
			}
			out.print('"');
			break;
		    case 1: // integer
			out.print(((Long)att.value).longValue());
			// Integers and objects go straight on to the next attribute. Nothing follows the
			// switch, so this behaves like break.
			continue;
		    case 3: // object
			PersistentObject persistentObjectValue = (PersistentObject) att.value;
			// saveNeeded has already numbered this object or written its reference, so only the
			// body is written here.
			saveObject(out, persistentObjectValue);
			continue;
		    case 4: // binary
			byte[] byteA = (byte[])att.value;
			out.print('<');
			for(int kk=0; kk<byteA.length; kk++) {
			    // Each byte becomes two lowercase hex digits, e.g. -1 gives "ff" and 10 gives
			    // "0a".
			    int n = byteA[kk]&0xff;
			    out.print(Character.forDigit((n>>4)&0xf,16));
			    out.print(Character.forDigit(n&0xf,16));
			}
			out.print('>');
			break;
		    case 5: // matrix
			PersistentObject[] objectA = (PersistentObject[])att.value;
			out.print('[');
			int objcount = objectA.length;
			int line = objcount;
			// The count is written first so the reader can compare it with the number of elements.
			out.print(line);
			for (int kk=0; kk<objcount; kk++) {
			    PersistentObject persistentObject = objectA[kk];
			    out.print(',');
			    if (persistentObject != null) {
				if (saveNeeded(out, persistentObject, 3))
				    saveObject(out, persistentObject);
			    } else {
				// A null element is written as '*' so that the positions of the other elements are
				// kept.
				out.print("*");
			    }
			    // The line is broken after every 32nd element (indices 31, 63, ...).
			    if (kk%32 == 31) 
				out.println();
			}
			out.print(']');
			break;
		    }
		}
	    }
	}
	out.print('}');
    }

    //
    // Input
    //
    public Object loadObject(ScannerInputStream in)
	throws SyntaxError
    {
	return thawObject(loadPersistentObject(in));
    }
    
    public PersistentObject loadPersistentObject(ScannerInputStream in)
	throws SyntaxError
    {
	if (in.next('@')) {
	    // The number is taken before expect moves past the integer token.
	    int ref = (int)in.intValue;
	    in.expect(-2); // integer
	    return (PersistentObject)loadedElement(in, ref);
	} else {
	    // Check for special case: `null'.
	    if (in.tok == -3 && "null".equals(in.strValue)) { // identifier
		in.scan();
		return null;
	    }
	    PersistentObject result = new PersistentObject(10);
	    // The object is registered before its attributes, so its reference number equals the
	    // writer's number.
	    loaded.addElement(result);
	    in.expect('{');
	    result.add(loadAttribute(in));
	    while (in.next(',')) {
		result.add(loadAttribute(in));
	    }
	    in.expect('}');
	    return result;
	}
    }

    // load an attribute
    PersistentAttribute loadAttribute(ScannerInputStream in)
	throws SyntaxError
    {
	// The name is captured before the identifier token is consumed.
	String nam = in.strValue;
	if (in.next('@')) {
	    // After an AT character, there should be an INT literal
	    int ref = (int)in.intValue;
	    in.expect(-2); // integer
	    Object o = loadedElement(in, ref);
	    // A referenced entry is used as the whole attribute if it is one, otherwise as the
	    // attribute name.
	    if (o instanceof PersistentAttribute)
		return ((PersistentAttribute)o);
	    else
		nam = (String)o;
	} else {
	    in.expect(-3); // identifier
	}
        in.expect('=');
	switch (in.tok) {
	case -4: // string
            String val = in.strValue;
            in.scan();
	    return new PersistentAttribute(nam, 2, val);
	case -2: // integer
	    {
		Long l = new Long(in.intValue);
		in.scan();
		return new PersistentAttribute(nam, 1, l);
	    }
	case '{':
	    // Ok, dispatch to the persistent object routine
            PersistentObject obj = loadPersistentObject(in);
	    return new PersistentAttribute(nam, 3, obj);
	case '[':
	    int count;
	    in.scan();
            count = (int)in.intValue;
            in.expect(-2); // integer
	    // A negative size is rejected. After the elements are read, the count must equal the
	    // number found.
	    if (count < 0) {
		in.error("invalid matrix size: "+count);
	    }
	    Vector elements = new Vector();
            while(in.next(',')) {
		PersistentObject po;
		if (in.next('*')) {
		    po = null;
		} else {
		    po = loadPersistentObject(in);
		}
                elements.addElement(po);
	    }
            in.expect(']');
	    if (elements.size() != count) {
		in.error("matrix size mismatch: "+count);
	    }
	    PersistentObject[] om = new PersistentObject[elements.size()];
	    elements.copyInto(om);
	    return new PersistentAttribute(nam, 5, om);
	case '@':
	    in.scan();
	    int ref = (int)in.intValue;
	    in.expect(-2); // integer
	    Object o = loadedElement(in, ref);
	    // The attribute type comes from the runtime class of the referenced value. Any other class
	    // is treated as an object (type 3).
	    if (o instanceof Long)
		return new PersistentAttribute(nam, 1, o);
	    else if (o instanceof String)
		return new PersistentAttribute(nam, 2, o);
	    else if (o instanceof Object[])
		return new PersistentAttribute(nam, 5, o);
	    else if (o instanceof byte[])
		return new PersistentAttribute(nam, 4, o);
	    else
		return new PersistentAttribute(nam, 3, o);
	case '<':
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    int cc = in.scanHexByte();
	    // scanHexByte returns a negative value when no further hex byte follows.
	    while (cc >= 0) {
		bout.write(cc);
		cc = in.scanHexByte();
	    }
	    in.expect('>');
	    byte[] binary = bout.toByteArray();
	    in.scan();
	    return new PersistentAttribute(nam, 4, binary);
	default:
	    in.error("value expected: "+in.tok);
	    break;
	} // switch
	// This is reached only when in.error returns instead of throwing.
	return null;
    }

    // look up a previously loaded object by its reference number
    private Object loadedElement(ScannerInputStream in, int ref)
	throws SyntaxError
    {
	// A reference is valid only if it points to an object already loaded, i.e. it lies in
	// 0..size-1.
	if (ref < 0 || ref >= loaded.size()) {
	    in.error("invalid reference: "+ref);
	    return null;
	}
	return loaded.elementAt(ref);
    }
    

    // main
    public static void main(String[] argv) 
    {
	// argv[0] == "-encode" || "-decode"
	// argv[1] == file in
	// argv[2] == file out

	try {
	    // -encode turns text into binary and -decode turns binary into text. Any other first
	    // argument does nothing.
	    if (argv[0].equals("-encode")) {
		System.out.println("encoding... ");
		TextPersistentState os1 = new TextPersistentState();
		ScannerInputStream in = new ScannerInputStream(argv[1]);
		System.out.println("loading...");
		PersistentObject p = os1.loadPersistentObject(in);
		System.out.println("loaded from text");
		in.close();
		BinaryPersistentState os2 = new BinaryPersistentState();
		FastOutputStream out = new FastOutputStream(argv[2]);
		System.out.println("saving...");
		os2.save(out, p);
		System.out.println("saved to binary");
		out.close();
	    } else if (argv[0].equals("-decode")) {
		System.out.println("decoding... ");
		BinaryPersistentState os1 = new BinaryPersistentState();
		FastInputStream in = new FastInputStream(argv[1]);
		System.out.println("loading...");
		PersistentObject p = os1.loadPersistentObject(in);
		System.out.println("loaded from binary");
		in.close();
		TextPersistentState os2 = new TextPersistentState();
		FastOutputStream out = new FastOutputStream(argv[2]);
		System.out.println("saving...");
		os2.save(out, p);
		System.out.println("saved to text");
		out.close();
	    }
	} catch (SyntaxError e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
}
