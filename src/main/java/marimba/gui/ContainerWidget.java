package marimba.gui;

import java.awt.Dimension;

import marimba.persist.PropertyList;

/**
 * Panels are containers for arranging widgets.
 */
public
class ContainerWidget extends Widget {
    /**
     * The content component.
     */
    public Widget content;

    /**
     * Default constructor.
     */
    public ContainerWidget() {
        // If newContent returns this, children live directly in the container. Otherwise the
        // single content widget is added as the only child.
        if ((content = newContent()) != this) {
            add(content);
        }
    }

    /**
     * Get the properties of the children
     */
    public void getChildProperties(PropertyList pl) {
        // When wrapped, only the content object is saved, and its children go with it.
        if (content == this) {
            super.getChildProperties(pl);
        } else {
            pl.setObject("content", content, null);
        }
    }

    /**
     * Set all properties of the component.
     */
    public void setProperties(PropertyList pl) {
        super.setProperties(pl);

        // Loaded content replaces the field. If none was saved, a fresh one is made.
        if ((content = (Widget)pl.getObject("content", null)) == null) {
            content = newContent();
        }

        if (content != this) {
            add(content);
        }
    }

    /**
     * Preferred size is 150x75
     */
    public Dimension getPreferredSize() {
        return new Dimension(150, 75);
    }

    /**
     * Get the content widget
     */
    public Widget getContent() {
        return content;
    }

    /**
     * Allocate a new wrapped component
     */
    protected Widget newContent() {
        return this;
    }

    /**
     * Layout the component.
     */
    public void layout() {
        if (content == this) {
            super.layout();
        } else {
            // Wrapped content always fills the whole container.
            content.setBounds(0, 0, width, height);
        }
    }

    /**
     * Make sure focus is set properly: on the first focusable widget, or
     * default button (if that's the focused widget).
     */
    public void firstInFocus() {
        // If nothing inside the content can take focus, the focus is cleared.
        if (getContent().findFocus(null, false, true) == false) {
            clearFocus();

        } else if (currentFocus() instanceof CommandButtonWidget) {
            // Default?
            Widget tmp = getDefaultButton();
            if (tmp != null && tmp.isVisible() && tmp.focusInterest()) {
                // The default button takes over focus only if walking its parents reaches this
                // container's content.
                for (Widget parent = tmp.parent; parent != null; parent = parent.parent) {
                    if (parent == content) {
                        tmp.requestFocus();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Set focus to the next component that wants it.
     */
    public void nextInFocus() {
        findInFocus(true);
    }

    /**
     * Set focus to the previous component that wants it.
     */
    public void previousInFocus() {
        findInFocus(false);
    }

    /**
     * Find the next or previous input focus
     */
    protected void findInFocus(boolean next) {
        getContent().findFocus(currentFocus(), false, next);
    }

    /**
     * Find the widget that has the given name
     */
    public Widget findWidget(String name) {
        Widget w = super.findWidget(name);
        // Names not found through the superclass are looked up inside the wrapped content.
        if (w == null && content != null && content != this)
            return content.findWidget(name);
        return w;
    }
}
