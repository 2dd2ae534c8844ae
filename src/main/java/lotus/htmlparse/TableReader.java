/*
 * Parses an HTML page and turns one table of it into an InfoBus data item. The table chosen is
 * either the one whose position equals the item number or the first whose cell text contains the
 * search string. doParse registers the TABLE, TR and TD handlers, which write into the shared row,
 * column and flag fields below, while this class receives cell text as the ParserHandler. The cell
 * text is stored into rows, one Vector of String cells per table row. getDataSet then squares the
 * rows up and wraps them.
 */
package lotus.htmlparse;

import java.util.Vector;

import javax.infobus.DataItem;

import lotus.ibutil.VectorDataItem;
import lotus.util.HtmlTag;
import lotus.util.ParserHandler;

public class TableReader extends HTMLReaderApplet implements ParserHandler {

  // table we're building
  Vector rows;
  /**
   * True between a TD start and end tag inside a table; text only gets stored while it is set.
   */
  boolean inTableData = false;
  int row;
  int col;
  /**
   * nextRow and nextCol are the positions the next TR or TD will take; row and col are where the
   * current cell's text goes.
   */
  int nextRow;
  int nextCol;

  // debug counters
  int nTags;
  int nText;

  // table we're interested in
  int curTable;
  boolean haveItemOfInterest = false;
  boolean inTable = false;

  /**
   * Clears everything for a fresh parse, including the chosen-table state and debug counters.
   * reInitReader only clears the table under construction.
   */
  void reInit() {
    reInitReader();
    haveItemOfInterest = false;
    curTable = 0;
    inTable = false;
    nTags = 0;
    nText = 0;
  }

  // convert our internal table structure to an InfoBus data item
  DataItem getDataSet (String name) {
    // first pad the rows out to all have the same number of columns
    int cols = 0;
    // With no rows there is nothing to expose, so callers get null instead of an empty item.
    if (rows.size() == 0)
      return null;

    for (int i = 0; i < rows.size(); i++) {
      Vector vRow = (Vector)rows.elementAt(i);
      if (vRow.size() > cols)
        cols = vRow.size();
    }
    // For example, rows of sizes 2 and 3 give cols 3, and the first row gets a trailing null cell.
    for (int i = 0; i < rows.size(); i++)
      ((Vector)rows.elementAt(i)).setSize(cols);

    // expose every column and every row of the table
    return new VectorDataItem(rows, 0, cols-1, 0, rows.size()-1, this);
  }

  /**
   * Returns true only when parsing finished without cancellation and some table matched the item
   * number or the search string.
   */
  boolean doParse() {
    this.getParser().addTagHandler(new TableHandler(this));
    this.getParser().addTagHandler(new TableDataHandler(this));
    this.getParser().addTagHandler(new TableRowHandler(this));
    // Passes this object as the handler for text and for tags the registered handlers do not take.
    this.getParser().parseAll(this);
    if (getCancelled()) {
      msg("TableReader.doParse(): Parsing cancelled by user.");
      return false;
    }
    else
      msg("TableReader.doParse(): Parsing complete; found=" + haveItemOfInterest);
    if (getDebug() && haveItemOfInterest) {
      msg("tags " + nTags + " text " + nText);
      for (int r = 0; r < rows.size(); r++) {
        Vector vRow = (Vector)rows.elementAt(r);
        for (int c = 0; c < vRow.size(); c++)
          msg("R " + r + " C " + c + " " + (String)vRow.elementAt(c));
      }
    }

    return haveItemOfInterest;
  }

  protected void reInitReader() {
    rows = new Vector();
    inTableData = false;
    row = col = nextRow = nextCol = 0;
  }

  // ParserHandler overrides
  public boolean processTag(HtmlTag tag) {
    nTags++;
    if (getDebug()) {
      msg("tag: " + tag.getName());
      for (int i = 0; i < tag.getCount(); i++)
        msg(tag.getParam(i) + "=" + tag.getValue(i));
    }
    return true;
  }

  public boolean processEndTag(HtmlTag tag) {
    return true;
  }

  /**
   * Text that arrives in pieces within one cell is appended to that cell rather than replacing it.
   * This assumes a TR has already created the Vector at rows[row].
   */
  public boolean processText(String text) {
    nText++;
    if (inTableData) {
      Vector vRow = (Vector)rows.elementAt(row);
      if (vRow.size() <= col)
        vRow.setSize(col + 1);
      String curEntry = (String)vRow.elementAt(col);
      String newEntry = curEntry != null ? curEntry + text : text;
      vRow.setElementAt(newEntry, col);
      // The check runs on the whole cell built so far, so a search string split across text pieces
      // still matches. An empty search string never selects a table.
      if (!getSearchString().equals("") && newEntry.indexOf(getSearchString()) != -1)
        haveItemOfInterest = true;
    }
    if (getDebug())
      msg("text: " + text);
    return true;
  }
}
