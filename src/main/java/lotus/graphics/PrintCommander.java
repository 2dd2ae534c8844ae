/*
 * Backs a print options panel by answering its property queries by id. It records the color mode,
 * the page-selection mode and the pages per sheet. On OK it computes the first and last page and
 * asks the DrawApplet found through the current selection to print them. The color setting lives
 * in the applet, while howToPrint and pagesPerPage live only in this object.
 */
package lotus.graphics;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;
import lotus.fc.ui.LotusSpinBoxWidget;

import marimba.gui.Widget;

public class PrintCommander extends BongoUICommander
{
	/**
	 * The start and end boxes are available only in range mode and run from 1 to the page count,
	 * for example 1 to 12 for twelve pages. Every other id counts as available, and other kinds go
	 * to the superclass.
	 */
	public Object getPropertyOptions(int id, int kind) {
		if (kind == PropertyOptions.AVAILABLE) {
			switch(id) {
			case PRINT_START:
			case PRINT_END:		return new Boolean(howToPrint == PRINT_RANGE);
			}
			return new Boolean(true);
		}

		if (kind == PropertyOptions.MIN) {
			switch(id) {
			case PRINT_START:
			case PRINT_END:		return new Integer(1);
			}
		}

		if (kind == PropertyOptions.MAX) {
			switch(id) {
			case PRINT_START:
			case PRINT_END:		return new Integer(getLastPresentationPageNumber());
			}
		}

		return super.getPropertyOptions(id, kind);
	}

	/**
	 * Color and black-and-white are opposite views of one applet setting. Setting either one
	 * refreshes the other widget. Values that are not Boolean are ignored.
	 */
	public void setProperty(int id, Object value) {
		switch (id) {
		  case PRINT_COLOR:
		  case PRINT_BLACK_AND_WHITE:
		  {
			if (value instanceof Boolean) {
				Boolean m = (Boolean)value;
				if (id == PRINT_BLACK_AND_WHITE) {
					printColor = !m.booleanValue();
					getDrawApplet().setPrintInColor(printColor);
					updateUI(PRINT_COLOR);
				} else {
					printColor = m.booleanValue();
					getDrawApplet().setPrintInColor(printColor);
					updateUI(PRINT_BLACK_AND_WHITE);
				}
			}
        }
		  break;

		  case PRINT_ALL:
		  case PRINT_SELECTED:
		  case PRINT_RANGE:
        {
			howToPrint = id;
			Widget from = (LotusSpinBoxWidget)findWidget(PRINT_START);
			Widget to   = (LotusSpinBoxWidget)findWidget(PRINT_END);
            if (id == PRINT_RANGE) {
				from.enable();
				to.enable();
			}
            else {
				from.disable();
				to.disable();
            }
		  }
		  break;

		  // pagesPerPage is passed to doPrintRange on OK.
		  case PRINT_ONE_PG:
				pagesPerPage = 1;
				break;
			case PRINT_TWO_PG:
				pagesPerPage = 2;
				break;
			case PRINT_FOUR_PG:
				pagesPerPage = 4;
				break;
			case PRINT_SIX_PG:
				pagesPerPage = 6;
				break;


		  // Other ids, including PANEL_PRINT, never reach the superclass.
		  default: return;
		}
	}

	/**
	 * printColor is reread from the applet first, so both color widgets show the applet's current
	 * setting.
	 */
	public Object getProperty(int id) {
		printColor = getDrawApplet().getPrintInColor();
		switch (id) {
			case PRINT_COLOR:
				return new Boolean(printColor);
			case PRINT_BLACK_AND_WHITE:
				return new Boolean(!printColor);
			case PRINT_ALL:
			case PRINT_SELECTED:
			case PRINT_RANGE:
				return new Boolean(howToPrint == id);
			case PRINT_ONE_PG:
				return new Boolean(pagesPerPage == 1);
			case PRINT_TWO_PG:
				return new Boolean(pagesPerPage == 2);
			case PRINT_FOUR_PG:
				return new Boolean(pagesPerPage == 4);
			case PRINT_SIX_PG:
				return new Boolean(pagesPerPage == 6);
		}
		return super.getProperty(id);
	}
	/**
	 * The page range is computed before the panel closes. A ClassCastException or
	 * NullPointerException from the selection, the widgets or the applet is reported through the
	 * applet.
	 */
	public Object doCommand(int id) {
		switch (id) {
			case ID_CANCEL:		break;
			case ID_OK:
			try {
				int firstPage = this.getFirstPrintPage();
				int lastPage  = this.getLastPrintPage();

				getUIPanel().getUIOwner().closeUI();
				
				getDrawApplet().doPrintRange(pagesPerPage, firstPage, lastPage);
			} catch (ClassCastException e) {
				// Selection is of the wrong type
				getDrawApplet().adviseOfException(e);
			} catch (NullPointerException e) {
				getDrawApplet().adviseOfException(e);
			}
			default:			break;
		}
		return null;
	}

	/**
	 * PRINT_ALL gives 1 through the page count. PRINT_SELECTED gives the current page's index as
	 * both ends. PRINT_RANGE gives the spin box values.
	 */
	private int getFirstPrintPage() {
		switch (howToPrint) {
			case PRINT_RANGE:		return ((Integer)getWidgetValue(PRINT_START)).intValue();
			case PRINT_SELECTED:	return getCurrentPresentationPageNumber();
			default:				return 1;
		}
	}

	private int getLastPrintPage() {
		switch (howToPrint) {
			case PRINT_RANGE:		return ((Integer)getWidgetValue(PRINT_END)).intValue();
			case PRINT_SELECTED:	return getCurrentPresentationPageNumber();
			default:				return getLastPresentationPageNumber();
		}
	}

	private int getCurrentPresentationPageNumber() {
		GrSelection selection = (GrSelection)getSelection();
		return selection.gview.pres.indexOfPage(selection.gview.page);
	}

	private int getLastPresentationPageNumber() {
		GrSelection selection = (GrSelection)getSelection();
		return selection.gview.pres.numPages();
	}

	/**
	 * The applet is reached only through the selection's view, so this needs a GrSelection.
	 */
	private DrawApplet getDrawApplet() {
		GrSelection sel = (GrSelection)getSelection();
		return sel.gview.control;
	}
	public String[] getIDStrings() {
		return idStrings;
	}

	/**
	 * An entry's position equals its id constant; for example, index 5 is "PRINT_RANGE".
	 */
	private static String[] idStrings = {
		"PRINT_COLOR",
		"PRINT_BLACK_AND_WHITE",
		"PRINT_PANEL",
		"PRINT_ALL",
		"PRINT_SELECTED",
		"PRINT_RANGE",
		"PRINT_START",
		"PRINT_END",
		"PRINT_ONE_PG",
		"PRINT_TWO_PG",
		"PRINT_FOUR_PG",
		"PRINT_SIX_PG"
	};

	private static final int PRINT_COLOR           = 0;
	private static final int PRINT_BLACK_AND_WHITE = 1;
	private static final int PANEL_PRINT           = 2;
	private static final int PRINT_ALL             = 3;
	private static final int PRINT_SELECTED        = 4;
	private static final int PRINT_RANGE           = 5;
	private static final int PRINT_START           = 6;
	private static final int PRINT_END             = 7;
	private static final int PRINT_ONE_PG          = 8;
	private static final int PRINT_TWO_PG          = 9;
	private static final int PRINT_FOUR_PG         = 10;
	private static final int PRINT_SIX_PG          = 11;
	/**
	 * These are negative, so they cannot collide with the widget ids 0 to 11.
	 */
	private static final int ID_OK                 = -4;
	private static final int ID_CANCEL             = -3;

	private boolean printColor  = false;
	private int     howToPrint  = PRINT_ALL;
	private int     pagesPerPage = 1;
}
