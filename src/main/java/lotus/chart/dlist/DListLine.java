package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Graphics;

/**
* <b>DListLine</b> is a 3D display list line, which is a
* colored line.
*
* A line lying in the z = 0 plane may be drawn with a width.
*
*/

public class DListLine extends DListObject
{
    private double x, y, z, w, h, d;
    private L3DVector[] vertices = new L3DVector[2];
    private L3DVector[] wideLineVertices = new L3DVector[5];
    private Color c;
    private L3DFace face;
    private int lineWidth;
    private boolean is2d = false; // flag to indicate whether the points all lie in one plane

    /**
     * Padding in logical units added on every side of the line's box for hit testing.
     */
    private final static int th = 100;

    public DListLine (double x, double y, double z, double w, double h,
                      double d, Color c)
    {
        this.x = x; this.y = y; this.z = z;
        this.w = w; this.h = h; this.d = d;
        this.c = c;

        // Only an exact zero for both z and d counts as flat, and only flat lines can be drawn
        // with a width.
        is2d = z == 0.0 && d == 0.0;
    }

    public void setWidth(int width)
    {
        // Takes effect at the next rescale, which rebuilds the vertices.
        lineWidth = width;
    }

    public void paint(Graphics gc)
    {
        // While dragging or in wire-frame mode the line is drawn in XOR mode, so drawing it again
        // at the same place erases it.
        boolean nonotify = !parentDList.wireFrame && !isBeingDragged;
        // Canvas height; this shadows the field h. It flips y because screen y grows downward.
        int h = parentDList().getComponent().getSize().height;

        if (!nonotify)
            gc.setXORMode(Color.white);
        gc.setColor(c);

        if (is2d && lineWidth > 0) {
            int[] xs = new int[5];
            int[] ys = new int[5];

            // Five points, the last repeating the first, close the rectangle.
            xs[0] = (int)wideLineVertices[0].X();
            xs[1] = (int)wideLineVertices[1].X();
            xs[2] = (int)wideLineVertices[2].X();
            xs[3] = (int)wideLineVertices[3].X();
            xs[4] = (int)wideLineVertices[0].X();

            ys[0] = h - (int)wideLineVertices[0].Y();
            ys[1] = h - (int)wideLineVertices[1].Y();
            ys[2] = h - (int)wideLineVertices[2].Y();
            ys[3] = h - (int)wideLineVertices[3].Y();
            ys[4] = h - (int)wideLineVertices[0].Y();

            gc.drawPolygon(xs, ys, 5);

            // Transformed length of 2 * dr measured along x, used as the diameter of the end
            // circles.
            int lineDiam = (int)wideLineVertices[4].X() - xs[0];
            int rad = lineDiam / 2;

            gc.fillPolygon(xs, ys, 5);
            gc.drawOval((int)vertices[0].X() - rad, h - (int)vertices[0].Y() - rad, lineDiam, lineDiam);
            gc.fillOval((int)vertices[0].X() - rad, h - (int)vertices[0].Y() - rad, lineDiam, lineDiam);
            gc.drawOval((int)vertices[1].X() - rad, h - (int)vertices[1].Y() - rad, lineDiam, lineDiam);
            gc.fillOval((int)vertices[1].X() - rad, h - (int)vertices[1].Y() - rad, lineDiam, lineDiam);
        } else {
            gc.drawLine((int)vertices[0].X(), h - (int)vertices[0].Y(),
                        (int)vertices[1].X(), h - (int)vertices[1].Y());
        }

        if (!nonotify)
            gc.setPaintMode();
    }

    public void rescale()
    {
        computeVertices();
    }

    private void computeVertices()
    {
        double dw = 0.0, dh = 0.0;

        if (is2d && lineWidth > 0) {
            // the line has a width, so we compute the 4 angle points of the rectangle represented
            // by the line, as well as a point to indicate the radius of the control point circles
            // that appear at the endpoints of the line

            double dr = lineWidth * 5; // deviation from actual coords of line to locations of corners
            double theta;

            // A horizontal line gets its corners offset straight up and down, and a vertical line
            // gets them offset sideways. A zero-length line gets no offset at all.
            if (h == 0.0 || w == 0.0) {
                // either horizontal or vertical line so angle is 90 or 0
                dw = h == 0.0? 0.0 : dr;
                dh = w == 0.0? 0.0 : dr;

            } else {
                // find the angle between the starting point and the end point
                theta = Math.atan(h / w);
                dw = Math.sin(theta) * dr;
                dh = Math.cos(theta) * dr;
            }

            // The corners go around the rectangle in order: start + (-dw, dh), start + (dw, -dh),
            // end + (dw, -dh), end + (-dw, dh).
            double x1 = x - dw, y1 = y + dh,
                   x2 = x + dw, y2 = y - dh,
                   x3 = (x + w) + dw, y3 = (y + h) - dh,
                   x4 = (x + w) - dw, y4 = (y + h) + dh;

            wideLineVertices[0] = new L3DVector(x1, y1, 0);
            wideLineVertices[1] = new L3DVector(x2, y2, 0);
            wideLineVertices[2] = new L3DVector(x3, y3, 0);
            wideLineVertices[3] = new L3DVector(x4, y4, 0);
            // Only its x matters; paint measures the end-circle diameter from it.
            wideLineVertices[4] = new L3DVector(x1 + 2 * dr, 0.0, 0.0);
            transformVectors(wideLineVertices);

            vertices[0] = new L3DVector(x, y, 0);
            vertices[1] = new L3DVector(x + w, y + h, 0);
        } else {
            vertices[0] = new L3DVector(x, y, z);
            vertices[1] = new L3DVector(x + w, y + h, z + d);
        }

        transformVectors(vertices);

        // Hit area: the line's bounding box padded by th on each side, always at depth z.
        face = new L3DFace(4, this);
        face.addVertex(new L3DVector(x - th, y - th, z));
        face.addVertex(new L3DVector(x + w + th, y - th, z));
        face.addVertex(new L3DVector(x + w + th, y + h + th, z));
        face.addVertex(new L3DVector(x - th, y + h + th, z));
        transformVectors(face.vertices());
    }

    public DragInfo isHit (L3DVector pos, Graphics gc)
    {
        final int threshold = 0;

        DragInfo info = null;

        // face is null until rescale has run. Any point inside the padded box counts as a hit, and
        // outside it the result is null.
        if (pos.isWithinXY(face.vertices())) {
            int dragType = 2;
            int controlPoint = 0;
            info = new DragInfo();
            info.dragType = dragType;
            info.controlPoint = controlPoint;
            info.dragConstraint = 0;
            }

        return info;
    }
}
