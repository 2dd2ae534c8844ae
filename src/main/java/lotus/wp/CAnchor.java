/*
 * Represents a clickable anchor in a document: property codes set its link, target, title and name
 * strings, and a click with a link set is passed to the owning document's HyperJump. An anchor
 * with no link acts as a jump target and shows a crosshair cursor instead of a hand.
 */
package lotus.wp;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.Vector;

class CAnchor extends EscapeObj implements IClickable {
	String cHREF;
	String cParaName;
	String cTitle;
	String cTarget;
	CDocument cDocument;
	
	public CAnchor(String pName, CDocument doc)
		{
		super(pName);
		cDocument = doc;
		}

	int GetEscapeType()
		{
		return 65;
		}

	public boolean Clicked(CInsertPoint where)
		{
        // Returns false without jumping when no document is held or no link has been set.
        if (cDocument != null &&
		    cHREF != null)
			return cDocument.HyperJump(cHREF);

		return false;
		}

	public int GetCursor()
		{
		return IsTarget() ?	Cursor.CROSSHAIR_CURSOR : Cursor.HAND_CURSOR;
		}
		
	public boolean Delete()
		{
		boolean result = false;
		// Only an anchor still found in the document's escape list is marked for deletion; the
		// result is whatever the container's DeleteAnchor reports.
		int idx = cDocument.cEscape.FindEscIDX(this);
	
		if (idx != -1)
			{
			MarkForDelete(true);
			result = cDocument.cDocContainer.DeleteAnchor(idx);
		    }
		    
		return result;
		}

	public void Enter(CInsertPoint where)
		{
		}
	public void Exit(CInsertPoint where)
		{
		}

	boolean IsTarget()
		{
		if (cHREF == null)
			return true;
		return false;
		}
		
	public int GetType()
		{
		return 30;
		}
	
	public boolean SetProperty(int idx, Object val)
		{
		// Non-String values, and codes this class doesn't store, fall through to the superclass.
		if (val instanceof String)
			{
			switch (idx)
				{
				case 47:
					cHREF = (String) val;
					return true;
				case 49:
					cTarget = (String) val;
					return true;
				case 48:
					cTitle = (String) val;
					return true;
				case 27:
					cParaName = (String) val;
					return true;
				default:
					break;
				}
			}
		return super.SetProperty(idx, val);
		}


	public Object GetProperty(int idx)
		{
		Object res = null;
		switch (idx)
			{
			case 47:
				res = cHREF;
				break;
			case 49:
				res = cTarget;
				break;
			case 48:
				res = cTitle;
				break;
			case 27:
				res = cParaName;
				break;
			default:
				return super.GetProperty(idx);
			}
			
		return res;
		}
		
	public Enumeration EnumProperties()
		{
		Vector theResults = new Vector();
		
		theResults.addElement(new Integer(3));
		theResults.addElement(new Integer(47));
		theResults.addElement(new Integer(27));
		
		theResults.addElement(new Integer(48));
		theResults.addElement(new Integer(49));

		return  new CLWPEnum(theResults);
		}

		

	}
