package lotus.util;

import com.pelrara.export.FontCache;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Frame that shows Debug output, with buttons to save, pause and resume, and clear it.
 */
class DebugWindow extends Frame implements WindowListener, ActionListener
{
    private static final String sm_CritTitle = "Critical Error from lotus.util.Debug";

	/**
	 * Collects written text in a StringWriter; flush hands all of it to the window and empties it.
	 */
	static class DebugPrintWriter extends PrintWriter
	{
		private StringWriter m_sw;
		private DebugWindow m_debugWindow;

		public DebugPrintWriter(StringWriter sw, DebugWindow dw)
		{
			super(sw);
			m_sw = sw;
			m_debugWindow = dw;
		}

		public void write(int i)
		{
			m_sw.write(i);
		}
		public void write(char[] c, int off, int len)
		{
			m_sw.write(c, off, len);
		}
		public void write(char[] c)
		{
			try {
				m_sw.write(c);
			} catch (IOException e) {
			}
		}

		public void write(String s, int off, int len)
		{
			m_sw.write(s, off, len);
		}
		public void write(String s)
		{
			m_sw.write(s);
		}

		public void flush()
		{
			super.flush();
			if (m_debugWindow != null) {
				// The StringWriter is emptied after each flush, so only new text is added.
				String text = m_sw.toString();
				m_sw.getBuffer().setLength(0);
				m_debugWindow.addTextAsIs(text);
			}
		}
		public void close()
		{
			try {
				m_sw.close();
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}

		// Rethrows any throwable without wrapping it
		private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
		{
			// The unchecked cast lets checked throwables pass out of close, which declares none.
			throw (T) t;
		}
	}


	DebugWindow()
	{
		// Add the text area to the Frame
		m_text = new TextArea();
		m_text.setFont(FontCache.getFont(sm_fontFace, Font.PLAIN, 12));
		m_text.setEditable(false);
		add("Center", m_text);

		Container cp = new Panel();
		cp.setLayout(new GridLayout(1, 3));

		m_save = new Button("Save");
		m_save.addActionListener(this);
		cp.add(m_save);

		m_startstop = new Button("Stop");
		m_startstop.addActionListener(this);
		cp.add(m_startstop);

		m_clear = new Button("Clear");
		m_clear.addActionListener(this);
		cp.add(m_clear);

		addWindowListener(this);
		add("North", cp);

		// Show the frame
		setTitle("lotus.util.Debug Output");
		pack();
		show();
		// Wider when thread names are shown; the window is then placed at the bottom-right corner
		// of the screen.
		setSize(Debug.getShowThreads() ? 1000 : 600, 300);
		m_screensize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = getSize();
		setLocation(new Point(m_screensize.width-d.width, m_screensize.height-d.height));

		m_writer = new DebugPrintWriter(new StringWriter(), this);
	}

	protected synchronized void addText(String s)
	{
		addTextAsIs(s + "\n");
	}

	/**
	 * When the running count reaches MAX_CHARS, the first half of the text, cut at a line end,
	 * goes to the default log and is removed from the area.
	 */
	synchronized void addTextAsIs(String s)
	{
		String oldtext;
		StringBuffer sb;
		int oldtextlen;
		int i, j;
		int linestart, lineend;

		if (m_doOutput) {
			m_numChars += s.length();

			// With no newline in the first half, lineend stays 0 and only the first character is
			// moved to the log.
			if (m_numChars >= MAX_CHARS) {
				linestart = lineend = 0;
				// Get the existing text
				oldtext = m_text.getText();
				// "delete" half of the text from the textarea
				// Find where to split the text
				// i points to the beginning of the next line
				// j points to the last char on the line
				sb = new StringBuffer(oldtext);
				// With 29000 chars this scans 14500 of them; the cut falls just after the last
				// newline before that point.
				oldtextlen = sb.length() / 2;
				for (i = j = 0; j < oldtextlen; j++) {
					if (sb.charAt(j) == '\n') {
						lineend = j;
						i = j + 1;
					}
				}
				// i is one past the last newline, the length of the part being removed.
				m_numChars -= i;
				// Append the text to a file
                Debug.writeDefaultLog(sb, linestart, lineend + 1);

				// And delete the text up to the <newline> char
				// Have to add 1 to make them the same
				m_text.replaceRange("", linestart, lineend + 1);
			}
			// Now add the new text
			m_text.append(s);
			if (m_bSizeToText) {
				sizeToText(s);
			}
		} else {
			// While paused, messages are only counted; the count is shown when output resumes.
			m_missedMsg++;
		}
	}

	// Widens the window so the given line fits, keeping it on the screen
	private void sizeToText(String s)
	{
		try {
			// Get text width
			int textwidth = m_text.getPreferredSize(1, s.length()).width;
			// Get space available
			Dimension textsize = m_text.getSize();
			// If the text already fits, nothing to do
			if (textwidth <= textsize.width) {
				return;
			}
			// Widen ourselves
			Dimension winsize = getSize();
			// Grows by the shortfall, capped at the screen width.
			winsize.width += textwidth - textsize.width;
			if (winsize.width > m_screensize.width) {
				winsize.width = m_screensize.width;
			}
			setSize(winsize.width, winsize.height);
			// Read back, since the frame may not take the size it was asked for.
			winsize = getSize();

			Point winloc = getLocation();
			if ((winsize.width + winloc.x) <= m_screensize.width) {
				// Right edge is on the screen, so leave it there
				return;
			}
			// Otherwise move left so the right edge is on the screen
			winloc.x = m_screensize.width - winsize.width;
			setLocation(winloc.x, winloc.y);
		} catch (Exception e) {
			// Problems while resizing are ignored.
		}
	}

	/**
	 * Sets the m_doOutput flag and updates the label and notices to match.
	 */
	public void setOutputState(boolean doOutput)
	{
		if (doOutput) {
			m_doOutput = true;
			m_startstop.setLabel("Stop");
			if (m_missedMsg != 0) {
				addText("...skipped " + Long.toString(m_missedMsg) + " messages.");
				m_missedMsg = 0;
			}
		} else {
			m_startstop.setLabel("Start");
			addText("Skipping messages...");
			m_doOutput = false;
		}
	}

	public void windowOpened(WindowEvent event)
	{
	}

	public void windowClosing(WindowEvent event)
	{
		// Closing drops one reference; the window stays open while other references remain.
		Debug.destroyWindow();
	}

	public void windowClosed(WindowEvent event)
	{
	}

	public void windowIconified(WindowEvent event)
	{
	}

	public void windowDeiconified(WindowEvent event)
	{
	}

	public void windowActivated(WindowEvent event)
	{
	}

	public void windowDeactivated(WindowEvent event)
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_save) {
			FileSpecifier fs = FileSpecifier.fileSaveAsDialog("txt", this, null);
			if (fs != null) {
				Debug.writeLog(fs, m_text.getText());
			}
		} else if (e.getSource() == m_startstop) {
			setOutputState(!m_doOutput);
		} else if (e.getSource() == m_clear) {
            // Clearing writes the current text to the default log first.
            Debug.writeDefaultLog(m_text.getText());
			m_numChars = 0;
			m_text.setText("");
		}
	}


	// Switches the window to the bold red critical-error look
	protected void beCritical()
	{
		// Applied once; later calls do nothing.
		if (!m_isCritical) {
			m_text.setFont(FontCache.getFont(sm_fontFace, Font.BOLD, 14));
			m_text.setForeground(Color.white);
			m_text.setBackground(Color.red);
			setTitle(sm_CritTitle);
			toFront();
			m_isCritical = true;
		}
	}

	String getText()
	{
		return(m_text.getText());
	}

	PrintWriter getWriter()
	{
		return(m_writer);
	}

	// Causes the window to become wide enough to accommodate strings, sort of.
	void setSizeToText(boolean newState)
	{
		m_bSizeToText = newState;
	}

	private boolean m_bSizeToText = false;
	private boolean m_isCritical = false;
	private boolean m_doOutput = true;
	private long m_missedMsg;
	private Button m_clear;
	private Button m_save;
	private Button m_startstop;
	private TextArea m_text;
	private long m_numChars;
	private Dimension m_screensize;
	private DebugPrintWriter m_writer;
	/**
	 * Character count at which the older half of the text is moved to the log file.
	 */
	private static final int MAX_CHARS = 29000;
	private static final String sm_fontFace = "MonoSpaced";
}
