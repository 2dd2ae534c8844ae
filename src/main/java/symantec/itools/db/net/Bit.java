/*
 * Holds one BIT column value as a boolean, reads and writes it through NetData, and maps it onto
 * the JDBC getters and setters. Numeric getters turn true into 1 and false into 0, numeric setters
 * store true for any nonzero input, and a null field reads as 0, false or null.
 */
package symantec.itools.db.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

class Bit extends NumberField {
	boolean _bVal;

	Bit(){
	}

	int getType() {
		return Define.SERVER_BIT;
	}

	void readData(ServerObject data) throws SQLException,IOException, ErrorException { 
		// The server object must be a NetData holding a boolean, or the cast fails.
		_bVal = ((NetData)data).getBool();
	}

	void writeData(DataOutputStream dos) throws IOException {
		(new NetData(_bVal)).write(dos);
	}
	
	public String getString() throws SQLException {
		if (isNull()) return null;
		// Gives the words "true" or "false", not a digit.
		return String.valueOf(_bVal);
	}

	public boolean getBoolean() throws SQLException {
		if (isNull()) return false;
		return _bVal;
	}

	public byte getByte() throws SQLException {
		if (isNull()) return 0;
		if (_bVal) return 1;
		else return 0;
	}

	public short getShort() throws SQLException {
		if (isNull()) return 0;
		if (_bVal) return 1;
		else return 0;
	}

	public int getInt() throws SQLException {
		if (isNull()) return 0;
		if (_bVal) return 1;
		else return 0;
	}

	public long getLong() throws SQLException {
		if (isNull()) return 0;
		if (_bVal) return (long) 1;
		else return (long) 0;
	}

	public float getFloat() throws SQLException {
		if (isNull()) return (float) 0.0;
		if (_bVal) return (float) 1;
		else return (float) 0;
	}

	public double getDouble() throws SQLException {
		if (isNull()) return 0.0;
		if (_bVal) return 1.0;
		else return 0.0;
	}

	public BigDecimal getBigDecimal(int scale) throws SQLException {
		if (isNull()) return null;
		BigDecimal aBigDecimal;
		// The result is 1 or 0 with the requested number of decimal places, so true at scale 2
		// gives 1.00.
		if (_bVal)
			aBigDecimal = (new BigDecimal((double) 1)).setScale(scale);
		else
			aBigDecimal = (new BigDecimal((double) 0)).setScale(scale);

		return aBigDecimal;
	}

	public void setBoolean(boolean x) throws SQLException {
		_bVal = x;
		_null = false;
	}

	public void setByte(byte x) throws SQLException {
		if (x != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}

	public void setShort(short x) throws SQLException {
		if (x != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}

	public void setInt(int x) throws SQLException {
		if (x != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}

	public void setLong(long x) throws SQLException {
		if (x != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}

	public void setFloat(float x) throws SQLException {
		if (x != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}

	public void setDouble(double x) throws SQLException {
		if (x != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}

	public void setBigDecimal(BigDecimal x) throws SQLException {
		// Only the integer part is tested, so 0.5 stores false and 2.7 stores true.
		if (x.intValue() != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}

	public void setString(String x) throws SQLException {
		// The string must parse as an int: "5" gives true, "0" gives false, and "true" throws
		// NumberFormatException.
		if ((new Integer(x)).intValue() != 0)
			_bVal = true;
		else
			_bVal = false;
		_null = false;
	}
	
	public int getSQLType(){
		return Types.BIT;
	}

	/**
	 * Returns null for a null field, otherwise a Boolean.
	 */
	public Object getObject() throws SQLException {
		if (isNull()) return null;
		return new Boolean(_bVal);
	}

	public void setObject(Object x) throws SQLException {
		// Only a Boolean is accepted; any other type throws ClassCastException.
		setBoolean(((Boolean) x).booleanValue());
	}
}
