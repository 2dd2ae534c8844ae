/*
 * Exposes the paragraph styles of CParaStyleMan as a command object of type 13. Through it styles
 * can be created, selected, deleted and enumerated. Deletions are recorded for undo and reported
 * to the document. Other requests go to the base class.
 */
package lotus.wp;

import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class CStyleManager extends CCommandObjectBase
{
  CParaStyleMan cParaStyleMan;
  CDocument cDocument;

  /**
   * Creates a new instance of CStyleManager
   */
  public CStyleManager(CParaStyleMan o, CDocument d)
  {
    super(null);
    cParaStyleMan = o;
    cDocument = d;
  }

  public int GetType()
  {
	return 13;
  } ;

  public String GetName()
  {
	return "Style Manager";
  } ;

  public Object Method(int methodID, Vector argv)
  {
	switch(methodID)
	{
		// Arguments must be Integer 15 followed by the style name. A third string argument,
		// allowed only when there are exactly three arguments, names the base style; otherwise the
		// base is BODY.
		case 23: // create
		{
			if (argv.size() >= 2 && (argv.elementAt(0) instanceof  Integer) &&
				((Integer) argv.elementAt(0)).intValue() == 15 && 
				(argv.elementAt(1) instanceof String))
			{
				String sname = (String)  argv.elementAt(1);
				String basedon = "BODY";
				if (argv.size() == 3 && (argv.elementAt(2) instanceof String))
				{
					basedon =(String)  argv.elementAt(2);
				}
				return cParaStyleMan.CreateStyle(sname, basedon)  ;
			}
			break ;
		}
	}
	return super.Method(methodID, argv);
  } ;

  public boolean Delete(int objectType, String name, int index)
  {
      if (objectType == 15)
      {
         // A name without a dot is refused and nothing is deleted.
         if (name.indexOf('.') == -1)
            return false;

         CParaStyle oldPara = cParaStyleMan.Delete(name);
         if (oldPara != null)
         {
           // The undo record is added before the document is told the style is gone.
           cDocument.AddUndo(new CUndoStyleDelete(cDocument, oldPara), false);

           cDocument.StyleDeleted(name);
           return true;
         }
         return false;
      }
      return super.Delete(objectType, name, index);
  }

  public ICommandObject Select(int objectType, String name)
  {
      if (objectType == 15)
         return cParaStyleMan.FindStyleNoDefault(name);
      return null;
  }

  public void ClearPropertyChangeList()
  {
      // Clears the change list of every style first, then the manager's own.
      for (Enumeration e = EnumObjects(); e.hasMoreElements();)
      {
        ICommandObject co = (ICommandObject)e.nextElement();
        co.ClearPropertyChangeList();
      }

      super.ClearPropertyChangeList();
  }

  public Enumeration EnumObjects()
  {
      Vector v = new Vector();

      int n = 0;
      CParaStyle p;
      // Reads styles from index 0 upward until GetStyleByIndex returns null, and returns a copy of
      // them.
      while ((p = cParaStyleMan.GetStyleByIndex(n++)) != null)
         v.addElement(p);

      return new CLWPEnum(v);
  }

}
