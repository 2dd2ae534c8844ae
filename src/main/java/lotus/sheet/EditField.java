package lotus.sheet;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/*
 * The Editfield allows for the creation of a Formula.
 * It inherits from the Java TextField class, which suports
 * many of the desired behaviors. Enter stores the text as the
 * cell's contents; Escape discards the edit.
 */

public class EditField extends TextField implements MouseListener, KeyListener {

    Waffle waffle;
    boolean m_isActive;

    EditField(Waffle waffle) {
        this.waffle = waffle;
        m_isActive = false;
        addMouseListener(this);
        addKeyListener(this);
    }

    /**
     * Enter stores the text as the cell through the waffle, then refreshes the edit line. Escape
     * only refreshes, which throws away the typed text. Both return focus to the waffle and
     * deactivate this field.
     */
    public void keyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                String buf = getText();
                waffle.ExternalCreateCell(buf);
                waffle.updateEditLine();
                waffle.requestFocus();
                m_isActive = false;
                waffle.updateSelection();
                break;

            case KeyEvent.VK_ESCAPE:
                waffle.updateEditLine();
                waffle.requestFocus();
                m_isActive = false;
                waffle.updateSelection();
                break;

            default:
                break;
        }
    }

    public void keyTyped(KeyEvent evt) { }

    public void keyReleased(KeyEvent evt) { }

	/*
		While the cell input field is active, mouse events here hand
		focus back to it; otherwise this field becomes active.
	*/

    public void mousePressed(MouseEvent e) {
        // While the cell input field is editing, any mouse event here sends focus back to it, so
        // the two fields never edit at the same time.
        if (waffle.cellInputField.IsActive()) {
            waffle.cellInputField.requestFocus();
        } else {
            m_isActive = true;
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (waffle.cellInputField.IsActive()) {
            waffle.cellInputField.requestFocus();
        } else {
            m_isActive = true;
        }
    }

    public void mouseClicked(MouseEvent e) {
        if (waffle.cellInputField.IsActive()) {
            waffle.cellInputField.requestFocus();
        } else {
            m_isActive = true;
        }
    }

    public void mouseEntered(MouseEvent e) { }

    public void mouseExited(MouseEvent e) { }

    boolean isActive() {
        return m_isActive;
    }

    /**
     * This field is reached only by mouse, never by Tab.
     */
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Since Java 1.4 a component that is not focus traversable cannot take focus at all, not even
     * from a click.
     */
    public boolean isFocusable() {
        return true;
    }


}
