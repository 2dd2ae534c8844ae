package lotus.fc;

import java.net.URL;

/**
 * This interface defines component behavior such that
 * propagated and nonpropagated background components
 * can be fed into the editor.
 */
public interface BackgroundImageLoader {

  /**
   * Display option values for loadBackgroundImage.
   */
  static final public int UNSCALED = 1;
  static final public int SCALED   = 2;
  static final public int TILED    = 3;

  /**
   * Loads the background image from the url with the given display option.
   */
  public void loadBackgroundImage( URL url, int option );
}
