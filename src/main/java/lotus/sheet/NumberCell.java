/*
 * Holds a numeric cell's double value and an integer format code. cellSave and cellRead stream
 * only the double after the base Cell fields.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class NumberCell extends Cell {

public double value;
public int format;

public NumberCell() {
	// fall through to super constructor
}

public NumberCell(int nc, int nr, int ns, double nv) {
  super(nc, nr, ns);
  value = nv;
}

public NumberCell(int nc, int nr, int ns, double nv, int fd) {
  super(nc, nr, ns);
  value = nv;
  format = fd;
}

/**
 * The text is parsed with Format.stod, starting from the IndexedString's cursor.
 */
public NumberCell(int nc, int nr, int ns, IndexedString nv, int fd) {
  super(nc, nr, ns);
  value = Format.stod(nv, false);
  format = fd;
}

/**
 * Carries over both the integer format code and the base cell format.
 */
public Cell copy(int c, int r, int s, boolean go_deep) {
  Cell t = new NumberCell(c, r, s, value, format);
  t.setFormat(getFormat());
  return t;
}

//================ Persistenz ============


public void cellSave(DataOutputStream outs) throws IOException {
	super.cellSave(outs);
  outs.writeDouble(value);
}

public void cellRead(DataInputStream ins) throws IOException {
	super.cellRead(ins);
  value = ins.readDouble();
}

//================== Cell Handling & Painting ===============

public boolean needsValuePaint() {
	return true;
}

public Object getValue() {

  // Returns a new boxed Double on each call, wrapping the stored primitive.
  return new Double(value);
}

public boolean hasNumberValue() {
	return true;
}

public double getNumberValue() {

  return value;
}

} // End of NumberCell
