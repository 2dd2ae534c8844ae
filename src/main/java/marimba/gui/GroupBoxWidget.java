/*
 * A container that draws an etched frame and, when a label is set, a caption cut into the frame's
 * top edge. Its content is a GroupWidget with no lines. layout places the content below half the
 * caption height, rounded up to a multiple of 5. paint redraws the frame only when the damaged
 * area touches the border. It then narrows g to the interior. An empty label string is stored as
 * null, which removes the caption.
 */
package marimba.gui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import marimba.persist.Options;
import marimba.persist.PropertyList;

public class GroupBoxWidget extends ContainerWidget {
    /**
     * Maps "left", "right" and "center" for persistence; the static block fills it.
     */
    protected static Options alignOptions = new Options();

    public String label;

    public int align = LEFT;
    public Font labelFont;

    public void getProperties(PropertyList props) {
        super.getProperties(props);
        props.setOption("align", alignOptions, align, LEFT);
        props.setString("label", label, null);
        props.setFont("labelfont", labelFont, null);
    }

    public void setProperties(PropertyList props) {
        super.setProperties(props);
        align = props.getOption("align", alignOptions, LEFT);
        label = props.getString("label", null);
        labelFont = props.getFont("labelfont", null);
    }

    public static Options getAlignOptions() {
        return alignOptions;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        if (align != this.align) {
            this.align = align;
            repaint();
        }
    }

    public Widget newContent() {
        GroupWidget g = new GroupWidget();
        // NONE so the content draws no lines of its own inside the frame.
        g.lineMode = NONE;
        return (Widget) g;
    }

    public String getText() {
        return getKey(label);
    }

    public void setText(String text) {
        // null is ignored; "" clears the caption. Either real change triggers relayout and
        // repaint.
        if (text != null && !text.equals(label)) {
            if (text.length() == 0) {
                label = null;
            } else {
                label = text;
            }
            invalidate();
            repaint();
        }
    }

    public String getLabel() {
        return getText();
    }

    public void setLabel(String label) {
        setText(label);
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font f) {
        // A null font is ignored, so this setter cannot clear labelFont.
        if (f != null && !f.equals(labelFont)) {
            labelFont = f;
            repaint();
        }
    }

    public void layout() {
        if (label == null) {
            content.setBounds(0, 0, width, height);
        } else {
            FontMetrics fm = getFontMetrics(font);
            // Example: font height 15 gives 7 + 4 = 11, then 11 / 5 * 5 = 10, so the content
            // starts at y 10.
            int y = ((fm.getHeight() / 2 + 4) / 5) * 5;
            content.setBounds(0, y, width, height - y);
        }
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        String text = getKey(label);

        if (text == null) {
            // Without a caption, the two bevel rectangles are redrawn only if the area reaches
            // into the 2-pixel border.
            if (x < 2 || y < 2 || x + w > width - 2 || y + h > height - 2) {
                g.setColor(background);
                Bevel.drawRect(g, 0, 0, width, height, true, 1);
                Bevel.drawRect(g, 1, 1, width - 2, height - 2, false, 1);
            }
            g.clipRect(2, 2, width - 4, height - 4);
        } else {
            if (labelFont != null) {
                g.setFont(labelFont);
            }

            FontMetrics fm = g.getFontMetrics();

            int y2 = ((fm.getHeight() / 2 + 4) / 5) * 5;

            if (x < 2 || y < y2 + 2 || x + w > width - 2 || y + h > height - 2) {
                int x1 = 0;
                // The caption gap is the text width plus 4 pixels on each side.
                int x2 = fm.stringWidth(text) + 8;

                // Example: width 200 and text width 50 give x2 = 58. CENTER yields 71..129, LEFT
                // yields 5..63, and RIGHT yields 137..195.
                switch (align) {
                  case CENTER:
                    x1 = (width - x2) / 2;
                    x2 = (width + x2) / 2;
                    break;

                  case LEFT:
                    x1 = 5;
                    x2 += 5;
                    break;

                  case RIGHT:
                    x1 = width - 5 - x2;
                    x2 = width - 5;
                    break;
                }

                // tx keeps the unclamped start so the text position is unchanged when the gap is
                // clamped to 5..width - 5.
                int tx = x1;
                x1 = Math.max(5, x1);
                x2 = Math.min(width - 5, x2);

                // Bright lines and dark lines one pixel apart give the etched look. The top edge
                // is left open between x1 and x2 for the caption.
                g.setColor(Bevel.getBrighter(background, true));
                g.drawLine(0,         y2,     0,         height - 1);
                g.drawLine(0,         height - 2, width - 2, height - 2);
                g.drawLine(width - 2, y2,    width - 2, height - 2);

                g.drawLine(0,  y2,   x1,    y2);
                g.drawLine(x2, y2,   width-1, y2);

                g.setColor(Bevel.getDarker(background, true));
                g.drawLine(1,         y2+1,     1,         height - 3);
                g.drawLine(0,         height - 1, width - 1, height - 1);
                g.drawLine(width - 1, y2,    width - 1, height - 1);

                g.drawLine(1,  y2+1,   x1,    y2+1);
                g.drawLine(x2, y2+1,   width-3, y2+1);

                g.setColor(foreground);

                // A copy of g is used so the caption clip does not narrow the clip applied below.
                Graphics tmp = g.create();
                try {
                    tmp.clipRect(x1+4, 0, x2-x1-8, height);
                    // The text is centred vertically on the frame's top line at y2.
                    tmp.drawString(text, tx + 4, y2 - fm.getHeight() / 2 + fm.getAscent());
                } finally {
                    tmp.dispose();
                }
            }

            // Limits further painting to the area inside the frame and below the caption line.
            g.clipRect(2, y2+2, width - 4, height - (y2+4));
        }
    }

    public void paramString(StringBuffer sb) {
        super.paramString(sb);
        sb.append(",label=");    sb.append(label);
        // Shows the option name for align rather than the raw number.
        sb.append(",align=");    sb.append(alignOptions.get(align));
    }

    static {
        // These names are what getProperties writes and setProperties reads.
        alignOptions.add("left",   Widget.LEFT);
        alignOptions.add("right",  Widget.RIGHT);
        alignOptions.add("center", Widget.CENTER);
    }
}
