package lotus.sheet;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class DrawUtility {

    /**
     * Eleven places hold the ten digits of Integer.MAX_VALUE plus a minus sign.
     */
    private final static int MAX_INT_DIGITS = 11;
    private char[] digits = new char[MAX_INT_DIGITS];

    public void drawInt(Graphics g, int n, int x, int y) {
    /*
    *  The '-' is placed in the digits array itself, so drawChars can be
    *  used without creating a new char array.
    */
        boolean isNegative = (n >= 0 ? false : true);
        n = Math.abs(n);

        int i = 10;
        int int_value;
        // Index 0 is never written by this loop. A value of zero writes a single '0' digit.
        // Math.abs(Integer.MIN_VALUE) stays negative.
        while (i > 0 && (n != 0 || i == 10)) {
            int_value = n % 10;
            digits[i--] = (char) (int_value + (int) '0');
            n /= 10;
        }
        if (isNegative)
            digits[i--] = '-';

        g.drawChars(digits, ++i, MAX_INT_DIGITS - i, x, y);
    }

    /**
     * Same digit layout as drawInt. The text is shifted left by half its measured width so it
     * centres on x.
     */
    public void drawIntCentered(Graphics g, int n, int x, int y) {
        boolean isNegative = (n >= 0 ? false : true);
        n = Math.abs(n);

        int counter = 10;
        int int_value;
        while (counter > 0 && (n != 0 || counter == 10)) {
            int_value = n % 10;
            digits[counter--] = (char) (int_value + (int) '0');
            n /= 10;
        }
        if (isNegative)
            digits[counter--] = '-';

        FontMetrics fm = g.getFontMetrics();
        int v = ((fm).charsWidth(digits, ++counter, MAX_INT_DIGITS - counter));
        g.drawChars(digits, counter, MAX_INT_DIGITS - counter, x - v / 2, y);

    }
}
