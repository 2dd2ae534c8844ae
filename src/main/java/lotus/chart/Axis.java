/*
 * A public, selectable front for one ChAxis. Setters write straight into the wrapped axis's
 * fields, then report the change to the owning Chart through markPropertyDirty. The property id
 * comes from m_property: the row is picked by the axis id and the column by one of the static
 * index fields, so each setter maps to one column. Visibility flags share one bit mask, except the
 * title flag, which lives on the title object. Text style calls act on the axis label font, and
 * the Selection methods route to the owning Chart.
 */
package lotus.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.Selection;
import lotus.fc.style.TextStyle;

public class Axis
    implements Selection, TextStyle
{

    /**
     * Min and max are the axis's working range; the user values below are stored separately, each
     * with its own set-flag.
     */
    public double getMin()
    {
        return theAxis.m_min;
    }

    public double getMax()
    {
        return theAxis.m_max;
    }

    public double getUserMin()
    {
        return theAxis.m_UserMin;
    }

    public double getUserMax()
    {
        return theAxis.m_UserMax;
    }

    /**
     * Stores the value and sets its user-set flag together; the value itself is not checked here.
     */
    public void setUserMin(double value)
    {
        theAxis.m_UserMin = value;
        theAxis.m_bUserSetMin = true;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_userMin]);
    }

    public void setUserMax(double value)
    {
        theAxis.m_UserMax = value;
        theAxis.m_bUserSetMax = true;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_userMax]);
    }

    public double getMajorStep()
    {
        return theAxis.m_majorStep;
    }

    public double getMinorStep()
    {
        return theAxis.m_minorStep;
    }

    public double getUserMajorStep()
    {
        return theAxis.m_UserMajorStep;
    }

    public double getUserMinorStep()
    {
        return theAxis.m_UserMinorStep;
    }

    /**
     * Zero is ignored and the sign is dropped. -25 is stored as 25, while 0 leaves the step and
     * its flag unchanged and marks nothing dirty.
     */
    public void setUserMajorStep(double value)
    {
        if(value != 0.0D)
        {
            theAxis.m_UserMajorStep = Math.abs(value);
            theAxis.m_bUserSetMajorStep = true;
            myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_majorStep]);
        }
    }

    /**
     * Same rule as the major step: 0 is ignored and -2 becomes 2.
     */
    public void setUserMinorStep(double value)
    {
        if(value != 0.0D)
        {
            theAxis.m_UserMinorStep = Math.abs(value);
            theAxis.m_bUserSetMinorStep = true;
            myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_minorStep]);
        }
    }

    public int getScaleType()
    {
        return theAxis.m_scaleType;
    }

    /**
     * Only a switch between linear and percent is accepted; any other current or requested type
     * leaves the axis as it is and marks nothing dirty. The X axis takes no change unless the
     * chart is an XY chart.
     */
    public void setScaleType(int value)
    {
        if(theAxis.m_axisId == ChAxis.X_AXIS && myApplet.theChart.getChartKind() != Const.XY_CHART)
            return;
        if(theAxis.m_scaleType == Const.LINEAR_SCALE && value == Const.PERCENT_SCALE || theAxis.m_scaleType == Const.PERCENT_SCALE && value == Const.LINEAR_SCALE)
        {
            theAxis.m_scaleType = value;
            myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_scaleType]);
        }
    }

    /**
     * Turns only the given bits on or off in the shared parts mask. For example, clearing 0b0100
     * from 0b0111 leaves 0b0011.
     */
    private void setPart(boolean bOn, int mask)
    {
        if(bOn)
            theAxis.m_axisParts |= mask;
        else
            theAxis.m_axisParts &= ~mask;
    }

    /**
     * Each visibility setter flips its own bit in the parts mask and marks that property's column
     * dirty.
     */
    public void setVisibleAxisLine(boolean bIsVisible)
    {
        setPart(bIsVisible, Const.VISIBLE_AXIS_LINE);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_axisLine]);
    }

    /**
     * Title visibility is held on the title object, not in the parts mask.
     */
    public void setVisibleAxisTitle(boolean bIsVisible)
    {
        theAxis.m_title.m_isVisible = bIsVisible;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_axisTitle]);
    }

    public void setVisibleTickLabels(boolean bIsVisible)
    {
        setPart(bIsVisible, Const.VISIBLE_AXIS_TICLABELS);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_tickLabels]);
    }

    public void setVisibleMajorTicks(boolean bIsVisible)
    {
        setPart(bIsVisible, Const.VISIBLE_MAJOR_TICS);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_majorTicks]);
    }

    public void setVisibleMinorTicks(boolean bIsVisible)
    {
        setPart(bIsVisible, Const.VISIBLE_MINOR_TICS);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_minorTicks]);
    }

    public void setVisibleMajorGrid(boolean bIsVisible)
    {
        setPart(bIsVisible, Const.VISIBLE_MAJOR_GRIDLINES);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_majorGrids]);
    }

    public void setVisibleMinorGrid(boolean bIsVisible)
    {
        setPart(bIsVisible, Const.VISIBLE_MINOR_GRIDLINES);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_minorGrids]);
    }

    /**
     * True only when every bit of the mask is set, so a multi-bit mask with any bit clear reads as
     * false.
     */
    private boolean getPart(int mask)
    {
        if((theAxis.m_axisParts & mask) != mask)
            return false;
        else
            return true;
    }

    /**
     * Visibility getters only read the mask and mark nothing dirty.
     */
    public boolean getVisibleAxisLine()
    {
        return getPart(Const.VISIBLE_AXIS_LINE);
    }

    public boolean getVisibleAxisTitle()
    {
        return theAxis.m_title.m_isVisible;
    }

    public boolean getVisibleTickLabels()
    {
        return getPart(Const.VISIBLE_AXIS_TICLABELS);
    }

    public boolean getVisibleMajorTicks()
    {
        return getPart(Const.VISIBLE_MAJOR_TICS);
    }

    public boolean getVisibleMinorTicks()
    {
        return getPart(Const.VISIBLE_MINOR_TICS);
    }

    public boolean getVisibleMajorGrid()
    {
        return getPart(Const.VISIBLE_MAJOR_GRIDLINES);
    }

    public boolean getVisibleMinorGrid()
    {
        return getPart(Const.VISIBLE_MINOR_GRIDLINES);
    }

    public boolean isTextStyleAvailable()
    {
        return true;
    }

    /**
     * Font name, Font, size, bold and italic setters all mark the same font column.
     */
    public void setTextFontName(String FontName)
    {
        theAxis.m_labelsFontInfo.setFontName(FontName);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_font]);
    }

    public String getTextFontName()
    {
        return theAxis.m_labelsFontInfo.getFontName();
    }

    public void setTextFont(Font font)
    {
        theAxis.m_labelsFontInfo.setFont(font);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_font]);
    }

    public Font getTextFont()
    {
        return theAxis.m_labelsFontInfo.getFont();
    }

    public void setTextSize(int pointSize)
    {
        theAxis.m_labelsFontInfo.setFontSize(pointSize);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_font]);
    }

    public int getTextSize()
    {
        return theAxis.m_labelsFontInfo.getFontSize();
    }

    public void setTextBold(boolean isBold)
    {
        theAxis.m_labelsFontInfo.setFontBold(isBold);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_font]);
    }

    public boolean getTextBold()
    {
        return theAxis.m_labelsFontInfo.isFontBold();
    }

    public void setTextItalic(boolean isItalic)
    {
        theAxis.m_labelsFontInfo.setFontItalic(isItalic);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_font]);
    }

    public boolean getTextItalic()
    {
        return theAxis.m_labelsFontInfo.isFontItalic();
    }

    /**
     * Text color has its own column, separate from the font properties above.
     */
    public void setTextColor(Color color)
    {
        theAxis.m_labelsFontInfo.m_textColor = color;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_textColor]);
    }

    public Color getTextColor()
    {
        return theAxis.m_labelsFontInfo.m_textColor;
    }

    public void setAlignment(int alignment)
    {
    }

    public int getAlignment()
    {
        return 0;
    }

    public void setLineColor(Color lineColor)
    {
        theAxis.lineColor = lineColor;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_lineColor]);
    }

    public Color getLineColor()
    {
        return theAxis.lineColor;
    }

    public void setMajorGridColor(Color clrMajorGrid)
    {
        theAxis.majorGridColor = clrMajorGrid;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_majorGridColor]);
    }

    public Color getMajorGridColor()
    {
        return theAxis.majorGridColor;
    }

    public void setMinorGridColor(Color clrMinorGrid)
    {
        theAxis.minorGridColor = clrMinorGrid;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_minorGridColor]);
    }

    public Color getMinorGridColor()
    {
        return theAxis.minorGridColor;
    }

    public void setMajorTickColor(Color clrMajorTick)
    {
        theAxis.majorTickColor = clrMajorTick;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_majorTickColor]);
    }

    public Color getMajorTickColor()
    {
        return theAxis.majorTickColor;
    }

    public void setMinorTickColor(Color clrMinorTick)
    {
        theAxis.minorTickColor = clrMinorTick;
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_minorTickColor]);
    }

    public Color getMinorTickColor()
    {
        return theAxis.minorTickColor;
    }

    /**
     * The decimal count is passed to the formatter together with the format string.
     */
    public void setNumberFormat(String fmt, int decimalPoints)
    {
        theAxis.m_format.setFormat(fmt, decimalPoints);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_numberFormat]);
    }

    public String getNumberFormat()
    {
        return theAxis.m_format.getFormat();
    }

    public int getNumberFormatDecimals()
    {
        return theAxis.m_format.getDecimalPoints();
    }

    /**
     * Package-level counterpart that hands setFormat only the format string.
     * internalGetNumberFormat below reads back getFullFormat rather than getFormat.
     */
    void internalSetNumberFormat(String fmt)
    {
        theAxis.m_format.setFormat(fmt);
        myApplet.markPropertyDirty(m_property[theAxis.m_axisId][m_numberFormat]);
    }

    String internalGetNumberFormat()
    {
        return theAxis.m_format.getFullFormat();
    }

    private String getDefaultActionName()
    {
        return "IDA_CHART";
    }

    /**
     * Looks up the chart action descriptor by name. Any failure, including a descriptor that is
     * not an ActionBarAD, returns null instead of throwing.
     */
    public ActionBarAD getActionBarAD()
    {
        ActionDescriptorSet adSet = myApplet.getActionDescriptorSet();
        ActionBarAD ad;
        try
        {
            ad = (ActionBarAD)adSet.getActionDescriptor(getDefaultActionName());
        }
        catch(Exception e)
        {
            ad = null;
        }
        return ad;
    }

    /**
     * A selected axis reports the plot as its owner.
     */
    public Object getOwner()
    {
        return myApplet.findPlot();
    }

    public Locale getCurrentLanguage()
    {
        return myApplet.getUILocale();
    }

    public Component getComponent()
    {
        return myApplet.theChart.getComponent();
    }

    /**
     * The wrapped axis's chart must return a Chart from getApplet, or the cast throws
     * ClassCastException.
     */
    Axis(ChAxis axis)
    {
        theAxis = axis;
        myApplet = (Chart)theAxis.theChart.getApplet();
    }

    private ChAxis theAxis;
    private Chart myApplet;
    /**
     * Column indexes into m_property, one per settable property.
     */
    private static int m_userMin = 0;
    private static int m_userMax = 1;
    private static int m_majorStep = 2;
    private static int m_minorStep = 3;
    private static int m_scaleType = 4;
    private static int m_axisLine = 5;
    private static int m_axisTitle = 6;
    private static int m_tickLabels = 7;
    private static int m_majorTicks = 8;
    private static int m_minorTicks = 9;
    private static int m_majorGrids = 10;
    private static int m_minorGrids = 11;
    private static int m_font = 12;
    private static int m_textColor = 13;
    private static int m_lineColor = 14;
    private static int m_majorGridColor = 15;
    private static int m_minorGridColor = 16;
    private static int m_majorTickColor = 17;
    private static int m_minorTickColor = 18;
    private static int m_numberFormat = 19;
    /**
     * Property ids by row (axis id) and column (the indexes above). Only axis ids 0 and 1 have a
     * row.
     */
    private static int m_property[][] = {
        {
            714, 713, 715, 716, 0, 706, 704, 721, 707, 708, 
            711, 712, 703, 723, 724, 725, 726, 727, 726, 0
        }, {
            810, 809, 811, 812, 814, 803, 801, 819, 804, 805, 
            808, 816, 818, 820, 821, 822, 823, 824, 823, 833
        }
    };

}
