/*
 * Tests for running an applet in a stand-alone LFCAppletFrame: its parameters and InfoCenter,
 * launchInFrame copying the applet's state into a new frame and back when that frame closes, user
 * settings saved to a properties file in the user's home, and key deletion in
 * ProxyRegistryService. The shared helpers work in sequence: launch starts a NoteApplet in a
 * frame, appletOf reaches into the frame for that applet, and close sends a closing event. Tests
 * that open a second frame take the last entry of Frame.getFrames as the newest frame.
 */
package lotus.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import examples.AppletHost;

import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.InfoCenterContainer;

import org.junit.jupiter.api.Test;

/** The stand-alone frame of an LFC applet, launchInFrame and the registry proxy. */
class LFCAppletFrameTest
{
	static LFCAppletFrame launch() throws Exception
	{
		// target/classes is the code base, and doc.html is resolved against it as the document
		// URL.
		URL codeBase = new File("target/classes/").toURI().toURL();
		return LFCAppletFrame.launchAppletInFrame(codeBase, new URL(codeBase, "doc.html"),
			NoteApplet.class.getName(), "test");
	}

	// as the user closing the window does, on the event thread (a text area's peer repaints
	// itself at once, and races the event thread when set from another)
	static void close(LFCAppletFrame frame) throws Exception
	{
		// invokeAndWait returns only after the closing event has been handled, so checks made
		// after close see its effects, such as the text copied back in the launchInFrame test.
		EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}

	static NoteApplet appletOf(LFCAppletFrame frame)
	{
		// The frame's first applet is expected to be an AppletContainer whose contained applet 0
		// is the NoteApplet.
		return (NoteApplet)((AppletContainer)frame.getApplets().nextElement()).getContainedApplet(0);
	}

	@Test
	void frameRunsTheAppletAboveItsInfoCenter() throws Exception
	{
		// The test expects the frame to answer getParameter from system properties prefixed with
		// the applet name applet1.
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
		// Setting the text and launching in one event-thread task lets the copy start with "one".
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
		// The copy's text travelled back to the source applet, even with the extra listener added
		// to the copy's frame.
		assertEquals("two", source.text.getText());
		close(frame);
	}

	@Test
	void aFrameLaunchedFromAPageHasAnInfoCenterOfItsOwn() throws Exception
	{
		File page = new File("target/lfc-pages/launch.html");
		page.getParentFile().mkdirs();
		Files.writeString(page.toPath(), "<applet code=lotus.fc.ic.InfoCenterApplet name=ic width=600 height=60></applet>"
			+ "<applet code=" + NoteApplet.class.getName() + " name=note width=600 height=200></applet>");
		AppletHost host = new AppletHost(page.getPath(), new File("target/classes").getAbsolutePath() + "/");
		NoteApplet source = (NoteApplet)host.getApplet("note");
		// The page's InfoCenter is reached through the first component of the ic applet.
		InfoCenter pageInfoCenter = ((InfoCenterContainer)((Container)host.getApplet("ic")).getComponent(0)).getInfoCenter();
		EventQueue.invokeAndWait(source::launchInFrame);
		Frame[] frames = Frame.getFrames();
		LFCAppletFrame copyFrame = (LFCAppletFrame)frames[frames.length - 1];
		NoteApplet copy = appletOf(copyFrame);

		// The copy selects itself in its frame's own InfoCenter, while the page's InfoCenter keeps
		// the source, both before and after the copy's frame closes.
		assertSame(copy, ((AppletContainer)copy.getContainerApplet()).getInfoCenter().getSelection());
		assertSame(source, pageInfoCenter.getSelection());
		close(copyFrame);
		assertSame(source, pageInfoCenter.getSelection());
		// This page was opened through AppletHost rather than launch, so close does not apply;
		// both applets are stopped and the host frame disposed by hand.
		source.stop();
		host.getApplet("ic").stop();
		host.frame.dispose();
	}

	@Test
	void registrySettingIsSavedInTheUsersHome() throws Exception
	{
		// The home folder must exist for the settings file to be written there.
		new File(System.getProperty("user.home")).mkdirs();
		LFCAppletFrame frame = launch();
		NoteApplet applet = appletOf(frame);
		applet.setUserSetting("lotus.test.colour", "blue");

		assertEquals("blue", applet.getUserSetting("lotus.test.colour", null));
		Properties saved = new Properties();
		// Reading the file itself shows the value was written to disk.
		try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), "lotus.user.properties"))) {
			saved.load(in);
		}
		assertEquals("blue", saved.getProperty("lotus.test.colour"));
		close(frame);
	}

	@Test
	void deletingAKeyKeepsTheSiblingWhoseNameItBegins()
	{
		ProxyRegistryService registry = new ProxyRegistryService();
		registry.setAttribute("lotus.test.ab", "x", "1");
		registry.setAttribute("lotus.test.abc", "y", "2");

		// "lotus.test.ab" is a prefix of "lotus.test.abc", so the deletion below must match the
		// whole key name.
		assertEquals(List.of("1"), registry.getAttributes("lotus.test.ab"));
		registry.deleteKey("lotus.test.ab");
		assertNull(registry.getAttribute("lotus.test.ab", "x"));
		assertEquals("2", registry.getAttribute("lotus.test.abc", "y"));
	}
}
