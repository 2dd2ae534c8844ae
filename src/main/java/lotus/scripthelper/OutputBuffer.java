package lotus.scripthelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;

/**
 * This class provides an output buffer for writing data destined for an InfoBus.
 */
public class OutputBuffer {
	public static final int PLAINTEXT = 0;
	public static final int UUENCODE  = 1;

	private ByteArrayOutputStream outputStream;
	private int encoding;

	public OutputBuffer() {
		outputStream = new ByteArrayOutputStream();
	}

	/**
	 * Provides access to the output buffer.
	 * Callers will write to the output buffer using this stream.
	 * @return a reference to the output buffer.
	 */
	public DataOutput getOutputStream() {
		// Each call wraps the same byte buffer, so all returned streams append to one shared
		// content.
		return new DataOutputStream(outputStream);
	}
	
	/**
	 * Retrieves a string version of the output buffer.
	 * @param encoding is a string specifying the type of encoding to use when converting to a String.
	 * @return String containing the output buffer's contents.
	 */
	public String getString(String encoding) {
		// Each byte becomes two letters A to P, high nibble first: 0x3C gives "DM". Length
		// doubles.
		if (encoding.equalsIgnoreCase("PSUU16")) {
			byte objarray[] = outputStream.toByteArray();
			int length = objarray.length;
			StringBuffer strbuf = new StringBuffer(2*length);
			for (int i=0; i < length; i++) {
				strbuf.append((char)(((objarray[i] & 0xF0)>>>4) + (int)'A'));
				strbuf.append((char)((objarray[i] & 0x0F) + (int)'A'));
			}
			String result = new String(strbuf);
			return result;
		} else 
			return outputStream.toString();
	}

	public void reset() {
		outputStream.reset();
	}
}
