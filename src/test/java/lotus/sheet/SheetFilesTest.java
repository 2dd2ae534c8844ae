/*
 * Checks that a sheet's cells come back the same after going through a file or a stream, using the
 * page helpers from SheetTest. saveAndOpen types CELLS into a sheet on one page and writes it with
 * the FileContentType whose extension matches. It then opens a second page whose FileName param
 * names the file and compares both the stored contents and the shown text cell by cell. The other
 * tests read a hand-written .html-wk table, copy and paste an animated cell, and persist
 * StyleManager lists to a byte stream and read them back.
 */
package lotus.sheet;

import static lotus.sheet.SheetTest.close;
import static lotus.sheet.SheetTest.page;
import static lotus.sheet.SheetTest.sheetTag;
import static lotus.sheet.SheetTest.shown;
import static lotus.sheet.SheetTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import examples.AppletHost;

import lotus.fc.FileContentType;

import org.junit.jupiter.api.Test;

/** A sheet saved as .html-wk and as WK1 opens again with the same cells. */
class SheetFilesTest
{
    static final String[][] CELLS = {
        {"A1", "Caf\u00e9 sales"}, {"A2", "300"}, {"A3", "12.5"}, {"A4", "@SUM(A2..A3)"},
        {"A5", "@IF(A2>A3;\"up\";\"down\")"}, {"B1", "12/31/96"}, {"B2", "+A2*2"},
        {"B3", "(A2+A3)*2"}};

    static void saveAndOpen(String extension) throws Exception
    {
        AppletHost host = page("save" + extension, sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        for (String[] c : CELLS)
            type(sheet, c[0], c[1]);
        File file = new File(SheetTest.dir, "saved." + extension);
        // Only the type whose extension matches is written; if none matches, no file is written.
        // Closing the stream completes the file before the second page reads it.
        for (FileContentType type : sheet.getFileContentTypes())
            if (type.getFileExtension().equals(extension))
                try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                    sheet.writeDocument(out, type);
                }

        AppletHost opened = page("open" + extension, sheetTag("<param name=\"FileName\" value=\"" + file.getName() + "\">"));
        Sheet copy = (Sheet) opened.getApplet("sheet");
        assertEquals("Caf\u00e9 sales", shown(copy, "A1"), extension);
        assertEquals("312.5", shown(copy, "A4"), extension);
        for (String[] c : CELLS) {
            // Both stored contents and shown text must match. The extension labels any failure
            // with its format.
            assertEquals(sheet.findRangeFromString(c[0]).getCellContents(), copy.findRangeFromString(c[0]).getCellContents(), extension);
            assertEquals(shown(sheet, c[0]), shown(copy, c[0]), extension);
        }
        close(host);
        close(opened);
    }

    @Test
    void htmlWkSavedAndOpenedKeepsTheCells() throws Exception
    {
        saveAndOpen("html-wk");
    }

    @Test
    void wk1WrittenAndReadBackKeepsValuesAndFormulas() throws Exception
    {
        saveAndOpen("wk1");
    }

    @Test
    void aLotusTagWithTheCellPointerAndAColumnSkipKeepsTheCellsInTheirColumns() throws Exception
    {
        SheetTest.dir.mkdirs();
        // Cell A1 holds 1. LOTUS_TAG COLUMNS="2" skips two columns, so the next cell, 4, should
        // land in D1 rather than B1.
        Files.writeString(new File(SheetTest.dir, "tag.html-wk").toPath(),
            "<html><body><TABLE border=1>\n"
            + "<tr><td LOTUS_VALUE=\"1\">1</td><LOTUS_TAG CELLPOINTER=\"A1\" COLUMNS=\"2\"><td LOTUS_VALUE=\"4\">4</td></tr>\n"
            + "</TABLE></body></html>");
        AppletHost host = page("tag", sheetTag("<param name=\"FileName\" value=\"tag.html-wk\">"));
        assertEquals("4", shown((Sheet) host.getApplet("sheet"), "D1"));
        close(host);
    }

    @Test
    void wk1KeepsAccentedTextInFormulas() throws Exception
    {
        AppletHost host = page("savetext", sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        // A formula whose string literal holds an accented char; WK1 must keep it both shown and
        // in the formula.
        type(sheet, "A1", "+\"Caf\u00e9\"");
        File file = new File(SheetTest.dir, "text.wk1");
        for (FileContentType type : sheet.getFileContentTypes())
            if (type.getFileExtension().equals("wk1"))
                try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                    sheet.writeDocument(out, type);
                }

        AppletHost opened = page("opentext", sheetTag("<param name=\"FileName\" value=\"text.wk1\">"));
        Sheet copy = (Sheet) opened.getApplet("sheet");
        assertEquals("Caf\u00e9", shown(copy, "A1"));
        assertEquals(sheet.findRangeFromString("A1").getCellContents(), copy.findRangeFromString("A1").getCellContents());
        close(host);
        close(opened);
    }

    @Test
    void aTextAnimationCellCopiedAndPastedKeepsItsTextAndTheCellBelowIt() throws Exception
    {
        AppletHost host = page("animated", sheetTag(""));
        Sheet sheet = (Sheet) host.getApplet("sheet");
        CellArray cells = sheet.getWaffle().getCellArray();
        cells.CreateCell(new AnimatedCell(0, 0, 0, null, (short) 'r', "Hello"));
        type(sheet, "A2", "below");
        sheet.clipCopy(sheet.findRangeFromString("A1..A2"));
        sheet.clipPaste(sheet.findRangeFromString("C1"));
        // The cell pasted to C1 is read as GetCell(0, 0, 2), and it must still be an AnimatedCell
        // whose tx is Hello.
        assertEquals("Hello", ((AnimatedCell) cells.GetCell(0, 0, 2)).tx);
        // The paste must also bring the plain cell below, so C2 shows below.
        assertEquals("below", shown(sheet, "C2"));
        close(host);
    }

    @Test
    void styleListsSavedAndReadBackKeepTheirEntries() throws Exception
    {
        // Each list gets one descriptor per range given. Range(0, 1, 1, 0, 2, 2) reads back as
        // B2..C3, per the assertions below.
        StyleManager saved = new StyleManager(null);
        saved.addBD(new BackgroundDescriptor(new Range(0, 0, 0, 0, 8191, 255), Color.yellow, null));
        saved.addBD(new BackgroundDescriptor(new Range(0, 1, 1, 0, 2, 2)));
        saved.addFD(new FormatDescriptor(new Range(0, 0, 0, 0, 8191, 255), Color.red, "Serif", 14, (byte) 1, (byte) 0, (byte) 2, (byte) 0));
        BorderDescriptor edge = new BorderDescriptor(new Range(0, 1, 1, 0, 2, 2));
        edge.lineStyle = 1;
        saved.addBorder(edge);
        saved.addPD(new ProtectionDescriptor(new Range(0, 0, 0, 0, 8191, 255), true));
        saved.addPD(new ProtectionDescriptor(new Range(0, 1, 1, 0, 2, 2), false));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        saved.Persist(out);
        // The trailing 7 is read back after ReadFile, which shows that ReadFile consumed exactly
        // what Persist wrote.
        out.writeInt(7);

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        StyleManager read = new StyleManager(null);
        read.ReadFile(in);
        assertEquals(7, in.readInt());
        // B2 takes the second descriptor, whose background is null.
        assertEquals("null B2..C3", read.getCellBackground(0, 1, 1).background + " " + read.getCellBackground(0, 1, 1).range);
        assertEquals(Color.yellow, read.getDefaultBD().background);
        // The null image URL is expected to read back as an empty string.
        assertEquals("", read.getDefaultBD().imageURL);
        assertEquals("Serif 14 " + Color.red, read.getDefaultFD().fontName + " " + read.getDefaultFD().fontSize + " " + read.getDefaultFD().foreground);
        assertEquals("1 null B2..C3", read.getDefaultBorder().lineStyle + " " + read.getDefaultBorder().lineColor + " " + read.getDefaultBorder().range);
        // The top of the protection list is the B2..C3 descriptor added last, and its next is the
        // one covering the larger range.
        ProtectionDescriptor first = (ProtectionDescriptor) read.getProtectionList().getTop();
        assertEquals("false B2..C3", first.protection + " " + first.range);
        assertEquals("true", "" + ((ProtectionDescriptor) first.next).protection);
    }
}
