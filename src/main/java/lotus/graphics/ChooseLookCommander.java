/*
 * Look chooser: lists masters from the CommandHandler, preselects the one stored in a user
 * setting, builds sample thumbnails on a background thread, and stores and applies the chosen look
 * through MID_CHOOSELOOK. The Images array is shared between that thread and the display code.
 * Entries stay null, and show as blank, until their thumbnail exists.
 */
package lotus.graphics;

import java.awt.Image;
import java.io.IOException;

import lotus.fc.LFCApplet;

public class ChooseLookCommander extends MasterSelector {
	private String[] looks;
	private static String[] idStrings = { "IMAGE1", "IMAGE2", "IMAGE3", "IMAGE4", "IMAGE5",
			"IMAGES", "SYMBOLS_LIST", "APPLY", "BACKWARD", "FORWARD", "PRESENTLOOK" };
	private static final int ID_OK = -4;
	private static final int ID_IMAGE1 = 0;
	private static final int ID_IMAGE2 = 1;
	private static final int ID_IMAGE3 = 2;
	private static final int ID_IMAGE4 = 3;
	private static final int ID_IMAGE5 = 4;
	private static final int ID_IMAGES = 5;
	private static final int ID_LOOKSLIST = 6;
	private static final int ID_APPLY = 7;
	private static final int ID_BACKWARD = 8;
	private static final int ID_FORWARD = 9;
	private static final int PANEL_PRESENTLOOK = 10;
	/**
	 * Key of the user setting that remembers the chosen look.
	 */
	private static final String CURRENT_SMARTMASTER = "lotus.components.graphics.defaultSmartMaster";
	private GrPresentation samplePres;
	private Thread imageCreator;

	public String[] getIDStrings() {
		return idStrings;
	}

	/**
	 * Resets the paging state, then searches from the end as the layout chooser does, defaulting
	 * to index 0. With twelve looks and a match at 11, startIdx becomes 10 and buttonIdx 1.
	 */
	public String[] initializeListBox(CommandHandler handler) {
		this.looks = handler.getMastersList();
		String currentMaster = getCurrentMaster();
		this.startIdx = 0;
		this.buttonIdx = 0;
		this.fileIndex = 0;
		int i = this.looks.length - 1;
		while ((i > 0) && (!currentMaster.equals(this.looks[i])))
			i--;
		this.fileIndex = i;
		while (i >= this.startIdx + 5)
			this.startIdx += 5;
		this.buttonIdx = (i - this.startIdx);
		return this.looks;
	}

	public Image displayImage(int index) {
		if (this.Images[index] == null)
			return displayBlankImage();
		return super.displayImage(index);
	}

	public void initializeImages() {
		buildLookImages();
	}

	/**
	 * When no choice was made, the stored setting is applied again, and nothing happens if that is
	 * empty too. The setting is saved before the handler is called.
	 */
	public void executeCommand(CommandHandler handler) {
		if ((this.choice == null) || (this.choice.length() == 0)) {
			this.choice = getCurrentMaster();
			if ((this.choice == null) || (this.choice.length() == 0))
				return;
		}
		setCurrentMaster(this.choice);
		handler.callMethod(CommandHandler.MID_CHOOSELOOK, this.choice);
	}

	void setCurrentMaster(String master) {
		((GrSelection) getSelection()).gview.control.setUserSetting(
				"lotus.components.graphics.defaultSmartMaster", master);
	}

	/**
	 * Falls back to the first look when the setting is unset, so looks must already be filled by
	 * initializeListBox.
	 */
	String getCurrentMaster() {
		return ((GrSelection) getSelection()).gview.control.getUserSetting(
				"lotus.components.graphics.defaultSmartMaster", this.looks[0]);
	}

	/**
	 * Builds the thumbnail for one master once, skipping entries that already have one. A single
	 * sample presentation is created lazily and reused to read each master file. A read failure
	 * leaves the entry null. Otherwise page 1 gets the master named by resource "t" and a 76 by 72
	 * thumbnail. A button is refreshed only if index is in the visible group: index 7 with
	 * startIdx 5 updates button 2.
	 */
	void createMasterImage(int index) {
		if (this.Images == null)
			this.Images = new Image[this.fileList.length];
		if (this.Images[index] != null)
			return;
		GrSelection selection = (GrSelection) getSelection();
		if (this.samplePres == null) {
			this.samplePres = new GrPresentation(selection.gview.pres.getRender());
			this.samplePres.setParent(selection.gview.control);
			this.samplePres.getRender().setComponent(selection.gview.control);
		}
		int loaded = 1;
		selection.gview.control.getCommandHandler();
		try {
			PresDataInputStream stream = selection.gview.control
					.openMasterStream(this.fileList[index]);
			this.samplePres.readFile(stream, true);
		} catch (IOException e) {
			loaded = 0;
		}
		Object unused = null;
		GrPage page;
		if ((loaded != 0) && ((page = this.samplePres.getPage(1)) != null)) {
			int width = 76;
			int height = 72;
			String masterName = selection.gview.control.getStringResource("t");
			GrPage master = this.samplePres.findMaster(masterName);
			page.applyMaster(master);
			Image image = page.createThumbnail(width, height);
			this.Images[index] = image;
			if (index / 5 == this.startIdx / 5)
				updateUI(index % 5);
		}
	}

	/**
	 * Allocates an empty Images array first, then starts a thread that runs a
	 * MasterSampleImageBuilder holding this commander.
	 */
	private void buildLookImages() {
		GrSelection selection = (GrSelection) getSelection();
		LFCApplet control = selection.gview.control;
		this.Images = new Image[this.fileList.length];
		this.imageCreator = control.createThread(new MasterSampleImageBuilder(this));
		this.imageCreator.start();
	}

	/**
	 * Stops any running builder thread when the dialog closes and drops the reference to it.
	 */
	public void closeUI() {
		if (this.imageCreator != null) {
			this.imageCreator.stop();
			this.imageCreator = null;
		}
	}
}
