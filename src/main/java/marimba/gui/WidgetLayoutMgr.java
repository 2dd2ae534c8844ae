package marimba.gui;

/**
 * Lays out the children of a widget whose layoutMgr it is.
 */
public interface WidgetLayoutMgr {
    /**
     * Called from validate() when the widget is marked invalid.
     */
    void layout(Widget widget);
}
