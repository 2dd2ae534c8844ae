/*
 * Holds a text label for a cell and stores it in the stream after the base Cell fields.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class LabelCell extends Cell {

public String label;

/**
 * Starts with an empty label rather than null, so getLabelLength works on a default cell.
 */
public LabelCell() {
  label = "";
  // fall through to super constructor
}

public LabelCell(String newlabel) {
  label = newlabel;
  // 	fall through to super constructor
}

public LabelCell(int newcol, int newrow, int newsheet, String newlabel) {
  super(newcol, newrow, newsheet);
  label = newlabel;
}

public LabelCell(int c, int r, int s, char[] l) {
  super(c, r, s);
  label = new String(l);
}

/**
 * Builds a label cell at the target coordinates with the same String and copies the base format;
 * go_deep is not consulted.
 */
public Cell copy(int c, int r, int s, boolean go_deep) {
  Cell t = new LabelCell(c, r, s, label);
  t.setFormat(getFormat());
  return t;
}

//===================== Persistenz ==================

public void cellSave(DataOutputStream outs) throws IOException {
	// The base fields come first, and cellRead reads them in the same order before the label.
	super.cellSave(outs);
  outs.writeUTF(label);
}

public void cellRead(DataInputStream ins) throws IOException {
	super.cellRead(ins);
  label = ins.readUTF();
}

//==================== Cell handling & Painting ==============

public boolean needsValuePaint() {
  return true;
}

public Object getValue() {
  return label;
}

public final int getLabelLength() {
  return label.length();
}


} // End of LabelCell
