/*
 * Holds a paragraph's tab stops (type 38) as command objects of type 39. DetermineNextTabStop
 * expects the list to be in ascending offset order. Insert and offset changes made through
 * CTabStop re-sort it. Add appends a left stop at offset 0 without sorting. Stops can be found,
 * deleted and enumerated by name, with case ignored, and method 7 clears them all.
 */
package lotus.wp;

import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class CTabRack extends CCommandObjectBase
{
  Vector cTabStops = new Vector();
  int cTabCount;
/**
 * Creates a new instance of CTabRack
 */
public CTabRack()
{}

/**
 * Walks the stops from the end and stops at the first one with offset <= x, so it returns the
 * nearest stop beyond x, or null. With stops 100, 200 and 300 and x=150 it returns 200. An x of -1
 * always gives null.
 */
public CTabStop DetermineNextTabStop(int x)
{
 CTabStop lastTabStop = null;
 if (x != -1)
 {
  for (int i = cTabStops.size()-1; i >= 0; i--)
  {
    CTabStop tabStop = (CTabStop)cTabStops.elementAt(i);
    if (tabStop.cOffset <= x)
      break;
    lastTabStop = tabStop;
  }
 }
 return lastTabStop;
}
/**
 * An exchange sort on offset. After each swap t1 holds the new smaller stop, so slot i ends with
 * the minimum of the slots after it. It runs in quadratic time.
 */
void SortTabs()
{
 int count = cTabStops.size();
 CTabStop t1, t2 = null;
 for (int i = 0; i < count; i++)
 {
  t1 = (CTabStop)cTabStops.elementAt(i);  
  for (int j = i + 1; j < count; j++)
  {
   t2 = (CTabStop)cTabStops.elementAt(j);
   if (t2.cOffset < t1.cOffset)
   {
    cTabStops.setElementAt(t2, i);
    cTabStops.setElementAt(t1, j);
    t1 = t2;
   }
  }
 }
}

public ICommandObject Select(int objectType, String name)
{
  int n;
  if (objectType == 39) // tab stop
  {
      n = cTabStops.size();
      for (int i = 0; i < n; i++)
      {
        ICommandObject p = (ICommandObject)cTabStops.elementAt(i);
        // Returns the first stop whose name matches with case ignored, or null.
        if (name.equalsIgnoreCase(p.GetName()))
          return p;
      }
      return null;
  }
  return null;
}
  
public int GetType()
{
 return 38;
}

public String GetName()
{
 return "TabRack";
}

public ICommandObject Add(int objectType, String name)
{
  if (objectType == 39) // tab stop
  {
    CTabStop p = new CTabStop(this, CTabStop.LEFT, 0);
    cTabStops.addElement(p);
    return p;
  }
  return null;
}

public ICommandObject Insert(int objectType, String name, int index)
{
  // Here objectType is the tab alignment and index is the offset. This path appends and then
  // sorts.
  if (objectType==CTabStop.LEFT || objectType==CTabStop.RIGHT ||
   objectType==CTabStop.CENTER)
  {
    CTabStop p = new CTabStop(this, objectType, index);
    cTabStops.addElement(p);
    SortTabs();
    return p;
  }
  return null;
}

public Object Method(int methodID, Vector argv)
{
  switch(methodID)
  {
    case 7: // clear
      // Method 7 empties the rack.
      cTabStops.setSize(0);
      return null;
     default:
      return super.Method(methodID, argv);
  }
}

public boolean Delete(int objectType, String name, int index)
  {
    if(objectType == 39) // tab stop
    {
          boolean rc = false;
          int n = cTabStops.size();
          for (int i = 0; i < n; i++)
          {
             ICommandObject c = (ICommandObject)cTabStops.elementAt(i);
             // Only the first stop whose name matches is removed.
             if (name.equalsIgnoreCase(c.GetName()))
             {
                cTabStops.removeElementAt(i);
                return true;
             }
          }
          return rc;
    }
    else
      return super.Delete(objectType, name, index);
  }

public Enumeration EnumObjects()
{
      int n;
      Vector v = new Vector();
      n = cTabStops.size();
      // Returns a copy of the stop list, so later changes to the rack do not affect the
      // enumeration.
      for (int i = 0; i < n; i++)
      {
         v.addElement(cTabStops.elementAt(i));
      }
      return new CLWPEnum(v);
}
}
