/*
 * A test applet on LFCApplet: one TextArea is its document, saved and read as a single UTF string,
 * print requests are only counted, and on each start it makes itself the selection so the
 * InfoCenter's shared action bar applies to it.
 */
package lotus.fc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.TextArea;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.Selection;

/**
 * A small LFC applet for the tests: a text document that can be saved and printed, and whose
 * selection shows the InfoCenter's shared action bar.
 */
public class NoteApplet extends LFCApplet implements Persistable, Printable, Selection
{
	/**
	 * The only content type offered; read and write accept whatever type is passed in.
	 */
	static final FileContentType TEXT = new FileContentType("text/plain", "Text", "txt");

	TextArea text = new TextArea("hello");
	int printed;

	public void init()
	{
		super.init();
		setLayout(new BorderLayout());
		add("Center", text);
	}

	public void start()
	{
		super.start();
		// Every start, including a restart, claims the selection again.
		assertSelection(this);
	}

	protected void loadActionDescriptorSets()
	{
		// No descriptor sets of its own; the action bar comes from getActionBarAD.
		setRunTimeActionDescriptorSet(null);
		setDesignTimeActionDescriptorSet(null);
	}

	public FileContentType[] getFileContentTypes() { return new FileContentType[] { TEXT }; }
	public boolean isReadSupported(FileContentType type) { return true; }
	public boolean isWriteSupported(FileContentType type) { return true; }
	/**
	 * Equal texts give equal identifiers, so the value changes with the text unless two texts
	 * share a hash.
	 */
	public long getStateIdentifier() { return text.getText().hashCode(); }
	public boolean supportsBackgroundSave() { return false; }
	public void newDocument() { text.setText(""); }

	public void readDocument(DataInput in, FileContentType type)
	{
		try {
			text.setText(in.readUTF());
		} catch (IOException e) {
			// This method declares no checked exception, so the IOException is wrapped.
			throw new RuntimeException(e);
		}
	}

	public void writeDocument(DataOutput out, FileContentType type)
	{
		try {
			out.writeUTF(text.getText());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void doPrint(int options) { printed++; }

	public ActionBarAD getActionBarAD()
	{
		return (ActionBarAD)InfoCenter.getSharedActionDescriptorSet(getUILocale()).getActionDescriptor("IDA_ICDEFAULT");
	}

	public Object getOwner() { return this; }
	public Locale getCurrentLanguage() { return getUILocale(); }
	public Component getComponent() { return this; }
}
