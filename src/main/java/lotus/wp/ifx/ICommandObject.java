package lotus.wp.ifx;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Generic scripting interface: objects, properties, methods and events are chosen by the integer
 * IDs below instead of by typed members.
 */
public interface ICommandObject {
    public final static int OBJ_APPLET=0;

    public final static int OBJ_DOCUMENT=1;
    public final static int OBJ_LAYOUT=2;
    public final static int OBJ_TEXT=3;
    public final static int OBJ_DISPSTRING=4;
    public final static int OBJ_NUMBER=5;
    public final static int OBJ_FLOATTABLE=6;
    public final static int OBJ_HEADER=7;
    public final static int OBJ_FOOTER=8;
    public final static int OBJ_PAGE=9;
    public final static int OBJ_PARAGRAPH=10;
    public final static int OBJ_APPSPEC=11;
    public final static int OBJ_PARASTYLE=12;
    public final static int OBJ_STYLEMAN=13;
    public final static int OBJ_ACTIVETEXT=14;
    public final static int OBJ_STYLE=15;
    public final static int OBJ_SELECTION=16;
    public final static int OBJ_MARKER=17;
    /**
     * Sub-values for a marker type, placed among the OBJ_ codes; OBJ_ numbering skips 20 and 22 to
     * 24.
     */
    public final static int    MT_UNDEFINED=0;
    public final static int    MT_USERNAME=1;
    public final static int OBJ_DATE=18;
    public final static int OBJ_BULLET=19;
    public final static int OBJ_PAGENO=21;
    public final static int OBJ_LEADER=25;         // Leader object

    /**
     * List type and numbering style values, with LT_MAX one past the largest LT_ value.
     */
    public final static int    LT_BULLET=1;
    public final static int    LT_NUMERIC=2;
    public final static int    LT_GIF=3;
    public final static int    LT_OUTLINE=4;
    public final static int    LT_MAX=5;
    public final static int    LTM_ARABIC=1;
    public final static int    LTM_ROMANLOWER=2;
    public final static int    LTM_ROMANUPPER=3;
    public final static int    LTM_ALPHALOWER=4;
    public final static int    LTM_ALPHAUPPER=5;
    public final static int OBJ_PARANUM=26;        // Paranum object
    public final static int OBJ_EXTERNAL=27;       // External object
    public final static int OBJ_UNKNOWN=28;        // Unknown object
    public final static int OBJ_RULER=29;          // Horizontal Rule
    public final static int OBJ_ANCHOR=30;         // Link
    public final static int OBJ_IMG=31;            // Image
    public final static int OBJ_TABLE=32;          // Table
    public final static int OBJ_TABLEROW=33;       // Table Row
    public final static int OBJ_TABLECELL=34;      // Table Cell
    public final static int OBJ_TEXTCONTAINER=35;  // Text Container
    public final static int OBJ_CONTAINER=36;
    public final static int OBJ_COLUMN=37;
    public final static int OBJ_TABRACK=38;
    public final static int OBJ_TAB=39;

    /**
     * Tab alignment values used with OBJ_TAB.
     */
    public final static int TAB_LEFT=1;
    public final static int TAB_RIGHT=2;
    public final static int TAB_CENTER=3;

    public final static int OBJ_OBJECT=40;         // Generic Object e.g. Java
    public final static int OBJ_PARAM=41;          // A parameter passed by an external site
    public final static int OBJ_LINEBREAK=42;
    public final static int OBJ_CLICKHERE=43;
    public final static int OBJ_ENDCLICK=44;
    public final static int OBJ_ENDANCHOR=45;
    public final static int OBJ_META=46;
    public final static int OBJ_STATUSBAR=47;      // object to do status bar stuff
    public final static int OBJ_STATUSCHUNK=48;    // a chunk of space on the status bar

    public final static int PROP_WIDTH=1;
    public final static int PROP_HEIGHT=2;
    public final static int PROP_NAME=3;
    public final static int PROP_COLUMNS=4;
    public final static int PROP_GIF=5;
    public final static int PROP_TEXT=6;
    public final static int PROP_APP=7;
    public final static int PROP_ITALIC=8;
    public final static int PROP_BOLD=9;
    public final static int PROP_ALIGNMENT=10;
    /**
     * Horizontal and vertical alignment values share numbers (ALIGN_CENTER and ALIGN_TOP are both
     * 1), so the meaning depends on which property is read.
     */
    public final static int    ALIGN_CENTER=1;
    public final static int    ALIGN_RIGHT=2;
    public final static int    ALIGN_JUSTIFY=3;
    public final static int    ALIGN_LEFT=4;
    public final static int    ALIGN_TOP=1;
    public final static int    ALIGN_MIDDLE=3;
    public final static int    ALIGN_BOTTOM=5;
    public final static int PROP_FONTFACE=11;
    public final static int PROP_FONTSIZE=12;
    public final static int PROP_KEY=13;
    public final static int PROP_COLOR=14;
    public final static int PROP_LEFTMARGIN=15;
    public final static int PROP_RIGHTMARGIN=16;
    public final static int PROP_TOPMARGIN=17;
    public final static int PROP_BOTTOMMARGIN=18;
    public final static int PROP_X=19;
    public final static int PROP_Y=20;
    public final static int PROP_FIRSTINDENT=21;
    public final static int PROP_INDENT=22;
    public final static int PROP_RIGHTINDENT=23;
    public final static int PROP_GUTTERWIDTH=24;
    public final static int PROP_PARAMS=25;   // list of Properties
    public final static int PROP_FORMAT=26;
    public final static int PROP_ID=27;        // String property field ID
    public final static int PROP_STYLENAME=28; // String property name of paragraph style
    public final static int PROP_UNDER=29;
    public final static int PROP_PROTECT=30;
    public final static int PROP_BREAK=31; // bits to mean what break this tab represent (page, object, etc.)
    public final static int PROP_TYPE=32;  // based on OBJ_* value what type of this object is it (app-defined)
    public final static int PROP_MODIFIER=33; // what the kind of object this is, e.g. text (app-defined)
    public final static int PROP_SPACEBEFORE=34;
    public final static int PROP_SPACEAFTER=35;
    public final static int PROP_ABSOLUTESPACE=36; // Boolean
    public final static int PROP_TEXTBEFORE=37; // string
    public final static int PROP_TEXTAFTER=38;  // string
    public final static int PROP_CLASSNAME=39;
    public final static int PROP_ASPECTRAT=40;
    public final static int PROP_ABOVE=41;
    public final static int PROP_BELOW=42;
    public final static int PROP_SHADE=43;
    public final static int PROP_SIZE=44;
    public final static int PROP_BGCOLOR=45;
    public final static int PROP_FGCOLOR=46;
    public final static int PROP_HREF=47;
    public final static int PROP_TITLE=48;
    public final static int PROP_TARGET=49;
    public final static int PROP_ALT=50;
    public final static int PROP_HSPACE=51;
    public final static int PROP_VSPACE=52;
    public final static int PROP_USEMAP=53;
    public final static int PROP_ISMAP=54;
    public final static int PROP_BORDER=55;
    public final static int PROP_NOWRAP=56;
    public final static int PROP_CELLPADDING=57;
    public final static int PROP_CELLSPACING=58;
    public final static int PROP_FRAME=59;
    public final static int PROP_RULES=60;
    public final static int PROP_VALIGN=61;
    public final static int PROP_CHAR=62;            // Alignment character
    public final static int PROP_CHAROFF=63;         // Offset of character
    public final static int PROP_AXIS=64;
    public final static int PROP_AXES=65;
    public final static int PROP_ROWSPAN=66;
    public final static int PROP_COLSPAN=67;
    public final static int PROP_LINK=68;
    public final static int PROP_VLINK=69;
    public final static int PROP_ALINK=70;
    public final static int PROP_DOCTYPE=71;
    public final static int PROP_BORDERCOLOR=72;
    public final static int PROP_STRIKE=73;
    public final static int PROP_OFFSET=74;
    public final static int PROP_CODE=75;
    public final static int PROP_CODEBASE=76;
    public final static int PROP_VALUE=77;
    public final static int PROP_ROWS=78;
    public final static int PROP_STYLESHEET=79;
    public final static int PROP_TABLECOL=80;
    public final static int PROP_TABLEROW=81;
    public final static int PROP_3D=82;

    public final static int PROP_SHOWMARKS=83;   // Marker and field names only
    public final static int PROP_PREVIEW=84;     // Are we doing print preview?
    public final static int PROP_STARTNUM=85;    // Start value for TabRack
    public final static int PROP_FIRST=86;       // Is this the first paragraph created
    public final static int PROP_LAST=87;        // Is this the last paragraph added
    public final static int PROP_LEVEL=88;       // The numbered list level of a given component
    public final static int PROP_STACKTRACE=89;
    public final static int PROP_SHIFTWIDTH=90;
    public final static int PROP_SHOWHEADER=91;
    public final static int PROP_SEARCHSTR=92;   // search/replace search string
    public final static int PROP_PAGE=93;        // page on this object
    public final static int PROP_PROXY=94;
    public final static int PROP_SMARTSHADE=95;
    public final static int PROP_LANDSCAPE=96;
    public final static int PROP_CLICKCOLOR=97;
    public final static int PROP_VERSION=98;
    public final static int PROP_STRIKECOLOR=99;
    public final static int PROP_ERROR=100;
    public final static int PROP_MOUSEOVER=101; //  The mouse is over this object.
    public final static int PROP_TILED=102;  // The background image is tiled.
    public final static int PROP_SELECTION=103; // selection state of this object
    public final static int PROP_CHANGED=104;  // whether this object has changed or not
    public final static int PROP_MARGINCOLOR=105; // string, the hex color of the page margin

    /**
     * One more than the largest PROP_ ID; keep it in step when a property is added, since it can
     * serve as an array size.
     */
    public final static int MAX_PROP_ID=106;

    public final static int METH_PRINT=1;
    public final static int METH_NEXT=2;
    public final static int METH_PREV=3;
    public final static int METH_SETFONT=4;
    public final static int METH_ITALIC=5;
    public final static int METH_BOLD=6;
    public final static int METH_DELETE=7;
    public final static int METH_CUT=8;
    public final static int METH_COPY=9;
    public final static int METH_PASTE=10;
    public final static int METH_UNDER=11;
    public final static int METH_SHADEWORD=12;
    public final static int METH_ALIGNCENTER=13;
    public final static int METH_ALIGNRIGHT=14;
    public final static int METH_ALIGNLEFT=15;
    public final static int METH_GRABFOCUS=16;   // grab keyboard focus for this object
    public final static int METH_BULLET=17;
    public final static int METH_TAB=18;
    public final static int METH_UPDATEMARKERTEXT=19;  // update marker and field text
    /**
     * METH_ numbering has gaps at 20 and 21, 25, 27 and 42.
     */
    public final static int METH_PAGENO=22;
    public final static int METH_CREATE=23;
    public final static int METH_SETSTYLE=24;
    public final static int METH_PROTECT=26;
    public final static int METH_UNDO=28;
    public final static int METH_LOAD=29;
    public final static int METH_REFLOW=30;
    public final static int METH_ADDTABLE=31;
    public final static int METH_STRIKE=32;
    public final static int METH_SEARCH=33;
    public final static int METH_SEARCHNEXT=34;
    public final static int METH_REPLACE=35;
    public final static int METH_SPELL=36;
    /**
     * Sub-commands passed as the parameter of METH_SPELL.
     */
    public final static int SPELL_START=1;
    public final static int SPELL_NEXT=2;
    public final static int SPELL_CANCEL=3;
    public final static int SPELL_HITTEST=4;
    public final static int SPELL_REPLACE=5;
    public final static int METH_ALIGNJUSTIFY=37;
    public final static int METH_SAVEASCSS=38;
    public final static int METH_JOIN=39;
    public final static int METH_SPLIT=40;
    public final static int METH_WORDCOUNT=41;
    public final static int METH_GOTO=43;
    public final static int METH_MOVE=44;
    /**
     * Direction parameters for METH_MOVE.
     */
    public final static int MOVE_LEFT=1;
    public final static int MOVE_RIGHT=2;
    public final static int MOVE_UP=3;
    public final static int MOVE_DOWN=4;
    public final static int MOVE_HOME=5;
    public final static int MOVE_END=6;
    public final static int METH_REVERT=45;

    public final static int EVT_CLICK=1;
    public final static int EVT_CLOSE=2;
    public final static int EVT_CARETON=3;
    public final static int EVT_KEY=4;
    public final static int EVT_ENTER=5;
    public final static int EVT_EXIT=6;
    public final static int EVT_PROPCHANGE=7;
    public final static int EVT_ERROR=8;
    public final static int EVT_MOUSE_OVER=9;
    public final static int EVT_DOC_OPENED=10;

    /**
     * One more than the largest EVT_ ID.
     */
    public final static int MAX_EVENT_ID=11;

    public Enumeration EnumObjects();
    public Enumeration EnumObjects(int ObjType);
    public Enumeration EnumProperties();
    public ICommandObject GetContainer();       // get enclosing CommandObject
    public int GetType();
    public String GetName();
    public boolean SetName(String name);        // Set name if unique in container
    public boolean ThatYou(String name);        // Is name this object?
    public ICommandObject Select(int ObjType,
                 String NameOfObject);          // Select object
    public ICommandObject Select(int ObjType);  // select into list of sub-objects of ObjType
    public boolean CanDoMethod(int methID);     // Is method supported
    /**
     * The overloads differ only in how parameters are passed; the return value depends on the
     * method ID.
     */
    public Object Method(int methID, Vector params); // Invoke an object method
    public Object Method(int methID);           // Invoke an object method
    public Object Method(int methID, int aParam); // Invoke an object method
    public Object Method(int methID, int aParam, int pparam); // Invoke an object method

	public Object Method(int methID, int aParam, String str); // Invoke an object method
    public boolean SetProperty(int propID, Object oVal); // Set a property value
    public boolean SetIntProperty(int propID, int iVal); // Set an int property value
    public int GetIntProperty(int propID);
    public Object GetProperty(int PropID);
    /**
     * Registers a sink that is called through FireEvent for one EVT_ ID.
     */
    public boolean AddEventSink(IEventSink sink, int EventID); // hookup callback

    //
    // String Properties
    //

     public String GetPropertyString(int PropID);

    //
    // Object containment
    //

    public ICommandObject Add(int objType, String name);
    public ICommandObject Insert(int objType, String name, // Insert a sub-object at index position
                 int pos);
    public boolean Delete(int objType, String name, int pos);
    public void ClearPropertyChangeList();   // reset the last-changed property list
    /**
     * Lists the PROP_ IDs changed since the last ClearPropertyChangeList call.
     */
    public int[] GetPropertyChangeList();    // get the set of last-changed properties
    public String ColorToString(Color color);
    public Color StringToColor(String string);

}
