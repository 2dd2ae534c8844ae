/*
 * Draws the open edge of an AWT Polygon, one segment from each vertex to the next. Widths above
 * one give filled four-corner bands. Otherwise the edge is drawn as one-pixel lines that step
 * along a Bresenham path and light only the pixels whose entry in a boolean pattern is true. For
 * the thick bands, each segment's end is pushed out by half the width, and the band is widened
 * along the segment's perpendicular.
 */
package lotus.util;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class DrawUtil
{

    public DrawUtil()
    {
    }

    /**
     * Width takes priority over style, so any width above 1 gives a solid thick edge whatever the
     * style is. With width 1 or less and style 1, this method draws nothing.
     */
    public static void drawPolygonEdge(Graphics g, Polygon poly, int style, int width)
    {
        if (width > 1)
        {
            drawThickPolyEdge(g, poly, width);
        } else
        if (style != 1)
        {
            drawStyledPolyEdge(g, poly, style);
        }
    }

    private static void drawStyledPolyEdge(Graphics g, Polygon poly, int style)
    {
        // Only npoints-1 segments are drawn, so the last vertex is not joined back to the first,
        // and a polygon with fewer than two points draws nothing.
        for (int i = 0; i < poly.npoints - 1; i++)
        {
            drawStyledLine(g, poly.xpoints[i], poly.ypoints[i], poly.xpoints[i + 1], poly.ypoints[i + 1], style);
        }

    }

    private static void drawStyledLine(Graphics g, int x0, int y0, int x1, int y1, int style)
    {
        // Styles 2 to 7 each pick a pattern table. Any other value falls through the switch and
        // draws nothing.
        switch (style)
        {
        case 2:
            StyledLine(g, x0, y0, x1, y1, LONGDASH_BITS);
            break;

        case 3:
            StyledLine(g, x0, y0, x1, y1, DASH_BITS);
            break;

        case 4:
            StyledLine(g, x0, y0, x1, y1, DASHDOT_BITS);
            break;

        case 5:
            StyledLine(g, x0, y0, x1, y1, DASHDOTDOT_BITS);
            break;

        case 6:
            StyledLine(g, x0, y0, x1, y1, DOT_BITS);
            break;

        case 7:
            StyledLine(g, x0, y0, x1, y1, DOTDOT_BITS);
            break;
        }
    }

    // Bresenham line, plotting only the pixels whose pattern bit is set
    private static void StyledLine(Graphics g, int x0, int y0, int x1, int y1, boolean pattern[])
    {
        // The deltas are doubled so the half-step starting value of d stays an integer. Example,
        // (0,0) to (3,1): ax=6, ay=2, and d starts at -1. The pixels (0,0), (1,0), (2,1) and (3,1)
        // are visited, and with DOT_BITS only the first two are lit.
        int dx = x1 - x0;
        int ax = Math.abs(dx) << 1;
        int sx = dx >= 0 ? 1 : -1;
        int dy = y1 - y0;
        int ay = Math.abs(dy) << 1;
        int sy = dy >= 0 ? 1 : -1;
        int x = x0;
        int y = y0;
        int count = pattern.length;
        // A strictly longer x span steps along x. Equal spans, including a zero-length line, take
        // the y branch, which plots the single point and stops.
        if (ax > ay)
        {
            int d = ay - (ax >> 1);
            for (int i = 0; ; i++)
            {
                // The index counts steps along the major axis, so each entry covers one pixel, the
                // pattern repeats every pattern.length pixels, and it restarts with each segment.
                if (pattern[i % count])
                {
                    g.drawLine(x, y, x, y);
                }
                // This test comes after plotting, so the end point is drawn too.
                if (x == x1)
                {
                    break;
                }
                if (d >= 0)
                {
                    y += sy;
                    d -= ax;
                }
                x += sx;
                d += ay;
            }

        } else
        {
            int d = ax - (ay >> 1);
            for (int i = 0; ; i++)
            {
                if (pattern[i % count])
                {
                    g.drawLine(x, y, x, y);
                }
                if (y == y1)
                {
                    break;
                }
                if (d >= 0)
                {
                    x += sx;
                    d -= ay;
                }
                y += sy;
                d += ax;
            }

        } /* end else */
    } /* end method */

    private static void drawThickPolyEdge(Graphics g, Polygon poly, int width)
    {
        int n = poly.npoints;
        for (int i = 0; i < n - 1; i++)
        {
            // Each segment is filled on its own, so the overlaps at the joints come only from the
            // end extension.
            Polygon p = get4corners(poly, i, width);
            g.fillPolygon(p.xpoints, p.ypoints, p.npoints);
        }

    }

    private static Polygon get4corners(Polygon poly, int i, int width)
    {
        Point start = new Point(poly.xpoints[i], poly.ypoints[i]);
        Point end = new Point(poly.xpoints[i + 1], poly.ypoints[i + 1]);
        int n = poly.npoints;
        // Half the width, rounded down: widths 4 and 5 both give 2, so the band is 4 pixels
        // across.
        int w = width >> 1;
        boolean startEqualsEnd = start.x == poly.xpoints[n - 1] && start.y == poly.ypoints[n - 1];
        // For a two-point polygon the single segment is left unextended. Other segments get their
        // end pushed out by w, so neighbouring bands overlap at the joints.
        boolean seg_is_end = n == 2 || !startEqualsEnd && i == n - 1;
        return ThickSquareLine(start, end, w, !seg_is_end);
    }

    private static Polygon ThickSquareLine(Point start, Point end, int cap, boolean extend_end)
    {
        Polygon p = new Polygon();
        // e is the same object as end, so extending e also moves end, and the offset below is
        // computed from the extended end.
        Point e = end;
        if (extend_end)
        {
            Point s = new Point(start.x, start.y);
            Point t = new Point(end.x, end.y);
            double length = Util.Distance(s, t);
            double target_len = length + (double)cap;
            double delta_x = Math.abs(start.x - end.x);
            double delta_y = Math.abs(start.y - end.y);
            // Each axis delta is scaled so the segment grows by cap along its own direction, and
            // the signs are put back below. Example, (0,0) to (10,0) with cap 2: length is 10 and
            // the target is 12, so adj_x is 2, adj_y is 0, and the end becomes (12,0).
            double d_adj_x = (delta_x / length) * target_len - delta_x;
            double d_adj_y = (delta_y / length) * target_len - delta_y;
            int adj_x = roundDouble(d_adj_x);
            int adj_y = roundDouble(d_adj_y);
            if (end.x > start.x)
            {
                e.x += adj_x;
            } else
            {
                e.x -= adj_x;
            }
            if (end.y > start.y)
            {
                e.y += adj_y;
            } else
            {
                e.y -= adj_y;
            }
        }
        Point offset = getThickLineOffset(start, end, cap);

        // The corners go start+offset, start-offset, end-offset, end+offset, so the outline runs
        // around the band without crossing itself. Continuing the example, an offset of (0,2)
        // gives (0,2), (0,-2), (12,-2), (12,2).
        p.addPoint(start.x + offset.x, start.y + offset.y);
        p.addPoint(start.x - offset.x, start.y - offset.y);
        p.addPoint(e.x - offset.x, e.y - offset.y);
        p.addPoint(e.x + offset.x, e.y + offset.y);
        return p;
    }

    private static int getWidthOffset(double offset_factor, int offset_delta)
    {
        return roundDouble(offset_factor * (double)offset_delta);
    }

    public static int roundDouble(double value)
    {
        // Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, and 0.4 and -0.4 both give 0.
        return value <= 0.0D ? (int)(value - 0.5D) : (int)(value + 0.5D);
    }

    private static Point getThickLineOffset(Point start, Point end, int width)
    {
        Point at_origin = new Point(start.x, start.y);
        Point t = new Point(end.x, end.y);
        double dist = Util.Distance(at_origin, t);
        // (-delta_y, delta_x) is perpendicular to the segment, and scaling it by width/dist makes
        // its length about width. A zero-length segment makes the factor infinite and the products
        // NaN, which roundDouble casts to 0, so the band comes out flat.
        double offset_factor = (double)width / dist;
        int delta_x = end.x - start.x;
        int delta_y = end.y - start.y;
        int offs_x = getWidthOffset(-offset_factor, delta_y);
        int offs_y = getWidthOffset(offset_factor, delta_x);
        return new Point(offs_x, offs_y);
    }

    private static final boolean SOLID_BITS[] = { true };
    /**
     * Each true entry lights one pixel along the major axis. The entries come in pairs, so the
     * shortest mark is two pixels long.
     */
    private static final boolean DOT_BITS[] =
    {
        true, true, false, false
    };
    private static final boolean DASH_BITS[] =
    {
        true, true, true, true, false, false, false, false
    };
    private static final boolean LONGDASH_BITS[] =
    {
        true, true, true, true, true, true, false, false, false, false
    };
    private static final boolean DASHDOT_BITS[] =
    {
        true, true, true, true, false, false, true, true, false, false
    };
    private static final boolean DASHDOTDOT_BITS[] =
    {
        true, true, true, true, false, false, true, true, false, false, 
        true, true, false, false
    };
    private static final boolean DOTDOT_BITS[] =
    {
        true, true, false, false, true, true, false, false, false, false
    };

}
