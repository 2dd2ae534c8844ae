/*
 * Defines string keys for the drawing applet, grouped by role: applet parameter tags, page layout
 * and title strings, help entries, font names and two longer dotted names. Each constant's name
 * states its role while its value is only a short code, so the value alone does not reveal what it
 * stands for. Being declared in an interface, the fields are implicitly public, static and final,
 * and any class implementing it can use them unqualified.
 */
package lotus.graphics.constants;

public interface DrawAppletResConst {
  /**
   * Single-letter codes run from a through z in declaration order, so the sequence continues with
   * a0 to a4 below.
   */
  public static final String STR_BACKGROUNDIMAGESTYLE_HTML_TAG = "a";
  public static final String STR_BACKGROUNDIMAGE_HTML_TAG = "b";
  public static final String STR_MULTIPAGE_HTML_TAG = "c";
  public static final String STR_EDITMODE_HTML_TAG = "d";
  public static final String STR_SHOWVCRCONTROLS_HTML_TAG = "e";
  public static final String STR_ALIGNLEFT_HTML_TAG = "f";
  public static final String STR_FITTOOBJECTS_HTML_TAG = "g";
  public static final String STR_FILE_HTML_TAG = "h";
  public static final String STR_TIMINGINTERVAL_HTML_TAG = "i";
  public static final String STR_DATAFROM_HTML_TAG = "j";
  public static final String STR_PRESENTATIONSTARTUP_HTML_TAG = "k";
  public static final String STR_SMARTMASTER_HTML_TAG = "l";
  public static final String STR_BACKGROUNDCOLOR_HTML_TAG = "m";
  public static final String STR_HIGHLIGHTCOLOR_HTML_TAG = "n";
  public static final String STR_LISTENFOR_HTML_TAG = "o";
  public static final String STR_DATANAMEFROM_HTML_TAG = "p";
  public static final String STR_NAME_HTML_TAG = "q";
  public static final String STR_APPLET_NAME = "r";
  public static final String STR_NO_TITLE = "s";
  public static final String STR_DEFAULT_PAGE_LAYOUT = "t";
  public static final String STR_BULLETED_LIST_PAGE_LAYOUT = "u";
  public static final String STR_BLANK_PAGE_LAYOUT = "v";  
  public static final String STR_KONA_GRAPHICS_PRESENTATION = "w";  
  public static final String STR_PRESENTATION_BACKDROP_PAGE_NAME = "x";
  public static final String STR_PAGE_LIST_FORMAT = "y";
  public static final String STR_DEFAULT_DEFAULT_SMARTMASTER = "z";
  public static final String STR_CURRENT_PAGE_FORMAT = "a0";
  public static final String STR_IMAGE_IMPORT_TITLE = "a1";
  public static final String STR_ESUITE_PRESENTATION = "a2";
    public static final String STR_ESUITE_PRESENTATION_SMARTMASTER = "a3";
    public static final String STR_CONTINUATION_TITLE = "a4";   
  
    // Help key
    public static final String HELPURL = "h1";
    public static final String HELPTOCURL = "h2";
    public static final String HELPINDEX = "h3";

    /**
     * Context codes pair h with a mode letter: d default, t text edit, p edit points, s screen
     * show.
     */
    public static final String HELP_CONTEXT_DEFAULT = "hd";
    public static final String HELP_CONTEXT_TEXT_EDIT_MODE = "ht";
    public static final String HELP_CONTEXT_EDIT_POINTS_MODE = "hp";
    public static final String HELP_CONTEXT_RUN_SCREENSHOW_MODE = "hs";   

  /**
   * After the default at f0, each PRZ font key is followed by its Java logical counterpart: Arial
   * with sans serif, Times with serif, Courier with monospaced.
   */
  public static final String STR_DEFAULT_FONT_NAME = "f0";
  public static final String STR_PRZ_ARIAL_FONT_NAME = "f1";
  public static final String STR_SANS_SERIF_FONT_NAME = "f2";
  public static final String STR_PRZ_TIMES_FONT_NAME = "f3";
  public static final String STR_SERIF_FONT_NAME = "f4";
  public static final String STR_PRZ_COURIER_FONT_NAME = "f5";
  public static final String STR_MONOSPACED_FONT_NAME = "f6";
  
  /**
   * These two are full dotted names rather than short codes.
   */
  public static final String STR_DEFAULT_SMARTMASTER_NAME = "lotus.components.graphics.defaultSmartMaster";
  public static final String STR_SAVED_SELECTION_NAME = "lotus.components.graphics.currentSelection";

}
