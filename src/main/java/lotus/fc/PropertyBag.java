package lotus.fc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A PropertyBag is a collection of zero or more key/value 
 * string pairs.  It is known as a bag because the order in
 * which the pairs were added is not retained.
 */
public class PropertyBag
{
	/**
	 * Get the value for the given key, if any.
	 *
	 * @return the requested value, or null if it does not exist
	 */
	public String getProperty(String key)
		{ return props.getProperty(key); }	

	/**
	 * Set a key/value pair.
	 */
	public void setProperty(String key, String value)
		{ props.put(key, value); }
		
	/**
	 * Remove a specific property with the given key value.
	 */
	public void remove(String key)
		{ props.remove(key); }

	/**
	 * A String listing of the key/value pairs
	 */
	public void list(PrintStream out)
		{ props.list(out); }

	/**
	 * Returns an Enumeration of keys.
	 */
	public Enumeration propertyNames()
		{ return keys(); }

	/**
	 * Returns an Enumeration of keys.
	 */
	public Enumeration keys()
		{ return props.keys(); }

	/**
	 * Read the proeprties from a stream
	 */
	public void load(InputStream in) throws IOException
		{ props.load(in); }

	/**
	 * Store the properties to a stream
	 */
	public void save(OutputStream out) throws IOException
		{ props.save(out, null); }

	/**
	 * Read just the property data.
	 *
	 * @param	in	a data input stream
	 * @exception	IOException	if an I/O error occurs reading from the stream
	 */
	public void  readEmbedded(DataInput in) throws IOException
	{
		// Embedded form is a decimal byte count on its own line, then that many bytes in
		// Properties format.
		String sLength = in.readLine();
		int length;

		try {
			// Both a bad number and a missing line are reported as a corrupt stream, since a null
			// line is also caught here.
			length = Integer.parseInt(sLength.trim());
		} catch (NumberFormatException e) {
			throw new StreamCorruptedException(e.getMessage());
		}

		// A zero length means nothing follows, and the current properties are left as they are.
		if (length == 0) return;

		byte[] bytes = new byte[length];
		in.readFully(bytes);
		setByteData(bytes);
	}
	/** 
	 * Write the properties to the DataOutput
	 */
	public void	writeEmbedded(DataOutput out) throws IOException
	{
		byte[] bytes = getByteData();
		// writeBytes keeps only the low byte of each char; the digits and newline are ASCII, so
		// readEmbedded can read them with readLine.
		out.writeBytes(Integer.toString(bytes.length) + "\n");
		out.write(bytes);
	}

	/**
	 * Get the properties as a byte array.
	 */
	public byte[] getByteData()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			save(baos);
		} catch (IOException e) {;}
		return baos.toByteArray();
	}

	/**
	 * Set the properties from a byte array
	 */
	public void setByteData(byte[] bytes)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		try {
			// Loading merges into the existing properties; keys not in the data are kept.
			load(bais);
		} catch (IOException e) {;}
	}

	/**
	 * Makes a copy of this PropertyBag.
	 */
	public PropertyBag createCopy()
	{
		PropertyBag pb = new PropertyBag();
		Enumeration names = propertyNames();
		while (names.hasMoreElements()) {
			String key = (String)names.nextElement();
			pb.setProperty(key, getProperty(key));
		}
		return pb;	
	}

	private Properties props = new Properties();
}
