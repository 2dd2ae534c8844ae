package marimba.desktop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.Vector;

import marimba.io.FastInputStream;
import marimba.io.FastOutputStream;
import marimba.util.ThreadUtil;

/**
 * Static file helpers that call the "marimba" native library and either fall back or return false
 * when it is absent. Instances exist only to remove a directory on a background thread.
 */
public class FileSystem implements Runnable {

	public static final boolean debug = false;

	File file;

	FileSystem(File file) {
		this.file = file;
	}

	private static native boolean touchNative(String path);

	/**
	 * Copy a file.
	 *
	 * @param	from    file to copy from.
	 * @param	to      file to copy to.
	 */
	public static void copyFile(File from, File to) throws IOException {
		// Copies in 4 KB chunks until a read returns 0 or less.
		FastInputStream in = new FastInputStream(from);
		FastOutputStream out = new FastOutputStream(to);
		byte buf[] = new byte[4096];
	   	int n;
		while((n = in.read(buf))>0) {
			out.write(buf,0,n);
		}
		in.close();
		out.close();
	}

	private static native void rmdir(String path) throws IOException;
	private static native void unlink(String path) throws IOException;

	public static boolean remove(String file) {
		DebugStr("remove(1) called");
		return remove(file, false);
	}

	public static boolean remove(File file) {
		DebugStr("remove(2) called");
		return remove(file, false);
	}

	public static boolean remove(String filepath, boolean getLazy) {
		DebugStr("remove(3) called");
		return remove(new File(filepath), getLazy);
	}

	/**
	 * Tries unlink first. On IOException, a missing file counts as removed and a directory is
	 * emptied and removed. Without the native library the result is false, with no Java fallback.
	 */
	public static boolean remove(File file, boolean getLazy) {
		DebugStr("remove(4) called");
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			// The permission is checked here because the native calls that follow do not go
			// through the security manager.
			sm.checkWrite(file.getPath());
		}
		try {
			loadLibrary();
			unlink(file.getPath());
			return true;
		} catch (IOException ex) {
			if (!file.exists()) {
				return true;
			} else if (file.isDirectory()) {
				return removeDirectory(file, getLazy);
			} else {
				return false;
			}
		} catch (UnsatisfiedLinkError e) {
			return false;
		}
	}

	private static boolean removeDirectory(File file, boolean getLazy) {
		DebugStr("removeDirectory called");
		// Lazy mode returns true before anything is deleted; the outcome of the background removal
		// is not reported.
		if (getLazy) {
			ThreadUtil.fork("RemoveDirectory", new FileSystem(file));	//$NON-NLS-1$
			return true;
		}
		try {
			// rmdir runs only after every child was removed.
			if (clearDirectory(file)) {
				try {
					loadLibrary();
					rmdir(file.getPath());
					return true;
				} catch (UnsatisfiedLinkError ue) {
					return false;
				}
			} else {
				return false;
			}
		} catch (IOException ex) {
			return false;
		}
	}

	public static boolean clearDirectory(File file) {

		DebugStr("clearDirectory called");

		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			sm.checkWrite(file.getPath());
		}
		boolean allSucceeded = true;
		String[] children = file.list();
		// Each child goes through remove, so nested directories are emptied recursively.
		for (int i = children.length; --i >= 0;) {
			if (!remove(new File(file, children[i]), false)) {
				allSucceeded = false;
			}
		}
		return allSucceeded;
	}

	public static Vector find(String root, String file, boolean exact) {
		DebugStr("find called");
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			sm.checkRead(root);
		}
		Vector directories = new Vector();
		Vector results = new Vector();
		directories.addElement(root);
		// Breadth-first: directories are taken from the front of the queue and subdirectories
		// appended at the back.
		while (directories.size() > 0) {
			File dir = new File((String) directories.elementAt(0));
			directories.removeElementAt(0);
			if (dir.isDirectory()) {
				String children[] = dir.list();
				if (children == null) {
					continue;
				}
				for (int i = children.length; --i >= 0;) {
					File child = new File(dir, children[i]);
					// exact compares whole names; otherwise a substring match counts. Matches can
					// be files or directories, and matching directories are still searched.
					if ((exact && children[i].equals(file)) ||
					    (!exact && children[i].indexOf(file) >= 0)) {
						results.addElement(child.getPath());
					}
					if (child.isDirectory()) {
						directories.addElement(child.getPath());
					}
				}
			}
		}
		// Returns null, not an empty Vector, when nothing matched.
		return ((results.size() > 0) ? results : null);
	}

		/**
		 * This creates a new file <i>file</i> overwriting any previous file <i>file</i>.
		 * Missing parent directories are created.
		 *
		 * @param	file	the file to be created.
		 * @return	FileOutputStream of the file created.
		 * @exception	IOException if the file could not be created.
		 */
		public static FileOutputStream createFile(File file) throws IOException {
			DebugStr("createFile called");
			SecurityManager sm = System.getSecurityManager();
			if (sm != null)
				sm.checkWrite(file.getPath());

			try {
				return new FileOutputStream(file);
			} catch (IOException e) {
				// Most likely, directories don't exist.  Try to make them first.
				File parent = new File(file.getParent());
				// The open is retried once after creating missing parents. If the parent already
				// existed, the retry still runs and its exception propagates.
				if (!parent.exists() && !parent.mkdirs()) {
					throw e;
				}
				return new FileOutputStream(file);
			}
		}


	public static boolean renameFile(File oldfile, File newfile) {
		DebugStr("renameFile called");
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				sm.checkWrite(oldfile.getPath());
				sm.checkWrite(newfile.getPath());
			}
			// On failure the rename is retried once, and only if a missing parent could be
			// created. Otherwise the result is false.
			if (!oldfile.renameTo(newfile)) {
				File parent = new File(newfile.getParent());
				if (!parent.exists() && parent.mkdirs()) {
					return oldfile.renameTo(newfile);
				} else {
					return false;
				}
			}
			return true;
		}


	/* touch a file */
	public static boolean touch(File f) {
		DebugStr("touch called");

		try {
			String fp = f.getAbsolutePath();
			SecurityManager sm = System.getSecurityManager();
			if (sm != null)
				sm.checkWrite(fp);
			
			// The write check above uses the absolute path because the native call receives that
			// same path.
			loadLibrary();
			return touchNative(fp);
		} catch (UnsatisfiedLinkError le) {
			// If this fallsback, rewrite the first byte of the file
			if (f.exists()) {
				try {
					RandomAccessFile raf = new RandomAccessFile(f, "rw");
					boolean success = false;

					// Put a try-finally combination to close the stream.
					try {
						// The fallback rewrites the first byte unchanged so the modification time
						// is updated.
						int i = raf.read();
						raf.seek(0);
						if (i >= 0) {
							raf.write(i);
						} else {
							// empty file: write and drop a byte so it stays empty
							raf.write(0);
							raf.setLength(0);
						}
						success = true;
					} finally {
						raf.close();
					}
					

					return success;
				} catch (IOException ioe) {
					return false;
				}
			}
			else {
				return false;
			}
		}	
	}

	private static native boolean setSocketLinger_n(Socket socket, int linger);
		
	/**	
	  * Set SO_LINGER option on a socket. When the socket is closed, the pending data on the
	  * socket is dropped only if the linger time is 0.
	  *
	  * @params	socket	The socket on which SO_LINGER option to be set.
	  * @params	lingerSeconds	The socket linger time. If linger time is 0 then the
	  *							pending data on the socket is dropped when the socket is closed.
	  */
	public static boolean setSocketLinger(Socket socket, int lingerSeconds) {
		DebugStr("setSocketLinger called");
		try {
			loadLibrary();
			return setSocketLinger_n(socket, lingerSeconds);
		} catch (UnsatisfiedLinkError ue) {
			return false;	
		}
	}

	public static boolean setReadonly(File f, boolean readonly) {
		DebugStr("setReadonly called");

		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			sm.checkWrite(f.getPath());
		}

		try {
			loadLibrary();
			return setReadonly0(f.getPath(), readonly);
		} catch (UnsatisfiedLinkError le) {
			return false;
		}
	}

	static native boolean setReadonly0(String path, boolean readonly);

	public void run() {
		DebugStr("run called");
		// Below Thread.NORM_PRIORITY (5), so background deletion competes less with other threads.
		Thread.currentThread().setPriority(2);
		removeDirectory(this.file, false);
	}

	private static boolean loaded = false;

	/**
	 * loaded is set before loading, so a failed load is not retried. Later native calls then throw
	 * UnsatisfiedLinkError, which callers catch.
	 */
	private static void loadLibrary() {
		DebugStr("loadLibrary called");
		if (!loaded) {
			loaded = true;
			System.loadLibrary("marimba");
		}
	}

	public static void main(String[] args) {
		DebugStr("main called");

		// Any second argument makes the file read-only; a single argument clears it.
		setReadonly(new File(args[0]), (args.length > 1));
	}

	/**
	 * Intentionally empty, so debug output is off.
	 */
	public static void DebugStr(String dbg) {
	}

}
