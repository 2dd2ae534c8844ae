package lotus.util.text;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

public class LotusTextHandler implements Cloneable{

    /**
     * Guards every read and write of the shared cache, so one prototype handler is stored per
     * language key.
     */
    private static Object m_cachelock = new Object();
    protected Locale m_locale;
    /**
     * Maps a language code, or "Default", to a prototype handler; callers only ever receive clones
     * of these.
     */
    private static Hashtable cache = new Hashtable();
    private static final String BASE_CLASS = "Default";
    /**
     * indicate Language type Thai
     */
    public static final String sm_LANG_THAI    = "th";
    /**
     * static variable indicate Lanngage type Japanese
     */
    public static final String sm_LANG_JAPANESE = "ja";
    /**
     * static variable indicate Lanngage type Chinese
     */
    public static final String sm_LANG_CHINESE = "zh";

    /**
     * Indicate this character should be skip when counting or hits highlighting
     * @return false
     */
    public boolean isSkipChar(char c)
    {
        return false;
    }

    /**
     * Count words in one lines. By default it is using standard java tokeniser. This method have to be override by language specific extention.
     *
     */
    public int countWordInString(String line)
    {
        int count = 0;
        try {
            // Splits on the default whitespace delimiters, so "a  b\tc" gives 3 and an empty or
            // all-blank line gives 0.
            StringTokenizer st = new StringTokenizer(line);
            count = st.countTokens();
            st = null;
        }
        catch(NullPointerException npe) {
            count = 0;
        }
        return count;
    }

    /**
     *  Java built-in implementation (return true if it is DBCS Roman Numeral)
     */
    public boolean isLetterOrDigit(char c)
    {
        if (Character.isLetterOrDigit(c) || isDBCSRomanNumeral(c))
            return true;
        return false;
    }

    /**
     *  Java built-in implementation (return true if it is DBCS Roman Numeral)
     */
    public boolean isDigit(char c)
    {
        if (Character.isDigit(c) || isDBCSRomanNumeral(c))
            return true;
        return false;
    }

    /**
     * Check if it is special symbols in each language
     * @param a_Char    Character to be tested
     */
    public boolean isSpecialSymbol(char a_Char)
    {
        return false;
    }

    /**
     * Check if it is non breaking space.
     */
    public boolean isNonBreakingSpace(char c)
    {
        return false;
    }

    /**
     * Check if it is currency symbol. Language own extension has to implement this function
     * @param c Character to be tested
     */
    public boolean isCurrencySymbol(char c)
    {
        if (Character.getType(c) != Character.CURRENCY_SYMBOL)
            return false;
        return true;
    }

    /**
     *  Only Thai has its own implementation.
     */
    public boolean isToneMark(char c)
    {
        return false;
    }

    /**
     * Returns a fresh clone for the locale's language: "th", "ja" and "zh" get their own handler,
     * every other language shares the "Default" one. A null locale throws NullPointerException.
     */
    public static final LotusTextHandler getInstance(Locale locale)
    {
        String langName = BASE_CLASS;
        String localeLang = locale.getLanguage();
        // True means the language has its own subclass; the name reads the other way round.
        boolean useDefault = isOverride(localeLang);
        String className;

        if(useDefault)
            className = localeLang;
        else
            className = langName;
        LotusTextHandler lt = null;
        // The lookup and the later put are locked separately, so two threads can both miss and
        // build a handler; the later put wins, and each caller still gets a working handler.
        synchronized(m_cachelock) {
            lt = (LotusTextHandler)cache.get(className);
        }
        if(lt != null)
            return (LotusTextHandler)lt.clone();

        if(!useDefault) {
            // this is lotus text handler
            lt = new LotusTextHandler(locale);
        } else {
            if(className.equals(sm_LANG_THAI))
                lt = new LotusTextHandler_th(locale);
            else if(className.equals(sm_LANG_JAPANESE))
                lt = new LotusTextHandler_ja(locale);
            else if(className.equals(sm_LANG_CHINESE))
                lt = new LotusTextHandler_zh(locale);
        }
        // The first caller for a language gets the prototype itself, not a clone; only later
        // callers get clones.
        if(lt != null)
        synchronized(m_cachelock) {
            cache.put(className, lt);
        }
        return lt;
    }

    /**
     * Must list exactly the languages that the branch in getInstance builds subclasses for, or lt
     * stays null and null is returned.
     */
    private static boolean isOverride(String lang)
    {
        boolean rc = false;
        if(lang.equals("th") ||lang.equals("ja") || lang.equals("zh"))
            rc = true;
        return rc;
    }

    /**
     * A shallow copy: m_locale is shared with the prototype.
     */
    public Object clone()
    {
        try
        {
            return (LotusTextHandler)super.clone();
        }
        catch(CloneNotSupportedException _ex)
        {
            throw new InternalError();
        }
    }

    protected LotusTextHandler()
    {
    }

    /**
     * The locale is not stored here; subclasses that need m_locale must set it themselves.
     */
    protected LotusTextHandler(Locale locale)
    {
    }


    /**
     * Covers U+2160 to U+217F, the Roman numeral block, e.g. U+2163 passes and U+2180 fails.
     */
    private final boolean isDBCSRomanNumeral(char c)
    {
        if (c < 0x2160 || c > 0x217f)
            return false;
        return true;
    }


}
