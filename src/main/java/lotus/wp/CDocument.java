/*
 * Editing core of a word-processor document: it takes mouse and key input, keeps the caret
 * (cInsertPoint) and the selection anchor (cShadeIP), and drives loading, saving, clipboard,
 * printing and the command/property interface. Key events from the AWT thread are put on
 * cEventQueue; the keyboard thread started by Start() runs run(), which batches typed characters
 * into CharEntry and passes other keys to ProcessKeyPress. Every edit is bracketed by
 * BeginChange/EndChange, which take the change side of Lock/UnLock so that painting and editing
 * never overlap; repaints asked for during a change are counted and done when the outermost change
 * ends. A selection is owned by an IShader held in cShader (often this object itself) and is drawn
 * with XOR, so cShadeShowing must always match what is on screen. Loading runs between LoadBegin
 * and LoadFinished, with cLoading nonzero so that change, paint and undo handling stand aside
 * while the objects are rebuilt.
 */
package lotus.wp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import lotus.fc.FileContentType;
import lotus.fc.Persistable;
import lotus.fc.Printable;
import lotus.util.cbreak.CBreakIterator;
import lotus.util.text.LotusTextHandler;
import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IKeyFilter;
import lotus.wp.ifx.IShowDocument;
import lotus.wp.ifx.IWPCursor;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPFunctions;
import lotus.wp.ifx.IWPHelper;
import lotus.wp.ifx.IWPLoader;
import lotus.wp.ifx.IWP_Wrapper;
import lotus.wp.ifx.IWordProcessor;

import netscape.security.PrivilegeManager;

/**
 * Implements IShader itself, so when cShader == this the selection is the plain text span between
 * cInsertPoint and cShadeIP; other shaders (from CanSpan) take over selections that cross text
 * containers.
 */
class CDocument extends CCommandObjectBase implements IViewPortClient, ICommandObject, IWPDoc, IShader, IMouseCapture,
			   IWPCursor, Persistable, Printable, ClipboardOwner, Runnable{
    /**
     * Container given to the constructor; the caret object draws on it and GetPanel returns it.
     */
    java.awt.Container cParent;
    /**
     * Nesting depth of BeginChange/EndChange; Lock(false) raises it, and while it is above zero
     * Paint and EraseBackground report misuse and paint locks are refused.
     */
    int cChangeCount;
    /**
     * Number of paints holding Lock(true); Lock(false) waits until it returns to zero before an
     * edit may start.
     */
    int cPaintCount;
    /**
     * Repaints requested while a change was open; EndChange calls Repaint once the depth returns
     * to zero and this is above zero.
     */
    int cQueueRepaint;
    /**
     * Incremented at the end of every outermost change and returned by getStateIdentifier, so
     * callers can tell whether the document moved on.
     */
    int cTotalChange;
    /**
     * Incremented each time SetGlobalChange is called with bit 1 set.
     */
    int cReChunk;
    IKeyFilter cKeyFilter;
    /**
     * Bit set read by ForcedReChunk (bit 1), ForcedReFlow (bit 2) and ReStyled (bit 4); cleared
     * when an outermost change ends and after a load.
     */
    int cGlobalChange;
    /**
     * Load nesting count; while nonzero, BeginChange/EndChange do nothing, Paint and
     * EraseBackground return at once, AddUndo is ignored and ImageFlowNow defers its reflow.
     */
    int cLoading;
    /**
     * Set while property 79 is loading a style sheet, so that a nested request for the same
     * property does not start a second load.
     */
    boolean cLoadingSS = false;
    CViewPort cVP;
    CParaStyleMan cParaStyleMan;
    CStyleManager cStyleManager;
    CStyleMan cStyleMan;
    /**
     * The caret position, which is also the moving end of a selection; movement, typing and hit
     * tests update it.
     */
    CInsertPoint cInsertPoint;
    /**
     * The anchor end of a selection; a selection is empty when it holds the same paragraph and
     * offset as cInsertPoint.
     */
    CInsertPoint cShadeIP;

    /**
     * Drop position tracked during drag-and-drop capture; its own caret is drawn and erased by
     * GotCapture, DragCapture and LostCapture.
     */
    CInsertPoint cDropIP;
    /**
     * Paint object currently drawn as selected; HandleSelectedPO keeps it in step with
     * cInsertPoint.cPaintObject.
     */
    CPaintObject cSelectedPO;
    /**
     * True once smart shading has widened the selection to whole words; DragShade then snaps to
     * word bounds even when pointer and anchor are in one word.
     */
    boolean cWordShade = false;
    /**
     * Word under the anchor when smart shading started; cleared by Finished so the next drag picks
     * a new anchor word.
     */
    TextSelection cAnchorWord;
    CEscape cEscape;
    CUndoMan cUndoMan;
    /**
     * Owner of the current selection; null means no selection (see IsShadeOn).
     */
    IShader cShader;
    /**
     * Whether the XOR shading is drawn right now; since drawing it twice erases it, every draw and
     * erase must update this flag.
     */
    boolean cShadeShowing;
    /**
     * True only when cShadeIP was set by a successful hit test, so a drag that started outside
     * text does not use a stale anchor.
     */
    boolean cValidShadeIP = false;
    CTabRack cTabRack;
    /**
     * Nonzero makes the whole document read-only: CanDoMethod allows only a short list of methods
     * and CaretOn will not arm the caret.
     */
    int cProtect;
    /**
     * Protection value saved on entering print preview (which forces cProtect to 1) and restored
     * on leaving it.
     */
    int cProtectSave;
    /**
     * View port minimum X offset saved on entering print preview, restored on leaving it.
     */
    int cXMin;
    Vector cAppSpecs;
    CActiveText cActiveText;
    boolean cHaveNumberedParagraphs = false;
    CCaret cCaret;
    ThreadGroup cThreadGroup;
    Thread cDocThread;
    Thread cThread;
    /**
     * Set by CaretOn and cleared by CaretOff; PostPaint draws the caret only while it is set.
     */
    boolean cCaretValid = false; //true if we can turn the caret on
    boolean cCaretIsOn = false; //true if the caret IS on
    DocContainer cDocContainer;
    CEventQueue cEventQueue;
    /**
     * Positive after a click that was used by an object, a click-here field or a double-click, so
     * the drag that follows does not start a selection; MouseUp resets it.
     */
    int cEatMouseDrag;
    CUserObjectMan cUserObjectMan;
    CLayout cLayout;
    /**
     * Set when a coordinate hit test succeeds or a load places the caret; CaretOn arms the caret
     * only when it is set.
     */
    boolean cValidIP = false;
    /**
     * Nesting depth of ImageFlowNow, used only to report re-entry.
     */
    int cImageLoadCount;
    URL cURL;

    String cTitle;
    /**
     * Colour indices start at -1, meaning "not yet asked of the view port"; GetProperty fills each
     * one lazily and SetProperty stores the index the view port returns.
     */
    int cBGColorIdx = -1;
    int cFGColorIdx = -1;
    int cLinkColorIdx = -1;
    int cClickColorIdx = -1;
    int cStrikeColorIdx = -1;
    int cMarginColorIdx = -1;
    int cBorderColorIdx = -1;
    Color cVLink;
    Color cALink;
    String cBGGif;
    String cDocType;
    boolean cFitScreen = false;
    boolean cPrintPreview = false;
    /**
     * One-based number of the page being painted or printed; GetPageNo turns it into the displayed
     * page number.
     */
    int cPreviewPage = 1;
    /**
     * Page list built by UpdatePages and used for preview painting, printing and page lookups.
     */
    Vector cPages;
    /**
     * Marks cPages as stale; HeightChange sets it and UpdatePages rebuilds the pages and clears
     * it.
     */
    boolean cHeightChange = true;
    int cOldFlowCnt;
    int cOldChunkCnt;
    long cLoadStart;
    /**
     * Counters from here down feed only DumpStats.
     */
    int cKeyPress;
    int cCharEnt;
    int cCharEntMulti;
    long cTypingTime;
    int cCaretsRaised;
    /**
     * Copied from the view port; decides whether KeyDown leaves printable characters to KeyTyped
     * or enters them itself.
     */
    boolean cKeyTypedWorks = true;
    int cPaintWaits;
    int cPW;
    int cBCECWaits;
    int cLockTime;
    int cLinePaints;
    /**
     * Last object reported under the mouse; RaiseMouseOver raises event 9 only when this changes,
     * and GetProperty(101) returns it.
     */
    ICommandObject cLastMouseOver;
    /**
     * Last error posted by PostError, returned by GetProperty(100).
     */
    Errors cLastError;
    String cStyleSheet;
    /**
     * Object holding mouse capture (drag-and-drop); while set it gets mouse events before normal
     * handling.
     */
    IMouseCapture cRequestCapture;
    IClickable cClickable;
    int c3D;
    int cShowMarks;
    int cStartNum = 1;
    boolean cShowHeaders = false;
    boolean cSmartShade = false;
    /**
     * Internal copy buffer: text fragments from the last Copy, each ending in nothing, a tab or a
     * paragraph break.
     */
    Vector cCopyFragments;
    /**
     * Word and line break iterators; localeDependInit replaces them with locale-specific ones.
     */
    BreakIterator cBIWord, cBILine;
    String cEncoding;
    Locale cActiveLocale ;
    boolean isCJKT = false;
    boolean isThai = false;
    LotusTextHandler cTextHandler;
    /**
     * Time zone used by DateFormatDisplayStrings; defaults to the platform zone.
     */
    private TimeZone cUserTimeZone = TimeZone.getDefault();
    /**
     * Chooses whether BeginChange/EndChange wait through Lock/UnLock or only count cChangeCount.
     */
    boolean cUseLocks = true;

    /**
     * Count of live documents across the process; Destroy clears the shared clipboard state when
     * it reaches zero.
     */
    static int cKludgeCount;
    /**
     * Clipboard state shared by all documents, so that a paste in one document can see a copy made
     * in another.
     */
    static ClipSelection cClipSelection;
    static StringSelection cStringOnClip;
    static Vector cClipFragments;
    IShowDocument cShowDocument;
    /**
     * Returned as property 98.
     */
    static int cVersion = 0x00010000;
    IWPFunctions cWPFunctions;
    IWordProcessor cIWordProcessor;
    ICommandObject cStatusBar;
    /**
     * Pixels moved per scroll step in print preview.
     */
    static final int PREVIEW_SCROLL_AMT = 24;
    boolean cMouseCtrlDown = false;
    boolean cStarted = false;
    /**
     * Set when a full repaint has been requested and cleared when Paint runs; SetClip ignores clip
     * requests in between, as the whole view will be redrawn.
     */
    boolean cWaitForPaint = false;
    /**
     * When set, word selection uses the break iterator (ShadeWord2) and Enter pauses briefly
     * before it is handled.
     */
    boolean cUseBreakIterator = false;
    /**
     * Set when ImageFlowNow is called during a load; LoadFinished then runs the reflow it skipped.
     */
    boolean cPostLoadReFlow = false;
    IWP_Wrapper cWrapper;
    FileContentType[] cFCTypes;

    /**
     * Builds a ready document. Font and colour manager reference counts taken here are released in
     * Destroy, and the keyboard and caret threads start only when Start is called.
     */
    public CDocument(java.awt.Container pParent, CViewPort pVP, IWP_Wrapper pWrapper){
        CFontMan.AddRef();
        CColorMan.AddRef();
        cKludgeCount++;
        cVP = pVP;
        cKeyTypedWorks =  cVP.cKeyTypedWorks;
        cVP.SetInsets(false);
        cParent = pParent;
        cWrapper = pWrapper;
        cStatusBar = null;

        cInsertPoint = new CInsertPoint(null, 0, true);
        cShadeIP = new CInsertPoint(null, 0, true);
        cDropIP = new CInsertPoint(null, 0, true);
        cUndoMan = new CUndoMan();
        cAppSpecs = new Vector();
        cActiveText = new CActiveText(cVP, this);
        cEscape = new CEscape();
        // InitObjects needs cVP already assigned, as it reads the default colour and screen
        // resolution through it.
        InitObjects();
        cCaret = new CCaret(cParent, cVP, this);
        cEventQueue = new CEventQueue();
        cPages = new Vector();
        cStyleSheet = "";
        cEncoding = "Default";
        cActiveLocale = Locale.getDefault();
        cBIWord = BreakIterator.getWordInstance();
        cBILine = BreakIterator.getLineInstance();
        // Threads created later by ResumeThreads join the thread group of whoever built the
        // document.
        cThreadGroup = Thread.currentThread().getThreadGroup();
    }

    /**
     * Idempotent: a second call while started does nothing, so Start/Stop pairs can be repeated.
     */
    void Start() {
        if(!cStarted){
            ResumeThreads();
            cStarted = true;
        }
    }

    /**
     * First call creates and starts the keyboard thread (running run()) at normal priority and the
     * caret thread just above minimum priority; later calls resume the threads that PauseThreads
     * suspended.
     */
    void ResumeThreads(){
        if (cDocThread == null){
            cDocThread = new Thread(cThreadGroup, this, "DocumentKeyBoard");
            ThreadSecutiry(cDocThread, SETPRIORITY, Thread.NORM_PRIORITY);
            cDocThread.start();
        } else {
            ThreadSecutiry(cDocThread, RESUME, 0);
        }

        if (cThread == null){
            cThread = new Thread(cThreadGroup, cCaret, "Caret");
            ThreadSecutiry(cThread, SETPRIORITY, Thread.MIN_PRIORITY + 1);
            cThread.start();
        } else {
            ThreadSecutiry(cThread, RESUME, 0);
        }

    }

    /**
     * Suspends both threads without discarding them, so ResumeThreads can continue them.
     */
    void PauseThreads(){
        if(cDocThread != null) {
            ThreadSecutiry(cDocThread, SUSPEND, 0);
        }

        if(cThread != null) {
            ThreadSecutiry(cThread, SUSPEND, 0);
        }

    }

    /**
     * Only pauses the threads when Start has run, keeping Start and Stop paired.
     */
    void Stop(){
        if(cStarted){
            PauseThreads();
            cStarted = false;
        }
    }

    /**
     * Synchronized so that teardown does not interleave with Lock/UnLock. The last live document
     * also drops the static clipboard state shared by all instances.
     */
    synchronized void Destroy(){
        killThredz();
        CFontMan.DropRef();
        CColorMan.DropRef();
        cKludgeCount--;

        if (cKludgeCount == 0){
            cClipSelection = null;
            cStringOnClip = null;
            cClipFragments = null;
        }
    }


    /**
     * Stops the caret thread and then the keyboard thread, nulling each field so a later
     * ResumeThreads would build new threads.
     */
    private void killThredz() {
        if (cThread != null) {
            ThreadSecutiry(cThread, STOP, 0);
            cThread = null;
        }
        if (cDocThread != null){
            ThreadSecutiry(cDocThread, STOP, 0);
            cDocThread = null;
        }
    }

    void StyleDeleted(String pName) {
        cDocContainer.StyleDeleted(pName);
    }

    CViewPort GetVP() {
        return cVP;
    }

    public Frame GetFrame() {
        return cVP.GetFrame();
    }

    java.awt.Container GetPanel() {
        return cParent;
    }

    public int GetWidth() {
        return cDocContainer.GetWidth();
    }

    public int GetLM() {
        return cLayout.cLeftMargin;
    }

    public int GetRM() {
        return cLayout.cRightMargin;
    }

    /**
     * In print preview the height is the page count times the page height, and it is also written
     * into the container rectangle; for example 3 pages of 1056 pixels give 3168.
     */
    public int GetHeight() {
        if (!cPrintPreview)
            return cDocContainer.GetHeight();
        else {
            cDocContainer.cRect.height = cPages.size() * cLayout.GetHeight();
            return cDocContainer.cRect.height;
        }
    }

    /**
     * Pushes the current height and layout width to the view port and marks the page list stale
     * for the next UpdatePages.
     */
    void HeightChange() {
        cVP.UpdateVPCHeight(GetHeight());
        cVP.UpdateVPCWidth(cLayout.GetWidth());
        cHeightChange = true;
    }

    public void ChangeMousePointer(int pType) {
        cVP.ChangeMousePointer(pType);
    }

    /**
     * Hit-tests a point against the selection; returning this offers mouse capture to MouseDown,
     * which starts drag-and-drop of the selected text.
     */
    public IMouseCapture InsideShade(int pX, int pY) {
        CInsertPoint lIP = new CInsertPoint(null, 0, false);
        FindCaret(lIP, pX, pY);
        if (InsideShade(lIP))
            return this;
        else
            return null;
    }

    /**
     * Orders the two ends first. In one paragraph the range is half-open: with top offset 3 and
     * bottom 7, offsets 3 to 6 are inside. Across paragraphs, the top paragraph counts only
     * offsets after the top end, the bottom paragraph only offsets before the bottom end, and
     * every paragraph in between is wholly inside.
     */
    boolean InsideShade(CInsertPoint pIP) {
        TextSelection lTS;
        if (InsertPointBeforeShadeIP())
            lTS = new TextSelection(cInsertPoint, cShadeIP);
        else
            lTS = new TextSelection(cShadeIP, cInsertPoint);
        if (lTS.cIPTop.cPara == lTS.cIPBottom.cPara) {
            if (lTS.cIPTop.cPara == pIP.cPara && lTS.cIPTop.cCharOff <= pIP.cCharOff && pIP.cCharOff < lTS.cIPBottom.cCharOff)
                return true;
            else
                return false;
        }
        if (lTS.cIPTop.cPara == pIP.cPara) {
            if (pIP.cCharOff <= lTS.cIPTop.cCharOff)
                return false;
            else
                return true;
        }
        if (lTS.cIPBottom.cPara == pIP.cPara) {
            if (pIP.cCharOff >= lTS.cIPBottom.cCharOff)
                return false;
            else
                return true;
        }
        // Walks the paragraph chain from the one after the top end up to, but not including, the
        // bottom paragraph.
        for (CParagraph lP = lTS.cIPTop.cPara.cNext; lP != null && lP != lTS.cIPBottom.cPara; lP = lP.cNext)
            if (lP == pIP.cPara)
                return true;

        return false;
    }

    /**
     * Keeps capture for as long as MouseMove asks, since this object handles the whole drag.
     */
    public IMouseCapture RequestCapture(int pX, int pY) {
        return this;
    }

    /**
     * Starts a drop: succeeds only when the point hits text and the target is not protected; a
     * false return makes MouseDown drop the capture and treat the press as a normal click.
     */
    public boolean GotCapture(int pX, int pY) {
        if (FindCaret(cDropIP, pX, pY) && !IPProtected()) {
            cVP.HoldThatCaret(false);
            ChangeMousePointer(Cursor.HAND_CURSOR);
            cVP.DrawCaret(cDropIP.cX, cDropIP.cY, cDropIP.cX, cDropIP.cY + cDropIP.cDY, 0, true);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Ends a drag-and-drop. The drop caret is erased with the same type it was drawn with. A drop
     * onto protected text or back inside the selection just clears the selection and places the
     * caret. Otherwise the text moves, or is copied when the modifier flag from MouseDown was set,
     * inside a single change so it forms one undo step.
     */
    public void LostCapture(int pX, int pY) {
        int lType = 0;
        if ((cDropIP.cStyle.cFontStyle & CEscape.Font_PROTECT) == CEscape.Font_PROTECT)
            lType = 1;
        cVP.DrawCaret(cDropIP.cX, cDropIP.cY, cDropIP.cX, cDropIP.cY + cDropIP.cDY, lType, false);
        FindCaret(cDropIP, pX, pY);
        if (lType != 0 || InsideShade(cDropIP)) {
            TurnShadeOff();
            FindCaret(cInsertPoint, pX, pY);
        }
        else {
            BeginChange();
            if (cMouseCtrlDown) {
                // After copying, the selection is cleared so that Paste does not delete the
                // original text.
                Copy();
                TurnShadeOff();
            }
            else {
                Cut();
            }
            // Loads the clipboard before the caret moves, as Paste then reads it back.
            LoadClipboard();
            cInsertPoint.Update(cDropIP);
            Paste();
            EndChange();
        }
        ChangeMousePointer(Cursor.DEFAULT_CURSOR);
    }

    /**
     * Erases the drop caret at its old place, scrolls if the pointer nears an edge, finds the new
     * drop place and draws the caret there; type 1 marks protected text in both draws.
     */
    public void DragCapture(int pX, int pY) {
        int lType = 0;
        if ((cDropIP.cStyle.cFontStyle & CEscape.Font_PROTECT) == CEscape.Font_PROTECT)
            lType = 1;
        cVP.DrawCaret(cDropIP.cX, cDropIP.cY, cDropIP.cX, cDropIP.cY + cDropIP.cDY, lType, false);
        cVP.ScrollIfNecessary(pX, pY);
        FindCaret(cDropIP, pX, pY);
        lType = 0;
        if ((cDropIP.cStyle.cFontStyle & CEscape.Font_PROTECT) == CEscape.Font_PROTECT)
            lType = 1;
        cVP.DrawCaret(cDropIP.cX, cDropIP.cY, cDropIP.cX, cDropIP.cY + cDropIP.cDY, lType, true);
    }

    /**
     * Extends a selection while dragging. When the pointer reaches another text container, that
     * container's CanSpan may supply a shader for a cross-container selection (this object
     * otherwise) and the method returns without moving the caret. With smart shading the selection
     * grows in whole words from the anchor word; without it the caret simply follows the pointer.
     */
    public void DragShade(int pX, int pY) {
        CaretOff();
        HideShade();
        cVP.ScrollIfNecessary(pX, pY);
        CInsertPoint lFindIP = cInsertPoint.Clone();
        FindCaret(lFindIP, pX, pY);
        if (cInsertPoint.cTextContainer != lFindIP.cTextContainer) {
            cShader = cInsertPoint.cTextContainer.CanSpan(cInsertPoint, lFindIP);
            if (cShader == null)
                cShader = this;
            return;
        }
        if (cSmartShade) {
            if (cAnchorWord == null)
                cAnchorWord = ShadeWord(cShadeIP);
            if (cAnchorWord != null) {
                TextSelection lLH;
                TextSelection lRH;
                // Pointer before the anchor word: left part is the word under the pointer and
                // right part is the anchor word; otherwise the roles swap and the anchor is cloned
                // so Combine does not alter it.
                if (lFindIP.IsBefore(cAnchorWord.cIPTop)) {
                    lLH = ShadeWord(lFindIP);
                    lRH = cAnchorWord;
                } else {
                    lLH = cAnchorWord.Clone();
                    lRH = ShadeWord(lFindIP);
                }
                if (lLH != null && lRH != null)
                    if (lLH.IsSame(lRH)) {
                        if (cWordShade) {
                            cShadeIP.Update(lLH.cIPTop);
                            cInsertPoint.Update(lLH.cIPBottom);
                        } else {
                            cInsertPoint.Update(lFindIP);
                        }
                    } else {
                        // Merges the two words into one span from the start of the left word to
                        // the end of the right one, and switches snapping on.
                        lLH.Combine(lRH);
                        cShadeIP.Update(lLH.cIPTop);
                        cInsertPoint.Update(lLH.cIPBottom);
                        cWordShade = true;
                    }
            }
        } else {
            cInsertPoint.Update(lFindIP);
        }
        ShowShade(true);
    }

    // Waits until the key event queue is no longer busy
    private void checkState() {
	while(GetState() == 1);
    }

    /**
     * Order matters: wait until queued keys are processed, turn the caret off, give an existing
     * capture the press, then let a press inside the selection start drag-and-drop; only then is
     * the selection cleared and the caret placed. Always returns true.
     */
    public boolean MouseDown(int pX, int pY, int pClicks, boolean pShift) {
        checkState();
        CaretOff();
        cMouseCtrlDown = pShift;
        if (cRequestCapture != null) {
            if (cRequestCapture.GotCapture(pX, pY)) {
                return true;
            }
            else {
                cRequestCapture = null;
            }
        }
        if (IsShadeOn()) {
            cRequestCapture = cShader.InsideShade(pX, pY);
            if (cRequestCapture != null) {
                if (cRequestCapture.GotCapture(pX, pY)) {
                    return true;
                }
                else {
                    cRequestCapture = null;
                }
            }
            TurnShadeOff();
        }
        cVP.HoldThatCaret(false);
        cValidShadeIP = false;
        boolean found = FindCaret(cInsertPoint, pX, pY);
        // A press on an embedded paint object selects that object, as one character, rather than
        // placing a caret.
        if (cInsertPoint.cPaintObject != null) {
            cInsertPoint.cPaintObject.Hit(cInsertPoint.cClickable, cInsertPoint);
            cEatMouseDrag = 1;
            // Right(false) then Left(true) leaves a one-character selection over the object.
            Right(false);
            Left(true);
            TurnShadeOn();
            PostMove();
        } else if (cInsertPoint.cClickable != null && cInsertPoint.cClickable.Clicked(cInsertPoint)) {
            cEatMouseDrag = 1;
        } else if (pClicks > 1) {
            cActiveText.ShadeCurWord();
            cEatMouseDrag = 1;
        } else {
            // A plain click sets the anchor here; it is marked valid only if the hit test found
            // text.
            cShadeIP.Update(cInsertPoint);
            cValidShadeIP = found;
            TurnCaretOn(true, true);
        }
        return true;
    }

    /**
     * Ends any capture, syncs object selection and click-here fields to the caret, and re-enables
     * drag shading.
     */
    public boolean MouseUp(int pX, int pY) {
        if (cRequestCapture != null) {
            cRequestCapture.LostCapture(pX, pY);
            cRequestCapture = null;
        }
        HandleSelectedPO();
        TurnCaretOn(true, true);
        cEatMouseDrag = 0;
        HandleClickHere();
        ForceCaretOn();
        return true;
    }

    /**
     * Routes a drag: a capture holder gets it first; a drag after a consumed click is ignored; an
     * active shader extends its own selection; otherwise a plain text selection is built from the
     * anchor to the pointer.
     */
    public boolean MouseDrag(int pX, int pY) {
        if (cRequestCapture != null)
            cRequestCapture.DragCapture(pX, pY);
        else if (cEatMouseDrag <= 0)
            if (cShader != null)
                cShader.DragShade(pX, pY);
            else {
                CaretOff();
                if (IsShadeOn())
                    HideShade();
                CInsertPoint lLHIP = cInsertPoint.Clone();
                boolean lHaveRH = FindCaret(cInsertPoint, pX, pY);
                // Pointer moved into another text container: a container that can span the two
                // becomes the shader, otherwise the caret goes back to where it was.
                if (cInsertPoint.cTextContainer != lLHIP.cTextContainer) {
                    cShader = lLHIP.cTextContainer.CanSpan(lLHIP, cInsertPoint);
                    if (cShader != null)
                        return true;
                    cInsertPoint.Update(lLHIP);
                }
                // A drag that began on no text takes its anchor from the first point that does hit
                // text.
                if (!cValidShadeIP && lHaveRH) {
                    cShadeIP.Update(cInsertPoint);
                    cValidShadeIP = true;
                }
                // Shading is shown only when the two ends differ; an empty span turns it off.
                if (cValidShadeIP
				&& (
                cInsertPoint.cPara != cShadeIP.cPara || cInsertPoint.cCharOff != cShadeIP.cCharOff))
                {
                    TurnShadeOn();
                    ShowShade(true);
                } else {
                    TurnShadeOff();
                }
            }
        return true;
    }

    /**
     * The capture holder may keep or release capture as the mouse moves; failing that, the
     * document container may claim it; otherwise a hit test updates the mouse-over event and the
     * cursor shape.
     */
    public boolean MouseMove(int pX, int pY) {
        if (cRequestCapture != null)
            cRequestCapture = cRequestCapture.RequestCapture(pX, pY);
        if (cRequestCapture == null) {
            cRequestCapture = cDocContainer.RequestCapture(pX, pY);
            if (cRequestCapture == null) {
                CInsertPoint lIP = cInsertPoint.Clone();
                if (FindCaret(lIP, pX, pY)) {
                    ICommandObject lOver;
                    // A paint object under the pointer wins; a clickable that is also a command
                    // object is reported otherwise.
                    if ((lOver = lIP.cPaintObject) == null && lIP.cClickable instanceof ICommandObject)
                        lOver = (ICommandObject)lIP.cClickable;
                    RaiseMouseOver(lOver);
                    if (lIP.cClickable != null) {
                        cVP.ChangeMousePointer(lIP.cClickable.GetCursor());
                    } else {
                        cVP.ChangeMousePointer(Cursor.DEFAULT_CURSOR);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Only printable characters are queued here; control characters arrive through KeyDown.
     */
    public void KeyTyped(KeyEvent cde) {
        char lKC = cde.getKeyChar();
        int lKey = cde.getKeyCode();
        if (!Character.isISOControl(lKC)){
            if ('1' == lKC && 0 != 0){
                for(char i = 'a'; i < 'z'; i++){
                    cEventQueue.QueueEvent(new KeyEvent(cVP.GetFrame(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, i));
                    if(i % 6 == 0){
                        try{
                            Thread.sleep(50);
                        } catch(Throwable t){
                        }
                        cInsertPoint.cTextContainer.InsertSpace(cInsertPoint);
                    }
                }
            } else {
                // A space is queued as a VK_SPACE key press so that ProcessKeyPress inserts it
                // through InsertSpace rather than as plain typed text.
                if (lKC == ' '){
                    cEventQueue.QueueEvent(new KeyEvent(cVP.GetFrame(), KeyEvent.KEY_PRESSED, cde.getWhen(), cde.getModifiers(), KeyEvent.VK_SPACE, lKC));
                }else {
                    cEventQueue.QueueEvent(cde);
                }
            }

        }
    }

    public void KeyUp(KeyEvent cde) {
        HandleClickHere();
    }

    /**
     * Decides which keys are queued here and which come through KeyTyped, so that each key is
     * handled once; HandleSelectedPO runs afterwards in every case.
     */
    public void KeyDown(KeyEvent cde) {
        char lKC = cde.getKeyChar();
        // Action keys (arrows, Home, End...) had a key char of 0 before Java 1.2, CHAR_UNDEFINED since.
        if (lKC == KeyEvent.CHAR_UNDEFINED)
            lKC = '\0';
        int lKey = cde.getKeyCode();
      // With working key-typed events, only keys without a printable character (action keys,
      // Enter, Backspace, control characters) are queued from here; a lone Control key is never
      // queued, and queued keys are consumed.
      if(cKeyTypedWorks) {
          if (lKC == '\0' || lKey == KeyEvent.VK_ENTER || lKey == KeyEvent.VK_BACK_SPACE || Character.isISOControl(lKC)){
              if (lKey != KeyEvent.VK_CONTROL) {
                  cEventQueue.QueueEvent(cde);
              }
              cde.consume();

          }

      } else if ((lKC != '\0' && !Character.isISOControl(lKC))){
        char[] lData = new char[1];
        lData[0] = lKC;
        CharEntry(lData, 1);
      } else {
          if (lKey != KeyEvent.VK_CONTROL) {
              cEventQueue.QueueEvent(cde);
          }
          cde.consume();
      }
      HandleSelectedPO();
    }

    /**
     * Keeps the selected object in step with the caret: selects the object under the caret and
     * deselects any other, or deselects when the caret has left all objects. Returns true whenever
     * it asked for a repaint.
     */
    boolean HandleSelectedPO() {
        if (cInsertPoint.cPaintObject != null && cSelectedPO != cInsertPoint.cPaintObject) {
            if (cSelectedPO != null)
                cSelectedPO.Select(false);
            cSelectedPO = cInsertPoint.cPaintObject;
            cSelectedPO.Select(true);
            cVP.Repaint();
            return true;
        }
        if (cSelectedPO != null && cInsertPoint.cPaintObject == null) {
            cSelectedPO.Select(false);
            cSelectedPO = null;
            cVP.Repaint();
            return true;
        } else
            return false;
    }

    /**
     * Runs on the keyboard thread for each queued key press. A key filter can swallow the key
     * entirely; otherwise the code is read again, as the filter may have changed the event. Ends
     * with the filter's post hook, a caret redraw and a selected-object sync.
     */
    void ProcessKeyPress(KeyEvent cde) {
        int lKey = cde.getKeyCode();
        if (cKeyFilter != null)
            if (cKeyFilter.PreKeyDown(cde, lKey))
                return;
            else
                lKey = cde.getKeyCode();
        if (!cde.isControlDown()) {
            // F11 prints statistics and F10 prints font specs; F12 is ignored.
            if (lKey == KeyEvent.VK_F12) {
                // F12 is ignored
            } else if (lKey == KeyEvent.VK_F11)
                DumpStats();
            else if (lKey == KeyEvent.VK_F10)
                CFontMan.DumpFontSpecs();
            else if (lKey == KeyEvent.VK_ESCAPE) {
                if (IsShadeOn())
                    TurnShadeOff();
            } else if (lKey == KeyEvent.VK_TAB) {
                if (cde.isShiftDown())
                    cActiveText.ShiftTab();
                else
                    cActiveText.Tab();
            } else if (lKey == KeyEvent.VK_SPACE) {
                // Typing a space over a selection first deletes the selection; protected text
                // posts error 1 instead of inserting.
                if (IsShadeOn())
                    Delete(null);
                if (!IPProtected()) {
                    long lStart = System.currentTimeMillis();
                    cCharEnt++;
                    cInsertPoint.cTextContainer.InsertSpace(cInsertPoint);
                    cTypingTime += System.currentTimeMillis() - lStart;
                } else {
                    PostError(1, null);
                }
            } else if (lKey == KeyEvent.VK_ENTER) {
                if (cUseBreakIterator) {
                  try {
                      Thread.sleep(10);
                  } catch(InterruptedException ie) {}
                }

                // Shift+Enter goes to the active text's ShiftEnter; plain Enter splits the
                // paragraph.
                if (cde.isShiftDown())
                    cActiveText.ShiftEnter();
                else
                    Enter();
            } else if (lKey == KeyEvent.VK_DELETE)
                Delete(null);
            else if (lKey == KeyEvent.VK_BACK_SPACE)
                BackSpace();
            else {
                // Shift extends the selection; in print preview the arrow, Home and End keys
                // scroll the pages instead of moving the caret.
                boolean lSelect = cde.isShiftDown();
                if (lKey == KeyEvent.VK_UP)
                    if (cPrintPreview)
                        ScrollUp(1);
                    else
                        Up(lSelect);
                else if (lKey == KeyEvent.VK_DOWN)
                    if (cPrintPreview)
                        ScrollDown(1);
                    else
                        Down(lSelect);
                else if (lKey == KeyEvent.VK_RIGHT)
                    if (cPrintPreview)
                        ScrollRight(true);
                    else
                        Right(lSelect);
                else if (lKey == KeyEvent.VK_LEFT)
                    if (cPrintPreview)
                        ScrollLeft(true);
                    else
                        Left(lSelect);
                else if (lKey == KeyEvent.VK_HOME)
                    if (cPrintPreview)
                        ScrollLeft(false);
                    else
                        Home(lSelect);
                else if (lKey == KeyEvent.VK_END)
                    if (cPrintPreview)
                        ScrollRight(false);
                    else
                        End(lSelect);
                else if (lKey == KeyEvent.VK_PAGE_UP)
                    if (!cPrintPreview) {
                        // Page Up and Page Down move 20 lines inside one change, so there is one
                        // repaint and one lock for the whole step.
                        BeginChange();
                        for (int i = 0; i < 20; i++)
                            Up(false);
                        EndChange();
                    } else
                        ScrollUp(20);
                else if (lKey == KeyEvent.VK_PAGE_DOWN)
                    if (!cPrintPreview) {
                        BeginChange();
                        for (int i = 0; i < 20; i++)
                            Down(false);
                        EndChange();
                    } else
                        ScrollDown(20);
            }
        } else {
            // Any Control key combination clears the selection first; Ctrl+Home and Ctrl+End go to
            // the document ends (or scroll in preview), and Ctrl+Tab promotes or, with Shift,
            // demotes.
            TurnShadeOff();
            if (lKey == KeyEvent.VK_HOME){
                if (cPrintPreview) {
                    ScrollHome();
                } else {
                    CtrlHome();
                }
            }
            else if (lKey == KeyEvent.VK_END){
                if (cPrintPreview)
                    ScrollEnd();
                else
                    CtrlEnd();
            }
            else if (lKey == KeyEvent.VK_TAB)
                cActiveText.Promote(!cde.isShiftDown());
        }
        if (cKeyFilter != null) {
            cKeyFilter.PostKeyDown(cde, lKey);
        }
        ForceCaretOn();
        HandleSelectedPO();
    }

    /**
     * One step moves 24 pixels left, stopping at 0 (for example offset 10 becomes 0); Home goes
     * straight to 0.
     */
    void ScrollLeft(boolean pUnit) {
        int lYOffset = cVP.GetViewPortYOff();
        int lXOffset = 0;
        if (pUnit) {
            lXOffset = cVP.GetViewPortXOff() - PREVIEW_SCROLL_AMT;
            if (lXOffset < 0) {
                lXOffset = 0;
            }

        }


        cVP.SetXYOffsets(lXOffset, lYOffset, true);
    }

    /**
     * One step moves 24 pixels right; End sets the offset so the right edge of the document meets
     * the right edge of the view.
     */
    void ScrollRight(boolean pUnit) {
        int lYOffset = cVP.GetViewPortYOff();
        int lXOffset;

        if (pUnit) {
            lXOffset = cVP.GetViewPortXOff() + PREVIEW_SCROLL_AMT;
        } else {
            lXOffset = GetWidth() - cVP.GetViewPortWidth();
        }


        cVP.SetXYOffsets(lXOffset, lYOffset, true);
    }

    /**
     * Goes to the top of the document and keeps the horizontal offset.
     */
    void ScrollHome() {
        int lYOffset = 0;
        int lXOffset = cVP.GetViewPortXOff();

        cVP.SetXYOffsets(lXOffset, lYOffset, true);

    }

    /**
     * Sets the vertical offset so the bottom of the document meets the bottom of the view.
     */
    void ScrollEnd() {
        int lYOffset = GetHeight() - cVP.GetViewPortHeight();
        int lXOffset = cVP.GetViewPortXOff();

        cVP.SetXYOffsets(lXOffset, lYOffset, true);
    }

    /**
     * Moves up by the given number of 24-pixel steps, clamped at 0: offset 30 with one step gives
     * 6, offset 20 gives 0, and at 0 nothing is sent to the view port.
     */
    void ScrollUp(int pUnits) {
        int lYOffset = cVP.GetViewPortYOff();
        int lXOffset = cVP.GetViewPortXOff();
        int lAmt = pUnits * PREVIEW_SCROLL_AMT;

        if (lYOffset > 0) {
            if (lYOffset > lAmt)
                lYOffset -= lAmt;
            else
                lYOffset = 0;
            cVP.SetXYOffsets(lXOffset, lYOffset, true);
        }
    }

    /**
     * Moves down by the given number of 24-pixel steps; no limit is applied here.
     */
    void ScrollDown(int pUnits) {
        int lYOffset = cVP.GetViewPortYOff();
        int lXOffset = cVP.GetViewPortXOff();
        int lAmt = pUnits * PREVIEW_SCROLL_AMT;

        cVP.SetXYOffsets(lXOffset, lYOffset + lAmt, true);
    }

    /**
     * Prints the typing, paint and lock counters to standard output, collecting garbage first so
     * the memory figures are current.
     */
    public void DumpStats() {
        System.out.println("KeyPress....... " + cKeyPress);
        System.out.println("CharEnts....... " + cCharEnt);
        System.out.println("Multi Chars.... " + cCharEntMulti);
        System.out.println("Time Typing.... " + cTypingTime);
        if (cCharEnt > 0)
            System.out.println("Time Per Char.. " + cTypingTime / cCharEnt);
        System.out.println("Caret Events... " + cCaretsRaised);
        System.out.println("Num updates.... " + cVP.cUpdates);
        System.out.println("Num clipped.... " + cVP.cClips);
        System.out.println("Time in update. " + cVP.cUpdateTime);
        System.out.println("Ave update time " + cVP.cUpdateTime / cVP.cUpdates);
        if (cVP.cClips > 0)
            System.out.println("Avg clip....... " + cVP.cTotalClipY / cVP.cClips);
        System.out.println("Line paints.... " + cLinePaints);
        System.out.println("Line per update " + cLinePaints / cVP.cUpdates);
        System.out.println("Aborts......... " + cVP.cUpdateAborts);
        System.out.println("Waits by Paint. " + cPaintWaits);
        System.out.println("Waits by BC/EC. " + cBCECWaits);
        System.out.println("Time in Lock(). " + cLockTime);
        System.gc();
        System.out.println("FreeMemory..... " + Runtime.getRuntime().freeMemory());
        System.out.println("TotalMemory.... " + Runtime.getRuntime().totalMemory());
    }

    /**
     * Puts the caret at offset 0 of the first paragraph of the first text container; returns false
     * when there is no text container.
     */
    boolean CtrlHome() {
        TextContainer lTC = cDocContainer.FirstTextContainer();
        if (lTC != null) {
            cInsertPoint.Update(lTC.cLotusText.cPara, 0);
            FindCaret(cInsertPoint);
            TurnCaretOn(true, true);
            return true;
        } else
            return false;
    }

    /**
     * Puts the caret after the last character of the last paragraph of the last text container;
     * returns false when there is none.
     */
    boolean CtrlEnd() {
        TextContainer lTC = cDocContainer.LastTextContainer();
        if (lTC != null) {
            CParagraph lLastP = (CParagraph)lTC.cLotusText.LastParagraph();
            cInsertPoint.Update(lLastP, lLastP.cParaChars);
            FindCaret(cInsertPoint);
            TurnCaretOn(true, true);
            return true;
        } else
            return false;
    }

    /**
     * In protected text Backspace only moves the caret left; otherwise it deletes any selection
     * before deleting backwards, all in one change.
     */
    public boolean BackSpace() {
        BeginChange();
        if (!IPProtected()) {
            if (IsShadeOn())
                Delete(null);
            cInsertPoint.Backspace(this);
        } else {
            cInsertPoint.Left();
        }
        EndChange();
        return true;
    }

    /**
     * Records an Enter undo step before splitting. A paragraph whose character style is protected
     * is not split, but the call still returns true; a protected caret returns false.
     */
    public boolean Enter() {
        if (!IPProtected()) {
            BeginChange();
            if (IsShadeOn())
                DelShade();
            AddUndo(new CUndoEnter(cInsertPoint), false);
            if ((cInsertPoint.cPara.GetCharStyle().cFontStyle & CEscape.Font_PROTECT) != CEscape.Font_PROTECT)
                cInsertPoint.Split();
            EndChange();
            return true;
        }
        return false;
    }

    /**
     * Moves one line up. Within a container the caret keeps its X and targets a Y just inside the
     * nearest line above that has content. At the top of a container, a selecting move stops;
     * otherwise properties 80 and 81 of the container decide between issuing ControlEnter plus
     * Tabs and moving to the end of the previous container.
     */
    public boolean Up(boolean pSelect) {
        boolean lRtn = true;
        PreMove(pSelect);
        int lAboveY;
        if (cInsertPoint.cLine.cPrev != null && (lAboveY = HaveLineAbove()) != -1) {
            cInsertPoint.cTextContainer.FindCaret(cInsertPoint, cInsertPoint.cX, lAboveY);
        } else if (pSelect)
            lRtn = false;
        else {
           int lCol = -1;
           Object value =cInsertPoint.cTextContainer.GetProperty(81) ;
           if (( value != null) && (value instanceof Integer)){
            lCol = ((Integer)value).intValue();
           }
           int tabCount = -1;
           value = cInsertPoint.cTextContainer.GetProperty(80);
           if (( value!= null) && (value instanceof Integer)){
            tabCount =  ((Integer)value).intValue();
           }
            IContainer lNextTC = cInsertPoint.cTextContainer.Prev();
            // When property 81 is 0, move before the enclosing table (type 32) instead
            if (lCol == 0){
              ICommandObject lCO = cInsertPoint.cTextContainer;
              while((lCO != null) && (lCO.GetType() != 32)){
                  lCO = lCO.GetContainer();
              }
              if((lCO != null) && (lCO instanceof IContainer)){
                 lNextTC = ((IContainer)lCO).Prev();
              }
            }
            // When the container reports a tab count and property 81 is not 0, the move becomes a
            // ControlEnter followed by that many Tabs.
            if(( tabCount != -1) && (lCol != 0)){
              cActiveText.ControlEnter();
              for(int i = 0; i < tabCount; i++){
                cActiveText.Tab();
              }
            } else if (lNextTC != null) {
                if (lNextTC.SetCaretAtEnd(cInsertPoint))
                    lNextTC.FindCaret(cInsertPoint);
            } else
                lRtn = false;
        }
        PostMove();
        return lRtn;
    }

    /**
     * Goes to the first character of the current line.
     */
    public boolean Home(boolean pSelect) {
        PreMove(pSelect);
        cInsertPoint.Update(cInsertPoint.cPara, cInsertPoint.cLine.cOffset);
        FindCaret(cInsertPoint);
        PostMove();
        return true;
    }

    /**
     * Empty lines stay put; otherwise the caret goes to the last character of the line and a hit
     * test at the container's right edge, 4 pixels below the line top, places it after that
     * character.
     */
    public boolean End(boolean pSelect) {
        PreMove(pSelect);
        if (cInsertPoint.cLine.cNumChars > 0) {
            cInsertPoint.Update(cInsertPoint.cPara, cInsertPoint.cLine.cOffset + cInsertPoint.cLine.cNumChars - 1);
            FindCaret(cInsertPoint);
            FindCaret(cInsertPoint, (cInsertPoint.cTextContainer.cRect.x + cInsertPoint.cTextContainer.cRect.width) - 1, cInsertPoint.cY + 4);
        }
        PostMove();
        return true;
    }

    /**
     * Moves one line down, using a Y one pixel below the current line. On the last line of a
     * container, a selecting move stops; otherwise a container tab count from property 80 turns
     * the move into ShiftEnter plus Tabs in a table cell, and without it the caret goes to the
     * start of the next container.
     */
    public boolean Down(boolean pSelect) {
        boolean lRtn = true;
        PreMove(pSelect);
        if (cInsertPoint.cLine.cNext != null) {
            cInsertPoint.cTextContainer.FindCaret(cInsertPoint, cInsertPoint.cX, (cInsertPoint.cY + cInsertPoint.cDY) + 1);
        } else if (pSelect) {
            lRtn = false;
        } else {
            int tabCount = -1;
            Object value = cInsertPoint.cTextContainer.GetProperty(80);
            if (( value!= null) && (value instanceof Integer)){
                tabCount =  ((Integer)value).intValue();
               }
            if (tabCount == -1){
                IContainer lNextTC = cInsertPoint.cTextContainer.Next();
                if (lNextTC != null && lNextTC.SetCaret(cInsertPoint)) {
                    lNextTC.FindCaret(cInsertPoint);
                }
            } else {
                cActiveText.ShiftEnter();
                if (cInsertPoint.cTextContainer instanceof CellTextContainer){
                 for(int i = 0; i < tabCount; i++){
                    cActiveText.Tab();
                 }
                }
            }
       	}
       PostMove();
       return lRtn;
    }

    /**
     * Moves one character right, crossing into the next container when at the end of this one,
     * unless the move is extending a selection.
     */
    public boolean Right(boolean pSelect) {
        int lBig = 1;
        PreMove(pSelect);
        if (cInsertPoint.Right()) {
            FindCaret(cInsertPoint);
        } else if (pSelect) {
            lBig = 0;
        } else {
            IContainer lNextTC = cInsertPoint.cTextContainer.Next();
            if (lNextTC != null) {
                if (lNextTC.SetCaret(cInsertPoint))
                    lNextTC.FindCaret(cInsertPoint);
            } else
                lBig = 0;
        }
        PostMove();
        return true;
    }

    /**
     * Moves one character left, crossing to the end of the previous container when at the start of
     * this one; returns false when no move was possible.
     */
    public boolean Left(boolean pSelect) {
        boolean lRtn = true;
        PreMove(pSelect);
        if (cInsertPoint.Left()) {
            FindCaret(cInsertPoint);
        } else if (pSelect)
            lRtn = false;
        else {
            IContainer lNextTC = cInsertPoint.cTextContainer.Prev();
            if (lNextTC != null) {
                if (lNextTC.SetCaretAtEnd(cInsertPoint))
                    lNextTC.FindCaret(cInsertPoint);
            } else
                lRtn = false;
        }
        PostMove();
        return lRtn;
    }

    /**
     * Called after every caret move. TurnCaretOn(false, false) returns true when it had to scroll.
     * If the move collapsed the selection, the shader is finished quietly after a scroll, and
     * otherwise shading is turned off and the view repainted; a remaining selection is redrawn
     * when no scroll took place; with no selection the caret just comes back on.
     */
    void PostMove() {
        if (IsShadeOn()) {
            boolean lCaretOn = TurnCaretOn(false, false);
            if (cInsertPoint.cPara == cShadeIP.cPara && cInsertPoint.cCharOff == cShadeIP.cCharOff) {
                if (lCaretOn) {
                    if (cShader != null)
                        cShader.Finished();
                    cShader = null;
                } else {
                    TurnShadeOff();
                    Repaint();
                }
            } else if (!lCaretOn)
                ShowShade(true);
        } else {
            TurnCaretOn(true, true);
        }
    }

    /**
     * Called before every caret move: a selecting move hides the shading so it can be redrawn
     * after the move, a plain move clears the selection, and a selecting move with no selection
     * starts one anchored at the current caret.
     */
    void PreMove(boolean pSelect) {
        CaretOff();
        if (IsShadeOn())
            if (pSelect)
                HideShade();
            else
                TurnShadeOff();
        else if (pSelect) {
            cShadeIP.Update(cInsertPoint);
            TurnShadeOn();
        }
    }

    /**
     * Rebuilds the page list only when marked stale: pages numbered from 0 are added until
     * Page.RePage returns 1 for the last page, so there is always at least one.
     */
    void UpdatePages() {
        if (cHeightChange) {
            Page lPage = null;
            int lPN = 0;
            cPages = new Vector();
            do {
                lPage = new Page(this, lPN++);
                cPages.addElement(lPage);
            } while (lPage.RePage() != 1);
            cHeightChange = false;
        }
    }

    /**
     * BeginUpdate/EndUpdate take the paint side of the lock; a false return means a change is in
     * progress and the paint is only queued.
     */
    public boolean BeginUpdate() {
        return Lock(true);
    }

    public void EndUpdate() {
        UnLock(true);
    }

    /**
     * Skipped while loading; pages are refreshed first so preview mode erases whole pages and
     * normal mode erases the space outside them.
     */
    public void EraseBackground(Graphics pG, Rectangle pRect) {
        if (cLoading != 0)
            return;
        if (cChangeCount > 0)
            Panic.out("EraseBackground in Bc-Ec");
        UpdatePages();
        if (!cPrintPreview)
            cDocContainer.EraseNonPages(pG, pRect, cVP);
        else
            ErasePages(pG, pRect, cVP);
    }

    /**
     * Paints and changes exclude each other. A paint request during a change returns false at once
     * and counts a queued repaint, so painting never blocks on an edit; a change waits until every
     * active paint has unlocked. Time spent here is added to cLockTime.
     */
    public synchronized boolean Lock(boolean pIsPaint) {
        long lLockStart = System.currentTimeMillis();
        boolean lWait = false;

        if (pIsPaint) {
            if (cChangeCount > 0) {
                if( cPW != 0){
                  Panic.out("nested paint waits");
                }
                cQueueRepaint++;
                return false;
            }
            cPW++;
            while (cChangeCount > 0) {
                lWait = true;
                try{
                wait();
                } catch (InterruptedException ie){};
            }
            cPW--;
            if (lWait)
                cPaintWaits++;
            cPaintCount++;
        } else {
            while (cPaintCount > 0) {
                lWait = true;
                try{
                    wait();
                } catch(InterruptedException ie){}
            }
            if (lWait)
                cBCECWaits++;
            cChangeCount++;
        }
        cLockTime += System.currentTimeMillis() - lLockStart;
        return true;
    }

    /**
     * Releases one side of the lock; notify wakes one thread waiting in Lock.
     */
    public synchronized void UnLock(boolean pIsUpdate) {
        if (pIsUpdate)
            cPaintCount--;
        else
            cChangeCount--;
        notify();
    }

    /**
     * Skipped while loading. The XOR shading is hidden before drawing and shown again after, as
     * painting over it would leave it inverted; the caret position is recomputed in between.
     */
    public void Paint(int pY, int pHeight) {
        cWaitForPaint = false;
        if (cLoading != 0)
            return;
        if (cChangeCount > 0)
            Panic.out("Document.Paint in Bc-Ec");
        HideShade();
        if (!cPrintPreview) {
            cDocContainer.Paint(cVP, pY, pY + pHeight);
            PaintBreaks(cVP, pY, pHeight);
        } else
            PaintPages(cVP, pY, pHeight);
        FindCaret(cInsertPoint);
        ShowShade(false);
    }

    /**
     * Only in fit-to-screen mode does the layout follow the window width.
     */
    public void ReSized(int pNewWidth, int pNewHeight) {
        if (cFitScreen) {
            cLayout.SetWidth(pNewWidth);
            cDocContainer.LayoutChange(cLayout);
            cVP.UpdateVPCWidth(pNewWidth);
        }
    }

    /**
     * Turns the caret on without forcing a scroll when it was off, then queues a caret redraw.
     */
    public boolean GotFocus() {
      if (!cCaretIsOn){
          TurnCaretOn(true, false);
      }
      QueueCaretOn();
      return true;
    }

    public boolean LostFocus() {
      return true;
    }

    /**
     * Forces a reflow (global change bit 2) as a change with no undo step. During a load the
     * reflow is only flagged for LoadFinished, and false is returned.
     */
    synchronized boolean ImageFlowNow(){
        if (cLoading != 0) {
            cPostLoadReFlow = true;
            return false;
        }
        cImageLoadCount++;
        if (cImageLoadCount > 1) {
            Panic.out("Nesting");
        }

        BeginChange(true, true, true);
        SetGlobalChange(2);
        EndChange();
        cImageLoadCount--;

        return true;
    }

    public void Scrolled() {}

    /**
     * 2 when the key queue is idle and 1 while it has work; MouseDown spins until this stops being
     * 1.
     */
    public int GetState() {
        if (cEventQueue.IsIdle())
            return 2;
        else
            return 1;
    }

    /**
     * An erase wipes out the XOR shading, so the flag is reset; otherwise the next HideShade would
     * draw the shading back on.
     */
    public void BackgroundErased(Rectangle pRect) {
        cEscape.ErasePlatButtons(cVP);
        ShadeAintOn();
    }

    public int GetType() {
        return 1;
    }

    public String GetName() {
        return new String("Document");
    }

    /**
     * Property identifiers the document reports as available; each is handled in GetProperty and,
     * for some, in SetProperty or SetIntProperty.
     */
    public Enumeration EnumProperties() {
        Vector lEProps = new Vector();
        lEProps.addElement(new Integer(79));
        lEProps.addElement(new Integer(30));
        lEProps.addElement(new Integer(82));
        lEProps.addElement(new Integer(83));
        lEProps.addElement(new Integer(91));
        lEProps.addElement(new Integer(92));
        lEProps.addElement(new Integer(84));
        lEProps.addElement(new Integer(95));
        lEProps.addElement(new Integer(85));
        lEProps.addElement(new Integer(93));
        lEProps.addElement(new Integer(45));
        lEProps.addElement(new Integer(46));
        lEProps.addElement(new Integer(68));
        lEProps.addElement(new Integer(97));
        lEProps.addElement(new Integer(99));
        lEProps.addElement(new Integer(105));
        lEProps.addElement(new Integer(72));
        lEProps.addElement(new Integer(98));
        lEProps.addElement(new Integer(89));
        return new CLWPEnum(lEProps);
    }

    /**
     * Returns 0 when the anchor was found and reached, -1 otherwise; on success Right(true)
     * selects the anchor character.
     */
    int GotoAnchor(String pAnchor) {
        int lRtn = -1;
        ICommandObject lE;
        if ((lE = cEscape.FindAnchor(pAnchor)) != null) {
            if (cDocContainer.GotoEscape(cInsertPoint, lE, 65)) {
                Right(true);
                TurnCaretOn(false, false);
                lRtn = 0;
            }
        } else
            Panic.out("cDoc: No ESC");
        return lRtn;
    }

    /**
     * Returns 0 when the named image was found and reached, -1 otherwise.
     */
    int GotoImage(String pImage) {
        int lRtn = -1;
        ICommandObject lE;
        if ((lE = cEscape.FindImage(pImage)) != null) {
            if (cDocContainer.GotoEscape(cInsertPoint, lE, 103))
                lRtn = 0;
        } else
            Panic.out("Failed top find " + pImage);
        return lRtn;
    }

    /**
     * A URL with a fragment after its first character is split: the page part is loaded first and
     * then the fragment is looked up in it, so "a.html#top" becomes "a.html" then "#top". If the
     * page part fails, the whole URL is tried as is.
     */
    boolean HyperJump(String pURL) {
       int lHash;
       if ((lHash = pURL.lastIndexOf('#')) != -1 && lHash != 0) {
           String lFrag = pURL.substring(lHash);
           String lURL = pURL.substring(0, lHash);
           if (_HyperJump(lURL)) {
               _HyperJump(lFrag);
               return true;
           }
       }
       return _HyperJump(pURL);
    }

    /**
     * A fragment jumps within this document. Other links are resolved against the document's own
     * URL, then against the view port's document base, then as an absolute URL. The result is
     * shown through cShowDocument when one is set and loaded into this document otherwise. Any
     * failure posts error 4 with the URL text.
     */
    private boolean _HyperJump(String pURL) {
        if (pURL != null && pURL.length() != 0){
            // Links ending in "beans" open that folder's index page
            if (pURL.endsWith("beans"))
                pURL += '/' + "index.html";

            if (pURL.charAt(0) == '#') {
                return GotoAnchor(pURL.substring(1)) != -1;
            } else {
                URL lURL = null;
                try {
                    if (cURL != null)
                        lURL = URLUtil.MakeURLHttp(cURL, pURL);
                    if (lURL == null && (lURL = cVP.getDocumentBase()) != null)
                        lURL = URLUtil.MakeURLHttp(lURL, pURL);
                    if (lURL == null)
                        lURL = new URL(pURL);
                    if (lURL != null) {
                        if (cShowDocument != null) {
                            cShowDocument.ShowDocument(this, lURL);
                            return true;
                        } else
                            return Load(lURL);
                    }
                } catch (Throwable t) {
                    Panic.out("HyperJump Failed: " + t);
                    t.printStackTrace();
                    Vector lErrs = new Vector();
                    if (lURL != null)
                        lErrs.addElement(lURL.toString());
                    else
                        lErrs.addElement((Object)pURL);
                    PostError(4, lErrs);
                }
            }
            return false;
        }
        return false;

    }

    public boolean setText(String pText) {
        return LoadFromString(pText, false);
    }

    public boolean setHTMLText(String pText) {
        return LoadFromString(pText, true);
    }

    /**
     * Loads the text with the HTML or plain-text filter between LoadBegin and LoadFinished;
     * returns false only when no filter could be made.
     */
    boolean LoadFromString(String pText, boolean pHTML) {
        IWPLoader lLoader = GetFilter(pHTML);
        if (lLoader != null) {
            LoadBegin();
            lLoader.LoadFromString(this, this, pText);
            LoadFinished();
            return true;
        } else
            return false;
    }

    public boolean SetText(byte pText[]) {
        return LoadFromBuffer(pText, false);
    }

    public boolean SetHTMLText(byte pText[]) {
        return LoadFromBuffer(pText, true);
    }

    boolean LoadFromBuffer(byte pText[], boolean pHTML) {
        IWPLoader lLoader = GetFilter(pHTML);
        if (lLoader != null) {
            LoadBegin();
            lLoader.LoadFromMemory(this, this, pText);
            LoadFinished();
            return true;
        } else
            return false;
    }

    public String getText() {
        return SaveToString(false);
    }

    public String getHTMLText() {
        return SaveToString(true);
    }

    /**
     * Returns null and reports when there is no filter or the filter produced nothing.
     */
    String SaveToString(boolean pHTML) {
        IWPLoader lLoader = GetFilter(pHTML);
        String lRtn;
        if (lLoader != null)
            if ((lRtn = lLoader.SaveToString(this, this)) != null)
                return lRtn;
        Panic.out("SaveToString = didn't");
        return null;
    }

    public byte[] GetText() {
        return SaveToBuffer(false);
    }

    public byte[] GetHTMLText() {
        return SaveToBuffer(true);
    }

    byte[] SaveToBuffer(boolean pHTML) {
        IWPLoader lLoader = GetFilter(pHTML);
        byte lRtn[];
        if (lLoader != null)
            if ((lRtn = lLoader.SaveToMemory(this, this)) != null)
                return lRtn;
        Panic.out("SaveToBuffer = didn't");
        return null;
    }

    /**
     * Filters are found by class name at run time, the HTML one or the plain-text one; if the
     * class cannot be loaded or made, the failure is reported and null returned.
     */
    IWPLoader GetFilter(boolean pHTML) {
        IWPLoader lLoader = null;
        try {
            Class lClass;
            if (pHTML) {
                lClass = Class.forName("lotus.wp.htmlfilter.CHtmlFilter");
            } else {
                lClass = Class.forName("lotus.wp.asciifilter.CAsciiLoader");
            }
            lLoader = (IWPLoader)lClass.newInstance();
        } catch (Throwable t) {
            Panic.out("Can't GetFilter " + t);
        }
        return lLoader;
    }

    /**
     * Writes the current styles as a style sheet through the HTML filter; returns 0 on success and
     * -1 on any failure.
     */
    int SaveAsCSS(String pFile) {
        int lRtn = -1;
        try {
            IWPLoader lloader = GetFilter(true);
            FileOutputStream lFOS = new FileOutputStream(pFile);
            lloader.SetOutputStream(new DataOutputStream(lFOS));
            if (lloader.SaveAsStyleSheet(this, this)) {
                lRtn = 0;
            }
        }
        catch (Throwable t) {
            Panic.out("Can't save as stylesheet: " + pFile + ", " + t);
        }
        return lRtn;
    }

    /**
     * Installs fresh style managers before the filter reads the sheet, and puts the old managers
     * back when loading fails, so a bad sheet leaves the styles as they were.
     */
    public boolean LoadStyleSheet(String pFile) {
        CParaStyleMan lPM = cParaStyleMan;
        CStyleManager lM = cStyleManager;
        boolean lRtn = false;
        try {
            IWPLoader lloader = GetFilter(true);
            cParaStyleMan = new CParaStyleMan(cStyleMan, cVP.GetDefaultColor());
            cStyleManager = new CStyleManager(cParaStyleMan, this);
            lRtn = lloader.LoadStyleSheet(this, this, pFile);
        }
        catch (Throwable t) {
            Panic.out("Can't load stylesheet: " + pFile);
        }
        if (!lRtn) {
            cParaStyleMan = lPM;
            cStyleManager = lM;
        }
        return lRtn;
    }

    URL GetURL() {
        return cURL;
    }

    /**
     * Pastes a file's content at the caret inside one change; pCF chooses the HTML filter over
     * plain text. Returns false when the stream cannot be opened.
     */
    public boolean InsertFileURL(URL pURL, boolean pCF) {
        boolean lRtn = false;
        InputStream lIS;
        if ((lIS = OpenStream(pURL)) != null) {
            BeginChange();
            IWPLoader lLoader = GetFilter(pCF);
            lLoader.Paste(this, this, cInsertPoint.cPara.cLotusText, lIS);
            EndChange();
            lRtn = true;
        }
        return lRtn;
    }

    URL TrimFileName(URL pURL) {
        URL lRtn = null;
        String lName = pURL.getFile();
        int lPos = lName.lastIndexOf('/');
        if (lPos != -1) {
            String lShort = lName.substring(0, lPos);
            try {
                lRtn = new URL(pURL, lShort);
            }
            catch (Exception e) {
                lRtn = null;
            }
        }
        if (lRtn != null)
            return lRtn;
        else
            return pURL;
    }

    public boolean Load(URL pURL) {
        return Load(pURL, true);
    }

    /**
     * Network and file read permissions are granted only around openStream and revoked in the
     * finally block; returns null when the stream cannot be opened.
     */
    static InputStream OpenStream(URL pURL) {
       InputStream lRtn = null;
       PolicyEngine.assertPermission(PermissionID.NETIO);
       PolicyEngine.assertPermission(PermissionID.FILEIO);
       PrivilegeManager.enablePrivilege("UniversalConnect");
       PrivilegeManager.enablePrivilege("UniversalFileRead");
       try {
           lRtn = pURL.openStream();
       } catch(Exception e) {
           Panic.out("OpenStream can't " + pURL);
       } finally {
           PrivilegeManager.disablePrivilege("UniversalConnect");
           PrivilegeManager.disablePrivilege("UniversalFileRead");
           PolicyEngine.denyPermission(PermissionID.NETIO);
           PolicyEngine.denyPermission(PermissionID.FILEIO);
       }
       return lRtn;
    }

    /**
     * The code base and document base are set before the filter runs, so relative references in
     * the loaded text resolve against this URL. When the stream cannot be opened, an empty new
     * document is made and false returned.
     */
    public boolean Load(URL pURL, boolean pHTML) {
        boolean lRtn = false;
        InputStream lIS;
        if ((lIS = OpenStream(pURL)) != null) {
            IWPLoader lLoader = GetFilter(pHTML);
            lLoader.SetInputStream(lIS);
            LoadBegin();
            cURL = pURL;
            cVP.SetCodeBase(TrimFileName(cURL), false);
            cVP.SetDocBase(cURL);
            lLoader.Load(this, this);
            cVP.SetTitle(cURL.toString());

            LoadFinished();
            lRtn = true;
        } else {
            newDocument();
        }
        return lRtn;
    }

    /**
     * In a protected document only the listed method codes are allowed. Otherwise 8 and 9 need a
     * selection, 10 needs either foreign clipboard content or an internal copy buffer, and 28
     * needs something to undo; all other codes are allowed.
     */
    public boolean CanDoMethod(int pMethod) {
        if (cProtect != 0) {
            switch (pMethod) {
            case 1:
            case 2:
            case 3:
            case 19:
            case 29:
            case 38:
            case 41:
            case 43:
            case 44:
                break;

            default:
                return false;
            }
            return true;
        }
        switch (pMethod) {
        case 8:
        case 9:
             return IsShadeOn();

        case 10:
            if (CheckClipboard())
                return true;
            if (cCopyFragments == null)
                return false;
            return true;

        case 28:
            return cUndoMan.CanUndo();

        }
        return true;
    }

    public ICommandObject  InsertPageNo(String pName, int pStdFormat) {
      return cActiveText.InsertPageNo(pName, pStdFormat);
    }

    /**
     * Dispatches command codes. A code that CanDoMethod refuses returns Integer -1 without effect.
     * Each branch sets an integer result or an object; afterwards focus is taken and either the
     * view is repainted or the caret is redrawn. An object result is returned in preference to the
     * integer.
     */
    public Object Method(int pMethod, Vector pArgs) {
        Object lRtnO = null;
        int lRtn = -1;
        int lRepaint = 0;
        if (!CanDoMethod(pMethod)) {
            return new Integer(-1);
        }
        CaretOff();
        if (pMethod == 28){
            try{
              if(Undo()) {
                  lRtn = 0;
              }
            } catch(Exception e){
              e.printStackTrace();
            }
   	} else
        switch (pMethod) {
        case 1:
            lRtn = DoPrint(pArgs);
            break;

        case 2:
            if (IsShadeOn())
                TurnShadeOff();
            lRtn = Next(pArgs);
            break;

        case 3:
            if (IsShadeOn())
                TurnShadeOff();
            lRtn = Prev(pArgs);
            break;

        case 4:
            // Expects a face name, an integer and a size; only the first and third are used.
            if (pArgs.size() == 3 && (pArgs.elementAt(0) instanceof String) && (pArgs.elementAt(1) instanceof Integer) && (pArgs.
                elementAt(2) instanceof Integer)) {
                cActiveText.FaceChange((String)pArgs.elementAt(0));
                cActiveText.SizeChange((Integer)pArgs.elementAt(2));
            }
            break;

        case 5:
            lRtn = cActiveText.Italic();
            break;

        case 6:
            lRtn = cActiveText.Bold();
            break;

        case 7:
            lRtn = Delete(pArgs);
            break;

        case 8:
            // Cut and copy go through the selection owner, and the clipboard is loaded only when
            // that succeeded.
            lRtn = IsShadeOn() ? cShader.Cut() : -1;
            if (lRtn != -1)
                LoadClipboard();
            break;

        case 9:
            lRtn = IsShadeOn() ? cShader.Copy() : -1;
            if (lRtn != -1)
                LoadClipboard();
            break;

        case 10:
            lRtn = Paste();
            break;

        case 11:
            lRtn = cActiveText.Under();
            break;

        case 12:
            lRtn = cActiveText.ShadeCurWord();
            break;

        case 13:
            lRtn = cActiveText.Center();
            break;

        case 14:
            lRtn = cActiveText.Right();
            break;

        case 15:
            lRtn = cActiveText.Left();
            break;

        case 17:
            if (pArgs.size() == 1 && (pArgs.elementAt(0) instanceof Integer))
                lRtn = cActiveText.AddBullet(((Integer)pArgs.elementAt(0)).intValue());
            break;

        case 18:
            lRtn = cActiveText.Tab();
            break;

        case 19:
            if (pArgs.size() == 2 && (pArgs.elementAt(0) instanceof String) && (pArgs.elementAt(1) instanceof String))
                lRtn = cActiveText.UpdateMarkerText((String)pArgs.elementAt(0), (String)pArgs.elementAt(1));
            break;

        // The page number format defaults to 1 unless a single integer argument gives another.
        case 22: {
            int lFormat = 1;
            if (pArgs != null && pArgs.size() == 1 && (pArgs.elementAt(0) instanceof Integer))
                lFormat =  ((Integer)pArgs.elementAt(0)).intValue();
            BeginChange();
            lRtn = cActiveText.AddPageNo(cInsertPoint.cPara, cInsertPoint.cCharOff, lFormat);
            EndChange();
            break;
        }

        // Creates a named object: the first argument is the type, a null name becomes the empty
        // string, and an optional third string is the key.
        case 23:
            if (IPProtected()){
            	lRtn = -1;
            } else if (pArgs.size() >= 2 && (pArgs.elementAt(0) instanceof Integer)) {
                Object lP1 = pArgs.elementAt(1);
                if (lP1 == null)
                    lP1 = "";
                int lType = ((Integer)pArgs.elementAt(0)).intValue();
                if (pArgs.size() == 2)
                    lRtnO = Create(lType, (String)lP1);
                else
                if (pArgs.size() == 3 && (pArgs.elementAt(2) instanceof String))
                    lRtnO = Create(lType, (String)lP1, (String)pArgs.elementAt(2));
            }
            break;

        case 24:
            lRtnO = cActiveText.Method(pMethod, pArgs);
            break;

        case 26:
            lRtn = cActiveText.Protect();
            break;

        // Loads through a loader supplied by the caller, using the same LoadBegin/LoadFinished
        // bracket as other loads.
        case 29:
            if (pArgs.size() == 1 && (pArgs.elementAt(0) instanceof IWPLoader)) {
                IWPLoader lLoader = (IWPLoader)pArgs.elementAt(0);
                LoadBegin();
                if (lLoader.Load(this, this))
                    lRtn = 0;
                LoadFinished();
            }
            break;

        case 30:
            BeginChange();
            SetGlobalChange(2);
            EndChange();
            break;

        // Inserts a container object; when the result is a container, the caret moves into it.
        case 31:
            if (!IPProtected()) {
                TurnShadeOff();
                lRtnO = cDocContainer.Method(pMethod, pArgs);
                if (lRtnO instanceof IContainer) {
                    IContainer lTC = (IContainer)lRtnO;
                    if (lTC.SetCaret(cInsertPoint))
                        lTC.FindCaret(cInsertPoint);
                }
                lRtn = 0;
                lRepaint = 1;
            }
            break;

        case 32:
            lRtn = cActiveText.StrikeThru();
            break;

        case 33:
            if (IsShadeOn())
                TurnShadeOff();
            // Needs a search string plus start, end and option integers.
            if (pArgs.size() >= 4 && (pArgs.elementAt(0) instanceof String) && (pArgs.elementAt(1) instanceof Integer) && (pArgs.elementAt(2) instanceof Integer) && (pArgs.elementAt(3) instanceof Integer)) {
                String lSearch = (String)pArgs.elementAt(0);
                int lStart = ((Integer)pArgs.elementAt(1)).intValue();
                int lEnd = ((Integer)pArgs.elementAt(2)).intValue();
                int lOptions = ((Integer)pArgs.elementAt(3)).intValue();
                // a fifth argument is not supported; no search is started
                if (pArgs.size() == 5)
                    break;
                lRtn = cDocContainer.SearchBegin(lSearch, lStart, lEnd, lOptions);
            }
            break;

        case 34:
            lRtn = cDocContainer.SearchNext(true);
            break;

        // Replaces the current match; an integer second argument makes it continue through every
        // further match, all within one change.
        case 35:
            if (!IPProtected() && pArgs.size() >= 1 && (pArgs.elementAt(0) instanceof String)) {
                BeginChange();
                lRtn = Replace((String)pArgs.elementAt(0)) ? 1 : 0;
                if (pArgs.size() == 2 && (pArgs.elementAt(1) instanceof Integer))
                    while (cDocContainer.SearchNext(true) == 1)
                        lRtn = Replace((String)pArgs.elementAt(0)) ? 1 : 0;
                EndChange();
            }
            break;

        case 37:
            lRtn = cActiveText.Justify();
            break;

        case 38:
            if (pArgs.size() == 1 && (pArgs.elementAt(0) instanceof String))
                lRtn = SaveAsCSS((String)pArgs.elementAt(0));
            break;

        case 41:
            lRtn = GetWordCount();
            break;

        case 43:
            if (IsShadeOn())
                TurnShadeOff();
            lRtn = Goto(pArgs);
            lRepaint = 1;
            break;

        case 44:
            lRtn = Move(pArgs);
            break;

        case 45:
            lRtn = cActiveText.Revert();
            break;

        default:
            break;
        }
        GrabFocus();
        if (lRepaint != 0)
            Repaint();
         else {
            TurnCaretOn(true, false);
            ForceCaretOn();
        }
        if (lRtnO != null)
            return lRtnO;
        else
            return new Integer(lRtn);
    }

    /**
     * A name held by an object already marked deleted is freed by renaming that object, so it can
     * be reused; a live object with the name posts error 5 and reports true.
     */
    boolean Exists(String pName, int pType) {
        ICommandObject lCO;
        if (pName != null && (lCO = Select(pType, pName)) != null)
            if (lCO instanceof EscapeObj && ((EscapeObj)lCO).IsDeleted()) {
               lCO.SetName("deleted");
               return false;
            } else {
                PostError(5, null);
                return true;
            }
        return false;
    }

    /**
     * An empty name is treated as no name. The key is stored differently by type: as property 6
     * for 17, as the name for 31 (with the given name as property 3), and as inserted text plus
     * property 48 for 43, which also adds an end marker.
     */
    Object Create(int pType, String pName, String pKey) {
        ICommandObject lRtn = null;

        if (pName != null && (pName.length() == 0))
            pName = null;
        if (!Exists(pName, pType)) {
            BeginChange();
            switch (pType) {
            case 17:
                lRtn = cActiveText.Add(17, pName);
                lRtn.SetProperty(6, pKey);
                break;

            case 30:
                if (!Exists(pKey, pType))
                    lRtn = InsertAnchor(pName, pKey);
                break;

            case 31:
                lRtn = cActiveText.Add(31, pKey);
                lRtn.SetProperty(3, pName);
                break;

            case 43:
                lRtn = cActiveText.Add(43, pName);
                cActiveText.Insert(3, pKey, -1);
                cActiveText.Add(44, "EndClick");
                lRtn.SetProperty(48, pKey);
                break;

            default:
                break;
            }
            EndChange();
        }
        return lRtn;
        }

    ICommandObject InsertDate(String p, String pFormat) {
	ICommandObject lRtn = cActiveText.Add(18, p);
	lRtn.SetProperty(26, pFormat);
	return lRtn;
    }

    /**
     * Creates an object from one name inside a change: a paragraph style, a date field using the
     * name as its format, an image, or a click-here field whose text and property 48 are the name.
     */
    ICommandObject Create(int pType, String pName) {
        ICommandObject lRtn = null;
        BeginChange();
        switch (pType) {
        case 12:
            lRtn = cParaStyleMan.CreateStyle(pName);
	    break;

        case 18:
            lRtn = InsertDate(null, pName);
            break;

        case 31:
            lRtn = cActiveText.Add(31, pName);
            break;

        case 43:
            lRtn = cActiveText.Add(43, null);
            cActiveText.Insert(3, pName, -1);
            cActiveText.Add(44, "EndClick");
            lRtn.SetProperty(48, pName);
            break;

        default:
            break;
        }

	EndChange();
        return lRtn;
    }

	public int GetWordCount(){
		return cDocContainer.WordCount();
	}

    /**
     * An empty name becomes null, and an existing name refuses the insert with a null result.
     */
    ICommandObject InsertAnchor(String p1, String p2) {
        if (p1 != null && (p1.length() == 0))
            p1 = null;
        if (p1 != null && Exists(p1, 30))
            return null;
        BeginChange();
        ICommandObject lRtn = cActiveText.CreateAnchor(p1, p2);
        EndChange();
        return lRtn;
    }

    int GetScreenResolution() {
        Toolkit lT = getToolkit();
        return lT.getScreenResolution();
    }

    /**
     * Uses the frame's toolkit when there is one and falls back to the default toolkit otherwise.
     */
    Toolkit getToolkit(){
            Toolkit lT;
            try {
	        if (cVP == null || cVP.GetFrame() == null || (lT = cVP.GetFrame().getToolkit()) == null) {
		     lT = Toolkit.getDefaultToolkit();
                }
            } catch(Exception e) {
	        lT = Toolkit.getDefaultToolkit();
	    }
            return lT;
    }

    /**
     * Takes a move code (1 left, 2 right, 3 up, 4 down, 5 home, 6 end) and a select flag; returns
     * 1 when the move succeeded, 0 when it did not, and -1 for bad arguments or an unknown code.
     */
    int Move(Vector pArgs) {
      if (pArgs != null && pArgs.size() == 2) {
         Object lO1 = pArgs.elementAt(0);
       	 Object lO2 = pArgs.elementAt(1);
       	 if ((lO1 instanceof Integer) && (lO2 instanceof Integer)){
       	    int lRtn = 0;
       	    boolean lRet = false;
       	    int lMove = ((Integer)lO1).intValue();
       	    boolean lSelect = ((Integer)lO2).intValue() != 0;
       	    switch (lMove) {
       	    case 1: lRet = Left(lSelect); break;
       	    case 2: lRet = Right(lSelect); break;
       	    case 3: lRet = Up(lSelect); break;
       	    case 4: lRet = Down(lSelect); break;
       	    case 5: lRet = Home(lSelect); break;
       	    case 6: lRet = End(lSelect); break;
       	    default:
       	    	lRtn = -1;
       	    }
       	    if(lRet == true){
       	      lRtn = 1;
       	    }
       	    return lRtn;
       	 }
       }
       return -1;
     }

    /**
     * Without arguments it deletes the selection or the character at the caret; with a type and a
     * name it deletes that named object or style; with one integer it passes that to the active
     * text. Does nothing and returns -1 in protected text.
     */
    int Delete(Vector pArgs) {
      int lRtn = -1;
      if (!IPProtected()){
        BeginChange();
        if (pArgs == null) {
            HideShade();
            lRtn = IsShadeOn() ? cShader.Delete() : cActiveText.Delete();
            TurnShadeOff();
        } else if (pArgs.size() == 2) {
            Object lO1 = pArgs.elementAt(0);
            Object lO2 = pArgs.elementAt(1);
            if ((lO1 instanceof Integer) && (lO2 instanceof String)) {
                 int lType = ((Integer)lO1).intValue();
                 String lName = (String)lO2;
                 switch (lType) {
                 case 17:
                 case 18:
                 case 29:
                 case 30:
                 case 31:
                 case 32:
                 case 43:
                     if (IsShadeOn()) {
                         TurnShadeOff();
                     }
                     if(Delete(lType, lName, 0)){
                       lRtn = 0;
                     }
                     break;

                 case 15:
                     if (cStyleManager.Delete(15, lName, 0)) {
                         lRtn = 0;
                     }
                     break;
                 }
            }
        } else if (pArgs.size() == 1) {
            Object lO1 = pArgs.elementAt(0);
            if (lO1 instanceof Integer) {
                lRtn = cActiveText.Delete(((Integer)lO1).intValue());
            }
        }
        EndChange();
      }
      return lRtn;
    }

     /**
      * Moves to the previous image (31) or table (32). Returns 1 when found, 0 when not found, and
      * -1 for other types or bad arguments.
      */
     int Prev(Vector pArgs) {
        int lRtn = -1;
        if (pArgs != null && pArgs.size() == 1) {
            Object lO1 = pArgs.elementAt(0);
            if (lO1 instanceof Integer) {
                lRtn = 0;
                boolean lRet = false;
                int lType = ((Integer)lO1).intValue();
                switch (lType) {
                case 31:
                    lRet = cDocContainer.PrevEscape(cInsertPoint, 103);
                    break;

                case 32:
                    lRet = cDocContainer.PrevTable(cInsertPoint);
                    break;

                default:
                    lRtn = -1;
                    break;
                }
                if (lRet == true){
                  lRtn = 1;
                  FindCaret(cInsertPoint);
                  HandleSelectedPO();
                  TurnCaretOn(true, true);
                }
            }
        }
        return lRtn;
    }

  /**
   * Moves to the next image (31) or table (32), with the same return codes as Prev.
   */
  int Next(Vector pArgs) {
    int lRtn = -1;
    if (pArgs != null && pArgs.size() == 1) {
       Object lO1 = pArgs.elementAt(0);
       if (lO1 instanceof Integer) {
          lRtn = 0;
          boolean lRet = false;
          int lType = ((Integer)lO1).intValue();
          switch (lType) {
          case 31:
            lRet = cDocContainer.NextEscape(cInsertPoint, 103);
            break;

          case 32:
            lRet = cDocContainer.NextTable(cInsertPoint);
            break;

          default:
            lRtn = -1;
            break;
          }
          if (lRet == true){
              FindCaret(cInsertPoint);
              HandleSelectedPO();
              TurnCaretOn(true, true);
              lRtn = 1;
          }
       }
    }
    return lRtn;
  }

    /**
     * One argument 7 or 8 goes to a header after turning header display on. Two arguments go to a
     * page number (9) or to a named anchor (30), image (31) or table (32), returning that call's
     * result.
     */
    int Goto(Vector pArgs) {
        if (IsShadeOn()){
            TurnShadeOff();
	}
        int lRtn = -1;
        if (pArgs != null && pArgs.size() >= 1) {
            Object lO1 = pArgs.elementAt(0);
            if (lO1 instanceof Integer) {
                int lWho = ((Integer)lO1).intValue();
                if (pArgs.size() == 1) {
                    if (lWho == 7 || lWho == 8) {
		        SetIntProperty(91, 1);
                        if (cDocContainer.GotoHeader(lWho == 7))
                            lRtn = 0;
		    }
		} else if (pArgs.size() == 2) {
                    Object lO2 = pArgs.elementAt(1);
		    if ((lO2 instanceof Integer) || (lO2 instanceof String)) {
		        String lWhat = null;
		        int lNumber = -1;
			if (lO2 instanceof String) {
                            lWhat = (String)lO2;
			} else {

                            lNumber = ((Integer)lO2).intValue();
			}
		        lRtn = 0;
			switch (lWho) {
                        case 9:
                            if (lNumber != -1)
                                return GotoPage(lNumber);
			        break;
                        case 30:
                            if (lWhat != null)
                                return GotoAnchor(lWhat);
			       break;
                        case 31:
                            if (lWhat != null)
                                return GotoImage(lWhat);
				break;
                        case 32:
                            if (lWhat != null)
                                return cDocContainer.GotoTable(lWhat);
                            break;
                        default:
				lRtn = -1;
			}
		    }
		}
            }
        }
        return lRtn;
    }

    public void doPrint(int stdFlags) {
        DoPrint(-1, -1);
    }

    /**
     * Optional one-based start and end page integers; -1 means from the first or to the last.
     */
    int DoPrint(Vector pArgs){
    	int lStartPage = -1;
    	int lEndPage = -1;
    	if (pArgs != null && pArgs.size() >= 1) {
    		Object lStart = pArgs.elementAt(0);
    		if (lStart instanceof Integer) {
    			lStartPage = ((Integer)lStart).intValue();
    			if (pArgs.size() >= 2) {
    				Object lEnd = pArgs.elementAt(1);
    				if (lEnd instanceof Integer) {
    					lEndPage = ((Integer)lEnd).intValue();
    				}
    			}
    		}
    	}
    	return DoPrint(lStartPage, lEndPage);
    }

    public boolean UpdateClickText(String pName, String pText) {
      if(cDocContainer.UpdateClickText(pName, pText) != 0){
          return false;
      } else {
          return true;
      }
    }

    /**
     * Print permission is granted only around the print dialog; returns null when no job is
     * obtained.
     */
    PrintJob GetPrintJob(){
        PrintJob lPrintJob = null;
        PolicyEngine.assertPermission(PermissionID.PRINTING);
        PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
        try {
            Frame lFrame = cVP.GetFrame();
            lPrintJob = lFrame.getToolkit().getPrintJob(lFrame, "Print", null);
        } catch( SecurityException se ) {
            se.printStackTrace();
        } finally {
            PrivilegeManager.disablePrivilege("UniversalPrintJobAccess");
            PolicyEngine.denyPermission(PermissionID.FILEIO);
        }
        return lPrintJob;
    }


    /**
     * Prints one full copy of the document per record: each record's field values are written into
     * the click-here fields of the same names before every page is sent to the printer. Preview
     * mode, headers, marks and the view offset are saved and restored around the run, and returns
     * false when no print job was obtained.
     */
    boolean MergeToPrinter(IRecordMan pRecordManager) {
        boolean lResult = false;

        // get names of fields from the record manager
        String[] lFieldNames = pRecordManager.GetFieldNames();

        PrintJob lPrintJob = GetPrintJob();
        if (lPrintJob != null) {
            SetWaitCursor(true);
            int lPageHeight = cLayout.GetHeight();
            cVP.Push();
            cVP.MyLayout(cLayout.GetWidth(), cLayout.GetHeight());
            boolean lOldPrintPreview  = cPrintPreview;
            boolean lOldShowHeaders   = cShowHeaders;
            int     lOldMinXOffset    = cVP.GetMinXOffset();
            int     lOldShowMarks     = cShowMarks;
            cShowMarks                = 0;

            // turn on print preview
            if (!cPrintPreview) {
                cPrintPreview   = true;
                cShowHeaders    = true;

                // Force update of height of all containers
                cDocContainer.UpdateHeight();
            }

            // The page count is read once, so every record prints the same number of pages.
            int lPages = cPages.size();

            // step through the records of the record manager
            while (pRecordManager.NextRecord()) {

                // merge current record into the document
                for (int ii = 0; ii < lFieldNames.length; ii++) {
                    UpdateClickText(lFieldNames[ii], pRecordManager.GetField(lFieldNames[ii]));
                }

                Graphics lGP;
                for (int ii = 0; ii < lPages; ii++) {
                    // get a graphic context for drawing all pages on
                    cVP.SetXYOffsets(0, ii * lPageHeight, false);
                    cPreviewPage = ii + 1;
                    lGP = null;

                    lGP = lPrintJob.getGraphics();
                    if (lGP == null)
                        break;
                    cVP.Print(lGP);
                    lGP.dispose();
                }
            }
            lPrintJob.end();

            // turn off print preview, if we were not in print preview when we started
            if (!lOldPrintPreview) {
                cShowHeaders    = lOldShowHeaders;
                cPrintPreview   = lOldPrintPreview;
            }

            cShowMarks              = lOldShowMarks;
            cVP.SetMinXOffset(lOldMinXOffset, -1,-1);
            cDocContainer.UpdateHeight();

            cVP.Pop();
            lResult = true;
            SetWaitCursor(false);
        }

        return lResult;
    }

    /**
     * Prints through preview mode so that each page can be shown by scrolling one page height at a
     * time. Display state is saved before and restored after, including a height update for the
     * normal view.
     */
    int DoPrint(int pStartPage, int  pEndPage) {

        PrintJob lPrintJob = GetPrintJob();
        int lReturn = 0;
        if (lPrintJob != null) {
            SetWaitCursor(true);
            int lPageHeight = cLayout.GetHeight();
            cVP.Push();
            cVP.MyLayout(cLayout.GetWidth(), cLayout.GetHeight());
            boolean lOldPrintPreview  = cPrintPreview;
            boolean lOldShowHeaders   = cShowHeaders;
            int     lOldMinXOffset    = cVP.GetMinXOffset();
            int     lOldShowMarks     = cShowMarks;
            cShowMarks                = 0;

            // turn on print preview
            if (!cPrintPreview) {
                cPrintPreview   = true;
                cShowHeaders    = true;

                // Force update of height of all containers
                cDocContainer.UpdateHeight();
            }

            int lPages = cPages.size();

            // The start page argument is 1-based while page indexes are 0-based,
            // so 1 is subtracted from it. The end page limits the pages printed.
            if (pStartPage != -1) {
                // For example, with 5 pages, start 2 and end 4 give start index 1 and limit 4, so
                // indexes 1 to 3 print, which are pages 2 to 4.
                if  (--pStartPage > lPages)
                    pStartPage = lPages - 1;
            } else pStartPage = 0;
            if (pEndPage != -1 && pEndPage < lPages) {
                lPages = pEndPage;
            }


            for (int ii = pStartPage; ii < lPages; ii++) {
                cVP.SetXYOffsets(0, ii * lPageHeight, false );
                cPreviewPage = ii + 1;
                Graphics lGP = null;

                lGP = lPrintJob.getGraphics();
                if (lGP != null) {
                    cVP.Print(lGP);
                    lGP.dispose();
                } else {
                    Panic.out("pjob.getGraphics failed");
                    lReturn = 0;
                }
            }
            lPrintJob.end();

            // turn off print preview, if we were not in print preview when we started
            if (!lOldPrintPreview) {
                cShowHeaders = lOldShowHeaders;
                cPrintPreview = lOldPrintPreview;
            }

            cShowMarks = lOldShowMarks;
            cVP.SetMinXOffset(lOldMinXOffset, -1, -1);
            cDocContainer.UpdateHeight();

            cVP.Pop();
            SetWaitCursor(false);
        }
        return lReturn;
    }

    /**
     * Replaces the selection with the text as one change with its own undo step. An empty string
     * only deletes. Within one paragraph the characters are replaced in place and the end that lay
     * after the replaced span is moved to the new end offset; across paragraphs the selection is
     * deleted and the text typed. Without a selection the text is typed at the caret.
     */
    public boolean Replace(String pReplace) {
        char lData[] = new char[pReplace.length()];
        pReplace.getChars(0, pReplace.length(), lData, 0);
        BeginChange();
        cUndoMan.AddUndo(new CUndoChange(cInsertPoint, cShadeIP));
        if (IsShadeOn()) {
            if( pReplace.length() == 0){
              DelShade();
            } else if (cInsertPoint.cPara == cShadeIP.cPara) {
                if (InsertPointBeforeShadeIP()) {
                    int lNewOff = cInsertPoint.cPara.Replace(cInsertPoint.cCharOff, cShadeIP.cCharOff, lData);
                    cShadeIP.cCharOff = lNewOff;
                } else {
                    int lNewOff = cInsertPoint.cPara.Replace(cShadeIP.cCharOff, cInsertPoint.cCharOff, lData);
                    cInsertPoint.cCharOff = lNewOff;
                }
            } else {
                DelShade();
                CharEntry(lData, pReplace.length());
            }
        } else
            CharEntry(lData, pReplace.length());
        EndChange();
        return true;
    }

    /**
     * During a change only counts the request; EndChange repaints once the outermost change has
     * finished.
     */
    void Repaint() {
        if (cChangeCount > 0) {
            cQueueRepaint++;
        }
        else {
            cQueueRepaint = 0;
	    cWaitForPaint = true;
            cVP.Repaint();
        }
    }

    /**
     * Only types 42 and 29 are created; an existing name or protected text gives null.
     */
    public ICommandObject Add(int pObjType, String pObjName) {
       ICommandObject lRtn = null;
       if (!Exists(pObjName, pObjType) && !IPProtected()){
          BeginChange();
          if (pObjType == 42){
              lRtn = cActiveText.Add(42, pObjName);
          } else if (pObjType == 29){
              lRtn = cActiveText.Add(29, pObjName);
      	  }
          EndChange();
       }
       return lRtn;
    }


    /**
     * Named objects of the listed types are deleted from the document container and paragraph
     * styles (15) from the style manager, each within a change; other types return false.
     */
    public boolean Delete(int pObjType, String pObjName, int pStdDeleteFlags) {
       boolean lRtn = false;
       int lParaOff = 0;
       if (pObjType == 32 ||
          pObjType == 31 ||
          pObjType == 17 ||
          pObjType == 18 ||
          pObjType == 29 ||
          pObjType == 43 ||
          pObjType == 30){
          BeginChange();
          lRtn = cDocContainer.Delete(pObjType, pObjName, pStdDeleteFlags);
          EndChange();
       } else if(pObjType == 15){
          BeginChange();
          lRtn = cStyleManager.Delete(15, pObjName, pStdDeleteFlags);
          EndChange();
       }
       return lRtn;
    }

    /**
     * Top-level objects of the document; the status bar is included only after it has been
     * created.
     */
    public Enumeration EnumObjects() {
        Vector lObjs = new Vector();
        lObjs.addElement(cStyleManager);
        lObjs.addElement(cLayout);
        lObjs.addElement(cDocContainer);
        lObjs.addElement(cActiveText);
        lObjs.addElement(cTabRack);
        if(cStatusBar != null){
		    lObjs.addElement(cStatusBar);
	    }
        return new CLWPEnum(lObjs);
    }

    /**
     * Tables come from the document container, type 46 from the user object manager, type 2 is the
     * layout, and every other type from the escape list.
     */
    public Enumeration EnumObjects(int pType) {
        Vector lObjs = new Vector();
        if (pType == 32)
            cDocContainer.EnumTables(lObjs);
        else if (pType == 46)
            cUserObjectMan.EnumObjects(lObjs);
        else if (pType == 2)
            lObjs.addElement(cLayout);
        else
            cEscape.EnumObjects(pType, lObjs);
        return new CLWPEnum(lObjs);
    }

    /**
     * Returns true only when the value had the type that property expects; other values are
     * ignored.
     */
    public boolean SetProperty(int pProp, Object pValue) {
        boolean lRtn = false;
        switch (pProp) {
        case 5:
          // Property 5 stores the background image name, which may be null, and passes it to the
          // document container.
          if((pValue instanceof String) || (pValue == null)){
            cBGGif = (String)pValue;
            cDocContainer.SetProperty(pProp, pValue);
            lRtn = true;
            Repaint();
          }
          break;
        case 11:
          lRtn = SetProperty(cActiveText, pProp, pValue);
    	    break;
        case 14:
          lRtn = SetProperty(cActiveText, pProp, pValue);
          break;
        case 45:
          if (pValue instanceof Color) {
            cBGColorIdx = cVP.SetBGColor((Color)pValue);
    	    if (cDocContainer != null){
    	        cDocContainer.SetProperty(pProp, (Color)pValue);
    	    }
            lRtn = true;
              }
            break;
        case 46:
          if (pValue instanceof Color) {
        	cFGColorIdx = cVP.SetDefaultColor((Color)pValue);
        	cVP.SetForeground((Color)pValue);
        	lRtn = true;
    	  }
    	  break;
    	case 48:
        if (pValue instanceof String) {
            cTitle = (String)pValue;
            cVP.SetTitle((String)pValue);
            lRtn = true;
        }
        break;
        case 68:
          if (pValue instanceof Color) {
              cLinkColorIdx = cVP.SetAnchorColor((Color)pValue);
              lRtn = true;
          }
          break;
        case 69:
          if (pValue instanceof Color) {
              cVLink = (Color)pValue;
              lRtn = true;
          }
          break;
        case 70:
          if (pValue instanceof Color) {
            cALink = (Color)pValue;
              lRtn = true;
          }
          break;
        case 71:
          if (pValue instanceof String) {
            cDocType = (String)pValue;
              lRtn = true;
          }
          break;
        case 72:
          if (pValue instanceof Color) {
              cBorderColorIdx = cVP.SetBorderColor((Color)pValue);
              lRtn = true;
          }
          break;
        // During a load the style sheet name is only recorded; otherwise the sheet is loaded at
        // once and, on success, recorded and a full restyle flagged (bits 1, 2 and 4).
        case 79:
          if(pValue instanceof String){
            lRtn = true;
    	    if (cLoading != 0){
    		cStyleSheet = (String)pValue;
                } else {
                  if(!cLoadingSS){
                    cLoadingSS = true;
                    lRtn = LoadStyleSheet((String)pValue);
                    if(lRtn){
                        cStyleSheet = (String)pValue;
                        SetGlobalChange(7);
                    }
                    cLoadingSS = false;
                  }
                }
            }
            break;
    	case 97:
        if (pValue instanceof Color) {
            cClickColorIdx = cVP.SetClickHereColor((Color)pValue);
            lRtn = true;
        }
        break;
        case 99:
          if (pValue instanceof Color) {
            cStrikeColorIdx = cVP.SetStrikeColor((Color)pValue);
              lRtn = true;
          }
          break;
        case 105:
          if (pValue instanceof Color) {
            cMarginColorIdx = cVP.SetMarginColor((Color)pValue);
        		lRtn = true;
    	  }
          break;
        default:
            break;
        }
        return lRtn;
    }

    /**
     * Named lookup: the layout for 2, paragraph styles for 12, tables for 32, and the escape list
     * for everything else.
     */
    public ICommandObject Select(int pType, String p1) {
       switch (pType){
            case 2:
                return cLayout;
            case 12:
                return cParaStyleMan.FindStyleNoDefault(p1);
            case 32:
                return cDocContainer.Select(pType, p1);
            default:
                return cEscape.Select(pType, p1);
        }
    }

    /**
     * Unnamed lookup of the document's parts; asking for 47 creates the status bar on first use.
     */
    public ICommandObject Select(int pType) {
        switch (pType) {
        case 1:
       	    return this;
        case 2:
            return cLayout;
        case 7:
        case 8:
            return cDocContainer.Select(pType);
        case 9:
            return cDocContainer;
        case 13:
            return cStyleManager;
        case 14:
            return cActiveText;
        case 38:
            return cTabRack;
        case 47:
       	    if (cStatusBar == null){
       	  	    return AddStatusBar(0, false);
       	    }
       	    return cStatusBar;
        default:
            return null;
        }
    }

    public ICommandObject AddStatusBar(int pBarType, boolean pReRaiseEvents){
      cStatusBar = cWrapper.addStatusBar(pBarType, pReRaiseEvents);
      return cStatusBar;
    }

    /**
     * The whole update runs inside one change, so any effect on layout is reflowed when it ends.
     */
    public boolean SetIntProperty(int pProp, int pVal) {
        boolean lRtn = false;
        BeginChange();
        switch (pProp) {
        case 2:
        case 8:
        case 9:
        case 10:
        case 12:
        case 21:
        case 22:
        case 23:
        case 29:
        case 41:
        case 42:
        case 73:
          lRtn = cActiveText.SetIntProperty(pProp, pVal);
          break;
        case 26:
          cDocContainer.SetPageNumberFormat(pVal);
    	  lRtn = true;
    	  break;
        case 30:
          // Nonzero protection turns the caret off at once.
          cProtect = pVal;
    	  if (cProtect != 0){
        		CaretOff();
          }
          lRtn = true;
          break;
        case 82:
          c3D = pVal;
    	  cVP.SetInsets(c3D != 0);
    	  lRtn = true;
          break;
        case 83:
          cShowMarks = pVal;
          lRtn = true;
          break;
        case 84:
          // Acts only when preview mode actually changes. Entering it saves and forces protection
          // and drops the minimum X offset to 0; leaving it restores both and scrolls back to the
          // left margin.
          if(cPrintPreview != (pVal != 0)){
            cPrintPreview   = (pVal != 0 ? true : false);
            if (!cPrintPreview){
              cProtect = cProtectSave;
              cVP.SetMinXOffset(cXMin, -1, -1);
              cVP.SetXYOffsets(cLayout.cLeftMargin, cVP.GetViewPortYOff(), true);
            } else {
              cProtectSave = cProtect;
              cProtect = 1;
              cXMin = cVP.GetMinXOffset();
              cVP.SetMinXOffset(0, -1, -1);
            }
            cDocContainer.UpdateHeight();
            lRtn = true;
          }
        break;
        case 85:
          cStartNum = pVal;
          lRtn = true;
    	  break;
        case 89:
          if(pVal != 0){
            Panic.cStackTrace = true;
          } else {
            Panic.cStackTrace = false;
          }
          lRtn = true;
          break;
        case 91:
          cShowHeaders = pVal != 0 ? true: false;
          cDocContainer.UpdateHeight();
          lRtn = true;
          break;
        case 95:
         cSmartShade = pVal != 0 ? true: false;
         lRtn = true;
    	 break;
        case 102:
          cDocContainer.SetIntProperty(pProp, pVal);
          lRtn = true;
          break;
        default:
          break;
        }
        EndChange();
        return lRtn;
    }

    boolean ShowMarks() {
        if (cShowMarks == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns Integer 0 whatever the property when the caret has no style or paragraph yet. Flag
     * properties come back as Integer 1 or 0, and colour indices still at -1 are fetched from the
     * view port before the colour is looked up.
     */
    public Object GetProperty(int pProp) {
        Boolean lBool;
        Object lO = null;
        if (cInsertPoint == null || cInsertPoint.cStyle == null || cInsertPoint.cPara == null)
            return new Integer(0);
        switch (pProp) {
        case 2:
          lO = new Integer(cInsertPoint.cPara.GetLineHeightType());
          break;
        case 5:
          lO = cBGGif;
          String lURL;
          // The stored background image name is returned as the full URL string the view port
          // makes from it, when it can make one.
          if (lO != null && (lURL = cVP.MakeURLString(cBGGif)) != null)
              lO = lURL;
          break;
    	case 8:
    	  lBool = new Boolean((cInsertPoint.cStyle.cFontStyle & Font.ITALIC) == Font.ITALIC);
          lO = new Integer(lBool.booleanValue() ? 1 : 0);
          break;
        case 9:
          lBool = new Boolean((cInsertPoint.cStyle.cFontStyle & Font.BOLD) == Font.BOLD);
          lO = new Integer(lBool.booleanValue() ? 1 : 0);
          break;
        case 10:
          lO = new Integer(cInsertPoint.cPara.GetAlignment());
          break;
        case 11:
    	  lO = cInsertPoint.cStyle.GetFontName();
          break;
        case 12:
          lO = new Integer(cInsertPoint.cStyle.cFontSize);
          break;
        case 14:
          lO =  CColorMan.GetColor(cInsertPoint.cStyle.cColorIndex);
          break;
        case 21:
          lO = new Integer(cInsertPoint.cPara.GetFirstIndent());
          break;
        case 22:
          lO = new Integer(cInsertPoint.cPara.GetRestIndent());
          break;
        case 23:
          lO = new Integer(cInsertPoint.cPara.GetRightIndent());
          break;
        case 26:
          return cDocContainer.GetPageNumberFormat();
        case 29:
          lBool = new Boolean((cInsertPoint.cStyle.cFontStyle & CEscape.Font_UNDER) == CEscape.Font_UNDER);
          lO = new Integer(lBool.booleanValue() ? 1 : 0);
          break;
        case 30:
            lO = new Integer(cProtect);
            break;
        case 41:
          lO = new Integer(cInsertPoint.cPara.GetAboveType());
          break;
        case 42:
    	    lO = new Integer(cInsertPoint.cPara.GetBelowType());
            break;
        case 45:
          if (cBGColorIdx == -1){
              cBGColorIdx = cVP.GetBGColor();
        		}
            lO = CColorMan.GetColor(cBGColorIdx);
    	    break;
        case 46:
            if (cFGColorIdx == -1){
            	cFGColorIdx = cVP.GetDefaultColor();
            }
            lO = CColorMan.GetColor(cFGColorIdx);
            break;
        case 48:
            lO = cTitle;
            break;
        case 68:
          if (cLinkColorIdx == -1){
              cLinkColorIdx = cVP.GetAnchorColor();
          }
          lO = CColorMan.GetColor(cLinkColorIdx);
          break;
        case 69:
            lO = cVLink;
            break;
        case 70:
            lO = cALink;
            break;
        case 71:
            lO = cDocType;
            break;
        case 72:
            if (cBorderColorIdx == -1) {
              cBorderColorIdx = cVP.GetBorderColor();
            }
            lO = CColorMan.GetColor(cBorderColorIdx);
            break;
        case 73:
          lBool = new Boolean((cInsertPoint.cStyle.cFontStyle & CEscape.Font_STRIKE) == CEscape.Font_STRIKE);
          lO = new Integer(lBool.booleanValue() ? 1 : 0);
          break;
    	case 79:
    	    lO = cStyleSheet;
    	    break;
        case 82:
            lO = new Integer(c3D);
            break;
        case 83:
            lO = new Integer(cShowMarks);
            break;
        case 84:
            lO = new Integer(cPrintPreview ? 1 : 0);
            break;
        case 85:
           lO = new Integer(cStartNum);
           break;
        case 89:
            lO = new Integer(Panic.cStackTrace ? 1 : 0);
            break;
        case 91:
            lO = new Integer(cShowHeaders ? 1 : 0);
            break;
        case 92:
    	    lO = cDocContainer.SearchString();
    	    break;
        case 93:
    	    lO = new Integer(WhatPage(cInsertPoint));
    	    break;
    	case 95:
            lO = new Integer(cSmartShade ? 1 : 0);
            break;
        case 97:
          if (cClickColorIdx == -1){
            cClickColorIdx = cVP.GetClickHereColor();
          }
          lO = CColorMan.GetColor(cClickColorIdx);
          break;
        case 98:
            return new Integer(cVersion);
    	case 99:
            if (cStrikeColorIdx == -1){
              cStrikeColorIdx = cVP.GetStrikeColor();
            }
            lO = CColorMan.GetColor(cStrikeColorIdx);
            break;
    	case 100:
            return cLastError;
        case 101:
	   return cLastMouseOver;
        case 102:
            lO = cDocContainer.GetProperty(pProp);
            break;
        case 103:
            return IsShadeOn() ? new Integer(1) : new Integer(0);
        case 105:
    	    if (cMarginColorIdx == -1){
        		cMarginColorIdx = cVP.GetMarginColor();
    	    }
    	    lO = CColorMan.GetColor(cMarginColorIdx);
    	    break;
        default:
            break;
        }
        return lO;
    }


    /**
     * Creates a helper by class name; it is kept only when it implements IWPHelper and its Open
     * accepts this document, and null is returned otherwise.
     */
    public Object LoadHelper(String pClassName){
      Object lObj = null;
      try{
        lObj = Class.forName(pClassName).newInstance();
        if(!(lObj instanceof IWPHelper)){
           lObj = null;
        } else if(!((IWPHelper)lObj).Open(GetIWordProcessor(), this, this)){
           lObj = null;
        }
      }catch(Exception e){
        lObj = null;
    System.err.println("Blew out in loadhelper");
        e.printStackTrace();
      }
      return lObj;
    }

    /**
     * Installs a new key filter and returns the previous one, so a caller can chain to it or
     * restore it.
     */
    public IKeyFilter SetKeyFilter(IKeyFilter pKF) {
        IKeyFilter lRtn = cKeyFilter;
        cKeyFilter = pKF;
        return lRtn;
    }

    /**
     * Flags accumulate until cleared: passing 1 then 2 leaves 3, and each call that includes bit 1
     * also counts a rechunk.
     */
    public void SetGlobalChange(int pGC) {
        cGlobalChange |= pGC;
        if ((pGC & 1) != 0)
            cReChunk++;
    }

    void SetWaitCursor(boolean pSet) {
	cVP.ChangeMousePointer(pSet ? Frame.WAIT_CURSOR : Frame.DEFAULT_CURSOR);
    }

    /**
     * Starts a load: clears any selection, raises cLoading (normalising -1 to 0 first), stops
     * applets and rebuilds every per-document object. LoadFinished lowers cLoading again.
     */
    public void LoadBegin() {
	cLoadStart = System.currentTimeMillis();
	SetWaitCursor(true);
        if (IsShadeOn()){
            TurnShadeOff();
        }
        if (cLoading == -1){
            cLoading = 0;
    	}
        cLoading++;
        cVP.KillApplets();
        InitObjects();
	cDocContainer.LoadBegin();
    }

   /**
    * Builds fresh managers and a page layout in screen pixels: 8.5 by 11 inches with 1-inch
    * margins. At 96 dots per inch the page is 816 by 1056 with 96-pixel margins, and the text
    * container is 8 inches (768) wide.
    */
   void InitObjects() {
       cLoading++; // suppresses change handling while the objects are rebuilt
       cTitle = null;
       cUserObjectMan = new CUserObjectMan();
       cStyleMan = new CStyleMan();
    	 cParaStyleMan = new CParaStyleMan(cStyleMan,cVP.GetDefaultColor());
    	 cStyleManager = new CStyleManager(cParaStyleMan, this);
    	 cEscape = new CEscape();
    	 cTotalChange = 0;
         int lIDPI = GetScreenResolution();
         cLayout = new CLayout( 8 * lIDPI +  lIDPI / 2, 11 * lIDPI,
                                 lIDPI, lIDPI, lIDPI, lIDPI, this);
         cDocContainer = new DocContainer(new Rectangle(0, 0, 8*lIDPI, -1), this);
         cTabRack = new CTabRack();
         SetProperty(45, Color.white);
         cShowHeaders = false;
         cStartNum = 1;
         cShowMarks = 0;
         cDocContainer.SetPageNumberFormat(1);
         cLoading--;
    }

    /**
     * A null colour uses the view port's default colour index; other colours are added to the
     * colour manager. Always returns true.
     */
    public boolean CreateStyle(String pStyleName, String pFontName, int pPointSize, int pStyle, Color pColor) {
       int lColorIndex;
       if (pColor == null){
           lColorIndex = cVP.GetDefaultColor();
       } else {
           lColorIndex = CColorMan.AddColor(pColor);
       }
       CParaStyle lStyle = cParaStyleMan.CreateStyle(pStyleName);
       lStyle.UpdateStyle(pFontName, pPointSize, pStyle, lColorIndex);
       return true;
    }

    public boolean AddParameter(String pParam, String pString){
        cVP.AddParameter(new CParam(pParam, pString));
      	return  true;
    }

    public  String GetFileName(){
	if ( cURL != null){
            return cURL.getFile();
	} else {
            return null;
    	}
    }

    /**
     * Compares in upper case, so ".html", ".HTML", ".html-wp" and ".html-wpt" all count as HTML.
     */
    boolean HasHTMLExtension(String pStr){
        pStr = pStr.toUpperCase();
        if(pStr.endsWith(".HTML") || pStr.endsWith(".HTML-WP") || pStr.endsWith(".HTML-WPT")){
           return true;
        } else {
           return false;
        }
    }

    /**
     * Resolves the name against the document base and inserts it with the HTML filter when the
     * extension says HTML; any failure gives false.
     */
    public boolean InsertFile(String pFileName){
      boolean lRtn = false;
      try{
            lRtn = InsertFileURL(URLUtil.MakeURL(cVP.getDocumentBase(), pFileName), HasHTMLExtension(pFileName));
      }catch(Exception e){ }
      return lRtn;
    }

    /**
     * Resolves the name against the document base and loads it, choosing the filter by extension;
     * any failure gives false.
     */
    public boolean  OpenFile(String pFileName){
      boolean lRtn = false;
      try{
            lRtn = Load(URLUtil.MakeURL(cVP.getDocumentBase(), pFileName), HasHTMLExtension(pFileName));
      }catch(Exception e){ }
      return lRtn;
    }

    /**
     * Resolves the name against the document base and makes it the document's URL, base and title;
     * failures are ignored.
     */
    public void  SetFileName(String pFileName){
      try {
          cURL = URLUtil.MakeURL(cVP.getDocumentBase(), pFileName);
          cVP.SetDocBase(cURL);
          cVP.SetTitle(cURL.toString());
      }catch(Exception e){ }
    }

    /**
     * Inside a change, the current value is saved as an undo step before the property is set:
     * strings and null as string undo, integers as integer undo, colours as colour undo. Outside a
     * change no undo step is kept.
     */
    public boolean SetProperty(ICommandObject pCO, int pType, Object pValue) {
        if (cChangeCount > 0) {
            CUndoProp lUndo = null;
            Object lO = pCO.GetProperty(pType);
            if (lO instanceof String)
                lUndo = new CUndoStringProp(pCO, pType, (String)lO);
            else if (lO instanceof Integer)
                lUndo = new CUndoIntProp(pCO, pType, ((Integer)lO).intValue());
            else if (lO == null)
                lUndo = new CUndoStringProp(pCO, pType, null);
    	    else  if (lO instanceof Color) {
                lUndo = new CUndoColorProp(pCO, pType, (Color)lO);
            } else
                Panic.out("CDocument:SetProp can't undo");
            if (lUndo != null)
                cUndoMan.AddUndo(lUndo);
        }
        return pCO.SetProperty(pType, pValue);
    }

    /**
     * Walks the style manager by index until it returns null, skipping styles marked deleted.
     */
    public Enumeration ParaStyles() {
	Vector lRtn = new Vector();
        int lIndex = 0;
        CParaStyle lPS;
        while ((lPS = cParaStyleMan.GetStyleByIndex(lIndex++)) != null){
            if (!lPS.IsDeleted()){
            	            lRtn.addElement(lPS);
    	}
        }
	return new CLWPEnum(lRtn);
    }

    /**
     * Like SetProperty with an object value, but only string and integer old values can be undone.
     */
    public boolean SetIntProperty(ICommandObject pCO, int pType, int pValue) {
        if (cChangeCount > 0) {
            CUndoProp lUndo = null;
            Object lO = pCO.GetProperty(pType);
            if (lO instanceof String)
                lUndo = new CUndoStringProp(pCO, pType, (String)lO);
            else if (lO instanceof Integer)
                lUndo = new CUndoIntProp(pCO, pType, ((Integer)lO).intValue());
            else
                Panic.out("PageLayout:SetProp can't undo");
            if (lUndo != null)
                cUndoMan.AddUndo(lUndo);
        }
        return pCO.SetIntProperty(pType, pValue);
    }

    public Object PutUserObject(String pName, Object pObject) {
        return cUserObjectMan.PutObject( pName, pObject);
    }

    public Object GetUserObject(String pName) {
        return cUserObjectMan.GetObject(pName);
    }

    void ClearGlobalChange() {
        cGlobalChange = 0;
    }

    /**
     * Ends a load: flags a rechunk and reflow (bits 1 and 2), renumbers paragraphs if any are
     * numbered, lets the container finish, places the caret in the first paragraph and scrolls to
     * the left margin. cLoading is lowered before the repaint so Paint is no longer skipped, then
     * any deferred image reflow runs and event 10 is raised.
     */
    public void LoadFinished() {
        SetGlobalChange(3);
        if (cHaveNumberedParagraphs)
            RenumberParas();
        cDocContainer.LoadFinished();
        cGlobalChange = 0;
        cValidIP = cDocContainer.SetCaretInFirstPara(cInsertPoint);
        cVP.SetMinXOffset(cLayout.cLeftMargin, cLayout.cRightMargin, cLayout.GetWidth());
        cVP.SetXYOffsets(cLayout.cLeftMargin, 0, false);
        cLoading--;
        cVP.Repaint();
        SetWaitCursor(false);
        System.err.println("Total Load: " + (System.currentTimeMillis() - cLoadStart));
        if(cPostLoadReFlow){
          ImageFlowNow();
	}
        RaiseEvent(10);
        cPostLoadReFlow = false;
    }

    void RenumberParas() {
        cDocContainer.RenumberParas();
    }

    /**
     * The default change keeps undo and shows the wait cursor.
     */
    public int BeginChange() {
      return BeginChange(false, true, true);
    }

    /**
     * Does nothing while loading. The outermost change (depth 1), unless undo is off or the caret
     * has no paragraph yet, records reflow counters and opens an undo group holding every selected
     * span, or the bare caret. Every call hides the caret and shading, as drawing during the
     * change would be wrong. Returns the new depth.
     */
    public int BeginChange(boolean pNoUndo, boolean pInsideChange, boolean pShowWait) {
        if (cLoading == 0){
            if(cUseLocks){
              Lock(false);
            } else {
              cChangeCount++;
            }

            if (cChangeCount == 1 && !pNoUndo && cInsertPoint.cPara != null) {
                cOldFlowCnt = TextContainer.cFlowCount;
                cOldChunkCnt = CParagraph.cMakeChunks;
                cUndoMan.BeginUndo();
                if (IsShadeOn()) {
                    Enumeration lShades = cShader.GetSelections();
                    while (lShades.hasMoreElements()) {
                        TextSelection lSH = (TextSelection)lShades.nextElement();
                        cUndoMan.AddUndo(new CUndoChange(lSH.cIPTop, lSH.cIPBottom));
                    }
                } else
                    cUndoMan.AddUndo(new CUndoChange(cInsertPoint));
            }
            if (pShowWait && cChangeCount == 0){
              SetWaitCursor(true);
            }
            CaretOff();
            if (IsShadeOn()) {
                HideShade();
    	    }
        }
        return cChangeCount;
    }

    public int EndChange() {
      return EndChange(false, true);
    }

    /**
     * Does nothing while loading. The outermost change renumbers, lets the container reflow,
     * resets the margins outside preview, relocates both ends, brings the caret into view
     * (repainting when no scroll did it), closes the undo group and clears the global change
     * flags. Then the lock is released and any repaints queued during the change are flushed.
     */
    public int EndChange(boolean pNoUndo, boolean pInsideChange) {
        if (cLoading > 0) {
            return 0;
        }
        if (cChangeCount == 1) {
            cTotalChange++;
            if (cHaveNumberedParagraphs){
                RenumberParas();
	    }
            cDocContainer.EndChange();
            if (cLayout.cLeftMargin != cVP.GetMinXOffset() && !cPrintPreview)
                cVP.SetMinXOffset(cLayout.cLeftMargin, cLayout.cRightMargin, cLayout.GetWidth());
            UpdateIPs();
            if (!TurnCaretOn(true, false))
                Repaint();
            if (!pNoUndo)
                cUndoMan.EndUndo();
            cGlobalChange = 0;
            if(pInsideChange){
              SetWaitCursor(false);
            }
    	}
        if (cUseLocks) {
          UnLock(false);
        } else {
          cChangeCount--;
	}
        if(cChangeCount == 0 && cQueueRepaint > 0){
          Repaint();
        }
        return cChangeCount;
    }

    /**
     * A selection exists exactly when some shader owns it.
     */
    boolean IsShadeOn() {
        if (cShader == null)
            return false;
        else
            return true;
    }

    /**
     * Erases visible shading and updates the image, lets the shader finish (which may move the
     * caret), brings the caret back and clears the owner.
     */
    void TurnShadeOff() {
        if (IsShadeOn() && cShadeShowing) {
            HideShade();
            cVP.UpdateImage();
        }
    	cVP.HoldThatCaret(false);
        if (cShader != null)
            cShader.Finished();
        TurnCaretOn(true, false);
        ForceCaretOn();
        cShader = null;
    }

    /**
     * Relocates the anchor, when there is a selection, and then the caret after text has moved.
     */
    void UpdateIPs() {
        if (IsShadeOn())
            FindCaret(cShadeIP);
        FindCaret(cInsertPoint);
    }

    /**
     * Compares screen positions: by Y, then by X on the same line, then by character offset when
     * both are at the same spot, since two offsets can share an X.
     */
    boolean InsertPointBeforeShadeIP() {
        boolean lRtn;
        if (cInsertPoint.cY == cShadeIP.cY)
            if (cInsertPoint.cX == cShadeIP.cX)
                lRtn = cInsertPoint.cCharOff < cShadeIP.cCharOff;
            else
                lRtn = cInsertPoint.cX < cShadeIP.cX;
        else
            lRtn = cInsertPoint.cY < cShadeIP.cY;
        return lRtn;
    }

     public String[] GotoTargetNames() {
        Enumeration lEnum = EnumObjects(30);
        Vector lENums = new Vector();
        String lRtn[] = null;
        if (lEnum != null) {
            while (lEnum.hasMoreElements()) {
                ICommandObject lCO = (ICommandObject)lEnum.nextElement();
                if (lCO.GetProperty(27) != null){
                  lENums.addElement(lCO);
                }
	     }
            if (lENums.size() > 0) {
                lRtn = new String[lENums.size()];
                    for (int lIndex = 0; lIndex < lENums.size(); lIndex++)
                    lRtn[lIndex] = (String)((ICommandObject)lENums.elementAt(lIndex)).GetProperty(27);
                }
        }
        return lRtn;
    }

    public String[] StyleNames() {
        Enumeration lEnum = ParaStyles();
        String lRtn[] = null;
        if (lEnum != null) {
            Vector lV = new Vector();
            while (lEnum.hasMoreElements()) {
                CParaStyle lPS = (CParaStyle)lEnum.nextElement();
                if (!lPS.IsDeleted())
                    lV.addElement((Object)lPS.GetName());
		    }
			lRtn = new String[lV.size()];
			lV.copyInto(lRtn);
		}
        return lRtn;
    }

    /**
     * Undo runs as its own change with undo recording off, so undoing does not record itself, and
     * flags a full restyle.
     */
    public boolean Undo() {
        boolean lRtn = false;
        if (cUndoMan.CanUndo()) {
            BeginChange(true, true, true);
            SetGlobalChange(7);
            lRtn = cUndoMan.Undo();
            EndChange(true, true);
        }
        return lRtn;
    }

    /**
     * Undo steps are dropped during a load, as a load starts a fresh document.
     */
    void AddUndo(CUndo pUndo, boolean pInChange) {
        if (cLoading== 0){
            cUndoMan.AddUndo(pUndo);
        }
    }

    /**
     * Hands the selection to another shader; the caret is held while shading.
     */
    void TurnShadeOn(IShader pIS) {
    	cVP.HoldThatCaret(true);
        cShader = pIS;
        Repaint();
    }

    /**
     * Makes a plain text selection from two given positions: the caret goes to the top and the
     * anchor to the bottom.
     */
    void TurnShadeOn(CInsertPoint pIPTop, CInsertPoint pIPBottom) {
    	cVP.HoldThatCaret(true);
        cShader = this;
        cInsertPoint.Update(pIPTop);
        FindCaret(cInsertPoint);
        cShadeIP.Update(pIPBottom);
        FindCaret(cShadeIP);
        Repaint();
    }

    /**
     * Takes ownership when no shader has it and draws the shading unless the two ends coincide.
     */
    void TurnShadeOn() {
    	cVP.HoldThatCaret(true);
        if (!IsShadeOn())
            cShader = this;
        if (cInsertPoint.cPara == cShadeIP.cPara && cInsertPoint.cCharOff == cShadeIP.cCharOff)
            cShadeShowing = false;
        else
            cShadeShowing = cShader.XORShade(true);
    }

    void ShadeAintOn() {
        cShadeShowing = false;
    }

    /**
     * XOR drawing toggles, so shading is drawn over only when it is known to be showing.
     */
    void HideShade() {
        if (IsShadeOn() && cShadeShowing) {
            cShader.XORShade(false);
            cShadeShowing = false;
        }
    }

    /**
     * When the shader cannot draw now, a repaint is requested so the shading appears with it.
     */
    void ShowShade(boolean in_painter) {
        if (IsShadeOn() && !cShadeShowing) {
            cShadeShowing = cShader.XORShade(in_painter);
            if (!cShadeShowing)
                Repaint();
        }
    }

    /**
     * Shader callback when a selection ends: smart shading resets and the caret moves to the later
     * of the two ends.
     */
    public void Finished() {
    	cWordShade = false;
        cAnchorWord = null;
        if (InsertPointBeforeShadeIP())
            cInsertPoint.Update(cShadeIP);
    }

    /**
     * Returns the one span of a plain text selection, top end first.
     */
    public Enumeration GetSelections() {
        TextSelection lLHTS;
        if (InsertPointBeforeShadeIP())
            lLHTS = new TextSelection(cInsertPoint, cShadeIP);
        else
            lLHTS = new TextSelection(cShadeIP, cInsertPoint);
        Vector lShades = new Vector();
        lShades.addElement(lLHTS);
        return new CLWPEnum(lShades);
    }

    /**
     * Orders the ends, widens them so escape pairs are not cut, and draws the XOR shading; returns
     * false without drawing when the selection is empty.
     */
    public boolean XORShade(boolean in_painter) {
        CInsertPoint lBegin, lEnd;
        if (InsertPointBeforeShadeIP()) {
           lBegin = cInsertPoint;
           lEnd = cShadeIP;
	} else {
           lBegin = cShadeIP;
           lEnd = cInsertPoint;
	}
            AdjustShadeForEscapes(lBegin, lEnd);
        if (cInsertPoint.cPara == cShadeIP.cPara && cInsertPoint.cCharOff == cShadeIP.cCharOff){
            return false;
        } else {
            XORShade(lBegin, lEnd);
            if (in_painter) {
                cVP.UpdateImage();
            }
            return true;
        }
    }

    /**
     * One line gives one rectangle. More lines give three: from the start to the container's right
     * edge, a full-width block between the first and last lines if any, and from the container's
     * left edge to the end.
     */
    void XORShade(CInsertPoint pBegin, CInsertPoint pEnd) {
        Container lSeg = pBegin.cTextContainer;
        // Single line shade
        if (pBegin.cY == pEnd.cY) {
           pBegin.cTextContainer.ShadeRect(cVP,  pBegin.cX, pBegin.cY, pEnd.cX - pBegin.cX, pBegin.cDY);
           return;
        }
        //1st line
        pBegin.cTextContainer.ShadeRect(cVP,  pBegin.cX, pBegin.cY, lSeg.cRect.x + lSeg.cRect.width - pBegin.cX, pBegin.cDY);
        //Middle
        int lY1 = pBegin.cY + pBegin.cDY;
        if (lY1 < pEnd.cY)
            pBegin.cTextContainer.ShadeRect(cVP,  lSeg.cRect.x, lY1, lSeg.cRect.width, pEnd.cY - lY1);
        //last line
        pBegin.cTextContainer.ShadeRect(cVP,  lSeg.cRect.x, pEnd.cY, pEnd.cX - lSeg.cRect.x, pEnd.cDY);
    }

    public void GrabFocus() {
        cVP.GrabFocus();
        ForceCaretOn();
    }

    /**
     * Hit-tests a point; a hit also marks the caret position as valid.
     */
    boolean FindCaret(CInsertPoint pIP, int pX, int pY) {
        if (cDocContainer.FindCaret(pIP, pX, pY)) {
            cValidIP = true;
            return true;
        } else
            return false;
    }

    /**
     * Relocates a position from its paragraph and offset, first in the document container and then
     * among the escapes.
     */
    boolean FindCaret(CInsertPoint pIP) {
        if (cDocContainer.FindCaret(pIP))
            return true;
        if (cEscape.FindCaret(pIP))
            return true;
        return false;
    }

    boolean IsDocProtected() {
      if (cProtect == 0){
         return false;
      }
      return true;
    }

    /**
     * True when the document is protected, the caret is in protected text, or a selection touches
     * protected text; a true result also posts error 1, so callers need not report it.
     */
    boolean IPProtected() {
      boolean lRtn = (cProtect != 0) || cInsertPoint.InProtectedText();
      if (lRtn == false && IsShadeOn()) {
            TextSelection lLHTS;
            if (InsertPointBeforeShadeIP())
                lLHTS = new TextSelection(cInsertPoint, cShadeIP);
            else
                lLHTS = new TextSelection(cShadeIP, cInsertPoint);
            lRtn = lLHTS.IPProtected();
        }
        if (lRtn == true){
          PostError(1, null);
        }
        return lRtn;
    }

    /**
     * Stores the error and raises event 8 so listeners can read it through property 100.
     */
    void PostError(int pErr, Vector pExtra){
       cLastError = new Errors(pErr, pExtra);
       RaiseEvent(8);
    }

    void RaiseMouseOver(ICommandObject pCO){
      if(pCO != cLastMouseOver){
        cLastMouseOver = pCO;
        RaiseEvent(9);
      }
    }

    /**
     * Clears numbering at the given level in every paragraph style.
     */
    void ClearParaNums( int pLevel){
        Vector lV = new Vector();
        int lIndex = 0;
        CParaStyle lPS;
        while ((lPS = cParaStyleMan.GetStyleByIndex(lIndex++)) != null){
          lPS.ClearNumber(pLevel);
        }
    }

    void GotNumbered() {
    	cHaveNumberedParagraphs = true;
    }

    /**
     * Case-insensitive lookup by name; null when not found.
     */
    public CAppSpec FindAppSpec(String pName) {
        CAppSpec lSpec;
        for (int lIndex = 0; lIndex < cAppSpecs.size(); lIndex++) {
            lSpec = (CAppSpec)cAppSpecs.elementAt(lIndex);
            if (pName.equalsIgnoreCase(lSpec.cName))
                return lSpec;
        }
        return null;
    }

    /**
     * Finds a paragraph in the caret's text by name and moves the caret to its start; false when
     * there is none.
     */
    boolean GotoPara(String pPara) {
        CParagraph lPara =  (CParagraph)cInsertPoint.cTextContainer.cLotusText.FindParagraph(pPara);
        if(lPara == null){
            return false;
        }
        if(IsShadeOn()){
            TurnShadeOff();
    	}
        cInsertPoint.Update(lPara, 0);
        FindCaret(cInsertPoint);
        TurnCaretOn(true, true);
        return true;
    }


    /**
     * Scrolls so the caret is visible, leaving a margin. When the caret is above the view the top
     * moves one pixel above it; when the caret bottom is at or below the view bottom, the bottom
     * moves one pixel past it, so with view Y 100, height 200 and a caret at Y 290 of height 20,
     * the offset becomes 111. Horizontally a 10-pixel margin is kept. Returns true when it
     * scrolled; pShow arms the caret either way.
     */
    boolean TurnCaretOn(boolean pShow, boolean pUpdate) {
        int lVPWidth = cVP.GetViewPortWidth();
        int lVPXOff = cVP.GetViewPortXOff();
        int lVPHeight = cVP.GetViewPortHeight();
        int lVPYOff = cVP.GetViewPortYOff();

        int lXOff = lVPXOff;
        int lYOff = lVPYOff;
        boolean lRepaint = false;

        // A view of height 0 is not laid out yet, so nothing is scrolled or shown.
        if (lVPHeight == 0){
            return false;
    	}
        if (lVPYOff >= cInsertPoint.cY && lVPHeight > cInsertPoint.cDY && lVPYOff > 0) {
            lYOff = cInsertPoint.cY;
            if (lYOff > 0){
                lYOff--;
    	    }
            lRepaint = true;
        } else if ((lVPYOff + lVPHeight) <= cInsertPoint.cY + cInsertPoint.cDY) {
            lYOff = (cInsertPoint.cY + cInsertPoint.cDY) - lVPHeight;
            lYOff++;
            lRepaint = true;
        }
        if (lVPXOff > cInsertPoint.cX) {
            lXOff = cInsertPoint.cX;
            if (lXOff >= 10){
              lXOff -= 10;
            }
            lRepaint = true;
        } else if ((lVPXOff + lVPWidth) < cInsertPoint.cX) {
            lXOff = (cInsertPoint.cX + 10) - lVPWidth;
            lRepaint = true;
        }
        if (lRepaint){
            cVP.SetXYOffsets(lXOff, lYOff, pUpdate);
            if(pShow){
              CaretOn();
            }
            return true;
	    }
	if(pShow){
          CaretOn();
	}
	return false;
    }

    /**
     * Always disarms the caret, even when it was not drawn, so that PostPaint will not draw it.
     */
    void CaretOff() {
	if (cCaretIsOn) {
	    cCaret.CaretOff();
	    cCaretIsOn = false;
        }
        cCaretValid = false;
    }

    public void PostRePaint() {
      cCaret.PostRePaint();
    }

    void ForceCaretOn() {
        PostPaint(null);
    }

    /**
     * Draws the caret at the insert point when it is armed, on the given Graphics or by the caret
     * object itself; protected text gets type 1. A redraw is queued in all cases.
     */
    public void PostPaint(Graphics pg) {
        if (cCaretValid){

            int iType = 0;
            if ((cInsertPoint.cStyle.cFontStyle & CEscape.Font_PROTECT) == CEscape.Font_PROTECT)
                iType = 1;
            if( pg == null ){
              cCaret.CaretOn(cInsertPoint.cX, cInsertPoint.cY, cInsertPoint.cDY, iType);
            } else {
              cCaret.CaretOn(pg, cInsertPoint.cX, cInsertPoint.cY, cInsertPoint.cDY, iType);
            }

            cCaretIsOn = true;
       }
       QueueCaretOn();
  }

    /**
     * Arms the caret only when the document is not protected and the caret position is valid.
     */
    void CaretOn() {
        CaretOff();
        if (cProtect == 0 && cValidIP){
            cCaretValid = true;
    	}
    }

    /**
     * Skipped while loading or without focus. A paint lock refused because a change is running
     * queues another attempt instead of waiting.
     */
    void RaiseCaretEvents() {
	if ( cLoading != 0) return;

	if ( !cVP.cWeHaveFocus ) return;
    // If a change is in progress, try again later
    if (!Lock(true) ) {
        QueueCaretOn();
        return;
    }
    UpdatePages();
	cCaretsRaised++;
	RaiseEvent(3);
	UnLock(true);
    }

    /**
     * Clip requests are ignored while a full repaint is pending, so that the pending repaint draws
     * everything.
     */
    void SetClip(int pX, int pY, int pW, int pH, IContainer pCon, int progress){
        if (!cWaitForPaint){
          cVP.SetClip(pX, pY, pW, pH);
        }
    }

    /**
     * ForcedReChunk, ForcedReFlow and ReStyled report bits 1, 2 and 4 of the global change flags.
     */
    public boolean ForcedReChunk() {
        if ((cGlobalChange & 1) == 1)
            return true;
        else
            return false;
    }

    public boolean ForcedReFlow() {
        if ((cGlobalChange & 2) == 2)
            return true;
        else
            return false;
    }

    public boolean ReStyled() {
        if ((cGlobalChange & 4) == 4)
            return true;
        else
            return false;
    }

    /**
     * Shader callback; deletes the plain text selection through the active text.
     */
    public int Delete() {
 	return DelShade();
    }

    int DelShade() {
      return cActiveText.Delete();
    }

    /**
     * Walks up from the line above, skipping lines without a chunk and subtracting each one's
     * height; returns the Y just inside the first line with content, or -1 when there is none.
     */
    int HaveLineAbove() {
        CLine lLine = cInsertPoint.cLine.cPrev;
        int lY = cInsertPoint.cY - 1;
        while (lLine != null && lLine.cChunk == null) {
            lY -= lLine.cLineHeight;
    	    lLine = lLine.cPrev;
    	    }
    	if (lLine == null)
    	    return -1;
    	return lY;
    }

    /**
     * Keyboard thread loop. Typed characters are gathered with any others already waiting, up to
     * 10 at a time, and entered together, so one change and one repaint cover a burst of typing.
     * Key presses are handled one at a time.
     */
    public void run(){
    char lChars[] = new char[10];
    KeyEvent lKE;
    KeyEvent lKE2;
    for(;;){
        if((lKE = cEventQueue.GetEvent()) == null){
            continue;
    	}
        if( lKE.getID() == KeyEvent.KEY_TYPED){
            int lIndex = 0;
            lChars[lIndex++] = lKE.getKeyChar();
            while( (lKE2 = cEventQueue.PeekEvent(KeyEvent.KEY_TYPED)) != null){
                if( lKE2.getKeyChar() == (char)27){ // skip stray escape characters
                    continue;
    		}
                lChars[lIndex++] = lKE2.getKeyChar();
                if (lIndex == 10){
                    break;
    		}
            }
            CharEntry( lChars, lIndex );
        } else if (lKE.getID() == KeyEvent.KEY_PRESSED){
            ProcessKeyPress(lKE);
        } else {
            Panic.out("huh?");
        }
    }
    }

    void QueueCaretOn() {
        cCaret.QueueCaretOn();
    }

    /**
     * Text without spaces goes through normal entry. A single space goes to InsertSpace; longer
     * text with spaces is inserted directly as raw characters in one change.
     */
    public void CharEntry( String pChars ){
      char lChars[] =  pChars.toCharArray();
      if(pChars.indexOf(' ') == -1){
        CharEntry(lChars, lChars.length );
      } else {
        if (lChars.length == 1){
          cInsertPoint.cTextContainer.InsertSpace(cInsertPoint);
        } else {
          BeginChange();
          cInsertPoint.cPara.InsertChars(lChars, 0, lChars.length, cInsertPoint.cCharOff);
          cInsertPoint.cCharOff += lChars.length;
          EndChange();
        }

      }
    }

    /**
     * Enters characters at the caret unless protected. Over a selection, the selection is replaced
     * in one change. Otherwise the container inserts under the change lock only; when it cannot
     * finish on its own (false), a clip is cleared and an empty change cycle without wait cursor
     * runs so EndChange reflows and repaints, and when it can, a repaint is enough.
     */
    public void CharEntry(char[] pChars, int pLen) {
    if (!IPProtected()){
        long lStart = System.currentTimeMillis();
        cCharEnt += pLen;

        if (IsShadeOn()) {
           BeginChange();
           Delete(null);
           cInsertPoint.cPara.InsertChars(pChars, 0, pLen, cInsertPoint.cCharOff);
           cInsertPoint.cCharOff += pLen;
           EndChange();
           return;
         }
         if ( pLen > 1) {
           cCharEntMulti++;
         }
         Lock( false );
         boolean lResult = cInsertPoint.cTextContainer.CharEntry(cInsertPoint, pChars, pLen);
         UnLock(false);
         if( !lResult ){
           if(cVP.cNewClipRect != null){
             cVP.ClearClip();
           }
           BeginChange(true, true, false);
           EndChange(false, false);
         } else {
           Repaint();
         }
         cTypingTime += System.currentTimeMillis() - lStart;
       }
    }

    /**
     * Resets the scroll limits to the current layout margins, scrolls to the left margin and
     * passes the new layout to the container.
     */
    void ReSetMargins(CLayout pLayout) {
        cVP.SetMinXOffset(cLayout.cLeftMargin, cLayout.cRightMargin, cLayout.GetWidth());
        cVP.SetXYOffsets(cLayout.cLeftMargin, cVP.cYOffset, false);
        cDocContainer.LayoutChange(pLayout);
    }

    /**
     * Adds page heights from the top, starting below the top margin when headers are shown, until
     * the position falls inside; the result is 0-based. With pages of 1000 and no headers, Y 1500
     * gives 1. A position past the end gives the last index.
     */
    int WhatPage(CInsertPoint pIP) {
        Page lPage = null;
        int lPN = 0;
        int lTotal = 0;

        if( cShowHeaders ){
          lTotal = cLayout.cTopMargin;
	}

        UpdatePages();
        int lSize = cPages.size();
        for (lPN = 0; lPN < lSize; lPN++) {
            lTotal += ((Page)cPages.elementAt(lPN)).cTotalDY;
            if (pIP.cY < lTotal) {
                return lPN ;
    	    }
        }
        return lPN - 1;
    }

    /**
     * In preview, scrolls straight to that page. Page 0 puts the caret in the first paragraph;
     * otherwise the heights of the pages before it are summed (page 2 sums pages 0 and 1) and the
     * caret goes to that Y.
     */
    int GotoPage(int pPage) {
      if (cPrintPreview) {
        cVP.SetXYOffsets(cVP.GetViewPortXOff(), pPage * cLayout.GetHeight(), true);
      }
      if (pPage == 0) {
        cDocContainer.SetCaretInFirstPara(cInsertPoint);
        return 0;
    }

      Page lPage = null;
      int lPN = 0;
      int lTotal = 0;

      if(cShowHeaders){
        lTotal = cLayout.cTopMargin;
      }
      UpdatePages();
      int lSize = cPages.size();
      if (pPage < lSize) {
        lSize = pPage;
      }
      for (lPN = 0; lPN < lSize; lPN++) {
        lTotal += ((Page)cPages.elementAt(lPN)).cTotalDY;
      }
      cDocContainer.GotoY(cInsertPoint, lTotal);
      return 0;
    }

    /**
     * Draws a break mark at the bottom of every page but the last, only when it falls within the
     * band being painted.
     */
    void PaintBreaks(CViewPort pVP, int pY, int pH) {
        Page lPage = null;
        int lPN = 0;
        int lTotal = 0;
        if(cShowHeaders){
          lTotal = cLayout.cTopMargin;
        }
        UpdatePages();
        int lSize = cPages.size() -1;
        for (lPN = 0; lPN < lSize; lPN++) {
            lTotal += ((Page)cPages.elementAt(lPN)).cTotalDY;
            if ( pY <= lTotal && lTotal <= pY + pH )
              PaintBreak(pVP, lTotal);
      }
    }

    /**
     * Skipped when printing: a small box with three short ticks in the left gutter and a line
     * across the page at the break.
     */
    void PaintBreak(CViewPort pVP, int pY) {
        if(!pVP.IsPrint()){
	    int lColor = pVP.GetBorderColor();
            pVP.DrawRect( 0, pY - 4, 6, 8, lColor);
            pVP.DrawLine(2, pY - 2, 4, pY - 2, lColor);
            pVP.DrawLine(2, pY, 4, pY, lColor);
            pVP.DrawLine(2, pY + 2, 4, pY + 2, lColor);
            pVP.DrawLine(6, pY, cLayout.GetWidth(), pY, lColor);
	}
    }

    /**
     * Each page that meets the erase area is erased by pointing the container rectangle at that
     * page for the moment; areas left of 0 or right of the layout width are filled black, and the
     * container rectangle is put back at the end.
     */
    void ErasePages(Graphics pG, Rectangle pErase, CViewPort pVP){
      Page lPage;
      int lPN = 0;
      int lOldHeight = cDocContainer.cRect.height;
      int lOldY = cDocContainer.cRect.y;

      for(int lPN2 = 0; lPN2 < cPages.size(); lPN2++ ){
      	lPage = (Page)cPages.elementAt(lPN2);
        if ( lPage.cPageRect.intersects(pErase)){
    	    cDocContainer.cRect.height = lPage.cPageRect.height;
    	    cDocContainer.cRect.y = lPage.cPageRect.y;
    	    cDocContainer.Erase(pG, pErase, pVP, 0,  0, pErase.height);
            lPage.ErasePage(pG, pErase, pVP);
    	}
      }

      int lColor  =  CColorMan.Black();
      if( pErase.x < 0){
            pVP.FillRect(pG,
                          pErase.x,
                          pErase.y,
                          -pErase.x,
                          pErase.width,
                          lColor);
      }
      if( pErase.x + pErase.width  > cLayout.GetWidth()){
            pVP.FillRect(pG,
                          cLayout.GetWidth(),
                          pErase.y,
                          pErase.x + pErase.width - cLayout.GetWidth(),
                          pErase.height,
                          lColor);
      }

      cDocContainer.cRect.height = lOldHeight;
      cDocContainer.cRect.y = lOldY;
    }

    /**
     * Sets the page number for each page before painting it, so page number fields show the right
     * value, then resets it to 1.
     */
    void PaintPages(CViewPort pVP, int pY, int pH) {
        Page lPage = null;
        int lPN = 0;

        UpdatePages();
        for (int lPN2 = 0; lPN2 < cPages.size(); lPN2++) {
     	    cPreviewPage = lPN2 + 1;
            lPage = (Page)cPages.elementAt(lPN2);
            lPage.Paint(pVP, pY, pH);
        }
    	cPreviewPage = 1;
    }

    /**
     * Turns the preview page into the displayed number: preview page 3 with numbering starting at
     * 5 shows 7.
     */
    int GetPageNo(){
       return cPreviewPage + (cStartNum - 1);
    }

    /**
     * Returns null for an index past the end.
     */
    Page GetPage(int pIndex){
      if(pIndex < cPages.size()){
        return (Page)cPages.elementAt(pIndex);
      } else {
        return null;
      }
    }

    /**
     * Called for the last page; drops any pages after it from the list.
     */
    void LastPage(Page pPage){
      cPages.setSize(pPage.cPage + 1);
    }

    /**
     * For file URLs and names without a colon, the name is appended after the last separator of
     * the context path, so "file:/d/a.html" and "b.gif" give "file:/d/b.gif"; other cases use
     * normal URL resolution. Returns null for malformed input.
     */
    URL GetUrl(URL pContext, String pURL){
       URL lRtn = null;
       try {
         int lLastSlash;
         if(pContext.getProtocol().equals("file") &&
                        pURL.indexOf(':') == -1 &&
                        (lLastSlash = pContext.getFile().lastIndexOf(File.separatorChar)) != -1){
                lRtn = new URL("file:" + pContext.getFile().substring(0, lLastSlash + 1) + pURL );
          } else {
                lRtn = new URL(pContext, pURL);
          }
       }
       catch( MalformedURLException me ) {
          lRtn = null;
       }
       return lRtn;
    }

    /**
     * Tells click-here fields when the caret enters or leaves them: the old field gets Exit before
     * a different one gets Enter, and the current field is remembered for next time.
     */
    void HandleClickHere(){
        if(cClickable == null) {
           if( cInsertPoint.cClickable != null){
                cClickable = cInsertPoint.cClickable;
                cClickable.Enter(cInsertPoint);
           }
        } else {
           if( cClickable != cInsertPoint.cClickable ){
               // leaving a click-here field
               cClickable.Exit(cInsertPoint);
               // entering another
               if( cInsertPoint.cClickable != null){
                cInsertPoint.cClickable.Enter(cInsertPoint);
               }
           }
           cClickable = cInsertPoint.cClickable;
        }
    }

    /**
     * Formats each date format with the document's locale and time zone, giving one display string
     * per format.
     */
    public String[] DateFormatDisplayStrings(String[] formats) {
        String[] s = new String[formats.length];
	for (int i = 0; i < formats.length; ++i) {
	    s[i] = CDate.FormatDate(formats[i], cActiveLocale, cUserTimeZone);
	}
	return s;
    }

    public void setTimeZone(TimeZone p){
        cUserTimeZone = p;
    }

    public TimeZone getTimeZone() {
        return cUserTimeZone;
    }
    /**
     * Indexes into the file content type table built by MakeTypes.
     */
    static int FC_TYPE_HTML     = 0;
    static int FC_TYPE_ASCII    = 1;
    static int FC_TYPE_HTML_SM  = 2;
    static int FC_TYPE_HTML_PLAIN = 3;
    static int FC_NUMTYPES      = 4;

    /**
     * The table is built on first use.
     */
    public FileContentType[] getFileContentTypes() {
	MakeTypes();
        return cFCTypes;
    }

    void MakeTypes() {
        if (cFCTypes == null) {
            cFCTypes = new FileContentType[FC_NUMTYPES];
            cFCTypes[FC_TYPE_HTML] = new FileContentType("text/x-lotus-wordprocessor-html","eSuite word processor Document","html-wp");
	    cFCTypes[FC_TYPE_HTML_SM] = new FileContentType("text/x-lotus-wordprocessor-html-sm","eSuite word processor Template","html-wpt");
            cFCTypes[FC_TYPE_HTML_PLAIN] = new FileContentType("text/html","Plain HTML","html");
            cFCTypes[FC_TYPE_ASCII] = new FileContentType("text/plain","Ascii","txt");
        }
    }

    /**
     * Matches by equals against the table, which must already be built.
     */
    boolean HaveType(FileContentType pType) {
        for (int i = 0; i < cFCTypes.length; i++)
            if (pType.equals(cFCTypes[i]))
                return true;
	return false;
    }

    /**
     * A null type is always accepted, for reading and for writing.
     */
    public boolean isReadSupported(FileContentType pType) {
        if (pType == null) {
            return true;
        } else {
	    return HaveType(pType);
        }
    }

    public boolean isWriteSupported(FileContentType pType) {
        if (pType == null) {
            return true;
        } else {
	    return HaveType(pType);
        }
    }

    /**
     * Always reports a change, leaving comparison to the state identifier.
     */
    public boolean isStateChanged() {
      return true;
    }

    public long getStateIdentifier() {
      return cTotalChange;
    }

    public boolean supportsBackgroundSave() {
      return false;
    }

    /**
     * Clears the document and asks the HTML filter for an empty one, all inside a load.
     */
    public void newDocument() {
      System.err.println("CDocument.newDocument");
      IWPLoader lLoader = GetFilter(true);
      if (lLoader != null) {
	  LoadBegin();
	  lLoader.New(this, this);
	  LoadFinished();
      }
    }

    /**
     * A null type or any of the three HTML types gives the HTML filter, plain text gives the text
     * filter, and an unknown type gives null.
     */
    IWPLoader GetLoader(FileContentType pType) {
        if (pType == null) {
            return GetFilter(true);
        }
	MakeTypes();
        for (int i = 0; i < cFCTypes.length; i++) {
            if (pType.equals(cFCTypes[i])) {
                IWPLoader lL;
                if( i == FC_TYPE_HTML || i == FC_TYPE_HTML_SM || i == FC_TYPE_HTML_PLAIN) {
                   lL = GetFilter(true);
                } else {
                   lL = GetFilter(false);
                }
                return lL;
            }
        }
        return null;
    }

    public void readDocument(DataInput pDI, FileContentType pType) {
        ReadDocument(pDI, pType);
    }

    /**
     * The DataInput must also be an InputStream, as it is cast to one; it is read in the document
     * encoding between LoadBegin and LoadFinished.
     */
    public boolean ReadDocument(DataInput pDI, FileContentType pType) {
      System.err.println("CDocument.readDocument");
      boolean lRtn = false;
      IWPLoader lL = GetLoader(pType);
      if (lL != null) {
	  lL.SetInputStream((InputStream)pDI, CDocument.this.cEncoding);
	  LoadBegin();
	  lL.Load(this, this);
	  LoadFinished();
	  lRtn = true;
      } else
	  Panic.out("No filter for " + pType.getHumanPresentableName());
      return lRtn;
    }

    /**
     * Resolves the name against the document base and writes the file at that path with the
     * default (HTML) filter; any exception gives false.
     */
    public boolean SaveDocument(String pFileName) {
        boolean lRtn = false;
        try {
            URL lURL = URLUtil.MakeURL(cVP.getDocumentBase(), pFileName);
            String lPath = lURL.getFile();
            FileOutputStream lFOS = new FileOutputStream(lPath);
            DataOutputStream lDOS = new DataOutputStream(lFOS);
            lRtn = WriteDocument(lDOS, null);
            lDOS.flush();
            lDOS.close();
            lFOS.flush();
            lFOS.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            lRtn = false;
        }
        return lRtn;
    }

    public void writeDocument(DataOutput pDO, FileContentType pType) {
        System.err.println("CDocument.writeDocument");
        WriteDocument(pDO, pType);
    }

    /**
     * Writes through the filter for the type, in the document encoding, with the wait cursor
     * shown; returns false when there is no filter for the type.
     */
    public boolean WriteDocument(DataOutput pDO, FileContentType pType) {
	boolean lRtn = false;
        SetWaitCursor(true);
    	IWPLoader lL = GetLoader(pType);
	if (lL != null) {
	    lL.SetOutputStream((OutputStream)pDO, CDocument.this.cEncoding);
	    lL.Save(this, this);
	    lRtn = true;
	} else
	    Panic.out("No filter for " + pType.getHumanPresentableName());
    GrabFocus();
        SetWaitCursor(false);
	return lRtn;
    }

    /**
     * Copies the selection to the internal buffer and deletes it, in one change; returns 0, or -1
     * when protected or nothing is selected.
     */
    public int Cut() {
 	if (!IPProtected())
           if (IsShadeOn()) {
               BeginChange();
               Copy();
               cActiveText.Delete();
               EndChange();
               return 0;
            } else
               return -1;
        else
            return -1;
    }

    /**
     * Splits copied text at tabs into fragments so that Paste can rebuild the tabs; text without
     * tabs becomes one fragment with end code 0. Each fragment except the last ends at a paragraph
     * end (2) or at a tab (1).
     */
    void SplitIntoFragments(CLotusText pLT) {
        int lTerm;
        Enumeration lEnum = pLT.BreakForTabs();
        if ((lEnum) == null) {
            AddCopyFragment(new CopyFragment(pLT, 0));
            return;
        }
        TextSelection lLHTS;
        CLotusText lLT;
        while (lEnum.hasMoreElements()) {
            lLHTS = (TextSelection)lEnum.nextElement();
            lLT = CopyShade(lLHTS);
            // 0 ends the copy, 1 ends at a tab, 2 ends at a paragraph end
            lTerm = 0;
            if (lEnum.hasMoreElements())
                if (lLHTS.cIPBottom.cCharOff == lLHTS.cIPBottom.cPara.cParaChars)
                    lTerm = 2;
                else
                    lTerm = 1;
            AddCopyFragment(new CopyFragment(lLT, lTerm));
    	    }
    }

    /**
     * Clipboard failures are printed and otherwise ignored.
     */
    void LoadClipboard( ) {
       try{
         _LoadClipboard();
       }catch(Exception e){
          e.printStackTrace();
       }
    }

    /**
     * Puts the rich selection on the system clipboard and keeps a plain string copy. It reads the
     * clipboard back and, when the string form differs, puts the plain string there instead. The
     * fragments just published are remembered so CheckClipboard can tell our own content from
     * foreign content.
     */
    void _LoadClipboard( ) {
      Clipboard lCB = GetClipboard();
      if(lCB != null && cCopyFragments != null){
          cClipSelection = new ClipSelection(this, cCopyFragments);
          cStringOnClip = new StringSelection(cClipSelection.toString());
          lCB.setContents(cClipSelection, this);
          cClipFragments = cCopyFragments;
          if( !SameStuff( lCB.getContents(this ) ) ){
             lCB.setContents(cStringOnClip, this);
          }
      }
    }

    /**
     * Renders the selection as text by copying into an empty buffer, then puts the previous buffer
     * back so the user's copy is untouched; returns null without a selection.
     */
    String GetSelection() {
        if (IsShadeOn()) {
            Vector lFragments = cCopyFragments;
            cCopyFragments = null;
            cShader.Copy();
            String lRtn = "";
            if (cCopyFragments != null) {
                lRtn = new ClipSelection(this, cCopyFragments).toString();
            }
            cCopyFragments = lFragments;
            return lRtn;
        } else {
	    return null;
}
    }

    /**
     * Replaces the internal copy buffer with the selection split at tabs; returns 0 with a
     * selection, -1 without one.
     */
    public int Copy() {
        if (IsShadeOn()) {
            CLotusText lLH = cActiveText.CopyShade();
            if (lLH != null) {
                ClearCopyFragments();
                SplitIntoFragments(lLH);
            }
            return 0;
    	    } else
            return -1;
    }

  /**
   * Deletes any selection and pastes, in one change. Foreign clipboard content wins. Otherwise
   * each internal fragment is pasted in turn, followed by a Tab for end code 1, or for end code 2
   * by a new paragraph, or in a table cell by ShiftEnter plus the cell's tab count.
   */
  public int Paste() {
    if (IPProtected()){
      return -1;
    }
    BeginChange();
    if (IsShadeOn())
      Delete(null);
    if(cInsertPoint.cClickable != null){
      HandleClickHere();
    }
    if (CheckClipboard()){
        PasteFromClipboard();
    } else if (cCopyFragments != null) {
        CopyFragment lFragment;
        int tabCount = 0;
        Object value = cInsertPoint.cTextContainer.GetProperty(80);
        if (( value!= null) && (value instanceof Integer)){
          tabCount =  ((Integer)value).intValue();
  	  }
        Enumeration lFrags = EnumCopyFragments();

        while (lFrags.hasMoreElements()) {
            lFragment = (CopyFragment)lFrags.nextElement();
            cActiveText.Paste(cInsertPoint, lFragment.cLotusText);
            if (lFragment.cTerm == 1){
      		cActiveText.Tab();
    	    } else if (lFragment.cTerm == 2){
      		if( cInsertPoint.cTextContainer instanceof CellTextContainer){
            cActiveText.ShiftEnter();
            for( int i = 0; i < tabCount; i++){
              cActiveText.Tab();
            }
		} else {
                  Enter();
	        }
      	    }
        }
    }
    EndChange();
    return 0;
}

    void ClearCopyFragments() {
        cCopyFragments = null;
    }

    /**
     * The buffer is created by the first fragment added.
     */
    void AddCopyFragment(CopyFragment pCF) {
        if (cCopyFragments == null)
            cCopyFragments = new Vector();
        cCopyFragments.addElement(pCF);
    }

    /**
     * Returns a snapshot of the buffer, so pasting cannot disturb the enumeration; null when the
     * buffer is empty.
     */
    Enumeration EnumCopyFragments() {
        if (cCopyFragments != null) {
            Vector lRtn = new Vector();
            for (int i = 0; i < cCopyFragments.size(); i++)
                lRtn.addElement(cCopyFragments.elementAt(i));
            return new CLWPEnum(lRtn);
        } else
            return null;
    }

    CLotusText CopyShade(TextSelection pTS) {
        return CopyShade(pTS.cIPTop, pTS.cIPBottom);
    }

    /**
     * Widens a selection so it never cuts an escape pair. Scanning escape entries from the start
     * to the end, the code steps 2 characters past an entry starting with 0x1 and 4 past any
     * other. An end with no begin seen moves the start back to its begin; a begin left open moves
     * the end forward past its end.
     */
    void AdjustShadeForEscapes(CInsertPoint pBegin, CInsertPoint pEnd) {
        CParagraph lPara = pBegin.cPara;
        int lOpenEsc = -1;
        int lOff = pBegin.cCharOff;
        int lLimit = pBegin.cPara == pEnd.cPara ? pEnd.cCharOff : pBegin.cPara.cParaChars;
        for (;;) {
            if ((lOff = lPara.NextEscOff(lOff)) == -1 || lOff >= lLimit) {
                if (lPara == pEnd.cPara){
                    break;
    	    	}
                lOff = 0;
                lPara = lPara.GetNext();
                lLimit = lPara == pEnd.cPara ? pEnd.cCharOff : lPara.cParaChars;
            } else {
        		 char lType;
                if (lPara.CharAt(lOff) == 0x1) {
          		  lOff += 2;
                } else {
      		      if (CEscape.IsBegin(lType = lPara.CharAt(lOff + 1))) {
     		          lOpenEsc = lOff;
    		        } else if (CEscape.IsEnd(lType)) {
    		          if (lOpenEsc == -1 && !FindBeginEscape(pBegin)) {
	                    Panic.out("Can't find begin1");
		            		return;
    		        	  }
	                lOpenEsc = -1;
    		        }
                lOff += 4;
              }
            }
    	}

        if (lOpenEsc != -1){
            if(!FindEndEscape(pEnd)) {
              Panic.out("Cant find end");
    	    }
        }
    }

    /**
     * Scans forward from the position, across paragraphs, for the next end escape and moves the
     * position just past it; false when none is found.
     */
    boolean FindEndEscape(CInsertPoint pEnd) {
        char lType;
        CParagraph lPara = pEnd.cPara;
        int lOff = pEnd.cCharOff;
        while (lPara != null) {
            while ((lOff = lPara.NextEscOff(lOff)) != -1) {
                if (lPara.CharAt(lOff) == 0x1) {
      		        lOff += 2;
                    continue;
                }
                if (CEscape.IsBegin(lType = lPara.CharAt(lOff + 1))) {
      		        Panic.out("FindEnd nesting....");
                } else if (CEscape.IsEnd(lType)) {
                    pEnd.Update(lPara, lOff + 4);
                    FindCaret(pEnd);
                    return true;
                }
                lOff += 4;
                }
            lPara = lPara.cNext;
            lOff = 0;
            }
        return false;
        }

    /**
     * Scans backward from the position, across paragraphs, for a begin escape and moves the
     * position to it; false when none is found.
     */
    boolean FindBeginEscape(CInsertPoint pBegin) {
        char lType;
        CParagraph lPara = pBegin.cPara;
        int lOff = pBegin.cCharOff;
        while (lPara != null) {
            while ((lOff = lPara.PrevOff(lOff)) != -1) {
                if (lPara.CharAt(lOff) == 0x2)
                    if (CEscape.IsBegin(lType = lPara.CharAt(lOff + 1))) {
        		pBegin.Update(lPara, lOff);
                        FindCaret(pBegin);
                        return true;
                    } else if (CEscape.IsEnd(lType))
                        Panic.out("FindBegin nesting....");
                }
            lPara = lPara.GetPrev();
            if (lPara != null)
        		lOff = lPara.cParaChars;
            }
        return false;
        }

    /**
     * Builds a new text copying the span: the first paragraph keeps the start's style name,
     * character style and overrides; whole paragraphs in between are cloned; the last paragraph
     * takes text up to the end offset with its own style and overrides. Escapes are cloned in each
     * partial paragraph.
     */
    CLotusText CopyShade(CInsertPoint pBegin, CInsertPoint pEnd) {
        CLotusText lLT = new CLotusText(this, null);
        CStyle lStyle = pBegin.cStyle;
	CParagraph lClipPara = lLT.cPara;
	lClipPara.SetStyleName(pBegin.cPara.cParaStyle.cName);
	int lNewPos = 0;
        if (!pBegin.cStyle.SameStyle(lClipPara.GetCharStyle())){
		lNewPos = lClipPara.AddLocalMods(0, pBegin.cStyle);
        }
        if (pBegin.cPara.cOverrides != null){
	         lClipPara.cOverrides = pBegin.cPara.cOverrides.Clone();
        }
        if (pBegin.cPara != pEnd.cPara) {
            lClipPara.InsertChars(pBegin.cPara.cParaText, pBegin.cCharOff, pBegin.cPara.cParaChars - pBegin.cCharOff, lNewPos);
            lClipPara.CloneEscapes();
            CParagraph lP = pBegin.cPara.cNext;
          	CParagraph lLastClipPara = lClipPara;
            for( ;lP != pEnd.cPara; lP = lP.cNext) {
              lLastClipPara = lP.Clone( lLastClipPara, null);
            }
            lClipPara = new CParagraph( lLastClipPara, pEnd.cPara.cParaStyle.cName, null);
            lClipPara.InsertChars(pEnd.cPara.cParaText, 0, pEnd.cCharOff, 0);
            lClipPara.CloneEscapes();
            if( pEnd.cPara.cOverrides != null){
		lClipPara.cOverrides = pEnd.cPara.cOverrides.Clone();
            }
          	return lLT;

          } else {
		lClipPara.InsertChars(pBegin.cPara.cParaText, pBegin.cCharOff, pEnd.cCharOff - pBegin.cCharOff, lNewPos);
		lClipPara.CloneEscapes();
        }
	    return lLT;
    }

    /**
     * Chinese, Japanese, Korean and Thai locales switch word selection to break iterators; the
     * locale's text handler and break iterators replace the defaults.
     */
    void localeDependInit(Locale l, String enc) {
        cActiveLocale = l;
        cEncoding = enc;
        cTextHandler = LotusTextHandler.getInstance(cActiveLocale);
        String lang = cActiveLocale.getLanguage();
        if (lang.equals("zh") || lang.equals("ja") || lang.equals("ko")) {
             isCJKT = true;
        } else if (lang.equals("th")) {
             isThai = true;
        }
	cBIWord = CBreakIterator.getWordInstance(cActiveLocale);
	cBILine = CBreakIterator.getLineInstance(cActiveLocale);
        if (isCJKT || isThai) {
           UseBreakIterator(true); 
        }
    }

    TextSelection ShadeWord(CInsertPoint pIP) {
      if (cUseBreakIterator) {
	  return ShadeWord2(pIP);
      } else {
	  return ShadeWord1(pIP);
      }
    }

    /**
     * Space-delimited word finding: steps left to just after the previous space, skips marker
     * characters, then steps right to the next space or the paragraph end. When no word is found,
     * an empty selection at the original position is returned.
     */
    private TextSelection ShadeWord1( CInsertPoint pCIP){
        CInsertPoint lLH = pCIP.Clone();
        while (lLH.cCharOff > 0 &&
               (lLH.cCharOff == lLH.cPara.cParaChars ||
               (lLH.cPara.CharAt(lLH.cCharOff) != (char)0x20 )))
        {
                lLH.Left();
        }
        if( lLH.cPara.CharAt(lLH.cCharOff) == (char)0x20){
                lLH.Right();
        }

        while (lLH.cPara.CharAt(lLH.cCharOff) == (char)0x1 ||
               lLH.cPara.CharAt(lLH.cCharOff) == (char)0x2){
            lLH.Right();
        }

        FindCaret(lLH);
        CInsertPoint lRH = lLH.Clone();
        boolean lValid = false;

        while (lRH.cCharOff < lRH.cPara.cParaChars &&
               lRH.cPara.CharAt(lRH.cCharOff) != (char)0x20  )
        {
            if( lRH.cPara.CharAt( lLH.cCharOff) != (char)0x1 || lRH.cPara.CharAt( lLH.cCharOff) != (char)0x2 )
            {
                    lValid = true;
            }
            lRH.Right();
        }
        if( lValid ) {
                while (lRH.cCharOff > 0 &&
                       lRH.cPara.PrevOff(lRH.cCharOff) < (lRH.cCharOff -1 ))
                {
                        lRH.Left();
                }
                FindCaret( lRH);
                return new TextSelection(lLH, lRH);
        }
        return new TextSelection(pCIP.cPara, pCIP.cCharOff, pCIP.cCharOff);
    }

    /**
     * Uses the word break iterator: the right end moves to the end of the word unless already at
     * the paragraph end, and the left end to its start unless at offset 0.
     */
    private TextSelection ShadeWord2( CInsertPoint pCIP){
	int maxLen;

        CInsertPoint rIP = pCIP.Clone();
	maxLen = 0;
	if (rIP.cCharOff < rIP.cPara.cParaChars) {
	    rIP.endOfWord(cBIWord);
	}
        FindCaret( rIP);
        CInsertPoint lIP = pCIP.Clone();
	if (lIP.cCharOff > 0) {
	    lIP.beginOfWord(cBIWord);
	}
        FindCaret( lIP);
	return new TextSelection(lIP, rIP);
    }


    public void lostOwnership( Clipboard pCB, Transferable pC){
    }

    /**
     * True means paste from the system clipboard: its content is not what this code put there, or
     * it is but the internal buffer has changed since. False when there is no clipboard, no
     * content, or our own content with an unchanged buffer.
     */
    boolean CheckClipboard() {
      Clipboard lCB = GetClipboard();
      if (lCB == null){
          return false;
      }
      Transferable lTrans = lCB.getContents(this);
      if (lTrans != null){
          if(SameStuff(lTrans)){
              if(cClipFragments == cCopyFragments){
                  return false;
              }
          } else{
              return true;
          }
      } else {
          return false;
      }
      return true;
    }

    /**
     * Compares the string forms of our last clipboard content and the given content; false when
     * either is missing or cannot be read.
     */
    boolean SameStuff( Transferable pTrans ) {
      boolean lRtn = false;
      if ( cStringOnClip != null && pTrans != null){
        try{
          lRtn = ((String)cStringOnClip.getTransferData( DataFlavor.stringFlavor)).equals(
                      (String)pTrans.getTransferData( DataFlavor.stringFlavor));
        }catch(Exception e) {
          e.printStackTrace();
        }
      }
      return lRtn;
    }

    /**
     * Our own content is read from the rich selection object. An HTML flavour is preferred, with
     * plain text otherwise. After the filter pastes, the caret moves to the position the text
     * reports.
     */
    void PasteFromClipboard(){
      Transferable lT = GetClipboard().getContents(this);
      if( SameStuff(lT)){
        lT = cClipSelection;
      }
      if( lT != null){
        try{
          DataFlavor lDFSelected = null;
          IWPLoader lLoader = null;
          DataFlavor lDFsA[] = lT.getTransferDataFlavors();
          for(int i = 0; i < lDFsA.length; i++ ){
           if( lDFsA[i].getMimeType().equalsIgnoreCase( "text/html") ){
               lLoader = GetFilter(true);
               lDFSelected = lDFsA[i];
           }
          }
              if( lDFSelected == null){
              lDFSelected = DataFlavor.plainTextFlavor;
              lLoader = GetFilter(false);
           }
           Object lObj = lT.getTransferData( lDFSelected );
           if(lLoader != null){
              CLotusText lLT = cInsertPoint.cPara.cLotusText;
              lLoader.Paste(this, this, lLT, lObj);
              UpdateCInsertPont( lLT.cNewPara, lLT.cOffset );
           }
          } catch(Exception e) {
          e.printStackTrace();
          Panic.out("Couldn't get contents in format: " + DataFlavor.stringFlavor.getHumanPresentableName() );
          }
    	}
    }
    /**
     * Clipboard permission is granted only around getSystemClipboard; returns null when refused.
     */
    Clipboard GetClipboard(){
        PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
        PolicyEngine.assertPermission( PermissionID.SYSTEM);
        Clipboard lRtn = null;
        try{
          lRtn =  getToolkit().getSystemClipboard();
      	} catch(SecurityException se) {
      	    se.printStackTrace();
        } finally{
          PrivilegeManager.disablePrivilege("UniversalSystemClipboardAccess");
          PolicyEngine.denyPermission( PermissionID.SYSTEM);
        }
        return lRtn;
    }

    public void SetIShowDocument(IShowDocument p){
      cShowDocument = p;
    }

    /**
     * Made on first use and kept.
     */
    public IWPFunctions GetFunctions(){
      if( cWPFunctions == null ){
        cWPFunctions = new WPFunctions(this, this);
      }
      return cWPFunctions;
    }

    public IWordProcessor GetIWordProcessor(){
      if( cIWordProcessor == null){
        cIWordProcessor = new CWordProcessor(this);
      }
      return cIWordProcessor;
    }

    public IWPCursor GetCursor(){
      return this;
    }

    /**
     * The whole string is entered as one change.
     */
    public boolean Type( String pString ) {
      BeginChange();
      CharEntry( pString );
      EndChange();
      // Pause to allow events to catch up
      try{
        Thread.sleep(1);
      }catch(Throwable t) {
      }
      return true;
    }

    /**
     * Moves the caret to a paragraph and offset, clearing any selection; false for a null
     * paragraph or offset -1.
     */
    boolean UpdateCInsertPont(CParagraph pPara, int pPos ){
      if( pPara == null || pPos == -1 ){
        return false;
      }
      TurnShadeOff();
      cInsertPoint.Update(pPara, pPos);
      FindCaret(cInsertPoint);
      TurnCaretOn(true, true);
      return true;
    }

    /**
     * Moves to the start of the document (1), the paragraph (3) or the current word (4); other
     * types, and failures, return false.
     */
    public boolean Begin(int pType){
      try {
      CParagraph lPara;
      int lPos;
      switch( pType ){
        default:
          return false;
        case 1:
          return CtrlHome();
        case 3:
          lPara = cInsertPoint.cPara;
          lPos = 0;
          return UpdateCInsertPont(lPara, lPos);
        case 4:
          CInsertPoint lRH = cInsertPoint.Clone();
    	  if( lRH.cCharOff < lRH.cPara.cParaChars ) {
    	      lRH.endOfWord(cBIWord);
    	  }
          FindCaret(lRH);
    	  if (lRH.cCharOff > 0) {
    	      lRH.beginOfWord(cBIWord);
    	  }
	  lPara = lRH.cPara;
	  lPos = lRH.cCharOff;
          return UpdateCInsertPont(lPara, lPos);
      }
      } catch(Throwable t) {
        t.printStackTrace();
      }
      return false;
    }

    /**
     * Moves to the end of the document (1), the paragraph (3) or the current word (4).
     */
    public boolean End(int pType){
      CParagraph lPara;
      int lPos;
      switch( pType ){
        default:
          return false;
        case 1:
	  return CtrlEnd();
        case 3:
          lPara = cInsertPoint.cPara;
          lPos = lPara.cParaChars;
          return UpdateCInsertPont(lPara, lPos);
        case 4:
	  CInsertPoint lRH = cInsertPoint;
	  lPara = cInsertPoint.cPara;
        lRH.endOfWord(cBIWord);
	  lPos = lRH.cCharOff;
          return UpdateCInsertPont(lPara, lPos);
      }
    }

    /**
     * Moves to the next word (4), paragraph (3) or visible character (5), skipping characters 0x1
     * and 0x2. Returns false when there is nowhere to go, including past the last paragraph and at
     * the end of the text.
     */
    public boolean Next(int pType){
    CParagraph lPara = null;
    int lPos = -1;
      switch( pType ){
        case 4:
          CInsertPoint lRH = cInsertPoint;
          lPara = lRH.cPara;
          lRH.endOfWord(cBIWord);
          lPos = lRH.cCharOff;
	  // Steps over punctuation and spaces so the caret lands on the next word, not at the gap
	  // after the current one.
	  while (lPos < lPara.cParaChars && lPara.IsPuncOrSpace(lPara.CharAt(lPos))) {
	      lPos = lPara.NextOff(lPos);
	  }
	  if (lPos < lPara.cParaChars) {
	      break;
	  }
          // no further word in this paragraph: continue with the next paragraph
        case 3:
          lPara = cInsertPoint.cPara.cNext;
          lPos = 0;
          break;
        case 5:
          char lChar;
          do{
            if(!cInsertPoint.Right()){
              return UpdateCInsertPont(lPara, lPos);
            }
          } while ((lChar = cInsertPoint.cPara.CharAt( cInsertPoint.cCharOff )) == (char)0x1 ||
                (lChar == (char)0x2));

          lPara = cInsertPoint.cPara;
          lPos = cInsertPoint.cCharOff;
          break;
        default:
          return false;
      }
      return UpdateCInsertPont(lPara, lPos);
    }

    /**
     * Moves to the previous word (4), paragraph (3) or visible character (5); false when there is
     * nowhere to go.
     */
    public boolean Prev(int pType){
    CParagraph lPara = null;
    int lPos = -1;
      switch( pType ){
        default:
          return false;
        case 3:
          lPara = cInsertPoint.cPara.GetPrev();
          lPos = 0;
          break;
        case 4:
    // Goes to the start of the current word, steps back over punctuation and spaces (into the
    // previous paragraph when at its start), then goes to the start of the word reached.
    if (Begin(4)) {
            CInsertPoint lRH = cInsertPoint;
           lPara = lRH.cPara;
           lPos = lRH.cCharOff;
             // Might need to hop over in which case we will truly be in the previous word
    	   if (lPos == 0 || lPos == lRH.cPara.FirstVisOff()|| lRH.cPara.FirstVisOff() == -1) {
    	     lPara = lPara.GetPrev();
    	     if(lPara == null){
                return false;
             }
    	     lPos = lPara.cParaChars;
    	   }
	   while (lPos > 0) {
	     lPos = lPara.PrevOff(lPos);
		if (!lPara.IsPuncOrSpace(lPara.CharAt(lPos))) {
		    break;
		}
	   }
          } else {
            return false;
          }

          cInsertPoint.Update(lPara, lPos);
          return Begin(4);
        case 5:
          char lChar;
          do{
            if(!cInsertPoint.Left()){
			return UpdateCInsertPont(lPara, lPos);
 			}
          } while ((lChar = cInsertPoint.cPara.CharAt( cInsertPoint.cCharOff )) == (char)0x1 ||
                (lChar == (char)0x2));

          lPara = cInsertPoint.cPara;
          lPos = cInsertPoint.cCharOff;
	  }
      return UpdateCInsertPont(lPara, lPos);

    }

    /**
     * Starts a search over the whole document with default options; true when a match is found.
     */
    public boolean Find( String pFind ) {
       if( cDocContainer.SearchBegin( pFind, 0, 0, 0) == 1){
         return true;
       }
       return false;
    }

    /**
     * Only cursor type 1 maps to a jump code (67); other types give -1.
     */
    int CursorToLT(int pType){
        if(pType == 1) {
            return 67;
        }
        return -1;
    }

    /**
     * Jumps to a click-here field by name for cursor type 1; false otherwise.
     */
    public boolean Goto(int pType, String pArg){
        ICommandObject lObj;
        int lLT;
        if ((lObj = SelectCursorEscape(pType, pArg)) != null && (lLT = CursorToLT(pType)) != -1)
            return cDocContainer.GotoEscape(cInsertPoint, lObj, lLT);
        else
            return false;
    }

    /**
     * Lists names of one kind of object, mapping cursor types 1 to 7 to escape types; returns null
     * for unknown types or when there are none.
     */
    public String[] Enumerate(int pType){
      Vector lVector;
      String lRtn[] = null;

      switch(pType){
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
	    break;
        default:
            return null;
      }
      int lEscType = 43;
      if(pType == 3){
        lEscType = 31;
      } else if( pType == 4 ){
        lEscType = 18;
      } else if( pType == 5 ){
        lEscType = 29;
      } else if( pType == 6){
        lEscType = 17;
      } else if( pType == 7 ){
        lEscType = 30;
      } else if( pType == 2 ){
        lEscType = 21;
      }

      lVector = new Vector();
      cEscape.EnumObjects(lEscType, lVector);
       if (lVector.size() > 0) {
            lRtn = new String[lVector.size()];
            for (int lIndex = 0; lIndex < lVector.size(); lIndex++)
           lRtn[lIndex] = ((ICommandObject)lVector.elementAt(lIndex)).GetName();
       }
	return lRtn;
    }


    public int HowManyPages() {
        UpdatePages();
	    return cPages.size();
    }

    public int WhatPage(){
      return WhatPage(cInsertPoint);
    }

    /**
     * Returns the caret paragraph's text (3), the word at the caret (4), the visible character at
     * the caret (5) or the selection text (6); other types give the empty string.
     */
    public String Get( int pType ) {
      String lRtn = "";
      TextSelection lLHTS;
      char lChar;
      switch( pType ) {
          case 3:
            lRtn = cInsertPoint.cPara.JustText(0, cInsertPoint.cPara.cParaChars );
            break;
          case 4:
	    lLHTS = ShadeWord(cInsertPoint);
            lRtn = lLHTS.cIPTop.cPara.JustText( lLHTS.cIPTop.cCharOff, lLHTS.cIPBottom.cCharOff);
            break;
          case 5:
            if((lChar = cInsertPoint.cPara.GetVisAt( cInsertPoint.cCharOff )) != (char)0){
              lRtn += lChar;
            }
            break;
          case 6:
            lRtn = GetSelection();
            break;
          default:
            break;
      }
      return lRtn;
    }

    /**
     * Only cursor type 1 selects anything, a click-here field by name.
     */
    ICommandObject SelectCursorEscape(int pType, String pAnchor){
        ICommandObject lRtn = null;
        if(pType == 1) {
            lRtn = Select(43, pAnchor);
        }
        return lRtn;
    }

    /**
     * Reads and writes property 6 of a click-here field by name; writing runs in a change.
     */
    public String PeekEscape( int pType, String pKey){
      ICommandObject lO;
      if((lO = SelectCursorEscape(pType, pKey)) != null) {
        return (String)lO.GetProperty(6);
      }
      return null;
    }

    public boolean PokeEscape( int pType , String pKey, String pValue){
      ICommandObject lO;
      if((lO = SelectCursorEscape(pType, pKey)) != null) {
        BeginChange();
        boolean lRtn = lO.SetProperty(6, pValue);
        EndChange();
        return lRtn;
      }
      return false;
    }

    /**
     * InsertImage, InsertClickHere and InsertMarker build the argument list for Method code 23
     * with types 31, 43 and 17.
     */
    public Object InsertImage( String pName, String pLocation ){
      Vector lV = new Vector();
      lV.addElement(new Integer(31));
      lV.addElement((Object)pName);
      lV.addElement((Object)pLocation);

      return Method(23, lV);
    }

    public Object InsertClickHere( String pName, String pValue ){
      Vector lV = new Vector();
      lV.addElement(new Integer(43));
      lV.addElement((Object)pName);
      lV.addElement((Object)pValue);
      return Method(23, lV);
    }

    public Object InsertMarker( String pName, String pValue ){
      Vector lV = new Vector();
      lV.addElement(new Integer(17));
      lV.addElement(pName);
      lV.addElement(pValue);
      return Method(23, lV);
    }

    /**
     * Acts only when paragraph property 31 reads 0: splits the paragraph if needed, sets it to 1
     * with undo, and forces a reflow, all in one change.
     */
    public boolean InsertPageBreak(){
      boolean lSuccess = false;
      ICommandObject lComp;
      ICommandObject lPara;
      if (((lComp = Select(14)) != null) && (( lPara = lComp.Select(10)) != null)) {
        Object lObj = lPara.GetProperty(31);
        if ((lObj instanceof Integer) && (((Integer)lObj).intValue() == 0)) {
            BeginChange();
            SplitIfNecessary();
            SetIntProperty(lComp.Select(10), 31, 1);
            SetGlobalChange(2);
            EndChange();
            lSuccess = true;
        }
      }
      return lSuccess;
    }

    /**
     * Starts a new paragraph when property 74 of the active text is above 0.
     */
    void SplitIfNecessary(){
      ICommandObject lObj;
      Object lDepth;
      if ((lObj = this.Select(14)) != null) {
        lDepth= lObj.GetProperty(74);
            if(lDepth != null && lDepth instanceof Integer){
                if( ((Integer)lDepth).intValue() > 0) {
                    Enter();
                }
        	    }
    	  }
    }

    /**
     * A null name is replaced with a generated one; the table is inserted through Method code 31
     * inside one change.
     */
    public Object InsertTable( String pName, int pRows, int pColumns ) {
      BeginChange();
      if( pName == null){
        pName = cDocContainer.MakeUpName(32);
      }
      SplitIfNecessary();
      Vector lV = new Vector();
      lV.addElement(pName);
      lV.addElement(new Integer(pRows));
      lV.addElement(new Integer(pColumns));
      Object lRtn;
      lRtn = Method(31, lV);
      EndChange();
      return lRtn;
    }

    /**
     * Returns the previous setting, so a caller can restore it.
     */
    boolean UseBreakIterator(boolean pVal) {
        boolean lOld = cUseBreakIterator;
        cUseBreakIterator = pVal;
	return lOld;
}

    public boolean AddIconBar(Component pC, String pURL){
      return cWrapper.addIconBar(pC, pURL);
    }

    /**
     * Action codes for ThreadSecutiry.
     */
    private static final int SETPRIORITY = 1;
    private static final int RESUME = 2;
    private static final int SUSPEND = 3;
    private static final int STOP  = 4;

    /**
     * Applies one thread operation; exceptions are printed rather than passed on, so callers carry
     * on.
     */
    void ThreadSecutiry(Thread pT, int pActionType, int pPriority) {
        try {
            if (pActionType == SETPRIORITY) {
                pT.setPriority(pPriority);
            } else if (pActionType == RESUME) {
                pT.resume();
            } else if (pActionType == SUSPEND) {
                pT.suspend();
            } else if (pActionType == STOP) {
                pT.stop();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
