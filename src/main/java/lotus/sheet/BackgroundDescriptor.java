/*
 * Holds a cell range's background: an optional color, an optional image location with the image
 * loaded from it, and a transparency flag. The range and the next link come from StyleElement.
 * Each constructor given a range, and set(), clone that range, and every copy starts unlinked.
 * Persist() and read() handle range, color and image location in one fixed order, and read()
 * reloads the image.
 */
package lotus.sheet;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class BackgroundDescriptor extends StyleElement {

    Color background;
    String imageURL;
    Image image;

    private boolean m_bTransparent;

    BackgroundDescriptor() {
	    range = null;
	    background = null;
	    imageURL = "";
	    image = null;
	    next = null;
	    m_bTransparent = false;
    }

    BackgroundDescriptor(final Range r) {
	    range = (Range)r.clone();
	    background = null;	
	    imageURL = "";
	    image = null;
	    next = null;
	    m_bTransparent = false;
    }

    /**
     * imageURL is assigned here because setImageURL() only loads the image and never stores the
     * string.
     */
    BackgroundDescriptor(final Range r, final Color background, final String imageURL) {
	    range = (Range)r.clone();
	    this.background = background;
	    this.imageURL = imageURL;
	    setImageURL(imageURL);
	    next = null;
	    m_bTransparent = false;
    }

    /**
     * The only constructor that can set the transparency flag; the descriptor gets a color and no
     * image.
     */
    BackgroundDescriptor(final Range range, final Color background, final boolean transparent) {
    	this.range = (Range)range.clone();
    	this.background = background;
    	this.imageURL = "";
    	this.image = null;
    	next = null;
    	m_bTransparent = transparent;
    }

    StyleElement makeCopy() {
	    BackgroundDescriptor bd = new BackgroundDescriptor();
	    bd.set( this );
	    return bd;
    }

    void set(final BackgroundDescriptor bd) {
	    range = (Range)bd.range.clone();
	    background = bd.background;
	    imageURL = bd.imageURL;
	    image = bd.image;
	    next = null;
	    m_bTransparent = bd.isTransparent();
    }

    /**
     * Keeps only what this descriptor shares with bd. A different color becomes null, and a
     * different image location becomes "" with no image. The range and transparency are untouched.
     */
    void propertyIntersection(final BackgroundDescriptor bd) {
	    if (!background.equals(bd.background))
	        background = null;
	    if (!imageURL.equals(bd.imageURL)) {
	        imageURL = "";
	        image = null;
	    }
    }

    /**
     * Parses the string as a URL first, then falls back to a file name. The image is cleared at
     * the start, so a null or empty string, or a failed load, leaves no image.
     */
    void setImageURL(final String imageURL) {
	    image = null;
	    if (imageURL == null || imageURL.compareTo("") == 0) {
	        return;
	    }
	    try {
	        try {
	            image = Toolkit.getDefaultToolkit().getImage(new URL(imageURL));
	        } catch(MalformedURLException me) {
	            // not a URL: a file name
	            image = Toolkit.getDefaultToolkit().getImage(imageURL);
	        }
	    } catch(SecurityException se) {
	        System.out.println("SecurityException loading image");
	        return;
	    } catch (Exception e) {
	        System.out.println("Other Exception loading image");
	        return;
	    }
    }

    /**
     * Layout is range, then red, green and blue as three ints (-1 each when there is no color),
     * then the URL ("" for none). Alpha and the transparency flag are not written, and read() must
     * keep this order.
     */
    void Persist(final DataOutputStream dStream) throws IOException {
	    range.persist(dStream);
	    if (background != null) {
	        dStream.writeInt(background.getRed());
	        dStream.writeInt(background.getGreen());
	        dStream.writeInt(background.getBlue());
	    }
	    else {
	        dStream.writeInt(-1);
	        dStream.writeInt(-1);
	        dStream.writeInt(-1);
	    }
	    dStream.writeUTF(imageURL == null ? "" : imageURL);
    }

    /**
     * Leaves the transparency flag as it was, and the color as it was when -1 was written for it.
     */
    boolean read(final DataInputStream dStream) throws IOException {
	    range = new Range();
	    range.read(dStream);
	    int r = dStream.readInt();
	    int g = dStream.readInt();
	    int b = dStream.readInt();
	    // A color is rebuilt only when no component is -1, matching Persist() writing three -1s
	    // for no color.
	    if (r != -1 && g != -1 && b != -1)
	        background = new Color(r, g, b);
	    imageURL = dStream.readUTF();
	    setImageURL(imageURL);
	    return true;
    }

    boolean isTransparent() {
    	return m_bTransparent;
    }
}
