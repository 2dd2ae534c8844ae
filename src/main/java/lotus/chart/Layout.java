package lotus.chart;

import java.awt.Point;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.L3DCoordFrame;
import lotus.chart.dlist.L3DVector;
import lotus.util.Debug;

/**
 * Lays out chart elements using the component codes 0/1 (outer box), 2 (title), 4 (footnote), 8
 * (legend), 16 (subplot) and 32 (plot), following the placement order that ChartCTab picks.
 */
class Layout {
    private ChartCTab ct;

    int getPlotExtent(int dim)
    {
        return theChart.plot.m_maxBox.getExtent(dim);
    }

    public Layout(ChChart c) {
        theChart = c;
        theChart.myLayout = this;
	ct = new ChartCTab();
    }

    /**
     * Codes other than the ones listed return null. Compose's search loop relies on the codes
     * being powers of two from 1 to 32.
     */
    public ChartElement indexToComponent(int comp) {
	ChartElement rc = null;

	switch (comp) {
	case 0:
	    rc = theChart.outercomponent;
	    break;
	case 1:
	    rc = theChart.outercomponent;
	    break;
	case 2:
	    rc = theChart.title;
	    break;
	case 4:
	    rc = theChart.footnote;
	    break;
	case 8:
	    rc = theChart.legend;
	    break;
	case 16:
	    rc = theChart.subplot;
	    break;
	case 32:
	    rc = theChart.plot;
	    break;
	}

	return rc;
    }

    void ComposeChart() {
        int i, CTEList;

	// define size of the outercomponent (the big box)
        theChart.outercomponent.m_box.m_loc.x = 0;
        theChart.outercomponent.m_box.m_loc.y = 0;
        theChart.outercomponent.m_box.m_extent.x = (int)theChart.totalWidth;
        theChart.outercomponent.m_box.m_extent.y = (int)theChart.totalHeight;
        theChart.outercomponent.m_maxBox.m_loc.x = 0;
        theChart.outercomponent.m_maxBox.m_loc.y = 0;
        theChart.outercomponent.m_maxBox.m_extent.x = (int)theChart.totalWidth;
        theChart.outercomponent.m_maxBox.m_extent.y = (int)theChart.totalHeight;

	// use ChartCTab to decide order of element placement
	CTEList = ct.computeIndex(theChart.footnote.m_placement,
	    theChart.title.m_placement, theChart.legend.m_placement);

	// The order of steps matters: later steps read the boxes that earlier steps set. Null entries
	// in a row are allowed, and Compose skips them.
	for(i=0 ; i<ChartCTab.sCompList[CTEList].length ; i++)
            Compose(theChart, ChartCTab.sCompList[CTEList][i], 0);

    }

    // do a single step of chart composition
    void Compose(ChChart chart, CTE cte, int i) {
	int location = 0, newLoc = 0;
	int orient = 0;
	ChartElement current, relTo;

	if(cte == null)
	    return; // nothing to do on this one

	int action = cte.action;
	// Bit 0x10 of the action selects orient 1; without it orient is 0.
	orient = ((action & 0x10) > 0) ? 1 : 0;

	current = indexToComponent(cte.object);
	relTo = indexToComponent(cte.relToObject);

	// figure out the location for the start of this component
	switch (action & 0xf) {
	case 0:
	    // Group 32 with step 0 computes no start location. Any other group falls through and
	    // computes one like steps 1 to 4.
	    if((action & 0xf0) == 32)
		break;
	case 1:
	case 2:
	case 3:
	case 4:
	    // are we relative to an external thing?
	    if((action & 0xf00) == 0x400) {
		// yes, so drop the external bit and pick an edge
		// from the legend placement
		action ^= 0x400;  // get rid of that bit
		// From here the action no longer has 0x400; it gets 0x200, 0x100 or 0x1000, depending on
		// the legend placement's low nibble and on bit 0x10.
		switch (action & 0xf0) {
		case 0:
		    switch (theChart.legend.m_placement & 0xf) {
		    case 0:
		    case 3:
		    case 5:
			action |= 0x200;
			break;
		    case 1:
		    case 6:
			action |= 0x100;
			break;
		    case 2:
		    case 4:
		    case 7:
			action |= 0x1000;
			break;
		    default:
		        break;
                    }
		    break;
		case 16:
		    switch (theChart.legend.m_placement & 0xf) {
		    case 0:
		    case 1:
		    case 2:
			action |= 0x200;
			break;
		    case 3:
		    case 4:
			action |= 0x100;
			break;
		    case 5:
		    case 6:
		    case 7:
			action |= 0x1000;
			break;
		    default:
		        break;
                    }
                    break;
		default:
		    break;
                }
	    }
	    switch (action & 0xf00) {
	    case 0:
            case 0x200:
                // we're going to place things within the box,
                // so now get edge of box
		switch (action & 0xf) {
		case 0:
		case 2:
		case 3:
		    location = relTo.m_maxBox.getLoc(orient);
		    if ((action & 0x1000) != 0)
			location += relTo.m_maxBox.getExtent(orient);
		    break;
		case 1:
		case 4:
		    // The start value is the seed for the comparison below. With no 0xf00 bits a candidate
		    // replaces it only when it is not greater; otherwise only when it is greater.
		    if((action & 0xf00) == 0) {
			location = 1;
		    }
		    else {
			location = 0;
		    }
		    // Visits codes 1, 2, 4, 8, 16, 32. Only the element equal to relTo can change
		    // location. Because of the XOR, with 0x200 and a start of 0, a newLoc of 50 replaces
		    // it (50 > 0, XOR false).
		    for(int j=1 ; j<=32 ; j<<=1) {
			ChartElement candidate = indexToComponent(j);
			if(candidate == relTo) {
			    newLoc = candidate.m_maxBox.getLoc(orient);
			    if((action & 0x1000) != 0) {
				newLoc += candidate.m_maxBox.getExtent(orient);
                            }
			    // figure out if this is more or less than location
			    if((newLoc > location) ^ ((action & 0xf00) == 0)) {
				location = newLoc;
                            }
                        }
                    }
		    break;
		default:
		    break;
                } // end of switch(action & 0xf)
		// now figure in percentage offset, if necessary
		if(((cte.object & 0x30) != 0) ||
		        (current.m_box.m_extent.x != 0) || (current.m_box.m_extent.y != 0)) {
		    // cte.data must be a non-null Integer here or this line throws. The offset is a
		    // percentage of the outer extent, truncated: 10 of an 800-wide box gives 80.
		    Integer offsetData = (Integer) cte.data;
		    int offset = offsetData.intValue() *
		    theChart.outercomponent.m_maxBox.getExtent(orient) / 100;
		    if((action & 0xf00) == 0)
			location -= offset;
		    else
                        location += offset;
                }
	        break;
	    default:
		break;
            } // end of switch(action & 0xf00)
        default:
    	    break;
        } // end switch(action & 0xf)

	// This uses the action as rewritten above, so handlers see the edge bit chosen from the legend
	// rather than 0x400.
	switch (action & 0xf) {
	case 0:
	case 1:
	    current.ccSIZE(action, location, orient, relTo, cte.data);
	    break;
	case 3:
	    current.ccMPLACE(action, location, orient,
	    cte.object, relTo);
	    break;
	case 2:
	case 4:
	    current.ccPLACE(action, location, newLoc, orient, relTo);
	    break;
	case 5:
	    switch (cte.object) {
	    case 16:
	        ComposeSubplot(theChart, i);
    	    break;
        }
	    break;
	default :
	    break;
        }
    }

    private boolean ComposeSubplot(ChChart theChart, int width) {
        // set up the dlists and the local coordinate system
        // plot layout 3 fits the body width instead of the height
        boolean clipOrtho = (theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

	// for original Plot Model we only work with the current
	// Plot Coordinate Size
        theChart.plot.m_box.m_loc.x = theChart.subplot.m_box.m_loc.x;
        // The plot box takes the subplot size before recompose, so the drawer works from the
        // subplot area.
        theChart.plot.m_box.m_loc.y = theChart.subplot.m_box.m_loc.y;
        theChart.plot.m_box.m_extent.x = theChart.subplot.m_box.m_extent.x;
        theChart.plot.m_box.m_extent.y = theChart.subplot.m_box.m_extent.y;

        ChDw theChDw = theChart.getDrawer();
        theChDw.recompose(theChart, this);

        // The max box is copied after recompose, so it holds whatever size the drawer left in the
        // plot box.
        theChart.plot.m_maxBox.m_loc.x = theChart.plot.m_box.m_loc.x;
        theChart.plot.m_maxBox.m_loc.y = theChart.plot.m_box.m_loc.y;
        theChart.plot.m_maxBox.m_extent.x = theChart.plot.m_box.m_extent.x;
        theChart.plot.m_maxBox.m_extent.y = theChart.plot.m_box.m_extent.y;

	// get a default coordinate system, dlist and get ready for post
        DList dl = theChart.subplot.myDList = theChart.getDList().NewDList();

	// set up the coordinate system to accommodate the maximum size
	// of the drawing commands below

        if(theChart.plotLayout == Const.PLOTLAYOUT_PIE) {
	    // pie charts use a fixed view point
            if(theChart.perspective == Const.PERSPECTIVE_3D) {
                // Fixed pie view: distance 2000 * 100000, rotation 0, elevation 30.
                L3DVector vw = L3DCoordFrame.spherical_car_coords(2000L * 100000L, 0.0D, 30D);
                dl.setViewPoint(vw.X(), vw.Y(), vw.Z(), theChart.twist);
            }
	    else {
                // use overhead (default)
                dl.setViewPoint(0.0D, 0.0D, 2000D * 100000L, 270D);
            }
        }
	else {
            if(theChart.perspective == Const.PERSPECTIVE_3D) {
                L3DVector vw = L3DCoordFrame.spherical_car_coords(
		    theChart.distance, theChart.rotation, theChart.elevation);
                theChart.viewX = vw.X();
                theChart.viewY= vw.Y();
                theChart.viewZ = vw.Z();
                dl.setViewPoint(theChart.viewX, theChart.viewY, theChart.viewZ,
                    theChart.twist);
            }
	    else {
                dl.setViewPoint(0.0D, 0.0D, 2000D * 100000L, 270D);
            }
        }
        // finally set the window into the viewport

	// these numbers are constants, to keep screen size from
	// affecting absolute world size
        theChart.bodyWidth = 2000L;
        theChart.bodyHeight = 2000L;
        // The depth is the negated Z that the drawer requires.
        theChart.bodyDepth = -theChDw.getRequiredZ();

        double inset = 0.0D; // nothing inset for basic
        if(theChart.perspective == Const.PERSPECTIVE_3D) {
	    // if 3D, inset this by some amount
            inset = 70D * theChart.plot.m_maxBox.m_extent.x /
	    theChart.bodyWidth;
	}

        // now set the lower-left of the logical window to start from the
	// upper left pixel, and the upper-right to end in time for the
        // right-most pixel
        dl.setLogicalWindow(new L3DVector(theChart.plot.m_maxBox.m_loc.x + inset,
	    theChart.plot.m_maxBox.m_loc.y + inset, 0.0D),
	    new L3DVector(theChart.plot.m_maxBox.m_extent.x - inset,
	    theChart.plot.m_maxBox.m_extent.y - inset, 0.0D),
	    new L3DVector(0.0D, 0.0D, 0.0D),
	    new L3DVector(theChart.bodyWidth, theChart.bodyHeight, theChart.bodyDepth),
	    clipOrtho ? 2 : 1);

	// After the window is set, one body dimension is replaced by what the dlist reports as
	// available. Layout 3 replaces the width; all others replace the height.
	if(clipOrtho) {
	    theChart.bodyWidth = dl.getAvailableWorldMax().X();
        }
	else {
            theChart.bodyHeight = dl.getAvailableWorldMax().Y();
        }

	// set up a default light source
        dl.coordinateFrame().setLightPoint(1, 5000L, 20000L, 20000L);
        dl.coordinateFrame().setLightIntensity(1, 1.0F);

	// add to the chart's list
	theChart.getDList().AppendElement(dl, null);

        return true; // everything is fine
    }

    // string sizing to draw a box around it
    private static Point SizeFramedStrings(ChStyledText text[],
        int size, boolean rotated, boolean clipText) {
	return new Point(0, 0);
    }

    public final boolean SizeStrings(int comp, ChStyledText text[], int size,
        boolean rotated, Point orig, int minsize, Object caller, int method) {
        boolean ok = false;

	// Forcing method 3 makes the loop below try shrinking fonts.
	if (stubScaleAll) {
	    method = 3;
        }

	int total = text.length;

	Point small;
	do {
	    small = SizeFramedStrings(text, size, rotated, false);
	}
	while(((method == 3) &&
	        (cuCompareExtent(small, orig) == 1)) &&
	       (ok = SetSmallerRealFonts(text, total)));
	if(!ok) {
	    ChartElement s = indexToComponent(comp);
	    // The element keeps the measured size even when it exceeds orig.
	    s.m_box.m_extent = small; // get what we can, but we may not be visible
	    s.m_maxBox.m_extent = cuMinExtent(small, orig);
	}

	return ok;
    }

    private Point SizeLegend(Point current, int orient) {
	return current;
    }

    private boolean SetSmallerRealFonts(ChStyledText[] theStyledText, int total) {
	return false;
    }


    private int cuCompareExtent(Point mine, Point larger) {
        // Returns 0 for equal sizes, 2 when the size fits in both directions, and 1 when it
        // exceeds either one.
        if ((mine.x == larger.x) && (mine.y == larger.y))
	    return 0; // same size
	else if((mine.x <= larger.x) && (mine.y <= larger.y))
	    return 2; // smaller dimension
	else 
	    return 1; // bigger than passed in
    }

    // set the fixed location so it will fit inside the content area
    private int cuSetLocation(int currentLoc, int orig1, int size) {
        int result = 0;
	// Returns 0 unless currentLoc is at least orig1 and size is at most 2000. The result is capped
	// so that result + size does not exceed 1.
	if ((currentLoc >= orig1) && (size <= 2000)) {
	    result = currentLoc - orig1;
	    if ((result + size) > 1) { 
		result = 1 - size;
	    }
	}
	return result;
    }


    private static Point cuScale(Point base, Point mult) {
        Point result = new Point(0,0);
	// Multiplies each component; the int products can overflow.
	result.x = base.x * mult.x;
	result.y = base.y * mult.y;
	return result;
    }

    private static  Point cuMinExtent(Point mine, Point max) {
        Point result = new Point(0,0);
	result.x = Math.min(mine.x, max.x);
	result.y = Math.min(mine.y, max.y);
	return result;
    }

    private static  Point cuMaxExtent(Point mine, Point max) {
        Point result = new Point(0,0);
	result.x = Math.max(mine.x, max.x);
	result.y = Math.max(mine.y, max.y);
	return result;
    }

    public void printLayout()
    {
	Debug.println(theChart.outercomponent.toString());
	Debug.println(theChart.plot.toString());
	Debug.println(theChart.subplot.toString());
	Debug.println(theChart.title.toString());
	Debug.println(theChart.legend.toString());
	Debug.println(theChart.footnote.toString());
    }

    private int stubTitleFit;
    private int stubFootFit;
    private int stubLegendFit;
    private boolean stubScaleAll;
    private ChChart theChart;
}
