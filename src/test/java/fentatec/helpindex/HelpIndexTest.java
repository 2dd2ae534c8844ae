/*
 * Drives the HelpIndex applet inside AppletHost, on a page and index file written to a temporary
 * folder. The first test waits for the keyword list to load, then picks a keyword and a topic and
 * presses the button, capturing System.out to read the showDocument line the host prints. The
 * second stops and starts the applet and checks that the keyword list is still there.
 */
package fentatec.helpindex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;

/** HelpIndex lists the keywords of its index file and shows the chosen topic's page. */
class HelpIndexTest
{
   @Test
   void chosenTopicReachesShowDocument(@TempDir Path dir) throws Exception
   {
      // Lines are keyword:topic:page; two share Charts, so the keyword list holds each keyword
      // once, in first-seen order.
      Files.writeString(dir.resolve("index.txt"),
         "Printing:Print a sheet:print.html\nCharts:Make a chart:charts/make.html\nCharts:Chart types:charts/types.html\n");
      Files.writeString(dir.resolve("page.html"),
         "<applet code=fentatec.helpindex.HelpIndex width=400 height=200 name=help>"
         + "<param name=fileName value=index.txt></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      Container help = (Container) host.getApplet("help");
      Component[] c = help.getComponents();   // labels, keyword list, topics list, button
      // Indices 2 and 3 follow the component order noted above.
      List keywords = (List) c[2], topics = (List) c[3];
      // Polls at most 100 times 50 ms, about five seconds; a slower load fails the assertion
      // below.
      for (int i = 0; i < 100 && !keywords.isEnabled(); i++)
         Thread.sleep(50);   // the index loads on a thread of its own, which enables the list once done
      assertArrayEquals(new String[] {"Printing", "Charts"}, keywords.getItems());

      keywords.select(1);
      // select alone fires no ItemEvent in AWT, so the event is dispatched by hand to make the
      // applet fill the topics for Charts.
      keywords.dispatchEvent(new ItemEvent(keywords, ItemEvent.ITEM_STATE_CHANGED, "Charts", ItemEvent.SELECTED));
      assertArrayEquals(new String[] {"Make a chart", "Chart types"}, topics.getItems());
      topics.select(1);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      PrintStream console = System.out;
      // Output is redirected only around the button press, with autoflush, so just the host's line
      // is captured; finally restores the console even if the press throws.
      System.setOut(new PrintStream(out, true));
      try
      {
         c[4].dispatchEvent(new ActionEvent(c[4], ActionEvent.ACTION_PERFORMED, "Show Topic"));
      }
      finally
      {
         System.setOut(console);
      }
      // Topic 1 of Charts names charts/types.html, resolved against the page's folder and opened
      // in _top.
      assertEquals("showDocument " + dir.resolve("charts/types.html").toUri().toURL() + " _top", out.toString().trim());
      host.frame.dispose();
   }

   @Test
   void revisitedPageStartsTheAppletAgain(@TempDir Path dir) throws Exception
   {
      Files.writeString(dir.resolve("index.txt"), "Printing:Print a sheet:print.html\nCharts:Make a chart:charts/make.html\n");
      Files.writeString(dir.resolve("page.html"),
         "<applet code=fentatec.helpindex.HelpIndex width=400 height=200 name=help>"
         + "<param name=fileName value=index.txt></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      HelpIndex help = (HelpIndex) host.getApplet("help");
      List keywords = (List) help.getComponents()[2];
      for (int i = 0; i < 100 && !keywords.isEnabled(); i++)
         Thread.sleep(50);
      help.stop();   // the browser leaves the page and comes back to it
      help.start();
      // The fixed pause lets any work that start begins on another thread finish before the list
      // is read.
      Thread.sleep(200);
      assertArrayEquals(new String[] {"Printing", "Charts"}, keywords.getItems());
      host.frame.dispose();
   }
}
