package marimba.gui;

import java.io.UnsupportedEncodingException;

/**
 * Character conversions for key input.
 */
public class StringUtil {
    /**
     * Reads a character typed in the platform's default encoding as one in
     * the given encoding. It is returned unchanged when there is no encoding
     * or the bytes do not make one character in it.
     */
    public static char convertFromDefault(char c, String encoding) {
        if (encoding == null) {
            return c;
        }
        try {
            // getBytes uses the default encoding. If decoding gives zero or several characters,
            // the original character is kept.
            String s = new String(String.valueOf(c).getBytes(), encoding);
            return (s.length() == 1) ? s.charAt(0) : c;
        } catch (UnsupportedEncodingException e) {
            return c;
        }
    }
}
