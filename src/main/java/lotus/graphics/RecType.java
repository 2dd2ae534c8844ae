/*
 * Defines int codes as public static final constants of a final class with no methods, and every
 * constant has a distinct value. Besides single codes it holds bracketing values: OOGSRECBASE with
 * OOGSLASTREC, OOGSRECBASE2 with OOGSLASTREC2, TAGRECBASE with TAGRECLAST, and a lone CHRECBASE.
 * The nearby codes fall between or just above these bracketing values. These are compile-time
 * constants, so javac copies their values into every class that reads them, and changing a value
 * means recompiling those classes too.
 */
package lotus.graphics;

public final class RecType
{
  /**
   * Values 0 through 49 are each taken once with no gap, so this run has no free value left before
   * OOGSRECBASE at 50.
   */
  public static final int RECTYPE_NULL = 0;
  public static final int RECTYPE_UNUSEDHEADER = 1;
  public static final int RECTYPE_INSTDATA = 2;
  public static final int RECTYPE_PPAGE = 3;
  public static final int RECTYPE_MPAGE = 4;
  public static final int RECTYPE_CHART = 5;
  public static final int RECTYPE_PALETTE = 6;
  public static final int RECTYPE_TAG = 7;
  public static final int RECTYPE_SYMBOLBITMAP = 8;
  public static final int RECTYPE_SYMBOLHEADER = 9;
  public static final int RECTYPE_ENDCHART = 10;
  public static final int RECTYPE_CHARTCLIPRECT = 11;
  public static final int RECTYPE_ENDGROUP = 12;
  public static final int RECTYPE_ATTRDEFAULTS = 13;
  public static final int RECTYPE_EOF = 14;
  public static final int RECTYPE_PPAGEBITMAPINFO = 15;
  public static final int RECTYPE_MPAGEBITMAPINFO = 16;
  public static final int RECTYPE_PPAGEBITMAP = 17;
  public static final int RECTYPE_MPAGEBITMAP = 18;
  public static final int RECTYPE_ENDBITMAPS = 19;
  public static final int RECTYPE_MFOBJ = 20;
  public static final int RECTYPE_MFOBJDATA = 21;
  public static final int RECTYPE_ENDMFOBJ = 22;
  public static final int RECTYPE_PRINTSETTINGS = 23;
  public static final int RECTYPE_CHARTDATA = 24;
  public static final int RECTYPE_CHARTSTRING = 25;
  public static final int RECTYPE_IMAGEDATA = 26;
  public static final int RECTYPE_ENDIMAGEDATA = 27;
  public static final int RECTYPE_IMAGETEMPFILE = 28;
  public static final int RECTYPE_TXSTYLEHEADER = 29;
  public static final int RECTYPE_TXSTYLE = 30;
  public static final int RECTYPE_ATTRSTRDEFAULT = 31;

  public static final int RECTYPE_REM_PPGBMPINFO = 32;
  public static final int RECTYPE_REM_MPGBMPINFO = 33;
  public static final int RECTYPE_REM_PPGBITMAP = 34;
  public static final int RECTYPE_REM_MPGBITMAP = 35;

  public static final int RECTYPE_WMFOBJ = 36;
  public static final int RECTYPE_WMFOBJDATA = 37;
  public static final int RECTYPE_ENDWMFOBJ = 38;
  public static final int RECTYPE_LMBCS_TABLE = 39;
  public static final int RECTYPE_BLDPAGES = 40;
  public static final int RECTYPE_WMFOBJINFO = 41;
  public static final int RECTYPE_BUTTONINFO = 42;
  public static final int RECTYPE_ARROWSCALE = 43;
  public static final int RECTYPE_SHADOWINFO = 44;
  public static final int RECTYPE_TEXTLINK = 45;
  public static final int RECTYPE_TABLELINK = 46;

  public static final int RECTYPE_EPS_START = 47;
  public static final int RECTYPE_EPS_MIDDLE = 48;
  public static final int RECTYPE_EPS_END = 49;

  /**
   * OOGSRECBASE and OOGSLASTREC bracket 50 to 79. The codes from RECTYPE_RECTANGLE to RECTYPE_OLE
   * sit at offsets 2 to 28 from it, for example RECTYPE_PIE is 50 + 7, and OOGSLASTREC is 50 + 29.
   */
  public static final int OOGSRECBASE = 50;
  /**
   * OOGSRECBASE2 opens a second band that ends at OOGSLASTREC2, 1499. The codes in it, 1030 to
   * 1035, are offsets 30 to 35, picking up right after offset 29, the distance from OOGSRECBASE to
   * OOGSLASTREC.
   */
  public static final int OOGSRECBASE2 = 1000;

  /**
   * Inside the first band, 51, 58, 60, 61, 68 to 73 and 75 to 77 have no constant.
   */
  public static final int RECTYPE_RECTANGLE = 52;
  public static final int RECTYPE_LINE = 53;
  public static final int RECTYPE_TEXT = 54;
  public static final int RECTYPE_POLYLINE = 55;
  public static final int RECTYPE_POLYGON = 56;
  public static final int RECTYPE_PIE = 57;
  public static final int RECTYPE_GROUP = 59;
  public static final int RECTYPE_SYMBOL = 62;
  public static final int RECTYPE_SHAPE = 63;
  /**
   * Declaration order runs 63, 65, 64 here, so check by value rather than by line order when
   * looking for a number that is not yet taken.
   */
  public static final int RECTYPE_ELLIPSE = 65;
  public static final int RECTYPE_STEXT = 64;
  public static final int RECTYPE_ARC = 66;
  public static final int RECTYPE_IMAGE = 67;
  public static final int RECTYPE_AFID = 74;
  public static final int RECTYPE_OLE = 78;
  /**
   * Although declared among the 50 to 79 codes, 1035 falls in the OOGSRECBASE2 band, one above
   * RECTYPE_PBGUIDE at 1034.
   */
  public static final int RECTYPE_COMMENT = 1035;

  public static final int OOGSLASTREC = 79;

  /**
   * From here to RECTYPE_CLAYEREND the values climb from 80 to 138, and only 99 and 124 have no
   * constant.
   */
  public static final int RECTYPE_TABLE_BEGIN = 80;
  public static final int RECTYPE_TABLE_END = 81;

  public static final int RECTYPE_SPEAKERNOTE = 82;
  public static final int RECTYPE_SABPAGE = 83;
  public static final int RECTYPE_SABENDPAGE = 84;
  public static final int RECTYPE_TEXTONPATH = 85;
  public static final int RECTYPE_LGBITMAP = 86;
  public static final int RECTYPE_NEWPALETTE = 87;
  public static final int RECTYPE_NEWBWPALETTE = 88;
  public static final int RECTYPE_NEWCOLORS = 89;
  public static final int RECTYPE_NEWATTRDEFAULTS = 90;
  public static final int RECTYPE_LARGEIMAGE = 91;
  public static final int RECTYPE_AUTOSSHOW = 92;
  public static final int RECTYPE_DOCINFO = 93;
  public static final int RECTYPE_SSINFO2 = 94;
  public static final int RECTYPE_ENDPAGE = 95;
  public static final int RECTYPE_PAGETITLE = 96;
  public static final int RECTYPE_PARENTID = 97;
  public static final int RECTYPE_SYMBOLPAGENAME = 98;
  public static final int RECTYPE_SHOWINFO = 100;
  public static final int RECTYPE_DEFOBJSPAGE = 101;
  public static final int RECTYPE_BACKBMPPAGE = 102;
  public static final int RECTYPE_SSINFO1 = 103;
  public static final int RECTYPE_GTEDITINFO = 104;
  public static final int RECTYPE_GTUSEINFO = 105;
  public static final int RECTYPE_GTFILEDESC = 106;
  public static final int RECTYPE_GTPAGEINFO = 107;
  public static final int RECTYPE_GTPAGEDESC = 108;
  public static final int RECTYPE_GTPAGEASSIST = 109;
  public static final int RECTYPE_HEADEREND = 110;
  public static final int RECTYPE_STEXT_ATTR = 111;
  public static final int RECTYPE_NAMEDSTYLEPAGE = 112;
  public static final int RECTYPE_LOGOPAGE = 113;
  public static final int RECTYPE_CLAYER = 114;				// start of a comment layer
  public static final int RECTYPE_COMMENTABLE = 115;
  public static final int RECTYPE_DOCINFO2 = 116;
  public static final int RECTYPE_OLEDOCHDR = 117;
  public static final int RECTYPE_OLEDOCDATA = 118;
  public static final int RECTYPE_SSOBJINFO = 119;
  public static final int RECTYPE_ENDCOMMENT = 120;
  public static final int RECTYPE_LMDOC = 121;
  public static final int RECTYPE_PAGERHTIME = 122;
  public static final int RECTYPE_GTBITMAP = 123;
  public static final int RECTYPE_POINTOFORIGIN = 125;
  public static final int RECTYPE_SSOBJ_PAGE = 126;
  public static final int RECTYPE_SSOBJ_NAME = 127;
  public static final int RECTYPE_SSOBJ_EXE = 128;
  public static final int RECTYPE_SSOBJ_END = 129;
  public static final int RECTYPE_RC_IS_ORIG = 130;
  public static final int RECTYPE_RC_IS_DIST = 131;
  public static final int RECTYPE_RC_INFO_ORIG = 132;
  public static final int RECTYPE_RC_INFO_DIST = 133;
  public static final int RECTYPE_RCEND = 134;
  public static final int RECTYPE_DOCINFO_FNAMES = 135;
  public static final int RECTYPE_SSOBJ_URLNAME = 136;
  public static final int RECTYPE_CLAYER1 = 137;
  public static final int RECTYPE_CLAYEREND = 138;

  /**
   * 256 stands alone between 138 and CHRECBASE at 500.
   */
  public static final int RECTYPE_HEADER = 256;

  /**
   * CHRECBASE has no matching last value. RECTYPE_REMBEGINCHART through RECTYPE_OC_END are 500 + 1
   * to 500 + 5, and 506 to 599 carry no constant.
   */
  public static final int CHRECBASE = 500;

  public static final int RECTYPE_REMBEGINCHART = 501;
  public static final int RECTYPE_REMCHARTDATA = 502;
  public static final int RECTYPE_REMENDCHART = 503;
  public static final int RECTYPE_OC_START = 504;
  public static final int RECTYPE_OC_END = 505;
  public static final int RECTYPE_SLIDESETTINGS = 600;

  /**
   * 700 to 721 are taken without gaps, then 730 and 731, so 722 to 729 have no constant.
   */
  public static final int RECTYPE_BDPAGE = 700;
  public static final int RECTYPE_SCRIPT_BEGIN = 701;
  public static final int RECTYPE_SCRIPT_FILENAME = 702;
  public static final int RECTYPE_SCRIPT_MODNAME = 703;
  public static final int RECTYPE_SCRIPT_ASCII = 704;
  public static final int RECTYPE_SCRIPT_COMPILED = 705;
  public static final int RECTYPE_SCRIPT_END = 706;
  public static final int RECTYPE_MEDIA_HEADER = 707;
  public static final int RECTYPE_MEDIA_DATA = 708;
  public static final int RECTYPE_IMAGE_COMP = 709;

  public static final int RECTYPE_ENH_WMFOBJINFO = 710;
  public static final int RECTYPE_CHT_WMFOBJINFO = 711;

  public static final int RECTYPE_ROUTE_START = 712;
  public static final int RECTYPE_ROUTE_ROUTESTOP = 713;
  public static final int RECTYPE_ROUTE_STRING = 714;
  public static final int RECTYPE_ROUTE_END = 715;
  public static final int RECTYPE_IDE_SCRIPT_START = 716;
  public static final int RECTYPE_IDE_SCRIPT_END = 717;
  public static final int RECTYPE_IDE_OBJECT_DESC = 718;
  public static final int RECTYPE_IDE_SCRIPT_SOURCE = 719;
  public static final int RECTYPE_IDE_SCRIPT_COMPILED = 720;
  public static final int RECTYPE_IDE_DIALOG_DESC = 721;
  public static final int RECTYPE_GT_EXT_USEINFO = 730;
  public static final int RECTYPE_LMDOC_DDE = 731;
  /**
   * 1030 to 1034 run in order here and continue at 1035 with RECTYPE_COMMENT, which is declared
   * earlier in the class.
   */
  public static final int RECTYPE_PB = 1030;
  public static final int RECTYPE_CONNECTOR = 1031;
  public static final int RECTYPE_TEXTSHAPE = 1032;
  public static final int RECTYPE_MEDIAOBJ = 1033;
  public static final int RECTYPE_PBGUIDE = 1034;

  /**
   * 1499 is one below TAGRECBASE, so the OOGSRECBASE2 band and the TAGRECBASE band meet without
   * overlapping.
   */
  public static final int OOGSLASTREC2 = 1499;

  /**
   * TAGRECBASE and TAGRECLAST bracket 1500 to 1999. RECTYPE_SSOBJ_MAIN is 1500 + 16, and
   * RECTYPE_PBTAG through RECTYPE_OBJECTNAME are offsets 21 to 27.
   */
  public static final int TAGRECBASE = 1500;
  public static final int RECTYPE_SSOBJ_MAIN  = 1516;
  public static final int RECTYPE_PBTAG  = 1521;
  public static final int RECTYPE_CONNECTORTAG  = 1522;


  public static final int RECTYPE_COMMENT_LAYER = 1523;

  public static final int RECTYPE_NAMEDSTYLETAG = 1524;
  public static final int RECTYPE_NS_ATTRID_TAG = 1525;
  public static final int RECTYPE_NS_TAG = 1526;

  public static final int RECTYPE_OBJECTNAME = 1527;

  public static final int TAGRECLAST = 1999;

  /**
   * 30000 lies above every band end, so it belongs to none of the bracketed ranges.
   */
  public static final int RECTYPE_SYMINDEX = 30000;

  // Old filter extension record types
  public static final int FEOREC_END_OLD = 16385;
  /**
   * With FEOREC_END_OLD just above, these run 16385 to 16387 in a row. They and RECTYPE_SYMINDEX
   * are the only values above TAGRECLAST.
   */
  public static final int FEOREC_INFO_OLD = 16386;
  public static final int FEOREC_DATA_OLD = 16387;
}
