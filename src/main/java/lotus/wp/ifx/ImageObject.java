/*
 * Per-image settings held as int, String and boolean properties, with resetImage as the single
 * action.
 */
package lotus.wp.ifx;

public interface ImageObject
{
	/**
	 * The ANCHOR_ values are consecutive ints, not bit flags, so OR-ing them collides: ANCHOR_1 |
	 * ANCHOR_2 equals ANCHOR_3.
	 */
	static final int ANCHOR_1 = 1;
	static final int ANCHOR_2 = 2;
	static final int ANCHOR_3 = 3;
	static final int ANCHOR_4 = 4;
	static final int ANCHOR_5 = 5;

	void resetImage();

	void setImageHeight(int height);

	int getImageHeight();

	void setImageWidth(int width);

	int getImageWidth();

	void setImageBorder(int border);

	int getImageBorder();

	void setImageTopBottomMargin(int margin);

	int getImageTopBottomMargin();

	void setImageRightLeftMargin(int margin);

	int getImageRightLeftMargin();

	void setImageAnchor(int anchorType);

	int getImageAnchor();

	void setImageFilename(String filename);

	String getImageFilename();

	void setMaintainAspectRatio(boolean maintainAspectRatio);

	boolean getMaintainAspectRatio();
}
