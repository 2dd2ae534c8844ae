/*
 * Keeps a shared, reference-counted table of font specs so styled text can refer to a font by a
 * small integer. AddRef creates the table for the first user and DropRef empties and drops it when
 * the count returns to zero, so the other methods need a live reference to find a table. AddFont
 * reuses an entry with the same face, style and size and hands out 1-based indexes, which GetFont
 * maps back. The remaining methods refresh each spec against a Graphics or dump character widths
 * to standard error.
 */
package lotus.wp;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

class CFontMan {
    static Vector cFonts;
    static int cUserCount;

    public static synchronized void AddRef () {
        if (cUserCount == 0) {
            cFonts = new Vector();
        }
        ++cUserCount;
    }

    public static synchronized void DropRef () {
        cUserCount--;
        if (cUserCount == 0) {
            cFonts.setSize(0);
            cFonts = null;
        }
    }

    // Returns the 1-based index of the font, adding it if not yet known
    public static int AddFont (String inFace, int inStyle, int inSize) {
        int asize;
        CFontSpec aFSpec;

        asize = cFonts.size();
        // Linear search by face, style and size: with two specs stored, a match on the second
        // returns 2; with no match the new spec is appended and the new size, 3, is returned.
        for (int i = 0; i < asize; i++) {
            aFSpec = (CFontSpec) cFonts.elementAt (i);
            if (aFSpec.IsSame (inFace, inStyle, inSize)) {
                return i + 1;
            }
        }
        aFSpec = new CFontSpec (inFace, inStyle, inSize);
        cFonts.addElement(aFSpec);

        return cFonts.size();
    }

    public static CFontSpec GetFont (int inIndex) {
        // Index 0 and anything above the table size are rejected; if Panic.out returns, the caller
        // gets a fresh SansSerif spec of size 15 that is not added to the table.
        if (inIndex > 0 && inIndex <= cFonts.size()) {
            return (CFontSpec) cFonts.elementAt (inIndex - 1);
        } else {
            Panic.out ("Invalid font index");
        }

        return new CFontSpec ("SansSerif", 0, 15);
    }

    public static void UpdateFontSpec (Graphics inG) {
        int fontSpecsSize = cFonts.size();
        for (int i = 0; i < fontSpecsSize; i++) {
            ((CFontSpec) cFonts.elementAt (i)).UpdateFontSpec (inG);
        }
    }

    public static void DumpFontSpecs () {
        int fontSpecsSize = cFonts.size();

        for (int i = 0; i < fontSpecsSize; i++) {
            DumpFontSpec ((CFontSpec) cFonts.elementAt (i));
        }
    }

    static void DumpFontSpec (CFontSpec inFontSpec) {
        System.err.println ("");
        System.err.println ("Font: " + inFontSpec.cFM.getFont());
        PrintFontInfo (inFontSpec.cFM);
    }

    static void PrintFontInfo (FontMetrics inFM) {
        String aStr = "";
        // Prints widths in rows of thirteen, 'a' to 'm' then 'n' to 'z', leaving out the comma
        // before the first letter of each row.
        for (char aChar = 'a'; aChar <= 'z'; aChar++) {
            if (!(aChar == 'a' || aChar == 'n'))
                aStr += ", ";
            aStr += "" + aChar + "=" + inFM.charWidth (aChar);
            if (aChar == 'm') {
                System.err.println (aStr);
                aStr = "";
            }
        }
        System.err.println (aStr);
        aStr = "";
        // Same layout for capitals: 'A' to 'M', then 'N' to 'Z'.
        for (char aChar = 'A'; aChar <= 'Z'; aChar++) {
            if (!(aChar == 'A' || aChar == 'N'))
                aStr += ", ";
            aStr += "" + aChar + "=" + inFM.charWidth (aChar);
            if (aChar == 'M') {
                System.err.println (aStr);
                aStr = "";
            }
        }
        System.err.println (aStr);
    }
}
