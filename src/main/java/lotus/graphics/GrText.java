/*
 * Models a page text box whose paragraphs each point at one of five per-object TextParaStyle
 * levels, and converts it between three forms: the binary text record of a presentation stream, a
 * markup string where "<=" separates paragraphs and a leading tag names the level, and four-space
 * indented plain text for the in-place TextEditor. On load, style entries collect in a static
 * table keyed by the input stream; readTextStyleHeader must allocate that table before
 * readTextStyle fills it and before parseStyles copies entries into a text object's levels. Edits,
 * resizes and attribute changes call setTextExtentDirty, and updateBounds later lays each
 * paragraph out through the page renderer and grows the box to fit. While startEdit's editor
 * exists, painting and the attribute traits are switched off; endEdit, and any write, rebuild the
 * paragraphs from the editor's text through replaceText.
 */
package lotus.graphics;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class GrText extends GrRectangle implements CanReadFromPres, EditableObject {
	static final int UNICODE_LENGTH = 2;

	/**
	 * Floor that resizeText applies to every level's "fs" value after scaling.
	 */
	final static int MINIMUM_FONTHEIGHT = 150;

	/**
	 * Bit in the record's flags byte; when it is set, wrap is false on reading, and write sets it
	 * only when wrap is false.
	 */
	final static int GRTFLAG_NONWRAP   = 0x0002; // Do not wrap text

	/**
	 * getLevelName gives index 0 an empty name and any other index i the name "Level" plus i+1, so
	 * levels[0] is the unnamed body style.
	 */
	final static short GRTXLEVEL_NONE = 0; // for the none/body level
	final static short GRTXLEVEL_1 = 1; // for level 1..5
	final static short GRTXLEVEL_2 = 2; 
	final static short GRTXLEVEL_3 = 3;
	final static short GRTXLEVEL_4 = 4;
	final static short GRTXLEVEL_5 = 5;
	final static short GRTXLEVEL_ALL = 6; // for all the levels
	/**
	 * Size of levels; the 1-based level numbers found in markup select levels[level - 1].
	 */
	final static short NTEXTLEVELS = 5;

	/**
	 * Anchor written as two shorts; setDefaultStyle does nothing when this already equals the new
	 * bounds' top-left corner.
	 */
	private Point position;
	private short vertalign;
	private short horizalign;
	private int measure;		// Line measure length
	private short angle;
	private int len;		// text length - used when reading Pres
	private int oldMeasure;
	/**
	 * Paragraphs keep references to these exact objects, and levelFromStyle finds a paragraph's
	 * level by identity, so a style outside this array counts as level 0.
	 */
	private TextParaStyle[] levels;
	/**
	 * GrParagraph entries in display order; replaceText always leaves at least one, which
	 * getCurrentPragraph relies on.
	 */
	private Vector paraList = new Vector();
	private short boundsChanged;
	private boolean wrap = true;
	private short oldAngle;
	/**
	 * actionId and resourcePrompt travel only in the optional PB record.
	 */
	private short actionId;
	private short resourcePrompt;
	private boolean bUseDefaultAlignment;
    private boolean bVerticalText;   // Vertical text flag
    private boolean bShrinkText;	   // Shrink text to fit flag
	private boolean bShrinkTextEnable; // Allow shrink text to fit flag
	/**
	 * Set when a PB record precedes the text record; together with a nonzero idNum it marks an
	 * unused master object, which cannot be selected, shows empty user and editor text, and is
	 * skipped by paint when the prompt-skip flag is set. Reading text back from the editor clears
	 * it.
	 */
	private boolean bMasterObject = false;
	
	/**
	 * Non-null only between startEdit and endEdit; its presence alone is what inEditMode tests.
	 */
	private TextEditor ta;
	
	/**
	 * getAttr honours only 1..5 and falls back to the body level; setShortAttrs and setStringAttrs
	 * treat any positive value as a single level.
	 */
	private int currentLevel; // 1-based level, 0 means all levels
	/**
	 * Index into paraList chosen by setCurrentParagraph; an out-of-range value is reset to 0 when
	 * it is next used.
	 */
	private int currentParagraph;
	
	/**
	 * 1 after any change that can alter the laid-out size; only a finished updateTextExtent clears
	 * it.
	 */
	private int textExtentDirty;
	
	/**
	 * Style text that TextParaStyle parses once for each level of a newly built object.
	 */
	private static String defaultStyle = "fn=Arial,fs=372,fe=0,fc=281,hy=NO,hc=3,qm=0,sh=25,st=25,if=0,ip=0,pl=15,bu=\n,bs=0,pr=0,ll=100,ts=462<0L|,bc=286,bz=100,f2=281,b2=286,bl=0,fx=0,sd=0,sw=0,sc=303,ud=0,uw=0,uc=303,bn=1";


	/**
	 * Each level gets its own parsed copy of the default style, so a change to one level leaves
	 * the others alone; replaceText runs last because addPara needs the levels to bind paragraphs
	 * to.
	 */
	GrText(Rect r, String text) {
		super(r);
		this.idNum = 0;
		this.bMasterObject = false;
		this.levels = new TextParaStyle[NTEXTLEVELS];
		for (int i = 0; i < NTEXTLEVELS; i++)
			levels[i] = new TextParaStyle(defaultStyle);
		this.fill.color = 261;
		this.fill.symbol = 15;
		this.edge.type = 8;
		this.position = new Point(r.left, r.top);
		this.replaceText(text);
	}

	/**
	 * levels is allocated before reading because parseStyles fills its entries; no paragraphs
	 * exist until ConstructSText builds them.
	 */
	GrText(PresDataInputStream in) throws IOException {
		this.levels = new TextParaStyle[NTEXTLEVELS];
		this.readFromPres(in);
	}
	
	/**
	 * Deep copy: the styles are copied, and each paragraph is rebuilt against the copy's style at
	 * the level index its source style had, so the copy shares no style with the original. The
	 * editor, currentLevel, currentParagraph and textExtentDirty are not copied and start at their
	 * defaults.
	 */
	protected GrText(GrText that) {
		super(that);
		this.levels = new TextParaStyle[NTEXTLEVELS];
		for (int i = 0; i < NTEXTLEVELS; i++)
			levels[i] = that.levels[i].copy();
		this.position = new Point(that.position.x, that.position.y);
		this.vertalign = that.vertalign;
		this.horizalign = that.horizalign;
		this.measure = that.measure;
		this.angle = that.angle;
		this.len = that.len;
        this.oldMeasure = that.oldMeasure;
		this.boundsChanged = that.boundsChanged;
		this.wrap = that.wrap;
		this.bUseDefaultAlignment = that.bUseDefaultAlignment;
		this.bVerticalText = that.bVerticalText;
		this.bShrinkText = that.bShrinkText;
		this.bShrinkTextEnable = that.bShrinkTextEnable;
		this.bMasterObject = that.bMasterObject;
		this.actionId = that.actionId;
		this.idNum = that.idNum;
		this.resourcePrompt = that.resourcePrompt;
		for (int i = 0; i < that.paraList.size(); i++) {
			GrParagraph para = (GrParagraph)that.paraList.elementAt(i);
			int level = that.levelFromStyle(para.getStyle());
			paraList.addElement(
				new GrParagraph(para, this.levels[level]));
		}
	}
	
	/**
	 * Paragraphs are given this object as their parent before the page is set on the superclass.
	 */
	void setParent(GrPage page) {
		for (int i = 0; i < paraList.size(); i++)
			((GrParagraph)paraList.elementAt(i)).setParent(this);
		super.setParent(page);
	}
	
	/**
	 * Compares by reference, not equals; a style not found in levels, including a copied one,
	 * yields 0, the body level.
	 */
	private int levelFromStyle(TextParaStyle style) {
		for (int i = 0; i < NTEXTLEVELS; i++) {
			if (levels[i] == style)
				return i;
		}
		return 0;
	}
	
	private String getLevelName(int index) {
		if (index == GRTXLEVEL_NONE)
			return "";
		return "Level" + Integer.toString(index + 1);
	}
	
	/**
	 * An optional PB record is written first for master objects, then the STEXT record, whose
	 * field order must match readFromPres: edge, fill, a zero word, alignments, measure, angle,
	 * flags byte, content and style lengths, points, position, content, styles.
	 */
	public void write(PresDataOutputStream out) throws IOException {
		if (idNum != 0 && bMasterObject) {
			out.startRec(RecType.RECTYPE_PB);
			out.writeShort(actionId);
			out.writeShort(idNum);
			out.writeInt(0); // origin id
			out.writeShort(resourcePrompt);
			out.writeShort((short)0); // unknown field
			out.writeShort((short)0); // unknown field
			out.endRec();
		}

		out.startRec(RecType.RECTYPE_STEXT);
		edge.write(out);
		fill.write(out);
		// Placeholder word that readFromPres reads and discards.
		out.writeShort((short)0);
		out.writeShort(vertalign);
		out.writeShort(horizalign);
		out.writeInt(measure);
		out.writeShort(angle);
		int flags = 0;
		if (!wrap)
			flags |= GRTFLAG_NONWRAP;
		out.writeByte((byte)flags);

		// getFileContent pulls in any open editor text first, so a save made while editing stores
		// the edited paragraphs.
		String content = getFileContent();
		String styles = getFileStyles();
		out.writeShort((short)content.length());
		out.writeShort((short)styles.length());
		pts.writePoints(out);
		out.writeShort((short)position.x);
		out.writeShort((short)position.y);
		out.writeUnicodeString(content);
		out.writeAnsiString(styles);
		out.endRec();
	}
	
	/**
	 * Joins each paragraph's markup with "<=" separators, the inverse of createParasFromMarkup;
	 * for example "<>A" and "<Level2>B" give "<>A<=<Level2>B". It returns null when there are no
	 * paragraphs.
	 */
	private String getFileContent() {
		String content = null;
		updateFromTextEditor(true);
		for (int i = 0; i < paraList.size(); i++) {
			GrParagraph para = (GrParagraph)paraList.elementAt(i);
			if (content == null) {
				content = para.getMarkup();
			}
			else {
				content = content + "<=" + para.getMarkup();
			}
		}
		return content;
	}
	
	/**
	 * Rebuilds every paragraph from the editor's text and clears the master flag; it does nothing
	 * when no editor is open.
	 */
	private void updateFromTextEditor(boolean doubleBrackets) {
		if (ta != null) {
			String text = ta.getText();
			if (doubleBrackets)
				text = doubleBracketsInText(text);
			bMasterObject = false;
			this.replaceText(text);
		}
	}
	
	/**
	 * Doubles every '<', so "a<b" becomes "a<<b"; a buffer twice the input length covers the case
	 * where every character is '<'.
	 */
	private String doubleBracketsInText(String text) {
		int length = text.length();
		char[] chars = new char[length * 2];
		int from = 0;
		int to = 0;
		while (from < length) { // for each character in the text
			char c = text.charAt(from);
			chars[to] = c;
			if (c == '<')
				chars[++to] = c;
			from++;
			to++;
		}
		// to is the number of characters actually written.
		return new String(chars, 0, to);
	}
	
	/**
	 * Builds one "{name=...,r=index}" entry per level and puts a 7-character header in front of
	 * them: the total length (entries plus 7) padded to six digits, then a check digit. For
	 * entries totalling 120 characters the length is 127, giving "000127"; its digits sum to 10,
	 * so the check digit is 0 and the header is "0001270". parseStyles skips this header.
	 */
	private String getFileStyles() {
		String count = new String();
		String styles = new String();
		for (int i = 0; i < NTEXTLEVELS; i++) {
			String index = Integer.toString(levels[i].getIndex());
			styles = styles + "{name=" + getLevelName(i) + ",r=" + index + "}";
		}
		// Adding 7 counts the header's own characters in the length.
		String length = String.valueOf(styles.length() + 7);
		int lengthDigits = length.length();
		for (int i = 0; i < 6 - lengthDigits; i++)
			count = count + "0";
		count = count + length;
		int check = 0;

		// calculate check character								
		for (int i = 0; i < 6; i++)				 
			check = (check + (count.charAt(i) & 0x000F)) % 10;

		count = count + String.valueOf(check);		
		styles = count + styles;
		return styles;
	}
	
	/**
	 * Reads an optional PB record, then the STEXT fields in the order write emits them, then the
	 * optional STEXT_ATTR flags, which stay false when that record is absent. ConstructSText then
	 * applies all of it and builds the paragraphs.
	 */
	public void readFromPres(PresDataInputStream in) throws IOException {
		if (in.peekType() == RecType.RECTYPE_PB) {
			readPBData(in);
			this.bMasterObject = true;
		}
		edge = new GrEdgeAttr(in);
		fill = new GrFillAttr(in);
		
		in.readShort(); // skip unknown word
		vertalign = in.readShort();
		horizalign = in.readShort();
		measure = in.readInt();
		angle = in.readShort();
		byte flags = in.readByte();
		short charCount = in.readShort();
		short fileSize = in.readShort();
		this.len = charCount;
		// The inherited rectangle rounding is forced to zero for text.
		this.roundness = 0;
		wrap = ((flags & GRTFLAG_NONWRAP) == 0); // FALSE means no wrap, TRUE means wrap
		// A four-point array is allocated first so that readPoints has storage to fill.
		this.pts = new PointArray(new int[4], new int[4], 4);
		pts.readPoints(in);
		this.position = in.readPoint();
		
		STEXTCONTENT content = new STEXTCONTENT(in, charCount, fileSize);

		// convert flags etc
		GRTBATTR attr = new GRTBATTR();
		attr.vertalign = this.vertalign;
		attr.horizalign = this.horizalign;
		attr.wrap = this.wrap;
		// This passes the field's current value, which is 0 on an object made by the stream
		// constructor.
		attr.oldMeasure = this.oldMeasure;
		attr.measure = this.measure;
		attr.angle = this.angle;
		attr.bUseDefaultAlignment = false;
		attr.bVerticalText = false;
		attr.bShrinkText = false;
		if (in.peekType() == RecType.RECTYPE_STEXT_ATTR) {
			in.readShort(); // skip undocumented word
			in.readShort(); // skip undocumented word
			attr.bUseDefaultAlignment = in.readShort() != 0;
			attr.bVerticalText = in.readShort() != 0;
			attr.bShrinkText = in.readShort() != 0;
		}

		this.ConstructSText(attr, content);
	}
	
	/**
	 * Reads the PB fields in the order write emits them, then skips whole records until one of
	 * type 64 is next; that record is left unread for readFromPres to continue with.
	 */
	private void readPBData(PresDataInputStream in) throws IOException {
		actionId = in.readShort();
		idNum = in.readShort();
		in.readInt(); // originID
		resourcePrompt = in.readShort();
		in.readShort(); // undocumented unknown short
		in.readShort(); // undocumented unknown short
		int id;
		while ((id = in.peekType()) != 64) {
			in.skipRec(); // skip records up to the text record
		}
	}
	
	/**
	 * Clears the flags and then takes them from attr. Styles must be parsed before the paragraphs
	 * are created, because addPara binds each paragraph to levels[level - 1]. Always returns true.
	 */
	boolean ConstructSText(GRTBATTR attr, STEXTCONTENT content) {
		wrap = true;
		boundsChanged = 0;
		oldAngle = 0;
		oldMeasure = 0;
		bUseDefaultAlignment = false;
		bVerticalText = false;
		bShrinkText = false;

		vertalign = attr.vertalign;
		horizalign = attr.horizalign;
		wrap = attr.wrap;
		oldMeasure = attr.oldMeasure;
		measure = attr.measure;
		angle = attr.angle;
		bUseDefaultAlignment = attr.bUseDefaultAlignment;
		bVerticalText = attr.bVerticalText;
		bShrinkText = attr.bShrinkText;

		parseStyles(content.styles.toString(), content.in);
		createParasFromMarkup(content.data.toString());
		
		return true;
	}

	/**
	 * level is the previous paragraph's level; a level tag in the markup overrides it. The level
	 * actually used is returned so that the next paragraph can inherit it. It must end up in 1..5
	 * for the levels index.
	 */
	private int addPara(String markup, int level) {
		int markedLevel = getParaLevel(markup, level);
		if (markedLevel != 0)
			level = markedLevel;
		GrParagraph para = new GrParagraph(levels[level - 1]);
		para.setMarkup(markup);
		para.setParent(this);
		paraList.addElement(para);
		return level;
	}
	
	/**
	 * "<=" keeps the level, "<>", "<+" and "<-" mean level 1, and "<LevelN" reads the single digit
	 * at position 6, so "<Level4>x" gives 4; any other text keeps the level passed in.
	 */
	private int getParaLevel(String markup, int level) {
		if (markup.startsWith("<="))
			return level; // it still has the same level as last paragraph
		if (markup.startsWith("<>") || markup.startsWith("<+") || markup.startsWith("<-"))
			return GRTXLEVEL_1; // body para = level 1
		if (markup.startsWith("<Level")) { // fixit: might be level numbers other than 1..5
			return Integer.parseInt(markup.substring(6, 7));
		}
		return level; // unknown markup keeps the level
	}

	/**
	 * Every "<=" ends a paragraph, and the text after the last one is always added too, so n
	 * separators give n+1 paragraphs and empty text gives one empty paragraph. The level starts at
	 * 1 and carries from each paragraph to the next.
	 */
	private void createParasFromMarkup(String text) {
		int level = GRTXLEVEL_1;
		int bol = 0;
		int eol;
		while ((eol = text.indexOf("<=", bol)) >= 0) {
			String line = text.substring(bol, eol);
			bol = eol + 2;
			level = addPara(line, level);
		}
		addPara(text.substring(bol, text.length()), level);
	}
	
	/**
	 * Rejects a negative count and allocates an empty table keyed by this stream; this must happen
	 * before readTextStyle or any text record from the same stream is read.
	 */
	static void readTextStyleHeader(PresDataInputStream in) throws IOException {
		int count = in.readShort();
		if (count < 0)
			throw new IOException("invalid text style count: " + count);
		allocateTextStyleTable(in, count);
	}
	
	static void readTextStyle(PresDataInputStream in) throws IOException {
		// The record length includes the 2-byte index, so recLength - 2 is the length of the
		// string that follows.
		int recLength = in.peekLen(); // length includes length of name field
		short index = in.readShort();
		String name = in.readAsciiNullTerminatedString(recLength - 2).toString();
		TextParaStyle[] table = getTextStyleTable(in);
		if (table == null || index < 0 || index >= table.length)
			throw new IOException("invalid text style index: " + index);
		// The string read here is parsed by TextParaStyle as the entry's style text.
		TXSetStyleTableEntry(index, name, in);
	}

	protected GrObject copy() {
		return new GrText(this);
	}
	
	/**
	 * Only objects with a nonzero idNum can serve as master copies; the others yield null.
	 */
	GrObject copyMasterObject() {
		if (idNum == 0)
			return null;
		return copy();
	}

  /**
   * The extent is recomputed lazily, just before the superclass uses the points.
   */
  public void updateBounds() {
    if (textExtentDirty > 0)
      updateTextExtent();
	super.updateBounds();
  }

	boolean isUnusedMasterObject() {
		if (idNum != 0 && bMasterObject)
			return true;
		return false;
	}

	/**
	 * Returns a modified copy and leaves this object unchanged: the copy keeps this object's
	 * styles and geometry, takes its paragraphs from the master's markup, and takes its master
	 * flag from the master. It returns null when change is not text.
	 */
	GrObject applyMasterObjectSettings(GrObject change) {
		if (!(change instanceof GrText))
			return null;
		
		GrText masterText = (GrText)change;
		GrText thisText = (GrText)this.copy();

		thisText.bMasterObject = masterText.isUnusedMasterObject();

		// only the content of the master is taken over, not its text styles
		String masterContent = masterText.getFileContent();
		
		thisText.paraList.removeAllElements();
		thisText.createParasFromMarkup(masterContent);
		thisText.setTextExtentDirty();
		return thisText;
	}

	/**
	 * Wrap is forced on, and the height distance is raised to at least 510. A zero width returns
	 * early, which keeps resizeText from dividing by zero.
	 */
	void adjustConstrainScale(Point p0, Point p1, Point p2) {
        wrap = true;
        int leftLimit = GrUtil.Distance(p0, p1); // user width drag
        int rightLimit = GrUtil.Distance(p0, p2); // user height drag
        if (rightLimit < 510)
        	rightLimit = 510;
        if (leftLimit == 0)
        	return;
		resizeText(leftLimit, rightLimit);
	}
	
	/**
	 * Scales each level's font size by rightLimit/leftLimit with rounding: for left 1000, right
	 * 1500 and size 372, (558000 + 500) / 1000 gives 558. The result is floored at
	 * MINIMUM_FONTHEIGHT. leftLimit must not be zero.
	 */
	void resizeText(int leftLimit, int rightLimit) {
		int oldHeight;
		int newHeight;
        for (int l = 0; l < NTEXTLEVELS; l++) {
            oldHeight = levels[l].getShortAttr("fs");
            newHeight = (rightLimit * oldHeight + leftLimit/2) / leftLimit;

            if (newHeight < MINIMUM_FONTHEIGHT)
            	newHeight = MINIMUM_FONTHEIGHT;
            levels[l].setShortAttr("fs", (short)newHeight);
        }
        setTextExtentDirty();
	}
	
	private void setTextExtentDirty() {
		textExtentDirty = 1;
		setDirtyFlag();
		notifyChanged();
	}
	
	private boolean inEditMode() {
		if (ta == null)
			return false;
		return true;
	}

	/**
	 * This and the following trait queries return false while the editor is open.
	 */
	boolean hasTextAttrs() {
		if (inEditMode())
			return false;
		return true;
	}
	
	boolean canSetTextLevels() {
		if (inEditMode())
			return false;
		return true;
	}
	
	boolean hasEdgeAttrs() {
		if (inEditMode())
			return false;
		return true;
	}
	
	boolean hasFillAttrs() {
		if (inEditMode())
			return false;
		return true;
	}
	
	boolean hasObjectNameTrait() {
		if (inEditMode())
			return false;
		return true;
	}
	
	/**
	 * Returns string keys rather than display text.
	 */
	String getObjectTypeName() {
		if (inEditMode())
			return "AD_STR_EDITINGTEXT";
		return "AD_STR_TEXT";
	}
	
	/**
	 * Reads from the level chosen by currentLevel, or from levels[0] when it is outside 1..5. For
	 * font style, bit 0x0020 maps to 1 and bit 0x0001 to 2, so an "fe" value of 0x0021 reports 3.
	 * Other attributes go to the superclass.
	 */
	Object getAttr(int attrName) {
		int level = 0; // body level by default
		if (currentLevel >= 1 && currentLevel <= 5)
			level = currentLevel - 1;
		
		switch(attrName) {

			case 1: { // font name
				return levels[level].getStringAttr("fn");
			}
			case 2: { // font size
				short size = levels[level].getShortAttr("fs");
				return new Integer(size);
			}
			case 3: { // font style
				short style = levels[level].getShortAttr("fe");
				int flags = 0;
				if ((style & 0x0020) == 0x0020)
					flags |= 1;
				if ((style & 0x0001) == 0x0001)
					flags |= 2;
				return new Integer(flags);
			}
			case 4: { // font color
				short color = levels[level].getShortAttr("fc");
				return new Integer(color);
			}
			case 5: { // justification
				short just = levels[level].getShortAttr("qm");
				return new Integer(just);
			}
			case 6: { // edge color
				return new Integer(edge.color);
			}
			case 8: { // edge width
				return new Integer(edge.width);
			}
			case 9: { // edge style
				return new Integer(edge.type);
			}
			case 10: { // fill color
				return new Integer(fill.color);
			}
			case 11: { // back fill color
				return new Integer(fill.backColor);
			}
			case 12: { // fill pattern
				return new Integer(fill.symbol);
			}
			case 16: { // text wrap
				return new Boolean(wrap);
			}
			case 17: { // text level
				return new Integer(currentLevel);
			}
			default: {
				return super.getAttr(attrName);
			}
		}
	}

	/**
	 * Style values are written through setShortAttrs and setStringAttrs, which honour
	 * currentLevel. Font changes mark the extent dirty because they can change the laid-out size.
	 * Font style uses the inverse of getAttr's mapping, so 3 becomes 0x0021.
	 */
	void setAttr(int attrName, Object attrValue) {
		switch(attrName) {

			case 1: { // font name
				setStringAttrs("fn", (String)attrValue);
                setTextExtentDirty();
				break;
			}
			case 2: { // font size
                short size = levels[0].getShortAttr("fs");
				setShortAttrs("fs", (short)((Integer)attrValue).intValue());
                setTextExtentDirty();
				break;
			}
			case 3: { // font style
				Integer style = (Integer)attrValue;
				short flags = 0;

				if ((style.intValue() & 1) == 1)
					flags |= 0x0020;
				if ((style.intValue() & 2) == 2)
					flags |= 0x0001;
				setShortAttrs("fe", flags);
                setTextExtentDirty();
				break;
			}
			case 4: { // font color
				Integer color = (Integer)attrValue;
				setShortAttrs("fc", (short)color.intValue());
				// The font colour is stored in both "fc" and "f2".
				setShortAttrs("f2", (short)color.intValue());
				break;
			}
			case 5: { // justification
				Integer just = (Integer)attrValue;
				setShortAttrs("qm", (short)just.intValue());
				break;
			}
			case 6: { // edge color
				Integer color = (Integer)attrValue;
				edge.color = (short)color.intValue();
				break;
			}
			case 8: { // edge width
				Integer width = (Integer)attrValue;
				edge.width = (byte)width.intValue();
				break;
			}
			case 9: { // edge style
				Integer style = (Integer)attrValue;
				edge.type = (byte)style.intValue();
				break;
			}
			case 10: { // fill color
				Integer color = (Integer)attrValue;
				fill.color = (short)color.intValue();
				break;
			}
			case 11: { // back fill color
				Integer color = (Integer)attrValue;
				fill.backColor = (short)color.intValue();
				break;
			}
			case 12: { // fill pattern
				Integer pattern = (Integer)attrValue;
				fill.symbol = (byte)pattern.intValue();
				break;
			}
			case 16: { // text wrap
				wrap = ((Boolean)attrValue).booleanValue();
		        setTextExtentDirty();
				break;
			}
			case 17: { // text level
				// Choosing a level returns before notifyChanged.
				currentLevel = ((Integer)attrValue).intValue();
				return; // this does not change the state of the object
			}
			default: {
				super.setAttr(attrName, attrValue);
				break;
			}
		}
		notifyChanged();
	}

    /**
     * A target shorter than 20 characters must equal the paragraph text, while a longer one need
     * only be its prefix; the first match wins, and when nothing matches currentParagraph is left
     * unchanged.
     */
    void setCurrentParagraph(String target){
        int n = paraList.size();

        for (int i=0; i<n; i++){
            String t = ((GrParagraph)paraList.elementAt(i)).getText();
            if ((target.length() < 20 && t.equals(target)) ||
                (target.length() >= 20 && t.startsWith(target))) {

				currentParagraph = i;
                return;
            }
        }
    }

	String getCurrentParagraph() {
		return getCurrentPragraph().getText();
	}
	
	String[] getTextParagraphs() {
		int nPara = paraList.size();
		String paras[] = new String[nPara];
		for (int i = 0; i < nPara; i++) {
			paras[i] = ((GrParagraph)paraList.elementAt(i)).getText();
		}
		return paras;
	}

	/**
	 * Returns a 1-based level, found by looking up the paragraph's style identity in levels.
	 */
	int getParagraphLevel() {
		return 1 + levelFromStyle(getCurrentPragraph().getStyle());
	}

	/**
	 * levelNum is 1-based and must be in 1..5; the paragraph receives both the shared style object
	 * and the zero-based level.
	 */
	void setParagraphLevel(int levelNum) {
		GrParagraph para = getCurrentPragraph();
		levelNum--; // levels[] array is zero based
		para.setStyle(levels[levelNum]);
		para.setLevel(levelNum);
	}

	private GrParagraph getCurrentPragraph() {
		if (currentParagraph < 0 || currentParagraph >= paraList.size())
			currentParagraph = 0;
		return (GrParagraph)paraList.elementAt(currentParagraph);
	}
	
	void setWrapMode(boolean wrap) {
		this.wrap = wrap;
		setTextExtentDirty();
	}
	
	boolean getWrapMode() {
		return wrap;
	}

	/**
	 * A positive currentLevel changes that one level only. Otherwise all five levels change, and
	 * "qm" is also copied into horizalign, which write stores in the record.
	 */
	private void setShortAttrs(String name, short attr) {
		if (currentLevel > 0) {
			levels[currentLevel - 1].setShortAttr(name, attr);
			return;
		}
		
		for (int i = 0; i < NTEXTLEVELS; i++)
			levels[i].setShortAttr(name, attr);

		if (name.equals("qm"))
			horizalign = attr; // text justification - this is needed for other files. fixit
	}

	private void setStringAttrs(String name, String attr) {
		if (currentLevel > 0) {
			levels[currentLevel - 1].setStringAttr(name, attr);
			return;
		}
		
		for (int i = 0; i < NTEXTLEVELS; i++)
			levels[i].setStringAttr(name, attr);
	}

	/**
	 * Unused master objects refuse selection, but they can still be deselected.
	 */
	public void setSelected(boolean select) {
		if (select && isUnusedMasterObject())
			return;
		super.setSelected(select);
	}

	/**
	 * Needs the parent page's renderer and returns with the dirty flag still set when there is
	 * none. Paragraphs are stacked: each extent's y becomes the next paragraph's top, and the
	 * widest x is kept. A smaller y lies further down, so the box only grows downward and
	 * rightward and is never shrunk here.
	 */
	private void updateTextExtent() {
        Rect bbox = getRect();

        GrPage parent = getParent();
        GrRender render = null;
        if (parent != null) {
            render = parent.rndr;
        }

        if (render == null)
            return;
        
        for (int i = 0; i < paraList.size(); i++) {
	        GrParagraph para = (GrParagraph)paraList.elementAt(i);
	        Point extent = para.extent(render, bbox, wrap);
	        bbox.top = extent.y;
	        if (extent.x > bbox.right)
	        	bbox.right = extent.x;
        }
        
        Rect insideRect = getRect();
        if (bbox.top < insideRect.bottom || bbox.right > insideRect.right) {
        	if (bbox.top < insideRect.bottom)
        		insideRect.bottom = bbox.top;
        	if (bbox.right > insideRect.right)
        		insideRect.right = bbox.right;
        	pts = new PointArray(insideRect);
        }
        // Cleared only after a full recompute.
        textExtentDirty = 0;
	}
	
	/**
	 * Wrap is forced on, and the extent is recomputed only when the box became shorter or
	 * narrower.
	 */
	protected void scale(Point p0, Point p1, Point p2) {
		Rect oldSize = getRect();
		super.scale(p0, p1, p2);
		Rect newSize = getRect();
		this.wrap = true;
		int oldHeight = Math.abs(oldSize.top - oldSize.bottom);
		int oldWidth = Math.abs(oldSize.right - oldSize.left);
		int newHeight = Math.abs(newSize.top - newSize.bottom);
		int newWidth = Math.abs(newSize.right - newSize.left);
		if (oldHeight > newHeight || newWidth < oldWidth)
			setTextExtentDirty();
	}

	/**
	 * Draws nothing while editing, and skips prompt masters when asked. After the frame,
	 * paragraphs are painted top-down, each returning the next top. The bullet index restarts at 0
	 * whenever the level changes, so body, body, Level2, body number as 0, 1, 0, 0.
	 */
	public void paint(GrRender render, int sequence) {
		if(inEditMode())
			return;
		if ((sequence & GrRender.PAINT_SKIP_PROMPT_TEXT) != 0)
			if (bMasterObject)
				return;

        super.paint(render, sequence);

        Rect r = getRect();
		GrParagraph para;
		int nParas = countParasToShow(sequence);
		int prevLevel = -1;
		int bulletIndex = 0;
		for (int i = 0; i < nParas; i++) {
			para = (GrParagraph)paraList.elementAt(i);
			int level = levelFromStyle(para.getStyle());
			bulletIndex = getParaIndex(bulletIndex, level, prevLevel);
			prevLevel = level;
			r.top = para.paint(render, r, wrap, bulletIndex, sequence);
			bulletIndex++;
		}
	}

	/**
	 * Lays paragraphs out in a copy of bounds and returns 0 when all of them fit, -1 when even the
	 * first overflows, and otherwise how many trailing paragraphs do not fit.
	 */
	int howManyParasLeft(Rect bounds, GrRender render) {
		Rect scratchRect = bounds.copy();
		int nPara = paraList.size();
		int i;
		for (i = 0; i < nPara; i++) {
			GrParagraph para = (GrParagraph)paraList.elementAt(i);
			Point paraExtent = para.extent(render, scratchRect, wrap);
			if (paraExtent.y < scratchRect.bottom)
				break;
			scratchRect.top = paraExtent.y;
		}
		if (i >= nPara)
			return 0; // everything fits
		if (i == 0)
			return -1;
		return nPara - i;
	}

	/**
	 * Removes the last n paragraphs and returns them in their original order.
	 */
	Vector removeParasFromText(int n) {
		int nPara = paraList.size();
		Vector overFlow = new Vector();
		for (int i = nPara - n; i < nPara; i++)
			overFlow.addElement(paraList.elementAt(i));
		for (int i = 0; i < overFlow.size(); i++) {
			Object p = overFlow.elementAt(i);
			paraList.removeElement(p);
		}
		return overFlow;
	}

	/**
	 * Paragraphs are adopted as given; their styles and parent are not changed here.
	 */
	void replaceParas(Vector paras) {
		paraList.removeAllElements();
		int nParas = paras.size();
		for (int i = 0; i < nParas; i++) {
			Object p = paras.elementAt(i);
			paraList.addElement(p);
		}
		setTextExtentDirty();
	}
	
	/**
	 * Returns 0 for the first paragraph and for a change of level, and otherwise the running
	 * count.
	 */
	private int getParaIndex(int intParaNum, int nLevel, int nPreviousLevel) {
		if (intParaNum == 0) // NOTE: number returned for first bullet is 0
			return 0;
		if (nLevel != nPreviousLevel){
			return 0; // number returned for a new bullet level should be 0
		}

		return intParaNum;
	}

	/**
	 * Does nothing if the position already matches the top-left of bounds; otherwise it drops the
	 * master identity, empties the text, moves the object and sets "bu" to 0 on the levels
	 * selected by currentLevel.
	 */
	public void setDefaultStyle(Rect bounds) {
		int x = bounds.left;
		int y = bounds.top;
		if (position.x == x && position.y == y)
			return;
		
		this.idNum = 0;
		this.resourcePrompt = -1;
		this.bMasterObject = false;
		this.replaceText("");
		this.position = new Point(x, y);
		this.pts = new PointArray(bounds);
		setShortAttrs("bu", (short)0);
	}
	
	/**
	 * Master objects report empty text.
	 */
	String getUserText() {
		String text = getPlainText();
		if (bMasterObject)
			text = "";
        return text;
	}

	/**
	 * Paragraph texts joined with "\n", carrying neither markup nor indentation.
	 */
	protected String getPlainText() {
		String text = "";
		boolean firstPara = true;
		for (int i = 0; i < paraList.size(); i++) {
			GrParagraph para = (GrParagraph)paraList.elementAt(i);
			String paraText = para.getText();
			if (firstPara)
				text = paraText;
			else {
				text = text + "\n";
				text = text + paraText;
			}
			firstPara = false;
		}
        return text;
	}

	/**
	 * The editor starts with the indented text. Its screen box is widened by 12 pixels on each
	 * side and 2 pixels above and below, it uses the body level's font throughout, and its height
	 * is at least the preferred height for one more row than there are paragraphs. Always returns
	 * true.
	 */
	public boolean startEdit(Container c, GrRender render) {
		String text = getTextForEdit();
		ta = new TextEditor(text, render.getComponent());
		Rectangle textRect = render.rectToScreen(this.GetBoundingBox());
		textRect.x -= 12;
		textRect.width += 24;
		textRect.y -= 2;
		textRect.height += 4;
		short fontSize = levels[0].getShortAttr("fs");
		short fontColor = levels[0].getShortAttr("fc");
		String fontName = levels[0].getStringAttr("fn");
		// with fill pattern 15 the editor background uses color 261
		render.setComponentTextStyle(ta, fontName, fontSize, fontColor,
				(fill.symbol == 15 ? (short)261 : fill.color));
		Dimension size = ta.preferredSize(paraList.size() + 1, 1);
		if (size.height > textRect.height)
			textRect.height = size.height;
		ta.reshape(textRect.x, textRect.y, textRect.width, textRect.height);
		c.add(ta);
		ta.requestFocus();
		return true;
	}
	
	/**
	 * Master objects yield empty text. Each paragraph is indented by four spaces per level below
	 * 1: "<Level3>x" gives 3, reduced to 2, so eight spaces. This is the inverse of replaceText.
	 */
	private String getTextForEdit() {
		String text = "";
		boolean first = true;
		int level = GRTXLEVEL_NONE;
		for (int i = 0; i < paraList.size(); i++) {
			GrParagraph para = (GrParagraph)paraList.elementAt(i);
			String paraText = para.getText();
			String markup = para.getMarkup();
			if (first) {
				if (bMasterObject)
					// we need to have one (dummy) subtitle or outline to use as input
					// field to edit a master subtitle and outline, but we don't want
					// to see the text, dummy as is is...
					return text;
				first = false;
			}
			else
				text += "\n";

			level = getParaLevel(markup, level + 1);
			if (level > GRTXLEVEL_NONE)
				level--;
			for (int j = 0; j < level; j++)
				text += "    ";
			text += paraText;
		}
		return text;
	}
	
	/**
	 * Builds the same four-space indented text as getTextForEdit, without the master-object check.
	 */
	private String levelsToTabs(String text) {
		String newText = "";
		boolean first = true;
		int level = GRTXLEVEL_NONE;
		for (int i = 0; i < paraList.size(); i++) {
			GrParagraph para = (GrParagraph)paraList.elementAt(i);
			level = getParaLevel(para.getMarkup(), level + 1);
			if (level > GRTXLEVEL_NONE)
				level--;
			if (!first)
				newText += "\n";
			for (int j = 0; j < level; j++)
				newText += "    ";
			newText += para.getText();
			first = false;
		}
		return newText;
	}
	
	/**
	 * Each leading group of four spaces or each leading tab raises the level by one, clamped at 5,
	 * so "        x" becomes "<Level3>x" and "x" becomes "<>x". Input with no lines still gets one
	 * empty paragraph.
	 */
	public void replaceText(String text) {
		paraList.removeAllElements();
		LineIterator lines = new LineIterator(text);
		while (lines.hasMoreLines()) {
			String line = lines.nextLine();
			int level = GRTXLEVEL_1;
			while (line.startsWith("    ") || line.startsWith("\t")) {
				int skip = 4;
				if (line.startsWith("\t"))
					skip = 1;
				line = line.substring(skip);
				level++;
			}
			// deeper indentation is clamped to the deepest level
			if (level > NTEXTLEVELS)
				level = NTEXTLEVELS;
			// add markup:
			String markup = "<";
			if (level > GRTXLEVEL_NONE)
				markup += getLevelName(level - 1);
			markup += ">";
			markup += line;
			addPara(markup, level);
		}
		if (paraList.size() == 0)
			addPara("", 1); // one empty para
		setTextExtentDirty();
		notifyChanged();
	}

	/**
	 * The text must be read back while ta is still set; only then is the editor removed and
	 * cleared.
	 */
	public void endEdit(Container c, GrRender render) {
		updateFromTextEditor(true);
		c.remove(ta);
		ta = null;
		setTextExtentDirty();
	}
	
	void addStylesToLibrary(TextStyleLibrary lib) {
		for (int i = 0; i < NTEXTLEVELS; i++)
			lib.addStyle(levels[i]);
	}
		                          
    /**
     * Skips the 7-character header and splits on braces. In each "name=X,r=N" entry the name runs
     * from position 5 up to the comma and the index starts three characters after it, so
     * "{name=Level2,r=7}" maps "Level2" to "7". Each level is then looked up by its own name, and
     * levels[0] by the empty name. A missing name leaves that level null.
     */
    void parseStyles(String styles, PresDataInputStream in) {
        int i;
        String macroName = "";
        String argument = "";

        Hashtable argTable = new Hashtable(25);
  
        // build list of label/value strings
        String macroList = styles.substring(7); // cut out 6 length + chkChar
        StringTokenizer st = new StringTokenizer(macroList, "{}");
        while (st.hasMoreTokens()) {
            macroName = st.nextToken();
            i = macroName.indexOf(",");
            argument = macroName.substring(5,i);
            macroName = macroName.substring(i+3);
            // Put style in table
            argTable.put(argument, macroName);
        }

        for (i=0; i < NTEXTLEVELS; i++){
            macroName = getLevelName(i);
            levels[i] = makeStyleFromName(macroName, argTable, in);
        }
    }

	/**
	 * Returns a copy of the table entry so this object owns its style, or null when the name is
	 * absent, the index is not a number, out of range or unset, or no table exists.
	 */
	TextParaStyle makeStyleFromName(String name, Hashtable argTable, PresDataInputStream in) {
		String index = (String)argTable.get(name);
        if (index == null)
            return null;
		TextParaStyle[] table = getTextStyleTable(in);
		int tableIndex;
		try {
			tableIndex = Integer.parseInt(index, 10);
		} catch (NumberFormatException e) {
			return null;
		}
		if (table == null || tableIndex < 0 || tableIndex >= table.length
				|| table[tableIndex] == null)
			return null;
		return table[tableIndex].copy();
    }

	/**
	 * An index outside the table, or a missing table, is ignored without error.
	 */
	static void TXSetStyleTableEntry(short index, String styleText, PresDataInputStream in) {
		TextParaStyle paraStyle = new TextParaStyle(styleText);
		TextParaStyle[] table = getTextStyleTable(in);
		if (table == null || index < 0 || index >= table.length)
			return;
		table[index] = paraStyle;
	}

	
	/**
	 * Tables stay in the static map until released for their stream.
	 */
	static void releaseTextStyleTable(PresDataInputStream in) {
		activeTextStyleTables.remove(in);
	}

	private static void allocateTextStyleTable(PresDataInputStream in, int count) {
		activeTextStyleTables.put(in, new TextParaStyle[count]);
	}

	private static TextParaStyle[] getTextStyleTable(PresDataInputStream in) {
		return (TextParaStyle[])activeTextStyleTables.get(in);
	}

	/**
	 * One style table for each input stream being read, shared by every text object parsed from
	 * that stream.
	 */
	private static Hashtable activeTextStyleTables = new Hashtable();
	
	/**
	 * Zero for a bullet build or no paragraphs; otherwise 1 plus the number of body-level
	 * paragraphs, so three body paragraphs give 4.
	 */
	int getBuildSteps() {
		if (isBulletBuild() || paraList.size() == 0)
			return 0;
		int numSlides = 1;
		for (int i = 0; i < paraList.size(); i++) {
			GrParagraph para = (GrParagraph)paraList.elementAt(i);
			int paraLevel = levelFromStyle(para.getStyle());
			if (paraLevel == GRTXLEVEL_NONE) // this level only
				numSlides++; // every body bullet adds a step
		}
		return numSlides;
	}
	
	/**
	 * Sequence 0 shows everything; otherwise it shows the paragraphs before the sequence-th body
	 * paragraph. For body, sub, body, sub with sequence 2, the count stops at the second body
	 * paragraph, so 2 are shown; sequence 1 shows none.
	 */
	private int countParasToShow(int sequence) {
		sequence = GrObject.getSequenceNumber(sequence);
		int nPara = 0;
		int nBullets = 0;
		if (sequence == 0)
			return paraList.size();
		for (int i = 0; i < paraList.size(); i++) {
			GrParagraph para = (GrParagraph)paraList.elementAt(i);
			int paraLevel = levelFromStyle(para.getStyle());
			if (paraLevel == GRTXLEVEL_NONE) // this level only
				nBullets++; // every body bullet adds a step
			if (nBullets >= sequence)
				break;
			nPara++;
		}
		return nPara;
	}
	
	TextEditor getTextEditor() {
		return ta;
	}
	
	/**
	 * This and getSelection need an open editor.
	 */
	public void replaceSelection(String text) {
        ta.replaceSelection(text);
    }

	public String getSelection() {
        return ta.getSelection();
    }
}
