/*
 * Paints read-only text as wrapped lines inside the box's inset. The text comes from getText, and
 * the background and colours follow TextBoxWidget's painting. The box is built not editable, in
 * the PLAIN style.
 */
package marimba.gui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * A read-only text box that shows its text over several lines, breaking
 * them at newlines and between words.
 */
public class RichTextBoxWidget extends TextBoxWidget {
    public RichTextBoxWidget() {
        super("", false, PLAIN);
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        paintBackground(g, x, y, w, h);
        FontMetrics fm = g.getFontMetrics();
        int left = inset();
        int room = width - 2 * left;
        int ly = left + fm.getAscent();
        g.setColor(disabled ? Bevel.getDarker(background, true) : (textColor != null) ? textColor : foreground);
        // Newlines come back as tokens, and each one moves down a line. Two newlines in a row
        // therefore leave a blank line, because the empty paragraph between them is never returned
        // as a token.
        StringTokenizer paras = new StringTokenizer(getText(), "\n", true);
        while (paras.hasMoreTokens()) {
            String para = paras.nextToken();
            if (para.equals("\n")) {
                ly += fm.getHeight();
                continue;
            }
            StringBuffer line = new StringBuffer();
            StringTokenizer words = new StringTokenizer(para, " ");
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                String next = (line.length() == 0) ? word : line + " " + word;
                // A line breaks only when it already holds a word, so a single word wider than
                // room is still drawn on its own line and runs past the box.
                if (line.length() > 0 && fm.stringWidth(next) > room) {
                    g.drawString(line.toString(), left, ly);
                    ly += fm.getHeight();
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(next);
                }
            }
            g.drawString(line.toString(), left, ly);
        }
    }
}
