package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;

/**
 * Field holding a time of day, stored as 3 shorts: hours, minutes, seconds.
 */
class NetTime extends DateTimeField {
	Time _timeVal;

	NetTime(){
	}

	int getType() {
		return Define.SERVER_TIME;
	}

	/**
	 * The three shorts are read even for a null value, to keep the stream aligned.
	 */
	void readData(DataInputStream istream) throws SQLException, IOException, ErrorException {
		short h = istream.readShort();
		short m = istream.readShort();
		short s = istream.readShort();

		// A null field keeps no Time, and the getters return null before touching it.
		_timeVal = _null ? null : new Time(h, m, s);
	}

	void writeData(DataOutputStream ostream) throws IOException {
		// A null field still writes three shorts, because readData always reads three.
		if (_timeVal == null) // dummy time value
			_timeVal = new Time(0, 0, 0);
		// Hours, minutes and seconds go out in the order readData reads them.
		new NetData((short) _timeVal.getHours()).write(ostream);
		new NetData((short) _timeVal.getMinutes()).write(ostream);
		new NetData((short) _timeVal.getSeconds()).write(ostream);
	}

	public String getString() throws SQLException {
		if (isNull()) return null;
		return _timeVal.toString();
	}

	public Time getTime() throws SQLException {
		if (isNull()) return null;
		return _timeVal;
	}

	public int getSQLType() {
		return Types.TIME;
	}

	public Object getObject() throws SQLException {
		return getTime();
	}

	public void setObject(Object x) throws SQLException {
		// The Time is stored itself, not copied.
		_timeVal = (Time) x;
		_null = false;
	}
}
