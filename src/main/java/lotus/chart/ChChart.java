package lotus.chart;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;

import javax.infobus.ArrayAccess;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;

import lotus.chart.dlist.DLCanvas;
import lotus.chart.dlist.DList;
import lotus.chart.dlist.L3DVector;
import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.Selection;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;
import lotus.util.Debug;

//################################################################
public class ChChart extends ChartElement implements Selection, TextStyle, EdgeStyle, FillStyle {
	//################################################################
	//### members of ChChart class
	//################################################################
		/** Set once reparse has run; updateSize does nothing before that. */
		private boolean bReparseHasBeenCalled = false;

		private boolean bRefreshEnabled = true;
		void setRefreshEnabled(boolean v){ bRefreshEnabled = v; }
		boolean isRefreshEnabled(){ return bRefreshEnabled; }

		int chartKind = Const.BAR_CHART;
		
		ChDataItem ParseableData;
		ChDataItem ParseableDataName;
		ChDataItem TitleData;
		ChDataItem FootnoteData;
		ChDataItem XAxisTitleData;
		ChDataItem YAxisTitleData;
		ChDataItem LegendData;
		ChDataItem XAxisLabelsData;

		public ArrayAccess[] SeriesDataRanges;
		private ImmediateAccess DataSourceSourceItem;
		boolean areAxisLabelsManuallySet = false;
		
		protected java.awt.Color popupColor;

		protected ChParser myParser;
		protected ChDw myDrawer;
		protected Layout myLayout;
		
		private DLCanvas myDLCanvas;
		
		private java.lang.String theNameDataSource;
		private java.lang.String thePlotDataSource;
		
		// numSeries, numPoints, and data array for pie, XY, and range charts
		// Also sum of positive and negative values at each xdata pt
		int m_numSeries;
		int m_numDataSeries;
		int m_numDataPoints;
		double[][] seriesData;
		double[][] m_arrPointSums;

		//################################################################
		protected Chart myApplet; // the owning chart applet
		//################################################################

		// display list that is updated when the model changes
		private ChartDList myDList;
		protected ChartDList getDList(){ return myDList; }
		public DLCanvas getDLCanvas() { return myDLCanvas; }
		
		// Axis Component	
		Axes theAxes;	
		ChAxisRdr radarAxis;
	
		// Plot component
		ChPlot plot;
		SubPlot subplot;

		// Legend comp
		Legend legend;
		
		// Title descriptive comp
		Title title;
		
		// Footnote descriptive comp
		FootNote footnote;

		// Outer component
		ChartElement               outercomponent;

	// Data components

		ChSeries[] Series;	


	//################################################################
	//constants defining component kind when selecting component
	//################################################################

		ChartElementApi canvasApi;
		ChartElementApi plotApi;
		TextElement legendApi;
		TextElement titleApi;
		TextElement footnoteApi;
		Axis xAxisApi;
		Axis yAxisApi;
		TextElement xAxisTitleApi;
		TextElement yAxisTitleApi;
		Series[] seriesApi;
		
		final static int CHART = 0;
		final static int PLOT = 1;
		final static int LEGEND = 2;
		final static int TITLE = 3;
		final static int FOOTNOTE = 4;
		final static int SERIES = 5;
		final static int XAXIS = 6;
		final static int YAXIS = 7;
		final static int RDRAXIS = 8;
		final static int XAXISTITLE = 9;	
		final static int YAXISTITLE = 10;

		private InfoBus aInfoBus;


	//################################################################
	//layout variables
	//################################################################

	double distance = 200000000;
	double rotation = 20;
	double elevation = 15;					
	double viewX = 5000; 
	double viewY = 4000; 
	double viewZ = 6000;  
	double twist = -119;

	double bodyWidth = 2000;
	double bodyHeight = 2000; 
	double bodyDepth = 2000;

	final static int MAXNDC = 2000;					
	double totalWidth = 2000;
	double totalHeight = 2000;	

	boolean bIs3D = true;
	int perspective = Const.PERSPECTIVE_3D;
	
	int plotLayout = Const.PLOTLAYOUT_VERTICAL;
	int seriesLayout = 1;
	int radarDirection = 1;

	int xAxisLabelPosition = 3;
	
	protected boolean bNeedsReparsing = false;

	void setIB(InfoBus aInfoBus){ this.aInfoBus = aInfoBus; }
	
	//Layout
    Layout getLayout(){ return this.myLayout; }

	ChDw  getDrawer(){ return this.myDrawer; }

	// Main color table
	public Color[] colorTable = {
		Color.red,
		Color.blue,
		Color.green,
		Color.yellow,

		Color.magenta,
		Color.cyan,
		new Color(128, 0, 0),	// Dark red
		new Color(0, 128, 0),	// Dark green

		new Color(0, 0, 97),	// Dark blue
		new Color(128, 128, 0),	// Dark yellow
		new Color(128, 0, 128),	// Dark magenta
		new Color(0, 128, 128),	// Dark cyan

		new Color(161, 0, 159),	// Dark purple
		new Color(192, 192, 192)// Gray
	};

// Pie parameters
	boolean pieLabelsVisible = true;
	int pieLabelsPosition;
	int pieExplodeSlicePercent;
	int pieSliceDirection;
	int pieStartAngle;
	boolean pieSortSliceBySize;

	// Used for default format on charts
	ChFormat m_defaultFormat;

	//################################################################

	private static int CHARTID = 0; // Chart
	private static int PLOTID = 1; // Plot
	private static int LEGENDID = 2; // Legend
	private static int TITLEID = 3; // Title
	private static int FOOTNOTEID = 4; // Footnote
    // IDs for x-axis and y-axis titles
    private static int XAXISTITLEID = 5;
    private static int YAXISTITLEID = 6;
	
	//################################################################
	//################################################################
	public ChChart(Chart myApplet, DLCanvas myDLCanvas)
	//################################################################
	//################################################################
	{
		this.myApplet = myApplet;
		// The applet gets its link to this chart before the parts below are built, since those
		// constructors may reach the chart through the applet.
		myApplet.theChart = this;
		
		// Create data objects that capture arrayaccesses/sources
		ParseableData = new ChDataItem(this.myApplet, 2);
		ParseableDataName = new ChDataItem(this.myApplet, 1);
		TitleData = new ChDataItem(this.myApplet, 1);
		FootnoteData = new ChDataItem(this.myApplet, 1);
		XAxisTitleData = new ChDataItem(this.myApplet, 1);
		YAxisTitleData = new ChDataItem(this.myApplet, 1);
		LegendData = new ChDataItem(this.myApplet, 2);
		XAxisLabelsData = new ChDataItem(this.myApplet, 2);
		
		// Create parser
		myParser = new ChParser(this);

		// Create layout
		myLayout = new Layout(this);
		
		// Create chart objects
		createChartObjects();
		// Must follow createChartObjects, because the API wrappers take the plot, legend, title,
		// footnote and axes built there.
		createChartApiObjects();

		// Set up default format for chart
		m_defaultFormat = new ChFormat();

		//Create the default value if one exists and set them in the application
		// Also initialize drawer
		setDefaults();
		// Runs after the defaults so the drawer matches the current plotLayout (1 by default,
		// giving the bar drawer).
		initDrawer();
		
		this.myDLCanvas = myDLCanvas;
		// The canvas must already hold a ChartDList; any other display list type fails this cast.
		this.myDList = (ChartDList) myDLCanvas.displayList();
		this.myDList.setChart(this);
		this.myDList.coordinateFrame().setViewPoint(0.0, 0.0, 20000.0);
		this.myDList.coordinateFrame().setTwist(-Math.PI/2);
		// Maps the canvas pixel area to a 2000-unit world cube, the same size as MAXNDC and the
		// default body sizes.
		this.myDList.setLogicalWindow(new L3DVector(0.0, 0.0, 0.0), 
									  new L3DVector(this.myDLCanvas.getSize().width, this.myDLCanvas.getSize().height, 0.0), 
									  new L3DVector(0.0, 0.0, 0.0),                                            
									  new L3DVector(2000.0, 2000.0, 2000.0));
	}

	//################################################################
	private void createChartObjects()
	//################################################################
	{
		// Plot
		plot = new ChPlot(this);
		
		// Subplot
		subplot = new SubPlot(this);
		
		//Legend
		legend = new Legend(this);

		// Title
		title = new Title(this);

		// Footnote
		footnote = new FootNote(this);
		
		// Outer component
		outercomponent = new ChartElement(this, 0, 0);

		// Axis Component
		theAxes = new Axes(this);
		radarAxis = new ChAxisRdr(this);
	}
	
	//################################################################
	private void createChartApiObjects()
	//################################################################
	{
		// Plot
		canvasApi = new ChartElementApi(this.plot, CHARTID);
		plotApi = new Plot(this.plot, PLOTID);
		legendApi = new TextElement(this.legend,null, LEGENDID);
		titleApi = new TextElement(this.title,TitleData, TITLEID);
		footnoteApi = new TextElement(this.footnote,FootnoteData, FOOTNOTEID);
		xAxisApi = new Axis(this.theAxes.arrAxis[0]);
		yAxisApi = new Axis(this.theAxes.arrAxis[1]);
		xAxisTitleApi = new TextElement(this.theAxes.arrAxis[0].m_title, XAxisTitleData,XAXISTITLEID);
		yAxisTitleApi = new TextElement(this.theAxes.arrAxis[1].m_title, YAxisTitleData, YAXISTITLEID);
	}
		
	//################################################################
	// initialize chartKind and myDrawer
	void initDrawer()
	//################################################################
	{
		switch (plotLayout) {
			case Const.PLOTLAYOUT_PIE:
				chartKind = Const.PIE_CHART;
				this.myDrawer = new ChDw3DPie();
				break;
			case Const.PLOTLAYOUT_RADAR:
				chartKind = Const.RADAR_CHART;
				this.myDrawer = new ChDwRadar();
				break;
			default:
				chartKind = Const.MIXED_CHART;
				this.myDrawer = new ChDw3DBar();
				break;
		}
	}

	//################################################################
	public Applet getApplet()
	/**
	@memo	Returns the ChartApplet created this chart.
	@return	ChartApplet.
	*/
	//################################################################
	{
		return myApplet;
	}

	//################################################################
	//pie special parameters
	//################################################################
	private boolean independentPies = false;
	public boolean IndependentPies(){ return independentPies; }

	private int parseDirection = Const.PARSE_BY_DEFAULT;
	public int getParseDirection(){ return parseDirection; }
	public void setParseDirection( int parseDirection ){ this.parseDirection = parseDirection; }

	/**
	 * Kind 7 is the only XY kind; initDrawer never sets it, so it must come from elsewhere.
	 */
	public boolean isTypeXY(){ return (chartKind != Const.XY_CHART ? false : true); }

	// Lock for InfoBus accesses
	private Object m_InfoBusLock = new Object();

	// Object selection
	Selection selectedObject;
	
	// Miscellaneous for Selection and TextStyle Interfaces
	// TextStyle
	private String m_fontName;
	private Font m_font;
	private int m_fontSize = 14;
	private boolean m_bold = false;
	private boolean m_italic = false;
	private Color m_textColor;
	private int m_alignment = 0;

	// FillStyle
	private Color m_fillColor;
	private boolean m_transparentFill = true;
	
	// Edge Style
	private boolean m_frameVisible = false;
	private Color m_edgeColor;
	private Color m_edgeBkColor;
	private int m_edgeStyle = 0; // No edge style currently
	private int m_edgeWidth = 0;

	//################################################################
	// reparse: take all the parameters in the applet and reparse the data
	public void reparse()
	//################################################################
	{
		long startTime, endTime;

		startTime = System.currentTimeMillis();
		
		// Turn off flag for reparsing
		bNeedsReparsing = false;
		
		// first get data and update series, legend etc ...
		synchronized (m_InfoBusLock)
		{
			updateDataSources();
				// With no array source the parser is skipped, but savedata still runs and
				// refreshes titles, legend and labels from their own sources.
				if (ParseableData.getArrayAccess() != null) {
					myParser.setDataSource(ParseableData.getArrayAccess());
					myParser.parseData();
					myParser.assignRanges();
				}
			savedata();
		}
		
		// The display list is rebuilt only when there is a source or data left from an earlier
		// parse; otherwise the old geometry is kept for recompose.
		if (ParseableData.getArrayAccess() != null || (myDrawer != null && seriesData != null)) {
			// remove everything explicitly from the display list
			myDList.UnlinkAllElements();

			myDList.coordinateFrame().setViewPoint(0.0, 0.0, 20000.0);
			myDList.coordinateFrame().setTwist(-Math.PI/2);
			myDList.setLogicalWindow(new L3DVector(0.0, 0.0, 0.0), 
						  new L3DVector(this.myDLCanvas.getSize().width, this.myDLCanvas.getSize().height, 0.0), 
						  new L3DVector(0.0, 0.0, 0.0),                                            
						  new L3DVector(2000.0, 2000.0, 2000.0), 1);
			myDList.rescale();
		
			// totalWidth and totalHeight follow the world area the display list reports after
			// rescale, so layout uses the real canvas aspect; bodyWidth is reset to 2000 (MAXNDC).
			totalWidth = myDList.getAvailableWorldMax().X();
			totalHeight = myDList.getAvailableWorldMax().Y();
			bodyWidth = 2000;
		}

		recompose();
		repaint();

		endTime = System.currentTimeMillis();
		
		Debug.println("Time for Reparse " + Long.toString(endTime - startTime) + " milliseconds" );

		// Set last, so updateSize, which depends on this flag, does nothing while the first
		// reparse is running.
		bReparseHasBeenCalled = true;
	}


	//################################################################
	void updateSize(int x , int y , int width , int height)
	/** Component resized: rescale the display list to the new size,
		only once a reparse has been done.
	*/
	//################################################################
	{
		// Before the first reparse there is no content to lay out, so a resize event is ignored.
		if (bReparseHasBeenCalled)
		{
		// remove everything explicitly from the display list
		myDList.UnlinkAllElements();
		myDList.coordinateFrame().setViewPoint(0.0, 0.0, 20000.0);
		myDList.coordinateFrame().setTwist(-Math.PI/2);
		myDList.setLogicalWindow(new L3DVector(0.0, 0.0, 0.0), 
								new L3DVector(width, height, 0.0), 
								new L3DVector(0.0, 0.0, 0.0),                                            
								new L3DVector(2000.0, 2000.0, 2000.0), 1);
		myDList.rescale();
		totalWidth = myDList.getAvailableWorldMax().X();
		totalHeight = myDList.getAvailableWorldMax().Y();
		bodyWidth = 2000;
		recompose();
		repaint();
			// Unlinking all elements drops the selection marks, so the selection is restored after
			// the new elements are added.
			myDList.restoreSelection();
		}

	}

	//################################################################
	void recompose()
	//################################################################
	{
		// Without a Graphics the component is not displayable yet, and text sizes cannot be
		// measured, so layout is skipped.
		if (this.myDList.getComponent().getGraphics()==null) return;
		title.recompose(this);
		legend.recompose(this);
		footnote.recompose(this);

		// Title, legend and footnote are measured first because ComposeChart places the plot in
		// the space they leave.
		myLayout.ComposeChart();
	}

	//################################################################
	void repaint()
	//################################################################
	{
		if (this.myDList.getComponent().getGraphics()==null) return;

		// The plot body is added to the display list before the text elements, so it is drawn
		// below them.
		subplot.repaint(this, myDList);			// add the plot body to the display list
		title.repaint(this, myDList);
		legend.repaint(this, myDList);
		footnote.repaint(this, myDList);

		myDLCanvas.repaint();
	}
	
	void repaintCanvas()
	{
		myDLCanvas.repaint();
	}

	//################################################################
	void refresh()
	//################################################################
	{
		// While refresh is turned off, changes only collect; the next enabled refresh applies them
		// all at once.
		if (bRefreshEnabled) {
			if (bNeedsReparsing) {
				reparse();
			}
			myDList.UnlinkAllElements();
			// This first repaint clears the old elements from the screen before the new ones are
			// built.
			myDLCanvas.repaint();		// erase the unlinked elements
			recompose();				// recalculate sizes and primitives
			repaint();
			myDList.restoreSelection();
			myDLCanvas.repaint();
		}
	}

	//################################################################
	void setPlotLayout(int newLayout)
	//################################################################
	{
		int oldLayout;
		
		oldLayout = plotLayout;
		
		// Layouts 1 and 3 share the bar drawer, so switching between them keeps the current drawer
		// and its state.
		if ((oldLayout == Const.PLOTLAYOUT_VERTICAL || oldLayout == Const.PLOTLAYOUT_HORIZONTAL) && (newLayout == Const.PLOTLAYOUT_VERTICAL || newLayout == Const.PLOTLAYOUT_HORIZONTAL)) {
			// Both layouts use the same drawer - no need to reinitialize it
			plotLayout = newLayout;
		}
		else {
			plotLayout = newLayout;
			initDrawer();
		}
		
		if (oldLayout != plotLayout) {
			// Need to reparse when moving to or from the pie layout
			if (oldLayout == Const.PLOTLAYOUT_PIE || plotLayout == Const.PLOTLAYOUT_PIE) {
				bNeedsReparsing = true;
			}
		}
	}

	//################################################################
	public void updateDataSources()
	//################################################################
	{
		int i;
		
		// Update all data objects, i.e. grab data from InfoBus
		ParseableDataName.update();
		String a_sData;
		// A name from the bus takes the place of the "name" applet parameter set in setDefaults,
		// and it must be set before ParseableData.update reads the source.
		if ((a_sData = ParseableDataName.getString()) != null) {
			ParseableData.setSourceName(a_sData);
		}
		ParseableData.update();
		TitleData.update();
		FootnoteData.update();
		XAxisTitleData.update();
		YAxisTitleData.update();
		LegendData.update();
		XAxisLabelsData.update();

		// Series can be null before the first parse, so that case counts as zero series.
		int nSeries = (Series != null ? Series.length : 0);
		for (i = 0; i < nSeries; i++) {
			Series[i].dataItem.update();
		}
	}
	private void setDefaults()
	{
		// Currently only the default for the Parseable Data is set
		ParseableData.setSourceName(myApplet.getParameter("name"));
	}
	//################################################################

	public java.lang.Object getOwner()
	{
		return myApplet;
	}


	//################################################################
	public Component getComponent()
	//################################################################
	{
		return myApplet;
	}

	public Locale getCurrentLanguage()
	{
		return myApplet.getUILocale();
	}

	//################################################################
	// Return a String[] of cross axis labels
	//################################################################
	String[] getXAxisLabels() {
		return labelStrings;
	}
	void setXAxisLabels(String[] a) {
		labelStrings = a;
		areAxisLabelsManuallySet = true;
	}
	String[] labelStrings;	// Labels for x axis ticks

	//################################################################
	void setNumberFormat(String dataFormat, int numberOfDecimals)
	//################################################################
	{
		myApplet.findXAxis().setNumberFormat(dataFormat, numberOfDecimals);
		myApplet.findYAxis().setNumberFormat(dataFormat, numberOfDecimals);

		int numberOfSeries = myApplet.getNumberOfSeries();

		// Series are found by 1-based index, unlike the 0-based Series array.
		for (int i = 1; i <= numberOfSeries; i++) {
			myApplet.findSeries(i).setNumberFormat(dataFormat, numberOfDecimals);
		}
	}

	//################################################################
	String getNumberFormat()
	//################################################################
	{
		String xDataFormat = myApplet.findXAxis().getNumberFormat();
		// Both getters assume findXAxis, findYAxis and every series return non-null formats; a
		// null format would throw here.
		if (xDataFormat.equalsIgnoreCase(myApplet.findYAxis().getNumberFormat()) == false) {
			return null;	// Here null indicates that the data format of XAxis doesn't match
							// the data format of YAxis, so have to re-format by code.
		}
		else {
			int numberOfSeries = myApplet.getNumberOfSeries();
			for (int i = 1; i <= numberOfSeries; i++) {
				String sdataFormat = myApplet.findSeries(i).getNumberFormat();	// Expecting both to be the same
				if (sdataFormat.equalsIgnoreCase(xDataFormat) == false) {
					return null;	// Here null indicates that the data format of the series axis 
									// doesn't match the data format of other axes, so have to 
									// re-format by code.
				}
			}
			return xDataFormat;		// Case when every data format match => don't have to re-format by code.
		}
	}

	//################################################################
	//################################################################
	int getNumberFormatDecimals()
	//################################################################
	{
		int xNumberFormatDecimals = myApplet.findXAxis().getNumberFormatDecimals();
		if (xNumberFormatDecimals != myApplet.findYAxis().getNumberFormatDecimals()) {
			// The 2 is also returned when every element really uses 2 decimals, so callers cannot
			// tell a match from a mismatch by the value alone.
			return 2;	// Here 2 indicates that the number of decimals of XAxis doesn't match
						// the number of decimals of YAxis, so have to re-format by code.
		}
		else {
			int numberOfSeries = myApplet.getNumberOfSeries();
			for (int i = 1; i <= numberOfSeries; i++) {
				int numberFormatDecimals = myApplet.findSeries(i).getNumberFormatDecimals();	// Expecting both to be the same
				if (numberFormatDecimals != xNumberFormatDecimals) {
					return 2;	// Here 2 indicates that the number of decimals of the series axis 
								// doesn't match the number of decimals of other axes, so have to 
								// re-format by code.
				}
			}
			return xNumberFormatDecimals;	// Case when every number of decimals match => don't have to re-format by code.
		}
	}

	//################################################################
	// Selection implementation
	//################################################################
	//################################################################
	public ActionBarAD getActionBarAD()
	/**
	@memo	Returns the action bar
	@return	ActionBarAD.
	*/
	//################################################################
	{
		ActionBarAD ad;
		ActionDescriptorSet adSet = myApplet.getActionDescriptorSet();
		// Any failure to find or cast the action descriptor gives null instead of an exception.
		try {
			ad = (ActionBarAD)adSet.getActionDescriptor(getDefaultActionName());
		}
		catch (Exception e) {
			ad = null;
		}
		return ad;
	}

	//################################################################
	public String getDefaultActionName()
	/**
	@memo	Getter method
	@return	String.
	*/
	//################################################################
	{
		return "IDA_CHART";
	}

	//################################################################
	// TextStyle Implementation
	//################################################################

	//################################################################
	public boolean isTextStyleAvailable()
	/**
	This method returns whether the TextStyle for this element is available or not
	@return			TextStyleAvailable flag
	*/
	//################################################################
	{
		return true;
	}

	//################################################################
	public void setTextFontName(String name)
	/**
	This method sets the name of the font for this element. It takes one parameter:<BR>
	@param	name	Font Name
	*/
	//################################################################
	{
		m_fontName = name;
		myApplet.markPropertyDirty(0);
	}

	//################################################################
	public String getTextFontName()
	/**
	This method returns the name of the font for this element.
	@return			Font name
	*/
	//################################################################
	{
		return m_fontName;
	}

	//################################################################
	public void setTextFont(java.awt.Font font)
	/**
	This method sets the Font for this element. It takes one parameter:<BR>
	@param	font	Font object
	*/
	//################################################################
	{
		m_font = font;
		myApplet.markPropertyDirty(0);
	}

	//################################################################
	public java.awt.Font getTextFont()
	/**
	This method returns the Font for this element.
	@return			Font object
	*/
	//################################################################
	{
		return m_font;
	}

	//################################################################
	public void setTextSize(int size)
	/**
	This method sets the size of the font for this element. It takes one parameter:<BR>
	@param	size	Font size
	*/
	//################################################################
	{
		m_fontSize = size;
		myApplet.markPropertyDirty(0);
	}

	//################################################################
	public int getTextSize()
	/**
	This method returns the size of the font for this element.
	@return			int Font size in points
	*/
	//################################################################
	{
		return m_fontSize;
	}

	//################################################################
	public void setTextBold(boolean bold)
	/**
	Set or reset the Bold flag for this element. It takes one parameter:<BR>
	@param	bold	The Bold flag
	*/
	//################################################################
	{
		m_bold = bold;
		myApplet.markPropertyDirty(0);
	}

	//################################################################
	public boolean getTextBold()
	/**
	This method returns the Bold flag for this element.
	@return			Bold flag
	*/
	//################################################################
	{
		return m_bold;
	}

	//################################################################
	public void setTextItalic(boolean italic)
	/**
	Set or reset the Italic flag for this element. It takes one parameter:<BR>
	@param	italic	Italic flag
	*/
	//################################################################
	{
		m_italic = italic;
		myApplet.markPropertyDirty(0);
	}

	//################################################################
	public boolean getTextItalic()
	/**
	This method returns the Italic flag for this element.
	@return			Italic flag
	*/
	//################################################################
	{
		return m_italic;
	}

	//################################################################
	public void setTextColor(java.awt.Color color)
	/**
	This method sets the Color for this element. It takes one parameter:<BR>
	@param	color	Color object
	*/
	//################################################################
	{
		m_textColor = color;
		myApplet.markPropertyDirty(0);
	}

	//################################################################
	public java.awt.Color getTextColor()
	/**
	This method returns the Color for this element.
	@return			Color object
	*/
	//################################################################
	{
		return m_textColor;
	}

	//################################################################
	public void setAlignment(int alignment)
	/**
	This method sets the Alignment for this element. It takes one parameter:<BR>
	@param	alignment	Alignment
	*/
	//################################################################
	{
		m_alignment = alignment;
		myApplet.markPropertyDirty(0);
	}

	//################################################################
	public int getAlignment()
	/**
	This method returns the Alignment for this element.
	@return			Alignment
	*/
	//################################################################
	{
		return m_alignment;
	}

	//################################################################
	// FillStyle Implementation
	//################################################################

	//################################################################
	public boolean isFillStyleAvailable()
	/**
	This method returns whether the FillStyle for this element is available or not
	@return			FillStyleAvailable flag
	*/
	//################################################################
	{
		return true;
	}

	//################################################################
	public void setFillPattern(int pattern)
	/**
	Fill patterns are not supported; this method does nothing.
	@param	pattern	Fill pattern
	*/
	//################################################################
	{
	}

	//################################################################
	public int getFillPattern()
	/**
	This method returns the FillPattern for this element.
	@return			fill pattern
	*/
	//################################################################
	{
		return 0;
	}

	//################################################################
	public void setFillColor(java.awt.Color color)
	/**
	This method sets the FillColor for this element. It takes one parameter:<BR>
	@param	color	Color object
	*/
	//################################################################
	{
		m_fillColor = color;
		// Each style setter marks its own property number on the applet, and text properties all
		// share 0; setEdgeBackgroundColor and setEdgeLineStyle mark nothing.
		myApplet.markPropertyDirty(102);
	}

	//################################################################
	public java.awt.Color getFillColor()
	/**
	This method returns the FillColor for this element.
	@return			Color object
	*/
	//################################################################
	{
		return m_fillColor;
	}

	//################################################################
	public void setPatternColor(java.awt.Color color)
	/**
	Pattern colors are not supported; this method does nothing.
	@param	color	Color object
	*/
	//################################################################
	{
	}

	//################################################################
	public java.awt.Color getPatternColor()
	/**
	This method returns the PatternColor for this element.
	@return			Color object
	*/
	//################################################################
	{
		return null;
	}

	//################################################################
	// EdgeStyle Implementation
	//################################################################

	//################################################################
	public boolean isEdgeStyleAvailable()
	/**
	This method returns whether the EdgeStyle for this element is available or not
	@return			EdgeStyle flag
	*/
	//################################################################
	{
		return true;
	}

	//################################################################
	public void setEdgeColor(java.awt.Color color)
	/**
	This method sets the Color for this element. It takes one parameter:<BR>
	@param	color	Color object
	*/
	//################################################################
	{
		m_edgeColor = color;
		myApplet.markPropertyDirty(105);
	}

	//################################################################
	public java.awt.Color getEdgeColor()
	/**
	This method returns the Edge Color for this element.
	@return			Color object
	*/
	//################################################################
	{
		return m_edgeColor;
	}

	//################################################################
	public void setEdgeBackgroundColor(java.awt.Color color)
	/**
	This method sets the Background Color for this element. It takes one parameter:<BR>
	@param	color	Color object
	*/
	//################################################################
	{
		m_edgeBkColor = color;
	}

	//################################################################
	public java.awt.Color getEdgeBackgroundColor()
	/**
	This method returns the Background Color for this element.
	@return			Color object
	*/
	//################################################################
	{
		return m_edgeBkColor;
	}

	//################################################################
	public void setEdgeLineStyle(int lineStyle)
	/**
	This method sets the EdgeLine Style for this element. It takes one parameter:<BR>
	@param	lineStyle	Line style
	*/
	//################################################################
	{
		m_edgeStyle = lineStyle;
	}

	//################################################################
	public int getEdgeLineStyle()
	/**
	This method returns the Line Style for this element.
	@return			Line style
	*/
	//################################################################
	{
		return m_edgeStyle;
	}

	//################################################################
	public void setEdgeLineWidth(int lineWidth)
	/**
	This method sets the EdgeLineWidth for this element. It takes one parameter:<BR>
	@param	lineWidth	Line width
	*/
	//################################################################
	{
		m_edgeWidth = lineWidth;
		myApplet.markPropertyDirty(106);
	}

	//################################################################
	public int getEdgeLineWidth()
	/**
	This method returns the EdgeLineWidth for this element.
	@return			Line width
	*/
	//################################################################
	{
		return m_edgeWidth;
	}
	/**
	This method sets the TransparentFill flag for this element. It takes one parameter:<BR>
	@param	state	transparent fill status
	*/
	public void setTransparentFill(boolean state)
	{
		m_transparentFill = state;
		myApplet.markPropertyDirty(107);
	}

	//################################################################
	public boolean getTransparentFill()
	/**
	This method returns the TransparentFill status for this element.
	@return		tranparentfill state
	*/
	//################################################################
	{
		return m_transparentFill;
	}

	//################################################################
	public void setFrameVisible(boolean state)
	/**
	This method sets the FrameVisible flag for this element. It takes one parameter:<BR>
	@param	state	FrameVisible status
	*/
	//################################################################
	{
		m_frameVisible = state;
		myApplet.markPropertyDirty(108);
	}

	//################################################################
	public boolean getFrameVisible()
	/** This method returns the FrameVisible status for this element.
		@return		FrameVisible state
	*/
	//################################################################
	{
		return m_frameVisible;
	}

	protected DList getBodyDList()
	{
		// Returns the subplot's display list, not the main chart list held in myDList.
		return subplot.myDList;
	}

	//################################################################
	// Utility methods
	//################################################################

	//################################################################
	boolean IsStacked()
	//################################################################
	{
		if (chartKind == Const.RADAR_CHART) 
		{
			int radarStacking = 0;
			// Radar counts as stacked only when at least two series use draw type 3; one such
			// series alone does not stack.
			for (int i = 0; i < Series.length; i++) {
				if (Series[i].drawType == Const.AREA_TYPE) {
					radarStacking ++;
				}
				if (radarStacking > 1) return true;
			}
		}
		if (seriesLayout == Const.SLAYOUT_STACKED) return true;
		return false;
	}
	//################################################################
	int getChartKind()
	//################################################################
	{
		if (Series == null) return chartKind;
		// Only the bar-like kinds 0 to 4 are recomputed from the series draw types; pie (5), radar
		// (6) and XY (7) are returned unchanged.
		if (chartKind == Const.BAR_CHART || chartKind == Const.LINE_CHART || chartKind == Const.AREA_CHART || chartKind == Const.MIXED_CHART || chartKind == Const.NULL_CHART) {
			int newChartKind = 0;
			int prevDrawType;
			// The first visible series with data sets the reference draw type; Series[0] is used
			// only when there is none. An empty Series array would throw here.
			prevDrawType = Series[0].drawType;
			boolean bFoundFirst = false;
			for (int i = 0; i < Series.length; i++) {
				// Only count visible series that have data
				if (!Series[i].isVisible || !Series[i].hasData) continue;
				if (!bFoundFirst) {
					prevDrawType = Series[i].drawType;
					bFoundFirst = true;
				}
				else if ((Series[i].drawType) != prevDrawType) {
					// Kind 4 is also the default kind set by initDrawer, which uses the 3D bar
					// drawer.
					newChartKind = 4; // mixed draw types
					break;
				}
			}
			// When all counted series share one draw type, draw types 1, 2 and 3 map to the kind
			// of the same number; any other draw type leaves the kind at 0.
			if (newChartKind != 4) {
				switch (prevDrawType) {
				case 1: newChartKind = 1; break;
				case 2: newChartKind = 2; break;
				case 3: newChartKind = 3; break;
				default: break;
				}
			}
			chartKind = newChartKind;
		}
		return chartKind;
	}

	//################################################################
	// grows the series arrays to hold at least aNumSeries entries
	//################################################################
	void assertSeries(int aNumSeries)
	//################################################################
	{
		// This local shadows the field m_numSeries; the field, which holds the highest series with
		// data, is not changed here.
		int m_numSeries = (Series != null ? Series.length : 0);
		ChSeries[] a_Series;
		Series[] a_seriesApi;
		// Only ever grows: existing ChSeries objects are kept in place and new ones are created
		// for the extra indices, so asking for fewer series than exist changes nothing.
		if (m_numSeries < aNumSeries) {
			a_Series = new ChSeries[aNumSeries];
			for (int i = 0; i < m_numSeries; i++) {
				a_Series[i] = Series[i];
			}
			Series = a_Series;
			for (int i = m_numSeries; i < aNumSeries; i++) {
				Series[i] = new ChSeries(this, i);
			}
		}
		// seriesApi is grown on its own, because its length can differ from Series.
		m_numSeries = (seriesApi != null ? seriesApi.length : 0);
		if (m_numSeries < aNumSeries) {
			a_seriesApi = new Series[aNumSeries];
			for (int i = 0; i < m_numSeries; i++) {
				a_seriesApi[i] = seriesApi[i];
			}
			seriesApi = a_seriesApi;
			for (int i = m_numSeries; i < aNumSeries; i++) {
				seriesApi[i] = new Series(this, i);
			}
		}
	}

	//################################################################
	void savedata(){
	//################################################################
		// Saving data in local variables
		saveSeriesData();
		
		// Saving Titles if they were not manually set
		title.nonManualSetString(TitleData.getString());
		footnote.nonManualSetString(FootnoteData.getString());
		theAxes.arrAxis[0].m_title.nonManualSetString(XAxisTitleData.getString());
		theAxes.arrAxis[1].m_title.nonManualSetString(YAxisTitleData.getString());
		
		// Saving legend data if not manually set
		legend.fetchData(LegendData.getArrayAccess());
		
		// Fetch crossaxis data if not manually set
		fetchXAxisData(XAxisLabelsData.getArrayAccess());
	}

	// Separate out data saving function
	private void saveSeriesData()
	{
		int a_numDisplSeries = (Series != null ? Series.length : 0);
		// Reset before taking the maximum so a smaller data set after a reparse shrinks the point
		// count instead of keeping the old larger one.
		m_numDataPoints = 0;
		// Determine max length for all series; this is m_numDataPoints
		for (int i = 0; i < a_numDisplSeries; i++) {
			m_numDataPoints = Math.max(m_numDataPoints, Series[i].getSize());
		}
		// Every row has the length of the longest series; shorter series leave their tail at 0.0
		// unless fetchData fills it otherwise. Example: sizes 3 and 5 give a 2 x 5 array.
		seriesData = new double[a_numDisplSeries][m_numDataPoints];
		// Load series
		for (int i = 0; i < a_numDisplSeries; i++) {
			Series[i].fetchData(seriesData[i]);
		}
		m_numSeries = 0;
		m_numDataSeries = 0;
		for (int i = 0; i < a_numDisplSeries; i++) {
			if (Series[i].hasData) {
				// m_numSeries becomes the highest numbered series with valid data
				m_numSeries = i + 1;
				m_numDataSeries++;
			}
		}
	}

	// Read cross-axis labels into labelStrings
	private void fetchXAxisData(ArrayAccess aa)
	{
		// Labels set through setXAxisLabels win over data from the bus; once set, bus data is
		// never read again.
		if (areAxisLabelsManuallySet) return;
		if (aa == null) {
			labelStrings = null;
			return; // Data not valid
		}
		PrimaryDimension a_pd = ChDataItem.getPrimaryDimension(aa);	
		// A source with no dimensions or no items clears the labels rather than keeping stale
		// ones.
		if (a_pd.dims < 1 || a_pd.size < 1) {
			labelStrings = null;
			return; // Not enough info
		}
		labelStrings = new String[a_pd.size];
		int[] coords = new int[a_pd.dims];
		for (int i = 0; i < a_pd.size; i++) {
			// Only the primary coordinate is moved; all other coordinates stay 0, so labels are
			// read along the first row of the primary dimension.
			coords[a_pd.primary] = i;
			Object a_o = aa.getItemByCoordinates(coords);
			// Items that are not ImmediateAccess leave a null entry, so callers must accept null
			// labels.
			if (a_o != null && a_o instanceof ImmediateAccess)
				labelStrings[i] = ((ImmediateAccess) a_o).getValueAsString();
		}
	}

	// Calculate sums of positive and negative y-values at each xdata pt
	// second index into pointsum array indicates pos or neg sum
	void calcPointSums()
	{
		int i, j;
		// Rebuilt on every call and sized from the current m_numDataPoints, so it must run after
		// saveSeriesData; a fresh double array starts at zero, which the += below relies on.
		m_arrPointSums = new double[m_numDataPoints][2];
		for (j = 0; j < m_numDataPoints; j++) {
			// Loops only up to m_numSeries, the highest series with data, so trailing empty series
			// are never read from seriesData.
			for (i = 0; i < m_numSeries; i++) {
				if (!Series[i].hasData || !Series[i].isVisible) continue;
				double d = seriesData[i][j];
				// d != d is true only for NaN, so missing values add to neither sum; index 0
				// collects positive values and index 1 collects zero and negative values.
				if (d != d) continue; // NaN
				if (d > 0) m_arrPointSums[j][0] += d;
				else m_arrPointSums[j][1] += d;
			}
		}
	}
}
