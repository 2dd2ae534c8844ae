/*
 * Declares a service, found by its name string, that attaches bubble-help text to AWT components.
 * The text can be one line, two lines or an array, optionally with a head string. Each add can be
 * keyed by an id as well as by the component, and drop removes an entry and returns an int.
 */
package com.pelrara.export;

import java.awt.Component;

public interface DesktopBubbleHelpService
    extends DesktopServiceProvider
{
    public static final String LOTUS_DESKTOP_BUBBLEHELP_MANAGER =  "Lotus Desktop BubbleHelp Manager";

    /**
     * HORIZONTAL and NORTHSOUTH share the value 1, and VERTICAL and EASTWEST share 2, so either
     * name of a pair selects the same orientation.
     */
    public static final int      HORIZONTAL   = 1;
    public static final int      NORTHSOUTH   = 1;
    public static final int      VERTICAL     = 2;
    public static final int      EASTWEST     = 2;

    public static final int      OK           = 0;
    public static final int      nullPointer  = 1;
    public static final int      notFound     = 2;

    public static final int      TRACE_ADD     = 1;
    public static final int      TRACE_DROP    = 2;
    public static final int      TRACE_ENTER   = 4;
    public static final int      TRACE_EXIT    = 8;
    public static final int      TRACE_DOWN    = 16;
    public static final int      TRACE_UP      = 32;
    /**
     * TRACE_EVENT equals 4+8+16+32, the ENTER, EXIT, DOWN and UP flags combined. TRACE_ADD and
     * TRACE_DROP are not part of it.
     */
    public static final int      TRACE_EVENT   = 60;

    public static final long     minimumDelay = 10;
    public static final double   defaultDelay = 1.0;

    public void add  (String id, Component tail, String line1);
    public void add  (String id, Component tail, String line1, String line2);
    public void add  (String id, Component tail, String lines[]);
    public void add  (String id, Component tail, String lines[], String head);
    public int drop (String id, Component tail);

    public void add  (Component tail, String line1);
    public void add  (Component tail, String line1, String line2);
    public void add  (Component tail, String lines[]);
    public void add  (Component tail, String lines[], String head);
    public int drop (Component tail);

    public void setDefaultOrientation (int orientation);
    public int getDefaultOrientation ();

}
