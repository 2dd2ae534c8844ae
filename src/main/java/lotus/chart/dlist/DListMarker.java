package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Graphics;

/**
 * <b>DListMarker</b> is a marker on the 2D plot.
 * Markers are width equal and height equal, they have to be symmetrical, 
 * so position is the center of the symmetrical geometric shape.
 *
 */

public class DListMarker extends DListObject
{
    // private variables
    /**
     * x-location
     */
    private double m_x;
    /**
     * y-location
     */
    private double m_y;
    /**
     * z-location
     */
    private double m_z;
    /**
     * size of the marker (same for both, x and y).
     */
    private int    m_size;
    /**
     * shape of the marker.
     */
    private int    m_kind;          
    /**
     * marker's colors.
     */
    private Color m_edgeColor;
    private Color m_fillColor;
    /**
     * vector to keep marker's position in 3D space
     */
    private L3DVector[] m_vector;

    // 6 different symbols (the dots, kinds 1 and 7, are drawn as ovals)
    final static int SHAPE_SCALE = 100;
    /**
     * x-coordinates.
     */
    final static byte[][] X_COORDS = {{10, 90, 90, 10, 10},              // square
                                      {0},                               // dot
                                      {50, 100, 0, 50},                  // triangle
                                      {0, 100, 50, 0},                   // triangle1
                                      {50, 100, 50, 0, 50},              // diamond
                                      {50, 61, 98, 68, 79, 50,           // star
                                      21, 32, 2, 39, 50} };

    /**
     * y-coordinates.
     */
    final static byte[][] Y_COORDS = {{10, 10, 90, 90, 10},              // square
                                      {0},                               // dot
                                      {0, 100, 100, 0},                  // triangle
                                      {0, 0, 100, 0},                    // triangle1
                                      {0, 50, 100, 50, 0},               // diamond
                                      {0, 35, 35, 56, 90, 69, 90, 56,    // star
                                      35, 35, 0} };

    DListMarker(double x, double y, int size,
                int kind, Color marker)
    {
        m_x = x;
        m_y = y;
        m_z = 0;
        // Size is clamped to 1..100 pixels and kind to 0..11.
        m_size  = size;
        if (m_size < 1)
            m_size = 1;
        if (m_size > 100)
            m_size = 100;
        m_kind  = kind;
        if (m_kind < 0)
            m_kind = 0;
        if (m_kind > 11)
            m_kind = 11;
        m_fillColor = marker;
        m_edgeColor = Color.black;
        m_vector = new L3DVector[1];
    }

    /**
     * Drawing marker on this component.
     */
    public void paint(Graphics gc)
    {
        int x = (int)m_vector[0].v[0];

        // Screen y grows downward, so the transformed y is flipped against the canvas height.
        int y = parentDList().getComponent().getSize().height - (int)m_vector[0].v[1];

        // Moves from the center to the top-left corner of the size-by-size box.
        x -= m_size/2;
        y -= m_size/2;
        // First, fill everything
        if (m_kind == 7 || m_kind == 1) {

            // Kind 1 is a filled dot and kind 7 is an outline only.
            if (m_kind == 1) {
                gc.setColor(m_fillColor);
                // fillOval covers one pixel less than drawOval for the same size, so the extra
                // pixel makes the fill reach the outline.
                gc.fillOval(x, y, m_size+1, m_size+1);
            }
            gc.setColor(m_edgeColor);
            gc.drawOval(x, y, m_size, m_size);
        }
        else {
            // Translate symbol into real scale
            int knd = (m_kind < 6 ? m_kind : m_kind-6);
            byte[] byteX = X_COORDS[knd];
            byte[] byteY = Y_COORDS[knd];
            int n = byteX.length;
            int[] xCoords = new int[n];
            int[] yCoords = new int[n];
            for (int i = 0; i < n; i++) {
                // Table values run from 0 to 100 and are scaled to the marker size with integer
                // division. Example: size 20 and value 90 give 18.
                xCoords[i] = x + m_size * byteX[i] / SHAPE_SCALE;
                yCoords[i] = y + m_size * byteY[i] / SHAPE_SCALE;
            }

            // Just do it
            if (m_kind < 6) {
                // Fill shapes
                gc.setColor(m_fillColor);
                // The last table point repeats the first, so the fill drops it.
                gc.fillPolygon(xCoords, yCoords, n-1);
            }
            // Draw edges of shapes in any case
            gc.setColor(m_edgeColor);
            gc.drawPolygon(xCoords, yCoords, n);
        }
		// Handles are drawn at the single marker position.
		if (selected)
			drawPolyHandles(m_vector, gc);
    }

    /**
     * Compute new position of 3D vector, for rotation, zoom, scroll, etc.
     */
    public void rescale()
    {
        // Must run before paint, which reads m_vector[0].
        m_vector[0] = new L3DVector(m_x, m_y, m_z);
        transformVectors(m_vector);
    }
}
