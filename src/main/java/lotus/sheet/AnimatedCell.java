package lotus.sheet;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Cell that redraws itself from its own thread. op picks the drawing: 'p' a left arrow, 'q' a
 * right arrow, 'r' the text tx.
 */
class AnimatedCell extends Cell implements Runnable {

  public AnimatedCell () {
  }

  public AnimatedCell (int s, int r, int c, Object u, short o, String t) {
    super (s, r, c);
    ui = u;
    op = o;

    if (t != null) {
      tx = new String (t);
    } else {
      tx = null;
    }
  }

  public Cell copy (int sheet, int row, int column, boolean inside) {
    AnimatedCell newcell = new AnimatedCell (sheet, row, column, ui, op, tx);
    return newcell;
  }

  /**
   * Runs only when ui is a Waffle, and never returns. Each pass draws one frame and then sleeps
   * 100 ms.
   */
  public void run () {
    if (ui instanceof Waffle) {
      Waffle w = (Waffle)ui;

      // new arrays to hold the coordinates
      int xc[] = new int[8];
      int yc[] = new int[8];

      while (true) {
	// adjust the xy coords by 0-10 pixels
	int delta = (int) (Math.random() * 10.0);

	// While the cell is scrolled off, nothing is drawn and the loop only polls.
	if (!w.onScreen (row, column)) {
	  try {
	    // check 10 times a second
	    Thread.sleep (100);
	  } catch (InterruptedException e) {
	  }
	  continue;
	}

	// get the graphics context for that Waffle
	Graphics g = w.getGraphics ();

	// the attributes of our cell
	int xl = w.columnToScreenX (column);
	int yt = w.rowToScreenY (row);
	int xw = w.columnWidth (column);
	int yw = w.rowHeight (row);
	FormatDescriptor fd = w.GetCellFormat(sheet, row, column);

	// clear the cell
	g.setColor (w.getCellBackground(sheet, row, column).background);
	// The fill starts one pixel in, so the cell's left and top edge pixels keep their colour.
	g.fillRect (xl + 1, yt + 1, xw - 1, yw - 1);

	// clip rect the cell
	g.clipRect (xl, yt, xw, yw);

	// set the color to the foreground
	g.setColor (fd.foreground);

	// Every point gets the same delta on both axes, so the whole shape moves diagonally as one
	// piece.
	switch (op) {

	  // a left arrow
	case 'p': {
   	  xc[0] = xl + 4 + delta;
          yc[0] = yt + yw / 2 + delta;
          xc[1] = xl + xw / 4 + delta;
          yc[1] = yt + 2 + delta;
          xc[2] = xl + xw / 4 + delta;
	  yc[2] = yt + yw / 2 - 2 + delta;
	  xc[3] = xl + xw - 14 + delta;
	  yc[3] = yt + yw / 2 - 2 + delta;
	  xc[4] = xl + xw - 14 + delta;
	  yc[4] = yt + yw / 2 + 2 + delta;
	  xc[5] = xl + xw / 4 + delta;
	  yc[5] = yt + yw / 2 + 2 + delta;
	  xc[6] = xl + xw / 4 + delta;
	  yc[6] = yt + yw - 2 + delta;
	  xc[7] = xl + 4 + delta;
	  yc[7] = yt + yw / 2 + delta;
	  // Arrows are drawn red, overriding the foreground colour set above.
	  g.setColor (Color.red);
	  g.fillPolygon (xc, yc, xc.length);
	  break;
	}

          // a right arrow
	case 'q': {
   	  xc[0] = xl + 4 + delta;
          yc[0] = yt + yw / 2 - 2 + delta;
	  xc[1] = xl + xw / 2 + delta;
          yc[1] = yt + yw / 2 - 2 + delta;
	  xc[2] = xl + xw / 2 + delta;
          yc[2] = yt + 2 + delta;
	  xc[3] = xl + xw - 14 + delta;
          yc[3] = yt + yw / 2 + delta;
	  xc[4] = xl + xw / 2 + delta;
          yc[4] = yt + yw - 2 + delta;
	  xc[5] = xl + xw / 2 + delta;
          yc[5] = yt + yw / 2 + 2 + delta;
	  xc[6] = xl + 4 + delta;
          yc[6] = yt + yw / 2 + 2 + delta;
	  xc[7] = xl + 4 + delta;
          yc[7] = yt + yw / 2 - 2 + delta;

	  g.setColor (Color.red);
	  g.fillPolygon (xc, yc, xc.length);
	  break;
	}

	case 'r': {
	  // draw the sliding text
	  g.setFont(fd.font);
	  String str[] = { tx };

	  g.drawString (str[0], xl + delta, yt + yw / 3 + delta);
	  break;
	  }

        default:
	  break;
  	}


	// dispose of the graphics
	g.dispose ();

	try {
	  // check 10 times a second
	  Thread.sleep (100);
	} catch (InterruptedException e) {
	}
      }
    }
  }

  /**
   * After the base cell data, op is written as one byte. For 'r', tx follows in writeUTF form, so
   * cellRead knows how much of it to read.
   */
  public void cellSave (DataOutputStream dos) throws IOException {
    super.cellSave (dos);

    switch (op) {
    case 'p':
    case 'q': {
      dos.writeByte (op);
      break;
    }

    case 'r': {
      dos.writeByte (op);
      dos.writeUTF (tx);
      break;
    }
    }
  }

  public void cellRead (DataInputStream dis) throws IOException {
    super.cellRead (dis);
    // readByte is signed; the op codes used here fit in the positive range.
    int x = dis.readByte ();
    op = (short)x;
    if (op == 'r') {
      tx = dis.readUTF ();
    }
  }

  public Object ui;
  public short op;
  public String tx;
  public Thread thread;
}
