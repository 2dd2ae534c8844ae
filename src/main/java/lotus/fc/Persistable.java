package lotus.fc;

import java.io.DataInput;
import java.io.DataOutput;

/**
	Implement this interface to indicate that your APK implements persistence 
	for an IC
*/

public interface Persistable 
{
	/**
		Get a list of the file content types that this loader supports.
		
		@return An array of file contentTypes
		@see FileContentType
	*/	
	public FileContentType[] getFileContentTypes();
	
	/**
		Test if the given format can be read.
		
		@param formatType the FileContentType about to be read
		@return true if reading this format is supported
	*/	
	public boolean isReadSupported(FileContentType formatType);
	
	/**
		Test if the given format can be written.
		
		@param formatType the FileContentType about to be written
		@return true if writing this format is supported
	*/	
	public boolean isWriteSupported(FileContentType formatType);

	/**
		Get the state identifier for the document.
		
		@return a long number that uniquely identifies this document
	*/	
	public long getStateIdentifier();
	
	/**
		Returns true only if ic supports background saving of state
	*/	
	public boolean supportsBackgroundSave();
		
	/**
		Create a new document
	*/	
	public void newDocument();

	/**
		Read the document
		<p>
		If this IC supports reading from many file-types then an import will
		take place as the IC reads from the specified data input stream. The
		FileContentType indicates the type of data containned in the inputStream.
		<p>
		If this IC is being read from a container's DataInput stream, the FileContentType
		will be NULL and the data is in the IC's own private data format. Typically 
		this will be read back using the data input stream interface to read ints, 
		shorts, longs, etc from the specified DataInput object.				
		
		@param inStream the data input stream
		@param formatType file format type
	*/	
	public void readDocument(DataInput inStream, FileContentType formatType);

	/**
		Write the document
		<p>
		If this IC supports writing to a specific file-type then an export will
		take place as the IC writes to the specified data output stream. The
		FileContentType indicates the type of data containned in the outpput stream.
		<p>
		If this IC is being written to a container's DataOutput stream, the FileContentType
		will be NULL and the interface is responsible for persisting the IC's data in it's
		own private data format. Typically this will be accompished by using the data
		output streams interface to write ints, shorts, longs, etc to the specified
		DataOutput object.				
		
		@param outStream the data output stream
		@param formatType file format type
	*/	
	public void writeDocument(DataOutput outStream, FileContentType formatType);

}
