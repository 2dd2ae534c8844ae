package lotus.graphics;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import lotus.util.Debug;

import netscape.security.PrivilegeManager;

/**
 * Drawable bitmap element backed by either an external file (GIF or BMP chosen by suffix) or
 * bitmap data stored inline in the presentation under the EMBEDDED_IMAGE_NAME filename.
 */
class GrImage extends GrRectangle implements ImageObserver
{
	// file name used for images embedded in the presentation
	static final String EMBEDDED_IMAGE_NAME = "CLIPBOARD";
	String filename;
	Rect r;
	Win3BMPFile bmp;
	InputStream in;
	Image image;
	MemoryImageSource mis;
	private PresDataInputStream pres_in;
	private GrRender rndr;
	int width;
	int length;

	/**
	 * Field order below is the on-disk record layout; every skipped value must still be read, or
	 * the stream falls out of step for the embedded bitmap and later records.
	 */
	public GrImage(PresDataInputStream pres_in, GrRender rndr) throws IOException
	{
        fill.symbol = 15;
		// save info for later
		this.pres_in = pres_in;
		this.rndr = rndr;
		pres_in.readByte(); // type
		pres_in.readShort(); // version
		byte filename_bytes[] = new byte[255];
		// Fixed 255-byte field; the name ends at the first NUL, so the rest of the buffer is
		// padding.
		pres_in.read(filename_bytes, 0, 255); //filename max file path length
		pres_in.readShort(); // reserved
		pres_in.readShort(); // reserved
		pres_in.readShort(); // crop value
		pres_in.readShort(); // crop value
		pres_in.readShort(); // crop value
		pres_in.readShort(); // crop value
		pres_in.readShort(); // scale opts
		pres_in.readShort(); // scale opts
		pres_in.readShort(); // scale opts
		pres_in.readShort(); // scale opts
		pres_in.readRect(); // scaled (unused) rect
		// Only this rect places the image; the scaled rect read just before is discarded.
		r = pres_in.readRect();
		width = pres_in.readInt();
		length = pres_in.readInt();
		pres_in.readShort(); // dithersetting
		pres_in.readShort(); // reduced colors
		pres_in.readShort(); // horizontal enhance
		pres_in.readInt(); // data distance
		pres_in.readRect(); // imgRect
		pres_in.readShort(); // behaviour
		pres_in.readShort(); // product number
		pres_in.readShort(); // algorithm
		// extract filename from filename_bytes
		filename = new String(filename_bytes);
		// Without a NUL the whole 255 bytes become the name, including any trailing garbage.
		if (filename.indexOf('\0') != -1)
			filename = filename.substring(0, filename.indexOf('\0'));
		// build the point array from r
		pts = new PointArray(r);
		// create an image
		if (!filename.equalsIgnoreCase(EMBEDDED_IMAGE_NAME))
			createImage();
		else
			createEmbedImage();
	}

	// create an image object from a filename
	public GrImage(String filename, GrRender rndr) throws IOException
	{
		// pres_in stays null here, so getInputSource treats local paths as allowed and never
		// resolves against a document URL.
		this.filename = filename;
		this.rndr = rndr;
		createImage();
		// These calls register this object as observer so imageUpdate can trigger a repaint once
		// loading finishes; their results are ignored.
		image.getWidth(this);
		image.getHeight(this);
		// set up r by using size of image...
		Rectangle full_rect = rndr.rectToScreen(rndr.getWCPgRect());
		// add 100/50 to starting loc
		Point point1 = rndr.pointFromScreen(new Point
		(
				full_rect.x + 100,
				full_rect.y + 50
		));
		// Image is placed 100 right and 50 down from the page's screen corner at its natural pixel
		// size, e.g. a 40x30 image spans screen (x+100,y+50) to (x+140,y+80). getWidth(null)
		// returns -1 if the size is still unknown.
		Point point2 = rndr.pointFromScreen(new Point
		(
				full_rect.x + 100 + image.getWidth(null),
				full_rect.y + 50 + image.getHeight(null)
		));
		r = new Rect(point1, point2);
		pts = new PointArray(r);
	}

	protected GrObject copy()
	{
		return new GrImage(this);
	}

	/**
	 * Copies share pres_in so relative names resolve against the same base; a failed reload leaves
	 * the copy with no image rather than throwing.
	 */
	protected GrImage(GrImage imgObject)
	{
		super(imgObject);
		this.filename = new String(imgObject.filename);
		this.pres_in = imgObject.pres_in;
		this.rndr = imgObject.rndr;
		r = imgObject.r.copy();
		try
		{
			// Embedded data cannot be reread from disk, so bitmap and image are shared by
			// reference with the source object.
			if (filename.equalsIgnoreCase(EMBEDDED_IMAGE_NAME))
			{
				// embedded images share the bitmap data
				this.bmp = imgObject.bmp;
				this.image = imgObject.image;
			}
			else
				createImage();
		}
		catch (Exception e) {}
	}

	public void write(PresDataOutputStream pres_out) throws IOException
	{
		// Record layout must mirror the reading constructor field for field.
		pres_out.startRec(RecType.RECTYPE_IMAGE);
		// write the type
		if (filename.equalsIgnoreCase(EMBEDDED_IMAGE_NAME))
			pres_out.writeByte((byte) 2);
		else
			pres_out.writeByte((byte) 0);
		// write the version
		pres_out.writeShort((short) 0);
		// write the filename, as an ansi string, max length
		byte filename_bytes[] = new byte[255];
		// Deprecated byte-truncating getBytes; a name longer than 255 chars throws
		// IndexOutOfBounds here.
		filename.getBytes(0, filename.length(), filename_bytes, 0);
		pres_out.writeAnsiString(new String(filename_bytes, 0));
		// write the reserved bytes a bunch of times...
		pres_out.writeShort((short) 0); // 1
		pres_out.writeShort((short) 0); // 2
		// write the crop values, then the scale opts
		pres_out.writeShort((short) 0); // 3
		pres_out.writeShort((short) 0); // 4
		pres_out.writeShort((short) 0); // 5
		pres_out.writeShort((short) 0); // 6
		pres_out.writeShort((short) 0); // 7
		pres_out.writeShort((short) 0); // 8
		pres_out.writeShort((short) 0); // 9
		pres_out.writeShort((short) 0); // 10
		// write the scaled (unused) rect
		pres_out.writeRect(new Rect(0, 0, width, length));
		// write the rect associated with these parameters
		pres_out.writeRect(r);
		// write the width and length
		pres_out.writeInt(width);
		pres_out.writeInt(length);
		// write the final bunch of parameters
		pres_out.writeShort((short) 0); // 11
		pres_out.writeShort((short) 0); // 12
		pres_out.writeShort((short) 0); // 13
		pres_out.writeInt(0); // 14 - data distance
		pres_out.writeRect(new Rect()); // 15 - imgRect
		pres_out.writeShort((short) 0); // 16
		pres_out.writeShort((short) 0); // 17
		pres_out.writeShort((short) 0); // 18

		// The embedded header belongs inside record 67, while the pixel data follows after the
		// record is closed.
		if (filename.equalsIgnoreCase(EMBEDDED_IMAGE_NAME))
			bmp.writeEmbedImageHeader(pres_out);

		pres_out.endRec();

		if (filename.equalsIgnoreCase(EMBEDDED_IMAGE_NAME))
			bmp.writeEmbedImage(pres_out);
	}

	public void paint(GrRender rndr, int symChange)
	{
		// Embedded images only hold a MemoryImageSource until first paint, because a component is
		// needed to create the Image.
		if (image == null && mis != null)
			image = rndr.getComponent().createImage(mis);
		// Bit 4 of symChange suppresses the bitmap and falls back to the rectangle painting.
		if (image != null && (symChange&4)==0)
		{
			Rectangle real_rect = rndr.rectToScreen(r);
			// paint the image
			waitForImage(image, rndr.getComponent(),
				real_rect.width, real_rect.height);
			rndr.getGraphics().drawImage(image, real_rect.x, real_rect.y,
	real_rect.width, real_rect.height, this);
		}
		else
			super.paint(rndr, symChange);
	}

	/**
	 * Blocks the caller until the image is fully loaded or fails; returns false only when
	 * interrupted.
	 */
	public static boolean waitForImage
	(
		Image image,
		Component component,
		int width,
		int height
	)
	{
		MediaTracker tracker = new MediaTracker(component);
		try
		{
			tracker.addImage(image, 0, width, height);
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Debug.println("error waiting for image");
			return false;
		}
		return true;
	}

	public static boolean waitForImage
	(
		Image image,
		Component component
		)
	{
		MediaTracker tracker = new MediaTracker(component);
		try
		{
			tracker.addImage(image, 0);
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			Debug.println("error waiting for image");
			return false;
		}
		return true;
	}

	// Properties
	boolean hasImageAttrs() { return true; }
	boolean hasEdgeAttrs() { return false; }
	boolean hasFillAttrs() { return false; }

	Object getAttr(int which) { return ssEffects.getAttr(which); }
	void setAttr(int which, Object value) { ssEffects.setAttr(which, value); }

	protected void move(int dx, int dy)
	{
		super.move(dx, dy);
		r.translate(dx, dy);
	}

	/**
	 * Rect is stored as two corners: index 0 is (left,bottom), index 1 is (right,top), matching
	 * toPointArray's order.
	 */
	protected void scale(Point origin, Point oldPt, Point newPt)
	{
		super.scale(origin, oldPt, newPt);
		PointArray tmp = r.toPointArray();
		tmp.scale(origin, oldPt, newPt);
		r.left = tmp.xpoints[0];
		r.bottom = tmp.ypoints[0];
		r.right = tmp.xpoints[1];
		r.top = tmp.ypoints[1];
	}

	protected void createImage() throws IOException
	{
		// Names without a dot use the whole name as suffix, so they load as GIF.
		String suffix = filename.substring(filename.lastIndexOf(".") + 1);
		suffix = suffix.toLowerCase();
		if (suffix.equals("bmp"))
			createBMPImage();
		else
			createGIFImage();
	}

	protected void createGIFImage() throws IOException
	{
		// if the filename exists, use it, else base the
		//  path off the pres data stream
		Object src = getInputSource();
		// run this window of code with permission to access files
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PrivilegeManager.enablePrivilege("UniversalFileRead");
		try
		{
			if (src instanceof String)
			{
				String filename = (String)src;
				image = Toolkit.getDefaultToolkit().getImage(filename);
			}
			else if (src instanceof URL)
			{
				URL url = (URL)src;
				image = Toolkit.getDefaultToolkit().getImage(url);
			}
			// Toolkit.getImage loads lazily, so waiting here makes the size known before the
			// caller uses it.
			if (image != null)
				waitForImage(image, rndr.getComponent());
		}
		catch (SecurityException e)
		{
		}
		finally
		{
			PrivilegeManager.disablePrivilege("UniversalFileRead");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
		}
	}

	boolean isValid()
	{
		return (image != null || (mis != null));
	}

	void makeEmbedded()
	{
		// Already embedded: nothing to convert.
		if (filename.equalsIgnoreCase(EMBEDDED_IMAGE_NAME)) return;
		// no point in working with an invalid image
		if (this.image == null) return;
		// BMP sources already hold a parsed bitmap; only other formats are converted from the
		// loaded Image.
		if(bmp == null) {
			int width = image.getWidth(this);
			int length = image.getHeight(this);
			bmp = new Win3BMPFile();
			bmp.initializeFromImage(image, width, length);
		}
		filename = EMBEDDED_IMAGE_NAME;
	}

	/**
	 *  implementation of ImageObserver
	 */
	public boolean imageUpdate
	(
		Image img,
		int infoflags,
		int x,
		int y,
		int width,
		int length
	)
	{
		// Returning false stops further notifications once all bits are in.
		if ((infoflags&ImageObserver.ALLBITS) != 0)
		{
			// ask for repaint iff done
			rndr.getComponent().repaint();
			return false;
		}
		else return true;
	}

	/**
	 * Returns an absolute readable local path (String), a URL, or null. Local files are used only
	 * when the presentation itself is local, so a networked presentation cannot make the viewer
	 * read local files.
	 */
	private Object getInputSource()
	{
		boolean useLocalFile = false;
		// local paths are only honoured for images that do not come
		//  from a presentation loaded over the network
		boolean allowLocal = allowsLocalFiles();
		// test input filename to see if it is a valid absolute path
		if (allowLocal)
		{
			PolicyEngine.assertPermission(PermissionID.FILEIO);
			PrivilegeManager.enablePrivilege("UniversalFileRead");
			try
			{
				File testfile = new File(filename);
				if(testfile.isAbsolute())
					useLocalFile = testfile.canRead();
			}
			catch(Exception e) {}
			finally
			{
				PrivilegeManager.disablePrivilege("UniversalFileRead");
				PolicyEngine.denyPermission(PermissionID.FILEIO);
			}
		}

		if (useLocalFile) return filename;
		// throw away all path information from the input filename
		String stripped_filename = filename;
		// Backslash is checked first, so a mixed path like "a/b\c.gif" yields "c.gif".
		int last_backslash_index = filename.lastIndexOf('\\');
		if (last_backslash_index >= 0)
			stripped_filename = filename.substring(last_backslash_index + 1);
		else
		{
			int last_forwardslash_index = filename.lastIndexOf('/');
			if (last_forwardslash_index >= 0)
				stripped_filename = filename.substring
					(last_forwardslash_index + 1);
		}

		URL returl = null;
		if (this.pres_in != null)
		{
			try
			{
				returl = new URL(pres_in.getUrl(), filename);
			}
			catch (MalformedURLException e) {}
			// If the full relative name fails or escapes to a file URL, retry with only the bare
			// name under the document base.
			if (returl == null || (!allowLocal && isFileUrl(returl)))
			{
				try
				{
					returl = new URL(pres_in.getUrl(), stripped_filename);
				}
				catch (MalformedURLException f)
				{
					returl = null;
				}
			}
		}
		if (returl == null)
		{
			try
			{
				returl = new URL(filename);
			}
			catch (MalformedURLException e) {}
		}
		// Final guard: any file or jar-of-file URL is dropped for networked presentations.
		if (returl != null && !allowLocal && isFileUrl(returl))
			returl = null;

		if (returl == null)	return allowLocal ? filename : null;
		return returl;
	}

	private boolean allowsLocalFiles()
	{
		if (pres_in == null) return true;
		URL base = pres_in.getUrl();
		return base == null || isFileUrl(base);
	}

	/**
	 * jar URLs wrap an inner URL in getFile(), e.g. "jar:file:/x.jar!/a.gif" counts as local.
	 */
	private static boolean isFileUrl(URL url)
	{
		String protocol = url.getProtocol();
		if ("file".equalsIgnoreCase(protocol)) return true;
		return "jar".equalsIgnoreCase(protocol)
			&& url.getFile().toLowerCase().startsWith("file:");
	}

	protected void createBMPImage() throws IOException
	{
		Object src = getInputSource();
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PrivilegeManager.enablePrivilege("UniversalFileRead");
		try
		{
			if (src instanceof String)
			{
				String filename = (String)src;
				in = new SwappedDataInputStream(filename);
			}
			else if (src instanceof URL)
			{
				URL url = (URL)src;
				// This Toolkit image is later replaced by the one built from the parsed bitmap.
				image = Toolkit.getDefaultToolkit().getImage(url);
				in = new SwappedDataInputStream(url);
			}
		}
		catch (SecurityException e) {}
		catch (FileNotFoundException e) {}
		finally
		{
			PrivilegeManager.disablePrivilege("UniversalFileRead");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
		}
		// On any read failure, including a null stream when no source was found, the method
		// returns with mis and image unset, so isValid stays false.
		bmp = new Win3BMPFile();
		try{
			this.bmp.read(in);
		}catch(Exception fnf){
			return;
		}

		// create a MemoryImageSource from bmp
		mis = bmp.makeImageSource();

		image = this.rndr.getComponent().createImage(mis);
		waitForImage(this.image, this.rndr.getComponent());
	}

	/**
	 * Reads from the presentation stream at the current position, so it must run right after the
	 * record fields.
	 */
	protected void createEmbedImage() throws IOException
	{
		// create a MemoryImageSource from embedded bmp
		bmp = new Win3BMPFile();
		try
		{
			bmp.readEmbedded(pres_in);
		}
		catch (Exception e)
		{
			System.out.println
				("Error parsing embedded image file " + filename + ":"
					+ e.getMessage());
			return;
		}
		mis = bmp.makeImageSource();
	}

	boolean useConstrainedStretch()
	{
		return true;
	}

	String getObjectTypeName()
	{
		return "AD_STR_IMAGE";
	}
}
