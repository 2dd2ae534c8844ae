/*
 * Keeps one static color table shared by all users and addressed by integer index; AddRef builds
 * it for the first user and DropRef empties and releases it when the count returns to zero. Slots
 * 0 and 1 both hold black, which is why BLACK is 1; AddColor searches only from slot 1, so a
 * lookup never returns slot 0.
 */
package lotus.wp;

import java.awt.Color;
import java.util.Vector;

class CColorMan {

static Vector cColors = null;
static final int BLACK = 1;
static final int WHITE = 2;
static final int GRAY = 3;  // color of background
static int cUserCount;

public static synchronized void AddRef() {
	
	if(cUserCount == 0) {
		cColors = Init();
	}
	cUserCount++;
}

public static synchronized void DropRef() { 
	cUserCount-- ;
	if(cUserCount == 0) {
		// The table is emptied before the reference is dropped.
		cColors.setSize(0);
		cColors = null;
	}
}

public static Vector Init() {
	Vector colors = new Vector();
	colors.addElement(Color.black);
	colors.addElement(Color.black);
	colors.addElement(Color.white);
	colors.addElement(new Color(232,232,232));
	return colors; 
}

public static int AddColor(Color color) {
  return AddColor(color.getRed(), color.getGreen(), color.getBlue());
}

/**
 * Appends with no duplicate check, so one color can end up at more than one index.
 */
public static int AddColorDefault(Color rgb) {
	cColors.addElement(rgb);
	return cColors.size()-1;
} // AddColorDefault

/**
 * An index at or past the table size is ignored.
 */
public static void UpdateColor(Color nc, int index) {
	if( index < cColors.size())
		cColors.setElementAt(nc, index);
}

public static int Black() {
	return BLACK;
}

public static int White() {
	return WHITE;
}

public static int BGGray() {
	return GRAY;
}

public static int AddColor(int red, int grn, int blu) {

	int notDone, index, nItems = cColors.size();

	// The loop increments index once more after a match before the flag stops it, hence index-1
	// below: a match at slot 3 leaves index at 4 and returns 3.
	for(index = 1, notDone = 1;  index < nItems && notDone==1; index++){
		Color color = (Color)cColors.elementAt(index);
		int iRed = color.getRed();
		int iGrn = color.getGreen();
		int iBlu = color.getBlue();
		if((red == iRed) && (grn == iGrn) && (blu == iBlu)) 
			notDone = 0;
	}
	if(notDone == 0) {
		return index-1;
	} else {
		Color newc = new Color(red, grn, blu);
		cColors.addElement(newc);
		return cColors.size()-1;
	}
} // AddColor
	
public static Color GetColor(int index) {
	if(index >= 0 && index < cColors.size()) {
		return (Color)cColors.elementAt(index);
	} else {
		// An out-of-range index prints a stack trace and falls back to black instead of throwing.
		new Exception("Invalid color index " + index).printStackTrace();
		return Color.black;
	}
}
}
