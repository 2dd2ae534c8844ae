package symantec.itools.db.net;

/** Error in the object stream sent by the server; a kind of net error. */
public class ErrorException extends NetException {
	/**
	 * Requester.execute turns this into a SQLException that drops the message.
	 */
	public ErrorException(String msg) {
		super(msg);
	}
}
