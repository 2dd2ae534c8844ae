/*
 * Exposes one data series of a ChChart through the TextStyle, FillStyle, EdgeStyle and Selection
 * interfaces. Each instance keeps only the chart, its Chart applet and an index. Every series
 * accessor reads or writes theChart.Series[id] on each call, so no series value is cached here.
 * Most setters then pass a fixed numeric property code to the applet's markPropertyDirty. The
 * Selection methods get the action descriptor, owner, locale and component from the Chart applet.
 */
package lotus.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.Selection;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;

public class Series implements TextStyle, FillStyle, EdgeStyle, Selection
{

   /**
    * Shared chart model. Each accessor indexes its Series array with id on every call, so changes
    * made to that entry elsewhere show up here at once.
    */
   private ChChart theChart;
   private Chart myApplet;
   /**
    * Index into theChart.Series, fixed at construction. It must stay inside that array, or each
    * accessor throws ArrayIndexOutOfBoundsException.
    */
   private int id;

   /**
    * Package-private, so instances are created only inside lotus.chart. The cast of getApplet() to
    * Chart throws ClassCastException if the applet is of another type, and it is done once here
    * for all later markPropertyDirty calls.
    */
   Series(ChChart c, int i)
   {
      theChart = c;
      id = i;
      myApplet = (Chart) c.getApplet();
   }

   public int getId ()
   {
      return id;
   }

   public void setVisible (boolean b)
   {
      theChart.Series[id].isVisible = b;
      myApplet.markPropertyDirty (301);
   }

   public boolean getVisible ()
   {
      return theChart.Series[id].isVisible;
   }

   /**
    * Shorthand for setData(0, values). Neither setData overload calls markPropertyDirty; both only
    * forward to the series entry.
    */
   public void setData (double[] values)
   {
      theChart.Series[id].setData (0, values);
   }

   public void setData (int datasetIndex, double[] values)
   {
      theChart.Series[id].setData (datasetIndex, values);
   }

   public String getDataSource ()
   {
      // The source name lives in the series' dataItem, not in this wrapper.
      return theChart.Series[id].dataItem.getSourceName ();
   }

   public void setDataSource (String s)
   {
      theChart.Series[id].dataItem.setSourceName (s);
      myApplet.markPropertyDirty (0);
   }

   public int getSeriesType ()
   {
      return theChart.Series[id].drawType;
   }

   public void setSeriesType (int i)
   {
      theChart.Series[id].drawType = i;
      myApplet.markPropertyDirty (300);
   }

   public void setTransparentFill(boolean b)
   {
      theChart.Series[id].m_transparentFill = b;
      myApplet.markPropertyDirty(319);
   }

   public boolean getTransparentFill()
   {
      return theChart.Series[id].m_transparentFill;
   }

   /**
    * lineWidth and edgeWidth (see setEdgeLineWidth) are separate fields, but both setters raise
    * property code 304.
    */
   public void setLineWidth (int width)
   {
      theChart.Series[id].lineWidth = width;
      myApplet.markPropertyDirty (304);
   }

   public int getLineWidth ()
   {
      return theChart.Series[id].lineWidth;
   }

   public boolean isEdgeStyleAvailable()
   {
      return true;
   }

   //EdgeStyle
   public void setEdgeColor (Color color)
   {
      theChart.Series[id].edgeColor = color;
      myApplet.markPropertyDirty (303);
   }

   public Color getEdgeColor ()
   {
      return theChart.Series[id].edgeColor;
   }

   public void setEdgeBackgroundColor (Color color)
   {
      theChart.Series[id].edgeBackgroundColor = color;
      myApplet.markPropertyDirty (0);
   }

   public Color getEdgeBackgroundColor ()
   {
      return theChart.Series[id].edgeBackgroundColor;
   }

   public void setEdgeLineWidth (int width)
   {
      theChart.Series[id].edgeWidth = width;
      myApplet.markPropertyDirty (304);
   }

   public int getEdgeLineWidth ()
   {
      return theChart.Series[id].edgeWidth;
   }

   public void setEdgeLineStyle (int style)
   {
      theChart.Series[id].edgeStyle = style;
   }

   public int getEdgeLineStyle ()
   {
      return theChart.Series[id].edgeStyle;
   }

   public boolean isFillStyleAvailable ()
   {
      return true;
   }

   public void setFillPattern(int style)
   {
      theChart.Series[id].fillPattern = style;
   }

   public int getFillPattern()
   {
      return theChart.Series[id].fillPattern;
   }

   public void setFillColor (Color color)
   {
      // Because setTransparentFill marks its own code, one call here raises 302 and then 319. It
      // always leaves m_transparentFill false, so to keep a transparent fill with a new colour,
      // call setTransparentFill(true) afterwards.
      theChart.Series[id].fillColor = color;
      myApplet.markPropertyDirty (302);
      setTransparentFill(false);  // because fill color is set
   }

   public Color getFillColor ()
   {
      return theChart.Series[id].fillColor;
   }

   public void setPatternColor (Color color)
   {
      theChart.Series[id].patternColor = color;
   }

   public Color getPatternColor ()
   {
      return theChart.Series[id].patternColor;
   }

   public int getLabelPosition()
   {
      return theChart.Series[id].labelPosition;
   }

   public void setLabelPosition(int labelPosition)
   {
      theChart.Series[id].labelPosition = labelPosition;
      myApplet.markPropertyDirty(307);
   }

   public boolean getValueLabelVisible()
   {
      return theChart.Series[id].valueLabelOn;
   }

   public void setValueLabelVisible(boolean enabled)
   {
      theChart.Series[id].valueLabelOn = enabled;
      myApplet.markPropertyDirty(322);
   }

   public boolean getPercentLabelVisible()
   {
      return theChart.Series[id].percentLabelOn;
   }

   public void setPercentLabelVisible(boolean enabled)
   {
      theChart.Series[id].percentLabelOn = enabled;
      myApplet.markPropertyDirty(323);
   }

   public boolean getLeaderLineVisible()
   {
      return theChart.Series[id].leaderLineOn;
   }

   public void setLeaderLineVisible(boolean enabled)
   {
      theChart.Series[id].leaderLineOn = enabled;
      myApplet.markPropertyDirty(324);
   }

   public boolean isTextStyleAvailable() { return true;}

   /**
    * Every font setter below writes into the series' m_fontInfo and raises the same code, 306. So
    * name, font, size, bold, italic and text-colour changes all share one dirty mark.
    */
   public void setTextFontName (String fontName)
   {
      theChart.Series[id].m_fontInfo.setFontName(fontName);
      myApplet.markPropertyDirty(306);
   }

   public String getTextFontName ()
   {
      return theChart.Series[id].m_fontInfo.getFontName();
   }

   public void setTextFont (Font font)
   {
      theChart.Series[id].m_fontInfo.setFont(font);
      myApplet.markPropertyDirty(306);
   }

   public Font getTextFont ()
   {
      return theChart.Series[id].m_fontInfo.getFont();
   }

   public void setTextSize (int textsize)
   {
      theChart.Series[id].m_fontInfo.setFontSize (textsize);
      myApplet.markPropertyDirty(306);
   }

   public int getTextSize ()
   {
      return theChart.Series[id].m_fontInfo.getFontSize ();
   }

   public void setTextBold (boolean isBold)
   {
      theChart.Series[id].m_fontInfo.setFontBold (isBold);
      myApplet.markPropertyDirty(306);
   }

   public boolean getTextBold ()
   {
      return theChart.Series[id].m_fontInfo.isFontBold ();
   }

   public void setTextItalic (boolean isItalic)
   {
      theChart.Series[id].m_fontInfo.setFontItalic (isItalic);
      myApplet.markPropertyDirty(306);
   }

   public boolean getTextItalic ()
   {
      return theChart.Series[id].m_fontInfo.isFontItalic ();
   }

   public void setTextColor (Color color)
   {
      // Colour and alignment are public fields of m_fontInfo and are assigned directly rather than
      // through a setter.
      theChart.Series[id].m_fontInfo.m_textColor = color;
      myApplet.markPropertyDirty(306);
   }

   public Color getTextColor ()
   {
      return theChart.Series[id].m_fontInfo.m_textColor;
   }

   public void setAlignment (int alignment)
   {
      theChart.Series[id].m_fontInfo.m_alignment = alignment;
   }

   public int getAlignment()
   {
      return theChart.Series[id].m_fontInfo.m_alignment;
   }

   public void setMarkerColor (Color color)
   {
      theChart.Series[id].markerColor = color;
      myApplet.markPropertyDirty(309);
   }

   public Color getMarkerColor ()
   {
      return theChart.Series[id].markerColor;
   }

   public void setMarkerKind (int markerkind)
   {
      theChart.Series[id].markerKind = markerkind;
      myApplet.markPropertyDirty(310);
   }

   public int getMarkerKind ()
   {
      return theChart.Series[id].markerKind;
   }

   public void setMarkerSize (int markersize)
   {
      theChart.Series[id].markerSize = markersize;
      myApplet.markPropertyDirty(311);
   }

   public int getMarkerSize ()
   {
      return theChart.Series[id].markerSize;
   }

   public void setMarkerIsVisible (boolean markerVisible)
   {
      theChart.Series[id].markerIsVisible = markerVisible;
      myApplet.markPropertyDirty(312);
   }

   public boolean getMarkerIsVisible ()
   {
      return theChart.Series[id].markerIsVisible;
   }

   public void setConnectPoints (boolean connect)
   {
      theChart.Series[id].connectPoints = connect;
      myApplet.markPropertyDirty(320);
   }

   public boolean getConnectPoints ()
   {
      return theChart.Series[id].connectPoints;
   }

   /**
    * The format string and decimal count are stored together in m_format, and getNumberFormat and
    * getNumberFormatDecimals read them back separately.
    */
   public void setNumberFormat(String formatString, int decimals)
   {
      theChart.Series[id].m_format.setFormat(formatString, decimals);
      myApplet.markPropertyDirty(321);
   }

   public String getNumberFormat()
   {
      return theChart.Series[id].m_format.getFormat();
   }

   public int getNumberFormatDecimals()
   {
      return theChart.Series[id].m_format.getDecimalPoints();
   }

   /**
    * Package-private variant that passes only the format string to m_format's one-argument
    * setFormat. It raises the same code, 321, as the public setter.
    */
   void internalSetNumberFormat(String formatString)
   {
      theChart.Series[id].m_format.setFormat(formatString);
      myApplet.markPropertyDirty(321);
   }

   /**
    * Reads getFullFormat() rather than the getFormat() used by getNumberFormat, so it is the
    * counterpart of internalSetNumberFormat, not of the public getter.
    */
   String internalGetNumberFormat()
   {
      return theChart.Series[id].m_format.getFullFormat();
   }

   private String getDefaultActionName()
   {
      return "IDA_CHART";
   }

   /**
    * Looks up the fixed name IDA_CHART in the applet's descriptor set and returns null when no
    * usable descriptor is found, so callers must handle null.
    */
   public ActionBarAD  getActionBarAD()
   {
      ActionBarAD result = null;
      ActionDescriptorSet adset = myApplet.getActionDescriptorSet ();
      String adName = this.getDefaultActionName ();
      try
      {
         // The catch also covers a descriptor that is not an ActionBarAD (ClassCastException) and
         // a null descriptor set (NullPointerException), and both leave result null.
         result = (ActionBarAD) adset.getActionDescriptor (adName);
      }
      catch (Exception ex)
      {
         // no descriptor available, result stays null
      }
      return result;
   }

   public Object getOwner()
   {
      // Re-fetches the applet from theChart on each call instead of using the cached myApplet, and
      // reports the plot that the applet finds as this series' owner.
      return ((Chart)theChart.getApplet()).findPlot();
   }

   public Locale getCurrentLanguage()
   {
      Chart chart = (Chart) theChart.getApplet();
      return chart.getUILocale();
   }

   public Component getComponent()
   {
      Chart chart = (Chart) theChart.getApplet();
      // Reaches the component through the Chart applet's own theChart field rather than this
      // wrapper's field.
      return chart.theChart.getComponent();
   }
}
