/*
 * Pairs a format name and category with either an integer type or a Locale; each constructor sets
 * only one of the two, leaving the other at 0 or null.
 */
package lotus.chart;

import java.util.Locale;

class FormatInfo {

      String m_name;
      int m_category;
      int m_type;
      Locale m_locale;

      FormatInfo(String name, int category, int type) {
          m_name = name;
          m_category = category;
          m_type = type;
      }

      FormatInfo(String name, int category, Locale locale) {
          m_name = name;
          m_category = category;
          m_locale = locale;
      }
  }
