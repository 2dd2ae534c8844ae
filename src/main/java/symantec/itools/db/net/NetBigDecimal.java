/*
 * Keeps an exact numeric column as a BigDecimal parsed from the decimal text in the server's
 * NetData. Its numeric getters give 0 for a null field; getString and getBigDecimal give null.
 */
package symantec.itools.db.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Field holding an exact decimal, sent as its decimal string.
 */
class NetBigDecimal extends NumberField {
	BigDecimal _bdVal;

	NetBigDecimal() {
	}

	int getType() {
		return Define.SERVER_BIGDECIMAL;
	}

	void readData(ServerObject data) throws SQLException, IOException, ErrorException {
		_bdVal = _null ? null : new BigDecimal(((NetData)data).getString());
	}

	/**
	 * A null value is sent as the text "0" after the null flag that Field.write puts first.
	 */
	void writeData(DataOutputStream dos) throws IOException {
		(new NetData(_bdVal == null ? "0" : _bdVal.toString())).write(dos);
	}

	public String getString() throws SQLException {
		if (isNull()) return null;
		return _bdVal.toString();
	}

	public int getInt() throws SQLException {
		if (isNull()) return 0;
		return _bdVal.intValue();
	}

	public long getLong() throws SQLException {
		if (isNull()) return 0;
		return _bdVal.longValue();
	}

	public double getDouble() throws SQLException {
		if (isNull()) return 0.0;
		return _bdVal.doubleValue();
	}

	public BigDecimal getBigDecimal(int scale) throws SQLException {
		if (isNull()) return null;
		// Rounds half up to the requested scale: 2.345 at scale 2 gives 2.35 and 2.344 gives 2.34;
		// a larger scale pads with zeros.
		return _bdVal.setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	public int getSQLType() {
		return Types.NUMERIC;
	}

	public Object getObject() throws SQLException {
		return _bdVal;
	}

	/**
	 * Marks the field non-null; x must be a BigDecimal, or the cast throws ClassCastException.
	 */
	public void setObject(Object x) throws SQLException {
		_bdVal = (BigDecimal) x;
		_null = false;
	}
}
