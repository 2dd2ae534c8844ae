/*
 * Puts two FileReader applets and a ScriptHelper on one page. The first reads a.txt from its
 * fileName parameter and publishes it under its applet name; the second has no file until the item
 * named which supplies one, then publishes under chosen. The helper reads both as two-dimensional
 * items addressed by row,column strings.
 */
package lotus.filereader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;
import lotus.scripthelper.DataItemReader;
import lotus.scripthelper.ScriptHelper;

/** FileReaders publish their files as 2-D items that a ScriptHelper on the page reads cell by cell. */
class FileReaderTest
{
   @Test
   void fileIsPublishedAndFileNameItemSwitchesIt(@TempDir Path dir) throws Exception
   {
      // Cells split on spaces or commas, and quotes keep light rain as one cell; the number 17
      // reads back as 17.0.
      Files.writeString(dir.resolve("a.txt"), "north 12 \"light rain\"\nsouth,17,sunny\n");
      Files.writeString(dir.resolve("b.txt"), "alpha 1\n");
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.filereader.FileReader width=1 height=1 name=table>"
         + "<param name=fileName value=a.txt></applet>"
         + "<applet code=lotus.filereader.FileReader width=1 height=1>"
         + "<param name=outputName value=chosen><param name=fileDataItemName value=which></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

      DataItemReader table = helper.findItemReader("table");
      assertEquals(2, table.arrayDimensions());
      assertEquals(2, table.arrayDimensionSize(0));
      // Both rows have three cells, giving 2 rows by 3 columns.
      assertEquals(3, table.arrayDimensionSize(1));
      assertEquals("light rain", table.readArrayValueAsString("0,2"));
      assertEquals("17.0", table.readArrayValueAsString("1,1"));

      // Nothing is published under chosen before a file name arrives.
      assertNull(helper.findItemReader("chosen"));
      helper.publishStringToInfoBus("which", "b.txt");
      assertEquals("alpha", helper.findItemReader("chosen").readArrayValueAsString("0,0"));
      // Publishing a.txt again switches the item back, so row 1, column 0 is south.
      helper.publishStringToInfoBus("which", "a.txt");
      assertEquals("south", helper.findItemReader("chosen").readArrayValueAsString("1,0"));
      host.frame.dispose();
   }
}
