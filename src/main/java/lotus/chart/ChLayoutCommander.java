/*
 * Reads and changes layout settings of a chart for whatever is currently selected: text alignment,
 * legend position, which data series is targeted, value and percent labels, axis visibility and
 * axis label position. Each method fetches the selection and keeps it only if it is an Axis or a
 * TextElement, so axis and alignment ids have no effect on other selections. setProperty with
 * SERIES_LST sets m_bAllSeriesSelected, and the later label settings read it to change either the
 * current series or every series. Enablement of the axis sub-options follows the current value of
 * the axis-scale checkbox, and most setters finish by refreshing the chart.
 */
package lotus.chart;

import lotus.fc.ic.Selection;
import lotus.fc.style.TextStyle;
import lotus.fc.ui.LotusCheckBoxWidget;
import lotus.util.Debug;

/**
An implementation of the <i>ChUICommander</i> class used to configure
the layout of a <i>ChartXFamilyApplet</i> .<p>
*/
public class ChLayoutCommander extends ChUICommander {

	/**
	* The method <code>doCommand</code> is used to perform the 
	* appropriate	action based on the command argument. 
	*/
	public Object doCommand(int command){
	    // doCommand returns void for all these commands
	    Object result = null;
	    // A selection that is not a TextElement makes the cast throw, which leaves member null,
	    // and a null selection also yields null; either way the method returns before the chart is
	    // refreshed.
	    Selection selection = getSelection();
	    TextElement member = null;
	    try {
	        member = (TextElement)selection;
	    } catch (ClassCastException e) {}
	    // no applicable selection....
	    if (member == null)
	        return result;
	    // Ids other than the three alignments change nothing here, but they still reach the
	    // refresh below.
	    switch(command) {
	        case ALIGN_LEFT:
	            member.setAlignment(0);
	            break;
	        case ALIGN_CENTER:
	            member.setAlignment(1);
	            break;
	        case ALIGN_RIGHT:
	            member.setAlignment(2);
	            break;
	    }
	    // Redraws the chart so the new alignment shows; the method returns null for every command.
	    chart_api.refresh();
	    return null;
	}
  
  
	/**
	* The method <code>getProperty</code> is used
	* to return a specified property. 
	*/
	public Object getProperty(int propId) {
	    // Negative ids are handled entirely by the base class.
	    if (propId < 0)
	        return super.getProperty( propId);
	    
	    // The APIs are set up lazily on first use; if initApi still leaves either one null, the
	    // method gives up with null.
	    if (title_api == null || series_api == null)
	        initApi();
	        
	    // Bail if we get lost...
	    if (title_api == null || series_api == null)
	        return null;
	      
	    Object result = null;
	    Selection selection = getSelection();
	    Axis axis = null;
	    TextElement member = null;
	    try{
	        // The instanceof checks mean these casts cannot throw, and axis and member each stay
	        // null unless the selection has that type.
	        if (selection instanceof Axis){
	            axis = (Axis)selection;
	        }
	        if (selection instanceof TextElement){
	            member = (TextElement)selection;
	        }
	    }
	    catch (ClassCastException e) {}
	  
	    // Each case yields a Boolean, or a String for SERIES_LST; the result stays null when the
	    // needed Axis or TextElement is not selected or the id has no case.
	    switch(propId) {
	        case ALIGN_LEFT:
	            if(member != null){
	                // Alignment codes 0, 1 and 2 are the same values doCommand writes for left,
	                // center and right, so exactly one of these three ids reads true.
	                int value = member.getAlignment();
	                result =new Boolean(value == 0) ;
	            }        
	            break; // 0
	        case ALIGN_CENTER:
	            if (member != null) {
	                int value = member.getAlignment();
	                result = new Boolean(value == 1);
	            }
	            break; // 1
	        case ALIGN_RIGHT:
	            if (member != null) {
	                int value = member.getAlignment();
	                result = new Boolean(value == 2);
	            }
	            break; // 2
	            
	        case LEGEND_EAST:
	        	// Each legend id is true only when the legend sits at its own location constant.
	        	result = new Boolean(legend_api.getPosition() == Const.LOCATION_E);
	            break; // 3
	        case LEGEND_SOUTH:
	            result = new Boolean(legend_api.getPosition() == Const.LOCATION_S);
	            break; // 4
	        case SERIES_LST:
	            // The series list is indexed by the current series id; for example, id 2 with
	            // three names gives the third name, while an id not below the list length gives
	            // null.
	            String[] tmp = makeSeriesList();
	            int id = series_api.getId();
	            if (tmp != null && id < tmp.length)
	                result = tmp[id]; 
	            break; // 5
	        case LABEL_VALUE:
	           	result = new Boolean(series_api.getValueLabelVisible());  
	            break; // 6
	        case LABEL_PERCENT:
	            result = new Boolean(series_api.getPercentLabelVisible());  
	            break; // 7
	        case LABEL_OUTSIDE:
	        	// Label position 1 is what setProperty writes for LABEL_OUTSIDE and 2 is what it
	        	// writes for LABEL_INSIDE.
	        	result = new Boolean(series_api.getLabelPosition() == 1);  
	            break; // 8
	                
	        case LABEL_INSIDE:
	        	result = new Boolean(series_api.getLabelPosition() == 2);  
	            break; // 9
	            
	        // These three axis ids read flags on the selected Axis and give null when no axis is
	        // selected.
	        case SHOW_AXIS_SCALE:
	        	if (axis != null){
	        		result = new Boolean(axis.getVisibleAxisLine());  
	            }
	            break; // 10
	                
	        case SHOW_AXIS_TITLE:
	        	if (axis != null){
	        		result = new Boolean(axis.getVisibleAxisTitle());  
	            }
	            break; // 11
	                
	        case SHOW_TICK_MARKS:
	        	if (axis != null){
	        		result = new Boolean(axis.getVisibleMajorTicks());  
	            }
       
	            break; // 12
	                
	        case AXIS_LABEL_STAGGERED:
	        	// The label position comes from the applet, not from the selection, so these two
	        	// ids answer without an axis being selected.
	        	int prop = chart_applet.getAxisLabelPosition();
	        	// 2 is the staggered label position
	        	result = new Boolean(prop == 2);
	       		break; // 13
	                
	       	case AXIS_LABEL_AUTOMATIC:
	       		prop = chart_applet.getAxisLabelPosition();
	       		// 3 is the automatic label position
	       		result = new Boolean(prop == 3);
	            break; // 14
	    }       
	    
	    return result;
	}
	
	/**
	* The method <code>getPropertyOptions</code> is used to get the options set
	* for a requested property and will return the options depending upon the
	* option type. 
	*/
	public Object getPropertyOptions ( int propId, int type) {
	    Object result = null;
	    // Nothing can be answered without the chart API; the method logs the problem and returns
	    // null without consulting the base class.
	    if (chart_api == null) {
	        Debug.println("ChLayoutCommander (getPropertyOptions): couldn't find ChartApi.");
	        return null;
	    }  
	    // Type 2 asks whether a control is enabled and type 3 asks for its list entries; any other
	    // type leaves result null and goes to the base class.
	    switch(type) {
	        case 2: // enablement
	            switch(propId) {
	                case LABEL_OUTSIDE:
	                case LABEL_INSIDE:
	                case LABELPOSITION:
	                case SHOW_AXIS_SCALE:
	                    // These controls are always enabled.
	                    result = new Boolean(true);
	                    break;
	                case SHOW_AXIS_TITLE:
	                case SHOW_TICK_MARKS:
	                case AXIS_LABEL_STAGGERED:
	                case AXIS_LABEL_AUTOMATIC: {
	                    LotusCheckBoxWidget widget = null;
	                    // The other axis options take their enablement from the current value of
	                    // the axis-scale checkbox, so hiding the scale greys out the title, tick and
	                    // label options.
	                    widget = (LotusCheckBoxWidget)findWidget(SHOW_AXIS_SCALE);
	                    if (widget != null){
	                        // The checkbox value is used directly as the enablement, so clearing
	                        // the axis scale disables these options; if no widget is found, the
	                        // null result falls through to the base class.
	                        result = (Boolean)widget.getWidgetValue();
	                    }
	                    break;
	                }         
	                case LAYOUT:
	                    // LAYOUT is enabled only when the selection is a TextStyle.
	                    if(getSelection() instanceof TextStyle)
	                    result = new Boolean( true);
	                    else
	                    result = new Boolean( false);
	                    break;
	            }
	            break;
	        case 3: // list strings
	            switch(propId) {
	                case SERIES_LST:
	                    // Gives the series names as the option strings for the series list.
	                    result = makeSeriesList();
	                    break;
	            }
	            break;
	    }
	    // Any null result, including an id not handled above, is passed on to the base class.
	    if (result == null)
	        return super.getPropertyOptions( propId, type);
	    else
	        return result;
	}
	
	/**
	* The method <code>setProperty</code> is used to set a specified property
	* by the <code>ValueId</code>. 
	*/
	public void setProperty(int propId, Object value) {
	    // Negative ids are passed to the base class.
	    if (propId < 0)
	        super.setProperty( propId, value);

	    Selection selection = getSelection();
	    Axis axis = null;
	    TextElement member = null;
	    try {
	        if (selection instanceof Axis)
	            axis = (Axis)selection;  
	        if (selection instanceof TextElement)
	            member = (TextElement)selection;
	    } catch (ClassCastException e) {}
	    Boolean selectedValue = null;
	    switch(propId) {
	        case LEGEND_EAST:
	        	legend_api.setPosition(Const.LOCATION_E);
	            break;
	        case LEGEND_SOUTH:
	        	legend_api.setPosition(Const.LOCATION_S);
	            break;
	        // The name is matched without regard to case and the matching index is made 1-based
	        // for the applet, so matching the second name (index 1) selects series 2. When no name
	        // matches, the loop ends at list.length and the label settings below apply to all
	        // series.
	        case SERIES_LST:
	            String[] list = makeSeriesList();
	            int index = 0;
	            for( index = 0; index < list.length; index++)
	            	if(list[ index].equalsIgnoreCase( ((String)value) ) )
	                	break;
	            if( index != list.length ){
	            	chart_applet.selectSeries( index + 1);
	            	m_bAllSeriesSelected = false;
	            }
	            else
	            	m_bAllSeriesSelected = true;
	            break;
	        // With a single series targeted, only series_api changes; otherwise each series from 1
	        // to getNumDataSeries is fetched with findSeries and given the same value.
	        case LABEL_VALUE:
	               	if( !m_bAllSeriesSelected ){
	               		series_api.setValueLabelVisible( ((Boolean)value).booleanValue() );
	               	}
	               	else{
	               		for( int i = 1; i <= chart_applet.getNumDataSeries(); i++)
	               			chart_applet.findSeries( i).setValueLabelVisible( ((Boolean)value).booleanValue() );
	               	}
	            break;
	        case LABEL_PERCENT:
	               	if( !m_bAllSeriesSelected ){
	               		series_api.setPercentLabelVisible( ((Boolean)value).booleanValue() );
	               	}
	               	else{
	               		for( int i = 1; i <= chart_applet.getNumDataSeries(); i++)
	               			chart_applet.findSeries( i).setPercentLabelVisible( ((Boolean)value).booleanValue() );
	               	}
	            break;
	        case LABEL_OUTSIDE:
	               	if( !m_bAllSeriesSelected ){
	               		// Writes label position 1, which getProperty reports as LABEL_OUTSIDE.
	               		series_api.setLabelPosition( 1);
	               	}
	               	else{
	               		for( int i = 1; i <= chart_applet.getNumDataSeries(); i++)
	               			chart_applet.findSeries( i).setLabelPosition( 1);
	               	}
	               break;
	        case LABEL_INSIDE:
	        			if( !m_bAllSeriesSelected ){
	               		// Writes label position 2, which getProperty reports as LABEL_INSIDE.
	               		series_api.setLabelPosition( 2);
	               	}
	               	else{
	               		for( int i = 1; i <= chart_applet.getNumDataSeries(); i++)
	               			chart_applet.findSeries( i).setLabelPosition( 2);
	               	}
	               break;
	        case SHOW_AXIS_SCALE:
	        	// The scale checkbox turns the axis line, title, major and minor ticks and tick
	        	// labels all on or all off together. The updateUI calls then refresh the dependent
	        	// controls, whose enablement getPropertyOptions takes from this checkbox.
	        	if ( axis != null){
	               // Set all the boolean values associated with style
	               // to the same thing ( true or false)
	               boolean desired = ((Boolean)value).booleanValue();
	               axis.setVisibleAxisLine(        desired);
	               axis.setVisibleAxisTitle(        desired);
	               axis.setVisibleMajorTicks(        desired);
	               axis.setVisibleMinorTicks(        desired);
	               axis.setVisibleTickLabels(        desired);
	               updateUI( SHOW_AXIS_TITLE);
	               updateUI( SHOW_TICK_MARKS);
	               updateUI( AXIS_LABEL_STAGGERED);
	               updateUI( AXIS_LABEL_AUTOMATIC);
	            }
	            break;
	        case SHOW_AXIS_TITLE:
	        	// The title and tick-mark ids change one flag each, and only when an Axis is
	        	// selected.
	        	if( axis != null)
	        		axis.setVisibleAxisTitle(( (Boolean)value).booleanValue() );
	            break;
	        case SHOW_TICK_MARKS:
	        	if( axis != null)
	        		axis.setVisibleMajorTicks(( (Boolean)value).booleanValue() );
	            break;
	        case AXIS_LABEL_STAGGERED:
	        	// Positions 2 and 3 are the values getProperty tests for the staggered and
	        	// automatic labels.
	        	chart_applet.setAxisLabelPosition(2);
	            break;
	        case AXIS_LABEL_AUTOMATIC:
	        	chart_applet.setAxisLabelPosition(3);
	            break;
	    }
	    // Choosing a series only changes which series later label settings target, so it alone
	    // skips the redraw.
	    if (propId != SERIES_LST)
	        chart_api.refresh();
	}

	/*
	 * data members for names that refer to the enum ValueId
	 */
	private String[] idNames = { "ALIGN_LEFT", "ALIGN_CENTER", 
	        "ALIGN_RIGHT", "LEGEND_EAST", 
	        "LEGEND_SOUTH", "SERIES_LST", 
	        "LABEL_VALUE", "LABEL_PERCENT",
	        "LABEL_OUTSIDE", "LABEL_INSIDE", 
	        "SHOW_AXIS_SCALE", "SHOW_AXIS_TITLE",
	        "SHOW_TICK_MARKS", "AXIS_LABEL_STAGGERED",
	        "AXIS_LABEL_AUTOMATIC",    "LABELPOSITION",
	        "LAYOUT"};

	/**
	 * Returns the array field itself, so callers share it; each name sits at the index equal to
	 * its id constant below.
	 */
	public String[] getIDStrings() { return idNames; }

	/**
	 * The property and command ids; each value is the position of its name in idNames, from 0 to
	 * 16.
	 */
	private final static int ALIGN_LEFT            = 0;
	private final static int ALIGN_CENTER            = 1;
	private final static int ALIGN_RIGHT            = 2;
	private final static int LEGEND_EAST            = 3;
	private final static int LEGEND_SOUTH            = 4;
	private final static int SERIES_LST            = 5;   
	private final static int LABEL_VALUE            = 6;
	private final static int LABEL_PERCENT            = 7;
	private final static int LABEL_OUTSIDE            = 8;
	private final static int LABEL_INSIDE            = 9;
	private final static int SHOW_AXIS_SCALE    = 10;
	private final static int SHOW_AXIS_TITLE    = 11;
	private final static int SHOW_TICK_MARKS    = 12;
	private final static int AXIS_LABEL_STAGGERED    = 13;
	private final static int AXIS_LABEL_AUTOMATIC = 14;
	private final static int LABELPOSITION        = 15;
	private final static int LAYOUT                = 16;
}
