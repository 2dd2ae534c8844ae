package lotus.graphics;

import java.awt.Image;

/** This class is the base class for the Master Selector Container.
    It implements basic methods needed for the MasterSelectorContainer
    to perform basic functions. */
public abstract class MasterSelector extends ImageSelector {

	String choice = "";

	Image[] Images;

	/** This method is called when the the choice in the list box has been
	    changed. This method resets the images to display the images associated
	     new choice. */
	public void setNewListChoice(String s) {
		choice=s;

		selectInListBox();
	}

	/** This method is used to advance the images array to change the
    images in the image selector panel when the backward or forward
    buttons are pushed. */
	public synchronized void advanceImages(int advanceby){
	    // Paging clears the highlighted button.
	    buttonIdx = -1;

	    startIdx+=advanceby;
	    if (startIdx < 0) {
	    	// Going back past the start wraps to the last full window. With 12 files, 0 - 5 gives
	    	// 7, and with fewer than 5 files it gives 0.
	    	startIdx = Math.max(0, fileList.length-ADVANCEBY);
	    }
	    // Going forward past the end wraps to 0. With 12 files, 10 + 5 gives 0.
	    if (startIdx >= fileList.length)
	    	startIdx = 0;
       }


	/** This method is used to tell the master cotainer that the choice of
     image has changed and the image icon must be highlighted. */
    public void setNewImageGroupChoice(int newchoice) {

    	// Buttons past the end of the list are ignored.
    	if (newchoice < fileList.length ) {
	    	fileIndex = newchoice;
	    	setNewListChoice(fileList[fileIndex]);
	    	updateUI(ID_SYMBOLS_LIST);
	    }
	}

	/** This method that tells the list box and the radio button
    selector what choice to highlight when the list box choice
    changes. */
    private void selectInListBox() {

		int i;
		// scroll if needed
		boolean wasScrolled = false;
		// The scan runs from the end without stopping, so with duplicate names the lowest index is
		// applied last and wins.
		for (i = fileList.length - 1; i >= 0; --i) {
				if (choice.equals(fileList[i])) {
				// found index
				fileIndex = i;
				// The window pages until i lies in [startIdx, startIdx + 5), so that buttonIdx is
				// a valid slot.
				while (i < startIdx) { // scroll down window
					advanceImages(-Math.min(ADVANCEBY, startIdx));
					wasScrolled = true;
				}
				while (i >= startIdx + ADVANCEBY) { // scroll up window
					advanceImages(ADVANCEBY);
					wasScrolled = true;
				}
				buttonIdx = i - startIdx;
				if (wasScrolled) {
					updateImageGroup();
				}
				updateUI(ID_IMAGES);
			}
		}
    }

    /** This method is used to get the number of images for either
     the master select picture dialog box or the cut and paste select
     picture dialog box. */
    public int getImageCount() {
    	// Images must be set by the subclass before any count or display call.
    	return Images.length;
    }

   /** This method is use to tell the images canvas in the container
     to repaint the image in it's buffer. The buffer is loaded with
     the image to be displayed before this method is called. */
    public Image displayImage(int i){

		return Images[i];
	}


}//END MasterSelector class
