/*
 * Static helpers for AWT code. They left-pad integers with spaces, give the whole-number distance
 * between points, and walk a component's parent chain to find its Frame or Applet. They also get
 * and set cursors while ignoring null arguments, and split a dotted class name at its last dot.
 */
package lotus.util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;

public
class Util
{
    public final static String
    intToString(int x, int pad)
    {
        String t = String.valueOf(x);
        int len = t.length();
        // The minus sign counts toward the length: intToString(42, 5) gives "   42",
        // intToString(-7, 3) gives " -7", and a pad no larger than the length returns the digits
        // unchanged.
        int paddingRequired = pad - len;

        if (paddingRequired > 0)
        {
            StringBuffer buf = new StringBuffer(len + paddingRequired);

            for (int i = 0; i < paddingRequired; i++)
                buf.append(' ');
            return buf.toString() + t;
        }
        else
        {
            return t;
        }
    }
    public final static int
    Distance(Point a, Point b)
    {
        double dx = Math.abs(a.x - b.x);
        double dy = Math.abs(a.y - b.y);
        // The result is truncated toward zero, so (0,0) to (1,1) gives sqrt(2) ≈ 1.41, which
        // becomes 1.
        return (int)Math.sqrt((dx*dx) + (dy*dy));
    }
    public static Frame
    getFrame(Component currentComp)
    {
        // The search starts with the component itself, so a Frame passed in is returned as is; the
        // result is null when no ancestor matches.
        for (Component tmpComp = currentComp; tmpComp != null; tmpComp = tmpComp.getParent())
            if (tmpComp instanceof Frame)
                return ((Frame )tmpComp);
        return null;
    }
    public static Applet
    getApplet(Component currentComp)
    {
        for (Component tmpComp = currentComp; tmpComp != null; tmpComp = tmpComp.getParent())
            if (tmpComp instanceof Applet)
                return ((Applet )tmpComp);
        return null;
    }
    public static void
    setCursor(int newCursor, Component currentComponent)
    {
        if (currentComponent == null)
            return;

        // Cursor.getPredefinedCursor throws IllegalArgumentException for a type outside the
        // predefined range.
        setCursor(Cursor.getPredefinedCursor(newCursor), currentComponent);
    }

    public static void
    setCursor(Cursor newCursor, Component currentComponent)
    {
        if ((newCursor == null) || (currentComponent == null))
            return;

        currentComponent.setCursor(newCursor);
    }

    public static Cursor
    getCursor(Component comp)
    {
        if (comp == null)
            return null;
        return (comp.getCursor());
    }

    public static String
    getPackageName(String qualifiedClassName)
    {
        String thisPackageName = "";
        // qualifiedClassName must not be null. "java.util.List" gives "java.util", "List" gives
        // "", and ".X" gives "".
        int indexOFClassName = qualifiedClassName.lastIndexOf(".");
        if (indexOFClassName == -1)     // No package part
        {
                thisPackageName = "";
        }
        else
        {
                try
                {
                        thisPackageName = qualifiedClassName.substring(0,indexOFClassName);
                }
                catch (java.lang.StringIndexOutOfBoundsException ex)
                {
                        thisPackageName = "";
                }
        }
        return thisPackageName;
    }

    public static String
    getClassName(String qualifiedClassName)
    {
        String thisClassName = "";
        // Takes the text after the last dot: "java.util.List" gives "List", a name with no dot is
        // returned whole, and "a." gives "".
        int indexOFClassName = qualifiedClassName.lastIndexOf(".");
        if (indexOFClassName == -1)     // No package part
        {
                thisClassName = qualifiedClassName;
        }
        else
        {
                try
                {
                        thisClassName = qualifiedClassName.substring(indexOFClassName+1);
                }
                catch (java.lang.StringIndexOutOfBoundsException ex)
                {
                        thisClassName = qualifiedClassName;
                }
        }
        return thisClassName;
    }
}
