package marimba.gui;

import java.awt.Event;

import marimba.persist.PropertyList;

/**
 * Pager widget.
 * <pre><code>
 *
 * Syntax:
 *
 * page (
 *   [label string]
 * )
 *
 * Attributes:
 *
 * <i>name</i>         Identifier name for this widget
 * <i>label</i>        Page title label
 * <i>font</i>         Label font
 * <i>color</i>        Label forgound color
 * <i>background</i>   Background color
 * <i>x</i>            Relative horizontal position
 * <i>y</i>            Relative vertical position
 * <i>tx</i>           Fixed horizontal position
 * <i>ty</i>           Fixed vertical position
 * <i>dx</i>           Horizontal position adjustment
 * <i>dy</i>           Vertical position adjustment
 * <i>width</i>        Bounding width
 * <i>height</i>       Bounding height
 * <i>next</i>         Next widget name
 * <i>previous</i>     Previous widget name
 * <i>parent</i>       Parent widget name
 *
 * </code></pre>
 *
 */
public class PageWidget extends GroupWidget {

    /**
     * Get properties.
     */
    public void getProperties(PropertyList list) {
        super.getProperties(list);
        // Saved under the key "title", with null as the default for both writing and reading.
        list.setString("title", title, null);
    }

    /**
     * Set properties.
     */
    public void setProperties(PropertyList list) {
        super.setProperties(list);
        title = list.getString("title", null);
    }

    /**
     * Apply properties.
     */
    public void applyProperties(PropertyList list) {
        super.applyProperties(list);

        // Repaint the parent
        Widget home = parent;
        // The parent draws the title on its tab, so it is repainted after properties change; a
        // page with no parent skips this.
        if (home != null) {
            home.repaint();
        }
    }

    // --- PUBLIC STATE ---

    /** The page title for the tab */
    public String title;

    // --- PUBLIC METHODS ---

    /**
     * Get title.
     */
    public String getText() {
        return getKey(title);
    }

    /**
     * Set title.
     */
    public void setText(String s) {
        // Follows the same repaint rule as applyProperties.
        title = s;

        // Repaint the parent
        Widget home = parent;
        if (home != null) {
            home.repaint();
        }
    }

    /**
     * Post the page start event.
     */
    public void start() {
        // This is a custom event id, not one of the Event constants, so handlers must match this
        // exact number. The argument is null.
        postEvent(new Event(this,
                3285285,
                null));
    }
}
