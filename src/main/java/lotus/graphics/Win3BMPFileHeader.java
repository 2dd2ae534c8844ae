/*
 * Holds the BMP file header fields and reads them in order, rejecting input whose first short is
 * not 0x4d42; bitmapOffset tells Win3BMPFile.read where pixel rows begin.
 */
package lotus.graphics;

import java.io.IOException;

class Win3BMPFileHeader
{
    short fileType = (short) 0x4d42; // 0x4d = 'M' 0x42 = 'B'
    int fileSize;
    short reserved1;
    short reserved2;
    int bitmapOffset;

    public void read(SwappedDataInputStream dst) throws IOException, Exception
    {
	fileType = dst.readShort();
	if (fileType != 0x4d42) {
	    throw new Exception("Not a Win 3 BMP file");
	}
	fileSize = dst.readInt();
	reserved1 = dst.readShort();
	reserved2 = dst.readShort();
	bitmapOffset = dst.readInt();
    }
}
