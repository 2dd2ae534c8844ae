/*
 * Debug window that shows the editor's insert point and a hex dump of paragraph text, refreshed
 * every second. Open takes the insert point and shade insert point from the document, starts a
 * background thread that calls repaint once a second until interrupted, and shows the frame. Each
 * paint draws two status lines for the insert point and its style, then a hex dump of the
 * paragraph cDumpOff steps after the insert point's paragraph. xxkeyDown changes cDumpCopy and
 * cDumpOff and repaints.
 */
package lotus.wp;

import com.pelrara.export.FontCache;

import java.awt.Canvas;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPHelper;
import lotus.wp.ifx.IWordProcessor;

public class CDebugger extends Canvas implements Runnable, IWPHelper {

  /**
   * cFrame already exists here because field initializers run before the constructor body.
   */
  CDebugger() {
    cFrame.setSize(670,200);
    cFrame.add("Center", this);
    cFont = FontCache.getFont("Courier", Font.BOLD, 16);
    cFM = getFontMetrics(cFont);
    System.out.println("Debuger construct");
    cDumpCopy = false;
    cDumpOff = 0;
  }

  CInsertPoint cIP = null;
  CInsertPoint cShadeIP = null;
  CLotusText cLotusText;
  Frame cFrame = new Frame("IP Debugger");

  Font cFont;
  FontMetrics cFM;

  Image cImage;
  Graphics cGraphics;
  int cHeight;
  int cWidth;
  boolean cDumpCopy;
  int cDumpOff;

  /**
   * The document must be a CDocument, since both insert points are read straight from its fields.
   */
  public boolean Open(IWordProcessor wp, IWPDoc Doc, ICommandObject CmdObj) {
    cIP = ((CDocument)Doc).cInsertPoint;
    cShadeIP = ((CDocument)Doc).cShadeIP;
    (new Thread(this, "Debugger")).start();
    Show();
    return true;
  }

  public void Show() {
    System.out.println("Debugger Show");
    cFrame.show();
    cFrame.setLocation(0,400);
  }

  public boolean xxkeyDown(Event e, int keyCode) {
    System.out.println("IPDebugger KeyDown");

    if(keyCode == 'c' || keyCode == 'd') {
      if(cDumpCopy) cDumpCopy = false;
      else cDumpCopy = true;
      repaint();
    } else if(keyCode == 'u' || keyCode == 1004) {
      cDumpOff++;
      repaint();
    } else if(keyCode == 'd' || keyCode == 1005) {
      if(cDumpOff > 0)cDumpOff--;
      repaint();
    }
    return true;
  }

  public void paint(Graphics g) {
    char[] txt = new char[66];
    int fh = cFM.getHeight();
    int y = fh;
    int l, n, i, hx1, hx2;
    String dumpArea;
    int pNum;

    cGraphics = g;
    cGraphics.setFont(cFont);

    dumpArea = "cCharOff: " + cIP.cCharOff + ", cX: " + cIP.cX + ", cY: " + cIP.cY + ", cDY: " + cIP.cDY;
    cGraphics.drawString(dumpArea, 0, y);
    y += fh;
    dumpArea = "FontName: " + cIP.cStyle.GetFontName()
                  + ", FontStyle: " + cIP.cStyle.cFontStyle + ", FontSize: " + cIP.cStyle.cFontSize;
    cGraphics.drawString(dumpArea, 0, y);
    y += fh;

    CParagraph dumpPara;
    pNum = 0;
    dumpPara = cIP.cPara;
    // The walk stops at the last paragraph, so an offset past the end keeps dumping that one.
    while(pNum < cDumpOff && dumpPara.cNext != null) {
      dumpPara = dumpPara.cNext;
      pNum++;
    }

    // hex dump, 16 chars per line, printable chars from column 49
    for(l = 0; l < dumpPara.cParaChars; ) {
      for(i = 0; i < 66; i++) txt[i] = ' ';// SP
      n = 0;
      for (i = 0; i < 16; i++) {
        // High and low nibbles become ASCII digits; values above 9 add 0x37 so 10 becomes 'A'.
        // Byte 0x4B gives '4' and 'B'.
        hx1 = dumpPara.cParaText[l] & 0xF0;
        hx1 = hx1 >> 4;
        hx2 = dumpPara.cParaText[l] & 0x0F;
        if (dumpPara.cParaText[l] >= 0x20 && dumpPara.cParaText[l] <= 0x7E) {
          txt[49 + i] = dumpPara.cParaText[l];
        } else {
          txt[49 + i] = '.';
        }
        if(hx1 > 9) hx1 += 0x37;
        else hx1 += 0x30;
        txt[n++] = (char)hx1;
        if(hx2 > 9) hx2 += 0x37;
        else hx2 += 0x30;
        txt[n++] = (char)hx2;
        l++;
        // Stopping here leaves the final byte with no separator or marker after it.
        if (l >= dumpPara.cParaChars) break;
        // The separator after a byte marks a position between bytes: '^' shows where the insert
        // point falls, '*' the shade insert point, and '-' splits the row into two groups of
        // eight, in that order of precedence.
        if (cIP.cPara == dumpPara && l == cIP.cCharOff) {
          txt[n++] = '^';
        } else if (cShadeIP.cPara == dumpPara && cShadeIP.cCharOff == l) {
          txt[n++] = '*';
        } else if (i == 7) {
          txt[n++] = '-'; // separates the two groups of eight
        } else {
          txt[n++] = ' ';
        }
      }
      g.drawChars(txt, 0, 66, 0, y);
      y += fh;
    }

  }

  public void run() {
    System.out.println("Debugger run");
    while (true) {
      try { Thread.sleep(1000); repaint(); } catch (InterruptedException e) { break; }
    }
    System.out.println("CDebugger interrupted");
  }

  /**
   * Rebuilds an offscreen image matching the canvas size and clears it to the background color.
   */
  public void doLayout() {
    cWidth = getSize().width;
    cHeight = getSize().height;
    cImage = createImage(getSize().width, getSize().height);
    cGraphics = cImage.getGraphics();
    ClearScreen();
  }

  void ClearScreen() {
    cGraphics.setColor(getBackground());
    cGraphics.fillRect(0,0,cWidth,cHeight);
    cGraphics.setColor(getForeground());
  }


}
