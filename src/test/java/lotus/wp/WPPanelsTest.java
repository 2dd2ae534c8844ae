/*
 * Drives the word processor through its panels the way a user would: each test launches it in a
 * frame, reaches panels by dispatching action descriptors through the InfoCenter, sets or presses
 * widgets by name, then checks the document text or HTML. All document and panel calls run on the
 * AWT event thread through onEdt, so the fields set up in launch are shared by every helper. The
 * order is always action, then panel, then widget use.
 */
package lotus.wp;

import static lotus.fc.InfoCenterPanelsTest.shownPanel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import lotus.fc.AppletContainer;
import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.LotusWidget;
import lotus.wp.ifx.IWordProcessor;
import lotus.wp.ifx.ImageObject;

import marimba.gui.Widget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The word processor's actions and panels, used through the InfoCenter of its LFCAppletFrame. */
class WPPanelsTest
{
	@TempDir
	Path dir;

	Frame frame;
	WordProcessor wp;
	IWordProcessor w;
	InfoCenter ic;

	@BeforeEach
	void launch() throws Exception
	{
		// The code base is the compiled classes directory, so the launcher loads the applet class
		// from the build output.
		URL codeBase = new File("target/classes/").toURI().toURL();
		// The launcher is reached by reflection; setAccessible lets invoke succeed even when the
		// declaring class is not accessible from this package.
		Method launch = Class.forName("lotus.fc.LFCAppletFrame").getMethod("launchAppletInFrame", URL.class, URL.class, String.class, String.class);
		launch.setAccessible(true);
		// Static call (null receiver) with the code base, a document URL inside the temporary
		// directory, the applet class name and "test".
		frame = (Frame)launch.invoke(null, codeBase, dir.resolve("doc.html").toUri().toURL(), WordProcessor.class.getName(), "test");
		// The launched frame is itself the AppletContext, and its first applet is the container
		// that holds the word processor.
		AppletContainer container = (AppletContainer)((AppletContext)frame).getApplets().nextElement();
		wp = (WordProcessor)container.getContainedApplet(0);
		w = wp.getIWordProcessor();
		ic = container.getInfoCenter();
		// Every test starts from this heading and paragraph; for example the word count's 5 comes
		// from "Heading", "Hello", "world,", "wide", "world.".
		onEdt(() -> w.setDocumentContentsAsHTML("<HTML><BODY><H1>Heading</H1><P>Hello world, wide world.</P></BODY></HTML>"));
	}

	@AfterEach
	void close()
	{
		// The old-style WINDOW_DESTROY event, sent through handleEvent, closes the frame as its
		// close box would.
		frame.handleEvent(new Event(frame, Event.WINDOW_DESTROY, null));
	}

	static void onEdt(Runnable r) throws Exception
	{
		// Blocks until r has run on the event thread, so the test sees the result of every step
		// before it goes on.
		EventQueue.invokeAndWait(r);
	}

	/** Runs an action of the word processor's descriptors as its button on the action bar does. */
	void action(String id) throws Exception
	{
		onEdt(() -> ic.dispatch(wp.getActionDescriptorSet().getActionDescriptor(id)));
	}

	/** The panel that an action opened. */
	BongoUIPanel panel(String id) throws Exception
	{
		action(id);
		return shownPanel(frame);
	}

	static LotusWidget widget(BongoUIPanel p, String name)
	{
		// Linear search by widget name; the first widget whose name matches is returned.
		for (LotusWidget lw : p.getWidgets())
			if (name.equals(((Widget)lw).getName()))
				return lw;
		// The missing name becomes the failure message.
		throw new AssertionError(name);
	}

	/** Gives a widget of the panel a value, or presses it, as the user does. */
	static void use(BongoUIPanel p, String name, Object value) throws Exception
	{
		onEdt(() -> {
			LotusWidget lw = widget(p, name);
			// A null value means the widget is only pressed, as for buttons.
			if (value != null)
				lw.setWidgetValue(value);
			// An ACTION_EVENT aimed at the widget makes the panel act on its current value.
			p.handleEvent(new Event(lw, Event.ACTION_EVENT, null));
		});
	}

	@Test
	void textIsStyledAndATableALinkAndAnImageAreInsertedThroughThePanels() throws Exception
	{
		// An 8 by 8 GIF is written beside doc.html, so the image panel can be given just its file
		// name.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", dir.resolve("pic.gif").toFile());
		onEdt(() -> {
			w.gotoEndOfDocument();
			w.splitParagraph();
			// A new last paragraph holds "Title", and the caret stays in it for the style panel.
			w.insertText("Title");
		});
		// The style applies to the caret's paragraph, which the HTML later shows as an H1.
		use(panel("IDA_STYLES"), "APPLYSTYLE_LIST", "Heading 1");
		onEdt(() -> {
			w.splitParagraph();
			// The next paragraph goes back to BODY so the image and table are not placed in the
			// heading.
			w.setParagraphStyle("BODY");
		});
		use(panel("IDA_INSERT_IMAGE"), "IMAGEFILENAME", "pic.gif");
		// The image panel is still showing after the file name is set, so its insert button is
		// pressed on the panel shown now.
		use(shownPanel(frame), "INSERTIMAGE", null);
		BongoUIPanel table = panel("IDA_INSERT_TABLE");
		use(table, "ROWS", Integer.valueOf(2));
		use(table, "COLS", Integer.valueOf(3));
		use(table, "INSERTTABLE", null);
		// the caret is in the table's first cell
		onEdt(() -> {
			w.insertText("bold");
			// Selects from the caret back to the start of the cell, covering the word "bold" just
			// typed.
			w.home(true);
		});
		action("IDA_BOLD");
		use(panel("IDA_INSERT_LINK"), "LINKURL", "http://example.com/");
		use(shownPanel(frame), "INSERTLINK", null);

		String html = w.getDocumentContentsAsHTML();
		assertTrue(html.contains("<H1>\r\nTitle"), html);
		// The bold tag wraps the link, showing that bold was applied before the link was made on
		// the same selection.
		assertTrue(html.contains("<B><A HREF=\"http://example.com/\""), html);
		assertTrue(html.contains("pic.gif\""), html);
		assertTrue(html.contains("<TABLE BORDER=1 COLS=3"), html);
	}

	@Test
	void findAndReplaceReplacesEveryMatch() throws Exception
	{
		BongoUIPanel p = panel("IDA_FINDREPL");
		use(p, "FIND_STRING", "world");
		use(p, "REPL_STRING", "planet");
		use(p, "REPLACE_ALL", null);
		// Plain text joins paragraphs with CRLF, and both matches of "world" are replaced.
		assertEquals("Heading\r\nHello planet, wide planet.", w.getDocumentContents());
	}

	@Test
	void goToMovesToTheNextImage() throws Exception
	{
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", dir.resolve("pic.gif").toFile());
		onEdt(() -> {
			w.gotoEndOfDocument();
			w.insertImage("pic", "pic.gif");
			// The caret goes back to the start so the appended image lies ahead of it.
			w.gotoBeginningOfDocument();
		});
		BongoUIPanel p = panel("IDA_GOTO");
		use(p, "GOTOTYPE", "Image");
		// the type list enables the buttons that go from image to image
		assertFalse(((Widget)widget(p, "GOTONEXT")).isDisabled());
		use(p, "GOTONEXT", null);
		// the document reports the new selection when it next goes idle
		for (int i = 0; i < 50 && !(ic.getSelection() instanceof ImageObject); i++)
			Thread.sleep(100);
		assertTrue(ic.getSelection() instanceof ImageObject);
	}

	@Test
	void wordCountShowsTheCount() throws Exception
	{
		BongoUIPanel p = panel("IDA_WORDCOUNT");
		assertEquals("The document has 5 words.", widget(p, "WORDCOUNT").getWidgetValue());
	}

	@Test
	void monospaceTextFirstABodyScriptAndAmpersandsLoadAsWritten() throws Exception
	{
		// Each pair is the HTML to load and the plain text expected from it.
		String[][] docs = {
			{"<HTML><BODY><PRE>code</PRE><P>text</P></BODY></HTML>", "code\r\ntext"},
			// a script in the body is not shown as text
			{"<HTML><BODY><P>one</P><SCRIPT>var x = 1;</SCRIPT><P>two</P></BODY></HTML>", "one\r\ntwo"},
			{"<HTML><BODY><P>Tom & Jerry; Brand&reg;</P></BODY></HTML>", "Tom & Jerry; Brand\u00ae"}};
		for (String[] doc : docs) {
			// Each document replaces the previous one, and its HTML serves as the failure message.
			onEdt(() -> w.setDocumentContentsAsHTML(doc[0]));
			assertEquals(doc[1], w.getDocumentContents(), doc[0]);
		}
	}

	@Test
	void aLinkTitleAndTargetWithSpacesAreSavedQuoted() throws Exception
	{
		onEdt(() -> w.setDocumentContentsAsHTML("<HTML><BODY><P><A HREF=\"x.html\" TITLE=\"Two words\" TARGET=\"my frame\">link</A></P></BODY></HTML>"));
		String html = w.getDocumentContentsAsHTML();
		// Attribute values with spaces must come back inside quotes.
		assertTrue(html.contains(" TITLE=\"Two words\" TARGET=\"my frame\">"), html);
	}
}
