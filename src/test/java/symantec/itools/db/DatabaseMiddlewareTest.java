/*
 * Runs the client JDBC driver, the JdbcSource applet and the pro Session against a DbServer that
 * is given the H2 URL of a temporary folder. The database and the server are created once for the
 * class and closed after all tests, so rows inserted by one test stay there for the others. The
 * direct H2 connection in db checks what the client side wrote.
 */
package symantec.itools.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dbserver.DbServer;
import examples.AppletHost;
import lotus.scripthelper.DataItemReader;
import lotus.scripthelper.ScriptHelper;
import symantec.itools.db.pro.ConnectionInfo;
import symantec.itools.db.pro.RelationView;
import symantec.itools.db.pro.Session;

/** JdbcSource and a pro Session reach an H2 database through the client and the stand-in server. */
class DatabaseMiddlewareTest
{
   static Connection db;
   static DbServer server;
   @TempDir
   static Path home;

   @BeforeAll
   static void startServer() throws Exception
   {
      // The database file is named shop and lies inside the shared temporary folder, and the
      // server is given the same folder's URL prefix.
      db = DriverManager.getConnection("jdbc:h2:" + home + "/shop", "sa", "secret");
      db.createStatement().execute("create table fruit(id int primary key, name varchar(20), price decimal(6,2))");
      db.createStatement().execute("insert into fruit values (1, 'apple', 0.50), (2, 'banana', 0.25)");
      // Port 0 lets the server take a free port, which getPort reads back whenever a client URL is
      // built.
      server = new DbServer(0, "jdbc:h2:" + home + "/");
      // The server runs on its own thread so that startServer can return; stopServer calls its
      // close method.
      new Thread(server).start();
   }

   @AfterAll
   static void stopServer() throws Exception
   {
      server.close();
      db.close();
   }

   static String applet(String name, String password, String params)
   {
      // Builds a JdbcSource applet tag that loads the client driver, connects at once with the
      // given user name and password, and has AllowUI off; the extra params define its queries and
      // commands.
      return "<applet code=lotus.jdbc.JdbcSource width=1 height=1><param name=NAME value=" + name + ">"
         + "<param name=driver value=symantec.itools.db.jdbc.Driver>"
         + "<param name=database value='jdbc:dbaw://127.0.0.1:" + server.getPort() + "/H2/shop/shop'>"
         + "<param name=user value=sa><param name=password value=" + password + "><param name=AllowUI value=false>"
         + "<param name=autoLoad value=true><param name=autoConnect value=true>" + params + "</applet>";
   }

   @Test
   void jdbcSourceSelectsAndInsertsThroughTheServer(@TempDir Path dir) throws Exception
   {
      // The shop source runs the fruits query and the add insert as soon as it connects; the guest
      // source logs on with a wrong password; the script helper reads what both publish on the
      // InfoBus.
      Files.writeString(dir.resolve("page.html"),
         applet("shop", "secret", "<param name=retrievals value=fruits><param name=fruits_autoExecute value=true>"
            + "<param name=fruits value='select name, price from fruit where id < 3 order by id'>"
            + "<param name=commands value=add><param name=add_autoExecute value=true>"
            + "<param name=add value=\"insert into fruit values (3, 'cherry', 3.10)\">")
         + applet("guest", "wrong", "")
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

      assertEquals("OK", helper.readStringFromInfoBus("shop.status"));
      // Cells are addressed as "row,column": row 0 holds the column names and the data starts at
      // row 3, so "3,1" is the first fruit's price and "4,0" is the second fruit's name.
      DataItemReader fruits = helper.findItemReader("fruits");   // names, types, codes, then the rows
      assertEquals("NAME", fruits.readArrayValueAsString("0,0"));
      assertEquals("banana", fruits.readArrayValueAsString("4,0"));
      assertEquals("0.50", fruits.readArrayValueAsString("3,1"));
      // The insert is checked through the direct H2 connection, not through the client.
      ResultSet rs = db.createStatement().executeQuery("select name from fruit where id = 3");
      assertTrue(rs.next());
      assertEquals("cherry", rs.getString(1));
      assertTrue(helper.readStringFromInfoBus("guest.status").startsWith(
         "symantec.itools.db.net.SQLConnectionException: Wrong user name or password"));
      host.frame.dispose();
   }

   @Test
   void sessionReadsTableRowsAfterRefusedLogon() throws Exception
   {
      Session session = new Session("dbaw:127.0.0.1:" + server.getPort());
      ConnectionInfo info = new ConnectionInfo("H2/shop/shop");
      info.setUser("sa");
      info.setPassword("wrong");
      int[] failures = { 0 };
      // The logon callback receives the connection info and the count of failed attempts. It fixes
      // the password and returns true, after which the view is built, so a count of 1 shows
      // exactly one refused attempt.
      session.setLogonObject((ci, count) -> { failures[0] = count; ci.setPassword("secret"); return true; });
      Vector columns = new Vector();
      columns.addElement("name");
      RelationView view = session.createView(info, "fruit", columns);

      assertEquals(1, failures[0]);
      // The column name comes back in upper case, as H2 stores unquoted names, and columns are
      // numbered from 1.
      assertEquals("NAME", view.getColumnName(1));
      assertTrue(view.next());
      assertEquals("apple", view.getObject(1));
      assertTrue(view.next());
      assertEquals("banana", view.getObject(1));
      session.close();
   }

   static Connection client() throws Exception
   {
      // Loading the driver class registers it with DriverManager, which then picks it for the dbaw
      // URL.
      Class.forName("symantec.itools.db.jdbc.Driver");
      return DriverManager.getConnection("jdbc:dbaw://127.0.0.1:" + server.getPort() + "/H2/shop/shop", "sa", "secret");
   }

   @Test
   void preparedStatementsInsertAndSelectWithParameters() throws Exception
   {
      Connection c = client();
      PreparedStatement insert = c.prepareStatement("insert into fruit values (?, ?, ?)");
      insert.setInt(1, 4);
      insert.setString(2, "kiwi");
      insert.setBigDecimal(3, new BigDecimal("1.25"));
      // The insert must report exactly one row.
      assertEquals(1, insert.executeUpdate());
      PreparedStatement select = c.prepareStatement("select name from fruit where price > ? and id = ?");
      // The parameters are of mixed types: 1.25 is above 1.0, and id 4 is the row just inserted,
      // so only kiwi matches.
      select.setDouble(1, 1.0);
      select.setLong(2, 4);
      ResultSet rs = select.executeQuery();
      assertTrue(rs.next());
      assertEquals("kiwi", rs.getString(1));
      c.close();
   }

   @Test
   void closedStatementsAreLetGoByTheConnection() throws Exception
   {
      Connection c = client();
      for (int i = 0; i < 3; i++)
         c.createStatement().close();
      c.prepareStatement("select name from fruit").close();
      // The connection's private list of open statements is read by reflection; after all four
      // statements are closed, the list must be empty.
      Field statements = c.getClass().getDeclaredField("_statements");
      statements.setAccessible(true);
      assertEquals(0, ((Vector) statements.get(c)).size());
      c.close();
   }

   @Test
   void callableStatementReturnsItsOutParameter() throws Exception
   {
      Connection c = client();
      // The call adds one day to the date parameter and returns the result through out parameter
      // 1, so the expected value is the following day.
      CallableStatement call = c.prepareCall("{? = call dateadd(DAY, 1, cast(? as date))}");
      call.registerOutParameter(1, Types.DATE);
      call.setDate(2, Date.valueOf("1999-12-31"));
      call.execute();
      assertEquals(Date.valueOf("2000-01-01"), call.getDate(1));
      // wasNull refers to the last value read, which here is the date.
      assertFalse(call.wasNull());
      c.close();
   }

   @Test
   void sessionListsTheServersDatabases() throws Exception
   {
      Session session = new Session("dbaw:127.0.0.1:" + server.getPort());
      // The listing has one column, DSN, and the shop database as its only row.
      RelationView view = session.inquireDSN();
      assertEquals("DSN", view.getColumnName(1));
      assertTrue(view.next());
      assertEquals("shop", view.getObject(1));
      assertFalse(view.next());
      session.close();
   }
}
