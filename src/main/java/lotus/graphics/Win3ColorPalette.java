/*
 * Holds a palette sized from the header's actualColorsUsed, as entry objects plus parallel r, g
 * and b arrays that feed IndexColorModel. read or readEmbedded fills the entries, and writeEmbed
 * writes them back, so entries must be filled first.
 */
package lotus.graphics;

import java.io.IOException;
import java.io.InputStream;

class Win3ColorPalette
{
    Win3ColorPaletteEntry paletteEntries[];
    int noOfEntries;

    byte r[];
    byte g[];
    byte b[];

    public Win3ColorPalette(Win3BitmapHeader bitmapHeader)
    {
	noOfEntries = bitmapHeader.actualColorsUsed;
	paletteEntries = new Win3ColorPaletteEntry[noOfEntries];
	r = new byte[noOfEntries];
	g = new byte[noOfEntries];
	b = new byte[noOfEntries];
    }

    public void read(java.io.InputStream is) throws IOException, Exception
    {
	// With zero entries, for example a 24-bit image, nothing is read and the arrays stay empty.
	if (noOfEntries > 0) {
	    for (int i = 0; i < noOfEntries; i++) {
		paletteEntries[i] = new Win3ColorPaletteEntry();
		paletteEntries[i].read(is);
		r[i] = paletteEntries[i].red;
		g[i] = paletteEntries[i].green;
		b[i] = paletteEntries[i].blue;

	    }
	}
    }

    // Read palette records from embedded image
    public void readEmbedded(PresDataInputStream pis) throws IOException, Exception
    {
	if (noOfEntries > 0) {
	    for (int i = 0; i < noOfEntries; i++) {
		paletteEntries[i] = new Win3ColorPaletteEntry();
		paletteEntries[i].readEmbedded(pis);
		r[i] = paletteEntries[i].red;
		g[i] = paletteEntries[i].green;
		b[i] = paletteEntries[i].blue;
	    }
	}
    }

    public void writeEmbed(PresDataOutputStream pos) throws IOException
    {

	if (noOfEntries > 0) {
	    for (int i = 0; i < noOfEntries; i++) {
		paletteEntries[i].writeEmbed(pos);
	    }
	}
    }

    /**
     * Three bytes per entry; e.g. 256 entries give 768.
     */
    public short getPaletteSize()
    {
	return (short) (noOfEntries * 3);
    }
}
