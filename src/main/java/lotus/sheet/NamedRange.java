/*
 * Adds a name of at most 15 characters to a Range, and persist and read handle the name right
 * after the range fields.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class NamedRange extends Range{
private String name = "";
private StringBuffer nameBuffer; // temporary to store Name for setting

public NamedRange(Range r) {
	super(r);
}

public NamedRange(int sc, int sr, int ss, int ec, int er, int es) {
 super(sc, sr, ss, ec, er, es);
}

public NamedRange() {
	super();
}

/**
 * Copies only the coordinates and keeps this object's current name.
 */
public void set(Range r) {
	super.set(r); // copy range only
}

public void set(NamedRange r) {
   super.set(r);
   name = r.name;
}

public void persist(DataOutputStream outs) throws IOException {
	super.persist(outs);
  outs.writeUTF(name);
}

public boolean read(DataInputStream ins) throws IOException {
	super.read(ins);
  name = ins.readUTF();
	return true;
}

/**
 * Returns null if cloning runs out of memory.
 */
public synchronized Object clone() {
NamedRange theClone = null;

  try {
  	theClone = (NamedRange)super.clone();
    theClone.name = this.name; // copy the name for deep eq.
  } catch (OutOfMemoryError e) {
   	System.out.println("Out of memory cloning NamedRange");
  }
  return theClone;
}

public String getName() {
	return name;
}

/**
 * Longer names are cut, so "QuarterlyRevenue2" (17 characters) is stored as "QuarterlyRevenu".
 */
public void setName(String s) {
  nameBuffer = new StringBuffer(s);
  if (s.length() > 15) { // names are limited to 15 characters
    nameBuffer.setLength(15);
  }
  name = nameBuffer.toString();
}

} // End of NamedRange
