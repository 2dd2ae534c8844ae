/*
 * Wraps an AWT FileDialog, parented on the applet's frame, behind the FileBrowser interface. It
 * turns URLs, files and content types into the dialog's directory and file text, and reads the
 * user's choice back. setFileTypes stores the types and writes a wildcard filter into the file
 * field, so a later setFileName call replaces that filter. getFileContentType matches the chosen
 * file's extension against the stored types.
 */
package lotus.fc;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.io.File;
import java.net.URL;

import lotus.util.Util;

class PlatformFileBrowser
	implements FileBrowser
{
	PlatformFileBrowser(LFCApplet lfcapplet, String title, int mode)
	{
		m_fileDialog = new FileDialog(Util.getFrame(lfcapplet), title, mode);
		m_applet = lfcapplet;
	}


public Dialog
getDialog()
{
	return m_fileDialog;
}


public boolean
setOperationLabel(String label)
{
	return false;
}


public void
setDirectory(String d)
{
	m_fileDialog.setDirectory(d);
}


public void
setDirectory(File d)
{
	m_fileDialog.setDirectory(d.getPath());
}


public void
setDirectory(URL d)
{
	if (d.getProtocol().equalsIgnoreCase("file")) {
		String sFileName = d.getFile();
		// Drop the leading slash in front of a drive letter ("/C:...").
		if (sFileName.indexOf(':') == 2) {
			sFileName = sFileName.substring(1);
		}
		int idx = sFileName.lastIndexOf('/');
		// Falls back to "." when there is no slash past the first character; e.g. "/C:/docs/a.txt"
		// becomes "C:/docs/a.txt" with directory "C:/docs".
		if (idx > 0) {
			m_fileDialog.setDirectory(sFileName.substring(0, idx));
			return;
		}
	}
	m_fileDialog.setDirectory(".");
}


public void
setFileName(String f)
{
	m_fileDialog.setFile(f);
}


public void
setFileName(URL u)
{
	if (u.getProtocol().equalsIgnoreCase("file")) {
		String sFileName = u.getFile();
		int idx = sFileName.lastIndexOf('/');
		if (idx > -1) {
			// A trailing slash such as "/dir/" yields an empty name, while "/dir/a.txt" yields
			// "a.txt".
			if (sFileName.length() > idx + 1) sFileName = sFileName.substring(idx + 1);
			else sFileName = "";
		}
		m_fileDialog.setFile(sFileName);
		return;
	}
	m_fileDialog.setFile("");
}


public void
setFileTypes(FileContentType[] fileTypes)
{
	m_fileContentTypes = fileTypes;
	if (m_fileContentTypes == null) {
		m_fileDialog.setFile("*.*");
		return;
	}
	int max = m_fileContentTypes.length;
	String filter = "";
	for (int i = 0; i < max; i++) {
		// Extensions "txt" and "htm" build "*.txt;*.htm;", and the last separator is then trimmed;
		// an empty array leaves the field "".
		filter += "*." + m_fileContentTypes[i].getFileExtension() + ";";
	}
	if (filter.length() > 0) filter = filter.substring(0, filter.length() - 1);
	m_fileDialog.setFile(filter);
}


public File
getFile()
{
	String sDirectory = m_fileDialog.getDirectory();
	String sFile = m_fileDialog.getFile();
	if ((sDirectory == null) || (sFile == null)) return null;
	return new File(sDirectory, sFile);
}


public FileContentType
getFileContentType()
{
	String sFileName = m_fileDialog.getFile();
	if ((sFileName == null) || (m_fileContentTypes == null)) return null;
		
	int idx = sFileName.lastIndexOf('.');
	// Rejects names with no dot, a leading dot (".txt") or a final dot ("a.").
	if (idx < 1) return null;
	if (idx > sFileName.length() - 2) return null;
	String sExtension = sFileName.substring(idx+1);
	int max = m_fileContentTypes.length;
	for (int i = 0; i < max; i++) {
		if (m_fileContentTypes[i].getFileExtension().equalsIgnoreCase(sExtension)) {
			return m_fileContentTypes[i];
		}
	}
	return null;
}


public File
getDirectory()
{
	String sDirectory =  m_fileDialog.getDirectory();
	if (sDirectory == null) return null;
	return new File(sDirectory);
}


public String
getFileName()
{
	String sFileName = m_fileDialog.getFile();
	if (sFileName == null) return null;
	int idx = sFileName.lastIndexOf('.');
	// "report.txt" gives "report"; ".profile" is returned whole.
	if (idx < 1) return sFileName;
	return sFileName.substring(0, idx);
}


	LFCApplet m_applet;
	FileDialog m_fileDialog;
	FileContentType[] m_fileContentTypes;
}
