package lotus.chart;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.Selection;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;

/**
 * Public property access for a ChartElement; every setter flags its property as changed through
 * markPropertyDirty.
 */
public class ChartElementApi
    implements EdgeStyle, FillStyle, Selection
{
    private ChartElement theElement;
    Chart myApplet;
    private int m_id;

    /**
     * Column indices into the property table.
     */
    private static int m_visible,
                       m_position = 1,
                       m_fillPattern = 2,
                       m_fillColor = 3,
                       m_patternColor = 4,
                       m_transparentFill = 5,
                       m_edgeColor = 6,
                       m_edgeBackgroundColor = 7,
                       m_edgeStyle = 8,
                       m_edgeWidth = 9;

    ///******* maps element id and property index to property id ************/

    private static int [][] property = {
        {   0,   0, 0, 102,   0, 107, 105, 0, 0, 106},
        {   0,   0, 0, 200,   0, 207, 203, 0, 0, 204},
        { 401, 402, 0, 403,   0, 410, 406, 0, 0, 407},
        { 500,   0, 0, 503,   0, 513, 506, 0, 0, 507},
        { 600,   0, 0, 602,   0, 610, 605, 0, 0, 606},
        { 704,   0, 0, 729, 730, 705, 731, 0, 0, 732},
        { 801,   0, 0, 826,   0, 827, 828, 0, 0, 829}
    };


    /**
     * Constructor class.
     *
     * @param element The chart element wrapped by this API object.
     * @param id  ID of the element.
     */
    ChartElementApi(ChartElement element,int id)
    {
        theElement = element;
        m_id=id;
        // myApplet is an instance field, so it is always null here and is always filled in from
        // the element's chart.
        if(myApplet==null)
            myApplet = (Chart) element.theChart.getApplet();
    }

    /**
     * Change visibility.
     *
     * @param visible If false item won't be visible.
     */
    public void setVisible(boolean visible)
    {
        theElement.m_isVisible = visible; 
        myApplet.markPropertyDirty(property[m_id][m_visible]);
    }

    /**
     * Get visibility.
     */
    public boolean getVisible()
    {
        return(theElement.m_isVisible); 
    }

    /*
        Positioning .....
    */

    /**
     * Set position of the element
     *
     * @param position Only the positions 4 and 6 are accepted.
     */
    public void setPosition(int position)
    {
        // Any other value is ignored without an error.
        if (position==Const.LOCATION_E || position==Const.LOCATION_S) {
            theElement.m_placement=position;
            myApplet.markPropertyDirty(property[m_id][m_position]);
        }
    }

    /**
     * Get position of the element
     *
     * @return position of the element
     */
    public int getPosition()
    {
        return(theElement.m_placement); 
    }

    /*
        Fill Attributes .....
    */

    /**
     * Determines if a item can have a fill style.
     */

    public boolean isFillStyleAvailable()
    {
        return(true);
    }

    /**
     * Changes the fill pattern to the given pattern
     *
     * @param pattern the fill pattern
     */
    public void setFillPattern(int pattern)
    {
        theElement.m_pattern=pattern;
        myApplet.markPropertyDirty(property[m_id][m_fillPattern]);
    }

    /**
     * Returns a enumerated value of the fill pattern  
     */
    public int getFillPattern()
    {
        return(theElement.m_pattern);
    }
	
	/**
     * Sets the fill color and turns off transparent fill
     * @param fillColor the new fill color
     */
    public void setFillColor(Color fillColor)
    {
        theElement.m_fillColor = fillColor;
		myApplet.markPropertyDirty(property[m_id][m_fillColor]);
        // Setting a fill color also turns transparent fill off, which flags that property too.
        setTransparentFill(false);
    }

	/**
     * Returns a color
     */

    public Color getFillColor()
    {
        return(theElement.m_fillColor);
    }

    /**
     * Changes the fill foreground color to the one passed .
     */
    public void setPatternColor(Color patternColor)
    {
        theElement.m_patternColor=patternColor;
        myApplet.markPropertyDirty(property[m_id][m_patternColor]);
    }

    /**
     * gets the fill pattern color
     */
    public Color getPatternColor()
    {
        return(theElement.m_patternColor);
    }

     /**
     * Indicates if the objects fill is transparent
     *
     *
     * @param bValue If TRUE then the fill pattern and color are
     *			   ignored
     */
    public void setTransparentFill(boolean bValue)
    {
        theElement.m_transparentFill = bValue;
        myApplet.markPropertyDirty(property[m_id][m_transparentFill]);
    }

    /**
     * Let's the user know if the fill is transparent
     *
     * @return true if the fill is transparent else false
     */
    public boolean getTransparentFill()
    {
        return(theElement.m_transparentFill);
    }

    /*
        Edge Attributes .....
    */

    /**
     * Determines if an item can have edge line style attributes
     *
     * @return true if edge line style attributes are available otherwise 
     *         false
     */
    public boolean isEdgeStyleAvailable()
    {
        return(true);
    }

    /**
     * Sets the edge color to the new color.
     * @param edgeColor the new edge color
     */
    public void setEdgeColor(Color edgeColor)
    {
        theElement.m_edgeColor = edgeColor;
        myApplet.markPropertyDirty(property[m_id][m_edgeColor]);
    }

    /**
     * Gets the edge color.
     */

    public Color getEdgeColor()
    {
        return(theElement.m_edgeColor);
    }

    /**
     * Sets the edge background color
     */
    public void setEdgeBackgroundColor(Color edgeBackgroundColor)
    {
        theElement.m_edgeBackgroundColor=edgeBackgroundColor;
        myApplet.markPropertyDirty(property[m_id][m_edgeBackgroundColor]);
    }

    /**
     * Gets the edge background color
     */
    public Color getEdgeBackgroundColor()
    {
        return(theElement.m_edgeBackgroundColor);
    }

    /**
     * Sets the line style
     *
     * @param lineStyle  the edge line style
     */
    public void setEdgeLineStyle(int lineStyle)
    {
        theElement.m_edgeStyle = lineStyle;
        myApplet.markPropertyDirty(property[m_id][m_edgeStyle]);
    }

    /**
     * Gets the edge line style
     *
     * @return the edge line style
     */
    public int getEdgeLineStyle()
    {
        return( theElement.m_edgeStyle);
    }

    /**
     * Sets the edge line width
     */
    public void setEdgeLineWidth(int width)
    {
        theElement.m_edgeWidth = width;
        myApplet.markPropertyDirty(property[m_id][m_edgeWidth]);
    }

    /**
     * Gets the edge line width
     */
    public int getEdgeLineWidth()
    {
        return( theElement.m_edgeWidth);
    }

    /* actionManager convenience methods */


    /** 
     * Method which maps this ChartElementApi to the underlying Action's name
     */
    private String getDefaultActionName()
    {
        return("IDA_CHART");
    }

    /**
     * Convienience method to get ActionDescriptor for this ChartAPI object
     *
     */
    public ActionBarAD getActionBarAD()
    {
		ActionBarAD ad = null;
        ActionDescriptorSet ads = myApplet.getActionDescriptorSet();
        // Any failure, including a descriptor that is not an ActionBarAD, leads to a null return.
        try {
            ad = (ActionBarAD)ads.getActionDescriptor(getDefaultActionName());
        }
        catch (Exception e) {
        }

        return(ad);
    }

    /** 
     * Method which gets the underlying Owner of the ActionDescriptor
     **/
    public Object getOwner()
    {
        return(myApplet.theChart);
    }

    /** 
     * Method which gets the Locale the underlying context uses
     **/

    public Locale getCurrentLanguage()
    {
        return(myApplet.getUILocale());
    }

    public Component getComponent()
    {
        return(myApplet.theChart.getComponent());
    }


}
