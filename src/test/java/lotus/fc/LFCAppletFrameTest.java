package lotus.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The stand-alone frame of an LFC applet, launchInFrame and the registry proxy. */
class LFCAppletFrameTest
{
	static LFCAppletFrame launch() throws Exception
	{
		URL codeBase = new File("target/classes/").toURI().toURL();
		return LFCAppletFrame.launchAppletInFrame(codeBase, new URL(codeBase, "doc.html"),
			NoteApplet.class.getName(), "test");
	}

	// as the user closing the window does, on the event thread (a text area's peer repaints
	// itself at once, and races the event thread when set from another)
	static void close(LFCAppletFrame frame) throws Exception
	{
		EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}

	static NoteApplet appletOf(LFCAppletFrame frame)
	{
		return (NoteApplet)((AppletContainer)frame.getApplets().nextElement()).getContainedApplet(0);
	}

	@Test
	void frameRunsTheAppletAboveItsInfoCenter() throws Exception
	{
		System.setProperty("applet1.greeting", "hi");
		LFCAppletFrame frame = launch();
		NoteApplet applet = appletOf(frame);
		AppletContainer container = (AppletContainer)applet.getContainerApplet();

		assertEquals("hi", applet.getParameter("greeting"));
		assertNotNull(container.getInfoCenter());
		// the applet's selection reached the InfoCenter over the bus
		assertSame(applet, container.getInfoCenter().getSelection());
		close(frame);
	}

	@Test
	void launchInFrameCopiesTheStateThereAndBack() throws Exception
	{
		LFCAppletFrame frame = launch();
		NoteApplet source = appletOf(frame);
		EventQueue.invokeAndWait(() -> {
			source.text.setText("one");
			source.launchInFrame();
		});
		Frame[] frames = Frame.getFrames();
		LFCAppletFrame copyFrame = (LFCAppletFrame)frames[frames.length - 1];
		NoteApplet copy = appletOf(copyFrame);
		assertEquals("one", copy.text.getText());

		EventQueue.invokeAndWait(() -> copy.text.setText("two"));
		copyFrame.addWindowListener(new WindowAdapter() { });   // as the input methods of a text field do
		close(copyFrame);
		assertEquals("two", source.text.getText());
		close(frame);
	}

	@Test
	void registrySettingIsSavedInTheUsersHome() throws Exception
	{
		new File(System.getProperty("user.home")).mkdirs();
		LFCAppletFrame frame = launch();
		NoteApplet applet = appletOf(frame);
		applet.setUserSetting("lotus.test.colour", "blue");

		assertEquals("blue", applet.getUserSetting("lotus.test.colour", null));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), "lotus.user.properties"))) {
			saved.load(in);
		}
		assertEquals("blue", saved.getProperty("lotus.test.colour"));
		close(frame);
	}
}
