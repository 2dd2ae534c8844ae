/*
 * Adapts whatever is selected on a GrView's page to the style, selection and clipboard interfaces
 * used by the surrounding UI, so menu and toolbar code can read and change attributes without
 * knowing which objects are selected. Most style getters read one numeric attribute code through
 * getAttr, which returns the first non-null value found among the selected objects, group members
 * included. Most setters go through setAttr, which writes every selected object and brackets the
 * change with invalidate and repaint. Arrangement commands (group, ungroup, the priority moves)
 * first collect the selected objects into a Vector and only then remove and re-add them on the
 * page. Cut, copy and paste share the static clipPage and strSel across all instances and mirror
 * text to the system clipboard. In TextEditMode they act on the current GrText's own text
 * selection instead of on whole objects.
 */
package lotus.graphics;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.ClipboardUser;
import lotus.fc.ic.Selection;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;

import netscape.security.PrivilegeManager;

/**
 * Keeps no selection of its own; every query goes back to gview.page, so results always reflect
 * the page as it is at the moment of the call.
 */
class GrSelection
    implements TextStyle, EdgeStyle, FillStyle,
               ClipboardUser, ClipboardOwner,
               Selection
{
    /**
     * Kinds returned by getSelectionType; getDefaultActionName maps each kind to an action bar
     * name, and the cut and copy availability checks compare against them.
     */
    final static int PAGESELECTION = 0;
    final static int TEXTSELECTION = 1;
    final static int TEXTEDITSELECTION = 2;
    final static int DRAWINGSELECTION = 3;


    /**
     * Supplies the page, renderer, control and current mode; most methods dereference it directly,
     * and only invalidate, invalidatePageBackground, repaint and the deselect step in clipPaste
     * test it for null.
     */
    GrView	gview;
    /**
     * Built on the first getActionBarAD call and updated in place on every later call.
     */
    private PageIndicator pageIndicator;

    // This page holds all objects that were last cut or copied.
    private static GrPage clipPage = null;
    /**
     * Holds the last StringSelection that clipCopy handed to the system clipboard; it is static so
     * that all instances share it, as they share clipPage.
     */
    private static StringSelection strSel = null;

    GrSelection(GrView gview) {
        this.gview = gview;
    }

    /**
     * Gives null when the control is not in edit mode; otherwise the name follows
     * getSelectionType, e.g. one GrText selected outside TextEditMode yields IDBAR_TEXT and an
     * empty selection falls through to IDBAR_PAGE.
     */
    private String getDefaultActionName() {
        String actionName = null;

        if (gview.control.getEditMode()) {
            int type = getSelectionType();
            if (type == DRAWINGSELECTION) {
                actionName = "IDBAR_DRAWING";
            } else if (type == GrSelection.TEXTSELECTION) {
                actionName = "IDBAR_TEXT";
            } else if (type == GrSelection.TEXTEDITSELECTION) {
                actionName = "IDBAR_TEXTEDIT";
            } else {
                actionName = "IDBAR_PAGE";
            }
        }

        return actionName;
    }

    // Implementation of Selection Interface methods.
    // ==============================================
    public ActionBarAD getActionBarAD() {
        ActionDescriptorSet actionDescriptorSet = gview.control.getActionDescriptorSet();
        String defaultActionName = getDefaultActionName();

        // update may return a different action name, and that returned name is the one looked up
        // below; the first call keeps the computed default.
        if (pageIndicator == null) {
          pageIndicator = new PageIndicator(actionDescriptorSet, defaultActionName, this);
        } else {
          defaultActionName = pageIndicator.update(actionDescriptorSet, defaultActionName, this);
        }

        ActionBarAD actionBarAD = null;
        // Any exception thrown by the lookup or by the cast is swallowed, so the caller gets null
        // instead of an error.
        try {
            actionBarAD = (ActionBarAD)actionDescriptorSet.getActionDescriptor(defaultActionName);
        } catch (Exception e) {
        }

        return actionBarAD;
    }

    public Object getOwner() {
        return gview.control;
    }

    public Locale getCurrentLanguage() {
        return gview.control.getUILocale();
    }

    /**
     * Prefers the component that the current mode reports as active and falls back to the control
     * when there is no mode or the mode has no active component.
     */
    public Component getComponent() {
        Component active;
        if ((gview.curMode != null) &&
                ((active = gview.curMode.getActiveComponent()) != null)) {
            return active;
        }
        return gview.control;
    }

    // Implementation of TextStyle.
    // ===========================
    public boolean isTextStyleAvailable() {
        // Walks the selected objects, group members included, and stops at the first one with text
        // attributes; an empty selection gives false.
        GrEnum grEnum = gview.page.getSelectedWithGroupsEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (GO.hasTextAttrs()) {
                return true;
            }
            grEnum.nextObject();
        }
        return false;
    }

    /**
     * Text levels apply only when exactly one object is selected; with several selected, or none,
     * the answer is false.
     */
    public boolean areTextLevelsAvailable() {
        GrEnum grEnum = gview.page.getSelectedEnum();
        if (grEnum.getObjectCount() > 1) {
            return false;
        }
        if (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            return GO.canSetTextLevels();
        }
        return false;
    }

    public void setTextLevel(int level) {
        // Stored as attribute 17 through setAttr, so every selected object receives the level;
        // getTextLevel reads it back and gives 0 when no selected object has it.
        setAttr(17, new Integer(level));
    }

    public int getTextLevel() {
        Integer value = (Integer)getAttr(17);
         if (value != null) {
             return value.intValue();
         }
        return 0;
    }

    public void setCurrentParagraph(String text) {
        // The paragraph methods act only on the first selected object and only when it is a
        // GrText; otherwise the setters do nothing and the getters return null or 0.
        GrObject GO = getCurrentObject();
        if (GO instanceof GrText) {
            GrText GT = (GrText)GO;
            GT.setCurrentParagraph(text);
        }
    }

    public String getCurrentParagraph() {
        GrObject GO = getCurrentObject();
        if (GO instanceof GrText) {
            GrText GT = (GrText)GO;
            return GT.getCurrentParagraph();
        }
        return null;
    }

    public String[] getTextParagraphs() {
        GrObject GO = getCurrentObject();
        if (GO instanceof GrText) {
            GrText GT = (GrText)GO;
            return GT.getTextParagraphs();
        }
        return null;
    }

    public int getParagraphLevel() {
        GrObject GO = getCurrentObject();
        if (GO instanceof GrText) {
            GrText GT = (GrText)GO;
            return GT.getParagraphLevel();
        }
        return 0;
    }

    public void setParagraphLevel(int level) {
        GrObject GO = getCurrentObject();
        if (GO instanceof GrText) {
            // Invalidation happens before the level changes, so the region the text occupied
            // before the change is already marked for redraw when repaint runs.
            invalidate();
            GrText GT = (GrText)GO;
            GT.setParagraphLevel(level);
            repaint();
        }
    }

    public String getTextFontName() {
        // When no selected object has a font name, the control's f0 string resource is used;
        // either way the name goes through the renderer's faceMatch before it is returned.
        String fontstr = (String)getAttr(1);
        if (fontstr == null) {
            fontstr = gview.control.getStringResource("f0");
        }
        return gview.rndr.faceMatch(fontstr);
    }

    public void setTextFontName(String fontstr) {
        setAttr(1, fontstr);
    }

    public void setTextFont(Font Font) {
        // Becomes four separate attribute writes, each of which invalidates and repaints through
        // setAttr; bold and italic both read-modify-write attribute 3, one after the other.
        setTextFontName(Font.getName());
        setTextSize(Font.getSize());
        setTextBold(Font.isBold());
        setTextItalic(Font.isItalic());
    }

    public Font getTextFont() {
        int style = Font.PLAIN;
        if (getTextBold()) {
            style |= Font.BOLD;
        }
        if (getTextItalic()) {
            style |= Font.ITALIC;
        }
        // Unlike getTextFontName, the stored name is handed to FontCache without faceMatch; the
        // size comes from getTextSize, which gives 12 when no size is set.
        String fontstr = (String)getAttr(1);
        if(fontstr == null){
            fontstr = gview.control.getStringResource("f0");
        }
        return FontCache.getFont(fontstr, style, getTextSize());
    }

/*
 *  setTextSize() and getTextSize() and associated routines require
 *  attention when it comes to text attribute inheritance.
 *
 *  If the selection already has a size, setTextSize() sets
 *      value + rndr.pointsToWCDv((short)(size - rndr.wcDvToPoints(value)));
 *  Otherwise, pure
 *      rndr.pointsToWCDv((short)size);
 */
    public void setTextSize(int textsize) {
        GrRender rndr = gview.rndr;
        int nv;
        // The current value comes from the first selected object that has one, and the result is
        // written to every selected object. Only the point difference is converted, e.g. a stored
        // value that reads as 10 points with a request for 14 converts a 4-point delta and adds it
        // to the stored value.
        Integer value = (Integer)getAttr(2);
        if (value == null) {
            nv = rndr.pointsToWCDv((short)textsize);
        } else {
            nv = (int)value + rndr.pointsToWCDv((short)(textsize - rndr.wcDvToPoints((int)value)));
        }
        setAttr(2, new Integer(nv));
    }

    public int getTextSize() {
        // Gives 12 when no selected object has attribute 2; otherwise the stored value is
        // converted to points with wcDvToPoints.
        Integer value = (Integer)getAttr(2);
        if (value == null) {
            return 12;
        }
        GrRender rndr = gview.rndr;
        return new Integer(rndr.wcDvToPoints((int)value));
    }

    public void setTextBold(boolean trueFalse) {
        // Attribute 3 packs bold as bit value 1 and italic as bit value 2. The value is read from
        // the first selected object that has one and the combined result is written to all of
        // them, so a stored 2 with bold turned on becomes 3 everywhere.
        Integer value = (Integer)getAttr(3);
        if (value == null)  {
            value = new Integer(0);
        }
        int nv = (int)value;
        if(trueFalse)
            nv |= 1;
        else
            nv &= ~1;
        setAttr(3, new Integer(nv));
    }

    public boolean getTextBold() {
        // Tests bit value 1 of attribute 3; false when no selected object has the attribute.
        Integer value = (Integer)getAttr(3);
        if (value == null) {
            return false;
        }
        if ((value.intValue() & 1) == 1) {
            return true;
        }
        return false;
    }

    public void setTextItalic(boolean trueFalse) {
        // Same read-modify-write as setTextBold but on bit value 2, so turning italic off on a
        // stored 3 writes 1 and keeps bold.
        Integer value = (Integer)getAttr(3);
        if (value == null) {
            value = new Integer(0);
        }
        int nv = (int)value;
        if (trueFalse) {
            nv |= 2;
        } else {
            nv &= ~2;
        }
        setAttr(3, new Integer(nv));
    }

    public boolean getTextItalic() {
        Integer value = (Integer)getAttr(3);
        if (value == null) {
            return false;
        }
        if ((value.intValue() & 2) == 2) {
            return true;
        }
        return false;
    }

    public void setTextColor(Color color) {
        // Colors are stored as renderer color indexes; the getters turn them back into a Color
        // with getColor and give black when no selected object has the attribute.
        int nv = gview.rndr.getColorIndex(color);
        setAttr(4, new Integer(nv));
    }

    public Color getTextColor() {
        Integer value = (Integer)getAttr(4);
        if (value == null) {
            return new Color(0, 0, 0);
        }
        return gview.rndr.getColor(value);
    }

    // Remap alignment values between the interface and the stored attribute.
    public void setAlignment(int pos) {
        // Inputs 1 and 2 are swapped and anything else stores 0, so setAlignment(1) stores 2 and
        // getAlignment maps it back to 1, while an input of 3 stores 0 and reads back as 0.
        int nv = 0;
        if (pos == 1) {
            nv = 2;
        }
        if (pos == 2) {
            nv = 1;
        }
        setAttr(5, new Integer(nv));
    }

    public int getAlignment() {
        Integer attr = (Integer)getAttr(5);
        int value = (attr == null) ? 0 : attr.intValue();
        int result = 0;
        if (value == 1) {
            result = 2;
        }
        if (value == 2) {
            result = 1;
        }
        return result;
    }

    public void setTextWrap(boolean trueFalse) {
        // Stored as a Boolean rather than an Integer; getTextWrap gives false when the attribute
        // is absent.
        setAttr(16, new Boolean(trueFalse));
    }

    public boolean getTextWrap() {
        Boolean value = (Boolean)getAttr(16);
        if (value == null) {
            return false;
        }
        return value.booleanValue();
    }

    // End - TextStyle Implementation.
    // ===============================


    // Implementation of EdgeStyle.
    // ===========================
    public boolean isEdgeStyleAvailable() {
        // Same scan as isTextStyleAvailable, but it tests for edge attributes.
        GrEnum grEnum = gview.page.getSelectedWithGroupsEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (GO.hasEdgeAttrs()) {
                return true;
            }
            grEnum.nextObject();
        }
        return false;
    }

    public void setEdgeColor(Color color) {
        int nv = gview.rndr.getColorIndex(color);
        setAttr(6, new Integer(nv));
    }

    public Color getEdgeColor() {
        Integer value = (Integer)getAttr(6);
        if (value == null) {
            return new Color(0, 0, 0);
        }
        return gview.rndr.getColor(value);
    }

    public void setEdgeBackgroundColor(Color color) {
        // We do not support the background color for edges.
    }

    public Color getEdgeBackgroundColor() {
        // We do not support the background color for edges.
        Integer value = new Integer(292);
        if (value == null) {
            return new Color(0, 0, 0);
        }
        return gview.rndr.getColor(value);
    }

    public void setEdgeLineStyle(int styleCode) {
        // Maps interface codes 1 to 7 to the stored values 7, 5, 2, 3, 6, 1 and 4 in attribute 9;
        // any other code, 0 included, stores 8.
        switch(styleCode) {
            case 1:
                setAttr(9, new Integer(7)); break;
            case 2:
                setAttr(9, new Integer(5)); break;
            case 3:
                setAttr(9, new Integer(2)); break;
            case 4:
                setAttr(9, new Integer(3)); break;
            case 5:
                setAttr(9, new Integer(6)); break;
            case 6:
                setAttr(9, new Integer(1)); break;
            case 7:
                setAttr(9, new Integer(4)); break;
            default:
                setAttr(9, new Integer(8));
        }
    }

    public int getEdgeLineStyle() {
        Integer value = (Integer)getAttr(9);
        // 8 is the same value that setEdgeLineStyle stores for unlisted codes; the stored value is
        // converted back through GrRender.PBCPtoLCJEdge.
        int pbcpValue = 8; /* default value */
        if (value != null) {
            pbcpValue = value.intValue();
        }
        return GrRender.PBCPtoLCJEdge(pbcpValue);
    }

    public void setEdgeLineWidth(int width) {
        // The width is stored as given, with no unit conversion; getEdgeLineWidth gives 1 when the
        // attribute is absent.
        setAttr(8, new Integer(width));
    }

    public int getEdgeLineWidth() {
        Integer value = (Integer)getAttr(8);
        if (value == null) {
            return 1;
        }
        return value.intValue();
    }
    // End - EdgeStyle Implementation.
    // ===============================


    // Implementation of FillStyle.
    // ==============================
    public boolean isFillStyleAvailable() {
        // Same scan as isTextStyleAvailable, but it tests for fill attributes.
        GrEnum grEnum = gview.page.getSelectedWithGroupsEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (GO.hasFillAttrs()) {
                return true;
            }
            grEnum.nextObject();
        }
        return false;
    }

    public void setFillPattern(int patternCode) {
        // Only two values are ever stored: 15 for code 0 and 16 for any other code. getFillPattern
        // maps 15 back to 0 and everything else, absence included, to 2, so setFillPattern(1)
        // reads back as 2.
        if (patternCode == 0) {
            setAttr(12, new Integer(15));
        } else {
            setAttr(12, new Integer(16));
        }
    }

    public int getFillPattern() {
        Integer value = (Integer)getAttr(12);
        if (value == null) {
            return 2;
        }
        if (value.intValue() == 15) {
            return 0;
        }
        return 2;
    }

    public void setFillColor(Color color) {
        int nv = gview.rndr.getColorIndex(color);
        setAttr(10, new Integer(nv));
    }

    public Color getFillColor() {
        Integer value = (Integer)getAttr(10);
        if (value == null) {
            return new Color(0, 0, 0);
        }
        return gview.rndr.getColor(value);
    }

    public void setPatternColor(Color color) {
        int nv = gview.rndr.getColorIndex(color);
        // Uses attribute 11, separate from the fill color's attribute 10, but the same index
        // conversion and the same black default.
        setAttr(11, new Integer(nv));
    }

    public Color getPatternColor() {
        Integer value = (Integer)getAttr(11);
        if (value == null) {
            return new Color(0, 0, 0);
        }
        return gview.rndr.getColor(value);
    }
    // End - FillStyle Implementation.
    // ===============================


    public boolean isImageTraitAvailable() {
        // Same scan as isTextStyleAvailable, but it tests for image attributes.
        GrEnum grEnum = gview.page.getSelectedWithGroupsEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (GO.hasImageAttrs()) {
                return true;
            }
            grEnum.nextObject();
        }
        return false;
    }

    public boolean isObjectNameTraitAvailable() {
        // Like the screen-show attributes, the object name trait is only offered when exactly one
        // object is selected.
        GrEnum grEnum = gview.page.getSelectedEnum();
        if (grEnum.getObjectCount() > 1) {
            return false;
        }
        if (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (GO.hasObjectNameTrait()) {
                return true;
            }
        }
        return false;
    }

    public void setObjectName(String objName) {
        GrEnum grEnum = gview.page.getSelectedEnum();
        if (grEnum.getObjectCount() > 1) {
            return;
        }
        if (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            // Writes attribute 14 directly on the object instead of going through setAttr, so no
            // invalidate or repaint happens; with no selection or several objects selected,
            // nothing is written.
            GO.setAttr(14, (Object) objName);
        }
    }

    public String getObjectName() {
        GrEnum grEnum = gview.page.getSelectedEnum();
        if (grEnum.getObjectCount() > 1) {
            return null;
        }
        if (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            return (String) GO.getAttr(14);
        }
        return null;
    }

    public String getObjectTypeName() {
        // Gives a resource-looked-up type name: AD_STR_COLLECTION for more than one selected
        // object, the object's own type name key for exactly one, and AD_STR_PAGE for none.
        GrEnum grEnum = gview.page.getSelectedEnum();
        String retstr;
        if (numObjectsSelected() > 1)
            retstr = "AD_STR_COLLECTION";
        else if (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            retstr = GO.getObjectTypeName();
        }
        else
            retstr = "AD_STR_PAGE";

        return gview.control.getStringResource(retstr);
    }

    int numObjectsSelected() {
        GrEnum grEnum = gview.page.getSelectedEnum();
        return grEnum.getObjectCount();
    }

    boolean hasSingleObject() {
        // Reads lastIndex from the enumeration of all page objects, not only the selected ones,
        // and returns true only when it is 0.
        GrEnum grEnum = gview.page.getEnum();
        if(grEnum.lastIndex != 0)
            return false;
        else
            return true;
    }

    Object getAttr(int attrCode) {
        Object value=null;
        // Codes 13 and 14 are read only from a single selected top-level object and give null
        // otherwise. Every other code searches the selection including group members and returns
        // the first non-null value, so with mixed values the result follows enumeration order, and
        // null means no object has the attribute.
        if (isScreenShowAttr(attrCode)) {
            // Only if we have a single selected item do we get its value.
            GrEnum grEnum = gview.page.getSelectedEnum();
            if(grEnum.getObjectCount() == 1) {
                GrObject GO = grEnum.getObject();
                return GO.getAttr(attrCode);
            }
            return value;
        }
        GrEnum grEnum = gview.page.getSelectedWithGroupsEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            value = GO.getAttr(attrCode);
            if (value != null) {
                break;
            }
            grEnum.nextObject();
        }
        return value;
    }

    void setAttr(int attrCode, Object value) {
        // Codes 13 and 14 go only to a single selected object and skip invalidate and repaint.
        // Every other code goes to each selected object including group members, invalidating
        // inside the loop and repainting once after it; an empty selection still triggers that one
        // repaint.
        if (isScreenShowAttr(attrCode)) {
            // Only if we have a single selected item do we set its value.
            GrEnum grEnum = gview.page.getSelectedEnum();
            if(grEnum.getObjectCount() == 1) {
                GrObject GO = grEnum.getObject();
                GO.setAttr(attrCode, value);
            }
            return;
        }
        GrEnum grEnum = gview.page.getSelectedWithGroupsEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            GO.setAttr(attrCode, value);
            invalidate();
            grEnum.nextObject();
        }
        repaint();
    }

    GrObject getCurrentObject() {
        // The first object of the selected enumeration, or null when nothing is selected; any
        // further selected objects are ignored.
        GrEnum grEnum = gview.page.getSelectedEnum();
        if (!grEnum.moreObjects()) {
            return null;
        }
        return grEnum.getObject();
    }

    // Determines what kind (Page, Text, Drawing) of selection is active
    // based on the selected objects (i.e.,  are they all GrTexts,
    // are none GrTexts, etc.)
    //
    // If the selection is a text selection then TEXTEDITSELECTION is returned
    // if the current mode is a text entry mode (TextEditMode).
    int getSelectionType() {
        // Example: a GrText plus a non-text object gives DRAWINGSELECTION in either order, either
        // because the non-text object is seen last or because the count check below downgrades
        // TEXTSELECTION. Any GrText while in TextEditMode returns TEXTEDITSELECTION at once, and
        // no selected objects leaves PAGESELECTION.
        int result = PAGESELECTION;

        int numObjs = 0;
        int numTexts = 0;

        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            numObjs++;
            if (GO instanceof GrText) {
                numTexts++;
                if (gview.curMode instanceof TextEditMode) {
                    return TEXTEDITSELECTION;
                }
                result=TEXTSELECTION;
            }
            else {
                result=DRAWINGSELECTION;
            }
            grEnum.nextObject();
        }
        if ((result==TEXTSELECTION) && (numTexts<numObjs)) {
            result=DRAWINGSELECTION;
        }
        return result;
    }

    void group() {
        // Objects are collected into a Vector and removed only after the selected enumeration is
        // finished. Each member is deselected as it joins the group, and the group is then added
        // with addObject, the same call priorityFront uses, and left as the only selected object.
        invalidate();

        Vector selectedObjects = new Vector();
        GrGroup group = new GrGroup();

        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            GO.setSelected(false);
            selectedObjects.addElement(GO);
            group.addToGroup(GO);
            grEnum.nextObject();
        }
        int i;
        for (i=0; i<selectedObjects.size(); i++) {
            GrObject GO = (GrObject)selectedObjects.elementAt(i);
            gview.page.removeObject(GO);
        }
        gview.page.addObject(group);
        group.setSelected(true);
        repaint();
    }

    void priorityBack() {
        // All selected objects are removed, then reinserted at indexes 0, 1, 2 and so on in their
        // original relative order, so an order A, S1, B, S2 becomes S1, S2, A, B.
        invalidate();

        Vector selectedObjects = new Vector();
        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            selectedObjects.addElement(GO);
            grEnum.nextObject();
        }
        int i;
        for (i=0; i<selectedObjects.size(); i++) {
            GrObject GO = (GrObject)selectedObjects.elementAt(i);
            gview.page.removeObject(GO);
        }
        for (i=0; i<selectedObjects.size(); i++) {
            GrObject GO = (GrObject)selectedObjects.elementAt(i);
            gview.page.insertObjectAt(GO, i);
        }
        repaint();
    }

    void priorityFront() {
        // Mirror of priorityBack: after removal, each selected object is re-added with addObject
        // in its original relative order instead of at the lowest indexes.
        invalidate();

        Vector selectedObjects = new Vector();
        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            selectedObjects.addElement(GO);
            grEnum.nextObject();
        }
        int i;
        for (i=0; i<selectedObjects.size(); i++) {
            GrObject GO = (GrObject)selectedObjects.elementAt(i);
            gview.page.removeObject(GO);
        }
        for (i=0; i<selectedObjects.size(); i++) {
            GrObject GO = (GrObject)selectedObjects.elementAt(i);
            gview.page.addObject(GO);
        }
        repaint();
    }

    void priorityOneFront() {
        // For each selected object, the loop finds it in the full page enumeration, walks on to
        // the first unselected object after it, and reinserts it at that object's index. The index
        // is taken before removal, so order A, S, B, C becomes A, B, S, C, moving S past one
        // unselected neighbour; if no unselected object follows, S stays where it is.
        invalidate();

        Vector selectedObjects = new Vector();
        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            selectedObjects.addElement(GO);
            grEnum.nextObject();
        }
        int i;
        for (i=0; i<selectedObjects.size(); i++) {
            GrObject GO = (GrObject)selectedObjects.elementAt(i);
            int index = gview.page.getObjectIndex(GO);
            GrObject GO2;
            GrEnum gEnum2 = gview.page.getEnum();
            while (true) {
                GO2 = gEnum2.getObject();
                if (GO2 == GO) {
                    break;
                }
                gEnum2.nextObject();
            }
            boolean done=false;
            while (gEnum2.moreObjects() && (!done)) {
                GO2 = gEnum2.getObject();
                if (!GO2.selected()) {
                    done = true;
                    index = gview.page.getObjectIndex(GO2);
                    gview.page.removeObject(GO);
                    gview.page.insertObjectAt(GO, index);
                }
                gEnum2.nextObject();
            }
        }
        repaint();
    }

    void priorityOneBack() {
        // Selected objects are collected front to back, and each one then moves behind the next
        // unselected object found further back. Example: with back-to-front order A, B, S, C, the
        // next unselected object behind S is B at index 1; removing S and inserting it at 1 gives
        // A, S, B, C.
        invalidate();

        Vector selectedObjects = new Vector();
        GrEnum grEnum = gview.page.getFrontToBackEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (GO.selected()) {
                selectedObjects.addElement(GO);
            }
            grEnum.nextObject();
        }
        int i;
        for (i=0; i<selectedObjects.size(); i++) {
            GrObject GO = (GrObject)selectedObjects.elementAt(i);
            int index = gview.page.getObjectIndex(GO);
            GrObject GO2;
            GrEnum gEnum2 = gview.page.getFrontToBackEnum();
            while (true) {
                GO2 = gEnum2.getObject();
                if (GO2 == GO) {
                    break;
                }
                gEnum2.nextObject();
            }
            boolean done=false;
            while (gEnum2.moreObjects() && (!done)) {
                GO2 = gEnum2.getObject();
                if (!GO2.selected()) {
                    done = true;
                    index = gview.page.getObjectIndex(GO2);
                    gview.page.removeObject(GO);
                    gview.page.insertObjectAt(GO, index);
                }
                gEnum2.nextObject();
            }
        }
        repaint();
    }

    void ungroup() {
        // Members are detached from each selected group while that group is enumerated front to
        // back. The groups are removed from the page afterwards, and the members are re-added from
        // the last collected to the first and left selected; selected objects that are not groups
        // stay on the page untouched.
        Vector selectedGroups = new Vector();
        Vector selectedObjects = new Vector();

        invalidate();

        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (GO instanceof GrGroup) {
                selectedGroups.addElement(GO);

                GrGroup group = (GrGroup)GO;

                GroupEnum gEnum = group.getFrontToBackEnum();
                while (gEnum.moreObjects()) {
                    GrObject GO2 = gEnum.getObject();
                    selectedObjects.addElement(GO2);
                    group.removeFromGroup(GO2);
                    gEnum.nextObject();
                }
            }
            grEnum.nextObject();
        }
        int i,j;
        for (i=0; i<selectedGroups.size(); i++) {
            GrObject GO = (GrObject)selectedGroups.elementAt(i);
            gview.page.removeObject(GO);
        }
        for (j=selectedObjects.size()-1; j>=0; j--) {
            GrObject GO = (GrObject)selectedObjects.elementAt(j);
            gview.page.addObject(GO);
            GO.setSelected(true);
        }
        repaint();
    }

    void replicate() {
        // Each selected object is copied and the copy is shifted by 64 in both directions with
        // move; selection passes from the original to the copy, so after the command only the
        // copies are selected.
        invalidate();

        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            GrObject newGO = GO.copy();
            newGO.move(64, 64);
            GO.setSelected(false);
            newGO.setSelected(true);
            gview.page.addObject(newGO);
            grEnum.nextObject();
        }
        repaint();
    }

    void delete() {
        // Outside TextEditMode, objects are removed while walking getSafeSelectedEnum, unlike the
        // other commands, which collect into a Vector first. The master id is read before removal
        // so that restorePB can still be given it afterwards. In TextEditMode only the current
        // GrText's selected text is replaced with an empty string.
        if (!(gview.curMode instanceof TextEditMode)) {
            invalidate();
            GrEnum grEnum = gview.page.getSafeSelectedEnum();
            while (grEnum.moreObjects()) {
                GrObject GO = grEnum.getObject();
                int masterId = GO.getMasterID();

                gview.page.removeObject(GO);
                // Clean out old traces of the object.
                gview.page.restorePB(masterId);

                grEnum.nextObject();
            }
            repaint();
        } else {
            GrObject GO = getCurrentObject();
            if (GO instanceof GrText) {
                GrText GT = (GrText)GO;
                GT.replaceSelection("");
            }
        }
    }

    // Implementation of Clipboard interface methods.
    // ==============================================
    public boolean isPasteDataAvailable() {
        // False only when the system clipboard holds no non-empty text and either a text edit is
        // active or nothing has been copied locally; in TextEditMode only system clipboard text
        // counts, since clipPaste pastes nothing else there.
        boolean status = true;
        if (((gview.curMode instanceof TextEditMode) ||
            (clipPage == null)) && (!systemClipboardHasDataForUs())) {
            status = false;
        }
        return status;
    }

    public void clipCut() {
        // Copy has to run before delete so that clipPage and the system clipboard capture the
        // objects or text before they are removed; both steps branch on TextEditMode the same way.
        clipCopy();
        delete();
    }

    public synchronized void clipCopy() {
        // Outside TextEditMode, a new clipPage replaces the previous one even when nothing is
        // selected. It holds a copy of each selected object, and the text of any GrTexts among
        // them is joined with newlines for the system clipboard. In TextEditMode, clipPage is kept
        // and only the GrText's selected text is exported.
        String copyForSystemClipboard = null;
        if (!(gview.curMode instanceof TextEditMode)) {
            clipPage = new GrPage(gview.page.rndr);
            GrEnum grEnum = gview.page.getSelectedEnum();
            while (grEnum.moreObjects()) {
                GrObject GO = grEnum.getObject();
                GrObject newGO = GO.copy();
                copyForSystemClipboard = accumulateText(copyForSystemClipboard, GO);
                clipPage.addObject(newGO);
                grEnum.nextObject();
            }
        }
        else {
            GrObject GO = getCurrentObject();
            if (GO instanceof GrText) {
                GrText GT = (GrText)GO;
                copyForSystemClipboard = GT.getSelection();
            }
        }

        Clipboard sysclip = getSystemClipboard();
        if (sysclip != null) {
            // Save the reference to the StringSelection object so it can be
            // specifically tested for deletion from the system clipboard.
            try {
                // strSel is replaced before setContents registers this object as owner; a
                // SecurityException skips only the system clipboard step, and clipPage keeps the
                // local copy.
                strSel = new StringSelection(copyForSystemClipboard);
                sysclip.setContents(strSel, this);
            } catch (SecurityException sex) {
                // Ignore.
            }
        }
    }

    public boolean isCopyDataAvailable() {
        // In TextEditMode the active component is cast to TextArea, and equal selection start and
        // end means no text is selected. Any other component type is caught as a
        // ClassCastException and leaves copy available; text and drawing selections are copyable,
        // and an empty page selection is not.
        boolean status = true;
        int selType = getSelectionType();
        if (selType == TEXTEDITSELECTION) {
            try {
                TextComponent ta  = (TextArea) gview.curMode.getActiveComponent();
                if (ta.getSelectionStart() == ta.getSelectionEnd()) {
                    status = false; // Nothing is selected for copy.
                }
            } catch (ClassCastException cce) {
            }
        } else if (selType == PAGESELECTION) {
            status = false; // Nothing is selected for copy.
        }
        return status;
    }

    public boolean isCutDataAvailable() {
        // Same rules as isCopyDataAvailable, applied to cut.
        boolean status = true;
        int selType = getSelectionType();
            if (selType == TEXTEDITSELECTION) {
                try {
                    TextComponent ta  = (TextArea) gview.curMode.getActiveComponent();
                    if (ta.getSelectionStart() == ta.getSelectionEnd()) {
                        status = false; // Nothing is selected for cut.
                    }
                } catch (ClassCastException cce) {
                }
            } else if (selType == PAGESELECTION) {
                status = false; // Nothing is selected for cut.
            }
        return status;
    }

    public synchronized void clipPaste() {
        // Outside TextEditMode, system clipboard text wins over clipPage unless it equals the
        // newline-joined text of clipPage's GrTexts, in which case it came from this program's own
        // copy. Example: after copying text boxes 'a' and 'b', system text 'a' and 'b' joined by a
        // newline keeps the copied objects, while 'x' from elsewhere replaces clipPage with one
        // new GrText holding 'x'. Each clip object is copied again before being added, so the same
        // clip can be pasted repeatedly.
        String clip = getTextFromSystemClipboard();
        if (!(gview.curMode instanceof TextEditMode)) {
            boolean replaceClip=false; // String for system clipboard is not ours.
            String copyForSystemClipboard = getTextFromLocalClipboard();
            if ( (clipPage==null) && (clip==null) ) {
                return; // Nothing to paste.
            }
            if (clip!=null) {
                replaceClip=true; // String for system clipboard should be used.
                if (copyForSystemClipboard!=null) {
                    if ( copyForSystemClipboard.equals(clip) ) {
                        replaceClip=false; // OK, systemclip text is local.
                    }
                }
            }

            if (replaceClip) {
                Rect loc = newObjectLocation();
                GrObject GO = new GrText(loc, clip);
                clipPage = new GrPage(gview.page.rndr);
                clipPage.addObject(GO);
            }

            // deselect everything so that when we paste,
            // only the pasted stuff is selected
            if (gview!=null) {
                gview.curMode.deselectAll();
            }

            GrEnum grEnum = clipPage.getEnum();
            while (grEnum.moreObjects()) {
                GrObject GO = grEnum.getObject();
                GO = GO.copy();
                GO.setSelected(true);
                gview.page.addObject(GO);
                grEnum.nextObject();
            }
            invalidate();
            repaint();
        }
        else {
            GrObject GO = getCurrentObject();
            if (GO instanceof GrText) {
                GrText GT = (GrText)GO;
                GT.replaceSelection(clip);
            }
        }
    }

    // Given an object, accumulates the any text that it may have
    // and adds it to the current accumulated string, str.
    private String accumulateText(String str, GrObject GO) {
        // A null object or a non-text object leaves str unchanged, so a selection made only of
        // drawings yields null.
        if ((GO != null) && (GO instanceof GrText)) {
            GrText GT = (GrText)GO;

            // If str is not null then append a new line character before
            // concatenating the text from this current object.
            if(str == null) {
                str = GT.getUserText();
            } else {
                str = (new StringBuffer(str)).append("\n").append(GT.getUserText()).toString();
            }
        }
        return str;
    }

    // Returns String text from the system clipboard if available,
    // otherwise null.
    private String getTextFromSystemClipboard() {
        // Every failure path returns null, and the finally block also turns an empty string into
        // null, so callers only need to test for null.
        Clipboard clipBoard = getSystemClipboard();
        String clipString = null;
        if (clipBoard == null) {
            return clipString; // null here means paste all text objects.
        }

        Transferable contents = null;
        try {
            contents = clipBoard.getContents(this);
        } catch (SecurityException sex) {
            // Ignore.
        }
        if (contents == null) {
            return clipString; // null here means paste all text objects.
        }
        if(contents.isDataFlavorSupported(DataFlavor.stringFlavor) == false) {
            return clipString; // null here means paste all text objects.
        }
        try {
            clipString = (String) contents.getTransferData(DataFlavor.stringFlavor);
        } catch (IOException ioex) {
            return clipString; // null means paste all text objects.
        } catch (UnsupportedFlavorException uex) {
            return clipString; // null means paste all text objects.
        } catch (NullPointerException npex) {
            return clipString; // null means paste all text objects.
        } finally {
            if ((clipString != null) && (clipString.length() == 0)) {
                clipString = null;
            }
        }
        return clipString;
    }

    private String getTextFromLocalClipboard() {
        // Rebuilds from clipPage's GrTexts the same newline-joined text that clipCopy exported, so
        // clipPaste can tell whether the system clipboard text came from here; an empty result
        // becomes null, as in getTextFromSystemClipboard.
        String clip = null;
        if (clipPage == null) {
            return clip; // Nothing to paste.
        }
        GrEnum grEnum = clipPage.getEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            clip = accumulateText(clip, GO);
            grEnum.nextObject();
        }
        if ((clip != null) && (clip.length() == 0)) {
            clip = null;
        }
        return clip;
    }

    private Rect newObjectLocation() {
        // Place the new object in the center of the page.
        GrRender rndr = gview.page.rndr;
        // Only right and top of the page rectangle are used, as width and height, and top stays
        // above bottom. Example: right 800 and top 600 give width 400 and height 200, so top = 300
        // + 100 = 400, left = 400 - 200 = 200, bottom = 200 and right = 600, centred on 400, 300.
        Rect vwpt = rndr.getWCPgRect();

        int width = vwpt.right/2;      // width is half of page size
        int height = vwpt.top/3;       // height is a third of page size
        vwpt.top = (vwpt.top/2)+(height/2);
        vwpt.left = (vwpt.right/2)-(width/2);
        vwpt.bottom = vwpt.top - height;
        vwpt.right = vwpt.left+width;

        return vwpt;
    }

    private Clipboard getSystemClipboard() {
        // The clipboard privilege is enabled only around getSystemClipboard and disabled in
        // finally, so it is dropped even when the call throws; a null toolkit or a
        // SecurityException gives null, which callers treat as no clipboard.
        Toolkit toolkit = gview.control.getToolkit();
        Clipboard clipboard = null;

        if (toolkit != null) {
                 PrivilegeManager.enablePrivilege(
                         "UniversalSystemClipboardAccess");
                try {
                        clipboard = toolkit.getSystemClipboard();
                } catch (SecurityException sex) {
                        // Ignore.  This can throw a security exception.
                } finally {
                         PrivilegeManager.disablePrivilege(
                                 "UniversalSystemClipboardAccess");
                 }
        }

        return clipboard;
    }

    private boolean systemClipboardHasDataForUs() {
        // True whenever the system clipboard holds non-empty text, whichever program put it there.
        boolean status = true;
        String sysClipFromUs = getTextFromSystemClipboard();
        if (sysClipFromUs == null) {
            status = false;
        }
        return status;
    }
    // ==================================
    // End - Clipboard interface implementation.

    void setBulletBuild(boolean value) {
        // Applies only to top-level selected objects, not to group members, and does so without
        // invalidate or repaint.
        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            GO.setBulletBuild(value);
            grEnum.nextObject();
        }
    }

    boolean getBulletBuild() {
        // Returns true as soon as any selected object reports isBulletBuild as false, and false
        // when all report true or nothing is selected.
        GrEnum grEnum = gview.page.getSelectedEnum();
        while (grEnum.moreObjects()) {
            GrObject GO = grEnum.getObject();
            if (!GO.isBulletBuild()) {
                return true;
            }
            grEnum.nextObject();
        }
        return false;
    }

    // Screen show attributes are only read and written on a single
    // selected object.
    private boolean isScreenShowAttr(int attrCode) {
        // Code 14 is also the attribute that setObjectName and getObjectName access directly on
        // the single selected object.
        if ((attrCode == 14) ||
            (attrCode == 13)) {
            return true;
        }
        return false;
    }

    // Updates this tools essential, but incomplete knowledge of what
    // regions of the cooresponding GrView (shared w/ this tool) need
    // to be redrawn.
    private void invalidate() {
        // Commands call this before changing objects, so the area that the selection covered
        // beforehand is marked for redraw.
        if (gview != null) {
            gview.invalidateSelectionRegion();
        }
    }

    private void invalidatePageBackground() {
        if (gview != null) {
            gview.invalidatePageRegion();
        }
    }

    private void repaint() {
        // Redraws only the regions marked through invalidate or invalidatePageBackground.
        if (gview != null) {
            gview.repaintInvalidatedRegion();
        }
    }

    private synchronized void resetClipboard(Clipboard clipboard, Transferable
contents) {
        // Clears both shared clip holders; with clipPage null, the next paste outside TextEditMode
        // does nothing unless the system clipboard has text.
        clipPage = null;
        if (strSel != null) {
            strSel.lostOwnership(clipboard, contents);
        }
        strSel = null;
    }

    /**
     * Called when another program takes over the system clipboard after clipCopy registered this
     * object as owner; clipPage and strSel are kept, and clipPaste decides by comparing texts
     * instead.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
