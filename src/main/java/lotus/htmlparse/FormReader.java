package lotus.htmlparse;

import java.util.Hashtable;

import javax.infobus.DataItem;

import lotus.ibutil.HashtableDataItem;
import lotus.util.HtmlTag;
import lotus.util.ParserHandler;

/**
 * This class represents an applet which retrieves name/value pairs from
 * the forms in web pages.
 *
 */
public class FormReader extends HTMLReaderApplet implements ParserHandler {
  boolean haveFormOfInterest = false;
  int curForm;
  boolean inForm = false;
  /**
   * Forms are counted from 1, matching curForm after its first increment.
   */
  int formOfInterest = 1;  // get first form
  int nTags, nText;
  boolean bInSelect = false;
  boolean bInSelectedOption = false;
  boolean bInTextArea = false;
  String pendingTagName = "";
  String pendingTagValue = "";
  private Hashtable formItems;            // Hashtable to hold form data

  public FormReader() {
  }

  /**
   * Resets the counters and collected items before a new page is read.
   */
  void reInit() {
    reInitReader();
    haveFormOfInterest = false;
    curForm = 0;
    inForm = false;
    nTags = 0;
    nText = 0;

  }

    /**
     * Return the form elements collected so far as a data item,
     * or null if no form has been read.
     */
    DataItem getDataSet(String route)  {
    if (formItems != null) {
      return new HashtableDataItem(formItems);
    }
    else {
      return null;
    }
    }

    // registers the form tag handlers and parses the whole page
    boolean doParse()
    {
      // Initialize Parser
      super.getParser().addTagHandler(new FormHandler(this));
      super.getParser().addTagHandler(new InputHandler(this));
      super.getParser().addTagHandler(new OptionHandler(this));
      super.getParser().addTagHandler(new SelectHandler(this));
      super.getParser().addTagHandler(new TextAreaHandler(this));
      super.getParser().parseAll(this);

      if (super.getCancelled()) {
        msg("TableReader.doParse(): Parsing canclled by user.");
        return false;
      }
      else {
        msg("TableReader.doParse(): Parsing complete");
      }
      // True only when the page held at least formOfInterest forms and parsing was not cancelled.
      return haveFormOfInterest;
    }

  void reInitReader()
  {
    // Also called at each FORM start, so items gathered from earlier forms are discarded.
    formItems = new Hashtable();          // hashtable of form items
  }

  /*
   * Method from ParserHandler interface
   */
  public boolean processTag(HtmlTag tag) {
    nTags++;
    if (super.getDebug()) {
      msg("tag: "+tag.getName());
      for (int i=0; i<tag.getCount(); i++) {
        msg(tag.getParam(i)+"="+tag.getValue(i));
      }
    }
    return true;
  }

  public boolean processEndTag(HtmlTag tag) {
    return true;
  }

  public boolean processText(String text) {
    nText++;
    if (bInSelect) {
      // Only text inside a selected option counts; other option text is ignored.
      if (bInSelectedOption) {
        if (pendingTagValue != "") {
          pendingTagValue += ",";
        }
        pendingTagValue += text;
      }
    }
    else if (bInTextArea) {
      pendingTagValue += text;
    }
    if (super.getDebug()) {
      msg("TEXT: "+text);
    }
    return true;
  }

  /*
   * Method to add a form item to internal (key, value) list (Hashtable)
   * of form items.
   * name is form item name
   * value is value of form item
   */
  void addFormItem (String name, String value) {
    // The first value seen for a name wins; later items with the same name are dropped.
    if (formItems.get(name) == null) {
      msg("FormReader.addFormItem(): Name="+name+" Value="+value);
      formItems.put(name, value);
    }
  }

  /*
   * Adds the pending name and value as a form item,
   * then clears them.
   */
  void addFormItem () {
    addFormItem(pendingTagName, pendingTagValue);
    // Cleared so the next element starts with an empty name and value.
    pendingTagName = "";
    pendingTagValue = "";
  }

}
