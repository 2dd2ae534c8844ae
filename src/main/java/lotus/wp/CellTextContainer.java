/*
 * Text container used as the content of a table cell. It adds cell-to-cell caret movement and
 * hands alignment and cell-position queries to the enclosing cell. Tab and ShiftTab walk the
 * parent's siblings until one accepts the caret. ControlEnter and ShiftEnter try a single
 * container one level higher. CanSpan defers to the nearest enclosing table. These navigation
 * methods return 0 when the caret moved and -1 otherwise.
 */
package lotus.wp;

import java.awt.Rectangle;

class CellTextContainer extends TextContainer{
	/**
	 * When true, CharEntry inserts directly and invalidates the whole container instead of using
	 * the inherited entry path.
	 */
	boolean cReFlowAll = false;
	public CellTextContainer(Rectangle r,
							 Container contained_in, 
							 CDocument cDocument,
							 String name){
	
		super(r, contained_in, cDocument, name);
	
	}

	public void SetWidth(int width){
		// Invalidates on every call, before the inherited width change.
		Invalidate();
		super.SetWidth(width);
	}

	public boolean CharEntry(CInsertPoint ip, char[] chars, int charsOffset){
		if (cReFlowAll){
			cDocument.BeginChange();
			ip.InsertChars(chars, charsOffset);	
			Invalidate();
			cDocument.EndChange();
			return true;
		}else{
			return super.CharEntry(ip, chars, charsOffset);
		}
	}
	
	/**
	 * Only spans that end in another cell text container are considered. The decision goes to the
	 * nearest TableContainer ancestor, and null is returned when there is none.
	 */
	public IShader CanSpan(CInsertPoint from, CInsertPoint to){
		if (to.cTextContainer instanceof CellTextContainer){
			Container focus = cContained_in;
			while(focus != null && !(focus instanceof TableContainer)){
				focus = focus.cContained_in;
			}
			if (focus != null){
				return focus.CanSpan(from, to);
			}
		}	
		return null;
	}
	
	// Returns 0 when handled, -1 otherwise
	int ShiftTab(CInsertPoint ip){
		// A clickable at the insert point hands navigation to the document's previous-clickable
		// step. Otherwise the search goes back through siblings, placing the caret at the end of
		// the first one that accepts it.
		if (ip.cClickable != null){
			cDocument.cDocContainer.PrevClickHere(ip);
			return 0;
		}	
		else if (cContained_in != null){
			IContainer c = cContained_in.Prev();
			if (c != null){
				do{
					if (c.SetCaretAtEnd(ip)){
						return 0;
					}else{
						c = c.Prev();
					}
				}while(c != null);
				return -1;
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}

	/**
	 * Same walk as ShiftTab, but forward, with the caret placed at the start through SetCaret.
	 */
	int Tab(CInsertPoint ip){
		if (ip.cClickable != null){
			cDocument.cDocContainer.NextClickHere(ip);
			return 0;
		}	
		else if (cContained_in != null){
			IContainer c = cContained_in.Next();
			if (c != null){
				do{
					if (c.SetCaret(ip)){
						return 0;
					}else{
						c = c.Next();
					}
				}while(c != null);
				return -1;
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}

	/**
	 * Tries only one target, the grandparent's previous sibling, or the parent's previous sibling
	 * when there is no grandparent. A refusal returns -1 without searching further.
	 */
	int ControlEnter(CInsertPoint ip){
		if (cContained_in != null){
			if (cContained_in.cContained_in != null){
				IContainer prevCol = cContained_in.cContained_in.Prev();
				if (prevCol != null){
					if (prevCol.SetCaret(ip)){
						return 0;
					}else{
						return -1;
					}
				}else{
					return -1;
				}
			}else{
				IContainer prevCol = cContained_in.Prev();
				if (prevCol != null){
					if (prevCol.SetCaret(ip)){
						return 0;
					}else{
						return -1;
					}
				}else{
					return -1;
				}
			}
		}else{
			return -1;
		}
	}
	int ShiftEnter(CInsertPoint ip){
		if (cContained_in != null){
			if (cContained_in.cContained_in != null){
				IContainer nextCol = cContained_in.cContained_in.Next();
				if (nextCol != null){
					if (nextCol.SetCaret(ip)){
						return 0;
					}else{
						return -1;
					}
				}else{
					return -1;
				}
			}else{
				IContainer nextCol = cContained_in.Next();
				if (nextCol != null){
					if (nextCol.SetCaret(ip)){
						return 0;
					}else{
						return -1;
					}
				}else{
					return -1;
				}
			}
		}else{
			return -1;
		}
	}

	/**
	 * Alignment always comes from the enclosing container, with 0 when there is none.
	 */
	public int GetAlignment(){
		if (cContained_in != null){
			return cContained_in.GetAlignment();
		}else{
			return 0;
		}
	}
	
	public Object GetProperty(int type){
		if (type == 80 &&
			cContained_in != null){
			return 
			cContained_in.GetProperty(type);
		}else if (type == 81 &&
					cContained_in != null){
			return 
			cContained_in.GetProperty(type);
		}else{
			return super.GetProperty(type);
		}
	}
}
