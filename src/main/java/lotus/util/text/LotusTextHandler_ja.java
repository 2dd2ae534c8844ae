package lotus.util.text;

import java.util.Locale;

class LotusTextHandler_ja extends LotusTextHandler
{

    protected LotusTextHandler_ja(Locale locale)
    {
        super(locale);
    }
    /**
     * Each letter is counted as one word in this method
     */
    public int countWordInString(String line)
    {
        int count = 0;
        try {
            count = line.length();
        }
        catch(NullPointerException npe)
        {
            count = 0;
        }
        return count;
    }
}
