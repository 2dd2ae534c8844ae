/*
 * A text field that edits one cell in place over the waffle. It keeps active and edit-mode flags
 * and a caret position for the waffle, and caches the text length whenever the text or the caret
 * is set. As typing outgrows the cell, its width spreads across neighbouring columns, capped at
 * the waffle's width; while typing, it only grows.
 */
package lotus.sheet;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.event.KeyEvent;

public class SheetField extends TextField
{
	SheetField(Waffle sheet)
	{
		m_Waffle = sheet;
	}

	public void setText(String str)
	{
		super.setText(str);
		text_size = getText().length();
	}

	public void setCellSize(int width, int height)
	{
		setCellSizeSub(width, height, true);
	}

	private void setCellSizeSub(int width, int height, boolean checkBigger)
	{
		cell_width  = (checkBigger) ? findBetterWidth(getText(), width) : width;
		cell_height = height;

		resize(cell_width + 2, cell_height + 2);
	}

	public void move(int x, int y)
	{
		// The field is two pixels larger than the cell and is shifted up-left by offset, so it
		// covers the cell plus a one-pixel margin on every side.
		super.move(x - offset, y - offset);
 	}

   public Dimension preferredSize()
   {
		return new Dimension(cell_width, cell_height);
   }
   public Dimension minimumSize()
   {
		return preferredSize();
   }

	public void reset()
	{
		setText("");
		setActive(false);
		setEditMode(false);
		m_Waffle.requestFocus();
		setVisible(false);
	}

	public boolean InEditMode()
	{
		return m_InEditMode;
	}

	public void setEditMode(boolean mode)
	{
		m_InEditMode = mode;
	}

	public boolean IsActive()
	{
		return m_IsActive;
	}

	public void setActive(boolean status)
	{
		m_IsActive = status;
	}

	public void setCaretPos(int pos)
	{
		caret_pos = pos;
		text_size = getText().length();
	}

	public int getCaretPos()
	{
		return caret_pos;
	}

	int getCachedSize()
	{
		return text_size;
	}

	protected void processKeyEvent(KeyEvent evt)
	{
		super.processKeyEvent(evt);

		//make sure the cell field fits the contents
		if (isVisible() && evt.getID() == KeyEvent.KEY_PRESSED)
		{
			// The pressed key's character is appended so the width is judged with it included;
			// checkBigger is false because the width was just computed.
			StringBuffer temp = new StringBuffer(getText());
			temp.append(evt.getKeyChar());

			int nWidth = findBetterWidth(temp.toString(), cell_width);
			if (cell_width != nWidth)
			{
				setCellSizeSub(nWidth, cell_height, false);
			}
		}
	}

	/**
	 * Returns width unchanged when the text plus TEXT_BUFFER fits. Otherwise it spans columns
	 * rightward from the cursor column until the text fits, column 255 is reached or the waffle's
	 * edge is passed, then clips to that edge. Example: 90 px of text + 10 = 100 against two 72 px
	 * columns gives 144.
	 */
	private int findBetterWidth(String str, int width)
	{
		FontMetrics fm = getFontMetrics(getFont());
		int nWidth = fm.stringWidth (str) + TEXT_BUFFER;

		if (nWidth > width)
		{
			int col, curr_x;
			col = m_Waffle.getCursorColumn();
			curr_x = m_Waffle.columnToScreenX(col);
			int nEndX = curr_x+m_Waffle.columnWidth(col);
			while (((nEndX-curr_x) < nWidth)
					&& (col < 255)
					&& (nEndX <= m_Waffle.width))
			{
				++col;
				nEndX += m_Waffle.columnWidth(col);
			}
			if (nEndX > m_Waffle.width)
				nEndX = m_Waffle.width;
			width = nEndX-curr_x;
		}
		return width;
	}

	public boolean isFocusTraversable()
   {
		return false;
   }

	/**
	 * The field takes the focus the waffle gives it; since Java 1.4 a component that is not focus
	 * traversable cannot take focus at all.
	 */
	public boolean isFocusable()
	{
		return true;
	}

	// -------------------------------------------------------------------------------
	// Member Variables
	// -------------------------------------------------------------------------------
   private boolean m_InEditMode = false;
   private boolean m_IsActive = false;
	private Waffle m_Waffle;
	private int caret_pos;
	private int text_size;
	private int cell_width;
	private int cell_height;

	static private final int largerThanCell = 1;
	static private final int shorterThanCell = 0;

	static private final int offset = 1;

	static private final int TEXT_BUFFER = 10;
}
