/*
 * Layout chooser: lists the layouts supplied by the CommandHandler, preselects the current page's
 * master, renders a thumbnail of each listed master, and applies the chosen one through
 * MID_CHOOSELAYOUT. Image buttons are shown five at a time. startIdx is the first index of the
 * visible group, and buttonIdx is the position within that group.
 */
package lotus.graphics;

import java.awt.Image;

public class ChooseLayoutCommander extends MasterSelector {
	private String[] layouts;
	/**
	 * Control names in the same order as the ID_ constants below.
	 */
	private static String[] idStrings = { "IMAGE1", "IMAGE2", "IMAGE3", "IMAGE4", "IMAGE5",
			"IMAGES", "SYMBOLS_LIST", "APPLY", "BACKWARD", "FORWARD", "PAGELAYOUT" };
	private static final int ID_OK = -4;
	private static final int ID_IMAGE1 = 0;
	private static final int ID_IMAGE2 = 1;
	private static final int ID_IMAGE3 = 2;
	private static final int ID_IMAGE4 = 3;
	private static final int ID_IMAGE5 = 4;
	private static final int ID_IMAGELAST = 4;
	private static final int ID_IMAGES = 5;
	private static final int ID_LAYOUT_LIST = 6;
	private static final int ID_APPLY = 7;
	private static final int ID_BACKWARD = 8;
	private static final int ID_FORWARD = 9;
	private static final int PANEL_PAGELAYOUT = 10;

	public String[] getIDStrings() {
		return idStrings;
	}

	public String[] initializeListBox(CommandHandler handler) {
		this.layouts = handler.getLayoutsList();
		String masterName = handler.gview.getCurrentPage().getMasterName();
		// A page without a master name falls back to string resource "v" of the DrawApplet that
		// owns the selection.
		if (masterName == null)
			masterName = ((DrawApplet) ((GrSelection) getSelection()).getOwner())
					.getStringResource("v");
		// The search runs from the end and stops at index 0 when nothing matches, so the first
		// layout becomes the default. startIdx then advances in steps of five to the group holding
		// i: starting from 0, i = 7 gives startIdx 5 and buttonIdx 2.
		int i = this.layouts.length - 1;
		while ((i > 0) && (!masterName.equals(this.layouts[i])))
			i--;
		this.fileIndex = i;
		while (i >= this.startIdx + 5)
			this.startIdx += 5;
		this.buttonIdx = (i - this.startIdx);
		this.choice = this.layouts[this.fileIndex];
		return this.layouts;
	}

	public void initializeImages() {
		buildLayoutImages();
	}

	public void executeCommand(CommandHandler handler) {
		handler.callMethod(CommandHandler.MID_CHOOSELAYOUT, this.choice);
	}

	/**
	 * Creates one 60 by 80 thumbnail for each fileList entry, each on a new page built from the
	 * master of that name.
	 */
	private void buildLayoutImages() {
		GrSelection selection = (GrSelection) getSelection();
		GrPresentation pres = selection.gview.control
				.getCommandHandler().gview.pres;
		GrRender render = pres.getRender();
		this.Images = new Image[this.fileList.length];
		for (int i = 0; i < this.fileList.length; i++) {
			Image image = null;
			GrPage master = pres.findMaster(this.fileList[i]);
			Object unused = null;
			GrPage page = new GrPage(render, master);
			if (page != null)
				image = page.createThumbnail(60, 80);
			this.Images[i] = image;
		}
	}
}
