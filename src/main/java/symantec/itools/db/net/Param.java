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
 * An argument of a remote call: a short index (0 for a positional argument) and its value as
 * NetData.
 */
public class Param extends ServerObject {
	short _index;
	ServerObject _value;

	Param() {
		// Holds an empty NetData that read fills in place.
		this(0, new NetData());
	}

	public Param(int index, int value) {
		this(index, new NetData(value));
	}

	public Param(int index, boolean value) {
		this(index, new NetData(value));
	}

	Param(int index, ServerObject value) {
		_index = (short)index;
		_value = value;
	}

	/**
	 * A statement parameter: its index and its value as NetData (Boolean, Byte, Short, Integer,
	 * Long, Float, Double, byte[]) or as the field of its type (BigDecimal, Date, Time,
	 * Timestamp); a String, null or any other object goes as its text in a TextParam.
	 */
	public static Param of(int index, Object x) throws SQLException {
		Field f = x instanceof BigDecimal ? new NetBigDecimal() : x instanceof Timestamp ? new NetTimestamp()
			: x instanceof Time ? new NetTime() : x instanceof Date ? (Field)new NetDate() : null;
		if (f != null) {
			// setObject fills the field and clears its null flag.
			f.setObject(x);
			return new Param(index, f);
		}
		if (x instanceof Boolean) return new Param(index, ((Boolean)x).booleanValue());
		if (x instanceof Long) return new Param(index, new NetData(((Long)x).longValue()));
		// Float widens to double, so 1.1f goes out as 1.100000023841858.
		if (x instanceof Float || x instanceof Double) return new Param(index, new NetData(((Number)x).doubleValue()));
		// Byte and Short widen to an int NetData; no byte or short form is sent.
		if (x instanceof Byte || x instanceof Short || x instanceof Integer) return new Param(index, ((Number)x).intValue());
		if (x instanceof byte[]) return new Param(index, new NetData((byte[])x));
		// A null argument becomes a TextParam whose text is null.
		return new TextParam(index, x == null ? null : x.toString());
	}

	int getType() {
		return Define.SERVER_PARAM;
	}

	void read(DataInputStream in) throws SQLException, IOException, ErrorException {
		_index = in.readShort();
		// Skips the value's type byte. _value.write sends that byte first, but _value.read does
		// not expect it.
		in.readByte();
		_value.read(in);
	}

	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		out.writeShort(_index);
		_value.write(out);
	}
}
