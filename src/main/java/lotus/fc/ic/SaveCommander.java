/*
 * Saves the current document in place, falling back to the parent's createUI when no target file
 * can be set. The target is the current file specifier, or one rebuilt from the remembered
 * directory, file name and MIME type. Writing happens only if the document's state identifier
 * differs from the one recorded at the last save. A successful write records the new identifier
 * and adds the file to the recent-document list.
 */
package lotus.fc.ic;

import com.pelrara.export.DesktopDocumentService;
import com.pelrara.export.DesktopMessageService;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Component;
import java.io.File;

import lotus.fc.DocumentActionState;
import lotus.fc.FileContentType;
import lotus.fc.Persistable;
import lotus.util.FileSpecifier;

import netscape.security.PrivilegeManager;

/**
 *  Saves the current document to disk.
 */
public class SaveCommander extends FileCommander
{
	/* (non-Javadoc)
	 * @see lotus.fc.ic.FileCommander#createUI(lotus.fc.ic.UICommanderOwner, java.lang.String)
	 */
	public Component createUI(UICommanderOwner window, String arg)
	{
	    DocumentActionState da = findDocumentActionState();
	    Persistable persistable = findPersistable();
	    DesktopMessageService desktopmsg = findDesktopMessageService();
	    DesktopDocumentService desktopdoc = findDesktopDocumentService();

		FileSpecifier fs = da.getCurrentFileSpecifier();

		if (fs == null)
		{
			// See if we previously got the parameters of the current file.
			File dir = da.getCurrentDirectory();
		    String filename = da.getCurrentFileName();
		    String mimetype = da.getCurrentMIMEType();

		    // All three remembered values are needed, and the MIME type must also map to a
		    // writeable type.
		    if (dir != null && filename != null && mimetype != null)
		    {
		    	FileContentType fileContentType = findFileTypeFromMIMEType(WRITEABLEMIMETYPES, mimetype);
			
		    	if (fileContentType != null)
		    	{

				    // The extension comes from the content type, so a name of "report" with
				    // extension "html" becomes "report.html".
				    fs = FileSpecifier.fileSaveAs(dir, filename + "." + fileContentType.getFileExtension());
				    
			    	da.setCurrentFileContentType(fileContentType);
			    	da.setCurrentFileSpecifier(fs);
			    }
		    }

		}

		if (fs == null)
			return super.createUI(window, arg);
	    
	    long currentstateidentifier = persistable.getStateIdentifier();

	    if (currentstateidentifier != da.getCurrentStateIdentifier())
	    {
		    // File-write permission is granted just for the write and revoked in the finally
		    // block, even when the write fails.
		    PolicyEngine.assertPermission(PermissionID.FILEIO);
			PrivilegeManager.enablePrivilege("UniversalFileWrite");
			
			try
			{
				showAnimatedProgressIndicator();
				
				fs.writePersistable(persistable, da.getCurrentFileContentType());

				// Recording the identifier makes a second save with no changes skip the write.
				da.setCurrentStateIdentifier(currentstateidentifier);

				if (desktopdoc != null)
					desktopdoc.addRecentDocument(fs.getFile());
		
				hideAnimatedProgressIndicator();
			}    
		    catch (Throwable t)
		    {
				hideAnimatedProgressIndicator();
		        if (desktopmsg != null)
					desktopmsg.showStatusMessage(da.lookupResource("ErrorSavingFile", "Error encountered: document not saved"));
		    }
		    
		    finally
		    {
		    	PrivilegeManager.disablePrivilege("UniversalFileWrite");
		    	PolicyEngine.denyPermission(PermissionID.FILEIO);
			}
		}
	    
	    // A null result means no UI was needed, because the save was done or skipped.
	    return null;
	}
}
