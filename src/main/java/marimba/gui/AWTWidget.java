package marimba.gui;

import java.awt.Component;

/**
 * A widget that places an AWT component in the player over its own area
 * while it is showing. The player hands the component's events to this
 * widget.
 */
public class AWTWidget extends Widget {
    public Component comp;

    public void start() {
        // The component is added to the player and given its bounds at once, before any later
        // layout call.
        PlayerPanel player = getPlayerPanel();
        if (player != null && comp != null) {
            player.add(comp);
            layout();
        }
    }

    public void stop() {
        if (comp != null && comp.getParent() != null) {
            comp.getParent().remove(comp);
        }
    }

    /**
     * Places the component at this widget's place in the player.
     */
    public void layout() {
        if (comp == null) {
            return;
        }
        int ax = x, ay = y;
        // Adds x plus tx of each ancestor, up to and including the first PopupWidget. A widget at
        // x 5 inside a parent at x 10 with tx 2 lands at 17.
        for (Widget w = parent; w != null; w = w.parent) {
            ax += w.x + w.tx;
            ay += w.y + w.ty;
            if (w instanceof PopupWidget) {
                break;
            }
        }
        comp.setBounds(ax, ay, width, height);
    }
}
