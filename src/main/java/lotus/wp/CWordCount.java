package lotus.wp;

import java.text.BreakIterator;

/**
 * Counts words in one text, lazily and only once. Asian non-Hangul characters count one each, and
 * other words count one per word segment.
 */
class CWordCount {
    private BreakIterator cWord;
    private String cText;

    private int cCJKTWordCount;  /* No. of asian (non-hangul) characters */
    private int cWordCount;      /* No. of words (non-asian and hangul) */
    private boolean valid=false;
    private boolean cComputed = false;

    /**
     * The text must be non-null because length() is called here. Empty text keeps valid false, so
     * the counts stay 0.
     */
    CWordCount(String text, java.text.BreakIterator word){
        cText = text;
        cWord = word;
        if (text.length() >0) {
            valid=true;
            cWord.setText(cText);
        }
    }
    
    private boolean countWord(){
        
        int start, end;
        boolean result = true;
        
        if (valid && cText != null) {
            start = cWord.first();
            while ((end = cWord.next()) != BreakIterator.DONE) {
               // Only the first character of each segment decides whether it is counted and how,
               // so segments that start with punctuation or a space are skipped.
               char lch =cText.charAt(start); 

               /* count only alphabets and number*/
               if (Character.isLetterOrDigit(lch)) {
                  char[] word = cText.substring(start, end).toCharArray();
                  if(isHangul(lch) || !isAsian(lch))  /* hangul is counted as word */
                     cWordCount ++;
                  else 
                     cCJKTWordCount += end - start;  /* kanji, hiragana, katakana */
               }
               start = end;
           }
           // Always true, so the count runs at most once per instance even when the text is empty.
           result =true;
        } else {
           result = true;
        }

        return result;
    }

    public int getWordCount(){
        
        if (!cComputed) /* count if not yet computed*/
            cComputed = countWord();

        int count = cWordCount;
        // The total is the word count plus the single characters: 2 words and 3 kanji give 5.
        count += cCJKTWordCount;
        return count;                
   }

    public int getCJKTCount()  {
        if (!cComputed) /* count if not yet computed*/
            cComputed = countWord();

        return cCJKTWordCount;
    }


    /**
     * Hangul ranges are included here, so callers must test isHangul first to count Hangul as
     * words.
     */
    public static boolean isAsian(char ch){
        if ( 
            (ch >= 0x3014 && ch <= 0x3094) || /* japanese kana*/
            (ch >= 0x30A1 && ch <= 0x30FA) || /* katakana*/
            (ch >= 0x3105 && ch <= 0x312C) || /* bopomofo */
            (ch >= 0x4E00 && ch <= 0x9FA5) || /* CJK, BIG FIVE, CNS, GB ONLY*/
            (ch >= 0xAC00 && ch <= 0xD7A3) || /* Korean syllable*/
            (ch >= 0x3131 && ch <= 0x318E) || /* Korean char*/
            (ch >= 0x1100 && ch <= 0x11F9) || /* Korean Jamo*/
            (ch >= 0x3200 && ch <= 0x32FE) || /* japanese circled kanji & CJK (neo)*/
            (ch >= 0xFFA0 && ch <= 0xFFDF) || /* Korean Jamo (half width)*/
            (ch >= 0xFF60 && ch <= 0xFF9F) || /* Japanese katakana, punctuation...*/
            (ch >= 0xFF00 && ch <= 0xFF5F)    /* Full width */
        ) 
            return true;
        else
            return false;
    }

    public static boolean isHangul(char ch) {
        if ((ch >= 0xAC00 && ch <= 0xD7A3) || /* Korean syllable*/
            (ch >= 0x3131 && ch <= 0x318E)    /* Korean char*/
        ) 
            return true;
        else
            return false;
    }

    /**
     * True as soon as one character is Asian; null or empty gives false.
     */
    public static boolean isAsian(String str) {
      if (str == null || str.length() <= 0)
         return false;
      for (int i=0; i <str.length();i++) { 
         if (isAsian(str.charAt(i)))
            return true;
      }        
      return false;
    }

    public static boolean isThai(char ch){
        if (ch >= 0x0E00 && ch <= 0x0E5B) 
            return true;
        else
            return false;
    }

    /**
     * True as soon as one character is in the Thai block; null or empty gives false.
     */
    public static boolean isThai(String str){
        if (str == null || str.length() <= 0)
            return false;
        for (int i=0; i <str.length();i++) { 
            if (isThai(str.charAt(i)))
                return true;
        }        
        return false;
    }
}
