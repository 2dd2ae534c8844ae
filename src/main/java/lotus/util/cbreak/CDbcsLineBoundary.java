/*
 * Finds line-break positions for Chinese, Korean and Japanese text by applying kinsoku rules to
 * the boundaries of a wrapped JDK line iterator, which it reaches through super.next and
 * super.previous. The constructor copies one begin table and one end table into buffers that the
 * two binary searches read. It chooses them by language and, for Chinese, by the TW country code.
 * Characters in the begin buffer are kept from starting a line, and characters in the end buffer
 * from ending one. isBreak applies the same buffers plus script-change rules to one pair of
 * adjacent characters.
 */
package lotus.util.cbreak;

import java.text.BreakIterator;
import java.util.Locale;

final class CDbcsLineBoundary extends CExtendedBoundary {

    private Locale m_locale;
    private StringBuffer m_beginKinsoku;
    private StringBuffer m_endKinsoku;

    protected CDbcsLineBoundary(BreakIterator extended, Locale locale) {
        super(extended);
        m_beginKinsoku = new StringBuffer();
        m_endKinsoku = new StringBuffer();

        m_locale = locale;
        String lang = m_locale.getLanguage();

        // Chinese with country TW uses the tw tables and every other Chinese country the ch
        // tables. Korean uses the kr tables, and every other language, Japanese included, uses the
        // jp tables.
        if(lang.compareTo("zh") == 0) {
            String country = m_locale.getCountry();
            if(country.compareTo("TW") == 0) {
                m_beginKinsoku.append(sm_twBeginKinsoku);
                m_endKinsoku.append(sm_twEndKinsoku);
            } else {
                m_beginKinsoku.append(sm_chBeginKinsoku);
                m_endKinsoku.append(sm_chEndKinsoku);
            }
        } else if(lang.compareTo("ko") == 0) {
            m_beginKinsoku.append(sm_krBeginKinsoku);
            m_endKinsoku.append(sm_krEndKinsoku);
        } else {
            m_beginKinsoku.append(sm_jpBeginKinsoku);
            m_endKinsoku.append(sm_jpEndKinsoku);
        }
    }

    //  public Methods ==========================================================

    public int next(int i) {
        char c;
        // A break right after an end-buffer character is dropped by taking the following base
        // boundary; the check is skipped when j is the end index, because k then stays equal to j.
        // The loop then pushes j forward one character at a time past begin-buffer characters.
        // Example: with base boundaries at 3 and 6 and '(' at index 2, j goes from 3 to 6. If
        // indexes 6 and 7 hold ')' and '.' and index 8 does not hold a begin-buffer character,
        // next(0) returns 8.
        int j = super.next(i);
        int k = j;

        if(j != m_text.getEndIndex())
            k--;
        if(k >= m_text.getBeginIndex() && k < m_text.getEndIndex()) {
            c = m_text.setIndex(k);
            if(isEndKinsoku(c))
                j = super.next(j);
        }
        while(j >= m_text.getBeginIndex() && j < m_text.getEndIndex()) {
            c = m_text.setIndex(j);
            if(isBeginKinsoku(c))
                j++;
            else
                break;
        }
        if(j > m_text.getEndIndex())
            return -1;
        else
            return j;
    }

    public int previous(int i) {
        char c;
        int j, k;
        // Mirrors next: the break first moves left one character for every begin-buffer character
        // sitting at it. Then, if the character before the result is in the end buffer, the
        // previous base boundary is taken instead.
        for(j = super.previous(i); j >= m_text.getBeginIndex() && j < m_text.getEndIndex();) {
            c = m_text.setIndex(j);
            if(isBeginKinsoku(c))
                j--;
            else
                break;
        }

        k = j;
        if(j != m_text.getEndIndex())
            k--;
        if(k >= m_text.getBeginIndex() && k < m_text.getEndIndex()) {
            c = m_text.setIndex(k);
            if(isEndKinsoku(c))
                j = super.previous(j);
        }

        // Any j below the begin index, DONE from the base iterator included, is reported as -1.
        if(j < m_text.getBeginIndex())
            return -1;
        else
            return j;
    }

    //  private Methods =========================================================

    boolean isBreak(int pos) {
        // Judges the pair at pos and pos+1. A begin-buffer character at pos gives true and an
        // end-buffer one gives false. Next, an end-buffer character at pos+1 gives true and a
        // begin-buffer one gives false. Then a change into or out of any listed script class
        // between the two gives true. For a Hangul change, a space or dash at pos+1 gives false.
        // Positions outside the text give false.
        char c1;
        if (pos < m_text.getBeginIndex() || pos >= m_text.getEndIndex())
                return false;
        else {
                m_text.setIndex(pos);
            c1 = m_text.current();
                if ( isBeginKinsoku(c1) )
                    return true;
                if ( isEndKinsoku(c1) )
                    return false;
                if ( pos+1 < m_text.getEndIndex() ) {
                    m_text.setIndex(pos+1);
                    char c2 =  m_text.current();
                    if ( isEndKinsoku(c2) )
                        return true;
                    if ( isBeginKinsoku(c2) )
                        return false;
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
                         (isHangulSyllable(c1) && !isHangulSyllable(c2)) ){
                        int type = Character.getType(c2);
                        if ( type == Character.SPACE_SEPARATOR ||
                             type == Character.DASH_PUNCTUATION)
                            return false;
                        else
                            return true;
                    }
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
                // Reached for the last character, or when no pair rule above decided: pos counts
                // as breakable if its character belongs to one of the listed classes.
                if ( isHangulSyllable(c1) || isFullWidthLatin(c1) ||
                         isGreek(c1) || isCyrillic(c1) || isDbcsKatakana(c1) ||
                         isSbcsKatakana(c1) || isRomanNumeral(c1) ||
                         isHangZhouNumeral(c1) || isKigou(c1) )
                    return true;
                return false;
            }
    }

    /**
     * Returns true if <b>ch</b> would make good begin point of line break.
     */
    private boolean isBeginKinsoku(char ch) {
        // It does not check the surrogate pair area.
        int index = 0;
        // Binary search over the ascending buffer: the loop narrows low..high to a single index,
        // and that index is then compared with ch. For 0x0029 in the Korean begin table, the range
        // shrinks 0-36, 0-18, 0-9, 0-4, 0-2, 0-1, 1-1, and the match at 1 gives true. The buffer
        // must hold at least one character or charAt(0) throws; every table the constructor
        // appends is non-empty.
        int low = index;
        int high = m_beginKinsoku.length() - 1;
        int middle;

        while (high - (middle = (high - low) / 2 + low) > 0) {
            if (ch > m_beginKinsoku.charAt(middle))
                low = middle + 1;
            else
                high = middle;
        }
        if (ch != m_beginKinsoku.charAt(low))
            return false;
        return true;
    }

    /**
     * Returns true if <b>ch</b> would make good end point of line break.
     */
    private boolean isEndKinsoku(char ch) {
        // Same search over the end buffer; a true result here is what makes next and previous skip
        // a break right after ch.
        int index = 0;
        int low = index;
        int high = m_endKinsoku.length() - 1;
        int middle;

        while(high - (middle = (high - low) / 2 + low) > 0) {
            if (ch > m_endKinsoku.charAt(middle))
                low = middle + 1;
            else
                high = middle;
        }
        if (ch != m_endKinsoku.charAt(low))
            return false;
        return true;
    }

    // Kinsoku tables, sorted ascending for binary search.

    private static final char sm_krBeginKinsoku [] = {
        0x0021, 0x0029, 0x002C, 0x002E, 0x003A, 0x003B,
        0x003E, 0x003F, 0x005D, 0x007D, 0x00A8, 0x00B4,
        0x02d9, 0x02da, 0x02dd, 0x2019, 0x201D, 0x3002,
        0x3003, 0x3009, 0x300B, 0x300D, 0x300F, 0x3011,
        0x3015, 0x30FB, 0xFF01, 0xFF02, 0xFF07, 0xFF09,
        0xFF0C, 0xFF0E, 0xFF1A, 0xFF1B, 0xFF1F, 0xFF3D,
        0xFF5D
    };

    /**
     * End tables list characters that next and previous keep from ending a line; begin tables,
     * like the one above, list characters kept from starting one.
     */
    private static final char sm_krEndKinsoku [] = {
        0x0028, 0x003C, 0x005B, 0x007B, 0x2018, 0x201C,
        0x3001, 0x3008, 0x300A, 0x300C, 0x300E, 0x3010,
        0x3014, 0xFF08, 0xFF3B, 0xFF40, 0xFF5B
    };

    private static final char sm_chBeginKinsoku [] = {
        0x0021, 0x0029, 0x002C, 0x002E, 0x003A, 0x003B,
        0x003E, 0x003F,0x005D, 0x007D, 0x00A8, 0x02C7,
        0x02C9, 0x2015, 0x2019, 0x201D, 0x2026, 0x2225,
        0x3001, 0x3002, 0x3003, 0x3005, 0x3009, 0x300B,
        0x300D, 0x300F, 0x3011, 0x3015, 0x3017, 0x30FB,
        0xFF01, 0xFF02, 0xFF07, 0xFF09, 0xFF0C, 0xFF0E,
        0xFF1A, 0xFF1B, 0xFF1E, 0xFF1F, 0xFF3D, 0xFF5D,
        0xFF5E
    };

    private static final char sm_chEndKinsoku [] = {
        0x0028, 0x003C, 0x005B, 0x007B, 0x2018, 0x201C,
        0x3008, 0x300A, 0x300C, 0x300E, 0x3010, 0x3014,
        0x3016, 0xFF08, 0xFF1C, 0xFF3B, 0xFF40, 0xFF5B
    };

    private static final char sm_twBeginKinsoku [] = {
        0x0021, 0x0029, 0x002C, 0x002E, 0x003A, 0x003B,
        0x003F, 0x005D, 0x007D, 0x00B7, 0x2013, 0x2014,
        0x2019, 0x201D, 0x2022, 0x2025, 0x2026, 0x2032,
        0x2574, 0x3001, 0x3002, 0x3009, 0x300B, 0x300D,
        0x300F, 0x3011, 0x3015, 0x301E, 0xFE30, 0xFE31,
        0xFE33, 0xFE34, 0xFE36, 0xFE38, 0xFE3A, 0xFE3C,
        0xFE3E, 0xFE40, 0xFE42, 0xFE44, 0xFE4F, 0xFE50,
        0xFE52, 0xFE54, 0xFE55, 0xFE56, 0xFE57, 0xFE5A,
        0xFE5C, 0xFE5E, 0xFF01, 0xFF09, 0xFF0C, 0xFF0E,
        0xFF1A, 0xFF1B, 0xFF1F, 0xFF5C, 0xFF5D, 0xFF64
    };

    private static final char sm_twEndKinsoku [] = {
        0x0028, 0x005B, 0x007B, 0x2018, 0x201C, 0x2035,
        0x3008, 0x300A, 0x300C, 0x300E, 0x3010, 0x3014,
        0x301D, 0xFE35, 0xFE37, 0xFE39, 0xFE3B, 0xFE3D,
        0xFE3F, 0xFE41, 0xFE43, 0xFE59, 0xFE5B, 0xFE5D,
        0xFF08, 0xFF5B
    };

    private static final char sm_jpBeginKinsoku [] = {
        0x0021, 0x0025, 0x0029, 0x002C, 0x002E, 0x003A,
        0x003B, 0x003F, 0x005D, 0x007D, 0x00A2, 0x00B0,
        0x2019, 0x201D, 0x2032, 0x2033, 0x2103, 0x3001,
        0x3002, 0x3005, 0x3009, 0x300B, 0x300D, 0x300F,
        0x3011, 0x3015, 0x3041, 0x3043, 0x3045, 0x3047,
        0x3049, 0x3063, 0x3083, 0x3085, 0x3087, 0x308e,
        0x309B, 0x309C, 0x309D, 0x309E, 0x30A1, 0x30A3,
        0x30A5, 0x30A7, 0x30A9, 0x30C3, 0x30E3, 0x30E5,
        0x30E7, 0x30EE, 0x30F5, 0x30F6, 0x30FB, 0x30FC,
        0x30FD, 0x30FE, 0xFF01, 0xFF05, 0xFF09, 0xFF0C,
        0xFF0E, 0xFF1A, 0xFF1B, 0xFF1F, 0xFF3D, 0xFF5D,
        0xFF61, 0xFF63, 0xFF64, 0xFF65, 0xFF67, 0xFF68,
        0xFF69, 0xFF6A, 0xFF6B, 0xFF6C, 0xFF6D, 0xFF6E,
        0xFF6F, 0xFF70, 0xFF9E, 0xFF9F
    };

    private static final char sm_jpEndKinsoku [] = {
        0x0024, 0x0028, 0x005B, 0x005C, 0x007B, 0x00A3,
        0x2018, 0x201C, 0x3008, 0x300A, 0x300C, 0x300E,
        0x3010, 0x3014, 0xFF04, 0xFF08, 0xFF1D, 0xFF3B,
        0xFF5B, 0xFF62, 0xFFE1, 0xFFE5
    };
}
