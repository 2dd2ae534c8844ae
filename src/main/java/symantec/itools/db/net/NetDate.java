package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

class NetDate extends DateTimeField {
	Date _dateVal;

	NetDate(){
	}
	
	int getType() {
		return Define.SERVER_DATE;
	}

	/**
	 * The null flag must already be set, because the three shorts are read either way to keep the
	 * stream aligned.
	 */
	void readData(DataInputStream istream) throws SQLException,IOException, ErrorException { 
		int y;
		short m,
			d;

		// Date is stored as 3 shorts
		y = istream.readShort();
		// Stored as a full year, while the deprecated Date constructor takes years since 1900. So
		// 1997 becomes 97.
		y -= 1900;

		m = istream.readShort();
		d = istream.readShort();

		if (!_null) {
			try {
				// Wire months run from 1 and Java months from 0. Wire 4 becomes 3, which is April.
				_dateVal = new Date(y, m - 1, d);
			} catch (IllegalArgumentException e) {
				_dateVal = new Date(97, 3, 20);
				_null = true;
			}
		} else
			// null, fill with dummy date value
			_dateVal = new Date(97, 3, 20);
	}

	void writeData(DataOutputStream ostream) throws IOException {
		if (_dateVal == null) // dummy date value
			_dateVal = new Date(97, 3, 20);
		// the full year, as readData reads it
		new NetData((short) (_dateVal.getYear() + 1900)).write(ostream);
		// out of java month numbering system
		new NetData((short) (_dateVal.getMonth() + 1)).write(ostream);
		new NetData((short) _dateVal.getDate()).write(ostream);
	}
	
	public String getString() throws SQLException {
		String aString;
		if (isNull()) return null;
		aString = _dateVal.toString();
		return aString;
	}

	public Date getDate() throws SQLException {
		if (isNull()) return null;
		return _dateVal;
	}

	public Timestamp getTimestamp() throws SQLException {
		if (isNull()) return null;
		Timestamp aTimestamp = new Timestamp(_dateVal.getYear(), _dateVal.getMonth(), _dateVal.getDate(), 0, 0, 0, 0);
		return aTimestamp;
	}

	public void setString(String x) throws SQLException {
		_dateVal = Date.valueOf(x);
		_null = false;
	}

	public void setDate(Date x) throws SQLException {
		_dateVal = x;
		_null = false;
	}

	/**
	 * Replaces the current date object with a new one holding the date part of the timestamp.
	 */
	public void setTimestamp(Timestamp x) throws SQLException {
		_dateVal = new Date(x.getYear(), x.getMonth(), x.getDate());
		_null = false;
	}
	
	public int getSQLType(){
		return Types.DATE;
	}

	public Object getObject() throws SQLException {
		return getDate();
	}

	public void setObject(Object x) throws SQLException {
		setDate((Date) x);
	}
}
