/*
 * Keeps one text zone of a document as a singly linked chain of CParagraph objects, starting at
 * cPara and linked through cNext, and exposes it as a command object. Its embedded objects live in
 * the document's escape table, cDocument.cEscape. Paragraph text carries inline escapes. Short
 * escapes, such as tabs, line breaks and style toggles, take two chars. Long escapes take four: a
 * '\2' lead, a code char and an object index into that table. A shared cursor, cNewPara plus
 * cOffset, drives both loading and reading. Loading starts with GetReadyToLoad, then NewParagraph
 * and the Append/Add methods insert at the cursor and advance it; reading starts with
 * FirstParagraph or NextParagraph, then uses WhatNow, NextRun, SkipEsc and the style getters.
 * Click-here fields and anchors are stretches of text bracketed by an opening escape ('C' or 'A')
 * and a closing one ('h' or 'a'), and DeleteIPs removes a range only after PreDelete has marked
 * the objects in it for deletion with undo records.
 */
package lotus.wp;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IEventSink;
import lotus.wp.ifx.ILotusText;

class CLotusText
	extends CCommandObjectBase
	implements ILotusText
{
	CDocument cDocument;

	/**
	 * Head of the paragraph chain; GetReadyToLoad sets it to null, the next NewParagraph call
	 * fills it again, and IsEmpty counts null as empty.
	 */
	CParagraph cPara;				// first paragraph, from loading
	java.awt.Container cParent;
	/**
	 * Style name given to paragraphs created here; SetDefaultStyle changes it for paragraphs
	 * created afterwards only.
	 */
	String cDefaultStyleName;
	int cColorIndex;

	/**
	 * Cursor paragraph shared by the load methods, which insert here, and the read methods, which
	 * read here; null means there is no current paragraph.
	 */
	CParagraph cNewPara;			// temp. for new para
	/**
	 * Char offset in cNewPara; the append methods advance it by 1 per char, 2 per short escape and
	 * 4 per long escape so it stays just past what they wrote.
	 */
	int cOffset;					// temp. for new para
	int cChangeCount;				// for MakeChunks	
	/**
	 * Starts at -1 while cChangeCount starts at 0, so the first MakeChunks call does its work.
	 */
	int cChunkChange = -1;			// for MakeChunks	

	/**
	 * SetChanged invalidates this frame when it is non-null, and GetAlignment reads the alignment
	 * from it.
	 */
	TextContainer cTextFrame;

	/**
	 * Alignment value (property 10, range 0 to 4) stamped on each paragraph that NewParagraph
	 * creates or splits off; 0 means nothing is stamped.
	 */
	private int cAlignment;

	/**
	 * The zone starts with one empty paragraph in style "BODY", owned by this text, so the reading
	 * methods have a first paragraph to start from.
	 */
	CLotusText(CDocument doc, TextContainer parent)
	{
		super(null);
		cDocument = doc;
		cParent = doc.GetPanel();

		cDefaultStyleName = "BODY";
		cPara = new CParagraph(null, cDefaultStyleName, this);
		cColorIndex = CColorMan.Black();
		cTextFrame = parent;
	}
	

	/**
	 * Replaces the whole chain with one empty paragraph in the current default style.
	 */
	void ReInit()
	{
		cPara = new CParagraph(null, cDefaultStyleName, this);
	}
	
	
	void SetChanged()
	{
		// MakeChunks compares this counter with cChunkChange, so each change recorded here makes
		// its next call act.
		cChangeCount++;
		if (cTextFrame != null) cTextFrame.Invalidate();
	}

	/**
	 * Re-applies each matching paragraph's own style name through SetStyleName; the name match is
	 * exact and case-sensitive.
	 */
	void StyleDeleted(String styleName)		// tell paras in this docsect
	{
		CParagraph paragraph;
		for (paragraph = cPara; paragraph != null; paragraph = paragraph.cNext)
		{
			if (paragraph.cStyleName.equals(styleName))
				paragraph.SetStyleName(paragraph.cStyleName);
		}
	}

	void UpdateStyles()			// called if a style changes
	{
		CParagraph paragraph;
		for (paragraph = cPara; paragraph != null; paragraph = paragraph.cNext)
			paragraph.UpdateStyle();
	}
	
	int WordCount()					// in the whole docsect
	{
		int wordCount = 0;
		CParagraph paragraph;
		for (paragraph = cPara; paragraph != null; paragraph = paragraph.cNext)
			wordCount += paragraph.WordCount();
		return wordCount;
	}
	
	int GetChangeCount() 
	{
		return cChangeCount;
	}
	
	/**
	 * A null start means the whole chain; otherwise flags are cleared from start through the last
	 * paragraph.
	 */
	void ClearChangedFlags(CParagraph start) 
	{
		if (start == null) start = cPara;
		while (start != null)
		{
			start.ClearChanged();
			start = start.cNext;
		}
	}

	/* cuts the chain just before the given paragraph */
	
	void BreakChain(CParagraph paragraph)
	{
		// Looks for the paragraph whose cNext is the target. Only links are checked, so cPara
		// itself, or a paragraph outside the chain, has no predecessor; Panic.out is then reached
		// and nothing is cut.
		CParagraph p;
		for (p = cPara; p != null; p = p.cNext)
		{
			if (p.cNext == paragraph) {
				p.cNext = null;
				return;
			}
		}
		Panic.out("BreakChain - didn't");
	}
	
	/* moves a paragraph segment from another text into this one */
	
	void HijackPara(CLotusText parahost, CParagraph segstart, boolean tag)
	{
		// Given a start paragraph, the donor keeps everything before it; given null, the donor's
		// whole chain is moved, beginning at its cPara.
		if (segstart != null) parahost.BreakChain(segstart);	
		else segstart = parahost.cPara;

		// With tag, the segment is appended after this text's last paragraph, and LastParagraph
		// also moves the cursor there; without tag, the segment replaces this text's chain.
		if (tag) ((CParagraph)LastParagraph()).cNext = segstart;
		else cPara = segstart;

		// Every moved paragraph is handed to this text as its new owner.
		while (segstart != null) {
			segstart.ChangeOwner(this);
			segstart = segstart.cNext;
		}
	}

	/* makes sure a first paragraph exists and records the change count */

	void MakeChunks(boolean chunkify)
	{
		// Acts when forced, or when SetChanged has run since the last call; an empty chain then
		// gets a first paragraph through NewParagraph, which also moves the cursor to it.
		if (chunkify || cChunkChange != cChangeCount)
		{
			if (cPara == null) {
				NewParagraph();
			}
			cChunkChange = cChangeCount;
		}
	}

	/**
	 * Matches by object identity and returns an insert point at the escape's '\2' lead, or null
	 * when no escape with code escChar refers to pobj.
	 */
	CInsertPoint FindPaintObj(int escChar, CPaintObject pobj)
	{
		int escOff;
		char escCh;
		CParagraph paragraph;
		
		
		paragraph = cPara;
		escOff = 0;
		while (paragraph != null)
		{
			if (paragraph.HasEscapes())
			{
				do
				{
					escOff = paragraph.FindNextEscape(escOff, '\2', (char)escChar);
					if (escOff == -1) break;

					// A long escape has its lead at +0, its code at +1 and its object index at +2,
					// and spans four chars, so +4 resumes the search after it; each new paragraph
					// restarts from offset 0.
					escCh = paragraph.CharAt(escOff + 2);
					if (pobj == cDocument.cEscape.GetPaintObj(escCh)) return new CInsertPoint(paragraph, escOff, false);
					escOff += 4;

				} while (true);
			}
			paragraph = paragraph.cNext;
			escOff = 0;
		}
		return null;
	}
	
	/**
	 * Same scan as FindPaintObj, but the index is looked up in both the command table and the
	 * paint table, so either kind of object is found.
	 */
	CInsertPoint FindEscape(ICommandObject cmdObj, int escch)
	{
		int escOff;
		char escCh;
		CParagraph paragraph;
		EscapeObj obj;
		CPaintObject pobj;
		
		paragraph = cPara;
		escOff = 0;
		while (paragraph != null)
		{
			if (paragraph.HasEscapes())
			{
				do
				{
					escOff = paragraph.FindNextEscape(escOff, '\2', (char)escch);
					if (escOff == -1) break;

					escCh = paragraph.CharAt(escOff + 2);
					obj = cDocument.cEscape.GetCommandObj(escCh);
					pobj = cDocument.cEscape.GetPaintObj(escCh);
					if (cmdObj == obj || cmdObj == pobj) return new CInsertPoint(paragraph, escOff, false);
					escOff += 4;

				} while (true);
			}
			paragraph = paragraph.cNext;
			escOff = 0;
		}
		return null;
	}

	/* List/OutLine Numbered paragraph renumbering support */
		
	void RenumberParas()
	{
		// Walks the chain once: each numbered paragraph takes the next number for its level from
		// its style, and is marked changed only when that number differs. Unlike GetParaNums, it
		// does not clear the counters first, so numbering continues from whatever state the
		// document's counters hold.
		int newNum;
		int lastLev;
		CParagraph lastBody, para;
		
		// go through adjusting nums and marking the last list paras

		para = cPara;
		lastLev = 0;		
		lastBody = null;
		
		while (para != null)
		{
			if (para.IsNumbered())
			{
				newNum = para.cParaStyle.NextNumber(para.cLevel);	
				if (para.cParaNum != newNum)
				{
					para.cParaNum = newNum;
					para.SetChanged();
				}
				
				// The clear comes after this paragraph took its number, so it affects only later
				// paragraphs; for levels 1, 2, 2, 1, 2 the fourth paragraph calls ClearParaNums(2)
				// before the fifth asks for its number.
				if (para.cLevel < lastLev)
				{
					cDocument.ClearParaNums(lastLev);
				}
				lastLev = para.cLevel;
			}
			
			// Every paragraph loses its last mark here; only the final list paragraph of each run
			// gets it back.
			para.ClearLast();				// clear lasts
			
			// A list paragraph becomes the run's candidate last one. A later non-list paragraph at
			// a shallower level ends the run and marks that candidate, and a run still open when
			// the chain ends is marked after the loop.
			if (para.cParaStyle.IsOLUL())
			{
				lastBody = para;
				lastLev = para.cLevel;
			}
			else if (para.cLevel < lastLev)
			{
				cDocument.ClearParaNums(lastLev);			// new level
				if (lastBody != null)
					lastBody.SetLast();
					
				lastBody = null;
				lastLev = para.cLevel;
			}		
			
			para = para.cNext;			
		}
			
		if (lastBody != null) lastBody.SetLast();	// the end get the last too
	}
	
	/**
	 * Replays the numbering from a full reset up to and including beforePara, then returns that
	 * paragraph's style numbers for levels 0 to 9. beforePara is expected to be in the chain,
	 * because the read after the loop uses the paragraph the loop stopped on.
	 */
	int[] GetParaNums(CParagraph beforePara)			
	{
		int newNum, lastLev;
		CParagraph para;
		int levStyleNum[];

		cDocument.ClearParaNums(0);

		// goThru the numbered paras, making adjustments and finding nums

		para = cPara;
		lastLev = 0;		

		while (para != null)
		{
			if (para.IsNumbered())
			{
				newNum = para.cParaStyle.NextNumber(para.cLevel);	
				if (para.cParaNum != newNum)
				{
					para.cParaNum = newNum;
					para.SetChanged();
				}
				
				if (para.cLevel < lastLev)
					cDocument.ClearParaNums(lastLev);			// new level

				lastLev = para.cLevel;
			}

			// Stops after beforePara has taken its own number, so that number is part of what is
			// returned.
			if (para == beforePara) break;

			para = para.cNext;
		}

		levStyleNum = new int[10];

		for(int i = 0; i < 10; i++)
			levStyleNum[i] = para.cParaStyle.GetNumber(i);

		return levStyleNum;
	}
	
	/* Lotus Text zone as an object support. */
		
	public int GetType()
	{
		return 3;
	}
	
	public String GetName()
	{
		return new String("LotusText");
	}

	/**
	 * Lists property 10, the alignment that GetProperty and SetIntProperty handle in this class.
	 */
	public Enumeration EnumProperties()
	{
		Vector vec = new Vector();
		vec.addElement(new Integer(10));
		return new CLWPEnum(vec);
	}
	
	
	/**
	 * Returns the first paragraph, followed by each embedded object in chain order. Paint objects
	 * are added as found; command objects are added only when the table holds one at that index.
	 * Paragraphs after the first are not listed.
	 */
	public Enumeration EnumObjects()
	{
		Vector vec = new Vector();
		char escCh;
		EscapeObj eobj;
		CPaintObject pobj;

		vec.addElement(cPara);
		CParagraph paragraph = cPara;
		while (paragraph != null)
		{
			if (paragraph.HasEscapes())
			{
				int escOff = 0;
				do
				{
					// Code 0 is passed, and each hit is sorted by its code char at +1; escapes
					// that are neither paint nor command objects add nothing.
					escOff = paragraph.FindNextEscape(escOff, '\2', (char)0);
					if (escOff == -1) break;

					if (CEscape.IsPaintObject(paragraph.CharAt(escOff + 1)))
					{
						escCh = paragraph.CharAt(escOff + 2);
						pobj = cDocument.cEscape.GetPaintObj(escCh);
						vec.addElement(pobj);
					}
					else if (CEscape.IsCommandObject(paragraph.CharAt(escOff + 1)))
					{
						escCh = paragraph.CharAt(escOff + 2);
						eobj = cDocument.cEscape.GetCommandObj(escCh);
						if (eobj != null) vec.addElement(eobj);
					}
					escOff += 4;

				} while (true);
			}

			paragraph = paragraph.cNext;
		}

		return new CLWPEnum(vec);
	}
	

	/**
	 * Starts the paste cursor at the document's insert point when that point lies in this text;
	 * otherwise at offset 0 of the first paragraph.
	 */
	public void	PrepareForPaste()
	{
		cNewPara = cDocument.cInsertPoint.cPara;
		if (cNewPara.cLotusText == this) cOffset = cDocument.cInsertPoint.cCharOff;
		else
		{
			cNewPara = cPara;
			cOffset = 0;
		}
	}

	
	/**
	 * Empties the chain and the cursor, so the next NewParagraph creates the first paragraph and
	 * stores it in cPara.
	 */
	public void	GetReadyToLoad()
	{
		cPara = null;
		cNewPara = null;
		cOffset = 0;
	}
	

	/**
	 * Only affects the cursor paragraph; returns false when loading has not created one yet.
	 */
	public boolean SetStyle(String pstyleName)
	{
		if (cNewPara != null)
		{
			cNewPara.SetStyleName(pstyleName);
			return true;
		}
		return false;
	}
	

	public boolean SetDefaultStyle(String pstyleName)
	{
		cDefaultStyleName = pstyleName;
		return true;
	}
	

	/**
	 * With no cursor paragraph, or with the cursor at or past its end, a fresh paragraph is made
	 * and given the current one as its first constructor argument. Otherwise the cursor paragraph
	 * is split at cOffset and the cursor moves to the second half. Either way the cursor ends at
	 * offset 0 of the new paragraph.
	 */
	public ICommandObject NewParagraph()
	{	
		if (cNewPara == null || cOffset >= cNewPara.cParaChars)
		{
			// Trailing character attributes are stripped before the cursor leaves this paragraph.
			if (cNewPara != null) 						// make sure trailing attrs are decent ...
				cNewPara.StripTrailCharAttr();
				
			cNewPara = new CParagraph(cNewPara, cDefaultStyleName, this);
		}
		else
		{
			cNewPara.Split(cOffset);
			cNewPara = cNewPara.cNext;
		}
			
		cOffset = 0;
		
		if (cAlignment != 0) cNewPara.SetIntProperty(10, cAlignment);
			
		// The first paragraph created after GetReadyToLoad becomes the chain head.
		if (cPara == null) cPara = cNewPara;

		return cNewPara;
	}
	

	public void AppendChar(char ch)
	{
		NewParaChk();
		// The post-increment leaves the cursor just after the inserted char, so repeated calls
		// append in order.
		cNewPara.InsertChar(cOffset++, ch);
	}
	

	public void AppendEscape(char ch)
	{
		NewParaChk();
		// At the paragraph end there is no following text to protect, so only the toggle itself is
		// inserted.
		if (cOffset == cNewPara.cParaChars)
		{	
			cNewPara.InsertShortEscape(cOffset, ch);
			cOffset += 2;
			return;
		}
		
		// The style in effect at the cursor decides whether the toggle is needed; a toggle that
		// matches the current state returns without inserting anything. The font style bits tested
		// are 1 bold, 2 italic, 4 underline and 0x40 strikethrough.
		CStyle style = cNewPara.StyleAt(cOffset);

		// For a toggle inside existing text, the opposite toggle is inserted right after it, so
		// the text beyond the cursor keeps its look.
		char chExtra = 0;				// restores the existing mod after the insert point
		switch (ch)
		{
		case 'b':						// bold off
			if ((style.cFontStyle & 1) == 0) return;		// went off before
			chExtra = 'B';
			break;

		case 'B':						// bold on
			if ((style.cFontStyle & 1) == 1) return;	// already on
			chExtra = 'b';
			break;
			
		case 'u':						// underline off
			if ((style.cFontStyle & 4) == 0) return;	// went off before
			chExtra = 'U';
			break;
			
		case 'U':						// underline on
			if ((style.cFontStyle & 4) == 4) return;	// already on
			chExtra = 'u';
			break;
			
		case 'i':						// italic off
			if ((style.cFontStyle & 2) == 0) return;		// went off before
			chExtra = 'I';
			break;
			
		case 'I':						// italic on
			if ((style.cFontStyle & 2) == 2) return;	// already on
			chExtra = 'i';
			break;
			
		case 's':						// strikethru off
			if ((style.cFontStyle & 0x40) == 0) return;		// went off before
			chExtra = 'S';
			break;
			
		case 'S':						// strikethru on
			if ((style.cFontStyle & 0x40) == 0x40) return;	// already on
			chExtra = 's';
			break;
			
		}

		cNewPara.InsertShortEscape(cOffset, ch);
		cOffset += 2;

		// The cursor is not moved past chExtra, so later appended text lands between the pair.
		// Example: 'B' in the middle of plain text inserts 'B' and then 'b'; the next AppendChar
		// goes between them and is bold, while the old text after 'b' stays plain.
		if (chExtra != 0)
		{
			cNewPara.InsertShortEscape(cOffset, chExtra);
		}
	}
	

	/**
	 * Registers the face name as an atom and inserts a long 'F' escape holding its index. Inside
	 * existing text, a second 'F' escape follows, restoring the face read from the style at the
	 * new escape's offset; the cursor stays between the two.
	 */
	public void AddFace(String face)
	{
		NewParaChk();
		int fidx = AtomMan.AddAtom(face);
		cNewPara.InsertLongEscape(cOffset, 'F', fidx);
		cOffset += 4;
		
		if (cOffset < cNewPara.cParaChars)							// add the old face back
		{
			CStyle style = cNewPara.StyleAt(cOffset - 4);
			cNewPara.InsertLongEscape(cOffset, 'F', style.cFontNameIdx);
		}
	}
	

	/**
	 * Same pattern as AddFace, with a 'Z' escape carrying the size value itself instead of a table
	 * index.
	 */
	public void AddSize(int sz)
	{
		NewParaChk();
		cNewPara.InsertLongEscape(cOffset, 'Z', sz);
		cOffset += 4;
		
		if (cOffset < cNewPara.cParaChars)				// add old size back
		{
			CStyle style = cNewPara.StyleAt(cOffset - 4);
			cNewPara.InsertLongEscape(cOffset, 'Z', style.cFontSize);		
		}
	}
	

	/**
	 * Same pattern, with a 'c' escape holding the index that CColorMan returns for the colour.
	 */
	public void AddColor(int r, int g, int b)
	{
		NewParaChk();
		int cidx = CColorMan.AddColor(r, g, b);
		cNewPara.InsertLongEscape(cOffset, 'c', cidx);
		cOffset += 4;

		if (cOffset < cNewPara.cParaChars)
		{
			CStyle style = cNewPara.StyleAt(cOffset - 4);
			cNewPara.InsertLongEscape(cOffset, 'c', style.cColorIndex);		
		}
	}
	

	public void AddTab()
	{
		NewParaChk();
		cNewPara.InsertShortEscape(cOffset, 't');
		cOffset += 2;
	}
	

	public void AddLineBreak()
	{
		NewParaChk();
		cNewPara.InsertShortEscape(cOffset, 'r');
		cOffset += 2;
	}
	
	
	/**
	 * Inserts at the given paragraph and offset rather than at the cursor, except for tables.
	 * Objects are registered in the document's paint or command table and referenced by a long
	 * escape carrying their index. Types 42, 44 and 45 write an escape directly and return null;
	 * an unknown type also returns null after Panic.out.
	 */
	public ICommandObject Insert(int objType, String param, CParagraph para, int offset)
	{
		CPaintObject pobj = null;
		EscapeObj eobj = null;
		int objIndex;
		int objCode = 0;

		switch (objType)
		{

		case 29:
			eobj = new CHorzRule(param);
			objCode = 'H';
			break;
			
		case 42:
			para.InsertShortEscape(offset, 'r');
			break;
			
		case 21:
			pobj = new CPageNo(0, cDocument);
			objCode = 'p';
			break;
			
		case 0:
			pobj = new CApplet(param, cDocument.cVP);
			objCode = 'P';
			break;

		case 27:
			pobj = new CExternalObj(param, cDocument.cVP);
			objCode = 'E';
			break;

		case 31:
			pobj = new CIMG(param, param, cDocument);
			objCode = 'g';
			break;
			
		case 18:
			pobj = new CDate(param, cDocument.cActiveLocale, cDocument.getTimeZone());
			objCode = 'd';
			break;

		case 43:
			eobj = new ClickHere(param, cDocument);
			objCode = 'C';
			break;
			
		case 32:

			// NewParagraph works on the cursor, not on para and offset, so the table goes at
			// offset 0 of the paragraph the cursor moves to.
			NewParagraph();									// tables go into a new paragraph
			CInsertPoint ip = new CInsertPoint(cNewPara, 0, false);
			return cDocument.cDocContainer.InsertTable("", 0, 0, ip);

		case 17:
			objCode = 'm';
			pobj = new CMarker(param, param);
			break;
			
		case 30:
			eobj = new CAnchor(param, cDocument);
			objCode = 'A';
			break;
			
		// Writes a bare closing 'h' marker, the code FindClickHere pairs with 'C'; case 45 does
		// the same with 'a', the code FindAnchor pairs with 'A'.
		case 44:
			para.InsertLongEscape(offset, 'h', 0xff);	
			break;
			
		case 45:
			para.InsertLongEscape(offset, 'a', 0xff);	
			break;
			
		case 19:
			pobj = new CBullet('\0');
			objCode = 'T';
			break;
			
		default:
			Panic.out("CLotusText.Insert: bad objtype " + objType);
		}
		
		// Each case sets at most one of pobj and eobj, so only one of these branches can run.
		if (pobj != null)
		{
			objIndex = cDocument.cEscape.AddPaintObject(pobj);
			para.InsertLongEscape(offset, (char)objCode, objIndex);
			return pobj;
		}
		
		if (eobj != null)
		{
			objIndex = cDocument.cEscape.AddCommandObject(eobj);
			para.InsertLongEscape(offset, (char)objCode, objIndex);
			return eobj;
		}
		
		return null;
	}
	
	/**
	 * Advances the cursor by however many chars Insert wrote: 4 for a registered object, 2 for a
	 * line break (type 42), 0 for an unknown type.
	 */
	public ICommandObject Add(int objType, String param)
	{
		NewParaChk();
		int prevLen = cNewPara.cParaChars;
		ICommandObject cobj = Insert(objType, param, cNewPara, cOffset);		
		cOffset += (cNewPara.cParaChars - prevLen);
		return cobj;
	}
	

	public ICommandObject AddIMG(String imgName, String altText)
	{
		NewParaChk();
		CIMG img = new CIMG(imgName, altText, cDocument);
		int objIndex = cDocument.cEscape.AddPaintObject(img);
		cNewPara.InsertLongEscape(cOffset, 'g', objIndex);
		cOffset += 4;
		return img;
	}
	

	public ICommandObject AddHorzRule(String altText)
	{
		NewParaChk();
		CHorzRule rule = new CHorzRule(altText);
		int objIndex = cDocument.cEscape.AddCommandObject(rule);
		cNewPara.InsertLongEscape(cOffset, 'H', objIndex);
		cOffset += 4;
		return rule;
	}
	

	/**
	 * Creates a first paragraph on demand for the load methods when there is no cursor paragraph.
	 */
	CParagraph NewParaChk()
	{
		if (cNewPara == null) NewParagraph();
		return cNewPara;
	}
	

	public ICommandObject AddUnknown(String tag)
	{
		NewParaChk();
		CUnknownObj uobj = new CUnknownObj(tag);
		int objIndex = cDocument.cEscape.AddPaintObject(uobj);
		cNewPara.InsertLongEscape(cOffset, 'k', objIndex);
		cOffset += 4;
		return uobj;
	}
	

	public ICommandObject AddExternal(String type, String data, int width, int height, String altText)
	{
		NewParaChk();
		CExternalObj exo = new CExternalObj(type, data, width, height, cDocument.cVP, altText);
		int objIndex = cDocument.cEscape.AddPaintObject(exo);
		cNewPara.InsertLongEscape(cOffset, 'E', objIndex);
		cOffset += 4;
		return exo;
	}
	

	/**
	 * Starts a read pass at the chain head; it needs a non-null cPara, and strips that paragraph's
	 * trailing character attributes.
	 */
	public ICommandObject FirstParagraph()
	{
		cOffset = 0;
		cNewPara = cPara;			
		
		cNewPara.StripTrailCharAttr();
		return cNewPara;
	}

	/**
	 * Moves the read cursor one paragraph on; it returns null past the end and stays null on later
	 * calls.
	 */
	public ICommandObject NextParagraph()
	{
		if (cNewPara != null)
		{
			cNewPara = cNewPara.cNext;
			if (cNewPara != null) cNewPara.StripTrailCharAttr();
		}
		
		cOffset = 0;
		return cNewPara;
	}
	

	public ICommandObject LastParagraph()
	{
		cNewPara = FindLastParagraph();
		return cNewPara;
	}
	
	/**
	 * Needs a non-null cPara; follows cNext links until one is null.
	 */
	CParagraph FindLastParagraph()
	{
		CParagraph paragraph, lastPara;
	
		for (lastPara = cPara; (paragraph = lastPara.cNext) != null; lastPara = paragraph);
		return lastPara;
	}
	
	
	/**
	 * Reports what is at the cursor: -1 at a paragraph's end or with no paragraph, 0 for plain
	 * text, and for an escape the code char at +1 as an int, e.g. 66 for a 'B' bold-on escape.
	 */
	public int WhatNow()
	{
		int ret;
		
		ret = -1;
		if (cNewPara != null && cOffset < cNewPara.cParaChars)
		{
			ret = 0;
			if (cNewPara.cParaText[cOffset] == 1 || cNewPara.cParaText[cOffset] == 2) ret = cNewPara.cParaText[cOffset + 1];
		}
		return ret;
	}
	

	/**
	 * Returns the object that a long escape at the cursor refers to, choosing the table by the
	 * code char at +1; short escapes and plain text give null.
	 */
	public ICommandObject SelectObject()
	{
		if (cNewPara == null || cNewPara.cParaText[cOffset] != '\2') return null;
		
		if (CEscape.IsPaintObject(cNewPara.CharAt(cOffset + 1)))
		{
			char escCh = cNewPara.CharAt(cOffset + 2);
			return cDocument.cEscape.GetPaintObj(escCh);
		}
		else if (CEscape.IsCommandObject(cNewPara.CharAt(cOffset + 1)))
		{
			char escCh = cNewPara.CharAt(cOffset + 2);
			return cDocument.cEscape.GetCommandObj(escCh);
		}
		else return null;
	}
	

	public ICommandObject GetParagraph()
	{
		return cNewPara;	
	}
	

	/**
	 * Yields the cApp of the cursor object's event sink, but only for a paint object whose sink is
	 * a COnClickEvent; otherwise null.
	 */
	public String GetOnClick()
	{
		String ret = null;
		ICommandObject cmdobj = SelectObject();
		if (cmdobj != null && cmdobj instanceof CPaintObject)
		{
			IEventSink onclick = ((CPaintObject)cmdobj).cEventSink;
			if (onclick != null && onclick instanceof COnClickEvent)
			{
				ret = ((COnClickEvent)onclick).cApp;
			}
		}
		return ret;
	}
	

	/**
	 * NextOff steps over a whole escape or a single char, so one call moves past the escape at the
	 * cursor.
	 */
	public void SkipEsc()
	{
		if (cNewPara != null && cOffset < cNewPara.cParaChars)
			cOffset = cNewPara.NextOff(cOffset);
	}
	

	/**
	 * The style getters read the style at the cursor; with no cursor paragraph they return null, 0
	 * and black respectively.
	 */
	public String GetFontFace()
	{
		if (cNewPara != null)
		{
			CStyle style = cNewPara.StyleAt(cOffset);
			return new String(style.GetFontName());
		}
		return null;
	}
	

	public int GetFontSize()
	{
		if (cNewPara != null)
		{
			CStyle style = cNewPara.StyleAt(cOffset);
			return style.cFontSize;
		}
		return 0;
	}
	

	public Color GetColor()
	{
		if (cNewPara != null)
		{
			CStyle style = cNewPara.StyleAt(cOffset);
			return CColorMan.GetColor(style.cColorIndex);
		}
		return Color.black;
	}
	

	/**
	 * Returns the next stretch of plain text and moves the cursor past it, or null at the end.
	 * Example: "ab", a bold escape, then "cd" gives "ab", then "cd" with the escape skipped, then
	 * null.
	 */
	public String NextRun()
	{
		String ret = null;
		int next;
		
		if (cNewPara != null && cOffset < cNewPara.cParaChars)
		{
			// Fast path: a paragraph without escapes, read from its start, is returned whole.
			if (cOffset == 0 && cNewPara.HasEscapes() == false)				// all one chunk, without tags, code, etc
			{
				ret = new String(cNewPara.cParaText, 0, cNewPara.cParaChars);
				cOffset = cNewPara.cParaChars;
			} 
			else 							// skip pesky tabs, escapes, etc:
			{
				while (cOffset < cNewPara.cParaChars && 
						(cNewPara.cParaText[cOffset] == '\1' || cNewPara.cParaText[cOffset] == '\2')) 
					cOffset = cNewPara.NextOff(cOffset);

				if (cOffset < cNewPara.cParaChars)
				{
					// The run ends at the next escape, or at the paragraph end when NextEscOff
					// reports -1.
					next = cNewPara.NextEscOff(cOffset);
					if (next == -1) next = cNewPara.cParaChars;

					ret = new String(cNewPara.cParaText, cOffset, next - cOffset);
					cOffset = next;
				}
			}
		}
		return ret;
	}
	
	/**
	 * The name match ignores case; a paragraph whose cName is null never matches, since
	 * equalsIgnoreCase returns false for null.
	 */
	public ICommandObject FindParagraph(String pgName)
	{
		CParagraph para;
		for (para = cPara; para != null; para = para.cNext)
		{
			if (pgName.equalsIgnoreCase(para.cName)) return para;
		}
		return null;
	}
	
	
	/**
	 * A null start discards the existing chain and makes one named paragraph both the head and the
	 * cursor. A paragraph start creates a named paragraph, with startPara as its first constructor
	 * argument, and moves the cursor to it at offset 0.
	 */
	public ICommandObject AppendPara(ICommandObject startPara, String name)
	{
		if (startPara == null)
		{
			cPara = new CParagraph(null, cDefaultStyleName, this);
			cPara.SetParagraphName(name);
			cNewPara = cPara;
			return cPara;
		}
		
		if (startPara instanceof CParagraph)
		{
			CParagraph p = new CParagraph((CParagraph)startPara, cDefaultStyleName, null);
			p.SetParagraphName(name);
			cNewPara = p;
			cOffset = 0;
			return p;
		}
		
		Panic.out("AppendPara: not a para");
		return null;
	}
	

	/**
	 * Falls back to the cursor paragraph, then to a new one. The text goes in at cOffset even when
	 * startPara is not the cursor paragraph, and the cursor then advances by the text length.
	 */
	public void AppendText(ICommandObject startPara, String text)
	{
		if (startPara == null && (startPara = cNewPara) == null)
		{
			NewParagraph();
			startPara = cNewPara;
		}
		
		if (startPara instanceof CParagraph)
		{
			((CParagraph)startPara).InsertString(cOffset, text);
			cOffset += text.length();
		}
		else Panic.out("AppendText: not a para");
	}
	
	
	/**
	 * Arguments that are not paragraphs are ignored; the paragraph's buttons are hidden before it
	 * is unlinked from its predecessor.
	 */
	public void DeletePara(ICommandObject startPara)
	{
		CParagraph prevPara;
		
		if (startPara instanceof CParagraph)
		{
			prevPara = ((CParagraph)startPara).GetPrev();
			((CParagraph)startPara).HidePlatButtons();
			((CParagraph)startPara).UnLink(prevPara);
		}
	}
	
	
	/**
	 * Empty means no paragraph at all, or a single paragraph with zero chars.
	 */
	public boolean IsEmpty()
	{
		if (cPara == null) return true;
		if (cPara.cNext != null) return false;
		if (cPara.cParaChars != 0) return false;
		return true;
	}
	
	
	/**
	 * Zero-based position of para in the chain; if para is absent, the result is the total
	 * paragraph count.
	 */
	public int CountParas(CParagraph para)
	{
		int count = 0;
		CParagraph paragraph = cPara;
		while (paragraph != null)
		{
			if (paragraph == para) break;
			paragraph = paragraph.cNext;
			count++;
		}
		return count;
	}
	

	/**
	 * Returns the paragraph paraIdx steps from the head, or null when the chain is shorter than
	 * that.
	 */
	CParagraph FindPara(int paraIdx)
	{
		CParagraph p;
		p = cPara;
		while (paraIdx > 0 && p != null)
		{
			p = p.cNext;
			paraIdx--;
		}
		return p;
	}
	
	/**
	 * Splices the chain starting at newStart in place of paraCount paragraphs from index paraIdx.
	 * A paraCount below 2 replaces one paragraph, and a count past the chain end stops at the last
	 * paragraph. New paragraphs get their buttons shown; replaced ones get them hidden.
	 */
	void Replace(int paraIdx, int paraCount, CParagraph newStart)
	{
		CParagraph lastNew, p, prev, cur, lastCur;

		prev = null;
		lastNew = newStart;
		lastNew.ShowPlatButtons();
		while (lastNew.cNext != null)
		{
			lastNew = lastNew.cNext;
			lastNew.ShowPlatButtons();
		}
		
		if (paraIdx == 0)
		{
			cur = cPara;
			cPara = newStart;
		}
		else
		{
			// A paraIdx above 0 is expected to name an existing paragraph, since prev and its next
			// are used directly.
			prev = FindPara(paraIdx - 1);
			cur = prev.cNext;
		}
		
		lastCur = cur;
		lastCur.HidePlatButtons();
		if (paraCount > 1)
		{
			for (int i = 1; i < paraCount; i++)
			{
				if (lastCur.cNext == null) break;
				lastCur = lastCur.cNext;
				lastCur.HidePlatButtons();
			}
		}

		if (prev != null) prev.cNext = newStart;
		// lastCur.cNext is read but not changed, so the replaced paragraphs stay linked to each
		// other for the notification walk below.
		lastNew.cNext = lastCur.cNext;			// segue!
		
		SetChanged();

		// Pairs old paragraphs with new ones in order; when the old run is longer, every extra old
		// one pairs with the last new one. Replacing 3 with 2 gives old0-new0, old1-new1,
		// old2-new1.
		p = newStart;
		for (;;)
		{
			cur.CallNotifyReplace(p);
			if (cur == lastCur) break;
			
			cur = cur.cNext;
			if (p != lastNew) p = p.cNext;
		}
	}

	public ICommandObject GetContainer()
	{
		return cTextFrame;
	}

	public Object GetProperty(int pid)
	{
		switch (pid)
		{
		case 10:
			return new Integer(cAlignment);
		}
		return super.GetProperty(pid);
	}

	/**
	 * Alignment accepts only values 0 to 4; any other value, like any other property id, goes to
	 * the base class.
	 */
	public boolean SetIntProperty(int pid, int val)
	{
		switch (pid)
		{
		case 10:
			if (val == 4 || val == 2 || val == 3 || val == 1 || val == 0)
			{
				cAlignment = val;
				return true;
			}
			break;
		}
		return super.SetIntProperty(pid, val);
	}

	/**
	 * Reports the frame's alignment, not cAlignment.
	 */
	public int GetAlignment()
	{
		return cTextFrame.GetAlignment();
	}
	
	//***************************************************************************************
	

	CInsertPoint NextEscape(CParagraph firstPara, int escIdx, int objType)
	{
		// Finds the next long escape of objType from escIdx in firstPara, or from the chain head
		// when firstPara is null; later paragraphs are searched from offset 0.
		CParagraph thisPara;
		int newOff;
		
		thisPara = (firstPara == null) ? cPara : firstPara;

		// first skip already selected:
		
		if (firstPara != null)
		{
			// If escIdx already sits on an escape of this type, it is stepped over, so calling
			// again with the last result moves forward instead of returning the same escape.
			if (firstPara.CharAt(escIdx) == '\2' && objType == firstPara.CharAt(escIdx+1))
				escIdx = firstPara.NextOff(escIdx);			// skip this one
		}

		while (thisPara != null)
		{
			if (thisPara.HasEscapes())
			{
				newOff = thisPara.FindNextEscape(escIdx, '\2', (char)objType);
				if (newOff != -1)
				{
					return new CInsertPoint(thisPara, newOff, false);
				}
			}
			thisPara = thisPara.cNext;
			escIdx = 0;
		}
		return null;
	}
	

	/**
	 * Backward counterpart of NextEscape. A null firstPara starts at the end of the last
	 * paragraph; each earlier paragraph is searched from its end, and the walk stops after cPara.
	 */
	CInsertPoint PrevEscape(CParagraph firstPara, int escIdx, int objType)
	{
		CParagraph thisPara;
		int newOff;
		
		thisPara = firstPara;

		if (thisPara == null)
		{
			thisPara = FindLastParagraph();
			escIdx = thisPara.cParaChars;
		}

		while (thisPara != null)
		{
			if (thisPara.HasEscapes())
			{
				newOff = thisPara.FindPrevEscape(escIdx, '\2', (char)objType);
				if (newOff != -1)
				{
					return new CInsertPoint(thisPara, newOff, false);
				}
			}

			if (thisPara == cPara)
				thisPara = null;
			else
				thisPara = thisPara.GetPrev();

			if (thisPara != null)
				escIdx = thisPara.cParaChars;
		}

		return null;
	}
	
	
	// for clickhere, anchors.
	
	CInsertPoint FindVarEnd(CParagraph firstPara, int escIdx, char endChar)
	{
		// Looks for the closing marker endChar from escIdx on, continuing from offset 0 in later
		// paragraphs; click-here fields close with 'h' and anchors with 'a'.
		int scanOff;
		CParagraph scanPara;
		
		scanPara = firstPara;
		scanOff = escIdx;
		while (scanPara != null)
		{
			if (scanPara.HasEscapes())
			{
				scanOff = scanPara.FindNextEscape(escIdx, '\2', endChar);
				if (scanOff != -1)
				{
					return new CInsertPoint(scanPara, scanOff, false);
				}
			}
			scanPara = scanPara.cNext;
			escIdx = 0;
		}
		return null;
	}
	
	
	/**
	 * With wantit false, returns property 26 of the first page-number ('p') escape found. With
	 * wantit true, sets property 26 to format on every one and returns 0. When there is no
	 * page-number escape, the result is 0.
	 */
	int GetSetPageNumberFormat(boolean wantit, int format)
	{
		int escOff;
		char escCh;
		CParagraph paragraph;
		CCommandObjectBase pobj;
	
		paragraph = cPara;
		while (paragraph != null)
		{
			if (paragraph.HasEscapes())
			{
				escOff = 0;
				do
				{
					escOff = paragraph.FindNextEscape(escOff, '\2', 'p');
					if (escOff == -1) break;
	
					escCh = paragraph.CharAt(escOff + 2);
					pobj = (CCommandObjectBase)cDocument.cEscape.GetPaintObj(escCh);
					if (wantit == false) return ((Integer)pobj.GetProperty(26)).intValue();
					else
					{
						pobj.SetIntProperty(26, format);
					}
					escOff += 4;

				} while (true);
			}
			paragraph = paragraph.cNext;
			escOff = 0;
		}
		return 0;
	}

	/**
	 * Collects the text between two insert points, adding a newline after each paragraph except
	 * the last. Example: top at offset 2 of "abc", a middle paragraph "de", and bottom at offset 1
	 * of "fg" give "c\nde\nf".
	 */
	String FetchField(CInsertPoint ipTop, CInsertPoint ipBottom)
	{
		String workString;
			
		workString = "";
		if (ipTop.cPara == ipBottom.cPara)
		{
			workString = ipTop.cPara.JustText(ipTop.cCharOff, ipBottom.cCharOff);
		}
		else
		{
			workString = ipTop.cPara.JustText(ipTop.cCharOff, -1);
			workString = workString + "\n";
			CParagraph pg = ipTop.cPara.cNext;
			while ((pg != null) && (pg != ipBottom.cPara))
			{
				workString = workString + pg.JustText(0, -1);
				if (pg != ipBottom.cPara) workString = workString + "\n";
				pg = pg.cNext;
			}
			workString = workString + ipBottom.cPara.JustText(0, ipBottom.cCharOff);
		}
		return workString;
	}

	/**
	 * For each click-here whose prompt matches, ignoring case, sets property 104 to mark it filled
	 * in, clears the text up to its closing 'h', and inserts where right after the opening escape.
	 * The method returns 0 whether or not anything matched.
	 */
	public int UpdateClickText(String prompt, String where)
	{
		int found = 0;

		CParagraph paragraph = cPara;
		while (paragraph != null)
		{
			if (paragraph.HasEscapes())
			{
				int escOff = 0;
				do
				{
					escOff = paragraph.FindNextEscape(escOff, '\2', 'C');
					if( escOff == -1 ) break;
					char escCh = paragraph.CharAt(escOff + 2);
					CCommandObjectBase cmdObj = cDocument.cEscape.GetCommandObj(escCh);
					
					if (cmdObj instanceof ClickHere)
					{
						if( ((ClickHere)cmdObj).GetPrompt().equalsIgnoreCase(prompt) )
						{
							cmdObj.SetIntProperty(104, 1);		// mark as filled in
							CInsertPoint ipEnd = FindVarEnd(paragraph, escOff + 4, 'h');
							if( ipEnd != null )
							{
								CInsertPoint ipStart = new CInsertPoint(paragraph, escOff + 4, false);
								cDocument.FindCaret(ipStart);
								cDocument.FindCaret(ipEnd);
								DeleteIPs(ipStart, ipEnd, false);
								paragraph.InsertString( escOff + 4, where);
								paragraph.MarkLayoutForReFlow();
								found = 1;
							}
						}
					}
					escOff += 4;

				} while (true);
			}
			paragraph = paragraph.cNext;
		}
		return 0;
	}

	/**
	 * A ch of 0 is passed through to FindVarEscapes, which then takes the first field in the
	 * chain.
	 */
	public String GetClickHere(int ch)
	{
		TextSelection sel;
		if ((sel = FindClickHere(ch)) != null)
			return FetchField(sel.cIPTop, sel.cIPBottom);

		return null;
	}

	/**
	 * Removes only the two 4-char markers; the text between them stays.
	 */
	public boolean DeleteAnchor(int ch)
	{
		TextSelection sel;
		if ((sel = FindAnchor(ch)) == null)
			return false;

		int where;

		where = sel.cIPBottom.cCharOff;
		// The closing marker goes first, because deleting the opening one first would shift the
		// closing offset by 4 when both are in the same paragraph.
		sel.cIPBottom.cPara.DelText(where, where + 4);

		where = sel.cIPTop.cCharOff - 4;
		// cIPTop sits just past the opening escape, so that escape's lead starts 4 chars earlier.
		sel.cIPTop.cPara.DelText(where, where + 4);	
			
		sel.cIPTop.cPara.MarkLayoutForReFlow();

		return true;
	}

	/**
	 * Same marker removal as DeleteAnchor, applied to click-here fields.
	 */
	public boolean DeleteClickHere(int ch)
	{
		TextSelection sel;
		if ((sel = FindClickHere(ch)) == null)
			return false;

		int where;

		where = sel.cIPBottom.cCharOff;
		sel.cIPBottom.cPara.DelText(where, where + 4);

		where = sel.cIPTop.cCharOff - 4;
		sel.cIPTop.cPara.DelText(where, where + 4);	
			
		sel.cIPTop.cPara.MarkLayoutForReFlow();

		return true;
	}
	
	/**
	 * Clears the field text between its markers without moving the document caret, then inserts
	 * where unless it is null.
	 */
	public boolean UpdateClickHere(int ch, String where)
	{
		TextSelection sel;
		if ((sel = FindClickHere(ch)) == null)
			return false;

		DeleteIPs(sel.cIPTop, sel.cIPBottom, false);		// dont move caret

		if (where != null)
			sel.cIPTop.cPara.InsertString(sel.cIPTop.cCharOff, where);
			
		sel.cIPTop.cPara.MarkLayoutForReFlow();

		return true;
	}
	
	/**
	 * Moves ip to just past the next opening click-here escape, searching from ip's offset and
	 * then from offset 0 in later paragraphs, and lets the frame place the caret; a false result
	 * leaves ip unchanged.
	 */
	boolean NextClickHere(CInsertPoint ip)
	{
		CParagraph cpara = ip.cPara;
		int coff = ip.cCharOff;
		while (cpara != null)
		{
			int escOff;
			if (cpara.HasEscapes() && (escOff = cpara.FindNextEscape(coff, '\2', 'C')) != -1)
			{
				escOff += 4;
				ip.Update(cpara, escOff);
				cTextFrame.FindCaret(ip);
				return true;
			}
			coff = 0;
			cpara = cpara.cNext;
		}
		return false;
	}
	
	public TextSelection FindClickHere(int fld)
	{
		return FindVarEscapes( fld, 'C', 'h' );
	}

	public TextSelection FindAnchor(int ch)
	{
		return FindVarEscapes (ch, 'A', 'a');
	}

	/**
	 * Returns a selection from just past the opening escape (code top) to the lead of its closing
	 * escape (code bottom); a val of 0 accepts any index. An opener with no closer later in the
	 * chain is skipped and the scan goes on.
	 */
	public TextSelection FindVarEscapes(int val, char top, char bottom)
	{
		CParagraph cpara = cPara;
		while (cpara != null)
		{
			if (cpara.HasEscapes())
			{
				int escOff = 0;
				do
				{
					escOff = cpara.FindNextEscape(escOff, '\2', top);		// find start of clickhere
					if (escOff == -1) break;

					char escCh = cpara.CharAt(escOff + 2);
					if ((escCh == val) || (val == 0))						// either any val, or just one
					{
						CInsertPoint ipEnd = FindVarEnd(cpara, escOff + 4, bottom);
						if (ipEnd != null)
						{
							CInsertPoint ipStart = new CInsertPoint(cpara, escOff + 4, false);
							cDocument.FindCaret(ipStart);
							cDocument.FindCaret(ipEnd);
							return new TextSelection(ipStart, ipEnd);
						}
					}
					escOff += 4;

				} while (true);
			}
			cpara = cpara.cNext;
		}
		return null;
	}
	
	/**
	 * Walks the range escape by escape before its text is removed, marking embedded objects for
	 * deletion with undo records. A click-here or anchor is marked only when both of its markers
	 * lie in the range; in that case both markers have their code rewritten to 'N'.
	 */
	void PreDelete(CInsertPoint ipStart, CInsertPoint ipEnd)
	{
		char code, objOp;
		int off;
		CParagraph cpara;
		CInsertPoint cipClickStart = null;
		CInsertPoint cipAnchorStart = null;

		cpara = ipStart.cPara;
		off = ipStart.cCharOff;

		while (cpara != ipEnd.cPara || off < ipEnd.cCharOff)
		{
			if (cpara.CharAt(off) == '\2')
			{
				objOp = cpara.CharAt(off + 1);
				code = cpara.CharAt(off + 2);
				// 'C' and 'A' are tested before the generic object checks, so an opener whose
				// closer lies outside the range is never marked.
				if (objOp == 'C')
				{
					cipClickStart = new CInsertPoint(cpara, off, false);	
				}
				else if (objOp == 'h')
				{
					if (cipClickStart != null) 
					{
						cipClickStart.cPara.PokeAt(cipClickStart.cCharOff + 1, 'N');
						cpara.PokeAt(off + 1, 'N');
						MarkForDelete(cipClickStart.cPara.CharAt(cipClickStart.cCharOff + 2), true);
					}
					cipClickStart = null;			
				}
				else if (objOp == 'A')
				{
					cipAnchorStart = new CInsertPoint(cpara, off, false);	
				}
				else if (objOp == 'a')
				{
					if (cipAnchorStart != null) 
					{
						cipAnchorStart.cPara.PokeAt(cipAnchorStart.cCharOff + 1, 'N');
						cpara.PokeAt(off + 1, 'N');
						MarkForDelete(cipAnchorStart.cPara.CharAt(cipAnchorStart.cCharOff + 2), true);
					}
					cipAnchorStart = null;			
				}
				else if (CEscape.IsPaintObject(objOp))
				{
					MarkForDelete(code, false);
				}
				else if (CEscape.IsCommandObject(objOp))
				{
					MarkForDelete(code, true);
				}
			}

			// NextOff steps over whole escapes; at a paragraph end, the walk moves to the next
			// paragraph unless this is the end paragraph.
			off = cpara.NextOff(off);
			if (off < cpara.cParaChars) continue;

			if (cpara == ipEnd.cPara) break;
			cpara = cpara.cNext;
			off = 0;
		}
	}

	/**
	 * objOff is an object index taken from an escape, not a text offset; a missing object is
	 * skipped.
	 */
	void MarkForDelete(int objOff, boolean isCmdObj)
	{
		EscapeObj escape;
		if (isCmdObj)
			escape = cDocument.cEscape.GetCommandObj(objOff);
		else
			escape = cDocument.cEscape.GetPaintObj(objOff);

		if (escape != null)
		{
			escape.MarkForDelete(true);
			cDocument.AddUndo(new CUndoEscapeDelete(escape), false);
		}
	}


	void DeleteIPs(CInsertPoint ipStart, CInsertPoint ipEnd, boolean setCaret)
	{
		// Runs first so that embedded objects get their undo records while their escapes are still
		// in the text.
		PreDelete(ipStart, ipEnd);

		if (ipStart.cPara != ipEnd.cPara)	
		{
			cDocument.AddUndo(new CUndoDelete(ipStart, ipEnd), false);

			boolean firstZapped = false;
			// Style bit 8 marks a hidden paragraph, and hidden paragraphs are kept whole.
			// firstZapped means the last kept paragraph is hidden, so the next visible one is
			// emptied and kept as the new join point instead of being unlinked.
			if ((ipStart.cPara.GetCharStyle().cFontStyle & 8) == 8)
				firstZapped = true;
			else
				ipStart.cPara.DelTextSaveEsc(ipStart.cCharOff, -1);

			CParagraph prevPara = ipStart.cPara;
			while (prevPara.cNext != ipEnd.cPara)
			{
				CParagraph xPara = prevPara.cNext;

				if ((xPara.GetCharStyle().cFontStyle & 8) != 8)
				{
					if (firstZapped)
					{
						xPara.DelTextSaveEsc(0, -1);
						prevPara = xPara;
						firstZapped = false;
					}
					else
						prevPara.cNext = xPara.cNext;		// unlink it
					continue;
				}

				firstZapped = true;					// hidden paras are kept
				prevPara = xPara;
			}
			
			
			// Example with all paragraphs visible: A cut at 3, then B, then C cut at 2. A loses
			// its text from offset 3, B is unlinked, C loses its first 2 chars, and prevPara A
			// then has Combine called on it.
			if ((ipEnd.cPara.GetCharStyle().cFontStyle & 8) != 8)
			{
				ipEnd.cPara.DelTextSaveEsc(0, ipEnd.cCharOff);
			
				if (firstZapped == false)
				{
					// The end point's style is added at the end of prevPara when it differs, so
					// the surviving text after the join keeps its formatting.
					CStyle style = prevPara.StyleAt(prevPara.cParaChars);
					if (ipEnd.cStyle.SameStyle(style) == false)				// keep formatting
					{
						prevPara.AddLocalMods(prevPara.cParaChars, ipEnd.cStyle);
					}
				
					ipEnd.cPara.StripTrailCharAttr();
				
					prevPara.Combine();
					if (prevPara.GetVisAt(0) == '\0') prevPara.StripCharAttr(0, prevPara.cParaChars);
				}
			}
			if( setCaret) cDocument.cInsertPoint.Update(ipStart.cPara, ipStart.cCharOff);
		} 						
		else
		{
			// Within one paragraph only the chars between the two offsets go; when setCaret is
			// true, the caret offset moves to the start.
			cDocument.AddUndo(new CUndoDelete(ipStart), false);

			ipStart.cPara.DelTextSaveEsc(ipStart.cCharOff, ipEnd.cCharOff);			// fine, delete the chars
			if (ipStart.cPara.GetVisAt(0) == '\0')
				ipStart.cPara.StripCharAttr(0, ipStart.cPara.cParaChars);
			if( setCaret)
				cDocument.cInsertPoint.cCharOff = ipStart.cCharOff;
		}
	}

	
	/**
	 * With discardFirst, ip is first moved to the next non-white char, possibly in a later
	 * paragraph. Each paragraph is then searched from ip, and on a miss ip moves to the start of
	 * the next paragraph, until there is a hit or the chain ends.
	 */
	boolean Search (CInsertPoint ip, CInsertPoint endIP, char[] searchText, boolean matchCase, boolean discardFirst)
	{
		boolean found = true;
		if (discardFirst)
		{
			found = AdjustIPForWordStart(ip);
		}
		if (found)
		{
			while (ip.cPara.Search(ip, endIP, searchText, matchCase, discardFirst) == false)
			{
				if (ip.cPara.cNext == null) return false;
				
				ip.Update(ip.cPara.cNext, 0);
			} 
		}
		else
			return false;

		return true;
	}

	boolean AdjustIPForWordStart(CInsertPoint ip)
	{
		while (ip.cPara.FindFirstNonWhite(ip) == false)
		{
			if (ip.cPara.cNext == null) return false;
			
			ip.Update(ip.cPara.cNext, 0);
		} 
		return true;
	}

	/**
	 * Returns null when no paragraph holds a tab escape; otherwise one selection per tab-separated
	 * segment of every paragraph. Example: "ab", a tab, then "cd" gives (0,2) and (4,6), with the
	 * 2-char tab skipped; a paragraph without tabs gives one selection covering all of it.
	 */
	Enumeration BreakForTabs()
	{
		int	where;
		CParagraph	paragraph;

		paragraph = cPara;
		while (paragraph != null)
		{
			where = paragraph.FindNextEscape(0, '\1', 't');
			if (where != -1) break;
			paragraph = paragraph.cNext;
		}
	
		if (paragraph == null) return null;			// no tabs found

		Vector alist = new Vector();
		int curPos = 0;

		paragraph = cPara;
		while (paragraph != null)
		{
			where = paragraph.FindNextEscape(curPos, '\1', 't');
			if (where != -1)
			{
				alist.addElement(new TextSelection(paragraph, curPos, where));
				curPos = where + 2;
			}
			else
			{
				alist.addElement(new TextSelection(paragraph, curPos, paragraph.cParaChars));
				paragraph = paragraph.cNext;
				curPos = 0;
			}
		}
		
		return new CLWPEnum(alist);
	}
	
	CTabRack GetTabRack()
	{
		return cDocument.cTabRack;
	}
}
