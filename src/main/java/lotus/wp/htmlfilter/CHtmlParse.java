package lotus.wp.htmlfilter;

public class CHtmlParse {

    final int BUFSIZE  = 4096; // this is for buffered input...
    final int SHIFTCNT = 12;  // this is # of bits to shift due to BUFSIZE
    final int ANDMASK  = BUFSIZE - 1;  // mask for the offset inside one buffer
    final int LOADMAX  = 9;   // number of buffers kept loaded at once

    private int    cNext;
    private int    cSize;
    private boolean cMore;
    int            cBufCnt;
    boolean        cEOF;
    int            cLastIDX;
    IDataIn        cInput;
    Object[]       cBufs;
    char[]         cTempBuf;

 // last token information

   boolean cFlagTokenIsTag;
   boolean cFlagTokenIsSpecial;
   boolean cFlagTokenIsComment;

    public  CHtmlParse(IDataIn input)
    {
        cSize   = 0;
        cBufCnt = 0;

        int    nr = 0;

        cBufs = new Object[200];
        do {
                nr = 0;

                try {
                        char[] buf = new char[BUFSIZE];
                        cBufs[cBufCnt++] = buf;

                        // A single-block document is served straight from cBuffer by GetChar and
                        // MakeString.
                        if (cBufCnt == 1)
                                cBuffer = buf;

                        int soFar = 0;

                        do {
                                nr = input.Read(buf,soFar,BUFSIZE - soFar);
                                if (nr == -1) break;
                                soFar += nr;
                                cSize += nr;
                        } while (soFar < BUFSIZE);
                }
                catch (Exception t)
                {
                        // Any read failure is treated the same as end of input.
                        nr = -1;
                }
        } while ( (nr >= 0) && (cBufCnt < LOADMAX) );

        // Only when input ran out during the first fill is it dropped; otherwise it is kept so
        // ReadAnother can continue reading.
        if (nr == -1) {
                cEOF = true;
        } else {
                cEOF = false;
                // Marks the last block that may be read before another block must be loaded; two
                // blocks are left as lookahead margin past it.
                cLastIDX = cBufCnt - 3;
                cInput = input;
        }

        cTempBuf = new char[BUFSIZE];

        Init();
    }

    // reuses the oldest loaded buffer for the next block of input
    int ReadAnother()
    {
        int nr = 0;

                // Only the slot table grows; the char arrays themselves are recycled below.
                if (cBufCnt >= cBufs.length) {
                    Object[] grown = new Object[cBufs.length * 2];
                    System.arraycopy(cBufs, 0, grown, 0, cBufs.length);
                    cBufs = grown;
                }

                try {
                    // The block LOADMAX slots back is reused, so at most LOADMAX arrays exist; any
                    // offset more than LOADMAX blocks behind the newest now reads the newer text
                    // that overwrote it.
                    char[] buf = (char[]) cBufs[cBufCnt - LOADMAX];
                    cBufs[cBufCnt++] = buf;

                    int    soFar = 0;

                    do {
                        nr = cInput.Read(buf,soFar,BUFSIZE - soFar);
                        if (nr == -1) break;
                        soFar += nr;
                        cSize += nr;
                    } while (soFar < BUFSIZE);
                } catch (Exception t) {
                        nr = -1;
                }

                // Moves the load threshold forward one block, whether or not the read filled the
                // block.
                cLastIDX++;

                if (nr == -1) cEOF = true;

        return nr;
    }

    public CHtmlParse(char[] buf)
    {
        cBuffer = buf;
        cSize   = cBuffer.length;
        cBufCnt = 1;

        Init();
    }

    final char  GetChar(int i)
    {
        // Single-block mode reads cBuffer directly; out-of-range offsets give 0 rather than
        // throwing.
        if (cBufCnt == 1)
          return (i >= 0 && i < cSize && i < cBuffer.length) ? cBuffer[i] : 0;
        // Block number of offset i; with 4096-char blocks, offset 9000 is block 2 at position 808
        // inside it.
        int quot = (i >> SHIFTCNT);

        // Reading past cLastIDX pulls one more block, keeping two loaded blocks ahead of the
        // reader so MakeString and lookahead of a few characters stay in loaded data.
        if (!cEOF && (quot > cLastIDX)) {
                ReadAnother();
        }

        // Offsets before the start, at or past the end, or in unloaded blocks read as 0, which the
        // scanners treat as an ordinary character.
        if (i < 0 || i >= cSize || quot >= cBufCnt)
                return 0;

        char[] b = (char[]) cBufs[quot];
        char   c = b[i & ANDMASK];

        return c;
    }

    void    Init()
    {
        cNext = 0;
        cMore = true;
        cFlagTokenIsTag     = false;
        cFlagTokenIsSpecial = false;
        cFlagTokenIsComment = false;
    }

    public boolean MoreTokens()
    {
        boolean retval = false;

        // return true if we have not run out of buffer and we are not told to
        // stop

        if (cMore && (cNext <= cSize)) retval = true;

        return retval;
    }

    public void  EatNewLines()
    {
        int i = cNext;

        for (; i < cSize; i++)
        {
              char c = GetChar(i);

              if ( (c != '\n') && (c != '\r')) break;
        }

        cNext = i;
    }

    public String GetNextToken()
    {
        String retstr;    // return string...

        cFlagTokenIsTag     = false;
        cFlagTokenIsSpecial = false;
        cFlagTokenIsComment = false;

        // At end of input cMore is cleared so MoreTokens reports false from now on.
        if (cNext >= cSize)
        {
            cMore = false;
            return null;
        }

        // skip whitespace
        do {
            char c = GetChar(cNext);
            if (c != '\n' && c != '\t' && c != '\r') break;
            cNext++;
        } while (cNext < cSize);

        // only whitespace was left
        if (cNext >= cSize) return "";

        int old = cNext;

        if (cNext >= cSize) return null;

        char c = GetChar(cNext);

        // An entity is only taken when a terminator or end of input lies after at least one
        // character; FindEndSpecial returns its start for a bare ampersand or one followed by a
        // line break, tab, space or another ampersand.
        if ((c == '&') && (old + 1 < FindEndSpecial(old + 1)))
        {
            cFlagTokenIsSpecial = true;
            old = cNext + 1;  // skip past the & sign...
            cNext = FindEndSpecial(old);

            // FindEndSpecial gave back its start, so the lone ampersand is returned as plain text.
            if (old == cNext) // then this was a false alarm, or we ran off the end
            {
              cFlagTokenIsSpecial = false;
              retstr = MakeString(old - 1,cNext);
              return retstr;
            }

            retstr = MakeString(old,cNext);
            retstr = MakeSpecial(retstr);
        }
        else if (c == '<')
        {
           // Comment opener; the reported text excludes the four opening characters and the three
           // closing ones.
           if ( (GetChar(cNext + 1) == '!') &&
                (GetChar(cNext + 2) == '-') &&
                (GetChar(cNext + 3) == '-') )
           {
              old = cNext + 4;  // next could be either - or >
              cFlagTokenIsComment = true;
              cNext = FindEndComment(cNext + 4);
              // If the comment never closes, cNext is cSize - 2 and the last few characters are
              // dropped from the text.
              retstr = MakeString(old,Math.max(old,cNext - 3));
           }
           else
           {
              cFlagTokenIsTag = true;
              old = cNext + 1;
              cNext = FindEndTag(old);

              // we don't want to return the > character...
              retstr = MakeString(old,Math.max(old,cNext - 1));
           }
        }
        else
        {
             // just a word...
           int cnt = 0; // contiguous spaces...
           old  = cNext;

             // if one of these untimely delimitters fall here, then
             // just return it as a word
             cNext = FindEndWord(old);

             // The word starts on a delimiter that was not handled above, such as a space or a
             // lone ampersand, so one character is consumed to keep the parser moving.
             if (cNext == old) cNext++; // just eat one
             // Trailing spaces are part of the word token, and cnt records how many there were.
             while ( cNext < cSize && ((c = GetChar(cNext)) == ' ') ) {
                 cNext++;
                 cnt++; // count contiguous spaces...
             }

             retstr = MakeString(old,cNext);

             // a word directly followed by a line break swallows the break
             if ((cnt == 0) && ((c == '\n') || (c == '\r')) )
                      ChewUpNewLines();
        }

        return retstr;
    }

    /**
     * Advances past line breaks and tabs at cNext, stopping at end of input.
     */
    void  ChewUpNewLines()
    {
        char c = GetChar(cNext);

        for (; (c == '\n') || (c == '\r') || (c == '\t'); ) {
             cNext++;
             if (cNext >= cSize) break;

             c = GetChar(cNext);
        }
    }

    /**
     * Builds the text between offsets n1 inclusive and n2 exclusive, joining blocks when the range
     * crosses a block boundary.
     */
    String MakeString(int n1,int n2)
    {
        if (cBufCnt == 1)
          return new String(cBuffer, n1, n2 - n1);

        int quot1 = n1 >> SHIFTCNT;
        int quot2 = n2 >> SHIFTCNT;
        // With quot1 == quot2 the range lies in one block; for n1 = 4090 and n2 = 4100 the blocks
        // differ and 6 + 4 chars are copied.
        char[] b1 = (char[]) cBufs[quot1];

        if (quot1 == quot2) {
                int r1 = n1 & ANDMASK;
                return new String(b1,r1,(n2 & ANDMASK) - r1);
        } else { // else we have to go through the buffer...
                // cTempBuf is shared and only grows, so the returned String must be built before
                // another call reuses it.
                if ((cTempBuf == null) || (cTempBuf.length < (n2-n1)) )
                        cTempBuf = new char[n2 - n1];

                int soFar = 0;
                int r1 = n1 & ANDMASK;
                int r2 = n2 & ANDMASK;

                System.arraycopy(b1,r1,cTempBuf,soFar,BUFSIZE - r1);
                soFar += BUFSIZE - r1;

                for (int i = quot1 + 1; i < quot2; i++)
                {
                        b1 = (char[]) cBufs[i];
                        System.arraycopy(b1,0,cTempBuf,soFar,BUFSIZE);
                        soFar += BUFSIZE;
                }

                b1 = (char[]) cBufs[quot2];

                // When n2 falls exactly on a block start, nothing is taken from that block.
                if (r2 > 0)
                        System.arraycopy(b1,0,cTempBuf,soFar,r2);

                return new String(cTempBuf,0,soFar + r2);
        }
    }


    //
    // here is the beast of the HTML... turns special characters into real
    // ones.
    //
    String MakeSpecial(String s)
    {
        char[] decoded = new char[1];

        decoded[0] = 0;

              if ( s.endsWith(";") ) s = s.substring(0,s.length() - 1);

              // These four names and the symbol entities below match in any case; the accented
              // letters below match case-exactly, since case selects capital or small letter.
              if     (s.equalsIgnoreCase("LT")) s = "<";
              else if(s.equalsIgnoreCase("GT")) s = ">";
              else if(s.equalsIgnoreCase("AMP")) s = "&";
              else if(s.equalsIgnoreCase("QUOT")) s = "\"";

              /*&#161;      Inverted exclamation point
&#162;      Cent sign
&#163;      Pound sterling sign
&#164;      General currency sign
&#165;      Yen sign
&#166;      Broken vertical bar
&#167;      Section sign
&#168;      Umlaut (dieresis)
&#169;      Copyright
&#170;      Feminine ordinal
&#171;      Left angle quote, guillemotleft
&#172;      Not sign
&#173;      Soft hyphen
&#174;      Registered trademark
&#175;      Macron accent
&#176;      Degree sign
&#177;      Plus or minus
&#178;      Superscript two
&#179;      Superscript three
&#180;      Acute accent
&#181;      Micro sign
&#182;      Paragraph sign
&#183;      Middle dot
&#184;      Cedilla
&#185;      Superscript one
&#186;      Masculine ordinal
&#187;      Right angle quote, guillemotright
&#188;      Fraction one-quarter
&#189;      Fraction one-half
&#190;      Fraction three-quarters
&#191;      Inverted question mark
&Agrave;     Capital A, grave accent
&Aacute;     Capital A, acute accent
&Acirc;      Capital A, circumflex accent
&Atilde;     Capital A, tilde
&Auml;       Capital A, dieresis or umlaut mark
&Aring;      Capital A, ring
&AElig;      Capital AE dipthong (ligature)
&Ccedil;     Capital C, cedilla
&Egrave;     Capital E, grave accent
&Eacute;     Capital E, acute accent
&Ecirc;      Capital E, circumflex accent
&Euml;       Capital E, dieresis or umlaut mark
&Igrave;     Capital I, grave accent
&Iacute;     Capital I, acute accent
&Icirc;      Capital I, circumflex accent
&Iuml;       Capital I, dieresis or umlaut mark
&ETH;        Capital Eth, Icelandic
&Ntilde;     Capital N, tilde
&Ograve;     Capital O, grave accent
&Oacute;     Capital O, acute accent
&Ocirc;      Capital O, circumflex accent
&Otilde;     Capital O, tilde
&Ouml;       Capital O, dieresis or umlaut mark
&times;      Multiply sign
&Oslash;     Capital O, slash
&Ugrave;     Capital U, grave accent
&Uacute;     Capital U, acute accent
&Ucirc;      Capital U, circumflex accent
&Uuml;       Capital U, dieresis or umlaut mark
&Yacute;     Capital Y, acute accent
&THORN;      Capital THORN, Icelandic
&szlig;      Small sharp s, German (sz ligature)
&agrave;     Small a, grave accent
&aacute;     Small a, acute accent
&acirc;      Small a, circumflex accent
&atilde;     Small a, tilde
&auml;       Small a, dieresis or umlaut mark
&aring;      Small a, ring
&aelig;      Small ae dipthong (ligature)
&ccedil;     Small c, cedilla
&egrave;     Small e, grave accent
&eacute;     Small e, acute accent
&ecirc;      Small e, circumflex accent
&euml;       Small e, dieresis or umlaut mark
&igrave;     Small i, grave accent
&iacute;     Small i, acute accent
&icirc;      Small i, circumflex accent
&iuml;       Small i, dieresis or umlaut mark
&eth;        Small eth, Icelandic
&ntilde;     Small n, tilde
&ograve;     Small o, grave accent
&oacute;     Small o, acute accent
&ocirc;      Small o, circumflex accent
&otilde;     Small o, tilde
&ouml;       Small o, dieresis or umlaut mark
&divide;     Division sign
&oslash;     Small o, slash
&ugrave;     Small u, grave accent
&uacute;     Small u, acute accent
&ucirc;      Small u, circumflex accent
&uuml;       Small u, dieresis or umlaut mark
&yacute;     Small y, acute accent
&thorn;      Small thorn, Icelandic
&yuml;       Small y, dieresis or umlaut mark
*/

              else
              if (s.equalsIgnoreCase("nbsp")) { decoded[0] = '\u00a0'; } else
              if (s.equalsIgnoreCase("iexcl")) { decoded[0] = '\u00a1'; } else
              if (s.equalsIgnoreCase("cent")) { decoded[0] = '\u00a2'; } else
              if (s.equalsIgnoreCase("pound")) { decoded[0] = '\u00a3'; } else
              if (s.equalsIgnoreCase("curren")) { decoded[0] = '\u00a4'; } else
              if (s.equalsIgnoreCase("yen")) { decoded[0] = '\u00a5'; } else
              if (s.equalsIgnoreCase("brvbar")) { decoded[0] = '\u00a6'; } else
              if (s.equalsIgnoreCase("sect")) { decoded[0] = '\u00a7'; } else
              if (s.equalsIgnoreCase("uml")) { decoded[0] = '\u00a8'; } else
              if (s.equalsIgnoreCase("copy")) { decoded[0] = '\u00a9'; } else
              if (s.equalsIgnoreCase("ordf")) { decoded[0] = '\u00aa'; } else
              if (s.equalsIgnoreCase("laquo")) { decoded[0] = '\u00ab'; } else
              if (s.equalsIgnoreCase("not")) { decoded[0] = '\u00ac'; } else
              if (s.equalsIgnoreCase("shy")) { decoded[0] = '\u00ad'; } else
              if (s.equalsIgnoreCase("reg")) { decoded[0] = '\u00ae'; } else
              if (s.equalsIgnoreCase("macr")) { decoded[0] = '\u00af'; } else
              if (s.equalsIgnoreCase("deg")) { decoded[0] = '\u00b0'; } else
              if (s.equalsIgnoreCase("plusmn")) { decoded[0] = '\u00b1'; } else
              if (s.equalsIgnoreCase("sup2")) { decoded[0] = '\u00b2'; } else
              if (s.equalsIgnoreCase("sup3")) { decoded[0] = '\u00b3'; } else
              if (s.equalsIgnoreCase("acute")) { decoded[0] = '\u00b4'; } else
              if (s.equalsIgnoreCase("micro")) { decoded[0] = '\u00b5'; } else
              if (s.equalsIgnoreCase("para")) { decoded[0] = '\u00b6'; } else
              if (s.equalsIgnoreCase("middot")) { decoded[0] = '\u00b7'; } else
              if (s.equalsIgnoreCase("cedil")) { decoded[0] = '\u00b8'; } else
              if (s.equalsIgnoreCase("sup1")) { decoded[0] = '\u00b9'; } else
              if (s.equalsIgnoreCase("ordm")) { decoded[0] = '\u00ba'; } else
              if (s.equalsIgnoreCase("raquo")) { decoded[0] = '\u00bb'; } else
              if (s.equalsIgnoreCase("frac14")) { decoded[0] = '\u00bc'; } else
              if (s.equalsIgnoreCase("frac12")) { decoded[0] = '\u00bd'; } else
        if (s.equalsIgnoreCase("frac34")) { decoded[0] = '\u00be'; } else
        if (s.equalsIgnoreCase("iquest")) { decoded[0] = '\u00bf'; } else

        if (s.equals("Agrave"))  { decoded[0] = '\u00c0'; } else
        if (s.equals("Aacute"))  { decoded[0] = '\u00c1'; } else
        if (s.equals("Acirc"))   { decoded[0] = '\u00c2'; } else
        if (s.equals("Atilde"))  { decoded[0] = '\u00c3'; } else
        if (s.equals("Auml"))    { decoded[0] = '\u00c4'; } else
        if (s.equals("Aring"))   { decoded[0] = '\u00c5'; } else
        if (s.equals("AElig"))   { decoded[0] = '\u00c6'; } else
        if (s.equals("Ccedil"))  { decoded[0] = '\u00c7'; } else
        if (s.equals("Egrave"))  { decoded[0] = '\u00c8'; } else
        if (s.equals("Eacute"))  { decoded[0] = '\u00c9'; } else
        if (s.equals("Ecirc"))   { decoded[0] = '\u00ca'; } else
        if (s.equals("Euml"))    { decoded[0] = '\u00cb'; } else
        if (s.equals("Igrave"))  { decoded[0] = '\u00cc'; } else
        if (s.equals("Iacute"))  { decoded[0] = '\u00cd'; } else
        if (s.equals("Icirc"))   { decoded[0] = '\u00ce'; } else
        if (s.equals("Iuml"))    { decoded[0] = '\u00cf'; } else
        if (s.equals("ETH"))     { decoded[0] = '\u00d0'; } else
        if (s.equals("Ntilde"))  { decoded[0] = '\u00d1'; } else
        if (s.equals("Ograve"))  { decoded[0] = '\u00d2'; } else
        if (s.equals("Oacute"))  { decoded[0] = '\u00d3'; } else
        if (s.equals("Ocirc"))   { decoded[0] = '\u00d4'; } else
        if (s.equals("Otilde"))  { decoded[0] = '\u00d5'; } else
        if (s.equals("Ouml"))    { decoded[0] = '\u00d6'; } else
        if (s.equalsIgnoreCase("times")) { decoded[0] = '\u00d7'; } else
        if (s.equals("Oslash"))  { decoded[0] = '\u00d8'; } else
        if (s.equals("Ugrave"))  { decoded[0] = '\u00d9'; } else
        if (s.equals("Uacute"))  { decoded[0] = '\u00da'; } else
        if (s.equals("Ucirc"))   { decoded[0] = '\u00db'; } else
        if (s.equals("Uuml"))    { decoded[0] = '\u00dc'; } else
        if (s.equals("Yacute"))  { decoded[0] = '\u00dd'; } else
        if (s.equals("THORN"))   { decoded[0] = '\u00de'; } else
        if (s.equalsIgnoreCase("szlig")) { decoded[0] = '\u00df'; } else
        if (s.equals("agrave"))  { decoded[0] = '\u00e0'; } else
        if (s.equals("aacute"))  { decoded[0] = '\u00e1'; } else
        if (s.equals("acirc"))   { decoded[0] = '\u00e2'; } else
        if (s.equals("atilde"))  { decoded[0] = '\u00e3'; } else
        if (s.equals("auml"))    { decoded[0] = '\u00e4'; } else
        if (s.equals("aring"))   { decoded[0] = '\u00e5'; } else
        if (s.equals("aelig"))   { decoded[0] = '\u00e6'; } else
        if (s.equals("ccedil"))  { decoded[0] = '\u00e7'; } else
        if (s.equals("egrave"))  { decoded[0] = '\u00e8'; } else
        if (s.equals("eacute"))  { decoded[0] = '\u00e9'; } else
        if (s.equals("ecirc"))   { decoded[0] = '\u00ea'; } else
        if (s.equals("euml"))    { decoded[0] = '\u00eb'; } else
        if (s.equals("igrave"))  { decoded[0] = '\u00ec'; } else
        if (s.equals("iacute"))  { decoded[0] = '\u00ed'; } else
        if (s.equals("icirc"))   { decoded[0] = '\u00ee'; } else
        if (s.equals("iuml"))    { decoded[0] = '\u00ef'; } else
        if (s.equals("eth"))     { decoded[0] = '\u00f0'; } else
        if (s.equals("ntilde"))  { decoded[0] = '\u00f1'; } else
        if (s.equals("ograve"))  { decoded[0] = '\u00f2'; } else
        if (s.equals("oacute"))  { decoded[0] = '\u00f3'; } else
        if (s.equals("ocirc"))   { decoded[0] = '\u00f4'; } else
        if (s.equals("otilde"))  { decoded[0] = '\u00f5'; } else
        if (s.equals("ouml"))    { decoded[0] = '\u00f6'; } else
        if (s.equalsIgnoreCase("divide")) { decoded[0] = '\u00f7'; } else
        if (s.equals("oslash"))  { decoded[0] = '\u00f8'; } else
        if (s.equals("ugrave"))  { decoded[0] = '\u00f9'; } else
        if (s.equals("uacute"))  { decoded[0] = '\u00fa'; } else
        if (s.equals("ucirc"))   { decoded[0] = '\u00fb'; } else
        if (s.equals("uuml"))    { decoded[0] = '\u00fc'; } else
        if (s.equals("yacute"))  { decoded[0] = '\u00fd'; } else
        if (s.equals("thorn"))   { decoded[0] = '\u00fe'; } else
        if (s.equals("yuml"))    { decoded[0] = '\u00ff'; } else
        if (s.length() > 0 && s.charAt(0) == '#') { decoded[0] = (char) CHtmlTag.AtoI(s.substring(1)); }
        else s = " ";  // unknown entities become a blank

        // A mapped entity becomes one char; the four basic entities and the unknown-entity blank
        // are already strings.
        if (decoded[0] != 0) s = new String(decoded);

        return s;
    }

    /**
     * Returns the offset of the first space, line break, tab, ampersand or opening bracket at or
     * after n, or cSize if none.
     */
    int   FindEndWord(int n)
    {
        char c;

        int i;

        for (i = n; i < cSize; i++) {
                c = GetChar(i);
                if (     (c == ' ') ||
                         (c == '\n') ||
                         (c == '\t') ||
                         (c == '\r') ||
                         (c == '&') ||
                         (c == '<')            ) break;
        }

        return i;
    }

    int   FindEndComment(int n)
    {
        int i;

        // Stops two short of the end so the three-character lookahead stays inside the input.
        for (i = n; i < cSize - 2; i++) {
                if ( (GetChar(i) == '-') &&
                     (GetChar(i + 1) == '-') &&
                     (GetChar(i + 2) == '>') ) { i += 3; break; }
        }

        return i;
    }

    /**
     * Returns the offset just past the first closing bracket at or after n, or cSize if none.
     */
    int   FindEndTag(int n)
    {
        char c;

        int i;

        for (i = n; i < cSize; i++) {
                c = GetChar(i);
                if (     (c == '>')            ) { i++; break; }
        }

        return i;
    }

    /**
     * Returns the offset just past the first semicolon, n when a line break, tab, space or ampersand
     * comes first, or cSize if input ends first.
     */
    int   FindEndSpecial(int n)
    {
        char c;

        int i;

        for (i = n; i < cSize; i++) {
                c = GetChar(i);
                if (     (c == ';')            ) { i++; break; }
                if (     (c == '\n') ||
                         (c == '\r') ||
                         (c == '\t') ||
                         (c == ' ') ||
                         (c == '&') ) { i = n; break; }
        }

        return i;
    }

    /**
     * These flags describe only the most recent GetNextToken result and are reset at the start of
     * each call.
     */
    final  boolean IsTag()
    {
        return cFlagTokenIsTag;
    }

    final  boolean IsSpecial()
    {
        return cFlagTokenIsSpecial;
    }

    final  boolean IsComment()
    {
        return cFlagTokenIsComment;
    }

    /**
     * Used only in single-block mode; in the buffered constructor it is the first block in cBufs.
     */
    private char[] cBuffer;
}
