/*
 * A cell that holds an AWT component, forwarding hide, reshape and show to it, with a next link
 * for chaining.
 */
package lotus.sheet;

import java.awt.Component;

class ComponentCell extends Cell {
    public Component theComponent;
    public ComponentCell next;

    public ComponentCell() {
        super();
        next = null;
    }

    public ComponentCell( final int s, final int r, final int c, final Component comp ) {
        super( s, r, c );
        setComponent( comp );
        next = null;
    }

    public void setComponent( final Component comp ) {
		    theComponent = comp;
	    }
	
    /**
     * theComponent must be set before this and the other forwarding calls.
     */
    public void hideComponent() {
        theComponent.hide();
	    }
	
    public void reshapeComponent( final int x, final int y, final int width, final int height ) {
        theComponent.reshape( x, y, width, height );
	    }
	
    public void showComponent() {
        theComponent.show();
	    }
	
}
