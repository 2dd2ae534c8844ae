/*
 * Adapts a DrawApplication window to GrNotify: status text goes into the window title after the
 * string resource "r", and the document base and file name come from the application's current
 * file.
 */
package lotus.graphics;

import java.net.URL;

class ApplicationNotifyHandler extends GrNotify {
	DrawApplication app;

	public ApplicationNotifyHandler(DrawApplication application) {
		this.app = application;
	}

	public void setStatusTextRequest(String text) {
		this.app.setTitle(new StringBuffer(String.valueOf(this.app.draw
				.getStringResource("r"))).append(text).toString());
	}

	public URL documentBaseRequest() {
		return DrawApplication.getCurFileURL();
	}

	public String filenameRequest() {
		return this.app.curFile;
	}
}
