package lotus.fc.ic;

import java.awt.Component;
import java.awt.Point;

/*
    java.awt.Component override that falls back to summing ancestor locations
    when the screen location can't be obtained directly.
*/
class ICLightweightComponent extends Component
{
    public Point getLocationOnScreen()
    {
	try {
	    // If the component is not showing, the superclass throws, and the catch below builds the
	    // location by hand.
	    return super.getLocationOnScreen();
	}
	catch (Exception e) {
	    Point location = getLocation();

	    Component ancestor = this; // start from this
	    boolean done = false;
	    while (!done) {
		// Each pass adds the parent's offset within its own parent; the loop ends only at an
		// ancestor without a lightweight peer, so a parent chain with no heavyweight ancestor runs
		// into a null parent.
		ancestor = ancestor.getParent();
		if (ancestor.isLightweight()) {
		    Point p = ancestor.getLocation();
		    location.translate(p.x, p.y);
		}
		else {
		    // Found the first heavyweight ancestor
		    Point p = ancestor.getLocationOnScreen();
		    location.translate(p.x, p.y);
		    done = true;
		}
	    }
	    
	    return location;
	}
    }
}
