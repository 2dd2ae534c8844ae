package lotus.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Parsing is one element ahead: curObject already holds the element nextElement() will return
 * next.
 */
public class ParseHTML
{
    // ParseHTML receives a stream of characters, presumably from an HTML file.
    // It extracts HTML tags (<tag>) and plain text from the stream.
    // Comment tags (<!...>) are skipped.
    //
    // The easiest way to use ParseHTML is with a Enumerator:
    //
    // ParseHTML pars = new ParseHTML(pr);
    // while (pars.hasMoreElements()) {
    //   Object obj = pars.nextElement();
    //   if (obj instanceof String) {
    //     String text = (String)obj;
    //     .
    //     .
    //   } else if (obj instanceof HtmlTag) {
    //     HtmlTag tag = (HtmlTag)obj;
    //     .
    //     .
    //   }
    // }
    //
    // This loop will return a single trimmed String for the characters it
    // encounters inbetween HTML tags.
    //
    // ParseHTML has a secondary mechanism known as TagHandlers.  These
    // call-back functions are invoked from parseAll() when the specified
    // tag is encountered.

    private Reader readerStream;    // Input stream
    private Hashtable tags;
    private int lastChar;
    private Object curObject;
    private boolean bWantSpecialChars;

    public boolean hasMoreElements()
    {
        if (curObject == null)
            return false;
        else
            return true;
    }

    public Object nextElement()
    {
        Object tmp = curObject;
        // Advance before returning so hasMoreElements() reflects whether anything remains; a null
        // from getNext() marks the end.
        curObject = getNext();
        return tmp;
    }

    public ParseHTML(Reader HTMLStream)
    {
        tags = new Hashtable();
        bWantSpecialChars = false;
        lastChar = -1;
        readerStream = HTMLStream;
        init();
    }

    public ParseHTML(URL Url) throws IOException
    {
        tags = new Hashtable();
        bWantSpecialChars = false;
        lastChar = -1;
        readerStream = new BufferedReader(new InputStreamReader(Url.openStream()));
        init();
    }

    public ParseHTML(URL Url, String encoding) throws IOException
    {
        tags = new Hashtable();
        bWantSpecialChars = false;
        lastChar = -1;
        readerStream = new BufferedReader(new InputStreamReader(Url.openStream(), encoding));
        init();
    }

    public ParseHTML(String FileName) throws IOException
    {
        tags = new Hashtable();
        bWantSpecialChars = false;
        lastChar = -1;
        try
        {
            readerStream = new BufferedReader(new FileReader(FileName));
            init();
        }
        catch (IOException e)
        {
            // An unopenable file leaves curObject null, so the parser simply reports no elements
            // instead of throwing.
            readerStream = null;
        }
    }

    /**
     * When true, special chars in the stream (e.g. &gt;) are kept in the
     * text unprocessed; otherwise they are dropped.
     */
    public void wantSpecialChars(boolean wantSpecialChars)
    {
        bWantSpecialChars = wantSpecialChars;
    }

    public void parseAll(ParserHandler ph)
    {
        while (hasMoreElements())
        {
            Object o = nextElement();
            if (o instanceof String)
            {
                ph.processText((String) o);
            }
            else if (o instanceof HtmlTag)
            {
                HtmlTag tag = (HtmlTag) o;
                if (tag.getName().startsWith("/"))
                {
                    // End tags are recognized by a leading "/" in the tag name, which is stripped
                    // before looking up the handler.
                    doEndTag(ph, tag.getName().substring(1));
                }
                else
                {
                    doTag(ph, tag);
                }
            }
        }
    }

    public void stopParse()
    {
        // Clearing the look-ahead makes hasMoreElements() false, ending parseAll() after the
        // current element.
        curObject = null;
    }

    public void addTagHandler(TagHandler tagHandler)
    {
        TagInfo tagInfo = new TagInfo(tagHandler, null);
        // Handlers are keyed by upper-cased name, so they only match tags whose HtmlTag name is
        // upper-case too.
        tags.put(tagHandler.getName().toUpperCase(), tagInfo);
    }

    private boolean doTag(ParserHandler ph, HtmlTag tag)
    {
        TagInfo tagInfo = (TagInfo)tags.get(tag.getName());
        if (tagInfo == null)
        {
            // Tags without a handler still get an entry so their end tag can be paired with the
            // start tag.
            tagInfo = new TagInfo(null,tag);
            tags.put(tag.getName(), tagInfo);
        }
        tagInfo.curTag = tag;

        if (tagInfo.tagHandler != null)
            tagInfo.tagHandler.processTag(tag);

        return ph.processTag(tag);
    }

    private boolean doEndTag(ParserHandler ph, String tagName)
    {
        TagInfo tagInfo = (TagInfo) tags.get(tagName);
        HtmlTag tag = null;
        if (tagInfo != null)
        {
            // Only the most recent open tag of each name is remembered, so nested tags of the same
            // name pair the end with the innermost start.
            tag = tagInfo.curTag;
            if (tagInfo.tagHandler != null)
                tagInfo.tagHandler.processEndTag(tag);
            tagInfo.curTag = null;
        }

        // An end tag with no recorded start passes a null tag to the handler.
        return ph.processEndTag(tag);
    }

    private void init()
    {
        if (readerStream != null)
            curObject = getNext();
    }

    private Object getNext()
    {
        Object o;
        do
        {
            o = getNextTagOrText();
        }
        while (isCommentTag(o));
        return o;
    }

    private boolean isCommentTag(Object o)
    {
        if (!(o instanceof HtmlTag))
            return false;
        if (((HtmlTag) o).getName().startsWith("!"))
            return true;
        else
            return false;
    }

    private Object getNextTagOrText()
    {
        StringBuffer sb = new StringBuffer();
        int status = 0;
        boolean bFinished = false;

        int c;
        // A character read past the end of the previous element is carried over so it is not lost.
        if (lastChar < 0)
            c = getChar();
        else
            c = lastChar;
        while (bFinished == false && c >= 0)
        {
            boolean bAppend = true;
            switch (status)
            {
            case 0: // IN_NONE
                if (c == '<')
                {
                    // The start of a tag
                    status = 2;
                    bAppend = false;
                } else if (c == '&')
                {
                    status = 3;
                    if(!bWantSpecialChars)
                        bAppend = false;
                }
                else if (Character.isSpace((char) c))
                    bAppend = false;
                else
                    status = 1;
                break;

            // Inside text, whitespace is kept; only leading whitespace before the text is dropped
            // in state 0.
            case 1: // IN_TEXT
                if (c == '<')
                {
                    // The start of a tag, thus the end of a this text block
                    bAppend = false;
                    bFinished = true;
                } else if (c == '&')
                {
                    status = 3;
                    if(!bWantSpecialChars)
                        bAppend = false;
                }
                break;

            case 2: // IN_TAG
                if (c == '>')
                {
                    bFinished = true;
                    bAppend = false;
                    // Read past '>' so the next call starts on fresh input rather than re-seeing
                    // the closing bracket.
                    c = getChar();
                }
                break;

            case 3: // IN_SPECIALCHAR
                // Collect text until we transition to IN_TEXT
                if(!bWantSpecialChars)
                    bAppend = false;
                // An entity ends at ';' or whitespace; when special chars are unwanted, the whole
                // entity including ';' is dropped.
                if (c == ';' || Character.isSpace((char) c))
                    status = 1;
                break;
            }

            if (bAppend)
                sb.append((char) c);
            if (!bFinished)
                c = getChar();
        }

        // When a text block ends at '<', that '<' is saved here and starts the next tag.
        lastChar = c;

        // Input holding only whitespace (or nothing) yields null, which ends the element stream.
        if (status == 0)
            return null;
        // An unterminated tag at end of input is still returned as a tag.
        if (status == 2)
            return new HtmlTag(sb.toString());
        else
            return sb.toString().trim();
    }

    private int getChar()
    {
        try
        {
            return readerStream.read();
        }
        catch (IOException ex)
        {
            msg("IOException caught in getChar()");
            return -1;
        }
    }



    private static final int IN_NONE = 0;
    private static final int IN_TEXT = 1;
    private static final int IN_TAG = 2;
    private static final int IN_SPECIALCHAR = 3;

    private static void msg(String msgTxt)
    {
        Debug.println("parseHTML: " + msgTxt);
    }
}
