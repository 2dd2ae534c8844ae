package lotus.chart;

import com.pelrara.export.FontCache;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListObject;
import lotus.chart.dlist.L3DCoordFrame;
import lotus.chart.dlist.L3DVector;
import lotus.util.Debug;

public class ChartDList 
    extends DList 
    implements MouseListener, MouseMotionListener
{
    ChChart theChart;

    /* interaction state between DList & Chart items */
    private boolean inJoystick = false;
    private boolean hasDragged = false;
    private int firstX, firstY, lastX, lastY;
    private boolean firstdraw = false;
    private double distance;
    private double rotation;
    private double elevation;

    private DListObject oldSelectedObject;

    /**
     * Constructs a ChartDList and sets it up for mouse handling.
     * @param c Component on which to draw
     */
    public ChartDList(Component c)
    {
        super(c);

        // Register ourselves as mouse listeners
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }


     /**
     * Constructor.
     *
     * @param c Component on which to draw
     * @param minX Minimum X coordinate to be visible
     * @param maxX Maximum X coordinate to be visible
     * @param minY Minimum Y coordinate to be visible
     * @param maxY Maximum Y coordinate to be visible
     * @param minZ Minimum Z coordinate to be visible
     * @param maxZ Maximum Z coordinate to be visible
     * @param dx X direction of "up" in the viewport
     * @param dy Y direction of "up" in the viewport
     * @param dz Z direction of "up" in the viewport
     * @param dxOffset X offset of view point from the center of the view volume
     * @param dyOffset Y offset of view point from the center of the view volume
     * @param dzOffset Z offset of view point from the center of the view volume
     * @param twist Twist in view plane
     * @param dxTranslate X translation of view relative to its default position
     * @param dyTranslate Y translation of view relative to its default position
     * @param scale Viewport scale factor (0.0 to 1.0)
     */
    public ChartDList(Component c, double minX, double maxX,
                 double minY, double maxY, double minZ, double maxZ,
                 double dx, double dy, double dz, 
                 double dxOffset, double dyOffset, double dzOffset, double twist,
                 double dxTranslate, double dyTranslate, double scale)
    {
        super(c, minX, maxX, minY, maxY, minZ, maxZ,
              dx, dy, dz, dxOffset, dyOffset, dzOffset, twist,
              dxTranslate, dyTranslate, scale);
    
        // Register ourselves as mouse listeners
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }

    /**
     * Dummy implementation. We aren't interested in this event.
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * Dummy implementation. We aren't interested in this event.
     */
    public void mouseExited(MouseEvent e) {}
    
    /**
     * Dummy implementation. We aren't interested in this event.
     */
    public void mouseClicked(MouseEvent e) {}

    /**
     * Dummy implementation. We aren't interested in this event.
     */
    public void mouseMoved(MouseEvent e) {}

    protected void setChart(ChChart owner) {
        theChart = owner;
    }
    
    /**
     * Called by the framework when the mouse button is pressed.
     * If the selected object changed, the matching chart item
     * is asserted as the selection of the applet.
     */  
    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);

        /* order:  update selection & frame, THEN set new selection */
        
        DListObject chartObject = getSelectedObject();
        
        // Repeated presses on the same object return here, so the applet selection is only
        // re-asserted when the hit object changes.
        if (chartObject == oldSelectedObject) {
            return;
        }

        // theChart must be set through setChart before the first press, or this line throws a
        // NullPointerException.
        Chart myApplet = (Chart)theChart.getApplet();

        if (chartObject != null) {
            // The part code picks the chart item to select: 1 legend, 2 title, 3 footnote, 4 plot,
            // 5 and 6 the two axes, 13 a series; any other code selects the whole chart.
            int part = chartObject.getPart();
            int subpart = chartObject.getSubPart();

            switch (part) {
            case Const.CHART_PART_LEGEND:
                myApplet.assertSelection(myApplet.findLegend());
                break;
                
            case Const.CHART_PART_TITLE:
                myApplet.assertSelection(myApplet.findTitle());
                break;

            case Const.CHART_PART_NOTE:
                myApplet.assertSelection(myApplet.findFootnote());
                break;

            case Const.CHART_PART_PLOT:
                myApplet.assertSelection(myApplet.findPlot());
                break;
                
            case Const.CHART_PART_XAXIS:
                // subpart 0 is the axis title
                if (subpart == Const.CHART_AXIS_SUBPART_TITLE) {
                    myApplet.assertSelection(myApplet.findXAxisTitle());
                } else {
                    myApplet.assertSelection(myApplet.findXAxis());
                }
                break;

            case Const.CHART_PART_YAXIS:
                if (subpart == Const.CHART_AXIS_SUBPART_TITLE) {
                    myApplet.assertSelection(myApplet.findYAxisTitle());
                } else {
                    myApplet.assertSelection(myApplet.findYAxis());
                }
                break;

            case Const.CHART_PART_SERIES:
                // Subparts count from zero while findSeries is given subpart + 1, so subpart 0
                // selects series 1.
                myApplet.assertSelection(myApplet.findSeries(subpart + 1));
                break;

            default:
                myApplet.assertSelection(myApplet.theChart);
            }
            
        } else { // DList returned null
            // When nothing was hit, the stub object found by the DList is un-highlighted, or
            // everything is cleared with -1, and the whole chart becomes the applet selection.
            DListObject stubObject = findSelectedObject();
            
            if (stubObject != null ) {
                select(stubObject.getPart(), 
                       stubObject.getSubPart(), -1, false);  
            }
            else {
                select(-1, -1, -1, false);
            }
                
            myApplet.assertSelection(myApplet.theChart);
        }

        // This is recorded even when it is null, so the next press on empty space counts as a
        // change only if something had been selected before.
        oldSelectedObject = chartObject;
    }

    /** Reselect the previously selected item (most recent mousePressed) */
    public void restoreSelection() {
        // Nothing happens if no press or select call has recorded an object yet.
        if (oldSelectedObject != null) {
            select(oldSelectedObject.getPart(), 
                   oldSelectedObject.getSubPart(), -1, true);
            oldSelectedObject.select(true);
        }
    }

    /**
     * Select (hilite) an object, removing the hilite mode
     * on any previously selected object.
     * Remembers selection for restoreSelection()
     */
    public void select(int part, int subpart) 
    {
		// The previous highlight is cleared first; a remembered object with part -1 only has its
		// own flag reset.
		if (oldSelectedObject != null) {
			int lastpart = oldSelectedObject.getPart();
			if (lastpart != -1) {
				select(lastpart, oldSelectedObject.getSubPart(), -1, false);
			}
			oldSelectedObject.select(false);
		} else {
			select(-1, -1, -1, false);
		}

		// Both references are cleared before the new highlight so the select call below starts
		// with no selection.
		this.oldSelectedObject = null;
		this.selectedObject = null;
        select(part, subpart, -1, true);
		// The remembered object is read back from the DList rather than built from part and
		// subpart, since the DList may have found no match.
		this.oldSelectedObject = super.findSelectedObject();  // react to what really was done
    }


    /**
     * Called by the framework when the mouse is dragged
     * with the button pressed. If we are in joystick mode
     * the current rotation is changed and a wireframed version
     * of the component redrawn.
     */
    public void mouseDragged(MouseEvent e)
    { 
        int x,y;

        x = e.getX();
        y = e.getY();

        super.mouseDragged(e);

        if (inJoystick) {
            if (x != lastX || y != lastY) {
                // One pixel of horizontal drag changes the rotation by one degree, clamped to
                // 0..90; dragging left raises it. For example, with lastX 100, x 95 and rotation
                // 88, the sum is 93 and it is clamped to 90.
                rotation += (lastX - x);
                if (rotation > 90.0) {
                    rotation = 90.0;
                } else if (rotation < 0.0) {
                    rotation = 0.0;
                }

                // Vertical drag changes the elevation one degree per pixel, clamped to 0..90;
                // dragging down raises it.
                elevation -= (lastY - y);
                if (elevation > 90.0) {
                    elevation = 90.0;
                } else if (elevation < 0.0) {
                    elevation = 0.0;
                }

                // The wire view is redrawn only when the pointer really moved, and hasDragged
                // marks that a full redraw is needed on release.
                drawWire(rotation, elevation, myComponent.getGraphics());
                hasDragged = true;
                lastX = x;
                lastY = y;
            }
        }

    }

    /**
     * Called to re-draw the component wire frame view when a
     * joystick drag puts the camera into a new position.
     * Updates the viewpoint of the plot's sub-DList.
     */
    private void drawWire(double rotation, double elevation, Graphics g)
    {
        L3DVector position;

        // distance is never assigned in this class, so it keeps whatever value it holds, 0.0 by
        // default.
        position = L3DCoordFrame.spherical_car_coords(distance,
                                                      rotation,
                                                      elevation);

        // The new view values are copied onto the chart so that they are there when reparse
        // rebuilds the chart on release.
        theChart.viewX = position.X();
        theChart.viewY = position.Y();
        theChart.viewZ = position.Z();
        theChart.distance = distance;
        theChart.rotation = rotation;
        theChart.elevation = elevation;

        long startTime, endTime;
        startTime = System.currentTimeMillis();
        // The plot's own DList must take the new viewpoint and rescale before the canvas update,
        // or the old projection is drawn.
        theChart.subplot.myDList.setViewPoint(theChart.viewX, theChart.viewY,
                                              theChart.viewZ, theChart.twist);
        theChart.subplot.myDList.rescale();
        theChart.getDLCanvas().update(g);
        endTime = System.currentTimeMillis();
        Debug.println("Time for rescale & update: " +
                           Long.toString (endTime - startTime) + " milliseconds");
    }



    /**
     * Invoked by the framework when the mouse button is released.
     * If we are in joystick mode it is turned off and a full hidden-line
     * redraw is done; in any case the component is repainted.
     */
    public void mouseReleased(MouseEvent e)
    {
        super.mouseReleased(e);

        // Joystick mode ends on every release; the costly switch back to hidden-line mode and
        // reparse is done only when a drag really changed the view.
        if (inJoystick) {
            inJoystick = false;
            if (hasDragged) {
                // Restore the chart to hidden line (aka solid modeling) mode
                theChart.getDList().setWireFrame(false);
                theChart.reparse();
            }
        } 
        myComponent.repaint(); // redraw  
    }

    /**
     * Measure a text string.
     *
     * @param anchor World position of the text.
     * @param string Text string to be measured.
     * @param font Font.
     * @return The measurement of the text string.
     *
     */

    protected TextMeasurement measureText(L3DVector anchor, String string, Font font)
    {
        // create() returns a separate Graphics, so setting the font here leaves the component's
        // own Graphics unchanged.
        Graphics graphics = myComponent.getGraphics().create();
        Font oldfont = graphics.getFont();
        if (font != null) {
            graphics.setFont(font);
        }
        FontMetrics fontmetrics = graphics.getFontMetrics();
        graphics.setFont(oldfont);
        L3DCoordFrame frame = coordinateFrame();
        // Width is the string advance and height is ascent plus descent, both in screen pixels.
        int width = fontmetrics.stringWidth(string);
        int height = fontmetrics.getAscent() + fontmetrics.getDescent();

        L3DVector o = frame.worldToScreen(anchor);

// These are screen coords, to which we add offsets:

        L3DVector t1 = o.add(new L3DVector(width, height, 0.0));
        // Ascent and descent are packed into x and y of a second offset so both convert to world
        // units in one call.
        L3DVector t2 = o.add(new L3DVector(fontmetrics.getAscent(),
                                                fontmetrics.getDescent(), 0.0));

// Here is where we get back to world coords:

        t1 = frame.screenToWorld(t1).subtract(anchor);
        // Subtracting the anchor turns the converted points back into world-space sizes, not
        // positions.
        t2 = frame.screenToWorld(t2).subtract(anchor);

        TextMeasurement textmeasurement = new TextMeasurement();
        textmeasurement.width = t1.X();
        textmeasurement.height = t1.Y();
        textmeasurement.ascent = t2.X();
        textmeasurement.descent = t2.Y();

        return textmeasurement;

    }

    /**
     * Measure a text string in the component's font at the given size.
     *
     * @param anchor World position of the text.
     * @param string Text string to be measured.
     * @param font The font size of the text
     * @return The measurement of the text string.
     *
     */

    protected TextMeasurement measureText(L3DVector anchor, String string, int font)
    {
        Graphics graphics = myComponent.getGraphics().create();
        Font f = graphics.getFont();

        // The component's font name and style are kept; only the size is replaced by the int
        // argument.
        return measureText(anchor, string, FontCache.getFont(f.getName(), f.getStyle(), font));
    }

}
