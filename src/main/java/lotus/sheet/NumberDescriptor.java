/*
 * Describes how numbers in a range are shown: format code, data type, decimal places and negative
 * style. Persist and read use the fixed order of range, three ints and one byte. makeCopy copies
 * the display fields but not the range.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class NumberDescriptor extends StyleElement {

//======= Constants ================


static final int GENERAL_FORMAT = 0x01;
static final int FIXED_FORMAT = 0x02;
static final int COMMA_FORMAT = 0x03;
static final int SCIENTIFIC_FORMAT = 0x04;
static final int PERCENT_FORMAT = 0x05;
static final int MMDD_FORMAT = 0x64;
static final int DDD_FORMAT = 0x6a;
static final int YYMM_FORMAT = 0x6f;
static final int TEXT_FORMAT = 0x8b;
static final int LABEL_FORMAT = 0x8c;
static final int AUTOMATIC_FORMAT = 0x08;
static final int PLUSMINUS_FORMAT = 0x09;
static final int HIDDEN_FORMAT = 0x0a;
static final int CURRENCY_FORMAT = 0x0b;
static final int DATES_FORMAT = 0x0c;
static final int TIMES_FORMAT = 0x0d;

static final int US_DOLLAR = 0x2b;

//Date Formats
static final int MDYY = 0x00;
static final int DMMMYY = 0x01;
static final int DMMM = 0x02;
static final int MMMYY = 0x03;
static final int MDYYYY = 0x04;

//Negative number styles
static final byte NEGATIVES_DEFAULT = 0x00;
static final byte NEGATIVES_INRED = 0x01;
static final byte NEGATIVES_INPARENS = 0x02;

//============ Members ===========

public int numberFormat; // Format type - matches above enumeration
public int type; // Data type
public int decimalPlaces; // how many digits fixed/comma/currency
public byte negativeStyle; // how to indicate negatives

/**
 * Starts with general format, zero decimals, default negatives and a new Range of its own.
 */
public NumberDescriptor() {
	range = new Range();
  numberFormat = GENERAL_FORMAT;
  type = 0;
  decimalPlaces = 0;
  negativeStyle = NEGATIVES_DEFAULT;
  next = null;
}
/**
 * Wraps the range in a new Range object instead of keeping the caller's reference.
 */
public NumberDescriptor(Range r, int numberFormat, int type, int dp, byte negStyle) {
  range = new Range(r);
  this.numberFormat = numberFormat;
  this.type = type;
  decimalPlaces = dp;
  negativeStyle = negStyle;
}
//========================Persist==========================

public void Persist(DataOutputStream outs) throws IOException {
  range.persist(outs);
  outs.writeInt(numberFormat);
  outs.writeInt(type);
	outs.writeInt(decimalPlaces);
	// DataOutputStream.write writes one byte, which is what readByte in read expects.
	outs.write(negativeStyle);
}

public boolean read(DataInputStream ins) throws IOException {
  range.read(ins);
  numberFormat = ins.readInt();
  type = ins.readInt();
	decimalPlaces = ins.readInt();
	negativeStyle = ins.readByte();
	return true;
}

//======================== Editing =======================

  StyleElement makeCopy() {
  // The copy gets a new default Range from the no-argument constructor, not this element's range.
  NumberDescriptor theNewOne = new NumberDescriptor();

 		theNewOne.numberFormat = this.numberFormat;
 		theNewOne.type = this.type;
 		theNewOne.decimalPlaces = this.decimalPlaces;
 		theNewOne.negativeStyle = this.negativeStyle;
  	return theNewOne;

  }

} // End of NumberDescriptor
