package lotus.chart;

/**
 * Holds a piece of styled text.
 */

public class ChStyledText {
  /**
   * The text itself. style and fromData describe it.
   */
  private String text;
  private int style;
  private boolean fromData;


}
