/*
 * Connects a find-and-replace dialog to the current WPDocument, routing widget values and commands
 * identified by small integer IDs to the document's find, replace and option methods. A
 * WPUICommanderHelper created per instance supplies the document, and each catch block hands its
 * exception to it along with the ID that caused it. Find and replace commands first push the
 * dialog's two text fields into the document, so the document searches with what is currently
 * typed.
 */
package lotus.wp.ui;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.Selection;
import lotus.wp.ifx.WPDocument;

public class FindReplCommander
    extends BongoUICommander
{

    public FindReplCommander()
    {
        cUICHelper = new WPUICommanderHelper(this);
    }

    /**
     * The base class takes the new selection first, and then the helper's interface cache, which
     * was built for the old selection, is emptied.
     */
    public void setSelection(Selection selection)
    {
        super.setSelection(selection);
        cUICHelper.clearInterfaceCache();
    }

    /**
     * Returns null on every path. When there is no document or the ID is negative, nothing runs.
     * Unknown IDs, including the property IDs, fall to the default and do nothing.
     */
    public Object doCommand(int id)
    {
        WPDocument doc = cUICHelper.getDocInterface();
        if(doc == null || id < 0)
            return null;
        try
        {
            switch(id)
            {
            default:
                break;

            case FINDREPL_DONE:
                doc.resetFindReplace();
                closeUI();
                break;

            case FIND_NEXT:
            case REPLACE_ONE:
            case REPLACE_ALL:
                // Both strings are copied from the widgets before every find or replace. Each of
                // the three commands therefore uses the text now in the dialog, not what was last
                // passed to setProperty.
                doc.setFindString((String)getWidgetValue(FIND_STRING));
                doc.setReplaceString((String)getWidgetValue(REPL_STRING));
                switch(id)
                {
                default:
                    break;

                case FIND_NEXT:
                    doc.find(true);
                    break;

                case REPLACE_ONE:
                    doc.replaceAndFind(true);
                    break;

                case REPLACE_ALL:
                    doc.replaceAll();
                    break;
                }
                break;
            }
        }
        catch(Exception e)
        {
            cUICHelper.handleException(e, id);
        }
        return null;
    }

    /**
     * Only option type 2 is answered, whatever propID is: Boolean.FALSE when there is no document
     * or the helper reports the UI disabled, otherwise Boolean.TRUE. Other types give null.
     */
    public Object getPropertyOptions(int propID, int propType)
    {
        Object r = null;
        WPDocument doc = cUICHelper.getDocInterface();
        try
        {
            switch(propType)
            {
            default:
                break;

            case 2:
                if(doc == null)
                    r = Boolean.FALSE;
                else
                if(!cUICHelper.isUIEnabled())
                    r = Boolean.FALSE;
                else
                    r = Boolean.TRUE;
                break;
            }
        }
        catch(Exception e)
        {
            cUICHelper.handleException(e, propID);
        }
        return r;
    }

    /**
     * The document's flags are boxed as Boolean for the widgets. Unknown IDs and command IDs such
     * as FIND_NEXT yield null.
     */
    public Object getProperty(int id)
    {
        Object r = null;
        WPDocument doc = cUICHelper.getDocInterface();
        try
        {
            switch(id)
            {
            case FIND_STRING:
                r = doc.getFindString();
                break;

            case REPL_STRING:
                r = doc.getReplaceString();
                break;

            case CASE_SENSITIVE:
                r = new Boolean(doc.getFindCaseSensitive());
                break;

            case WHOLE_WORD:
                r = new Boolean(doc.getFindWholeWord());
                break;

            default:
                r = null;
                break;
            }
        }
        catch(Exception e)
        {
            cUICHelper.handleException(e, id);
        }
        return r;
    }

    /**
     * The value must be a String for the two text IDs and a Boolean for the two flags. A value of
     * the wrong type throws inside the try and goes to the helper with the ID. Other IDs are
     * ignored.
     */
    public void setProperty(int id, Object value)
    {
        WPDocument doc = cUICHelper.getDocInterface();
        try
        {
            switch(id)
            {
            case FIND_STRING:
                doc.setFindString((String)value);
                break;

            case REPL_STRING:
                doc.setReplaceString((String)value);
                break;

            case CASE_SENSITIVE:
                doc.setFindCaseSensitive(((Boolean)value).booleanValue());
                break;

            case WHOLE_WORD:
                doc.setFindWholeWord(((Boolean)value).booleanValue());
                break;
            }
        }
        catch(Exception e)
        {
            cUICHelper.handleException(e, id);
        }
    }

    public String[] getIDStrings()
    {
        return idNames;
    }

    private WPUICommanderHelper cUICHelper;
    /**
     * Position i must hold the name of the constant whose value is i. For example, FINDREPL_DONE
     * is 8 and idNames[8] is "FINDREPL_DONE".
     */
    private static final String idNames[] = {
        "FIND_NEXT", "FIND_STRING", "REPL_STRING", "REPLACE_ONE", "REPLACE_ALL", "REPLACE_TO_END", "WHOLE_WORD", "CASE_SENSITIVE", "FINDREPL_DONE"
    };
    private static final int FIND_NEXT = 0;
    private static final int FIND_STRING = 1;
    private static final int REPL_STRING = 2;
    private static final int REPLACE_ONE = 3;
    private static final int REPLACE_ALL = 4;
    private static final int REPLACE_TO_END = 5;
    private static final int WHOLE_WORD = 6;
    private static final int CASE_SENSITIVE = 7;
    private static final int FINDREPL_DONE = 8;

}
