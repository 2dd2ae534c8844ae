package symantec.itools.db.net;

import java.sql.SQLException;

/**
 * The chain of SQL exceptions a database call raised on the server, one NetError each, in the
 * order of the chain.
 */
class ExceptionList extends ServerList {

	ExceptionList() {
	}

	int getType() {
		return Define.SERVER_EXCEPTIONLIST;
	}

	SQLException getSQLException() {
		SQLException head = null;
		for (int i = 0; i < _items.size(); i++) {
			// Calling setNextException on the head appends at the end of the chain, so list order
			// is kept.
			SQLException e = ((NetError)_items.elementAt(i)).toSQLException();
			if (head == null)
				head = e;
			else
				head.setNextException(e);
		}
		// An empty list still gives a non-null exception to throw.
		if (head == null)
			head = new SQLException("Server error");
		return head;
	}
}
