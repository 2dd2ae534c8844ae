package lotus.graphics;

import java.applet.Applet;
import java.awt.Component;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Text area whose tab key inserts four spaces, whose arrow, Delete and Backspace keys treat those
 * four spaces as one unit, and which converts between caret positions and string indexes when the
 * caret bug is present.
 */
class TextEditor extends TextArea implements KeyListener, MouseMotionListener, MouseListener
{
    private DrawApplet app;

    static final int BUG_UNKNOWN = 0;
    static final int BUG_NOT_PRESENT = 1;
    static final int BUG_IS_PRESENT  = 2;

    /**
     * Shared by every editor, so the vendor and version check in discoverUnderlyingImplementation
     * runs only once per class load.
     */
    static int bugState = BUG_UNKNOWN;

    static final String TAB     = "    ";
    static final int TAB_LENGTH = 4;

    TextEditor(String s, DrawApplet a)
    {
        super(s);
        app = a;
        addKeyListener(this);
        addMouseMotionListener(this);
        addMouseListener(this);
        discoverUnderlyingImplementation();
    }

    // The selection is reported in caret positions, which are converted to
    // string indexes before the text is changed.
    //
    public void replaceSelection(String replacement)
    {
        if (replacement == null)
            return;
        int origStartPos = getSelectionStart();
        int origEndPos   = getSelectionEnd();
        String fullText  = getText();
        int origStartIndex = positionToIndex(fullText, origStartPos);
        int origEndIndex   = positionToIndex(fullText, origEndPos);
        replaceRange(replacement, origStartIndex, origEndIndex);
        // This compares references, so only the literal "" (or an interned empty string) skips the
        // cursor move; a non-interned empty string still moves the cursor by zero.
        if (replacement != "") // an empty replacement leaves the cursor alone
        {
            int index = replacement.length();
            // Offset is in caret positions, so with the caret bug "a\nb" gives 4, not 3.
            int offset = indexToPosition(replacement, index);
            setCursorPos(origStartPos + offset);
        }
    }

    public String getSelection()
    {
        int origStartPos = getSelectionStart();
        int origEndPos   = getSelectionEnd();
        String fullText  = getText();
        int origStartIndex = positionToIndex(fullText, origStartPos);
        int origEndIndex   = positionToIndex(fullText, origEndPos);
        // With the bug present, positions are mapped to indexes first so the substring does not
        // run past newlines.
        return fullText.substring(origStartIndex, origEndIndex);
    }

    public void mouseDragged(MouseEvent e)
    {
        app.selectionChangedNotify();
    }

    public void mouseMoved(MouseEvent e)
    { }

    public void mouseClicked(MouseEvent e)
    {
        app.selectionChangedNotify();
    }

    public void mouseEntered(MouseEvent e)
    { }
    public void mouseExited(MouseEvent e)
    { }

    public void mousePressed(MouseEvent e)
    { }

    public void mouseReleased(MouseEvent e)
    { }

    public void keyPressed(KeyEvent e)
    {
        String text;
        int cursorPos;
        String newText;

        // Sent before the key is handled, so listeners see the selection as it was before this key
        // takes effect.
        app.selectionChangedNotify();
        int keyCode = e.getKeyCode();
        switch (keyCode)
        {
            case KeyEvent.VK_TAB:
                // Shift-Tab removes a tab at the start of the line. Otherwise, if only
                // spaces precede the cursor on its line, a tab is inserted at the start
                // of the line, or appended when the cursor is at the end of the text.
                //
                text     = getText();
                cursorPos = getCaretPosition();
                // Caret position just past the last character; with the bug each newline adds one
                // extra position.
                int lastCharPos = indexToPosition(text, text.length());
                int lineStart   = findStartOfLine(text, cursorPos);
                int lineStartIndex = positionToIndex(text, lineStart);
                int cursorIndex = positionToIndex(text, cursorPos);
                if (e.isShiftDown())
                {
                    // Removes a tab only when the line starts with exactly the four spaces;
                    // otherwise null and nothing changes.
                    newText = deleteTab(text, lineStart);
                    if (newText != null)
                    {
                        setText(newText);
                        // Moves the cursor left by the tab length; a cursor inside the leading
                        // spaces goes to the line start.
                        int insertionPoint = Math.max(lineStart, cursorPos - TAB_LENGTH);
                        setCursorPos(insertionPoint);
                    }
                }
                else if (insideRealText(text, lineStartIndex, cursorIndex))
                    return;
                else if (cursorPos < lastCharPos)
                {
                    int insertionIndex = indexToInsertionPoint(text, lineStartIndex);
                    if (insertionIndex < 0)
                        insertionIndex = 0;
                    // Inserted at the line start, not at the cursor, so the whole line is indented
                    // and the cursor moves right by the tab length.
                    insert(TAB, insertionIndex);
                    int insertionPoint = cursorPos + TAB_LENGTH;
                    setCursorPos(insertionPoint);
                }
                else // cursor is at the very end of the text, so don't indent the lines.
                {
                    append(TAB);
                    // Under the caret bug the caret is left where append put it rather than being
                    // set explicitly.
                    if (freeFromCaretBug())
                        setCursorPos(cursorPos + TAB_LENGTH);
                }
                // Consumed so the text area does not also insert a real tab character.
                e.consume();
                break;

            case KeyEvent.VK_LEFT:
                if (e.isShiftDown())
                    return;
                text      = getText();
                cursorPos = getCaretPosition();
                lastCharPos = indexToPosition(text, text.length());
                // At the end of the text the default caret movement is used.
                if (cursorPos >= lastCharPos)
                    return;
                // If left of cursor is TAB, jump left by tab length.
                //
                if (cursorPos < TAB_LENGTH)
                    return;
                // positionToIndex expects a position and returns an index, so substring gets an
                // index here.
                int nextTab = positionToIndex(text, cursorPos-TAB_LENGTH);
                newText = text.substring(nextTab);
                if (newText.startsWith(TAB))
                {
                    setCursorPos(cursorPos - TAB_LENGTH);
                    e.consume();
                }
                break;

            case KeyEvent.VK_RIGHT:
                if (e.isShiftDown())
                    return;
                text      = getText();
                cursorPos = getCaretPosition();
                // If right of cursor is TAB, jump right by tab length.
                //
                nextTab = positionToIndex(text, cursorPos);
                newText = text.substring(nextTab);
                if (newText.startsWith(TAB))
                {
                    setCursorPos(cursorPos + TAB_LENGTH);
                    e.consume();
                }
                break;

            case KeyEvent.VK_DELETE:
                // If right of cursor is TAB, delete it.
                //
                text = getText();
                cursorPos = getCaretPosition();
                newText = deleteTab(text,cursorPos);
                if (newText != null)
                {
                    setText(newText);
                    setCursorPos(cursorPos);
                    e.consume();
                }
                break;

            case KeyEvent.VK_BACK_SPACE:
                // If left of cursor is TAB, delete it.
                //
                text = getText();
                cursorPos = getCaretPosition();
                // Deletes only when the four characters ending at the cursor are a tab; near the
                // start a negative index makes deleteTab return null.
                newText = deleteTab(text,cursorPos - TAB_LENGTH);
                if (newText != null)
                {
                    setText(newText);
                    setCursorPos(cursorPos - TAB_LENGTH);
                    e.consume();
                }
                break;

            case KeyEvent.VK_ESCAPE:
                // Pass the escape key on to the enclosing applet.
                //
                for (Component c = e.getComponent(); c != null; c = c.getParent())
                {
                    if (c instanceof Applet)
                        c.dispatchEvent(e);
                }
                break;
        }
    }

    public void keyTyped(KeyEvent e)
    { }

    public void keyReleased(KeyEvent e)
    { }

    // With the caret bug present, each newline counts as two caret positions
    // but only one string index; these functions convert between the two.
    //
    private int positionToIndex (String text, int cursorPos)
    {
        // Figure out whether to adjust it.
        //
        if (freeFromCaretBug())
            return cursorPos;
        int i = 0,
        j = 0;
        while (j < cursorPos && i < text.length())
        {
            if (text.charAt(i) == '\n')
                j++;
            ++i;
            ++j;
        }
        return i;
    }

    /**
     * Inverse of positionToIndex. Example: "a\nb", index 2 gives position 3; an index past the end
     * stops at the text length.
     */
    private int indexToPosition (String text, int index)
    {
        if (freeFromCaretBug())
            return index;
        int i = 0,
        j = 0;
        while (i < index && i < text.length())
        {
            if (text.charAt(i) == '\n')
                ++j;
            ++i;
            ++j;
        }
        return j;
    }

    private int indexToInsertionPoint (String text, int index)
    {
        return index;
    }

    /**
     * True when any character in [start, end) is not a space; an empty range gives false.
     */
    private boolean insideRealText (String text, int start, int end)
    {
        for (int i = start; i < end; i++)
            if (text.charAt(i) != ' ')
                return true;
        return false;
    }

    /**
     * Returns the text with four spaces removed at cursorPos, or null when no tab starts there or
     * the position is out of range.
     */
    private String deleteTab(String text, int cursorPos)
    {
        int textIndex = positionToIndex(text,cursorPos);
        try
        {
            String before = text.substring(0, textIndex);
            String after  = text.substring(textIndex);
            if (!after.startsWith (TAB))
                return null;
            String afterMinusTab = after.substring(TAB_LENGTH);
            return before + afterMinusTab;
        }
        catch (StringIndexOutOfBoundsException e)
        {
            return null;
        }
    }

    // Note that this function operates in terms of position not index.
    //
    int findStartOfLine(String text, int cursorPos)
    {
        int index = cursorPos;
        try
        {
            index = positionToIndex(text, cursorPos);
            // Clamps to the last character; the scan then starts inside the text.
            if (index > text.length())
                index = text.length() - 1;
            while (index > 0)
            {
                if (text.charAt(index-1) == '\n')
                    break;
                index--;
            }
        }
        catch (StringIndexOutOfBoundsException e)
        { }
        // Returns a position, so callers must convert it again before indexing.
        return indexToPosition(text, index);
    }

    void setCursorPos(int p)
    {
        setCaretPosition(p);
        int q = getCaretPosition();
        // With the bug present, a caret that lands somewhere else makes the text reload; the caret
        // is not set again afterwards.
        if (q != p)
        {
            if (freeFromCaretBug())
                return;
            // Reload the text when the caret did not move where it was told.
            //
            String s = getText();
            setText("");
            append(s);
        }
    }

    // If it hasn't been done yet, find out whether the underlying
    // implementation has the caret bug.
    //
    void discoverUnderlyingImplementation()
    {
        if (bugState != BUG_UNKNOWN)
            return;
        bugState = BUG_NOT_PRESENT;
        // A vendor starting with "Microsoft" is treated as free of the bug; otherwise only
        // versions 1.1 through 1.1.4 count as having it.
        String s = System.getProperty("java.vendor");
        if (s.startsWith("Microsoft"))
            return;
        s = System.getProperty("java.version");
        if (!("1.1".equals(s) || "1.1.1".equals(s) || "1.1.2".equals(s) || "1.1.3".equals(s) || "1.1.4".equals(s)))
            return;
        bugState = BUG_IS_PRESENT;
    }

    boolean freeFromCaretBug()
    {
        if (bugState == BUG_NOT_PRESENT)
            return true;
        return false;
    }

}
