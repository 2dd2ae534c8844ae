/*
 * Reads text content: a Unicode string of dataSize, then a null-terminated ASCII style string of
 * stylesSize, in that order, keeping the stream.
 */
package lotus.graphics;

import java.io.IOException;

class STEXTCONTENT
	{
	int					dataLength;
	String				data;
	int					stylesLength;
	String				styles;
	PresDataInputStream in;

	STEXTCONTENT(PresDataInputStream anIn, int dataSize, int stylesSize) throws IOException
		{
		dataLength = dataSize;
		stylesLength = stylesSize;
		data = anIn.readUnicodeString(dataSize).toString();
		styles = anIn.readAsciiNullTerminatedString(stylesSize).toString();
		in = anIn;
		}
	}
