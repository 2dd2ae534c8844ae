/*
 * Hands out word, line or character break iterators. Each factory first tries the package's custom
 * boundary class and falls back to the JDK's own iterator for the same locale when that class
 * refuses the locale or type by throwing InstantiationException.
 */
package lotus.util.cbreak;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * This <code> CBreakIterator </code> class will return appropriate
 * <code> BreakIterator </code> for locale.
 */

abstract public class CBreakIterator extends BreakIterator{

    public static final int WORD_INSTANCE = 0;
    public static final int SENTENCE_INSTANCE = 1;
    public static final int CHARACTER_INSTANCE = 2;
    public static final int LINE_INSTANCE = 4;

    protected CBreakIterator() {
        super();
    }

    /**
     * The custom iterator is built only for Korean, Japanese, Chinese and Thai languages; any
     * other language makes its constructor throw, so the caller gets the standard JDK word
     * iterator instead.
     */
    public static BreakIterator getWordInstance(Locale locale) {
        try {
            return new CCustomTextBoundary(locale, WORD_INSTANCE);
        } catch(InstantiationException e) {
            return BreakIterator.getWordInstance(locale);
        }
    }

    public static BreakIterator getLineInstance(Locale locale) {
        try {
            return new CCustomTextBoundary(locale, LINE_INSTANCE);
        } catch(InstantiationException e) {
            return BreakIterator.getLineInstance(locale);
        }
    }

    public static BreakIterator getCharacterInstance(Locale locale) {
        try {
            return new CCustomTextBoundary(locale, CHARACTER_INSTANCE);
        } catch(InstantiationException e) {
            return BreakIterator.getCharacterInstance(locale);
        }
    }
}
