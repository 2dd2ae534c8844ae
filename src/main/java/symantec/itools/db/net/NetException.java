package symantec.itools.db.net;

/** Failure of the client's network layer (socket, streams, protocol version). */
public class NetException extends Exception {
	/**
	 * Requester.execute reports this as a SQLException that carries its message.
	 */
	public NetException(String msg) {
		super(msg);
	}
}
