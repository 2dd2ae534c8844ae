/*
 * Keeps the grid's columns in left-to-right order and lays them out side by side inside one
 * bounding rectangle. It also passes painting, printing, mouse, key and timer events on to those
 * columns. Rows come from the task master's displayable list, which every column shares, and every
 * row position is measured from the top of the row area minus the vertical scroll offset. Row
 * commands (delete, collapse, expand, insert, cut, copy, paste) change the task master first; the
 * manager then rebuilds cells, invalidates columns and repaints. Initialize must run before
 * painting does anything, because it sets the parent, the fonts and the default columns; loading
 * through Serialize calls ReInitialize to rewire the shared row list.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

//=================================== class CColumnMgr ========================================

class CColumnMgr extends CAppObject
{ Scheduler      	m_AppParent;
  /**
   * Source of the displayable row list and the target of every row-level change such as removing,
   * inserting, collapsing or expanding masters.
   */
  CTaskMaster    	m_TaskMaster;
  /**
   * The same Vector object is handed to each column through SetDisplayableList, so the manager and
   * its columns walk identical rows; ReInitialize refreshes this reference after loading.
   */
  Vector 			m_DisplayableList;
	
  Rectangle    	m_rBounds = new Rectangle();
  /**
   * Column order here is the on-screen order. Code that reads GetAt(0).GetWidth() treats index 0
   * as the button column, which CreateDefaultColumns adds first.
   */
  Vector 		m_Columns = new Vector();
  /**
   * Data sinks waiting for one repaint; AddCallbackItem drops duplicates by identity and
   * RedrawAllCallbackItems empties the list after painting them.
   */
  Vector 		m_Callbacks = new Vector();
  /**
   * Set by SetRedrawScale and consumed by RedrawAllCallbackItems, which repaints the scale column
   * once and clears the flag.
   */
  boolean		m_bRedrawScale = false;
  CScale		m_Scale;
  CButtonColumn	m_ButtonCol;
  CColumn	   	m_TaskNameCol;
  /**
   * Header height in pixels; together with m_iBtnHeight and m_iVScroll it fixes where the first
   * row starts in every row-position loop.
   */
  int	 		m_iHeaderHeight;
  int	 		m_iBtnHeight;

  /**
   * Column that currently has focus; changed only through SetCurrent so the old column is
   * deselected before the new one is selected.
   */
  CColumn		m_Selection;
  /**
   * Column that accepted the last mouse press; it receives drag, move, release and timer events
   * until mouseReleased clears it.
   */
  CColumn		m_ColmCapture;
  Color		 	m_BackColor = new Color(255,255,255);
  /**
   * True while a row border is being dragged; mouse drag and release go to the grid-tracking
   * methods instead of the columns while it is set.
   */
  boolean 		m_bTrackGrid = false;
  CMaster		m_TrackGridMaster;

  Color			m_crGrid = Color.lightGray;
  /**
   * Current y of the XOR tracking line, kept so the next draw can erase it by drawing it again.
   */
  int	 		m_iTrackPos;
  /**
   * Bounds for the tracking line, set to 10 and 50 pixels below the top of the row being resized.
   */
  int	 		m_iMinTrackPos;
  int	 		m_iMaxTrackPos;
  /**
   * Top y of the row being resized; the new row height is the tracking position minus this value.
   */
  int	 		m_iPrevGridPos;
  /**
   * Vertical scroll in pixels, subtracted from the row area top wherever rows are located;
   * CheckScrollingKeys keeps it at zero or more, and EnsureCellVisible adds to it directly.
   */
  int	 		m_iVScroll;

  Color		 	m_DefHeaderColor= new Color(129,129,129);	 // gray
  Color		 	m_DefHeaderFontColor= new Color(129,0,0);	 // maroon

  Color 		m_DefTextColor = Color.black;

  Font			m_DefFont;
  Font			m_HeaderFont;
  Font			m_BtnFont;

  /**
   * Lower bound applied by SetColumnWidth and used by GetRightLimit to keep the neighbouring
   * column at least this wide.
   */
  int		 	m_nMinColWidth = 10;
  /**
   * Recomputed by DrawRowSelections each time it runs; key handling and mouse presses consult it
   * to decide whether row commands apply.
   */
  boolean		m_bRowsSelected = false;
  /**
   * Index into the displayable list set by SetRowFocus; -1 means no row, which GetSelectedMaster
   * maps to null.
   */
  int			m_iSelectedRow = -1;
  /**
   * Archive of the last copied rows; null means there is nothing to paste, and each copy replaces
   * it with a new archive.
   */
  CArchive		m_arCopiedRows;

  /**
   * Preferred width range given to ordinary text columns; the URL column gets the separate range
   * below.
   */
  int	 		m_nDefMinColWidth = 60;
  int	 		m_nDefMaxColWidth = 70;
  int	 		m_nUrlMinColWidth = 19;
  int	 		m_nUrlMaxColWidth = 220;


/* ******************************* PUBLIC ********************************** */

 void SetCapture( CColumn p )		{ m_ColmCapture = p; }	
 void SetRedrawScale()				{ m_bRedrawScale = true;  }
 void ClearCopiedRows()				{ m_arCopiedRows = null;  }
 void SetGridColor(Color cr)	 	{ m_crGrid = cr; }

 Rectangle GetBounds( )		 		{ return m_rBounds;        } 
 CColumn GetSelection( )	 		{ return m_Selection;   }
 int GetSize( )	 					{ return m_Columns.size(); }	
 /**
  * Past-the-end indexes give null, but a negative index reaches Vector.elementAt, which throws
  * ArrayIndexOutOfBoundsException.
  */
 CColumn GetAt( int n )				{ if( n >= m_Columns.size()) return null; else return (CColumn)m_Columns.elementAt(n); }   
 Color GetBackColor( )	 			{ return m_BackColor;   }
 int GetBtnHeight( ) 				{ return m_iBtnHeight; }
 int	 GetMinColWidth( ) 				{ return m_nMinColWidth;} 
 boolean    	CanPasteRows			()	{ if (m_arCopiedRows==null) return false;	else return true;	} 
 Color GetGridColor( )			 	{ return m_crGrid;      }

 /**
  * Wraps m_Selection even when it is null, so callers receive a Column object in every case.
  */
 public Column    findSelectedColumn()			 		{ return new Column( m_Selection, this );          }  
 public int     getColumnCount()	 					{ return m_Columns.size(); }	
 Column    findColumn(int n)				    { if( n >= m_Columns.size()) return null; else return new Column(this.GetAt(n),this); }   
 /**
  * Walks columns in display order and returns the first whose type access name equals type,
  * ignoring case; null if none matches.
  */
 Column    findColumnByType(String type)
 { int nsize = m_Columns.size(); CColumn c; String sColTypeAccName;

	for(int n=0;n<nsize;n++)
	{  // get next column
	   c = (CColumn) m_Columns.elementAt(n);
	   sColTypeAccName = c.GetColumnTypeAccessName(); // i.e. COLDURATION, ...
	   if (type.equalsIgnoreCase(sColTypeAccName)) // compare object by object
			return new Column( c , this );
	}
	return null;// Column not found, return
  }

/**
 * Translates the type name into an ID through the application's column type list, then delegates
 * to InsertAfterColumn, which places the new column at the given column's index.
 */
public Column    insertAfterColumn(Column colmn, String type)
 {
	CColumnTypeList TypeList = this.m_AppParent.GetColumnTypeList();
	int columnTypeId = TypeList.GetColumnTypeID(type);// i.e. COLDURATION, ...
	CColumn newCol = this.InsertAfterColumn(colmn.GetColumn(), columnTypeId);
	// Let Column instance handle Column exceptions if newCol is null
	if (newCol == null) return null;
	//else
	return new Column( newCol, this );
  }

  /**
   * Refuses null input, the task name, button and scale columns, and any column no longer in
   * m_Columns; otherwise removes it through RemoveColumn, which also moves the selection and
   * repaints.
   */
  public boolean  deleteColumn(Column col)
 {
   if(col == null) { return false; }
   CColumn c = col.GetColumn();
   if( c == null)  return false;
   // Check if column is task name column
   if(c == this.m_TaskNameCol) return false;// cannot delete Tasks column
   if(c == this.m_ButtonCol) return false;// cannot delete button column
   if(c == this.m_Scale) return false;// cannot delete background chart area

   // find if column still exists in this column manager (not deleted by user)
   // if not, return

	int i= FindColumn(c);
	if(i == -1)                            { return false; }

	RemoveColumn(i);
    return true;
  }
  public void	     setDefaultColumnHeaderColor(Color cr) 	{ if(cr==null)return; m_DefHeaderColor = cr; }
  public Color       getDefaultColumnHeaderColor() 	 	{ return m_DefHeaderColor; }
  public void    setDefaultColumnHeaderTextColor(Color cr) { if(cr==null)return; m_DefHeaderFontColor= cr; }
  public Color   getDefaultColumnHeaderTextColor() 		{ return m_DefHeaderFontColor; }
  public void    setDefaultColumnHeaderFont(Font pFont) 	{ if( pFont == null) return; m_HeaderFont = pFont; }
  public Font    getDefaultColumnHeaderFont() 	 		{ return m_HeaderFont; }

  public void       setDefaultFont(Font pFont) 		{ if(pFont==null) return; m_DefFont = pFont; }
  public Font       getDefaultFont() 					{ return m_DefFont; }
  public void       setDefaultTextColor(Color cr) 	{ if(cr==null) return; m_DefTextColor = cr; }
  public Color      getDefaultTextColor() 			{ return m_DefTextColor; }

  /**
   * Rebuilds the default font with the new name while keeping the current style and size; the
   * other default setters do not touch existing columns.
   */
  public void       setDefaultFontName(String fontname) {if(fontname==null) return; m_DefFont = new Font(fontname, m_DefFont.getStyle(), m_DefFont.getSize()); }
  public String     getDefaultFontName() 				{ return m_DefFont.getName();  }
  /**
   * The size is not range-checked here; it goes straight into the Font constructor.
   */
  public void       setDefaultFontSize(int size) 		{ m_DefFont = new Font(m_DefFont.getName(), m_DefFont.getStyle(), size); }
  public int        getDefaultFontSize() 				{ return m_DefFont.getSize(); }

TextElement findSelectedTextElement( )
{ 
	// Delegates to the focused column; with no focused column there is no selected text element.
	if (m_Selection!=null)	return m_Selection.findSelectedTextElement( );
	else
		return null;
}


/**
 * Builds a comma-separated list of "name/panel" entries for the column types the selected column
 * could switch to, and fills sNames and sAccNames with the matching display and access names.
 * Example: if types A, B and C are displayable, A is shown by another column and the selection
 * shows B, the result holds B then C, and A is skipped.
 */
String GetAvailableColumnTypes(Vector sNames, Vector sAccNames) // Column names like DATE, ...
{ CColumnType ctype;
  StringBuffer sbuf = new StringBuffer();
  int size = 0;
  CColumnTypeList types;
  int columnTypeId;
  boolean bFirst;

  // Both vectors are cleared in turn, so if only sAccNames is null, sNames has already been
  // emptied when "" is returned.
  if(sNames == null ) return "";       sNames.removeAllElements();
  if(sAccNames == null) return ""; sAccNames.removeAllElements();

  types = m_AppParent.GetColumnTypeList();
  size = types.size();
   
	bFirst = true; 
	// If Selected column is Activity Name, only allow ActName to be displayed 
	// since it cannot be removed.
	if (m_Selection.GetDataType() == MDC.TASK_NAME)
	{	columnTypeId = MDC.TASK_NAME;
		sbuf.append( types.GetColumnTypeName( columnTypeId ));
		String name = sbuf.toString();
		sbuf = new StringBuffer(name + "/" + types.GetGuiFormatPanel( columnTypeId ));		
        return sbuf.toString() ;
	}

   for(int i=0; i<size; i++)  // process each column type
   {  ctype = (CColumnType) types.elementAt(i);
      if (ctype==null || ctype.IsDisplayable()==false) continue;// process rest of types
      Column col = findColumnByType( ctype.GetAccessName() );// skip existing column
      // A type already shown by a column other than the selection is not offered; the selection's
      // own type stays in the list.
      if(col != null &&  col.GetColumn() != m_Selection ) continue;// process rest of types
      else
      { if(bFirst == true) { bFirst = false; }
        else  { sbuf.append(",");          }

        columnTypeId = ctype.GetID();	
		// The buffer is rebuilt from its current text plus the new entry, so entries accumulate in
		// type-list order after the leading comma.
		String name = sbuf.toString();
		sbuf = new StringBuffer(name + ctype.GetColumnName() + "/" +  types.GetGuiFormatPanel( columnTypeId ));
        sNames.addElement(new String(ctype.GetColumnName())); 
		sAccNames.addElement(new String(ctype.GetAccessName())); // add internal column type name
      }
  }

  return sbuf.toString() ;
}

/**
 * Returns the ID of the first displayable type, in type-list order, that no column shows yet, or
 * -1 when none is left.
 */
int GetNextColumnToInsert( ) // return column type ID
{ int i, size, columnTypeId;
  CColumnType ctype;
  Vector cts=null;

  cts = m_AppParent.GetColumnTypeList( );
  size = cts.size();

  for(i=0;i<size;i++)
  { ctype = (CColumnType)cts.elementAt(i);
    if(ctype==null)continue;
    if (ctype.IsDisplayable()==false)  continue;// process rest of types
    Column col = findColumnByType( ctype.GetAccessName() );// skip existing column
    if(col == null )
	{	columnTypeId = ctype.GetID();	
        return columnTypeId;
	}
  }

  return -1;// every displayable column type is already shown
}


/*------------------ colm table constructor --------------------- */

public CColumnMgr( )
{ m_AppParent = null;   
  m_TaskMaster = null;
}

void Initialize( Scheduler pApp )
  {
    // The displayable list is fetched once here and shared with every column created below.
    m_AppParent = pApp;         
    m_TaskMaster = m_AppParent.GetTaskMaster();        
    m_DisplayableList = m_TaskMaster.GetDisplayableList();  

    m_iHeaderHeight = 30;
	m_iBtnHeight  =0;

	// Colours set on the application take precedence; otherwise the gray and maroon defaults are
	// restored.
	if (m_AppParent.m_columnHeaderBackgroundColor!=null)
		m_DefHeaderColor = m_AppParent.m_columnHeaderBackgroundColor;
	else
		m_DefHeaderColor = new Color(129,129,129);	 // gray
	if (m_AppParent.m_columnHeaderTextColor!=null)
		m_DefHeaderFontColor = m_AppParent.m_columnHeaderTextColor;
	else
		m_DefHeaderFontColor = new Color(129,0,0);	 // maroon

	// Fonts must exist before CreateDefaultColumns, which hands m_DefFont, m_HeaderFont and
	// m_BtnFont to the new columns.
	CreateDefaultFont();// Create default fonts for global use
	CreateDefaultColumns(); // Create default columns with properties
  
  }


public void  Print( Graphics g)
{
	// Same layout as paint but without row selections; PrintColumns calls each column's Print
	// instead of paint.
	if(m_AppParent== null)return;

	g.setColor(m_BackColor);
    g.fillRect( m_rBounds.x, m_rBounds.y, m_rBounds.width, m_rBounds.height );

    //Draw Columns 
	   Color cr = m_crGrid;
	   // The grid colour is switched to black only while the columns print and is restored
	   // afterwards, so GetGridColor returns black during printing.
	   m_crGrid = Color.black;
       PrintColumns(g);
	   m_crGrid = cr;

       // Draws top, left and right border lines; no bottom line is drawn.
       g.setColor(Color.black);
       g.drawLine(m_rBounds.x, m_rBounds.y, m_rBounds.x+m_rBounds.width-1, m_rBounds.y);
       g.drawLine(m_rBounds.x, m_rBounds.y, m_rBounds.x, m_rBounds.y+m_rBounds.height);
       g.drawLine(m_rBounds.x+m_rBounds.width-1, m_rBounds.y, m_rBounds.x+m_rBounds.width-1, m_rBounds.y+m_rBounds.height);

}


public void PrintColumns( Graphics g)
{int i, size; CColumn c ;

 size = m_Columns.size();
 for(i=0;i<size;i++)
 {  c = (CColumn)m_Columns.elementAt(i);
     c.Print(g);
 }
}

/**
 * Fills the background, paints each column, draws the border and finally re-applies row selection
 * highlights with bAll true, because the column paint has covered any earlier XOR inversion.
 */
public void paint( Graphics g)
{
	if(m_AppParent== null)return;

	g.setColor(m_BackColor);
    g.fillRect( m_rBounds.x, m_rBounds.y, m_rBounds.width, m_rBounds.height );

    DrawColumns( g);


       g.setColor(Color.black);
       g.drawLine(m_rBounds.x, m_rBounds.y, m_rBounds.x+m_rBounds.width-1, m_rBounds.y);
       g.drawLine(m_rBounds.x, m_rBounds.y, m_rBounds.x, m_rBounds.y+m_rBounds.height);
       g.drawLine(m_rBounds.x+m_rBounds.width-1, m_rBounds.y, m_rBounds.x+m_rBounds.width-1, m_rBounds.y+m_rBounds.height);
	
    DrawRowSelections( g ,true);
    
}

/**
 * Double-buffered repaint: the whole area is painted into an offscreen image, then copied onto the
 * application's graphics in one draw. It is skipped while Scheduler.bInitializingData is set.
 */
void Repaint( ) 
///-------------------------///
{ Graphics memGraphics;
  Image memImage;

  if( Scheduler.bInitializingData == true )return;

  memImage = m_AppParent.CreateImage(m_rBounds.width, m_rBounds.height);
  memGraphics = memImage.getGraphics();
  // Translating by minus the bounds origin lets paint keep using absolute coordinates while
  // drawing into an image whose origin is the bounds corner.
  memGraphics.translate(-m_rBounds.x, -m_rBounds.y);	
	 
  memGraphics.setColor(GetBackColor());
  memGraphics.fillRect(m_rBounds.x+1, m_rBounds.y+1, m_rBounds.width-1, m_rBounds.height-2);     
  paint(memGraphics);     

  (m_AppParent.getGraphics()).drawImage(memImage, m_rBounds.x, m_rBounds.y, null);
}


/**
 * Draws a horizontal line at the bottom of each visible row, starting just right of the button
 * column. Example: bounds y 0, header 30, button height 0, scroll 25 and rows 20 high give y 5
 * then 25 (above the header, skipped) then 45 (drawn); drawing stops once y reaches bounds y plus
 * height.
 */
public void DrawGrids( Graphics g, int height)
///--------------------------------///
{ int i,size, col0width,y, ylast;
  CMaster pMaster;

  if( Scheduler.bInitializingData == true )return;

  g.setColor(m_crGrid );
 
  col0width = GetAt(0).GetWidth();// width of button column
  // Starting above the row area by the scroll offset lets scrolled-off rows be counted and then
  // skipped by the ylast test.
  y = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight -m_iVScroll; 

  ylast = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight;  

  int ymax = m_rBounds.y + height;

  size = m_DisplayableList.size();
  for (i = 0; i < size; i++)
  { pMaster = (CMaster) m_DisplayableList.elementAt(i);      
    y += pMaster.GetHeight();

	if(y < ylast) continue;
	if(y >= ymax) break;

	g.drawLine(m_rBounds.x+col0width+1, y,m_rBounds.x+ m_rBounds.width*2, y);
  }
}

public void DrawColumns( Graphics g)
{
 int i, size; CColumn c;

 size = m_Columns.size();
 for(i=0;i<size;i++)
 {   c = (CColumn)m_Columns.elementAt(i);
     c.paint(g);
 }
}

void DrawContentArea( Graphics g, int iColmIndex, int imageHeight )
{
  int i, size; CColumn c;

  size = m_Columns.size();
  for(i=iColmIndex;i<size;i++)
  {   c = (CColumn)m_Columns.elementAt(i);
      c.DrawContentArea( g, imageHeight);
  }
}

/**
 * Ensures the rows reach the bottom of the visible area. If they fall short, it asks the task
 * master for enough default-height masters to fill the gap plus ten more, creates cells for them
 * and updates the scroll range. Example: bottom 400, last row ending at 300 and a default height
 * of 20 give 5 + 10 = 15 masters.
 */
void CheckAddMasters()
//------------------------//
{ int i,size,n,maxy,y,totalHeight;
  CMaster pMaster;

  y = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight -m_iVScroll; 
  maxy = m_rBounds.y + m_rBounds.height;
  totalHeight = 0;

  size = m_DisplayableList.size();
  for (i = 0; i < size; i++)
  {  pMaster = (CMaster) m_DisplayableList.elementAt(i);      
     y += pMaster.GetHeight();
	 totalHeight += pMaster.GetHeight();

     // Returning here leaves the scroll maximum untouched, because the rows already reach the
     // visible bottom.
     if (y >= maxy) return;// enough rows to fill the visible area
  }

  n = (maxy-y)/CMaster.DefaultHeight;
  n += 10;// add more masters to fill the rect

  // add n masters to TaskMaster
  m_TaskMaster.AddMasters(n);
  AddAllColumnCells();
  // totalHeight now covers the existing rows plus the new ones, all at the default height, and
  // becomes the scroll maximum.
  totalHeight += CMaster.DefaultHeight*n;

  m_AppParent.SetScrollMaxValue( totalHeight );
}



public void SetBounds(Rectangle rBounds)
///--------------------------------///
{	
	// The caller's Rectangle is kept by reference, not copied, and column layout is redone
	// immediately.
	m_rBounds = rBounds;
	ResetColumnBounds();
}

 /**
  * Lays the columns out left to right. Non-stretchable columns keep their current widths; a
  * stretchable column gets what remains of the bounds width minus one, clamped at zero. Example:
  * width 801 and fixed widths 20 + 135 + 60 + 60 + 60 = 335 leave 465 for the stretchable column.
  * Every column gets the full bounds height and top.
  */
 void ResetColumnBounds()

///--------------------------------------///
{   int i, size , x,pw; 
	Rectangle r; 
	CColumn c;

   	 // Calculate the preferred width of all non stretchable column
    size = m_Columns.size(); x = m_rBounds.x; pw=0;
    for(i=0;i<size;i++)
	{  c = (CColumn)m_Columns.elementAt(i);
       r = c.GetBounds(); 
	  
       if(c.IsStretchable() == false) { pw += r.width; }
	}
	
	// Remaining width goes to the stretchable column
	pw = m_rBounds.width-1 - pw;
	if (pw<0) pw = 0;
	
	 // resize the columns width
    for(i=0;i<size;i++)
	{ c = (CColumn)m_Columns.elementAt(i);
      r = c.GetBounds(); 
	  
	  // Each column's own bounds object is updated in place and then passed back through
	  // SetBounds.
	  r.setBounds( x, m_rBounds.y,c.IsStretchable()?pw:r.width, m_rBounds.height);
	  x += r.width;
	  c.SetBounds(r);
	  
	}

	InvalidateAllColumns();

	// Flags are reset last so that last-column and before-scale state match the order just laid
	// out.
	ResetColumnFlags();
}

/**
 * Creates the button and task name columns, the text columns switched on by the application's
 * visibility flags, and the scale column. The optional start, duration and percent columns come
 * before the scale and the end date, resource, notes and URL columns come after it, which decides
 * how ResetColumnFlags marks them for resizing.
 */
public void CreateDefaultColumns( )
///--------------------------------///
{
  CButtonColumn bc;//row button, row height
  CTextColumn c;//all regular user data text
  CScale s;
  Rectangle r;
  StringBuffer sName;
  String imageName;

  /* ********* BUTTON COLUMN ********** */
  bc = new CButtonColumn( );
  // Initial rectangles carry only a width; ResetColumnBounds sets position and height later.
  r = new Rectangle(0,0,20,0);
  sName = new StringBuffer("");
  bc.SetAppParent(m_AppParent);
  bc.SetName(sName);
  bc.SetBounds(r);
  bc.SetGridColor(m_crGrid);
  bc.SetHeaderColor(m_DefHeaderColor);
  bc.SetHeaderFontColor(m_DefHeaderFontColor);
  bc.SetColumnMgr(this);
  bc.SetTaskMaster(m_TaskMaster);
  bc.SetDisplayableList(m_DisplayableList);
  bc.SetDataType(MDC.MSTR_SELECTED);
  bc.SetFont(m_BtnFont);
  // Only the button column builds its cells here; the text columns receive their cells through
  // later AddAllColumnCells calls.
  bc.AddAllColumnCells();
  bc.SetMinPrefWidth(20);
  bc.SetMaxPrefWidth(25);
  m_Columns.addElement(bc);
  m_ButtonCol = bc; // button column

  /* ********* TASK NAME COLUMN *******************/
  r = new Rectangle( 0,0,135,0);// default task name column
  sName = new StringBuffer(m_AppParent.GetPRStr("C"));

  c = new CTextColumn();  
  c.SetAppParent(m_AppParent);
  c.SetName(sName);
  c.SetAlign(0);
  c.SetBounds(r);
  c.SetGridColor(m_crGrid);
  // Unlike the other columns, its header colour comes from the application's task-name-specific
  // setting rather than m_DefHeaderColor.
  c.SetHeaderColor(m_AppParent.m_taskNameColumnHeaderBackgroundColor);
  c.SetHeaderFontColor(m_DefHeaderFontColor);
  c.SetHeaderFont(m_HeaderFont);
  c.SetColumnMgr( this );
  c.SetTaskMaster(m_TaskMaster);
  c.SetDisplayableList(m_DisplayableList);
  
  c.SetDataType(MDC.TASK_NAME);
  c.SetFont(m_DefFont);
  c.SetMinPrefWidth(135);
  c.SetMaxPrefWidth(135);
  m_Columns.addElement(c);
  m_TaskNameCol=c; // task name column

   /* ********* Start DATE COLUMN *********** */
	if (m_AppParent.m_startDateColumnVisible){
	  c = new CTextColumn( );
	  r = new Rectangle( 0,0,65,0);
	  sName = new StringBuffer(m_AppParent.GetPRStr("A"));

	  c.SetAppParent(m_AppParent);
	  c.SetName(sName);
	  c.SetAlign(2);
	  c.SetBounds(r);
	  c.SetGridColor(m_crGrid);
	  c.SetHeaderColor(m_DefHeaderColor);
	  c.SetHeaderFontColor(m_DefHeaderFontColor);
	  c.SetHeaderFont(m_HeaderFont);
	  c.SetColumnMgr( this );
	  c.SetTaskMaster(m_TaskMaster);
	  c.SetDisplayableList(m_DisplayableList);
	  
	  c.SetDataType(MDC.START_DATE_SCHED);
	  c.SetRightMargin(2);
	  c.SetFont(m_DefFont);
	  c.SetMinPrefWidth(m_nDefMinColWidth);
	  c.SetMaxPrefWidth(m_nDefMaxColWidth);
	  m_Columns.addElement(c);
	}

  /* ********* DURATION COLUMN *********** */
	if (m_AppParent.m_durationColumnVisible){
	  c = new CTextColumn();
	  r = new Rectangle( 0,0,60,0);
	  sName = new StringBuffer(m_AppParent.GetPRStr("H"));

	  c.SetAppParent(m_AppParent);
	  c.SetName(sName);
	  c.SetAlign(1);
	  c.SetBounds(r);
	  c.SetGridColor(m_crGrid);
	  c.SetHeaderColor(m_DefHeaderColor);
	  c.SetHeaderFontColor(m_DefHeaderFontColor);
	  c.SetHeaderFont(m_HeaderFont);
	  c.SetColumnMgr( this );
	  c.SetTaskMaster(m_TaskMaster);
	  c.SetDisplayableList(m_DisplayableList);
	  
	  c.SetDataType(MDC.DURATION_SCHED);
	  c.SetFont(m_DefFont);
	  c.SetMinPrefWidth(m_nDefMinColWidth);
	  c.SetMaxPrefWidth(m_nDefMaxColWidth);
	  m_Columns.addElement(c);
	}
        
  /* ********* PERCENT COMPLETE COLUMN *********** */
	if (m_AppParent.m_percentCompleteColumnVisible){
	  c = new CTextColumn();
	  r = new Rectangle( 0,0,60,0);
	  sName = new StringBuffer(m_AppParent.GetPRStr("G"));

	  c.SetAppParent(m_AppParent);
	  c.SetName(sName);
	  c.SetAlign(1);
	  c.SetBounds(r);
	  c.SetGridColor(m_crGrid);
	  c.SetHeaderColor(m_DefHeaderColor);
	  c.SetHeaderFontColor(m_DefHeaderFontColor);
	  c.SetHeaderFont(m_HeaderFont);
	  c.SetColumnMgr( this );
	  c.SetTaskMaster(m_TaskMaster);
	  c.SetDisplayableList(m_DisplayableList);
	  
	  c.SetDataType(MDC.PERCENT_COMPLETE);
	  c.SetFont(m_DefFont);
	  c.SetMinPrefWidth(m_nDefMinColWidth);
	  c.SetMaxPrefWidth(m_nDefMaxColWidth);
	  m_Columns.addElement(c);
	}

  /* ********* SCALE COLUMN *********** */
  s = new CScale( m_AppParent );
  r = new Rectangle( 0,0,48,0);
  sName = new StringBuffer("");

  s.SetAppParent(m_AppParent );
  s.SetGridColor(m_crGrid);
  s.SetHeaderColor(m_DefHeaderColor);
  s.SetHeaderFontColor(m_DefHeaderFontColor);
  s.SetHeaderFont(m_HeaderFont);
  s.SetName(sName);
  s.SetBounds(r);
  s.SetColumnMgr( this );
  s.SetTaskMaster(m_TaskMaster);
  s.SetDisplayableList(m_DisplayableList);  
  // Passes the application's timeline unit setting to the scale column.
  s.SetScaleUnitCombo(m_AppParent.m_timelineUnits);
  m_Columns.addElement(s);
  m_AppParent.SetScaleColumn(s);
  m_Scale = s;

  /* ********* END DATE COLUMN *********** */
	if (m_AppParent.m_endDateColumnVisible){
	  c = new CTextColumn( );
	  r = new Rectangle( 0,0,60,0);
	  sName = new StringBuffer(m_AppParent.GetPRStr("B"));

	  c.SetAppParent(m_AppParent);
	  c.SetName(sName);
	  c.SetAlign(2);
	  c.SetBounds(r);
	  c.SetGridColor(m_crGrid);
	  c.SetHeaderColor(m_DefHeaderColor);
	  c.SetHeaderFontColor(m_DefHeaderFontColor);
	  c.SetHeaderFont(m_HeaderFont);
	  c.SetColumnMgr( this );
	  c.SetTaskMaster(m_TaskMaster);
	  c.SetDisplayableList(m_DisplayableList);
	  
	  c.SetDataType(MDC.END_DATE_SCHED);
	  c.SetRightMargin(2);
	  c.SetFont(m_DefFont);
	  c.SetMinPrefWidth(m_nDefMinColWidth);
	  c.SetMaxPrefWidth(m_nDefMaxColWidth);
	  m_Columns.addElement(c);
	}

  /* ********* RESOURCE NAME COLUMN *********** */
	if (m_AppParent.m_resourceNameColumnVisible){
	  c = new CTextColumn( );
	  r = new Rectangle( 0,0,60,0);
	  sName = new StringBuffer(m_AppParent.GetPRStr("F"));

	  c.SetAppParent(m_AppParent);
	  c.SetName(sName);
	  c.SetAlign(1);
	  c.SetBounds(r);
	  c.SetGridColor(m_crGrid);
	  c.SetHeaderColor(m_DefHeaderColor);
	  c.SetHeaderFontColor(m_DefHeaderFontColor);
	  c.SetHeaderFont(m_HeaderFont);
	  c.SetColumnMgr( this );
	  c.SetTaskMaster(m_TaskMaster);
	  c.SetDisplayableList(m_DisplayableList);
	  
	  c.SetDataType(MDC.TASK_RESOURCE);
	  c.SetFont(m_DefFont);
	  c.SetMinPrefWidth(m_nDefMinColWidth);
	  c.SetMaxPrefWidth(m_nDefMaxColWidth);
	  m_Columns.addElement(c);
	}

  /* ********* NOTES COLUMN *********** */
	if (m_AppParent.m_notesColumnVisible){
	  c = new CTextColumn();
	  r = new Rectangle( 0,0,60,0);
	  sName = new StringBuffer(m_AppParent.GetPRStr("D"));

	  c.SetAppParent(m_AppParent);
	  c.SetName(sName);
	  c.SetAlign(1);
	  c.SetBounds(r);
	  c.SetGridColor(m_crGrid);
	  c.SetHeaderColor(m_DefHeaderColor);
	  c.SetHeaderFontColor(m_DefHeaderFontColor);
	  c.SetHeaderFont(m_HeaderFont);
	  c.SetColumnMgr( this );
	  c.SetTaskMaster(m_TaskMaster);
	  c.SetDisplayableList(m_DisplayableList);
	  
	  c.SetDataType(MDC.TASK_NOTES);
	  c.SetFont(m_DefFont);
	  c.SetMinPrefWidth(m_nDefMinColWidth);
	  c.SetMaxPrefWidth(m_nDefMaxColWidth);
	  m_Columns.addElement(c);
	}

	///  URL column ///
	if (m_AppParent.m_urlColumnVisible){	
	  c    = new CTextColumn();
	  // The URL column starts 19 pixels wide and gets the wider URL preferred-width range instead
	  // of the text defaults.
	  r    = new Rectangle( 0,0, 19,0);
	  sName = new StringBuffer(m_AppParent.GetPRStr("E"));// header shows an image instead of this name
	  imageName = m_AppParent.GetPRStr("t");

      c.SetAppParent(m_AppParent);
      c.SetImage(imageName +"earth.gif"); 
	  c.SetAlign(0);
      c.SetBounds(r);
      c.SetGridColor(m_crGrid);
      c.SetHeaderColor(m_DefHeaderColor);
	  c.SetHeaderFontColor(m_DefHeaderFontColor);
      c.SetHeaderFont(m_HeaderFont);
      c.SetColumnMgr( this );
      c.SetTaskMaster(m_TaskMaster);
	  c.SetDisplayableList(m_DisplayableList);
	  
      c.SetDataType(MDC.TASK_URL);
      c.SetFont(m_DefFont);
      c.SetMinPrefWidth(m_nUrlMinColWidth);
	  c.SetMaxPrefWidth(m_nUrlMaxColWidth);
	  m_Columns.addElement(c);
	}

	// Columns are invalidated once after all are added; bounds are still unset until SetBounds
	// runs ResetColumnBounds.
	InvalidateAllColumns();
	
}

void OnEndEditColumnName()
{
	 // Passes the end of header name editing to the focused column, if any.
	 if(m_Selection != null)  { m_Selection.OnEndEditColumnName(); }
}

/**
 * Moves focus between columns: does nothing if pCol is already current; otherwise the old column
 * is deselected and loses focus before the new one is selected and gains focus. Passing null just
 * clears the selection.
 */
void SetCurrent(CColumn pCol )
{
   if( m_Selection == pCol)  { return; }

   if( m_Selection != null)
   { m_Selection.SetSelected(false);
     m_Selection.OnKillFocus();
     RedrawSelectedColumnBtn();
   }

   m_Selection = pCol;
   if( m_Selection != null)
   {  m_Selection.SetSelected(true);
      m_Selection.OnSetFocus();
      RedrawSelectedColumnBtn();
   }

}


void RedrawSelectedColumnBtn( )
{
}

/**
 * Moves pCol to the slot nearest drop position x. Scanning starts at index 1 and stops at the
 * first column whose left edge is at or right of x, or at the last column. Example: left edges 0,
 * 20, 155, 220, pCol at 1 and x 180 stop at i 3, which the shift below turns into 2, so pCol lands
 * between the columns formerly at 2 and 3. If x is past the last left edge, bEndOfRow keeps i at
 * the end.
 */
void OnColumnReorder( CColumn pCol, int x)
{
	
  int i, size, n1 = 1; Rectangle r; 
 // Find the index where the column will be inserted
  size = GetSize();

  boolean bFound = false, bEndOfRow =false; 
  
  for(i=1; i<size; i++)
  { // check if pCol should be inserted here
    r = GetAt(i).GetBounds();
    
    // True only when x is right of the last column's left edge; the column is then appended rather
    // than inserted before the last one.
    bEndOfRow = ( x > r.x  && i==GetSize()-1) ? true : false ;
    
    if( x > r.x && bEndOfRow==false)// not the last col
	    continue;
    
    n1 = FindColumn(pCol);
    
    bFound = true;
    break;
  }

  if( bFound == true )
  {
     // Removing the column first shifts the later indices down by one
     if(bEndOfRow==false && i > n1)
		 i--;
     
     // Removal first and insertion second; reordering resets bounds, focus and paint only when the
     // index actually changes.
     if( n1 != i )
     { RemoveColumn(n1);
       InsertColumn( i,pCol);
       SetCurrent(pCol);
       ResetColumnBounds();
	   InvalidateAllColumns();
       Repaint();
     }
  }
	
}

/**
 * Before removing, focus moves to the column after nIndex, or to the column before it when nIndex
 * is the last one. Example: with 5 columns, removing index 4 gives n 5, which becomes 3. Indexes
 * refer to the list before removal.
 */
void RemoveColumn( int nIndex) ///----------------------------- ///
{  
   int n = nIndex +1;
   if( n >= GetSize()) n = GetSize()-2;
   if(n >= 0)  { SetCurrent( GetAt(n) ); }

   m_Columns.removeElementAt(nIndex);
   ResetColumnBounds();    
   InvalidateAllColumns();
   Repaint();
}

/**
 * Only redoes layout; callers invalidate and repaint as needed.
 */
void InsertColumn( int nIndex, CColumn pCol) ///--------------------------------///
{
   m_Columns.insertElementAt(pCol,nIndex);
   ResetColumnBounds();
}

/**
 * Marks the final column as last and flags every column up to but not including the scale as
 * before-scale; the scale itself and later columns are flagged false.
 */
void ResetColumnFlags( ) ///---------------------------------///
{
    int i, size; boolean bBeforeScale; CColumn pCol;

    bBeforeScale =true;
    size = GetSize();
    for(i=0; i<size; i++)
    {  pCol = GetAt(i);
       if( pCol == null)  { continue; }

       if(i == size-1) {  pCol.SetLastColumn(true);  }
       else            {  pCol.SetLastColumn(false); }

       if( pCol == m_Scale ) { bBeforeScale = false; }
       pCol.SetBeforeScale(bBeforeScale);
    }
}

/**
 * Linear identity search; -1 when pCol is not in the list.
 */
int FindColumn( CColumn pCol) // colm pointer
  {int i, size;

     size =  GetSize();
     for(i=0; i<size; i++)
     {  if( GetAt(i) == pCol )  { return i; }
     }
     return -1;
  }

/**
 * Returns the column to the right of pCol, or null for null, unknown or last columns.
 */
CColumn GetNextColumn( CColumn pCol)
{int i;

  if( pCol == null)  { return null; }
  i = m_Columns.lastIndexOf(pCol);// true Index
  if(i < 0)                    return null;
  // get next colm
  i++;
  if(i >= GetSize()) return null;
  return GetAt(i);
}

  /**
   * Before-scale columns resize themselves; for columns after the scale the right-hand neighbour
   * takes the preferred width, falling back to pCol itself when it is last.
   */
  void SetColumnPreferedWidth( CColumn pCol)
  {CColumn pColum;

    if( pCol == null)  { return; }
    pColum = null;

    if( pCol.IsBeforeScale() == true)
    {  pColum = pCol;
    }
    else
    {  pColum = GetNextColumn(pCol);
       if(pColum == null )  { pColum = pCol; }
    }

    SetColumnWidth(pColum, pColum.GetPreferedWidth() );
  }

  /**
   * Sets the width with a lower bound of m_nMinColWidth and then relays all columns. Example: pos
   * 4 becomes 10; pos 80 stays 80.
   */
  void SetColumnWidth(CColumn pCol, int pos)
{int x; Rectangle r;

  if( pCol == null)  { return; }

  x = Math.max(pos,m_nMinColWidth);

  r = pCol.GetBounds();
  if( r == null)  { return; }

  r.setBounds( r.x, r.y, x, r.height );

  ResetColumnBounds();
  Repaint();
}




/**
 * Resizing from a header border drag by x pixels. A before-scale column grows by x; after the
 * scale the right neighbour shrinks by x. Example: width 60 and x 15 give 75 for a before-scale
 * column, or a neighbour of 45 otherwise.
 */
void OnColumnWidthChange( CColumn pCol, int x)
{
	
  int n; CColumn pColum; Rectangle r;

  if( pCol == null)  { return; }
  n = 0;
  pColum = null;

  if( pCol.IsBeforeScale() == true)
    {  pColum = pCol;
       n = x;  // increase in size
    }
    else
    {  pColum = GetNextColumn(pCol);
       if(pColum == null )            { return; }
       n = -x;  // decrease in size
    }

  r = pColum.GetBounds();
  if( r == null)  { return; }
  x = r.width+n;

  SetColumnWidth(pColum, x);
}


/**
 * Furthest x a border drag may reach. Before-scale columns may reach the manager's right edge;
 * later columns must leave their right neighbour at least m_nMinColWidth. Example: neighbour at x
 * 500, width 60 gives 550.
 */
int GetRightLimit(CColumn pCol)
{
  CColumn pNext;
  Rectangle r;
  int x;

  x = m_rBounds.x+m_rBounds.width;

  if( pCol == null)  { return x; }
  if( pCol.IsBeforeScale() == true)
  { return x;}
  pNext = GetNextColumn(pCol);
  if( pNext == null )       {  return x; }
  r = pNext.GetBounds();
  x = r.x + r.width - m_nMinColWidth;
  return x;
}

/**
 * Works from the current list order rather than from the column's stored flag: true only when pCol
 * appears before m_Scale, false for the scale itself, for later columns and when there is no
 * scale.
 */
boolean IsBeforeScale( CColumn pCol)
{
  int i, size; CColumn pColum;

  if( pCol == null)  { return false; }
  if( m_Scale == null)  { return false; }
  size = GetSize();
  for(i=0; i<size; i++)
  { pColum = GetAt(i);
    if( pColum == null)  { continue; }
    if( pColum == m_Scale)  { return false; }
    if( pColum == pCol)  { return true; }
  }
  return false;
}

/**
 * Asks each column to build cells for every row in the displayable list, used after masters are
 * added or inserted.
 */
void AddAllColumnCells()
{ int i,size;
  
  size = m_Columns.size();
  for( i = 0; i<size; i++)
  {((CColumn)m_Columns.elementAt(i)).AddAllColumnCells();
  }  
}

void InvalidateAllColumns()
{ 
  int i,size;
  
  size = m_Columns.size();
  for( i = 0; i<size; i++)
  {((CColumn)m_Columns.elementAt(i)).InvalidateColumn();
  }  
}

/**
 * Turns one row into a real task: the row index must be inside the displayable list and the task
 * master must accept the change. Cells for that row are then rebuilt in every column, the scale
 * repaints its bar and the data is marked dirty.
 */
boolean CheckAddMaster( int row )
//------------------------//
{
  if( row < 0)                       return false;
  if( row >= m_DisplayableList.size() )  return false;

  if( m_TaskMaster.CheckSetNonPlaceholder(row) == false)
    return false;

  CreateColumnCells(row);
  m_Scale.Repaint();// draw bar chart element

  m_AppParent.bDataDirty = true;
  
  return true;
}


/**
 * Rebuilds and repaints the cells of one row directly on the application's graphics, column by
 * column.
 */
void CreateColumnCells( int row )
//--------------------------------//
{ int i,size;  Graphics g;
  CColumn pColum;

  g = m_AppParent.getGraphics();

  size = m_Columns.size();
  for( i = 0; i<size; i++)
  { pColum = ((CColumn)m_Columns.elementAt(i));
    pColum.GetEntryFromDispList(row,true);
    pColum.RePaintCell( row ,g);
  }  
}


/**
 * Clears the focus flag on every row and forgets the remembered row.
 */
void RemoveRowFocus( )
{ int size,n;
  CMaster pMaster;

  size = m_DisplayableList.size();
  for( n = 0; n<size; n++)
  {  pMaster =((CMaster)m_DisplayableList.elementAt(n));
     pMaster.SetIntData(MDC.TASK_HAS_FOCUS, 0);
  }
  m_iSelectedRow=-1;// no select

}

void SetRowFocus( int row, boolean bFocus )
{ CMaster pMaster;

  if( row < 0)return;
  if( row >= m_DisplayableList.size() )  return;
  // The row index is remembered before the null check, so GetSelectedMaster may later return that
  // null entry.
  m_iSelectedRow= row;// remember selected row
  pMaster =((CMaster)m_DisplayableList.elementAt(row));

  if (pMaster==null) return;// invisible master, return
  
  pMaster.SetIntData(MDC.TASK_HAS_FOCUS, bFocus?1:0 );

}

CMaster GetSelectedMaster( )
{
	 CMaster pMaster;

	  // Returns null when no row is remembered or the remembered row has fallen off the end of the
	  // list.
	  if (m_iSelectedRow<0) return null;

	  if( m_iSelectedRow >= m_DisplayableList.size() )  return null;
	  pMaster =((CMaster)m_DisplayableList.elementAt(m_iSelectedRow));
	return pMaster;
}




/**
 * Moves cell focus to the same row in the column to the right or left; at either end nothing
 * happens, and there is no wrap to another row.
 */
void TabCell(CColumn pCol,int row, boolean bForward )
//---------------------------------------//
{  int i;

   if( pCol == null)   { return; }
   i = m_Columns.lastIndexOf(pCol);// true Index
   if(i < 0)   { return; }

   if( bForward == true)  { i++; }
   else                   { i--; }

   if( i < 0)             { return; }
   if( i >= GetSize())    { return; }

   pCol = GetAt(i);
   pCol.SetCellFocus(row);
}



void SetRowFont( int nRow, Font pFont )
{
	int nLoop;int size;
	size=m_Columns.size();
	for(nLoop=0;nLoop<size;nLoop++)
		((CColumn)m_Columns.elementAt(nLoop)).setEntryFont( nRow , pFont );
}



  /**
   * Returns the row's font when every CTextColumn (subclasses included) uses an equal one, else
   * null. The first text column supplies the value the others are compared with; with no text
   * columns the result is null.
   */
  Font GetRowFont( int nRow )
  {  int nLoop;Font pFont = null;
	 int size=m_Columns.size();  CColumn pColumn;
	for(nLoop=0;nLoop<size;nLoop++)
		    {  pColumn =(CColumn) m_Columns.elementAt(nLoop);
				if (pColumn instanceof CTextColumn){// only compare textual columns
					if (pFont==null)
						pFont =pColumn.getEntryFont(nRow);

					if (pFont.equals( pColumn.getEntryFont(nRow))==false)
							return null;
				}
        }

		return pFont;
	 
  }




void SetRowTextColor( int nRow, Color pColor )
{
	int nLoop; int size = m_Columns.size();

	for(nLoop=0;nLoop<size;nLoop++)
		 	 ((CColumn)m_Columns.elementAt(nLoop)).setEntryFontColor( nRow , pColor );
		
}

	/**
	 * Same agreement test as GetRowFont but for text colour; null signals mixed colours.
	 */
	Color GetRowTextColor( int nRow )
	{  Color pColor = null; int nLoop; int size = m_Columns.size(); CColumn pColumn;

 	 for(nLoop=0;nLoop<size;nLoop++)
	 {  pColumn = (CColumn) m_Columns.elementAt(nLoop);
		if ( pColumn instanceof CTextColumn )
		{
		   if (pColor==null)
			   pColor =pColumn.getEntryFontColor(nRow);
		   
		   if (pColor.equals( pColumn.getEntryFontColor(nRow))==false)
					return null;
		}
	 }

		return pColor;
	}

void SetRowFontName( int nRow, String pName )
{ int nLoop; int size = m_Columns.size();

	for(nLoop=0;nLoop<size;nLoop++)
		 ((CColumn)m_Columns.elementAt(nLoop)).setEntryFontName( nRow , pName );
		
}

/**
 * Font name shared by all text columns, compared without case; mixed names give "" and no text
 * columns give null.
 */
String GetRowFontName( int nRow )
{
  String pName=null; int size = m_Columns.size();
  CColumn pColumn; int nLoop;

  for(nLoop=0;nLoop<size;nLoop++)
  { pColumn = (CColumn) m_Columns.elementAt(nLoop);
	if ( pColumn instanceof CTextColumn )// only compare textual columns
	{
	   if (pName==null)
		   pName =pColumn.getEntryFontName(nRow);

   	   if (pName.equalsIgnoreCase( pColumn.getEntryFontName(nRow))==false)// casei
					return "";
	}
  }

	return pName;
}

void SetRowFontSize( int nRow, int nSize  )
{ int nLoop; int size = m_Columns.size();

	for(nLoop=0;nLoop<size;nLoop++)
		  ((CColumn)m_Columns.elementAt(nLoop)).setEntryFontSize( nRow , nSize );
		
}

/**
 * Shared font size across text columns; -1 means mixed sizes or no text columns.
 */
int GetRowFontSize( int nRow )
{ int nSize = -1, nLoop, size;  CColumn pColumn;

	 size = m_Columns.size();
	 for(nLoop=0;nLoop<size;nLoop++)
	 {
		 pColumn =(CColumn) m_Columns.elementAt(nLoop);
		 if ( pColumn instanceof CTextColumn )
		 {
			   if (nSize==-1)
				   nSize =pColumn.getEntryFontSize(nRow);

			   if (nSize!=pColumn.getEntryFontSize(nRow))
						return -1;
		 }
	 }

		return nSize;
}

void SetRowBold( int nRow, boolean bB  )
{
	int nLoop, size;

	size = m_Columns.size();
	for(nLoop=0;nLoop<size;nLoop++)// operate on each column
		  ((CColumn)m_Columns.elementAt(nLoop)).setEntryBold( nRow , bB );
		
}

/**
 * True only when every column other than the scale and button column reports the row as bold; with
 * no such columns the result is true. Unlike the font getters this includes non-text columns.
 */
boolean IsRowBold( int nRow )
{
	int nLoop; int size; CColumn pColumn;

	size = m_Columns.size();
	for(nLoop=0;nLoop<size;nLoop++)// operate on each column
	{  pColumn = (CColumn)m_Columns.elementAt(nLoop);
	   // exclude scale and button columns
	   if (pColumn==m_Scale)continue;
	   if (pColumn==m_ButtonCol)continue;

	   if (  ((CColumn)m_Columns.elementAt(nLoop)).isEntryBold( nRow ) ==false )
			return false;
	}

	return true;
		
}

void SetRowItalic( int nRow, boolean bB  )
{
	int nLoop, size;

	size = m_Columns.size();
	for(nLoop=0;nLoop<size;nLoop++)// operate on each column
		  ((CColumn)m_Columns.elementAt(nLoop)).setEntryItalic( nRow , bB );
		
}

/**
 * Italic counterpart of IsRowBold with the same exclusions.
 */
boolean IsRowItalic( int nRow )
{
	int nLoop; int size; CColumn pColumn;

	size = m_Columns.size();
	for(nLoop=0;nLoop<size;nLoop++)// operate on each column
	{   pColumn = (CColumn)m_Columns.elementAt(nLoop);
	    // exclude scale and button columns
		if (pColumn==m_Scale)continue;
		if (pColumn==m_ButtonCol)continue;
		if (  ((CColumn)m_Columns.elementAt(nLoop)).isEntryItalic( nRow ) ==false )
          return false;
	}

	return true;
}

/**
 * Stores the new offset first because CheckAddMasters reads it, then updates each column's offset,
 * invalidates it and repaints once.
 */
void OnVScroll( int n )
///-------------------------------------------///
{  CColumn col;
   int i, size;

   m_iVScroll = n;
   CheckAddMasters();
   size = m_Columns.size();
   for(i=0;i<size;i++)
   {  col = (CColumn)m_Columns.elementAt(i);
      col.SetVScrollOffset(n);
	  col.InvalidateColumn();
   }
   Repaint();
}

/**
 * The default font copies the application's font or uses a plain 12-point default. The header font
 * is the application's header font or the default made italic, and the button font is the default
 * made bold. Example: a plain default gives an italic header and a bold button font; a bold
 * default gives a bold italic header.
 */
void CreateDefaultFont()
{
   if ( m_AppParent.m_font!=null)
	   m_DefFont = new Font(  m_AppParent.m_font.getName(),  m_AppParent.m_font.getStyle() , m_AppParent.m_font.getSize()  );
   else
	   m_DefFont =  new Font("", Font.PLAIN, 12);// no font given, construct default

   if ( m_AppParent.m_columnHeaderFont!=null)
	   m_HeaderFont = new Font(  m_AppParent.m_columnHeaderFont.getName(),  m_AppParent.m_columnHeaderFont.getStyle() , m_AppParent.m_columnHeaderFont.getSize()  );
   else// no Column Heading font defined, derive italic font from default font
	   m_HeaderFont = new Font( m_DefFont.getName(), m_DefFont.getStyle()|Font.ITALIC, m_DefFont.getSize() );
  
   m_BtnFont    = new Font(m_DefFont.getName(), m_DefFont.getStyle()|Font.BOLD, m_DefFont.getSize() );  
}

/**
 * Registers a sink once per redraw cycle; a second request for the same object is ignored.
 */
void AddCallbackItem( CDataSink pItem)
{
   int i, size;

   size = m_Callbacks.size();
   for(i=0;i<size;i++)
      if( m_Callbacks.elementAt(i) == pItem ) return;
   m_Callbacks.addElement(pItem);
}

/**
 * Repaints the scale first if flagged, then each queued sink, then empties the queue so each
 * request is served once. The scale flag stays set when no scale column exists.
 */
void RedrawAllCallbackItems( )
{  CDataSink pItem;
   int i, size;

   if(m_bRedrawScale==true)
   {  if(m_Scale!= null)
	   {  m_bRedrawScale=false;
  	      m_Scale.Repaint();
      }
   }

   size = m_Callbacks.size();
   for(i=0;i<size;i++)
   {  pItem = (CDataSink)m_Callbacks.elementAt(i);
      if(pItem!= null)
	  pItem.Repaint();// REGULAR DATA COLUMNS UPDATE
   }
   m_Callbacks.removeAllElements();// keep it clean
}

void RemoveAllCallbacks()
{
  m_Callbacks.removeAllElements();
}

/******************************* REMOVE / DELETE ********************************* */


void RenameSelectedColumn()
{
	 // Starts header name editing on the focused column; nothing happens when no column has focus.
	 if (m_Selection==null)return;
	  m_Selection.OnBeginEditColumnName();
}

/**
 * Removes the focused column only if it is a CTextColumn; button and scale columns are left alone.
 */
void DeleteSelectedColumn( )
{int nIndex;

	 if (m_Selection==null)return;
     // only text columns can be deleted
	 if (m_Selection instanceof CTextColumn)
	 { nIndex =  FindColumn  (m_Selection );
       if (nIndex<0)return;
	   RemoveColumn   (nIndex);
	   InvalidateAllColumns();
       Repaint();
	 }
}

void DeleteSelectedRows( )
{Vector masters = new Vector();
 
  // Collects the selected masters from the task master and deletes them as one list.
  m_TaskMaster.GetAllSelectedMasters(masters);// all edit cell have been committed
  DeleteMasterList(masters);
}

/**
 * Stops any cell edit with false, which the copy path's comment describes as discarding it. The
 * selection is widened to whole clans, those rows are scrolled away from the first clan head's
 * index, and the masters are removed. Focus then goes to the task name cell at the old index,
 * clamped by SelectOutlineColumnRow.
 */
void DeleteMasterList(Vector masters)
//-------------------------------//
{ CMaster clanHead; CColumn col;
  int size, index;
  Vector deletes;

  if( m_TaskMaster == null )       return;
  if( masters == null )            return;

  if ((col = m_Selection) != null)   col.StopEditMode(false);

  size = masters.size();
  if( size == 0 )  {              return; }

  deletes = new Vector();
  // MasterListToClanList fills deletes with the clans of the given masters, and its size is how
  // many rows the animation moves.
  m_TaskMaster.MasterListToClanList(masters, deletes);

  size = deletes.size();         
  if( size == 0)   { return; }

  // scroll the rows being deleted out of view
  clanHead = (CMaster)deletes.elementAt(0);
  index = m_DisplayableList.indexOf(clanHead);
  SmoothScroll( false , index, size, true );

  m_TaskMaster.RemoveMasterList(masters);

  InvalidateAllColumns();
  Repaint();

  SelectOutlineColumnRow( index );
  m_AppParent.bDataDirty = true;
}

/******************************* COLLAPSE / EXPAND ********************************* */


void CollapseSelection( )
{Vector selected = new Vector();

  // Collapses every selected master.
  m_TaskMaster.GetAllSelectedMasters(selected);// all edit cell have been committed
  CollapseMasterList(selected);
}

/**
 * Ends editing with true, unlike the false used before deletion, then collapses each non-null
 * master. Rows are topped up for the shorter list, and focus returns to the first master's row.
 */
void CollapseMasterList(Vector masters )
///-------------------------------------///
{  int i, size, iTop;
   CMaster clanHead;
   CColumn col;

   if( m_TaskMaster == null )       return;
   if( masters == null )            return;

   if((col = m_Selection) != null)   col.StopEditMode(true);
  
   size = masters.size();
   if( size == 0 )  {              return; }
   // Index is taken before collapsing so focus can return to the same position afterwards.
   iTop = m_DisplayableList.indexOf(masters.elementAt(0));
   for (i=0; i<size; i++)
   {  clanHead = (CMaster)masters.elementAt(i);  
      if( clanHead == null )            { continue;					}
      CollapseMaster(clanHead);
   }

   CheckAddMasters();
   Repaint();

   SelectOutlineColumnRow(iTop);
}

/**
 * Hides the rows under one clan head. PreCollapseMaster reports how many rows will go; m is the
 * first row after the head, and 0 means the head is not in the displayable list. The rows are
 * animated away and hidden in every column before the task master actually collapses the clan.
 */
void CollapseMaster(CMaster clanHead)
///---------------------------///
{int n, m;   
   if( clanHead == null )    { return;    }
   n = m_TaskMaster.PreCollapseMaster(clanHead);
   m = m_DisplayableList.lastIndexOf(clanHead)+1; // next master
   if(n == 0 || m == 0)      { return;    }
  
   SmoothScroll( false , m, n, false );
   SetRowsVisible( m, n, false );
   m_TaskMaster.CollapseMaster( clanHead );
	   
   InvalidateAllColumns(); 
}

/**
 * Reverse order of collapse: the task master expands first so the rows exist, the columns show
 * them, and the animation then opens the gap below the head.
 */
void ExpandMaster(CMaster clanHead)
///--------------------------///
{int i,n;   
   if(clanHead == null )  { return;     }
   // first row after the clan head
   i = m_DisplayableList.lastIndexOf(clanHead)+1;
   
   n = m_TaskMaster.ExpandMaster(clanHead);// number of rows shown
   InvalidateAllColumns();
   SetRowsVisible( i, n, true );   
   SmoothScroll( true , i, n, false );
}

/**
 * Expands the selected masters, which only changes collapsed clan heads per the existing comment.
 */
void ExpandSelection( )
{Vector selected = new Vector();// expand only children of collapsed clan head
 
   m_TaskMaster.GetAllSelectedMasters(selected);// all edit cell have been committed
  ExpandMasterList(selected);
}

/**
 * Same flow as CollapseMasterList with expansion; no row top-up is needed because rows only become
 * visible.
 */
void ExpandMasterList(Vector masters)
///-----------------------------///
{ int i, size, iTop;
  	CMaster clanHead;
  CColumn col;

  if (m_TaskMaster==null) return;
  if (masters==null) return;

  if((col = m_Selection) != null)   col.StopEditMode(true);


  size = masters.size();
   if( size == 0 )  {              return; }
   iTop = m_DisplayableList.indexOf(masters.elementAt(0));// remember
   
   for (i=0; i<size; i++)
   {  clanHead = (CMaster)masters.elementAt(i);
      if( clanHead == null ) { continue; }  
      ExpandMaster(clanHead);
   }

   Repaint();
   SelectOutlineColumnRow( iTop );
}


/**
 * True when the task master reports at least one selected master.
 */
boolean AnyRowSelected (  )
{
	Vector masters = new Vector();
 
	  m_TaskMaster.GetAllSelectedMasters(masters);// all edit cell have been committed
     if (masters.size()>0) 
		 return true;
	  return false;
}

/**
 * Animates rows opening or closing. Columns before the first one whose DoSmoothScroll returns true
 * stay still; the rest are painted into an offscreen image and redrawn frame by frame, shifted amt
 * pixels per frame, starting one pixel below the grid line above row nIndex. bDown shifts content
 * downward.
 */
void SmoothScroll( boolean bDown, int nIndex, int nCount , boolean bAttachLeft )
{ 
    int i,size, xLeft, xTotal, yTop, rowsheight, yTotal, yImage, amt, j;
	Color cr; Image m_imgPaste, m_imgSnap; Graphics gPaste, gSnap; CColumn c;
	
	// Calculate the right boundary of the snapping rectangle

    xLeft = m_rBounds.x+1; int nColLoop=0;
    size = m_Columns.size();
    for(i=nColLoop;i<size;i++)
	{
	  c = (CColumn)m_Columns.elementAt(i);
	  
	  if(c.DoSmoothScroll( bAttachLeft )==true)// scrolling starts at this column
		  break;

      nColLoop = i+1;
      xLeft += c.GetWidth();
	}

	// xTotal is the width of the still columns plus the one-pixel border, so both images cover
	// only the moving part.
	xTotal = xLeft - m_rBounds.x;

	// Calculate the top boundary of the snapping rectangle
	yTop = GetGridLinePosition(nIndex-1)+1; // grid line
	rowsheight = GetGridHeight( nIndex, nCount );	
    yTotal = GetGridHeight( nIndex, nCount );
	// Image height runs from yTop to the bottom of the bounds plus the rows' height, leaving room
	// for the content that slides in.
	yImage = m_rBounds.height-yTop+rowsheight;

	m_imgPaste = m_AppParent.CreateImage(m_rBounds.width- xTotal-1,yImage);
	m_imgSnap  = m_AppParent.CreateImage(m_rBounds.width - xTotal-1,yImage);	

	gPaste = m_imgPaste.getGraphics();
	gSnap  = m_imgSnap.getGraphics();	

	gPaste.translate(-xLeft, -yTop);	
	if(bDown) 	 gSnap.translate(0, -rowsheight);

	// Step size gives about 48 frames for large moves and at least one pixel per frame. Example:
	// three 20-pixel rows give yTotal 60 and amt 1, so 60 frames; 100 such rows give 2000/48 = 41
	// pixels per frame.
	amt = Math.max( 1, yTotal/48 );
	

	Graphics appGraphics = m_AppParent.getGraphics();
	cr = GetBackColor();

	gPaste.translate( 0, bDown?amt:-amt);// Rectangle's Top Left starting position
	gPaste.setColor(cr);
    gPaste.fillRect(m_rBounds.x+1, m_rBounds.y+1, m_rBounds.width-1, m_rBounds.height-2);     
	// Only columns from nColLoop onwards are drawn, matching the region left of xLeft that stays
	// still.
	DrawContentArea( gPaste,nColLoop,yImage+rowsheight );
	
	for(j=0;j<yTotal;j+=amt)
	{ 		
	  gSnap.drawImage( m_imgPaste, 0,0, null); 
      appGraphics.drawImage( m_imgSnap, xLeft, yTop, null);
      gSnap.translate( 0, bDown?amt:-amt);
	}

}


/**
 * Clamps nRow into the displayable list, then focuses the first column whose data type is the task
 * name and puts cell focus on that row. Example: with 5 rows, nRow 9 becomes 4 and -2 becomes 0.
 */
void SelectOutlineColumnRow( int nRow )
{
	CColumn c; int i,size;

	if (m_DisplayableList.size()==0)return;// no clan head to select (all filtered)
	if (nRow<0)nRow=0;
	if (nRow>=m_DisplayableList.size())nRow = m_DisplayableList.size()-1;

	  size = m_Columns.size();
      for(i=0;i<size;i++)
      {  c = (CColumn)m_Columns.elementAt(i); 
		 if ( c.GetDataType() ==MDC.TASK_NAME)// cannot use instanceof check with derived class (of CTextColumn)
		 {   SetCurrent(c);
			 c.SetCellFocus(nRow);
			 return;
		 }
      }
}

/**
 * Sums row heights from max(nRow, 0) up to but not including min(nRow + nCount, size). Example:
 * heights 20, 30, 25 with nRow 1 and nCount 5 give 55.
 */
int GetGridHeight( int nRow, int nCount )
{
	int  index, count, i, yTotal = 0;

	index = Math.max(nRow,0);
	count = Math.min(index + nCount, m_DisplayableList.size());
   

	for (i = index; i < count; i += 1)
	{  yTotal += ((CMaster)m_DisplayableList.elementAt(i)).GetHeight();
	}

    return yTotal;
}

/**
 * Returns the y of the bottom edge of row nRow, measured from the scrolled top of the row area.
 * Out-of-range rows, including -1, give that top itself. Example: top 30, scroll 0 and 20-pixel
 * rows give 90 for row 2.
 */
int GetGridLinePosition( int nRow )
{
	int xLeft, i, size;

	xLeft = m_rBounds.y + m_iBtnHeight+m_iHeaderHeight-m_iVScroll; size = m_DisplayableList.size();

	if(nRow < 0||nRow >= size ) return xLeft;

    for (i = 0; i < nRow+1; i++)
    {
      xLeft += ((CMaster)m_DisplayableList.elementAt(i)).GetHeight();
    }

	return xLeft;
}

/**
 * Shows or hides rows nIndex to nIndex + nCount - 1 in every column.
 */
void SetRowsVisible( int nIndex, int nCount, boolean bVisible )
///-----------------------------------------///
{CColumn col; int size, i, row;
  size = m_Columns.size();
  for(i=0;i<size;i++)
  {  col = (CColumn)m_Columns.elementAt(i);
     if(col != null)
	 {	for( row = nIndex; row < nIndex+nCount; row += 1)
			 col.SetRowVisible( row, bVisible );
	 }
  }
}

/**
 * Builds a list holding one null per selected master and inserts it before the first selected
 * master.
 */
void InsertBeforeSelection()
//---------------------------
{ CMaster master;
  Vector masters = new Vector();
  Vector areas = null;
  int i, size;

  m_TaskMaster.GetAllSelectedMasters(masters);
  
  if((size = masters.size()) == 0)   return;

  areas = new Vector();
  for(i=0; i<size; i++)     areas.addElement(null);

  master  = (CMaster)masters.elementAt(0);
  InsertMasters( areas, master, false );    
}


/**
 * Inserts areas before inject. inject must not be in the list itself and must be known to the task
 * master. Cells are rebuilt, the new rows are animated open, selection is cleared and its
 * highlight erased by the XOR redraw, then focus moves to inject's row and the data is marked
 * dirty.
 */
void InsertMasters(Vector areas, CMaster inject, boolean bMoving)
//---------------------------------------------------//
{ int tmp;

  if( inject == null )           return;
  if( areas == null)             return;
  if( m_TaskMaster == null)      return;// must exist

  // cannot inject before itself....
  if( areas.indexOf(inject)>= 0) return ;

  if( m_TaskMaster.GetMasterIndex( inject ) == -1) return;

  // Insert masters before the 'inject' Masters
  m_TaskMaster.InsertMasterListBefore(inject, areas, bMoving);
  AddAllColumnCells();
  InvalidateAllColumns();

  // Index of inject after insertion, which is where the animation starts and which row receives
  // focus.
  tmp = m_DisplayableList.indexOf(inject);
  SmoothScroll( true , tmp, areas.size(), false );

  m_TaskMaster.UnselectAllRows();
  DrawRowSelections(null,false);
  Repaint();

  SelectOutlineColumnRow(tmp);
  m_AppParent.bDataDirty = true;
  return;
}

/******************************* DRAG / DROP ********************************* */
boolean CheckSetHorzGridCursor( int x, int y )
{CMaster master;

  // Checks whether the point lies in the 2-pixel band at the bottom of a row inside the button
  // column and, if so, shows the vertical resize cursor. Example: a row ending at y 70 gives a
  // band from 69 to 70. Rows past the bottom of the bounds are not checked.
  int xLeft, i, size, width, height, col0Width;
    Rectangle r = new Rectangle(); 

	col0Width = GetAt(0).GetWidth();// btn column width
	xLeft = m_rBounds.y + m_iBtnHeight+m_iHeaderHeight-m_iVScroll;
	width = col0Width;  height = 2;

	size = m_DisplayableList.size();
    for(i=0;i<size;i++)
    {
      master = (CMaster)m_DisplayableList.elementAt(i);
      xLeft += master.GetHeight();
	  if(xLeft >= m_rBounds.y+m_rBounds.height ) break;

	  r.setBounds( m_rBounds.x, xLeft-1, width, height);
	  if( r.contains( x,y))
	  {	m_AppParent.SetCursor(Cursor.N_RESIZE_CURSOR);//up_down
		return true;
	  }
    }
    return false;
}

/**
 * Paints selection highlights with XOR, so drawing a row twice restores it. A row is inverted when
 * its selected flag differs from its inverted flag and the flag is then synced; with bAll, rows
 * already inverted are filled again because a full paint has wiped the earlier inversion. The
 * method also recomputes m_bRowsSelected.
 */
void DrawRowSelections( Graphics g, boolean bAll )
//----------------------------------//
{int x,y,n, u,dx;   boolean bSelected, bInverted;
  CMaster master;

  if(g == null) g = m_AppParent.getGraphics();

  // Highlights start one pixel right of the button column and end one pixel short of the right
  // border.
  x = GetAt(0).GetWidth()+1;
  x = m_rBounds.x + x;
  dx = m_rBounds.width - (x-m_rBounds.x)-1;

  g.setXORMode( new Color(0,0,0));
  g.setColor(new Color(255,255,255) );
  m_bRowsSelected = false;

  y = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight - m_iVScroll;

  n = y;
  u = m_DisplayableList.size();
  for(int i=0;i<u;i++)
  {  master = (CMaster)m_DisplayableList.elementAt(i);        
     y += master.GetHeight();

     bSelected = master.IsSelected();
     bInverted = master.IsInverted();
  
  if( bSelected )
  {    m_AppParent.UpdateSelection( );
       m_bRowsSelected = true;
  }

  if(bSelected != bInverted || (bAll && bInverted))
  {   g.fillRect( x, n, dx, y-n);
      if(bSelected != bInverted)  master.SetInverted(bSelected);
  }

     n = y;

  }
  g.setPaintMode();
}

/**
 * Unselects all rows and erases their highlights; skipped when the last pass found no selected
 * row.
 */
void ClearAndRedrawRows()
{
	 if( m_bRowsSelected== false)
	    return;

	  m_TaskMaster.UnselectAllRows();
	  DrawRowSelections(null,false);
}

/**
 * Switches a column to the type named strType, looked up through the type list; unknown names give
 * a negative ID and nothing changes. The header name follows the type, and the URL type also gets
 * the header image and URL width range while other types drop the image and use the text range.
 */
void setColumnType( CColumn col ,String strType)
///---------------------------------------------///
{int nColType;
   CColumnTypeList columnTypes;
   
   if( col == null ) return;

   columnTypes = m_AppParent.GetColumnTypeList();

   nColType = columnTypes.GetColumnTypeID(strType); 

   if( nColType<0 )  { return;  }

      
   col.SetDataType(nColType);
   
	col.SetName(new StringBuffer(columnTypes.GetColumnTypeName(nColType)) );

     if(nColType==MDC.TASK_URL)// URL column shows an image
	 {	String str = m_AppParent.GetPRStr("t");
	    col.SetImage(str +"earth.gif"); 
		col.SetMinPrefWidth(m_nUrlMinColWidth);
		col.SetMaxPrefWidth(m_nUrlMaxColWidth);
	 }
	 else {
	    col.SetImage(null);
		col.SetMinPrefWidth(m_nDefMinColWidth);
		col.SetMaxPrefWidth(m_nDefMaxColWidth);

	 }

   col.InvalidateColumn();

   Repaint( ); 
}

/**
 * Changes only the focused column's type and header name; image and preferred widths are left as
 * they are.
 */
void ChangeToExistingColumnType( int nType, String strType, boolean bRepaint)
{
	if (m_Selection==null)return;
	if (m_TaskMaster==null)return;

	m_Selection.SetDataType(nType);
	m_Selection.SetName(new StringBuffer(strType));
	m_Selection.InvalidateColumn();

	if (bRepaint==true)
		Repaint( ); 
}

/**
 * Inserts a text column for the next unused displayable type at the focused column's index,
 * pushing that column right. Index 0 or no focus becomes 1, so the button column stays first.
 * Example: focus at index 3 puts the new column at 3. Returns 0 when every displayable type is
 * already shown.
 */
int InsertNewColumn(boolean bRepaint)// return nIndex of inserted column
///-------------------------------///
{Rectangle r;
  int n, i; 

  n = 1;
  if( m_Selection != null)  { n = FindColumn(m_Selection);
                            }  
  n = Math.max(n,1);

  CColumnTypeList columnTypes = m_AppParent.GetColumnTypeList( );

  i = GetNextColumnToInsert( );
  if(i == -1) return 0;

  CTextColumn newColumn;
  StringBuffer name = new StringBuffer(columnTypes.GetColumnTypeName(i));

  r = new Rectangle(0,0,60, 0);
  newColumn = new CTextColumn();
  if(i==MDC.TASK_URL)
   {	String str = m_AppParent.GetPRStr("t");
	   newColumn.SetImage(str +"earth.gif"); 
	   newColumn.SetMinPrefWidth(m_nUrlMinColWidth);
	   newColumn.SetMaxPrefWidth(m_nUrlMaxColWidth);
	 }
	 else   {
	    newColumn.SetMinPrefWidth(m_nDefMinColWidth);
		newColumn.SetMaxPrefWidth(m_nDefMaxColWidth);
	 }
  newColumn.SetAppParent(m_AppParent);
  newColumn.SetAlign(2);
  newColumn.SetBounds(r);
  newColumn.SetColumnMgr( this );
  newColumn.SetTaskMaster(m_TaskMaster);
  newColumn.SetDisplayableList(m_DisplayableList);
  newColumn.SetDataType(i);
  newColumn.SetName(name);
  newColumn.SetFont(m_DefFont);
  newColumn.SetHeaderFont(m_HeaderFont);
  newColumn.AddAllColumnCells();

  InsertColumn( n, newColumn);
  InvalidateAllColumns();

  if( bRepaint==true)
     Repaint( );
  return n;
}


/**
 * Creates a text column of type ID n at tmpCol's own index, so it ends up left of tmpCol, never
 * before index 1. Example: tmpCol at index 4 puts the new column at 4 and moves tmpCol to 5.
 * Unlike InsertNewColumn, this always repaints.
 */
CColumn InsertAfterColumn( CColumn tmpCol, int n)
///-------------------------------///
{Rectangle r;
  int i; 

  if (tmpCol==null)
	  return null;

  i = Math.max(FindColumn(tmpCol),1);

  CColumnTypeList columnTypes = m_AppParent.GetColumnTypeList( );

  CTextColumn newColumn;
  StringBuffer name = new StringBuffer(columnTypes.GetColumnTypeName(n));

  r = new Rectangle(0,0,60, 0);
  newColumn = new CTextColumn();
  if(n==MDC.TASK_URL)
   {	String str = m_AppParent.GetPRStr("t");
	   newColumn.SetImage(str +"earth.gif");    
	   newColumn.SetMinPrefWidth(m_nUrlMinColWidth);
	   newColumn.SetMaxPrefWidth(m_nUrlMaxColWidth);
	 }
	 else  {
	    newColumn.SetMinPrefWidth(m_nDefMinColWidth);
		newColumn.SetMaxPrefWidth(m_nDefMaxColWidth);
	 }
  newColumn.SetAppParent(m_AppParent);
  newColumn.SetAlign(2);
  newColumn.SetBounds(r);
  newColumn.SetColumnMgr( this );
  newColumn.SetTaskMaster(m_TaskMaster);
  newColumn.SetDisplayableList(m_DisplayableList);
  newColumn.SetDataType(n);
  newColumn.SetName(name);
  newColumn.SetFont(m_DefFont);
  newColumn.SetHeaderFont(m_HeaderFont);
  
  newColumn.AddAllColumnCells();

  InsertColumn( i, newColumn);
  InvalidateAllColumns();
  
  Repaint( );

  return newColumn;
}


/**
 * Row borders inside the button column take priority: a press there starts row height tracking
 * with the top of that row. Otherwise the press goes to each column in order, and the first that
 * accepts it becomes the capture target.
 */
public boolean mousePressed(  MouseEvent e   ) 
///--------------------------------///
{Rectangle r;
  CColumn col;
  CMaster master;
  int i, prevY, y, col0Width;
  
  col0Width = GetAt(0).GetWidth();// button column
  r = new Rectangle();

  prevY = y = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight -m_iVScroll; 

  int sizem = m_DisplayableList.size();
  for (i = 0; i < sizem; i++)
  {
    master = (CMaster)m_DisplayableList.elementAt(i);
    y += master.GetHeight();

    // Rows whose bottom lies beyond the visible area are not tested.
    if(y >= m_rBounds.y+m_rBounds.height ) break;

    r.setBounds( m_rBounds.x, y-1, col0Width,  2  );
    if( r.contains(e.getX(), e.getY()) )
    {
		ClearAndRedrawRows();
		OnBeginTrackGridLine(i, master, prevY, e );
		return true;
    }

    prevY = y;
  }      

  int size = m_Columns.size();
  for(i=0;i<size;i++)
  { col = (CColumn)m_Columns.elementAt(i);
    if( col.mousePressed(e) == true)
    {
	  m_ColmCapture = col;
      return true;
    }
    // ClearAndRedrawRows reruns DrawRowSelections, which recomputes m_bRowsSelected, so this
    // clearing normally runs once per press.
    if( m_bRowsSelected == true)
    {
      ClearAndRedrawRows();
    }
  }

  return false;  
}


/**
 * Ends row height tracking if active; otherwise hands the release to the captured column, drops
 * the capture and flushes pending callback repaints.
 */
public boolean mouseReleased(MouseEvent e)
{
  if( m_bTrackGrid == true)
  {
     OnEndTrackGridLine( e );
     return true;
  }

  if( m_ColmCapture != null)
  {
     m_ColmCapture.mouseReleased(e);
  }
  m_ColmCapture = null;

  RedrawAllCallbackItems(); 

  return false;
}

 public boolean mouseEntered(MouseEvent e){ return false;  }
 public boolean mouseExited(MouseEvent e)  { return false;   }

 
 /**
  * While tracking a row border the drag moves the XOR line; otherwise only the captured column
  * sees the drag.
  */
 public boolean mouseDragged(MouseEvent e)
{
  if( m_bTrackGrid == true)
  {
     OnTrackGridLine(e);
     return true;
  }

  if( m_ColmCapture != null)
  {  return m_ColmCapture.mouseDragged(e );    
  }

  return false;
}


 /**
  * Order of handling: captured column, row border cursor, then each column; the default cursor is
  * restored only when none of them handles the move.
  */
 public boolean mouseMoved(MouseEvent e)
{
  int i, size;

  if( m_ColmCapture != null)
  {    
    return m_ColmCapture.mouseMoved(e);
  }

  if( CheckSetHorzGridCursor( e.getX(), e.getY() ) == true)
    { return true;  }
   
   size = m_Columns.size();
   for(i=0;i<size;i++)
   {  if( ((CColumn)m_Columns.elementAt(i)).mouseMoved(e) == true)
         return true;
   }
    m_AppParent.SetCursor(Cursor.DEFAULT_CURSOR);
    return false;
}


 /**
  * Keys go to scrolling first, then row commands, then column commands, and only then to the
  * focused column.
  */
 public boolean keyPressed(KeyEvent e)
  {
  if ( this.CheckScrollingKeys(e) ==true)// Home, Pg Up, Pg Dn
	   return true; 
 
   if( CheckRowSelectionKeys(e) == true)
       return true;

   if( CheckColumnSelectionKeys(e) == true )
       return true;

   if (m_Selection!=null)
	   return m_Selection.keyPressed(e);

   return false;
}

 public boolean keyReleased(KeyEvent e) 
{
   // Key releases go straight to the focused column.
   if (m_Selection!=null)
	   return m_Selection.keyReleased(e);

   return false;
}


/**
 * Offers a right click to each column in order and stops at the first that handles it.
 */
boolean RightMouseDown( MouseEvent e, int x, int y)
///-------------------------------///
{
  CColumn col;   int i, size;

  size = m_Columns.size();
  for(i=0;i<size;i++)
  {  col = (CColumn)m_Columns.elementAt(i);
     if( col.RightMouseDown( e, x, y) == true)
        { return true; }
  }
  return false;
}

/**
 * Starts resizing the row above the pressed border: the allowed height range is 10 to 50 pixels,
 * and an XOR line is drawn at the mouse y. A second call while tracking is ignored.
 */
void OnBeginTrackGridLine( int row, CMaster clanHead, int y, MouseEvent e )
///---------------------------------///
{Graphics g;
  if( m_bTrackGrid == true)
	  return;

  m_TrackGridMaster = clanHead;
  m_bTrackGrid = true;
  m_iPrevGridPos = y;

  m_iMinTrackPos = y+10;
  m_iMaxTrackPos = y+50;

  g = m_AppParent.getGraphics();
  g.setXORMode(new Color(0,0,255) );
  m_iTrackPos = e.getY();
  g.setColor(m_crGrid );
  g.drawLine(m_rBounds.x,m_iTrackPos, m_rBounds.x+m_rBounds.width,m_iTrackPos);//horiz
  g.setPaintMode();
}

/**
 * Erases the previous line by drawing it again in XOR, clamps the new y into the allowed range and
 * draws the line there. Example: a row top at 100 allows 110 to 150, so mouse y 170 becomes 150.
 */
void OnTrackGridLine( MouseEvent e )
///----------------------------///
{Graphics g;
  if( m_bTrackGrid == false)  { return; }

  g = m_AppParent.getGraphics();
  g.setXORMode(new Color(0,0,255) );
  g.setColor(m_crGrid );
  g.drawLine(m_rBounds.x,m_iTrackPos, m_rBounds.x+m_rBounds.width,m_iTrackPos);//horiz
  m_iTrackPos = e.getY();
  if(m_iTrackPos < m_iMinTrackPos) { m_iTrackPos = m_iMinTrackPos; }
  if(m_iTrackPos > m_iMaxTrackPos) { m_iTrackPos = m_iMaxTrackPos; }
  g.drawLine(m_rBounds.x,m_iTrackPos, m_rBounds.x+m_rBounds.width,m_iTrackPos);//horiz
  g.setPaintMode();
}

/**
 * Erases the last line, then sets the row height to the tracked y minus the row top, clamped to 10
 * through 50. Example: 150 - 100 gives 50. Tracking state is cleared so later mouse events reach
 * the columns again.
 */
void OnEndTrackGridLine( MouseEvent e )
///--------------------------------///
{ Graphics g; int width;
  if( m_bTrackGrid == false)  { return; }

  g = m_AppParent.getGraphics();
  g.setXORMode(new Color(0,0,255) );
  g.setColor(m_crGrid );
  g.drawLine(m_rBounds.x,m_iTrackPos, m_rBounds.x+m_rBounds.width,m_iTrackPos);//horiz
  g.setPaintMode();

  width = m_iTrackPos-m_iPrevGridPos;
  if(width < 10) width = 10;
  if(width > 50) width = 50;

  if( m_TrackGridMaster.GetHeight() != width)
        m_TrackGridMaster.SetHeight(width);

  m_TrackGridMaster = null;
  m_bTrackGrid = false;

}

/**
 * Page Up and Page Down move by Scheduler.PageAmt and Ctrl+Home jumps to the top. The offset is
 * kept at zero or above, and the key counts as handled only when the offset changed. Example: at
 * 0, Page Up changes nothing and returns false so the key passes on.
 */
boolean CheckScrollingKeys(KeyEvent e)
 { int iVScroll = m_iVScroll;

  switch(e.getKeyCode())
  {
	case KeyEvent.VK_PAGE_UP : m_iVScroll -= Scheduler.PageAmt;
			break; 
    case KeyEvent.VK_PAGE_DOWN :  				
			 m_iVScroll += Scheduler.PageAmt; break;
	case KeyEvent.VK_HOME : if(e.isControlDown() ) m_iVScroll = 0; break;
	default: break;
  }

  m_iVScroll = Math.max(0, m_iVScroll);
  
  
  if (m_iVScroll==iVScroll)// cannot scroll further, return
	  return false;
  // Columns are updated before the scroll bar so both show the same offset.
  OnVScroll( m_iVScroll);
  m_AppParent.SetScrollValue(m_iVScroll);

  return true;
}

/**
 * Delete or Backspace removes rows only when rows are selected. Tab with rows selected demotes the
 * selection, or promotes it with Shift. Ctrl+C needs selected rows, while Ctrl+V and Ctrl+X are
 * tried whenever Control is held.
 */
boolean  CheckRowSelectionKeys(KeyEvent e)
///-------------------------------///
{  
   if(( e.getKeyCode()==KeyEvent.VK_DELETE) ||
      (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) )// any rows selected
  { if( m_bRowsSelected == false)
      return false;
    DeleteSelectedRows();
	return true;// signals no further processing required
  }
  
  switch(e.getKeyCode())
  {case KeyEvent.VK_TAB: 
		    if (m_bRowsSelected==false) return false;
			if (e.isShiftDown() )
				m_TaskMaster.PromoteSelection();
			 else
				m_TaskMaster.DemoteSelection();
			return true;
   case KeyEvent.VK_C:
	            if (m_bRowsSelected==false)return false;
          	  if (e.isControlDown())return (CopySelectedRows()==true);// Ctrl-C = COPY
             return false;    
  case KeyEvent.VK_V:
	           if (e.isControlDown()) return(PasteRows()==true);// Ctrl-V = PASTE
               return false;
  case KeyEvent.VK_X:
	           if (e.isControlDown()) return (CutSelectedRows()==true);// Ctrl-X = CUT
			   return false;
  default: return false;

  }
}

boolean  CheckColumnSelectionKeys(KeyEvent e)
{
	if (m_Selection==null)return false;

	if(   (e.getKeyCode()==KeyEvent.VK_DELETE) ||
        (e.getKeyCode()==KeyEvent.VK_BACK_SPACE)  )
	{if (m_Selection!=null)
		  if (m_Selection.CanDelete() )
		  // delete is allowed for this particular column type
		   {
		   }
	}
	// Returning false lets keyPressed pass the key on to the focused column.
	return false;
}

/**
 * Copying needs a task master and selected rows according to the last selection redraw.
 */
boolean   CanCopySelection( )
{
	if (m_TaskMaster==null)
		return false;

	if (m_bRowsSelected==false)
		return false;

	return true;
}

/**
 * Pasting needs a task master and a stored copy.
 */
boolean   CanPaste( )
{
	if (m_TaskMaster==null)return false;
	if (m_arCopiedRows==null)// no copied rows
		return false;

	return true;
}

/**
 * Discards any open cell edit, widens the selection to whole clans and archives them into a new
 * CArchive in copy-paste mode, replacing any earlier copy. Returns false, leaving the old copy in
 * place, when nothing is selected or the clan list is empty.
 */
boolean  CopySelectedRows()
{Vector master; Vector lpGlobalsts; 
 
	if (m_TaskMaster==null)  return false;		
    
   	if (m_Selection!=null) m_Selection.StopEditMode( false );// discard current edit on rows being copied

   	master = new Vector();     
	m_TaskMaster.GetAllSelectedMasters(master);
    if (master.size()==0)return false;

	lpGlobalsts = new Vector();	    
	m_TaskMaster.MasterListToClanList( master, lpGlobalsts);
    if (lpGlobalsts.size()==0)
		return false;
  
    m_arCopiedRows = new CArchive( );
	m_arCopiedRows.SetDomesticList(lpGlobalsts);
	m_arCopiedRows.SetCopyPasteMode( );
	m_arCopiedRows.Archive(lpGlobalsts);// store the copied rows
	
    return true;
}

/**
 * Rows are deleted whatever CopySelectedRows returns; the result reported is the copy's.
 */
boolean  CutSelectedRows()
{
	boolean bRet;

	bRet = CopySelectedRows( );
    DeleteSelectedRows( );
    return bRet;
}

/**
 * Reads the stored rows back out of the archive and inserts them before the first selected master
 * under that master's parent. The archive is not cleared, so the same rows can be pasted again;
 * nothing happens without a selection.
 */
boolean  PasteRows()
{Vector lpGlobalsts, masters;
 CMaster clanHead;

 if (m_arCopiedRows==null)return false;	      
 
 m_arCopiedRows.PrepareSelfLoad();
 lpGlobalsts = new Vector();		       
 m_arCopiedRows.Archive(lpGlobalsts);// load activities within the row copied
 
 if (lpGlobalsts.size()==0)
	 return false;

 masters = new Vector();// get masters selected for final insertion pos 

 m_TaskMaster.GetAllSelectedMasters(masters);

 if (masters.size()==0)
	 return false;

 clanHead = (CMaster)masters.elementAt(0);

 ClearAndRedrawRows();
 // Pasted clan heads are prepared against the anchor's parent and the scale column before
 // insertion.
 m_TaskMaster.PrepareClanHeadsForPaste(lpGlobalsts,clanHead.GetParent(),m_Scale);

 InsertMasters(lpGlobalsts, clanHead , false);// pasted rows go before the first selected row
 RedrawAllCallbackItems();
 Repaint();				  

 return true;// no further processing required

}


/**
 * Delegates the check to the task master; false without one.
 */
boolean   CanPromoteDemoteSelection( boolean promote)
{if (m_TaskMaster==null) return false;

 return m_TaskMaster.CanPromoteDemoteSelection(promote);
}

boolean   CanCollapseExpandSelection( boolean collapse)
{
	if (m_TaskMaster==null) return false;

	return m_TaskMaster.CanCollapseExpandSelection(collapse);

}

/**
 * The captured column gets the tick first; the result comes only from the focused column, false
 * when none.
 */
boolean OnTimer( long dwCount )
///---------------------------///
{
   if(m_ColmCapture != null)
   {  m_ColmCapture.OnTimer(dwCount);
   }

   if(m_Selection == null)  { return false; }
   return m_Selection.OnTimer(dwCount);
}

/**
 * Scrolls just enough to bring r fully into the row area. Example: top 30 and r.y 10 scroll up by
 * 20; bottom 400, r.y 390 and height 20 scroll down by 10. A rectangle already inside returns
 * without scrolling.
 */
void EnsureCellVisible( Rectangle r)
{
	int diffY,y, cy; 
	int top, bot;

	// Calculate # of pixels to offset from top of col vtab area 

	top = m_rBounds.y + m_iBtnHeight + m_iHeaderHeight ;
	bot = m_rBounds.y + m_rBounds.height;
	y = r.y;
	cy = r.height;

	// Check visibility from absolute position in col mgr

	diffY = 0;

	if( y < top )
	{  diffY = y - top;
	}
	else if( y+cy > bot )
	{  diffY = (y + cy) - bot;
	}
	else
	{  return;
	}

	// Need to scroll to see requested cell

	m_iVScroll += diffY ;
	OnVScroll(m_iVScroll);
    m_AppParent.SetScrollValue(m_iVScroll);
}


/******************************* PERSISTENCE ********************************* */

public void Serialize(CArchive ar)
///----------------------///
{
  
  // Version 1 reads or writes the fields in a fixed order that must match between saving and
  // loading; other versions transfer nothing here. Loading in any version then relinks the columns
  // to the task master's row list.
  if ( ar == null) return ;
  
  int nVersion = Scheduler.GetSerializingVersion();

  switch ( nVersion ) {
  case 1: super.Serialize(ar);
  
     m_AppParent = ar.Archive(m_AppParent);
     m_TaskMaster =ar.Archive(m_TaskMaster);
     m_Columns =ar.Archive(m_Columns);
		
     m_rBounds =ar.Archive(m_rBounds);
     m_Scale =ar.Archive(m_Scale);
	
     m_iHeaderHeight = ar.Archive(m_iHeaderHeight );
     m_iBtnHeight = ar.Archive(m_iBtnHeight);
	
     m_Selection = ar.Archive(m_Selection);
     m_BackColor = ar.Archive(m_BackColor);
     m_crGrid = ar.Archive(m_crGrid);
     
	 m_DefFont =ar.Archive( m_DefFont);
    
	 m_HeaderFont =ar.Archive( m_HeaderFont  );
     
	 m_BtnFont =ar.Archive( m_BtnFont  );
		
     m_nMinColWidth = ar .Archive( m_nMinColWidth    ) ;

    break;
	
  default:
    break;
  }
  if(ar.IsLoading() == true)   { ReInitialize(); }		
}


/**
 * After loading, fetches the displayable list from the restored task master and hands it to every
 * restored column, so all of them share one list again.
 */
void ReInitialize( )
///-----------------------------///
{
  int i, size; CColumn pColum;

  m_DisplayableList = m_TaskMaster.GetDisplayableList();
  
  size = m_Columns.size();
  for (i = 0; i < size; i++)
  { pColum = (CColumn) m_Columns.elementAt(i);
    pColum.SetDisplayableList(m_DisplayableList);
   }
  }

}
