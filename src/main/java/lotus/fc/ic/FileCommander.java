/*
 * Provides the file commands Open, New, Save As and Browse-to-save, plus the file-name and
 * MIME-type-choice widget values and the enabled state of each command. Each call finds its
 * collaborators again through findObjectWithInterface and through services named on the LFCApplet.
 * Per-document data such as the current file, directory, MIME type and state identifier lives in a
 * DocumentActionState kept on the applet under a fixed name. File and property access is wrapped
 * in paired grant and revoke calls for two browser security models, and the revokes run in finally
 * blocks. A cached list of readable or writable content types is kept per persistable and mode,
 * and is shared by the lookup helpers, the browser dialogs and the MIME-type choice.
 */
package lotus.fc.ic;

import com.pelrara.export.DesktopDocumentService;
import com.pelrara.export.DesktopMessageService;
import com.pelrara.export.MessageDialogActionEvent;
import com.pelrara.export.MessageDialogActionEventListener;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import lotus.fc.DocumentActionState;
import lotus.fc.FileBrowser;
import lotus.fc.FileBrowserService;
import lotus.fc.FileContentType;
import lotus.fc.LFCApplet;
import lotus.fc.Persistable;
import lotus.util.Debug;
import lotus.util.FileSpecifier;

import netscape.security.PrivilegeManager;

/**
 * Commander to perform Open, New, Save As and Browse operations.
 * <p>
 * There are dataItemIDs for "filename" and "mimetypeChoice" which
 * can be used with {@link #getProperty(int)} to
 * get the name of the file and the mime type of the file.
 *
 * The command uses the LFCApplet and
 * accesses the Persistable to be written.  In addition, it extracts
 * {@link DocumentActionState} from the applet if available. If the DocumentActionState is not supplied, a
 * default one is constructed.
 */
public class FileCommander extends BongoUICommander implements MessageDialogActionEventListener
{
    /**
     * Persistable and mode for which m_recentFileContentTypes was last built;
     * calculateFileContentTypes skips the rebuild while both still match.
     */
    private Persistable m_recentPersistable;
    /**
     * Zero marks an empty cache, since neither READABLEMIMETYPES nor WRITEABLEMIMETYPES is zero.
     */
    private int m_recentMode;
    /**
     * Return an LFCs Persistable
     */
    protected Persistable findPersistable()
    {
        Persistable persistable = null;
        Object retval = findObjectWithInterface("lotus.fc.Persistable");
        // A null lookup result casts to null, and a result that is not a Persistable is caught and
        // also becomes null, so callers get either a usable Persistable or null.
        try {
            persistable = (Persistable)retval;
        } catch(ClassCastException cex) {
            persistable = null;
        }
        return persistable;
    }
    /**
     * Same lookup pattern as findPersistable, for the applet; the result may be null, and the
     * service lookups below depend on it.
     */
    protected LFCApplet findLFCApplet()
    {
        LFCApplet lfcapplet = null;
        Object retval = findObjectWithInterface("lotus.fc.LFCApplet");
        try {
            lfcapplet = (LFCApplet)retval;
        } catch(ClassCastException cex) {
            lfcapplet = null;
        }
        return lfcapplet;
    }
    /**
     * Asks the applet for the named desktop document service; any exception is swallowed,
     * including the one a null applet causes, and null is returned. In doCommand, a null result
     * means New and Open are handled locally.
     */
    protected DesktopDocumentService findDesktopDocumentService()
    {      
        DesktopDocumentService docSvc = null;
        LFCApplet lfcapplet = findLFCApplet();
        try {
            docSvc = (DesktopDocumentService)lfcapplet.requestService("Lotus Desktop Document Manager");
        } catch (Exception e) {} // no service found
        return docSvc;
    }
    /**
     * Returns the applet's file browser service, or null when the request throws.
     */
    protected FileBrowserService findFileBrowserService()
    {
        FileBrowserService fbSvc = null;
        LFCApplet lfcapplet = findLFCApplet();
        try {
            fbSvc = (FileBrowserService)lfcapplet.requestService("Lotus File Browser Service");
        } catch (Exception e) {} // no service found      
        return fbSvc;
    }
    /**
     * Returns the applet's desktop message service, or null when the request throws; doCommand
     * uses it for the overwrite dialog, titles and status text.
     */
    protected DesktopMessageService findDesktopMessageService()
    {
        DesktopMessageService docMsg = null;
        LFCApplet lfcapplet = findLFCApplet();
        try {
            docMsg = (DesktopMessageService)lfcapplet.requestService("Lotus Desktop Message Manager");
        } catch (Exception e) {} // no service found
        return docMsg;
        }
    /**
     * Returns a non-null directory unchanged; for null it builds a File from the user.home system
     * property, falling back to the current directory "." when the read fails or yields null. The
     * property permission is granted in both security models only around the read.
     */
    protected File withDefaultDirectory(File in)
    {
        File out = in;
        if (out == null) {
            String currentDir = null;

            PolicyEngine.assertPermission(com.ms.security.PermissionID.PROPERTY);

            PrivilegeManager.enablePrivilege("UniversalPropertyRead");
            // Any Throwable, including a security refusal, leaves currentDir null, which then
            // falls back to ".".
            try {
                currentDir = System.getProperty("user.home");
            }
            catch (Throwable thr) {}
            finally {
                PrivilegeManager.disablePrivilege("UniversalPropertyRead");
                PolicyEngine.denyPermission(com.ms.security.PermissionID.PROPERTY);
            }

            if (currentDir == null || currentDir == "") {
                currentDir = ".";
            }
            out = new File(currentDir);
        }
        return out;
    }
    /**
     * Returns the applet's shared DocumentActionState, creating it with DocumentActionState.cons
     * and storing it under "DocumentActionState" on first use so later calls get the same
     * instance. Returns null only when no LFCApplet is found.
     */
    protected DocumentActionState findDocumentActionState()
    {
        DocumentActionState actionState = null;
        LFCApplet applet = findLFCApplet();
        if (applet!=null) {
            //
            // look for a doc state object... If none, create one and store
            // it in the applet.
            //
            actionState = (DocumentActionState) applet.getNamedObject("DocumentActionState");
            if (actionState == null) {
                // no doc state was found, create one and store it in the applet
                actionState = DocumentActionState.cons(applet);
                applet.putNamedObject("DocumentActionState", actionState);
            }
        }
        return actionState;
    }
    /**
     * Turns on the animated infinite progress indicator
     */
    protected void showAnimatedProgressIndicator() {
        // Each guard returns quietly, so a missing applet, task ID, action state or message
        // service means no progress display and no error.
        LFCApplet applet = findLFCApplet();
        if (applet == null) return;

        String taskID = applet.getTaskID();
        if(taskID == null) return; //last ditch test

        DocumentActionState actionState = applet.getDocumentActionState();
        if (actionState == null) return;

        DesktopMessageService docMsg = null;
        try {
            docMsg = (DesktopMessageService)applet.requestService("Lotus Desktop Message Manager");
        } catch (Exception e) { }; // no service found

        if (docMsg == null) return;

        // The status text comes from the action state's resources, with the English text as
        // fallback.
        docMsg.showStatusMessage(actionState.lookupResource("SavingFile",
                                                                "Saving file ..."));
        // The indicator is keyed by the task ID, which hideAnimatedProgressIndicator uses to
        // remove it.
        docMsg.showProgressIndicator(taskID, 2);
    }
    /**
     * Turns off the animated infinite progress indicator
     */
    protected void hideAnimatedProgressIndicator() {
        // Mirrors showAnimatedProgressIndicator but needs no action state; it blanks the status
        // line and removes the indicator for the same task ID.
        LFCApplet applet = findLFCApplet();
        if (applet == null) return;

        String taskID = applet.getTaskID();
        if(taskID == null) return; //last ditch test

        DesktopMessageService docMsg = null;
        try {
            docMsg = (DesktopMessageService)applet.requestService("Lotus Desktop Message Manager");
        } catch (Exception e) { }; // no service found

        if (docMsg == null) return;

        docMsg.showStatusMessage("");
        docMsg.hideProgressIndicator(taskID);
    }
    /**
     * Mode selectors for calculateFileContentTypes and the find helpers: read support is used for
     * Open, write support for saving and the MIME-type choice.
     */
    protected static int READABLEMIMETYPES = 1;
    protected static int WRITEABLEMIMETYPES = 2;
    /**
     * Content types kept by the last calculation, in the persistable's order; null after a call
     * with no persistable or an unknown mode.
     */
    private FileContentType[] m_recentFileContentTypes;
    /**
     * Filters the persistable's content types to those it can read, or write, in the given mode,
     * and caches the result together with the persistable and mode.
     */
    protected void calculateFileContentTypes(int mode)
    {
        Persistable persistable = findPersistable();
        if (persistable==m_recentPersistable && mode==m_recentMode) return;
        // A missing persistable or unknown mode resets all three cache fields to their empty
        // state.
        if (persistable == null || !(mode == READABLEMIMETYPES || mode == WRITEABLEMIMETYPES)) {
            m_recentPersistable = null;
            m_recentMode = 0;
            m_recentFileContentTypes = null;
            return;
        }
        FileContentType[] fileTypes = persistable.getFileContentTypes();

        int k = 0;
        int fileTypesLength = fileTypes.length;
        // A first pass records the positions of matching types so the result array can be sized
        // exactly to k. Example: types [A, B, C] where only A and C are writable give indices [0,
        // 2] and k = 2, and the cache becomes [A, C].
        int[] indices = new int[fileTypesLength];
        for (int i=0; i<fileTypesLength; i++) {
            if ( (mode == READABLEMIMETYPES && persistable.isReadSupported(fileTypes[i])) ||
                 (mode == WRITEABLEMIMETYPES && persistable.isWriteSupported(fileTypes[i])) )
            {
                indices[k++] = i;
            }
        }
        m_recentFileContentTypes = new FileContentType[k];
        for (int i=0; i<k; i++) {
            m_recentFileContentTypes[i] = fileTypes[indices[i]];
        }
    }
    /**
     * Display names of the cached types, in cache order; these become the alternatives of the
     * MIME-type choice widget.
     */
    protected String[] getHumanPresentableNames(int mode)
    {
        calculateFileContentTypes(mode);
        int length = m_recentFileContentTypes.length;
        String[] hpNames = new String[length];
        for (int i = 0; i < length; i++) {
            hpNames[i] = m_recentFileContentTypes[i].getHumanPresentableName();
        }
        return hpNames;
    }
    /**
     * Case-insensitive match of a display name against the cached types; the first match wins, and
     * null means none. doCommand passes it the value of the MIME-type choice widget.
     */
    protected FileContentType findFileTypeFromName(int mode, String name)
    {
        calculateFileContentTypes(mode);
        int length = m_recentFileContentTypes.length;
        for (int i = 0; i < length; i++) {
            if ((m_recentFileContentTypes[i].getHumanPresentableName()).equalsIgnoreCase(name))
                return m_recentFileContentTypes[i];
        }
        return null;
    }
    /**
     * Same search keyed on MIME type; getProperty uses it to map the document's current MIME type
     * back to a display name.
     */
    protected FileContentType findFileTypeFromMIMEType(int mode, String MIMEType)
    {
        calculateFileContentTypes(mode);
        int length = m_recentFileContentTypes.length;
        for (int i = 0; i < length; i++) {
            if ((m_recentFileContentTypes[i].getMimeType()).equalsIgnoreCase(MIMEType))
                return m_recentFileContentTypes[i];
        }
        return null;
    }
    /**
     * Same search keyed on file extension; doCommand passes the text after the last dot, e.g.
     * "txt" for "notes.txt".
     */
    protected FileContentType findFileTypeFromExtension(int mode, String extension)
    {
        calculateFileContentTypes(mode);
        int length = m_recentFileContentTypes.length;
        for (int i = 0; i < length; i++) {
            if (m_recentFileContentTypes[i].getFileExtension().equalsIgnoreCase(extension))
                return m_recentFileContentTypes[i];
        }
        return null;
    }
    //message dialog implementation
    private int m_modalDialogAction;
    /**
     * Records the button id from the overwrite dialog. doCommand sets the field to EVENTID_NONE
     * before showing the dialog and reads it as soon as showModalDialogMessage returns, so only a
     * callback delivered before then counts.
     */
    public void messageDialogActionPerformed(MessageDialogActionEvent event)
    {
        m_modalDialogAction = event.getId();
    }
    /**
     * Command and data-item names; each int constant below is the index of its name in this array.
     */
    public String[] getIDStrings()
    {
        return ids;
    }
    private static final String[] ids = {
        "ID_OPEN",
        "ID_SAVE",
        "ID_NEW",
        "ID_SAVEAS",
        "FILENAME",
        "BROWSE",
        "MIMETYPECHOICE"
    };
    private static final int OPEN = 0;
    private static final int SAVE = 1;
    private static final int NEW = 2;
    private static final int SAVEAS = 3;
    private static final int FILENAME = 4;
    private static final int BROWSE = 5;
    private static final int MIMETYPECHOICE = 6;
    /**
     * Dispatches by command index, looking up every collaborator once at the start. The document
     * and message services may be null; a null document service makes New and Open run locally.
     * Returns null in all cases.
     */
    public Object doCommand(int commandID)
        {
            Persistable persistable = findPersistable();
            LFCApplet applet = findLFCApplet();
            DocumentActionState da = findDocumentActionState();
            DesktopMessageService docMsg = findDesktopMessageService();
            DesktopDocumentService docSvc = findDesktopDocumentService();
            // The locale is passed to the overwrite dialog.
            Locale locale = getSelection().getCurrentLanguage();
            //
            // Perform the command ...
            //
            switch (commandID) {
            // Save As writes to the remembered directory under the widget's file name, while
            // Browse first shows a save dialog to choose the location; both then share the
            // overwrite check and the write.
            case SAVEAS:
            case BROWSE:
            {
                String savedFileName = (String) getWidgetValue(FILENAME);
                // The MIME-type choice holds a display name, so it is resolved against the
                // writable types; if no name matches, the type stays null and the extension is
                // empty.
                FileContentType savedFileType = findFileTypeFromName(WRITEABLEMIMETYPES, (String) getWidgetValue(MIMETYPECHOICE));
                String savedExtension;
                if (savedFileType == null)
                    savedExtension = "";
                else
                    savedExtension = savedFileType.getFileExtension();
                File defaultSaveDirectory = da.getCurrentDirectory();
                // the default directory is always needed to re-store the path; so do it here
                defaultSaveDirectory = withDefaultDirectory(defaultSaveDirectory);
                // An extension typed into the file name replaces the menu choice when it names a
                // writable type. Example: "report.txt" with a writable "txt" type becomes name
                // "report" with that type; "report." and ".txt" are left as typed, because the dot
                // may be neither first nor last.
                int dot = savedFileName.lastIndexOf('.');
                if (dot > 0 && dot < (savedFileName.length()-1) ) {
                    FileContentType fct = findFileTypeFromExtension(WRITEABLEMIMETYPES, savedFileName.substring(dot+1));
                    if (fct != null) {
                        savedFileType = fct;
                        savedExtension = savedFileType.getFileExtension();
                        savedFileName = savedFileName.substring(0, dot);
                    }
                }

                FileSpecifier dataFile;
                // Browse path: the browser is preset with the directory, name and writable types;
                // a null file means the user cancelled, and the command ends without closing the
                // UI.
                if (commandID == BROWSE) {
                    File file;
                    FileBrowserService browserService = findFileBrowserService();
                    FileBrowser fb = browserService.makeFileBrowser(applet,
                               da.lookupResource("SaveBrowserTitle", "Enter a location to save document"),
                               1);

                    if (defaultSaveDirectory != null) fb.setDirectory(defaultSaveDirectory);
                    fb.setFileName(savedFileName);
                    // Makes sure m_recentFileContentTypes holds the writable list before it is
                    // handed to the browser.
                    calculateFileContentTypes(WRITEABLEMIMETYPES);
                    fb.setFileTypes(m_recentFileContentTypes);
                    fb.getDialog().show();
                    file = fb.getFile();
                    if (file == null) return null;
                    // The chosen directory and any chosen type replace the defaults and are later
                    // stored in the action state.
                    defaultSaveDirectory = fb.getDirectory();
                    if (fb.getFileContentType() != null)
                        savedFileType = fb.getFileContentType();

                    dataFile = FileSpecifier.fileSaveAs(file.getPath());
                    savedFileName = file.getName();
                    // Here any dot counts, even a leading one, and the extension is stripped from
                    // the name even when it matches no type; the write path keeps the full file
                    // name. Example: ".profile" leaves an empty name, so the check below ends the
                    // command.
                    dot = savedFileName.lastIndexOf('.');
                    if (dot > -1) {
                        FileContentType fct = findFileTypeFromExtension(WRITEABLEMIMETYPES, savedFileName.substring(dot+1));
                        if (fct != null)
                            savedFileType = fct;
                        savedFileName = savedFileName.substring(0, dot);
                    }
                } else {
                    // Save As path: the name is rebuilt with its extension, e.g. "memo" and "txt"
                    // give "memo.txt" in the default directory.
                    dataFile = FileSpecifier.fileSaveAs(defaultSaveDirectory, savedFileName+"."+savedExtension);
                }

                // This check comes after the FileSpecifier is built; returning here leaves the UI
                // open.
                if (savedFileName.equals("")) {
                    // nothing to save without a file name
                    return null;
                }
            
                // File access is granted in both security models only for the overwrite check and
                // the write; the finally block revokes both on every exit.
                PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
                PrivilegeManager.enablePrivilege("UniversalFileAccess");

                try {
                    boolean doSave = false;
                    // An existing file needs confirmation; without a message service it is
                    // overwritten after a debug notice.
                    if (dataFile.getFile().exists()) {
                        if (docMsg == null) {
                            Debug.redbox("no desktop message service or proxy.  Previous document contents lost.");
                            doSave = true;
                        } else {
                            try {
                                // The reset makes a dialog that fails or reports nothing count as
                                // a refusal, because only EVENTID_OK leads to saving.
                                m_modalDialogAction = MessageDialogActionEvent.EVENTID_NONE;
                                String replaceMsg = "Overwrite existing file ?";
                                // pass the current file name as title of dialog
                                docMsg.showModalDialogMessage(da.getCurrentFileName(),
                                                              da.lookupResource("OverwritePrompt",
                                                                                replaceMsg),
                                                              DesktopMessageService.DIALOG_OK_CANCEL,
                                                              locale,
                                                              this);
                            } catch (Exception e) {
                                Debug.redbox("exception in showModalDialogMessage: " + e);
                                Debug.printStackTrace(e);
                            }
                            doSave = (m_modalDialogAction == MessageDialogActionEvent.EVENTID_OK);
                        }
                    } else {
                        doSave = true;
                    }

                    if (doSave) {

                        try {

                            // initiate the save
                            showAnimatedProgressIndicator();
                            // The action state is updated only after writePersistable returns, so
                            // an IOException leaves the previous file name, directory, type and
                            // state identifier in place.
                            dataFile.writePersistable(persistable, savedFileType);
                            da.setCurrentFileName(savedFileName);
                            da.setCurrentMIMEType(savedFileType == null ? null : savedFileType.getMimeType());
                            da.setCurrentDirectory(defaultSaveDirectory);
                            da.setCurrentFileSpecifier(dataFile);
                            if (savedFileType != null)
                                da.setCurrentFileContentType(savedFileType);
                            da.setCurrentStateIdentifier(persistable.getStateIdentifier());
                            //Set the title in the frame and on the gui
                            if (docMsg != null) {
                                // The task title shows the name without its extension.
                                docMsg.setTaskTitle(applet.getTaskID(), savedFileName);
                            }
                            //Add to the docSvc
                            if (docSvc != null) {
                                docSvc.addRecentDocument(dataFile.getFile());
                            }
                            // the save is done
                            hideAnimatedProgressIndicator();
                        } catch (IOException exc) {
                            // cancel the animated progess indicator
                            hideAnimatedProgressIndicator();
                            // show an error; provide minimal details here because
                            // we are capturing IOException only but that is still
                            // too broad to offer more specific guidance
                            if (docMsg != null && da != null) {
                                docMsg.showStatusMessage(da.
                                                         lookupResource("ErrorSavingFile",
                                                                        "Error encountered: document not saved"));
                            }
                        }
                    } else {
                        // overwrite declined: keep the UI open
                        return null;
                    }
                } finally {
                    PrivilegeManager.disablePrivilege("UniversalFileAccess");
                    PolicyEngine.denyPermission(com.ms.security.PermissionID.FILEIO);
                }
                // The UI closes after every write attempt, even one that failed with an
                // IOException; cancellations, empty names and declined overwrites return earlier
                // and keep it open.
                this.closeUI();
            }
                break;
        // New: without a desktop document service, the current document is reset here once
        // saveIfNecessary allows it; otherwise the service creates the new document.
        case NEW:
            if (docSvc == null) {
                // A false result from saveIfNecessary leaves the document untouched.
                boolean proceed = da.saveIfNecessary(true);

                if (proceed) {
                    // start a fresh document with no file attached
                    persistable.newDocument();
                    da.setCurrentFileSpecifier(null);
                    da.setCurrentFileName((String) null);
                    da.setCurrentStateIdentifier(persistable.getStateIdentifier());
                }
            } else {
                docSvc.createNewDocument();
            }
                break;
        // Open: locally, once saveIfNecessary allows it, a browser lists the readable types and
        // starts in the remembered directory or the home directory.
        case OPEN:
            if (docSvc == null) {
                boolean proceed = da.saveIfNecessary(true);
                
                if (proceed) {
                    FileBrowserService browserService = findFileBrowserService();
                    FileBrowser fb = browserService.makeFileBrowser(applet,
                           da.lookupResource("OpenBrowserTitle", "Select file to open"),
                           0);
                    
                    calculateFileContentTypes(READABLEMIMETYPES);
                    fb.setFileTypes(m_recentFileContentTypes);
                    File defaultDirectory = da.getCurrentDirectory();
                    defaultDirectory = withDefaultDirectory(defaultDirectory);
                    if (defaultDirectory != null) fb.setDirectory(defaultDirectory);
                    fb.getDialog().show();
                    File file = fb.getFile();
                    if (file == null) return null;
                    // The FileSpecifier is built with fileSaveAs even though it is only read from
                    // below.
                    FileSpecifier dataFile = FileSpecifier.fileSaveAs(file.getPath());
                    defaultDirectory = fb.getDirectory();

                    FileContentType fct = fb.getFileContentType();
                    // Without a content type from the browser, nothing is read and the command
                    // ends silently.
                    if (fct != null) {
                        PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
                        // Only read access is enabled here, unlike the save path.
                        PrivilegeManager.enablePrivilege("UniversalFileRead");
                        try {
                            // Any failure while reading is logged and swallowed; if
                            // readPersistable throws, the action state stays as it was. The outer
                            // finally revokes the grants and hides the progress indicator in every
                            // case.
                            try {
                                // initiate the open
                                showAnimatedProgressIndicator();
                                dataFile.readPersistable(persistable, fct);
                                da.setDirectoryAndName(dataFile.getFile());
                                da.setCurrentMIMEType(fct.getMimeType());
                                da.setCurrentFileSpecifier(dataFile);
                                da.setCurrentFileContentType(fct);
                                da.setCurrentStateIdentifier(persistable.getStateIdentifier());
                            } catch (Exception exc) {
                                // report a failed open
                                Debug.println("Exception during file open operation");
                            }
                        } finally {
                            PrivilegeManager.disablePrivilege("UniversalFileRead");
                            PolicyEngine.denyPermission(com.ms.security.PermissionID.FILEIO);
                            hideAnimatedProgressIndicator();
                        }
                    }
                }
            } else {
                // With a desktop document service, opening is handed to it with the current
                // directory, which may be null because withDefaultDirectory is not applied here.
                File defaultDirectory = da.getCurrentDirectory();

                docSvc.openDocument(defaultDirectory);
            }

                break;
        default:
        }
        return null;
    }

    /**
     * Supplies widget values: the current file name, and the display name of the current MIME
     * type; any other id returns null.
     */
    public Object getProperty(int propertyID)
    {
        DocumentActionState da = findDocumentActionState();
        Persistable persistable = findPersistable();
        switch (propertyID) {
        case FILENAME:
        {
            // always return strings, in RAW form,
            // EXCEPT for displays
            String filename = da.getCurrentFileName();

            // don't return null for a widget's string value;
            // this just creates poison data
            if (filename == null)
                return "";
            else
                return filename;
        }
        case MIMETYPECHOICE:
        {
            // The current MIME type is looked up among the writable types; with no match, the
            // first writable type is offered, or "" when there are none. Example: writable types
            // [Text, HTML] and no current type show "Text".
            FileContentType fct = findFileTypeFromMIMEType(WRITEABLEMIMETYPES, da.getCurrentMIMEType());
            if (fct == null) {
                // Initialize the menu the first time around to a sensible default
                calculateFileContentTypes(WRITEABLEMIMETYPES);
                if (m_recentFileContentTypes == null || m_recentFileContentTypes.length == 0)
                    return "";
                else
                    fct = m_recentFileContentTypes[0];
                return fct.getHumanPresentableName();
            } else {
                return fct.getHumanPresentableName();
            }
        }
        default:
            return null;
        }
    }
    /**
     * Shared Boolean results for the enabled-state queries.
     */
    private static final Object trueValue = new Boolean(true);
    private static final Object falseValue = new Boolean(false);

    /**
     * Returns the enabled state of the file commands and the
     * alternates of the MIME type choice.
     */

    public Object getPropertyOptions(int property_ID, int option_ID) {
        // Option 2 answers whether a command is enabled, and option 3 gives a property's
        // alternatives; every other combination goes to the superclass.
        Persistable persistable = findPersistable();
        FileOutputStream fos = null;
        boolean readable = false;
        boolean writable = false;

        switch (option_ID) {
        case 2:
            switch (property_ID) {
            // Save As is enabled only when a scratch file "xyzzy" can be created in the working
            // directory while file access is granted, and the persistable reports write support
            // when asked with a null type.
            case SAVEAS:
                PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
                PrivilegeManager.enablePrivilege("UniversalFileAccess");
                try {
                    // The probe file is closed and deleted right away; any Throwable before
                    // writable is set leaves it false.
                    fos = new FileOutputStream("xyzzy");
                    writable = true;
                    fos.close();
                    new File("xyzzy").delete();
                } catch (Throwable th) {
                    // turn off the "save as" command
                }
                finally {
                    PrivilegeManager.disablePrivilege("UniversalFileAccess");
                    PolicyEngine.denyPermission(com.ms.security.PermissionID.FILEIO);
                }

                if (!writable)
                    return falseValue;
                else if (!persistable.isWriteSupported(null))
                    return falseValue;
                else
                    return trueValue;
            // Save uses the same write probe and also compares the applet's stored
            // "currentStateIdentifier" with the persistable's current one; equal values disable
            // Save. Example: stored 7 and current 7 give false, while current 8 gives true. With
            // no applet or no stored value, Save stays enabled.
            case SAVE:
                PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
                PrivilegeManager.enablePrivilege("UniversalFileAccess");
                try {
                    fos = new FileOutputStream("xyzzy");
                    writable = true;
                    fos.close();
                    new File("xyzzy").delete();
                } catch (Throwable th) {
                    // turn off the "save" command
                }
                finally {
                    PrivilegeManager.disablePrivilege("UniversalFileAccess");
                    PolicyEngine.denyPermission(com.ms.security.PermissionID.FILEIO);
                }

                if (!writable)
                    return falseValue;
                else if (!persistable.isWriteSupported(null))
                    return falseValue;
                else {
                    LFCApplet applet = findLFCApplet();
                    if (applet != null) {
                        Long saved = (java.lang.Long) applet.getNamedObject("currentStateIdentifier");
                        if (saved==null) return trueValue;
                        long changed = persistable.getStateIdentifier();
                        return saved.longValue()==changed ? falseValue : trueValue;
                    }
                    return trueValue;
                }
            // Open is enabled when the home directory can be resolved and checked with exists()
            // while access is granted, and the persistable reports read support for a null type;
            // the value exists() returns is not used, so only a thrown error disables Open.
            case OPEN:
                PolicyEngine.assertPermission(com.ms.security.PermissionID.FILEIO);
                PrivilegeManager.enablePrivilege("UniversalFileAccess");
                try {
                    withDefaultDirectory(null).exists();
                    readable = true;
                } catch (Throwable th) {
                    // turn off the "open" command
                }
                finally {
                    PrivilegeManager.disablePrivilege("UniversalFileAccess");
                    PolicyEngine.denyPermission(com.ms.security.PermissionID.FILEIO);
                }

                if (!readable)
                    return falseValue;
                else if (!persistable.isReadSupported(null))
                    return falseValue;
                else
                    return trueValue;
            // New is always enabled.
            case NEW:
                return trueValue;
            default:
                return super.getPropertyOptions(property_ID, option_ID);
            }
        case 3:
            switch (property_ID) {
            // The MIME-type choice offers the display names of the writable types.
            case MIMETYPECHOICE:
                return getHumanPresentableNames(WRITEABLEMIMETYPES);
            default:
                return super.getPropertyOptions(property_ID, option_ID);
            }
        default:
            return super.getPropertyOptions(property_ID, option_ID);
        }
    }

}
