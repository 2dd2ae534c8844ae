/*
 * Iterates a presentation's pages by index from zero; hasMoreElements only peeks, nextElement
 * returns the page and advances, and a null page ends iteration.
 */
package lotus.graphics;

/**
 *	Used for enumerating GrPage elements.
 */
class GrPageEnumeration
{
  private GrPresentation pres;
  private int curPage;

  public GrPageEnumeration(GrPresentation pres)
  {
    this.pres = pres;
  }

  public boolean hasMoreElements()
  {
    if (pres.getPageFromIndex(curPage) == null) {
      return false;
    } else {
      return true;
    }
  }

  public GrPage nextElement()
  {
    GrPage g = pres.getPageFromIndex(curPage);
    curPage++;
    return g;
  }
}
