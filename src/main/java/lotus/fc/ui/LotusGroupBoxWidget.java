/*
 * Paints a group box as a two-tone frame, with color11 lines offset one pixel from the color4
 * lines and the label at the top-left. The label's vertical centre is rounded to a multiple of 5,
 * the top edges start 5 pixels past the text, and the left edges stop just below the label's
 * baseline.
 */
package lotus.fc.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;

import marimba.gui.GroupBoxWidget;

public class LotusGroupBoxWidget extends GroupBoxWidget {

  public void paint(Graphics g, int x0, int y0, int x1, int y1) {
    int x2 = 0;
    int x3 = 1;
    int y2 = 0;
    int y3 = 1;
    int x4 = 0;
    int hfh = 0;
	int cgy = 0;
    if (label != null) {
      if (labelFont != null) {
        g.setFont(labelFont);
      }
      FontMetrics fm = g.getFontMetrics();
	  // Example: a font height of 13 gives (6 + 4) / 5 * 5 = 10.
	  int fh = ((fm.getHeight() / 2 + 4) / 5) * 5;
      int w = fm.stringWidth(label);
      x4 = w + 5;
      y2 = fh;
      y3 = fh + 1;
	  Graphics lg = g.create();
	  try {
        cgy = y2 - fm.getHeight() /2 + fm.getAscent();
        lg.drawString(label, 0, cgy);
      }
      finally {
        lg.dispose();
      }
    }
    g.setColor(LotusColorPalette.color11);
    g.drawLine(x2 + x4, y3, width - 1, y3);
    g.drawLine(width - 1, y3, width - 1, height - 1);
    g.drawLine(width - 1, height - 1, x3, height - 1);
    g.drawLine(x3, height - 1, x3, cgy + 4);
    g.setColor(LotusColorPalette.color4);
    g.drawLine(x2 + x4, y2, width - 2, y2);
    g.drawLine(width - 2, y2, width - 2, height - 2);
    g.drawLine(width - 2, height - 2, x2, height - 2);
    g.drawLine(x2, height - 2, x2, cgy + 5);
  }
}
