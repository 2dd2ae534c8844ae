/*
 * Represents a block of cells across sheets, rows and columns, held as two corner cells, and
 * offers both a public API and package-level geometry helpers. The public methods reach the owning
 * sheet's Waffle and delegate edits, formatting, structure changes, clipboard, sorting and print
 * settings to it. Methods that read a single cell's properties use only the top-left corner. The
 * package methods compare, intersect, normalize, persist and iterate the corners, and convert
 * coordinates between absolute form and a relative form flagged by bit 0x8000. Iteration needs
 * RangeScanReset before repeated RangeScan calls, which share one cursor cell.
 */
package lotus.sheet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lotus.sheet.constants.SheetResConst;
import lotus.util.Params;

public class Range implements Cloneable, RangeIF 
{
  /**
   * Corner cells are package-visible, so set, read and other package code change coordinates in
   * place. A coordinate may be -1 or carry the 0x8000 relative flag, so raw comparisons only order
   * absolute values.
   */
  Cell TopLeft, BottomRight;
  /**
   * Cursor shared by RangeScanReset and RangeScan, where null means there is nothing to scan.
   * RangeScan hands back this same object at each step, so a caller that keeps a returned cell
   * must copy it.
   */
  private Cell NextCell;
  private boolean m_isRubber = true;
  private boolean m_isRepeating = false;
  private boolean m_isImportRange = false;
  private Object  m_importDataItem;
  /**
   * Owning sheet, assigned only by the Range(Sheet, Range) constructor. Every public method that
   * reaches the Waffle dereferences it, so those methods need a range built through that
   * constructor.
   */
  private Sheet m_Sheet; 

  public void setCoordinates(String coordinates)
  {

  }

  public String getCoordinates()
  {
    return null;
  }

  public void setRangeName(String rangeName)
  {

  }

  public String getRangeName()
  {
    return null;
  }

  public void setImport(boolean bIfImport)
  {

  }

  public boolean getImport()
  {
    return false;
  }

  public void setFlexible(boolean bIfFlexible)
  {

  }

  public boolean getFlexible()
  {
    return false;
  }

  public void setRepeating(boolean ifRepeating)
  {

  }

  public boolean getRepeating()
  {
    return false;
  }

  public void setImportCoordinates(String coordinates)
  {

  }

  public String getImportCoordinates()
  {
    return null;
  }

  public void setExport(boolean bIfExport)
  {

  }

  public boolean getExport()
  {
    return false;
  }

  /**
   * Writes only the top-left cell, and a locked range gets a warning and no change. When
   * createCell returns null the redraw and edit-line refresh are skipped, and any exception from
   * creation or repainting is swallowed, so the caller gets no signal of failure.
   */
  public void setCellContentsFromString(String stringData)
  {
    Waffle W = m_Sheet.getWaffle();
    if (!W.isEditable(this))
    {
      W.sheetLockedWarning();
      return;
    }

    try
    {
      if (W.createCell(stringData, TopLeft.sheet, TopLeft.row, TopLeft.column) == null)
          return;
      W.drawCells();
      W.repaint();
      W.updateEditLine();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Runs the same lock check as the string setter and writes the top-left cell, but only the edit
   * line is refreshed here and exceptions are not caught.
   */
  public void setCellContentsFromNumber(double n)
  {
    Waffle W = m_Sheet.getWaffle();
    if (!W.isEditable(this))
    {
      W.sheetLockedWarning();
      return;
    }
    W.ExternalCreateNumberCell(TopLeft.sheet, TopLeft.row, TopLeft.column, n);
    W.updateEditLine();
  }

  /**
   * The is...Cell tests inspect only the top-left cell. A missing cell makes each of them false,
   * except isEmptyCell, which is true exactly when no cell object exists there.
   */
  public boolean isFormulaCell()
  {
    Cell cell = m_Sheet.getWaffle().CA.GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null && cell instanceof FormulaCell)
    {
      return true;
    }
    return false;
  }

  public boolean isNumberCell()
  {
    Cell cell = m_Sheet.getWaffle().CA.GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null && cell instanceof NumberCell)
    {
      return true;
    }
    return false;
  }

  public boolean isStringCell()
  {
    Cell cell = m_Sheet.getWaffle().CA.GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null && cell instanceof LabelCell)
    {
      return true;
    }
    return false;
  }

  /**
   * NA and ERR are detected from the cell's numeric value through ValueUtil, so these two tests do
   * not depend on the cell's class.
   */
  public boolean isNACell()
  {
    Cell cell = m_Sheet.getWaffle().CA.GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null && ValueUtil.isNA(cell.getNumberValue()))
    {
      return true;
    }
    return false;
  }

  public boolean isERRCell()
  {
    Cell cell = m_Sheet.getWaffle().CA.GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null && ValueUtil.isERR(cell.getNumberValue()))
    {
      return true;
    }
    return false;
  }

  public boolean isEmptyCell()
  {
    Cell cell = m_Sheet.getWaffle().CA.GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null)
    {
      return false;
    }
    return true;
  }

  /**
   * Unlike the other readers, this has no null check of its own; the cell array decides what an
   * empty position yields.
   */
  public double getCellValueAsNumber()
  {
    return m_Sheet.getWaffle().CA.getNumericValue(TopLeft.sheet, TopLeft.row, TopLeft.column);
  }

  /**
   * A String value comes back as stored. A Double value is formatted as the sheet would draw it,
   * using the column's pixel width and the metrics of the cell's own font, so the text can change
   * with column width. Any other value type, or no cell, gives null.
   */
  public String getCellValueAsString()
  {
    Cell cell = m_Sheet.getWaffle().CA.GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null)
    {
      Object value = cell.getValue();
      if (value instanceof String)
      {
        return (String) value;
      }
      else if (value instanceof Double)
      {
        Waffle W = m_Sheet.getWaffle();
        FormatDescriptor fd = W.GetCellFormat(TopLeft.sheet, TopLeft.row,
                TopLeft.column);
        return W.cellContentAsString(cell, W.columnWidth(cell.column), W.getGraphics().getFontMetrics(fd.font));
      }
    }
    return null;
  }

  /**
   * Returns the edit-line text from getStringForEdit, as opposed to the formatted value from
   * getCellValueAsString. Gives null when the cell does not exist.
   */
  public String getCellContents()
  {
    Cell cell = m_Sheet.getWaffle().getCellArray().GetCell(TopLeft.sheet, TopLeft.row, TopLeft.column);
    if (cell != null)
    {
      return m_Sheet.getWaffle().getStringForEdit(cell);
    }
    return null;
  }

  public void setBackgroundColor(Color c)
  {
    m_Sheet.getWaffle().setFillColor(c, this);
  }

  /**
   * The name is matched against BorderDescriptor.borderNames and its index becomes the border
   * code; an unknown name returns without change. On a match the style manager receives the
   * descriptor and the sheet is marked dirty.
   */
  public void setBorder(String name, Color c)
  {
    int border;
    if ((border = m_Sheet.findString(BorderDescriptor.borderNames, name)) != -1)
    {
      BorderDescriptor bd = new BorderDescriptor(this,
                                               (byte) border,
                                               (byte) 3,
                                               c);
      m_Sheet.getWaffle().getStyleManager().addBorder(bd);

      m_Sheet.dirtySheetState();
    }
  }
  public void clearBorder()
  {
    m_Sheet.setRangeBorder(-1,0,Color.black);
  }
  /**
   * Bold and italic become 0/1 flags in a FormatDescriptor that also carries the font's name and
   * size, and updateCellFormats applies it across the range.
   */
  public void setTextFont(Font f)
  {

    int bold = (f.isBold() ? 1 : 0);
    int italic = (f.isItalic() ? 1 : 0);

    FormatDescriptor fd = new FormatDescriptor(this, null,
                                               f.getName(), f.getSize(),
                                               (byte) bold,
                                               (byte) italic,
                                               (byte) -1, (byte) -1);
    m_Sheet.getWaffle().updateCellFormats(fd);
    m_Sheet.dirtySheetState();
  }

  /**
   * A name that is not in the toolkit's font list is ignored silently, since findString returns -1
   * for it.
   */
  public void setTextFontName(String name)
  {
    if (m_Sheet.findString(Toolkit.getDefaultToolkit().getFontList(), name)
        != -1)
    {
      m_Sheet.getWaffle().setTextFontName(this, name);
    }
  }

  /**
   * A size outside 1 to 250 is ignored without feedback.
   */
  public void setTextSize(int size)
  {
    if (size >= 1 && size <= 250)
    {
      m_Sheet.getWaffle().setTextSize(this, size);
    }
  }

  public void setTextColor(Color c)
  {
    m_Sheet.getWaffle().setTextColor(this, c);
  }

  public void setTextBold(boolean bold)
  {
    m_Sheet.getWaffle().setTextBold(this, bold);
  }

  public void setTextItalic(boolean italic)
  {
    m_Sheet.getWaffle().setTextItalic(this, italic);
  }

  /**
   * Converts the alignment name to its Integer code through SheetResConst.alignmentTable. An
   * unknown name yields null and nothing changes; getAlignment performs the reverse lookup.
   */
  public void setAlignment(String align)
  {
    Object o = Params.stringToObject(SheetResConst.alignmentTable, align, null);

    if (o != null)
    {
      m_Sheet.getWaffle().setAlignment(this, ( (Integer) o).intValue());
    }
  }

  /**
   * Decimal places must be 0 to 15, and the type must match an entry of NumberFormatNames, whose
   * index is stored as the format; otherwise the call does nothing. getNumberFormat maps the
   * stored index back through the same array.
   */
  public void setNumberFormat(String type, int decimal)
  {
    if (decimal < 0 || decimal > 15)
    {
      return;
    }
    int formatIndex;
    if ( (formatIndex = m_Sheet.findString(SheetResConst.NumberFormatNames, type))
        != -1)
    {
      NumberDescriptor ND = new NumberDescriptor(this, formatIndex,
                                                 43, decimal,
                                                 (byte) 0);
      m_Sheet.getWaffle().getStyleManager().addND(ND);
      m_Sheet.dirtySheetState();
    }
  }

  /**
   * Like the other style getters, this reports only the top-left cell, even when the range spans
   * cells with different settings.
   */
  public Color getBackgroundColor()
  {
    return m_Sheet.getWaffle().getCellBackColor(TopLeft);
  }

  /**
   * getBorderType and getBorderColor both ask the sheet for the range's border descriptor and
   * return null when there is none. The type is the name at the descriptor's border index.
   */
  public String getBorderType()
  {
    BorderDescriptor bd;
    if ( (bd = m_Sheet.getBorderInfo(this)) != null)
    {
      return BorderDescriptor.borderNames[bd.border];
    }
    return null;
  }

  public Color getBorderColor()
  {
    BorderDescriptor bd;
    if ( (bd = m_Sheet.getBorderInfo(this)) != null)
    {
      return bd.lineColor;
    }
    return null;
  }

  /**
   * Rebuilds an AWT Font from the top-left cell's format. BOLD (1) and ITALIC (2) add up to 3 when
   * both are set, and the style is PLAIN (0) when neither is.
   */
  public Font getTextFont()
  {
    FormatDescriptor fd = m_Sheet.getWaffle().GetCellFormat(TopLeft.sheet,TopLeft.row,TopLeft.column);
    int style;
    if (!fd.getBold() && !fd.getItalic())
    {
      style = Font.PLAIN;
    }
    else
    {
      style = (fd.getBold() ? Font.BOLD : 0) +
          (fd.getItalic() ? Font.ITALIC : 0);
    }
    return new Font(fd.fontName, style, fd.fontSize);
  }

  public String getTextFontName()
  {
    FormatDescriptor fd = m_Sheet.getWaffle().GetCellFormat(TopLeft.sheet,TopLeft.row,TopLeft.column);
    return fd.fontName;
  }

  public int getTextSize()
  {
    FormatDescriptor fd = m_Sheet.getWaffle().GetCellFormat(TopLeft.sheet,TopLeft.row,TopLeft.column);
    return fd.fontSize;
  }

  public Color getTextColor()
  {
    FormatDescriptor fd = m_Sheet.getWaffle().GetCellFormat(TopLeft.sheet,TopLeft.row,TopLeft.column);
    return fd.foreground;
  }

  public boolean getTextBold()
  {
    FormatDescriptor fd = m_Sheet.getWaffle().GetCellFormat(TopLeft.sheet,TopLeft.row,TopLeft.column);
    return fd.getBold();
  }

  public boolean getTextItalic()
  {
    FormatDescriptor fd = m_Sheet.getWaffle().GetCellFormat(TopLeft.sheet,TopLeft.row,TopLeft.column);
    return fd.getItalic();
  }

  /**
   * The stored alignment passes through mapAlignmentOut before the table lookup, and an unmatched
   * code gives null.
   */
  public String getAlignment()
  {
    Waffle MyW = m_Sheet.getWaffle();
    FormatDescriptor fd = MyW.GetCellFormat(TopLeft.sheet, TopLeft.row, TopLeft.column);
    int alignmentCode = MyW.mapAlignmentOut(fd.alignment);
    return Params.objectToString(SheetResConst.alignmentTable, new Integer(alignmentCode), null);
  }

  public String getNumberFormat()
  {
    NumberDescriptor ND = m_Sheet.getWaffle().getStyleManager().GetNumberFormat(TopLeft.sheet, TopLeft.row, TopLeft.column);
    return SheetResConst.NumberFormatNames[ND.numberFormat];
  }

  public int getNumberFormatDecimals()
  {
    NumberDescriptor ND = m_Sheet.getWaffle().getStyleManager().GetNumberFormat(TopLeft.sheet, TopLeft.row, TopLeft.column);
    return ND.decimalPlaces;
  }

  public void insertColumns()
  {
    m_Sheet.getWaffle().insertColumns(this);
  }

  public void insertRows()
  {
    m_Sheet.getWaffle().insertRows(this);
  }

  public void deleteColumns()
  {
    m_Sheet.getWaffle().deleteColumns(this);
  }

  public void deleteRows()
  {
    m_Sheet.getWaffle().deleteRows(this);

  }

  /**
   * Clipboard operations go to the sheet rather than to the Waffle.
   */
  public void copy()
  {
    m_Sheet.clipCopy(this);
  }

  public void cut()
  {
    m_Sheet.clipCut(this);
  }

  public void paste()
  {
    m_Sheet.clipPaste(this);
  }

  /**
   * Sorts this range by up to two key ranges, each with its own direction; the trailing null and
   * false arguments to sortRange are fixed here.
   */
  public void sort(Range keyRange1, boolean ascending1,Range keyRange2, boolean ascending2)
  {
    m_Sheet.getWaffle().sortRange(this, keyRange1, ascending1, keyRange2, ascending2,null,false);
  }

  public void clear()
  {
    Waffle W = m_Sheet.getWaffle();
    W.doDelete(this);
    W.updateEditLine();
  }

  /**
   * Width is given in characters and converted to pixels with the Waffle's character width, and a
   * result outside 1 to 1920 pixels is ignored. For example, with a character width of 7, 10
   * characters becomes 70 pixels.
   */
  public void setColumnWidth(int columnWidth)
  {
    int columnWidthPix = (m_Sheet.getWaffle().getCharWidth() * columnWidth);
    if (columnWidthPix <= 0 || columnWidthPix > 1920)
    {
      return;
    }
    m_Sheet.setColumnWidth(this, columnWidthPix);
  }

  /**
   * Height is given in twelfths of a character height: pixels = round(rowHeight * charHeight /
   * 12), accepted only from 1 to 255. With a character height of 16, a value of 18 gives 24
   * pixels, and getRowHeight turns 24 back into 18.
   */
  public void setRowHeight(int rowHeight)
  {
    int rowHeightPix = (int)Math.round(((double) rowHeight * m_Sheet.getWaffle().getCharHeight()) / 12.0D);
    if (rowHeightPix <= 0 || rowHeightPix > 255)
    {
      return;
    }
    m_Sheet.setRowHeight(this, rowHeightPix);
  }

  /**
   * Reads only the top-left column, and integer division truncates: 75 pixels at 7 per character
   * reads back as 10.
   */
  public int getColumnWidth()
  {
    Waffle W = m_Sheet.getWaffle();
    int width = W.columnWidth(TopLeft.column);
    return (width / W.getCharWidth());
  }

  public int getRowHeight()
  {
    Waffle W = m_Sheet.getWaffle();
    int height = W.rowHeight(TopLeft.row);
    return (int)Math.round((height * 12.0D) / W.getCharHeight());
  }

  /**
   * Hiding and showing act on the full column span from TopLeft to BottomRight; setRowHidden does
   * the same over the row span.
   */
  public void setColumnHidden(boolean hidden)
  {
    Waffle W = m_Sheet.getWaffle();
    if (hidden)
    {
      W.hideColumns(TopLeft.column, BottomRight.column);
    }
    else
    {
      W.rangeShowHiddenColumns(TopLeft.column, BottomRight.column);
    }
  }

  public void setRowHidden(boolean hidden)
  {
    Waffle W = m_Sheet.getWaffle();
    if (hidden)
    {
      W.hideRows(TopLeft.row, BottomRight.row);
    }
    else
    {
      W.rangeShowHiddenRows(TopLeft.row, BottomRight.row);
    }
  }

  public boolean getColumnHidden()
  {
    return m_Sheet.getWaffle().rangeHasHiddenColumns(TopLeft.column, BottomRight.column);
  }

  public boolean getRowHidden()
  {
    return m_Sheet.getWaffle().rangeHasHiddenRows(TopLeft.row,BottomRight.row);
  }

  /**
   * Page breaks are keyed to the top-left column or row only. The setters mark the sheet dirty,
   * and the getters read the print settings back.
   */
  public void setVerticalPageBreak(boolean breakAtColumn)
  {
    m_Sheet.getWaffle().getPrintSettings().setPageBreakAtColumn(TopLeft.column,breakAtColumn);
    m_Sheet.dirtySheetState();
  }

  public void setHorizontalPageBreak(boolean breakAtRow)
  {
    m_Sheet.getWaffle().getPrintSettings().setPageBreakAtRow(TopLeft.row,breakAtRow);
    m_Sheet.dirtySheetState();
  }

  public boolean getVerticalPageBreak()
  {
    return m_Sheet.getWaffle().getPrintSettings().getPageBreakAtColumn(TopLeft.column);
  }

  public boolean getHorizontalPageBreak()
  {
    return m_Sheet.getWaffle().getPrintSettings().getPageBreakAtRow(TopLeft.row);
  }

  /**
   * Protection is reported as the inverse of the Waffle's unprotected test for the whole range.
   */
  public boolean getProtection()
  {
    return !m_Sheet.getWaffle().isUnprotected(this);
  }

  public void setProtection(boolean protect)
  {
    if (protect)
    {
      m_Sheet.getWaffle().protectRange(this);
    }
    else
    {
      m_Sheet.getWaffle().unprotectRange(this);
    }
  }
  public int getStartRow()
  {
    return TopLeft.row;
  }

  public int getStartColumn()
  {
    return TopLeft.column;
  }

  public int getEndRow()
  {
    return BottomRight.row;
  }

  public int getEndColumn()
  {
    return BottomRight.column;
  }
  /**
   * Copies the corners into new Cell objects, so this range can change without touching Rg, and
   * attaches sheet s. The other constructors leave the sheet unset.
   */
  Range(Sheet s, Range Rg)
  {
    TopLeft = new Cell(Rg.TopLeft);
    BottomRight = new Cell(Rg.BottomRight);
    m_Sheet = s;
  }

  /**
   * A single cell at sheet 0, row 0, column 0.
   */
  Range()
  {
    TopLeft = new Cell(0, 0, 0);
    BottomRight = new Cell(0, 0, 0);
  }

  Range(Range r)
  {
    TopLeft = new Cell(r.TopLeft);
    BottomRight = new Cell(r.BottomRight);
  }

  Range(Cell t, Cell b)
  {
    TopLeft = new Cell(t);
    BottomRight = new Cell(b);
  }

  Range(int tls, int tlr, int tlc, int brs, int brr, int brc)
  {
    TopLeft = new Cell(tls, tlr, tlc);
    BottomRight = new Cell(brs, brr, brc);
  }

  /**
   * Copies the coordinates into the existing corner objects rather than replacing them, so any
   * code holding these Cell references sees the new values.
   */
  void set(Range r)
  {
    TopLeft.sheet = r.TopLeft.sheet;
    TopLeft.row = r.TopLeft.row;
    TopLeft.column = r.TopLeft.column;
    BottomRight.sheet = r.BottomRight.sheet;
    BottomRight.row = r.BottomRight.row;
    BottomRight.column = r.BottomRight.column;
  }

  /**
   * The test is inclusive on all three axes and expects TopLeft to be no greater than BottomRight
   * on each axis, as normalize() ensures. An axis whose corners are reversed matches nothing.
   */
  final boolean CellInRange(Cell C)
  {
    if (C.row >= TopLeft.row && C.column >= TopLeft.column &&
        C.row <= BottomRight.row && C.column <= BottomRight.column &&
        C.sheet >= TopLeft.sheet && C.sheet <= BottomRight.sheet)
    {
      return true;
    }
    return false;
  }

  final boolean CellInRange(int sheet, int row, int column)
  {
    if (row >= TopLeft.row && column >= TopLeft.column &&
        row <= BottomRight.row && column <= BottomRight.column &&
        sheet >= TopLeft.sheet && sheet <= BottomRight.sheet)
    {
      return true;
    }
    return false;
  }

  /**
   * A column of -1 on either corner leaves the cursor null, so the next RangeScan returns null at
   * once. Otherwise the cursor is reused or created and marked with -1 as not yet started.
   */
  final void RangeScanReset()
  {
    if (TopLeft.column != -1 && BottomRight.column != -1)
    {
      if (NextCell == null)
      {
        NextCell = new Cell( -1, -1, -1);
      }
      else
      {
        NextCell.sheet = -1;
        NextCell.column = -1;
        NextCell.row = -1;
      }
    }
    else
    {
      NextCell = null;
    }
  }

  /**
   * Walks down the rows first, then across the columns, then through the sheets, resetting the
   * inner coordinates at each step, and returns null after the last cell. For rows 0..1 and
   * columns 0..1 on one sheet it yields (row 0, col 0), (1, 0), (0, 1), (1, 1), then null.
   */
  Cell RangeScan()
  {
    Cell retval = null;

    if (NextCell == null)
      return retval;

    if (NextCell.row == -1) // check out the starting cell
    {
      NextCell.sheet = TopLeft.sheet;
      NextCell.row = TopLeft.row;
      NextCell.column = TopLeft.column;
      retval = NextCell;
    }
    else if (NextCell.row < BottomRight.row) // advance by row
    {
      NextCell.row++;
      retval = NextCell;
    }
    else if (NextCell.column < BottomRight.column) // advance by column
    {
      NextCell.column++;
      NextCell.row = TopLeft.row;
      retval = NextCell;
    }
    else if (NextCell.sheet < BottomRight.sheet) // advance by sheet
    {
      NextCell.sheet++;
      NextCell.row = TopLeft.row;
      NextCell.column = TopLeft.column;
      retval = NextCell;
    } // can't advance anymore, retval remains null
    return retval;
  }

  /**
   * Writes six ints: the top-left corner, then the bottom-right, each as sheet, row, column. read
   * must consume them in the same order.
   */
  void persist(DataOutputStream dos) throws IOException
  {
    dos.writeInt(TopLeft.sheet);
    dos.writeInt(TopLeft.row);
    dos.writeInt(TopLeft.column);
    dos.writeInt(BottomRight.sheet);
    dos.writeInt(BottomRight.row);
    dos.writeInt(BottomRight.column);
  }

  /**
   * Always returns true. A stream that ends early makes readInt throw, and the fields read before
   * that point have already been overwritten.
   */
  boolean read(DataInputStream dis) throws IOException
  {
    TopLeft.sheet = dis.readInt();
    TopLeft.row = dis.readInt();
    TopLeft.column = dis.readInt();
    BottomRight.sheet = dis.readInt();
    BottomRight.row = dis.readInt();
    BottomRight.column = dis.readInt();
    return true;
  }

  /**
   * Compares the six coordinates only. Because its parameter is typed as Range, it overloads
   * rather than overrides Object.equals, so equals(Object) calls and collections still use
   * identity.
   */
  final boolean equals(Range r)
  {
    return ( (r.TopLeft.sheet == TopLeft.sheet) &&
            (r.TopLeft.column == TopLeft.column) &&
            (r.TopLeft.row == TopLeft.row) &&
            (r.BottomRight.sheet == BottomRight.sheet) &&
            (r.BottomRight.column == BottomRight.column) &&
            (r.BottomRight.row == BottomRight.row));
  }

  /**
   * Swaps each axis independently so that TopLeft holds the smaller value; rows 5..2, for example,
   * become 2..5. Raw values are compared, so coordinates carrying the relative flag need the
   * three-argument version.
   */
  final void normalize()
  {
    // make sure the range is positive
    int T;

    if (TopLeft.row > BottomRight.row)
    {
      T = TopLeft.row;
      TopLeft.row = BottomRight.row;
      BottomRight.row = T;
    }
    if (TopLeft.column > BottomRight.column)
    {
      T = TopLeft.column;
      TopLeft.column = BottomRight.column;
      BottomRight.column = T;
    }
    if (TopLeft.sheet > BottomRight.sheet)
    {
      T = TopLeft.sheet;
      TopLeft.sheet = BottomRight.sheet;
      BottomRight.sheet = T;
    }
  }

  // returns true if it made a change to the range or false if it didn't need
  // to.
  final boolean normalize(int sheet, int col, int row)
  {
    boolean wereChanges = false;
    // make sure the range is positive
    int T;
    // Order is judged on the coordinates resolved against the given cell, but the swap moves the
    // stored raw values, so relative encodings survive. Example: the top row is absolute 10 and
    // the bottom row is stored as relative -2 (raw 32768 | 8190 = 40958) from anchor row 5. The
    // raw values give 10 < 40958, but resolved they give 10 > 3, so the rows swap.
    Range normalizationRange = absoluteRange(col, row, sheet);
    if (normalizationRange.TopLeft.row > normalizationRange.BottomRight.row)
    {
      T = TopLeft.row;
      TopLeft.row = BottomRight.row;
      BottomRight.row = T;
      wereChanges = true;
    }
    if (normalizationRange.TopLeft.column > normalizationRange.BottomRight.column)
    {
      T = TopLeft.column;
      TopLeft.column = BottomRight.column;
      BottomRight.column = T;
      wereChanges = true;
    }
    if (normalizationRange.TopLeft.sheet > normalizationRange.BottomRight.sheet)
    {
      T = TopLeft.sheet;
      TopLeft.sheet = BottomRight.sheet;
      BottomRight.sheet = T;
      wereChanges = true;
    }
    return wereChanges;
  }

  /**
   * The addresses of the two corners joined by "..", such as "A1..B3": the form that
   * Waffle.getRangeFromString and the HTML reader read back.
   */
  public String toString()
  {
    return TopLeft.toString() + ".." + BottomRight.toString();
  }

  /**
   * Deep-copies the corner cells so the clone's coordinates are independent. super.clone copies
   * every other field, including the sheet, cursor and import item, by reference. On
   * OutOfMemoryError a message is printed and null is returned.
   */
  public synchronized Object clone()
  {
    Range r = null;
    try
    {

      Range r1 = (Range) super.clone();
      r1.TopLeft = new Cell();
      r1.BottomRight = new Cell();
      r1.TopLeft.row = TopLeft.row;
      r1.TopLeft.column = TopLeft.column;
      r1.TopLeft.sheet = TopLeft.sheet;
      r1.BottomRight.row = BottomRight.row;
      r1.BottomRight.column = BottomRight.column;
      r1.BottomRight.sheet = BottomRight.sheet;

      return r1;

    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError();
    }
    catch (OutOfMemoryError e2)
    {
      System.out.println("Out of memory cloning Range");
    }
    return r;
  }

  final Range absoluteRange(Cell c)
  {
    return absoluteRange(c.column, c.row, c.sheet);
  }

  /**
   * Resolves each coordinate against the anchor (column c, row r, sheet s) with absoluteParam into
   * a new range, leaving this one unchanged. Rows wrap at 8192, and columns and sheets wrap at
   * 256.
   */
  final Range absoluteRange(int c, int r, int s)
  {
    Range rval = new Range(this);

    rval.TopLeft.row = absoluteParam(rval.TopLeft.row, r, 8192);
    rval.TopLeft.column = absoluteParam(rval.TopLeft.column, c, 256);
    rval.TopLeft.sheet = absoluteParam(rval.TopLeft.sheet, s, 256);
    rval.BottomRight.row = absoluteParam(rval.BottomRight.row, r, 8192);
    rval.BottomRight.column = absoluteParam(rval.BottomRight.column, c, 256);
    rval.BottomRight.sheet = absoluteParam(rval.BottomRight.sheet, s, 256);
    return rval;
  }

  /**
   * A relative value carries bit 0x8000 with a two's-complement offset in its low bits. Adding the
   * anchor and masking with mask - 1, a power of two minus one, gives the absolute value and drops
   * the flag. Example: raw 33022 with anchor 3 and mask 256 gives 33025 & 255 = 1.
   */
  final int absoluteParam(int param, int offset, int mask)
  {
    if (param == -1)
    {
      return param; // nothing to do since its a rubber band (infinity)
    }
    if ( (param & 32768/*0x8000*/) == 0)
    {
      // the parameter has X0000000 00000000 so this part is already absolute,
      // nothing needs to be done and we return the parameter untouched.
      // otherwise, the high bit was set and we have some work to do.
      return param;
    }
    else
    {
      return ( (param + offset) & (mask - 1));
    }
  }

  final Range relativeRange(Cell c)
  {
    return relativeRange(c.column, c.row, c.sheet);
  }

  /**
   * The inverse of absoluteRange against the same anchor; it also builds a new range and leaves
   * this one unchanged.
   */
  final Range relativeRange(int c, int r, int s)
  {
    Range rval = new Range(this);

    rval.TopLeft.row = relativeParam(rval.TopLeft.row, r, 8192);
    rval.TopLeft.column = relativeParam(rval.TopLeft.column, c, 256);
    rval.TopLeft.sheet = relativeParam(rval.TopLeft.sheet, s, 256);
    rval.BottomRight.row = relativeParam(rval.BottomRight.row, r, 8192);
    rval.BottomRight.column = relativeParam(rval.BottomRight.column, c, 256);
    rval.BottomRight.sheet = relativeParam(rval.BottomRight.sheet, s, 256);
    return rval;
  }

  /**
   * Stores param - offset modulo mask, plus the 0x8000 flag. Row 1 relative to anchor row 3
   * becomes (-2 & 8191) | 32768 = 40958, which absoluteParam with anchor 3 turns back into 1.
   */
  int relativeParam(int param, int offset, int mask)
  {
    if (param == -1)
    {
      return param; // nothing to do since its a rubber band (infinity)
    }
    if ( (param & 32768/*0x8000*/) != 0)
    {
      // the parameter has 10000000 00000000 so this part is already relative,
      // nothing needs to be done and we return the parameter untouched.
      // otherwise, the high bit was not set and we have some work to do.
      return param;
    }
    else
    {
      return ( ( (param - offset) & (mask - 1)) | 32768/*0x8000*/);
    }
  }

  /**
   * Prints the raw coordinates, relative flags included, to standard output.
   */
  final void dumpRange()
  {
    System.out.println("Range: "
                       + "TopLeft(" + TopLeft.sheet + "," +
                         TopLeft.row + "," +  TopLeft.column + ")"
                       + "BottomRight(" + BottomRight.sheet + "," +
                         BottomRight.row + "," + BottomRight.column + ")");
  }

  /**
   * Takes the larger start and the smaller end on each axis, and returns null as soon as any axis
   * is empty; rows 0..4 and 3..9 overlap as 3..4. Both ranges should be normalized, and the result
   * has no sheet attached.
   */
  final Range intersection(Range rng2)
  {
    int topRow = Math.max(TopLeft.row, rng2.TopLeft.row);
    int bottomRow = Math.min(BottomRight.row, rng2.BottomRight.row);

    if (topRow > bottomRow)
      return null;

    int firstColumn = Math.max(TopLeft.column, rng2.TopLeft.column);
    int lastColumn = Math.min(BottomRight.column, rng2.BottomRight.column);

    if (firstColumn > lastColumn)
      return null;

    int firstSheet = Math.max(TopLeft.sheet, rng2.TopLeft.sheet);
    int lastSheet = Math.min(BottomRight.sheet, rng2.BottomRight.sheet);

    if (firstSheet > lastSheet)
      return null;

    return new Range(firstSheet, topRow, firstColumn,
                     lastSheet, bottomRow, lastColumn);
  }

  /**
   * Runs the same per-axis test as intersection without allocating a range.
   */
  final boolean hasIntersection(Range rng2)
  {
    int topRow = Math.max(TopLeft.row, rng2.TopLeft.row);
    int bottomRow = Math.min(BottomRight.row, rng2.BottomRight.row);

    if (topRow > bottomRow)
      return false;

    int firstColumn = Math.max(TopLeft.column, rng2.TopLeft.column);
    int lastColumn = Math.min(BottomRight.column, rng2.BottomRight.column);

    if (firstColumn > lastColumn)
      return false;

    int firstSheet = Math.max(TopLeft.sheet, rng2.TopLeft.sheet);
    int lastSheet = Math.min(BottomRight.sheet, rng2.BottomRight.sheet);

    if (firstSheet > lastSheet)
      return false;

    return true;
  }

  final boolean isRubber()
  {
    return m_isRubber;
  }

  final boolean isRepeating()
  {
    return m_isRepeating;
  }

  /**
   * The setter and the getter share the name isImportRange and differ only by the parameter.
   */
  final void isImportRange(boolean bImport)
  {
    m_isImportRange = bImport;

  }

  final boolean isImportRange()
  {
    return m_isImportRange;
  }

  final void resetInsertCursor()
  {

  }

  final void setImportDataItem(Object o)
  {
    m_importDataItem = o;
  }

  final Object getImportDataItem()
  {
    return m_importDataItem;
  }
}
