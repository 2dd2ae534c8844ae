/*
 * Starts a new table row on each TR inside a table. It gives the row a fresh, empty Vector of
 * cells and sends the next cell back to column 0.
 */
package lotus.htmlparse;

import java.util.Vector;

import lotus.util.HtmlTag;
import lotus.util.TagHandler;

class TableRowHandler extends TagHandler {
  TableReader parent;
  TableRowHandler(TableReader parent) {
    this.parent = parent;
  }
  public String getName() {return "TR";}
  public boolean processTag(HtmlTag tag) {
    if (!parent.inTable)
      return true;

    parent.nextCol = 0;
    // For example, the first TR takes row 0, sets nextRow to 1 and grows rows to size 1.
    parent.row = parent.nextRow;
    parent.nextRow++;
    parent.rows.setSize(parent.row+1);
    // Replaces any cells already stored at this index, so each TR begins with an empty row.
    parent.rows.setElementAt(new Vector(), parent.row);
    return true;
  };
};
