package marimba.text;

/**
 * One laid-out line. pos stays -1 until the line is filled in. modified marks it for re-layout
 * after edits.
 */
class Line implements Cloneable {
    int x;
    int y;
    int pos = -1; // the offset in the content
    int pos1; 	  // the offset of the next line (if any)
    int posV;	  // a cache of the last position visible before getting cut off
    int posE;	  // the last position in the line 
    boolean modified;
    boolean ymodified;
    short height;
    short ascent;
    int styleIndex;
    float spaceShim;
    int tabCount;

    public String toString() {
	return "Line[pos0=" + pos + ", y = " + y + ", style = " + styleIndex + ", pos1=" + pos1 + ", mod = " + modified + ", height = " + height + "]";
    }

    /**
     * Copies every field one by one. Any field added to Line must be added here too.
     */
    void copy(Line line) {
	this.x = line.x;
	this.y = line.y;
	this.pos = line.pos;
	this.pos1 = line.pos1;
	this.posE = line.posE;
	this.posV = line.posV;
	this.modified = line.modified;
	this.ymodified = line.ymodified;
	this.height = line.height;
	this.ascent = line.ascent;
	this.styleIndex = line.styleIndex;
	this.spaceShim = line.spaceShim;
	this.tabCount = line.tabCount;
    }
}
