/*
 * Converts AWT 1.1 AWTEvents into AWT 1.0 Event objects so the 1.0-style player can handle them.
 * convertToOld maps each supported event kind to a 1.0 id and argument; for window and mouse
 * events, and for key press and release, it reuses the 1.1 id numerically. convertEvent adds
 * keyboard reconciliation: ordinary characters are delivered from KEY_TYPED, and the matching
 * KEY_PRESSED and some KEY_RELEASED events are suppressed. postEvent sends the result to the
 * target and reports events that cannot be converted as handled.
 */
package marimba.gui;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

class PlayerEventHandler11 extends PlayerEventHandler { 
	PlayerEventHandler11() {}

	PlayerEventHandler11(PlayerPanel target, boolean compress) {
        super(target, compress);
    }

    /**
     * A null conversion still returns true, so the caller treats the event as consumed.
     */
    synchronized boolean postEvent(AWTEvent evt) { 
	Event e = convertEvent(evt);
	return (e != null) ? target.postEvent(e) : true;
    }

    /**
     * Counts pending releases to drop. It goes up for each suppressed press and down for each
     * KEY_TYPED, and while positive it swallows a KEY_RELEASED.
     */
    int ignoreKeyRelease = 0;

    Event convertEvent(AWTEvent evt) { 
	Event e = convertToOld(evt);
	if (evt instanceof KeyEvent) {
	    KeyEvent ev = (KeyEvent)evt;
	    switch (ev.getID()) { 
	      case KeyEvent.KEY_TYPED: 
	      {
			  if (ev.isActionKey()) {
				  System.err.println("ERROR: key typed is action key!\nSend a bug report to bugs@vendor.example with this error message!");
			  } 
		  
			  // The 1.0 ENTER key is '\n', so a return key must be turned into '\n' to pass the
			  // control-character filter below.
			  if (ev.getKeyChar() == '\r') { 
				  ev.setKeyChar('\n');
			  } 
			  
			  // Typed characters with exactly Ctrl held are dropped; those combinations travel
			  // through KEY_PRESSED instead.
			  if (ev.getModifiers() == InputEvent.CTRL_MASK) { 
				  return null;
			  }
			  
			  ignoreKeyRelease -= 1;
			  int key = getOldEventKey(ev);
			  // Character codes at or below 0x1a are dropped, except Enter, Tab and Backspace.
			  if (key <= 0x1a && key != Event.ENTER && key != Event.TAB && key != Event.BACK_SPACE) { 
					  return null;
			  }
			  
			  e = new Event(ev.getSource(), ev.getWhen(), Event.KEY_PRESS, 0, 0, key, ev.getModifiers() & ~InputEvent.BUTTON1_MASK);
			  break;
		  }
	      case KeyEvent.KEY_PRESSED: 
	      {
			  // A non-action press, or any press with only Alt held, is suppressed so that
			  // KEY_TYPED supplies the KEY_PRESS. Ctrl presses and action keys pass, and so does
			  // Delete unless UNIX.
			  if (e == null || !e.controlDown()) { 
				  if (e != null && (e.id == Event.KEY_PRESS || e.modifiers == Event.ALT_MASK) && (UNIX || ev.getKeyCode() != KeyEvent.VK_DELETE)) {
					  ignoreKeyRelease += 1;
					  return null;
				  }
			  }
			  break;
		  }
	    case KeyEvent.KEY_RELEASED:
		if (ignoreKeyRelease > 0) { 
		    ignoreKeyRelease -= 1;
		    return null;
		}
	    } 
	}
	return e;
    }

    /**
     * Returns null for event kinds it does not map. Button and menu actions carry their label as
     * arg, and other sources carry the action command.
     */
    Event convertToOld(AWTEvent evt) {
	int id = evt.getID();
	Object t = evt.getSource();
	switch (id) {
	  case ActionEvent.ACTION_PERFORMED:
	  {
		  ActionEvent e = (ActionEvent)evt;
		  String arg;
		  if (t instanceof Button) { 
			  arg = ((Button)t).getLabel();
		  } else if (t instanceof MenuItem) { 
			  arg = ((MenuItem)t).getLabel();
		  } else { 
			  arg = e.getActionCommand();
		  }
		  return new Event(t, 0, Event.ACTION_EVENT, 0, 0, 0, e.getModifiers(), arg);
	  }
	  case ComponentEvent.COMPONENT_MOVED:
		// Only Frame and Dialog moves become WINDOW_MOVED with their new location; other component
		// moves return null.
		if (t instanceof Frame || t instanceof Dialog) { 
			Point loc = ((Component)t).getLocation();
			return new Event(t, 0, Event.WINDOW_MOVED, loc.x, loc.y, 0, 0);
		} 
		break;
	  case WindowEvent.WINDOW_CLOSING:
	  case WindowEvent.WINDOW_ICONIFIED:
	  case WindowEvent.WINDOW_DEICONIFIED:
		  // The ids for closing, iconified and deiconified equal those of WINDOW_DESTROY,
		  // WINDOW_ICONIFY and WINDOW_DEICONIFY.
		  return new Event(t, id, null);
	  case FocusEvent.FOCUS_GAINED:
		  return new Event(t, Event.GOT_FOCUS, null);
	  case FocusEvent.FOCUS_LOST:
		  return new Event(t, Event.LOST_FOCUS, null);
	  case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED:
	  {
		  AdjustmentEvent e = (AdjustmentEvent)evt;
		  switch (e.getAdjustmentType()) { 
			case AdjustmentEvent.UNIT_INCREMENT:
				id = Event.SCROLL_LINE_DOWN;
				break;
			case AdjustmentEvent.UNIT_DECREMENT:
				id = Event.SCROLL_LINE_UP;
				break;
			case AdjustmentEvent.BLOCK_INCREMENT:
				id = Event.SCROLL_PAGE_DOWN;
				break;
			case AdjustmentEvent.BLOCK_DECREMENT:
				id = Event.SCROLL_PAGE_UP;
				break;
			case AdjustmentEvent.TRACK:
				id = Event.SCROLL_ABSOLUTE;
				break;
			default:
				return null;
		  }
		  // Unknown adjustment types return null, and TRACK becomes SCROLL_ABSOLUTE; the arg is
		  // the new value.
		  return new Event(t, id, new Integer(e.getValue()));
	  }
	  case ItemEvent.ITEM_STATE_CHANGED:
	  {
		  ItemEvent e = (ItemEvent)evt;
		  Object arg;
		  // Lists give select or deselect with the item, Choices give ACTION_EVENT with the item,
		  // and any other source gives ACTION_EVENT with a Boolean for the selected state.
		  if (t instanceof List) { 
			  id = (e.getStateChange() == ItemEvent.SELECTED)
				  ? Event.LIST_SELECT : Event.LIST_DESELECT;
			  arg = e.getItem();
		  } else if (t instanceof Choice) { 
			  id = Event.ACTION_EVENT;
			  arg = e.getItem();
		  } else { 
			  id = Event.ACTION_EVENT;
			  arg = new Boolean(e.getStateChange() == ItemEvent.SELECTED);
		  } 
		  return new Event(t, id, arg);
	  } 
	  case KeyEvent.KEY_PRESSED:
	  case KeyEvent.KEY_RELEASED:
	  {
		  KeyEvent e = (KeyEvent)evt;
		  if (e.isActionKey()) {
			  id = (id == KeyEvent.KEY_PRESSED) 
				  ? Event.KEY_ACTION : Event.KEY_ACTION_RELEASE;
		  } 
		  int keyCode = e.getKeyCode();
	      // Presses and releases of Shift, Ctrl or Alt alone are not forwarded.
	      if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL 
			  || keyCode == KeyEvent.VK_ALT) 
  		  {
			  return null;
		  }

		  return new Event(t, e.getWhen(), id, 0, 0, getOldEventKey(e), e.getModifiers() & ~InputEvent.BUTTON1_MASK);	
	  }
	  case MouseEvent.MOUSE_PRESSED:
	  case MouseEvent.MOUSE_DRAGGED:
	  case MouseEvent.MOUSE_RELEASED:
	  case MouseEvent.MOUSE_MOVED:
	  case MouseEvent.MOUSE_ENTERED:
	  case MouseEvent.MOUSE_EXITED:
	  {
		  MouseEvent e = (MouseEvent)evt;
		  // BUTTON1_MASK is cleared from modifiers, and the 1.1 click count is copied.
		  Event ev = new Event(t, e.getWhen(), id, e.getX(), e.getY(), 0, e.getModifiers() & ~InputEvent.BUTTON1_MASK);
		  ev.clickCount = e.getClickCount();
		  return ev;
	  }
	}
	return null;
    }	
		

		/**
		 * Pairs of a 1.1 virtual key code and the 1.0 key constant used for it.
		 */
		private final static int[][] actionKeyCodes = {
			{KeyEvent.VK_HOME, Event.HOME}, 
			{KeyEvent.VK_END, Event.END}, 
			{KeyEvent.VK_PAGE_UP, Event.PGUP}, 
			{KeyEvent.VK_PAGE_DOWN, Event.PGDN},
			{KeyEvent.VK_UP, Event.UP}, 
			{KeyEvent.VK_DOWN, Event.DOWN}, 
			{KeyEvent.VK_LEFT, Event.LEFT}, 
			{KeyEvent.VK_RIGHT, Event.RIGHT},
			{KeyEvent.VK_F1, Event.F1},   
			{KeyEvent.VK_F2, Event.F2},  
			{KeyEvent.VK_F3, Event.F3},  
			{KeyEvent.VK_F4, Event.F4},  
			{KeyEvent.VK_F5, Event.F5},  
			{KeyEvent.VK_F6, Event.F6},  
			{KeyEvent.VK_F7, Event.F7},  
			{KeyEvent.VK_F8, Event.F8},  
			{KeyEvent.VK_F9, Event.F9},  
			{KeyEvent.VK_F10, Event.F10}, 
			{KeyEvent.VK_F11, Event.F11}, 
			{KeyEvent.VK_F12, Event.F12},
			{KeyEvent.VK_PRINTSCREEN, Event.PRINT_SCREEN},
			{KeyEvent.VK_SCROLL_LOCK, Event.SCROLL_LOCK},
			{KeyEvent.VK_CAPS_LOCK, Event.CAPS_LOCK},
			{KeyEvent.VK_NUM_LOCK, Event.NUM_LOCK},
			{KeyEvent.VK_PAUSE, Event.PAUSE},
			{KeyEvent.VK_INSERT, Event.INSERT},
		};

    /**
     * Uses a linear search of actionKeyCodes and falls back to the key character when no pair
     * matches.
     */
    static int getOldEventKey(KeyEvent e) { 
		int keyCode = e.getKeyCode();

		for(int i = 0; i < actionKeyCodes.length; i++) {
			if(actionKeyCodes[i][0] == keyCode) {
				return actionKeyCodes[i][1];
			}
		}
		return e.getKeyChar();
    }
}
