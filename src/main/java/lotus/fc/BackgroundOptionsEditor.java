package lotus.fc;

import java.beans.PropertyEditorSupport;

/**
 * Editor for the display of the image. Whether the image should
 * be scaled, tiled, or printed normally is determined here.
 */
public class BackgroundOptionsEditor extends PropertyEditorSupport {

  public String[] getTags()
  {
    // Tags offered for the background display option.
    return new String[] { "scaled", "unscaled", "tiled" };
  }
}
