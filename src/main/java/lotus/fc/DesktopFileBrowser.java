package lotus.fc;

import com.pelrara.export.DesktopDocumentService;
import com.pelrara.export.FileExtensionSelectionFilter;
import com.pelrara.export.FileSelection;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import lotus.util.Util;

/**
 * Modal dialog around a desktop document service file selection panel. Results are read through
 * the getters after it closes, and every getter returns null after a cancel.
 */
class DesktopFileBrowser extends Dialog implements FileBrowser {
    private LFCApplet                   m_applet;
    private FileContentType[]           m_fileContentTypes;
    private DesktopDocumentService      m_dds;
    private FileSelection               m_fs;
    private String                      m_taskID;
    private Button                      m_acceptButton;

  /* values returned by getFile, getDirectory, getFileContentType
     and getFileName */

    private boolean                     m_cancelled = true;
    private String                      m_fileName;
    private File[]                      m_filesToLoad;
    private File                        m_directory;
    private int                         m_fileTypeIndex;
    private int                         m_ddsmode;

/*
   constructor for desktop filebrowser
**/

    DesktopFileBrowser(LFCApplet applet, DesktopDocumentService dds,
                                      String title, int type){
        // Modal, so show() blocks until one of the listeners calls dismissDialog().
        super(Util.getFrame(applet), title, true);
        m_applet = applet;
        m_dds = dds;

        /* treat closing the window as a cancel */
        addWindowListener(new Close(this));

        m_taskID = m_applet.getTaskID();

        /* browser type 1 (save) selects panel mode 3, type 0 (load) mode 1 */
        if (type == 1)
            m_ddsmode =  3;

        if (type == 0)
            m_ddsmode =  1;

        // The panel is leased under this task ID and given back in dismissDialog.
        m_fs = m_dds.requestFileSelectionPanel(m_taskID, m_ddsmode);


        /* add the FileSelection component to the dialog */
        setLayout(new BorderLayout());
        add("Center", m_fs.getComponent());

        Panel   acceptCancelPanel   = new Panel();

        Color VC_MED                = new Color( 102, 153, 153 );
        Button cancelButton = new Button(DocumentActionState.lookupResource(m_applet, "CancelButtonLabel", "Cancel"));
        cancelButton.addActionListener ( new Cancel());
        cancelButton.setBackground( VC_MED );
        acceptCancelPanel.add(cancelButton);
        // Only types 0 and 1 create an accept button; any other type leaves it null, and the call
        // that follows the switch then fails.
        switch (type) {

            case 0:
                m_acceptButton = new Button(DocumentActionState.lookupResource(m_applet, "LoadButtonLabel", "Load"));
                m_acceptButton.addActionListener ( new Load());
                // Registering the listener on the panel as well lets a selection inside the panel
                // accept the dialog, just like the button.
                m_fs.addActionListener(new Load());
                break;

            case 1:
                m_acceptButton = new Button(DocumentActionState.lookupResource(m_applet, "SaveButtonLabel", "Save"));
                m_acceptButton.addActionListener ( new Save());
                m_fs.addActionListener (new Save());
                break;
        }

        m_acceptButton.setBackground( VC_MED );
        acceptCancelPanel.add(m_acceptButton);


        Panel   acceptCancel                = new Panel();
        acceptCancel.setLayout(new BorderLayout());
        acceptCancel.add("East", acceptCancelPanel);
        add("South", acceptCancel);

        setSize(640, 480);
        acceptCancelPanel.setBackground( VC_MED );
        acceptCancel.setBackground( VC_MED );
        setBackground( VC_MED );
    }


    public Dialog getDialog() {return this;}


    /**
     * Overrides the label of the "Save"/"Load" button.
     *
     * @param newLabel The button's new label.
     *
     * @return true.
     */
    public boolean setOperationLabel(String newLabel){
         m_acceptButton.setLabel(newLabel);
             return true;
         }

    /**
     * Sets the browser's initial directory.
     *
     * @param initialDirectory The initial directory from which the browser will
     *    allow the user to select files.
     */
    public void setDirectory(String initialDirectory){
        File file = new File(initialDirectory);
        m_fs.setCurrentDirectory(file);
    }

    public void setDirectory(File initialDirectory){
        m_fs.setCurrentDirectory(initialDirectory);
    }

    public void setDirectory(URL initialDirectory){
        String whatir = initialDirectory.getProtocol();
        if (whatir.equalsIgnoreCase("file")){
            String fileName = initialDirectory.getFile();
            // A "file" URL path such as "/C:/dir/f.txt" has its colon at index 2; the leading
            // slash is dropped to give "C:/dir/f.txt".
            if (fileName.indexOf(':') == 2 ) fileName = fileName.substring(1);
            // A URL path always separates its components with "/", whatever the platform.
            int index = fileName.lastIndexOf('/');
            if (index > 0) {
                setDirectory(fileName.substring(0,index));
                return;
            }
        }
        // Reached for other protocols and for paths with no usable separator.
        setDirectory(".");
    }


    /**
     * Sets the file name shown in the save field of the file selection panel.
     *
     * @param fileName The desired file name.
     */
    public void setFileName(String fileName){
        m_fs.setSaveFileName ( fileName );
        return;
    }


    /**
     * Sets the browser's initial file name from the last path component of a
     * "file" URL; for other protocols the name is cleared.
     *
     * @param initialFileName The URL whose file name will be shown in the
     *    filebrowser's filename entry field.
     */
    public void setFileName(URL initialFileName){
        String whatir = initialFileName.getProtocol();
        /* only URLs with the file protocol supply a name */
        if (whatir.equalsIgnoreCase("file")){
            String fileName = initialFileName.getFile();
            int index = fileName.lastIndexOf('/');
            if (index > -1) {
                // A path that ends in a separator yields an empty name.
                if (fileName.length() > index + 1) fileName = fileName.substring(index + 1);
                else fileName = "";
            }
            setFileName(fileName);
            return;
        }
        setFileName("");
    }



    /**
     * Configures the file browser with filetype information. Each type is
     * added as a filter, and the first one is made active.
     *
     * @param fileTypes A list of {@link FileContentType} objects indicating
     *    the filetypes to display.
     */
    public void setFileTypes(FileContentType[] fileTypes){
        m_fileContentTypes = fileTypes;

        // Null types throw here. The filter indexes line up with m_fileContentTypes, which is what
        // lets getFileContentType index by the active filter.
        int fileTypesLength = m_fileContentTypes.length;
        for (int i = 0; i< fileTypesLength; i++) {
            m_fs.addFilter(new FileExtensionSelectionFilter(m_fileContentTypes[i].getHumanPresentableName(),m_fileContentTypes[i].getFileExtension()));
        }
        m_fs.setActiveFilter(0);
    }

    /**
     * Returns the selected file. In load mode this is the first selected
     * file; in save mode it is the chosen name, with the extension of the
     * selected file type appended, in the chosen directory.
     *
     * @return The selected file, or null if the user cancelled the browser.
     */
    public File getFile(){
        // A non-null result here needs an accepted selection; a load is only accepted with at
        // least one file selected.
        if(m_cancelled) return null;

        File file;
        switch (m_ddsmode) {
            case 3:
                // need to return a file

                file = m_directory;
                String fileName = m_fileName;
                int fileTypesIndex = m_fileTypeIndex;
                String filename;
                if (m_fileContentTypes != null) {
                    filename = m_fileContentTypes[fileTypesIndex].getFileExtension();
                    // The extension is always appended, so a typed "report.txt" with extension
                    // "txt" becomes "report.txt.txt".
                    fileName = fileName + "." +filename;
                }

                file = new File(file,fileName);
                return file;
            case 1:
                return m_filesToLoad[0];
            default:
                return null;
        }
    }


    /**
     * @return The {@link FileContentType} of the filter that was active when
     *    the selection was made; <i>null</i> if cancelled.
     */
    public FileContentType getFileContentType(){
        if(m_cancelled) return null;
        // Throws when setFileTypes was never called.
        return m_fileContentTypes[m_fileTypeIndex];
    }


    /**
     * Returns the directory of file selection(s) or the save destination.
     *
     * @return The directory for the selected file(s) or destination in SAVE
     *    mode.
     */
    public File getDirectory(){
        if(m_cancelled) return null;
        return m_directory;
    }


    /**
     * Returns the name of the file entered in SAVE mode.  In LOAD mode this
     * method returns the name of the first selected file without its
     * extension.
     *
     * @return The file name, or null if cancel was clicked.
     */
    public String getFileName(){
        if(m_cancelled) return null;
        switch (m_ddsmode) {
            case 3:
                return m_fileName;
            case 1:
                String temp = m_filesToLoad[0].getName();
                int index = temp.lastIndexOf('.');
                // Checking index > 0 keeps a name that starts with a dot, such as ".profile",
                // whole.
                if (index > 0) temp = temp.substring(0,index);
                return temp;
            default:
                return null;
        }
    }

    private void dismissDialog(){
        // The panel goes back to the service before the dialog hides; after this the getters only
        // return cached fields, never the panel.
        m_dds.releaseFileSelectionPanel(m_taskID,m_fs);
        hide();
    }


    private class Load implements ActionListener{
        public void actionPerformed(ActionEvent e){
            File[] files = m_fs.getSelectedFiles();
            // An empty selection is ignored, and the dialog stays open.
            if (files == null || files.length == 0) return;
            m_cancelled = false;
            // close the dialog window and write back new settings
            m_directory = m_fs.getCurrentDirectory();
            m_fileTypeIndex = m_fs.getActiveFilterIndex();
            m_filesToLoad = files;
            dismissDialog();
        }
    }


    private class Save implements ActionListener{
        public void actionPerformed(ActionEvent e){
            // An empty save name is ignored, and the dialog stays open.
            if (m_fs.getSaveFileName().equals("")) return;
            m_cancelled = false;

            // close the dialog window and write back new settings
            m_directory = m_fs.getCurrentDirectory();
            m_fileTypeIndex = m_fs.getActiveFilterIndex();
            m_fileName = m_fs.getSaveFileName();
            dismissDialog();
        }
    }


    private class Cancel implements ActionListener{
        public void actionPerformed(ActionEvent e){
            m_cancelled = true;
            // close the dialog window
            dismissDialog();
        }
    }


    private static class Close extends WindowAdapter{
        private DesktopFileBrowser dialog;

        public void windowClosing(WindowEvent e){
            dialog.m_cancelled = true;
            dialog.dismissDialog();
        }

        Close(DesktopFileBrowser d){dialog=d;}
    }
}
