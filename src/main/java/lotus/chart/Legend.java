/*
 * Holds the legend's labels, sizes the legend by measuring them, and draws it into a display list.
 * Labels come from setData, or from fetchData reading an InfoBus array; setData's labels are kept
 * and later fetches are ignored. recompose must run first, because it sets m_numEntries and
 * layoutStyle. sizeText then uses those to fill in m_boxSize, m_marginSize, m_numRows, m_numCols
 * and m_maxWidth. repaint reads all of these fields, so it gives a stale layout if the other two
 * calls are skipped.
 */
package lotus.chart;

import java.awt.Color;
import java.awt.Point;

import javax.infobus.ArrayAccess;
import javax.infobus.ImmediateAccess;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListRect;
import lotus.chart.dlist.DListText;
import lotus.chart.dlist.L3DVector;

class Legend extends ChartTextElement {
  
  // local settings
  int		layoutStyle;
  int		   m_boxSize;
  int		   m_marginSize;
  int		   m_numEntries;
  int		   m_numRows;
  int		   m_numCols;
  int		   m_maxWidth;
  String[]	   m_seriesLabels;
  boolean	   m_seriesLabelsManuallySet = false;
  
  Legend(ChChart theChart)
    {
      super(theChart, 8, 4);
      m_frameVisible = true;
      m_transparentFill = true;
      m_fillColor = Color.lightGray;
    }
  
  // accessor functions
  
  void setData(String seriesData[])
    {
      m_seriesLabels = seriesData;
      m_seriesLabelsManuallySet = true;
    }
  
  String[] getData()
    {
      return m_seriesLabels;
    }
  
  void fetchData(ArrayAccess arr) {
    
    // if the user has set the labels, don't overwrite them
    
    if(m_seriesLabelsManuallySet)
      return;
    
    // Labels are cleared before the null and empty checks, so a missing or empty array leaves no
    // labels from an earlier fetch.
    m_seriesLabels = null;
    
    if(arr == null)
      return;
    
    PrimaryDimension prim = ChDataItem.getPrimaryDimension(arr);
    
    // need at least one dimension with something along it
    if((prim.dims < 1) || (prim.size < 1))
      return;
    
    m_seriesLabels = new String[prim.size];
    
    // the ambiguity of primary axis remains as a question here
    int coords[] = new int[prim.dims];
    
    // Only the primary coordinate changes; the other coordinates stay 0. Items that are not
    // ImmediateAccess leave a null label, and repaint then draws a swatch with no text.
    for(int i=0 ; i<prim.size ; i++) {
      
      coords[prim.primary] = i;
      
      Object it = arr.getItemByCoordinates(coords);
      
      if(it != null) {
	if(it instanceof ImmediateAccess)
	  m_seriesLabels[i] = ((ImmediateAccess)it).getValueAsString();
      }
    }
  }
  
  
  
  
  
  // Legend layout
  //   decide how to layout the legend
  void recompose(ChChart theChart)
    {
      // Pie charts get one entry per data point; other layouts get one entry per visible series.
      m_numEntries = 0;
      if(theChart.plotLayout != Const.PLOTLAYOUT_PIE) {
	for(int i=0 ; i<theChart.m_numSeries ; i++) {
	  if(theChart.Series[i].isVisible)
	    m_numEntries++;
	}
      }
      else {
	m_numEntries = theChart.m_numDataPoints;
      }
      
      // Only placements 4 and 6 change layoutStyle; any other placement keeps the previous value,
      // which starts at 0. Style 1 stacks entries vertically, while 0 and 2 both use the row or
      // wrapping path.
      if (m_placement == 4) {
	layoutStyle = 1;
      } else if (m_placement == 6) {
	layoutStyle = 2;
      }
    }
  
  // repaint your box
  void repaint(ChChart theChart, DList dl)
    {
      int i, seriesIndex;
      Color clr = null;
      
      double x = getBox().m_loc.x;
      double y = getBox().m_loc.y;
      double z = 0L;
      double wd = getBox().m_extent.x;
      double ht = getBox().m_extent.y;
 
      if(!m_isVisible)
	return;
      
      // A zero-size box, as sizeText returns when no label was measured, draws nothing.
      if((wd == 0) || (ht == 0))
	return;

      if(m_frameVisible) {
	// frame
	DListRect rect = dl.NewRectangle(x, y, z, wd, ht, 0,  m_edgeColor);
	rect.setParts(Const.CHART_PART_LEGEND, Const.CHART_LEGEND_SUBPART_FRAME, -1);
	
	rect.setEdgeLineStyle(m_edgeStyle);
	rect.setEdgeLineWidth(m_edgeWidth);
	
	int fillP = (m_transparentFill) ? 0 : 1;
	rect.setFillPattern(fillP);
	rect.setFillColor(m_fillColor);
	  
	dl.AppendElement(rect, null);
      }
      
      // Drawing starts at the top edge and steps down by lowering y. Each swatch's corner sits one
      // box plus one margin below the top.
      y += ht;
 
      // trim margins
      if(m_frameVisible) {
	y -= (m_marginSize + m_boxSize);
	x += m_marginSize;
      }
      seriesIndex = 0;
      
      int numCol = 0;  // for column/wrapping mode
      
      for(i=0 ; i<m_numEntries ; i++) {
	
	// Draw color rect
	String s = null;
	
	if(theChart.plotLayout != Const.PLOTLAYOUT_PIE) {
	  // seriesIndex skips hidden series while i counts entries, so colors and labels match the
	  // real series.
	  while(!theChart.Series[seriesIndex].isVisible)
	    seriesIndex++;
	}

	s = getLegendText(seriesIndex);
	
	// Pie slices cycle through the color table; for example, with 5 colors, data point 6 uses
	// color 1.
	if (theChart.plotLayout == Const.PLOTLAYOUT_PIE)
	    clr = theChart.colorTable[seriesIndex % theChart.colorTable.length];
	else
	    clr = theChart.Series[seriesIndex].fillColor;
	DListRect rect = dl.NewRectangle(x, y, z, m_boxSize, m_boxSize, 0, clr);
	rect.setParts(Const.CHART_PART_SERIES, seriesIndex, -1);
	rect.setEdgeLineStyle(1);
	rect.setFillPattern(1);
	dl.AppendElement(rect, null);
	
	// Draw text
	if (s != null) {
	  // The text starts one box width past the swatch's right edge, which leaves a gap as wide as
	  // the swatch.
	  DListText text = dl.NewText(dl.NewRectangle(x + m_boxSize + m_boxSize,
						      y, z, wd - m_boxSize - m_boxSize, m_boxSize, 0.0),
				      s, m_textColor);
	  text.setParts(Const.CHART_PART_LEGEND, Const.CHART_LEGEND_SUBPART_TEXT, seriesIndex);
	  text.setTextFont(getFont());
	  
	  dl.AppendElement(text, null);
	}			
	
	if (layoutStyle == 1) 
	  y -= (m_boxSize + m_marginSize);
	else if (m_numRows == 1) {
	  ChartDList chartDList = theChart.getDList();
	  // measure text to set up the correct position
	  L3DVector loc = new L3DVector(theChart.totalWidth / 2,
					theChart.totalHeight / 2,
					0);
	  
	  double strWidth = 0;
	  if(s != null) {
	    TextMeasurement ts = chartDList.measureText(loc, s, getFont());
	    strWidth = ts.width;
	  }
	  // The single-row step is the swatch, the gap and a trailing gap (3 boxes) plus the measured
	  // text width, which matches the width sum in sizeText.
	  x += (3 * m_boxSize + strWidth);
	}
	else {
	  // Legend wrapping for top and bottom
	  if(++numCol >= m_numCols) {
	    x = getBox().m_loc.x + ((m_frameVisible) ? m_marginSize : 0);
	    y -= (m_boxSize + m_marginSize);
	    numCol = 0;
	  }
	  else {
	    x += (3 * m_boxSize + m_maxWidth);
	  }
	}
	seriesIndex++;
      }
    }
  
  protected Point sizeText(Point theSize, int allOrNone)
    {
      int i, seriesIndex = 0, width=0, height=0;
      double maxWidth = 0;
      double totalWidth = 0;
      TextMeasurement ts = null;
      
      // use the chart's dlist for measuring
      ChartDList chartDList = theChart.getDList();
      
      L3DVector loc = new L3DVector(theChart.totalWidth / 2,
				    theChart.totalHeight / 2,
				    0);
      
      // Hidden series are skipped here just as in repaint, so the measured labels are the ones
      // drawn.
      for (i = 0; i < m_numEntries; i++)
	{
	  if(theChart.plotLayout != Const.PLOTLAYOUT_PIE) {
	    while(!theChart.Series[seriesIndex].isVisible)
	      seriesIndex++;
	  }
          String s = getLegendText(seriesIndex++);
          if (s != null)
	    {
	      // measure text to set up the correct position
	      ts = chartDList.measureText(loc, s, getFont());
	      
	      maxWidth = Math.max(maxWidth, ts.width);
	      totalWidth += ts.width;
	    }
	}
      
      // If no label was measured, ts stays null, the size is (0,0), and the box and margin fields
      // keep their old values.
      if (ts != null) {
	// setup size parameters
	ts.width = maxWidth;
	// The swatch side comes from the font ascent, and the margin is half of it.
	m_boxSize   = (int)ts.ascent;
	m_marginSize = m_boxSize / 2;
	
	if (layoutStyle != 1) {
	  // We need to see if this legend fits in our viewport or rect
	  // if not use wrapping...
	  m_numRows = 1;
	  m_maxWidth = (int)maxWidth;
	  
	  // Calculate width and height for non-wrapping part case...
	  width = (int)totalWidth + m_numEntries * 2 * m_boxSize
	    + (m_numEntries-1) * m_boxSize;
	  
	  // Start wrapping legend; more rows than entries cannot help
	  while(width > theChart.totalWidth && m_numRows < m_numEntries) {
	    m_numRows++;
	    // Columns are the rounded-up quotient: for 5 entries, 2 rows give (5+1)/2 = 3 columns and
	    // 3 rows give (5+2)/3 = 2.
	    m_numCols = (m_numEntries + m_numRows - 1) / m_numRows;
	    width = (int) (m_numCols * maxWidth) + m_numCols*2*m_boxSize
	      + (m_numCols-1) * m_boxSize;
	  }
	  height = m_numRows * m_boxSize + (m_numRows-1) * m_marginSize;
	} else {		
	  // Vertical style: one row per entry, and the width is the widest label plus two boxes.
	  height = m_numEntries * m_boxSize + (m_numEntries-1) * m_marginSize;
	  width = (int)ts.width + 2 * m_boxSize;
	}
	if (m_frameVisible) {
	  height += 2 * m_marginSize;
	  width += 2 * m_marginSize;
	}
      }
      return new Point(width, height);
    }

  // label for the given series, or null if there is none
  String getLegendText(int seriesIndex) {
    
    String s = null;
    
   // An index past the label array, or no array at all, gives null.
   if((m_seriesLabels != null) && (seriesIndex < m_seriesLabels.length))
     s = m_seriesLabels[seriesIndex];

   return s;
  }
  
}
