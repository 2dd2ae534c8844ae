package symantec.itools.db.net;

import java.io.IOException;
import java.io.PipedInputStream;

/** The input of a stream that has no socket of its own; a reader thread feeds it. */
class NetPipedInputStream extends PipedInputStream {

	NetPipedInputStream() {
	}

	/** The reader feeding this pipe died: later reads fail instead of waiting. */
	void connBroken() {
		// After close, reads throw IOException instead of blocking. A failing close is ignored.
		try {
			close();
		} catch (IOException e) {
		}
	}
}
