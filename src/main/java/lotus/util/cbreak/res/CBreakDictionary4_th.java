/*
 * Resource bundle serving one "Dictionary" string entry, built once from a static char array.
 */
package lotus.util.cbreak.res;

import java.util.ListResourceBundle;

public class CBreakDictionary4_th extends ListResourceBundle
{
  public CBreakDictionary4_th() {}

  public Object[][] getContents()
  {
    return new String[][] { { "Dictionary", m_dictionary } };
  }

  private static final char[] thdata = {};
  /**
   * Built at class initialization, so each getContents call returns this same string.
   */
  private static final String m_dictionary = new String(thdata);
}
