/*
 * Tokenizes a stylesheet string with one shared read position, cOffset, which every reader
 * advances. The constructor or ReSet loads the text and rewinds. NextToken, NextTokenSemi and
 * FetchTill each skip leading whitespace and then consume one piece. NextToken and NextTokenSemi
 * return a type code and leave the matching text for Token() and TokenType(). A return of 0 (or
 * null from FetchTill) means only whitespace was left.
 */
package lotus.wp.htmlfilter;

class StyleTokens
{


    public StyleTokens(String stylesheet)
    {
        // Delegates to ReSet, which calls length() on the argument, so a null stylesheet throws
        // here.
        ReSet(stylesheet);
    }

    /**
     * Rewinds to offset 0 so one instance can be reused on new text.
     */
    void ReSet(String stylesheet)
    {
        cTheStyleSheet = stylesheet;
        cSize = stylesheet.length();
        cOffset = 0;
    }

    /**
     * Returns the text from the first non-white char up to, but not including, endchar, and
     * consumes endchar. Whitespace just before endchar is kept, and an endchar directly after the
     * skipped whitespace gives "". Example: "  a b;c" with ';' starts at index 2 and stops at the
     * ';' at 5, returning "a b" with cOffset left on 'c'.
     */
    String FetchTill(char endchar)
    {
        char c = ' ';
        int start;
        for(; cOffset < cSize; cOffset++)
        {
            c = cTheStyleSheet.charAt(cOffset);
            if(!IsWhite(c))
                break;
        }

        if(cOffset < cSize)
        {
            start = cOffset;
            for(; c != endchar; c = cTheStyleSheet.charAt(cOffset))
                if(++cOffset >= cSize)
                    break;

            String s = cTheStyleSheet.substring(start, cOffset);
            // Step past the delimiter only if one was found; unterminated input leaves the offset
            // at the end.
            if(cOffset < cSize)
                cOffset++;
            return s;
        } else
        {
            return null;
        }
    }

    /**
     * Leaves cOffset on the first non-white char and returns it. When input runs out it returns
     * the last whitespace read (or ' '), so callers test cOffset < cSize rather than the result.
     */
    char EatWhite()
    {
        char c = ' ';
        for(; cOffset < cSize; cOffset++)
        {
            c = cTheStyleSheet.charAt(cOffset);
            if(!IsWhite(c))
                break;
        }

        return c;
    }

    /**
     * Reads a run that may contain spaces and commas and stops at any other special char. For
     * example, "Arial, serif;" yields "Arial, serif". If the current char is already such a
     * special, it returns TOK_STRING with an empty token and does not advance, so the caller must
     * consume that char.
     */
    int NextTokenSemi()
    {
        char c = EatWhite();
        if(cOffset < cSize)
        {
            int i;
            int start = cOffset;
            for(; (i = IsSpecial(c)) == 0 || i == TOK_COMMA; c = cTheStyleSheet.charAt(cOffset))
                if(++cOffset >= cSize)
                    break;

            cTokenType = TOK_STRING;
            cToken = cTheStyleSheet.substring(start, cOffset);
            return TOK_STRING;
        } else
        {
            return 0;
        }
    }

    /**
     * A special char is consumed and its type returned with cToken unchanged. Otherwise the token
     * is a quoted string (quotes kept) or a word ending at whitespace or a special char.
     */
    int NextToken()
    {
        char c = EatWhite();
        if(cOffset < cSize)
        {
            int i;
            if((i = IsSpecial(c)) != 0)
            {
                cOffset++;
                cTokenType = i;
                return cTokenType;
            }
            int start = cOffset;
            char closing;
            // closing starts as '\0' so the opening quote does not match itself. If no closing
            // quote is found, the offset backs off one and the increment below lands exactly on
            // cSize, so "\"ab" yields the whole "\"ab".
            if(c == '"')
            {
                for(closing = '\0'; closing != '"'; closing = cTheStyleSheet.charAt(cOffset))
                    if(++cOffset >= cSize)
                    {
                        cOffset--;
                        break;
                    }

                cOffset++;
            } else
            {
                int k = 0;
                closing = '\0';
                // Inside a '(' group, whitespace and specials do not end the word until the
                // matching ')' clears closing. So "rgb(1, 2) x" yields "rgb(1, 2)".
                for(; k == 0; c = cTheStyleSheet.charAt(cOffset))
                {
                    if(closing != 0)
                    {
                        if(c == closing)
                            closing = '\0';
                    } else
                    if((closing = IsMatchChar(c)) == 0 && (IsWhite(c) || IsSpecial(c) != 0))
                        break;
                    if(++cOffset >= cSize)
                        break;
                }

            }
            if(cOffset > cSize)
            {
                System.err.println("cOffset " + cOffset + ", cSize " + cSize);
                cOffset = cSize;
                System.err.println("Was: " + cTheStyleSheet.substring(start, cOffset));
            }
            cTokenType = TOK_STRING;
            cToken = cTheStyleSheet.substring(start, cOffset);
            return TOK_STRING;
        } else
        {
            return 0;
        }
    }

    /**
     * Only '(' opens a group that hides separators; any other char returns '\0'.
     */
    char IsMatchChar(char c)
    {
        if(c == '(')
            return ')';
        else
            return '\0';
    }

    int TokenType()
    {
        return cTokenType;
    }

    String Token()
    {
        return cToken;
    }

    /**
     * Maps both '=' and ':' to TOK_COLON; 0 means an ordinary char.
     */
    int IsSpecial(char c)
    {
        switch(c)
        {
        case 125: // '}'
            return TOK_CLOSEBRACE;

        case 123: // '{'
            return TOK_OPENBRACE;

        case 61: // '='
        case 58: // ':'
            return TOK_COLON;

        case 59: // ';'
            return TOK_SEMICOLON;

        case 44: // ','
            return TOK_COMMA;

        case 64: // '@'
            return TOK_AT;
        }
        return 0;
    }

    /**
     * Only space, tab, LF and CR count as whitespace.
     */
    static final boolean IsWhite(char c)
    {
        switch(c)
        {
        default:
            break;

        case 32: // ' '
        case 9: // '\t'
        case 10: // '\n'
        case 13: // '\r'
            return true;
        }
        return false;
    }

    String cTheStyleSheet;
    int cSize;
    /**
     * Index of the next unread char, shared by all readers.
     */
    int cOffset;
    int cTokenType;
    /**
     * Text of the last string token; a special token leaves the previous text in place.
     */
    String cToken;
    public static final int TOK_OPENBRACE = 1;
    public static final int TOK_CLOSEBRACE = 2;
    public static final int TOK_COMMA = 3;
    public static final int TOK_COLON = 4;
    /**
     * Same value as TOK_COLON, matching IsSpecial's treatment of '='.
     */
    public static final int TOK_EQUAL = 4;
    public static final int TOK_SEMICOLON = 5;
    public static final int TOK_STRING = 6;
    public static final int TOK_AT = 7;
}
