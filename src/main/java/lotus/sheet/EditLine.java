/*
 * Draws a strip that shows the selected cell or range coordinates and, when one matches, a data
 * item name, with an EditField placed beside them 150 pixels in. Each paint reads the current
 * selection from the Waffle and the data items from the Sheet. It measures text with fm, so
 * setFont must run before the first paint. While the cell input field is active, mouse events give
 * focus back to it.
 */
package lotus.sheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class EditLine extends Panel
        implements MouseListener {
    Sheet sheet;
    Waffle waffle;

    EditField editArea;

    Font font;
    FontMetrics fm;

    /**
     * Scratch buffer reused for each coordinate. Cell.cellCoordToChars fills it and returns how
     * many chars it wrote.
     */
    char[] ccChars;

    private static final String dots = "..";
    private static final String lparen = "(";
    private static final String rparen = ")";

    EditLine(Sheet s, Waffle w) {
        ccChars = new char[16];
        setLayout(null);
        sheet = s;
        waffle = w;
        editArea = new EditField(waffle);
        add(editArea);
        addMouseListener(this);
    }

    public Dimension preferredSize() {
        // Height is the font line height plus 5 once setFont has run, else 20. The width of 10 is
        // a nominal minimum.
        int h = 20;
        Dimension d;
        if (fm != null)
            h = fm.getHeight() + 5;
        d = new Dimension(10, h);
        return d;
    }

    public Dimension minimumSize() {
        return preferredSize();
    }

    /**
     * The Graphics argument is not used; only the font and its metrics are kept.
     */
    void setFont(Graphics g, Font f) {
        font = f;
        fm = getFontMetrics(f);
    }

    public void reshape(int x, int y, int w, int h) {
        super.reshape(x, y, w, h);
        // The field starts at x=150, leaving room for the coordinates, and fills the rest less a
        // 1-pixel margin. For example, a 400 by 24 strip gives a 249 by 22 field at (150,1).
        editArea.reshape(150, 1, bounds().width - 150 - 1, bounds().height - 2);
    }

    public void update(Graphics g) {
        // Skips the default clear, since paint fills the whole area itself.
        paint(g);
    }

    public void paint(Graphics g) {
        Rectangle r = bounds();
        g.setColor(getBackground());
        g.fill3DRect(0, 0, r.width, r.height, true);
        g.setColor(Color.yellow);
        g.setFont(font);

        // First print the top/left cell coordinates.
        int Y = r.height - 4;
        Range m_SelectedRange = waffle.getSelectionRange();
        int len = Cell.cellCoordToChars(m_SelectedRange.TopLeft.sheet
                , m_SelectedRange.TopLeft.column
                , m_SelectedRange.TopLeft.row
                , ccChars);
        // Text starts at x=5 with its baseline 4 pixels above the bottom edge. X then tracks where
        // the next piece begins, advanced by each piece's measured width.
        g.drawChars(ccChars, 0, len, 5, Y);
        int X = 5 + fm.charsWidth(ccChars, 0, len);

        // Now print the bottom/right cell coordinates. This is done
        // only if a range is selected.
        if (waffle.isSelectionPresent()) {
            // A range shows as topleft, then "..", then bottomright.
            g.drawString(dots, X, r.height - 4);
            X += fm.stringWidth(dots);

            len = Cell.cellCoordToChars(m_SelectedRange.BottomRight.sheet
                    , m_SelectedRange.BottomRight.column
                    , m_SelectedRange.BottomRight.row
                    , ccChars);

            g.drawChars(ccChars, 0, len, X, Y);
            X += fm.charsWidth(ccChars, 0, len);
        }

        // Then print the data item name, if any.
        ShDataItem di = null;

        // When dataItems is null no name is drawn. The true flag is passed straight to
        // findDataItemByCoords.
        if (sheet.dataItems != null)
            di = sheet.dataItems.findDataItemByCoords(m_SelectedRange, true);

        String diName = (di != null) ? di.getName() : null;
        if (diName != null) {
            String name_str = lparen + diName + rparen;
            // The name is drawn in parentheses, 4 pixels past the end of the coordinates.
            g.drawString(name_str, X + 4, Y);
        }
    }

    boolean isActive() {
        // Active means the edit field's caret is past its first position, so text with the caret
        // at 0 counts as inactive.
        return (editArea.getCaretPosition() != 0) ? true : false;
    }
	
	/*
		While the cell input field is active, mouse events here hand
		keyboard focus back to it. Otherwise a mouse press gives
		focus to the waffle.
	*/

    public void mousePressed(MouseEvent e) {
        if (waffle.cellInputField.IsActive()) {
            waffle.cellInputField.requestFocus();
        } else {
            waffle.requestFocus();
        }
    }

    public void mouseReleased(MouseEvent e) {
        // Unlike a press, a release or click does nothing when the cell input field is inactive.
        if (waffle.cellInputField.IsActive()) {
            waffle.cellInputField.requestFocus();
        }
    }

    public void mouseClicked(MouseEvent e) {
        if (waffle.cellInputField.IsActive()) {
            waffle.cellInputField.requestFocus();
        }
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public boolean isFocusTraversable() {
        return false;
    }
}
