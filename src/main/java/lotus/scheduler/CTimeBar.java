/*
 * Draws one task's bar inside a scale column and lets the user drag it to change the task's
 * schedule or percent complete. ResetBarBounds places the bar from the task's scheduled dates
 * through the column's primary scale, and paint draws it as a summary bar, a time bar with a
 * percent overlay, or a milestone diamond. A mouse press hit-tests which part was grabbed, drags
 * redraw an XOR outline and recompute the dates or percent and their texts, and the release writes
 * the result back to the task. The tracking fields are shared state that lives only from press to
 * release, and xLastTrack is static, so all bars share it.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;

// CTimeBar implements actual timebars appearing in timebar cells

class CTimeBar extends CDataSink
{
	// Declaration of Members
	Scheduler m_AppParent;
	/**
	 * Bar rectangle in client coordinates; SetBounds replaces the reference, while ResetBarBounds
	 * and OnEndTrack change it in place.
	 */
	Rectangle m_rBounds = new Rectangle();
	/**
	 * Percent-complete part of the bar, with the bar's x, y and height and a width scaled by the
	 * percent.
	 */
	Rectangle m_rPercBounds = new Rectangle();
	/**
	 * Rubber-band rectangle during a drag; ResetTrackingVars sets it to null, and OnBeginTrack
	 * allocates a new one.
	 */
	Rectangle m_rTrack = new Rectangle();
	/**
	 * Copy of the tracking rectangle taken at the press, used as the fixed right edge when
	 * dragging the start and to detect any change on release.
	 */
	Rectangle m_rOrigTrack = new Rectangle();
	CScale m_ParentColumn;
	CTask m_Task;
	Color m_BarColor = new Color(0,128,255);
	Color m_AccentDk = new Color(0,0,64);
	Color m_AccentMd = new Color(64,0,255);
	Color m_AccentLt = new Color(0,255,255);
	Color m_AccentWhite = new Color(255,255,255);
	Color m_PercColor = new Color(0,255,0);
	Color m_LineColor = new Color(0,0,0);
	int m_iBarHeight = 8;
	boolean m_bTrack = false;
	/**
	 * Distance from the bar's left edge to the press point, so a whole-bar move keeps the grab
	 * point under the cursor.
	 */
	int m_iTrackDiff;
	byte m_TrackType;
	double m_dPercent;
	Date m_StartDate;
	Date m_EndDate;
	/**
	 * Last x handled by OnTrack; -1 at each press so the first drag event is never skipped.
	 */
	static int xLastTrack = -1;
	/**
	 * Text buffers created by CreateTrackingStrings during a drag and set back to null when it
	 * ends.
	 */
	StringBuffer m_sTrackStart;
	StringBuffer m_sTrackEnd;
	StringBuffer m_sTrackPerc;
	StringBuffer m_sTrackDur;

	void SetAppParent(Scheduler AppParent)
	{
		m_AppParent = AppParent;
	}
	
	void SetColumn(CScale column)
	{
		m_ParentColumn = column;
	}
	
	void SetTask(CTask task)
	{
		m_Task = task;
	}
	
	Rectangle GetBounds()
	{
		return m_rBounds;
	}
	
	CTask GetTask()
	{
		return m_Task;
	}
	
	byte GetTrackType()
	{
		return m_TrackType;
	}
	
	StringBuffer GetTrackStartText()
	{
		return m_sTrackStart;
	}
	
	StringBuffer GetTrackEndText()
	{
		return m_sTrackEnd;
	}
	
	StringBuffer GetTrackPercText()
	{
		return m_sTrackPerc;
	}
	
	StringBuffer GetTrackDurText()
	{
		return m_sTrackDur;
	}

	void paint(Graphics g)
	{
		boolean bSummary;

		// Nothing is drawn while data is being initialized or before the bar belongs to a column.
		if (Scheduler.bInitializingData)
		{
			return;
		}

		if (m_ParentColumn == null)
		{
			return;
		}

		Rectangle rBounds = m_ParentColumn.GetBounds();
		Rectangle rClip = new Rectangle(rBounds.x + 1, rBounds.y, rBounds.width - 2, rBounds.height);

		bSummary = false;
		if (m_Task != null)
		{
			bSummary = m_Task.HasChildren();
		}

		// A task with children draws as a summary bar, one with a nonzero scheduled duration as a
		// time bar, and any other as a milestone.
		if (bSummary)
		{
			DrawSummaryBar(g, rClip);
			return;
		}

		if (m_Task.GetSchedDuration().GetTotalSeconds() != 0)
		{
			DrawTimeBar(g, rClip);	
			return;
		}

		DrawMilestone(g, rClip);
	}
	
	/**
	 * Draws a 4-pixel strip starting two pixels below the top, then a downward triangle at each
	 * end; with x=100 and y=20 the start marker is (95,19), (105,19), (100,29).
	 */
	void DrawSummaryBar(Graphics g, Rectangle rClip)
	{	
		// outer bar
		g.setColor(new Color(0,0,255));
		g.fillRect(m_rBounds.x, m_rBounds.y + 2, m_rBounds.width, 4);
		g.setColor(m_LineColor);
		g.drawRect(m_rBounds.x, m_rBounds.y + 2, m_rBounds.width, 4);

		Polygon pc;
		Color clr = new Color(255,255,0);
		int right;
		int left;

		// draw beginning marker
		pc = new Polygon();
		right = m_rBounds.x;
		left = m_rBounds.x;
		pc.addPoint(left - 5, m_rBounds.y - 1);
		pc.addPoint(right + 5, m_rBounds.y - 1);
		pc.addPoint(left, m_rBounds.y + 9);
		pc.addPoint(left - 5, m_rBounds.y - 1);
		DrawPolygon(pc, g, rClip, clr, m_LineColor);

		// draw ending marker
		pc = new Polygon();
		right = m_rBounds.x + m_rBounds.width;
		left = m_rBounds.x + m_rBounds.width;
		pc.addPoint(left - 5, m_rBounds.y - 1);
		pc.addPoint(right + 5, m_rBounds.y - 1);
		pc.addPoint(left, m_rBounds.y + 9);
		pc.addPoint(left - 5, m_rBounds.y - 1);
		DrawPolygon(pc, g, rClip, clr, m_LineColor);

	}

	/**
	 * Fills the bar, dots it with accents, overlays the percent part with grey and white accents
	 * on a rectangle widened one pixel each side, then outlines both so the outlines sit on top.
	 */
	void DrawTimeBar(Graphics g, Rectangle rClip)
	{
		g.setColor(m_BarColor);
		g.fillRect(m_rBounds.x + 1, m_rBounds.y, m_rBounds.width - 1, m_rBounds.height);
		DrawTimebarAccents(g, m_rBounds, m_AccentDk, m_AccentMd, m_AccentLt);

		if (m_rPercBounds.width > 1)
		{
			g.setColor(m_PercColor);
			g.fillRect(m_rPercBounds.x + 1, m_rPercBounds.y, m_rPercBounds.width - 1, m_rPercBounds.height);
			Color clr = new Color(192,192,192);
			DrawTimebarAccents(g, new Rectangle(m_rPercBounds.x - 1, m_rPercBounds.y, m_rPercBounds.width + 2, m_rPercBounds.height), clr, clr, m_AccentWhite);
		}

		CGlobals.DrawOnePixelRoundedRect(g, m_LineColor, m_AccentMd, m_rBounds);
		if (m_rPercBounds.width > 1)
		{
			CGlobals.DrawOnePixelRoundedRect(g, m_LineColor, m_AccentMd, m_rPercBounds);
		}
	}
	/**
	 * Diamond centred on the bar's left edge, five pixels each way; with x=100, y=20 and height 8,
	 * yMid is 24 and the points are (100,19), (105,24), (100,29), (95,24).
	 */
	void DrawMilestone(Graphics g, Rectangle rClip)
	{
		Polygon pc;
		int left = m_rBounds.x;
		int right = left - 5;
		int end = left + 5;
		int yMid = m_rBounds.y + m_rBounds.height / 2;

		pc = new Polygon();
		pc.addPoint(left, yMid - 5);
		pc.addPoint(end, yMid);
		pc.addPoint(left, yMid + 5);
		pc.addPoint(right, yMid);
		pc.addPoint(left, yMid - 5);

		DrawPolygon(pc, g, rClip, new Color(0,0,255), m_LineColor);
	}

	/**
	 * Single-pixel dots in rows 1 to 4 and 6 to 7 below r.y, stopping before r.x + width - 1; for
	 * r.x=0 and width 8 the dark loop draws at x=2, 4 and 6.
	 */
	void DrawTimebarAccents(Graphics g, Rectangle r, Color clrDk, Color clrMd, Color clrLt)
	{
		int x;

		g.setColor(clrDk);
		for (x = r.x + 2; x < r.x + r.width - 1; x = x + 2)
		{
			g.drawLine(x + 1, r.y + 1, x + 1, r.y + 1);
			g.drawLine(x, r.y + 2, x, r.y + 2);
		}

		g.setColor(clrMd);
		for (x = r.x + 3; x < r.x + r.width - 1; x = x + 2)
		{
			g.drawLine(x, r.y + 3, x, r.y + 3);
			g.drawLine(x + 1, r.y + 4, x + 1, r.y + 4);
		}

		g.setColor(clrLt);
		for (x = r.x + 1; x < r.x + r.width - 1; x = x + 4)
		{
			g.drawLine(x, r.y + 6, x, r.y + 6);
		}
		for (x = r.x + 3; x < r.x + r.width - 1; x = x + 2)
		{
			g.drawLine(x + 1, r.y + 7, x + 1, r.y + 7);
		}
	}

	void DrawPolygon(Polygon pc, Graphics g, Rectangle rClip, Color clr, Color clrLine)
	{
		g.setColor(clr);

		// Fill first so the outline drawn next stays visible.
		g.fillPolygon(pc);

		g.setColor(clrLine);

		g.drawPolygon(pc);
	}
	
	void SetBounds(Rectangle rBounds)
	{
		// Keeps the caller's rectangle object, so later in-place changes to the bar also change
		// that object.
		m_rBounds = rBounds;
		SetPercentBarBounds();
	}

	/**
	 * Task change callback registered by SetDataCallbacks; iType is not used, and the column
	 * refreshes this entry and redraws.
	 */
	public void OnDataChanged(Scheduler SchedPtr, int iType)
	{
		m_ParentColumn.UpdateColumnEntry(this);
		m_ParentColumn.SetRedrawScale();
	}

	void SetDataCallbacks()
	{
		if (m_Task == null)
		{
			return;
		}

		m_Task.SetDataCallBack(MDC.START_DATE_SCHED, this);
		m_Task.SetDataCallBack(MDC.DURATION_SCHED, this);
		m_Task.SetDataCallBack(MDC.END_DATE_SCHED, this);
		m_Task.SetDataCallBack(MDC.PERCENT_COMPLETE, this);
		m_Task.SetDataCallBack(MDC.TASK_TYPE, this);
	}
	
	boolean contains(int x, int y)
	{
		// Hit area grows 4 pixels left, 6 right and 2 above, but not below the bar.
		return new Rectangle(m_rBounds.x - 4, m_rBounds.y - 2, m_rBounds.width + 10, m_rBounds.height + 2).contains(x, y);
	}

	void SetPercentBarBounds()
	{
		int iWidth;
		// 7000 holds the percent complete
		double dPercent = m_Task.GetFloatData(MDC.PERCENT_COMPLETE);
		// Truncated toward zero: width 50 at 33 percent gives 16.5, so 16.
		iWidth = (int) ((double)m_rBounds.width * (dPercent/100.0));
		m_rPercBounds.setBounds(m_rBounds.x, m_rBounds.y, iWidth, m_rBounds.height);
	}

	/**
	 * Converts the task's scheduled start and end to pixel offsets on the primary scale, then
	 * centres the bar vertically in rA; a 20-pixel row with an 8-pixel bar gives y = rA.y + 6.
	 */
	void ResetBarBounds(Rectangle rA)
	{
		if (m_ParentColumn == null)
		{
			return;
		}

		CDisplayableScale scale = m_ParentColumn.GetPrimaryScale();
		if (scale == null)
		{
			return;
		}

		if (m_Task == null)
		{
			return;
		}

		Date TaskStart = m_Task.GetSchedStartDate();
		Date TaskEnd = m_Task.GetSchedEndDate();

		// Get Start and length in pixel units
		int iStart, iEnd;
		iStart = (int) scale.GetPixelDifference(TaskStart);
		iEnd = (int) scale.GetPixelDifference(TaskEnd);

		int x = rA.x + iStart;
		int y = rA.y + (rA.height - m_iBarHeight) / 2;

		m_rBounds.setBounds(x, y, iEnd - iStart, m_iBarHeight);
		SetPercentBarBounds();
	}
	
	void CheckScrollTimeline(int x)
	{
		m_ParentColumn.CheckScrollTimeline(x);
	}
	
	void UpdateTask()
	{
		if (m_ParentColumn == null)
		{
			return;
		}
	
		if (m_Task == null)
		{
			return;
		}

		// Recomputes from the final tracking rectangle before the task is written.
		CalcTaskData();
	
		// tracking components: 1 start, 2 whole bar, 3 end, 4 percent
		if (m_TrackType == 4)
		{
			m_Task.SetFloatData(MDC.PERCENT_COMPLETE, m_dPercent);
		}
		else
		{
			// A whole-bar move writes only the start date.
			if (m_TrackType == 1 || m_TrackType == 2)
			{
				m_Task.SetSchedStartDate(m_StartDate);
			}
			if (m_TrackType == 3)
			{
				m_Task.SetSchedEndDate(m_EndDate);
			}
		}
	
		OnDataChanged(m_AppParent, 0);	
	}
	
	void CalcTaskData()
	{
		if (m_ParentColumn == null)
		{
			return;
		}
	
		if (m_Task == null)
		{
			return;
		}
	
		// Percent is the track width over the bar width, clamped to 0..100 and rounded to a step
		// of 5; 37 of 100 pixels gives 37, then 7.4, rounded to 7, then 35.
		if (m_TrackType == 4)
		{
			m_dPercent = 100.0 * ((double)m_rTrack.width / (double)m_rBounds.width);
			m_dPercent = Math.min(100, m_dPercent);
			m_dPercent = Math.max(0, m_dPercent);
	
			// take care of step incrementation
			int iStep = 5;
	
			m_dPercent = m_dPercent / (double) iStep;
			m_dPercent = (double)Math.round(m_dPercent) * iStep;
		}
		else
		{
			CDisplayableScale scale = m_ParentColumn.GetPrimaryScale();
	
			if (scale == null)
			{
				return;
			}
	
			Rectangle rClient = m_ParentColumn.GetBounds();
			Date begin = scale.GetStartDate();
	
			// The track's left and right pixel offsets from the column's left edge become time
			// spans added to the scale's start date, with partial days stripped.
			m_StartDate = scale.GetTimeSpanDifference(m_rTrack.x - rClient.x).AddToDate(begin);
			m_StartDate = CWorkCalendar.StripPartialDays(m_StartDate);
	
			m_EndDate = scale.GetTimeSpanDifference(m_rTrack.x + m_rTrack.width - rClient.x).AddToDate(begin);
			m_EndDate = CWorkCalendar.StripPartialDays(m_EndDate);
		}
	
		CreateTrackingStrings();
	}
	
	void CreateTrackingStrings()
	{
		if (m_sTrackStart == null)
		{
			m_sTrackStart = new StringBuffer();
		}
		if (m_sTrackEnd == null)
		{
			m_sTrackEnd = new StringBuffer();
		}
		if (m_sTrackDur == null)
		{
			m_sTrackDur = new StringBuffer();
		}
		if (m_sTrackPerc == null)
		{
			m_sTrackPerc = new StringBuffer();
		}
	
		CTextFmt f = new CTextFmt(m_AppParent);
	
		// Percent mode formats only the percent text, leaving the date texts as they were.
		if (m_TrackType == 4)
		{
			f.SetFloatType(1);
			f.Format(m_dPercent, m_sTrackPerc);
			return;
		}
	
		CTimeSpan span = new CTimeSpan();
		// Duration text is the time from the tracked start to the tracked end.
		span.SubtractDates(m_EndDate, m_StartDate);
	
		f.Format(m_StartDate, m_sTrackStart);
		f.Format(m_EndDate, m_sTrackEnd);
		f.Format(span, m_sTrackDur);
	
	}
	
	/**
	 * A link line starts at the left edge, one pixel above it for summary bars or inset 4 pixels
	 * at the top when the bar is wider than 2 pixels; it ends at the right edge, halfway down.
	 */
	Point GetLinkLinePoint(boolean bStart)
	{
		int x = 0;
		int y = 0;
		int iInset = 4;
		boolean bSummary = false;
	
		if (m_Task != null)
		{
			bSummary = m_Task.HasChildren();
		}
	
		if (bStart)
		{
			if (bSummary)
			{
				x = m_rBounds.x;
				y = m_rBounds.y - 1;
			}
			else
			{
				x = m_rBounds.x + ((m_rBounds.width > 2)?iInset:0);
				y = m_rBounds.y;
			}
		}
		else
		{
			x = m_rBounds.x + m_rBounds.width;
	
			y = m_rBounds.y + m_rBounds.height / 2;
		}
	
		return new Point(x, y);
	}

	StringBuffer GetName()
	{
		if (m_Task != null)
		{
			return m_Task.GetName();
		}

		return new StringBuffer();
	}

	/**
	 * Tests the zones in order and returns the first match: 1 start, 3 end, 4 percent edge, 2
	 * anywhere else on the bar, 0 outside; for a 3-pixel bar at x, the point x-1 lies in both the
	 * start and end zones and returns 1.
	 */
	byte GetTrackingComponent(int x, int y)
	{
		byte Result;
	
		// test start date
		Rectangle r = new Rectangle(m_rBounds.x - 6, m_rBounds.y - 2, 7, m_rBounds.height + 2);
		if (r.contains(x, y))
		{
			return 1;
		}
		// test end date
		r.setBounds(m_rBounds.x + m_rBounds.width - 4, m_rBounds.y - 2, 11, m_rBounds.height + 2);
		if (r.contains(x, y))
		{
			return 3;
		}
		// test percent
		r.setBounds(m_rPercBounds.x + m_rPercBounds.width - 2, m_rPercBounds.y - 2, 6, m_rPercBounds.height + 2);
		if (r.contains(x, y))
		{
			return 4;
		}

		// test whole
		if (m_rBounds.contains(x, y))
		{
			Result = 2;
		}
		else  // not tracking
		{
			Result = 0;
		}
	
		return Result;
	}
	
	void ResetTrackingVars()
	{
		m_bTrack = false;
		m_TrackType = 0;
		m_sTrackStart = null;
		m_sTrackEnd = null;
		m_sTrackPerc = null;
		m_sTrackDur = null;
		// With no tracking rectangle, XORTrackRect and OnTrack do nothing until the next press.
		m_rTrack = null;
	}
	
	/**
	 * Redraws the current outline in XOR mode, which erases an outline drawn the same way;
	 * OnEndTrack uses this to remove the last one.
	 */
	void XORTrackRect()
	{
		if (m_rTrack == null)
		{
			return;
		}

		Graphics g = m_AppParent.getGraphics();
		
		Color clrBrush = new Color(255,255,255);
		Color clrBack = new Color(0,0,0);

		g.setColor(clrBrush);
		g.setXORMode(clrBack);

		// Start by drawing outline of bar
		g.drawRect(m_rTrack.x, m_rTrack.y, m_rTrack.width, m_rTrack.height);

		g.setPaintMode();
	}

	public boolean mousePressed(MouseEvent event)
	{
		OnBeginTrack(event);
		return true;
	}
	
	public boolean mouseReleased(MouseEvent event)
	{
		OnEndTrack(event);
		return true;
	}
	
	public boolean mouseDragged(MouseEvent event)
	{
		OnTrack(event);
		return true;
	}
	
	public boolean mouseMoved(MouseEvent event)
	{
		if (m_AppParent == null)
		{
			return true;
		}

		// Start-edge hits and misses leave the cursor unchanged.
		switch (GetTrackingComponent(event.getX(), event.getY()))
		{
			case 2:
				m_AppParent.SetCursor(Frame.MOVE_CURSOR);
				break;
			case 3:
				m_AppParent.SetCursor(Frame.E_RESIZE_CURSOR);
				break;
			case 4:
				m_AppParent.SetCursor(Frame.CROSSHAIR_CURSOR);
				break;
			case 0:
			default:
				break;
		}
		return true;
	}
	
	boolean RightMouseDown(MouseEvent event, int x, int y)
	{
		if (m_Task == null)
		{
			return false;
		}
	
		if (m_ParentColumn == null)
		{
			return false;
		}
	
		// Press and release with the same event and no drag, so the tracking rectangle is
		// unchanged and the task is not updated.
		mousePressed(event);
		mouseReleased(event);
	
		return true;
	}

	void OnBeginTrack(MouseEvent event)
	{
		int x, y;

		// A second press during a drag is ignored.
		if (m_bTrack)
		{
			return;
		}

		m_bTrack = true;
		xLastTrack = -1;
		x = event.getX();
		y = event.getY();
		// given point in non-scrolled client coords
		m_iTrackDiff = x - m_rBounds.x;
		m_TrackType = GetTrackingComponent(x, y);

		m_rTrack = new Rectangle();
		Graphics g = m_AppParent.getGraphics();

		Color clrBrush = new Color(255,255,255);
		Color clrBack = new Color(0,0,0);

		g.setColor(clrBrush);
		g.setXORMode(clrBack);

		// Percent drags track the percent rectangle; every other type tracks the whole bar.
		if (m_TrackType == 4)
		m_rTrack.setBounds(m_rPercBounds.x, m_rPercBounds.y, m_rPercBounds.width, m_rPercBounds.height);
		else
		m_rTrack.setBounds(m_rBounds.x, m_rBounds.y, m_rBounds.width, m_rBounds.height);

		m_rOrigTrack.setBounds(m_rTrack.x, m_rTrack.y, m_rTrack.width, m_rTrack.height);
		g.drawRect(m_rTrack.x, m_rTrack.y, m_rTrack.width, m_rTrack.height);

		g.setPaintMode();
	}

	void OnTrack(MouseEvent event)
	{
		int left = 0;
		int width = 0;

		if (!m_bTrack)
		{
			return;
		}

		if (m_AppParent == null)
		{
			return;
		}

		if (m_ParentColumn == null)
		{
			return;
		}

		if (m_rTrack == null)
		{
			return;
		}

		int x = event.getX();

		// Skips events with no horizontal movement since the last one.
		if (x == xLastTrack)
		{
			return;
		}

		xLastTrack = x;
		Graphics g = m_AppParent.getGraphics();

		if (g == null)
		{
			return;
		}
		
		Color clrBrush = new Color(255,255,255);
		Color clrBack = new Color(0,0,0);

		g.setColor(clrBrush);
		g.setXORMode(clrBack);

		if (g == null)
		{
			return;
		}

		if (m_rTrack == null)
		{
			return;
		}

		// Start by removing old rectangle
		g.drawRect(m_rTrack.x, m_rTrack.y, m_rTrack.width, m_rTrack.height);

		CheckScrollTimeline(x);

		// These defaults match a whole-bar move and also apply when the press hit nothing (type
		// 0).
		left = x - m_iTrackDiff;
		width = m_rBounds.width;

		switch (m_TrackType)
		{
			case 2 : 
				left = x - m_iTrackDiff;
				width = m_rBounds.width;
				break;

			case 4 : 
				left = m_rTrack.x;
				width = x - m_rTrack.x;
				break;

			case 3 : 
				left = m_rTrack.x;
				width = x - m_rTrack.x;
				break;

			// Dragging the start keeps the original right edge; original x 100 and width 50 with
			// the mouse at 120 give left 120 and width 30, and at 170 a width of -20, clamped to
			// 0.
			case 1 : 
				left = x;
				width = (m_rOrigTrack.x + m_rOrigTrack.width) - x;
				break;
		}

		if (width < 0)
		{
			width = 0;
		}

		m_rTrack.setBounds(left, m_rBounds.y, width, m_rBounds.height);
		g.drawRect(m_rTrack.x, m_rTrack.y, m_rTrack.width, m_rTrack.height);

		// Recompute the tracked dates or percent and their texts
		CalcTaskData();

		g.setPaintMode();
	}

	void OnEndTrack(MouseEvent event)
	{
		if (!m_bTrack)
		{
			return;
		}
	
		XORTrackRect();
	
		// update current
		if (m_rOrigTrack.x != m_rTrack.x || m_rOrigTrack.width != m_rTrack.width)
		{
			if (m_TrackType == 4)
			{
				m_rPercBounds.setBounds(m_rTrack.x, m_rTrack.y, m_rTrack.width, m_rTrack.height);
			}
			else
			{
				m_rBounds.setBounds(m_rTrack.x, m_rTrack.y, m_rTrack.width, m_rTrack.height);
				SetPercentBarBounds();
			}
	
			UpdateTask();
		}
	
		ResetTrackingVars();
	}


	public void Serialize(CArchive ar)
	{
		if (ar == null)
		{
			return;
		}

		// Only version 1 is handled; other versions leave every field as it is.
		switch(Scheduler.GetSerializingVersion())
		{
			case 1:
				super.Serialize(ar);
				// In copy-paste mode the app and column references are not archived.
				if (ar.GetCopyPasteMode() == false)
				{
					m_AppParent = ar.Archive(m_AppParent);
					m_ParentColumn = ar.Archive(m_ParentColumn);
				}
				m_Task = ar.Archive(m_Task);
				m_BarColor = ar.Archive(m_BarColor);
				m_AccentDk = ar.Archive(m_AccentDk);
				m_AccentMd = ar.Archive(m_AccentMd);
				m_AccentLt = ar.Archive(m_AccentLt);
				m_AccentWhite = ar.Archive(m_AccentWhite);
				m_PercColor = ar.Archive(m_PercColor);
				m_LineColor = ar.Archive(m_LineColor);
				m_iBarHeight = ar.Archive(m_iBarHeight);
				break;

			default:
				break;
		}

	}


}
