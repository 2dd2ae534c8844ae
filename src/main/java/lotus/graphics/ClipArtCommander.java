/*
 * Clip art picker: each list entry names a symbol file "<name>.sym", and the Symbols loaded from
 * it supply the images and names shown five at a time. Paging past either end of a file moves to
 * the previous or next category, wrapping around the list. The selected symbol's file and index
 * are sent through MID_CLIPART. An imageIdx of -1 means no symbol is selected.
 */
package lotus.graphics;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

public class ClipArtCommander extends ImageSelector {
	private Symbols symbols;
	int imageIdx = -1;
	private static String[] idStrings = { "IMAGE1", "IMAGE2", "IMAGE3", "IMAGE4", "IMAGE5",
			"IMAGES", "SYMBOLS_LIST", "APPLY", "BACKWARD", "FORWARD", "FILENAME", "CLIPART" };

	public Object getProperty(int id) {
		if (id == ID_FILENAME)
			return displayImageName();
		return super.getProperty(id);
	}

	public String[] getIDStrings() {
		return idStrings;
	}

	public String[] initializeListBox(CommandHandler handler) {
		this.fileIndex = 0;
		return handler.getSymbolsList();
	}

	public void initializeImages() {
		getSymbolFile(new StringBuffer(String.valueOf(this.fileList[this.fileIndex])).append(".sym")
				.toString());
	}

	/**
	 * Sends a Vector holding the file name and an Integer index, and does nothing while the
	 * selection is invalid.
	 */
	public void executeCommand(CommandHandler handler) {
		if (isValidSymbolId(this.imageIdx)) {
			Vector args = new Vector();
			args.addElement(new StringBuffer(String.valueOf(this.fileList[this.fileIndex]))
					.append(".sym").toString());
			args.addElement(new Integer(this.imageIdx));
			handler.callMethod(CommandHandler.MID_CLIPART, args);
		}
	}

	public int getImageCount() {
		if (this.symbols == null)
			return 0;
		return this.symbols.getSymbolCount();
	}

	/**
	 * Example: with 12 symbols, startIdx 10 and offset 5, the new start of 15 is at least 12, so
	 * the next category opens at its start. From startIdx 0 with offset -5, the previous category
	 * opens at its last group. Within range only the group moves, and no button stays highlighted.
	 */
	public void advanceImages(int offset) {
		int imageCount;
		int newStart = this.startIdx + offset;
		imageCount = getImageCount();
		if (newStart < 0) {
			this.fileIndex -= 1;
			if (this.fileIndex < 0)
				this.fileIndex = (this.fileList.length - 1);
			setNextCategory(false);
		} else if (newStart >= imageCount) {
			this.fileIndex += 1;
			if (this.fileIndex >= this.fileList.length)
				this.fileIndex = 0;
			setNextCategory(true);
		} else {
			this.startIdx = newStart;
			this.buttonIdx = -1;
			updateImageGroup();
		}
	}

	public void setNewListChoice(String category) {
		updateCategory(category, true);
	}

	public void setNewImageGroupChoice(int imageIdx) {
		if (isValidSymbolId(imageIdx)) {
			this.imageIdx = imageIdx;
			updateUI(10);
		}
	}

	/**
	 * Requires a valid category index, a loaded symbol file and an id in the range [0,
	 * symbolCount).
	 */
	private boolean isValidSymbolId(int id) {
		if ((this.fileIndex < 0) || (this.fileIndex >= this.fileList.length))
			return false;
		if (this.symbols == null)
			return false;
		int symbolCount = this.symbols.getSymbolCount();
		if ((symbolCount <= 0) || (id < 0) || (id >= symbolCount))
			return false;
		return true;
	}

	public Image displayImage(int id) {
		if (isValidSymbolId(id))
			return this.symbols.getImage(id);
		return displayBlankImage();
	}

	private String displayImageName() {
		if (isValidSymbolId(this.imageIdx))
			return this.symbols.getSymbolName(this.imageIdx);
		return null;
	}

	/**
	 * Refreshes control 6 (SYMBOLS_LIST) before loading, and loads only if fileIndex is within the
	 * list.
	 */
	private void setNextCategory(boolean fromStart) {
		updateUI(6);
		if ((this.fileIndex >= 0) && (this.fileIndex < this.fileList.length))
			updateCategory(this.fileList[this.fileIndex], fromStart);
	}

	/**
	 * Loads the category and clears the selection. fromStart false starts at the last group.
	 * Control 10 (FILENAME) is refreshed because the selected name is now empty.
	 */
	private void updateCategory(String category, boolean fromStart) {
		getSymbolFile(new StringBuffer(String.valueOf(category)).append(".sym").toString());
		this.buttonIdx = -1;
		this.imageIdx = -1;
		if (fromStart == true)
			this.startIdx = 0;
		else
			this.startIdx = startFromEnd();
		updateImageGroup();
		updateUI(10);
	}

	// Start index of the last group of five images.
	private int startFromEnd() {
		int lastStart = 0;
		int imageCount = getImageCount();
		// Keeps the last multiple of five below the count: 12 images give k = 0, 5, 10 and return
		// 10, and 0 images return 0.
		for (int k = 0; k < imageCount; k += 5)
			lastStart = k;
		return lastStart;
	}

	/**
	 * Clears symbols first, so a failed open leaves nothing loaded and isValidSymbolId rejects
	 * every id. It is synchronized so loads from different threads do not interleave.
	 */
	private synchronized void getSymbolFile(String fileName) {
		PresDataInputStream stream = null;
		GrSelection selection = (GrSelection) getSelection();
		String encoding = selection.gview.control.getCharacterEncoding();
		this.symbols = null;
		try {
			stream = selection.gview.control
					.openSymbolStream(fileName);
		} catch (IOException e) {
			System.out.println(new StringBuffer("an exception occurred: ")
					.append(e.getMessage()).toString());
			e.printStackTrace();
		}
		if (stream != null)
			this.symbols = new Symbols(stream, encoding);
	}
}
