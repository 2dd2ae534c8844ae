/*
 * Abstract handle to a file, with static factories that get one from an AWT file dialog or from a
 * given File and extension. Both open and save-as requests go through fileDialog. It returns null
 * when the system properties cannot be read or the user cancels, and otherwise a
 * ClientFileSpecifier for the chosen directory and name. Subclasses supply the streams, the
 * random-access files, and the read and write operations for Externalizable and Persistable
 * objects.
 */
package lotus.util;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

import lotus.fc.FileContentType;
import lotus.fc.Persistable;

public abstract class FileSpecifier
{

    public FileSpecifier()
    {
    }

    public static FileSpecifier fileOpenDialog(String extension, Component parent)
    {
        // 1 is the OPEN request code, which fileDialog maps to a load dialog.
        return fileDialog(extension, parent, null, 1);
    }

    public static FileSpecifier fileOpenDialog(Externalizable entity, Component parent)
    {
        return fileOpenDialog(entity.getFileExtension(), parent);
    }

    public static FileSpecifier fileSaveAsDialog(String extension, Component parent, FileSpecifier defaultFile)
    {
        return fileDialog(extension, parent, defaultFile, 2);
    }

    public static FileSpecifier fileSaveAsDialog(Externalizable entity, Component parent, FileSpecifier defaultFile)
    {
        return fileSaveAsDialog(entity.getFileExtension(), parent, defaultFile);
    }

    /**
     * No dialog is shown here; the specifier is built from the extension alone.
     */
    public static FileSpecifier fileSaveAs(String extension)
    {
        return new ClientFileSpecifier(extension);
    }

    public static FileSpecifier fileSaveAs(File file, String extension)
    {
        return new ClientFileSpecifier(file, extension, false);
    }

    private static FileSpecifier fileDialog(String extension, Component parent, FileSpecifier defaultFile, int type)
    {
        boolean Server = false;
        boolean JDK171 = true;
        String filename = null;
        String directory = null;
        int m_dialogType = 0;
        String m_dialogTitle = "Load from Client File";
        String m_dialogText = "Load";
        // Request 2 (SAVEAS) switches to FileDialog mode 1, the save mode, with its own title and
        // text. Any other code keeps the load dialog.
        if (type == 2)
        {
            m_dialogType = 1;
            m_dialogTitle = "Save As Client File";
            m_dialogText = "Save";
        }
        if (JDK171 && !Server)
        {
            boolean WebConnect = false;
            String usefiledialog = null;
            String javaVendor = null;
            String userDir = null;
            // If reading any of these properties throws, for example a SecurityException where
            // property access is denied, null is returned and no dialog opens.
            try
            {
                usefiledialog = System.getProperty("use.file.dialog");
                javaVendor = System.getProperty("java.vendor");
                userDir = System.getProperty("user.home");
            }
            catch (Exception e)
            {
                WebConnect = true;
            }
            if (WebConnect)
            {
                return null;
            }
            // Without a home directory, the dialog starts in the current directory.
            if (userDir == null)
            {
                userDir = ".";
            }
            FileDialog dialog = new FileDialog(Util.getFrame(parent), m_dialogTitle, m_dialogType);
            dialog.setDirectory(userDir);
            // The name field is preset to a wildcard, such as *.txt for the extension txt.
            dialog.setFile((new StringBuffer("*.")).append(extension).toString());
            // The dialog is modal, so show() returns only after the user picks a file or cancels.
            dialog.show();
            filename = dialog.getFile();
            directory = dialog.getDirectory();
            // A cancelled dialog leaves getFile null.
            if (filename == null)
            {
                return null;
            }
            return new ClientFileSpecifier(directory, filename, false);
        } else
        {
            return null;
        }
    }

    public abstract URL getURL();

    public abstract String getFileName();

    public abstract File getFile();

    public abstract DataInputStream getInputStream();

    public abstract DataOutputStream getOutputStream();

    protected abstract RandomAccessFile getInputRandomAccessFile();

    protected abstract RandomAccessFile getOutputRandomAccessFile();

    public abstract void read(Externalizable externalizable)
        throws IOException, ClassNotFoundException;

    public abstract void write(Externalizable externalizable)
        throws IOException;

    public abstract void readPersistable(Persistable persistable, FileContentType filecontenttype)
        throws IOException, ClassNotFoundException;

    public abstract void writePersistable(Persistable persistable, FileContentType filecontenttype)
        throws IOException;

    /**
     * Request codes, passed to fileDialog as the literals 1 and 2.
     */
    private static final int OPEN = 1;
    private static final int SAVEAS = 2;
}
