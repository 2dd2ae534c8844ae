/*
 * Turns integer command IDs from the applet into edits of a GrView's selection, current page and
 * presentation, and reports which commands are enabled for the current mode, page and selection.
 * callMethod first passes the ID to finishMode, which lets the view end its current mode unless
 * the command is a toolbox or point-mode one. It then hands the renderer the control's Graphics
 * and dispatches on the ID, with param carrying a page title, a layout or presentation name, or a
 * Vector of arguments. Page-title commands find their page by formatting every page with the
 * applet's "y" resource and matching the result exactly, so titles passed in must be built the
 * same way as getPagesList builds them. The handler also owns a lazily built ToolBox, whose
 * visibility and first placement it tracks, and a no-panel point-mode flag that isCommandAvailable
 * reads.
 */
package lotus.graphics;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import lotus.util.Debug;

/**
 * <P>This class mediates between calls from the applet (e.g. when the user presses a button)
 * and the drawing management code in the applet.</P>
 *
 * @see lotus.graphics.GrView
 */
class CommandHandler
        implements ToolboxEventReceiver {
        
    static final int DLG_CLIPART                = 0;

    /**
     * Has no case in callMethod, so if finishMode lets it through it lands in the default branch
     * and returns false.
     */
    static final int MID_NO_COMMAND             = -1;
    // GraphicsApplet Menu IDs:
    static final int MID_FILE                   = 0;
    /**
     * IDs run consecutively from 0, and MID_NEXTAVAIL is one past the highest other ID; IDs such
     * as MID_FILE, MID_EDIT, MID_DRAW, MID_CREATE and MID_MANAGEPAGES have no case in callMethod
     * and return false there, though isCommandAvailable reports several of them as enabled in edit
     * mode.
     */
    static final int MID_OPEN                   = 1;
    static final int MID_SAVE                   = 2;
    static final int MID_SAVEAS                 = 3;
    static final int MID_CLOSE                  = 4;
    static final int MID_EDIT                   = 5;
    static final int MID_CUT                    = 6;
    static final int MID_COPY                   = 7;
    static final int MID_PASTE                  = 8;
    static final int MID_DELETE                 = 9;
    static final int MID_REPLICATE              = 10;
    static final int MID_SELECTALL              = 11;
    static final int MID_DRAW                   = 12;
    static final int MID_UNGROUP                = 13;
    static final int MID_GROUP                  = 14;
    static final int MID_PRIORITY               = 15;
    static final int MID_PRIORITYFRONT          = 16;
    static final int MID_PRIORITYBACK           = 17;
    static final int MID_PRIORITYONEFRONT       = 18;
    static final int MID_PRIORITYONEBACK        = 19;
    static final int MID_CREATE                 = 20;
    static final int MID_NEWPAGE                = 21;
    static final int MID_IMAGE                  = 22;
    static final int MID_CLIPART                = 23;
    static final int MID_PRES                   = 24;
    static final int MID_CHOOSELAYOUT           = 25;
    static final int MID_CHOOSELOOK             = 26;
    static final int MID_SELECTION              = 27;
    static final int MID_SCREENSHOWEFFECTS      = 28;
    static final int MID_RUNSCREENSHOW          = 29;
    static final int MID_MANAGEPAGES            = 30;
    static final int MID_PREVIOUSPAGE           = 31;
    static final int MID_NEXTPAGE               = 32;
    static final int MID_TOOLBOX                = 33;
    static final int MID_POINTMODE              = 34;
    static final int MID_GOTOPAGE               = 35;
    static final int MID_MOVEPAGEUP             = 36;
    static final int MID_MOVEPAGEDOWN           = 37;
    static final int MID_DUPLICATE              = 38;
    static final int MID_DELETEPAGE             = 39;
    static final int MID_PRINT                  = 40;
    static final int MID_CREATETEXT             = 41;
    static final int MID_EXITPOINTMODE          = 42;
    static final int MID_POINTMODENOPANEL       = 43;
    static final int MID_TEXT_BOLD              = 44;
    static final int MID_TEXT_ITALIC            = 45;
    static final int MID_TEXT_NORMAL            = 46;
    static final int MID_TEXT_ALIGN_RIGHT       = 47;
    static final int MID_TEXT_ALIGN_CENTER      = 48;
    static final int MID_TEXT_ALIGN_LEFT        = 49;
    static final int MID_REDRAW                 = 50;
    static final int MID_EDITMODE               = 51;
    static final int MID_ADVANCE                = 52;
    static final int MID_NEWPRES                = 53;
    static final int MID_NEXTAVAIL              = 54;
    
    /**
     * Package-visible; the page, pres, curMode, control and rndr of this view are read fresh on
     * every call, so the handler caches no page or selection state of its own.
     */
    GrView gview;
    private Frame parentFrame;
    private DrawApplet applet;
    /**
     * True while the toolbox is shown; only toggleToolBox changes it, and MID_RUNSCREENSHOW checks
     * it so the toolbox is hidden before a screen show starts.
     */
    private boolean bToggleToolBox = false;
    /**
     * Set by MID_POINTMODENOPANEL and cleared by MID_POINTMODE and MID_EXITPOINTMODE;
     * isCommandAvailable enables MID_EXITPOINTMODE only while it is set.
     */
    private boolean bPointModeWithNoPanel = false;
    /**
     * Stays null until createToolBox runs; toggleToolBox uses it without a check, so createToolBox
     * must be called first.
     */
    private ToolBox tb;
    /**
     * Becomes true once the toolbox has been placed beside the page; later shows keep whatever
     * position it has from then on.
     */
    private boolean tbMoved = false;
    
    /**
     * <P>Constructs a command handler.</P>
     * @param theView The view to control.
     * @param parentFrame The parent frame.
     */
    CommandHandler(DrawApplet applet, GrView theView, Frame parentFrame) {
        // Only stores references; the toolbox is not created here.
        this.applet = applet;
        gview = theView;
        this.parentFrame = parentFrame;
    }
    
    /**
     * <P>Calls a command without a parameter.</P>
     *
     * @param cmd The command to call (one of the MID_ values).
     * @return true if successful; false if failed.
     */
    public boolean callMethod(int cmd) {
        // With a null param, commands that test their param do nothing (MID_CLIPART,
        // MID_CHOOSELAYOUT, MID_CHOOSELOOK, MID_GOTOPAGE), page moves return false, and
        // MID_DUPLICATE and MID_DELETEPAGE act on the current page.
        return callMethod(cmd, null);
    }
    
    /**
     * Reports the tracked flag rather than asking the component whether it is visible.
     */
    public boolean isToolBox() {
        return bToggleToolBox;
    }
    
    /**
     * Returns false when finishMode refuses, when the ID has no case, or when a page move fails or
     * lacks its title; every other handled command returns true even when its action finds nothing
     * to do, such as an unmatched page title or an image that is not valid.
     */
    public boolean callMethod(int cmd, Object param) {
        boolean            bSuccess = true;
        
        // The view gets a chance to end its current mode before anything changes; if it declines,
        // no command runs and nothing is drawn.
        if (!finishMode(cmd)) {
            return false;
        }
        
        // Fetched once before the switch; cases that change page or mode do not use it afterwards.
        GrSelection sel = gview.getGrSelection();
        // Commands from the InfoCenter come outside the view's events, which are what give the
        // renderer the applet's Graphics for highlighting.
        gview.rndr.setGraphics(gview.control.getGraphics());
        
        switch (cmd) {
        case MID_CUT:
            sel.clipCut();
            break;
            
        case MID_COPY:
            sel.clipCopy();
            break;
            
        case MID_PASTE:
            sel.clipPaste();
            break;
            
        case MID_DELETE:
            sel.delete();
            break;
            
        case MID_REPLICATE:
            sel.replicate();
            break;
            
        case MID_SELECTALL:
            // Selection goes object by object through the current mode's selectAndHighlight rather
            // than through sel, so each object is highlighted as it is selected.
            GrEnum en = gview.page.getEnum();
            while (en.moreObjects()) {
                gview.curMode.selectAndHighlight(en.getObject());
                en.nextObject();
            }
            break;
            
        case MID_UNGROUP:
            sel.ungroup();
            break;
            
        case MID_GROUP:
            sel.group();
            break;
            
        case MID_PRIORITYFRONT:
            sel.priorityFront();
            break;
            
        case MID_PRIORITYBACK:
            sel.priorityBack();
            break;
            
        case MID_PRIORITYONEFRONT:
            sel.priorityOneFront();
            break;
            
        case MID_PRIORITYONEBACK:
            sel.priorityOneBack();
            break;
            
        case MID_NEWPAGE: {
            // Inserts after the current page, reusing the current page's master, and makes the new
            // page current.
            newPage();
        }
        break;
        
        case MID_IMAGE:
            // param must be a Vector whose element 0 is the image path as a String and element 1 a
            // Boolean saying whether to embed the image.
            Vector v = (Vector)param;
            String path = (String) v.elementAt(0);
            Boolean embedded = (Boolean) v.elementAt(1);
            try {
                GrImage i = new GrImage(path, gview.rndr);
                // An image that is not valid is dropped without a message, and an IOException is
                // only printed; both still leave bSuccess true.
                if (i.isValid()) {
                    if (embedded.booleanValue()) {
                        i.makeEmbedded();
                    }
                    // Deselect, add, select, then invalidate only the selection region, so the
                    // repaint covers the new image's area and the old selection's highlight is
                    // cleared.
                    gview.curMode.deselectAll();
                    gview.page.addObject(i);
                    i.setSelected(true);
                    gview.invalidateSelectionRegion();
                    gview.repaintInvalidatedRegion();
                }
            }
            catch (IOException e) {
                System.out.println("Error creating Image " + path + ":" + e.getMessage());
            }
            break;
            
        case MID_CLIPART:
            if (param != null && param instanceof Vector) {
                // The Vector holds a file name and a symbol index; loadSymbol(Vector) returns
                // without loading when either is missing or of the wrong type.
                loadSymbol((Vector)param);
            }
            break;
            
        case MID_CHOOSELAYOUT:
            if (param != null && param instanceof String) {
                changeLayout((String)param);
            }
            break;
            
        case MID_CHOOSELOOK:
            if (param != null &&  param instanceof String) {
                // keepTitle true makes loadPres read the name as a SmartMaster and keep the
                // current page rather than jumping to page 1.
                loadPres((String)param, true);
            }
            break;
            
        case MID_RUNSCREENSHOW:
            if (bToggleToolBox) {
                // The toolbox is hidden before leaving edit mode, then the show starts from page 1
                // with the VCR controls parameter turned on.
                toggleToolBox();
            }
            gotoPage(1);
            gview.control.setBooleanParameter("showVCRControls", true);
            gview.control.setEditMode(false);
            gview.invalidate();
            // Invalidating and then notifying the control of a selection change lets it refresh
            // for the mode switch.
            gview.control.selectionChangedNotify();
            break;
            
        case MID_PREVIOUSPAGE:
            // advancePage takes a relative step, -1 here and +1 below.
            gview.advancePage(-1, false);
            break;
            
        case MID_NEXTPAGE:
            gview.advancePage(1, false);
            break;
            
        case MID_TOOLBOX:
            toggleToolBox();
            break;
            
        case MID_POINTMODE:
            // Clearing the no-panel flag first keeps MID_EXITPOINTMODE disabled while in normal
            // point mode.
            setPointModeWithoutPanel(false);
            setPointMode(true);
            break;
            
        case MID_GOTOPAGE:
            if (param != null && param instanceof String) {
                // The title must match a formatted page label exactly; a title that matches no
                // page is ignored and the command still returns true.
                gotoPage((String)param);
            }
            break;
            
        case MID_MOVEPAGEUP:
            if (param != null && param instanceof String) {
                // true moves toward the front for MID_MOVEPAGEUP; MID_MOVEPAGEDOWN passes false.
                bSuccess = movePage((String)param, true);
            }
            else {
                bSuccess = false;
            }
            break;
            
        case MID_MOVEPAGEDOWN:
            if (param != null && param instanceof String) {
                bSuccess = movePage((String)param, false);
            }
            else {
                bSuccess = false;
            }
            break;
            
        case MID_DUPLICATE:
            if (param != null && param instanceof String) {
                duplicatePage((String)param);
            }
            else {
                // indexOfPage gives the same numbering that getPage and pres.duplicatePage use.
                duplicatePage(gview.pres.indexOfPage(gview.getCurrentPage()));
            }
            break;
            
        case MID_DELETEPAGE:
            if (param != null && param instanceof String) {
                deletePage((String)param);
            }
            else {
                deletePage(gview.pres.indexOfPage(gview.getCurrentPage()));
            }
            break;
            
        case MID_PRINT:
            applet.doPrint(0);
            break;
            
        case MID_CREATETEXT:
            // Equivalent to toolbox button 1, reached directly on the view without the 0 to 7
            // check in toolboxButtonClickNotify.
            gview.toolboxButtonClickNotify(1);
            break;
            
        case MID_EXITPOINTMODE:
            setPointModeWithoutPanel(false);
            setPointMode(false);
            break;
            
        case MID_POINTMODENOPANEL:
            // Only sets the flag; the view's point mode is not changed here.
            setPointModeWithoutPanel(true);
            break;
            
        case MID_TEXT_BOLD: {
            // Toggles from the state the selection reports: a bold selection becomes not bold and
            // vice versa, for every selected text at once.
            boolean bBold = sel.getTextBold();
            bBold = !bBold;
            sel.setTextBold(bBold);
        }
        break;
        
        case MID_TEXT_ITALIC: {
            boolean bItalic = sel.getTextItalic();
            bItalic = !bItalic;
            sel.setTextItalic(bItalic);
        }
        break;
        
        case MID_TEXT_NORMAL: {
            // Clears italic before bold, leaving both off whatever the current state.
            boolean bItalic = false;
            sel.setTextItalic(bItalic);
            boolean bBold = false;
            sel.setTextBold(bBold);
        }
        break;
        
        case MID_TEXT_ALIGN_RIGHT:
            // setAlignment takes 2 for right, 1 for center and 0 for left.
            sel.setAlignment(2);
            break;
            
        case MID_TEXT_ALIGN_CENTER:
            sel.setAlignment(1);
            break;
            
        case MID_TEXT_ALIGN_LEFT:
            sel.setAlignment(0);
            break;
            
        case MID_REDRAW:
            gview.invalidate();
            break;
            
        case MID_EDITMODE:
            // Mirror of the screen-show case: edit mode on, then invalidate and notify so the
            // control redraws for editing.
            gview.control.setEditMode(true);
            gview.invalidate();
            gview.control.selectionChangedNotify();
            break;
            
        case MID_ADVANCE:
            // Steps the current mode forward one build step or page, as in a running show.
            gview.curMode.advance(false);
            break;
            
        case MID_NEWPRES:
            applet.newPresentation();
            break;
            
        default:
            bSuccess = false;
            break;
        }
        
        return bSuccess;
    }
    
    /**
     * <P>Returns true if the associated command is enabled.</P>
     * @param mid One of the MID constants.
     * @return true if the command is enabled.
     */
    public boolean isCommandAvailable(int mid) {
        // Outside edit mode only the viewing commands are available.
        if(!gview.control.getEditMode()) {
            // Example: a one-page presentation whose page has 0 build steps disables MID_ADVANCE,
            // while the same page with 2 build steps enables it; with several pages it is enabled
            // regardless.
            switch(mid) {
            case MID_EDITMODE:
                return true;
            case MID_ADVANCE:
                if (hasSinglePage()) {
                    if (gview.page.getBuildSteps() <= 0) {
                        return false;
                    }
                }
                return true;
            case MID_PRINT:
                return true;
            case MID_GOTOPAGE:
            case MID_PREVIOUSPAGE:
            case MID_NEXTPAGE:
                if (hasSinglePage()) {
                    return false;
                }
                return true;
            default:
                return false;
            }
        }
        
        // Menu IDs whose enabled state does not depend on object selection state:
        switch(mid) {
        // These depend on neither the selection nor the page position, so they are enabled
        // whenever edit mode is on.
        case MID_PASTE:
        case MID_DRAW:
        case MID_CREATE:
        case MID_IMAGE:
        case MID_RUNSCREENSHOW:
        case MID_MANAGEPAGES:
        case MID_TOOLBOX:
        case MID_DUPLICATE:
        case MID_PRINT:
        case MID_CREATETEXT:
            return true;
            
        case MID_SELECTALL:
            // Enabled as soon as the page holds at least one object, selected or not.
            return hasObjectsOnPage();
            
        case MID_DELETE:
            // While text is being edited, delete depends on whether the TextArea has a non-empty
            // text selection; if the active component is not a TextArea the cast throws and the
            // command stays enabled.
            if (gview.curMode instanceof TextEditMode) {
                try {
                    TextArea ta = (TextArea) gview.curMode.getActiveComponent();
                    if (ta.getSelectionStart() == ta.getSelectionEnd()) {
                        return false;
                    }
                }
                catch (ClassCastException ce) {
                    ;
                }
            }
            else {
                if (numObjectsSelected() == 0) {
                    return false;
                }
            }
            return true;
            
        case MID_REPLICATE:
            // Never available while editing text; otherwise it needs at least one selected object.
            if (gview.curMode instanceof TextEditMode) {
                return false;
            }
            else {
                if (numObjectsSelected() == 0) {
                    return false;
                }
                return true;
            }
            
        case MID_GROUP:
            // Grouping needs two or more selected objects; one selected object gives false.
            if (numObjectsSelected() <= 1) {
                return false;
            }
            return true;
            
        case MID_UNGROUP:
            // True when any selected object is a GrGroup, even if other selected objects are not.
            return isGroupSelected();
            
        case MID_PRIORITYFRONT:
        case MID_PRIORITYBACK:
        case MID_PRIORITYONEFRONT:
        case MID_PRIORITYONEBACK:
            // Disabled while editing text and whenever the selection reports a single object,
            // since there is nothing to reorder against.
            if (isTextEditMode()) {
                return false;
            }
            if (hasOneObjectOnPage()) {
                return false;
            }
            return true;
            
        case MID_DELETEPAGE:
            if (hasSinglePage()) {
                return false;
            }
            return true;
            
        case MID_MOVEPAGEUP:
            // Uses gview.page rather than getCurrentPage; page 1 cannot move up and the last page
            // cannot move down.
            if (firstPage()) {
                return false;
            }
            return true;
            
        case MID_MOVEPAGEDOWN:
            if (lastPage()) {
                return false;
            }
            return true;
            
        case MID_PREVIOUSPAGE:
        case MID_NEXTPAGE:
            if (hasSinglePage()) {
                return false;
            }
            return true;
            
        case MID_POINTMODE:
            // Exactly one selected object, and the first GrShape in the selection must be a
            // polyline.
            if (numObjectsSelected() == 1 && isPolyShapeSelected()) {
                return true;
            }
            return false;
            
        case MID_EXITPOINTMODE:
            if (numObjectsSelected() == 1 && isPolyShapeSelected()) {
                // Same test as MID_POINTMODE plus the no-panel flag, so exit is offered only after
                // MID_POINTMODENOPANEL.
                if (inPointModeWithoutPanel()) {
                    return true;
                }
            }
            return false;
        }
        // IDs not listed above, such as MID_CUT, MID_COPY, MID_CLIPART and the text formatting
        // IDs, are enabled whenever edit mode is on.
        return true;
    }
    
    /**
     * Toolbox and point-mode entry commands return true without calling the view, so they do not
     * end the current mode; MID_EXITPOINTMODE and all others go through gview.finishMode.
     */
    boolean finishMode(int mid) {
        if (mid == MID_TOOLBOX) {
            return true;
        }
        if (mid == MID_POINTMODE || mid == MID_POINTMODENOPANEL) {
            return true;
        }
        return gview.finishMode(mid);
    }    
    
    ToolBox createToolBox() {
        if (tb == null) {
            // Built once, sized to its preferred size at the origin and hidden; toggleToolBox
            // decides where it appears.
            tb = new ToolBox(this, gview.notify, 0, 8, 1);
            Dimension prefSize = tb.preferredSize();
            tb.reshape(0, 0, prefSize.width, prefSize.height);
            tb.hide();
        }
        return tb;
    }
    
    void toggleToolBox() {
        if (!bToggleToolBox) {
            if (!tbMoved) {
                GrPage page = gview.page;
                if (page != null) {
                    // The page rectangle is converted from world coordinates to screen pixels so
                    // its right edge can be compared with the applet width.
                    Rect pageRect = page.rndr.getWCPgRect();
                    Rectangle pageScreenRect = page.rndr.rectToScreen(pageRect);
                    int right = pageScreenRect.x + pageScreenRect.width;
                    Dimension winSize = applet.size();
                    // Example: applet width 800, page right edge 700, toolbox width 150 gives
                    // spaceLeft -50 and x 650, so the toolbox ends at the applet's edge; with
                    // width 900 spaceLeft is 50 and x is 700, right beside the page.
                    int spaceLeft = winSize.width - right - tb.preferredSize().width;
                    int x;
                    if (spaceLeft >= 0) {
                        x = right;
                    }
                    else {
                        x = right + spaceLeft;
                    }
                    tb.move(x, pageScreenRect.y);
                    // Set only when a page exists; with no page the toolbox shows where it is and
                    // placement is tried again on the next show.
                    tbMoved = true;
                }
            }
            tb.show();
            bToggleToolBox = true;
            return;
        }
        tb.hide();
        bToggleToolBox = false;
    }
    
    void setPointMode(boolean point) {
        // Ignored while the view has no current mode.
        if (gview.curMode == null) {
            return;
        }
        gview.setPointMode(point);
    }
    
    
    /**
     * Return a list of master pages (as a String array) stored in the
     * applet.
     */
    public String[] getMastersList() {
        String[] smartMasters = null;
        try {
            // Each line of the list stream becomes one entry; the method returns null when the
            // stream cannot be opened or read.
            smartMasters = getListFromStream(applet.openMasterStream("smasters.lst").getDataInputStream());
        }
        catch (IOException e) {
            Debug.println("Unable to open SmartMaster list: " + e.getMessage());
            e.printStackTrace();
        }
        return smartMasters;
    }
    
    
    /**
     * Return a list of symbol file names.
     */
    public String[] getSymbolsList() {
        String[] symbols = null;
        String symListFName = "symfiles.lst";
        try {
            // Same as getMastersList, but reads the symbol file list from the applet's symbol
            // streams.
            symbols = getListFromStream(applet.openSymbolStream(symListFName).getDataInputStream());
        }
        catch (IOException e) {
            Debug.println("Unable to open symbol file list: " + e.getMessage());
            e.printStackTrace();
        }
        return symbols;
    }
    
    
    /**
     * Reads lines until end of stream, so an empty stream gives a zero-length array and a read
     * error gives null.
     */
    private String[] getListFromStream(DataInputStream ins) {
        try {
            Vector strList = new Vector();
            String line = ins.readLine();
            while (line != null) {
                strList.addElement(line);
                line = ins.readLine();
            }
            String[] listItems = new String[strList.size()];
            strList.copyInto(listItems);
            return listItems;
        }
        catch (IOException e) {
            Debug.println("an exception occurred: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * Returns an array of strings that represent the list of layouts.
     */
    public String[] getLayoutsList() {
        // Get layouts list from the current presentation; the title only
        // layout goes first.
        String templatesTabs[] = gview.pres.getLayouts();
        // The array is sized to the full layout count plus one for the resource entry placed
        // first, so one slot stays null for every skipped backdrop layout. For example, 5
        // layouts that include both backdrops give 1 resource entry, 3 names and 2 trailing nulls.
        String templatesList[] = new String[templatesTabs.length + 1];
        
        // Counts filled slots; it also marks where the next kept layout name goes.
        int items = 0;
        
        String razmastersTitle = applet.getStringResource("v");
        // Compared with compareTo, so the match is exact and case-sensitive, like the literal
        // backdrop name.
        String hiddenBackdrop = applet.getStringResource("x");
        
        templatesList[items] = razmastersTitle;
        items++;
        
        for (int i = 0; i < templatesTabs.length; i++) {
            
            // Skip "Presentation Backdrop" and "Hidden Backdrop" layouts.
            if ((templatesTabs[i].compareTo("Presentation Backdrop") != 0) &&
                    (templatesTabs[i].compareTo(hiddenBackdrop) != 0)) {
                templatesList[items] = templatesTabs[i];
                items++;
            }
        }
        
        return templatesList;
    }
    
    
    /**
     * Return an array of strings that represent the list of all pages
     * in the current presentation.
     */
    public String[] getPagesList() {
        // Labels are 1-based; the number is passed as a String so MessageFormat does not apply
        // locale grouping, keeping page 1000 as "1000" instead of "1,000".
        int numPages = gview.pres.numPages();
        String[] pages = new String[numPages];
        String msgTxt;
        for (int i = 0; i < numPages; i++) {
            GrPage pg = gview.pres.getPage(i + 1);
            Object[] arg = {(new Integer(i + 1)).toString(), pg.getPageTitle()};
            
            msgTxt = applet.getStringResource("y");
            msgTxt  = new String(msgTxt);
            MessageFormat mf = new MessageFormat(msgTxt);
            
            pages[i] = mf.format(arg);
        }
        
        return pages;
    }
    
    
    /**
     * Return a string that represents the title of the given page,
     * formatted with the page number and the page title.
     */
    public String getPageTitle(int PageNumber) {
        // PageNumber is 1-based, as pres.getPage expects; the label uses the same format as
        // getPagesList and getPageNumber.
        GrPage pg = gview.pres.getPage(PageNumber);
        Object[] arg = {(new Integer(PageNumber)).toString(), pg.getPageTitle()};
        String msgTxt = applet.getStringResource("y");
        msgTxt  = new String(msgTxt);
        MessageFormat mf = new MessageFormat(msgTxt);
        return mf.format(arg);
    }
    
    /**
     * Return a string that represents the title of the current page,
     * formatted with the page number and the page title.
     */
    public String getCurrentPageTitle() {
        // indexOfPage uses the same 1-based numbering as getPage, so the label matches the current
        // page's entry in getPagesList.
        int currPageNum = gview.pres.indexOfPage(gview.getCurrentPage());
        return getPageTitle(currPageNum);
    }
    
    
    /**
     * Return a number of the slides in the presentation.
     */
    public int getPagesCount() {
        return gview.pres.numPages();
    }
    
    
    /**
     * Return the names of all named hidden objects on the current page,
     * preceded by the "none" entry.
     */
    public String[] getNamedObjectNames() {
        // Two passes over the page: the first counts matching objects, the second fills them in;
        // slot 0 holds the "none" entry, so 3 hidden named objects give an array of 4.
        GrPage ge_pg = gview.getCurrentPage();
        int i = 1;
        GrEnum en = ge_pg.getEnum();
        while (en.moreObjects()) {
            GrObject obj = en.getObject();
            String objectName = obj.getObjectName();
            // The count and the fill must use the same test, or the array size and the number of
            // names written would differ.
            if (!obj.isVisible() && objectName != null && objectName.length() > 0) {
                i++;
            }
            en.nextObject();
        }
        String[] objNames = new String[i];
        
        objNames[0] = new String(applet.getStringResource("AD_STR_NONEOBJECT"));
        
        i = 1;
        GrEnum en2 = ge_pg.getEnum();
        while (en2.moreObjects()) {
            GrObject obj = en2.getObject();
            String objectName = obj.getObjectName();
            if (!obj.isVisible() && objectName != null && objectName.length() > 0) {
                objNames[i] =  new String(objectName);
                i++;
            }
            en2.nextObject();
        }
        return objNames;
    }
    
    
    /**
     * Returns the objects themselves, visible or hidden, whose attribute 14 is a non-empty String,
     * in page enumeration order.
     */
    public Vector getNamedObjectsList() {
        GrPage ge_pg = gview.getCurrentPage();
        Vector objNames = new Vector();
        
        GrEnum en = ge_pg.getEnum();
        while (en.moreObjects()) {
            GrObject obj = en.getObject();
            String objectName = (String) obj.getAttr(14);
            if (objectName != null && objectName.length() > 0) {
                objNames.addElement(obj);
            }
            en.nextObject();
        }
        return objNames;
    }
    
    
    public String[] getPagesListWithNone() {
        int numPages = gview.pres.numPages();
        int i = 0;
        
        String[] pages = new String[numPages + 1];
        // The "none" entry at index 0 lets array index i match page number i, e.g. pages[3] is the
        // label of page 3.
        pages[0] = new String(applet.getStringResource("AD_STR_NONEOBJECT"));
        for (i = 1; i <= numPages; i++) {
            pages[i] = getPageTitle(i);
        }
        return pages;
    }
    
    /**
     * Update a state of the goto page button. (Enabled, disabled)
     */
    public void updateCurrentPageButton(int curPage, int lastPage) {
        // Do nothing.
    }
    
    public void loadPres(PresDataInputStream pdis) throws IOException {
        // keepTitle false makes the loaded presentation open on its page 1.
        loadPres(pdis, false);
    }
    
    public void loadPres(PresDataInputStream pdis, boolean keepTitle) throws IOException {
        GrPage newCurrentPage;
        GrPresentation pres = gview.pres;
        // The presentation is read into the existing GrPresentation in place, so gview.pres keeps
        // the same object.
        pres.readFile(pdis, keepTitle);
        if (keepTitle) {
            newCurrentPage = gview.getCurrentPage();
        }
        else {
            newCurrentPage = pres.getPage(1);
        }
        // Objects are fitted first, then the control is validated so its size reflects the new
        // layout before updateSize uses that size, and only then is the page made current.
        gview.fitObjectsToWindow(newCurrentPage);
        
        // Sync up containing panel.
        gview.control.validate();
        
        Dimension newSize = gview.control.size();
        gview.updateSize(0, 0, newSize.width, newSize.height);
        gview.setCurrentPage(newCurrentPage);
        gview.invalidate();
    }
    
    /**
     * Load a presentation from the given name; with keepTitle set, the name
     * is taken as a SmartMaster.
     */
    public boolean loadPres(String presName, boolean keepTitle) {
        try {
            PresDataInputStream pdis;
            GrNotify notify = gview.notify;
            if (keepTitle) {
                // keepTitle selects the SmartMaster location; otherwise the name is resolved
                // against the document base.
                URL smartMasterUrl = applet.getSmartMasterURL(presName);
                pdis = new PresDataInputStream(smartMasterUrl);
            }
            else {
                String documentBase = notify.documentBaseRequest().toExternalForm();
                pdis = new PresDataInputStream(presName, documentBase);
            }
            loadPres(pdis, keepTitle);
            return true;
        }
        catch (IOException e) {
            // Any IOException from opening or reading is printed and reported as false.
            System.out.println("an exception occurred: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
    
    public boolean loadPres(String presName) {
        return loadPres(presName, false);
    }
    
    /**
     * Reads the symbol file and adds the symbol to the page.
     */
    public boolean openPres(String presName, int symIndex) {
        // Loads symbol symIndex from the named file into the current page, not a whole
        // presentation.
        try {
            GrNotify notify = gview.notify;
            
            // default to the .PRZ extension when none is given
            if (presName.indexOf(".") == -1) {
                // Only a name with no dot gets the extension: "pres" becomes "pres.PRZ", while
                // "a.b" is left as it is.
                presName = presName.concat(".PRZ");
            }
            loadSymbol(new PresDataInputStream(presName, notify.documentBaseRequest().toExternalForm()), symIndex);
            
            return true;
        }
        catch (IOException e) {
            System.out.println("an exception occurred: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
    
    
    /**
     * Reads element 0 as a String file name and element 1 as an Integer index, returning without
     * loading when either is null, missing or of another type.
     */
    void loadSymbol(Vector args) {
        Object arg;
        String fileName;
        int symNum;
        
        arg = args.elementAt(0);
        if (arg == null || !(arg instanceof String)) {
            return;
        }
        fileName = (String)arg;
        
        if (args.size() < 2) {
            return;
        }
        arg = args.elementAt(1);
        if (arg == null || !(arg instanceof Integer)) {
            return;
        }
        symNum = ((Integer)arg).intValue();
        
        loadSymbol(fileName, symNum);
        return;
    }
    
    public void loadSymbol(PresDataInputStream pdis, int symIndex) throws IOException {
        // Deselect, read, then select the frontmost object, so after the read only that object is
        // selected.
        gview.curMode.deselectAll();
        gview.page.readSymbol(pdis, symIndex);
        selectTopObject();
        gview.invalidate();
        return;
    }
    
    /**
     * Load the symbol file into the current page.
     */
    public boolean loadSymbol(String fileName, int symIndex) {
        boolean loadUrl = false;
        String fileNameLower = fileName.toLowerCase();
        
        // The check ignores case: "Clip.PRZ" and "x.pg" load by URL from the document base, while
        // any other name is opened from the applet's symbol pack.
        if (fileNameLower.endsWith(".prz")) {
            loadUrl = true;
        }
        else if (fileNameLower.endsWith(".pg")) {
            loadUrl = true;
        }
        
        try {
            GrNotify notify = gview.notify;
            PresDataInputStream pdis;
            if (loadUrl) {
                // load via URL
                String documentBase = notify.documentBaseRequest().toExternalForm();
                pdis = new PresDataInputStream(fileName, documentBase);
            }
            else {
                // load from symbol pack file
                pdis = applet.openSymbolStream(fileName);
            }
            loadSymbol(pdis, symIndex);
            return true;
        }
        catch (IOException e) {
            System.out.println("an exception occurred: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * A null masterName passes a null master; otherwise the master is whatever findMaster returns
     * for that name.
     */
    public GrPage newPage(String masterName) {
        GrPage page = gview.getCurrentPage();
        GrPage master = null;
        GrPresentation pres = gview.pres;
        if (masterName != null) {
            master = pres.findMaster(masterName);
        }
        return newPage(master, page);
    }
    
    private GrPage newPage() {
        GrPage page = gview.getCurrentPage();
        // Reuses the current page's master for the new page.
        GrPage master = page.getMaster();
        return newPage(master, page);
    }
    
    private GrPage newPage(GrPage master, GrPage insertAfter) {
        // The new page is inserted after insertAfter and becomes the current page.
        GrPage newPage = gview.pres.newPage(master, insertAfter);
        gview.setCurrentPage(newPage);
        gview.invalidate();
        return newPage;
    }
    
    /**
     * Converts an absolute page number into a relative step: current page 4 and target 1 give
     * advance -3; a zero step makes no call.
     */
    void gotoPage(int pageNum) {
        int currPageNum = gview.pres.indexOfPage(gview.getCurrentPage());
        int advance = pageNum - currPageNum;
        if (advance != 0) {
            gview.advancePage(advance, false);
        }
    }
    
    /**
     * Refuses to delete the last remaining page; afterwards the previous page becomes current, or
     * page 1 when page 1 was deleted, e.g. deleting page 3 shows page 2.
     */
    boolean deletePage(int pageIndex) {
        GrPresentation pres = gview.pres;
        if (pres.numPages() <= 1) {
            return false;
        }
        
        GrPage page = pres.getPage(pageIndex);
        if (page != null) {
            pres.deletePage(page);
            pageIndex--;
            if (pageIndex == 0) {
                pageIndex++;
            }
            gview.setCurrentPage(pres.getPage(pageIndex));
            gview.invalidate();
            return true;
        }
        return false;
    }
    
    boolean movePage(int pageIndex, boolean moveToFront) {
        return gview.pres.movePage(pageIndex, moveToFront);
    }
    
    boolean duplicatePage(int pageIndex) {
        // A null result from pres.duplicatePage leaves the current page unchanged and returns
        // false.
        GrPage newPage = gview.pres.duplicatePage(pageIndex);
        if (newPage != null) {
            gview.setCurrentPage(newPage);
            gview.invalidate();
            return true;
        }
        return false;
    }
    
    private void changeLayout(String layoutName) {
        GrPresentation pres = gview.pres;
        // The layout name is looked up as a master and applied to the current page, then the whole
        // page region is repainted.
        gview.getCurrentPage().applyMaster(pres.findMaster(layoutName));
        gview.invalidatePageRegion();
        gview.repaintInvalidatedRegion();
    }
    
    /**
     * Forwards a toolbox button click (buttons 0 to 7) to the view.
     */
    public void toolboxButtonClickNotify(int buttonNumber) {
        // Only buttons 0 to 7 are forwarded; other numbers are ignored.
        if (buttonNumber < 0 || buttonNumber > 7) {
            return;
        }
        gview.toolboxButtonClickNotify(buttonNumber);
    }
    
    // Returns the currently selected object,
    // if exactly one object is currently selected, otherwise returns null.
    GrObject getSelectedObject() {
        // Walks the whole selection, so with 0 or 2 or more selected objects the result is null.
        GrObject selObject = null;
        GrPage curPage = gview.getCurrentPage();
        GrEnum selEnum = curPage.getSelectedEnum();
        int numSelectedObjects = 0;
        while (selEnum.moreObjects()) {
            selObject = selEnum.getObject();
            numSelectedObjects++;
            selEnum.nextObject();
        }
        if (numSelectedObjects == 1) {
            return selObject;
        }
        else {
            return null;
        }
    }
    
    /**
     * Formats every page label and compares exactly; the first match wins, so duplicate labels
     * resolve to the lowest page number, and no match gives -1.
     */
    int getPageNumber(String title) {
        int i;
        GrPresentation pres = gview.pres;
        String msgTxt, res;
        int numPages = pres.numPages();
        for (i = 1; i <= numPages; i++) {
            GrPage pg = pres.getPage(i);
            Object[] arg = {(new Integer(i)).toString(), pg.getPageTitle()};
            
            msgTxt = applet.getStringResource("y");
            msgTxt  = new String(msgTxt);
            MessageFormat mf = new MessageFormat(msgTxt);
            
            res = mf.format(arg);
            if (res.equals(title)) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Sets the page directly, unlike gotoPage(int), which steps with advancePage.
     */
    private boolean gotoPage(String title) {
        GrPresentation pres = gview.pres;
        int pageNum = getPageNumber(title);
        if (pageNum != -1) {
            GrPage page = pres.getPage(pageNum);
            if (page != null) {
                gview.setCurrentPage(page);
                gview.invalidate();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unlike deletePage(int), the view stays at the same number, clamped to the new count: with 5
     * pages, deleting page 5 shows page 4, and deleting page 2 shows the former page 3 as the new
     * page 2.
     */
    private boolean deletePage(String title) {
        GrPresentation pres = gview.pres;
        int titleIndex;
        if (pres.numPages() <= 1) {
            return false;
        }
        
        titleIndex = getPageNumber(title);
        if (titleIndex != -1) {
            GrPage page = pres.getPage(titleIndex);
            if (page != null) {
                pres.deletePage(page);
                if (titleIndex > pres.numPages()) {
                    titleIndex = pres.numPages();
                }
                gview.setCurrentPage(pres.getPage(titleIndex));
                gview.invalidate();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns false for an unmatched title; otherwise the result of pres.movePage.
     */
    private boolean movePage(String title, boolean moveToFront) {
        GrPresentation pres = gview.pres;
        int titleIndex = getPageNumber(title);
        if (titleIndex != -1) {
            return pres.movePage(titleIndex, moveToFront);
        }
        return false;
    }
    
    /**
     * Duplicates the titled page and makes the copy current, as duplicatePage(int) does.
     */
    private boolean duplicatePage(String title) {
        GrPresentation pres = gview.pres;
        int titleIndex = getPageNumber(title);
        if (titleIndex != -1) {
            GrPage newPage = pres.duplicatePage(titleIndex);
            if (newPage != null) {
                gview.setCurrentPage(newPage);
                gview.invalidate();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Selects only the frontmost object and does not deselect others, so callers deselect first.
     */
    private void selectTopObject() {
        GrEnum ge;
        ge = gview.page.getFrontToBackEnum();
        if (ge.moreObjects()) {
            ge.getObject().setSelected(true);
        }
    }
    
    private boolean hasSinglePage() {
        if (gview.pres.numPages() != 1) {
            return false;
        }
        return true;
    }
    
    private boolean lastPage() {
        // Uses gview.page; true when its 1-based index equals the page count.
        int pageNum = gview.pres.indexOfPage(gview.page);
        if (pageNum != gview.pres.numPages()) {
            return false;
        }
        return true;
    }
    
    private boolean firstPage() {
        int pageNum = gview.pres.indexOfPage(gview.page);
        if (pageNum != 1) {
            return false;
        }
        return true;
    }
    private int numObjectsSelected() {
        return gview.getGrSelection().numObjectsSelected();
    }
    
    /**
     * Reports whether the frontmost object is selected; an empty page gives false.
     */
    private boolean isLastObjectSelected() {
        GrEnum ge;
        ge = gview.page.getFrontToBackEnum();
        if (ge.moreObjects()) {
            return ge.getObject().selected();
        }
        return false;
    }
    
    /**
     * Reports whether the first object of getEnum is selected; an empty page gives false.
     */
    private boolean isFirstObjectSelected() {
        GrEnum ge;
        ge = gview.page.getEnum();
        if (ge.moreObjects()) {
            return ge.getObject().selected();
        }
        return false;
    }
    
    private boolean hasOneObjectOnPage() {
        return gview.getGrSelection().hasSingleObject();
    }
    
    /**
     * True as soon as the page enumeration has a first object.
     */
    private boolean hasObjectsOnPage() {
        GrEnum ge;
        ge = gview.page.getEnum();
        if (ge.moreObjects()) {
            return true;
        }
        return false;
    }
    
    private boolean isGroupSelected() {
        GrEnum i = gview.page.getSelectedEnum();
        while (i.moreObjects()) {
            GrObject obj = i.getObject();
            if (obj instanceof GrGroup) {
                return true;
            }
            i.nextObject();
        }
        return false;
    }
    
    /**
     * The first GrShape in the selection decides the result; later shapes are not examined, and a
     * selection without shapes gives false.
     */
    private boolean isPolyShapeSelected() {
        GrEnum i = gview.page.getSelectedEnum();
        while (i.moreObjects()) {
            GrObject obj = i.getObject();
            if (obj instanceof GrShape) {
                return ((GrShape) obj).isPolyline();
            }
            i.nextObject();
        }
        return false;
    }
    
    private boolean inPointModeWithoutPanel() {
        return bPointModeWithNoPanel;
    }
    
    private void setPointModeWithoutPanel(boolean value) {
        bPointModeWithNoPanel = value;
    }
    
    private boolean isTextEditMode() {
        return (gview.curMode instanceof TextEditMode);
    }
}
