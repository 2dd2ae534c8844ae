/*
 * Resource bundle with one entry, keyed "Dictionary", whose value is a string built from a static
 * character array.
 */
package lotus.util.cbreak.res;

import java.util.ListResourceBundle;

public class CBreakDictionary3_th extends java.util.ListResourceBundle {
    @Override
    public Object[][] getContents() {
        return new String[][] {
            {"Dictionary", m_dictionary}
        };
    }

    private final static char[] thdata = {
    };
    /**
     * Built once when the class loads; it works because thdata is declared above it and so is
     * already set.
     */
    private final static String m_dictionary = new String(thdata);
}
