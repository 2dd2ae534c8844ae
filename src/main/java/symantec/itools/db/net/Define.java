/*
 * Shared constants of the client protocol: version numbers, stream ids, packet sizes, the one-byte
 * tags that name each server object class on the wire, exception classes, item types and record
 * states. The tag values decide which class NetClass builds from each byte it reads, so they must
 * stay in step with the bytes exchanged with the server.
 */
package symantec.itools.db.net;

/** Definitions (public and private) */

public class Define
{

	static final int    SERVER_MAJOR_VERSION = 2;
	static final int    SERVER_MINOR_VERSION = 0;


	/**
	 * Stream ids: 0 is the system stream, ordinary ids stay below 32765, and the values above that
	 * are reserved; 32767 is the largest short.
	 */
	static final short	INVALID_STREAM_ID	= 32767;
	static final short	DISCONNECT_STREAM_ID	= (short) 32766;
	static final short	MAX_STREAM_ID		= (short) 32765;
	static final short	SYSTEM_STREAM_ID	= 0;


	public static final int   OPTIMAL_PACKET_LENGTH = 4096;
	public static final int   APPX_FIELD_SIZE       = 20;


	static final short	NUM_SERVER_OBJECTS		= 255;
	static final int        INVALID_SERVER_TYPE        	= 255;
	static final int        INVALID_TRANS_ID        	= 255;


	// Stream messages
	static final short	STREAM_PACKET_SIZE      	= 5;

	// Packet ID's
	static final byte	STREAM_PACKET           	= (byte) 187;

	// Server request types
	static final int	MAX_REQUEST_BYTES	= 16200;

	// Scale Server classes
	static final byte     	SERVER_EOT              	= (byte)50;
	/**
	 * The class tags follow SERVER_EOT (50) one after another, so SERVER_BIGINT is 50 + 28 = 78
	 * and SERVER_BIT is 50 + 37 = 87; the block ends at 88 with SERVER_SQLWARNING, below 128, so
	 * every tag fits a signed byte as a positive value.
	 */
	static final byte     	SERVER_DATA             	= SERVER_EOT + 1;
	static final byte     	SERVER_STRING             	= SERVER_EOT + 2;

	static final byte      	SERVER_CALLBACK         	= SERVER_EOT + 3;
	static final byte       SERVER_LIST                 	= SERVER_EOT + 4;
	static final byte	SERVER_ROWSHANGED	= SERVER_EOT + 5;
	static final byte	SERVER_REQUEST		= SERVER_EOT + 6;

	static final byte     	SERVER_PARAM            	= SERVER_EOT + 7;
	/**
	 * Shares the tag of SERVER_PARAM, so a field and a parameter arrive as the same byte and
	 * NetClass builds a Param for both.
	 */
	static final byte     	SERVER_FIELD            	= SERVER_PARAM;
	static final byte     	SERVER_TEXTPARAM        	= SERVER_EOT + 8;
	static final byte      	SERVER_RECORD           	= SERVER_EOT + 9;
	static final byte     	SERVER_POSITION         	= SERVER_EOT + 10;
	static final byte     	SERVER_ROWSET          		= SERVER_EOT + 11;
	static final byte       SERVER_ATTRIBUTE            	= SERVER_EOT + 12;
	static final byte      	SERVER_RELATIONSHIP     	= SERVER_EOT + 13;
	static final byte      	SERVER_ENTITY           	= SERVER_EOT + 14;
	static final byte     	SERVER_ROWSETDEF        	= SERVER_EOT + 15;
	static final byte    	SERVER_TRANSDEF         	= SERVER_EOT + 16;
	static final byte      	SERVER_EXECUTE          	= SERVER_EOT + 17;
	static final byte      	SERVER_EXCEPTIONLIST    	= SERVER_EOT + 18;

	static final byte	SERVER_CHAR		= SERVER_EOT + 19;
	static final byte	SERVER_BINARY		= SERVER_EOT + 20;
	static final byte	SERVER_VARBINARY	= SERVER_EOT + 21;
	static final byte	SERVER_LONGVARBINARY	= SERVER_EOT + 22;
	static final byte	SERVER_VARCHAR		= SERVER_EOT + 23;
	static final byte	SERVER_LONGVARCHAR	= SERVER_EOT + 24;
	static final byte	SERVER_DATE		= SERVER_EOT + 25;
	static final byte	SERVER_TIME		= SERVER_EOT + 26;
	static final byte	SERVER_TIMESTAMP	= SERVER_EOT + 27;
	static final byte	SERVER_BIGINT		= SERVER_EOT + 28;
	static final byte	SERVER_RESERVED1	= SERVER_EOT + 29;
	static final byte	SERVER_DOUBLE		= SERVER_EOT + 30;
	static final byte	SERVER_FLOAT		= SERVER_EOT + 31;
	static final byte	SERVER_INTEGER		= SERVER_EOT + 32;
	static final byte	SERVER_BIGDECIMAL	= SERVER_EOT + 33;
	static final byte	SERVER_REAL		= SERVER_EOT + 34;
	static final byte	SERVER_SMALLINT		= SERVER_EOT + 35;
	static final byte	SERVER_TINYINT		= SERVER_EOT + 36;
	static final byte	SERVER_BIT		= SERVER_EOT + 37;
	static final byte	SERVER_SQLWARNING	= SERVER_EOT + 38;

	/**
	 * Sits just below the block at 49, so the tags in use run from 49 to 88.
	 */
	static final byte	SERVER_ERROR		= (byte)49;



	// Server exception classes
	static final int	SERVER_X_NORMAL       		= 0;
	/**
	 * Exception classes count up from 0 for SERVER_X_NORMAL to 8 for SERVER_X_CONNECTION_FAILED.
	 */
	static final int     	SERVER_X_RANGE          	= SERVER_X_NORMAL+1;
	static final int     	SERVER_X_NOSUPPORT      	= SERVER_X_NORMAL+2;
	static final int     	SERVER_X_MEMORY         	= SERVER_X_NORMAL+3;
	static final int     	SERVER_X_SQL            	= SERVER_X_NORMAL+4;
	static final int     	SERVER_X_IO             	= SERVER_X_NORMAL+5;
	static final int	SERVER_X_INVALIDARG	= SERVER_X_NORMAL+6;
	static final int	SERVER_X_JDBC_SQLWARNING= SERVER_X_NORMAL+7;
	static final int	SERVER_X_CONNECTION_FAILED= SERVER_X_NORMAL+8;

	// Server items
	static final int      	SERVER_TYPE_SHORT       	= 100;
	/**
	 * Item types count up from 100, ending at 108 for SERVER_TYPE_BYTEARRAY.
	 */
	static final int      	SERVER_TYPE_INT         	= SERVER_TYPE_SHORT+1;
	static final int      	SERVER_TYPE_STR         	= SERVER_TYPE_SHORT+2;
	static final int     	SERVER_TYPE_LONG        	= SERVER_TYPE_SHORT+3;
	static final int    	SERVER_TYPE_BOOL        	= SERVER_TYPE_SHORT+4;
	static final int    	SERVER_TYPE_FLOAT       	= SERVER_TYPE_SHORT+5;
	static final int    	SERVER_TYPE_DOUBLE      	= SERVER_TYPE_SHORT+6;
	static final int    	SERVER_TYPE_REFERENCE  		= SERVER_TYPE_SHORT+7;
	static final int      SERVER_TYPE_BYTEARRAY           = SERVER_TYPE_SHORT+8;

	/**
	 * Record states run from 100 to 106 and share numbers with the item types, so a value alone
	 * does not tell which set it belongs to.
	 */
	public static final byte	RECSTATE_EXISTING       = (byte) 100;
	public static final byte	RECSTATE_MODIFIED       = (byte) 101;
	public static final byte	RECSTATE_NEW            = (byte) 102;
	public static final byte	RECSTATE_DELETED        = (byte) 103;
	public static final byte	RECSTATE_DB_DELETED     = (byte) 104;
	public static final byte	RECSTATE_INVALID        = (byte) 105;
	public static final byte	RECSTATE_NEW_MODIFIED   = (byte) 106;

	/**
	 * Special recordnum values.
	 * NOTE: Typical record numbers start at 1 (i.e. Position 1 is the first
	 * record row). The invalid recordnum value is 0 (i.e. Position 0 means no
	 * current record row).
	 **/
	public static final int	INVALID_RECORDNUM       = 0;
	
	/**
	 * The package name with a trailing dot, ready to have a class name appended.
	 */
	static final String SCALE_PACKAGE = "symantec.itools.db.net.";
}
