package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * An argument of a remote call: a short index (0 for a positional argument) and its value as
 * NetData.
 */
public class Param extends ServerObject {
	short _index;
	ServerObject _value;

	Param() {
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

	int getType() {
		return Define.SERVER_PARAM;
	}

	void read(DataInputStream in) throws SQLException, IOException, ErrorException {
		_index = in.readShort();
		in.readByte();
		_value.read(in);
	}

	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		out.writeShort(_index);
		_value.write(out);
	}
}
