/*
 * Exposes paragraph-outline properties of the current GrSelection to the BongoUICommander property
 * framework, keyed by the ID_ constants whose names getIDStrings returns in the same order.
 * getProperty and setProperty read and change the current paragraph text and its level.
 * getPropertyOptions reports which level controls are enabled and lists the paragraph choices.
 * Each setProperty call refreshes the level controls through updateUI. Display names for the
 * levels are loaded lazily from string resources of the DrawApplet that owns the selection.
 */
package lotus.graphics;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;

public class TextLevelCommander extends BongoUICommander {


public Object getProperty(int nameID)
{
    String ret = null;
    GrSelection sel = (GrSelection)getSelection();
    // Loads the level names before the ID_CURRENTLEVEL case indexes them.
    initLevelNames(sel);
    switch (nameID)
    {
    case ID_PARAGRAPHS:  // 20 character version of current paragraph
        //
        ret = getTrimmedPara(sel.getCurrentParagraph());
        break;
    case ID_LEVELUP:  // level up
        break;
    case ID_LEVELDOWN:  // level down
        break;
    case ID_CURRENTLEVEL:  // name of the current level
        int curLevel = sel.getParagraphLevel();
        // The level is used directly as an index: 0 maps to the all-levels string, and 1 to 5 map
        // to the matching level string.
        ret = levelStrings[curLevel];
        break;
    }
    return ret;
}

public void setProperty(int nameID, Object newObj)
{
    GrSelection sel = (GrSelection)getSelection();
    initLevelNames(sel);
    if (nameID == ID_PARAGRAPHS && newObj instanceof String)
    {
        String newVal = (String)newObj;
        // Paragraph text is cut to its first 20 characters before it is stored.
        if (newVal.length() >= 20)
            newVal = newVal.substring(0,20);
        sel.setCurrentParagraph(newVal);
    }
    else if ((nameID == ID_LEVELUP) || (nameID == ID_LEVELDOWN))
    {
        // Change selection to higher or lower level.
        int diff = 1;
        if (nameID == ID_LEVELDOWN)
            diff = -1;
        int curLevel = sel.getParagraphLevel();
        int newLevel = curLevel + diff;
        // Going down from level 1 gives 0, which is reset to 1.
        if (newLevel < 1 || curLevel > 5)
            newLevel = 1;
        sel.setParagraphLevel(newLevel);
    }
    // The level controls are refreshed after any property set, even when nothing changed.
    updateUI(ID_CURRENTLEVEL);
    updateUI(ID_LEVELUP);
    updateUI(ID_LEVELDOWN);
}

public Object getPropertyOptions(int nameID, int attr)
{
    switch (attr)
    {
    case PropertyOptions.AVAILABLE:  // enabled state

        GrSelection sel = (GrSelection)getSelection();
        switch (nameID)
        {
        case ID_LEVELUP:  // level up
            int curLevel = sel.getParagraphLevel();
            // Level up is available only below 5 and level down only above 1, matching the five
            // level strings.
            return new Boolean(curLevel < 5);

        case ID_LEVELDOWN:  // level down
            curLevel = sel.getParagraphLevel();
            return new Boolean(curLevel > 1);
        default:
            return new Boolean(true);
        }

    case PropertyOptions.LEGALVALUES:  // list of strings

        if (nameID == ID_PARAGRAPHS)
        {
            GrSelection psel = (GrSelection)getSelection();
            String[] items = psel.getTextParagraphs();
            // Exclude empty strings from this.
            int nItems = 0;
            // Empty paragraphs are counted first so the result array has one slot per non-empty
            // paragraph; the second pass fills those slots with display-trimmed text.
            for (int i=0; i<items.length; i++)
            {
                if (items[i].length() > 0)
                    nItems++;
            }
            String[] truncatedItems = new String[nItems];
            nItems = 0;
            for (int i=0; i<items.length; i++)
            {
                if (items[i].length() == 0)
                    continue;
                truncatedItems[nItems] = getTrimmedPara(items[i]);
                nItems++;
            }
            return truncatedItems;
        }
    }
    return null;
}

// Don't put a ... on if the length is less than or equal to 20.
//
private String getTrimmedPara(String item)
{
    // For example, a 25-character paragraph becomes its first 20 characters plus three dots, 23
    // characters in all.
    String trimmedPara = item;
    if (item.length() > 20)
        trimmedPara = item.substring (0,20) + "...";
    return trimmedPara;
}

private void initLevelNames(GrSelection sel)
{
    // Names are resolved once per commander and then reused.
    if (levelStrings != null)
        return;
    DrawApplet app = (DrawApplet) sel.getOwner();
    int nStrings = levelStringsRes.length;
    levelStrings = new String[nStrings];
    for (int i=0; i<nStrings; i++)
    {
        levelStrings[i] = new String (app.getStringResource(levelStringsRes[i]));
    }
}

public String[] getIDStrings()
{
    return idStrings;
}

private static String[] idStrings =
{
    "PARAGRAPHS",
    "LEVELUP",
    "LEVELDOWN",
    "CURRENTLEVEL",
};
private static final int ID_PARAGRAPHS   = 0;
private static final int ID_LEVELUP      = 1;
private static final int ID_LEVELDOWN    = 2;
private static final int ID_CURRENTLEVEL = 3;

private static String[] levelStringsRes =
{
    "AD_STR_ALL_LEVELS",
    "AD_STR_LEVEL_1",
    "AD_STR_LEVEL_2",
    "AD_STR_LEVEL_3",
    "AD_STR_LEVEL_4",
    "AD_STR_LEVEL_5"
};

private String[] levelStrings;
}
