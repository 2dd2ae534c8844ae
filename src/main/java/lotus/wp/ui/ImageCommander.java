/*
 * Binds an image properties panel to the ImageObject found in the current selection, which is
 * looked up once per selection and cached until setSelection runs. Property reads and writes
 * translate between widget values and the image's size, border, margins, anchor, file name and
 * aspect flag. Padding is shown as the right/left margin minus the border, so changing the border
 * or the padding rewrites both margins to keep that relation.
 */
package lotus.wp.ui;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.Selection;
import lotus.fc.ui.LotusTextBoxWidget;
import lotus.wp.WPSelection;
import lotus.wp.ifx.ImageObject;

public class ImageCommander extends BongoUICommander {
	private WPUICommanderHelper cUICHelper = new WPUICommanderHelper(this);
	private ImageObject cImageInterface;
	private static final String[] anchorIds = { "ANCHOR_1", "ANCHOR_2",
			"ANCHOR_3", "ANCHOR_4", "ANCHOR_5" };
	private static final String[] idNames = { "IMAGE_HEIGHT", "IMAGE_WIDTH",
			"IMAGE_BORDER", "ANCHORGROUP", "IMAGE_RESET", "CONTEXT",
			"IMAGEFILENAME", "IMAGEBROWSE", "ASPECTRATIO", "IMAGE_PADDING" };
	private static final int IMAGE_HEIGHT = 0;
	private static final int IMAGE_WIDTH = 1;
	private static final int IMAGE_BORDER = 2;
	private static final int ANCHORGROUP = 3;
	private static final int IMAGE_RESET = 4;
	private static final int CONTEXT = 5;
	private static final int IMAGEFILENAME = 6;
	private static final int IMAGEBROWSE = 7;
	private static final int ASPECTRATIO = 8;
	private static final int IMAGE_PADDING = 9;

	@Override
	public void setSelection(Selection selection) {
		super.setSelection(selection);
		// Resetting the cached image makes getImageInterface search again for the new selection.
		cImageInterface = null;
		cUICHelper.clearInterfaceCache();
	}

	/**
	 * Returns null when no object with the ImageObject interface is found. A null result is not
	 * cached, so each call searches again.
	 */
	private ImageObject getImageInterface() {
		if (cImageInterface == null)
			cImageInterface = (ImageObject) findObjectWithInterface("lotus.wp.ifx.ImageObject");
		return cImageInterface;
	}

	@Override
	public Object getPropertyOptions(int propertyID, int optionType) {
		ImageObject image = getImageInterface();
		Object result = null;
		try {
			if (optionType == 2) {
				if (image == null) {
					result = Boolean.FALSE;
				} else if (!cUICHelper.isUIEnabled())
					result = Boolean.FALSE;
				else
					result = Boolean.TRUE;
			} else if (optionType == 1) {
				switch (propertyID) {
				default:
					break;
				case IMAGE_HEIGHT:
				case IMAGE_WIDTH:
					// The value is the largest of height, width and 1000: 300 by 1200 gives 1200,
					// and 400 by 400 gives 1000.
					int width = Math.max(
							Math.max(image.getImageHeight(),
									image.getImageWidth()), 1000);
					result = new Integer(width);
					break;
				case IMAGE_BORDER:
				case IMAGE_PADDING:
					result = new Integer(50);
					break;
				}
			} else if (optionType == 3 && propertyID == CONTEXT)
				result = cUICHelper.getContexts();
		} catch (Exception e) {
			cUICHelper.handleException(e, propertyID);
		}
		return result;
	}

	@Override
	public Object doCommand(int id) {
		ImageObject image = getImageInterface();
		if (image == null || id < 0)
			return null;
		try {
			switch (id) {
			case IMAGE_RESET:
				image.resetImage();
				break;
			case IMAGEBROWSE:
				LotusTextBoxWidget filenameWidget = (LotusTextBoxWidget) findWidget(IMAGEFILENAME);
				// The chosen file name goes to the image and to the file name box, so the two stay
				// in step.
				String filename = cUICHelper.browse("BROWSEIMAGE", true);
				image.setImageFilename(filename);
				filenameWidget.setWidgetValue(filename);
				break;
			}
		} catch (Exception e) {
			cUICHelper.handleException(e, id);
		}
		return null;
	}

	@Override
	public Object getProperty(int id) {
		ImageObject image = getImageInterface();
		if (image == null)
			return null;
		Object result = null;
		try {
			switch (id) {
			case IMAGE_BORDER:
				result = new Integer(image.getImageBorder());
				break;
			case IMAGE_HEIGHT:
				result = new Integer(image.getImageHeight());
				break;
			case IMAGE_WIDTH:
				result = new Integer(image.getImageWidth());
				break;
			case IMAGE_RESET:
			case IMAGEBROWSE:
			break;
			case IMAGEFILENAME:
				result = image.getImageFilename();
				break;
			case CONTEXT:
				result = ((WPSelection) image).getContextString();
				break;
			case IMAGE_PADDING:
				// Padding is reported net of the border: a right/left margin of 12 with a border
				// of 2 shows 10.
				result = new Integer(image.getImageRightLeftMargin()
						- image.getImageBorder());
				break;
			case ASPECTRATIO:
				result = new Boolean(image.getMaintainAspectRatio());
				break;
			case ANCHORGROUP:
				int anchorID = image.getImageAnchor();
				// The stored anchor index selects its name, so the index must lie from 0 to 4, the
				// bounds of anchorIds.
				result = new String(anchorIds[anchorID]);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			cUICHelper.handleException(e, id);
		}
		return result;
	}

	@Override
	public void setProperty(int id, Object value) {
		ImageObject image = getImageInterface();
		if (image == null)
			return;
		try {
			switch (id) {
			case IMAGE_BORDER:
				// keep the padding outside the border unchanged
				int newBorder = ((Integer) value).intValue();
				int oldPadding = image.getImageRightLeftMargin()
						- image.getImageBorder();
				// Example: a margin of 12 and a border of 2 give padding 10, so a new border of 5
				// sets both margins to 15.
				int newPadding = newBorder + oldPadding;
				image.setImageBorder(newBorder);
				image.setImageTopBottomMargin(newPadding);
				image.setImageRightLeftMargin(newPadding);
				break;
			case IMAGE_HEIGHT:
			case IMAGE_WIDTH:
				int newDim = ((Integer) value).intValue();
				boolean maintainRatio = image.getMaintainAspectRatio();
				// With the aspect flag on, either field sets both sides to the same value, so a
				// width of 200 makes the image 200 by 200. With the flag off, only the named side
				// changes.
				if (id == IMAGE_HEIGHT || maintainRatio)
					image.setImageHeight(newDim);
				if (id == IMAGE_WIDTH || maintainRatio)
					image.setImageWidth(newDim);
				break;
			case IMAGEFILENAME:
				image.setImageFilename((String) value);
				break;
			case ANCHORGROUP:
				int anchorID = getAnchorIDFromString((String) value);
				image.setImageAnchor(anchorID);
				break;
			case ASPECTRATIO:
				boolean isChecked = ((Boolean) value).booleanValue();
				image.setMaintainAspectRatio(isChecked);
				// Turning the flag on makes the image square at its larger side: height 300 and
				// width 200 become 300 by 300.
				if (isChecked) {
					int height = image.getImageHeight();
					int width = image.getImageWidth();
					if (height > width)
						image.setImageWidth(height);
					else
						image.setImageHeight(width);
				}
				break;
			case IMAGE_RESET:
			case CONTEXT:
			case IMAGEBROWSE:
			default:
				break;
			case IMAGE_PADDING:
				// Reuses the newPadding variable declared in the border case. The typed padding is
				// added to the current border, so padding 10 with border 2 sets both margins to
				// 12.
				newPadding = ((Integer) value).intValue()
						+ image.getImageBorder();
				image.setImageTopBottomMargin(newPadding);
				image.setImageRightLeftMargin(newPadding);
				break;
			}
		} catch (Exception e) {
			cUICHelper.handleException(e, id);
		}
	}

	/**
	 * Upper-cases the input and returns the index of the matching name, so "anchor_3" gives 2. A
	 * name that matches none gives 0.
	 */
	private int getAnchorIDFromString(String anchorString) {
		anchorString = anchorString.toUpperCase();
		for (int i = anchorIds.length - 1; i >= 0; i--)
			if (anchorString.equals(anchorIds[i]))
				return i;
		return 0;
	}

	@Override
	public String[] getIDStrings() {
		return idNames;
	}
}
