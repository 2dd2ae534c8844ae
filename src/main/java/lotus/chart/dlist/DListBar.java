package lotus.chart.dlist;

import java.awt.Color;

import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.util.Debug;

/**
 * <b>DListBar</b> is a 3D display list bar, which is a
 * colored parallelpiped with vertical edges.
 *
 */
public
class DListBar
extends DListPolyH implements Cloneable, FillStyle, EdgeStyle
{
    // private variables
    /**
     * x-location of the left corner
     */
    protected double x;
    /**
     * y-location of the left corner
     */
    protected double y;
    /**
     * z-location of the left corner
     */
    protected double z;
    /**
     * w-size of the parallelepiped
     */
    protected double w;
    /**
     * h-size of the parallelepiped
     */
    protected double h;
    /**
     * d-size of the parallelepiped
     */
    protected double d;

    /**
      * Order of painting of faces
      */
    protected int[] paintOrder;

    /**
     * Constructs a DListBar object.<p>
     *
     * @param x bar x-location.
     * @param y bar y-location.
     * @param z bar z-location.
     * @param w bar w-location.
     * @param h bar h-location.
     * @param d bar d-location.
     * @param barColor the bar color.
     */
    public DListBar(double x, double y, double z,
                    double w, double h, double d,
                    Color barColor)
    {
        // Normalizes so that w and h are never negative and d is never positive, while keeping the
        // same box. Example: x = 2, w = -3 becomes x = -1, w = 3, and z = 1, d = 2 becomes z = 3,
        // d = -2.
        if (w < 0.0) {x += w; w = -w;}
        if (h < 0.0) {y += h; h = -h;}
        if (d > 0.0) {z += d; d = -d;}
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        this.h = h;
        this.d = d;
        setFillColor(barColor);
        this.edgeColor = barColor;
        fillPattern = 0;
        edgeLineStyle = 1;

        // Bar has 6 faces (left, right, front, back, top and bottom),
        // but we only need to store 3 of them for drawing (front, left, right)
        faces = new L3DFace[3];
        paintOrder = new int[6];
    }

    /**
     * Leaves every field at its default. DListArea relies on this constructor and sets the fields
     * itself, so no sign normalization happens for it.
     */
    public DListBar() {}

    /**
     * Make a clone of this DListBar object.<p>
     *
     * @return a clone.
     */

    public Object clone()
    {
        // Running the constructor again on already normalized sizes changes nothing. However, edge
        // colour is reset to fillColor, and fill pattern and edge style are reset to 0 and 1.
        return new DListBar(x, y, z, w, h, d, fillColor);
    }

    /**
     * Builds polygon faces.<p>
     */
    protected void buildFaces()
    {
        // This is used to compute distance from the viewer.
        controlVertices = new L3DVector[2];
        controlVertices[0] = vertices[0];
        // vertices[6] is the corner (x + w, y + h, z + d), opposite vertices[0] at (x, y, z).
        controlVertices[1] = vertices[2*3];
        // Building front face
        faces[0] = new L3DFace(4, this);
        faces[0].addVertex(vertices[0]);
        faces[0].addVertex(vertices[1]);
        faces[0].addVertex(vertices[2]);
        faces[0].addVertex(vertices[3]);

        // Building left face
        faces[1] = new L3DFace(4, this);
        // This face joins the y + h rows at both depths. The face built below joins the x + w
        // columns.
        faces[1].addVertex(vertices[3]);
        faces[1].addVertex(vertices[2]);
        faces[1].addVertex(vertices[6]);
        faces[1].addVertex(vertices[7]);

        // Building right face
        faces[2] = new L3DFace(4, this);
        faces[2].addVertex(vertices[1]);
        faces[2].addVertex(vertices[5]);
        faces[2].addVertex(vertices[6]);
        faces[2].addVertex(vertices[2]);
    }

    /**
     * Builds edges.<p>
     */
    protected void buildEdges()
    {
        edges = new L3DEdge[12];

        // Draw the following edges:
        // (0,1), (1,2), (2,3), (3,0), (5,6), (6,7)
        // (1,5), (2,6), (3,7)
        for (int idx = 0; idx < 4; idx++) {
            // Front outline: (0,1), (1,2), (2,3), (3,0).
            edges[idx] = new L3DEdge(vertices[idx], vertices[idx == 3 ? 0 : idx+1]);
            if (idx != 0) {
                // Depth edges (1,5), (2,6) and (3,7) go to slots 9 to 11. Only slots 0 to 3, 5, 6
                // and 9 to 11 are ever filled; slots 4, 7 and 8 stay null.
                edges[idx + 4 + 4] = new L3DEdge(vertices[idx], vertices[idx + 4]);
                if (idx != 3)
                    edges[idx + 4] = new L3DEdge(vertices[idx + 4], vertices[idx == 3 ? 4 : idx+5]);
            }
        }
    }

    /**
     * Computes the polygon faces.<p>
     */
    protected void computeFaces()
    {
        // Allocated once and then reused. Every coordinate is rewritten below before the in-place
        // transform, so repeated calls do not stack transforms.
        if (vertices == null) {
            vertices = new L3DVector[8];
            for (int i = 0; i < 8; ++i)
                vertices[i] = new L3DVector();
        }

        for (int i = 0; i < 8; ++i) {
            // First four points lie at depth z, the next four repeat
            // them at depth z + d
            vertices[i].v[0] = x;
            vertices[i].v[1] = y;
            vertices[i].v[2] = (i > 3 ? z + d : z);
            // i % 4 selects the corner: 0 is (x, y), 1 is (x + w, y), 2 is (x + w, y + h), 3 is
            // (x, y + h).
            switch (i % 4) {
                case 1: vertices[i].v[0] += w;
                            break;
                case 2: vertices[i].v[0] += w;
                            vertices[i].v[1] += h;
                            break;
                case 3: vertices[i].v[1] += h;
                            break;
            }
        }
        // In wire-frame mode only edges are built. Shading and sorting run before the transform,
        // on untransformed coordinates.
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
     * Changes position of the bar.  This can be time consuming task.
     * This does not check boundaries of the canvas.
     *
     * @param nv contains new location of the bar.
     */
    public void moveTo(L3DVector nv)
    {
        x = nv.X();
        y = nv.Y();
        z = nv.Z();
        // The whole geometry is rebuilt. w, h and d are unchanged, so the bar keeps its size.
        computeFaces();
    }


    /**
     * Changes size of the bar.  This can be time consuming task.
     * This does not check boundaries of the canvas.
     *
     * @param vec contains new location of control point.
     * @param pointIdx is an index in vertices array, one of two.
     * @param directionFlag 0 for both axes, 1 for the x-axis, 2 for the y-axis
     */
    public void sizeTo(L3DVector vec, int pointIdx, int directionFlag)
    {
        Debug.println("Moving control point[" + pointIdx + "] to: " + vec);
        // Index 0 moves the (x, y) corner and keeps the opposite corner fixed. Example: x = 2, w =
        // 5 dragged to X = 3 gives x = 3, w = 4, with the right side still at 7.
        if (pointIdx == 0) {
            double dx = vec.X() - x;
            double dy = vec.Y() - y;
            // Flags other than 0, 1 and 2 change nothing, but the faces are still rebuilt.
            if ((directionFlag == 1) || (directionFlag == 0)) {
                x = vec.X();
                w -= dx;
            }
            if ((directionFlag == 2) || (directionFlag == 0)) {
                y = vec.Y();
                h -= dy;
            }
        } else {
            // Any other index moves the (x + w, y + h) corner so that it lands on vec.
            double dx = vec.X() - (x + w);
            double dy = vec.Y() - (y + h);
            if ((directionFlag == 1) || (directionFlag == 0))
                w += dx;
            if ((directionFlag == 2) || (directionFlag == 0))
                h += dy;
        }
        // Sizes are not normalized again, so dragging past the opposite corner leaves w or h
        // negative.
        computeFaces();
    }
}
