package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLWarning;

/** One SQL warning: its reason and SQLState as strings, then the vendor code as an int. */
public class Warning extends ServerObject {
	NetString _reason = new NetString();
	NetString _state = new NetString();
	int _code;

	Warning() {
	}

	int getType() {
		return Define.SERVER_SQLWARNING;
	}

	/**
	 * Builds a new SQLWarning on each call from the stored reason, state and code.
	 */
	public SQLWarning toSQLWarning() {
		return new SQLWarning(_reason.getString(), _state.getString(), _code);
	}

	/**
	 * One unchecked byte is skipped before each string. The int code follows the second string.
	 */
	void read(DataInputStream in) throws IOException {
		in.readByte();
		_reason.read(in);
		in.readByte();
		_state.read(in);
		_code = in.readInt();
	}

	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		_reason.write(out);
		_state.write(out);
		out.writeInt(_code);
	}
}
