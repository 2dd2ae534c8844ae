/*
 * Draws a check box as a square box with a text label beside it, and `align` puts the box at the
 * left or right edge. The box side is the font ascent clamped to 13..20 pixels. The preferred
 * size, the two paint methods and the hit test all compute this size and the same positions, so a
 * change to the layout must be made in all four places to keep drawing and clicking in step. The
 * alignment is stored in the property list by name through the shared `alignOptions` table.
 */
package marimba.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import marimba.persist.Options;
import marimba.persist.PropertyList;

public class CheckBoxWidget extends ButtonWidget {
    public int align = LEFT;
    /**
     * Shared by every instance; it maps the stored names "left" and "right" to LEFT and RIGHT, and
     * maps them back for paramString.
     */
    protected static Options alignOptions = new Options();

    static {
        alignOptions.add("left", LEFT);
        alignOptions.add("right", RIGHT);
    }

    public CheckBoxWidget() {
        this.label = "CheckBox";
    }

    public CheckBoxWidget(String label, boolean state) {
        this.label = label;
        this.value = state;
    }

    @Override
    public void getProperties(PropertyList props) {
        super.getProperties(props);
        props.setOption("align", alignOptions, this.align, LEFT);
    }

    @Override
    public void setProperties(PropertyList props) {
        super.setProperties(props);
        this.align = props.getOption("align", alignOptions, LEFT);
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        int width = fm.stringWidth(getKey(this.label));
        // Clamps the box side to 13..20 pixels: an ascent of 10 gives 13, and an ascent of 25
        // gives 20.
        int size = Math.max(13, Math.min(20, fm.getAscent()));
        // The width is 20 pixels of margin and gap plus the label plus the box, and the height is
        // the box plus 6; for example, a 40-pixel label with a 13-pixel box gives 73x19.
        return new Dimension(20 + width + size, 6 + size);
    }

    public static Options getAlignOptions() {
        return alignOptions;
    }

    public String getEditor() {
        return "marimba.builder.CheckBoxWidgetEditor";
    }

    public int getAlign() {
        return this.align;
    }

    public void setAlign(int a) {
        // Repaints only when the alignment actually changes.
        if (this.align != a) {
            this.align = a;
            repaint();
        }
    }

    @Override
    public void paintLabel(Graphics g, int x, int y, int width, int height) {
        Rectangle area = new Rectangle(x, y, width, height);
        // The label is painted only while no in-place editor is active and a label is set.
        if (this.editor == null && this.label != null) {
            Rectangle text = new Rectangle();
            String str = getKey(this.label);
            FontMetrics fm = g.getFontMetrics();
            int size = Math.max(13, Math.min(20, fm.getAscent()));
            text.height = fm.getHeight();
            // Together with the next line, this cancels the (size - 2) term, so text.y ends up as
            // (height - text.height) / 2; for example, a height of 20 and a text height of 14 give
            // 3.
            text.y = ((this.height - text.height) / 2) - (size - 2);
            text.y += size - 2;
            text.width = fm.stringWidth(str);
            // The box sits 5 pixels in from the edge it is aligned to, and the label is kept 10
            // pixels clear of the box; for left alignment with size 13, text.x = 5 + 10 + 13 = 28.
            text.x = this.align == RIGHT ? this.width - (5 + size) : 5;
            switch (this.align) {
                case RIGHT:
                    text.x -= 10 + text.width;
                    break;
                default:
                    text.x += 10 + size;
                    break;
            }
            // This rectangle is the focus outline, one pixel around the text, and it doubles as
            // the test for whether the repaint area touches the label at all.
            Rectangle outline = new Rectangle(text.x - 1, text.y - 1, text.width + 3, text.height + 2);
            if (outline.intersects(area)) {
                // Moves from the top of the text box to the baseline that drawString expects.
                text.y += fm.getAscent();
                if (this.disabled) {
                    g.setColor(this.parent.getBackground());
                    Bevel.drawGreyString(g, str, text.x, text.y);
                    return;
                }
                g.setColor(this.foreground);
                g.drawString(str, text.x, text.y);
                // The focus outline goes around the label only when the label has text; with an
                // empty label, paintButton draws the focus outline around the box instead.
                if (hasFocus() && str.length() > 0) {
                    g.setColor(getFocusColor());
                    fm.getHeight();
                    Dash.drawFocusRect(g, outline.x, outline.y, outline.width, outline.height);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void paintButton(Graphics g, int x, int y, int width, int height) {
        Rectangle area = new Rectangle(x, y, width, height);
        FontMetrics fm = g.getFontMetrics();
        int size = Math.max(13, Math.min(20, fm.getAscent()));
        int bx = this.align == RIGHT ? this.width - (5 + size) : 5;
        // `by` is the baseline of vertically centred text, and `by2` puts the box top so that the
        // box bottom lands 2 pixels below that baseline.
        int by = ((this.height - fm.getHeight()) / 2) + fm.getAscent();
        int by2 = by - (size - 2);
        Rectangle bounds = new Rectangle(bx, by2, size, size);
        if (area.intersects(bounds)) {
            g.setColor(this.parent.background);
            if (this.disabled) {
                Bevel.drawFieldBorder(g, bx, by2, size, size);
            } else {
                // While pressed the box is filled with the background color; otherwise it is
                // filled with the hilite color.
                Bevel.fillFieldBorder(g, bx, by2, size, size, this.down ? this.background : this.hilite);
            }
            if (this.value) {
                // draw the check mark as two thick strokes
                int x0 = bx + 3;
                // x2 sits a third of the way across; y1 and y2 rise by the horizontal run of each
                // stroke, so both strokes are at 45 degrees. For size 13: x0 = bx+3, x2 = bx+5, x1
                // = bx+9, y0 = by2+9, y1 = by2+7, y2 = by2+5.
                int x1 = (bx + size) - 4;
                int x2 = x0 + ((x1 - x0) / 3);
                int y0 = (by2 + size) - 4;
                int y1 = y0 - (x2 - x0);
                int y2 = y0 - (x1 - x2);
                g.setColor(this.foreground);
                // The stroke thickness is (size - 1) / 4 lines, which gives 3 for size 13 and 4
                // for size 20, each line one pixel higher than the one before.
                int d = (size - 1) / 4;
                for (int i = 0; i < d; i++) {
                    g.drawLine(x0, y1 - i, x2, y0 - i);
                    g.drawLine(x2, y0 - i, x1, y2 - i);
                }
            }
            if (hasFocus() && getKey(this.label).length() == 0) {
                g.setColor(getFocusColor());
                Dash.drawFocusRect(g, bx - 1, by2 - 1, size + 2, size + 2);
            }
        }
    }

    @Override
    protected boolean insideButton(int x, int y) {
        FontMetrics fm = getFontMetrics(getFont());
        int size = Math.max(13, Math.min(20, fm.getAscent()));
        int width = fm.stringWidth(getKey(this.label));
        int bx = this.align == RIGHT ? this.width - (5 + size) : 5;
        int by = ((this.height - fm.getHeight()) / 2) + fm.getAscent();
        int by2 = by - (size - 2);
        if (this.align == RIGHT) {
            bx -= 10 + width;
        }
        Rectangle bounds = new Rectangle(bx - 2, by2 - 2, size + 10 + 4 + width, size + 4);
        return bounds.inside(x, y);
    }

    @Override
    public void paramString(StringBuffer buf) {
        super.paramString(buf);
        buf.append(",align=");
        // Appends the alignment by its option name, not by its number.
        buf.append(alignOptions.get(this.align));
    }
}
