/*
 * Reads a little-endian record stream (type word, length word, body) from a DataInput and fills
 * the CellArray, Waffle, StyleManager, SheetPage and the Sheet's data items. Scan first checks the
 * begin record, then loops and dispatches on the record type. Each handler subtracts the bytes it
 * reads from cbLeft, and whatever remains is skipped, so records with no handler are passed over
 * whole. Formula bodies go through a fresh Wk1Encoder. Each cell handler also calls FormatCell to
 * register editable cells and one-cell number descriptors. Scan returns true only after reading
 * the EOF record.
 */
package lotus.sheet;

import java.io.DataInput;

final class Wk1Reader
{

private Waffle		m_Waffle;
private CellArray   m_CellArray;
private StyleManager m_StyleManager;
private Sheet       m_Sheet;
private SheetPage	m_SheetPage;

/**
 * Fixed width of the name field in name records; text after the first NUL is dropped.
 */
static final int MAX_RANGENAME_LEN = 16;

/**
 * Compared byte by byte in ReadDouble, index 0 being the first byte read from the stream.
 */
static final byte NA[] = { (byte) 0x0000, (byte) 0x0000, (byte) 0x0000, (byte) 0x0000,
					     		   (byte) 0x0000, (byte) 0x0000, (byte) 0x00f0, (byte) 0x00ff };
static final byte ERR[] = { (byte) 0x0000, (byte) 0x0000, (byte) 0x0000, (byte) 0x0000,
					     		    (byte) 0x0000, (byte) 0x0000, (byte)0x00f0, (byte) 0x007f };
Wk1Reader (CellArray CA, Sheet s, SheetPage p, StyleManager sm)
{
	m_CellArray = CA;
	m_StyleManager = sm;
	m_Sheet = s;
	m_SheetPage = p;
	m_Waffle = m_Sheet.getWaffle();
}

private short ByteSwap(short s)
{
   // Swaps the two bytes of s, e.g. 0x1234 becomes 0x3412.
   return (short) ( ((s & 0x00FFFF) >> 8) | ((s & 0x0000FF) << 8) );
}

private short ByteSwap( byte b0,
	                      byte b1 )
{
   // Same little-endian join as ReadShort, applied to bytes already in a buffer; the result is
   // signed.
   return (short) ( ((b1 << 8) & 0xFF00) | (b0 & 0x00FF) );
}

private short ReadShort( DataInput in ) throws java.io.IOException
{
	byte b0 = in.readByte();
	byte b1 = in.readByte();

    	// Little-endian and signed; callers mask with 0xFFFF where they need the unsigned value,
    	// as for record lengths.
    	return (short) ( ((b1 << 8) & 0xFF00) |
						 (b0 & 0x00FF) );
}

/* Reads a little-endian double; the ERR and NA bit patterns
   map to negative infinity and NaN */
private double ReadDouble( DataInput in ) throws java.io.IOException
{
	long L;
	L = 0;
	byte NReal[] = new byte[8];
	boolean fNA = true;
	boolean fERR = true;
	in.readFully(NReal, 0, 8);

	// Going from index 7 down makes NReal[7] the most significant byte. Both flags start true and
	// are cleared at the first mismatch, so each holds only if all eight bytes match its pattern.
	// ERR is checked first.
	for (int i = 7; i >= 0; --i)
	{
		L = ( (L<< 8) | (NReal[i] & 0x00FF) );
		if (NReal[i] != NA[i]) fNA = false;
		if (NReal[i] != ERR[i]) fERR = false;
	}

	if (fERR)
	{
    	return(Double.NEGATIVE_INFINITY);
	}
	else if (fNA)
	{
		return(Double.NaN);
	}
	else
	{
		return (Double.longBitsToDouble(L));
	}
}

/**
 * Maps a label prefix character to alignment code 3, 2 or 0; -1 means no match, and callers then
 * leave alignment unchanged.
 */
private int charToAlignment( char c )
{
	if( c == '"' )
	{
		return( 3 );
	}
	else if( c == '^' )
	{
		return( 2 );
	}
	else if( c == '\'' )
	{
		return( 0 );
	}
	return( -1 );
}


private void FormatCell( byte b,
						 int  c,
						 int  r )
{
    // A clear bit 7 in the format byte marks the cell as editable on sheet 0.
    if ((b & 0x80) == 0)
    {
		  Cell CC = new Cell( 0, r, c );
		  m_Waffle.addEditableCell( CC );
    }

	NumberDescriptor descriptor = wk1FormatToNumberDescriptor( b, r, c, r, c );
	if( descriptor != null )
	{
		m_StyleManager.addND( descriptor );
	}
}

private NumberDescriptor wk1FormatToNumberDescriptor( byte format,
													  int topRow,
													  int topColumn,
													  int bottomRow,
													  int bottomColumn )
{
	int numberFormat = 0;
	int type;
	int parameter1 = 0;

	// Bit 7 is ignored here; bits 4 to 6 pick the family and the low nibble is the parameter. For
	// example, 0x12 gives family 1, type 4 and parameter 2. In family 7 the low nibble picks the
	// type instead and the parameter stays 0. Families 5 and 6, and family-7 nibbles with no case,
	// return null.
	switch( (format & 0x7F) >>> 4 )
    {
		case 0:
		{
			type = 2;

			parameter1 = format & 0x0f;
			break;
		}
		case 1:
		{
			type = 4;

			parameter1 = format & 0x0f;
			break;
		}
		case 2:
		{
			type = 53;

			numberFormat = 43;

			parameter1 = format & 0x0f;
			break;
		}
		case 3:
		{
			type = 5;

			parameter1 = format & 0x0f;
			break;
		}
		case 4:
		{
		    type = 3;

			parameter1 = format & 0x0f;
			break;
		}
		case 7:
        {
			switch ( format & 0x0f )
			{
				case 1:
				{
					type = 1;
					break;
				}
				case 2:
				{
					type = 101;
					break;
				}
				case 3:
				{
					type = 102;
					break;
				}
				case 4:
				{
					type = 103;
					break;
				}
				case 7:
				{
			        type = 125;
					break;
				}
				case 8:
				{
			        type = 127;
					break;
				}
				case 9:
				{
					type = 99;
					break;
				}
				case 10:
				{
					type = 100;
					break;
				}
				case 11:
				{
					type = 129;
					break;
				}
				case 12:
				{
					type = 131;
					break;
				}
				default:
	            {
					return( null );
	            }
			}
			break;
		}
		default:
	    {
			/* Something we don't do */
			return( null );
	    }
	}

	Range nr  = new Range( 0,
	                       topRow, topColumn,
	                       0,
	                       bottomRow, bottomColumn );

	NumberDescriptor ndResult = new NumberDescriptor( nr,
			                                          type,
			                                          numberFormat,
			                                          parameter1,
			                                          (byte)0 );

	return ndResult;
}

public boolean Scan( DataInput in ) throws java.io.IOException
{
	boolean fReturn = false;

	int cbLeft = 0;
	boolean fContinue = true;
	int RecType = 0;
	int RecLen = 0;

	FormatDescriptor FD;
	// One FormatDescriptor, taken from cell 0,0,0, is shared by every cell Scan creates.
	FD = m_StyleManager.getCellFormat( 0, 0, 0 );

    LtByteToCharConverter converter;
    converter = LtByteToCharConverter.getConverter( "LICS" );

	// Read Begin of File
	RecType = ReadShort(in);
	// The begin record must have type 0, length 2 and a version word of 1028 or 1030. Any mismatch
	// leaves fContinue false, so Scan returns false.
	if (RecType != 0x0000)
	{
		fContinue = false;
	}
	RecLen = ReadShort(in);
	if ((RecLen != 2) && (fContinue))
	{
		fContinue = false;
	}
	if (fContinue)
	{
		RecType = ReadShort(in);
		if (RecType != 1028 && RecType != 1030)
		{
			fContinue = false;
		}
	}
	while (fContinue)
	{
		RecType = ReadShort(in);
		// Masked to unsigned so that lengths above 32767 do not go negative.
		RecLen = ReadShort(in) & 0xFFFF;
		cbLeft = RecLen;
		switch (RecType)
		{
			case 1: // EOF
			{
			    fContinue = false;
				fReturn = true;
			    break;
			}
			case 2: // calc mode
			{
				byte b;
 			    b = in.readByte();
				cbLeft--;
				// (byte)0xFFFF is byte 0xFF; any other value sets calc mode 1.
				if (b != (byte) 0xFFFF)
				{
				    m_CellArray.setCalcMode(1);
				}
		        break;
			}
			case 7: // Setup
			{
				short iCol;
				short iRow;
				// The whole body is read into d and cbLeft is zeroed. Bytes 0-3 hold the cursor
				// column and row, byte 4 the default format, 6-7 the column width in characters,
				// and 12-15 the first screen column and row.
				if (cbLeft < 16)
				{
					throw new java.io.IOException( "Invalid setup record length" );
				}
				byte d[] = new byte[cbLeft];
				in.readFully(d, 0, cbLeft);
				cbLeft = 0;
				iCol = ByteSwap(d[0], d[1]);
				iRow = ByteSwap(d[2], d[3]);
				m_Waffle.setCursorPosition( 0, iRow, iCol, false );
		    	// The default format covers rows 0 to 8191 and columns 0 to 255.
		    	NumberDescriptor descriptor =
		    		wk1FormatToNumberDescriptor( d[4],
		    				                     0,
											     0,
						                         8191,
												 255 );
		    	if( descriptor != null )
		    	{
				  m_Waffle.setDefaultNumberFormat( descriptor.numberFormat,
						                           descriptor.type,
						                           descriptor.decimalPlaces,
						                           descriptor.negativeStyle );
		    	}
				int ij = ByteSwap (d[6], d[7]);
				// The width in characters is scaled to the sheet's character width, e.g. 9
				// characters gives 9 * getCharWidth().
				m_SheetPage.SetDefaultColumnWidth (ij *
										      m_Waffle.getCharWidth() );
				iCol = ByteSwap( d[12], d[13]);
				iRow = ByteSwap( d[14], d[15]);
				m_Waffle.FirstScreenColumn = iCol;
				m_Waffle.FirstScreenRow = iRow;
				break;
			}
			case 11: // Name Table
			case 71: // Name Table ii
			{
				byte name_buff[] = new byte[MAX_RANGENAME_LEN];

				in.readFully(name_buff, 0, MAX_RANGENAME_LEN);


 		        String rName = new String( converter.convertAll( name_buff,
		        		                                         m_Sheet.getActiveLocale(),
                                                                 m_Sheet.getCharacterEncoding() ) );

		        cbLeft = cbLeft - MAX_RANGENAME_LEN;

				int nameLength;
	            // Finds the first NUL char, or the full length if there is none, so the name keeps
	            // only the text before the padding.
	            for( nameLength = 0; nameLength < rName.length() && rName.charAt(nameLength) != 0x00; nameLength++ );

		        String rangeName = rName.substring(0, nameLength);

		        NamedRange nr  = new NamedRange();

				nr.TopLeft.column = ReadShort(in);
				nr.TopLeft.row  =  ReadShort(in);
				nr.BottomRight.column = ReadShort(in);
				nr.BottomRight.row  =  ReadShort(in);
				cbLeft = cbLeft - 8;

				if( RecType == 71 )
				{
					// Record type 71 has one extra trailing byte, which is read and discarded.
					in.readByte();

					cbLeft--;
				}
				nr.setName(rangeName);
				m_CellArray.NamedRanges.addEntry(nr);
				// Data items are optional; the named range is always added to the cell array.
				if( m_Sheet.dataItems != null )
				{
					m_Sheet.dataItems.addDataItem( nr,
												   null,
												   rangeName,
												   false);
				}
				break;
			}
			case 36: // Sheet protection
			{
				byte b;
				b = in.readByte();
				cbLeft--;
				if (b == (byte) 0xFFFF)
				{
					m_Waffle.lockSheet();
				}
		        break;
			}
			case 13: // INTEGER
			{
				Cell CC;
				NumberCell NC;
				short iCol;
				short iRow;
				short ij;
				double d;
				byte b;

				// Format byte, column, row and a signed 16-bit value make 7 bytes; the value is
				// stored as a double.
				b  = in.readByte();
 				iCol = ReadShort(in);
 				iRow = ReadShort(in);
 				ij = ReadShort(in);
 				cbLeft = cbLeft - 7;
				Integer I = new Integer( ij );
				d = I.doubleValue();
			    NC = new NumberCell( 0, iRow, iCol, d );
			    CC = (Cell)NC;
			    m_CellArray.CreateCell( CC, 0, (int)iRow, (int)iCol );
			    CC.setFormat( FD );

			    FormatCell( b, iCol, iRow );
			    break;
			}
			case 14: // FLOAT
			{
				Cell CC;
				NumberCell NC;
				short iCol;
				short iRow;
				double d;
				byte b;
				b = in.readByte();
   				iCol = ReadShort(in);
   				iRow = ReadShort(in);
				d = ReadDouble(in);
		 		// 1 + 2 + 2 + 8 = 13 bytes consumed.
		 		cbLeft = cbLeft - 13;
			    NC = new NumberCell(0, iRow, iCol, d); // r, c, v
			    CC = (Cell)NC;
			    m_CellArray.CreateCell( CC, 0, (int)iRow, (int)iCol );
			    CC.setFormat( FD );

			    FormatCell( b, iCol, iRow );
				break;
			}
			case 15: // STRING
			{
				Cell CC;
				short iCol;
				short iRow;
				byte b;
				LabelCell LC = null;
				String rName;
				byte sBuff[] = null;

				b = in.readByte();
   				iCol = ReadShort(in);
   				iRow = ReadShort(in);
   				cbLeft = cbLeft - 5;
				// All bytes after the 5-byte header are label text; a negative count means the
				// record is shorter than its header.
				if (cbLeft < 0)
				{
					throw new java.io.IOException( "Invalid string record length" );
				}
				sBuff = new byte[cbLeft];
				in.readFully( sBuff, 0, cbLeft );
				cbLeft = 0;

		        rName = new String( converter.convertAll( sBuff,
		        		                                  m_Sheet.getActiveLocale(),
                                                          m_Sheet.getCharacterEncoding() ));
		        // The text ends at its NUL byte.
		        if( rName.indexOf( 0 ) >= 0 )
		        {
		        	rName = rName.substring( 0, rName.indexOf( 0 ) );
		        }
		        // The first char is the alignment prefix, so text of length 0 or 1 has no label
		        // and creates no cell.
		        if( rName
		        .length()-1 < 1 )
		        {
					// Empty String
					break;
		        }
	    	    String label
		            = rName.substring( 1, rName.length() );

			    LC  = new LabelCell( 0, iRow, iCol, label );
		        CC = LC;

			    m_CellArray.CreateCell( CC, 0, (int)iRow, (int)iCol );
			    CC.setFormat( FD );

			    FormatCell( b, iCol, iRow );

			    // The prefix comes from the raw first byte, not from the converted string.
			    int alignment = charToAlignment( (char)sBuff[0] );
			    if( alignment != -1 )
			    {
			    	m_Waffle.setAlignment( LC,
			    			               m_Waffle.mapAlignmentOut( (byte)alignment ) );
			    }
				break;
			}
			case 16: // FORMULA
			{
				Cell CC;
				short iCol = 0;
				short iRow = 0;
				short ij = 0;
				double d = 0;
				byte b = 0;
				FormulaCell FC;
				Formula F;
				Wk1Encoder PE;

				b = in.readByte();
   				iCol = ReadShort(in);
   				iRow = ReadShort(in);
				d = ReadDouble(in);
 				FC = new FormulaCell(0, iRow, iCol);
				ij = ReadShort(in);
				// A negative length is rejected before the buffer is allocated.
				if (ij < 0)
				{
					throw new java.io.IOException( "Invalid formula length" );
				}
				byte rName[] = new byte[ij];
 				// Format byte, column, row, an 8-byte value and the 2-byte length make 15 header
 				// bytes.
 				cbLeft = cbLeft - 15;
  		 		in.readFully(rName, 0, ij);
				cbLeft = cbLeft - ij;

				// A new encoder is needed for each formula because its opcode index is never
				// reset.
				PE = new Wk1Encoder( m_CellArray, FC, m_Sheet );

				F = PE.EncodeFormula(rName);
				if (F != null)
				{
				  // Fixup runs only after the cell is created and formatted. If encoding fails, a
				  // NaN NumberCell takes the formula's place, so the cell still exists.
				  FC.updateFormula( F );
				  CC = FC;

			      m_CellArray.CreateCell( CC, FC.sheet, FC.row, FC.column );
			      CC.setFormat( FD );

			      FormatCell( b, iCol, iRow );

				  // Do Post Creation Fixup
				  FC.postCreateFixup( m_CellArray, false );
				  break;
				}
  				NumberCell NC = new NumberCell(0, iRow, iCol, Double.NaN); // r, c, v
				CC = NC;
				m_CellArray.CreateCell( CC, 0, (int)iRow, (int)iCol );
				CC.setFormat( FD );

				FormatCell( b, iCol, iRow );
				break;
			}
			case 41: // Default Label Format
			{
				int alignment = charToAlignment( (char)in.readByte() );
				if( alignment != -1 )
				{
					FormatDescriptor d = m_StyleManager.getDefaultFD();
					d.alignment = (byte)alignment;
				}
				cbLeft = 0;
				break;
			}
			case 100: // Col Vector
			{
				int ix, iy, offset;
				// 32 bytes give 256 bits, one per column: bit iy of byte ix hides column ix*8+iy
				// by setting its width to 0, e.g. byte 3 = 0x05 hides columns 24 and 26.
				byte rgbV[] = new byte[32]; // len 256

				in.readFully(rgbV, 0, 32);

				cbLeft = cbLeft - 32;
			    for (ix = 0; ix < 32; ++ix)
				{
					if (rgbV[ix] != 0)
					{
		                offset = ix * 8;
			            for (iy = 0; iy < 8; ++iy)
	                    {
        		            if ( (rgbV[ix] & (1 << iy)) != 0)
						    {
								m_SheetPage.SetColumnWidth(offset + iy, 0);
	                		}
                    	}
					}
				}
				break;
			}

		}
		// Skips the unread rest of the body so that the next read starts at the next record
		// header.
		if (cbLeft > 0)
		{
			int nBytes = cbLeft;
	        in.skipBytes(nBytes);
		}
	}
	// True only if the EOF record was reached; a stream that ends sooner throws from the reads
	// instead.
	return fReturn;
}
}
