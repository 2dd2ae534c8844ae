package lotus.util.text;

import java.text.BreakIterator;
import java.util.Locale;

import lotus.util.cbreak.CBreakIterator;

class LotusTextHandler_zh extends LotusTextHandler
{

    /**
     * Each double byte word is counted per length of its double byte chars.
     * Other words are counted once each.
     */
    public int countWordInString(String line)
    {
        int count =0 ;
        int lengthOfDBCS = 0;
        try {
            BreakIterator bi = CBreakIterator.getWordInstance(m_locale);
            bi.setText(line);
            char c;
            int start = bi.first();
            for (int end = bi.next(); end != BreakIterator.DONE; start = end, end = bi.next())
            {
                c = line.charAt(start);
                if ((isLetterOrDigit(c)))
                    if(isDBCS(c)) {
                        lengthOfDBCS += end - start;
                    }
                    else
                        count++;
            }
            count +=lengthOfDBCS;
        }
        catch(NullPointerException npe)
        {
            count = 0;
        }
        return count;
    }


    /**
     * Treats a char as double-byte when it lies in one of the listed CJK, kana, Hangul, full- or
     * half-width, or Roman numeral ranges.
     */
    private final boolean isDBCS(char c)
    {
       if( (c>= 0x4E00 && c <= 0x9FA5)     //CJK unified
         || (c>= 0x3200 && c <= 0x32FE)     //CJK parentheses, other
         || (c>= 0xAC00 && c <= 0xD7A3)     //Korean Hangul alphabet or Chinese
                                            //characters
         || (c>= 0x30A1 && c <= 0x30FA)     //Japanese Katakana alphabet
         || (c>= 0x3014 && c <= 0x3094)     //CJK punctuation, Japanese Hiragana alphabet
         || (c>= 0x3105 && c <= 0x312C)     //Chinese Bopomofo characters
         || (c>= 0x3131 && c <= 0x318E)     //Korean non-Chinese alphabets, non-punctuation characters
         || (c>= 0x1100 && c <= 0x11F9)     //Korean non-Chinese alphabets, non-punctuation characters for zh_h locale
         || (c>= 0xFFA0 && c <= 0xFFDF)     //Half-width Korean non-Chinese alphabets, non-punctuation characters
         || (c>= 0xFF60 && c <= 0xFF9F)     //Half-width Japanese Kata/Hiragana alphabets
         || (c>= 0xFF00 && c <= 0xFF5F)     //All full-width characters
       || (c>= 0x2160 && c <= 0x217F) ) // Roman Numerals
        {
            return true;
        }
        return false;
    }



    protected LotusTextHandler_zh(Locale locale)
    {
        super(locale);
        // The base constructor does not store the locale, and the word BreakIterator needs it.
        this.m_locale = locale;
    }


}
