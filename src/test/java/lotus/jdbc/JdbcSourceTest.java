package lotus.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;
import lotus.scripthelper.DataItemReader;
import lotus.scripthelper.ScriptHelper;
import lotus.util.Debug;

/** JdbcSource runs its queries against a database and publishes the rows and the status items. */
class JdbcSourceTest
{
   @Test
   void queriesPublishRowsAndStatus(@TempDir Path dir) throws Exception
   {
      String url = "jdbc:h2:mem:jdbcsource;DB_CLOSE_DELAY=-1";
      try (Connection c = DriverManager.getConnection(url, "sa", ""))
      {
         c.createStatement().execute("create table city(name varchar(20), temp int)");
         PreparedStatement insert = c.prepareStatement("insert into city values(?, ?)");
         insert.setString(1, "Boston"); insert.setInt(2, 12); insert.execute();
         insert.setString(1, "Miami"); insert.setInt(2, 28); insert.execute();
      }
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.jdbc.JdbcSource width=1 height=1><param name=NAME value=db>"
         + "<param name=driver value=org.h2.Driver><param name=database value='" + url + "'>"
         + "<param name=user value=sa><param name=password value=''><param name=AllowUI value=false>"
         + "<param name=autoLoad value=true><param name=autoConnect value=true>"
         + "<param name=retrievals value='cities, warm, broken'>"
         + "<param name=cities value='select name, temp from city order by temp'><param name=cities_autoExecute value=true>"
         + "<param name=warm value='select name from city where temp > 20'><param name=warm_resultStyle value=Data>"
         + "<param name=warm_autoExecute value=true>"
         + "<param name=broken value='select nothing from nowhere'><param name=broken_autoExecute value=true></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

      assertEquals("OK", helper.readStringFromInfoBus("db.status"));
      DataItemReader cities = helper.findItemReader("cities");   // names, types, sizes, then the rows
      assertEquals("NAME", cities.readArrayValueAsString("0,0"));
      assertEquals("Boston", cities.readArrayValueAsString("3,0"));
      assertEquals("28", cities.readArrayValueAsString("4,1"));
      assertEquals("Miami", helper.findItemReader("warm").readArrayValueAsString("0,0"));
      assertEquals("OK", helper.readStringFromInfoBus("cities.status"));
      assertTrue(helper.readStringFromInfoBus("broken.status").contains("NOWHERE"));
      host.frame.dispose();
   }

   @Test
   void mainOpensItsFrame() throws Exception
   {
      JdbcSource.main(new String[0]);
      Frame frame = null;
      for (Window w : Window.getWindows())
         if (w instanceof JdbcSourceFrame && w.isVisible())
            frame = (Frame) w;
      assertEquals("JdbcSource", frame.getTitle());
      assertTrue(frame.getComponent(0) instanceof JdbcSource);
      frame.dispose();
      Debug.destroyWindow();
   }
}
