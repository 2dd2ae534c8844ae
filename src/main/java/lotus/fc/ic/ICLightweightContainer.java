package lotus.fc.ic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

/*
    java.awt.Container override that falls back to summing ancestor locations
    when the screen location can't be obtained directly.
*/
class ICLightweightContainer extends Container
{
    public Point getLocationOnScreen()
    {
	try {
	    return super.getLocationOnScreen();
	}
	catch (Exception e) {
	    // The starting point is this container's offset inside its parent.
	    Point location = getLocation();

	    Component ancestor = this; // start from this
	    boolean done = false;
	    while (!done) {
		// The same walk as in ICLightweightComponent: lightweight parents add their local offsets,
		// and the first heavyweight parent adds its screen position and ends the loop.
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
