package lotus.wp;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Font;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.WPTextStyle;

/** WPTextSelection represents a selection that is a subset of one or more
 * paragraphs whose only properties are those available for the ICommandObject
 * type, kObjText.
 */

class WPTextSelection extends WPBaseSelection implements WPTextStyle {

    /**
     * Constructor for WPTextSelection.  
     */
    public WPTextSelection(Object contextSel, WordProcessor wp, ICommandObject co){
		super(contextSel, wp, co);
	}

    public int getContextID(){
        return WPSelection.CONTEXT_TEXT;
    }
    public String getContextResource(){
        return "CONTEXT_TEXT";
    }

    public String getPropertiesAD() { return "IDA_MENU_TEXTPROPS"; }

    /** Get the appropriate help context for the header/footer or document area
    */
    public String getHelpContext() {
        ICommandObject sect = getDocument().Select(14);
        if (sect != null) {
            if (sect.Select(8) != null || sect.Select(7) != null) {
                return "HELP_ID_HEADERFOOTER";
            }
        }
        return "HELP_ID_DOCUMENT";
    }

    /** Leader of the current paragraph, or null if there is none.
    */
    private ICommandObject getParaLeader() {
        ICommandObject co = null;
        ICommandObject para = null;
        ICommandObject sect = null;
        if ((sect = getDocument().Select(14)) != null
            && (para = sect.Select(10)) != null)
            co = para.Select(25);
        return co;
    }

    /** Leader of the current paragraph style, or null if there is none.
    */
    private ICommandObject getStyleLeader() {
        ICommandObject co = null;
        ICommandObject para = null;
        ICommandObject sect = null;
        if ((sect = getDocument().Select(13)) != null
            && (para = sect.Select(15, getStyle())) != null)
            co = para.Select(25);
        return co;
    }

    /** Returns the paragraph leader, falling back to the style leader.
    */
    private ICommandObject getLeader() {
        ICommandObject co = getParaLeader();
        if (co == null) co = getStyleLeader();
        return co;
    }

    public char getBullet() {
        char c=0;
        ICommandObject leader = getLeader();
        if ( leader != null
            && GetIntProp(leader, 32) == 1)
            c = (char) GetIntProp(leader, 33);
        return c;
    }

    public void setBullet(char c) {
        if (c == 0) {
            if (getStyle().equals("OLLI") || getStyle().equals("ULLI")) {
                setStyle("BODY");
            }
        }
        MethodI(17, c);
    }

    public void setTextUnderline(boolean b)    {
        getDocument().SetIntProperty(29, b==true ? 1 : 0);
    }

    public boolean getTextUnderline() {
        if (((Integer) getDocument().GetProperty(29)).intValue() == 0)
            return false;
        return true;
    }

    public void setTextStrikeout(boolean b)    {
        getDocument().SetIntProperty(73, b==true ? 1 : 0);
    }

    public boolean getTextStrikeout() {
        if (((Integer) getDocument().GetProperty(73)).intValue() == 0)
            return false;
        return true;
    }

    public void setTextProtect(boolean b) {
        ICommandObject co = getDocument().Select(14);
        SetIntProp(co, 30, b==true ? 1: 0, false, false);
    }

    public boolean getTextProtect() {
        ICommandObject co = getDocument().Select(14);
        if (((Integer) co.GetProperty(30)).intValue() == 0)
            return false;
        return true;
    }


    public void setTextBackColor(Color color) {
        getDocument().SetProperty(45, color);
    }

    public Color getTextBackColor() {
        Object color = getDocument().GetProperty(45);
        if (color instanceof Color)
            return (Color)color;
        return Color.black;
    }

    public void setIndents(int left, int first, int right) {
        getDocument().BeginChange();
        setIndentLeft(left);
        setIndentFirst(first);
        setIndentRight(right);
        getDocument().EndChange();
    }

    public void setIndentRight(int right) {
        getDocument().SetIntProperty(23, right);
    }

    public int getIndentRight() {
        return ((Integer) getDocument().GetProperty(23)).intValue();
    }

    public void setIndentLeft(int left){
        getDocument().SetIntProperty(22, left);
    }

    public int getIndentLeft() {
        return ((Integer) getDocument().GetProperty(22)).intValue();
    }

    public void setIndentFirst(int heIWantMy) {
        int taxmanCanTakeTheRest = heIWantMy - getIndentLeader();
        getDocument().SetIntProperty(21, taxmanCanTakeTheRest);
    }

    public int getIndentFirst() {
        int result;
        result = ((Integer) getDocument().GetProperty(21)).intValue()
            - getIndentLeft() + getIndentLeader();
        return result;
    }

    private int getIndentLeader() {
        int result = -1;
        result = getIndentLeader(getStyleLeader());
        if (result == -1)
            result = 0;
        return result;
    }

    private int getIndentLeader(ICommandObject leader) {

        int temp;
        int result = -1;

        if (leader != null) {
            temp = ((Integer) leader.GetProperty(34)).intValue();
            if (temp != -1)
                result = result + temp;
            temp = ((Integer) leader.GetProperty(35)).intValue();
            if (temp != -1)
                result = result + temp;
            temp = ((Integer) leader.GetProperty(36)).intValue();
            if (temp != -1 && temp > result)
                result = temp;
        }
        return result;
    }

    static final int NUM_LINESPACING_CHOICES = 3;
    static String [] lineSpacingChoices = null;

    public String [] getLineSpacingChoices() {
        if (lineSpacingChoices == null) {
            lineSpacingChoices = new String [NUM_LINESPACING_CHOICES];
            lineSpacingChoices[0] = getWP().getWPResourceString("LINESPACING_SINGLE");
            lineSpacingChoices[1] = getWP().getWPResourceString("LINESPACING_ONEANDAHALF");
            lineSpacingChoices[2] = getWP().getWPResourceString("LINESPACING_DOUBLE");
        }
        return lineSpacingChoices;
    }

    static final int NUM_PARASPACING_CHOICES = 5;
    static String [] paraSpacingChoices = null;

    public String [] getParaSpacingAboveChoices() {
        if (paraSpacingChoices == null) {
            paraSpacingChoices = new String [NUM_PARASPACING_CHOICES];
            paraSpacingChoices[0] = getWP().getWPResourceString("PARASPACING_NONE");
            paraSpacingChoices[1] = getWP().getWPResourceString("PARASPACING_HALF");
            paraSpacingChoices[2] = getWP().getWPResourceString("PARASPACING_ONELINE");
            paraSpacingChoices[3] = getWP().getWPResourceString("PARASPACING_ONEANDAHALF");
            paraSpacingChoices[4] = getWP().getWPResourceString("PARASPACING_TWOLINES");
        }
        return paraSpacingChoices;
    }

    public String [] getParaSpacingBelowChoices() {
        return getParaSpacingAboveChoices();
    }

    /**
     * Set the leading of the selected text to a string in getLineSpacingChoices
     * See getLineSpacingChoices to identify valid strings.
     *
     * @param spc one of the strings from getLineSpacingChoices.
     */
    public void setLineSpacing(String spc) {
        int int_spc = -1;
        if (spc.equals(getWP().getWPResourceString("LINESPACING_SINGLE")))
            int_spc = 0;
        else if (spc.equals(getWP().getWPResourceString("LINESPACING_ONEANDAHALF")))
            int_spc = -150;
        else if (spc.equals(getWP().getWPResourceString("LINESPACING_DOUBLE")))
            int_spc = -200;
        if (int_spc != -1)
            getDocument().SetIntProperty(2, int_spc);
    }

    void ActiveTextSetProperty(int nTag, Object value) {
        getWP().getDocument().Select(14).SetProperty(nTag, value);
    }
    void ActiveTextSetIntProperty(int nTag, int value) {
        getDocument().Select(14).SetIntProperty(nTag, value);
    }
    int ActiveTextGetIntProperty(int nTag) {
        return GetIntProp(getDocument().Select(14), nTag);
    }

    /**
     * Gets the leading of the selected text - WPTextStyle API - String
     *
     * @return one of the strings from the getLineSpacingChoices list, see above
     */
    public String getLineSpacing() {
        String s;
        int int_spc = ((Integer)getDocument().GetProperty(2)).intValue();
        if (int_spc == -150)
            s = getWP().getWPResourceString("LINESPACING_ONEANDAHALF");
        else if (int_spc == -200)
            s = getWP().getWPResourceString("LINESPACING_DOUBLE");
        else // special case -50, -100 as "single"
            s = getWP().getWPResourceString("LINESPACING_SINGLE");

        return s;
    }

    private int getParaSpacingFromString(String str) {
        int spc = 0;
        if (str.equals(getWP().getWPResourceString("PARASPACING_NONE")))
            spc = 0;
        else if (str.equals(getWP().getWPResourceString("PARASPACING_HALF")))
            spc = -50;
        else if (str.equals(getWP().getWPResourceString("PARASPACING_ONELINE")))
            spc = -100;
        else if (str.equals(getWP().getWPResourceString("PARASPACING_ONEANDAHALF")))
            spc = -150;
        else if (str.equals(getWP().getWPResourceString("PARASPACING_TWOLINES")))
            spc = -200;

        return spc;
    }

    public void setParaSpacingAbove(String spc) {
        int int_spc = getParaSpacingFromString(spc);
        getDocument().SetIntProperty(41, int_spc);
    }

    public String getParaSpacingAbove() {
        return IntToParaSpacing(((Integer)getDocument().GetProperty(41)).intValue());
    }

    String IntToParaSpacing(int int_spc) {
        String s;
        if (int_spc == -50)
            s = getWP().getWPResourceString("PARASPACING_HALF");
        else if (int_spc == -100)
            s = getWP().getWPResourceString("PARASPACING_ONELINE");
        else if (int_spc == -150)
            s = getWP().getWPResourceString("PARASPACING_ONEANDAHALF");
        else if (int_spc == -200)
            s = getWP().getWPResourceString("PARASPACING_TWOLINES");
        else // special case 0 and > 0 as "none"
            s = getWP().getWPResourceString("PARASPACING_NONE");

        return s;
    }

    public void setParaSpacingBelow(String spc) {
        int int_spc = getParaSpacingFromString(spc);
        getDocument().SetIntProperty(42, int_spc);
    }

    public String getParaSpacingBelow() {
        return IntToParaSpacing(((Integer)getDocument().GetProperty(42)).intValue());
    }

    /**
    * Sets the text size of the selected text - WPTextStyle datatype - int
    * @param i Of type integer representing the size
    */
    
    public void setTextSize(int i) {
        if (i == 0) {
            i = 1;
        }
        ActiveTextSetIntProperty(12, i);
    }

    /**
    * Gets the text size of the selected text - WPTextStyle - int
    * @return integer representing the size
    */
    public int getTextSize() {
        Integer i = (Integer) getDocument().GetProperty(12);
        return i.intValue();
    }

    /**
     * Sets the text Bold of the selected text - WPTextStyle  - boolean
     * @param b of type boolean
     */
    public void setTextBold(boolean b) {
        getDocument().SetIntProperty(9, b == true ? 1 : 0);
    }

    /**
     * Gets the text bold of the selected text - WPTextStyle datatype - boolean
     * @return boolean...true if it is bold, false if it's not.
     */
    public boolean getTextBold() {
        if (((Integer) getDocument().GetProperty(9)).intValue() == 0)
            return false;
        return true;
    }

    /**
     * Sets the text italic of the selected text - WPTextStyle  - boolean
     * @param i of type boolean
     */
    public void setTextItalic(boolean i) {
        getDocument().SetIntProperty(8, i == true ? 1 : 0);
    }

    /**
     * Gets the text italic of the selected text - WPTextStyle datatype - boolean
     * @return boolean
     */
    public boolean getTextItalic() {
        if (((Integer) getDocument().GetProperty(8)).intValue() == 0)
            return false;
        return true;
    }

    public void setTextColor(Color color) {
        getDocument().SetProperty(14, color);
    }

    public Color getTextColor() {
        Object color = getDocument().GetProperty(14);
        if (color instanceof Color)
            return (Color)color;
        return Color.black;
    }


    /**
     * Sets the alignment of the selected text - WPTextStyle datatype - int
     */
    public void setAlignment(int i) {
        int align;
        if (i == 1) align = 1;
        else if (i == 2) align = 2;
        else if (i == 3) align = 3;
        else  align = 4;
        getDocument().SetIntProperty(10, align);
    }

    /**
     * Gets the alignment of the selected text - WPTextStyle datatype - int
     *
     * @return integer stating the alignment
     */
    public int getAlignment() {
        Integer i = (Integer) getDocument().GetProperty(10);
        if (i.intValue() == 4)
            return 0;
        if (i.intValue() == 1)
            return 1;
        if (i.intValue() == 2)
            return 2;
        if (i.intValue() == 3)
            return 3;
        return 0;
    }

    public void setTextFontName(String str) {
        ActiveTextSetProperty(11, str);
    }

    public String getTextFontName() {
        return (String)getDocument().GetProperty(11);
    }

    public void setTextFont(Font f) {
    }

    public Font getTextFont() {
        return FontCache.getFont("Helvetica", Font.PLAIN, 14);
    }

    ICommandObject CurPara() {
        ICommandObject paraCO = null;
        ICommandObject textCO = null;
        if ((textCO = getDocument().Select(14)) != null) {
            paraCO = textCO.Select(10);
        }
        return paraCO;
    }

    /**
     * Changes the style of the text in the selection.
     *
     * @param style of type String
     * @see lotus.wp.ifx.WPTextStyle
     */
    public void setStyle(String style){
        MethodS(24, style);
    }

    /**
     * Gets the style of the text in the selection.
     *
     * @return string of what type of style is applied to given text
     */
    public String getStyle() {
        ICommandObject text = null;
        String result = null;
        if ((text = getDocument().Select(14)) != null) {
            result = (String)text.GetProperty(28);
        }
        return result;
    }

    /**
     * Tells whether the selected text can have style applied to it.
     *
     * @return boolean true if the wp supports styles and the selection can
     * 	have a style, else false.
     */
    public boolean isTextStyleAvailable(){
        return true;
    }

    /**
     * Determine if the current text is "numbered".
     *
     * @return boolean true if the text has an OLLI style with bullet char of zero, else false.
     */
    public boolean getNumbered() {
        if (getStyle().equals("OLLI") && getBullet() == '\u0000')
            return true;
        else
            return false;
    }

    /**
     * Set the current text to "numbered".
     * Removes the bullet and sets the style "OLLI" (Ordered Lists/Items).
     */
    public void setNumbered() {
        getDocument().BeginChange();
        setBullet('\u0000');
        setStyle("OLLI");
        getDocument().EndChange();
    }

}
