package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An argument of a remote call: a short index (0 for a positional argument) and its value as
 * NetData.
 */
public class Param extends ServerObject {
	short _index;
	NetData _value = new NetData();

	Param() {
	}

	public Param(int index, int value) {
		_index = (short)index;
		_value = new NetData(value);
	}

	public Param(int index, boolean value) {
		_index = (short)index;
		_value = new NetData(value);
	}

	int getType() {
		return Define.SERVER_PARAM;
	}

	void read(DataInputStream in) throws IOException {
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
