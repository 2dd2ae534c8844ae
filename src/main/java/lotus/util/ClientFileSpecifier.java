package lotus.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

import lotus.fc.FileContentType;
import lotus.fc.Persistable;

class ClientFileSpecifier extends FileSpecifier {
   /**
    * Constructor.
    *
    * @param   fileName          The Java file specifier for the file.
    */
   ClientFileSpecifier(String fileName)
      {
      // Surrounding spaces are removed and a trailing ".*.*" is cut off, so "data.*.*" becomes
      // "data". Instances made this way are always writable.
      fileName = fileName.trim();
      if (fileName.endsWith(".*.*"))
         fileName = fileName.substring(0,fileName.length() - 4);
      m_file = new File(fileName);
      m_isReadOnly = false; 
      }

   /**
    * Constructor.
    *
    * @param   path          The full or relative path to the file. Always "/" seperator.
    * @param   fileName      The name of the file. Always "/" seperator.
    * @param   isReadOnly    Boolean indicating if an output stream can be obtained.
    */
   public ClientFileSpecifier(String path,String fileName, boolean isReadOnly)
      {
      m_file = new File(path,fileName);
      m_isReadOnly = isReadOnly; 
      }

   /**
    * Constructor.
    *
    * @param   path          The full or relative directory to the file.
    * @param   fileName      The name of the file. Always "/" seperator.
    * @param   isReadOnly    Boolean indicating if an output stream can be obtained.
    */
   public ClientFileSpecifier(File path,String fileName, boolean isReadOnly)
      {
      m_file = new File(path,fileName);
      m_isReadOnly = isReadOnly; 
      }

   /**
    * Gets the URL to this file, as far as possible.
    *
    * @return  The URL to this file, or null if none.
    */
   public URL getURL()
      {
      return null;
      }

   /**
    * Gets the file name.
    *
    * @return  The fully qualified file name.
    */
   public String getFileName()
      {
      return m_file.getPath();
      }

   /**
    * Gets the actual file specifier being wrapped.
    *
    * @return File 
    */
   public File getFile()
      {
      return m_file;
      }

   /**
    * Gets an input stream, if possible. Returns null if not.
    *
    * @return DataInputStream 
    */
   public DataInputStream getInputStream()
      {
      DataInputStream s = null;
      try
         {
         // Failing to open, such as for a missing file, yields null instead of an exception.
         s = new DataInputStream(new BufferedInputStream(new FileInputStream(m_file)));
         }
      catch (IOException e)
         {
         //File not found
         }
      return s;
      }

   /**
    * Gets an output stream, if possible. Returns null if not.
    *
    * @return DataOutputStream 
    */
   public DataOutputStream getOutputStream()
      {
      DataOutputStream s = null;
      // A read-only specifier never opens the file for writing, so the file is not created or
      // truncated; a null return tells the caller that no stream is available.
      if (!m_isReadOnly)
         try
            {
            // Opening a FileOutputStream truncates an existing file at once, before any data is
            // written.
            s = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(m_file)));
            }
         catch (IOException e)
            {
            Debug.println("IOException creating output stream: " + e);
            }
      return s;
      }

   /**
    * Gets the random access input file corresponding to this file specifier.
    *
    * @return RandomAccessFile Random access file to the open file.
    */
   protected RandomAccessFile getInputRandomAccessFile()
      {
      RandomAccessFile o = null;
      try  {
         // Mode "r" never creates the file; null is returned if it cannot be opened.
         o = new RandomAccessFile(m_file,"r");
         }
      catch(IOException e)
         {
         };
      return o;
      }

   /**
    * Gets the random access output file corresponding to this file specifier.
    *
    * @return RandomAccessFile Random access file to the open file, or null if read-only.
    */
   protected RandomAccessFile getOutputRandomAccessFile()
      {
      RandomAccessFile o = null;
      if (!m_isReadOnly)
         {
         try  {
            // Mode "rw" creates the file if missing but, unlike the output stream, does not
            // truncate it.
            o = new RandomAccessFile(m_file,"rw");
            }
         catch(IOException e)
            {
            }
         }
      return o;
      }

   /**
    * Reads and Externalizable object from the stream.
    *
    * @param    o       Externalizable object to be read from the file.
    * @exception   IOException
    * @exception   ClassNotFoundException
    */
   public void read(Externalizable o)
      throws IOException, ClassNotFoundException
      {
      // If the file cannot be opened, s is null and an IOException is thrown.
      DataInputStream s = getInputStream();
      if (s == null)
         throw (new IOException("ClientFileSpecifier.getInputStream "
            + "returned null input stream"));
      try
         {
         o.readExternal(s);
         }
      finally
         {
         s.close();
         }
      }

   /**
    * Writes and Externalizable object to the file..
    *
    * @param    o       Object to be written to the file.
    * @exception   IOException
    */
   public void write(Externalizable o)
      throws IOException
      {
      DataOutputStream s = getOutputStream();
      try
         {
         // A null stream here means the specifier is read-only or the file could not be opened;
         // both are reported as the same IOException.
         if (s == null)
            {
            throw (new IOException ("write() on a readonly ClientFileSpecifier"));
            }
         o.writeExternal(s);
         }
      finally
         {
         if (s != null)
            s.close();
         }
      }

   /**
    * Reads an object from the stream.
    *
    * @param    o         Persistable object to be read from the file.
    * @param    type      The document type.
    * @exception   IOException
    * @exception   ClassNotFoundException
    */
   public void readPersistable(Persistable o, FileContentType type)
      throws IOException, ClassNotFoundException
      {
      // As in read, a file that cannot be opened leaves s null and an IOException is thrown.
      DataInputStream s = getInputStream();
      if (s == null)
         throw (new IOException("ClientFileSpecifier.getInputStream "
            + "returned null input stream"));
      try
         {
         o.readDocument(s, type);
         }
      finally
         {
         s.close();
         }
      }

   /**
    * Writes a Persistable object to the file.
    *
    * @param    o         Persistable object to be written to the file.
    * @param    type      The document type.
    * @exception   IOException
    */
   public void writePersistable(Persistable o, FileContentType type)
      throws IOException
      {
      DataOutputStream s = getOutputStream();
      // The stream is closed after writing even if writeDocument throws, so buffered data is
      // flushed only on close.
      if (s != null)
         try
            {
            o.writeDocument(s, type);
            }
         finally
            {
            s.close();
            }
      else
         throw (new IOException("ClientFileSpecifier.getOutputStream "
            + "returned null output stream"));
      }

   /**
    * The actual file being wrapped.
    */
   private File m_file; 

   /**
    * Boolean containing the readonly bit.
    */
   private boolean m_isReadOnly; 

   }
