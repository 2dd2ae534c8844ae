/*
 * Holds one BIGINT column value as a long, reads it from and writes it to the wire through
 * NetData, and converts it to and from the other JDBC getter and setter types. Every getter first
 * checks the inherited null flag and returns 0, false or null for a null field, while every setter
 * stores its value and clears that flag.
 */
package symantec.itools.db.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

public class BigInt extends NumberField {
	/**
	 * The stored value, which only has meaning while the field is not null.
	 */
	long _iVal;

	BigInt(){
	}
	
	int getType(){
		return Define.SERVER_BIGINT;
	}

	void readData(ServerObject data)throws SQLException,IOException, ErrorException { 
		// The server object must be a NetData holding a long, or the cast fails.
		_iVal=((NetData)data).getLong();
	}


	void writeData(DataOutputStream dos)throws IOException {
		(new NetData(_iVal)).write(dos);
	}
	
	public String getString() throws SQLException {
		if (isNull()) return null;
		return String.valueOf(_iVal);
	}

	public boolean getBoolean() throws SQLException {
		if (isNull()) return false;
		// Any nonzero value counts as true, so -5 gives true.
		if (_iVal == 0) return false;
		else return true;
	}

	public byte getByte() throws SQLException {
		if (isNull()) return 0;
		// Narrowing keeps only the low 8 bits, so 300 becomes 44.
		return (byte) _iVal;
	}

	public short getShort() throws SQLException {
		if (isNull()) return 0;
		return (short) _iVal;
	}

	public int getInt() throws SQLException {
		if (isNull()) return 0;
		// Narrowing keeps only the low 32 bits, so 4294967297 becomes 1.
		return (int) _iVal;
	}

	public long getLong() throws SQLException {
		if (isNull()) return 0;
		return _iVal;
	}

	public float getFloat() throws SQLException {
		if (isNull()) return (float) 0.0;
		return (new Float(_iVal)).floatValue();
	}

	public double getDouble() throws SQLException {
		if (isNull()) return 0.0;
		return (new Double(_iVal)).doubleValue();
	}

	public BigDecimal getBigDecimal(int scale) throws SQLException {
		if (isNull()) return null;
		BigDecimal aBigDecimal =
			(new BigDecimal((double) _iVal)).setScale(scale);
		return aBigDecimal;
	}

	public void setBoolean(boolean x) throws SQLException {
		if (x) _iVal = 1;
		else _iVal = 0;
		_null = false;
	}

	public void setByte(byte x) throws SQLException {
		_iVal = x;
		_null = false;

	}

	public void setShort(short x) throws SQLException {
		_iVal = x;
		_null = false;

	}

	public void setInt(int x) throws SQLException {
		_iVal = x;
		_null = false;
	}

	public void setLong(long x) throws SQLException {
		_iVal = x;
		_null = false;

	}

	public void setFloat(float x) throws SQLException {
		// The conversion truncates toward zero, so 2.9 stores 2 and -2.9 stores -2.
		_iVal = (new Float(x)).longValue();
		_null = false;
	}

	public void setDouble(double x) throws SQLException {
		_iVal = (new Double(x)).longValue();
		_null = false;
	}

	public void setBigDecimal(BigDecimal x) throws SQLException {
		_iVal = x.longValue();
		_null = false;
	}

	public void setString(String x) throws SQLException {
		// A string that is not a whole decimal number, such as "1.5", throws
		// NumberFormatException.
		_iVal = (new Long(x)).longValue();
		_null = false;
	}

	public int getSQLType(){
		return Types.BIGINT;
	}

	/**
	 * Returns null for a null field, otherwise a Long of the stored value.
	 */
	public Object getObject() throws SQLException {
		if (isNull()) return null;
		return new Long(_iVal);
	}

	public void setObject(Object x) throws SQLException {
		// Only a Long is accepted; any other type throws ClassCastException.
		setLong(((Long) x).longValue());
	}
}
