/*
 * Keeps one FontFamily per name in a shared static table and, inside each family, a lazy cache of
 * DeviceFont objects keyed by size and face. lookup creates and registers a family on first use,
 * and getFont builds each font once and then reuses it.
 */
package marimba.text;

import java.awt.Font;
import java.util.Hashtable;

public class FontFamily {
    public static final int PLAIN = Font.PLAIN;
    public static final int BOLD = Font.BOLD;
    public static final int ITALIC = Font.ITALIC;
    public static final int EMBOSS = 0x4;
    public static Hashtable families = new Hashtable();

    static public FontFamily lookup(String str) {
	FontFamily f = (FontFamily) families.get(str);
	if (f == null) {
	    f = new FontFamily(str);
	    families.put(str, f);
	}
	return f;
    }

    String name;
    public byte[] sizes = new byte[0];
    public DeviceFont[][] faces;
    /**
     * A zero in sizes means no slot is assigned yet, so slot numbering starts at 1.
     */
    public int nextSlot = 1;

    FontFamily(String name) {
	this.name = name;
	try {
	    faces = new DeviceFont[0][4];
	} catch (Throwable e) {
	    e.printStackTrace();
	}
    }

    /**
     * Only the bold and italic bits choose a face, so EMBOSS has no effect here. Example: size 12,
     * bold italic, on a new family grows sizes to 13 entries, assigns slot 1, grows faces to 6
     * rows, then creates faces[1][3].
     */
    final DeviceFont getFont(int fontSize, int face) {
	int fontFace = face & 3;
	if (fontSize >= sizes.length) {
	    byte[] newSizes = new byte[fontSize + 1];
	    System.arraycopy(sizes, 0, newSizes, 0, sizes.length);
	    sizes = newSizes;
	}
	int slot = sizes[fontSize];
	if (slot == 0) {
	    sizes[fontSize] = (byte) (slot = nextSlot++);
	    if (slot >= faces.length) {
		DeviceFont[][] newFaces = new DeviceFont[slot + 5][];
		System.arraycopy(faces, 0, newFaces, 0, faces.length);
		faces = newFaces;
	    }
	    faces[slot] = new DeviceFont[4];
	}
	DeviceFont f = faces[slot][fontFace];
	if (f == null) {
	    f = faces[slot][fontFace] = new DeviceFont(name, fontFace, fontSize);
	}
	return f;
    }
}
