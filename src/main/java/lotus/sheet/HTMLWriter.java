/*
 * Writes a worksheet to a DataOutput as an HTML table that carries custom tags for layout and
 * style. One call to persist first writes the document head and sheet-wide records: the global
 * defaults, the cell pointer, blank rows and columns, page breaks, the background image and named
 * ranges. It then writes one table row for each row that RowIter reports in the active range, and
 * finishes with border, number, background and font descriptor records. While rows are written, a
 * small set of fields tracks where the writer is inside the current row and which row was written
 * last, so gaps can be squeezed into skip-row and skip-column markers. Markup goes out through
 * writeBytes; user text such as labels, names and image strings goes out through writeUTF8.
 */
package lotus.sheet;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Stack;

import lotus.sheet.constants.SheetResConst;

/**
 * Holds the sheet collaborators fetched from one Waffle, plus the row-writing state that persist
 * resets and BeginDataWrite updates; no field is guarded, so one persist call should run at a
 * time.
 */
final class HTMLWriter {
    /**
     * Taken from the Waffle passed to the constructor; persist reads the active range, the
     * defaults and the cell formats through these.
     */
    private Waffle m_Waffle;
    private CellArray m_CellArray;
    private StyleManager m_StyleManager;
    private SheetCore m_SheetCore;
    private SheetPage m_SheetPage;

    /**
     * m_bDataInRow turns true once the current row's <tr> is open and a cell has been written;
     * m_bWroteBlankColumn turns true after the one padding cell that is allowed after data, so any
     * further empty columns are counted instead.
     */
    private boolean m_bDataInRow, m_bWroteBlankColumn;
    /**
     * Index of the last row that was closed with </tr>; BeginDataWrite subtracts it from the next
     * row to size the gap, and persist starts it at -1 so that row 0 gives a gap of 1.
     */
    private int m_LastRowWritten;
    /**
     * Count of empty columns not yet written in the current row; it is flushed as one skip-column
     * tag when data follows, and reset at the start of each row.
     */
    private int m_blankCols;
    /**
     * m_ActiveRange bounds the row and column loops; m_FullSheetRange is the range the descriptor
     * writers query. Both are set at the start of persist.
     */
    private Range m_ActiveRange;
    private Range m_FullSheetRange;

    /**
     * Row-writing stage: it goes from NODATAFOUND to FIRSTROWWITHDATA at the first written row,
     * then to DATAFOUND once that row closes, so width attributes appear only in the first row's
     * cells.
     */
    private int NODATAFOUND = 0;
    private final int FIRSTROWWITHDATA = 1;
    private final int DATAFOUND = 2;

    // Number format names
    private static final String CURRENCY_FORMAT = "Currency";
    private static final String DATES_FORMAT = "Date";
    private static final String TIMES_FORMAT = "Time";
    private static final String FIXED_FORMAT = "Fixed";
    private static final String SCIENTIFIC_FORMAT = "Scientific";
    private static final String COMMA_FORMAT = "Comma";
    private static final String GENERAL_FORMAT = "General";
    private static final String PERCENT_FORMAT = "Percent";
    private static final String TEXT_FORMAT = "Text";
    private static final String LABEL_FORMAT = "Label";

    /**
     * Caches the cell array, style manager, sheet core and sheet page from the Waffle; every write
     * method reads them through these fields.
     */
    HTMLWriter(Waffle Core) {
        m_Waffle = Core;
        m_CellArray = m_Waffle.getCellArray();
        m_StyleManager = m_Waffle.getStyleManager();
        m_SheetCore = m_Waffle.getSheetCore();
        m_SheetPage = m_Waffle.getSheet();
    }

    /**
     * Writes the whole document in a fixed order: head, table open, global records, row records,
     * descriptor records, then close. The writers for the global block are placed after
     * <basefont>, and the comment on the background image relies on that order.
     */
    void persist(DataOutput out) throws IOException {
        int Stage = NODATAFOUND;
        m_ActiveRange = m_Waffle.getActiveRange();
        // Covers rows 0 to 8191 and columns 0 to 255, the same bounds as the blank-row and
        // blank-column loops below; the descriptor writers query it so styles outside the active
        // range are still written.
        m_FullSheetRange = new Range(0, 0, 0, 0, 8191, 255);

        out.writeBytes("<html>\n");
        out.writeBytes("<head>\n");
        out.writeBytes("<meta HTTP-EQUIV=");	// <META HTTP-EQUIV="Content-Type" CONTENT="text/html; charset=UTF-8">
        out.writeByte('"');
        out.writeBytes("Content-Type");
        out.writeByte('"');
        out.writeBytes(" CONTENT=");
        out.writeByte('"');
        out.writeBytes("text/html; charset=UTF-8");
        out.writeByte('"');
        out.writeBytes(">\n");
        out.writeBytes("</head>\n");
        out.writeBytes("<body>\n");
        out.writeBytes("<TABLE border=");
        // The table border is 1 when the grid is shown and 0 when it is not.
        out.writeBytes(Integer.toString(m_Waffle.showGrid ? 1 : 0));

        // The bgcolor attribute is left out when the default back color is the Color.white
        // constant.
        if (m_Waffle.getDefaultBackColor() != Color.white) {
            out.writeBytes(" bgcolor=");
            out.writeByte('"');
            out.writeBytes("#");
            out.writeBytes(ColorToHTMLRGB(m_Waffle.getDefaultBackColor()));
            out.writeByte('"');
        }

        out.writeBytes(">\n");

        // Write Revision Record
        out.writeBytes("<LOTUS_REVISION revision=");
        out.writeByte('"');
        out.writeBytes("APP 0.11");
        out.writeByte('"');
        out.writeBytes(">\n");

        // Write Global Record
        out.writeBytes("<LOTUS_GLOBAL width=");
        out.writeBytes(Integer.toString(m_Waffle.getDefaultColumnWidth()));
        out.writeBytes(" height=");
        out.writeBytes(Integer.toString(m_Waffle.getDefaultRowHeight()));
        out.writeBytes(" locked=");
        out.writeByte('"');

        if (m_Waffle.getSheetLocked()) {
            out.writeBytes("on");
        } else {
            out.writeBytes("off");
        }

        out.writeByte('"');

        if (!m_SheetCore.getShowTopBar()) {
            out.writeBytes(" topbar=");
            out.writeByte('"');	// '<LOTUS_GLOBAL ... topbar="off">'
            out.writeBytes("off");
            out.writeByte('"');
        }

        if (!m_SheetCore.getShowSideBar()) {
            out.writeBytes(" sidebar=");
            out.writeByte('"');	// '<LOTUS_GLOBAL ... sidebar="off">'
            out.writeBytes("off");
            out.writeByte('"');
        }

        // The global record always gets the default number format; the default alignment is
        // written only when it is neither 0 nor NULL_ALIGNMENT, because writeAlignment is passed 0
        // as the default.
        writeNumberFormat(out, m_Waffle.getDefaultNumberDescriptor());
        writeAlignment(out, m_Waffle.getDefaultFormatDescriptor().alignment, (byte) 0);
        out.writeBytes(">\n");
        out.writeBytes("<basefont face=");
        out.writeByte('"');	// '<basefont face="Default Font" color="#000000" LOTUS_SIZE=12>'
        out.writeBytes(m_Waffle.getDefaultFontName());
        out.writeByte('"');
        out.writeBytes(" color=");
        out.writeByte('"');
        out.writeBytes("#");
        out.writeBytes(ColorToHTMLRGB(m_Waffle.getDefaultTextColor()));
        out.writeByte('"');

        out.writeBytes(" LOTUS_SIZE=");
        out.writeBytes(Integer.toString(m_Waffle.getDefaultFontSize()));

        out.writeBytes(" size=");
        // Maps the point size onto the HTML size scale with integer division; for example 12 gives
        // (12-8)/2+1 = 3, 10 gives 2 and 9 gives 1.
        out.writeBytes(Integer.toString((m_Waffle.getDefaultFontSize() - 8) / 2 + 1));
        out.writeBytes(">\n");

        // Write the cursor location into the HTML file
        out.writeBytes("<LOTUS_CELLPOINTER cellpointer=");
        out.writeByte('"');
        // Records the selection and the first visible column and row, so the view can be restored
        // together with the data.
        out.writeBytes(m_Waffle.getSelectionRange().toString());
        out.writeByte('"');

        out.writeBytes(" leftcol=");
        out.writeBytes(Integer.toString(m_Waffle.FirstScreenColumn));

        out.writeBytes(" toprow=");
        out.writeBytes(Integer.toString(m_Waffle.FirstScreenRow));

        out.writeBytes(">\n");

        // Write blank column records
        int column;
        // For each of the 256 columns whose raw width is not 1921, checks whether any cell sits in
        // that column from row 0 down to the active range's bottom row; if none does, a
        // blank-column tag records its width on its own.
        for (column = 0; column < 256; column++) {
            int Width;

            if ((Width = m_SheetPage.GetRawColumnWidth(column)) != 1921) {
                CellIter Iter = new CellIter(m_CellArray,
                                             new Range(0, 0, column, 0,
                                                       m_ActiveRange.BottomRight.row, column), 1);

                if (Iter.nextCell() == null) {
                    // OK, we found an empty column, go HTML-dump it
                    out.writeBytes("<LOTUS_BLANKCOL column=");
                    out.writeBytes(Integer.toString(column));
                    out.writeBytes(" width=");
                    out.writeBytes(Integer.toString(Width));
                    out.writeBytes(">\n");
                }
            }
        }

        // Write blank Row records
        for (int row = 0; row < 8192; row++) {
            int Height;

            // The same check for rows: a row whose raw height is not 256 and that has no cell up
            // to the active range's rightmost column gets a blank-row tag carrying its height.
            if ((Height = m_SheetPage.GetRawRowHeight(row)) != 256) {
                CellIter Iter = new CellIter(m_CellArray,
                                             new Range(0, row, 0, 0, row,
                                                       m_ActiveRange.BottomRight.column), 1);

                if (Iter.nextCell() == null) {
                    // OK, we found an empty row, GO HTML-DUMP!
                    out.writeBytes("<LOTUS_BLANKROW row=");
                    out.writeBytes(Integer.toString(row));
                    out.writeBytes(" height=");
                    out.writeBytes(Integer.toString(Height));
                    out.writeBytes(">\n");
                }
            }
        }

        // Write Page Break Records
        PrintSettings printSet = m_Waffle.getPrintSettings();

        // Each index whose flag is true in the row-break array and then in the column-break array
        // becomes one break tag holding that row or column.
        boolean m_RowPageBreaks[] = printSet.getRowPageBreaks();

        for (int row = 0; row < m_RowPageBreaks.length; row++) {
            if (m_RowPageBreaks[row]) {
                //GO HTML-DUMP!
                out.writeBytes("<LOTUS_ROWBREAK row=");
                out.writeBytes(Integer.toString(row));
                out.writeBytes(">\n");
            }
        }

        boolean m_ColumnPageBreaks[] = printSet.getColumnPageBreaks();

        for (int col = 0; col < m_ColumnPageBreaks.length; col++) {
            if (m_ColumnPageBreaks[col]) {
                //GO HTML-DUMP!
                out.writeBytes("<LOTUS_COLBREAK column=");
                out.writeBytes(Integer.toString(col));
                out.writeBytes(">\n");
            }
        }

        // Write any background image, must come after <basefont>
        String imageString = m_Waffle.getBackgroundImageString();

        // The image string is user text, so it goes through writeUTF8 instead of writeBytes.
        if (imageString != null) {
            out.writeBytes("<LOTUS_BACKGROUNDIMAGE image=");
            out.writeByte('"');
            writeUTF8(imageString, out);
            out.writeByte('"');
            out.writeBytes(">\n");
        }

        // Write NamedRanges
        NamedRange Name;
        // Resets the name cursor before the walk, so every name is visited from the start;
        // GetNextName returns null when the names run out.
        m_CellArray.NamedRanges.InitNameCursor();

        while ((Name = m_CellArray.NamedRanges.GetNextName()) != null) {
            // Names whose top-left or bottom-right column is -1 are skipped; only names where both
            // ends have a column are written, with the name in UTF-8 and the range text escaped.
            if ((Name.TopLeft.column != -1) && (Name.BottomRight.column != -1)) {
                // We have a valid range
                out.writeBytes("<LOTUS_RANGENAME NAME=");
                out.writeByte('"');
                writeUTF8(Name.getName(), out);
                out.writeByte('"');
                out.writeBytes(" RANGE=");
                out.writeByte('"');
                out.writeBytes(ConvertHTMLString(Name.toString()));
                out.writeByte('"');
                out.writeBytes(">\n");
            }
        }


        // Write the cell records
        //
        // Rows with data are written one by one. Blank columns before
        // data in a row are counted and written as a LOTUS_SKIPCOL record
        // once data follows; skipped rows become a LOTUS_SKIPROW record.

        int sheet = 0;
        boolean Done = false;
        // Starting at -1 means that a first written row of 0 gives BeginDataWrite a gap of 1 and a
        // plain <tr>, while a first row of 3 gives a gap of 4 and a skip count of 2.
        m_LastRowWritten = -1;

        // RowIter reports only the rows of the active range that it finds with content; rows it
        // passes over are written later as skip-row markers by BeginDataWrite.
        RowIter Iter = new RowIter(m_CellArray, m_ActiveRange);

        // nextRow returns -1 when no further row is found, and that ends the loop below.
        int currentRow = Iter.nextRow(0);

        while (!Done) {
            if (currentRow == -1) {
                Done = true;
            } else {
                // The per-row state is reset before each row, so a row with no written cell never
                // opens a <tr>.
                m_bDataInRow = false;
                m_bWroteBlankColumn = false;
                int row = currentRow;

                if (Stage == NODATAFOUND) {
                    Stage = FIRSTROWWITHDATA;
                }

                m_blankCols = 0;

                // Every column up to the active range's right edge is visited, so each cell's
                // column index matches its place in the row once the skip-column counts are added
                // back.
                for (column = 0; column <= m_ActiveRange.BottomRight.column; column++) {
                    Cell currentCell = m_CellArray.GetCell(sheet, row, column);

                    if (currentCell != null) {
                        // True only for the first cell written in this row; that cell alone
                        // carries the row height.
                        boolean nSpitBack = m_bDataInRow ? false : true;

                        //Spit blank(s)
                        BeginDataWrite(out, row);
                        // BeginDataWrite has just opened the row if needed and flushed any counted
                        // blank columns, so the <td> lands at the right position.
                        out.writeBytes("<td");

                        if (Stage == FIRSTROWWITHDATA) {
                            writeWidthRecord(out, column);
                        }

                        if (nSpitBack == true) {
                            writeHeightRecord(out, row);
                        }

                        writeBackColorRecord(out, currentCell);
                        FormatDescriptor fd = m_Waffle.GetCellFormat(currentCell.sheet, currentCell.row,
                                                                     currentCell.column);
                        NumberDescriptor nd = m_StyleManager.GetNumberFormat(currentCell.sheet, currentCell.row,
                                                                             currentCell.column);

                        // The per-cell format is written only when its number format differs from
                        // the global default, which was already written in the global record.
                        if (nd.numberFormat !=
                            m_Waffle.getDefaultNumberDescriptor().numberFormat) {
                            writeNumberFormat(out, nd);
                        }

                        // Protection is written only as an "off" marker on unprotected cells; a
                        // cell with no marker is protected.
                        if (m_Waffle.isUnprotected(currentCell.sheet, currentCell.row,
                                                   currentCell.column)) {
                            out.writeBytes(" LOTUS_PROTECT=");
                            out.writeByte('"');	// '<td bgcolor="#aaaaaa" LOTUS_PROTECT="off">Unprotecte</td>'
                            out.writeBytes("off");
                            out.writeByte('"');
                        }

                        // Formula cells carry their formula text, escaped, in a FORMULA attribute;
                        // the cell body still shows the computed display text written below.
                        if (currentCell instanceof FormulaCell) {
                            FormulaCell fc = (FormulaCell) currentCell;
                            out.writeBytes(" FORMULA=");
                            out.writeByte('"');
                            out.writeBytes(ConvertHTMLString(fc.decompile(
                                    m_CellArray, true, fc.column, fc.row, fc.sheet)));
                            out.writeByte('"');
                        } else if (currentCell instanceof LabelCell) {
                            LabelCell lc = (LabelCell) currentCell;
                            String loocValue = (String) lc.getValue();

                            // Labels whose first character could start a number, such as "-5",
                            // "$x" or "(a", get a celltype marker of label; other labels are
                            // written without it.
                            if (couldBeNumber(loocValue)) {
                                out.writeBytes(" LOTUS_CELLTYPE=");
                                out.writeByte('"');
                                out.writeBytes("label");
                                out.writeByte('"');
                            }
                        }


                        //Write out 'LOTUS_VALUE' tags for numeric values
                        Object CValue = currentCell.getValue();
                        String optText;

                        // Only NumberCell values get the raw Double in a value attribute; other
                        // cells that hold a Double, such as formula results, get only the
                        // formatted text.
                        if (CValue instanceof Double) {
                            // Dump the actual numeric value into 'LOTUS_VALUE' field
                            if (currentCell instanceof NumberCell) {
                                out.writeBytes(" LOTUS_VALUE=");
                                out.writeByte('"');
                                out.writeBytes(Double.toString(((Double) CValue).doubleValue()));
                                out.writeByte('"');

                                // The display text is formatted for the column's width using the
                                // metrics of the cell's font, so it matches what the sheet shows.
                                optText = m_Waffle.cellContentAsString(currentCell,
                                                                       m_Waffle.columnWidth(column),
                                                                       m_Waffle.getGraphics().getFontMetrics(fd.font));
                            } else {
                                optText = m_Waffle.cellContentAsString(currentCell,
                                                                       m_Waffle.columnWidth(column),
                                                                       m_Waffle.getGraphics().getFontMetrics(fd.font));
                            }
                        } else if (CValue instanceof String) {	// any string
                            // String values are escaped here, and the result is later written with
                            // writeUTF8 so that non-ASCII characters keep their full value.
                            optText = ConvertHTMLString((String) CValue);
                        } else {
                            // A value that is neither a Double nor a String is shown as "ERR".
                            optText = "ERR";
                        }

                        // Write cell alignment...
                        //
                        // Numeric values with general alignment are written
                        // as right-aligned.

                        FormatDescriptor fdTemp = m_Waffle.GetCellFormat(0, row, column);
                        byte thisAlignment;

                        // The alignment comes from the format of sheet 0, the same sheet that the
                        // cell lookups in this loop use.
                        if (CValue instanceof Double) {
                            if (fdTemp.alignment == FormatDescriptor.DEFAULT_ALIGNMENT) {	// default alignment
                                thisAlignment = FormatDescriptor.RIGHT_ALIGNMENT;
                            } else {
                                thisAlignment = fdTemp.alignment;
                            }
                        } else {
                            thisAlignment = fdTemp.alignment;
                        }

                        writeAlignment(out, thisAlignment, (byte) 0);
                        // Actually write the cellcontent...
                        out.writeBytes(">");

                        // Now write out the font info in a <font ></font> tag pair....
                        boolean fCompleteDefaultFont =
                                fdTemp.foreground.equals(m_Waffle.getDefaultTextColor()) &&
                                fdTemp.fontName.equals(m_Waffle.getDefaultFontName()) &&
                                (fdTemp.fontSize == m_Waffle.getDefaultFontSize());
                        // check see if anything is different from the default.....

                        if (!fCompleteDefaultFont) {
                            // The font element is written only when color, face or size differs
                            // from the defaults; LOTUS_SIZE keeps the exact point size, and size
                            // uses the same (size-8)/2+1 mapping as the basefont.
                            out.writeBytes("<font color=");
                            out.writeByte('"');
                            out.writeBytes("#");
                            out.writeBytes(ColorToHTMLRGB(fdTemp.foreground));
                            out.writeByte('"');
                            out.writeBytes(" face=");
                            out.writeByte('"');
                            out.writeBytes(fdTemp.fontName);
                            out.writeByte('"');
                            out.writeBytes(" LOTUS_SIZE=");
                            out.writeBytes(Integer.toString(fdTemp.fontSize));

                            out.writeBytes(" size=");
                            out.writeBytes(Integer.toString((fdTemp.fontSize - 8) / 2 + 1));
                            out.writeBytes(">");
                        }

                        boolean fBoldSet;
                        boolean fItalicSet;

                        // Bold and italic tags open in the order b, i, and close in the order i, b
                        // below, so they nest properly inside the font element.
                        if (fdTemp.getBold()) {
                            fBoldSet = true;
                            out.writeBytes("<b>");
                        } else {
                            fBoldSet = false;
                        }

                        if (fdTemp.getItalic()) {
                            fItalicSet = true;
                            out.writeBytes("<i>");
                        } else {
                            fItalicSet = false;
                        }

                        // User text is written as UTF-8, which matches the charset declared in the
                        // head.
                        writeUTF8(optText, out);

                        if (fItalicSet) {
                            out.writeBytes("</i>");
                        }

                        if (fBoldSet) {
                            out.writeBytes("</b>");
                        }

                        if (!fCompleteDefaultFont) {
                            out.writeBytes("</font>");
                        }

                        out.writeBytes("</td>\n");
                    } else {
                        // currentCell is null: pad with a blank cell if the
                        // column holds data elsewhere, otherwise count it

                        if (DataInColumn(sheet, column)) {	// 	m_bWroteBlankColumn is always set to false when this condition is true.
                            // A column that holds data in some row always gets a real blank cell,
                            // so the column count in each row stays aligned for the columns that
                            // matter.
                            boolean nSpitBack = m_bDataInRow ? false : true;

                            //Spit blank(s)
                            BeginDataWrite(out, row);

                            out.writeBytes("<td");

                            if (Stage == FIRSTROWWITHDATA) {
                                writeWidthRecord(out, column);
                            }

                            if (nSpitBack == true) {
                                writeHeightRecord(out, row);
                            }

                            // A throwaway Cell carries only the position, so the background lookup
                            // returns the range color for this spot even though no cell is stored
                            // there.
                            writeBackColorRecord(out, new Cell(sheet, row, column));
                            out.writeBytes(">&nbsp;</td>\n");
                            m_bWroteBlankColumn = false;
                        }
                        // After data in the row, write a single blank
                        // column and record this fact
                        else if (m_bDataInRow && !m_bWroteBlankColumn) {
                            // Only the first empty column after data gets a blank cell; it gets no
                            // background or height attribute. For example, with data in column 2,
                            // empty columns 3 and 4 and data in column 5 (3 and 4 empty in every
                            // row), column 3 gets a blank <td>, column 4 is counted, and column 5
                            // is preceded by a skip-column tag of 1.
                            out.writeBytes("<td");

                            if (Stage == FIRSTROWWITHDATA) {
                                writeWidthRecord(out, column);
                            }

                            out.writeBytes(">&nbsp;</td>\n");
                            m_bWroteBlankColumn = true;
                        } else {
                            // Empty columns before the first data in the row, or after the single
                            // padding cell, are only counted; a count left over after the last
                            // data is dropped, because the next row resets it.
                            m_blankCols++;
                        }
                    }
                }

                // Time to close out the row
                out.writeBytes("</tr>\n");
                // Recorded only for rows that were opened, since RowIter yields only rows with
                // data; the next gap is measured from here.
                m_LastRowWritten = row;

                if (Stage == FIRSTROWWITHDATA) {
                    // Width records are only written for the first row
                    Stage = DATAFOUND;
                }

                // The search resumes after the current row, so each row is visited once.
                currentRow = Iter.nextRow(currentRow + 1);
            }
        }

        // Write any border descriptors
        writeBorderDescriptors(out);

        // Write any number format descriptors
        writeNumberDescriptors(out);

        // Write any background descriptors
        writeBackgroundDescriptors(out);

        // Write any font descriptors
        writeFontDescriptors(out);

        out.writeBytes("</TABLE>\n");
        out.writeBytes("</body>\n");
        out.writeBytes("</html>\n");
    }

    /**
     * Scans every row from 0 to the active range's bottom row and returns true at the first cell
     * found in the column; the row loop calls it for each empty position it meets, so a wide empty
     * area costs one full column scan per position.
     */
    private boolean DataInColumn(int sheet, int column) {
        for (int row = 0; row <= m_ActiveRange.BottomRight.row; row++) {
            if (m_CellArray.GetCell(sheet, row, column) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs before any cell is written. On the first cell of a row it opens the <tr> and describes
     * the row gap; on every cell it flushes the counted blank columns as one skip-column tag, then
     * marks the row as having data and clears the count.
     */
    private void BeginDataWrite(DataOutput out, int row) throws IOException {
        if (!m_bDataInRow) {
            // The gap is measured from the last written row; for example, last row 3 and row 4
            // give 1, so just <tr> is written.
            int diff = row - m_LastRowWritten;

            if (diff > 1) {
                if (diff == 2) {
                    // A gap of 2 means one missing row, written as one empty <tr></tr> before the
                    // new row opens.
                    out.writeBytes("<tr>\n</tr>\n<tr>\n");
                } else {
                    // For larger gaps the empty row also carries a skip count of diff-2, so the
                    // empty element plus the count together cover all missing rows; for example,
                    // last row 3 and row 8 give diff 5, a count of 3, and 4 rows in all.
                    out.writeBytes("<tr LOTUS_SKIPROW=");
                    out.writeBytes(Integer.toString(diff - 2));
                    out.writeBytes(">\n</tr>\n<tr>\n");
                }
            } else {
                out.writeBytes("<tr>\n");
            }
        }

        // Got data in the row, if we accumulated 'blankCols' and we
        // have gotten this far, time to dump them and yank em back
        if (m_blankCols > 0) {
            out.writeBytes("<LOTUS_SKIPCOL columns=");
            out.writeBytes(Integer.toString(m_blankCols));
            out.writeBytes(">");
        }

        // These three updates keep later cells in this row from reopening the <tr> or writing the
        // same blank count twice.
        m_bDataInRow = true;
        m_bWroteBlankColumn = false;
        m_blankCols = 0;
    }

    /**
     * Builds the six hex digits that follow "#" in red, green, blue order; for example (255, 0,
     * 128) gives "ff0080".
     */
    String ColorToHTMLRGB(Color c) {
        StringBuffer rgb = new StringBuffer();
        int n = c.getRed();	// red
        int m = c.getGreen();	// green
        int x = c.getBlue();	// blue

        rgb.append(hexString(n));
        rgb.append(hexString(m));
        rgb.append(hexString(x));

        return rgb.toString();
    }

    /**
     * Pads values below 16 to two digits, so 10 gives "0a" and 255 gives "ff"; Integer.toString
     * with radix 16 gives lowercase digits.
     */
    String hexString(int n) {
        if (n < 16) {
            StringBuffer sb = new StringBuffer("0");
            sb.append(Integer.toString(n, 16));

            return sb.toString();
        } else {
            return Integer.toString(n, 16);
        }
    }

    // Width tags are written only for the first row with data,
    // height tags only for the first cell written in a row
    void writeWidthRecord(DataOutput out, int col) throws IOException {
        int nWidth;

        // Nothing is written for a raw width of 1921; any other width goes out as is.
        if ((nWidth = m_SheetPage.GetRawColumnWidth(col)) != 1921) {
            out.writeBytes(" width=");
            out.writeBytes(Integer.toString(nWidth));
        }
    }

    void writeHeightRecord(DataOutput out, int row) throws IOException {
        int nHeight;

        // Likewise, nothing is written for a raw height of 256.
        if ((nHeight = m_SheetPage.GetRawRowHeight(row)) != 256) {
            out.writeBytes(" height=");
            out.writeBytes(Integer.toString(nHeight));
        }
    }

    /**
     * Writes a LOTUS_FORMAT attribute made of the escaped format name, taken from
     * NumberFormatNames at nd.numberFormat, plus ";places" for some categories; for example, 2
     * decimal places give "name;2".
     */
    void writeNumberFormat(DataOutput out, NumberDescriptor nd) throws IOException {
        UdfFormatMgr m_UdfFormatMgr = m_SheetCore.getSheet().getFormatMgr();
        // The category is looked up by the id of the UdfFormat stored at this number format index,
        // not by the index itself.
        UdfFormat f = m_UdfFormatMgr.getFormat(nd.numberFormat);

        out.writeBytes(" LOTUS_FORMAT=");
        out.writeByte('"');
        out.writeBytes(ConvertHTMLString(
                SheetResConst.NumberFormatNames[nd.numberFormat]));

        int category = m_UdfFormatMgr.getCategory().getCategoryID(f.getFormatID());

        // Only categories 1, 2 and 3 append the decimal places.
        if (category == 1 ||
            category == 2 ||
            category == 3) {
            // if has decimal places
            out.writeBytes(";");
            out.writeBytes(Integer.toString(nd.decimalPlaces));
        }

        out.writeByte('"');
    }

    /**
     * The two arrays are parallel: SpecialCharArray[j] is replaced by SpecialStringArray[j], so
     * both must stay the same length and order.
     */
    private static final String SpecialStringArray[] = { "&amp;", "&lt;", "&gt;", "&quot;" };
    private static final char SpecialCharArray[] = { '&', '<', '>', '"' };

    /**
     * Escapes &, <, > and " so the text can sit inside attributes and element content. The buffer
     * is created only at the first special char, and it is seeded with everything before that
     * char. For example, "a<b" becomes "a&lt;b". When nothing is replaced, the same String
     * instance is returned.
     */
    private String ConvertHTMLString(String inString) {
        StringBuffer outValue = null;
        boolean madeReplacement = false;

        // Each character is checked against the four special characters; the inner loop stops at
        // the first match.
        for (int i = 0; i < inString.length(); i++) {
            String replaceValue = null;

            for (int j = 0; j < SpecialCharArray.length; j++) {
                if (inString.charAt(i) == SpecialCharArray[j]) {
                    replaceValue = SpecialStringArray[j];
                    madeReplacement = true;

                    break;
                }
            }

            // From the first replacement on, every later character is appended to the buffer,
            // either its escape or the character itself.
            if (madeReplacement) {
                if (outValue == null) {
                    outValue = new StringBuffer(inString.substring(0, i));
                }

                if (replaceValue != null) {
                    outValue.append(replaceValue);
                } else {
                    outValue.append(inString.charAt(i));
                }
            }
        }

        // madeReplacement is true only if outValue was created, so the buffer is never read while
        // null.
        if (madeReplacement) {
            return outValue.toString();
        } else {
            return inString;
        }
    }

    /**
     * Writes nothing when the alignment equals the given default or is NULL_ALIGNMENT; otherwise
     * it writes right, center, left, or "default" for any other value.
     */
    private void writeAlignment(DataOutput out, byte alignment, byte defaultAlignment) throws IOException {
        if ((alignment != defaultAlignment) && (alignment != FormatDescriptor.NULL_ALIGNMENT)) {
            // accually need to write this out!
            out.writeBytes(" align=");

            if (alignment == FormatDescriptor.RIGHT_ALIGNMENT) {
                out.writeBytes("right");
            } else if (alignment == FormatDescriptor.CENTER_ALIGNMENT) {
                out.writeBytes("center");
            } else if (alignment == FormatDescriptor.LEFT_ALIGNMENT) {
                out.writeBytes("left");
            } else {
                out.writeBytes("default");
            }
        }
    }

    /**
     * A background that is null, or that equals the sheet's default back color, writes no
     * attribute, so only cells whose color differs carry bgcolor.
     */
    private void writeBackColorRecord(DataOutput out, Cell c) throws IOException {
        Color bgColor = m_Waffle.getCellBackColor(c);

        if (bgColor != null && !bgColor.equals(m_Waffle.getDefaultBackColor())) {
            out.writeBytes(" bgcolor=");
            out.writeByte('"');
            out.writeBytes("#");
            out.writeBytes(ColorToHTMLRGB(bgColor));
            out.writeByte('"');
        }
    }

    /**
     * Looks only at the first character, so "12abc" counts while "a12" does not; the caller passes
     * label values here.
     */
    private boolean couldBeNumber(String s) {
        char c = s.charAt(0);

        if (((c >= '0') && (c <= '9')) ||
            (c == '$') ||
            (c == '.') ||
            (c == '(') ||
            (c == '+') ||
            (c == '-')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Encodes each char on its own as one, two or three bytes: 'A' gives 0x41, 'é' (0xE9) gives
     * 0xC3 0xA9, and '€' (0x20AC) gives 0xE2 0x82 0xAC.
     */
    public void writeUTF8(String s, DataOutput out) throws IOException {
        char c;
        int count = s.length();

        for (int i = 0; i < count; i++) {
            c = s.charAt(i);

            // A char of 0 is outside this range, so it takes the two-byte branch and becomes 0xC0
            // 0x80.
            if ((c >= 0x0001) && (c <= 0x007F)) {
                out.write(c);
            } else if (c > 0x07FF) {
                out.write(0xE0 | ((c >> 12) & 0x0F));
                out.write(0x80 | ((c >> 6) & 0x3F));
                out.write(0x80 | ((c >> 0) & 0x3F));
            } else {
                out.write(0xC0 | ((c >> 6) & 0x1F));
                out.write(0x80 | ((c >> 0) & 0x3F));
            }
        }
    }

    /**
     * The style manager fills two parallel stacks, one of descriptors and one of ranges; popping
     * both together keeps each descriptor with its range, and records come out in reverse of push
     * order.
     */
    private void writeBorderDescriptors(DataOutput out) throws IOException {
        Stack BorderDescriptors = new Stack();
        Stack BorderRanges = new Stack();

        m_StyleManager.getIntersectingBorderDescriptors(m_FullSheetRange, BorderDescriptors,
                                                        BorderRanges);

        if (!BorderDescriptors.isEmpty()) {
            // Skip the first descriptor and its range
            BorderDescriptors.pop();
            BorderRanges.pop();
        }

        while (!BorderDescriptors.isEmpty()) {
            BorderDescriptor bd = (BorderDescriptor) BorderDescriptors.pop();
            Range br = (Range) BorderRanges.pop();

            // A border value of -1 has no entry to write, so the whole record is skipped; any
            // other value indexes borderNames.
            if (bd.border == -1) {
                continue;
            }

            out.writeBytes("<LOTUS_BORDER range=");
            out.writeByte('"');
            out.writeBytes(br.toString());
            out.writeByte('"');
            out.writeBytes(" border=");
            out.writeByte('"');
            out.writeBytes(BorderDescriptor.borderNames[bd.border]);
            out.writeByte('"');

            String sName = bd.getStyleName();

            // The style attribute is optional; the color attribute is always written.
            if (sName != null) {
                out.writeBytes(" borderstyle=");
                out.writeByte('"');
                out.writeBytes(sName);
                out.writeByte('"');
            }

            out.writeBytes(" color=");
            out.writeByte('"');
            out.writeBytes("#");
            out.writeBytes(ColorToHTMLRGB(bd.lineColor));
            out.writeByte('"');
            out.writeBytes(">\n");
        }
    }

    /**
     * Uses the same parallel-stack walk as the border writer, writing each range followed by the
     * full format attribute from writeNumberFormat.
     */
    private void writeNumberDescriptors(DataOutput out) throws IOException {
        Stack NumberDescriptors = new Stack();
        Stack NumberRanges = new Stack();

        m_StyleManager.getIntersectingNumberDescriptors(m_FullSheetRange, NumberDescriptors,
                                                        NumberRanges);

        if (!NumberDescriptors.isEmpty()) {
            // Skip the first descriptor and its range
            NumberDescriptors.pop();
            NumberRanges.pop();
        }

        while (!NumberDescriptors.isEmpty()) {
            NumberDescriptor nd = (NumberDescriptor) NumberDescriptors.pop();
            Range nr = (Range) NumberRanges.pop();
            out.writeBytes("<LOTUS_NUMBERFORMAT range=");
            out.writeByte('"');
            out.writeBytes(nr.toString());
            out.writeByte('"');
            // Unlike the per-cell case, every remaining descriptor is written here, even one that
            // matches the default format.
            writeNumberFormat(out, nd);
            out.writeBytes(">\n");
        }
    }

    /**
     * Uses the same parallel-stack walk, writing each range's color and adding transparent="on"
     * only for transparent descriptors.
     */
    private void writeBackgroundDescriptors(DataOutput out) throws IOException {
        Stack BackgroundDescriptors = new Stack();
        Stack BackgroundRanges = new Stack();

        m_StyleManager.getIntersectingBackgroundDescriptors(m_FullSheetRange, BackgroundDescriptors,
                                                            BackgroundRanges);

        if (!BackgroundDescriptors.isEmpty()) {
            // Skip the first descriptor and its range
            BackgroundDescriptors.pop();
            BackgroundRanges.pop();
        }

        while (!BackgroundDescriptors.isEmpty()) {
            BackgroundDescriptor bd = (BackgroundDescriptor) BackgroundDescriptors.pop();
            Range br = (Range) BackgroundRanges.pop();
            out.writeBytes("<LOTUS_BACKGROUND range=");
            out.writeByte('"');
            out.writeBytes(br.toString());
            out.writeByte('"');
            out.writeBytes(" color=");
            out.writeByte('"');
            out.writeBytes("#");
            out.writeBytes(ColorToHTMLRGB(bd.background));
            out.writeByte('"');

            if (bd.isTransparent()) {
                out.writeBytes(" transparent=");
                out.writeByte('"');
                out.writeBytes("on");
                out.writeByte('"');
            }

            out.writeBytes(">\n");
        }
    }

    /**
     * Uses the same parallel-stack walk; each attribute is written only when the descriptor sets
     * it, with null or -1 meaning unset.
     */
    private void writeFontDescriptors(DataOutput out) throws IOException
    {
        Stack FormatDescriptors = new Stack();
        Stack FormatRanges = new Stack();

        m_StyleManager.getIntersectingFormatDescriptors(m_FullSheetRange, FormatDescriptors,
                                                        FormatRanges);

        if (!FormatDescriptors.isEmpty()) {
            // Skip the first descriptor and its range
            FormatDescriptors.pop();
            FormatRanges.pop();
        }

        while (!FormatDescriptors.isEmpty()) {
            FormatDescriptor fd = (FormatDescriptor) FormatDescriptors.pop();
            Range fr = (Range) FormatRanges.pop();
            out.writeBytes("<LOTUS_FONT range=");
            out.writeByte('"');
            out.writeBytes(fr.toString());
            out.writeByte('"');

            if (fd.foreground != null) {
                out.writeBytes(" color=");
                out.writeByte('"');
                out.writeBytes("#");
                out.writeBytes(ColorToHTMLRGB(fd.foreground));
                out.writeByte('"');
            }

            if (fd.fontName != null) {
                out.writeBytes(" face=");
                out.writeByte('"');
                out.writeBytes(fd.fontName);
                out.writeByte('"');
            }

            if (fd.fontSize != -1) {
                out.writeBytes(" LOTUS_SIZE=");
                out.writeBytes(Integer.toString(fd.fontSize));
            }

            // Bold and italic are stored as -1 for unset, 1 for on and anything else for off.
            if (fd.fontBold != -1) {
                out.writeBytes(" bold=");
                out.writeByte('"');

                if (fd.fontBold == 1) {
                    out.writeBytes("on");
                } else {
                    out.writeBytes("off");
                }

                out.writeByte('"');
            }

            if (fd.fontItalic != -1) {
                out.writeBytes(" italic=");
                out.writeByte('"');

                if (fd.fontItalic == 1) {
                    out.writeBytes("on");
                } else {
                    out.writeBytes("off");
                }

                out.writeByte('"');
            }

            // Passing -1 as the default means any set alignment other than NULL_ALIGNMENT is
            // written.
            if (fd.alignment != -1) {
                writeAlignment(out, fd.alignment, (byte) - 1);
            }

            out.writeBytes(">\n");
        }
    }
}
