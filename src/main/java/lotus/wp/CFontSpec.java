/*
 * Builds an AWT font and its metrics for a requested face list, style and size, and answers text
 * width queries from a cached width table. The constructor stores AtomMan indexes for both the
 * requested face string and the face actually chosen, converts the style bits, and loads metrics
 * from the default toolkit. PickBestFont resolves a comma-separated face list against the
 * toolkit's font list, which is fetched once into a static field and shared by every instance.
 * CharsWidth and CharWidth read the cached table for characters below 256 and ask the metrics
 * object for the rest.
 */
package lotus.wp;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

class CFontSpec {
    int cFaceIdx;
    int cFaceToUseIdx;
    int cStyle, cSize;
    Font cFont;
    FontMetrics cFM;
    int cWidths[];

    static String cFontList[] = null;

    public static void SetPanel (Container inPanel) {
    }

    public CFontSpec (String inFace, int inStyle, int inSize) {
        cFaceIdx = AtomMan.AddAtom (inFace);
        cStyle = inStyle;
        cSize = inSize;
        String aFace = PickBestFont (inFace);
        cFaceToUseIdx = AtomMan.AddAtom (aFace);
        // Only the low two bits pass straight into the AWT style, where 1 is Font.BOLD and 2 is
        // Font.ITALIC; bit 0x80 also sets 2, so a style of 0x81 becomes 1 | 2 = 3.
        int style = cStyle & 3;    // 0000 0011
        if ((cStyle & 0x80) != 0) style |= 2;    // Italics
        cFont = new Font (aFace, style, cSize);
        cFM = Toolkit.getDefaultToolkit().getFontMetrics (cFont);
        cWidths = cFM.getWidths();
    }

    String GetFace () {
        return AtomMan.GetAtom (cFaceIdx);
    }

    public void UpdateFontSpec (Graphics inG) {
        inG.getFontMetrics (cFont);
    }

    public boolean IsSame (String inFace, int inStyle, int inSize) {
        // The face is compared by its AtomMan index, got through the same call that produced
        // cFaceIdx in the constructor.
        if ((inStyle == cStyle) && (inSize == cSize) && (cFaceIdx == AtomMan.AddAtom (inFace)))
            return true;

        return false;
    }

    String PickBestFont (String inFaces) {
        // find first one, if we have it, use it
        String aFace;
        String aPlatName;
        boolean aWantHel = false;
        boolean aWantTim = false;
        boolean aWantCou = false;
        int comma;

        // The first entry, with surrounding quotes removed, is tried against the font list
        // ignoring case; it is also kept as aPlatName for the prefix search further down.
        if ((comma = inFaces.indexOf (',')) != -1) {
            aFace = inFaces.substring (0, comma);
            // remove quotes
            aFace = RemoveQuotes (aFace);
            if (InFontList (aFace)) return aFace;
            aPlatName = aFace;
        } else
            aPlatName = inFaces;
        // Each later entry loses leading spaces and quotes before the exact lookup, so "\"Foo\",
        // Bar" tries Foo and then Bar, and the first one found is returned.
        while (comma != -1) {
            inFaces = inFaces.substring (comma + 1);
            while (inFaces.indexOf (' ') == 0)
                inFaces = inFaces.substring (1);
            if ((comma = inFaces.indexOf (',')) != -1)
                aFace = inFaces.substring (0, comma);
            else
                aFace = inFaces;
            // remove quotes
            aFace = RemoveQuotes (aFace);
            if (InFontList (aFace)) return aFace;
        }
        // nothing in the list was found - check whether the first face
        // looks like a Helvetica, Times or Courier variant
        if (aPlatName.length() >= 3) {
            if (aPlatName.regionMatches (true, 0, "Hel", 0, 3))
                aWantHel = true;
            else if (aPlatName.regionMatches (true, 0, "Tim", 0, 3))
                aWantTim = true;
            else if (aPlatName.regionMatches (true, 0, "Cou", 0, 3))
                aWantCou = true;
            else if (aPlatName.equalsIgnoreCase ("Serif"))
                aWantTim = true;
            else if (aPlatName.equalsIgnoreCase ("SansSerif"))
                aWantHel = true;
        }
        if (cFontList == null)
            GetFontList();
        String lastHel = null;
        String lastTim = null;
        String lastCou = null;
        for (int i = 0; i < cFontList.length; i++) {
            if (cFontList[i].length() >= 3) {
                // regionMatches with length 4 needs four characters in both strings, so a font
                // list entry or aPlatName shorter than four never matches here; a hit returns that
                // font at once.
                if (cFontList[i].regionMatches (true, 0, aPlatName, 0, 4))
                    return cFontList[i];
                else if (aWantHel && (cFontList[i].equalsIgnoreCase ("SansSerif") ||
                        cFontList[i].regionMatches (true, 0, "hel", 0, 3)))
                    lastHel = cFontList[i];
                else if (aWantTim && (cFontList[i].equalsIgnoreCase ("Serif") ||
                        cFontList[i].regionMatches (true, 0, "tim", 0, 3)))
                    lastTim = cFontList[i];
                else if (aWantCou && cFontList[i].equalsIgnoreCase ("Monospaced"))
                    lastCou = cFontList[i];
            }
        }
        // Only one aWant flag can be true, so at most one of these is non-null, and the last
        // matching list entry of that kind is used.
        if (lastTim != null)
            return lastTim;
        if (lastHel != null)
            return lastHel;
        if (lastCou != null)
            return lastCou;
        // else just use the first thing in the list
        return cFontList[0];
    }

    void GetFontList () {
        cFontList = Toolkit.getDefaultToolkit().getFontList();
    }

    boolean InFontList (String inName) {
        if (cFontList == null)
            GetFontList();
        for (int i = 0; i < cFontList.length; i++)
            if (inName.equalsIgnoreCase (cFontList[i]))
                return true;
        return false;
    }

    String RemoveQuotes (String inName) {
        int strlen = inName.length();
        // Strips one pair of matching outer quotes, double or single, so 'Foo' becomes Foo;
        // anything else is returned as given.
        if ((inName.indexOf ('"') == 0 && inName.endsWith ("\"")) ||
                (inName.indexOf ('\'') == 0 && inName.endsWith ("'")))
            inName = inName.substring (1, strlen - 1);
        return inName;
    }

    int CharsWidth (char data[], int off, int len) {
        int i;
        int pos = off;
        char c;
        int dx = 0;

        i = off + len;
        // Sums cached widths while every character is below 256; the first character at 256 or
        // above drops the partial sum and measures the whole run through the metrics, so "ab"
        // followed by one such character is measured as three characters by cFM.
        while (pos < i) {
            c = data[pos++];
            // Optimize basic case
            if (c < 256) {
                dx += cWidths[c];
                continue;
            }
            // Characters beyond the cached table: measure the whole run
            else
                return cFM.charsWidth (data, off, len);
        }
        return dx;
    }

    int CharWidth (char c) {
        if (c < 256)
            return cWidths[c];
        return cFM.charWidth (c);
    }
}
