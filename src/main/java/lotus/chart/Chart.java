/*
 * Runs a chart as an applet: it builds a display-list canvas and a ChChart model, takes data
 * notifications from an InfoBus, and keeps its style settings as strings in a Properties table.
 * init creates the bus support and proxy, reads settings from an optional style file and from
 * applet parameters, then creates the canvas and the chart. start joins the bus and applies the
 * settings through parseProperties, so settings only take effect once the chart exists. Setters
 * record changed property ids through markPropertyDirty; writeDocument turns those ids back into
 * strings and saves the table, and readDocument loads a table and rebuilds the chart from it.
 * Parsing and writing pass values through shared scratch arrays and the bDataSourceName flag, so
 * each property must be finished before the next one is handled.
 */
package lotus.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.chart.dlist.DLCanvas;
import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListObject;
import lotus.chart.dlist.L3DCoordFrame;
import lotus.chart.dlist.L3DVector;
import lotus.fc.FileContentType;
import lotus.fc.HelpContext;
import lotus.fc.LFCApplet;
import lotus.fc.Persistable;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.util.Debug;
import lotus.util.Pair;
import lotus.util.Params;

/**
 * Chart applet. Holds the chart display list canvas, consumes data from the InfoBus
 * and reads and writes its style settings as properties.
 */
public class Chart extends LFCApplet
	implements InfoBusMember, PropertyChangeListener, DataItemChangeListener,
			   Persistable, HelpContext { 


	/**
	 * The chart model that every finder, setter and property handler reads; it is created at the
	 * end of init and replaced by readDocument, so other code should reach it through this field
	 * rather than keep its own reference.
	 */
	ChChart theChart;
	/**
	 * Canvas that shows the chart's display list; it fills the applet's center area and is handed
	 * to every ChChart built here.
	 */
	public DLCanvas theDLCanvas;
	/**
	 * Property name to string value; filled by parseParameters and loadSettings, applied by
	 * parseProperties, and brought up to date by translateChangesToProperties before a save.
	 */
	Properties settings;
	/**
	 * Integer property ids changed since start-up, each held at most once; created lazily by
	 * markPropertyDirty and read by translateChangesToProperties, which writes only these ids plus
	 * the series entries.
	 */
	Vector dirtySettings;

    /**
     * Registered as a data consumer on the current bus by propertyChange and removed from the old
     * bus there.
     */
    ChInfoBusProxy m_InfoBusProxy;
    /**
     * Handles joining and leaving the bus and holds the bus reference; it is built with this
     * applet, and propertyChange only acts on InfoBus events whose source is this applet.
     */
    InfoBusMemberSupport m_InfoBusSupport;
	/**
	 * Number of series that receive sample data at design time, 3 by default; getNumberOfSeries
	 * returns this value, not a count taken from the data.
	 */
	private  int m_numberOfSeriesAtDesignTime = 3;

	// Scratch values shared by the property parsing and writing code
	private String[] strings;
	/**
	 * parseValues fills the array that matches a value's type and the process methods read it by
	 * index when parsing; when writing they refill it from the chart and convert it into strings,
	 * which translateChangesToProperties joins with commas.
	 */
	private double[] doubles;
	/**
	 * Integer values; enumerated values reach here after processEnumValues turns their names into
	 * codes, and per-series ids size it to one slot per series when writing.
	 */
	private Integer[] m_int;
	/**
	 * Boolean values, one per comma-separated token; for per-series ids element i belongs to
	 * series i+1.
	 */
	private boolean[] booleans;
	/**
	 * Color values, one per token; a token that Params.stringToColor cannot read is given its null
	 * fallback.
	 */
	private Color[] colors;
	/**
	 * Font values; parseValues always builds a one-element array for a font because the whole
	 * value is read as one font.
	 */
	private Font[] fonts;
	/**
	 * True when a value names a data source (written with a leading '@') instead of holding
	 * literal text; parseValues clears it for every value, and translateChangesToProperties sets
	 * it per string property before writing.
	 */
	private boolean bDataSourceName;

	public void init() {
		super.init();

		// The bus support and proxy are created first, so start can join the bus and the InfoBus
		// property event reaches propertyChange, which registers the proxy.
		m_InfoBusProxy = new ChInfoBusProxy(this);
		m_InfoBusSupport = new InfoBusMemberSupport(this);
		m_InfoBusSupport.addInfoBusPropertyListener(this);
		// Only fills the settings table here; the values are applied in start, after theChart
		// exists.
		parseParameters();

		// The canvas and its display list are linked both ways before ChChart is built on the
		// canvas.
		theDLCanvas = new DLCanvas(new ChartDList(this));
		theDLCanvas.displayList().setComponent(theDLCanvas);

		setLayout( new BorderLayout() );
		add("Center", theDLCanvas);

		// Built last because it needs the finished canvas; nothing that reads theChart should run
		// before this line.
		theChart = new ChChart(this, theDLCanvas);
	}

	public void start() {

		super.start();

		// A failed join is only logged; the chart still starts and draws from its settings but
		// gets no bus data.
		try {
			m_InfoBusSupport.joinInfoBus(this);
		} catch (Exception e){
			System.err.println("Chart::start failed to obtain InfoBus");
		}

		// Sample data is set before parseProperties, so any stored setting for the same item
		// replaces the sample value.
		if ( Beans.isDesignTime() ) {
			setDefaultDataForBeanBuilder();
		}

		// Settings are applied first, then the data is reparsed from its sources, and the chart
		// itself becomes the selection.
		parseProperties();
		theChart.reparse();
		assertSelection(theChart);
	}

	public void stop() {

		// Veto and membership exceptions are swallowed so super.stop still runs.
		try {
			m_InfoBusSupport.leaveInfoBus();
		}
		catch (PropertyVetoException e) {}
		catch (InfoBusMembershipException e) {}

		super.stop();
	}

	/**
	 * Reshapes the applet and resizes the canvas and the chart with it.
	 */

	public void reshape( int x, int y, int width, int height ) {

		super.reshape(x,y,width,height);

		// The canvas and chart are created in init, so a reshape before that only resizes the
		// applet itself.
		if ( theDLCanvas != null  ) {
			// The canvas gets the same bounds as the applet, and the chart is told the new size so
			// it can lay itself out again.
			theDLCanvas.reshape(x,y,width,height);
			if ( theChart != null ) {
				theChart.updateSize(x, y, width, height);
			}
		}
	}




	// InfoBusMember interface ---------------------------------------------------------

	/**
	 * Sets an InfoBus
	 * @param infobus is an InfoBus
	 * @exception PropertyVetoException
	 *
	 */
	public void setInfoBus( InfoBus infobus ) throws PropertyVetoException {

		m_InfoBusSupport.setInfoBus(infobus);
						
	}
						
	/**
	 * Get the current infobus for this class
	 * @return InfoBus
	 *
	 */
	public InfoBus getInfoBus() {

		return m_InfoBusSupport.getInfoBus();
	}
						
	/**
	 * Adds a vetoable listener to this object
	 * @param listener is the VetoableChangeListener to be added
	 *
	 */
	public void addInfoBusVetoableListener( VetoableChangeListener listener ) {

		m_InfoBusSupport.addInfoBusVetoableListener(listener);
	}
						
	/**
	 * Removes a vetoable listener from this object
	 * @param listener is the VetoableChangeListener to be removed
	 *
	 */
	public void removeInfoBusVetoableListener( VetoableChangeListener listener ) {

		m_InfoBusSupport.removeInfoBusVetoableListener(listener);
	}
						
	/**
	 * Adds a property change listener to this object
	 * @param listener is the PropertyChangeListener to be added
	 *
	 */
	public void addInfoBusPropertyListener( PropertyChangeListener listener ) {

		m_InfoBusSupport.addInfoBusPropertyListener(listener);
	}
						
	/**
	 * Removes a property change listener from this object
	 * @param listener is the PropertyChangeListener to be removed
	 *
	 */
	public void removeInfoBusPropertyListener( PropertyChangeListener listener ) {

		m_InfoBusSupport.removeInfoBusPropertyListener(listener);
	}


	/**
	 * Receives a PropertyChangeEvent. If infobus has changed in source this class
	 * then this method performs a change from the old infobus to the new infobus
	 * @param evt is the PropertyChangeEvent
	 *
	 */
	public void propertyChange(PropertyChangeEvent  evt) {

		// Acts only on the InfoBus property fired for this applet; other property names, and
		// InfoBus events from other sources, are ignored.
		String prop = evt.getPropertyName();

		if (prop.equals("InfoBus") && (evt.getSource() == (Object)this) ) {

			Object old = evt.getOldValue();
			Object newb = evt.getNewValue();

			// An unchanged bus needs no re-registration.
			if ( old == newb ) {

				return;
			}
			// Taking the proxy off the old bus stops its notifications before the proxy is
			// registered on the new one.
			if ( old != null  && old instanceof InfoBus ) {

				((InfoBus)old).removeDataConsumer(m_InfoBusProxy);
			}
			if ( newb != null  && newb instanceof InfoBus ) {

				// A failure to register is only logged and the proxy stays off the new bus, so no
				// item events arrive from it until the bus changes again.
				try {
					((InfoBus)newb).addDataConsumer(m_InfoBusProxy);

				} catch (Exception e) {
					System.err.println("SimpleDataConsumer.propertyChange Error" + e);
				}
			}

		}
	}

	/**
	 * This method is called by the ChInfoBusProxy when a DataItem becomes available
	 * @param event is the InfoBusItemAvailableEvent
	 */
	void dataItemAvailable(InfoBusItemAvailableEvent event) {

		// A null event is ignored; otherwise only the item name is used, so availability and
		// revocation lead to the same check.
		if ( event == null ) {
			return;
		}

		handleInfoBusEvent(event.getDataItemName());
	}

	/**
	 * This method is called by the ChInfoBusProxy when a DataItem is revoked
	 * @param event is the InfoBusItemRevokedEvent
	 */
	void dataItemRevoked(InfoBusItemRevokedEvent event) {

		if ( event == null ) {
			return;
		}

		handleInfoBusEvent(event.getDataItemName());
	}

	/**
	 * This method handles a dataItemRevoked or a dataItemAvailable event to see whether
	 * the notification applies to the Chart instance. If it does, it reparses the chart data
	 * @param name is the name of the DataItem
	 */
	private void handleInfoBusEvent(String name) {
	
		// Events that arrive before theChart exists are dropped.
		if ( theChart != null ) {

			boolean bReparse = false;

			// Each data binding of the chart is asked whether it uses this name; once one matches,
			// the || skips the remaining isName calls. For example, an item with the same name as
			// the title's source matches TitleData, and the chart is reparsed once.
			bReparse = ( bReparse || theChart.ParseableDataName.isName(name) );
			bReparse = ( bReparse || theChart.ParseableData.isName(name) );
			bReparse = ( bReparse || theChart.TitleData.isName(name) );
			bReparse = ( bReparse || theChart.FootnoteData.isName(name) );
			bReparse = ( bReparse || theChart.XAxisTitleData.isName(name) );
			bReparse = ( bReparse || theChart.YAxisTitleData.isName(name) );
			bReparse = ( bReparse || theChart.LegendData.isName(name) );
			bReparse = ( bReparse || theChart.XAxisLabelsData.isName(name) );

			// The Series array may still be null, so per-series bindings are checked only when it
			// exists.
			if ( theChart.Series != null ) {
				for ( int x = 0; x < theChart.Series.length; x++ ) {
					bReparse = ( bReparse || theChart.Series[x].dataItem.isName(name) );
				}
			}

			// Reparse and repaint happen at most once per event, and not at all for items the
			// chart does not use.
			if ( bReparse ) {
				theChart.reparse();
				theDLCanvas.repaint();
			}
		}
	}


	/**
	 * This method will be called when a DataItem changes
	 */
	public void dataItemChange(DataItemChangeEvent event) {

		// Unlike the available and revoked path, every change reparses and repaints without
		// checking which item changed.
		Debug.println("Chart.dataItemChanged named " + event);
		if ( theChart != null ) {
			theChart.reparse();
			theDLCanvas.repaint();
		}
	}


	/**
	 * Get the current DListObject selected from the current DList
	 * @return DListObject selected object
	 */

	private DListObject getDListObject() {

		// Stays null when there is no display list or nothing is selected in it.
		DListObject object = null;

		DList vDList =  (ChartDList)theDLCanvas.displayList();

		if ( vDList != null ) {
			object =  vDList.getSelectedObject();
		}
		return(object);
	}


	/*
	 * Returns a string from the Chart resource bundle, or null if the
	 * bundle is not available.
	 */

	String getChartAppletResourceString(String s) {

		// The bundle is looked up by the class's base name; without a bundle the result stays
		// null.
		String str = null;
		ResourceBundle bundle = getResourceBundle("lotus.chart.Chart");

		if ( bundle != null ) {
			str = getResourceString(bundle, s);
		}
		return(str);
	}


// Chart Object API Methods-----------------------------------------//

	public ChartElementApi findCanvas(){
		return theChart.canvasApi;
	}

	public ChartElementApi findPlot(){
		return theChart.plotApi;
	}

	public TextElement findLegend(){
		return theChart.legendApi;
	}

	public TextElement findTitle(){
		return theChart.titleApi;
	}

	public TextElement findFootnote(){
		return theChart.footnoteApi;
	}

	public Axis findXAxis(){
		return theChart.xAxisApi;
    }

    public Axis findYAxis(){
    	return theChart.yAxisApi;
    }

	public TextElement findXAxisTitle(){
		return theChart.xAxisTitleApi;
    }

	public TextElement findYAxisTitle(){
		return theChart.yAxisTitleApi;
    }
	public Series findSeries( int nSeriesIndex ) {
		    // Series indexes are 1-based: an index of 0 or below returns null, and index 3 reads
		    // seriesApi[2].
		    if ( nSeriesIndex < 1 ) return ( null );

    		// assertSeries is called for the requested index before the array is read.
    		theChart.assertSeries( nSeriesIndex );

    		return theChart.seriesApi[ nSeriesIndex - 1 ];
    }

	/**
	 * This is the design-time series count, not the number of data series; getNumDataSeries
	 * reports that.
	 */
	public int getNumberOfSeries() {
		return m_numberOfSeriesAtDesignTime;
	}

	/**
	 *  Property Name: 	BeanInfo:@property @get @set 
	 *  Title:		 	Number of Series
	 *  Description Line: 	The current number of Series in the Chart.
	 *  Property Kind: 		int
     */

	public void setNumberOfSeries( int numberOfSeriesAtDesignTime ) {
		m_numberOfSeriesAtDesignTime = numberOfSeriesAtDesignTime;
		// At run time only the count changes; at design time the sample data is rebuilt for the
		// new count and the chart refreshed.
		if( Beans.isDesignTime() ) {
        	setDefaultDataForBeanBuilder ();
        	refresh();
        }
	}

	public int getPerspective(){
		return theChart.perspective;
	}

	public void setPerspective( int perspective ){
		double elevation, rotation;

		// The 2D constant flattens the view to elevation 0 and rotation 0; any other value uses
		// elevation 15 and rotation 20 degrees.
		if (perspective == Const.PERSPECTIVE_2D) {
			elevation = 0.;
			rotation = 0.;
		} else {
			elevation = 15.;
			rotation = 20.;
		}
		theChart.perspective = perspective;

		// Both setters clamp their angle and mark their own ids, 14 and 13, so a perspective
		// change also saves both angles.
		setElevation (elevation);
		setRotation (rotation);
		// Each setter passes its property id to markPropertyDirty; on save,
		// translateChangesToProperties looks the id up in ChPropTable to find the property name
		// and type to write.
		markPropertyDirty( 10 );
	}

	public int getParseDirection(){
		return theChart.getParseDirection();
	}

	public void setParseDirection( int parseDirection ){
		theChart.setParseDirection( parseDirection );
		markPropertyDirty( 16 );
	}


	public int getPlotLayout(){
		return theChart.plotLayout;
	}

	public void setPlotLayout( int plotLayout ){
		theChart.setPlotLayout( plotLayout );
		markPropertyDirty( 206 );
	}

    public int getSeriesLayout(){
		return theChart.seriesLayout;
	}

	public void setSeriesLayout( int seriesLayout ){
		theChart.seriesLayout = seriesLayout;
		markPropertyDirty( 11 );
	}

    public double getDistance(){
		return theChart.distance;
	}

	public void setDistance( double distance ){
		theChart.distance = distance;
		markPropertyDirty( 17 );
	}

    public double getRotation(){
		return theChart.rotation;
	}

	public void setRotation( double rotation ){
		// Rotation is clamped to 0..90 degrees: 120 becomes 90 and -5 becomes 0.
		if (rotation > 90.)
			rotation = 90.;
		if (rotation < 0.)
			rotation = 0.;

		theChart.rotation = rotation;
		markPropertyDirty( 13 );
	}

    public double getElevation(){
		return theChart.elevation;
	}

	public void setElevation( double elevation ){
		// Clamped to 0..90 degrees in the same way as rotation.
		if (elevation > 90.)
			elevation = 90.;
		if (elevation < 0.)
			elevation = 0.;

		theChart.elevation = elevation;
		markPropertyDirty( 14 );
    }

	public String getDataSource(){
		return theChart.ParseableData.getSourceName();
	}
	public void setDataSource( String sourceName ){
		theChart.ParseableData.setSourceName( sourceName );
		markPropertyDirty( 15 );
	}
	public String getDataSourceSource(){
		return theChart.ParseableDataName.getSourceName();
	}

	/**
	 *  Property Name: 	BeanInfo:@property @get @set
	 *  Title:		 	Binding for Parseable Data Source
	 *  Description Line: 	The source name of the parseable data source
	 *  Property Kind: 		String
     */


	public void setDataSourceSource( String sourceName ){
		theChart.ParseableDataName.setSourceName( sourceName );
		// Ids 12 and 15 are the two data-source properties; on save, translateChangesToProperties
		// marks 12 when a source-of-source name is set and 15 otherwise.
		markPropertyDirty( 12 );

	}
	public String getLegendSource(){
		return theChart.LegendData.getSourceName();
	}

	/**
	 *  Property Name: 	BeanInfo:@property @get @set @companion-name:LegendSeriesLabels
	 *  Title:		 	Binding for Legend String
	 *  Description Line: 	The source for the Legend String
	 *  Property Kind: 		List
	 *  See Also: </code>LegendSeriesLabels<code>
     */
	public void setLegendSource( String sourceName ){
		// Legend source and legend labels share id 400; on save, translateChangesToProperties
		// writes the labels when they were set manually and the source name otherwise.
		theChart.LegendData.setSourceName( sourceName );
		markPropertyDirty( 400 );
	}

	/**
	 *  Property Name: 	BeanInfo:@property @get @set @companion-name:LegendSource
	 *  Title:		 	Series Labels
	 *  Description Line: 	Series Labels in the Legend 
	 *  Property Kind: 		List
	 *  See Also: </code>LegendSource<code>
     */
	public void setLegend( String[] labels ){
		theChart.legend.setData( labels );     // update the Legend  
		markPropertyDirty( 400 );
	}

	public String[] getLegend() { return theChart.legend.getData();}

	/**
	 *  Property Name: 	BeanInfo:@property @get @set 
	 *  Title:		 	Binding for X Axis Labels
	 *  Description Line: 	Source for the X Axis Labels
	 *  Property Kind: 		List
	 *  See Also: </code>XAxisLabels<code>
     */

	public String getXAxisLabelsSource(){ return theChart.XAxisLabelsData.getSourceName(); }
	public void setXAxisLabelsSource( String sourceName ){
		// X axis label source and labels share id 700 in the same way, with
		// areAxisLabelsManuallySet deciding on save which one is written.
		theChart.XAxisLabelsData.setSourceName( sourceName );
		markPropertyDirty( 700 );
	}

	/**
	 *  Property Name: 	BeanInfo:@property @get @set 
	 *  Title:		 	XAxis Labels
	 *  Description Line: 	XAxis Labels
	 *  Property Kind: 		List
	 *  See Also: </code>XAxisLabelsSource<code>
     */

	public void setXAxisLabels( String[] labels ){
		theChart.setXAxisLabels( labels );
		markPropertyDirty( 700 );
	}

	public String[] getXAxisLabels() { return theChart.getXAxisLabels(); }

	// Control the degree of chart updating when data changes

	public void refresh(){ theChart.refresh(); }
	public void setRefreshEnabled(boolean value){ theChart.setRefreshEnabled( value );}
	public boolean IsRefreshEnabled(){ return( theChart.isRefreshEnabled() ); }
	/**
	 * Unlike refresh, this reparses the data from its sources.
	 */
	public void refreshData(){ theChart.reparse(); }

	public int getNumDataSeries (){ return theChart.m_numDataSeries; }


	/**
	 * These visibility and font setters go straight to the element APIs and do not mark a property
	 * dirty.
	 */
	public void setLegendVisible( boolean value ){ theChart.legendApi.setVisible( value );}
	public boolean getLegendVisible(){ return( theChart.legendApi.getVisible() ); }
	public void setTitleVisible( boolean value ){ theChart.titleApi.setVisible( value );}
	public boolean getTitleVisible(){ return( theChart.titleApi.getVisible() ); }
	public void setFootnoteVisible( boolean value ){ theChart.footnoteApi.setVisible( value );}
	public boolean getFootnoteVisible(){ return( theChart.footnoteApi.getVisible() ); }
	public void setLegendFont( Font font ){ theChart.legendApi.setTextFont( font );}
	public Font getLegendFont(){ return( theChart.legendApi.getTextFont() ); }
	public void setTitleFont( Font font ){ theChart.titleApi.setTextFont( font );}
	public Font getTitleFont(){ return( theChart.titleApi.getTextFont() ); }
	public void setFootnoteFont( Font font ){ theChart.footnoteApi.setTextFont( font );}
	public Font getFootnoteFont(){ return( theChart.footnoteApi.getTextFont() ); }


	// PIE--------------------------------------------

	public void setPieLabelsVisible( boolean value ){
		// Id 317 is the boolean property that processPrimitiveProperties also applies through this
		// setter when parsing.
		theChart.pieLabelsVisible = value;
		markPropertyDirty(317);
	}
	public boolean getPieLabelsVisible(){ return( theChart.pieLabelsVisible ); }

	public int getPieLabelsPosition(){ return( theChart.pieLabelsPosition ); }
	public void setPieLabelsPosition( int value ){
		theChart.pieLabelsPosition = value;
	}

	public int getPieExplodeSlicePercent(){ return( theChart.pieExplodeSlicePercent ); }
	public void setPieExplodeSlicePercent( int value ){
		theChart.pieExplodeSlicePercent = value;
		markPropertyDirty(313);
	}

	public int getPieSliceDirection(){ return( theChart.pieSliceDirection ); }
	public void setPieSliceDirection( int value ){
		theChart.pieSliceDirection = value;
		markPropertyDirty(314);
	}

	public int getRadarDirection(){ return( theChart.radarDirection ); }
	public void setRadarDirection( int value ){
		theChart.radarDirection = value;
		markPropertyDirty(318);
	}

	public int getAxisLabelPosition(){ return( theChart.xAxisLabelPosition ); }
	public void setAxisLabelPosition( int value ){
		theChart.xAxisLabelPosition = value;
		markPropertyDirty(722);
	}

	// =========================================================================
	// Help Support

	/**
	 * Returns the context-specific topic
	 */
	public String getHelpContext()
	{
 		return(null);
	}

	/**
	 * Returns the table of contents
	 */
	public String getHelpTOC()
	{
	 	return("HELP_ID_TOC");
	}

	/**
	 * Returns the Index
	 */
	public String getHelpIndex()
	{
	 	return("HELP_ID_INDEX");
	}


	// Selecting----------------------------------

	void selectChart() {
		// Each select method first makes the matching API object the selection through
		// assertSelection, then selects the element in the display list and repaints the canvas.
		assertSelection(theChart);
	    theChart.getDList().select( 4, -1);
		theChart.repaintCanvas();
		}

	void selectPlot() {
		assertSelection( findPlot() );
		theChart.getDList().select( 4, -1);
		theChart.repaintCanvas();
	}

	void selectLegend() {
		assertSelection( findLegend() );

		theChart.getDList().select( 1, 0);
		theChart.repaintCanvas();
	}
	void selectTitle() {
		assertSelection( findTitle() );
		theChart.getDList().select( 2, 0);
		theChart.repaintCanvas();
	}
	void selectFootnote() {
		assertSelection(  findFootnote() );
		theChart.getDList().select( 3, 0 );
		theChart.repaintCanvas();
	}

	void selectXAxis() {
    	assertSelection(  findXAxis() );
		theChart.getDList().select( 5, 3 );
		theChart.repaintCanvas();
	}
	void selectYAxis() {
    	assertSelection( findYAxis() );
		theChart.getDList().select( 6, 3);
		theChart.repaintCanvas();
	}
	void selectSeries( int n ) {
    	// n is the 1-based series number, used both for findSeries and as the second argument to
    	// select.
    	assertSelection( findSeries( n ) );
		theChart.getDList().select( 13, n);
		theChart.repaintCanvas();
	}

	void selectDataPointLabels() {
		// Data-point labels and pie titles have no API object of their own here, so the chart
		// stays the selection.
		assertSelection( theChart );
		theChart.getDList().select( 18, 1);
		theChart.repaintCanvas();
	}

	void selectPieTitles() {
		assertSelection( theChart );
		theChart.getDList().select( 17, 1 );
		theChart.repaintCanvas();
	}



	// ============================= property parsing =============================


	void parseProperties() {

		String key;
		String value;
		int type;
		int id;

		// Keys that are not in ChPropTable but start with this prefix carry series data.
		String seriesName = "Series";

		// Properties enumeration order is not defined, so properties are applied in no fixed
		// order; setters that change several values, such as setPerspective, depend on which entry
		// comes last.
		Enumeration propertyNames = settings.propertyNames();

		while (propertyNames.hasMoreElements()) {
			key = (String)propertyNames.nextElement();
			value = settings.getProperty(key);

			if (null == value) continue; // check for deleted keys

			//find the parse table entry for this property
			ChPropObject pObj = ChPropTable.findPropObject(key);

			if( pObj == null ) { // see if property is actually the series

				// The key must be longer than the prefix: "Series3" leaves the text "3", while a
				// bare "Series" key falls through to the log message; the number is parsed with 0
				// as the fallback, and 0 or less skips the key.
				if( key.startsWith( seriesName ) && key.length() > seriesName.length() ) {
					int nSeriesNumber = Params.parseIntSafe( key.substring( seriesName.length() ), 0 );

					if( nSeriesNumber > 0 ) {
						String nameKey = seriesName + new Integer( nSeriesNumber ).toString();
						String seriesValue = settings.getProperty( nameKey );

						if( seriesValue != null ) {
							// Series values parse as a double list: "1, 2.5,3" fills doubles with
							// 1.0, 2.5 and 3.0, while "@Sales" sets bDataSourceName and leaves
							// Sales in strings[0].
							parseValues( seriesValue, 6 );
							Series seriesApi = findSeries( nSeriesNumber );

							// A source name binds the series to that data item; otherwise the
							// parsed numbers are passed to setData.
							if( bDataSourceName ) {
								seriesApi.setDataSource( strings[ 0 ] );
							}
							else {
								seriesApi.setData( doubles );
							}
						}
					}
                }

				else {
					// Keys that match neither the table nor the series pattern are logged and
					// skipped.
					System.out.println("Chart: (parseProperties) ChPropObject " + key + " wasn't found in ChPropTable");
				}
				continue;
			}

			type = pObj.getType();
			id = pObj.getId();

			// Go through property table

			try {
				// parseValues leaves the value in the scratch array for its type; for enumerated
				// types it also turns names into codes in m_int.
				parseValues( value, type );

			} catch (Exception ee) {
				System.out.println("Chart: (parseValues) caught Exception while processing " + key + " = " + value);
			}


			// Table types below 9 are primitives and the rest enumerations;
			// translateChangesToProperties uses the same split when writing.
			if ( type < 9 ) {

				// Primitive Properties
				try {
					processPrimitiveProperties(id, type, true);

				} catch (Exception ee) {
					System.out.println("Chart: (processPrimitiveProperties) caught Exception while processing " + key + " = " + value);
				}

			} else {

				// Enumerated Properties
				try {
					processEnumeratedProperties(id, type, true);

				} catch (Exception ee) {
					System.out.println("Chart: (processEnumeratedProperties) caught Exception while processing " + key + " = " + value);
				}
			}
		}
	}


	private void processPrimitiveProperties(int id, int type, boolean parsing) {

		Series seriesApi;
		int len;
		int i;

		// With parsing true the method copies values already in the scratch arrays into the chart;
		// with parsing false it reads the chart into a fresh array and converts that array into
		// strings for translateChangesToProperties to join.
		switch ( type ) {
			case 0:
				// Writing starts from a single slot; ids that cover every series replace it with
				// one slot per series.
				if (parsing == false ) strings = new String[1];
		  	  	

				switch (id) {
					// When parsing, the number of values decides how many series are updated: two
					// formats update series 1 and 2 and leave the rest unchanged; when writing,
					// one format is read for each series.
					case 321:
						len = 0;

						if ( parsing == false ) {
							strings = new String[ theChart.Series.length ];
							len     = theChart.Series.length;

						} else {
							len = strings.length;
						}

						for ( i = 0; i < len; i++ ) {
							seriesApi = findSeries(i + 1);

							if ( seriesApi != null ) {
								if ( parsing == true ) {
									seriesApi.internalSetNumberFormat( strings[i] );

								} else {
									strings[i] = seriesApi.internalGetNumberFormat();
								}
							}
						}
						break;


					case 833:
		    			if ( parsing == true ) {
		    				theChart.yAxisApi.internalSetNumberFormat( strings[0] );

		    			} else {
							strings[0] = theChart.yAxisApi.internalGetNumberFormat();
						}
						break;


					default: System.out.println("Chart: (processPrimitiveProperties) STRING Property #" + id + " wasn't caught!");
				}
				// String values need no conversion after the switch, since they are already text.
				break;


			case  1:
				if ( parsing == false ) {
					doubles = new double[1];
				}

                switch (id) {
                    // The three view values are applied one at a time in no fixed order, so each
                    // case recomputes the viewpoint from the current distance, rotation and
                    // elevation; whichever comes last leaves viewX, viewY and viewZ consistent
                    // with all three.
                    case 13:
                    	if ( parsing == true ) {
                    		// setRotation clamps first, so the recomputation uses the clamped
                    		// angle, e.g. a stored 120 becomes 90.
                    		setRotation (doubles[0]);
                    		// update X,Y,Z from the view angles
                    		L3DVector view = L3DCoordFrame.spherical_car_coords (getDistance (), getRotation (), getElevation ());
                    		theChart.viewX = view.X ();
                    		theChart.viewY = view.Y ();
                    		theChart.viewZ = view.Z ();

                    	} else {
                    		doubles[0] = getRotation();
                		}
						break;


                    case 14:
                    	if ( parsing == true ) {
                    		setElevation( doubles[0] );
                    		// update X,Y,Z from the view angles
                    		L3DVector view = L3DCoordFrame.spherical_car_coords (getDistance (), getRotation (), getElevation ());
                    		theChart.viewX = view.X ();
                    		theChart.viewY = view.Y ();
                    		theChart.viewZ = view.Z ();

                    	} else {
                    		doubles[0] = getElevation();
						}
						break;


                    case 17:
                    	if ( parsing == true ) {
                    		setDistance (doubles[0]);
                    		// update X,Y,Z from the view angles
                    		L3DVector view = L3DCoordFrame.spherical_car_coords (getDistance (), getRotation (), getElevation ());
                    		theChart.viewX = view.X ();
                    		theChart.viewY = view.Y ();
                    		theChart.viewZ = view.Z ();

                    	} else {
                    		doubles[0] = getDistance();
						}
						break;


					// Ids 713 to 716 set the user maximum, minimum and major and minor steps of
					// the X axis; 809 to 812 do the same for the Y axis.
					case 713:
                    	if ( parsing == true ) {
  							theChart.xAxisApi.setUserMax( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.xAxisApi.getUserMax();
                    	}
                    	break;


					case 714:
                    	if ( parsing == true ) {
  							theChart.xAxisApi.setUserMin( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.xAxisApi.getUserMin();
                    	}
                    	break;


					case 715:
                    	if ( parsing == true ) {
  							theChart.xAxisApi.setUserMajorStep( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.xAxisApi.getMajorStep();
                    	}
                    	break;


					case 716:
                    	if ( parsing == true ) {
  							theChart.xAxisApi.setUserMinorStep( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.xAxisApi.getMinorStep();
                    	}
                    	break;


                    case 809:
                    	if ( parsing == true ) {
  							theChart.yAxisApi.setUserMax( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.yAxisApi.getUserMax();
                    	}
                    	break;


                    case 810:
                    	if ( parsing == true ) {
  							theChart.yAxisApi.setUserMin( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.yAxisApi.getUserMin();
                    	}
                    	break;


                    case 811:
                    	if ( parsing == true ) {
  							theChart.yAxisApi.setUserMajorStep( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.yAxisApi.getMajorStep();
                    	}
                    	break;


                    case 812:
                    	if ( parsing == true ) {
  							theChart.yAxisApi.setUserMinorStep( doubles[0] );

                    	} else {
                    		doubles[0] = theChart.yAxisApi.getMinorStep();
                    	}
                    	break;


					default:
			      	    System.out.println("Chart: (processPrimitiveProperties) DOUBLE Property #" + id + " wasn't caught!");
				}


				// Written doubles use Double.toString, so a distance of 20 is written as "20.0".
				if ( parsing == false ) {
					strings = new String[ doubles.length ];

		  			for ( i = 0; i < doubles.length; i++ ) {
		  				strings[i] = Double.toString( doubles[i] );
		  			}
		  		}
		  		break;


		  	// Boolean tokens were read with Params.stringToBoolean and false as the fallback.
		  	case  2:
		  		if ( parsing == false ) {
		  			booleans = new boolean[1];
				}

				switch (id) {

					case 107:
		                if ( parsing == true ) {
		                    findCanvas().setTransparentFill(booleans[0]);
		                } else {
		                    booleans[0] = findCanvas().getTransparentFill();
		                }
						break;

					case 108:
						if ( parsing == true ) {
                            theChart.setFrameVisible( booleans[0] );

                        } else {
                            booleans[0] = theChart.getFrameVisible();
                        }
                        break;


					case 207:
						if ( parsing == true ) {
		                    theChart.plotApi.setTransparentFill(booleans[0]);
		                } else {
		                    booleans[0] = theChart.plotApi.getTransparentFill();
		                }
						break;


					case 317:
						if ( parsing == true ) {
                            setPieLabelsVisible( booleans[0] );

                        } else {
                            booleans[0] = getPieLabelsVisible();
                        }
                        break;


					// Per-series boolean ids share one pattern: element i belongs to series i+1
					// and a null series from findSeries is skipped, so "true,false" shows series 1
					// and hides series 2.
					case 301:
						len = 0;
		    			if ( parsing == false ) {
							booleans = new boolean[theChart.Series.length];
							len      = theChart.Series.length;

                        } else {
						    len = booleans.length;
                        }

                        for ( i = 0; i < len; i++ ) {
                            seriesApi = findSeries(i + 1);

                            if ( seriesApi != null ) {
                                if ( parsing == true ) {
                                    seriesApi.setVisible( booleans[i] );

                                } else {
                                    booleans[i] = seriesApi.getVisible();
                                }
                            }
                        }
                        break;


					case 319:
						len = 0;

						if ( parsing == false ) {
							booleans = new boolean[theChart.Series.length];
							len      = theChart.Series.length;

						} else {
							len = booleans.length;
						}

						for ( i = 0; i < len; i++ ) {
							seriesApi = findSeries(i + 1);

							if ( seriesApi != null ) {
								if ( parsing == true ) {
									seriesApi.setTransparentFill( booleans[i] );

								} else {
									booleans[i] = seriesApi.getTransparentFill();
								}
							}
						}
						break;


					case 320:
                        len = 0;

                        if ( parsing == false ) {
                            booleans = new boolean[theChart.Series.length];
                            len      = theChart.Series.length;

                        } else {
                            len = booleans.length;
                        }

                        for ( i = 0; i < len; i++ ) {
                            seriesApi = findSeries(i + 1);

                            if ( seriesApi != null ) {
                                if ( parsing == true ) {
                                    seriesApi.setConnectPoints( booleans[i] );

                                } else {
                                    booleans[i] = seriesApi.getConnectPoints();
                                }
                            }
                        }
                        break;


					case 312:
                        len = 0;

                        if ( parsing == false ) {
                            booleans = new boolean[theChart.Series.length];
                            len      = theChart.Series.length;

                        } else {
                            len = booleans.length;
                        }

                        for ( i = 0; i < len; i++ ) {
                            seriesApi = findSeries(i + 1);

                            if ( seriesApi != null ) {
                                if ( parsing == true ) {
                                    seriesApi.setMarkerIsVisible( booleans[i] );

                                } else {
                                    booleans[i] = seriesApi.getMarkerIsVisible();
                                }
                            }
                        }
                        break;


					case 322:
						len = 0;

                        if ( parsing == false ) {
                            booleans = new boolean[theChart.Series.length];
                            len      = theChart.Series.length;

                        } else {
                            len = booleans.length;
                        }

                        for ( i = 0; i < len; i++ ) {
                            seriesApi = findSeries(i + 1);

                            if ( seriesApi != null ) {
                                if ( parsing == true ) {
                                    seriesApi.setValueLabelVisible( booleans[i] );

                                } else {
                                    booleans[i] = seriesApi.getValueLabelVisible();
                                }
                            }
                        }
						break;


					case 323:
						len = 0;

                        if ( parsing == false ) {
                            booleans = new boolean[theChart.Series.length];
                            len      = theChart.Series.length;

                        } else {
                            len = booleans.length;
                        }

                        for ( i = 0; i < len; i++ ) {
                            seriesApi = findSeries(i + 1);

                            if ( seriesApi != null ) {
                                if ( parsing == true ) {
                                    seriesApi.setPercentLabelVisible( booleans[i] );

                                } else {
                                    booleans[i] = seriesApi.getPercentLabelVisible();
                                }
                            }
                        }
						break;


					case 324:
                        len = 0;

                        if ( parsing == false ) {
                            booleans = new boolean[theChart.Series.length];
                            len      = theChart.Series.length;

                        } else {
                            len = booleans.length;
                        }

                        for ( i = 0; i < len; i++ ) {
                            seriesApi = findSeries(i + 1);

                            if ( seriesApi != null ) {
                                if ( parsing == true ) {
                                    seriesApi.setLeaderLineVisible( booleans[i] );

                                } else {
                                    booleans[i] = seriesApi.getLeaderLineVisible();
                                }
                            }
                        }
						break;


					case 704:
						if ( parsing == true ) {
                            theChart.xAxisApi.setVisibleAxisTitle( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisApi.getVisibleAxisTitle();
                        }
						break;

					case 801:
						if ( parsing == true ) {
                            theChart.yAxisApi.setVisibleAxisTitle( booleans[0] );   

                        } else {
                            booleans[0] = theChart.yAxisApi.getVisibleAxisTitle();
                        }
						break;

					case 803:
                        if ( parsing == true ) {
                            theChart.yAxisApi.setVisibleAxisLine( booleans[0] );

                        } else {
                            booleans[0] = theChart.yAxisApi.getVisibleAxisLine();
                        }
                        break;

					case 706:
                        if ( parsing == true ) {
                            theChart.xAxisApi.setVisibleAxisLine( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisApi.getVisibleAxisLine();
                        }
                        break;


					case 707:
						if ( parsing == true ) {
                            theChart.xAxisApi.setVisibleMajorTicks( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisApi.getVisibleMajorTicks();
                        }
						break;


					case 804:
						if ( parsing == true ) {
                            theChart.yAxisApi.setVisibleMajorTicks( booleans[0] );

                        } else {
                            booleans[0] = theChart.yAxisApi.getVisibleMajorTicks();
                        }
						break;

					case 708:
						if ( parsing == true ) {
                            theChart.xAxisApi.setVisibleMinorTicks( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisApi.getVisibleMinorTicks();
                        }
						break;


					case 805:
						if ( parsing == true ) {
                            theChart.yAxisApi.setVisibleMinorTicks( booleans[0] );

                        } else {
                            booleans[0] = theChart.yAxisApi.getVisibleMinorTicks();
                        }
						break;

					case 711:
						if ( parsing == true ) {
                            theChart.xAxisApi.setVisibleMajorGrid( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisApi.getVisibleMajorGrid();
                        }
						break;

					case 712:
						if ( parsing == true ) {
                            theChart.xAxisApi.setVisibleMinorGrid( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisApi.getVisibleMinorGrid();
                        }
						break;

					case 808:
						if ( parsing == true ) {
                            theChart.yAxisApi.setVisibleMajorGrid( booleans[0] );

                        } else {
                            booleans[0] = theChart.yAxisApi.getVisibleMajorGrid();
                        }
						break;

					case 816:
						if ( parsing == true ) {
                            theChart.yAxisApi.setVisibleMinorGrid( booleans[0] );

                        } else {
                            booleans[0] = theChart.yAxisApi.getVisibleMinorGrid();
                        }
						break;


					case 721:
						if ( parsing == true ) {
                            theChart.xAxisApi.setVisibleTickLabels( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisApi.getVisibleTickLabels();
                        }
						break;


					case 819:
						if ( parsing == true ) {
                            theChart.yAxisApi.setVisibleTickLabels( booleans[0] );

                        } else {
                            booleans[0] = theChart.yAxisApi.getVisibleTickLabels();
                        }
						break;


					case 500:
						if (parsing == true) {
							theChart.titleApi.setVisible( booleans[0] );

						} else {
							booleans[0] = theChart.titleApi.getVisible();
						}
						break;


					case 600:
                        if ( parsing == true ) {
							theChart.footnoteApi.setVisible( booleans[0] );

                        } else {
							booleans[0] = theChart.footnoteApi.getVisible();
                        }
                        break;

					case 401:
                        if ( parsing == true ) {
                                theChart.legendApi.setVisible( booleans[0] );
                                
                        } else {
                                booleans[0] = theChart.legendApi.getVisible();
                        }
                        break;


					case 410:
                        if ( parsing == true ) {
							theChart.legendApi.setTransparentFill( booleans[0] );

                        } else {
							booleans[0] = theChart.legendApi.getTransparentFill();
                        }
                        break;


					case 411:
                        if ( parsing == true ) {
							theChart.legendApi.setFrameVisible( booleans[0] );

                        } else {
							booleans[0] = theChart.legendApi.getFrameVisible();
                        }
                        break;


					case 513:
                        if ( parsing == true ) {
							theChart.titleApi.setTransparentFill( booleans[0] );

                        } else {
							booleans[0] = theChart.titleApi.getTransparentFill();
                        }
                        break;


					case 510:
                        if ( parsing == true ) {
							theChart.titleApi.setFrameVisible( booleans[0] );

                        } else {
							booleans[0] = theChart.titleApi.getFrameVisible();
                        }
                        break;


					case 610:
                        if ( parsing == true ) {
							theChart.footnoteApi.setTransparentFill( booleans[0] );

                        } else {
							booleans[0] = theChart.footnoteApi.getTransparentFill();
                        }
                        break;


					case 611:
                        if ( parsing == true ) {
								theChart.footnoteApi.setFrameVisible( booleans[0] );

                        } else {
								booleans[0] = theChart.footnoteApi.getFrameVisible();
                        }
                        break;

					case 730:
		                if ( parsing == true ) {
		                    theChart.xAxisTitleApi.setTransparentFill( booleans[0] );

		                } else {
		                    booleans[0] = theChart.xAxisTitleApi.getTransparentFill();
		                }
						break;

					case 734:
                        if ( parsing == true ) {
                            theChart.xAxisTitleApi.setFrameVisible( booleans[0] );

                        } else {
                            booleans[0] = theChart.xAxisTitleApi.getFrameVisible();
                        }
                        break;


                    case 827:
		                if ( parsing == true ) {
		                    theChart.yAxisTitleApi.setTransparentFill(booleans[0]);
		                } else {
		                    booleans[0] = theChart.yAxisTitleApi.getTransparentFill();
		                }
						break;

					case 831:
                        if ( parsing == true ) {
                            theChart.yAxisTitleApi.setFrameVisible( booleans[0] );

                        } else {
                            booleans[0] = theChart.yAxisTitleApi.getFrameVisible();
                        }
                        break;


                    default: System.out.println("Chart: (processPrimitiveProperties) BOOL Property #" + id + " wasn't caught!");
		  		}
		  		// Booleans are written with Params.booleanToString, one string per element.
		  		if ( parsing == false ) {
					strings = new String[ booleans.length ];

		  			for ( i = 0; i < booleans.length; i++ ) {
		  				strings[i] = Params.booleanToString(booleans[i]);
		  			}
		  		}
		  		break;


			// Color tokens are lower-cased before Params.stringToColor, so "Red" and "red" give
			// the same color.
			case  3: // Colors
		  		if ( parsing == false ) {
		  			colors = new Color[1];
		  		}

		  		switch (id) {

					case 102:
		                if (parsing == true) {
		              	  theChart.canvasApi.setFillColor( colors[0] );
		                } else {
		                    colors[0] = theChart.canvasApi.getFillColor();
		                }
						break;


	                case 105:
		                if ( parsing == true ) {
		              	    theChart.canvasApi.setEdgeColor( colors[0] );
		                } else {
		                    colors[0] = theChart.canvasApi.getEdgeColor();
		                }
						break;


	              case 110:
		                if (parsing == true) {
		                    theChart.setTextColor( colors[0] );
		                } else {
		                    colors[0] = theChart.getTextColor();
		                }
						break;


	               case 200:
		                if (parsing == true) {
		                    theChart.plotApi.setFillColor( colors[0] );
		                } else {
		                    colors[0] = theChart.plotApi.getFillColor();
		                }
						break;


	                case 203:
		                if (parsing == true) {
		                    theChart.plotApi.setEdgeColor( colors[0] );
		                } else {
		                    colors[0] = theChart.plotApi.getEdgeColor();
		                }
						break;


					// Three per-series color ids share one loop, and the inner switch picks fill,
					// edge or marker color by id.
					case 302:
					case 303:
					case 309:
 						len = 0;

						if ( parsing == false ) {
							len    = theChart.Series.length;
							colors = new Color[len];

						} else {
							len = colors.length;
						}

						for ( i = 0; i < len; i++ ) {
							seriesApi = findSeries(i + 1);

							if ( seriesApi != null ) {
								switch ( id ) {
									case 302:
									    if ( parsing == true ) {
											seriesApi.setFillColor( colors[i] );
									    } else {
											colors[i] = seriesApi.getFillColor();
									    }
										break;

									case 303:
                                        if ( parsing == true ) {
                                                seriesApi.setEdgeColor( colors[i] );
                                        } else {
                                                colors[i] = seriesApi.getEdgeColor();
                                        }
                                        break;

									case 309:
                                        if ( parsing == true ) {
                                                seriesApi.setMarkerColor( colors[i] );
                                        } else {
                                                colors[i] = seriesApi.getMarkerColor();
                                        }
                                        break;


                                }
                            }
                        }
                        break;


					case 403:
                        if ( parsing == true ) {
							theChart.legendApi.setFillColor( colors[0] );

                        } else {
                            colors[0] = theChart.legendApi.getFillColor();
                        }
                        break;


					case 406:
                        if ( parsing == true ) {
							theChart.legendApi.setEdgeColor( colors[0] );

                        } else {
							colors[0] = theChart.legendApi.getEdgeColor();
                        }
                        break;



	               case 412:
                        if ( parsing == true ) {
							theChart.legendApi.setTextColor( colors[0] );

                        } else {
							colors[0] = theChart.legendApi.getTextColor();
                        }
                        break;

					case 503:
                        if ( parsing == true ) {
							theChart.titleApi.setFillColor( colors[0] );

                        } else {
							colors[0] = theChart.titleApi.getFillColor();
                        }
                        break;


					case 506:
                        if ( parsing == true ) {
							theChart.titleApi.setEdgeColor( colors[0] );

                        } else {
							colors[0] = theChart.titleApi.getEdgeColor();
                        }
                        break;


					case 511:
                        if ( parsing == true ) {
							theChart.titleApi.setTextColor( colors[0] );

                        } else {
							colors[0] = theChart.titleApi.getTextColor();
                        }
                        break;


					case 602:
                        if ( parsing == true ) {
							theChart.footnoteApi.setFillColor( colors[0] );

                        } else {
							colors[0] = theChart.footnoteApi.getFillColor();
                        }
                        break;


					case 605:
                        if ( parsing == true ) {
							theChart.footnoteApi.setEdgeColor( colors[0] );

                        } else {
							colors[0] = theChart.footnoteApi.getEdgeColor();
                        }
                        break;


					case 612:
                        if ( parsing == true ) {
							theChart.footnoteApi.setTextColor( colors[0] );

                        } else {
							colors[0] = theChart.footnoteApi.getTextColor();
                        }
                        break;


					case 723:
                        if ( parsing == true ) {
							theChart.xAxisApi.setTextColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisApi.getTextColor();
                        }
                        break;


					case 820:
                        if ( parsing == true ) {
							theChart.yAxisApi.setTextColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisApi.getTextColor();
                        }
                        break;


					case 724:
                        if ( parsing == true ) {
							theChart.xAxisApi.setLineColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisApi.getLineColor();
                        }
                        break;


					case 821:
                        if ( parsing == true ) {
							theChart.yAxisApi.setLineColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisApi.getLineColor();
                        }
                        break;


					case 725:
                        if ( parsing == true ) {
							theChart.xAxisApi.setMajorGridColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisApi.getMajorGridColor();
                        }
                        break;


					case 822:
                        if ( parsing == true ) {
							theChart.yAxisApi.setMajorGridColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisApi.getMajorGridColor();
                        }
                        break;


					case 726:
                        if ( parsing == true ) {
							theChart.xAxisApi.setMinorGridColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisApi.getMinorGridColor();
                        }
                        break;


					case 823:
                        if ( parsing == true ) {
							theChart.yAxisApi.setMinorGridColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisApi.getMinorGridColor();
                        }
                        break;


					case 727:
                        if ( parsing == true ) {
							theChart.xAxisApi.setMajorTickColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisApi.getMajorTickColor();
                        }
                        break;


					case 824:
                        if ( parsing == true ) {
							theChart.yAxisApi.setMajorTickColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisApi.getMajorTickColor();
                        }
                        break;


					case 728:
                        if ( parsing == true ) {
							theChart.xAxisApi.setMinorTickColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisApi.getMinorTickColor();
                        }
                        break;


					case 825:
                        if ( parsing == true ) {
							theChart.yAxisApi.setMinorTickColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisApi.getMinorTickColor();
                        }
                        break;


					case 729:
                        if ( parsing == true ) {
							theChart.xAxisTitleApi.setFillColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisTitleApi.getFillColor();
                        }
                        break;


					case 731:
                        if ( parsing == true ) {
							theChart.xAxisTitleApi.setEdgeColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisTitleApi.getEdgeColor();
                        }
                        break;


					case 735:
                        if ( parsing == true ) {
							theChart.xAxisTitleApi.setTextColor( colors[0] );

                        } else {
							colors[0] = theChart.xAxisTitleApi.getTextColor();
                        }
                        break;


					case 826:
                        if ( parsing == true ) {
							theChart.yAxisTitleApi.setFillColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisTitleApi.getFillColor();
                        }
                        break;


					case 828:
                        if ( parsing == true ) {
							theChart.yAxisTitleApi.setEdgeColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisTitleApi.getEdgeColor();
                        }
                        break;


					case 832:
                        if ( parsing == true ) {
							theChart.yAxisTitleApi.setTextColor( colors[0] );

                        } else {
							colors[0] = theChart.yAxisTitleApi.getTextColor();
                        }
                        break;


					default: System.out.println("Chart: (processPrimitiveProperties) COLOR Property #" + id + " wasn't caught!");
		  		}

		  		// Each color is written with Params.colorToString, one string per series for the
		  		// per-series ids.
		  		if ( parsing == false ) {
					strings = new String[ colors.length ];

		  			for ( i = 0; i < colors.length; i++ ) {
		  				strings[i] = Params.colorToString( colors[i] );
		  			}
		  		}
		  		break;


			// Integer tokens were parsed with 0 as the fallback.
			case  4: // Integers

		  		if ( parsing == false ) {
		  			m_int = new Integer[1];
		  		}

				switch (id) {
					case 311: // marker size of each series
						len = 0;
		                if ( parsing == false ) {
							m_int = new Integer[theChart.Series.length];
							len   = theChart.Series.length;

						} else {
							len = m_int.length;
						}

		                for ( i = 0; i < len; i++ ) {
							seriesApi = findSeries(i + 1);

							if ( seriesApi != null ) {
								if ( parsing == true ) {
									seriesApi.setMarkerSize( m_int[i] );

								} else {
									m_int[i] = new Integer( seriesApi.getMarkerSize() );
								}
							}
		                }
						break;


					case 313:
						if ( parsing == true ) {
		  					setPieExplodeSlicePercent( m_int[0] );

                        } else {
				   			m_int[0] = new Integer( getPieExplodeSlicePercent() );
		  				}
		  				break;


					default: System.out.println("Chart: (processPrimitiveProperties) INTEGER Property #" + id + " wasn't caught!");
				}

		  		// Integers are written with toString; for id 311 that is one marker size per
		  		// series, e.g. "4,4,6".
		  		if ( parsing == false ) {
					strings = new String[ m_int.length ];

		  			for ( i = 0; i < m_int.length; i++ ) {
		  				strings[i] = m_int[i].toString();
		  			}
		  		}
		  		break;


			// For this type parseValues splits the text on commas whether or not it began with
			// '@'; with '@' the first token is the source name.
			case 5: // Strings

		        if ( parsing == false ) {
                    strings = new String[1];
                }

                // A source name and literal text share the same ids, and bDataSourceName picks
                // which meaning the value has.
                if ( bDataSourceName ) {
                    switch (id) {
                        case 15:
                            if ( parsing == true ) {
                                setDataSource( strings[0] );

                            } else {
                                // Writing adds the '@' back so the next parse sees a source name:
                                // a source named Sheet is written as "@Sheet".
                                strings[0] = "@" + getDataSource();
                            }
                            break;


                        case 12:
                            if ( parsing == true ) {
                                setDataSourceSource( strings[0] );

                            } else {
                                strings[0] = "@" + getDataSourceSource();
                            }
                            break;


                        case 400:
                            if ( parsing == true ) {
                                setLegendSource( strings[0] );

                            } else {
                                strings[0] = "@" + getLegendSource();
                            }
                            break;


                        case 502:
                            if ( parsing == true ) {
                                theChart.titleApi.setDataSource( strings[0] );

                            } else {
                                strings[0] = "@" + theChart.titleApi.getDataSource();
                            }
                            break;


                        case 601:
                            if ( parsing == true ) {
                                theChart.footnoteApi.setDataSource( strings[0] );

                            } else {
                                strings[0] = "@" + theChart.footnoteApi.getDataSource();
                            }
                            break;


                        case 700:
                            if ( parsing == true ) {
                                setXAxisLabelsSource( strings[0] );
                                
                            } else {
                                strings[0] = "@" + getXAxisLabelsSource();
                            }
                            break;


                        case 705:
                            if ( parsing == true ) {
                                theChart.xAxisTitleApi.setDataSource( strings[0] );

                            } else {
                                strings[0] = "@" + theChart.xAxisTitleApi.getDataSource();
                            }
                            break;


                        case 802:
                            if ( parsing == true ) {
                                theChart.yAxisTitleApi.setDataSource( strings[0] );

                            } else {
                                strings[0] = "@" + theChart.yAxisTitleApi.getDataSource();
                            }
                            break;


                        default: System.out.println("Chart: (processPrimitiveProperties) DATASTRING Property #" + id + " wasn't caught!");
                    }
                } else {
                    switch (id) {
                        // Id 101 is accepted but neither applied nor written.
                        case 101:
                            // Data
                            break;


                        case 15:
                            if ( parsing == true ) {
                                setDataSource( strings[0] );

                            } else {
                                strings[0] = getDataSource();
                            }
                            break;


                        // Legend labels and X axis labels take the whole list: "Q1,Q2,Q3" gives
                        // three labels.
                        case 400:
                            if ( parsing == true ) {
                                setLegend( strings );

                            } else {
                                // The label array itself becomes strings, which
                                // translateChangesToProperties then joins.
                                strings = getLegend();
                            }
                            break;


                        case 502:
                            if ( parsing == true ) {
                                theChart.titleApi.setString( strings[0] );

                            } else {
                                strings[0] = theChart.titleApi.getString();
                            }
                            break;


                        case 601:
                            if ( parsing == true ) {
                                theChart.footnoteApi.setString( strings[0] );

                            } else {
                                strings[0] = theChart.footnoteApi.getString();
                            }
                            break;


                        case 700:
                            if ( parsing == true ) {
                                setXAxisLabels( strings );
                            } else {
                                strings = getXAxisLabels();
                            }
                            break;


                        case 705:
                            if ( parsing == true ) {
                                theChart.xAxisTitleApi.setString( strings[0] );

                            } else {
                                strings[0] = theChart.xAxisTitleApi.getString();
                            }
                            break;


                        case 802:
                            if ( parsing == true ) {
                                theChart.yAxisTitleApi.setString( strings[0] );

                            } else {
                                strings[0] = theChart.yAxisTitleApi.getString();
                            }
                            break;


                        default: System.out.println("Chart: (processPrimitiveProperties) DATASTRING Property #" + id + " wasn't caught!");
                    }
                }
		  		break;


            default: System.out.println("Chart: (processPrimitiveProperties) Type #" + type + " wasn't caught ");
		}
	}


	private void processEnumeratedProperties(int id, int type, boolean parsing) {

		int len;
		int i;
		Series seriesApi;

    	// m_int and fonts are reset to one element before writing. Per-series enum cases replace
    	// them with one slot per series.
    	if ( parsing == false) {
        	m_int = new Integer[1];
        	fonts = new Font[1];
        }

		switch ( type ) {
			case 17:
				// fonts is allocated only by parseValues or by a write, so while neither has
				// happened a parsed font is skipped.
				if (fonts == null && parsing) break;

		  		switch (id) {

					case 109:
                        if (parsing == true) {
                            theChart.setTextFont( fonts[0] );

                        } else {
                            fonts[0] = theChart.getTextFont();
                        }
                        break;


	                case 306:
		                len = 0;

                        if ( parsing == false ) {
                            len    = theChart.Series.length;
                            m_int  = new Integer[len]; // one slot per series
                            fonts  = new Font[len];

                        } else {
                            len = m_int.length;
                        }

                        for ( i = 0; i < len; i++ ) {
                            seriesApi = findSeries(i + 1);

                            if ( seriesApi != null ) {
                                if ( parsing == true ) {
                                    seriesApi.setTextFont( fonts[i] );

                                } else {
                                    fonts[i] = seriesApi.getTextFont();
                                }
                            }
                        }
                        break;


	                case 409:
                        if ( parsing == true ) {
							theChart.legendApi.setTextFont( fonts[0] );

                        } else {
							fonts[0] = theChart.legendApi.getTextFont();
                        }
                        break;


	               case 509:
                        if ( parsing == true ) {
							theChart.titleApi.setTextFont( fonts[0] );

                        } else {
							fonts[0] = theChart.titleApi.getTextFont();
                        }
                        break;


					case 608:
                        if ( parsing == true ) {
							theChart.footnoteApi.setTextFont( fonts[0] );

                        } else {
							fonts[0] = theChart.footnoteApi.getTextFont();
                        }
                        break;


					case 702:
                        if ( parsing == true ) {
							theChart.xAxisTitleApi.setTextFont( fonts[0] );

                        } else {
							fonts[0] = theChart.xAxisTitleApi.getTextFont();
                        }
                        break;


					case 703:
                        if ( parsing == true ) {
							theChart.xAxisApi.setTextFont( fonts[0] );

                        } else {
							fonts[0] = theChart.xAxisApi.getTextFont();
                        }
                        break;


					case 800:
                        if ( parsing == true ) {
							theChart.yAxisTitleApi.setTextFont( fonts[0] );

                        } else {
							fonts[0] = theChart.yAxisTitleApi.getTextFont();
                        }
                        break;


					case 818:
                        if ( parsing == true ) {
							theChart.yAxisApi.setTextFont( fonts[0] );

                        } else {
							fonts[0] = theChart.yAxisApi.getTextFont();
                        }
                        break;


					default: System.out.println("Chart: (processEnumeratedProperties) Font property #" + id + " wasn't caught ");
				}
				break;


			// Line widths arrive in m_int from processEnumValues, which converted them with
			// Params.stringToEdgeWidth.
			case 15: // LineWidth
		  		switch (id) {
					case 106:
	                    if ( parsing == true ) {
		              	    theChart.canvasApi.setEdgeLineWidth( m_int[0] );

	                    } else {
	                        m_int[0] = new Integer( theChart.canvasApi.getEdgeLineWidth() );
	                    }
						break;


	                case 204:
		                if ( parsing == true ) {
		              	    theChart.plotApi.setEdgeLineWidth( m_int[0] );

		                } else {
		                    m_int[0] = new Integer( theChart.plotApi.getEdgeLineWidth() );
		                }

						break;


					case 407:
                        if ( parsing == true ) {
							theChart.legendApi.setEdgeLineWidth( m_int[0] );

                        } else {
							m_int[0] = new Integer( theChart.legendApi.getEdgeLineWidth() );
                        }
                        break;


					case 507:
                        if ( parsing == true ) {
							theChart.titleApi.setEdgeLineWidth( m_int[0] );

                        } else {
							m_int[0] = new Integer( theChart.titleApi.getEdgeLineWidth() );
                        }
                        break;

					case 606:
                        if ( parsing == true ) {
							theChart.footnoteApi.setEdgeLineWidth( m_int[0] );

                        } else {
							m_int[0] = new Integer( theChart.footnoteApi.getEdgeLineWidth() );
                        }
                        break;

					default: System.out.println("Chart: (processEnumertatedProperties) LineWidth property #" + id + " wasn't caught ");
				}
				break;


			// Only id 402 is handled; other ids under this type are ignored without a message.
			case 10: // Legend Position
		  		switch (id) {
					case 402:
                        if ( parsing == true ) {
							theChart.legendApi.setPosition( m_int[0] );

                        } else {
							m_int[0] = new Integer( theChart.legendApi.getPosition() );
                        }
                        break;
					default:
				}
		  		break;


			// setPerspective also resets elevation and rotation and marks them dirty, so angles
			// applied before it in the enumeration are replaced by the values it sets.
			case 11: // Perspective
			    if ( parsing == true ) {
			            setPerspective( m_int[0] );

				} else {
					m_int[0] = new Integer( getPerspective() );
				}
				break;


			case 12: // Series Layout
			    if ( parsing == true ) {
		                setSeriesLayout( m_int[0] );

		        } else {
					m_int[0] = new Integer( getSeriesLayout() );
		        }
				break;


			case 13: // plot Layout
			     if ( parsing == true ) {
		                setPlotLayout( m_int[0] );

			     } else {
					m_int[0] = new Integer( getPlotLayout() );
				  }
	               break;

			// Series type, marker kind and label position are per-series: element i of m_int
			// applies to series i+1, and writing reads one code for each series.
			case 14: // Series Type
		         len = 0;

		                if ( parsing == false ) {
			                len = theChart.Series.length;
					m_int = new Integer[len];

			         } else {
		                         len = m_int.length;
			         }

		                for ( i = 0; i < len; i++ ) {
			                 seriesApi = findSeries(i + 1);

			                 if ( seriesApi != null ) {
			                  if ( parsing == true ) {
					       seriesApi.setSeriesType( m_int[i] );

					  } else {
						  m_int[i] = new Integer( seriesApi.getSeriesType() );
					  }
		                   }
		                 }
		        break;


		   // Only id 814 is handled; other ids of this type do nothing.
		   case  18: // Y Axis Type
		        if ( id == 814 ) {
		            if (parsing == true ) {
                        theChart.yAxisApi.setScaleType( m_int[0] );

		            } else {
                        m_int[0] = new Integer( theChart.yAxisApi.getScaleType() );
		            }
                }
	      	   break;


	       	case 21: // Parse Direction
		 	if ( parsing == true ) {
		  		setParseDirection( m_int[0] );

		     	} else {
		    		 m_int[0] = new Integer( getParseDirection() );
		     	}
	                 break;


	      // Id 314 is the pie slice direction and 318 the radar direction; both use the clock
	      // direction names.
	      case 19: // Clock Direction
	             if ( id ==  314 ) {
			  if ( parsing == true ) {
			 setPieSliceDirection( m_int[0] );

			 } else {
	    		 m_int[0] = new Integer( getPieSliceDirection() );
			 }

		     } else {
		          if ( id ==  318 ) {
			  if ( parsing == true )
		      	    setRadarDirection (m_int[0].intValue ());
   		          else
			   m_int[0] = new Integer (getRadarDirection ());

		           }
			}

			break;


	     	case  20: // MarkerKind
			 len = 0;
			  if ( parsing == false ) {
			       len = theChart.Series.length;
			       m_int = new Integer[len];

			   } else {
			           len = m_int.length;
			   }

			  for ( i = 0; i < len; i++ ) {
			           seriesApi = findSeries(i + 1);

			           if ( seriesApi != null ) {
	                        if ( parsing == true ) {
			                 seriesApi.setMarkerKind( m_int[i] );

			         } else {
			               m_int[i] = new Integer( seriesApi.getMarkerKind() );
			         }
			    }
	            }
		break;


		case 23: // seriesLabelPosition
                    len = 0;

		    if ( parsing == false ) {
     		        len   = theChart.Series.length;
		        m_int = new Integer[len];

		    } else {
       		        len = m_int.length;
		    }

		    for ( i = 0; i < len; i++ ) {
		        seriesApi = findSeries(i + 1);

		        if ( seriesApi != null ) {
			    if ( parsing == true ) {
		    		seriesApi.setLabelPosition( m_int[i] );

		            } else {
                            m_int[i] = new Integer( seriesApi.getLabelPosition() );
		             }
		        }
		    }
		    break;


	       case 24: // XAxisLabelPosition

		    if ( parsing == true ) {
			setAxisLabelPosition( m_int[0] );

		     }  else {
		         m_int[0] = new Integer( getAxisLabelPosition() );
		     }
		    break;


                // Id 512 aligns the title and 613 the footnote; any other id does nothing.
                case 25: // textAlignment

		     if ( parsing == true ) {

			 if (id == 512 ) {
			     theChart.titleApi.setAlignment( m_int[0] );

			 } else {
				 if (id == 613 ) {
	         		theChart.footnoteApi.setAlignment( m_int[0] );
			 }
		     }
		     } else {
			if (id == 512 ) {
		         m_int[0] = new Integer( theChart.titleApi.getAlignment() );
			  } else {
			      if (id == 613 )
	        		  m_int[0] = new Integer( theChart.footnoteApi.getAlignment() );
			   }
 			}
		     break;

		default: System.out.println("Chart: (processEnumeratedProperties) Type #" + type + "Property #" + id + " wasn't caught!");

		}
	}




	// ================================================================================
	// ================================================================================

	private void parseValues( String strValue, int eValueType ) {

		int nTokenCount, nIndex;

		// Cleared for every value so a source name seen in an earlier value does not carry over.
		bDataSourceName = false;

		if ( ( eValueType == 5 ) || ( eValueType == 6 ) ) { // string list or double list

			// A leading '@' followed by at least one character marks a source name: "@Sales"
			// becomes Sales as plain text, while "@" alone is not treated as one.
			if ( strValue.length() > 1 && strValue.charAt( 0 ) == '@' ) {
				strValue = strValue.substring( 1 );
				eValueType = 0; // String
				bDataSourceName = true;

			} else {

				if( eValueType == 5 ) {
					eValueType = 0; // String
                }

                if( eValueType == 6 ) {
					eValueType = 1; // double
				}
			}
		}

		// A font is read from the whole string in one call, bypassing the comma tokenizer and
		// processEnumValues.
		if ( eValueType == 17 ) {
			fonts = new Font[1];
			fonts[ 0 ] = Params.stringToFont( strValue, null );
			return;

		} else {
			// StringTokenizer drops empty tokens, so "a,,b" yields two values and an empty string
			// yields a zero-length array.
			StringTokenizer tokenizer = new StringTokenizer( strValue, ",");
			nTokenCount = tokenizer.countTokens();

                        // Only numeric, boolean, color and integer types get their own array; text
                        // and all other types, including the enumerated ones, fill strings.
                        switch( eValueType ) {
                                case 1:     doubles = new double[nTokenCount];
                                                                       break;
                                case 2:    booleans = new boolean[nTokenCount];
                                                                       break;
                                case 3:      colors = new Color[nTokenCount];
                                                                       break;
                                case 4:        m_int = new Integer[nTokenCount];
                                                                       break;
                                default:                               strings = new String[nTokenCount];
                                                                       break;

			}

			// Each token is trimmed before conversion, so "1, 2" reads the same as "1,2".
			for ( nIndex = 0; nIndex < nTokenCount; nIndex ++ ) {
				String strToken = tokenizer.nextToken().trim();

                                switch( eValueType ) {
                                        case 1:
                                                doubles[ nIndex ] = Params.parseDoubleSafe( strToken, 0.0 );
                                                break;

                                        case 2:
                                                booleans[ nIndex ] = Params.stringToBoolean( strToken, false );
                                                break;

                                        case 3:
                                                colors[ nIndex ] = Params.stringToColor( strToken.toLowerCase(), null );
                                                break;

                                        case 4:
                                                m_int[ nIndex ] = new Integer( Params.parseIntSafe( strToken, 0 ) );
                                                break;

                                        default:
                                                strings[ nIndex ] = strToken;
                                                break;
				}
			}
		}

		// Enumerated types still hold names in strings at this point; processEnumValues turns them
		// into codes in m_int.
		if ( eValueType > 9 ) { // Handles enum values
			processEnumValues( eValueType, true );
		}
	}


	/**
	 * Each table pairs a property token with the integer code the chart uses; processEnumValues
	 * passes the table to Params.stringToObject when parsing and to Params.objectToString when
	 * writing, with null as the fallback.
	 */
	private  static final Pair[] position = { new Pair( "EAST", 	   new Integer( 4 ) ),
											  new Pair( "SOUTH", 	   new Integer( 6 ) )
											};

	private  static final Pair[] parseDirection = { new Pair( "DEFAULT", new Integer( 3 ) ),
	 												new Pair( "ROW",     new Integer( 1 ) ),
	 											 	new Pair( "COLUMN",  new Integer( 2 ) )
	 		  									};

    private  static final Pair[] rendering = { 	new Pair( "3D",      new Integer( 2 ) ),
												new Pair( "2D",      new Integer( 1 ) )
	 		 								  };

    private  static final Pair[] seriesLayout = { new Pair( "BEHIND",  new Integer( 1 ) ),
		                                      	  new Pair( "BESIDE",  new Integer( 2 ) ),
		                                      	  new Pair( "STACKED", new Integer( 3 ) )
	                                            };
		 		 								  
	/**
	 * For example, the plot layout token RADAR is paired with code 4.
	 */
	private  static final Pair[] plotLayout = { new Pair( "PIE", 	    new Integer( 2 ) ),
												new Pair( "HORIZONTAL", new Integer( 3 ) ),
												new Pair( "RADAR",	    new Integer( 4 ) ),
												new Pair( "VERTICAL",   new Integer( 1 ) )
	 		  							      };

	private  static final Pair[] scaleType = { 	new Pair( "LINEAR",  new Integer( 1 ) ),
												new Pair( "PERCENT", new Integer( 3 ) ),
												new Pair( "LOG",     new Integer( 4 ) )
	 		              				 	};

    private  static final Pair[] clockDirection = { new Pair( "CLOCKWISE",		new Integer( 1 ) ),
    												new Pair( "COUNTERCLOCKWISE", new Integer( 2 ) )
	 		 										};

	private  static final Pair[] seriesMixedType = {new Pair( "BAR",    new Integer( 1 ) ),
                                                    new Pair( "LINE",   new Integer( 2 ) ),
                                                    new Pair( "AREA",   new Integer( 3 ) )
                                                   };

	private  static final Pair[] markerKind = { 	new Pair( "FILLEDSQUARE",    new Integer( 0 ) ),
							    					new Pair( "FILLEDCIRCLE", 	 new Integer( 1 ) ),
							    					new Pair( "FILLEDUPTRIANGLE",    new Integer( 2 ) ),
							    					new Pair( "FILLEDDOWNTRIANGLE",   new Integer( 3 ) ),
							    					new Pair( "FILLEDDIAMOND",  new Integer( 4 ) ),
							    					new Pair( "FILLEDSTAR",   	 new Integer( 5 ) ),
							    					new Pair( "SQUARE",  new Integer( 6 ) ),
							    					new Pair( "CIRCLE",  new Integer( 7 ) ),
													new Pair( "UPTRIANGLE",  new Integer( 8 ) ),
													new Pair( "DOWNTRIANGLE", new Integer( 9 ) ),
													new Pair( "DIAMOND",  new Integer( 10 ) ),
													new Pair( "STAR",    new Integer( 11 ) )
													  
	  									    };


	private  static final Pair[] seriesLabelPosition= { new Pair( "ABOVE",new Integer( 1 ) ),
                                                        new Pair( "BELOW",new Integer( 2 ) )
                                                      };

	private  static final Pair[] axisLabelPosition = { new Pair( "BESIDE", new Integer( 1 ) ),
													   new Pair( "STAGGER", new Integer( 2 ) ),
													   new Pair( "BESTFIT",	new Integer( 3 ) )
													 };

	private  static final Pair[] textAlignment = { new Pair( "LEFT",   new Integer( 0 ) ),
												   new Pair( "CENTER", new Integer( 1 ) ),
												   new Pair( "RIGHT",  new Integer( 2 ) ),
												   new Pair( "JUSTIFY",new Integer( 3 ) )
												 };


	private void processEnumValues( int nType, boolean bParsing ) {

		int nValueCount = 0;
		String strValue = null;

		// Parsing sizes m_int to the number of names and reads the first name; writing sizes
		// strings to the number of codes. Single-valued types convert only element 0, while line
		// width, series type, marker kind and series label position convert every element, e.g.
		// "BAR,LINE,AREA" becomes 1, 2 and 3.
		if ( bParsing == true ) {
    		nValueCount = strings.length;
    		strValue = strings[0];
    		m_int = new Integer[ nValueCount ];

		} else {
    		nValueCount = m_int.length;
    		strings = new String[ nValueCount ];
		}

		switch( nType ) {
		case 10: // position
			if ( bParsing == true ) {
				m_int[0] = (Integer)Params.stringToObject( position, strValue, null);

			} else {
				strings[0] = Params.objectToString( position, m_int[0], null);
			}
			break;


		case 21: // parse direction
    		if ( bParsing == true ) {
    			m_int[0] = (Integer)Params.stringToObject( parseDirection, strValue, null);

    		} else {
				strings[0] = Params.objectToString(parseDirection, m_int[0], null);
			}
			break;


    	case 11: // rendering
            if ( bParsing == true ) {
                    m_int[0] = (Integer)Params.stringToObject( rendering, strValue, null);

            } else {
                    strings[0] = Params.objectToString(rendering, m_int[0], null);
            }
            break;


		case 12: // series layout
			if ( bParsing == true ) {
				m_int[0] = (Integer)Params.stringToObject( seriesLayout, strValue, null);

			} else {
				strings[0] = Params.objectToString(seriesLayout, m_int[0], null);
			}
			break;


		case 13: // plot layout
			if ( bParsing == true ) {
				m_int[0] = (Integer)Params.stringToObject( plotLayout, strValue, null);

			} else {
				strings[0] = Params.objectToString(plotLayout, m_int[0], null);
			}
			break;


		case 18: // y axis scale type
			if ( bParsing == true ) {
				m_int[0] = (Integer)Params.stringToObject( scaleType, strValue, null);

			} else {
				strings[0] = Params.objectToString(scaleType, m_int[0], null);
			}	 
			break;


		case 19: // clock direction
			if ( bParsing == true ) {
				m_int[0] = (Integer)Params.stringToObject( clockDirection, strValue, null);

			} else {
				strings[0] = Params.objectToString(clockDirection, m_int[0], null);
			}
			break;


		// Line widths use Params.stringToEdgeWidth and edgeWidthToString instead of a Pair table,
		// with 0 as the parse fallback.
		case 15: // line width
			if ( bParsing == true ) {
			    for( int i = 0; i < nValueCount; i ++ ) {
			    	m_int[i] =  new Integer( Params.stringToEdgeWidth( strings[i], 0 ) );
			    } 

			} else {
			    for( int i = 0; i < nValueCount; i ++ ) {
                                strings[i] = new String( Params.edgeWidthToString( m_int[i].intValue() ) );
                            }
			}
			break;


		case 14: // series type
			for( int i = 0; i < nValueCount; i ++ ) {
			    if ( bParsing == true ) {

				m_int[i] = (Integer)Params.stringToObject( seriesMixedType, strings[i], null);

			    } else {

				strings[i] = Params.objectToString(seriesMixedType, m_int[i], null);
			    }
			}
			break;


		case 20: // marker kind
			for( int i = 0; i < nValueCount; i ++ ) {
			    if ( bParsing == true ) {

					m_int[i] = (Integer)Params.stringToObject( markerKind, strings[i], null);

			    } else {
					strings[i] = Params.objectToString(markerKind, m_int[i], null);
		 		}
			}
			break;



		case 23: // series label position
			 for( int i = 0; i < nValueCount; i ++ ) {
			 	if ( bParsing == true ) {
			 		m_int[i] = (Integer)Params.stringToObject( seriesLabelPosition, strings[i], null);

				} else {
  					strings[i] = Params.objectToString(seriesLabelPosition, m_int[i], null);
                                }
			}
                        break;


		case 24: // x axis label position
			if ( bParsing == true ) {
				m_int[0] = (Integer)Params.stringToObject( axisLabelPosition, strings[0], null);

			} else {
				strings [0] = Params.objectToString(axisLabelPosition, m_int[0], null);
			}
			break;


		case 25: // text alignment
			if ( bParsing == true ) {
				m_int[0] = (Integer)Params.stringToObject( textAlignment, strings[0], null);

			} else {
				strings[0] = Params.objectToString(textAlignment, m_int[0], null);
			}
			break;


		// A font value is read whole as one font, so only the first font is written.
		case 17: // font
			if ( bParsing == false ) {
				strings[0] = Params.fontToString( fonts[0] );
			}
			break;


		default:
			System.out.println("Chart: (processEnumValues) ChPropObject #" + nType + " wasn't caught!");
		}
	}

	// ===================================================================
	// ===================================================================

	private void parseParameters() {

		// A new table is made on each call, so settings from an earlier call are dropped.
		settings = new Properties();

		// First, look for the StyleFile parameter.
		String strFile = getParameter("StyleFile");

		// If one exists, try to load it.
		if(strFile != null) {

			// The style file is opened as a local file path; a missing or unreadable file is only
			// logged and leaves the table with whatever was loaded.
			try {
				FileInputStream fInputStream = new FileInputStream( strFile );
				settings.load( fInputStream );

		  	} catch ( FileNotFoundException ffe ) {
		  		System.out.println("Chart::parseParameters - FileNotFoundException" + ffe.getMessage() );

		  	} catch ( IOException ie ) {
		  		System.out.println("Chart::parseParameters - IOException" + ie.getMessage() );
		  	}
		}

		// ChPropTable.getAllParameters is given the applet and the table after the file has been
		// read.
		ChPropTable.getAllParameters(this, settings);

		String strParam;

		// Parameters Series1 through Series30 are copied last and replace any same-named entry
		// from the style file.
		for( int i = 1; i < 31; i++ ) {
			strFile = "Series" + i;
			strParam = getParameter( strFile );

			if( strParam != null ) {
				settings.put( strFile, strParam );
			}
		}
	}



	// ===================================================================
	// ===================================================================				
	void markPropertyDirty( int nID ) {

		// Ids are wrapped as Integer so contains finds an earlier mark of the same id: marking 13
		// twice leaves one entry.
		Integer key = new Integer( nID );

		if (dirtySettings == null)
			dirtySettings = new Vector();

		if ( dirtySettings.contains( key ) == false ) {
		    dirtySettings.addElement( key );
        }

		// At design time each change refreshes the chart at once.
		if( Beans.isDesignTime() ) {
        	refresh();
        }
	}


	private void translateChangesToProperties () {

		int i;
		String value;

		// The data source is recorded on each save, id 12 when a source-of-source name is set and
		// id 15 otherwise; this also makes sure dirtySettings exists before it is enumerated
		// below.
		if ( getDataSourceSource () != null)
			markPropertyDirty (12);
		else
			markPropertyDirty (15);

                // Each series is stored under SeriesN, with N counted from 1.
                for( i = 0; i < theChart.Series.length; i++ ) {
                    value = null;

                    // Manual data is joined with commas, so values 1.0 and 2.5 give "1.0,2.5";
                    // without manual data the data item's source name is written.
                    if ( theChart.Series[i].manualData != null ) {
                        StringBuffer buffer = new StringBuffer( Double.toString( theChart.Series[i].manualData[0] ) );

                        for( int j = 1; j < theChart.Series[i].manualData.length; j++ ) {
                            buffer.append( "," );
                            buffer.append( Double.toString( theChart.Series[i].manualData[j]) );
                        }
                        value = buffer.toString();

                    } else {
                    	value = theChart.Series[i].dataItem.getSourceName();
                    }

                    // A null value leaves any older SeriesN entry in place.
                    if( value != null ) {
								settings.put("Series" + (i + 1), value );
						}					
				}


		ChPropObject pObj;
		Enumeration dirtyIds = dirtySettings.elements();
		int id;
		int type = 0;

		// Each dirty id is looked up for its property name and type, converted from the chart's
		// current state into strings, and stored in settings.
		while ( dirtyIds.hasMoreElements() ) {

			id = ((Integer)dirtyIds.nextElement()).intValue();
			pObj = ChPropTable.findPropObject( id );

			if ( pObj == null ) {
				System.out.println("Chart::translateChangesToProperties - couldn't find Property # " + id + " in the ChPropTable table!");
				// An unknown id is skipped; the ids after it are still translated.
				continue;
			}
			type = pObj.getType();

            // String-typed properties are written as source names unless the switch below finds
            // manually entered text.
            if( type == 5 ) {
                bDataSourceName = true;
            }

			// For the title, footnote, legend, X axis labels and both axis titles, text entered
			// directly clears the flag so the literal value is written instead of the source name.
			switch( id ) {
			case 400:
				if ( theChart.legend.m_seriesLabelsManuallySet ) {  // keep the text, not the source name
					bDataSourceName = false;
				}
				break;


			case 502:
                                if ( theChart.title.m_textManuallySet ) {
                                        bDataSourceName = false;
                                }

				break;


			case 601:
                                if ( theChart.footnote.m_textManuallySet ) {
                                        bDataSourceName = false;
                                }

				break;


			case 700:
				if ( theChart.areAxisLabelsManuallySet ) {

					bDataSourceName = false;
				}
				break;


			case 705:
                if ( theChart.theAxes.arrAxis[0].m_title.m_textManuallySet ) {

					bDataSourceName = false;
				}

				break;


			case 802:
                if ( theChart.theAxes.arrAxis[1].m_title.m_textManuallySet ) {

					bDataSourceName = false;
				}

				break;


				}

				// Writing uses the same primitive and enumerated split as parseProperties.
				if ( type < 9 ) { // Primitives.
					processPrimitiveProperties( id, type, false );

				} else {
                                // Enumerations i.e. types that start with a String on the right side of the '=' sign
					processEnumeratedProperties( id, type, false );
					// processEnumeratedProperties reads codes or fonts from the chart, and
					// processEnumValues then turns them into names in strings.
					processEnumValues( type, false );
				}

				// Now form value and update hashtable

			try {
				// Elements after the first are added with commas and null ones are left out, so
				// "true", null, "false" becomes "true,false".
				int len   = strings.length;
				StringBuffer buffer = new StringBuffer( strings[0] );

				for ( i = 1; i < len; i++ ) {

                    if( strings[i] != null ) {
                        buffer.append( "," );
                        buffer.append( strings[i] );
                    }
				}

				value = buffer.toString();
				// The value is stored under the table's property name, replacing any loaded entry;
				// a failure while joining is logged and leaves the old entry.
				settings.put( pObj.getProperty(), value );

			} catch (Exception ee) {

				System.out.println("Chart::translateChangesToProperties - exception caught try to form value for property id #" + id);
			}

		}
	}


	// The FileContentHandler methods
	static FileContentType[] contentTypes = {
		new FileContentType( "x-lotus-eSuite-chart", "Chart Data", "chart"),
        };

    /**
     * Returns the FileContentTypes
     */
    public FileContentType[] getFileContentTypes()
    	{ return contentTypes;	}

    /**
     * Returns true if the specified FileContentType is supported for reading.
     */
	public boolean isReadSupported(FileContentType type) {
	    // A null type counts as supported; otherwise the type is compared with equals against the
	    // chart's declared content type.
	    if (type == null) {
	    	return true;
		} else {
			boolean supported = false;
			int nTypeCount = contentTypes.length;

			for (int i = 0; i < nTypeCount; i++) {
				if (type.equals(contentTypes[0])) {
					supported = true;
					break;
				}
			}
			return supported;
		}
	}

	/**
	 * Returns true if the specified FileContentType is supported for writing.
	 */
	public boolean isWriteSupported (FileContentType type) {
	    // Writing accepts exactly the types that reading accepts.
	    if (type == null) {
            return true;
		} else {
            // return true if read is supported
            return (isReadSupported (type));
        }
    }

	// Instance-sensitive methods for document state management.
    /**
     * Indicates how this Persistable implementation manages a Document's
     * state internally:
     */
	public boolean isStateChanged () {
		return true;
    }

    /**
     * Increments and returns the current state identifier for this Persistable.
     */
	private long m_lStateChanged;

    public long getStateIdentifier () {
		// Every call increments the counter first, so after newDocument the first call returns 1
		// and the next 2.
		synchronized (this) { m_lStateChanged++; }
		return (m_lStateChanged);
    }

    /**
     * Indicates how this Persistable implementation manages a Document's
     * state internally.
     */

    public boolean supportsBackgroundSave() {
		return false;
	}

    /**
     * Methods to load, store, and manage document state.
     */

    public void newDocument() {
	    // Restarts the state counter used by getStateIdentifier.
	    m_lStateChanged = 0;
	}

	/**
     * Writes the document state as specified.
     */
	public void writeDocument(DataOutput streamObj, FileContentType contentType )  {

		try {
			// Dirty ids are turned into property strings first, so the saved table matches the
			// chart's current state.
			translateChangesToProperties();
			// The DataOutput must also be an OutputStream; otherwise the cast throws and the
			// failure is only logged.
			saveSettings((OutputStream)streamObj);
			// The same table is also written to standard output.
			saveSettings(System.out);
            
		} catch (Exception e) {
			System.out.println( "writeDocument:: got an exception" + e);
		}
	}

	/**
     * Reads the document state as specified.
      */

	public void readDocument (DataInput streamObj, FileContentType contentType) {

		try {
			// The DataInput must also be an InputStream; loaded entries are added to the current
			// table, replacing keys of the same name without removing others.
			loadSettings((InputStream)streamObj);
			// The old chart's display-list elements are unlinked before a new ChChart is built on
			// the same canvas and the loaded settings are applied to it.
			theChart.getDList().UnlinkAllElements();
			theChart = new ChChart(this, theDLCanvas);
			parseProperties();
			theChart.refresh();
		} catch (Exception e) {
                              System.out.println( "readDocument:: got an exception" + e);
                }

    }

	private void saveSettings(OutputStream os) {
		// Properties.save writes the header comment followed by the entries.
		settings.save(os, "Lotus eSuite chart v1.0 (c) 1997-1998");
	}

	private void loadSettings(InputStream is) {
        try {
			// A read error is logged, and entries read before it stay in the table.
			settings.load(is);

        } catch (IOException e) {
			Debug.println("IOException in Chart.loadSettings \n" + e);
		}
	}
	/** 
	 * This method produces sample data only when the Component is used as a Bean
	 * in the ESuite Beanbuilder
	 */
	private void setDefaultDataForBeanBuilder () {
		
		// Add a title and footnote
		theChart.titleApi.setString( "Title" );
		theChart.footnoteApi.setString( "Footnote" );
				
        // Five values per series, matching the five X axis labels set below; the same array is
        // refilled for each series.
        double motelocal[] = { 1.0, 2.0, 3.0, 4.0, 5.0 }; // default series size for each
		Series seriesApi;
		// for each series in theChart.Series, setData with the appropriate value
		for ( int seriesNumber = 1; seriesNumber <= m_numberOfSeriesAtDesignTime; seriesNumber++ ) {
			// Series numbers run from 1 up to the design-time count, as findSeries expects.
			seriesApi = findSeries(seriesNumber); 
			for ( int i=0; i< motelocal.length; i++ ) {
				// Generate random number between 0 and 50
				motelocal[i] = Math.random()*50;
			}
			seriesApi.setData ( motelocal );
		}

		// Now with the series labels for the legend
		String motelocalString[] = new String[ m_numberOfSeriesAtDesignTime ];
		// Legend labels are "Series 1", "Series 2" and so on, one per sample series.
		for ( int i=1; i <= m_numberOfSeriesAtDesignTime; i++ ) {
			motelocalString[ i - 1 ] = new String("Series " +  i);
		}

		setLegend( motelocalString );
	
		{ // do the x axis
			String xLabels[] = {"A", "B", "C", "D", "E"};
			setXAxisLabels ( xLabels ); // must match data size and elements
		}
		
	}
	
	// For super class set up-------------------------------------
     static final String s_ChartActionDescriptors = "ChActionDescriptors.properties";

     /**
      * Defines default UI ActionDescriptors.
      */
     protected void loadActionDescriptorSets()
     {
     	ActionDescriptorSet designSet;
     	ActionDescriptorSet runSet;
     	ActionDescriptorSet trialSet = null;
     	String file = s_ChartActionDescriptors;
     	ResourceBundle resources = getResourceBundle("lotus.chart.Chart");
     	String baseURL = getResourceBaseURL(resources);
     	Locale locale = getUILocale();

     	try
     	{
     		// The descriptor set is read from a resource beside this class; a malformed URL or I/O
     		// error is ignored and leaves the set null.
     		trialSet = ActionDescriptorSet.loadActionDescriptorSet(getClass().getResourceAsStream(file), resources, baseURL, locale);
     	}
     	catch (MalformedURLException mue)
     	{
     	}
     	catch (IOException ioe)
     	{
     	}
     	// The same set serves both design time and run time.
     	designSet = runSet = trialSet;

     	setDesignTimeActionDescriptorSet(designSet);
     	setRunTimeActionDescriptorSet(runSet);
     }

}
