package symantec.itools.db.net;

/** A string argument of a remote call: a short index and its value as NetString. */
public class TextParam extends Param {

	TextParam() {
		super(0, new NetString());
	}

	public TextParam(int index, String value) {
		super(index, new NetString(value));
	}

	/**
	 * The type code that marks a string parameter on the wire.
	 */
	int getType() {
		return Define.SERVER_TEXTPARAM;
	}
}
