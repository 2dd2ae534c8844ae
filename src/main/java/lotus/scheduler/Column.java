/*
 * Exposes a column's display and formatting settings as named properties by delegating to a
 * CColumn, while a CColumnMgr supplies default header styles and handles changes of field type.
 * Many accessors tolerate a missing column: their setters do nothing and their getters fall back
 * to manager defaults or fixed values. String settings for alignment, letter case and number
 * format are translated here to and from small integer codes before they reach the column.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Font;

class Column {
    CColumn m_Column;
    CColumnMgr m_ColumnMgr;

    CColumn GetColumn()
    {
        return m_Column;
    }
    public Column(CColumn column, CColumnMgr mgr) {
        m_Column = column;
        m_ColumnMgr = mgr;
    }
    /**
     * Wraps the column's data sink for this master only when it is a CTextEntry; any other sink
     * gives null.
     */
    TextElement GetTextElementFromMaster(CMaster master)
    {
        lotus.scheduler.CDataSink sink =m_Column.GetDataSinkFromMaster(master);
        if (sink instanceof lotus.scheduler.CTextEntry)
        {
            return new TextElement((lotus.scheduler.CTextEntry)sink);
        }
        else
            return null;
    }
    void setTimePattern(String s)
    {
        m_Column.setTimePattern(s);
    }

    String getTimePattern() {
       return m_Column.getTimePattern();
    }

    void setDateFormatType(int n)
    {
        m_Column.setDateType(n);
    }
    int getDateFormatType()
    {
        return m_Column.getDateType();
    }

    public void setName(String s)
    {
        m_Column.SetName(s);
    }
    public String getName()
    {
        return m_Column.GetName();
    }
    public void setField(String s)
    {
        // Routed through the manager, which receives both the column and the type name.
        m_ColumnMgr.setColumnType(m_Column,s);
    }
    public String getField()
    {
        return m_Column.GetColumnTypeAccessName();
    }
    public String getFieldTitle()
    {
        return m_Column.GetColumnTypeName();
    }
    public void setHeaderColor(Color c)
    {
        // A null color is ignored and the current header color is kept.
        if (c==null)
	        return;
        if (m_Column!=null)
	        m_Column.setHeaderColor(c);
    }
    /**
     * Falls back to the manager's default header color, then to gray when neither object is
     * present.
     */
    public Color getHeaderColor()
    {
	    if (m_Column!=null)
	        return m_Column.getHeaderColor();
	    if (m_ColumnMgr!=null)
        	return m_ColumnMgr.getDefaultColumnHeaderColor();
	    return Color.gray;
    }
    public void setHeaderFont(Font f)
    {
        if (f==null)
	        return;
        if (m_Column!=null)
	        m_Column.setHeaderFont(f);
    }
    /**
     * Uses the column's font first, then the manager's default, otherwise null.
     */
    public Font getHeaderFont()
    {
	      if (m_Column!=null)
	          return m_Column.getHeaderFont();
	      else if (m_ColumnMgr!=null)
	          return m_ColumnMgr.getDefaultColumnHeaderFont();
	      else
	          return null;
    }
    public void setHeaderTextColor(Color c)
    {
        if (c==null)
	        return;
        if (m_Column!=null)
	        m_Column.setHeaderTextColor(c);
    }
    /**
     * Defaults to black when neither object is present.
     */
    public Color getHeaderTextColor()
    {
	      if (m_Column!=null)
	          return m_Column.getHeaderTextColor();
	      if (m_ColumnMgr!=null)
          	return m_ColumnMgr.getDefaultColumnHeaderTextColor();
	      return Color.black;
    }
    public void setHeaderFontName(String s)
    {
        if (s==null)
	        return;
        if (m_Column!=null)
	        m_Column.setHeaderFontName(s);
    }
    public String getHeaderFontName()
    {
	      if (m_Column!=null)
	          return m_Column.getHeaderFontName();
	      else
	          return null;
    }
    public void setHeaderFontSize(int n)
    {
        if(m_Column!=null)
	        m_Column.setHeaderFontSize(n);
    }
    /**
     * Returns 12 when there is no column.
     */
    public int getHeaderFontSize()
    {
        if(m_Column!=null)
	        return m_Column.getHeaderFontSize();
        else
            return 12;
    }
    public void setHeaderBold(boolean b)
    {
      if (m_Column!=null)
        m_Column.setHeaderBold(b);
    }
    public boolean getHeaderBold()
    {
      if (m_Column!=null)
          return m_Column.isHeaderBold();
      else
          return false;
    }
    public void setHeaderItalic(boolean i)
    {
      if (m_Column!=null)
        m_Column.setHeaderItalic(i);
    }
    public boolean getHeaderItalic()
    {
      if (m_Column!=null)
          return m_Column.isHeaderItalic();
      else
          return false;
    }
    public void setDataFont(Font f)
    {
        if (m_Column!=null)
            m_Column.SetFont(f);
    }
    public Font getDataFont()
    {
        if (m_Column!=null)
            return m_Column.GetFont();
        else
            return null;
    }
    public void setDataTextColor(Color c)
    {
        if (m_Column!=null)
            m_Column.SetTextColor(c);
    }
    public Color getDataTextColor()
    {
        if (m_Column!=null)
            return m_Column.GetTextColor();
        else
            return null;
    }
    public void setFontName(String s)
    {
        if(m_Column!=null)
            m_Column.setFontName(s);
    }
    /**
     * Returns an empty string rather than null when there is no column, unlike getDataFont.
     */
    public String getFontName()
    {
      if (m_Column!=null)
          return m_Column.getFontName();
      else
          return "";
    }
    public void setFontSize(int n)
    {
      if(m_Column!=null)
          m_Column.setFontSize(n);
    }
    public int getFontSize()
    {
      if(m_Column!=null)
          return m_Column.getFontSize();
      else
          return 0;
    }
    public void setBold(boolean b)
    {
        if(m_Column!=null)
            m_Column.setBold(b);
    }
    public boolean getBold()
    {
        if(m_Column!=null)
            return m_Column.getBold();
        else
            return false;
    }
    public void setItalic(boolean i)
    {
        if(m_Column!=null)
            m_Column.setItalic(i);
    }
    public boolean getItalic()
    {
        if(m_Column!=null)
            return m_Column.getItalic();
        else
            return false;
    }
    /**
     * Matching ignores case, and unrecognized strings fall back to code 0, so "middle" aligns
     * left.
     */
    void setAlignment(String s)
    {
        // 0 = left, 1 = center, 2 = right
    	int n=0;
        if(s.equalsIgnoreCase("left"))
            n=0;
        if(s.equalsIgnoreCase("center"))
            n=1;
        if(s.equalsIgnoreCase("right"))
            n=2;
        if(m_Column!=null)
            m_Column.SetAlign(n);
    }
    /**
     * Returns "default" when there is no column or its code is outside 0-2.
     */
    String getAlignment()
    {
        String s="default";
        int n=-1;

        if(m_Column!=null)
            n=m_Column.GetAlign();
        if(n==0)
            s="left";
        if(n==1)
            s="center";
        if(n==2)
            s="right";
        return s;
    }
    void setTextFormat(String s)
    {
        // 0 = no case change, 1 = upper case, 2 = lower case
        int n=0;

        if (m_Column==null)
            return;
        // Any other string, including "noFormat", maps to code 0.
        if (s.equalsIgnoreCase("allUpperCase"))
            n=1;
        else if (s.equalsIgnoreCase("allLowerCase"))
            n=2;
        m_Column.SetTextFormat(n);
    }
    String getTextFormat()
    {
        String s="noFormat";

        if (m_Column==null)
            return s;
        // Codes other than 1 and 2 read back as "noFormat".
        switch(m_Column.GetTextFormat())
        {
            case 1:
                s="allUpperCase";
                break;
            case 2:
                s="allLowerCase";
                break;
        }
        return s;
    }
    void setNumberFormat(String s)
    {
        // 0 = decimal, 1 = percent, 2 = currency
        int n=0;

        if (m_Column==null)
            return;
        // Any other string maps to decimal, code 0.
        if (s.equalsIgnoreCase("percent"))
            n=1;
        else if (s.equalsIgnoreCase("currency"))
            n=2;
        m_Column.SetFloatType(n);
    }
    String getNumberFormat()
    {
        String s="decimal";

        if (m_Column==null)
            return s;
        // Codes other than 1 and 2 read back as "decimal".
        switch(m_Column.GetFloatType())
        {
            case 1:
                s="percent";
                break;
            case 2:
                s="currency";
                break;
        }
        return s;
    }

    void setMinimumIntegerDigits(int n)
    {
        // Without a column this does nothing; otherwise the value is passed on unchecked.
        if (m_Column==null)
            return;
        m_Column.SetMinIntegerDigits(n);
    }
    int getMinimumIntegerDigits()
    {
        if (m_Column==null)
            return 0;
        return m_Column.GetMinIntegerDigits();
    }

    void setMinimumFractionalDigits(int n)
    {
        if (m_Column==null)
            return;
        m_Column.SetMinFractionalDigits(n);
    }
    int getMinimumFractionalDigits()
    {
        if (m_Column==null)
            return 0;
        return m_Column.GetMinFractionalDigits();
    }

    void setNumberGrouping(boolean b)
    {
        if (m_Column==null)
            return;
        m_Column.SetNumberGrouping(b);
    }
    boolean getNumberGrouping()
    {
        // Grouping reads as on when there is no column, while the digit counts read as 0.
        if (m_Column==null)
            return true;
        return m_Column.GetNumberGrouping();
    }

}
