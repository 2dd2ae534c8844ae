/*
 * Hosts a PlayerPanel in an AWT dialog, loading a presentation either by URL through a PlayerUtil
 * or from a given Presentation. Every constructor chains into one of two full constructors that
 * build the panel, then mark the dialog as not shown and register it with CloseBox. The show and
 * hide methods call setGFIX on the owner's panel when the owner is a PlayerFrame or PlayerDialog,
 * and they start and stop this dialog's panel. The showInSeparateThread method runs show and then
 * close on a new thread, and window-destroy handling depends on whether that thread exists.
 */
package marimba.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;

import marimba.util.CloseBox;

public class PlayerDialog extends Dialog implements WidgetConstants, Runnable {
    /** The visibility of the dialog itself (different from inherited state) */
    private boolean isVisibleNow = true;

    public PlayerPanel player;
    public PlayerUtil util;
    /**
     * Thread started by showInSeparateThread and cleared by run when it ends; while it is set, a
     * second thread cannot be started and WINDOW_DESTROY leaves closing to run.
     */
    Thread motor;

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent) {
        this(parent, true);
    }

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent, boolean modal) {
        // The casts are needed because a bare null would match both the Object/URL and the
        // Presentation four-argument constructors.
        this(parent, (Object) null, (URL) null, modal);
    }

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent, URL presURL) {
        this(parent, presURL, true);
    }

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent, URL presURL, boolean modal) {
        this(parent, null, presURL, modal);
    }

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent, Object appletcontext, URL presURL) {
        this(parent, appletcontext, presURL, true);
    }

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent, Object appletcontext, URL presURL, boolean modal) {
        super(parent, modal);
        // The panel comes from the overridable factory and must exist before the PlayerUtil that
        // wraps it is built.
        add("Center", player = createPlayerPanel(appletcontext));
        util = new PlayerUtil(player);
        if (presURL != null) {
            util.setPresentation(presURL);
        }
        // Starting as not shown makes hide on the JDK10, non-Mac path skip super.hide until show
        // has run once.
        isVisibleNow = false;
        CloseBox.add(this);
    }

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent, Object appletcontext, Presentation presentation) {
        this(parent, appletcontext, presentation, true);
    }

    /**
     * Create a Player dialog.
     */
    public PlayerDialog(Frame parent, Object appletcontext, Presentation presentation, boolean modal) {
        super(parent, modal);
        add("Center", player = createPlayerPanel(appletcontext));
        player.setPresentation(presentation);
        util = new PlayerUtil(player);
        isVisibleNow = false;
        CloseBox.add(this);
    }

    public PlayerUtil getPlayerUtil() {
        return util;
    }

    public PlayerPanel getPlayerPanel() {
        return player;
    }

    /**
     * Override this method, if you want to create your own subclass
     * of PlayerPanel
     */
    protected PlayerPanel createPlayerPanel(Object appletcontext) {
       return new PlayerPanel(appletcontext);
    }

    /**
     * Thead run method.
     */
    public void run() {
        // For a modal dialog, show returns only after the dialog is hidden, so close then tears it
        // down.
        show();
        close();
        motor = null;
    }

    /**
     * Show the dialog from a new thread.
     */
    public void showInSeparateThread() {
        if (motor == null) {
            motor = new Thread(this);
            motor.start();
        }
    }

    /**
     * Show dialog.
     */
    public void show() {
        Container parent = getParent();
        if (parent instanceof PlayerFrame) {
            PlayerFrame pf1 = (PlayerFrame)parent;
            if (pf1.player != null) {
                pf1.player.setGFIX(true);
            }
        } else if (parent instanceof PlayerDialog) {
            PlayerDialog pf1 = (PlayerDialog)parent;
            if (pf1.player != null) {
                pf1.player.setGFIX(true);
            }
        }

        // Centering happens only on PC and only while the dialog is not yet visible, for example a
        // 400x300 dialog on a 1024x768 screen moves to (312, 234).
        if (!isVisible() && PC) {
           Dimension dSize = size();
           Dimension dScreen  = getToolkit().getScreenSize();

           move((dScreen.width - dSize.width)/2,
              (dScreen.height - dSize.height)/2);
        }
        isVisibleNow = true;
        super.show();
        // A GOT_FOCUS event is posted to the panel before it starts and picks its first focused
        // widget.
        player.postEvent(new Event(player, Event.GOT_FOCUS, null));
        player.start();
        player.firstFocus();
    }

    public void hide() {
        Container parent = getParent();
        if (parent instanceof PlayerFrame) {
            PlayerFrame pf1 = (PlayerFrame)parent;
            if (pf1.player != null) {
                pf1.player.setGFIX(false);
            }
        } else if (parent instanceof PlayerDialog) {
            PlayerDialog pf1 = (PlayerDialog)parent;
            if (pf1.player != null) {
                pf1.player.setGFIX(false);
            }
        }

        player.stop();
        if (JDK10 && !MAC) {
            // To prevent recursive hide() call from dispose() call when
            // isVisibleNow == false.
            if (isVisibleNow && isDisplayable()) {
                isVisibleNow = false;
                super.hide();
                // The owner is invalidated so its layout is recomputed once the dialog is gone.
                if (getParent() != null) {
                    getParent().invalidate();
                }
            }
        } else {
            super.hide();
        }

        // On PC, focus goes back to the owning component after hiding.
        if (PC) {
            Component comp = getParent();
            if (comp != null)
               comp.requestFocus();
        }
    }

    /**
     * Destroy the panel.
     */
    public void dispose() {
        // Teardown holds the default Toolkit lock, the same lock requestFocus takes, so the two
        // cannot interleave.
        synchronized (Toolkit.getDefaultToolkit()) {
            super.dispose();
            if (!JDK10) {
                player.destroy();
                hide();
            } else { // JDK 1.0
                // Under JDK 1.0 the dialog is hidden and its peer removed before the panel is
                // destroyed, the reverse of the other branch.
                hide();
                removeNotify();
                player.destroy();
            }
        }
    }

    /**
     * Give focus to the dialog.
     */
    public void requestFocus() {
        synchronized (Toolkit.getDefaultToolkit()) {
            super.requestFocus();
        }
    }

    /**
     * Close the dialog.
     */
    public void close() {
        hide();
        dispose();
        // On platforms other than PC, close ends with a garbage collection and a 200 ms pause,
        // ignoring interruption.
        if (! PC) {
          try {
             System.gc();
             Thread.currentThread().sleep(200);
          } catch (InterruptedException e) {}
        }
    }

    /**
     * Handle an event.
     */
    public boolean handleEvent(Event evt) {
        // Events aimed at widgets are passed to the owning container, and its result is returned.
        if (evt.target instanceof Widget) {
            // If it's a Widget, send it to the parent ("desktop")
            return getParent().handleEvent(evt);
        }

        switch (evt.id) {
        // When a "dialog-cancel" widget exists, closing the window is rewritten as an action on
        // it, so it acts like pressing cancel.
        case Event.WINDOW_DESTROY:
           // Take cancel as default action
           Widget widget = util.getWidget("dialog-cancel", false);
           if (widget != null) {
              evt.id = Event.ACTION_EVENT;
              evt.target = widget;
              return getParent().handleEvent(evt);
           } else {
              hide();
              // Without a show thread nothing else will call close, so it is done here.
              if (motor == null) {
                 close();
              }
           }
           break;
        // Iconifying stops the panel, and deiconifying starts it again.
        case Event.WINDOW_ICONIFY:
           player.stop();
           break;
        case Event.WINDOW_DEICONIFY:
           player.start();
           break;
        }

        // Ok
        return super.handleEvent(evt);
    }
}
