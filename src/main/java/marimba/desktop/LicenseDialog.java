/*
 * Displays license text in a frame centered on screen and ends the process on a button choice or
 * window close, so a caller learns the answer only from the exit status. main reads the whole file
 * named by its first argument into a buffer and hands the text to the constructor, which shows the
 * frame itself.
 */
package marimba.desktop;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;

import marimba.io.FastInputStream;
import marimba.io.FastOutputStream;
import marimba.util.CloseBox;

public class LicenseDialog extends Frame {
	LicenseDialog(String copyright) {

		setTitle("License Agreement");
		CloseBox.add(this);
		TextComponent text = new TextArea(30, 60);

		text.setText(copyright);
		add("Center", text);

		Container p0 = new Panel();
	  	p0.setLayout(new BorderLayout());
		Label  copyLabel = new Label("Do you agree with the terms of this license agreement?", Label.CENTER);
		p0.add("Center", copyLabel);
		Container p = new Panel();
	  	p.setLayout(new FlowLayout());
		p.add(new Button("Yes"));
		p.add(new Label("     "));
		p.add(new Button("No"));

		p0.add("South", p);

		add("South", p0);
		pack();

		Dimension bs = getSize();
		Dimension ss = getToolkit().getScreenSize();
		// Centers the frame: a 1024x768 screen and a 400x300 frame give location (312, 234).
		setLocation((ss.width-bs.width)/2, (ss.height-bs.height)/2);
		show();
       }
       

	// the exit status is 1 when the license was accepted, 0 otherwise
	public boolean handleEvent(Event evt) {
		switch (evt.id) {
		case Event.WINDOW_DESTROY:
			System.exit(0);
			break;
		case Event.ACTION_EVENT: {
			// Buttons send ACTION_EVENT with their label as evt.arg, so the strings "Yes" and "No"
			// here must match the button labels above.
			if("Yes".equals(evt.arg))
				System.exit(1);
			if("No".equals(evt.arg))
				System.exit(0);
		}
		default:
			// nothing
		}        
		// Other events, including actions matching neither label, reach the Frame's default
		// handling.
		return super.handleEvent(evt);
	}

	public static void main(String[] args) {
		try {
			FastInputStream in = new FastInputStream(args[0]);
			FastOutputStream out = new FastOutputStream();
			byte buf[] = new byte[4096];
			int n;
			for(n=in.read(buf, 0, buf.length); n>0; n=in.read(buf, 0, buf.length)) {
				out.write(buf, 0, n);
			}
			in.close();
			new LicenseDialog(out.toString());
		} catch(Throwable e) {
			e.printStackTrace();
			// A failure to read the file or to show the dialog (no argument, no display) exits
			// with 0, the same status as declining.
			System.exit(0);
		}
	}

}
