package lotus.fc;

import java.awt.Dialog;
import java.io.File;
import java.net.URL;

/**
 * Contract for a file browsing dialog; set directory, name and filters before showing the dialog,
 * then read the result back through the get methods.
 */
public interface FileBrowser
{
	//
	// Accessor methods used by the container class.
	//

	// Component utility
	java.awt.Dialog getDialog();

	// Label for buttons in dialog
	boolean setOperationLabel(String opLabel);

	// Browser control
	void setDirectory(String dirPath);	// directory from which to browse
	void setDirectory(java.io.File fileDir);	// directory from which to browse
	void setDirectory(URL fileDir);	// directory from which to browse
	void setFileName(String fileName);	// initial file to load/name on save
	void setFileName(URL pathname);	// initial file to load/name on save

	// filter control, convenience, to set filters for multiple types.
	void setFileTypes(FileContentType[] filters);

	// verification
	File getFile();
	FileContentType getFileContentType();
	/**
	 * Directory, file name and content type describe the selection made in the dialog.
	 */
	File getDirectory();
	String getFileName();
}
