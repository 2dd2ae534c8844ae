package lotus.sheet;

import com.pelrara.export.FontCache;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.StringCharacterIterator;

import lotus.fc.LFCPanel;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;
import lotus.util.Debug;

import netscape.security.PrivilegeManager;

public final class Waffle extends LFCPanel
                          implements MouseMotionListener, MouseListener, AdjustmentListener,
                                     KeyListener, TextStyle, EdgeStyle, FillStyle, FocusListener {
    
    SheetCore      m_SheetCore;
    Sheet          m_Sheet;
    int            charHeight, charWidth;
    CellArray      CA;
    StyleManager   styleMan;
    private FormulaCompiler m_Compiler;
    SheetField     cellInputField;
    private Graphics wbg;
    int CursorSheet, CursorRow, CursorColumn;
    int FirstScreenColumn, FirstScreenRow, LastScreenColumn, LastScreenRow;

    
    
    public void setTextItalic(Cell cell, boolean italic) {
        setTextItalic(new Range(cell, cell), italic);
    }


    public void setTextItalic(Range r, boolean italic) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.setItalic(italic);
        updateCellFormats(fd);
        updateSelection();
        m_Sheet.dirtySheetState();
    }


    public boolean getTextItalic() {
        FormatDescriptor fd = getSelectionFD();
        if (fd.fontItalic != -1)
            return fd.getItalic();
        else
            return GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row, fd.range.TopLeft.column).getItalic();
    }

    
    
    //------------------------------------------------------------------------

    public void setTextColor(Color color) {
        Range r = (Range)getSelectionRange().clone();
        setTextColor(r, color);
        r.TopLeft.column = FirstScreenColumn;
        r.BottomRight.column = LastScreenColumn;
        updateCells(r);
    }
    

    public void setTextColor(Cell cell, Color color) {
        setTextColor(new Range(cell, cell), color);
    }


    public void setTextColor(Range r, Color color) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.foreground = color;
        updateCellFormats(fd);
        updateSelection();
        m_Sheet.dirtySheetState();
    }


    public Color getTextColor() {
        FormatDescriptor fd = getSelectionFD();
        if (fd == null)
            return Color.black;
        else if (fd.foreground != null)
            return fd.foreground;
        else
            return GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row, fd.range.TopLeft.column).foreground;
    }

    

    //------------------------------------------------------------------------

    
    public byte mapAlignmentIn(int align) {
        int val = 0;
        switch (align) {
        case 0:
            val = 1;
            break;
        case 1:
            val = 2;
            break;
        case 2:
            val = 3;
            break;
        }
        return (byte)val;
    }

    
    public int mapAlignmentOut(byte align) {
        int val = 3;
        switch (align) {
        case 1:
            val = 0;
            break;
        case 2:
            val = 1;
            break;
        case 3:
            val = 2;
            break;
        }
        return val;
    }


    public void setAlignment(int alignment) {
        Range r = getSelectionRange();
        setAlignment(r, alignment);
	drawCells(wbg, r.TopLeft.row, FirstScreenColumn, r.BottomRight.row, LastScreenColumn);
	repaint(r.TopLeft.row, FirstScreenColumn, r.BottomRight.row, LastScreenColumn, 0);
    }
    

    public void setAlignment(Range r, int alignment) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.alignment = mapAlignmentIn(alignment);
        updateCellFormats(fd);
        updateSelection();
        m_Sheet.dirtySheetState();
    }


    public void setAlignment(Cell cell, int alignment) {
        setAlignment(new Range(cell, cell), alignment);
    }


    public int getAlignment() {
        FormatDescriptor fd = getSelectionFD();
        if (fd.alignment != -1)
            return mapAlignmentOut(fd.alignment);
        else
            return mapAlignmentOut(GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row, fd.range.TopLeft.column).alignment);
    }


    //-------------------------------------------------------------------------
    
    
    private char getAlignmentChar(Cell c) {
        int ch;
        switch (GetCellFormat(c.sheet, c.row, c.column).alignment) {
        case 2:
            ch = '^';
            break;
        case 3:
            ch = '"';
            break;
        default:
            ch = '\'';
            break;
        }
        return (char)ch;
    }
    

    public void setAtFuncTextInInputField(String atFunc) {
        int start, end;
        if (! isEditable(CursorSheet, CursorRow, CursorColumn)) {
            sheetLockedWarning();
            return;
        }
        try {
            int len = atFunc.length();
            start = len;
            end = len - 1;
            for (int i = 0; i < len; ++i)
                if (atFunc.charAt(i) == '(') {
                    start = ++i;
                    break;
                }
            for (int i = 0; i < len; ++i)
                if (atFunc.charAt(i) == ';') {
                    end = i;
                    break;
                }
            if (start == len)
                end = len;
            if (cellInputField.isVisible())
                cellInputField.reset();
            popupCellInputField(atFunc, CursorSheet, CursorRow, CursorColumn);
            cellInputField.setEditMode(true);
            cellInputField.select(start, end);
        } catch (Exception e) {
            Debug.redbox("Set @Func text Caught exception");
        }
    }
    

    //------------------------------------------------------------------------


    NumberDescriptor getNumberDescriptor() {
        Range selection = getSelectionRange();
        return styleMan.GetNumberFormat(selection.TopLeft.sheet, selection.TopLeft.row, selection.TopLeft.column);
    }
    


    //------------------------------------------------------------------------


    int getCharWidth() {
        if (charWidth == 0)
            charWidth = (int)((double)Toolkit.getDefaultToolkit().getScreenResolution() / 10.0);
        return charWidth;
    }


    int getCharHeight() {
        if (charHeight == 0)
            charHeight = getFontMetrics(FontCache.getFont(DEFAULT_FONT_NAME, 0, DEFAULT_FONT_SIZE)).getHeight();
        return charHeight;
    }


    //------------------------------------------------------------------------
	
	
    void updateVScrollbarPosition() {
        Scrollbar vscroll = m_Sheet.getVScroll();
        if (vscroll != null) {
            if (FirstScreenRow == 0)
                vscroll.setValue(0);
            else if (LastScreenRow == 8191)
                vscroll.setValue(8191);
            else {
                int val = (FirstScreenRow + LastScreenRow) / 2;
                vscroll.setValue(val);
            }
        }
    }
	
	
    void updateHScrollbarPosition() {
        Scrollbar hscroll = m_Sheet.getHScroll();
        if (hscroll != null) {
            if (FirstScreenColumn == 0)
                hscroll.setValue(0);
            else if (LastScreenColumn == 255)
                hscroll.setValue(255);
            else {
                int val = (FirstScreenColumn + LastScreenColumn) / 2;
                hscroll.setValue(val);
            }
        }
    }


    //------------------------------------------------------------------------


    void persist(DataOutputStream out) throws IOException {
        WaffleWriter waffleWriter = new WaffleWriter(this);
        waffleWriter.persist(out);
    }


    boolean read(DataInputStream in) throws IOException {
        WaffleReader waffleReader = new WaffleReader(this);
        return waffleReader.read(in);
    }

    
    //------------------------------------------------------------------------

    
    void doPrint(int type) {
        doPrint(getActiveCellRange());
    }


    void doPrint(Range selection) {
        PrintWaffle printer = new PrintWaffle(this, printSettings);
        printer.doPrint(selection);
    }


    //------------------------------------------------------------------------

    
    private final Object fcalc(Cell c) {
	return CA.fcalc(c, this);
    }
    
    
    private FormulaCompiler getFormulaCompiler() {
        if (m_Compiler == null)
            m_Compiler = new FormulaCompiler(CA);
        return m_Compiler;
    }


    //------------------------------------------------------------------------

    
    void updateFormulaCell(FormulaCell fc, Formula f) {
        updateFormulaCellSub(fc, f, true);
    }


    private void updateFormulaCellSub(FormulaCell fc, Formula f, boolean doFixup) {
        fc.updateFormula(f);
        CA.formulaChanged();
        if (f != null)
            fc.postCreateFixup(CA, doFixup);
    }


    Formula compileFormula(FormulaCell fc, IndexedString istr, boolean assignFormula,
                           boolean runInBackground) {
        Formula f = getFormulaCompiler().compileFormula(fc, istr, runInBackground);
        if (assignFormula)
            updateFormulaCell(fc, f);
        return f;
    }


    Formula compileFormula(FormulaCell fc, IndexedString istr, boolean assignFormula) {
        return compileFormula(fc, istr, assignFormula, false);
    }

    //------------------------------------------------------------------------


    void createBackGroundImage(String imageName) {
        Image bgimage = null, rimage = null;
        boolean success, tryURL = false;
        URL background = null;
        
        m_BackgroundImage = null;
        
        // Set to nothing
        if (imageName == null) {
            setBackgroundImage(null);
            m_BackgroundImage = null;
            
        } else {
            Dimension d = getSize();
                        
            // If the size is 0 (the panel is obviously off screen, 
            // so don't waste time loading the image here)
            if ((d.height == 0) || (d.width == 0)) {
                m_BackgroundImage = imageName;
                return;
            }
            
            
            // try as a URL
            if (bgimage == null) {
                try {
                    background = new URL(m_SheetCore.getCodeBase(), imageName);
                    if (!validateURL(background)) 
                        throw new MalformedURLException();

		    tryURL = true;
                    
                } catch (MalformedURLException e) {
                    try {
                        background = new URL(m_SheetCore.getDocumentBase(), imageName);
                        if (!validateURL(background))
                            throw new MalformedURLException();
			tryURL = true;
			
		    } catch (MalformedURLException e1) {
			tryURL = false;
		    }
                }
            }
            
            
            // load from the URL, or else as a file
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            PrivilegeManager.enablePrivilege("UniversalFileRead");
            try {
                if (tryURL)
                    bgimage = Toolkit.getDefaultToolkit().getImage(background);
                else
                    bgimage = Toolkit.getDefaultToolkit().getImage(imageName);
            } catch (SecurityException e) {
            } finally {
                PrivilegeManager.disablePrivilege("UniversalFileRead");
                PolicyEngine.denyPermission(PermissionID.FILEIO);
            }
            
            
            if (bgimage != null) {
                // create a version of the image scaled to the panel size
                AreaAveragingScaleFilter filter = new AreaAveragingScaleFilter(d.width, d.height);
                ImageProducer producer = new FilteredImageSource(bgimage.getSource(), filter);
                rimage = createImage(producer);

                // make sure the image loads okay
                success = waitForImage(rimage, d);
            } else {
                success = false;
            }

            if (success) {
                setBackgroundImage(rimage);
                m_BackgroundImage = imageName;
            }
        }
        
        m_Sheet.dirtySheetState();
    }
    
    
    
    boolean validateURL(URL background) {
        boolean retVal = false;
        
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PrivilegeManager.enablePrivilege("UniversalFileRead");
        
        try {
            if (background != null) {
                InputStream in = background.openConnection().getInputStream();
                in.read();
                in.close();
            
                retVal = true;
            }
        } catch (Exception e) {
        } finally {
            PrivilegeManager.disablePrivilege("UniversalFileRead");
            PolicyEngine.denyPermission(PermissionID.FILEIO);
        }
        
        return retVal;
    }

    
    //------------------------------------------------------------------------

    
    boolean waitForImage(Image img, Dimension size) {
        tracker.addImage(img, 0, size.width, size.height);
        try {
            tracker.waitForID(0);
            return true;
            
        } catch (InterruptedException ex) {
            Debug.println("error waiting for image");
        }
        return false;
    }
    
    
    //------------------------------------------------------------------------
    
    
    String getBackgroundImageString() {
        return m_BackgroundImage;
    }


    //------------------------------------------------------------------------


    public void focusGained(FocusEvent e) {
    }


    public void focusLost(FocusEvent e) {
    }

    //------------------------------------------------------------------------
    

    public boolean isFocusTraversable() {
        return true;
    }
    

    //------------------------------------------------------------------------
    
    
    boolean m_bDrawOffScreen = false;

    //------------------------------------------------------------------------


    int m_firstDisplayedRow;
    int m_firstDisplayedColumn;
    int partialLastRow;
    int partialLastColumn;
    private static final int MAX_SCREEN_COLS = 257;
    private static final int MAX_SCREEN_ROWS = 257;
    int[] /* int[MAX_SCREEN_COLS] */ screenXColumn = new int[MAX_SCREEN_COLS];
    int[] /* int[MAX_SCREEN_ROWS] */ screenYRow = new int[MAX_SCREEN_ROWS];
    private int dragX;
    private int dragY;
    int ActiveSheet, ActiveRow, ActiveColumn;
    SheetPage m_SheetPage;
    private MediaTracker tracker;
    private String m_BackgroundImage;
    int prevKey;
    boolean refreshSelection = false;
    boolean sheetLocked, m_scrollLock;
    Rectangle ccClipRect, ccCellRect;
    PrintSettings printSettings;
    private boolean bFormulaInputError = false;
    NamedRangeList editableCells;
    
    
    //------------------------------------------------------------------------
    
    
    private static final int PREFERRED_WIDTH  = 600;
    private static final int PREFERRED_HEIGHT = 480;
    
    private static final int DRAG_NONE      = 0;
    private static final int DRAG_SELECTION = 1;
    private static final int DRAG_RESIZE    = 2;
    
    private static int NEAR_AMOUNT = 4;
    
    private static final String DEFAULT_FONT_NAME         = "SansSerif";
    static final         int    DEFAULT_FONT_SIZE = 12;
    private static final byte   DEFAULT_FONT_BOLD         = 0;
    private static final byte   DEFAULT_FONT_ITALIC       = 0;
    
    private static final int    KEY_ESCAPE          = 27;
    private static final int    KEY_TAB             = 9;
    private static final int    KEY_BS              = 8;
    private static final int    KEY_ENTER           = 10;
    private static final int    KEY_DELETE          = 127;
    private static final int    KEY_BARS            = 2;
    public static final int     MAX_RANGE_NAME_SIZE = 15;
    
    //-------------------------------------------------------------------------
    //  File format tags
    //-------------------------------------------------------------------------
    
    static final int FILE_ACTIVESHEET       =  1;
    static final int FILE_ACTIVEROW         =  2;
    static final int FILE_ACTIVECOL         =  3;
    static final int FILE_COLWIDTHS         =  4;
    static final int FILE_ROWHEIGHTS        =  5;
    static final int FILE_STYLEMANAGER      =  6;
    static final int FILE_CELL              =  7;
    static final int FILE_NUMBERCELL        =  8;
    static final int FILE_LABELCELL         =  9;
    static final int FILE_FORMULACELL       = 10;
    static final int FILE_ANIMATEDCELL      = 11;
    static final int FILE_NAMEDRANGES       = 12;
    static final int FILE_CHOICECELL        = 13;
    static final int FILE_BUTTONCELL        = 14;

    static final int FILE_SHOWGRID          = 15;
    static final int FILE_SHOWTOPBAR        = 16;
    static final int FILE_SHOWSIDEBAR       = 17;
    static final int FILE_SHOWVSCROLL       = 18;
    static final int FILE_SHOWHSCROLL       = 19;
    static final int FILE_SHEETLOCKED       = 20;
    static final int FILE_EDITABLECELLS     = 21;
    static final int FILE_SCROLLLOCK        = 22;
    
    static final int FILE_PRINTSETTINGS     = 26;
    
    static final int FILE_EOFMARK           = 99;
    

    //-------------------------------------------------------------------------

    
    static final String FILE_BOF            = "123JAVABLB";
    static final String FILE_EOF            = "TheEnd";

    
    /**
     * Search directions for findNextNonEmptyCell
     */
    
    private static final byte LEFT        = (byte)0;
    private static final byte RIGHT       = (byte)1;

    
    /**
     * Maps a label prefix character (' " ^) to its alignment code,
     * or returns -1 if the char is no prefix
     */
    
    private int labelPrefix(char ch) {
        if (ch == '"')
            return 3;
        else if (ch == '\'')
            return 1;
        else if (ch == '^')
            return 2;
        else
            return -1;
    }


    //-------------------------------------------------------------------------
    

    private static boolean isdigit(char ch) {
        if (ch >= '0' && ch <= '9')
            return true;
        else
            return false;
    }


    //-------------------------------------------------------------------------

    
    Range createCell(String entry, int sheet, int row, int col)
         throws Exception
    {
        Cell cell = CA.GetCell(sheet, row, col);
        Cell workCell = null;
        boolean updateValue = true;

        IndexedString istr = new IndexedString(entry);

        StringCharacterIterator strIter = new StringCharacterIterator(entry);
        UdfParseBlock uPB = new UdfParseBlock(strIter);
        uPB.OldNumericFormat = styleMan.GetNumberFormat(sheet, row, col);

        if (m_Sheet.getFormatMgr().ParseValue(uPB)) {
            if (cell instanceof NumberCell) {
                ((NumberCell)cell).value = uPB.Value;
                workCell = cell;
            } else
                workCell = new NumberCell(sheet, row, col, uPB.Value);

        } else {
            Formula f = null;
            istr.strIndex = 0;
            FormulaCell fc = new FormulaCell(sheet, row, col);
            if (Syntax.isFormulaOpener(istr.charAt())) {
                f = compileFormula(fc, istr, false);
                if (f == null && cellInputField.isVisible() && !isdigit(istr.charAtIndex(0)))
                    throw new Exception();
            }

            if (f != null) { //--- anything compiled ??
		FormulaCell dstcell = 
                    (cell instanceof FormulaCell) ? (FormulaCell)cell : 
                                                    new FormulaCell(sheet, row, col);
                updateValue = false;
                dstcell.updateValue(new Double(0.0));
                updateFormulaCellSub(dstcell, f, CA.getCalcMode() == 1);
                workCell = dstcell;

            } else { //--- must be a label
                int method = labelPrefix(entry.charAt(0));
                if (method != -1) {
                    entry = entry.substring(1, entry.length());
                    if (method == 1) // override Lotus (Label) default
                        method = -1;
                }
                if (cell instanceof LabelCell) {
                    ((LabelCell)cell).label = entry;
                    workCell = cell;
                } else
                    workCell = new LabelCell(sheet, row, col, entry);
                if (method != -1)
                    setAlignment(workCell, mapAlignmentOut((byte)method));
            }
        }

        Range r = null;
        if (workCell != null) {
            if (workCell != cell)
                CA.CreateCell(workCell, sheet, row, col);
            if (updateValue)
                CA.dataChanged(sheet, row, col);
            if (CA.getCalcMode() != 1)
                CA.compute();
	    r = new Range(CursorSheet, FirstScreenRow, FirstScreenColumn, CursorSheet, LastScreenRow, LastScreenColumn);
            workCell.setFormat(styleMan.getCellFormat(sheet, row, col));
            if (uPB.NumericFormat.numberFormat != 1) {
                if (uPB.NumericFormat.numberFormat != uPB.OldNumericFormat.numberFormat ||
                    uPB.NumericFormat.decimalPlaces != uPB.OldNumericFormat.decimalPlaces) {
                    uPB.NumericFormat.range = new Range(sheet, row, col, sheet, row, col);
                    styleMan.addND(uPB.NumericFormat);
                }
            }
        }

        return r;
    }


    private Cell findNextNonEmptyCell(int sheet, int row, int col, byte dir, int endcol) {
        Cell tmp = null;
        int i = col;
        if (dir == LEFT) {
            while (i >= endcol) {
                tmp = CA.GetCell(sheet, row, i);
                if (tmp != null && columnWidth(i) > 0)
                    break;
                tmp = null;
                --i;
            }
        } else {
            while (i <= endcol) {
                tmp = CA.GetCell(sheet, row, i);
                if (tmp != null && columnWidth(i) > 0)
                    break;
                tmp = null;
                ++i;
            }
        }
        return tmp;
    }
}
