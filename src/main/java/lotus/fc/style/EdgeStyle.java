package lotus.fc.style;

import java.awt.Color;

/**
 * EdgeStyle defines line attributes for annotations and drawings.
 * This includes color, fill, line style, line width, and so on.
 **/
public interface EdgeStyle {
    /**
     * Widths rise in thickness from 0 to 8, so comparisons on the constants follow visual
     * thickness.
     */
    static public final int LINEWIDTHS_ONEPIXEL = 0;
    static public final int LINEWIDTHS_VERYTHIN = 1;
    static public final int LINEWIDTHS_THIN = 2;
    static public final int LINEWIDTHS_MODERATELYTHIN = 3;
    static public final int LINEWIDTHS_MEDIUM = 4;
    static public final int LINEWIDTHS_MODERATELYTHICK = 5;
    static public final int LINEWIDTHS_THICK = 6;
    static public final int LINEWIDTHS_VERYTHICK = 7;
    static public final int LINEWIDTHS_EXTREMELYTHICK = 8;

    /**
     * Style 0 means no edge is drawn; styles 1 to 7 are the visible patterns.
     */
    static public final int LINESTYLE_NONE = 0;
    static public final int LINESTYLE_SOLID = 1;
    static public final int LINESTYLE_LONGDASH = 2;
    static public final int LINESTYLE_DASH = 3;
    static public final int LINESTYLE_DASHDOT = 4;
    static public final int LINESTYLE_DASHDOTDOT = 5;
    static public final int LINESTYLE_DOT = 6;
    static public final int LINESTYLE_DOTDOT = 7;

    /**
     * Return whether the receiver has a linestyle.
     * @see #getEdgeLineStyle
     */
    public boolean isEdgeStyleAvailable();

    /**
     * Set the linestyle's color
     */
    public void setEdgeColor ( Color color );

    /**
     * Get the linestyle's color
     */
    public Color getEdgeColor ();

    /**
     * Set the linestyle's background color
     */
    public void setEdgeBackgroundColor ( Color color );

    /**
     * Get the linestyle's background color
     */
    public Color getEdgeBackgroundColor ();

    /**
     * Set the linestyle
     */
    public void setEdgeLineStyle ( int linestyle );

    /**
     * Get the linestyle
     */
    public int getEdgeLineStyle ();

    /**
     * Set the linewidth for the linestyle
     */
    public void setEdgeLineWidth ( int thickness );

    /**
     * Get the linewidth for the linestyle
     */
    public int getEdgeLineWidth ();
}
