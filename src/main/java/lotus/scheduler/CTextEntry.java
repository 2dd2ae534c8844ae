/*
 * Draws and edits one text cell of a column, showing one data field of a master object inside the
 * rectangle it is given. Outside edit mode the text is reloaded from the master on every paint. In
 * edit mode the cell hands its text to the Scheduler's shared edit control, which is parked
 * off-screen. Key and mouse events then copy that control's text and selection back, and the cell
 * draws the text, the XOR selection and a flashing XOR caret itself. Committed text is translated
 * into CEntryData and written to the master. Most layout and font methods use the parent column
 * and app parent without null checks, so SetAppParent and SetColumn must be called first.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class CTextEntry extends CDataSink {
  Scheduler m_AppParent;
  /**
   * Cell rectangle in the parent's drawing coordinates; SetBounds stores the caller's Rectangle
   * object itself.
   */
  Rectangle m_rBounds = new Rectangle();
  /**
   * Text being drawn: refilled from the master by paint when not editing, and copied from the edit
   * control while editing.
   */
  StringBuffer m_sText = new StringBuffer("");
  CColumn m_ParentColumn;
  /**
   * Anchor end of the selection; m_iInsEnd is the moving end, and the two may be in either order.
   * When they are equal there is no selection, only a caret.
   */
  int m_iInsPoint;
  int m_iInsEnd;
  boolean m_bEditMode = false;
  /**
   * Tracks whether the XOR caret line is currently on screen; paint clears it because redrawing
   * the cell wipes the line.
   */
  boolean m_bCaretOn = false;
  boolean m_bCaretFlash = false;
  /**
   * 0 is left-aligned after the level and symbol offsets, 1 is centered and 2 is right-aligned
   * inside the right margin; any other value starts the text at x 0.
   */
  int m_iAlign;
  int m_xLevelOffset;
  int m_xSymbolOffset;
  /**
   * A null value means the column's text color is used; see TextColor.
   */
  Color m_TextColor = new Color(0, 0, 0);
  CMaster m_Master;
  /**
   * Selects which master field this cell shows, and is compared with the MDC constants.
   */
  int m_nMstrDataConst;
  boolean m_bDataChanged = false;
  boolean m_bReadOnly = false;
  /**
   * A null value means the column font is used; CheckSetDefaultFont resets it to null when it
   * equals that default.
   */
  Font m_TextFont;
  /**
   * Time of the next caret toggle, measured in whatever units OnTimer receives.
   */
  long m_lNextFlash;
  /**
   * Set by a press with more than two clicks and cleared on release, so dragging cannot change the
   * word selection meanwhile.
   */
  boolean m_bInDblClick = false;
  int m_iRightMargin;
  /**
   * Horizontal shift added to every text and character position so the moving selection end stays
   * inside the cell; reset when editing starts or stops.
   */
  Point m_ptScrollOffset = new Point(0,0);
  CTextFmt m_TextFmt;

  /**
   * Only the first MAX_CHARS-1 (255) characters are measured for layout and hit testing.
   */
  final static int MAX_CHARS = 256;

  void SetAppParent (Scheduler AppParent)
  { m_AppParent = AppParent; }

  void SetColumn (CColumn Column) {
    m_ParentColumn = Column;
  }

  void SetLevelOffset(int x) {
    m_xLevelOffset = x;
  }

  void SetReadOnly (boolean bReadOnly) {
    m_bReadOnly = bReadOnly;
  }

  void SetRightMargin (int iRightMargin) {
    m_iRightMargin = iRightMargin;
  }

  void SetTextFmt (CTextFmt TextFmt) {
    m_TextFmt = TextFmt;
  }

  void SetDataChanged (boolean fDataChanged) {
    m_bDataChanged = fDataChanged;
  }

  boolean GetDataChanged () {
    return m_bDataChanged;
  }

  Rectangle GetBounds () {
    return m_rBounds;
  }

  boolean InEditMode () {
    return m_bEditMode;
  }

  CMaster GetMaster () {
    return m_Master;
  }

  CTextFmt GetTextFmt () {
    return m_TextFmt;
  }

  /**
   * Skipped while data is loading or the cell is hidden. Because the text is drawn over the XOR
   * caret, m_bCaretOn is reset so the next DrawCaret draws a new caret instead of erasing one.
   */
  void paint(Graphics gc) {
    Point p;
    if (Scheduler.bInitializingData)
      return;
    if (!m_bVisible)
      return;
    if (!m_bEditMode)
      GetColumnText();
    if (m_sText.length() != 0) {
      SetDisplayFont(gc);
      p = GetTextPoint(gc);
      gc.setColor(TextColor());
      gc.drawString(m_sText.toString(), p.x, p.y);
      if (m_bEditMode && (m_iInsPoint != m_iInsEnd))
        DrawSelectionRegion(gc);
      m_bCaretOn = false;
    }
  }

  /**
   * Same drawing path as paint but without the selection or caret, for printing.
   */
  void Print (Graphics gc) {
    Point p;
    if (Scheduler.bInitializingData)
      return;
    if (!m_bVisible)
      return;
    if (!m_bEditMode)
      GetColumnText();
    if (m_sText.length() != 0) {
      gc.setFont(GetFont());
      p = GetTextPoint(gc);
      gc.setColor(TextColor());
      gc.drawString(m_sText.toString(), p.x, p.y);
    }
  }

  /**
   * Double-buffers the cell: it paints into an image the size of the clipped bounds, translated so
   * that parent coordinates land inside the image, then copies the image to the screen in one
   * step.
   */
  void Repaint () {
    Rectangle rect;
    if (Scheduler.bInitializingData)
      return;
    if (!m_bVisible)
      return;
    if (m_ParentColumn == null)
      return;
    if (m_AppParent == null)
      return;
    Graphics gc = m_AppParent.getGraphics();
    if (gc == null)
      return;
    rect = GetClippedEntryBounds();
    rect.x++;
    rect.y++;
    if (rect == null)
      return;
    if (rect.width <= 0)
      return;
    if (rect.height <= 0)
      return;
    Image image = m_AppParent.CreateImage(rect.width, rect.height);
    if (image == null)
      return;
    Graphics im_gc = image.getGraphics();
    if (im_gc == null)
      return;
    im_gc.translate(-rect.x, -rect.y);
    boolean fEditable = IsEditableField();
    Color bgc;
    // The background color shows the state: one fill for an editable cell being edited, gray for a
    // non-editable one, white when not editing.
    if (m_bEditMode) {
      if (fEditable)
        bgc = new Color(255, 255, 128);
      else
        bgc = new Color(192, 192, 192);
    }
    else
      bgc = new Color(255, 255, 255);
    im_gc.setColor(bgc);
    im_gc.fillRect(m_rBounds.x+1, m_rBounds.y+1, m_rBounds.width, m_rBounds.height);
    paint(im_gc);
    // XOR with black while drawing in bgc turns each pixel p into p XOR bgc. A white background
    // becomes black and black text becomes white, which inverts a selected row.
    if (m_Master != null)
      if (m_Master.IsSelected()) {
        im_gc.setXORMode(new Color(0, 0, 0));
        im_gc.setColor(bgc);
        im_gc.fillRect(m_rBounds.x+1, m_rBounds.y+1, m_rBounds.width, m_rBounds.height);
        im_gc.setPaintMode();
      }
    gc.drawImage(image, rect.x, rect.y, null);
  }

  /**
   * Clears the text first, so a null master or a null formatted value leaves the cell empty.
   */
  void GetColumnText() {
    StringBuffer sFormatted;
    m_sText.setLength(0);
    if (m_Master == null)
      return;
    sFormatted = m_Master.GetColumnText(m_nMstrDataConst);
    if (sFormatted != null)
      m_sText.append(sFormatted);
  }

  /**
   * Shrinks the cell by one pixel in width and height, then clips it to the column's content area;
   * the result can be empty. Returns null when there is no column.
   */
  Rectangle GetClippedEntryBounds () {
    Rectangle cr;
    if (m_ParentColumn == null)
      return null;
    cr = m_ParentColumn.GetContentBounds();
    return new Rectangle(m_rBounds.x, m_rBounds.y, m_rBounds.width - 1, m_rBounds.height - 1)
        .intersection(cr);
  }

  void RequestEditFocus() {
    if (!m_bEditMode)
      return;
  }

  /**
   * Changing the master refreshes the cell through OnDataChanged.
   */
  void SetMaster (CMaster Master) {
    m_Master = Master;
    OnDataChanged(m_AppParent, 0);
  }


  /**
   * Inside a column the cell is queued with the column for a later redraw; a cell without a column
   * repaints at once.
   */
  public void OnDataChanged(Scheduler pApp, int nHint) {

    if (Scheduler.bInitializingData)
      return;
    if (!m_bVisible)
      return ;
    if (m_ParentColumn != null)
      m_ParentColumn.AddCallbackItem(this);
    else
      Repaint();

  }


  /**
   * Returns the baseline start of the text. Example: y=10, height=20 and font height 14 give 10 +
   * (20 - 3) - 2 = 25. Right alignment with x=100, width=80, margin=13 and text width 40 gives x =
   * 126. Empty text yields the top-left corner plus the offsets.
   */
  Point GetTextPoint(Graphics gc) {
    Point p;
    int l, cx = 0, cy;
    l = Math.min(m_sText.length(), MAX_CHARS-1);
    if (l != 0) {
      char pch[] = new char[MAX_CHARS];
      m_sText.getChars(0, l, pch, 0);
      FontMetrics fm = GetFontMetrics();
      cx = fm.charsWidth(pch, 0, l);
      cy = fm.getHeight();
      int xStart = 0;
      if (m_iAlign == 0)
        xStart = m_rBounds.x + 2 + m_xLevelOffset + m_xSymbolOffset;
      else if (m_iAlign == 1)
        xStart = m_rBounds.x + (m_rBounds.width - cx) / 2;
      else if (m_iAlign == 2)
        xStart = m_rBounds.x + m_rBounds.width - 1 - m_iRightMargin - cx;
      int yEnd = m_rBounds.y + (m_rBounds.height - (m_rBounds.height - cy)/2) - 2;
      p = new Point(xStart, yEnd);
    }
    else
      p = new Point(m_rBounds.x + m_xLevelOffset + m_xSymbolOffset, m_rBounds.y);
    p.translate(m_ptScrollOffset.x, m_ptScrollOffset.y);
    return p;
  }

  int GetTextWidth() {
    int l, cx;
    FontMetrics fm;
    l = Math.min(m_sText.length(), MAX_CHARS-1);
    if (l == 0)
      return 0;
    char pch[] = new char[MAX_CHARS];
    m_sText.getChars(0, l, pch, 0);
    fm = GetFontMetrics();
    cx = fm.charsWidth(pch, 0, l);
    return cx;
  }


  /**
   * Width the cell needs for its text: the text width plus the indents, the right margin and a
   * fixed 5-pixel pad.
   */
  int GetCellWidth () {
    return GetTextWidth() + m_xLevelOffset + m_xSymbolOffset + m_iRightMargin + 5;
  }

  void SetDataType (int iDataType) {
    m_nMstrDataConst = iDataType;
  }


  boolean contains (int x, int y)
  { return m_rBounds.contains(x, y); }


  /**
   * While editing, the off-screen edit control is parked again whenever the bounds change.
   */
  void SetBounds (Rectangle rBounds) {
    m_rBounds = rBounds;
    if (m_bEditMode)
      RepositionEditControl();
  }

  // The real edit control is kept off-screen; this entry draws the text itself.
  void RepositionEditControl() {
    Rectangle rControl = new Rectangle(10000, 10000, 10000, 10000);
    m_AppParent.SetEditControlBounds(rControl);
  }

  /**
   * In edit mode the latest text is taken from the edit control first. If CEntryData cannot
   * translate the text for this field, the method returns and the master is left unchanged. On
   * success every queued cell of the column is redrawn.
   */
  void SetColumnData (boolean bOverrideManual) {
    CEntryData EntryData;
    if (m_Master == null)
      return;
    if (m_bEditMode) {
      CEditControl ctrlAltEditControl = m_AppParent.GetEditControl();
      m_sText.setLength(0);
      m_sText.append(ctrlAltEditControl.GetText());
    }
    EntryData = new CEntryData(m_AppParent);
    if (!EntryData.Translate(m_sText, m_nMstrDataConst, m_TextFmt, true))
      return;
    m_Master.SetColumnData(EntryData);
    m_ParentColumn.RedrawAllCallbackItems();
  }


  /**
   * Sets p to the left edge of character iChar, using the same alignment rules as GetTextPoint;
   * iChar is clamped to the measured length. Returns a fixed caret height of 12. Example: left
   * alignment with x=100 and no offsets gives 102 plus the width of the first iChar characters.
   */
  int GetCharPoint(int iChar, Point p) {
    int l, cy = 12;
    p.x = m_rBounds.x + m_xLevelOffset + m_xSymbolOffset + 2;
    p.y = m_rBounds.y + 2;
    l = Math.min(m_sText.length(), MAX_CHARS-1);
    if (iChar > l)
      iChar = l;
    if (l != 0) {
      char pch[] = new char[MAX_CHARS];
      m_sText.getChars(0, l, pch, 0);
      FontMetrics fm = GetFontMetrics();
      int iWid = fm.charsWidth(pch, 0, l);
      int xStart = 0;
      if (m_iAlign == 0)
        xStart = m_rBounds.x + 2 + m_xLevelOffset + m_xSymbolOffset;
      else if (m_iAlign == 1)
        xStart = m_rBounds.x + (m_rBounds.width - iWid) / 2;
      else if (m_iAlign == 2)
        xStart = m_rBounds.x + m_rBounds.width - 1 - m_iRightMargin - iWid;
      p.x = xStart + fm.charsWidth(pch, 0, iChar);
    }
    else if (m_iAlign == 0)
      p.x = m_rBounds.x + m_xLevelOffset + m_xSymbolOffset + 2;
    else if (m_iAlign == 1)
      p.x = m_rBounds.x + m_rBounds.width/2;
    else if (m_iAlign == 2)
      p.x = m_rBounds.x + m_rBounds.width - 1 - m_iRightMargin;
    p.translate(m_ptScrollOffset.x, m_ptScrollOffset.y);
    return cy;
  }

  /**
   * Maps a pixel x to a character index; y is ignored. The loop advances while x is past the
   * midpoint of the next character, so a click on the right half of a character places the caret
   * after it. Example: characters 8 px wide, text starting at 102, click at 113. First 113 > 106,
   * so the index becomes 1; then 113 > 114 fails, so 1 is returned.
   */
  int GetTextPosition(int x, int y) {
    int l;
    Point pTextStart;
    int iLeft, iRight, xCur, cMid, iWid;
    l = Math.min(m_sText.length(), MAX_CHARS-1);
    if (l <= 0)
      return 0;
    pTextStart = GetTextPoint(m_AppParent.getGraphics());
    char pch[] = new char[MAX_CHARS];
    m_sText.getChars(0, l, pch, 0);
    FontMetrics fm = GetFontMetrics();
    iLeft = 0;
    iRight = l;
    xCur = pTextStart.x;
    cMid = fm.charsWidth(pch, 0, 1) / 2;
    while (x > xCur + cMid) {
      iLeft++;
      iWid = fm.charsWidth(pch, 0, iLeft);
      xCur = pTextStart.x + iWid;
      cMid = fm.charsWidth(pch, iLeft, 1) / 2;
      if (iLeft >= iRight)
        break;
    }
    return iLeft;
  }

  /**
   * Orders the two selection ends, then XOR-fills between their x positions over the full cell
   * height minus the border; drawing it a second time restores the pixels.
   */
  void DrawSelectionRegion(Graphics gc) {
    int iLeft, iRight;
    Point pLeft = new Point(), pRight = new Point();
    if (!IsEditableField())
      return;
    iLeft = m_iInsPoint;
    iRight = m_iInsEnd;
    if (m_iInsPoint > m_iInsEnd) {
      iLeft = m_iInsEnd;
      iRight = m_iInsPoint;
    }
    GetCharPoint(iLeft, pLeft);
    GetCharPoint(iRight, pRight);
    Rectangle rSelection;
    rSelection =
    new Rectangle(pLeft.x, m_rBounds.y+1,
                  pRight.x - pLeft.x, m_rBounds.height-2);
    gc.setXORMode(new Color(0, 0, 0));
    gc.setColor(new Color(255, 255, 255));
    gc.fillRect(rSelection.x,
                rSelection.y, rSelection.width, rSelection.height);
    gc.setPaintMode();
  }

  /**
   * Each call flips an XOR line, so calls alternate between drawing and erasing the caret. It does
   * nothing unless the caret is flashing, the cell is editable and not read-only, and there is no
   * selection.
   */
  void DrawCaret() {
    int cyText;
    if (!m_bCaretFlash)
      return;
    if (m_bReadOnly)
      return;
    if (!m_bEditMode)
      return;
    if (m_iInsPoint != m_iInsEnd)
      return;
    if ((!IsEditableField()))
      return;
    if (m_AppParent == null)
      return;
    Graphics gc = m_AppParent.getGraphics();
    if (gc == null)
      return;
    Point p = new Point();
    p.x = 0;
    p.y = 0;
    cyText = GetCharPoint(m_iInsPoint, p);
    // A caret scrolled past the right edge of the cell is not drawn.
    if (p.x > m_rBounds.x + m_rBounds.width)
      return;
    gc.setXORMode(new Color(0, 0, 0));
    gc.setColor(new Color(255, 255, 255));
    m_bCaretOn = !m_bCaretOn;
    // The caret is centered vertically on the line height returned by GetCharPoint, then clipped
    // to the visible cell area.
    int yTop = m_rBounds.y + (m_rBounds.height - cyText) / 2;
    int yBot = yTop + cyText;
    Rectangle rClip = GetClippedEntryBounds();
    if (yTop < rClip.y)
      yTop = rClip.y;
    if (yBot > rClip.y + rClip.height)
      yBot = rClip.y + rClip.height;
    if (yTop < yBot)
      gc.drawLine(p.x, yTop, p.x, yBot);
    gc.setPaintMode();
  }

  /**
   * Toggles the caret at most once every 300 time units. The return value tells the caller whether
   * this cell still needs timer ticks.
   */
  boolean OnTimer (long lTime) {
    if (lTime < m_lNextFlash)
      return m_bEditMode;
    m_lNextFlash = lTime + 300;
    DrawCaret();
    return m_bEditMode;
  }


  String GetEntryText() {
    return m_sText.toString();
  }


  void SetEntryText( String s ) {
    m_sText.setLength(0);
    m_sText.append(s);
    Repaint();
  }


  /**
   * The order matters: the edit control gets the text, is bound to this cell and is parked before
   * edit mode is set. A time field then gets its drop-down calendar, and the repaint shows the
   * editing background before the control's selection is synced.
   */
  void StartEditMode() {
    if (m_bEditMode)
      return;
    if (m_bReadOnly)
      return;
    m_AppParent.UpdateSelection();
    EnsureCellVisible();
    m_ptScrollOffset.move(0, 0);
    m_iInsPoint = m_iInsEnd = 0;
    m_bCaretOn = false;
    m_bCaretFlash = true;
    DrawCaret();
    CEditControl editControl = m_AppParent.GetEditControl();
    editControl.SetText(m_sText.toString());
    editControl.Select(0, 0);
    editControl.SetTextEntry(this);
    RepositionEditControl();
    m_iInsPoint = 0;
    m_iInsEnd = 0;
    m_bDataChanged = false;
    m_bEditMode = true;
    CheckCreateDropDownCaln();
    Repaint();
    UpdateEditControlSelection();
  }

  /**
   * Erases a visible caret before stopping the flash so no XOR line is left behind. Only the
   * control's final text is copied back; writing to the master is done by SetColumnData.
   */
  void StopEditMode() {
    if (!m_bEditMode)
      return;
    if (m_bReadOnly)
      return;
    if (m_bCaretOn)
      DrawCaret();
    m_bCaretFlash = false;
    CEditControl editControl = m_AppParent.GetEditControl();
    m_sText.setLength(0);
    m_sText.append(editControl.GetText());
    editControl.SetTextEntry(null);
    m_iInsPoint = m_iInsEnd = 0;
    m_ptScrollOffset.move(0, 0);
    m_bDataChanged = false;
    m_bEditMode = false;
    Repaint();
    m_AppParent.DestroyDropDownCalendar();
  }

  /**
   * Every field with a master is editable, except the end date and duration of a summary task.
   */
  boolean IsEditableField() {
    if (m_Master == null)
      return false;
    if ((m_nMstrDataConst == MDC.END_DATE_SCHED) ||
        (m_nMstrDataConst == MDC.DURATION_SCHED))
      if (IsMasterSummary())
        return false;
    return true;
  }

  boolean IsMasterSummary() {
    if (m_Master == null)
      return false;
    if (!(m_Master.GetMasterType() == MT.TASK))
      return false;
    if (((CTask)m_Master).IsSummaryTask())
      return true;
    return false;
  }

  /**
   * Only fields that CMstrDatConst treats as times get a calendar, anchored to the drop-down
   * button rectangle.
   */
  void CheckCreateDropDownCaln() {
    if (m_AppParent == null)
      return;
    if (!CMstrDatConst.IsTime(m_nMstrDataConst))
      return;
    Rectangle rButton = new Rectangle();
    int iLook = GetDropDownButtonRect(rButton);
    m_AppParent.CreateDropDownCalendar(rButton, iLook, GetDate());
  }

  /**
   * Without a master, or for a field that is not a time, today is returned with the part of the
   * day removed.
   */
  Date GetDate() {
    Date date;
    date = CWorkCalendar.StripPartialDays(new Date());
    if (m_Master == null || !CMstrDatConst.IsTime(m_nMstrDataConst))
      return date;
    return m_Master.GetTimeData(m_nMstrDataConst);
  }

  /**
   * The cell is registered with its column before the master changes, and then the displayed text
   * is reloaded.
   */
  void SetDate (Date dt) {
    if (m_Master != null && CMstrDatConst.IsTime(m_nMstrDataConst))
    {
      if (m_ParentColumn != null)
        m_ParentColumn.CheckAddMaster(this);
      m_Master.SetTimeData(m_nMstrDataConst, dt);
      GetColumnText();
      Repaint();
    }
  }

  /**
   * The button is 13 px wide and starts where the right margin begins. The returned 2 is passed on
   * as the look argument of CreateDropDownCalendar.
   */
  int GetDropDownButtonRect (Rectangle rButton) {
    rButton.setBounds(m_rBounds.x + m_rBounds.width - m_iRightMargin, m_rBounds.y,
                     13, m_rBounds.height);
    return 2;
  }

  /**
   * The control's selection end becomes the anchor and its start becomes the moving end. Repaint
   * clears m_bCaretOn, so the DrawCaret that follows leaves the caret visible after each
   * keystroke.
   */
  void MirrorEditState() {
    if (!IsEditableField())
      return ;
    CEditControl ctrlAltEditControl = m_AppParent.GetEditControl();
    m_sText.setLength(0);
    m_sText.append(ctrlAltEditControl.GetText());

    m_iInsPoint = ctrlAltEditControl.GetSelectionEnd();
    m_iInsEnd = ctrlAltEditControl.GetSelectionStart();
    ScrollIntoView();
    Repaint();
    DrawCaret();
  }


  /**
   * With more than two clicks, the word around the current insertion point (not the clicked point)
   * is selected. Example: "ab cd" with the insertion point at 4: the backward scan stops at the
   * space and returns 3; the forward scan from 3 reaches the end, giving 3..5 ("cd").
   */
  public boolean mousePressed (MouseEvent e) {
    boolean fHadSelection;
    if (e.getClickCount() > 2) {
      m_bInDblClick = true;
      m_iInsPoint = FindWordBreakIndex(m_iInsPoint, false);
      m_iInsEnd = FindWordBreakIndex(m_iInsPoint, true);
      UpdateEditControlSelection();
      Repaint();
      return true;
    }
    // The old caret is erased before moving, and a previous highlight is repainted away before the
    // new caret is drawn.
    if (m_bCaretOn)
      DrawCaret();
    fHadSelection = m_iInsPoint != m_iInsEnd;
    m_iInsPoint = GetTextPosition(e.getX(), e.getY());
    m_iInsEnd = m_iInsPoint;
    if (fHadSelection)
      Repaint();
    DrawCaret();
    UpdateEditControlSelection();
    return true;
  }

  public boolean mouseReleased (MouseEvent e) {
    m_bInDblClick = false;
    return true;
  }

  
  /**
   * Drags left of the cell, or during a multi-click, are ignored. The cell is repainted only when
   * a selection exists and its moving end actually changed.
   */
  public boolean mouseDragged (MouseEvent e) 
  {
    int xPos = e.getX();
    int yPos = e.getY(); 
    int iInsEnd;
    if (xPos < m_rBounds.x)
      return false;
    if (m_bInDblClick)
      return false;
    iInsEnd = m_iInsEnd;
    m_iInsEnd = GetTextPosition(xPos, yPos);
    UpdateEditControlSelection();
    if (m_iInsPoint != m_iInsEnd && iInsEnd != m_iInsEnd) {
      ScrollIntoView();
      Repaint();
    }
    return true;
  }

  public boolean mouseMoved (MouseEvent e) {
    return false;
   
  }

  
  public boolean keyReleased (KeyEvent e) {
    if (!IsEditableField())
      return false;
    MirrorEditState();
    return true;
  }
  
  /**
   * Up, Down, Tab and Enter move between cells through the column even for non-editable fields;
   * Shift+Tab moves backward. Every key except Control then syncs from the edit control and marks
   * the data changed. All paths return false.
   */
  public boolean keyPressed (KeyEvent e){
	    int	iKeyCode;
	    boolean fShift;
	    
	    if (m_bReadOnly)
	    	return false;
	    fShift = e.isShiftDown();
	    iKeyCode = e.getKeyCode();

	    if (iKeyCode == KeyEvent.VK_UP)
	      m_ParentColumn.UpCell();
	    else if (iKeyCode == KeyEvent.VK_DOWN)
	      m_ParentColumn.DownCell();
	    else if (iKeyCode == KeyEvent.VK_TAB) //Tab
	      m_ParentColumn.TabCell(this, !fShift);
	    else if (iKeyCode == KeyEvent.VK_ENTER) //Enter
	      m_ParentColumn.DownCell();
	    if (!IsEditableField())
	    	return false;
	    if (iKeyCode != KeyEvent.VK_CONTROL) {
	      MirrorEditState();
	      m_bDataChanged = true;
	    }
	    return false;
  }


  /**
   * A color equal to the column default is stored as null so the cell follows the column. If the
   * column has no color or c is null, the method returns before repainting.
   */
  void setTextColor(Color c) {
    Color cDefault;
    m_TextColor = c;
    cDefault = m_ParentColumn.GetTextColor();
    if (cDefault == null)
      return ;
    if (m_TextColor == null)
      return ;
    if (m_TextColor.equals(cDefault))
      m_TextColor = null;
    Repaint();
  }

  Color getTextColor() {
    return TextColor();
  }

  Color TextColor() {
    Color c = m_TextColor;
    if (c == null)
      c = m_ParentColumn.GetTextColor();
    return c;
  }

  public void setTextFont(Font f) {
    m_TextFont = f;
    CheckSetDefaultFont();
    Repaint();
  }

  public Font getTextFont() {
    return GetFont();
  }

  /**
   * Keeps the current style and size and changes only the face name.
   */
  public void setTextFontName(String pszUniFontName) {
    Font f = GetFont();
    String szFaceName = pszUniFontName;
    m_TextFont = new Font(szFaceName, f.getStyle(), f.getSize());
    CheckSetDefaultFont();
    Repaint();
  }

  public String getTextFontName() {
    Font f = GetFont();
    String szFontName = f.getName();
    if (szFontName.length() == 0)
      szFontName = "";
    return szFontName;
  }

  public void setTextSize(int wPointSize) {
    Font f = GetFont();
    m_TextFont = new Font(f.getName(), f.getStyle(), wPointSize);
    CheckSetDefaultFont();
    Repaint();
  }

  public int getTextSize() {
    return GetFont().getSize();
  }

  void toggleBold() {
    SetBold(!IsBold());
  }

  void setBold(boolean fBold) {
    SetBold(fBold);
  }

  void toggleItalic() {
    SetItalic(!IsItalic());
  }

  void setItalic(boolean fItalic) {
    SetItalic(fItalic);
  }

  void toggleUnderline() {
    SetUnderline(!IsUnderline());
  }

  boolean IsBold() {
    Font f;
    f = GetFont();
    if (f == null)
      return false;
    return f.isBold();
  }

  boolean IsItalic() {
    Font f;
    f = GetFont();
    if (f == null)
      return false;
    return f.isItalic();
  }

  boolean IsUnderline() {
    Font f;
    f = GetFont();
    if (f == null)
      return false;
    // Underline is not a Font style bit; it is kept as the TextAttribute.UNDERLINE attribute of
    // the font, next to the bold (1) and italic (2) style bits.
    if (!TextAttribute.UNDERLINE_ON.equals(f.getAttributes().get(TextAttribute.UNDERLINE)))
      return false;
    else
      return true;
  }

  /**
   * Style bit 1 is Font.BOLD; the font is rebuilt from name, new style and size.
   */
  void SetBold(boolean fBold) {
    Font f;
    int iStyle, iStyleNew;
    f = GetFont();
    iStyle = f.getStyle();
    if (fBold)
      iStyleNew = iStyle | 1;
    else
      iStyleNew = iStyle & ~1;
    m_TextFont = null;
    m_TextFont = new Font(f.getName(), iStyleNew, f.getSize());
    CheckSetDefaultFont();
    Repaint();
  }

  /**
   * Style bit 2 is Font.ITALIC and is set or cleared the same way as bold.
   */
  void SetItalic(boolean fItalic) {
    Font f;
    int iStyle, iStyleNew;
    f = GetFont();
    iStyle = f.getStyle();
    if (fItalic)
      iStyleNew = iStyle | 2;
    else
      iStyleNew = iStyle & ~2;
    m_TextFont = null;
    m_TextFont = new Font(f.getName(), iStyleNew, f.getSize());
    CheckSetDefaultFont();
    Repaint();
  }

  void SetUnderline(boolean fUnderline) {
    Font f;
    f = GetFont();
    // The full attribute map is copied so that underline can be added or removed while keeping the
    // other attributes.
    Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>(f.getAttributes());
    if (fUnderline)
      attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    else
      attrs.remove(TextAttribute.UNDERLINE);
    m_TextFont = null;
    m_TextFont = new Font(attrs);
    CheckSetDefaultFont();
    Repaint();
  }


  /**
   * Alignment requests are ignored for the task name column.
   */
  void SetJustify(int iJustify) {
    if (m_nMstrDataConst == MDC.TASK_NAME)
      return;
    m_iAlign = iJustify;
    Repaint();
  }

  int GetJustify() {
    return m_iAlign;
  }
  /**
   * An override equal to the column font is dropped, so later column font changes reach this cell.
   */
  void CheckSetDefaultFont() {
    Font fDefault;
    fDefault = m_ParentColumn.GetFont();
    if (fDefault == null)
      return ;
    if (m_TextFont == null)
      return ;
    if (m_TextFont.equals(fDefault))
      m_TextFont = null;
  }

  void SetDisplayFont(Graphics gc) {
    gc.setFont(GetFont());
  }


  /**
   * Falls back from the cell override to the column font, then to the app graphics' current font.
   */
  Font GetFont() {
    Font font = m_TextFont;
    if (font == null)
      font = m_ParentColumn.GetFont();
    if (font == null)
      font = m_AppParent.getGraphics().getFont();
    return font;
  }


  FontMetrics GetFontMetrics() {
    Font font = GetFont();
    Graphics ctlGraphics = m_AppParent.getGraphics();
    return ctlGraphics.getFontMetrics(font);
  }



  /**
   * Shifts the scroll offset by the distance the moving end lies outside the text area. Example:
   * xRight 166 and caret 180 add -14. GetCharPoint already includes the old offset, so the change
   * is relative.
   */
  void ScrollIntoView() {
    Point p = new Point();
    GetCharPoint(m_iInsEnd, p);
    int xLeft = m_rBounds.x + 2 + m_xLevelOffset + m_xSymbolOffset;
    int xRight = m_rBounds.x + m_rBounds.width - 1 - m_iRightMargin;
    if (p.x < xLeft)
      m_ptScrollOffset.x += xLeft - p.x;
    else if (p.x > xRight)
      m_ptScrollOffset.x += xRight - p.x;
  }


  /**
   * Backward search returns the index just after a separator and forward search returns the
   * separator's index. With no separator the result is 0 or the text length.
   */
  int FindWordBreakIndex(int iStart, boolean fForward) {
    char ch;
    int i;
    int l = m_sText.length();
    for (i = iStart; i >= 0 && i < l; i += fForward ? 1 : -1) {
      ch = m_sText.charAt(i);
      if ( ch == '\r' ||
           ch == ' ' ||
           ch == ',' ||
           ch == '/' ||
           ch == '\\' ||
           ch == '-' ||
           ch == '.')
        return i + (fForward ? 0 : 1);
    }
    if (fForward)
      return l;
    return 0;
  }

  /**
   * The edit control needs start no greater than end, so the two ends are ordered first.
   */
  void UpdateEditControlSelection() {
    CEditControl ctlEdit;
    int iLeft, iRight;
    ctlEdit = m_AppParent.GetEditControl();
    iLeft = m_iInsPoint;
    iRight = m_iInsEnd;
    if (m_iInsPoint > m_iInsEnd) {
      iLeft = m_iInsEnd;
      iRight = m_iInsPoint;
    }
    ctlEdit.Select(iLeft, iRight);
  }

  void EnsureCellVisible() {
    if (m_ParentColumn != null)
      m_ParentColumn.EnsureCellVisible(m_rBounds);
  }


  /**
   * Only serializing version 1 is handled; other versions leave all fields unchanged. The text,
   * selection, edit state and scroll offset are not archived.
   */
  public void Serialize (CArchive ar) {
    int version;
    if (ar == null)
      return ;
    version = Scheduler.GetSerializingVersion();
    switch (version)
    {
    case 1:
      super.Serialize(ar);
      m_AppParent = ar.Archive(m_AppParent);
      m_ParentColumn = ar.Archive(m_ParentColumn);
      m_iAlign = ar.Archive(m_iAlign);
      m_xLevelOffset = ar.Archive(m_xLevelOffset);
      m_xSymbolOffset = ar.Archive(m_xSymbolOffset);
      m_TextColor = ar.Archive(m_TextColor);
      m_Master = ar.Archive(m_Master);
      m_nMstrDataConst = ar.Archive(m_nMstrDataConst);
      m_bReadOnly = ar.Archive(m_bReadOnly);
      m_TextFont = ar.Archive(m_TextFont);
      m_iRightMargin = ar.Archive(m_iRightMargin);
      m_TextFmt = ar.Archive(m_TextFmt);
      break;
    }
  }

};
