/*
 * Holds a document's page size, margins and orientation and exposes them as numbered integer
 * properties. SetIntProperty checks each new value, wraps the work in the document's BeginChange
 * and EndChange, calls ReSetMargins when a value is accepted and otherwise passes the property to
 * the base class. GetWidth and GetHeight swap the stored dimensions while landscape is set.
 * EnumProperties lists the same seven property numbers that GetProperty answers.
 */
package lotus.wp;

import java.util.Enumeration;
import java.util.Vector;

class CLayout extends CCommandObjectBase {

    CDocument cDocument;
    /**
     * Stored portrait width; GetWidth swaps it with the height when landscape is set.
     */
    private int cWidth;
    private int cHeight;
    int cTopMargin;
    int cBottomMargin;
    int cLeftMargin;
    int cRightMargin;
    boolean cLandscape = false;

    public CLayout(
            int cWidth,
            int cHeight,
            int cTopMargin,
            int cBottomMargin,
            int cLeftMargin,
            int cRightMargin,
            CDocument cDocument) {

        super(null);

        this.cWidth = cWidth;
        this.cHeight = cHeight;
        this.cTopMargin = cTopMargin;
        this.cBottomMargin = cBottomMargin;
        this.cLeftMargin = cLeftMargin;
        this.cRightMargin = cRightMargin;

        this.cDocument = cDocument;

    }

    /**
     * In landscape the stored width is reported as the height, so a 612 by 792 page reports a
     * height of 612.
     */
    public int GetHeight() {

        int iRet;

        if (cLandscape)
            iRet = cWidth;
        else
            iRet = cHeight;

        return (iRet);
    }

    public int GetWidth() {

        int iRet;

        if (cLandscape)
            iRet = cHeight;
        else
            iRet = cWidth;

        return (iRet);
    }

    /**
     * Zero or negative widths are ignored and the old width is kept; the stored width is set
     * directly, without ReSetMargins or an event.
     */
    public void SetWidth(int cNewWidth) {

        if (cNewWidth > 0)
            cWidth = cNewWidth;
    }

    public int GetType() {

        return (2);
    }

    public String GetName() {

        return (new String("Layout"));
    }

    public boolean SetIntProperty(int cProperty, int cValue) {

        boolean bRet = false;

        boolean bHandled = false;

        // BeginChange is matched by the EndChange at the end on every path, including when no
        // value is accepted.
        cDocument.BeginChange();

        cDocument.TurnShadeOff();

        AddPropertyChange(cProperty);

        switch (cProperty) {
            case 1: // width
                if (cValue > 0) {
                    cWidth = cValue;
                    bHandled = true;
                }
                break;
            case 2: // height
                if (cValue > 0) {
                    cHeight = cValue;
                    bHandled = true;
                }
                break;
            case 15: // left margin
                // The left and right margins together must stay below the stored width: with width
                // 600 and right margin 72, a left margin of 528 is rejected and 527 is accepted.
                if (cWidth > (cValue + cRightMargin)) {
                    cLeftMargin = cValue;
                    bHandled = true;
                }
                break;
            case 16: // right margin
                if (cWidth > (cLeftMargin + cValue)) {
                    cRightMargin = cValue;
                    bHandled = true;
                }
                break;
            case 17: // top margin
                // The top and bottom margins together must stay below the stored height, checked
                // the same way as the side margins.
                if (cHeight > (cValue + cBottomMargin)) {
                    cTopMargin = cValue;
                    bHandled = true;
                }
                break;
            case 18: // bottom margin
                if (cHeight > (cTopMargin + cValue)) {
                    cBottomMargin = cValue;
                    bHandled = true;
                }
                break;
            case 96: // landscape
                // Any non-zero value turns landscape on.
                cLandscape = (cValue == 0) ? false : true;
                bHandled = true;
                break;
            default:
                break;
        }

        // ReSetMargins runs only when one of the cases above accepted its value.
        if (bHandled) {
            cDocument.ReSetMargins(this);
            bRet = true;
        }

        // Unknown or rejected properties go to the base class, which may still accept them; event
        // 7 is raised when either one accepts.
        if (bRet != true)
            bRet = super.SetIntProperty(cProperty, cValue);

        if (bRet)
            RaiseEvent(7);
        cDocument.EndChange();
        return (bRet);
    }

    public Object GetProperty(int cProperty) {

        Object aRet = null;

        // Width and height are returned as stored, without the landscape swap that GetWidth and
        // GetHeight apply; unknown properties give null.
        switch (cProperty) {
            case 1:
                aRet = new Integer(cWidth);
                break;
            case 2:
                aRet = new Integer(cHeight);
                break;
            case 15:
                aRet = new Integer(cLeftMargin);
                break;
            case 16:
                aRet = new Integer(cRightMargin);
                break;
            case 17:
                aRet = new Integer(cTopMargin);
                break;
            case 18:
                aRet = new Integer(cBottomMargin);
                break;
            case 96:
                aRet = new Integer(cLandscape ? 1 : 0);
            default:
                break;
        }
        return (aRet);
    }

    /**
     * Lists the property numbers in the same order as the cases in GetProperty.
     */
    public Enumeration EnumProperties() {

        Vector cV = new Vector();
        cV.addElement(new Integer(1));
        cV.addElement(new Integer(2));
        cV.addElement(new Integer(15));
        cV.addElement(new Integer(16));
        cV.addElement(new Integer(17));
        cV.addElement(new Integer(18));
        cV.addElement(new Integer(96));

        return (new CLWPEnum(cV));
    }
}
