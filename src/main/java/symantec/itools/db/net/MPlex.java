/*
 * Multiplexes numbered IO streams over one or more sockets to the server on behalf of a
 * ClientSession. connect gets a connection id through a SessionRequest, getIO hands out streams
 * using the lowest free slot of _IOs as the id, and releaseIO frees a slot. close shuts every
 * stream and marks the connection lost, so later getIO calls throw.
 */
package symantec.itools.db.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Vector;

class MPlex
{
	/**
	 * Slot i holds the IO with id i, or null once that id is released.
	 */
	Vector		_IOs;
	InetAddress     _host;
	int             _port;
	boolean		_shareSocket;
	int		_connectionID;
	ClientSession	_sess;
	boolean		_connLost;

	MPlex( InetAddress host, int port, boolean bSharedSocket, ClientSession session )
	{
		_host = host;
		_port = port;
		_shareSocket = bSharedSocket;
		_sess = session;
		_IOs = new Vector();
		_connLost = false;
	}

	void connect()
		throws NetException, ErrorException
	{
		_connectionID = (new SessionRequest( _sess )).connect();

		// A connection id of -1 is treated as a protocol version mismatch, and the half-open
		// connection is torn down before throwing.
		if (_connectionID == -1)
		{
			disconnect();
			close();
			throw new NetException("Client/Server Protocol Version Mismatch:  Client class files version conflicts with expected dbANYWHERE version; verify CLASSPATH environment setting");
		}
	}

	void disconnect()
	{
		try
		{
			(new SessionRequest( _sess )).disconnect();
		}
		catch( Exception e )
		{
		}
	}

	short getNextID()
		throws NetException
	{
		short	nID;

		// Reuses the first released slot, so with slots [io, null, io] the next id is 1.
		for( nID= 0; nID< _IOs.size(); ++nID )
		{
			if( (IO)_IOs.elementAt( nID )== null )
			{
				return nID;
			}
		}

		// Otherwise the id is appended, allowing at most 32765 streams, ids 0 to 32764.
		if( _IOs.size()<Define.MAX_STREAM_ID )
		{
			return( (short)_IOs.size() );
		}

		throw new NetException("IO object limit reached");
	}

	Socket getSocket()
		throws NetException
	{
		Socket	sock = null;

		// In shared mode every stream after the first reuses the first stream's socket.
		if( _shareSocket && _IOs.size() != 0 )
		{
			sock= ((IO)_IOs.elementAt( 0 ))._sock;
		}
		else
		{
			if( _port< 80 )
			{
				throw new NetException("Port# must be 80 or higher");
			}
			try
			{
				sock = new Socket( _host, _port );
			}
			catch( UnknownHostException e )
			{
				throw new NetException("Unknown host");
			}
			catch( IOException e )
			{
				throw new NetException("Server not responding");
			}
			catch( SecurityException e )
			{
				throw new NetException("Security exception");
			}
		}

		return sock;
	}

	synchronized IO getIO() throws NetException, SQLException
	{
		if( _connLost )
		{
			throw new SQLServerConnException();
		}

		Socket	sock;
		IO	io;
		short	id= getNextID();

		sock= getSocket();
		if( _shareSocket && _IOs.size() != 0 )
		{
			IO baseIO = (IO)_IOs.elementAt( 0 );
			io = new IO( baseIO._writer, baseIO.getInputStream(), id );
		}
		else
		{
			io = new IO( this, sock, id );
		}

		// An id equal to the size is a new slot; a smaller one refills a released slot.
		if( id== _IOs.size() )
		{
			_IOs.addElement( io );
		}
		else
		{
			_IOs.setElementAt( io, id );
		}

		// if this isn't the system stream, then need to tell server about
		// this new stream

		if( id!= Define.SYSTEM_STREAM_ID && !_shareSocket )
		{
			try
			{
				(new SessionRequest( _sess)).reconnect( io, _connectionID );
			}catch( ErrorException e )
			{
				throw new NetException("Error reconnecting IO object");
			}
		}
		return io;
	}

	synchronized void close()
	{
		for( short i= 0; i< _IOs.size(); ++i )
		{
			if( (IO)_IOs.elementAt(i)!= null )
			{
				((IO)_IOs.elementAt(i)).close();
			}
		}
		_connLost = true;
	}

	synchronized void releaseIO( IO io )
	{
		// The system stream, id 0, is never released.
		if( io._id != 0 )
		{
			io.close();
			_IOs.setElementAt( null, io._id );
		}
	}

	synchronized OutputStream getStream( short id )
	{
		return ((IO)_IOs.elementAt( id ))._readerOS;
	}

	synchronized void connectionLost()
	{
		_connLost = true;
		_sess.lostConnection();
	}

	synchronized void connectionLost( SocketReader reader )
	{
		SocketWriter writer = null;
		IO io;
		int i;
		// Finds the writer of the IO owned by the dead reader, then marks every stream on that
		// writer as broken.
		for (i = 0; i < _IOs.size(); i++)
		{
			io = (IO) _IOs.elementAt(i);
			if (io != null && io._reader == reader)
			{
				writer = io._writer;
				break;
			}
		}
		if (writer == null) return;
		for (i = 0; i < _IOs.size(); i++)
		{
			io = (IO) _IOs.elementAt(i);
			if (io != null && io._writer == writer)
			{
				((NetPipedInputStream) io._userIS).connBroken();
			}
		}
	}
};
