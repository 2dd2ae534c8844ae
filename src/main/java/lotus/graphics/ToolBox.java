package lotus.graphics;

import java.awt.Event;
import java.awt.Image;

/**
 * Builds a grid of image buttons for drawing tools and page commands and forwards clicks to a
 * ToolboxEventReceiver. The integer constants are button IDs and also indexes into the three
 * parallel arrays of normal images, highlighted images and labels. Each array therefore needs an
 * entry for every ID up to TAB_BUTTON2. Images are fetched through the GrNotify handler as each
 * button is made.
 */
class ToolBox extends ImageButtonBar
{
    /**
     * FIRST_TOOL through LAST_TOOL, 0 to 7, are the drawing tools; the IDs after them continue
     * consecutively up to 16.
     */
    static final int FIRST_TOOL = 0;
    static final int POINTER_TOOL = 0;
    static final int TEXT_TOOL = 1;
    static final int RECT_TOOL = 2;
    static final int ELLIPSE_TOOL = 3;
    static final int POLYGON_TOOL = 4;
    static final int LINE_TOOL = 5;
    static final int ARROW_TOOL = 6;
    static final int POLYLINE_TOOL = 7;
    static final int LAST_TOOL = 7;
    static final int TOOL_TOGGLEBUTTON = LAST_TOOL + 1;
    static final int PAGE_FORWARDBUTTON = TOOL_TOGGLEBUTTON + 1;
    static final int PAGE_BACKWARDBUTTON = PAGE_FORWARDBUTTON + 1;
    static final int PAGE_GOTOBUTTON = PAGE_BACKWARDBUTTON + 1;
    static final int PAGE_NEWBUTTON = PAGE_GOTOBUTTON + 1;
    static final int PAGE_LAYOUTBUTTON = PAGE_NEWBUTTON + 1;
    static final int SM_STYLEBUTTON = PAGE_LAYOUTBUTTON + 1;
    static final int TAB_BUTTON1 = SM_STYLEBUTTON + 1;
    static final int TAB_BUTTON2 = TAB_BUTTON1 + 1;

    String[] gifs = {
        "pointer.gif",
        "text.gif",
        "rect.gif",
        "ellipse.gif",
        "polygon.gif",
        "line.gif",
        "arrow.gif",
        "polyline.gif",
        "ballgray.gif",
        "left.gif",
        "right.gif",
        "butbotm.gif",
        "butwide.gif",
        "butndark.gif",
        "butndark.gif",
        "butnlong.gif",
        "butnlong.gif"
    };

    String[] havergifs = {
        "pointer2.gif",
        "text2.gif",
        "rect2.gif",
        "ellipse2.gif",
        "polygon2.gif",
        "line2.gif",
        "arrow2.gif",
        "polyline2.gif",
        "ballred.gif",
        "left2.gif",
        "right2.gif",
        "butbotm.gif",
        "butwide.gif",
        "butndark.gif",
        "butndark.gif",
        "butnlong.gif",
        "butnlong.gif"
    };

    String[] buttontext = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    "",
    "",
    "",
    "New Page",
    "Page Type",
    "Presentation Style",
    "Manage Pages",
    "Run Presentation"
};

GrNotify handler;
ToolboxEventReceiver receiver;

public ToolBox(ToolboxEventReceiver trcvr,
               GrNotify nofifhandler,
               int firstbutnum,
               int xextent,
               int yextent)
{
    super();
    receiver = trcvr;
    handler = nofifhandler;
    // Buttons get consecutive IDs starting at firstbutnum; for example, firstbutnum 0 with a 4 by
    // 2 grid makes the eight tool buttons 0 to 7. firstbutnum plus the button count must not go
    // past the 17 array entries.
    ImageButton buttons[] = new ImageButton[xextent * yextent];
    int buttonat = firstbutnum;
    for (int i = 0 ; i < xextent * yextent ; i++)
        buttons[i] = makeButton(buttonat++);
    setButtons(xextent, yextent, buttons);
}

ImageButton makeButton(int buttonnum)
{
    ImageButton bx;
    String gifname = gifs[buttonnum];
    String agifname = havergifs[buttonnum];
    Image base = handler.imageRequest(gifname);
    Image active = handler.imageRequest(agifname);
    bx = new ImageButton(base, active, buttonnum);

    // Only entries with a non-empty label get text, so the tool buttons show images alone.
    if (buttontext[buttonnum].length() > 0)
    {
        bx.setButtonText(buttontext[buttonnum]);
    }
    return bx;
}

public boolean handleEvent(Event evt)
{
    if ( evt instanceof ImageButtonEvent )
    {
        // The event target is taken to be the ImageButton that fired the event; its ID is all the
        // receiver gets.
        ImageButton imbutt = (ImageButton) evt.target;
        receiver.toolboxButtonClickNotify(imbutt.getID());
        return true;
    }
    else
        return super.handleEvent(evt);
}
}
