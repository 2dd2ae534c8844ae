/*
 * Keeps a document's body sections (text and table containers, in order in the inherited
 * cContainers) plus a separate header and footer, and stacks them vertically into one scrolling
 * page. LoadBegin must run first: it resets cContainers and creates cHeader and cFooter, which
 * most methods dereference without checking. LoadFinished then lays everything out, and EndChange
 * revalidates after each edit. Navigation, search, click-here, style and word-count operations
 * walk EnumContainers, which lists body containers first and then the header and footer ones.
 * Layout events from the document's CLayout only set cLayoutChange through FireEvent; the next
 * EndChange applies them.
 */
package lotus.wp;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IEventSink;

// Top level container of a document
class DocContainer extends Container implements IEventSink, INameManager
{
	/**
	 * Owning document; supplies the layout, insert point, page list, undo stack and repaint.
	 */
	CDocument	cDocument;

	boolean		cHeightChange = false;

	/**
	 * Created by SearchBegin; while it is null, SearchNext returns -1.
	 */
	SearchState	cSearchState;

	/**
	 * Header is reported by Select(7) and footer by Select(8); both are built in LoadBegin.
	 */
	HeaderFooter	cHeader;
	HeaderFooter	cFooter;

	/**
	 * Set by FireEvent, then applied and cleared by the next EndChange.
	 */
	boolean	cLayoutChange = false;

	public DocContainer(Rectangle rect, CDocument doc)
	{
		super(rect, "Document Container");

		cDocument = doc;
		// Registering for event 7 on the layout is what routes margin and size changes into
		// FireEvent.
		cDocument.cLayout.AddEventSink(this, 7);
	}

	public ICommandObject GetContainer()
	{
		return cDocument;
	}

	void LoadBegin()
	{
		// A fresh vector drops any earlier body sections, so a reload starts empty.
		cContainers = new Vector();

		CLayout layout;
		if (true) {
			layout = new CLayout(cDocument.cLayout.GetWidth(),
					cDocument.cLayout.cTopMargin, 6, 6,
					cDocument.cLayout.cLeftMargin,
					cDocument.cLayout.cRightMargin, cDocument);
		}
		else {
			layout = new CLayout(cDocument.cLayout.GetWidth(),
					cDocument.cLayout.cTopMargin, 0, 0, 0, 0, cDocument);
		}
		// The header rectangle sits at the origin and takes its size from the header's own layout.
		Rectangle hrect = new Rectangle(0, 0, layout.GetWidth(), layout.GetHeight());
		cHeader = new HeaderFooter(cDocument, this, layout, hrect, "Header", 7);

		layout = new CLayout(cDocument.cLayout.GetWidth(), cDocument.cLayout.cBottomMargin,
						6, 6,
						cDocument.cLayout.cLeftMargin,
						cDocument.cLayout.cRightMargin, cDocument);
		hrect = new Rectangle(0, cDocument.cLayout.GetWidth()-cDocument.cLayout.cBottomMargin,
							layout.GetWidth(), layout.GetHeight());
		// Type 8 matches the footer case in Select(int); the header above uses 7.
		cFooter = new HeaderFooter(cDocument, this, layout, hrect, "Footer", 8);
	}

	void LoadFinished()
	{
		// make sure everything is valid
		LayoutChange(cDocument.cLayout);
		// Positions the body first, then sizes the header to the top margin and the footer to the
		// bottom margin.
		UpdateHeaderFooterLayout();
		// An empty document gets one TextContainer (Add type 35), because GotoY reads element 0
		// unconditionally.
		if (cContainers.size() == 0) {
			Add(35, null);
		}
		// Runs the first full layout pass and clears the document's global change flags.
		EndChange();
	}

	/**
	 * Restacks the sections top to bottom from their current heights. Example with headers shown,
	 * top margin 72 and heights 100 and 50: the sections land at y 72 and 172, the footer at 222,
	 * and the total height becomes 222 plus the bottom margin. The bottom margin is added whether
	 * or not headers are shown. Always returns true.
	 */
	boolean UpdateHeight()
	{
		// top entry always starts at cShowHeaders ? cTopMargin : 0
		int y;
		if (cDocument.cShowHeaders) {
			y = cTopMargin;
		}
		else {
			y = 0;
		}
		for (int i=0; i<cContainers.size(); i++) {
			IContainer container = (IContainer)cContainers.elementAt(i);
			container.SetY(y);
			y += container.GetHeight();
		}
		if (cFooter != null)
			cFooter.SetY(y);
		y += cBottomMargin;

		cRect.height = y;
		cDocument.HeightChange();
		cHeightChange = false;
		return true;
	}

	/**
	 * Returns null past the end; a negative index reaches Vector.elementAt and throws.
	 */
	IContainer GetContainer(int i)
	{
		if (i < cContainers.size())
			return (IContainer)cContainers.elementAt(i);
		return null;
	}

	/**
	 * Copies the layout's width and margins, then gives every body section the same x and width
	 * and stacks them from the top margin. Example: width 600 with margins 50 and 50 gives x 50
	 * and width 500.
	 */
	void LayoutChange(CLayout layout)
	{
		int y, x, w;

		cRect.width = layout.GetWidth();
		cLeftMargin = layout.cLeftMargin;
		cRightMargin = layout.cRightMargin;
		cTopMargin = layout.cTopMargin;
		cBottomMargin = layout.cBottomMargin;

		y = cTopMargin;
		x = cLeftMargin;
		w = cRect.width - (cLeftMargin + cRightMargin);

		for (int i=0; i<cContainers.size(); i++) {
			IContainer container = (IContainer)cContainers.elementAt(i);
			container.SetX(x);
			container.SetY(y);
			container.SetWidth(w);
	
			y += container.GetHeight();
		}
		y += cBottomMargin;
		cRect.height = y;
		cDocument.HeightChange();
	}

	public int GetWidth()
	{
		return cRect.width;
	}

	/**
	 * Sums the section heights and adds both margins only when headers are shown. With no sections
	 * and headers hidden the sum is 0, and 400 is returned instead.
	 */
	public int GetHeight()
	{
		int y = 0;
		if (cDocument.cShowHeaders) 
			y = cTopMargin + cBottomMargin;
		for (int i=0; i<cContainers.size(); i++) {
			IContainer container = (IContainer)cContainers.elementAt(i);
			y += container.GetHeight();
		}
		if (y == 0) return 400;			// for a sane start
		return y;
	}

	/**
	 * Climbs cContained_in from the caret's text container to the ancestor that is a direct child
	 * of this container. A caret inside a table cell therefore resolves to the table's index.
	 * Returns -1 when the chain ends without reaching this container, or when that ancestor is not
	 * in the list.
	 */
	int FindCurrentContainer(CInsertPoint ip)
	{
		Container c = ip.cTextContainer;
		while (c != null && c.cContained_in != this)
			c = c.cContained_in;
		if (c != null) {
			for (int i=0; i<cContainers.size(); i++)
				if ((Container)cContainers.elementAt(i) == c)
					return i;
			return -1;
		}
		return -1;
	}

	/**
	 * Scans forward from the section after the caret's section. Tables that refuse SetCaret are
	 * skipped; the first table that accepts it also gets FindCaret.
	 */
	boolean NextTable(CInsertPoint ip)
	{
		int i = FindCurrentContainer(ip);
		if (i != -1) {
			for (i=i+1; i<cContainers.size(); i++) {
				Container container = (Container)cContainers.elementAt(i);
				if (container instanceof TableContainer) {
					if (container.SetCaret(ip)) {
						container.FindCaret(ip);
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Mirror of NextTable, scanning backward from the section before the caret's section.
	 */
	boolean PrevTable(CInsertPoint ip)
	{
		int i = FindCurrentContainer(ip);
		if (i != -1) {
			for (i=i-1; i>=0; i--) {
				Container container = (Container)cContainers.elementAt(i);
				if (container instanceof TableContainer) {
					if (container.SetCaret(ip)) {
						container.FindCaret(ip);
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Looks in the caret's own text first, from the caret position. Otherwise it walks the
	 * flattened list, which includes header and footer text. The ok flag turns true once the
	 * caret's container has been passed; each later TextContainer is then searched from its start
	 * (null paragraph, offset 0).
	 */
	boolean NextEscape(CInsertPoint ip, int type)
	{
		CInsertPoint nip;
		if ((nip = ip.cTextContainer.cLotusText.NextEscape(ip.cPara, ip.cCharOff, type)) != null) {
			ip.Update(nip);
			FindCaret(ip);
			return true;
		}
		else {
			Vector v = new Vector();
			EnumContainers(v);
			boolean ok = false;
			for (int i=0; i<v.size(); i++) {
				Object c = v.elementAt(i);
				if (c instanceof TextContainer) {
					if (c == ip.cTextContainer)
						ok = true;
					else if (ok && (nip = ((TextContainer)c).cLotusText.NextEscape(null, 0, type)) != null) {
						ip.Update(nip);
						FindCaret(ip);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same search as NextEscape in reverse order; on success it only updates ip.
	 */
	boolean PrevEscape(CInsertPoint ip, int type)
	{
		CInsertPoint nip;
		if ((nip = ip.cTextContainer.cLotusText.PrevEscape(ip.cPara, ip.cCharOff, type)) != null) {
			ip.Update(nip);
			return true;
		}
		else {
			Vector v = new Vector();
			EnumContainers(v);
			boolean ok = false;
			for (int i=v.size()-1; i>=0; i--) {
				Object c = v.elementAt(i);
				if (c instanceof TextContainer) {
					if (c == ip.cTextContainer)
						ok = true;
					else if (ok && (nip = ((TextContainer)c).cLotusText.PrevEscape(null, 0, type)) != null) {
						ip.Update(nip);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Finds the first body section whose bottom lies below y and probes 5 pixels lower at x -1. If
	 * y is past every section, c is left as the last one and the probe goes 5 pixels higher at its
	 * right edge. Example: top 72, heights 100 and 50, y 150 gives FindCaret(ip, -1, 155); y 300
	 * probes (right edge, 295) in the second section.
	 */
	boolean GotoY(CInsertPoint ip, int y)
	{
		int top = cDocument.cShowHeaders ? cTopMargin : 0;
		Container c = (Container)cContainers.elementAt(0);
		int rx = -5;
		for (int i=0; i<cContainers.size(); i++) {
			c = (Container)cContainers.elementAt(i);
			int cy = c.GetHeight();
			if (top + cy > y) {
				rx = 5;
				break;
			}
			top += cy;
		}

		int x = rx > 0 ? -1 : (c.cRect.x + c.cRect.width - 1);

		return c.FindCaret(ip, x, y + rx);
	}


	/**
	 * The header paints before the body and the footer after it, and both only when headers are
	 * shown.
	 */
	public void Paint(CViewPort port, int sx, int ey)
	{
		if (cDocument.cShowHeaders)
			cHeader.Paint(port, sx, ey);
		super.Paint(port, sx, ey);
		if (cDocument.cShowHeaders)
			cFooter.Paint(port, sx, ey);
	}

	/**
	 * Command 31 needs exactly [String name, Integer rows, Integer cols]. It inserts the table at
	 * the document insert point and records a CUndoCreateTable under the table's name. Malformed
	 * parameters give Integer -1, not null.
	 */
	public Object Method(int cmdtype, Vector parms)
	{
		if (cmdtype == 31) {
			if (parms != null && parms.size() == 3 &&
				parms.elementAt(0) instanceof String && parms.elementAt(1) instanceof Integer &&
				parms.elementAt(2) instanceof Integer) {
				ICommandObject to = InsertTable((String)parms.elementAt(0), ((Integer)parms.elementAt(1)).intValue(), ((Integer)parms.elementAt(2)).intValue());
				cDocument.AddUndo(new CUndoCreateTable(this, to.GetName()), false);
				return to;
			}
			return new Integer(-1);
		}
		return super.Method(cmdtype, parms);
	}

	/**
	 * Matches by identity among direct children only. On a miss it reports through Panic.out and
	 * falls back to index 0.
	 */
	int FindContainerIndex(TextContainer t)
	{
		for (int i=0; i<cContainers.size(); i++) {
			if (t == cContainers.elementAt(i))
				return i;
		}
		Panic.out("FindContainerIndex: not!");
		return 0;
	}

	/**
	 * With paraidx -1 the table goes in before idx. Otherwise the text section at idx is split at
	 * that paragraph, and the table and then the split-off tail follow it. Example: [T0,T1], idx 0
	 * becomes [T0,table,nt,T1], because nt is inserted at 1 first and the table is then inserted
	 * ahead of it.
	 */
	void InsertTable(TableContainer table, int idx, int paraidx)
	{
		if (paraidx == -1) {
			cContainers.insertElementAt(table, idx);
		}
		else {
			// split the text container, insert the table after the container at idx
			TextContainer t = (TextContainer)cContainers.elementAt(idx);
			TextContainer nt = t.Split(t.cLotusText.FindPara(paraidx));
			idx++;
			if (idx == cContainers.size()) {
				cContainers.addElement(table);
				cContainers.addElement(nt);
			}
			else {
				cContainers.insertElementAt(nt, idx);
				cContainers.insertElementAt(table, idx);
			}
		}
	}

	ICommandObject InsertTable(String name, int rows, int cols)
	{
		return InsertTable(name, rows, cols, cDocument.cInsertPoint);
	}

	/**
	 * Wrapped in BeginChange/EndChange so the insertion is laid out once. If the caret's text sits
	 * in a CellContainer, the table is nested through that cell's Add(32) instead of being added
	 * to the body list.
	 */
	ICommandObject InsertTable(String name, int rows, int cols, CInsertPoint ip)
	{
		cDocument.BeginChange();

		TextContainer t = ip.cTextContainer;
		int ti = FindContainerIndex(t);

		Rectangle	rect = new Rectangle(cRect.x + cLeftMargin, cRect.y + cTopMargin, cRect.width - (cLeftMargin + cRightMargin), -1);

		ICommandObject to = null;
		if (t.cContained_in instanceof CellContainer) {
			to = ((CellContainer)t.cContained_in).Add(32, name);
		}			
		else {
			to = new TableContainer(rect, this, cDocument, name, this);
			// A caret in the section's first paragraph puts the table before the whole section;
			// any other paragraph splits the section there and places the table between the
			// halves.
			if (t.cLotusText.cPara == ip.cPara) {
				cContainers.insertElementAt(to, ti);
			}
			else {	// split
				TextContainer nt = t.Split(ip.cPara);
				ti++;
				if (ti == cContainers.size()) {
					cContainers.addElement(to);
					cContainers.addElement(nt);
				}
				else {
					cContainers.insertElementAt(nt, ti);
					cContainers.insertElementAt(to, ti);
				}
			}
		}
		to.SetIntProperty(55, 1);
		// insert the guts
		for (int i=0; i<rows; i++) {
			ICommandObject ro = to.Add(33, null);
			for (int j=0; j<cols; j++) {
				ICommandObject co = ro.Add(34, null);
				co.Add(35, null);
			}
		}

		cDocument.SetGlobalChange(3);	// force relayout

		cDocument.EndChange();

		// set caret in new table
		if (((TableContainer)to).SetCaret(ip)) 
			((TableContainer)to).FindCaret(ip);

		return to;
	}

	/**
	 * A new child starts at the margin-adjusted origin, at the margin-reduced width, with height
	 * -1 until layout. Type 35 appends a TextContainer and 32 a TableContainer; any other type
	 * returns null.
	 */
	public ICommandObject Add(int cmdtype, String scmd)
	{
		Rectangle rect = new Rectangle(cRect.x + cLeftMargin, cRect.y + cTopMargin, cRect.width - (cLeftMargin + cRightMargin), -1);
		if (cmdtype == 35) {
			TextContainer t = new TextContainer(rect, this, cDocument, scmd);
			cContainers.addElement(t);
			return t;
		}
		else if (cmdtype == 32) {
			TableContainer t = new TableContainer(rect, this, cDocument, scmd, this);
			cContainers.addElement(t);
			return t;
		}
		return null;
	}

	/**
	 * Gives the caret to the first body section that accepts it; the header and footer are not
	 * tried.
	 */
	boolean SetCaretInFirstPara(CInsertPoint ip)
	{
		for (int i=0; i<cContainers.size();) {
			IContainer container = (IContainer)cContainers.elementAt(i++);
			if (container.SetCaret(ip)) {
				container.FindCaret(ip);
				return true;
			}
		}
		return false;
	}

	boolean GotoHeader(boolean headerAt)
	{
		// true selects the header and false the footer.
		Container	c = headerAt ? cHeader : cFooter;
		if (c.SetCaret(cDocument.cInsertPoint)) {
			c.FindCaret(cDocument.cInsertPoint);
			return true;
		}
		return false;
	}

	/**
	 * Tries the body, then the header and footer only when shown. A point at or below the total
	 * height retries at (-1, height-1), for example y 500 with height 300 becomes (-1, 299). Since
	 * height-1 is below the height, the retry cannot recurse through that branch again.
	 */
	public boolean FindCaret(CInsertPoint ip, int x, int y)
	{
		if (super.FindCaret(ip, x, y) == false) {
			if (cDocument.cShowHeaders && cHeader.FindCaret(ip, x, y) == true)
				return true;
			else if (cDocument.cShowHeaders && cFooter.FindCaret(ip, x, y) == true)
				return true;
			int h;
			if (y >= (h = GetHeight())) {
				return FindCaret(ip, -1, h-1);
			}
			return false;
		}
		return true;
	}

	/**
	 * Falls back to the header and then the footer whether or not headers are shown.
	 */
	public boolean FindCaret(CInsertPoint ip)
	{
		if (super.FindCaret(ip) == false) {
			if (cHeader.FindCaret(ip) == true)
				return true;
			else if (cFooter.FindCaret(ip) == true)
				return true;
			return false;
		} 
		return true;
	}

	/**
	 * Filters the full container walk, so tables in the header or footer are included.
	 */
	void EnumTables(Vector v)
	{
		Vector containers = new Vector();
		EnumContainers(containers);
		for (int i=0; i<containers.size(); i++) {
			if (containers.elementAt(i) instanceof TableContainer) {
				v.addElement(containers.elementAt(i));
			}
		}
	}

	/**
	 * Matches top-level tables case-insensitively. The undo entry is queued before removal, with
	 * the table's index.
	 */
	boolean DeleteTable(String name)
	{
		IContainer prev = null;
		for (int i=0; i<cContainers.size(); i++) {
			IContainer c = (IContainer)cContainers.elementAt(i);
			if (c instanceof TableContainer) {
				if (name.equalsIgnoreCase(((TableContainer)c).GetName())) {

					// check for joining text sections
					cDocument.SetGlobalChange(3);	// force relayout

					CUndoDeleteTable ut = new CUndoDeleteTable(this, (TableContainer)c, i, null);
					cDocument.AddUndo(ut, false);
	
					cContainers.removeElementAt(i);
					// If the table was the last section, the caret is left where it was.
					if (i < cContainers.size()) {
						boolean set = false;
	
						IContainer next = (IContainer)cContainers.elementAt(i);
						// Text on both sides is merged. The paragraph count of prev, taken before
						// the join, is stored in the undo entry and used to put the caret at the
						// first paragraph that came from next.
						if (prev != null && prev instanceof TextContainer && next instanceof TextContainer) {
							int l = ((TextContainer)prev).cLotusText.CountParas(null);
							ut.SetParaIdx(l);
							((TextContainer)prev).Join((TextContainer)next);
							cContainers.removeElementAt(i);
							next = prev;

							CParagraph pp = ((TextContainer)prev).cLotusText.FindPara(l);
							if (pp != null) {
								cDocument.cInsertPoint.Update(pp, 0);
								next.FindCaret(cDocument.cInsertPoint);
								set = true;
							}
						}
						if (!set && next.SetCaret(cDocument.cInsertPoint))					// find caret in next
							next.FindCaret(cDocument.cInsertPoint);
					}
					return true;
				}
			}
			// prev always holds the section just before the one being examined.
			prev = c;
		}
		// No top-level match: each table (from the full walk) is asked to delete a nested table
		// with that name.
		Vector v = new Vector();
		EnumTables(v);
		for (int i=0; i<v.size(); i++) {
			if (((TableContainer)v.elementAt(i)).Delete(32, name, 0))
				return true;
		}
		return false;
	}

	public boolean Delete(int cmdid, String name, int action)
	{
		if (cmdid == 32) {
			return DeleteTable(name);
		}
		return super.Delete(cmdid, name, action);
	}

	/**
	 * Walks every text container, header and footer included, so no text keeps the deleted style.
	 */
	void StyleDeleted(String style)
	{
		Vector v = new Vector();
		EnumContainers(v);
		for (int i=0; i<v.size(); i++) {
			if (v.elementAt(i) instanceof TextContainer) {
				((TextContainer)v.elementAt(i)).cLotusText.StyleDeleted(style);
			}
		}
	}

	void UpdateStyles()
	{
		Vector v = new Vector();
		EnumContainers(v);
		for (int i=0; i<v.size(); i++) {
			if (v.elementAt(i) instanceof TextContainer) {
				((TextContainer)v.elementAt(i)).cLotusText.UpdateStyles();
			}
		}
	}

	/**
	 * Calls in read mode (false, 0) and returns the first nonzero format in walk order, or 0 when
	 * none is set.
	 */
	Integer GetPageNumberFormat()
	{
		Vector v = new Vector();
		EnumContainers(v);
		for (int i=0; i<v.size(); i++) {
			int f = 0;
			if (v.elementAt(i) instanceof TextContainer) {
				f = ((TextContainer)v.elementAt(i)).cLotusText.GetSetPageNumberFormat(false, 0);
			}
			if (f != 0)
				return new Integer(f);
		}
		return new Integer(0);
	}

	/**
	 * Writes the format into every text container, header and footer included.
	 */
	void SetPageNumberFormat(int format)
	{
		Vector v = new Vector();
		EnumContainers(v);
		for (int i=0; i<v.size(); i++) {
			if (v.elementAt(i) instanceof TextContainer) {
				((TextContainer)v.elementAt(i)).cLotusText.GetSetPageNumberFormat(true, format);
			}
		}
	}

	/**
	 * Header and footer words are counted along with the body.
	 */
	int WordCount()
	{
		int nw = 0;
		Vector v = new Vector();
		EnumContainers(v);
		for (int i=0; i<v.size(); i++) {
			if (v.elementAt(i) instanceof TextContainer) {
				nw += ((TextContainer)v.elementAt(i)).WordCount();
			}
		}
		return nw;
	}

	/**
	 * Header height follows the top margin and footer height the bottom margin, both at full page
	 * width. Invalidate makes the next Layout recompute them.
	 */
	void UpdateHeaderFooterLayout()
	{
		CLayout layout = cDocument.cLayout;
		cHeader.SetWidth(layout.GetWidth());
		cHeader.SetHeight(layout.cTopMargin);
		cHeader.Invalidate();
		cFooter.SetWidth(layout.GetWidth());
		cFooter.SetHeight(layout.cBottomMargin);
		cFooter.Invalidate();
	}

	void MarginChange()
	{
		UpdateHeaderFooterLayout();
		super.MarginChange();
	}

	/**
	 * Restyles first so the layout below measures the new styles. Work happens only when this
	 * container is invalid or a reflow or rechunk is forced. Any Layout returning true triggers
	 * UpdateHeight, and a repaint follows a height change or a forced change. The global change
	 * flags are cleared on every path.
	 */
	void EndChange()
	{
		boolean	heightChange = false;

		boolean	forcedChange = cDocument.ForcedReFlow() || cDocument.ForcedReChunk();

		if (cDocument.ReStyled())
			UpdateStyles();

		if (cValid == false || forcedChange) {
			// A pending layout event resizes the header and footer and applies the new margins
			// before anything is re-laid.
			if (cLayoutChange)
				MarginChange();

			if (forcedChange || cLayoutChange) {
				cHeader.Invalidate();
				cFooter.Invalidate();
				cDocument.cEscape.Layout();
			}
			if (cHeader.Layout())
				heightChange = true;
			if (cFooter.Layout())
				heightChange = true;
			// Cleared after the header and footer have consumed it, before the body pass.
			cLayoutChange = false;
			for (int i=0; i<cContainers.size(); i++) {
				IContainer container = (IContainer)cContainers.elementAt(i);
				// A forced change invalidates every section so each one fully re-lays out.
				if (forcedChange)
					container.Invalidate();
				if (container.Layout())
					heightChange = true;
			}
			if (heightChange)
				UpdateHeight();
			if (heightChange || forcedChange)
				cDocument.Repaint();
			cValid = true;
		}
		else {
			Panic.out("DocChange: nothing invalid");
			cDocument.Repaint();
		}

		cDocument.ClearGlobalChange();
	}


	/**
	 * Walk order puts body sections first, so a body text container wins over header text. Reports
	 * and returns null when there are none.
	 */
	TextContainer FirstTextContainer()
	{
		Vector containers = new Vector();
		EnumContainers(containers);

		for (int i = 0; i< containers.size(); i++) {
			if (containers.elementAt(i) instanceof TextContainer)
				return (TextContainer) containers.elementAt(i);
		}
		Panic.out("FirstTextContainer: none");
		return null;
	}

	/**
	 * Walks with all=false, so header and footer text is excluded and the last body text container
	 * is returned.
	 */
	TextContainer LastTextContainer()
	{
		Vector containers = new Vector();
		EnumContainers(containers, false);

		TextContainer tc = null;
		for (int i = 0; i< containers.size(); i++) {
			if (containers.elementAt(i) instanceof TextContainer)
				tc = (TextContainer) containers.elementAt(i);
		}
		if (tc == null)
			Panic.out("LastTextContainer: none");
		return tc;
	}

	/**
	 * Returns the first match in walk order: body first, then header, then footer.
	 */
	TextSelection FindClickHere(int paraType)
	{
		TextSelection sel;

		Vector containers = new Vector();
		EnumContainers(containers);
		int n = containers.size();

		for (int i=0; i< n; i++) {
			if ((containers.elementAt(i) instanceof TextContainer) &&
				(sel = ((TextContainer)containers.elementAt(i)).cLotusText.FindClickHere(paraType)) != null)
				return sel;
		}
		return null;
	}

	boolean PrevClickHere(CInsertPoint ip)
	{
		return false;
	}

	/**
	 * ip is overwritten while later sections are probed, so tip keeps the original for restoring
	 * on failure. If the caret's container is not in the list, i ends at n and nothing is
	 * searched.
	 */
	boolean NextClickHere(CInsertPoint ip)
	{
		CInsertPoint tip = ip.Clone();
		Vector containers = new Vector();
		EnumContainers(containers);
		int n = containers.size();
		int i = 0;

		// first, find the current
		for (; i < n; i++) {
			if ((containers.elementAt(i) instanceof TextContainer) &&
					ip.cTextContainer == (TextContainer) containers.elementAt(i))
				break;
		}
		// first see if we find a click here withing here.
		if (i < n && ip.cTextContainer.cLotusText.NextClickHere(ip))
			return true;
			
		// nope, so now do the hard part, go this container.
		for (int j=i+1; j < n; j++) {
			if ((containers.elementAt(j) instanceof TextContainer)) {
				TextContainer newtc = (TextContainer) containers.elementAt(j);
				// Each later text container is searched from its first paragraph at offset 0.
				ip.Update(newtc.cLotusText.cPara, 0);
				if (newtc.cLotusText.NextClickHere(ip))
					return true;
			}
		}
		ip.Update(tip);
		return false;
	}

	String GetClickHere(int paraType)
	{
		String s = null;
		Vector containers = new Vector();
		EnumContainers(containers);
		int n = containers.size();

		for (int i=0; i< n; i++) {
			if ((containers.elementAt(i) instanceof TextContainer) &&
				(s = ((TextContainer)containers.elementAt(i)).cLotusText.GetClickHere(paraType)) != null)
				return s;
		}
		return null;
	}

	boolean DeleteAnchor(int ch)
	{
		Vector containers = new Vector();
		EnumContainers(containers);
		int n = containers.size();

		for (int i=0; i< n; i++) {
			if ((containers.elementAt(i) instanceof TextContainer) &&
						((TextContainer)containers.elementAt(i)).cLotusText.DeleteAnchor(ch))
				return true;
		}
		return false;
	}

	boolean DeleteClickHere(int paraType)
	{
		Vector containers = new Vector();
		EnumContainers(containers);
		int n = containers.size();

		for (int i=0; i< n; i++) {
			if ((containers.elementAt(i) instanceof TextContainer) &&
						((TextContainer)containers.elementAt(i)).cLotusText.DeleteClickHere(paraType))
				return true;
		}
		return false;
	}

	boolean UpdateClickHere(int paraType, String text)
	{
		Vector containers = new Vector();
		EnumContainers(containers);
		int n = containers.size();

		for (int i=0; i< n; i++) {
			if ((containers.elementAt(i) instanceof TextContainer) &&
					((TextContainer)containers.elementAt(i)).cLotusText.UpdateClickHere(paraType, text))
				return true;
		}
		return false;
	}

	/**
	 * Applies to every text container instead of stopping at the first. Shading is removed before
	 * the change so it does not sit over edited text. Always returns 0.
	 */
	int UpdateClickText(String key, String text)
	{
		Vector containers = new Vector();
		EnumContainers(containers);
		int n = containers.size();
		if (cDocument.IsShadeOn()) cDocument.TurnShadeOff();
		cDocument.BeginChange(false, false, true);

		for (int i=0; i< n; i++) {
			if ((containers.elementAt(i) instanceof TextContainer) )
				((TextContainer)containers.elementAt(i)).cLotusText.UpdateClickText(key, text);
		}
		cDocument.EndChange();
		return 0;
	}

	public IMouseCapture RequestCapture(int x, int y)
	{
		IMouseCapture capture;
		// The document's escape layer gets first claim on the mouse, ahead of the body sections.
		if ((capture = cDocument.cEscape.RequestCapture(x, y)) != null)
			return capture;
		for (int i = 0; i< cContainers.size(); i++) {
			IContainer container = (IContainer)cContainers.elementAt(i);
			if ((capture = container.RequestCapture(x, y)) != null)
				return capture;
		}
		return null;
	}

	public String GetName()
	{
		return new String("Document Container");
	}

	public Enumeration EnumObjects()
	{
		// Extends the inherited enumeration with the header and footer, relying on super returning
		// a CLWPEnum.
		CLWPEnum	e = (CLWPEnum)super.EnumObjects();
		if (cHeader != null) 
			e.AddAnother(cHeader);
		if (cFooter != null)
			e.AddAnother(cFooter);
		return e;
	}

	/**
	 * Table lookup is case-insensitive across the full walk. A null result is what NameChange and
	 * MakeUpName read as "name free".
	 */
	public ICommandObject Select(int type, String name)
	{
		if (type == 32) {
			Vector v = new Vector();
			EnumTables(v);
			for (int i=0; i<v.size(); i++) {
				ICommandObject o = (ICommandObject)v.elementAt(i);
				if (o.GetName().equalsIgnoreCase(name))
					return o;
			}
			return null;
		}
		return super.Select(type, name);
	}

	public ICommandObject Select(int type)
	{
		switch (type) {
			case 7:
				return cHeader;

			case 8:
				return cFooter;
		}
		return super.Select(type);
	}

	/**
	 * Body sections are searched first. For the header and footer, the first GotoEscape only tests
	 * whether the target is there; GotoHeader then moves the document insert point into it, so the
	 * escape is located again.
	 */
	public boolean GotoEscape(CInsertPoint ip, ICommandObject target, int coff)
	{
		for (int i = 0; i< cContainers.size(); i++) {
			IContainer container = (IContainer)cContainers.elementAt(i);
			if (container.GotoEscape(ip, target, coff))
				return true;
		}

		// See if the header
		if (cHeader != null && cHeader.GotoEscape(ip, target, coff)) {
			cDocument.SetIntProperty(91, 1);
			if (GotoHeader(true)) {
				cHeader.GotoEscape(ip, target, coff);
				return true;
			}
		}
		// See if the footer
		if (cFooter != null && cFooter.GotoEscape(ip, target, coff)) {
			cDocument.SetIntProperty(91, 1);
			if (GotoHeader(false)) {
				cFooter.GotoEscape(ip, target, coff);
				return true;
			}
		}
		return false;
	}


	/**
	 * Numbering is cleared first, then reapplied in walk order: body, then header, then footer
	 * text.
	 */
	public void RenumberParas()
	{
		cDocument.ClearParaNums(0);
		Vector containers = new Vector();
		EnumContainers(containers);
		for (int i = 0; i< containers.size(); i++) {
			IContainer container = (IContainer)containers.elementAt(i);
			if (container instanceof TextContainer)
				container.RenumberParas();
		}
	}

	/**
	 * Clips clip horizontally to the page width. Example: width 600 and clip x -50, width 800
	 * gives x 0, width 600. Returns null when they do not overlap.
	 */
	Rectangle GetIntersection(Rectangle clip)
	{
		Rectangle r = new Rectangle(0, clip.y, cDocument.cLayout.GetWidth(), clip.height);
			// if intersect
			if (clip.intersects(r))
				return clip.intersection(r);
			else
				return null;
	}

	/**
	 * The image size is read lazily; -1 means the size is not yet known, and drawing waits until
	 * both sizes are known. Returns true only when something was drawn.
	 */
	boolean DrawBGImage(Graphics g, Rectangle clip, CViewPort port, int hp, int htopm, int hbotm)
	{
		if (cBGImage == null)
			return false;

		if (cBGWidth == -1)
			cBGWidth = cBGImage.getWidth(this);
		if (cBGImage == null)
			return false;

		if (cBGHeight == -1)
			cBGHeight = cBGImage.getHeight(this);
		if (cBGWidth != -1 && cBGHeight != -1) 
		{
			port.SetRealClipRect(clip);
			if (cTiled)
			{
				int iw, ih;
				// Tile size is capped at the container's size. The tiles start at x 0, htopm above
				// cRect.y, and each direction covers one tile beyond the integer ratio. Example:
				// width 600 with 250-pixel tiles gives columns 0 to 2.
				if (cRect.height >= cBGHeight && cRect.width >= cBGWidth) {
					iw = cBGWidth;
					ih = cBGHeight;
				}
				else {		// don't let wierd bg destroy us
					iw = cRect.width < cBGWidth ? cRect.width : cBGWidth;
					ih = cRect.height < cBGHeight ? cRect.height : cBGHeight;
				}
	
				if (false)
				{
					port.DrawImage(cBGImage, clip.x, clip.y, this);
					for (int i=0; i <= clip.width/iw; i++)
					{
						for (int j=0; j <= clip.height/ih; j++)
						{
							if (i+j > 0)
								port.CopyArea(clip.x, clip.y, iw, ih, i*iw, j*ih);
						}
					}
				}
				else
				{
					Rectangle r = new Rectangle(cRect);
					r.y -= htopm;
					r.x = 0;
					for (int i=0; i <= r.width/iw; i++)
					{
						for (int j=0; j <= r.height/ih; j++)
						{
							port.DrawImage(cBGImage, r.x + (i * iw), r.y + (j * ih), this);
						}
					}
				}
			}
			else {

				// Centres the image between the margins and vertically on the page height hp, then
				// shifts it up by htopm. Example: width 600, margins 50 and 50, image 200 wide
				// gives x 200; hp 800, image 300 high, htopm 72 gives y 178.
				int x = (cRect.width - (cBGWidth + cLeftMargin + cRightMargin))/2 + cLeftMargin;
				int y = (hp - cBGHeight)/2 - htopm;
				int bgclipy = 0;
				// A negative y crops the image top through bgclipy instead of drawing above the
				// band.
				if (y < 0) {
					bgclipy = -y;
					y = 0;
				}
				// Only the rows that fit inside the band are copied, using the source-rectangle
				// form of DrawImage.
				if (y + cBGHeight > cRect.height) {
					int h = cRect.height - y;
					port.DrawImage(cBGImage, (cRect.x + x), (cRect.y + y), (cRect.x + x + cBGWidth), (cRect.y + y + h), 0, bgclipy, cBGWidth, bgclipy + h, this);
				}
				else {
					port.DrawImage(cBGImage, (cRect.x + x), (cRect.y + y), this);
				}
			}
			port.RestoreRealClipRect();
			return true;
		}
		return false;
	}


	/**
	 * Paints black outside the page width, the page band in the background colour (or the
	 * viewport's), and both margin strips in the margin colour. It then draws the background image
	 * page by page.
	 */
	void EraseNonPages(Graphics g, Rectangle clip, CViewPort port)
	{
		int x, y, h;
		x = 0;
		y = 0;
		int ty = 0;


		Rectangle		i = GetIntersection(clip);
		CLayout			cl = cDocument.cLayout;
		Rectangle		vm = new Rectangle(0, clip.y, cl.cLeftMargin, clip.height);
		Rectangle		hm = new Rectangle(cl.GetWidth()-cl.cRightMargin, clip.y, cl.cRightMargin, clip.height);
		int		bcolor = CColorMan.Black();

		if (clip.x < 0)
			port.FillRect(g, clip.x, clip.y, -clip.x, clip.height, bcolor);
		if (clip.x + clip.width > cl.GetWidth())
			port.FillRect(g, cl.GetWidth(), clip.y, clip.x + clip.width - cl.GetWidth(), clip.height, bcolor);

		if (i != null) {
			// we paint the page gaps in view of any image, otherwise the viewport
			int bgc = cBGColorIdx;
			if (bgc == -1)
				bgc = port.GetBGColor();
			port.FillRect(g, i.x, i.y, i.width, i.height, bgc);
		}
		if (clip.intersects(vm)) {
			Rectangle r = clip.intersection(vm);
			port.FillRect(g, r.x, r.y, r.width, r.height, port.GetMarginColor());
		}
		if (clip.intersects(hm)) {
			Rectangle r = clip.intersection(hm);
			port.FillRect(g, r.x, r.y, r.width, r.height, port.GetMarginColor());
		}

		h = cRect.height;
		y = cRect.y;

		ty = 0;
		Rectangle	tmpr = new Rectangle();
		// cRect is temporarily set to each page's band so DrawBGImage positions against it; it is
		// restored after the loop. Example with headers shown, two pages of cTotalDY 900 and
		// margins 72: bands at y 0 and 972, each 972 high.
		for (int pnum=0; pnum < cDocument.cPages.size(); pnum++) {
			Page p = (Page)cDocument.cPages.elementAt(pnum);

			tmpr.x = x;
			tmpr.y = ty;
			tmpr.width = p.cPageRect.width;
			tmpr.height = p.cTotalDY;

			if (cDocument.cPages.size() == 1 && tmpr.height < clip.height)
				tmpr.height = clip.height;	// single page: fill the whole clip height

			int ph = p.cPageRect.height;
			int tmph = cDocument.cLayout.cTopMargin;
			int tmpb = cDocument.cLayout.cBottomMargin;

			// With headers shown, the first band includes the top margin and the last band the
			// bottom margin, and the matching offset passed to DrawBGImage drops to 0.
			if (cDocument.cShowHeaders) {
				if (pnum == 0) {
					tmpr.height += cDocument.cLayout.cTopMargin;
					tmph = 0;
				}
				if (pnum + 1 == cDocument.cPages.size()) {
					tmpr.height += cDocument.cLayout.cBottomMargin;
					tmpb = 0;
				}
			}

			if (tmpr.intersects(clip)) {
				cRect.height = tmpr.height;
				cRect.y = tmpr.y;
				DrawBGImage(g, clip, port, ph, tmph, tmpb);
			}
			ty += tmpr.height;
		}
		cRect.height = h;
		cRect.y = y;

		// The background image and colour are hidden during Erase so the inherited erase does not
		// paint them over what was just drawn, then put back.
		Image backgroundImage = cBGImage;
		int bgcolor = cBGColorIdx;
		cBGColorIdx = -1;
		cBGImage = null;

		Erase(g, clip, port);

		cBGImage = backgroundImage;
		cBGColorIdx = bgcolor;
	}

	public void Erase(Graphics g, Rectangle clip, CViewPort port)
	{
		super.Erase(g, clip, port);
		// The header and footer are erased only when they are shown.
		if (cHeader != null && cDocument.cShowHeaders)
			cHeader.Erase(g, clip, port);
		if (cFooter != null && cDocument.cShowHeaders)
			cFooter.Erase(g, clip, port);
	}

	public CDocument GetDocument()
	{
		return cDocument;
	}

	/**
	 * Snapshots the current container list for the whole search. A searchFromStart of 0 starts
	 * from the insert point. Returns SearchNext's code.
	 */
	int SearchBegin(String soFor, int soFlags, int wholeWord, int searchFromStart)
	{
		Vector containers = new Vector();
		EnumContainers(containers);
		cSearchState = new SearchState(containers, soFor, soFlags, wholeWord);
		if (searchFromStart == 0)
			cSearchState.UpdateIP(cDocument.cInsertPoint);
		return SearchNext(false);
	}

	String SearchString()
	{
		if (cSearchState != null)
			return new String(cSearchState.cFind);
		return "";
	}

	/**
	 * Returns 1 when a match is found and shaded from cIP to cEndIP, 0 for no match, and -1 when
	 * no search was started. ufc true restarts from the current caret.
	 */
	int SearchNext(boolean ufc)
	{
		if (cSearchState != null) {
			if (cDocument.IsShadeOn()) cDocument.TurnShadeOff();
			if (ufc)
				cSearchState.UpdateIP(cDocument.cInsertPoint);
			if (cSearchState.SearchNext() == 1) {
				cDocument.TurnShadeOn(cSearchState.cIP, cSearchState.cEndIP);
				return 1;
			}
			return 0;
		}
		return -1;
	}

	int GotoPage(int page)
	{
		return -1;
	}


	public void EnumContainers(Vector containers)
	{
		EnumContainers(containers, true);
	}

	/**
	 * With all=false the header and footer are left out; otherwise they follow the body sections,
	 * so every walk visits them last.
	 */
	public void EnumContainers(Vector containers, boolean all)
	{
		super.EnumContainers(containers);

		if (all) {
			if (cHeader != null)
				cHeader.EnumContainers(containers);
			if (cFooter != null)
				cFooter.EnumContainers(containers);
		}
	}

	/**
	 * Returns 0 once a case-insensitively matching table takes the caret, and -1 otherwise.
	 */
	int GotoTable(String name)
	{
		Vector containers = new Vector();
		EnumContainers(containers);
		for (int i=0; i<containers.size(); i++) {
			if (containers.elementAt(i) instanceof TableContainer) {
				TableContainer t = (TableContainer)containers.elementAt(i);
				if (t.GetName().equalsIgnoreCase(name) && t.SetCaret(cDocument.cInsertPoint)) {
					t.FindCaret(cDocument.cInsertPoint);
					return 0;
				}
			}
		}
		return -1;
	}

	/**
	 * Only records the layout event; the work happens in the next EndChange.
	 */
	public boolean FireEvent( ICommandObject target, int cmdtype)
	{
		if (cmdtype == 7 && target == cDocument.cLayout) {
			cLayoutChange = true;
			return true;
		}
		return false;
	}

	/**
	 * Allows the rename (true) only when Select finds no object of that type with newname; for
	 * tables the comparison ignores case.
	 */
	public boolean NameChange(ICommandObject target, String newname)
	{
		if (Select(target.GetType(), newname) == null)
			return true;
		return false;
	}

	/**
	 * Tries "Table1", "Table2" and so on until Select finds no match; with Table1 and Table2 taken
	 * it returns "Table3". The prefix is always "Table", whatever the type.
	 */
	public String MakeUpName(int type)
	{
		int n = 1;
		String name;
		for ( ;; ) {
			name = new StringBuffer("Table").append(n++).toString();
			if (Select(type, name) == null)
				break;
		}
		return name;
	}
}
