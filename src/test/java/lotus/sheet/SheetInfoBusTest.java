/*
 * Checks the sheet's named ranges on the InfoBus in both directions. SALES (A1..A2) is read
 * through a helper and follows a cell typed later. Publishing a three-row vector as PRICES fills
 * column B, and C1's @SUM(B1..B3) then shows 2+3+5=10.
 */
package lotus.sheet;

import static lotus.sheet.SheetTest.close;
import static lotus.sheet.SheetTest.page;
import static lotus.sheet.SheetTest.sheetTag;
import static lotus.sheet.SheetTest.shown;
import static lotus.sheet.SheetTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import examples.AppletHost;

import lotus.scripthelper.DataItemReader;
import lotus.scripthelper.InfoBusVector;
import lotus.scripthelper.ScriptHelper;

import org.junit.jupiter.api.Test;

/** Named ranges of a sheet are items on the page's InfoBus, both ways. */
class SheetInfoBusTest
{
    @Test
    void namedRangeIsReadByAHelperAndAnItemOfItsNameFillsARange() throws Exception
    {
        // The LOTUS_RANGENAME tags define SALES as A1..A2 and PRICES as B1..B2. C1 sums B1..B3.
        Files.writeString(new File(SheetTest.dir, "names.html-wk").toPath(),
            "<html><body><TABLE border=1>\n"
            + "<LOTUS_RANGENAME NAME=\"SALES\" RANGE=\"A1..A2\">\n"
            + "<LOTUS_RANGENAME NAME=\"PRICES\" RANGE=\"B1..B2\">\n"
            + "<tr><td LOTUS_VALUE=\"300\">300</td><td LOTUS_VALUE=\"1\">1</td><td FORMULA=\"@SUM(B1..B3)\">1</td></tr>\n"
            + "<tr><td LOTUS_VALUE=\"100\">100</td></tr>\n"
            + "</TABLE></body></html>");
        AppletHost host = page("bus", sheetTag("<param name=\"FileName\" value=\"names.html-wk\">")
            + "<applet code=\"lotus.scripthelper.ScriptHelper\" name=\"helper\" width=10 height=10></applet>");
        Sheet sheet = (Sheet) host.getApplet("sheet");
        ScriptHelper helper = (ScriptHelper) host.getApplet("helper");

        // SALES maps A1 to "0,0" and A2 to "1,0".
        DataItemReader sales = helper.findItemReader("SALES");
        assertEquals("300", sales.readArrayValueAsString("0,0"));
        assertEquals("100", sales.readArrayValueAsString("1,0"));
        // The reader found before the edit must show the new value 150 without being looked up
        // again.
        type(sheet, "A2", "150");
        assertEquals("150", sales.readArrayValueAsString("1,0"));

        InfoBusVector prices = helper.createInfoBusVector();
        for (String p : new String[] {"2", "3", "5"})
            prices.appendColumnValue(prices.appendRow(), p);
        helper.publishVectorToInfoBus("PRICES", prices);
        // PRICES names only two rows, yet the third value 5 is checked in B3.
        assertEquals("5", shown(sheet, "B3"));
        assertEquals("10", shown(sheet, "C1"));
        close(host);
    }
}
