package lotus.util;

import java.util.Locale;
import java.util.StringTokenizer;

public final class LocaleParser
  {

  /**
   * Parses the specified locale string.
   *
   * @param localeString the locale string to parse
   * @return the locale based on the string
   */
  public static final Locale parseLocaleString(String localeString)
    {
    String language = "";
    String country = "";
    String variant = "";

    if (null != localeString)
      {
      // Consecutive underscores count as one separator, so "en__US" gives country "US".
      StringTokenizer st = new StringTokenizer(localeString.trim(), UNDERSCORE);

      if (st.hasMoreTokens())
        language = st.nextToken();

      if (st.hasMoreTokens())
        country = st.nextToken();

      }

    if (0 != language.length())
      return new Locale(language, country, variant);

    else
      return null;

    }

  private static final String UNDERSCORE = "_";
  }
