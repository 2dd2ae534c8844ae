package lotus.filereader;

import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.EventObject;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusEvent;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.ibutil.VectorDataItem;

/**
 * Lotus eSuite File/URL Text File Reader InfoBus Producer Bean
 *
 * <p>This bean reads a text file from a URL and publishes its tokens, row by row, as an InfoBus data item.
 * The file name may also come from another InfoBus data item; when that item changes, the file is read
 * again and a new data item is published.
 */
public class FileReader extends Applet 
                                implements InfoBusMember, PropertyChangeListener,
                                    InfoBusDataProducer, InfoBusDataConsumer, DataItemChangeListener
{
   // fields for identification of this class:
   private static final String WHOAMI = "lotus.filereader.FileReader";
   private static final String sResName = "lotus.filereader.res.FileReaderResources";

   /**
    * Nothing reads this flag, so every reread of the file takes the revoke-and-announce path in
    * getData rather than a change event on the existing item.
    */
   private static final boolean VDI_GENERATES_ITEM_CHANGE = false;

   // -----------------------------------------------------------------------------------------
   // CONSTANTS for PARAMeter names & indexes:

   private static final String PARAMAPPNAME         = "name";
   /**
    * The output name comes from "outputName" first and from the applet "name" parameter second;
    * with neither set it stays "FileReaderOutput".
    */
   private static final String PARAMOUTNAME         = "outputName";
   /**
    * When "fileName" is set, "fileDataItemName" is never read in init, so a fixed file always wins
    * over a file-name data item.
    */
   private static final String PARAMINNAME          = "fileName";
   private static final String PARAMINITEMNAME      = "fileDataItemName";
   private static final String PARAMDEBUG           = "debug";
   private static final String PARAMVERBOSE         = "verbose";
   private static final String PARAMCHARENCODING    = "characterEncoding";
   // -----------------------------------------------------------------------------------------

   private InfoBusMemberSupport   m_IBHolder;
   /**
    * Held around every fireItemAvailable/fireItemRevoked pair so that a revoke and its matching
    * announce from two threads cannot interleave.
    */
   private Object               m_availRevokeInterlock     = new Object();
   /**
    * Guards m_outputData while it is handed to requesters and m_fileNameItem while its change
    * listener is swapped.
    */
   private Object                m_dataLock                 = new Object();
   private VectorDataItem      m_outputData;

   private String             m_fileName;
   private String             m_fileNameItemName;
   /**
    * The data item currently listened to for the file name; this bean is registered as its change
    * listener whenever it is a DataItemChangeManager.
    */
   private Object             m_fileNameItem;

   // defaults:
   private String             m_outputItemName        = "FileReaderOutput";
   /**
    * Null means the platform default charset is used to decode the file.
    */
   private String             m_characterEncoding;

   private boolean            m_debug                 = false;
   private boolean            m_verbose               = false;

   // fields for String IDs, i.e., keys for strings in the resource bundle.
   // (The values, i.e., the actual strings, reside in the .properties file.)
   // Of course, the strings, or IDs, depend upon the property and the country / language / variant, or locale.
   // Note the pairwise relationship IDSTR[nRow][0] / IDSTR[nRow][1]:  left of the pair
   // always contains the name, and right contains the description for a property.

   private static final int IDSTR_NROWS = 5;
   /**
    * Each row holds exactly a name key and a description key, and the verbose dump in init reads
    * both columns.
    */
   private static final int IDSTR_NCOLS = 2;   // do not change
   /**
    * Keeps the same key pairs, in the same order, as the property descriptors in
    * FileReaderBeanInfo.
    */
   private static final String[][] IDSTR =
   {
      { "ID_OUTPUTNAMENAME"        , "ID_OUTPUTNAMEDESC" },
      { "ID_FILENAMENAME"          , "ID_FILENAMEDESC" },
      { "ID_FILEDATAITEMNAMENAME"  , "ID_FILEDATAITEMNAMEDESC" },
      { "ID_DEBUGNAME"             , "ID_DEBUGDESC" },
      { "ID_VERBOSENAME"           , "ID_VERBOSEDESC" },
   };

   public FileReader()
   {
   }

   /**
    * Only "true" or "false", in any case, change the result; a missing or other value gives
    * bDefault, so "yes" or "1" are ignored.
    */
   private boolean boolFromParam( String sParam, boolean bDefault )
   {
      boolean bFromParam = bDefault;
      String sParamStr   = getParameter( sParam );

      if ( sParamStr != null )
      {
         if ( sParamStr.equalsIgnoreCase( "true" ) )
         {
            bFromParam = true;
         }
         else if ( sParamStr.equalsIgnoreCase( "false" ) )
         {
            bFromParam = false;
         }
      }

      return bFromParam;
   }

   // The init() method is called when an applet is first loaded
   // or reloaded.
   public void init()
   {
      // The bus, the parameters and the debug dump are set up here, but the bus is joined only in
      // start().
      String szMethod = WHOAMI + ".init():  ";

      // The member support must exist before start(), stop() and every InfoBusMember method, since
      // they all dereference it without a null check.
      m_IBHolder = new InfoBusMemberSupport(this);

      // Tell our own support class that this applet/bean wants to be informed
      // of changes to its InfoBus property.

      m_IBHolder.addInfoBusPropertyListener(this);

      // obtain parameters:

      String sParam = getParameter( PARAMOUTNAME );
      if ( sParam == null )
      {
         sParam = getParameter( PARAMAPPNAME );
      }

      if ( sParam != null )
      {
         m_outputItemName = sParam;
      }

      m_fileName = getParameter( PARAMINNAME );
      if ( m_fileName == null )
      {
         m_fileNameItemName = getParameter( PARAMINITEMNAME );
      }

      m_characterEncoding = getParameter( PARAMCHARENCODING );

      m_debug = boolFromParam( PARAMDEBUG, false );
      m_verbose = boolFromParam( PARAMVERBOSE, false );

      if ( m_debug )
      {
         try
         {
            // Debug-only check that the resource bundle loads for the current locale; any failure
            // is printed and init goes on.
            Locale l = Locale.getDefault();
            System.out.println( szMethod + "Locale.language/country/varient=" + l.getLanguage() + "/" + l.getCountry() + "/" + l.getVariant() );
            System.out.println( szMethod + "ResourceBundle.getBundle(" + sResName + ")" );

            ResourceBundle bundle = ResourceBundle.getBundle( sResName );

            if ( m_verbose )
            {
               String szBeanName;

               System.out.println( szMethod + "bundle.getString(ID_BEANNAME)..."  );
               szBeanName = bundle.getString( "ID_BEANNAME" );

               System.out.println( szMethod + "bundle.getString(ID_BEANNAME)=" + szBeanName  );

               int ii, jj;
               String sReadString;

               for ( ii = 0; ii < IDSTR_NROWS; ii++ )
               {
                  for ( jj = 0; jj < IDSTR_NCOLS; jj++ )
                  {
                     sReadString = bundle.getString( IDSTR[ii][jj] );
                     if ( sReadString == null )
                     {
                        sReadString = "[NULL]";
                     }
                     System.out.println( szMethod + IDSTR[ii][jj] + "=" + sReadString );
                  } // end of inner loop
               } // end of outer loop
            } // end of if verbose...
         }
         catch ( Exception e )
         {
            System.out.println( szMethod + "ResourceBundle.getBundle(" + sResName + ")->" + e.toString() );
            e.printStackTrace();
         }
      } // end of debug "try-catch" block
   }

   /**
    * The bus is joined before any data is read, because getData calls getInfoBus() and announces
    * the result on it.
    */
   public void start()
   {
      String szInputName = null;

      try {
         m_IBHolder.joinInfoBus( this );
         if ( m_IBHolder.getInfoBus() != null )
         {
            if ( m_debug )
            {
               InfoBus.setDebugOutput( true );
            }
         }
      } catch ( Exception e ) {
         // A failed join is reported only in debug mode; reading still goes ahead, so getData or
         // findDataItem may then fail on a missing bus.
         if ( m_debug )
         {
            System.out.println( WHOAMI + ".start():  m_IBHOLDER.joinInfoBus(this):  " + e.toString() );
            e.printStackTrace();
         }
      }

      if ( m_IBHolder != null )
      {
         if ( m_fileName != null )
         {
            getData( m_fileName );
         }
         else if ( m_fileNameItemName != null )
         {
            // Holds the lock so that a dataItemAvailable arriving at the same time cannot swap
            // m_fileNameItem while the listener is being attached.
            synchronized( m_dataLock )
            {
               // Returns null when no producer offers the item yet; in that case the file is read
               // later, from dataItemAvailable.
               Object oItem = m_IBHolder.getInfoBus().findDataItem( m_fileNameItemName, this );

               if ( m_debug )
               {
                  System.out.println( WHOAMI + ".start():  findDataItem(" + m_fileNameItemName + ")->" +
                                    ( oItem != null ? oItem.toString() : "null" ) );
               }

               if ( oItem instanceof DataItemChangeManager )
               {
                  if ( m_debug )
                  {
                     System.out.println( WHOAMI + ".start(): is instanceof DataItemChangeManager" );
                  }
                  ((DataItemChangeManager)oItem).addDataItemChangeListener( this );
               }

               m_fileNameItem = oItem;
               szInputName = itemAsString( oItem );
            }

            // An empty or missing file name causes no read, so no output item is published.
            if ( szInputName != null && szInputName.length() > 0 )
            {
               getData( szInputName );
            }
         }
      }
   }

   /**
    * Reduces a data item to text: an ImmediateAccess gives its string value, an ArrayAccess gives
    * its first element, and any other object or null gives null.
    */
   private String itemAsString( Object oItem )
   {
      if ( oItem instanceof ImmediateAccess )
      {
         return ((ImmediateAccess)oItem).getValueAsString();
      }
      else if ( oItem instanceof ArrayAccess )
      {
         // use the first element of the array
         ArrayAccess    aa = (ArrayAccess)oItem;
         // A new int array is all zeros, so for a 2-by-3 array the coordinates are {0, 0}, the
         // first element. Nested arrays are followed recursively.
         int[]       anPos = new int[ aa.getDimensions().length];

         return itemAsString( aa.getItemByCoordinates( anPos ) );
      }

      return null;
   }

   /**
    * Revokes the output item only if one was published, then leaves the bus; veto and membership
    * failures are ignored so that stop always finishes.
    */
   public void stop()
   {
      if ( m_IBHolder != null )
      {
         if ( m_outputData != null )
         {
            synchronized ( m_availRevokeInterlock )
            {
               m_IBHolder.getInfoBus().fireItemRevoked( m_outputItemName, this );
            }
         }

         try
         {
            m_IBHolder.leaveInfoBus();
         }
         catch ( PropertyVetoException pve )
         {
         }
         catch ( InfoBusMembershipException ibme )
         {
         }
      }
   }

   // -----------------------------------------------------------------------------------------
   // InfoBusMember methods, delegated by code to internal InfoBusMemberSupport data instance
   // -----------------------------------------------------------------------------------------

   public InfoBus getInfoBus() {
      return m_IBHolder.getInfoBus();
   }

   // setInfoBus() throws an exception because it's possible for it to fail.
   // Our InfoBusMemberSupport object does the actual work and we just forward the call.

   public void setInfoBus( InfoBus newBus ) throws PropertyVetoException {
      m_IBHolder.setInfoBus( newBus );
   }

   public void addInfoBusVetoableListener( VetoableChangeListener vcl ) { 
      m_IBHolder.addInfoBusVetoableListener( vcl );
   }

   public void removeInfoBusVetoableListener( VetoableChangeListener vcl ) { 		
      m_IBHolder.removeInfoBusVetoableListener( vcl );
   }

   public void addInfoBusPropertyListener( PropertyChangeListener pcl ) { 
      m_IBHolder.addInfoBusPropertyListener( pcl );
   }

   public void removeInfoBusPropertyListener( PropertyChangeListener pcl ) {		
      m_IBHolder.removeInfoBusPropertyListener( pcl );
   }

   // -----------------------------------------------------------------------------------------
   // PropertyChangeListener interface methods
   // -----------------------------------------------------------------------------------------

   public void propertyChange( PropertyChangeEvent e )
   {
      // Only changes to the InfoBus property matter; any other property change is ignored.
      if ( !e.getPropertyName().equals( "InfoBus" ) )
      {
         return;
      }

      Object nobj = e.getOldValue();
      Object vobj = e.getNewValue();

      // Re-setting the same bus would otherwise remove and re-add this member for nothing.
      if ( nobj == vobj )
      {
         return;
      }

      // Remove ourselves from the old InfoBus as producer and consumer.

      if ( nobj != null && nobj instanceof InfoBus )
      {
         ((InfoBus)nobj).removeDataProducer( this );
         ((InfoBus)nobj).removeDataConsumer( this );
      }

      // Add ourselves to the list of InfoBus participants if the
      // infobus property was set.

      if ( vobj != null && vobj instanceof InfoBus )
      {
         try {
            if ( m_debug )
            {
               System.out.println( WHOAMI + ".propertyChange():  addDataProducer(this)" );
            }
            ((InfoBus)vobj).addDataProducer( this );

            if ( m_debug )
            {
               System.out.println( WHOAMI + ".propertyChange():  addDataConsumer(this)" );
            }
            ((InfoBus)vobj).addDataConsumer( this );
         }
         catch ( InfoBusMembershipException be )
         {
            if ( m_debug )
            {
               System.out.println( WHOAMI + ".propertyChange():  " + be.toString() );
               be.printStackTrace();
            }
         }
      }
   }

   // -----------------------------------------------------------------------------------------
   // InfoBusDataConsumer interface methods
   // -----------------------------------------------------------------------------------------

   public void dataItemAvailable( InfoBusItemAvailableEvent e )
   {
      // A file-name item is only awaited when no fixed file name was given; this bean's own
      // announcements are skipped so it does not request its own output.
      if ( m_fileNameItemName == null ||
           e == null ||
           e.getSource() == this )
      {
         return;
      }

      String szDataItemName = e.getDataItemName();
      if ( szDataItemName != null && szDataItemName.equals( m_fileNameItemName ) )
      {
         String szInputName = null;

         // Requested outside the lock, so the producer's answer is not run while m_dataLock is
         // held.
         Object oItem = e.requestDataItem( this );

         synchronized( m_dataLock )
         {
            // Detaches from the previous file-name item before attaching to the new one, so a
            // replaced item can no longer trigger rereads.
            if ( m_fileNameItem instanceof DataItemChangeManager )
            {
               ((DataItemChangeManager)m_fileNameItem).removeDataItemChangeListener( this );
            }

            if ( oItem instanceof DataItemChangeManager )
            {
               ((DataItemChangeManager)oItem).addDataItemChangeListener( this );
            }

            m_fileNameItem = oItem;
            szInputName = itemAsString( oItem );
         }

         // Read outside the lock so the file I/O does not block requesters waiting on m_dataLock.
         if ( szInputName != null && szInputName.length() > 0 )
         {
            getData( szInputName );
         }
      }
   }

   public void dataItemRevoked( InfoBusItemRevokedEvent e )
   {
      // Nothing is done unless a file-name item is being tracked. After this, itemAsString sees
      // null, so later change events trigger no read.
      if ( m_fileNameItemName == null ||
           m_fileNameItem == null ||
           e == null ||
           e.getSource() == this )
      {
         return;
      }

      String szDataItemName = e.getDataItemName();

      if ( szDataItemName != null && szDataItemName.equals( m_fileNameItemName ) )
      {
         if ( m_fileNameItem instanceof DataItemChangeManager )
         {
            ((DataItemChangeManager)m_fileNameItem).removeDataItemChangeListener( this );
         }

         m_fileNameItem = null;
      }
   }

   // -----------------------------------------------------------------------------------------
   // InfoBusDataProducer interface methods
   // -----------------------------------------------------------------------------------------

   public void dataItemRequested( InfoBusItemRequestedEvent e )
   {
      if ( e == null )
      {
         return;
      }

      String szDataItemName = e.getDataItemName();

      // Skips its own requests and any other name; m_outputData may still be null before the first
      // successful read, and the requester then gets null.
      if ( e.getSource() != this && szDataItemName.equals( m_outputItemName ) )
      {
         synchronized( m_dataLock )
         {
            e.setDataItem( m_outputData );
         }
      }
   }

   /**
    * Runs whenever the tracked file-name item changes. A non-null name, even an empty one, is
    * reread. This logging runs even when debug is off.
    */
   public void dataItemChange( DataItemChangeEvent dataItemChangeEvent )
   {
      // The file name item changed: read the file again.

      String szInputName = itemAsString( m_fileNameItem );

      if ( szInputName != null )
      {
         System.out.println( WHOAMI + ".dataItemChange(" + m_fileNameItemName + ")->'" + szInputName + "'" );

         getData( szInputName );
      }
      else
      {
         System.out.println( WHOAMI + ".dataItemChange(" + m_fileNameItemName + ")->null" );
      }
   }

   /**
    * Reads szInputName, resolved against the document base, as whitespace-separated tokens, one
    * row per line, and publishes the rows as the output item. If open or parse fails, the previous
    * output stays.
    */
   private void getData( String szInputName )
   {
      if ( szInputName == null )
      {
         return;
      }

      String szMethod = WHOAMI + ".getData(" + szInputName + "):  ";
      InputStream is;

      try {
         if ( m_debug )
         {
            System.out.println( szMethod + "URL(" + szInputName + ")" );
         }

         // Relative names resolve against the page, so "data.txt" on a page at dir/page.html reads
         // dir/data.txt.
         URL url = new URL( getDocumentBase(), szInputName );

         if ( m_debug )
         {
            System.out.println( szMethod + "URL.openStream()" );
         }

         is        = url.openStream();
      }
      catch ( Exception e )
      {
         if ( m_debug )
         {
            System.out.println( szMethod + e.toString() );
            e.printStackTrace();
         }
         return;
      }

      Vector vColumns = new Vector();
      int     nRows   = 0;
      int     nCols   = 0;

      try {
         StreamTokenizer   st = null;
         InputStreamReader isr;

         if ( m_characterEncoding != null )
         {
            isr = new InputStreamReader( is, m_characterEncoding );
         }
         else
         {
            isr = new InputStreamReader( is );
         }

         st = new StreamTokenizer( isr );
         // Line ends must come back as TT_EOL tokens, since they are what closes each row.
         st.eolIsSignificant( true );

         Vector vCurColumn = new Vector();
         int nCurRowCol = 0;
         boolean bDone = false;

         while ( !bDone )
         {
            st.nextToken();

            switch ( st.ttype )
            {
               // Quoted strings become single cells with their quotes removed, just as bare words
               // do.
               case StreamTokenizer.TT_WORD:
               case '\'':
               case '"':
               {
                  String sCellValue = st.sval;

                  if ( m_debug && m_verbose )
                  {
                     System.out.println( szMethod +
                                        "addElement [" + nRows + "][" + nCurRowCol + "]=" + st.sval );
                  }
                  vCurColumn.addElement( sCellValue );
                  nCurRowCol++;
                  break;
               }

               // Default tokenizer parsing turns numbers into doubles, so the text "7" is stored
               // as "7.0".
               case StreamTokenizer.TT_NUMBER:
               {
                  String sCellValue = Double.toString( st.nval );

                  if ( m_debug && m_verbose )
                  {
                     System.out.println( szMethod + "addElement [" + nRows + "][" + nCurRowCol + "]=" + sCellValue );
                  }
                  vCurColumn.addElement( sCellValue );
                  nCurRowCol++;
                  break;
               }

               case StreamTokenizer.TT_EOF:
               {
                  bDone = true;

                  // Only a non-empty last line without a trailing newline adds a row; a file
                  // ending in a newline adds no extra row.
                  if ( vCurColumn.size() == 0 )
                  {
                     // no empty row for the end of the input
                     break;
                  }
                  // else fall through to finish the last row...
               }
               // Every line end adds a row, so blank lines become empty rows; rows may differ in
               // length.
               case StreamTokenizer.TT_EOL:
               {
                  vColumns.addElement( vCurColumn );
                  vCurColumn = new Vector();
                  // The width is the longest row; for rows of 3, 1 and 2 cells, nCols is 3.
                  nCols = Math.max( nCols, nCurRowCol );
                  nCurRowCol = 0;
                  nRows++;

                  break;
               }

               default:
               {
                  // other tokens are ignored
                  break;
               }
            } // end of switch st.ttype
         } // end of loop while more tokens
      } // end of "try" block around tokenizing
      catch ( Exception e )
      {
         System.out.println( szMethod + "parsing name='" + szInputName + "', " + e.toString() );
         e.printStackTrace();
         return;
      }

      try {
         if ( m_outputData == null )
         {
            // The ranges are inclusive, so with an empty input the end indexes are -1.
            m_outputData = new VectorDataItem( vColumns, 0, nCols - 1,
                                             0, nRows - 1, this );
            synchronized ( m_availRevokeInterlock )
            {
               InfoBus ib = m_IBHolder.getInfoBus();
               if ( m_debug )
               {
                  System.out.println( szMethod + "ib.fireItemAvailable(" + m_outputItemName + ", this)" );
               }                    
               ib.fireItemAvailable( m_outputItemName, this );
            }
         }
         else // no item change mechanism: revoke the old item and announce the new one
         {
            // A new item replaces the old one: consumers are told it was revoked, then that a
            // fresh item with the same name is available, and must request it again.
            m_outputData = new VectorDataItem( vColumns, 0, nCols - 1,
                                             0, nRows - 1, this );
            synchronized ( m_availRevokeInterlock )
            {
               InfoBus ib = m_IBHolder.getInfoBus();
               if ( m_debug )
               {
                  System.out.println( szMethod + "ib.fireItemRevoked(" + m_outputItemName + ", this)" );
               }                    
               ib.fireItemRevoked( m_outputItemName, this );
               if ( m_debug )
               {
                  System.out.println( szMethod + "ib.fireItemAvailable(" + m_outputItemName + ", this)" );
               }                    
               ib.fireItemAvailable( m_outputItemName, this );
            }
         }
      }
      catch ( Exception e )
      {
         System.out.println( szMethod + "VectorDataItem: " + e.toString() );
         e.printStackTrace();
      }
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property methods...
   // -----------------------------------------------------------------------------------------

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to get the name of the output data item.
   // -----------------------------------------------------------------------------------------
   public String getOutputName()
   {
      // The getters turn null into "" so builders never receive null. Calling them also makes
      // init-time nulls into empty strings, which changes how start() and getData treat them.
      if ( m_outputItemName == null )   // not likely, here, but the pointer could be set to null elsewhere
      {
         m_outputItemName = "";
      }

      return m_outputItemName;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set the name of the output data item.
   // -----------------------------------------------------------------------------------------
   public void setOutputName( String s )
   {
      m_outputItemName = s;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the URL or filename to be read in, at
   // load time and/or upon value change event.
   // -----------------------------------------------------------------------------------------
   public String getFileName()
   {
      if ( m_fileName == null )   // not likely, here, but the pointer could be set to null elsewhere
      {
         m_fileName = "";
      }

      return m_fileName;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the URL or filename to be read in, at
   // load time and/or upon value change event.
   // -----------------------------------------------------------------------------------------
   public void setFileName( String s )
   {
      m_fileName = s;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the name of the InfoBus data item
   // that contains the URL or filename.  It is used only when no file name is set.
   // -----------------------------------------------------------------------------------------
   public String getFileDataItemName()
   {
      if ( m_fileNameItemName == null )   // not likely, here, but the pointer could be set to null elsewhere
      {
         m_fileNameItemName = "";
      }

      return m_fileNameItemName;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the name of the InfoBus data item
   // that contains the URL or filename.  It is used only when no file name is set.
   // -----------------------------------------------------------------------------------------
   public void setFileDataItemName( String s )
   {
      m_fileNameItemName = s;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the debug flag, which a user running
   // the applet will choose to set to true, to get output.
   // -----------------------------------------------------------------------------------------
   public boolean getDebug()
   {
      return m_debug;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get debug flag, which a user running
   // the applet will choose to set to true, to get output.
   // -----------------------------------------------------------------------------------------
   public void setDebug( boolean b )
   {
      m_debug = b;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the "verbose" flag, which a user
   // running the applet will choose to set to true, to get voluminous output.
   // -----------------------------------------------------------------------------------------
   public boolean getVerbose()
   {
      return m_verbose;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the "verbose" flag, which a user
   // running the applet will choose to set to true, to get voluminous output.
   // -----------------------------------------------------------------------------------------
   public void setVerbose( boolean b )
   {
      m_verbose = b;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the character encoding to use for
   // the input data from the file.  They must be Java character encoding names.
   // -----------------------------------------------------------------------------------------
   public String getCharacterEncoding()
   {
      if ( m_characterEncoding == null )   // not likely, here, but the pointer could be set to null elsewhere
      {
         m_characterEncoding = "";
      }

      return m_characterEncoding;
   }

   // -----------------------------------------------------------------------------------------
   // JavaBeans property access by the builder, to set/get the character encoding to use for
   // the input data from the file.  They must be Java character encoding names.
   // -----------------------------------------------------------------------------------------
   public void setCharacterEncoding( String s )
   {
      m_characterEncoding = s;
   }

}
