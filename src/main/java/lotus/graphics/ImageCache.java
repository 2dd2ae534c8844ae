package lotus.graphics;

import java.awt.Component;
import java.awt.Image;

import lotus.util.Debug;
import lotus.util.Pair;

/**
 * Pool of images which will automatically recycle images if necessary. A thread that builds
 * thumbnails and the event thread share one pool, so its methods hold the pool's lock.
 */
class ImageCache {
	
	/**
	 * Each CachedImage keeps its Image only while it is still the first of some slot, because
	 * getImage looks it up by identity.
	 */
	Pair[] cache; // Pair.first==(CachedImage), Pair.second==Image
	int numImages;
	int misses; // number of cache misses
	int width, height;

	static final int DEFAULT_NUM_IMAGES = 4;

	/** Create a new image cache pool. */
	ImageCache() {
		this(DEFAULT_NUM_IMAGES);
	}

	/** Create a new image cache pool with the specified size. */
	ImageCache(int numimages) {
		setCacheSize(numimages);
	}

	/** Set size of the cache pool. */
	void setCacheSize(int num) {
		if (numImages == num) {
			return;
		}
		numImages = num;
		rebuildCache();
	}

	/** Get a cahched image compatible with the component. */
	synchronized CachedImage getCachedImage(Component comp, int width, int height) {
		// Pooled images are reused at a single size, so any change in width or height drops every
		// slot.
		if (this.width != width || this.height != height) {
			// force rebuild
			rebuildCache();
		}
		this.width = width;
		this.height = height;

		// find a free cache entry
		int n = findIndexOf(null);
		if (n < 0) {
			// When no slot is free, slots are reused in turn from the miss counter. With 4 images,
			// misses 1, 2, 3, 4 pick slots 1, 2, 3, 0.
			n = ++misses % numImages;
		}
		// A new wrapper replaces the slot's previous holder, whose getImage then returns null. The
		// Image already in the slot is kept and reused.
		cache[n].first = new CachedImage(this);
		if (cache[n].second == null) {
			cache[n].second = createImage(comp, width, height);
		}
		return (CachedImage) cache[n].first;
	}

	/** Create an image using specified component. */
	Image createImage(Component comp, int width, int height) {
		Image image = null;
		try {
			image = comp.createImage(width, height);
		} catch (OutOfMemoryError er) {
			// as a last resort, free the cache and retry
			rebuildCache();
			image = comp.createImage(width, height);
			Debug.println("ImageCache: out of memory, retry worked");
		}
		return image;
	}

	/** Rebuild the image cache. */
	synchronized void rebuildCache() {
		if (cache != null) {
			boolean found = false;
			for (int i = 0; i < cache.length; i++) {
				if (cache[i] != null && cache[i].second != null) {
					found = true;
					break;
				}
			}
			if (found) {
				// free memory
				cache = null;
				Runtime rt = Runtime.getRuntime();
				rt.gc();
				rt.runFinalization();
			}
		}
		cache = new Pair[numImages];
		for (int i = 0; i < cache.length; i++) {
			cache[i] = new Pair();
		}
	}

	/** Find index of given cached image. */
	synchronized int findIndexOf(CachedImage cim) {
		for (int i = 0; i < cache.length; i++) {
			if (cache[i].first == cim) {
				return i;
			}
		}
		return -1;
	}

	/** Cached image wrapper. */
	static class CachedImage {
		private ImageCache parent;

		CachedImage(ImageCache parent) {
			this.parent = parent;
		}

		Image getImage() {
			synchronized (parent) {
				int n = parent.findIndexOf(this);
				if (n >= 0)
					return (Image) parent.cache[n].second;
				return null;
			}
		}
	}
}
