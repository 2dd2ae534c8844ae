package lotus.graphics;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Holds one paragraph style as a comma-separated list of two-character attribute IDs with values,
 * kept either as that raw string or as a parsed Hashtable. The table is parsed on first attribute
 * access. Any setter clears the cached string, so getFileString rebuilds it from the table.
 * TextStyleLibrary uses that string to share identical styles and stores the resulting position
 * through setIndex.
 */
class TextParaStyle
{
    private Hashtable attributes;
    private int       styleIndex;

    private String    fileString;

    int getIndex()
    {
        return styleIndex;
    }

    void setIndex (int newvalue)
    {
        styleIndex = newvalue;
    }

    TextParaStyle (String newFileString)
    {
        fileString = newFileString;
    }

    TextParaStyle copy()
    {
        // The copy is built from the current string, so it parses its own table, and later changes
        // to either style stay separate.
        return new TextParaStyle(updateFileString());
    }

    void parseAttributes (String attrString)
    {
        attributes = new Hashtable (40);
        StringTokenizer tk = new StringTokenizer(attrString, ",");
        while (tk.hasMoreTokens())
        {
            String tok = tk.nextToken();
            // Each token is split into a two-character ID, one separator character, then the
            // value; for instance "ab=12" gives ID "ab" and value "12".
            String attrID      = tok.substring(0,2);
            String attrContent = tok.substring(3);
            if (attrID ==  null || attrID.length() <= 0 || attrContent == null)
                continue;
            attributes.put(attrID, attrContent);
        }
    }

    String getFileString()
    {
        return updateFileString();
    }

    private String updateFileString()
    {
        if (fileString != null)
            return fileString;
        String ret = null;
        // Keys come out in Hashtable enumeration order, so a rebuilt string may list attributes in
        // a different order from the parsed one.
        Enumeration en = attributes.keys();
        while (en.hasMoreElements())
        {
            String key = (String)en.nextElement();
            String keyValue = key + "=" + (String) attributes.get(key);
            if (ret == null)
                ret = keyValue;
            else
                ret = ret + "," + keyValue;
        }
        fileString = ret;
        return fileString;
    }

    public short getShortAttr (String attrID)
    {
        if (attributes == null)
            parseAttributes (fileString);
        String instVal = (String) attributes.get(attrID);
        // A missing attribute reads as 0; other values are parsed as decimal and narrowed to
        // short.
        if (instVal == null)
            return 0;
        return (short) Integer.parseInt(instVal, 10);
    }

    public String getStringAttr (String attrID)
    {
        if (attributes == null)
            parseAttributes (fileString);
        return (String) attributes.get(attrID);
    }

    public void setShortAttr (String attrID, short newShort)
    {
        if (attributes == null)
            parseAttributes (fileString);
        String newAttrString = Integer.toString(newShort);
        attributes.put (attrID, newAttrString);
        fileString = null;
    }

    public void setStringAttr (String attrID, String newString)
    {
        if (attributes == null)
            parseAttributes (fileString);
        attributes.put (attrID, newString);
        fileString = null;
    }

}
