/*
 * Hosts Banner on a page written to a temporary directory and counts, in screen captures of the
 * applet, the pixels that match its foreground and background colours. It captures again every 50
 * ms until some text pixels appear, then expects the two colours to cover nearly the whole 300 by
 * 40 area.
 */
package samples.weatherchart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;

/** Banner draws its TEXT in its foreground colour on its background colour. */
class BannerTest
{
   @Test
   void textIsDrawnInItsColours(@TempDir Path dir) throws Exception
   {
      Files.writeString(dir.resolve("page.html"),
         "<applet code=samples.weatherchart.Banner width=300 height=40 name=banner>"
         + "<param name=TEXT value=WWWW><param name=SIZE value=24><param name=BOLD value=true>"
         + "<param name=BACKGROUNDCOLOR value=0x000080><param name=FOREGROUNDCOLOR value=0xFFFF00></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      Applet banner = host.getApplet("banner");
      int text = 0, back = 0;
      // Up to 40 captures, 50 ms apart, stopping at the first one that contains text pixels.
      for (int i = 0; i < 40 && text == 0; i++, Thread.sleep(50))
      {
         BufferedImage shot = new Robot().createScreenCapture(new Rectangle(banner.getLocationOnScreen(), banner.getSize()));
         text = back = 0;
         for (int y = 0; y < shot.getHeight(); y++)
            for (int x = 0; x < shot.getWidth(); x++)
            {
               // The alpha byte is masked off so only the RGB value is compared.
               int rgb = shot.getRGB(x, y) & 0xFFFFFF;
               text += rgb == 0xFFFF00 ? 1 : 0;
               back += rgb == 0x000080 ? 1 : 0;
            }
      }
      assertTrue(text > 0);
      // A tolerance of 1,200 of the 12,000 pixels allows for blended edge pixels that match
      // neither colour.
      assertEquals(300 * 40, text + back, 300 * 40 / 10.0);   // text and background, some blended edges
      host.frame.dispose();
   }
}
