package lotus.graphics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;

/**
 * Base behaviour for the interaction modes of a GrView. The input hooks return false to mean the
 * event was not handled, and subclasses override the ones they need. It paints the view's
 * background and page, handles selection highlighting through the view's renderer, and ends the
 * mode on Escape.
 */
class ViewMode
{
    GrView gview;
    int defaultPaintFlags;

    ViewMode(GrView owner)
    {
        gview = owner;
    }

    void init()
    { }

    void finish()
    { }

    boolean menuCommand( int id )
    {
        return false;
    }

    int nextViewMode()
    {
        return 0;
    }

    public boolean mouseDown()
    {
        return false;
    }

    public boolean mouseUp()
    {
        return false;
    }

    public boolean mouseDrag()
    {
        return false;
    }

    public boolean mouseMove()
    {
        return false;
    }

    public boolean deleteKeyPressed()
    {
        return false;
    }

    public boolean keyPressed(int ch)
    {
        // Escape asks the owning view to end this mode and reports the key as handled.
        if (ch == KeyEvent.VK_ESCAPE)
        {
            gview.endMode();
            return true;
        }
        else
            return false;
    }

    public boolean controlKeyPressed(int ch)
    {
        return false;
    }

    public void paint(Graphics g)
    {
        int pFlags = getPaintFlags();
        GrRender pRndr = gview.rndr.getPaintRender(g);

        // When a background image is drawn, PAINT_NOPAGEBACKGROUND keeps the page from painting
        // its own background over it.
        if (gview.control.usesBackgroundImage())
        {
            gview.control.paintBackgroundImage(g);
            pFlags |= GrRender.PAINT_NOPAGEBACKGROUND;
        }
        else
        {
            g.setColor(gview.rndr.getBackgroundColor());
            g.fillRect(gview.location.x, gview.location.y, gview.location.width,  gview.location.height);
        }

        if (gview.page != null)
            gview.page.paint(pRndr, pFlags);
        else
            g.drawString("Draw/diagram", 10, 25);
    }

    void deselectAll()
    {
        GrEnum sele = gview.page.getSelectedEnum();
        for ( ; sele.moreObjects() ; sele.nextObject() )
            deselectAndHighlight(sele.getObject());
    }

    void selectAndHighlight(GrObject gobj)
    {
        if (!gobj.selected())
        {
            gobj.setSelected(true);
            // Selection is checked again after it is set, so an object that did not take the
            // selection is not highlighted.
            if (gobj.selected())
            {
                gobj.highlight(gview.rndr);
            }
        }
    }

    void deselectAndHighlight(GrObject gobj)
    {
        gobj.setSelected(false);
        gobj.unhighlight(gview.rndr);
    }

    void notifyPageChange(GrPage gpage)
    {
        gview.control.selectionChangedNotify();
    }

    public void drawbox(Point a, Point b, int ToolBoxState)
    {
        // The outline is drawn between XorOn and XorOff with a fixed edge style: an ellipse for
        // the ellipse tool and a rectangle otherwise.
        gview.rndr.XorOn(false);
        Rect rec = new Rect(a,b);
        gview.rndr.setLineAttrs(
            new GrEdgeAttr((short) 0, (byte) 1, (byte) 2) );
        if (ToolBoxState == ToolBox.ELLIPSE_TOOL)
            gview.rndr.outputEllipse(rec);
        else
            gview.rndr.outputRect(rec);
        gview.rndr.XorOff();
        return;
    }

    int getPaintFlags()
    {
        // defaultPaintFlags is 0 unless a subclass sets it; subclasses may also override this
        // method to change the paint flags.
        return defaultPaintFlags;
    }

    void advance(boolean fromView)
    {
        gview.advancePage(fromView);
    }

    Component getActiveComponent()
    {
        return null;
    }

    String getHelpContext()
    {
        return null;
    }

    String getHelpTOC()
    {
        return null;
    }
}
