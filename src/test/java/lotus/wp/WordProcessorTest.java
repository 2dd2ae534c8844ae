/*
 * Exercises the word processor applet through its IWordProcessor interface and some internal
 * document fields, on pages written into a fresh temporary folder for each test. Each test opens a
 * page with page or wp, which also keeps the host for the after-each method. Document work runs
 * inside onEdt, which blocks until the event thread has run it and rethrows anything thrown there,
 * so assertion failures inside still fail the test. After each test the applets are stopped and
 * destroyed on the event thread, and then the host window is disposed of.
 */
package lotus.wp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;

import examples.AppletHost;
import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Table;
import lotus.wp.ifx.IWordProcessor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The word processor's jobs through its IWordProcessor API, on a page of the example host. */
class WordProcessorTest
{
	/**
	 * JUnit makes a new folder for each test; the page and the documents that tests open by
	 * relative name are written there.
	 */
	@TempDir
	Path dir;

	AppletHost host;

	static final String START = "<HTML><BODY><H1>Heading</H1><P>Hello world.</P></BODY></HTML>";

	AppletHost page(String applets) throws Exception
	{
		Files.writeString(dir.resolve("page.html"), "<html><body>" + applets + "</body></html>");
		host = new AppletHost(dir.resolve("page.html").toString(), new File("target/classes/").getAbsolutePath() + "/");
		return host;
	}

	IWordProcessor wp(String params) throws Exception
	{
		page("<applet code=lotus.wp.WordProcessor width=600 height=300 name=wp>" + params + "</applet>");
		// Returns the applet's API object, which the tests drive; the applet itself is fetched
		// again wherever a test needs its fields.
		return ((WordProcessor)host.getApplet("wp")).getIWordProcessor();
	}

	static void onEdt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	@AfterEach
	void close() throws Exception
	{
		// the page is left as a browser leaves it
		onEdt(() -> {
			for (Enumeration e = host.getApplets(); e.hasMoreElements(); ) {
				Applet applet = (Applet)e.nextElement();
				applet.stop();
				applet.destroy();
			}
		});
		// The frame is disposed of outside the event-thread call, after every applet has finished
		// destroy.
		host.frame.dispose();
	}

	@Test
	void editedDocumentIsSavedAsHtmlWpAndOpensAgainTheSame() throws Exception
	{
		Files.writeString(dir.resolve("start.html-wp"), START);
		// The image is written next to the documents, under the name that insertImage uses below.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", dir.resolve("red.gif").toFile());
		IWordProcessor w = wp("<param name=filename value=start.html-wp>");
		String[] html = new String[2];
		// All the editing runs in one event-thread call; the two HTML snapshots come out through
		// the array, because a lambda cannot assign a local variable.
		onEdt(() -> {
			w.gotoEndOfDocument();
			w.splitParagraph();
			w.setParagraphStyle("H1");
			w.insertText("Title");
			w.splitParagraph();
			w.setParagraphStyle("BODY");
			w.setBold(true);
			w.insertText("strong");
			// home(true) extends the selection back to the start of the line, so the link wraps
			// the bold word just typed, as the second check expects.
			w.home(true);
			w.insertLink("lnk", "http://example.com/");
			w.gotoEndOfDocument();
			w.splitParagraph();
			w.insertImage("pic", "red.gif");
			w.insertTable("t1", 2, 3);
			html[0] = w.getDocumentContentsAsHTML();
			assertTrue(w.saveDocument("out.html-wp"));
			// Opening the start document in between replaces what is loaded, so the second
			// snapshot really comes from reading out.html-wp.
			assertTrue(w.openDocument("start.html-wp"));
			assertTrue(w.openDocument("out.html-wp"));
			html[1] = w.getDocumentContentsAsHTML();
		});
		assertTrue(html[0].contains("<H1>\r\nTitle"), html[0]);
		assertTrue(html[0].contains("<A HREF=\"http://example.com/\" NAME=\"lnk\"><B>strong"), html[0]);
		assertTrue(html[0].contains("<TABLE BORDER=1 COLS=3"), html[0]);
		assertTrue(html[0].contains("red.gif\" BORDER=0 NAME=\"pic\">"), html[0]);
		// the style sheet too: the numbered list's marker keeps its "." through the round trip
		assertTrue(html[0].contains("text-after: .;"), html[0]);
		// The reloaded document must write out exactly the same HTML, style sheet included.
		assertEquals(html[0], html[1]);
	}

	@Test
	void a4AndA5PageLayoutsHaveTheirSizeInInches() throws Exception
	{
		wp("");
		WordProcessor a = (WordProcessor)host.getApplet("wp");
		onEdt(() -> {
			WPDocumentSelection d = new WPDocumentSelection(a, a, a.cDocument);
			double res = a.getToolkit().getScreenResolution();
			String[] names = d.getPageLayouts();
			double[][] inches = { { 8.27, 11.69 }, { 5.83, 8.27 } };
			for (int i = 0; i < inches.length; i++) {
				// The layouts at index 2 and 3 of the list are checked, and their names are taken
				// from the list itself.
				d.setPageLayout(names[2 + i]);
				ICommandObject page = a.cDocument.Select(2);
				// Properties 1 and 2 of the selected object are divided by the screen's dots per
				// inch, so they must be pixel sizes; each result must be within 0.02 inch of the
				// standard A4 or A5 size.
				assertEquals(inches[i][0], ((Integer)page.GetProperty(1)).intValue() / res, 0.02);
				assertEquals(inches[i][1], ((Integer)page.GetProperty(2)).intValue() / res, 0.02);
				assertEquals(names[2 + i], d.getPageLayout());
			}
		});
	}

	@Test
	void aTableDeletedByNameReportsTheDelete() throws Exception
	{
		IWordProcessor w = wp("");
		onEdt(() -> {
			w.insertTable("t1", 2, 3);
			// Deleting by name must return true, and after that the name must find no table.
			assertTrue(w.deleteTable("t1"));
			assertNull(w.findTable("t1"));
		});
	}

	@Test
	void aCellSpanThatMeetsASpanningCellIsRefusedAndHidesNoCell() throws Exception
	{
		IWordProcessor w = wp("");
		onEdt(() -> {
			IWP_Table t = w.insertTable("t1", 1, 4);
			// The third cell, at column 2, now spans columns 2 and 3 and hides the fourth cell, so
			// the row writes three TD tags.
			t.findTableCellByPosition(0, 2).setColSpan(2);
			// the third cell already spans the fourth column, so the first cannot span three
			t.findTableCellByPosition(0, 0).setColSpan(3);
			String html = w.getDocumentContentsAsHTML();
			// The part count after splitting on <TD, minus one, is the number of cells written; 3
			// means the refused span left the row as it was, while an accepted one would have
			// hidden more cells.
			assertEquals(3, html.split("<TD").length - 1, html);
		});
	}

	@Test
	void linkToAWebPageShowsThatPage() throws Exception
	{
		wp("");
		CDocument d = ((WordProcessor)host.getApplet("wp")).cDocument;
		// the example host's context prints the page it is asked to show
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so later tests print
		// normally even if the jump fails.
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// as a click on the link does
			onEdt(() -> assertTrue(d.HyperJump("http://example.com/a.html")));
		} finally {
			System.setOut(stdout);
		}
		// The host's printed line must name the page and the _self target.
		assertTrue(out.toString().contains("showDocument http://example.com/a.html _self"), out.toString());
	}

	@Test
	void textAfterATableThatEndsNearThePageBottomStartsTheNextPage() throws Exception
	{
		IWordProcessor w = wp("");
		CDocument d = ((WordProcessor)host.getApplet("wp")).cDocument;
		onEdt(() -> {
			w.insertText("First");
			w.splitParagraph();
			w.insertTable("t1", 2, 1);
			w.gotoEndOfDocument();
			w.insertText("After");
			w.gotoBeginningOfDocument();
			// The usable height of a page is its height less the top and bottom margins.
			int h = d.cLayout.GetHeight() - d.cLayout.cTopMargin - d.cLayout.cBottomMargin;
			// lines above the table until the paragraph after it no longer fits on the first page
			while (d.GetHeight() <= h) {
				w.insertText("Line");
				w.splitParagraph();
			}
			// There must be exactly two pages, and the first page may not overflow its usable
			// height.
			assertEquals(2, w.getPageCount());
			assertTrue(d.GetPage(0).cTotalDY <= h);
		});
	}

	@Test
	void tabKeyReachesTheDocument() throws Exception
	{
		IWordProcessor w = wp("");
		WordProcessor wp = (WordProcessor)host.getApplet("wp");
		CViewPort view = wp.cWrapper.cViewPort;
		// as the window hands a key on: the focus manager first, then the view's listener
		onEdt(() -> {
			w.insertText("Name");
			// The key press is dispatched on the view itself, so it travels the same route a real
			// key would take from the window.
			view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
		});
		// the document takes its keys from a queue of its own
		while (wp.cDocument.GetState() != 2)
			Thread.onSpinWait();
		// Typing resumes only after the spin loop, which runs off the event thread, sees the
		// document's state at 2, so the tab has gone in before Total does.
		onEdt(() -> {
			w.insertText("Total");
			assertEquals("Name\tTotal", w.getDocumentContents());
		});
	}

	@Test
	void backspaceAfterProtectedTextMovesTheCaretOneCharacter() throws Exception
	{
		IWordProcessor w = wp("");
		CDocument doc = ((WordProcessor)host.getApplet("wp")).cDocument;
		onEdt(() -> {
			// With the caret after "ab", the two shift-right moves select PQ, which Protect(1) is
			// applied to; the caret then goes back two places from the end, to just after Q.
			w.insertText("abPQcd");
			w.home(false);
			w.right(false);
			w.right(false);
			w.right(true);
			w.right(true);
			doc.cActiveText.Protect(1);
			w.gotoEndOfDocument();
			w.left(false);
			w.left(false);
			// Backspace there would delete Q, which is protected, so the text stays abPQcd and the
			// caret only steps back over Q; counting a as 0, b as 1 and P as 2 puts it at visible
			// offset 3.
			w.backSpace();
			assertEquals("abPQcd", w.getDocumentContents());
			// between P and Q
			assertEquals(3, doc.cInsertPoint.cPara.FindVisCharOff(doc.cInsertPoint.cCharOff));
		});
	}

	@Test
	void wholeWordFindSkipsAWordThatOnlyBeginsWithTheText() throws Exception
	{
		IWordProcessor w = wp("");
		WordProcessor wp = (WordProcessor)host.getApplet("wp");
		onEdt(() -> {
			w.insertText("Hello world.");
			WPDocumentSelection find = new WPDocumentSelection(wp, wp, wp.cDocument);
			// With whole-word matching on, wor is only the start of world and must not match; the
			// full word is then found and left selected.
			find.setFindWholeWord(true);
			find.setFindString("wor");
			assertFalse(find.findFirst(true));
			find.setFindString("world");
			assertTrue(find.findFirst(true));
			assertEquals("world", w.getSelectedText());
		});
	}

	@Test
	void textHtmlAndTemplateFilesOpen() throws Exception
	{
		Files.writeString(dir.resolve("a.txt"), "Plain line one\nLine two\n");
		Files.writeString(dir.resolve("b.html"), "<html><body><h2>Web page</h2><p>Some <i>html</i> text</p></body></html>");
		Files.writeString(dir.resolve("c.html-wpt"), START);
		IWordProcessor w = wp("");
		onEdt(() -> {
			// Plain text lines come back ending in CR LF. The HTML page keeps only its text, with
			// the italic run joined in and the heading tag as the paragraph style. The template
			// opens as a new document holding the template's text.
			assertTrue(w.openDocument("a.txt"));
			assertEquals("Plain line one\r\nLine two\r\n", w.getDocumentContents());
			assertTrue(w.openDocument("b.html"));
			assertEquals("Web page\r\nSome html text", w.getDocumentContents());
			assertEquals("h2", w.getParagraphStyle());
			assertTrue(w.newDocumentFromTemplate("c.html-wpt"));
			assertEquals("Heading\r\nHello world.", w.getDocumentContents());
		});
	}

	@Test
	void mergeFillsTheClickHeresFromAnInfoBusArrayRecordByRecord() throws Exception
	{
		// The first line of the file names the fields that the click-here prompts First and Last
		// match, and the two lines after it are the records.
		Files.writeString(dir.resolve("people.txt"), "First Last\nAda Lovelace\nAlan Turing\n");
		// The file reader applet is named people, the name the merge reads from on the InfoBus.
		page("<applet code=lotus.filereader.FileReader width=1 height=1 name=people><param name=fileName value=people.txt></applet>"
			+ "<applet code=lotus.wp.WordProcessor width=600 height=300 name=wp></applet>");
		WordProcessor wp = (WordProcessor)host.getApplet("wp");
		IWordProcessor w = wp.getIWordProcessor();
		onEdt(() -> {
			w.insertText("Dear ");
			w.insertClickHere("c1", "First");
			w.insertText(" ");
			w.insertClickHere("c2", "Last");
			// Each merge fills the click-heres with one record's fields in turn; after the last
			// record, mergeNextRecord returns false.
			assertTrue(wp.mergeFirstRecordFromInfoBus("people"));
			assertEquals("Dear Ada Lovelace", w.getDocumentContents());
			assertTrue(wp.mergeNextRecord());
			assertEquals("Dear Alan Turing", w.getDocumentContents());
			assertFalse(wp.mergeNextRecord());
		});
	}

	@Test
	void markerTextIsUpdatedByName() throws Exception
	{
		IWordProcessor w = wp("");
		CDocument d = ((WordProcessor)host.getApplet("wp")).cDocument;
		onEdt(() -> {
			w.insertText("Dear ");
			w.insertMarker("First", "Name");
			// The update method takes a vector of the marker's name followed by its new text.
			Vector args = new Vector();
			args.addElement("First");
			args.addElement("Alex");
			d.Method(ICommandObject.METH_UPDATEMARKERTEXT, args);
			assertEquals("Alex", w.findMarker("First").getText());
		});
	}

	@Test
	void settingAParagraphStyleRightMarginLeavesNoChangeOpen() throws Exception
	{
		IWordProcessor w = wp("");
		CDocument d = ((WordProcessor)host.getApplet("wp")).cDocument;
		onEdt(() -> {
			w.findParagraphStyle("BODY").setRightMargin(20);
			assertEquals(0, d.cChangeCount);
		});
	}

	/**
	 * Set only by NotAnApplet's constructor, so it shows whether that class was ever instantiated;
	 * nothing resets it.
	 */
	static boolean notAnAppletMade;

	static class NotAnApplet
	{
		NotAnApplet()
		{
			notAnAppletMade = true;
		}
	}

	@Test
	void appletCodeThatIsNoAppletIsNotMade() throws Exception
	{
		wp("");
		CViewPort view = ((WordProcessor)host.getApplet("wp")).cWrapper.cViewPort;
		onEdt(() -> {
			CApplet a = new CApplet("a1", view);
			// The code property names a class that does not extend Applet; AddApplet must refuse
			// it without calling its constructor, leaving cApplet null.
			a.SetProperty(ICommandObject.PROP_CODE, NotAnApplet.class.getName());
			a.AddApplet();
			assertNull(a.cApplet);
		});
		assertFalse(notAnAppletMade);
	}

	@Test
	void wpAppletShowsTheDocumentNamedByFilename() throws Exception
	{
		Files.writeString(dir.resolve("start.html-wp"), START);
		// This applet takes its document from the Filename parameter, written here with a capital
		// F.
		page("<applet code=lotus.wp.WPApplet width=400 height=300 name=wpa><param name=Filename value=start.html-wp></applet>");
		WPApplet applet = (WPApplet)host.getApplet("wpa");
		onEdt(() -> assertEquals("Heading\r\nHello world.", applet.getIWordProcessor().getDocumentContents()));
		assertTrue(applet.isShowing());
	}
}
