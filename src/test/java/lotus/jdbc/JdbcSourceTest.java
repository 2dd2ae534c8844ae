/*
 * Tests JdbcSource by putting it on an example applet page backed by an in-memory H2 database, and
 * reading its results through a ScriptHelper applet on the same page. The first two tests each
 * seed their own named database, then write a page whose param tags set the driver, the connection
 * and the list of retrievals. The host then loads the page and the test reads the published items
 * by name. The other tests click through the frame that main opens and through the query editor's
 * panel. The collect helper flattens a component tree so those tests can find fields, lists and
 * buttons by type and text.
 */
package lotus.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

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
      // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the seeding connection closes;
      // without it the table would be gone before the applet connects.
      String url = "jdbc:h2:mem:jdbcsource;DB_CLOSE_DELAY=-1";
      try (Connection c = DriverManager.getConnection(url, "sa", ""))
      {
         c.createStatement().execute("create table city(name varchar(20), temp int)");
         PreparedStatement insert = c.prepareStatement("insert into city values(?, ?)");
         insert.setString(1, "Boston"); insert.setInt(2, 12); insert.execute();
         insert.setString(1, "Miami"); insert.setInt(2, 28); insert.execute();
      }
      // Each name in retrievals has a param holding its SQL and optional name_ params. autoExecute
      // runs a query once connected. The warm query uses the Data result style. The broken query
      // names a missing table, so its status should carry the database's error.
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
      // Read as "row,column". "3,0" is the first data row's name, Boston, because temp 12 sorts
      // first. "4,1" is Miami's temp, 28.
      DataItemReader cities = helper.findItemReader("cities");   // names, types, sizes, then the rows
      assertEquals("NAME", cities.readArrayValueAsString("0,0"));
      assertEquals("Boston", cities.readArrayValueAsString("3,0"));
      assertEquals("28", cities.readArrayValueAsString("4,1"));
      // With the Data style there are no leading name, type and size rows, so "0,0" is already the
      // first match.
      assertEquals("Miami", helper.findItemReader("warm").readArrayValueAsString("0,0"));
      assertEquals("OK", helper.readStringFromInfoBus("cities.status"));
      // H2 upper-cases unquoted identifiers, so the error text names the table as NOWHERE.
      assertTrue(helper.readStringFromInfoBus("broken.status").contains("NOWHERE"));
      host.frame.dispose();
   }

   @Test
   void placeholderValuesAreReadAsData(@TempDir Path dir) throws Exception
   {
      String url = "jdbc:h2:mem:placeholders;DB_CLOSE_DELAY=-1";
      try (Connection c = DriverManager.getConnection(url, "sa", ""))
      {
         c.createStatement().execute("create table city(name varchar(20), temp int)");
         // The doubled quote in the SQL literal stores a single apostrophe in the name.
         c.createStatement().execute("insert into city values('Martha''s Vineyard', 18), ('Miami', 28)");
      }
      // Neither query has autoExecute, so each runs only when its name.trigger item is published.
      // Each %name% placeholder is filled from the InfoBus item of that name. In cool, the doubled
      // percents are expected to become LIKE wildcards around the part value.
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.jdbc.JdbcSource width=1 height=1><param name=NAME value=db>"
         + "<param name=driver value=org.h2.Driver><param name=database value='" + url + "'>"
         + "<param name=user value=sa><param name=password value=''><param name=AllowUI value=false>"
         + "<param name=autoLoad value=true><param name=autoConnect value=true><param name=retrievals value='pick, cool'>"
         + "<param name=pick value=\"select temp from city where name = '%city%'\"><param name=pick_resultStyle value=Data>"
         + "<param name=cool value=\"select name from city where temp < %high% and name like '%%%part%%%'\">"
         + "<param name=cool_resultStyle value=Data></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

      // The values are published before the triggers, so the placeholders have values when the
      // queries run.
      helper.publishStringToInfoBus("city", "Martha's Vineyard");
      helper.publishStringToInfoBus("high", "20");
      helper.publishStringToInfoBus("part", "a's");
      helper.publishStringToInfoBus("pick.trigger", "true");
      helper.publishStringToInfoBus("cool.trigger", "true");
      // 18 is found only if the apostrophe in the published city was kept as data rather than
      // ending the SQL string. Likewise, cool finds the name only if a's is matched as text.
      assertEquals("18", helper.findItemReader("pick").readArrayValueAsString("0,0"));
      assertEquals("Martha's Vineyard", helper.findItemReader("cool").readArrayValueAsString("0,0"));
      host.frame.dispose();
   }

   @Test
   void mainRunsAQueryStandAlone() throws Exception
   {
      // This connection is left open; the close delay would keep the table either way.
      String url = "jdbc:h2:mem:standalone;DB_CLOSE_DELAY=-1";
      DriverManager.getConnection(url).createStatement().execute("create table city as select 'Boston' name");
      // main with no arguments opens a JdbcSourceFrame; the loop takes the visible one, so the
      // test depends on main having shown it.
      JdbcSource.main(new String[0]);
      Frame frame = null;
      for (Window w : Window.getWindows())
         if (w instanceof JdbcSourceFrame && w.isVisible())
            frame = (Frame) w;
      assertEquals("JdbcSource", frame.getTitle());
      assertTrue(frame.getComponent(0) instanceof JdbcSource);
      List<Component> all = new ArrayList<>();
      collect(frame, all);
      // Points the connection field and the query area, as main filled them, at the seeded table.
      for (Component c : all)
         if (c instanceof TextField && ((TextField) c).getText().startsWith("jdbc:"))
            ((TextField) c).setText(url);
         else if (c instanceof TextArea && ((TextArea) c).getText().startsWith("select"))
            ((TextArea) c).setText("select name from city");
      // Connect, then Execute, clicked from a thread group that sees the query thread's end
      List<Throwable> failures = new ArrayList<>();
      // A thread started from a thread in this group joins the group by default, so
      // uncaughtException also records failures from the thread that Execute starts.
      ThreadGroup group = new ThreadGroup("clicks")
      {
         public void uncaughtException(Thread t, Throwable e) { failures.add(e); }
      };
      // Buttons are clicked in component order, and a button counts only if its label occurs in
      // the string "Connect,Execute". This way Connect runs before Execute.
      Thread clicks = new Thread(group, () ->
      {
         for (Component c : all)
            if (c instanceof Button && ("Connect,Execute").contains(((Button) c).getLabel()))
               c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((Button) c).getLabel()));
      });
      clicks.start();
      clicks.join();
      // Joining the threads still live in the group waits for the query to finish. enumerate fills
      // at most eight slots.
      Thread[] threads = new Thread[8];
      for (int i = group.enumerate(threads); i > 0; i--)
         threads[i - 1].join();
      assertEquals(List.of(), failures);
      // The result is checked through the frame's log text, which should report the single row.
      assertTrue(all.stream().anyMatch(c -> c instanceof TextArea && ((TextArea) c).getText().contains("read 1 rows")));
      frame.dispose();
      Debug.destroyWindow();
   }

   @Test
   void queriesEditorSetsAnExistingQueryAndRemovesTheNewOneWhileItIsPending()
   {
      // One existing query, cities, is given to the editor as a Vector.
      Query query = new Query();
      query.m_SQLQuery = new SQLQuery();
      query.setName("cities");
      query.m_SQLQuery.setQueryText("select name from city");
      Vector<Query> queries = new Vector<>(List.of(query));
      QueriesEditor editor = new QueriesEditor();
      editor.setValue(queries);
      QueryPanel panel = (QueryPanel) editor.getCustomEditor();
      Frame frame = new Frame();
      frame.add(panel);
      frame.pack();
      List<Component> all = new ArrayList<>();
      collect(panel, all);
      // Component order decides the picks: the first List is the query list, the second TextField
      // is the SQL text, and the buttons are Add, Remove and Set.
      java.awt.List list = (java.awt.List) all.stream().filter(c -> c instanceof java.awt.List).findFirst().get();
      TextField sqlText = (TextField) all.stream().filter(c -> c instanceof TextField).skip(1).findFirst().get();
      Button[] buttons = all.stream().filter(c -> c instanceof Button).toArray(Button[]::new);   // Add, Remove, Set

      // Add puts a pending row in the list. The action on the list while that row is selected must
      // not fail.
      panel.action(new Event(buttons[0], Event.ACTION_EVENT, null), null);
      panel.action(new Event(list, Event.ACTION_EVENT, null), null);   // the pending row
      // Selecting row 0 loads cities into the fields. Set then writes the edited SQL into that
      // same Query, which editor.getValue shows.
      list.select(0);
      panel.action(new Event(list, Event.ACTION_EVENT, null), null);
      sqlText.setText("select name from city where temp > 20");
      panel.action(new Event(buttons[2], Event.ACTION_EVENT, null), null);
      assertEquals("select name from city where temp > 20",
         ((Query) ((Vector) editor.getValue()).get(0)).m_SQLQuery.getQueryText());

      // Row 1 is the pending row. Removing it should enable Add again.
      list.select(1);
      panel.action(new Event(buttons[1], Event.ACTION_EVENT, null), null);
      assertTrue(buttons[0].isEnabled());
      // With nothing selected, Set must leave the list as just cities.
      panel.action(new Event(buttons[2], Event.ACTION_EVENT, null), null);   // no row selected
      assertEquals(List.of("cities"), List.of(list.getItems()));
      frame.dispose();
   }

   /**
    * Depth-first walk that adds each parent before its children. This order is what the index and
    * skip picks in the tests rely on.
    */
   private static void collect(Container c, List<Component> all)
   {
      for (Component child : c.getComponents())
      {
         all.add(child);
         if (child instanceof Container)
            collect((Container) child, all);
      }
   }
}
