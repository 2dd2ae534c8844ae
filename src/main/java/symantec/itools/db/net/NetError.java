/*
 * Holds one error reported by the server: its severity, numeric id, a type code, a four-byte
 * leader and three error strings. The values come either from the constructor or from read() on
 * the server stream, and write() sends them back out. toSQLException builds a SQLException from
 * them, with string 0 as the reason, string 1 as the SQL state and the id as the vendor code.
 */
package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Server object representing an error with its error strings.
 * Not a public class
 */

class NetError extends ServerObject {

    int     _severity;
    int     _errorID;
    int     _type;
    Vector  _errorStr;
    String  _leader;

    NetError(byte severity, int id, String errStr1, String errStr2,
                   									    String errStr3,
											    String leader) {
        _severity = severity;
	_errorID = id;
	_errorStr = new Vector();
	_errorStr.addElement(new NetString(errStr1));
	_errorStr.addElement(new NetString(errStr2));
	_errorStr.addElement(new NetString(errStr3));
	_leader = leader;
    }

    int getSeverity() {
        return _severity;
    }

    int getID() {
        return _errorID;
    }

    /**
     * An index greater than the list size yields an empty string; otherwise it returns a copy of
     * that stored string's text.
     */
    String getErrorString(int index) {
	if (index > _errorStr.size())
	    return new String("");
	else {
	    NetString temp = (NetString) _errorStr.elementAt(index);
	    return new String(temp.getString());
	}
    }

    SQLException toSQLException(){
	// Type 8, as read from the stream, selects SQLConnectionException instead of a plain
	// SQLException.
	if(_type == 8)
	    return new SQLConnectionException(getErrorString(0),
						 getErrorString(1), getID());
	else
	    return new SQLException(getErrorString(0),
	    			    getErrorString(1), getID());

    }


    /*
     *  Interface methods
     */

    NetError(){
    }
    int     getType(){return 49;}

    void read(DataInputStream in)
    throws SQLException, IOException, ErrorException {

        // The leading short is read and discarded.
        in.readShort();
	byte   rgchTemp[] = new byte[4];
	in.readFully(rgchTemp, 0, 4);
	// The deprecated String(byte[], hibyte) constructor turns each byte into a char whose high
	// byte is zero.
	_leader = new String(rgchTemp, 0);
	_severity = (int)in.readByte();
	_errorID =   in.readInt();
	_type = in.readInt();

	// read in the error strings
       	_errorStr = new Vector();
       	// Three objects follow. Each server string is stored in order, and any other object goes
       	// to onObjectError instead of the list.
       	for (int i = 0; i < 3; i++) {
	    ServerObject str = (ServerObject)NetClass.getNextObject(in);
            if (str.getType() == Define.SERVER_STRING)
		_errorStr.addElement(str);
	    else
		onObjectError(str);
	}
    }

    void write(DataOutputStream out) throws IOException{
        // The size 9 is the leader's 4 bytes plus 1 severity byte plus the 4-byte id.
        int size = 9;
	out.writeByte(getType());
	out.writeShort(size);
	out.writeBytes(_leader);
	out.writeByte(_severity);
	out.writeInt(_errorID);
	// write error strings
	for (int i = 0; i < 3; i++) {
	    NetString ns = (NetString)_errorStr.elementAt(i);
	    ns.write(out);
	}
    }

}
