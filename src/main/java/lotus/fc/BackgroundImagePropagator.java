package lotus.fc;

/**
 * The interface adds capability for background image propagation
 * downwards.
 */
public interface BackgroundImagePropagator {

  /**
   * Passes this component's background image down to its children.
   */
  public void propagateBackgroundImage();
}
