/*
 * Tracks where the applet's current document came from and in which content type, and uses that to
 * open, create and save it through the applet's Persistable side. The open and save methods
 * resolve a URL against the document base and branch on file or http. They fill the directory,
 * name, MIME type and URL fields through the setters, then read or write with
 * getCurrentFileContentType(). The content-type list and its default, the first entry, are fetched
 * lazily and cached. After each open or save, the Persistable's state identifier is copied so
 * isChanged() and saveIfNecessary() can compare against it. saveIfNecessary() prompts through a
 * modal dialog whose answer arrives by callback in m_modalDialogAction.
 */
package lotus.fc;

import com.pelrara.export.DesktopDocumentService;
import com.pelrara.export.DesktopMessageService;
import com.pelrara.export.MessageDialogActionEvent;
import com.pelrara.export.MessageDialogActionEventListener;
import com.pelrara.export.TaskStateChangeEvent;
import com.pelrara.export.TaskStateChangeListener;
import com.pelrara.export.TaskStateChangeVetoException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import lotus.util.FileSpecifier;

import netscape.security.PrivilegeManager;

public class DocumentActionState
implements MessageDialogActionEventListener, TaskStateChangeListener
{
	/**
	 * The applet and m_persistable are the same object, seen through two types; cons() sets both.
	 */
	private LFCApplet m_applet;
	private Persistable m_persistable;
	/**
	 * Caches of the Persistable's content types; see getallfct() and getdefaultfct().
	 */
	private FileContentType[] m_allfct;
	private FileContentType m_defaultfct;

	private File   m_currentDirectory;	// may be null
	private String m_currentFileName;	// may be null
	private String m_currentURL;		// may be null
	private String m_currentMIMEType;	// may be null
	private long   m_currentStateIdentifier = -1;
					// SaveDocument sets this, used as
					// "changed" bit - see IsChanged()
	private FileSpecifier m_currentFileSpecifier;
					// null means not Saved, or Saved As
					// using MIME type and File Name
	private FileContentType m_currentFileContentType;
					// null implies SmartMaster default type


private DocumentActionState()
{
}


public static DocumentActionState cons(LFCApplet lfcThis)
{
	// The instance is built before the check, but when the applet is not Persistable it is dropped
	// and null is returned, so callers must test for null.
	DocumentActionState state = new DocumentActionState();
	if (!(lfcThis instanceof Persistable))
		return null;
	state.m_applet      = lfcThis;
	state.m_persistable = (Persistable) lfcThis;
	return state;
}


// Return the default FileContentType - the one used when the current
// document was opened without regard to filename or MIME type.

private FileContentType getdefaultfct()
{
	// A null or empty type list is not cached here, so each later call asks getallfct() again.
	if (m_defaultfct == null)
	{
		FileContentType fct[] = getallfct();
		if (fct == null || fct.length == 0)
			return null;
		else
			m_defaultfct = fct[0];
	}
	return m_defaultfct;
}


private FileContentType[] getallfct()
{
	if (m_allfct == null)
	{
		// Only a non-null result sticks; a null list is fetched again on the next call.
		m_allfct = m_persistable.getFileContentTypes();
	}
	return m_allfct;
}



public void setCurrentFileSpecifier(FileSpecifier f)
{
	m_currentFileSpecifier = f;
}


public void setCurrentFileContentType(FileContentType fct)
{
	m_currentFileContentType = fct;
	// fct must be non-null; the MIME type is mirrored so getCurrentMIMEType() can return it
	// directly.
	m_currentMIMEType        = fct.getMIMEType();

}


public void setCurrentType(URL url)
{
	// Unusual kludge:  If given URL ends with "\",
	// treat as if it ends with "\__", i.e. do
	// *not* set Current File Content type
	String f = url.getFile();
	// Example: a file part of "/docs/memo.txt" keeps "memo.txt", then extension "txt", compared
	// case-insensitively with each type's extension; the first match wins.
	int i = f.lastIndexOf(File.separatorChar);
	if (i != f.length()-1)
	{
		if (i > -1) f = f.substring(i+1);	// Keep file name only
		i = f.lastIndexOf('.');
		if (i > -1 && i < f.length()-1)
		{
			String fileExt = f.substring(i+1);		// Keep extension only
			FileContentType allfct[] = getallfct();
			for (int j = 0, k = allfct.length; j < k; j++)
			{
				if (allfct[j].getFileExtension().equalsIgnoreCase(fileExt))
				{
					setCurrentFileContentType(allfct[j]);
					// On a match m_currentURL is left as it was; callers such as openDocument()
					// set it themselves afterwards.
					return;
				}
			}
		}
	}
	// No separator-free name, no extension (for example "memo" or "memo."), or no matching type
	// all end here.
	m_currentFileContentType = null;
	m_currentMIMEType        = null;
	m_currentURL = url.toString();
}


public void setCurrentType(String mimeType)
{
	FileContentType allfct[] = getallfct();
	// The URL is cleared before matching; a null mimeType never matches, because
	// equalsIgnoreCase(null) is false, so both type fields end up null.
	m_currentURL = null;
	for (int j = 0, k = allfct.length; j < k; j++)
	{
		if (allfct[j].getMIMEType().equalsIgnoreCase(mimeType))
		{
			setCurrentFileContentType(allfct[j]);
			return;
		}
	}
	m_currentFileContentType = null;
	m_currentMIMEType        = null;
}


public void setCurrentStateIdentifier(long stateidentifier)
{
	m_currentStateIdentifier = stateidentifier;
}


public void setCurrentDirectory(File directory)
{
	m_currentDirectory = directory;
	m_currentURL = null;
}


public void setDirectoryAndName(File file)
{
	setDirectoryAndName(file.getPath());
	// The String overload already clears the URL; File paths never carry one.
	m_currentURL = null;
}

public void setDirectoryAndName(URL url)
{
	String file = url.getFile();
	// Drops the leading slash of a drive path, e.g. "/C:/docs/memo.txt" becomes
	// "C:/docs/memo.txt".
	if (file.indexOf(':') == 2) file = file.substring(1);
	setDirectoryAndName(file.replace('/', File.separatorChar));
	// Must follow the delegate call, which clears m_currentURL.
	m_currentURL = url.toString();
}

public void setDirectoryAndName(String file)
{
	m_currentURL = null;
	int i = file.lastIndexOf(File.separatorChar);
	// i < 1 covers no separator at all and a separator only at index 0; both leave the directory
	// null.
	if (i < 1)
		m_currentDirectory = null;
	else
		m_currentDirectory = new File(file.substring(0, i));
	if (i == file.length()-1)
		m_currentFileName = null;
	else
	{
		String s = file.substring(i+1);
		i = s.lastIndexOf('.');
		// Example: "C:\docs\memo.txt" on Windows gives directory "C:\docs" and name "memo";
		// ".profile" (dot at 0) gives a null name, and a trailing separator also gives null.
		if (i == -1) m_currentFileName = s;
		else if (i == 0) m_currentFileName = null;
		else m_currentFileName = s.substring(0, i);
	}
}


public void setCurrentDirectory(URL url)
{
	String file = url.getFile();
	if (file.indexOf(':') == 2) file = file.substring(1);
	// URL paths always use '/', so that is searched instead of File.separatorChar;
	// "/C:/docs/memo.txt" gives directory "C:/docs".
	int i = file.lastIndexOf('/');
	if (i < 1)
		m_currentDirectory = null;
	else
		m_currentDirectory = new File(file.substring(0, i));
	m_currentURL = url.toString();
}


public void setCurrentFileName(String fileName)
{
	m_currentFileName = fileName;
	m_currentURL = null;
}


public void setCurrentFileName(URL url)
{
	String file = url.getFile();
	if (file.indexOf(':') == 2) file = file.substring(1);
	int i = file.lastIndexOf('/');
	// Same extension stripping as setDirectoryAndName(String), but split on '/'.
	if (i == file.length()-1)
		m_currentFileName = null;
	else
	{
		String s = file.substring(i+1);
		i = s.lastIndexOf('.');
		if (i == -1) m_currentFileName = s;
		else if (i == 0) m_currentFileName = null;
		else m_currentFileName = s.substring(0, i);
	}
	m_currentURL = url.toString();
}


public void setCurrentMIMEType(String mimeType)
{
	// This value is ignored by getCurrentMIMEType() while no content type is set.
	m_currentMIMEType = mimeType;
}


public FileSpecifier getCurrentFileSpecifier()
{
	return m_currentFileSpecifier;
}


public FileContentType getCurrentFileContentType()
{
	// May still be null when the Persistable reports no content types.
	if (m_currentFileContentType == null)
		return getdefaultfct();
	else
		return m_currentFileContentType;
}


public long getCurrentStateIdentifier()
{
	return m_currentStateIdentifier;
}


public File getCurrentDirectory()
{
	return m_currentDirectory;
}


public String getCurrentFileName()
{
	return m_currentFileName;
}


public String getCurrentMIMEType()
{
	if (m_currentFileContentType == null)
		return getdefaultfct().getMIMEType();
	else
		return m_currentMIMEType;
}


boolean openDocument(String urlString, boolean allowSave)
throws IOException
{
	// Runs before anything is parsed, so a declined or failed save leaves the current document and
	// its fields untouched.
	if (!saveIfNecessary(allowSave)) return false;

	URL url = new URL(m_applet.getDocumentBase(), urlString);
	if (url.getProtocol().equalsIgnoreCase("file"))
	{
		setCurrentFileName(url);
		setCurrentDirectory(url);
		// The name and directory come from the URL path and the type from its extension, then the
		// file is read with that type or the default.
		setCurrentType(url);
		File file = new File(url.getFile());
		DataInputStream dis = new DataInputStream(
			new FileInputStream(file)
		);
		m_persistable.readDocument(dis, getCurrentFileContentType());
		dis.close();
		// Recording the identifier after the read makes isChanged() false for the freshly loaded
		// document.
		m_currentStateIdentifier = m_persistable.getStateIdentifier();
		m_currentURL = url.toString();
	}
	else if (url.getProtocol().equalsIgnoreCase("http"))
	{
		URLConnection uc = url.openConnection();
		// The server's Content-Type is tried first; the URL's extension is the fallback.
		setCurrentType(uc.getContentType());
		if (m_currentFileContentType == null)
			setCurrentType(url);
		setCurrentFileName(url);
		setCurrentDirectory(url);
		DataInputStream dis = new DataInputStream(uc.getInputStream());
		m_persistable.readDocument(dis, getCurrentFileContentType());
		dis.close();
		m_currentStateIdentifier = m_persistable.getStateIdentifier();
		m_currentURL = url.toString();
	}
	else
	{
		// Other protocols are refused, but saveIfNecessary() has already run by then.
		return false;
	}
	return true;
}


boolean openDocumentFromStream(DataInput dataInput, boolean allowSave)
throws IOException
{
	FileContentType fct = getdefaultfct();
	if (fct == null) return false;
	String mimeType = fct.getMIMEType();
	if (mimeType == null) return false;
	return openDocumentFromStreamByMIMEType(dataInput, mimeType, allowSave);
}


boolean openDocumentFromStreamByMIMEType(DataInput dataInput, String mimeType, boolean allowSave)
throws IOException
{
	if (!saveIfNecessary(allowSave)) return false;

	setCurrentType(mimeType);
	// Because the getter falls back to the default type, an unknown MIME type still reads with the
	// default; false only when no types exist.
	if (getCurrentFileContentType() == null) return false;
	m_persistable.readDocument(dataInput, getCurrentFileContentType());
	// Stream documents have no location, so getDocumentName() returns null afterwards.
	m_currentDirectory = null;
	m_currentFileName  = null;
	m_currentURL       = null;
	return true;
}


boolean newDocument(String url, boolean allowSave)
throws IOException
{
	if (url == null)
	{
		if (!saveIfNecessary(allowSave)) return false;
		m_persistable.newDocument();
	}
	else
	{
		// The flag is forced true only for the duration of openDocument() and then restored.
		boolean isSmartMaster = m_applet.m_isLaunchDocumentSmartmaster;
		m_applet.m_isLaunchDocumentSmartmaster = true;
		if (!openDocument(url, allowSave)) return false;
		m_applet.m_isLaunchDocumentSmartmaster = isSmartMaster;
	}
	// Clearing every location field, including the specifier, means the next saveIfNecessary()
	// returns true without prompting and a later save needs a name.
	m_currentDirectory       = null;
	m_currentFileSpecifier   = null;
	m_currentFileName        = null;
	m_currentMIMEType        = null;
	m_currentURL             = null;
	m_currentFileContentType = null;
	return true;
}


boolean saveDocument(String urlString)
throws IOException
{
	FileSpecifier fs = null;
	FileContentType fct = null;
	if (urlString == null)
	{
		fs = getCurrentFileSpecifier();
		if (fs == null)
		{
				// Without a specifier, the target is built from the parts, e.g. directory
				// "C:\docs", name "memo" and a type with extension "txt" give "memo.txt" in that
				// directory; the built specifier is not stored.
				File dir = getCurrentDirectory();
				String fileName = getCurrentFileName();
				String mimeType = getCurrentMIMEType();
				if (dir == null || fileName == null || mimeType == null)
					return false;
				fct = findFileTypeFromMIMEType(mimeType);
				if (fct == null) return false;
				fs = FileSpecifier.fileSaveAs(dir, fileName + "." + fct.getFileExtension());
		}
		// When a specifier already existed, fct is taken from the current content type. The state
		// identifier is recorded after the write, so isChanged() becomes false.
		if (fct == null) fct = getCurrentFileContentType();
		fs.writePersistable(m_persistable, fct);
		setCurrentStateIdentifier(m_persistable.getStateIdentifier());
		return true;
	}
	else
	{
		URL url = new URL(m_applet.getDocumentBase(), urlString);
		if (url.getProtocol().equalsIgnoreCase("file"))
		{
			// Only this branch stores the specifier, so later saveIfNecessary() prompts can write
			// back to this file.
			FileSpecifier filespec = FileSpecifier.fileSaveAs(url.getFile());
			setCurrentFileName(url);
			setCurrentDirectory(url);
			setCurrentType(url);
			filespec.writePersistable(m_persistable, getCurrentFileContentType());
			setCurrentStateIdentifier(m_persistable.getStateIdentifier());
			setCurrentFileSpecifier(filespec);
			m_currentURL = url.toString();
		}
		else if (url.getProtocol().equalsIgnoreCase("http"))
		{
			URLConnection uc = url.openConnection();
			setCurrentType(uc.getContentType());
			if (m_currentFileContentType == null)
				setCurrentType(url);
			setCurrentFileName(url);
			setCurrentDirectory(url);
			// The http branch writes to the connection's output stream and leaves the specifier as
			// it was.
			DataOutputStream dos = new DataOutputStream(uc.getOutputStream());
			m_persistable.writeDocument(dos, getCurrentFileContentType());
			dos.close();
			m_currentStateIdentifier = m_persistable.getStateIdentifier();
			m_currentURL = url.toString();
		}
		else
		{
			return false;
		}
		return true;
	}
}


boolean saveDocumentToStream(DataOutput dataOutput)
throws IOException
{
	// Uses the default type's MIME type.
	FileContentType fct = getdefaultfct();
	if (fct == null) return false;
	String mimeType = fct.getMIMEType();
	if (mimeType == null) return false;
	return saveDocumentToStreamByMIMEType(dataOutput, mimeType);
}


private boolean saveDocumentToStreamByMIMEType(DataOutput dataOutput, String mimeType)
throws IOException
{
	setCurrentType(mimeType);
	if (getCurrentFileContentType() == null) return false;
	// The state identifier is not updated here, so isChanged() keeps its previous answer.
	m_persistable.writeDocument(dataOutput, getCurrentFileContentType());
	m_currentDirectory = null;
	m_currentFileName  = null;
	m_currentURL       = null;
	return true;
}


String getDocumentName()
{
	// A stored URL takes precedence over the directory and name parts.
	if (m_currentURL != null) return m_currentURL;
	if (m_currentDirectory == null || m_currentFileName == null || m_currentMIMEType == null)
	{
		return null;
	}
	FileContentType ftype = findFileTypeFromMIMEType(m_currentMIMEType);
	String filename = m_currentFileName;
	if (ftype != null && ftype.getFileExtension() != null)
	{
		filename = filename + '.' + ftype.getFileExtension();
	}
	File file = new File(m_currentDirectory, filename);
	String name = file.getPath();
	// Example: directory "C:\docs", name "memo" and a type with extension "txt" give
	// "C:\docs\memo.txt", which becomes "file:/C:\docs\memo.txt".
	if (name.charAt(1) == ':') name = "/" + name;
	return "file:" + name;
}


boolean isChanged()
{
	// The initial -1 means a document never opened or saved through this class compares as changed
	// unless the identifier happens to be -1.
	if (m_persistable.getStateIdentifier() == m_currentStateIdentifier)
		return false;
	else
		return true;
}


private FileContentType findFileTypeFromMIMEType(String mimeType)
{
	FileContentType fct[] = getallfct();
	if (fct == null) return null;
	for (int i = 0, j = fct.length; i < j; i++)
	{
		// The first case-insensitive match is returned; null if there are no types or no match.
		if (fct[i].getMimeType().equalsIgnoreCase(mimeType))
			return fct[i];
	}
	return null;
}


public void taskStateChanged(TaskStateChangeEvent e) throws TaskStateChangeVetoException
{
	// Only new state 1 with a reason code other than 1 leads to a save check; everything else
	// returns without veto.
	if (e.getNewState() != 1)
	{
		return;
	}

	if (e.getReasonCode() == 1)
    {
       return;
    }

	// Without a specifier saveIfNecessary() returns true silently, so one is built here from the
	// directory (or the home directory, or ".") plus name and MIME type to make the prompt and
	// write possible.
	if (getCurrentFileSpecifier() == null)
	{
		File dir = getCurrentDirectory();
		if (dir == null)
		{
			String homeDir = null;
			try { homeDir = System.getProperty("user.home"); } catch (Exception ex) {}
			if (homeDir == null || homeDir.length() == 0)  homeDir = ".";
			dir = new File(homeDir);
		}
		String fileName = getCurrentFileName();
		String mimeType = getCurrentMIMEType();
		if (dir != null && fileName != null && mimeType != null) {
			FileContentType fct[] = m_persistable.getFileContentTypes();
			FileContentType ftype = null;
			// The loop does not break, so the last matching type wins.
			for (int i=0; i<fct.length; i++) {
				if (fct[i].getMIMEType().equalsIgnoreCase(mimeType))
					ftype = fct[i];
			}
			if (ftype != null) {
				FileSpecifier fs = FileSpecifier.fileSaveAs(dir, fileName + "." + ftype.getFileExtension());
				setCurrentFileContentType(ftype);
				setCurrentFileSpecifier(fs);
			}
		}
	}

	// A cancelled prompt or failed write vetoes the state change.
	if (!saveIfNecessary(true)) throw new TaskStateChangeVetoException();
}


public String lookupResource(String key, String def)
{
	return lookupResource(m_applet, key, def);
}


public static String lookupResource(LFCApplet applet, String key, String def)
{
	String s = null;
	try
	{
		s = applet.getResourceString(
			LFCApplet.getResourceBundle("lotus.fc.DocumentActionState", applet.getUILocale()),
			key
		);
	}
	catch (Exception ex) {}
	// Any lookup failure, including a missing bundle, falls back to def.
	if (s == null) s = def;
	return s;
}


//////////////////////////////////////////////////////////////////////
// Code to Save existing file if DocumentActionState is appropriate
// Return true if ok to continue (whether saved or not)
// Return false if ok to abort (if applicable)
////////////////////////////////////////////////////////////////////////


int m_modalDialogAction;


public boolean saveIfNecessary(boolean allowSave)
{
	// No current file specifier means that this DocumentActionState
	// simply has not been saved (either ever, or since last newDocument)
	if (m_currentFileSpecifier == null) return true;

	if (m_persistable.getStateIdentifier() == m_currentStateIdentifier) return true;

	// Order matters: no specifier and an unchanged document both pass before allowSave is
	// consulted.
	if (!allowSave) return false;

	DesktopMessageService ms = null;
	try
	{
		ms = (DesktopMessageService)m_applet.requestService("Lotus Desktop Message Manager");
	}
	catch (Exception ex) {}

	// With no message service the caller proceeds without saving.
	if (ms == null) return true;

	try
	{
		ms.showModalDialogMessage(
			m_applet.getDocumentActionState().getCurrentFileName(),
			lookupResource("SaveBeforeClosePrompt",
				"Save changes to document before closing?"),
			DesktopMessageService.DIALOG_YES_NO_CANCEL,
			m_applet.getUILocale(),
			this);
	}
	catch (Exception ex) {}

	// The value read is the one messageDialogActionPerformed() stored during the modal call; it is
	// not reset beforehand, so an earlier answer remains if no callback arrives.
	switch (m_modalDialogAction)
	{
	case MessageDialogActionEvent.EVENTID_CANCEL:
		return false;
	case MessageDialogActionEvent.EVENTID_YES:
	case MessageDialogActionEvent.EVENTID_SAVE:
		{
			// Write permission is requested for both security models and released in the finally
			// block even when the write throws.
			PolicyEngine.assertPermission(PermissionID.FILEIO);
			PrivilegeManager.enablePrivilege("UniversalFileWrite");
			try
			{
				m_currentFileSpecifier.writePersistable(m_persistable, m_currentFileContentType);
				m_currentStateIdentifier = m_persistable.getStateIdentifier();
			}
			catch (Throwable ex)
			{
				// A failed write aborts the caller, and the state identifier keeps its old value.
				return false;
			}
			finally
			{
				PrivilegeManager.disablePrivilege("UniversalFileWrite");
				PolicyEngine.denyPermission(PermissionID.FILEIO);
			}
			// Add the saved file to the recent documents list
			try {
				// Best effort; failures here do not affect the result.
				DesktopDocumentService dds = (DesktopDocumentService) m_applet.requestService("Lotus Desktop Document Manager");
				if (dds != null)
					dds.addRecentDocument(m_currentFileSpecifier.getFile());
			}
			catch (Throwable th) {}
			return true;
		}
	case MessageDialogActionEvent.EVENTID_NO:
	case MessageDialogActionEvent.EVENTID_DISCARD:
		return true;
	default:
		// Any unrecognised answer aborts.
		return false;
	}
}



public void messageDialogActionPerformed(MessageDialogActionEvent e)
{
	// Called from within showModalDialogMessage() to report which button was chosen.
	m_modalDialogAction = e.getId();
}





}
