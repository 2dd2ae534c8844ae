/*
 * Splits a two-dimensional InfoBus array into chart parts: title, subtitle, legend entries,
 * category or X-axis labels and one data range per series. setDataSource must come first, then
 * parseData, which finds the numeric block and the text cells around it and stores what it found
 * in fields. assignRanges, getNumSeries and getNumPoints then read those fields. The direction (by
 * row or by column) decides whether the row above the data holds labels or legends. Every cell
 * read goes through GetDataItem, which keeps a one-cell cache.
 */
package lotus.chart;

import javax.infobus.ArrayAccess;
import javax.infobus.ImmediateAccess;

import lotus.util.Debug;

public class ChParser
{
   private ChChart        theChart;
   private ArrayAccess        data;
   /**
    * Width and height of the numeric block; parseData takes one row or column off when it becomes
    * the XY X range.
    */
   private int            rows, cols;
   private boolean        bFoundTitles, bFoundLegends, bFoundLabels,
                          bFoundXRange, bFoundSubtitle;
   /**
    * Only the last two array dimensions are used as (row, col); the sheet stays 0. These
    * coordinates are valid only after parseData.
    */
   private CLCOORD        ulc;
   private CLCOORD        lrc;
   private CLCOORD        xrangestart;
   private CLCOORD        xrangeend;
   private CLCOORD        legendstart;
   private CLCOORD        legendend;
   private CLCOORD        title;
   private CLCOORD        subtitle;
   /**
    * Top-left cell of the series data; parseData moves it past an XY X range.
    */
   private CLCOORD        datastart;
   /**
    * assignRanges fills at most this many series, whatever the data width.
    */
   static final int       MAX_SERIES = 32;

public ChParser(ChChart aChChart)
{
   super();;
   theChart = aChChart;
}
public void setDataSource(ArrayAccess ia)
{
   data = ia;
}
/**
 * Finds the first numeric cell by widening an L-shaped front from the corner. Step i checks cells
 * n=0..i of row i and of column i. Example: corner (0,0) with numbers from (2,1): step 2 checks
 * (2,0), (0,2), then (2,1), and stops there. The second loop then pulls the start up or left while
 * the next row or column holds a number. Only First changes; the rest of the copied region stays
 * as given.
 */
private CLREGION findDataRegion(CLREGION rgn)
{
   int        regionWidth, regionHeight, sheet;
   boolean    found = false, vertical = false;
   CLREGION   datactrl = new CLREGION(rgn);

   regionWidth =  rgn.REGION_WIDTH();
   regionHeight = rgn.REGION_HEIGHT();
   sheet =        rgn.First.Sheet;

   // walk the i-th row and the i-th column out from the region's corner
   for (int i=0; (i<regionHeight || i<regionWidth) && !found; i++)
   {
      int c, r, c_start, r_start;

      r = r_start = rgn.First.Row;
      c = c_start = rgn.First.Col;

      vertical = i < regionHeight ? true : false;
      boolean horizontal_dir = i < regionWidth ? true : false;

      if (vertical)
         r_start += i;
      if (horizontal_dir)
         c_start += i;

      for (int n=0; n<=i; n++)
      {
         if (vertical && n < regionWidth)
         {
            if (isChartData(r_start, c + n, sheet))
            {
               datactrl.First.Row = r_start;
               datactrl.First.Col = c+n;
               found = true;
               break;
            }
         }

         if (horizontal_dir && n < regionHeight)
         {
            if (isChartData(r + n, c_start, sheet))
            {
               datactrl.First.Row = r+n;
               datactrl.First.Col = c_start;
               found = true;
               break;
            }
         }

      }
   }

   // Each pass checks the row above and the column to the left once. The loop ends when neither
   // move succeeds or the offsets to the original corner are used up.
   int  row_diff = datactrl.First.Row - rgn.First.Row;
   int   col_diff = datactrl.First.Col - rgn.First.Col;
   int   ii = 0;
   while (found || vertical)
   {
      CLCOORD  cc = null;

      if (vertical = ii < row_diff)
      {
         int  r = datactrl.First.Row;
         int  c = datactrl.First.Col;
         cc = new CLCOORD(r-1, c, sheet);
         // Skips leading blanks in the row above, so a gap before the numbers there doesn't stop
         // the upward move.
         cc = findFirstNonBlankColCell(cc, regionWidth - col_diff + ii);
         vertical = isChartData(cc.Row, cc.Col, sheet);
         if (vertical)
         {
            datactrl.First.Row = r-1;
            datactrl.First.Col = c;
         }
      }

      if (found = ii < col_diff)
      {
         int  r = datactrl.First.Row;
         int  c = datactrl.First.Col;
         cc = new CLCOORD(r, c-1, sheet);
         cc = findFirstNonBlankRowCell(cc, regionHeight - row_diff + ii);
         found = isChartData(cc.Row, cc.Col, sheet);
         if (found)
         {
            datactrl.First.Row = r;
            datactrl.First.Col = c-1;
         }
      }

      ii++;
   }

   return datactrl;
}
private final Object GetDataItem(CLCOORD cell)
{
   return GetDataItem(cell.Row, cell.Col, cell.Sheet);
}
/**
 * One-entry cache, because the parser reads the same cell many times in a row (isBlank followed by
 * isChartData).
 */
private int  rCached = -1;
private int  cCached = -1;
private int  sCached = -1;
private Object dataItemCached;
final Object GetDataItem(int row, int col, int sheet)
{
   // The null check means a missing item is fetched again on every call, not served from the
   // cache.
   if (row == rCached && col == cCached && sheet == sCached && dataItemCached != null)
      return dataItemCached;
   // Only row and column go to the data source; the sheet is used just as part of the cache key.
   int[] coords = new int[2];
   coords[0] = row;
   coords[1] = col;
   dataItemCached = data.getItemByCoordinates(coords);
   if (dataItemCached != null) {
      rCached = row;
      cCached = col;
      sCached = sheet;
   }

   return dataItemCached;
}
private static boolean coordInRange(CLCOORD  cc, CLCOORD  ulc, CLCOORD  lrc)
{
   if ((ulc.Row <= cc.Row)     &&     (cc.Row <= lrc.Row)   &&
       (ulc.Col <= cc.Col)     &&     (cc.Col <= lrc.Col)   &&
       (ulc.Sheet <= cc.Sheet) &&     (cc.Sheet <= lrc.Sheet))
      return true;
   else
      return false;
}
/**
 * Counts the non-blank cells in the inclusive rectangle; parseData uses a count of 1 to spot a
 * single text cell that is really a title or subtitle.
 */
private int numNonEmptyInRegion(CLCOORD  ulc, CLCOORD  lrc)
{
   int        num_not_empty = 0;
   CLCOORD    cc = new CLCOORD(ulc);

   for (cc.Row=ulc.Row; cc.Row<=lrc.Row; cc.Row++)
      for (cc.Col=ulc.Col; cc.Col<=lrc.Col; cc.Col++)
         if (!isBlank(cc))
            num_not_empty++;

   return num_not_empty;
}
/**
 * A cell counts as data only if its string form parses as a Double; blank, non-ImmediateAccess and
 * text cells are not data.
 */
private boolean isChartData(int r, int c, int sheet)
{
   boolean rc = true;
   Object gi = GetDataItem(r, c, sheet);
   if (gi == null || !(gi instanceof ImmediateAccess))
      return false;
   ImmediateAccess dc = (ImmediateAccess) gi;
   String ds = dc.getValueAsString();
   if (ds.length() < 1)
      return false;
   try
   {
      // The parsed value is thrown away; only the exception matters.
      Double x = Double.valueOf(ds);
   }
   catch (NumberFormatException nfe)
   {
      rc = false;
   }

   return rc;
}
private boolean isChartData(CLCOORD  cell)
{
   return isChartData(cell.Row, cell.Col, cell.Sheet);
}

private boolean isLabelOrDateCell(CLCOORD  cc)
{
   return (!isBlank(cc) && !isChartData(cc));
}
/**
 * Null, non-ImmediateAccess and empty-string cells all count as blank.
 */
private boolean isBlank(CLCOORD  cc)
{
   Object gi = GetDataItem(cc);

   if (gi == null || !(gi instanceof ImmediateAccess))
      return true;

   ImmediateAccess  dc = (ImmediateAccess)gi;
   String  ds = dc.getValueAsString();
   if (ds.length() == 0)
      return true;
   else
      return false;
}
/**
 * Steps along columns when numcols is non-zero, otherwise along rows, for up to count cells. It
 * returns a copy at the first non-blank cell, or cc itself if all are blank. Example: count 3 with
 * blank, blank, "A" gives cc moved two columns.
 */
private CLCOORD findFirstNonBlankCell(CLCOORD  cc, int numcols, int numrows)
{
   CLCOORD    ccr = new CLCOORD(cc);
   int        count = numcols != 0 ? numcols : numrows;
   boolean    blank = isBlank(ccr);

   for (int off = 1; blank && off<count; off++)
   {
      if (numcols != 0)
         ccr.Col++;
      else
         ccr.Row++;
      blank = isBlank(ccr);
   }

   if (!isBlank(ccr))
   {
      return ccr;
   }

   return cc;
}
private CLCOORD findFirstNonBlankRowCell(CLCOORD  cc, int numrows)
{
   return findFirstNonBlankCell(cc, 0, numrows);
}
private CLCOORD findFirstNonBlankColCell(CLCOORD  cc, int numcols)
{
   return findFirstNonBlankCell(cc, numcols, 0);
}
/**
 * Walks from `to` back to `from` and returns true if any cell is text. With verify set, a numeric
 * cell on the way fails at once. It changes the caller's `to` and leaves it one cell before
 * `from`.
 */
private boolean findLabels(CLCOORD  from,
                                           CLCOORD  to,
                                           boolean  vert,
                                           boolean  verify)
{
   int   countdown;

   if (vert)
      countdown = to.Row - from.Row;
   else
      countdown = to.Col - from.Col;

   boolean found = false;
   if (countdown < 0)
      return found;

   for (int i=0; i <= countdown; i++)
   {
      if (isLabelOrDateCell(to))
         found = true;
      else if (verify) {
         if (!isBlank(to)) {
            return false;
         }
      }
      if (vert)
         to.Row--;
      else
         to.Col--;
   }

   return found;
}
/**
 * Looks for a row of text of datawidth cells starting at cc's column, trying first the row
 * maxrow-1 below cc, which is the row just above the data. It returns that row's first cell or
 * null.
 */
private CLCOORD findRowData(CLCOORD cc, int maxrow, int datawidth)
{
   if (maxrow <= 0 || datawidth <= 0)
      return null;

   CLCOORD datat = new CLCOORD(cc);
   datat.Col = datat.Col + datawidth - 1;

   for (int rcount = 1; rcount <= maxrow; rcount++)
   {
      CLCOORD  head = new CLCOORD(cc);
      head.Row = head.Row + maxrow - rcount;

      datat.Row = head.Row;

      if (findLabels(head, datat, false, false))
         return head;
   }
   return null;
}
/**
 * Same as findRowData but for columns: a column of dataheight cells, trying first the column just
 * left of the data.
 */
private CLCOORD findColumnData(CLCOORD cc, int dataheight, int maxcol)
{
   if (dataheight <= 0 || maxcol <= 0)
      return null;

   CLCOORD datat = new CLCOORD(cc);
   datat.Row = datat.Row + dataheight - 1;

   for (int ccount = 1; ccount <= maxcol; ccount++)
   {
      CLCOORD  head = new CLCOORD(cc);
      head.Col = head.Col + maxcol - ccount;

      datat.Col = head.Col;

      if (findLabels(head, datat, true, false))
         return head;
   }

   return null;
}
/**
 * Searches the maxrow x maxcol box at ulc for the first text cell, widening L-shaped fronts. Front
 * min checks row min left to right, then column min top to bottom, taking the row cell before the
 * column cell at each step. Example, a 2x3 box at (0,0): (0,0); then (1,0), (0,1), (1,1); then
 * (0,2), (1,2).
 */
private CLCOORD findTitle(CLCOORD ulc, int maxrow, int maxcol)
{
   if (maxrow == 0 || maxcol == 0)
      return null;

   int        min = 0;
   CLCOORD    origin = new CLCOORD(ulc);
   CLCOORD    rr = new CLCOORD(ulc);

   while (min < maxrow || min < maxcol)
   {
      CLCOORD  rrow = new CLCOORD(origin);
      CLCOORD  rcol = new CLCOORD(rr);

      for (int d = 0, dmax = min; d <= min; d++, dmax++)
      {
         if (min < maxrow && d < maxcol && isLabelOrDateCell(rrow))
            return rrow;
         else
            if (min < maxcol && d < maxrow && isLabelOrDateCell(rcol))
               return rcol;

         rcol.Row++;
         rrow.Col++;
      }
      rr.Col++;
      origin.Row++;
      min++;
   }
   return null;
}
/**
 * Finds the data block, then in order the XY range, title, the row above the data, the column left
 * of it, and a subtitle, and stores all of them in fields.
 */
public void parseData()
{
   boolean orientH = false;
   boolean orientY = false;
   boolean typeXY = theChart.isTypeXY();

   ulc = new CLCOORD(0, 0, 0);
   int[] d = data.getDimensions();
   int nd = d.length;
   // lrc is the last cell of the grid, taken from the last two dimensions.
   lrc = new CLCOORD(d[nd-2] - 1, d[nd-1] - 1, 0);

   CLREGION dist = new CLREGION(ulc, lrc);
   dist = findDataRegion(dist);
   datastart = new CLCOORD(dist.First);

   bFoundLegends = bFoundLabels = bFoundXRange = bFoundSubtitle = false;

   CLCOORD   labelscell = null;
   CLCOORD  rangecell = null;

   if (theChart.getParseDirection() == Const.PARSE_BY_ROW)
      orientY = true;

   cols = dist.REGION_WIDTH();
   rows = dist.REGION_HEIGHT();

   // With no direction set, series run along rows when the block is at least as wide as it is
   // tall; the choice is stored back on the chart through setParseDirection.
   if (theChart.getParseDirection() == Const.PARSE_BY_DEFAULT)
   {
      orientH = orientY = cols < rows ? false : true;
      theChart.setParseDirection(orientY ? 1 : 2);
   }
   else if (theChart.getParseDirection() == Const.PARSE_BY_ROW)
      orientH = true;

   CLCOORD   labelstart;

   // For XY charts, checks the row above (or the column left of) the data. If that line holds
   // labels and its first non-blank cell is text, the chart is not treated as XY; if it holds no
   // labels, or that cell is a number, XY stays.
   if (typeXY)
   {
      boolean  bAllText = false;

      // labelstart is a copy, so setting its row or column below leaves ulc where it is.
      labelstart = new CLCOORD(ulc);

      if (orientH)
      {
         labelstart.Col = datastart.Col;
         labelscell = findRowData(labelstart, datastart.Row -
         ulc.Row, cols);
         if (labelscell != null)
         {
            bAllText = true;
            xrangestart = findFirstNonBlankColCell(labelscell, cols);
         }
      }
      else
      {
         labelstart.Row = datastart.Row;
         labelscell = findColumnData(labelstart, rows, datastart.Col -
         ulc.Col);
         if (labelscell != null)
         {
            bAllText = true;
            xrangestart = findFirstNonBlankRowCell(labelscell, rows);
         }
      }

      if (bAllText)
         typeXY = !isChartData(xrangestart);
   }

   // For XY, the first data row (by row) or column becomes the X values, and the series start
   // after it.
   if (typeXY)
   {
      bFoundXRange = true;
      rangecell = datastart;
      xrangestart = rangecell;
      xrangeend = new CLCOORD(lrc);

      if (orientH)
      {
         xrangeend.Row = rangecell.Row;
         datastart.Row++;

         rows--;
      }
      else
      {
         xrangeend.Col = rangecell.Col;
         datastart.Col++;

         cols--;
      }
   }

   labelstart = new CLCOORD(ulc);

   // The title search is limited to the cells above and to the left of the data start.
   title = findTitle(labelstart, datastart.Row - ulc.Row,
   datastart.Col - ulc.Col);

   labelstart = new CLCOORD(ulc);
   labelstart.Col = datastart.Col;

   // Text in the row above the data gives category labels when series run along rows (unless XY)
   // and legends when they run along columns; the column to the left gives the opposite.
   labelscell = findRowData(labelstart, datastart.Row - ulc.Row, cols);

   if (labelscell != null)
   {
      rangecell = new CLCOORD(lrc);
      rangecell.Row = labelscell.Row;

      if (orientY)
      {
         if (!typeXY)
         {
            bFoundLabels = true;
            xrangestart = new CLCOORD(labelscell);
            xrangeend = new CLCOORD(rangecell);
         }
      }
      else
      {
         bFoundLegends = true;
         legendstart = new CLCOORD(labelscell);
         legendend = new CLCOORD(rangecell);
      }

      // With no title yet, search the area above this labels row.
      if (title == null)
      {
         labelstart = new CLCOORD(labelscell);
         labelstart.Row = ulc.Row;

         title = findTitle(labelstart, labelscell.Row - ulc.Row, cols);
      }
   }

   labelstart = new CLCOORD(ulc);
   labelstart.Row = datastart.Row;

   labelscell = findColumnData(labelstart, rows, datastart.Col -
   ulc.Col);

   if (labelscell != null)
   {
      rangecell = new CLCOORD(lrc);
      rangecell.Col = labelscell.Col;

      if (!orientY)
      {
         if (!typeXY)
         {
            bFoundLabels = true;
            xrangestart = new CLCOORD(labelscell);
            xrangeend = new CLCOORD(rangecell);
         }
      }
      else
      {
         bFoundLegends = true;
         legendstart = new CLCOORD(labelscell);
         legendend = new CLCOORD(rangecell);
      }

      if (title == null)
      {
         labelstart = new CLCOORD(labelscell);
         labelstart.Col = ulc.Col;

         title = findTitle(labelstart, rows, labelscell.Col - ulc.Col);
      }
   }

   if (title != null)
   {
      subtitle = new CLCOORD(title);
      subtitle.Row++;

      // The subtitle is the cell under the title, if that cell is in the grid, outside the data
      // and holds text.
      if (subtitle.Row <= lrc.Row     &&
          !coordInRange(subtitle, datastart, lrc))
      {
         subtitle = findTitle(subtitle, 1, 1);
         if (subtitle != null)
         {
            if (!typeXY)
               if (bFoundLabels && coordInRange(subtitle, xrangestart, xrangeend))
               {
                  // If the subtitle is the only filled cell of the labels range, that range is
                  // taken as the subtitle instead of as labels.
                  if (numNonEmptyInRegion(xrangestart, xrangeend) == 1)
                  {
                     bFoundLabels = false;
                     bFoundSubtitle = true;
                  }
               }

            if (bFoundLegends && coordInRange(subtitle, legendstart, legendend))
            {
               if (numNonEmptyInRegion(legendstart, legendend) == 1)
               {
                  bFoundLegends = false;
                  bFoundSubtitle = true;
               }
            }

            // The subtitle is kept unless it still lies inside active legends or labels.
            if ((bFoundLegends && coordInRange(subtitle, legendstart, legendend)) ||
                 (bFoundLabels && coordInRange(subtitle, xrangestart, xrangeend)))
               ;
            else
               bFoundSubtitle = true;
         }
      }
   }
   else    // look into vec/matrix labels for titles
   {
      CLCOORD  check1 = null;
      CLCOORD  check2 = null;

      // With no title found, a labels or legend line that has exactly one filled cell is taken as
      // the title. Each pass checks one kind, picked by orientY, and only when that line spans
      // more than one cell.
      for (int i=0; i < 2 && title == null; i++)
      {
         boolean vec_labels = false;
         boolean vec_legends = false;

         if ((orientY && i == 0) ||
             (!orientY && i != 0))
         {
            if ((orientH && cols != 1) || (!orientH && rows != 1))
            {
               vec_labels = bFoundLabels && !typeXY;
               if (vec_labels)
               {
                  check1 = new CLCOORD(xrangestart);
                  check2 = new CLCOORD(xrangeend);
               }
            }
         }
         else
         {
            if ((orientH && rows != 1) || (!orientH && cols != 1))
            {
               vec_legends = bFoundLegends;
               if (vec_legends)
               {
                  check1 = new CLCOORD(legendstart);
                  check2 = new CLCOORD(legendend);
               }
            }
         }

         if (vec_legends || vec_labels)
         {
            if (numNonEmptyInRegion(check1, check2) == 1)
            {
               title = findTitle(check1, check2.Row - check1.Row + 1,
               check2.Col - check1.Col + 1);
               if (title != null)
               {
                  if (vec_legends)
                     bFoundLegends = false;
                  if (vec_labels)
                     bFoundLabels = false;
               }
            }
         }
      }
   }
   return;
}
/**
 * Hands the ranges from parseData to the chart as subdivided views. Only the last two dimensions
 * of start and end are set; the others stay 0.
 */
public void assignRanges()
{
   int orientH = 0;
   int[] start;
   int[] end;

   int nd = data.getDimensions().length;
   start = new int[nd];
   end =   new int[nd];

   if (title != null)
   {
      end[nd - 2] = start[nd-2] = title.Row;
      end[nd - 1] = start[nd-1] = title.Col;
      ArrayAccess  trange = data.subdivide(start, end);
      theChart.TitleData.setDataItem(trange);
      if (bFoundSubtitle)
      {
         end[nd - 2] = start[nd-2] = subtitle.Row;
         end[nd - 1] = start[nd-1] = subtitle.Col;
         data.subdivide(start, end);
      }
   }

   // Pie charts swap the two: category labels feed the legend and legends feed the axis labels.
   if (theChart.plotLayout == Const.PLOTLAYOUT_PIE)
   {
   if (bFoundLabels)
   {
      start[nd - 2] = xrangestart.Row; start[nd - 1] = xrangestart.Col;
      end[nd - 2] = xrangeend.Row;     end[nd - 1] = xrangeend.Col;
      ArrayAccess  trange = data.subdivide(start, end);
      theChart.LegendData.setDataItem(trange);
   }
   }
   else
   if (bFoundLegends)
   {
      start[nd - 2] = legendstart.Row; start[nd - 1] = legendstart.Col;
      end[nd - 2] = legendend.Row;     end[nd - 1] = legendend.Col;
      ArrayAccess  trange = data.subdivide(start, end);
      theChart.LegendData.setDataItem(trange);
   }

   if (theChart.plotLayout == Const.PLOTLAYOUT_PIE)
   {
   if (bFoundLegends)
   {
      start[nd - 2] = legendstart.Row; start[nd - 1] = legendstart.Col;
      end[nd - 2] = legendend.Row;     end[nd - 1] = legendend.Col;
      ArrayAccess  trange = data.subdivide(start, end);
      theChart.XAxisLabelsData.setDataItem(trange);
   }
   }
   else
   if (bFoundLabels)
   {
      start[nd - 2] = xrangestart.Row; start[nd - 1] = xrangestart.Col;
      end[nd - 2] = xrangeend.Row;     end[nd - 1] = xrangeend.Col;
      ArrayAccess  trange = data.subdivide(start, end);
      theChart.XAxisLabelsData.setDataItem(trange);
   }

   if (theChart.getParseDirection() == Const.PARSE_BY_ROW)
      orientH = 1;

   // Series run along rows in by-row mode, otherwise along columns.
   int  numBars = orientH != 0 ? rows : cols;

   int  rstart, cstart, estart, fstart;
   rstart = datastart.Row;
   cstart = datastart.Col;
   // Example by column, datastart (1,1), 4 rows: series 0 spans (1,1)-(4,1), series 1 spans
   // (1,2)-(4,2), and so on.
   estart = orientH != 0 ? rstart : (rstart + rows - 1);
   fstart = orientH != 0 ? (cstart + cols - 1) : cstart;

   // The chart gets the full series count, while the loop below fills at most MAX_SERIES of them.
   theChart.assertSeries(numBars);

   for (int i=0; (i<numBars) && i < MAX_SERIES; i++)
   {
      start [nd - 2] = rstart;  start [nd - 1] = cstart;
      end [nd - 2] = estart;    end [nd - 1] = fstart;
      ArrayAccess  dvals = data.subdivide(start, end);
      // A null range leaves that series' data unset, but the start and end still advance.
      if (dvals != null)
      {
         Debug.println("Adding new series: from "+rstart+","+cstart+" to "+estart+","+fstart);
         theChart.Series[i].dataItem.setDataItem(dvals);
      }
      if (orientH != 0)
      {
         rstart++;
         estart++;
      }
      else
      {
         cstart++;
         fstart++;
      }
   }

}
/**
 * Uses rows and cols from the last parseData, so it is valid only after parsing; getNumPoints
 * below takes the other of the two.
 */
public int getNumSeries()
{
   int orientH = 0;
   if (theChart.getParseDirection() == Const.PARSE_BY_ROW)
      orientH = 1;
   return (orientH != 0 ? rows : cols);
}
public int getNumPoints()
{
   int orientH = 0;
   if (theChart.getParseDirection() == Const.PARSE_BY_ROW)
      orientH = 1;
   return orientH != 0 ? cols : rows;
}

}
