package lotus.graphics;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;
import lotus.fc.ic.UICommanderOwner;

/** This class is the base class for the Select Picture container
    The components in the Select Picture dialog are swaped depending
    on whether the select picture dialog is associated with the
    cut and paste image or the create master. */
public abstract class ImageSelector extends BongoUICommander {

	/**
	 * ID for images 1st image
	 */
	public static final int ID_IMAGE1 = 0;

	/**
	 * ID for images 2nd image
	 */
	public static final int ID_IMAGE2 = 1;

	/**
	 * ID for images 3rd image
	 */
	public static final int ID_IMAGE3 = 2;

	/**
	 * ID for images 4th image
	 */
	public static final int ID_IMAGE4 = 3;

	/**
	 * ID for images 5th image
	 */
	public static final int ID_IMAGE5 = 4;

	/**
	 * ID for images last image
	 */
	public static final int ID_IMAGELAST = ID_IMAGE5;

	/**
	 * ID for images radio button dialog
	 */
	public static final int ID_IMAGES = 5;

	/**
	 * ID for file symbols list dialog
	 */
	public static final int ID_SYMBOLS_LIST = 6;

	/**
	 * ID for apply button
	 */
	public static final int ID_APPLY = 7;

	/**
	 * ID for backward button
	 */
	public static final int ID_BACKWARD = 8;

	/**
	 * ID for forward button
	 */
	public static final int ID_FORWARD = 9;

	/**
	 * ID for Gif File name
	 */
	public static final int ID_FILENAME = 10;

	/**
	 * ID of this image selector panel
	 */
	public static final int PANEL_CLIPART = 11;

	/**
	 * Number to advance image description strings array
	 */
	public static final int ADVANCEBY = 5;

	String[] fileList;

	/**
	 * -1 means no list entry has been chosen yet.
	 */
	int fileIndex = -1;

	/**
	 * -1 means no image button is highlighted. Otherwise it holds the slot within the current
	 * window.
	 */
	int buttonIdx = -1;

	/**
	 * The list index shown in slot ID_IMAGE1.
	 */
	int startIdx; // starting index in currentl list of image set descriptions

	/**
	 * This method calls the initialize list box and initialize images
	 * method, which are abstract. The calls will ensure that the master
	 * select picture dialog and the clip art select picture dialog
	 * will have the correct list and images displayed.
	 *
	 * @return Component representing a new UI
	 */
	public Component createUI(UICommanderOwner owner, String title) {
		// fileList must be filled before the base UI is built, because getProperty and
		// getPropertyOptions read it.
		fileList = initializeListBox(((GrSelection) getSelection()).gview.control
				.getCommandHandler());
		initializeImages();
		return super.createUI(owner, title);
	}

	/**
	 * Executes an event.
	 *
	 * @return Object
	 */
	public Object doCommand(int cid) {
		// OK and Apply both run the subclass command.
		if (cid == ID_OK || cid == ID_APPLY) {
			executeCommand(((GrSelection) getSelection()).gview.control
					.getCommandHandler());
		}
		if (cid == ID_BACKWARD) {
			// Paging moves the window, and then all five slots are refreshed.
			advanceImages(-ADVANCEBY);
			updateImageGroup();
		}
		if (cid == ID_FORWARD) {
			advanceImages(ADVANCEBY);
			updateImageGroup();
		}
		return null;
	}

	/**
	 * Gets the property based on id.
	 *
	 * @return Object
	 */
	public Object getProperty(int pid) {
		if ((pid == ID_SYMBOLS_LIST) && (fileIndex > -1)
				&& (fileIndex < fileList.length)) {
			return fileList[fileIndex];
		}
		if (pid >= ID_IMAGE1 && pid <= ID_IMAGELAST) {
			// A slot shows the entry at startIdx + pid. With startIdx 5 and pid 2 that is entry 7.
			// Slots past the end show the blank image.
			int index = startIdx + pid;
			if (index < getImageCount()) {
				return displayImage(index);
			} else {
				return displayBlankImage();
			}
		}
		if (pid == ID_IMAGES) {
			// The radio group's value is the slot name, or "" when nothing is selected.
			if (buttonIdx >= 0 && buttonIdx < imagesIds.length)
				return imagesIds[buttonIdx];
			else
				return "";
		}
		return null;
	}

	/**
	 * Sets the property.
	 */
	public void setProperty(int pid, Object value) {
		if (pid == ID_SYMBOLS_LIST) {
			int oldfileIndex = fileIndex;
			// A name not in the list keeps the current index, so no change is passed on.
			fileIndex = getCategoryIndex((String) value);
			// if the file index has changed, do further processing
			if (oldfileIndex != fileIndex)
				setNewListChoice(((String) value));
		}
		if (pid == ID_IMAGES) {
			// The button index is relative to the window, and the absolute choice is startIdx +
			// buttonIdx. An unknown string maps to slot 0.
			buttonIdx = getImageIDFromString((String) value);
			setNewImageGroupChoice(startIdx + buttonIdx);
		}
	}

	/**
	 * Get property options based on pid & reason.
	 *
	 * @return Object
	 */
	public Object getPropertyOptions(int pid, int reason) {
		// Reason 3 supplies the list entries.
		if (pid == ID_SYMBOLS_LIST && reason == PropertyOptions.LEGALVALUES) {
			return fileList;
		}
		if ((pid >= ID_IMAGE1 && pid <= ID_IMAGELAST)
				&& (reason == PropertyOptions.AVAILABLE)) {
			// Under reason 2 a slot answers true while it still carries a blank flag or holds an
			// image. Otherwise it answers false.
			if (paintBlank[pid]
					|| (pid + startIdx < getImageCount()));
			else {
				return new Boolean(false);
			}
			return new Boolean(true);
		}
		return super.getPropertyOptions(pid, reason);
	}

	/** This method deals specifically with setting the list box when
	    the applicable button is pressed for either the cut and paste
	   or master select picture dialog box. */
	public abstract String[] initializeListBox(CommandHandler cmdHandler);

	/** This method displays the correct image icons for either the cut
     and paste or master select picture dialog box when the
     applicable button is pushed. */
	public abstract void initializeImages();

	/** This method is used to execute either the cut and paste command
     or create master command from the corresponding select picture
     dialog box. */
	public abstract void executeCommand(CommandHandler cmdHandler);

	/** This method is used to get the number of images for either
     the master select picture dialog box or the cut and paste select
     picture dialog box. */
	public abstract int getImageCount();

	/** This method is used to advance the images array to change the
     images in the image selector panel when the backward or forward
     buttons are pushed. */
	public abstract void advanceImages(int advanceby);

	/** This method is called when the the choice in the list box has been
	    changed. This method resets the images to display the images associated
	    with the new choice. */
	public abstract void setNewListChoice(String s);

	/** This method is use to tell the images canvas in the container
     to repaint the image in it's buffer. The buffer is loaded with
     the image to be displayed before this method is called. */
	public abstract Image displayImage(int index);

	/** This method is used to tell the image selector that the choice of
     image has changed and the image icon must be highlighted. */
	public abstract void setNewImageGroupChoice(int newchoice);

	/** This method will return a get the index value of the desired
     value for the file list.*/
	private int getCategoryIndex(String fname) {
		// The match is exact and case-sensitive.
		for (int i=0; i<fileList.length; i++) {
			if (fname.equals(fileList[i])) {
				return i;
			}
		}
		return fileIndex;
	}

	private int getImageIDFromString(String bidstring) {
		// Upper-cased first, so any case of a button name matches.
		String bid = bidstring.toUpperCase();
		for (int i = imagesIds.length - 1; i >= 0; --i) {
			if (bid.equals(imagesIds[i])) {
				return i;
			}
		}
		return 0;
	}

	/** This method is used to get the new set of 5 images that are
     displayed. It is called when the backward or forward button is
     pushed. */
	void updateImageGroup() {
		// Flags must be set before updateUI, which clears them once the base update has run.
		for (int i = ID_IMAGE1; i <= ID_IMAGELAST; i++) {
			setPaintBlankFlags(i);
			updateUI(i);
		}
	}

	public void updateUI(int i) {
		super.updateUI(i);
		if ((i >= ID_IMAGE1 && i <= ID_IMAGELAST)) {
			if (paintBlank[i]) {
				// The blank flag lasts for a single refresh.
				paintBlank[i] = false; // no longer blank
			}
		}
	}

	private void setPaintBlankFlags(int curIndex) {
		if ((curIndex >= ID_IMAGE1 && curIndex <= ID_IMAGELAST)) {
			// A slot is blank when its absolute index is at or past the image count.
			paintBlank[curIndex] = (curIndex + startIdx >= getImageCount());
		}
	}

	private Image blankImage;

	public Image displayBlankImage() {
		// The image is loaded once. If the resource base does not form a URL, a plain file name is
		// used instead.
		if (blankImage == null) {
			// load from the resource base, falling back to a plain file name
			try {
				GrNotify n = ((GrSelection) getSelection()).gview.notify;
				URL url = new URL(n
						.resourceBaseRequest()
						+ "blankbutton.gif");
				Toolkit t = Toolkit.getDefaultToolkit();
				blankImage = t.getImage(url);
			} catch (MalformedURLException mEx) {
				blankImage = Toolkit.getDefaultToolkit().getImage("blankbutton.gif");
			}
		}
		return blankImage;
	}

	private static String[] imagesIds = { "IMAGE1", "IMAGE2", "IMAGE3",
			"IMAGE4", "IMAGE5" };

	/**
	 * Same value as the base OK button id used in the other commanders.
	 */
	private static final int ID_OK = -4; // ok button

	/**
	 * One flag for each slot from ID_IMAGE1 to ID_IMAGELAST.
	 */
	private boolean[] paintBlank = new boolean[5];

}
