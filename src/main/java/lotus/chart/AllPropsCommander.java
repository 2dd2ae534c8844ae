package lotus.chart;

import java.awt.Component;

import lotus.chart.dlist.DListObject;
import lotus.fc.ic.Selection;
import lotus.fc.ic.UICommanderOwner;
import lotus.fc.ic.UIPanel;
import lotus.util.Debug;

/**
 * Commander for the "all properties" panel: offers the list of property
 * pages ("properties for") and selects the chart part that belongs to the
 * chosen page.
 * @see ChUICommander
 */
public class AllPropsCommander
    extends ChUICommander
{

    /**
     * Every command goes to the super class. Its result is dropped and null is always returned.
     */
    public Object doCommand(int id)
    {

        switch(id)
        {
            default:
                super.doCommand(id);
                break;
        }
        return(null);
    }


    public Object getProperty(int id)
    {
        // Non-negative ids are the ones in idNames, and ids other than PROPERTIESFOR and PROPPRES
        // give null. Both cases need initStrings to have filled the arrays, or the lookup throws
        // NullPointerException.
        if (id >= 0)
        {
            Object result = null;
            
            switch (id)
            {
            case PROPERTIESFOR:
                // Return the "properties for" name of the current choice
                result = propertiesForChoices[m_currentPropForChoice];
                break;
            case PROPPRES:
                // Return the presentation name that goes with the "properties for"
                result = propertiesForGuiFiles[m_currentPropForChoice];
                break;
            }
            return result;
        }
        else
            return super.getProperty(id);
    }

    public void setProperty(int id, Object value)
    {
        // A negative id matches none of the cases below, so the switch does nothing after the
        // super class call.
        if (id < 0) {
            super.setProperty(id, value);
        }
        
        switch(id) {
            case PROPERTIESFOR:
                // value must be a String naming a presentation. An unknown name leaves
                // m_currentPropForChoice as it was, so the part for that earlier choice is
                // selected again.
                setPresentationIndex((String)value);
                
                // The cases follow the index order of propertiesForGuiFiles built in initStrings.
                switch(m_currentPropForChoice)
                {
                    // select the chart part that belongs to the chosen page
                    case 0: // chart
                        chart_applet.selectChart();
                        break;
                    case 1: // chart, ch2
                        chart_applet.selectChart();
                        break;
                    case 2: // title
                        chart_applet.selectTitle();
                        break;
                    case 3: // legend
                        chart_applet.selectLegend();
                        break;
    
                    case 4: // PLOT1
                    case 5: // PLOT2
                    case 6: // PLOT3
                        chart_applet.selectPlot();
                        break;
    
                    case 7: // XAXIS1
                    case 8: // XAXIS2
                        chart_applet.selectXAxis();
                        break;
                    case 9: // YAxis
                    case 10: // Radar Axis
                        chart_applet.selectYAxis();
                        break;
    
    
                    case 11: // SERIES1
                    case 12: // SERIES2
                    case 13: // SERIES3
                    case 14: // SERIES4
                    case 15: // SERIES5
                    case 16: // SERIES6
                    case 17: // SERIES7
                        chart_applet.selectSeries(1);
                        break;
                
                    case 18: // FOOTNOTE
                        chart_applet.selectFootnote();
                        break;
                    case 19: // Datapoint labels
                        chart_applet.selectDataPointLabels();
                        break;
                    case 20: // pietitles
                        chart_applet.selectPieTitles();
                        break;
                }
                break;
            }
      
    }

    public String[] getIDStrings()
    {
        return idNames;
    }

    /*
     * Property names, indexed by their property ids.
     */
    private String [] idNames = {"PROPERTIESFOR","PROPPRES"};
    /**
     * Each id is its own index in idNames, so the two must stay in step.
     */
    private final static int PROPERTIESFOR = 0;
    private final static int PROPPRES = 1;


    /**
     * Returns the list of property pages for PROPERTIESFOR (option kind 3);
     * everything else is left to the super class.
     */
    public Object getPropertyOptions(int id, int property)
    {
    
        Object answer = null;
    
        switch (property)
        {
            // Only option kind 3 is answered here, and only for PROPERTIESFOR. A null answer falls
            // back to the super class.
            case 3: {
                switch (id)
                {
                    case PROPERTIESFOR:
                        answer = this.getPropsForList(); 
                        break;
                }
                break;
            }
        }
    
        if (answer == null) { 
            answer=super.getPropertyOptions(id,property);
        }
    
        return( answer );
    } // end getPropertyOptions
    
    
    
    
    /*
     * Loads the panel file from the same directory as the parent file.
     */
    public Component createUI(UICommanderOwner owner, String parentFileName)
    {
        UIPanel panel = null;
        
        try {
            // With no '/' this is -1, so the prefix below is empty and the panel file name is used
            // alone. For "a/b.gui" it is 1, which keeps "a/".
            int lastSlash = parentFileName.lastIndexOf('/');
            
            // The strings need the chart applet, so the applet is set up first.
            if (chart_applet == null) {
                this.initApi();
            }
            if (m_bInitStrings) {
                this.initStrings();
            }
            
            // This default is used when no chart applet is available.
            String presFile = "allprops.gui";
            
            if (chart_applet != null)
            {
                presFile = chart_applet.getChartAppletResourceString("CH_AD_GUI_ALLPROPS");
            }
            
            panel = (UIPanel ) super.createUI(owner, 
                        parentFileName.substring(0,lastSlash+1) +
                        presFile);
        }
        catch (Exception e)
        {
            // Any failure, including a null parentFileName or a panel that isn't a UIPanel, is
            // only logged, and null is returned.
            Debug.println("AllPropsCommander::createUI caught an " + e);
        }
    
        return (Component)panel;
    }


   /* 
    * Set the current choice to the index of the given presentation name.
    */
    private void setPresentationIndex(String presentationName){
    
       // Searched from the end, so if two presentation names are equal the higher index wins. A
       // null name, or arrays not yet filled by initStrings, throws NullPointerException.
       for (int i = propertiesForGuiFiles.length-1; i >= 0;i--){
          if(presentationName.equals(propertiesForGuiFiles[i])){
             m_currentPropForChoice = i;
             return;
          }
       }

}

    public void setSelection(Selection specifiedSelection)
    {
        // The super class stores the selection first, because setCurrentPropForChoice reads it
        // back through getSelection.
        super.setSelection(specifiedSelection);
    
        // make sure we have the strings
       if (chart_applet == null)
            {
                this.initApi(specifiedSelection);
            }
        
        if (m_bInitStrings)
        {
            this.initStrings();
        }
        this.setCurrentPropForChoice();
    }

    
    /**
     * Static, so the strings are loaded once and shared by every instance.
     */
    private static boolean m_bInitStrings = true;
    
    private void initStrings()
    {
        
        if (chart_applet == null)
        {
            this.initApi();
        }
    
        // the strings come from the chart applet
        if (chart_applet == null)
        {
            // Without an applet the arrays stay as they were (null on first use) and the flag
            // stays set, so a later call tries again.
            return;
        }
    
        // positions match the indices used by setProperty and setCurrentPropForChoice
        propertiesForGuiFiles = new String[] {
            /*00*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_CH1"), 
            /*01*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_CH2"),
            /*02*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_TITLE"),
            /*03*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_LEGEND"),
            /*04*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_PLOT1"),
            /*05*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_PLOT2"),
            /*06*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_PLOT3"),
            /*07*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_XAXIS1"),
            /*08*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_XAXIS2"),
            /*09*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_YAXIS"),
            /*10*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_RADARAXIS"),
            /*11*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_SERIES1"),
            /*12*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_SERIES2"),
            /*13*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_SERIES3"),
            /*14*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_SERIES4"),
            /*15*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_SERIES5"),
            /*16*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_SERIES6"),
            /*17*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_SERIES7"),
            /*18*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_FOOTNOTE"),
            /*19*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_DATAPOINTLABELS"),
            /*20*/ chart_applet.getChartAppletResourceString("CH_AD_GUI_PIETITLES")
                          };

        // these are to display as the props for
        String localizedTest = chart_applet.getChartAppletResourceString("STR_CHART");
        String localizedTst2 = chart_applet.getChartAppletResourceString("STR_PLOT");
        String localizedTst3 = chart_applet.getChartAppletResourceString("STR_XAXIS_GRIDS");
        String localizedTst4 = chart_applet.getChartAppletResourceString("STR_SERIES");
        // Same length and order as propertiesForGuiFiles, because createMergedList pairs the two
        // by index. Several indices repeat a display name, so only the presentation name tells
        // those pages apart.
        propertiesForChoices = new String[] {
            /*00*/ localizedTest,
            /*01*/ localizedTest, // ch2
            /*02*/ chart_applet.getChartAppletResourceString("STR_TITLE"),
            /*03*/ chart_applet.getChartAppletResourceString("STR_LEGEND"),
            /*04*/ localizedTst2, // plot
            /*05*/ localizedTst2, // plot
            /*06*/ localizedTst2, // plot
            /*07*/ localizedTst3, // xaxisgrids
            /*08*/ localizedTst3, // xaxisgrids
            /*09*/ chart_applet.getChartAppletResourceString("STR_YAXIS_GRIDS"),
            /*10*/ chart_applet.getChartAppletResourceString("STR_RADAR_AXIS"),
            /*11*/ localizedTst4, // series
            /*12*/ localizedTst4, // series
            /*13*/ localizedTst4, // series
            /*14*/ localizedTst4, // series
            /*15*/ localizedTst4, // series
            /*16*/ localizedTst4, // series
            /*17*/ localizedTst4, // series
            /*18*/ chart_applet.getChartAppletResourceString("CH_AD_STR_FOOTNOTE"),
            /*19*/ chart_applet.getChartAppletResourceString("CH_AD_STR_DATAPOINTLABELS"),
            /*20*/ chart_applet.getChartAppletResourceString("CH_AD_STR_PIETITLES")
                    };

        // Cleared only after both arrays are built.
        m_bInitStrings = false;
    }


    private static String propertiesForChoices [];
    private static String propertiesForGuiFiles []; // the presentation names

/* 
 * Set the current choice from the current selection; selections that
 * aren't handled leave it unchanged.
 */
     int m_currentPropForChoice;
    /**
     * The checks run in this order. A selection that matches none of them, or a null one, leaves
     * the choice unchanged.
     */
    private void setCurrentPropForChoice()
    {
        Selection selection = getSelection();
  
        if (selection instanceof ChChart) {
      
            // whichChart gives the default page, which a selected pie-title or data-point-label
            // part then overrides.
            m_currentPropForChoice = whichChart();

            // the selected part of the chart may be the pie titles or the data point labels
            DListObject dlobj = (((ChartDList)(chart_applet.theDLCanvas.displayList())).findSelectedObject());
            if (dlobj != null)
            {
                int part = dlobj.getPart();
                if (part==Const.CHART_PART_PIE_TITLES)
                {m_currentPropForChoice = 20;} // pie titles
                else if (part==Const.CHART_PART_SERIES_LABELS)
                {m_currentPropForChoice = 19;} // data point labels
            }

            
            return;
        }  // end of chart_api property pages show
        
        else if (selection instanceof lotus.chart.TextElement)  {
      
            if (selection == legend_api){
            
                m_currentPropForChoice = 3; // legend
            
            }
            else if (selection == title_api) { 
            
                m_currentPropForChoice = 2; // title
            }
            else if (selection == footnote_api) {
                m_currentPropForChoice = 18; // footnote
            }
            else if (selection == xaxistitle_api){
                m_currentPropForChoice = whichXAxis();
            }
            else if (selection == yaxistitle_api) {
                m_currentPropForChoice = 9; // y axis
            }
                    
            // A text element other than these five leaves the choice unchanged.
            return;
        } // end of text_element properties show
        
        else if (selection instanceof lotus.chart.ChartElementApi) {
            
            m_currentPropForChoice = whichPlot();
            return;    
        }  // end of ChartElementApi properties show
        // X axis, or any other axis
        else if (selection instanceof lotus.chart.Axis)
        {
            // Any axis other than the x axis is shown on the y axis page (9).
            if ((selection == xaxis_api)) { 
                
                m_currentPropForChoice = whichXAxis();
            }
            else {
                m_currentPropForChoice = 9; // y axis
            }
            return;    
        }  // end of axis props show
        
        else if (selection instanceof lotus.chart.Series) {
      
             this.series_api = (Series) selection;
             m_currentPropForChoice = whichSeries();
             return;
        }// end of series properties show
        }


 
    
    // determine which series is used for this plot configuration
    private int whichSeries(){
    
          // Plot layout 2 gives page 16, plot layout 4 gives page 15 and series layout 3 gives 17.
          // Otherwise the series type decides, together with the perspective for types 1 to 3, and
          // unknown types keep 11.
          int layout = chart_applet.getPlotLayout();
          int persp = chart_applet.getPerspective();
          int result = 11;
    
          if (layout == Const.PLOTLAYOUT_PIE) {
            result = 16;
          } 
    
          else if (layout == Const.PLOTLAYOUT_RADAR) {
              result = 15;
          }
          else {
                  int seriesLayout = chart_applet.getSeriesLayout();
                 if (seriesLayout == Const.SLAYOUT_STACKED) {
                        result = 17;
                   
                 } else {
                     int serType = allSeriesType(); 
             
                     switch (serType) {
                        case ALLBARS:
                            result = 11;
                            break;
                   
                        case ALLLINES:
                            if (persp == Const.PERSPECTIVE_2D) {
                                result = 12;
                            }
                            else {
                                result = 13;
                            }
                            break;    
                   
                        case ALLAREAS:
                        case LINE_AREA: 
                            if (persp == Const.PERSPECTIVE_3D) {
                                result = 13;
                            }
                            else {
                                result = 11;
                            }
                            break;
                   
                        case MIXED:
                            result = 14;
                            break;
                        }
                }
        }
          return result;
    }   //end of whichSeries  
  
  
    private int whichChart (){
        // Plot layouts 2 and 4 use the second chart page (1); all others use the first (0).
        int result = 0;
        int layout = chart_applet.getPlotLayout();
        if ((layout == Const.PLOTLAYOUT_PIE) || (layout == Const.PLOTLAYOUT_RADAR)) {
            result = 1;
        }
        return result;
    } //end of whichChart

    // 
    // the plot page depends on both the perspective and the plot layout
    // 
    private int whichPlot (){
        // With perspective 1, layouts 2 and 4 give 5 and other layouts give 4. With any other
        // perspective, layout 2 gives 5 and other layouts give 6.
        int result = 4;
        int persp = chart_applet.getPerspective();
        int layout = chart_applet.getPlotLayout();
        
        if (persp == Const.PERSPECTIVE_2D) {
            if ((layout == Const.PLOTLAYOUT_PIE) || (layout == Const.PLOTLAYOUT_RADAR)) {
                result = 5;
            }
            else {
                result = 4;
            }
        }
        else {
            if (layout == Const.PLOTLAYOUT_PIE) {
                result = 5;
            }
            else {
                result = 6;
            } 
        }
        return result;
    } //end of whichPlot
    
    private int whichXAxis()
    {
       int result=7;

       // Series types 1 to 3 use the second x axis page (8); all others use the first (7). No
       // break is needed after the last case.
       switch (this.allSeriesType())
       {

          case ALLLINES:
          case ALLAREAS:
          case LINE_AREA:
              result=8;
       }

       return result;
    } //end of whichXAxis


    /*
     * "properties for/presentation" pairs, built once from the two arrays
     */
    private static String mergedListArray [];
    private static String mergedList;
    
    private String getPropsForList()
    {
        // Built once from whatever strings initStrings has loaded. If the arrays are still null,
        // createMergedList throws NullPointerException.
        if (mergedListArray == null)
        {
            this.createMergedList();
        }
        
        // The list is comma-separated with no trailing comma, since the footnote comes last. For
        // plot layout 2 the entries are pages 1, 2, 3, 20, whichSeries() and 18.
        StringBuffer result = new StringBuffer();
        
        // put the most important ones first, ie those related to the currently selected item
        result.append(mergedListArray[this.whichChart()] + ",");
        result.append(mergedListArray[2] + ",");  // title
        result.append(mergedListArray[3] + ",");  // legend
        int plotLayout = chart_applet.getPlotLayout();
        if (plotLayout == Const.PLOTLAYOUT_PIE)
        {
            result.append(mergedListArray[20] + ",");  // pie titles
        }
        else if (plotLayout == Const.PLOTLAYOUT_RADAR)
        {
            result.append(mergedListArray[10]+ ",");  // radar axis
            result.append(mergedListArray[9]+ ",");   // y axis
        }
        else
        {
            result.append(mergedListArray[whichPlot()]+ ",");
            result.append(mergedListArray[whichXAxis()]+ ",");
            result.append(mergedListArray[9]+ ",");   // y axis
        }
        
        result.append(mergedListArray[whichSeries()]+ ",");
        
        // Data point labels are offered for every layout except 2.
        if (plotLayout != Const.PLOTLAYOUT_PIE)
        {
            result.append(mergedListArray[19]+ ",");  // data point labels
        }
        
        result.append(mergedListArray[18]);  // footnote
    
        return result.toString();  
    } // end getPropsForList

    /**
     * Builds the "choice/presentation" entries and the comma-separated list of them.
     */    
    private void createMergedList()
    {

        mergedListArray = new String[propertiesForChoices.length];
        // Entry i is propertiesForChoices[i] + "/" + propertiesForGuiFiles[i], so
        // propertiesForGuiFiles must be at least as long as propertiesForChoices.
        mergedListArray[0] = new String(propertiesForChoices[0]+"/"+propertiesForGuiFiles[0]);
        // Starting with entry 0 means a comma appears only between entries.
        mergedList = mergedListArray[0];
        for (int i = 1; i < mergedListArray.length; i++) {
            mergedListArray[i] = new String(propertiesForChoices[i]+"/"+propertiesForGuiFiles[i]);
            mergedList += ",";
            mergedList += mergedListArray[i];
        }
        
    } // end createMergedList

} // end class AllPropsCommander
