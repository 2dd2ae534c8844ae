/*
 * Bridges DriverManager to a remote server: connect checks the URL with acceptsURL, splits it into
 * host, port and database, and opens a ClientSession to that host and port. It then has the server
 * construct a remote connection, and wraps the returned int id together with the session in a
 * local Connection. If that step fails with SQLException, connect closes the session itself.
 * Version and property queries answer locally without a session.
 */
package symantec.itools.db.jdbc;

import java.net.UnknownHostException;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.NetException;
import symantec.itools.db.net.RemoteObject;
import symantec.itools.db.net.TextParam;

/**
 * JDBC driver for URLs "jdbc:dbaw://host:port/database", where database names the database on
 * the server (such as "type/dsn/db"). Connecting opens a session with the server and has it open
 * a SCALEConnection on that database with the user and password; a refused logon comes back as
 * SQLConnectionException. Loading the class registers the driver with the DriverManager.
 */
public class Driver implements java.sql.Driver {

   static final int MAJOR_VERSION = 2;
   static final int MINOR_VERSION = 0;

   private static final String PREFIX = "jdbc:dbaw://";

   static {
      try {
         // Runs once when the class loads, so loading this class is enough for DriverManager to
         // find it; a registration failure is only printed, and class loading still succeeds.
         DriverManager.registerDriver( new Driver() );
      }
      catch( SQLException e ) {
         e.printStackTrace();
      }
   }

   public boolean acceptsURL( String url )
      throws SQLException {
      // A null URL answers false instead of throwing.
      return url != null && url.startsWith( PREFIX );
   }

   public java.sql.Connection connect( String url, Properties info )
      throws SQLException {
      // Returning null for a URL of another scheme lets DriverManager go on to try its other
      // registered drivers.
      if( !acceptsURL( url ) )
         return null;
      String host, database;
      int port;
      try {
         StringTokenizer st = new StringTokenizer( url.substring( PREFIX.length() ), ":/" );
         host = st.nextToken();
         port = Integer.parseInt( st.nextToken() );
         // nextToken("") drops all delimiters and returns the rest, "/type/dsn/db", whose leading
         // slash is cut off to give "type/dsn/db"; with nothing after the port, or only "/", the
         // database is empty.
         database = st.hasMoreTokens() ? st.nextToken( "" ).substring( 1 ) : "";
      }
      catch( Exception e ) {
         // A missing host or port, or a port that is not a number, arrives here as
         // NoSuchElementException or NumberFormatException.
         throw new SQLException( "Invalid URL syntax: " + url );
      }

      ClientSession session;
      try {
         session = new ClientSession( host, port, "", true );
      }
      catch( UnknownHostException e ) {
         throw new SQLException( "Unknown host " + host );
      }
      catch( NetException e ) {
         throw new SQLException( e.getMessage() );
      }

      // The server constructor gets database, user and password in that order; an absent user or
      // password is sent as an empty string.
      Vector params = new Vector();
      params.addElement( new TextParam( 0, database ) );
      params.addElement( new TextParam( 0, info.getProperty( "user", "" ) ) );
      params.addElement( new TextParam( 0, info.getProperty( "password", "" ) ) );
      try {
         int id = new RemoteObject( "SCALEConnection", 0, session ).invokeConstructor( 0, params );
         return new Connection( id, session, url );
      }
      catch( SQLException e ) {
         // Keeps a refused logon from leaving the session open with no Connection to close it.
         session.close();
         throw e;
      }
   }

   public DriverPropertyInfo[] getPropertyInfo( String url, Properties info )
      throws SQLException {
      // Values are taken from info as given, null when absent; the url is not examined.
      DriverPropertyInfo user = new DriverPropertyInfo( "user", info.getProperty( "user" ) );
      DriverPropertyInfo password = new DriverPropertyInfo( "password", info.getProperty( "password" ) );
      user.required = password.required = true;
      return new DriverPropertyInfo[] { user, password };
   }

   public int getMajorVersion() {
      return MAJOR_VERSION;
   }

   public int getMinorVersion() {
      return MINOR_VERSION;
   }

   public boolean jdbcCompliant() {
      return false;
   }

   public Logger getParentLogger()
      throws SQLFeatureNotSupportedException {
      throw new SQLFeatureNotSupportedException( "getParentLogger() is not implemented." );
   }
}
