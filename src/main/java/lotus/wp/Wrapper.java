/*
 * Builds an AWT panel that puts a document viewport in the centre, a vertical scrollbar to the
 * east and a horizontal one to the south, with a CDocument as the viewport's client. Scrollbar
 * changes go to the viewport, and the viewport's focus changes come back to this panel, which
 * forwards them. Start, Stop and Destroy forward to the viewport and then to the document. Load
 * either hands the loader set by SetFileFilter to the document or runs an empty load. addStatusBar
 * moves the horizontal scrollbar into a new south panel beside a status bar, and cBrainDead
 * selects one fixed colour for the scrollbars and status bar.
 */
package lotus.wp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPLoader;
import lotus.wp.ifx.IWP_Wrapper;

/**
 * A panel holding a document viewport with horizontal and vertical scrollbars,
 * optionally with a status bar and icon bars.
 */
public class Wrapper extends java.awt.Panel implements FocusListener,IWP_Wrapper
{
  
// Layout 
  public CViewPort cViewPort;
  /**
   * Returned by both GetIWPDoc and GetICommandObject.
   */
  public CDocument cDocument;
  java.awt.Scrollbar horz;
  java.awt.Scrollbar vert;

  /**
   * Stays null until SetFileFilter is called, and decides which path Load takes.
   */
  IWPLoader cIWPLoader;

// StatusBar
  java.awt.Panel cSBarParent;
  LayoutManager cSBarLayout;
  StatusBar cStatusBar;
  SBCanvas cSBCanvas;

  public Wrapper() 
  { 
    super(); 
    // The field initializer has already made cBrainDead true, so it must be cleared before Init
    // reads it.
    cBrainDead = false;
    Init(null); 
  }

  boolean cBrainDead = true;
  java.awt.Color cHardCodedColor;
  public Wrapper(java.applet.Applet applet,boolean BrainDead)
  {
    super(); 
    cBrainDead = BrainDead;
    Init(applet);
  }

  void Init(java.applet.Applet applet)
  {
    // BorderLayout regions are used by name below, and North is left free for the Panel
    // constructor and addIconBar.
    setLayout(new BorderLayout());

    horz = new java.awt.Scrollbar(Scrollbar.HORIZONTAL);
    vert = new java.awt.Scrollbar(Scrollbar.VERTICAL);

    if (cBrainDead)
    {
      // Kept in a field so addStatusBar can reuse this colour and its brighter and darker shades.
      cHardCodedColor = new java.awt.Color(102,153,153);
      horz.setBackground(cHardCodedColor);
      vert.setBackground(cHardCodedColor);
    }

    // The viewport receives both scrollbars and also listens to their adjustments.
    cViewPort = new CViewPort(vert,horz); 
    cViewPort.HoldThatCaret(false);
    horz.addAdjustmentListener(cViewPort);
    vert.addAdjustmentListener(cViewPort);
    
    cDocument = new CDocument(cViewPort,cViewPort,this);  

    if (applet != null)
    {
      // Code and document bases are set only when an applet is given, so the no-argument
      // constructor leaves them unset.
      cViewPort.SetCodeBase(applet.getCodeBase(),false);
      cViewPort.SetDocBase(applet.getDocumentBase());
    }

    // The document is built with the viewport first, and only then is the viewport linked back to
    // it as its client.
    cViewPort.SetViewPortClient(cDocument);
    // Lets focusGained and focusLost below react to the viewport's focus changes.
    cViewPort.addFocusListener(this);
    
    add("East" ,vert);  
    add("Center" ,cViewPort);
    add("South" ,horz);  
  }

  public Wrapper(Panel pane)        
  {
    // Runs Init with no applet and with cBrainDead false before the pane takes the North region.
    this();    //call empty constructor
    add("North" ,pane);
  }

  public void focusGained(FocusEvent e)
  {
    // If the event comes from a component other than the viewport, focus is moved to the viewport
    // first. GotFocus runs in both cases.
    if(cViewPort != e.getSource())
    {
      cViewPort.GrabFocus();
    }
    cViewPort.GotFocus();
  }

  public void focusLost(FocusEvent e)
  {
    cViewPort.LostFocus();
  }

  public IWPDoc GetIWPDoc()
  {
    return cDocument;
  }

  public ICommandObject GetICommandObject()
  {
    return cDocument;
  }

  public void  SetKeyFilter(lotus.wp.ifx.IKeyFilter filter)
  {
    cDocument.SetKeyFilter(filter);
    // The filter receives the document as both of its interfaces.
    filter.SetInterfaces(cDocument,cDocument);
  }
  
  public void  SetFileFilter(lotus.wp.ifx.IWPLoader loader)
  {
    cIWPLoader = loader;
  }

  public void  Load()
  {
    if (cIWPLoader != null)
    {
      // hand the loader to the document's load command
      java.util.Vector vec = new java.util.Vector();
      vec.addElement(cIWPLoader);
      cDocument.Method(29,vec);
    }
    else
    {
      // Without a loader, the begin and finish steps still run back to back in this order.
      cDocument.LoadBegin();
      cDocument.LoadFinished();
    }
  }

  public void  Start()
  {
    // The viewport is started before the document, and Stop and Destroy keep the same order.
    cViewPort.Start();
    cDocument.Start();
  }
  
  public void Stop()
  {
    cViewPort.Stop();
    cDocument.Stop();
  }

  public void Destroy()
  {
    cViewPort.Destroy();
    cDocument.Destroy();
  }

  /**
   * When on_bottom is true, a 2-row, 1-column grid places the scrollbar above the status canvas.
   * Otherwise a 1-row, 2-column grid places the canvas to the left of the scrollbar. The StatusBar
   * is returned as the command object.
   */
  public ICommandObject addStatusBar(int lines_high, boolean on_bottom)
  {
    if (on_bottom)
    {
      cSBarLayout = new GridLayout(2,1,0,0);
    }
    else
    {
      cSBarLayout = new GridLayout(1,2,0,0);
    }
    cSBarParent = new Panel(cSBarLayout);
    cSBCanvas = new SBCanvas();
    cStatusBar = new StatusBar(cSBCanvas,lines_high);
    cSBCanvas.SetStatusBar(cStatusBar);

    if (cBrainDead)
    {
      // Only this branch reads cHardCodedColor, which Init sets only when cBrainDead is true.
      cStatusBar.cBGColor = cHardCodedColor;
      cStatusBar.cBorderLight = cHardCodedColor.brighter();
      cStatusBar.cBorderDkShadow  = java.awt.Color.black;
      cStatusBar.cBorderShadow  = cHardCodedColor.darker();;
      cStatusBar.cFGColor = java.awt.Color.black;
    }

    // For example, 20 asks for a canvas 20 pixels high with zero width, leaving the width to the
    // grid. A value of 0 keeps the canvas's default size.
    if (lines_high != 0) cSBCanvas.setSize(0,lines_high);  // Lay it out nicely
    
    if (on_bottom)
    {
      cSBarParent.add(horz);
      cSBarParent.add(cSBCanvas);
    }
    else
    {
      cSBarParent.add(cSBCanvas);
      cSBarParent.add(horz);
    }

    // move the horizontal scrollbar into the status bar panel
    remove(horz);
    // BorderLayout holds one component per region, so the new panel takes the South slot the
    // scrollbar had.
    add("South",cSBarParent);
 
    return cStatusBar;
  }

  public boolean deleteStatusBar()
  {
    // Returns false without changing anything.
    return false;
  }


  public boolean addIconBar(Component component, String region)
  {
    // region is a BorderLayout name such as "North", and a component added to a region already in
    // use takes that region's place in the layout.
    add(region,component);
    return true;
  }

};
