package lotus.graphics;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Window of its own that shows a presentation as a screen show: either the
 * file named by setFile, or a copy of an applet's presentation.
 */
class DrawApplication extends Frame {
	/**
	 * Static, so all windows share it: each load overwrites the value left by the previous window.
	 */
	private static URL curFileURL;
	DrawApplet draw;
	String curFile;

	/**
	 * Shows a presentation loaded through the given handler.
	 */
	DrawApplication(int width, int height, GrNotify notify) {
		draw = new DrawApplet(width, height, notify);
		setUp();
		add("Center", draw);
		resize(width, height);
		marimba.util.CloseBox.add(this);
	}

	/**
	 * Shows a copy of the source applet's presentation.
	 */
	DrawApplication(int width, int height, DrawApplet source) {
		draw = new DrawApplet(width, height, source);
		setUp();
		add("Center", draw);
		resize(width, height);
		marimba.util.CloseBox.add(this);
	}

	/**
	 * Sets the window's applet up as a host sets up an applet, with a stub (the handler's bases and
	 * context, no parameters) and init, which connects the services that its keys go through. It
	 * is in show mode first, so init loads no SmartMaster over the presentation.
	 */
	private void setUp() {
		draw.setEditMode(false);
		draw.setStub(new AppletStub() {
			public boolean isActive() { return isShowing(); }
			public URL getDocumentBase() { return draw.handler.documentBaseRequest(); }
			public URL getCodeBase() { return draw.handler.codeBaseRequest(); }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return draw.handler.appletContextRequest(); }
			public void appletResize(int width, int height) { }
		});
		draw.init();
	}

	/**
	 * The URL of the file the last window loaded, or null; presentations
	 * read from streams resolve their linked images against it.
	 */
	static URL getCurFileURL() {
		return curFileURL;
	}

	void setFile(String file) {
		curFile = file;
	}

	/**
	 * With load set, the file given to setFile is read first (relative to
	 * the handler's document base). The window then opens in show mode.
	 */
	void showPres(boolean load) {
		// Without load, or with no file set, the window shows the presentation it already holds.
		if (load && curFile != null) {
			try {
				// Set before loadPres so images linked from the presentation resolve against this
				// file. A malformed name leaves it null, and the load still runs.
				curFileURL = new URL(draw.handler.documentBaseRequest(), curFile);
			} catch (MalformedURLException e) {
				curFileURL = null;
			}
			draw.cmdHandler.loadPres(curFile);
		}
		// With no file set, the title is empty.
		setTitle(curFile == null ? "" : curFile);
		draw.setEditMode(false);
		show();
		draw.requestFocus();
	}

	public boolean handleEvent(Event event) {
		if (event.id == Event.WINDOW_DESTROY) {
			draw.getView().setAutomaticAdvance(0);
			dispose();
			// Returning true marks the close as handled, so the superclass never sees it.
			return true;
		}
		return super.handleEvent(event);
	}
}
