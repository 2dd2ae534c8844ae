/*
 * Turns a byte-coded formula into a fixed array of 16-bit opcodes plus a Vector of operand objects
 * (String, Double or Range), then wraps both in a Formula. EncodeFormula makes one pass over the
 * input. It appends to m_Opcodes through cputc and to m_Operands as it goes, and stops at the end
 * marker or at the first byte code it does not handle. The write index m_iOpcode is set to zero
 * only in the constructor, so each instance encodes one formula. Wk1Reader creates a new encoder
 * for every formula record.
 */
package lotus.sheet;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import lotus.util.Debug;

final class Wk1Encoder
{

/**
 * Capacity of m_Opcodes. Writing past it throws ArrayIndexOutOfBoundsException, which
 * EncodeFormula catches, so the result becomes null.
 */
private static final int MAX_OPCODES	= 512;
/**
 * Only the starting capacity; the Vector grows as operands are added.
 */
private static final int INIT_OPERANDS	= 6;

private CellArray 	m_CellArray;
/**
 * Cell that holds the formula; its sheet, column and row are passed to Range.normalize for every
 * range operand.
 */
private Cell      	m_baseCC; 
private Sheet 		m_Sheet;
private short[] 	m_Opcodes;
/**
 * Next free slot in m_Opcodes; its final value is passed to Formula as the opcode count.
 */
private int 		m_iOpcode;
/**
 * Operands in the same order as the operand opcodes that refer to them.
 */
private Vector  	m_Operands;

/**
   Constructor

 	@param		CA 		The cellArray that will use the formula
 	@param 		CC 		The Cell the formula is in
 	@param 		s		Sheet containing character encoding info
*/
Wk1Encoder( CellArray CA, Cell CC, Sheet s )
{
	m_CellArray = CA;
	m_baseCC    = CC;
	m_Sheet	    = s;

	m_Opcodes = new short[ MAX_OPCODES ];
	m_iOpcode = 0;

	m_Operands = new Vector( INIT_OPERANDS );
}
/*
 * Sets a value in the opcode array.
 *
 */
private final boolean cputc(int k)
{
	// Stores k cut to 16 bits and post-increments the index; the return value is always true.
	m_Opcodes[ m_iOpcode++ ] = (short) (k);
	return true;
}

private int BytesToInt( byte m, byte n)
{
	// Joins two little-endian bytes into an unsigned value from 0 to 65535, e.g. m=0x34, n=0x12
	// gives 0x1234; masking stops sign extension of either byte.
	return ((n << 8) & 0xFF00) | (m & 0x00FF);
}
/*
 * Encode the formula from bFormula into the opcode array and
 * operands vector.
 *
 * Returns an instance of the Formula class or null.
 */
Formula EncodeFormula( byte bFormula[])
{
	// Read cursor into bFormula; each case moves it past the code byte and any inline data that
	// follows.
	int iFormula = 0;
	boolean fContinue = true;
  	Formula formula = null;

	try
	{
    do
    {
		// The loop ends only through case 3 or the default case; reading past the array end
		// throws, which the outer catch turns into a null result.
		switch (bFormula[iFormula])
        {
			case 6: // String operand
			{
		      cputc(0x06);
		      iFormula++;
		      int iStringStart = iFormula;
		      // Scans up to and past the NUL terminator, so iFormula - iStringStart - 1 is the
		      // text length without it, e.g. bytes 'A','B',0 starting at 5 leave iFormula at 8 and
		      // a length of 2.
		      for( ; bFormula[iFormula++] != 0; );
		      String s = null;
	          
	          try
	          {
		          LtByteToCharConverter converter = LtByteToCharConverter.getConverter( "LICS" );
		    	  // Converts the whole formula buffer, then cuts out the string by the byte
		    	  // offsets found above.
		    	  s = new String( converter.convertAll( bFormula,
		    	                                        m_Sheet.getActiveLocale(),
		    	                                        m_Sheet.getCharacterEncoding() ),
		    	                  iStringStart,
		    	                  iFormula - iStringStart - 1);
			  }
			  catch( UnsupportedEncodingException e )
			  {
					// Fallback with a high byte of 0, so each byte becomes the char with the same
					// low eight bits.
					s = new String( bFormula, 0, iStringStart, 
									iFormula - iStringStart - 1);
		      }
			  m_Operands.addElement(s);
          	  break;
			}
			case 5: // Integer operand
			{
		      cputc(0x05);
		      iFormula++;
		      // The short cast makes the value signed, e.g. 0xFF,0xFF gives -1; it is stored as a
		      // Double so that all numeric operands share one type.
		      int k = (short) BytesToInt(bFormula[iFormula], bFormula[iFormula + 1]);
			  Integer I = new Integer( k );
	      	  m_Operands.addElement( new Double(I.doubleValue()) );
		      iFormula += 2;
		      break;
			}
			case 0: // Float operand
			{
		      // Starts from the bits of 0.0, which are all zero. The loop puts the byte at
		      // iFormula+7 into the top bits, reading eight little-endian bytes. It does not map
		      // the NA and ERR patterns the way Wk1Reader.ReadDouble does.
		      long L = Double.doubleToLongBits(0.0);
			  cputc(0x00);
		      iFormula++;
		      for( int i = 7; i >= 0; i--)
		      {
		    	L = (L << 8) | (bFormula[iFormula + i] & 0x00FF);
		      }
		      m_Operands.addElement(new Double(Double.longBitsToDouble(L)));
		      iFormula += 8;
		      break;
		    }
			case 2: // Range
	        {
		      Range r = new Range();
			  cputc(0x02);
			  iFormula++;
			  // Four 16-bit words in the order top-left column, top-left row, bottom-right column,
			  // bottom-right row.
			  r.TopLeft.column = BytesToInt(bFormula[iFormula], bFormula[iFormula + 1]);
			  iFormula += 2;
			  r.TopLeft.row = BytesToInt(bFormula[iFormula], bFormula[iFormula + 1]);
			  iFormula += 2;
			  r.BottomRight.column = BytesToInt(bFormula[iFormula], bFormula[iFormula + 1]);
			  iFormula += 2;
			  r.BottomRight.row = BytesToInt(bFormula[iFormula], bFormula[iFormula + 1]);
			  iFormula += 2;
			  // If bit 15 is set in any of the four coordinates, bit 15 is also set in the sheet
			  // field of both corners before normalizing.
			  if( (r.TopLeft.column & 0x8000) != 0 ||
					(r.TopLeft.row & 0x8000) != 0 ||
					(r.BottomRight.column & 0x8000) != 0 ||
					(r.BottomRight.row & 0x8000) != 0)
              {

					r.TopLeft.sheet |= 0x8000;
					r.BottomRight.sheet |= 0x8000;
			  }
			  /* Normalize the range */
			  r.normalize(m_baseCC.sheet, m_baseCC.column, m_baseCC.row);
			  m_Operands.addElement(r);
			  break;
	        }
			case 1: // Cell
		    {
				  // Unlike ranges, a cell reference goes inline into the opcode stream and takes
				  // four slots: the opcode, two coordinate words, and a flag word. The flag word
				  // is 0x8000 if either coordinate has bit 15 set, otherwise 0.
				  cputc(0x01);
			      iFormula++;
			      int a = BytesToInt(bFormula[iFormula], bFormula[iFormula + 1]);
				  cputc(a);
  				  iFormula += 2;
			      int b = BytesToInt(bFormula[iFormula], bFormula[iFormula + 1]);
				  cputc(b);
  				  iFormula += 2;
				  if (((a & 0x8000) != 0) || ((b & 0x8000) != 0))
				  {
					  cputc(0x8000);
				  }
				  else
				  {
					  cputc(0x0000);
				  }
		          break;
			}
			case 3: // End of formula
			{
			  // The end marker is written before Formula is built, so the length passed includes
			  // it.
			  cputc(0x03);
			  formula = new Formula( m_Opcodes,
			                         m_iOpcode,	// length
			                         m_Operands,
			                         m_Operands.size() );
			  fContinue = false;
			  break;
			}
			case 4:
			{
		      cputc(0x04);
		      iFormula++;
		      break;
		    }
			// Codes 8 to 24 map to their value plus 8 (8 gives 0x10, 24 gives 0x20), codes 31 to
			// 63 add 11, and codes 80 to 89 add 9; code 4 maps to itself.
			case 8:
			{
		      cputc(0x10);
		      iFormula++;
		      break;
		    }
			case 9:
			{
		      cputc(0x11);
		      iFormula++;
		      break;
		    }
			case 10:
			{
		      cputc(0x12);
		      iFormula++;
		      break;
		    }
			case 11:
			{
		      cputc(0x13);
		      iFormula++;
		      break;
		    }
			case 12:
			{
		      cputc(0x14);
		      iFormula++;
		      break;
		    }
			case 13:
			{
		      cputc(0x15);
		      iFormula++;
		      break;
		    }
			case 14:
			{
		      cputc(0x16);
		      iFormula++;
		      break;
		    }
			case 15:
			{
		      cputc(0x17);
		      iFormula++;
		      break;
		    }
			case 16:
			{
		      cputc(0x18);
		      iFormula++;
		      break;
		    }
			case 17:
			{
		      cputc(0x19);
		      iFormula++;
		      break;
		    }
			case 18:
			{
		      cputc(0x1a);
		      iFormula++;
		      break;
		    }
			case 19:
			{
		      cputc(0x1b);
		      iFormula++;
		      break;
		    }
			case 20:
			{
		      cputc(0x1c);
		      iFormula++;
		      break;
		    }
			case 21:
			{
		      cputc(0x1d);
		      iFormula++;
		      break;
		    }
			case 22:
			{
		      cputc(0x1e);
		      iFormula++;
		      break;
		    }
			case 23:
			{
		      cputc(0x1f);
		      iFormula++;
		      break;
		    }
			case 24:
			{
		      cputc(0x20);
		      iFormula++;
		      break;
		    }
			case 31:
			{
		      cputc(0x2a);
		      iFormula++;
		      break;
		    }
			case 32:
			{
		      cputc(0x2b);
		      iFormula++;
		      break;
		    }
			case 34:
			{
		      cputc(0x2d);
		      iFormula++;
		      break;
		    }
			case 49:
	        {
		      cputc(0x3c);
		      iFormula++;
		      break;
	        }
			case 50:
	        {
		      cputc(0x3d);
		      iFormula++;
		      break;
	        }
			case 54:
	        {
		      cputc(0x41);
		      iFormula++;
		      break;
	        }
			case 56:
	        {
		      cputc(0x43);
		      iFormula++;
		      break;
	        }
			case 57:
	        {
		      cputc(0x44);
		      iFormula++;
		      break;
	        }
			case 58:
	        {
		      cputc(0x45);
		      iFormula++;
		      break;
	        }
			case 59:
	        {
		      cputc(0x46);
		      iFormula++;
		      break;
	        }
			case 60:
	        {
		      cputc(0x47);
		      iFormula++;
		      break;
	        }
			case 61:
	        {
		      cputc(0x48);
		      iFormula++;
		      break;
	        }
			case 62:
	        {
		      cputc(0x49);
		      iFormula++;
		      // Appends a fixed 0x01 word after the opcode without consuming an input byte.
		      cputc(0x01);
		      break;
	        }
			case 63:
	        {
		      cputc(0x4a);
		      iFormula++;
		      break;
	        }
			case 80:
	        {
  		      cputc(0x59);
		      /* Followed by a one-byte argument */
		      iFormula++;
  		      // The argument byte is sign-extended before the cast to short, so 0x80 is stored as
  		      // 0xFF80.
  		      cputc(bFormula[iFormula]);
		      iFormula++;
		      break;
	        }
			case 81:
	        {
		      /* Followed by a one-byte argument */
  		      cputc(0x5a);
		      iFormula++;
  		      cputc(bFormula[iFormula]);
		      iFormula++;
		      break;
	        }
			case 86:
	        {
  		      cputc(0x5f);
		      // Appends a fixed 0x02 word; only the code byte is consumed.
		      cputc(0x02);
		      iFormula++;
		      break;
	        }
			case 89:
	        {
		      cputc(0x62);
		      iFormula++;
		      break;
	        }
			default:
	        {
			  // unsupported opcode, stop encoding
			  Integer I = new Integer( bFormula[iFormula] );
			  // Only case 3 creates the Formula, so stopping here leaves the result null.
			  Debug.println( "Invalid wk1 opcode" + I.toString() );
			  fContinue = false;
			}
        }
    } while (fContinue);
	}
	catch (IndexOutOfBoundsException e)
    {
		// fall through with null (failure) return
	}
	// Null if the end marker was never reached, an index ran out of range, or an unknown code was
	// met.
	return( formula );
}
}
