package lotus.fc.ui;

import java.awt.Graphics;

import marimba.gui.LineWidget;

/**
* LineWidget paints a bevelled line which either has horizontal or
* vertical orientation, as a dark line followed by a light one
* through the middle of the widget.
*/
public class LotusLineWidget extends LineWidget {

    /**
     * Paint event hook of the line with the specified graphics
     * context, position and dimensions.
     */
    public void paint(Graphics g, int x, int y, int width, int height) {
        // Orientation 20 draws vertical lines and 21 horizontal lines. The light line is 1 pixel
        // right of, or below, the middle.
        int mid, next;
        if(!line)
            return;
        switch(orientation) {
            case VERTICAL:
                mid = width / 2;
                next = mid+1;
                g.setColor(LotusColorPalette.color4);
                g.drawLine(mid, 0, mid, height);
                g.setColor(LotusColorPalette.color11);
                g.drawLine(next, 0, next, height);
                break;
            case HORIZONTAL:
                mid = height / 2;
                next = mid+1;
                g.setColor(LotusColorPalette.color4);
                g.drawLine(0,mid,width,mid);
                g.setColor(LotusColorPalette.color11);
                g.drawLine(0,next,width,next);
                break;
            default:
                break;
        }
    }
}
