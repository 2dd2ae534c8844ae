package lotus.scheduler;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.text.DateFormat;
import java.util.Vector;

/*
This object contains the entries of a single column.
It uses the callback list for the rows that are actually
visible.
*/

class CColumn extends CAppObject implements ImageObserver
{
   // Ptrs
   CColumnMgr m_ColumnMgr;         // Ptr to the Column mgr
   CTaskMaster m_TaskMaster;       // Ptr to the task master
   Scheduler m_AppParent;          // Ptr to the main app class
   Vector m_DisplayableList;       // Ptr to the masterlist of displayble entries
   /**
    * It may be shorter than the displayable list right after loading. Nulls mark rows with no
    * cell.
    */
   Vector m_Entries;               // Entries in the same order as the displayable list

   //Values
   Rectangle m_rBounds;            // Rectangle for the column
   StringBuffer m_sName;             // Name of the column
   Color m_crHeader;               // Color inside of the header.
   Color m_crGrid;                 // Color of the grid
   Color m_HeaderTextColor;        // Color for the header text
   Color m_DefTextColor;               // Default color for the text in the column
   Font m_DefFont;               // Default font for the text in the column
   Font m_HeaderFont;               // Font for the header text
   int m_iHeaderHeight;            // Height of the header bitmaps
   int m_iBtnHeight;               // Height of the selection button at the top of the column
   boolean m_bSelected;            // True if this column is selected.
   boolean m_bTrackVertGrid;       // True if we are tracking the vertical grid
   boolean m_bTrackColumn;         // True if we are tracking the full column
   boolean m_bEditText;            // True if editing the column name.
   boolean m_bTrackShown;          // True if the track rectangle is showing.
   int m_iTrackPos;                // Current position of the tracker
   int m_iTrackDiff;               // Mouse x position relative to left side of column.
   int m_nMstrDataConst;           // This column's Master Data Type Constant
   int m_iAlign;                   // Text alignment for this column.
   int m_iVScroll;		   // ColumnMgr passes the vscroll offset to each column
   /**
    * Static: one texture image shared by all columns, loaded on the first paint with the texture
    * on.
    */
   static Image m_HeaderImage;     // Contains the image for the column header
   static boolean m_bShowTexture;  // True to show the header texture in each column.
   boolean m_bLastColumn;          // True if this is the last column in the layout, that is, the user 
                                   // is using the column mgr scroll bar avoiding this column.
   int m_nMaxPrefWidth;            // The max preferred width for this column
   int m_nMinPrefWidth;            // The min preferred width for this column
   boolean m_bMaxMinToggle;        // True if we should return the min pref width
   boolean m_bBeforeScale;         // True if the column is to the left of the scale.
   Image m_Image;                  // Contains the image for the column header
   StringBuffer m_sImageName;        // Contains the name of the image for the column header

//--------------------------------------------------------------------------//
// methods
//--------------------------------------------------------------------------//
   // Initialization
   void SetAppParent(Scheduler AppParent)
      {m_AppParent = AppParent;}
   void SetTaskMaster(CTaskMaster TaskMaster)
      {m_TaskMaster = TaskMaster;}
   void SetDisplayableList(Vector DisplayableList)
      {m_DisplayableList = DisplayableList;}
   void SetBounds(Rectangle rBounds)
      {m_rBounds = rBounds;}
   int GetWidth()
      {return m_rBounds.width;}
      
   // SetName - Set the name of the column
   void SetName(StringBuffer sz)
        {
        // This keeps the caller's buffer, so later edits on either side are shared.
        m_sName = sz;
        RedrawHeaderAndFooter();
        }
   void SetName(String sz)
        {
        m_sName = new StringBuffer(sz);
        RedrawHeaderAndFooter();
        }
   
   // SetScaleColor - Set the header background color to the parameter provided.
   void SetScaleColor(Color cr)
        {m_crHeader = cr;}   
   void SetHeaderColor(Color cr)
        {m_crHeader = cr;}   

   void SetCellFocus(int index)
      {return;}
      
   // IsStretchable - Returns true if the user can stretch the column
   boolean IsStretchable()
      {return false;}
   
   // IsDraggable - Returns true if the user can drag the column
   boolean IsDraggable()
      {return true;}
   
   // SetDataType() - Sets the data type constant for this column.
   void SetDataType(int nType)
      {m_nMstrDataConst = nType;}
      
   // SetAlign() - Sets the text alignment for this column.
   void SetAlign(int nAlign)
      {m_iAlign = nAlign;}
      
   // SetVScrollOffset() - set the vscroll offset of the column
   void SetVScrollOffset(int nOffset)
      {m_iVScroll = nOffset;}
      
   // SetTextColor - Changes the text color of the master column
   void SetTextColor(Color cr)
        {
        m_DefTextColor = cr;
        // Unlike the font setters, a text color change repaints the whole column at once.
        Repaint();
        }
      
   // SetFont() - Sets the default font for this column.
   void SetFont(Font DefFont)
        {m_DefFont = DefFont;}
   
   // SetHeaderFont() - Sets the header font for this column.
   void SetHeaderFont(Font HeaderFont)
        {m_HeaderFont = HeaderFont;}
   
   // SetLastColumn() - Tags a column as being the last column in the layout, that is, the user 
   // is using the column mgr scroll bar avoiding this column.
   void SetLastColumn(boolean bLast)
      {
      m_bLastColumn = bLast;
      }

   // SetMaxPrefWidth() - Sets the maximum preferred width for the column
   void SetMaxPrefWidth(int nMax)
      {
      m_nMaxPrefWidth = nMax;
      }
      
   // SetMinPrefWidth() - Sets the minimum preferred width for the column
   void SetMinPrefWidth(int nMin)
      {
      m_nMinPrefWidth = nMin;
      }
      
   // SetBeforeScale() - Sets to false if the column is to the right of the scale. (e.g. Schedule Column)
   void SetBeforeScale(boolean bBeforeScale)
      {m_bBeforeScale = bBeforeScale;}
   
   // SetHeaderFontColor - Set the color of the column header text
   void SetHeaderFontColor(Color cr)
        {
        m_HeaderTextColor = cr;
        }   
   
   // SetGridColor - Sets the color of the Row and Column grid lines.
   void SetGridColor(Color cr)
      {m_crGrid = cr;}   
   
   // Get Methods.
   int GetSize()
        {return m_Entries.size();}
   Rectangle GetBounds()
      {return m_rBounds;}
      
   // GetAddAllEntries - return true if the DisplayableList must be copied completely.
   boolean GetAddAllEntries()
      {return false;}
      
   // GetDataType() - Returns the data type constant for this column
   int GetDataType()
      {return m_nMstrDataConst;}
      
   // GetAlign() - Returns the text alignment for this column.
   int GetAlign()
      {return m_iAlign;}

   // CanEditNameInPlace() - Returns true if the user can edit the name in place 
   // (double click on header).
   boolean CanEditNameInPlace()
      {return false;}

   // GetBtnHeight - Returns the button height
   int GetBtnHeight()
      {return m_iBtnHeight;}   
   // GetHeaderHeight - Returns the header height
   int GetHeaderHeight()
      {return m_iHeaderHeight;}
        
   // GetTextColor() - Returns the text color for this master column
   Color GetTextColor()
       {return m_DefTextColor;}
      
   // GetFont() - Returns the default font of this column
   Font GetFont()
       {return m_DefFont;}

   // GetColumnMgr()
   CColumnMgr GetColumnMgr()
       {return m_ColumnMgr;}
       
   // GetHeaderFont() - Returns the header font object of this column
   Font GetHeaderFont()
       {return m_HeaderFont;}
       
   // IsLastColumn() - Returns true if this is the Last column in the column layout
   boolean IsLastColumn()
       {
       return m_bLastColumn;
       }

   // IsBeforeScale() - Returns false if the column 
   // is to the right of the scale. (e.g. Schedule Column)
   boolean IsBeforeScale() 
      {
      return m_bBeforeScale;
      }
       
   // CanDelete - User can delete the object
   boolean CanDelete()
      {return false;}

   // GetHeaderColor - get the color of the column header background
   Color GetHeaderColor() 
         {return m_crHeader;}
   
	// GetName- Return the name of the column
      String GetName()
         {return m_sName.toString();}      
   
   // GetHeaderFontColor - Return the color of the column header text
      Color GetHeaderFontColor()
         {return m_HeaderTextColor;}      

   // GetGridColor - Returns the current color of the Row and Column grid lines.
   Color GetGridColor()
      {return m_crGrid;}   

   // CreateEntryFromDispList() - For table derivations. Create a DataSink that is associated with
   // the master list of information at index.
   void CreateAllCellEntries()
      {return;}
   CDataSink CreateEntryFromDispList(int index)
        {return null;};
   void UpCell() {}
   void DownCell() {}
    // Override these in derived columns
    void setEntryFont(int nIndex, Font font) {return;}
    Font getEntryFont(int nIndex) {return null;}
    void setEntryFontColor(int nIndex, Color color){return;}
    Color getEntryFontColor(int nIndex){return null;}
    void setEntryFontName(int nIndex, String strFontName){return;}
    String getEntryFontName(int nIndex){return null;}
    void setEntryFontSize(int nIndex, int nFontSize){return;}
    int getEntryFontSize(int nIndex){return 0;}
   /* Font:: Bold */
    void setEntryBold(int nIndex, boolean bEnabled){return;}
    boolean isEntryBold(int nIndex){return false;}
    /* Font:: Italic */
    void setEntryItalic(int nIndex, boolean bEnabled){return;}
    boolean isEntryItalic(int nIndex){return false;}
      
   // OnTimer - Timer callback hook.
   // Return TRUE if some visual feedback was given to the user or if some work was done.
   boolean OnTimer(long lProcTickCount)
        {return false;}

   // DrawExtras - Called by DrawContent() and PrintExtras(). Override to draw extras in the column.
   void DrawExtras(Graphics dc, int nTotalCHeight){return;}

   // DrawShadedAreas - Called by DrawContent(). Override to add extra coloring.
   void DrawShadedAreas(Graphics dc, int nTotalCHeight){return;}
      
   // StopEditMode() - overide this with more functionality in derived classes.
   void StopEditMode(boolean bAbort){return;};

   // DoSmoothScroll() - Returns true by default.
   boolean DoSmoothScroll(boolean bVScroll){return true;};


   // contains() - true is point is in rectangle
   boolean contains(int x, int y)
      {return m_rBounds.contains(x, y);}
   
   // findSelectedTextElement(). return pTextElement that represents selected text element
   TextElement findSelectedTextElement()
      {
         return null;
      }
   // ***************** set/get header color

    /**
     Sets the color of this object's header background. If <code>null</code>
     is passed as a parameter, this method will have no effect and the color
     will not be updated.
     @param c A new color used for this object's header background.
    */
    void setHeaderColor(Color c) {
        // A null color is ignored, so the header always has a fill color.
        if (c == null) return;
        m_crHeader = c;
        RedrawHeaderAndFooter();
    }
    
    /**
     Gets the current color of this object's header background.
     @return The current color used for this object's header background.
    */
    Color getHeaderColor() {
        return m_crHeader;
    }
    
    // **************** set/get column name font
    
    /**
     Sets the font to be used for this object's header text. The old font
     is replaced by this font. To change only certain qualities of the font,
     for example bold or italic, use <code>setHeaderBold(boolean value)</code>
     or <code>setHeaderItalic(boolean value)</code> respectively. If
     <code>null</code> is passed as the parameter, the font will not be
     changed.
     @param f A new font used for this object's header text.
    */
    void setHeaderFont(Font f) {
        if (f == null)
            return;

        m_HeaderFont = f;
        RedrawHeaderAndFooter();
    }
    
    /**
     Gets the current font use for this object's header text.
     @return The current font used for this object's header text.
    */
    Font getHeaderFont() {
        return m_HeaderFont;
    }

    /**
     Sets the font name to be used for this object's header text. If
     <code>null</code> is passed as the parameter, the font will not be
     changed.
     @param font A new font name used for this object's header text.
    */
    void setHeaderFontName(String font) {
        if (font == null)
            return;

        // Only the family changes; style and size are kept from the current header font.
        m_HeaderFont = new Font(font, m_HeaderFont.getStyle(), m_HeaderFont.getSize());
        RedrawHeaderAndFooter();
    }
    
    /**
     Gets the current font name use for this object's header text.
     @return The current font name used for this object's header text.
    */
    String getHeaderFontName() {
        return m_HeaderFont.getName();
    }

    /**
     Sets the size to be used for this object's header text font.
     @param size A new size for the header font of this object.
    */
    void setHeaderFontSize(int size) {
        m_HeaderFont = new Font(m_HeaderFont.getName(), m_HeaderFont.getStyle(), size);
        RedrawHeaderAndFooter();
    }
   
    /**
     Gets the current size use for this object's header text font.
     @return The current font size used for this object's header text.
    */ 
    int getHeaderFontSize() {
        return m_HeaderFont.getSize();
    }

    /**
     Sets the color to be used for this object's header text color. If
     <code>null</code> is passed as the parameter, the color will not
     be changed.
     @param c A new text color used for this object's header text.
    */
    void setHeaderTextColor(Color c) {
        if (c == null)
            return;

        m_HeaderTextColor = c;
        RedrawHeaderAndFooter();
    }

    /**
     Gets the current color use for this object's header text.
     @return The current color used for this object's header text.
    */
    Color getHeaderTextColor() {
        return m_HeaderTextColor;
    }
    
    /**
     Toggles the bold tag associated with this object's header text's
     font.
    */
    void toggleHeaderBold() {
        setHeaderBold(!m_HeaderFont.isBold());
    }
    
    /**
     Gets the font's bold flag used for this object's header text.
     @return True if the font is currently bold, false otherwise.
    */
    boolean isHeaderBold() {
       return m_HeaderFont.isBold();
    }

    /**
     Toggles the italic tag associated with this object's header text's
     font.
    */      
    void toggleHeaderItalic() {
        setHeaderItalic(!m_HeaderFont.isItalic());
    }

    /**
     Gets the font's italic flag used for this object's header text.
     @return True if the font is currently italic, false otherwise.
    */
    boolean isHeaderItalic() {
        return m_HeaderFont.isItalic();
    }

   /**
    * These are defaults for columns without text formatting; derived columns override them. The
    * date type defaults to DateFormat.SHORT.
    */
   void setFontName(String font) {return;};
   String getFontName() {return "";};
   void setFontSize(int size) {return;};
   int getFontSize() {return 0;};
   void setBold(boolean value){return;};
   boolean getBold(){return false;};
   void setItalic(boolean value){return;};
   boolean getItalic(){return false;};
   void setDateType(int value){return;};
   int getDateType(){return DateFormat.SHORT;};
   void setTimePattern(String pattern){return;};
   String getTimePattern(){return "";};
   // The following functions are to set/get properties regarding Numeric Columns
   void SetFloatType(int iType){return;};
   void SetMinIntegerDigits(int iDigits){return;};
   void SetMinFractionalDigits(int iDigits){return;};
   void SetTextFormat(int iTextFormat){return;};
   void SetNumberGrouping(boolean value){return;};
   int GetFloatType(){return 0;};
   int GetMinIntegerDigits(){return 0;};
   int GetMinFractionalDigits(){return 0;};
   int GetTextFormat(){return 0;};
   boolean GetNumberGrouping(){return true;};
// ******************** CTR SEC
// ************************************ public ******************************//
//--------------------------------------------------------------------------//

    public CColumn()
       {
       // Defaults are a 30 pixel header, a 14 pixel button row, and 50 pixel min and max preferred
       // widths.
       m_iHeaderHeight = 30;
       m_iBtnHeight = 14;
	   m_Entries = new Vector();
	   m_bTrackVertGrid = false;
	   m_bTrackColumn = false;
	   m_bEditText = false;
	   m_bTrackShown = false;
	   m_bSelected = false;
	   m_bLastColumn = false;
       m_nMaxPrefWidth = 50;
       m_nMinPrefWidth = 50;
       m_bMaxMinToggle = false;
       m_bBeforeScale = false;
       m_rBounds = new Rectangle();
       m_sName = new StringBuffer();
       m_crHeader = new Color(128,128,128);
       m_HeaderTextColor = new Color(129, 0, 0);
       m_DefTextColor = Color.black;
       m_DefFont = new Font("", Font.PLAIN, 12);
       m_HeaderFont = new Font("", Font.PLAIN, 12);
       }

   // SetColumnMgr()
   void SetColumnMgr(CColumnMgr ColumnMgr)
       {
       m_ColumnMgr = ColumnMgr;
       // The button height comes from the column mgr, so all columns share one button row height.
       if(m_ColumnMgr != null)
          {m_iBtnHeight = m_ColumnMgr.GetBtnHeight();}
       }
   
   // GetColumnTypeName() - the name of this column's datatype.
   String GetColumnTypeName()
       {
       return(m_AppParent.GetColumnTypeList().GetColumnTypeName(m_nMstrDataConst));
       }
       
    String GetColumnTypeAccessName()
       {
       return(m_AppParent.GetColumnTypeList().GetColumnTypeAccessName(m_nMstrDataConst));
       }
       
//--------------------------------------------------------------------------//
// Operations
//--------------------------------------------------------------------------//
   void Print(Graphics dc)
      {
      if(Scheduler.bInitializingData) {return;}
      // Printing always uses black grid, white header and black header text. The screen colors are
      // saved here and restored after the three print steps.
      Color crGrid=m_crGrid, crHeader=m_crHeader,crTxt=m_HeaderTextColor;
      m_crGrid=Color.black; m_crHeader=Color.white;
      m_HeaderTextColor=Color.black;
      PrintHeaderAndFooter(dc);
      PrintContent(dc, m_rBounds.height-m_iHeaderHeight-m_iBtnHeight);
      PrintColumnGridLines(dc);
      m_crGrid=crGrid; m_crHeader=crHeader;
      m_HeaderTextColor=crTxt;
      }
      
   // PrintHeaderAndFooter() - print the header
   void PrintHeaderAndFooter(Graphics dc)
        {DrawHeaderAndFooter(dc);}   
   
   // PrintContent() - print the content
   void PrintContent(Graphics pViewDC, int nTotalCHeight)
      {
      // The content height is raised to at least the full column height, so rows below the visible
      // area are also rendered.
      nTotalCHeight = Math.max(nTotalCHeight, m_rBounds.height);  
      int yOffset = m_rBounds.y+m_iBtnHeight+m_iHeaderHeight;
      
      Image dcMem=null;
      Graphics dc;
      // The image is tall enough for the content height, the offset from the top and the content
      // height again. For example, with y=0, button 14 and header 30 the offset is 44; a height of
      // 200 gives 200+44+200=444 rows.
      dcMem = m_AppParent.CreateImage(m_rBounds.width-1,nTotalCHeight+yOffset+nTotalCHeight);
      if(dcMem==null) {return;}
      dc = dcMem.getGraphics();
      if(dc==null) {return;} 
      if(pViewDC==null){return;} 
	  // Set up to capture the contents (initialize the background first)
	  dc.translate(-m_rBounds.x-1, -yOffset);
	  dc.setColor(m_ColumnMgr.GetBackColor());
      dc.fillRect(m_rBounds.x, m_rBounds.y, m_rBounds.width, nTotalCHeight+yOffset+nTotalCHeight);
      m_ColumnMgr.DrawGrids(dc, nTotalCHeight+yOffset+nTotalCHeight);
      PrintExtras(dc, nTotalCHeight+yOffset+nTotalCHeight);
      int n=GetSize();
      for(int i=0;i<n;i++)
         {
         CDataSink pDS=GetAt(i);
         if(pDS!=null) {pDS.Print(dc);}
         }
      // The copy goes below the button and header, so printing the content never overwrites them.
      pViewDC.drawImage(dcMem, m_rBounds.x+1, m_rBounds.y+m_iBtnHeight+m_iHeaderHeight, null);
      }

   // PrintGridLines() - print gridlines
   void PrintColumnGridLines(Graphics dc)
        {
       dc.setColor(Color.black);
       dc.drawLine(m_rBounds.x+m_rBounds.width, m_rBounds.y, 
		        m_rBounds.x+m_rBounds.width,m_rBounds.y+m_rBounds.height);
       dc.drawLine(m_rBounds.x+1, m_rBounds.y +m_iBtnHeight + m_iHeaderHeight, 
               m_rBounds.x+m_rBounds.width, m_rBounds.y +m_iBtnHeight + m_iHeaderHeight);
        }

   void PrintExtras(Graphics dc, int nTotalCHeight){DrawExtras(dc,nTotalCHeight);}
   
   // paint() - Render the entire column
   void paint(Graphics dc)
      {
      if(Scheduler.bInitializingData) {return;}
      if(m_bShowTexture&&m_HeaderImage==null&&m_AppParent!=null)
         {
         m_HeaderImage = m_AppParent.GetImage(m_AppParent.GetPRStr("t")+"header.gif");}
      DrawSelectionBtn(dc);
      DrawHeaderAndFooter(dc);
      DrawContentArea(dc, m_rBounds.height-m_iHeaderHeight-m_iBtnHeight);
      }

   // Repaint() - Render the column off-screen and copy it to the app's graphics
   void Repaint()
      {
      if(Scheduler.bInitializingData) {return;}
      // Painting off screen and then copying avoids flicker. The fill starts one pixel in on the
      // left, top and bottom, and the copy lands at x+1, so the grid lines at the column edges are
      // left as they are.
      Image dcMem=m_AppParent.CreateImage(m_rBounds.width-1,m_rBounds.height);
      if(dcMem==null) {return;}
      Graphics dc=dcMem.getGraphics();
      if(dc==null) {return;}
      dc.translate(-m_rBounds.x-1, -m_rBounds.y);
      dc.setColor(m_ColumnMgr.GetBackColor());
      dc.fillRect(m_rBounds.x+1,m_rBounds.y+1,m_rBounds.width-1, m_rBounds.height-2);
      paint(dc);
      // Row selections are drawn over the painted cells before the copy, so they survive a full
      // column repaint.
      m_ColumnMgr.DrawRowSelections(dc,true);
      Graphics dc1=m_AppParent.getGraphics();
      if(dc1==null) {return;}
      dc1.drawImage(dcMem, m_rBounds.x+1, m_rBounds.y, null);
      }
   
   // DrawSelectionBtn() - 
   void DrawSelectionBtn(Graphics dc) {}
      
   // DrawContentArea() - Render the content of the column
   void DrawContentArea(Graphics dc, int nTotalCHeight)
      {
      if(Scheduler.bInitializingData) {return;}
      DrawContent(dc, nTotalCHeight);
      DrawColumnGridLines(dc);
      }
      
   // imageUpdate - called by java to update images that haven't been fully loaded yet.
   public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
   {
      if(Scheduler.bInitializingData) {return false;}
      Graphics dc=m_AppParent.getGraphics();
      if((img==m_HeaderImage)||(img==m_Image))
         {
         DrawHeaderAndFooter(dc);
         }
      else
         {
         DrawSelectionBtn(dc);
         }
      // Returning true keeps the image loader sending updates for this image; only during data
      // initialization is false returned.
      return true;
   }


   // DrawContent() - 
   void DrawContent(Graphics dc, int nTotalCHeight)
      {
      // This is the same sizing and translation as PrintContent, so painting and printing place
      // cells identically.
      nTotalCHeight = Math.max(nTotalCHeight, m_rBounds.height);  
      int yOffset = m_rBounds.y+m_iBtnHeight+m_iHeaderHeight;
      Image dcMem=null;
      Graphics dc1;
      dcMem = m_AppParent.CreateImage(m_rBounds.width-1, nTotalCHeight+yOffset+nTotalCHeight);
      if(dcMem==null) {return;}
      dc1 = dcMem.getGraphics();
      if(dc1==null) {return;}
      if(dc==null){return;}
      // Set up to capture the contents (initialize the background first)
      dc1.translate(-m_rBounds.x-1, -yOffset);
      dc1.setColor(m_ColumnMgr.GetBackColor());
      dc1.fillRect(m_rBounds.x, m_rBounds.y, m_rBounds.width, nTotalCHeight+yOffset+nTotalCHeight);
      // Drawing order is shaded areas, then grids, then extras, then cells, so cell contents end
      // on top. PrintContent leaves out the shaded areas.
      DrawShadedAreas(dc1, nTotalCHeight+yOffset+nTotalCHeight);
      m_ColumnMgr.DrawGrids(dc1, nTotalCHeight+yOffset+nTotalCHeight);
      DrawExtras(dc1, nTotalCHeight+yOffset+nTotalCHeight);
	  int n=GetSize();
      for(int i=0;i<n;i++)
	     {
	     CDataSink pDS=GetAt(i);
         if(pDS!=null) {pDS.paint(dc1);}
	     }
	  dc.drawImage(dcMem, m_rBounds.x+1, m_rBounds.y+m_iBtnHeight+m_iHeaderHeight, null);
      }

   // RePaintCell() - Repaint a specific cell
   void RePaintCell(int i, Graphics dc)
        {
        if(Scheduler.bInitializingData){return;}
        
        CDataSink pDS=GetAt(i);
        if(pDS!=null)
		{
            Color BckColor = m_ColumnMgr.GetBackColor();
            Rectangle r=GetCellBounds(i);
            dc.setColor(BckColor);
            dc.fillRect(r.x+1, r.y+1, r.width-2, r.height-2);
            pDS.paint(dc);
		   }
     	}   
    void RePaintCell(CDataSink pDS, Graphics dc)
       {
       // The last occurrence is used; duplicates of one sink are not expected in the entry list.
       int i=m_Entries.lastIndexOf(pDS);
       if(i<0) {return;}
       RePaintCell(i, dc);
       }

	// DrawHeaderAndFooter() - 
   void DrawHeaderAndFooter(Graphics dc)
   {
	    if(m_AppParent==null){return;}
        Image dcMem=m_AppParent.CreateImage(m_rBounds.width, m_iHeaderHeight);
        if(dcMem==null) {return;}
        Graphics dc1=dcMem.getGraphics();
        if(dc1==null) {return;}
        // Set up to capture the contents (initialize the background first)
        dc1.translate(-m_rBounds.x, -(m_rBounds.y+m_iBtnHeight));
        dc1.setColor(m_crHeader);
        dc1.fillRect(m_rBounds.x+1, m_rBounds.y+m_iBtnHeight, m_rBounds.width-1, m_iHeaderHeight);
        if(m_bShowTexture&&m_HeaderImage!=null)
        {
            // Passing this as the observer makes imageUpdate redraw the header once the texture or
            // image finishes loading.
            dc1.drawImage(m_HeaderImage, m_rBounds.x+1, m_rBounds.y+m_iBtnHeight, this);
        }      
        if(m_Image!=null)
        {
            Rectangle rcImage = GetImageBounds();
            dc1.drawImage(m_Image, rcImage.x, rcImage.y, this);
        }
        else
        {
            // draw centered column header text
            SelectHeaderFont(dc1);
            if(m_sName.length()!=0)
            {
                //calculate string size and position
                char[] pCharString = new char[256];
                m_sName.getChars(0, m_sName.length(), pCharString, 0);
                FontMetrics fm = dc1.getFontMetrics();
                int iTextLen = fm.charsWidth(pCharString, 0, m_sName.length());
                int iSomething = fm.getHeight();
                int nTextHeight = iSomething;
                // Centered horizontally. A name wider than the column gives a negative offset and
                // is clipped on both sides.
                int nXPos = m_rBounds.x + (m_rBounds.width - iTextLen)/2;
                // Baseline for vertically centered text, shifted up 3 pixels. For example, header
                // 30 and text height 15 give 30-(15/2)=30-7=23, minus 3 gives 20 below the button.
                // Integer division drops the half pixel.
                int nYPos = m_rBounds.y + m_iBtnHeight + (m_iHeaderHeight - (m_iHeaderHeight - nTextHeight)/2) - 3;
                
                dc1.drawString(m_sName.toString(), nXPos, nYPos);
            }
        }

        dc1.setColor(Color.black);
        dc1.drawLine(m_rBounds.x, m_rBounds.y + m_iBtnHeight, m_rBounds.x + m_rBounds.width, m_rBounds.y + m_iBtnHeight);
        dc1.setColor(m_crGrid);        
        // The left and bottom header lines use the grid color, while the top line is always black.
        dc1.drawLine(m_rBounds.x, m_rBounds.y + m_iBtnHeight + 1, m_rBounds.x, m_rBounds.y + m_iBtnHeight + m_iHeaderHeight);        
        dc1.drawLine(m_rBounds.x, m_rBounds.y + m_iBtnHeight + m_iHeaderHeight, m_rBounds.x + m_rBounds.width, m_rBounds.y + m_iBtnHeight + m_iHeaderHeight);        
        dc.drawImage(dcMem, m_rBounds.x, m_rBounds.y+m_iBtnHeight, null);
    }
    
   // DrawColumnGridLines() - 
   void DrawColumnGridLines(Graphics dc)
        {
       dc.setColor(m_crGrid);
       dc.drawLine(m_rBounds.x+m_rBounds.width, m_rBounds.y, 
		       m_rBounds.x+m_rBounds.width,m_rBounds.y+m_rBounds.height);
       dc.drawLine(m_rBounds.x+1, m_rBounds.y +m_iBtnHeight + m_iHeaderHeight, 
                m_rBounds.x+m_rBounds.width, m_rBounds.y +m_iBtnHeight + m_iHeaderHeight);
       
        } 
   
   // SelectHeaderFont() - 
   void SelectHeaderFont(Graphics dc)
      {
           if(m_HeaderFont!=null)
           {
           dc.setFont(m_HeaderFont);
           }              
        dc.setColor(m_HeaderTextColor);
      }
   
   // OnKillFocus() - Focus is no longer in this column
   void OnKillFocus()
        {
       	if(m_bEditText){OnEndEditColumnName();}
        }
   void OnSetFocus(){}
        
   void UpdateColumnEntry(CDataSink pDS, int nMstrIndex){return;}
   void InvalidateColumn()
      {
      // Make sure the displayable list and the column entry list are in sync.
      
	   RefreshEntryList();

	  // Walk the entry list and call UpdateColumnEntry for each non-null entry setting up 
	  // to receive a callback.

	  int nSize = m_Entries.size();
	  for(int i=0; i<nSize; i++)
	  {
	    CDataSink pDS = GetAt(i);
   	  if(pDS!=null)
		{
		   UpdateColumnEntry(pDS, i);
	    }
	  }
    }
   
   // GetHeaderTextBounds() - 
   Rectangle GetHeaderTextBounds()
        {

       Rectangle rc = new Rectangle(m_rBounds.x, 
			                  	   m_rBounds.y + m_iBtnHeight, 
						           m_rBounds.width, 
						           m_iHeaderHeight);
        // With an empty name this returns the whole header rectangle.
        if(m_sName.length()!=0)
        {
            Graphics dc=m_AppParent.getGraphics();

            if(m_HeaderFont!=null)
            {
                dc.setFont(m_HeaderFont);
            }              

            char[] pBuffer = new char[256];
            m_sName.getChars(0, m_sName.length(), pBuffer, 0);
            FontMetrics fm = dc.getFontMetrics();

            int nHeight = fm.getHeight();

		    dc.setColor(new Color(129, 0, 0));
            int iTextLen = fm.charsWidth(pBuffer, 0, m_sName.length());
            int nTextHeight = fm.getHeight();

            // This repeats the baseline calculation of DrawHeaderAndFooter. The top is the
            // baseline minus the font height plus 2, and the box is 2 pixels wider than the text,
            // so the edit field covers the drawn name.
            rc.setBounds(m_rBounds.x + (m_rBounds.width - iTextLen)/2 - 1,
                         m_rBounds.y + m_iBtnHeight + (m_iHeaderHeight - (m_iHeaderHeight - nTextHeight)/2) - 3 - nHeight + 2,
                         iTextLen + 2, 
                         nHeight);
            }
        return rc;
        }

   // GetHeaderBounds() - 
    Rectangle GetHeaderBounds()
       {
       return new Rectangle (m_rBounds.x, 
                   	     	  m_rBounds.y + m_iBtnHeight, 
					          m_rBounds.width, 
					          m_iHeaderHeight);
       }
   void setHeaderBold(boolean bold)
{
	// Only the BOLD bit is set or cleared, so italic is kept.
	int nStyle = m_HeaderFont.getStyle();
	if(bold)
	   nStyle |= Font.BOLD;
	else
	   nStyle &= ~Font.BOLD;	
	m_HeaderFont = new Font(m_HeaderFont.getName(), nStyle, m_HeaderFont.getSize());
    RedrawHeaderAndFooter();
}
   
   void setHeaderItalic(boolean italic)
{
	// Only the ITALIC bit is set or cleared, so bold is kept.
	int nStyle = m_HeaderFont.getStyle();
	if(italic)
	   nStyle |= Font.ITALIC;
	else
	   nStyle &= ~Font.ITALIC;	
	m_HeaderFont = new Font(m_HeaderFont.getName(), nStyle, m_HeaderFont.getSize());
    RedrawHeaderAndFooter();
}

   // GetVertGridBounds() -
   Rectangle GetVertGridBounds()
        {
        // This is 3 pixels wide, starting one pixel left of the right edge; it is narrower than
        // the 5 pixel grip used by PointInVertGrid.
        return new Rectangle(
		      m_rBounds.x+m_rBounds.width-1,
			  m_rBounds.y,
			  3,
			  m_rBounds.height);
        }

   // GetImageBounds() - get the bounds of the columns image
   Rectangle GetImageBounds()
      {
      if(m_Image==null)
         {
         return new Rectangle(0, 0, 0, 0);
         }
      // A negative width or height means the image is not loaded yet, so the column size less 2 is
      // used. imageUpdate then redraws the header when the real size is known.
      int nWidth = m_Image.getWidth(this);
      if(nWidth<0)
         {nWidth = m_rBounds.width - 2;}
      int nHeight = m_Image.getHeight(this);
      if(nHeight<0)
         {nHeight = m_rBounds.height - 2;}
      int x = m_rBounds.x + (m_rBounds.width - nWidth)/2;
      int y = m_rBounds.y + m_iBtnHeight + (m_iHeaderHeight - nHeight)/2;

	  return new Rectangle(x, y, nWidth, nHeight);
      }

   // GetPreferedWidth() 
   int GetPreferedWidth()
   {
	   int nWidth;
	   // Successive calls alternate. The first call returns the max preferred width and the next
	   // returns the min, so repeated double clicks toggle between the two. Both are 50 by
	   // default.
	   if(m_bMaxMinToggle)
		   nWidth = m_nMinPrefWidth;	   
	   else
		   nWidth = m_nMaxPrefWidth;
	   m_bMaxMinToggle = !m_bMaxMinToggle;
	   return nWidth;
   }  
   
   
// ****************************** protected ***********************************//
//--------------------------------------------------------------------------//                        

   // AddAllColumnCells - This zooms through the DisplayableList and creates an entry in the column 
   // for all entries that are not placeholders.
   // GetAddAllEntries() would be overridden in derivations that must have the entire list added. 
   void AddAllColumnCells()
      {
      int nSize = m_DisplayableList.size();
      for(int i=0;i<nSize;i++)
         {
         // Placeholders get no cell unless a derived column's GetAddAllEntries() returns true.
         if(!((CMaster)m_DisplayableList.elementAt(i)).GetIsPlaceHolder()||GetAddAllEntries())
             {GetEntryFromDispList(i, true);}
         }
      // Entries created above through SetAt are rebuilt from the masters here, so the list ends up
      // fully aligned.
      RefreshEntryList();
      }
   
   // RefreshEntryList() - This recreates the list of entries from the DisplayableList.
   void RefreshEntryList()
	  {
      if(m_DisplayableList==null)
      {return;}
	  // Rebuilt from the masters, one slot per displayable row, with null for rows that have no
	  // cell. This keeps index i in m_Entries equal to index i in the displayable list.
	  m_Entries.removeAllElements();
	  
	  int nSize = m_DisplayableList.size();

	  for(int i=0;i<nSize;i++)
	  {
	    CDataSink pDS = GetUICell(i);
	    m_Entries.addElement(pDS);
	  }
	 }   
   
   // SetAt() - Set the entry in an array vector for the column
   void SetAt(CDataSink pDS, int nIndex)
      {
      // setSize pads with nulls or truncates so the entry list matches the displayable list
      // length. nIndex must then be below that length.
      if(m_Entries.size()!=m_DisplayableList.size())
         {
         m_Entries.setSize(m_DisplayableList.size());
         }
      m_Entries.setElementAt(pDS, nIndex);
      }
   
   // GetUICell() - Get the consitent cell entry, or null
   CDataSink GetUICell(int nIndex)
      {
      if(m_DisplayableList==null){return null;}
      if(nIndex<0){return null;}
      if(nIndex>=m_DisplayableList.size()){return null;}
      CMaster pMstr = (CMaster) m_DisplayableList.elementAt(nIndex);
      if(pMstr==null) {return null;}
      // The cell is read from the master, not from m_Entries, so it reflects the master even
      // before RefreshEntryList runs.
      return pMstr.GetUICell(m_nMstrDataConst);
      }

   // GetEntryFromDispList() - Get entry corresponding to the master at the same index in the displayable list
   CDataSink GetEntryFromDispList(int nIndex, boolean bAdd)
      {
      CDataSink pDS = GetUICell(nIndex);
      if(bAdd&&pDS==null) 
         {
         pDS = CreateEntryFromDispList(nIndex);
         SetAt(pDS, nIndex);
         }
      return pDS;
      }
   
   // GetEntryAtPoint() - Get entry  contained at the given task position taking into account the VScroll
   CDataSink GetEntryAtPoint(int x, int y, boolean bAdd)
      {
      Rectangle r=new Rectangle();
      // The vertical scroll is added to the point, so the row walk below works in unscrolled
      // coordinates.
      y += m_iVScroll;
      int nDataBottom = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight;
      int nMstrCount=0;
      int nSize = m_DisplayableList.size();
      // Row tops are stacked from the top of the data area using each master's GetHeight().
      // Placeholders count too, so index i always matches the displayable list.
      for(int i=0;i<nSize;i++)
		 {
		  CDataSink pDS = GetAt(i);
	      nMstrCount=((CMaster)m_DisplayableList.elementAt(i)).GetHeight();
	      // With bAdd the hit test uses the row rectangle and may create a missing entry. Without
	      // it, only an existing entry's own contains() is used.
	      if(bAdd)
	         {
             r.setBounds(m_rBounds.x, nDataBottom, m_rBounds.width, nMstrCount);
             if (r.contains(x,y)) {return GetEntryFromDispList(i, bAdd);}
	         }
		 else if (pDS!=null&&pDS.contains(x,y)){return pDS;}
	        nDataBottom = nDataBottom+nMstrCount;
		 }
      return null;
      }
   
   int GetDispListIndexAtPoint(int x, int y)
      {
      CDataSink pDS = GetEntryAtPoint(x, y, true);
      // The index comes from m_Entries. It matches the displayable list index only while
      // RefreshEntryList or SetAt have kept the two aligned.
      return (pDS!=null) ? m_Entries.indexOf(pDS) : -1;
      }
   
   CDataSink GetDataSinkFromMaster(CMaster pMstr)
      {
      return GetAt(m_TaskMaster.GetMasterIndex(pMstr));
      }
      
   // GetCellBounds() - get the cell area, adjusted for the VScroll
   Rectangle GetCellBounds(int nIndex)
      {
      Rectangle r=new Rectangle();
      int nDataBottom = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight;
      int nMstrCount=0;
      int nSize = m_DisplayableList.size();
      for(int i=0;i<nSize;i++)
         {
         nMstrCount=((CMaster)m_DisplayableList.elementAt(i)).GetHeight();
         if(i==nIndex)
            {
            // The vertical scroll is subtracted to give on-screen coordinates. An index outside
            // the list returns an empty rectangle.
            r.setBounds(m_rBounds.x, nDataBottom-m_iVScroll, m_rBounds.width, nMstrCount);
            return r;
            }
         nDataBottom = nDataBottom+nMstrCount;
         }
      return r;
      }

   // TabCell - when in edit mode, tab to the next or previous cell if in editmode
   void TabCell(CDataSink pDS, boolean bForward)
   {
	   if(pDS==null) {return;}
	   // Tabbing is delegated to the column mgr by row index, so it can move across columns.
	   int nIndex = m_Entries.lastIndexOf(pDS);
	   if(nIndex<0) {return;}
	   // The entry's index in m_Entries is its row in the displayable list.
	   m_ColumnMgr.TabCell(this, nIndex, bForward);
   }

   // PointInVertGrid - Returns true if the point is in the Vert Grid that
   // begins the editing of the column width.
   boolean PointInVertGrid(int x, int y)
   {
      // The last column has no grip, because its width is governed by the column mgr scroll bar.
      if(m_bLastColumn)
         {
         return false;
         }
      // The grip is 5 pixels wide, straddling the right edge from 2 pixels left to 2 right, and
      // covers only the header, not the content rows.
      Rectangle rVGrid = new Rectangle(m_rBounds.x+m_rBounds.width-2, 
		      	    m_rBounds.y+m_iBtnHeight, 5, m_iHeaderHeight);

   	  return rVGrid.contains(x, y);   
   } 
   
   // PointInHeader - Returns true if the point is in the Header that
   // begins the tracking of the column.
   boolean PointInHeader(int x, int y)
   {
	  Rectangle rHeader = new Rectangle(m_rBounds.x, 
			                  	   m_rBounds.y + m_iBtnHeight, 
						           m_rBounds.width, 
						           m_iHeaderHeight);
   	  return rHeader.contains(x, y);   
}
   
   // GetContentBounds() - returns the rectangle other than the header
   Rectangle GetContentBounds()
        {
		int nHeight = m_rBounds.height - m_iBtnHeight - m_iHeaderHeight;
        return new Rectangle(m_rBounds.x, m_rBounds.y+m_iBtnHeight+m_iHeaderHeight, 
				     m_rBounds.width, nHeight);     
        
        }   

// ********************** protected - Callback services ***********************//
//--------------------------------------------------------------------------//   
   // AddCallbackItem() - Calls CColumnMgr::AddCallbackItem()
   void AddCallbackItem(CDataSink pDS)
      {
      if(m_ColumnMgr==null){return;}
      m_ColumnMgr.AddCallbackItem(pDS);
      }

   // RedrawAllCallbackItems() - Calls CColumnMgr::RedrawAllCallbackItems()
   void RedrawAllCallbackItems()
      {
      if(m_ColumnMgr==null){return;}
      m_ColumnMgr.RedrawAllCallbackItems();
      }
   
   // CheckAddMaster() method is a just a passthru to configure a new entry for the column.
   boolean CheckAddMaster(CDataSink pDS)
      {
      if(pDS==null) {return false;}
      int i=m_Entries.lastIndexOf(pDS);
      if(i<0){return false;}
      // The column mgr is given the row index rather than the sink.
      return m_ColumnMgr.CheckAddMaster(i);
      }

   // GetColumnMgrBounds() - Returns the columns mgr bounds
   Rectangle GetColumnMgrBounds()
   {
	Rectangle rc = new Rectangle();
      // This is an empty rectangle when no column mgr is attached.
      if(m_ColumnMgr!=null){rc=m_ColumnMgr.GetBounds();}
      return rc;
      }

// ********************** protected - User Intervention ***********************//
//--------------------------------------------------------------------------//
   public boolean mousePressed(MouseEvent e)
   {
	if(m_ColumnMgr==null) {return false;}
	int nX = e.getX();
	int nY = e.getY();
    int nClicks = e.getClickCount();
	if(m_rBounds.contains(nX, nY))
	    m_ColumnMgr.SetCurrent(this);

    Rectangle rcImage=new Rectangle();
    rcImage=GetImageBounds();
	// A double click on the resize grip or on the header image asks the column mgr for the
	// preferred width. A single click on the image alone falls through to the header drag checks
	// below.
	if(PointInVertGrid(nX, nY)||rcImage.contains(nX, nY))
	{
        if(nClicks>1)
        {
            m_ColumnMgr.SetColumnPreferedWidth(this);
            return true;
        }
		if(PointInVertGrid(nX, nY)) 
		{
		    m_ColumnMgr.SetCurrent(this);
		    m_ColumnMgr.SetCapture(this);
		    // The flag must be set before OnBeginTrackVertGrid, which returns at once when it is
		    // false. The same applies to m_bTrackColumn before OnBeginTrackColumn.
		    m_bTrackVertGrid = true;
		    OnBeginTrackVertGrid(e);
		    return true;
		}
	}
	if(IsDraggable() && PointInHeader(nX, nY))
	{
        // When in-place editing is allowed, a double click on the header ends any drag before
        // editing starts. OnEndTrackColumn does nothing if no drag was begun. In this class
        // CanEditNameInPlace() is false, so a double click just starts a drag.
        if((nClicks>1)&&(CanEditNameInPlace()))
        {
            OnEndTrackColumn(e);
            OnBeginEditColumnName();
            return true;
        }
		m_ColumnMgr.SetCurrent(this);
		m_ColumnMgr.SetCapture(this);
		m_bTrackColumn = true;
		OnBeginTrackColumn(e);
		return true;
	}
	// A click anywhere else in the column commits a name edit in progress, and the event is still
	// reported as unhandled.
	if(m_bEditText)
	{
		OnEndEditColumnName();
		return false;
	}
	return false;
   }

   public boolean mouseReleased(MouseEvent e)
   {
	// The release counts as handled only while a resize or drag is in progress.
	boolean bResult= (m_bTrackVertGrid || m_bTrackColumn);
     if(m_bTrackVertGrid)
		OnEndTrackVertGrid(e);
     if(m_bTrackColumn)
		OnEndTrackColumn(e);
	   return bResult;   	
   }

   public boolean mouseEntered(MouseEvent e)
   {
    return false;
   }

   public boolean mouseExited(MouseEvent e)
   {
    return false;
   }
    
   public boolean mouseDragged(MouseEvent e)
   {
	// A drag counts as handled only while a resize or column move is in progress.
	boolean bResult= (m_bTrackVertGrid || m_bTrackColumn);
     if(m_bTrackVertGrid)
		OnTrackVertGrid(e);
     if(m_bTrackColumn)
		OnTrackColumn(e);
	return bResult;   	
   }

   public boolean mouseMoved(MouseEvent e)
   {
      if(m_AppParent==null) {return false;}

      int nX = e.getX();
      int nY = e.getY();

      if(PointInVertGrid(nX, nY))
      {
	 // A horizontal resize cursor signals the grip. Elsewhere the cursor is left for other
	 // handlers to set.
	 m_AppParent.SetCursor(Frame.W_RESIZE_CURSOR);
	 return true;
      }

      return false;
   }

   public boolean keyPressed (KeyEvent e)
   {
    return false;
   }
 
   public boolean keyReleased (KeyEvent e)
      {return false;}

   boolean RightMouseDown(MouseEvent e, int nX, int nY)
   {
	  return false;
   }
   
   // OnBeginTrackVertGrid - called when the user is beginning to track the
   // dimension of the Column
   void OnBeginTrackVertGrid(MouseEvent e)
   {
	if(!m_bTrackVertGrid) return;
	
	if(m_bEditText)
		OnEndEditColumnName();	

	m_iTrackPos = m_rBounds.x + m_rBounds.width;

	Graphics dc = m_AppParent.getGraphics();
	// XOR mode makes a second draw of the same line at the same spot erase it. So m_iTrackPos must
	// always hold the spot where the tracker was last drawn, or a stray line stays on screen.
	dc.setXORMode(new Color(0, 0, 255));        
	dc.setColor(m_crGrid);
        dc.drawLine( m_iTrackPos, m_rBounds.y, m_iTrackPos,m_rBounds.y + m_rBounds.height);
    dc.setPaintMode();
   }   
   
   // OnTrackVertGrid - called when the user is actually tracking the mouse
   // to resize the columns.
   void OnTrackVertGrid(MouseEvent e)
   {
	 if(!m_bTrackVertGrid)
		return;
     if(m_ColumnMgr==null)
        return;

	int nX = e.getX() ;

    Graphics dc = m_AppParent.getGraphics();
	dc.setXORMode(new Color(0, 0, 255));        
	dc.setColor(m_crGrid);
     
    //Erase current tracker
    dc.drawLine( m_iTrackPos, m_rBounds.y, m_iTrackPos, m_rBounds.y + m_rBounds.height);

    // Only one side is clamped per branch. A column left of the scale keeps at least
    // GetMinColWidth(); for example x=100 with a minimum of 20 stops the edge at 120. A column
    // right of the scale may not pass GetRightLimit().
    if(m_bBeforeScale)
       {
       if (nX < m_rBounds.x + m_ColumnMgr.GetMinColWidth())
           nX = m_rBounds.x + m_ColumnMgr.GetMinColWidth();
       }
    else
       {
       // allow the user to grow the scheduler page up to the right edge of the workspace
       int nMaxRight = m_ColumnMgr.GetRightLimit(this);
       if (nX > nMaxRight)
          nX = nMaxRight;
       }

    //Draw new Tracker
    dc.drawLine( nX, m_rBounds.y, nX, m_rBounds.y + m_rBounds.height);

	// We cant call OnColumnWidthChange now because all the resizing of the column is done
	// in real time.  We must wait until thye user is done tracking the mouse.
	// Simply move the pointer..

	m_iTrackPos = nX;
    dc.setPaintMode();
  	
   }

   // OnEndTrackVertGrid - Called when the user is no longer tracking the vert grid
   void OnEndTrackVertGrid(MouseEvent e)
   {
	if(!m_bTrackVertGrid)
		return;
	int nX = e.getX();

	Graphics dc = m_AppParent.getGraphics();
	dc.setXORMode(new Color(0, 0, 255));        
	dc.setColor(m_crGrid);
    // This erases the last tracker line before the width change, so the line is not left behind
    // after the column mgr redraws.
    dc.drawLine( m_iTrackPos, m_rBounds.y, m_iTrackPos, m_rBounds.y + m_rBounds.height);
	dc.setPaintMode();

    // Same clamp as in OnTrackVertGrid, so the width applied matches the line the user last saw.
    if(m_bBeforeScale)
       {
       if (nX < m_rBounds.x + m_ColumnMgr.GetMinColWidth())
           nX = m_rBounds.x + m_ColumnMgr.GetMinColWidth();
       }
    else
       {
       // allow the user to grow the scheduler page up to the right edge of the workspace
       int nMaxRight = m_ColumnMgr.GetRightLimit(this);
       if (nX > nMaxRight)
          nX = nMaxRight;
       }

	// The difference is from the old right edge, not from the press point. For example, x=100 and
	// width=80 with release at 150 gives -30, which shrinks the column by 30.
	int nDiff = nX - (m_rBounds.x + m_rBounds.width);
	m_ColumnMgr.OnColumnWidthChange(this, nDiff);
	// This is cleared only after the change is applied, so a mouseReleased arriving during
	// OnColumnWidthChange still counts as handled.
	m_bTrackVertGrid=false;
   }

   void OnBeginTrackColumn(MouseEvent e)
   {
	if(!m_bTrackColumn)
		return;

	int nX = e.getX();
	
	if(m_bEditText)
	   OnEndEditColumnName();

	m_iTrackPos = m_rBounds.x;
	// This keeps the grab offset inside the column, so the outline follows the mouse without
	// jumping. For example, a column at x=100 grabbed at 130 gives a difference of 30.
	m_iTrackDiff = nX - m_rBounds.x;
	m_bTrackShown = false;
   }   
   void OnTrackColumn(MouseEvent e)
   {
	if(!m_bTrackColumn)
		return;
	
	int nX = e.getX();
	Graphics dc = m_AppParent.getGraphics();
	dc.setXORMode(new Color(0, 0, 255));        
	dc.setColor(m_crGrid);
	// The old outline is erased only if it was drawn, because XOR would otherwise draw a new one.
	if(m_bTrackShown)
		dc.drawRect(m_iTrackPos, m_rBounds.y+1, m_rBounds.width, m_rBounds.height-3);//Erase Tracker

	m_iTrackPos = nX - m_iTrackDiff;

	// Start the drag after some small distance.
	
	m_bTrackShown = (Math.abs(m_iTrackPos - m_rBounds.x) > 4);

	if(m_bTrackShown)
		dc.drawRect(m_iTrackPos, m_rBounds.y+1, m_rBounds.width, m_rBounds.height-3);//Draw Tracker
	dc.setPaintMode();
        
   } 
   void OnEndTrackColumn(MouseEvent e)
   {
	if(!m_bTrackColumn)
		return;

	Graphics dc = m_AppParent.getGraphics();
	dc.setXORMode(new Color(0, 0, 255));        
	if(m_bTrackShown)
	{
		dc.setColor(m_crGrid);
		dc.drawRect(m_iTrackPos, m_rBounds.y+1, m_rBounds.width, m_rBounds.height-3);
	}       
	dc.setPaintMode();
	// A reorder is requested for any nonzero move, including moves of 4 pixels or less whose
	// outline was never shown.
	if( m_iTrackPos != m_rBounds.x)
		m_ColumnMgr.OnColumnReorder(this, m_iTrackPos);
	
	m_bTrackColumn = false;
   }

   void OnBeginEditColumnName()
   {
	if(m_bEditText)
		return;
	
	OnKillFocus();

	TextField pField = m_AppParent.GetTextField(); 
	
	pField.setText(m_sName.toString());

	Rectangle rcName = GetHeaderTextBounds();
	
	// Make the field look pretty.
	rcName.setBounds(rcName.x, rcName.y - 3, rcName.width + 10, rcName.height + 6);

	m_AppParent.SetTextFieldBounds(rcName);
	m_AppParent.ShowTextField(true);
	pField.setEditable(true);
	pField.selectAll();
	pField.requestFocus();
	m_bEditText = true;
	
   }

   void OnEndEditColumnName()
   {
	if(!m_bEditText)
		return;

	// Get the name from the edit field.
	TextComponent pField = m_AppParent.GetTextField(); 

	// Save the new column name.
	m_sName.setLength(0);
	// The name buffer is changed in place, so a StringBuffer handed to SetName(StringBuffer) sees
	// the edited name. That method keeps the reference rather than copying it.
	m_sName.append(pField.getText());
	
	// The shared text field is cleared and hidden, so another column can reuse it.
	pField.setText("");
	
    m_AppParent.ShowTextField(false);
	// The column is repainted with the new name once the field is hidden.
	paint(m_AppParent.getGraphics());

	m_bEditText = false;
   }
   
   void SetRowBold(CDataSink pDS, boolean bBold)
{
    int nIndex = m_Entries.lastIndexOf(pDS);
    if(nIndex < 0) {return;}
    m_ColumnMgr.SetRowBold(nIndex, bBold);
}

   void SetRowVisible(int nIndex, boolean bVisible)
   {
    CDataSink pDS = GetUICell(nIndex);
    if(pDS==null) {return;}
    // The row is addressed through the master's cell, so this works even if m_Entries is out of
    // date.
    pDS.SetVisible(bVisible);
    }
   
   // SetImage - Sets the image for the column header
   void SetImage(String sImage)
   {
        if(sImage==null)
        {
            m_sImageName = null;
            m_Image = null;
        }            
        else
        {
            m_sImageName = new StringBuffer(sImage);
            // Without an app parent only the name is kept. Serialize reloads the image from that
            // name after loading.
            if(m_AppParent!=null)
            {
                m_Image = m_AppParent.GetImage(sImage);
            }
        }
   }
   
   // SetSelected - Sets whether the column is selected or not
   void SetSelected(boolean bSelected)
   {m_bSelected = bSelected;}

   // RedrawHeaderAndFooter() - Redraws the header directly on the app's graphics
   void RedrawHeaderAndFooter()
   {
       // All drawing is skipped while data is being initialized. This also keeps setters from
       // drawing before the column is laid out.
       if(Scheduler.bInitializingData) {return;}
       DrawHeaderAndFooter(m_AppParent.getGraphics());
   }

   // EnsureCellVisible
   void EnsureCellVisible(Rectangle rcCell)
   {
    if(m_ColumnMgr!=null)
    {
        m_ColumnMgr.EnsureCellVisible(rcCell);
    }
   }

   /* ************************************************************* * * * * *
   * 
   *                          PUBLIC
   * 
   * ************************  METHODS  ************************** * * * * *
   */

    /**
         The at method returns the value at the specified index.  
         @see CDataSink
         @return CDataSink The entry at the index, or null if the index
                           is out of range
     	   @param nIndex index to lookup
         */
   CDataSink GetAt(int nIndex)
   {
	if(nIndex<0)
		return null;
	// Indexes past the end return null. This happens after loading a trimmed list or before
	// RefreshEntryList has run.
	if(nIndex>= m_Entries.size())
		return null;
	return (CDataSink)m_Entries.elementAt(nIndex);
   }

   /**
    	Serialize reads or writes this column's data using the
      given archive. The archive source and target is set by the
      calling method and carries with it what operation is to be performed.
      Use of this method is internal to the Scheduler.
	   @param ar
         */

   public void Serialize(CArchive ar)
	{
	// Null argument is bad..
		if(ar==null) {return;}
		
	// Only version 1 is read or written. For any other version the column fields are left
	// untouched, although the image reload below still runs.
	switch(Scheduler.GetSerializingVersion())	{
		case 1:
                                super.Serialize(ar);

		    // Store and load share this sequence of Archive calls, so fields must be added or
		    // reordered in both directions together.
		    m_ColumnMgr = ar.Archive(m_ColumnMgr);
		    m_TaskMaster = ar.Archive(m_TaskMaster);
		    m_AppParent = ar.Archive(m_AppParent);
		    m_rBounds = ar.Archive(m_rBounds);
		    m_sName = ar.Archive(m_sName);
			m_crHeader = ar.Archive(m_crHeader);
			m_crGrid = ar.Archive(m_crGrid);
			m_HeaderTextColor = ar.Archive(m_HeaderTextColor);
			m_iHeaderHeight = ar.Archive(m_iHeaderHeight);
			m_iBtnHeight = ar.Archive(m_iBtnHeight);
			m_bSelected = ar.Archive(m_bSelected);	
			m_nMstrDataConst = ar.Archive(m_nMstrDataConst);
			m_iAlign = ar.Archive(m_iAlign);
			// m_bShowTexture is static, so loading any column sets it for every column.
			m_bShowTexture = ar.Archive(m_bShowTexture);
            m_DefFont = ar.Archive(m_DefFont);
            m_HeaderFont = ar.Archive(m_HeaderFont);
            m_bLastColumn = ar.Archive(m_bLastColumn);
            m_nMaxPrefWidth = ar.Archive(m_nMaxPrefWidth);
            m_nMinPrefWidth = ar.Archive(m_nMinPrefWidth);
            m_bMaxMinToggle = ar.Archive(m_bMaxMinToggle);
            m_bBeforeScale = ar.Archive(m_bBeforeScale);
            m_sImageName = ar.Archive(m_sImageName);
            
			SerializeEntries(ar);
	
		break;
	}
        
   // Images are not archived, only their name, so the header image is fetched again after loading.
   // This needs m_AppParent to be set by then.
   if(ar.IsLoading())
      {
      if(m_sImageName!=null)
         {
         if(m_AppParent!=null)
            {m_Image = m_AppParent.GetImage(m_sImageName.toString());}
         }
      }
	}

   void SerializeEntries(CArchive ar)
   {
	// Null argument is bad..
	if(ar==null) 
		return;

  
	if(ar.IsStoring())
	{

	  	Vector EntriesStore = new Vector();
	  	Object pDS = null;
		
		// Find trailing placeholders and don't include them in the final list.

		int nIndex, nLast=0;
		// Trailing placeholder rows are not stored. If every master is a placeholder, nLast stays
		// 0 and one slot is still written.
		for (nIndex=m_DisplayableList.size()-1;nIndex>=0;nIndex--)
		  {
		  CMaster pMstr = (CMaster) m_DisplayableList.elementAt(nIndex);
		  if(pMstr != null && pMstr.GetIsPlaceHolder() != true)
			{nLast = nIndex;
			 break;
			}
		  }
		  
	  	EntriesStore.setSize(nLast+1);

	  	for(nIndex=0;nIndex<=nLast;nIndex++)
	  		{
	  		pDS = GetAt(nIndex);
	  		// Always store even the null entry to keep the indexed list in sync with the displaybale list.
	  		EntriesStore.setElementAt(pDS, nIndex);
	  		}

		ar.Archive(EntriesStore);

	}
	else
	{
	  // The loaded list may be shorter than the displayable list. GetAt returns null past its end,
	  // and SetAt pads it when needed.
	  m_Entries = ar.Archive(m_Entries);

	}
   }

}
