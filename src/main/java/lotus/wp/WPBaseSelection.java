/*
 * Base for selection wrappers. It holds the word processor, an owner and the selected command
 * object, and routes reads and writes of that object's properties through the word processor's
 * current CDocument. Each property write is wrapped in BeginChange and EndChange, so a subclass
 * can nest several writes inside its own outer bracket. The Method helpers put their arguments
 * into a Vector in the order given and pass it, with a numeric id, to the document's Method.
 * Action bar, locale, component and context-string lookups all go back to the word processor, and
 * the subclass supplies the context resource name.
 */
package lotus.wp;

import java.awt.Component;
import java.util.Locale;
import java.util.Vector;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.wp.ifx.ICommandObject;

abstract class WPBaseSelection implements WPSelection
{
	WordProcessor cWP;
	/**
	 * Any object. When it is itself a WPSelection, toString appends its text after this one's.
	 */
	Object cOwner;
	/**
	 * The object the property helpers act on. toString calls it directly, so it must be non-null
	 * there.
	 */
	ICommandObject cSelObj;

	public
	WPBaseSelection(Object owner, WordProcessor wp, ICommandObject sel)
	{ 
    	cOwner = owner; 
    	cWP = wp;
    	cSelObj = sel;
	}

	public WordProcessor
	getWP()
	{ return cWP; }

    public Object
    getOwner()
    { 
		return cOwner; 
	}

	public String 
	toString()
	{
		String baseStr = cSelObj.toString();
		// With a selection as owner the text reads like "sel :: owner", and the owner's own
		// toString can chain further up.
		if (getOwner() instanceof WPSelection) {
			baseStr += " :: " + ((WPSelection) getOwner()).toString();
		}
		return baseStr;
	}

	/**
	 * This is private, so the getActionBarAD defined here always uses this name. Subclasses
	 * declare their own private copy and repeat getActionBarAD so that it is reached.
	 */
	private String 
	getDefaultActionName()
	{
	    return "IDA_SEL_TEXT";
	}

    public ActionBarAD
    getActionBarAD()
    { 
    	ActionDescriptorSet ads = getWP().getActionDescriptorSet();
    	ActionBarAD adAB;
    	// Any failure in the lookup, including a descriptor that is not an ActionBarAD, yields
    	// null instead of an exception.
    	try {	
    		adAB = (ActionBarAD) ads.getActionDescriptor(getDefaultActionName());	// Use default name.
    	} 
    	catch (Exception x) {
    		adAB = null;
    	}
    	return adAB;
    }

    public Locale
    getCurrentLanguage()
    { 
    	return getWP().getCurrentLanguage(); 
    }

    public Component
    getComponent()
    { 
    	return getWP().getComponent(); 
    }

    public String
    getHelpContext()
    { return "HELP_ID_DOCUMENT"; }		// default for all

    public String
    getContextString()
    {
    	// The resource key comes from the subclass, so the text follows the selection type.
    	return getWP().getWPResourceString(getContextResource());
    }

	abstract public int 
	getContextID();

	abstract public String 
	getContextResource();

	abstract public String
	getPropertiesAD();

	CDocument
	getDocument()
	{ return getWP().getDocument(); }

	/**
	 * Writes one integer in its own change bracket. Lazy sets global change mode 2 and deferred
	 * sets mode 1; when both are true, mode 1 is set last. Unlike SetProp, it does not skip a null
	 * target.
	 */
	void
	SetIntProp(ICommandObject target, int id, int value, boolean lazy, boolean deferred)
	{
		CDocument doc = getDocument();
		doc.BeginChange();
		if (lazy)
			doc.SetGlobalChange(2);
		if (deferred)
			doc.SetGlobalChange(1);
		doc.SetIntProperty(target, id, value);
		doc.EndChange();
	}

	void
	SetProp(ICommandObject target, int id, Object value, boolean lazy, boolean deferred)
	{
		// A null target returns before BeginChange, so no change bracket is left open.
		if (target == null)
			return;
		CDocument doc = getDocument();
		doc.BeginChange();
		if (lazy)
			doc.SetGlobalChange(2);
		if (deferred)
			doc.SetGlobalChange(1);
		doc.SetProperty(target, id, value);
		doc.EndChange();
	}

	int
	GetIntProp(ICommandObject target, int id)
	{
		if (target != null) {
			Object value = target.GetProperty(id);
			if (value instanceof Integer) {
				return ((Integer) value).intValue();
			}
		}
		// Both a null target and a non-Integer value give -1, so this cannot be told apart from a
		// stored -1.
		return -1;
	}

	Object
	GetProp(ICommandObject target, int id)
	{
		if (target != null) {
			return target.GetProperty(id);
		}
		return null;
	}

	/**
	 * Arguments are boxed and go into the Vector in parameter order. For example, MethodII(id, 3,
	 * 7) sends [3, 7] to Method.
	 */
	Object
    MethodII(int id, int a, int b)
    {
		Vector v = new Vector();
		v.addElement(new Integer(a));
		v.addElement(new Integer(b));
		return getDocument().Method(id, v);	
	}
    Object
    MethodISS(int id, int a, String b, String c)
    {
		Vector v = new Vector();
		v.addElement(new Integer(a));
		v.addElement(b);
		v.addElement(c);
		return getDocument().Method(id, v);	
	}

	Object
	MethodIS(int id, int a, String b)
	{
		Vector v = new Vector();
		v.addElement(new Integer(a));
		v.addElement(b);
		return getDocument().Method(id, v);	
	}
  
	Object
	MethodSII(int id, String str, int a, int b)
	{
		Vector v = new Vector();
		v.addElement(str);
		v.addElement(new Integer(a));
		v.addElement(new Integer(b));
		return getDocument().Method(id, v);	
	}

	Object
	MethodSIII(int id, String str, int a, int b, int c)
	{
		Vector v = new Vector();
		v.addElement(str);
		v.addElement(new Integer(a));
		v.addElement(new Integer(b));
		v.addElement(new Integer(c));
		return getDocument().Method(id, v);	
	}

	Object
	MethodS(int id, String str)
	{
		Vector v = new Vector();
		v.addElement(str);
		return getDocument().Method(id, v);	
	}

	Object
	MethodI(int id, int a)
	{
		Vector v = new Vector();
		v.addElement(new Integer(a));
		return getDocument().Method(id, v);	
	}

	Object
	MethodC(int id, char c)
	{
		Vector v = new Vector();
		v.addElement(new Character(c));
		return getDocument().Method(id, v);	
	}

	/**
	 * Selects p1 from the document, then p2 from that result, and writes inside one change
	 * bracket. There are no null checks, so both selections must succeed.
	 */
	void
	DCSetObjectProperty(int p1, int p2, int id, int value)
	{
		CDocument doc = getDocument();
		doc.BeginChange();
		ICommandObject target = doc.Select(p1);
		target = target.Select(p2);


		doc.SetIntProperty(target, id, value);
		doc.EndChange();
	}

	/**
	 * Uses the same two-step Select with no change bracket. The cast requires the property to hold
	 * an Integer.
	 */
	int
	DCGetObjectProperty(int p1, int p2, int id)
	{
		CDocument doc = getDocument();
		ICommandObject target = doc.Select(p1);
		target = target.Select(p2);
		Object val = target.GetProperty(id);
		return ((Integer) val).intValue();
	}
}
