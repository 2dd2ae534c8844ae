/*
 * Shows one field of every schedule row as a column of text cells. CreateEntryFromDispList builds
 * a CTextEntry for a displayable master row and registers it on that master, and m_Selection holds
 * the one cell being edited, which receives mouse, timer and up/down moves. Number, date and text
 * settings go to a single CTextFmt shared by every cell, and each setter then reformats all rows
 * through their masters. Edits reach the data only through CommitCellData, which runs before a
 * cell leaves edit mode. SetAppParent creates m_TextFmt, so it must be called before any format
 * setter, SetDataType or entry creation.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;

class CTextColumn extends CColumn
{
	/**
	 * The cell now in edit mode, or null; the column has at most one, and commit, cell moves,
	 * timer calls and CanDelete all act on it.
	 */
	CTextEntry m_Selection;
	int m_iRightMargin;
	/**
	 * One instance handed to every entry through SetTextFmt, so a format change reaches all cells
	 * at once; it stays null until SetAppParent runs.
	 */
	CTextFmt m_TextFmt;

	boolean CanEditNameInPlace()
	{
		if (m_sName == null || m_sName.length() == 0)
			return false;
		return true;
	}

	void SetAppParent(Scheduler app)
	{
		m_AppParent = app;
		// Built here because it needs the app; format setters, getters and SetDataType throw
		// NullPointerException if they run before this.
		m_TextFmt = new CTextFmt(m_AppParent);
	}

	public CTextColumn()
	{
		super();
	}

	void setDateType(int iSkinLock)
	{
		m_TextFmt.SetDateType(iSkinLock);
		// Existing cell text was formatted under the old date type, so every row is reformatted;
		// the format getters need no reformat.
		ReformatAllEntries();
	}

	int getDateType()
	{
		return m_TextFmt.GetDateType();
	}

	void setTimePattern(String sPtn)
	{
		m_TextFmt.SetTimePattern(sPtn);
		ReformatAllEntries();
	}

	String getTimePattern()
	{
		return m_TextFmt.GetTimePattern();
	}

	void SetFloatType(int type)
	{
		m_TextFmt.SetFloatType(type);
		ReformatAllEntries();
	}

	void SetMinIntegerDigits(int minDigits)
	{
		m_TextFmt.SetMinIntegerDigits(minDigits);
		ReformatAllEntries();
	}

	void SetMinFractionalDigits(int minDigits)
	{
		m_TextFmt.SetMinFractionalDigits(minDigits);
		ReformatAllEntries();
	}

	void SetTextFormat(int nFormat)
	{
		m_TextFmt.SetTextFormat(nFormat);
		ReformatAllEntries();
	}

	void SetNumberGrouping(boolean bGroup)
	{
		m_TextFmt.SetNumberGrouping(bGroup);
		ReformatAllEntries();
	}

	int GetFloatType()
	{
		return m_TextFmt.GetFloatType();
	}

	int GetMinIntegerDigits()
	{
		return m_TextFmt.GetMinIntegerDigits();
	}

	int GetMinFractionalDigits()
	{
		return m_TextFmt.GetMinFractionalDigits();
	}

	int GetTextFormat()
	{
		return m_TextFmt.GetTextFormat();
	}

	boolean GetNumberGrouping()
	{
		return m_TextFmt.GetNumberGrouping();
	}

	void StopEditMode(boolean bUpdateMgr)
	{
		// Stop Editing the current selected item.
		if (m_Selection != null)
		{
			// With bUpdateMgr false the edits are not passed on, and m_Selection stays set, so the
			// cell is still current after leaving edit mode.
			if (bUpdateMgr) CommitCellData();
			m_Selection.StopEditMode();
		}
	}

	// Purpose: called when the column loses focus.
	void OnKillFocus()
	{
		super.OnKillFocus();

		if (m_Selection != null)
		{
			CommitCellData();
			m_Selection.StopEditMode();
			// The row index is the selection's position in m_Entries; if it is no longer there, -1
			// is passed to SetRowFocus.
			int pos = m_Entries.lastIndexOf(m_Selection);
			m_ColumnMgr.SetRowFocus(pos, false);
			m_Selection = null;
		}
	}

	// Purpose: called when the column gets focus.
	void OnSetFocus()
	{
	}

	// Purpose: called to notify the manager of the changed data.
	void CommitCellData()
	{
		// Nothing is committed with no selection or unchanged text, so CheckAddMaster runs only
		// for a real edit.
		if (m_Selection == null) return;
		if (!m_Selection.GetDataChanged()) return;

		// Update the manager.
		boolean bAddMstr = CheckAddMaster(m_Selection);
		m_Selection.SetColumnData(bAddMstr);
	}

	void SetCurrent(CTextEntry ui)
	{
		if (m_Selection != null)
		{
			// The old row loses focus, its edits are committed and it leaves edit mode before the
			// new cell is taken. For example, with row 3 selected and ui at row 5, row 3 is
			// unfocused and committed, then row 5 is focused. The new cell is not put into edit
			// mode here, so callers call StartEditMode.
			int pos = m_Entries.lastIndexOf(m_Selection);
			m_ColumnMgr.SetRowFocus(pos, false);
			{
				CommitCellData();
				m_Selection.StopEditMode();
			}
			m_Selection = null;
		}

		// A null argument only ends the current edit and leaves no selection.
		if (ui == null) return;
		m_Selection = ui;

		int pos = m_Entries.lastIndexOf(m_Selection);
		m_ColumnMgr.SetRowFocus(pos, true);
	}

	void SetCellFocus(int nRow)
	{
		// The ID columns are read-only, so their cells never take focus or edit mode.
		if (IsReadOnly()) return;

		// Notify the app.
		m_ColumnMgr.SetCurrent(this);

		// Grab the location.
		CTextEntry ui = (CTextEntry) GetEntryFromDispList(nRow, true);
		// The manager has already made this column current, even when no cell is found for the
		// row.
		if (ui == null) return;

		// Grab the text.
		SetCurrent(ui);
		ui.StartEditMode();
	}

	public boolean mousePressed(MouseEvent event)
	{
		int x = event.getX();
		int y = event.getY();

		// The parent class may have taken this.
		if (super.mousePressed(event))
		{
			// A press the base class handled clears the row selection, and one in the header also
			// ends cell editing, which commits its text.
			m_TaskMaster.UnselectAllRows();
			if (PointInHeader(x, y)) SetCurrent(null);
			return true;
		}

		if (m_rBounds.contains(x, y))
		{
			m_TaskMaster.UnselectAllRows();
		}

		// Route the event & capture
		CTextEntry ui = (CTextEntry) GetEntryAtPoint(x, y, true);
		if (ui == null) return false;
		// A press inside the cell already being edited goes straight to it, without a commit or a
		// restart of edit mode.
		if (!ui.InEditMode())
		{
			SetCurrent(ui);
			ui.StartEditMode();
		}
		ui.mousePressed(event);

		// Capture sends later drag and release events here; mouseReleased frees it only on the
		// path the base class did not handle.
		m_ColumnMgr.SetCapture(this);
		return true;
	}

	public boolean mouseReleased(MouseEvent event)
	{
		if (super.mouseReleased(event))
		{
			if (m_Selection != null)
				m_Selection.RequestEditFocus();
			return true;
		}

		if (m_Selection != null)
		{
			m_Selection.mouseReleased(event);
			m_ColumnMgr.SetCapture(null);
		}
		return false;
	}

	public boolean mouseDragged(MouseEvent event) 
	{
		if (super.mouseDragged(event)) return true;

		if (m_Selection != null)
		{
			m_Selection.mouseDragged(event);
		}
		// Drags are consumed even with no selection once the base class passes on them.
		return true;
	}

	// Purpose: Handle mouse movements
	public boolean mouseMoved(MouseEvent event) 
	{
		if (super.mouseMoved(event)) return true;
		if (m_AppParent == null) return false;

		int x = event.getX();
		int y = event.getY();

		if (m_rBounds.contains(x, y))
		{
			// Below the header each cell may claim the move first, for its own cursor or hover;
			// otherwise the text cursor is shown. Any point inside the column returns true.
			if (!GetHeaderBounds().contains(x, y))
			{
				int size = GetSize();
				for (int i = 0; i < size; i++)
				{
					CTextEntry ui = (CTextEntry) GetAt(i);
					if (ui != null)
					{
						if (ui.mouseMoved(event)) return true;
					}
				}

				m_AppParent.SetCursor(Cursor.TEXT_CURSOR);
				return true;
			}
			else m_AppParent.SetCursor(Cursor.DEFAULT_CURSOR);

			return true;
		}

		return false;
	}

	/**
	 * A right click is turned into a left press and release at the same point, so it makes the
	 * cell under the pointer current and starts editing it.
	 */
	boolean RightMouseDown(MouseEvent event, int x, int y)
	{
		if (!contains(x,y))
			return false;

		m_ColumnMgr.SetCurrent(this);
		mousePressed(event);
		mouseReleased(event);

		return true;
	}

	boolean GetAddAllEntries()
	{
		// True only for the ID columns, the same test IsReadOnly uses.
		if (m_nMstrDataConst == MDC.MSTR_ID ||
			m_nMstrDataConst == MDC.TASK_ID ||
			m_nMstrDataConst == MDC.RSRC_ID)
			return true;

		return false;
	}

	// Purpose: Identify entries which are read only.
	boolean IsReadOnly()
	{
		if (m_nMstrDataConst == MDC.MSTR_ID ||
			m_nMstrDataConst == MDC.TASK_ID ||
			m_nMstrDataConst == MDC.RSRC_ID)
			return true;

		return false;
	}

	// Purpose: Factory UI entries.
	CTextEntry CreateTextEntry()
	{
		// Task names get an outline cell and task URLs a URL cell; every other field gets a plain
		// text cell.
		switch (m_nMstrDataConst)
		{
			case MDC.TASK_NAME:
				return new COutlineEntry();

			case MDC.TASK_URL:
				return new CURLEntry();

			default:
				return new CTextEntry();
		}
	}

	// Purpose: Worker function.
	CDataSink CreateEntryFromDispList(int nRow)
	{
		// elementAt throws for a row outside the list; a null master yields no entry.
		CMaster pMst = (CMaster) m_DisplayableList.elementAt (nRow);
		if (pMst == null) return null;

		// Create a new text entry
		CTextEntry ui = CreateTextEntry();
		Rectangle rBounds = GetCellBounds(nRow);

		ui.SetAppParent(m_AppParent);
		ui.SetColumn(this);
		ui.SetBounds(rBounds);
		ui.SetMaster(pMst);

		// The column's alignment, text color, margin and shared format are copied in, so a new
		// cell matches cells that already exist.
		ui.SetJustify(m_iAlign);
		ui.SetDataType(m_nMstrDataConst);
		ui.setTextColor(m_DefTextColor);
		ui.SetReadOnly(IsReadOnly());
		ui.SetVisible(true);

		ui.SetRightMargin(m_iRightMargin);
		ui.SetTextFmt(m_TextFmt);

		// Set the callback.
		pMst.SetUICell(m_nMstrDataConst, ui);
		// Registering the cell for this data type lets the master push changes to it; a task name
		// cell is also registered for outline level and task type, so it hears changes to those
		// fields.
		pMst.SetDataCallBack(m_nMstrDataConst, ui);
		if (m_nMstrDataConst == MDC.TASK_NAME)
		{
			// We need to set extra attributes if its an Outline Thang
			pMst.SetDataCallBack(MDC.TASK_OUTLINE_LEVEL, ui);
			pMst.SetDataCallBack(MDC.TASK_TYPE, ui);
		}

		return ui;
	}

	// Purpose: update size info.
	void UpdateColumnEntry(CDataSink ui, int nRow)
	{
		((CTextEntry)ui).SetBounds(GetCellBounds(nRow));
	}

	// Purpose: move the selection up or down by delta cells.
	void MoveCells(int delta)
	{
		if (m_Selection == null) return;
		// The new index is the selection's position in m_Entries plus delta. For example, row 0
		// with delta -1 gives -1 and row 4 of five with +1 gives 5; both return and keep the
		// selection.
		int newpos = m_Entries.lastIndexOf(m_Selection) + delta;
		if (newpos < 0) return;
		if (newpos >= m_Entries.size()) return;

		CTextEntry txt = (CTextEntry) GetEntryFromDispList(newpos, true);
		if (txt == null) return;

		// The old cell is committed by SetCurrent before the new one starts editing.
		SetCurrent(txt);
		txt.StartEditMode();
	}

	void UpCell()	{ MoveCells(-1); }
	void DownCell() { MoveCells(+1); }

	/**
	 * Wraps m_Selection even when it is null.
	 */
	TextElement findSelectedTextElement()	{	return new TextElement(m_Selection);	}

	void setEntryFont(int nRow, Font newf)
	{
		// The per-row font accessors index m_Entries directly: a row out of range throws, and an
		// empty slot does nothing or returns null, false or -1.
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);

		if (txt == null) return;
		txt.setTextFont(newf);
	}

	Font getEntryFont(int nRow)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return null;
		return txt.getTextFont();
	}

	void setEntryFontColor(int nRow, Color newf)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return;
		txt.setTextColor(newf);
	}

	Color getEntryFontColor(int nRow)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return null;
		return txt.getTextColor();
	}

	void setEntryFontName(int nRow, String newf)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return;
		txt.setTextFontName(newf);
	}

	String getEntryFontName(int nRow)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return null;
		return txt.getTextFontName();
	}

	void setEntryFontSize(int nRow, int newf)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return;
		txt.setTextSize(newf);
	}

	int getEntryFontSize(int nRow)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return -1;
		return txt.getTextSize();
	}

	void setEntryBold(int nRow, boolean bBold)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return;
		txt.SetBold(bBold);
	}

	boolean isEntryBold(int nRow)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return false;
		return txt.IsBold();
	}

	void setEntryItalic(int nRow, boolean bItalic)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return;
		txt.SetItalic(bItalic);
	}

	boolean isEntryItalic(int nRow)
	{
		CTextEntry txt = (CTextEntry) m_Entries.elementAt(nRow);
		if (txt == null) return false;
		return txt.IsItalic();
	}

	void setFontName(String newf)
	{
		// The column-level font setters rebuild m_DefFont and apply the change to each built cell;
		// the getters read m_DefFont back.
		SetEntriesFontName(newf);
	}

	String getFontName()
	{
		return m_DefFont.getName();
	}

	void setFontSize(int newf)
	{
		SetEntriesFontSize(newf);
	}

	int getFontSize()
	{
		return m_DefFont.getSize();
	}

	void setBold(boolean bBold)
	{
		SetEntriesBold(bBold);
	}

	boolean getBold()
	{
		return m_DefFont.isBold();
	}

	void setItalic(boolean bItalic)
	{
		SetEntriesItalic(bItalic);
	}

	boolean getItalic()
	{
		return m_DefFont.isItalic();
	}

	void SetTextColor(Color newf)
	{
		SetEntriesFontColor(newf);
	}

	void SetEntriesFontColor(Color textColor)
	{
		if (textColor == null) return;
		// Only the same Color object counts as unchanged; an equal but separate instance is
		// applied to every cell again.
		if (m_DefTextColor == textColor) return;

		m_DefTextColor = textColor;
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null) ui.setTextColor(textColor);
		}

	}

	void SetEntriesFontSize(int newsize)
	{
		// Save the Def Font.
		m_DefFont = new Font(	m_DefFont.getName(),
								m_DefFont.getStyle(),
								newsize);

		// Cycle through all entries.
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
				ui.setTextSize(newsize);
		}
	}

	void SetEntriesFontName(String newf)
	{
		// Save the Def Font.
		m_DefFont = new Font(	newf,
								m_DefFont.getStyle(),
								m_DefFont.getSize());

		// Cycle through all entries.
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
				ui.setTextFontName(newf);
		}
	}

	void ToggleEntriesBold()
	{
		// The toggle is decided by the column default, not by each cell, so cells set bold one by
		// one all end up with the same setting.
		SetEntriesBold(!m_DefFont.isBold());
	}

	void SetEntriesBold(boolean bBold)
	{
		// Change the style for this font.
		int style = m_DefFont.getStyle();
		// Only the BOLD bit changes. For example, ITALIC (2) becomes 3 when bold is set, and 3
		// drops back to 2 when it is cleared, so italic is kept.
		if (bBold) style |= Font.BOLD;
		else style &= ~Font.BOLD;

		// Save the Def Font.
		m_DefFont = new Font(m_DefFont.getName(),
							 style,
							 m_DefFont.getSize());

		// Cycle through all entries.
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
				ui.SetBold(bBold);
		}
	}

	void ToggleEntriesItalic()
	{
		SetEntriesItalic(!m_DefFont.isItalic());
	}

	void SetEntriesItalic(boolean bItalic)
	{
		// Change the style for this font.
		int style = m_DefFont.getStyle();
		// Only the ITALIC bit changes, so bold in the default style is kept.
		if (bItalic) style |= Font.ITALIC;
		else style &= ~Font.ITALIC;

		// Save the Def Font.
		m_DefFont = new Font(m_DefFont.getName(),
							 style,
							 m_DefFont.getSize());

		// Cycle through all entries.
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
				ui.SetItalic(bItalic);
		}
	}

	void SetAlign(int iAlign)
	{
		SetEntriesJustify(iAlign);
	}

	void SetEntriesJustify(int iAlign)
	{
		// Save the Default Justification
		// For Adding UI Cell later.
		m_iAlign = iAlign;

		// Cycle through all entries.
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
				ui.SetJustify(iAlign);
		}
	}

	/**
	 * Successive calls switch between two widths and flip m_bMaxMinToggle each time. With the
	 * toggle false and built cells 80 and 120 wide that hold text, the result is 120; the next
	 * call returns m_nMinPrefWidth. If no cell holds text, m_nMaxPrefWidth is used in place of the
	 * cell width.
	 */
	int GetPreferedWidth()
	{
		// The min. width is widened to the max of any
		// length entry...
		int iMinWidth = m_nMaxPrefWidth;
		int iMaxWidth = 0;
		int cellwidth = 0;
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
			{
				iMaxWidth = Math.max(ui.GetTextWidth(), iMaxWidth);
				cellwidth = Math.max(ui.GetCellWidth(), cellwidth);
			}
		}
		// A non-zero text width only tells that some cell has text; the result is the widest cell
		// width, not the text width.
		if (iMaxWidth != 0) iMinWidth = cellwidth;

		if (m_bMaxMinToggle) iMinWidth = m_nMinPrefWidth;
		m_bMaxMinToggle = !m_bMaxMinToggle;

		return iMinWidth;
	}

	void SetSelectionDate(Date date)
	{
		if (m_Selection != null)
			m_Selection.SetDate(date);
	}

	// Purpose: Are there any columns that want to avoid this?
	boolean DoSmoothScroll(boolean bVerticalScrolling) 
	{
		// Vertical scrolling is still best...
		if (!bVerticalScrolling) return true;

		// Don't scroll in the read-only columns
		if (	m_nMstrDataConst == MDC.MSTR_ID ||
				m_nMstrDataConst == MDC.TASK_ID ||
				m_nMstrDataConst == MDC.RSRC_ID )
			return false;
		return true;
	}

	void SetRightMargin(int iRM)
	{
		m_iRightMargin = iRM;

		// Cycle through all entries.
		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
				ui.SetRightMargin(m_iRightMargin);
		}
	}

	// Purpose: Timer callback, forwarded to the selection.
	boolean OnTimer(long curtime)
	{
		if (m_Selection != null)
			m_Selection.OnTimer(curtime);

		// Returns false whether or not a cell is selected.
		return false;
	}

	void ReformatAllEntries()
	{
		// Cycle through all entries.
		int size = m_DisplayableList.size();
		CMaster mst = null;
		CTextData data = null;

		for (int i = 0; i < size; i++)
		{
			mst = (CMaster) m_DisplayableList.elementAt(i);
			if (mst == null || mst.GetIsPlaceHolder()) continue;

			// Reformat the text...
			mst.ReformatText(m_nMstrDataConst);
		}
		Repaint();
	}

	void SetDataType(int dataType)
	{
		m_nMstrDataConst = dataType;
		// Task names default to blue text. The float type is reset on each call, 1 for percent
		// complete and 0 otherwise, which overwrites any earlier SetFloatType.
		if (m_nMstrDataConst == MDC.TASK_NAME)
			m_DefTextColor = new Color(0, 0, 255);

		if (m_nMstrDataConst == MDC.PERCENT_COMPLETE)
			 m_TextFmt.SetFloatType(1);
		else 
			m_TextFmt.SetFloatType(0);

		int size = GetSize();
		for (int i = 0; i < size; i++)
		{
			CTextEntry ui = (CTextEntry) GetAt(i);
			if (ui != null)
			{
				ui.SetDataType(m_nMstrDataConst);
				ui.setTextColor(m_DefTextColor);
			}
		}
	}

	// Purpose: select the appropriate header font.
	void SelectHeaderFont(Graphics g)
	{
		// The header is bold only when the column is selected and no cell is being edited; with no
		// header font only the color is set.
		boolean bEdit = (m_Selection == null && m_bSelected);
		if (!bEdit)
		{
			super.SelectHeaderFont(g);
			return;
		}

		if (m_HeaderFont != null)
			g.setFont(new Font(	m_HeaderFont.getName(),
								m_HeaderFont.getStyle() | Font.BOLD,
								m_HeaderFont.getSize()));
		g.setColor(m_HeaderTextColor);
	}

	boolean CanDelete() 
	{
		// We are in edit mode.
		if (m_Selection != null) return false;
		return true;
	}

	public void Serialize(CArchive ar)
	{
		if (ar == null) return;

		// Only version 1 reads or writes anything. The base data, selection, margin and format go
		// in a fixed order that must stay the same for reading and writing.
		switch (Scheduler.GetSerializingVersion())
		{
			case 1:
			{
				super.Serialize(ar);
				m_Selection = ar.Archive(m_Selection);
				m_iRightMargin = ar.Archive(m_iRightMargin);
				m_TextFmt = ar.Archive(m_TextFmt);
			}
			break;

			default:
				break;
		}
	}
};
