/*
 * Wraps one logical stream and its id, giving callers an input and an output stream. Output always
 * goes through a NetOutputStream tagged with the id over a SocketWriter; input is the socket's own
 * stream, a pipe whose writing end, _readerOS, MPlex.getStream hands out, or an input stream
 * shared with another IO.
 */
package symantec.itools.db.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.SQLException;

class
IO
{
	Socket			_sock;
	InputStream 		_userIS;
	OutputStream 		_readerOS;
	OutputStream 		_userOS;
	SocketWriter 		_writer;
	SocketReader 		_reader;
	short                   _id;

	IO( MPlex mplex, Socket sock, short id )
		throws NetException
	{
		try{
			_sock= sock;
			_id= id;
			_userIS = new SocketIS( _sock.getInputStream(), mplex );
			_writer = new SocketWriter( _sock.getOutputStream() );
			_userOS = new NetOutputStream( _writer, id );
		}catch( IOException e ){
			throw new NetException( "Error constructing IO object" );
		}catch( SQLException e ){
			throw new NetException( "Error constructing IO object" );
		}
	}

	IO( SocketWriter writer, short id )
		throws NetException
	{
		// Construct socket-less IO object.
		try{
			_sock= null;
			_id= id;
			_userIS = new NetPipedInputStream();
			// Connects the pipe, so bytes written to _readerOS come out of _userIS.
			_readerOS = new NetPipedOutputStream( (NetPipedInputStream)_userIS );
			_userOS = new NetOutputStream( writer, id );
			_reader = null;
			_writer = writer;
		}catch( IOException e ){
			throw new NetException( "Error constructing IO object" );
		}
	}

	IO( SocketWriter writer, InputStream is, short id )
		throws NetException
	{
		// Construct socket-less IO object sharing the given input stream.

		_sock= null;
		_id= id;
		_userIS = is;
		_readerOS = null;
		_userOS = new NetOutputStream( writer, id );
		_reader = null;
		_writer = writer;
	}

	void close()
	{
		if( _reader !=null && _reader.isAlive() )
		{
			_reader.stop();

			// wait for socket reader to die before closing the socket
			while( _reader.isAlive() )
			{
				try
				{
					Thread.sleep( 10 );
				}catch( Exception e )
				{
				}
			}
		}
		try
		{
			// Only the socket-owning constructor sets _sock, so an IO built on a shared writer
			// leaves the socket open for the stream that owns it.
			if( _sock ==null )
			{
				return;
			}
			_sock.close();     //closes everything
		}catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	InputStream getInputStream()
	{
		return _userIS;
	}

	OutputStream getOutputStream()
	{
		return _userOS;
	}
};
