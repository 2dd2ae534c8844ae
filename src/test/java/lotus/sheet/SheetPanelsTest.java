package lotus.sheet;

import static lotus.fc.InfoCenterPanelsTest.shownPanel;
import static lotus.sheet.SheetTest.close;
import static lotus.sheet.SheetTest.page;
import static lotus.sheet.SheetTest.shown;
import static lotus.sheet.SheetTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import examples.AppletHost;

import lotus.fc.AppletContainer;
import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.Commander;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.LotusWidget;
import lotus.fc.ic.PanelItemAD;

import marimba.gui.Widget;

import org.junit.jupiter.api.Test;

/** The InfoCenter's range and text panels of the sheet change a cell's format; its save and help panels. */
class SheetPanelsTest
{
    Sheet sheet;
    InfoCenter infoCenter;
    AppletHost host;

    /** Opens the panel of the action and returns it. */
    BongoUIPanel open(String actionID)
    {
        // The cast holds only for actions that open a panel.
        PanelItemAD ad = (PanelItemAD) sheet.getActionDescriptorSet().getActionDescriptor(actionID);
        infoCenter.panelAction(ad, new Event(infoCenter, Event.MOUSE_DOWN, null));
        return shownPanel(host.frame);
    }

    /** Sets the named widget of the panel as the user does, which sends its action event. */
    static void use(BongoUIPanel panel, String name, Object value)
    {
        for (LotusWidget w : panel.getWidgets()) {
            if (name.equals(((Widget) w).getName())) {
                // A null value presses the widget, as a button is pressed, without setting
                // anything.
                if (value != null)
                    w.setWidgetValue(value);
                panel.handleEvent(new Event(w, Event.ACTION_EVENT, value));
                return;
            }
        }
        // A misspelled or renamed widget fails the test here instead of leaving the panel
        // untouched.
        throw new AssertionError(name + " is not on the panel");
    }

    /** The sheet in the stand-alone container, above its InfoCenter. */
    void start(String name) throws Exception
    {
        // The container holds the sheet as applet_0, with the InfoCenter below it.
        host = page(name, "<applet code=\"lotus.fc.AppletContainer\" name=\"box\" width=640 height=400>"
            + "<param name=\"applet_0\" value=\"lotus.sheet.Sheet\"><param name=\"name_0\" value=\"applet1\">"
            + "<param name=\"ICLocation\" value=\"Bottom\"><param name=\"layout\" value=\"TopToBottom\"></applet>");
        AppletContainer box = (AppletContainer) host.getApplet("box");
        sheet = (Sheet) box.getContainedApplet(0);
        infoCenter = box.getInfoCenter();
    }

    @Test
    void everyPanelOfTheSheetHoldsOnlyWidgetsOfItsCommanders() throws Exception
    {
        start("allpanels");
        // These are the panel actions of the sheet that need no selected range first.
        for (String id : new String[] {"IDA_MENU_SHEETPROPS", "IDA_INSERTMULT", "IDA_RANGENAME", "IDA_ATFUNC",
                "IDA_SORTDIALOG", "IDA_GOTOCELL", "IDA_GOTORANGE", "IDA_BGIMAGE", "IDA_SHEETPRINT"})
            panelIsBound(open(id));
        close(host);
    }

    @Test
    void rangeAndTextPanelsFormatTheSelectedCell() throws Exception
    {
        start("panels");
        type(sheet, "A1", "1234.5");
        type(sheet, "A2", "Total");

        sheet.gotoRange(sheet.findRangeFromString("A1"));
        BongoUIPanel range = open("IDA_MENU_RANGEPROPS");
        panelIsBound(range);
        // The currency format runs inside alone(), because the InfoCenter's refresh thread would
        // otherwise use the sheet's one format object at the same time.
        alone(() -> {
            use(range, "NFCATEGORIES", "Currency");
            // 1234.5 in currency gets a dollar sign, a thousands comma and two decimals.
            assertEquals("$1,234.50", shown(sheet, "A1"));
        });

        sheet.gotoRange(sheet.findRangeFromString("A2"));
        BongoUIPanel text = open("IDA_MENU_TEXTPROPS");
        panelIsBound(text);
        use(text, "RIGHTALIGN", null);
        use(text, "BOLD", Boolean.TRUE);
        assertEquals("right", sheet.findRangeFromString("A2").getAlignment());
        assertTrue(sheet.findRangeFromString("A2").getTextBold());
        close(host);
    }

    @Test
    void rowsHiddenThroughTheRangePanelAreSkippedByTheCursor() throws Exception
    {
        start("hide");
        type(sheet, "A401", "7");
        sheet.setSelection(sheet.findRangeFromString("A3..A400"));
        // This hides rows 3 to 400 of the selection, leaving A401 as the next visible row below
        // A2.
        use(open("IDA_MENU_RANGEPROPS"), "ROW_HIDEROW", Boolean.TRUE);
        // End, Down from A2 goes to A401, past the hidden rows, the last row on the screen
        Waffle w = sheet.getWaffle();
        w.gotoRange(w.getRangeFromString("A2"));
        for (int key : new int[] {KeyEvent.VK_END, KeyEvent.VK_DOWN})
            w.keyPressed(new KeyEvent(w, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
        // CursorRow counts from zero, so 400 is row 401.
        assertEquals(400, w.CursorRow);
        close(host);
    }

    @Test
    void pressingTheFirstEdgeOfTheHeadingsResizesNoRowOrColumn() throws Exception
    {
        start("edges");
        Waffle w = sheet.getWaffle();
        // The first row's height and the first column's width are noted so the drags below can be
        // checked against them.
        String sizes = w.rowHeight(0) + " " + w.columnWidth(0);
        // Pressing at the very first edge of each bar and dragging well past it must resize
        // nothing.
        press(w.getSheetCore().sideBar, 5, 1, 5, 30);
        press(w.getSheetCore().topBar, 1, 5, 80, 5);
        assertEquals(sizes, w.rowHeight(0) + " " + w.columnWidth(0));
        close(host);
    }

    @Test
    void saveWritesACellTypedOverAnother() throws Exception
    {
        start("save");
        // The save panel writes into the user's home folder. The old file is deleted so the check
        // cannot pass on a file left by an earlier run.
        File file = new File(System.getProperty("user.home"), "edit.html-wk");
        file.getParentFile().mkdirs();
        file.delete();
        type(sheet, "A2", "3");
        BongoUIPanel panel = open("IDA_FILE");
        ((Widget) panel.getPresentation().getWidget("FILENAME")).setValue("edit.html-wk");
        // Save As names the file, and the later IDA_SAVE writes to that same name.
        use(panel, "ID_SAVEAS", null);
        type(sheet, "A2", "7");
        open("IDA_SAVE");
        // Only the second value, 7, proves that the plain Save wrote over the first save.
        assertTrue(Files.readString(file.toPath()).contains(">7</td>"));
        close(host);
    }

    @Test
    void helpOfTheActionBarShowsTheSheetsHelpPage() throws Exception
    {
        start("help");
        ActionBarAD bar = (ActionBarAD) sheet.getActionDescriptorSet().getActionDescriptor("IDA_SHEETDEFAULT");
        // Help must be one of the actions on the sheet's default action bar.
        assertTrue(Arrays.asList(bar.getActionBarContents()).contains(sheet.getActionDescriptorSet().getActionDescriptor("IDA_HELP")));
        // the example host's context prints the page it is asked to show
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on so the printed line reaches the buffer. The finally block puts the real
        // stdout back even if the press fails.
        System.setOut(new PrintStream(out, true));
        try {
            use(open("IDA_HELP"), "ID_HELP_TOC", null);
        } finally {
            System.setOut(stdout);
        }
        // The help page is shown with the _blank target.
        assertTrue(out.toString().contains("/fentatec/en/lotus/sheet/sheet/contents.htm _blank"), out.toString());
        close(host);
    }

    /** Presses the mouse on the heading bar at (x, y), as the cursor over an edge shows, and releases it at (toX, toY). */
    static void press(SheetBar bar, int x, int y, int toX, int toY)
    {
        MouseListener l = (MouseListener) bar;
        // The bar sees the pointer enter and move to (x, y) before the press, as a real pointer
        // does. The drag and release then go to (toX, toY).
        l.mouseEntered(new MouseEvent(bar, MouseEvent.MOUSE_ENTERED, 0, 0, x, y, 0, false));
        ((MouseMotionListener) bar).mouseMoved(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
        l.mousePressed(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
        ((MouseMotionListener) bar).mouseDragged(new MouseEvent(bar, MouseEvent.MOUSE_DRAGGED, 0, 0, toX, toY, 1, false));
        l.mouseReleased(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, 0, 0, toX, toY, 1, false));
    }

    /**
     * Runs the step while the InfoCenter takes up no selection: its refresh thread updates the open
     * panel 10 ms after the sheet asserts its selection again, and lists the formats through the
     * sheet's one format object, which the step's formatting uses too (a user is never that quick).
     */
    void alone(Runnable step) throws Exception
    {
        // The lock field is private, so reflection opens it. The step runs on this thread while
        // holding that object's monitor.
        Field lock = InfoCenter.class.getDeclaredField("SetCurrentLock");
        lock.setAccessible(true);
        synchronized (lock.get(infoCenter)) {
            step.run();
        }
    }

    /** Every widget of the panel is one its commander knows. */
    static void panelIsBound(BongoUIPanel panel)
    {
        // Without this check an empty panel would pass the loop below.
        assertTrue(panel.getWidgets().length > 0);
        for (LotusWidget w : panel.getWidgets())
            assertTrue(w.getID() != Commander.UNKNOWN_ID, ((Widget) w).getName());
    }
}
