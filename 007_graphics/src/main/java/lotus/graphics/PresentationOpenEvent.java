package lotus.graphics;

import java.util.EventObject;

public class PresentationOpenEvent extends EventObject
{
    public PresentationOpenEvent() {
        // The event has no source, so listeners cannot tell which presentation it came from.
        super(null);
    }

}
