package symantec.itools.db.jdbc;

import java.io.EOFException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.NetData;
import symantec.itools.db.net.Param;
import symantec.itools.db.net.RemoteObject;
import symantec.itools.db.net.TextParam;
import symantec.itools.db.net.Warning;

/**
 * Client side of a JDBC object that lives on the server. A call is a method number and its
 * arguments; the returned Vector holds the server objects of the reply.
 */
abstract class ProxyObject {
   /**
    * Subclass method numbers go to the same remote object as close, so none of them may reuse 0.
    */
   private static final int METHOD_close = 0;

   private RemoteObject _remote;
   private ClientSession _session;
   private boolean _isClosed;

   ProxyObject( String className, int id, ClientSession session ) {
      _remote = new RemoteObject( className, id, session );
      _session = session;
   }

   ClientSession getSession() {
      return _session;
   }

   /** Once closed, the object sends no more calls. */
   void disable() {
      _remote.disable();
   }

   Vector invokeMethod( int method ) throws SQLException {
      return _remote.invokeMethod( method );
   }

   Vector invokeMethod( int method, String arg ) throws SQLException {
      Vector params = new Vector();
      params.addElement( new TextParam( 0, arg ) );
      return _remote.invokeMethod( method, params );
   }

   Vector invokeMethod( int method, boolean arg ) throws SQLException {
      Vector params = new Vector();
      params.addElement( new Param( 0, arg ) );
      return _remote.invokeMethod( method, params );
   }

   Vector invokeMethod( int method, int arg ) throws SQLException {
      Vector params = new Vector();
      params.addElement( new Param( 0, arg ) );
      return _remote.invokeMethod( method, params );
   }

   Vector invokeMethod( int method, Vector params ) throws SQLException {
      return _remote.invokeMethod( method, params );
   }

   /** Closes the remote object once, by method 0; the Connection overrides this. */
   public void close()
      throws SQLException {
      if( !_isClosed ) {
         // The close call goes out before disable() and before the flag is set, so if the call
         // throws, the object stays open and close() can be tried again.
         invokeMethod( METHOD_close );
         disable();
         _isClosed = true;
      }
   }

   public boolean isClosed()
      throws SQLException {
      // Reports only a close() made through this object. No server call is made.
      return _isClosed;
   }

   /** The reply's first object, a NetData, as an int. */
   static int intReply( Vector vec ) throws SQLException {
      try {
         // An empty reply makes elementAt throw an unchecked exception rather than a SQLException.
         // Only EOFException is mapped, and only its message is kept.
         return ((NetData)vec.elementAt( 0 )).getInt();
      }
      catch( EOFException e ) {
         throw new SQLException( e.getMessage() );
      }
   }

   /** The reply's first object, a NetData, as a boolean. */
   static boolean boolReply( Vector vec ) throws SQLException {
      try {
         return ((NetData)vec.elementAt( 0 )).getBool();
      }
      catch( EOFException e ) {
         throw new SQLException( e.getMessage() );
      }
   }

   /** The reply's Warning objects as a SQLWarning chain, or null when there are none. */
   static SQLWarning toWarnings( Vector vec ) {
      SQLWarning head = null;
      for( int i = 0; i < vec.size(); i++ ) {
         // Each element must be a Warning or the cast fails. setNextWarning appends to the end of
         // the chain, so head stays first and warnings keep their reply order.
         SQLWarning w = ((Warning)vec.elementAt( i )).toSQLWarning();
         if( head == null )
            head = w;
         else
            head.setNextWarning( w );
      }
      return head;
   }
}
