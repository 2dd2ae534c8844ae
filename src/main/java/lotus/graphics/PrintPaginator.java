package lotus.graphics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;

/**
 * Takes care of splitting SmartSuite presentations into pages
 * that can be printed on standard printers.
 *
 */

public class PrintPaginator {
	private PrintJob 		printJob;
	private int				nPresPagesPerPrintPage;
	private int				currentPresPage;
	private int				firstPresPage;
	private Graphics		currentGraphics;
	private int				devResolution;
	private boolean			printLandscape;		// True if the target paper orientation is landscape

	// Margin subtracted from each page dimension, so that lines lying exactly
	// on the page edges are not clipped.
	private static final int	WIDTH_REDUCTION = 6;
	private static final int	HEIGHT_REDUCTION = 6;

	/**
	 * Logical resolution that page sizes are scaled up to; coordinates from a device of any other
	 * resolution are multiplied by 96/72.
	 */
	static final int PRINT_RESOLUTION = 96;		// DPI
	static final int SCREEN_RESOLUTION = 72;	// DPI

	// Dimensions of US letter size paper.
	private static final int DEFAULT_WIDTH = 612;
	private static final int DEFAULT_HEIGHT = 792;

	/**
	 * A page count other than 1, 2, 4 or 6 falls back to 1, so every later switch only has to
	 * handle those four values.
	 */
	PrintPaginator(PrintJob printJob, int nPresPagesPerPrintPage,
			 	   int firstPresPage, boolean printLandscape) {
		this.printJob = printJob;
		this.firstPresPage = firstPresPage;
		this.printLandscape = printLandscape;
		devResolution = printJob.getPageResolution();

		switch (nPresPagesPerPrintPage) {	// Only 1, 2, 4 or 6 pages per printed page are supported
		case 1:
		case 2:
		case 4:
		case 6:
			this.nPresPagesPerPrintPage = nPresPagesPerPrintPage;
			break;
		default:
			this.nPresPagesPerPrintPage = 1;
			break;
		}
		currentGraphics = null;
		setCurrentPresPage(firstPresPage);
	}

	/**
	 * A new printer Graphics is taken only for the first slot of each printed sheet; the other
	 * slots reuse the sheet already open.
	 */
	void setCurrentPresPage(int page) {
		if (currentGraphics != null && currentPresPage == page)		// No change
			return;

		currentPresPage = page;
		// Zero-based slot counted from firstPresPage; with 4 per sheet, pages 0 to 3 share a sheet
		// and page 4 starts a new one.
		int pageOnPrinter = currentPresPage - firstPresPage;

		// If we don't yet have a graphics to work with, or if we are at the first
		// page in a series of pages that are on the same printed page, then create
		// a new Graphics for the current page
		if (currentGraphics == null || pageOnPrinter % nPresPagesPerPrintPage == 0) {
			// Disposing the previous Graphics ends its sheet before the next sheet is requested
			// from the PrintJob.
			if (currentGraphics != null)
				currentGraphics.dispose();
			currentGraphics = printJob.getGraphics();
		}
	}

	/**
	 * Must be called after the last page, or a partly filled sheet is never disposed.
	 */
	void flushPage() {
		if (currentGraphics != null) {
			currentGraphics.dispose();	// this results in flushing to printer
			currentGraphics = null;
		}
	}

	Graphics getGraphics() {
		return currentGraphics;
	}

	Dimension getPageDimension() {
		Dimension scaledDim = getUnscaledPageDimension();
		int printWidth = scaledDim.width;
		int printHeight = scaledDim.height;

		return new Dimension(scaleCoord(printWidth), scaleCoord(printHeight));
	}

	Dimension getUnscaledPageDimension() {
		Dimension d = printJob.getPageDimension();
		int printWidth = d.width;
		int printHeight = d.height;

		// If the page size is unknown, default to U.S. letter.
		if (printHeight == 0) {
			printWidth = DEFAULT_WIDTH;
			printHeight = DEFAULT_HEIGHT;
		}

		if (printLandscape) {
			int temp = printWidth;
			printWidth = printHeight;
			printHeight = temp;
		}

		// Size of one slot. With 4 per sheet on letter portrait, 612x792 becomes 306x396 and then
		// 300x390 after the margin.
		switch (nPresPagesPerPrintPage) {
			case 2: printHeight /= 2; break;
			case 4: printWidth /= 2; printHeight /= 2; break;
			case 6: printWidth /= 2; printHeight /= 3; break;
		}

		// Leave a buffer around the edges of the page to avoid clipping
		// the lines that appear exactly at the boundary of the page.
		printWidth -= WIDTH_REDUCTION;
		printHeight -= HEIGHT_REDUCTION;

		return new Dimension(printWidth, printHeight);
	}

	/**
	 * Slots fill left to right, then top to bottom, in a two-column grid, except for 2 per sheet,
	 * which stacks two rows in a single column.
	 */
	Point getPageOffset() {
		Dimension scaledDim = getUnscaledPageDimension();
		int pageNumber = currentPresPage - firstPresPage;
		int offsetX = 0;
		int offsetY = 0;

		switch (nPresPagesPerPrintPage) {
		case 1: offsetX = 0; offsetY = 0; break;
		case 2: offsetY = (pageNumber % 2) * scaledDim.height; break;
		// Example with 4 per sheet and a 300x390 slot: page 3 is at x=300, y=390 before scaling.
		case 4: offsetX = (pageNumber % 2) * scaledDim.width;
				switch (pageNumber % 4) {
				case 0: case 1: offsetY = 0; break;
				case 2: case 3: offsetY = scaledDim.height; break;
				} break;
		case 6: offsetX = (pageNumber % 2) * scaledDim.width;
				switch (pageNumber % 6) {
				case 0: case 1: offsetY = 0; break;
				case 2: case 3: offsetY = scaledDim.height; break;
				case 4: case 5: offsetY = 2 * scaledDim.height; break;
				} break;
		}

		return new Point(scaleCoord(offsetX), scaleCoord(offsetY));
	}

	/**
	 * Example: 300 becomes 300*96/72 = 400. The multiply is done first so integer division does
	 * not truncate the ratio early.
	 */
	private int scaleCoord(int coord) {
		if (devResolution != PRINT_RESOLUTION)
			coord = coord * PRINT_RESOLUTION / SCREEN_RESOLUTION;
		return coord;
	}

	int getPageResolution() {

		return PRINT_RESOLUTION;
	}
} // PrintPaginator
