package lotus.fc;

import java.awt.Image;

/**
 * This interface should be implemented by objects that properly handle
 * a background image.
 *
 * The implementer is responsible for storing the background image and
 * offsets. It should use the background image and offsets when drawing.
 *
 * The isBackgroundImageFromParent() second method is needed to distinguish
 * an user/designer specified background image from one that has
 * propogated down from above.
 */
public interface BackgroundImageConsumer {

  /**
   * The image and its offset from its top, left corner.
   */
  public void setBackgroundImage( Image i, int offX, int offY, boolean fromParent );

  /**
   * The same as the four-argument form, but the image is not marked as coming from the parent.
   */
  public void setBackgroundImage( Image i, int offX, int offY );

  public void setBackgroundImage( Image i );

  /**
   * Image retrieval methods.
   */
  public Image getBackgroundImage();

  public int getBackgroundImageOffsetX();

  public int getBackgroundImageOffsetY();

  /**
   * Parent background image handling.
   */
  public void useParentBackgroundImage();

  public boolean isBackgroundImageFromParent();

  public boolean isBackgroundImageSpecified();
}
