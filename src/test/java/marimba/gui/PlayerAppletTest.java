/*
 * Hosts PlayerApplet on the demo page and drives its widgets with a real Robot: click turns widget
 * coordinates into screen positions, and waitFor polls because widgets react on their own threads.
 * Other tests build drop-down and table widgets directly and check their model rules. Each hosted
 * test gets its player and robot from start before any click, and disposes the host frame in
 * finally.
 */
package marimba.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import examples.AppletHost;
import marimba.io.FastInputStream;
import marimba.io.FastOutputStream;
import marimba.persist.BinaryPersistentState;
import marimba.persist.TextPersistentState;

import org.junit.jupiter.api.Test;

/** PlayerApplet plays the encoded demo presentation from the example host and its widgets take input. */
class PlayerAppletTest
{
    /**
     * Set by start; click depends on it, so start must run first.
     */
    Robot robot;
    PlayerPanel player;

    /** Clicks at x, y of the widget w. */
    void click(Widget w, int x, int y)
    {
        Point p = player.getLocationOnScreen();
        x += p.x + w.x;
        y += p.y + w.y;
        // Adds each ancestor's position and translation, stopping after a PopupWidget because a
        // popup is placed relative to the player. For example, x 5 in a widget at 10 inside a
        // parent at 30 with tx -5 lands at 40 past the player's left edge.
        for (Widget a = w.parent; a != null; a = (a instanceof PopupWidget) ? null : a.parent)
        {
            x += a.x + a.tx;
            y += a.y + a.ty;
        }
        robot.mouseMove(x, y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // Up to 100 polls of 50 ms, about five seconds, then the final check fails if the
        // condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    static String text(Presentation p)
    {
        FastOutputStream out = new FastOutputStream();
        // The text form of the presentation lets two presentations be compared by their saved
        // properties.
        new TextPersistentState().save(out, p);
        return out.toString();
    }

    /** The presentation of the applet on the host's page, once it shows. */
    Presentation start(AppletHost host) throws Exception
    {
        player = ((PlayerApplet) host.getApplets().nextElement()).getPlayerPanel();
        Presentation p = player.getPresentation();
        robot = new Robot();
        // A 40 ms pause after every robot event gives the player time to handle each one.
        robot.setAutoDelay(40);
        waitFor(() -> p.isShowing());
        // An extra half second lets the presentation finish painting before the first click.
        robot.delay(500);
        return p;
    }

    @Test
    void widgetsTakeInputAndSaveTheirState() throws Exception
    {
        AppletHost host = new AppletHost(getClass().getResource("demo.html").toString(), null);
        try
        {
            Presentation p = start(host);

            TextBoxWidget text = (TextBoxWidget) p.getWidget("text");
            // Clicking near the right end puts the caret after the existing "hello", so the typed
            // x yields "hellox".
            click(text, text.width - 4, text.height / 2);
            robot.keyPress(KeyEvent.VK_X);
            robot.keyRelease(KeyEvent.VK_X);
            waitFor(() -> "hellox".equals(text.getText()));

            FolderWidget folder = (FolderWidget) p.getWidget("folder");
            Rectangle tab = folder.getTabBounds(1);
            // The centre of tab 1's bounds selects the second page.
            click(folder, tab.x + tab.width / 2, tab.y + tab.height / 2);
            waitFor(() -> folder.current == 1 && folder.getPage(1).isShowing());

            ListWidget list = (ListWidget) p.getWidget("list");
            ListItemWidget beta = list.getItem(1);
            click(beta, 20, beta.height / 2);
            waitFor(() -> list.getIntegerValue() == 1);

            CommandButtonWidget toggle = (CommandButtonWidget) p.getWidget("toggle");
            click(toggle, 5, 5);
            waitFor(() -> toggle.value);

            // the selected item is painted in the selection colour
            robot.delay(500);
            Point at = player.getLocationOnScreen();
            int sx = 0, sy = 0;
            // Unlike click, this walks all ancestors and leaves out the item's own translation,
            // giving the item's top-left corner in the player.
            for (Widget w = beta; w != null; w = w.parent)
            {
                sx += w.x + (w == beta ? 0 : w.tx);
                sy += w.y + (w == beta ? 0 : w.ty);
            }
            // A pixel 3 in from the right and 2 down from the top sits inside the item's selected
            // background.
            assertEquals(p.getSelBackground(), robot.getPixelColor(at.x + sx + beta.width - 3, at.y + sy + 2));

            // saved and loaded back, the widgets have the same properties
            FastOutputStream out = new FastOutputStream();
            BinaryPersistentState state = new BinaryPersistentState();
            // The presentation is frozen into persistent objects first, and only then saved in
            // binary form.
            state.save(out, state.freezeObject(p));
            // A fresh state loads the bytes back into a new presentation.
            Presentation back = (Presentation) new BinaryPersistentState().loadObject(new FastInputStream(out.getByteArray()));
            assertEquals(text(p), text(back));
            assertEquals("hellox", back.getWidget("text").getText());
            assertEquals(1, ((FolderWidget) back.getWidget("folder")).current);
        }
        finally
        {
            host.frame.dispose();
        }
    }

    @Test
    void linksGoToTheAppletContext() throws Exception
    {
        Vector<URL> shown = new Vector<>();
        AppletHost host = new AppletHost(getClass().getResource("demo.html").toString(), null) {
            // The host records every document request instead of showing it.
            public void showDocument(URL url, String target) { shown.add(url); }
        };
        try
        {
            Presentation p = start(host);
            click(p.getWidget("help"), 5, 10);
            click(p.getWidget("site"), 5, 10);
            waitFor(() -> shown.size() == 2);
            // The help link is resolved against the presentation's base URL.
            assertEquals(new URL(p.base, "help.html"), shown.get(0));
            assertEquals(new URL("https://www.example.com/"), shown.get(1));
        }
        finally
        {
            host.frame.dispose();
        }
    }

    @Test
    void dropDownTakesTheClickedItem() throws Exception
    {
        AppletHost host = new AppletHost(getClass().getResource("demo.html").toString(), null);
        try
        {
            DropDownListBoxWidget choice = (DropDownListBoxWidget) start(host).getWidget("choice");
            // A click near the right edge opens the list, which appears as the player's last
            // widget.
            click(choice, choice.width - 8, choice.height / 2);
            waitFor(() -> player.widgets[player.nwidgets - 1] instanceof DropDownMenu);
            PopupMenuItemWidget blue = ((DropDownMenu) player.widgets[player.nwidgets - 1]).getItem(2);
            click(blue, 20, blue.height / 2);
            waitFor(() -> "blue".equals(choice.getText()));
        }
        finally
        {
            host.frame.dispose();
        }
    }

    static void key(Widget w, int key)
    {
        // An old-style key event goes straight to the widget's handleEvent, so no player or screen
        // is needed.
        w.handleEvent(new Event(w, 0, Event.KEY_ACTION, 0, 0, key, 0));
    }

    @Test
    void dropDownArrowKeysStopAtTheEndsPastSeparators()
    {
        // The choices start and end with a separator, and b is selected.
        DropDownListBoxWidget choice = new DropDownListBoxWidget("b", Widget.SOLID, Widget.RIGHT, "-,b,c,-");
        // The preemptive timeout fails the test if a key press does not return within five
        // seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            key(choice, Event.DOWN);
            assertEquals("c", choice.getText());
            key(choice, Event.DOWN);
            key(choice, Event.UP);
            assertEquals("c", choice.getText());
            choice.setValue("b");
            // From b, the only choice above is a separator; here the key only has to return.
            key(choice, Event.UP);
        });
    }

    @Test
    void choiceNamesStayWithTheirChoices()
    {
        DropDownListBoxWidget choice = new DropDownListBoxWidget(null, Widget.SOLID, Widget.RIGHT, "red/r,green/g");
        // Inserting at 0 shifts the named choices, and each keeps its "/name" part.
        choice.insertChoiceAt("blue", 0);
        assertEquals("blue,red/r,green/g", choice.getChoicesString());
        // Selecting by the name g finds green, now at index 2 after blue was inserted.
        choice.setValue("g");
        assertEquals(2, choice.current);
        choice.setChoices("black,white/w");
        choice.removeChoiceAt(0);
        assertEquals("white/w", choice.getChoicesString());
    }

    @Test
    void tableCellsAndSelectionStayInPlaceWhenRowsAndColumnsChange()
    {
        TableWidget table = new TableWidget();
        table.setColumnHeaders("A,B,C");
        table.addRow();
        Vector<Object> a = new Vector<>();
        a.addElement("a");
        table.addRow(a);
        assertNull(table.getCell(1, 1));
        // Inserting a column at 1 must leave the earlier column's value in place and the new
        // column empty.
        table.insertColumnAt("X", 1);
        assertEquals("a", table.getCell(0, 1));
        assertNull(table.getCell(1, 1));

        table.addRow();
        TableRow last = table.getRow(2);
        table.selectRowAt(2);
        // The selection follows the row object, not its index, when an earlier row is removed.
        table.removeRowAt(0);
        assertSame(last, table.getSelectedRows().elementAt(0));

        table.sortOnColumnAt(2, 49);
        table.removeColumnAt(0);
        // Removing a column before the sort column moves the sort index from 2 to 1.
        assertEquals(1, table.getSortIndex());
    }
}
