/*
 * Holds a line's color, width and type, with copy, stream read and stream write; the read order of
 * id, width, type, color matches what write emits.
 */
package lotus.graphics;

import java.io.IOException;

class GrEdgeAttr
    {
    public short	color	= 290;
    public byte		width	= 0;	// 0 is hairline
    public byte		type	= 7;

    GrEdgeAttr() {}
    GrEdgeAttr(GrEdgeAttr e)
        {
        color	= e.color;
        width	= e.width;
        type	= e.type;
        }
    GrEdgeAttr(short col, byte wid, byte typ)
        {
        color	= col;
        width	= wid;
        type	= typ;
        }

    /**
     * The leading id byte is read and discarded; write emits 5 in that slot.
     */
    public GrEdgeAttr( PresDataInputStream pds ) throws IOException
        {
        pds.readByte(); // attribute id
        width = pds.readByte();
        type = pds.readByte();
        color = pds.readShort();
        }

    public void write( PresDataOutputStream pds ) throws IOException
        {
        pds.writeByte( (byte) 5 );
        pds.writeByte( width );
        pds.writeByte( type );
        pds.writeShort( color );
        }

    GrEdgeAttr copy() { return new GrEdgeAttr(this); }

    // Hairline maps to 1; otherwise 30 units per width step.
    public int GetWCLineWidth()
        {
        return (width==0) ? 1 : width*30;
        }
    }
