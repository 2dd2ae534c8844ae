package symantec.itools.db.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/** 
 * Super class for a requester set.
 * Contains generic execute method for sending the SCALE request
 * over the subprotocol.  Subclassers implement
 * the interface methods to build the request written to the stream
 * and process the results read back.
 */

public abstract class Requester  {

    ClientSession _sess;
    String _reqDelim;
    MPlex _mplex;
    IO _io;


    /**
     * With a null session, _mplex stays null. execute then works only when getIO is overridden to
     * supply an IO, as SessionRequest does in reconnect mode.
     */
    public Requester(ClientSession session) {
	if(session != null) {
	    _sess = session;
	    _mplex = _sess._mplex;
	}
	_reqDelim = new String(",");
    }

    public ClientSession getSession() {
    	return _sess;
    }

    /**
     * Allows caller to retrieve IO connection
     * Depending of the type of requester, this either gets a
     * connection from the MPlex or reuses the IO connection
     * already held.
     */

    protected IO getIO() throws NetException, SQLException{
	return _mplex.getIO();
    }

    /**
     * Allows caller to release IO connection
     * Depending of the type of requester, this either hands
     * the connection back to the MPlex or keeps it.
     */

    protected void releaseIO() {
	_mplex.releaseIO(_io);
    }

     /**
      * Throws NetError and ExceptionList objects as SQLExceptions;
      * any other object is reported as a stream error
      */

    protected void onObjectError(ServerObject obj) throws SQLException{
        // NetError and ExceptionList carry their own SQLException. Any other object here means the
        // reply was not the one the requester expected.
        if (obj.getType() == Define.SERVER_ERROR)
	    throw ((NetError)obj).toSQLException();
        else if (obj.getType() == Define.SERVER_EXCEPTIONLIST)
	    throw ((ExceptionList)obj).getSQLException();
	else
            throw new SQLException("SCALE object stream error.");
    }

    /*
     * Builds the request and sends it over the MPlex
     */

    public void execute() throws SQLException {
     	java.io.ByteArrayOutputStream bos =
		new ByteArrayOutputStream(512);
	DataOutputStream out = new DataOutputStream(bos);

        try {
            try {
	        _io = getIO();
            }
            catch (NetException ne) {
                throw new SQLException(ne.getMessage());
            }

	    // Holding this monitor keeps threads that share one IO from interleaving a request with
	    // another's results.
	    synchronized (_io.getInputStream()) {
                // write subprotocol marker and request
 	        out.writeByte(56);
	        out.writeShort(0);
	        writeRequest(out);
	        (new EOT()).write(out);

	        // The whole request is built in memory first so its length can be checked before
	        // anything reaches the socket. Over 16200 bytes, nothing is sent.
	        byte[] request = bos.toByteArray();
	        if (request.length > 16200) {
		    out.close();
		    releaseIO();
	            throw new SQLException("Request exceeds max length of " +
				16200);
	        }
		_io.getOutputStream().write(request);
		out.close();
		((SocketIS)_io.getInputStream()).reset();
		try {
		    readResults(new DataInputStream(_io.getInputStream()));
		}
		catch (SQLException se) {
		    releaseIO();
		    throw se;
		}
		releaseIO();
	    }
        }
        catch (IOException ioe) {
	    // Any I/O failure while sending or reading marks the multiplexed connection lost and
	    // surfaces as SQLServerConnException.
	    _mplex.connectionLost();
	    throw new SQLServerConnException();
        }
        catch (ErrorException ee) {
            throw new SQLException("SCALE Server error");
        }
        catch (NetException ne){
            throw new SQLException("SCALE net error( " +
                                    ne.getMessage() + " )");
        }
    }

    /**
     * Subclassers implement
     */

    abstract protected void writeRequest(DataOutputStream out)
						throws java.io.IOException;

    abstract protected void readResults(java.io.DataInputStream in)
						throws java.io.IOException,
						       ErrorException,
						       SQLException;
}
