/*
 * Adds text wrapping and text level as properties of the inherited text style commander, applied
 * to the current GrSelection. getProperty and setProperty handle those two ids and pass every
 * other id to the superclass. Level names are loaded once, as localized strings from the
 * DrawApplet, and a level is stored as its index in that list. getIDFromString maps a property
 * name to its numeric id.
 */
package lotus.graphics;

import lotus.fc.ic.TextStyleUICommander;

public class TextAlignmentCommander extends TextStyleUICommander
{

    public Object getProperty(int id)
    {
        if (id == ID_WRAPTEXT)
        {
            boolean dummy = true;
            dummy = ((GrSelection)getSelection()).getTextWrap();
            return new Boolean(dummy);
        }
        if (id == ID_TEXTLEVELS)
        {
            initLevelStrings();
            int dummy = ((GrSelection)getSelection()).getTextLevel();
            // The selection's level indexes straight into the six loaded names, index 0 being the
            // all-levels entry.
            return levelStrings[dummy];
        }
        return super.getProperty(id);
    }

    public void setProperty(int id, Object value)
    {
        if (id == ID_WRAPTEXT)
        {
            ((GrSelection)getSelection()).setTextWrap(((Boolean)value).booleanValue());
            return;
        }
        if (id == ID_TEXTLEVELS)
        {
            // A level value that is not a String falls through to the superclass.
            if(value instanceof String)
            {
                initLevelStrings();
                String syslevel = (String)value;
                ((GrSelection)getSelection()).setTextLevel(whichLevel(syslevel));
                updateUI();
                return;
            }
        }
        super.setProperty(id, value);
    }

    private int whichLevel(String level)
    {
        // Matching is exact and case-sensitive; an unknown name falls back to index 0, the
        // all-levels entry.
        for(int i = 0; i < levelStrings.length; i++)
            if(level.equals(levelStrings[i]))
                return i;
        return 0;
    }

    public int getIDFromString(String name)
    {
        String upperName = name.toUpperCase();
        // Upper-casing makes the lookup case-insensitive; idNames and ids are parallel, so
        // "wraptext" matches index 6 and returns 11, and "centeralign" returns 10. Unknown names
        // give -1.
        for(int i = 0; i < idNames.length; i++)
            if(upperName.equals(idNames[i]))
                return ids[i];
        return -1;
    }

    private void initLevelStrings()
    {
        // Built only once per commander; it needs a selection, because the applet that supplies
        // the strings is reached through it.
        if(levelStrings != null)
            return;
        int i = levelStringsRes.length;
        levelStrings = new String[i];
        DrawApplet drawapplet = ((GrSelection)getSelection()).gview.control;
        for(int j = 0; j < i; j++)
        {
        	levelStrings[j] = new String(drawapplet.getStringResource(levelStringsRes[j]));
        }
    }

    private String levelStrings[];
    private static String idNames[] = {
    	"TEXTLEVELS_F", "FONTNAME", "SIZE", "BOLD", "ITALIC", "COLOR", "WRAPTEXT", 
    	"TEXTLEVELS_A", "ALIGNMENT", "LEFTALIGN", "CENTERALIGN", "RIGHTALIGN"
    };
    private static String levelStringsRes[] = {
        "AD_STR_ALL_LEVELS", "AD_STR_LEVEL_1", "AD_STR_LEVEL_2", 
        "AD_STR_LEVEL_3", "AD_STR_LEVEL_4", "AD_STR_LEVEL_5"
    };
    private static int ID_WRAPTEXT = 11;
    private static int ID_TEXTLEVELS = ID_WRAPTEXT + 1;
    /**
     * Must stay aligned with idNames: both text-level names map to 12 and the four alignment names
     * share 10.
     */
    private static int ids[] = {
        ID_TEXTLEVELS, 4, 6, 7, 8, 
        9, ID_WRAPTEXT, ID_TEXTLEVELS, 10, 10, 10, 10
    };
}
