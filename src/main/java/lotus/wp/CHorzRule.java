/*
 * Holds the settings of a horizontal rule escape object: alignment, shading flag, thickness, width
 * and color index. The defaults are align 1, size 2, width -100 and black. Since a negative width
 * is a percentage, the default rule spans the full width it is given. The integer and object
 * setters update the field that matches a property code and hand any other code to EscapeObj.
 * GetProperty reads the fields back, boxing integers and turning the color index into a Color.
 */
package lotus.wp;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

class CHorzRule extends EscapeObj {
    public CHorzRule(String inStart) {
        super(inStart);
    }

    int cAlign = 1;
    boolean cShade = false;
    int cSize = 2;
    int cWidth = -100;    // negative values are a percentage
    int cColorIndex = CColorMan.Black();

    int GetEscapeType() {
        return 72;
    }

    public int GetType() {
        return 29;
    }

    public boolean SetIntProperty(int inProp, int inVal) {
        switch (inProp) {
            case 1:
                cWidth = inVal;
                return true;
            case 10:
                cAlign = inVal;
                return true;
            case 43:
                // Any nonzero value turns shading on; reads return it as 1 or 0.
                if (inVal == 0)
                    cShade = false;
                else
                    cShade = true;
                return true;
            case 44:
                cSize = inVal;
                return true;
        }
        return super.SetIntProperty(inProp, inVal);
    }

    public boolean SetProperty(int inProp, Object inVal) {
        switch (inProp) {
            case 14:
                // Only the index from CColorMan is stored, and GetProperty turns it back into a
                // Color; a value for code 14 that is not a Color goes to the superclass setter.
                if (inVal instanceof Color) {
                    cColorIndex = CColorMan.AddColor((Color) inVal);
                    return true;
                }
                break;
        }
        return super.SetProperty(inProp, inVal);
    }

    public Object GetProperty(int inProp) {
        switch (inProp) {
            case 10:
                return new Integer(cAlign);
            case 43:
                return new Integer(cShade ? 1 : 0);
            case 44:
                return new Integer(cSize);
            case 1:
                return new Integer(cWidth);
            case 14:
                return CColorMan.GetColor(cColorIndex);
        }
        return super.GetProperty(inProp);
    }

    public Enumeration EnumProperties() {
        Vector aV = new Vector();
        // Code 3 has no case in this class, so reading or writing it goes through EscapeObj.
        aV.addElement(new Integer(3));
        aV.addElement(new Integer(10));
        aV.addElement(new Integer(43));
        aV.addElement(new Integer(44));
        aV.addElement(new Integer(1));
        aV.addElement(new Integer(14));
        return new CLWPEnum(aV);
    }
}
