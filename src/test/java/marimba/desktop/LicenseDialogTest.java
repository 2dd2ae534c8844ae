package marimba.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence dialog shows the file; Yes exits 1, No, closing and a failure to show it exit 0. */
class LicenseDialogTest
{
    /**
     * The non-ASCII dash checks that the file's characters reach the text area unchanged.
     */
    static final String TEXT = "Licence\nterms \u2014 here\n";

    // Child VM: run the dialog's main, check the text, then press the button or close the window.
    public static void main(String[] args) throws Exception
    {
	LicenseDialog.main(new String[] {args[0]});
	// In the child VM the dialog's frame is the only frame.
	Frame f = Frame.getFrames()[0];
	Thread.sleep(1000);	// as a user reads; the text area's input method is set up meanwhile
	// Closing the window is the default; a button whose label matches the action replaces it, and
	// "close" matches none.
	AWTEvent e = new WindowEvent(f, WindowEvent.WINDOW_CLOSING);
	for (Component c : all(f, new java.util.ArrayList<Component>())) {
	    // Exit status 3 marks wrong text, apart from the dialog's own 0 and 1.
	    if (c instanceof TextArea && !((TextArea)c).getText().equals(TEXT))
		System.exit(3);
	    if (c instanceof Button && ((Button)c).getLabel().equals(args[1]))
		e = new ActionEvent(c, ActionEvent.ACTION_PERFORMED, args[1]);
	}
	Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
	// A dialog that has not exited after ten seconds gives status 2, so the test fails instead of
	// hanging.
	Thread.sleep(10000);
	System.exit(2);
    }

    /**
     * Collects every component depth first, because buttons and the text area may sit in nested
     * containers.
     */
    static java.util.List<Component> all(Container c, java.util.List<Component> list)
    {
	for (Component k : c.getComponents()) {
	    list.add(k);
	    if (k instanceof Container)
		all((Container)k, list);
	}
	return list;
    }

    static int run(String... args) throws Exception
    {
	String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	List<String> command = new ArrayList<>(List.of(java, "-cp", System.getProperty("java.class.path")));
	command.addAll(List.of(args));
	// waitFor returns the child's exit status, which is the dialog's answer; inheritIO puts the
	// child's output in the test log.
	return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    static int run(Path licence, String action) throws Exception
    {
	// A fresh VM per answer, because the answer is the VM's exit status.
	return run(LicenseDialogTest.class.getName(), licence.toString(), action);
    }

    @Test
    void answerIsTheExitStatus(@TempDir Path dir) throws Exception
    {
	Path licence = dir.resolve("licence.txt");
	Files.writeString(licence, TEXT);
	assertEquals(1, run(licence, "Yes"));
	assertEquals(0, run(licence, "No"));
	assertEquals(0, run(licence, "close"));
	// a dialog that cannot be shown is not an acceptance
	assertEquals(0, run("-Djava.awt.headless=true", LicenseDialog.class.getName(), licence.toString()));
    }
}
