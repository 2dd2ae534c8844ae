/*
 * Paints a group's background, then its border, then calls paint(g). fillMode chooses a pattern
 * fill, a solid color11 fill (color10 when disabled) or nothing. lineMode chooses a raised,
 * lowered or plain border and clips g inside it. Both paint entry points copy tx and ty into
 * prevtx and prevty first.
 */
package lotus.fc.ui;

import java.awt.Graphics;

import marimba.gui.GroupWidget;
import marimba.gui.Pattern;

public class LotusGroupWidget extends GroupWidget {
  public LotusGroupWidget() { 
	  super(); 
  }

  public void paint(Graphics g, int x0, int y0, int x1, int y1) {
    prevtx = tx;
    prevty = ty;
    Pattern p = pattern;
    switch (fillMode) {
      case NONE:
        // NONE paints nothing when there is a parent. PATTERN falls back to a solid fill
        // when there is no pattern.
        if (parent != null) { break; }
        /*FALL THROUGH*/
      case PATTERN:
         if (p != null) {
            p.fillRect(g, 0, 0, width - tx, height - ty, x0, y0, x1, y1, this);
            break;
          }
        /*FALL THROUGH*/
      default:
        g.setColor(disabled ? LotusColorPalette.color10 : LotusColorPalette.color11);
        g.fillRect(-tx, -ty, width, height);
        break;
      }
      // Borders use -tx, -ty as their origin, the same as the solid fill. The clip keeps the later
      // paint(g) inside the 2-pixel bevel or the 1-pixel line.
      switch (lineMode) {
	  	case RAISED:
           	g.setColor(background);
           	LotusBevel.drawWindowBorder(g, -tx, -ty, width, height, LotusColorPalette.color11, LotusColorPalette.color2);
           	g.clipRect(2 - tx, 2 - ty, width - 4, height - 4);
           	break;
   		case LOWERED:
           	g.setColor(LotusColorPalette.color2);
           	LotusBevel.drawFieldBorder(g, -tx, -ty, width, height, LotusColorPalette.color2, LotusColorPalette.color12);
           	g.clipRect(2 - tx, 2 - ty, width - 4, height - 4);
           	break;
        case NONE:
           	break;
        default:
           	g.setColor(foreground);
           	g.drawRect(-tx, -ty, width - 1, height - 1);
           	g.clipRect(1 - tx, 1 - ty, width - 2, height - 2);
           	break;
    }
    paint(g);
  }

  /**
   * Records the offsets here too, so prevtx and prevty are current whichever path starts the
   * repaint.
   */
  public void update(Graphics g) {
    prevtx = tx;
    prevty = ty;
    super.update(g);
  }
}
