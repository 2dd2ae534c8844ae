/*
 * Converts HTML text into a word-processing document model and writes that model back out as HTML.
 * When loading, an input set through SetInputStream, SetDataInput, a string or a pasted reader is
 * tokenized by CHtmlParse. TextLoad waits for the HTML tag and then hands the stream to BodyLoad,
 * which sends each tag to a helper that creates paragraphs, styles, lists, tables, anchors and
 * embedded objects through the ICommandObject selector, creating the current text container only
 * when content first needs one. When saving, Save, SaveToMemory, SaveToString or Copy pick the
 * output sink cDO and write the head, the body tag, the page contents paragraph by paragraph and
 * table by table, and the closing tags. Current text, table/row/cell, list depth and style stacks,
 * font stacks and open-format counters all live in instance fields that no load or save resets, so
 * values left by one run carry into the next.
 */
package lotus.wp.htmlfilter;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.ICopyFragment;
import lotus.wp.ifx.ILotusText;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPLoader;

public class CHtmlFilter implements IWPLoader
{
/**
 * Input wrapper read by CHtmlParse; stays null until a SetInput call or Paste, and Load parses
 * nothing while it is null.
 */
IDataIn                 cDI;
/**
 * Passed to the document at the start of TextLoad, so it must be set before a load to take effect.
 */
String                  cFileName;
/**
 * Output sink for every Write method; set by SetOutputStream or SetDataOutput, or created fresh by
 * SaveToMemory, SaveToString and Copy, and cleared again by LastPart.
 */
IDataOut                cDO;
/**
 * Document being loaded or saved; receives the file name and user objects such as meta values and
 * the captured head lines.
 */
IWPDoc                  cWPDoc;
/**
 * Root command object through which the page, header, footer, style manager, tab rack and
 * document-wide properties are selected.
 */
ICommandObject           cSelector;
/**
 * When set, TextLoad prints each token it reads to standard error.
 */
boolean                 cShowTextTokens = false;
/**
 * When set, BodyLoad prints each token it reads to standard error.
 */
boolean                 cShowHeaderTokens = false;
/**
 * Numbers the generated "Anchor" names; ParseA advances it on every anchor, even when a NAME
 * attribute replaces the generated name.
 */
int                     cAnchorCount;
/**
 * Shared counter for generated image and applet names, so "IMG" and "Applet" suffixes interleave,
 * e.g. IMG0, Applet1, IMG2.
 */
int                     cObjCount;
/**
 * Numbers generated column names "COL0", "COL1", and so on across every table of the instance.
 */
int                     cColCount;
int                     cUnknownCount;
/**
 * While loading, the current list nesting depth; while saving, the number of list tags currently
 * open in the output.
 */
int                     cOLULCount;
/**
 * When set, the next NewParagraph call only clears the flag instead of starting a paragraph, so a
 * list end or a header/footer start is not followed by an extra empty paragraph.
 */
boolean                 cEatNewPara = false;
/**
 * Style name of the current list, "OLLI" or "ULLI", or null outside any list; LI tags are ignored
 * while it is null.
 */
String                  cOLULStyle;
/**
 * While loading, the style names of outer lists saved when a list nests; while saving, the
 * "OL"/"UL" tags currently open, innermost on top.
 */
Stack                   cOLULStack;
/**
 * Text currently being filled; null means GetLotusText creates or selects one on next use, which
 * is how tables, cells and header/footer ends redirect later content.
 */
ILotusText              cLotusText;
boolean                 cCenter = false;
/**
 * True between an A tag and its end; a second A while it is set closes the earlier anchor first.
 */
boolean                 cInAnchor = false;
/**
 * Set by ParseA for the open anchor; AddEnd uses it to choose which of two end objects to add.
 */
boolean                 cIsClickHere = false;
/**
 * True only while Paste runs TextLoad; keeps the paste target as the text and places top-level
 * tables inside it instead of on the page.
 */
boolean                 cIsPaste = false;

/**
 * Saves the enclosing table context for nested tables, four entries per level pushed as table,
 * row, cell, cell style and popped in reverse.
 */
Stack                   cTableStack;
/**
 * Faces to restore when a FONT or monospace section ends; both kinds push and pop here.
 */
Stack                   cFontStack;
/**
 * Point sizes saved by FONT only, restored on /FONT.
 */
Stack                   cFontSizeStack;


String                  cVarName;


/**
 * Set by closing block tags; the next GetLotusText call on an existing text starts a paragraph, so
 * a closing tag alone never creates an empty paragraph.
 */
boolean                 cNeedPara = false;

/**
 * Number of FONT tags written in the current paragraph while saving; WriteParaTrailer closes that
 * many before the paragraph ends.
 */
int                     cDidFont;

/**
 * Open-tag counters used while saving: each on escape adds one, each off escape removes one, and
 * WriteParaTrailer closes whatever is still open at paragraph end.
 */
int                     cBolds;
int                     cItalics;
int                     cUnders;
int                     cCodes;
int                     cStrikes;

/**
 * Table currently being built during a load; rows from TR tags are added to it.
 */
ICommandObject           cTable;
/**
 * Row that TD and TH cells are added to.
 */
ICommandObject           cTableRow;
/**
 * Cell whose text container receives content; non-null means GetLotusText and AddTable work inside
 * the cell instead of on the page.
 */
ICommandObject           cTableCell;
/**
 * Style given to the first paragraph of the next cell text; ParseTableData sets it to "BODY.TD".
 */
String                  cTableCellStyle;

/**
 * Style manager fetched on the first SelectStyle call and reused afterwards.
 */
ICommandObject           cStyleMan;


/**
 * Key under which the list of captured head lines is stored on load and read back by
 * WriteFirstPart.
 */
static  String          HTMLHEADER = "HTMLHeaader";

/**
 * Tag and attribute names, compared case-insensitively with parsed tag names on load and written
 * as-is on save.
 */
static  String          DOCTYPE = "!DOCTYPE";
static  String          HTML = "HTML";
static  String          HEAD = "HEAD";
static  String          FONT = "FONT";
static  String          REL = "REL";
static  String          ALIGN = "ALIGN";
/**
 * Closing names are the opening name prefixed by a slash, e.g. "/HEAD" and "/EM".
 */
static  String          END_HEAD = "" +'/'+ "HEAD";
static  String          CENTER = "CENTER";
static  String          JUSTIFY = "JUSTIFY";
static  String          RIGHT = "RIGHT";
static  String          ITALIC_ON = "EM";
static  String          ITALIC_OFF = "" +'/'+ "EM";
static  String          BOLD_ON = "B";
static  String          BOLD_OFF = "/B";
static  String          UNDER_ON = "U";
static  String          UNDER_OFF = "/U";
static  String          STRIKE_ON = "STRIKE";
static  String          STRIKE_OFF = "" +'/'+ "STRIKE";

static  String          TYPE = "TYPE";
static  String          BGCOLOR = "BGCOLOR";
static  String          BORDERCOLOR = "BORDERCOLOR";
static  String          TEXT = "TEXT";
static  String          COLOR = "COLOR";
static  String          SIZE = "SIZE";
static  String          FACE = "FACE";
static  String          HREF = "HREF";
static  String          NAME = "NAME";
static  String          VALUE = "VALUE";
static  String          TITLE = "TITLE";
static  String          TARGET = "TARGET";
static  String          CHANGED = "CHANGED";

static  String          SRC = "SRC";
static  String          ALT = "ALT";
static  String          USEMAP = "USEMAP";
static  String          CLASS = "CLASS";
static  String          WIDTH = "WIDTH";
static  String          HEIGHT = "HEIGHT";
static  String          BORDER = "BORDER";
static  String          VSPACE = "VSPACE";
static  String          HSPACE = "HSPACE";
static  String          IMG = "IMG";

static  String          CODE = "CODE";
static  String          CODEBASE = "CODEBASE";
static  String          PARAM = "PARAM";
static  String          APPLET = "APPLET";

static  String          TABLE = "TABLE";
static  String          END_TABLE = "" + '/' + TABLE;
static  String          LEFT = "LEFT";
static  String          TOP = "TOP";
static  String          MIDDLE = "MIDDLE";
static  String          BOTTOM = "BOTTOM";
static  String          CELLPADDING = "CELLPADDING";
static  String          CELLSPACING = "CELLSPACING";
static  String          COLS = "COLS";
static  String          FRAME = "FRAME";
static  String          RULES = "RULES";

static  String          TR = "TR";
static  String          TD = "TD";
static  String          TH = "TH";
static  String          VALIGN = "VALIGN";
static  String          CHAR = "CHAR";
static  String          CHAROFF = "CHAROFF";
static  String          AXIS = "AXIS";
static  String          AXES = "AXES";
static  String          COLSPAN = "COLSPAN";
static  String          COL = "COL";
static  String          ROWSPAN = "ROWSPAN";
static  String          NOWRAP = "NOWRAP";


/**
 * Also the base style name of ordinary paragraphs; a P with CLASS x is styled "BODY.x".
 */
static  String          BODY = "BODY";
static  String          BACKGROUND = "BACKGROUND";
static  String          UNTILED = "UNTILED";
static  String          LINK = "LINK";
static  String          VLINK = "VLINK";
static  String          ALINK = "ALINK";
static  String          STYLE = "STYLE";

/**
 * Custom tags that wrap header and footer text when saving and route text into the header or
 * footer when loading.
 */
static  String          HEADER = "HEADER";
static  String          FOOTER = "FOOTER";

static  String          SCRIPT = "SCRIPT";

static  String          VAR = "VAR";

/**
 * Only the stacks and the input are initialised here; counters, flags and the current text start
 * at Java defaults.
 */
public          CHtmlFilter()
    {
    cDI = null;
    cTableStack = new Stack();
    cFontStack = new Stack();
    cFontSizeStack = new Stack();
    cOLULStack = new Stack();
    }

public void                     SetDataInput(DataInput input)
    {
    // Wraps the DataInput so the parser reads through the common input interface.
    cDI = new DataInDataInput(input);
    }
public void                     SetInputStream(InputStream input)
    {
    // Wraps the raw stream in a DataInputStream before adapting it.
    cDI = new DataInStream(new DataInputStream(input));
    }
public void                     SetInputStream(InputStream input,String encoding)
    {
    // The encoding argument is not used; a stream that already implements DataInput is adapted
    // directly, any other stream is wrapped.
    if (input instanceof DataInput)
        {
        SetDataInput((DataInput)input);
        }
    else
        {
        SetInputStream(input);
        }
    }
public void                     SetFileName(String name)
    {
    cFileName = name;
    }

/**
 * Parses the string's characters directly without touching cDI, prints the elapsed time to
 * standard error and always returns true.
 */
public boolean                  LoadFromString(IWPDoc wpdoc,ICommandObject selector,String buffer)
    {
    boolean     ans;
    long        t;


    cWPDoc = wpdoc;
    cSelector = selector;
    ans = true;
    t = System.currentTimeMillis();
    TextLoad(new CHtmlParse(buffer.toCharArray()));
    System.err.println("LoadStr Timex: "+(System.currentTimeMillis()-t));
    return ans;
    }
public boolean                  LoadFromMemory(IWPDoc wpdoc,ICommandObject selector,byte[] buffer)
    {
    boolean     ans;
    long        t;

    cWPDoc = wpdoc;
    cSelector = selector;
    ans = true;
    t = System.currentTimeMillis();
    System.err.println("LoadMem Timex: "+(System.currentTimeMillis()-t));
    return ans;
    }

/**
 * Prepares an empty document: ensures the default styles, sets a white background with no
 * background image and installs the default tab stops.
 */
public boolean                  New(IWPDoc wpdoc,ICommandObject selector)
    {
    cWPDoc = wpdoc;
    cSelector = selector;
    CheckStyles();

    cSelector.SetProperty(ICommandObject.PROP_BGCOLOR,Color.white);
    cSelector.SetProperty(ICommandObject.PROP_GIF,null);

    DefaultTabs();

    return true;
    }

/**
 * Replaces the tab rack with left tabs every half inch of screen resolution up to seven inches; at
 * 96 dpi, del is 48 and a is 672, giving 13 tabs at 48, 96, … 624 pixels.
 */
void                    DefaultTabs()
    {
    ICommandObject  znz;
    int             z;
    int             a;
    int             del;           // distance in pixels between tabs
    int             screen;

    if ((znz=cSelector.Select(ICommandObject.OBJ_TABRACK)) != null)
        {
        znz.Method(ICommandObject.METH_DELETE,null);
        // Screen resolution is in dots per inch, so half of it is the pixel length of half an
        // inch; integer division drops any odd pixel.
        del = (screen = Toolkit.getDefaultToolkit().getScreenResolution())/2;
        a = del*2*7;
        z = del;

        // The limit is exclusive, so no tab lands exactly at seven inches.
        while (z < a)
            {
            znz.Insert(ICommandObject.TAB_LEFT,null,z);
            z += del;
            }
        }
    }
/**
 * Parses from cDI only when an input was set, and returns true whether or not anything was read.
 */
public boolean                  Load(IWPDoc wpdoc,ICommandObject selector)
    {
    boolean     ans;
    CHtmlTag    tag;
    long        t;

    cWPDoc = wpdoc;
    cSelector = selector;
    ans = false;
    t = System.currentTimeMillis();
    if (cDI != null)
        {
        TextLoad(new CHtmlParse(cDI));
        }
    System.err.println("Load Time: "+(System.currentTimeMillis()-t));
    return true;
    }

/**
 * Discards every token before the HTML tag, including any DOCTYPE there, then lets BodyLoad
 * consume the rest of the input; the returned flag is never set and stays false.
 */
boolean                 TextLoad(CHtmlParse parser)
    {
    boolean     ans;
    String      token;
    int         t;
    CHtmlTag    tag;
    String      tagvalue;



    // The document gets its file name before any content is built.
    cWPDoc.SetFileName(cFileName);

    ans = false;
    tagvalue = "";

    while (parser.MoreTokens())
        {
        token = parser.GetNextToken();
        // A null token ends the load early instead of failing inside CHtmlTag.
        if (token == null)
            {
            // This shouldn't happen.........
            break;      // lets get out of here....
            }
        if (cShowHeaderTokens)
            {
            System.err.println("Token; ["+token+"]");
            System.err.println("    Special " + parser.IsSpecial());
            System.err.println("    IsTag   " + parser.IsTag());
            }
        // Comments before the HTML tag are dropped.
        if (parser.IsComment())
            {
            continue;
            }
        if (parser.IsTag())
            {
            tag = new CHtmlTag(token);
            tagvalue = tag.GetValue();
            if (tagvalue == null)
                {
                // Should never happen
                break;
                }
            // An empty end tag means BodyLoad stops only at /HTML or the end of input; the default
            // styles are checked afterwards so styles created by a style sheet during the load are
            // kept.
            if (tagvalue.equalsIgnoreCase(HTML))
                {
                BodyLoad(parser,"");
                CheckStyles();
                break;
                }
            }
        }
    return ans;
    }

/**
 * Makes sure the four styles that loaded paragraphs, list items and table cells rely on exist,
 * giving each newly created one its built-in defaults.
 */
void                    CheckStyles()
    {
    StyleCheck(BODY,true);
    StyleCheck("OLLI",true);
    StyleCheck("ULLI",true);
    StyleCheck("BODY.TD",true);
    }

/**
 * Consumes tokens up to </SCRIPT> so script content never becomes document text; returns true if
 * any comment token was seen inside the script.
 */
boolean                 ParseScript(CHtmlParse parser)
    {
    boolean     ans;
    String      token;
    CHtmlTag    tag;

    ans = false;
    while (parser.MoreTokens())
        {
        token = parser.GetNextToken();
        if (parser.IsComment())
            {
            ans = true;
            continue;
            }
        if (parser.IsTag())
            {
            tag = new CHtmlTag(token);
            // A char plus a String concatenates, so this compares against "/SCRIPT".
            if (tag.GetValue().equalsIgnoreCase('/' + SCRIPT))
                {
                break;
                }
            }
        }
    return ans;
    }

/**
 * Style sheet text is expected inside comment tokens, as WriteFirstPart writes it; each comment is
 * handed to a new StyleSheet and the result of the last one is returned, stopping at </STYLE>.
 */
boolean                 ParseStyleSheet(CHtmlParse parser)
    {
    boolean     ans;
    String      token;
    CHtmlTag    tag;

    ans = false;
    while (parser.MoreTokens())
        {
        token = parser.GetNextToken();
        if (parser.IsComment())
            {
            ans = new StyleSheet(cWPDoc,cSelector,this).ProcessStyleSheet(token,false);
            continue;
            }
        if (parser.IsTag())
            {
            tag = new CHtmlTag(token);
            if (tag.GetValue().equalsIgnoreCase('/' + STYLE))
                {
                break;
                }
            }
        }
    return ans;
    }
    
/**
 * Returns the text that content goes into, creating it on first need: inside a cell it readies the
 * cell's text container and, when a cell style is pending, opens a first paragraph in that style;
 * otherwise it adds a new text container to the page and opens its first paragraph. Returns null
 * when neither can be obtained, and callers then only print a message.
 */
ILotusText              GetLotusText()
    {
    ILotusText          ans;
    ICommandObject       z;
    ICommandObject       y;

    ans = cLotusText;
    if (ans == null)
        {
        if (cTableCell != null)
            {
            // The cell's text container was added by ParseTableData, so it is selected here rather
            // than added.
            if ((z = cTableCell.Select(ICommandObject.OBJ_TEXTCONTAINER)) != null)
                {
                cLotusText = (ILotusText)z.Select(ICommandObject.OBJ_TEXT);
                cLotusText.GetReadyToLoad();

                // cTableCellStyle is not cleared here, but cLotusText is now set, so this branch
                // runs once per cell text.
                if (cTableCellStyle != null)
                    {
                    cLotusText.NewParagraph();
                    y = cLotusText.GetParagraph();

                    StyleCheck(cTableCellStyle,true);
                    y.SetProperty(ICommandObject.PROP_STYLENAME,cTableCellStyle);
                    }
                }
            else
                {
                System.out.println("Can't add textcontinar to cell");
                }
            }
        else if ((z = cSelector.Select(ICommandObject.OBJ_PAGE)) != null &&
                 (y=z.Add(ICommandObject.OBJ_TEXTCONTAINER,null)) != null)
            {
            cLotusText = (ILotusText)y.Select(ICommandObject.OBJ_TEXT);
            cLotusText.GetReadyToLoad();
            cLotusText.NewParagraph();
            }
        else
            {
            System.out.println("Can't add textcontainer to page");
            }
        ans = cLotusText;
        }
    else if (cNeedPara)
        {
        NewParagraph();
        }

    return ans;
    }

/**
 * Starts a new paragraph in the current text, respecting the eat flag; cNeedPara is cleared first
 * so the GetLotusText call below cannot call back into this method.
 */
void                    NewParagraph()
    {
    cNeedPara = false;
    // With no text yet, creating one already supplies a first paragraph, so the eat flag is
    // dropped and no second paragraph is added.
    if (cLotusText == null)
        {
        GetLotusText();
        cEatNewPara = false;
        return;
        }
    if (cEatNewPara)
        {
        cEatNewPara = false;
        return;
        }
    cLotusText.NewParagraph();
    }

/**
 * Adds the object that ends the open anchor to the current text, choosing between two end kinds
 * from cIsClickHere; the text is used through its ICommandObject side, and null is returned when
 * no text exists.
 */
ICommandObject           AddEnd()
    {
    ICommandObject       ans;
    ICommandObject       z;

    if ((z = (ICommandObject)GetLotusText()) != null)
        {
        ans = z.Add(cIsClickHere ? 44 : 45,null);
        }
    else
        {
        ans = null;
        }
    return ans;
    }

/**
 * Like the other Add and Append helpers, it obtains the text through GetLotusText, which may first
 * create it or start a pending paragraph.
 */
void                    AddLineBreak()
    {
    ILotusText          clt;

    if ((clt=GetLotusText()) != null)
        {
        clt.AddLineBreak();
        }
    else
        {
        System.out.println("AddLineBreak - no lt");
        }
    }

/**
 * Returns the image object so ParseIMG can set its attributes, or null when no text could be
 * obtained.
 */
ICommandObject           AddIMG(String oname,String src)
    {
    ICommandObject       ans;
    ILotusText          clt;

    if ((clt=GetLotusText()) != null)
        {
        ans = clt.AddIMG(oname,src);
        }
    else
        {
        System.out.println("AddIMG - not lt");
        ans = null;
        }
    return ans;
    }

/**
 * Applets are added through the text's ICommandObject side; a text that does not implement it gets
 * no applet and null is returned.
 */
ICommandObject           AddApplet(String oname)
    {
    ICommandObject       ans;
    ILotusText          clt;

    ans = null;
    if ((clt=GetLotusText()) != null)
        {
        if (clt instanceof ICommandObject)
            {
            ans = ((ICommandObject)clt).Add(ICommandObject.OBJ_APPLET,oname);
            }
        else
            {
            System.out.println("LT not ICOMMANDOBJECT");
            }
        }
    else
        {
        System.out.println("AddApplet - no lt");
        }
    return ans;
    }

/**
 * The horizontal rule is inserted into the current text and returned so BodyLoad can set its size,
 * width, alignment and colour.
 */
ICommandObject           AddHorzRule(String oname)
    {
    ICommandObject       ans;
    ILotusText          clt;

    if ((clt=GetLotusText()) != null)
        {
        ans = clt.AddHorzRule(oname);
        }
    else
        {
        System.out.println("AddHorx - not lt");
        ans = null;
        }
    return ans;
    }

/**
 * Returns the paragraph that new content goes into, after any pending paragraph has been started.
 */
ICommandObject           GetParagraph()
    {
    ICommandObject       ans;
    ILotusText          clt;

    if ((clt=GetLotusText()) != null)
        {
        ans = clt.GetParagraph();
        }
    else
        {
        System.out.println("GetParagraph - not lt");
        ans = null;
        }
    return ans;
    }

/**
 * BodyLoad passes a null paragraph, leaving the choice of paragraph to the text itself.
 */
void                    AppendText(ICommandObject para,String str)
    {
    ILotusText          clt;

    if ((clt=GetLotusText()) != null)
        {
        clt.AppendText(para,str);
        }
    else
        {
        System.out.println("AppendText - no lt");
        }
    }

/**
 * Keeps an unrecognised tag verbatim in the text so WriteUnknown can write it back inside angle
 * brackets when saving.
 */
void                    AddUnknown(String str)
    {
    ILotusText          clt;

    System.err.println("AddUnkown: "+str);
    if ((clt=GetLotusText()) != null)
        {
        clt.AddUnknown(str);
        }
    else
        {
        System.out.println("AddUnknown - no lt");
        }
    }

/**
 * Formatting switches are stored as single-letter escapes, upper case to turn on and lower case to
 * turn off, e.g. 'B' and 'b'; WriteTextEscape reads the same letters back.
 */
void                    AppendEscape(char ec)
    {
    ILotusText          clt;

    if ((clt=GetLotusText()) != null)
        {
        clt.AppendEscape(ec);
        }
    else
        {
        System.out.println("AppendEscape - no lt");
        }
    }

/**
 * Top-level tables go on the page, or into the paste target when pasting; a table met while a cell
 * is current is added to that cell, which gives nested tables. Returns null when no page is
 * available.
 */
ICommandObject           AddTable(int type,String oname)
    {
    ICommandObject       ans;
    ICommandObject       z;
    ILotusText          clt;

    if (cTableCell == null)
        {
        if ((z = cSelector.Select(ICommandObject.OBJ_PAGE)) != null)
            {
            if (cIsPaste)
                {
                // In paste mode cLotusText is already the paste target, so this call only starts
                // any pending paragraph.
                GetLotusText();
                ans = ((ICommandObject)cLotusText).Add(type,oname);
                }
            else
                {
                ans = z.Add(type,oname);
                }
            }
        else
            {
            ans = null;
            }
        }
    else
        {
        ans = cTableCell.Add(type,oname);
        }
    return ans;
    }

/**
 * Main dispatch loop for the document body. It reads tokens until /HTML, the end of input or, when
 * endTag is END_TABLE, the matching </TABLE>, and it calls itself for each TABLE so every nested
 * table returns at its own end tag. Tag names are compared case-insensitively except WPComment;
 * text goes to the current paragraph or, inside HEAD, to the captured head lines. Returns false
 * only when the parser yields a null token.
 */
boolean                 BodyLoad(CHtmlParse parser,String endTag)
    {
    boolean             ans;
    CHtmlTag            tag;
    String              tagValue;
    String              fixed;
    String              tagname;
    ICommandObject       para;
    ICommandObject       obj;
    int                 skip;
    String              oname;
    Vector              headerlines;
    String              token;
    String              previoustag;
    String              temp;


    previoustag = "";
    tagValue = "";
    headerlines = null;

    obj = null;
    skip = 0;
    oname = null;
    // One tag object is re-parsed with every token, so a tag handed to a helper is only valid
    // until the next token is read.
    tag = new CHtmlTag(null);

    ans = false;
    boolean     tokenSeen;
    boolean     inHead;
    boolean     inComment;

    inHead = false;
    inComment = false;
    temp = null;

    while (parser.MoreTokens())
        {
        previoustag = tagValue;
        token = parser.GetNextToken();
        // A null token while more tokens are reported ends the whole load, including any enclosing
        // table level.
        if (token == null)
            {
            System.out.println("Panic: no more tokens");
            return false;
            }
        if (cShowTextTokens)
            {
            System.err.println("Token: ["+token+"]");
            System.err.println("    Special " + parser.IsSpecial());
            System.err.println("    IsTag   " + parser.IsTag());
            }
        tokenSeen = false;

        if (parser.IsTag())
            {
            tag.ReInit(token);
            tagname = tagValue = tag.GetValue();

            // Block tags always open a fresh paragraph, and BODY is a plain paragraph's style.
            if ((tagname.equalsIgnoreCase("P") ||
                 tagname.equalsIgnoreCase("H1") ||
                 tagname.equalsIgnoreCase("H2") || 
                 tagname.equalsIgnoreCase("H3") || 
                 tagname.equalsIgnoreCase("H4") || 
                 tagname.equalsIgnoreCase("H5") || 
                 tagname.equalsIgnoreCase("H6") || 
                 tagname.equalsIgnoreCase("DT") || 
                 tagname.equalsIgnoreCase("DD") || 
                 tagname.equalsIgnoreCase("MENU") || 
                 tagname.equalsIgnoreCase("DIV") || 
                 tagname.equalsIgnoreCase("ADDRESS") || 
                 tagname.equalsIgnoreCase("BLOCKQUOTE")))
                {
                NewParagraph();
                para = GetParagraph();

                oname = tag.GetStringAttr(CLASS);
                // Every tag except a plain P sets a style: P with a class becomes "BODY.class",
                // other tags use their own name plus any class, e.g. <H2 CLASS=x> gives "H2.x"; a
                // plain P keeps whatever style the new paragraph already has.
                if (!tagname.equalsIgnoreCase("P") || oname != null)
                    {
                    if (tagname.equalsIgnoreCase("P"))
                        {
                        tagname="BODY";
                        }
                    if (oname != null)
                        {
                        tagname = tagname + '.' + oname;
                        }
                    // StyleCheck only creates names without a dot, so a class style such as "H2.x"
                    // is assigned by name but is found only if a style sheet defined it.
                    StyleCheck(tagname,true);
                    para.SetProperty(ICommandObject.PROP_STYLENAME,tagname);
                    }
                // Paragraphs carry the current list depth, so a paragraph inside a list keeps its
                // nesting level.
                para.SetIntProperty(ICommandObject.PROP_LEVEL,cOLULCount);
                CheckAlignment(para,tag);
                fixed = tag.GetStringAttr(STYLE);
                // An inline STYLE attribute overrides the paragraph's style properties.
                if (fixed != null)
                    {
                    StyleSheet.ParseParaOverrides(para,fixed);
                    }
                parser.EatNewLines();
                continue;
                }
            else if (tagname.equalsIgnoreCase("/P") ||
                     tagname.equalsIgnoreCase("/H1") ||
                     tagname.equalsIgnoreCase("/H2") || 
                     tagname.equalsIgnoreCase("/H3") || 
                     tagname.equalsIgnoreCase("/H4") || 
                     tagname.equalsIgnoreCase("/H5") || 
                     tagname.equalsIgnoreCase("/H6") || 
                     tagname.equalsIgnoreCase("/DT") || 
                     tagname.equalsIgnoreCase("/DD") || 
                     tagname.equalsIgnoreCase("/MENU") || 
                     tagname.equalsIgnoreCase("/DIV") ||
                     tagname.equalsIgnoreCase("/ADDRESS") ||
                     tagname.equalsIgnoreCase("/BLOCKQUOTE"))
                {
                // A closing block tag only requests a paragraph; it starts when more content
                // arrives, so several closings in a row still yield one new paragraph.
                cNeedPara = true;
                }
            else if (tagname.equalsIgnoreCase(HEAD))
                {
                // Content inside HEAD is collected into header lines instead of the document text.
                headerlines = new Vector();
                inHead = true;
                }
            else if (tagname.equalsIgnoreCase(END_HEAD))
                {
                // Head lines are stored only when some were captured, so an empty head leaves no
                // user object.
                if (inHead && headerlines != null && headerlines.size() > 0)
                    {
                    cWPDoc.PutUserObject(HTMLHEADER,headerlines);
                    }
                inHead = false;
                }
            else if (tagname.equalsIgnoreCase("META"))
                {
                ParseMeta(tag);
                }
            else if (tagname.equalsIgnoreCase(LINK))
                {
                ParseLink(tag);
                }
            else if (tagname.equalsIgnoreCase(DOCTYPE))
                {
                // The raw token is kept and written back by WriteFirstPart inside angle brackets;
                // only a DOCTYPE that comes after the HTML tag reaches this branch.
                cSelector.SetProperty(ICommandObject.PROP_DOCTYPE,token);
                }
            else if (tagname.equalsIgnoreCase(TITLE))
                {
                // Consumes everything up to </TITLE> and stores it as the document title.
                ParseTitle(parser);
                }
            else if (tagname.equalsIgnoreCase(BODY))
                {
                ParseBody(tag);
                }
            else if (tagname.equalsIgnoreCase(STYLE))
                {
                ParseStyleSheet(parser);
                }
            else if (tagname.equalsIgnoreCase(HEADER))
                {
                // Following content goes into the header text until /HEADER.
                HeaderFooterStart(true);
                }
            else if (tagname.equalsIgnoreCase(FOOTER))
                {
                HeaderFooterStart(false);
                }
            else if ((tagname.equalsIgnoreCase('/' + HEADER)) ||
                     (tagname.equalsIgnoreCase('/' + FOOTER)))
                {
                // Dropping the current text makes the next content create a fresh page text
                // container instead of continuing in the header or footer.
                cLotusText = null;
                }
            else if (tagname.equalsIgnoreCase(FONT))
                {
                // The text must exist before its current face and size are saved, so that /FONT
                // can restore them.
                GetLotusText();
                cFontStack.push(cLotusText.GetFontFace());
                cFontSizeStack.push(new Integer(cLotusText.GetFontSize()));
                ParseFont(tag);
                }
            else if (tagname.equalsIgnoreCase('/' + FONT))
                {
                Integer     size;

                fixed = null;
                size = null;
                // Each stack is checked separately because monospace tags push faces without
                // sizes, so the two stacks can differ in depth.
                if (!cFontStack.empty())
                    {
                    fixed  = (String)cFontStack.pop();
                    cLotusText.AddFace(fixed);
                    }
                if (!cFontSizeStack.empty())
                    {
                    size = (Integer)cFontSizeStack.pop();
                    // A null Integer is treated as -1, which skips the size restore; skip is
                    // reused here as a scratch value.
                    skip = (size==null)?-1:size.intValue();
                    if (skip != -1)
                        {
                        cLotusText.AddSize(skip);
                        }
                    }
                }
            else if (tagname.equalsIgnoreCase("PRE") ||
                     tagname.equalsIgnoreCase("TT") ||
                     tagname.equalsIgnoreCase("CODE") ||
                     tagname.equalsIgnoreCase("KBD") || 
                     tagname.equalsIgnoreCase("SAMP"))
                {
                // The monospace tags share the face stack with FONT, so close tags that are mixed
                // between the two kinds can restore the wrong face. The text container is created
                // first if it does not yet exist.
                GetLotusText();
                cFontStack.push(cLotusText.GetFontFace());
                cLotusText.AddFace("Courier");
                }
            else if (tagname.equalsIgnoreCase("/PRE") ||
                     tagname.equalsIgnoreCase("/TT") ||
                     tagname.equalsIgnoreCase("/CODE") ||
                     tagname.equalsIgnoreCase("/KBD") || 
                     tagname.equalsIgnoreCase("/SAMP"))
                {
                // Restores the face saved by the matching monospace tag; an empty stack or a null
                // face leaves the face unchanged.
                if (!cFontStack.empty() &&
                    (fixed=(String)cFontStack.pop()) != null)
                    {
                    cLotusText.AddFace(fixed);
                    }
                }
            else if (tagname.equalsIgnoreCase(CENTER))
                {
                // Centres the whole text and then either centres the current paragraph directly,
                // when it reports a size of 0, or starts a new paragraph when it reports a
                // positive size.
                obj = (ICommandObject)GetLotusText();
                if (obj != null)
                    {
                    obj.SetIntProperty(ICommandObject.PROP_ALIGNMENT,ICommandObject.ALIGN_CENTER);
                    }
                if (obj != null && (para=((ILotusText)obj).GetParagraph()) != null)
                    {
                    if (para.GetIntProperty(ICommandObject.PROP_SIZE) > 0)
                        {
                        NewParagraph();
                        }
                    else
                        {
                        para.SetIntProperty(ICommandObject.PROP_ALIGNMENT,ICommandObject.ALIGN_CENTER);
                        }
                    }
                cCenter = true;
                }
            else if (tagname.equalsIgnoreCase('/' + CENTER))
                {
                // Alignment 0 is written to the text as the end of centring, and a new paragraph
                // separates what follows from the centred block.
                obj = (ICommandObject)GetLotusText();
                if (obj != null)
                    {
                    obj.SetIntProperty(ICommandObject.PROP_ALIGNMENT,0);
                    }
                cCenter = false;
                NewParagraph();
                }
            else if (tagname.equalsIgnoreCase("A"))
                {
                // HTML anchors do not nest, so an anchor still open is ended before the new one
                // begins.
                if (cInAnchor)
                    {
                    AddEnd();
                    }
                cInAnchor = true;
                ParseA(parser,token,tag);
                }
            else if (tagname.equalsIgnoreCase(IMG))
                {
                ParseIMG(parser,token,tag);
                }
            else if (tagname.equalsIgnoreCase(APPLET))
                {
                ParseApplet(parser,token,tag);
                }
            else if (tagname.equalsIgnoreCase(TABLE))
                {
                // Saves the enclosing table context, clears the cell style and the current text
                // (outside paste mode) so the new table's cells start with their own text, builds
                // the table, loads up to its </TABLE>, then restores the outer context.
                if (cTable != null)
                    {
                    cTableStack.push(cTable);
                    cTableStack.push(cTableRow);
                    cTableStack.push(cTableCell);
                    cTableStack.push(cTableCellStyle);
                    }
                cTableCellStyle = null;
                if (!cIsPaste)
                    {
                    cLotusText = null;
                    }
                ParseTable(parser,token,tag);
                BodyLoad(parser,END_TABLE);
                // An empty stack means this was an outermost table, so the table, row and cell
                // fields are cleared instead.
                if (!cTableStack.empty())
                    {
                    cTableCellStyle = (String)cTableStack.pop();
                    cTableCell = (ICommandObject)cTableStack.pop();
                    cTableRow = (ICommandObject)cTableStack.pop();
                    cTable = (ICommandObject)cTableStack.pop();
                    }
                else
                    {
                    cTableCell = null;
                    cTableRow = null;
                    cTable = null;
                    }
                // Content after the table goes into a new text container placed after it rather
                // than into the last cell.
                cLotusText = null;
                }
            else if (tagname.equalsIgnoreCase(END_TABLE))
                {
                // Only a recursive call made for a table returns here; a stray </TABLE> at top
                // level is ignored.
                if (endTag != null &&
                    endTag.equalsIgnoreCase(END_TABLE))
                    {
                    return true;
                    }
                }
            else if (tagname.equalsIgnoreCase(COL))
                {
                ParseCol(tag);
                }
            else if (tagname.equalsIgnoreCase(TR))
                {
                ParseTableRow(tag);
                }
            else if ((tagname.equalsIgnoreCase('/' + TR) ||
                      tagname.equalsIgnoreCase('/' + TD) ||
                      tagname.equalsIgnoreCase('/' + TH)))
                {
                }
            else if (tagname.equalsIgnoreCase(TD) ||
                     tagname.equalsIgnoreCase(TH))
                {
                // TH is handled as a cell like TD; clearing the text makes the next content use
                // the new cell's text container.
                ParseTableData(parser,token,tag,tagname.equalsIgnoreCase(TD));
                cLotusText = null;
                }
            else if (tagname.equalsIgnoreCase("/A"))
                {
                // Ending the anchor adds its end object at the current position in the text.
                cInAnchor = false;
                AddEnd();
                }
            else if (tagname.equalsIgnoreCase("OL"))
                {
                // Nested lists save the outer list's style so the matching end tag can restore it;
                // e.g. <UL><OL> gives depth 2 with "ULLI" on the stack and "OLLI" current.
                StyleCheck("OLLI",true);
                cOLULCount++;
                if (cOLULCount > 1)
                    {
                    cOLULStack.push(cOLULStyle);
                    }
                cOLULStyle = "OLLI";
                // TYPE on an OL changes the shared OLLI style, so it affects every ordered-list
                // paragraph in the document.
                ParseOL(tag);
                }
            else if (tagname.equalsIgnoreCase("LI"))
                {
                // List items outside any list are ignored; inside one they open a paragraph in the
                // list style, with the class appended when present, and at the current depth.
                if (cOLULStyle != null)
                    {
                    NewParagraph();
                    para = cLotusText.GetParagraph();
                    oname = tag.GetStringAttr(CLASS);
                    fixed = cOLULStyle;
                    if (oname != null)
                        {
                        fixed = cOLULStyle + '.' + oname;
                        StyleCheck(fixed,true);
                        }
                    para.SetProperty(ICommandObject.PROP_STYLENAME,fixed);
                    para.SetIntProperty(ICommandObject.PROP_LEVEL,cOLULCount);
                    CheckAlignment(para,tag);
                    fixed = tag.GetStringAttr(STYLE);
                    if (fixed != null)
                        {
                        StyleSheet.ParseParaOverrides(para,fixed);
                        }
                    }
                }
            else if (tagname.equalsIgnoreCase("UL") ||
                     tagname.equalsIgnoreCase("DIR"))
                {
                // DIR is treated as an unordered list.
                StyleCheck("ULLI",true);
                cOLULCount++;
                if (cOLULCount > 1)
                    {
                    cOLULStack.push(cOLULStyle);
                    }
                cOLULStyle="ULLI";
                }
            else if (tagname.equalsIgnoreCase("/OL") ||
                     tagname.equalsIgnoreCase("/UL"))
                {
                // Starts a paragraph and sets the eat flag so a block tag right after the list
                // does not add a second one; leaving the outermost list sets the list style back
                // to null.
                NewParagraph();
                cEatNewPara = true;
                cOLULCount--;
                if (cOLULCount > 0)
                    {
                    cOLULStyle = (String)cOLULStack.pop();
                    }
                else
                    {
                    cOLULStyle = null;
                    }
                }
            else if (tagname.equalsIgnoreCase("BR"))
                {
                AddLineBreak();
                }
            else if (tagname.equalsIgnoreCase("WPGEN"))
                {
                // WPGEN is the custom tag that the save side writes for tabs, dates, external
                // objects, markers, bullets and page numbers.
                ParseEmbed(tag);
                }
            else if (tagname.equalsIgnoreCase("I") ||
                     tagname.equalsIgnoreCase("CITE") ||
                     tagname.equalsIgnoreCase(ITALIC_ON))
                {
                // I, CITE and EM all turn italic on with the same escape.
                AppendEscape('I');
                }
            else if (tagname.equalsIgnoreCase("/I") ||
                     tagname.equalsIgnoreCase("/CITE") ||
                     tagname.equalsIgnoreCase("/VAR") ||
                     tagname.equalsIgnoreCase(ITALIC_OFF))
                {
                AppendEscape('i');
                }
            else if (tagname.equalsIgnoreCase(BOLD_ON))
                {
                AppendEscape('B');
                }
            else if (tagname.equalsIgnoreCase(BOLD_OFF))
                {
                AppendEscape('b');
                }
            else if (tagname.equalsIgnoreCase("STRONG"))
                {
                // STRONG has its own escapes separate from bold, so it is written back as STRONG.
                AppendEscape('X');
                }
            else if (tagname.equalsIgnoreCase("/STRONG"))
                {
                AppendEscape('x');
                }
            else if (tagname.equalsIgnoreCase(UNDER_ON))
                {
                AppendEscape('U');
                }
            else if (tagname.equalsIgnoreCase(UNDER_OFF))
                {
                AppendEscape('u');
                }
            else if (tagname.equalsIgnoreCase(STRIKE_ON))
                {
                AppendEscape('S');
                }
            else if (tagname.equalsIgnoreCase(STRIKE_OFF))
                {
                AppendEscape('s');
                }
            else if (tagname.equalsIgnoreCase("HR"))
                {
                // A percentage width is tried before a plain pixel width; attributes are applied
                // only when the rule was created.
                obj =AddHorzRule("");
                if (obj != null)
                    {
                    // skip is reused as a scratch value; -1 means the attribute is absent.
                    if ((skip= tag.GetIntAttr(SIZE)) != -1)
                        {
                        obj.SetIntProperty(ICommandObject.PROP_SIZE,skip);
                        }
                    if (tag.IsAttr(WIDTH))
                        {
                        if ((skip=tag.GetPercentAttr(WIDTH)) == -1)
                            {
                            skip = tag.GetIntAttr(WIDTH);
                            }
                        obj.SetIntProperty(ICommandObject.PROP_WIDTH,skip);
                        }
                    fixed = tag.GetStringAttr("ALIGN");
                    if (fixed != null)
                        {
                        if (fixed.equalsIgnoreCase(LEFT))
                            {
                            obj.SetIntProperty(ICommandObject.PROP_ALIGNMENT,ICommandObject.ALIGN_LEFT);
                            }
                        else if (fixed.equalsIgnoreCase(CENTER))
                            {
                            obj.SetIntProperty(ICommandObject.PROP_ALIGNMENT,ICommandObject.ALIGN_CENTER);
                            }
                        else if (fixed.equalsIgnoreCase(RIGHT))
                            {
                            obj.SetIntProperty(ICommandObject.PROP_ALIGNMENT,ICommandObject.ALIGN_RIGHT);
                            }
                        }
                    Color c = tag.GetColorAttr(COLOR);
                    if (c != null)
                        {
                        obj.SetProperty(ICommandObject.PROP_COLOR,c);
                        }
                    }
                }
            else if (tagname.equalsIgnoreCase("/BODY"))
                {
                }
            else if (tagname.equalsIgnoreCase("/HTML"))
                {
                // /HTML ends the load even inside a nested table call.
                break;
                }
            else
                {
                // Tags not handled above: inside HEAD they are kept verbatim in the head lines,
                // WPComment opens and closes a region whose text is dropped, SCRIPT bodies are
                // skipped, and anything else is stored as an unknown object.
                tokenSeen = true;
                if (inHead)
                    {
                    if (temp != null)
                        {
                        // Pending head text is flushed first so the head lines keep their order.
                        headerlines.addElement(temp);
                        temp = null;
                        }
                    headerlines.addElement("<"+token+'>');
                    continue;
                    }
                else if (tagname.equals("WPComment"))
                    {
                    // WPComment is matched case-sensitively, unlike the other tags.
                    inComment = true;
                    continue;
                    }
                else if (tagname.equals('/' + "WPComment"))
                    {
                    inComment = false;
                    continue;
                    }
                else if (tagname.equalsIgnoreCase(SCRIPT))
                    {
                    ParseScript(parser);
                    continue;
                    }
                AddUnknown(token);
                }
            }
        else
            {
            // Comments inside the body are dropped.
            if (parser.IsComment())
                {
                System.out.println("Got comment in main text");
                continue;
                }
            // Text inside a WPComment region, such as the date text written by WriteDate, is not
            // loaded.
            if (inComment)
                {
                continue;
                }
            tokenSeen = true;


            // Head text is gathered into one line until it passes 60 characters or a tag arrives;
            // e.g. text pieces of 40 and 30 characters become one 70-character line.
            if (inHead)
                {
                if (temp == null)
                    {
                    temp = token;
                    }
                else
                    {
                    temp = temp + token;
                    }
                if (temp.length() > 60)
                    {
                    headerlines.addElement(temp);
                    temp = null;
                    }
                continue;
                }
            // Plain text is appended to the current paragraph, creating the text first if needed.
            AppendText(null,token);
            }
        }
    return true;
    }

/**
 * Sets the paragraph alignment from an ALIGN attribute: CENTER, RIGHT and JUSTIFY map to their own
 * values and any other value to left; without the attribute the paragraph is left untouched.
 */
void                    CheckAlignment(ICommandObject para,CHtmlTag tag)
    {
    int                 ans;
    String              align;

    if ((align=tag.GetStringAttr(ALIGN)) != null)
        {
        if (align.equalsIgnoreCase(CENTER))
            {
            ans = ICommandObject.ALIGN_CENTER;
            }
        else if (align.equalsIgnoreCase(RIGHT))
            {
            ans = ICommandObject.ALIGN_RIGHT;
            }
        else if (align.equalsIgnoreCase(JUSTIFY))
            {
            ans = ICommandObject.ALIGN_JUSTIFY;
            }
        else
            {
            ans = ICommandObject.ALIGN_LEFT;
            }
        para.SetIntProperty(ICommandObject.PROP_ALIGNMENT,ans);
        }
    }


/**
 * Makes the header's or footer's text current, using one selector kind for the header and another
 * for the footer, and opens a paragraph with the eat flag set so the next block tag reuses it; if
 * either selection fails, content keeps going to the current text.
 */
void                    HeaderFooterStart(boolean isHead)
    {
    int                 kind;
    ICommandObject       z;
    ICommandObject       x;

    if ((z=cSelector.Select(kind=(isHead ? 7 : 8))) != null
        && (x = z.Select(ICommandObject.OBJ_TEXTCONTAINER)) != null)
        {
        cLotusText = (ILotusText)x.Select(ICommandObject.OBJ_TEXT);
        cLotusText.GetReadyToLoad();
        cLotusText.NewParagraph();
        cEatNewPara= true;
        }
    }

/**
 * Applies an OL TYPE attribute to the shared OLLI style as numeric numbering with the chosen
 * modifier; without TYPE the style is left as it is.
 */
void                    ParseOL(CHtmlTag tag)
    {
    String              oname;
    int                 s;
    ICommandObject       x;


    if ((oname = tag.GetStringAttr(TYPE)) != null)
        {
        System.out.println("OL got type "+oname);
        s = DetermineOLStyle(oname);
        
        if ((x=SelectStyle("OLLI")) != null)
            {
            x.SetIntProperty(ICommandObject.PROP_TYPE,ICommandObject.LT_NUMERIC);
            x.SetIntProperty(ICommandObject.PROP_MODIFIER,s);
            }
        }
    }

/**
 * Creates the embedded object named by a WPGEN TYPE attribute (TAB, DATE, EXTERNAL, MARKER, BULLET
 * or PAGENO) in the current text; an unknown or missing TYPE adds nothing.
 */
void                    ParseEmbed(CHtmlTag tag)
    {
    String              type;
    String              oname;
    ICommandObject       z;
    int                 a;
    int                 b;
    String              format;

    if ((type=tag.GetStringAttr(TYPE)) != null)
        {
        oname = tag.GetStringAttr(NAME,false);
        // The current text is created first because the branches below call cLotusText directly.
        GetLotusText();

        if (type.equalsIgnoreCase("TAB"))
            {
            cLotusText.AddTab();
            }
        else if (type.equalsIgnoreCase("DATE"))
            {
            format = tag.GetStringAttr("FORMAT",false);
            // A date keeps the FORMAT attribute only when one is given.
            if ((z = ((ICommandObject)cLotusText).Add(ICommandObject.OBJ_DATE,oname)) != null &&
                format != null)
                {
                z.SetProperty(ICommandObject.PROP_FORMAT,format);
                }
            }
        else if (type.equalsIgnoreCase("EXTERNAL"))
            {
            String text;
            String classID;

            text = tag.GetStringAttr("TEXT",false);
            classID = tag.GetStringAttr("CLASS",false);

            a = tag.GetIntAttr("WIDTH");
            b = tag.GetIntAttr("HEIGHT");

            if ((z = ((ICommandObject)cLotusText).Add(ICommandObject.OBJ_EXTERNAL,oname)) != null)
                {
                if (text != null)
                    {
                    z.SetProperty(ICommandObject.PROP_TEXT,text);
                    }
                z.SetProperty(ICommandObject.PROP_CLASSNAME,classID);
                z.SetIntProperty(ICommandObject.PROP_WIDTH,a);
                z.SetIntProperty(ICommandObject.PROP_HEIGHT,b);
                }
            }
        else if (type.equalsIgnoreCase("MARKER"))
            {
            String text;

            // The marker's ID attribute is stored as its type property, which WriteMarker writes
            // back as ID.
            a = tag.GetIntAttr("ID");
            text = tag.GetStringAttr(TEXT);
            if ((z = ((ICommandObject)cLotusText).Add(ICommandObject.OBJ_MARKER,oname)) != null)
                {
                if (a != -1)
                    {
                    z.SetIntProperty(ICommandObject.PROP_TYPE,a);
                    }
                if (text != null)
                    {
                    z.SetProperty(ICommandObject.PROP_TEXT,text);
                    }
                }
            }
        else if (type.equalsIgnoreCase("BULLET"))
            {
            a = tag.GetIntAttr("ID");
            if ((z = ((ICommandObject)cLotusText).Add(ICommandObject.OBJ_BULLET,oname)) != null &&
                a != -1)
                {
                z.SetIntProperty(ICommandObject.PROP_ID,a);
                }
            }
        else if (type.equalsIgnoreCase("PAGENO"))
            {
            ICommandObject       y;

            y = ((ICommandObject)cLotusText).Add(ICommandObject.OBJ_PAGENO,oname);
            format = tag.GetStringAttr("FORMAT",false);
            // A format string that StyleSheet maps to 0 is treated as unknown and not stored.
            if (format != null && (a = StyleSheet.StringToNumberType(format)) != 0)
                {
                y.SetIntProperty(ICommandObject.PROP_FORMAT,a);
                }
            }
        }
    }

/**
 * The title is the concatenation of every token up to </TITLE>, stored even when it is empty.
 */
void                    ParseTitle(CHtmlParse parser)
    {
    String              oname;

    oname = CaptureTag(parser,'/' + TITLE);
    cSelector.SetProperty(ICommandObject.PROP_TITLE,oname);
    }

/**
 * Only LINK tags with REL=STYLESHEET are used; their HREF is loaded as a style sheet into the
 * document.
 */
void                    ParseLink(CHtmlTag tag)
    {
    String              rel;
    String              oname;

    rel = tag.GetStringAttr(REL);
    if (rel != null && rel.equalsIgnoreCase("STYLESHEET"))
        {
        oname = tag.GetStringAttr(HREF);
        if (oname != null)
            {
            StyleSheet.LoadURL(cWPDoc,cSelector,oname,this);
            }
        }
    }


/**
 * Reads META NAME/CONTENT pairs, ignoring pairs where either is missing or empty; "Version" is
 * packed into one integer and every other name is stored as a user object under that name.
 */
void                    ParseMeta(CHtmlTag tag)
    {
    String              oname;
    String              fixed;
    String              n1;
    String              n2;
    int                 z;
    
    oname = tag.GetStringAttr(NAME);
    fixed = tag.GetStringAttr("CONTENT");

    if (oname != null && oname.length() >0 &&
        fixed != null && fixed.length() >0)
        {
        if (oname.equalsIgnoreCase("Version"))
            {
            z =  fixed.indexOf('.');
            if (z != -1)
                {
                n1=fixed.substring(0,z);
                n2=fixed.substring(z+1);

                // Major version goes in the high 16 bits and minor in the low 16; "3.2" gives (3
                // << 16) + 2 = 196610, which WriteVersion splits back into "3.2".
                z = (CHtmlTag.AtoI(n1) << 16) + CHtmlTag.AtoI(n2);

                cSelector.SetIntProperty(ICommandObject.PROP_VERSION,z);
                }
            }
        else
            {
            cWPDoc.PutUserObject(oname,fixed);
            }
        }
    }


/**
 * Copies BODY attributes to document properties; each colour is set only when present and
 * parsable, while the protect flag and tiling are always written, as 1 or 0.
 */
void                    ParseBody(CHtmlTag tag)
    {
    Color               color;
    String              background;
    
    if (tag.IsAttr(BGCOLOR) &&
        (color = tag.GetColorAttr(BGCOLOR)) != null)
        {
        cSelector.SetProperty(ICommandObject.PROP_BGCOLOR,color);
        }
    if (tag.IsAttr(TEXT) &&
        (color = tag.GetColorAttr(TEXT)) != null)
        {
        cSelector.SetProperty(ICommandObject.PROP_FGCOLOR,color);
        }
    if (tag.IsAttr(LINK) && (color = tag.GetColorAttr(LINK)) != null)
        {
        cSelector.SetProperty(ICommandObject.PROP_LINK,color);
        }
    if (tag.IsAttr(ALINK) && (color = tag.GetColorAttr(ALINK)) != null)
        {
        cSelector.SetProperty(ICommandObject.PROP_ALINK,color);
        }
    if (tag.IsAttr(VLINK) && (color = tag.GetColorAttr(VLINK)) != null)
        {
        cSelector.SetProperty(ICommandObject.PROP_VLINK,color);
        }
    if (tag.IsAttr(BACKGROUND))
        {
        if ((background = tag.GetStringAttr(BACKGROUND)) != null)
            {
            cSelector.SetProperty(ICommandObject.PROP_GIF,background);
            }
        }
    // The PROTECTED attribute needs no value; its presence alone sets protection to 1.
    cSelector.SetIntProperty(ICommandObject.PROP_PROTECT,(tag.IsAttr("PROTECTED") ? 1 : 0));
    CheckTiled(cSelector,tag);
    }

    
/**
 * Maps an OL TYPE value to a numbering modifier case-sensitively: "i" and "I" give lower and upper
 * Roman, "a" and "A" lower and upper letters, and anything else, including "1", Arabic numerals.
 */
int                     DetermineOLStyle(String styleStr)
    {
    int                 ans;

    if (styleStr.equals("i"))
        {
        ans = ICommandObject.LTM_ROMANLOWER;
        }
    else if (styleStr.equals("I"))
        {
        ans = ICommandObject.LTM_ROMANUPPER;
        }

    else if (styleStr.equals("a"))
        {
        ans = ICommandObject.LTM_ALPHALOWER;
        }
    else if (styleStr.equals("A"))
        {
        ans = ICommandObject.LTM_ALPHAUPPER;
        }
    else
        {
        ans = ICommandObject.LTM_ARABIC;
        }
    return ans;
    }


/**
 * Saves into an in-memory byte buffer and returns its contents, or null when Save reports failure.
 */
public byte[]           SaveToMemory(IWPDoc wpdoc,ICommandObject selector)
    {
    byte[]              ans;
    ByteArrayOutputStream bo;

    bo = new ByteArrayOutputStream();
    cDO = new DataOutStream(new DataOutputStream(bo));
    if (Save(wpdoc,selector))
        {
        ans = bo.toByteArray();
        }
    else
        {
        ans = null;
        }
    return ans;
    }



/**
 * Same as SaveToMemory but collects characters through a writer instead of bytes.
 */
public String           SaveToString(IWPDoc wpdoc,ICommandObject selector)
    {
    CharArrayWriter     ca;
    String              ans;

    ca = new CharArrayWriter();
    cDO = new DataOutChar(ca);
    if (Save(wpdoc,selector))
        {
        ans = ca.toString();
        }
    else
        {
        ans = null;
        }
    return ans;
    }



/**
 * Writes the head, then any header block, the BODY tag, the page contents and finally LastPart's
 * closing tags and footer; the header therefore lands between </HEAD> and <BODY>. An IOException
 * while writing the content is ignored, and true is returned in every case.
 */
public boolean          Save(IWPDoc wpdoc,ICommandObject selector)
    {
    boolean             ans;
    long                t;

    t = System.currentTimeMillis();

    FirstPart(wpdoc,selector);
    WriteHeader();
    WriteBody();
    try
        {
        WriteText();
        }
    catch (IOException e)
        {
        }

    LastPart();
    System.err.println("Save Time: "+(System.currentTimeMillis()-t));
    return true;
    }

/**
 * Records the document and selector, then writes the head section only when an output sink exists;
 * returns false if writing throws.
 */
boolean                 FirstPart(IWPDoc wpdoc,ICommandObject selector)
    {
    boolean             ans;

    cWPDoc = wpdoc;
    cSelector = selector;

    ans = false;
    try
        {
        if (cDO != null)
            {
            WriteFirstPart(true);
            NewLine();
            }
        ans = true;
        }
    catch (Exception e)
        {
        System.err.println("Save failed");
        }
    return ans;
    }

/**
 * Closes the body, writes the footer between </BODY> and </HTML>, and clears cDO, so the next Save
 * needs a new output set first.
 */
boolean                 LastPart()
    {
    boolean             ans;

    ans = false;
    try
        { 
        if (cDO != null)
            {
            NewLine();

            cDO.WriteBytes("</BODY>");
            NewLine();
            WriteFooter();
            cDO.WriteBytes("</HTML>");
            cDO = null;
            ans = true;
            }
        }
    catch (Exception e)
        {
        System.out.println("Save failed");
        }
    return ans;
    }

/**
 * Writes the page's objects in order: items of type 35 have their text selected and written, items
 * of type 32 are written as tables, and other types are skipped. Returns false when the page or
 * its objects cannot be obtained.
 */
boolean                 WriteText()
    throws IOException
    {
    boolean             ans;
    ICommandObject       page;
    Enumeration         items;
    ICommandObject       item;
    ICommandObject       text;

    if ((page=cSelector.Select(ICommandObject.OBJ_PAGE)) != null &&
        (items = page.EnumObjects()) != null)
        {
        while (items.hasMoreElements())
            {
            item = (ICommandObject)items.nextElement();
            switch (item.GetType())
                {
                case 35 :
                    if ((text=item.Select(ICommandObject.OBJ_TEXT)) != null &&
                        (text instanceof ILotusText))
                        {
                        WriteText((ILotusText)text,false);
                        }
                    break;
                case 32 :
                    WriteTable(item);
                    break;
                }
            }
        ans = true;
        }
    else
        {
        ans = false;
        }
    return ans;
    }

/**
 * Walks every paragraph from the first, writing its opening tag, then text runs and escapes until
 * WhatNow returns -1, then its closing tags; noParagraph suppresses only the first paragraph's
 * opening tag, which is what Copy uses for fragments.
 */
void                    WriteText(ILotusText text,boolean noParagraph)
    {
    int                 kind;
    String              os;

    text.FirstParagraph();
    try
        {
        do
            {
            if (!noParagraph)
                {
                WriteParaHeader(text);
                }
            noParagraph = false;
            // A kind of 0 means a plain text run; any other value is the escape letter to
            // translate.
            while ((kind = text.WhatNow()) != -1)
                {
                if (kind != 0)
                    {
                    WriteTextEscape(text,kind);
                    }
                else if ((os=text.NextRun()) != null)
                    WriteBytes(os);
                }
            WriteParaTrailer(text);
            }
        while (text.NextParagraph() != null);
        }
    catch (Exception e)
        {
        // An exception stops the rest of this text but not the surrounding save.
        System.out.println("Write problems: "+e);
        e.printStackTrace();
        }
    }


// eid is the escape character found in the text stream
void                    WriteTextEscape(ILotusText text,int eid)
    throws IOException
    {
    ICommandObject       selected;
    boolean             doSkip;

    // Most cases leave the escape for the shared skip at the end; the font and colour cases skip
    // it themselves before reading the new values, and clear doSkip so it is not skipped twice.
    doSkip = true;

    switch (eid)
        {
        // Object escapes select the object at the current position and write it; a missing object
        // writes nothing.
        case 'A' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteAnchor(text,selected);
                }
            break;
        // Each on tag adds to its counter so WriteParaTrailer can close tags still open when the
        // paragraph ends.
        case 'B' :
            cBolds++;
            cDO.WriteBytes("<"+BOLD_ON+'>');
            break;
        case 'C' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteClickHere(selected);
                }
            break;
        case 'E' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteExternal(selected);
                }
            break;
        // Compares face and size before and after the escape and writes a FONT tag only when
        // something changed; FACE is written only when the name differs ignoring case.
        case 'F' :
        case 'Z' :
            {
            String face    = text.GetFontFace();
            int size  = text.GetFontSize();
            text.SkipEsc();
            doSkip = false;
            String face2    = text.GetFontFace();
            int size2  = text.GetFontSize();

            if (size != size2 || face != face2)
                {
                // Each FONT written is counted and closed at paragraph end rather than at the next
                // change, so several font changes in one paragraph leave nested FONT tags.
                cDidFont++;


                cDO.WriteBytes("<"+FONT);
                if (!face2.equalsIgnoreCase(face))
                    {
                    cDO.WriteBytes(" FACE="+face2);
                    }
                if (size != size2)
                    {
                    // z keeps the exact point size because size2 is replaced by the 1-7 HTML size
                    // below.
                    int z = size2;

                    // Point sizes fall into HTML sizes by range: up to 12 is 1, 14 is 2, 16 is 3,
                    // 20 is 4, 30 is 5, 48 is 6, larger is 7; e.g. 18pt gives SIZE=4
                    // STYLE="font-size: 18pt". The bounds match OneToSeven's values, so 12, 14,
                    // 16, 20, 30 and 48 round-trip.
                    if (size2 <= 12)
                        {
                        size2 = 1;
                        }
                    else if (size2 <= 14)
                        {
                        size2 = 2;
                        }
                    else if (size2 <= 16)
                        {
                        size2 = 3;
                        }
                    else if (size2 <= 20)
                        {
                        size2 = 4;
                        }
                    else if (size2 <= 30)
                        {
                        size2 = 5;
                        }
                    else if (size2 <= 48)
                        {
                        size2 = 6;
                        }
                    else
                        {
                        size2 = 7;
                        }
                    cDO.WriteBytes(" SIZE="+size2);
                    cDO.WriteBytes(" STYLE=\"font-size: "+z+"pt\"");
                    }
                cDO.Write('>');
                }
            break;
            }
        case 'H' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteHR(selected);
                }
            break;
        case 'I' :
            cItalics++;
            cDO.WriteBytes("<"+ITALIC_ON+'>');
            break;
        case 'P' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteApplet(selected);
                }
            break;
        case 'S' :
            cStrikes++;
            cDO.WriteBytes("<"+STRIKE_ON+'>');
            break;
        case 'T' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteBullet(selected);
                }
            break;
        case 'U' :
            cUnders++;
            cDO.WriteBytes("<"+UNDER_ON+'>');
            break;
        // STRONG is not counted, so WriteParaTrailer never closes it.
        case 'X' :
            cDO.WriteBytes("<STRONG>");
            break;
        // Both escapes close the anchor with the same tag.
        case 'a' :
        case 'h' :
            cDO.WriteBytes("</A>");
            break;
        case 'b' :
            cBolds--;
            cDO.WriteBytes("<"+BOLD_OFF+'>');
            break;
        // The colour escape is skipped first so GetColor reads the colour now in effect; it opens
        // a counted FONT tag like a face or size change.
        case 'c' :
            {
            text.SkipEsc();
            doSkip = false;
            Color color = text.GetColor();

            cDO.WriteBytes("<"+FONT+" color=");
            WriteColor(color);
            cDO.Write('>');
            cDidFont++;
            break;
            }
        case 'd' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteDate(selected);
                }
            break;
        case 'g' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteIMG(text,selected);
                }
            break;
        case 'i' :
            cItalics--;
            cDO.WriteBytes("<"+ITALIC_OFF+'>');
            break;
        case 'k' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteUnknown(text,selected);
                }
            break;
        case 'm' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteMarker(selected);
                }
            break;
        case 'n' :
            if ((selected = text.SelectObject()) != null)
                {
                WriteButton(text,selected);
                }
            break;
        case 'p' :
            selected = text.SelectObject();
            if (selected != null)
                {
                WritePageno(selected);
                }
            break;
        case 'r' :
            cDO.WriteBytes("<BR>");
            break;
        case 's' :
            cStrikes--;
            cDO.WriteBytes("<"+STRIKE_OFF+'>');
            break;
        case 't' :
            WriteTab();
            break;
        case 'u' :
            cUnders--;
            cDO.WriteBytes("<"+UNDER_OFF+'>');
            break;
        case 'x' :
            cDO.WriteBytes("</STRONG>");
            break;
        }
    // Moves past the escape so WhatNow reports the next item.
    if (doSkip)
        {
        text.SkipEsc();
        }
   }

/**
 * Writes an unknown tag back inside angle brackets; a line break follows every tag except LI, so a
 * list item's text stays on its line.
 */
void                    WriteUnknown(ILotusText text,ICommandObject unknown)
    throws IOException
    {
    Object              z;
    String              temp;

    z = unknown.GetProperty(ICommandObject.PROP_TEXT);
    if (z != null && (z instanceof String))
        {
        temp = (String)z;
        cDO.Write('<');
        cDO.WriteBytes((String)z);
        cDO.Write('>');
        if (!temp.equalsIgnoreCase("LI"))
            {
            NewLine();
            }
        }
    }

/**
 * Writes a text run, breaking lines of more than 60 characters after the first space at or beyond
 * index 45; e.g. 100 characters with spaces at 50 and 80 give a 51-character line and a
 * 49-character line. A run with no space from index 45 on is written whole, and every run ends
 * with a line break.
 */
void                    WriteBytes(String str)
    throws IOException
    {
    int                 a;

    while (str.length() > 60)
        {
        a = 45;
        a = str.indexOf(' ',a);
        if (a == -1)
            {
            cDO.WriteCarefully(str.substring(0,str.length()));
            NewLine();
            return;
            }
        else
            {
            a++;
            cDO.WriteCarefully(str.substring(0,a));
            NewLine();
            str = str.substring(a);
            }
        }
    cDO.WriteCarefully(str);
    NewLine();
    }

/**
 * Closes everything still open at the end of a paragraph: FONT tags, then italic, bold, underline,
 * strike and code counters; then either closes list tags or, for heading and definition styles,
 * writes the closing style tag.
 */
void                    WriteParaTrailer(ILotusText text)
    throws IOException
    {
    ICommandObject       para;
    int                 level;
    String              style;

    para = text.GetParagraph();

    // Int property 87 of the paragraph is read as its level; a non-zero value closes every list
    // tag on the stack, lowering the open count for each.
    level = para.GetIntProperty(87);

    while (cDidFont > 0)
        {
        cDidFont--;
        cDO.WriteBytes("</"+FONT+'>');
        }
    while (cItalics > 0)
        {
        cItalics--;
        cDO.WriteBytes("<"+ITALIC_OFF+'>');
        }
    while (cBolds > 0)
        {
        cBolds--;
        cDO.WriteBytes("<"+BOLD_OFF+'>');
        }
    while (cUnders > 0)
        {
        cUnders--;
        cDO.WriteBytes("<"+UNDER_OFF+'>');
        }
    while (cStrikes > 0)
        {
        cStrikes--;
        cDO.WriteBytes("<"+STRIKE_OFF+'>');
        }
    while (cCodes > 0)
        {
        cCodes--;
        cDO.WriteBytes("</"+CODE+'>');
        }

    if (level != 0)
        {
        while (!cOLULStack.empty())
            {
            cOLULCount--;
            style = (String)cOLULStack.pop();
            cDO.WriteBytes("</"+style+'>');
            NewLine();
            }
        if (cOLULCount != 0)
            {
            System.out.println("WriteTrailer confusino "+cOLULCount);
            }
        }
    else
        {
        // Only two-character styles starting with H, or DT and DD, get a closing tag, e.g. "H2"
        // gives "</H2>"; a classed style like "H2.x" has four characters and gets none.
        style = (String)para.GetProperty(ICommandObject.PROP_STYLENAME);
        if (style.length() == 2 && (style.charAt(0) == 'H' || style.charAt(0) == 'h' ||
                                    style.equalsIgnoreCase("DT") ||
                                    style.equalsIgnoreCase("DD")))
            {
            cDO.WriteBytes("</"+style+'>');
            NewLine();
            }
        }
    }

/**
 * Writes a paragraph's opening tag. List paragraphs first open or close OL/UL tags until the
 * open-list count matches the paragraph's level and are then written as LI; other styles become P,
 * P with CLASS, or the style name as a tag. Alignment, list bullet type and inline overrides
 * follow as attributes.
 */
void                    WriteParaHeader(ILotusText text)
    throws IOException
    {
    ICommandObject       para;
    String              style;
    String              fixed;
    String              temp;
    int                 i;
    int                 count;
    String              numindex;
    int                 justification;
    int                 level;

    fixed = "";
    para = text.GetParagraph();
    style = (String)para.GetProperty(ICommandObject.PROP_STYLENAME);
    level = para.GetIntProperty(ICommandObject.PROP_LEVEL);

    temp = style;
    // Only the part before any dot decides whether this is a list style.
    i = temp.indexOf('.');
    if (i != -1)
        {
        temp = temp.substring(0,i);
        }

    if (temp.equalsIgnoreCase("OLLI") ||
        temp.equalsIgnoreCase("ULLI"))
        {
        // list tag is OL or UL, the paragraph itself is written as LI
        fixed = temp.substring(0,2);
        // Dropping the first two letters keeps any class, e.g. "OLLI.step" becomes "LI.step".
        style = style.substring(2,style.length());
        i = 0;
        // At the same depth, a list of the other kind on top of the stack must be closed and
        // reopened; i marks that case.
        if (level == cOLULCount)
            {
            if (!cOLULStack.empty() && !fixed.equals((String)cOLULStack.peek()))
                {
                i=1;
                }
            }

        // Closes lists until the count falls to the level, always at least once; e.g. level 1 with
        // three open lists pops two, and level 1 with one open list of the other kind pops one.
        if (level < cOLULCount || i != 0)
            {
            count = 1;
            while (level < cOLULCount || count > 0)
                {
                count--;
                if (!cOLULStack.empty())
                    {
                    numindex = ((String)cOLULStack.pop()).substring(0,2);
                    cDO.WriteBytes("</"+numindex+'>');
                    NewLine();
                    }
                else
                    {
                    cOLULStyle = null;
                    }
                cOLULCount--;
                }
            }
        // Opens one new list when the paragraph is deeper than the open count or when the kind
        // changed.
        if (level > cOLULCount || i != 0)
            {
            cDO.WriteBytes("<"+fixed+'>');
            cOLULStack.push(fixed);
            NewLine();
            cOLULCount++;
            }
        }

    justification = para.GetIntProperty(ICommandObject.PROP_ALIGNMENT);
    NewLine();
    // "BODY" becomes a bare P and "BODY.x" becomes P with CLASS=x, matching how BodyLoad styles P
    // tags.
    if (style.equalsIgnoreCase("BODY"))
        {
        cDO.WriteBytes("<P");
        }
    else if (style.startsWith("BODY.",0))
        {
        cDO.WriteBytes("<P CLASS=");
        cDO.WriteCarefully(style.substring(5));
        }
    else
        {
        if((i=style.indexOf('.')) != -1)
            {
            cDO.WriteBytes("<"+style.substring(0,i));
            cDO.WriteBytes(" CLASS=");
            cDO.WriteCarefully(style.substring(i+1));
            }
        else
            cDO.WriteBytes('<'+style);
        }

    // Alignment values 1, 3 and 2 are written as CENTER, JUSTIFY and RIGHT; any other value writes
    // no ALIGN.
    if (justification == 1   ||
        justification == 3  ||
        justification == 2)
        {
        cDO.Write(' ');
        cDO.WriteBytes(ALIGN);
        cDO.Write('=');
        if (justification == 1)
            {
            cDO.WriteBytes(CENTER);
            }
        else if (justification == 3)
            {
            cDO.WriteBytes(JUSTIFY);
            }
        else
            {
            cDO.WriteBytes(RIGHT);
            }
        }
    // Only an unclassed "LI" gets a TYPE attribute, and only when StyleSheet finds a bullet for
    // the paragraph.
    if (style.equalsIgnoreCase("LI"))
        {
        temp = StyleSheet.GetBullet(para);
        if (temp != null)
            {
            cDO.WriteBytes(" TYPE="+temp);
            }
        }
    StyleSheet.WriteParaOverrides(cDO,para);
    cDO.Write('>');
    NewLine();
    }

/**
 * Writes a CR LF pair as raw character codes 13 and 10.
 */
void                    NewLine()
    throws IOException
    {
    cDO.Write(13);
    cDO.Write(10);
    }

/**
 * CHtmlTag supplies the text form of the colour.
 */
void                    WriteColor(Color color)
    throws IOException
    {
    cDO.WriteBytes(CHtmlTag.ColorToText(color));
    }

/**
 * Writes " name=colour" only when the value is a Color; any other object writes nothing.
 */
void                    WriteColor(String tag,Object color)
    throws IOException
    {
    if (color instanceof Color)
        {
        cDO.WriteBytes(' ' + tag + '=');
        WriteColor((Color)color);
        }
    }

/**
 * The header is written only when the document has one, and WriteHeaderOrFooter also skips an
 * empty header text.
 */
void                    WriteHeader()
    {
    ICommandObject       hdr;

    if ((hdr = cSelector.Select(ICommandObject.OBJ_HEADER)) != null)
        {
        WriteHeaderOrFooter(hdr,"HEADER");
        }
    }

void                    WriteFooter()
    {
    ICommandObject       ftr;

    if ((ftr = cSelector.Select(ICommandObject.OBJ_FOOTER)) != null)
        {
        WriteHeaderOrFooter(ftr,"FOOTER");
        }
    }


/**
 * Wraps a non-empty header or footer text in the custom HEADER or FOOTER tag that BodyLoad
 * recognises on reload; failures are printed and do not stop the save.
 */
void                    WriteHeaderOrFooter(ICommandObject top,String tag)
    {
    ICommandObject       lt;
    ILotusText          clt;

    if ((lt=top.Select(ICommandObject.OBJ_TEXTCONTAINER)) != null &&
        (clt=(ILotusText)lt.Select(ICommandObject.OBJ_TEXT)) != null &&
        !clt.IsEmpty())
        {
        try
            {
            cDO.WriteBytes("<"+tag+'>');
            NewLine();
            WriteText(clt,false);
            NewLine();
            cDO.WriteBytes("</"+tag+'>');
            NewLine();
            }
        catch (Exception e)
            {
            System.out.println("WriteHeaderOrFooter failed: "+e);
            }
        }
    }

/**
 * Writes the BODY tag with the same attributes ParseBody reads: text, background and link colours,
 * a quoted BACKGROUND with UNTILED when tiling is off, and PROTECTED when protection is non-zero.
 */
void                    WriteBody()
    {
    Object              bg;
    Object              textColor;
    Object              linkColor;
    Object              vlinkColor;
    Object              alinkColor;
    boolean             loaded;
    Object              background;

    try
        {
        bg = cSelector.GetProperty(ICommandObject.PROP_BGCOLOR);
        textColor = cSelector.GetProperty(ICommandObject.PROP_FGCOLOR);
        background = cSelector.GetProperty(ICommandObject.PROP_GIF);

        linkColor = cSelector.GetProperty(ICommandObject.PROP_LINK);
        vlinkColor = cSelector.GetProperty(ICommandObject.PROP_VLINK);
        alinkColor = cSelector.GetProperty(ICommandObject.PROP_ALINK);
        // The protect property decides whether PROTECTED is written.
        loaded = cSelector.GetIntProperty(ICommandObject.PROP_PROTECT) != 0;

        cDO.WriteBytes('<'+BODY);

        if (textColor != null)
            {
            WriteColor(TEXT,textColor);
            }
        if (bg != null)
            {
            WriteColor(BGCOLOR,bg);
            }

        if (linkColor != null)
            {
            WriteColor(LINK,linkColor);
            }
        if (vlinkColor != null)
            {
            WriteColor(VLINK,vlinkColor);
            }
        if (alinkColor != null)
            {
            WriteColor(ALINK,alinkColor);
            }
        if (background != null)
            {
            cDO.WriteCarefully(' ' + BACKGROUND + "=\"" + background + '\"');
            WriteTiled(cSelector);
            }
        if (loaded)
            {
            cDO.WriteBytes(" PROTECTED");
            }
        cDO.Write('>');
        NewLine();
        }
    catch (Exception e)
        {
        System.out.println("WriteBody failed: "+e);
        }
    }

/**
 * Writes the version meta by splitting the packed integer: 196610 becomes "3.2"; exceptions are
 * ignored so the head is still written.
 */
void                    WriteVersion()
    {
    String              y;
    int                 verNum;

    try
        {
        verNum = cSelector.GetIntProperty(ICommandObject.PROP_VERSION);
        y = ""+(verNum>>16) + "." + (verNum & 65535);

        cDO.WriteBytes("<META name=\"Version\" CONTENT=\""+y+"\">");
        NewLine();
        }
    catch (Exception e)
        {
        }
    }
void                    WriteHTTPEquiv()
    {
    try
        {
        cDO.WriteBytes("<META HTTP-EQUIV EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">");
        NewLine();
        }
    catch (Exception e)
        {
        }
    }

/**
 * Writes one META tag for each name enumerated by the selector whose user object in the document
 * is a String; other objects are skipped and write errors are ignored.
 */
void                    WriteMeta()
    {
    Enumeration         items;
    String              z;
    Object              o;

    items = cSelector.EnumObjects(ICommandObject.OBJ_META);
    System.err.println("WriteMeta");
    if (items != null)
        {
        while (items.hasMoreElements())
            {
            z = (String)items.nextElement();
            o = cWPDoc.GetUserObject(z);
            if (o instanceof String)
                {
                try
                    {
                    cDO.WriteBytes("<META name=\""+z+"\" CONTENT= \""+(String)o+"\">");
                    NewLine();
                    }
                catch (IOException e)
                    {
                    }
                }
            }
        }
    }

/**
 * Writes the head in a fixed order: DOCTYPE, HTML, HEAD, version, content type and metas, then,
 * when styles are wanted, the style sheet wrapped in an HTML comment so ParseStyleSheet can read
 * it back, the title and the captured head lines, and finally /HEAD. Returns false if any of it
 * throws.
 */
boolean                 WriteFirstPart(boolean wantStyles)
    {
    boolean             ans;
    Object              o;
    String              fixed;

    fixed = "";

    try
        {
        if ((o=cSelector.GetProperty(ICommandObject.PROP_DOCTYPE)) != null &&
            o instanceof String)
            {
            cDO.WriteBytes('<'+(String)o+'>');
            NewLine();
            }
        cDO.WriteBytes('<'+HTML+'>');
        NewLine();
        cDO.WriteBytes('<'+HEAD+'>');
        NewLine();

        WriteVersion();
        WriteHTTPEquiv();
        WriteMeta();


        if (wantStyles)
            {
            cDO.WriteBytes('<'+STYLE+" TYPE=\"text/css\">");
            NewLine();
            cDO.WriteBytes("<!--");
            NewLine();
            WriteStyleSheet();
            NewLine();
            cDO.WriteBytes("-->");
            NewLine();
            cDO.WriteBytes("</"+STYLE+'>');
            NewLine();


            // Title and head lines are written only when wantStyles is true.
            if ((o=cSelector.GetProperty(ICommandObject.PROP_TITLE)) != null
                && o instanceof String)
                {
                cDO.WriteBytes('<'+TITLE+'>'+o.toString()+'<'+'/'+TITLE+'>');
                NewLine();
                }
            o = cWPDoc.GetUserObject(HTMLHEADER);
            if (o instanceof Vector)
                {
                Vector                  v;

                v = (Vector)o;
                for (int i=0;i < v.size();i++)
                    {
                    String s = (String)v.elementAt(i);
                    cDO.WriteBytes(s);
                    NewLine();
                    }
                }

            }
        cDO.WriteBytes('<'+END_HEAD+'>');
        NewLine();
        ans = true;
        }
    catch (Exception e)
        {
        System.err.println("WriteFirstPart failed: "+e);
        e.printStackTrace();
        ans = false;
        }
    return ans;
    }

public void             SetDataOutput(DataOutput output)
    {
    // Adapts a DataOutput as the sink for the next save.
    cDO = new DataOutDataOutput(output);
    }

public void             SetOutputStream(OutputStream output)
    {
    // If wrapping fails, cDO stays null and a later save writes nothing.
    try
        {
        cDO = new DataOutStream(new DataOutputStream(output));
        }
    catch (Exception e)
        {
        System.out.println("Can't create output stream: "+e);
        cDO = null;
        }
    }

public void             SetOutputStream(OutputStream output,String encoding)
    {
    // The encoding argument is not used.
    SetOutputStream(output);
    }


/**
 * Concatenates every token, text or tag, until a tag whose name matches end; the end tag is
 * consumed but not included, and without it the rest of the input is consumed.
 */
String                  CaptureTag(CHtmlParse parser,String end)
    {
    String          z;
    String          token;
    CHtmlTag        tag;

    z ="";

    while (parser.MoreTokens())
        {
        token = parser.GetNextToken();
        if (!parser.IsTag())
            {
            z = z + token;
            }
        else
            {
            tag = new CHtmlTag(token);
            if (tag.GetValue().equalsIgnoreCase(end))
                {
                break;
                }
            z = z + token;
            }
        }
    return z;
    }

/**
 * Copies each token into the text as an unknown item until a tag with the given name, which is
 * copied too before stopping.
 */
void                    EatUntil(ILotusText text,CHtmlParse parser,String tag)
    {
    CHtmlTag    tg;
    String      token;

    while (parser.MoreTokens())
        {
        token = parser.GetNextToken();
        text.AddUnknown(token);
        if (parser.IsTag())
            {
            tg = new CHtmlTag(token);
            if (tg.GetValue().equalsIgnoreCase(tag))
                 break;
            }
        }
    }


/**
 * Adds an image to the current text and copies its attributes; a missing NAME gives a generated
 * name such as "IMG0", which WriteIMG omits on save because it starts with "IMG". Integer
 * attributes of -1 are treated as absent.
 */
void                    ParseIMG(CHtmlParse parser,String token,CHtmlTag tag)
    {
    String              src;
    String              alt;
    String              align;
    int                 a;
    int                 b;
    String              oname;
    String              usemap;
    ICommandObject       image;

    src = tag.GetStringAttr(SRC);
    alt = tag.GetStringAttr(ALT);
    align = tag.GetStringAttr(ALIGN);
    usemap = tag.GetStringAttr(USEMAP);
    oname = tag.GetStringAttr(NAME);
    if (oname == null)
        {
        oname = IMG + (cObjCount++);
        }

    a = tag.GetIntAttr(WIDTH);
    b = tag.GetIntAttr(HEIGHT);
    int border = tag.GetIntAttr(BORDER);
    int vspace = tag.GetIntAttr(VSPACE);
    int hspace = tag.GetIntAttr(HSPACE);

    image = AddIMG(oname,src);

    if (image != null)
        {
        if (alt != null)
            {
            image.SetProperty(ICommandObject.PROP_ALT,alt);
            }
        if (usemap != null)
            {
            image.SetProperty(ICommandObject.PROP_USEMAP,usemap);
            }
        if (a != -1)
            {
            image.SetIntProperty(ICommandObject.PROP_WIDTH,a);
            }
        if (b != -1)
            {
            image.SetIntProperty(ICommandObject.PROP_HEIGHT,b);
            }
        if (border != -1)
            {
            image.SetIntProperty(ICommandObject.PROP_BORDER,border);
            }
        if (vspace != -1)
            {
            image.SetIntProperty(ICommandObject.PROP_VSPACE,vspace);
            }
        if (hspace != -1)
            {
            image.SetIntProperty(ICommandObject.PROP_HSPACE,hspace);
            }
        if (align != null)
            {
            SetFrameAlign(image,align);
            }
        }
    }

/**
 * Adds an applet only when both width and height are positive and CODE is present, then consumes
 * tokens to </APPLET>, adding each PARAM; when rejected, nothing after the tag is consumed, so its
 * PARAM and closing tags reach BodyLoad as unknown tags.
 */
void                    ParseApplet(CHtmlParse parser,String token,CHtmlTag tag)
    {
    String              codebase;
    String              alt;
    String              align;
    String              fixed;
    String              oname;
    int                 a;
    int                 b;
    int                 vspace;
    int                 hspace;
    ICommandObject       applet;
    String              t2;
    CHtmlTag            tg;

    oname = tag.GetStringAttr(CODE,false);
    codebase = tag.GetStringAttr(CODEBASE,false);
    alt = tag.GetStringAttr(ALT);
    align = tag.GetStringAttr(ALIGN);
    fixed = tag.GetStringAttr(NAME);
    a = tag.GetIntAttr(WIDTH);
    b = tag.GetIntAttr(HEIGHT);
    vspace= tag.GetIntAttr(VSPACE);
    hspace= tag.GetIntAttr(HSPACE);

    if (!(a <= 0 || b <=0 || oname == null))
        {
        if (fixed == null)
            {
            // Generated names share cObjCount with images, e.g. "Applet3".
            fixed = "Applet" + cObjCount++;
            }
        applet = AddApplet(fixed);
        if (applet != null)
            {
            applet.SetProperty(ICommandObject.PROP_CODE,oname);
            applet.SetIntProperty(ICommandObject.PROP_WIDTH,a);
            applet.SetIntProperty(ICommandObject.PROP_HEIGHT,b);
            if (alt != null)
                {
                applet.SetProperty(ICommandObject.PROP_ALT,alt);
                }
            if (codebase != null)
                {
                applet.SetProperty(ICommandObject.PROP_CODEBASE,codebase);
                }
            if (vspace != -1)
                {
                applet.SetIntProperty(ICommandObject.PROP_VSPACE,vspace);
                }
            if (hspace != -1)
                {
                applet.SetIntProperty(ICommandObject.PROP_HSPACE,hspace);
                }
            if (align != null)
                {
                SetFrameAlign(applet,align);
                }
            }

        while (parser.MoreTokens())
            {
            t2 = parser.GetNextToken();
            if (parser.IsTag())
                {
                tg = new CHtmlTag(t2);
                // A tag without a name ends the parameter scan.
                if ((oname=tg.GetValue()) == null)
                    {
                    break;
                    }
                if (oname.equalsIgnoreCase(PARAM))
                    {
                    // applet is null here if AddApplet failed.
                    ParseParam(applet,tg);
                    }
                else if (oname.equalsIgnoreCase('/' + APPLET))
                    {
                    break;
                    }
                }
            }
        }
    }

/**
 * Adds a parameter named by NAME with VALUE as its value; both attributes must be present.
 */
void                    ParseParam(ICommandObject applet,CHtmlTag tag)
    {
    String              name;
    String              value;
    ICommandObject       z;

    name = tag.GetStringAttr(NAME,false);
    value = tag.GetStringAttr(VALUE,false);

    if (name != null && value != null)
        {
        z = applet.Add(ICommandObject.OBJ_PARAM,name);
        if (z != null)
            {
            z.SetProperty(ICommandObject.PROP_VALUE,value);
            }
        }
    }


/**
 * Accepts LEFT, RIGHT, TOP, MIDDLE and BOTTOM; any other value, including CENTER, leaves the frame
 * alignment unchanged.
 */
void                    SetFrameAlign(ICommandObject frame,String align)
    {
    int                 a;

    a = -1;
    align = align.toUpperCase();
    if (align.equalsIgnoreCase(LEFT))
        {
        a = ICommandObject.ALIGN_LEFT;
        }
    else if (align.equalsIgnoreCase(RIGHT))
        {
        a = ICommandObject.ALIGN_RIGHT;
        }
    else if (align.equalsIgnoreCase(TOP))
        {
        a = ICommandObject.ALIGN_TOP;
        }
    else if (align.equalsIgnoreCase(MIDDLE))
        {
        a = ICommandObject.ALIGN_MIDDLE;
        }
    else if (align.equalsIgnoreCase(BOTTOM))
        {
        a = ICommandObject.ALIGN_BOTTOM;
        }
    if (a != -1)
        {
        frame.SetIntProperty(ICommandObject.PROP_ALIGNMENT,a);
        }
    }

/**
 * Applies a FONT tag's colour, face and size to the current text; SIZE 1-7 becomes points through
 * OneToSeven, and a font size found in the STYLE attribute replaces it, e.g. SIZE=3 gives 16.
 */
void                    ParseFont(CHtmlTag tag)
    {
    Color               c;
    int                 size;
    String              face;
    String              style;
    int                 a;

    c = tag.GetColorAttr(COLOR);
    size = OneToSeven(tag.GetIntAttr(SIZE));
    face = tag.GetStringAttr(FACE);
    style = tag.GetStringAttr(STYLE);
    if (style != null)
        {
        if ((a=StyleSheet.GotFontSize(style)) != -1)
            {
            size = a;
            }
        }
    GetLotusText();
    if (c != null)
        {
        cLotusText.AddColor(c.getRed(),c.getGreen(),c.getBlue());
        }
    if (face != null)
        {
        cLotusText.AddFace(face);
        }
    if (size != -1)
        {
        cLotusText.AddSize(size);
        }
    }

/**
 * Maps an HTML font size to points: 1 to 12, 2 to 14, 3 to 16, 4 to 20, 5 to 30, 6 to 48 and 7 or
 * more to 72; zero, negative or missing (-1) values give -1, meaning no size change.
 */
static int              OneToSeven(int s)
    {
    int                 ans;

    if (s > 0)
        {
        switch (s)
            {
            case 1 :
                ans = 12;
                break;
            case 2 :
                ans = 14;
                break;
            case 3 :
                ans = 16;
                break;
            case 4 :
                ans = 20;
                break;
            case 5 :
                ans = 30;
                break;
            case 6 :
                ans = 48;
                break;
            default :
                ans = 72;
                break;
            }
        }
    else
        ans = -1;
    return ans;
    }

/**
 * Objects are tiled unless the tag carries UNTILED, and the property is always written, as 1 or 0.
 */
void                    CheckTiled(ICommandObject obj,CHtmlTag tag)
    {
    boolean             is;

    is = true;
    if (tag.IsAttr(UNTILED))
        {
        is = false;
        }
    obj.SetIntProperty(ICommandObject.PROP_TILED,is ? 1 : 0);
    }

/**
 * Reads the TABLE attributes, adds the table through AddTable and, only when that succeeds, makes
 * it the current table and sets each attribute that was present; integer attributes of -1 and null
 * strings or colours are treated as absent.
 */
void                    ParseTable(CHtmlParse parser,String token,CHtmlTag tag)
    {
    Color               bordercolor;
    Color               bg;
    String              align;
    String              background;
    String              oname;
    int                 border;
    int                 cellpadding;
    int                 cellspacing;
    int                 cols;
    int                 frame;
    int                 rules;
    int                 width;
    ICommandObject       table;

    bordercolor = tag.GetColorAttr(BORDERCOLOR);
    bg = tag.GetColorAttr(BGCOLOR);

    align = tag.GetStringAttr(ALIGN);
    background = tag.GetStringAttr(BACKGROUND);
    oname = tag.GetStringAttr(NAME);

    border = tag.GetIntAttr(BORDER);
    cellpadding = tag.GetIntAttr(CELLPADDING);
    cellspacing = tag.GetIntAttr(CELLSPACING);
    cols = tag.GetIntAttr(COLS);
    frame = tag.GetIntAttr(FRAME);
    rules = tag.GetIntAttr(RULES);
    // A percentage width is tried before a plain pixel width.
    if ((width = tag.GetPercentAttr(WIDTH)) == -1)
        {
        width = tag.GetIntAttr(WIDTH);
        }


    // 32 is the object type passed for a table; WriteText and WriteTableData use the same number
    // to recognise tables.
    if ((table=AddTable(32,oname)) != null)
        {
        cTable = table;
        if (bg != null)
            {
            table.SetProperty(ICommandObject.PROP_BGCOLOR,bg);
            }
        if (bordercolor != null)
            {
            table.SetProperty(ICommandObject.PROP_BORDERCOLOR,bordercolor);
            }
        if (background != null)
            {
            table.SetProperty(ICommandObject.PROP_GIF,background);
            CheckTiled(table,tag);
            }
        if (border != -1)
            {
            table.SetIntProperty(ICommandObject.PROP_BORDER,border);
            }
        if (cellspacing != -1)
            {
            table.SetIntProperty(ICommandObject.PROP_CELLSPACING,cellspacing);
            }
        if (cellpadding != -1)
            {
            table.SetIntProperty(ICommandObject.PROP_CELLPADDING,cellpadding);
            }
        if (cols != -1)
            {
            table.SetIntProperty(ICommandObject.PROP_COLUMNS,cols);
            }
        if (frame != -1)
            {
            table.SetIntProperty(ICommandObject.PROP_FRAME,frame);
            }
        if (rules != -1)
            {
            table.SetIntProperty(ICommandObject.PROP_RULES,rules);
            }
        if (width != -1)
            {
            table.SetIntProperty(ICommandObject.PROP_WIDTH,width);
            }
        if (align != null)
            {
            int     a;

            a = -1;
            // Only LEFT, RIGHT and CENTER set the table alignment.
            align = align.toUpperCase();
            if (align.equalsIgnoreCase(LEFT))
                {
                a = ICommandObject.ALIGN_LEFT;
                }
            else if (align.equalsIgnoreCase(RIGHT))
                {
                a = ICommandObject.ALIGN_RIGHT;
                }
            else if (align.equalsIgnoreCase(CENTER))
                {
                a = ICommandObject.ALIGN_CENTER;
                }
            if (a != -1)
                {
                table.SetIntProperty(ICommandObject.PROP_ALIGNMENT,a);
                }
            }

        }
   }



/**
 * Adds a column to the current table, named from the shared counter, e.g. "COL0"; with no current
 * table nothing is added.
 */
void                    ParseCol(CHtmlTag tag)
    {
    String              align;
    int                 width;
    ICommandObject       col;

    align = tag.GetStringAttr(ALIGN);
    if ((width = tag.GetPercentAttr(WIDTH)) == -1)
        {
        width = tag.GetIntAttr(WIDTH);
        }

    if (cTable != null &&
        (col = cTable.Add(ICommandObject.OBJ_COLUMN,COL + cColCount++)) != null)
        {
        if (align != null)
            {
            SetAlignProp(col,align);
            }
        if (width != 0)
            {
            col.SetIntProperty(ICommandObject.PROP_WIDTH,width);
            }
        }
    }

/**
 * Maps LEFT, RIGHT and CENTER to alignment values; other strings leave the object unchanged.
 */
void                    SetAlignProp(ICommandObject obj,String align)
    {
    int                 a;

    a = -1;
    align = align.toUpperCase();
    if (align.equalsIgnoreCase(LEFT))
        {
        a = ICommandObject.ALIGN_LEFT;
        }
    else if (align.equalsIgnoreCase(RIGHT))
        {
        a = ICommandObject.ALIGN_RIGHT;
        }
    else if (align.equalsIgnoreCase(CENTER))
        {
        a = ICommandObject.ALIGN_CENTER;
        }
    if (a != -1)
        {
        obj.SetIntProperty(ICommandObject.PROP_ALIGNMENT,a);
        }
    }

/**
 * Adds a row to the current table and makes it current for later cells; VALIGN is stored as 1, 3
 * or 5 for TOP, MIDDLE or BOTTOM, the same numbers WriteTableRow reads back.
 */
void                    ParseTableRow(CHtmlTag tag)
    {
    String              align;
    String              valign;
    Color               bordercolor;
    Color               bg;
    int                 ch;
    int                 choff;
    ICommandObject       row;

    align = tag.GetStringAttr(ALIGN);
    valign = tag.GetStringAttr(VALIGN);
    ch = tag.GetIntAttr(CHAR);
    choff = tag.GetIntAttr(CHAROFF);
    bg = tag.GetColorAttr(BGCOLOR);
    bordercolor = tag.GetColorAttr(BORDERCOLOR);

    if (cTable != null &&
        (row=cTable.Add(ICommandObject.OBJ_TABLEROW,null)) != null)
        {
        cTableRow = row;
        if (bg != null)
            {
            row.SetProperty(ICommandObject.PROP_BGCOLOR,bg);
            }
        if (bordercolor != null)
            {
            row.SetProperty(ICommandObject.PROP_BORDERCOLOR,bordercolor);
            }
        if (ch != -1)
            {
            row.SetIntProperty(ICommandObject.PROP_CHAR,ch);
            }
        if (choff != -1)
            {
            row.SetIntProperty(ICommandObject.PROP_CHAROFF,choff);
            }
        if (align != null)
            {
            SetAlignProp(row,align);
            }
        if (valign != null)
            {
            int a;

            a = -1;
            valign = valign.toUpperCase();
            if (valign.equals(TOP))
                {
                a = 1;
                }
            else if (valign.equals(MIDDLE))
                {
                a = 3;
                }
            else if (valign.equals(BOTTOM))
                {
                a = 5;
                }
            if (a != -1)
                {
                row.SetIntProperty(ICommandObject.PROP_VALIGN,a);
                }
            }
        }
    }


/**
 * Adds a cell to the current row with its attributes and a text container, makes it current and
 * sets the "BODY.TD" style that GetLotusText gives the cell's first paragraph; without a current
 * row no cell is made.
 */
void                    ParseTableData(CHtmlParse parser,String token,CHtmlTag tag,boolean isData)
    {
    String              align;
    String              valign;
    Color               bordercolor;
    Color               bg;
    int                 ch;
    int                 choff;
    int                 colspan;
    int                 rowspan;
    boolean             nowrap;
    ICommandObject       cell;
    String              oname;
    String              axis;
    String              axes;
    String              cellclass;
    String              background;

    oname = tag.GetStringAttr(NAME);
    align = tag.GetStringAttr(ALIGN);
    valign = tag.GetStringAttr(VALIGN);
    axis = tag.GetStringAttr(AXIS);
    axes = tag.GetStringAttr(AXES);
    cellclass = tag.GetStringAttr(CLASS);
    bg = tag.GetColorAttr(BGCOLOR);
    bordercolor = tag.GetColorAttr(BORDERCOLOR);
    background = tag.GetStringAttr(BACKGROUND);
    ch = tag.GetIntAttr(CHAR);
    choff = tag.GetIntAttr(CHAROFF);
    colspan = tag.GetIntAttr(COLSPAN);
    rowspan = tag.GetIntAttr(ROWSPAN);
    nowrap = tag.IsAttr(NOWRAP);

    if (cTableRow != null &&
        (cell = cTableRow.Add(ICommandObject.OBJ_TABLECELL,oname)) != null)
        {
        cTableCell = cell;
        if (bg != null)
            {
            cell.SetProperty(ICommandObject.PROP_BGCOLOR,bg);
            }
        if (bordercolor != null)
            {
            cell.SetProperty(ICommandObject.PROP_BORDERCOLOR,bordercolor);
            }
        if (background != null)
            {
            cell.SetProperty(ICommandObject.PROP_GIF,background);
            CheckTiled(cell,tag);
            }
        if (ch != -1)
            {
            cell.SetIntProperty(ICommandObject.PROP_CHAR,ch);
            }
        if (choff != -1)
            {
            cell.SetIntProperty(ICommandObject.PROP_CHAROFF,choff);
            }
        if (colspan != -1)
            {
            cell.SetIntProperty(ICommandObject.PROP_COLSPAN,colspan);
            }
        if (rowspan != -1)
            {
            cell.SetIntProperty(ICommandObject.PROP_ROWSPAN,rowspan);
            }
        if (nowrap)
            {
            cell.SetIntProperty(ICommandObject.PROP_NOWRAP,1);
            }
        if (axes != null)
            {
            cell.SetProperty(ICommandObject.PROP_AXES,axes);
            }
        if (axis != null)
            {
            cell.SetProperty(ICommandObject.PROP_AXIS,axis);
            }
        if (align != null)
            {
            int a;

            a = -1;
            align = align.toUpperCase();
            // Cell ALIGN values are stored as 4, 2 or 1 for LEFT, RIGHT or CENTER; the comparison
            // is after upper-casing, so any letter case matches.
            if (align.equals(LEFT))
                {
                a = 4;
                }
            else if (align.equals(RIGHT))
                {
                a = 2;
                }
            else if (align.equals(CENTER))
                {
                a = 1;
                }
            if (a != -1)
                {
                cell.SetIntProperty(ICommandObject.PROP_ALIGNMENT,a);
                }
            }
        if (valign != null)
            {
            int a;

            a = -1;
            valign = valign.toUpperCase();
            if (valign.equals(TOP))
                {
                a = 1;
                }
            else if (valign.equals(MIDDLE))
                {
                a = 3;
                }
            else if (valign.equals(BOTTOM))
                {
                a = 5;
                }
            if (a != -1)
                {
                cell.SetIntProperty(ICommandObject.PROP_VALIGN,a);
                }
            }
        cTableCellStyle = "BODY.TD";
        // The empty text container added here is what GetLotusText selects for the cell's content.
        cTableCell.Add(ICommandObject.OBJ_TEXTCONTAINER,null);
        }
    }

/**
 * Creates an anchor or, for TYPE=CLICKHERE, a click-here object in the current text, named by NAME
 * or a generated "Anchor" name. Click-here objects get the name and changed flag, ordinary anchors
 * get href, id and target, and both get the title; cIsClickHere records the kind for AddEnd.
 */
void                    ParseA(CHtmlParse parser,String token,CHtmlTag tag)
    {
    String              type;
    String              href;
    String              oname;
    String              target;
    String              title;
    int                 changed;
    ICommandObject       anchor;
    ICommandObject       text;

    type = tag.GetStringAttr(TYPE);
    href = tag.GetStringAttr(HREF,false);
    oname = tag.GetStringAttr(NAME,false);
    title = tag.GetStringAttr(TITLE,false);
    target = tag.GetStringAttr(TARGET,false);
    changed = tag.GetIntAttr(CHANGED);
    
    String realName = "Anchor" + (cAnchorCount++);

    if (oname != null)
        {
        realName = oname;
        }


    // Without a text nothing is created, although BodyLoad has already marked the anchor as open.
    if ((text = (ICommandObject)GetLotusText()) == null)
        {
        return;
        }
    cIsClickHere = false;
    if (type != null && type.equalsIgnoreCase("CLICKHERE"))
        {
        anchor = text.Add(ICommandObject.OBJ_CLICKHERE,realName);
        cIsClickHere = true;
        }
    else
        {
        anchor = text.Add(ICommandObject.OBJ_ANCHOR,realName);
        }
    if (anchor != null)
        {
        if (cIsClickHere)
            {
            if (oname != null)
                {
                anchor.SetProperty(ICommandObject.PROP_NAME,oname);
                }
            anchor.SetIntProperty(ICommandObject.PROP_CHANGED,changed);
            }
        else
            {

            if (href != null)
                {
                anchor.SetProperty(ICommandObject.PROP_HREF,href);
                }
            if (oname != null)
                {
                anchor.SetProperty(ICommandObject.PROP_ID,oname);
                }
            if (target != null)
                {
                anchor.SetProperty(ICommandObject.PROP_TARGET,target);
                }
            }
        if (title != null)
            {
            anchor.SetProperty(ICommandObject.PROP_TITLE,title);
            }
        }
    }


/**
 * Positive widths are pixels; any other value is written as a percentage of its negation, e.g. -50
 * gives WIDTH=50%.
 */
void                    WriteWidth(int width)
    throws IOException
    {
    if (width > 0)
        {
        cDO.WriteBytes(' ' + WIDTH + '=' + width);
        }
    else
        {
        cDO.WriteBytes(' ' + WIDTH + '=' + (-width) + '%');
        }
    }

/**
 * Writes a TABLE tag with each non-zero attribute, colours, a quoted background with tiling, and a
 * NAME unless the name starts with "TABLE"; then its columns (type 37) and rows (type 33),
 * ignoring other children, and the closing tag.
 */
void                    WriteTable(ICommandObject table)
    throws IOException
    {
    int                 a;
    Object              o;
    Enumeration         items;
    ICommandObject       item;
    String              s;



    NewLine();
    cDO.WriteBytes('<' + TABLE);

    WriteAlign(table.GetIntProperty(ICommandObject.PROP_ALIGNMENT));


    if ((a=table.GetIntProperty(ICommandObject.PROP_BORDER)) !=0)
        {
        cDO.WriteBytes(" "+BORDER+'='+a);
        }
    if ((a=table.GetIntProperty(ICommandObject.PROP_CELLPADDING)) !=0)
        {
        cDO.WriteBytes(' ' + CELLPADDING + '=' + a);
        }
    if ((a=table.GetIntProperty(ICommandObject.PROP_CELLSPACING)) !=0)
        {
        cDO.WriteBytes(' ' + CELLSPACING + '=' + a);
        }
    if ((a=table.GetIntProperty(ICommandObject.PROP_COLUMNS)) !=0)
        {
        cDO.WriteBytes(' ' + COLS + '=' + a);
        }
    if ((a=table.GetIntProperty(ICommandObject.PROP_FRAME)) !=0)
        {
        cDO.WriteBytes(' ' + FRAME + '=' + a);
        }
    if ((a=table.GetIntProperty(ICommandObject.PROP_RULES)) !=0)
        {
        cDO.WriteBytes(' ' + RULES + '=' + a);
        }
    if ((a=table.GetIntProperty(ICommandObject.PROP_WIDTH)) !=0)
        {
        WriteWidth(a);
        }

    if ((o=table.GetProperty(ICommandObject.PROP_BGCOLOR)) != null &&
        (o instanceof Color))
        {
        WriteColor(BGCOLOR,o);
        }
    if ((o=table.GetProperty(ICommandObject.PROP_BORDERCOLOR)) != null &&
        (o instanceof Color))
        {
        WriteColor(BORDERCOLOR,o);
        }
    if ((o=table.GetProperty(ICommandObject.PROP_GIF)) != null &&
        (o instanceof String) && ((String)o).length() > 0)
        {
        cDO.WriteCarefully(' ' + BACKGROUND + "=\"" + (String)o + '\"');
        WriteTiled(table);
        }
    // Names starting with "TABLE" are not written as a NAME attribute.
    s = table.GetName();
    if (!s.startsWith(TABLE))
        {
        cDO.WriteBytes(' ' + NAME + '=' + '\"' + s + '\"');
        }
    cDO.Write('>');
    NewLine();
    items = table.EnumObjects();
    while (items.hasMoreElements())
        {
        item = (ICommandObject)items.nextElement();
        if (item.GetType() == 37)
            {
            WriteCol(item);
            }
        else if (item.GetType() == 33)
            {
            WriteTableRow(item);
            }
        }
    NewLine();
    cDO.WriteBytes('<'+END_TABLE+'>');
    NewLine();
    }

/**
 * Only untiled objects get an attribute; tiling is the default on reload.
 */
void                    WriteTiled(ICommandObject obj)
    throws IOException
    {
    if (obj.GetIntProperty(ICommandObject.PROP_TILED) == 0)
        {
        cDO.WriteBytes(' '+UNTILED);
        }
    }

/**
 * Writes a COL tag with alignment and width; the width is written even when it is 0.
 */
void                    WriteCol(ICommandObject col)
    throws IOException
    {
    cDO.WriteBytes('<' + COL);

    WriteAlign(col.GetIntProperty(ICommandObject.PROP_ALIGNMENT));
    WriteWidth(col.GetIntProperty(ICommandObject.PROP_WIDTH));
    cDO.Write('>');
    NewLine();
    }

/**
 * Only left, right and centre alignments are written, quoted; any other value writes nothing.
 */
void                    WriteAlign(int align)
    throws IOException
    {
    String              s;

    s = null;

    if (align == ICommandObject.ALIGN_LEFT)
        {
        s = LEFT;
        }
    else if (align == ICommandObject.ALIGN_RIGHT)
        {
        s = RIGHT;
        }
    else if (align == ICommandObject.ALIGN_CENTER)
        {
        s = CENTER;
        }
    if (s != null)
        {
        cDO.WriteBytes(' ' + ALIGN + '=' + '\"' + s + '\"');
        }
    }

/**
 * Writes a TR tag with alignment, VALIGN (1, 3, 5 back to TOP, MIDDLE, BOTTOM), char settings and
 * colours, then every child as a cell; no </TR> is written, matching BodyLoad, which ignores
 * closing TR, TD and TH.
 */
void                    WriteTableRow(ICommandObject row)
    throws IOException
    {
    Enumeration         items;
    int                 ch;
    int                 choff;
    Object              o;
    String              valign;

    cDO.WriteBytes('<' + TR);

    WriteAlign(row.GetIntProperty(ICommandObject.PROP_ALIGNMENT));

    valign = null;

    int valignint = row.GetIntProperty(ICommandObject.PROP_VALIGN);

    if (valignint == 1)
        {
        valign = TOP;
        }
    else if (valignint == 3)
        {
        valign = MIDDLE;
        }
    else if (valignint == 5)
        {
        valign = BOTTOM;
        }
    if (valign != null)
        {
        cDO.WriteBytes(' '+VALIGN+'='+'\"'+valign+'\"');
        }
    if ((ch = row.GetIntProperty(ICommandObject.PROP_CHAR)) != 0)
        {
        cDO.WriteBytes(" "+CHAR+'='+ch);
        }
    if ((choff = row.GetIntProperty(ICommandObject.PROP_CHAROFF)) != 0)
        {
        cDO.WriteBytes(' ' + CHAROFF + '=' + choff);
        }
    if ((o=row.GetProperty(ICommandObject.PROP_BGCOLOR)) != null && o instanceof Color)
        {
        WriteColor(BGCOLOR,o);
        }
    if ((o=row.GetProperty(ICommandObject.PROP_BORDERCOLOR)) != null && o instanceof Color)
        {
        WriteColor(BORDERCOLOR,o);
        }

    cDO.Write('>');
    NewLine();

    items = row.EnumObjects();
    while (items.hasMoreElements())
        {
        WriteTableData((ICommandObject)items.nextElement());
        }
    }

/**
 * Writes every cell as TD, with a NAME unless it starts with "Col:", followed by its attributes
 * and contents: its text when the text container has type 35, otherwise a nested table of type 32;
 * no </TD> is written.
 */
void                    WriteTableData(ICommandObject cell)
    throws IOException
    {
    ICommandObject       z;
    String              oname;
    Object              axis;
    Object              axes;
    Object              bgColor;
    Object              borderColor;
    Object              background;
    String              valign;
    int                 valignno;
    int                 nowrap;
    int                 rowspan;
    int                 colspan;
    int                 ch;
    int                 choff;


    cDO.WriteBytes('<' + TD);

    oname = cell.GetName();
    if (!oname.startsWith("Col:"))
        {
        cDO.WriteBytes(' ' + NAME + '=' + '\"' + oname + '\"');
        }
    WriteAlign(cell.GetIntProperty(ICommandObject.PROP_ALIGNMENT));

    valign = null;
    valignno = cell.GetIntProperty(ICommandObject.PROP_VALIGN);
    if (valignno == 1)
        {
        valign = TOP;
        }
    else if (valignno == 3)
        {
        valign = MIDDLE;
        }
    else if (valignno == 5)
        {
        valign = BOTTOM;
        }
    if (valign != null)
        {
        cDO.WriteBytes(' ' + VALIGN + '=' + '\"' + valign + '\"');
        }
    if ((ch = cell.GetIntProperty(ICommandObject.PROP_CHAR)) != 0)
        {
        cDO.WriteBytes(' ' + CHAR + '=' + ch);
        }
    if ((choff = cell.GetIntProperty(ICommandObject.PROP_CHAROFF)) != 0)
        {
        cDO.WriteBytes(' ' + CHAROFF + '=' + choff);
        }
    if ((colspan=cell.GetIntProperty(ICommandObject.PROP_COLSPAN)) != 0)
        {
        cDO.WriteBytes(' ' + COLSPAN + '=' + colspan);
        }
    if ((rowspan=cell.GetIntProperty(ICommandObject.PROP_ROWSPAN)) != 0)
        {
        cDO.WriteBytes(' ' + ROWSPAN + '=' + rowspan);
        }
    if ((nowrap=cell.GetIntProperty(ICommandObject.PROP_NOWRAP)) != 0)
        {
        cDO.WriteBytes(' ' + NOWRAP);
        }

    if ((axis=cell.GetProperty(ICommandObject.PROP_AXIS)) != null)
        {
        cDO.WriteBytes(' ' + AXIS + '=' + axis);
        }
    if ((axes=cell.GetProperty(ICommandObject.PROP_AXES)) != null)
        {
        cDO.WriteBytes(' ' + AXES + '=' + axes);
        }


    if ((bgColor=cell.GetProperty(ICommandObject.PROP_BGCOLOR)) != null && bgColor instanceof Color)
        {
        WriteColor(BGCOLOR,bgColor);
        }
    if ((borderColor=cell.GetProperty(ICommandObject.PROP_BORDERCOLOR)) != null && borderColor instanceof Color)
        {
        WriteColor(BORDERCOLOR,borderColor);
        }
    if ((background=cell.GetProperty(ICommandObject.PROP_GIF)) != null && background instanceof String && ((String)background).length() > 0)
        {
        cDO.WriteCarefully(' ' + BACKGROUND + '=' + background);
        WriteTiled(cell);
        }
    cDO.Write('>');
    // The text container is checked before a nested table, so a cell with both writes only its
    // text.
    if ((z=cell.Select(ICommandObject.OBJ_TEXTCONTAINER)) != null && z.GetType() == 35)
        {
        if ((z=z.Select(ICommandObject.OBJ_TEXT)) != null && z instanceof ILotusText)
            {
            WriteText((ILotusText)z,false);
            }
        }
    else if ((z=cell.Select(ICommandObject.OBJ_TABLE)) != null &&
             z.GetType() == 32)
        {
        WriteTable(z);
        }
    }

/**
 * Writes an APPLET tag with quoted name, code, alt and codebase, frame alignment and non-zero
 * sizes, then a PARAM line for each child of type 41, then the closing tag.
 */
void                    WriteApplet(ICommandObject applet)
    throws IOException
    {
    Object              o;
    Enumeration         items;
    ICommandObject       item;

    cDO.WriteBytes('<'+APPLET);

    if ((o = applet.GetProperty(ICommandObject.PROP_NAME)) != null)
        {
        cDO.WriteBytes(' '+NAME+'='+'\"'+(String)o+'\"');
        }
    if ((o = applet.GetProperty(ICommandObject.PROP_CODE)) != null)
        {
        cDO.WriteBytes(' '+CODE+'='+'\"'+(String)o+'\"');
        }
    if ((o = applet.GetProperty(ICommandObject.PROP_ALT)) != null)
        {
        cDO.WriteBytes(' '+ALT+'='+'\"'+(String)o+'\"');
        }
    if ((o = applet.GetProperty(ICommandObject.PROP_CODEBASE)) != null)
        {
        cDO.WriteBytes(' '+CODEBASE+'='+'\"'+(String)o+'\"');
        }
    WriteFrameAlign(applet.GetIntProperty(ICommandObject.PROP_ALIGNMENT));
    int a;

    if ((a=applet.GetIntProperty(ICommandObject.PROP_WIDTH)) != 0)
        {
        cDO.WriteBytes(' '+WIDTH+'='+a);
        }
    if ((a=applet.GetIntProperty(ICommandObject.PROP_HEIGHT)) != 0)
        {
        cDO.WriteBytes(' '+HEIGHT+'='+a);
        }
    if ((a=applet.GetIntProperty(ICommandObject.PROP_VSPACE)) != 0)
        {
        cDO.WriteBytes(' '+VSPACE+'='+a);
        }
    if ((a=applet.GetIntProperty(ICommandObject.PROP_HSPACE)) != 0)
        {
        cDO.WriteBytes(' '+HSPACE+'='+a);
        }
    cDO.Write('>');
    NewLine();
    items = applet.EnumObjects();
    while (items.hasMoreElements())
        {
        item = (ICommandObject)items.nextElement();
        if (item.GetType() == 41)
            {
            WriteParam(item);
            NewLine();
            }
        }
    cDO.WriteBytes("</"+APPLET+'>');
    NewLine();
    }

/**
 * Writes one PARAM tag with quoted NAME and VALUE, each only when set.
 */
void                    WriteParam(ICommandObject param)
    throws IOException
    {
    Object              o;

    cDO.WriteBytes('<' + PARAM);

    if ((o=param.GetProperty(ICommandObject.PROP_NAME)) != null)
        {
        cDO.WriteBytes(' '+NAME+'='+'\"'+(String)o+'\"');
        }
    if ((o=param.GetProperty(ICommandObject.PROP_VALUE)) != null)
        {
        cDO.WriteBytes(' '+VALUE+'='+'\"'+(String)o+'\"');
        }
    cDO.Write('>');

    }


/**
 * Writes any of the five frame alignments that SetFrameAlign accepts; other values write nothing.
 */
void                    WriteFrameAlign(int align)
    throws IOException
    {
    String              s;

    s = null;

    if (align == ICommandObject.ALIGN_LEFT)
        {
        s = LEFT;
        }
    else if (align == ICommandObject.ALIGN_RIGHT)
        {
        s = RIGHT;
        }
    else if (align == ICommandObject.ALIGN_TOP)
        {
        s = TOP;
        }
    else if (align == ICommandObject.ALIGN_MIDDLE)
        {
        s = MIDDLE;
        }
    else if (align == ICommandObject.ALIGN_BOTTOM)
        {
        s = BOTTOM;
        }
    if (s != null)
        {
        cDO.WriteBytes(' ' + ALIGN + '='+'\"'+ s +'\"');
        }
    }

/**
 * Writes an IMG tag; BORDER is written whenever it is not 1, so an explicit 0 survives, and the
 * name is omitted when it starts with "IMG" like the generated ones.
 */
void                    WriteIMG(ILotusText text,ICommandObject image)
    throws IOException
    {
    int                 a;
    Object              o;

    cDO.WriteBytes('<' + IMG);
    if ((o=image.GetProperty(ICommandObject.PROP_GIF)) != null)
        {
        cDO.WriteCarefully(' '+SRC+'=' +'\"' + (String)o + '\"');
        }
    if ((o=image.GetProperty(ICommandObject.PROP_ALT)) != null)
        {
        cDO.WriteBytes(' '+ALT+'='+'\"'+(String)o+'\"');
        }
    WriteFrameAlign(image.GetIntProperty(ICommandObject.PROP_ALIGNMENT));

    if ((a=image.GetIntProperty(ICommandObject.PROP_WIDTH)) != 0)
        {
        cDO.WriteBytes(' '+WIDTH+'='+a);
        }
    if ((a=image.GetIntProperty(ICommandObject.PROP_HEIGHT)) != 0)
        {
        cDO.WriteBytes(' '+HEIGHT+'='+a);
        }
    if ((a=image.GetIntProperty(ICommandObject.PROP_BORDER)) != 1)
        {
        cDO.WriteBytes(' '+BORDER+'='+a);
        }
    if ((a=image.GetIntProperty(ICommandObject.PROP_VSPACE)) != 0)
        {
        cDO.WriteBytes(' '+VSPACE+'='+a);
        }
    if ((a=image.GetIntProperty(ICommandObject.PROP_HSPACE)) != 0)
        {
        cDO.WriteBytes(' '+HSPACE+'='+a);
        }
    if ((o=image.GetProperty(ICommandObject.PROP_USEMAP)) != null)
        {
        cDO.WriteBytes(' '+USEMAP+'='+'\"'+(String)o+'\"');
        }

    String name = image.GetName();
    if (!name.startsWith(IMG))
        {
        cDO.WriteBytes(' '+NAME+'='+'\"'+name+'\"');
        }
    cDO.Write('>');
    }

/**
 * Writes an HR tag; size, width and alignment are written only when stored as Integers, a
 * non-positive width becomes a percentage, and COLOR is written only when it is not black.
 */
void                    WriteHR(ICommandObject rule)
    throws IOException
    {
    Object              size;
    Object              width;
    Object              align;
    Color               color;

    cDO.WriteBytes("<HR");

    WriteName(rule);

    size = rule.GetProperty(ICommandObject.PROP_SIZE);
    width = rule.GetProperty(ICommandObject.PROP_WIDTH);
    align = rule.GetProperty(ICommandObject.PROP_ALIGNMENT);
    color = (Color)rule.GetProperty(ICommandObject.PROP_COLOR);

    if (size instanceof Integer)
        {
        cDO.WriteBytes(" SIZE="+((Integer)size).intValue());
        }

    if (width instanceof Integer)
        {
        int w;

        w = ((Integer)width).intValue();

        cDO.WriteBytes(" WIDTH=");
        if (w > 0)
            {
            cDO.WriteBytes(w+"");
            }
        else
            {
            cDO.WriteBytes((-w)+"%");
            }
        }

    if (align instanceof Integer)
        {
        WriteAlign(((Integer)align).intValue());
        }

    if (!color.equals(Color.black))
        {
        WriteColor("COLOR",color);
        }

    cDO.WriteBytes(">");

    }

/**
 * Writes the WPGEN bullet tag that ParseEmbed reads back into a bullet with the same ID.
 */
void                    WriteBullet(ICommandObject bullet)
    throws IOException
    {
    Object              id;

    cDO.WriteBytes("<WPGEN TYPE=BULLET");
    id = bullet.GetProperty(ICommandObject.PROP_ID);
    cDO.WriteBytes(" ID="+id);
    cDO.WriteBytes(">");
    }

/**
 * Writes a WPGEN marker; its type is written as ID, and TEXT follows only when that ID is 0.
 */
void                    WriteMarker(ICommandObject marker)
    throws IOException
    {
    Object              id;
    Object              text;

    cDO.WriteBytes("<WPGEN TYPE=MARKER");

    WriteName(marker);


    id = marker.GetProperty(ICommandObject.PROP_TYPE);
    text = marker.GetProperty(ICommandObject.PROP_TEXT);
    cDO.WriteBytes(" ID="+id);
    if (id instanceof Integer && ((Integer)id).intValue() == 0)
        {
        cDO.WriteBytes(" TEXT=\""+text+"\"");
        }
    cDO.WriteBytes(">");
    }

/**
 * Writes a WPGEN page number, adding FORMAT only when StyleSheet can name the stored format.
 */
void                    WritePageno(ICommandObject pageNumber)
    throws IOException
    {
    String              type;

    cDO.WriteBytes("<WPGEN TYPE=PAGENO");

    WriteName(pageNumber);

    if ((type=StyleSheet.NumberTypeToString(pageNumber.GetIntProperty(ICommandObject.PROP_FORMAT)))!=null)
        {
        cDO.WriteBytes(" FORMAT="+type);
        }
    cDO.WriteBytes(">");
    }


/**
 * Writes a quoted NAME unless the object has none or its name starts with "O.".
 */
void                    WriteName(ICommandObject obj)
    throws IOException
    {
    Object              name;

    name = obj.GetProperty(ICommandObject.PROP_NAME);
    if (name == null || ((name instanceof String) && ((String)name).startsWith("O.")))
        {
        return;
        }
    cDO.WriteBytes(" NAME=\""+name+"\"");
    }

/**
 * Writes a WPGEN date tag followed by its text inside WPComment tags, which BodyLoad drops on
 * reload, so only the tag recreates the date.
 */
void                    WriteDate(ICommandObject date)
    throws IOException
    {
    Object              format;
    String              comment;

    cDO.WriteBytes("<WPGEN TYPE=DATE");

    WriteName(date);

    format = date.GetProperty(ICommandObject.PROP_FORMAT);

    if (format != null)
        {
        cDO.WriteBytes(" FORMAT=\""+format+"\"");
        }
    cDO.WriteBytes(">");

    comment = (String)date.GetProperty(ICommandObject.PROP_TEXT);
    if (comment != null)
        {
        cDO.WriteBytes("<WPComment>");
        cDO.WriteCarefully(comment);
        cDO.WriteBytes("</WPComment>");
        }
    }

/**
 * Writes a WPGEN external tag with each stored property quoted.
 */
void                    WriteExternal(ICommandObject external)
    throws IOException
    {
    Object              text;
    Object              width;
    Object              height;
    Object              name;
    Object              classID;

    cDO.WriteBytes("<WPGEN TYPE=EXTERNAL");

    if ((name=external.GetProperty(ICommandObject.PROP_NAME)) != null)
        {
        cDO.WriteBytes(" NAME=\""+name+"\"");
        }
    if ((text=external.GetProperty(ICommandObject.PROP_TEXT)) != null)
        {
        cDO.WriteBytes(" TEXT=\""+text+"\"");
        }
    if ((width=external.GetProperty(ICommandObject.PROP_WIDTH)) != null)
        {
        cDO.WriteBytes(" WIDTH=\""+width+"\"");
        }
    if ((height=external.GetProperty(ICommandObject.PROP_HEIGHT)) != null)
        {
        cDO.WriteBytes(" HEIGHT=\""+height+"\"");
        }
    if ((classID=external.GetProperty(ICommandObject.PROP_CLASSNAME)) != null)
        {
        cDO.WriteBytes(" CLASS=\""+classID+"\"");
        }
    cDO.WriteBytes(">");
    }

void                    WriteTab()
    throws IOException
    {
    cDO.WriteBytes("<WPGEN TYPE=TAB>");
    }

/**
 * Writes a click-here anchor; CHANGED is always written, normalised to 0 or 1, matching the
 * CHANGED attribute ParseA reads.
 */
void                    WriteClickHere(ICommandObject clickHere)
    throws IOException
    {
    Object              text;
    Object              name;

    cDO.WriteBytes("<A TYPE=CLICKHERE ");

    if ((name=clickHere.GetProperty(ICommandObject.PROP_NAME)) != null)
        {
        cDO.WriteBytes(' '+NAME+"=\""+((String)name)+'\"');
        }
    if ((text=clickHere.GetProperty(ICommandObject.PROP_TITLE)) != null)
        {
        cDO.WriteCarefully(' '+TITLE+"=\""+((String)text)+'\"');
        }
    int a;

    a = 0;
    if (clickHere.GetIntProperty(ICommandObject.PROP_CHANGED) != 0)
        {
        a = 1;
        }
    cDO.WriteBytes(' '+CHANGED+"="+a);
    cDO.Write('>');
    }

/**
 * Writes an opening A tag with each anchor property that is set; the text between it and the end
 * escape follows, and the end escape writes </A>.
 */
void                    WriteAnchor(ILotusText text,ICommandObject anchor)
    throws IOException
    {
    Object              href;
    Object              name;
    Object              title;
    Object              z;

    cDO.WriteBytes("<A");
    if ((href = anchor.GetProperty(ICommandObject.PROP_HREF)) != null)
        {
        cDO.WriteCarefully(' '+HREF+"=\""+(String)href+'\"');
        }
    if ((name=anchor.GetProperty(ICommandObject.PROP_NAME)) != null)
        {
        cDO.WriteCarefully(' '+NAME+"=\""+(String)name+'\"');
        }
    if ((title = anchor.GetProperty(ICommandObject.PROP_TITLE)) != null)
        {
        cDO.WriteCarefully(' '+TITLE+"=\""+(String)title+'\"');
        }
    if ((z = anchor.GetProperty(ICommandObject.PROP_TARGET)) != null)
        {
        cDO.WriteCarefully(' '+TARGET+"=\""+((String)z)+'\"');
        }

    cDO.Write('>');
    }

/**
 * Writes a link whose HREF comes from the text's click action, containing the button's image when
 * it has one and otherwise its text.
 */
void                    WriteButton(ILotusText text,ICommandObject button)
    throws IOException
    {
    String              href;
    Object              o;

    cDO.WriteBytes("<A ");
    if ((href = text.GetOnClick()) != null)
        {
        cDO.WriteCarefully(HREF+'='+href);
        }
    cDO.Write('>');
    if ((o=button.GetProperty(ICommandObject.PROP_GIF)) != null)
        {
        cDO.WriteBytes("<IMG SRC=");
        cDO.WriteCarefully((String)o);
        cDO.WriteBytes(">");
        }
    else
        {
        o = button.GetProperty(ICommandObject.PROP_TEXT);
        cDO.WriteBytes((String)o);
        }
    cDO.WriteBytes("</A>");
    }

/**
 * The style sheet is written by a new StyleSheet working on the current document.
 */
void                    WriteStyleSheet()
    {
    new StyleSheet(cWPDoc,cSelector,this).WriteStyleSheet(cDO);
    }


/**
 * Looks up a style by name through the style manager, which is fetched once and kept for the life
 * of this instance.
 */
ICommandObject           SelectStyle(String styleName)
    {
    if (cStyleMan == null)
        {
        cStyleMan = cSelector.Select(ICommandObject.OBJ_STYLEMAN);
        }
    return cStyleMan.Select(ICommandObject.OBJ_STYLE,styleName);
    }

/**
 * Returns the style name unchanged after making sure a style without a dot exists: a missing one
 * is created through the style manager and, when fix is set, given its built-in defaults; dotted
 * names are never created here.
 */
String                  StyleCheck(String style,boolean fix)
    {
    boolean             doit;
    int                 a;
    String              s;

    doit = false;
    s = style;
    if (SelectStyle(s) == null)
        {
        a = s.indexOf('.');
        if (a == -1)
            {
            doit = true;
            Vector                  v;

            v = new Vector();
            v.addElement(new Integer(15));
            v.addElement(s);

            cStyleMan.Method(ICommandObject.METH_CREATE,v);
            }
        }
    if (doit && fix)
        {
        ApplyStyle(cStyleMan.Select(ICommandObject.OBJ_STYLE,s),s);
        }
    return s;
    }

/**
 * Gives a newly created style built-in defaults by name: a Serif face and a size (body 14, H1 36,
 * H2 24, H3 18, H4 14, H5 12, H6 10, DT and DD 20), spacing above and below of -50, and for the
 * two list styles a 24 indent with a -24 first-line indent plus the list kind, modifier and
 * spacing. Names not listed keep size -1 and get nothing.
 */
void                    ApplyStyle(ICommandObject o,String s)
    {
    int         size;
    int         bold;
    int         italic;
    int         mt;
    int         mb;
    int         mf;
    int         margin;
    int         kind;
    int         type;
    int         lm;
    int         fm;
    int         lmm;
    String      bullet;

    size = -1;
    bold = 0;
    italic = 0;
    mt = 0;
    mb = 0;
    mf = 0;
    margin = 0;
    kind = 0;
    type = 0;
    lm = 0;
    fm = 0;
    lmm = 0;
    bullet = null;
    margin = 0;

    if (s.equalsIgnoreCase("body"))
        {
        size = 14;
        mb = -50;
        }
    else if (s.equalsIgnoreCase("H1"))
        {
        size = 36;
        bold = 1;
        mb = -50;
        mt = -50;
        }
    else if (s.equalsIgnoreCase("H2"))
        {
        size = 24;
        bold = 1;
        mb = -50;
        mt = -50;
        }
    else if (s.equalsIgnoreCase("H3"))
        {
        size = 18;
        bold = 1;
        mb = -50;
        mt = -50;
        }

    else if (s.equalsIgnoreCase("H3"))
        {
        size = 18;
        bold = 1;
        italic = 1;
        mb = -50;
        mt = -50;
        }
    else if (s.equalsIgnoreCase("H4"))
        {
        size = 14;
        bold = 1;
        mb = -50;
        mt = -50;
        }
    else if (s.equalsIgnoreCase("H5"))
        {
        size = 12;
        bold = 1;
        mb = -50;
        mt = -50;
        }
    else if (s.equalsIgnoreCase("H6"))
        {
        size = 10;
        bold = 1;
        mb = -50;
        mt = -50;
        }
    else if (s.equalsIgnoreCase("DT"))
        {
        size = 20;
        mt = -50;
        }
    else if (s.equalsIgnoreCase("DD"))
        {
        size = 20;
        mb = -50;
        lm = 24;
        }
    else if (s.equalsIgnoreCase("OLLI"))
        {
        size = 14;
        mb = -50;
        mt = -50;
        kind = 2;
        type = 1;
        lmm = 24;
        fm = 0;
        bullet = ".";
        lm = 24;
        mf = -24;
        }
    else if (s.equalsIgnoreCase("ULLI"))
        {
        size = 14;
        mb = -50;
        mt = -50;
        kind = 1;
        type = 9679;
        lmm = 24;
        fm = 0;
        lm = 24;
        mf = -24;
        }
    else if (s.equalsIgnoreCase("BODY.TD"))
        {
        size = 14;
        mb = -50;
        }
    // Only non-zero values are written, so a default of 0 leaves the style's own value in place.
    if (size != -1)
        {
        o.SetProperty(ICommandObject.PROP_FONTFACE,"Serif");
        o.SetIntProperty(ICommandObject.PROP_FONTSIZE,size);
        if (bold != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_BOLD,1);
            }
        if (italic != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_ITALIC,1);
            }
        if (mt != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_ABOVE,mt);
            }
        if (mb != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_BELOW,mb);
            }
        if (lm != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_INDENT,lm);
            }
        if (mf != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_FIRSTINDENT,mf);
            }
        if (margin != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_RIGHTINDENT,margin);
            }
        if (kind != 0)
            {
            o.SetIntProperty(ICommandObject.PROP_TYPE,kind);
            o.SetIntProperty(ICommandObject.PROP_MODIFIER,type);
            if (lmm != 0)
                {
                o.SetIntProperty(ICommandObject.PROP_ABSOLUTESPACE,lmm);
                }
            if (fm != 0)
                {
                o.SetIntProperty(ICommandObject.PROP_SPACEBEFORE,fm);
                }
            if (bullet != null)
                {
                o.SetProperty(ICommandObject.PROP_TEXTAFTER,bullet);
                }
            }
        }
    }



/**
 * Loads a style sheet from the given name into the document through StyleSheet.
 */
public boolean          LoadStyleSheet(IWPDoc wpDoc,ICommandObject selector,String oName)
    {
    boolean             ans;

    ans = StyleSheet.LoadURL(wpDoc,selector,oName,this);
    return ans;
    }

/**
 * Writes the style sheet to the current sink, which must already be set; returns false otherwise.
 */
public boolean          SaveAsStyleSheet(IWPDoc od,ICommandObject path)
    {
    boolean             ans;

    if (cDO != null)
        {
        ans = StyleSheet.SaveURL(od,path,cDO,this);
        }
    else
        {
        ans = false;
        }
    return ans;
    }

/**
 * Loads HTML from a Reader or InputStream into an existing text: the target is prepared for
 * pasting and made current, and paste mode keeps tables inside it. The input must still contain an
 * HTML tag, because TextLoad discards everything before one; the result is always false.
 */
public boolean          Paste(IWPDoc wpdoc,ICommandObject selector,ILotusText place,Object os)
    {
    boolean         ans;

    cWPDoc = wpdoc;
    cSelector = selector;
    cDI = null;
    if (os instanceof Reader)
        {
        cDI = new DataInChar((Reader)os);
        }
    else if (os instanceof InputStream)
        {
        cDI = new DataInStream(new DataInputStream((InputStream)os));
        }
    if (cDI != null)
        {
        CHtmlParse      parse;

        parse = new CHtmlParse(cDI);
        cLotusText = place;
        cLotusText.PrepareForPaste();
        cIsPaste = true;
        TextLoad(parse);
        cIsPaste = false;
        }
    else
        {
        System.out.println("Hmtl Paste: no good");
        }
    ans = false;
    return ans;
    }


/**
 * Minimal HTML and BODY wrapper used by Copy; write errors are ignored, like the other dummy
 * writers below.
 */
void                    WriteDummyStart()
    {
    try
        {
        cDO.WriteBytes("<HTML>");
        NewLine();
        cDO.WriteBytes("<BODY>");
        NewLine();
        }
    catch (IOException e1)
        {
        }
    }
void                    WriteDummyEnd()
    {
    try
        {
        cDO.WriteBytes("</BODY>");
        NewLine();
        cDO.WriteBytes("</HTML>");
        NewLine();
        }
    catch (IOException e1)
        {
        }
    }

void                    WriteDummyTable()
    {
    try
        {
        cDO.WriteBytes("<TABLE>");
        NewLine();
        }
    catch (IOException e1)
        {
        }
    }

void                    WriteDummyRow()
    {
    try
        {
        cDO.WriteBytes("<TR>");
        NewLine();
        }
    catch (IOException e1)
        {
        }
    }

void                    WriteDummyTD()
    {
    try
        {
        cDO.WriteBytes("<TD>");
        NewLine();
        }
    catch (IOException e1)
        {
        }
    }

void                    WriteDummyTableEnd()
    {
    try
        {
        cDO.WriteBytes("</TABLE>");
        NewLine();
        }
    catch (IOException e1)
        {
        }
    }


/**
 * Copies the fragments as HTML into a string, or returns null when the writer-based Copy fails.
 */
public String           Copy(IWPDoc wpdoc,ICommandObject selector,Vector fragments)
    {
    CharArrayWriter     cw;
    String              ans;

    cw = new CharArrayWriter();
    if (Copy(wpdoc,selector,fragments,cw))
        {
        ans = cw.toString();
        }
    else
        {
        ans = null;
        }
    return ans;
    }

/**
 * Writes fragments as a bare HTML document with no head or style sheet; a single fragment goes
 * straight into the body, while several are placed in cells of one table, starting a new row after
 * any fragment whose terminator is 2. E.g. three fragments with terminators 1, 2, 1 give a row of
 * two cells and then a row of one.
 */
public boolean          Copy(IWPDoc wpdoc,ICommandObject selector,Vector fragments,Writer writer)
    {
    boolean             ans;
    ICopyFragment       cs;
    boolean             hasTables;
    boolean             newRow;

    cDO = new DataOutChar(writer);
    hasTables = false;
    newRow = true;

    cWPDoc = wpdoc;
    cSelector = selector;
    WriteDummyStart();
    if (fragments.size() > 1)
        {
        hasTables = true;
        WriteDummyTable();
        }

    for (int i=0;i<fragments.size();i++)
        {
        cs = (ICopyFragment)fragments.elementAt(i);
        if (hasTables)
            {
            if (newRow)
                {
                WriteDummyRow();
                newRow = false;
                }
            WriteDummyTD();
            }
        // Each fragment is written without its first paragraph's opening tag.
        WriteText(cs.GetLotusText(),true);
        if (cs.GetTerminator() == 2)
            {
            newRow = true;
            }
        }
    if (hasTables)
        {
        WriteDummyTableEnd();
        }
    WriteDummyEnd();

    ans = true;
    return ans;
    }
}
