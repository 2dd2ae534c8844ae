package marimba.gui;

import marimba.persist.PropertyList;

/**
 * A widget that shows a resource loaded from src, relative to the
 * presentation. With preload the resource is loaded when the widget enters
 * a player rather than when it starts showing.
 */
public class ResourceWidget extends Widget {
    public String src;
    public boolean preload;

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        // Keys and defaults here must match those setProperties reads, or a saved widget reloads
        // differently.
        list.setURL("src", src, null);
        list.setBoolean("preload", preload, false);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        src = list.getURL("src", null);
        preload = list.getBoolean("preload", false);
    }
}
