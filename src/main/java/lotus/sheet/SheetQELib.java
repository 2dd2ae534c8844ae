package lotus.sheet;

import java.applet.Applet;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.List;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import qetest.qe.TestClient;

/**
 * A class that provides support for QE scripts.
 * Objects of this class can be used by test scripts to:
 * <ul>
 * <li>manage cell ranges and operations on cell ranges
 * <li>peek and poke cell contents from remote applets
 * <li>automatically generate error logs and script results
 * </ul>
 *
 * To use this library of functions and routines, create an instance,
 * passing the target applet, the script name and the package name to
 * the constructor.
 * That constructor will perform initialization steps and make itself
 * ready for subsequent operations.<p>
 *
 * Here is a skeleton of a very simple QE test, which
 * modifies a cell and checks its contents:
 *
 * <blockquote><pre>
 *     ssl.TestCaseInit(1, "01) Test ability to poke values via KonaLib");
 *     test01();
 *     ssl.TestCaseClose();
 *
 * private void test01()
 * {
 *     ssl.CellContents(0, 0, 0, (double)100);
 *
 *     if( ssl.CellValue(0,0,0) == 100.0 )
 *       ssl.LogMsg(SheetQELib.INFOMSG, "1 - KonaSet of value of A1 is correct");
 *     else
 *       ssl.LogMsg(SheetQELib.ERRORMSG, "1 - KonaSet of value of A1 is INCORRECT. expecting 100; value in A1 is "+
 *       				ssl.CellContents(0,0,0));
 *
 *     ssl.CellContents(0, 0, 0, "=expr2535");
 *
 *     if( ssl.CellContents(0,0,0).compareTo("=expr2535") == 0 )
 *       ssl.LogMsg(SheetQELib.INFOMSG, "2 - KonaSet of formula-contents of A1 is correct");
 *     else
 *       ssl.LogMsg(SheetQELib.ERRORMSG, "2 - KonaSet of formula-contents of A1 is INCORRECT. expecting =expr2535; value is "+
 *       				ssl.CellContents(0,0,0));
 *
 *     ssl.CellContents(0, 0, 0, "Sample");
 *     ssl.LogMsg(SheetQELib.INFOMSG, "3 - calling KonaSet to set value of A1 [worksheet 1]");
 *
 *     if( ssl.CellContents(0,0,0).compareTo("Sample") == 0 )
 *       ssl.LogMsg(SheetQELib.INFOMSG, "4 - KonaSet of value of A1 is correct");
 *     else
 *       ssl.LogMsg(SheetQELib.ERRORMSG, "4 - KonaSet of value of A1 is INCORRECT. expecting Sample ; value in A1 is "+
 *       				ssl.CellContents(0,0,0));
 * }
 * </pre></blockquote>
 * <p>
 *
 * This class also provides access to individual cells and their
 * contents.  Use the CellContents, CellValue, CellDisplay and
 * SetSelection methods of this class.
 * <p>
 */


public class SheetQELib {

	public String  exceptionError = new String();
	
	public TestClient  LCAM;
	public Sheet       TestSheet;
	public Waffle      TestWaffle;

	public static final String defaultSheetName = "KonaSheet";

	public static final int ERRORMSG 	  = 1;
	public static final int WARNINGMSG 	  = 2;
	public static final int INFOMSG 	  = 4;
	
        boolean useLCAM = true;
        boolean useInstantResults = true;
	List testResultDisplay;
        int   testCaseNum;
        String testCaseComment;
        boolean testResult = true;

	public boolean LibDebug = false;
	
	/**
	 * Prints only when LibDebug is set. A non-empty message is printed as is. A null or empty
	 * message prints a timestamped report of total and free JVM memory instead.
	 */
	public void DebugPrint(String s) {
		if( LibDebug ) {
			if( (s != null) & (s != "") )
				System.out.println(s);
	    else {
	    	DateFormat  df;
	    	Date        d;
	    	String      ts;
	    	String      memInfoTotal;
	    	String      memInfoFree;
			// FULL style for both date and time in the default locale gives the longest readable
			// timestamp for the report header.
			df = DateFormat.getDateTimeInstance(
				  DateFormat.FULL,
				  DateFormat.FULL,
				  Locale.getDefault());
			d = new Date();
			ts = new String(" at time: " + df.format(d));
			memInfoTotal = Long.toString(Runtime.getRuntime().totalMemory());
			memInfoFree = Long.toString(Runtime.getRuntime().freeMemory());
			System.out.println("/---- Debug report " + ts );
			System.out.println("| totMem:  " + memInfoTotal);
			System.out.println("| freeMem: " + memInfoFree);
			System.out.println("\\---- ");
			}
			}
			}
			
/**
 * Get a handle to the 'X' Sheet applet, and return it.
 * <p> 
 * @param a applet whose context contains the sheet you want to peek and poke
 * @param defaultName name of 'victim' sheet (optional, defaults to "KonaSheet")
 * <p> 
 */

	public Sheet GetSheet(Applet a, String defaultName) throws Exception
	{
	Applet   applet;
	boolean  bSuccess = false;
	boolean  bFailure = false;
	String   appName;
	int      x = 0;

	appName = defaultName;
	// A null name falls back to defaultSheetName, so callers may pass null for the usual sheet.
	if( appName == null )
		appName = defaultSheetName;
	
	DebugPrint("QELib: looking for app " + appName);
	DebugPrint("");

	applet = null;
	// Retries the applet lookup until the context returns a non-null applet. While no other applet
	// of the context is still loading (not yet active), a failed lookup sets bFailure instead.
	while( bSuccess == false ) {
		// Give up once no applet that could take the name is still loading
		if( bFailure == true ) {
			DebugPrint("QELib: failed to find applet " + appName);
            throw new Exception("FATAL: failed to find applet " + appName);
		}
		
		// make sure to catch/throw bad exceptions
		try {
			DebugPrint("QELib: about to call getApplet");
			// A lookup that throws is treated the same as one that returns null: the lookup is
			// tried again while another applet is still loading.
			applet = a.getAppletContext().getApplet(appName);
			}
		catch (Exception e) {
			DebugPrint("QELib: getapplet exception: " + e.toString());
			applet = null;
			}
			
		if( applet != null ) {
			bSuccess = true;
			DebugPrint("QELib: bSuccess = true");
			}
		else {
			bSuccess = false;
			DebugPrint("QELib: bSuccess = false");
			bFailure = true;
			for( Enumeration e = a.getAppletContext().getApplets(); e.hasMoreElements(); ) {
				Applet other = (Applet) e.nextElement();
				if( other != a && other.isActive() == false )
					bFailure = false;
				}
			}
			
		}

	// Only a Sheet is accepted. Any other applet found under the name ends the call with an
	// exception that names the applet's info string.
	if( applet instanceof Sheet ) {
		TestSheet = (Sheet) applet;
		DebugPrint("QELib: applet.isActive() = " + applet.isActive());
		DebugPrint("QELib: applet instanceof Sheet = " + (applet instanceof Sheet));
		// Spins until the sheet reports active and at least 200001 passes have run. Both
		// conditions must hold before the sheet is used.
		while( TestSheet.isActive() == false || x <= 200000 ) {
			x++;
			}
			
		DebugPrint("  - past loop" + TestSheet.toString());
		}
	else {
		DebugPrint("QELib: applet " + appName + " is not a sheet, is a " +applet.getAppletInfo());
		DebugPrint("QELib: applet.isActive() = " + applet.isActive());
		DebugPrint("QELib: applet instanceof Sheet = " + (applet instanceof Sheet));
        throw new Exception("FATAL: applet " + appName + "is not a sheet, is a " + applet.getAppletInfo());
		}

	// The found sheet is also kept in TestSheet, which every cell and selection helper reads.
	return TestSheet;
	}
	
/**
 * Set the handle to 'Waffle' for this applet
 * <p>
 * @param handle for the type of waffle, e.g. sheetWaffle
 * <p>
 */

public void SetWaffle(Waffle w) { TestWaffle = w; }

/**
 * Get the handle for the current Waffle type
 * <p>
 *
 * @return waffle object assocaited with current Sheet
 */

public Waffle GetWaffle() { return TestWaffle; }


/**
 * SetTestCell - set the 'current' coordinates of a test.
 * This allows the script author to specify which cell should be
 * the 'current cell' for the tests by selecting it.
 * <p>
 * @param sheet number of the sheet (0=first sheet, 1=second sheet, etc.)
 * @param col 0 = column 1 (A), 1 = col 2 (B), etc.
 * @param row 0 = row 1, 1 = row 2.  etc.
 */

public void SetTestCell(int sheet, int col, int row)
{
	// The sheet number is passed on, but SetSelection resolves the range from column and row only.
	SetSelection(sheet,col,row);
}
/**
 * GetTestCell - set the 'current' coordinates of a test.
 * This allows the script author to specify which cell should be
 * the 'current cell' for the tests.
 * <p>
 * @param sheet number of the sheet (0=first sheet, 1=second sheet, etc.)
 * @param col 0 = column 1 (A), 1 = col 2 (B), etc.
 * @param row 0 = row 1, 1 = row 2.  etc.
 * <p>
 * @return cell object pointer to cell(sheet,row,col) specified
 */
public Cell GetTestCell(int sheet, int col, int row)
{
  CellArray cellarray;
  
   // Moves the waffle cursor to the cell as a side effect before the cell is fetched.
   TestWaffle.CursorSheet   = sheet;
   TestWaffle.CursorRow     = row;
   TestWaffle.CursorColumn  = col;

   cellarray = TestWaffle.getCellArray();
   // CellArray takes sheet, row, col, which is the reverse of this method's col, row order.
   return cellarray.GetCell(sheet, row, col);
}

//
// set the CellContents of the current selected cell.  Another way of doing the same as
// CellContents().
//
public boolean SetCellContents(String contents)
{
Range range;

	// Uses the top-left corner of the current selection as the target cell, always on sheet 0.
	range = GetSelectedRangeRef();
	return CellContents(0, range.getStartColumn(), range.getStartRow(), contents);
}


/**
 * Set the selection corners to the range specified
 */

public boolean SetSelection(int sheetNumber, int col, int row) 
{
	Range r;
	
	// A single-cell range is built by passing the same column and row as both corners. The sheet
	// number plays no part in the lookup.
	r = TestSheet.findRangeFromCoordinate( col, row, col, row);
	if( r != null ) {
		TestSheet.setSelection( r );
		return true;
		}
	// Returns false and leaves the selection unchanged when no range matches the coordinates.
	return false;
	}
	
public boolean SetSelection(int sheet1, int row1, int col1, int sheet2, int row2, int col2) 
{
	Range r;

	// The arguments go to findRangeFromCoordinate in the order col1, row1, col2, row2, as in the
	// single-cell overload. The sheet numbers are ignored.
	r = TestSheet.findRangeFromCoordinate( col1, row1, col2, row2);
	
	if ( r != null ) {
		TestSheet.setSelection( r );
		return true;
		}
		
	return false;
	}
	
public boolean SetSelection(String cellAddr) 
{
	Range r;	
	// The address is parsed by the sheet itself. A null result means it could not be resolved.
	r = TestSheet.findRangeFromString(cellAddr);

	if( r != null ) {
		TestSheet.setSelection( r );
		return true;
		}

	return false;
	}
	
public String GetSelectedRangeAddr() 
{
Range r;
	r = TestSheet.getSelection();
	
	if( r != null ) {
		return r.toString();
		}

	// Returns null when nothing is selected.
	return null;
	}
	
public Range GetSelectedRangeRef() 
{
	return TestSheet.getSelection();
}
	
public String GetSelectedCellAddr() 
{
Range r;
String cellAddr;
String s;

	r = TestSheet.getSelection();
	
	// The range text separates corners with a dot. Only the part before the first dot is kept, so
	// "A1.F4" gives "A1" and "B2" gives "B2". A null selection throws here.
	s  = r.toString(); // e.g "A1.F4"
		
	int index = s.indexOf(".");
	if (index != -1) {
		cellAddr = s.substring(0,index);
	} else {
		cellAddr = s;
	}
		
	return cellAddr;
	}

	
/**
 * Returns raw contents, so a formula comes back as typed, for example "=expr2535". Returns null
 * for an unresolved cell. The sheet number is ignored.
 */
public String CellContents(int sheet, int col, int row)
{
Range r;
	r = TestSheet.findRangeFromCoordinate(col, row, col, row);
	
	if( r != null ) {
		return r.getCellContents();
		}

	return null;
	}
	
public String CellContents(String cellAddr)
{
Range r;
	r = TestSheet.findRangeFromString(cellAddr);
	
	if( r != null ) {
		return r.getCellContents();
		}

	return null;
	}
	
public String CellDisplay(int sheet, int col, int row)
{
Graphics g;
Cell     cell;
CellArray ca;
Waffle    waffle;
int       midx;
int       width;
String    s;
FontMetrics fm;

   // Reads the text as drawn on screen, which can differ from the raw contents once it is
   // formatted and fitted to the column width.
   g      = TestSheet.getGraphics();
   waffle = TestSheet.getWaffle();

   ca   = waffle.getCellArray();
   cell = ca.GetCell(sheet, row, col);
   
   midx = waffle.columnToScreenX(col);
   // The width is the pixel gap to the next column's left edge less one. For example, columns
   // starting at 100 and 180 give a width of 79.
   width = 	waffle.columnToScreenX(col + 1) - 1 - midx;

// get screenX coord of cell and
// compute width diff between next cell and this one.
//
// this code assumes cell is visible on screen.

   fm = g.getFontMetrics(cell.getFormat().font);

   s = waffle.cellContentAsString(cell,width,fm);

	return s;
}

/**
 * An unresolved cell returns 0, which cannot be told apart from a cell that holds 0.
 */
public double CellValue(int sheet, int col, int row)
{
Range r;
	r = TestSheet.findRangeFromCoordinate(col, row, col, row);
	
	if( r != null ) {
		return r.getCellValueAsNumber();
		}

	return 0;
	}
	
public double CellValue(String cellAddr)
{
Range r;
	r = TestSheet.findRangeFromString(cellAddr);
	
	if( r != null ) {
		return r.getCellValueAsNumber();
		}

	return 0;
	}
	
/**
 * Contents given as text may be a formula or a label. Returns false if the cell cannot be
 * resolved.
 */
public boolean CellContents(int sheet, int col, int row, String value)
{
Range r;
	
	r = TestSheet.findRangeFromCoordinate(col, row, col, row);
	
	if( r != null ) {
		r.setCellContentsFromString(value);
		return true;
		}

	return false;
	}
	
public boolean CellContents(String cellAddr, String value)
{
Range r;
	
	r = TestSheet.findRangeFromString(cellAddr);
	
	if( r != null ) {
		r.setCellContentsFromString(value);
		return true;
		}

	return false;
	}

/**
 * Stores the number as a number rather than as text, so CellValue reads it back directly.
 */
public boolean CellContents(int sheet, int col, int row, double value)
{
Range r;
	
	r = TestSheet.findRangeFromCoordinate(col, row, col, row);
	
	if( r != null ) {
		r.setCellContentsFromNumber(value);
		return true;
		}

	return false;
	}

public boolean CellContents(String cellAddr, double value)
{
Range r;
	
	r = TestSheet.findRangeFromString(cellAddr);
	
	if( r != null ) {
		r.setCellContentsFromNumber(value);
		return true;
		}

	return false;
	}
	
/**
 * Initialize LCAM support
 * <p>
 *
 * Initialize the LCAM interface.
 *
 * This function passes in information about the current
 * test case.  It also logs the name of the testcase
 * into the LCAM log.
 * A call to this test case must exist for every call
 * to TestCaseClose().
 * <p>
 *
 * @param testcaseNum - the sequence number for this testcase
 * @param testcaseName - a 1-line description of this testcase
 */

public void TestCaseInit(int testcaseNum, String testcaseName)
{
   // The number and name are kept so that TestCaseClose can write a matching "CE" line.
   testCaseNum = testcaseNum;
   testCaseComment = testcaseName;

   // The summary line is written before the test case is opened in the log.
   if( useLCAM == true )
     LCAM.LogSummary( testcaseName);

   if( useLCAM == true )
	  LCAM.TestCaseOpen( testcaseNum, testcaseName );

   // "CS" marks the start of a case in the results list. The matching end marker is "CE".
   if( useInstantResults == true )
      testResultDisplay.addItem("CS"+testCaseNum+" - "+testcaseName);
}

/**
 * Terminate LCAM support for a test case
 * <p>
 * End a single testcase. Log the end of the testcase
 * in the LCAM report.
 * <p>
 * every call to TestCaseClose()
 * must be preceded by a call to TestCaseInit()
 * <p>
 */

public void TestCaseClose()
{
    if( useLCAM == true )
	   LCAM.TestCaseClose();

    if( useInstantResults == true )
       testResultDisplay.addItem("CE"+testCaseNum+" - "+testCaseComment);
}

/**
 * Log a message in the LCAM log.
 * <p>
 * LogMsg() adds the message to the LCAM Log.  If the message
 * is an error message, it is also reported as an error
 * of the current testcase.
 * <p>
 * @param msgType - should be one of:
 *                  SheetQELib.ERRORMSG
 *                  SheetQELib.WARNINGMSG
 *                  SheetQELib.INFOMSG
 * @param msg - the message text to write into the LCAM log
 */
public void LogMsg(int msgType, String msg)
{
      // Only ERRORMSG counts against the test case. Every message type, including errors, is also
      // written as a summary line and an "IN" list entry.
      if( msgType == ERRORMSG ) {
         testResult = false;
         if( useLCAM )
           LCAM.TestCaseError(msg);
   
         // An error is shown twice in the results list: once as ERRORMSG and once as IN.
         if( useInstantResults )
           testResultDisplay.addItem("ERRORMSG"+" - "+msg);
         }

   if( useLCAM )
      LCAM.LogSummary(msg);

   if( useInstantResults )
      testResultDisplay.addItem("IN"+" - "+msg);
}

/**
 * Check a boolean result as success or failure
 * <p>
 *
 * Check if the passed-in value matches the expected value.
 *
 * Log the success or failure to LCAM, with a descriptive
 * message.
 *
 * If the result indicates failure, the current testcase
 * is marked as a failure.
 * <p>
 * @param result - the test result, having a value of true or false
 * @param expect - the expected result, having a value of true or false
 * @param msg - a message that describes the intended result
 */
public void Check(boolean result, boolean expect, String msg)
{
	if( result == expect ) {
		if( useLCAM )
		  LCAM.TestCasePass(msg);

	   if( useInstantResults )
	     testResultDisplay.addItem("CR Pass"+" - "+msg);
		}
	else {
		if( useLCAM )
        LCAM.TestCaseError(msg);

      // Any failed check sets testResult to false, which stays false and decides the PASS or FAIL
      // line in Terminate.
      testResult = false;

	   if( useInstantResults )
        testResultDisplay.addItem("CR Fail"+" - "+msg);
		}
}

/**
 * Check an int result as success or failure
 * <p>
 *
 * Check if the passed-in value matches the expected value.
 *
 * Log the success or failure to LCAM, with a descriptive
 * message.
 *
 * If the result indicates failure, the current testcase
 * is marked as a failure.
 * <p>
 * @param result
 * @param expect 
 * @param msg 
 */

public void Check(int result, int expect, String msg)
{
	if( result == expect ) {
	if( useLCAM )
	   LCAM.TestCasePass(msg);
   if( useInstantResults )
        testResultDisplay.addItem("CR Pass"+" - "+msg);
		}
	else {
	if( useLCAM )
        LCAM.TestCaseError(msg);
    testResult = false;
    if( useInstantResults )
        testResultDisplay.addItem("CR Fail"+" - "+msg);
		}
}

/**
 * Check a long result as success or failure
 * <p>
 * @param result
 * @param expect 
 * @param msg 
 */

public void Check(long result, long expect, String msg)
{
	if( result == expect ) {
	if( useLCAM )
	   LCAM.TestCasePass(msg);
   if( useInstantResults )
        testResultDisplay.addItem("CR Pass"+" - "+msg);
		}
	else {
	if( useLCAM )
           LCAM.TestCaseError(msg);
        testResult = false;
        if( useInstantResults )
           testResultDisplay.addItem("CR Fail"+" - "+msg);
		}
}

/**
 * Check a double result as success or failure
 * <p>
 *
 * check if the passed-in value matches the expected value.
 *
 * Log the success or failure to LCAM, with a descriptive
 * message.
 *
 * If the result indicates failure, the current testcase
 * is marked as a failure.
 * <p>
 * @param result
 * @param expect 
 * @param msg
 */

public void Check(double result, double expect, String msg)
{

    // Exact floating-point equality: values that differ only by rounding are counted as a failure.
    if( result == expect ) {
	if( useLCAM )
	   LCAM.TestCasePass(msg);
   if( useInstantResults )
        testResultDisplay.addItem("CR Pass"+" - "+msg);
		}
	else {
	if( useLCAM )
           LCAM.TestCaseError(msg);
        testResult = false;
        if( useInstantResults )
           testResultDisplay.addItem("CR Fail"+" - "+msg);
		}
}

/**
 * Check a String result as success or failure
 * <p>
 *
 * check if the passed-in value matches the expected value.
 *
 * Log the success or failure to LCAM, with a descriptive
 * message.
 *
 * If the result indicates failure, the current testcase
 * is marked as a failure.
 * <p>
 * @param result 
 * @param expect 
 * @param msg 
 */

public void Check(String result, String expect, String msg)
{

	// A null result throws before anything is logged. Equal strings compare to 0.
	if( result.compareTo(expect) == 0 ) {
	if( useLCAM )
	   LCAM.TestCasePass(msg);
   if( useInstantResults )
        testResultDisplay.addItem("CR Pass"+" - "+msg);
		}
	else {
	if( useLCAM )
           LCAM.TestCaseError(msg);
        testResult = false;
        if( useInstantResults )
           testResultDisplay.addItem("CR Fail"+" - "+msg);
		}
}

/**
 * Execute a set of Test Case methods
 * <p>
 * This executes a set of methods named TestCase1 
 * thru <number-you-specify-here>
 *
 * This includes basic exception handling for exceptions thrown
 * by the called methods.
 * <p>
 * @param sheetApplet
 * @param numberOfTestCases 
 *
 */
public void ExecuteTests(Applet sheetApplet, int numberOfTestCases)
{
	// Holds the stage-specific prefix so the error text shows whether the lookup or the call
	// failed.
	String exceptionMsgBuf;              
	Object methodArgList[];         
	Class  methodParameter[];
	Method myMethod;
	Class  sheetClass;
	int    i;

	exceptionMsgBuf = new String( "no error yet" );

	// Empty argument and parameter arrays select the public no-argument methods TestCase1 to
	// TestCaseN.
	methodArgList = new Object[0];
	methodParameter = new Class[0];

	//
	// Obtain handle to the applet's class object
	//

	sheetClass = sheetApplet.getClass();


	//--- Execute each testcase
	//--- switches the message before actual execution of method
	//--- so the log tells where an exception came from

	for ( i = 1; i <= numberOfTestCases; i++ ) {
		// Each case has its own try block, so a missing or failing method is logged and the loop
		// continues with the next number.
		try {
  		//--- If we can obtain method, set exceptionMsgBuf to different warning-message,
		//--- in case we get an exception at method.invoke().  Then execute the
		//--- method within a try{} block.

			exceptionMsgBuf = "No such method: TestCase"+i;
			// getMethod finds only public methods, including inherited ones.
			myMethod = sheetClass.getMethod("TestCase"+i, methodParameter);

			// The prefix is switched only after a successful lookup, so an exception from invoke
			// is reported as thrown by the test case.
			exceptionMsgBuf = "Method threw an exception: TestCase"+i;
			myMethod.invoke( sheetApplet
		                           ,methodArgList
					        );
			}
		catch ( Exception e ) 
   	    {
			testResult = false;
  		    // The exception text is appended directly after the prefix, with no separator.
  		    exceptionMsgBuf += e.toString();
  		    if( useLCAM )
  		      LCAM.TestCaseError(exceptionMsgBuf);
  		    if( useInstantResults )
  		      testResultDisplay.addItem("ERRORMSG"+" - "+exceptionMsgBuf);
            }  // catch
		}  // for
}

private SheetQELib() {
	// Private constructor: used to prevent use of default constructor
	// Use one of the public constructors instead.
	}

	
/**
 * Construct a SheetQELib object
 * <p>
 *
 * This constructor takes the Sheet applet, initializes LCAM
 * and takes the Waffle of the sheet.
 *
 * @param sheetApplet - handle for this sheet object
 * @param scriptName - name of the test script
 * @param packageName - name of the test package
 */
public SheetQELib(Sheet sheetApplet, String scriptName, String packageName)
{
     // This constructor always uses the test client and never reads the applet parameters.
     // testResultDisplay stays unset, so instant results are turned off.
     useInstantResults = false;
     LCAM = new TestClient(sheetApplet, scriptName, packageName);

     // Setup must run before any TestCaseInit, because it is what opens the script session.
     LCAM.TestSetup();

     // TestSheet is not set here; it must be set through GetSheet before any cell helper is used.
     SetWaffle( sheetApplet.getWaffle());
}

/**
 * Construct a SheetQELib object for a test applet.
 * <p>
 * The applet parameters L_USELCAM and L_INSTANTRESULTS
 * turn the optional features off when set to NO.
 */

public SheetQELib(Applet sheetApplet, String scriptName, String packageName)
{
	   String tmpParam;

	   //--------- get parameters that activate optional features
	   
	   // useLCAM is turned off only if
	   // the parameter exists and is set to NO.
	   useLCAM = true;
	   tmpParam = sheetApplet.getParameter("L_USELCAM");
	   if( tmpParam != null ) {
	       // Any case of "no" turns the feature off. A missing parameter or any other value leaves
	       // it on.
	       if( tmpParam.equalsIgnoreCase("no") ) {
	   		   useLCAM = false;
	           }
	       }

	   useInstantResults = true;
	   tmpParam = sheetApplet.getParameter("L_INSTANTRESULTS");
	   if( tmpParam != null ) {
	       if( tmpParam.equalsIgnoreCase("no") ) {
	   		   useInstantResults = false;
	           }
	       }

       // When useLCAM is false, LCAM stays null. Every use of it below is guarded by this flag.
       if( useLCAM ) {
          LCAM = new TestClient(sheetApplet, scriptName, packageName);
          }

       if( useLCAM )
          LCAM.TestSetup();

	  if( useInstantResults ) {
	     try {
	        // Takes the applet's first component as the results list. If that cast fails or there
	        // are no components, the exception turns instant results off.
	        testResultDisplay = (List) sheetApplet.getComponent(0);
            if (testResultDisplay instanceof List) {
               useInstantResults = true;
               testResultDisplay.addItem("TS"+" begin test - "+
							scriptName+":"+
							packageName);
               }
            else
               useInstantResults = false;
            }
         catch (Exception e) {
            useInstantResults = false;
            }
          }  // instant results
}

public void Terminate()
{
   // Closes the client session opened by TestSetup in the constructor.
   if( useLCAM )
      LCAM.TestSetdown();

   if( useInstantResults ) {
      if( testResult == true )
         testResultDisplay.addItem("SR"+" - "+"Script ends, result is PASS!");
      else
         testResultDisplay.addItem("SR"+" - "+"Script ends, result is FAIL*");
      // Scrolls the list so the final result line is visible.
      testResultDisplay.makeVisible(testResultDisplay.getItemCount() - 1);

      }
}

} // end class sheetQELib
