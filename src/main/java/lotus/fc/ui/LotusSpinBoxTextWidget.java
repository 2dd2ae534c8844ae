/*
 * Acts as the editable text field of a spin box or number box parent. It draws up and down arrow
 * buttons in its right margin and screens typed characters so the text stays a number. Key, mouse
 * and focus events set target and down, then action() copies the text into the parent, records
 * startValue and posts a scroll line event to it. When the button is released, the parent is
 * removed from Timer.master and, unless its trackAll flag is set, action runs again if the value
 * changed.
 */
package lotus.fc.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.text.ParseException;

import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.LotusWidget;

import marimba.gui.ValueWidget;
import marimba.persist.PropertyList;
import marimba.util.Timer;

public class LotusSpinBoxTextWidget extends LotusTextBoxWidget implements LotusWidget {
	
	/**
	 * The parent, cast to a number box or a spin box; the constructor, insert, handleEvent and
	 * action each refresh it from parent.
	 */
	ValueWidget m_owner;
	boolean m_gotFocus = false;
	
	// button targets: NONE, UP or DOWN
   	public 	int		target = NONE;
	/**
	 * True while the pointer is over either button; paintButton uses it to pick the highlight
	 * colour.
	 */
	private boolean		m_mouseOver = false;
   	/**
   	 * True while a button is held; the arrow-key and mouse handlers check it so that a held key or
   	 * a drag triggers action only once per press.
   	 */
   	public 	boolean	down   = false;
    
    public  boolean fillButtons;
    /**
     * The parent's value as captured by action before a spin; on release it decides whether a
     * final action is needed.
     */
    Object startValue;
	int m_eventID;

public
    LotusSpinBoxTextWidget() {
		this.style = BOXED;
		setContainedBy(105);
		try {m_owner = (LotusNumberBoxWidget)parent;} catch (Exception x) {
			try {m_owner = (LotusSpinBoxWidget)parent;} catch (Exception y) {}
		}
    }

    public void getProperties(PropertyList pl) {
		super.getProperties(pl);
		pl.setBoolean("fillButtons", fillButtons, false);
    }
    public void setProperties(PropertyList pl) {
		super.setProperties(pl);
		fillButtons = pl.getBoolean("fillButtons", false);
		// The widget is transparent unless it is both FILLED and draws filled buttons.
		transparent = ((style != FILLED) || (!fillButtons));
    }
    public Dimension getPreferredSize(){
       	// Also forces height to 16, the value from which the button geometry is derived.
       	height = 16;
       	return new Dimension(40,16);
    }

    
    public boolean getFillButtons() { return fillButtons; }
    public void setFillButtons(boolean b) {
		if (fillButtons != b) {
		    fillButtons = b;
			transparent = ((!fillButtons) || (style != FILLED));
		    repaint();
		}
    }


    public void setStyle(int s) {
		super.setStyle(s);
		transparent = ((!fillButtons) || (s != 26));
    }
    
    /**
     * Tries the edit on a copy before accepting it. The character replaces the one at the
     * insertion point, or is appended when that point is at the end: text 123 with point 1 and c
     * '5' gives 153, and text 12 with point 2 gives 125.
     */
    public void insert(char c) {
		try {m_owner = (LotusNumberBoxWidget)parent;} catch (Exception x) {
			try {m_owner = (LotusSpinBoxWidget)parent;} catch (Exception y) {}
		}
    	
		//checking for numerical input
    	String s = null;
    	// Number boxes accept whatever the NumberFormat for the active InfoCenter locale can
    	// parse; a ParseException rejects the key unless the result is a lone minus sign.
    	if (m_owner instanceof LotusNumberBoxWidget) {
			try {
			    int end = getSelEnd();
			    char[] tmp = new char[(end != len) ? len : len+1];
			    System.arraycopy(text, 0, tmp, 0, end);
			    tmp[end] = c;
			    if (end != len) {
					System.arraycopy(text, end+1, tmp, end+1, len-end-1);
			    }
			    NumberFormat formatter = NumberFormat.getNumberInstance( InfoCenter.getICActiveLocale() );
			    s = new String(tmp);
			    formatter.parse(s);
			} catch (NumberFormatException x) {
		        return;
			} catch (ParseException px) {
				// a lone minus sign is accepted as the start of a number
				if (!s.startsWith("-") || s.length() != 1) {
					return;
				}
			}
			super.insert(c);
	    	m_owner.postEvent(new Event(this,Event.KEY_PRESS,null));
	   		return;
		} else {
	    	// Spin boxes limit the text to the longer of the printed maximum and minimum, which is
	    	// 3 characters for the range 0 to 100, and refuse a key at that length when there is
	    	// no selection.
	    	String mx = String.valueOf(m_owner.maxValue);
	    	String mn = String.valueOf(m_owner.minValue);
	    	int mlen = Math.max(mx.length(),mn.length());
	    	if (((caretPos == mlen) && (selStart == selEnd))) { 
	    		return;
	    	}
			try {
				int end = caretPos;
			    char[] tmp = new char[(end != len) ? len : len+1];
			    System.arraycopy(text, 0, tmp, 0, end);
			    tmp[end] = c;
			    if (end != len) {
					System.arraycopy(text, end+1, tmp, end+1, len-end-1);
			    }
			    s = new String(tmp);
			    Integer.parseInt(s);
			} catch (NumberFormatException px) {
				return;
			}
	    	
			// While the caret is inside the maximum's width and there is no selection, the next
			// character is deleted first so that the key overwrites it.
			if ((caretPos < mx.length()) && (selStart == selEnd)) {
				select(caretPos,caretPos+1,1);
		    	delete();
		    	focus(caretPos-1);
			}
			super.insert(c);
	       	m_owner.postEvent(new Event(this,Event.KEY_PRESS,null));
	   		return;
		}
    }

    public int rightMargin() { return getButtonWidth(); }

    /**
     * Twice the button height, with half of any excess over 25 removed: a height of 16 gives 6 and
     * 12, and a height of 40 gives 15 and 28.
     */
    public int getButtonWidth() { 
    	int bw = getButtonHeight()*2;
    	if (bw > 25) bw -= (bw-25)/2;
    	return bw;
    }

    public int getButtonHeight() { return 3*height/8; }

    public LotusSpinBoxWidget getOwner() { return (LotusSpinBoxWidget)parent; }
    
	/**
	 * Hit-tests a column the width of a button that ends 2 pixels from the right edge. The up band
	 * runs from the top down to the button height plus 2, and the down band ends 2 pixels above
	 * the bottom. At a height of 16 both bands include y 8, where UP wins because it is tested
	 * first.
	 */
	public int findButton(int x, int y) {
		int height = getButtonHeight();
        int width = getButtonWidth();
        int right = this.width-2;
        if ((x >= right-width) && (x <= right)) {
            if (y >= 0 && y <= height+2) {
                return UP;
	 		}
            if (y >= this.height-2-height && y <= this.height-2) {
                return DOWN;
            }
        }
        return NONE;
    }    

    /**
     * Repaints only the text area to the left of the buttons, with a 2-pixel inset for the BOXED
     * and FILLED styles.
     */
    protected void repaintText() {
        if (disabled == true) {
            setForeground( LotusColorPalette.gray1);
        } else {
            setForeground( LotusColorPalette.color0);
        }
		switch (style) {
			case BOXED:
			case FILLED:
				repaint(2,2, width-getButtonWidth()-4,height-4);
				break;
			case PLAIN:
			case UNDERLINE:
				repaint(0,0, width-getButtonWidth()-2,height);
				break;
		}
    }

    /**
     * Paints the up button 2 pixels from the top and the down button just below it, each only when
     * it meets the clip. An odd widget height adds one pixel between the buttons, which is drawn
     * as a line when the buttons are filled.
     */
    public void paintBackground(Graphics g, int x, int y, int w, int h) {
        Rectangle clip = new Rectangle(x, y, w, h);
        super.paintBackground(g, x, y, w, h);
        
        // need to set the color before we paint the button
        g.setColor(background);
        
        int height = getButtonHeight();
        int width = getButtonWidth();
        int bx = this.width-2-width;
        int by = 2;
        // button states: 5 = pressed, 4 = released
    	int upState = (target == UP && down) ? 5 : 4;
    	int dwnState = (target == DOWN && down) ? 5 : 4;
        Rectangle r = new Rectangle(bx, by, width+1, height+1);
        if (clip.intersects(r)) {
        	if (fillButtons) {
				LotusBevel.fillArrowButton(g,r.x-5,r.y, r.width-3, r.height, 
						(upState != 5),LotusBevel.UP,foreground, 1);
        	} else {
	            paintButton(g, r.x, r.y, r.width, r.height, LotusBevel.UP, upState);
        	}
        }
        int extra = this.height%2;
        if (fillButtons && extra == 1) {
			r = new Rectangle(bx, by+height+1, this.width-2, by+height+1);
			if(r.intersects(clip)){
	           	g.drawLine(r.x,r.y,r.width,r.height);
			}
        }
        r = new Rectangle(bx, by+height+1+extra, width+1, height+1);
        if (clip.intersects(r)) {
		    if (fillButtons) {
	            LotusBevel.fillArrowButton(g,r.x-5,r.y, r.width-3, r.height, 
						(dwnState != 5),LotusBevel.DOWN,foreground, 1);
		    } else {
	            paintButton(g, r.x, r.y+1, r.width, r.height, LotusBevel.DOWN, dwnState);
		    }
        }
    }
    /**
     * Clicks on the buttons are kept out of text handling by requiring x to lie left of the button
     * column.
     */
    protected boolean eventInText(Event evt) {
       	if (super.eventInText(evt) && evt.x < width-getButtonWidth()-2) {
			return true;
       	} else {
			return false;
       	}
    }

    /**
     * A disabled widget swallows every event. Arrow keys and button presses act only when no
     * button is already held. The matching release clears the press, stops the owner's timer and,
     * unless trackAll is set, commits once more if the value moved away from startValue.
     */
    public boolean handleEvent(Event evt) {
 	    if (disabled) return true;
 		m_eventID = evt.id;
		try {m_owner = (LotusNumberBoxWidget)parent;} catch (Exception x) {
			try {m_owner = (LotusSpinBoxWidget)parent;} catch (Exception y) {}
		}

 		switch (evt.id) {
 		case Event.KEY_PRESS:
 			switch (evt.key) {
 			// Key 10 first checks that the text parses as a Double; text that does not parse is
 			// swallowed without calling action.
 			case 10:
 				Object o = m_owner.getValue();
 				Object v = null;
 				Double d = null;
 				try {
 					d = Double.valueOf(this.getText());
 				} catch (NumberFormatException nfe) {
 					return true;
 				}
 				if (d != o) {
 					action();
 				}
 				return true;
			}
 			// arrow keys are handled below for both key events
 		case Event.KEY_ACTION:
 			switch (evt.key) {
 			case Event.UP:
				if (!down) {
				    target = UP;
				    down = true;
				    repaint();
				    action();
				}
				return true;
 			case Event.DOWN:
				if (!down) {
				    target = DOWN;
				    down = true;
				    repaint();
				    action();
				}
				return true;
			}
 			break;
 		case Event.KEY_ACTION_RELEASE:
 			switch (evt.key) {
 			case Event.UP:
 			case Event.DOWN:
				if (down) {
				    target = NONE;
				    down = false;
				    this.repaint();
					// The owner is removed from Timer.master on every release path, whether the
					// release comes from a key or from the mouse.
					Timer.master.remove(m_owner);
					if (((LotusSpinBoxWidget)m_owner).trackAll) {
				    } else {
				    	if (m_owner.getValue() != this.startValue) {
				    		action();
				    	}
					}
				}
				return true;
 			}
 			break;
 		case Event.MOUSE_MOVE:
 			if (evt.target == this) {
	 			if (findButton(evt.x,evt.y) != NONE) {
	 				this.m_mouseOver = true;
	 				this.repaint();
	 			} else {
	 				this.m_mouseOver = false;
	 				this.repaint();
	 			}
 			}
 			break;
		case Event.MOUSE_EXIT:
			if (!this.disabled) {
				this.m_mouseOver = false;
				this.repaint();
			}
			break;
 		case Event.MOUSE_DOWN:
 			target = findButton(evt.x,evt.y);
 			if (target !=  NONE) {
			    down = true;
			    repaint();
 			    action();
 			} else {
 				// A click away from the buttons moves focus to the player panel, then to this
 				// widget if it still lacks focus; returning false leaves the event unhandled.
 				getPlayerPanel().requestFocus();
 				if (! this.hasFocus()) {
 					this.requestFocus();
 				}
 			}
 			return false;
 		case Event.MOUSE_UP:
			if (down) {
			    down = false;
			    target = NONE;
				repaint();
		        Timer.master.remove(m_owner);
				if (m_owner instanceof LotusNumberBoxWidget) {
					Double no = (Double)m_owner.getValue();
					if (((LotusSpinBoxWidget)m_owner).trackAll) {
				    } else {
		    			if (!no.equals((Double)this.startValue)) {
		    				action();
		    			}
					}
					return true;
				} else {
					Integer no = (Integer)m_owner.getValue();
					if (((LotusSpinBoxWidget)m_owner).trackAll) {
				    } else {
		    			if (!no.equals((Integer)this.startValue)) {
		    				action();
		    			}
					}
					return true;
				}
			}
			break;
    	case Event.MOUSE_DRAG:
 			// Dragging off the pressed button releases it and stops the owner's timer; dragging
 			// back onto it presses it again and runs action.
 			if (target != NONE) {
 				int t = findButton(evt.x,evt.y);
				if (t == target) {
					if (t != NONE && !down) {
					    down = true;
					    repaint();
					    action();
					}
				} else if (down) {
				    down = false;
				    repaint();
			        Timer.master.remove(m_owner);
				}
				return true;
 			}
	    	break;
        case Event.GOT_FOCUS:
            if (!m_gotFocus) {
        		m_gotFocus = true;
            }
            return false;

 		case Event.LOST_FOCUS:
            // Losing focus after having gained it runs action, which commits the text to the owner
            // when no button is held.
            if (m_gotFocus) {
            	m_gotFocus = false;
            	action();
            }
            return false;
		}
 		return super.handleEvent(evt);
    }
		
    /**
     * Tries the parent as a LotusNumberBoxWidget and, on any exception in that branch, retries it
     * as a LotusSpinBoxWidget; failures there are swallowed. With no button targeted, the text is
     * committed and the owner's action runs. Otherwise the old value is saved in startValue, the
     * text is copied over and a SCROLL_LINE_UP or SCROLL_LINE_DOWN event is posted to the owner.
     */
    public synchronized void action() {
		int evnt, id;
    	try {
		    LotusNumberBoxWidget tgt = (LotusNumberBoxWidget)parent;
			m_owner = (LotusNumberBoxWidget)parent;
			id = m_eventID;
			
			if (target == UP) {
				evnt = Event.SCROLL_LINE_UP;
			} else if (target == DOWN) {
				evnt = Event.SCROLL_LINE_DOWN;
			} else {
			    tgt.setValue(getText());
			    tgt.action();
			    return;
			}
			startValue = (Double)tgt.getValue();
			tgt.setValue(getText());
			tgt.postEvent(new Event(this,evnt, null));
     	} catch (Exception x) {
     		try {
			    LotusSpinBoxWidget tgt = (LotusSpinBoxWidget)parent;
				m_owner = (LotusSpinBoxWidget)parent;
				id = m_eventID;
				
				if (target == UP) {
					evnt = Event.SCROLL_LINE_UP;
				} else if (target == DOWN) {
					evnt = Event.SCROLL_LINE_DOWN;
				} else {
				    tgt.setValue(getText());
				    tgt.action();
				    return;
				}
				startValue = (Integer)tgt.getValue();
				tgt.setValue(getText());
				tgt.postEvent(new Event(this,evnt, null));
     		} catch (Exception xx) {
     		}
     	}
	}

    /**
     * Picks gray2 when disabled, flash1 while hovered and color3 otherwise, and shifts the DOWN
     * arrow one pixel further up than the UP arrow.
     */
    public void paintButton(Graphics g, int x, int y, int w, int h, int t, int s) {
    	Color c;
    	if (disabled == true) {
    		c = LotusColorPalette.gray2;
    	} else
    	if (m_mouseOver) {
    		c = LotusColorPalette.flash1;
    	} else {
    		c = LotusColorPalette.color3;
    	};
    	int off = -1;
    	if (t == LotusBevel.DOWN) {
    		off--;
    	}
        LotusBevel.drawArrowButton(g, x+(w-h)+2, y-1+off, getButtonWidth(), getButtonHeight()-1, (s != 5), t, c, 0);
	}    

}
