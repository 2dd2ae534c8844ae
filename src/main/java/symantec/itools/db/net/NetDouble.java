/*
 * Keeps a floating-point column as a double decoded from eight NetData bytes and converts it for
 * the JDBC getters. Each value getter checks the null flag first and returns 0 or null for a null
 * field.
 */
package symantec.itools.db.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field holding a double. Narrowing getters truncate by Java cast rules.
 */
class NetDouble extends NumberField {
	double _dVal;

	NetDouble() {
	}

	int getType() {
		return Define.SERVER_DOUBLE;
	}

	void readData(ServerObject data) throws SQLException, IOException, ErrorException {
		// The double is decoded even when the null flag is set; the getters' isNull checks keep
		// that value from being returned.
		_dVal = ((NetData)data).getDouble();
	}

	void writeData(DataOutputStream dos) throws IOException {
		(new NetData(_dVal)).write(dos);
	}

	public String getString() throws SQLException {
		if (isNull()) return null;
		return String.valueOf(_dVal);
	}

	public int getInt() throws SQLException {
		if (isNull()) return 0;
		return (int) _dVal;
	}

	public long getLong() throws SQLException {
		if (isNull()) return 0;
		return (long) _dVal;
	}

	public float getFloat() throws SQLException {
		if (isNull()) return (float) 0.0;
		return (float) _dVal;
	}

	public double getDouble() throws SQLException {
		if (isNull()) return 0.0;
		return _dVal;
	}

	public BigDecimal getBigDecimal(int scale) throws SQLException {
		if (isNull()) return null;
		// new BigDecimal(double) keeps the exact binary value before rounding, so 0.1 at scale 2
		// gives 0.10. But 2.675 gives 2.67, because that double is slightly below 2.675.
		return (new BigDecimal(_dVal)).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	public int getSQLType() {
		return Types.DOUBLE;
	}

	public Object getObject() throws SQLException {
		if (isNull()) return null;
		return new Double(_dVal);
	}
}
