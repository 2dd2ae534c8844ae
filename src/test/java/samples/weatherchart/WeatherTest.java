/*
 * Serves a fixed conditions page from a local HTTP server, runs ReadWeather against data files and
 * a config in a temporary folder, and checks what it appended, then runs CopyWeather with a copy
 * list naming the same URL and checks the saved copy. Both tests share readAndCopy and differ only
 * in the page and the copy list's tail.
 */
package samples.weatherchart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** ReadWeather adds the page's readings to its data files; CopyWeather saves the pages. */
class WeatherTest
{
   /**
    * Semicolon-separated fields; the assertions expect the first (72F without its unit), second
    * and sixth (30.12in without its unit) to reach the TEM, HUM and BAR files.
    */
   static final String PAGE = "Current conditions\n72F;65;cloudy;NW;70;30.12in\n";

   @Test
   void readingsAreAddedAndPagesCopied(@TempDir Path dir) throws Exception
   {
      readAndCopy(dir, PAGE, "");
   }

   /** A humidity given with its percent sign, and a blank line in the copy list. */
   @Test
   void percentHumidityAndBlankConfigLinesAreRead(@TempDir Path dir) throws Exception
   {
      // The humidity must still come out as 65.0, and the copy list gains a trailing empty line.
      readAndCopy(dir, PAGE.replace(";65;", ";65%;"), "\n");
   }

   static void readAndCopy(Path dir, String page, String blank) throws Exception
   {
      // Port 0 lets the system choose a free port, read back when building the URL.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/wx/testville/now", exchange -> {
         // page.length() works as the byte count only because the page is ASCII.
         exchange.sendResponseHeaders(200, page.length());
         exchange.getResponseBody().write(page.getBytes());
         exchange.close();
      });
      server.start();
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/wx/testville/now";
      Path copy = Path.of("currcond.testville");   // CopyWeather writes to the working folder
      try
      {
         // Each file has a header line, an hours line and a values line; ReadWeather is expected
         // to append to the last two.
         for (String ext : new String[] {"TEM", "HUM", "BAR"})
            Files.writeString(dir.resolve("city." + ext), ext + "\n\thours\nvalues\n");
         Files.writeString(dir.resolve("read.cfg"), "City|" + dir.resolve("city.scl") + "|" + url + "\n");
         ReadWeather.main(new String[] {dir.resolve("read.cfg").toString(), "/TGMT"});
         // The lines come back ending in CRLF. The hours line gains a tab, then a or p and an hour
         // from 1 to 12, so the match holds at any time of day.
         assertTrue(Files.readString(dir.resolve("city.TEM")).matches("TEM\r\n\thours\t[ap]([1-9]|1[012])\r\nvalues   72\r\n"));
         assertEquals("values   65.0", Files.readAllLines(dir.resolve("city.HUM")).get(2));
         assertEquals("values   30.12", Files.readAllLines(dir.resolve("city.BAR")).get(2));

         Files.writeString(dir.resolve("copy.cfg"), url + "\n" + blank);
         CopyWeather.main(new String[] {dir.resolve("copy.cfg").toString()});
         assertEquals(page, Files.readString(copy));
      }
      finally
      {
         // Removed even when an assertion fails, since the copy is outside the temporary folder.
         Files.deleteIfExists(copy);
         server.stop(0);
      }
   }
}
