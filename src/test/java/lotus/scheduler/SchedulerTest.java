/*
 * Tests the Scheduler applet on an example host page by feeding it synthetic mouse and key events.
 * Each event is dispatched through EventQueue.invokeAndWait, so its effect has happened by the
 * time the helper returns. open writes a page holding the scheduler and a ScriptHelper and paints
 * once. click, key and type build press, release and typed events, and enterTasks enters the three
 * tasks most tests start from. close stops the scheduler and disposes the frame. The host and
 * scheduler fields always name the current page; a test using two pages swaps them so the helpers
 * act on the page it chooses.
 */
package lotus.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.awt.Event;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import examples.AppletHost;
import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.LotusWidget;
import lotus.fc.ic.UICommander;
import lotus.fc.ic.UICommanderAD;
import lotus.fc.ic.UICommanderOwner;
import lotus.scripthelper.DataItemReader;
import lotus.scripthelper.ScriptHelper;
import marimba.gui.ChoiceWidget;

/** The scheduler on a page of the example host, used with the mouse and the keys. */
class SchedulerTest
{
   /**
    * x positions inside the name and duration columns, used with the y positions from row.
    */
   static final int NAME_X = 85, DURATION_X = 250;
   /**
    * Milliseconds in a day. The tests compare against getDuration() * 1000, so durations are read
    * as seconds; for example, 3 days is 259,200,000 ms.
    */
   static final long DAY = 24 * 3600 * 1000L;

   AppletHost host;
   Scheduler scheduler;

   void open(Path dir, String name) throws Exception
   {
      Path page = dir.resolve(name);
      Files.writeString(page, "<applet code=lotus.scheduler.Scheduler width=900 height=300 name=schedule></applet>"
         + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
      host = new AppletHost(page.toString(), "target/classes/");
      scheduler = (Scheduler) host.getApplet("schedule");
      // One paint before any click, so the scheduler has its layout when mouse events arrive.
      EventQueue.invokeAndWait(() -> scheduler.paint(scheduler.getGraphics()));
   }

   /**
    * Rows are taken as 16 pixels apart below a 40-pixel offset; for example, row(2) is 72.
    */
   static int row(int i) { return 40 + 16 * i; }

   void mouse(int id, int x, int y, int modifiers) throws Exception
   {
      // A mouse event with a click count of 1 that is not a popup trigger.
      EventQueue.invokeAndWait(() -> scheduler.dispatchEvent(new MouseEvent(scheduler, id, System.currentTimeMillis(), modifiers, x, y, 1, false)));
   }

   void click(int x, int y) throws Exception
   {
      mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
      mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK);
   }

   void key(int code, char ch, int modifiers) throws Exception
   {
      EventQueue.invokeAndWait(() -> {
         scheduler.dispatchEvent(new KeyEvent(scheduler, KeyEvent.KEY_PRESSED, 0, modifiers, code, ch));
         scheduler.dispatchEvent(new KeyEvent(scheduler, KeyEvent.KEY_RELEASED, 0, modifiers, code, ch));
      });
   }

   /** Types the text into the cell being edited and ends it with Enter. */
   void type(String text) throws Exception
   {
      // AWT requires VK_UNDEFINED as the key code of a KEY_TYPED event. Each char is sent as its
      // own typed event.
      EventQueue.invokeAndWait(() -> {
         for (char ch : text.toCharArray())
            scheduler.dispatchEvent(new KeyEvent(scheduler, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
      });
      // Enter ends the edit. In enterTasks, the next typed name lands on the following row.
      key(KeyEvent.VK_ENTER, '\n', 0);
   }

   /** Design, Build (3 days) and Test, entered in the outline; the scheduler links them in turn. */
   void enterTasks() throws Exception
   {
      // After this one click, the three typed names fill rows 0, 1 and 2 in turn.
      click(NAME_X, row(0));
      type("Design");
      type("Build");
      type("Test");
      click(DURATION_X, row(1));
      // Shift+Home selects the duration text already in Build's cell, so the typed duration
      // replaces it.
      key(KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
      type("3 days");
   }

   Task task(int i) { return scheduler.findTask(i); }

   void close() throws Exception
   {
      EventQueue.invokeAndWait(() -> scheduler.stop());
      host.frame.dispose();
   }

   @Test
   void enteredTasksAreLinkedOutlinedAndShowTheirBars(@TempDir Path dir) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      assertEquals("Build", task(1).getName());
      // 3 days equals 259,200,000 ms, or 259,200 seconds times 1000.
      assertEquals(3 * DAY, task(1).getDuration() * 1000);
      // each task starts where the one it follows ends, and its bar starts where the last ends
      assertTrue(task(1).getStartDate().after(task(0).getStartDate()));
      // Test may start exactly at Build's end or after it.
      assertTrue(task(2).getStartDate().after(task(1).getEndDate()) || task(2).getStartDate().equals(task(1).getEndDate()));
      CTimeBar design = task(0).findTask().GetTimeBar(), build = task(1).findTask().GetTimeBar();
      // a day is as wide as Design's bar; Build's bar starts on its start day and spans the calendar
      // days to its end, a weekend included
      long from = (task(1).getStartDate().getTime() - task(0).getStartDate().getTime()) / DAY;
      // Calendar days from start to end, counted inclusively, so dates two days apart count as 3.
      long days = (task(1).getEndDate().getTime() - task(1).getStartDate().getTime()) / DAY + 1;
      assertEquals(design.GetBounds().x + from * design.GetBounds().width, build.GetBounds().x);
      assertEquals(days * design.GetBounds().width, build.GetBounds().width);
      EventQueue.invokeAndWait(() -> scheduler.paint(scheduler.getGraphics()));
      // The two links are Design to Build and Build to Test.
      assertEquals(2, scheduler.GetScaleColumn().m_LinkLines.size());

      // x = 10 selects Test's row. Tab indents it to level 2, which makes Build a summary, and
      // Shift+Tab brings it back to level 1.
      click(10, row(2));
      key(KeyEvent.VK_TAB, '\t', 0);
      assertEquals(2, task(2).getIndentLevel());
      assertTrue(task(1).isSummary());
      key(KeyEvent.VK_TAB, '\t', InputEvent.SHIFT_DOWN_MASK);
      assertEquals(1, task(2).getIndentLevel());
      close();
   }

   @Test
   void draggingABarMovesTheTaskDates(@TempDir Path dir) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      long start = task(0).getStartDate().getTime(), duration = task(0).getDuration();
      // The bounds are copied before the drag so that the final assertion compares against the old
      // position.
      java.awt.Rectangle bar = new java.awt.Rectangle(task(0).findTask().GetTimeBar().GetBounds());
      int x = bar.x + bar.width / 2, y = bar.y + bar.height / 2;
      mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
      // The drag moves in 25-pixel steps, and the release lands at exactly seven bar widths. So
      // the start should move 7 * DAY, the duration should stay the same, and the bar should move
      // by seven widths.
      for (int dx = 25; dx <= 7 * bar.width; dx += 25)   // a week to the right
         mouse(MouseEvent.MOUSE_DRAGGED, x + dx, y, InputEvent.BUTTON1_MASK);
      mouse(MouseEvent.MOUSE_RELEASED, x + 7 * bar.width, y, InputEvent.BUTTON1_MASK);
      assertEquals(start + 7 * DAY, task(0).getStartDate().getTime());
      assertEquals(duration, task(0).getDuration());
      assertEquals(bar.x + 7 * bar.width, task(0).findTask().GetTimeBar().GetBounds().x);
      close();
   }

   /**
    * Formats the date as yyyy-MM-dd, so a reopened task is compared by day only.
    */
   static String day(java.util.Date d) { return new java.text.SimpleDateFormat("yyyy-MM-dd").format(d); }

   /** Saves the entered schedule in the file, opens the file on a new page and compares the tasks. */
   void reopens(Path dir, String file) throws Exception
   {
      reopens(dir, file, text -> text);
   }

   /** The same, the saved file's text rewritten by the edit (as another program may write it) before it is opened. */
   void reopens(Path dir, String file, UnaryOperator<String> edit) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      // Test is indented before saving, so the outline level is part of what must survive.
      click(10, row(2));
      key(KeyEvent.VK_TAB, '\t', 0);
      String url = dir.resolve(file).toUri().toString();
      assertTrue(scheduler.saveDocument(url));
      // The Task objects are kept and read after their page is closed.
      Task[] saved = { task(0), task(1), task(2) };
      close();
      // ISO-8859-1 maps each byte to one char and back, so the edit sees the raw file and the
      // bytes it leaves unchanged are rewritten as they were.
      Files.writeString(dir.resolve(file), edit.apply(Files.readString(dir.resolve(file), ISO_8859_1)), ISO_8859_1);
      open(dir, "other.html");
      assertTrue(scheduler.openDocument(url, true));
      for (int i = 0; i < saved.length; i++) {
         assertEquals(saved[i].getName(), task(i).getName());
         assertEquals(day(saved[i].getStartDate()), day(task(i).getStartDate()));
         assertEquals(saved[i].getDuration(), task(i).getDuration());
         assertEquals(saved[i].getIndentLevel(), task(i).getIndentLevel());
         assertEquals(saved[i].findTask().GetLinksOut().size(), task(i).findTask().GetLinksOut().size());
      }
      // The row after the three tasks must be empty, so reading the file added no tasks.
      assertTrue(task(3).isEmpty());
      close();
   }

   @Test
   void scheduleSavedAsMpsOpensAgain(@TempDir Path dir) throws Exception
   {
      reopens(dir, "plan.mps");
   }

   @Test
   void scheduleExportedToMpxImportsAgain(@TempDir Path dir) throws Exception
   {
      reopens(dir, "plan.mpx");
      assertTrue(Files.readString(dir.resolve("plan.mpx")).startsWith("MPX,"));
   }

   @Test
   void aWriteErrorFailsTheSave(@TempDir Path dir) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      // A stream whose every write throws, as on a full disk. writeDocument is expected to report
      // this as an UncheckedIOException.
      DataOutputStream full = new DataOutputStream(new OutputStream() {
         public void write(int b) throws IOException { throw new IOException("No space left on device"); }
      });
      assertThrows(UncheckedIOException.class, () -> scheduler.writeDocument(full, null));
      close();
   }

   @Test
   void timesTwelveHoursApartOnOneDayDiffer()
   {
      java.util.Calendar cal = java.util.Calendar.getInstance();
      // cal.set leaves seconds and milliseconds as getInstance gave them, so the two times share
      // them and differ only in the hour, 9 against 21.
      cal.set(2026, java.util.Calendar.DECEMBER, 21, 9, 30);
      java.util.Date morning = cal.getTime();
      cal.set(java.util.Calendar.HOUR_OF_DAY, 21);
      assertFalse(CGlobals.DatesEqualToMinute(morning, cal.getTime()));
   }

   /** The MPX text with a space after each comma of the field table and before each task's outline level. */
   static String spaced(String mpx)
   {
      // The MPX records are CRLF-separated. split drops the final empty piece, so the return adds
      // the last CRLF back.
      String[] lines = mpx.split("\r\n");
      int level = 0;
      for (int i = 0; i < lines.length; i++) {
         // The limit -1 keeps trailing empty fields, so joining restores every comma.
         String[] fields = lines[i].split(",", -1);
         if (fields[0].equals("61")) {
            level = Arrays.asList(fields).indexOf("3");   // field 3: Outline Level
            lines[i] = String.join(", ", fields);
         }
         else if (fields[0].equals("70")) {
            fields[level] = " " + fields[level];
            lines[i] = String.join(",", fields);
         }
      }
      return String.join("\r\n", lines) + "\r\n";
   }

   @Test
   void mpxWithSpacesAfterTheCommasImports(@TempDir Path dir) throws Exception
   {
      reopens(dir, "plan.mpx", SchedulerTest::spaced);
   }

   /** Waits until the page's scheduler has published Build's duration as these hours, and reads them. */
   DataItemReader durations(String hours) throws Exception
   {
      // The consumer is added before the item is first looked up, so an announcement made in
      // between still releases a permit.
      ScriptHelper helper = (ScriptHelper) host.getApplet("helper");
      Semaphore announced = new Semaphore(0);
      helper.getInfoBus().addDataConsumer(new InfoBusDataConsumer() {
         public void dataItemAvailable(InfoBusItemAvailableEvent e) { announced.release(); }
         public void dataItemRevoked(InfoBusItemRevokedEvent e) { }
         public void propertyChange(PropertyChangeEvent e) { }
      });
      DataItemReader durations;
      // The item is read again after each announcement until "2,1" holds the expected hours. Each
      // wait may last up to five seconds before the assertion fails.
      while ((durations = helper.findItemReader("DURATION_DATA")) == null || !hours.equals(durations.readArrayValueAsString("2,1")))
         assertTrue(announced.tryAcquire(5, TimeUnit.SECONDS), "DURATION_DATA not published with " + hours + " hours");
      return durations;
   }

   @Test
   void durationsAndResourceHoursAreReadFromTheInfoBus(@TempDir Path dir) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      // Build's 3 days are expected as 72 hours.
      DataItemReader durations = durations("72");
      assertEquals(3, durations.arrayDimensionSize(0));
      assertEquals("Build", durations.readArrayValueAsString("1,1"));
      DataItemReader hours = ((ScriptHelper) host.getApplet("helper")).findItemReader("RESOURCE_DATA");
      assertEquals("Hours", hours.readArrayValueAsString("2,0"));
      // Build's resource row is expected to hold 8.0 hours.
      assertEquals("8.0", hours.readArrayValueAsString("2,1"));
      close();
   }

   @Test
   void twoSchedulersInOneVmEachPublishTheirChanges(@TempDir Path dir) throws Exception
   {
      // The first page is opened before the second, and tasks go into the second page first. Each
      // scheduler must then publish its own DURATION_DATA, which durations checks through the
      // current page's helper.
      open(dir, "first.html");
      AppletHost first = host;
      Scheduler firstScheduler = scheduler;
      open(dir, "second.html");
      enterTasks();
      durations("72");
      AppletHost second = host;
      Scheduler secondScheduler = scheduler;
      host = first;
      scheduler = firstScheduler;
      enterTasks();
      durations("72");
      close();
      host = second;
      scheduler = secondScheduler;
      close();
   }

   @Test
   void endAndShiftHomeSelectTheWholeCell(@TempDir Path dir) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      click(NAME_X, row(1));
      // End followed by Shift+Home selects the whole name, so Audit replaces Build.
      key(KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED, 0);
      key(KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
      type("Audit");
      assertEquals("Audit", task(1).getName());
      close();
   }

   @Test
   void aDurationWithAFractionOrTwoUnitsIsReadWhole(@TempDir Path dir) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      // half a working day of 8 hours is 4 hours
      String[] durations = { "1.5 days", "2d 4h" };
      // DAY plus 4 hours is 1.5 days. "2d 4h" is 172,800,000 + 14,400,000 = 187,200,000 ms.
      long[] expected = { DAY + 4 * 3600 * 1000L, 2 * DAY + 4 * 3600 * 1000L };
      for (int i = 0; i < durations.length; i++) {
         click(DURATION_X, row(0));
         // End and Shift+Home select the duration already in the cell, so each typed value
         // replaces the last one.
         key(KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED, 0);
         key(KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
         type(durations[i]);
         assertEquals(expected[i], task(0).getDuration() * 1000, durations[i]);
      }
      close();
   }

   @Test
   void schedulePanelChangesWhichColumnsShow(@TempDir Path dir) throws Exception
   {
      open(dir, "page.html");
      enterTasks();
      // Selects a Duration cell, so the panel's column-type choice starts at Duration.
      click(DURATION_X, row(0));   // the Duration column
      UICommanderAD ad = (UICommanderAD) scheduler.getActionDescriptorSet().getActionDescriptor("IDA_SCHEDULE");
      UICommander commander = ad.getUICommander();
      commander.setSelection(scheduler);
      // the InfoCenter that would show the panel is left out: it is told of the actions and does nothing
      UICommanderOwner infoCenter = (UICommanderOwner) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
         new Class[] { UICommanderOwner.class }, (proxy, method, args) -> null);
      BongoUIPanel panel = (BongoUIPanel) commander.createUI(infoCenter, ad.getUIFilename());
      // Widgets are found by numeric IDs that the commander looks up from their string names.
      ChoiceWidget type = (ChoiceWidget) panel.findWidget(commander.getIDFromString("ID_COLUMNTYPE"));
      assertEquals("Duration", type.getChoiceValue());
      // Choosing Notes and sending the action event should retitle the selected column, column 3.
      type.setValue(type.getValueIndex("Notes"));
      panel.handleEvent(new Event(type, Event.ACTION_EVENT, null));
      assertEquals("Notes", scheduler.findColumn(3).getFieldTitle());

      int columns = scheduler.getColumnCount();
      LotusWidget insert = panel.findWidget(commander.getIDFromString("ID_INSERT_COLUMN"));
      panel.handleEvent(new Event(insert, Event.ACTION_EVENT, null));
      // Insert column should add exactly one column.
      assertEquals(columns + 1, scheduler.getColumnCount());
      close();
   }
}
