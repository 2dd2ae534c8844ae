/*
 * Keeps the text and selection of an edit field and applies keyboard input to them.
 * VerifySelection, run by Select, GetSelectedText and DeleteSelection, orders the two offsets and
 * clamps them to the text. DeleteSelection removes the selected range and marks the attached text
 * entry as changed when the length changes. Typed characters replace the selection. Caret and
 * deletion keys are handled here, Ctrl+V, C and X go to the column manager, and other keys are
 * passed to the text entry and the column.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class CEditControl implements KeyListener {
	Scheduler m_AppParent;
	CTextEntry m_TextEntry;
	CColumn m_Column;
	CColumnMgr m_ColumnMgr;
	Rectangle m_rBounds;
	StringBuffer m_sText = new StringBuffer();
	Color m_BackColor = Color.white;
	Color m_LineColor = Color.black;
	boolean m_bEditable = true;
	boolean m_bShow = false;
	/**
	 * Half-open range from start to end; the end offset is also the caret returned by
	 * GetInsertPoint.
	 */
	int m_nSelStart;
	int m_nSelEnd;

	void SetTextEntry(CTextEntry entry) {
		m_TextEntry = entry;
	}

	void SetColumn(CColumn column) {
		m_Column = column;
	}

	void SetColumnMgr(CColumnMgr column) {
		m_ColumnMgr = column;
	}

	void SetEditable(boolean bEditable) {
		m_bEditable = bEditable;
	}

	String GetText() {
		return (m_sText.toString());
	}

	int GetSelectionStart() {
		return m_nSelStart;
	}

	int GetSelectionEnd() {
		return m_nSelEnd;
	}

	int GetInsertPoint() {
		return (m_nSelEnd);
	}

	CEditControl(Scheduler app) {
		m_AppParent = app;
	}

	void SetText(String s) {
		m_sText.setLength(0);
		m_sText.append(s);
	}

	public void Select(int nSelStart, int nSelEnd) {
		m_nSelStart = nSelStart;
		m_nSelEnd = nSelEnd;
		VerifySelection();
	}

	public void SelectAll() {
		m_nSelStart = 0;
		m_nSelEnd = m_sText.length();
	}

	public void SelectEnd() {
		m_nSelEnd = m_sText.length();
		m_nSelStart = m_nSelEnd;
	}

	public void SetBounds(Rectangle r) {
		m_rBounds = r;
	}

	/**
	 * "abc" with start 5 and end -1 is swapped to -1 and 5, then clamped to 0 and 3.
	 */
	private void VerifySelection() {
		int nLength = Math.max(0, m_sText.length());
		int nSel;

		if (m_nSelStart > m_nSelEnd) {
			nSel = m_nSelStart;
			m_nSelStart = m_nSelEnd;
			m_nSelEnd = nSel;
		}
		m_nSelStart = Math.max(m_nSelStart, 0);
		m_nSelStart = Math.min(m_nSelStart, nLength);
		m_nSelEnd = Math.max(m_nSelEnd, 0);
		m_nSelEnd = Math.min(m_nSelEnd, nLength);
	}

	public String GetSelectedText() {
		VerifySelection();
		char[] seg = new char[m_sText.length()];
		m_sText.getChars(m_nSelStart, m_nSelEnd, seg, 0);
		return (new String(seg, 0, m_nSelEnd - m_nSelStart));
	}

	public void DeleteSelection() {
		// Checked before VerifySelection, so a reversed selection still counts as selected text.
		if (!TextSelected()) {
			return;
		}
		VerifySelection();
		int nLength = m_sText.length();
		char[] pch = new char[nLength];
		char[] pchNew = new char[nLength];
		if (m_nSelStart != 0) {
			m_sText.getChars(0, m_nSelStart, pch, 0);
		}
		if (m_nSelEnd < nLength) {
			m_sText.getChars(m_nSelEnd, nLength, pchNew, 0);
		}
		m_sText.setLength(0);
		m_sText.append(pch, 0, m_nSelStart);
		m_sText.append(pchNew, 0, nLength - m_nSelEnd);
		m_nSelEnd = m_nSelStart;
		// A clamped range that removes nothing leaves the length unchanged and does not mark the
		// entry.
		if ((m_TextEntry != null) && (m_sText.length() != nLength)) {
			m_TextEntry.SetDataChanged(true);
		}
	}

	private boolean TextSelected() {
		if (m_nSelStart == m_nSelEnd) {
			return false;
		} else {
			return true;
		}
	}

	// implementation of keylistener

	public void keyTyped(KeyEvent e) {
		// Key-typed events usually carry key code 0, which is why 0 is accepted as a printable key
		// here.
		int uKey = e.getKeyCode();
		char nKey = e.getKeyChar();

		if ((uKey > 40) || (uKey == KeyEvent.VK_SPACE) || (uKey == 0)) { // space
			if (nKey != 0) {
				DeleteSelection();
				// DeleteSelection has already collapsed the selection, so the character goes in at
				// the caret, which then moves past it.
				m_sText.insert(m_nSelEnd, nKey);
				m_nSelEnd++;
				Select(m_nSelEnd, m_nSelEnd);
			}
		}
		if (m_TextEntry != null) {
			m_TextEntry.keyPressed(e);
		}
		if (m_Column != null) {
			m_Column.keyPressed(e);
		}
	}

	// implementation of keylistener
	public void keyPressed(KeyEvent e) {

		int uKey = e.getKeyCode();
		int nLength = m_sText.length();

		switch (uKey) {
		case KeyEvent.VK_ESCAPE:
			break;
		case KeyEvent.VK_END:
			{
				int nSel;
				nSel = nLength;
				if (!e.isShiftDown()) {
					m_nSelStart = nSel;
				}
				Select(m_nSelStart, nSel);
				break;
			}
		case KeyEvent.VK_HOME:
			{
				int nSel = 0;
				if (!e.isShiftDown()) {
					m_nSelEnd = nSel;
				}
				Select(nSel, m_nSelEnd);
				break;
			}
		case KeyEvent.VK_BACK_SPACE:
			if (TextSelected()) {
				DeleteSelection();
				break;
			}
			// Extends the selection one character left and deletes it: "abc" with the caret at 2
			// becomes "ac" with the caret at 1. At offset 0 the clamp leaves an empty range and
			// nothing changes.
			m_nSelStart--;
			DeleteSelection();
			break;
		case KeyEvent.VK_DELETE:
			if (TextSelected()) {
				DeleteSelection();
				return;
			}
			// At the end of the text the clamp leaves an empty range, so nothing is deleted.
			m_nSelEnd++;
			DeleteSelection();
			break;
		case KeyEvent.VK_LEFT:
			{
				// Without Shift the caret collapses one to the left; Select clamps it, so at 0 it
				// stays at 0.
				int nSel = m_nSelStart - 1;
				if (!e.isShiftDown()) {
					m_nSelEnd = nSel;
				}
				Select(nSel, m_nSelEnd);
				break;
			}
		case KeyEvent.VK_RIGHT:
			{
				int nSel = m_nSelEnd + 1;
				if (!e.isShiftDown()) {
					m_nSelStart = nSel;
				}
				Select(m_nSelStart, nSel);
				break;
			}
		default:
			// A successful Ctrl paste, copy or cut returns without passing the key on. A copy or
			// cut with nothing to copy clears the copied rows instead.
			if (m_ColumnMgr != null) {
				if (e.isControlDown()) {
					// Implement cut, copy, and paste
					if (uKey == KeyEvent.VK_V) {
						if (m_ColumnMgr.CanPasteRows()) {
							m_ColumnMgr.PasteRows();
							return;
						}
					} else if (uKey == KeyEvent.VK_C) {
						if (m_ColumnMgr.CanCopySelection()) {
							m_ColumnMgr.CopySelectedRows();
							return;
						} else {
							m_ColumnMgr.ClearCopiedRows();
						}
					}
					if (uKey == KeyEvent.VK_X) {
						if (m_ColumnMgr.CanCopySelection()) {
							m_ColumnMgr.CutSelectedRows();
							return;
						} else {
							m_ColumnMgr.ClearCopiedRows();
						}
					}
				}
			}
			// Only keys not handled by the cases above reach the text entry and the column; Escape
			// and the editing keys are not passed on.
			if (m_TextEntry != null) {
				m_TextEntry.keyPressed(e);
			}
			if (m_Column != null) {
				m_Column.keyPressed(e);
			}
			if (uKey == KeyEvent.VK_TAB) {
				return;
			}
		}

	}

	// implementation of keylistener
	public void keyReleased(KeyEvent e) {
		// Key releases go to the text entry only, not to the column.
		if (m_TextEntry != null) {
			m_TextEntry.keyReleased(e);
		}
	}

}
