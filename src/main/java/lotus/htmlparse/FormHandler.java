/*
 * Counts FORM start tags for a FormReader, flags when the wanted form starts and clears the
 * collected items at each form start.
 */
package lotus.htmlparse;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class FormHandler extends TagHandler {
  FormReader parent;

  FormHandler(FormReader parent) {
    this.parent = parent;
  }

  public String getName() { return "FORM"; }

  public boolean processTag(HtmlTag tag) {
    // Once the wanted form has been reached, later FORM tags return false without changing any
    // state.
    if (parent.haveFormOfInterest)
      return false;
    parent.curForm++;
    parent.inForm = true;
    if (parent.curForm == parent.formOfInterest) {
      parent.haveFormOfInterest = true;
    }
    parent.reInitReader();
    return true;
  }

  public boolean processEndTag(HtmlTag tag) {
    parent.inForm = false;
    return true;
  }
}
