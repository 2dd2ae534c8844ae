package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A column value of a row. On the wire: its type code, a null flag, then the value, which most
 * field types carry as one NetData object; date and time fields read shorts of their own.
 * A getter (or setObject) that a field type does not override is a conversion it does not offer.
 */
public abstract class Field extends ServerObject {
	boolean _null;

	public boolean isNull() {
		return _null;
	}

	/**
	 * The type byte is already consumed when this runs, so reading starts at the null flag. The
	 * flag is set before readData because date and time fields test it there.
	 */
	void read(DataInputStream in)
		throws SQLException, IOException, ErrorException {
		_null = in.readBoolean();
		readData(in);
	}

	void readData(DataInputStream in)
		throws SQLException, IOException, ErrorException {
		// Takes the next whole object off the stream. Field types that carry one NetData override
		// the ServerObject form below.
		readData((ServerObject)NetClass.getNextObject(in));
	}

	void readData(ServerObject data)
		throws SQLException, IOException, ErrorException {
	}

	/**
	 * Order is the type byte, the null flag, then the value. read starts after the type byte.
	 */
	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		out.writeBoolean(_null);
		writeData(out);
	}

	abstract void writeData(DataOutputStream out) throws IOException;

	public abstract int getSQLType();

	public abstract String getString() throws SQLException;

	public abstract Object getObject() throws SQLException;

	/**
	 * The message gives the java.sql.Types code as a number, not a type name.
	 */
	SQLException unsupported() {
		return new SQLException("Conversion not supported for SQL type " + getSQLType());
	}

	public boolean getBoolean() throws SQLException { throw unsupported(); }
	public byte getByte() throws SQLException { throw unsupported(); }
	public short getShort() throws SQLException { throw unsupported(); }
	public int getInt() throws SQLException { throw unsupported(); }
	public long getLong() throws SQLException { throw unsupported(); }
	public float getFloat() throws SQLException { throw unsupported(); }
	public double getDouble() throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(int scale) throws SQLException { throw unsupported(); }
	public byte[] getBytes() throws SQLException { throw unsupported(); }
	public Date getDate() throws SQLException { throw unsupported(); }
	public Time getTime() throws SQLException { throw unsupported(); }
	public Timestamp getTimestamp() throws SQLException { throw unsupported(); }
	public void setObject(Object x) throws SQLException { throw unsupported(); }
}
