/*
 * Default tag handler that accepts every start and end tag and reports an empty name.
 */
package lotus.util;

public class TagHandler {
  public TagHandler() { }
  public boolean processTag(HtmlTag tag) {
    return true;
  }

  public boolean processEndTag(HtmlTag tag) {
    return true;
  }
  public String getName() {
    return("");
  }
}
