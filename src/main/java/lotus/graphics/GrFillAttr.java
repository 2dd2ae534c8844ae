/*
 * Holds a fill's foreground color, background color and symbol, read from and written to a
 * presentation stream in the order id, color, backColor, symbol; write emits id 6.
 */
package lotus.graphics;

import java.io.IOException;

class GrFillAttr
    {
    public short	color;
    public short	backColor;
    public byte		symbol;

    GrFillAttr() { color = 291; backColor = 291; symbol = 16; }
    GrFillAttr(short fclr, short bclr, byte fsym)
	{
	color		= fclr;
	backColor	= bclr;
	symbol		= fsym;
	}

    GrFillAttr(GrFillAttr f)
	{
	color		= f.color;
	backColor	= f.backColor;
	symbol		= f.symbol;
	}

    public GrFillAttr( PresDataInputStream pds ) throws IOException
	{
	pds.readByte(); // attribute id
	color = pds.readShort();
	backColor = pds.readShort();
	symbol = pds.readByte();
	}

    public void write( PresDataOutputStream pds ) throws IOException
	{
	pds.writeByte( (byte) 6 );
	pds.writeShort( color );
	pds.writeShort( backColor );
	pds.writeByte( symbol );	
	}

    public boolean IsEmptyFill()
	{
	// Only symbol 15 counts as empty; the default symbol 16 does not.
	if ( symbol == 15 )
	    return true;
	else
	    return false;
	}
    }
