/*
 * Common base for scriptable command objects: it keeps a name, a list of changed property ids and
 * event sinks grouped by selector, and gives default answers for the ICommandObject calls.
 * Subclasses override GetType and whichever properties, methods and children they support; the
 * defaults return null, -1, false or empty enumerations, and several print a stack trace for
 * unhandled requests. It also converts colors to and from names or "#rrggbb" text.
 */
package lotus.wp;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IEventSink;

abstract class CCommandObjectBase implements ICommandObject {
	String cName;
	/**
	 * Property ids changed since the last ClearPropertyChangeList, with no duplicates; null when
	 * empty.
	 */
	int[] cChangeList;

  static final String NULLSTR = "";
  static final String BLACK = "black";
  static final String RED = "red";
  static final String BLUE = "blue";
  static final String GREEN = "green";
  static final String WHITE = "white";
  static final String LIGHTGRAY = "lightgray";
  static final String GRAY = "gray";
  static final String DARKGRAY = "darkgray";
  static final String PINK = "pink";
  static final String ORANGE = "orange";
  static final String YELLOW = "yellow";
  static final String MAGENTA = "magenta";
  static final String CYAN = "cyan";
  
	public CCommandObjectBase(String name) { 
		cName = name; 
		if(name == null || name.length() == 0) 
			SetDefaultName();
	}
	
	/**
	 * Shared by every subclass, so each default name gets a number no other default name has used.
	 */
	static int cObjCount; //to make unique names in certain case
	void SetDefaultName(){
		// Produces names like "O.<type>.<count>". Because the constructors call this, GetType runs
		// before subclass fields are initialized and must not depend on them.
		cName = "O." + GetType() + "." + cObjCount++;
	}

	public CCommandObjectBase() {
		SetDefaultName();
	}

	public boolean ThatYou(String name) {
		return GetName().equalsIgnoreCase(name);
	}

	/**
	 * A registered name manager can veto the change; the generic SetProperty path below bypasses
	 * it.
	 */
	public boolean SetName(String name) { //does not fire base SetProperty
		if(cNameManager != null){
			if(!cNameManager.NameChange(this, name)) 
				return false;
		}
		cName = name;
		return true;
	}

	/**
	 * Falls back to a label derived from the type code only when cName is null, which
	 * SetName(null) can cause.
	 */
	public String GetName() {
		if(cName != null) 
			return cName;
		int t = GetType();
		String name;
		if(t == 35) 
			name = "Text Container";
		else if(t == 32) 
			name = "Table Container";
		else if(t == 33) 
			name = "Row Container";
		else if(t == 34) 
			name = "Cell Container";
		else if(t == 37) 
			name = "Column";
		else if(t == 29) 
			name = "Line";
		else if(t == 7) 
			name = "Header";
		else if(t == 8) 
			name = "Footer";
		else name = "[" + t + "]";
		return name;
	}

	public ICommandObject Select(int component) {
		return null;
	}

	public ICommandObject Select(int component, String name) {
		return null;
	}

	public boolean CanDoMethod(int featureNo) {
		return true;
	}

	/**
	 * The overloads below wrap their arguments in a Vector and forward to Method(int, Vector),
	 * which by default returns Integer -1.
	 */
	public Object Method(int featureNo) {
		return Method(featureNo, (Vector)null);
	}

	public Object Method(int featureNo, int intArg) {
		Vector args = new Vector();
		args.addElement(new Integer(intArg));
		return Method(featureNo, args);
	}

	public Object Method(int featureNo, int intArg1, int intArg2) {
		Vector args = new Vector();
		args.addElement(new Integer(intArg1));
		args.addElement(new Integer(intArg2));
		return Method(featureNo, args);
	}

	public Object Method(int featureNo, int intArg, String stringArg) {
		Vector args = new Vector();
		args.addElement(new Integer(intArg));
		args.addElement(stringArg);
		return Method(featureNo, args);
	}

	public Object Method(int featureNo, Vector args) {
		return new Integer(-1);
	}

	/**
	 * Returns -1 both for a null value and for any non-Integer value.
	 */
	public int GetIntProperty(int featureNo) {
		Object val = GetProperty(featureNo);
		if(val != null && val instanceof Integer) {
			return ((Integer)val).intValue();
		}
		return -1;
	}

	public boolean SetIntProperty(int featureNo, int val) {
		new Exception("Unhandled SetIntProperty " + featureNo).printStackTrace();
		return false;
	}

	public boolean Delete(int type, String name, int index) {
		return false;
	}

	public ICommandObject Insert(int type, String name, int index) {
		new Exception("Unhandled Insert: objtype " + type).printStackTrace();
		return null;
	}

	public boolean SetProperty(int featureNo, Object val) {
		// Property 3 is the name; setting it to null assigns a fresh default name instead.
		if(featureNo == 3 && (val == null ||  val instanceof String)) {  // 3: name
			cName = (String)val;
			if(cName == null) 
				SetDefaultName();
			return true;
		} else {
			new Exception("Unhandled SetProperty " + featureNo + ", val " + val).printStackTrace(); 
			return false;
		}
	}

	public Object GetProperty(int featureNo) {
		if(featureNo == 3) 
			return cName;
		return null;
	}

	public Enumeration EnumProperties() {
	  Vector v = new Vector();
		return new CLWPEnum(v);
	}

	public String GetPropertyString(int featureNo) {
		return "No can do";
	}
	
	/**
	 * Sink lists are indexed by selector, 1 through 10, and both the array and each list are
	 * created on first use.
	 */
	Vector cEventSinks[];
	INameManager cNameManager;
	public boolean AddEventSink(IEventSink eventSink, int select) {
		if(select > 0 && select < 11) {
			if(cEventSinks == null) 
				cEventSinks = new Vector[11];
			if(cEventSinks[select] == null) 
				cEventSinks[select] = new Vector();
			cEventSinks[select].addElement(eventSink);
			return true;
		}
		return false;
	}

	/**
	 * Calls every sink registered for the selector in registration order and returns how many were
	 * called; an invalid selector or one with no sinks gives 0.
	 */
	int RaiseEvent(int select) {
	  int ncall = 0;
		if(cEventSinks == null || !(select > 0 && select < 11) || cEventSinks[select] == null) {
			return ncall;
		}
		Vector v = cEventSinks[select];
		for(int i = 0; i < v.size(); i++) {
	  	IEventSink eventSink = (IEventSink)v.elementAt(i);
			eventSink.FireEvent(this, select);
			ncall++;
		}
		return ncall;
	}

	public Enumeration EnumObjects() {
	  Vector v = new Vector();
		return new CLWPEnum(v);
	}

	public Enumeration EnumObjects(int objType) {
		Vector v = new Vector();
		return new CLWPEnum(v);
	}

	public ICommandObject Add(int objtype, String name) {
		new Exception("Unhandled Add " + objtype).printStackTrace();
		return null;
	}

	boolean InChangeList(int[] list, int id) {
		for(int i = 0; i < list.length; i++) {
			if(list[i] == id) 
				return true;
		}
		return false;
	}

	/**
	 * Each new id copies the array into one a slot longer; ids already present are skipped.
	 */
	void AddPropertyChange(int id) {
		if(cChangeList != null && InChangeList(cChangeList, id)) 
			return;
		if(cChangeList == null) {
			cChangeList = new int[1];
			cChangeList[0] = id;
			return;
		}
		int[] n = new int[cChangeList.length+1];
		for(int i = 0; i < cChangeList.length; i++) 
			n[i] = cChangeList[i];
		n[cChangeList.length] = id;
		cChangeList = n;
	}

	public void ClearPropertyChangeList() {
		cChangeList = null;
	}

	/**
	 * Returns the live array, or null when no change has been recorded.
	 */
	public int[] GetPropertyChangeList() {
		return cChangeList;
	}

	public abstract int GetType();

	public ICommandObject GetContainer() {
		return null;
	}

  
  public Color StringToColor(String s){
    return String2Color(s);
  } //StringToColor

  public String ColorToString(Color color){
    return Color2String(color);
  } //ColorToString

  /**
   * Named AWT colors map to their names; anything else becomes "#rrggbb".
   */
  static String Color2String(Color color) {
    String ret;
    if(Color.black.equals(color)) 
      ret = BLACK;
    else if(Color.red.equals(color)) 
      ret = RED;
    else if(Color.blue.equals(color)) 
      ret = BLUE;
    else if(Color.green.equals(color)) 
      ret = GREEN;
    else if(Color.white.equals(color)) 
      ret = WHITE;
    else if(Color.lightGray.equals(color)) 
      ret = LIGHTGRAY;
    else if(Color.gray.equals(color)) 
      ret = GRAY;
    else if(Color.darkGray.equals(color)) 
      ret = DARKGRAY;
    else if(Color.pink.equals(color)) 
      ret = PINK;
    else if(Color.orange.equals(color)) 
      ret = ORANGE;
    else if(Color.yellow.equals(color)) 
      ret = YELLOW;
    else if(Color.magenta.equals(color)) 
      ret = MAGENTA;
    else if(Color.cyan.equals(color)) 
      ret = CYAN;
    else 
      // color hex, two digits per component
      ret = "#" + Integer.toHexString(0x100 | color.getRed()).substring(1) + 
        Integer.toHexString(0x100 | color.getGreen()).substring(1) +
        Integer.toHexString(0x100 | color.getBlue()).substring(1);
    return ret;
  }

  /**
   * Returns null for an empty string, for an unknown color name, or for a '#' form whose digits do
   * not parse; the '#' form needs at least 7 characters for the substrings below.
   */
  static Color String2Color(String s){
    int red = -1;
    int green = -1;
    int blue = -1;
    if(s.length() == 0) 
      return null;
    if(s.charAt(0) != '#'){
      if (s.equalsIgnoreCase(BLACK)) 
        return Color.black;
      else if (s.equalsIgnoreCase(RED)) 
        return Color.red;
      else if (s.equalsIgnoreCase(BLUE)) 
        return Color.blue;
      else if (s.equalsIgnoreCase(GREEN)) 
        return Color.green;
      else if (s.equalsIgnoreCase(WHITE)) 
        return Color.white;
      else if (s.equalsIgnoreCase(LIGHTGRAY)) 
        return Color.lightGray;
      else if (s.equalsIgnoreCase(GRAY)) 
        return Color.gray;
      else if (s.equalsIgnoreCase(DARKGRAY)) 
        return Color.darkGray;
      else if (s.equalsIgnoreCase(PINK)) 
        return Color.pink;
      else if (s.equalsIgnoreCase(ORANGE)) 
        return Color.orange;
      else if (s.equalsIgnoreCase(YELLOW)) 
        return Color.yellow;
      else if (s.equalsIgnoreCase(MAGENTA)) 
        return Color.magenta;
      else if (s.equalsIgnoreCase(CYAN)) 
        return Color.cyan;
    } else {
      red = hexStrToInt(s.substring(1, 3));
      green = hexStrToInt(s.substring(3, 5));
      blue = hexStrToInt(s.substring(5, 7));
      if(red != -1 && green != -1 && blue != -1)
        return new Color(red, green, blue);
    }
    return null;
  }

  /**
   * Reads digits right to left with weight multiplied by 16 each step, so "1F" gives 15 + 1*16 =
   * 31; any non-hex character gives -1 and an empty string gives 0.
   */
  public static int hexStrToInt(String s) {
    int value = 0;
    int weight = 1;
    for(int i = s.length() - 1; i >= 0 ; i--) {
      char c = s.charAt(i);
      if(c >= '0' && c <= '9')
        value += weight * (c - '0');
      else if(c >= 'a' && c <= 'f')
        value += weight * (c - 'a' + 10);
      else if(c >= 'A' && c <= 'F')
        value += weight * (c - 'A' + 10);
      else 
        return -1;
      weight *= 16;
    }
    return value;
  }


  public String toString() {
    return GetName() + " (type=" + GetType() + ")";
    
  }

}
