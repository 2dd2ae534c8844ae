package lotus.graphics;

import java.util.EventObject;

public class PresentationOpenEvent extends EventObject
{
    public PresentationOpenEvent() {
        // The event carries no presentation as its source, so listeners cannot tell which presentation it came from.
        super(PresentationOpenEvent.class);
    }

}
