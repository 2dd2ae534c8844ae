package lotus.chart.dlist;

import java.awt.Color;

import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;

/**
 * <b>DListArea</b> is a 3D display list area, which is a
 * colored line with straight vertical edges.
 *
 */
public
class DListArea
extends DListBar implements Cloneable, FillStyle, EdgeStyle
{
    // private variables
    /**
     * y-location of the first control point
     */
    protected double y1;
    /**
     * h-size of the first control point
     */
    protected double h1;
    /**
     * If true, draw left bar's edges
     */
    protected boolean bLeftEdge;
    /**
     * If true, draw right bar's edges
     */
    protected boolean bRightEdge;

    /**
     * Constructs a DListArea object.<p>
     *
     * @param x bar x-location.
     * @param y bar y-location.
     * @param z bar z-location.
     * @param w bar w-location.
     * @param h bar h-location.
     * @param d bar d-location.
     * @param y1 y-location of the first control point
     * @param h1 h-size of the first control point
     * @param barColor the bar color.
     * @param bLeftEdge if true, draw left bar's edges
     * @param bRightEdge if true, draw right bar's edges
     */
    public DListArea(double x, double y, double z,
                     double w, double h, double d,
                     double y1, double h1,
                     Color barColor,
                     boolean bLeftEdge, boolean bRightEdge)
    {
        // Fields are set directly because this constructor runs the no-argument DListBar
        // constructor. So w, h and d keep their signs here, and a negative h is handled in
        // buildFaces and buildEdges instead.
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        this.h = h;
        this.d = d;
        this.y1 = y1;
        this.h1 = h1;
        this.bLeftEdge = bLeftEdge;
        this.bRightEdge = bRightEdge;
        setFillColor(barColor);
        this.edgeColor = barColor;
        fillPattern = 0;
        edgeLineStyle = 1;

        // Bar has 6 faces (left, right, front, back, top and bottom),
        // but only 3 of them are built for drawing (front, left, right)
        faces = new L3DFace[6];
        paintOrder = new int[6];
    }

    /**
     * Make a clone of this DListArea object.<p>
     *
     * @return a clone.
     */

    public Object clone()
    {
        // The clone is rebuilt through the constructor, so its edge colour becomes fillColor and
        // its fill pattern and edge style return to 0 and 1.
        return new DListArea(x, y, z, w, h, d, y1, h1, fillColor,
                             bLeftEdge, bRightEdge);
    }


    /**
     * Computes the polygon faces.<p>
     */
    protected void computeFaces()
    {
        L3DVector coCorner = new L3DVector(x, y, z);
        L3DVector twSize  = new L3DVector(w, h, d);

        // A fresh array is made on every call, so the in-place transform at the end never acts on
        // points that were already transformed.
        vertices = new L3DVector[8];

        for (int i = 0; i < 4; i++) {
            vertices[i] = L3DVector.areaVertex(coCorner, twSize, y1, h1, i);
            vertices[i+4] = L3DVector.areaVertex(coCorner, twSize, y1, h1, i+4);
        }

        // In wire-frame mode no faces are built, shaded or sorted, and only the edges are drawn.
        // Shading and sorting run before the transform below, on untransformed coordinates.
        if (!parentDList.wireFrame) {
            // Build faces and compute colors
            buildFaces();
            shadeFaces();
            sortFaces();
        }
        // Build edges
        buildEdges();
        // Transform polygon vertices
        transformVectorsInplace(vertices);
    }

    /**
     * Builds polygon faces.<p>
     */
    protected void buildFaces()
    {
        // This is used to compute distance from the viewer.
        controlVertices = new L3DVector[2];
        controlVertices[0] = vertices[0];
        // These are the same two indices DListBar uses for its distance corners.
        controlVertices[1] = vertices[2*3];
            
        // v0 - 0,   v1 - 1,   v2 - 2,   v3 - 3
        // v4 - 4,   v5 - 5,   v6 - 6,   v7 - 7
        int v0 = 0, v1 = 1, v2 = 2, v3 = 3, v4 = 4, v5 = 5, v6 = 6, v7 = 7; // Expand
        // True when neither h nor h1 raises y, meaning both are zero or negative, or too small to
        // change y. A mix of signs keeps the normal vertex order.
        boolean bLessThanZero = (y + h <= y && y1 + h1 <= y1);
        if (bLessThanZero) {
            // Reverses the order inside each group of four (0 and 3, 1 and 2, 4 and 7, 5 and 6),
            // so the faces below are built on the mirrored vertices.
            v0 = 3; v1 = 2; v2 = 1; v3 = 0; v4 = 7; v5 = 6; v6 = 5; v7 = 4;
        }
        // Building front face
        faces[0] = new L3DFace(4, this);
        faces[0].addVertex(vertices[v0]);
        faces[0].addVertex(vertices[v1]);
        faces[0].addVertex(vertices[v2]);
        faces[0].addVertex(vertices[v3]);

        // Building left face
        faces[1] = new L3DFace(4, this);
        faces[1].addVertex(vertices[v3]);
        faces[1].addVertex(vertices[v2]);
        faces[1].addVertex(vertices[v6]);
        faces[1].addVertex(vertices[v7]);

        // Building right face
        faces[2] = new L3DFace(4, this);
        faces[2].addVertex(vertices[v1]);
        faces[2].addVertex(vertices[v5]);
        faces[2].addVertex(vertices[v6]);
        faces[2].addVertex(vertices[v2]);
    }

    /**
     * Builds edges.<p>
     */
    protected void buildEdges()
    {
        // Draw the following edges:
        //  (3,2), (2,6), (6,7), (7,3), (0,1), (0,3), (2,1), (1,5), (5,6)
        edges = new L3DEdge[5 + (bLeftEdge ? 1 : 0) + (bRightEdge ? 3 : 0)];
        // v0 - 0,   v1 - 1,   v2 - 2,   v3 - 3
        // v4 - 4,   v5 - 5,   v6 - 6,   v7 - 7
        int v0 = 0, v1 = 1, v2 = 2, v3 = 3, v4 = 4, v5 = 5, v6 = 6, v7 = 7; // Expand
        // This must match the swap in buildFaces so that edges and faces use the same vertices.
        boolean bLessThanZero = (y + h <= y && y1 + h1 <= y1);
        if (bLessThanZero) {
            v0 = 3; v1 = 2; v2 = 1; v3 = 0; v4 = 7; v5 = 6; v6 = 5; v7 = 4;
        }

        edges[0] = new L3DEdge(vertices[v3], vertices[v2]);
        edges[1] = new L3DEdge(vertices[v2], vertices[v6]);
        edges[2] = new L3DEdge(vertices[v6], vertices[v7]);
        edges[3] = new L3DEdge(vertices[v7], vertices[v3]);
        edges[4] = new L3DEdge(vertices[v0], vertices[v1]);
        if (bLeftEdge)
            edges[5] = new L3DEdge(vertices[v0], vertices[v3]);
        if (bRightEdge) {
            // The right edges take the slots after the optional left edge, so the array is always
            // exactly full. Example: with no left edge and the right edge on, the length is 8 and
            // these go to slots 5, 6 and 7.
            edges[bLeftEdge ? 6 : 5] = new L3DEdge(vertices[v2], vertices[v1]);
            edges[bLeftEdge ? 7 : 6] = new L3DEdge(vertices[v1], vertices[v5]);
            edges[bLeftEdge ? 8 : 7] = new L3DEdge(vertices[v5], vertices[v6]);
        }
    }
}
