/*
 * Shows a presentation widget tree inside an AWT panel: the presentation is wrapped in a popup
 * held in slot 0 of a popup stack, and later popups sit above it and are drawn in front. Painting
 * renders widgets into one static backing store shared by every player and then copies it to the
 * screen; repaint requests go to the event handler, or straight to AWT repaint when GFIX is set.
 * Old-style events come through handleEvent, which sends keys to the focus widget and mouse events
 * to the widget under the pointer, with coordinates translated into that widget's space, while AWT
 * 1.1 events go to the handler through processEvent and postEvent. After setPresentation the
 * player must be started with start(), which shows and starts every popup; stop and destroy undo
 * this. An optional 1x1 text area can take keyboard focus and pass its keystrokes on to the
 * player.
 */
package marimba.gui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.util.Vector;

/**
 * A player displays a presentation.  It contains the Presentation
 * inside its first PopupWidget.  It can be added to any
 * AWT container, and support AWT component events.
 * <p>
 * A PlayerPanel may also contain PopupWidgets, which always
 * appear in front of the presentation.  See PopupWidget
 * for more information.
 *
 */
public class PlayerPanel extends Panel implements WidgetConstants {

    /**
     * Text area that takes focus and key events for the player: it records focus changes in
     * player.hookFocus and re-issues each key event with the player as its source.
     */
    static class hookTextArea extends TextArea { 
        
        private PlayerPanel player; 
        
        hookTextArea(PlayerPanel player) {
            this.player = player;
            this.player = player;
            // The masks are enabled only outside the 1.0 event model, and the two process methods
            // below depend on them.
            if (!JDK10) { 
                enableEvents(AWTEvent.FOCUS_EVENT_MASK);
                enableEvents(AWTEvent.KEY_EVENT_MASK);
            } 
        }
        
        /**
         * Only FOCUS_GAINED and FOCUS_LOST are handled, and super is not called, so focus
         * listeners registered on this text area are not notified.
         */
        protected void processFocusEvent(FocusEvent fe) { 
            switch (fe.getID()) { 
                case FocusEvent.FOCUS_GAINED:
                    player.logHook("hook: got focus");
                    player.hookFocus = true;
                    break;
                case FocusEvent.FOCUS_LOST:
                    player.hookFocus = false;
                    player.logHook("hook: lost focus");
                    break;
            }
        }
        
        /**
         * A new KeyEvent keeps the ID, time, modifiers, key code and key char but uses the player
         * as its source, so the player's processEvent, and through it the 1.1 handler, treats it
         * as the player's own keystroke.
         */
        protected void processKeyEvent(KeyEvent ke) { 
            player.logHook("hook: keyEvent" + ke);
            player.processEvent(
                new KeyEvent(player, ke.getID(), ke.getWhen(), ke.getModifiers(), ke.getKeyCode(), ke.getKeyChar())
            );
        }
    }   
    
    /**
     * Used only by paintOverlay.
     */
    static final Font msgFont = new Font("Dialog", Font.BOLD, 14);
    /**
     * Sentinel that handleEvent stores in Event.evt once it has re-targeted a child component's
     * event to its widget; events that already carry it are not routed a second time.
     */
    static final Event marker = new Event(null, 0, null);
    /**
     * One backing store for every PlayerPanel; the rendering update synchronizes on it, so only
     * one player paints into it at a time.
     */
    static final BackingStore back = new BackingStore();
    /**
     * When true, painting goes through AWT repaint and update instead of the event handler; starts
     * true only on NT under the 1.0 event model, and setGFIX can change it.
     */
    public boolean GFIX = NT && JDK10;

    private static Vector unsupportedEncodings = new Vector();

    protected Presentation presentation;

    /**
     * Number of filled slots in widgets; slot 0 holds the popup wrapping the presentation, and
     * higher slots are painted later and hit-tested first, the last being topmost.
     */
    protected int nwidgets;
    /**
     * Capacity starts at 4 and doubles in add when full.
     */
    protected PopupWidget widgets[] = new PopupWidget[4];

    protected boolean tips = true;

    Object context;
    /**
     * True between start and stop; add, remove and resetPlayer use it to decide whether popups
     * must be started, stopped or hidden.
     */
    boolean showing;

    /**
     * Set by fit from the presentation's icon; imageUpdate compares incoming images against it.
     */
    Image iconImg;
    /**
     * Receives key events redirected by handleEvent.
     */
    Widget focusWidget;
    /**
     * Widget that took the last mouse press; drags and the release go to it even if the pointer
     * moves elsewhere, and it is null when no press is active.
     */
    Widget mouseWidget;
    /**
     * Last widget sent MOUSE_ENTER by track, which sends it MOUSE_EXIT before switching.
     */
    Widget trackWidget;
    /**
     * When set, handleEvent drops non-drag mouse events that fall outside this widget.
     */
    Widget modalWidget;
    /**
     * Set whenever a presentation is installed; the next paint paints the presentation directly
     * and gives it first focus.
     */
    boolean firstUpdate;
    /**
     * Either a PlayerEventHandler in 1.0 mode or a PlayerEventHandler11 loaded by name; repaints,
     * focus state and pointer position all pass through it.
     */
    PlayerEventHandler evtHandler;
    public hookTextArea hook;

    /**
     * Enabling always takes effect; disabling is skipped while editing() is true, and in this
     * class editing() always returns false.
     */
    public void disableMouse(boolean disable) { 
        if (!disable) { 
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        } else { 
            if (!editing()) { 
                disableEvents(AWTEvent.MOUSE_EVENT_MASK); 
            } 
        } 
        logHook("player: mouse " + (disable ? "disabled" : "enabled")); 
    }

    /**
     * Under the 1.0 model only the 1.0 handler is used; otherwise every event type is enabled
     * (mask -1 sets all bits) so processEvent receives everything, and the 1.1 handler is created
     * by class name.
     */
    public PlayerPanel() {
        if (JDK10) {
            evtHandler = new PlayerEventHandler(this, true);
        } else {
            // Tab and Shift-Tab reach the widgets, which move the focus among themselves.
            setFocusTraversalKeysEnabled(false);
            // If enabling events throws, the 1.0 handler is installed, which makes the null check
            // below skip the reflective load.
            try {
                // all event types
                enableEvents(-1L);
            } catch (Exception e) {
                System.out.println("Warning! Old AWT10 event model will be used");
                evtHandler = new PlayerEventHandler(this, true);
            }

            if (evtHandler == null) {
                try {
                    // Loaded by name at run time; any failure, including a missing class, is
                    // printed and leaves evtHandler unset.
                    evtHandler = (PlayerEventHandler) Class.forName("marimba.gui.PlayerEventHandler11").newInstance();
                    evtHandler.init(this, true);
                } catch (Throwable e) {
                    System.out.println("Error creating event handler!");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Create a player with the given context object.
     */
    public PlayerPanel(Object context) {
        // Runs the no-argument constructor first, so the event handler exists before the context
        // is stored.
        this();
        this.context = context;
    }

    public void preventTabFix(boolean prevent) {
        evtHandler.preventTabFix = prevent;
    }

    /**
     * Returns true if the presentation is being edited.
     */
    public boolean editing() {
        // Subclasses can override this; disableMouse consults it before turning mouse events off.
        return false;
    }

    /**
     * Returns true if tooltips are enabled with this player.
     */
    public boolean getTipsEnabled() {
        return tips;
    }

    /**
     * Enable/Disable tooltips with this player.
     */
    public void enableTips(boolean enable) {
        tips = enable;
    }

    /**
     * Get the presentation currently being played.
     */
    public Presentation getPresentation() {
        return presentation;
    }

    /**
     * Get the context object.
     *
     * @see Presentation
     */
    public Object getContext() {
        return context;
    }

    /**
     * Set the context object.
     *
     * @see Presentation
     */
    public void setContext(Object context) {
        this.context = context;
    }

    /**
     * Get the modal widget.  When non-null, mouse events
     * outside this widget are ignored.
     *
     * @see Presentation
     */
    public Widget getModalWidget() {
        return modalWidget;
    }

    /**
     * Set the modal widget.
     *
     * @see Presentation
     */
    public void setModalWidget(Widget w) {
        modalWidget = w;
    }

    /**
     * Get the delay before a tooltip goes up.
     *
     * @see WidgetPool
     */
    public long getTipTime() {
        // Without a presentation the delay falls back to 1200, in the same unit as the
        // presentation's tip time.
        if (presentation != null)
            return presentation.getTipTime();
        else
            return 1200;
    }

    /**
     * Get the default button.
     */
    public CommandButtonWidget getDefaultButton() {
        // Searches only the topmost popup, so while a popup is open only its buttons count; at
        // least one popup must be present.
        return getDefaultButton(widgets[nwidgets - 1]);
    }

    /**
     * Depth-first, parent before children in child order; an invisible widget hides its whole
     * subtree, and the first default button found wins.
     */
    CommandButtonWidget getDefaultButton(Widget w) {
        if (!w.visible) return null;
        if ((w instanceof CommandButtonWidget) &&
                ((CommandButtonWidget) w).isDefault()) {
            return (CommandButtonWidget) w;
        }
        for (int i = 0; i < w.nwidgets; i++) {
            CommandButtonWidget button = getDefaultButton(w.widgets[i]);
            if (button != null)
                return button;
        }
        return null;
    }

    /**
     * Get the cancel button.
     */
    public CommandButtonWidget getCancelButton() {
        // Same search as getDefaultButton, restricted to the topmost popup and needing at least
        // one popup.
        return getCancelButton(widgets[nwidgets - 1]);
    }

    /**
     * Same traversal as the default-button search, matching isCancel instead of isDefault.
     */
    CommandButtonWidget getCancelButton(Widget w) {
        if (!w.visible) return null;
        if ((w instanceof CommandButtonWidget) &&
                ((CommandButtonWidget) w).isCancel()) {
            return (CommandButtonWidget) w;
        }
        for (int i = 0; i < w.nwidgets; i++) {
            CommandButtonWidget button = getCancelButton(w.widgets[i]);
            if (button != null)
                return button;
        }
        return null;
    }

    /**
     * Get the location of the last mouse event.
     * Returns null if mouse is outside of the Player.
     */
    public Point mouseLocation() {
        // Uses the pointer position and inside flag the event handler last recorded, not a fresh
        // query.
        if (evtHandler.inside) {
            return new Point(evtHandler.x, evtHandler.y);
        } else {
            return null;
        }
    }

    /**
     * When running, every popup is stopped and hidden from the top down before any is removed;
     * each remove shifts the array and decrements nwidgets, so the loop ends with an empty stack.
     */
    void resetPlayer() {
        int i;
        Widget w;
        if (showing) {
            for (i = nwidgets; i-- > 0;) {
                w = widgets[i];
                w.stopAll();
                w.visible = false;
            }
        }
        while (nwidgets > 0) {
            remove(widgets[nwidgets - 1]);
        }
        presentation = null;
        focusWidget = null;
        mouseWidget = null;
    }

    /**
     * Set the presentation to be played in the player.
     * The player must still be started after this call.
     */
    public void setPresentation(Presentation presentation) {
        // Passing the current presentation returns at once, so nothing is reset or restarted.
        if (presentation == this.presentation) return;
        resetPlayer();
        this.presentation = presentation;
        iconImg = null;
        doInvalidate();
        if (this.presentation != null) {
            // Pinned to the origin, because layout() resizes only the slot-0 wrapper to the
            // panel's size.
            this.presentation.x = 0;
            this.presentation.y = 0;
            // fit packs the parent window, and getPreferredSize then returns this presentation's
            // size.
            fit();
            // Set before the wrapper is built, so the wrapper's background below comes from the
            // presentation.
            setBackground(this.presentation.background);
            setHookEnabled(this.presentation.hookEnabled);
            /*
            * wrap the presentation in a top-level popup
            */
            PopupWidget popup = new PopupWidget();
            popup.lineMode = NONE;
            popup.fillMode = NONE;
            popup.wFont = getFont();
            if (popup.wFont == null) {
                popup.wFont = Widget.defaultFont;
            }
            popup.wForeground = getForeground();
            if (popup.wForeground == null) {
                popup.wForeground = Color.black;
            }
            popup.wBackground = getBackground();
            if (popup.wBackground == null) {
                popup.wBackground = Color.gray;
            }
            popup.wHilite = Widget.defaultHilite;
            popup.add(presentation);
            // add calls initAll on the wrapper, and if the player is already running it also makes
            // it visible and starts it.
            add(popup);

            // firstUpdate makes the next paint draw the presentation directly and call firstFocus
            // once.
            this.presentation.waitForPattern();
            this.presentation.show();
            firstUpdate = true;
            doInvalidate();

            // If the player already holds AWT focus, the new presentation gets a GOT_FOCUS at
            // once, because no focus change will arrive to deliver it.
            if (evtHandler.focus) {
                postEvent(new Event(this.presentation, Event.GOT_FOCUS, null));
            }
        }
        // Validation runs layout(), which stretches the wrapper to the panel's current size.
        validate();
        repaint();
    }

    /**
     * Set the presentation to be played in the player.
     * The player must still be started after this call.
     */
    protected void replacePresentation(Presentation presentation) {
        // Swaps in a presentation like setPresentation, but without moving it to the origin,
        // fitting the window, taking its background, setting the hook or calling show().
        if (presentation == this.presentation) return;
        resetPlayer();
        this.presentation = presentation;
        iconImg = null;
        doInvalidate();
        if (this.presentation != null) {
            /*
            * wrap the presentation in a top-level popup
            */
            PopupWidget popup = new PopupWidget();
            popup.lineMode = NONE;
            popup.fillMode = NONE;
            popup.wFont = getFont();
            if (popup.wFont == null) {
                popup.wFont = Widget.defaultFont;
            }
            popup.wForeground = getForeground();
            if (popup.wForeground == null) {
                popup.wForeground = Color.black;
            }
            popup.wBackground = getBackground();
            if (popup.wBackground == null) {
                popup.wBackground = Color.gray;
            }
            popup.wHilite = Widget.defaultHilite;
            popup.add(presentation);
            add(popup);

            this.presentation.waitForPattern();
            firstUpdate = true;
            doInvalidate();

            if (evtHandler.focus) {
                postEvent(new Event(this.presentation, Event.GOT_FOCUS, null));
            }
        }
        validate();
        repaint();
    }

    /**
     * Reshape the containing window so it just fits
     * the presentation.
     */
    public void fit() {
        // Packs the parent window when it is a Frame or Dialog, or any Window on PC; on PC it also
        // resizes to the preferred size, pausing 100 ms first under the 1.0 model.
        Container parent = getParent();

        if (parent instanceof Window) {
            Window window = (Window) parent;
            if (PC || parent instanceof Frame || parent instanceof Dialog) {
                window.pack();
            }
            if (PC) {
                if (JDK10) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                    }
                }
                window.resize(window.preferredSize());
            }
        }

        // For a Frame or Dialog the presentation is read, so it must be non-null whenever the
        // parent is one.
        if (parent instanceof Frame) {
            Frame frame = (Frame) parent;
            frame.setResizable(presentation.isResizable());
            if (presentation.title != null) {
                // The title is passed through getKey on the presentation rather than used as-is.
                frame.setTitle(presentation.getKey(presentation.title));
            }
            if (presentation.icon != null) {
                iconImg = presentation.getImage(presentation.icon);
                if (iconImg != null) {
                    // The icon is set now only if prepareImage reports it fully loaded; otherwise
                    // imageUpdate sets it once ALLBITS arrives.
                    if (getToolkit().prepareImage(iconImg, -1, -1, this))
                        frame.setIconImage(iconImg);
                }
            }
        } else if (parent instanceof Dialog) {
            Dialog dialog = (Dialog) parent;
            dialog.setResizable(presentation.isResizable());
            if (presentation.title != null) {
                dialog.setTitle(presentation.getKey(presentation.title));
            }
        }
    }

    /**
     * Sets the frame icon once the icon image is fully loaded.
     *
     * @see java.awt.Component
     */
    public boolean imageUpdate(
            Image theImage,
            int theFlags,
            int theX,
            int theY,
            int theWidth,
            int theHeight
    ) {
        // Only fit assigns iconImg, and only when the parent is a Frame, which the cast below
        // relies on.
        if (theImage == iconImg && (theFlags & ALLBITS) != 0) {
            ((Frame) getParent()).setIconImage(iconImg);
        }
        return super.imageUpdate(theImage, theFlags, theX, theY, theWidth, theHeight);
    }

    /**
     * Get the player size.
     */
    public Dimension preferredSize() {
        return getPreferredSize();
    }

    /**
     * Get the player size.
     */
    public Dimension getPreferredSize() {
        // Read once into a local so the null check and the size call see the same presentation.
        Presentation ps = presentation;
        if (ps != null) {
            return ps.size();
        } else {
            // With no presentation the player asks for its current size, so a layout neither grows
            // nor shrinks it.
            return size();
        }
    }

    /**
     * Get the player size.
     */
    public Dimension minimumSize() {
        return getMinimumSize();
    }

    /**
     * Get the player size.
     */
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so a layout that honours minimum sizes won't shrink the player
        // below the presentation.
        return getPreferredSize();
    }

    /**
     * Layout the children of the container.
     * It resizes the presentation to fit
     * the new size of the player.
     */
    public void layout() {
        // Only the slot-0 wrapper follows the panel size; popups above keep their own bounds.
        if (nwidgets > 0) {
            Dimension size = this.size();
            widgets[0].reshape(0, 0, size.width, size.height);
        }
    }

    /**
     * Paint a demo notice over saved presentations.
     *
     * @see Player
     */
    public void paintOverlay(Graphics g, int x, int y, int width, int height) {
        // Drawn only for a presentation marked saved; the text is centred across the panel with
        // its baseline one line height down, and a white copy offset 1 pixel right and down sits
        // under the red one as a shadow.
        Presentation ps = presentation;
        if (ps == null || !ps.saved) return;
        Dimension size = size();
        g.setFont(msgFont);
        FontMetrics fm = g.getFontMetrics();
        String msg = "Demo Presentation: Call (555) 010-0000 to order Bongo";
        // For example, a 400-pixel panel and a 200-pixel string give mx = 100, so the white copy
        // starts at 101.
        int mx = (size.width - fm.stringWidth(msg)) / 2;
        int my = fm.getHeight();
        g.setColor(Color.white);
        g.drawString(msg, mx + 1, my + 1);
        g.setColor(Color.red);
        g.drawString(msg, mx, my);
    }

    /**
     * Paint the presentation.
     */
    public void paint(Graphics g) {
        // The first paint after a new presentation draws it straight into the given Graphics and
        // sets its initial focus; later paints go through the backing store below.
        if (firstUpdate) {
            firstUpdate = false;

            Widget widget = presentation;
            if (widget != null) {
                widget.paint(g);
                widget.firstFocus();
            }
        }

        Rectangle rect = null;
        // On PC the clip is not read, so the whole panel is repainted.
        if (!PC) {
            rect = g.getClipRect();
        }
        if (rect != null) {
            // With GFIX the whole panel is rendered at once through a fresh Graphics, even if the
            // clip is smaller; getGraphics throwing NullPointerException is taken to mean there is
            // nothing to draw on yet.
            if (GFIX) {
                Graphics back;
                try {
                    back = getGraphics();
                } catch (NullPointerException r) {
                    return;
                }
                try {
                    Dimension size = size();
                    update(back, null, false, 0, 0, size.width, size.height);
                } finally {
                    back.dispose();
                }
            } else {
                // Otherwise only the clipped area is handed to the event handler.
                evtHandler.repaint(0, null, rect.x, rect.y, rect.width, rect.height);
            }
        } else {
            Dimension size = size();
            if (GFIX) {
                Graphics back;
                try {
                    back = getGraphics();
                } catch (NullPointerException r) {
                    return;
                }
                try {
                    update(back, null, false, 0, 0, size.width, size.height);
                } finally {
                    back.dispose();
                }
            } else {
                evtHandler.repaint(0, null, 0, 0, size.width, size.height);
            }
        }
    }

    /**
     * Update the clipped area, either directly or through
     * the event handler.
     */
    public void update(Graphics g) {
        // Replaces the default update, so AWT does not clear the background first; the backing
        // store covers the area instead.
        Rectangle rect = g.getClipRect();

        if (rect != null) {
            if (GFIX) {
                update(g, null, false, rect.x, rect.y, rect.width, rect.height);
            } else {
                evtHandler.repaint(0, null, rect.x, rect.y, rect.width, rect.height);
            }
        } else {
            Dimension size = size();
            if (GFIX) {
                update(g, null, false, 0, 0, size.width, size.height);
            } else {
                evtHandler.repaint(0, null, 0, 0, size.width, size.height);
            }
        }
    }

    /**
     * With GFIX it only schedules an AWT repaint of the area and ignores the widget and direct
     * flag; otherwise it renders now with no caller Graphics.
     */
    void update(Widget widget, boolean direct, int x, int y, int width, int height) {
        if (GFIX) {
            super.repaint(0, x, y, width, height);
        } else {
            update(null, widget, direct, x, y, width, height);
        }
    }

    /**
     * Renders an area into the shared backing store and copies it to the screen; a null widget
     * repaints every popup in the area, and a non-null widget repaints just that widget.
     */
    void update(Graphics g, Widget widget, boolean direct, int x, int y, int width, int height) {

        synchronized (back) {
            // A player that isn't started yet but is on screen is started here, so the first
            // render also starts the widgets; if it isn't on screen, nothing is drawn.
            if (!showing) {
                if (!isShowing()) {
                    return;
                }
                start();
            }
            Graphics bg = back.getGraphics(this);
            if (bg == null) {
                return;
            }
            try {
                bg.clipRect(x, y, width, height);
                // Full repaint: the store forgets the area, the background is filled, then popups
                // are painted bottom to top so later ones land on top.
                if (widget == null) {
                    back.clearArea(x, y, width, height);
                    bg.setColor(getBackground());
                    bg.fillRect(x, y, width, height);
                    for (int i = 0; i < nwidgets; i++) {
                        widgets[i].paintAll(bg, x, y, width, height);
                    }
                } else {
                    // dx and dy sum x+tx for each ancestor up to and including the nearest popup,
                    // giving the origin of the widget's parent space; for example a parent at
                    // x=10, tx=0 inside a popup at x=50 gives dx = 60.
                    int dx = 0;
                    int dy = 0;
                    Widget wp = widget;
                    if (!(widget instanceof PopupWidget)) {
                        wp = widget.parent;
                        while (wp != null) {
                            dx += wp.x + wp.tx;
                            dy += wp.y + wp.ty;
                            if (wp instanceof PopupWidget) {
                                break;
                            }
                            wp = wp.parent;
                        }
                    }
                    Graphics wg = bg.create();
                    try {
                        wg.translate(dx, dy);
                        // This branch is taken only when the area is exactly the widget's bounds
                        // in panel coordinates; with widget.x = 5 in the example above, that area
                        // starts at x = 65.
                        if (x == dx + widget.x &&
                            y == dy + widget.y &&
                            width == widget.width &&
                            height == widget.height) {
                            // A non-direct request records the area as the widget's and paints it
                            // fully in widget coordinates, x - dx.
                            if (!direct) {
                                back.addArea(widget, x, y, width, height);
                                widget.paintAll(wg, x - dx, y - dy, width, height);
                            } else if (widget.directGraphics && g == null) {
                                Graphics fg = getGraphics();
                                try {
                                    fg.clipRect(x, y, width, height);
                                    fg.translate(dx, dy);
                                    widget.updateAll(fg);
                                } finally {
                                    fg.dispose();
                                }
                                return;
                            } else {
                                // Otherwise a cheap updateAll on the buffer is enough while the
                                // store still holds a valid picture of this widget's area; if not,
                                // the area is re-recorded and fully painted.
                                if (back.validArea(widget, x, y, width, height)) {
                                    widget.updateAll(wg);
                                } else {
                                    back.addArea(widget, x, y, width, height);
                                        widget.paintAll(wg, x - dx, y - dy, width, height);
                                }
                            }
                        } else {
                            // An area that doesn't match the widget's bounds always gets a full
                            // paint of that area.
                            back.addArea(widget, x, y, width, height);
                            widget.paintAll(wg, x - dx, y - dy, width, height);
                        }
                    } finally {
                        wg.dispose();
                    }
                }
                // Drawn last, so the notice sits above every popup.
                paintOverlay(bg, x, y, width, height);
            } finally {
                bg.dispose();
            }
            // With no caller Graphics a fresh one is fetched; if that throws NullPointerException
            // the copy is skipped, but the buffer has still been updated.
            if (g == null) {
                try {
                    g = getGraphics();
                    try {
                        g.clipRect(x, y, width, height);
                        back.paint(g);
                    } finally {
                        g.dispose();
                    }
                } catch (NullPointerException r) {
                    // not visible yet...
                }
            } else {
                g.clipRect(x, y, width, height);
                back.paint(g);
            }
        }
    }

    /**
     * Copies the buffer as it stands, with no rendering.
     */
    void renderBack(Graphics g) {
        back.paint(g);
    }

    /**
     * Repaint the presentation.
     */
    public void repaint() {
        if (GFIX) {
            super.repaint();
        } else {
            Dimension size = size();
            evtHandler.repaint(0, null, 0, 0, size.width, size.height);
        }
    }

    /**
     * Schedule some part of the player for repaint.
     */
    public void repaint(long tm, int x, int y, int width, int height) {
        // Unlike repaint(), this overload ignores GFIX and always goes through the event handler.
        evtHandler.repaint(tm, null, x, y, width, height);
    }

    /**
     * k ends one past widgetP's slot, or at nwidgets if it isn't in the stack; if any visible
     * popup above it overlaps the area, the whole area is repainted so the covering popup is
     * redrawn. For example, with stack [P0, P1, P2] and widgetP = P0, P1 and P2 are checked.
     */
    void repaint(long tm, Widget widget, Widget widgetP, int x, int y, int width, int height) {
        int k = 0;

        while (k < nwidgets) {
            if (widgets[k++] == widgetP) {
                break;
            }
        }
        for (int i = k; i < nwidgets; i++) {
            Widget above = widgets[i];
            if (above.visible && above.overlap(x, y, width, height)) {
                evtHandler.repaint(tm, null, x, y, width, height);
                return;
            }
        }

        evtHandler.repaint(tm, widget, x, y, width, height);
    }

    /**
     * A popup is first detached from any player that holds it, then pushed on top; a full array
     * doubles, for example from 4 to 8 slots.
     */
    synchronized void add(PopupWidget popup) {
        if (popup.player != null) {
            popup.player.remove(popup);
        }
        if (nwidgets == widgets.length) {
            PopupWidget newwidgets[] = new PopupWidget[2 * nwidgets];
            System.arraycopy(widgets, 0, newwidgets, 0, nwidgets);
            widgets = newwidgets;
        }
        widgets[nwidgets++] = popup;
        popup.player = this;

        popup.initAll();
        if (showing) {
            popup.visible = true;
            popup.startAll();
            popup.repaint();
        }

        // While a mouse press is active the new popup takes it over, so later drags and the
        // release go to the popup.
        if (mouseWidget != null) {
            mouseWidget = popup;
        }
    }

    /**
     * Removes the popup if it is in the stack and does nothing otherwise; later entries shift down
     * one slot, so stack order is kept.
     */
    synchronized void remove(PopupWidget popup) {
        for (int i = 0; i < nwidgets; i++) {
            if (widgets[i] == popup) {
                System.arraycopy(widgets, i + 1, widgets, i, --nwidgets - i);
                if (mouseWidget == popup) {
                    // Runs before parent is cleared below, so the press passes to the popup's
                    // owner.
                    mouseWidget = popup.parent;
                }
                if (showing) {
                    popup.stopAll();
                    popup.visible = false;
                }
                popup.destroyAll();
                popup.player = null;
                popup.parent = null;
                // The area the popup covered is repainted so whatever was under it shows again.
                repaint(0, popup.x, popup.y, popup.width, popup.height);
                break;
            }
        }
    }

    /**
     * Start the player.  This displays the presentation and
     * starts all widgets.
     */
    public void start() {
        // Idempotent; popups are shown, started and validated from the top down.
        if (!showing) {
            showing = true;
            for (int i = nwidgets; i-- > 0;) {
                Widget w = widgets[i];
                w.visible = true;
                w.startAll();
                w.validate();
            }
        }
    }

    /**
     * Stop the player.  This stops all widgets.
     */
    public void stop() {
        // Idempotent; each popup is stopped before it is hidden, from the top down.
        if (showing) {
            showing = false;
            for (int i = nwidgets; i-- > 0;) {
                Widget w = widgets[i];
                w.stopAll();
                w.visible = false;
            }
        }
    }

    /**
     * Destroy the player.  The player can not be used
     * again after this call.
     */
    public void destroy() {
        // Removes every popup from the top down, including the slot-0 wrapper.
        while (nwidgets > 0) {
            remove(widgets[nwidgets - 1]);
        }
    }

    /**
     * Walking down from the top keeps removal safe, since remove only shifts entries above index
     * i, which have already been checked.
     */
    synchronized void clearPopups(Widget parent) {
        for (int i = nwidgets; i-- > 0;) {
            if (widgets[i].parent == parent) {
                remove(widgets[i]);
            }
        }
    }

    /**
     * Remove all pop-up widgets.
     */
    public synchronized void clearPopups() {
        // Stops at one, so the presentation wrapper in slot 0 stays.
        while (nwidgets > 1) {
            remove(widgets[nwidgets - 1]);
        }
    }

    /**
     * Return the widget that currently has focus.
     */
    public Widget currentFocus() {
        return focusWidget;
    }

    /**
     * Request focus in the player.
     */
    public void requestFocus() {
        synchronized (Toolkit.getDefaultToolkit()) {
            super.requestFocus();
        }
    }

    /**
     * Set the current focus widget in the presentation,
     * posting focus events when the player has focus.
     */
    void requestFocus(Widget w) {
        // A null widget clears focus; a widget that isn't showing, or already has focus, is
        // ignored.
        if (focusWidget == w || (w != null && !w.isShowing())) {
            return;
        }

        if (focusWidget != null) {
            // The old widget gets LOST_FOCUS only while the player holds AWT focus; otherwise its
            // focus flag is left as it is.
            if (evtHandler.focus) {
                focusWidget.focus = false;
                focusWidget.handleEvent(new Event(focusWidget, Event.LOST_FOCUS, null));
            }
        }
        focusWidget = w;
        if (focusWidget != null) {
            // On PC outside the 1.0 model, or on JAVAOS, the panel asks for AWT focus whenever a
            // widget takes focus.
            if (PC && !JDK10 || JAVAOS) {
                requestFocus();
            }
            if (evtHandler.focus) {
                // When the player already has focus it asks again unless its parent is a
                // PlayerFrame, then marks the widget and sends GOT_FOCUS.
                if (!(getParent() instanceof PlayerFrame)) {
                    requestFocus();
                }
                focusWidget.focus = true;
                focusWidget.handleEvent(new Event(focusWidget, Event.GOT_FOCUS, null));
            }
        }
    }

    /**
     * Find the first focus field in the presentation.
     */
    public void firstFocus() {
        Widget presentation = this.presentation;
        if (presentation != null) {
            presentation.firstFocus();
        }
    }

    /**
     * Subclasses can return true to consume an event targeted at the player before modal filtering
     * and dispatch.
     */
    protected boolean filterEvent(Event event) {
        return false;
    }


    /**
     * Find the widget at the location given, if it exists.
     * <p>
     * Returns null if none exists.
     */
    public Widget locateWidget(int x, int y) {
        // Only the topmost popup is hit-tested, falling back to the popup itself, so lower layers
        // get no mouse events while a popup is open; null only when no popups exist.
        Widget widget = null;

        if (nwidgets > 0) {
            widget = widgets[nwidgets - 1].getWidgetAt(x, y);
            if (widget == null) {
                widget = widgets[nwidgets - 1];
            }
        }

        return widget;
    }

    /**
     * When the tracked widget changes, the old one gets MOUSE_EXIT and the new one MOUSE_ENTER at
     * the handler's last pointer position; the argument is returned so calls can be chained.
     */
    Widget track(Widget widget) {
        if (trackWidget != widget) {
            if (trackWidget != null) {
                widgetEvent(trackWidget, new Event(null, System.currentTimeMillis(), Event.MOUSE_EXIT, evtHandler.x, evtHandler.y, 0, 0));
            }
            trackWidget = widget;
            if (trackWidget != null) {
                widgetEvent(trackWidget, new Event(null, System.currentTimeMillis(), Event.MOUSE_ENTER, evtHandler.x, evtHandler.y, 0, 0));
            }
        }
        return widget;
    }

    /**
     * The event is changed in place: offsets of the target and its ancestors up to the nearest
     * popup are subtracted, so a target at x=5 in a popup at x=50, both with tx 0, sees panel x=60
     * as 5.
     */
    boolean widgetEvent(Widget target, Event e) {
        int tx = 0;
        int ty = 0;

        if (target == null) {
            return false;
        }
        for (Widget w = target; w != null; w = w.parent) {
            tx += w.x + w.tx;
            ty += w.y + w.ty;
            if (w instanceof PopupWidget) {
                break;
            }
        }
        e.translate(-tx, -ty);
        e.target = target;
        return target.postEvent(e);
    }

    /**
     * When the player regains focus the current widget is refocused, or dropped if it has been
     * hidden in the meantime.
     */
    void gotFocus() {
        if (focusWidget != null) {
            if (focusWidget.isShowing()) {
                focusWidget.focus = true;
                focusWidget.handleEvent(new Event(focusWidget, Event.GOT_FOCUS, null));
            } else {
                focusWidget = null;
            }
        }
    }

    void lostFocus() {
        if (focusWidget != null) {
            focusWidget.focus = false;
            focusWidget.handleEvent(new Event(focusWidget, Event.LOST_FOCUS, null));
        }
    }

    /**
     * Handle a presentation or AWT event.
     *
     * @see marimba.gui.event
     */
    public boolean handleEvent(Event e) {
        // With no presentation everything goes to default AWT handling.
        if (presentation == null) {
            return super.handleEvent(e);
        }
        if (e.target == this) {
            switch (e.id) {
            case Event.GOT_FOCUS:
                gotFocus();
                return true;

            case Event.LOST_FOCUS:
                lostFocus();
                return true;

            default:
                if (filterEvent(e)) {
                    return true;
                }

                // While a modal widget is set, mouse events other than drags that fall outside it
                // are consumed; key events and drags pass through.
                if (modalWidget != null &&
                    e.id != Event.MOUSE_DRAG &&
                    e.id != Event.KEY_PRESS &&
                    e.id != Event.KEY_RELEASE &&
                    e.id != Event.KEY_ACTION &&
                    e.id != Event.KEY_ACTION_RELEASE &&
                        modalWidget.getWidgetAt(e.x, e.y) == null) {
                    return true;
                }
                switch (e.id) {
                case Event.KEY_PRESS:
                    // Key presses go to the focus widget, with the character converted from the
                    // default encoding to the widget's encoding; false means no visible focus
                    // widget.
                    if (focusWidget != null &&
                        e.target != focusWidget &&
                            focusWidget.isShowing()) {
                        e.target = focusWidget;
                        e.key = StringUtil.convertFromDefault((char)e.key, focusWidget.getEncoding());
                        return focusWidget.postEvent(e);
                    }
                    // unknown focus
                    return false;

                // Other key events are redirected the same way but without encoding conversion.
                case Event.KEY_RELEASE:
                case Event.KEY_ACTION:
                case Event.KEY_ACTION_RELEASE:
                    if (focusWidget != null &&
                        e.target != focusWidget &&
                            focusWidget.isShowing()) {
                        e.target = focusWidget;
                        return focusWidget.postEvent(e);
                    }
                    // unknown focus
                    return false;

                case Event.MOUSE_DOWN:
                    // make sure mouse pos is still in
                    // last Widget
                    mouseWidget = track(locateWidget(e.x, e.y));
                    return widgetEvent(mouseWidget, e);

                // The release goes to the widget that took the press, then tracking is redone at
                // the pointer's current position, since it may now be over another widget.
                case Event.MOUSE_UP:
                    boolean b = widgetEvent(mouseWidget, e);
                    mouseWidget = null;
                    track(locateWidget(evtHandler.x, evtHandler.y));
                    return b;


                case Event.MOUSE_MOVE:
                    return widgetEvent(track(locateWidget(e.x, e.y)), e);

                case Event.MOUSE_ENTER:
                    track(locateWidget(e.x, e.y));
                    // Entering the player sets the presentation's cursor on a Frame parent.
                    Component parent = PlayerPanel.this.getParent();
                    if (parent instanceof Frame) {
                        ((Frame) parent).setCursor(presentation.cursor);
                    }
                    break;

                case Event.MOUSE_EXIT:
                    track(null);
                    break;

                case Event.MOUSE_DRAG:
                    return widgetEvent(mouseWidget, e);

                // Re-tracks at the handler's last pointer position and forwards the event only if
                // that widget is showing.
                case 3285283:
                    track(locateWidget(evtHandler.x, evtHandler.y));
                    if (trackWidget != null && trackWidget.isShowing()) {
                        return widgetEvent(trackWidget, e);
                    }
                    break;

                case 3285284:
                    return widgetEvent(trackWidget, e);

                default:
                    break;
                }
                // Events that fall through here reach the default handling at the end.
                break;
            }
        } else if (e.evt != marker && e.target instanceof Component) {
            Component comp = (Component) e.target;
            for (; comp != null; comp = comp.getParent()) {
                if (comp.getParent() == this) {
                    break;
                }
            }
            if (comp != null) {
                Widget widget = findAWTWidget(presentation, comp);
                if (widget != null) {
                    for (Widget w = widget; w != null; w = w.parent) {
                        e.translate(-(w.x + w.tx), -(w.y + w.ty));
                        if (w instanceof PopupWidget) {
                            break;
                        }
                    }
                    e.evt = marker;
                    return widget.postEvent(e);
                }
            }
        }
        return super.handleEvent(e);
    }

    /**
     * Checks the node itself, then searches children from last to first, depth-first; null if no
     * AWTWidget wraps the component.
     */
    AWTWidget findAWTWidget(Widget widget, Component comp) {
        if (widget instanceof AWTWidget) {
            AWTWidget aw = (AWTWidget) widget;
            if (aw.comp == comp) {
                return aw;
            }
        }
        for (int i = widget.nwidgets; i-- > 0;) {
            AWTWidget aw = findAWTWidget(widget.widgets[i], comp);
            if (aw != null) {
                return aw;
            }
        }
        return null;
    }

    /**
     * All 1.1 events are sent to the event handler; the cast in postEvent requires the 1.1
     * handler.
     */
    public void processEvent(java.awt.AWTEvent e) {
        postEvent(e);
    }

    public boolean postEvent(java.awt.AWTEvent e) {
        return ((PlayerEventHandler11) evtHandler).postEvent(e);
    }

    public boolean postEvent(Event e) {
        // Events targeted at the player go to the handler first; if it declines, or the target is
        // something else, default posting follows.
        if ((e.target == this && evtHandler.postEvent(e)) || super.postEvent(e)) {
            return true;
        }
        return false;
    }

    /**
      * Flush the shared backing store.
      *
      * @see BackingStore#flush
      */
    public static void flush() {
        // Static, so it flushes the store for every player at once.
        back.flush();
    }

    public BackingStore getBackingStore() {
        return back;
    }

    /**
     * List the presentation widget tree.
     */
    public void list(PrintStream out, int indent) {
        // Popups are listed only while a presentation is set, each indented one level deeper than
        // the panel.
        super.list(out, indent);
        if (presentation != null) {
            for (int i = 0; i < nwidgets; i++) {
                widgets[i].list(out, indent + 1);
            }
        }
    }

    void doInvalidate() {
        invalidate();
    }

    /**
     * Painting in a separate thread maps onto the GFIX flag.
     */
    public void setPaintInSeparateThread(boolean separate) {
        setGFIX(separate);
    }

    public void setGFIX(boolean set) {
        // true forces GFIX on; false leaves it on only when NT && !JDK10.
        GFIX = (set ? true : (NT && !JDK10));
    }

    public boolean isGFIX() {
        return GFIX;
    }

    /**
     * Updated by the hook's focus events and by setHookEnabled.
     */
    public boolean hookFocus = false;
    public boolean hookEnabled = false;
    /**
     * Gates the output of logHook.
     */
    public boolean debugHook = false;
    /**
     * No-op when unchanged; the hook is created once and reused. Its static type is a Component,
     * so add and remove here call the Container methods, not the popup overloads, and layout()
     * leaves its 1x1 size alone. Disabling gives focus back to the panel.
     */
    public synchronized void setHookEnabled(boolean hookEnabled) { 
        if (this.hookEnabled == hookEnabled) return;
        
        if (hookEnabled)  {
            if (hook == null) { 
                logHook("create hook");
                hook = new hookTextArea(this);
            }
            logHook("hook on");
            hook.setSize(1, 1);
            add(hook);
            this.hookEnabled = true;
            this.hookFocus = true;
            hook.requestFocus();
        } else {
            logHook("hook off");
            remove(hook);
            this.hookEnabled = false;
            this.hookFocus = false;
            requestFocus();
        }
    }

    public void logHook(Object msg) {
        if (debugHook) System.out.println(msg);
    }

    public synchronized boolean isHookEnabled() { 
        return hookEnabled;
    } 
}
