/*
 * Marks the bounds of a named SELECT element on the owning FormReader. The start tag records the
 * pending name, and the end tag clears the selection flags and lets the reader add the collected
 * item.
 */
package lotus.htmlparse;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class SelectHandler extends TagHandler {
  FormReader parent;
  SelectHandler(FormReader parent) {
      this.parent = parent;
  }
  public String getName() {return "SELECT";};
  public boolean processTag(HtmlTag tag) {
      String key = tag.getParamValue("NAME");
      // An unnamed SELECT leaves bInSelect false, so its end tag adds no form item.
      if (key != null) {
          parent.bInSelect = true;
          parent.pendingTagName = key;
      }
      return true;
  }
  public boolean processEndTag(HtmlTag tag) {
      if (parent.bInSelect) {
          parent.bInSelect = false;
          // Both flags are cleared before addFormItem, so the reader sees the select as closed
          // when it stores the item.
          parent.bInSelectedOption = false;
          parent.addFormItem();
      }
      return true;
  }
}
