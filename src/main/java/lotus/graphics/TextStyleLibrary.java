package lotus.graphics;

import java.io.IOException;
import java.util.Vector;

import lotus.util.Debug;

/**
 * Collects the distinct paragraph style strings of a document and writes them as style records.
 * addStyle compares each style's file string with those already held and either reuses the
 * matching position or appends a new one. It then stores that position in the style through
 * setIndex.
 */
class TextStyleLibrary
{
    // Unique style strings; a style's index is its position in this list.
    //
    Vector styles;
    /**
     * Counts every addStyle call, duplicates included; it appears only in the debug line printed
     * when writing.
     */
    int nStyleAddCalls;

    TextStyleLibrary()
    {
        styles = new Vector(25, 25);
        Debug.println("init TextStyleLibrary ");
    }

    void addStyle(TextParaStyle newPS)
    {
        nStyleAddCalls++;
        String newStyleString = newPS.getFileString();
        for (int i=0; i<styles.size(); i++)
        {
            String oldStyle = (String)styles.elementAt(i);
            if (newStyleString.equals(oldStyle))
            {
                newPS.setIndex(i);
                return;
            }
        }
        styles.addElement(newStyleString);
        newPS.setIndex(styles.size()-1);
    }

    void writeStyleLibrary(PresDataOutputStream str) throws IOException
    {
        int nStyles = styles.size();
        Debug.println ("writeStyleLibrary " + nStyleAddCalls + " styles, " + nStyles + " unique");
        str.startRec(RecType.RECTYPE_TXSTYLEHEADER);
        // A header record gives the count; each following style record carries its index and its
        // string.
        str.writeShort((short)nStyles);
        str.endRec();
        for (int i=0; i<nStyles; i++)
        {
            str.startRec(RecType.RECTYPE_TXSTYLE);
            str.writeShort((short)i);
            String instanceVal = (String) styles.elementAt(i);
            str.writeTerminatedAnsiString(instanceVal);
            str.endRec();
        }
    }
}
