/*
 * Pops up under its ColorButtonWidget as a grid of swatches drawn from the colors table. A mouse
 * press is mapped back to a table index, which sets the owner's value, closes the popup and fires
 * the owner's action. A press outside the grid, or losing the focus, only closes it.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

/**
 * The popup a ColorButtonWidget opens: a grid of colours and a "none"
 * swatch. A click sets the button's colour and fires its action.
 */
public class ColorPaletteWidget extends PopupWidget {
    static final int SIZE = 16;
    static final int COLS = 8;
    static final Color colors[] = {
        Color.black, Color.darkGray, Color.gray, Color.lightGray,
        Color.white, Color.red, Color.orange, Color.yellow,
        Color.green, Color.cyan, Color.blue, Color.magenta,
        Color.pink, new Color(128, 0, 0), new Color(0, 128, 0), null
    };

    ColorButtonWidget owner;

    /**
     * Pops the palette up below the button.
     */
    public ColorPaletteWidget(ColorButtonWidget owner) {
        this.owner = owner;
        // The row count rounds up: 16 colours over 8 columns gives (16 + 7) / 8 = 2 rows, so the
        // popup is 8 * 16 + 4 = 132 by 2 * 16 + 4 = 36 pixels.
        int rows = (colors.length + COLS - 1) / COLS;
        popup(owner, 0, owner.height, COLS * SIZE + 4, rows * SIZE + 4);
        fit();
        requestFocus();
    }

    public boolean focusInterest() {
        return true;
    }

    public void paint(Graphics g) {
        for (int i = 0; i < colors.length; i++) {
            int cx = 2 + (i % COLS) * SIZE;
            int cy = 2 + (i / COLS) * SIZE;
            if (colors[i] != null) {
                g.setColor(colors[i]);
                g.fillRect(cx + 2, cy + 2, SIZE - 4, SIZE - 4);
            } else {
                // The null entry has no colour to fill, so the owner paints its no-colour look in
                // that swatch.
                owner.paintNullColor(g, cx + 2, cy + 2, SIZE - 4, SIZE - 4);
            }
            g.setColor(foreground);
            g.drawRect(cx + 1, cy + 1, SIZE - 3, SIZE - 3);
        }
    }

    public boolean handleEvent(Event evt) {
        switch (evt.id) {
          case Event.MOUSE_DOWN: {
            // A press at (40, 20) gives col 38 / 16 = 2 and row 18 / 16 = 1, so index 1 * 8 + 2 =
            // 10. The x >= 2 and y >= 2 tests are needed because integer division rounds toward
            // zero, which would put x = 1 in column 0.
            int col = (evt.x - 2) / SIZE;
            int i = ((evt.y - 2) / SIZE) * COLS + col;
            if (evt.x >= 2 && evt.y >= 2 && col < COLS && i < colors.length) {
                owner.setValue(colors[i]);
                popdown();
                owner.action();
            } else {
                popdown();
            }
            return true;
          }
          case Event.LOST_FOCUS:
            popdown();
            return true;
        }
        return super.handleEvent(evt);
    }
}
