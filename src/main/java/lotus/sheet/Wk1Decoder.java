/*
 * Translates a Formula into WK1 formula bytes. A FormulaWalker visits the formula's opcodes, and
 * each one is written to a caller-supplied buffer as an output code, followed by any operand: an
 * 8-byte double, 16-bit cell coordinates, range corners or text. decodeFormula sets the buffer and
 * write index before the loop, and the put helpers advance that shared index. Encoding ends at the
 * return opcode, or early with -1 when an opcode has no WK1 code or a following opcode does not
 * match.
 */
package lotus.sheet;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a formula into WK1 formula bytes.
 */
final class Wk1Decoder {

private CellArray m_CellArray;
private Cell m_baseCC;
/**
 * Output buffer and next write position, reset by each decodeFormula call and advanced by the put
 * helpers; a value of -1 marks a failed encoding.
 */
private byte[] m_ByteArray;
private int m_ArrayIndex;
private Sheet m_Sheet;

static private final int MAX_OPCODES = 256;
static private final int INIT_OPERANDS = 6;

Wk1Decoder(CellArray cArray,Cell currCC,Sheet s) {
    m_CellArray = cArray;
    m_baseCC = currCC; //  what is current context cell, if any
    m_Sheet = s;
}
    
private void cputByte(int c) {
  m_ByteArray[m_ArrayIndex] = (byte) c;
  m_ArrayIndex++;
}

/**
 * Writes the low 16 bits, low byte first, so 0x0123 becomes 0x23 then 0x01; higher bits are
 * dropped.
 */
private void cputShort(int c) {
  m_ByteArray[m_ArrayIndex] = (byte) ((c & 0x000000FF));
  m_ArrayIndex++;
  m_ByteArray[m_ArrayIndex] = (byte) ((c & 0x0000FF00) >> 8);
  m_ArrayIndex++;
}

// writes the double's bits, low byte first
private void cputDouble(Double d) {
  // The raw IEEE bits are shifted out eight times, low byte first, so 1.0 (0x3FF0000000000000)
  // becomes six zero bytes, then 0xF0, then 0x3F.
  long di = Double.doubleToLongBits(d.doubleValue());
  int i = 0;
  
  while (i < 8) {
    m_ByteArray[m_ArrayIndex] = (byte) di;
    m_ArrayIndex++;
    di >>>= 8;
    i++;
  }
}
  
int decodeFormula(Formula f, byte[] newBuf) {

	boolean done = false;
  FormulaWalker walker = new FormulaWalker(f);
  
  m_ByteArray = newBuf;
  m_ArrayIndex = 0;
	
	// Each pass encodes the walker's current opcode and then advances it, unless a case has set
	// done.
	while (!done) {
		switch (walker.getOpcode()) {
		case OperatorInfo.I_DCONSTANT:
		case OperatorInfo.I_ICONSTANT:
			cputByte(0); 
			cputDouble((Double) walker.nextOperandUnsafe());
			break;

		case OperatorInfo.I_CREF:
			cputByte(1);
			// The two opcodes that follow are copied as 16-bit values, and a third is read but not
			// written.
			cputShort(walker.nextOpcodeUnsafe());
      cputShort(walker.nextOpcodeUnsafe());
      walker.nextOpcodeUnsafe(); // skip the trailing opcode
			break;

    case OperatorInfo.I_RREF: {
			cputByte(2);
			Range range = (Range) walker.nextOperandUnsafe();
      
			cputShort(range.TopLeft.column);
			cputShort(range.TopLeft.row);
			cputShort(range.BottomRight.column);
			cputShort(range.BottomRight.row);
			break;
                }

		case OperatorInfo.I_RETURN:
			// end of formula
			cputByte(3);
			done = true;
			break;

		case OperatorInfo.I_PRENS:
			cputByte(4);
			break;

		case OperatorInfo.I_STRING:
			// output a string constant, converted to LICS text
			
			cputByte(6);
			
      String s = (String) walker.nextOperandUnsafe();
      try {
				// The "ISO-8859-1" decoding maps each converted byte to one char in the range 0 to
				// 255. This is why getBytes below, which keeps each char's low byte, gets back the
				// converted bytes unchanged.
				LtCharToByteConverter cnv = LtCharToByteConverter.getConverter("LICS");
				s =  new String(cnv.convertAll(s.toCharArray(),
          m_Sheet.getActiveLocale(),m_Sheet.getCharacterEncoding()), "ISO-8859-1");
			} catch(UnsupportedEncodingException e) {
				// keep the unconverted string
			}
      
      // Copies one byte per char, then moves the index one byte past the text. That byte is
      // skipped rather than written, so it keeps whatever the buffer already holds; a newly
      // allocated Java array holds zero there.
      s.getBytes(0, s.length(), m_ByteArray, m_ArrayIndex);
      m_ArrayIndex+= s.length()+1;
      
      break;
      
    // opcodes that cannot be exported to WK1
		case OperatorInfo.I_NCREF:
		case OperatorInfo.I_NRREF:
		case OperatorInfo.I_NIREF:
		case OperatorInfo.I_NNREF:
		case OperatorInfo.I_NSREF:
		case OperatorInfo.I_ABS:
		case OperatorInfo.I_SQRT:
		case OperatorInfo.I_LOG:
		case OperatorInfo.I_LN:
		case OperatorInfo.I_PI:
		case OperatorInfo.I_SIN:
		case OperatorInfo.I_COS:
		case OperatorInfo.I_TAN:
		case OperatorInfo.I_ATAN2:
		case OperatorInfo.I_ATAN:
		case OperatorInfo.I_ASIN:
		case OperatorInfo.I_ACOS:
		case OperatorInfo.I_EXP:
		case OperatorInfo.I_MOD:
		case OperatorInfo.I_CHOOSE:
		case OperatorInfo.I_FALSE:
		case OperatorInfo.I_TRUE:
		case OperatorInfo.I_RAND:
		case OperatorInfo.I_NOW:
		case OperatorInfo.I_TIME:
		case OperatorInfo.I_HOUR:
		case OperatorInfo.I_MINUTE:
		case OperatorInfo.I_SECOND:
		case OperatorInfo.I_ISNUMBER:
		case OperatorInfo.I_ISSTRING:
		case OperatorInfo.I_LENGTH:
		case OperatorInfo.I_VALUE:
		case OperatorInfo.I_FIXED:
		case OperatorInfo.I_MID:
		case OperatorInfo.I_CHR:
		case OperatorInfo.I_ASCII:
		case OperatorInfo.I_FIND:
		case OperatorInfo.I_DATEVALUE:
		case OperatorInfo.I_COUNT:
		case OperatorInfo.I_MIN:
		case OperatorInfo.I_MAX:
		case OperatorInfo.I_VLOOKUP:
		case OperatorInfo.I_VAR:
		case OperatorInfo.I_STD:
		case OperatorInfo.I_HLOOKUP:
		case OperatorInfo.I_DSUM:
		case OperatorInfo.I_DAVG:
		case OperatorInfo.I_DCNT:
		case OperatorInfo.I_DMIN:
		case OperatorInfo.I_DMAX:
		case OperatorInfo.I_DVAR:
		case OperatorInfo.I_DSTD:
		case OperatorInfo.I_INDEX:
		case OperatorInfo.I_TODAY:
		case OperatorInfo.I_IMAGE:
		case OperatorInfo.I_IMAGEURL:
		case OperatorInfo.I_AUDIO:
		case OperatorInfo.I_LNERVOUS:
		case OperatorInfo.I_RNERVOUS:
		case OperatorInfo.I_NERVTEXT:
			// Because the final return only accepts a positive index, setting -1 here makes the
			// whole call return -1.
			m_ArrayIndex = -1;
			done = true;
			break;

		case OperatorInfo.I_NEG:
			cputByte(8);
			break;
		case OperatorInfo.I_PLU:
			cputByte(9);
			break;
		case OperatorInfo.I_MNS:
			cputByte(10);
			break;
		case OperatorInfo.I_MUL:
			cputByte(11);
			break;
		case OperatorInfo.I_DIV:
			cputByte(12);
			break;
		case OperatorInfo.I_POW:
			cputByte(13);
			break;
		case OperatorInfo.I_EQ:
			cputByte(14);
			break;
		case OperatorInfo.I_NE:
			cputByte(15);
			break;
		case OperatorInfo.I_LE:
			cputByte(16);
			break;
		case OperatorInfo.I_GE:
			cputByte(17);
			break;
		case OperatorInfo.I_LT:
			cputByte(18);
			break;
		case OperatorInfo.I_GT:
			cputByte(19);
			break;
		case OperatorInfo.I_AND:
			cputByte(20);
			break;
		case OperatorInfo.I_OR:
			cputByte(21);
			break;
		case OperatorInfo.I_NOT:
			cputByte(22);
			break;
		case OperatorInfo.I_UPLU:
			cputByte(23);
			break;
		case OperatorInfo.I_CAT:
			cputByte(24);
			break;
		case OperatorInfo.I_NA:
			cputByte(31);
			break;
		case OperatorInfo.I_ERR:
			cputByte(32);
			break;
		case OperatorInfo.I_INT:
			cputByte(34);
			break;
		case OperatorInfo.I_ISNA:
			cputByte(49);
			break;
		case OperatorInfo.I_ISERR:
			cputByte(50);
			break;
		case OperatorInfo.I_DATE:
			cputByte(54);
			break;
		case OperatorInfo.I_PMT:
			cputByte(56);
			break;
		case OperatorInfo.I_PV:
			cputByte(57);
			break;
		case OperatorInfo.I_FV:
			cputByte(58);
			break;
		case OperatorInfo.I_IF:
			cputByte(59);
			break;
		case OperatorInfo.I_DAY:
			cputByte(60);
			break;
		case OperatorInfo.I_MON:
			cputByte(61);
			break;
			
		case OperatorInfo.I_YR:
			cputByte(62);
			// The opcode after YR must equal 1, otherwise encoding stops with -1. Code 62 has
			// already been written by then, but the result is discarded.
			if ( walker.nextOpcodeUnsafe() != 1 ) {
				m_ArrayIndex = -1;
				done = true;
			}
			break;

		case OperatorInfo.I_ROUND:
			cputByte(63);
			break;
			
		case OperatorInfo.I_SUM:
			cputByte(80);
			// copy the following opcode
			cputByte(walker.nextOpcodeUnsafe());
			break;
			
		case OperatorInfo.I_AVG:
			cputByte(81);
			// copy the following opcode
			cputByte(walker.nextOpcodeUnsafe());
			break;
			
		case OperatorInfo.I_NPV:
			cputByte(86);
			
			// Same check as YR, but the following opcode must equal 2.
			if (walker.nextOpcodeUnsafe() != 2) { 
				m_ArrayIndex = -1;
				done = true;
			}
			break;
			
		case OperatorInfo.I_IRR:
			cputByte(89);
			break;
			
			// Opcodes not listed write nothing and are passed over.
			default:{}
		}
		
		// Get next opcode unless done
    if (!done) walker.nextOpcodeUnsafe();
  }
  
  // A normal end writes at least the return code, which makes the index positive. An index of 0 or
  // -1 is reported as -1, and a positive index is the number of bytes written.
  return (m_ArrayIndex > 0) ? m_ArrayIndex : -1;
}

}
