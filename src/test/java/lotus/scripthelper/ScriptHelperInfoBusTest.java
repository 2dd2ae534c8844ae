/*
 * Checks that ScriptHelpers share items only within a page. Two helpers sit on one page and a
 * third on another. A string or vector published by one helper is read by the other on the same
 * page, republishing under the same name replaces the value, and the helper on the other page
 * finds nothing. After the writer is stopped, its string is no longer found.
 */
package lotus.scripthelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;

/** Two script helpers on one page share the page's default InfoBus. */
class ScriptHelperInfoBusTest
{
   static AppletHost open(Path page, String applets) throws Exception
   {
      Files.writeString(page, applets);
      return new AppletHost(page.toString(), null);
   }

   @Test
   void publishedStringsAndVectorsAreReadBySecondHelperOnSamePage(@TempDir Path dir) throws Exception
   {
      AppletHost page = open(dir.resolve("page.html"),
         "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=writer></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=reader></applet>");
      AppletHost other = open(dir.resolve("other.html"),
         "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=other></applet>");
      ScriptHelper writer = (ScriptHelper) page.getApplet("writer");
      ScriptHelper reader = (ScriptHelper) page.getApplet("reader");

      writer.publishStringToInfoBus("greeting", "hello");
      assertEquals("hello", reader.readStringFromInfoBus("greeting"));
      writer.publishStringToInfoBus("greeting", "again");
      assertEquals("again", reader.readStringFromInfoBus("greeting"));
      // The helper on the other page reads null for the same name.
      assertNull(((ScriptHelper) other.getApplet("other")).readStringFromInfoBus("greeting"));

      InfoBusVector v = writer.createInfoBusVector();
      // The vector is built as row 0 = Boston, 12 (appendColumnValue adds "12" after column 0) and
      // row 1 with "17" in column 1. That gives two rows, as arrayDimensionSize(0) checks.
      v.addValue(0, 0, "Boston");
      v.appendColumnValue(0, "12");
      v.addValue(1, 1, "17");
      writer.publishVectorToInfoBus("temps", v);
      DataItemReader temps = reader.findItemReader("temps");
      assertEquals(2, temps.arrayDimensionSize(0));
      assertEquals("12", temps.readArrayValueAsString("0,1"));
      assertEquals("17", temps.readArrayValueAsString("1,1"));

      // After stop, the reader gets null for the string the writer published.
      writer.stop();
      assertNull(reader.readStringFromInfoBus("greeting"));
      page.frame.dispose();
      other.frame.dispose();
   }
}
