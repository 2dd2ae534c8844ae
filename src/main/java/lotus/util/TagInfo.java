/*
 * Pairs a tag handler with the HTML tag it is currently handling.
 */
package lotus.util;

class TagInfo {
  TagHandler   tagHandler;
  HtmlTag      curTag;
  TagInfo(TagHandler saveTagHandler, HtmlTag curTag) {
    tagHandler = saveTagHandler;
    this.curTag = curTag;
  }
}
