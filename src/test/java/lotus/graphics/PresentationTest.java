package lotus.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;

import examples.AppletHost;

import lotus.fc.AppletContainer;
import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.InfoCenter;
import lotus.fc.style.TextStyle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The presentation applet's jobs, on a page of the example host, driven as the user drives it. */
class PresentationTest
{
	@TempDir
	Path dir;

	AppletHost host;
	DrawApplet app;

	// Readied before any window shows: the toolkit thread needs the class when the pointer enters
	// a new window, and deadlocks with a thread that readies it at that moment (a JDK fault).
	static { MouseEvent.getMouseModifiersText(0); }

	/** The applet on a page in the temporary folder; the code base holds the SmartMasters. */
	DrawApplet start(String params) throws Exception
	{
		host = page("<applet code=lotus.graphics.Presentation width=800 height=600 name=pres>" + params + "</applet>");
		app = (DrawApplet) host.getApplet("pres");
		return app;
	}

	AppletHost page(String applet) throws Exception
	{
		Files.writeString(dir.resolve("page.html"), "<html><body>" + applet + "</body></html>");
		return new AppletHost(dir.resolve("page.html").toString(), new File("target/classes/").getAbsolutePath() + "/");
	}

	/** The applet in the stand-alone container, above its InfoCenter, which it returns. */
	InfoCenter startWithInfoCenter() throws Exception
	{
		host = page("<applet code=lotus.fc.AppletContainer width=1000 height=700 name=box>"
			+ "<param name=applet_0 value=lotus.graphics.Presentation><param name=name_0 value=applet1>"
			+ "<param name=ICLocation value=Bottom><param name=layout value=TopToBottom></applet>");
		AppletContainer box = (AppletContainer) host.getApplet("box");
		app = (DrawApplet) box.getContainedApplet(0);
		return box.getInfoCenter();
	}

	/** The panel of the action, opened as its button on the bar opens it. */
	BongoUIPanel panel(InfoCenter ic, String action) throws Exception
	{
		onEdt(() -> ic.dispatch(app.getActionDescriptorSet().getActionDescriptor(action)));
		return (BongoUIPanel) ((Container) ic.getParent().getComponent(1)).getComponent(0);
	}

	/** Sends the action of the panel's widget, as a click on it does. */
	static void press(BongoUIPanel panel, String name) throws Exception
	{
		onEdt(() -> panel.getPresentation().getWidget(name).action());
	}

	@AfterEach
	void close()
	{
		for (Enumeration e = host.getApplets(); e.hasMoreElements(); )
			((Applet) e.nextElement()).stop();
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	static void onEdt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	/** A mouse event at a page point (world coordinates), as the view receives it. */
	void mouse(int id, int wx, int wy) throws Exception
	{
		Rectangle r = app.gview.rndr.rectToScreen(new Rect(wx, wy, wx, wy));
		int held = id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK;
		onEdt(() -> app.dispatchEvent(new MouseEvent(app, id, 0, held, r.x, r.y, 1, false, MouseEvent.BUTTON1)));
	}

	void drag(int x0, int y0, int x1, int y1) throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
		mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
	}

	void click(int x, int y) throws Exception
	{
		drag(x, y, x, y);
	}

	static void key(DrawApplet to, int code) throws Exception
	{
		onEdt(() -> to.dispatchEvent(new KeyEvent(to, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	void tool(int button) throws Exception
	{
		onEdt(() -> app.cmdHandler.toolboxButtonClickNotify(button));
	}

	/** Types the text into the text block at the point, indenting with tabs for the levels. */
	void type(int x, int y, String text) throws Exception
	{
		click(x, y);
		onEdt(() -> ((java.awt.TextArea) app.gview.curMode.getActiveComponent()).setText(text));
		click(5000, 200);
	}

	GrObject last()
	{
		Vector list = app.gview.page.objectList;
		return (GrObject) list.lastElement();
	}

	static BufferedImage picture(GrPage page)
	{
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 150);
		// without the master's cached bitmap and the placeholders' prompts
		page.paint(page.rndr.getPaintRender(g, 200, 150), 10);
		return img;
	}

	/** A page with a title, bulleted text at three levels, shapes, an image and a symbol. */
	void fill() throws Exception
	{
		onEdt(() -> app.cmdHandler.newPage("Bulleted List"));
		type(5000, 6800, "Agenda");
		type(3000, 5000, "First\n\tSecond\n\t\tThird\nFourth");
		tool(2);
		drag(600, 3000, 2000, 2000);
		tool(3);
		drag(2500, 3000, 4000, 2000);
		tool(5);
		drag(4500, 3000, 6000, 2000);
		tool(7);
		click(6500, 3000);
		click(7000, 2000);
		click(7500, 3000);
		key(app, KeyEvent.VK_ESCAPE);
		addImageAndSymbol();
	}

	/** Imports an image (embedded), then the first symbol of the clip art, as their panels do. */
	void addImageAndSymbol() throws Exception
	{
		BufferedImage logo = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(logo, "gif", dir.resolve("logo.gif").toFile());
		Vector args = new Vector();
		args.addElement(dir.resolve("logo.gif").toString());
		args.addElement(Boolean.TRUE);
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_IMAGE, args));
		Vector symbol = new Vector();
		symbol.addElement("shapes.sym");
		symbol.addElement(Integer.valueOf(0));
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_CLIPART, symbol));
	}

	/** Saves the presentation in the temporary folder, as the File panel's Save As does. */
	void save(String name) throws Exception
	{
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(dir.resolve(name).toFile()))) {
			app.writeDocument(out, DrawApplet.przFileType);
		}
	}

	@Test
	void newPresentationTakesTheSmartMasterLook() throws Exception
	{
		start("");
		GrPage page = app.gview.getCurrentPage();
		assertEquals("Title", page.getMasterName());
		assertEquals("Presentation Backdrop", page.getMaster().getMaster().getName());
		assertTrue(Arrays.asList(app.pres.getLayouts()).contains("Bulleted List"));
		// the backdrop's band across the top of the page
		assertEquals(new Color(0, 47, 128).getRGB(), picture(page).getRGB(100, 5));
	}

	/** Moves the object down by grabbing it at the point, then pulls its top right corner out. */
	void moveAndStretch(Object object, int x, int y) throws Exception
	{
		GrObject o = (GrObject) object;
		String kind = o.getObjectTypeName();
		tool(0);
		Rect b = o.GetBoundingBox();
		drag(x, y, x, y - 500);
		Rect moved = o.GetBoundingBox();
		// within a pixel of the page (12.5 units at this size)
		assertEquals(b.top - 500, moved.top, 13, kind);
		assertEquals(b.left, moved.left, 13, kind);
		assertEquals(b.width(), moved.width(), 13, kind);
		drag(moved.right, moved.top, moved.right + 300, moved.top + 300);
		Rect stretched = o.GetBoundingBox();
		assertTrue(stretched.width() > moved.width(), kind);
		assertTrue(stretched.height() > moved.height(), kind);
		click(5000, 200);
	}

	@Test
	void objectsAreAddedMovedAndStretched() throws Exception
	{
		start("");
		onEdt(() -> app.cmdHandler.newPage("Bulleted List"));
		type(5000, 6800, "Agenda");
		type(3000, 5000, "First\n\tSecond\n\t\tThird\nFourth");
		assertEquals(Arrays.asList("First", "Second", "Third", "Fourth"),
			Arrays.asList(((GrText) last()).getTextParagraphs()));
		// each new object is grabbed on a point of its own while it is the frontmost
		moveAndStretch(last(), 3000, 4000);
		moveAndStretch(app.gview.page.objectList.elementAt(0), 5000, 6800);
		tool(2);
		drag(600, 3000, 2000, 2000);
		moveAndStretch(last(), 1300, 2500);
		tool(3);
		drag(2500, 3000, 4000, 2000);
		moveAndStretch(last(), 3250, 2500);
		tool(5);
		drag(4500, 3000, 6000, 2000);
		moveAndStretch(last(), 5250, 2500);
		tool(7);
		click(6500, 3000);
		click(7000, 2000);
		click(7500, 3000);
		key(app, KeyEvent.VK_ESCAPE);
		moveAndStretch(last(), 6750, 2500);
		addImageAndSymbol();
		GrObject image = (GrObject) app.gview.page.objectList.elementAt(6);
		assertEquals(GrImage.EMBEDDED_IMAGE_NAME, ((GrImage) image).filename);
		Rect b = image.GetBoundingBox();
		moveAndStretch(image, (b.left + b.right) / 2, (b.top + b.bottom) / 2);
		moveAndStretch(last(), 5000, 3600);
		String[] kinds = { "AD_STR_TEXT", "AD_STR_TEXT", "AD_STR_RECTANGLE", "AD_STR_ELLIPSE", "AD_STR_LINE",
			"IDA_STR_POLYLINE", "AD_STR_IMAGE", "AD_STR_POLYGON" };
		for (int i = 0; i < kinds.length; i++)
			assertEquals(kinds[i], ((GrObject) app.gview.page.objectList.elementAt(i)).getObjectTypeName());
	}

	@Test
	void draggingBackToTheStartLeavesTheObjectWhereItWas() throws Exception
	{
		start("");
		tool(2);
		drag(600, 3000, 2000, 2000);
		GrObject box = last();
		Rect b = box.GetBoundingBox();
		tool(0);
		mouse(MouseEvent.MOUSE_PRESSED, 1300, 2500);
		mouse(MouseEvent.MOUSE_DRAGGED, 1300, 2200);
		mouse(MouseEvent.MOUSE_DRAGGED, 1300, 2000);
		mouse(MouseEvent.MOUSE_DRAGGED, 1300, 2500);
		mouse(MouseEvent.MOUSE_RELEASED, 1300, 2500);
		Rect after = box.GetBoundingBox();
		assertEquals(Arrays.asList(b.left, b.bottom, b.right, b.top), Arrays.asList(after.left, after.bottom, after.right, after.top));
		// a drag on the empty page afterwards selects an area and moves nothing
		drag(5000, 300, 6000, 1000);
		after = box.GetBoundingBox();
		assertEquals(Arrays.asList(b.left, b.bottom, b.right, b.top), Arrays.asList(after.left, after.bottom, after.right, after.top));
	}

	@Test
	void bulletedLevelsAreDrawnWithTheirBullets() throws Exception
	{
		start("");
		onEdt(() -> app.cmdHandler.newPage("Bulleted List"));
		GrText text = (GrText) app.gview.page.objectList.lastElement();
		BufferedImage empty = picture(app.gview.page);
		type(3000, 5000, "First\n\tSecond");
		text.setCurrentParagraph("Second");
		assertEquals(2, text.getParagraphLevel());
		// the SmartMaster's bullets are red; the page without text shows none
		assertFalse(hasRed(empty));
		assertTrue(hasRed(picture(app.gview.page)));
	}

	static boolean hasRed(BufferedImage img)
	{
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				Color c = new Color(img.getRGB(x, y));
				if (c.getRed() > 180 && c.getGreen() < 80 && c.getBlue() < 80)
					return true;
			}
		return false;
	}

	@Test
	void pagesAreAddedAndReordered() throws Exception
	{
		start("");
		onEdt(() -> app.cmdHandler.newPage("Bulleted List"));
		type(5000, 6800, "Two");
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_NEWPAGE));
		type(5000, 6800, "Three");
		assertEquals(Arrays.asList("1. No title", "2. Two", "3. Three"), Arrays.asList(app.cmdHandler.getPagesList()));
		// the pages panel moves the page it names
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_MOVEPAGEUP, "3. Three"));
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_MOVEPAGEDOWN, "1. No title"));
		assertEquals(Arrays.asList("1. Three", "2. No title", "3. Two"), Arrays.asList(app.cmdHandler.getPagesList()));
	}

	@Test
	void savedPresentationOpensAgainTheSame() throws Exception
	{
		start("");
		fill();
		save("deck.prz");
		GrPage saved = app.gview.getCurrentPage();
		BufferedImage before = picture(saved);
		String[] titles = app.cmdHandler.getPagesList();
		close();

		start("<param name=file value=deck.prz>");
		assertEquals(Arrays.asList(titles), Arrays.asList(app.cmdHandler.getPagesList()));
		GrPage page = app.pres.getPage(2);
		assertEquals(saved.getObjectCount(), page.getObjectCount());
		for (int i = 0; i < page.getObjectCount(); i++) {
			GrObject a = (GrObject) saved.objectList.elementAt(i), b = (GrObject) page.objectList.elementAt(i);
			assertEquals(a.getObjectTypeName(), b.getObjectTypeName());
			Rect ra = a.GetBoundingBox(), rb = b.GetBoundingBox();
			assertEquals(Arrays.asList(ra.left, ra.bottom, ra.right, ra.top), Arrays.asList(rb.left, rb.bottom, rb.right, rb.top));
		}
		BufferedImage after = picture(page);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 150; y++)
				assertEquals(before.getRGB(x, y), after.getRGB(x, y), x + "," + y);
	}

	@Test
	void savingOntoAFullDiskIsNotTakenForASave() throws Exception
	{
		start("");
		// a disk with no room left refuses every byte
		OutputStream full = new OutputStream() {
			public void write(int b) throws IOException
			{
				throw new IOException("No space left on device");
			}
		};
		assertThrows(UncheckedIOException.class, () -> app.saveDocumentToStream(new DataOutputStream(full)));
	}

	@Test
	void textSavedWhileItIsEditedOpensAgainAsTyped() throws Exception
	{
		start("");
		onEdt(() -> app.cmdHandler.newPage("Bulleted List"));
		click(3000, 5000);
		onEdt(() -> ((java.awt.TextArea) app.gview.curMode.getActiveComponent()).setText("a<b\nc"));
		save("editing.prz");
		close();

		start("<param name=file value=editing.prz>");
		GrText text = (GrText) app.pres.getPage(2).objectList.lastElement();
		assertEquals(Arrays.asList("a<b", "c"), Arrays.asList(text.getTextParagraphs()));
	}

	@Test
	void objectNameWithAnAccentOpensAgainTheSame() throws Exception
	{
		start("");
		onEdt(() -> app.cmdHandler.newPage("Bulleted List"));
		type(5000, 6800, "Agenda");
		((GrObject) app.gview.page.objectList.elementAt(0)).setAttr(14, "Caf\u00e9");
		save("names.prz");
		close();

		start("<param name=file value=names.prz>");
		assertEquals("Caf\u00e9", ((GrObject) app.pres.getPage(2).objectList.elementAt(0)).getAttr(14));
	}

	@Test
	void embeddedBitmapOfManyColoursOpensAgainTheSame() throws Exception
	{
		start("");
		// an 8-bit picture whose neighbouring pixels differ, as a dithered one does
		byte[] grey = new byte[256];
		for (int i = 0; i < 256; i++)
			grey[i] = (byte) i;
		BufferedImage noisy = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_INDEXED,
			new java.awt.image.IndexColorModel(8, 256, grey, grey, grey));
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++)
				noisy.getRaster().setSample(x, y, 0, (x * 7 + y * 13) % 256);
		ImageIO.write(noisy, "bmp", dir.resolve("noisy.bmp").toFile());
		Vector args = new Vector();
		args.addElement(dir.resolve("noisy.bmp").toString());
		args.addElement(Boolean.TRUE);
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_IMAGE, args));
		byte[] pixels = ((GrImage) last()).bmp.byteData;
		save("noisy.prz");
		close();

		start("<param name=file value=noisy.prz>");
		GrImage image = (GrImage) app.gview.page.objectList.lastElement();
		assertTrue(image.isValid());
		assertTrue(Arrays.equals(pixels, image.bmp.byteData));
	}

	@Test
	void screenShowBuildsThePointsAndAdvancesByItself() throws Exception
	{
		start("");
		fill();
		onEdt(() -> app.cmdHandler.newPage("Title"));
		// the bulleted text is shown one paragraph at a time
		onEdt(() -> app.gotoPage(2));
		GrText text = (GrText) app.gview.page.objectList.elementAt(1);
		text.setBulletBuild(true);
		save("show.prz");
		close();

		start("<param name=file value=show.prz><param name=editMode value=false>");
		assertFalse(app.getEditMode());
		onEdt(() -> app.advance());
		assertEquals(2, app.getCurrentPageNumber());
		// the two first-level paragraphs come one by one before the next page
		onEdt(() -> app.advance());
		assertEquals(2, app.getCurrentPageNumber());
		onEdt(() -> app.advance());
		assertEquals(2, app.getCurrentPageNumber());
		onEdt(() -> app.advance());
		assertEquals(3, app.getCurrentPageNumber());
		close();

		start("<param name=file value=show.prz><param name=editMode value=false><param name=autoAdvanceInterval value=200>");
		int first = app.getCurrentPageNumber();
		long end = System.currentTimeMillis() + 3000;
		while (app.getCurrentPageNumber() == first && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertNotEquals(first, app.getCurrentPageNumber());
		// Escape ends the show, and the timer's ticks turn no page while the user edits
		key(app, KeyEvent.VK_ESCAPE);
		int editing = app.getCurrentPageNumber();
		app.gview.tick();
		assertEquals(editing, app.getCurrentPageNumber());
		app.setAutoAdvanceInterval(0);
	}

	@Test
	void showWindowShowsACopyOfThePresentation() throws Exception
	{
		start("");
		fill();
		onEdt(() -> app.launchScreenShowWindow());
		Frame window = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof DrawApplication && f.isShowing())
				window = f;
		DrawApplet show = ((DrawApplication) window).draw;
		assertFalse(show.getEditMode());
		assertEquals(app.getPageCount(), show.getPageCount());
		assertEquals(app.pres.getPage(2).getObjectCount(), show.pres.getPage(2).getObjectCount());
		// the keys of the show work there as in the applet
		key(show, KeyEvent.VK_RIGHT);
		assertEquals(2, show.getCurrentPageNumber());
		key(show, KeyEvent.VK_LEFT);
		assertEquals(1, show.getCurrentPageNumber());
		key(show, KeyEvent.VK_ESCAPE);
		assertTrue(show.getEditMode());
	}

	@Test
	void roundedCornersArePulledInAlongSlantedAndStraightEdges() throws Exception
	{
		start("");
		PointArray slanted = new PointArray();
		slanted.addPoint(0, 0);
		slanted.addPoint(600, 800);
		slanted.addPoint(-200, 950);
		slanted.addPoint(-800, 150);
		BezierBox corner = new BezierBox();
		corner.quadrantBoundingBox(slanted, 100, 1);
		assertEquals(new java.awt.Point(60, 80), corner.b);

		// the outline of a rounded rectangle stays inside the rectangle
		PointArray outline = new Rect(0, 0, 1000, 1000).convertRoundRectToPolygon(1);
		for (int i = 0; i < outline.npoints; i++)
			assertTrue(outline.xpoints[i] >= 0 && outline.xpoints[i] <= 1000 && outline.ypoints[i] >= 0 && outline.ypoints[i] <= 1000);
	}

	@Test
	void textShapeLeftEmptyReportsItselfEmpty() throws Exception
	{
		start("");
		// the header bytes and flags of a text shape with no bit set, and no text record after them
		GrTextShape shape = new GrTextShape(new PresDataInputStream(new java.io.ByteArrayInputStream(new byte[20])));
		shape.setEmpty(true);
		assertTrue(shape.isEmpty());
		assertFalse(shape.isPromptTextOn());
	}

	@Test
	void deletingTheLastPageInThePageManagerLeavesItOnTheNewLastPage() throws Exception
	{
		InfoCenter ic = startWithInfoCenter();
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_NEWPAGE));
		onEdt(() -> app.cmdHandler.callMethod(CommandHandler.MID_NEWPAGE));
		// the panel names the current page, the last
		BongoUIPanel pages = panel(ic, "ID_PAGE");
		press(pages, "DELETE");
		assertEquals(2, app.getPageCount());
		assertEquals("2. No title", pages.getPresentation().getWidget("PAGES_LIST").getValue());
	}

	@Test
	void textPanelAlignsTheSelectedText() throws Exception
	{
		InfoCenter ic = startWithInfoCenter();
		onEdt(() -> app.cmdHandler.newPage("Bulleted List"));
		type(5000, 6800, "Agenda");
		click(5000, 6800);
		press(panel(ic, "IDA_DRAWTEXT"), "RIGHTALIGN");
		assertEquals(TextStyle.ALIGNMENT_RIGHT, app.getSelection().getAlignment());
	}

	@Test
	void printPanelKeepsThePagesPerSheetWhenThePagesAreChosen() throws Exception
	{
		InfoCenter ic = startWithInfoCenter();
		BongoUIPanel print = panel(ic, "IDA_PRINT");
		press(print, "PRINT_FOUR_PG");
		for (String pages : new String[] { "PRINT_RANGE", "PRINT_SELECTED", "PRINT_ALL" }) {
			press(print, pages);
			// the panel shows again what the commander holds, which Print then uses
			onEdt(() -> print.updateUI());
			assertEquals(Boolean.TRUE, print.getPresentation().getWidget("PRINT_FOUR_PG").getValue(), pages);
			assertEquals(Boolean.FALSE, print.getPresentation().getWidget("PRINT_ONE_PG").getValue(), pages);
		}
	}

	/** A member of the bus that offers one item and records the items it hears of. */
	static class Member implements InfoBusDataProducer, InfoBusDataConsumer
	{
		SimpleDataItem item = new SimpleDataItem("", this);
		String heard;

		public void dataItemRequested(InfoBusItemRequestedEvent e)
		{
			if (e.getDataItemName().equals("PageNo"))
				e.setDataItem(item);
		}

		public void dataItemAvailable(InfoBusItemAvailableEvent e)
		{
			Object o = e.requestDataItem(this);
			if (o instanceof ImmediateAccess)
				heard = e.getDataItemName() + "=" + ((ImmediateAccess) o).getValueAsString();
		}

		public void dataItemRevoked(InfoBusItemRevokedEvent e)
		{
		}

		public void propertyChange(PropertyChangeEvent e)
		{
		}
	}

	@Test
	void infoBusMovesPagesAndHearsOfClickedObjects() throws Exception
	{
		start("");
		fill();
		onEdt(() -> app.cmdHandler.newPage("Title"));
		onEdt(() -> app.gotoPage(2));
		GrObject text = (GrObject) app.gview.page.objectList.elementAt(1);
		text.setAttr(14, "Agenda");
		text.setMouseAction(1, "Agenda", false);
		save("bus.prz");
		close();

		start("<param name=file value=bus.prz><param name=editMode value=false>"
			+ "<param name=listenForPage value=PageNo><param name=dataItemName value=Clicked>");
		Member member = new Member();
		app.getInfoBus().addDataProducer(member);
		app.getInfoBus().addDataConsumer(member);
		for (String value : new String[] { "3", "+", "2" }) {
			member.item.setValue(value);
			onEdt(() -> app.getInfoBus().fireItemAvailable("PageNo", member));
			// "+" on the last page goes round to the first
			assertEquals(value.equals("+") ? 1 : Integer.parseInt(value), app.getCurrentPageNumber());
		}
		click(3000, 5000);
		assertEquals("Clicked=Agenda", member.heard);
	}
}
