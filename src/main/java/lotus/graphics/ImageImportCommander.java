/*
 * Drives the image import dialog. It keeps an image name and one embed-or-link flag, fills the
 * name from a file browser limited to GIF, JPEG and BMP types, and on OK passes the name and flag
 * to the command handler as MID_IMAGE. The embed and link widgets are two views of the same
 * boolean, so a change to either one refreshes the other.
 */
package lotus.graphics;

import java.io.File;
import java.util.Vector;

import lotus.fc.FileBrowser;
import lotus.fc.FileBrowserService;
import lotus.fc.FileContentType;
import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;
import lotus.util.Debug;

public class ImageImportCommander extends BongoUICommander {

	/**
	 * Gets options for a property.
	 */
	public Object getPropertyOptions(int pid, int type) {
		// AVAILABLE is answered true for every pid, so this class never disables a widget; other
		// reasons go to the base class.
		if (type == PropertyOptions.AVAILABLE) {
			return new Boolean(true);
		} else
			return super.getPropertyOptions(pid, type);
	}

	/**
	 * Sets a property.
	 */
	public void setProperty(int pid, Object value) {
		switch (pid) {
		case ID_IMAGE_NAME:
			if (value instanceof String) {
				// ID_OK is refreshed so the OK widget re-reads its state after the name changes.
				currentImageName = (String) value;
				updateUI(ID_OK);
			}
			break;
		case ID_EMBED_IMAGE:
			if (value instanceof Boolean) {
				embedImage = ((Boolean) value).booleanValue();
				updateUI(ID_LINK_TO_IMAGE);
			}
			break;
		case ID_LINK_TO_IMAGE:
			if (value instanceof Boolean) {
				// Linking is the inverse of embedding: setting link to true stores embedImage as
				// false, and the embed widget is refreshed to match.
				embedImage = !((Boolean) value).booleanValue();
				updateUI(ID_EMBED_IMAGE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gets a property.
	 */
	public Object getProperty(int wid) {
		switch (wid) {
		case ID_IMAGE_NAME:
			return currentImageName;
		case ID_EMBED_IMAGE:
			return new Boolean(embedImage);
		case ID_LINK_TO_IMAGE:
			return new Boolean(!embedImage);
		default:
			return super.getProperty(wid);
		}
	}

	/**
	 * Executes an event.
	 */
	public Object doCommand(int cid) {
		switch (cid) {
		case ID_OK:
			CommandHandler cmdHandler = getCommandHandler();
			// The name is re-read from the widget at OK time, overwriting whatever the field held.
			// The handler receives a Vector of exactly two elements: the name String, then the
			// embed Boolean.
			currentImageName = (String) getWidgetValue(ID_IMAGE_NAME);
			Vector v = new Vector();
			v.addElement(currentImageName);
			v.addElement(new Boolean(embedImage));
			cmdHandler.callMethod(CommandHandler.MID_IMAGE, v);
			break;

		case ID_BROWSE:
			// A cancelled browse or a missing service yields "", which replaces any earlier name.
			currentImageName = showBrowseDialog();
			updateUI(ID_IMAGE_NAME);
			updateUI(ID_OK);
			break;

		case ID_CANCEL:
			break;
		}
		return null;
	}

	private String showBrowseDialog() {
		String imName = "";
		DrawApplet drawApplet = getDrawApplet();
		FileBrowserService fileBrowserService = null;
		try {
			// A failing lookup is reported to the applet and leaves the service null, which falls
			// through to the debug message below.
			fileBrowserService = (FileBrowserService) drawApplet
					.requestService("Lotus File Browser Service");
		} catch (Exception e) {
			drawApplet.adviseOfException(e);
		}
		if (fileBrowserService == null) {
			Debug
					.println("ImageImportCommander: FileBrowserService not found");
		} else {
			FileBrowser fb = fileBrowserService.makeFileBrowser(drawApplet,
					drawApplet.getStringResource("a1"),
					0);
			fb.setFileTypes(imageFileTypes);
			fb.getDialog().show();
			File file = fb.getFile();
			if (file != null) {
				imName = file.getPath();
			}
		}
		return imName;
	}

	private CommandHandler getCommandHandler() {
		return ((GrSelection) getSelection()).gview.control.getCommandHandler();
	}

	private DrawApplet getDrawApplet() {
		return ((GrSelection) getSelection()).gview.control;
	}

	// ID strings of the UI widgets
	public String[] getIDStrings() {
		return idStrings;
	}

	private static String[] idStrings = {
			// 0
			"IMAGE_NAME",
			// 1
			"BROWSE",
			// 2
			"EMBED_IMAGE",
			// 3
			"LINK_TO_IMAGE" };

	private static final int ID_IMAGE_NAME = 0;

	private static final int ID_BROWSE = 1;

	private static final int ID_EMBED_IMAGE = 2;

	private static final int ID_LINK_TO_IMAGE = 3;

	/**
	 * Negative, so these ids lie outside the 0..3 indices of idStrings.
	 */
	private static final int ID_OK = -4; // ok button

	private static final int ID_CANCEL = -3; // cancel buttom

	private String currentImageName = "";

	private boolean embedImage = true;

	static FileContentType gifFileType = new FileContentType("image/gif",
			"GIF Image", "gif");

	static FileContentType jpgFileType = new FileContentType("image/jpeg",
			"JPEG Image", "jpg");

	static FileContentType bmpFileType = new FileContentType("image/bmp",
			"BMP Image", "bmp");

	static FileContentType[] imageFileTypes = { gifFileType, jpgFileType,
			bmpFileType };

}
