package lotus.graphics;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

/**
 * A view provides a view (window) into a page. It handles all events that
 * affect the view (such as mouse clicks) and invokes the appropriate modes
 * to handle them.
 * @see GrRender
 * @see GrPage
 */
class GrView implements StopwatchClient, ToolboxEventReceiver
{
    /* View modes */
    public static final int MODE_PAINTONLY = 0;
    public static final int MODE_CLICKABLE = 1;
    public static final int MODE_STICKYCLICKABLE = 2;
    public static final int MODE_EDIT = 3;

    public static final int VIEWMODE_RUN = 0;
    public static final int VIEWMODE_SELECT = 1;
    public static final int VIEWMODE_TOOL = 2;
    public static final int VIEWMODE_TEXTEDIT = 3;

    /**
     * The view starts as a sticky RunMode, the same as setEditMode(MODE_STICKYCLICKABLE).
     * defaultMode is the mode finishMode and endMode return to.
     */
    ViewMode curMode = new RunMode(this, true);
    ViewMode defaultMode = new RunMode(this, true);

    /* the applet that we belong to */
    DrawApplet control;

    /* where we notify the parent of mouse events, etc. */
    GrNotify notify;

    /* in AWT coordinates */
    Rectangle location;

    /* the page we are viewing */
    GrPage page;

    /* the rendering engine -- to perform uniform drawing */
    GrRender rndr;

    /* the presentation we belong to */
    GrPresentation pres;

    /* bounding box for generous clicks, etc. in world coordinates */
    Rect wcHitBox = new Rect(-10, -10, 10, 10);

    /* The most recent location of the mouse (updated on move, click, & drag)
     * Mouse location is stored twice. First is in terms of the view
     * (device coords).  The second is the mouse location in WorldCoords.
     */
    Point mouselocn;
    Point mousedownlocn; /* the location the user was at when they first pressed the mouse (form anchor during drag etc.) */
    Point wcMouselocn;
    Point anchorlocn; /* the location at the anchor of current tool (represents the "first click" of a tool) */
    Point prevlocn; /* previous mouse location (where the mouse was last time we checked) */
    Point griddedlocn;   /* constrained to grid (if constrain flag is set */
    Point constrainlocn; /* constrained to angle (ie. vertical/horiz.) */

    private GrSelection selection;
    private InputEvent curInputEvent;

    /* Automatic return to top window data */
    long advanceInterval;						/* Automatic advance interval */
    private Stopwatch timer;						/* Timer object */
    private boolean bTimerSuspended = false;	/* timer staus */

    /* Handle sized for user's pixel display measure */
    int handleSize = GrRender.getHandleSize(); // in pixels

    private boolean bFitObjectsToWindow = false; // whether flatten objects are fully displayed

    Rect invalidRect; /* rect describing dirty region (which needs to be updated) during drawing operation */

    int leftOffset;
    int topOffset;

    /**
     * Create a view. Each view provides a different view (window) into a page.
     */
    public GrView(DrawApplet control, GrPresentation pres, GrRender rndr, GrNotify notify)
    {
        this.control = control;
        this.rndr = rndr;
        this.notify = notify;
        this.pres = pres;
    }

    /**
     * Set the currently displayed page for this view.
     * @param  page			The new page to view.
     */
    void setCurrentPage(GrPage page)
    {
        // Identity check: setting the same page again skips attachView, the mode notification and
        // the page-change event.
        if (this.page == page)
            return; // avoid repeated setting, ie. during a mode change

        this.page = page;
        page.attachView(this);
        curMode.notifyPageChange(page);

        // notify DrawApplet of page change
        if (pres != null)
        {
            // This index uses the same numbering that advancePage wraps within, 1 to numPages.
            int idx = pres.indexOfPage(page);
            control.firePageChangeEvent(idx);
        }
    }

    /*
     * enableds the page fitting option
     */
    void setFitObjectsToWindow(boolean bFitObjectsToWindow)
    {
        this.bFitObjectsToWindow = bFitObjectsToWindow;
    }

    /**
     * Get the current page that this view is displaying.
     * @return		Current page
     */
    GrPage getCurrentPage()
    {
        return this.page;
    }

    /**
     * Get the size of our parent. This is a convenience method provided so
     * we do not have to re-render the graphics any more often than necessary.
     */
    public Rectangle getSize()
    {
        return location;
    }

    /* Lazily creates the selection helper for this view. */
    public GrSelection getGrSelection() {
        if (selection == null)
            selection = new GrSelection(this);
        return selection;
    }

    /**
     * Called when size of view has changed (must be called by parent).
     * Calculates the pixel to world coord ratio.
     */
    public void updateSize(int x, int y, int w, int h)
    {
        // Only the size is kept. The rectangle sits at 0,0 and is one pixel smaller each way, so w
        // = 200 gives width 199.
        Rectangle des = new Rectangle(0, 0, w - 1, h - 1);
        // The first call always counts as a change, since location starts null.
        boolean Modified = !des.equals(location);
        this.location = des;

        // The offsets move only the left and top edges of the draw area. setEditMode(MODE_EDIT)
        // resets both to zero.
        Rect gvDrawBox = new Rect(this.location);
        gvDrawBox.left += leftOffset;
        gvDrawBox.top += topOffset;

        rndr.updateDVDrawArea(gvDrawBox);

        // The view was resized, so recalculate the handle size
        int hhs = (int)((double)handleSize * rndr.getWCPerPixel());

        hhs /= 2;
        wcHitBox = new Rect(-hhs, -hhs, hhs, hhs);

        // Cached bitmaps of the page and its master are dropped only on a real size change, so
        // repeated calls with the same size keep them.
        if (Modified && page != null)
        {
            page.setCachedBitmap(null);
            GrPage p = page.getMaster();
            if (p != null)
            {
                p.setCachedBitmap(null);
            }
            this.invalidate();
        }
    }

    /**
     * Paint this view on the specified device. During this method, we notify
     * the active mode to perform all painting operations.
     * @param  dev		The device to paint on (should not be null)
     */
    public synchronized void paint(Graphics dev)
    {
        // need to check location to avoid AWT jam in getBounds
        // called by drawApplet. just altering getBounds doesn't
        // necessarily fix the problem. needs to be investigated.
        if (dev == null || this.location == null || curMode == null)
            return;
        else
        {
            int w, h;

            w = location.width;
            h = location.height;

            // Width is one less than the size given to updateSize, so a view 1 pixel wide is
            // skipped.
            if (w > 0 && h > 0)
                curMode.paint(dev);
        }
    }

    /**
     * Overridden paint() to avoid flicker. We do not do anything special in the
     * update()
     */
    public void update(Graphics dev)
    {
        // Does nothing, so calling it neither clears nor draws the view.
        return;
    }

    /**
     * Unlike setNextMode, this calls neither finish on the old mode nor init on the new one.
     * MODE_PAINTONLY changes only curMode and keeps the previous defaultMode. Unknown values
     * change nothing.
     */
    public void setEditMode(int mode)
    {
        switch (mode)
        {
            case MODE_PAINTONLY:
                curMode = new ViewMode(this);
                break;

            case MODE_CLICKABLE:
            case MODE_STICKYCLICKABLE:
                {
                    curMode = new RunMode(this, mode == MODE_STICKYCLICKABLE);
                    defaultMode = new RunMode(this, mode == MODE_STICKYCLICKABLE);
                }
                break;

            case MODE_EDIT:
                leftOffset = 0;
                topOffset = 0;
                curMode = new SelectMode(this);
                defaultMode = new SelectMode(this);
                break;
        }
    }

    /**
     * Returns false when the current mode handles the status itself and stays active. Otherwise
     * the view falls back to defaultMode and returns true.
     */
    boolean finishMode(int status)
    {
        if (curMode != null)
        {
            if (curMode.menuCommand(status))
                return false;
            else
                setNextMode(defaultMode);
        }

        return true;
    }

    private void addUIButtons()
    {
    }

    /**
     * Set the amount of time to wait before advancing (looping) automatically.
     * This lets views to automatically cycle through pages without external
     * intervention.
     * @param interval	Interval to wait (in milliseconds). If zero or less, no
     *					automatic advancing will take place.
     */
    public void setAutomaticAdvance(long interval)
    {
        this.advanceInterval = interval;

        // Any earlier timer is stopped first, so at most one Stopwatch calls tick.
        if (timer != null)
        {
            timer.stop();
            timer = null;
        }

        // The interval is stored even when no timer is made, so getAutomaticAdvance still reports
        // it.
        if (interval <= 0)
            return;

        // Create a timer for automatic advance
        timer = new Stopwatch(this, this.advanceInterval);
        timer.start();
    }

    long getAutomaticAdvance()
    {
        return this.advanceInterval;
    }

    /**
     * Called (by the Stopwatch, thank you) when our duration expires. This means
     * we should initiate an automatic advance (a "repeat" event by the user).
     * Note that we only do this if there is more than one page in our current
     * presentation.
     */
    public synchronized void tick()
    {
        // Suspension leaves the timer running and only ignores its ticks, as editing does:
        // automatic advance belongs to the show. Being synchronized with paint, an advance never
        // runs in the middle of a paint.
        if (!bTimerSuspended && pres.numPages() > 1 && curMode instanceof RunMode)
            curMode.advance(true); // "true" == repeat
    }

    /**
     * Indexes outside 0 to 7 are ignored. Indexes 1 to 7 pass the index on to the new mode.
     */
    public void toolboxButtonClickNotify(int idx)
    {
        switch (idx)
        {
            case 0: /* Return to selection mode */
                setNextMode(new SelectMode(this));
                break;
            case 1: /* Start Rect mode */
                setNextMode(new RectMode(this, idx));
                break;
            case 2:
                setNextMode(new RectMode(this, idx));
                break;
            case 3:
                setNextMode(new RectMode(this, idx));
                break;
            case 4:
                setNextMode(new PolylineMode(this, true, idx));
                break;
            case 5:
                setNextMode(new PolylineMode(this, false, idx));
                break;
            case 6:
                setNextMode(new PolylineMode(this, false, idx));
                break;
            case 7:
                setNextMode(new PolylineMode(this, false, idx));
                break;
        }
    }

    /* Return the hit test rectangle for the current mouse location */
    Rect getCurrentHitBox()
    {
        // Copied so that moving it does not shift the shared wcHitBox. With half-width 10 and the
        // mouse at (100, 50), the box spans 90 to 110 and 40 to 60. A mouse event must have set
        // wcMouselocn first.
        Rect ret = wcHitBox.copy();

        ret.translate(wcMouselocn.x, wcMouselocn.y);

        return ret;
    }

    /*
     * hit-tests the page at the given world coordinates
     */
    HitInfo HitDetect(int there_x, int there_y, boolean isControlPoint)
    {

        Rect hitbox = wcHitBox.copy();
        hitbox.translate(there_x, there_y);

        return page.HitObject(there_x, there_y, hitbox, isControlPoint);
    }

    HitInfo HitDetect(int there_x, int there_y)
    {
        return HitDetect(there_x, there_y, false);
    }

    /* events that occur within the view */
    boolean processEvent(AWTEvent e)
    {
        // The renderer draws on the applet's Graphics while the event is handled. The previous one
        // is kept so it can be put back.
        Graphics olddev = rndr.getGraphics();

        rndr.setGraphics(control.getGraphics());

        // Kept so that isShiftKeyDown and isControlKeyDown report the modifiers of the latest
        // input event.
        if (e instanceof InputEvent)
            this.curInputEvent = (InputEvent)e;

        if (e instanceof MouseEvent)
        {
            MouseEvent me = (MouseEvent)e;

            // Both coordinate forms are set before dispatch because the mouse handlers read them.
            mouselocn = new Point(me.getX(), me.getY());
            wcMouselocn = rndr.pointFromScreen(mouselocn);

            switch (e.getID())
            {
                case MouseEvent.MOUSE_PRESSED:
                    return mouseDown();

                case MouseEvent.MOUSE_RELEASED:
                    return mouseUp();

                case MouseEvent.MOUSE_MOVED:
                    return mouseMove();

                case MouseEvent.MOUSE_DRAGGED:
                    return this.mouseDrag();
            }
        }
        else if (e instanceof KeyEvent)
        {
            final KeyEvent ke = (KeyEvent)e;
            switch (e.getID())
            {
                case KeyEvent.KEY_PRESSED:
                    // The applet gets the key first, and keys it consumes never reach the mode.
                    if (control.translateEvent(e))
                        return true;

                    // Delete goes to the mode's delete handler. A key pressed with Control held
                    // goes to controlKeyPressed, while Control pressed alone falls through to
                    // keyPressed.
                    if (ke.getKeyCode() == KeyEvent.VK_DELETE)
                        return curMode.deleteKeyPressed();
                    else if (ke.getKeyCode() != KeyEvent.VK_CONTROL && ke.isControlDown())
                        return controlKeyPressed(ke.getKeyChar());
                    else
                        return curMode.keyPressed(ke.getKeyCode());
            }
        }
        else if (e instanceof FocusEvent)
        {
            final FocusEvent fe = (FocusEvent)e;

            // Only a lasting focus gain by the applet itself counts. Focus is then passed on to
            // the mode's active component, if there is one.
            if (fe.getID() == FocusEvent.FOCUS_GAINED && control == fe.getComponent() && !fe.isTemporary())
            {
                control.selectionChangedNotify();
                Component c = curMode.getActiveComponent();
                if (c != null)
                    c.requestFocus();
            }
        }

        rndr.setGraphics(olddev);

        return false;
    }

    boolean isShiftKeyDown()
    {
        if (this.curInputEvent == null)
            return false;
        else
            return this.curInputEvent.isShiftDown();
    }

    boolean isControlKeyDown()
    {
        if (this.curInputEvent == null)
            return false;
        else
            return this.curInputEvent.isControlDown();
    }

    void advancePage(boolean draw)
    {
        advancePage(1, draw);
    }

    /**
     * Pages are numbered from 1 and wrap once. From page 3 of 3, an offset of 1 gives 4, which
     * becomes 1; from page 1, an offset of -1 gives 0, which becomes 3. An offset past the end
     * lands on the first or last page rather than wrapping modulo the count.
     */
    void advancePage(int offset, boolean draw)
    {
        int c = pres.indexOfPage(page);
        int n = c + offset;
        if (n > pres.numPages())
            n = 1;
        if (n < 1)
            n = pres.numPages();

        setCurrentPage(pres.getPage(n));

        // setCurrentPage returns early for the same page, so the bitmap is dropped here to force a
        // redraw.
        if (offset == 0) /* Reload same page */
            page.setCachedBitmap(null);

        // With draw set the page is painted at once; otherwise only a repaint is requested.
        if (draw)
            paint(control.getGraphics());
        else
            invalidate();
    }

    boolean controlKeyPressed(int keycode)
    {
        // a,b,...,z = 65,66,...,90
        int letter = (keycode + 'A' - 1);

        // Ctrl-P advances a page without painting at once, and the mode still receives the key
        // afterwards.
        if (letter == 'P')
            advancePage(false);

        return curMode.controlKeyPressed(keycode);
    }

    public boolean mouseDown()
    {
        // view always steals focus when clicked upon (2nd dimension of focus)
        control.requestFocus();

        // The press position is kept in device coordinates. The other four start at the world
        // position as separate Points, so a mode can change one without the others.
        this.mousedownlocn = new Point(mouselocn.x, mouselocn.y);

        griddedlocn = new Point(wcMouselocn.x, wcMouselocn.y);
        constrainlocn = new Point(griddedlocn.x, griddedlocn.y);
        this.anchorlocn = new Point(constrainlocn.x, constrainlocn.y);
        this.prevlocn = new Point(constrainlocn.x, constrainlocn.y);

        return curMode.mouseDown();
    }

    public boolean mouseUp()
    {
        return curMode.mouseUp();
    }

    public boolean mouseDrag()
    {
        // Refreshed on each drag from the current world position. anchorlocn and prevlocn keep
        // their values from the press.
        griddedlocn = new Point(wcMouselocn.x, wcMouselocn.y);
        constrainlocn = new Point(griddedlocn.x, griddedlocn.y);

        return curMode.mouseDrag();
    }

    public boolean mouseMove()
    {
        return curMode.mouseMove();
    }

    void invalidate()
    {
        control.repaint();
    }

    /* Called by the ViewMode to terminate a "one-shot" mode, such
     * as the rect creation mode. In that mode, after an object
     * is created, it should actually enter SelectMode (and select
     * the new object).
     */
    void endMode()
    {
        // For text editing a new SelectMode is made current first, so its init has run before text
        // editing starts on the first selected object.
        if (curMode.nextViewMode() == VIEWMODE_TEXTEDIT)
        {
            SelectMode sm = new SelectMode(this);
            setNextMode(sm);
            sm.enterTextEdit(page.nextSelectedObject(0));
        }
        else
            setNextMode(defaultMode);
    }

    /* Called by derived mode to set up the next mode
     */
    void setNextMode(ViewMode mode)
    {
        // The old mode finishes before the switch and the new one initializes once it is current.
        // mode must not be null.
        if (curMode != null) curMode.finish();

        curMode = mode;
        curMode.init();
    }

    void setPointMode(boolean enter)
    {
        // Leaving replaces only a PointMode, with a fresh SelectMode.
        if (!enter)
        {
            if (curMode != null && curMode instanceof PointMode)
                setNextMode(new SelectMode(this));
        }
        else if (curMode == null || !(curMode instanceof PointMode))
        {
            GrEnum grv = page.getSelectedEnum();
            GrObject o = grv.getObject();

            if (o != null)
            {
                // If no objects remain after one step, exactly one object is selected. Point mode
                // is entered only for a single GrShape.
                grv.nextObject(); // ### returns void
                if (!grv.moreObjects())
                {
                    if (o instanceof GrShape)
                    {
                        GrShape shape = (GrShape)o;
                        PointMode pm = new PointMode(this, shape);

                        setNextMode(pm);
                    }
                }
            }
        }
    }

    // adds the supplied rectangle to the cumulative bounding rectangle
    // describing the dirty area(s).  approach will probably be simplified
    // at a later time (ie switch to regular AWT-style dirty-flag approach.
    // granularity issues can be addressed by associating flags with interesting
    // regions)
    void invalidateRegion(Rect wcDirtyRect)
    {
        // The first rectangle is stored as given. Later ones are merged by union into one bounding
        // rectangle.
        if (this.invalidRect == null)
        {
            this.invalidRect = wcDirtyRect;
        }
        else
        {
            this.invalidRect = wcDirtyRect.RectUnion(this.invalidRect);
        }
    }

    void invalidateSelectionRegion()
    {
        GrEnum obs = page.getSelectedEnum();

        while (obs.moreObjects())
        {
            // adjust bounding rect depending upon scaling.
            GrObject o = obs.getObject();
            Rect wcObjectBBox = o.GetBoundingBox();
            int iOffset;

            // Padding is half the handle size in world units, as for the hit box.
            iOffset = (int)((double)handleSize * rndr.getWCPerPixel());
            iOffset = iOffset / 2;

            // provides some padding around bounding box that accounts for
            // selection handle overhang
            wcObjectBBox.left -= iOffset;
            // Bottom is lowered and top raised, so in world coordinates top has the larger value.
            wcObjectBBox.bottom -= iOffset;
            wcObjectBBox.right += iOffset;
            wcObjectBBox.top += iOffset;

            invalidateRegion(wcObjectBBox);

            obs.nextObject();
        }
    }

    void invalidatePageRegion()
    {
        // Replaces any region gathered so far with the whole page.
        this.invalidRect = rndr.getWCPgRect();
    }

    void repaintInvalidatedRegion()
    {
        if (this.invalidRect == null) return;

        repaintRect(this.invalidRect);

        // Cleared so the next batch of invalidations starts empty.
        this.invalidRect = null;
    }

    // requests a repaint of a rectangle
    // (currently just passes the request directly to the applet)
    void repaintRect(Rect rect)
    {
        Rectangle dvRect = rndr.rectToScreen(rect);

        // pad the rectangle so it includes the overhand pixels of the
        // handles
        dvRect.x -= GrRender.handleSize / 2;
        dvRect.y -= GrRender.handleSize / 2;
        dvRect.width += GrRender.handleSize;
        dvRect.height += GrRender.handleSize;

        this.control.repaint(dvRect.x, dvRect.y, dvRect.width, dvRect.height);
    }

    /**
     * Calculate the bounds of the current selection
     * @return	Bounding rectangle of selection
     */
    Rect getSelectionBounds()
    {
        // Returns null when nothing is selected. The first box is copied and the rest are merged
        // by union.
        Rect rect = null;
        Rect bbox;
        GrEnum obs = page.getSelectedEnum();

        while (obs.moreObjects())
        {
            bbox = obs.getObject().GetBoundingBoxRef();
            if (rect == null)
                rect = bbox.copy();
            else
                rect = bbox.RectUnion(rect);

            obs.nextObject();
        }

        return rect;
    }

    boolean isTimerSuspended()
    {
        return bTimerSuspended;
    }

    void setTimerSuspention(boolean suspention)
    {
        bTimerSuspended = suspention;
    }

    boolean isNotAutomaticAdvance()
    {
        // True when there is no timer or the timer is suspended.
        if (timer == null || bTimerSuspended)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    boolean isAutomaticLoop()
    {
        // True whenever a timer exists, even while it is suspended.
        if (timer == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /*
     * this routine scales the page so that the objects fill the window enough so that the handles on the
     * outermost objects are visible.
     * INPUT: GrPage page to fit drawable objects to window
     */
    void fitObjectsToWindow(GrPage page)
    {
        // Does nothing unless enabled through setFitObjectsToWindow.
        if (!bFitObjectsToWindow)
            return;
        Rect finalrect = null;
        GrEnum obs = page.getEnum();

        // All objects on the page count, not only selected ones. An empty page leaves the page
        // rectangle unchanged.
        while (obs.moreObjects())
        {
            Rect currObjectRect = obs.getObject().GetBoundingBox();
            if (finalrect == null)
                finalrect = currObjectRect;
            else
                finalrect = currObjectRect.RectUnion(finalrect);

            obs.nextObject();
        }

        if (finalrect != null)
            rndr.setWCPgRect(finalrect);
    }

    // serializes the selection as a string containing comma-separated
    // integers. the first value is the index of the selected page, and the
    // subsequent values are the indexes of the selected objects within the page
    String saveSelection()
    {
        // Page 2 with objects 0 and 3 selected gives "2,0,3"; with nothing selected the result is
        // just "2".
        String s = new Integer(pres.indexOfPage(page)).toString();

        GrEnum obs = page.getSelectedEnum();
        while (obs.moreObjects())
        {
            GrObject o = obs.getObject();
            s = s + "," + page.getObjectIndex(o);
            obs.nextObject();
        }

        return s;
    }

    void restoreSelection(String restoreString)
    {
        // A null string, or one with no tokens, changes nothing.
        if (restoreString == null)
            return;

        StringTokenizer values = new StringTokenizer(restoreString, ",");

        if (!values.hasMoreTokens()) return; // need to have at least one

        try
        {
            int pageNum = Integer.parseInt(values.nextToken());

            int intCurrentPageIndex = pres.indexOfPage(page);

            // The relative offset lands exactly on pageNum when it lies between 1 and numPages.
            // The page is not painted here.
            if (pageNum != intCurrentPageIndex)
                advancePage(pageNum - intCurrentPageIndex, false);

            while (values.hasMoreTokens())
            {
                // Each index selects the first object whose index matches. Unmatched indexes are
                // skipped, and existing selections are not cleared.
                int objIndex = Integer.parseInt(values.nextToken());
                GrEnum ge = page.getEnum();
                while (ge.moreObjects())
                {
                    GrObject obj = ge.getObject();
                    if (objIndex == page.getObjectIndex(obj))
                    {
                        obj.setSelected(true);
                        break;
                    }
                    ge.nextObject();
                }
            }
        }

        catch (NumberFormatException e)
        {
            // A malformed number stops restoring, and selections made so far stay.
            return;
        }
    }
}
