/*
 * Handles UI commands and property queries for a chart selection on top of BongoUICommander. It
 * walks the selection's owner chain up to the enclosing ChChart. It then caches that chart's
 * applet and its title, footnote, legend, axes and axis titles in static fields that every
 * instance shares. Command 1 swaps the applet's parse direction, and other commands and properties
 * go to the superclass. makeSeriesList and allSeriesType read series through the cached applet, so
 * they depend on initApi having found a chart first.
 */
package lotus.chart;

import java.text.MessageFormat;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.Selection;

public class ChUICommander extends BongoUICommander
{
    /**
     * The lookup runs only while the shared chart_api is still null, so once any instance has
     * found a chart, later instances reuse it; if none is found it stays null and later calls try
     * again.
     */
    public ChUICommander()
    {
        if (chart_api == null)
        {
            initApi();
        }
    }

    public Object doCommand(int nCmdID)
    {
        switch (nCmdID)
        {
            case 1:
            {
                // Toggle the parse direction
                int nDir = chart_applet.getParseDirection();

                // Only directions 2 and 3 switch to Const.PARSE_BY_ROW; any other value, including
                // an unexpected one, switches to Const.PARSE_BY_COLUMN.
                if (nDir == 3 || nDir == 2)
                {
                    chart_applet.setParseDirection(Const.PARSE_BY_ROW);
                }
                else
                {
                    chart_applet.setParseDirection(Const.PARSE_BY_COLUMN);
                }
                break;

            }

            default:
                // Other command IDs are passed up, but the superclass result is dropped, so this
                // method returns null for every command.
                super.doCommand(nCmdID);
        }
        return null;
    }

    public Object getProperty(int nID)
    {
        if (nID < 0)
        {
            return super.getProperty(nID);
        }

        // The switch has only a default branch, so every ID, negative or not, is answered by the
        // superclass.
        switch (nID)
        {
            default:
                return super.getProperty(nID);
        }
    }

    public void setProperty(int nID, Object value)
    {

        if (nID < 0)
        {
            super.setProperty(nID, value);
        }

        // A negative ID is forwarded above and then also reaches this empty switch; non-negative
        // IDs are accepted and ignored.
        switch (nID)
        {
            default:
                break;
        }
    }

    public String[] getIDStrings()
    {
        return idNames;
    }

    public Object getPropertyOptions(int nID, int nPropertyType)
    {

        Object ret = null;

        // Type 3 falls through into type 2, so ENABLE yields Boolean true for both types; any
        // other ID or type leaves ret null and the superclass answers.
        switch (nPropertyType)
        {
            case 3:
                switch (nID)
                {
                    default:
             ;
                }
                // falls through

            case 2:
                switch (nID)
                {
                    case ENABLE:
                        ret = new Boolean(true);
                        break;

                    default:
             ;
                }
        }
        if (ret == null)
        {
            ret = super.getPropertyOptions(nID, nPropertyType);
        }
        return ret;
    }

    private String idNames[] = { "ENABLE", "SWAPROWCOL" };
    private static final int ENABLE = 0;
    private static final int SWAPROWCOL = 1;
    private static String[] seriesList = null;

    public void setSelection(Selection selection) 
    {
        // The superclass is told first; the chart lookup then uses the passed selection directly,
        // and only while the shared applet is not yet cached.
        super.setSelection(selection);

        if (chart_applet == null) 
        {
            initApi(selection);
        }

        // Even after the applet is cached, a Series selection replaces series_api, so it follows
        // the most recently selected series.
        if( selection instanceof Series ) 
        {
            series_api = (Series)selection;
        }
    }

    protected String [] makeSeriesList()
    {
        if (chart_api == null)
        {
            initApi();
        }
        if (chart_api == null)
        {
            return null;
        }

        // findSeries counts from 1 while slots start at 0: with 3 series, slots 0 to 2 hold each
        // data source name or STR_SERIES_NUM formatted with 1, 2 or 3, and slot 3 gets
        // STR_ALLSERIES.
        int count = chart_applet.getNumDataSeries();

        // Reuse the cached list while the series count is unchanged
        if (seriesList!=null && seriesList.length== count+1)
            return seriesList;

        seriesList = new String[  count+1 ];

        int i;
        Series aSeries;
        String seriesResString = chart_applet.getChartAppletResourceString( "STR_SERIES_NUM" );
        for(i=0; i< count; i++) {
            String seriesName=null;

            aSeries = chart_applet.findSeries(i+1);
            if( (seriesName = aSeries.getDataSource())==null)
                {
                Object aObj[ ]  = { new Integer( i+1) };
                    seriesList[ i ] = MessageFormat.format(seriesResString, aObj );
                }
                else
                {
                    seriesList[ i ]  =   seriesName;
                }
        }

        // Add the all series selection item
        seriesList[i] =  chart_applet.getChartAppletResourceString( "STR_ALLSERIES" );

        return seriesList;
    }


    protected boolean m_bAllSeriesSelected = false;

// Sub-types when all series share one type
protected static final int ALLBARS = 0;
protected static final int ALLLINES = 1;
protected static final int ALLAREAS = 2;

// Sub-types when the series have different types
protected static final int LINE_AREA = 3;
protected static final int MIXED = 4;

    protected int allSeriesType()
    {
        int retType = ALLBARS;
        int count = 0;
        int barCount = 0;
        int lineCount = 0;
        int areaCount = 0;
        count= chart_applet.getNumDataSeries();
        // Series types: 1 = bars, 2 = lines, 3 = areas
        for(int i=1; i<=count; i++) {
            Series aSeries = chart_applet.findSeries(i);
            if( aSeries!=null && aSeries.getSeriesType() == Const.BAR_TYPE)
                barCount++;
            else
            if( aSeries!=null && aSeries.getSeriesType() == Const.LINE_TYPE)
                lineCount++;
            else
            if( aSeries!=null && aSeries.getSeriesType() == Const.AREA_TYPE)
                areaCount++;
        }
        // Null series and series of any other type count toward none of the totals. With 2 bars
        // and 1 line, barCount 2 is not 3, so the result is MIXED; with 1 line, 1 area and no bars
        // it is LINE_AREA; with no series, barCount equals count 0 and ALLBARS is returned.
        if(barCount==count)
            retType = ALLBARS;
        else if(lineCount==count)
            retType = ALLLINES;
        else if(areaCount==count)
            retType = ALLAREAS;
        else if(barCount>0)
            retType =  MIXED;
        else
            retType =  LINE_AREA;

        return retType;

    }

    /**
     * These statics are shared by every instance and set only while null, so once found, the chart
     * and its parts stay cached for the life of the class.
     */
    protected static ChChart chart_api = null;

    protected Series series_api;

    protected static TextElement footnote_api = null;
    protected static TextElement title_api = null;
    protected static TextElement legend_api = null;
    protected static TextElement xaxistitle_api = null;
    protected static TextElement yaxistitle_api = null;
    protected static Axis xaxis_api =null;
    protected static Axis yaxis_api =null;
    protected static Chart chart_applet;

    protected void initApi()
    {
        initApi( getSelection() );
    }

    protected void initApi( Selection selection )
    {
        // Each cached reference is filled only if still null; when no chart is found the method
        // returns before touching the applet, so every other reference is left as it was.
        if( chart_api == null )
        {
            chart_api = findChartApi( selection );
        }
        if( chart_api==null )
        {
            return;
        }

        if( chart_applet == null )
        {
            chart_applet = (Chart)chart_api.getApplet();
        }

        if( series_api == null )
        {
            if( selection instanceof Series )
            {
                series_api = (Series)selection;
            }else {
                series_api = chart_applet.findSeries( 1 );
            }
        }

        if( footnote_api==null)
        {
            footnote_api = chart_applet.findFootnote();
        }
        if( title_api==null)
        {
            title_api = chart_applet.findTitle();
        }
        if( legend_api==null)
        {
            legend_api = chart_applet.findLegend();
        }
        if( xaxis_api==null)
        {
            xaxis_api = chart_applet.findXAxis();
        }
        if( yaxis_api==null)
        {
            yaxis_api = chart_applet.findYAxis();
        }
        if( xaxistitle_api==null)
        {
            xaxistitle_api = chart_applet.findXAxisTitle();
        }
        if( yaxistitle_api==null)
        {
            yaxistitle_api = chart_applet.findYAxisTitle();
        }
    }

    protected ChChart findChartApi()
    {
        return findChartApi( getSelection() );
    }

    protected ChChart findChartApi( Selection selection )
    {
        Object o = selection;

        try
        {
            // Climbs owner links until a ChChart is reached; a null owner or an object that owns
            // itself ends the climb with null, and the self-owner test stops a one-step cycle from
            // looping forever. Exceptions thrown during the climb are swallowed.
            while( o != null && !(o instanceof ChChart) )
            {
                Selection selObj = (Selection)o;
                Object owner = selObj.getOwner();
                if( owner == null || owner == selObj )
                {
                    return null;
                }
                o = owner;
            }
        }catch( Exception nullException ){}

        return (ChChart)o;
    }

    private Series findSeriesApi( int nIndex )
    {
        return chart_applet.findSeries( nIndex );
    }

}
