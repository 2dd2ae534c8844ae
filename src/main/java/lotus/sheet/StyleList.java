package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Stack;

//
//The ordered set of styles, a singly linked list
//The last element of the list is the default style
//
class StyleList {

	private StyleElement top;
	private int count;

	StyleList() {
		count = 0;
		top = null;
	}

	//List the 5 types of style possible
	static final int BACKGROUND 	= 0;
	static final int BORDER			= 1;
	static final int NUMBER			= 2;
	static final int TEXT			= 3;
	static final int PROTECTION		= 4;


	//Add a new style to the front of the list
	void add(StyleElement s) {
		// The newest style is at the front and wins in lookups such as findLatestStyle; the
		// default style stays last.
		s.next = top;
		top = s;
		count++;
	}

	//Insert a new style after the style after
	//Currently does not check for duplicates
	void insert(StyleElement a, StyleElement after) {
		// No search is done, so after must already be in this list.
		StyleElement temp = after.next;
		after.next = a;
		a.next = temp;
		count++;
	}

	//Remove a style, buried in the list
	StyleElement remove(StyleElement before, StyleElement s) {
		// before is only used when s is not top. The return value is the element after s, so a
		// loop can carry on from there.
		if (s == top) {
			top = s.next;
		}
		else {
			before.next = s.next;
		}
		count--;
		return s.next;
	}

	void removeAll() {
		top = null;
		count = 0;
	}

	boolean replace(StyleElement old, StyleElement newStyle) {
		StyleElement style = top;
		StyleElement prevStyle = null;
		while (style != null) {
			if (old == style) {
				if (prevStyle != null) {
					prevStyle.next = newStyle;
				}
				// When old is top, prevStyle is null, so top itself has to be moved to newStyle.
				if (old == top) {
					top = newStyle;
				}
				newStyle.next = style.next;
				return true;
			}
			prevStyle = style;
			style = style.next;
		}
		return false;
	}

	int getCount() {
		return count;
	}

	void setCount(int c) {
		count = c;
	}

	//Interate over the sets of styles
	StyleElement getTop() {
		return top;
	}

	//return the default (last) element
	StyleElement getDefault() {
		StyleElement e = top;
		while (e != null && e.next != null) {
			e = e.next;
		}
		return e;
	}

	//***** Persistence section

	//Count of entries, then the entries themselves
	void Persist(DataOutputStream stream) throws IOException {
		StyleElement s = top;
		// The stored count must equal the number of elements, or Read will get out of step with
		// the stream.
		stream.writeInt(count);
		while (s != null) {
			s.Persist(stream);
			s = s.next;
		}
	}

	//Read a list of this kind of style back in
	void Read(DataInputStream stream, int type) throws IOException {
		StyleElement s = top;
		StyleElement last = null;
		// Assumes the list starts empty. Elements are appended in stream order, which keeps the
		// default style last.
		setCount(stream.readInt());
		for (int i = 0; i < count; i++) {
			switch (type) {
				case BACKGROUND: {
					BackgroundDescriptor b = new BackgroundDescriptor();
					b.read(stream);
					last = b;
					break;
				}
				case BORDER: {
					BorderDescriptor b = new BorderDescriptor();
					b.read(stream);
					last = b;
					break;
				}
				case NUMBER: {
					NumberDescriptor b = new NumberDescriptor();
					b.read(stream);
					last = b;
					break;
				}
				case TEXT: {
					FormatDescriptor b = new FormatDescriptor();
					b.read(stream);
					last = b;
					break;
				}
				case PROTECTION: {
					ProtectionDescriptor b = new ProtectionDescriptor();
					b.read(stream);
					last = b;
					break;
				}
				// An unknown type leaves last unchanged, so the previous element is linked again
				// and the list gets a cycle.
				default:
					break;
			}
			if (top == null) {
				top = last;
			}
			else {
				s.next = last;
			}
			s = last;
		}
	}

	//When rows are added, walk the list and modify the rows
	void insertRows(Range r, int delta) {
		StyleElement s = top;
		// The default style covers everything and is never moved or clipped.
		StyleElement noStyle = getDefault();
		while (s != null) {
			if (s != noStyle) {
				// Styles starting at or below the inserted row move down whole, and both corners
				// are capped at the last row, 8191.
				if (r.TopLeft.row <= s.range.TopLeft.row) {//insert before?
					s.range.BottomRight.row += delta;
					s.range.TopLeft.row += delta;
					if (s.range.BottomRight.row > 8191) {
						s.range.BottomRight.row = 8191;
						if (s.range.TopLeft.row > 8191)
							s.range.TopLeft.row = 8191;
					}
				}
				//middle? Or on top edge?
				else if (r.TopLeft.row <= s.range.BottomRight.row + 1) {
					s.range.BottomRight.row += delta;
					if (s.range.BottomRight.row > 8191)
						s.range.BottomRight.row = 8191;
				}
				//after? Do nothing
			}
			s = s.next;
		}
	}

	//Same as for Rows but now for Columns
	void insertCols(Range r, int delta) {
		StyleElement s = top;
		StyleElement noStyle = getDefault();
		while (s != null) {
			if (s != noStyle) {
				if (r.TopLeft.column <= s.range.TopLeft.column) {
					s.range.BottomRight.column += delta;
					s.range.TopLeft.column += delta;
					if (s.range.BottomRight.column > 255) {
						s.range.BottomRight.column = 255;
						if (s.range.TopLeft.column > 255)
							s.range.TopLeft.column = 255;
					}
				}
				//middle? Or on top edge?
				else if (r.TopLeft.column <= s.range.BottomRight.column + 1) {
					s.range.BottomRight.column += delta;
					if (s.range.BottomRight.column > 255)
						s.range.BottomRight.column = 255;
				}
			}
			s = s.next;
		}
	}

	// delete either columns or rows
	void deleteRowsOrCols(Range r, boolean row) {
		StyleElement s = top, prevStyle = null;
		StyleElement noStyle = getDefault();
		
		int delTopBound = 0;
		int delBottomBound = 0;
		if (row) {			// rows
			delTopBound = r.TopLeft.row;
			delBottomBound = r.BottomRight.row;
			}
		else {					// cols
			delTopBound = r.TopLeft.column;
			delBottomBound = r.BottomRight.column;
			}
	
		// update bounds of style elements
		while (s != null) {
			int topBound = 0;
			int bottomBound = 0;
			
			if (row) {
				topBound = s.range.TopLeft.row;
				bottomBound = s.range.BottomRight.row;
				}
			else {
				topBound = s.range.TopLeft.column;
				bottomBound = s.range.BottomRight.column;
				}

			int amountDeleted = 0;				// amount deleted ABOVE delete segment
			
			// if del segment above...
			if (delTopBound < topBound) {
			// if del segment splits row/column dimension bounds,
					
				if (topBound> delBottomBound)
					amountDeleted = delBottomBound - delTopBound + 1;
				else
					amountDeleted = topBound - delTopBound;

				// deleted segment starts above the style range:
				// shift the style range's bounds up by the amount deleted
				if (topBound >= amountDeleted) {
					if (row) s.range.TopLeft.row -= amountDeleted;
					else     s.range.TopLeft.column -= amountDeleted;
					}
					
				if (bottomBound >= amountDeleted) {
					if (row) s.range.BottomRight.row -= amountDeleted;
					else     s.range.BottomRight.column -= amountDeleted;
					}
				}

			if ( s != noStyle && (delTopBound <= bottomBound)) {
				// Of the deleted lines, this counts the ones that fall inside the style, and only
				// those shrink it.
				int amountDeleted2  = delBottomBound - delTopBound + 1 - amountDeleted;
				// if the amount deleted is off the end of the style's range, decrement
				// the amount deleted so that we only decrement the style ranges bot
				// bounds by the amount deleted within our range.
				if (bottomBound < delBottomBound)
					amountDeleted2 -= delBottomBound - bottomBound;
					
				// if still segment left to be deleted after taking amounts deleted
				// above and to the left into account...
				// then subtract this amount from the style range's bot right bounds
				if (amountDeleted2 > 0) {
					if (row) s.range.BottomRight.row -= amountDeleted2;
					else     s.range.BottomRight.column -= amountDeleted2;
					}
				}

			// did we delete the style?
			if ((row && (s.range.BottomRight.row < s.range.TopLeft.row || s.range.BottomRight.row < 0))
				|| (!row && (s.range.BottomRight.column < s.range.TopLeft.column || s.range.BottomRight.column < 0))) {
				s = remove(prevStyle, s);
				}
			else {
				//not deleted
				prevStyle = s;
				s = s.next;
				}
			}
		}

	//Give each cell a copy of the other cell's style,
	//unless that style is the default one
	void exchangeCells(Cell From, Cell To) {
		
		StyleElement styleA = findLatestStyle(From); 
	
		StyleElement styleB = findLatestStyle(To);
		
		// findLatestStyle returns null when no style covers the cell, so the list needs a default
		// style that covers every cell.
		if (styleA.isDefault != true) {
			StyleElement aElementTo = styleA.makeCopy();
	    	aElementTo.setRange((new Range(To, To)));
	    	// The copies go at the front, so they override older styles at the two swapped cells.
	    	add(aElementTo);
			}

		if (styleB.isDefault != true) {
			StyleElement aElementTo = styleB.makeCopy();
	     	aElementTo.setRange((new Range(From, From)));
	    	add(aElementTo);
			}
		}

	//Return the first style in the list whose range covers the cell
	private StyleElement findLatestStyle(Cell theCell)  {
		
		StyleElement theStyle = top;
		StyleElement so = null;
	
		Range AllThereIsRange = new Range(theCell, theCell);
		
		Range AllOfArange = null;
		
		while (theStyle != null && so == null) {
		// Do they overlap by some amount
			AllOfArange = AllThereIsRange.intersection(theStyle.range);
	
			if (AllOfArange != null)
				so = theStyle;
			else
				theStyle = theStyle.next;
			}
		return so;
		}

	void getIntersectingElements(Range intersectingRange, Stack elements, Stack intersections) {
		Range rangeToCompare;
		StyleElement se = top;
		while (se != null) {
			// Each matching element and its overlap are pushed as a pair, in list order, so the
			// two stacks stay parallel.
			rangeToCompare = intersectingRange.intersection(se.range);
			if (rangeToCompare != null) {
				elements.push(se);
				intersections.push(rangeToCompare);
			}
			se = se.next;
		}
	}
}
