/*
 * Reads one INPUT tag in a form and reports its name and value to the owning FormReader. An
 * unchecked radio button or checkbox is skipped, and so is a tag without a TYPE. For any other
 * input that has a VALUE, the pair is passed to addFormItem.
 */
package lotus.htmlparse;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class InputHandler extends TagHandler {
  FormReader parent;
  InputHandler(FormReader parent) {
      this.parent = parent;
  }
  public String getName() {return "INPUT";}
  public boolean processTag(HtmlTag tag) {
      String type = tag.getParamValue("TYPE");
      if (type != null) {
          String value;
          if (type.equalsIgnoreCase("RADIO")) {
              // Only the checked button of a radio group adds a value, so a group reports the
              // VALUE of its checked button, or nothing if none is checked.
              if (!tag.hasParam("CHECKED"))
                  return true;
              value = tag.getParamValue("VALUE");
          }
          else if (type.equalsIgnoreCase("CHECKBOX")) {
              if (!tag.hasParam("CHECKED"))
                  return true;
              // A checked checkbox always reports the literal "CHECKED", whatever its VALUE says.
              value = "CHECKED";
          }
          else
              value = tag.getParamValue("VALUE");

          if (value != null) {
              String key = tag.getParamValue("NAME");
              // An unnamed submit or reset button is keyed by its TYPE as written, so TYPE=submit
              // VALUE=Go gives ("submit", "Go"). Other unnamed inputs pass a null key.
              if (key == null &&
                  (type.equalsIgnoreCase("SUBMIT") || type.equalsIgnoreCase("RESET")))
                  key = type;
              parent.addFormItem(key, value);
          }
      }
      return true;
  }
  public boolean processEndTag(HtmlTag tag) {
      return false;
  }
}
