/*
 * Holds one chart element's fill and edge style and two layout rectangles, the current box and the
 * maximum box, and sizes and places them one dimension at a time. ccSIZE sets extents so the
 * element ends at a given coordinate. ccPLACE and ccMPLACE set locations for this element, or for
 * a bitmask-selected group fetched from the shared Layout, choosing the mode from the flag bits.
 * Because ccSIZE subtracts the current maxBox location, placing an element before sizing it
 * changes the extent it gets. setLocation keeps centered locations inside a 0 to 2000 span.
 */
package lotus.chart;

import java.awt.Color;
import java.awt.Point;

import lotus.chart.dlist.DListObject;

class ChartElement 
{
    // Fill and edge attributes of the element
    boolean m_transparentFill;  
    int m_pattern = 1;  
    Color m_fillColor = Color.white;  
    Color m_patternColor = Color.gray;  
    Color m_edgeColor = Color.black;  
    Color m_edgeBackgroundColor = Color.gray;  
    int m_edgeStyle = 1;  
    int m_edgeWidth = 0;  

    
    /**
     * m_objectIndex takes the single-bit values 1 to 32 that toString names, the same bit values
     * ccMPLACE walks in its position mask.
     */
    int m_placement;
    int m_objectIndex;
    /**
     * m_maxBox is the largest area the element may take and m_box its current area; every sizing
     * and placement branch below writes both for the chosen dimension.
     */
    ElementBox m_maxBox;
    ElementBox m_box;

    ElementBox getMaxBox() { return m_maxBox; }
    ElementBox getBox() { return m_box; }

    boolean m_isVisible = true;

    ChChart theChart;
    DListObject m_myDrawObject;
    Layout m_myLayout;

    /**
     * The layout is taken from the chart, so chart.myLayout must already be set for ccMPLACE to
     * resolve group members.
     */
    protected ChartElement(ChChart chart, int objectIndex, int placement) {
        theChart = chart;
        m_myLayout = theChart.myLayout;
        m_objectIndex = objectIndex;
        m_placement = placement;

        m_maxBox = new ElementBox();
        m_box = new ElementBox();
    }

    /**
     * Leaves theChart, m_myLayout and both boxes null, and the sizing and placement methods
     * dereference them.
     */
    protected ChartElement() {}

    boolean isVisible() { return m_isVisible; }

    /**
     * Set an element to a given size.
     *
     * @param flags The sizing flags.
     * @param uSize The size.
     * @param strategy The dimension to size.
     * @param child Unused.
     * @param slack Unused.
     */
    protected void ccSIZE(int flags, int uSize, 
                          int strategy, ChartElement child, Object slack)
    {
        // A hidden element keeps its previous extents.
        if (!m_isVisible) return;

        ElementBox maxBox = m_maxBox, box = m_box;

        // Only the 0xf0 bits choose the mode: 0 and 16 both treat uSize as the far edge
        // coordinate, and any other value leaves sizes unchanged.
        switch (flags & 0xf0) {

        case 0:
        case 16:

            //  Set maximum size
            //  Set minimum size
            int newSize = uSize - maxBox.getLoc(strategy);
            // With maxBox at location 120 and uSize 500, both boxes get extent 380, so the maxBox
            // location must be set first.
            box.setExtent(strategy, newSize);
            maxBox.setExtent(strategy, newSize);
        }
    }

    /** 
     * SIZEM assigns a minimum size to the item
     * The default behaviour is
     * SIZEM keeps the current minimum size.
     */
    protected void ccSIZEM() 
    {
        return;
    }


    /**
     * Set an element to a given location.
     *
     * @param flags The alignment flags.
     * @param uLoc The location.
     * @param strategy Unused.
     * @param dimension The dimension to place.
     * @param child The element to center against.
     */
    protected void ccPLACE(int flags, int uLoc, 
                int strategy,  int dimension, ChartElement child)
    {
        int s1 = 0, s2 = 0;
        int pl;
        

        // The 0xf00 bits choose the mode: 0 makes each box end at uLoc, 256 centers on the child's
        // maxBox, 512 puts both boxes at uLoc, and any other value changes nothing.
        switch (flags & 0xf00) {

        case 0:

            pl = m_box.getExtent(dimension);
            // With uLoc 800 and extent 300 the location is 500; with extent 900 it would go
            // negative, so it is clamped to 0.
            int box_offset = uLoc < pl ? 0 : uLoc - pl;

            pl = m_maxBox.getExtent(dimension);
            int maxBox_offset = uLoc < pl ? 0 : uLoc - pl;

            m_box.setLoc(dimension, box_offset);
            m_maxBox.setLoc(dimension, maxBox_offset);

            break;

        case 256:

            int maxBoxExtent = child.m_maxBox.getExtent(dimension);
            int boxExtent = m_box.getExtent(dimension);
            int maxBoxLoc = child.m_maxBox.getLoc(dimension);

            //  Normalize window boxes first

            if (boxExtent > maxBoxExtent) {
                // A box wider than the child is shifted left by half the overhang: a child at 100
                // with width 400 and a box of 600 give overhang (1+200)/2 = 100, and
                // setLocation(100, 100, 600) returns 0. A narrower box of 200 gets 100 +
                // (400-200)/2 = 200.
                s1 = setLocation(maxBoxLoc, (1 + boxExtent - maxBoxExtent) / 2, boxExtent);
            } else {
                //  Box  not larger than the child's  maxBox  
                s1 = child.m_maxBox.getLoc(dimension) +
                    (maxBoxExtent - boxExtent) / 2;
            }

            m_box.setLoc(dimension, s1);

            int ownMaxBoxExtent = m_maxBox.getExtent(dimension);

            if (ownMaxBoxExtent > maxBoxExtent) {
                // The maxBox is centered against the same child on its own extent, independent of
                // the result for the box.
                s1 = setLocation(maxBoxLoc, (1 + ownMaxBoxExtent - maxBoxExtent) / 2, ownMaxBoxExtent);
            } else {
                //  maxBox  not larger than the child's  maxBox  
                s1 = child.m_maxBox.getLoc(dimension) +
                    (maxBoxExtent - ownMaxBoxExtent) / 2;
            }

            m_maxBox.setLoc(dimension, s1);
            
            return ;
            
        case 512:
            // Both boxes get the same start whatever their extents.
            s1 = uLoc;
            s2 = uLoc;
            m_box.setLoc(dimension, s1);
            m_maxBox.setLoc(dimension, s2);

            return ;
        }

    }

    
    /**
     * Set several elements to a given location.
     *
     * @param flags The alignment flags.
     * @param uLoc The location.
     * @param strategy The dimension to place.
     * @param positions The element indices to place (bit mask)
     * @param child The element to center against.
     */

    protected void ccMPLACE(int flags, int uLoc, 
                int strategy, int positions, ChartElement child)
    {
        int s1 = 0, s2 = 0, s3 = 0;

        switch (flags & 0xf00) {

        case 0:
        case 512:
        
            //  Find  maximum  extent

            s1 = 0;
            
            // Each set bit from 1 to 32 names one element, looked up through the layout; s1 ends
            // as the widest maxBox extent in the group, or 0 if the mask selects none.
            for (int pos = 1; pos <= 32; pos <<= 1) {
                if ((pos & positions) != 0) {

                    ChartElement elRef = m_myLayout.indexToComponent(pos);
                    int sizeMaxMax = 
                        elRef.m_maxBox.getExtent(strategy);

                    s1 = Math.max(s1, sizeMaxMax);

                } 
            }

            for (int pos = 1; pos <= 32; pos <<= 1) {
                int maxDimensionSum; 
                ChartElement elRef;
                
                if ((pos & positions) != 0) {

                    elRef = m_myLayout.indexToComponent(pos);

                    if ((flags & 0xf00) == 0) {
                        // Each box ends at uLoc less s1 and half its own extent, clamped at 0:
                        // uLoc 900, s1 300 and extent 200 give 900 - 400 = 500.
                        int boxSum = s1 + elRef.m_box.getExtent(strategy) / 2;
                        int box_loc = uLoc < boxSum ? 0 : uLoc - boxSum;
                                            
                        elRef.m_box.setLoc(strategy, box_loc);
                        int maxBoxLoc = s1 + elRef.m_maxBox.getExtent(strategy) / 2;
                        box_loc = uLoc < maxBoxLoc ? 0 : uLoc - maxBoxLoc ;
                        elRef.m_maxBox.setLoc(strategy, box_loc);
                    
                    } else {
                        // Mode 512 centers each member in a span of width s1 starting at uLoc;
                        // since s1 is the group's widest maxBox, it is never below
                        // maxDimensionSum, so the maxBox offset is (s1 - extent) / 2, e.g. s1 300
                        // and extent 200 give uLoc + 50.
                        maxDimensionSum = elRef.m_maxBox.getExtent(strategy);  // using maxBox extents  
                        int boxOffset, maxBoxOffset;
                        if (s1 > elRef.m_box.getExtent(strategy)) {
                            boxOffset = (s1 - elRef.m_box.getExtent(strategy)) / 2;
                        } else if (s1 < maxDimensionSum) {
                            boxOffset = 0;
                        } else {
                            boxOffset = (s1 - maxDimensionSum) / 2;
                        }
                        
                        if (s1 < maxDimensionSum) 
                            maxBoxOffset = 0;
                        else 
                            maxBoxOffset = (s1 - maxDimensionSum) / 2;
                        
                        elRef.m_box.setLoc(strategy, uLoc + boxOffset);
                        elRef.m_maxBox.setLoc(strategy, uLoc + maxBoxOffset);
                    }

                }
            }
            
            return ;
    
        case 256:
            int maxBoxExtent = child.m_maxBox.getExtent(strategy);
        
            for (int pos = 1; pos <= 32; pos <<= 1) {
            
                    if (( pos & positions) != 0) {
                    ChartElement elRef = m_myLayout.indexToComponent(pos);
                    int boxExtent = elRef.m_box.getExtent(strategy);
                    int childLoc = child.m_maxBox.getLoc(strategy);

                    //  Normalize window boxes first

                    if (boxExtent > maxBoxExtent) {
                        // Same centering as ccPLACE, but the overhang is only clamped at 0 and
                        // skips the 2000 limit of setLocation: a child at 100 with width 400 and a
                        // box of 600 give 0.
                        int overhang = (1 + boxExtent - maxBoxExtent) / 2;
                        s1 = childLoc < overhang ? 0 : childLoc - overhang;
                    } else {
                        //  Box  not larger than the child's  maxBox  

                        s1 = child.m_maxBox.getLoc(strategy) +
                            (maxBoxExtent - boxExtent) / 2;
                    }

                    elRef.m_box.setLoc(strategy, s1);

                    int elMaxBoxExtent = elRef.m_maxBox.getExtent(strategy);

                    // The maxBox is centered on its own extent against the same child, in the same
                    // way as the box.
                    if (elMaxBoxExtent > maxBoxExtent) {
                        int overhang = (1 + elMaxBoxExtent - maxBoxExtent) / 2;
                        s1 = childLoc < overhang ? 0 : childLoc - overhang;
                    } else {
                    
                        //  maxBox  not larger than the child's  maxBox  

                        s1 = child.m_maxBox.getLoc(strategy) +
                            (maxBoxExtent - elMaxBoxExtent) / 2;
                    }

                    elRef.m_maxBox.setLoc(strategy, s1);
                }
                
            }

            return ;
        }
    }
    
    /**
     * Include children as overlapping children of your element.
     */
    protected void ccCOMPOSE() 
    {
        return;
    }
    
    /**
     * Show your element now.
     */
    protected void ccACTION() 
    {
        return;
    }

    protected Point calcMaxExtent(Point fitExtent, Layout layout) {
        
        // fitExtent is read as percentages of the outer element's maxBox extent, so 50 by 25 of
        // 800 by 600 gives 400 by 150; multiplying before dividing leaves integer truncation to
        // the last step. The layout argument is not read.
        Point result = new Point(fitExtent.x, fitExtent.y);

        Point chartExtent = theChart.outercomponent.m_maxBox.m_extent;

        result.x = (result.x * chartExtent.x) / 100;
        result.y = (result.y * chartExtent.y) / 100;
        return result;
    }
    
    /**
     * Returns parentLoc minus childLoc, pulled back so the child ends by 2000: setLocation(1500,
     * 100, 700) first gives 1400, and since 1400 + 700 exceeds 2000 it returns 1300. It returns 0
     * when childLoc exceeds parentLoc or the extent is over 2000.
     */
    static int setLocation(int parentLoc, int childLoc, int childExtent) {
        int result = 0;
        if (parentLoc >= childLoc && childExtent <= 2000) {
            result = parentLoc;
            result -= childLoc;
            if (result + childExtent > 2000) {
                result = 2000 - childExtent;
            }
        }
        return result;
    }
    
    public String toString() {
        String retstr = "";
        // Indices 0 and 1 both print as Chart; any other unlisted index prints only the box text.
        switch (m_objectIndex) {
        case 0: case 1: 
            retstr = "Chart";
            break;
        case 2:
            retstr = "Title";
            break;
        case 4:
            retstr = "Footnote";
            break;
        case 8:
            retstr = "Legend";
            break;
        case 16:
            retstr = "Subplot";
            break;
        case 32:
            retstr = "Plot";
            break;
        }
        return retstr + "[box=" + m_box + ",maxBox=" + m_maxBox + "]";
    }
}
