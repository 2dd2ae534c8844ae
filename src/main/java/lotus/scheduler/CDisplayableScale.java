/*
 * Draws a horizontal time scale as a row of labelled cells and converts between dates, time spans
 * and pixel offsets along it. BuildScale walks from the start date through the stops given by
 * GetNextTimeStop. Each interval becomes a CScaleCell whose width comes from GetPixelDifference
 * and whose caption is the interval's start date, formatted by the text format. paint fills the
 * band and then paints those cells. Dragging an inner cell edge moves an XOR line through
 * OnBeginTrackLine, OnTrackLine and OnEndTrackLine, and the drop hands a new
 * pixels-per-measure-unit value to the parent scale. During the drag, the cached widest caption
 * from GetMinPixPerUnit keeps the dragged edge from coming closer than that width to the cell's
 * left edge.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

class CDisplayableScale extends CAppObject {
	Scheduler m_AppParent;
	CScale m_ScaleParent;
	/**
	 * Refilled from scratch by each BuildScale in left-to-right order, which OnCellBoundary relies
	 * on when it leaves out the last cell.
	 */
	Vector m_Cells = new Vector();
	Date m_StartDate = new Date();
	/**
	 * Selects the factor returned by GetUnitMultiplier, while m_ScaleDisplayUnit below selects the
	 * step in GetNextTimeStop and the cycle key in GetDateInt.
	 */
	int m_ScaleMeasureUnit = 1;
	int m_ScaleDisplayUnit = 1;
	CTimeSpan m_MeasureUnit = new CTimeSpan(1, 0, 0, 0);
	/**
	 * Rate before the unit multiplier is applied; GetPixelsPerUnit gives the rate actually used
	 * for drawing.
	 */
	double m_dPixPerMeasUnit = 25.0;
	Rectangle m_rBounds = new Rectangle();
	Color m_crHeader = new Color(255, 255, 192);
	Color m_crGrid = Color.black;
	CTextFmt m_TextFmt;
	boolean m_bPrimaryScale = false;
	/**
	 * Cell whose right edge is under the pointer or being dragged; the mouse handlers do nothing
	 * while it is null.
	 */
	CScaleCell m_TrackingCell;
	/**
	 * True only between OnBeginTrackLine and OnEndTrackLine; m_iTrackPos is the x of the XOR line
	 * currently on screen, kept so the next XOR draw can erase it.
	 */
	boolean m_bTrack = false;
	int m_iTrackPos;
	Font m_ScaleFont = new Font("", Font.PLAIN, 12);
	Color m_crTextColor = new Color(0x81, 0x00, 0x00);
	/**
	 * Cache flag for m_dMinPixPerUnit; apart from this initializer, only SetScaleDisplayUnit sets
	 * it, so changing the font alone does not trigger a new measurement.
	 */
	boolean m_bNewScaleUnits = true;
	double m_dMinPixPerUnit = 15;

	void SetBounds(Rectangle r) {
		m_rBounds = r;
	}

	void SetMeasureUnit(CTimeSpan m) {
		m_MeasureUnit = m;
	}

	void SetScaleColor(Color cr) {
		m_crHeader = cr;
	}

	void SetScaleMeasureUnit(int nUnit) {
		m_ScaleMeasureUnit = nUnit;
	}

	void SetScaleDisplayUnit(int nUnit) {
		m_ScaleDisplayUnit = nUnit;
		m_bNewScaleUnits = true;
	}

	void SetPrimaryScale(boolean bPrimary) {
		m_bPrimaryScale = bPrimary;
	}

	void SetPixelsPerMeasUnit(double d) {
		m_dPixPerMeasUnit = d;
	}

	void SetScaleParent(CScale p) {
		m_ScaleParent = p;
	}

	CTextFmt GetTextFmt() {
		return m_TextFmt;
	}

	Date GetStartDate() {
		return m_StartDate;
	}

	Vector GetScaleCells() {
		return m_Cells;
	}

	int GetHeight() {
		return m_rBounds.height;
	}

	Rectangle GetBounds() {
		return m_rBounds;
	}

	double GetPixelsPerMeasUnit() {
		return m_dPixPerMeasUnit;
	}

	/**
	 * With 25 pixels per measure unit and scale measure unit 2, the multiplier 0.143 gives 3.575
	 * pixels per unit.
	 */
	double GetPixelsPerUnit() {
		return m_dPixPerMeasUnit * GetUnitMultiplier();
	}

	Color GetScaleColor() {
		return m_crHeader;
	}

	public void setScaleColor(Color c) {
		m_crHeader = c;
	}

	public Color getScaleColor() {
		return m_crHeader;
	}

	public void setScaleFont(Font f) {
		if (f == null)
			return;
		m_ScaleFont = f;
	}

	public Font getScaleFont() {
		return m_ScaleFont;
	}

	public void setScaleFontName(String s) {
		m_ScaleFont = new Font(s, m_ScaleFont.getStyle(), m_ScaleFont.getSize());
	}

	public String getScaleFontName() {
		return m_ScaleFont.getName();
	}

	public void setScaleFontSize(int n) {
		m_ScaleFont = new Font(m_ScaleFont.getName(), m_ScaleFont.getStyle(),
				n);
	}

	public int getScaleFontSize() {
		return m_ScaleFont.getSize();
	}

	/**
	 * Existing cells get the colour as well, because BuildScale applies it only to cells it
	 * creates.
	 */
	public void setScaleFontColor(Color c) {
		int i, nCnt;
		CScaleCell cell;
		m_crTextColor = c;
		nCnt = m_Cells.size();
		for (i = 0; i < nCnt; i++) {
			cell = (CScaleCell) m_Cells.elementAt(i);
			cell.SetTextColor(m_crTextColor);
		}

	}

	public Color getScaleFontColor() {
		return m_crTextColor;
	}

	CDisplayableScale(Scheduler app) {
		m_AppParent = app;
		m_TextFmt = new CTextFmt(m_AppParent);
	}

	/**
	 * Leaves m_AppParent and m_TextFmt null, so SetAppParent must run before BuildScale or
	 * GetMinPixPerUnit, which use both without checks.
	 */
	CDisplayableScale() {
	}

	public void SetAppParent(Scheduler app) {
		m_AppParent = app;
		m_TextFmt = new CTextFmt(m_AppParent);
	}

	void SetStartDate(Date t) {
		m_StartDate = t;
	}

	public void paint(Graphics dc) {
		int i, nCnt;

		dc.setColor(m_crHeader);
		// The fill starts one pixel right of the bounds, and the grid line is drawn at y + height,
		// one row below the filled area.
		dc.fillRect(m_rBounds.x + 1, m_rBounds.y, m_rBounds.width - 1,
				m_rBounds.height);

		dc.setColor(m_crGrid);
		dc.drawLine(m_rBounds.x + 1, m_rBounds.y + m_rBounds.height,
				m_rBounds.x + m_rBounds.width, m_rBounds.y + m_rBounds.height);

		if (m_ScaleFont != null)
			dc.setFont(m_ScaleFont);
		nCnt = m_Cells.size();
		for (i = 0; i < nCnt; i++)
			((CScaleCell) m_Cells.elementAt(i)).paint(dc);
	}

	/**
	 * Each pass takes the previous stop as the cell's left date and the next stop as its right
	 * edge, in pixels from m_StartDate, clamped to the band width.
	 */
	void BuildScale() {
		int iLeft;
		int iRight = 0;
		Date dateNext;
		Date dateLast = new Date(m_StartDate.getTime());

		CScaleCell cell;
		Calendar calNext;
		Calendar calGMTNext;
		StringBuffer sb;
		Rectangle r;
		int nMoreInfo = 4;

		m_Cells.removeAllElements();
		do {
			iLeft = iRight;
			dateNext = new Date(dateLast.getTime());
			dateLast = GetNextTimeStop(dateLast);
			iRight = (int) GetPixelDifference(m_StartDate, dateLast);
			if (iRight > m_rBounds.width)
				iRight = m_rBounds.width;
			// A step that adds no pixels ends the build. With a zero rate, iRight would stay 0, so
			// without this return the loop would not end.
			if (iRight == iLeft) {
				return;
			}

			calNext = Calendar.getInstance();
			calNext.setTime(dateLast);
			calNext.get(Calendar.MONTH);
			calGMTNext = Calendar.getInstance(TimeZone
					.getTimeZone("GMT"), Locale.getDefault());
			calGMTNext.setTime(dateLast);
			calGMTNext.get(Calendar.MONTH);

			cell = new CScaleCell();
			cell.SetTextColor(m_crTextColor);
			r = cell.GetBounds();
			r
					.setBounds(m_rBounds.x + iLeft, m_rBounds.y, iRight - iLeft,
							m_rBounds.height);
			cell.SetBounds(r);

			sb = new StringBuffer();

			// The caption shows the cell's starting date, not the stop that closes it.
			m_TextFmt.Format(dateNext, sb);
			cell.SetText(sb);

			m_Cells.addElement(cell);
		} while (iRight + nMoreInfo < m_rBounds.width);
		return;
	}

	Date GetNextTimeStop(Date date) {
		Calendar cal;
		Date dateNext;

		// For every unit except hourly, the date first passes through
		// CWorkCalendar.StripPartialDays before stepping.
		if (m_ScaleDisplayUnit != 0)
			date = CWorkCalendar.StripPartialDays(new Date(date.getTime()));

		cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DATE, cal.get(Calendar.DATE));
		cal.getTime();

		switch (m_ScaleDisplayUnit) {
		case 0:
			CWorkCalendar.IncrementField(cal, Calendar.HOUR_OF_DAY, true);
			dateNext = cal.getTime();
			break;
		case 3:
			// Monthly: moves one month on and back to the first day of that month.
			CWorkCalendar.IncrementField(cal, Calendar.MONTH, true);
			cal.set(Calendar.DATE, cal.getMinimum(Calendar.DATE));
			if (cal.get(Calendar.MONTH) == Calendar.APRIL)
				CWorkCalendar.IncrementField(cal, Calendar.DATE, true);
			dateNext = CWorkCalendar.StripPartialDays(cal.getTime());
			break;
		// Quarterly: steps whole months until January, April, July or October, then day one. From
		// February 10 this gives March, then April 1; from January 5 it gives April 1.
		case 4:
			{
				int iQuarter;

				do {
					CWorkCalendar.IncrementField(cal, Calendar.MONTH, true);
					iQuarter = cal.get(Calendar.MONTH);
				} while (iQuarter != Calendar.JANUARY
						&& iQuarter != Calendar.APRIL
						&& iQuarter != Calendar.JULY
						&& iQuarter != Calendar.OCTOBER);

				cal.set(Calendar.DATE, cal.getMinimum(Calendar.DATE));
				dateNext = CWorkCalendar.StripPartialDays(cal.getTime());
			}
			break;
		// Yearly: January 1 of the following year.
		case 5:
			CWorkCalendar.IncrementField(cal, Calendar.YEAR, true);
			cal.set(Calendar.DATE, cal.getMinimum(Calendar.DATE));
			cal.set(Calendar.MONTH, cal.getMinimum(Calendar.MONTH));
			dateNext = CWorkCalendar.StripPartialDays(cal.getTime());
			break;
		// Units 1, 2 and any unrecognised value all step one day.
		default: // DAYS

			CWorkCalendar.IncrementField(cal, Calendar.DATE, true);
			dateNext = cal.getTime();
			break;
		}
		return (dateNext);
	}

	double GetPixelDifference(Date date) {
		return (GetPixelDifference(m_StartDate, date));
	}

	double GetPixelDifference(Date dateLeft, Date dateRight) {
		CTimeSpan time = new CTimeSpan();

		// Span is dateRight minus dateLeft, so the argument order sets the sign of the offset.
		time.SubtractDates(dateRight, dateLeft);
		return (GetPixelDifference(time));
	}

	/**
	 * Null gives 0. Otherwise the span is counted in measure units and scaled, so a 2-day span
	 * with a 1-day unit at 25 pixels and multiplier 1.0 gives 50 pixels.
	 */
	double GetPixelDifference(CTimeSpan time) {
		double d;
		if (time == null)
			return 0.0;

		time.CheckScalePartialDaysTo24Hours();
		d = (time.divide(m_MeasureUnit) * GetPixelsPerUnit());
		return d;
	}

	/**
	 * Measures the widest caption over one full cycle of the display unit, adds padding, and
	 * caches the result until the display unit changes.
	 */
	double GetMinPixPerUnit() {
		int i;
		int nMaxWidth = 0;
		int nWidth = 0;
		char[] pc = new char[256];
		FontMetrics fm;
		if (!m_bNewScaleUnits)
			return m_dMinPixPerUnit;
		// Measures with the font chosen by the parent scale's SelectHeaderFont, or with the
		// graphics' default font when no parent scale can be found.
		Graphics dc = m_AppParent.getGraphics();
		if (m_ScaleParent == null)
			m_ScaleParent = m_AppParent.GetScaleColumn();
		if (m_ScaleParent != null)
			m_ScaleParent.SelectHeaderFont(dc);

		StringBuffer sb;
		Date dateNext;
		Date dateLast;
		int nLastDateInt;
		int nMoreInfo = 1;

		sb = new StringBuffer();
		fm = dc.getFontMetrics();
		dateLast = new Date(m_StartDate.getTime());
		nLastDateInt = -1;
		nLastDateInt = GetDateInt(dateLast);
		// Continues until a stop's GetDateInt key matches the start's key again. For hours that is
		// 24 captions and for quarters four. Yearly keys never repeat, so unit 5 runs a single
		// pass.
		do {
			dateNext = new Date(dateLast.getTime());
			dateLast = GetNextTimeStop(dateLast);

			m_TextFmt.Format(dateNext, sb);
			sb.getChars(0, sb.length(), pc, 0);
			i = fm.charsWidth(pc, 0, sb.length());
			nWidth = i;
			nMaxWidth = Math.max(nMaxWidth, nWidth);
		} while (m_ScaleDisplayUnit != 5 && GetDateInt(dateLast) != nLastDateInt);

		switch (m_ScaleDisplayUnit) {
		case 0:
			nMoreInfo = 1;
			break;
		case 1:
			nMoreInfo = 1;
			break;
		case 2:
			nMoreInfo = 1;
			break;
		case 3:
			nMoreInfo = 4;
			break;
		case 4:
			nMoreInfo = 2;
			break;
		case 5:
			nMoreInfo = 4;
			break;
		}
		// moreinfo - extra pixels around the caption text
		m_dMinPixPerUnit = nMaxWidth + nMoreInfo;

		m_bNewScaleUnits = false;
		return m_dMinPixPerUnit;
	}

	/**
	 * Returns the field that repeats once per cycle of the display unit. For quarters, May (month
	 * 4) maps to 2.
	 */
	int GetDateInt(Date date) {
		Calendar cal;
		int nDate;
		int iQuarter;
		cal = Calendar.getInstance();
		cal.setTime(date);

		switch (m_ScaleDisplayUnit) {
		case 0:
			nDate = cal.get(Calendar.HOUR_OF_DAY);
			break;
		case 1:
			nDate = cal.get(Calendar.DAY_OF_MONTH);
			break;
		case 2:
			nDate = cal.get(Calendar.DAY_OF_MONTH);
			break;
		case 3:
			nDate = cal.get(Calendar.MONTH);
			break;
		case 4:
			iQuarter = cal.get(Calendar.MONTH);
			nDate = 0;
			if (iQuarter >= 0 && iQuarter < 3)
				nDate = 1;
			if (iQuarter >= 3 && iQuarter < 6)
				nDate = 2;
			if (iQuarter >= 6 && iQuarter < 9)
				nDate = 3;
			if (iQuarter >= 9 && iQuarter < 12)
				nDate = 4;
			break;
		case 5:
			nDate = cal.get(Calendar.YEAR);
			break;
		default:
			nDate = cal.get(Calendar.DATE);
			break;
		}
		return nDate;
	}

	/**
	 * Inverse of GetPixelDifference: 50 pixels at 25 pixels per unit with a 1-day measure unit
	 * gives a 2-day span.
	 */
	CTimeSpan GetTimeSpanDifference(int iPixels) {
		CTimeSpan time;
		double d;

		d = (double) iPixels / GetPixelsPerUnit();
		time = m_MeasureUnit.times(d);
		return (time);
	}

	CTimeSpan GetTimeSpanOfScale() {
		return (GetTimeSpanDifference(m_rBounds.width));
	}

	double GetUnitMultiplier() {
		return (GetUnitMultiplier(m_ScaleMeasureUnit));
	}

	/**
	 * Units 0, 1 and any unknown value return 1.0, leaving the rate unchanged.
	 */
	double GetUnitMultiplier(int nScaleUnit) {
		switch (nScaleUnit) {
		case 0:
			return (1.0);
		case 1:
			return (1.0);
		case 2:
			return (0.143);
		case 3:
			return (0.032);
		case 4:
			return (0.011);
		case 5:
			return (0.003);
		}
		return (1.0);
	}

	public boolean mousePressed(MouseEvent e) {
		if (m_TrackingCell == null)
			return false;
		OnBeginTrackLine(e);
		return false;
	}

	public boolean mouseReleased(MouseEvent e) {
		if (m_TrackingCell == null)
			return false;
		OnEndTrackLine(e);
		m_TrackingCell = null;
		return false;
	}

	public boolean mouseDragged(MouseEvent e) {
		if (m_TrackingCell == null)
			return false;
		OnTrackLine(e);
		return false;
	}

	/**
	 * On an inner cell edge this switches to the resize cursor and returns true; otherwise it
	 * returns false.
	 */
	public boolean mouseMoved(MouseEvent e) {
		if (m_AppParent == null)
			return false;
		if (m_rBounds.contains(e.getX(), e.getY())
				&& OnCellBoundary(e.getX(), e.getY())) {
			m_AppParent.SetCursor(Cursor.W_RESIZE_CURSOR);
			m_TrackingCell = null;
			return true;
		}

		return false;
	}

	/**
	 * Draws the first XOR line at the tracked cell's right edge. Calls made while a drag is
	 * already running are ignored.
	 */
	void OnBeginTrackLine(MouseEvent e) {
		if (m_bTrack)
			return;
		if (m_AppParent == null)
			return;
		if (m_TrackingCell == null)
			return;

		Rectangle r;
		Graphics dc;

		m_bTrack = true;
		r = m_TrackingCell.GetBounds();
		m_iTrackPos = r.x + r.width;

		dc = m_AppParent.getGraphics();
		// XOR drawing means that drawing the same line a second time restores the pixels beneath
		// it.
		dc.setXORMode(new Color(255, 255, 255));
		dc.setColor(m_crGrid);
		dc.drawLine(m_iTrackPos, m_rBounds.y, m_iTrackPos, m_rBounds.y
				+ m_rBounds.height);
		dc.setPaintMode();

	}

	/**
	 * Erases the previous line by redrawing it at m_iTrackPos, then draws the clamped new one.
	 * With a cell at x 100 and a 40-pixel minimum, a pointer at 120 is drawn at 140.
	 */
	void OnTrackLine(MouseEvent e) {
		if (!m_bTrack)
			return;
		if (m_AppParent == null)
			return;
		if (m_TrackingCell == null)
			return;

		int iXPos = 0;
		int iPrev;
		Graphics dc;

		iXPos = e.getX();
		iPrev = m_TrackingCell.GetBounds().x + (int) GetMinPixPerUnit();
		if (iXPos < iPrev)
			iXPos = iPrev;
		dc = m_AppParent.getGraphics();

		dc.setXORMode(new Color(255, 255, 255));
		dc.setColor(m_crGrid);
		dc.drawLine(m_iTrackPos, m_rBounds.y, m_iTrackPos, m_rBounds.y
				+ m_rBounds.height);
		dc.drawLine(iXPos, m_rBounds.y, iXPos, m_rBounds.y + m_rBounds.height);
		m_iTrackPos = iXPos;
		dc.setPaintMode();

	}

	void OnEndTrackLine(MouseEvent e) {
		if (!m_bTrack)
			return;
		if (m_AppParent == null)
			return;
		if (m_TrackingCell == null)
			return;

		int iXPos;
		Graphics dc;
		Rectangle r;
		int iLen;
		double d;

		// The drop position is clamped here, as during the drag.
		iXPos = e.getX();
		if (iXPos < m_TrackingCell.GetBounds().x + (int) GetMinPixPerUnit())
			iXPos = m_TrackingCell.GetBounds().x + (int) GetMinPixPerUnit();
		dc = m_AppParent.getGraphics();
		dc.setXORMode(new Color(255, 255, 255));
		dc.setColor(m_crGrid);
		dc.drawLine(m_iTrackPos, m_rBounds.y, m_iTrackPos, m_rBounds.y
				+ m_rBounds.height);
		dc.setPaintMode();

		// Tracking ends before the parent scale is looked up, so a missing parent scale discards
		// the drop after the line is erased.
		m_bTrack = false;

		if (m_ScaleParent == null)
			m_ScaleParent = m_AppParent.GetScaleColumn();
		if (m_ScaleParent == null) {
			return;
		}
		r = m_TrackingCell.GetBounds();

		// pixel difference needs to be relative to the pixels, not the value
		iLen = iXPos - (r.x + r.width); // pixel difference not actual value
		// With the cell's right edge at 150, a drop at 170 and a current value of 25, the parent
		// receives 45.
		d = m_dPixPerMeasUnit + iLen; // use pixels, not value

		m_ScaleParent.SetPixelsPerMeasUnit(d);

	}

	/**
	 * Only the cells before the last one are tested. A hit stores that cell in m_TrackingCell and
	 * any miss clears it.
	 */
	boolean OnCellBoundary(int iXPos, int iYPos) {
		CScaleCell cell = null;

		int i, nCnt;

		if (m_rBounds.contains(iXPos, iYPos)) {
			nCnt = m_Cells.size();
			// can only be between the first and last cell
			nCnt--;
			for (i = 0; i < nCnt; i++) {
				cell = (CScaleCell) m_Cells.elementAt(i);
				if (cell != null && cell.OnCellBoundary(iXPos, iYPos)) {
					m_TrackingCell = cell;
					return (true);
				}
			}
		}

		m_TrackingCell = null;
		return (false);
	}

	/**
	 * Only version 1 is handled; any other version reads and writes nothing. Fields pass through
	 * the archive in one fixed order, which has to be the same for saving and loading. Cells,
	 * fonts, text colour and the primary flag are not archived.
	 */
	public void Serialize(CArchive ar) {
		if (ar == null)
			return;
		switch (Scheduler.GetSerializingVersion()) {
		case 1:
			super.Serialize(ar);
			m_AppParent = ar.Archive(m_AppParent);
			m_StartDate = ar.Archive(m_StartDate);
			m_ScaleMeasureUnit = ar.Archive(m_ScaleMeasureUnit);
			m_ScaleDisplayUnit = ar.Archive(m_ScaleDisplayUnit);
			m_MeasureUnit = ar.Archive(m_MeasureUnit);
			m_dPixPerMeasUnit = ar.Archive(m_dPixPerMeasUnit);
			m_rBounds = ar.Archive(m_rBounds);
			m_crHeader = ar.Archive(m_crHeader);
			m_crGrid = ar.Archive(m_crGrid);
			m_TextFmt = ar.Archive(m_TextFmt);
			if (ar.IsLoading()) {
				// The parent scale is not archived, so after loading it is looked up again from
				// the restored application.
				m_ScaleParent = m_AppParent.GetScaleColumn();
			}
			break;
		}

	}
}
