/*
 * Describes the leader drawn before a paragraph, which is a bullet, a paragraph number, an image
 * or an outline number, and builds the chunk that paints it. Settings are stored as numbered
 * properties. The spacing fields use -1 and the texts use null to mean unset, and LeaderChunk
 * fills these from cStyleLeader before it creates a CLeaderChunk. Image leaders load their picture
 * by file name through cDocument.cVP, which needs cDocument; only LeaderChunk sets that field, and
 * Clone copies it.
 */
package lotus.wp;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Vector;

class CLeader extends CCommandObjectBase implements ImageObserver {

    /**
     * 0 means no leader and LeaderChunk returns null for it; 1 to 4 select the kinds built in
     * LeaderChunk.
     */
    int cLeaderType;
    /**
     * For bullets this is the character to draw, and for paragraph numbers it is passed to
     * CParaNum; only positive values are accepted.
     */
    private int cLeaderModifier;
    /**
     * -1 means unset, and the value is then taken from cStyleLeader.
     */
    private int cPreSpace = -1;
    private int cPostSpace = -1;
    private int cAbsoluteSpace = -1;
    private String cPreText;
    private String cPostText;
    private String cGIF;
    private Image cImage;
    /**
     * Set from the paragraph's document in LeaderChunk; until then UpdateImage does nothing.
     */
    private CDocument cDocument;

    /**
     * Style-level leader that supplies defaults for unset fields; it may be null, and only this
     * one level is consulted, never its own style leader.
     */
    CLeader cStyleLeader;

    public CLeader(CLeader cStyleLeader) {

        this.cStyleLeader = cStyleLeader;
    }

    /**
     * Copies field by field, so the clone shares its style leader, strings and image with this
     * leader.
     */
    CLeader Clone() {

        CLeader cRet = new CLeader(cStyleLeader);

        cRet.cLeaderType = cLeaderType;
        cRet.cLeaderModifier = cLeaderModifier;
        cRet.cPreSpace = cPreSpace;
        cRet.cPostSpace = cPostSpace;
        cRet.cAbsoluteSpace = cAbsoluteSpace;
        cRet.cPreText = cPreText;
        cRet.cPostText = cPostText;
        cRet.cGIF = cGIF;
        cRet.cImage = cImage;
        cRet.cDocument = cDocument;

        return (cRet);

    }

    boolean IsNumbered() {

        boolean bRet;

        bRet = false;

        // 2: paragraph number, 4: outline number
        if ((cLeaderType == 2) || (cLeaderType == 4)) {
            bRet = true;
        }
        return (bRet);
    }

    /**
     * Returns null unless the type is 1 to 4; an image leader loads its picture first if none is
     * loaded yet.
     */
    CChunk LeaderChunk(CParagraph cPara, CStyle cActStyle) {

        CChunk cRet = null;

        // leader types: 1 bullet, 2 paragraph number, 3 image, 4 outline number
        if ((cLeaderType == 1) || (cLeaderType == 3) || (cLeaderType == 4) || (cLeaderType == 2)) {
            int cPreSpace;
            int cPostSpace;
            int cAbsoluteSpace;
            String cPreText;
            String cPostText;
            // Stored so that UpdateImage and any later clone can reach the document.
            cDocument = cPara.cLotusText.cDocument;
            CPaintObject cObj = null;
            if (cLeaderType == 1) {
                cObj = new CBullet((char) cLeaderModifier);
            } else if (cLeaderType == 3) {
                UpdateImage(false);
                cObj = new CIMG("leader", cImage, cPara.cLotusText.cDocument);
            } else if (cLeaderType == 4) {
                cObj = new OutLineNum(cPara);
            } else {
                cObj = new CParaNum(cLeaderModifier, cPara);
            }

            // Locals shadow the fields so that inherited values apply to this chunk only and are
            // never written back: a pre space of -1 with a style pre space of 6 gives 6 here,
            // while the field stays -1.
            cAbsoluteSpace = this.cAbsoluteSpace;
            cPreSpace = this.cPreSpace;
            cPostSpace = this.cPostSpace;
            cPreText = this.cPreText;
            cPostText = this.cPostText;

            if (cStyleLeader != null) {
                if (cAbsoluteSpace == -1)
                    cAbsoluteSpace = cStyleLeader.cAbsoluteSpace;
                if (cPreSpace == -1)
                    cPreSpace = cStyleLeader.cPreSpace;
                if (cPostSpace == -1)
                    cPostSpace = cStyleLeader.cPostSpace;
                if (cPreText == null)
                    cPreText = cStyleLeader.cPreText;
                if (cPostText == null)
                    cPostText = cStyleLeader.cPostText;
            }

            cRet = new CLeaderChunk(
                    cPara,
                    0,
                    cActStyle,
                    cObj,
                    cPreSpace,
                    cPostSpace,
                    cAbsoluteSpace,
                    cPreText,
                    cPostText);
        }
        return (cRet);
    }

    public int GetType() {

        return (25);
    }

    /**
     * Loads only for an image leader that has a file name and a known document; without bForce an
     * image that is already loaded is kept.
     */
    void UpdateImage(boolean bForce) {

        if ((cLeaderType == 3) && (cGIF != null) && ((cImage == null) || (bForce == true)) && (cDocument != null))
            cImage = cDocument.cVP.GetImage(cGIF);
    }

    /**
     * The leader type accepts 0 to 4 and the modifier accepts positive values only; rejected
     * values and other properties go to the base class. Spaces accept any value, so -1 resets a
     * space to inherit.
     */
    public boolean SetIntProperty(int cProperty, int cValue) {

        AddPropertyChange(cProperty);

        switch (cProperty) {
            case 32: // leader type
                if ((cValue >= 0) && (cValue < 5)) {
                    cLeaderType = cValue;
                    // Switching to an image leader reloads the picture at once, unless cDocument
                    // is still null.
                    if (cLeaderType == 3)
                        UpdateImage(true);
                    return (true);
                }
                break;
            case 33: // leader modifier
                if (cValue > 0) {
                    cLeaderModifier = cValue;
                    return (true);
                }
                break;
            case 34: // pre space
                cPreSpace = cValue;
                return (true);
            case 35: // post space
                cPostSpace = cValue;
                return (true);
            case 36: // absolute space
                cAbsoluteSpace = cValue;
                return (true);
            default:
                break;
        }

        return (super.SetIntProperty(cProperty, cValue));
    }

    public boolean SetProperty(int cProperty, Object cValue) {

        boolean bIsString = false;
        String cString = null;

        AddPropertyChange(cProperty);

        // Non-string values for the properties below are left to the base class.
        if (cValue instanceof String) {
            bIsString = true;
            cString = (String) cValue;
        }
        switch (cProperty) {
            case 5: // image file
                if (bIsString) {
                    // A new file name reloads the image immediately when the document is known.
                    cGIF = new String(cString);
                    UpdateImage(true);
                    return (true);
                }
                break;
            case 37: // pre text
                if (bIsString) {
                    cPreText = new String(cString);
                    return (true);
                }
                break;
            case 38: // post text
                if (bIsString) {
                    cPostText = new String(cString);
                    return (true);
                }
                break;
            default:
                break;
        }

        return (super.SetProperty(cProperty, cValue));
    }

    /**
     * An unset file name or text is returned as an empty string, not null. Spaces are returned as
     * stored, so -1 shows that a space is unset. Unknown properties give null without asking the
     * base class.
     */
    public Object GetProperty(int cProperty) {

        Object cRet = null;
        switch (cProperty) {
            case 5:
                if (cGIF == null)
                    cRet = "";
                else
                    cRet = cGIF;
                break;
            case 32:
                cRet = new Integer(cLeaderType);
                break;
            case 33:
                cRet = new Integer(cLeaderModifier);
                break;
            case 34:
                cRet = new Integer(cPreSpace);
                break;
            case 35:
                cRet = new Integer(cPostSpace);
                break;
            case 36:
                cRet = new Integer(cAbsoluteSpace);
                break;
            case 37:
                if (cPreText == null)
                    cRet = new String("");
                else
                    cRet = new String(cPreText);
                break;
            case 38:
                if (cPostText == null)
                    cRet = new String("");
                else
                    cRet = new String(cPostText);
                break;
        }
        return (cRet);
    }

    /**
     * Lists the same eight property numbers that GetProperty answers.
     */
    public Enumeration EnumProperties() {
        Vector cV = new Vector();

        cV.addElement(new Integer(32));
        cV.addElement(new Integer(33));
        cV.addElement(new Integer(34));
        cV.addElement(new Integer(35));
        cV.addElement(new Integer(36));
        cV.addElement(new Integer(37));
        cV.addElement(new Integer(38));
        cV.addElement(new Integer(5));

        return (new CLWPEnum(cV));
    }

    /**
     * Returns false once the image has fully loaded, failed or been aborted, which tells the AWT
     * loader to stop sending updates; otherwise true keeps them coming.
     */
    public boolean imageUpdate(
            Image img,
            int infoflags,
            int x,
            int y,
            int width,
            int height) {

        boolean bRet = true;

        if ((infoflags
                & (ABORT
                | ERROR
                | ALLBITS)) != 0)
            bRet = false;

        return (bRet);

    }

}
