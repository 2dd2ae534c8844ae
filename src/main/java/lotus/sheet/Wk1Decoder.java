package lotus.sheet;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a formula into WK1 formula bytes.
 */
final class Wk1Decoder {

private CellArray m_CellArray;
private Cell m_baseCC;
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

private void cputShort(int c) {
  m_ByteArray[m_ArrayIndex] = (byte) ((c & 0x000000FF));
  m_ArrayIndex++;
  m_ByteArray[m_ArrayIndex] = (byte) ((c & 0x0000FF00) >> 8);
  m_ArrayIndex++;
}

// writes the double's bits, low byte first
private void cputDouble(Double d) {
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
	
	while (!done) {
		switch (walker.getOpcode()) {
		case 0:
		case 5:
			cputByte(0); 
			cputDouble((Double) walker.nextOperandUnsafe());
			break;

		case 1:
			cputByte(1);
			cputShort(walker.nextOpcodeUnsafe());
      cputShort(walker.nextOpcodeUnsafe());
      walker.nextOpcodeUnsafe(); // skip the trailing opcode
			break;

    case 2: {
			cputByte(2);
			Range range = (Range) walker.nextOperandUnsafe();
      
			cputShort(range.TopLeft.column);
			cputShort(range.TopLeft.row);
			cputShort(range.BottomRight.column);
			cputShort(range.BottomRight.row);
			break;
                }

		case 3:
			// end of formula
			cputByte(3);
			done = true;
			break;

		case 6:
			// output a string constant, converted to LICS text
			
			cputByte(6);
			
      String s = (String) walker.nextOperandUnsafe();
      try {
				LtCharToByteConverter cnv = LtCharToByteConverter.getConverter("LICS");
				s =  new String(cnv.convertAll(s.toCharArray(),
          m_Sheet.getActiveLocale(),m_Sheet.getCharacterEncoding()), "ISO-8859-1");
			} catch(UnsupportedEncodingException e) {
				// keep the unconverted string
			}
      
      s.getBytes(0, s.length(), m_ByteArray, m_ArrayIndex);
      m_ArrayIndex+= s.length()+1;
      
      break;
      
    // opcodes that cannot be exported to WK1
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 44:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 62:
		case 63:
		case 64:
		case 66:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 91:
		case 92:
		case 93:
		case 94:
		case 96:
		case 97:
		case 99:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
			m_ArrayIndex = -1;
			done = true;
			break;

		case 16:
			cputByte(8);
			break;
		case 17:
			cputByte(9);
			break;
		case 18:
			cputByte(10);
			break;
		case 19:
			cputByte(11);
			break;
		case 20:
			cputByte(12);
			break;
		case 21:
			cputByte(13);
			break;
		case 22:
			cputByte(14);
			break;
		case 23:
			cputByte(15);
			break;
		case 24:
			cputByte(16);
			break;
		case 25:
			cputByte(17);
			break;
		case 26:
			cputByte(18);
			break;
		case 27:
			cputByte(19);
			break;
		case 28:
			cputByte(20);
			break;
		case 29:
			cputByte(21);
			break;
		case 30:
			cputByte(22);
			break;
		case 31:
			cputByte(23);
			break;
		case 32:
			cputByte(24);
			break;
		case 42:
			cputByte(31);
			break;
		case 43:
			cputByte(32);
			break;
		case 45:
			cputByte(34);
			break;
		case 60:
			cputByte(49);
			break;
		case 61:
			cputByte(50);
			break;
		case 65:
			cputByte(54);
			break;
		case 67:
			cputByte(56);
			break;
		case 68:
			cputByte(57);
			break;
		case 69:
			cputByte(58);
			break;
		case 70:
			cputByte(59);
			break;
		case 71:
			cputByte(60);
			break;
		case 72:
			cputByte(61);
			break;
			
		case 73:
			cputByte(62);
			if ( walker.nextOpcodeUnsafe() != 1 ) {
				m_ArrayIndex = -1;
				done = true;
			}
			break;

		case 74:
			cputByte(63);
			break;
			
		case 89:
			cputByte(80);
			// copy the following opcode
			cputByte(walker.nextOpcodeUnsafe());
			break;
			
		case 90:
			cputByte(81);
			// copy the following opcode
			cputByte(walker.nextOpcodeUnsafe());
			break;
			
		case 95:
			cputByte(86);
			
			if (walker.nextOpcodeUnsafe() != 2) { 
				m_ArrayIndex = -1;
				done = true;
			}
			break;
			
		case 98:
			cputByte(89);
			break;
			
			default:{}
		}
		
		// Get next opcode unless done
    if (!done) walker.nextOpcodeUnsafe();
  }
  
  return (m_ArrayIndex > 0) ? m_ArrayIndex : -1;
}

}
