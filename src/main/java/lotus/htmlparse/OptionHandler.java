/*
 * Tracks whether the current OPTION inside a form carries the SELECTED attribute. It does so by
 * setting a flag on the owning FormReader.
 */
package lotus.htmlparse;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class OptionHandler extends TagHandler {
  FormReader parent;

  OptionHandler(FormReader parent) {
      this.parent = parent;
  }
  public String getName() {return "OPTION";}
  public boolean processTag(HtmlTag tag) {
      String selected = tag.getParamValue("SELECTED");
      // Each OPTION tag overwrites the flag, so it shows only the state of the most recent option;
      // an option without SELECTED clears it.
      parent.bInSelectedOption = selected != null;
      return true;
  }
  public boolean processEndTag(HtmlTag tag) {
      return false;
  }
}
