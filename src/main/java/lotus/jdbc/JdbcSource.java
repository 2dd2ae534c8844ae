/*
 * Connects an applet to a JDBC database and publishes query results on the InfoBus, with an
 * optional AWT console for driver, database and query. init reads applet parameters, builds the
 * panels if UI is allowed, may load the driver and connect, then joins the bus, announces a status
 * item and watches a trigger item. A true trigger value makes processDBTriggerItem gather the URL,
 * user and password items and call connectDb. UI queries run on a worker thread through run,
 * executeQuery and processResultSet, while named SQLQuery objects in m_queries call back into
 * executeRetrieval and executeCommand. Strings sent to or read from the driver pass through
 * toNative and toUnicode.
 */
package lotus.jdbc;

import com.pelrara.export.FontCache;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItem;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.ibutil.SimpleDataItem;
import lotus.ibutil.VectorDataItem;
import lotus.util.Debug;

import netscape.security.PrivilegeManager;

/**
 * Plays three bus roles: producer of the status and result items, consumer of the trigger item,
 * and change listener on that trigger. Runnable supplies the body of the UI query thread, and
 * Externalizable saves the settings and named queries.
 */
public class JdbcSource
		extends Applet
		implements InfoBusMember, InfoBusDataProducer, InfoBusDataConsumer
		, DataItemChangeListener
		, Runnable
		, DebugContext
		, QueryExecutor
		, Externalizable {
	/**
	 * Row index into DRVINFO and DEFAULT_DBINFO. It picks the default driver class, the datasource
	 * file read by getDbUrls and the built-in database list. connectDb skips
	 * DriverManager.getConnection when it equals DRVNUM_ORACLE.
	 */
	private int drvNum = DRVNUM_DBAW;
	/**
	 * Row indices of DRVINFO and of the first level of DEFAULT_DBINFO; both tables list their
	 * groups in this order.
	 */
	private static final int DRVNUM_JDBCODBC = 0;
	private static final int DRVNUM_DBAW = 1;
	private static final int DRVNUM_DATARAMP = 2;
	private static final int DRVNUM_ORACLE = 3;
	private static final int DRVNUM_VISICHANNEL = 4;

	/**
	 * Row of m_dbinfoList chosen in choiceDbTitle; setDbDefaults(true) copies that row's URL,
	 * user, password and query. It stays 0 until the user picks a title, so the first row is the
	 * default.
	 */
	private int dbNum;

	/**
	 * Prefix of log lines and the initial m_appName, which init replaces when a NAME parameter is
	 * given.
	 */
	private static final String whoami = "lotus.jdbc.JdbcSource";

	/**
	 * Set by main before init. getParameter_ then answers null for every parameter, and init
	 * forces debugging on and returns before joining any bus, so m_InfoBusSupport stays null.
	 */
	private boolean m_fStandAlone = false;
	private static final int STANDALONE_WIDTH = 600;
	private static final int STANDALONE_HEIGHT = 700;

	/**
	 * A query parameter whose value starts with this character names a file, relative to the
	 * codebase, that holds the SQL; defineQuery strips the character and reads the file.
	 */
	private static final String QRYFILE_DELIMITER = "@";

	/**
	 * Created in init only on the applet path, and nulled by destroy or finalize after leaving the
	 * bus. The InfoBusMember methods delegate to it, so they need init to have run first.
	 */
	private InfoBusMemberSupport m_InfoBusSupport;

	/**
	 * Taken around fireItemAvailable calls so that announcements of the status and result items do
	 * not interleave.
	 */
	private Object m_AvailRevokeInterlock = new Object();
	/**
	 * Held while m_data is handed to a requesting consumer.
	 */
	private Object m_dataLock = new Object();
	/**
	 * Guards m_dbTriggerItem and the adding and removing of this listener on it, so that an
	 * available, revoked, start or stop event cannot leave the listener on a stale item.
	 */
	private Object m_triggerLock = new Object();

	/**
	 * Compile-time switches. They hide the applet while init builds it, choose GridBagLayout over
	 * nested GridLayouts, and run UI queries on a separate thread. They also show a button that
	 * rereads the datasource file, close connections explicitly instead of only dropping them, and
	 * prefix table names with catalog and schema.
	 */
	private static boolean HIDE_SHOW_IN_INIT = true;
	private static boolean USE_GRIDBAG = true;
	private static boolean DB_OP_SEP_THREAD = true;
	private static boolean LIST_DBS_BUTTON = false;
	private static boolean EXPLICIT_CLOSE_DB = true;
	private static boolean USE_TABLE_CAT_SCHEM = false;

	private Font m_fontDefault;      // use regular for main text
	private Font m_fontLabels;     // use bold for labels
	/**
	 * Point size for both fonts. init recomputes it from the java.vendor property and the fontSize
	 * parameter, then clamps it to 6..32.
	 */
	private int m_fontSize = 10;

	/**
	 * Charset used by toNative and toUnicode. Null, which is what init stores when there is no
	 * characterEncoding parameter, means the platform default charset.
	 */
	private String m_characterEncoding;

// configurable colors

	private Color m_appletBackground = Color.lightGray;
	/**
	 * Editable fields use this background, read-only fields use the gray one, and the database and
	 * query panels use their own colors.
	 */
	private Color m_writableTextBackgroundColor = Color.lightGray;
	private Color m_readonlyTextBackgroundColor = Color.gray;
	private Color m_databaseBackgroundColor = Color.white;
	private Color m_queryBackgroundColor = Color.white;

	/**
	 * When false, init builds no AWT components and the methods that touch fields, lists or the
	 * text area check this first; getMinimumSize then reports 0 by 0.
	 */
	private boolean m_allowUI = true;
	/**
	 * Master switch for debugOut; when false nothing is logged to either sink.
	 */
	private boolean m_debug = true;
	/**
	 * A message of level L goes to the text area when L <= this value and to the console when L <=
	 * m_consoleDebugLevel. init sets both to 4 with UI and to 0 without, unless parameters
	 * override them.
	 */
	private int m_msgsAreaDebugLevel = 4;
	private int m_consoleDebugLevel = 0;
	/**
	 * When true, loadDriver routes the DriverManager log to System.out before loading.
	 */
	private boolean m_setLogStream = false;

	/**
	 * Result grid of the latest UI query, offered to consumers under m_dataItemName; run clears it
	 * before each execution.
	 */
	private DataItem m_data;
	/**
	 * Start and end times in milliseconds, recorded by opStart and opEnd.
	 */
	private long t1, t2;
	/**
	 * Worker thread of the current UI query. run clears it when done and opException clears it on
	 * failure; start and stop resume and suspend it while it is set.
	 */
	private Thread queryThread;

	/**
	 * Named queries keyed by name. defineQuery, setQueries and readAppletState fill the table, and
	 * init, start, stop and destroy walk it.
	 */
	private Hashtable m_queries;
	/**
	 * Proxy list last built by getQueries or passed to setQueries.
	 */
	private Vector m_queryProxies;

	/**
	 * Set while processDBTriggerItem runs, so a trigger change that arrives during a connect
	 * returns at once instead of recursing.
	 */
	private boolean m_isUIRetrieval = false;
	private boolean m_executingConnect = false;

	/**
	 * Column counts passed to TextField constructors.
	 */
	private static final int HOST_WIDTH = 10;
	private static final int ID_WIDTH = 8;
	private static final int PASSWORD_WIDTH = 8;
	private static final int DATAITEM_WIDTH = 10;

	/**
	 * Grouping panels used when USE_GRIDBAG is false; each holds four sub-panels in a GridLayout.
	 */
	private Panel panel1;
	private Panel panel2;
	private Panel panel3;
	private Panel panel4;
	private Panel panel5;

	/**
	 * When true, the URL label and field sit in their own panelDatabaseURL row and the debug-level
	 * controls in their own panelDebug. Otherwise they share panelDatabase and panelMessages.
	 */
	boolean separateDatabaseURLpanel = true;
	boolean separateDebugPanel = true;

	private Panel panelDriver;
	private Panel panelDatabase;
	private Panel panelDatabaseTitle;
	private Panel panelDatabaseURL;
	private Panel panelConnect;
	private Panel panelCurrentDb;
	private Panel panelTables;
	private Panel panelQuery;
	private Panel panelQueryTitle;
	private Panel panelDataItem;
	private Panel panelDebuggingTitle;
	private Panel panelMessages;
	private Panel panelDebug;

	private TextField textFieldDriver;
	private Button buttonLoadDriver;
	private Button buttonGetDbUrls;
	/**
	 * Index of choiceDbTitle inside panelDatabase, so makeDbChoices can put a rebuilt choice back
	 * in the same slot.
	 */
	private int choiceDbTitle_pos;
	private Choice choiceDbTitle;
	private TextField textFieldHost;
	private TextField textFieldDbUrl;
	private TextField textFieldID;
	private TextField textFieldPassword;
	private Button buttonConnectDb;
	private Button buttonDisconnectDb;

	private TextField textFieldCurrentDb;

	/**
	 * Visible rows of the table-type and table lists.
	 */
	private static final int TABLE_LISTS_SIZE = 3;
	private Label labelTables;
	private Label labelTableTypes;
	private Button buttonListTables;

	// we add two lists dynamically
	private int listTableType_pos;
	/**
	 * Multi-select list of table types; its selection filters listTables. listTableType_pos is the
	 * index at which it is inserted into panelTables.
	 */
	private List listTableType;
	private int listTable_pos;
	/**
	 * Single-select list of tables; clicking an entry writes a select query into textQuery.
	 * listTableTypes sets listTable_pos to the component count after the type list has been added.
	 */
	private List listTable;

	private TextArea textQuery;
	private TextField textFieldDataItemName;
	private Choice choiceResultStyle;
	private Button buttonExecute;

	/**
	 * Target of debugOut messages at or below m_msgsAreaDebugLevel. It is null when UI is not
	 * allowed, which debugOut checks.
	 */
	private TextArea textAreaMsgs;
	private Button buttonClearMsgs;
	private Choice choiceAppletDebugLevel;
	private Choice choiceConsoleDebugLevel;
	private Choice choiceSetLogStream;

	/**
	 * Name prefix of the bus items this instance produces and consumes; the NAME parameter
	 * overrides it.
	 */
	private String m_appName = whoami;
	/**
	 * Codebase and document base, set by init only on the applet path.
	 */
	URL m_codebase;
	URL m_docbase;

	String m_host;
	private static final String HOST = "%HOST%";

	/**
	 * Driver class loaded by loadDriver. init takes it from the driver parameter or from DRVINFO
	 * only while it is still null, so a value restored by readExternal wins.
	 */
	private String m_drvClassname;
	private Driver m_drv;
	/**
	 * True while m_drv holds a driver instance; loadDriver flips it, and setLoadDriverLabel shows
	 * Load or Unload accordingly.
	 */
	private boolean m_drvLoaded = false;
	private boolean m_gotDbParams = false;
	/**
	 * Connection settings read by connectDb. They are filled from bus items, UI fields, parameters
	 * or the default database row.
	 */
	private String m_dbURL;
	private String m_user;
	private String m_password;
	private String m_query;
	private String m_qryFile; //name of file

	/**
	 * init loads the driver when m_autoload is set, and connects only if loading succeeded and
	 * m_autoconnect is also set. With m_autoconnect false, init also adds the database title
	 * choice.
	 */
	private boolean m_autoload = true;
	private boolean m_autoconnect = false;

	/**
	 * m_connected becomes true only after a connect returned a Connection; disconnectDb clears
	 * both it and m_dbConn.
	 */
	private boolean m_connected = false;
	private Connection m_dbConn;

	/**
	 * Name under which the UI query result is offered; action reloads it from its text field on
	 * every event.
	 */
	private String m_dataItemName;
	/**
	 * Bus names built in init from m_appName plus .database, .user, .password, .trigger and
	 * .status. The matching Item fields hold the items last found under those names.
	 */
	private String m_dbURLName;
	private Object m_dbURLItem;
	private String m_dbIDName;
	private Object m_dbIDItem;
	private String m_dbPasswordName;
	private Object m_dbPasswordItem;
	private String m_dbTriggerName;
	private Object m_dbTriggerItem;
	private String m_dbStatusName;
	/**
	 * Published status value. It is the string OK after a connect, no connection after a
	 * disconnect, or the exception or error that ended the last attempt.
	 */
	private SimpleDataItem m_dbStatusItem;
	/**
	 * Set during connectDb so that a nested call, for instance from a trigger change caused by the
	 * connect, returns null.
	 */
	private boolean m_connectingToDb = false;

	/**
	 * Lets start run init itself when the host did not call it first.
	 */
	private boolean m_initCalled = false;

	/**
	 * Names of the result styles, indexed by the RESULTSTYLE constants. init matches the
	 * resultStyle parameter against them, and choiceResultStyle lists them in this order.
	 */
	public static final String RESULTSTYLE_NAME[] = {"Data", "ColMeta", "Chart", "NameandData"};
	public static final int RESULTSTYLE_DATAONLY = 0;
	public static final int RESULTSTYLE_COLUMNMETA = 1;
	public static final int RESULTSTYLE_CHART = 2;
	public static final int RESULTSTYLE_NAMEDATA = 3;
	/**
	 * Default shape of processResultSet output, used when a caller passes -1.
	 */
	private int m_resultStyle = RESULTSTYLE_COLUMNMETA;

	// drivers
	private static final int DRVINFOncols = 4;
	/**
	 * Column indices of DRVINFO rows: display title, driver class, datasource file read by
	 * getDbUrls, and a package name.
	 */
	private static final int DRVINFO_TITLE = 0;
	private static final int DRVINFO_CLASSNAME = 1;
	private static final int DRVINFO_DSFILENAME = 2;
	private static final int DRVINFO_MANAGER_PACKAGE = 3;
	private static final String DRVINFO[][] = {
			{
					"JDBC:ODBC Bridge",
					"sun.jdbc.odbc.JdbcOdbcDriver",
					"odbcsrcs.txt",
					"java.sql"
			},
			{
					"dbANYWHERE",
					"symantec.itools.db.jdbc.Driver",
					"dbawsrcs.txt",
					"symjava.sql"
			},
			{
					"DataRamp",
					"dataramp.jdbc.DRDriver",
					"rampsrcs.txt",
					"dataramp.sql"
			},
			{
					"Oracle",
					"weblogic.jdbc.t3client.Driver",
					"orasrcs.txt",
					"xjava.sql"
			},
			{
					"Visichannel",
					"visigenic.jdbc.sql.VisiChannelDriver",
					"visisrcs.txt",
					"java.sql"
			},
	};

	// databases
	private static final int DBINFOncols = 5;
	/**
	 * Column indices of a database row in DEFAULT_DBINFO and m_dbinfoList: title, URL, user,
	 * password and a sample query.
	 */
	private static final int DBINFO_TITLE = 0;
	private static final int DBINFO_URL = 1;
	private static final int DBINFO_ID = 2;
	private static final int DBINFO_PASSWORD = 3;
	private static final int DBINFO_QUERY = 4;

	/**
	 * Rows of String[5] for the current driver, ending with a null element. init copies them from
	 * DEFAULT_DBINFO[drvNum], and getDbUrls may replace them from a file.
	 */
	private Vector m_dbinfoList;
	/**
	 * One group per driver, in DRVINFO order; each group is a list of database rows closed by
	 * null. A URL may contain the %HOST% placeholder.
	 */
	private static final String DEFAULT_DBINFO[][][] = {
			{ // JDBC_ODBC Bridge
					{"Bridge:Access:Sample", "jdbc:odbc:AccessSample", "sa", "", "select * from Customer"},
					{"Bridge:Access:Northwind", "jdbc:odbc:AccessNorthwind", "sa", "", "select * from Customers"},
					{"Bridge:dBASE:Sample", "jdbc:odbc:dBASE_Sample", "admin", "", "select * from Customer"},
					{"Bridge:SqlServer:sqlhost.example|pubs", "jdbc:odbc:SqlLocalPubs", "sa", "", "select * from authors"},
					{"SqlServer:.|pubs", "jdbc:odbc:SqlLocalPubs", "jdoe", "", "select * from authors"},
					null
			},
			{ // dbANYWHERE
					{"dbANYWHERE:dbhost.example:ODBC:Notes:test",
							"jdbc:dbaw://dbhost.example:8889/ODBC_DSN/Notes_test_file/Notes_test_file",
							"", "", "select * from People where \"_17\" like 'C%'",},
					{"dbANYWHERE:%HOST%:SQL Anywhere sample",
							"jdbc:dbaw://%HOST%:8889/Sybase_SQLANY/SQL Anywhere 5.0 Sample/SQL Anywhere 5.0 Sample",
							"dba", "sql", "select * from department"
					},
					{"dbANYWHERE:%HOST%:ODBC:ApproachSamples",
							"jdbc:dbaw://%HOST%:8889/ODBC_DSN/ApproachSamples/ApproachSamples",
							"admin", "", "select * from sales"
					},
					{"dbANYWHERE:%HOST%:Access:Sample",
							"jdbc:dbaw://%HOST%:8889/MS_Access/AccessSample/AccessSample",
							"admin", "", "select * from Customer"
					},
					{"dbANYWHERE:%HOST%:Access:Northwind",
							"jdbc:dbaw://%HOST%:8889/MS_Access/AccessNorthwind/AccessNorthwind",
							"admin", "", "select * from Customers"
					},
					{"dbANYWHERE:%HOST%:ODBC:dBASE:Sample",
							"jdbc:dbaw://%HOST%:8889/ODBC_DSN/dBASE_Sample/dBASE_Sample",
							"admin", "", "select * from Customer"
					},
					{"dbANYWHERE:%HOST%:SqlServer:.|pubs", "jdbc:dbaw://%HOST%:8889/SQL_Server/./pubs", "sa", "", "select * from authors"},
					null
			},
			{ // DataRamp
					null
			},
			{ // Oracle
					{"Oracle:Taurus7", "jdbc:oracle:3Tidl://%HOST%:6666/jdbc:oracle:scott/tiger", "scott", "tiger", "select * from emp"},
					null
			},
			{ // VisiChannel
					{"Visichannel:ODBC:Sample", "jdbc:visichannel://visiuser@%HOST%:14000/Videos_DBF", "", "", "select * from Videos"},
					null
			},
			null
	};

	/**
	 * Upper bound on the rows read by processResultSet; with 1000, a 5000-row result yields 1000
	 * data rows.
	 */
	private static int m_maxNumRows = 1000;
	/**
	 * Column and row counts of the last result; run zeroes them when a UI query fails.
	 */
	private int m_numCols;
	private int m_numRows;

	/**
	 * java.sql.Types codes of the last result's columns, in column order.
	 */
	private int colType[];

///////////////////////////////////////////////////////////////////////////////// InfoBusMember interface

	public JdbcSource() {
		super();

		// Only the query table is made here; m_InfoBusSupport and everything else wait for init.
		m_queries = new Hashtable();

	}

	/**
	 * Delegates to m_InfoBusSupport, which exists only after init has run on the applet path; the
	 * other membership methods below do the same.
	 */
	public void setInfoBus(InfoBus infobus) throws PropertyVetoException {
		m_InfoBusSupport.setInfoBus(infobus);
	}

	public InfoBus getInfoBus() {
		return m_InfoBusSupport.getInfoBus();
	}

	public void addInfoBusVetoableListener(VetoableChangeListener vcl) {
		m_InfoBusSupport.addInfoBusVetoableListener(vcl);
	}

	public void removeInfoBusVetoableListener(VetoableChangeListener vcl) {
		m_InfoBusSupport.removeInfoBusVetoableListener(vcl);
	}

	public void addInfoBusPropertyListener(PropertyChangeListener pcl) {
		m_InfoBusSupport.addInfoBusPropertyListener(pcl);
	}

	public void removeInfoBusPropertyListener(PropertyChangeListener pcl) {
		m_InfoBusSupport.removeInfoBusPropertyListener(pcl);
	}

	////////////////////////////////////////////////////////////////// InfoBusDataConsumer interface

	/**
	 * This method indicates that the data item with the given name
	 * should now be considered to be available.  If it is this instance's
	 * trigger item, it is requested and watched for changes.
	 */
	public void dataItemAvailable(InfoBusItemAvailableEvent e) {
		if (e == null)
			return;

		String itemName = e.getDataItemName();
		if (!itemName.equals(m_dbTriggerName))
			return;         // not this instances trigger!
		if (debugEnabled())
			debugOut(3, whoami + ".dataItemAvailable(" + itemName + ") from " + e.getSource().toString(), true);

		// The item is requested before the lock is taken. Inside the lock, the listener moves from
		// the old trigger item to the new one, so only one item at a time reports changes here.
		Object itemObject = e.requestDataItem(this);
		synchronized (m_triggerLock) {
			if (m_dbTriggerItem != null && m_dbTriggerItem instanceof DataItemChangeManager)
				((DataItemChangeManager) m_dbTriggerItem).removeDataItemChangeListener(this);
			m_dbTriggerItem = itemObject;
			if (m_dbTriggerItem instanceof DataItemChangeManager)
				((DataItemChangeManager) m_dbTriggerItem).addDataItemChangeListener(this);
		}
		// The new value is evaluated at once: a true value connects using the URL, user and
		// password items, and anything else disconnects.
		processDBTriggerItem(m_dbTriggerItem);
	}// dataItemAvailable

	/**
	 * This method indicates that the data item with the given name is no
	 * longer available.  If it is this instance's trigger item, it is
	 * no longer watched.
	 */
	public void dataItemRevoked(InfoBusItemRevokedEvent e) {
		if (e == null)
			return;


		String itemName = e.getDataItemName();
		if (!itemName.equals(m_dbTriggerName))
			return;         // not this instances trigger!

		if (debugEnabled())
			debugOut(3, whoami + ".dataItemRevoked(" + itemName + ") from " + e.getSource().toString(), true);

		// Stops watching the revoked item and forgets it; any open connection is left open.
		synchronized (m_triggerLock) {
			if (m_dbTriggerItem != null && m_dbTriggerItem instanceof DataItemChangeManager)
				((DataItemChangeManager) m_dbTriggerItem).removeDataItemChangeListener(this);
			m_dbTriggerItem = null;
		}
	}

	///////////////////////////////////////////////////// DataItemChangeListener interface
	public synchronized void dataItemChange(DataItemChangeEvent ev) {
		// Registered as a change listener on the trigger item, so a value change re-runs the
		// connect or disconnect decision and a deletion is only logged. The method is synchronized
		// on this instance.
		DataItem item = (DataItem) ev.getSource();
		if (ev instanceof DataItemValueChangedEvent) {
			if (debugEnabled())
				debugOut(4, whoami + ".dataItemChange(" + m_dbTriggerName + ")VALUE_CHANGED " + "for item (" + ev.getSource().toString() + ")", true);
			processDBTriggerItem(item);
		} else if (ev instanceof DataItemDeletedEvent)
			if (debugEnabled())
				debugOut(4, whoami + ".notifyDataItemChanged(" + m_dbTriggerName + "): DATA_DELETED", true);
	}

	/**
	 * Hands out the status item or the result data item when a consumer
	 * requests one of them by name.
	 */
	public void dataItemRequested(InfoBusItemRequestedEvent e) {
		// The status name is tested first, so if the result name equals it, the status item is
		// handed out. m_data is null until a UI query has produced a result, so a consumer asking
		// before that receives null.
		if (e == null)
			return;

		String itemName = e.getDataItemName();
		if (itemName != null && itemName.equals(m_dbStatusName)) {
			synchronized (m_dbStatusItem) {
				e.setDataItem(m_dbStatusItem);
			}
			if (debugEnabled())
				debugOut(4, whoami + ".dataItemRequested(" + itemName + ") from " + e.getSource().toString(), true);
		} else if (itemName != null && itemName.equals(m_dataItemName)) {
			synchronized (m_dataLock) {
				e.setDataItem(m_data);
			}
			if (debugEnabled())
				debugOut(4, whoami + ".dataItemRequested(" + itemName + ") from " + e.getSource().toString(), true);
		}
	}

	///////////////////////////////////////////////////////////////// PropertyChangeListener interface
	public void propertyChange(PropertyChangeEvent e) {
		// init registers this as a property listener on m_InfoBusSupport. When the InfoBus
		// property changes, the producer and consumer registrations move from the old bus to the
		// new one.
		if (!e.getPropertyName().equals("InfoBus"))
			return;
		Object oldBus = e.getOldValue();
		Object newBus = e.getNewValue();
		if (oldBus == newBus)
			return;
		if (oldBus != null && oldBus instanceof InfoBus) {
			((InfoBus) oldBus).removeDataProducer(this);
			((InfoBus) oldBus).removeDataConsumer(this);
		}
		if (newBus != null && newBus instanceof InfoBus) {
			try {
				((InfoBus) newBus).addDataProducer(this);
				((InfoBus) newBus).addDataConsumer(this);
			} catch (InfoBusMembershipException ie) {
				// A membership failure on the new bus ends the call quietly, leaving this instance
				// registered on neither bus.
				return;
			}
		}
	}

	/**
	 * Decides from the trigger value whether to connect or disconnect. A lookup that finds nothing
	 * leaves its field unchanged. When all three items are missing, connectDb rereads the UI
	 * fields instead.
	 */
	private void processDBTriggerItem(Object dbTriggerItem) {
		InfoBus ib = m_InfoBusSupport.getInfoBus();

		// Re-entry guard: a trigger event fired while this call is still connecting returns
		// without acting.
		if (m_executingConnect) {
			if (debugEnabled())
				debugOut(4, whoami + "recursive invocation of connect!! (just return)", true);
			return;
		}
		m_executingConnect = true;


		// A trigger whose value is Boolean.TRUE or the string true connects. Boolean.FALSE, the
		// string false, or an item of another kind disconnects.
		if (itemRepresentsTrue(dbTriggerItem)) {
			m_dbURLItem = ib.findDataItem(m_dbURLName, this);
			if (m_dbURLItem != null)
				m_dbURL = itemAsString(m_dbURLItem);

			m_dbIDItem = ib.findDataItem(m_dbIDName, this);
			if (m_dbIDItem != null)
				m_user = itemAsString(m_dbIDItem);

			m_dbPasswordItem = ib.findDataItem(m_dbPasswordName, this);
			if (m_dbPasswordItem != null)
				m_password = itemAsString(m_dbPasswordItem);
			connectDb();
		} else {
			disconnectDb();
		}

		if (m_executingConnect)
			m_executingConnect = false;

		return;
	}

///////////////////////////////////////////////////////////////////////////////// DataItems

	private ResourceBundle getBundle(String baseName) {
		// Falls back to the English bundle when none is found for the default locale; a missing
		// English bundle still throws MissingResourceException.
		try {
			return ResourceBundle.getBundle(baseName);
		} catch (MissingResourceException e) {
			return ResourceBundle.getBundle(baseName, Locale.ENGLISH);
		}
	}

	/**
	 * Always runs through executeUpdate, so SQL that returns a result set fails here. On success
	 * result is the update count and msgs is TRUE. Each ? in strSQL is bound to the next of params.
	 */
	public QueryResult
	executeCommand(String strSQL, String options, String... params) {
		SimpleDataItem result = null, msgs = null;
		PreparedStatement stmt = null;
		ResourceBundle rs = getBundle(JdbcSourceBeanInfo.sResName);

		// Without a loaded driver or an open connection nothing runs; result stays null and msgs
		// carries a short text.
		if (m_drv == null) {
			if (debugEnabled())
				msgNl(1, rs.getString("ID_ERR_NODRIVER"));
			msgs = new SimpleDataItem("Driver not loaded", this);
			return new QueryResult(result, msgs);
		}

		if (m_dbConn == null) {
			if (debugEnabled())
				msgNl(1, rs.getString("ID_ERR_NOCONNECTION"));
			msgs = new SimpleDataItem("Not connected to database", this);
			return new QueryResult(result, msgs);
		}

		try {
			if (debugEnabled())
				msgNl(4, "   m_dbConn.prepareStatement()");
			stmt = m_dbConn.prepareStatement(toNative(strSQL));
			// Parameters are bound as strings from index 1, after the same conversion as the SQL.
			// params of a and b set the first placeholder to a and the second to b; an index
			// beyond the placeholders raises SQLException.
			for (int i = 0; i < params.length; i++)
				stmt.setString(i + 1, toNative(params[i]));

			int nUpdated;
			nUpdated = stmt.executeUpdate();
			if (debugEnabled())
				msgNl(4, "  stmt.executeUpdate()->" + nUpdated);

			result = new SimpleDataItem(new Integer(nUpdated), this);
			msgs = new SimpleDataItem(Boolean.TRUE, this);

			if (debugEnabled())
				msgNl(4, "   stmt.close()");
			stmt.close();
		} catch (SQLException ex) {
			// Warnings from the statement and the connection are logged before the exception, and
			// failures while reading them are ignored. msgs then holds the exception itself and
			// result stays null.
			try {
				if (stmt != null)
					checkForWarning(stmt.getWarnings());
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opSqlException(ex);
			msgs = new SimpleDataItem(ex, this);
		} catch (Exception ex) {
			try {
				if (stmt != null)
					checkForWarning(stmt.getWarnings());
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opException(ex);
			msgs = new SimpleDataItem(ex, this);
		}
		return new QueryResult(result, msgs);
	}


	public boolean debugEnabled() {
		return m_debug;
	}

	/**
	 * Sends msg to the console and to the message area independently. With console level 0 and
	 * area level 4, a level-3 message appears only in the text area and a level-0 message appears
	 * in both.
	 */
	public void debugOut(int level, String msg, boolean newline) {
		if (debugEnabled()) {
			if (level <= m_consoleDebugLevel)
				Debug.println(msg);
			if (level <= m_msgsAreaDebugLevel && textAreaMsgs != null) {
				if (newline)
					textAreaMsgs.appendText(msg + "\n");
				else
					textAreaMsgs.appendText(msg);
			}
		}
	}

	private void msgNl(int level, String msg) {
		debugOut(level, msg, true);
	}

	/**
	 * Logs msg at level 3 and stamps the start time that opEnd reads.
	 */
	private void opStart(String msg) {
		debugOut(3, msg, true);
		t1 = System.currentTimeMillis();
	}

	/**
	 * Logs OK or Error with the time elapsed since the last opStart, and returns status unchanged
	 * so callers can wrap a test in it.
	 */
	private boolean opEnd(boolean status) {
		t2 = System.currentTimeMillis();
		if (status)
			debugOut(3, "   OK " + (t2 - t1) + " msecs", true);
		else
			debugOut(3, "   Error! " + (t2 - t1) + " msecs", true);
		return status;
	}

	/**
	 * Logs the title, the exception's toString and its message, all at level 2.
	 */
	private void opException_(String title, Exception ex) {
		msgNl(2, title);
		msgNl(2, ex.toString());
		msgNl(2, ex.getMessage());
	}

	/**
	 * Clears queryThread before logging, so start and stop no longer resume or suspend a thread
	 * whose work failed. The stack trace goes to standard error.
	 */
	void opException(Exception ex) {
		queryThread = null;

		msgNl(2, "");
		opException_("*** Exception ***", ex);
		ex.printStackTrace();
	}

	/**
	 * Logs each SQLException in the getNextException chain with its SQLState, message and vendor
	 * code.
	 */
	void opSqlException(SQLException ex) {

		msgNl(2, "");
		msgNl(2, "*** SQL Exception ***");
		ex.printStackTrace();

		while (ex != null) {
			msgNl(2, "SQLState: " + ex.getSQLState());
			msgNl(2, "Message:  " + ex.getMessage());
			msgNl(2, "Vendor:   " + ex.getErrorCode());
			ex = ex.getNextException();
		}
	}

	/**
	 * Toggles the driver. When one is loaded, it drops m_drv and clears the flag; otherwise it
	 * instantiates m_drvClassname by reflection, whose class loading lets a JDBC driver register
	 * with DriverManager. After updating the button label it returns the new loaded state, so a
	 * successful first press returns true.
	 */
	private boolean loadDriver() {
		if (m_drvLoaded) {
			m_drv = null;
			m_drvLoaded = false;
		} else {
			try {
				if (m_setLogStream)
					DriverManager.setLogStream(System.out);

				opStart("Loading driver(" + m_drvClassname + ")...");

				// Any failure here, such as a class that is not found or does not implement
				// Driver, is logged by opException and leaves m_drvLoaded false.
				Object drv_ = Class.forName(m_drvClassname).newInstance();
				m_drv = (Driver) drv_;
				opEnd(m_drv != null);

				if (drv_ != null)
					m_drvLoaded = true;

				if (debugEnabled()) {
					msgNl(3, " loaded " + m_drv.toString());
					msgNl(5, "drv.getMajorVersion=" + m_drv.getMajorVersion());
					msgNl(5, "drv.getMinorVersion=" + m_drv.getMinorVersion());
					msgNl(5, "drv.jdbcCompliant=" + m_drv.jdbcCompliant());

					// At debug level 5 the driver's properties are listed by calling
					// getPropertyInfo with an empty URL.
					Properties drvProps = new Properties();
					DriverPropertyInfo drvProps_[] = m_drv.getPropertyInfo("", drvProps);
					msgNl(5, "drv.getPropertyInfo():");
					for (int i = 0; i < drvProps_.length; i++) {
						msgNl(5, "   name:  " + drvProps_[i].name);
						if (drvProps_[i].description != null) {
							msgNl(5, "      " + "description:  " + drvProps_[i].description);
						}
						if (drvProps_[i].choices != null) {
							msgNl(5, "      " + "choices:      " + drvProps_[i].choices);
						}
						msgNl(5, "      " + "required:     " + drvProps_[i].required);
						if (drvProps_[i].value != null) {
							msgNl(5, "      " + "value:        " + drvProps_[i].value);
						}
					}
				}
			} catch (Exception ex) {
				opException(ex);
			}
		}

		setLoadDriverLabel();
		return m_drvLoaded;
	}

	/**
	 * Tries to connect and returns m_dbStatusItem. Any previous connection is closed first, so a
	 * failed attempt leaves no connection open.
	 */
	private DataItem connectDb() {
		if (m_connectingToDb) {
			if (debugEnabled())
				debugOut(4, whoami + " connectDB() - recursive invocation!! (will just return)", true);
			return null;
		}
		disconnectDb();
		m_connectingToDb = true;

		// When none of the three bus items was found, the UI fields supply the URL, user and
		// password. Without UI the fields keep their current values.
		if (m_dbURLItem == null && m_dbIDItem == null && m_dbPasswordItem == null)
			setDbProps();

		String url_;
		int i;
		// Only the first %HOST% is replaced; a URL without it is used unchanged.
		i = m_dbURL.indexOf(HOST);
		if (i >= 0)
			url_ = m_dbURL.substring(0, i) + m_host + m_dbURL.substring(i + HOST.length());
		else
			url_ = m_dbURL;

		try {
			// The strings go through toNative so that the driver sees the bytes of
			// m_characterEncoding.
			String url = toNative(url_);
			String user = toNative(m_user);
			String pswd = toNative(m_password);

			Properties p = new Properties();
			p.put("user", user);
			p.put("password", pswd);

			// the password is kept out of the log
			opStart("Connecting to \n" + url + ",\n" + "user=" + user + ")...");
			// The network-connect privilege is asserted for both browser security models before
			// connecting. It is revoked in the finally block whether or not the connect succeeds.
			PolicyEngine.assertPermission(PermissionID.NETIO);
			PrivilegeManager.enablePrivilege("UniversalConnect");
			// For DRVNUM_ORACLE no getConnection call is made here, so m_dbConn stays null and the
			// attempt ends unconnected.
			if (drvNum != DRVNUM_ORACLE)
				m_dbConn = DriverManager.getConnection(url, p);
			// On success the status item becomes OK, and the current-URL field shows the URL
			// converted back with toUnicode.
			if (m_dbConn != null) {
				m_connected = true;
				if (textFieldCurrentDb != null) {
					String urlUnicode = toUnicode(url);
					textFieldCurrentDb.setText(urlUnicode);
				}
				if (m_dbStatusItem != null)
					m_dbStatusItem.setValue("OK");
				else
					m_dbStatusItem = new SimpleDataItem("OK", this);
			}
		} catch (SQLException ex) {
			if (m_dbStatusItem != null)
				m_dbStatusItem.setValue(ex);
			else
				m_dbStatusItem = new SimpleDataItem(ex, this);
			opSqlException(ex);
		} catch (Exception ex) {
			if (m_dbStatusItem != null)
				m_dbStatusItem.setValue(ex);
			else
				m_dbStatusItem = new SimpleDataItem(ex, this);
			opException(ex);
		} catch (Throwable ex) {
			// Errors that are not Exceptions, such as a linkage error from the driver, are caught
			// too. They are stored as the status and logged at levels 1 and 2.
			if (m_dbStatusItem != null)
				m_dbStatusItem.setValue(ex);
			else
				m_dbStatusItem = new SimpleDataItem(ex, this);
			queryThread = null;
			msgNl(1, "");
			msgNl(1, "*** ERROR ***");
			msgNl(2, ex.toString());
			msgNl(2, ex.getMessage());
			ex.printStackTrace();
		} finally {
			PrivilegeManager.disablePrivilege("UniversalConnect");
			PolicyEngine.denyPermission(PermissionID.NETIO);
		}
		opEnd(m_connected);
		if (m_connectingToDb)
			m_connectingToDb = false;

		// Unconnected attempts return here, with the status holding either the failure or the
		// earlier no connection.
		if (!m_connected)
			return m_dbStatusItem;
		// else

		try {
			// Metadata and warnings are only logged; a failure here does not undo the connection.
			DatabaseMetaData dbMeta = m_dbConn.getMetaData();
			if (debugEnabled()) {
				msgNl(4, "   Connected to " + dbMeta.getURL());
				msgNl(5, "   Driver       " + dbMeta.getDriverName());
				msgNl(5, "   Version      " + dbMeta.getDriverVersion());
			}
			checkForWarning(m_dbConn.getWarnings());
		} catch (SQLException ex) {
			try {
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opSqlException(ex);
		} catch (Exception ex) {
			try {
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opException(ex);
			ex.printStackTrace();
		}

		// With UI, the table-types label and the List Tables button appear only while connected,
		// and then the type list is filled.
		if (m_allowUI) {
			panelTables.add(labelTableTypes);
			panelTables.add(buttonListTables);
			listTableTypes();
		}

		return m_dbStatusItem;
	}

	/**
	 * Removes the list from panelTables if present and drops the reference; the panel is not
	 * revalidated here.
	 */
	private void clearTableTypes() {
		if (listTableType != null)
			panelTables.remove(listTableType);
		listTableType = null;
	}

	/**
	 * Same removal for the table list.
	 */
	private void clearTables() {
		if (listTable != null)
			panelTables.remove(listTable);
		listTable = null;
	}

	/**
	 * Fills a new multi-select list from DatabaseMetaData.getTableTypes and inserts it at
	 * listTableType_pos, between the label and the button that connectDb added. Returns false
	 * without a connection, without UI, or on any exception, which is swallowed without logging.
	 */
	private boolean listTableTypes() {
		DatabaseMetaData dbMeta;
		ResultSet rsTableTypes;
		boolean status = false;
		String t;
		String s = null;
		int nTableTypes = 0;

		if (m_dbConn == null)
			return status;
		if (!m_allowUI)
			return status;

		clearTableTypes();
		listTableType = new List(TABLE_LISTS_SIZE, true);
		listTableType.setBackground(m_writableTextBackgroundColor);
		listTableType.setFont(m_fontDefault);

		try {
			dbMeta = m_dbConn.getMetaData();

			rsTableTypes = dbMeta.getTableTypes();

			s = "";
			while (rsTableTypes.next()) {
				nTableTypes++;
				t = rsTableTypes.getString(1);
				if (t != null) {
					if (nTableTypes > 1)
						s += ", ";
					s += t;

					listTableType.addItem(t);
				}
			}
			panelTables.add(listTableType, listTableType_pos);

			panelTables.validate();
			validate();

			// the table list goes after everything added so far
			listTable_pos = panelTables.countComponents();
			status = true;
		} catch (Exception ex) {
			status = false;
		}

		return status;
	}

	/**
	 * Rebuilds the table list from DatabaseMetaData.getTables, filtered by the selected table
	 * types, and inserts it at listTable_pos. Each entry is the table name, prefixed with catalog
	 * and schema when USE_TABLE_CAT_SCHEM is set. Type and remarks go only into the logged line,
	 * so table Orders of type TABLE shows as Orders and logs as Orders TABLE.
	 */
	private boolean listTables() {
		boolean status = false;
		DatabaseMetaData dbMeta = null;
		ResultSet rsTables = null;
		String tbl;
		int nTables = 0;
		String t;
		String tableTypes_[] = null;

		if (m_dbConn == null)
			return status;
		if (!m_allowUI)
			return status;

		clearTables();
		listTable = new List(TABLE_LISTS_SIZE, false);
		listTable.setBackground(m_writableTextBackgroundColor);
		listTable.setFont(m_fontDefault);

		try {
			opStart("Listing tables (into Tables choice)...");
			if (debugEnabled())
				msgNl(4, "getMetaData");
			dbMeta = m_dbConn.getMetaData();
			if (debugEnabled())
				msgNl(4, "getTables:");
			if (listTableType != null)
				tableTypes_ = listTableType.getSelectedItems();
			// An empty selection becomes null, which getTables treats as all types.
			if (tableTypes_.length == 0)
				tableTypes_ = null;
			rsTables = dbMeta.getTables(null, null, null, tableTypes_);

			while (rsTables.next()) {
				nTables++;

				tbl = "";
				if (USE_TABLE_CAT_SCHEM) {
					t = rsTables.getString(1);
					if (t != null) {
						t = toUnicode(t);
						tbl += t + ".";
					}
					t = rsTables.getString(2);
					if (t != null) {
						t = toUnicode(t);
						tbl += t + ".";
					}
				}

				t = rsTables.getString(3);
				if (t != null) {
					t = toUnicode(t);
					tbl += t;
				}
				listTable.addItem(tbl);

				t = rsTables.getString(4);
				if (t != null) {
					t = toUnicode(t);
					tbl += " " + t;
				}

				t = rsTables.getString(5);
				if (t != null) {
					t = toUnicode(t);
					tbl += ", " + t;
				}
				if (debugEnabled())
					msgNl(4, "   " + tbl);
			}
			// An empty result still shows one placeholder entry, so the list is never blank.
			if (nTables == 0)
				listTable.addItem("[no tables found]");

			panelTables.add(listTable, listTable_pos);

			panelTables.validate();

			validate();

			opEnd(true);
			return true;
		} catch (SQLException ex) {
			try {
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opSqlException(ex);
		} catch (Exception ex) {
			try {
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opException(ex);
		}
		return status;
	}

	/**
	 * Tears down the table UI, then clears m_dbConn and sets the status to no connection before
	 * closing, so readers see no connection even if close fails. Returns true only when a
	 * connection existed and was closed or, with EXPLICIT_CLOSE_DB off, released. A failed close
	 * sets the status to the exception.
	 */
	private boolean disconnectDb() {
		if (m_allowUI) {
			clearTableTypes();
			if (labelTableTypes != null)
				panelTables.remove(labelTableTypes);
			if (buttonListTables != null)
				panelTables.remove(buttonListTables);
			clearTables();
			if (panelTables != null)
				panelTables.validate();
			validate();
		}
		boolean closed = false;

		Connection conn = m_dbConn;
		m_dbConn = null;
		m_connected = false;
		if (m_dbStatusItem != null)
			m_dbStatusItem.setValue("no connection");
		else
			m_dbStatusItem = new SimpleDataItem("no connection", this);
		if (textFieldCurrentDb != null)
			textFieldCurrentDb.setText("");

		clearTables();

		if (conn == null) {
			if (debugEnabled())
				msgNl(5, "   No DB connection!");
			return closed;
		}
		// else
		try {
			if (EXPLICIT_CLOSE_DB) {
				if (debugEnabled())
					msgNl(3, "disconnectDb: explicitly closing database...");
				conn.close();
				if (debugEnabled())
					msgNl(4, "   Disconnected");
			} else {
				if (debugEnabled())
					msgNl(3, "disconnectDb: only dropping references to connection, gc will close");
				conn = null;
			}
			closed = true;
		} catch (SQLException ex) {
			if (m_dbStatusItem != null)
				m_dbStatusItem.setValue(ex);
			else
				m_dbStatusItem = new SimpleDataItem(ex, this);
			opSqlException(ex);
		} catch (Exception ex) {
			if (m_dbStatusItem != null)
				m_dbStatusItem.setValue(ex);
			else
				m_dbStatusItem = new SimpleDataItem(ex, this);
			opException(ex);
		}
		return closed;
	}

	/**
	 * With DB_OP_SEP_THREAD, the query runs in run on a new thread, and true means only that the
	 * thread started. Otherwise it runs here, and the result is announced only when it is not
	 * null.
	 */
	private boolean executeAppletQuery() {
		if (DB_OP_SEP_THREAD) {
			queryThread = new Thread(this);
			queryThread.start();
			return true;
		} else {
			m_data = executeAppletQueryTimed();
			if (m_data != null)
				synchronized (m_AvailRevokeInterlock) {
					m_InfoBusSupport.getInfoBus().fireItemAvailable(m_dataItemName, this);
				}
			if (m_data == null)
				return false;
			else
				return true;
		}
	}

	/**
	 * Times executeQuery on the current m_query and m_resultStyle and returns only the data item;
	 * the message item is discarded.
	 */
	private DataItem executeAppletQueryTimed() {
		opStart("Executing query...");

		QueryResult result;
		result = executeQuery(m_query, m_resultStyle);
		opEnd(result.getResult() != null);
		return result.getResult();
	}

	/**
	 * Runs strSQL with a plain Statement. A statement that yields a result set returns the
	 * processResultSet grid, and an update returns its count as a SimpleDataItem. msg ends as OK
	 * on success in either case, or as the exception on failure with result null.
	 */
	private QueryResult
	executeQuery(String strSQL, int resultStyle) {
		DataItem result = null;
		SimpleDataItem msg = null;
		Statement stmt = null;
		int nUpdated = 0;
		ResultSet rs = null;
		ResourceBundle rs_ = getBundle(JdbcSourceBeanInfo.sResName);

		if (m_drv == null) {
			if (debugEnabled())
				msgNl(1, rs_.getString("ID_ERR_NODRIVER"));
			msg = new SimpleDataItem("Driver not loaded", this);
			return new QueryResult(result, msg);
		}

		if (m_dbConn == null) {
			if (debugEnabled())
				msgNl(1, rs_.getString("ID_ERR_NOCONNECTION"));
			msg = new SimpleDataItem("Not connected to database", this);
			return new QueryResult(result, msg);
		}

		try {
			if (debugEnabled())
				msgNl(4, "   m_dbConn.createStatement()");
			stmt = m_dbConn.createStatement();

			strSQL = toNative(strSQL);
			if (debugEnabled())
				msgNl(4, "   m_dbConn.execute('" + strSQL + "')");

			if (stmt.execute(strSQL)) {
				rs = stmt.getResultSet();
				if (debugEnabled())
					msgNl(4, "processResultSet()");
				// The message area is hidden while rows are read and shown again afterwards. It is
				// shown once more at the end, so a failure cannot leave it hidden.
				if (m_allowUI)
					textAreaMsgs.hide();
				result = processResultSet(rs, resultStyle);
				if (m_allowUI)
					textAreaMsgs.show();
				if (debugEnabled())
					msgNl(4, "   rs.close()");
				rs.close();
			} else {
				nUpdated = stmt.getUpdateCount();
				if (debugEnabled())
					msgNl(4, "  stmt.getUpdateCount()->" + nUpdated);
				result = new SimpleDataItem(new Integer(nUpdated), this);
				msg = new SimpleDataItem(Boolean.TRUE, this);
			}
			if (debugEnabled())
				msgNl(4, "   stmt.close()");
			stmt.close();
			msg = new SimpleDataItem("OK", this);
		} catch (SQLException ex) {
			try {
				if (rs != null)
					checkForWarning(rs.getWarnings());
				if (stmt != null)
					checkForWarning(stmt.getWarnings());
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opSqlException(ex);
			result = null;
			msg = new SimpleDataItem(ex, this);
		} catch (Exception ex) {
			try {
				if (rs != null)
					checkForWarning(rs.getWarnings());
				if (stmt != null)
					checkForWarning(stmt.getWarnings());
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opException(ex);
			result = null;
			msg = new SimpleDataItem(ex, this);
		}

		if (m_allowUI)
			textAreaMsgs.show();
		return new QueryResult(result, msg);
	}

	// like executeQuery, but always expects a result set; cmdId is ignored. Each ? in query is
	// bound to the next of params.
	public QueryResult
	executeRetrieval(String query, String cmdId, int resultStyle, String... params) {
		// Unlike executeQuery, this uses a PreparedStatement and its executeQuery method, so SQL
		// that yields no result set ends in the SQLException branch with result null.
		DataItem result = null;
		SimpleDataItem msg = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ResourceBundle rs_ = getBundle(JdbcSourceBeanInfo.sResName);

		if (m_drv == null) {
			if (debugEnabled())
				msgNl(1, rs_.getString("ID_ERR_NODRIVER"));
			msg = new SimpleDataItem("Driver not loaded", this);
			return new QueryResult(result, msg);
		}

		if (m_dbConn == null) {
			if (debugEnabled())
				msgNl(1, rs_.getString("ID_ERR_NOCONNECTION"));
			msg = new SimpleDataItem("Not connected to database", this);
			return new QueryResult(result, msg);
		}

		try {
			if (debugEnabled())
				msgNl(4, "   m_dbConn.prepareStatement()");
			query = toNative(query);
			stmt = m_dbConn.prepareStatement(query);
			for (int i = 0; i < params.length; i++)
				stmt.setString(i + 1, toNative(params[i]));

			if (debugEnabled())
				msgNl(4, "   m_dbConn.executeQuery('" + query + "')");

			rs = stmt.executeQuery();

			if (debugEnabled())
				msgNl(4, "processResultSet()");
			if (m_allowUI)
				textAreaMsgs.hide();
			// A resultStyle of -1 makes processResultSet use m_resultStyle.
			result = processResultSet(rs, resultStyle);
			if (m_allowUI)
				textAreaMsgs.show();
			if (debugEnabled())
				msgNl(4, "   rs.close()");
			rs.close();
			if (debugEnabled())
				msgNl(4, "   stmt.close()");
			stmt.close();
			msg = new SimpleDataItem("OK", this);
		} catch (SQLException ex) {
			try {
				if (rs != null)
					checkForWarning(rs.getWarnings());
				if (stmt != null)
					checkForWarning(stmt.getWarnings());
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opSqlException(ex);
			result = null;
			msg = new SimpleDataItem(ex, this);
		} catch (Exception ex) {
			try {
				if (rs != null)
					checkForWarning(rs.getWarnings());
				if (stmt != null)
					checkForWarning(stmt.getWarnings());
				checkForWarning(m_dbConn.getWarnings());
			} catch (Exception ex2) {      // ignore warning problems
			}
			opException(ex);
			result = null;
			msg = new SimpleDataItem(ex, this);
		}

		if (m_allowUI)
			textAreaMsgs.show();
		return new QueryResult(result, msg);
	}

	/**
	 * Logs every warning in the chain at level 5 and returns whether there was at least one; the
	 * callers ignore the return value.
	 */
	private boolean
	checkForWarning(SQLWarning warning)
			throws SQLException {
		SQLWarning nextWarning;
		boolean warned = false;

		if (warning != null) {
			msgNl(5, "");
			msgNl(5, "*** SQL Warning(s) ***");

			warned = true;
			while (warning != null) {
				msgNl(5, "   SQLState: " + warning.getSQLState());
				msgNl(5, "   Message:  " + warning.getMessage());
				msgNl(5, "   Vendor:   " + warning.getErrorCode());
				nextWarning = warning.getNextWarning();
				warning = nextWarning;
			}
		}
		return warned;
	}

	/**
	 * Copies up to m_maxNumRows rows into a Vector of row Vectors and wraps it in a
	 * VectorDataItem, with header rows set by the style. Take two columns and three rows. Data
	 * gives rows 0..2, and NameandData puts the names first, giving rows 0..3. ColMeta puts names,
	 * type names and type codes first, giving rows 0..5. Chart adds a leading null column, a first
	 * row holding only m_appName and a names row, giving columns 0..2 and rows 0..4.
	 */
	private DataItem processResultSet(ResultSet rs, int usageResultStyle)
			throws SQLException {
		DataItem result = null;
		Vector curRow = null;
		String fs = "      ";
		StringBuffer buf = new StringBuffer(255);

		ResultSetMetaData rsmd;

		Vector colNames = null;
		Vector colTypeNames = null;
		Vector colTypes = null;

		Object value = null, o;
		String txt_;

		int nExtraCols = 0, nExtraRows = 0;
		int r, c;

		Vector app = new Vector();
		int resultStyle = m_resultStyle;

		// A value of -1 means the instance default m_resultStyle is used.
		if (usageResultStyle != -1)
			resultStyle = usageResultStyle;

		// rsmd fetch
		if (debugEnabled())
			msgNl(4, "   rs.getMetaData()");
		rsmd = rs.getMetaData();
		m_numCols = rsmd.getColumnCount();
		if (debugEnabled())
			msgNl(4, "   rs.getColumnCount()=" + m_numCols);

		if (resultStyle == RESULTSTYLE_COLUMNMETA)
			nExtraRows += 3;
		else if (resultStyle == RESULTSTYLE_CHART) {
			nExtraCols = 1;                   // add "App" name to front of row
			curRow = new Vector(nExtraCols + m_numCols);
			curRow.addElement(m_appName);     // and start the first one
			app.addElement(curRow);
			nExtraRows += 2;
		} else if (resultStyle == RESULTSTYLE_NAMEDATA)
			nExtraRows += 1;

		// provide for simple way to hold data rows read
		colType = new int[m_numCols];
		colNames = new Vector(nExtraCols + m_numCols);
		colTypeNames = new Vector(nExtraCols + m_numCols);
		colTypes = new Vector(nExtraCols + m_numCols);

		if (resultStyle == RESULTSTYLE_CHART) {
			colNames.addElement(null);      // offset App header row
			colTypeNames.addElement(null);
			colTypes.addElement(null);
		}

		if (debugEnabled()) {
			buf.setLength(0);
			buf.append(fs);
		}
		for (c = 1; c <= m_numCols; c++) {
			String colName = rsmd.getColumnName(c);
			colNames.addElement(colName);

			// Type names go through toUnicode; column names are stored as the driver returns them.
			String colTypeName = toUnicode(rsmd.getColumnTypeName(c));
			colTypeNames.addElement(colTypeName);

			colType[c - 1] = rsmd.getColumnType(c);
			colTypes.addElement(new Integer(colType[c - 1]));

			if (debugEnabled()) {
				if (c > 1) {
					buf.append('\n');
					buf.append(fs);
				}
				buf.append('[');
				buf.append(c);
				buf.append(']');
				buf.append(value = rsmd.getCatalogName(c));
				buf.append('.');
				buf.append(value = rsmd.getSchemaName(c));
				buf.append('.');
				buf.append(value = rsmd.getTableName(c));
				buf.append('.');
				buf.append(toUnicode(colName));
				buf.append('\t');
				buf.append('[');
				buf.append(colType[c - 1]);
				buf.append(':');
				buf.append(colTypeName);
				buf.append(']');
			}
		}
		if (debugEnabled())
			msgNl(4, buf.toString());

		if (resultStyle != RESULTSTYLE_DATAONLY)
			app.addElement(colNames);
		if (resultStyle == RESULTSTYLE_COLUMNMETA) {
			app.addElement(colTypeNames);
			app.addElement(colTypes);
		}
		// rows fetch
		m_numRows = m_maxNumRows;
		if (debugEnabled())
			msgNl(4, "   Reading rows...");
		// Reading stops at the end of the result or after m_maxNumRows rows, whichever comes
		// first, and m_numRows ends as the count read.
		for (r = 0; r < m_maxNumRows; r++) {
			if (!rs.next())
				break;

			curRow = new Vector(nExtraCols + m_numCols);
			if (resultStyle == RESULTSTYLE_CHART)
				curRow.addElement(null);    // row header (offset)

			if (debugEnabled()) {
				buf.setLength(0);
				buf.append(fs);
			}
			for (c = 1; c <= m_numCols; c++) {
				if (c > 1)
					buf.append(',');
				// A column that cannot be read stores the exception as its cell value instead of
				// ending the whole result. String values are converted with toUnicode.
				try {
					value = rs.getObject(c);
					if (value instanceof String)
						value = toUnicode((String) value);
				} catch (Exception oe) {
					value = oe;
					if (debugEnabled()) {
						msgNl(1, "row=" + r + ", col=" + c
								+ ", " + oe.toString());
					}
				}
				curRow.addElement(value);
				o = value;

				if (o == null)
					txt_ = null;
				else
					txt_ = value.toString();

				if (debugEnabled()) {
					if (txt_ != null)
						buf.append(value.toString());
					else
						buf.append("NULL");
				}
			}
			app.addElement(curRow);
			if (debugEnabled())
				msgNl(5, buf.toString());
		}
		m_numRows = r;

		if (debugEnabled()) {
			msgNl(4, "      read " + m_numRows + " rows, added " + nExtraRows + " extra rows");
			msgNl(4, "      read " + m_numCols + " cols, added " + nExtraCols + " extra cols");
			msgNl(4, "      nItems=" + (m_numRows * m_numCols) + ", creating VectorDataItem");
		}
		// Index of the last row. With no data rows and no header rows it is 0, so an empty Data
		// result still reports a one-row range. With header rows it is m_numRows - 1 + nExtraRows,
		// for example 0 - 1 + 3 = 2 for an empty ColMeta result.
		r = m_numRows == 0 && nExtraRows == 0 ? 0 : m_numRows - 1 + nExtraRows;
		result = new VectorDataItem(app, 0, m_numCols - 1 + nExtraCols, 0, r, this);

		return result;
	}

	/**
	 * With resetValues, copies the URL, user, password and query from row dbNum of m_dbinfoList.
	 * With UI, it shows every non-null value in its field.
	 */
	private void setDbDefaults(boolean resetValues) {
		if (resetValues) {
			String a[] = (String[]) m_dbinfoList.elementAt(dbNum);
			m_dbURL = a[DBINFO_URL];
			m_user = a[DBINFO_ID];
			m_password = a[DBINFO_PASSWORD];
			m_query = a[DBINFO_QUERY];
		}
		if (m_allowUI) {
			if (m_dbURL != null)
				textFieldDbUrl.setText(m_dbURL);
			if (m_user != null)
				textFieldID.setText(m_user);
			if (m_password != null)
				textFieldPassword.setText(m_password);
			if (m_query != null)
				textQuery.setText(m_query);
		}
	}

	/**
	 * Reads the URL, user and password from the UI fields; without UI it changes nothing.
	 */
	private void setDbProps() {
		if (m_allowUI) {
			m_dbURL = textFieldDbUrl.getText();
			m_user = textFieldID.getText();
			m_password = textFieldPassword.getText();
		}
	}

	/**
	 * Opens filename resolved against the applet codebase and reads it with the platform default
	 * charset; the caller closes the reader.
	 */
	private BufferedReader getFileReader(String filename) throws
			MalformedURLException, IOException {
		BufferedReader reader = null;
		InputStream is = null;
		URL url = null;

		url = new URL(getCodeBase(), filename);

		is = url.openStream();
		reader = new BufferedReader(new InputStreamReader(is));
		return reader;
	}

	/**
	 * Joins the file's lines with no separator, so the lines select * and from t become select
	 * *from t. On an I/O error it logs and returns what was read so far, which is empty if opening
	 * failed.
	 */
	private String readQueryFile(String filename) {
		BufferedReader reader = null;
		String line;
		StringBuffer SQL = new StringBuffer();

		try {
			reader = getFileReader(filename);
			while ((line = reader.readLine()) != null) {
				SQL.append(line);
			}
			reader.close();
		} catch (IOException ex) {
			if (debugEnabled()) {
				debugOut(2, whoami + "Exception: " + ex.toString(), true);
				debugOut(2, whoami + "Exception: " + ex.getMessage(), true);
			}
		}

		return SQL.toString();
	}

	// update m_dbinfoList
	private void getDbUrls() {
		// Replaces m_dbinfoList with rows read from the current driver's datasource file. Each
		// line's double-quoted strings fill the row's columns in order, up to five; unquoted words
		// and numbers are ignored. A line with at least one quoted string becomes a row, and
		// columns it does not fill stay null. The list ends with a null element, like init's list.
		// On any error the old list stays.
		BufferedReader reader = null;
		Vector v = new Vector();
		int r = 0, c = 0;
		StreamTokenizer st;
		String info[];

		try {
			reader = getFileReader(DRVINFO[drvNum][DRVINFO_DSFILENAME]);

			st = new StreamTokenizer(reader);
			st.eolIsSignificant(true);
			info = new String[DBINFOncols];

			while (true) {
				switch (st.nextToken()) {
					case StreamTokenizer.TT_NUMBER:
						break;
					case StreamTokenizer.TT_WORD:
						break;
					case StreamTokenizer.TT_EOL:
						msgNl(5, "TT_EOL, r=" + r + ", c=" + c);
						// A line with no quoted string, such as a blank line, adds nothing, and
						// the same array is reused for the next line.
						if (c >= 1) {
							v.addElement(info);
							info = new String[DBINFOncols];
						}
						c = 0;
						break;
					case StreamTokenizer.TT_EOF:
						// A last line without a line end is still kept.
						if (c > 0) {
							msgNl(5, "last line no EOL");
							v.addElement(info);
							r++;
						}
						msgNl(5, "read " + r + " lines");
						v.addElement(null);
						m_dbinfoList = v;
						return;
					case '\"':
						msgNl(5, "doublequote token = '" + st.sval + "'");
						if (c < DBINFOncols)
							info[c++] = new String(st.sval);
						break;
				}
			}
		} catch (MalformedURLException ex) {
			opException(ex);
		} catch (IOException ex) {
			opException(ex);
		} catch (Exception ex) {
			opException(ex);
		}
	}

	/**
	 * Replaces choiceDbTitle with a new choice built from the titles in m_dbinfoList up to the
	 * first null row, and puts it back at choiceDbTitle_pos. Choice indices match rows of
	 * m_dbinfoList, which action relies on when it copies the selected index to dbNum.
	 */
	private void makeDbChoices() {
		if (choiceDbTitle != null)
			panelDatabase.remove(choiceDbTitle);

		choiceDbTitle = new Choice();
		choiceDbTitle.setFont(m_fontDefault);
		choiceDbTitle.setBackground(m_writableTextBackgroundColor);

		Enumeration e = m_dbinfoList.elements();
		String[] info;

		while (e.hasMoreElements()) {
			info = (String[]) e.nextElement();
			if (info == null || info[DBINFO_TITLE] == "")
				break;
			choiceDbTitle.addItem(info[DBINFO_TITLE]);
		}

		panelDatabase.add(choiceDbTitle, choiceDbTitle_pos);

		validate();
	}

	/**
	 * A stand-alone run has no applet stub to answer getParameter, so every parameter reads as
	 * absent there.
	 */
	private String getParameter_(String param) {
		if (m_fStandAlone)
			return null;
		else
			return getParameter(param);
	}

	/**
	 * Only true or false, in any letter case, change the result; a missing value or another value
	 * such as yes keeps defaultValue.
	 */
	private boolean boolFromParam(String param, boolean defaultValue) {
		String value;
		boolean newValue = defaultValue;

		value = getParameter_(param);
		if (value != null) {
			if (value.equalsIgnoreCase("false"))
				newValue = false;
			else if (value.equalsIgnoreCase("true"))
				newValue = true;
		}
		return newValue;
	}

	/**
	 * A missing or non-numeric value keeps defaultValue, so 12 parses to 12 while 12px falls back
	 * to the default.
	 */
	private int intFromParam(String param, int defaultValue) {
		String value;
		int newValue = defaultValue;

		value = getParameter_(param);
		if (value != null) {
			try {
				newValue = Integer.parseInt(value);
			} catch (NumberFormatException ex) {
				newValue = defaultValue;
			}
		}
		return newValue;
	}

	private void defineQuery(String name, boolean isRetrieval)
			throws DataItemNameSyntaxException {
		ResourceBundle rs = getBundle(JdbcSourceBeanInfo.sResName);
		SQLQuery rr = null;
		String paramValue;

		//See if we're trying to use the same name for something already defined
		rr = (SQLQuery) m_queries.get(name);
		if (rr != null)
			throw new DataItemNameSyntaxException
					(rs.getString("ID_ERR_NAMEUSEDFORQRY") + name);

		if (name.equals(m_appName))
			throw new DataItemNameSyntaxException
					(rs.getString("ID_ERR_NAMEUSEDFORAPP") + name);

		paramValue = getParameter_(name);
		if (paramValue != null) {
			// if this param is really a file reference name, get the text from
			// that file and replace paramValue with it
			if (paramValue.startsWith(QRYFILE_DELIMITER)) {
				m_qryFile = paramValue.substring(1);
				paramValue = readQueryFile(m_qryFile);
			}
			rr = new SQLQuery(name, isRetrieval, paramValue, this, this, this);
			if (rr != null)
				if (debugEnabled()) {
					msgNl(4, "Defined query "
							+ name + ":  " + paramValue);
				}
			if (rr != null) {
				paramValue = getParameter_(name + "_resultStyle");
				if (paramValue != null) {
					rr.setResultStyle(paramValue);
					if (debugEnabled()) {
						msgNl(4, "Set query result to:" + paramValue);
					}
				}

				rr.setAutoExecute(boolFromParam(name + "_autoExecute", false));
			}
			// SQLQuery.init is skipped stand-alone, where no bus is joined.
			if (!m_fStandAlone)
				rr.init();
			m_queries.put(name, rr);
		} else
			// exception identifies the problematic parameter
			throw new DataItemNameSyntaxException("No HTML param for query " + name);
	}

	/**
	 * 450 by 450 with UI; without UI the applet asks for no space.
	 */
	public Dimension getMinimumSize() {
		if (m_allowUI)
			return new Dimension(450, 450);
		else
			return new Dimension(0, 0);
	}

	public void addNotify() {
		super.addNotify();
		validate();
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	/**
	 * Used by setQueries to resolve a proxy through the instance that made it.
	 */
	SQLQuery getSQLQuery(String name) {
		return (SQLQuery) m_queries.get(name);
	}

/////////////////////////////////////////////////////////////////////////// AppletState stuff

	public Vector getQueries() {
		// Builds a fresh Query proxy for each defined query and keeps the list in m_queryProxies.
		// The order follows Hashtable enumeration, which is unspecified.
		SQLQuery r;
		Query qp;

		m_queryProxies = new Vector();

		Enumeration e = m_queries.elements();
		while (e.hasMoreElements()) {
			r = (SQLQuery) e.nextElement();
			qp = new Query(this, r.getName());
			m_queryProxies.addElement(qp);
		}
		return m_queryProxies;
	}

	/**
	 * Replaces the query table from a vector whose first element decides the mode. If that Query
	 * carries its own SQLQuery, each proxy's query is cloned and re-parented to this instance;
	 * otherwise each proxy is resolved by name through its parent. An empty vector clears the
	 * table, and a non-empty vector whose first element is not a Query changes nothing.
	 */
	public void setQueries(Vector queryProxies) {
		Query qp;
		SQLQuery r;
		ResourceBundle rs = getBundle(JdbcSourceBeanInfo.sResName);
		Enumeration e = queryProxies.elements();
		Object o = queryProxies.size() > 0 ? e.nextElement() : null;
		if (queryProxies.size() > 0 && o instanceof Query) {
			if (((Query) o).m_SQLQuery != null) {
				m_queries = new Hashtable();
				m_queryProxies = queryProxies;
				e = m_queryProxies.elements();
				while (e.hasMoreElements()) {

					r = (SQLQuery) ((Query) e.nextElement()).m_SQLQuery.clone();
					r.setParent(this);
					m_queries.put(r.getName(), r);
				}
				return;
			}

			e = queryProxies.elements();
			while (e.hasMoreElements())
				if (!((qp = (Query) e.nextElement()) instanceof Query))
					msgNl(1, rs.getString("ID_ERR_INVALIDVECTOR"));
			m_queries = new Hashtable();
			m_queryProxies = queryProxies;

			e = m_queryProxies.elements();
			while (e.hasMoreElements()) {
				qp = (Query) e.nextElement();
				r = qp.m_parent.getSQLQuery(qp.getName());
				m_queries.put(r.getName(), r);
			}
			return;
		}
		if (queryProxies.size() == 0) {
			m_queries = new Hashtable();
			m_queryProxies = queryProxies;
		}
	}

	String getAppName() {
		return m_appName;
	}


	// host

	public String getHost() {
		// The getters store an empty string in place of null, so the field itself is non-null
		// after the call.
		if (m_host == null)
			m_host = "";
		return m_host;
	}

	/**
	 * The setters store the value and, with UI, show it in the matching field; they do not
	 * reconnect.
	 */
	public void setHost(String value) {
		m_host = value;
		if (m_allowUI)
			textFieldHost.setText(m_host);
	}

	// database

	public String getDatabase() {
		if (m_dbURL == null)
			m_dbURL = "";
		return m_dbURL;
	}

	public void setDatabase(String value) {
		m_dbURL = value;
		if (m_allowUI)
			textFieldDbUrl.setText(m_dbURL);
	}


	public String getUser() {
		if (m_user == null)
			m_user = "";
		return m_user;
	}

	public void setUser(String value) {
		m_user = value;
		if (m_allowUI)
			textFieldID.setText(m_user);
	}

	public String getPassword() {
		if (m_password == null)
			m_password = "";
		return m_password;
	}

	public void setPassword(String value) {
		m_password = value;
		if (m_allowUI)
			textFieldPassword.setText(m_password);
	}

	public boolean getAutoConnect() {
		return m_autoconnect;
	}

	public void setAutoConnect(boolean value) {
		m_autoconnect = value;
	}


	// retrieval
	String getRetrieval() {
		if (m_query == null)
			m_query = "";
		return m_query;
	}

	void setRetrieval(String value) {
		m_query = value;
		if (m_allowUI)
			textQuery.setText(m_query);
	}


	// debug stuff
	public boolean getEnableDebug() {
		return m_debug;
	}

	public void setEnableDebug(boolean value) {
		m_debug = value;
	}

	public boolean getAllowUI() {
		return m_allowUI;
	}

	/**
	 * init reads this as the default for the AllowUI parameter, so it decides whether panels are
	 * built only when it is set before init.
	 */
	public void setAllowUI(boolean value) {
		m_allowUI = value;
	}

	/**
	 * Returns an empty string for null without storing it, so null still selects the platform
	 * charset in toNative and toUnicode.
	 */
	public String getCharacterEncoding() {
		if (m_characterEncoding == null) {
			return "";
		}
		return m_characterEncoding;
	}

	public void setCharacterEncoding(String m_characterEncoding) {
		this.m_characterEncoding = m_characterEncoding;
	}

	///////////////////////////////////////////////////// Applet interface

	public void init() {
		int value;
		boolean gotUserFromClient = false;
		String debugWindowParms;
		Dimension size;
		// Marks init as run, so start does not call it again.
		m_initCalled = true;

		ResourceBundle rs = getBundle(JdbcSourceBeanInfo.sResName);

		// set up debugEnabled first so other opXXX can be used

		m_debug = boolFromParam("debug", m_debug);

		debugWindowParms = getParameter_("enableDebugWindow");
		// A value of true opens the default debug window; any other value is passed to Debug as
		// window settings.
		if (debugWindowParms != null) {
			if (debugWindowParms.equalsIgnoreCase("true"))
				Debug.enableDebugWindow();
			else
				Debug.enableDebugWindow(debugWindowParms, true);
		}

		// Stand-alone mode forces debugging on, fixes the size at 600 by 700 and skips all bus
		// setup.
		if (m_fStandAlone) {
			m_debug = true;
			Debug.enableDebugWindow();
			size = new Dimension(STANDALONE_WIDTH, STANDALONE_HEIGHT);

		} else {
			// m_InfoBusSupport exists only in the applet path; stand-alone, init returns before
			// the bus is joined.
			size = size();

			//initialize the InfoBusMemberSupport
			m_InfoBusSupport = new InfoBusMemberSupport(this);
			m_InfoBusSupport.addInfoBusPropertyListener(this);
		}

		//msgNl, opStart, opEnd can be used after this point

		// the UI setting also decides the default debug levels
		m_allowUI = boolFromParam("AllowUI", m_allowUI);
		int dl;
		if (m_allowUI)
			dl = 4;
		else
			dl = 0;
		// With UI, both sinks default to level 4; without UI, to 0. The appletDebugLevel and
		// consoleDebugLevel parameters override these defaults.
		m_msgsAreaDebugLevel = intFromParam("appletDebugLevel", dl);
		m_consoleDebugLevel = intFromParam("consoleDebugLevel", dl);
		m_setLogStream = false;

		String name_;
		// NAME sets m_appName, which prefixes every bus item name below and becomes the default
		// result name.
		name_ = getParameter_("NAME");
		if (name_ != null)
			m_appName = name_;

		String host_, protocol;
		if (m_fStandAlone) {
			protocol = "file";
			host_ = "localhost";
		} else {
			m_codebase = getCodeBase();
			protocol = m_codebase.getProtocol();
			host_ = m_codebase.getHost();
			m_docbase = getDocumentBase();
		}

		// The host parameter wins. Otherwise an empty codebase host, as with a file codebase,
		// becomes localhost. The codebase host is used only when m_host was not already set, for
		// example by setHost or readExternal.
		String hostParam = getParameter_("host");
		if (hostParam != null)
			m_host = hostParam;
		else {
			if (host_.equals(""))
				m_host = "localhost";
			else if (m_host == null)
				m_host = host_;
		}

		String driver_ = getParameter_("driver");
		if (m_drvClassname == null)
			m_drvClassname = (driver_ == null) ? DRVINFO[drvNum][DRVINFO_CLASSNAME] : driver_;

		String dburl = getParameter_("database");
		// Any of database, user or password given as a parameter marks the settings as
		// client-supplied, which keeps the default database row from overwriting them later.
		if (dburl != null) {
			gotUserFromClient = true;
			m_dbURL = dburl;
		}

		String user = getParameter_("user");
		if (user != null) {
			gotUserFromClient = true;
			m_user = user;
		}

		String password = getParameter_("password");
		if (password != null) {
			gotUserFromClient = true;
			m_password = password;
		}

		// Without a characterEncoding parameter the field becomes null, replacing any value set
		// earlier, so the platform charset is used.
		String characterEncoding = getParameter_("characterEncoding");
		this.m_characterEncoding = characterEncoding;

		// Matched against RESULTSTYLE_NAME regardless of letter case, so chart selects 2; an
		// unknown name keeps the current style.
		String resultStyle = getParameter_("resultStyle");
		if (resultStyle != null)
			for (value = 0; value < RESULTSTYLE_NAME.length; value++)
				if (resultStyle.equalsIgnoreCase(RESULTSTYLE_NAME[value])) {
					m_resultStyle = value;
					break;
				}

		m_autoload = boolFromParam("autoLoad", m_autoload);
		m_autoconnect = boolFromParam("autoConnect", m_autoconnect);

		String dataItemName = getParameter_("dataItemName");
		if (dataItemName != null)
			m_dataItemName = dataItemName;
		else
			m_dataItemName = m_appName;

		String retrievals;
		retrievals = getParameter_("retrievals");
		if (retrievals != null) {
			// Names may be separated by commas, spaces or both, so q1, q2 defines q1 and q2.
			// Because the loop is inside the try, the first bad name stops the rest of the list.
			StringTokenizer st = new StringTokenizer(retrievals, ", ");
			String s;
			try {
				while (st.hasMoreTokens()) {
					s = st.nextToken();
					defineQuery(s, true);
				}
			} catch (Exception e) {
				opException(e);
			}
		}
		String commands;
		commands = getParameter_("commands");
		if (commands != null) {
			StringTokenizer st = new StringTokenizer(commands, ", ");
			String s;
			try {
				while (st.hasMoreTokens()) {
					s = st.nextToken();
					defineQuery(s, false);
				}
			} catch (Exception e) {
				opException(e);
			}
		}

		// define the names of the connection items on the bus
		m_dbURLName = m_appName + ".database";

		// With NAME set to Sales, these names are Sales.database, Sales.user, Sales.password,
		// Sales.trigger and Sales.status.
		m_dbIDName = m_appName + ".user";
		m_dbPasswordName = m_appName + ".password";
		m_dbTriggerName = m_appName + ".trigger";
		m_dbStatusName = m_appName + ".status";
		// Created before the bus is joined, so dataItemRequested can hand it out as soon as the
		// status is announced.
		m_dbStatusItem = new SimpleDataItem("no connection", this);

		if (m_allowUI) {
			if (HIDE_SHOW_IN_INIT)
				hide();

			try {
				try {
					// When java.vendor is set, the final if/else assigns 12 on both branches, so
					// the size becomes 12 unless a fontSize parameter overrides it.
					String vendor = System.getProperty("java.vendor");
					if (vendor != null) {
						if (vendor.indexOf("Microsoft") != -1)
							m_fontSize = 10;
						else if (vendor.indexOf("Netscape") != -1)
							m_fontSize = 10;
						if (vendor.indexOf("Sun") != -1)
							m_fontSize = 12;
						else
							m_fontSize = 12;
					}
				} catch (Exception e) {

				}

				String param = getParameter_("fontSize");
				if (param != null) {
					try {
						m_fontSize = Integer.parseInt(param);
					} catch (Exception e) {
					}
				}
				// A fontSize of 40 becomes 32, and a fontSize of 4 becomes 6.
				if (m_fontSize < 6)
					m_fontSize = 6;
				else if (m_fontSize > 32)
					m_fontSize = 32;

				m_fontDefault = FontCache.getFont("Dialog", Font.PLAIN, m_fontSize);
				m_fontLabels = FontCache.getFont("Dialog", Font.BOLD, m_fontSize);

				setFont(m_fontDefault);
				// Sizes the text areas from the applet size. For 600 by 700 with 15-pixel lines
				// and a 7-pixel n, nlines = (700 >> 4) * 5 = 215, then 215 / 15 - 1 = 13. Likewise
				// ncols = (600 >> 2) * 3 = 450, then 450 / 7 = 64.
				int nlines = (size.height >> 4) * 5;
				int ncols = (size.width >> 2) * 3;
				FontMetrics fm = getFontMetrics(getFont());
				nlines = nlines / fm.getHeight() - 1;
				// text width grows with the applet, but is at least 40 columns
				ncols = ncols / fm.charWidth('n');
				if (ncols < 40)
					ncols = 40;

				String[] info;
				int i = 0;
				// Copies the current driver's default rows, including the closing null; info is
				// then the first row, used as the defaults below.
				m_dbinfoList = new Vector();
				while (true) {
					info = DEFAULT_DBINFO[drvNum][i++];
					m_dbinfoList.addElement(info);
					if (info == null) {
						info = (String[]) m_dbinfoList.elementAt(0);
						break;
					}
				}
				// Without client-supplied values, each setting that is still null takes the first
				// row's value. A setting already present, for example from setters or
				// readExternal, marks the values as client-supplied, so setDbDefaults leaves them
				// alone.
				if (!gotUserFromClient) {
					if (m_dbURL == null)
						m_dbURL = info[DBINFO_URL];
					else
						gotUserFromClient = true;
					if (m_user == null)
						m_user = info[DBINFO_ID];
					else
						gotUserFromClient = true;
					if (m_password == null)
						m_password = info[DBINFO_PASSWORD];
					else
						gotUserFromClient = true;
					if (m_query == null)
						m_query = info[DBINFO_QUERY];
					else
						gotUserFromClient = true;
				}

				// top driver panel
				panelDriver = new Panel();
				panelDriver.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

				Label labelHost = new Label(rs.getString("ID_STR_HOST"));
				labelHost.setFont(m_fontLabels);
				panelDriver.add(labelHost);

				textFieldHost = new TextField();
				textFieldHost.setFont(m_fontDefault);
				textFieldHost.setBackground(m_writableTextBackgroundColor);
				textFieldHost.setText(m_host);
				panelDriver.add(textFieldHost);

				Label labelDriver = new Label(rs.getString("ID_STR_DRIVER"));
				labelDriver.setFont(m_fontLabels);
				panelDriver.add(labelDriver);

				textFieldDriver = new TextField();
				textFieldDriver.setFont(m_fontDefault);
				textFieldDriver.setBackground(m_readonlyTextBackgroundColor);
				textFieldDriver.setText(m_drvClassname);
				textFieldDriver.setEditable(false);
				panelDriver.add(textFieldDriver);

				buttonLoadDriver = new Button();
				buttonLoadDriver.setFont(m_fontLabels);
				setLoadDriverLabel();
				panelDriver.add(buttonLoadDriver);

				// database panel

				panelDatabaseTitle = new Panel();
				panelDatabaseTitle.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

				Label labelDatabase = new Label(rs.getString("ID_STR_DBCONN"));
				labelDatabase.setFont(m_fontLabels);
				panelDatabaseTitle.add(labelDatabase);

				panelDatabase = new Panel();
				panelDatabase.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
				panelDatabase.setBackground(m_databaseBackgroundColor);

				Label labelDB = new Label(rs.getString("ID_STR_DB"));
				labelDB.setFont(m_fontLabels);
				panelDatabase.add(labelDB);

				if (LIST_DBS_BUTTON) {
					buttonGetDbUrls = new Button(rs.getString("ID_STR_LISTDBS"));
					panelDatabase.add(buttonGetDbUrls);
				}

				// Without auto-connect, a database title choice is added and filled from the
				// datasource file. Its index is recorded first so makeDbChoices can replace it in
				// place.
				if (!m_autoconnect) {
					choiceDbTitle_pos = panelDatabase.countComponents();
					panelDatabase.add(choiceDbTitle = new Choice());
					choiceDbTitle.setBackground(m_writableTextBackgroundColor);
					getDbUrls();
					makeDbChoices();
				}

				Label labelUrl = new Label(rs.getString("ID_STR_URL"));
				labelUrl.setFont(m_fontLabels);
				textFieldDbUrl = new TextField(ncols);
				textFieldDbUrl.setFont(m_fontDefault);
				textFieldDbUrl.setBackground(m_writableTextBackgroundColor);
				textFieldDbUrl.setText(m_dbURL);
				if (separateDatabaseURLpanel) {
					panelDatabaseURL = new Panel();
					panelDatabaseURL.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
					panelDatabaseURL.setBackground(m_databaseBackgroundColor);
					panelDatabaseURL.setFont(m_fontDefault);

					panelDatabaseURL.add(labelUrl);
					panelDatabaseURL.add(textFieldDbUrl);
				} else {
					panelDatabase.add(labelUrl);
					panelDatabase.add(textFieldDbUrl);
				}

				// database connect panel
				panelConnect = new Panel();
				panelConnect.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelConnect.setBackground(m_databaseBackgroundColor);

				Label labelID = new Label(rs.getString("ID_STR_ID"));
				labelID.setFont(m_fontLabels);
				panelConnect.add(labelID);

				textFieldID = new TextField(ID_WIDTH);
				textFieldID.setFont(m_fontDefault);
				textFieldID.setBackground(m_writableTextBackgroundColor);
				textFieldID.setText(m_user);
				panelConnect.add(textFieldID);

				Label labelPassword = new Label(rs.getString("ID_STR_PASSWORD"));
				labelPassword.setFont(m_fontLabels);
				panelConnect.add(labelPassword);

				textFieldPassword = new TextField(PASSWORD_WIDTH);
				textFieldPassword.setFont(m_fontDefault);
				textFieldPassword.setBackground(m_writableTextBackgroundColor);
				textFieldPassword.setText(m_password);
				panelConnect.add(textFieldPassword);

				buttonConnectDb = new Button(rs.getString("ID_STR_CONNECT"));
				buttonConnectDb.setFont(m_fontLabels);
				panelConnect.add(buttonConnectDb);

				buttonDisconnectDb = new Button(rs.getString("ID_STR_DISCONNECT"));
				buttonDisconnectDb.setFont(m_fontLabels);
				panelConnect.add(buttonDisconnectDb);

				// current
				panelCurrentDb = new Panel();
				panelCurrentDb.setFont(m_fontDefault);
				panelCurrentDb.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

				Label labelCurrent = new Label(rs.getString("ID_STR_CURRENT"));
				labelCurrent.setFont(m_fontLabels);
				panelCurrentDb.add(labelCurrent);

				textFieldCurrentDb = new TextField(ncols);
				textFieldCurrentDb.setFont(m_fontDefault);
				textFieldCurrentDb.setBackground(m_readonlyTextBackgroundColor);
				textFieldCurrentDb.setEditable(false);
				panelCurrentDb.add(textFieldCurrentDb);

				// title bar of the queries panel

				panelQueryTitle = new Panel();
				panelQueryTitle.setLayout(new FlowLayout(FlowLayout.LEFT));
				Label labelQueries = new Label(rs.getString("ID_STR_QUERY"));
				labelQueries.setFont(m_fontLabels);
				panelQueryTitle.add(labelQueries);

				// tables panel; its contents are added once connected
				panelTables = new Panel();
				panelTables.setLayout(new FlowLayout(FlowLayout.LEFT));
				panelTables.setBackground(m_queryBackgroundColor);

				labelTableTypes = new Label(rs.getString("ID_STR_TABLETYPES"));
				labelTableTypes.setFont(m_fontLabels);
				// The panel is empty here, so this is 1. connectDb later adds the label at 0 and
				// the button at 1, and the type list is inserted between them.
				listTableType_pos = panelTables.countComponents() + 1;

				buttonListTables = new Button(rs.getString("ID_STR_LISTTABLES"));
				buttonListTables.setFont(m_fontDefault);

				// query panel

				panelQuery = new Panel();
				if (USE_GRIDBAG) {
					GridBagLayout gbp1 = new GridBagLayout();
					panelQuery.setLayout(gbp1);
					textQuery = new TextArea(4, ncols);
				} else
					textQuery = new TextArea(4, ncols);
				panelQuery.setBackground(m_queryBackgroundColor);
				panelQuery.setFont(m_fontDefault);
				textQuery.setBackground(m_writableTextBackgroundColor);
				textQuery.setFont(m_fontDefault);

				if (m_query != null)
					textQuery.appendText(m_query);
				if (USE_GRIDBAG)
					bagConstrain(panelQuery, textQuery, 0, 0, 1, 1);
				else
					panelQuery.add(textQuery);

				// Definition of the dataitem-handling lines
				panelDataItem = new Panel();
				panelDataItem.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelDataItem.setBackground(m_queryBackgroundColor);


				Label labelDataItemName = new Label(rs.getString("ID_STR_DATAITEM"));
				labelDataItemName.setFont(m_fontLabels);
				panelDataItem.add(labelDataItemName);

				textFieldDataItemName = new TextField(m_dataItemName, DATAITEM_WIDTH);
				textFieldDataItemName.setFont(m_fontDefault);
				textFieldDataItemName.setBackground(m_writableTextBackgroundColor);
				panelDataItem.add(textFieldDataItemName);


				Label labelResultStyle = new Label(rs.getString("ID_STR_RESSTYLE"));
				labelResultStyle.setFont(m_fontLabels);
				panelDataItem.add(labelResultStyle);

				choiceResultStyle = new Choice();
				choiceResultStyle.setBackground(m_writableTextBackgroundColor);
				for (int i_ = 0; i_ < RESULTSTYLE_NAME.length; i_++)
					choiceResultStyle.addItem(RESULTSTYLE_NAME[i_]);
				choiceResultStyle.select(m_resultStyle);
				panelDataItem.add(choiceResultStyle);

				buttonExecute = new Button(rs.getString("ID_STR_EXECUTE"));
				buttonExecute.setFont(m_fontLabels);
				panelDataItem.add(buttonExecute);

				// debugging panel
				panelDebuggingTitle = new Panel();
				panelDebuggingTitle.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

				Label labelDebugging = new Label(rs.getString("ID_STR_DEBUGGING"));
				labelDebugging.setFont(m_fontLabels);
				panelDebuggingTitle.add(labelDebugging);
				panelMessages = new Panel();


				if (USE_GRIDBAG) {
					GridBagLayout gbp2 = new GridBagLayout();
					panelMessages.setLayout(gbp2);
					textAreaMsgs = new TextArea();
				} else
					textAreaMsgs = new TextArea(nlines, ncols);

				// Alert messages panel-definition
				textAreaMsgs.setBackground(m_readonlyTextBackgroundColor);
				textAreaMsgs.setFont(m_fontDefault);
				if (USE_GRIDBAG)
					bagConstrain(panelMessages, textAreaMsgs, 0, 0, 4, 4);
				else
					panelMessages.add(textAreaMsgs);

				if (separateDebugPanel) {
					panelDebug = new Panel();
					panelDebug.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
					panelDebug.setFont(m_fontDefault);
				} else
					panelDebug = panelMessages;

				Label labelDebugLevel = new Label(rs.getString("ID_STR_DEBUGLEVEL"));
				labelDebugLevel.setFont(m_fontLabels);
				panelDebug.add(labelDebugLevel);

				choiceAppletDebugLevel = new Choice();
				// Entries are added in level order, so a choice index equals the debug level it
				// selects.
				for (int l_ = 0; l_ < DebugContext.levelName.length; l_++)
					choiceAppletDebugLevel.addItem(DebugContext.levelName[l_]);
				choiceAppletDebugLevel.select(m_msgsAreaDebugLevel);
				choiceAppletDebugLevel.setBackground(m_writableTextBackgroundColor);
				panelDebug.add(choiceAppletDebugLevel);

				Label labelConsoleDebugLevel = new Label(rs.getString("ID_STR_LOGLEVEL"));
				labelConsoleDebugLevel.setFont(m_fontLabels);
				panelDebug.add(labelConsoleDebugLevel);

				choiceConsoleDebugLevel = new Choice();
				for (int l_ = 0; l_ < DebugContext.levelName.length; l_++)
					choiceConsoleDebugLevel.addItem(DebugContext.levelName[l_]);
				choiceConsoleDebugLevel.select(m_consoleDebugLevel);
				choiceConsoleDebugLevel.setBackground(m_writableTextBackgroundColor);
				panelDebug.add(choiceConsoleDebugLevel);

				buttonClearMsgs = new Button(rs.getString("ID_STR_CLEAR"));
				buttonClearMsgs.setFont(m_fontLabels);
				panelDebug.add(buttonClearMsgs);

				setBackground(m_appletBackground);


				//*********************************************
				//*********************************************
				//gridLayout with panels
				if (!USE_GRIDBAG) {
					// Fallback layout: four GridLayout groups of four sub-panels, stacked in a
					// four-row grid.
					panel1 = new Panel();
					panel1.setLayout(new GridLayout(4, 1, 5, 0));
					panel1.add(panelDriver);
					panel1.add(panelDatabaseTitle);
					panel1.add(panelDatabase);
					panel1.add(panelDatabaseURL);

					panel2 = new Panel();
					panel2.setLayout(new GridLayout(4, 1, 5, 0));
					panel2.add(panelConnect);
					panel2.add(panelCurrentDb);
					panel2.add(panelQueryTitle);
					panel2.add(panelTables);

					panel3 = new Panel();
					panel2.setLayout(new GridLayout(4, 1, 5, 0));
					panel3.add(panelQuery);
					panel3.add(panelDataItem);
					panel3.add(panelDebuggingTitle);
					panel3.add(panelDebug);

					panel4 = new Panel();
					panel4.setLayout(new GridLayout(1, 1, 5, 0));
					panel4.add(panelMessages);

					setLayout(new GridLayout(4, 1, 5, 0));
					add(panel1);
					add(panel2);
					add(panel3);
					add(panel4);

				} else {

					// Each sub-panel takes one row of a single column, y from 0 to 12. The
					// messages panel gets weights of 900, so extra space goes to it.
					setLayout(new GridBagLayout());
					bagConstrain(this, panelDriver, 0, 0, 1, 1);
					bagConstrain(this, panelDatabaseTitle, 0, 1, 1, 1);
					bagConstrain(this, panelDatabase, 0, 2, 1, 1);
					bagConstrain(this, panelDatabaseURL, 0, 3, 1, 1);
					bagConstrain(this, panelConnect, 0, 4, 1, 1);
					bagConstrain(this, panelCurrentDb, 0, 5, 1, 1);
					bagConstrain(this, panelQueryTitle, 0, 6, 1, 1);
					int panelRow = 0;
					bagConstrain(this, panelTables, 0, 7, 1, 1 + panelRow);
					bagConstrain(this, panelQuery, 0, 8 + panelRow, 1, 1);
					bagConstrain(this, panelDataItem, 0, 9 + panelRow, 1, 1);
					bagConstrain(this, panelDebuggingTitle, 0, 10 + panelRow, 1, 1);
					bagConstrain(this, panelDebug, 0, 11 + panelRow, 1, 1);
					bagConstrain(this, panelMessages, 0, 12 + panelRow, 1, 0, 1, 10, 900, 900, 0, 2, 0, 2);
				}
				// Resets the fields from row dbNum, the first row by default, only when the client
				// supplied nothing; otherwise the fields just show the current values.
				setDbDefaults(!gotUserFromClient);

				if (debugEnabled()) {
					msgNl(3, "applet size" + " = " + size.toString());

					if (boolFromParam("ShowSystemProperties", false)) {
						final String browserKey = "browser";
						msgNl(3, browserKey + "=" + System.getProperty(browserKey));
						final String JAVAVENDORKEY = "java.vendor";
						msgNl(3, JAVAVENDORKEY + "=" + System.getProperty(JAVAVENDORKEY));
						final String JAVAVERSIONKEY = "java.version";
						msgNl(3, JAVAVERSIONKEY + "=" + System.getProperty(JAVAVERSIONKEY));
						Enumeration propNameEnumeration = System.getProperties().propertyNames();
						while (propNameEnumeration.hasMoreElements()) {
							String propName = (String) propNameEnumeration.nextElement();
							if (propName == null)
								break;
							msgNl(3, propName + "=" + System.getProperty(propName));
						}
					}

					msgNl(5, "Protocol='" + protocol + "'");
					msgNl(5, "Host='" + host_ + "'");
					msgNl(5, "Applet parameters:");
					msgNl(5, "   NAME=" + m_appName);
					msgNl(5, "   drvClassname=" + m_drvClassname);
					msgNl(5, "   dbURL=" + m_dbURL);
					msgNl(5, "   ID=" + m_user);
					msgNl(5, "   password=****");
					msgNl(5, "   query=" + m_query);
					msgNl(5, "");
				}
			} catch (Exception ex) {
				// Any failure while building the UI is logged, and init continues with driver
				// loading and bus setup.
				opException(ex);
			}
			if (HIDE_SHOW_IN_INIT)
				show();
			validate();
		}

		// Connects only if the driver loaded in this call; connectDb then reads the UI fields or
		// the fields set above.
		if (m_autoload) {
			if (loadDriver() && m_autoconnect)
				connectDb();
		}

		if (m_fStandAlone)
			return;

		try {
			// set up our infobuses
			m_InfoBusSupport.joinInfoBus(this);
			String busName = m_InfoBusSupport.getInfoBus().getBusName();
			if (busName == null)
				busName = " <null> ";
			if (debugEnabled())
				debugOut(3, "Joined InfoBus named [" + busName + "]", true);
		} catch (Exception ex) {
			opException(ex);
		}

		// coordinate data item status objects and db trigger object
		synchronized (m_AvailRevokeInterlock) {
			// The status item is announced first, and then an existing trigger item is looked up.
			// If one is found and reports changes, this instance listens to it and acts on its
			// current value at once, all under m_triggerLock.
			m_InfoBusSupport.getInfoBus().fireItemAvailable(m_dbStatusName, this);
		}
		synchronized (m_triggerLock) {
			m_dbTriggerItem = m_InfoBusSupport.getInfoBus()
					.findDataItem(m_dbTriggerName, this);
			if (m_dbTriggerItem != null) {
				if (m_dbTriggerItem instanceof DataItemChangeManager) {
					((DataItemChangeManager) m_dbTriggerItem).addDataItemChangeListener(this);
					processDBTriggerItem(m_dbTriggerItem);
				}
			}
		}

		SQLQuery query;
		Enumeration queries = m_queries.elements();
		// Queries flagged autoExecute run once, after the bus is joined and the connection has
		// been settled.
		while (queries.hasMoreElements()) {
			query = (SQLQuery) queries.nextElement();
			if (query.getAutoExecute()) {
				query.executeQuery();
			}
		}
	}

	/**
	 * Applies GridBagConstraints to it and adds it to cont, whose layout must be a GridBagLayout
	 * or the cast throws. Insets are set only when their sum is positive; otherwise the default
	 * zero insets stay.
	 */
	private void bagConstrain(Container cont, Component it,
	                          int xpos, int ypos, int xsize, int ysize,
	                          int fill, int anchor,
	                          double weightx, double weighty,
	                          int inset_top, int inset_left, int inset_bottom, int inset_right) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = xpos;
		gbc.gridy = ypos;
		gbc.gridwidth = xsize;
		gbc.gridheight = ysize;
		gbc.fill = fill;
		gbc.anchor = anchor;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		if (inset_top + inset_right + inset_bottom + inset_left > 0)
			gbc.insets = new Insets(inset_top, inset_left, inset_bottom, inset_right);
		((GridBagLayout) cont.getLayout()).setConstraints(it, gbc);
		cont.add(it);
	}

	/**
	 * Shorthand with fill BOTH, CENTER anchor and insets of 2 left and right. weightx is 100 times
	 * ysize and weighty is 100 times xsize, so a 1 by 1 cell gets 100 and 100.
	 */
	private void bagConstrain(Container cont, Component it,
	                          int xpos, int ypos, int xsize, int ysize) {
		bagConstrain(cont, it, xpos, ypos, xsize, ysize,
				GridBagConstraints.BOTH,
				GridBagConstraints.CENTER,
				100.0 * ysize, 100.0 * xsize, 0, 2, 0, 2);
	}

	/**
	 * Labels the load button from the bundle: Unload while a driver is loaded, Load otherwise. It
	 * does nothing before the button exists.
	 */
	private void setLoadDriverLabel() {
		ResourceBundle rs = getBundle(JdbcSourceBeanInfo.sResName);

		if (buttonLoadDriver != null) {
			if (m_drvLoaded)
				buttonLoadDriver.setLabel(rs.getString
						("ID_STR_UNLOAD"));
			else
				buttonLoadDriver.setLabel(rs.getString
						("ID_STR_LOAD"));
		}
	}


	/**
	 * Boolean.TRUE is true and Boolean.FALSE is false. Other immediate values are true only when
	 * their string is exactly true, so TRUE or yes count as false. An array item is judged by its
	 * element at all-zero coordinates, for example [0,0] of a two-dimensional array, and any other
	 * object is false.
	 */
	private boolean itemRepresentsTrue(Object itemObject) {
		if (itemObject instanceof ImmediateAccess) {
			ImmediateAccess ia = (ImmediateAccess) itemObject;
			Object value = ia.getValueAsObject();

			if (Boolean.TRUE.equals(value))
				return true;
			else if (Boolean.FALSE.equals(value))
				return false;
			else if (ia.getValueAsString().equals("true"))
				return true;
		} else if (itemObject instanceof ArrayAccess) {
			ArrayAccess aa = (ArrayAccess) itemObject;
			return itemRepresentsTrue(aa.getItemByCoordinates(new int[aa.getDimensions().length]));
		}
		return false;
	}

	/**
	 * Unwraps items the same way as itemRepresentsTrue, returning an immediate value's string or
	 * the string of an array's all-zero element. Any other object gives an empty string.
	 */
	private String itemAsString(Object itemObject) {
		if (itemObject instanceof ImmediateAccess)
			return ((ImmediateAccess) itemObject).getValueAsString();
		else if (itemObject instanceof ArrayAccess) {
			ArrayAccess aa = (ArrayAccess) itemObject;
			return itemAsString(aa.getItemByCoordinates(new int[aa.getDimensions().length]));
		}
		return "";
	}

// *************************** EVENT DISPATCHES ***************************
	public boolean action(Event evt, Object o) {
		// Handles AWT 1.0 action events. With UI, the result name, host and query text are first
		// copied from their fields, so every button acts on what is typed. Returns true for the
		// load driver, connect, disconnect and list tables buttons, the database choice and table
		// list clicks. Returns false for the others, letting them propagate.
		try {
			if (m_allowUI) {
				m_dataItemName = textFieldDataItemName.getText();
				m_host = textFieldHost.getText();
				m_query = textQuery.getText();
			}

			if (evt.target instanceof Button) {
				if (evt.target == buttonLoadDriver) {
					loadDriver();
					return true;
				}
				if (evt.target == buttonGetDbUrls) {
					getDbUrls();
					makeDbChoices();
					setDbDefaults(true);
				} else if (evt.target == buttonConnectDb) {
					connectDb();
					return true;
				} else if (evt.target == buttonDisconnectDb) {
					disconnectDb();
					return true;
				} else if (evt.target == buttonListTables) {
					listTables();
					return true;
				} else if (evt.target == buttonExecute) {
					executeAppletQuery();
				} else if (evt.target == buttonClearMsgs) {
					textAreaMsgs.setText("");
				}
			} else if (evt.target instanceof Choice) {
				msgNl(5, "action/Choice...");
				if (evt.target == choiceDbTitle) {
					// The choice index selects the same row of m_dbinfoList, whose values then
					// replace the fields.
					dbNum = choiceDbTitle.getSelectedIndex();
					setDbDefaults(true);
					return true;
				} else if (evt.target == choiceAppletDebugLevel) {
					// Choice indices are debug levels, as filled in by init.
					m_msgsAreaDebugLevel = choiceAppletDebugLevel.getSelectedIndex();
				} else if (evt.target == choiceConsoleDebugLevel) {
					m_consoleDebugLevel = choiceConsoleDebugLevel.getSelectedIndex();
				} else if (evt.target == choiceSetLogStream) {
					if (choiceSetLogStream.getSelectedIndex() > 0)
						m_setLogStream = true;
					else
						m_setLogStream = false;
				} else if (evt.target == choiceResultStyle) {
					m_resultStyle = choiceResultStyle.getSelectedIndex();
				}
			} else if (evt.target instanceof List) {
				if (evt.target == listTable) {
					// A table name containing a space is wrapped in brackets, so Order Details
					// gives select * from [Order Details].
					String str = listTable.getSelectedItem();
					if (str.indexOf(" ") >= 0)
						m_query = "select * from [" + str + "]";
					else
						m_query = "select * from " + str;
					textQuery.setText(m_query);
					return true;
				}
			} else
				msgNl(5, "action/other");
		} catch (Exception ex) {
			// Any exception from a handler is logged, and the event is reported as unhandled.
			opException(ex);
		}
		return false;
	}

	/**
	 * Calls init if the host did not, and re-registers on the trigger item that stop removed. It
	 * also lets each named query listen again and resumes a suspended query thread.
	 */
	public void start() {
		if (!m_initCalled)
			init();

		synchronized (m_triggerLock) {
			if (m_dbTriggerItem != null && (m_dbTriggerItem instanceof DataItemChangeManager))
				((DataItemChangeManager) m_dbTriggerItem).addDataItemChangeListener(this);
		}

		SQLQuery query;
		Enumeration queries = m_queries.elements();
		while (queries.hasMoreElements()) {
			query = (SQLQuery) queries.nextElement();
			query.startListening();
		}

		if (queryThread != null)
			queryThread.resume();
	}

	/**
	 * Mirror of start: suspends the query thread, stops watching the trigger and tells each query
	 * to stop listening. The connection stays open.
	 */
	public void stop() {
		if (queryThread != null)
			queryThread.suspend();

		synchronized (m_triggerLock) {
			if (m_dbTriggerItem != null && (m_dbTriggerItem instanceof DataItemChangeManager))
				((DataItemChangeManager) m_dbTriggerItem).removeDataItemChangeListener(this);
		}

		SQLQuery query;
		Enumeration queries = m_queries.elements();
		while (queries.hasMoreElements()) {
			query = (SQLQuery) queries.nextElement();
			query.stopListening();
		}
	}

	/**
	 * Closes the connection before leaving the bus, then removes each named query from the bus.
	 * m_InfoBusSupport is nulled once leaving succeeds, so a later finalize skips the bus step.
	 * Veto or membership exceptions end the bus step silently.
	 */
	public void destroy() {
		msgNl(3, whoami + "::  entering destroy()");
		disconnectDb();

		if (m_InfoBusSupport != null) {
			try {
				m_InfoBusSupport.leaveInfoBus();
				m_InfoBusSupport = null;
				// de-register our query proxies
				SQLQuery query;
				Enumeration queries = m_queries.elements();
				while (queries.hasMoreElements()) {
					query = (SQLQuery) queries.nextElement();
					query.leaveBus();
				}
			} catch (PropertyVetoException ex) {
			} catch (InfoBusMembershipException iex) {
			}
		}
		msgNl(3, whoami + "::  exiting  destroy()");
	}

	/**
	 * Same cleanup as destroy with the order reversed: it leaves the bus first, then disconnects.
	 */
	protected void finalize() {
		msgNl(3, whoami + "::  entering finalize()");

		if (m_InfoBusSupport != null) {
			try {
				m_InfoBusSupport.leaveInfoBus();
				m_InfoBusSupport = null;
				// de-register our query proxies
				SQLQuery query;
				Enumeration queries = m_queries.elements();
				while (queries.hasMoreElements()) {
					query = (SQLQuery) queries.nextElement();
					query.leaveBus();
				}
			} catch (PropertyVetoException ex) {
			} catch (InfoBusMembershipException iex) {
			}
		}

		disconnectDb();
		msgNl(3, whoami + "::  exiting  finalize()");
	}

	/**
	 * Body of the UI query thread. It clears m_data and stops with a message when no driver or
	 * connection exists; otherwise it runs the query. A result is announced under m_dataItemName
	 * if a bus is joined, and a failure zeroes the column and row counts. queryThread is cleared
	 * on every path.
	 */
	public void run() {
		ResourceBundle rs = getBundle(JdbcSourceBeanInfo.sResName);

		msgNl(3, whoami + "::  run");
		m_data = null;

		if (m_drv == null) {
			msgNl(1, rs.getString("ID_ERR_NODRIVER"));
			queryThread = null;
			return;
		}

		if (m_dbConn == null) {
			msgNl(1, rs.getString("ID_ERR_NOCONNECTION"));
			queryThread = null;
			return;
		}

		if ((m_data = executeAppletQueryTimed()) != null) {
			queryThread = null;
			synchronized (m_AvailRevokeInterlock) {
				if (m_InfoBusSupport != null)
					m_InfoBusSupport.getInfoBus().fireItemAvailable(m_dataItemName, this);
			}
		} else {
			m_numCols = 0;
			m_numRows = 0;
			m_data = null;

			queryThread = null;
		}
	}

	//***************************************************************** Main
	public static void main(String args[]) {
		// Runs the applet stand-alone in a frame. The frame is shown once so its insets are known,
		// then sized to 600 by 700 plus the insets, for example 608 by 727 with insets of 23 at
		// the top and 4 elsewhere.
		JdbcSourceFrame frame = new JdbcSourceFrame("JdbcSource");

		frame.show();
		frame.hide();
		frame.resize(frame.insets().left + frame.insets().right + STANDALONE_WIDTH,
				frame.insets().top + frame.insets().bottom + STANDALONE_HEIGHT);
		frame.show();

		JdbcSource applet = new JdbcSource();
		// Set before init, so parameters read as absent and bus setup is skipped.
		applet.m_fStandAlone = true;
		frame.add("Center", applet);

		// init and start
		applet.init();
		applet.start();

		frame.show();
	}

	//**************************************************** app info methods
	public String getAppletInfo() {
		return "Name: JdbcSource\r\n" +
				"Author: Alex Sample\r\n" +
				"Created manually.";
	}

// *************************** Externalizable Methods ***************************

	public void readExternal(ObjectInput objInput)
			throws IOException {
		// Restores the settings and named queries in the order writeAppletState wrote them; the
		// restored queries are added to any already in m_queries.
		debugOut(3, whoami + "::Entering readExternal()", true);
		readAppletState(objInput);
	}

	public void writeExternal(ObjectOutput objOutput)
			throws IOException {
		if (debugEnabled())
			debugOut(3, whoami + "::Entering writeExternal()", true);
		writeAppletState(objOutput);
	}

	/**
	 * Writes four booleans, the two debug levels, seven strings and the result style. Then it
	 * writes the query count and, for each query, its name, two flags, style and text. Every
	 * string is an int length followed by writeChars at two bytes per char, so abc takes 4 + 6 =
	 * 10 bytes. readAppletState must read in the same order.
	 */
	private void writeAppletState(DataOutput da)
			throws IOException {
		SQLQuery query;

		if (debugEnabled())
			debugOut(3, whoami + "::Entering writeAppletState()", true);
		da.writeBoolean(m_debug);
		da.writeBoolean(m_allowUI);
		da.writeBoolean(m_autoload);
		da.writeBoolean(m_autoconnect);
		da.writeInt(m_msgsAreaDebugLevel);
		da.writeInt(m_consoleDebugLevel);

		da.writeInt(m_appName.length());
		da.writeChars(m_appName);

		da.writeInt(m_host.length());
		da.writeChars(m_host);

		da.writeInt(m_drvClassname.length());
		da.writeChars(m_drvClassname);

		da.writeInt(m_dbURL.length());
		da.writeChars(m_dbURL);

		da.writeInt(m_user.length());
		da.writeChars(m_user);
		da.writeInt(m_password.length());
		da.writeChars(m_password);

		da.writeInt(m_query.length());
		da.writeChars(m_query);

		da.writeInt(m_resultStyle);

		da.writeInt(m_queries.size());
		Enumeration e = m_queries.elements();
		while (e.hasMoreElements()) {
			query = (SQLQuery) e.nextElement();
			da.writeInt(query.getName().length());
			da.writeChars(query.getName());
			da.writeBoolean(query.getIsRetrieval());
			da.writeBoolean(query.getAutoExecute());
			da.writeInt(query.getResultStyle());
			da.writeInt(query.getQueryText().length());
			da.writeChars(query.getQueryText());
		}
		if (debugEnabled())
			debugOut(3, whoami + "::Exiting writeAppletState()", true);
	}

	/**
	 * Reads the fields in writeAppletState's order; m_debug and m_allowUI come first, so the entry
	 * log already obeys the stored setting. Each query is rebuilt as a new SQLQuery, initialized
	 * and stored under its name, replacing any existing query with that name.
	 */
	private void readAppletState(DataInput da)
			throws IOException {
		int i, n;
		SQLQuery query;
		String name;
		boolean isRetrieval;
		boolean autoExecute;
		int resultStyle;
		String queryText;
		StringBuffer buf = new StringBuffer();
		char c;
		int len, pos;

		m_debug = da.readBoolean();
		m_allowUI = da.readBoolean();
		if (debugEnabled())
			debugOut(3, whoami + "::Entering readAppletState()", true);
		m_autoload = da.readBoolean();
		m_autoconnect = da.readBoolean();

		m_msgsAreaDebugLevel = da.readInt();
		m_consoleDebugLevel = da.readInt();

		len = da.readInt();
		// Each string is read char by char up to its stored length; the same loop repeats for
		// every string below.
		for (pos = 0; pos < len; pos++) {
			c = da.readChar();
			buf.append(c);
		}
		m_appName = buf.toString();
		buf.setLength(0);

		len = da.readInt();
		for (pos = 0; pos < len; pos++) {
			c = da.readChar();
			buf.append(c);
		}
		m_host = buf.toString();
		buf.setLength(0);

		len = da.readInt();
		for (pos = 0; pos < len; pos++) {
			c = da.readChar();
			buf.append(c);
		}
		m_drvClassname = buf.toString();
		buf.setLength(0);

		len = da.readInt();
		for (pos = 0; pos < len; pos++) {
			c = da.readChar();
			buf.append(c);
		}
		m_dbURL = buf.toString();
		buf.setLength(0);

		len = da.readInt();
		for (pos = 0; pos < len; pos++) {
			c = da.readChar();
			buf.append(c);
		}
		m_user = buf.toString();
		buf.setLength(0);

		len = da.readInt();
		for (pos = 0; pos < len; pos++) {
			c = da.readChar();
			buf.append(c);
		}
		m_password = buf.toString();
		buf.setLength(0);

		len = da.readInt();
		for (pos = 0; pos < len; pos++) {
			c = da.readChar();
			buf.append(c);
		}
		m_query = buf.toString();
		buf.setLength(0);

		m_resultStyle = da.readInt();

		n = da.readInt();
		for (i = 0; i < n; i++) {
			len = da.readInt();
			for (pos = 0; pos < len; pos++) {
				c = da.readChar();
				buf.append(c);
			}
			name = buf.toString();
			buf.setLength(0);

			isRetrieval = da.readBoolean();
			autoExecute = da.readBoolean();
			resultStyle = da.readInt();

			len = da.readInt();
			for (pos = 0; pos < len; pos++) {
				c = da.readChar();
				buf.append(c);
			}
			queryText = buf.toString();
			buf.setLength(0);

			query = new SQLQuery(name, isRetrieval, queryText, this, this, this);
			query.setAutoExecute(autoExecute);
			query.setResultStyle(resultStyle);
			query.init();
			m_queries.put(name, query);
		}
		if (debugEnabled())
			debugOut(3, whoami + "::Exiting readAppletState()", true);
	}

	/**
	 * Takes the low byte of each char and decodes the bytes with m_characterEncoding, or the
	 * platform charset when it is null, undoing toNative. With UTF-8, the two chars holding bytes
	 * C3 and A9 decode to é. An unsupported encoding returns s unchanged.
	 */
	private String toUnicode(String s) {
		byte[] bytes = new byte[s.length()];
		for (int i = 0; i < s.length(); i++) {
			bytes[i] = (byte) s.charAt(i);
		}

		try {
			if (m_characterEncoding != null) {
				return new String(bytes, m_characterEncoding);
			} else {
				return new String(bytes);
			}
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Encodes s with m_characterEncoding, or the platform charset, and turns each byte into one
	 * char. The cast sign-extends bytes above 7F, so é in UTF-8 gives bytes C3 A9 and chars FFC3
	 * FFA9; toUnicode keeps only the low bytes and recovers é. An unsupported encoding returns s
	 * unchanged.
	 */
	private String toNative(String s) {
		StringBuffer sb = new StringBuffer();
		try {
			byte[] bytes;
			if (m_characterEncoding != null) {
				bytes = s.getBytes(m_characterEncoding);
			} else {
				bytes = s.getBytes();
			}
			for (int i = 0; i < bytes.length; i++) {
				sb.append((char) bytes[i]);
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
