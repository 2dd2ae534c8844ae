package marimba.desktop;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.RGBImageFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

import marimba.util.Timer;
import marimba.util.TimerClient;

/**
 * Converts an AWT image to a 24-bit uncompressed BMP. It is the filter that captures the pixels,
 * the observer that follows loading, and the timer client that gives up when loading stalls.
 */
public final class BMP extends RGBImageFilter implements ImageObserver, TimerClient {

	boolean aborted = false;
	boolean done;
	Image img;
	int width, height;
	int[] data;


	public static boolean img2bmp(Image img, OutputStream out) throws IOException {
		return new BMP(img).write(out);
	}


	BMP(Image img) {
		if (timer == null) {
			timer = new Timer();
		}
		done = false;
		// Armed before loading starts and re-added on every imageUpdate. If it fires while loading
		// is still unfinished, tick marks the conversion aborted so write stops waiting.
		timer.add(this, nextTick(), null);
		prepare(img);
		Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, this);
	}


	static Timer timer = null;

	long nextTick() {
		// push for 1 second
		return System.currentTimeMillis() + 1000;
	}


	public long tick(long tick, Object arg) {
		if (!done) {
			done = true;
			aborted = true;
			return -1;
		}
		return -1;
	}


	boolean prepare(Image img) {
		width = img.getWidth(this);
		height = img.getHeight(this);
		// The size may not be known yet. imageUpdate calls prepare again once WIDTH or HEIGHT is
		// reported.
		if (width < 0 || height < 0) {
			return false;
		}
		data = new int[width*height];
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.prepareImage(tk.createImage(new FilteredImageSource(img.getSource(), this)), -1, -1, this);
		return true;
	}

	public int filterRGB(int x, int y, int rgb) {
		// Pixels are kept row-major as ARGB ints. For example, with width 10, pixel (3,2) goes to
		// index 23.
		data[x+y*width] = rgb;
		return rgb;
	}


	public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
		timer.add(this, nextTick(), null);
		// Returning false tells the image producer that no further updates are wanted.
		if (data == null && (flags & (ImageObserver.HEIGHT|ImageObserver.WIDTH)) != 0) {
			if (prepare(img)) {
				return false;
			}
			return true;
		} else if ((flags & (ImageObserver.ALLBITS|ImageObserver.ERROR)) != 0) {
			// Both full load and error end the wait. write then rejects a non-positive width or
			// height.
			this.width = width;
			this.height = height;
			done = true;
			notify();
			return false;
		} else {
			return true;
		}
	}


	void writeWord(OutputStream out, int word) throws IOException {
		out.write(word & 0xFF);
		out.write((word>>8) & 0xFF);
	}
	
	void writeDword(OutputStream out, int dword) throws IOException {
		out.write(dword & 0xFF);
		out.write((dword>>8) & 0xFF);
		out.write((dword>>16) & 0xFF);
		out.write((dword>>24) & 0xFF);
	}

	/*
	 -- everything is little endian --
	
	typedef struct tagBITMAPFILEHEADER { 
	        WORD    bfType; 
	        DWORD   bfSize; 
	        WORD    bfReserved1; 
	        WORD    bfReserved2; 
	        DWORD   bfOffBits; 
	} BITMAPFILEHEADER;

	typedef struct tagBITMAPINFOHEADER{
	        DWORD      biSize; 
	        LONG       biWidth; 
	        LONG       biHeight; 
	        WORD       biPlanes; 
	        WORD       biBitCount; 
	        DWORD      biCompression; 
	        DWORD      biSizeImage; 
	        DWORD      biXPelsPerMeter; 
	        DWORD      biYPelsPerMeter; 
	        DWORD      biClrUsed; 
	        DWORD      biClrImportant; 
	} BITMAPINFOHEADER;
	 */
	 
	synchronized boolean write(OutputStream out) throws IOException {
	
		// wait until image is fully loaded.
		try {
			while (!done) {
				wait(100);
			}
		} catch (InterruptedException e) {
			return false;
		}

		if (aborted) {
			return false;
		}

		// didn't get the image?

		if (width <= 0 || height <= 0) {
			return false;
		}

	    writeWord(out, 0x4D42); // Specifies the bitmap file type, always BM
	    
	    // Specifies the size of the file in BYTE: both headers and the rows, each padded to 4 bytes
	    writeDword(out, 54 + ((width * 3 + 3) & ~3) * height);
	    
	    // Specifies reserved values, which are requested to be 0
	    writeWord(out, 0);
	    writeWord(out, 0);   
	      
	    // Offset of the pixel data: 14-byte file header plus 40-byte info header = 54.
	    writeDword(out, 14 /* = sizeof(BITMAPFILEHEADER) */ +
	    		        40 /* = sizeof(BITMAPINFOHEADER) */); 

	    /* Specifies InfoHeader:sizeof(BITMAPINFOHEADER) */
	    writeDword(out, 40 /* = sizeof(BITMAPINFOHEADER) */);       
	    
	              
	    /* Specifies the width of bitmap in pixels*/
	    writeDword(out, width);
	       
	    /* Specifies the height of bitmap in pixels*/
	    writeDword(out, height);
	    
	    /* Specifies number of color planes, always be 1 */
	    writeWord(out, 1);	    
	               
	    /* Specifies number of bits per pixel , can be 1,4,8,24*/
	    writeWord(out, 24);
	    
	    /* Specifies whether bitmap is compressed or not */
	    writeDword(out, 0);
	               
	    /* Specfies size of bitmap data in bytes*/
	    writeDword(out, 0);
	              	    
	    /* Specifies x resolution in terms of pels*/
	    writeDword(out, 0);
	               
	    /* Specifies y resolution in terms of pels*/
	    writeDword(out, 0);
	               
	    /* Specifies number of RGBQUAD used by the bitmap*/
	    writeDword(out, 0);
	               
	    /*  Specifies number of significant colors used by the bitmap*/
	    writeDword(out, 0);     
	    
  	    // Writes Data, bottom row first

	    int y = height;
	    // A positive biHeight means rows are stored bottom-up, so writing starts at the first
	    // pixel of the last row.
	    int I = width*(height-1);

	    while (y-- > 0) {
    	int x = width;
    	while (x-- > 0) {
    	    int c = data[I];
		    // Blue, green, red: the low three bytes of the ARGB value in that order. Alpha is
		    // dropped.
		    out.write(c & 0xFF);
		    out.write((c>>8) & 0xFF);
	    	out.write((c>>16) & 0xFF);
			I++;
		}

		for (int j = 0; ((width * (3 /* size of pixel in byte */)  + j) % 4) != 0; j++)
	    	out.write(0);

		// move up a row
		I -= width<<1;
	    }

	    // done with image

		return true;
	}

	/**
	 * The filter instance obtained through FilteredImageSource is normally a clone. Returning this
	 * keeps filterRGB writing into this object's data array.
	 */
	public Object clone() {
		return this;
	}

	private static final boolean test = false;

	public static void main(String[] args) throws MalformedURLException, IOException {

	}

}
