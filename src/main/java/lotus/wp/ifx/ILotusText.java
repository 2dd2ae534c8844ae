/*
 * Rich-text access for paragraphs of runs and escapes. Building goes through GetReadyToLoad or
 * PrepareForPaste, then AppendChar and AppendEscape or the Add methods for faces, sizes, colours,
 * tabs, breaks and embedded objects. Reading walks paragraphs with FirstParagraph and
 * NextParagraph and takes text with NextRun. WhatNow reports one of the escape codes below, which
 * SkipEsc passes over, and GetFontFace, GetFontSize, GetColor and SelectObject expose the data
 * attached to an escape.
 */
package lotus.wp.ifx;

import java.awt.Color;

public interface ILotusText {

     // results of the WhatNow() method call.

       public final static int ON_ITALIC     = 73;
       public final static int ON_BOLD       = 66;
       public final static int ON_UNDER      = 85;
       public final static int ON_PROTECT    = 88;
       public final static int ON_STRIKE     = 83;

       /**
        * Each OFF code is its ON code plus 32, for example OFF_BOLD 98 = ON_BOLD 66 + 32.
        */
       public final static int OFF_ITALIC    = 105;
       public final static int OFF_BOLD      = 98;
       public final static int OFF_UNDER     = 117;
       public final static int OFF_PROTECT   = 120;
       public final static int OFF_STRIKE    = 115;

       public final static int LINE_BREAK    = 114;
       public final static int TAB           = 116;

       public final static int FONTFACE      = 70;
       public final static int FONTSIZE      = 90;
       public final static int COLOR         = 99;

       public final static int MARKER        = 109;
       public final static int BUTTON        = 110;
       public final static int PAGENO        = 112;
       public final static int DOCNAME         = 68;
       public final static int DATE          = 100;

       public final static int BULLET        = 84;
       public final static int EXTERNAL      = 69;
       public final static int UNKNOWN       = 107;

       public final static int HORZ_RULE     = 72;
       public final static int ANCHOR        = 65;
       /**
        * END_ANCHOR follows the same plus-32 pairing with ANCHOR 65, but END_CLICK 104 does not
        * pair that way with CLICKHERE 67.
        */
       public final static int END_ANCHOR   = 97;
       public final static int CLICKHERE    = 67;
       public final static int END_CLICK    = 104;
       public final static int IMG           = 103;
       public final static int FLOATTABLE    = 76;
       public final static int APPLET        = 80;
       public final static int NULL          = 78; // not an escape code returned by a nl

     /**
      * Loading side: prepares the text, sets styles, opens paragraphs and appends chars, escapes
      * and embedded objects.
      */
     void GetReadyToLoad();
     void PrepareForPaste();
     boolean SetDefaultStyle(String sStyle);
     boolean SetStyle(String sStyle);
     ICommandObject NewParagraph();
     void AppendChar( char cc);
     void AppendEscape( char cc);
     void AddFace(String face);
     void AddSize(int nSize);
     void AddColor(int r, int g, int b);
     void AddTab();

     void AddLineBreak();
     ICommandObject AddHorzRule(String sAttrs);
     ICommandObject AddIMG(String src, String attrs);
     ICommandObject AddUnknown(String sNameValue);
     /**
      * Params is passed as one string, and the width and height as ints.
      */
     ICommandObject AddExternal(String sCodeBaseA, String  sNameA,
                                int nWidth, int nHeight, String Params);

     /**
      * Reading side: paragraph traversal, then run and escape stepping within the current
      * paragraph.
      */
     ICommandObject FirstParagraph();
     ICommandObject NextParagraph();
     ICommandObject LastParagraph();
     String NextRun();
     int WhatNow();
     void SkipEsc();
     String GetFontFace();
     int GetFontSize();
     Color GetColor();
     ICommandObject SelectObject();
     String GetOnClick();
     ICommandObject GetParagraph();

     /**
      * Direct paragraph edits addressed by name or by a paragraph object rather than by the read
      * position.
      */
     ICommandObject FindParagraph(String ParaName);
     ICommandObject AppendPara(ICommandObject insertPara, String sStyle);
     void AppendText(ICommandObject oPara, String cs);
     void DeletePara(ICommandObject rp);

     boolean IsEmpty();
}
