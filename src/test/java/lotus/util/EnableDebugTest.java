package lotus.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;

/** EnableDebug's OK button opens the debug window. */
class EnableDebugTest
{
   @Test
   void okOpensDebugWindow(@TempDir Path dir) throws Exception
   {
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.util.EnableDebug width=400 height=250 name=debug></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      for (Component c : ((Container) host.getApplet("debug")).getComponents())
         if (c instanceof Button)
            c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "OK"));
      boolean shown = false;
      for (Window w : Window.getWindows())
         shown |= w instanceof DebugWindow && w.isVisible();
      assertTrue(shown);
      Debug.destroyWindow();
      host.frame.dispose();
   }
}
