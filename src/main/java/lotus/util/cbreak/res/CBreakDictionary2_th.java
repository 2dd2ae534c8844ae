/*
 * Resource bundle whose single "Dictionary" entry is a string built once from a static char array
 * at class load.
 */
package lotus.util.cbreak.res;

import java.util.ListResourceBundle;

public class CBreakDictionary2_th extends ListResourceBundle {

    public Object[][] getContents()
    {
        String[][] ss = new String[1][2];
        ss[0][0] = "Dictionary";
        // Each call returns the same prebuilt string rather than reconverting the array.
        ss[0][1] = m_dictionary;
        return ss;
    }

    private static final char thdata[] = {
    };
    private static final String m_dictionary;

    static
    {
        m_dictionary = new String(thdata);
    }
}
