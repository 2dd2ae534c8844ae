/*
 * Maps numeric control ids of a word-processor document dialog onto a WPDocument reached through a
 * WPUICommanderHelper. The framework asks getPropertyOptions whether a control is enabled, how far
 * a spin box may go or which choices a list holds. It reads control values with getProperty,
 * writes them back with setProperty and runs buttons through doCommand. Between calls the class
 * keeps dialog state: the chosen print range, the chosen link kind and URL, the last browsed
 * image, and cached lists of date formats, target names and style names. Several commands index
 * those caches by a widget's selected position, so the matching list query must have run first.
 */
package lotus.wp.ui;

import com.pelrara.desktop.task.TaskManager;

import java.awt.Color;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.Selection;
import lotus.fc.ui.LotusCommandButtonWidget;
import lotus.fc.ui.LotusDropDownComboBoxWidget;
import lotus.fc.ui.LotusDropDownListBoxWidget;
import lotus.fc.ui.LotusSpinBoxWidget;
import lotus.fc.ui.LotusTextBoxWidget;
import lotus.wp.WPSelection;
import lotus.wp.ifx.WPDocument;
import lotus.wp.ifx.WPTextStyle;

import marimba.gui.Widget;

public class DocumentUICommander extends BongoUICommander {

	/**
	 * Every method reaches the document, table, selection and helper utilities through this
	 * helper, which is given this commander at construction.
	 */
	private WPUICommanderHelper cUICHelper = new WPUICommanderHelper(this);

	/**
	 * Date format patterns, filled together with formatDisplay and never refreshed afterwards.
	 * Position i here is the pattern behind display entry i, which INSERTDATETIME relies on.
	 */
	private String[] formatStrings;
	private String[] formatDisplay;
	/**
	 * Last list returned for the LINKTARGET choices. It is reloaded on every such query, and is
	 * also read by getProperty(LINKTARGET) and by the switch to URL links.
	 */
	private String[] targetNames;

	/**
	 * Print range radio choice (PRINT_ALL, PRINT_SELECTED or PRINT_PAGES). It decides whether the
	 * page spin boxes are enabled and which print call PRINTDOCUMENT makes.
	 */
	private int whichPrint = PRINT_ALL;
	/**
	 * Image path from the last INSERTIMAGEBROWSE, shown by getProperty(IMAGEFILENAME) and cleared
	 * after an image is inserted.
	 */
	private String cBrowse;
	/**
	 * URL shown in the link box when the caret is not in a URL link. It survives text edits, and
	 * is replaced by browsing, by typing or by reading an existing link.
	 */
	private String cLink = "";
	/**
	 * Link kind chosen in the dialog, LINKTYPE_URL or LINKTYPE_TARGET; it is used when the caret
	 * is not inside a link.
	 */
	private int cLinkType = LINKTYPE_URL;

	/**
	 * Display names, index-aligned with cRealStyleNames. Setting this to null makes the next style
	 * query call initializeStyleNames again.
	 */
	private String[] cUserStyleNames;
	private String[] cRealStyleNames;

	public void setSelection(Selection s) {
		// The base class stores the selection first; the helper's interface cache is then cleared,
		// since every later lookup goes through the helper.
		super.setSelection(s);
		cUICHelper.clearInterfaceCache();
	}

	/**
	 * type picks the kind of answer wanted. With 2 the result is a Boolean that enables the control,
	 * with 1 an Integer upper bound, and with 3 the array of choices for a list. Any other id or
	 * mode yields null. An exception is passed to the helper and null is returned.
	 */
	public Object getPropertyOptions(int id, int type) {
		Object result = null;
		// Looked up before the type checks, so types 1 and 3 also use it.
		WPDocument wpdocument = cUICHelper.getDocInterface();
		try {
			if (type == 2) {
				// With no document, every control is reported disabled.
				if (wpdocument == null) {
					result = Boolean.FALSE;
					return result;
				}
				// While the helper reports the UI disabled, only the print, preview and page-turn
				// ids fall through to the normal checks below; every other id is disabled at once.
				if (!cUICHelper.isUIEnabled()) {
					switch (id) {
					case PRINT_ALL:
					case PRINT_SELECTED:
					case PRINT_PAGES:
					case PRINT_START:
					case PRINT_END:
					case PRINTCANCEL:
					case PREVIEWOFF:
					case NEXTPAGE:
					case PREVPAGE:
					case PRINT:
						break;

					default:
						return Boolean.FALSE;
					}
				}
				switch (id) {
				case UNDO: // 0
					result = new Boolean(wpdocument.isUndoAvailable());
					break;

				case INSERTTABLE: // 3
					result = new Boolean(!wpdocument.isInHeader() && !wpdocument.isInFooter());
					break;

				case INSERTPAGEBREAK: // 14
					// A page break is refused inside a table as well as in a header or footer.
					result = new Boolean(cUICHelper.getTableInterface() == null && !wpdocument.isInHeader()
							&& !wpdocument.isInFooter());
					break;

				case PRINT_START: // 32
				case PRINT_END: // 33
					// The page spin boxes are only usable when the "pages" range is chosen,
					// matching the enable and disable calls in setProperty.
					result = new Boolean(whichPrint == PRINT_PAGES);
					break;

				case INSERTLINK: // 34
					result = new Boolean(wpdocument.isSelection() && !wpdocument.isInLink());
					break;

				case INSERTTARGET: // 37
					result = new Boolean(wpdocument.isSelection() && !wpdocument.isInTarget());
					break;

				case NEXTPAGE: // 80
					// Example: on page 3 of 3, 3 < 3 is false, so next page is disabled; on page 1
					// previous page is disabled.
					result = new Boolean(wpdocument.getCurrentPage() < wpdocument.getNumPages());
					break;

				case PREVPAGE: // 81
					result = new Boolean(wpdocument.getCurrentPage() > 1);
					break;

				case REMOVELINK: // 73
					result = new Boolean(wpdocument.isInLink());
					break;

				case REMOVETARGET: // 74
					result = new Boolean(wpdocument.isInTarget());
					break;

				case PREVIEWON:
				case PREVIEWOFF:
					boolean prev = wpdocument.getPrintPreview();
					// Only the button that flips the current state is enabled. With preview on,
					// prev is true, so only PREVIEWOFF yields TRUE.
					result = new Boolean((id == (prev ? PREVIEWOFF : PREVIEWON)));
					break;

				case LINKBROWSE: // 79
				case LINKURL: // 35
					// Inside a link, the URL box and browse button follow the link's own kind;
					// outside one they follow the dialog's cLinkType.
					if (wpdocument.isInLink()) {
						result = new Boolean(!wpdocument.isLinkToTarget());
					} else {
						result = new Boolean(cLinkType == LINKTYPE_URL);
					}
					break;

				case LINKTARGET: // 36
					if (wpdocument.isInLink()) {
						result = new Boolean(wpdocument.isLinkToTarget());
					} else {
						result = new Boolean(cLinkType == LINKTYPE_TARGET);
					}
					break;

				case LINKTYPE_TARGET: // 40
					// The target link option is offered only when the document returns a target
					// list at all, even an empty one.
					result = new Boolean(wpdocument.GotoTargetNames() != null);
					break;

				case DOCBACKGROUND_NOIMAGE:
					String img = wpdocument.getBackgroundImage();
					// "Remove image" is enabled only when a non-empty background image name is
					// set.
					result = (img != null) && (img.length() > 0) ? Boolean.TRUE : Boolean.FALSE;
					break;

				default:
					result = Boolean.TRUE;
					break;
				}
			} else if (type == 1) {
				switch (id) {
				case PRINT_START: // 32
				case PRINT_END: // 33
					// Both page spin boxes are capped at the document's page count; ids other than
					// these give null.
					result = new Integer(wpdocument.getNumPages());
					break;
				}
			} else if (type == 3) {
				switch (id) {
				case DATETIMEFORMAT: // 11
					// Filled only once per commander, so later changes to the available formats
					// are not seen. formatStrings is kept for the self-updating insert.
					if (formatDisplay == null) {
						formatStrings = wpdocument.DateFormatStrings();
						formatDisplay = wpdocument.DateFormatDisplayStrings(formatStrings);
					}
					result = formatDisplay;
					break;
				case APPLYSTYLE_LIST:
				case STYLENAME:
					// Style names load lazily, and again after DEFINESTYLE or DELETESTYLE have
					// cleared them.
					if (cUserStyleNames == null)
						initializeStyleNames();
					result = cUserStyleNames;
					break;
				case LINKTARGET: // 36
					// Reloaded each time and remembered in targetNames for getProperty and
					// setProperty.
					targetNames = wpdocument.GotoTargetNames();
					result = targetNames;
					break;
				case PAGESIZE: // 41
					result = wpdocument.getPageLayouts();
					break;
				case NUMBERFORMAT: // 52
					result = cUICHelper.getDocInterface().getNumberFormats();
					break;
				case CONTEXT: // 55
					result = cUICHelper.getContexts();
					break;

				}

			}
		} catch (Exception e) {
			// Any failure, including a null document for type 1 or 3 or a cast error, goes to the
			// helper with the id; the method then returns whatever result held so far, usually
			// null.
			cUICHelper.handleException(e, id);
		}
		return result;
	}

	public Object doCommand(int id) {
		WPDocument wpdocument = cUICHelper.getDocInterface();
		// Negative ids and a missing document do nothing. Every path of this method returns null.
		if (wpdocument == null || id < 0)
			return null;
		try {
			switch (id) {
			case UNDO: // 0
				wpdocument.Undo();
				break;

			case INSERTTABLE: // 3
				// Row and column counts come straight from the ROWS and COLS widgets; a missing
				// widget value makes the cast or call fail into the catch.
				wpdocument.InsertTable(null, (Integer) getWidgetValue(ROWS), (Integer) getWidgetValue(COLS));
				closeUI();
				break;

			case INSERTIMAGE: // 4
				wpdocument.InsertImage((String) getWidgetValue(IMAGEFILENAME));
				// The remembered browse path is dropped after insertion, so the next image dialog
				// starts empty.
				cBrowse = null;
				closeUI();
				break;

			case INSERTDATETIME: // 10
				LotusDropDownListBoxWidget dropdownlistboxwidget = (LotusDropDownListBoxWidget) findWidget(DATETIMEFORMAT);
				if (dropdownlistboxwidget != null) {
					Object obj2 = null;
					// The checkbox decides what is inserted. A self-updating field gets the
					// pattern at the chosen position; a fixed one gets the displayed text.
					// Example: choosing entry 1 with updating on passes formatStrings[1].
					boolean selfUpdating = ((Boolean) getWidgetValue(DATETIMEUPDATE)).booleanValue();
					String s;
					if (selfUpdating) {
						int i = dropdownlistboxwidget.getIntegerValue();
						// formatStrings must already be filled by a DATETIMEFORMAT query, and its
						// positions must match the list widget's.
						s = formatStrings[i];
					} else {
						s = (String) dropdownlistboxwidget.getValue();
					}
					wpdocument.InsertDateTime(s, selfUpdating);
				}
				// The dialog closes even when the format list widget was not found and nothing was
				// inserted.
				closeUI();
				break;

			case INSERTPAGENUMBER: // 13
				LotusDropDownListBoxWidget dropdownlistboxwidget4 = (LotusDropDownListBoxWidget) findWidget(NUMBERFORMAT);
				wpdocument.InsertPageNumber((String) dropdownlistboxwidget4.getValue());
				closeUI();
				break;

			case INSERTPAGEBREAK: // 14
				wpdocument.InsertPageBreak();
				break;

			case INSERTLINE: // 15
				Color linecolor = (Color) getWidgetValue(LINECOLOR);
				// The height and width spin values, the colour and the alignment text are read
				// from the line dialog. The alignment text (default "ALIGNCENTER" from
				// getProperty) is turned into an alignment value by the helper, and the width is
				// passed negated.
				wpdocument.InsertHorizontalLine(((Integer) getWidgetValue(LINEHEIGHT)).intValue(), -(((Integer) getWidgetValue(LINEWIDTH)).intValue()), linecolor, cUICHelper.getAlignmentFromString((String) getWidgetValue(LINEALIGN)));
				closeUI();
				break;

			case INSERTCLICKHEREBLOCK: // 16
				wpdocument.InsertClickHereBlock((String) getWidgetValue(CLICKHEREPROMPT), null);
				closeUI();
				break;

			case PRINTDOCUMENT: // 17
				if (whichPrint == PRINT_PAGES) {
					wpdocument.PrintRange((Integer) getWidgetValue(PRINT_START), (Integer) getWidgetValue(PRINT_END));
				} else {
					// Outside a page range, 1 is passed for the whole document and 2 for any other
					// choice, namely the selection.
					wpdocument.Print(whichPrint == PRINT_ALL ? 1 : 2);
				}
				closeUI();
				break;

			case PRINTCANCEL: // 59
				closeUI();
				break;
			case ID_CLOSE: // 60
				// Closes whatever task the task manager reports as active, not a reference held by
				// this class.
				TaskManager.getTaskManager().getActive().destroy();
				break;

			case NORMALTEXT: // 18
				wpdocument.Revert();
				break;

			case DEFINESTYLE: // 19
				LotusDropDownComboBoxWidget dropdownlistboxwidget2 = (LotusDropDownComboBoxWidget) findWidget(STYLENAME);
				// Index positions refer to cUserStyleNames and cRealStyleNames, so
				// initializeStyleNames must have run for this widget's list.
				int k = dropdownlistboxwidget2.getIntegerValue();
				String styleName;
				// As this is a combobox, if use typed in name, value selected
				// will be array index, not the text.
				// value will be text.
				if ((k == -1) || !cUserStyleNames[k].equals(dropdownlistboxwidget2.getValue()))
					styleName = (String) dropdownlistboxwidget2.getValue();
				else
					styleName = cRealStyleNames[k];
				// Example: picking entry 2, whose display text still matches the box, defines
				// cRealStyleNames[2]. Editing the text to a new name defines that typed name
				// instead.
				wpdocument.DefineNamedStyle(styleName);
				// Only the display list is cleared. cRealStyleNames stays as it was until the next
				// lazy reload replaces both arrays.
				cUserStyleNames = null; // force a validation
				break;

			case DELETESTYLE: // 27
				LotusDropDownComboBoxWidget dropdownlistboxwidget3 = (LotusDropDownComboBoxWidget) findWidget(STYLENAME);
				k = dropdownlistboxwidget3.getIntegerValue();
				// With nothing chosen (index -1) no style is deleted, but the name list is still
				// cleared.
				if (k != -1)
					wpdocument.DeleteNamedStyle(cRealStyleNames[k]);
				cUserStyleNames = null; // force a validation
				break;

			case ID_CLEAR: // 28
				wpdocument.clear();
				break;

			case INSERTLINK: // 34
				String url = (String) getWidgetValue(LINKURL);
				String target = (String) getWidgetValue(LINKTARGET);
				// Both boxes are read, but only the one matching the dialog's link kind is passed
				// to the document.
				boolean isURL = (cLinkType == LINKTYPE_URL);
				wpdocument.InsertLink(isURL, isURL ? url : target);
				break;

			case INSERTTARGET: // 37
				wpdocument.InsertTarget((String) getWidgetValue(TARGETNAME));
				break;

			case INSERTIMAGEBROWSE: // 56
				LotusTextBoxWidget lotustextboxwidget4 = (LotusTextBoxWidget) findWidget(IMAGEFILENAME);
				// The browse result is remembered in cBrowse so getProperty(IMAGEFILENAME) returns
				// it when the dialog refreshes.
				cBrowse = cUICHelper.browse("BROWSEIMAGE", true);
				lotustextboxwidget4.setWidgetValue(cBrowse);
				break;

			case REMOVELINK: // 73
				// Links and targets share one removal call; the document decides which it is from
				// the caret.
				wpdocument.deleteLinkOrTarget();
				break;

			case REMOVETARGET: // 74
				wpdocument.deleteLinkOrTarget();
				break;

			case LINKBROWSE: // 79
				LotusTextBoxWidget lotustextboxwidget8 = (LotusTextBoxWidget) findWidget(LINKURL);
				String link = cUICHelper.browse("BROWSEURL", true);
				// The browsed URL is stored in cLink so the box keeps showing it. If the caret is
				// in a link, that link is rewritten as a URL link at once.
				cLink = link;
				if (wpdocument.isInLink()) {
					wpdocument.setLinkHref(false, link);
				}
				lotustextboxwidget8.setWidgetValue(link);
				break;

			case DOCBACKGROUND_NOIMAGE: // 86
				wpdocument.setBackgroundImage(null);
				break;

			case DOCBACKGROUND_IMAGEBROWSE: // 68
				LotusTextBoxWidget lotustextboxwidget7 = (LotusTextBoxWidget) findWidget(DOCBACKGROUND_IMAGENAME);
				String imageName = cUICHelper.browse("BROWSEIMAGE", true);
				// Unlike image insertion, a browsed background is applied to the document
				// immediately and then shown in the name box.
				wpdocument.setBackgroundImage(imageName);
				lotustextboxwidget7.setWidgetValue(imageName);
				break;

			case PREVIEWON: // 69
			case PREVIEWOFF: // 70
				wpdocument.setPrintPreview(id == PREVIEWON);
				break;

			case NEXTPAGE: // 80
			case PREVPAGE: // 81
				// true turns forward one page, false backward; the enable checks in
				// getPropertyOptions keep this within 1..page count.
				wpdocument.GotoPage(id == NEXTPAGE);
				break;

			case INSERTMERGEFIELD: // 85
				closeUI();
				break;

			}
		} catch (Exception e) {
			// Failures go to the helper with the command id; the command's closeUI is skipped when
			// the failure came before it.
			cUICHelper.handleException(e, id);
		}
		return null;

	}

	public Object getProperty(int id) {
		WPDocument wpdocument;
		Object result = null;
		wpdocument = cUICHelper.getDocInterface();
		// With no document every property reads as null.
		if (wpdocument == null)
			return result;
		try {
			switch (id) {
			case INSERTIMAGE: // 4
				result = null;
				break;

			case LEFTMARGIN: // 5
				// Margins and the other header, footer and tab measures are stored in pixels and
				// converted by the helper into the dialog's unit; setProperty converts back with
				// toPixels.
				result = cUICHelper.fromPixels(wpdocument.getLeftMargin());
				break;

			case RIGHTMARGIN: // 6
				result = cUICHelper.fromPixels(wpdocument.getRightMargin());
				break;

			case TOPMARGIN: // 7
				result = cUICHelper.fromPixels(wpdocument.getTopMargin());
				break;

			case BOTTOMMARGIN: // 8
				result = cUICHelper.fromPixels(wpdocument.getBottomMargin());
				break;

			case WORDCOUNT: // 9
				result = wpdocument.GetWordCount();
				break;

			case DATETIMEFORMAT: // 11
				if (formatDisplay == null) {
					formatStrings = wpdocument.DateFormatStrings();
					formatDisplay = wpdocument.DateFormatDisplayStrings(formatStrings);
				}
				// The dialog starts on the first format. An empty format list throws here, and the
				// catch hands that to the helper.
				result = formatDisplay[0];
				break;

			case CONTEXT: // 55
				// The document object itself must also implement WPSelection, or the cast fails
				// into the catch.
				result = ((WPSelection) wpdocument).getContextString();
				break;

			case STYLENAME: // 26
			case APPLYSTYLE_LIST: // 21
				if (cUserStyleNames == null)
					initializeStyleNames();
				// The current text style comes from an object the base class finds by interface
				// name.
				WPTextStyle wptextstyle = (WPTextStyle) findObjectWithInterface("lotus.wp.ifx.WPTextStyle");
				String style = wptextstyle.getStyle();
				// The current internal style name is matched from the end, and the display name at
				// the same index is returned. Lookups by a shared index assume sortStrings keeps
				// the two arrays aligned; with no match the result stays null.
				for (int k = (cRealStyleNames.length) - 1; k >= 0; k--) {
					if (cRealStyleNames[k].equals(style)) {
						result = cUserStyleNames[k];
						break;
					}

				}
				break;

			case IMAGEFILENAME: // 24
				result = cBrowse;
				break;

			case PRINT_ALL: // 29
			case PRINT_SELECTED: // 30
			case PRINT_PAGES: // 31
				// Each print-range radio reads true only when it is the recorded choice.
				result = new Boolean((whichPrint == id));
				break;

			case LINKURL: // 35
				// Users sets link and then edits text. We want to keep
				// displaying
				// the original link.
				if (wpdocument.isInLink() && !wpdocument.isLinkToTarget()) {
					// Reading a URL link also overwrites cLink, so switching away and back keeps
					// that address.
					result = cLink = wpdocument.getLinkHref();
				} else
					result = cLink;
				break;

			case LINKTARGET: // 36
				if (wpdocument.isInLink() && wpdocument.isLinkToTarget()) {
					result = wpdocument.getLinkHref();
				} else {
					if (targetNames != null) {
						// Outside a target link, the first cached target is proposed; if no target
						// list was ever loaded, the result is null.
						result = targetNames[0];
					}
				}
				break;

			case TARGETNAME: // 38
				if (wpdocument.isInTarget()) {
					result = wpdocument.getTargetName();
				} else {
					// A new target is named after the selected text by default.
					result = wpdocument.getSelectedText();
				}
				break;

			case LINKTYPE_URL: // 39
			case LINKTYPE_TARGET: // 40
				if (wpdocument.isInLink()) {
					boolean bIsTarget = wpdocument.isLinkToTarget();
					boolean bChecked = (id == LINKTYPE_URL) ? !bIsTarget : bIsTarget;
					if (bChecked)
						cLinkType = id;
					result = new Boolean(bChecked);
				} else {
					result = new Boolean((cLinkType == id));
				}
				break;

			case PAGESIZE: // 41
				result = new String(wpdocument.getPageLayout());
				break;

			case TABSTOPS: // 42
				result = cUICHelper.fromPixels(wpdocument
						.getTabStops());
				break;

			case SHOWHEADERFOOTER: // 43
				result = new Boolean(wpdocument.getShowHeaderFooter());
				break;

			case HEADERLEFT: // 44
				result = cUICHelper.fromPixels(wpdocument.getHeaderLeft());
				break;

			case HEADERRIGHT: // 45
				result = cUICHelper.fromPixels(wpdocument.getHeaderRight());
				break;

			case HEADERABOVE: // 46
				result = cUICHelper.fromPixels(wpdocument.getHeaderAbove());
				break;

			case HEADERBELOW: // 47
				result = cUICHelper.fromPixels(wpdocument.getHeaderBelow());
				break;

			case FOOTERLEFT: // 48
				result = cUICHelper.fromPixels(wpdocument.getFooterLeft());
				break;

			case FOOTERRIGHT: // 49
				result = cUICHelper.fromPixels(wpdocument.getFooterRight());
				break;

			case FOOTERABOVE: // 50
				result = cUICHelper.fromPixels(wpdocument.getFooterAbove());
				break;

			case FOOTERBELOW: // 51
				result = cUICHelper.fromPixels(wpdocument.getFooterBelow());
				break;

			case NUMBERFORMAT: // 52
				// Page number format starts at the first choice; the same empty-list case as
				// DATETIMEFORMAT applies.
				result = cUICHelper.getDocInterface().getNumberFormats()[0];
				break;

			case NUMBERSTART: // 53
				result = new Integer(wpdocument.getInitialPageNumber());
				break;

			case SHOWMARKS: // 57
				result = new Boolean(wpdocument.getShowMarks());
				break;

			case PRINTPREVIEW: // 58
				result = new Boolean(wpdocument.getPrintPreview());
				break;

			case PRINT_LANDSCAPE: // 61
				result = new Boolean(wpdocument.getPrintLandscape());
				break;

			case PRINT_PORTRAIT: // 62
				// Portrait and landscape are the two readings of one landscape flag.
				result = new Boolean(!wpdocument.getPrintLandscape());
				break;

			case DOCBACKGROUND_COLORPICKER: // 66
				result = wpdocument.getBackgroundColor();
				break;

			case DOCBACKGROUND_IMAGENAME: // 67
				result = wpdocument.getBackgroundImage();
				break;

			case DOCBACKGROUND_TILED: // 71
				result = new Boolean(wpdocument.getBackgroundImageTiled());
				break;

			case DOCBACKGROUND_CENTERED: // 72
				// Centered is reported as the negation of the tiled flag.
				result = new Boolean(!wpdocument.getBackgroundImageTiled());
				break;

			case LINEHEIGHT: // 75
				// The line dialog starts at height 2 and width 100, in black and centred; none of
				// these are read from the document.
				result = new Integer(2);
				break;

			case LINEWIDTH: // 76
				result = new Integer(100);
				break;

			case LINECOLOR: // 77
				result = Color.black;
				break;

			case LINEALIGN: // 78
				result = "ALIGNCENTER";
				break;

			}
		} catch (Exception e) {
			cUICHelper.handleException(e, id);
		}
		return result;
	}

	/**
	 * Applies a widget value to the document. value must be of the type that id expects, for example
	 * Double for margins, which are converted to pixels. A cast failure goes to the helper.
	 */
	public void setProperty(int id, Object value) {
		WPDocument wpdocument = cUICHelper.getDocInterface();
		if (wpdocument == null)
			return;
		try {
			switch (id) {
			case LEFTMARGIN: // 5
				// Example: a margin typed as a Double in dialog units is converted to pixels; an
				// Integer or null value fails the cast and goes to the helper.
				wpdocument.setLeftMargin(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case RIGHTMARGIN: // 6
				wpdocument.setRightMargin(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case TOPMARGIN: // 7
				wpdocument.setTopMargin(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case BOTTOMMARGIN: // 8
				wpdocument.setBottomMargin(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case PRINT_ALL: // 29
			case PRINT_SELECTED: // 30
			case PRINT_PAGES: // 31
				LotusSpinBoxWidget lotusspinboxwidget = (LotusSpinBoxWidget) findWidget(PRINT_START);
				Object startBox = lotusspinboxwidget;
				lotusspinboxwidget = (LotusSpinBoxWidget) findWidget(PRINT_END);
				Object endBox = lotusspinboxwidget;

				// Recorded before the widgets change, so getPropertyOptions and PRINTDOCUMENT see
				// the new range. Both spin boxes are enabled only for a page range.
				whichPrint = id;
				if (whichPrint == PRINT_PAGES) {
					((Widget) startBox).enable();
					((Widget) endBox).enable();
				} else {
					((Widget) startBox).disable();
					((Widget) endBox).disable();
				}
				break;

			case APPLYSTYLE_LIST: // 21
				LotusDropDownListBoxWidget dropdownlistboxwidget = (LotusDropDownListBoxWidget) findWidget(APPLYSTYLE_LIST);
				// value is ignored; the style comes from the list's selected index into
				// cRealStyleNames, which must already be loaded.
				String s = cRealStyleNames[dropdownlistboxwidget.getIntegerValue()];
				wpdocument.ApplyNamedStyle(s);
				break;

			case LINKURL: // 35
				// Falls through to the LINKTARGET case on purpose: a typed URL is remembered and,
				// inside a link, written as a URL link, since id is not LINKTARGET there.
				cLink = (String) value;
			case LINKTARGET: // 36
				if (wpdocument.isInLink()) {
					// Outside a link, a typed URL is only remembered in cLink and a target choice
					// is not stored at all; INSERTLINK reads the widgets later.
					boolean bTarget = (id == LINKTARGET);
					wpdocument.setLinkHref(bTarget, (String) value);
				}
				break;

			case TARGETNAME: // 38
				if (wpdocument.isInTarget()) {
					// Outside a target, the typed name is only used later by INSERTTARGET.
					wpdocument.setTargetName((String) value);
				}
				break;

			case LINKTYPE_URL: // 39
			case LINKTYPE_TARGET: // 40
				// Switches the link type; when the caret is in a link, the
				// existing link is changed as well.
				LotusCommandButtonWidget button = (LotusCommandButtonWidget) findWidget(LINKBROWSE);
				LotusTextBoxWidget lotustextboxwidget5 = (LotusTextBoxWidget) findWidget(LINKURL);
				LotusDropDownListBoxWidget ddlboxwidget = (LotusDropDownListBoxWidget) findWidget(LINKTARGET);

				// The new kind is recorded before the widgets are enabled or disabled, so later
				// option and property queries match them.
				cLinkType = id;
				if (cLinkType == LINKTYPE_URL) {
					button.enable();
					lotustextboxwidget5.enable();
					ddlboxwidget.disable();
					if (wpdocument.isInLink()) {
						String curr = (String) lotustextboxwidget5.getValue();
						// Just swap the link flag, leave modified link value.
						wpdocument.setLinkHref(false, curr);
					} else {
						// Preselect the first target if any targets exist.
						if ((targetNames != null) && (targetNames[0] != null)) {
							// targetNames comes from the last LINKTARGET list query. An empty
							// array fails this check with an index error that the catch passes to
							// the helper.
							ddlboxwidget.setValue(targetNames[0]);
						}
					}
				} else {
					button.disable();
					lotustextboxwidget5.disable();
					ddlboxwidget.enable();
					if (wpdocument.isInLink()) {
						String curr = (String) ddlboxwidget.getValue();
						// Inside a link, the link is turned into a target link to the chosen
						// target. Outside a link the URL box is emptied instead.
						wpdocument.setLinkHref(true, curr);
					} else
						lotustextboxwidget5.setValue("");
				}
				break;

			case PAGESIZE: // 41
				wpdocument.setPageLayout((String) value);
				break;

			case TABSTOPS: // 42
				wpdocument.setTabStops(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case SHOWHEADERFOOTER: // 43
				wpdocument.setShowHeaderFooter(((Boolean) value).booleanValue());
				break;

			case HEADERLEFT: // 44
				wpdocument.setHeaderLeft(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case HEADERRIGHT: // 45
				wpdocument.setHeaderRight(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case HEADERABOVE: // 46
				wpdocument.setHeaderAbove(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case HEADERBELOW: // 47
				wpdocument.setHeaderBelow(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case FOOTERLEFT: // 48
				wpdocument.setFooterLeft(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case FOOTERRIGHT: // 49
				wpdocument.setFooterRight(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case FOOTERABOVE: // 50
				wpdocument.setFooterAbove(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case FOOTERBELOW: // 51
				wpdocument.setFooterBelow(cUICHelper.toPixels(((Double) value).doubleValue()));
				break;

			case NUMBERSTART: // 53
				wpdocument.setInitialPageNumber(((Integer) value).intValue());
				break;

			case SHOWMARKS: // 57
				wpdocument.setShowMarks(((Boolean) value).booleanValue());
				break;

			case PRINTPREVIEW: // 58
				wpdocument.setPrintPreview(((Boolean) value).booleanValue());
				break;

			case PRINT_LANDSCAPE: // 61
				wpdocument.setPrintLandscape(((Boolean) value).booleanValue());
				break;

			case PRINT_PORTRAIT: // 62
				wpdocument.setPrintLandscape(!((Boolean) value).booleanValue());
				break;

			case DOCBACKGROUND_COLORPICKER: // 66
				wpdocument.setBackgroundColor((Color) value);
				break;

			case DOCBACKGROUND_IMAGENAME: // 67
				wpdocument.setBackgroundImage((String) value);
				break;

			case DOCBACKGROUND_TILED: // 71
			case DOCBACKGROUND_CENTERED: // 72
				// Tiled and centered are the two states of one flag, so either one sets it from
				// its value.
				wpdocument.setBackgroundImageTiled(
					(id == DOCBACKGROUND_TILED) == ((Boolean) value).booleanValue());
				break;

			}
		} catch (Exception e) {
			// Wrong value types and missing widgets end up here with the id.
			cUICHelper.handleException(e, id);
		}
	}

	public String[] getIDStrings() {
		// The position of each name equals its id constant, so callers can turn an id into a name
		// or back.
		return idNames;
	}

	public void initializeStyleNames() {
		// The document's internal style names are used for defining, deleting and applying styles.
		// Each is passed through ConvertStyleName to give the text the user sees.
		cRealStyleNames = cUICHelper.getDocInterface().StyleNames();

		cUserStyleNames = new String[cRealStyleNames.length];
		for (int i = 0; i < cRealStyleNames.length; i++) {
			cUserStyleNames[i] = cUICHelper.getWPSelection().getWP().ConvertStyleName(cRealStyleNames[i]);
		}
		// Both arrays are handed to the sort together, and the rest of the class indexes them with
		// the same position.
		cUICHelper.sortStrings(cUserStyleNames, cRealStyleNames);
	}

	/**
	 * Index i must be the name of the constant whose value is i. The last four entries carry no
	 * index comment but sit at 83 to 86, matching CLICKHERENAME through DOCBACKGROUND_NOIMAGE.
	 */
	private static final String[] idNames = { "UNDO", // 0
			"OPEN", // 1
			"NEW", // 2
			"INSERTTABLE", // 3
			"INSERTIMAGE", // 4
			"LEFTMARGIN", // 5
			"RIGHTMARGIN", // 6
			"TOPMARGIN", // 7
			"BOTTOMMARGIN", // 8
			"WORDCOUNT", // 9
			"INSERTDATETIME", // 10
			"DATETIMEFORMAT", // 11
			"DATETIMEUPDATE", // 12
			"INSERTPAGENUMBER", // 13
			"INSERTPAGEBREAK", // 14
			"INSERTLINE", // 15
			"INSERTCLICKHEREBLOCK", // 16
			"PRINTDOCUMENT", // 17
			"NORMALTEXT", // 18
			"DEFINESTYLE", // 19
			"APPLYSTYLE", // 20
			"APPLYSTYLE_LIST", // 21
			"ROWS", // 22
			"COLS", // 23
			"IMAGEFILENAME", // 24
			"CLICKHEREPROMPT", // 25
			"STYLENAME", // 26
			"DELETESTYLE", // 27
			"ID_CLEAR", // 28
			"PRINT_ALL", // 29
			"PRINT_SELECTED", // 30
			"PRINT_PAGES", // 31
			"PRINT_START", // 32
			"PRINT_END", // 33
			"INSERTLINK", // 34
			"LINKURL", // 35
			"LINKTARGET", // 36
			"INSERTTARGET", // 37
			"TARGETNAME", // 38
			"LINKTYPE_URL", // 39
			"LINKTYPE_TARGET", // 40
			"PAGESIZE", // 41
			"TABSTOPS", // 42
			"SHOWHEADERFOOTER", // 43
			"HEADERLEFT", // 44
			"HEADERRIGHT", // 45
			"HEADERABOVE", // 46
			"HEADERBELOW", // 47
			"FOOTERLEFT", // 48
			"FOOTERRIGHT", // 49
			"FOOTERABOVE", // 50
			"FOOTERBELOW", // 51
			"NUMBERFORMAT", // 52
			"NUMBERSTART", // 53
			"PAGESIZELIST", // 54
			"CONTEXT", // 55
			"INSERTIMAGEBROWSE", // 56
			"SHOWMARKS", // 57
			"PRINTPREVIEW", // 58
			"PRINTCANCEL", // 59
			"ID_CLOSE", // 60
			"PRINT_LANDSCAPE", // 61
			"PRINT_PORTRAIT", // 62
			"DOCBACKGROUND_IMAGE", // 63
			"DOCBACKGROUND_COLOR", // 64
			"DOCBACKGROUND_NONE", // 65
			"DOCBACKGROUND_COLORPICKER", // 66
			"DOCBACKGROUND_IMAGENAME", // 67
			"DOCBACKGROUND_IMAGEBROWSE", // 68
			"PREVIEWON", // 69
			"PREVIEWOFF", // 70
			"DOCBACKGROUND_TILED", // 71
			"DOCBACKGROUND_CENTERED", // 72
			"REMOVELINK", // 73
			"REMOVETARGET", // 74
			"LINEHEIGHT", // 75
			"LINEWIDTH", // 76
			"LINECOLOR", // 77
			"LINEALIGN", // 78
			"LINKBROWSE", // 79
			"NEXTPAGE", // 80
			"PREVPAGE", // 81
			"PRINT", // 82
			"CLICKHERENAME",
			"MERGEFIELDNAME",
			"INSERTMERGEFIELD",
			"DOCBACKGROUND_NOIMAGE"};

	/**
	 * Ids that the switch statements and findWidget use. Each value must equal its name's position
	 * in idNames, and adding one means appending to both lists.
	 */
	private static final int UNDO = 0;
	private static final int OPEN = 1;
	private static final int NEW = 2;
	private static final int INSERTTABLE = 3;
	private static final int INSERTIMAGE = 4;
	private static final int LEFTMARGIN = 5;
	private static final int RIGHTMARGIN = 6;
	private static final int TOPMARGIN = 7;
	private static final int BOTTOMMARGIN = 8;
	private static final int WORDCOUNT = 9;
	private static final int INSERTDATETIME = 10;
	private static final int DATETIMEFORMAT = 11;
	private static final int DATETIMEUPDATE = 12;
	private static final int INSERTPAGENUMBER = 13;
	private static final int INSERTPAGEBREAK = 14;
	private static final int INSERTLINE = 15;
	private static final int INSERTCLICKHEREBLOCK = 16;
	private static final int PRINTDOCUMENT = 17;
	private static final int NORMALTEXT = 18;
	private static final int DEFINESTYLE = 19;
	private static final int APPLYSTYLE = 20;
	private static final int APPLYSTYLE_LIST = 21;
	private static final int ROWS = 22;
	private static final int COLS = 23;
	private static final int IMAGEFILENAME = 24;
	private static final int CLICKHEREPROMPT = 25;
	private static final int STYLENAME = 26;
	private static final int DELETESTYLE = 27;
	private static final int ID_CLEAR = 28;
	private static final int PRINT_ALL = 29;
	private static final int PRINT_SELECTED = 30;
	private static final int PRINT_PAGES = 31;
	private static final int PRINT_START = 32;
	private static final int PRINT_END = 33;
	private static final int INSERTLINK = 34;
	private static final int LINKURL = 35;
	private static final int LINKTARGET = 36;
	private static final int INSERTTARGET = 37;
	private static final int TARGETNAME = 38;
	private static final int LINKTYPE_URL = 39;
	private static final int LINKTYPE_TARGET = 40;
	private static final int PAGESIZE = 41;
	private static final int TABSTOPS = 42;
	private static final int SHOWHEADERFOOTER = 43;
	private static final int HEADERLEFT = 44;
	private static final int HEADERRIGHT = 45;
	private static final int HEADERABOVE = 46;
	private static final int HEADERBELOW = 47;
	private static final int FOOTERLEFT = 48;
	private static final int FOOTERRIGHT = 49;
	private static final int FOOTERABOVE = 50;
	private static final int FOOTERBELOW = 51;
	private static final int NUMBERFORMAT = 52;
	private static final int NUMBERSTART = 53;
	private static final int PAGESIZELIST = 54;
	private static final int CONTEXT = 55;
	private static final int INSERTIMAGEBROWSE = 56;
	private static final int SHOWMARKS = 57;
	private static final int PRINTPREVIEW = 58;
	private static final int PRINTCANCEL = 59;
	private static final int ID_CLOSE = 60;
	private static final int PRINT_LANDSCAPE = 61;
	private static final int PRINT_PORTRAIT = 62;
	private static final int DOCBACKGROUND_IMAGE = 63;
	private static final int DOCBACKGROUND_COLOR = 64;
	private static final int DOCBACKGROUND_NONE = 65;
	private static final int DOCBACKGROUND_COLORPICKER = 66;
	private static final int DOCBACKGROUND_IMAGENAME = 67;
	private static final int DOCBACKGROUND_IMAGEBROWSE = 68;
	private static final int PREVIEWON = 69;
	private static final int PREVIEWOFF = 70;
	private static final int DOCBACKGROUND_TILED = 71;
	private static final int DOCBACKGROUND_CENTERED = 72;
	private static final int REMOVELINK = 73;
	private static final int REMOVETARGET = 74;
	private static final int LINEHEIGHT = 75;
	private static final int LINEWIDTH = 76;
	private static final int LINECOLOR = 77;
	private static final int LINEALIGN = 78;
	private static final int LINKBROWSE = 79;
	private static final int NEXTPAGE = 80;
	private static final int PREVPAGE = 81;
	private static final int PRINT = 82;
	private static final int CLICKHERENAME = 83;
	private static final int MERGEFIELDNAME = 84;
	private static final int INSERTMERGEFIELD = 85;
	private static final int DOCBACKGROUND_NOIMAGE = 86;
}
