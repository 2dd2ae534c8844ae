/*
 * Run-length encodes and decodes blocks of padded bitmap rows stored as records. compress packs a
 * block into compressedRawData and keeps the encoding only if it is shorter than the raw rows.
 * write then emits an optional parameter record and a data record. On reading, read loads the
 * parameters, the caller sets compression, and deCompress expands or copies one data record into
 * the caller's buffer. compress and write share compDataOffset, so each compress must be followed
 * by write, which resets it.
 */
package lotus.graphics;

import java.io.IOException;

class Win3BMPCompress
{
/* Comp is the compression field in the block header */
    static final int AMI_RLE1 = 0x8000; /* Run-length encoding for 1-bit dib */
    static final int AMI_RLE4 = 0x8001; /* Run-length encoding for 4-bit dib */
    static final int AMI_RLE8 = 0x8002; /* Run-length encoding for 8-bit dib */
    static final int AMI_RLE24 = 0x8003;    /* Run-length encoding for 24-bit dib */

    /**
     * Encoding for the current block, chosen in compress from bits per pixel or loaded by read;
     * only AMI_RLE24 changes how a row is walked.
     */
    private int biCompression = AMI_RLE1;

    /**
     * Number of scan lines in the current block, stored as a short.
     */
    private short recscans;
    /**
     * Padded row length in bytes, fixed at construction and assumed for every row in both
     * directions.
     */
    private int scanLen;

    /**
     * When false, deCompress copies bytes as they are and write emits no parameter record.
     */
    boolean compression = false;
    private byte compressedRawData[];
    /**
     * Both the next write index into compressedRawData and the byte count that write emits.
     */
    private int compDataOffset;

    // Constructor
    Win3BMPCompress(int s)
    {
	scanLen = s;
    }

    // Read compression parameters
    void read(PresDataInputStream dstr) throws IOException, Exception
    {
	recscans = dstr.readShort();
	biCompression = dstr.readInt();
    }

    // Decompress the RLE compressed data from src[pos] to dst[pos]
    int deCompress(byte src[], byte dst[], int destPos, int len) throws IOException
    {
	boolean useTripleByte;
	int i;
	int srcPos = 0;

	// If not compressed, just copy bits into 'dst'
	if (!compression) {
	    // Writing the check as destPos > dst.length - len avoids the overflow that destPos + len
	    // could give.
	    if (destPos < 0 || len < 0 || len > src.length || destPos > dst.length - len) {
		throw new IOException("Bitmap data exceeds image size");
	    }
	    System.arraycopy(src, 0, dst, destPos, len);
	    destPos += len;
	    return destPos;
	}

	if (biCompression == AMI_RLE24)
	    useTripleByte = true;
	else
	    useTripleByte = false;

	/* Loop through the lines */
	try {
	    // Each line resumes at the source position where the previous one stopped, while the
	    // destination moves by exactly scanLen per line.
	    for (i = 0; i < recscans; i++) {
		if (useTripleByte == true) {
		    srcPos = ExpandTripleByteLine(src, srcPos, dst, destPos);
		} else {
		    srcPos = ExpandSingleByteLine(src, srcPos, dst, destPos);
		}
		destPos += scanLen;
	    }
	}
	catch (ArrayIndexOutOfBoundsException e) {
	    // Malformed runs that index past either array are reported as a checked IOException.
	    throw new IOException("Corrupt compressed bitmap data");
	}

	return destPos;
    }

    /* Uncompress the RLE8, RLE4 or RLE1 scanline with n pixels */
    int ExpandSingleByteLine(byte src[], int srcPos, byte dst[], int destPos) throws IOException
    {
	byte cmdByte;
	int n, scan;
	int destPtr = destPos;

	for (scan = 0; scan < scanLen; scan += n) {
	    // A nonzero command byte is a repeat count for the next byte, and zero starts a literal
	    // run whose length follows; e.g. 03 7A gives 7A three times, and 00 02 11 22 gives 11 22.
	    cmdByte = src[srcPos++];
	    if (cmdByte != 0) {
		// The mask reads the count as 1 to 255 instead of as a negative byte.
		n = cmdByte & 0xff;
		byte b = src[srcPos++];
		while (n-- != 0) {
		    dst[destPtr++] = b;
		}
	    } else {		// literal run follows

		n = src[srcPos++];
		n &= 0xff;
		while (n-- != 0) {
		    byte b = src[srcPos++];
		    dst[destPtr++] = b;
		}
	    }
	}

	return srcPos;
    }

    /* Uncompress the RLE24 scanline with n pixels */
    int ExpandTripleByteLine(byte src[], int srcPos, byte dst[], int destPos)
    {
	int n, pixels;
	int destPtr = destPos;

	// pixels counts the bytes in whole 3-byte groups, and anything past them is padding; e.g.
	// scanLen 16 gives pixels 15, pixelCount 5 and one trailing byte.
	pixels = (scanLen / 3) * 3;
	int pixelCount = pixels / 3;
	n = 0;
	for (int scan = 0; scan < pixelCount; scan += n) {
	    // This uses the same command layout, but a repeat emits a 3-byte group and a literal count
	    // is in pixels, so it is tripled.
	    byte cmdByte = src[srcPos++];
	    if (cmdByte != 0) {
		n = cmdByte & 0xff;
		byte red = src[srcPos++];
		byte green = src[srcPos++];
		byte blue = src[srcPos++];
		while (n-- != 0) {
		    dst[destPtr++] = red;
		    dst[destPtr++] = green;
		    dst[destPtr++] = blue;
		}
	    } else {
		n = src[srcPos++];
		n &= 0xff;
		int count = n * 3;
		while (count-- != 0) {
		    byte b = src[srcPos++];
		    dst[destPtr++] = b;
		}
	    }
	}

	// Padding that is not a whole pixel follows the runs uncompressed and is copied straight
	// through.
	if (scanLen != pixels) {
	    int rem = scanLen - pixels;
	    while (rem-- != 0) {
		byte b = src[srcPos++];
		dst[destPtr++] = b;
	    }
	}
	return srcPos;
    }


    // Write compressed Raw data
    void write(PresDataOutputStream dstr) throws IOException
    {
	// The parameter record precedes the data record so a reader can peek for it before decoding.
	if (compression) {
	    dstr.startRec(RecType.RECTYPE_IMAGE_COMP);
	    dstr.writeShort(recscans);
	    dstr.writeInt(biCompression);
	    dstr.endRec();
	}

	dstr.startRec(RecType.RECTYPE_IMAGEDATA);
	dstr.writeBytes(compressedRawData, 0, compDataOffset);
	// The reset makes the next compress fill compressedRawData from index zero.
	compDataOffset = 0;
	dstr.endLongRec();
    }


    // Compress Raw data with Run Length Encoding
    int compress(int realWidth, int noOfScanLines, int bpp, byte raw[], int curRawBufPos)
    {
	boolean useTripleByte;
	int i;
	int j;
	int totalBytes;

	int bytesPerRow = scanLen;
	recscans = (short) noOfScanLines;
	switch (bpp) {
	case 1:
	    biCompression = AMI_RLE1;
	    // Only pixel-carrying bytes count here; e.g. width 10 at 1 bpp gives 2. Unlisted depths
	    // keep scanLen, so no padding is filled.
	    bytesPerRow = (realWidth + 7) >> 3;
	    useTripleByte = false;
	    break;
	case 4:
	    biCompression = AMI_RLE4;
	    bytesPerRow = (realWidth + 1) >> 1;
	    useTripleByte = false;
	    break;
	case 8:
	    biCompression = AMI_RLE8;
	    bytesPerRow = realWidth;
	    useTripleByte = false;
	    break;

	case 24:
	    biCompression = AMI_RLE24;
	    bytesPerRow = realWidth * 3;
	    useTripleByte = true;
	    break;
	default:
	    useTripleByte = false;
	    break;
	}

	int extrabytes;
	// Padding per row; e.g. width 5 at 8 bpp with scanLen 8 gives 3.
	extrabytes = scanLen - bytesPerRow;

	totalBytes = noOfScanLines * scanLen;
	// Output never exceeds twice the input: a lone byte or any repeat costs 2 bytes, and a literal
	// of n ≥ 2 costs n + 2 ≤ 2n.
	compressedRawData = new byte[totalBytes * 2];

	// Loop through the lines
	for (i = 0; i < noOfScanLines; i++) {
	    // fill the padding bytes with the last data byte of the row
	    for (j = 0; j < extrabytes; j++) {
		// Copying the last data byte into the padding lets padding join the final run; this
		// changes the caller's raw array.
		raw[curRawBufPos + (scanLen - j - 1)] = raw[curRawBufPos + (scanLen - extrabytes - 1)];
	    }
	    if (useTripleByte == true) {
		compressTripleByteLine(raw, curRawBufPos);
	    } else {
		compressSingleByteLine(raw, curRawBufPos);
	    }
	    curRawBufPos += scanLen;
	}

	compression = false;
	// The encoding is kept only if it is strictly smaller; otherwise the rows, with their filled
	// padding, are stored verbatim and compression is cleared.
	if (compDataOffset < totalBytes) {
	    compression = true;
	} else {
	    // not smaller: the rows are written as they are
	    System.arraycopy(raw, curRawBufPos - totalBytes, compressedRawData, 0, totalBytes);
	    compDataOffset = totalBytes;
	}


	// The result is the start of the row after this block, ready for the next call.
	return curRawBufPos;
    }


    private void compressTripleByteLine(byte raw[], int offset)
    {
	int pixels = (scanLen / 3) * 3;

	// Rows of 3-byte pixels are stored here without encoding.
	System.arraycopy(raw, offset, compressedRawData, compDataOffset, scanLen);
	compDataOffset += scanLen;
    }

    private void compressSingleByteLine(byte raw[], int offset)
    {
	int scan;
	int pos;
	int runlength;

	pos = offset;
	// Each pass emits one token covering runlength bytes, capped at 255 so the count fits in the
	// unsigned command byte.
	for (scan = 0; scan < scanLen; scan += runlength) {
	    runlength = 1;
	    int tmppos = pos + 1;
	    while (runlength < 0xff && (scan + runlength) < scanLen && raw[pos] == raw[tmppos]) {
		runlength++;
		tmppos++;
	    }
	    // With no repeat, the code grows a literal while each next pair differs and stops before a
	    // repeat; e.g. A B C C gives a literal A B, then a repeat of 2 C.
	    if (runlength == 1) {
				// see if the next ones match
		while (runlength < 0xff && (scan + runlength + 1) < scanLen && raw[tmppos] != raw[tmppos + 1]) {
		    runlength++;
		    tmppos++;


		}
		if (runlength > 1) {	// use the escape sequence
		    compressedRawData[compDataOffset++] = 0;
		    compressedRawData[compDataOffset++] = (byte) runlength;
		    System.arraycopy(raw, pos, compressedRawData, compDataOffset, runlength);
		    compDataOffset += runlength;
		} else {
		    // A single byte is written as a repeat of one, which takes 2 bytes instead of the 3 a
		    // literal would need.
		    compressedRawData[compDataOffset++] = (byte) runlength;

		    compressedRawData[compDataOffset++] = raw[pos];
		}
	    } else {
		compressedRawData[compDataOffset++] = (byte) runlength;
		compressedRawData[compDataOffset++] = raw[pos];
	    }
	    pos += runlength;
	}
    }
}
