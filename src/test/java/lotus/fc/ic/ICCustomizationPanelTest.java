/*
 * Round-trips a customized action profile through Java serialization. One panel, based on the
 * shared English descriptor set, has Print and Cut switched off; its profile is written with
 * ObjectOutputStream and read into a second panel on the same base. The on/off states of both
 * panels are then compared collection by collection.
 */
package lotus.fc.ic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** A profile edited in the customization panel is exported and imported back unchanged. */
class ICCustomizationPanelTest
{
	@Test
	void exportedProfileImportsBackUnchanged() throws Exception
	{
		ActionDescriptorSet shared = InfoCenter.getSharedActionDescriptorSet(new Locale("EN", ""));
		ICCustomizationPanel editor = new ICCustomizationPanel();
		editor.setDefaultActionDescriptorSet(shared);
		// Observable indices are positions within the collection; the final check expects index 2
		// of the default collection to be the one turned off.
		editor.getCollectionADTracker("IDA_ICDEFAULT").getObservable(2).setState(false);   // no Print
		editor.getCollectionADTracker("IDA_EDIT_GROUP").getObservable(1).setState(false);  // no Cut

		// what the Export and Import buttons write and read, without their file dialogs
		Method export = ICCustomizationPanel.class.getDeclaredMethod("getCustomizedActionDescriptorSet");
		// Both methods are private, so reflection with setAccessible reaches them.
		export.setAccessible(true);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(file)) {
			out.writeObject(export.invoke(editor));
		}
		ICCustomizationPanel other = new ICCustomizationPanel();
		other.setDefaultActionDescriptorSet(shared);
		Method imp = ICCustomizationPanel.class.getDeclaredMethod("setCustomizedActionDescriptorSet", ActionDescriptorSet.class);
		imp.setAccessible(true);
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(file.toByteArray()))) {
			imp.invoke(other, in.readObject());
		}

		assertEquals(states(editor, "IDA_ICDEFAULT"), states(other, "IDA_ICDEFAULT"));
		assertEquals(states(editor, "IDA_EDIT_GROUP"), states(other, "IDA_EDIT_GROUP"));
		// Checks the states themselves, not only that the panels agree: eight entries, only index
		// 2 off.
		assertEquals("TTFTTTTT", states(other, "IDA_ICDEFAULT"));
	}

	static String states(ICCustomizationPanel panel, String collection)
	{
		ICCCollectionADTracker tracker = panel.getCollectionADTracker(collection);
		StringBuilder s = new StringBuilder();
		// One letter per observable, T for on and F for off, so whole collections compare as
		// strings.
		for (int i = 0; i < tracker.getObservableCount(); i++) {
			s.append(tracker.getObservable(i).getState() ? 'T' : 'F');
		}
		return s.toString();
	}
}
