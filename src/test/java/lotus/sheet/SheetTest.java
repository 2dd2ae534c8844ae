/*
 * Drives the spreadsheet applet on generated HTML pages in the example host. Tests type entries
 * the way a user does and check the text each cell then shows. The static helpers write a page,
 * type into a cell through the grid's key handlers and input field, and read a cell's shown text.
 * Each page test stores its host in the field, so the after-each method can stop the applets and
 * close the window. Two tests build an object vector and a painted label directly, with no page.
 */
package lotus.sheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Enumeration;

import examples.AppletHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The spreadsheet on a page: entry, recalculation, rows and columns. */
class SheetTest
{
    /** The folder of the test pages and the files they open. */
    static final File dir = new File("target/sheet-pages");

    /**
     * Set by each test that opens a page. It stays null in the tests that draw or fill objects
     * directly, because JUnit makes a new test instance per method, so the after-each method knows
     * whether there is a window to close.
     */
    AppletHost host;

    /** Runs a page of the given applet tags in the example host; the sheet is named "sheet". */
    static AppletHost page(String name, String applets) throws Exception
    {
        // Called on every page so that whichever test runs first creates the folder; when the
        // folder already exists mkdirs just returns false, and that result is ignored.
        dir.mkdirs();
        File page = new File(dir, name + ".html");
        Files.writeString(page.toPath(), "<html><body>" + applets + "</body></html>");
        return new AppletHost(page.getPath(), new File("target/classes").getAbsolutePath() + "/");
    }

    /**
     * Wraps the given param tags in an applet tag for the spreadsheet class, named "sheet" so
     * tests can look it up with getApplet; an empty string gives the default parameters.
     */
    static String sheetTag(String params)
    {
        return "<applet code=\"lotus.sheet.Sheet\" name=\"sheet\" width=600 height=300>" + params + "</applet>";
    }

    /** Types the text into the cell as a user does: the first key opens the cell input field. */
    static void type(Sheet sheet, String cell, String text)
    {
        Waffle w = sheet.getWaffle();
        // The cursor moves to the cell first, so the key and the committed entry land there.
        w.gotoRange(w.getRangeFromString(cell));
        // Only the first character goes through keyTyped, to make the input field appear; setText
        // then replaces whatever that key put in the field, so the first character is not doubled.
        w.keyTyped(new KeyEvent(w, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, text.charAt(0)));
        w.cellInputField.setText(text);
        // Enter is sent from the input field itself, as a real key press would be, and commits the
        // text; a text that does not parse leaves the field open, as the first test shows.
        w.keyPressed(new KeyEvent(w.cellInputField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    /** The text the cell shows. */
    static String shown(Sheet sheet, String cell)
    {
        // Gives the formatted value, not the typed contents; getCellContents returns those, as the
        // row and column test uses to check formulas.
        return sheet.findRangeFromString(cell).getCellValueAsString();
    }

    /** Leaves the page: its applets stop, and the window closes. */
    static void close(AppletHost host)
    {
        // Every applet on the page is stopped before the frame is disposed, as a browser does when
        // leaving a page.
        for (Enumeration e = host.getApplets(); e.hasMoreElements(); )
            ((Applet) e.nextElement()).stop();
        host.frame.dispose();
    }

    /**
     * Runs after each test; the null check skips the tests that never opened a page.
     */
    @AfterEach
    void close()
    {
        if (host != null)
            close(host);
    }

    @Test
    void typedEntriesShowFormattedValuesAndRecalculate() throws Exception
    {
        host = page("entry", sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        // Each row holds the cell, the typed text and the expected shown text; they differ for
        // formulas and for the currency entry, which gains a thousands separator: $1234.5 shows as
        // $1,234.5.
        String[][] entries = {
            {"A1", "Sales", "Sales"}, {"A2", "300", "300"}, {"A3", "100", "100"},
            {"A4", "@SUM(A2..A3)", "400"}, {"A5", "+A2*2-A3/4", "575"},
            {"A6", "@IF(A2>A3;\"up\";\"down\")", "up"}, {"A7", "@DATE(96;12;31)", "35430"},
            {"A8", "12/31/96", "12/31/96"}, {"A9", "31-Dec-96", "31-Dec-96"}, {"A10", "$1234.5", "$1,234.5"},
            {"A11", "12%", "12%"}};
        // A5 works out as 300 * 2 - 100 / 4 = 600 - 25 = 575, so multiplication and division must
        // bind tighter than + and -.
        for (String[] e : entries)
            type(sheet, e[0], e[1]);
        for (String[] e : entries)
            assertEquals(e[2], shown(sheet, e[0]), e[1]);

        // Changing A3 from 100 to 500 must recalculate its dependants: A4 becomes 300 + 500 = 800,
        // and A6's test 300 > 500 now fails, giving "down".
        type(sheet, "A3", "500");
        assertEquals("800", shown(sheet, "A4"));
        assertEquals("down", shown(sheet, "A6"));

        // a formula with a syntax mistake stays in the input field and the cell keeps its value
        type(sheet, "A4", "@SUM(A2..A3");
        assertTrue(sheet.getWaffle().cellInputField.isVisible());
        assertEquals("800", shown(sheet, "A4"));
    }

    @Test
    void typedTimesALabelEndingInTheExponentLetterAndAZeroRatePaymentShowTheirValues() throws Exception
    {
        host = page("twelve", sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        // Both times use the twelve o'clock hour, once in AM and once in PM.
        type(sheet, "A1", "12:00 AM");
        type(sheet, "A2", "12:30 PM");
        // a time without AM or PM: showing it scans the format to its end
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> type(sheet, "A3", "22:59"));
        // A text that looks like a number but ends in the exponent letter must stay a label and
        // show as typed.
        type(sheet, "A4", "1e");
        // With a zero rate, the expected 150 equals (1200 + 600) / 12.
        type(sheet, "A5", "@PAYMT(1200;0;12;0;600)");
        assertEquals("12:00 AM", shown(sheet, "A1"));
        assertEquals("12:30 PM", shown(sheet, "A2"));
        assertEquals("22:59", shown(sheet, "A3"));
        assertEquals("1e", shown(sheet, "A4"));
        assertEquals("150", shown(sheet, "A5"));
    }

    @Test
    void nameThatBeginsLikeACellAddressIsFoundInAFormula() throws Exception
    {
        host = page("cellname", sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        type(sheet, "A1", "7");
        // Q1X begins with the cell address Q1, so the formula reader must take the whole name
        // rather than stop at the cell reference; A1 holds 7, so +Q1X*2 gives 14.
        sheet.defineNamedRange("Q1X", "A1");
        type(sheet, "B1", "+Q1X*2");
        assertEquals("14", shown(sheet, "B1"));
    }

    @Test
    void rangeCommandsSortInsertAndDeleteRowsAndColumns() throws Exception
    {
        host = page("rows", sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        type(sheet, "A1", "30");
        type(sheet, "A2", "10");
        type(sheet, "A3", "20");
        type(sheet, "B1", "@SUM(A1..A3)");
        // Each command below is run right after setting the sheet's selection or moving its
        // cursor, and the command acts on that place.
        RangeUICommander range = new RangeUICommander();
        range.setSelection(sheet);

        sheet.setSelection(sheet.findRangeFromString("A1..A3"));
        // Sorting A1..A3 ascending turns 30, 10, 20 into 10, 20, 30, and B1's sum stays 60.
        range.doCommand(range.getIDFromString("SORTASCEND"));
        assertEquals("10 20 30", shown(sheet, "A1") + " " + shown(sheet, "A2") + " " + shown(sheet, "A3"));

        sheet.gotoRange(sheet.findRangeFromString("A2"));
        // Inserting a row at row 2 moves 20 and 30 down to A3 and A4 and widens B1's sum to
        // A1..A4. Inserting a column at A then shifts everything one column right, so 30 ends up
        // in B4 and the formula, now in C1, reads @SUM(B1..B4) and still shows 60.
        range.doCommand(range.getIDFromString("INSERTROW"));
        sheet.gotoRange(sheet.findRangeFromString("A2"));
        range.doCommand(range.getIDFromString("INSERTCOLUMN"));
        assertEquals("30", shown(sheet, "B4"));
        assertEquals("60", shown(sheet, "C1"));
        assertEquals("@SUM(B1..B4)", sheet.findRangeFromString("C1").getCellContents());

        sheet.gotoRange(sheet.findRangeFromString("A2"));
        // Deleting row 2 and then column A reverses both inserts: 20 returns to A2, and the
        // formula moves back to B1 with its range shrunk to A1..A3.
        range.doCommand(range.getIDFromString("DELETEROW"));
        sheet.gotoRange(sheet.findRangeFromString("A2"));
        range.doCommand(range.getIDFromString("DELETECOLUMN"));
        assertEquals("20", shown(sheet, "A2"));
        assertEquals("@SUM(A1..A3)", sheet.findRangeFromString("B1").getCellContents());
    }

    @Test
    void aRangeReportsTheProtectionSetOnIt() throws Exception
    {
        host = page("protect", sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        // Each range keeps its own flag; switching on protection for the sheet as a whole must not
        // change what either range reports.
        Range protectedRange = sheet.findRangeFromString("A1..B2");
        Range editable = sheet.findRangeFromString("C1");
        protectedRange.setProtection(true);
        editable.setProtection(false);
        sheet.setCellProtection(true);
        assertEquals("true false", protectedRange.getProtection() + " " + editable.getProtection());
    }

    @Test
    void removeAllElementsEmptiesTheCellBlock()
    {
        // The vector is made with room for 8 elements and filled by index at slots 0 to 2.
        ObjectVector v = new ObjectVector(8);
        for (int i = 0; i < 3; i++)
            v.setElementAt("cell " + i, i);
        // After clearing, the count is 0 and each slot that held a value reads null, so the vector
        // keeps no references to the old cells.
        v.removeAllElements();
        assertEquals(0, v.getElementCount());
        for (int i = 0; i < 3; i++)
            assertNull(v.elementAt(i));
    }

    /** Lit pixels of a white label drawn in a 20 pixel high cell with the vertical alignment given. */
    static int ink(byte vAlignment)
    {
        // A new TYPE_INT_RGB image is zero-filled, and getRGB reports it as opaque 0xff000000, so
        // every pixel of any other colour is counted as ink from the white label.
        FormatDescriptor fd = new FormatDescriptor(new Range(), Color.white, "Dialog", 12, (byte) 0, (byte) 0,
            FormatDescriptor.LEFT_ALIGNMENT, vAlignment);
        fd.cacheFont();
        LabelCell cell = new LabelCell("Top");
        cell.setFormat(fd);
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        // The cell rectangle starts 20 pixels down, with 20 pixels of image above and below it;
        // the test relies on drawLabelCell working with a PaintCell built from nulls.
        new PaintCell(null, null, null, null).drawLabelCell(image.getGraphics(), cell, new Rectangle(0, 20, 60, 20));
        int lit = 0;
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 60; y++)
                if (image.getRGB(x, y) != 0xff000000)
                    lit++;
        return lit;
    }

    @Test
    void topAndCentredLabelsAreDrawnWhole()
    {
        // Bottom alignment is the reference: if top or centred text were placed so that part of a
        // glyph fell outside what gets drawn, its pixel count would come out smaller.
        assertEquals(ink(FormatDescriptor.BOTTOM_ALIGNMENT), ink(FormatDescriptor.TOP_ALIGNMENT));
        assertEquals(ink(FormatDescriptor.BOTTOM_ALIGNMENT), ink(FormatDescriptor.VCENTER_ALIGNMENT));
    }

    @Test
    void lookingUpASheetNameThatIsNotOnThePageFails() throws Exception
    {
        host = page("qe", sheetTag("<param name=\"L_USELCAM\" value=\"no\"><param name=\"L_INSTANTRESULTS\" value=\"no\">"));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        SheetQELib lib = new SheetQELib((Applet) sheet, "script", "package");
        assertEquals(sheet, lib.GetSheet(sheet, "sheet"));
        // An unknown name must end in an exception within ten seconds, not in a wait that never
        // returns.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(Exception.class, () -> lib.GetSheet(sheet, "nosuch")));
    }
}
