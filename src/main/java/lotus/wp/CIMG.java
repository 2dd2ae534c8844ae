/*
 * Represents an inline image in a flowed document: it loads the picture through the document's
 * viewport, tracks its natural size as AWT reports it, and computes the ascent, descent and padded
 * extents that line layout reads. PreDisplay settles the sizes against the current text style once
 * per change; the property setters clear cInited so the next PreDisplay recomputes. As an
 * ImageObserver, imageUpdate records sizes, triggers a reflow or repaint, and on failure swaps to
 * alt text or a small box. Images aligned 2 or 4 float, painting only a mark in the line.
 */
package lotus.wp;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.Enumeration;

class CIMG extends StretchPO implements ImageObserver {
    // How we are displayed
    Image cImage;        // Image if one exists

    // cDX, cDY starts out as a sentinel of 1
    // cDX, cDY become the GIF size if image is loaded
    // cDX, cDY become -1 if alt text is used
    int cDX, cDY;                // Size of IMG (may or maynot be WIDTH/HEIGHT)
    int cGIFDX, cGIFDY;            // Size of GIF
    int cDescent;            // Part below the text baseline

    // How we were instantiated
    String cGIF;        // URL of the image
    /**
     * Alt text is only turned into cAltPO when loading ends with an error or abort.
     */
    String cAlt;        // Our Alt String
    int cWidth;            // Requested width
    int cHeight;        // Requested height
    int cHSpace, cVSpace;    // Padding around image
    int cBorder;        // Border width
    String cUSEMAP;        // Name of MAP to use
    boolean cISMAP = false;

    // How we are initialized (used for update on spec changes)
    boolean cInited = false;
    int cTextHeight;

    // Our flavors
    CPaintObject cAltPO;

    /**
     * Set once the first frame has triggered a full reflow; later frames then only repaint.
     */
    boolean cDidReflow;    // Did we reflow yet

    public CIMG(String inSrc, String inGIF, CDocument inDoc) {
        super(inSrc, inDoc);

        // Save path to actual image only if you can
        String aGIF = cDocument.cVP.MakeURLString(inGIF);
        if (aGIF != null) inGIF = aGIF;
        cGIF = inGIF;					  // image GIF name or URL

        cDocument = inDoc;                // image document

        if (cGIF != null)
            cImage = cDocument.cVP.GetImage (inGIF);

        // A size of 1 means "not known yet": PreDisplay polls the image while it stays at 1, and
        // imageUpdate may fill it in at any time.
        cDY = cDX = 1;
        cDidReflow = false;
        cInited = false;
        cAspectRat = 1;
    }

    public CPaintObject Clone() {
        // The clone reloads the picture from cGIF and starts with sentinel sizes, so it measures
        // itself rather than sharing this object's state.
        CIMG aIMG = new CIMG(null, cGIF, cDocument);
        aIMG.cAlt = cAlt;
        aIMG.cWidth = cWidth;
        aIMG.cHeight = cHeight;
        aIMG.cHSpace = cHSpace;
        aIMG.cVSpace = cVSpace;
        aIMG.cBorder = cBorder;
        aIMG.cAlign = cAlign;
        return aIMG;
    }

    /**
     * Wraps an Image already in hand, so cGIF stays null and GetProperty(5) returns null for this
     * instance.
     */
    public CIMG(String inSrc, Image inImage, CDocument inDoc) {
        super(inSrc, inDoc);

        cGIF = null;                            // Image File name
        cDocument = inDoc;                      // image document
        cImage = inImage;

        cDY = cDX = 1;
        cDidReflow = false;
        cInited = false;
    }

    int GetEscapeType() {
        return 103;
    }

    boolean PrePaint(int inX, int inY, CViewPort inVP, int inSelStart,
                     int inSelEnd, int inSelLevel) {
        return true;
    }

    boolean PostPaint(int inX, int inY, CViewPort inVP, int inSelStart,
                      int inSelEnd, int inSelLevel) {
        return false;
    }

    // Left (2) and right (4) aligned images float
    public boolean IsFloater() {
        if (cAlign == 2 || cAlign == 4)
            return true;
        return false;
    }

    public void YourHistory(TextContainer inContainer) {
        inContainer.RemoveFloater(this);
    }

    public void Paint(CViewPort inVP, int inX, int inY) {
        if (cImage != null) {
            // Draws at the requested or natural size, offset by the padding, then the border only
            // when one was asked for; inY is the top here, unlike the in-line Paint below.
            UpdateRect(inX, inY);
            inVP.DrawImage(cImage, cRect, this);
            if (cBorder != 0)
                DrawBorder(inVP);
        }
        super.Paint(inVP, inX, inY);
    }

    private void UpdateRect(int inX, int inY) {
        int aDX, aDY;
        if (cRect == null)
            cRect = new Rectangle();
        // A nonzero requested size wins over the natural one: with cWidth 0, cGIFDX 40, cHSpace 3
        // and inX 10, the rect starts at x 13 and is 40 wide.
        aDX = cWidth != 0 ? cWidth : cGIFDX;
        aDY = cHeight != 0 ? cHeight : cGIFDY;
        cRect.x = inX + cHSpace;
        cRect.y = inY + cVSpace;
        cRect.width = aDX;
        cRect.height = aDY;
        super.UpdateRect();
    }

    // Paint the SIMPLE IMAGE only, no pre/post paint

    public void Paint(CViewPort inVP, int inX, int inY, int inSelStart, int inSelLevel) {
        // DRAW THE ALTPO if any.
        if (cImage == null) {
            // With no image, the alt string paints in place if there is one; otherwise the code
            // falls through and DrawBorder draws a placeholder cross.
            if (cAltPO != null) {
                cAltPO.Paint(inVP, inX, inY, inSelStart, inSelLevel);
                return;
            }
        } else if (cAlign == 4 || cAlign == 2) {
            // Floaters only draw a mark in the line
            DrawMark(inVP, inX, inY, inSelStart, inSelLevel);
            return; // DO NOT DRAW THE BORDERS FOR FLOATERS
        }

        // inY arrives on the baseline and cDY is the part above it, so a baseline of 100 with cDY
        // 30 puts the top at 70.
        inY -= cDY; // move up to the top of the image

        UpdateRect(inX, inY);

        if (cImage != null) {
            inVP.DrawImage(cImage, cRect, this);
        }
        DrawBorder(inVP);
        super.Paint(inVP, inX, inY, inSelStart, inSelLevel);
    }

    // Without an image, a cross and a one pixel border mark the placeholder
    void DrawBorder(CViewPort inVP) {
        int aBorder = cBorder;
        int aColor = inVP.GetBorderColor();
        Rectangle aRect = new Rectangle(cRect);
        // With no image the rect gets two diagonals and a border of one pixel, whatever cBorder
        // says.
        if (cImage == null) {
            inVP.DrawLine(aRect.x, aRect.y,
                    aRect.x + aRect.width, aRect.y + aRect.height, aColor);
            inVP.DrawLine(aRect.x, aRect.y + aRect.height,
                    aRect.x + aRect.width, aRect.y, aColor);
            aBorder = 1;
        }
        // Each border pixel is drawn as a rectangle growing outwards
        if (aBorder > 0) {
            // Each pass grows the rect by one pixel on every side: 40 by 30 at (10,10) becomes 42
            // by 32 at (9,9), so cBorder 2 gives two nested frames.
            while (aBorder-- > 0) {
                inVP.DrawRaisedRect(aRect.x, aRect.y, aRect.width, aRect.height, aColor);
                aRect.x--;
                aRect.y--;
                aRect.width += 2;
                aRect.height += 2;
            }
        }
    }

    public void PreDisplay(CStyle inStyle) {
        cTextHeight = inStyle.cHeight;

        if (cAltPO != null)
            cAltPO.PreDisplay(inStyle);
        if (cImage != null) {
            // AWT returns -1 while the width is not known yet, so the sentinel 1 is restored and
            // the value waits for imageUpdate or a later PreDisplay.
            if (cDX == 1) {
                cDX = cGIFDX = cImage.getWidth(this);
                if (cDX <= 0) {
                    cDX = 1;
                    cDidReflow = false;
                }
            }
            if (cImage != null && cDY == 1) {
                cDY = cGIFDY = cImage.getHeight(this);
                if (cDY <= 0) {
                    cDY = 1;
                }
            }
        }
        // A first layout with no image gets a 20 by 20 box so the line still reserves room.
        if (cImage == null && cInited == false) {
            // Fabricate a place holder
            cGIFDY = 20;
            cDY = cGIFDY;
            // 20 pixel space for now
            cGIFDX = 20;
            cDX = cGIFDX;
        }

        // Has everything worked fine, we have a dy set?
        if (cDY != 1 && cDX != 1 && cInited == false) {
            // Padded height, e.g. a 50 pixel image with cVSpace 5 gives dy 60; with text height
            // 15, align 1 makes cDescent 45 and cDY 15, align 3 makes cDescent 22 and cDY 38, and
            // align 0 or 5 with a style descent of 4 gives cDY 56.
            int dy = cHeight > 0 ? cHeight : cGIFDY;
            dy += 2 * cVSpace;
            if (cAlign == 1) {
                // Match DY (minus vspace)
                cDescent = dy - cTextHeight;
                cDY = dy - cDescent;
            } else if (cAlign == 3) {
                // center on the text height
                cDescent = (dy - cTextHeight) / 2;
                cDY = dy - cDescent;
            } else if (cAlign == 5 || cAlign == 0) {
                cDescent = inStyle.cDescent;
                cDY = dy - cDescent;
            } else if (cAlign == 4 || cAlign == 2) {
                // Floaters report zero in-line size, so GetDX and GetDY return 0 and the line
                // leaves no gap for them.
                cDescent = cDY = cDX = 0;
            }
            cInited = true;
        }
    }

    public int GetAlign() {
        return cAlign;
    }

    public int GetFloatDY() {
        // The float extent ignores the zeroed cDX and cDY and uses the requested or natural size
        // plus padding on both sides: cHeight 0, cGIFDY 50 and cVSpace 5 give 60.
        if (cHeight > 0)
            return cHeight + 2 * cVSpace;
        else
            return cGIFDY + 2 * cVSpace;
    }

    public int GetFloatDX() {
        if (cWidth > 0)
            return cWidth + 2 * cHSpace;
        else
            return cGIFDX + 2 * cHSpace;
    }

    public int GetDX() {
        // A zero cDX, as set for floaters, takes no line width; otherwise a requested width plus
        // padding wins, then the alt string's width, then the measured width plus padding.
        if (cDX == 0)
            return 0;

        if (cWidth > 0)
            return cWidth + 2 * cHSpace;
        if (cImage == null && cAltPO != null)
            return cAltPO.GetDX();
        else
            return cDX + 2 * cHSpace;
    }

    // dy may have been stretched down, for middle and top alignment
    public int GetDY() {
        // The full height is ascent plus descent plus one, e.g. cDY 15 and cDescent 45 give 61,
        // unless a requested height or the alt string supplies it.
        if (cDY == 0)
            return 0;

        if (cHeight > 0)
            return cHeight + 2 * cVSpace;
        if (cImage == null && cAltPO != null)
            return cAltPO.GetDY();
        return cDY + cDescent + 1;
    }

    public int GetDescent() {
        if (cImage == null && cAltPO != null)
            return cAltPO.GetDescent();
        return cDescent;
    }

    public boolean SetIntProperty(int inProp, int inVal) {
        // Each layout-affecting code clears cInited so PreDisplay recomputes; code 10 also
        // restores the size sentinels and the reflow flag, because floating zeroes cDX and cDY;
        // codes 40 and 54 leave layout as it is.
        switch (inProp) {
            case 1:
                cWidth = inVal;
                cInited = false;
                return true;
            case 2:
                cHeight = inVal;
                cInited = false;
                return true;
            case 10:
                cAlign = inVal;
                cInited = false;
                cDY = cDX = 1;
                cDidReflow = false;
                return true;
            case 51:
                cInited = false;
                cHSpace = inVal;
                return true;
            case 52:
                cInited = false;
                cVSpace = inVal;
                return true;
            case 55:
                cInited = false;
                cBorder = inVal;
                return true;
            case 40:
                cAspectRat = inVal;
                return true;
            case 54:
                cISMAP = (inVal != 0);
                return true;
        }
        return super.SetIntProperty(inProp, inVal);
    }

    public boolean SetProperty(int inProp, Object inVal) {
        // Only String values are handled here; anything else, including a non-String for these
        // codes, goes to the superclass.
        if (inVal instanceof String) {
            String aStr = (String) inVal;
            switch (inProp) {
                case 50:
                    cAlt = aStr;
                    return true;
                case 53:
                    cUSEMAP = aStr;
                    return true;
                case 5:
                    String aStr2 = cDocument.cVP.MakeURLString(aStr);
                    if (aStr2 == null) aStr2 = aStr;
                    cGIF = aStr2;
                    // A new source resets the sizes and flags to their starting state and loads
                    // the new picture.
                    cDY = cDX = 1;
                    cDidReflow = false;
                    cInited = false;
                    cImage = cDocument.cVP.GetImage (aStr2);
                    return true;
            }
        }
        return super.SetProperty(inProp, inVal);
    }

    public Object GetProperty(int inProp) {
        switch (inProp) {
            case 50:
                return cAlt;
            case 53:
                return cUSEMAP;
            case 5:
                return cGIF;
            case 51:
                return new Integer(cHSpace);
            case 52:
                return new Integer(cVSpace);
            case 1:
                return new Integer(cWidth);
            case 2:
                return new Integer(cHeight);
            case 54:
                return new Integer(cISMAP ? 1 : 0);
            case 55:
                return new Integer(cBorder);
            case 10:
                return new Integer(cAlign);
            case 40:
                return new Integer(cAspectRat);
            case 44:
                // Returns the natural image size, not the padded or requested one.
                return new Dimension(cGIFDX, cGIFDY);
        }
        return super.GetProperty(inProp);
    }

    public int GetType() {
        return 31;
    }

    public Enumeration EnumProperties() {
        // Appends this class's codes to the superclass list, so both sets are enumerated.
        CLWPEnum aEnum = (CLWPEnum) super.EnumProperties();
        aEnum.AddAnother(new Integer(5));
        aEnum.AddAnother(new Integer(50));
        aEnum.AddAnother(new Integer(10));
        aEnum.AddAnother(new Integer(1));
        aEnum.AddAnother(new Integer(2));
        aEnum.AddAnother(new Integer(51));
        aEnum.AddAnother(new Integer(52));
        aEnum.AddAnother(new Integer(55));
        aEnum.AddAnother(new Integer(53));
        aEnum.AddAnother(new Integer(54));
        return aEnum;
    }

    public boolean imageUpdate(Image img, int infoflags, int x,
                               int y, int width, int height) {

        // Reported dimensions replace both the natural and the current size.
        if ((infoflags & ImageObserver.WIDTH) != 0) {
            cGIFDX = width;
            cDX = cGIFDX;
        }

        if ((infoflags & ImageObserver.HEIGHT) != 0) {
            cGIFDY = height;
            cDY = cGIFDY;
        }

        if ((infoflags & ImageObserver.FRAMEBITS) != 0) {
            // The first frame triggers a full reflow through a global change bracketed by
            // BeginChange and EndChange; later frames, such as in an animation, only repaint.
            if (cDidReflow == false) {
                cDocument.BeginChange();
                cDocument.SetGlobalChange(2);
                cDocument.EndChange();
                cDidReflow = true;
            } else
                cDocument.Repaint();
        }

        // Done, aborted or failed: adjust ourselves and stop observing
        else if ((infoflags & (ImageObserver.ALLBITS + ImageObserver.ERROR +
                ImageObserver.ABORT)) != 0) {
            // On error or abort the picture is dropped: with alt text a CDispString takes over and
            // the sizes become -1, otherwise a 10 by 10 box is used.
            if ((infoflags & (ImageObserver.ABORT + ImageObserver.ERROR)) != 0) {
                cImage = null;
                if (cAlt != null) {
                    cAltPO = new CDispString(cAlt);
                    cDY = cDX = -1;
                } else
                    cDY = cDX = cGIFDY = cGIFDX = 10;
            }
            // We need to reflow immediately
            cDocument.ImageFlowNow();
            // Returning false tells AWT no further updates are needed; this happens on completion
            // as well as on failure, right after the document reflows.
            return false;
        }
        // Any other update keeps the observer registered.
        return true;
    }

    public Image GetImage() {
        return cImage;
    }
}
