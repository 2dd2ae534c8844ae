/*
 * Exposes a tab stop's kind and offset, mapping "left", "right" and "center" to codes 1, 2 and 3
 * and back.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_TabStop;

public class CWP_TabStop extends CWP_Base implements IWP_TabStop {

    public CWP_TabStop(CDocument cDoc, ICommandObject cObj) {
        super(cDoc, cObj);
    }

    static final String[]   cStopTypeS  = { "left", "right", "center" }; 
    static final int[]      cStopTypeI  = { 1, 2, 3 };

    public void setType(String type) {
        int t = 0;
        // An unrecognised name yields -1, so the stored type is left as it was.
        if ( (t = StringToInt(type, cStopTypeS, cStopTypeI)) != -1) {
            BCSetIntPropertyEC(32, t, 2);
        }
    }

	public String getType() {
        return IntToString(GetIntProperty(32), cStopTypeI, cStopTypeS);            
    }

    public void setOffset(int offset) {
        BCSetIntPropertyEC(74, offset, 2);
    }

    public int  getOffset() {
        return GetIntProperty(74);
    }
}
