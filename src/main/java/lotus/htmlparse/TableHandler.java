/*
 * Counts TABLE start tags and marks the table whose count equals the item number as the one of
 * interest. Each new table resets the reader's row data, so only the latest table is kept.
 */
package lotus.htmlparse;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class TableHandler extends TagHandler {
  TableReader parent;
  TableHandler(TableReader parent) {
    this.parent = parent;
  }
  public String getName() {return "TABLE";}
  public boolean processTag(HtmlTag tag) {
    // Once a table has been chosen, later TABLE tags return false without touching the count or
    // the stored rows, so the chosen table's data survives.
    if (parent.haveItemOfInterest)
      return false;

    parent.curTable++;
    parent.inTable = true;
    if (parent.curTable == parent.getItemNumber())
      parent.haveItemOfInterest = true;

    // Discards the rows collected for any earlier table that did not match.
    parent.reInitReader();
    return true;
  };
  public boolean processEndTag(HtmlTag tag)
  {
    parent.inTable = false;
    return true;
  }
};
