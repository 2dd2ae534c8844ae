package lotus.sheet;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Border style for a range: which edges, the line style and the line color.
 */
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

    public BorderDescriptor(final Range r, final byte border, final byte lineStyle, final Color lineColor) {
        range = (Range)r.clone();
        this.border = border;
        this.lineStyle = lineStyle;
        this.lineColor = lineColor;
        next = null;
    }

    /**
     * The LINESTYLE value indexes styleNames directly, e.g. LINESTYLE_DOUBLE (2) gives
     * "DOUBLEBORDER". NONE and NULL yield null.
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
     * write() keeps the low 8 bits, so -1 round-trips through readByte. lineColor must be
     * non-null. read() mirrors this order.
     */
    public void persist(final DataOutputStream dStream) throws IOException {
        range.persist(dStream);

        dStream.write(border);
        dStream.write(lineStyle);
        dStream.writeInt(lineColor.getRed());
        dStream.writeInt(lineColor.getGreen());
        dStream.writeInt(lineColor.getBlue());
    }

    public boolean read(final DataInputStream dStream) throws IOException {
        range = new Range();
        range.read(dStream);
        border = dStream.readByte();
        lineStyle = dStream.readByte();
        lineColor = new Color(dStream.readInt(), dStream.readInt(), dStream.readInt());
        return true;
    }

    /**
     * Indexed by the BORDER_* values 0 to 8, so the order must match those constants.
     */
    static String []borderNames = {
        "ALL", "OUTER", "INNER", "HORIZONTAL", "VERTICAL",
            "LEFT", "RIGHT", "TOP", "BOTTOM"
            };
    /**
     * Indexed by the LINESTYLE_* values 0 to 4.
     */
    static String []styleNames = {
        "NOBORDER", "SOLIDBORDER", "DOUBLEBORDER", "THICKBORDER", "DASHBORDER"
        };

    /**
     * -1 marks "unset" and has no name entry.
     */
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
