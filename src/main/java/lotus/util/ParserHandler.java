/*
 * Receives each text block, start tag and end tag from ParseHTML.parseAll.
 */
package lotus.util;

public interface ParserHandler
{
    boolean processText(String text);
    boolean processTag(HtmlTag tag);
    boolean processEndTag(HtmlTag tag);
}
