package lotus.sheet;

import java.io.DataOutput;

/**
 * Writes the sheet as a WK1 worksheet stream, record by record: the records that Wk1Reader reads,
 * in the same layout.
 */
final class Wk1Writer
{

private Waffle		m_Waffle;
private CellArray   m_CellArray;
private StyleManager m_StyleManager;
private Sheet       m_Sheet;
private SheetPage	m_SheetPage;
/**
 * Assigned only at the start of Write, so ToLICS and the label and name writers work only within
 * Write.
 */
private LtCharToByteConverter m_Converter;

Wk1Writer (CellArray CA, Sheet s, SheetPage p, StyleManager sm)
{
	m_CellArray = CA;
	m_StyleManager = sm;
	m_Sheet = s;
	m_SheetPage = p;
	m_Waffle = m_Sheet.getWaffle();
}

/**
 * Only the low 16 bits are written, for example 0x1234 as 0x34, 0x12 and -1 as 0xFF, 0xFF.
 */
private void WriteShort( DataOutput out, int s ) throws java.io.IOException
{
	// Low byte first.
	out.writeByte( s & 0x00FF );
	out.writeByte( (s >> 8) & 0x00FF );
}

private void WriteHeader( DataOutput out, int type, int length ) throws java.io.IOException
{
	WriteShort( out, type );
	// The length counts only the record body, not these four header bytes.
	WriteShort( out, length );
}

/* Writes a little-endian double; ERR and NA are written as the bit patterns
   that Wk1Reader.ReadDouble maps back */
private void WriteDouble( DataOutput out, double d ) throws java.io.IOException
{
	// The reader's own arrays are written, so both sides use the same patterns; ERR is tested
	// before NA.
	if (ValueUtil.isERR(d))
	{
		out.write( Wk1Reader.ERR );
		return;
	}
	if (ValueUtil.isNA(d))
	{
		out.write( Wk1Reader.NA );
		return;
	}
	long L = Double.doubleToLongBits(d);
	for (int i = 0; i < 8; i++)
	{
		out.writeByte( (int) (L & 0x00FF) );
		L >>>= 8;
	}
}

private byte[] ToLICS( String s ) throws java.io.IOException
{
	return m_Converter.convertAll( s.toCharArray(),
	                               m_Sheet.getActiveLocale(),
	                               m_Sheet.getCharacterEncoding() );
}

/**
 * The inverse of Wk1Reader.wk1FormatToNumberDescriptor. A format that WK1 cannot hold, and the
 * sheet's default format, give 0x7F, the WK1 default. A set top bit marks the cell as protected.
 */
private byte CellFormatByte( int r, int c )
{
	int format = 0x7F;
	NumberDescriptor nd = m_StyleManager.GetNumberFormat( 0, r, c );
	// Compared by identity with the style manager's default descriptor.
	if( nd != m_StyleManager.getDefaultND() )
	{
		format = numberDescriptorToWk1Format( nd );
	}
	if( !m_Waffle.isUnprotected( 0, r, c ) )
	{
		format |= 0x80;
	}
	return (byte) format;
}

private int numberDescriptorToWk1Format( NumberDescriptor nd )
{
	// Places are clamped to fit the low nibble, for example 20 gives 15 and -1 gives 0.
	int places = Math.min( Math.max( nd.decimalPlaces, 0 ), 15 );
	switch( nd.numberFormat )
	{
		// The family goes in the high nibble, for example numberFormat 4 with 2 places gives 0x12.
		case 2:   return( 0x00 | places );
		case 4:   return( 0x10 | places );
		case 53:  return( 0x20 | places );
		case 5:   return( 0x30 | places );
		case 3:   return( 0x40 | places );
		case 1:   return( 0x71 );
		case 101: return( 0x72 );
		case 102: return( 0x73 );
		case 103: return( 0x74 );
		case 125: return( 0x77 );
		case 127: return( 0x78 );
		case 99:  return( 0x79 );
		case 100: return( 0x7A );
		case 129: return( 0x7B );
		case 131: return( 0x7C );
	}
	return( 0x7F );
}

private void WriteCell( DataOutput out, Cell cell ) throws java.io.IOException
{
	byte b = CellFormatByte( cell.row, cell.column );

	if (cell instanceof FormulaCell)
	{
		FormulaCell FC = (FormulaCell) cell;
		Formula F = FC.getFormula();
		int length = -1;
		byte formula[] = null;
		if (F != null)
		{
			// Every opcode takes at most nine bytes, a string constant its length plus one.
			int size = 9 * F.countOpcodes();
			for (int i = 0; i < F.countOperands(); i++)
			{
				if (F.objectAt(i) instanceof String)
				{
					size += ((String) F.objectAt(i)).length() + 1;
				}
			}
			// For example, three opcodes and one string operand of three chars give 27 + 4 = 31
			// bytes.
			formula = new byte[size];
			length = new Wk1Decoder( m_CellArray, FC, m_Sheet ).decodeFormula( F, formula );
		}
		// No formula, or a decoded length of 0 or less, falls through to writing the cell's value.
		if (length > 0)
		{
			// The 15 matches the header the reader subtracts: format 1, column 2, row 2, cached
			// value 8, length 2.
			WriteHeader( out, 16, 15 + length );
			out.writeByte( b );
			WriteShort( out, FC.column );
			WriteShort( out, FC.row );
			// A formula without a number value caches the ERR pattern.
			WriteDouble( out, FC.hasNumberValue() ? FC.getNumberValue() : ValueUtil.ERR );
			WriteShort( out, length );
			out.write( formula, 0, length );
			return;
		}
		// A formula that WK1 cannot hold is written as its value.
		if (!FC.hasNumberValue() && FC.getValue() instanceof String)
		{
			// A string result becomes a label with the ' prefix.
			WriteLabel( out, b, FC.column, FC.row, '\'', (String) FC.getValue() );
			return;
		}
	}
	// A number value wins over a label, so such a cell is written as record 14.
	if (cell.hasNumberValue())
	{
		WriteHeader( out, 14, 13 );
		out.writeByte( b );
		WriteShort( out, cell.column );
		WriteShort( out, cell.row );
		WriteDouble( out, cell.getNumberValue() );
	}
	else if (cell instanceof LabelCell)
	{
		WriteLabel( out, b, cell.column, cell.row, m_Waffle.getAlignmentChar( cell ),
		            ((LabelCell) cell).label );
	}
}

private void WriteLabel( DataOutput out, byte b, int c, int r, char prefix, String label )
	throws java.io.IOException
{
	// The prefix goes first because the reader strips the first character as the alignment.
	byte text[] = ToLICS( prefix + label );
	// The text ends with a NUL byte.
	WriteHeader( out, 15, 5 + text.length + 1 );
	out.writeByte( b );
	WriteShort( out, c );
	WriteShort( out, r );
	out.write( text );
	out.writeByte( 0 );
}

/**
 * Writes BOF, calc mode, setup, names, protection, the cells, the hidden columns and EOF.
 */
public void Write( DataOutput out ) throws java.io.IOException
{
	m_Converter = LtCharToByteConverter.getConverter( "LICS" );

	WriteHeader( out, 0, 2 );
	// Version 1030 is one of the two the reader accepts.
	WriteShort( out, 1030 );

	WriteHeader( out, 2, 1 );
	// The reader sets calc mode 1 for any byte other than 0xFF, here the 0 written for Manual.
	out.writeByte( m_CellArray.getCalcMode() == CellArray.Manual ? 0 : 0xFF );

	// Setup: cursor, default format, default column width in characters, first screen cell.
	WriteHeader( out, 7, 32 );
	// Unset bytes stay 0; the reader needs at least 16.
	byte d[] = new byte[32];
	// Integer division drops the remainder, for example 90 units at 8 per character give 11.
	int width = m_SheetPage.GetDefaultColumnWidth() / m_Waffle.getCharWidth();
	d[0] = (byte) m_Waffle.CursorColumn;  d[1] = (byte) (m_Waffle.CursorColumn >> 8);
	d[2] = (byte) m_Waffle.CursorRow;     d[3] = (byte) (m_Waffle.CursorRow >> 8);
	d[4] = (byte) numberDescriptorToWk1Format( m_StyleManager.getDefaultND() );
	d[6] = (byte) width;                  d[7] = (byte) (width >> 8);
	d[12] = (byte) m_Waffle.FirstScreenColumn;  d[13] = (byte) (m_Waffle.FirstScreenColumn >> 8);
	d[14] = (byte) m_Waffle.FirstScreenRow;     d[15] = (byte) (m_Waffle.FirstScreenRow >> 8);
	out.write( d );

	NamedRange nr;
	m_CellArray.NamedRanges.InitNameCursor();
	while ((nr = m_CellArray.NamedRanges.GetNextName()) != null)
	{
		// Names with a column of -1 are left out.
		if ((nr.TopLeft.column == -1) || (nr.BottomRight.column == -1))
		{
			continue;
		}
		byte name_buff[] = new byte[Wk1Reader.MAX_RANGENAME_LEN];
		byte name[] = ToLICS( nr.getName() );
		// A zero-padded 16-byte field that keeps at least one NUL.
		System.arraycopy( name, 0, name_buff, 0, Math.min( name.length, Wk1Reader.MAX_RANGENAME_LEN - 1 ) );
		// Always written as record 11, never 71.
		WriteHeader( out, 11, Wk1Reader.MAX_RANGENAME_LEN + 8 );
		out.write( name_buff );
		WriteShort( out, nr.TopLeft.column );
		WriteShort( out, nr.TopLeft.row );
		WriteShort( out, nr.BottomRight.column );
		WriteShort( out, nr.BottomRight.row );
	}

	WriteHeader( out, 36, 1 );
	out.writeByte( m_Waffle.getSheetLocked() ? 0xFF : 0 );

	Range active = m_Waffle.getActiveCellRange();
	// Cells are written row by row from 0, 0 to the bottom-right of the active range, on sheet 0
	// only.
	for (int r = 0; r <= active.BottomRight.row; r++)
	{
		for (int c = 0; c <= active.BottomRight.column; c++)
		{
			Cell cell = m_CellArray.GetCell( 0, r, c );
			if (cell != null)
			{
				WriteCell( out, cell );
			}
		}
	}

	// One bit per column; a set bit marks a hidden column.
	byte rgbV[] = new byte[32];
	boolean hidden = false;
	for (int c = 0; c < 256; c++)
	{
		if (m_SheetPage.GetColumnWidth( c ) == 0)
		{
			// Column 19 sets bit 3 of byte 2, matching the reader's layout.
			rgbV[c / 8] |= (byte) (1 << (c % 8));
			hidden = true;
		}
	}
	// The record is written only when some column is hidden.
	if (hidden)
	{
		WriteHeader( out, 100, 32 );
		out.write( rgbV );
	}

	// An empty EOF record ends the stream; the reader returns true on it.
	WriteHeader( out, 1, 0 );
}
}
