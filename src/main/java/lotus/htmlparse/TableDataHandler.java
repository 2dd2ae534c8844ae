/*
 * Handles TD cells of the table being read. Each cell start claims the next free column in the
 * current row and sets where the following cell begins, honouring COLSPAN.
 */
package lotus.htmlparse;

import java.util.Vector;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class TableDataHandler extends TagHandler {
  // largest COLSPAN honoured, as in the HTML table model
  private static final int MAX_COLSPAN = 1000;

  TableReader parent;
  TableDataHandler(TableReader parent) {
    this.parent = parent;
  }
  public String getName() {return "TD";}
  public boolean processTag(HtmlTag tag) {
    // Cells outside a TABLE are ignored, so text found there is not stored.
    if (!parent.inTable)
      return true;

    parent.inTableData = true;
    parent.col = parent.nextCol;
    // A COLSPAN below 1 counts as 1. For example, a cell at nextCol 2 with COLSPAN=3 gets col 2
    // and moves nextCol to 5, while the row only grows to size 3. The gap is filled with nulls
    // later, when text arrives or getDataSet pads the rows.
    int colSpan = tag.getParamIntValue("COLSPAN", 1);
    if (colSpan < 1)
      colSpan = 1;
    else if (colSpan > MAX_COLSPAN)
      colSpan = MAX_COLSPAN;
    parent.nextCol = parent.col + colSpan;
    ((Vector)parent.rows.elementAt(parent.row)).setSize(parent.col+1);
    return true;
  };
  public boolean processEndTag(HtmlTag tag) {
    parent.inTableData = false;
    return true;
  }
};
