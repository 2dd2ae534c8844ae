/*
 * Launches a NoteApplet in an LFCAppletFrame through LFCAppletFrameTest, opens InfoCenter panels
 * by dispatching action descriptors, sets widget values and presses buttons by posting
 * ACTION_EVENTs. It then checks the files written under user.home, the document state and the
 * painted pixels. open, press, find, look and shownPanel hold the component-tree walking that
 * these tests share, and ChartTest reuses shownPanel. Some tests build single widgets or panels
 * without launching the frame. Save tests delete their target file first, so no overwrite question
 * interrupts the button press.
 */
package lotus.fc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import com.pelrara.export.DesktopMessageService;

import lotus.fc.ic.ActionDescriptor;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.ICComponent;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.PanelItemAD;
import lotus.fc.ui.LabelPanel;
import lotus.fc.ui.LotusChoiceWidgetUtil;
import lotus.fc.ui.LotusDropDownComboBoxWidget;
import lotus.fc.ui.LotusNumberBoxWidget;
import lotus.fc.ui.LotusSpinBoxTextWidget;

import marimba.gui.Widget;
import marimba.gui.WidgetPropertyList;

import org.junit.jupiter.api.Test;

/** The InfoCenter's action bar opens the panels, and their buttons save and print. */
public class InfoCenterPanelsTest
{
	@Test
	void eachBarButtonOpensItsPanelAndThePanelsAct() throws Exception
	{
		// The save panels write into this directory, and mkdirs creates it if it is absent.
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		new File(home, "note.txt").delete();   // else the panel asks whether to overwrite it
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		InfoCenter ic = ((AppletContainer)applet.getContainerApplet()).getInfoCenter();

		int panels = 0;
		// Only PanelItemAD entries open panels. Other bar contents are skipped, and exactly 5
		// panel entries are expected.
		for (ActionDescriptor ad : applet.getActionBarAD().getActionBarContents()) {
			if (ad instanceof PanelItemAD) {
				BongoUIPanel panel = open(ic, ad);
				assertNotNull(panel.getPresentation(), ad.getActionID());
				assertTrue(panel.getWidgets().length > 0, ad.getActionID());
				panels++;
			}
		}
		assertEquals(5, panels);

		ActionDescriptorSet shared = InfoCenter.getSharedActionDescriptorSet(applet.getUILocale());
		applet.text.setText("saved text");
		BongoUIPanel save = open(ic, shared.getActionDescriptor("IDA_SAVE"));
		((Widget)save.getPresentation().getWidget("FILENAME")).setValue("note");
		press(save, "ID_SAVEAS");
		// The first item is read with readUTF, so the document's text must be the first thing
		// written, in that encoding.
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(home, "note.txt")))) {
			assertEquals("saved text", in.readUTF());
		}

		// The print panel's ID_PRINT must call the applet's printing exactly once.
		press(open(ic, shared.getActionDescriptor("IDA_PRINT")), "ID_PRINT");
		assertEquals(1, applet.printed);
		LFCAppletFrameTest.close(frame);
	}

	@Test
	void saveAfterNewDoesNotWriteOverTheFileSavedBefore() throws Exception
	{
		File file = new File(System.getProperty("user.home"), "before.txt");
		file.getParentFile().mkdirs();
		file.delete();
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		InfoCenter ic = ((AppletContainer)applet.getContainerApplet()).getInfoCenter();
		ActionDescriptorSet shared = InfoCenter.getSharedActionDescriptorSet(applet.getUILocale());
		BongoUIPanel files = open(ic, shared.getActionDescriptor("IDA_FILE"));
		((Widget)files.getPresentation().getWidget("FILENAME")).setValue("before");
		// The Save As writes the applet's text at launch to before.txt, and that content is what
		// the final read checks.
		press(files, "ID_SAVEAS");
		// After New, Save must open a panel asking for a name instead of writing the untitled text
		// into before.txt.
		press(open(ic, shared.getActionDescriptor("IDA_FILE")), "ID_NEW");
		applet.text.setText("untitled");
		// Save asks for a name, as for any document never saved
		assertNotNull(open(ic, shared.getActionDescriptor("IDA_SAVE")).getPresentation().getWidget("FILENAME"));
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			assertEquals("hello", in.readUTF());
		}
		LFCAppletFrameTest.close(frame);
	}

	@Test
	void saveAsWithNoFileTypeChosenStillNamesTheDocument() throws Exception
	{
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		// With no file type chosen, the name gets an empty extension, so this is the file the save
		// would create.
		new File(home, "plain.").delete();   // else the panel asks whether to overwrite it
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		InfoCenter ic = ((AppletContainer)applet.getContainerApplet()).getInfoCenter();
		BongoUIPanel files = open(ic, InfoCenter.getSharedActionDescriptorSet(applet.getUILocale()).getActionDescriptor("IDA_FILE"));
		((Widget)files.getPresentation().getWidget("FILENAME")).setValue("plain");
		((Widget)files.getPresentation().getWidget("MIMETYPECHOICE")).setValue(null);
		press(files, "ID_SAVEAS");
		assertEquals("plain", applet.getDocumentActionState().getCurrentFileName());
		LFCAppletFrameTest.close(frame);
	}

	@Test
	void aSavedDocumentIsNotAskedAboutAgainAndANewOneIsNotSavedOverIt() throws Exception
	{
		File file = new File(System.getProperty("user.home"), "first.txt");
		file.getParentFile().mkdirs();
		file.delete();
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		assertTrue(applet.saveDocument(file.toURI().toString()));
		applet.text.setText("edited");
		// A null name saves to the file given in the first save, without asking.
		assertTrue(applet.saveDocument(null));
		// nothing left unsaved, so New goes ahead without asking
		assertTrue(applet.newDocument(null, false));
		applet.text.setText("untitled");
		// the new document has no file yet
		assertFalse(applet.saveDocument(null));
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			assertEquals("edited", in.readUTF());
		}
		LFCAppletFrameTest.close(frame);
	}

	@Test
	void aSaveEndsItsProgressAnimationEvenWhenTheAnimationWaitsForTheStatusBar() throws Exception
	{
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		DesktopMessageService msg = (DesktopMessageService)applet.requestService("Lotus Desktop Message Manager");
		// The static field is read through reflection so the test can hold the status bar's lock
		// while the save's progress calls run.
		Field statusBar = ProxyMessageService.class.getDeclaredField("m_statusBarInfo");
		statusBar.setAccessible(true);
		// as a save that fails at once: its animation's first step waits while the save ends it
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			synchronized (statusBar.get(null)) {
				msg.showProgressIndicator(applet.getTaskID(), 2);
				Thread.sleep(500);
				msg.hideProgressIndicator(applet.getTaskID());
			}
		});
		LFCAppletFrameTest.close(frame);
	}

	@Test
	void aChoiceTakesTheWidgetNameGivenUnderTheSpacedKey()
	{
		WidgetPropertyList props = new WidgetPropertyList();
		// Index 0 in the key must match the index passed to getWidgetFieldName.
		props.setString("Widget Name 0", "NFDECIMALS", null);
		LotusChoiceWidgetUtil choice = new LotusChoiceWidgetUtil(null);
		choice.setProperties(props);
		assertEquals("NFDECIMALS", choice.getWidgetFieldName(0));
	}

	@Test
	void aComboBuiltWithChoicesAndAValueOffersTheChoicesAndShowsTheValue()
	{
		// The arguments are the comma-separated choices, width, height and starting value, and
		// width is checked on its public field.
		LotusDropDownComboBoxWidget combo = new LotusDropDownComboBoxWidget("one,two,three", 80, 20, "two");
		assertEquals("one,two,three", combo.getChoicesString());
		assertEquals("two", combo.getStringValue());
		assertEquals(80, combo.width);
	}

	@Test
	void aNumberBoxHoldsTheNumberTypedBeforeItLosesTheFocus()
	{
		LotusNumberBoxWidget box = new LotusNumberBoxWidget();
		box.setValue("1.5");
		LotusSpinBoxTextWidget text = box.getSpinBoxTextWidget();
		// A KEY_PRESS of '5' reaches the text part with no focus change, and the box must already
		// read 1.55.
		text.handleEvent(new Event(text, 0, Event.KEY_PRESS, 0, 0, '5', 0));
		assertEquals(Double.valueOf(1.55), box.getValue());
	}

	@Test
	void aLabelGivenALargerFontGrowsToHoldItsText()
	{
		LabelPanel label = new LabelPanel("Label", true);
		int height = label.getPreferredSize().height;
		label.setFont(new Font("Dialog", Font.PLAIN, 20));
		assertTrue(label.getPreferredSize().height > height);
		label.setTextFontAndColor(new Font("Dialog", Font.PLAIN, 40), Color.red);
		// 40 point text must more than double the starting height, which was measured at the
		// default font.
		assertTrue(label.getPreferredSize().height > 2 * height);
	}

	@Test
	void aPanelPaintsItsBackgroundImageUnderItsChildren()
	{
		BufferedImage background = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);   // black
		Component child = new Component()
		{
			public void paint(Graphics g) { g.setColor(Color.white); g.fillRect(0, 0, 10, 10); }
		};
		child.setBounds(0, 0, 10, 10);
		LFCPanel panel = new LFCPanel();
		panel.setLayout(null);
		panel.add(child);
		panel.setBackgroundImage(background);
		Frame frame = new Frame();
		frame.add(panel);
		frame.setSize(100, 100);
		// The frame is shown so that the panel is laid out inside a displayed window before it is
		// painted into the image.
		frame.setVisible(true);
		BufferedImage painted = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		panel.paint(painted.getGraphics());
		frame.dispose();
		// Pixel (5,5) lies inside the child's white square, so it is white only if the child is
		// painted after the black background.
		assertEquals(0xffffff, painted.getRGB(5, 5) & 0xffffff);
	}

	@Test
	void aBarButtonLosesItsHighlightWhenThePointerLeaves() throws Exception
	{
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		Component save = find(((AppletContainer)applet.getContainerApplet()).getInfoCenter(),
			InfoCenter.getSharedActionDescriptorSet(applet.getUILocale()).getActionDescriptor("IDA_SAVE"));
		int[][] looks = new int[3][];
		// Events and captures run on the event thread in this order, so each capture sees the
		// state left by the event before it.
		EventQueue.invokeAndWait(() -> {
			looks[0] = look(save);
			save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			looks[1] = look(save);
			save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false));
			looks[2] = look(save);
		});
		// Entering must change the label's pixels, and leaving must restore them exactly.
		assertFalse(Arrays.equals(looks[0], looks[1]));
		assertArrayEquals(looks[0], looks[2]);
		LFCAppletFrameTest.close(frame);
	}

	// the bar's label of the descriptor
	static Component find(Container parent, ActionDescriptor ad)
	{
		// Depth-first search that compares descriptors by identity and returns the first match.
		for (Component c : parent.getComponents()) {
			if (c instanceof ICComponent && ((ICComponent)c).getActionDescriptor() == ad)
				return c;
			Component found = c instanceof Container ? find((Container)c, ad) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	// the pixels of the label as its bar paints it
	static int[] look(Component label)
	{
		int x = 0, y = 0;
		Component bar = label;
		// Adds up the offsets of lightweight ancestors until the first heavyweight one, which
		// paints them. x and y end up as the label's position within it.
		for (; bar.isLightweight(); bar = bar.getParent()) {
			x += bar.getX();
			y += bar.getY();
		}
		BufferedImage image = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
		bar.paint(image.getGraphics());
		// Crops the painted ancestor image to the label's own rectangle.
		return image.getRGB(x, y, label.getWidth(), label.getHeight(), null, 0, label.getWidth());
	}

	// the panel that the InfoCenter's container inserts above the bar
	static BongoUIPanel open(InfoCenter ic, ActionDescriptor ad)
	{
		ic.dispatch(ad);
		// This depends on the layout: the panel holder is child 1 of the InfoCenter's parent, and
		// the panel is that holder's first child.
		return (BongoUIPanel)((Container)ic.getParent().getComponent(1)).getComponent(0);
	}

	/** The InfoCenter panel that shows inside the component, or null. */
	public static BongoUIPanel shownPanel(Component c)
	{
		// Panels that exist but are not showing are skipped.
		if (c instanceof BongoUIPanel && c.isShowing())
			return (BongoUIPanel)c;
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents())
				if (shownPanel(child) != null)
					return shownPanel(child);
		return null;
	}

	static void press(BongoUIPanel panel, String button)
	{
		// The event's target is the named button widget, with a null argument, as a button press
		// would post it.
		panel.handleEvent(new Event(panel.getPresentation().getWidget(button), Event.ACTION_EVENT, null));
	}
}
