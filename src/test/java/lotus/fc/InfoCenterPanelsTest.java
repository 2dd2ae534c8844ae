package lotus.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import lotus.fc.ic.ActionDescriptor;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.BongoUIPanel;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.PanelItemAD;

import marimba.gui.Widget;

import org.junit.jupiter.api.Test;

/** The InfoCenter's action bar opens the panels, and their buttons save and print. */
class InfoCenterPanelsTest
{
	@Test
	void eachBarButtonOpensItsPanelAndThePanelsAct() throws Exception
	{
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		new File(home, "note.txt").delete();   // else the panel asks whether to overwrite it
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		InfoCenter ic = ((AppletContainer)applet.getContainerApplet()).getInfoCenter();

		int panels = 0;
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
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(home, "note.txt")))) {
			assertEquals("saved text", in.readUTF());
		}

		press(open(ic, shared.getActionDescriptor("IDA_PRINT")), "ID_PRINT");
		assertEquals(1, applet.printed);
		LFCAppletFrameTest.close(frame);
	}

	// the panel that the InfoCenter's container inserts above the bar
	static BongoUIPanel open(InfoCenter ic, ActionDescriptor ad)
	{
		ic.dispatch(ad);
		return (BongoUIPanel)((Container)ic.getParent().getComponent(1)).getComponent(0);
	}

	static void press(BongoUIPanel panel, String button)
	{
		panel.handleEvent(new Event(panel.getPresentation().getWidget(button), Event.ACTION_EVENT, null));
	}
}
