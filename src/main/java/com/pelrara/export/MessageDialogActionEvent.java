/*
 * An event that carries an int dialog event id from its source.
 */
package com.pelrara.export;

import java.util.EventObject;

public class MessageDialogActionEvent extends EventObject {

    /**
     * The ids run from 0 to 8. EVENTID_NONE is the field's initial value, but the constructor
     * always replaces it with the id it is given.
     */
    public static final int EVENTID_NONE    = 0;
    public static final int EVENTID_OK      = 1;
    public static final int EVENTID_CANCEL  = 2;
    public static final int EVENTID_YES     = 3;
    public static final int EVENTID_NO      = 4;
    public static final int EVENTID_ALL     = 5;
    public static final int EVENTID_SAVE    = 6;
    public static final int EVENTID_SKIP    = 7;
    public static final int EVENTID_DISCARD = 8;

    private int dialogEventId = EVENTID_NONE;

    public MessageDialogActionEvent(Object source, int eventId) {
        super(source);
        dialogEventId = eventId;
    }

    public int getId() {
        return dialogEventId;
    }
}
