/*
 * Holds a presentation as two ordered lists of pages, ordinary pages and master pages, which share
 * one renderer, and loads and saves them as a stream of typed records. The page methods use
 * one-based page numbers, while getPageFromIndex uses a zero-based index over the ordinary pages
 * followed by the masters. Edits made through movePage, duplicatePage and newPage raise a change
 * counter and notify the parent applet. readFile sets a flag that drops those notifications while
 * records are loaded. Saving writes the master pages before the ordinary pages, because readPage
 * links each page only to a master that has already been read.
 */
package lotus.graphics;

import java.awt.Point;
import java.io.IOException;
import java.util.Vector;

class GrPresentation {

  static final int HEADER_MAJOR_VERSION = 10;
  static final int HEADER_MINOR_VERSION = 4;

  private byte[] MasFileName = new byte[256];
  private GrRender rndr;
  private Vector pPages = new Vector();
  private Vector mPages = new Vector();
  private long changeCount;
  private DrawApplet parent;
  /**
   * True only inside readFile; while it is set, notifyChanged returns early, so building pages
   * from a stream is not counted as an edit.
   */
  private boolean beingReadIn = false;

  /**
   * Set only by readInst and the copy constructor, and writeInst dereferences it, so a
   * presentation made by the other constructors needs one of those to run before it is saved.
   */
  private Point mmDvPgSize;

  GrPresentation() {
    initEmptyPres(new GrRender());
  }

  GrPresentation(GrRender r) {
    initEmptyPres(new GrRender(r));
  }

  GrPresentation(GrPresentation p) {
    rndr = new GrRender(p.rndr);
    parent = p.parent;
    mmDvPgSize = p.mmDvPgSize;
    // Both lists are rebuilt from page copies, and the renderer copy made above is assigned to the
    // pages afterwards by updatePageRenderers.
    pPages = duplicatePageList(p.pPages);
    mPages = duplicatePageList(p.mPages);
    // detach the copied pages from their master pages
    unlinkMasterPages();
    updatePageRenderers();
    invalidateAllPageBitmaps(); // in case the renderer changed
  }

  /**
   * Starts with one ordinary page, no master pages, and a world-coordinate page rectangle of 6000
   * by 6000.
   */
  private void initEmptyPres(GrRender rndr) {
    this.rndr = rndr;
    this.rndr.setWCPgRect(new Rect(0, 0, 6000, 6000));
    GrPage pg = new GrPage(this.rndr);
    pg.setParent(this);
    pPages.addElement(pg);
  }

  private Vector duplicatePageList(Vector pages) {
    Vector v = new Vector();

    for (int i=0; i<pages.size(); i++) {
      GrPage pg = (GrPage)pages.elementAt(i);
      v.addElement(pg.copy());
    }
    return v;
  }

  private void unlinkMasterPages() {
    for (int i=0; i<pPages.size(); i++) {
      GrPage pg = (GrPage)pPages.elementAt(i);
      pg.unlinkMasterPage();
    }
  }

  private void updatePageRenderers() {
    // page objects need a new renderer now that this Presentation has one
    GrPageEnumeration pageEnum = getPageEnum();
    while (pageEnum.hasMoreElements()) {
      GrPage pg = pageEnum.nextElement();
      pg.rndr = rndr;
    }
  }

  void notifyChanged() {
    // ignore notifyChanged calls during read-in
    if (beingReadIn) return;

    // The counter only grows here, and resetChangeCount is the only way to set it back to zero.
    changeCount++;
    if (parent != null) {
      parent.notifyChanged(this);
    }
  }

  long getChangeCount() {
    return changeCount;
  }

  void resetChangeCount() {
    changeCount = 0;
  }

  void setParent(DrawApplet p) {
    parent = p;
  }

  DrawApplet getParent() {
    return parent;
  }

  /**
   * ndx is a zero-based Vector index, not a page number; neither addPage nor deletePage calls
   * notifyChanged, so these changes leave the change count as it is.
   */
  void addPage(GrPage page, int ndx) {
    pPages.insertElementAt(page, ndx);
  }

  void deletePage(GrPage page) {
    pPages.removeElement(page);
  }

  /**
   * Returns false with no change when the first page is moved up or the last page is moved down.
   * The target index applies to the list after removal. Moving page 3 up removes index 2 and
   * inserts at index 1, so it becomes page 2. Moving page 2 of 4 down removes index 1 and inserts
   * at index 2, so it becomes page 3.
   */
  boolean movePage(int nPageNum, boolean fMoveUp) {
    GrPage page;
    Vector vSelObjs;
    int nPageLoc;
    if (nPageNum == 1 && fMoveUp)
      return false;
    if (this.numPages() == nPageNum && !fMoveUp)
      return false;
    vSelObjs = new Vector();
    page = getPage(nPageNum);
    vSelObjs.addElement(page);
    nPageLoc = nPageNum - 1;
    if (!fMoveUp)
      nPageLoc = nPageNum + 1;
    pPages.removeElement(page);
    page = (GrPage)vSelObjs.elementAt(0);
    pPages.insertElementAt(page, nPageLoc - 1);
    notifyChanged();
    return true;
  }

  GrPage duplicatePage(int pageNum) {
    GrPage curPage = getPage(pageNum);
    GrPage newPage = curPage.copy();
    pPages.insertElementAt(newPage, pageNum); // insert after current page
    notifyChanged();
    return newPage;
  }

  GrPage getPage(int pageNum) {
    // page numbers are one-based
    return (GrPage)pPages.elementAt(pageNum-1);
  }

  /**
   * Returns 0 when the page is not in the ordinary page list, because indexOf gives -1.
   */
  int indexOfPage(GrPage page) {
    // page numbers are one-based
    return pPages.indexOf(page) + 1;
  }

  int numPages() {
    return pPages.size();
  }

  GrRender getRender() {
    return rndr;
  }

  GrPage newPage(GrPage pMaster, GrPage pRefPage) {
    GrPage pg = new GrPage(this.rndr, pMaster);
    pg.setParent(this);
    // If pRefPage is not among the ordinary pages, indexOf gives -1 and the new page is inserted
    // first.
    int idx = pPages.indexOf(pRefPage);
    pPages.insertElementAt(pg, idx + 1);
    notifyChanged();
    return pg;
  }

  /**
   * Record order matters to readFile: palettes and text styles come before any page, and masters
   * come before ordinary pages so readPage can resolve each page's master by name. Returns true on
   * every path; write failures surface as IOException.
   */
  boolean saveFile(PresDataOutputStream os) throws IOException {
    writeFileHeader(os);
    writeInst(os);
    rndr.savePalette(os);
    rndr.saveBlackAndWhitePalette(os);
    writeTextStyles(os);
    writePageList(os, mPages, (short)RecType.RECTYPE_MPAGE); // master pages
    writePageList(os, pPages, (short)RecType.RECTYPE_PPAGE); // pages
    os.writeEmptyRec(RecType.RECTYPE_EOF); // trailer
    return true;
  }

  boolean writePageList(PresDataOutputStream os, Vector pgList, short pgType) throws IOException {
    for (int i = 0; i < pgList.size(); ++i) {
      GrPage pg = (GrPage)pgList.elementAt(i);
      pg.write(os, pgType);
    }
    return true;
  }

  boolean readFile(PresDataInputStream is) {
    return readFile(is, false);
  }
  
  /**
   * With fMastersOnly, ordinary page records are skipped and the current pages are kept, then
   * relinked to the masters just read. On IOException it returns false, and the pages read before
   * the failure stay in the lists.
   */
  boolean readFile(PresDataInputStream is, boolean fMastersOnly) {
    int rectype;
    boolean abort = false;
    boolean bErrorStatus = false;
    beingReadIn = true;
    try {
      mPages.removeAllElements(); // initialize array of master page ptrs
      if (!fMastersOnly) pPages.removeAllElements(); // initialize array of page ptrs
      try {
        do {
          // Each branch reads or skips the record it handles; unknown types, including the
          // trailer, take the default skip.
          rectype = is.peekType();
          switch (rectype) {
            case RecType.RECTYPE_INSTDATA: // presentation info
              readInst(is);
              break;
            case RecType.RECTYPE_PPAGE: // page
              // Without fMastersOnly, an ordinary page record falls through to readPage, the same
              // path taken by RECTYPE_MPAGE and RECTYPE_BDPAGE records.
              if (fMastersOnly) {
                is.skipRec();
                break;
              }
            case RecType.RECTYPE_MPAGE: // master page
            case RecType.RECTYPE_BDPAGE:
              readPage(is, rectype);
              break;
            case RecType.RECTYPE_TXSTYLEHEADER: // text style header
              GrText.readTextStyleHeader(is);
              break;
            case RecType.RECTYPE_TXSTYLE: // text style
              GrText.readTextStyle(is);
              break;
            case RecType.RECTYPE_NEWPALETTE: // color palette
              rndr.readPalette(is);
              break;
            case RecType.RECTYPE_NEWBWPALETTE: // black and white palette
              rndr.readBlackAndWhitePalette(is);
              break;
            default:
              is.skipRec();
              break;
          }
        } while (rectype != RecType.RECTYPE_EOF && !abort); // stop at the trailer
      } catch(IOException e) {
        System.out.println("an exception occurred: "+e.getMessage());
        e.printStackTrace();
        bErrorStatus = true;
      } finally {
        // Runs whether or not reading failed, so the text style table tied to this stream is
        // released every time.
        GrText.releaseTextStyleTable(is);
      }
      if (bErrorStatus) return false;
      else {
        if (fMastersOnly) {
          // now apply the new master(s) to all the currently-defined pages
          for (int i=0; i<pPages.size(); i++) {
            GrPage pg = (GrPage)pPages.elementAt(i);
            // findMaster returns null when no master has the page's name, and that null is passed
            // on to applyMaster.
            GrPage pMaster = findMaster(pg.getMasterName());
            pg.applyMaster(pMaster);
          }
        }
      }
      return true;
    } finally {
      // Cleared even when reading throws, so later edits are counted again.
      beingReadIn = false;
    }
  }

  /**
   * A RECTYPE_PPAGE record goes to the ordinary list, and every other type passed in goes to the
   * master list. The master lookup can only see masters read so far.
   */
  private void readPage(PresDataInputStream is, int rectype) throws IOException {
    GrPage pg = new GrPage(this, rndr, is);
    if (rectype == RecType.RECTYPE_PPAGE) {
      pPages.addElement(pg);
    } else {
      mPages.addElement(pg);
    }
    GrPage pMaster = findMaster(pg.getMasterName());
    pg.setMaster(pMaster);
  }
  
  /**
   * Returns the first master in list order that matches, or null for a null name or no match.
   * parent is dereferenced as soon as a master named exactly Title is reached, so parent must be
   * set by then.
   */
  GrPage findMaster(String masterName) {
    if (masterName == null) return null;
    for (int i=0; i<mPages.size(); i++) {
      GrPage mpg = (GrPage)mPages.elementAt(i);
      String name = mpg.getName();
      // the "Title" master also matches its localized name
      if (name != null && name.equals("Title") && masterName.equals(parent.getStringResource("t"))) return mpg;
      // master names are matched case-insensitively
      if (name != null && name.equalsIgnoreCase(masterName)) return mpg;
    }
    return null;
  }

  /**
   * Entries follow master-list order and are null where a master has no name.
   */
  String[] getLayouts() {
    String[] layouts = new String[mPages.size()];
    for (int i=0; i<mPages.size(); i++) {
      GrPage mpg = (GrPage)mPages.elementAt(i);
      layouts[i] = mpg.getName();
    }
    return layouts;
  }

  /**
   * Discards a leading short and 256 bytes, reads the page size and one rectangle, then skips the
   * rest of the record, so the extra values written by writeInst are never read back.
   */
  private void readInst(PresDataInputStream is) throws IOException {
    is.readShort();
    is.read(new byte[256], 0, 256);
    mmDvPgSize = is.readIntPoint();
    Rect r = is.readRect();
    rndr.setWCDvPgRect(r, mmDvPgSize);
    is.skipRec();
  }

  /**
   * The page size and page rectangle are placed in the order readInst expects; the fields after
   * them are fixed values.
   */
  void writeInst(PresDataOutputStream os) throws IOException {
    os.startRec(RecType.RECTYPE_INSTDATA);
    os.writeShort((short)0); // nLayerMasks = None
    os.writeBytes(new byte[256], 0, 256);
    os.writeInt(mmDvPgSize.x);
    os.writeInt(mmDvPgSize.y);
    os.writeRect(rndr.getWCPgRect()); // use the presentation extent for page extent
    os.writeRect(rndr.getWCPgRect()); // use the presentation extent for PresExtent
    os.writeShort((short)1);
    os.writeShort((short)1);
    os.writeShort((short)1);
    os.writeShort((short)0); // nRelationships = 0
    os.writeShort((short)0);
    os.writeShort((short)0);
    os.writeShort((short)0);
    os.writeShort((short)0);
    os.writeShort((short)0);
    os.writeInt(10);
    os.writeInt(10);
    os.writeShort((short)0); // nRelationships2 = 0
    os.writeShort((short)0);
    os.writeShort((short)0);
    os.endRec();
  }

  void writeFileHeader(PresDataOutputStream os) throws IOException {
    os.startRec(RecType.RECTYPE_HEADER);
    String s = new String("FREELANCE");
    byte[] b = new byte[s.length()];
    // This deprecated String.getBytes form keeps the low byte of each char, giving one byte per
    // character.
    s.getBytes(0,s.length(), b, 0);
    os.writeBytes(b, 0, s.length());
    os.writeShort((short)4); // entry - a constant
    os.writeShort((short)10); // version
    os.writeShort((short)1); // subversion
    os.endRec();
  }

  /**
   * Each object on each enumerated page adds the styles it uses to one library, which is then
   * written in a single call before the page records.
   */
  void writeTextStyles(PresDataOutputStream os) throws IOException {
    TextStyleLibrary styleLib = new TextStyleLibrary();
    // assemble all text styles in use and add them to the library
    GrPageEnumeration pgEnum = getPageEnum();
    while (pgEnum.hasMoreElements()) {
      GrPage pg = pgEnum.nextElement();
      GrEnum objEnum = pg.getEnum();
      while (objEnum.moreObjects()) {
        GrObject obj = objEnum.getObject();
        obj.addStylesToLibrary(styleLib);
        objEnum.nextObject();
      }
    }
    // write the text styles
    styleLib.writeStyleLibrary(os);
  }

  void invalidateAllPageBitmaps() {
    GrPageEnumeration pgEnum = getPageEnum();
    while (pgEnum.hasMoreElements()) {
      GrPage pg = pgEnum.nextElement();
      pg.setCachedBitmap(null);
    }
  }

  GrPageEnumeration getPageEnum() {
    return new GrPageEnumeration(this);
  }
  
  /**
   * The index is zero-based over the ordinary pages, then the masters. With 3 pages and 2 masters,
   * index 4 gives the second master, while index 5 and any negative index give null.
   */
  GrPage getPageFromIndex(int index) {
    if (index < 0) return null;
    if (index < pPages.size()) return (GrPage)pPages.elementAt(index);
    index -= pPages.size();
    if (index < mPages.size()) return (GrPage)mPages.elementAt(index);
    return null;
  }

}
