/*
 * Edits a single line of text held in a char array, with the selection and caret kept within
 * 0..len. handleEvent turns mouse and key events into calls to moveCaret, select, insert and
 * delete. These update the selection, call focus to scroll the caret into view, and repaint.
 * Painting draws the style's field, then the text clipped to the field at textX, which aligns
 * short unscrolled text and otherwise offsets it by scrollX. When the box is not editable and
 * keyLookup is on, the shown characters come from getText's key lookup instead of the raw array.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * A one-line text field. The text is text[0..len); the selection is
 * selStart..selEnd and the caret sits at caretPos, one of its ends. Enter
 * fires the action.
 */
public class TextBoxWidget extends TextWidget {
    /**
     * Map property names to style and alignment constants for getProperties and setProperties.
     */
    protected static Options styleOptions = new Options();
    protected static Options alignOptions = new Options();

    static {
        styleOptions.add("solid", SOLID);
        styleOptions.add("boxed", BOXED);
        styleOptions.add("plain", PLAIN);
        styleOptions.add("underline", UNDERLINE);
        styleOptions.add("filled", FILLED);

        alignOptions.add("left", LEFT);
        alignOptions.add("center", CENTER);
        alignOptions.add("right", RIGHT);
    }

    /**
     * The array can be longer than len, because delete shrinks len without reallocating; only
     * text[0..len) is content.
     */
    public char text[] = new char[0];
    public int len;
    /**
     * The code here keeps 0 <= selStart <= selEnd <= len, with caretPos equal to selStart or
     * selEnd.
     */
    public int selStart, selEnd, caretPos;
    /** SOLID or FILLED (sunken field), BOXED, PLAIN or UNDERLINE */
    public int style = SOLID;
    /** LEFT, CENTER or RIGHT */
    public int align = LEFT;
    /** The colour of the text, or null for the foreground. */
    public Color textColor;
    /** The echo character of LotusTextBoxWidget's AWT field, or null. */
    public Character echoCharacter;

    /** How far the text is scrolled to the left, in pixels. */
    int scrollX;
    /**
     * Set when a press lands in the text of an editable box; drags extend the selection only while
     * it is set.
     */
    boolean dragging;

    public TextBoxWidget() {
        this("");
    }

    public TextBoxWidget(String s) {
        this(s, true, SOLID);
    }

    public TextBoxWidget(String s, boolean editable, int style) {
        setText(s);
        this.editable = editable;
        this.style = style;
    }

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        // Saves the raw text, so a resource key is stored rather than the text it looks up to.
        list.setString("text", getRawText(), "");
        list.setOption("style", styleOptions, style, SOLID);
        list.setOption("align", alignOptions, align, LEFT);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        setText(list.getString("text", ""));
        style = list.getOption("style", styleOptions, SOLID);
        align = list.getOption("align", alignOptions, LEFT);
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // The width is fixed at 100; the height fits one line of the current font plus 8 pixels.
        return new Dimension(100, fm.getHeight() + 8);
    }

    // --- text ---

    String getRawText() {
        return new String(text, 0, len);
    }

    /**
     * The text; when it may not be edited, a resource key in it is looked
     * up.
     */
    public String getText() {
        String s = getRawText();
        return (keyLookup && !editable) ? getKey(s) : s;
    }

    public void setText(String s) {
        if (s == null) {
            s = "";
        }
        // Leaves the caret at the end with nothing selected, and scrolls back to the start.
        text = s.toCharArray();
        len = text.length;
        selStart = selEnd = caretPos = len;
        scrollX = 0;
        repaintText();
    }

    public int getLength() {
        return len;
    }

    public int getSelStart() {
        return selStart;
    }

    public int getSelEnd() {
        return selEnd;
    }

    /**
     * Selects start..end; the caret goes to the start when direction is
     * negative, else to the end.
     */
    public void select(int start, int end, int direction) {
        // Clamps both ends into 0..len and orders them, so select(5, 2, -1) selects 2..5 with the
        // caret at 2.
        start = Math.max(0, Math.min(start, len));
        end = Math.max(0, Math.min(end, len));
        selStart = Math.min(start, end);
        selEnd = Math.max(start, end);
        caretPos = (direction < 0) ? selStart : selEnd;
        // The superclass is told only of non-empty selections.
        if (selStart != selEnd) {
            super.select(start, end, direction);
        }
        repaintText();
    }

    /**
     * Replaces the selection with s.
     */
    public void insert(String s) {
        char c[] = s.toCharArray();
        // Sizes the new array as the text less the selection plus s. For example, len 10 with
        // selection 3..5 and a 4-character s gives 12, and the caret lands after the insert at 7.
        char t[] = new char[len - (selEnd - selStart) + c.length];
        System.arraycopy(text, 0, t, 0, selStart);
        System.arraycopy(c, 0, t, selStart, c.length);
        System.arraycopy(text, selEnd, t, selStart + c.length, len - selEnd);
        text = t;
        len = t.length;
        selStart = selEnd = caretPos = selStart + c.length;
        focus(caretPos);
        repaintText();
    }

    /**
     * Removes the selection.
     */
    public void delete() {
        if (selStart < selEnd) {
            // Shifts the tail left in place; slots past the new len keep their old characters.
            System.arraycopy(text, selEnd, text, selStart, len - selEnd);
            len -= selEnd - selStart;
            selEnd = caretPos = selStart;
            focus(caretPos);
            repaintText();
        }
    }

    // --- layout of the text ---

    public int leftMargin() {
        return 0;
    }

    public int rightMargin() {
        return 0;
    }

    int inset() {
        // SOLID, FILLED and BOXED leave 4 pixels around the text; the other styles leave 2.
        return (style == SOLID || style == FILLED || style == BOXED) ? 4 : 2;
    }

    /** The characters as shown. */
    char[] shown() {
        return (keyLookup && !editable) ? getText().toCharArray() : text;
    }

    /**
     * The looked-up text can differ in length from the raw text, so its own length is used in
     * place of len.
     */
    int shownLength(char c[]) {
        return (keyLookup && !editable) ? c.length : len;
    }

    /** The x of the start of the text. */
    int textX(FontMetrics fm, char c[]) {
        int left = leftMargin() + inset();
        int room = width - rightMargin() - inset() - left;
        int w = fm.charsWidth(c, 0, shownLength(c));
        // Alignment applies only while the text fits and is unscrolled; otherwise the text starts
        // at the left inset shifted by scrollX. For example, room 90 and text 30 wide with CENTER
        // starts at left + 30.
        if (w <= room && scrollX == 0) {
            if (align == RIGHT) {
                return left + room - w;
            } else if (align == CENTER) {
                return left + (room - w) / 2;
            }
        }
        return left - scrollX;
    }

    /**
     * Scrolls the text so that position pos is in view.
     */
    public void focus(int pos) {
        FontMetrics fm = getFontMetrics(getFont());
        char c[] = shown();
        pos = Math.max(0, Math.min(pos, shownLength(c)));
        int px = fm.charsWidth(c, 0, pos);
        int room = width - rightMargin() - inset() - leftMargin() - inset();
        // Scrolls just far enough to bring the caret to the nearer edge. For example, room 80,
        // caret at 100 pixels and scrollX 0 give scrollX 20.
        if (px - scrollX > room) {
            scrollX = px - room;
            repaintText();
        } else if (px < scrollX) {
            scrollX = px;
            repaintText();
        }
    }

    /** The position nearest to x. */
    int positionAt(int x) {
        FontMetrics fm = getFontMetrics(getFont());
        char c[] = shown();
        int n = shownLength(c);
        int px = textX(fm, c);
        for (int i = 0; i < n; i++) {
            int cw = fm.charWidth(c[i]);
            // A click left of a character's midpoint gives the position before that character; a
            // click past the last midpoint gives n.
            if (x < px + cw / 2) {
                return i;
            }
            px += cw;
        }
        return n;
    }

    protected void repaintText() {
        repaint();
    }

    public void setStyle(int style) {
        this.style = style;
        repaint();
    }

    public void setAlign(int align) {
        this.align = align;
        repaint();
    }

    // --- painting ---

    /**
     * Draws the field of the style.
     */
    public void paintBackground(Graphics g, int x, int y, int w, int h) {
        // Enabled, editable fields are filled with hilite and all others with background. PLAIN
        // draws no field at all.
        Color fill = (disabled || !editable) ? background : hilite;
        switch (style) {
          case SOLID:
          case FILLED:
            g.setColor(background);
            Bevel.fillFieldBorder(g, 0, 0, width, height, fill);
            break;
          case BOXED:
            g.setColor(fill);
            g.fillRect(1, 1, width - 2, height - 2);
            g.setColor(foreground);
            g.drawRect(0, 0, width - 1, height - 1);
            break;
          case UNDERLINE:
            g.setColor(foreground);
            g.drawLine(0, height - 1, width - 1, height - 1);
            break;
        }
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        paintBackground(g, x, y, w, h);
        FontMetrics fm = g.getFontMetrics();
        char c[] = shown();
        int n = shownLength(c);
        // The clip runs from 2 pixels inside the left inset to 2 pixels from the right edge, so
        // scrolled text stays off the outer edges.
        int left = leftMargin() + inset() - 2;
        // Clips a copy of the graphics, disposed in finally, so the caller's g keeps its own clip.
        Graphics tg = g.create();
        try {
            tg.clipRect(left, 0, width - rightMargin() - 2 - left, height);
            int tx0 = textX(fm, c);
            int base = (height - fm.getHeight()) / 2 + fm.getAscent();
            // The selection ends are clamped to n because the shown text can be shorter than len
            // when keys are looked up.
            int s0 = Math.min(selStart, n), s1 = Math.min(selEnd, n);
            if (focus && s0 < s1) {
                int sx = tx0 + fm.charsWidth(c, 0, s0);
                tg.setColor(getSelBackground());
                tg.fillRect(sx, base - fm.getAscent(), fm.charsWidth(c, s0, s1 - s0), fm.getHeight());
            }
            tg.setColor(disabled ? Bevel.getDarker(background, true) : (textColor != null) ? textColor : foreground);
            tg.drawChars(c, 0, n, tx0, base);
            // Redraws the selected run over the selection background in the selection colour.
            if (focus && s0 < s1) {
                tg.setColor(getSelForeground());
                tg.drawChars(c, s0, s1 - s0, tx0 + fm.charsWidth(c, 0, s0), base);
            }
            // The caret shows only with focus, in an enabled editable box, and with an empty
            // selection.
            if (focus && editable && !disabled && s0 == s1) {
                int cx = tx0 + fm.charsWidth(c, 0, Math.min(caretPos, n));
                tg.setColor(foreground);
                tg.drawLine(cx, base - fm.getAscent(), cx, base + fm.getDescent() - 1);
            }
        } finally {
            tg.dispose();
        }
    }

    // --- events ---

    void moveCaret(int pos, boolean extend) {
        pos = Math.max(0, Math.min(pos, len));
        if (extend) {
            // The anchor is the selection end away from the caret, so shift-moves grow or shrink
            // the selection from a fixed end. For example, selection 2..5 with the caret at 5,
            // moved to 1, selects 1..2 with the caret at 1.
            int anchor = (caretPos == selStart) ? selEnd : selStart;
            select(anchor, pos, (pos < anchor) ? -1 : 1);
        } else {
            select(pos, pos, 0);
        }
        focus(caretPos);
    }

    public boolean handleEvent(Event evt) {
        if (!disabled) {
            switch (evt.id) {
              case Event.MOUSE_DOWN:
                if (focusInterest()) {
                    requestFocus();
                }
                if (editable && eventInText(evt)) {
                    dragging = true;
                    int pos = positionAt(evt.x);
                    // A double click selects everything instead of moving the caret.
                    if (evt.clickCount > 1) {
                        selectAll();
                    } else {
                        moveCaret(pos, evt.shiftDown());
                    }
                }
                return true;

              case Event.MOUSE_DRAG:
                if (dragging) {
                    moveCaret(positionAt(evt.x), true);
                    return true;
                }
                break;

              case Event.MOUSE_UP:
                dragging = false;
                break;

              case Event.GOT_FOCUS:
              case Event.LOST_FOCUS:
                repaintText();
                break;

              case Event.KEY_PRESS:
                switch (evt.key) {
                  // Tab falls through to the superclass untouched.
                  case '\t':
                    break;
                  case '\n':
                  case '\r':
                    action();
                    return true;
                  case Event.BACK_SPACE:
                    if (editable) {
                        // With no selection, Backspace first selects the character before the
                        // caret so that delete removes it; at position 0 nothing is removed.
                        if (selStart == selEnd && selStart > 0) {
                            select(selStart - 1, selStart, -1);
                        }
                        delete();
                        return true;
                    }
                    break;
                  case Event.DELETE:
                    if (editable) {
                        // With no selection, Delete first selects the character after the caret;
                        // at the end of the text nothing is removed.
                        if (selStart == selEnd && selEnd < len) {
                            select(selStart, selEnd + 1, 1);
                        }
                        delete();
                        return true;
                    }
                    break;
                  default:
                    // Keys below 32 and control-key combinations are not inserted.
                    if (editable && evt.key >= 32 && !evt.controlDown()) {
                        insert((char) evt.key);
                        return true;
                    }
                    break;
                }
                break;

              case Event.KEY_ACTION:
                if (editable) {
                    switch (evt.key) {
                      case Event.LEFT:
                        // Without shift, Left on a selection collapses it to its start. Otherwise
                        // the caret steps back one, and moveCaret clamps the result to 0..len.
                        moveCaret((selStart != selEnd && !evt.shiftDown()) ? selStart : caretPos - 1, evt.shiftDown());
                        return true;
                      case Event.RIGHT:
                        // Without shift, Right on a selection collapses it to its end; otherwise
                        // the caret steps forward one, up to len.
                        moveCaret((selStart != selEnd && !evt.shiftDown()) ? selEnd : caretPos + 1, evt.shiftDown());
                        return true;
                      case Event.HOME:
                        moveCaret(0, evt.shiftDown());
                        return true;
                      case Event.END:
                        moveCaret(len, evt.shiftDown());
                        return true;
                    }
                }
                break;
            }
        }
        return super.handleEvent(evt);
    }
}
