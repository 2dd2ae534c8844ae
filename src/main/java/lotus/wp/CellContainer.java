/*
 * Models one table cell that lives inside a row container and holds at most one child, either a
 * text container or a nested table, passing layout, caret, painting and erase calls on to it. A
 * zombie flag makes the cell inert: it reports zero width and no selection, and it skips painting
 * and caret moves. Cell height comes from the row's height and, for row spans, the heights of the
 * following rows plus padding and spacing. The same sum appears in UpdateHeight, Paint and Erase.
 * Properties are read and written by numeric feature codes, and span changes go through the row's
 * FixRowSpan and FixColSpan, whose results become the stored spans.
 */
package lotus.wp;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class CellContainer extends Container{

	int cAlign;
	int cVAlign;
	int cChar;
	int cCharOff;
	String cAXIS;
	String cAXES;
	/**
	 * Spans default to 1, and GetProperty reports a span of 1 as 0.
	 */
	int cColSpan = 1;
	int cRowSpan = 1;
	int cNoWrap;
	/**
	 * Applied to the text child's default style and first paragraph when Add creates a text child.
	 */
	String cStyleName="Body.TD";

	RowContainer	cRowContainer;
	/**
	 * While true, most methods return early or return neutral values, but the child is kept.
	 */
	boolean 		cZombie = false;
	/**
	 * The single content of the cell, replaced by Add, InsertTable and table deletion.
	 */
	Container		cChild;
	CDocument		cDocument;
	
	/**
	 * Only a RowContainer parent sets cRowContainer. With any other parent, Panic.out is called
	 * and cRowContainer stays null, which UpdateHeight, Paint, Erase and GetAlignment then
	 * dereference.
	 */
	public CellContainer(	Rectangle r, // Coordinates
							Container contained_in, // Pointer back up
							CDocument cDocument,
							String name,
							INameManager nameManager){
		super(r,contained_in,name);
		cNameManager = nameManager;
		
		this.cDocument = cDocument;
		if (contained_in instanceof RowContainer){
			cRowContainer = (RowContainer) contained_in;
		}else{
			Panic.out("TableData not in tablerow");
		}
	}


	/**
	 * Only the cell's own child may ask for its successor. The cell answers with its own next
	 * sibling.
	 */
	public IContainer Next(IContainer from){
		if (from == cChild){
			return Next();
		}else{
			Panic.out("CellContainer.Next(c) failed");
			return null;
		}
	}
	public IContainer Prev(IContainer from){
		if (from == cChild){
			return Prev();
		}else{
			Panic.out("CellContainer.Next(c) failed");
			return null;
		}
	}
	/**
	 * Appends the whole-cell selection to the vector when one exists and returns whether anything
	 * was added.
	 */
	boolean GetSelection(Vector selections){
		TextSelection selection;
		if ((selection = GetSelection()) != null){
			selections.addElement(selection);
			return true;
		}else{
			return false;
		}
		
	}
	public int GetWidth(){
		if (cZombie){
			return 0;
		}else{
			return super.GetWidth();
		}
	}
	
	/**
	 * Selects the child's whole text, from offset 0 of the first paragraph to cParaChars of the
	 * last paragraph. Each end point is passed through FindCaret before the pair becomes a
	 * TextSelection. A table child or no child gives null.
	 */
	TextSelection GetSelection(){
		if (cZombie){
			return null;
		}else if (cChild != null && cChild instanceof TextContainer){
			CLotusText lotusText = ((TextContainer) cChild).cLotusText;
			CParagraph lastPara = (CParagraph) lotusText.LastParagraph();
		
			CInsertPoint first = 
				new CInsertPoint(lotusText.cPara, 0, false);
			FindCaret(first);
			CInsertPoint last = 
				new CInsertPoint(lastPara, lastPara.cParaChars, false);
			FindCaret(last);
			return new TextSelection(first, last);
		}else{
			return null;
		}
	}
	
	/**
	 * The child's best width is shared evenly over the spanned columns: a best width of 300 with
	 * cColSpan 3 gives 100. With no child, the given space is used and then divided the same way.
	 */
	public int BestWidth(int space, int measure){
		if (cZombie){
			return 0;
		}else{
			int best = space;
			if (cChild != null){
				best = cChild.BestWidth(space, measure);
			}
		
			if (cColSpan > 1){
				best = best / cColSpan;
			}	
			return best;
		}
	}
	public boolean SetCaret(CInsertPoint sp){
		if (cZombie || cChild == null){
			return false;
		}else{
			return cChild.SetCaret(sp);
		}
	}
	public boolean SetCaretAtEnd(CInsertPoint sp){
		if (cZombie || cChild == null){
			return false;
		}else{
			return cChild.SetCaretAtEnd(sp);
		}
	}

	/**
	 * The child always gets the same width as the cell. A zombie cell ignores the call.
	 */
	public void SetWidth(int width){
		if (!cZombie){
			super.SetWidth(width);
			if (cChild != null){
				cChild.SetWidth(width);
			}
		}
	}

	/**
	 * The cell itself moves to y, but its child may be pushed down. Cell height 60 and child
	 * height 40 give a slack of 20: bottom alignment places the child at y+20, middle alignment at
	 * y+10. A height of -1 on either side, or a child at least as tall as the cell, leaves the
	 * child at y.
	 */
	public void SetY(int y){
		super.SetY(y);
		if (cChild != null){
			// 5 = bottom, 3 = middle
			if (cVAlign == 5 ||
				cVAlign == 3){
	
				int childHeight = cChild.GetHeight();

				if (cRect.height != -1 &&
					childHeight != -1 &&
					cRect.height > childHeight){

					int slack = cRect.height - childHeight;
					if (cVAlign == 5){
						y += slack;
					}else{
						y += slack / 2;
					}
				}
			}
			cChild.SetY(y);
		}
	}

	public void SetX(int x){
		super.SetX(x);

		if (cChild != null){
			cChild.SetX(x);
		}
	}
	public boolean Layout(){
		if (cZombie || cChild == null){
			return false;
		}else{
			return cChild.Layout();
		}
		
	}
	/**
	 * Only points inside the cell's rectangle are handled. If the child cannot place the caret at
	 * the point, the caret goes to the child's end instead, so a click in the empty part of a cell
	 * still lands in it.
	 */
	public boolean FindCaret(CInsertPoint sp, int mouseX, int mouseY){
		if (cZombie){
			return false;
		}else if (cChild != null){
			if (cRect.contains(mouseX,mouseY)){
				if (!cChild.FindCaret(sp, mouseX, mouseY)){
					return cChild.SetCaretAtEnd(sp);
				}else{
					return true;
				}
			}
		}
		return false;
	}

	public boolean FindCaret(CInsertPoint sp){
		if (cZombie){
			return false;
		}else if (cChild != null){
			return cChild.FindCaret(sp);
		}else{

			return false;
		}
	}

	/**
	 * Worked example: row height 20, padding 2, spacing 3, cRowSpan 2, next row height 30. h =
	 * 20+4 = 24, then adds 30+4+3 for 61, so the height becomes 61-4 = 57. The spanned rows must
	 * exist in the table.
	 */
	void UpdateHeight(){
		int cellPadding = cRowContainer.cTable.GetCellPadding();
		int h = cRowContainer.cRowHeight + 2 * cellPadding;  //One each, top and bottom
	  	if (cRowSpan > 1){
			int parentRow = cRowContainer.cRow;
			TableContainer table = cRowContainer.cTable;
			for (int i = 1; i < cRowSpan; i++){
				h += table.GetRow(parentRow + i).cRowHeight +
					 2 * cellPadding + cRowContainer.cTable.GetCellSpacing();
			}
		}
		cRect.height = (h - 2 * cellPadding);
		
	}
	/**
	 * The child is painted first and the border is drawn over it. Like UpdateHeight, this resets
	 * cRect.height to the spanned height, but the local h keeps the padding so the border encloses
	 * the padded area.
	 */
	public void Paint(CViewPort v, int x, int y){
		if (cZombie){
			return;
		}
		super.Paint(v, x, y);
		if (cChild != null){
			cChild.Paint(v,x,y);
		}
		int border = cRowContainer.cTable.cBorder;
		if (border != 0){
			int cellPadding = cRowContainer.cTable.GetCellPadding();
			int h = cRowContainer.cRowHeight + 2 * cellPadding;  //One each, top and bottom
	  		if (cRowSpan > 1){
				int parentRow = cRowContainer.cRow;
				TableContainer table = cRowContainer.cTable;
				for (int i = 1; i < cRowSpan; i++){
					h += table.GetRow(parentRow + i).cRowHeight +
						 2 * cellPadding + cRowContainer.cTable.GetCellSpacing();
				}
			}
			cRect.height = h - 2 * cellPadding;

			// The border color falls back from the cell to the table to the viewport default, with
			// -1 meaning unset at each level.
			int bgColorIdx = cBorderColorIdx;
			//If my border color isn't set, use the table's
			if (bgColorIdx == -1){
				bgColorIdx = cRowContainer.cTable.cBorderColorIdx;
			}
			if (bgColorIdx == -1){
				bgColorIdx = v.GetBorderColor();
			}
			x = cRect.x - cellPadding;
			y = cRect.y - cellPadding;
			int w = cRect.width + 2 * cellPadding;
			if (v.DoInsets()){
				v.DrawInsetRect(x, y, w, h, bgColorIdx);
			}else{
				// Draws border nested rectangles, each one pixel further out on every side. With
				// border 2, the second is at x-1, y-1 and sized w+2 by h+2.
				for(int i = 0; i < border; i++){
					v.DrawRect(x - i, y - i , 
									  w + 2 * i, 
									  h + 2 * i,
									  bgColorIdx);
				}
			}
		}
	}

	public int GetType(){
		return 34;
	}

	/**
	 * Handled here only for String values and the features listed. Any other value type or feature
	 * goes to the superclass.
	 */
	public boolean SetProperty(int feature, Object value){
		if (value instanceof String){
			switch(feature){
				case 6:
					SetCellText((String)value);
					return true;
				case 28:
					cStyleName = (String) value;
					return true;
				case 64:
					cAXIS = (String) value;
					return true;
				case 65:
					cAXES = (String) value;
					return true;
				default:
					break;
			}
		}
		return super.SetProperty(feature, value);
	}

	public Object GetProperty(int feature){
		switch(feature){
			case 28:
				// With a text child, the style of its first paragraph wins over the stored
				// cStyleName.
				if (cChild != null && cChild instanceof TextContainer){
					return 
						((TextContainer)cChild).cLotusText.cPara.
							GetProperty(feature);
				}else{
					//reflecting back what was set
					return cStyleName;
				}
			case 6:
				return GetCellText();
			case 10:
				return new Integer(cAlign);
			case 62:
				return new Integer(cChar);
			case 63:
				return new Integer(cCharOff);
			case 61:
				return new Integer(cVAlign);
			case 64:
				return cAXIS;
			case 65:
				return cAXES;
			case 56:
				return new Integer(cNoWrap);
			case 66:
				// A span of 1 is reported as 0, matching SetIntProperty, where 0 is stored as 1.
				return new Integer(cRowSpan==1 ? 0 : cRowSpan);
			case 67:
				return new Integer(cColSpan==1 ? 0 : cColSpan);
			case 80:
				return new Integer(cRowContainer.GetColNum(this));
			case 81:
				return cRowContainer.GetProperty(feature);
			default:
				return super.GetProperty(feature);
		}
	}

	/**
	 * A text child is turned into a string by copying its whole text from offset 0 through the
	 * document's filter. A nested table answers through its own feature 6. No child, or any other
	 * child type, gives null.
	 */
	String GetCellText(){
		if (cChild != null){
			if (cChild instanceof TextContainer ){
				TextContainer container = (TextContainer)cChild;
				Vector copyFrags = new Vector();
				copyFrags.addElement(new 
						CopyFragment(	container.cLotusText,
										0));
				return cDocument.GetFilter(false).Copy(cDocument, cDocument,
												copyFrags);
			}else if (cChild instanceof TableContainer){
				TableContainer container = (TableContainer)cChild;
				return (String) container.GetProperty(6);
			}
		}
		return null;
	}
	/**
	 * The text child is cleared with ReInit before the string is pasted through the filter, so the
	 * call replaces the text rather than appending to it. With no child, nothing happens.
	 */
	void SetCellText(String text){
		if (cChild != null){
			if (cChild instanceof TextContainer ){
				TextContainer container = (TextContainer)cChild;
				container.cLotusText.ReInit();
				cDocument.GetFilter(false).Paste(cDocument, cDocument, 
							container.cLotusText, text);
			}else if (cChild instanceof TableContainer){
				TableContainer container = (TableContainer)cChild;
				container.SetProperty(6, text);
			}
		}
	}

	/**
	 * Returns the child only when the requested kind matches the child's actual type. Otherwise
	 * the superclass decides.
	 */
	public ICommandObject Select(int type){
		// 35 = text, 32 = table
		if (type == 35 &&
		 	cChild != null && cChild instanceof TextContainer){
			return cChild;
		}
		if (type == 32 &&
		 	cChild != null && cChild instanceof TableContainer){
			return cChild;
		}
		return super.Select(type);
	}

	public boolean SetIntProperty(int feature, int value){
		switch(feature){
			case 10:
				cAlign = (value);
				return true;
			case 61:
				cVAlign = (value);
				return true;
			case 62:
				cChar = value;
				return true;
			case 63:
				cCharOff = value;
				return true;
			// Only 0 or values above 1 are accepted, and 0 means a span of 1. A request for 1 or a
			// negative value returns false and changes nothing. The row's FixRowSpan receives the
			// old and new spans, and its result is what is stored.
			case 66:
				if (value == 0 || value > 1){
					if (value == 0) {value = 1;}
					cRowSpan = cRowContainer.FixRowSpan(this,cRowSpan, value);
					cDocument.SetGlobalChange(2);
					return true;
				}else{
					return false;
				}
			case 67:
				if (value == 0 || value > 1){
					if (value == 0) {value = 1;}
					cColSpan = cRowContainer.FixColSpan(this,cColSpan, value);
					cDocument.SetGlobalChange(2);
					return true;
				}else{
					return false;
				}
			case 56:
				cNoWrap = value;
				return true;
			default:
				return super.SetIntProperty(feature, value);
		}
	}

	/**
	 * Yields a one-element list holding the child.
	 */
	public Enumeration EnumObjects(){
		Vector objs = new Vector();
		objs.addElement(cChild);
		return new CLWPEnum(objs);
	}

	public Enumeration EnumProperties(){
		Vector properties = new Vector();
		properties.addElement(new Integer(3));
		properties.addElement(new Integer(10));
		properties.addElement(new Integer(61));
		properties.addElement(new Integer(62));
		properties.addElement(new Integer(63));
		properties.addElement(new Integer(64));
		properties.addElement(new Integer(65));
		properties.addElement(new Integer(66));
		properties.addElement(new Integer(67));
		properties.addElement(new Integer(56));
		properties.addElement(new Integer(45));

		properties.addElement(new Integer(5));

		properties.addElement(new Integer(102));
		properties.addElement(new Integer(72));
		properties.addElement(new Integer(81));
		properties.addElement(new Integer(80));
		return new CLWPEnum(properties);
	}

	/**
	 * Zombie state does not affect SetX, SetY, GetHeight, Select, EnumContainers or the property
	 * methods.
	 */
	void SetZombie(){
		cZombie = true;
	}
	
	void ClearZombie(){
		cZombie = false;
	}
	
	/**
	 * Brackets the insert between BeginChange and EndChange and invalidates the whole cell
	 * afterwards.
	 */
	public void xCharEntry(CInsertPoint ip, char[] chars, int charsOffset){
		cDocument.BeginChange();
		ip.InsertChars(chars, charsOffset);
		Invalidate();
		cDocument.EndChange();
	}
	
	/**
	 * The new text child shares the cell's rectangle. A nested table takes the enclosing table's
	 * name manager. Either one replaces any existing child, and other types go to the superclass.
	 */
	public ICommandObject Add(int type, String name){
		if (type == 35){
			TextContainer text = 
				new CellTextContainer(cRect, 
						 		  this, 
						 		  cDocument,
						 		  name);
			if (cStyleName != null){
				text.cLotusText.SetDefaultStyle(cStyleName);
				text.cLotusText.cPara.SetStyleName(cStyleName);
			}
			cChild = text;
			return cChild;
		}else if (type == 32){
			cChild = new TableContainer(cRect, 
						 	 	  this, 
						 	 	  cDocument,
						 	 	  name,  
						 	 	  cRowContainer.cTable.cNameManager);
			return cChild;
		}
		return super.Add(type, name);
	}
	/**
	 * The child's height wins over the cell rectangle when a child exists.
	 */
	public int GetHeight(){
		if (cChild != null){
			return cChild.GetHeight();
		}else{
			return cRect.height;
		}
	}
	public boolean GotoEscape(CInsertPoint ip, ICommandObject from, int type){
		if (cZombie){
			return false;
		}else if (cChild != null){
			return cChild.GotoEscape(ip, from, type);
		}else{
			return false;
		}
	}

	/**
	 * An alignment of 0 means unset. The lookup then falls back to the parent container, and then
	 * to the column alignment supplied by the row.
	 */
	public int GetAlignment(){
		if (cAlign == 0){
			int retval = 0;
			if (cContained_in != null){
				retval = cContained_in.GetAlignment();
			}

			if (retval == 0){
				retval = cRowContainer.GetColAlignment(this);
			}
			return retval;
		}else{
			return cAlign;
		}
	}

	/**
	 * The background covers the padded area, clipped to the repaint region. For a background
	 * image, cRect is swapped for the padded rectangle during super.Erase and then restored. The
	 * child is erased afterwards in every non-zombie case.
	 */
	public void Erase(Graphics g, Rectangle clip, CViewPort v){
		if (cZombie){
			return;
		}
		int bgColorIdx = cBGColorIdx;
		
		if (bgColorIdx != -1 || cBGImage != null){
			int cellPadding = cRowContainer.cTable.GetCellPadding();
			int h = cRowContainer.cRowHeight +
					 2 * cellPadding;  //One each, top and bottom
	  		if (cRowSpan > 1){
				int parentRow = cRowContainer.cRow;
				TableContainer table = cRowContainer.cTable;
				for (int i = 1; i < cRowSpan; i++){
					h += table.GetRow(parentRow + i).cRowHeight +
						 2 * cellPadding + cRowContainer.cTable.GetCellSpacing();
				}
			}
			Rectangle eraseR = new Rectangle(cRect.x - cellPadding,
								cRect.y - cellPadding,
								cRect.width + 2 * cellPadding,
								h);
			if (eraseR.intersects(clip)){
				Rectangle eraseClip = eraseR.intersection(clip);
				if (cBGImage != null){
					Rectangle saveRect = cRect;
					cRect = eraseR;
					super.Erase(g, eraseClip, v);
					cRect = saveRect;
				}else{			
					v.FillRect(g, eraseClip.x, eraseClip.y,
							    eraseClip.width,eraseClip.height,
							    bgColorIdx);
				}
			}
		}
		if (cChild != null){
			cChild.Erase(g, clip, v);
		}
	}
	
	/**
	 * The superclass's contribution comes first, then the child's containers.
	 */
	public void EnumContainers(Vector containers){
		super.EnumContainers(containers);
		if (cChild != null){
			cChild.EnumContainers(containers);
		}
	}
	/**
	 * Deleting a nested table whose name matches, ignoring case, records an undo entry and puts an
	 * empty text child in its place. The name must be non-null for that comparison. Every other
	 * delete is forwarded to the child.
	 */
	public boolean Delete(int type, String name, int to){
		if (cChild != null && !cZombie){
			if (type == 32 && 
				cChild instanceof TableContainer){
				TableContainer table = (TableContainer) cChild;
				if (name.equalsIgnoreCase(table.GetName())){
					cDocument.
						AddUndo(new CUndoDeleteTable(null, table, -1, this),
										false);
					Add(35, null);
					Invalidate();
					return true;
				}
			}
			return cChild.Delete(type, name, to);
		}
		return false;
	}
	void InsertTable(TableContainer table){
		cChild = table;
		Invalidate();
	}
	/**
	 * Each call takes the next value of the shared object counter, so the names produced are
	 * distinct.
	 */
	void SetDefaultName(){
		cName = "Col:"+(CCommandObjectBase.cObjCount++);
	}
}
