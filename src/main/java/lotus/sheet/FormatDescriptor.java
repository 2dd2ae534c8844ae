/*
 * Holds cell formatting for a range (colour, font name, size, bold, italic and both alignments),
 * where each attribute can be unset, marked by null or a -1 sentinel. The merge methods work
 * attribute by attribute: fillNullFields fills unset ones from another descriptor,
 * nullCorrespondingFields unsets those another sets, and propertyIntersection unsets those that
 * differ. Persist and read share one binary layout, and the Font is rebuilt only when cacheFont is
 * called.
 */
package lotus.sheet;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class FormatDescriptor extends StyleElement {

	Color foreground;	//the new color of the specified range

	String fontName;	//the new font (family, e.g. "MS Serif")
	int fontSize;		// font size
	byte fontBold;		// bold flag
	byte fontItalic;	// italic flag

	byte alignment;	//the alignment of the cells (-1=no alignment)
	byte vAlignment;	//the vertical alignment of the cells 
				//(-1=no alignment)

	Font font;				// cached font

	/**
	 * Counted by addRef and release, which return the new count; copies start at zero.
	 */
	int refCount;

	static final byte NULL_ALIGNMENT = (byte)-1;
	static final byte DEFAULT_ALIGNMENT = (byte)0;
	static final byte LEFT_ALIGNMENT = (byte)1;
	static final byte CENTER_ALIGNMENT = (byte)2;
	static final byte RIGHT_ALIGNMENT = (byte)3;
	static final byte TOP_ALIGNMENT = (byte)4;
	static final byte VCENTER_ALIGNMENT = (byte)5;
	static final byte BOTTOM_ALIGNMENT = (byte)6;

	/**
	 * Three-state flags for bold and italic: unset, off or on.
	 */
	static final byte FONTSTYLE_NULL = (byte)-1;
	static final byte FONTSTYLE_FALSE = (byte)0;
	static final byte FONTSTYLE_TRUE = (byte)1;
	static final byte FONTSIZE_NULL = (byte)-1;
	

	FormatDescriptor() {
		range = null;
		foreground = null;
		fontName = null;
		fontSize = FONTSIZE_NULL;
		fontBold = FONTSTYLE_NULL;
		fontItalic = FONTSTYLE_NULL;
		alignment = NULL_ALIGNMENT;
		vAlignment = NULL_ALIGNMENT;
		font = null;
		refCount = 0;
		next = null;
	}

	/**
	 * Keeps its own clone of the given range.
	 */
	FormatDescriptor(Range range) {
		this.range = (Range)range.clone();
		foreground = null;
		fontName = null;
		fontSize = FONTSIZE_NULL;
		fontBold = FONTSTYLE_NULL;
		fontItalic = FONTSTYLE_NULL;
		alignment = NULL_ALIGNMENT;
		vAlignment = NULL_ALIGNMENT;
		font = null;
		refCount = 0;
		next = null;
	}

	FormatDescriptor(FormatDescriptor fd) {
		set(fd);
	}
	

	FormatDescriptor(Range range, Color foreground, 
			  String fontName, int fontSize, 
			  byte bold, byte italic, 
			  byte align, byte vAlign) {
		this.range = (Range)range.clone();
		this.foreground = foreground;
		this.fontName = fontName;
		this.fontSize = fontSize;
		fontBold = bold;
		fontItalic = italic;
		alignment = align;
		vAlignment = vAlign;
		font = null;
	}

	/**
	 * Rebuilds the cached font from the current name, style and size; the setters do not refresh
	 * it, so call this after changing them.
	 */
	void cacheFont() {
		font = StyleManager.CreateFont(
		    fontName, 
		    getFontStyle(), 
		    fontSize);
	}
	
	/**
	 * Sums the AWT style constants, with unset flags counting as off: bold and italic together
	 * give BOLD + ITALIC.
	 */
	int getFontStyle() {
		return Font.PLAIN + 
		    (fontBold == FONTSTYLE_TRUE ? Font.BOLD : 0)+
		    (fontItalic == FONTSTYLE_TRUE ? Font.ITALIC : 0);
	}

	void setBold(boolean bold) {
		fontBold = (bold ? FONTSTYLE_TRUE : FONTSTYLE_FALSE);
	}

	boolean getBold() {
		if (fontBold == FONTSTYLE_TRUE)
			return true;
		else
			return false;
	}

	boolean getItalic() {
		if (fontItalic == FONTSTYLE_TRUE)
			return true;
		else
			return false;
	}

	void setItalic(boolean italic) {
		fontItalic = (italic ? FONTSTYLE_TRUE : FONTSTYLE_FALSE);
	}

	/**
	 * True when any font attribute is unset, so a complete font cannot be built from this
	 * descriptor alone.
	 */
	boolean nullFont() {
		if (fontName == null || 
		    fontSize == FONTSIZE_NULL ||
		    fontBold == FONTSTYLE_NULL || 
		    fontItalic == FONTSTYLE_NULL)
			return true;
		else
			return false;
	}

	/**
	 * Compares every attribute except the range; a null colour or font name on this descriptor
	 * throws NullPointerException once the earlier fields match.
	 */
	boolean equals(FormatDescriptor fd) {
		if (alignment == fd.alignment &&
		    vAlignment == fd.vAlignment &&
		    fontSize == fd.fontSize &&
		    fontBold == fd.fontBold &&
		    fontItalic == fd.fontItalic &&
		    foreground.equals(fd.foreground) &&
		    fontName.equals(fd.fontName))
			return true;
		else
			return false;
	}

	/**
	 * The copy shares the Color and cached Font objects but not the reference count.
	 */
	StyleElement makeCopy() {
		FormatDescriptor fd = new FormatDescriptor();
		fd.set(this);
		return (StyleElement)fd;
	}

	/**
	 * Copies all attributes and a clone of the range, clears next so the copy is not linked to
	 * anything, and leaves refCount as it was.
	 */
	void set(FormatDescriptor fd) {
		range = (Range)fd.range.clone();
		foreground = fd.foreground;
		fontName = fd.fontName;
		fontSize = fd.fontSize;
		fontBold = fd.fontBold;
		fontItalic = fd.fontItalic;
		alignment = fd.alignment;
		vAlignment = fd.vAlignment;
		font = fd.font;
		next = null;
	}

	/**
	 * True when at least one attribute is unset; allFieldsNull below is true only when every one
	 * is.
	 */
	boolean hasNullFields() {
		if (foreground == null || 
		    fontName == null ||
		    fontSize == FONTSIZE_NULL ||
		    fontBold == FONTSTYLE_NULL ||
		    fontItalic == FONTSTYLE_NULL ||
		    alignment == NULL_ALIGNMENT ||
		    vAlignment == NULL_ALIGNMENT)
			return true;
		else
			return false;
	}

	boolean allFieldsNull() {
		if (foreground == null && 
		    fontName == null &&
		    fontSize == FONTSIZE_NULL &&
		    fontBold == FONTSTYLE_NULL &&
		    fontItalic == FONTSTYLE_NULL &&
		    alignment == NULL_ALIGNMENT && 
		    vAlignment == NULL_ALIGNMENT)
			return true;
		else
			return false;
	}


	/*
	 *	The fillNullFields() method does the opposite of
	 *	the nullCorrespondingFields() method: null fields
	 *	are filled from the fd Format Descriptor.
	 */
	void fillNullFields(FormatDescriptor fd) {
		if (foreground == null) 
			foreground = fd.foreground;
		if (fontName == null) 
			fontName = fd.fontName;
		if (fontSize == FONTSIZE_NULL)
			fontSize = fd.fontSize;
		if (fontBold == FONTSTYLE_NULL)
			fontBold = fd.fontBold;
		if (fontItalic == FONTSTYLE_NULL)
			fontItalic = fd.fontItalic;
		if (alignment == NULL_ALIGNMENT) 
			alignment = fd.alignment;
		if (vAlignment == NULL_ALIGNMENT)
			vAlignment = fd.vAlignment;
	}
	
	/*
	 *	The nullCorrespondingFields() method nullifies fields
	 *	that correspond to those that are non-null in
	 *	the fd Format Descriptor
	 */
	void nullCorrespondingFields(FormatDescriptor fd) {
		if (fd.foreground != null) 
			foreground = null;
		if (fd.fontName != null) 
			fontName = null;
		if (fd.fontSize != FONTSIZE_NULL)
			fontSize = FONTSIZE_NULL;
		if (fd.fontBold != FONTSTYLE_NULL)
			fontBold = FONTSTYLE_NULL;
		if (fd.fontItalic != FONTSTYLE_NULL)
			fontItalic = FONTSTYLE_NULL;
		if (fd.alignment != NULL_ALIGNMENT) 
			alignment = NULL_ALIGNMENT;
		if (fd.vAlignment != NULL_ALIGNMENT)
			vAlignment = NULL_ALIGNMENT;
	}
	    
	/*
	 *	The propertyIntersection() method nulls the non matching portions
	 *	of the format descriptor.
	 */
	void propertyIntersection(FormatDescriptor fd) {
		// Keeps only the attributes on which both agree, so intersecting bold-on with bold-off
		// leaves bold unset; a colour is cleared when fd has none.
		if (foreground != null && 
		    foreground.equals(fd.foreground) == false) {
			foreground = null;
		}
		if (fontName != null && 
		    fontName.equals(fd.fontName) == false) {
			fontName = null;
		}
		if (fontSize != fd.fontSize) {
			fontSize = FONTSIZE_NULL;
		}
		if (fontBold != fd.fontBold) {
			fontBold = FONTSTYLE_NULL;
		}
		if (fontItalic != fd.fontItalic) {
			fontItalic = FONTSTYLE_NULL;
		}
		if (alignment != fd.alignment) {
			alignment = FormatDescriptor.NULL_ALIGNMENT;
		}
		if (vAlignment != fd.vAlignment) {
			vAlignment = FormatDescriptor.NULL_ALIGNMENT;
		}
	}

	/**
	 * Writes the range, three RGB ints or three -1 for no colour, the font name with an empty
	 * string for none, the size, and four single bytes; read must consume the same order.
	 */
	void Persist(DataOutputStream dos) throws IOException {
		range.persist(dos);
		if (foreground != null) {
			dos.writeInt(foreground.getRed());
			dos.writeInt(foreground.getGreen());
			dos.writeInt(foreground.getBlue());
		}
		else {
			dos.writeInt(-1);
			dos.writeInt(-1);
			dos.writeInt(-1);
		}
		if (fontName == null) {
			dos.writeUTF("");
		}
		else {
			dos.writeUTF(fontName);
		}
		dos.writeInt(fontSize);
		dos.write(fontBold);
		dos.write(fontItalic);
		dos.write(alignment);
		dos.write(vAlignment);
	}

	/**
	 * Reads the layout Persist writes. A colour with any -1 component leaves foreground as it was,
	 * and the method always returns true.
	 */
	boolean read(DataInputStream dis) throws IOException {
		range = new Range();
		range.read(dis);
		int r, g, b;
		r = dis.readInt();
		g = dis.readInt();
		b = dis.readInt();
		if (r != -1 && g != -1 && b != -1) {
			foreground = new Color(r, g, b);
		}
		fontName = dis.readUTF();
		// An empty name maps back to null, matching how Persist writes a missing name.
		if (fontName.equals("")) {
			fontName = null;
		}
		fontSize = dis.readInt();
		fontBold = dis.readByte();
		fontItalic = dis.readByte();
		alignment = dis.readByte();
		vAlignment = dis.readByte();
		return true;
	}

	final int addRef() 
	{
	    refCount++;
	    return refCount;
	}

	final int release() 
	{
	    refCount--;
	    return refCount;
	}
}
