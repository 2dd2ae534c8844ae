/*
 * Converts between Windows-style bitmaps and AWT pixel arrays. Padded rows are kept in rawData
 * with the bottom row first. read, readSymbol and readEmbedded fill rawData and unpack each row
 * into intData (opaque ARGB, above 8 bpp) or byteData (palette indices), which makeImageSource
 * wraps with a matching color model. initializeFromImage builds 24-bit headers and rows from an
 * Image. writeEmbedImageHeader followed by writeEmbedImage emits those rows as compressed record
 * blocks through Win3BMPCompress.
 */
package lotus.graphics;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InputStream;

class Win3BMPFile
{

    /**
     * Byte budget for one compressed block; writeEmbedImage divides it by the row size to get rows
     * per block.
     */
    private final int CHUNK_SIZE = 65472;

    Win3BMPFileHeader fileHeader;
    Win3BitmapHeader bitmapHeader;
    Win3ColorPalette palette;
    byte rawData[];
    byte rawImageData[];
    byte byteData[];
    int intData[];
    /**
     * Position in rawData, shared by the block loops and the row-unpacking loops.
     */
    int rawOffset;
    int offset;
    int rawImageOffset;

    public Win3BMPFile()
    {
    }

    public Win3BMPFile(Win3BitmapHeader bh, Win3ColorPalette cp)
    {
	bitmapHeader = bh;
	palette = cp;

    }

    // Converts an image to 24-bit BMP format
    void initializeFromImage(Image image, int w, int h)
    {
	int red, green, blue;
	int offset;

	// set up the header structures
	bitmapHeader = new Win3BitmapHeader();
	bitmapHeader.size = 40;
	bitmapHeader.width = w;
	bitmapHeader.height = h;
	bitmapHeader.planes = 1;
	bitmapHeader.bitsPerPixel = 24;
	bitmapHeader.compression = 0;
	bitmapHeader.sizeOfBitmap = 0;
	bitmapHeader.horzResolution = 0;
	bitmapHeader.vertResolution = 0;
	bitmapHeader.colorsUsed = 0;
	bitmapHeader.colorsImportant = 0;
	bitmapHeader.topDown = false;
	// Rows are padded to a multiple of 4 bytes; e.g. width 5 needs 15 bytes and rounds up to 16.
	bitmapHeader.scanLineSize = ((w * 24 + 31) / 32) * 4;
	bitmapHeader.actualSizeOfBitmap = bitmapHeader.scanLineSize * h;
	bitmapHeader.actualColorsUsed = 0;
	bitmapHeader.noOfPixels = w * h;

	fileHeader = new Win3BMPFileHeader();
	fileHeader.bitmapOffset = bitmapHeader.size + 16;
	fileHeader.fileSize = bitmapHeader.actualSizeOfBitmap + fileHeader.bitmapOffset;

	// don't have a palette
	palette = new Win3ColorPalette(bitmapHeader);

	// convert the image into BMP format
	rawData = new byte[bitmapHeader.actualSizeOfBitmap];
	intData = new int[w * h];
	// intData receives default-RGB pixels, w per row, with the top row first.
	PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, intData, 0, w);

	try {
	    pg.grabPixels();
	}
	catch (InterruptedException e) {
	    // If interrupted, the method returns and rawData stays zero-filled.
	    System.err.println("interrupted waiting for pixels!");
	    return;
	}
	for (int i = 0; i < h; i++) {
	    // Image row i goes to stored row h-1-i, so the last image row is stored first.
	    offset = (h - 1 - i) * bitmapHeader.scanLineSize;
	    for (int j = 0; j < w; j++) {
		// This also clears the alpha byte in intData itself.
		intData[i * w + j] &= 0x00ffffff;
		red = (intData[i * w + j] >> 16) & 0xff;
		green = (intData[i * w + j] >> 8) & 0xff;
		blue = (intData[i * w + j]) & 0xff;
		// Pixel bytes are stored blue, green, red, the order the 24-bit unpack reads them back in.
		rawData[offset + (j * 3)] = (byte) blue;
		rawData[offset + (j * 3) + 1] = (byte) green;
		rawData[offset + (j * 3) + 2] = (byte) red;
	    }
	}
    }

    public void read(java.io.InputStream is) throws IOException, Exception
    {
	SwappedDataInputStream dst;

	dst = new SwappedDataInputStream(is);
	fileHeader = new Win3BMPFileHeader();
	fileHeader.read(dst);
	bitmapHeader = new Win3BitmapHeader();
	bitmapHeader.read(dst);
	palette = new Win3ColorPalette(bitmapHeader);
	palette.read(dst);

	// Skips any gap before the pixel data; curPos must count every byte the headers and palette
	// consumed.
	long skipBytes = fileHeader.bitmapOffset - dst.curPos();
	if (skipBytes > 0) {
	    dst.skip(skipBytes);
	}

	int len = bitmapHeader.scanLineSize;
	int i, pixelPos;

	// Set up image data structures
	if (bitmapHeader.bitsPerPixel > 8) {
	    intData = new int[bitmapHeader.width * bitmapHeader.height];
	} else {
	    byteData = new byte[bitmapHeader.width * bitmapHeader.height];
	}
	rawData = new byte[bitmapHeader.actualSizeOfBitmap];

	int bytesRead, bytesRemaining, rawDataPos;
	// pixelPos starts at the last image row and moves up one row per stored row; e.g. width 4 and
	// height 3 give 8, 4, 0.
	for (i = 0, rawDataPos = 0, pixelPos = ((bitmapHeader.height - 1) * bitmapHeader.width); i < bitmapHeader.height; i++, rawDataPos += len, pixelPos -= bitmapHeader.width) {
	    bytesRemaining = len;
	    int dataPos = rawDataPos;
	    bytesRead = 0;
	    // A read may return fewer bytes than asked, so this loops until the row is full or the
	    // stream ends.
	    do {
		int n = dst.read(rawData, dataPos, bytesRemaining);
		if (n < 0)
		    break;
		bytesRead += n;
		dataPos += n;
		bytesRemaining = len - bytesRead;
	    }
	    while (bytesRead < len);
	    // A stream that ends mid-row fails the whole load instead of leaving a partial image.
	    if (bytesRead < len) {
		throw new Exception("Scan line ended prematurely after " + bytesRead + " bytes");
	    }
	    if (bitmapHeader.bitsPerPixel > 8) {
		unpack(rawData, rawDataPos, intData, pixelPos, bitmapHeader.width);
	    } else {
		unpack(rawData, rawDataPos, bitmapHeader.bitsPerPixel, byteData, pixelPos, bitmapHeader.width);
	    }
	}
    }

    // Read bitmap stored in symbol within a GRIS region
    public int readSymbol(PresDataInputStream pis) throws IOException, Exception
    {
	// bitmapHeader must already be set, e.g. by the two-argument constructor, because this method
	// reads pixel rows only.
	int len = bitmapHeader.scanLineSize;
	int i, pixelPos;

	// Set up image data structures
	if (bitmapHeader.bitsPerPixel > 8) {
	    intData = new int[bitmapHeader.width * bitmapHeader.height];
	} else {
	    byteData = new byte[bitmapHeader.width * bitmapHeader.height];
	}
	rawData = new byte[bitmapHeader.actualSizeOfBitmap];

	int bytesRead, bytesRemaining, rawDataPos;
	int totalBytesRead = 0;
	for (i = 0, rawDataPos = 0, pixelPos = ((bitmapHeader.height - 1) * bitmapHeader.width); i < bitmapHeader.height; i++, rawDataPos += len, pixelPos -= bitmapHeader.width) {
	    bytesRemaining = len;
	    int dataPos = rawDataPos;
	    bytesRead = 0;
	    do {
		int n = pis.read(rawData, dataPos, bytesRemaining);
		if (n < 0)
		    break;
		bytesRead += n;
		dataPos += n;
		bytesRemaining = len - bytesRead;
		totalBytesRead += n;
	    }
	    while (bytesRead < len);
	    if (bytesRead < len) {
		throw new Exception("Scan line ended prematurely after " + bytesRead + " bytes");
	    }
	    if (bitmapHeader.bitsPerPixel > 8) {
		unpack(rawData, rawDataPos, intData, pixelPos, bitmapHeader.width);
	    } else {
		unpack(rawData, rawDataPos, bitmapHeader.bitsPerPixel, byteData, pixelPos, bitmapHeader.width);
	    }
	}
	// Returns the total bytes consumed so the caller can move past the symbol data.
	return totalBytesRead;
    }

    // Read a compressed embedded image
    public void readEmbedded(PresDataInputStream pis) throws IOException, Exception
    {
	boolean lastPal = false;
	int curRecType;

	int type;
	int len = 0;

	bitmapHeader = new Win3BitmapHeader();
	bitmapHeader.readEmbedded(pis);

	palette = new Win3ColorPalette(bitmapHeader);
	palette.readEmbedded(pis);

	// number of bytes left to read
	int bytesLeft = bitmapHeader.actualSizeOfBitmap;

	Win3BMPCompress bmpExpander = new Win3BMPCompress(bitmapHeader.scanLineSize);
	rawData = new byte[bitmapHeader.actualSizeOfBitmap];	// scanLineSize
											    // * height
	rawOffset = 0;
	// Records are read until bytesLeft runs out or a record of another type appears; bytesLeft
	// drops by each data record's stored length, compressed or not.
	while (bytesLeft > 0 && !lastPal) {
	    curRecType = pis.peekType();

	    // The flag is reset per record, so a data record without a preceding parameter record is
	    // copied as it is.
	    bmpExpander.compression = false;
	    if (curRecType == RecType.RECTYPE_IMAGE_COMP) {

		bmpExpander.read(pis);
		bmpExpander.compression = true;

	    }

	    //one or more bitmap record
	    if ((type = pis.peekType()) == 26) {

		// The whole record, sized by peekLen, is read before decoding, because deCompress works on
		// one complete buffer.
		len = pis.peekLen();
		rawImageData = new byte[len];
		int destPos;
		int bytesRead;
		rawImageOffset = 0;
		bytesRead = 0;
		destPos = 0;
		do {
		    int n = pis.read(rawImageData, destPos, len - bytesRead);
		    if (n < 0)
			break;
		    bytesRead += n;
		    destPos += n;
		}
		while (bytesRead < len);
		if (bytesRead != len)
		    throw new Exception("Scan line ended prematurely after " + bytesRead + " bytes");

		// deCompress returns the next write position, so successive records append in rawData.
		rawOffset = bmpExpander.deCompress(rawImageData, rawData, rawOffset, len);
	    } else {
		lastPal = true;
	    }
	    bytesLeft -= len;
	}

	// Frees the last record buffer and rewinds to the first stored row for unpacking.
	rawImageData = null;
	rawOffset = 0;

	int i;

	// Set up image data structures
	offset = (bitmapHeader.height - 1) * bitmapHeader.width;
	if (bitmapHeader.bitsPerPixel > 8) {
	    intData = new int[bitmapHeader.width * bitmapHeader.height];
	} else {
	    byteData = new byte[bitmapHeader.width * bitmapHeader.height];
	}

	// offset starts at the last image row, because stored rows run bottom up.
	for (i = bitmapHeader.height - 1; i >= 0; i--) {

	    if (bitmapHeader.bitsPerPixel > 8) {
		unpack(rawData, rawOffset, intData, offset, bitmapHeader.width);
	    } else {
		unpack(rawData, rawOffset, bitmapHeader.bitsPerPixel, byteData, offset, bitmapHeader.width);
	    }

	    rawOffset += bitmapHeader.scanLineSize;
	    offset -= bitmapHeader.width;

	}

    }



    public void writeEmbedImageHeader(PresDataOutputStream pos) throws IOException
    {
	// The palette size is given as 3 bytes per entry, and the header's leading short adds it to
	// the header size.
	bitmapHeader.writeEmbed(pos, palette.getPaletteSize());
	palette.writeEmbed(pos);
    }


    // Write the embedded image 

    public void writeEmbedImage(PresDataOutputStream pos) throws IOException
    {
	int len, scanlines;
	int totalScansLinesToWrite = bitmapHeader.height;
	len = bitmapHeader.scanLineSize;

 	// Rows per block; e.g. 3000-byte rows give 21, and a row larger than the budget still goes one
 	// per block.
 	scanlines = Math.max(1, CHUNK_SIZE / len);
	if (scanlines > totalScansLinesToWrite)
	    scanlines = totalScansLinesToWrite;

	rawOffset = 0;
	Win3BMPCompress bmpcompress = new Win3BMPCompress(len);

	// Each pass compresses and writes one block, and the last block shrinks to the rows left; e.g.
	// 50 rows go as 21, 21, 8. compress fills row padding in rawData as it goes.
	while (totalScansLinesToWrite != 0) {
	    totalScansLinesToWrite -= scanlines;
	    rawOffset = bmpcompress.compress(bitmapHeader.width, scanlines, bitmapHeader.bitsPerPixel, rawData, rawOffset);

	    bmpcompress.write(pos);

	    if (scanlines > totalScansLinesToWrite)
		scanlines = totalScansLinesToWrite;
	}

    }
	
    // Unpack bits in 'raw' to 'data'
    // This is called once for each scan line
    void unpack(byte raw[], int rawPos, int data[], int dataPos, int width)
    {
	int xpos = 0;
	int currPos = rawPos;

	int data0;
	int data1;
	int data2;
	int mask = 0xff;

	for (xpos = 0; xpos < width; xpos++) {
	    // Three bytes per pixel with blue lowest; e.g. bytes 10 20 30 give 0xff302010, with alpha
	    // forced to opaque.
	    data0 = raw[currPos++] & mask;
	    data1 = ((int) raw[currPos++] & mask) << 8;
	    data2 = ((int) raw[currPos++] & mask) << 16;

	    data[dataPos] = 0xff000000;
	    data[dataPos] |= data0;
	    data[dataPos] |= data1;
	    data[dataPos] |= data2;
	    dataPos++;
	}
    }

    void unpack(byte raw[], int rawPos, int bpp, byte data[], int dataPos, int width) throws Exception
    {
	int currPos = rawPos;
	int pixCnt = 0;

	byte mask;
	int shift;
	int pixelsperbyte;


	switch (bpp) {
	case 1:
	    mask = 0x1;
	    pixelsperbyte = 8;
	    break;
	case 4:
	    mask = 0xf;
	    pixelsperbyte = 2;
	    break;
	case 8:
	    mask = (byte) 0xff;
	    pixelsperbyte = 1;
	    break;
	default:
	    throw new Exception("Unsupported bits-per-pixel value");
	}

	while (true) {
	    // Pixels are taken from the high bits down; e.g. at 4 bpp the byte 0x5C gives 5 then 12,
	    // and the mask removes sign-extension bits.
	    shift = 8 - bpp;
	    for (int i = 0; i < pixelsperbyte; i++) {
		data[dataPos] = (byte) ((raw[currPos]) >> shift);
		data[dataPos] &= mask;
		dataPos++;
		// Stops after width pixels, so unused low bits of the last byte and the row padding are
		// never read; e.g. width 10 at 1 bpp uses 2 bits of the second byte.
		if (++pixCnt == width)	// number of pixels is equal to the
								// width of the image
		{
		    return;
		}
		shift -= bpp;
	    }
	    currPos++;
	}

    }

    public MemoryImageSource makeImageSource()
    {
	ColorModel colorModel;
	MemoryImageSource mis;

	// Palette images get an IndexColorModel of bitsPerPixel bits, and with no entries pixels are
	// read as default ARGB.
	if (palette.noOfEntries > 0) {
	    colorModel = new IndexColorModel(bitmapHeader.bitsPerPixel, palette.noOfEntries, palette.r, palette.g, palette.b);
	} else {
	    colorModel = ColorModel.getRGBdefault();
	}

	// The array type follows the same bitsPerPixel > 8 split used when unpacking.
	if (bitmapHeader.bitsPerPixel > 8) {
	    mis = new MemoryImageSource(bitmapHeader.width, bitmapHeader.height, colorModel, intData, 0, bitmapHeader.width);
	} else {
	    mis = new MemoryImageSource(bitmapHeader.width, bitmapHeader.height, colorModel, byteData, 0, bitmapHeader.width);
	}


	return mis;
    }
}
