/*
 * Runs the manage pages dialog. It tracks a selected page title and its 1-based number, lists page
 * titles from the command handler, and forwards each action button to the handler as a method id
 * taken from ids. After a successful action the title and number are re-synced with the handler,
 * the dialog is refreshed, and Done closes it.
 */
package lotus.graphics;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;

public class ManagePagesCommander extends BongoUICommander {

	/**
	 * Gets property options based on pid & reason.
	 */
	public Object getPropertyOptions(int pid, int reason) {
		if (pid == ID_PAGE_LIST && reason == PropertyOptions.LEGALVALUES) {

			return getCommandHandler().getPagesList();
		}

		if (reason == PropertyOptions.AVAILABLE) {
			boolean enabled = true;

			// Only widget ids 1..6 are checked; the page list and Done are always available.
			// Backward needs a page before the current one and Forward one after it, while the
			// rest ask the handler about their method id, ids[pid - 1].
			if (pid > ID_PAGE_LIST && pid < ID_DONE) {
				if (pid == ID_BACKWARD) {

					enabled = (pageNumber > 1) ? true : false;
				} else if (pid == ID_FORWARD) {

					enabled = (pageNumber < getCommandHandler().getPagesCount()) ? true
							: false;
				} else {
					enabled = getCommandHandler().isCommandAvailable(
							ids[pid - 1]);
				}
			}
			return new Boolean(enabled);
		} else {
			return super.getPropertyOptions(pid, reason);
		}
	}

	/**
	 * Gets property value.
	 */
	public Object getProperty(int pid) {

		Object ret = null;
		if (pid == ID_PAGE_LIST) {
			// An empty title means nothing has been chosen yet, so the handler's current page is
			// adopted on first read.
			if (gotoPage.equals("")) {
				CommandHandler cmdHandler = getCommandHandler();
				gotoPage = cmdHandler.getCurrentPageTitle();
				pageNumber = cmdHandler.getPageNumber(gotoPage);
			}
			ret = gotoPage;
		} else
			ret = super.getProperty(pid);
		return ret;
	}

	/**
     * Sets property value.
     */
	public void setProperty(int pid, Object value) {
		String str = "";
		// Only a String for the page list changes state; anything else is ignored.
		if (value instanceof String) {
			str = (String) value;
			if (pid == ID_PAGE_LIST) {
				gotoPage = str;
				pageNumber = getCommandHandler().getPageNumber(gotoPage);
			}
		}

	}

	/**
	 * Executes command.
	 */
	public Object doCommand(int cid) {

		CommandHandler cmdHandler = getCommandHandler();

		if (cid > ID_PAGE_LIST && cid < ID_DONE) {
			// pageNumber moves only when the handler reports success. The title is then read again
			// for the new number; after the last page is deleted, the new last page is the one.
			if (cmdHandler.callMethod(ids[cid - 1], gotoPage)) {
				if (cid == ID_FORWARD || cid == ID_BACKWARD) {

					pageNumber = (cid == ID_FORWARD) ? pageNumber + 1
							: pageNumber - 1;
				}
				pageNumber = Math.min(pageNumber, cmdHandler.getPagesCount());
				gotoPage = cmdHandler.getPageTitle(pageNumber);
			}
			// Refreshed whether or not the call succeeded.
			updateUI();
		}

		if (cid == ID_DONE) {

			closeUI();
		}
		return null;
	}

	// ID strings of the UI widgets
	public String[] getIDStrings() {
		return idStrings;
	}

	private CommandHandler getCommandHandler() {
		return ((GrSelection) getSelection()).gview.control.getCommandHandler();
	}

	private static String[] idStrings = {
			// 0
			"PAGES_LIST",
			// 1
			"GOTO",
			// 2
			"BACKWARD",
			// 3
			"FORWARD",
			// 4
			"DUPLICATE",
			// 5
			"DELETE",
			// 6
			"MANAGEPAGES", 
			// 7
			"DONE"
	};

	private static final int ID_PAGE_LIST = 0;

	private static final int ID_GOTO = 1;

	private static final int ID_BACKWARD = 2;

	private static final int ID_FORWARD = 3;

	private static final int ID_DUPLICATE = 4;

	private static final int ID_DELETE = 5;

	private static final int PANEL_MANAGEPAGES = 6;

	/**
	 * ID_DONE bounds the action range from above, so PANEL_MANAGEPAGES (6) also maps to an action,
	 * ids[5].
	 */
	private static final int ID_DONE = 7;

	// command handler method ids for widget ids 1..6
	private static final int ids[] = { 35, 36, 37, 38, 39, 30 };

	private String gotoPage = "";

	private int pageNumber = 1;
}
