/*
 * Flows the paragraphs of a CLotusText into a linked list of CLine objects headed by cLine, wraps
 * those lines around floating paint objects kept in cFloaters, paints them, and converts between
 * caret character offsets and pixel positions. Edits such as CharEntry and InsertSpace change the
 * text first and then call Flow(line, add_chars, old_height). That call reflows only from the
 * changed line and returns SYNCED when the new lines rejoin the old ones, so that only a clip
 * rectangle needs repainting. Layout compares the document's and the text's change counters to
 * skip unneeded work, and drops cLine and cFloaters to force a full reflow. The caret methods walk
 * the same line list, adding line heights down from the top margin.
 */
package lotus.wp;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

/**
 * <p> A Text Container holds a text flowed into a list of lines, together with the floaters
 *     that the text wraps around.
 *
 * <p> When growable, its height follows the text; otherwise lines are only laid out and
 *     painted within its fixed height.
 */
class TextContainer extends Container
{
    /**
     * Owning document, used for clipping, repainting, undo, its change counters and its forced
     * reflow and rechunk flags.
     */
    CDocument	    cDocument;
    CLotusText	    cLotusText;
    CLine	    cLine;	    // head of line list 
    /**
     * Set once MakeChunks has run, so Flow() chunks the text only the first time it is called.
     */
    boolean	    cChunked	    = false;
    boolean	    cFlow	    = false;
    /**
     * Cache for BestWidth, where -1 means nothing is cached; cOldChangeCount is also compared in
     * Layout(), so both methods share it.
     */
    int 	    cOldBest	    = -1;
    int 	    cOldMax;
    int 	    cOldChangeCount;
    /**
     * The document's cTotalChange as of the last Layout(); if it still matches, Layout() may
     * return early.
     */
    int 	    cChangeCount;
    /**
     * When true, every _Flow call prints a stack trace; CharEntry and InsertSpace reset it to
     * false.
     */
    boolean	    cDoStackTrace   = false;
    /**
     * Static, so it counts _Flow calls across every container.
     */
    static int	    cFlowCount;
    /**
     * Vector of Floater, null until HandleFloaters places one; whenever the line list is discarded
     * it is set back to null.
     */
    Vector	    cFloaters;
    boolean	    BADIDEA	    = false;
    /**
     * Set when _Flow reaches the end of the text, and consumed exactly once by Layout(false) so
     * that call returns true.
     */
    boolean	    cCharEntEOF	    = false;
    boolean	    cDrawBorder	    = false;

    /**
     * The container builds its own CLotusText bound to itself, so each container owns a separate
     * text; it starts with no floaters and no lines.
     */
    public TextContainer(Rectangle r, Container p, CDocument doc, String n)
    {
	super(r, p, n);
	cDocument   = doc;
	cLotusText  = new CLotusText(cDocument, this);
	cFloaters   = null;
    }

    int WordCount()
    {
	return cLotusText.WordCount();
    }

    /**
     * Adds line heights from the head until it reaches ln, which gives ln's offset below the top
     * margin; with heights 12 and 14 before it, i = 26. Then it clips that single line, and
     * returns false if ln is not in the list.
     */
    boolean FindAndClip(CLine ln)
    {
	int	i	= 0;
	int 	x	= cRect.x + cLeftMargin;
	int 	dx	= cRect.width - (cLeftMargin + cRightMargin);
	CLine	l;

	for (l = cLine; l != null && l != ln; l = l.cNext)	// note the value of i should
	{							// remain the same when l
	    i += l.cLineHeight; 				// reaches ln
	}

	if (l == ln)
	{
	    cDocument.SetClip(x, cRect.y + cTopMargin+i, dx, l.cLineHeight, this, i);
	    return true;
	}

	return false;
    }

    /**
     * h is the paragraph height before the insert, so Flow can tell whether the paragraph's height
     * changed; enterType is passed on to Flow as the count of added characters. An InsertChars
     * result of 1 reflows, 2 repaints only the caret's line if that line is found, any other
     * nonzero value reflows, and 0 reflows from the paragraph's first line with no added count.
     */
    public boolean CharEntry(CInsertPoint p, char[] ca, int enterType)
    {
	int	EnterRC;
	int	h	= p.cPara.GetHeight();

	if ((EnterRC = p.InsertChars(ca, enterType)) != 0)
	{
	    if (EnterRC == 1)
	    {
		// SYNCED means the new lines rejoined the existing list, so the layout stays valid and
		// only the clip area is stale.
		if (Flow(p.cLine, enterType, h) == CFlowState.SYNCED)
		{
		    p.cPara.ClearChanged();
		    cValid = true;
		}
		else
		    cValid = false;
	    }
	    else if (EnterRC == 2 && FindAndClip(p.cLine))
	    {
		p.cPara.ClearChanged();
		cValid = true;
	    }
	    else if (Flow(p.cLine, enterType, h) == CFlowState.SYNCED)
	    {
		p.cPara.ClearChanged();
		cValid = true;
	    }
	    else
		cValid = false;

	    FindCaret(p);

	    if (cValid)
	    {
		// If the caret cannot be turned on in place, the whole document is repainted instead.
		if (cDocument.TurnCaretOn(true, false) == false)
		    cDocument.Repaint();
		return true;
	    }
	}
	else if (p.cPara.cFlowLine != null)  // InsertChars returned 0, reflow the paragraph
	{
	    if (Flow(p.cPara.cFlowLine, 0, h) == CFlowState.SYNCED)
	    {
		p.cPara.ClearChanged();
		cValid = true;

		if (FindCaret(p) == false)
		    Panic.out("FindCaret failed");
		if (cDocument.TurnCaretOn(true, false) == false)
		    cDocument.Repaint();
		return true;
	    }
	    p.cPara.ClearChanged();
	}
	
	// Reached when the layout could not be kept valid, and the caller is told false.
	cDoStackTrace = false;
	return false;
    }

    /**
     * Every step runs between BeginChange and EndChange. Flow gets an added count of 0 and the old
     * height, so it can stop early once the paragraph comes out at the same height.
     */
    public void InsertSpace(CInsertPoint p)
    {
	cDocument.BeginChange(true, true, true);

	int h  = p.cPara.GetHeight();

	if (p.InsertSpace())
	    p.cPara.ClearReChunk();
	Flow(p.cPara.cFlowLine, 0, h);
	p.cPara.ClearChanged();
	
	FindCaret(p);

	cDocument.EndChange();

	cDoStackTrace = false;
    }

    /**
     * On a clickable it moves to the previous one and returns -1 if there is none; otherwise it
     * does what Tab does.
     */
    int ShiftTab(CInsertPoint p)
    {
	if (p.cClickable != null)
	{
	    boolean hasPrevDddew = cDocument.cDocContainer.PrevClickHere(p);

	    if (hasPrevDddew == false)
		return -1;
	}
	else
	    return Tab(p);

	return 0;
    }

    /*
     * Moves to the next clickable, or inserts a tab escape at the caret.
     */
    int Tab(CInsertPoint p)
    {
	// Both branches return 0. When no clickable is active, the tab escape is inserted at the caret
	// and the offset steps 2 past it; no reflow or caret placement happens here.
	if (p.cClickable != null)
	{
	    cDocument.cDocContainer.NextClickHere(p);

	    return 0;
	}
	else
	{
	    p.cPara.InsertShortEscape(p.cCharOff, 't');
	    p.cCharOff += 2;
	}

	return 0;
    }

    int ControlEnter(CInsertPoint p)
    {
	// The caret is re-placed only when the point reports a change.
	if (p.ControlEnter())
	    FindCaret(p);

	return 0;
    }

    int ShiftEnter(CInsertPoint p)
    {
	if (p.ShiftEnter())
	    FindCaret(p);
	else
	{
	    // If ShiftEnter declines, the paragraph is split inside a change bracket.
	    cDocument.BeginChange();
	    p.Split();
	    cDocument.EndChange();
	}

	return 0;
    }

    /**
     * The width is recomputed only when nothing is cached, max differs, the text changed, a reflow
     * is forced or there are no lines. It lays the text out at max and takes the widest line.
     * Example: at max 500 with lines of 320 and 410, it caches and returns 410.
     */
    public int BestWidth(int max, int current)
    {
	if (cOldBest == -1 || cOldMax != max || 
	    cOldChangeCount != cLotusText.cChangeCount || cDocument.ForcedReFlow() || cLine == null)
	{
	    cOldMax		= max;
	    cOldChangeCount 	= cLotusText.cChangeCount;

	    SetWidth(max);
	    cOldBest	    = GetWidest();
	}

	return cOldBest;
    }

    /**
     * Lays the text out if it has no lines. The result is the larger of the container's height and
     * the bottom of the lowest floater; a floater at y 80 with height 40 raises a height of 100 to
     * 120.
     */
    public int GetHeight()
    {
	if (cLine == null)
	    Layout(true);
	
	int height = super.GetHeight();

	if (cFloaters != null)
	{
	    Floater		flt	= BottomFloater();

	    if (flt != null)
	    {
		int	flb = flt.cRect.y + flt.cRect.height;

		if (flb > height)
		    height = flb;
	    }
	}

	return height;
    }

    /**
     * Throws away the lines and floaters and lays out again when the width changes, the container
     * is invalid or a reflow is forced; otherwise the existing layout is kept.
     */
    public void SetWidth(int w)
    {
	if (w != cRect.width || cValid == false || cDocument.ForcedReFlow())
	{
	    super.SetWidth(w);
	    cLine = null;
	    cFloaters = null;
	    Layout(true);
	}
    }

    /**
     * Folds every rectangle into mr; with an empty array it returns mr unchanged.
     */
    Rectangle GetUnion(Rectangle mr, Rectangle[] rs)
    {
	for (int i = 0; i < rs.length; i++)
	    mr = mr.union(rs[i]);
	return mr;
    }

    /**
     * Finds how much of the text starting at virtual offset vs fits in height h, allowing for
     * floaters that hang below that band. While floaters stick out past h, it shrinks h so the
     * band ends just below the top of the lowest clashing floater, then measures again.
     */
    public int GetVertical(int vs, int h)	
    {
	int gv = RawGetVertical(vs, h);

	if (gv != 0)
	{
	    Rectangle rect = new Rectangle(cRect.x + cLeftMargin, vs, cRect.width, gv);
	    Rectangle rs[] = FrameClashes(rect, false);

	    if (rs == null)		    // no clashes visually
		return gv;
	 
	    // The starting value is larger than any real clash count, so the first pass always runs;
	    // after that the loop stops if the clash count stops falling.
	    int prev_point	= 10000;

	    while (true)
	    {
		if (rs.length >= prev_point)
		{
		    Panic.out("GetVertical - Panic same clash count");
		    return gv;
		}

		prev_point = rs.length;

		Rectangle union = GetUnion(rect, rs);

		if (rect.equals(union))
		    return gv;

		// If the floaters extend the band but it still fits in h, the extended height is used.
		if (union.height < h)
		    return union.height;

		Rectangle lowest = null;

		for (int i = 0; i < rs.length; i++)
		{
		    if (lowest == null || lowest.y < rs[i].y)
			lowest = rs[i];
		}

		if (lowest.y <= rect.y)
		    return gv;

		// Example: vs 0, h 100, and a floater at y 60 with height 60 gives a union taller than
		// 100, so h becomes 61 and the text is measured again.
		h	= lowest.y - rect.y + 1;
		gv	= RawGetVertical(vs, h);

		if (gv == 0)
		    return 0;		
	
		rect = new Rectangle(cRect.x + cLeftMargin, vs, cRect.width, gv);

		if ((rs = FrameClashes(rect, false)) == null)
		    break;
	    }
	}

	return gv;
    }

    /**
     * Skips lines until their summed heights reach virtualStart, then adds line heights, plus the
     * top margin at the very start, until h is reached. The line that overflows is left out.
     * Example: margin 5, lines of 20 each and h 50 give 25, 45, 65, and 65 minus the last 20 is
     * 45.
     */
    public int RawGetVertical(int virtualStart, int h)	// returns actual height in pixels
    {							
	CLine	l   = cLine;

	for (int gv = 0; l != null && gv < virtualStart; l = l.cNext)
	    gv += l.cLineHeight;

	int	dy  = 0;
	
	if (virtualStart == 0)
	    dy += cTopMargin;

	while (true)
	{
	    if (l == null)
		break;

	    dy += l.cLineHeight;

	    if (dy >= h)
		break;

	    // dy is larger than this line's own height only when something comes before it in this
	    // span, so a paragraph that asks for a page break is pushed to the next span.
	    if (l.cOffset == 0 && l.cPara.GetPageBreak() && dy > l.cLineHeight)
		return dy - l.cLineHeight;    /* Pretty good kludge?  if a parag. starts on _this_ page,
					       * and wants a page break, drop it to the next one.
					       */
	    if (l != null)
		l = l.cNext;
	}

	// Out of lines: the bottom margin is added only if it still fits, otherwise the result is
	// capped at h; 0 means nothing could be measured.
	if (l == null)
	{
	    if (dy == 0)
	    {
		Panic.out("RawGetVert 0");
		return 0;
	    }

	    return (dy + cBottomMargin < h ? dy + cBottomMargin : h);
	}

	dy -= l.cLineHeight;

	// If only the top margin fits, the span is reported as empty.
	if (virtualStart == 0 && dy == cTopMargin)
	{
	    Panic.out("RawGetVert: dy = topmargin");
	    return 0;
	}

	return dy;
    }

    /**
     * Paints one band of the text starting at y, skipping lines whose top lies before c_top. For a
     * fixed-height container, c_bot becomes the inner bottom and lines that would cross it are not
     * drawn. fes is the shift between where the band is drawn and the container's own position,
     * and it is applied only to growable containers when floaters are placed.
     */
    public void Paint(CViewPort port, int y, int c_top, int c_bot)
    {
	CLine	l   = cLine;
	int	x   = cRect.x + cLeftMargin;
	int	dy  = cTopMargin;
	int	fy  = y + cTopMargin;
	int	fes = 0;

	if (cGrowable)
	    fes = fy - (cRect.y + c_top);

	for ( ; l != null && dy < c_top; l = l.cNext)
	    dy += l.cLineHeight;

	dy = 0;

	if (cGrowable == false)
	{
	    c_bot	= cRect.height - cBottomMargin;
	    dy		= cTopMargin;
	}

	if (l != null)
	{
	    while (l != null && dy < c_bot)
	    {
		if (cGrowable == false && dy + l.cLineHeight > c_bot)
		    break;

		l.Paint(x, fy, port);
		fy  += l.cLineHeight;
		dy  += l.cLineHeight;
		l	= l.cNext;
	    }
	}
	else
	    Panic.out("no lines");

	PaintFloaters(port, fes, c_top, c_bot);
    }

    /**
     * Returns without painting when there are no lines or the container lies outside top..bot. A
     * line is drawn once its bottom passes top. A growable container stops when a line's top
     * passes bot; a fixed one stops before any line that would cross its inner bottom.
     */
    public void Paint(CViewPort port, int top, int bot)
    {
	if (cLine == null)
	    return;

	if (cRect.y > bot || cRect.y + GetHeight() < top)
	    return;	    // !!! do I really want to do this culling ?

	if (cDrawBorder)
	    port.DrawPlainRect(cRect.x, cRect.y, cRect.width, cRect.height, CColorMan.BGGray());

	CLine	l   = cLine;
	int	x   = cRect.x + cLeftMargin;
	int	y   = cRect.y + cTopMargin;

	if (cGrowable == false)
	    bot = cRect.y + (cRect.height - cBottomMargin);

	while (l != null && (cGrowable ? y <= bot : (y + l.cLineHeight <= bot)))
	{
	    if (y + l.cLineHeight > top)
	    {
		cDocument.cLinePaints++;
		l.Paint(x, y, port);
	    }

	    y   += l.cLineHeight;
	    l	= l.cNext;
	}

	// A header height of 0 tells PaintFloaters to paint every floater.
	PaintFloaters(port, 0, 0, 0);
    }

    /**
     * Returns the first paragraph from p onward that is marked changed, or null if none is.
     */
    CParagraph FindDirty(CParagraph p)
    {
	while (p != null)
	{
	    if (p.IsChanged())
		break;

	    p	= p.cNext;
	}

	return p;
    }

    /**
     * Returns the largest cActualWidth of any line, or 0 when there are no lines.
     */
    int GetWidest()
    {
	CLine	l = cLine;
	int	w = 0;

	while (l != null)
	{
	    if (w < l.cActualWidth)
		w = l.cActualWidth;
	    l = l.cNext;
	}

	return w;
    }

    /*
     * Layout adaptively decides where to send a layout request.
     */
    public boolean Layout()
    {
	// The floaters' own content is laid out first, even when the early return below is taken.
	FlowFloaters();

	if (cValid && cChangeCount == cDocument.cTotalChange && 
	    cOldChangeCount == cLotusText.cChangeCount)
	{
	    return true;
	}

	if (cDocument.ForcedReChunk() && cLotusText != null)
	{
	    cLotusText.MakeChunks(true);
	    cChunked = true;
	}

	if (cDocument.ForcedReFlow())
	{
	    cLine	= null;
	    cFloaters	= null;
	}

	// Layout(false) does work only when cValid is false; either way the counters are then recorded
	// so the next call can return early.
	boolean val = Layout(false);

	cValid		= true;
	cChangeCount	= cDocument.cTotalChange;
	cOldChangeCount = cLotusText.cChangeCount;

	return val;
    }

    /**
     * When valid and not forced, it reports true only once after a flow reached the end of the
     * text. Otherwise it unhooks the floaters of the first dirty paragraph and of later ones,
     * reflows from that paragraph's first line if there are lines, and does a full flow if not.
     */
    private boolean Layout(boolean force)
    {
	if (cValid && force == false)
	{
	    if (cCharEntEOF)
	    {
		cCharEntEOF = false;
		return true;
	    }
	    return false;
	}

	CParagraph   dp = null;

	if ((dp = FindDirty(cLotusText.cPara)) != null)
	{
	    if (cFloaters != null)  /* maybe we need to unhook someone from word wrap */
		MaybeHandleFloaters(dp);	

	    if (dp.cFlowLine != null && cLine != null)
		Flow(dp.cFlowLine, 0, -1);
	    else
		Flow();
	    cLotusText.ClearChangedFlags(dp);
	}
	else
	    Flow();
	    
	return true;
    }
    
    /**
     * Walks from the head to the line just before ln and adds heights up to ln's top; with heights
     * 12 and 12 before it, heightalong is 24. The new lines are attached after that predecessor.
     * If ln is null, cannot be found or has no predecessor with chunks, it falls back to a full
     * Flow().
     */
    int Flow(CLine ln, int add_chars, int old_height)
    {
	CLine	prev_ln     = null;
	CLine	cur_ln	    = cLine;

	if (ln != null)
	{
	    int	heightalong = 0;

	    // ln is the very first line and starts its paragraph, so flowing restarts at the head with
	    // no predecessor.
	    if (ln == cLine && ln.cOffset == 0)
	    {
		CFlowState  fs	= 
		    new CFlowState(ln.cPara, 0, (CLine)null);

		Flow(fs, null, 0, add_chars, old_height);
		cLotusText.ClearChangedFlags(ln.cPara);
		return fs.cTerm;
	    }

	    heightalong   = cur_ln.cLineHeight;

	    while (cur_ln.cNext != ln && cur_ln.cNext != null)
	    {
		if (cur_ln.cChunk != null)
		{
		    prev_ln	    = cur_ln;
		}

		cur_ln	  = cur_ln.cNext;
		heightalong += cur_ln.cLineHeight;	
	    }
	    
	    if (cur_ln.cNext == ln)
	    {
		// A predecessor with no chunk is an empty line left by a full-width clash, so the last
		// line that has chunks is used as the anchor instead.
		if (cur_ln.cChunk == null &&  (prev_ln != null && prev_ln.cChunk != null))
		    cur_ln = prev_ln;	    
			    
		if (cur_ln.cChunk != null)
		{
		    CFlowState fs = new CFlowState(ln.cPara, ln.cOffset, cur_ln);
		    Flow(fs, cur_ln, heightalong, add_chars, old_height);
		    cLotusText.ClearChangedFlags(ln.cPara);
		    return fs.cTerm;
		}
	    }
	    else
	    {
		Exception exception = new Exception("Failed");
		exception.printStackTrace();
	    	Panic.out("Failed to find line in Frame.Flow(line)");
	    }
	}

	return Flow();
    }
    
    /**
     * Chunks the text on first use, then flows every paragraph from the start with no line to
     * resync against, and clears the changed flags by passing null rather than a paragraph.
     */
    int Flow()
    {
	if (cChunked == false)
	{
	    cLotusText.MakeChunks(true);
	    cChunked    = true;
	}

	CFlowState  fs	= new CFlowState(cLotusText.cPara, 0, null);
	int	    cfr	= Flow(fs, null, 0, 0, -1);
	
	cLotusText.ClearChangedFlags(null);

	return cfr;
    }

    /**
     * Marks the container valid whatever _Flow returns, including ERROR.
     */
    int Flow(CFlowState fs, CLine ln, int dy, int add_chars, int old_height)
    {
	int cFlowResult    = _Flow(fs, ln, dy, add_chars, old_height);

	cValid		= true;

	return cFlowResult;
    }

    /**
     * Builds lines one at a time and links each after ln, or makes it the new head. Lines with no
     * clash, or with one partial clash, can resync: if the new line has exactly the old line's
     * character count plus add_chars, the rest of the old list is kept and the result is SYNCED. A
     * finished paragraph whose height equals old_height also reattaches the next paragraph's old
     * lines.
     */
    int _Flow(CFlowState fs, CLine ln, int dy, int add_chars, int old_height)
    {
	if (cDoStackTrace)
	    new Exception("_Flow").printStackTrace();
	cFlowCount++;

	CLine	old_ln	    = null;
	int	our_dy	    = dy;

	// old_ln is the old line the new lines are compared with. Because a full flow passes
	// old_height -1, which is nonzero, the old head is picked here too, but the old_height != -1
	// test below then blocks resync for it.
	if (ln != null)
	    old_ln = ln.cNext;
	else if (add_chars != 0 || old_height != 0)
	{
	    if (cLine != null)
		old_ln = cLine;
	}

	int	line_x	    = cRect.x + cLeftMargin; 
	int	line_dx	    = cRect.width - (cLeftMargin + cRightMargin);
	
	while (true)
	{
	    CLine	cls;

	    // With no chunk pending, a line starts at the beginning of fs.cPara; otherwise it
	    // continues from the chunk the last line could not fit.
	    if (fs.cNextChunk == null)
	    {
		cls = new CLine(fs.cPara.GetChunk());
		fs.cPara.SetFlowBegin(cls, dy, line_dx);
	    }
	    else
	    {
		if (fs.cEndLine == null)
		{
		    Panic.out("Flow: cEndLine == null");
		    cls = new CLine(fs.cPara.GetChunk());
		    fs.cPara.SetFlowBegin(cls, dy, line_dx);
		}
		else
		    cls = new CLine(fs.cNextChunk);
	    }

	    // Only the back link is set; cls.cNext stays unset, so the old successors drop out unless
	    // a resync relinks them.
	    if (ln == null)
		cLine = cls;
	    else
	    {
		cls.cPrev = ln;
		ln.cNext  = cls;
	    }
	    
	    if (cls.Flow(0, line_dx, fs) == false)
	    {
		Panic.out("Call to line.flow failed");
		Panic.out("TextFrame.Flow(FS) return ERROR");
		return CFlowState.ERROR;
	    }

	    if (fs.cTerm == CFlowState.OK) 
	    {
		HandleFloaters(fs, line_x, dy, line_dx);

		Rectangle f = new Rectangle(line_x, dy, line_dx, cls.cLineHeight);
		Rectangle rs[] = FrameClashes(f, true);

		if (rs == null)
		{
		    cls.JustifyChunks();

		    if (add_chars != 0 && old_ln != null)
		    {
			// Example: the old line had 30 characters and 1 was typed, so a 31-character line
			// means the line break did not move and the following lines are still correct.
			if (old_ln.cNumChars + add_chars == cls.cNumChars)
			{
			    cls.cNext  = old_ln.cNext;
			    if (old_ln.cNext != null)
				old_ln.cNext.cPrev = cls;

			    CParagraph	p   = old_ln.cPara;
			    CLine	l;
			    l = old_ln.cNext;

			    // The later lines of the same paragraph keep their layout, but their start offsets
			    // move by the inserted count.
			    while (true)
			    {
				if (l == null || l.cPara != p)
				    break;

				l.cOffset += add_chars;

			        if (l != null)
				    l = l.cNext;
			    }
		    
			    cDocument.SetClip(line_x, cRect.y + cTopMargin + dy, line_dx, cls.cLineHeight, this, dy);
			    fs.cTerm = CFlowState.SYNCED;
			    return fs.cTerm;
			}
			else
			{
			/*
			 * Move ahead no matter what,
			 */
			    add_chars	    = 0;
			}
		    }

		    dy	+= cls.cLineHeight;
		}
		else if (rs.length == 1)
		{
		    cls.cPara.SetFlowClashes();

		    // The single clash covers the whole line width, so this line stays empty (its chunk is
		    // cleared) and the same chunk is tried again on the next line down.
		    if (rs[0].x <= line_x && (rs[0].x + rs[0].width) >= (cRect.x + cRect.width))
		    {
			fs.cPara    = cls.cPara;
			fs.cNextChunk	    = cls.cChunk;
			/*
			 * Make sure if full clash we have a char:
			 */

			if (cls.cPara.cParaChars == 0)
			   cls.cPara.InsertChar(0, ' ');
			/*
			 * Set next chunk to the current chunk, flow the line, start from scratch
			 * on a new line:
			 */
			dy	+= cls.cLineHeight;
			cls.cChunk = null;
		    }
		    else
		    {
			cls.Flow1Clashe(rs, line_x,
					   dy, line_dx, fs);

			HandleFloaters(fs, line_x, dy, line_dx);	
			cls.JustifyChunks();

			if (add_chars != 0 && old_ln != null)
			{
			    // Same resync test as the clash-free case, but the later lines' offsets are not
			    // shifted here.
			    if (old_ln.cNumChars + add_chars == cls.cNumChars)
			    {
				cls.cNext  = old_ln.cNext;
				if (old_ln.cNext != null)
				    old_ln.cNext.cPrev = cls;
		
				cDocument.SetClip(line_x, cRect.y + cTopMargin + dy, line_dx, cls.cLineHeight, this, dy);
				fs.cTerm = CFlowState.SYNCED;
				return fs.cTerm;
			    }
			    else
			    {
				/*
				 * Move ahead no matter what,
				 */
				add_chars       = 0;
			    }
			}

			dy    += cls.cLineHeight;
		    }
		}
		else
		{
		    // With more than one clash there is no resync attempt.
		    cls.cPara.SetFlowClashes();
		    cls.FlowClashes(rs, line_x, dy, line_dx, fs);

		    HandleFloaters(fs, line_x, dy, line_dx);	
		    cls.JustifyChunks();
		    dy    += cls.cLineHeight;
		}
		    
		add_chars = 0;
		
		ln = cls;

		// Runs each time a paragraph runs out of chunks; it either resyncs, stops at the end of
		// the text, breaks to flow a paragraph that needs it, or splices in an unchanged
		// paragraph's old lines and carries on.
		while (fs.cNextChunk == null)
		{
		    fs.cPara.ClearChanged();

		    if (old_ln != null)
		    {
			// The paragraph's height did not change, so the next paragraph's old lines are still
			// placed right; they are relinked, and only the region from our_dy to dy is clipped.
			if (old_height != -1 && old_height == fs.cPara.GetHeight())
			{
			    if (fs.cPara.cNext == null)
				cls.cNext	= null;			    
			    else
			    {   
				cls.cNext 	= fs.cPara.cNext.cFlowLine;
				fs.cPara.cNext.cFlowLine.cPrev	= cls;
			    }

			    cDocument.SetClip(line_x, cRect.y + cTopMargin + our_dy, line_dx, 
				    		  dy - our_dy, this, our_dy);
			    fs.cTerm = CFlowState.SYNCED;
			    return fs.cTerm;
			}

			// Resync failed, so the floaters of later paragraphs are unhooked so they can be
			// placed again as those lines reflow.
			old_height  = -1;
			MaybeHandleFloaters(fs.cPara.cNext);
			old_ln	    = null;
		    }

		    fs.cPara = fs.cPara.cNext;

		    if (fs.cPara == null)
		    {
			fs.cTerm	= CFlowState.EOF;
			// A growable container's height is fitted to the flowed text plus both margins.
			if (cGrowable)
			    cRect.height = dy + cTopMargin + cBottomMargin;
			cCharEntEOF	= true;
			return fs.cTerm;
		    }
		    else if (fs.cPara.IsChanged() || fs.cPara.cFlowLine == null || fs.cPara.cFlowClashes ||
			cDocument.ForcedReFlow() || fs.cPara.cFlowDX != line_dx)
		    {
			break;
		    }
		    else // if !isChanged and has clash info who cares
		    {
			int htalong = fs.cPara.GetHeight();
			
			// A zero height makes the paragraph flow again instead of reusing its lines.
			if (htalong == 0)
			    break;		/* kludge to force cleanup */

			Rectangle para_rect = new Rectangle(line_x, dy, line_dx, htalong);
			Rectangle para_rs[] = null;

			if (para_rs == null)	/* reuse the unchanged paragraph's lines */
			{
			    dy	+= htalong;

			    CLine   l;
			    CLine   nl = fs.cPara.cFlowLine;

			    nl.cPrev	= ln;
			    ln.cNext	= nl;

			    l	= nl;

			    // Moves ln to the paragraph's last old line, then cuts the link to whatever old
			    // line followed, so the loop links the next paragraph itself.
			    while (l.cPara == fs.cPara)
			    {
				ln  = l;

				if (l.cNext == null)
				    break;

				l = l.cNext;
			    }

			    if (ln.cNext != null)
				ln.cNext.cPrev = null;

			    ln.cNext    = null;
			}
			else
			    break;
		    }
		}
	    }
	    else
	    {
		break;
	    }
	}

	Panic.out("Line.Flow flowterm not OK");
	return CFlowState.ERROR;
    }
    
    /**
     * y is made container-relative for the floater test, since floater rectangles are kept that
     * way. The whole rectangle is shaded, and then each part that overlaps a floater is shaded
     * again with y made absolute. A cBGColorIdx of -1 means the port's background color is used.
     */
    void ShadeRect(CViewPort port, int sr_x, int sr_y, int sr_width, int sr_height)
    {
	Rectangle shade_rect = new Rectangle(sr_x, sr_y - cRect.y, sr_width, sr_height);
	Rectangle exempt_rects[] = FrameClashes(shade_rect, false);
	Color	bg	    = null;		    // !!! need to do this once per port, not thousands of times
	
	if (cBGColorIdx != -1)
	    bg	    = CColorMan.GetColor(cBGColorIdx);
	else
	    bg	    = CColorMan.GetColor(port.GetBGColor());

	port.ShadeRect(sr_x, sr_y, sr_width, sr_height, bg);

	if (exempt_rects == null)
	    return;
	    
	for (int i = 0; i < exempt_rects.length; i++)
	{
	    Rectangle r = shade_rect.intersection(exempt_rects[i]);

	    port.ShadeRect(r.x, r.y + cRect.y, r.width, r.height, bg);
	}
    }
    
    /**
     * Two passes: the first counts the floaters that intersect the rectangle and returns null if
     * none do, the second fills the array. Unmerged results are the floaters' own rectangles.
     * Merged ones are widened toward their side margin, raised to the rectangle's top and unioned
     * with any overlapping earlier result, which shrinks the array by one.
     */
    Rectangle[] FrameClashes(Rectangle bounding_rect, boolean merged)
    {
	int	fcc;
	if (cFloaters != null && (fcc = cFloaters.size()) > 0)
	{
	    int	    exempt_count   = 0;

	    for (int k = 0; k < fcc; k++)
	    {
		Floater f = (Floater)cFloaters.elementAt(k);
		if (bounding_rect.intersects(f.cRect))
		    exempt_count++;
	    }

	    if (exempt_count == 0)
		return null;

	    Rectangle exempt_rects[] = new Rectangle[exempt_count];

	    for (int k = 0, rc = 0; k < fcc && rc < exempt_count; k++)
	    {
		Floater f = (Floater)cFloaters.elementAt(k);

		if (bounding_rect.intersects(f.cRect))
		{
		    if (merged)
		    {
			Rectangle mr = new Rectangle(f.cRect.x, f.cRect.y,
							    f.cRect.width, f.cRect.height);

			// Example for alignment 4: inner left edge 10 and a floater at x 30, width 50 become x
			// 10, width 70.
			if (f.cPO.GetAlign() == 4)
			{
			    int xdiff = mr.x - (cRect.x + cLeftMargin);

			    mr.x      = cRect.x + cLeftMargin;
			    mr.width += xdiff;
			}
    			else
			{
			    int right = cRect.x + cRect.width - cRightMargin;
			    int xdiff = right - (mr.x + mr.width);

			    mr.width += right;
			}

			if (bounding_rect.y < mr.y)
			    mr.y = bounding_rect.y;

			int merge;

			for (merge = 0; merge < rc; merge++)
			{
			    if (exempt_rects[merge].intersects(mr))
			    {
				Rectangle temp[];

				exempt_rects[merge] = exempt_rects[merge].union(mr);

				exempt_count--;

				temp = new Rectangle[exempt_count];

				for (int i = 0; i < exempt_count; i++)
				    temp[i] = exempt_rects[i];

				exempt_rects	= temp;
				break;
			    }
			}

			if (merge >= rc)
			    exempt_rects[rc++]	= mr;
		    }
		    else
			exempt_rects[rc++] = f.cRect;
		}
	    }

	    return exempt_rects;
	}

	return null;
    }

    /**
     * header_height 0 paints every floater; otherwise only floaters that overlap c_top up to c_top
     * plus header_height are painted. Floater y is container-relative, so cRect.y and fes are
     * added.
     */
    void PaintFloaters(CViewPort port, int fes, int c_top, int header_height)
    {
	if (cFloaters != null)
	{
	    int count = cFloaters.size();

	    for (int k = 0; k < count; k++)
	    {
		Floater f = (Floater)cFloaters.elementAt(k);

		if (header_height == 0 ||
		    (f.cRect.y + f.cRect.height > c_top && c_top + header_height > f.cRect.y))
			f.cPO.Paint(port, f.cRect.x, f.cRect.y + cRect.y + fes);
	    }
	}
    }

    /**
     * Removes the first floater of oldpo and returns true. A floater marked too wide is kept and
     * gives false; true is also returned when oldpo has no floater.
     */
    boolean RemoveFloater(CPaintObject oldpo)
    {
	if (cFloaters != null)
	{
	    int count = cFloaters.size();

	    for (int k = 0; k < count; k++)
	    {
		Floater f = (Floater)cFloaters.elementAt(k);

		if (f.cPO == oldpo)
		{
		    if (f.cTooWide)
			return false;

		    cFloaters.removeElementAt(k);
		    return true;
		}
	    }
	}

	return true;
    }

    /**
     * For p and every paragraph after it, removes the floaters of floating paint objects so the
     * reflow places them again.
     */
    void MaybeHandleFloaters(CParagraph p)
    {
	while (p != null)
	{
	    if (p.HasPaintObj())
	    {
		Enumeration en = p.EnumObjects();
		    
		if (en != null)
		{
		    while (en.hasMoreElements()) 
		    {
			Object o = en.nextElement();

			if (o instanceof CPaintObject)
			{
			    if (((CPaintObject)o).IsFloater())
				RemoveFloater((CPaintObject)o);
			}
		    }
		}
	    }
	    p = p.cNext;
	}
    }

    /**
     * Takes the floaters found on the line just flowed and removes their old placement first; any
     * that stay because they are too wide are dropped from the vector so they are not added twice.
     * Each is placed at the line's left edge, or at its right edge for alignment 2. Example:
     * line_x 10, line_dx 400 and float width 100 give x 310, at y dy.
     */
    void HandleFloaters(CFlowState fs, int line_x, int dy, int line_dx)
    {
	Vector vec = fs.GetFloaters();

	if (vec != null)	    
	{
	    int i = 0;

	    while (i < vec.size())
	    {
		if (!RemoveFloater((CPaintObject)vec.elementAt(i)))
		    vec.removeElementAt(i);
		else
		    i++;
	    }

	    if (cFloaters == null)
		cFloaters = new Vector();

	    for (int k = 0; k < vec.size(); k++)
	    {
		Floater	f   = new Floater((CPaintObject)vec.elementAt(k));
		int	alignment;   

		f.cRect.x	= line_x;
			
		if ((alignment = f.cPO.GetAlign()) == 2)
		    f.cRect.x += (line_dx - f.cPO.GetFloatDX());

		f.cRect.y	= dy;
		f.cRect.width	= f.cPO.GetFloatDX();
		f.cRect.height	= f.cPO.GetFloatDY();

		// A floater as wide as the line leaves no room for text beside it.
		if (f.cRect.width >= line_dx)
		    f.cTooWide = true;

		if (cFloaters.size() == 0)
		    cFloaters.addElement(f);
		else
		    AddFloatWithoutClash(f, line_x, dy, line_dx, alignment);
	    }
	}
    }

    /**
     * Shifts the floater one pixel at a time, right for alignment 4 and left otherwise, until it
     * overlaps no floater counted at entry. It is then added, and marked too wide if it ends up
     * outside the container's horizontal bounds.
     */
    void AddFloatWithoutClash(Floater flt, int line_x, int dy, int line_dx, int alignment)
    {
	int     size	= cFloaters.size();
	int	offset	= alignment == 4 ? 1 : -1;

	while (true)
	{
	    int	    found_clash = 0;

	    for (int j = 0; j < size; j++)
	    {
		if (((Floater)cFloaters.elementAt(j)).cRect.intersects(flt.cRect))
		{
		    found_clash = 1;
		    break;
		}
	    }

	    if (found_clash == 0)
	    {
		if (flt.cRect.x + flt.cRect.width > cRect.x + cRect.width)
		    flt.cTooWide = true;
		else if (flt.cRect.x < cRect.x)
		    flt.cTooWide = true;

		cFloaters.addElement(flt);
		break;
	    }

	    flt.cRect.x += offset;
	}
    }

    /**
     * The new container gets the same rectangle, parent and document, with "1" added to the name.
     * The floaters of pe and of later paragraphs are unhooked before the new text takes the
     * paragraphs from pe on.
     */
    TextContainer Split(CParagraph pe)
    {
	TextContainer newTP   = 
	    new TextContainer(cRect, cContained_in, cDocument, 
		new StringBuffer(String.valueOf(cName)).append("1").toString());

	MaybeHandleFloaters(pe);
	
	newTP.cLotusText.HijackPara(cLotusText, pe, false);
	return newTP;
    }

    void Join(TextContainer t)
    {
	// All of t's paragraphs are taken, and the container is invalidated so the next layout flows
	// them.
	cLotusText.HijackPara(t.cLotusText, null, true);
	Invalidate();
    }

    public int GetType()
    {
	return 35;
    }

    public ICommandObject Select(int id)
    {
	ICommandObject obj;
	
	// For id 3 the text object itself is returned; every other id is handled by the base class.
	if (id == 3)
	    obj = (ICommandObject)cLotusText;
	else
	    obj = super.Select(id);
	
	return obj;
    }
   
    public boolean SetCaret(CInsertPoint p)
    {
	// Only the character position is set, the first paragraph at offset 0; no pixel position is
	// computed.
	if (cLine == null)
	    Layout(true);

	p.Update(cLotusText.cPara, 0);
	return true;
    }

    /*
     * Places the caret at the end of the last paragraph.
     */
    public boolean SetCaretAtEnd(CInsertPoint p)
    {
	// Lays the text out if needed, then places the caret at the last paragraph's character count
	// and computes its position; returns false if there is no paragraph.
	if (cLine == null)
	        Layout(true);

	CParagraph p2 = (CParagraph)cLotusText.LastParagraph();

	if (p2 != null)
	{
	    p.Update(p2, p2.cParaChars);
	    FindCaret(p);
	    return true;
	}
	return false;
    }
    
    void FlowFloaters()
    {
	// Lays out the content of each floater's paint object; floater positions are not changed.
	if (cFloaters != null)
	{
	    int count = cFloaters.size();

	    if (count > 0)
	    {
		for (int i = 0; i < count; i++)
		{
		    ((Floater)cFloaters.elementAt(i)).cPO.Layout();
		}
	    }
	}
    }

    Floater BottomFloater()
    {
	// Returns the floater with the lowest bottom edge, keeping the first one on ties, or null when
	// there are none.
	Floater	bf  = null;

	if (cFloaters != null)
	{
	    int count = cFloaters.size();

	    if (count > 0)
	    {
		for (int i = 0; i < count; i++)
		{
		    Floater	f   = (Floater)cFloaters.elementAt(i);

		    if (bf == null)
			bf = f;
		    else if (f.cRect.y + f.cRect.height > bf.cRect.y + bf.cRect.height)	    
			bf = f;
		}
	    }
	}

	return bf;
    }

    CPaintObject CheckFloaters(int x, int y)
    {
	// Only y is made container-relative; x is compared as it is, since floater x includes cRect.x
	// from the line's left edge.
	int	tcy = y - cRect.y;

	if (cFloaters != null)
	{
	    int count = cFloaters.size();

	    if (count > 0)
	    {
		for (int i = 0; i < count; i++)
		{
		    Floater f = (Floater)cFloaters.elementAt(i);

		    if (f.cRect.contains(x, tcy))
			 return f.cPO;
		}
	    }
	}

	return null;
    }

    /*
     * Tries to find the caret in the text area with the given cordinates.
     */
    public boolean FindCaret(CInsertPoint p, int x, int y)
    {
	// x of -1 means the container's right edge. A hit on a floater lets its object place the
	// caret; if it cannot, the caret goes to that object's escape in the text.
	if (x == -1)
	    x = cRect.x + cRect.width - 1;

	CPaintObject	po;

	if ((po = CheckFloaters(x, y)) != null)
	{
	    if (po.FindCaret(p, x, y))
		return FindCaret(p);
	    else
	    {
		CInsertPoint inspnt;

		if ((inspnt = cLotusText.FindPaintObj(po.GetEscapeType(), po)) != null)
		{
		    p.Update(inspnt.cPara, inspnt.cCharOff);
		    return FindCaret(p);
		}
	    }
	}

	if (cRect.contains(x, y) == false)
	    return false;

	int	py  = cRect.y + cTopMargin;
	CLine	l   = cLine;

	if (l != null)
	{
	    // Skips lines whose bottom is above y, and empty clash lines that have no chunk.
	    while (py + l.cLineHeight < y || l.cChunk == null)
	    {
		if (l.GetNext() == null)
		{
		    x = 10000; 	// past the last line: place the caret at its end
		    break;
		}

		py += l.cLineHeight;
		l = l.GetNext();
	    }
	}
	else
	    return false;

	// In a fixed-height container, a line that crosses the inner bottom cannot take the caret.
	if (l == null || (cGrowable == false && 
	    (py + l.cLineHeight > cRect.y + cRect.height - cBottomMargin)))
	{
	    Panic.out(new StringBuffer("PageLayout.FindCaret bad news ").append(l).toString());
	    return false;
	}

	return FindCaretInLine(p, l, x, py);
    }

    /**
     * Moves through the chunks from the line's aligned start until one ends at or past x, never
     * past cChunkCount chunks. A text chunk is measured character by character and the nearer
     * boundary wins. Example: boundaries at 100, 107 and 114 and a click at 112 give 114, since 2
     * is less than 5.
     */
    boolean FindCaretInLine(CInsertPoint p, CLine l, int x, int py)
    {
	CChunk	cc;
	CPaintObject po		    = null;
	int	x_iter		    = cRect.x + cLeftMargin + (l.AlignmentOffset() + l.cXOff);
	int	chunk_no	    = 1;

	for (cc = l.cChunk; x_iter + cc.cDX + cc.cJustifyX < x && cc.cNextChunk != null; )
	{
	    if (chunk_no++ >= l.cChunkCount)
		break;
	    x_iter += cc.cDX + cc.cJustifyX;
	    cc = cc.cNextChunk;
	}

	int	s_x_iter    = x_iter;
	int	l_x_iter    = x_iter;
	    
	if (cc instanceof CTextChunk)
	{
	    CTextChunk tc = (CTextChunk)cc;
	    short max = tc.cTextChars;

	    int cn = 0;
	    for ( ; (s_x_iter < x) && (cn < max); s_x_iter = x_iter +
		    cc.cStyle.cFontSpec.CharsWidth(l.cPara.cParaText, cc.cChunkOffset, ++cn))
		l_x_iter = s_x_iter;

	    if (s_x_iter > x)
	    {
		if ((s_x_iter - x) < (x - l_x_iter))
		{
		    // Only after a chunk's last character is its justification space added to the caret x.
		    if (cn == tc.cTextChars)
		       s_x_iter += cc.cJustifyX;
		    p.Update(s_x_iter, py, l.cLineHeight, l, this);
		}
		else
		{
		    p.Update(l_x_iter, py, l.cLineHeight, l, this);
		    // we should shift if cn > 0, or we click on the left, before shift
		    if (cn > 0)
			cn--;
		}
	    }
	    else
	    {
		if (cn == tc.cTextChars)
		   s_x_iter += cc.cJustifyX;

		p.Update(s_x_iter, py, l.cLineHeight, l, this);
	    }

	    p.Update(l.cPara, cc.cChunkOffset + cn);
	}
	else if (cc instanceof CLeaderChunk)
	{
	    s_x_iter += cc.cDX;
	    p.Update(s_x_iter, py, l.cLineHeight, l, this);
	    p.Update(l.cPara, cc.cChunkOffset);
	}
	else if (cc instanceof CPaintChunk)
	{
	    // A click right of a paint object puts the caret after it; otherwise the caret goes before
	    // it and the object is recorded.
	    if (x > x_iter + cc.cDX)
	    {
		x_iter += cc.cDX;
		p.Update(x_iter, py, l.cLineHeight, l, this);
		p.Update(l.cPara, cc.cChunkOffset + cc.ParaBytes());
	    }
	    else
	    {
		p.Update(x_iter, py, l.cLineHeight, l, this);
		p.Update(l.cPara, cc.cChunkOffset);
		po = ((CPaintChunk)cc).GetPaintObject();
	    }
	}
	else
	{
	    x_iter += cc.cDX;
	    p.Update(x_iter, py, l.cLineHeight, l, this);
	    p.Update(l.cPara, cc.cChunkOffset + cc.ParaBytes());
	}
	
	IClickable  click = RunChain(cc);

	// At offset 0 the paragraph's own character style is used, not the chunk's style.
	if (p.cCharOff == 0)
	    p.Update(p.cPara.GetCharStyle(), po, click);
	else
	    p.Update(cc.cStyle, po, click);

	if (cDocument.isThai && p.Left())
	{
	    p.Right();
	    FindCaret(p);
	}

	return true;
    }

    /* finds the clickable in effect at the given chunk */
    IClickable RunChain(CChunk ch)
    {
	// The last ClickChunk seen in any earlier paragraph with escapes wins, and so does the last
	// one in ch's paragraph up to and including ch; the result is null if there is none.
	IClickable c = null;
	CChunk cc;
	CParagraph p;

	for (p = ch.cPara.cLotusText.cPara; p != ch.cPara; p = p.cNext)
	{
	    if (p.HasEscapes() == false)
		continue;
	
	    for (cc = p.GetChunk(); cc != null; cc = cc.cNextChunk)
	    {
		if (cc instanceof ClickChunk)
		    c = ((ClickChunk)cc).GetClickable();
	    }
	}

	if (p.HasEscapes())
	{
	    cc = ch.cPara.GetChunk();

	    while (cc != null)
	    {
		if (cc instanceof ClickChunk)
		    c = ((ClickChunk)cc).GetClickable();

		if (cc == ch)
		    return c;

		cc = cc.cNextChunk;
	    }
	}

	return c;
    }

    /**
     * Get the cordinates of the current location of the caret.
     * @param p The CInsertPoint data holder of the caret's coordinates.
     * @return Whether or not the Caret was properly found is returned.
     */
    public boolean FindCaret(CInsertPoint p)
    {
	// Works only for paragraphs of this text. It stops at the first line of p's paragraph whose
	// range contains the offset and has chunks, or at the paragraph's last line when the offset
	// equals that line's end. Example: with lines at 0 (30 characters) and 30 (20 characters),
	// offset 30 picks the second line.
	if (p.cPara == null || p.cPara.cLotusText != cLotusText)
	    return false;

	if (cLine == null)
	    Layout(true);

	int	ac  = p.cCharOff;
	int	py  = cRect.y + cTopMargin;
	CLine	l   = cLine;

	if (l != null)
	{
	    while (true)
	    {
		if (l.cPara == p.cPara)
		{
		    if (l.cOffset + l.cNumChars > ac && l.cChunk != null)
			break;
		}

		if (l.GetNext() == null)
		{
		    /*
		     * The following if may be outdated. Depends on the understanding of usage
		     * in certain special cases.
		     */
		    if (l.cOffset + l.cNumChars >= l.cPara.cParaChars && l.cPara == p.cPara)
			break;

		    return false;
		}

		if (l.cPara == p.cPara && l.GetNext().cPara != p.cPara && 
		    l.cOffset + l.cNumChars == ac)
		    break;

		py += l.cLineHeight;
		l = l.GetNext();
	    }

	    return FindCaretFromOffset(l, py, ac, p);
	}
	
	return false;
    }

    /*
     * One note worth mentioning is the inserted case of escape chars. Since chunks are split
     * by escape chars, the problem occures when a clearly determined chunk does not exist.
     * In this case, if the next chunk is a Paint Chunk, it will be chosen as the current chunk
     * to get the attributes from.
     */
    boolean FindCaretFromOffset(CLine l, int py, int ac, CInsertPoint p)
    {
	// Adds chunk lengths and widths until it reaches the chunk holding ac. At a chunk's end, x is
	// its right edge including justification; inside a text chunk, the width of the characters
	// before ac is added.
	int	cur_offset  = l.cOffset;
	int	alignment   = l.AlignmentOffset();
	int	x	    = cRect.x + cLeftMargin + alignment + l.cXOff;
	CChunk	cur_chunk;

	for (cur_chunk = l.cChunk; cur_offset + cur_chunk.ParaBytes() < ac && 
				 cur_chunk.cNextChunk != null;)
	{
	    cur_offset	+= cur_chunk.ParaBytes();
	    x		+= cur_chunk.cDX + cur_chunk.cJustifyX;
	    cur_chunk	 = cur_chunk.cNextChunk;
	}

	if (cur_offset + cur_chunk.ParaBytes() == ac)
	{
	    x   += cur_chunk.cDX + cur_chunk.cJustifyX;

	    if (cur_chunk.cNextChunk != null)
	    {
		if (cur_chunk.cNextChunk instanceof CPaintChunk ||
		    cur_chunk instanceof CPaintChunk)
		{
		    /*
		     * Here we move to the newest chunk when an escape char is
		     * inserted. The escapes are inserted for frames and obj.
		     */
		    cur_chunk = cur_chunk.cNextChunk;
		}
	    
	    }
	}
	else if (cur_chunk instanceof CTextChunk)
	{
	    CTextChunk  ctc = (CTextChunk)cur_chunk;

	    if (ctc.cTextChars > 0 && ac > cur_chunk.cChunkOffset)
		x   += cur_chunk.cStyle.cFontSpec.CharsWidth(l.cPara.cParaText, 
						cur_chunk.cChunkOffset,
						ac - cur_chunk.cChunkOffset);
	}

	// The test here is >=, so in fixed-height containers a line that just touches the inner bottom
	// is also rejected.
	if (cGrowable == false && (py + l.cLineHeight >= cRect.y + 
	    cRect.height - cBottomMargin))
		/*
		 * if cGrowable, then we don't have to worry about page breaks.
		 * Otherwise the last line has to be completely in the range.
		 */
	    return false;

	p.Update(x, py, l.cLineHeight, l, this);

	IClickable	click	= null;

	// The clickable is looked up only past offset 0.
	if (p.cCharOff > 0)
	    click = RunChain(cur_chunk);

	CPaintObject	po  = null;

	if (cur_chunk instanceof CPaintChunk)
	    po = ((CPaintChunk)cur_chunk).GetPaintObject();

	if (p.cCharOff == 0)
	    p.Update(p.cPara.GetCharStyle(), po, click);
	else
	    p.Update(cur_chunk.cStyle, po, click);

	return true;
    }

    public void RenumberParas()
    {
	cLotusText.RenumberParas();
    }

    /*
     * Attempts to find the next point of a certain command object.
     */
    public boolean GotoEscape(CInsertPoint p, ICommandObject target, int pastPnt)
    {
	CInsertPoint    oldPnt;

	// FindEscape finds where the target occurs after pastPnt; the caret is moved there and its
	// pixel position computed.
	if ((oldPnt = cLotusText.FindEscape(target, pastPnt)) != null)
	{
	    p.Update(oldPnt);
	    return FindCaret(p);
	}

	return false;
    }

    /**
     * Deletes the escape of an object from the text of the text container, recording an undo.
     * Only the object types 31, 17, 29 and 18 are handled.
     * @param type The type of command object of the the char to delete.
     * @param key The key value of the object to delete.
     * @param delType Not used.
     * @return Had an item been deleted is returned.
     */
    public boolean Delete(int type, String key, int delType)
    {
	EscapeObj   escape;

	if ((type == 31 ||
	     type == 17 ||
	     type == 29 ||
	     type == 18) &&
	     ((escape = cDocument.cEscape.FindEscape(key, type)) != null))
	{
	    CInsertPoint    src;

	    // The undo is recorded before DelText, and its end point lies 4 characters past the
	    // escape's offset, which is the span that is deleted; the text is not reflowed here.
	    if ((src = cLotusText.FindEscape(escape, escape.GetEscapeType())) != null)
	    {
		CInsertPoint    dst = new CInsertPoint(src.cPara, src.cCharOff, false);

		dst.Update(src);
		dst.cCharOff   += 4;
		cDocument.AddUndo(new CUndoDelete(src, dst), false);
		src.cPara.DelText(src.cCharOff, dst.cCharOff);
		return true;
	    }
	}
	
	return false;
    }

    void SetDefaultName()
    {
	// The static counter is shared, so each call produces a different "Text:" number.
	cName = new StringBuffer("Text:").append(CCommandObjectBase.cObjCount++).toString();
    }
}
