/*
 * A single tab stop: an alignment (LEFT, RIGHT or CENTER) and an offset, tied to its owning
 * CTabRack. Alignment (property 32) and offset (property 74) can be read and written as command
 * properties.
 */
package lotus.wp;

import java.util.Enumeration;
import java.util.Vector;

class CTabStop extends CCommandObjectBase
{
 CTabRack cTabRack;
 
 int cType;
 int cOffset;
 
 /**
  * MIN and MAX bound the valid alignment codes for SetIntProperty.
  */
 public static final int LEFT = 1; static final int MIN = 1;
 public static final int RIGHT = 2;
 public static final int CENTER = 3; static final int MAX = 3;
/**
 * Creates a new instance of CTabStop
 */
  public CTabStop(CTabRack t, int type, int ofs)
  {
   cTabRack = t;
   cType = type;
   cOffset = ofs;
  }

  public int GetType()
  {
   return 39;
  }

  public boolean SetIntProperty(int propID, int iValue)
  {
    switch(propID)
    {
      case 32: // alignment
        // An alignment outside 1 to 3 is refused, and false is returned.
        if (iValue < MIN || iValue > MAX)
          return false;
        cType = iValue;
        return true;
      case 74: // offset
        // A new offset re-sorts the owning rack, so the stop needs a non-null cTabRack.
        cOffset = iValue;
        cTabRack.SortTabs();
        return true;
      default:
        return super.SetIntProperty(propID,iValue);
    }
  }

  public Object GetProperty(int propID)
  {
    switch(propID)
    {
      case 32: // alignment
        return new Integer(cType);
      case 74: // offset
        return new Integer(cOffset);
      default:
        return super.GetProperty(propID);
    }
  }

 public  Enumeration EnumProperties()
  {
        // Lists the two properties this class handles itself: alignment and offset.
        Vector v = new Vector();
        v.addElement(new Integer(32));
        v.addElement(new Integer(74));
	return new CLWPEnum(v);
  }
}
