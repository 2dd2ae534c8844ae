/*
 * Draws and drives a timeline column made of two stacked date scales: a secondary row on top and a
 * primary row below it. Both scales share one start date and one pixels-per-unit value, and the
 * primary scale answers every pixel/time conversion. SetBounds lays out the scales and the four
 * scroll buttons. Width, unit and start-date changes update both scales and then rebuild and
 * repaint. Mouse presses go, in order, to a scroll button, a scale cell boundary, the superclass,
 * a link line or a time bar. Later drag, release and timer events follow from that choice through
 * m_CaptureBtn, m_bDragScaleCell, m_Selection and m_bDragLink.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

/**
 * Implements CmdButtonListener so that each scroll button made in CreateNewButton calls back into
 * OnButtonClick with its own ID.
 */
class CScale extends CColumn implements CmdButtonListener {

    // Accessors
    CDisplayableScale GetPrimaryScale() {
        return m_PrimaryScale;
    }

    /**
     * Leaves the scales, buttons and parent unset, so the null checks in DrawHeaderAndFooter and
     * PrintHeaderAndFooter apply until those fields are filled, for example through Serialize.
     */
    public CScale() {

    }

    // Constructors
    public CScale(Scheduler parent) {
        m_bInitScale = true;
        m_AppParent = parent;
        m_PrimaryScale = new CDisplayableScale(m_AppParent);
        m_SecondaryScale = new CDisplayableScale(m_AppParent);

        // Associate the scales with us
        m_PrimaryScale.SetScaleParent(this);
        m_SecondaryScale.SetScaleParent(this);

        // Set default dates
        CTimeSpan TimeSpan = new CTimeSpan(1, 0, 0, 0);
        // The default start is one day before now, with partial days removed by CWorkCalendar, and
        // both scales get the same value so their cells line up.
        Date dt = TimeSpan.SubtractFromDate(new Date());
        dt = CWorkCalendar.StripPartialDays(dt);
        m_PrimaryScale.SetStartDate(dt);
        m_SecondaryScale.SetStartDate(dt);

        // The buttons are created here with empty rectangles; their real places are set later by
        // SetScrollBtnPositions, which SetBounds calls.
        InitScrollButtons();

        m_bInitScale = false;
    }


    /**
     * The clamp in SetPixelsPerMeasUnit uses the current m_rBounds width, so bounds should be set
     * before this runs or the requested unit width may be cut down. The primary row takes the
     * parent's timeline header font and colours, and the secondary row takes this column's header
     * font and colours.
     */
    void Initialize() {
        SetPixelsPerMeasUnit(m_AppParent.m_timelineUnitWidth);
        m_SecondaryScale.setScaleFont(m_HeaderFont);
        m_PrimaryScale.setScaleFont(m_AppParent.m_timelineHeaderFont);
        m_SecondaryScale.SetScaleColor(m_crHeader);
        m_PrimaryScale.SetScaleColor(m_AppParent.m_timelineHeaderBackgroundColor);
        m_SecondaryScale.setScaleFontColor(m_HeaderTextColor);
        m_PrimaryScale.setScaleFontColor(m_AppParent.m_timelineHeaderTextColor);
    }
    
    boolean IsStretchable() {
        return true;
    }

    void SetAppParent(Scheduler parent) {
        // The parent is passed to both scales as well, so the scales and the column draw through
        // the same parent.
        super.SetAppParent(parent);
        m_PrimaryScale.SetAppParent(parent);
        m_SecondaryScale.SetAppParent(parent);
    }

    // Members
    CDisplayableScale m_PrimaryScale;   // Big Print
    /**
     * The secondary scale always moves in step with the primary one: SetScaleStart and
     * SetPixelsPerMeasUnit update both together.
     */
    CDisplayableScale m_SecondaryScale; // Small Print
    /**
     * Rebuilt on every DrawLinkLines call; CheckBeginTrackLinkLine hit-tests against whatever this
     * list held after the last draw.
     */
    CLinkLineVector m_LinkLines = new CLinkLineVector(); // Timebar link lines
    /**
     * Set when a press lands on an existing link line. OnEndDragLink then restores its colour from
     * m_crTrackLine and relinks or unlinks its tasks.
     */
    CLinkLine m_TrackLine;  // Link line being dragged
    CTimeBar m_Selection;   // Current selection
    /**
     * Starts at 0, which matches no SUC case, so the first SetScaleUnitCombo call with a valid
     * value always applies its settings.
     */
    int m_nScaleUnitCombo;  // 1, 2 or 3
    /**
     * The scroll button that took the last press. It gets the matching release and every OnTimer
     * tick until mouseReleased clears it.
     */
    CButton m_CaptureBtn;

    // scroll buttons
    CButton m_ScaleRgtBtn;
    CButton m_ScalePgRgtBtn;
    CButton m_ScaleLftBtn;
    CButton m_ScalePgLftBtn;

    boolean m_bBtnInit = false;

    // link lines
    boolean m_bDragLink = false;
    /**
     * Stamped on the first drag event after a bar is pressed and cleared again by
     * CheckBeginDragTimeBar and OnEndDragLink. ShouldBeginDragLink measures its 50 to 750 ms
     * window from this time.
     */
    Date m_dwLinkTime;
    /**
     * Time of the press on a time bar; ShouldOpenMoveDialog waits 300 ms from it, and
     * mouseReleased clears it.
     */
    Date m_dwStartDragTime;
    /**
     * Whether the last tracking line was drawn as linkable. The erase pass needs this to redraw
     * exactly the same colour and width under XOR.
     */
    boolean m_bPrevLinkable = false;
    /**
     * Start of the tracking line in unscrolled mouse coordinates. SetStartAndRebuild shifts it
     * with the scale.
     */
    Point m_ptStartLink = new Point(0, 0); // Link line verticies
    Point m_ptLastLink = new Point(0, 0); // Link line verticies
    /**
     * An 8 by 8 box around the point where the link drag began; letting go inside it cancels the
     * drag.
     */
    Rectangle rLinkOrigin;      // Start link bounds
    Color m_crTrackLine;        // Link line tracking color
    CMoveDlg m_MoveDlg;

    /**
     * Guard against re-entry while SetStartAndRebuild is animating. Scroll requests that arrive
     * during the animation are dropped.
     */
    boolean m_bScrollingScale = false;
    boolean m_bDragScaleCell = false; // tracking scale cell size
    boolean m_bInitScale = false;
    /**
     * Copy of the last drag event. OnTimer replays it, and a press or release clears it.
     */
    MouseEvent m_evtLastDrag;


    int GetScaleUnitCombo() {
        return m_nScaleUnitCombo;
    }

    /**
     * The value goes through the same clamp as every other width change, so the getter may later
     * return something else.
     */
    public void setScaleUnitWidth(int val) {
        SetPixelsPerMeasUnit((double)val);
    }
    public int getScaleUnitWidth() {
        // The cast cuts off the fraction, for example 12.7 pixels reads back as 12.
        return (int) (m_PrimaryScale.GetPixelsPerMeasUnit());
    }

    public void setPrimaryScaleColor(Color v) {
        m_PrimaryScale.setScaleColor(v);
    }

    public Color getPrimaryScaleColor() {
        return m_PrimaryScale.getScaleColor();
    }


    public void setPrimaryScaleFont(Font v) {
        m_PrimaryScale.setScaleFont(v);
    }

    public Font getPrimaryScaleFont() {
        return m_PrimaryScale.getScaleFont();
    }


    public void setPrimaryScaleFontName(String v) {
        m_PrimaryScale.setScaleFontName(v);
    }

    public String getPrimaryScaleFontName() {
        return m_PrimaryScale.getScaleFontName();
    }


    public void setPrimaryScaleFontSize(int val) {
        m_PrimaryScale.setScaleFontSize(val);
    }
    public int getPrimaryScaleFontSize() {
        return m_PrimaryScale.getScaleFontSize();
    }


    public void setPrimaryScaleFontColor(Color v) {

        m_PrimaryScale.setScaleFontColor(v);
    }

    public Color getPrimaryScaleFontColor() {
        return m_PrimaryScale.getScaleFontColor();
    }


    /**
     * Values other than the three SUC cases are ignored, and asking for the current combination
     * again returns at once without rebuilding. A change sets display and measure units on both
     * scales and time patterns on their text formats. It then carries over the old unit width,
     * raised to the new minimum if needed.
     */
    void SetScaleUnitCombo(int nVal) {
        double dblPixels;
        CTextFmt PrimaryFormat;
        CTextFmt SecondaryFormat;

        switch (nVal) {
            case SUC.DAY_MONTH: // Days
            case SUC.MONTH_YEAR: // Months
            case SUC.QTR_YEAR: // Quarters
                {
                    if (m_nScaleUnitCombo == nVal)
                        return;

                    m_nScaleUnitCombo = nVal;

                    // Save the scale on primary...
                    dblPixels = m_PrimaryScale.GetPixelsPerMeasUnit();

                    PrimaryFormat = m_PrimaryScale.GetTextFmt();
                    SecondaryFormat = m_SecondaryScale.GetTextFmt();

                    switch (nVal) {
                        case SUC.DAY_MONTH:
                            // Set to Days
                            m_PrimaryScale.SetScaleDisplayUnit(1);
                            // The primary display unit is always finer than the secondary one, so
                            // the top row groups several cells of the bottom row.
                            m_SecondaryScale.SetScaleDisplayUnit(3);
                            // one day for one day
                            m_PrimaryScale.SetScaleMeasureUnit(1);
                            m_SecondaryScale.SetScaleMeasureUnit(1);
                            PrimaryFormat.SetShowQtrs(false);
                            // Time Patterns must also be set...
                            PrimaryFormat.SetTimePattern("d");
                            SecondaryFormat.SetTimePattern("MMMM yyyy");
                            break;
                        case SUC.MONTH_YEAR:
                            // Set to Months
                            m_PrimaryScale.SetScaleDisplayUnit(3);
                            m_SecondaryScale.SetScaleDisplayUnit(5);
                            // one month for one month
                            m_SecondaryScale.SetScaleMeasureUnit(3);
                            m_PrimaryScale.SetScaleMeasureUnit(3);
                            PrimaryFormat.SetShowQtrs(false);
                            // Time Patterns
                            PrimaryFormat.SetTimePattern("MMM");
                            SecondaryFormat.SetTimePattern("yyyy");
                            break;
                        case SUC.QTR_YEAR:
                            // Set to Quarters
                            m_PrimaryScale.SetScaleDisplayUnit(4);
                            m_SecondaryScale.SetScaleDisplayUnit(5);
                            // one quarter for one quarter
                            m_SecondaryScale.SetScaleMeasureUnit(4);
                            m_PrimaryScale.SetScaleMeasureUnit(4);
                            // For quarters the primary time pattern is left as it was; SetShowQtrs
                            // decides how those cells are labelled.
                            PrimaryFormat.SetShowQtrs(true);
                            // Time Patterns
                            SecondaryFormat.SetTimePattern("yyyy");
                            break;
                    }

                    // During data initialisation only the unit settings change. m_nScaleUnitCombo
                    // is already stored, so a later call with the same value returns early at the
                    // equality test.
                    if (Scheduler.bInitializingData)
                        return; 

                    double dblMinPixPerUnit = m_PrimaryScale.GetMinPixPerUnit();

                    // the scale is rebuilt in the new units; if the old pixel size was
                    // smaller than the minimum for the new scale, it gets the minimum
                    SetPixelsPerMeasUnit(Math.max(dblPixels, dblMinPixPerUnit));

                    if (!m_bInitScale && Scheduler.bInitializingData == false) {
                        // Headers and buttons are painted straight onto the parent's graphics so
                        // the new labels show without waiting for a full repaint.
                        Graphics graph = m_AppParent.getGraphics();
                        DrawHeaderAndFooter(graph);
                        DrawScrollButtons(graph);
                    }
                    break;
                }
            default:
                break;
        }
    }

    // Entry point for button clicks
    public void OnButtonClick(CButton bbtn) {
        if (bbtn == null) {
            return;
        }
        // The button ID set in InitScrollButtons picks the direction and step size in Scroll.
        Scroll(bbtn.GetBtnID());
    }

    CButton CreateNewButton(int nID, String lpszResourceName, Rectangle pRect, boolean bOuterFrame, boolean bRepeat) {
        CButton pButton = new CButton();

        Rectangle rButton = new Rectangle();
        // The bounds are copied into a new rectangle, so the four buttons do not share the one
        // rectangle InitScrollButtons passes to all of them.
        rButton.setBounds(pRect.x, pRect.y, pRect.width, pRect.height);
        pButton.SetBounds(rButton);
        pButton.SetAppParent(m_AppParent);
        pButton.SetCmdButtonListener(this);
        pButton.SetBtnID(nID);
        pButton.SetImage(lpszResourceName);
        pButton.SetDrawOuterFrame(bOuterFrame);
        pButton.SetRepeatable(bRepeat);
        return pButton;
    }

    // Creates the scroll buttons
    void InitScrollButtons() {
        Rectangle r = new Rectangle();
        // IDs 1 to 4 must match the cases in Scroll. Each image name is prefixed with the parent's
        // "t" resource string. Repeatable buttons keep firing through OnTimer while they are held.
        m_ScaleRgtBtn = CreateNewButton(1, m_AppParent.GetPRStr("t")+"linerigt.gif", r, true, true);
        m_ScalePgRgtBtn = CreateNewButton(2, m_AppParent.GetPRStr("t")+"pagerigt.gif", r, true, true);
        m_ScaleLftBtn = CreateNewButton(3, m_AppParent.GetPRStr("t")+"lineleft.gif", r, true, true);
        m_ScalePgLftBtn = CreateNewButton(4, m_AppParent.GetPRStr("t")+"pageleft.gif", r, true, true);
        m_bBtnInit = true;
    }

    /**
     * After this, the next DrawScrollButtons or SetScrollBtnPositions call builds fresh buttons;
     * until SetScrollBtnPositions runs, their bounds are empty.
     */
    void RemoveToolButtons() {
        m_ScaleRgtBtn = null;
        m_ScalePgRgtBtn = null;
        m_ScaleLftBtn = null;
        m_ScalePgLftBtn = null;
        m_bBtnInit = false;
    }

    void paint(Graphics g) {
        // Nothing is painted while data is being initialised. Otherwise the buttons are painted
        // after the superclass so they sit on top of the scale rows.
        if (Scheduler.bInitializingData)
            return;
        super.paint(g);
        DrawScrollButtons(g);
    }

    // Draw the scroll buttons
    void DrawScrollButtons(Graphics dc) {
        if (!m_bBtnInit)
            InitScrollButtons();

        m_ScaleRgtBtn.paint(dc);
        m_ScalePgRgtBtn.paint(dc);
        m_ScaleLftBtn.paint(dc);
        m_ScalePgLftBtn.paint(dc);
    }

    // Prints both scales on a white background
    void PrintHeaderAndFooter(Graphics g) {

        if (m_PrimaryScale == null) {
            System.out.println("null m_PrimaryScale");
            return;
        }

        if (m_SecondaryScale == null) {
            System.out.println("null m_SecondaryScale");
            return;
        }

        if (g == null) {
            System.out.println("null g");
            return;
        }
        Color primaryColor = m_PrimaryScale.GetScaleColor();
        Color secondaryColor = m_SecondaryScale.GetScaleColor();

        m_PrimaryScale.SetScaleColor(Color.white);
        m_SecondaryScale.SetScaleColor(Color.white);

        m_PrimaryScale.paint(g);
        m_SecondaryScale.paint(g);

        m_PrimaryScale.SetScaleColor(primaryColor);
        m_SecondaryScale.SetScaleColor(secondaryColor);
    }

    /**
     * Printing draws only link lines over the first nCellHeight pixels of the column; DrawExtras
     * adds the schedule lines for the screen.
     */
    void PrintExtras(Graphics dc, int nCellHeight) {
        Rectangle r = new Rectangle(m_rBounds.x, m_rBounds.y,
                m_rBounds.width, nCellHeight);
        DrawLinkLines(dc, r);
    }

    void DrawExtras(Graphics dc, int nCellHeight) {
        Rectangle r = new Rectangle(m_rBounds.x, m_rBounds.y, 
                m_rBounds.width, nCellHeight);
        DrawScheduleLines(dc, r);
        DrawLinkLines(dc, r);
    }

    // Header is the upper part of the column, not the column title
    void DrawHeaderAndFooter(Graphics g) {

        if (m_PrimaryScale == null) {
            System.out.println("null m_PrimaryScale");
            return;
        }

        if (m_SecondaryScale == null) {
            System.out.println("null m_SecondaryScale");
            return;
        }

        if (g == null) {
            System.out.println("null g");
            return;
        }
        m_PrimaryScale.paint(g);
        m_SecondaryScale.paint(g);
    }

    /**
     * Shading covers the column width; DrawNonWorkShading works out its own vertical range.
     */
    void DrawShadedAreas(Graphics dc, int nCellHeight) {
        Rectangle r = new Rectangle(m_rBounds.x, m_rBounds.y, m_rBounds.width, nCellHeight);
        DrawNonWorkShading(dc, r);
    }

    void RePaintCell(int nIndex, Graphics dc) { 
    }

    // Draw the selected time bar
    void RedrawSelectedTimebar() {
        if (m_AppParent == null) {
            return;
        }

        if (m_Selection == (CDataSink) null)
            return;

        // A selection that is no longer among the entries gives -1 and nothing is drawn.
        int nIndex = m_Entries.lastIndexOf(m_Selection);
        if (nIndex < 0) {
            return;
        }
        Graphics g = m_AppParent.getGraphics();
        if (g == null)
            return;

        Rectangle pBounds = new Rectangle();
        pBounds = GetContentBounds();
        Rectangle pTimeBounds = new Rectangle();
        pTimeBounds = GetCellBounds(nIndex);
        // One pixel is taken off the cell height, so the cell's last pixel row is left out of the
        // redraw.
        Rectangle intersectRect = new Rectangle(pTimeBounds.x, pTimeBounds.y,
                pTimeBounds.width, pTimeBounds.height - 1);

        // Rectangle.intersection returns an empty rectangle rather than null when there is no
        // overlap, so the width and height checks below are what stop the draw.
        intersectRect = intersectRect.intersection(pBounds);
        if (intersectRect == null)
            return;

        if (intersectRect.width <= 0)
            return;

        if (intersectRect.height <= 0)
            return;

        Image img = m_AppParent.CreateImage(intersectRect.width, intersectRect.height);
        if (img == null) {
            return;
        }
        Graphics memDC = img.getGraphics();
        if (memDC == null) {
            return;
        }
        memDC.translate(0 - intersectRect.x, 0 - intersectRect.y);

        memDC.setColor(m_ColumnMgr.GetBackColor());
        // The fill starts one pixel in from the area's left and top edges.
        memDC.fillRect(intersectRect.x + 1, intersectRect.y + 1, intersectRect.width, intersectRect.height);

        m_ColumnMgr.DrawGrids(memDC, m_rBounds.height);

        // Redraw the schedule lines and link lines under the bar
        DrawScheduleLines(memDC, pTimeBounds);
        DrawLinkLines(memDC, m_rBounds);
        m_Selection.paint(memDC);

        g.drawImage(img, intersectRect.x, intersectRect.y, null);
    }

    /**
     * Shading is skipped once a day is 2 pixels wide or less. At 2.0 pixels per day nothing is
     * shaded; at 2.5 the days are shaded.
     */
    boolean ShouldDrawShading() {
        CTimeSpan oneday = new CTimeSpan(1, 0, 0, 0);
        double dblPixels = GetPixelDifference(oneday);
        return (dblPixels > 2);
    }

    /**
     * Walks the work calendar's transitions from the scale start to the time at the right edge of
     * pRect. Each segment is shaded in pale yellow when its starting instant is outside working
     * time. bWorking holds the negation of IsDuringWorkingTime, so true here means "shade".
     */
    void DrawNonWorkShading(Graphics dc, Rectangle pRect) {
        if (!ShouldDrawShading()) {
            return;
        }
        Date dtRangeStart = GetScaleStart();
        CTimeSpan span = GetTimeSpanDifference(pRect.width);
        Date dtRangeFinish = span.AddToDate(dtRangeStart);

        int nTop = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight; // top of time lines
        // Lines start below the button row and header and reach twice the column height below the
        // column's top.
        int nBottom = m_rBounds.y + ((2 * m_rBounds.height)); // bottom of time lines

        CWorkCalendar WorkCal = m_AppParent.GetWorkCalendar();

        Date dtPrevTRans = new Date(dtRangeStart.getTime());

        Date dtTransition = WorkCal.GetNextTransitionDay(dtPrevTRans);
        // Determine whether I am in non-work time...
        boolean bWorking;
        
        if (WorkCal.IsDuringWorkingTime(dtPrevTRans))
            bWorking = false;
        else
            bWorking = true;

        // When the next transition is at or after the range end, the open last segment is shaded
        // up to dtRangeFinish. The loop then ends because its condition fails. Example: nonwork
        // from the start until a transition two days in, with the range ending five days in,
        // shades days 0 to 2. The next segment is working, so it is left plain.
        while (dtTransition.before(dtRangeFinish)) {
            if (bWorking)
                DrawShadedBtwDates(nTop, nBottom, dtPrevTRans, dtTransition, dc, new Color(255,255,224));

            dtPrevTRans = dtTransition;
            dtTransition = WorkCal.GetNextTransitionDay(dtPrevTRans);
            bWorking = !(WorkCal.IsDuringWorkingTime(dtPrevTRans));
            if (dtTransition.before(dtRangeFinish))
                continue;

            if (bWorking) {
                DrawShadedBtwDates(nTop, nBottom, dtPrevTRans, dtRangeFinish, dc, new Color(255,255,224));
            }
        }
    }

    void DrawShadedBtwDates(int nTop, int nBottom, Date dtStart, Date dtEnd, Graphics dc, Color clr) {

        // Offsets are measured from the scale start and truncated. A start of 40.7 and an end of
        // 100.2 give a fill from 40 that is 60 pixels wide.
        int nStart = (int)GetPixelDifference(dtStart);
        int nEnd = (int)GetPixelDifference(dtEnd);

        Rectangle r = new Rectangle(m_rBounds.x + nStart, nTop, nEnd - nStart, nBottom - nTop);
        dc.setColor(clr);
        dc.fillRect(r.x, r.y, r.width, r.height);
    }

    /**
     * The primary cells are taken in their list order from the left. Drawing stops at the first
     * cell whose right edge comes within one pixel of the column's right edge, so no line lands on
     * the border.
     */
    void DrawScheduleLines(Graphics dc, Rectangle pBounds) {
        // This is a micro version of the grid where only one line is drawn
        // for each schedule cell to the right of the parallel line..
        Vector pScaleCells = m_PrimaryScale.GetScaleCells();
        if (pScaleCells == null)
            return;
        int nTop = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight; // top of time lines
        int nBottom = m_rBounds.y + ((2 * m_rBounds.height)); // bottom of time lines

        CScaleCell pCell;
        Rectangle rBounds;
        int nPos;
        int count = pScaleCells.size();
        for (int nIndex = 0; nIndex < count; nIndex++) {
            pCell = (CScaleCell) pScaleCells.elementAt(nIndex);
            rBounds = pCell.GetBounds();
            nPos = rBounds.x + rBounds.width;
            // Make sure we stay in bounds
            if (nPos >= m_rBounds.x + m_rBounds.width - 1)
                break;
            dc.setColor(m_crGrid);
            dc.drawLine(nPos, nTop, nPos, nBottom);
        }
    }

    // Accessor - override
    double GetPixelDifference(Date date) {
        return m_PrimaryScale.GetPixelDifference(date);
    }
    double GetPixelDifference(CTimeSpan ts) {
        return m_PrimaryScale.GetPixelDifference(ts);
    }

    CTimeSpan GetTimeSpanDifference(int nPixels) {
        return (m_PrimaryScale.GetTimeSpanDifference(nPixels));
    }

    double GetPixelsPerUnit() {
        return m_PrimaryScale.GetPixelsPerUnit();
    }

    // Override
    public void SetBounds(Rectangle pRect) {
        m_rBounds = pRect;

        // Set the bounds of the scale
        Rectangle rScale;
        rScale = new Rectangle(m_rBounds.x, m_rBounds.y + m_iBtnHeight + 15, m_rBounds.width, 15);
        m_PrimaryScale.SetBounds(rScale);

        rScale = new Rectangle(m_rBounds.x, m_rBounds.y + m_iBtnHeight, m_rBounds.width, 15);
        m_SecondaryScale.SetBounds(rScale);
        BuildScales();
        SetScrollBtnPositions(pRect);
    }

    // Draw links
    void DrawLinkLines(Graphics dc, Rectangle pBounds) {
        // The list is cleared and refilled from the task links on every call, so it always matches
        // the current data and CheckBeginTrackLinkLine hit-tests the lines just drawn.
        m_LinkLines.removeAllElements();
        CTimeBar pOutPath;
        CTimeBar pInPath;
        CTask pPathOut;
        CTask pPathIn;

        // Loop through all entries..
        int croutPath = m_Entries.size();
        int lktems;
        for (int nIndex = 0; nIndex < croutPath; nIndex++) {
            pOutPath = (CTimeBar) GetAt(nIndex);
            if (pOutPath == null) {
                continue;
            }
            pPathOut = pOutPath.GetTask();
            if (pPathOut == null) {
                continue;
            }
            Vector linksTo = pPathOut.GetLinksOut();
            if (linksTo == null) {
                continue;
            }
            if (linksTo.size() <= 0) {
                continue;
            }
            lktems = linksTo.size();
            for (int nTo = 0; nTo < lktems; nTo++) {
                CLinkData pLinkData = (CLinkData) linksTo.elementAt(nTo);
                // Only links that report IsNormalLink are drawn. A link is skipped when its target
                // task or that task's time bar is missing.
                if (!pLinkData.IsNormalLink()) {
                    continue;
                }
                pPathIn = pLinkData.GetTask();
                if (pPathIn == null) {
                    continue;
                }
                pInPath = pPathIn.GetTimeBar();
                if (pInPath == null) {
                    continue;
                }
                DrawLinkLine(dc, pOutPath, pInPath, pPathOut, pPathIn);
            }
        }

        // Now draw them...
        m_LinkLines.paint(dc, pBounds);
    }

    // Tasks are used for setting pointers in link lines...
    void DrawLinkLine(Graphics dc, CTimeBar pOutPath, CTimeBar pInPath, CTask pPathOut, CTask pTaskIn) {
        if (pOutPath == null) {
            return;
        }
        if (pInPath == null) {
            return;
        }
        Point ptOut = pOutPath.GetLinkLinePoint(false);
        Point ptIn = pInPath.GetLinkLinePoint(true);
        CLinkLine pLine = new CLinkLine();

        // assign tasks them to line
        // for establishing pointers
        pLine.SetLinkFrom(pPathOut);
        pLine.SetLinkTo(pTaskIn);

        // display the line (avoid time bars)
        pLine.addPoint(ptOut.x, ptOut.y);
        pLine.addPoint(ptIn.x - 2, ptOut.y);
        pLine.addPoint(ptIn.x - 2, ptOut.y);
        pLine.addPoint(ptIn.x, ptOut.y + 2);
        pLine.addPoint(ptIn.x, ptOut.y + 2);
        pLine.addPoint(ptIn.x, ptIn.y);
        // arrow head
        pLine.addPoint(ptIn.x - 2, ptIn.y - 5);
        pLine.addPoint(ptIn.x, ptIn.y);
        pLine.addPoint(ptIn.x + 2, ptIn.y - 5);
        pLine.addPoint(ptIn.x, ptIn.y);
        m_LinkLines.addElement(pLine);
    }

    // Scroll buttons
    void SetScrollBtnPositions(Rectangle pBounds) {
        if (!m_bBtnInit)
            InitScrollButtons();

        // Checked again in case InitScrollButtons did not leave the buttons ready.
        if (!m_bBtnInit)
            return;

        Rectangle rGrid = m_SecondaryScale.GetBounds();
        int nBtnDimension = rGrid.height + 2;
        int yPos = pBounds.y + m_iBtnHeight;

        int nLeft = pBounds.x + 1;
        int nRight = pBounds.x + pBounds.width;

        m_ScaleRgtBtn.setBounds(nRight - nBtnDimension, yPos, nBtnDimension, nBtnDimension - 1);
        m_ScalePgRgtBtn.setBounds(nRight - (2 * nBtnDimension), yPos, nBtnDimension, nBtnDimension - 1);
        m_ScaleLftBtn.setBounds(nLeft, yPos, nBtnDimension, nBtnDimension - 1);
        m_ScalePgLftBtn.setBounds(nLeft + nBtnDimension, yPos, nBtnDimension, nBtnDimension - 1);
    }

    /**
     * The one-day and five-day defaults only matter if GetScrollTimeSpans returns early; otherwise
     * both are overwritten there. An ID outside 1 to 4 leaves dtNewStart null and nothing scrolls.
     */
    void Scroll(int nBtnID) {
        Date dtNewStart = null;
        boolean bPageScroll = false;

        Date dtCurrent = GetScaleStart();
        CTimeSpan lineSpan = new CTimeSpan(1, 0, 0, 0);
        CTimeSpan pageSpan = new CTimeSpan(5, 0, 0, 0);

        GetScrollTimeSpans(pageSpan, lineSpan);

        switch (nBtnID) {
            case 1: // line right
                dtNewStart = lineSpan.AddToDate(dtCurrent);
                break;
            case 2: // page right
                dtNewStart = pageSpan.AddToDate(dtCurrent);
                bPageScroll = true;
                break;
            case 3: // line left
                dtNewStart = lineSpan.SubtractFromDate(dtCurrent);
                break;
            case 4: // page left
                dtNewStart = pageSpan.SubtractFromDate(dtCurrent);
                bPageScroll = true;
                break;
        }

        if (dtNewStart == null)
            return;

        SetStartAndRebuild(dtNewStart, bPageScroll);
    }

    /**
     * Fills the two passed spans in place. A line step is 10% of the visible time with a floor of
     * one day, and a page step is 90% with a floor of two days. Example: 30 visible days give 3
     * and 27 days; 5 visible days give 0.5 raised to 1 day, and 4.5 days.
     */
    void GetScrollTimeSpans(CTimeSpan pPageSpan, CTimeSpan pLineSpan) {
        if (pPageSpan == null) {
            return;
        }
        if (pLineSpan == null) {
            return;
        }
        CTimeSpan tsDisplayRange = m_PrimaryScale.GetTimeSpanOfScale();

        CTimeSpan tsMinLine = new CTimeSpan(1, 0, 0, 0);
        CTimeSpan tsMinPage = new CTimeSpan(2, 0, 0, 0);

        CTimeSpan tsLine = tsDisplayRange.times(.10);
        if (tsMinLine.greater(tsLine))
            tsLine = tsMinLine;

        pLineSpan.SetTotalSeconds(tsLine.GetTotalSeconds());

        CTimeSpan tsPage = tsDisplayRange.times(.90);
        if (tsMinPage.greater(tsPage))
            tsPage = tsMinPage;

        pPageSpan.SetTotalSeconds(tsPage.GetTotalSeconds());
    }

    void SetStartAndRebuild(Date dt, boolean bPageScroll) {
        if (dt == null)
            return;

        // The start is cut back to a whole day, so repeated line scrolls never leave a time of day
        // in the start.
        dt = CWorkCalendar.StripPartialDays(dt);

        // A call made while an animation is running, for example through Repaint, returns without
        // changing the start.
        if (m_bScrollingScale)
            return;
        m_bScrollingScale = true;

        // The actual pixel difference from the old value to the new value
        CTimeSpan tsDisplayRange = m_PrimaryScale.GetTimeSpanOfScale();
        // nPixels is the distance from the current start to the new one: positive when moving
        // later (right), negative when moving earlier. tsChange is that distance converted back to
        // time.
        int nPixels = (int)GetPixelDifference(dt);
        CTimeSpan tsChange = GetTimeSpanDifference(nPixels);

        tsDisplayRange.times(.92);

        long dlChangeSeconds = tsDisplayRange.GetTotalSeconds();
        long dlPro = tsChange.GetTotalSeconds();

        // Shift the link tracking points by the scroll distance
        m_ptStartLink.x = m_ptStartLink.x - nPixels;
        m_ptLastLink.x = m_ptLastLink.x - nPixels;

        // A jump larger than the whole visible span is made at once with no animation.
        if (Math.abs(dlChangeSeconds) < Math.abs(dlPro)) {
            SetScaleStart(dt);
            RebuildAndInvalidate();
            Repaint();
            m_bScrollingScale = false;
            return;
        }

        Rectangle rTemp = new Rectangle(m_rBounds.x, m_rBounds.y, m_rBounds.width, m_rBounds.height);
        // The column is widened by the scroll distance so one image can hold both the old and the
        // new view. When going left, the start moves first so the widened scale begins at the new
        // date. When going right, the old start is kept and the new days appear on the extra
        // width.
        m_rBounds.width += Math.abs(nPixels);

        boolean bGoingRight = (nPixels <= 0 ? false : true);
        if (!bGoingRight)
            SetScaleStart(dt);

        SetBounds(m_rBounds);
        // The buttons are positioned with the original rectangle so they stay at the column's real
        // edges during the animation.
        SetScrollBtnPositions(rTemp);
        BuildScales();
        InvalidateColumn();
        // Animate the scroll
        Image img = m_AppParent.CreateImage(m_rBounds.width, m_rBounds.height);
        Image img2 = m_AppParent.CreateImage(rTemp.width - 1, m_rBounds.height);

        Graphics dc = img.getGraphics();
        Graphics dc2 = img2.getGraphics();

        dc.translate(0 - m_rBounds.x, 0 - m_rBounds.y);
        super.paint(dc);

        // Frames move 3 pixels each, 6 for a page scroll. Going right with nPixels=30, x runs -1,
        // -4, ... for 10 frames. Going left with nPixels=-30, x runs from -30 up by 3 towards 0.
        int nCurrJump = bGoingRight ? -3 : 3;
        if (bPageScroll)
            nCurrJump = (2 * nCurrJump);

        Graphics dcSrc = m_AppParent.getGraphics();
        int x = bGoingRight ? -1 : nPixels;
        for (int i = 0; i < Math.abs(nPixels); i = i + Math.abs(nCurrJump)) {

            dc2.drawImage(img, x, 0, null);
            // The translation lets the buttons, placed in column coordinates, land in the frame
            // image; it is undone before the next frame.
            dc2.translate(0 - m_rBounds.x - 1, 0 - m_rBounds.y);
            DrawScrollButtons(dc2);
            dc2.translate(m_rBounds.x + 1, m_rBounds.y);

            dcSrc.drawImage(img2, m_rBounds.x + 1, m_rBounds.y, null);

            x = x + nCurrJump;
        }

        // For a right scroll the new start is applied only after the animation, then the real
        // bounds are restored and everything is rebuilt.
        if (bGoingRight)
            SetScaleStart(dt);

        SetBounds(rTemp);
        RebuildAndInvalidate();
        Repaint();
        m_AppParent.RePaintDropDownButton();
        m_bScrollingScale = false;
    }

    // Invalidate and Repaint the whole thing...
    void RebuildAndInvalidate() {
        // Nothing is rebuilt while data is being initialised, so scale changes made then show only
        // on a later rebuild.
        if (Scheduler.bInitializingData)
            return;

        BuildScales();
        InvalidateColumn();
        Repaint();
    }

    // Functionality
    void IncreaseScale(int nPix) {
        SetPixelsPerMeasUnit(m_PrimaryScale.GetPixelsPerMeasUnit() + nPix);
    }

    void DecreaseScale(int dPix) {
        SetPixelsPerMeasUnit(m_PrimaryScale.GetPixelsPerMeasUnit() - dPix);
    }

    // Clamps the unit width between the scale minimum and the column width
    void SetPixelsPerMeasUnit(double dlPix) {
        double dblMinPixPerUnit = m_PrimaryScale.GetMinPixPerUnit();
        int nMax = m_rBounds.width - 10;
        dlPix = Math.min(nMax, dlPix);
        dlPix = Math.max(dblMinPixPerUnit, dlPix);

        m_PrimaryScale.SetPixelsPerMeasUnit(dlPix);
        m_SecondaryScale.SetPixelsPerMeasUnit(dlPix);

        RebuildAndInvalidate();
        Repaint();
    }

    void SetScaleStart(Date dt) {
        // Both scales always get the same start so the top and bottom rows stay aligned.
        m_PrimaryScale.SetStartDate(dt);
        m_SecondaryScale.SetStartDate(dt);
    }

    Date GetScaleStart() {
        return m_PrimaryScale.GetStartDate();
    }

    // Rebuilds both scales
    void BuildScales() {
        m_PrimaryScale.BuildScale();
        m_SecondaryScale.BuildScale();
    }

    // Focus functionality
    void SetCurrent(CTimeBar pBar) {
        // Unset previous
        if (m_Selection != null) {
            int nIndex = m_Entries.lastIndexOf(m_Selection);
            m_ColumnMgr.SetRowFocus(nIndex, false);
            m_Selection = null;
        }
        if (pBar == null) {
            return;
        }

        m_Selection = pBar;
        // The row index is looked up in this column's entries; a bar that is not an entry gives
        // -1, which is passed on as is.
        int nIndex = m_Entries.lastIndexOf(m_Selection);
        m_ColumnMgr.SetRowFocus(nIndex, true);
    }

    void SetCellFocus(int nIndex) {
    }

    void OnSetFocus() {
        super.OnSetFocus();
    }

    void OnKillFocus() {
        super.OnKillFocus();
        // Losing focus also drops the selection and its row highlight, so later drag events take
        // the no-selection path.
        if (m_Selection != null) {
            int nIndex = m_Entries.lastIndexOf(m_Selection);
            m_ColumnMgr.SetRowFocus(nIndex, false);
            m_Selection = null;
        }
    }

    /**
     * Covers the header rows just below the button strip, for the whole column width.
     */
    Rectangle GetHeaderTrackerBounds() {
        return (new Rectangle(m_rBounds.x, m_rBounds.y + m_iBtnHeight, m_rBounds.width, m_iHeaderHeight));
    }

    // Interface
    void UpdateColumnEntry(CDataSink pEntry) {
        // Entries not held by this column are ignored.
        int nIndex = m_Entries.lastIndexOf(pEntry);
        if (nIndex < 0) {
            return;
        }
        UpdateColumnEntry(pEntry, nIndex);
    }

    void UpdateColumnEntry(CDataSink pEntry, int nIndex) {
        // Fits the bar to its row's cell; the entry is cast to CTimeBar, so only time bars may be
        // passed here.
        Rectangle r = GetCellBounds(nIndex);
        ((CTimeBar) pEntry).ResetBarBounds(r);
    }

    /**
     * Returns the bar already tied to the task at that position, or null when there is none.
     * Vector.elementAt throws for an index outside the list.
     */
    CDataSink GetUICell(int nIndex) {
        if (m_DisplayableList == null)
            return null;

        CMaster pMstr = (CMaster) m_DisplayableList.elementAt(nIndex);
        if (pMstr == null)
            return null;

        CTask pTask = (CTask) pMstr;
        return (CDataSink) pTask.GetTimeBar();
    }

    // Create an entry based on db data
    CDataSink CreateEntryFromDispList(int nIndex) {

        CMaster pMstr = (CMaster) m_DisplayableList.elementAt(nIndex);
        if (pMstr == null)
            return null;
        CTask pTask = (CTask) pMstr;
        CTimeBar pBar = new CTimeBar();
        Rectangle r = GetCellBounds(nIndex);
        pBar.SetAppParent(m_AppParent);
        pBar.SetTask(pTask);
        pBar.SetColumn(this);
        pBar.ResetBarBounds(r);
        pTask.SetTimeBar(pBar);
        pBar.SetDataCallbacks();
        return (CDataSink) pBar;
    }

    // Scrolls to the first displayable task's time bar
    void LocateTimeBar() {
        int count = m_DisplayableList.size();
        for (int nIndex = 0; nIndex < count; nIndex++) {
            CMaster pMstr = (CMaster) m_DisplayableList.elementAt(nIndex);
            if (pMstr == null)
                continue;
            if (pMstr.GetIntData(MDC.TASK_HAS_FOCUS) == 0)
                continue;

            if (pMstr.GetIsPlaceHolder())
                continue;

            CTask pTask = (CTask) pMstr;
            LocateDate(pTask.GetSchedStartDate());
            break;
        }
    }

    void LocateTimeBar(Task pTaskOle) {
        if (pTaskOle == null)
            return;
        // The outside task is resolved to the internal task before scrolling; if it cannot be
        // resolved nothing happens.
        CTask pTask = pTaskOle.findTask();
        if (pTask == null)
            return;

        LocateDate(pTask.GetSchedStartDate());
    }

    /**
     * The visible range is start to start plus the column width, with the end excluded. A date
     * inside it returns false and changes nothing. A date on either side makes the scale start one
     * day before it, without animation when the jump is larger than the view, and returns true.
     * Example: a view of days 1 to 30 and a date on day 45 gives a new start on day 44.
     */
    boolean LocateDate(Date dt) {
        Date dtBarStart = m_PrimaryScale.GetStartDate();

        // Time range currently shown
        CTimeSpan tsDisplay = m_PrimaryScale.GetTimeSpanDifference(m_rBounds.width);

        Date dtEnd = tsDisplay.AddToDate(dtBarStart);
        boolean bOffLeft = !((dt.getTime() >= dtBarStart.getTime()) && (dt.getTime() < dtEnd.getTime()));
        if (!bOffLeft)
            return false;

        // start the scale one day before the date
        CTimeSpan xdOne = new CTimeSpan(1, 0, 0, 0);
        Date dtTemp = xdOne.SubtractFromDate(dt);
        SetStartAndRebuild(dtTemp, false);

        return true;
    }

    // Color change events
    void SetRedrawScale() {
        m_ColumnMgr.SetRedrawScale();
    }

    // Draws the XOR tracking line while dragging a link
    void DrawLinkTrackingLine(int x, int y, boolean bDraw, boolean bErasePrev) {
        Graphics dc = m_AppParent.getGraphics();
        if (dc == null) {
            return;
        }
        boolean bLinkable = CanLinkTimeBarAtPoint(x, y, false);
        // Erase the previous orig-to-last-known
        Color crXOR;

        dc.setColor(new Color(255, 255, 255));
        if (bErasePrev) {
            crXOR = (m_bPrevLinkable ? new Color(255, 0, 0) : new Color(0, 0, 0));
            dc.setXORMode(crXOR);
            CGlobals.DrawWideLine(dc, ( (m_bPrevLinkable) ? 3 : 1), m_ptStartLink.x, m_ptStartLink.y, m_ptLastLink.x, m_ptLastLink.y);
        }

        // a wide red line shows that a link is possible
        if (bDraw) {
            crXOR = (bLinkable ? new Color(255, 0, 0) : new Color(0, 0, 0));
            dc.setXORMode(crXOR);
            CGlobals.DrawWideLine(dc,  (bLinkable ? 3 : 1), m_ptStartLink.x, m_ptStartLink.y, x, y);
        }
        m_ptLastLink.move(x, y); // Update the last known point
        m_bPrevLinkable = bLinkable;
    }

    /**
     * Looks at the bar under the point other than the selection, and uses m_Selection as the
     * source. It tries source to target first and then the reverse, skipping pairs already linked
     * that way. A link is only made when bLink is set; otherwise the method just reports whether
     * one could be made.
     */
    boolean CanLinkTimeBarAtPoint(int x, int y, boolean bLink) {
        boolean bResult = false;
        if (m_ColumnMgr == null) {
            return false;
        }
        CTimeBar pBar = (CTimeBar) GetEntryAtPoint(x, y, false);
        if (pBar != null && pBar != m_Selection) {
            CTaskMaster pItems = m_AppParent.GetTaskMaster();
            CTask pFrom = m_Selection.GetTask();
            CTask pTo = pBar.GetTask();
            if (pFrom != null && pTo != null) {
                // Check 'from' to 'to'
                bResult = (pItems.CanLinkTasks(pFrom, pTo) && !pItems.AreTasksLinked(pFrom, pTo));
                // Try switching to and from around
                if (!bResult) {
                    bResult = (pItems.CanLinkTasks(pTo, pFrom) && !pItems.AreTasksLinked(pTo, pFrom));
                    CTask pTemp;
                    if (bResult) {
                        // If we are linkable in this mode, then switch the
                        // variables, so the link is established properly
                        pTemp = pFrom;
                        pFrom = pTo;
                        pTo = pTemp;
                    }
                }
                // Else dont establish a link here
                if (bResult && bLink) {
                    pItems.LinkTasks(pFrom, pTo);
                    Repaint();
                }
            }
        }
        return bResult;
    }

    /**
     * Opens a 207 by 69 dialog to the left of the column, its top 93 pixels above the pointer.
     * Above the top it moves to 24 pixels below the pointer; past the left edge it moves to the
     * column's right edge. Example: column x=150 and y=60 give left -57, which becomes the right
     * edge, and top -33, which becomes 84.
     */
    void ShowMoveDialog(int x, int y) {
        int nOffX = 207;
        int nOffY = 69;
        int nMoveDlgLeft = m_rBounds.x - nOffX;
        int nMoveDlgTop = y - (nOffY + 24);
        if (nMoveDlgTop < 0)
            nMoveDlgTop = y + 24;
        if (nMoveDlgLeft < 0)
            nMoveDlgLeft = m_rBounds.x + m_rBounds.width;
        Rectangle rCtrl = new Rectangle(nMoveDlgLeft, nMoveDlgTop, nOffX, nOffY);

        m_MoveDlg = new CMoveDlg(m_AppParent);
        m_MoveDlg.SetTimeBar(m_Selection);
        m_MoveDlg.SetScale(this);
        m_AppParent.add(m_MoveDlg);

        m_MoveDlg.setBounds(rCtrl.x, rCtrl.y, rCtrl.width, rCtrl.height);
        m_MoveDlg.setVisible(true);
        m_MoveDlg.repaint();
    }

    void HideMoveDialog() {
        // The dialog is taken off the parent and dropped, so the next drag can open a fresh one.
        if (m_MoveDlg != null) {
            m_AppParent.remove(m_MoveDlg);
            m_MoveDlg.setVisible(false);
            m_MoveDlg = null;
        }
    }

    /**
     * The dialog opens only once per drag, and only after the button has been held on a bar for at
     * least 300 ms.
     */
    boolean ShouldOpenMoveDialog() {
        if (m_MoveDlg != null)
            return false;

        if (m_dwStartDragTime == null)
            return false;

        Date dwNow = new Date();
        if ((dwNow.getTime() - m_dwStartDragTime.getTime()) < 300)
            return false;

        return true;
    }

    /**
     * The farther tests come first so a pointer more than 100 pixels outside pages and a nearer
     * one steps a line. Example: 150 pixels left of the column scrolls a page left (4); 20 pixels
     * left scrolls a line left (3). A pointer exactly on the left edge also steps left.
     */
    void CheckScrollTimeline(int x) {
        // Check to see if cursor is past bounds
        if (x <= (m_rBounds.x - 100)) {
            Scroll(4);
        } else if (x <= m_rBounds.x) {
            Scroll(3);
        } else if (x >= (m_rBounds.x + m_rBounds.width + 100)) {
            Scroll(2);
        } else if (x >= (m_rBounds.x + m_rBounds.width)) {
            Scroll(1);
        }
        
        
    }

    public boolean mousePressed(MouseEvent mouseEvent) {
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        // Clearing the selection and the saved drag first means a press that hits nothing leaves
        // no old bar selected and no drag for OnTimer to replay.
        SetCurrent(null);

        m_evtLastDrag = null;

        // Determine if the user hit any of the scroll buttons
        if (m_bBtnInit) {
            if (m_ScaleRgtBtn.mousePressed(mouseEvent)) {
                m_CaptureBtn = m_ScaleRgtBtn;
                return true;
            } else if (m_ScalePgRgtBtn.mousePressed(mouseEvent)) {
                m_CaptureBtn = m_ScalePgRgtBtn;
                return true;
            } else if (m_ScaleLftBtn.mousePressed(mouseEvent)) {
                m_CaptureBtn = m_ScaleLftBtn;
                return true;
            } else if (m_ScalePgLftBtn.mousePressed(mouseEvent)) {
                m_CaptureBtn = m_ScalePgLftBtn;
                return true;
            }
        }

        // A press on a primary cell boundary starts resizing the scale unit instead of selecting
        // anything.
        if (InsidePrimaryScale(x, y)) {
            if (m_PrimaryScale.OnCellBoundary(x, y)) {
                OnBeginTrackingCellSize(mouseEvent);
                return true;
            }
        }
        
        // When the superclass handles the press, all row selections and the bar selection are
        // cleared.
        if (super.mousePressed(mouseEvent)) {
            m_TaskMaster.UnselectAllRows();
            SetCurrent(null);
            return true;
        }
        
        if (!m_rBounds.contains(x, y)) {
            return false;
        }
        

        m_TaskMaster.UnselectAllRows();

        // Check for link line
        if (CheckBeginTrackLinkLine(mouseEvent))
            return true;

        // Check to see that the user hit in a timebar
        MouseEvent evt = new MouseEvent(mouseEvent.getComponent(), mouseEvent.getID(), 
                mouseEvent.getWhen(), mouseEvent.getModifiers(), 
                x, y-m_iVScroll, mouseEvent.getClickCount(), 
                mouseEvent.isPopupTrigger());
        if (CheckBeginDragTimeBar(evt)) {
            return true;
        }

        SetCurrent(null);

        return false;
    }

    public boolean mouseReleased(MouseEvent mouseEvent) {
        boolean bResult = false;
        // Drag timing and the move dialog are cleared on every release before routing.
        m_dwStartDragTime = null;
        m_evtLastDrag = null;

        HideMoveDialog();

        if (m_CaptureBtn != null) {
            m_CaptureBtn.mouseReleased(mouseEvent);
            m_CaptureBtn = null;
            return true;
        }
        MouseEvent evt = new MouseEvent(mouseEvent.getComponent(), 
                mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent.getModifiers(), 
                mouseEvent.getX(), 
                mouseEvent.getY()-m_iVScroll, mouseEvent.getClickCount(), 
                mouseEvent.isPopupTrigger());
        // With no selection the release either finishes a scale cell resize or goes to the
        // superclass.
        if (m_Selection == null) {
            if (m_bDragScaleCell) {
                m_PrimaryScale.mouseReleased(mouseEvent);
                m_bDragScaleCell = false;
                return true;
            }
            return super.mouseReleased(mouseEvent);
        }

        // Dragging and linking timebar
        if (m_bDragLink) {
            OnEndDragLink(mouseEvent);
            return true;
        }
        // The bar gets the scroll-adjusted event, as in mouseDragged.
        bResult = m_Selection.mouseReleased(evt);

        return bResult;
    }

    public boolean mouseDragged(MouseEvent e) {
        
        int x = e.getX();
        int y = e.getY();
        
        // The raw, unadjusted event is kept so OnTimer can replay it through this same method.
        m_evtLastDrag = new MouseEvent(e.getComponent(), 
                e.getID(), e.getWhen(), e.getModifiers(), x, y,
                e.getClickCount(), e.isPopupTrigger());

        boolean bResult = false;
        int nButtons = 0;
        MouseEvent evt = new MouseEvent(e.getComponent(), 
                e.getID(), e.getWhen(), e.getModifiers(), x, y-m_iVScroll, 
                e.getClickCount(), e.isPopupTrigger());
        if (m_Selection == null) {
            if (m_bDragScaleCell) {
                m_PrimaryScale.mouseDragged(e);
                return true;
            }
            return super.mouseDragged(e);
        }

        // See if we should open the move dialog
        if (ShouldOpenMoveDialog()) {
            ShowMoveDialog(x, y);
        }

        // Once a link drag starts, later drags go to OnDragLink instead of moving the bar.
        if (ShouldBeginDragLink(e)) {
            // If the link line is touching the (x,y) point then display
            // a tracking line
            OnBeginDragLink(e);
            return true;
        } else if (m_bDragLink) {
            OnDragLink(e);
            return true;
        } else {
            // If not leaving either the bounds rect or BoundsX then
            // pass move notifications to the selected time bar
            bResult = m_Selection.mouseDragged(evt);

            if (m_MoveDlg != null) {
                m_MoveDlg.mouseDragged(evt);
            }
            return bResult;
        }
    }

    public boolean mouseMoved(MouseEvent e) {
        // Any point inside the column counts as handled: a bar hover, a scale boundary cursor, or
        // a reset to the default cursor.
        if (super.mouseMoved(e)) {
            return true;
        }

        if (m_AppParent == null) {
            return false;
        }
        // Track changes to time bar size from its anchors
        boolean bResult;
        int x = e.getX();
        int y = e.getY();

        if (m_rBounds.contains(x, y)) {
            // If the mouse is over a time bar, then pass the current
            // move point to that bar
            CTimeBar pBar = (CTimeBar) GetEntryAtPoint(x, y, false);
            if (pBar != null) {
                // No need to check return code if we have a pBar
                pBar.mouseMoved(e);
                bResult = true;
            }
            // See if user is over scale boundary 
            else if (InsidePrimaryScale(x, y) && m_PrimaryScale.mouseMoved(e)) {
                bResult = true;
            }
            else {
                // Reset to default
                m_AppParent.SetCursor(Cursor.DEFAULT_CURSOR);
                bResult = true;
            }
        } else {
            bResult = false;
        }

        return bResult;
    }

    boolean InsidePrimaryScale(int x, int y) {
        Rectangle rBounds = m_PrimaryScale.GetBounds();
        return rBounds.contains(x, y);
    }

    /**
     * A simulated press and release first resets drag and selection state. The bar under the point
     * is then selected and gets the right click. Any point inside the column returns true, even
     * with no bar.
     */
    boolean RightMouseDown(MouseEvent mouseEvent, int x, int y) {
        if (!contains(x,y)) {
            return false;
        }
        m_ColumnMgr.SetCurrent(this);
        mousePressed(mouseEvent);
        mouseReleased(mouseEvent);
        CTimeBar pTimeBar = (CTimeBar) GetEntryAtPoint(x, y, false);
        if (pTimeBar != null) {
            SetCurrent(pTimeBar);
            pTimeBar.RightMouseDown(mouseEvent, x, y);
            return true;
        }
        return true;
    }

    // Starts dragging an existing link line
    boolean CheckBeginTrackLinkLine(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        // Check to see if the user hit in a link line
        m_TrackLine = m_LinkLines.GetLinkLineAtPoint(x, y);
        if (m_TrackLine == null)
            return false;

        // else found one, set up tracking mode...
        CTask pTask = m_TrackLine.GetLinkFrom();
        if (pTask == null)
            return false;

        CTimeBar pBar = pTask.GetTimeBar();
        if (pBar == null)
            return false;

        SetCurrent(pBar);
        m_ColumnMgr.SetCapture( this);

        // Save off the starting vertex
        m_ptStartLink.move(m_TrackLine.xpoints[0], m_TrackLine.ypoints[0]);

        Graphics dc = m_AppParent.getGraphics();
        m_crTrackLine = m_TrackLine.GetColor();
        m_TrackLine.SetColor(new Color(128, 128, 128));
        m_TrackLine.paint(dc);
        OnBeginDragLink(e);
        return true;
    }

    // A link drag starts when the mouse leaves the bar's row shortly after the press
    boolean ShouldBeginDragLink(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if (m_bDragLink)
            return false;
        // Should we begin dragging from the current point
        if (m_dwLinkTime == null) {
            m_dwLinkTime = new Date();
            m_bPrevLinkable = false;
        }

        Date dwNow;
        dwNow = new Date();
        long dwTimeDiff = dwNow.getTime() - m_dwLinkTime.getTime();

        if (dwTimeDiff > 750)
            return false;
        else if (dwTimeDiff < 50)
            return false;
        else if ((new Rectangle(m_ptStartLink.x - 1000, m_ptStartLink.y - 14, 2000, 28)).contains(x,y)) 
            return false;
          
        return true;
    }

    void OnBeginDragLink(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        m_bDragLink = true;
        m_bPrevLinkable = false;
        // The origin box is centred on the point where the link drag began; OnEndDragLink uses it
        // to spot a release that never left the start.
        rLinkOrigin = new Rectangle(x - 4, y - 4, 8, 8);
        if (m_Selection != null) {
            // The selected bar's tracking rectangle is XOR-drawn and its tracking variables reset
            // before the first tracking line.
            m_Selection.XORTrackRect();
            m_Selection.ResetTrackingVars();
        }
        // The first tracking line is drawn without an erase because nothing has been drawn yet.
        DrawLinkTrackingLine(x, y, true, false);
    }

    void OnDragLink(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        DrawLinkTrackingLine(x, y, true, true);
    }

    void OnEndDragLink(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        // This last call only erases the current tracking line and draws nothing new.
        DrawLinkTrackingLine(x, y, false, true); // Finish up the drag operation
        // Did the user drag off the origin rectangle?
        if ((rLinkOrigin != null) && (rLinkOrigin.contains(x,y))) {
            rLinkOrigin = null;
            Repaint();
            return;
        }

        rLinkOrigin = null;
        // With no existing line grabbed, this is a new link: it links the selection to the bar
        // under the pointer if CanLinkTimeBarAtPoint allows either direction.
        if (m_TrackLine == null) {
            CanLinkTimeBarAtPoint(x, y, true);
            m_dwLinkTime = null;
            m_bDragLink = false;
            return;
        }

        m_TrackLine.SetColor(m_crTrackLine);
        CTaskMaster pItems = m_AppParent.GetTaskMaster();
        CTask pFrom = m_TrackLine.GetLinkFrom();
        CTask pTo = m_TrackLine.GetLinkTo();
        CTimeBar pBar = null;

        // Look for target
        pBar = (CTimeBar) GetEntryAtPoint(x, y, false);

        // Dropping an existing link on empty space deletes it.
        if (pBar == null) {
            // Delete the link if no target
            pItems.UnlinkTasks(pFrom, pTo);
            Repaint();
            m_dwLinkTime = null;
            m_bDragLink = false;
            return;
        }

        // Reset the from... to
        CTask pTarget = pBar.GetTask();
        // Dropped on a different bar, the old link is removed and the source is linked to the new
        // target. If that direction is not allowed, the link is made the other way round. Dropping
        // on the same target leaves the link as it was.
        if (pTarget != pTo) {
            pItems.UnlinkTasks(pFrom, pTo);
            // Try the link
            if (pItems.CanLinkTasks(pFrom, pTarget)) {
                pItems.LinkTasks(pFrom, pTarget);
            } else {
                pItems.LinkTasks(pTarget, pFrom);
            }
        }

        Repaint();
        m_dwLinkTime = null;
        m_bDragLink = false;
    }

    boolean CheckBeginDragTimeBar(MouseEvent e) {

        // If the user clicks on a timebar, then initiate a move drag operation
        int x = e.getX();
        int y = e.getY();
        CTimeBar pTimeBar = (CTimeBar) GetEntryAtPoint(x, y, false);
        if (pTimeBar != null) {
            SetCurrent(pTimeBar);
            m_ColumnMgr.SetCapture(this);
            // e already has m_iVScroll taken off y, so adding it back stores the raw pointer
            // position, matching the raw coordinates used for link tracking.
            m_ptStartLink.move(x, y + m_iVScroll);
            m_Selection.mousePressed(e);
            m_bDragLink = false;
            m_dwLinkTime = null;
            // Link timing is reset and the press time stamped, so the link window and the move
            // dialog delay both count from this press.
            m_dwStartDragTime = new Date();
            return true;
        }
        return false;
    }

    void OnBeginTrackingCellSize(MouseEvent e) {

        // Track changes to the pixels per unit of the scale
        m_bDragScaleCell = true;
        m_PrimaryScale.mousePressed(e);
        m_ColumnMgr.SetCapture( this);
    }

    /**
     * A held scroll button gets each tick so it keeps repeating. Otherwise the last drag event is
     * replayed, so a drag keeps updating, including edge scrolling, while the mouse is still. With
     * no drag in progress it returns false.
     */
    boolean OnTimer(long dwTimeoutID) {
        if (m_CaptureBtn != null) {
            m_CaptureBtn.OnTimer(dwTimeoutID);
            return true;
        }
        
        if (m_evtLastDrag == null)
            return false;

        // Keep the drag going while the mouse is held still
        mouseDragged(m_evtLastDrag);
        return true;
    }

    /**
     * Only serialising version 1 is handled; any other version leaves the object unchanged. The
     * order of the Archive calls sets the stream layout and must be the same for writing and
     * reading. Exceptions are printed and not passed on.
     */
    public void Serialize(CArchive ar) {
        if (ar == null)
            return;
        try {
            switch (Scheduler.GetSerializingVersion()) {
                case 1:
                    super.Serialize(ar);
                    m_AppParent = ar.Archive(m_AppParent);
                    m_PrimaryScale = ar.Archive(m_PrimaryScale);
                    m_SecondaryScale = ar.Archive(m_SecondaryScale);
                    m_Selection = ar.Archive(m_Selection);
                    m_nScaleUnitCombo = ar.Archive(m_nScaleUnitCombo);
                    return;
            }
            
        } catch (Exception e) {
            System.out.println("CScale.Serialize() " + e);
            e.printStackTrace();
        }
    }
    
}
