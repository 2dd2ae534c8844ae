/*
 * Opens a connection to the server through an MPlex and issues login and repository-list requests
 * as SessionRequest objects bound to this session. Both constructors connect at once, so a session
 * can be used as soon as it is built; close sends a disconnect, closes the MPlex and drops it, so
 * later calls to close do nothing.
 */
package symantec.itools.db.net;

import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Vector;

/** Client Session object */

public class
ClientSession
{
	/**
	 * Null once the session is closed or the connection is lost.
	 */
	MPlex		_mplex = null;
	private Frame	_f;

/**
 * The typeName parameter is never used, so any value may be passed.
 **/
	public ClientSession( InetAddress hostName, int nPort, String typeName,
				boolean bSharedSocket )
		throws NetException
	{
		init( hostName, nPort, bSharedSocket );
	}

	public ClientSession( String hostName, int nPort, String typeName,
				boolean bSharedSocket )
		throws UnknownHostException,NetException
	{
		// The host name is resolved first, so an unknown host throws UnknownHostException before
		// any connection is tried.
		init( InetAddress.getByName(hostName), nPort, bSharedSocket );
	}

	private void init( InetAddress hostName, int nPort, boolean bSharedSocket )
		throws NetException
	{
		_f = new Frame("SCALE errors");
		_mplex = new MPlex( hostName, nPort, bSharedSocket, this );
		_mplex.connect();
	}

	public void loginPublic( String sService, String sUser )
		throws SQLException
	{
		SessionRequest	Session = null;

		try
		{
			Session = new SessionRequest( this );
		}
		catch( Exception e )
		{
			// Only a failure to build the request becomes "Login Failure"; errors from the login
			// itself come from SessionRequest.
			throw new SQLException("Login Failure");
		}

		Session.loginPublic( sService, sUser );
	}

	public void loginPrivate( String sRepos, String sUser, String sPwd )
		throws SQLException
	{
		SessionRequest	Session = null;

		try
		{
			Session = new SessionRequest( this );
		}
		catch( Exception e )
		{
			throw new SQLException("Login Failure");
		}

		Session.loginPrivate( sRepos, sUser, sPwd );
	}

	public Vector getRepositoryList()
		throws SQLException
	{
		SessionRequest	Session = null;

		try
		{
			Session = new SessionRequest( this );
		}
		catch( Exception e )
		{
			throw new SQLException("Login Failure");
		}

		return Session.getRepositoryList();
	}

	void DisplayError( String msgText, String title )
	{
	}

	public void close()
	{
		if(_mplex!=null)
		{
			_mplex.disconnect();
			_mplex.close();
			_mplex = null;
		}
	}
	
	public void finalize() {
		close();
	}

	void lostConnection()
	{
		// Dropping the MPlex here means a later close skips the disconnect request.
		_mplex = null;
	}
}
