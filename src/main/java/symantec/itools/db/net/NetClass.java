/*
 * Turns a type tag read from the input stream into a new server object of the matching class and
 * lets that object read its own body. getNextObject reads exactly one tag byte, builds the object
 * through getObject and calls its read, so each object's read starts just after its tag.
 */
package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.sql.SQLException;

class NetClass {

	static Object getObject(short iType) {
		ServerObject rclass = null;

		switch (iType) {
			case Define.SERVER_EOT :
				rclass = new EOT();
				break;
			case Define.SERVER_RECORD :
				rclass = new NetRecord();
				break;
			case Define.SERVER_DATA :
				rclass = new NetData();
				break;
			case Define.SERVER_STRING :
				rclass = new NetString();
				break;
			case Define.SERVER_LIST :
				rclass = new ServerList();
				break;
			case Define.SERVER_PARAM :
				rclass = new Param();
				break;
			case Define.SERVER_TEXTPARAM :
				rclass = new TextParam();
				break;
			case Define.SERVER_ATTRIBUTE :
				rclass = new Attribute();
				break;
			case Define.SERVER_ENTITY :
				rclass = new Entity();
				break;
			case Define.SERVER_EXCEPTIONLIST :
				rclass = new ExceptionList();
				break;
			case Define.SERVER_CHAR :
				rclass = new Char();
				break;
			case Define.SERVER_BINARY :
				rclass = new Binary();
				break;
			case Define.SERVER_VARBINARY :
				rclass = new VarBinary();
				break;
			case Define.SERVER_LONGVARBINARY :
				rclass = new LongVarBinary();
				break;
			case Define.SERVER_VARCHAR :
				rclass = new VarChar();
				break;
			case Define.SERVER_LONGVARCHAR :
				rclass = new LongVarChar();
				break;
			case Define.SERVER_DATE :
				rclass = new NetDate();
				break;
			case Define.SERVER_TIME :
				rclass = new NetTime();
				break;
			case Define.SERVER_TIMESTAMP :
				rclass = new NetTimestamp();
				break;
			case Define.SERVER_BIGINT :
				rclass = new BigInt();
				break;
			// The reserved tag yields null, so getNextObject reads only the tag byte and returns
			// null.
			case Define.SERVER_RESERVED1 :
				break;
			case Define.SERVER_DOUBLE :
				rclass = new NetDouble();
				break;
			case Define.SERVER_FLOAT :
				rclass = new NetFloat();
				break;
			case Define.SERVER_INTEGER :
				rclass = new NetInteger();
				break;
			case Define.SERVER_BIGDECIMAL :
				rclass = new NetBigDecimal();
				break;
			case Define.SERVER_REAL :
				rclass = new Real();
				break;
			case Define.SERVER_SMALLINT :
				rclass = new SmallInt();
				break;
			case Define.SERVER_TINYINT :
				rclass = new TinyInt();
				break;
			case Define.SERVER_BIT :
				rclass = new Bit();
				break;
			case Define.SERVER_SQLWARNING :
				rclass = new Warning();
				break;
			case Define.SERVER_ERROR : // will catch errors not error messages
				rclass = new NetError();
				break;
			// Any unknown tag is built as a NetError, the same as SERVER_ERROR itself.
			default :
				rclass = new NetError();
		}
		return rclass;
	}

	static Object getNextObject(DataInputStream istream)
		throws ErrorException, IOException, SQLException {
		ServerObject obj = null;

		byte type;

		try {
			type = istream.readByte();
		} catch (IOException e) {
			throw new SQLServerConnException();
		}

		// The byte is sign-extended, so tags 49 to 88 keep their value while a byte above 127
		// turns negative and falls to the default case.
		obj = (ServerObject) getObject((short) type);

		if (obj != null) {
			obj.read(istream);
		}

		return obj;
	}
};
