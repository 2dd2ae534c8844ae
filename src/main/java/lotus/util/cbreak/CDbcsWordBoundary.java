/*
 * Finds word boundaries for Korean, Japanese and Chinese text on top of a wrapped JDK word
 * iterator, which it reaches through super.next and super.previous. Both next and previous drop a
 * base boundary that falls between two Hanja characters or between Hangul and Hanja. They move on
 * to the next base boundary until they reach an acceptable one or the text edge. isBreak
 * separately rates a single pair of adjacent characters.
 */
package lotus.util.cbreak;

import java.text.BreakIterator;
import java.util.Locale;

final class CDbcsWordBoundary extends CExtendedBoundary {

    private Locale m_locale;

    protected CDbcsWordBoundary(BreakIterator bi, Locale locale) {
        super(bi);
        m_locale = locale;
    }

    //  public Methods ==========================================================

    public int next(int i) {
        char cur, next;
        int j;

        // The loop inspects only boundaries that have a character on each side; DONE, the begin
        // index and the end index are returned as they are. Example: with base boundaries at 2 and
        // 4, Hangul at 1 and Hanja at 2, next(0) tests 2, rejects it, and then tests 4 the same
        // way.
        for(j = super.next(i); (j != BreakIterator.DONE) && ((j-1) >= m_text.getBeginIndex())
                && (j < m_text.getEndIndex());) {
             cur = m_text.setIndex(j-1);
             next = m_text.setIndex(j);
            if(
                    ((isHangulSyllable(cur) && isHanja(next))) ||
                    ((isHangulSyllable(next) && isHanja(cur))) ||
                    (isHanja(cur) && isHanja(next)) )
                j = super.next(j);
            else
                break;
        }
        return j;
    }

    public int previous(int i) {
        char cur, previous;
        int j;

        for(j = super.previous(i); (j != BreakIterator.DONE) && ((j-1) >= m_text.getBeginIndex())
                && (j < m_text.getEndIndex());) {
            // cur is the character at j and previous the one before it; after these calls m_text
            // is left at j-1.
            cur = m_text.setIndex(j);
            previous = m_text.setIndex(j-1);
            if(
                    ((isHangulSyllable(cur) && isHanja(previous)))
                    || ((isHangulSyllable(previous) && isHanja(cur)))
                    || (isHanja(cur) && isHanja(previous)) )
                j = super.previous(j);
             else
                break;
        }
        return j;
    }

    //  private Methods =========================================================

    boolean isBreak(int pos) {
        // Gives true for the pair at pos and pos+1 when either is punctuation or when the two fall
        // on different sides of any listed script class. The last character and positions outside
        // the text give false.
        char c1, c2;
        if (pos < m_text.getBeginIndex() || pos >= m_text.getEndIndex())
            return false;
        else {
            m_text.setIndex(pos);
            c1 = m_text.current();
            if (pos+1 < m_text.getEndIndex()) {
                m_text.setIndex(pos+1);
                c2 =  m_text.current();
                if (isPunctuation(c1) || isPunctuation(c2))
                    return true;
                if ( (isFullWidthLatin(c2) && !isFullWidthLatin(c1)) ||
                     (isFullWidthLatin(c1) && !isFullWidthLatin(c2)) )
                    return true;
                if ( (isGreek(c2) && !isGreek(c1)) ||
                         (isGreek(c1) && !isGreek(c2)) )
                    return true;
                if ( (isCyrillic(c2) && !isCyrillic(c1)) ||
                     (isCyrillic(c1) && !isCyrillic(c2)) )
                    return true;
                if ( (isHangulSyllable(c2) && !isHangulSyllable(c1)) ||
                         (isHangulSyllable(c1) && !isHangulSyllable(c2)) )
                    return true;
                if ( (isHanja(c2) && !isHanja(c1)) ||
                         (isHanja(c1) && !isHanja(c2)) )
                    return true;
                if ( (isDbcsKatakana(c2) && !isDbcsKatakana(c1)) ||
                         (isDbcsKatakana(c1) && !isDbcsKatakana(c2)) )
                    return true;
                if ( (isSbcsKatakana(c2) && !isSbcsKatakana(c1)) ||
                         (isSbcsKatakana(c1) && !isSbcsKatakana(c2)) )
                    return true;
                if ( (isRomanNumeral(c2) && !isRomanNumeral(c1)) ||
                         (isRomanNumeral(c1) && !isRomanNumeral(c2)) )
                    return true;
                if ( (isHangZhouNumeral(c2) && !isHangZhouNumeral(c1)) ||
                         (isHangZhouNumeral(c1) && !isHangZhouNumeral(c2)) )
                    return true;
                if ( (isKigou(c2) && !isKigou(c1)) ||
                         (isKigou(c1) && !isKigou(c2)) )
                    return true;

            }
            return false;
        }
    }
}
