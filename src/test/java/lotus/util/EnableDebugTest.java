/*
 * Checks the debug window that the EnableDebug applet and the Debug class open. An OK press shows
 * it, a window-closing event disposes of it, Stop holds printed messages back until Start, and the
 * text area accepts lines from several threads at once. Tests find the window among all open AWT
 * windows and press its buttons by dispatching action events. Two tests close the window again
 * with destroyWindow.
 */
package lotus.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EventObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;

/** EnableDebug's OK button opens the debug window, which shows, holds back and closes as asked. */
class EnableDebugTest
{
   @Test
   void okOpensDebugWindow(@TempDir Path dir) throws Exception
   {
      Files.writeString(dir.resolve("page.html"),
         "<applet code=lotus.util.EnableDebug width=400 height=250 name=debug></applet>");
      AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
      // Every button of the applet gets the action event, with OK as the command string, and the
      // window is expected to open from it.
      for (Component c : ((Container) host.getApplet("debug")).getComponents())
         if (c instanceof Button)
            c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "OK"));
      boolean shown = false;
      // Any visible DebugWindow among all the windows of the process counts.
      for (Window w : Window.getWindows())
         shown |= w instanceof DebugWindow && w.isVisible();
      assertTrue(shown);
      Debug.destroyWindow();
      host.frame.dispose();
   }

   @Test
   void closingTheWindowOpenedWithDefaultFeaturesDisposesIt()
   {
      Debug.enableDebugWindow();
      DebugWindow w = window();
      // The closing event is dispatched directly, as the window system would send it; the window
      // must then no longer be displayable, so it was disposed of, not only hidden.
      w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
      assertFalse(w.isDisplayable());
   }

   @Test
   void stopHoldsMessagesBackAndEachTraceIsShownOnce() throws Exception
   {
      Debug.setPrintlnEnabled(true);
      Debug.enableDebugWindow();
      DebugWindow w = window();
      try
      {
         // All the steps run in one event-thread call, so Stop and Start are pressed exactly
         // between the messages and no other event runs in between.
         EventQueue.invokeAndWait(() ->   // on the event thread, which owns the window
         {
            Debug.println("before");
            Debug.redbox("first");
            Debug.redbox("second");
            press(w, "Stop");
            Debug.println("while stopped");
            press(w, "Start");
         });
         String text = w.getText();
         // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is
         // exactly the number of stack traces: one per redbox call, two in all, each shown once.
         assertEquals(2, text.split("java.lang.Throwable", -1).length - 1);
         assertFalse(text.contains("while stopped"));
         // The one message printed while stopped must be reported as skipped instead of shown.
         assertTrue(text.contains("...skipped 1 messages."));
      }
      finally
      {
         Debug.setPrintlnEnabled(false);
         Debug.destroyWindow();
      }
   }

   @Test
   void textFromTwoThreadsIsAllShown() throws Exception
   {
      TextConsumerArea area = new TextConsumerArea();
      // Each of the two threads adds 2000 lines to the same area, with no locking of its own.
      Runnable lines = () -> { for (int i = 0; i < 2000; i++) area.newText("line"); };
      Thread a = new Thread(lines), b = new Thread(lines);
      a.start();
      b.start();
      a.join();
      b.join();
      // The update call and removeNotify are made before the text is read; 4000 lines means no
      // line from either thread was lost.
      area.update(null, new EventObject(area));
      area.removeNotify();
      assertEquals(4000, area.getText().split("\n").length);
   }

   private static DebugWindow window()
   {
      for (Window w : Window.getWindows())
         if (w instanceof DebugWindow && w.isDisplayable())
            return (DebugWindow) w;
      return null;
   }

   private static void press(Container c, String label)
   {
      // Searches nested containers depth-first and sends the event to every button with the label,
      // not only the first.
      for (Component child : c.getComponents())
         if (child instanceof Button && label.equals(((Button) child).getLabel()))
            child.dispatchEvent(new ActionEvent(child, ActionEvent.ACTION_PERFORMED, label));
         else if (child instanceof Container)
            press((Container) child, label);
   }
}
