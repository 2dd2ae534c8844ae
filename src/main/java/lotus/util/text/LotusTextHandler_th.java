/*
 * Thai-specific text handler that sorts code points of the Thai block (0x0E00 to 0x0E5B) into
 * consonants, vowel classes by position, tone marks, diacritics and special symbols, using the
 * numeric char constants below as bounds. isSkipChar joins several of these tests to flag
 * combining marks, and isLetterOrDigit widens the base test to the whole Thai block.
 * countWordInString splits a line with a CBreakIterator built from m_locale, which only this
 * class's constructor sets, and counts the segments that start with such a character.
 */
package lotus.util.text;

import java.text.BreakIterator;
import java.util.Locale;

import lotus.util.cbreak.CBreakIterator;

class LotusTextHandler_th extends LotusTextHandler
{
        /**
         * The ranges below are compared numerically, so a span between two constants takes in
         * every code point between them, named here or not.
         */
        public static final char THAI_NO_BREAK_SPACE 	        = '\u0E00';
        public static final char THAI_LETTER_KO_KAI   	        = '\u0E01';
        public static final char THAI_VOWEL_RU                  = '\u0E24';
        public static final char THAI_VOWEL_LU                  = '\u0E26';
        public static final char THAI_LETTER_HO_NOK_HUK         = '\u0E2E';
        public static final char THAI_PAI_YAN_NOI               = '\u0E2F';
        public static final char THAI_VOWEL_SIGN_SARA_A         = '\u0E30';
        public static final char THAI_VOWEL_SIGN_MAI_HAN_AKAT   = '\u0E31';
        public static final char THAI_VOWEL_SIGN_SARA_AM        = '\u0E33';
        public static final char THAI_VOWEL_SIGN_SARA_I         = '\u0E34';
        public static final char THAI_VOWEL_SIGN_SARA_UEE       = '\u0E37';
        public static final char THAI_VOWEL_SIGN_SARA_U         = '\u0E38';
        public static final char THAI_VOWEL_SIGN_SARA_UU        = '\u0E39';
        public static final char THAI_VOWEL_SIGN_PHINTHU        = '\u0E3A';
        public static final char THAI_BAHT_SIGN                 = '\u0E3F';
        public static final char THAI_VOWEL_SIGN_SARA_E         = '\u0E40';
        public static final char THAI_VOWEL_SIGN_SARA_MAI_MAUN  = '\u0E43';
        public static final char THAI_VOWEL_SIGN_SARA_MAI_MALAI = '\u0E44';
        public static final char THAI_LAK_KHANG_YAO          = '\u0E45';
        public static final char THAI_MAI_YAMOK           = '\u0E46';
        public static final char THAI_VOWEL_MAI_TAI_KHU         = '\u0E47';
        public static final char THAI_TONE_MAI_EK               = '\u0E48';
        public static final char THAI_TONE_MAI_CHATTAWA         = '\u0E4B';
        public static final char THAI_THANTHAKHAT               = '\u0E4C';
        public static final char THAI_YAMAKKAN               = '\u0E4E';
        public static final char THAI_FONGMAN                = '\u0E4F';
        public static final char THAI_DIGIT_ZERO                = '\u0E50';
        public static final char THAI_DIGIT_NINE                = '\u0E59';
        public static final char THAI_ANGKANKHU               = '\u0E5A';
        public static final char THAI_KHOMUT                = '\u0E5B';

    /**
    * Indicate this character should be skipped when highlighting the search results.
    */
    public boolean isSkipChar(char c)
    {
        // Combining marks are skipped; SARA_AM (0x0E33) is tested on its own because isAboveVowel
        // stops at 0x0E31 and 0x0E34 to 0x0E37, while lead vowels and consonants return false.
        if(isAboveVowel(c)
                || (c==LotusTextHandler_th.THAI_VOWEL_SIGN_SARA_AM)
                || isBelowVowel(c)
                || isBelowDiacritic(c)
                || isAboveDiacritic(c)
                || isToneMark(c))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
    * Letters, digits and any Thai character.
    */
    public boolean isLetterOrDigit(char c)
    {
		// isThai accepts the whole block, so Thai digits, the baht sign 0x0E3F and tone marks all
		// count here as letters or digits.
		if ((super.isLetterOrDigit(c)) || (isThai(c)))
	        return true;
        else
            return false;
    }

    /**
     * Count number of words in a line and return it.
     *
     */
    public int countWordInString(String line)
    {
        int count = 0;
        try {
            // A new iterator is made on each call from m_locale, which is set only in this class's
            // constructor.
            BreakIterator bi = CBreakIterator.getWordInstance(m_locale);
            bi.setText(line);

            int start = bi.first();
            // Each start/end pair bounds one segment; start moves to the previous end, so the
            // segments cover the line end to end with no gaps.
            for (int end = bi.next(); end != BreakIterator.DONE; start = end, end = bi.next())
            {
                // Only the first char of a segment is tested, so a segment counts once however
                // long it is, and segments that begin with a space or punctuation add nothing.
                char c = line.charAt(start);
                if ((isLetterOrDigit(c)))
                    count++;
            }
        }
        catch(NullPointerException npe)
        {
            // A NullPointerException, as a null line causes, drops any partial tally, and the
            // method returns 0 instead.
            count = 0;
        }
        return count;
    }


	/**
	 * Indicate this is the non breaking space
	 * @return true for 0x0E00
	 */
    public final boolean isNonBreakingSpace(char c)
    {
        // Only 0x0E00 matches; other Unicode no-break spaces are not recognised here.
        if (c != THAI_NO_BREAK_SPACE)
            return false;
        return true;
    }

    /**
    *    THAI_TONE_MAI_EK      (0x0E48) to
    *    THAI_TONE_MAI_CHATTAWA (0x0E4B)
    */
    public final boolean isToneMark(char c)
    {
        // Four code points, 0x0E48 to 0x0E4B inclusive, are tone marks.
        if (c < 0x0E48 || c > 0x0E4B)
            return false;
        return true;
    }

    /**
    *    THAI_PAI_YAN_NOI   (0x0E2F)
    *     THAI_MAI_YAMOK      (0x0E46)
    *    THAI_FONGMAN      (0x0E4F)
    *    THAI_ANGKANKHU      (0x0E5A)
    *    THAI_KHOMUT           (0x0E5B)
    */
    public final boolean isSpecialSymbol(char c)
    {
        // Five scattered code points are symbols; 0x0E3F is not among them.
        if (c == THAI_PAI_YAN_NOI || c == THAI_MAI_YAMOK ||
            c == THAI_FONGMAN || c == THAI_ANGKANKHU || c == THAI_KHOMUT )
            return true;
        return false;
    }

    /**
    *    THAI_NO_BREAK_SPACE (0x0E00)
    *    THAI_CURRENCY_SYMBOL_BAHT   (0x0E3F)
    *    THAI_DIGIT_ZERO    (0x0E50)
    *    THAI_DIGIT_NINE    (0x0E59)
    */
    public boolean isThai(char c)
    {
        // Both bounds are inclusive, so 0x0E00 and 0x0E5B are Thai and 0x0E5C is not.
        if (c < 0x0E00 || c > 0x0E5B)
            return false;
        return true;
    }


    /**
    *    THAI_LETTER_KO_KAI   (0x0E01)
    *    ...       ...
    *    THAI_LETTER_HO_NOK_HUK (0x0E2E)
    *    Exception
    *    THAI_VOWEL_RU      (0x0E24)
    *    THAI_VOWEL_LU      (0x0E26)
    */
    public boolean isConsonant(char c)
    {
        if (c<0x0E01 || c > 0x0E2E)
            return false;

        // 0x0E24 and 0x0E26 lie inside the consonant range but are claimed by isFollowingVowel
        // instead.
        if (c == LotusTextHandler_th.THAI_VOWEL_RU || c==LotusTextHandler_th.THAI_VOWEL_LU)
            return false;

        return true;
    }

    /**
    *    THAI_VOWEL_SIGN_SARA_U  (0x0E38) and
    *    THAI_VOWEL_SIGN_SARA_UU (0x0E39)
    */
    public boolean isBelowVowel(char c)
    {
        if (c != THAI_VOWEL_SIGN_SARA_U && c!=THAI_VOWEL_SIGN_SARA_UU)
            return false;
        return true;
    }

    /**
    *    THAI_VOWEL_SIGN_SARA_E   (0x0E40) to
    *    THAI_VOWEL_SIGN_SARA_MAI_MALAI (0x0E44)
    */
    public boolean isLeadVowel(char c)
    {
        if (c < LotusTextHandler_th.THAI_VOWEL_SIGN_SARA_E || c > LotusTextHandler_th.THAI_VOWEL_SIGN_SARA_MAI_MALAI)
            return false;
        return true;
    }

    /**
    *    THAI_VOWEL_SIGN_SARA_A  (0x0E30) to
    *    THAI_VOWEL_SIGN_SARA_AM (0x0E33),    Exception
    *    THAI_LAK_KHANG_YAO (0x0E45),     Exception
    *    THAI_VOWEL_RU      (0x0E24),     Exception
    *    THAI_VOWEL_LU      (0x0E26)      Exception
    */
    public boolean isFollowingVowel(char c)
    {
        // 0x0E31 and 0x0E33 fall in this range and are also matched by isAboveVowel and
        // isSkipChar, so one char can belong to two vowel classes.
        if(c>=0x0E30 && c<=0x0E33)
            return true;
        else if (c== LotusTextHandler_th.THAI_VOWEL_RU
            || c== LotusTextHandler_th.THAI_VOWEL_LU
            || c== LotusTextHandler_th.THAI_LAK_KHANG_YAO)
            return true;
        else
            return false;
    }

    /**
    *    THAI_VOWEL_SIGN_SARA_I   (0x0E34) to
    *    THAI_VOWEL_SIGN_SARA_UEE (0x0E37),     Exception
    *    THAI_VOWEL_SIGN_MAI_HAN_AKAT (0x0E31)
    */
    public boolean isAboveVowel(char c)
    {
        // Covers 0x0E34 to 0x0E37 plus 0x0E31, giving five code points in all.
        if(c>=THAI_VOWEL_SIGN_SARA_I && c<=THAI_VOWEL_SIGN_SARA_UEE)
            return true;
        else if (c == THAI_VOWEL_SIGN_MAI_HAN_AKAT)
            return true;
        else
            return false;
    }

    /**
    *    THAI_THANTHAKHAT    (0x0E4C),
    *    THAI_NIGAHITA        (0x0E4D),
    *    THAI_YAMAKKAN        (0x0E4E),
    *    THAI_VOWEL_MAI_TAI_KHU (0x0E47),
    */
    public boolean isAboveDiacritic(char c)
    {
        // Matches 0x0E47 and 0x0E4C to 0x0E4E; 0x0E4D falls inside the range although it has no
        // constant.
        if (c == LotusTextHandler_th.THAI_VOWEL_MAI_TAI_KHU)
            return true;
        else if (c >= LotusTextHandler_th.THAI_THANTHAKHAT && c <= LotusTextHandler_th.THAI_YAMAKKAN)
            return true;
        else
            return false;
    }

    /**
    *    THAI_VOWEL_SIGN_PHINTHU (0x0E3A)
    */
    public boolean isBelowDiacritic(char c)
    {
        // PHINTHU 0x0E3A is the only below diacritic; SARA_U and SARA_UU are handled by
        // isBelowVowel.
        if (c == THAI_VOWEL_SIGN_PHINTHU)
            return true;
        return false;
    }

    protected LotusTextHandler_th(Locale locale)
    {
        super(locale);
        // The base constructor ignores its locale, so without this assignment m_locale would stay
        // null when countWordInString builds its iterator.
        this.m_locale = locale;
    }




}
