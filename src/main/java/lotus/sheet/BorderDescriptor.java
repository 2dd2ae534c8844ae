/*
 * Describes a border on a cell range: which sides or lines (the BORDER_ codes), the line style
 * (the LINESTYLE_ codes) and an optional line color. -1 in either byte field means unset.
 * getStyleName() turns the style into a name, and Persist() and read() handle the range and these
 * fields in one fixed order.
 */
package lotus.sheet;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class BorderDescriptor extends StyleElement {

    byte border;
    byte lineStyle;
    Color lineColor;


    public BorderDescriptor() {
        range = null;
        border = BORDER_NULL;
        lineStyle = LINESTYLE_NULL;
        lineColor = null;
        next = null;
    }

    public BorderDescriptor(final Range r) {
        range = (Range)r.clone();
        border = BORDER_NULL;
        lineStyle = LINESTYLE_NULL;
        lineColor = null;
        next = null;
    }

    /**
     * The range is cloned, but the Color is kept by reference.
     */
    public BorderDescriptor(final Range r, final byte border, final byte lineStyle, final Color lineColor) {
        range = (Range)r.clone();
        this.border = border;
        this.lineStyle = lineStyle;
        this.lineColor = lineColor;
        next = null;
    }

    /**
     * Only the four drawn styles get a name; the style code indexes styleNames directly. NONE,
     * NULL and any other code give null. Example: LINESTYLE_DOUBLE (2) gives DOUBLEBORDER.
     */
    String getStyleName() {
        switch (lineStyle) {
            case LINESTYLE_SINGLE:
            case LINESTYLE_DOUBLE:
            case LINESTYLE_THICK:
            case LINESTYLE_DASHED:
                return styleNames[lineStyle];
            default:
                return null;
        }
    }

    /**
     * write() keeps the low 8 bits, so -1 round-trips through readByte. A missing lineColor is
     * written as three -1s. read() mirrors this order.
     */
    public void Persist(final DataOutputStream dStream) throws IOException {
        range.persist(dStream);

        dStream.write(border);
        dStream.write(lineStyle);
        if (lineColor != null) {
            dStream.writeInt(lineColor.getRed());
            dStream.writeInt(lineColor.getGreen());
            dStream.writeInt(lineColor.getBlue());
        }
        else {
            dStream.writeInt(-1);
            dStream.writeInt(-1);
            dStream.writeInt(-1);
        }
    }

    /**
     * Both codes are read back as signed bytes, so a written -1 returns as -1. lineColor is set
     * only when no component is -1; otherwise it keeps its previous value.
     */
    public boolean read(final DataInputStream dStream) throws IOException {
        range = new Range();
        range.read(dStream);
        border = dStream.readByte();
        lineStyle = dStream.readByte();
        int r = dStream.readInt();
        int g = dStream.readInt();
        int b = dStream.readInt();
        if (r != -1 && g != -1 && b != -1)
            lineColor = new Color(r, g, b);
        return true;
    }

    /**
     * Indexed by the BORDER_ codes 0 to 8, in the same order.
     */
    static String []borderNames = {
        "ALL", "OUTER", "INNER", "HORIZONTAL", "VERTICAL",
            "LEFT", "RIGHT", "TOP", "BOTTOM"
            };
    /**
     * Indexed by the LINESTYLE_ codes 0 to 4, so NONE maps to NOBORDER.
     */
    static String []styleNames = {
        "NOBORDER", "SOLIDBORDER", "DOUBLEBORDER", "THICKBORDER", "DASHBORDER"
        };

    public static final byte BORDER_NULL = -1;
    public static final byte BORDER_ALL = 0;
    public static final byte BORDER_OUTER = 1;
    public static final byte BORDER_INNER = 2;
    public static final byte BORDER_HORIZONTAL = 3;
    public static final byte BORDER_VERTICAL = 4;
    public static final byte BORDER_LEFT = 5;
    public static final byte BORDER_RIGHT = 6;
    public static final byte BORDER_TOP = 7;
    public static final byte BORDER_BOTTOM = 8;

    public static final byte LINESTYLE_NULL = -1;
    public static final byte LINESTYLE_NONE = 0;
    public static final byte LINESTYLE_SINGLE = 1;
    public static final byte LINESTYLE_DOUBLE = 2;
    public static final byte LINESTYLE_THICK = 3;
    public static final byte LINESTYLE_DASHED = 4;

}
