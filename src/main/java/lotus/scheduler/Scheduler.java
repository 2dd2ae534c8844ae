package lotus.scheduler;

import com.pelrara.export.MessageDialogActionEvent;
import com.pelrara.export.MessageDialogActionEventListener;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.fc.FileContentType;
import lotus.fc.HelpContext;
import lotus.fc.LFCApplet;
import lotus.fc.Persistable;
import lotus.fc.Printable;
import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.ClipboardUser;
import lotus.fc.ic.Selection;
import lotus.ibutil.VectorDataItem;
import lotus.scheduler.filters.mpx.CMPXFilter;
import lotus.scheduler.filters.mpx.CioApp;
import lotus.util.Params;
import lotus.util.Util;

import netscape.security.PrivilegeManager;

public class Scheduler extends LFCApplet implements Runnable, InfoBusMember, PropertyChangeListener, Persistable, Selection, FocusListener, HelpContext, Printable, ClipboardUser, MessageDialogActionEventListener, CioApp, Archivable,
										  MouseListener, MouseMotionListener, KeyListener, ActionListener, AdjustmentListener {
Thread m_Scheduler;
CColumnMgr m_ColumnMgr = new CColumnMgr();
CTaskMaster m_TaskMaster = new CTaskMaster();
CScale m_Scale;
// keeps track of the client window size
Rectangle m_rClient = new Rectangle(0,0,100,100);
CEditControl m_Edit = new CEditControl( this );
TextField m_Text = new TextField();
Image m_SelectImage;
PrintStream m_LogFile;
Scrollbar m_VertScrollBar = new Scrollbar(Scrollbar.VERTICAL);
int m_nScrollWidth = 14;
// guards against OnVScroll and setValue feeding back into each other
int m_ScrollValue;
boolean m_bSettingValue = false;
// initialization flags
boolean m_bInitialize = true;
boolean m_bInitExecuted = false;
boolean m_bFirstPaint = true;
static int DefaultDay = 8;
CWorkCalendar m_WorkCalendar;
boolean m_bInitiatedSearch = false;
boolean m_bBlockTimer = true;
long m_lNextExternalUpdate;
boolean m_bPostPaint = false;
String m_sCurMPSFile;
String m_sCurMPXFile;
CColumnTypeList m_ColmTypeList;
Vector m_ExportTasks;

static Frame m_StandAloneFrame = null;

static int LineAmt = 16;
static int PageAmt = 80;
static final int m_nSchedulerTag = 178948232;
static final int m_nCurrentVer = 1;
static int m_nSerializeVer = 1;
int m_nFileVer = 1;
int m_nNumVerBufs = 1;
Vector m_SerializeResidue = new Vector();
boolean m_bModified = false;

Rectangle GetBounds(){
	return m_rClient;
	}

Image GetSelectImage(){return m_SelectImage;}
PrintStream GetLogFile(){return m_LogFile;}
CColumnMgr GetColumnMgr(){return m_ColumnMgr;}
CScale GetScaleColumn(){return m_Scale;}

public boolean IsStandAlone(){
	return false;
	}

boolean GetInitiatedSearch(){return m_bInitiatedSearch;}
void SetScaleColumn(CScale sc){m_Scale = sc;}
TextField GetTextField(){return m_Text;}
void SetInitiatedSearch(){m_bInitiatedSearch = true;}

boolean bDataDirty;
void SetModified(boolean b){m_bModified = b;}
CEditControl GetEditControl(){return m_Edit;}
CTaskMaster GetTaskMaster(){return m_TaskMaster;}

static boolean bInitializingData;


static int GetSerializingVersion(){return m_nSerializeVer;}

// no layout manager, so the preferred size is the current size
public Dimension getPreferredSize() {return getSize();}

CWorkCalendar GetWorkCalendar(){return m_WorkCalendar;}

// implementation of Printable.print()
public void print(){
	doPrint( 0 );
	}


//----------------------------------------------------------------------------
//public List fields

// Public method to set the row height.
public void setRowHeight( int height )
{
    m_TaskMaster.setDefaultRowHeight( height );

}


// Public method to retrieve the row height.
public int getRowHeight()
{
    return m_TaskMaster.getDefaultRowHeight();

}


// Public method to retrieve the tasks.
public TaskList findAllTasks()
{
    return m_TaskMaster.findAllTasks();    

}


// Public method to retrieve the selected tasks.
public TaskList findSelectedTasks()
{
    return m_TaskMaster.findSelectedTasks();
}



// Public method to create an empty task list.
public TaskList createTaskList()
{
    return new TaskList( m_TaskMaster );
}



// Public method to return the maximum task index.
public int getMaximumTaskIndex()
{
    return m_TaskMaster.getMaxTaskIndex();
}



// Public method to retrieve a task from an index.
public Task findTask( int index )
{
    return m_TaskMaster.findTask( index );
}



// Public method to delete a task.
public void deleteTask( Task task )
{
    if ( task == null )
		return;

    m_TaskMaster.deleteTask( task );
}




// Public method to delete a list of tasks.
public void deleteTasks( TaskList list )
{
    // The list is emptied after its tasks are deleted, so it does not keep references to deleted
    // tasks.
    m_TaskMaster.deleteTaskList( list );
    list.removeAllTasks();
}


   
// Public method to insert tasks before another.
public TaskList insertBeforeTask( Task task, int quantity )
{
    // A null anchor task returns an empty list rather than inserting anything.
    if ( task == null )
		return createTaskList();

    return m_TaskMaster.insertBeforeTask( task, quantity );
}





// Public method to create a field.
public boolean createField( String name, String dataBinding, String type )
{
    // Any type name that is not recognized, including "string", maps to type 8. Matching ignores
    // case. A null type throws NullPointerException.
    int columnType = 8;

    if ( type.equalsIgnoreCase( "number" ) )
		columnType = 9;
    if ( type.equalsIgnoreCase( "date" ) )		
		columnType = 7;
    if ( type.equalsIgnoreCase( "string" ) )		
		columnType = 8;
    if ( type.equalsIgnoreCase( "timeSpan" ) )		
		columnType = 10;

    // A result of -1 means the task master refused to create the column type.
    if ( m_TaskMaster.NewColumnType( columnType, name, dataBinding ) != -1 )
		return true;
    
    return false;
}



//----------------------------------------------------------------------------
// scale methods

public void expandScale()
{
    // Both zoom directions change the scale by the same step of 5.
    m_Scale.IncreaseScale( 5 );
}


public void compressScale()
{
    m_Scale.DecreaseScale( 5 );
}


// Public method to set the timeline units.
public void setTimelineUnits( String units )
{
	// A null or unrecognized unit name leaves the scale unit unchanged. The codes are 1 for days,
	// 2 for months and 3 for quarters, matching getTimelineUnits.
	if ( units == null )
		return;
	if ( units.equalsIgnoreCase( "days" ) )
		m_Scale.SetScaleUnitCombo( SUC.DAY_MONTH );
	if ( units.equalsIgnoreCase( "months" ) )
		m_Scale.SetScaleUnitCombo( SUC.MONTH_YEAR );
	if ( units.equalsIgnoreCase( "quarters" ) )
		m_Scale.SetScaleUnitCombo( SUC.QTR_YEAR );
}




// Public method to retrieve the timeline units.
public String getTimelineUnits( )
{
	if ( m_Scale.GetScaleUnitCombo() == SUC.DAY_MONTH )
		return "days";
	if ( m_Scale.GetScaleUnitCombo() == SUC.MONTH_YEAR )
		return "months";
	if ( m_Scale.GetScaleUnitCombo() == SUC.QTR_YEAR )
		return "quarters";
	// An empty string means the scale holds a unit code other than 1, 2 or 3.
	return "";
}




// Public method to set the unit width.
public void setTimelineUnitWidth( int width )
{
	m_Scale.setScaleUnitWidth( width );
}



// Public method to retrieve the unit width.
public int getTimelineUnitWidth( )
{
	return m_Scale.getScaleUnitWidth();
}




// Public method to scroll the schedule one page right.
public void scrollScalePageRight( )
{
	// The scroll codes are 1 and 2 for line and page to the right, and 3 and 4 for line and page
	// to the left.
	m_Scale.Scroll( 2 );
}




// Public method to scroll the schedule one line right.
public void scrollScaleLineRight( )
{
	m_Scale.Scroll( 1 );
}




// Public method to scroll the schedule one page left.
public void scrollScalePageLeft( )
{
	m_Scale.Scroll( 4 );
}




// Public method to scroll the schedule one line left.
public void scrollScaleLineLeft( )
{
	m_Scale.Scroll( 3 );
}



// Public method to locate the TimeBar for a Task.
public void scrollToTimeBar( Task task ) 
{
    if ( task == null )
		return;
    
    m_Scale.LocateTimeBar( task );
}




// Public method to set the header background color for the timeline.
public void setTimelineHeaderBackgroundColor( Color color )
{
	m_Scale.setPrimaryScaleColor( color );
}




// Public method to retrieve the timeline header background color.
public Color getTimelineHeaderBackgroundColor( )
{
	return m_Scale.getPrimaryScaleColor();
}


// Public method to set the timeline header font.
public void setTimelineHeaderFont( Font font )
{
	m_Scale.setPrimaryScaleFont( font );

}


// Public method to retrieve the timeline header font.
public Font getTimelineHeaderFont( )
{
	return m_Scale.getPrimaryScaleFont();
}



// Public method to set the timeline header font color.
public void setTimelineHeaderTextColor( Color color )
{
	m_Scale.setPrimaryScaleFontColor( color );
}



// Public method to retrieve the timeline header font color.
public Color getTimelineHeaderTextColor( )
{
	return m_Scale.getPrimaryScaleFontColor();
}



// Public method to set the timeline header font face name.
public void setTimelineHeaderFontName( String fontName )
{
	m_Scale.setPrimaryScaleFontName( fontName );
}


// Public method to retrieve the timeline header font face name.
public String getTimelineHeaderFontName( )
{
	return m_Scale.getPrimaryScaleFontName();
}


// Public method to set the timeline header font size.
public void setTimelineHeaderFontSize( int fontSize )
{
	m_Scale.setPrimaryScaleFontSize( fontSize );
}


// Public method to retrieve the timeline header font size.
public int getTimelineHeaderFontSize( )
{
	return m_Scale.getPrimaryScaleFontSize();
}



//----------------------------------------------------------------------------
// column methods
//----------------------------------------------------------------------------

// Public method to return the selected column.
public Column findSelectedColumn()
{
    return m_ColumnMgr.findSelectedColumn();
}


// Public method to return the column count.
public int getColumnCount()
{
	return m_ColumnMgr.getColumnCount();	
}



// Public method to return a column.
public Column findColumn( int index )
{
    return m_ColumnMgr.findColumn( index );
}



// Public method to locate a column by field type.
public Column findColumnByField( String fieldType )
{
    return m_ColumnMgr.findColumnByType( fieldType );
}




// Public method to insert a column.
public Column insertAfterColumn( Column column, String fieldType )
{
    return m_ColumnMgr.insertAfterColumn( column, fieldType );
}



// Public method to delete a column.
public boolean deleteColumn( Column column )
{
    return m_ColumnMgr.deleteColumn( column );
}


// Public method to set the header background color for the areas on top of each column.
public void setColumnHeaderBackgroundColor( Color color )
{
	m_ColumnMgr.setDefaultColumnHeaderColor( color );	
}



// Public method to retrieve the column header background color.
public Color getColumnHeaderBackgroundColor( )
{
	return m_ColumnMgr.getDefaultColumnHeaderColor();
}



// Public method to set the font color for the column headers.
public void setColumnHeaderTextColor( Color color )
{
	m_ColumnMgr.setDefaultColumnHeaderTextColor( color );	
}



// Public method to retrieve the font color for the column headers.
public Color getColumnHeaderTextColor( )
{
	return m_ColumnMgr.getDefaultColumnHeaderTextColor();	
}


// Public method to set the header font for the column headers.
public void setColumnHeaderFont( Font font )
{
	m_ColumnMgr.setDefaultColumnHeaderFont( font );	
}



// Public method to retrieve the header font for the column headers.
public Font getColumnHeaderFont( )
{
	return m_ColumnMgr.getDefaultColumnHeaderFont();	
}



// Column header font name; not supported.
void setColumnHeaderFontName( String fontName )
{
}



String getColumnHeaderFontName( )
{
	return "";
}


// Column header font size; not supported.
void setColumnHeaderFontSize( int fontSize )
{
}



int getColumnHeaderFontSize( )
{
	return 0;
}





// Column header bold state; not supported.
void setColumnHeaderBold( boolean bold )
{
}



boolean getColumnHeaderBold( )
{
	return false;	
}



// Column header italic state; not supported.
void setColumnHeaderItalic( boolean italic )
{
}



boolean getColumnHeaderItalic( )
{
	return false;	
}



// Public method to set the font used in the columns.
public void setFont( Font font )
{
	m_ColumnMgr.setDefaultFont( font );	
}



// Public method to retrieve the font used in the columns.
public Font getFont( )
{
	return m_ColumnMgr.getDefaultFont();	
}



// Public method to set the color of the columns text.
public void setTextColor( Color color )
{
	m_ColumnMgr.setDefaultTextColor( color );	
}



// Public method to retrieve the color of the columns text.
public Color getTextColor( )
{
	return m_ColumnMgr.getDefaultTextColor();	
}




// Public method to set the name of the font for column text.
public void setFontName( String fontName )
{
	m_ColumnMgr.setDefaultFontName( fontName );	
}


// Public method to retrieve the name of the font for column text.
public String getFontName( )
{
	return m_ColumnMgr.getDefaultFontName();	
}


// Public method to set the size of the font for column text.
public void setFontSize( int fontSize )
{
	m_ColumnMgr.setDefaultFontSize( fontSize );	
}


// Public method to retrieve the size of the font for column text.
public int getFontSize( )
{
	return m_ColumnMgr.getDefaultFontSize();	
}



// Bold state of the column text font; not supported.
public void setBold( boolean bold )
{
}


public boolean getBold( )
{
	return false;
}


// Italic state of the column text font; not supported.
public void setItalic( boolean italic )
{
}


public boolean getItalic( )
{
	return false;
}



// Public method to return the selected text element.
public TextElement findSelectedTextElement()
{
    return m_ColumnMgr.findSelectedTextElement();
}


//----------------------------------------------------------------------------
// calendar methods

// Public method to check whether a date and time falls during working time.
public boolean isDuringWorkingTime( Date date )
{
    return m_WorkCalendar.IsDuringWorkingTime( date );
}


// Public method to check whether a date is a working date.
public boolean isWorkingDate( Date date )
{
    return m_WorkCalendar.IsWorkingDate( date );
}


// Public method to get whether the given day of the week is a working day.
public boolean isWorkingDayOfWeek( int dayOfWeek )
{
    return m_WorkCalendar.IsWorkingDay( dayOfWeek );
}

// Public method to modify whether a day of the week can be worked.
public void setWorkingDayOfWeek( int dayOfWeek, boolean isWorkingDay )
{
    m_WorkCalendar.SetWorkWeekDay( dayOfWeek, isWorkingDay );
}


// Public method to insert before the current selection.
public void insertBeforeSelection( )
{
    m_ColumnMgr.InsertBeforeSelection();
}



// Public method to delete all tasks.
public void deleteAllTasks( )
{
	ClearSchedule();
}



// Public method to locate the timebar for the selected task.
public void locateTimeBarForSelectedTask( )
{
	m_Scale.LocateTimeBar( );
}



// Public method to insert a new column before the selected column.
public void insertColumnBeforeSelectedColumn( )
{
	m_ColumnMgr.InsertNewColumn( true );
}

// Applies to the selected text element, otherwise to all selected tasks.
void setSelectionBold( boolean isBold )
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	selectedTextElement.setBold( isBold );
	return;
    }

    if ( selectedTasks != null )
    {
	Task task = null;

	for ( int ii = 0; ii < selectedTasks.getTaskCount(); ii++ )
	{
	    task = selectedTasks.findTask( ii );

	    if ( task != null )
	    {
		task.setBold( isBold );
	    }
	}

	return;
    }
}

boolean getSelectionBold()
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    // The selected text element wins over the tasks. Otherwise the first selected task decides the
    // value. With no selection, the result is false.
    if ( selectedTextElement != null )
    {
	return selectedTextElement.getBold();
    }

    if ( selectedTasks != null )
    {
	if ( selectedTasks.getTaskCount() > 0 )
	{
	    return selectedTasks.findTask( 0 ).getBold();
	}
    }

    return false;
}

void setSelectionItalic( boolean isItalic )
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	selectedTextElement.setItalic( isItalic );
	return;
    }

    if ( selectedTasks != null )
    {
	Task task = null;

	for ( int ii = 0; ii < selectedTasks.getTaskCount(); ii++ )
	{
	    task = selectedTasks.findTask( ii );

	    if ( task != null )
	    {
		task.setItalic( isItalic );
	    }
	}

	return;
    }
}

boolean getSelectionItalic()
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	return selectedTextElement.getItalic();
    }

    if ( selectedTasks != null )
    {
	if ( selectedTasks.getTaskCount() > 0 )
	{
	    return selectedTasks.findTask( 0 ).getItalic();
	}
    }

    return false;
}

void setSelectionSize( int fontSize )
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	selectedTextElement.setFontSize( fontSize );
	return;
    }

    if ( selectedTasks != null )
    {
	Task task = null;

	for ( int ii = 0; ii < selectedTasks.getTaskCount(); ii++ )
	{
	    task = selectedTasks.findTask( ii );

	    if ( task != null )
	    {
		task.setFontSize( fontSize );
	    }
	}

	return;
    }
}

int getSelectionSize()
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	return selectedTextElement.getFontSize();
    }

    if ( selectedTasks != null )
    {
	if ( selectedTasks.getTaskCount() > 0 )
	{
	    return selectedTasks.findTask( 0 ).getFontSize();
	}
    }

    // The default size of 12 matches the default font sizes used for the parameters.
    return 12;
}

void setSelectionColor( Color color )
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	selectedTextElement.setTextColor( color );
	return;
    }

    if ( selectedTasks != null )
    {
	Task task = null;

	for ( int ii = 0; ii < selectedTasks.getTaskCount(); ii++ )
	{
	    task = selectedTasks.findTask( ii );

	    if ( task != null )
	    {
		task.setTextColor( color );
	    }
	}

	return;
    }
}

Color getSelectionColor()
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	return selectedTextElement.getTextColor();
    }

    if ( selectedTasks != null )
    {
	if ( selectedTasks.getTaskCount() > 0 )
	{
	    return selectedTasks.findTask( 0 ).getTextColor();
	}
    }

    // With no selection, the color is black.
    return Color.black;
}



void setSelectionFontName( String fontName )
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	selectedTextElement.setFontName( fontName );
	return;
    }

    if ( selectedTasks != null )
    {
	Task task = null;

	for ( int ii = 0; ii < selectedTasks.getTaskCount(); ii++ )
	{
	    task = selectedTasks.findTask( ii );

	    if ( task != null )
	    {
		task.setFontName( fontName );
	    }
	}

	return;
    }
}

String getSelectionFontName()
{
    TextElement selectedTextElement = findSelectedTextElement();
    TaskList selectedTasks = findSelectedTasks();

    if ( selectedTextElement != null )
    {
	return selectedTextElement.getFontName();
    }

    if ( selectedTasks != null )
    {
	if ( selectedTasks.getTaskCount() > 0 )
	{
	    return selectedTasks.findTask( 0 ).getFontName();
	}
    }

    // With no selection, the font name is empty.
    return "";
}


//----------------------------------------------------------------------------
// ClipboardUser

// Determines if copy information is available.
public boolean isCopyDataAvailable()
{
    return m_ColumnMgr.CanCopySelection();
}

// Determines if cut information is available.
public boolean isCutDataAvailable()
{
    // Cut is offered under the same condition as copy.
    return m_ColumnMgr.CanCopySelection();
}

// Determines if paste information is available.
public boolean isPasteDataAvailable()
{
    return m_ColumnMgr.CanPaste();
}

// Copies the selected information.
public void clipCopy()
{
    m_ColumnMgr.CopySelectedRows();
}

// Cuts the selected information.
public void clipCut()
{
    m_ColumnMgr.CutSelectedRows();
}

// Pastes information.
public void clipPaste()
{
    m_ColumnMgr.PasteRows();
}

//----------------------------------------------------------------------------
// public
//----------------------------------------------------------------------------

String GetAvailableColumnTypes( Vector vTypeIDs, Vector vTypeDescs )
{
    return m_ColumnMgr.GetAvailableColumnTypes( vTypeIDs, vTypeDescs );
}


String GetParameter(String sParamName, String[] sMissing){
	return getParameter(sParamName);
	}

/*
 Applet parameter names. These allow the applet properties to be configured
 from within an HTML document using <param name="attribute" value="value" > tags.
*/

private final String PARAM_documentName = "documentName";

private final String PARAM_startDateColumnVisible = "startDateColumnVisible";
private final String PARAM_endDateColumnVisible = "endDateColumnVisible";
private final String PARAM_durationColumnVisible = "durationColumnVisible";
private final String PARAM_percentCompleteColumnVisible = "percentCompleteColumnVisible";
private final String PARAM_notesColumnVisible = "notesColumnVisible";
private final String PARAM_resourceNameColumnVisible = "resourceNameColumnVisible";
private final String PARAM_urlColumnVisible = "urlColumnVisible";

private final String PARAM_timelineUnits = "timelineUnits";
private final String PARAM_timelineUnitWidth = "timelineUnitWidth";
private final String PARAM_rowHeight = "rowHeight";

private final String PARAM_font = "font";
private final String PARAM_textColor = "textColor";
private final String PARAM_columnHeaderBackgroundColor = "columnHeaderBackgroundColor";
private final String PARAM_columnHeaderFont = "columnHeaderFont";
private final String PARAM_columnHeaderTextColor = "columnHeaderTextColor";
private final String PARAM_timelineHeaderBackgroundColor = "timelineHeaderBackgroundColor";
private final String PARAM_timelineHeaderFont ="timelineHeaderFont";
private final String PARAM_timelineHeaderTextColor =  "timelineHeaderTextColor";
private final String PARAM_taskNameColumnHeaderBackgroundColor = "taskNameColumnHeaderBackgroundColor";


// Attributes that represent properties of the Schedule.

// The name and location of the MPS file that should be opened during startup. 
String m_documentName = "";

// Option that defines whether the Start Date column is initially visible. By default this is true.
boolean m_startDateColumnVisible = true;
// Option that defines whether the End Date column is initially visible. By default this is true.
boolean m_endDateColumnVisible = true;
// Option that defines whether the Duration column is initially visible. By default this is true.
boolean m_durationColumnVisible = true;
// Option that defines whether the % complete column is initially visible. By default this is false.
boolean m_percentCompleteColumnVisible = false;
// Option that defines whether the Task Notes column is initially visible. By default this is false.
boolean m_notesColumnVisible = false;
// Option that defines whether the Resource Name column is initially visible. By default this is false.
boolean m_resourceNameColumnVisible = false;
// Option that defines whether the URL column is initially visible. By default this is false.
boolean m_urlColumnVisible = false;


// Option that defines the base timeline units. { 1 - Days, 2 - Months, 3 - Quarters }
int m_timelineUnits = 1;
// Option that defines the width of a timeline unit. 
int m_timelineUnitWidth = 25;
// Option that defines the default row height. 
int m_rowHeight = 16;


// Option that defines the default font used for Scheduler text. 
Font m_font = new Font( "", Font.PLAIN, 12 );
// Option that defines the default text color of fonts. 
Color m_textColor = new Color( Color.black.getRGB() );

// Option that defines the default background color of column headers. 
Color m_columnHeaderBackgroundColor = new Color( Color.gray.getRGB() );
// Option that defines the default font used for column headers.
Font m_columnHeaderFont = new Font( "", Font.ITALIC, 12 );
// Option that defines the default text color used for column headers.
Color m_columnHeaderTextColor = new Color( 129, 0, 0 );


// Option that defines the default background color of timeline headers. 
Color m_timelineHeaderBackgroundColor = new Color( 255, 255, 192 );
// Option that defines the default font used for timeline headers.
Font m_timelineHeaderFont = new Font( "", Font.ITALIC, 12 );
// Option that defines the default text color used for timeline headers.
Color m_timelineHeaderTextColor = new Color( Color.black.getRGB() );


// Option that defines the default background color of the task name column header. 
Color m_taskNameColumnHeaderBackgroundColor = new Color( Color.lightGray.getRGB() );

void GetParameters( String[] sMissing ){
	// Schedule related parameters.
	String sValue;
	sValue = GetParameter( PARAM_documentName, sMissing );
	if ( sValue != null )
	{ 
		m_documentName = sValue;
	}
	// Column related parameters
	sValue = GetParameter( PARAM_startDateColumnVisible, sMissing );
	if ( sValue != null )
	{ 
		// A missing parameter leaves the default unchanged. A value that cannot be parsed falls
		// back to the current value.
		m_startDateColumnVisible = Params.stringToBoolean( sValue, m_startDateColumnVisible );
	}
	sValue = GetParameter( PARAM_endDateColumnVisible, sMissing );
	if ( sValue != null )
	{
		m_endDateColumnVisible = Params.stringToBoolean( sValue, m_endDateColumnVisible );		
	}
	sValue = GetParameter( PARAM_durationColumnVisible, sMissing );
	if ( sValue != null )
	{
		m_durationColumnVisible = Params.stringToBoolean( sValue, m_durationColumnVisible );		
	}
	sValue = GetParameter( PARAM_percentCompleteColumnVisible, sMissing );
	if ( sValue != null ) 
	{
		m_percentCompleteColumnVisible = Params.stringToBoolean( sValue, m_percentCompleteColumnVisible );		
	}
	sValue = GetParameter( PARAM_notesColumnVisible, sMissing );
	if ( sValue != null )
	{
		m_notesColumnVisible = Params.stringToBoolean( sValue, m_notesColumnVisible );
	}
	sValue = GetParameter( PARAM_resourceNameColumnVisible, sMissing );
	if ( sValue != null )
	{
		m_resourceNameColumnVisible = Params.stringToBoolean( sValue, m_resourceNameColumnVisible );
	}
	sValue = GetParameter( PARAM_urlColumnVisible, sMissing );
	if ( sValue != null )
	{
		m_urlColumnVisible = Params.stringToBoolean( sValue, m_urlColumnVisible );
	}
	// Scale related parameters
	sValue = GetParameter( PARAM_timelineUnits, sMissing );
	// An unrecognized unit name keeps the default of 1, which is days.
	if ( sValue != null )
	{
		if ( sValue.equalsIgnoreCase( "days" ) )
			m_timelineUnits = 1;
		if ( sValue.equalsIgnoreCase( "months" ) )
			m_timelineUnits = 2;
		if ( sValue.equalsIgnoreCase( "quarters" ) )
			m_timelineUnits = 3;
	}
	sValue = GetParameter( PARAM_timelineUnitWidth, sMissing );
	if ( sValue != null )
	{
		// A value that is not numeric throws NumberFormatException out of GetParameters.
		m_timelineUnitWidth = Integer.valueOf( sValue ).intValue();
	}
	sValue = GetParameter( PARAM_rowHeight, sMissing );
	if ( sValue != null )
	{
		m_rowHeight = Integer.valueOf( sValue ).intValue();
	}
	
	// Font related parameters
	sValue = GetParameter( PARAM_font, sMissing );
	if ( sValue != null )
	{
		m_font = Params.stringToFont( sValue, m_font );
	}
	sValue = GetParameter( PARAM_textColor, sMissing );
	if ( sValue != null )
	{
		m_textColor = Params.stringToColor( sValue, m_textColor );
	}
	sValue = GetParameter( PARAM_columnHeaderBackgroundColor, sMissing );
	if ( sValue != null )
	{
		m_columnHeaderBackgroundColor = Params.stringToColor( sValue, m_columnHeaderBackgroundColor );
	}
	sValue = GetParameter( PARAM_columnHeaderFont, sMissing );
	if ( sValue != null )
	{
		m_columnHeaderFont = Params.stringToFont( sValue, m_columnHeaderFont );
	}
	sValue = GetParameter( PARAM_columnHeaderTextColor, sMissing );
	if ( sValue != null )
	{
		m_columnHeaderTextColor = Params.stringToColor( sValue, m_columnHeaderTextColor );
	}
	sValue = GetParameter( PARAM_timelineHeaderBackgroundColor, sMissing );
	if ( sValue != null )
	{
		m_timelineHeaderBackgroundColor = Params.stringToColor( sValue, m_timelineHeaderBackgroundColor );
	}
	sValue = GetParameter( PARAM_timelineHeaderFont, sMissing );
	if ( sValue != null )
	{
		m_timelineHeaderFont = Params.stringToFont( sValue, m_timelineHeaderFont );
	}
	sValue = GetParameter( PARAM_timelineHeaderTextColor, sMissing );
	if ( sValue != null )
	{
		m_timelineHeaderTextColor = Params.stringToColor( sValue, m_timelineHeaderTextColor );
	}
	sValue = GetParameter( PARAM_taskNameColumnHeaderBackgroundColor, sMissing );
	if ( sValue != null )
	{
		m_taskNameColumnHeaderBackgroundColor = Params.stringToColor( sValue, m_taskNameColumnHeaderBackgroundColor );
	}

}


public String getAppletInfo()
{
    return "Name: Acme Project Scheduler\r\n" +
	    "Author: Acme Labs\r\n " +
	    "Copyright 1993 - 1997\r\n(All rights reserved)";
}

// Provides information about the applet parameters.
public String[][] getParameterInfo()
{
    String pinfo[][] = {            
	 	{ PARAM_documentName, "String", "Startup file" }, 
        { PARAM_startDateColumnVisible, "boolean", "If false Start Date column is off, on by default" },
        { PARAM_endDateColumnVisible, "boolean", "If false End Date column is off, on by default" },
        { PARAM_durationColumnVisible, "boolean", "If false Duration column is off, on by default" },
        { PARAM_percentCompleteColumnVisible, "boolean", "If true Percent Complete column is on, off by default" },
        { PARAM_notesColumnVisible, "boolean", "If true Task Notes column is on, off by default" },
        { PARAM_resourceNameColumnVisible, "boolean", "If true Resource Name column is on, off by default" },
        { PARAM_urlColumnVisible, "boolean", "If true URL column is on, off by default" },
        { PARAM_timelineUnits, "int", "Units to use for the scale: days, months, or quarters" }, 
        { PARAM_timelineUnitWidth, "int", "Width of each scale unit" }, 
        { PARAM_rowHeight, "int", "Default height to use for rows" }, 
        { PARAM_font, "Font", "Default font to use for all data" }, 
        { PARAM_textColor, "Color", "Color of font to use for all data" }, 
        { PARAM_columnHeaderBackgroundColor, "Color", "Background color used for header area of columns" },
        { PARAM_columnHeaderFont, "Font", "Font to use for column header text" }, 
        { PARAM_columnHeaderTextColor, "Color", "Font color to use for column header text" },
 	    { PARAM_timelineHeaderBackgroundColor, "Color", "Background color used for the primary timeline scale area" }, 
 	    { PARAM_timelineHeaderFont, "Font", "Font to use for the primary timeline scale header text" },
 	    { PARAM_timelineHeaderTextColor, "Color", "Font color to use for the primary timeline scale header text" } };
    
    return pinfo;
}

//----------------------------------------------------------------------------

private Locale m_currentUILocale;
private Locale m_currentActiveLocale;

public Locale getUILocale()
{
    return m_currentUILocale;
}

public void setUILocale( Locale newLocale )
{
    m_currentUILocale = newLocale;

    if ( m_currentUILocale == null )
    {
		m_currentUILocale = Locale.getDefault();
		
		if ( m_currentUILocale == null )
			m_currentUILocale = Locale.ENGLISH;
    }
}

public Locale getActiveLocale()
{
    return m_currentActiveLocale;
}

public void setActiveLocale( Locale newLocale )
{
    m_currentActiveLocale = newLocale;

    if ( m_currentActiveLocale == null )
    {
		m_currentActiveLocale = Locale.getDefault();

		if ( m_currentActiveLocale == null )
			m_currentActiveLocale = Locale.ENGLISH;
    }
}

//----------------------------------------------------------------------------

// task being moved
CTask m_CurMoveTask;
CTimeSpan m_tMove;



/**
 * init() and start() both check m_bInitialize, so GeneralInit runs exactly once, whichever of the
 * two runs first.
 */
public void init()
{
    m_bInitExecuted = true;
    bInitializingData = true;
    
    TestStuff();

    super.init();

    // The locales are copied from the framework after super.init(). A null result falls back to
    // the default locale, then to English.
    setActiveLocale( super.getActiveLocale() );
    setUILocale( super.getUILocale() );

    // initialize the Infobus stuff    
    InitInfoBus();

    // The null argument is never used here, because GetParameter ignores its second argument.
    GetParameters( null );

    if(m_bInitialize){
    	m_bInitialize = false;
    	GeneralInit();
    	}

    // the schedule is read in start()
    bInitializingData = false;

    System.out.println( ">>>init() end" );
    }

void LoadDocumentFromParameter()
{
    System.out.println( "m_documentName: " + m_documentName );    

    // Load the m_documentName if it has been specified as an applet parameter.
    if ( m_documentName.length() != 0 )
    {
	// The two privilege grants are always paired with revocations in the finally block. Both
	// grants stay in effect only while openDocument runs.
	PolicyEngine.assertPermission( PermissionID.FILEIO );
	PrivilegeManager.enablePrivilege( "UniversalFileRead" );

	try
	{
	    openDocument( m_documentName, true );
	}
	catch( Exception e )
	{
	    System.out.println( "Error opening file from parameter: " + e );
	}
	finally
	{
	    PrivilegeManager.disablePrivilege( "UniversalFileRead" );
	    PolicyEngine.denyPermission( PermissionID.FILEIO );
	}
     
    }
}

//----------------------------------------------------------------------------


void TestStuff()
{
}

/**
 * The client size must be set before the calendar, task master and column manager are initialized,
 * because OnSize uses it.
 */
void GeneralInit()
{
    Rectangle r = getBounds();

    m_rClient.width = r.width;
    m_rClient.height = r.height;

    Rectangle rScrollCopy = m_VertScrollBar.getBounds();

    // The scrollbar is at least 14 pixels wide, even before it has been given real bounds.
    if(rScrollCopy.width < 14)
    	m_nScrollWidth = 14;
    else m_nScrollWidth = rScrollCopy.width;   
    resize(m_rClient.width, m_rClient.height);

    m_WorkCalendar = new CWorkCalendar(this);

    m_TaskMaster.Initialize(this);
    m_ColumnMgr.Initialize(this);	

    // applet needs a layout manager that leaves subcomponents alone
    setLayout(new NoOpLayout());
    add(m_Text);
    // The text field is added hidden. It is shown only while a column name is being edited.
    m_Text.setVisible( false );
    add(m_VertScrollBar);

    m_VertScrollBar.addAdjustmentListener( this );
	m_VertScrollBar.setUnitIncrement(LineAmt);
	m_VertScrollBar.setBlockIncrement(PageAmt);
	m_VertScrollBar.setVisible( true );

    OnSize();
    m_ColumnMgr.CheckAddMasters();
    // edit control for the edit window
    m_Edit.SetColumnMgr(m_ColumnMgr);

    // listeners for mouse/mouse-motion/key/focus events
    addMouseListener(this);
    addMouseMotionListener(this);
    addKeyListener(this);
    // Tab and Shift-Tab demote and promote rows, so they are not focus traversal keys here
    setFocusTraversalKeysEnabled(false);
    addFocusListener( this );
    m_Text.addKeyListener(this);
    }


/**
 * Before init() runs, every lookup yields an empty string. A key that is missing or a bundle that
 * fails to load also yields an empty string.
 */
String GetPRStr(String key){
	if(!m_bInitExecuted){
		System.out.println("GetPRStr no init");
		return "";
		}
	try {
		// access properties from the framework
		ResourceBundle resources =getResourceBundle("lotus.scheduler.Scheduler");
		return getResourceString(resources, key);
		}
	catch(Exception e){
		}
	return "";
	}

/**
 * The application area starts one pixel down and leaves room on the right for the scrollbar. For
 * example, a size of 400x300 with a scroll width of 14 gives the rectangle (0, 1, 386, 299).
 */
Rectangle GetAppRect(Dimension size)
	{
	int nHeight = 1;
	int nUp = size.height - nHeight;
	return new Rectangle(0, nHeight, size.width - m_nScrollWidth, nUp);
	}

/**
 * A zero width or height means the applet has not been sized yet, so nothing is laid out; nor
 * before it is displayable, since the scale measures its text on the applet's graphics.
 */
void OnSize(){
	Dimension size = getSize();
	if (size.width == 0 || size.height == 0 || !isDisplayable()) return;
	SizeVertScrollBar(size);
	Rectangle r = GetAppRect(size);
	if(m_ColumnMgr != null)
		m_ColumnMgr.SetBounds(r);
	if(m_Scale != null)
		m_Scale.Initialize();
	}


void SizeVertScrollBar(Dimension size)
	{
	Rectangle r = GetAppRect(size);
	int nUp = size.height - 1;
	m_VertScrollBar.setBounds(r.x + r.width, r.y + 1, m_nScrollWidth, nUp);	
	// The scroll range is the number of displayed rows times the fixed row height. For example, 20
	// rows at a height of 16 give a maximum of 320.
	int nScrollSize = m_TaskMaster.GetDispListSize() * CMaster.DefaultHeight;
	// m_VertScrollBar.setValues(iVal, visible, min, max) 
	m_VertScrollBar.setValues(0, r.height, 0, nScrollSize);
	}

public void destroy()
	{
	}




/**
 * Clearing m_bBlockTimer here ties the start of timer work to the first real paint.
 */
public void paint(Graphics gr){
    if(m_bFirstPaint){
		m_bFirstPaint = false;
		}

    m_bBlockTimer = false;

	if(m_ColumnMgr != null)
    	m_ColumnMgr.paint(gr);
	PostPaint();

	}

/**
 * Painting goes to an offscreen image first and is then copied to the screen in one drawImage
 * call.
 */
void Repaint()
	{
	Image off = CreateImage(m_rClient.width, m_rClient.height);
	paint(off.getGraphics());
	Graphics  gr = getGraphics();
	gr.drawImage(off,0,0, null);
	}

void Repaint(Rectangle r)
	{
	Image off = CreateImage( r.width, r.height );
	Graphics gr = off.getGraphics();
	// The translation makes paint() draw in component coordinates, so the part at r.x, r.y lands
	// at the image origin. The image is then drawn back at r.x, r.y.
	gr.translate( -r.x, -r.y);
	paint( gr );

	Graphics  screen = getGraphics();
	screen.drawImage( off, r.x, r.y, null);
	
}

/**
 * The first paint publishes the task data over the InfoBus and redraws callback items. Later
 * paints skip this step because m_bPostPaint is then true.
 */
void PostPaint(){
	if(m_bPostPaint)	// runs only once
		return;
    m_TaskMaster.GetTaskList();


	// update any observers of this applet that are viewing our data
	InfobusUpdate();
    m_ColumnMgr.RedrawAllCallbackItems();

	m_bPostPaint = true;
	}

/**
 * Every bounds change updates the cached client rectangle and lays the children out again.
 */
public void setBounds(int x, int y, int width, int height)
	{
	super.setBounds(x,y,width,height);
	m_rClient = getBounds();
	OnSize();
	}

/**
 * The timer thread is created only if none is running, so calling start() again does not start a
 * second one.
 */
public void start()
	{
	super.start();
    bInitializingData = true;

	if(m_bInitialize){
    	m_bInitialize = false;
    	GeneralInit();
    	}
    bInitializingData = false;

    bInitializingData = true;
    // Joining the InfoBus fires its property change, which is where the producer proxy gets
    // registered. It comes before the timer, which publishes the data on the bus.
    JoinInfoBus();
    if (m_Scheduler == null)
		{
		m_Scheduler = new Thread(this);
		m_Scheduler.start();
		}
    bInitializingData = false;

    // Force a selection update and request focus.
    UpdateSelection();

    // Load the document named by the documentName parameter.
    LoadDocumentFromParameter();

    }




public void stop()
	{
	super.stop();

	if (m_Scheduler != null)
		{
		m_Scheduler.stop();
		m_Scheduler = null;
		}
    LeaveInfoBus();
	}

/**
 * The timer runs about every 50 ms, which is roughly 20 ticks per second. An interrupt calls
 * stop() and then the outer loop starts ticking again.
 */
public void run(){
    while(true){
        try {
            while(true){
                OnTimer();
                Thread.sleep(50);
                }
            }
        catch(InterruptedException e){
            stop();
            }
        }
    }


Image GetImage(String s)
{
    if(!m_bInitExecuted){
	System.out.println("GetImage no init");
	return null;
	}
    // The same grant and revoke pairing is used as for document loading. The image is resolved
    // against the code base.
    PolicyEngine.assertPermission( PermissionID.FILEIO );
    PrivilegeManager.enablePrivilege( "UniversalFileRead" );
    try
    {
	return getImage(getCodeBase(), s);
    }
    catch(Exception e)
    {
	System.out.println("Exception in Scheduler.GetImage() " + e);
    }
    finally
    {
	PrivilegeManager.disablePrivilege( "UniversalFileRead" );
	PolicyEngine.denyPermission( PermissionID.FILEIO );
    }
    return null;
}


/**
 * createImage needs positive sizes, so a zero or negative width or height becomes 1. For example,
 * a size of 0x300 gives an image of 1x300.
 */
Image CreateImage(int x, int y)
{
    // images are at least 1x1
    return createImage(Math.max(1, x), Math.max(1, y));
}


//----------------------------------------------------------------------------

void ShowURLDocument( URL url )
{
    if (url == null)
		return;

    AppletContext context=null;
    try
    {
		context=getAppletContext();
    } 
	catch(Exception e)
    {
		System.out.println(e.getMessage());
		return;
    }
    // A null context is skipped, and so is an exception while getting one.
    if (context!=null)
		  context.showDocument(url);
}

//----------------------------------------------------------------------------
// Selection
public void UpdateSelection()
{
    requestFocus(); 
    assertSelection( this );
}

protected void loadActionDescriptorSets()
{
    Locale                  currentUILocale                 = getUILocale();
    String                  actionDescriptorFilename        = "SchedulerActionDescriptors.properties";
    String                  actionDescriptorFilenameActual  = actionDescriptorFilename;
    ResourceBundle          resourceBundle                  = getResourceBundle( "lotus.scheduler.Scheduler" );
    String                  baseURL                         = getResourceBaseURL(resourceBundle);
    Class                   selfClass                       = getClass();
    ActionDescriptorSet adSet = null;

    try
    {
	// If loading fails, adSet stays null, and null is installed for both design time and run time.
	adSet = ActionDescriptorSet.loadActionDescriptorSet(selfClass.getResourceAsStream(actionDescriptorFilenameActual),resourceBundle, baseURL, currentUILocale);
    }
    catch (MalformedURLException e){}
    catch (IOException e){}

    setDesignTimeActionDescriptorSet(adSet);
    setRunTimeActionDescriptorSet(adSet);
}

private String getDefaultActionName() 
{
    return "ID_PROJECTDEFAULT";
}

public ActionBarAD getActionBarAD()
{
    ActionDescriptorSet adSet = getActionDescriptorSet();
    ActionBarAD ad = null;
    
    try
    {
	// A missing or wrongly typed descriptor gives a null action bar.
	ad = (ActionBarAD)adSet.getActionDescriptor(getDefaultActionName());
    }
    catch(Exception e)
    {}
    
    return ad;
}

public Object getOwner()
{
    return this;
}

public Locale getCurrentLanguage()
{
    return getLocale();
}

public Component getComponent()
{
    return this;
}



//----------------------------------------------------------------------------

void SetEditControlBounds(Rectangle r){
	m_Edit.SetBounds(r);
    }
void SetTextFieldBounds(Rectangle r){
	m_Text.setBounds(r);
	}


void ShowTextField(boolean bVisible){
	m_Text.setVisible(bVisible);
	}


void DispatchCmd(int n){
	}


void Sound(){
	getAudioClip(getCodeBase(), new String("Blip.wav")).play();
	}



//----------------------------------------------------------------------------
// implementation of Printable.doPrint(int)
public void doPrint(int operation)
{
    System.out.println( "doPrint" );            

    Frame f = Util.getFrame(this);
	PrintJob pj = getToolkit().getPrintJob(f,"Print",null);
	if (pj != null) {
		Graphics g = pj.getGraphics();
		if (g != null) {
			m_ColumnMgr.Print( g );
			g.dispose();
			}
		pj.end();
		}
	}

//----------------------------------------------------------------------------
public String getHelpTOC()
{
	System.out.println("getHelpTOC");
	return "HELP_ID_TOC";
	}

public String getHelpContext()
{
	System.out.println("getHelpContext");	
	return null;
	}

public String getHelpIndex()
{
	System.out.println("getHelpIndex");
	return "HELP_ID_TOC";
	}



//----------------------------------------------------------------------------
// mouse/key event handlers 
public void focusGained( FocusEvent event )
{
	UpdateSelection();

}


public void focusLost( FocusEvent event )
{
}

public void actionPerformed( ActionEvent event )
	{
	UpdateSelection();
	}
public void mouseClicked( MouseEvent event)
	{
	}
public void mousePressed( MouseEvent event )
	{
	// Only a plain right press counts here. Adding any modifier key makes the modifiers differ,
	// and the press then goes to the column manager.
	if(event.getModifiers() == MouseEvent.BUTTON3_MASK){
		RightMouseDown( event, event.getX(), event.getY() );
		return;
	}
	if(m_ColumnMgr != null)
		if ( m_ColumnMgr.mousePressed( event ) )
			return;
	}
public void mouseReleased( MouseEvent event )
	{
	if(m_ColumnMgr != null)
		if ( m_ColumnMgr.mouseReleased( event ) )
			return;
	}
public void mouseEntered( MouseEvent event )
	{
	if(m_ColumnMgr != null)
	 m_ColumnMgr.mouseEntered( event );
	}
public void mouseExited( MouseEvent event )
	{
	if(m_ColumnMgr != null)
		m_ColumnMgr.mouseExited( event );
	}
public void mouseDragged( MouseEvent event )
	{
	if(m_ColumnMgr != null)
		if ( m_ColumnMgr.mouseDragged( event ) )
			return;
	}
public void mouseMoved( MouseEvent event )
	{
	if(m_ColumnMgr != null)
		if ( m_ColumnMgr.mouseMoved( event ) )
			return;
	}

// printable keys are handled here, control keys in keyPressed
public void keyTyped( KeyEvent e )
{
    boolean bConsumed = false;

    if (!Character.isISOControl(e.getKeyChar())) {

	if ( m_ColumnMgr != null )
	{
	    bConsumed  = m_ColumnMgr.keyPressed( e );

	    m_ColumnMgr.RedrawAllCallbackItems();
	}
	
	if ( !bConsumed && m_Edit != null )
		m_Edit.keyTyped( e );
    }
}

public void keyPressed( KeyEvent event )
	{
    // keys without a character (arrows, Home, End, page keys) count as control keys too
    if (Character.isISOControl(event.getKeyChar()) || event.getKeyChar() == KeyEvent.CHAR_UNDEFINED) {
		boolean bConsumed = false;

		if ( m_ColumnMgr != null )
		{
			bConsumed = m_ColumnMgr.keyPressed( event );

			m_ColumnMgr.RedrawAllCallbackItems();
		}

		if ( !bConsumed && m_Edit != null )
			m_Edit.keyPressed( event );
		}
	// Enter in the column name field ends editing
	if(event.getSource() == m_Text){
		switch(event.getKeyCode()){
			case KeyEvent.VK_ENTER:
				m_ColumnMgr.OnEndEditColumnName();
				return;
			}
		}
	}
public void keyReleased( KeyEvent e )
	{
	boolean bConsumed = false;

	if ( m_ColumnMgr != null )
	{
		bConsumed = m_ColumnMgr.keyReleased( e );

		m_ColumnMgr.RedrawAllCallbackItems();
	}

	// The edit control sees the key only when the column manager has not consumed it.
	if ( ! bConsumed && m_Edit != null )
		m_Edit.keyReleased( e );
	}

boolean RightMouseDown(MouseEvent event, int x, int y)
	{
	if (m_ColumnMgr == null)
		return false;
	
	return m_ColumnMgr.RightMouseDown(event, x, y);
	}

/**
 * The timer does nothing until the first paint clears m_bBlockTimer. This keeps column timers and
 * InfoBus updates from running against a component that has not been laid out yet.
 */
void OnTimer()
	{
	if(m_bBlockTimer)
		return;

	long lCurTime = new java.util.Date().getTime();
	if(m_ColumnMgr != null)
    	m_ColumnMgr.OnTimer(lCurTime);
 
	// push data changes to observers at most once a second
	if ( bDataDirty )
	{
		// InfoBus observers are refreshed at most once per second. For example, a change at time
		// t=5000 pushes an update and blocks the next one until after t=6000. Changes made in
		// between stay marked dirty and go out on the first tick after that.
		if( lCurTime > m_lNextExternalUpdate )
		{	
			bDataDirty = false;
			m_lNextExternalUpdate = lCurTime + 1000;
		
			// update any observers of this applet that are viewing our data
			InfobusUpdate();
		}
	}
	}


public void adjustmentValueChanged( AdjustmentEvent event )
{
    OnVScroll( event );
}

/**
 * The scroll position is tracked in m_ScrollValue rather than read back from the scrollbar for
 * every event type. Only TRACK takes the scrollbar's own value.
 */
boolean OnVScroll( AdjustmentEvent event )
{
    if (m_VertScrollBar == null)
		return false;
	if (m_ColumnMgr == null)
		return false;
    if ( event.getAdjustable()== m_VertScrollBar ) {
		switch ( event.getAdjustmentType() ) {
			case AdjustmentEvent.UNIT_INCREMENT:
				m_ScrollValue += LineAmt;
				break;
			case AdjustmentEvent.UNIT_DECREMENT:
				m_ScrollValue -= LineAmt;
				break;
			case AdjustmentEvent.BLOCK_DECREMENT:
				m_ScrollValue -= PageAmt;
				break;
			case AdjustmentEvent.BLOCK_INCREMENT:
				m_ScrollValue += PageAmt;
				break;
			case AdjustmentEvent.TRACK:
				// m_bSettingValue is true right after a non-TRACK event. This keeps a TRACK event
				// caused by the setValue call below from replacing the value just computed.
				if(!m_bSettingValue)
					m_ScrollValue = m_VertScrollBar.getValue();
				break;
			default:
				break;
			}	//switch ( event.getAdjustmentType() )
		// The value is kept between 0 and the scrollbar's largest value. For example, a value of
		// 10 followed by a unit decrement of 16 gives -6, which becomes 0.
		m_ScrollValue = Math.min(m_ScrollValue, m_VertScrollBar.getMaximum() - m_VertScrollBar.getVisibleAmount());
		m_ScrollValue = Math.max(0, m_ScrollValue);
		m_VertScrollBar.setValue(m_ScrollValue);
		m_ColumnMgr.OnVScroll(m_ScrollValue);
		// This is set only after setValue and the column update, so it affects the next event
		// rather than the current one.
		m_bSettingValue = (event.getAdjustmentType() != AdjustmentEvent.TRACK);
	}
	return true;
}

//----------------------------------------------------------------------------

void SetClipRect(Graphics gr, Rectangle r)
	{
	}

//----------------------------------------------------------------------------

Frame GetFrameParent()
	{
	// The search walks up the parents until it reaches a Frame, and returns null when the applet
	// is not inside one.
	for (Component control = this; control!=null; control=control.getParent()){
		if (control instanceof Frame)
			return (Frame)control;
		}

	return null;
	}

Point GetFrameOffset(){
	Point offset = new Point(0,0);

	// The offset adds up each component's location up to and including the enclosing Frame.
	for (Component control = this; control!=null; control=control.getParent()){
	    Point loc=control.getLocation();
		offset.x += loc.x;
	    offset.y += loc.y;
	    if (control instanceof Frame)
			return offset;
	    }

	return offset;
	}




// drop down calendar stubs
void CreateDropDownCalendar(Rectangle rMaster, int nCurRow, Date dt){
	}

void DestroyDropDownCalendar(){
	}

boolean IsDropDownCalendarCreated(){
	return false;
	}

Date GetDropDownCalendarDate(){
	return new Date();
	}


void ShowDropDownCalendarDlg(boolean b){
	}

boolean IsDropDownCalendarVisible(){
	return false;
	}

void MoveDropDownCalendar(Rectangle r){
	}

void RePaintDropDownButton(){
	}

void OnDropDownCalnButton(){
	}

public void OnCalendarSelection(boolean b, Date dt){
    }




void RecomputeAllTaskDates(boolean b)
	{
	// The wait cursor covers the recompute, and a repaint is done only when asked for.
	SetCursor(Frame.WAIT_CURSOR);
	m_TaskMaster.RecomputeAllTaskDates();
	if(b) m_ColumnMgr.Repaint();
	SetCursor(Cursor.DEFAULT_CURSOR);
	}



void SetCursor(int iCursor)
	{
	setCursor(new Cursor(iCursor));
	}

//----------------------------------------------------------------------------
// Active Document support

public boolean isStateChanged( )
{
	return true;
}

    public void newDocument( )
{
	FileNew();
}

/**
 * The identifier goes up by one with each UpdateStateIdentifier call, so a different value means
 * the state has changed.
 */
long m_nStateIdentifier;
public long getStateIdentifier( )
{
	return m_nStateIdentifier;
}
void UpdateStateIdentifier(){m_nStateIdentifier++;}
    public boolean supportsBackgroundSave( )
{
	return true;
}

// MPX task files are read and written through the MPX filter
static final FileContentType m_MPXType = new FileContentType("application/x-project", "MPX file", "mpx");

public FileContentType[] getFileContentTypes()
{
    FileContentType fctArray[] = new FileContentType[2];
    // The first type, with the extension "mps" that FileOpen filters on, is the default.
    fctArray[0] = new FileContentType("", "eSuite Project Scheduler file", "mps");
    fctArray[1] = m_MPXType;
    
    return fctArray;
}

public boolean isReadSupported( FileContentType type )
{
    return true;
}

public boolean isWriteSupported( FileContentType type )
{
    return true;
}
    

public void writeDocument( DataOutput dataOutput, FileContentType type )
{
    System.out.println( "writeDocument" );

    try {
		if (type != null && m_MPXType.equals(type)) {
			m_ExportTasks = new Vector();
			m_TaskMaster.GetAllTasks(m_ExportTasks, true);
			CMPXFilter mpx = new CMPXFilter();
			mpx.SetAppParent(this);
			mpx.StartExport(dataOutput);
			return;
			}
		CArchive ar = new CArchive();
		ar.Archive(this);

		byte[] bytes = ar.GetByteBuffer();
		int totalBytes = bytes.length;

		// The tag is written first so that readDocument can refuse streams that were not produced
		// here.
		dataOutput.writeInt(m_nSchedulerTag);
		dataOutput.writeInt(totalBytes);
		dataOutput.write(bytes);
    } catch(IOException e) {throw new UncheckedIOException(e);}
}


public void readDocument( DataInput dataInput, FileContentType type )
{
    try {
		if (type != null && m_MPXType.equals(type)) {
			// an MPX file is read to its end
			ByteArrayOutputStream mpxBytes = new ByteArrayOutputStream();
			try {
				while (true) mpxBytes.write(dataInput.readUnsignedByte());
				}
			catch (EOFException e) {}
			CMPXFilter mpx = new CMPXFilter();
			mpx.SetAppParent(this);
			mpx.StartImport(mpxBytes.toByteArray());
			return;
			}
		// The document stream is laid out as the scheduler tag, a byte count, then that many
		// archive bytes. This is the same layout writeDocument produces.
		int iStreamTag = dataInput.readInt();
		if(iStreamTag != m_nSchedulerTag){
			System.out.println(">>InvalidTag readDocument()");
			return;
			}

		int totalBytes = dataInput.readInt();
		// A negative count is rejected before any buffer is allocated. A count of zero yields an
		// empty byte array, which is handed to CArchive as is.
		if(totalBytes < 0){
			System.out.println(">>InvalidLength readDocument()");
			return;
			}
		byte[] bytes = readDocumentBytes(dataInput, totalBytes);
		CArchive ar = new CArchive(bytes);

		ar.Archive(this);
    } catch(Exception e) {System.out.println(e);
    }
}

// reads in chunks so the buffer only grows as data actually arrives
private static byte[] readDocumentBytes( DataInput dataInput, int totalBytes ) throws IOException
{
    // The data is read in 8192-byte chunks. For example, a count of 20000 reads 8192, 8192 and
    // then 3616 bytes. If the stream ends early, readFully throws EOFException, which the caller
    // prints instead of loading.
    byte[] chunk = new byte[8192];
    // The initial capacity is capped at one chunk, so a large declared count does not allocate its
    // full size up front.
    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(totalBytes, chunk.length));
    int remaining = totalBytes;
    while (remaining > 0) {
		int n = Math.min(remaining, chunk.length);
		dataInput.readFully(chunk, 0, n);
		out.write(chunk, 0, n);
		remaining -= n;
    }
    return out.toByteArray();
}
//------------------------------------------------------------------------------
void showDialog( String s1, String s2)
{
	showModalDialogMessage(s1, s2, LFCDIALOG_YES_NO, this);
}
	
public void messageDialogActionPerformed(MessageDialogActionEvent event)
{
    int nID;

    nID = event.getId();

    switch(nID)
      {
    default:
      break;
    }
}

//----------------------------------------------------------------

void ShowTaskMove(CTask ptsk, CTimeSpan tDelta)
	{
	}

/**
 * This uses the task and offset stored in m_CurMoveTask and m_tMove, and clears the task
 * afterwards, so each pending move is applied once.
 */
void BreakLinkAndMoveTask(){
	m_CurMoveTask.BreakLinkMoveTask(m_tMove);
	m_CurMoveTask = null;
	}

void MoveAllTasks(){
	m_CurMoveTask.MoveAllLinkedTasks(m_tMove);
	m_CurMoveTask = null;
	}

//----------------------------------------------------------------------------
// implementation of Persistable
public void saveNonVolatileState(DataOutput os){
}

public void restoreNonVolatileState(DataInput is){
	}

public void saveVolatileState(ObjectOutput os){
	super.saveVolatileState(os);
	}


public void restoreVolatileState(ObjectInput is){
	super.restoreVolatileState(is);
	}




public void FileNew()
	{
	ClearSchedule();
	}

/**
 * Without a current file name the user is asked for one first. FileSaveAs then comes back here
 * once a name is set.
 */
void FileSave()
	{
	if(m_sCurMPSFile == null || m_sCurMPSFile.length() == 0)
		{
		FileSaveAs();
		return;
		}

	CArchive ar = new CArchive();
	ar.Archive(this);
	ar.WriteToFile(m_sCurMPSFile);
	}

void FileSaveAs()
{
    FileDialog fd = new FileDialog(GetFrameParent(), GetPRStr("o"), FileDialog.SAVE);
	fd.show();
	// cancel leaves no file
	if(fd.getFile() == null)
		return;
	m_sCurMPSFile = fd.getDirectory() + fd.getFile();
	// The name is run through StripFileName before it is stored.
	m_sCurMPSFile = CGlobals.StripFileName(m_sCurMPSFile);
	FileSave();
	}

void FileOpen()
	{
	FileDialog fd = new FileDialog(GetFrameParent(), GetPRStr("n"), FileDialog.LOAD);
	fd.setFile("*.mps");
	fd.show();
	// cancel leaves no file
	if(fd.getFile() == null)
		return;
	m_sCurMPSFile = fd.getDirectory() + fd.getFile();
	CArchive ar = new CArchive(m_sCurMPSFile, this);
	ar.Archive(this);
	}

void FileOpen(String s){
    // Any path containing "mpx" is imported with the filter. Any other non-empty path is opened
    // as an archive, and the archive is loaded only if ValidArchive accepts it.
    if(s.indexOf("mpx") != -1){
        m_sCurMPXFile = s;
        try {
    	// The wait cursor is reset after the try block, so an exception in the import still
    	// restores the default cursor.
    	SetCursor(Frame.WAIT_CURSOR);
	    CMPXFilter mpx = new CMPXFilter();
	    mpx.SetAppParent(this);
	    mpx.StartImport(m_sCurMPXFile);
	}
	catch(Exception e){System.out.println(e);}
	SetCursor(Cursor.DEFAULT_CURSOR);
	return;
	}

    if(s.length() != 0){
	m_sCurMPSFile = s;
	CArchive ar = new CArchive(m_sCurMPSFile, this);
	if(ar.ValidArchive())
		ar.Archive(this);
    	}
	}


    public void Serialize(CArchive pAr) 
{
    if(pAr == null)
	return;

    CArchive ar = null;
    byte pBuf[] = null;
    int nWritableSize = 0;
    int nTag = m_nSchedulerTag, nReadTag;

    // When loading, the header is read in the order tag, file version, buffer count, then one more
    // int. On storing, that fourth slot holds the byte size of the nested buffer. Here it is read
    // only to keep the stream position aligned with what follows.
    if(pAr.IsLoading()){
	nReadTag = pAr.Archive(nTag);
	// A tag mismatch abandons the load before any field is replaced, so the current schedule stays
	// as it was.
	if(nReadTag != nTag) {
	    try {
		System.out.println(">>InvalidTag Serialize()"+" Tag: " + nTag + " TagRead: " + nReadTag);
		throw new Exception("InvalidTag");
	    } catch(Exception e) {
		System.out.println("InvalidTag Serialize() " + e);
		e.printStackTrace();
	    }
	    return;
	}
	m_nFileVer = pAr.Archive(m_nFileVer);
	m_nNumVerBufs = pAr.Archive(m_nNumVerBufs);
	int nFutureSupport = 0;
	nFutureSupport = pAr.Archive(nFutureSupport);

	ar = pAr.MakeReadableArchive();
    } else {
	ar = pAr.MakeWritableArchive();
    }

    // Each pass runs one format version in its own nested buffer. Versions run in order from 1 to
    // m_nNumVerBufs, and m_nSerializeVer is set before each pass so SerializeVersion and
    // SerializeBuffer know which one is active. For example, with m_nNumVerBufs = 3, version 1 is
    // decoded into live objects, and versions 2 and 3 go through the raw-buffer path.
    for(int nVer = 1; nVer <= m_nNumVerBufs; nVer++) {
	m_nSerializeVer = nVer;
	SerializeVersion(ar);
    }

    // The store writes the header only after every version buffer has been built, because the
    // header carries the nested buffer's length. The field order here must match the read order in
    // the loading branch.
    if(pAr.IsStoring()) {
	pBuf = ar.GetByteBuffer();
	nWritableSize = pBuf.length;
	
	// write the header followed by the version buffers
	pAr.Archive(nTag);
	pAr.Archive(m_nFileVer);
	pAr.Archive(m_nNumVerBufs);
	pAr.Archive(nWritableSize);
	pAr.Archive(pBuf);
    } else {
	// After a load, pending tasks and column cells are rebuilt and the columns are resized to the
	// current client area. This happens because the archived bounds may come from a different
	// window size.
	m_TaskMaster.AddRemainingTasks();
	m_ColumnMgr.AddAllColumnCells();

	Rectangle rAppRect = GetAppRect(getSize());
	// resize columns upon load
	m_ColumnMgr.SetBounds(rAppRect);
	m_ColumnMgr.InvalidateAllColumns();
	m_ColumnMgr.RedrawAllCallbackItems();
	Repaint(); 
    }
}

    void SerializeVersion(CArchive ar)
	{
	    if(ar == null)
		return;

	    CArchive tmp = null;
	    byte pBufCur[] = null;

	    // The tool buttons of the old scale are removed before m_Scale is replaced by the archived
	    // one, so the outgoing scale's buttons do not stay behind.
	    if(ar.IsLoading()) {
		tmp = ar.MakeReadableArchive();
		m_Scale.RemoveToolButtons();
	    } else {
		tmp = ar.MakeWritableArchive();
	    }

	    switch(GetSerializingVersion())
		{
		// The order of these fields is the version 1 file format. Reading and writing share this
		// one sequence, so reordering or inserting a field changes the format for both.
		case 1:
		    m_ColumnMgr = tmp.Archive(m_ColumnMgr);

		    m_TaskMaster = tmp.Archive(m_TaskMaster);

		    m_Scale = tmp.Archive(m_Scale);

		    m_nScrollWidth = tmp.Archive(m_nScrollWidth);
		    DefaultDay = tmp.Archive(DefaultDay);
		    break;
		// Versions this code does not understand are kept as opaque bytes in m_SerializeResidue,
		// so saving writes them back unchanged.
		default:
		    // unknown versions are kept as raw buffers
		    SerializeBuffer(tmp);
		    break;
		}
	    if(ar.IsStoring()) {
		pBufCur = tmp.GetByteBuffer();
		ar.Archive(pBufCur);
	    }
	}

    void SerializeBuffer(CArchive tmp)
	{
	    if(tmp == null)
		return;

	    byte pBufCur[] = new byte[1];

	    // Each loaded unknown version appends one buffer. Loading twice without clearing the
	    // residue keeps appending, which shifts the indexes used when storing.
	    if(tmp.IsLoading()) {
		pBufCur = tmp.Archive(pBufCur);
		m_SerializeResidue.addElement(pBufCur);
	    } else {
		// 0-based index into the residue buffers, which start at version 2
		int iVerRead = GetSerializingVersion() - 1 -1;
		pBufCur = (byte[])m_SerializeResidue.elementAt(iVerRead);
		tmp.Archive(pBufCur);
	    }
	}


/**
 * Only a result of -1 cancels. ShowAlertDialog always returns 0, so clearing goes ahead.
 */
void ClearSchedule()
	{
	int d = ShowAlertDialog(GetPRStr("ddd"));
	if(d == -1)
	    return;
		System.out.println("ClearSchedule");
	m_TaskMaster.ClearAllTasks();
	m_ColumnMgr.AddAllColumnCells();
	m_ColumnMgr.InvalidateAllColumns();
	Repaint();
	}

void SetScrollMaxValue(int nMax){
	System.out.println("SetScrollMaxValue " + nMax);
	if (m_VertScrollBar == null)
		return;

	// An empty Dimension gives an application height of -1, which is then passed as the visible
	// amount.
	Rectangle r = GetAppRect(new Dimension());
	// m_VertScrollBar.setValues(iVal, visible, min, max) 
	m_VertScrollBar.setValues(m_ScrollValue, r.height, 0, nMax);
	}

void SetScrollValue(int iValue){
	System.out.println("SetScrollValue " + iValue);
	if (m_VertScrollBar == null)
		return;
	m_ScrollValue = iValue;
	m_ScrollValue = Math.max(0, m_ScrollValue);
	m_VertScrollBar.setValue(m_ScrollValue);
	}

CColumnTypeList GetColumnTypeList(){
	// The column type list is created on first use and shared after that.
	if(m_ColmTypeList == null)
		m_ColmTypeList = new CColumnTypeList(this);
	return m_ColmTypeList;
	}

void OnFileImport()
	{
	FileDialog fd = new FileDialog(GetFrameParent(), GetPRStr("q"), FileDialog.LOAD);
	fd.setFile("*.MPX");
	fd.show();

	// cancel leaves no file
	if(fd.getFile() == null)
		return;

	m_sCurMPXFile = fd.getDirectory() + fd.getFile();
	try {
		SetCursor(Frame.WAIT_CURSOR);
		CMPXFilter mpx = new CMPXFilter();
		mpx.SetAppParent(this);
		mpx.StartImport(m_sCurMPXFile);
		}
	catch(Exception e){}
	SetCursor(Cursor.DEFAULT_CURSOR);
	}

void OnFileExport()
	{
	FileDialog fd = new FileDialog(GetFrameParent(), GetPRStr("r"), FileDialog.SAVE);
	fd.show();
	// cancel leaves no file
	if(fd.getFile() == null)
		return;
	m_sCurMPXFile = fd.getDirectory() + fd.getFile();
	m_sCurMPXFile = CGlobals.StripFileName(m_sCurMPXFile);

	// clean up old refs to tasks
	m_ExportTasks = null;
	m_ExportTasks = new Vector();
	m_TaskMaster.GetAllTasks(m_ExportTasks, true);

	try {
		SetCursor(Frame.WAIT_CURSOR);
		CMPXFilter mpx = new CMPXFilter();
		mpx.SetAppParent(this);
		mpx.StartExport(m_sCurMPXFile);
		}
	catch(Exception e){}
	SetCursor(Cursor.DEFAULT_CURSOR);
	}






// access from MPX filters
// file I/O
public void EndImport()
	{
	if(m_TaskMaster == null)
		return;
	if(m_ColumnMgr == null)
		return;
	m_TaskMaster.AddRemainingTasks();
	m_ColumnMgr.AddAllColumnCells();
	m_ColumnMgr.InvalidateAllColumns();
	m_ColumnMgr.RedrawAllCallbackItems();
	Repaint();
	}

public void EndExport()
	{
	// clean up old refs to tasks
	m_ExportTasks = null;
	}



public void RemoveAllTasks()
	{
	if(m_TaskMaster == null)
		return;
	if(m_ColumnMgr == null)
		return;
	m_TaskMaster.RemoveAllTasks();
	m_ColumnMgr.InvalidateAllColumns();
	}

public int AddNewBlankTask(boolean bClearRowFocus)
	{
	if(m_TaskMaster == null)
		return -1;
	if(m_ColumnMgr == null)
		return -1;
	// The display list is regenerated before the index is looked up, so the new row has its final
	// position.
	CMaster pInsertedMaster = m_TaskMaster.AddTail();
	m_TaskMaster.GenerateDispList();
	int nTask = m_TaskMaster.GetMasterIndex(pInsertedMaster);
	m_ColumnMgr.RemoveRowFocus();
		
	m_ColumnMgr.SetRowFocus(nTask, true);
	// tasks 1 based
	return nTask + 1;
	}
public int AddNewTask(boolean bClearRowFocus)
	{
	if(m_TaskMaster == null)
		return -1;
	if(m_ColumnMgr == null)
		return -1;
	// The 1-based result is turned back into a 0-based index. A failure of -1 becomes -2 here and
	// does not match the check below.
	int nTask = AddNewBlankTask(true);
	nTask--;
	if(nTask == -1)
		return -1;
	m_TaskMaster.CheckSetNonPlaceholder(nTask);
	// tasks 1 based
	return nTask + 1;
	}


public boolean SetFieldData(int nType, StringBuffer sb)
	{
	if(m_TaskMaster == null)
		return false;
	if(m_ColumnMgr == null)
		return false;
	// An empty buffer counts as success and changes nothing.
	if(sb.length() == 0)
		return true;

	// The data goes to the task master in the selected row, so the caller must set the row focus
	// first, as AddNewBlankTask does.
	CMaster pMaster = m_ColumnMgr.GetSelectedMaster();
	if(pMaster == null)
		return false;

	boolean bOK = true;
	// 5502 carries the task's outline level
	if(nType == MDC.TASK_OUTLINE_LEVEL)
		{
		long lLevel = CGlobals.String2Long(sb);
		m_TaskMaster.AdjustMasterLevel(pMaster, lLevel);
		}
	else
		{
		CTextFmt pTextFmt = new CTextFmt(this);
		CEntryData pEntryData = new CEntryData(this);
		bOK = pEntryData.Translate(sb, nType, pTextFmt, false);
		if(bOK == true)
			pMaster.SetColumnData(pEntryData);
		}
	return bOK;
	}


public boolean GetAutoLink()
	{
	if(m_TaskMaster == null)
		return false;
	return m_TaskMaster.GetAutoLink();
	}

public void SetAutoLink(boolean b){
	if(m_TaskMaster == null)
		return;
	m_TaskMaster.SetAutoLink(b);
	}

// task numbers are 1 based
public void LinkTasks(int n1, int n2)
	{
	if(m_TaskMaster == null)
		return;
	// The caller passes 1-based task numbers, which the task master takes as 0-based. For example,
	// linking 1 to 2 passes 0 and 1.
	m_TaskMaster.LinkTasks(n1 - 1, n2 - 1);
	}

public int GetNumExportTasks(){
	if(m_ExportTasks == null)
		return 0;
	return m_ExportTasks.size();
	}
public void GetFieldData(int nTask, int nMpxs, StringBuffer sb)
	{
	// The buffer is cleared first, so an index out of range or a missing snapshot yields empty
	// text.
	sb.setLength(0);
	if(m_ExportTasks == null)
		return;
	// These task indexes are 0-based positions in the export snapshot, not 1-based task numbers.
	if(nTask< 0)
		return;
	if(nTask >= m_ExportTasks.size())
		return;
	CTask pTask = (CTask)(m_ExportTasks.elementAt(nTask));
	StringBuffer sbExport = pTask.GetColumnText(nMpxs);
	if(sbExport != null)
		sb.append(sbExport);
	}

public boolean IsTaskCollapsed(int nTask){
	if(m_ExportTasks == null)
		return false;
	if(nTask< 0)
		return false;
	if(nTask >= m_ExportTasks.size())
		return false;
	CTask pTask = (CTask)(m_ExportTasks.elementAt(nTask));
	return pTask.IsTaskCollapsed();
	}

public void GetTaskPredecessors(int nTask, StringBuffer sb, char cDelim){
	sb.setLength( 0 );
	if(m_TaskMaster == null)
		return;
	if(m_ExportTasks == null)
		return;
	if(nTask< 0)
		return;
	if(nTask >= m_ExportTasks.size())
		return;
	CTask pTask = (CTask)(m_ExportTasks.elementAt(nTask));
	pTask.GetPredecessors(sb, cDelim);
	}

public int ShowAlertDialog(String sMsg){
	return 0;
	}

// chart data published over the InfoBus
Vector CreateDurationChart()
	{
	return m_TaskMaster.CreateDurationChart();
	}

Vector CreateResAllocChart()
	{
	return m_TaskMaster.CreateResAllocChart();
	}






void About()
	{
	ShowAlertDialog("\u00a9 Copyright 1997 Acme " +
		"Labs.");
	}


//------------------------------------------------------------------------------
// InfoBus data producer support

    private Object m_AvailRevokeInterlock = new Object();


    private String m_DurationData = "DURATION_DATA";
    private String m_ResAllocData = "RESOURCE_DATA";

    VectorDataItem m_DurationVDI;
    VectorDataItem m_ResAllocVDI;

    /**
     * The proxy and the member support object must exist before JoinInfoBus or propertyChange use
     * them. That is why InitInfoBus runs in init() and JoinInfoBus runs in start().
     */
    void InitInfoBus()
    {	
	m_producerProxy = new ProducerProxy( this );
	m_IBHolder = new InfoBusMemberSupport( this );
	m_IBHolder.addInfoBusPropertyListener( this );
    }

    void JoinInfoBus()
    {
	try
	{
	    m_IBHolder.joinInfoBus( this );
	  
	}

	catch( Exception e )
	{
	    System.out.println( "Scheduler InfoBus init error " + e );

	    //this may succeed even though an exception was thrown
	    m_IBHolder.getInfoBus();
	}
    }

    void LeaveInfoBus()
    {
	try
	{
	    // remove from all available items lists
	    RevokeData();

	    m_IBHolder.leaveInfoBus();
	}
	catch( PropertyVetoException pve )
	{
	}
	catch( InfoBusMembershipException ibme )
	{
	}
	catch( Exception e )
	{
	}
    }

    // of InfoBusMember
    public InfoBus getInfoBus()
    {
	return m_IBHolder.getInfoBus();
    }

    // of InfoBusMember
    public void setInfoBus( InfoBus ib )
	throws PropertyVetoException
    {
	m_IBHolder.setInfoBus( ib );
    }

    // of InfoBusMember
    public void addInfoBusVetoableListener( VetoableChangeListener a )
    {
	m_IBHolder.addInfoBusVetoableListener( a );
    }

    // of InfoBusMember
    public void removeInfoBusVetoableListener( VetoableChangeListener a )
    {
	m_IBHolder.removeInfoBusVetoableListener( a );
    }

    // of InfoBusMember
    public void addInfoBusPropertyListener( PropertyChangeListener a )
    {
	m_IBHolder.addInfoBusPropertyListener( a );
    }

    // of InfoBusMember
    public void removeInfoBusPropertyListener( PropertyChangeListener a )
    {
	m_IBHolder.removeInfoBusPropertyListener( a );
    }



    private InfoBusDataProducer m_producerProxy;
    private InfoBusMemberSupport m_IBHolder;

// implementation of PropertyChangeListener
	public void propertyChange(PropertyChangeEvent e)
	{
	    // Only the applet's own InfoBus property is handled. Changes coming from other sources are
	    // ignored.
	    String s = e.getPropertyName();
	    if ( s.equals("InfoBus") && e.getSource() == this )
		{
		// Move the producer out of the old InfoBus,
		// and into the new InfoBus.

		    Object obOld = e.getOldValue();
		    Object obNew = e.getNewValue();

		    if (obOld == obNew)
			return;
		
		    if (obOld != null && obOld instanceof InfoBus)
			{
			    InfoBus ibOld = (InfoBus)obOld;
			    ibOld.removeDataProducer(m_producerProxy);
			}

		    if (obNew != null && obNew instanceof InfoBus)
			{
			    try
				{
				    // Add ourselves to this InfoBus as a DataProducer.

				    InfoBus ibNew = (InfoBus)obNew;
				    ibNew.addDataProducer(m_producerProxy);
				}
			    catch (Exception ex)
				{
				    System.err.println("SimpleDataProducer.propertyChange Error: " + ex);
				}
			}
		}
	}

	void dataItemRequested( InfoBusItemRequestedEvent e )
	{
	    if( e == null )
		return;
	    
	    // hand back the requested data item
	    String sWhoWantsSomething = e.getDataItemName();
	    
	    // Names that do not match either item leave the event unanswered. The items are handed out
	    // under the lock of announcing and revoking; an item not built yet is handed out as null.
	    if( sWhoWantsSomething != null &&   sWhoWantsSomething.equals( m_DurationData ) )
	    synchronized( m_AvailRevokeInterlock )
		{
		    e.setDataItem( m_DurationVDI );
		}

	    if( sWhoWantsSomething != null &&   sWhoWantsSomething.equals( m_ResAllocData ) )	    
	    synchronized( m_AvailRevokeInterlock )
		{
		    e.setDataItem( m_ResAllocVDI );
		}
	}

	/**
	 * Announcing and revoking share one lock, so the two item names are always announced or
	 * revoked as a pair.
	 */
	private void DataAvailable()
	{
	    synchronized( m_AvailRevokeInterlock )
	    {
		InfoBus ib = m_IBHolder.getInfoBus();
		// a page may paint the applet before start() joins the bus
		if( ib == null )
		    return;
		
		ib.fireItemAvailable( m_DurationData, m_producerProxy );
		ib.fireItemAvailable( m_ResAllocData, m_producerProxy );
	    }
	}

	private void RevokeData()
	{
	    synchronized( m_AvailRevokeInterlock )
	    {
		InfoBus ib = m_IBHolder.getInfoBus();
		if( ib == null )
		    return;
		
		ib.fireItemRevoked( m_DurationData, m_producerProxy );
		ib.fireItemRevoked( m_ResAllocData, m_producerProxy );
	    }
	}

	/**
	 * The order is revoke, rebuild, then announce. Consumers are told that the old items are gone
	 * before the new ones become available.
	 */
	void InfobusUpdate()
	{
	    RevokeData();
	    RefreshResAllocChart();
	    RefreshDurationChart();
	    DataAvailable();
	}

	void RefreshDurationChart()
	{
	    try
	    {	
		// The data item is cleared first, so a null chart or an exception leaves no stale item
		// behind.
		m_DurationVDI = null;
		Vector vChart = CreateDurationChart();
		
		if( vChart == null )
		    return;
		
		// The column count is taken from the last row. Rows in the chart are expected to be no
		// longer than that row.
		int nRows = vChart.size();
		int nCols = ( ( (Vector)vChart.elementAt( vChart.size() -   1 ) ).size() );
		// VectorDataItem( data, startColumn, endColumn, startRow, endRow, producer ), ends included
		m_DurationVDI =   new VectorDataItem( vChart, 0, nCols - 1, 0, nRows - 1, m_producerProxy );
	    }
	    catch( Exception e )
	    {
		System.out.println( "RefreshDurationChart() " + e );
	    }
	}

	void RefreshResAllocChart()
	{
	    try
	    {
		m_ResAllocVDI = null;
		Vector vChart = CreateResAllocChart();
		
		if( vChart == null )
		    return;
		
		int nRows = vChart.size();
		int nCols = ( ( (Vector)vChart.elementAt( vChart.size() -   1 ) ).size() );
		// VectorDataItem( data, startColumn, endColumn, startRow, endRow, producer ), ends included
		m_ResAllocVDI =   new VectorDataItem( vChart, 0, nCols - 1, 0, nRows - 1, m_producerProxy );
	    }
	    catch( Exception e )
	    {
		System.out.println( "RefreshResAllocChart() " + e );
	    }
	}
}
