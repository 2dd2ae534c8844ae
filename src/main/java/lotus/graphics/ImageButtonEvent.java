package lotus.graphics;

import java.awt.Event;

/* Class ImageButtonEvent is the same as a plain Event, except that the
 * target (event.target) is an ImageButton.
 *
 */
class ImageButtonEvent extends Event
{
    ImageButtonEvent(final ImageButton ib, final Event e)
    {
        // Uses the button's id as the event id and keeps the original position, key, modifiers and
        // argument.
        super(ib, e.when, ib.id, e.x, e.y, e.key, e.modifiers, e.arg);
    }
}
