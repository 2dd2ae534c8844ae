/*
 * Wraps one paragraph-style command object so callers can read and write style settings by name
 * and plain Java types, each setter passing its value to a numeric property id and each getter
 * reading that id back. Font, alignment, margin and line settings sit on the wrapped object
 * itself. Bullet and numbering settings sit on cLeader, which is selected from it once per
 * instance.
 */
package lotus.wp;

import java.awt.Color;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_ParagraphStyle;

public class CWP_ParagraphStyle extends CWP_Base implements IWP_ParagraphStyle {
    public CWP_ParagraphStyle(CDocument cDoc, ICommandObject cmdobj) {
        super(cDoc, cmdobj);
    }

    /* ================================= Paragraph styles ======================================*/
    /* Style Setting */
    public void setBold(boolean on) {
        // True is stored as 1 and false as 0, and isBold reads id 9 back as a boolean.
        BCSetIntPropertyEC(9, on ? 1 : 0, 3);
    }

    public boolean isBold() {
        return GetBooleanProperty(9);
    }
    
    public void setItalic(boolean on) {
        BCSetIntPropertyEC(8, on ? 1 : 0, 3);
    }
    
    public boolean isItalic() {
        return GetBooleanProperty(8);
    }

    public void setUnderline(boolean on) {
        BCSetIntPropertyEC(29, on ? 1 : 0, 3);
    }

    public boolean isUnderline() {
        return GetBooleanProperty(29);
    }
    
    public void setStrikethrough(boolean on) {
        BCSetIntPropertyEC(73, on ? 1 : 0, 3);
    }

    public boolean isStrikethrough() {
        return GetBooleanProperty(73);
    }

    public void setProtected(boolean on) {
        BCSetIntPropertyEC(30, on ? 1 : 0, 3);
    }

    public boolean isProtected() {
        return GetBooleanProperty(30);
    }

    public void setAlignment(String align) {
        // The name goes through StringToIntAlignment and comes back through IntToStringAlignment,
        // so a round trip depends on those two helpers agreeing.
        BCSetIntPropertyEC(10, StringToIntAlignment(align), 3);
    }

    public String getAlignment() {
        return IntToStringAlignment(GetIntProperty(10));
    }
    
    public void setFontName(String font) {
        BCSetPropertyEC(11, font, 3);
    }

    public String getFontName() {
    	// The raw property is cast here, so a non-String value at id 11 throws ClassCastException.
    	return (String)cCmdObj.GetProperty(11);
    }

    public void setFontSize(int size) {
        BCSetIntPropertyEC(12, size, 3);
    }

    public int getFontSize() {
    	return GetIntProperty(12);
    }

    public void setTextColor(Color textColor) {
        BCSetPropertyEC(14, textColor, 2);
    }

    public Color getTextColor() {
        return (Color)cCmdObj.GetProperty(14);
    }
    
    public void setLeftMargin(int lm) {
        BCSetIntPropertyEC(15, lm, 2);
    }

    public int getLeftMargin() {
        return GetIntProperty(15);
    }
    
    public void setRightMargin(int rm) {
        BCSetIntPropertyEC(16, rm, 2);
    }
    
    public int getRightMargin() {
        return GetIntProperty(16);
    }

    public void setTopMargin(int tm) {
        BCSetIntPropertyEC(17, tm, 2);
    }
    
    public int getTopMargin() {
        return GetIntProperty(17);
    }

    public void setBottomMargin(int bm) {
        BCSetIntPropertyEC(18, bm, 2);
    }

    public int getBottomMargin() {
        return GetIntProperty(18);
    }

    public void setTextIndent(int indent) {
        BCSetIntPropertyEC(21, indent, 2);
    }

    public int getTextIndent() {
        return GetIntProperty(21);
    }

    public void setLineHeight(int height) {
        BCSetIntPropertyEC(2, height, 2);
    }

    public int getLineHeight() {
        return GetIntProperty(2);
    }

    /* Leader property */
    ICommandObject cLeader = cCmdObj.Select(25); 
    
    /**
     * The two arrays are parallel, so "numeric" maps to code 2 and "outline" to code 4. Both must
     * keep the same length and order.
     */
    static final String[]   cLeaderTypeS = {"bullet", "image", "numeric", "outline"};
    static final int[]      cLeaderTypeI = {1,        3,       2,         4};
    public void setLeaderType(String leaderType) {
    	int ldtype = 0;
    	// A null or empty name leaves ldtype at 0, which is written and clears the type;
    	// getLeaderType turns 0 back into "".
    	if ( leaderType != null && leaderType.length() > 0 ) {
    		ldtype = StringToInt(leaderType, cLeaderTypeS, cLeaderTypeI);
    	}
    	
        // A name with no match, such as "dash", gives -1, so nothing is written and the old type
        // stays.
        if (ldtype != -1) {
            BCSetIntPropertyEC(cLeader, 32, ldtype, 3);
        }
    }

    public String getLeaderType() {
    	int ldtype = GetIntProperty(cLeader, 32);
    	String result;
    	// 0 is handled here because cLeaderTypeI has no entry for it.
    	if ( ldtype == 0 ) {
    		result = "";
    	} else {
    		result = IntToString(ldtype, cLeaderTypeI, cLeaderTypeS);
    	}
        return result;
    }

    public void setBulletChar(char bulletChar) {
        // The char is stored as its int code, so '*' becomes 42. setNumericType writes the same id
        // 33, so whichever runs last decides the value.
        BCSetIntPropertyEC(cLeader, 33, (int)bulletChar, 3);
    }

    public char getBulletChar() {
        return (char)GetIntProperty(cLeader, 33);
    }

    public void setImageName(String imageName) {
        BCSetPropertyEC(cLeader, 5, imageName, 3);
    }

    public String getImageName() {
        return GetStringProperty(cLeader, 5);
    }
    
    public void setNumericType(String numberType) {
        // An unmatched name gives -1 and leaves id 33 unchanged.
        int type = StringToInt(numberType, cNumberTypeS, cNumberTypeI);
        if(type != -1)
            BCSetIntPropertyEC(cLeader, 33, type, 3);
    }

    public String getNumericType() {
       return IntToString(GetIntProperty(cLeader, 33), cNumberTypeI, cNumberTypeS);
    }

    public void setSpaceBefore(int space) {
        BCSetIntPropertyEC(cLeader, 34, space, 3);
    }

    public int getSpaceBefore() {
        return GetIntProperty(cLeader, 34);
    }

    public void setSpaceAfter(int space) {
        BCSetIntPropertyEC(cLeader, 35, space, 3);
    }

    public int getSpaceAfter() {
        return GetIntProperty(cLeader, 35);
    }

    public void setAbsoluteSpace(int space) {
        BCSetIntPropertyEC(cLeader, 36, space, 3);
    }

    public int getAbsoluteSpace() {
        return GetIntProperty(cLeader, 36);
    }

    public void setTextBefore(String textBefore) {
        BCSetPropertyEC(cLeader, 37, textBefore, 3);
    }

    public String getTextBefore() {
        return GetStringProperty(cLeader, 37);
    }

    public void setTextAfter(String textAfter) {
        BCSetPropertyEC(cLeader, 38, textAfter, 3);
    }

    public String getTextAfter() {
        return GetStringProperty(cLeader, 38);
    }
}
