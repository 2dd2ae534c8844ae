/*
 * Adapts a language-specific boundary finder to the BreakIterator API. It keeps the text and the
 * current break position itself and asks the delegate only for the next or previous boundary from
 * a given offset. The constructor picks the delegate from the locale's language and the requested
 * type, and throws InstantiationException where no custom delegate applies. Until setText is
 * called, the iterator sits on an empty text, where next and previous return DONE. following first
 * backs up to the start of any Thai run around the offset and then steps forward.
 */
package lotus.util.cbreak;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Locale;

final class CCustomTextBoundary extends BreakIterator {

    /**
     * Offset from which next and previous ask the delegate for the adjacent boundary; current
     * reports it.
     */
    private int m_pos;
    private CharacterIterator m_text;
    private CTextBoundary m_cBoundary;

    protected CCustomTextBoundary(Locale locale, int type) throws InstantiationException {
        String lang = locale.getLanguage();

        if( (lang.compareTo("ko") == 0) || (lang.compareTo("ja") == 0)
                || (lang.compareTo("zh") == 0) ) {
            // For Korean, Japanese and Chinese the character type is refused, so the factory falls
            // back to the JDK character iterator; Thai has a delegate for all three types.
            switch(type) {
                case CBreakIterator.WORD_INSTANCE:
                    m_cBoundary = new CDbcsWordBoundary(BreakIterator.getWordInstance(), locale);
                    break;
                case CBreakIterator.CHARACTER_INSTANCE:
                    throw new InstantiationException("Use BreakIterator");
                case CBreakIterator.LINE_INSTANCE:
                    m_cBoundary = new CDbcsLineBoundary(BreakIterator.getLineInstance(), locale);
                    break;
            }
        } else if(lang.compareTo("th") == 0) {
            switch(type) {
                case CBreakIterator.WORD_INSTANCE:
                    m_cBoundary = new CThaiLineBoundary(BreakIterator.getWordInstance());
                    break;
                case CBreakIterator.CHARACTER_INSTANCE:
                    m_cBoundary = new CThaiCharBoundary();
                    break;
                case CBreakIterator.LINE_INSTANCE:
                    m_cBoundary = new CThaiLineBoundary(BreakIterator.getLineInstance());
                    break;
            }
        } else {
            throw new InstantiationException("Error in class initialization.");
        }

        m_text = new StringCharacterIterator("");
        m_pos = m_text.getBeginIndex();
    }

    //  public Methods ==========================================================

    public int first() {
        m_pos = m_text.getBeginIndex();
        return m_pos;
    }

    public int last() {
        m_pos = m_text.getEndIndex();
        return m_pos;
    }

    /**
     * Calls next or previous once per step, |n| times, and stops early once DONE comes back; n of
     * 0 just returns current. For n = -2, previous runs twice and its last result is returned.
     */
    public int next(int n) {
        int c_pos = current();
        int ret = 0;

        if(n < 0) {
            for(ret = n; ((ret < 0) && (c_pos != BreakIterator.DONE)); ret++) {
                c_pos = previous();
            }
        } else {
            for(ret = n; ((ret > 0) && (c_pos != BreakIterator.DONE)); ret--) {
                c_pos = next();
            }
        }

        return c_pos;
    }

    /**
     *  @return next break point.
     */
    public int next() {
        int pos = m_pos;
        // At the end index no further boundary exists, so DONE is returned and m_pos is left
        // unchanged.
        if(m_pos < m_text.getEndIndex()) {
            m_pos = m_cBoundary.next(m_pos);
            pos = m_pos;
        } else {
            pos = BreakIterator.DONE;
        }
        return pos;
    }

    /**
     *  @return previous break point.
     */
    public int previous() {
        int pos = m_pos;
        if(m_pos > m_text.getBeginIndex()) {
            m_pos = m_cBoundary.previous(m_pos);
            pos = m_pos;
        } else {
            pos = BreakIterator.DONE;
        }
        return pos;
    }

    /**
     *  @return next break pos after offset.
     */
    public int following(int offset) {
        int pos;

        // The end index itself is accepted, and following then returns DONE as there is no
        // boundary after it.
        if(offset < m_text.getBeginIndex() || offset > m_text.getEndIndex())
            throw new IllegalArgumentException("nextBoundaryAt offset out of bounds");

        // Scanning from the beginning of the Thai run means the delegate sees the whole run rather
        // than starting in its middle; the loop then steps forward until a boundary lies beyond
        // offset or DONE is hit.
        pos = getSafeBoundary(offset);
        m_text.setIndex(pos);
        m_pos = pos;

        do {
            pos = next();
            if(pos == BreakIterator.DONE)
                break;
        } while(pos <= offset);

        // When the result is the end index and m_text.previous() returns a space, the break is
        // moved back by one.
        if((pos == m_text.getEndIndex()) && (m_text.previous() == 0x20)) {
            pos--;
        }

        return pos;
    }

    /**
     *  Return current break point.
     *  @return current break point
     */
    public int current() {
        return m_pos;
    }

    /**
     *  @return CharacterIterator used.
     */
    public CharacterIterator getText() {
        return m_text;
    }

    /**
     * The delegate receives the new text first; the position then resets to the text's begin
     * index, so iteration restarts at the start.
     */
    public void setText(CharacterIterator text) {
        m_cBoundary.setText(text);
        m_text = text;
        m_pos = m_text.getBeginIndex();
    }

    // Steps back to the start of a run of Thai characters ending at index.
    int getSafeBoundary(int index) {
        // Example: with Thai characters at 3 to 6 and a non-Thai character at 2, index 5 walks rul
        // down to 2, and 3 is returned. If the character at index is not Thai, including at the
        // end index where setIndex yields DONE, index comes back unchanged. The walk also moves
        // m_text's own index.
        int rul = index;

        // Stops once rul goes below the begin index of the text.
        while((rul >= m_text.getBeginIndex()) && (isThaiChar(m_text.setIndex(rul)))) {
            rul--;
        }

        if(rul < index) {
            rul ++;
        } else {
            rul = index;
        }
        return rul;
    }

    boolean isThaiChar(char c) {
        boolean ret = false;

        // Code units from 0x0E00 through 0x0E5F inclusive count as Thai.
        if(((c >= 0x00E00) && (c <= 0x00E5F))) {
            ret = true;
        }
        return ret;
    }

}
