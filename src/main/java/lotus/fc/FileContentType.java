/*
 * Holds a MIME type, a description and a file extension as fixed values, with two getters
 * returning the same MIME string.
 */
package lotus.fc;

public class FileContentType
{
	private String m_fileExtension, m_mimeType,
		m_humanReadable;

	/**
	 * The parameter order is mime, description, extension, which differs from the field
	 * declaration order; values are stored unchecked.
	 */
	public FileContentType(String mime, String description, String extension)
	{
		m_mimeType = mime;
		m_humanReadable = description;
		m_fileExtension = extension;
	}

	public String getFileExtension()
	{
		return m_fileExtension;
	} 

	public String getMimeType()
	{
		return m_mimeType;
	} 
	public String getMIMEType()
	{
		return m_mimeType;
	} 

	public String getHumanPresentableName()
	{
		return m_humanReadable;
	} 

	// Types are equal when their MIME types match, ignoring case
	public boolean equals(FileContentType ft)
	{
		return m_mimeType.equalsIgnoreCase(ft.m_mimeType);
	}
}
