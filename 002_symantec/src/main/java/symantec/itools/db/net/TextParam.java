package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A string argument of a remote call: a short index and its value as NetString. */
public class TextParam extends ServerObject {
	short _index;
	NetString _value = new NetString();

	TextParam() {
	}

	public TextParam(int index, String value) {
		_index = (short)index;
		_value = new NetString(value);
	}

	int getType() {
		return Define.SERVER_TEXTPARAM;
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
