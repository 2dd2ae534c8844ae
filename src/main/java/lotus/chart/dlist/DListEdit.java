package lotus.chart.dlist;

import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
  * The class to show itself at the DListPolygons location, if they want
  * to be edited.
  */
public class DListEdit extends TextArea implements KeyListener, FocusListener {
	
		public DListEdit() {
			super();
			addFocusListener(this);
			addKeyListener(this);
		}

		public void setLocation(int x, int y) {
				// Every call through this override places the box 3 pixels left of and 3 pixels
				// below the requested point.
				super.setLocation(x-3, y+3);
		}

		public void keyPressed(KeyEvent e) {
				switch(e.getKeyCode()) {
						case KeyEvent.VK_ESCAPE:
								notifyResponder();
								break;
						default:
								break;
				}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		public void focusGained(FocusEvent e) {
		}

		/**
		 * Losing focus ends the edit in the same way as Escape.
		 */
		public void focusLost(FocusEvent e) {
			notifyResponder();
		}

		/**
			* When this component loses focus or when someone hits the escape
			* key, the user wants the text area to go away and this sends
			* an ActionEvent to the specified listener.
			*/
		public void setResponder(ActionListener l) {
				m_responder = l;
		}

		/**
			* Sends an ActionEvent to the m_responder listener.  This also
			* hides the edit area.
			*/
		private void notifyResponder() {
				// The box is hidden before the responder runs. setResponder must have been called
				// first, or this throws NullPointerException. The event carries the current text
				// as its command.
				setVisible(false);
				m_responder.actionPerformed(new ActionEvent(this, 0, getText()));
		}

		private ActionListener m_responder;
}
