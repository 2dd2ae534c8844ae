package lotus.graphics;

import java.io.IOException;

class Win3BitmapHeader
{
    int size;			// size of Win3BitmapHeader structure
    int width;
    int height;
    short planes;		// always 1
    short bitsPerPixel;
    int compression;		// 0 = not compressed, 1 = compressed 
								// (RLE8)
    int sizeOfBitmap;		// size of bitmap in bytes
    int horzResolution;
    int vertResolution;
    int colorsUsed;
    int colorsImportant;
    boolean topDown;
    int actualSizeOfBitmap;
    int scanLineSize;
    int actualColorsUsed;
    int noOfPixels;

    public void read(SwappedDataInputStream dst) throws IOException, Exception
    {
	size = dst.readInt();
	width = dst.readInt();
	height = dst.readInt();
	planes = dst.readShort();
	bitsPerPixel = dst.readShort();
	compression = dst.readInt();
	sizeOfBitmap = dst.readInt();
	horzResolution = dst.readInt();
	vertResolution = dst.readInt();
	colorsUsed = dst.readInt();
	colorsImportant = dst.readInt();

	// Runs before the width and height products below, so none of them can overflow int.
	checkDimensions();
	// Capping the shift at 16 keeps it in range; an 8-bit image allows 0 to 256 colors.
	if (colorsUsed < 0 || colorsUsed > (1 << Math.min((int) bitsPerPixel, 16))) {
	    throw new Exception("Invalid number of colors used");
	}

	topDown = (height < 0 ? true : false);
	noOfPixels = width * height;
	// Rows are padded to whole 32-bit words: width 10 at 24 bits gives (240 + 31) / 32 * 4 = 32
	// bytes.
	scanLineSize = ((width * bitsPerPixel + 31) / 32) * 4;
	// only scanLineSize * height bytes of pixel data are read
	actualSizeOfBitmap = scanLineSize * height;

	if (colorsUsed != 0)
	    actualColorsUsed = colorsUsed;
	else {
	    // Zero means the full palette for the depth, e.g. 256 entries at 8 bits.
	    if (bitsPerPixel < 16)	// 24-bit don't use a palette
		actualColorsUsed = (1 << bitsPerPixel);
	    else
		actualColorsUsed = 0;
	}
    }

    // Read bitmap header embedded records
    public void readEmbedded(PresDataInputStream dst) throws IOException, Exception
    {
	// header plus palette size, not needed here
	dst.readShort();

	size = dst.readInt();

	// Width and height are shorts in this layout, not ints as in read.
	width = dst.readShort();
	height = dst.readShort();
	planes = dst.readShort();
	bitsPerPixel = dst.readShort();

	checkDimensions();

	topDown = (height < 0 ? true : false);
	noOfPixels = width * height;
	scanLineSize = width;
	if (bitsPerPixel == (short) 1) {
	    scanLineSize = (scanLineSize + 7) / 8;	// pack to bytes
	} else if (bitsPerPixel == (short) 4) {
	    scanLineSize = (scanLineSize + 1) / 2;
	} else if (bitsPerPixel == (short) 24) {
	    scanLineSize = scanLineSize * 3;	// take into account the three
								// bytes needed to
								// represent a pixel
	}

	// Width 5 at 4 bits packs to 3 bytes, then pads to 4.
	while ((scanLineSize & 3) != 0)
	    scanLineSize++;	// align to 4 bytes
	if (sizeOfBitmap != 0)
	    actualSizeOfBitmap = sizeOfBitmap;
	else
	    actualSizeOfBitmap = scanLineSize * height;	// scanLineSize is
											    // already aligned to
											    // a multiple of four
											    // bytes !

	if (bitsPerPixel != (short) 24)
	    actualColorsUsed = (1 << bitsPerPixel);
	else
	    actualColorsUsed = 0;
    }

    public void writeEmbed(PresDataOutputStream dst, short paletteSize) throws IOException
    {
	// Written as the leading short that readEmbedded skips; width and height are narrowed to short
	// as well.
	int tmpBitmapSize = paletteSize + size;

	// Set bitmap header
	dst.writeShort((short) tmpBitmapSize);

	dst.writeInt(size);

	dst.writeShort((short) width);
	dst.writeShort((short) height);

	dst.writeShort(planes);
	dst.writeShort(bitsPerPixel);

    }

    // Read bitmap header stored within Symbol Tbl rec
    public void readSymbol(PresDataInputStream dst) throws IOException, Exception
    {
	size = dst.readInt();
	width = dst.readShort();
	height = dst.readShort();
	planes = dst.readShort();
	bitsPerPixel = dst.readShort();

	checkDimensions();

	topDown = (height < 0 ? true : false);
	noOfPixels = width * height;
	scanLineSize = ((width * bitsPerPixel + 31) / 32) * 4;
	actualSizeOfBitmap = scanLineSize * height;

	if (bitsPerPixel < 16)	// 24-bit don't use a palette
	    actualColorsUsed = (1 << bitsPerPixel);
	else
	    actualColorsUsed = 0;
    }

    // Reject dimensions whose pixel or byte counts do not fit in an array
    private void checkDimensions() throws Exception
    {
	if (width <= 0 || height <= 0 || bitsPerPixel <= 0 || bitsPerPixel > 32) {
	    throw new Exception("Invalid bitmap dimensions");
	}
	long lineSize = (((long) width * bitsPerPixel + 31) / 32) * 4;
	// The width * 3 + 3 terms bound a three-byte-per-pixel row plus up to three padding bytes, as
	// readEmbedded sizes 24-bit rows.
	if ((long) width * height > Integer.MAX_VALUE || (long) width * 3 + 3 > Integer.MAX_VALUE
		|| lineSize * height > Integer.MAX_VALUE || ((long) width * 3 + 3) * height > Integer.MAX_VALUE) {
	    throw new Exception("Invalid bitmap dimensions");
	}
    }
}
