/*
 * Describes how a run of text looks: font family, face bits, size, color, margins, wrap mode and
 * justification. toString(prev) writes fields in a comma-separated form and leaves any field
 * matching prev empty, while fromStream reads that form back, keeping the current value wherever a
 * field is empty. getFont resolves the style to a cached DeviceFont using the family's size and
 * face tables.
 */
package marimba.text;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;

import marimba.gui.WidgetConstants;

public class Style implements Cloneable, WidgetConstants {
    public static final byte CHAR_WRAP = 0x0;
    public static final byte TRUNCATE = 0x1;
    public static final byte WORD_WRAP = 0x2;
    /**
     * Indexed by the wrap constants above: 0 to 'C', 1 to 'T', 2 to 'W'.
     */
    public static final char[] wrapNames = {'C', 'T', 'W'};
    public static final String[] wrapStrings = {"char", "truncate", "word"};
    public static final String[] alignStrings = {"left", "right", "both", "center"};
    FontFamily family;
    int fontFace;
    int fontSize;
    Color color;
    Color background;
    int leftMargin;
    int rightMargin;
    int wrapStyle = WORD_WRAP;
    /**
     * Justify codes LEFT, RIGHT, CENTER and FILL map to the letters L, R, C and F. Any other value
     * is written as L.
     */
    int justifyStyle = LEFT;

    public String toString() {
	return getClass().getName() + "[" + toString(null) + "]";
    }

    /**
     * Requires family and color to be non-null.
     */
    public int hashCode() {
	return family.hashCode() ^ fontFace ^ fontSize ^ color.hashCode() ^ wrapStyle ^ justifyStyle;
    }

    /**
     * Writes family,face,size,r,g,b,wrap,justify, for example "Serif,1,12,255,0,0,W,L". A field
     * equal to prev's is left empty, so passing the previous style gives a delta, and null writes
     * every field.
     */
    public String toString(Style prev) {
	StringBuffer str = new StringBuffer();
	if ((prev == null) || (prev.family != family)) {
	    str.append((family != null) ? family.name : "(null)");
	}
	str.append(',');
	if ((prev == null) || (prev.fontFace != fontFace)) {
	    str.append(String.valueOf(fontFace));
	}
	str.append(',');
	if ((prev == null) || (prev.fontSize != fontSize)) {
	    str.append(String.valueOf(fontSize));
	}
	str.append(',');
	// A null color and an unchanged color are written the same way, as three empty fields.
	if (((prev != null) && (prev.color == color)) || (color == null)) {
	    str.append(",,,");
	} else {
	    str.append("" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ",");
	}
	if ((prev == null) || (prev.wrapStyle != wrapStyle)) {
	    str.append(wrapNames[wrapStyle]);
	}
	str.append(',');
	if ((prev == null) || (prev.justifyStyle != justifyStyle)) {
	    char justifyCh;
	    switch (justifyStyle) {
	    case RIGHT:
		justifyCh = 'R';
		break;

	    case CENTER:
		justifyCh = 'C';
		break;

	    case FILL:
		justifyCh = 'F';
		break;

	    default:
	    case LEFT:
		justifyCh = 'L';
		break;
	    }
	    str.append(justifyCh);
	}
	return str.toString();
    }

    /**
     * Returns null for an empty field, meaning the terminator comes first. Otherwise it collects
     * chars until the terminator or end of stream and consumes the terminator. A first value of -1
     * means nothing has been read yet.
     */
    private String readUntil(int ch, int first, InputStream loader) throws IOException {
	if (first == -1) {
	    first = loader.read();
	}
	if (first == ch) {
	    return null;
	}
	char[] chars = new char[8];

	int i = 1;
	chars[0] = (char) first;
	int data;
	while (((data = loader.read()) != ch) && (data != -1)) {
	    if (i == chars.length) {
		char[] temp = new char[i + 16];
		System.arraycopy(chars, 0, temp, 0, i);
		chars = temp;
	    }
	    chars[i++] = (char) data;
	}
	return new String(chars, 0, i);
    }

    /**
     * data is a char the caller has already read from the stream, or -1. The last field must end
     * with '}'. Fields read as empty leave the current values in place, so reading into a clone of
     * the previous style undoes the delta form.
     */
    public Style fromStream(int data, InputStream loader) throws IOException {
	String str;
	if ((str = readUntil(',', data, loader)) != null) {
	    family = FontFamily.lookup(str);
	}
	if ((str = readUntil(',', -1, loader)) != null) {
	    this.fontFace = Integer.parseInt(str);
	}
	if ((str = readUntil(',', -1, loader)) != null) {
	    this.fontSize = Integer.parseInt(str);
	}
	if ((str = readUntil(',', -1, loader)) != null) {
	    int r = Integer.parseInt(str);
	    int g = Integer.parseInt(readUntil(',', -1, loader));
	    int b = Integer.parseInt(readUntil(',', -1, loader));
	    this.color = new Color(r, g, b);
	} else {
	    // An empty red field has already consumed its comma, so these two reads skip the commas of
	    // the empty green and blue fields.
	    loader.read();
	    loader.read();
	}
	if ((str = readUntil(',', -1, loader)) != null) {
	    switch (str.charAt(0)) {
	    default:
		System.out.println("Unknown wrap style: " + str);
		break;

	    case 'C':
		wrapStyle = CHAR_WRAP;
		break;

	    case 'W':
		wrapStyle = WORD_WRAP;
		break;

	    case 'T':
		wrapStyle = TRUNCATE;
		break;
	    }
	}
	if ((str = readUntil('}', -1, loader)) != null) {
	    switch (str.charAt(0)) {
	    default:
		System.out.println("Unknown justification style: " + str);
		break;

	    case 'L':
		justifyStyle = LEFT;
		break;

	    case 'R':
		justifyStyle = RIGHT;
		break;

	    case 'C':
		justifyStyle = CENTER;
		break;

	    case 'F':
		justifyStyle = FILL;
		break;
	    }
	}
	return this;
    }

    /**
     * Uses the same slot tables as FontFamily.getFont, so fonts created through either path are
     * shared.
     */
    DeviceFont getFont() {
	int fontFace = this.fontFace & 3;
	if (fontSize >= family.sizes.length) {
	    byte[] newSizes = new byte[fontSize + 1];
	    System.arraycopy(family.sizes, 0, newSizes, 0, family.sizes.length);
	    family.sizes = newSizes;
	}
	int slot = family.sizes[fontSize];
	if (slot == 0) {
	    family.sizes[fontSize] = (byte) (slot = family.nextSlot++);
	    if (slot >= family.faces.length) {
		DeviceFont[][] newFaces = new DeviceFont[slot + 5][];
		System.arraycopy(family.faces, 0, newFaces, 0, family.faces.length);
		family.faces = newFaces;
	    }
	    family.faces[slot] = new DeviceFont[4];
	}
	DeviceFont f = family.faces[slot][fontFace];
	if (f == null) {
	    f = family.faces[slot][fontFace] = new DeviceFont(family.name, fontFace, fontSize);
	}
	return f;
    }

    public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	} else if (!(obj instanceof Style)) {
	    return false;
	}
	Style style = (Style) obj;
	// Family is compared by identity, which matches names because lookup keeps one instance per
	// name. Wrap and justification are not compared.
	if (family != style.family || fontFace != style.fontFace || fontSize != style.fontSize || !color.equals(style.color) || leftMargin != style.leftMargin || rightMargin != style.rightMargin) {
	    return false;
	}
	return true;
    }

    public int getAlign() {
	return justifyStyle;
    }

    public int getWrap() {
	return wrapStyle;
    }

    public void setAlign(int align) {
	justifyStyle = align;
    }

    public void setWrap(int align) {
	wrapStyle = align;
    }

    public void setFont(Font font) {
	family = FontFamily.lookup(font.getFamily());
	fontFace = font.getStyle();
	fontSize = font.getSize();
    }

    public void setFontFamily(FontFamily family) {
	this.family = family;
    }

    public void setColor(Color color) {
	this.color = color;
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares its FontFamily and Color.
     */
    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	}
	return null;
    }
}
