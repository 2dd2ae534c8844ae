/*
 * Drives a go-to dialog over the current WPDocument. The chosen goto kind is kept in cGoto, an
 * index read from the type drop-down and used by every other method. It decides which widgets
 * answer Boolean.TRUE for option type 2, which choices fill the value combo box, and which
 * document navigation call a command makes. Page choices are built from the document's page count
 * and starting number, target choices come fresh from the document on each call, and the type
 * names are fetched once and cached statically.
 */
package lotus.wp.ui;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.Selection;
import lotus.fc.ui.LotusDropDownComboBoxWidget;
import lotus.fc.ui.LotusDropDownListBoxWidget;
import lotus.wp.ifx.WPDocument;

public class GotoCommander
    extends BongoUICommander
{

    public GotoCommander()
    {
        cUICHelper = new WPUICommanderHelper(this);
    }

    public void setSelection(Selection selection)
    {
        super.setSelection(selection);
        cUICHelper.clearInterfaceCache();
    }

    /**
     * The cache is static, so the names from the first document asked are reused by every
     * instance. Because cGoto indexes this array, its order must match the GOTO_ constants.
     */
    private String[] getGotoTypes()
    {
        if(cGotoTypes == null)
        {
            WPDocument doc = cUICHelper.getDocInterface();
            cGotoTypes = doc.GotoNames();
        }
        return cGotoTypes;
    }

    /**
     * Not cached. The result may be null, which callers treat as having no targets and show a
     * single empty choice.
     */
    private String[] getGotoTargets()
    {
        WPDocument doc = cUICHelper.getDocInterface();
        return doc.GotoTargetNames();
    }

    /**
     * Labels start at the document's initial page number: 3 pages starting at 5 give "5", "6",
     * "7". Zero pages give an empty array.
     */
    private String[] getGotoPages()
    {
        WPDocument doc = cUICHelper.getDocInterface();
        int nPages = doc.getNumPages();
        int initialPage = doc.getInitialPageNumber();
        String pages[] = new String[nPages];
        for(int i = 0; i < nPages; i++)
            pages[i] = Integer.toString(initialPage + i);

        return pages;
    }

    /**
     * Type 2 yields a Boolean per widget based on cGoto, and FALSE for every widget when there is
     * no document or the UI is disabled. Type 3 yields String arrays of choices. Other types give
     * null.
     */
    public Object getPropertyOptions(int propertyID, int optionType)
    {
        Object result = null;
        WPDocument doc = cUICHelper.getDocInterface();
        try
        {
            if(optionType == 2)
            {
                if(doc == null)
                    return Boolean.FALSE;
                if(!cUICHelper.isUIEnabled())
                    return Boolean.FALSE;
                switch(propertyID)
                {
                case GOTOVALUE:
                    // Because && binds tighter than ||, this is true for a page, and for a target
                    // only when the document has targets.
                    result = new Boolean(cGoto == GOTO_PAGE || cGoto == GOTO_TARGET && getGotoTargets() != null);
                    break;

                case GOTOPREV:
                case GOTONEXT:
                    // Previous and next apply only to tables and images, the two kinds whose
                    // navigation calls take a direction. Direct covers the other kinds, and a
                    // target only when targets exist.
                    result = new Boolean(cGoto == GOTO_TABLE || cGoto == GOTO_IMAGE);
                    break;

                case GOTODIRECT:
                    result = new Boolean(cGoto != GOTO_TABLE && cGoto != GOTO_IMAGE && (cGoto != GOTO_TARGET || getGotoTargets() != null));
                    break;

                default:
                    result = Boolean.TRUE;
                    break;
                }
            } else
            if(optionType == 3)
            {
                switch(propertyID)
                {
                case GOTOTYPE:
                    result = getGotoTypes();
                    break;

                case GOTOVALUE:
                    switch(cGoto)
                    {
                    case GOTO_PAGE:
                        result = getGotoPages();
                        break;

                    case GOTO_TARGET:
                        String targets[] = getGotoTargets();
                        if(targets == null)
                            result = (new String[] {
                                ""
                            });
                        else
                            result = targets;
                        break;

                    default:
                        result = (new String[] {
                            ""
                        });
                        break;
                    }
                    break;

                default:
                    result = null;
                    break;
                }
            }
        }
        catch(Exception e)
        {
            cUICHelper.handleException(e, propertyID);
        }
        return result;
    }

    /**
     * GOTONEXT, GOTOPREV and GOTODIRECT share one dispatch on cGoto. Footer, header, target and
     * page ignore which of the three was sent.
     */
    public Object doCommand(int id)
    {
        WPDocument doc = cUICHelper.getDocInterface();
        if(id < 0 || doc == null)
            return null;
        try
        {
            switch(id)
            {
            default:
                break;

            case GOTONEXT:
            case GOTOPREV:
            case GOTODIRECT:
                switch(cGoto)
                {
                case GOTO_FOOTER:
                    doc.GotoFooter();
                    break;

                case GOTO_HEADER:
                    doc.GotoHeader();
                    break;

                case GOTO_TABLE:
                    // Only GOTONEXT passes true, so GOTOPREV and GOTODIRECT both pass false.
                    doc.GotoTable(id == GOTONEXT);
                    break;

                case GOTO_TARGET:
                    doc.GotoTarget((String)getWidgetValue(GOTOVALUE));
                    break;

                case GOTO_IMAGE:
                    doc.GotoImage(id == GOTONEXT);
                    break;

                case GOTO_PAGE:
                    try
                    {
                        // A non-numeric entry such as "abc" only clears the value field. Other
                        // failures reach the outer catch and the helper.
                        doc.GotoPageNum(Integer.parseInt((String)getWidgetValue(GOTOVALUE)));
                    }
                    catch(NumberFormatException nfe)
                    {
                        setWidgetValue(GOTOVALUE, "");
                    }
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
     * Reports the current choice for each drop-down: the type name at cGoto, and for the value
     * either the first page or the first target. Kinds without values give null.
     */
    public Object getProperty(int id)
    {
        if(cUICHelper.getDocInterface() == null)
            return null;
        String result = null;
        try
        {
            switch(id)
            {
            case GOTOTYPE:
                result = getGotoTypes()[cGoto];
                break;

            case GOTOVALUE:
                switch(cGoto)
                {
                case GOTO_PAGE:
                    result = getGotoPages()[0];
                    break;

                case GOTO_TARGET:
                    if(getGotoTargets() == null)
                        result = "";
                    else
                        result = getGotoTargets()[0];
                    break;
                }
                break;

            default:
                result = null;
                break;
            }
        }
        catch(Exception e)
        {
            cUICHelper.handleException(e, id);
        }
        return result;
    }

    /**
     * Only GOTOTYPE is handled, and cGoto is read from the type widget's integer value rather than
     * from value. The value combo box is then rebuilt so that its choices and selection match the
     * new kind.
     */
    public void setProperty(int id, Object value)
    {
        if(cUICHelper.getDocInterface() == null)
            return;
        try
        {
            switch(id)
            {
            case GOTOTYPE:
                cGoto = ((LotusDropDownListBoxWidget)findWidget(GOTOTYPE)).getIntegerValue();
                LotusDropDownComboBoxWidget valueWidget = (LotusDropDownComboBoxWidget)findWidget(GOTOVALUE);
                switch(cGoto)
                {
                case GOTO_PAGE:
                    valueWidget.enable();
                    valueWidget.setChoices(getGotoPages());
                    valueWidget.setValue(getGotoPages()[0]);
                    break;

                case GOTO_TARGET:
                    String targets[] = getGotoTargets();
                    // Disabled when the document has no targets, in which case it shows one empty
                    // choice.
                    valueWidget.setDisabled(targets == null);
                    if(targets == null)
                    {
                        valueWidget.setChoices((new String[] {
                            ""
                        }));
                        valueWidget.setValue("");
                    } else
                    {
                        valueWidget.setChoices(targets);
                        valueWidget.setValue(targets[0]);
                    }
                    break;

                default:
                    valueWidget.disable();
                    valueWidget.setChoices((new String[] {
                        ""
                    }));
                    valueWidget.setValue("");
                    break;
                }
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

    /**
     * Static, so it is shared across instances; getGotoTypes fills it on first use.
     */
    private static String cGotoTypes[];
    private WPUICommanderHelper cUICHelper;
    /**
     * The current goto kind, one of the GOTO_ values. It starts at 0, which is GOTO_TARGET.
     */
    private int cGoto;
    private static final String idNames[] = {
        "GOTOTYPE", "GOTOVALUE", "GOTONEXT", "GOTOPREV", "GOTODIRECT"
    };
    private static final int GOTO_TARGET = 0;
    private static final int GOTO_FOOTER = 1;
    private static final int GOTO_HEADER = 2;
    private static final int GOTO_IMAGE = 3;
    private static final int GOTO_PAGE = 4;
    private static final int GOTO_TABLE = 5;
    private static final int GOTOTYPE = 0;
    private static final int GOTOVALUE = 1;
    private static final int GOTONEXT = 2;
    private static final int GOTOPREV = 3;
    private static final int GOTODIRECT = 4;

}
