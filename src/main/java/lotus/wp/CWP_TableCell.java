/*
 * Wraps one table-cell command object and maps its text, horizontal and vertical alignment, and
 * row and column spans to property ids through the base helpers.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_TableCell;

public class CWP_TableCell extends CWP_Container implements IWP_TableCell {
    public CWP_TableCell(CDocument cDoc, ICommandObject cObj) {
        super(cDoc, cObj);
    }

    public void setAlignment(String align) {
        BCSetIntPropertyEC(10, StringToIntAlignment(align), 3);
    }

    public String getAlignment() {
        return IntToStringAlignment(GetIntProperty(10));
    }
    
    public String getText() {
  		return GetStringProperty(6);
    }
    
    public void setText(String str) {
        BCSetPropertyEC(6, str, 3);
    }
    
    public void setVAlign(String align) {
        // Vertical alignment uses its own VAlign conversion pair, separate from the horizontal
        // helpers used at id 10.
        BCSetIntPropertyEC(61, StringToIntVAlign(align), 3);
    }

    public String getVAlign() {
        return IntToStringVAlign(GetIntProperty(61));
    }

    public void setColSpan(int spanWidth) {
        BCSetIntPropertyEC(67, spanWidth, 2);
    }

    public int getColSpan() {
        return GetIntProperty(67);
    }

    public void setRowSpan(int spanHeight) {
        BCSetIntPropertyEC(66, spanHeight, 2);
    }

    public int getRowSpan() {
        return GetIntProperty(66);
    }
}
