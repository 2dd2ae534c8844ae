package lotus.graphics;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import lotus.util.Debug;

/**
 *	GrPage is the main composite object.  It may be thought of as having
 *	defaults for objects such as background color, border, etc.  Pages
 *	contain GrObjects which are the primitives.
 */
class GrPage
{
  private GrFillAttr	fillAttr;
  private GrPage	gpMaster;
  private String	name;
  private String	masterName = "";        /** Used to match a master page */
  private GrView	gview;
  private ImageCache.CachedImage	cachedBitmap;
  GrRender		rndr;
  Vector		objectList = new Vector();
  private short		wipeStyle;
  private short		Delay;
  private short		Flags;

  private static int	pageAddNum = 1;

  private GrPresentation parent;


  public GrPage(GrRender rndr)
  {
    this.rndr = rndr;
    // Every page built through any constructor takes a fresh default name from a counter shared by
    // all pages; file loading and copy() overwrite it afterwards.
    name = "Page " + pageAddNum++;
  }

  /**
   * npage - create new page using optional source page (master).
   *
   * @param rndr, GrRender object
   * @param pgMaster, GrPage object
   */
  public GrPage(GrRender rndr, GrPage pgMaster)
  {
    this(null, rndr, pgMaster);
  }


  public GrPage(GrPresentation parent, GrRender rndr, GrPage pgMaster)
  {
    // Chaining to the one-argument constructor gives this page a default name, which the master's
    // name does not replace; only masterName is taken from it.
    this(rndr);
    setParent(parent);
    setMaster(pgMaster);

    /*
     * Initialize.
     */
    if (pgMaster != null) {
      masterName = pgMaster.name;
    } else {
      // A page without a master gets its own default background fill; a page with a master paints
      // the master instead, so fillAttr stays null.
      initBackRectangle();
    }
    // Runs even without a master so that unused placeholder objects are dropped before the page is
    // used.
    copyPBsFromMaster();
  }

  /**
   * npage - create new page from file.
   *
   * @param rndr, GrRender object
   * @param is, Input Stream
   */
  public GrPage(GrRender rndr, PresDataInputStream is)
    throws IOException
  {
    this(null, rndr, is);
  }


  public GrPage(GrPresentation parent, GrRender rndr, PresDataInputStream is)
    throws IOException
  {
    this (rndr);
    setParent(parent);

    // Page header records (fill, name, master name) are honoured only when reading a whole page,
    // not when reading a symbol's objects.
    read(is, true);
    // skip THRecExit rec
    is.skipRec();
  }

  /**
   * npage - create new page from existing (deep copy).
   */
  public GrPage copy()
  {
    // Master and parent are shared by reference; only the fill attributes and the objects
    // themselves are copied.
    GrPage	gNewReturnPage = new GrPage(rndr);
    gNewReturnPage.name = this.name;
    gNewReturnPage.masterName = this.masterName;
    gNewReturnPage.gpMaster = this.gpMaster;
    if (this.fillAttr != null) {
      gNewReturnPage.fillAttr = new GrFillAttr(this.fillAttr);
    }
    gNewReturnPage.wipeStyle = this.wipeStyle;
    gNewReturnPage.Delay = this.Delay;
    gNewReturnPage.Flags = this.Flags;
    gNewReturnPage.parent = this.parent;
    GrEnum ge = this.getEnum();
    while (ge.moreObjects()) {
      gNewReturnPage.addObject(ge.getObject().copy());
      ge.nextObject();
    }
    return gNewReturnPage;
  }


  GrPresentation getParent()
  {
    return parent;
  }

  void setParent(GrPresentation parent)
  {
    this.parent = parent;
  }

  void notifyChanged()
  {
    if (parent != null) {
      parent.notifyChanged();
    }
  }

  private String getEncoding()
  {
    String result;
    if ((getParent() != null) && (getParent().getParent() != null)) {
      result = getParent().getParent().getCharacterEncoding();
    } else {
      //null presentation
      Debug.println("Error: unable to get valid encoding due to null parent link - using default.");
      result = "Default";
    }
    return result;
  }


  /**
   * attachView - set the view this page is shown in.
   */
  void attachView(GrView gview)
  {
    this.gview = gview;
  }

  /**
   * pageOutput -
   * prreq - page data must be defined
   * @param rndr, render object */
  void paint(GrRender rndr, int flags)
  {
    // handle fill attribute; the master is painted with flag 2 set
    if (this.gpMaster != null) {
      // With flag 1 or 8 the master is drawn directly; otherwise its cached bitmap is reused,
      // because it is the same for every page that shares it.
      if ((flags & GrRender.PAINT_NOPAGEBACKGROUND) != 0 || (flags & GrRender.PAINT_NOCACHE) != 0) {
        this.gpMaster.paint(rndr, flags | GrRender.PAINT_SKIP_PROMPT_TEXT);
      } else {
        this.gpMaster.paintCached(rndr, flags | GrRender.PAINT_SKIP_PROMPT_TEXT);
      }
    } else if (this.fillAttr != null) {
      // otherwise use page color
      paintFill(rndr, flags);
    }

    // Handle object painting
    Rect rClip = rndr.getWCClipRect();
    // Build steps are counted from the sequence number in flags. If it is 0 every object is drawn;
    // otherwise objects are drawn in list order until the step budget runs out.
    int	iBuildStep = getSequenceNumber(flags);
    int	iPageSteps = getBuildSteps();
    // Clamped so that a sequence number past the last step shows the fully built page.
    if (iBuildStep > iPageSteps) {
      iBuildStep = iPageSteps;
    }
    // Gotta know if we're starting from 1
    int	iSavedStep = iBuildStep;
    GrEnum ge = getEnum();
    while (ge.moreObjects()) {
      GrObject gobj = ge.getObject();
      int	objSteps = gobj.getBuildSteps();
      int	objFlags = flagsForObject(flags, objSteps, iBuildStep);
      // Objects with no build steps are always drawn. Stepped objects are drawn only while some
      // budget remains, e.g. budget 3 with objects of 2 and 2 steps draws both, leaving -1 for the
      // next.
      if ((objSteps == 0 || iSavedStep == 0 || iBuildStep > 0)) {
	gobj.paintObject(rndr, objFlags, rClip);
      }
      if (iSavedStep != 0) {
	iBuildStep -= objSteps;
      }
      ge.nextObject();
    }
  }

  void paintCached(GrRender rndr, int flags)
  {
    Image img = getCachedBitmap();
    Rect rc = rndr.getWCPgRect();
    Rectangle r = rndr.rectToScreen(rc);
    // The bitmap is redrawn when there is none or when the page's screen size has changed since it
    // was cached.
    if ((img == null) ||
	(img.getWidth(null) != r.width) ||
	(img.getHeight(null) != r.height)) {
      DrawApplet component = rndr.getComponent();
      ImageCache cache = component.getMasterImageCache();
      ImageCache.CachedImage cimage;
      // held across both calls: the other thread may empty the cache between them
      synchronized (cache) {
        cimage = cache.getCachedImage(component, r.width, r.height);
        img = cimage.getImage();
      }
      Graphics g = img.getGraphics();
      GrRender drawRender = rndr.getPaintRender(g);
      // The offscreen image starts at the page's screen origin, so drawing is shifted back by that
      // origin.
      g.translate(-r.x, -r.y);
      paint(drawRender, flags);
      setCachedBitmap(cimage);
    }
    rndr.getGraphics().drawImage(img, r.x, r.y, rndr.getComponent());
  }

  Image createThumbnail(int width, int height)
  {
    final DrawApplet component = rndr.getComponent();
    ImageCache cache = component.getThumbnailImageCache();
    java.awt.Image img;
    synchronized (cache) {
      img = cache.getCachedImage(component, width, height).getImage();
    }
    Graphics g = img.getGraphics();
    GrRender drawRender = rndr.getPaintRender(g, width, height);
    paint(drawRender, 0);
    return img;
  }

  void unlinkMasterPage()
  {
    // Replaces the shared master with a private deep copy, so later edits to this page's master do
    // not reach other pages. Throws if there is no master.
    gpMaster = this.gpMaster.copy();
  }

  private void copyPBsFromMaster()
  {
    /*
     * First, we drop placeholders which haven't been used, and then
     * we bring the master's objects over in the master's order.
     */
    GrEnum ge = getFrontToBackEnum();
    while (ge.moreObjects()) {
      GrObject gobj = ge.getObject();
      // Throw out placeholders which haven't been marked as used.
      if (gobj.isUnusedMasterObject()) {
        this.removeObject(gobj);
      }
      ge.nextObject();
    }

    if (this.gpMaster == null) {
      return;
    }

    ge = this.gpMaster.getEnum();
    while (ge.moreObjects()) {
      GrObject gobjNew = null;
      GrObject gobjInMaster = ge.getObject();
      // Master objects with id 0 are not placeholders and are never brought onto the page.
      if (gobjInMaster.idNum != 0) {
        // Find the master object within the slide's object list.
        GrObject gobjInSlide = this.findObjectFromID(gobjInMaster.idNum);

        /*
         * If there was a match, we remove the slide's object and
         * add the merged copy to the end of the list.
         */
        if (gobjInSlide != null) {
          // The merged object goes to the end of the list, so placeholders end up in the master's
          // order after the page's own objects.
          gobjNew = gobjInMaster.applyMasterObjectSettings(gobjInSlide);
          if (gobjNew != null) {
            gobjNew.copyScreenShowSettings(gobjInSlide);
            this.removeObject(gobjInSlide);
          }
        } else {
          // No slide object.  Create VALID placeholder.
          gobjNew = gobjInMaster.copyMasterObject();
        }
      }

      if (gobjNew != null) {
        this.addObject(gobjNew);
      }
      ge.nextObject();
    }
  }


  public GrObject findObjectFromID(int id)
  {
    GrEnum ge = getEnum();
    while (ge.moreObjects()) {
      GrObject gobjTest = ge.getObject();
      if (gobjTest.idNum == id) {
	return gobjTest;
      }
      ge.nextObject();
    }
    return null;
  }

  /**
   * paintFill - paint page background using the page's fill attributes
   *
   * @param rndr   render object
   */
  private void paintFill(GrRender rndr, int flags)
  {
    // Flag 1 suppresses the background fill.
    if ((flags & GrRender.PAINT_NOPAGEBACKGROUND) != 0) {
      return;
    }
    rndr.setFillAttrs(fillAttr);
    rndr.setLineAttrs(new GrEdgeAttr((short)0,
				     (byte)0,
				     (byte)8));
    rndr.outputRect(rndr.getWCPgRect());
  }


  /**
    Get the cached Image of this page, if any.
  */
  public java.awt.Image getCachedBitmap()
  {
    if (this.cachedBitmap == null) {
      return null;
    }
    java.awt.Image img = this.cachedBitmap.getImage();
    if (img == null) {
      // A cached entry whose image has been released is dropped so the next paint rebuilds it.
      this.cachedBitmap = null;
    }
    return img;
  }

  /**
    Set the cached Image of this page.
  */
  public void setCachedBitmap(ImageCache.CachedImage cachedBitmap)
  {
    this.cachedBitmap = cachedBitmap;
  }









  /**
   * getMasterName -
   * @return the master page's name.
   */
  public String getMasterName()
  {
    return masterName;
  }

  /*
    For internal management of master pages.
  */
  public void applyMaster(GrPage newMaster)
  {
    /*
      Pass the reference and keep the master's name.
    */
    setMaster(newMaster);
    if (newMaster != null) {
      masterName = newMaster.name;
    } else {
      // Detaching sets masterName to null rather than empty; write() handles both and skips the
      // master name record.
      masterName = null;
      initBackRectangle();
    }
    copyPBsFromMaster();
    // Repaint the slide.
    notifyChanged();
  }

  /**
   * setMaster - set page master link
   * @param pgMaster page to attach
   */
  public void setMaster(GrPage pgMaster)
  {
    gpMaster = pgMaster;
  }

  public GrPage getMaster()
  {
    return gpMaster;
  }

  /**
   * getName - return the name of the GrPage.
   */
  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    // Throws on a null name; surrounding whitespace is removed, unlike names read from a file.
    name = newName.trim();
    notifyChanged();
  }

  public int getObjectCount()
  {
    return objectList.size();
  }


  /*
    Scan a presentation for a string specifying title of this slide
    Default currently is the first line of the first Text object.
  */
  public String getPageTitle()
  {
    String	title = "No title";
    GrEnum	ge = getEnum();
    while (ge.moreObjects()) {
      GrObject go = ge.getObject();
      if (go instanceof GrText) {
	String	s = ((GrText)go).getUserText();
	// Only the first text object is looked at; if it is empty the title stays "No title" even when
	// later text objects have text.
	if (s.length() > 0) {
	  StringTokenizer st = new StringTokenizer(s, "\n");
	  if (st.hasMoreTokens()) {
	    title = st.nextToken();
	  }
	}
	break;
      }
      ge.nextObject();
    }
    return title;
  }

  /**
   * highlightSelected - to display selected objects for this page.
   *
   * @param rndr  render object
   */
  public void highlightSelected(GrRender rndr)
  {
    GrEnum ge = getSelectedEnum();
    while (ge.moreObjects()) {
      ge.getObject().highlight(rndr, true);
      ge.nextObject();
    }
  }

  /**
   * addObject - add an object to this page.
   */
  public void addObject(GrObject gobj)
  {
    gobj.setParent(this);
    objectList.addElement(gobj);

    notifyChanged();
    // Any added object makes the cached bitmap stale.
    cachedBitmap = null;
    if (gview != null && gview.control != null) {
      gview.control.selectionChangedNotify();
      gobj.setHandler(gview.notify);
    }
  }

  /**
   * restorePB - restore a copy of the master's placeholder object.
   *
   * @param pbID	placeholder ID
   */
  public void restorePB(int pbID)
  {
    /*
     * Find the object (if any) in gpMaster which has the right ID
     * and add a copy of it to this page.
     */
    if (pbID == 0 || gpMaster == null) {
      return;
    }
    GrObject gobj = gpMaster.findObjectFromID(pbID);
    if (gobj == null) {
      return;
    }
    // Make sure we don't have an object with the right ID.
    if (findObjectFromID(pbID) != null) {
      // We've already got one.  Do nothing.
      return;
    }
    GrObject gobjNew = gobj.copyMasterObject();
    if (gobjNew != null) {
      this.addObject(gobjNew);
      // Assumes a view is attached; gview is not checked for null here.
      gview.invalidateRegion(gobjNew.GetBoundingBox());
    }
  }

  /**
   * removeObject - remove a single object from list of view objects
   *
   * @param gobj        object to remove
   */
  public void removeObject(GrObject gobj)
  {
    gobj.setParent(null);
    objectList.removeElement(gobj);

    notifyChanged();
    if (gview != null && gview.control != null) {
      gview.control.selectionChangedNotify();
    }
  }


  /**
   * HitObject -
   * prreq - page data must be defined
   * @param cx, x coordinate of hit
   * @param cy, y coordinate of hit
   * @param aoi, hit rect
   * @param deepFlag, deep flag
   */
  public HitInfo HitObject(int cx, int cy, Rect aoi, boolean deepFlag)
  {
    HitInfo hi = null;

    GrEnum ge = getFrontToBackEnum();
    while (ge.moreObjects()) {
      GrObject gobj = ge.getObject();
      if (aoi.RectsIntersect(gobj.GetBoundingBox())) {
	if ((hi = gobj.HitDetectObject(cx, cy, aoi, deepFlag)) != null) {
	  // Objects are tested front to back so the topmost hit wins.
	  break;  // break after first hit (do not change)
	}
      }
      ge.nextObject();
    }
    return hi;
  }

  /**
    List enumerations for iteration
  */
  public GrEnum getEnum()
  {
    return new GrEnum(this, 0, 0);
  }


  /**
    Enumerate front to back
  */
  public GrEnum getFrontToBackEnum()
  {
    // An empty list gives a starting index of -1.
    return new GrEnum(this, 1, objectList.size()-1);
  }

  int nextSelectedIndex(int i)
  {
    while (i < objectList.size()) {
      GrObject gobj = (GrObject)objectList.elementAt(i);
      if (gobj.selected()) return i;
      i++;
    }
    // Returns objectList.size() when no selected object remains at or after i.
    return i;
  }

  GrObject nextSelectedObject(int i)
  {
    i = nextSelectedIndex(i);
    if (i < objectList.size()) {
      return (GrObject)objectList.elementAt(i);
    } else {
      return null;
    }
  }

  public void insertObjectAt(GrObject gobj, int i)
  {
// Unlike addObject, this does not set the object's parent, clear the cached bitmap or notify the
// view.
notifyChanged();
    objectList.insertElementAt(gobj, i);
  }

  public int getObjectIndex(GrObject gobj)
  {
    return objectList.indexOf(gobj);
  }

  /**
    Enumerate only the selected objects.
  */
  public GrEnum getSelectedEnum()
  {
    return new GrEnum(this, 2, nextSelectedIndex(0));
  }

  public GrEnum getSafeSelectedEnum()
  {
    return new GrEnum(this, 3, nextSelectedIndex(0));
  }

  /**
    Enumerate the selected objects together with groups.
  */
  public GrEnum getSelectedWithGroupsEnum()
  {
    return new GrEnum(this, 5, 0);
  }

  /**
   * readSymbol - read the objects of the symbol at the given index
   *
   * @param is  input stream
   * @param idNum  zero-based symbol index
   */
  boolean readSymbol(PresDataInputStream is, int idNum)
  {
    boolean found = false;
    int		cSymbols = 0;

    // read until the exit record or the requested symbol has been read
    System.out.println("");
    // Converts the zero-based index to the one-based symbol count, e.g. idNum 0 matches the first
    // type-3 record.
    idNum ++; // got to be at least the first symbol
    try {
      int type;
      do {
	type = is.peekType();
	switch (type) {
	case RecType.RECTYPE_PPAGE:
	  cSymbols++;
	  if (cSymbols == idNum) {
	    // Type 3 starts a symbol. Objects are read until a type 14 or 95 record, then the symbol's
	    // exit record is skipped.
	    readObjects(is);
	    found = true;
	  }
	  // skip the pres exit rec
	  is.skipRec();
	  break;

	case RecType.RECTYPE_TXSTYLEHEADER:
	  GrText.readTextStyleHeader(is);
	  break;
	    
	case RecType.RECTYPE_TXSTYLE:
	  GrText.readTextStyle(is);
	  break;

	default:
	  is.skipRec();
	  break;
	} // switch
      }
      while (type != RecType.RECTYPE_EOF && ! found);
    } catch (IOException e) {
      System.out.println("an exception occurred: " + e.getMessage());
      e.printStackTrace();
      return false;
    } 
    return true;
  }


  /**
   * readObjects  -
   *
   *
   * @param is  input stream containing file
   */
  boolean readObjects(PresDataInputStream is)
    throws IOException
  {
    return read(is, false);
  }

  void readPageRec(PresDataInputStream is)
    throws IOException
  {
    // Record layout: int fill symbol, short wipe style (skipped here), then the two color shorts,
    // matching writePageRec; the rest of the record is skipped.
    int symbol = is.readInt();
    is.readShort();
    short color = is.readShort();
    short color2 = is.readShort();
    fillAttr = new GrFillAttr(color, color2, (byte)symbol);
    is.skipRec();
  }

  String readPageName(PresDataInputStream is)
    throws IOException
  {
    /*
     * Don't strip spaces; store the name exactly as it appears in the
     * presentation.
     */
    int		nBytes = is.peekLen();
    return is.readEncodedString(nBytes, getEncoding());
  }

  /**
   * read  -
   *
   *
   * @param is  input stream containing file
   */
  boolean read(PresDataInputStream is, boolean doPageHeaderRecs)
    throws IOException
  {
    int		type;

    GrObject	lastObject = null;
    Stack	structureStack = new Stack();
    GrObject	obj = null;
    do {
      type = is.peekType();
      obj = null;
      switch (type) {
      case RecType.RECTYPE_PPAGE:
      case RecType.RECTYPE_MPAGE:
      case RecType.RECTYPE_BDPAGE:
	if (doPageHeaderRecs) {
	  readPageRec(is);
	} else {
	  is.skipRec();
	}
	break;

      case RecType.RECTYPE_ENDGROUP:
	// Pop one group from the stack.
	if (!structureStack.empty()) {
	  // Type 12 closes the innermost open group. An unmatched close is ignored.
	  structureStack.pop();
	}
	is.skipRec();
	break;

      case RecType.RECTYPE_RECTANGLE:
	obj = new GrRectangle(is);
	break;

      case RecType.RECTYPE_GROUP:
	obj = new GrGroup();
	is.skipRec();
	break;

      case RecType.RECTYPE_SHAPE:
	obj = new GrShape(is);
	break;

      case RecType.RECTYPE_STEXT:
      case RecType.RECTYPE_PB:
	obj = new GrText(is);
	break;

      case RecType.RECTYPE_ELLIPSE:
	obj = new GrRectangle(is);
	break;

      case RecType.RECTYPE_IMAGE:
	obj = new GrImage(is, rndr);
	break;

      case RecType.RECTYPE_PAGETITLE:
        // page name
        if (doPageHeaderRecs) {
          name = readPageName(is);
        } else {
          is.skipRec();
        }
        break;

      case RecType.RECTYPE_PARENTID:
        // master page name
        if (doPageHeaderRecs) {
          masterName = readPageName(is);
        } else {
          is.skipRec();
        }
        break;

      case RecType.RECTYPE_SSOBJ_PAGE:
      case RecType.RECTYPE_SSOBJ_NAME:
      case RecType.RECTYPE_SSOBJ_EXE:
      case RecType.RECTYPE_SSOBJ_URLNAME:
	// These records give extra data for the object read just before them; with no such object they
	// are skipped.
	if (lastObject != null) {
	  lastObject.readSSString(is, type);
	} else {
	  is.skipRec();
	}
	break;

      case RecType.RECTYPE_CONNECTOR:
	is.skipRec();
	break;
	    
      case RecType.RECTYPE_TEXTSHAPE:
	obj = new GrTextShape(is);
	// Text shapes with no plain text are dropped and do not become lastObject.
	if (((GrText)obj).getPlainText().length() == 0) {
	  obj = null;
	}
	break;

      case RecType.RECTYPE_PBGUIDE:
	is.skipRec();
	// A type 1034 record may be followed by a type 52 record that belongs to it; that record is
	// consumed here so it is not read as a rectangle.
	if (is.peekType() == RecType.RECTYPE_RECTANGLE) {
	  is.skipRec();
	}
	break;

      case RecType.RECTYPE_SSOBJ_MAIN:
	if (lastObject != null) {
	  lastObject.readSSObjMain(is);
	} else {
	  is.skipRec();
	}
	break;
	    
      case RecType.RECTYPE_PBTAG:
	if (lastObject != null) {
	  lastObject.readPBTag(is);
	} else {
	  is.skipRec();
	}
	break;

      case RecType.RECTYPE_OBJECTNAME:
	if (lastObject != null) {
	  lastObject.readObjectNameString(is);
	} else {
	  is.skipRec();
	}
	break;
		    
      default:
	is.skipRec();
	break;
      }

      if (obj != null) {
	// Objects read while a group is open go into the innermost group instead of the page.
	if (structureStack.empty()) {
	  addObject(obj);
	} else {
	  ((GrGroup)structureStack.peek()).addToGroup(obj);
	}
	if (obj instanceof GrGroup) {
	  /*
	   * After reading the group record, there will be
	   * more object records belonging to this group.
	    */
	  structureStack.push(obj);
	}
	lastObject = obj;
	obj = null;
      }
    } while (type != RecType.RECTYPE_EOF && type != RecType.RECTYPE_ENDPAGE);

    return true;
  }

  boolean write(PresDataOutputStream os, int tag)
    throws IOException
  {
    String defaultName;
    if ((getParent() != null) && (getParent().getParent() != null)) {
      defaultName = getParent().getParent().getStringResource("x");
    } else {
      //null presentation
      Debug.println("Error: unable to get valid resources due to null parent link - using default Presentation Backdrop name.");
      defaultName = "Presentation Backdrop";
    }
    // A page whose name matches the presentation's backdrop resource name (case ignored) is always
    // written with tag 700 instead of the tag passed in.
    if (name.equalsIgnoreCase(defaultName)) {
      tag = RecType.RECTYPE_BDPAGE;
    }
    os.startRec(tag);
    writePageRec(os);
    os.endRec();

    writePageName(os, name, RecType.RECTYPE_PAGETITLE);

    /*
     * Write the master page name, if any.
     */
    if (this.masterName != null && !this.masterName.equals("")) {
       writePageName(os, masterName, RecType.RECTYPE_PARENTID);
    }

    /*
     * Write each object to the stream.
     */
    GrEnum ge = getEnum();
    while (ge.moreObjects()) {
      GrObject gobj = ge.getObject();
      gobj.writeObject(os);
      ge.nextObject();
    }

    /*
     * Write an end of section record.
     */
    os.writeEmptyRec(RecType.RECTYPE_ENDPAGE);

    return true;
  }

  void writePageName(PresDataOutputStream os, String pageName, int tag)
    throws IOException
  {
    os.startRec((short)tag);
    os.writeStringAsEncodedBytes(pageName, getEncoding());
    os.endRec();
  }

  void writePageRec(PresDataOutputStream os)
    throws IOException
  {
    // A page without fill still writes a full record using default fill values.
    GrFillAttr attr = fillAttr;
    if (attr == null) {
      attr = new GrFillAttr();
    }
    os.writeInt(attr.symbol);
    os.writeShort(wipeStyle);
    os.writeShort(attr.color);
    os.writeShort(attr.backColor);
    os.writeShort(Delay);
    os.writeShort((short)0);
    os.writeShort((short)0);
    os.writeShort(Flags);
    os.writeShort((short)0);
  }

  /**
   * getAttr    -
   *
   * @param aType      attribute to return
   *
   */

  Object getAttr(int aType)
  {
    if (fillAttr == null) {
      fillAttr = new GrFillAttr();
      // A page read with no fill attributes gets symbol 15 the first time one is asked for.
      // initBackRectangle uses 16.
      fillAttr.symbol = 15;
    }
    switch (aType){
    case 10:
      return new Integer(fillAttr.color);
    case 11:
      return new Integer(fillAttr.backColor);
    case 12:
      return new Integer(fillAttr.symbol);
    }
    return null;
  }

  void setAttr(int aType, Object attrValue)
  {
    Integer AlignObj;

    // attrValue must be an Integer; values are cut to the field width (short, or byte for the
    // symbol).
    AlignObj = (Integer) attrValue;	 // unwrap parameter value
    if (fillAttr == null) {
      fillAttr = new GrFillAttr();
    }
    switch (aType){
    case 10:
      fillAttr.color = (short) AlignObj.intValue();
      break;
    case 11:
      fillAttr.backColor = (short) AlignObj.intValue();
      break;
    case 12:
      fillAttr.symbol= (byte) AlignObj.intValue();
      break;
    }
    notifyChanged();
  }

  int getBuildSteps()
  {
    boolean hasSteps = false;
    int number = 0;
    GrEnum ge = getEnum();
    while (ge.moreObjects()) {
      int n = ge.getObject().getBuildSteps();
      if (n > 0) {
	hasSteps = true;
	number += n;
      }
      ge.nextObject();
    }
    // One extra step is added when any object has steps, so step 0 (nothing built) is distinct
    // from the first build step.
    if (hasSteps) {
      number++;
    }
    return number;
  }

  static int getSequenceNumber(int flags)
  {
    return GrObject.getSequenceNumber(flags);
  }

  static int setSequenceNumber(int flags, int n)
  {
    return GrObject.setSequenceNumber(flags, n);
  }

  private int flagsForObject(int flags, int objSteps, int buildStep)
  {
    if (buildStep <= 0 || objSteps <= 0) {
      return setSequenceNumber(flags, 0);
    } else if (objSteps > buildStep) {
      return setSequenceNumber(flags, buildStep);
    } else {
      return setSequenceNumber(flags, 0);
    }
  }

  /*
    Default fill for a page background.
  */
  private void initBackRectangle()
  {
    fillAttr = new GrFillAttr();
      fillAttr.color = 292;
      fillAttr.symbol = 16;
  }

}
