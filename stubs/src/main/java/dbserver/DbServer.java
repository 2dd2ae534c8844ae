/*
 * Stand-in for the database middleware server that the symantec.itools.db client talks to, which
 * cannot be had. It speaks the client's protocol on 127.0.0.1 and hands every call on to an H2
 * database: each answer is computed from the database.
 */
package dbserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage: {@code java dbserver.DbServer [port [h2UrlPrefix]]} (default 8889 and
 * {@code jdbc:h2:./db/}). A database key such as "type/dsn/db" names the H2 database
 * {@code h2UrlPrefix + db}; H2 checks the user and password.
 *
 * <p>The protocol: frames of marker 0xBB, a short length counting the payload plus 2, a short
 * stream id, then the payload. A request is byte 56, a short, the comma text as a string, the
 * argument objects, and an EOT; the reply is objects ending with an EOT, in frames of the
 * request's stream id. Requests: "session,connect,major,minor", "session,disconnect" (no reply),
 * "object,class,id,construct|invoke,number". Every object is a type byte and a body.
 */
public class DbServer implements Runnable {
    static final int ERROR = 49, EOT = 50, DATA = 51, STRING = 52, REQUEST = 56, PARAM = 57,
        TEXTPARAM = 58, RECORD = 59, ATTRIBUTE = 62, ENTITY = 64, EXCEPTIONLIST = 68, WARNING = 88;
    static final int ITEM_SHORT = 100, ITEM_INT = 101, ITEM_STR = 102, ITEM_LONG = 103,
        ITEM_BOOL = 104, ITEM_DOUBLE = 106, ITEM_BYTEARRAY = 108;
    static final int X_SQL = 4, X_CONNECTION_FAILED = 8;
    static final int PROTOCOL_MAJOR = 2, PACKET = 4096;

    private final ServerSocket server;
    private final String urlPrefix;
    private int connections;

    public DbServer(int port, String urlPrefix) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.urlPrefix = urlPrefix;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8889");
        DbServer s = new DbServer(port, args.length > 1 ? args[1] : "jdbc:h2:./db/");
        System.out.println("database middleware server stand-in on 127.0.0.1:" + s.getPort());
        s.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public void run() {
        try {
            while (true) {
                new Thread(new Client(server.accept()), "dbserver client").start();
            }
        } catch (IOException e) {
            // server socket closed
        }
    }

    /** A refused logon: the client reports it as SQLConnectionException. */
    static class LogonRefused extends SQLException {
        LogonRefused(SQLException e) {
            super(e.getMessage(), e.getSQLState(), e.getErrorCode());
        }
    }

    /** The payload of the incoming frames, one frame at a time; remembers the last stream id. */
    static class FrameInput extends InputStream {
        final DataInputStream in;
        byte[] frame = new byte[0];
        int pos;
        short id;

        FrameInput(InputStream in) {
            this.in = new DataInputStream(in);
        }

        public int read() throws IOException {
            while (pos >= frame.length) {
                if (in.readByte() != (byte) 0xBB)
                    throw new IOException("Invalid frame marker");
                frame = new byte[in.readUnsignedShort() - 2];
                id = in.readShort();
                in.readFully(frame);
                pos = 0;
            }
            return frame[pos++] & 0xff;
        }
    }

    /** One client socket: its server objects and the database connections it opened. */
    class Client implements Runnable {
        final Socket socket;
        final Map<Integer, Object> objects = new HashMap<>();
        final List<Connection> opened = new ArrayList<>();
        int nextId = 1;

        Client(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try (Socket s = socket) {
                FrameInput frames = new FrameInput(s.getInputStream());
                DataInputStream in = new DataInputStream(frames);
                OutputStream out = s.getOutputStream();
                while (true) {
                    if (in.readByte() != REQUEST)
                        throw new IOException("Invalid request");
                    in.readShort();
                    List<Object> args = new ArrayList<>();
                    for (int type; (type = in.readByte()) != EOT; )
                        readArgument(in, type, args);
                    in.skipBytes(in.readShort() * 2);
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    if (!answer((String) args.remove(0), args, reply))
                        return;
                    reply.write(EOT);
                    reply.write(new byte[2]);
                    send(out, frames.id, reply.toByteArray());
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                for (Connection c : opened) {
                    try {
                        c.close();
                    } catch (SQLException e) {
                    }
                }
            }
        }

        /** Adds an argument; a statement parameter's value comes after its index (above 0). */
        void readArgument(DataInputStream in, int type, List<Object> args) throws IOException {
            if (type == PARAM || type == TEXTPARAM) {
                int index = in.readShort();
                if (index > 0)
                    args.add(index);
                type = in.readByte();
            }
            args.add(readObject(in, type));
        }

        /** A string, a data item or a field: its null flag, then its items (dates and times as shorts). */
        Object readObject(DataInputStream in, int type) throws IOException {
            if (type == STRING)
                return readString(in);
            if (type == DATA) {
                int itemType = in.readByte();
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                ByteBuffer v = ByteBuffer.wrap(b);
                switch (itemType) {
                case ITEM_BOOL: return b[0] != 0;
                case ITEM_SHORT: return (int) v.getShort();
                case ITEM_INT: return v.getInt();
                case ITEM_LONG: return v.getLong();
                case ITEM_DOUBLE: return v.getDouble();
                case ITEM_STR: return new String(b, StandardCharsets.UTF_8);
                default: return b;
                }
            }
            if (type < 69 || type > 87)
                throw new IOException("Unexpected object type " + type);
            boolean isNull = in.readBoolean();
            Object[] v = new Object[type == 77 ? 7 : type == 75 || type == 76 ? 3 : 1];
            for (int i = 0; i < v.length; i++)
                v[i] = readObject(in, in.readByte());
            if (isNull)
                return null;
            if (type == 75)
                return LocalDate.of((Integer) v[0], (Integer) v[1], (Integer) v[2]);
            if (type == 76)
                return LocalTime.of((Integer) v[0], (Integer) v[1], (Integer) v[2]);
            if (type == 77)
                return LocalDateTime.of((Integer) v[0], (Integer) v[1], (Integer) v[2],
                    (Integer) v[3], (Integer) v[4], (Integer) v[5], (Integer) v[6] * 1000000);
            return type == 83 ? new BigDecimal((String) v[0]) : v[0];
        }

        String readString(DataInputStream in) throws IOException {
            int length = in.readInt();
            if (length < 0)
                return null;
            byte[] b = new byte[length];
            in.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        }

        void send(OutputStream out, short id, byte[] reply) throws IOException {
            for (int off = 0; off < reply.length; off += PACKET) {
                int len = Math.min(PACKET, reply.length - off);
                DataOutputStream frame = new DataOutputStream(out);
                frame.writeByte(0xBB);
                frame.writeShort(len + 2);
                frame.writeShort(id);
                frame.write(reply, off, len);
            }
            out.flush();
        }

        /** Writes the reply to one request; false when the client disconnects. */
        boolean answer(String text, List<Object> args, ByteArrayOutputStream reply) throws IOException {
            DataOutputStream out = new DataOutputStream(reply);
            String[] t = text.split(",");
            try {
                if (t[0].equals("session")) {
                    if (t[1].equals("disconnect"))
                        return false;
                    if (!t[1].equals("connect"))
                        throw new SQLException("Unsupported session request " + t[1]);
                    int major = Integer.parseInt(t[2]);
                    synchronized (DbServer.this) {
                        writeInt(out, major == PROTOCOL_MAJOR ? ++connections : -1);
                    }
                } else if (t[3].equals("construct")) {
                    construct(t[1], args, out);
                } else {
                    Object target = objects.get(Integer.valueOf(t[2]));
                    if (target == null)
                        throw new SQLException("No object " + t[1] + " " + t[2] + " on the server");
                    invoke(t[1], target, Integer.parseInt(t[4]), args, out);
                }
            } catch (SQLException e) {
                reply.reset();
                if (e instanceof LogonRefused) {
                    writeError(out, e, X_CONNECTION_FAILED);
                } else {
                    List<SQLException> chain = new ArrayList<>();
                    for (SQLException x = e; x != null; x = x.getNextException())
                        chain.add(x);
                    out.writeByte(EXCEPTIONLIST);
                    out.writeShort(chain.size());
                    for (SQLException x : chain)
                        writeError(out, x, X_SQL);
                }
            }
            return true;
        }

        Connection open(String key, String user, String password) throws SQLException {
            String db = key.substring(key.lastIndexOf('/') + 1);
            try {
                Connection c = DriverManager.getConnection(urlPrefix + db, user, password);
                opened.add(c);
                return c;
            } catch (SQLException e) {
                throw new LogonRefused(e);
            }
        }

        int register(Object o) {
            objects.put(nextId, o);
            return nextId++;
        }

        void construct(String cls, List<Object> args, DataOutputStream out)
            throws SQLException, IOException {
            if (cls.equals("SCALEConnection"))
                writeInt(out, register(open((String) args.get(0), (String) args.get(1), (String) args.get(2))));
            else if (cls.equals("CSCLClientSession"))
                writeInt(out, register(new Object()));
            else
                throw new SQLException("No class " + cls + " on the server");
        }

        void invoke(String cls, Object o, int method, List<Object> a, DataOutputStream out)
            throws SQLException, IOException {
            if (o instanceof Connection) {
                Connection c = (Connection) o;
                switch (method) {
                case 0: writeInt(out, register(c.createStatement())); return;
                case 1: writeInt(out, register(c.prepareStatement((String) a.get(0)))); return;
                case 2: writeInt(out, register(c.prepareCall((String) a.get(0)))); return;
                case 3: writeString(out, c.nativeSQL((String) a.get(0))); return;
                case 4: c.setAutoCommit((Boolean) a.get(0)); return;
                case 5: c.commit(); return;
                case 6: c.rollback(); return;
                case 7: c.close(); objects.values().remove(c); return;
                case 8: writeBool(out, c.isClosed()); return;
                case 9: writeInt(out, register(c.getMetaData())); return;
                case 10: c.setReadOnly((Boolean) a.get(0)); return;
                case 11: writeBool(out, c.isReadOnly()); return;
                case 12: c.setCatalog((String) a.get(0)); return;
                case 13: writeString(out, c.getCatalog()); return;
                case 14: c.setTransactionIsolation((Integer) a.get(0)); return;
                case 15: writeInt(out, c.getTransactionIsolation()); return;
                case 16: writeWarnings(out, c.getWarnings()); return;
                case 17: c.clearWarnings(); return;
                case 18: writeBool(out, c.getAutoCommit()); return;
                }
            } else if (o instanceof Statement) {
                Statement s = (Statement) o;
                if (s instanceof PreparedStatement && method > 6) {
                    invokePrepared((PreparedStatement) s, method, a, out);
                    return;
                }
                switch (method) {
                case 0: s.close(); objects.values().remove(s); return;
                case 1: writeInt(out, register(s.executeQuery((String) a.get(0)))); return;
                case 2: writeInt(out, s.executeUpdate((String) a.get(0))); return;
                case 3: writeBool(out, s.execute((String) a.get(0))); return;
                case 4: ResultSet rs = s.getResultSet(); if (rs != null) writeInt(out, register(rs)); return;
                case 5: writeInt(out, s.getUpdateCount()); return;
                case 6: writeWarnings(out, s.getWarnings()); return;
                }
            } else if (o instanceof ResultSet && cls.equals("SCALEResultSet")) {
                ResultSet rs = (ResultSet) o;
                switch (method) {
                case 0: rs.close(); objects.values().remove(rs); return;
                case 1: if (rs.next()) writeRecord(out, rs); return;
                case 2: writeEntity(out, rs.getMetaData()); return;
                case 3: writeWarnings(out, rs.getWarnings()); return;
                }
            } else if (o instanceof ResultSet) {                   // CSCLRelView
                ResultSet rs = (ResultSet) o;
                switch (method) {
                case 0: rs.getStatement().getConnection().close(); objects.values().remove(rs); return;
                case 1: if (rs.next()) writeRecord(out, rs); return;
                }
            } else if (o instanceof DatabaseMetaData) {
                DatabaseMetaData md = (DatabaseMetaData) o;
                switch (method) {
                case 0: objects.values().remove(md); return;
                case 1: writeInt(out, register(md.getTableTypes())); return;
                case 2:
                    String[] types = a.size() > 3 ? a.subList(3, a.size()).toArray(new String[0]) : null;
                    writeInt(out, register(md.getTables((String) a.get(0), (String) a.get(1), (String) a.get(2), types)));
                    return;
                }
            } else if (cls.equals("CSCLClientSession")) {
                switch (method) {
                case 0: objects.values().remove(o); return;
                case 1: writeInt(out, register(open((String) a.get(0), (String) a.get(1), (String) a.get(2)).getMetaData())); return;
                case 2: createView(a, out); return;
                case 3: inquireDSN(out); return;
                }
            }
            throw new SQLException("Method " + method + " of " + cls + " is not supported by the server");
        }

        /**
         * The methods of a prepared statement (7 to 12) and of a callable one (13 to 15). A parameter's
         * index comes first, then its value (or SQL type), then any SQL type and scale.
         */
        void invokePrepared(PreparedStatement ps, int method, List<Object> a, DataOutputStream out)
            throws SQLException, IOException {
            int i = a.isEmpty() ? 0 : (Integer) a.get(0);
            switch (method) {
            case 7: ps.setNull(i, (Integer) a.get(1)); return;
            case 8:
                if (a.size() == 2)
                    ps.setObject(i, a.get(1));
                else if (a.size() == 3)
                    ps.setObject(i, a.get(1), (Integer) a.get(2));
                else
                    ps.setObject(i, a.get(1), (Integer) a.get(2), (Integer) a.get(3));
                return;
            case 9: ps.clearParameters(); return;
            case 10: writeBool(out, ps.execute()); return;
            case 11: writeInt(out, register(ps.executeQuery())); return;
            case 12: writeInt(out, ps.executeUpdate()); return;
            }
            if (ps instanceof CallableStatement cs) {
                switch (method) {
                case 13:
                    if (a.size() == 2)
                        cs.registerOutParameter(i, (Integer) a.get(1));
                    else
                        cs.registerOutParameter(i, (Integer) a.get(1), (Integer) a.get(2));
                    return;
                case 14: writeBool(out, cs.wasNull()); return;
                case 15: writeField(out, (Integer) a.get(1), k -> cs.getObject(i, k)); return;
                }
            }
            throw new SQLException("Method " + method + " of a statement is not supported by the server");
        }

        /**
         * Arguments: database key, view type, SELECT, optimistic concurrency, maximum records,
         * read-only, sharable, user, password, auto-disconnect. Reply: level 0, the relation
         * view id, the view type and the columns.
         */
        void createView(List<Object> a, DataOutputStream out) throws SQLException, IOException {
            Connection c = open((String) a.get(0), (String) a.get(7), (String) a.get(8));
            try {
                Statement s = c.createStatement();
                s.setMaxRows((Integer) a.get(4));
                writeView(out, s.executeQuery((String) a.get(2)), (String) a.get(1));
            } catch (SQLException e) {
                c.close();
                throw e;
            }
        }

        void writeView(DataOutputStream out, ResultSet rs, String viewType) throws SQLException, IOException {
            writeInt(out, 0);
            writeInt(out, register(rs));
            writeString(out, viewType);
            writeEntity(out, rs.getMetaData());
        }

        /** Replies as createView does, with a view of the databases under the URL prefix (column DSN). */
        void inquireDSN(DataOutputStream out) throws SQLException, IOException {
            String path = urlPrefix.substring("jdbc:h2:".length());
            int cut = path.lastIndexOf('/') + 1;
            String start = path.substring(cut);
            String[] files = new File(cut == 0 ? "." : path.substring(0, cut)).list();
            List<String> dsn = new ArrayList<>();
            for (String f : files == null ? new String[0] : files)
                if (f.startsWith(start) && f.endsWith(".mv.db"))
                    dsn.add(f.substring(start.length(), f.length() - ".mv.db".length()));
            Connection c = DriverManager.getConnection("jdbc:h2:mem:");
            opened.add(c);
            PreparedStatement s = c.prepareStatement("select * from table(dsn varchar = ?) order by dsn");
            s.setObject(1, dsn.toArray());
            writeView(out, s.executeQuery(), "RelView");
        }
    }

    static void writeData(DataOutputStream out, int itemType, byte[] b) throws IOException {
        out.writeByte(DATA);
        out.writeByte(itemType);
        out.writeInt(b.length);
        out.write(b);
    }

    static void writeInt(DataOutputStream out, int v) throws IOException {
        writeData(out, ITEM_INT, ByteBuffer.allocate(4).putInt(v).array());
    }

    static void writeBool(DataOutputStream out, boolean v) throws IOException {
        writeData(out, ITEM_BOOL, new byte[] { (byte) (v ? 1 : 0) });
    }

    static void writeString(DataOutputStream out, String s) throws IOException {
        out.writeByte(STRING);
        if (s == null) {
            out.writeInt(-1);
        } else {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            out.writeInt(b.length);
            out.write(b);
        }
    }

    /** Leader, severity, vendor code, exception class, then reason, SQLState and a spare string. */
    static void writeError(DataOutputStream out, SQLException e, int type) throws IOException {
        out.writeByte(ERROR);
        out.writeShort(0);
        out.writeBytes("ERR ");
        out.writeByte(2);
        out.writeInt(e.getErrorCode());
        out.writeInt(type);
        writeString(out, String.valueOf(e.getMessage()));
        writeString(out, e.getSQLState() == null ? "" : e.getSQLState());
        writeString(out, "");
    }

    static void writeWarnings(DataOutputStream out, SQLWarning w) throws IOException {
        for (; w != null; w = w.getNextWarning()) {
            out.writeByte(WARNING);
            writeString(out, w.getMessage());
            writeString(out, w.getSQLState());
            out.writeInt(w.getErrorCode());
        }
    }

    static void writeEntity(DataOutputStream out, ResultSetMetaData md) throws SQLException, IOException {
        out.writeByte(ENTITY);
        out.writeShort(md.getColumnCount());
        for (int c = 1; c <= md.getColumnCount(); c++) {
            out.writeByte(ATTRIBUTE);
            writeString(out, md.getColumnName(c));
            writeString(out, md.getColumnTypeName(c));
            out.writeInt(md.getColumnType(c));
            writeString(out, md.getTableName(c));
            writeString(out, md.getSchemaName(c));
            writeString(out, md.getCatalogName(c));
        }
    }

    /** The current row, each column as the field type of its SQL type. */
    static void writeRecord(DataOutputStream out, ResultSet rs) throws SQLException, IOException {
        ResultSetMetaData md = rs.getMetaData();
        out.writeByte(RECORD);
        out.writeShort(md.getColumnCount());
        for (int c = 1; c <= md.getColumnCount(); c++) {
            int column = c;
            writeField(out, md.getColumnType(c), k -> rs.getObject(column, k));
        }
    }

    /** A value of a column or an out parameter, as the given class (null for SQL NULL). */
    interface Value {
        Object as(Class<?> k) throws SQLException;
    }

    static void writeField(DataOutputStream out, int type, Value value) throws SQLException, IOException {
        switch (type) {
        case Types.DATE: {
            LocalDate d = (LocalDate) value.as(LocalDate.class);
            fieldHead(out, 75, d == null);
            writeShorts(out, d == null ? new int[3] : new int[] { d.getYear(), d.getMonthValue(), d.getDayOfMonth() });
            return;
        }
        case Types.TIME: {
            LocalTime t = (LocalTime) value.as(LocalTime.class);
            fieldHead(out, 76, t == null);
            writeShorts(out, t == null ? new int[3] : new int[] { t.getHour(), t.getMinute(), t.getSecond() });
            return;
        }
        case Types.TIMESTAMP: {
            LocalDateTime t = (LocalDateTime) value.as(LocalDateTime.class);
            fieldHead(out, 77, t == null);
            writeShorts(out, t == null ? new int[7] : new int[] { t.getYear(), t.getMonthValue(), t.getDayOfMonth(),
                t.getHour(), t.getMinute(), t.getSecond(), t.getNano() / 1000000 });
            return;
        }
        case Types.BIGINT: case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: {
            Long v = (Long) value.as(Long.class);
            int code = type == Types.BIGINT ? 78 : type == Types.INTEGER ? 82 : type == Types.SMALLINT ? 85 : 86;
            fieldHead(out, code, v == null);
            writeData(out, ITEM_LONG, ByteBuffer.allocate(8).putLong(v == null ? 0 : v).array());
            return;
        }
        case Types.DOUBLE: case Types.FLOAT: case Types.REAL: {
            Double v = (Double) value.as(Double.class);
            fieldHead(out, type == Types.DOUBLE ? 80 : type == Types.FLOAT ? 81 : 84, v == null);
            writeData(out, ITEM_DOUBLE, ByteBuffer.allocate(8).putDouble(v == null ? 0 : v).array());
            return;
        }
        case Types.BIT: case Types.BOOLEAN: {
            Boolean v = (Boolean) value.as(Boolean.class);
            fieldHead(out, 87, v == null);
            writeData(out, ITEM_BOOL, new byte[] { (byte) (v != null && v ? 1 : 0) });
            return;
        }
        case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: {
            byte[] v = (byte[]) value.as(byte[].class);
            fieldHead(out, type == Types.BINARY ? 70 : type == Types.VARBINARY ? 71 : 72, v == null);
            writeData(out, ITEM_BYTEARRAY, v == null ? new byte[0] : v);
            return;
        }
        default: {
            // decimals as their digits; characters and every other type as text
            String v = (String) value.as(String.class);
            int code = type == Types.DECIMAL || type == Types.NUMERIC ? 83
                : type == Types.CHAR ? 69 : type == Types.LONGVARCHAR || type == Types.CLOB ? 74 : 73;
            fieldHead(out, code, v == null);
            writeData(out, ITEM_STR, (v == null ? (code == 83 ? "0" : "") : v).getBytes(StandardCharsets.UTF_8));
        }
        }
    }

    static void fieldHead(DataOutputStream out, int code, boolean isNull) throws IOException {
        out.writeByte(code);
        out.writeBoolean(isNull);
    }

    static void writeShorts(DataOutputStream out, int[] values) throws IOException {
        for (int v : values)
            out.writeShort(v);
    }
}
