/*
 * Keeps the slide-show behaviour of one graphic object: an optional name, visibility and clickable
 * bits, and separate mouse-down and mouse-over actions, each stored as a bit set plus string
 * arguments. Loading goes through readSSObjMain, readSSString and readObjectNameString, which fill
 * the fields and clear bFlagsInitialized. write emits the SSObjectData record, optional string
 * records, an end record and a "KEY=value;" name string that readObjectNameString parses back. At
 * run time the view calls the notify, query and highlight methods; most of them first call
 * initFlags, which rebuilds the bit sets from whichever string arguments are present.
 */
package lotus.graphics;

import java.io.IOException;

import lotus.util.Debug;

public class ScreenShowEffects {
    /**
     * Action codes stored in ssObjectData.action; write and readSSObjMain translate between these
     * and the GrObject action bits.
     */
    private static final int SSOBJ_JUMPTOPAGE = 8;
    private static final int SSOBJ_JUMPTOURL = 14;
    static final int SSOBJ_NOACTION = 255;
    /**
     * Bits of objProps; getAttr and setAttr use the same values for attribute type 13.
     */
    static final int OBJECT_NO_PROP = 0;
    static final int OBJECT_INVISIBLE_PROP = 1;
    static final int OBJECT_CLICKABLE_PROP = 2;
    private String objName;
    /**
     * Combination of OBJECT_*_PROP bits; 0 means visible and not clickable.
     */
    private int objProps = 0;
    private static final String OBJECTNAME = "NAME";
    private static final String OBJECTPROPS = "PROP";
    private static final String MOUSEOVEREVT = "MOE";
    private static final String MOUSEDOWNEVT = "MDE";
    private static final String MDBROADCASTDATA = "MDBD";
    private static final String MDPOPUPTEXT = "MDPT";
    private static final String MDDISPLAYOBJ = "MDDO";
    private static final String MDURLTARGET = "MDT";
    private static final String MDRUNCLASS = "MDRC";
    private static final String MOPOPUPTEXT = "MOPT";
    private static final String MODISPLAYOBJ = "MODO";
    private static final String MORUNCLASS = "MORC";
    private static final String MOBROADCASTDATA = "MOBD";
    /**
     * Bit sets of GrObject action constants; 0 means no action for that mouse event.
     */
    private int mouseOverEvent = 0;
    private int mouseDownEvent = 0;
    private String moBroadcastData;
    private String moDisplayObject;
    private String moRunClass;
    private String moJumpPage;
    private String mdBroadcastData;
    private String mdDisplayObject;
    private String mdJumpPage;
    private String mdJumpURL;
    private String mdURLTarget;
    private String mdRunClass;
    /**
     * Starts true, so a new object uses its flags as set; every read method sets it false so the
     * next initFlags call recomputes both event bit sets from the string fields.
     */
    private boolean bFlagsInitialized = true;
    SSObjectData ssObjectData = new SSObjectData();

    public ScreenShowEffects() {
    }

    /**
     * Copies every field listed below into fresh strings and copies ssObjectData through its own
     * copy constructor. The copy keeps the default bFlagsInitialized of true, so its event flags
     * are used as copied rather than recomputed.
     */
    public ScreenShowEffects(ScreenShowEffects ssObjToCopy) {
        this.ssObjectData = new SSObjectData(ssObjToCopy.ssObjectData);
        if (ssObjToCopy.objName != null) {
            this.objName = new String(ssObjToCopy.objName);
        }
        this.objProps = ssObjToCopy.objProps;
        this.mouseOverEvent = ssObjToCopy.mouseOverEvent;
        this.mouseDownEvent = ssObjToCopy.mouseDownEvent;
        if (ssObjToCopy.moDisplayObject != null) {
            this.moDisplayObject = new String(ssObjToCopy.moDisplayObject);
        }
        if (ssObjToCopy.moRunClass != null) {
            this.moRunClass = new String(ssObjToCopy.moRunClass);
        }
        if (ssObjToCopy.moBroadcastData != null) {
            this.moBroadcastData = new String(ssObjToCopy.moBroadcastData);
        }
        if (ssObjToCopy.mdBroadcastData != null) {
            this.mdBroadcastData = new String(ssObjToCopy.mdBroadcastData);
        }
        if (ssObjToCopy.mdDisplayObject != null) {
            this.mdDisplayObject = new String(ssObjToCopy.mdDisplayObject);
        }
        if (ssObjToCopy.mdJumpURL != null) {
            this.mdJumpURL = new String(ssObjToCopy.mdJumpURL);
        }
        if (ssObjToCopy.mdJumpPage != null) {
            this.mdJumpPage = new String(ssObjToCopy.mdJumpPage);
        }
        if (ssObjToCopy.mdURLTarget != null) {
            this.mdURLTarget = new String(ssObjToCopy.mdURLTarget);
        }
        if (ssObjToCopy.mdRunClass != null) {
            this.mdRunClass = new String(ssObjToCopy.mdRunClass);
        }
    }

    void write(PresDataOutputStream out) throws IOException {
        // The action code is chosen by exact equality, so a mouseDownEvent holding the page-jump
        // bit together with any other bit is written as SSOBJ_NOACTION.
        this.ssObjectData.action = SSOBJ_NOACTION;
        if (this.mouseDownEvent == GrObject.JUMPTOPAGE_ACTION) {
            this.ssObjectData.action = SSOBJ_JUMPTOPAGE;
        } else if (this.mouseDownEvent == GrObject.JUMPTOURL_ACTION) {
            this.ssObjectData.action = SSOBJ_JUMPTOURL;
        }
        this.ssObjectData.write(out);
        // Each argument gets its own record only when non-null; readSSString reads these same
        // record types back into the same fields.
        if (this.mdDisplayObject != null) {
            out.startRec(RecType.RECTYPE_SSOBJ_EXE);
            out.writeTerminatedAnsiString(this.mdDisplayObject);
            out.endRec();
        }
        if (this.mdJumpPage != null) {
            out.startRec(RecType.RECTYPE_SSOBJ_PAGE);
            out.writeTerminatedAnsiString(this.mdJumpPage);
            out.endRec();
        }
        if (this.mdJumpURL != null) {
            out.startRec(RecType.RECTYPE_SSOBJ_URLNAME);
            out.writeTerminatedAnsiString(this.mdJumpURL);
            out.endRec();
        }
        // The end record closes the screen-show group before the name string record is appended.
        out.writeEmptyRec(RecType.RECTYPE_SSOBJ_END);
        this.writeObjectNameString(out);
    }

    /**
     * Concatenates "KEY=value;" pairs in a fixed order, skipping zero ints and null strings.
     * Example: mouseDownEvent 8, objProps 2 and objName "Box" give "MDE=8;PROP=2;NAME=Box;". The
     * jump page and URL are not part of this string; write stores them as separate records.
     */
    private void writeObjectNameString(PresDataOutputStream out) throws IOException {
        String objectString = new String();
        if (this.mouseDownEvent != 0) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MDE=").toString();
            objectString = new StringBuffer(String.valueOf(objectString)).append(String.valueOf(this.mouseDownEvent)).toString();
            objectString = new StringBuffer(String.valueOf(objectString)).append(";").toString();
        }
        if (this.mouseOverEvent != 0) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MOE=").toString();
            objectString = new StringBuffer(String.valueOf(objectString)).append(String.valueOf(this.mouseOverEvent)).toString();
            objectString = new StringBuffer(String.valueOf(objectString)).append(";").toString();
        }
        if (this.objProps != 0) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("PROP=").toString();
            objectString = new StringBuffer(String.valueOf(objectString)).append(String.valueOf(this.objProps)).toString();
            objectString = new StringBuffer(String.valueOf(objectString)).append(";").toString();
        }
        if (this.objName != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("NAME=").append(
                    this.objName).append(
                            ";").toString();
        }
        if (this.mdBroadcastData != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MDBD=").append(
                    this.mdBroadcastData).append(
                            ";").toString();
        }
        if (this.mdDisplayObject != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MDDO=").append(
                    this.mdDisplayObject).append(
                            ";").toString();
        }
        if (this.mdURLTarget != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MDT=").append(
                    this.mdURLTarget).append(
                            ";").toString();
        }
        if (this.mdRunClass != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MDRC=").append(
                    this.mdRunClass).append(
                            ";").toString();
        }
        if (this.moDisplayObject != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MODO=").append(
                    this.moDisplayObject).append(
                            ";").toString();
        }
        if (this.moRunClass != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MORC=").append(
                    this.moRunClass).append(
                            ";").toString();
        }
        if (this.moBroadcastData != null) {
            objectString = new StringBuffer(String.valueOf(objectString)).append("MOBD=").append(
                    this.moBroadcastData).append(
                            ";").toString();
        }
        // An object with nothing to describe writes no name record at all.
        if (objectString.length() != 0) {
            out.startRec(RecType.RECTYPE_OBJECTNAME);
            out.writeTerminatedAnsiString(objectString);
            out.endRec();
        }
    }

    /**
     * Reads one null-terminated string whose length comes from peekLen and routes it by record
     * type; unknown types are returned without being stored.
     */
    String readSSString(PresDataInputStream in, int type) throws IOException {
        int len = in.peekLen();
        this.bFlagsInitialized = false;
        String string = in.readAsciiNullTerminatedString(len).toString();
        switch (type) {
        case RecType.RECTYPE_SSOBJ_NAME:
            // A name beginning with "Object" is skipped, leaving objName unchanged; other names
            // are stored trimmed.
            if (!string.startsWith("Object")) {
                this.objName = string.trim();
            }
            break;
        case RecType.RECTYPE_SSOBJ_EXE:
            this.mdDisplayObject = string;
            break;
        case RecType.RECTYPE_SSOBJ_PAGE:
            this.mdJumpPage = string;
            break;
        case RecType.RECTYPE_SSOBJ_URLNAME:
            this.mdJumpURL = string;
            break;
        }
        return string;
    }

    /**
     * Sets the matching action bit with OR, so bits already in mouseDownEvent are kept, and makes
     * the object clickable whenever a jump action was read.
     */
    void readSSObjMain(PresDataInputStream in) throws IOException {
        this.bFlagsInitialized = false;
        this.ssObjectData.read(in);
        if (this.ssObjectData.action == SSOBJ_JUMPTOPAGE) {
            this.mouseDownEvent |= GrObject.JUMPTOPAGE_ACTION;
            this.setClickable(true);
        }
        if (this.ssObjectData.action == SSOBJ_JUMPTOURL) {
            this.mouseDownEvent |= GrObject.JUMPTOURL_ACTION;
            this.setClickable(true);
        }
    }

    /**
     * Every field is assigned from the parse result, so a key that is absent resets its field to
     * null; objProps and the event ints are changed only when their key is present.
     * Integer.valueOf throws NumberFormatException if a numeric value is not a number.
     */
    public String readObjectNameString(PresDataInputStream in) throws IOException {
        int objStrLen = in.peekLen();
        this.bFlagsInitialized = false;
        String objStr = in.readAsciiNullTerminatedString(objStrLen).toString();
        this.objName = this.parseObjectNameString(objStr, OBJECTNAME);
        String tmp = this.parseObjectNameString(objStr, OBJECTPROPS);
        if (tmp != null) {
            this.objProps = Integer.valueOf(tmp);
        }
        this.moDisplayObject = this.parseObjectNameString(objStr, MOPOPUPTEXT);
        this.moDisplayObject = this.parseObjectNameString(objStr, MODISPLAYOBJ);
        this.moRunClass = this.parseObjectNameString(objStr, MORUNCLASS);
        this.moBroadcastData = this.parseObjectNameString(objStr, MOBROADCASTDATA);
        this.mdDisplayObject = this.parseObjectNameString(objStr, MDPOPUPTEXT);
        this.mdDisplayObject = this.parseObjectNameString(objStr, MDDISPLAYOBJ);
        this.mdBroadcastData = this.parseObjectNameString(objStr, MDBROADCASTDATA);
        this.mdURLTarget = this.parseObjectNameString(objStr, MDURLTARGET);
        this.mdRunClass = this.parseObjectNameString(objStr, MDRUNCLASS);
        String mouseOverCond = this.parseObjectNameString(objStr, MOUSEOVEREVT);
        if (mouseOverCond != null) {
            this.mouseOverEvent = this.getEventType(mouseOverCond);
        }
        String mouseDownCond = this.parseObjectNameString(objStr, MOUSEDOWNEVT);
        if (mouseDownCond != null) {
            this.mouseDownEvent = this.getEventType(mouseDownCond);
        }
        return objStr;
    }

    /**
     * Finds the first occurrence of keyName anywhere in the string and returns the text from the
     * next '=' up to the next ';'. Example: in "MDE=8;NAME=Box;" the key NAME is at 6, '=' at 10,
     * ';' at 14, giving substring(11, 14) = "Box". A missing key returns null; a key with no ';'
     * after it makes substring throw.
     */
    public String parseObjectNameString(String objStr, String keyName) {
        String keyValue = null;
        int keyPosition = objStr.indexOf(keyName);
        if (keyPosition != -1) {
            int startPosition = objStr.indexOf("=", keyPosition) + 1;
            int endPosition = objStr.indexOf(";", keyPosition);
            keyValue = objStr.substring(startPosition, endPosition);
        }
        return keyValue;
    }

    /**
     * Parses the stored decimal flags. When the POPUPTEXT_ACTION bit is present it adds
     * DISPLAYNAME_ACTION and clears the bit of value 2 (-3 is ~2).
     */
    private int getEventType(String keyValue) {
        int flags = Integer.valueOf(keyValue);
        if ((flags & GrObject.POPUPTEXT_ACTION) == GrObject.POPUPTEXT_ACTION) {
            flags |= GrObject.DISPLAYNAME_ACTION;
            flags &= -3;
        }
        return flags;
    }

    /**
     * Type 14 yields the name, never null; type 13 yields a fresh Integer built from the visible
     * and clickable state. Any other type returns null.
     */
    Object getAttr(int type) {
        if (type == 14) {
            return this.getObjectName();
        }
        if (type == 13) {
            int objFlags = 0;
            if (!this.isVisible()) {
                objFlags |= OBJECT_INVISIBLE_PROP;
            }
            if (this.isClickable()) {
                objFlags |= OBJECT_CLICKABLE_PROP;
            }
            return new Integer(objFlags);
        }
        return null;
    }

    void setAttr(int type, Object value) {
        // Name changes accept only non-null Strings; for type 13 the value is unboxed directly, so
        // a null or non-Integer value throws.
        if (type == 14 && value != null && value instanceof String) {
            this.setObjectName((String)value);
        }
        if (type == 13) {
            int objFlags = (Integer)value;
            boolean makeInvisible = (objFlags & OBJECT_INVISIBLE_PROP) == OBJECT_INVISIBLE_PROP;
            boolean makeClickable = (objFlags & OBJECT_CLICKABLE_PROP) == OBJECT_CLICKABLE_PROP;
            this.setVisible(!makeInvisible);
            this.setClickable(makeClickable);
        }
    }

    String getObjectName() {
        if (this.objName == null) {
            return "";
        }
        return this.objName;
    }

    /**
     * An empty name is stored as null, so getObjectName and writeObjectNameString treat it as no
     * name. A null argument throws NullPointerException.
     */
    void setObjectName(String name) {
        if (name.equals("")) {
            this.objName = null;
        } else {
            this.objName = name;
        }
    }

    private void setVisible(boolean State) {
        if (State) {
            // -2 is ~1, clearing only OBJECT_INVISIBLE_PROP.
            this.objProps &= -2;
        } else {
            this.objProps |= OBJECT_INVISIBLE_PROP;
        }
    }

    private void setClickable(boolean State) {
        if (State) {
            this.objProps |= OBJECT_CLICKABLE_PROP;
        } else {
            // -3 is ~2, clearing only OBJECT_CLICKABLE_PROP.
            this.objProps &= -3;
        }
    }

    boolean isVisible() {
        if ((this.objProps & OBJECT_INVISIBLE_PROP) != 0) {
            return false;
        }
        return true;
    }

    boolean isClickable() {
        if ((this.objProps & OBJECT_CLICKABLE_PROP) != OBJECT_CLICKABLE_PROP) {
            return false;
        }
        return true;
    }

    /**
     * True only when pageMode is nonzero and the object is currently marked invisible.
     */
    boolean invisibleUntilClicked(int pageMode) {
        if (pageMode == 0) {
            return false;
        }
        if (this.isVisible()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when bulletBuild is 0.
     */
    boolean isBulletBuild() {
        if (this.ssObjectData.bulletBuild != 0) {
            return false;
        }
        return true;
    }

    void setBulletBuild(boolean State) {
        // true turns 0 into 1 and leaves any nonzero value as it is; false always stores 0.
        if (State) {
            if (this.ssObjectData.bulletBuild == 0) {
                this.ssObjectData.bulletBuild = 1;
            }
        } else {
            this.ssObjectData.bulletBuild = 0;
        }
    }

    /**
     * Recomputes the flags first if a read has invalidated them.
     */
    int getMouseEvent(boolean mouseOver) {
        this.initFlags();
        if (mouseOver) {
            return this.mouseOverEvent;
        }
        return this.mouseDownEvent;
    }

    /**
     * attr may be a String (its presence and non-empty length set the bit) or a Boolean (its value
     * sets the bit). Only a String is stored as the argument, so a Boolean attr writes null into
     * the field for that type.
     */
    void setMouseDownAction(int type, Object attr) {
        String value = null;
        if (attr instanceof String) {
            value = (String)attr;
        }
        this.mouseDownEvent = this.setActionFlag(type, this.getBooleanValue(attr), this.mouseDownEvent);
        // Any remaining mouse-down action makes the object clickable; clearing every action does
        // not make it unclickable again.
        if (this.mouseDownEvent != 0) {
            this.setClickable(true);
        }
        switch (type) {
        case GrObject.BROADCASTDATA_ACTION:
            this.mdBroadcastData = value;
            break;
        case GrObject.DISPLAYNAME_ACTION:
            this.mdDisplayObject = value;
            break;
        case GrObject.JUMPTOURL_ACTION:
            this.mdJumpURL = value;
            // write recomputes ssObjectData.action from mouseDownEvent, so these assignments
            // matter only until the next write.
            this.ssObjectData.action = SSOBJ_JUMPTOURL;
            break;
        case GrObject.JUMPTOPAGE_ACTION:
            this.mdJumpPage = value;
            this.ssObjectData.action = SSOBJ_JUMPTOPAGE;
            break;
        case GrObject.URLTARGET_ACTION:
            this.mdURLTarget = value;
            break;
        default:
            break;
        }
    }

    void setMouseOverAction(int type, Object attr) {
        String value = null;
        if (attr instanceof String) {
            value = (String)attr;
        }
        // Only the broadcast and display-name arguments are stored for mouse-over; the flag bit is
        // still updated for every type that setActionFlag handles.
        this.mouseOverEvent = this.setActionFlag(type, this.getBooleanValue(attr), this.mouseOverEvent);
        switch (type) {
        case GrObject.BROADCASTDATA_ACTION:
            this.moBroadcastData = value;
            break;
        case GrObject.DISPLAYNAME_ACTION:
            this.moDisplayObject = value;
            break;
        default:
            break;
        }
    }

    /**
     * Returns the stored argument for one action type, or null for types without a mouse-down
     * field.
     */
    String getMouseDownAction(int type) {
        switch (type) {
        case GrObject.BROADCASTDATA_ACTION:
            return this.mdBroadcastData;
        case GrObject.DISPLAYNAME_ACTION:
            return this.mdDisplayObject;
        case GrObject.JUMPTOURL_ACTION:
            return this.mdJumpURL;
        case GrObject.JUMPTOPAGE_ACTION:
            return this.mdJumpPage;
        case GrObject.URLTARGET_ACTION:
            return this.mdURLTarget;
        case GrObject.RUNCLASS_ACTION:
            return this.mdRunClass;
        }
        return null;
    }

    String getMouseOverAction(int type) {
        switch (type) {
        case GrObject.BROADCASTDATA_ACTION:
            return this.moBroadcastData;
        case GrObject.DISPLAYNAME_ACTION:
            return this.moDisplayObject;
        case GrObject.JUMPTOPAGE_ACTION:
            return this.moJumpPage;
        case GrObject.RUNCLASS_ACTION:
            return this.moRunClass;
        }
        return null;
    }

    /**
     * Every action whose bit is set fires, in order: page jump, URL launch, broadcast, class run.
     * The page target is trimmed before it is looked up. The display-name bit is not acted on
     * here; getHighlightMouseDownObject handles it.
     */
    void mouseDownEffectNotify(GrView view) {
        this.initFlags();
        if (this.mouseDownEvent == 0) {
            return;
        }
        if ((this.mouseDownEvent & GrObject.JUMPTOPAGE_ACTION) == GrObject.JUMPTOPAGE_ACTION) {
            this.jumpToPage(view, this.mdJumpPage == null ? null : this.mdJumpPage.trim());
        }
        if ((this.mouseDownEvent & GrObject.JUMPTOURL_ACTION) == GrObject.JUMPTOURL_ACTION) {
            view.notify.launchURLRequest(this.mdJumpURL, this.mdURLTarget);
        }
        if ((this.mouseDownEvent & GrObject.BROADCASTDATA_ACTION) == GrObject.BROADCASTDATA_ACTION) {
            view.control.objectClickNotify(this.getObjectName(), this.mdBroadcastData);
        }
        if ((this.mouseDownEvent & GrObject.RUNCLASS_ACTION) == GrObject.RUNCLASS_ACTION) {
            this.runClass(this.mdRunClass);
        }
    }

    /**
     * Returns true only if at least one page, broadcast or run-class action fired. An object whose
     * only mouse-over action is display-name returns false, because that case is served by
     * getHighlightMouseOverObject.
     */
    boolean mouseOverEffectNotify(GrView view) {
        boolean handled = false;
        this.initFlags();
        if (this.mouseOverEvent == 0) {
            return handled;
        }
        if ((this.mouseOverEvent & GrObject.JUMPTOPAGE_ACTION) == GrObject.JUMPTOPAGE_ACTION) {
            this.jumpToPage(view, this.moJumpPage == null ? null : this.moJumpPage.trim());
            handled = true;
        }
        if ((this.mouseOverEvent & GrObject.BROADCASTDATA_ACTION) == GrObject.BROADCASTDATA_ACTION) {
            view.control.objectClickNotify(this.getObjectName(), this.moBroadcastData);
            handled = true;
        }
        if ((this.mouseOverEvent & GrObject.RUNCLASS_ACTION) == GrObject.RUNCLASS_ACTION) {
            this.runClass(this.moRunClass);
            handled = true;
        }
        return handled;
    }

    boolean isMouseOverEvent() {
        this.initFlags();
        if (this.mouseOverEvent == 0) {
            return false;
        }
        return true;
    }

    /**
     * If any bit of mask 56 (values 8, 16 and 32) is set, the object highlights itself; otherwise
     * a display-name action highlights the named sibling. Returns null when neither applies or the
     * name is null.
     */
    GrObject getHighlightMouseDownObject(GrObject obj) {
        if ((this.mouseDownEvent & 56) != 0) {
            return obj;
        }
        if ((this.mouseDownEvent & GrObject.DISPLAYNAME_ACTION) != 0) {
            if (this.mdDisplayObject != null) {
                return this.findDisplayObject(obj, this.mdDisplayObject);
            }
        }
        return null;
    }

    GrObject getHighlightMouseOverObject(GrObject obj) {
        if ((this.mouseOverEvent & 56) != 0) {
            return obj;
        }
        if ((this.mouseOverEvent & GrObject.DISPLAYNAME_ACTION) != 0) {
            if (this.moDisplayObject != null) {
                return this.findDisplayObject(obj, this.moDisplayObject);
            }
        }
        return null;
    }

    /**
     * Runs once after each read. Each action bit is set when its argument string is non-empty and
     * cleared when it is null or empty, so after loading the bits mirror the arguments that were
     * read. The URL target bit is recalculated only when a URL jump is present; otherwise it keeps
     * its previous value.
     */
    private void initFlags() {
        if (this.bFlagsInitialized) {
            return;
        }
        this.mouseOverEvent = this.setActionFlag(GrObject.BROADCASTDATA_ACTION, this.hasData(this.moBroadcastData), this.mouseOverEvent);
        this.mouseOverEvent = this.setActionFlag(GrObject.DISPLAYNAME_ACTION, this.hasData(this.moDisplayObject), this.mouseOverEvent);
        this.mouseOverEvent = this.setActionFlag(GrObject.JUMPTOPAGE_ACTION, this.hasData(this.moJumpPage), this.mouseOverEvent);
        this.mouseOverEvent = this.setActionFlag(GrObject.RUNCLASS_ACTION, this.hasData(this.moRunClass), this.mouseOverEvent);
        this.mouseDownEvent = this.setActionFlag(GrObject.BROADCASTDATA_ACTION, this.hasData(this.mdBroadcastData), this.mouseDownEvent);
        this.mouseDownEvent = this.setActionFlag(GrObject.DISPLAYNAME_ACTION, this.hasData(this.mdDisplayObject), this.mouseDownEvent);
        this.mouseDownEvent = this.setActionFlag(GrObject.JUMPTOPAGE_ACTION, this.hasData(this.mdJumpPage), this.mouseDownEvent);
        this.mouseDownEvent = this.setActionFlag(GrObject.RUNCLASS_ACTION, this.hasData(this.mdRunClass), this.mouseDownEvent);
        this.mouseDownEvent = this.setActionFlag(GrObject.JUMPTOURL_ACTION, this.hasData(this.mdJumpURL), this.mouseDownEvent);
        if ((this.mouseDownEvent & GrObject.JUMPTOURL_ACTION) == GrObject.JUMPTOURL_ACTION) {
            this.mouseDownEvent = this.setActionFlag(GrObject.URLTARGET_ACTION, this.hasData(this.mdURLTarget), this.mouseDownEvent);
        }
        this.bFlagsInitialized = true;
    }

    /**
     * Walks the parent's enumeration and returns the first child, possibly obj itself, whose name
     * equals name ignoring case; returns null if none matches. obj must have a parent.
     */
    private GrObject findDisplayObject(GrObject obj, String name) {
        GrEnum list = obj.getParent().getEnum();
        while (list.moreObjects()) {
            GrObject curObj = list.getObject();
            String tmp = curObj.getObjectName();
            if (tmp != null && tmp.equalsIgnoreCase(name)) {
                return curObj;
            }
            list.nextObject();
        }
        return null;
    }

    /**
     * Any type other than String or Boolean, including null, counts as false.
     */
    private boolean getBooleanValue(Object value) {
        boolean result = false;
        if (value instanceof String) {
            result = this.hasData((String)value);
        } else if (value instanceof Boolean) {
            result = (Boolean)value;
        }
        return result;
    }

    private boolean hasData(String value) {
        if (value == null) {
            return false;
        }
        if (value.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * For the listed types the bit equal to type is set or cleared; the case then falls through to
     * break. POPUPTEXT_ACTION, RUNCLASS_ACTION and any unlisted value return actionFlags
     * unchanged, so these calls never change the run-class bit.
     */
    private int setActionFlag(int type, boolean iTrue, int actionFlags) {
        switch (type) {
        case GrObject.URLTARGET_ACTION:
        case GrObject.JUMPTOPAGE_ACTION:
        case GrObject.JUMPTOURL_ACTION:
        case GrObject.OUTLINE_ACTION:
        case GrObject.FILL_ACTION:
        case GrObject.MAKEVISIBLE_ACTION:
        case GrObject.DISPLAYNAME_ACTION:
        case GrObject.BROADCASTDATA_ACTION:
            if (iTrue) {
                actionFlags |= type;
            } else {
                actionFlags &= ~type;
            }
        case GrObject.POPUPTEXT_ACTION:
        case GrObject.RUNCLASS_ACTION:
        default:
            break;
        }
        return actionFlags;
    }

    /**
     * Loads the class by name and creates an instance through its no-argument constructor; the
     * instance is discarded, so any effect comes from the constructor. The three reflective
     * exceptions are logged and swallowed; any other exception propagates to the caller.
     */
    private void runClass(String className) {
        try {
            Class cls = Class.forName(className);
            cls.newInstance();
        }
        catch (ClassNotFoundException e) {
            Debug.println(new StringBuffer("ClassNotFoundException in Mouse Down Run Class: ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        catch (InstantiationException e) {
            Debug.println(new StringBuffer("InstantiationException in Mouse Down Run Class: ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            Debug.println(new StringBuffer("IllegalAccessException in Mouse Down Run Class: ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    /**
     * An empty or null target does nothing. A numeric target is a 1-based page number: "3" selects
     * getPageFromIndex(2).
     */
    private void jumpToPage(GrView view, String target) {
        if (target == null || target.length() == 0) {
            return;
        }
        boolean pageJumped = false;
        try {
            int i = Integer.valueOf(target);
            view.setCurrentPage(view.pres.getPageFromIndex(i - 1));
            pageJumped = true;
        }
        catch (NumberFormatException e) {
            // A non-numeric target is matched against page names ignoring case. The loop does not
            // stop at a match, so when names repeat the last matching page becomes current.
            GrPageEnumeration ePages = view.pres.getPageEnum();
            while (ePages.hasMoreElements()) {
                GrPage curPage = ePages.nextElement();
                if (target.equalsIgnoreCase(curPage.getName())) {
                    view.setCurrentPage(curPage);
                    pageJumped = true;
                }
            }
        }
        // The view is invalidated even when no page matched.
        view.invalidatePageRegion();
        view.invalidate();
    }
}
