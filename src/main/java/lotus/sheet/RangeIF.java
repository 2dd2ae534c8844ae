/*
 * Declares the coordinate, name, import, export, flexible and repeating property accessors that
 * Range implements, each as a setter paired with a getter.
 */
package lotus.sheet;

public interface RangeIF
{
  public void   setCoordinates(String coordinates);
  public String getCoordinates();
  public void   setRangeName(String rangeName);
  public String getRangeName();
  public void   setImport(boolean bIfImport);
  public boolean   getImport();
  public void   setFlexible(boolean bIfFlexible);
  public boolean   getFlexible();
  public void   setRepeating(boolean bIfRepeating);
  public boolean   getRepeating();
  public void   setImportCoordinates(String coordinates);
  public String getImportCoordinates();
  public void   setExport(boolean bIfExport);
  public boolean   getExport();
}
