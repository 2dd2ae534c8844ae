/*
 * Adapts an Applet to the GrNotify callback interface, so drawing code can show status text, open
 * documents, and read parameters, images and resources through the applet that hosts it. Locations
 * are resolved against the applet's document base, while image names are appended to the resource
 * base. When the applet is a DrawApplet, resource lookups go to it; otherwise each request falls
 * back to the GrNotify implementation.
 */
package lotus.graphics;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

class AppletNotifyHandler extends GrNotify {
	Applet app;

	public AppletNotifyHandler(Applet applet) {
		this.app = applet;
	}

	public void statusTextNotify(String text) {
		this.app.showStatus(text);
	}

	/**
	 * Resolves location relative to the document base and shows it in the current frame. Returns
	 * false only when no URL can be built from the location.
	 */
	public boolean launchURLRequest(String location) {
		try {
			URL url = new URL(this.app.getDocumentBase(), location);
			this.app.getAppletContext().showDocument(url, "_self");
			return true;
		} catch (MalformedURLException e) {
		}
		return false;
	}

	/**
	 * Works like the one-argument version but shows the document in the named frame, using "_self"
	 * when target is null.
	 */
	public boolean launchURLRequest(String location, String target) {
		String frame = "_self";
		if (target != null)
			frame = target;
		try {
			URL url = new URL(this.app.getDocumentBase(), location);
			this.app.getAppletContext().showDocument(url, frame);
			return true;
		} catch (MalformedURLException e) {
		}
		return false;
	}

	public URL codeBaseRequest() {
		return this.app.getCodeBase();
	}

	public URL documentBaseRequest() {
		return this.app.getDocumentBase();
	}

	/**
	 * Any applet other than a DrawApplet fails the cast, so the superclass default is used
	 * instead.
	 */
	public String resourceBaseRequest() {
		try {
			DrawApplet drawApplet = (DrawApplet) this.app;
			return drawApplet.getResourceBase();
		} catch (ClassCastException e) {
		}
		return super.resourceBaseRequest();
	}

	public String parameterRequest(String name) {
		return this.app.getParameter(name);
	}

	/**
	 * The URL is built by plain string concatenation with no separator inserted: a base "res" and
	 * name "a.gif" give "resa.gif". A non-DrawApplet or a malformed URL falls back to
	 * super.imageRequest.
	 */
	public Image imageRequest(String name) {
		try {
			DrawApplet drawApplet = (DrawApplet) this.app;
			String resourceBase = drawApplet.getResourceBase();
			return this.app.getImage(new URL(new StringBuffer(String.valueOf(resourceBase)).append(name).toString()));
		} catch (ClassCastException e) {
		} catch (MalformedURLException e) {
		}
		return super.imageRequest(name);
	}

	public AppletContext appletContextRequest() {
		return this.app.getAppletContext();
	}

	/**
	 * This and the two lookups below delegate to the DrawApplet when there is one and otherwise to
	 * the GrNotify defaults.
	 */
	public String getStringResource(String key) {
		if ((this.app instanceof DrawApplet))
			return ((DrawApplet) this.app).getStringResource(key);
		return super.getStringResource(key);
	}

	public Image getImageResource(String key) {
		if ((this.app instanceof DrawApplet))
			return ((DrawApplet) this.app).getImageResource(key);
		return super.getImageResource(key);
	}

	public URL getURLResource(String key) {
		if ((this.app instanceof DrawApplet))
			return ((DrawApplet) this.app).getURLResource(key);
		return super.getURLResource(key);
	}
}
