/*
 * Splits a print range into pages by packing column widths and row heights against the device
 * width and height, with forced breaks applied. The constructor fills the per-page column and row
 * counts once, and getPageRange then turns a page number into the cell range for that page.
 */
package lotus.sheet;

import java.util.Vector;

/**
 * The paginator splits a print range of a sheet into pages that fit the
 * device size, honouring forced page breaks.
 */


class Paginator {
   /**
    * Number of columns on each page, left to right.
    */
   private int[] m_pageColumns;
   /**
    * Number of rows on each page, top to bottom.
    */
   private int[] m_pageRows;
   private int m_pagesAcross;
   private int m_pagesDown;
   private int m_pageCount;
   private int m_devWidth;
   private int m_devHeight;
   private int m_devResolution;
   private Range m_printRange;

   Paginator(Range printRange, Waffle waffle, PrintSettings ps, int width, int height, int resolution) {
      m_printRange = printRange;
      m_devWidth = width;
      m_devHeight = height;
      m_devResolution = resolution;
      calcPageRanges(printRange, waffle, ps);
   }

   int getPageCount() {
      return m_pageCount;
   }

   Range getPageRange(int pageNo) {
      // Pages are numbered down first. With 3 pages down, page 4 is down 1, over 1.
      int down = pageNo % m_pagesDown;
      int over = pageNo / m_pagesDown;

      int left = m_printRange.TopLeft.column;

      // Start column is the print range's left edge plus the widths of earlier page columns.
      for (int i = 0; i < over; i++)
         left += m_pageColumns[i];

      int right = left + m_pageColumns[over] - 1;

      int top = m_printRange.TopLeft.row;

      for (int i = 0; i < down; i++)
         top += m_pageRows[i];

      int bottom = top + m_pageRows[down] - 1;

      return new Range(0, top, left, 0, bottom, right);
   }

   private int[] calcPageSizes(int devSize, Waffle waffle, boolean[] pageBreaks, int startIndex, int endIndex, boolean fForColumn) {
      int totalsize = 0;
      int columnsPerPage = 0;
      int pageNo = 0;
      Vector v = new Vector();

      for (int i = startIndex; i <= endIndex; i++) {
         int tileSize = 0;

         if (fForColumn)
            tileSize = waffle.columnWidth(i);
         else
            tileSize = waffle.rowHeight(i);

        boolean forceBreak = false;

        // The break array may be shorter than the index, and missing entries mean no forced break.
        if (i < pageBreaks.length)
            forceBreak = pageBreaks[i];

        // Starts a new page before tile i on a forced break, or when adding it would overflow a
        // non-empty page, so an oversize tile still gets a page to itself. With devSize 100 and
        // sizes 60, 50, 30, the result is [1, 2].
        if ((forceBreak == true) || (totalsize > 0 && totalsize + tileSize > devSize)) {
            v.addElement(new Integer(columnsPerPage));
            columnsPerPage = 0;
            totalsize = 0;
            pageNo++;
         }

         columnsPerPage++;
         totalsize += tileSize;
      }

      // The last page is always appended, so the result has at least one entry.
      v.addElement(new Integer(columnsPerPage));
      pageNo++;
      int[] pages = new int[pageNo];

      for (int i = 0; i < pageNo; i++) {
         pages[i] = ((Integer) v.elementAt(i)).intValue();
      }

      return pages;
   }

   void calcPageRanges(Range printRange, Waffle waffle, PrintSettings ps) {
      int xTopTile = printRange.TopLeft.column;
      int xBottomTile = printRange.BottomRight.column;
      int yTopTile = printRange.TopLeft.row;
      int yBottomTile = printRange.BottomRight.row;

      m_pageColumns = calcPageSizes(m_devWidth, waffle, ps.getColumnPageBreaks(), xTopTile, xBottomTile, true);

      m_pageRows = calcPageSizes(m_devHeight, waffle, ps.getRowPageBreaks(), yTopTile, yBottomTile, false);

      m_pagesAcross = m_pageColumns.length;
      m_pagesDown = m_pageRows.length;

      m_pageCount = m_pagesAcross * m_pagesDown;
   }

}
