/*
 * Builds a sheet from an HTML stream. Scan reads the bytes as UTF-8 and hands them to ParseHTML,
 * which calls back processTag, processText and processEndTag. Cells are made only while
 * m_TableCount is exactly 1: a TR tag moves to the next row, a TD tag sets up the cell at (m_Row,
 * m_Col) from its attributes, and text inside the cell becomes a number or label cell. The LOTUS_*
 * tags carry names, formats, borders, backgrounds, defaults and page breaks, and are applied
 * through Waffle and StyleManager. When the table has a LOTUS_ANCHOR, ranges and formulas are
 * shifted against it, and once parsing ends the cells are recomputed and the sheet is repainted.
 */
package lotus.sheet;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.StringCharacterIterator;

import lotus.sheet.constants.SheetResConst;
import lotus.util.HtmlTag;
import lotus.util.ParseHTML;
import lotus.util.ParserHandler;

/**
 * Stateful callback handler: the fields below hold the parse position and flags that one callback
 * leaves for the next, so a reader is only valid for the parse that Scan drives.
 */
final class HTMLReader implements ParserHandler {
	private CellArray m_CellArray;
	private StyleManager m_StyleManager;
	private Sheet m_Sheet;
	private SheetPage m_SheetPage;
	private SheetCore m_SheetCore;

	private Waffle m_Waffle;
	/**
	 * Range taken from the first table's LOTUS_ANCHOR; while it is non-null, formula references
	 * and LOTUS_* ranges are passed through fixup against it before use.
	 */
	private Range m_SourceRange;
	private Range m_FullSheetRange;
	/**
	 * Counts open TABLE tags; content is imported only while the count is 1.
	 */
	private int m_TableCount;
	/**
	 * Never assigned here, so every cell goes to sheet 0.
	 */
	private int m_SheetIndex;
	/**
	 * Current column; endCellTag advances it, and it is reset to 0 on each TR.
	 */
	private int m_Col;
	/**
	 * Current row; it starts at -1 so that the first TR moves it to row 0.
	 */
	private int m_Row;
	/**
	 * Highest column index seen in a finished row, used for the active area when the first table
	 * closes.
	 */
	private int m_MaxCol;
	/**
	 * COLSPAN of the open cell, used up by endCellTag.
	 */
	private int m_ColSpan;
	/**
	 * Set when the open cell's text must be ignored, either because it lies outside the sheet or
	 * because a formula or LOTUS_VALUE already filled it.
	 */
	private boolean m_bSkipCell;
	private boolean m_bInCell;
	private boolean m_bInTable;
	/**
	 * Set by LOTUS_CELLTYPE="label" so that numeric-looking text such as "12" stays a label.
	 */
	private boolean m_bForceLabel;
	/**
	 * Set by a LOTUS_REVISION of 0.11 or later; TD attribute formats and FONT/B/I are then
	 * ignored, and new cells get m_DefaultFormat.
	 */
	private boolean m_bSkipFormats;
	/**
	 * True at each TD and cleared once a local alignment, font, bold or italic is applied; while
	 * true, a new cell takes m_DefaultFormat instead of looking up its own format.
	 */
	private boolean m_bSkipLocalFormat;
	/**
	 * Format of cell (0,0,0), read again after LOTUS_GLOBAL and BASEFONT change the defaults.
	 */
	private FormatDescriptor m_DefaultFormat;

	private static final int TABLENUMBER = 1;

	private static final String TABLE_TAG = "TABLE";
	private static final String ROW_TAG = "TR";
	private static final String CELL_TAG = "TD";
	private static final String FONT_TAG = "FONT";
	private static final String NAME_TAG = "LOTUS_RANGENAME";
	private static final String BOLD_TAG = "B";
	private static final String ITALIC_TAG = "I";
	private static final String LOTUS_TAG = "LOTUS_TAG";
	private static final String GLOBALS_TAG = "LOTUS_GLOBAL";
	private static final String BASEFONT_TAG = "BASEFONT";
	private static final String HTML_TAG = "HTML";
	private static final String BLANKCOL_TAG = "LOTUS_BLANKCOL";
	private static final String BLANKROW_TAG = "LOTUS_BLANKROW";
	private static final String ROWBREAK_TAG = "LOTUS_ROWBREAK";
	private static final String COLBREAK_TAG = "LOTUS_COLBREAK";
	private static final String CELLPOINTER_TAG = "LOTUS_CELLPOINTER";
	private static final String SKIPCOL_TAG = "LOTUS_SKIPCOL";
	private static final String BORDER_TAG = "LOTUS_BORDER";
	private static final String IMAGE_TAG = "LOTUS_BACKGROUNDIMAGE";
	private static final String LOTUSFONT_TAG = "LOTUS_FONT";
	private static final String NUMBERFORMAT_TAG = "LOTUS_NUMBERFORMAT";
	private static final String BACKGROUND_TAG = "LOTUS_BACKGROUND";
	private static final String REVISION_TAG = "LOTUS_REVISION";
	private static final String ALIGN_PARAM = "ALIGN";
	private static final String FORMULA_PARAM = "FORMULA";
	private static final String WIDTH_PARAM = "WIDTH";
	private static final String HEIGHT_PARAM = "HEIGHT";
	private static final String BGCOLOR_PARAM = "BGCOLOR";
	private static final String LOT123_FORMAT_PARAM = "LOTUS_FORMAT";
	private static final String NAME_PARAM = "NAME";
	private static final String COORD_PARAM = "LOTUS_COORD";
	private static final String COLOR_PARAM = "COLOR";
	private static final String SIZE_PARAM = "SIZE";
	private static final String ACTUALSIZE_PARAM = "LOTUS_SIZE";
	private static final String FACE_PARAM = "FACE";
	private static final String VALUE_PARAM = "LOTUS_VALUE";
	private static final String SKIPROW_PARAM = "LOTUS_SKIPROW";
	private static final String SKIPCOL_PARAM = "LOTUS_SKIPCOL";
	private static final String BORDER_PARAM = "BORDER";
	private static final String LOCKED_PARAM = "LOCKED";
	private static final String PROTECT_PARAM = "LOTUS_PROTECT";
	private static final String TOPBAR_PARAM = "TOPBAR";
	private static final String SIDEBAR_PARAM = "SIDEBAR";
	private static final String CELLTYPE_PARAM = "LOTUS_CELLTYPE";
	private static final String CELLPOINTER_PARAM = "CELLPOINTER";
	private static final String LEFTCOL_PARAM = "LEFTCOL";
	private static final String TOPROW_PARAM = "TOPROW";
	private static final String COLUMN_PARAM = "COLUMN";
	private static final String ROW_PARAM = "ROW";
	private static final String COLS_PARAM = "COLUMNS";
	private static final String RANGE_PARAM = "RANGE";
	private static final String STARTCOORD_PARAM = "LOTUS_ANCHOR";
	private static final String BORDERSTYLE_PARAM = "BORDERSTYLE";
	private static final String BOLD_PARAM = "BOLD";
	private static final String ITALIC_PARAM = "ITALIC";
	private static final String REVISION_PARAM = "REVISION";
	private static final String IMAGE_PARAM = "IMAGE";
	private static final String TRANSPARENT_PARAM = "TRANSPARENT";
	private static final String COLSPAN_PARAM = "COLSPAN";
	private static final String OLDNAME_PARAM = "LOTUS_NAME";

	private static final String ALIGN_LEFT = "left";
	private static final String ALIGN_RIGHT = "right";
	private static final String ALIGN_CENTER = "center";
	private static final String ALIGN_DEFAULT = "default";

	private static final String AUTOMATIC_FORMAT = "Automatic";
	private static final String CURRENCY_FORMAT = "Currency";
	private static final String DATES_FORMAT = "Date";
	private static final String TIMES_FORMAT = "Time";
	private static final String FIXED_FORMAT = "Fixed";
	private static final String SCIENTIFIC_FORMAT = "Scientific";
	private static final String COMMA_FORMAT = "Comma";
	private static final String GENERAL_FORMAT = "General";
	private static final String PLUSMINUS_FORMAT = "PlusMinus";
	private static final String PERCENT_FORMAT = "Percent";
	private static final String TEXT_FORMAT = "Text";
	private static final String HIDDEN_FORMAT = "Hidden";
	private static final String LABEL_FORMAT = "Label";

	HTMLReader(CellArray cellArray, Sheet sheet, SheetPage sheetPage, StyleManager styleManager) {
		this.m_Row = -1;
		this.m_bSkipCell = false;
		this.m_bInCell = false;
		this.m_bInTable = false;
		this.m_bForceLabel = false;
		this.m_bSkipFormats = false;
		this.m_bSkipLocalFormat = false;
		this.m_CellArray = cellArray;
		this.m_StyleManager = styleManager;
		this.m_Sheet = sheet;
		this.m_SheetPage = sheetPage;
		this.m_Waffle = this.m_Sheet.getWaffle();
		this.m_SheetCore = this.m_Waffle.getSheetCore();
		// Covers sheet 0, rows 0 to 8191 and columns 0 to 255, matching the bounds in isRowInSheet
		// and isColumnInSheet.
		this.m_FullSheetRange = new Range(0, 0, 0, 0, 8191, 255);
	}

	/**
	 * Needs a DataInputStream, and throws IOException for any other DataInput. The per-document
	 * state is reset before parsing, though m_Row, m_Col and m_MaxCol keep their values from the
	 * constructor or an earlier scan.
	 */
	public void Scan(DataInput input) throws IOException {
		if (input instanceof DataInputStream) {
			this.m_TableCount = 0;
			this.m_SourceRange = null;
			this.m_bSkipFormats = false;
			this.m_ColSpan = 0;
			this.m_DefaultFormat = this.m_StyleManager.getCellFormat(0, 0, 0);
			ParseHTML parser = new ParseHTML(new InputStreamReader((DataInputStream) input, "UTF8"));
			parser.wantSpecialChars(true);
			parser.parseAll(this);
			// Runs only after every cell exists, so formulas can see all the imported values.
			this.m_CellArray.compute();
			this.m_Sheet.repaintAll();
		} else {
			throw new IOException(
					"iStream " + input + " was not a java.io.DataInputStream");
		}
	}

	/**
	 * Turns the text of a cell in the first table into a cell. The text becomes a NumberCell when
	 * the format manager can parse it as a value (unless a label is forced), and a LabelCell
	 * otherwise. Any exception drops the text for that cell. Returns true in every case.
	 */
	public boolean processText(String text) {
		if (this.m_TableCount == 1 && this.m_bInCell) {
			try {
				if (!this.m_bSkipCell) {
					text = this.convertHTMLText(text);
					// Null means the text was exactly "&nbsp;", which leaves the cell empty.
					if (text != null) {
						StringCharacterIterator iterator = new StringCharacterIterator(text);
						UdfParseBlock block = new UdfParseBlock(iterator);
						Cell cell;
						if (!this.m_bForceLabel && this.m_Sheet.getFormatMgr().ParseValue(block)) {
							cell = new NumberCell(this.m_SheetIndex, this.m_Row, this.m_Col, block.Value);
						} else {
							cell = new LabelCell(this.m_SheetIndex, this.m_Row, this.m_Col, text);
						}

						// The cell is stored before its format is set; the format comes from
						// StyleManager only when a local style was applied in this TD.
						this.m_CellArray.CreateCell(cell, this.m_SheetIndex, this.m_Row, this.m_Col);
						if (!this.m_bSkipLocalFormat && !this.m_bSkipFormats) {
							cell.setFormat(this.m_StyleManager.getCellFormat(this.m_SheetIndex, this.m_Row, this.m_Col));
						} else {
							cell.setFormat(this.m_DefaultFormat);
						}
					}
				}
			} catch (Exception e) {
			}
		}

		return true;
	}

	/**
	 * Dispatches on the tag name. Once a branch sets handled, no later branch runs for that tag.
	 * Any exception, such as a non-numeric size or a color string that is too short, ends work on
	 * the tag at that point, so attributes after the failing one are not applied. Returns true in
	 * every case.
	 */
	public boolean processTag(HtmlTag tag) {
		boolean handled = false;

		try {
			// A TABLE tag always counts, but only the outermost one (count 1) reads its
			// attributes.
			if (tag.getName().equalsIgnoreCase("TABLE")) {
				handled = true;
				++this.m_TableCount;
				if (this.m_TableCount == 1) {
					this.m_bInTable = true;
					String bgColor = tag.getParamValue("BGCOLOR");
					Color color;
					if (bgColor != null) {
						color = this.HTMLRGBToColor(bgColor);
						this.m_Waffle.setDefaultBackColor(color);
					}

					int border = 0;
					String borderValue = tag.getParamValue("BORDER");
					if (borderValue != null) {
						border = Integer.parseInt(borderValue);
					}

					// A missing BORDER counts as 0, which hides the grid.
					this.m_Waffle.showGrid = border != 0;

					String anchor = tag.getParamValue("LOTUS_ANCHOR");
					if (anchor != null) {
						Range anchorRange = this.m_Waffle.getRangeFromString(anchor);
						if (anchorRange != null) {
							this.m_SourceRange = anchorRange;
						}
					}
				}
			}

			// Only the first table of the document is imported
			if (this.m_TableCount != 1) {
				return true;
			}

			if (!handled && tag.getName().equalsIgnoreCase("TD")) {
				// A TD without a closing tag is closed here, so the column still advances.
				if (this.m_bInCell) {
					this.endCellTag();
				}

				handled = true;
				this.m_bInCell = true;
				this.m_bSkipCell = false;
				this.m_bForceLabel = false;
				// Reset for each cell; the alignment branch below, and FONT/B/I inside the cell,
				// clear it again.
				this.m_bSkipLocalFormat = true;
				// The cell is still opened and counted so that the columns stay in step, but
				// nothing is written outside the sheet bounds.
				if (!this.isRowInSheet(this.m_Row) || !this.isColumnInSheet(this.m_Col)) {
					this.m_bSkipCell = true;
					return true;
				}

				Cell cell = new Cell(this.m_SheetIndex, this.m_Row, this.m_Col);
				String value;
				if (!this.m_bSkipFormats) {
					value = tag.getParamValue("BGCOLOR");
					if (value != null) {
						Color color = this.HTMLRGBToColor(value);
						this.m_Waffle.setFillColor(color, cell);
					}

					value = tag.getParamValue("LOTUS_FORMAT");
					if (value != null) {
						// Adds a number format descriptor that covers only this cell. It leaves
						// m_bSkipLocalFormat unchanged.
						this.parseNumberFormat(value, false, false);
					}

					value = tag.getParamValue("ALIGN");
					if (value != null) {
						int alignment = this.parseAlignmentParam(value);
						// Unknown (-1) and "default" (0) alignments leave the cell's alignment
						// unchanged.
						if (alignment != -1 && alignment != 0) {
							this.m_Waffle.setAlignment(cell, this.m_Waffle.mapAlignmentOut((byte) alignment));
							this.m_bSkipLocalFormat = false;
						}
					}
				}

				value = tag.getParamValue("FORMULA");
				if (value != null) {
					value = this.convertHTMLText(value);
					// The value must start with a formula opener character. If it is empty, charAt
					// throws, and the outer catch ends handling of this tag.
					if (Syntax.isFormulaOpener(value.charAt(0))) {
						FormulaCell formulaCell = new FormulaCell(this.m_SheetIndex, this.m_Row, this.m_Col);
						IndexedString formulaText = new IndexedString(value);
						Formula formula = this.m_Waffle.compileFormula(formulaCell, formulaText, false, true);
						if (formula != null) {
							this.m_Waffle.updateFormulaCell(formulaCell, formula);
							if (this.m_SourceRange != null) {
								// References are shifted from the anchored source range to the
								// position they take in this sheet.
								this.m_CellArray.formulaFixup(formulaCell, this.m_SourceRange, this.m_FullSheetRange);
							}

							this.m_CellArray.CreateCell(formulaCell, this.m_SheetIndex, this.m_Row, this.m_Col);
							if (!this.m_bSkipLocalFormat && !this.m_bSkipFormats) {
								formulaCell.setFormat(this.m_StyleManager.getCellFormat(this.m_SheetIndex, this.m_Row, this.m_Col));
							} else {
								formulaCell.setFormat(this.m_DefaultFormat);
							}

							// The formula cell fills the position, so LOTUS_VALUE and any text
							// inside the TD are ignored.
							this.m_bSkipCell = true;
						}
					}
				}

				value = tag.getParamValue("LOTUS_VALUE");
				// Skipped when a formula was already stored. A value that does not parse leaves
				// the TD text to become the cell.
				if (value != null && !this.m_bSkipCell) {
					try {
						Double number = new Double(value);
						NumberCell numberCell = new NumberCell(this.m_SheetIndex, this.m_Row, this.m_Col, number.doubleValue());
						this.m_CellArray.CreateCell(numberCell, this.m_SheetIndex, this.m_Row, this.m_Col);
						this.m_CellArray.dataChanged(this.m_SheetIndex, this.m_Row, this.m_Col);
						if (!this.m_bSkipLocalFormat && !this.m_bSkipFormats) {
							numberCell.setFormat(this.m_StyleManager.getCellFormat(this.m_SheetIndex, this.m_Row, this.m_Col));
						} else {
							numberCell.setFormat(this.m_DefaultFormat);
						}

						// The stored number takes priority over the shown text, which may be
						// formatted, such as "$1,200.00".
						this.m_bSkipCell = true;
					} catch (NumberFormatException e) {
					}
				}

				value = tag.getParamValue("WIDTH");
				if (value != null) {
					this.m_SheetPage.SetRawColumnWidth(this.m_Col, Integer.parseInt(value));
				}

				value = tag.getParamValue("HEIGHT");
				if (value != null) {
					this.m_SheetPage.SetRawRowHeight(this.m_Row, Integer.parseInt(value));
				}

				value = tag.getParamValue("LOTUS_PROTECT");
				if (value != null && value.equalsIgnoreCase("off")) {
					this.m_Waffle.addEditableCell(cell);
				}

				value = tag.getParamValue("LOTUS_CELLTYPE");
				if (value != null && value.equalsIgnoreCase("label")) {
					this.m_bForceLabel = true;
				}

				value = tag.getParamValue("COLSPAN");
				if (value != null) {
					// Consumed when the cell closes. With COLSPAN="3" at column 2, endCellTag
					// moves the next cell to column 5.
					this.m_ColSpan = (new Integer(value));
				}
			}

			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_FONT")) {
				handled = true;
				this.parseLotusFontTag(tag);
				// Lets the current cell's text look up its styled format.
				this.m_bSkipLocalFormat = false;
			}

			String value;
			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_NUMBERFORMAT")) {
				handled = true;
				this.parseNumberFormatTag(tag);
			}

			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_BACKGROUND")) {
				handled = true;
				this.parseBackgroundTag(tag);
			}

			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_BORDER")) {
				handled = true;
				this.parseBorderTag(tag);
			}

			// Starts a new row. m_MaxCol is taken from m_Col before the open cell is closed: after
			// a row of three closed cells m_Col is 3, so m_MaxCol becomes 2.
			if (!handled && tag.getName().equalsIgnoreCase("TR")) {
				handled = true;
				if (this.m_MaxCol < this.m_Col) {
					this.m_MaxCol = this.m_Col - 1;
				}

				if (this.m_bInCell) {
					this.endCellTag();
				}

				this.m_Col = 0;
				++this.m_Row;
				value = tag.getParamValue("LOTUS_SKIPROW");
				if (value != null) {
					// LOTUS_SKIPROW="2" after row 0 puts the new row at 3, leaving rows 1 and 2
					// empty.
					this.m_Row += Integer.parseInt(value);
				}
			}

			// NAME is read first, falling back to LOTUS_NAME, and RANGE falls back to LOTUS_COORD.
			// The range is stored as written, with no anchor fixup.
			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_RANGENAME")) {
				handled = true;
				value = tag.getParamValue("NAME");
				if (value == null) {
					value = tag.getParamValue("LOTUS_NAME");
				}

				if (value != null) {
					String rangeText = tag.getParamValue("RANGE");
					if (rangeText == null) {
						rangeText = tag.getParamValue("LOTUS_COORD");
					}

					if (rangeText != null) {
						Range range = this.m_Waffle.getRangeFromString(rangeText);
						NamedRange namedRange = new NamedRange(range);
						namedRange.setName(value);
						this.m_CellArray.NamedRanges.addEntry(namedRange);
						// dataItems may be null, and then the name is only kept in NamedRanges.
						if (this.m_Sheet.dataItems != null) {
							this.m_Sheet.dataItems.addDataItem(namedRange, null, value, false);
						}
					}
				}
			}

			// Sets widths for columns that hold no cells; the column index is given outright
			// rather than taken from m_Col.
			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_BLANKCOL")) {
				handled = true;
				value = tag.getParamValue("COLUMN");
				if (value != null) {
					int column = Integer.parseInt(value);
					String width = tag.getParamValue("WIDTH");
					if (width != null && this.isColumnInSheet(column)) {
						int columnWidth = Integer.parseInt(width);
						this.m_SheetPage.SetRawColumnWidth(column, columnWidth);
					}
				}
			}

			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_BLANKROW")) {
				handled = true;
				value = tag.getParamValue("ROW");
				if (value != null) {
					int row = Integer.parseInt(value);
					String height = tag.getParamValue("HEIGHT");
					if (height != null && this.isRowInSheet(row)) {
						int rowHeight = Integer.parseInt(height);
						this.m_SheetPage.SetRawRowHeight(row, rowHeight);
					}
				}
			}

			// LOTUS_TAG does not set handled here, so it also reaches the skip-column branch below
			// and can carry both cursor and skip attributes. LOTUS_CELLPOINTER stops after this
			// branch.
			if (!handled && (tag.getName().equalsIgnoreCase("LOTUS_TAG")
					|| tag.getName().equalsIgnoreCase("LOTUS_CELLPOINTER"))) {
				handled = tag.getName().equalsIgnoreCase("LOTUS_CELLPOINTER");
				value = tag.getParamValue("CELLPOINTER");
				String screenValue;
				if (value != null) {
					Range pointer = this.m_Waffle.getRangeFromString(value);
					if (pointer != null) {
						// The cursor goes to the top-left corner of the given range.
						this.m_Waffle.setCursorPosition(pointer.TopLeft.sheet, pointer.TopLeft.row, pointer.TopLeft.column);
					}
				}

				screenValue = tag.getParamValue("TOPROW");
				if (screenValue != null) {
					int topRow = Integer.parseInt(screenValue);
					if (this.isRowInSheet(topRow)) {
						this.m_Waffle.FirstScreenRow = topRow;
					}
				}

				screenValue = tag.getParamValue("LEFTCOL");
				if (screenValue != null) {
					int leftColumn = Integer.parseInt(screenValue);
					if (this.isColumnInSheet(leftColumn)) {
						this.m_Waffle.FirstScreenColumn = leftColumn;
					}
				}
			}

			// LOTUS_SKIPCOL and COLUMNS both add to m_Col, so a tag carrying both skips their sum.
			if (!handled && (tag.getName().equalsIgnoreCase("LOTUS_TAG")
					|| tag.getName().equalsIgnoreCase("LOTUS_SKIPCOL"))) {
				handled = true;
				value = tag.getParamValue("LOTUS_SKIPCOL");
				if (value != null) {
					this.m_Col += Integer.parseInt(value);
				}

				value = tag.getParamValue("COLUMNS");
				if (value != null) {
					this.m_Col += Integer.parseInt(value);
				}
			}

			// Applies sheet-wide defaults, then reads m_DefaultFormat again so that cells created
			// later pick up the new defaults.
			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_GLOBAL")) {
				handled = true;
				value = tag.getParamValue("WIDTH");
				if (value != null) {
					this.m_Waffle.setDefaultColumnWidth(Integer.parseInt(value));
				}

				value = tag.getParamValue("HEIGHT");
				if (value != null) {
					this.m_Waffle.setDefaultRowHeight(Integer.parseInt(value));
				}

				value = tag.getParamValue("ALIGN");
				if (value != null) {
					int alignment = this.parseAlignmentParam(value);
					if (alignment != -1 && alignment != 0) {
						this.m_Waffle.setDefaultAlignment(alignment);
					}
				}

				value = tag.getParamValue("LOTUS_FORMAT");
				if (value != null) {
					this.parseNumberFormat(value, true, false);
				}

				value = tag.getParamValue("LOCKED");
				if (value != null) {
					// Any value other than "on", case-insensitively, unlocks the sheet.
					if (value.equalsIgnoreCase("on")) {
						this.m_Waffle.lockSheet();
					} else {
						this.m_Waffle.unlockSheet();
					}
				}

				value = tag.getParamValue("TOPBAR");
				if (value != null && value.equalsIgnoreCase("off")) {
					this.m_SheetCore.showTopBar(false);
				}

				value = tag.getParamValue("SIDEBAR");
				if (value != null && value.equalsIgnoreCase("off")) {
					this.m_SheetCore.showSideBar(false);
				}

				this.m_DefaultFormat = this.m_StyleManager.getCellFormat(0, 0, 0);
			}

			// BASEFONT sets the default font, not a cell font, and refreshes m_DefaultFormat for
			// the same reason as LOTUS_GLOBAL.
			if (!handled && tag.getName().equalsIgnoreCase("BASEFONT")) {
				handled = true;
				this.parseFontTag(tag, true);
				this.m_DefaultFormat = this.m_StyleManager.getCellFormat(0, 0, 0);
			}

			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_ROWBREAK")) {
				handled = true;
				value = tag.getParamValue("ROW");
				if (value != null) {
					int breakRow = Integer.parseInt(value);
					if (this.isRowInSheet(breakRow)) {
						this.m_Waffle.getPrintSettings().setPageBreakAtRow(breakRow, true);
					}
				}
			}

			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_COLBREAK")) {
				handled = true;
				value = tag.getParamValue("COLUMN");
				if (value != null) {
					int breakColumn = Integer.parseInt(value);
					if (this.isColumnInSheet(breakColumn)) {
						this.m_Waffle.getPrintSettings().setPageBreakAtColumn(breakColumn, true);
					}
				}
			}

			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_REVISION")) {
				handled = true;
				value = tag.getParamValue("REVISION");
				// The value must start with "APP" in any case; substring(4) skips the prefix and
				// one separator. "APP 0.12" gives 0.12, which turns format skipping on, and "APP
				// 0.10" leaves it off.
				if (value != null && value.regionMatches(true, 0, "APP", 0, 3)) {
					Double revision = new Double(value.substring(4));
					if (revision >= 0.11D) {
						this.m_bSkipFormats = true;
					}
				}
			}

			if (this.m_bInCell && !this.m_bSkipFormats && this.isRowInSheet(this.m_Row)
					&& this.isColumnInSheet(this.m_Col)) {
				if (!handled && tag.getName().equalsIgnoreCase("FONT")) {
					handled = true;
					this.parseFontTag(tag, false);
					this.m_bSkipLocalFormat = false;
				}

				if (!handled && tag.getName().equalsIgnoreCase("B")) {
					handled = true;
					this.m_Waffle.setTextBold(new Cell(this.m_SheetIndex, this.m_Row, this.m_Col), true);
					this.m_bSkipLocalFormat = false;
				}

				if (!handled && tag.getName().equalsIgnoreCase("I")) {
					handled = true;
					this.m_Waffle.setTextItalic(new Cell(this.m_SheetIndex, this.m_Row, this.m_Col), true);
					this.m_bSkipLocalFormat = false;
				}
			}

			// Last branch, so leaving handled unset has no effect.
			if (!handled && tag.getName().equalsIgnoreCase("LOTUS_BACKGROUNDIMAGE")) {
				value = tag.getParamValue("IMAGE");
				if (value != null) {
					this.m_Waffle.createBackGroundImage(value);
				}
			}
		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * Closes the current cell, or the first table. Any TABLE close that happens while the first
	 * table is still open reduces the count by one. The HTML end tag is the only case that returns
	 * false.
	 */
	public boolean processEndTag(HtmlTag tag) {
		if (tag != null) {
			if (this.m_TableCount == 1) {
				if (tag.getName().equalsIgnoreCase("TD")) {
					this.endCellTag();
				}

				if (tag.getName().equalsIgnoreCase("TABLE")) {
					this.m_bInTable = false;
					// The active area is clamped to the last row and column of the sheet, since
					// m_Row can pass 8191 through LOTUS_SKIPROW.
					this.m_Waffle.updateActiveArea(this.m_SheetIndex, Math.min(this.m_Row, 8191),
							Math.min(this.m_MaxCol, 255));
					// Returning early leaves m_TableCount at 1.
					return true;
				}
			}

			if (tag.getName().equalsIgnoreCase("TABLE") && this.m_bInTable) {
				--this.m_TableCount;
			}

			if (tag.getName().equalsIgnoreCase("HTML")) {
				return false;
			}
		}

		return true;
	}

	private boolean isRowInSheet(int row) {
		return row >= 0 && row <= 8191;
	}

	private boolean isColumnInSheet(int column) {
		return column >= 0 && column <= 255;
	}

	/**
	 * Advances past the cell and any extra columns from COLSPAN. A span of 0 or 1 moves by exactly
	 * one column.
	 */
	private void endCellTag() {
		this.m_bInCell = false;
		++this.m_Col;
		if (this.m_ColSpan > 1) {
			this.m_Col += this.m_ColSpan - 1;
		}

		this.m_ColSpan = 0;
	}

	// Parses a "#RRGGBB" color value
	private Color HTMLRGBToColor(String s) {
		// The first character is skipped, whatever it is. "#FF8000" gives (255, 128, 0); a string
		// shorter than 7 characters throws.
		int red = Integer.parseInt(s.substring(1, 3), 16);
		int green = Integer.parseInt(s.substring(3, 5), 16);
		int blue = Integer.parseInt(s.substring(5, 7), 16);
		return new Color(red, green, blue);
	}

	/**
	 * Parallel to oldNumberFormatIDs: the name at index i maps to the format id at index i.
	 */
	private static final String[] oldNumberFormatNames = new String[]{
			"12/31/96", "12/31", "12/31/96 22:59:59", "12/31 22:59", "22:59:59 (INT)", "22:59 (INT)"};
	private static final int[] oldNumberFormatIDs = new int[]{99, 100, 114, 115, 123, 124};

	// Indices above 140 refer to the old format names that follow the regular format table
	private NumberDescriptor parseNumberFormat(String formatText, boolean isDefault, boolean returnDescriptor) {
		this.m_SheetCore.getSheet();
		NumberDescriptor descriptor = null;
		formatText = this.convertHTMLText(formatText);
		int formatId = 0;

		// Searches ids 0 through 146, the regular table up to 140 and then the six old names, and
		// takes the first name that is a case-insensitive prefix of the text.
		while (formatId <= 140 + oldNumberFormatNames.length) {
			String name;
			if (formatId == 0) {
				name = "Currency";
			} else if (formatId > 140) {
				name = oldNumberFormatNames[formatId - 140 - 1];
			} else {
				name = SheetResConst.NumberFormatNames[formatId];
			}

			if (name.regionMatches(true, 0, formatText, 0, name.length())) {
				int decimals = 0;
				if (formatText.length() > name.length()) {
					try {
						// One character after the name is skipped without checking it. "Currency
						// 2" gives 2 decimals, while "Currency2" parses an empty string and
						// throws.
						decimals = Integer.parseInt(formatText.substring(name.length() + 1, formatText.length()));
					} catch (NumberFormatException e) {
						// A suffix that is not a number means this name did not match, and the
						// search goes on with later ids.
						++formatId;
						continue;
					}
					if (decimals < 0 || decimals > 15) {
						// Decimals outside 0 to 15 reject the whole format, and nothing is
						// applied.
						return null;
					}
				}

				if (formatId == 0) {
					// Id 0 is matched under the name "Currency" and is stored as id 53.
					formatId = 53;
				}

				if (formatId > 140) {
					formatId = oldNumberFormatIDs[formatId - 140 - 1];
				}

				// Three outcomes: return a descriptor whose Range the caller must fill in, set the
				// sheet default, or add a one-cell descriptor at the current position. Unmatched
				// text returns null.
				if (!returnDescriptor) {
					if (isDefault) {
						this.m_Waffle.setDefaultNumberFormat(formatId, 43, decimals, (byte) 0);
					} else {
						Range range = new Range(this.m_SheetIndex, this.m_Row, this.m_Col, this.m_SheetIndex,
								this.m_Row, this.m_Col);
						this.m_StyleManager.addND(new NumberDescriptor(range, formatId, 43, decimals, (byte) 0));
					}
				} else {
					descriptor = new NumberDescriptor(new Range(), formatId, 43, decimals, (byte) 0);
				}
				break;
			}

			++formatId;
		}

		return descriptor;
	}

	/**
	 * Applies color, size and face either to the sheet defaults or to the cell at the current
	 * position; any attribute that is absent is left unchanged.
	 */
	private void parseFontTag(HtmlTag tag, boolean isDefault) {
		Cell cell = new Cell(this.m_SheetIndex, this.m_Row, this.m_Col);
		String value = tag.getParamValue("COLOR");
		if (value != null) {
			Color color = this.HTMLRGBToColor(value);
			if (isDefault) {
				this.m_Waffle.setDefaultTextColor(color);
			} else {
				this.m_Waffle.setTextColor(cell, color);
			}
		}

		value = tag.getParamValue("LOTUS_SIZE");
		if (value != null) {
			if (isDefault) {
				this.m_Waffle.setDefaultFontSize(Integer.parseInt(value));
			} else {
				this.m_Waffle.setTextSize(cell, Integer.parseInt(value));
			}
		} else {
			// SIZE is read only when LOTUS_SIZE is absent. SIZE="3" gives (3-1)*2+8 = 12 points.
			value = tag.getParamValue("SIZE");
			if (value != null) {
				// HTML font size 1 maps to 8 points, each step adds 2 points
				int fontSize;
				fontSize = (Integer.parseInt(value) - 1) * 2 + 8;
				if (isDefault) {
					this.m_Waffle.setDefaultFontSize(fontSize);
				} else {
					this.m_Waffle.setTextSize(cell, fontSize);
				}
			}
		}

		value = tag.getParamValue("FACE");
		if (value != null) {
			if (isDefault) {
				this.m_Waffle.setDefaultFontName(value);
			} else {
				this.m_Waffle.setTextFontName(cell, value);
			}
		}

	}

	/**
	 * Each entity body after '&', in named and numeric form, maps to the character at the same
	 * index in SpecialCharArray.
	 */
	static final String[] SpecialStringArray = new String[]{"amp;", "#38;", "lt;", "#60;", "gt;", "#62;", "quot;",
			"#34;"};
	static final char[] SpecialCharArray = new char[]{'&', '&', '<', '<', '>', '>', '\"', '\"'};

	/**
	 * Replaces the listed entities, case-insensitively. For example, "a&lt;b" becomes "a<b". Text
	 * that is exactly "&nbsp;" gives null.
	 */
	private String convertHTMLText(String text) {
		boolean converted = false;
		StringBuffer buffer = null;
		int skip = 0;
		if (text.equalsIgnoreCase("&nbsp;")) {
			return null;
		}

		// The buffer is created at the first entity and holds the prefix before it; after that,
		// every character is appended, and pos skips the entity body. An '&' with no listed entity
		// after it is copied as is. "&nbsp;" inside longer text is left unchanged.
		for (int pos = 0; pos < text.length(); ++pos) {
			char ch = text.charAt(pos);
			skip = 0;
			if (ch == '&') {
				for (int index = 0; index < SpecialStringArray.length; ++index) {
					if (text.regionMatches(true, pos + 1, SpecialStringArray[index], 0,
							SpecialStringArray[index].length())) {
						skip = SpecialStringArray[index].length();
						ch = SpecialCharArray[index];
						converted = true;
						break;
					}
				}
			}

			if (converted) {
				if (buffer == null) {
					buffer = new StringBuffer(text.substring(0, pos));
				}

				buffer.append(ch);
				pos += skip;
			}
		}

		if (!converted) {
			return text;
		} else {
			return buffer.toString();
		}
	}

	/**
	 * Returns 1 for left, 2 for center, 3 for right, 0 for default and -1 otherwise, ignoring
	 * case. TD and LOTUS_GLOBAL ignore both 0 and -1, while LOTUS_FONT accepts 0.
	 */
	private int parseAlignmentParam(String value) {
		int alignment;
		if (value.equalsIgnoreCase("left")) {
			alignment = 1;
		} else if (value.equalsIgnoreCase("right")) {
			alignment = 3;
		} else if (value.equalsIgnoreCase("center")) {
			alignment = 2;
		} else if (value.equalsIgnoreCase("default")) {
			alignment = 0;
		} else {
			alignment = -1;
		}

		return alignment;
	}

	/**
	 * All of RANGE, COLOR and BORDER are needed. BORDERSTYLE is optional and falls back to style 3
	 * when it is missing or not a known name.
	 */
	private void parseBorderTag(HtmlTag tag) {
		String rangeText = tag.getParamValue("RANGE");
		String colorText = tag.getParamValue("COLOR");
		String borderText = tag.getParamValue("BORDER");
		if (rangeText != null && colorText != null && borderText != null) {
			Range range = this.m_Waffle.getRangeFromString(rangeText);
			if (range != null) {
				if (this.m_SourceRange != null) {
					this.m_CellArray.fixup(range, this.m_SourceRange, this.m_FullSheetRange);
				}

				byte border = (byte) this.m_Sheet.findString(BorderDescriptor.borderNames, borderText);
				// A negative index from findString means the border name was not found, and no
				// border is added.
				if (border >= 0) {
					Color color = this.HTMLRGBToColor(colorText);
					byte style = 3;
					String styleText = tag.getParamValue("BORDERSTYLE");
					if (styleText != null) {
						int styleIndex = this.m_Sheet.findString(BorderDescriptor.styleNames, styleText);
						if (styleIndex != -1) {
							style = (byte) styleIndex;
						}
					}

					BorderDescriptor descriptor = new BorderDescriptor(range, border, style, color);
					this.m_StyleManager.addBorder(descriptor, false);
				}
			}
		}

	}

	/**
	 * Builds one FormatDescriptor for the range, setting only the attributes that are present. For
	 * BOLD and ITALIC, any value other than "off" turns the style on.
	 */
	private void parseLotusFontTag(HtmlTag tag) {
		String value = tag.getParamValue("RANGE");
		if (value != null) {
			Range range = this.m_Waffle.getRangeFromString(value);
			if (range != null) {
				if (this.m_SourceRange != null) {
					this.m_CellArray.fixup(range, this.m_SourceRange, this.m_FullSheetRange);
				}

				FormatDescriptor descriptor = new FormatDescriptor(range);
				value = tag.getParamValue("COLOR");
				if (value != null) {
					descriptor.foreground = this.HTMLRGBToColor(value);
				}

				value = tag.getParamValue("FACE");
				if (value != null) {
					descriptor.fontName = value;
				}

				value = tag.getParamValue("LOTUS_SIZE");
				if (value != null) {
					descriptor.fontSize = Integer.parseInt(value);
				}

				value = tag.getParamValue("BOLD");
				if (value != null) {
					if (value.equalsIgnoreCase("off")) {
						descriptor.fontBold = 0;
					} else {
						descriptor.fontBold = 1;
					}
				}

				value = tag.getParamValue("ITALIC");
				if (value != null) {
					if (value.equalsIgnoreCase("off")) {
						descriptor.fontItalic = 0;
					} else {
						descriptor.fontItalic = 1;
					}
				}

				value = tag.getParamValue("ALIGN");
				if (value != null) {
					int alignment = this.parseAlignmentParam(value);
					if (alignment != -1) {
						descriptor.alignment = (byte) alignment;
					}
				}

				this.m_Waffle.updateCellFormats(descriptor);
			}
		}

	}

	/**
	 * The format text is parsed into a detached descriptor, which then takes the anchor-adjusted
	 * range; unknown or out-of-range formats add nothing.
	 */
	private void parseNumberFormatTag(HtmlTag tag) {
		String value = tag.getParamValue("RANGE");
		if (value != null) {
			Range range = this.m_Waffle.getRangeFromString(value);
			if (range != null) {
				if (this.m_SourceRange != null) {
					this.m_CellArray.fixup(range, this.m_SourceRange, this.m_FullSheetRange);
				}

				value = tag.getParamValue("LOTUS_FORMAT");
				if (value != null) {
					// isDefault has no effect here, because returnDescriptor is true.
					NumberDescriptor descriptor = this.parseNumberFormat(value, true, true);
					if (descriptor != null) {
						descriptor.range = range;
						this.m_StyleManager.addND(descriptor);
					}
				}
			}
		}

	}

	/**
	 * A background needs both RANGE and COLOR. TRANSPARENT="on" marks the fill as transparent.
	 */
	private void parseBackgroundTag(HtmlTag tag) {
		String value = tag.getParamValue("RANGE");
		if (value != null) {
			Range range = this.m_Waffle.getRangeFromString(value);
			if (range != null) {
				if (this.m_SourceRange != null) {
					this.m_CellArray.fixup(range, this.m_SourceRange, this.m_FullSheetRange);
				}

				value = tag.getParamValue("COLOR");
				if (value != null) {
					Color color = this.HTMLRGBToColor(value);
					boolean transparent = false;
					value = tag.getParamValue("TRANSPARENT");
					if (value != null && value.equalsIgnoreCase("on")) {
						transparent = true;
					}

					BackgroundDescriptor descriptor = new BackgroundDescriptor(range, color, transparent);
					this.m_StyleManager.addBD(descriptor, false);
				}
			}
		}

	}
}
