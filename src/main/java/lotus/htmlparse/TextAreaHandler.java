/*
 * Marks the span of a named TEXTAREA on the owning FormReader. The start tag records its name as
 * pending, and the end tag lets the reader add the collected item.
 */
package lotus.htmlparse;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class TextAreaHandler extends TagHandler {
  FormReader parent;
  TextAreaHandler(FormReader parent) {
      this.parent = parent;
  }
  public String getName() {return "TEXTAREA";}
  public boolean processTag(HtmlTag tag) {
      String key = tag.getParamValue("NAME");
      // An unnamed TEXTAREA leaves the flag clear, so its end tag adds nothing.
      if (key != null) {
          parent.pendingTagName = key;
          parent.bInTextArea = true;
      }
      return true;
  }
  public boolean processEndTag(HtmlTag tag) {
      if (parent.bInTextArea) {
          // The item is added while bInTextArea is still true, and the flag is cleared only after
          // that.
          parent.addFormItem();
          parent.bInTextArea = false;
      }
      return true;
  }
}
