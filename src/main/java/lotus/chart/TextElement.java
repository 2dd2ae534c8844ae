/*
 * User-facing wrapper around one ChartTextElement and an optional ChDataItem source. Getters read
 * the wrapped element directly. Each setter writes the element and then marks a dirty property
 * code looked up in m_textProperty. The row of that table is fixed in the constructor from the
 * offset, and the column depends on which property changed. For Selection, it returns the
 * IDA_CHART action descriptor, the applet's locale and an owner that depends on whether this
 * object is an axis title.
 */
package lotus.chart;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.Selection;
import lotus.fc.style.TextStyle;

/** TextElement is the class that USERS come into contact with if they have to deal with titles, labels etc. */


public class TextElement extends ChartElementApi implements Selection, TextStyle
  {
     private ChartTextElement textElement;
     private ChDataItem dataSource;
     
     // m_element parameters depends on which textelement is found
     private int m_element; 
     /**
      * Column indices 0 to 4 into each m_textProperty row, in the order of that table's header.
      */
     private static int m_string = 0;
     private static int m_frameVisible = 1;
     private static int m_font = 2;
     private static int m_textColor = 3;
     private static int m_textAlignment = 4;
     
     /**
      * Rows are chosen by m_element and columns by the index constants above. For example, offset
      * 3 gives row 1, so setTextColor marks 511 and setAlignment marks 512. In rows 0, 3 and 4 the
      * alignment column holds 0, so setAlignment there passes 0 to markPropertyDirty.
      */
     private static int[][] m_textProperty = new int[][] 
     {   //   STRING   FRAME VISIBLE   FONT   TEXTCOLOR   ALIGNMENT  
     /* 0 */	{ 400,	411,	409,	412,	0 },
     /* 1 */ 	{ 502,	510,	509,	511,	512 },
     /* 2 */  	{ 601,	611,	608,	612,	613 },
     /* 3 */   	{ 705,	734,	702,	735,	0 },
     /* 4 */   	{ 802,	831,	800,	832,	0 }
     };

     
     // called only from inside the applet because of the package restriction
     TextElement(ChartTextElement te, ChDataItem ds, int offset)
     {
        // The base class receives the same element and offset.
        super(te, offset);
        this.textElement = te;
        this.dataSource = ds;
        // Offsets 2 to 6 (legend, title, footnote, x and y axis titles) select rows 0 to 4. Any
        // offset outside the case list uses row 0.
        switch (offset)
           { case 2 : case 3 : case 4 : case 5 : case 6 :
                 m_element = offset - 2; break;
             // Offsets 9 and 10 reuse rows 3 and 4, so they share every dirty code with offsets 5
             // and 6.
             case 9 : case 10 :
                 m_element = offset - 6; break;
             default : 
                m_element = 0;
           }
     }

     public void setString (String s)
     { textElement.m_text = s;
       // Records that the text came from this setter. The flag is set on every call and never
       // cleared here.
       textElement.m_textManuallySet = true;
       myApplet.markPropertyDirty (m_textProperty[m_element][m_string]);
     }

     public String getString ()
     {
        return textElement.m_text;
     }
     
     /**
      * With a null data source this does nothing, not even a dirty mark. When a source exists, the
      * change raises the same string code as setString.
      */
     public void setDataSource (String s)
     { if (dataSource != null)
          { dataSource.setSourceName (s);
            myApplet.markPropertyDirty (m_textProperty[m_element][m_string]);
           }
     }

     /**
      * Returns an empty string, never null, when there is no data source.
      */
     public String getDataSource ()
     { if (dataSource != null)
         return dataSource.getSourceName ();
       else
         return "";
     }
     
     public void setFrameVisible (boolean b)
     {
        textElement.m_frameVisible = b;
        myApplet.markPropertyDirty(m_textProperty[m_element][m_frameVisible]);
     }
     
     public boolean getFrameVisible ()
     {
        return textElement.m_frameVisible;
     }

     // TextStyle
     
     public boolean isTextStyleAvailable() { return true;}

     /**
      * The name, font, size, bold and italic setters all raise the row's single font code.
      */
     public void setTextFontName (String fontName)
     { textElement.setFontName (fontName);
       myApplet.markPropertyDirty (m_textProperty[m_element][m_font]);
     }

     public String getTextFontName ()
     {  return textElement.getFontName ();
     }
     
     public void setTextFont (Font font)
     { textElement.setFont (font);
       myApplet.markPropertyDirty (m_textProperty[m_element][m_font]);
     }
     
     public Font getTextFont ()
     {  return textElement.getFont ();
     }

     public void setTextSize (int textsize)
     { textElement.setFontSize (textsize);
       myApplet.markPropertyDirty (m_textProperty[m_element][m_font]);
     }
     
     public int getTextSize ()
     {  return textElement.getFontSize ();
     }
     
     public void setTextBold (boolean isBold)
     { textElement.setFontBold (isBold);
       myApplet.markPropertyDirty (m_textProperty[m_element][m_font]);
    }

    public boolean getTextBold ( ) { return  textElement.isFontBold ();}

    public void setTextItalic (boolean isItalic)
    { textElement.setFontItalic (isItalic);
      myApplet.markPropertyDirty (m_textProperty[m_element][m_font]);
    }

    public boolean getTextItalic ( ) { return  textElement.isFontItalic ();}

    public void setTextColor (Color color)
    { textElement.m_textColor = color;
      myApplet.markPropertyDirty (m_textProperty[m_element][m_textColor]);
    }

    public Color getTextColor ( )  { return textElement.m_textColor; }

    public void setAlignment (int alignment)
    { textElement.m_alignment = alignment;
      myApplet.markPropertyDirty (m_textProperty[m_element][m_textAlignment]);
    }

    public int getAlignment()
    { return textElement.m_alignment;
    }

    // Selection
    private String getDefaultActionName()
    {
       return ("IDA_CHART");
    }

    public ActionBarAD  getActionBarAD()
    {
       ActionBarAD result = null;

       ActionDescriptorSet adset = myApplet.getActionDescriptorSet ();
       String adName = this.getDefaultActionName ();
       // Any exception, including a ClassCastException for a descriptor of another type or a
       // NullPointerException for a null set, gives null.
       try { result = (ActionBarAD) adset.getActionDescriptor(adName);
           } catch (Exception ex) { result = null; }
       return result;
    }

    public Object getOwner()
    {
       // The wrapped element is cast to ChartElement to reach its chart and, from there, the Chart
       // applet.
       Chart applet = ((ChartElement)textElement).theChart.myApplet;
       Object owner;
       // Identity comparison: only the exact objects the applet returns as the x and y axis titles
       // report the plot as their owner. Every other text element reports the applet itself.
       if ( (this == applet.findXAxisTitle()) || (this == applet.findYAxisTitle()) )
          owner = applet.findPlot();
       else
          owner = applet;
       return owner;
    }
    
    public Locale getCurrentLanguage()
    {
       Chart applet = ((ChartElement)textElement).theChart.myApplet;
       return applet.getUILocale();
    }

 }
