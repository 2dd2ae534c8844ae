package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/** 
 * SCALE server representation of a SQL Timestamp
 * <P>
 * SCALE server type = 77
 * <P>
 * NOT a Public class
 */

class NetTimestamp extends DateTimeField {

    Timestamp _tsVal;

    NetTimestamp(){ }

    int getType(){return 77;}

    void readData(DataInputStream in) throws SQLException,
					     				IOException, ErrorException {

        // All seven shorts are read even for a null value, so the stream stays lined up for the
        // next field.
        int yr = in.readShort();
	yr -= 1900;     // java years are counted from 1900
	short mon = in.readShort();
	short dy = in.readShort();

	short hr = in.readShort();
	short min = in.readShort();
	short sec = in.readShort();
	short nsec = in.readShort();

	if(!_null){		
	    try{
		// the seventh short is milliseconds, as writeData sends them
		_tsVal = new Timestamp(yr, mon-1, dy, hr, min, sec, nsec * 1000000);
	    }
	    catch (IllegalArgumentException e) {
		// An out-of-range date is marked null instead of failing the read. _tsVal is still set, so
		// getObject never sees null.
		_tsVal = new Timestamp(97, 3, 20, 4, 5, 6, 7);
		_null = true;
	    }
	}
	else {
	    _tsVal = new Timestamp(97, 3, 20, 4, 5, 6, 7);
	}
    }

    void writeData(DataOutputStream out) throws IOException{
	if(_tsVal == null)
	    _tsVal = new Timestamp(97, 3, 20, 4, 5, 6, 7);
	int y = _tsVal.getYear();
	int mo = _tsVal.getMonth();
	int d = _tsVal.getDate();
	int h = _tsVal.getHours();
	int mi = _tsVal.getMinutes();
	int s = _tsVal.getSeconds();
	// Nanos are rounded to milliseconds. For example, 999,600,000 ns gives (999,600,000 + 500,000)
	// / 1,000,000 = 1000, which must carry into the seconds.
	int mli = (_tsVal.getNanos() + 500000) / 1000000;

	// Fix if millisecond rounds up to 1000
	if (mli >= 1000) {

	    mli = 0;
	    s++;

	    if (s >= 60) {
		s = 0;
		mi++;

		if (mi >= 60) {
		    mi = 0;
		    h++;

		    // A carry past 23:59:59 moves to the next day. The java.sql.Date constructor
		    // normalises d+1, so the 31st rolls into the 1st of the next month, and December rolls
		    // into the next year.
		    if (h >= 24) {
			h = 0;
			// Rollover to next day
			Date tomorrow = new java.sql.Date(y, mo, d+1);
			y = tomorrow.getYear();
			mo = tomorrow.getMonth();
			d = tomorrow.getDate();
		    }
		}
	    }
	}

	// Write the year, month, day, hour, min, sec, and millisec

	(new NetData((short)(y + 1900))).write(out);
	(new NetData((short)(mo + 1))).write(out);
	(new NetData((short)d)).write(out);

	(new NetData((short)h)).write(out);
	(new NetData((short)mi)).write(out);
	(new NetData((short)s)).write(out);
	(new NetData((short)mli)).write(out);
    }

    public String getString() throws SQLException{
	if(isNull())
		return null;
	else
	    return _tsVal.toString();
    }

    public java.sql.Date getDate() throws SQLException {
	if(isNull())
		return null;
	else
	    return new java.sql.Date(_tsVal.getYear(),
				     _tsVal.getMonth(),
				     _tsVal.getDate());
    }

    public Time getTime() throws SQLException {
	if(isNull())
		return null;
	else
	    return new Time(_tsVal.getHours(),
			    _tsVal.getMinutes(),
			    _tsVal.getSeconds());
    }


    public Timestamp getTimestamp() throws SQLException{
	if(isNull())
		return null;
	else
	    return _tsVal;
    }

    public int getSQLType(){return Types.TIMESTAMP;}

    public Object getObject() throws SQLException{
        if(isNull() || _tsVal == null)
		return null;
        // Returns a copy, so callers changing it do not alter the stored value.
        Timestamp toGo = new Timestamp(_tsVal.getYear(),_tsVal.getMonth(),_tsVal.getDate(),
				       _tsVal.getHours(),_tsVal.getMinutes(),_tsVal.getSeconds(),
				       _tsVal.getNanos());

	return toGo;
    }

    public void setObject(Object x) throws SQLException{
	setTimestamp((Timestamp) x);
    }

    /*
     * Sets string -- parses it using Timestamp class
     * And it must be in form "yyyy-[m]m-[d]d hh:mm:ss.f..."
     * So if they set an invalid string, they just get an
     * exception
     */
    public void setString(String x) throws SQLException {
	// _null is cleared only after valueOf succeeds, so a bad string leaves the previous value and
	// null state in place.
	_tsVal = Timestamp.valueOf(x);
	_null = false;
    }

    public void setTimestamp(Timestamp x) throws SQLException {
	_tsVal = x;
	_null = false;
    }
}
