/*
 * Checks that TableReader and FormReader applets read a page and publish what they read on the
 * InfoBus. Each test writes a source page and a host page into a temporary directory and loads the
 * host page through AppletHost. It then polls through a ScriptHelper on the same page until the
 * readers' results appear. assertSoon does the polling, while cell and assertFields read table
 * cells and form entries through the helper. Each test disposes the host frame at its end.
 */
package lotus.htmlparse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.infobus.ImmediateAccess;
import javax.infobus.MinimalMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;
import lotus.scripthelper.DataItemReader;
import lotus.scripthelper.ScriptHelper;

/** TableReader and FormReader read a page and publish its table and its form fields. */
class HTMLReaderTest
{
   /** The readers parse on threads of their own: waits until the value read is the one expected. */
   static void assertSoon(String expected, Callable<String> read) throws Exception
   {
      String value = null;
      // At most 100 reads run, each followed by a 50 ms sleep, so the wait is bounded at about
      // five seconds. The loop stops early once the value equals the expected text, and the final
      // assertEquals then reports the last value read.
      for (int i = 0; i < 100 && !expected.equals(value); i++, Thread.sleep(50))
      {
         // A runtime exception, such as a failed cast or a null map while the item is not yet
         // published, counts as not ready and keeps the loop going.
         try { value = read.call(); } catch (RuntimeException e) { value = null; }
      }
      assertEquals(expected, value);
   }

   /**
    * Returns null while no item of that name is found. coords is "row,column", zero-based: "1,0"
    * of the item "cities" is Boston, row 1 of the City/Temp table.
    */
   static String cell(ScriptHelper helper, String item, String coords)
   {
      DataItemReader reader = helper.findItemReader(item);
      return reader == null ? null : reader.readArrayValueAsString(coords);
   }

   /** Checks each field=value of the item "form" as the helper reads it. */
   static void assertFields(ScriptHelper helper, String... fields) throws Exception
   {
      for (String field : fields)
      {
         // The name is the text before the first '=', so "day=Tue" gives "day"; a field with no
         // '=' makes substring throw.
         String name = field.substring(0, field.indexOf('='));
         // The lambda rebuilds "name=value" so the whole field string is compared. The item "form"
         // is read as a MinimalMap whose entries are ImmediateAccess values.
         assertSoon(field, () -> name + "=" + ((ImmediateAccess)
            ((MinimalMap) helper.getInfoBus().findDataItem("form", helper)).get(name)).getValueAsString());
      }
   }

   @Test
   void tableByNumberTableBySearchAndFormArePublished(@TempDir Path dir) throws Exception
   {
      // There are three tables: item_number 2 must pick the City/Temp table, and search_for leek
      // must pick the third one. The form holds a text input, a select and a textarea.
      Files.writeString(dir.resolve("source.html"),
         "<table><tr><td>first</td></tr></table>"
         + "<table><tr><td>City</td><td>Temp</td></tr><tr><td>Boston</td><td>12</td></tr></table>"
         + "<table><tr><td>Veg</td><td>leek</td></tr></table>"
         + "<form><input type=text name=city value=Boston><select name=day><option>Mon<option selected>Tue</select>"
         + "<textarea name=note>coat</textarea></form>");
      // The applet names cities, veg and form are the item names the assertions look up, and
      // allow_ui=false is given to each reader.
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.htmlparse.TableReader width=1 height=1 name=cities><param name=URL value=source.html>"
         + "<param name=item_number value=2><param name=allow_ui value=false></applet>"
         + "<applet code=lotus.htmlparse.TableReader width=1 height=1 name=veg><param name=URL value=source.html>"
         + "<param name=search_for value=leek><param name=allow_ui value=false></applet>"
         + "<applet code=lotus.htmlparse.FormReader width=1 height=1 name=form><param name=URL value=source.html>"
         + "<param name=allow_ui value=false></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

      assertSoon("Boston 12", () -> cell(helper, "cities", "1,0") + " " + cell(helper, "cities", "1,1"));
      assertSoon("Veg leek", () -> cell(helper, "veg", "0,0") + " " + cell(helper, "veg", "0,1"));
      // The select must give its selected option, Tue, not its first option, Mon.
      assertFields(helper, "city=Boston", "day=Tue", "note=coat");
      host.frame.dispose();
   }

   @Test
   void readDataPressedTwiceReadsTheTable(@TempDir Path dir) throws Exception
   {
      // 50000 one-cell tables come before the target, so item_number 50001 picks the last one, and
      // parsing takes long enough that the second press comes while the first read may still be
      // running.
      Files.writeString(dir.resolve("source.html"),
         "<table><tr><td>row</td></tr></table>".repeat(50000)
         + "<table><tr><td>City</td><td>Temp</td></tr><tr><td>Boston</td><td>12</td></tr></table>");
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.htmlparse.TableReader width=400 height=300 name=cities><param name=URL value=source.html>"
         + "<param name=item_number value=50001></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      TableReader reader = (TableReader) host.getApplet("cities");
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");
      // This reader gets no allow_ui parameter, and the loop looks among its components for the
      // button labelled Read Data.
      for (Component c : reader.getComponents())
         if (c instanceof Button && ((Button) c).getLabel().equals("Read Data"))
         {
            reader.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Read Data"));
            Thread.sleep(100);
            // The second press comes 100 ms after the first; the test asks only that the table
            // ends up published.
            reader.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Read Data"));
         }

      assertSoon("Boston 12", () -> cell(helper, "cities", "1,0") + " " + cell(helper, "cities", "1,1"));
      host.frame.dispose();
   }

   @Test
   void parseReturnsWhenThePageCannotBeOpened(@TempDir Path dir) throws Exception
   {
      // missing.html is never written, so the URL cannot be opened.
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.htmlparse.TableReader width=1 height=1 name=cities><param name=URL value=missing.html>"
         + "<param name=allow_ui value=false></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      TableReader reader = (TableReader) host.getApplet("cities");

      // parse runs directly here, and the test fails if it has not returned within ten seconds.
      assertTimeoutPreemptively(Duration.ofSeconds(10), reader::parse);
      host.frame.dispose();
   }

   /** Publishes the form through a FormReader on a page and checks its fields. */
   static void assertFormFields(Path dir, String form, String... fields) throws Exception
   {
      Files.writeString(dir.resolve("source.html"), form);
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.htmlparse.FormReader width=1 height=1 name=form><param name=URL value=source.html>"
         + "<param name=allow_ui value=false></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

      assertFields(helper, fields);
      host.frame.dispose();
   }

   @Test
   void checkedBoxAndRadioWithTheFlagBeforeTheirNameArePublished(@TempDir Path dir) throws Exception
   {
      // The type is upper case and the checked flag comes before the name. A checked box with no
      // value is published as CHECKED.
      assertFormFields(dir, "<form><input type=CHECKBOX checked name=agree><input type=RADIO checked name=size value=large></form>",
         "agree=CHECKED", "size=large");
   }

   @Test
   void lowerCaseRadioAndCheckboxCountOnlyWhenChecked(@TempDir Path dir) throws Exception
   {
      // The unchecked radio "small" must not be published, and the checkbox's value "yes" is still
      // published as CHECKED.
      assertFormFields(dir, "<form><input type=radio name=size value=small><input type=radio checked name=size value=large>"
         + "<input type=checkbox checked name=agree value=yes></form>",
         "size=large", "agree=CHECKED");
   }
}
