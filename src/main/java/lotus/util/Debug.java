/*
 * Routes debug text from println to up to four outputs: a DebugWindow frame, standard output, an
 * appended log file and registered TextConsumer listeners. Static flags decide which of them
 * receive it. The flags are set directly or parsed from a comma-separated spec by enableFeatures
 * and handleFeatureToken. The window is shared and reference-counted through createWindow and
 * destroyWindow, and the first println that is delivered emits a banner with the date and version.
 * Log writes pass through a chain of writeLog overloads that end by appending characters to a
 * RandomAccessFile obtained from a FileSpecifier.
 */
package lotus.util;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class Debug
{
    /**
     * These are compile-time copies of the DebugParams switches; PRINTLN also seeds
     * sm_printlnEnabled below.
     */
    public static final boolean     DEBUG             = DebugParams.DEBUG;
	public static final boolean     REDBOX            = DebugParams.REDBOX;
	public static final boolean     PRINTLN           = DebugParams.PRINTLN;
    private static DebugWindow sm_debugWindow = null;
	private static boolean sm_bWriteToJavaConsole = true;
	private static boolean sm_bShowThreads = false;
	private static boolean sm_bShowWindow = true;
	private static boolean sm_doOutput = true;
	private static boolean sm_bSizeToText = false;
	private static boolean sm_bWriteLogOnExit = false;
	private static boolean sm_bShowTime = false;
	private static boolean sm_bShowSystemInfo = false;
    /**
     * Counts createWindow calls not yet matched by destroyWindow; the window is disposed only when
     * this drops to zero.
     */
    private static long    sm_refCount       = 0;
    /**
     * This is the master gate: when it is false, println, printBanner, printVersion, the
     * stack-trace printers and the thread dumps produce nothing.
     */
    private static boolean sm_printlnEnabled    = PRINTLN;

    public static void setPrintlnEnabled(boolean enabled)
    {
        sm_printlnEnabled = enabled;
    }

    public static boolean getPrintlnEnabled()
    {
        return sm_printlnEnabled;
    }

    private static String sm_logFile = null;
		static final String sm_DefaultLogName = "LotusUtilDebug.log";
	private static final String sm_assertPrefix = "Assertion failed: ";
	private static final String sm_Banner = "------------------------------------------------------------------------------------\n";
	private static final String sm_DateBanner = "Output started on ";
	private static final String sm_SysInfoBanner = "<--- System Info --->\n";
	/**
	 * This stays null while no consumer is registered, which lets println take its early return
	 * when no other output is active.
	 */
	private static Vector m_textConsumers;

    public static void setLogFile(String fname)
    {
        // This fallback separator is used only if reading the system property throws.
        char fileSep = '\\';
        try {
            fileSep = System.getProperty("file.separator").charAt(0);
        } catch (Exception e) {
			// Insurance only. Should never do much in normal cases.
		}
        // Forward slashes become the platform separator, so "logs/a.log" becomes "logs\a.log" on
        // Windows.
        fname = fname.replace('/', fileSep);
        sm_logFile = fname;
        System.out.println("[lotus.util.Debug logging to " + sm_logFile + "]");
        // A banner is appended at once, so each logging session in the file starts with a
        // separator line, the date and the version.
        writeLog(sm_logFile, banner());
    }

    public static String getLogFile()
    {
        return(sm_logFile);
    }

    public static synchronized void assert_(boolean assertion, String msg)
    {
    }

    public static synchronized void assert__2(boolean assertion)
    {
    }

    public static synchronized void enableDebugWindow()
    {
        enableDebugWindow(null, true);
    }

    /**
     * When doCreate is true a window reference is added. A null spec resets every window-related
     * flag to its default; otherwise the spec is parsed as feature tokens.
     */
    public static synchronized void enableDebugWindow(String spec, boolean doCreate)
    {
        if (doCreate) {
            createWindow();
        }
        if (spec == null) {
			setSizeToText(false);
			setShowThreads(false);
			setOutputState(true);
			setDebugWindowVisible(true);
			setWriteLogOnExit(false);
			setShowTime(false);
			setShowSystemInfo(false);
        } else {
            enableFeatures(spec);
        }
    }

    public static synchronized void createWindow()
    {
        // Only the first call builds the frame; later calls just add a reference, so each call
        // must be balanced by destroyWindow.
        if (sm_debugWindow == null) {
            sm_debugWindow = new DebugWindow();
			sm_debugWindow.setSizeToText(sm_bSizeToText);
        }
        sm_refCount++;
    }

    public static synchronized void destroyWindow()
    {
        // This keeps the count from going below zero when calls are unmatched.
        if (sm_refCount > 0) {
            sm_refCount--;
        }
        if ((sm_refCount == 0) && (sm_debugWindow != null)) {
			// The text is saved before dispose because it is lost along with the frame.
			if (sm_bWriteLogOnExit) {
				writeDefaultLog(sm_debugWindow.getText());
			}
            sm_debugWindow.dispose();
            sm_debugWindow = null;
        }
    }

    public static synchronized void printBanner()
    {
        if (sm_printlnEnabled) {
            println(banner());
        }
    }

	/**
	 * Builds a block framed by separator lines that holds the start date and time in full format
	 * for the default locale, optional system info, and then the version lines.
	 */
	private static String banner()
	{
        String msg = sm_Banner;
		DateFormat f = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());
		Date date = new Date();
		msg += sm_DateBanner + f.format(date) + "\n";
		if (sm_bShowSystemInfo) {
			msg += sm_SysInfoBanner + SystemInfo.getString() + "\n";
		}
		msg += version() + "\n";
        msg += sm_Banner;
		return msg;
	}

    public static void printVersion()
    {
        if (sm_printlnEnabled) {
			String msg = version();
            println(msg + "\n");
        }
    }

    private static String version()
    {
		String version = "Version " + BuildInfo.getBuildNumber() + " built with " + BuildInfo.getBuildCompiler() + "\n";
		version += BuildInfo.getDebugString();
		return version;
    }

    // Enable some special features of the Debug class.  clause should look like this:
    //    debug=feature1,feature2,[!]feature3, logfile=path\to\file.log ...
    public static void enableFeatures(String clause)
    {
        // Commas split the spec, so "println, !showwindow,logfile=out.log" gives three tokens;
        // handleFeatureToken trims each one.
        StringTokenizer st = new StringTokenizer(clause.trim(), ",");

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            handleFeatureToken(token);
        }
    }

    /**
     * Tokens are matched case-insensitively, and unknown tokens are ignored without any message.
     */
    public static synchronized void handleFeatureToken(String token)
    {
        if (token == null) {
            return;
        }

        boolean enable = true;
        token = token.trim();
        // Only a leading '!' negates, so "!showtime" turns time stamps off while "show!time"
        // matches nothing.
        int exclLoc = token.indexOf('!');
        if (exclLoc == 0) {
            enable = false;
            token = token.substring(exclLoc+1);
        }
        if (token.equalsIgnoreCase("println")) {
            setPrintlnEnabled(enable);  // This uses a different variable.  The system print() and println() functions can't be turned off.
        } else if (token.equalsIgnoreCase("showwindow")) {
            setDebugWindowVisible(enable);
        } else if (token.equalsIgnoreCase("showthreads")) {
            setShowThreads(enable);
        } else if (token.equalsIgnoreCase("sizetotext")) {
			setSizeToText(enable);
        } else if (token.equalsIgnoreCase("writelogonexit")) {
			setWriteLogOnExit(enable);
        } else if (token.equalsIgnoreCase("showtime")) {
			setShowTime(enable);
        } else if (token.equalsIgnoreCase("showsysteminfo")) {
			setShowSystemInfo(enable);
        } else if (token.equalsIgnoreCase("writetojavaconsole")) {
			setWriteToJavaConsole(enable);
        } else if (token.length() >= 7  &&  token.substring(0,7).equalsIgnoreCase("logfile")  &&  enable) {
            if (token.length() == 7) {
				setLogFile(sm_DefaultLogName);
            } else {
                setLogFile(token.substring(8));
            }
        }
	}

	/**
	 * With no window, this creates one and adds a reference only when newState is true.
	 */
	public static synchronized void setDebugWindowVisible(boolean newState)
	{
		sm_bShowWindow = newState;
		if (sm_debugWindow != null) {
			sm_debugWindow.setVisible(newState);
		} else if (newState) {
			createWindow();
		}
	}

	public static synchronized void setOutputState(boolean newState)
	{
		// The notice goes out before the flag changes.
		if (!newState) {
			println("Skipping messages...");
		}
		sm_doOutput = newState;
		if (sm_debugWindow != null) {
			sm_debugWindow.setOutputState(newState);
		}
	}

	public static synchronized void setShowThreads(boolean newState)
	{
		sm_bShowThreads = newState;
	}

	public static synchronized boolean getShowThreads()
	{
		return sm_bShowThreads;
	}

	public static synchronized void setSizeToText(boolean newState)
	{
		sm_bSizeToText = newState;
		if (sm_debugWindow != null) {
			sm_debugWindow.setSizeToText(newState);
		}
	}

	public static synchronized void setWriteLogOnExit(boolean newState)
	{
		sm_bWriteLogOnExit = newState;
	}

	public static synchronized void setShowTime(boolean newState)
	{
		sm_bShowTime = newState;
	}

	public static synchronized void setShowSystemInfo(boolean newState)
	{
		sm_bShowSystemInfo = newState;
	}

	public static synchronized void setWriteToJavaConsole(boolean newState)
	{
		sm_bWriteToJavaConsole = newState;
	}

	public static synchronized void addTextConsumer(TextConsumer tc)
	{
		// The vector is created lazily and reset to null when the last consumer is removed, which
		// println's early return relies on.
		if (m_textConsumers == null) {
			m_textConsumers = new Vector();
		}
		m_textConsumers.addElement(tc);
	}

	public static synchronized void removeTextConsumer(TextConsumer tc)
	{
		if (m_textConsumers != null) {
			m_textConsumers.removeElement(tc);
			if (m_textConsumers.size() == 0) {
				m_textConsumers = null;
			}
		}
	}

	/**
	 * This is cleared before printBanner runs, because printBanner calls println again and would
	 * otherwise recurse without end.
	 */
	private static boolean bFirst = true;

    public static synchronized void println(String s)
    {
        // Returns when output is disabled, or when no window, console, consumer or log file would
        // receive the text.
        if (!sm_printlnEnabled ||
				(sm_debugWindow == null && !sm_bWriteToJavaConsole && m_textConsumers == null && sm_logFile == null)) {
            return;
        }

		if (bFirst) {
			bFirst = false;
			printBanner();
		}

		// The prefix puts the time first and then the thread name: with both on, "hi" on thread
		// main becomes "12345: main> hi".
		String preappend = null;
		if (sm_bShowThreads) {
			preappend = Thread.currentThread().getName();
        }
		if (sm_bShowTime) {
			String time = Long.toString(System.currentTimeMillis()) + ": ";
			preappend = (preappend == null) ? time : time + preappend;
        }

		String newText = s;
		if (preappend != null) {
			newText = preappend + "> " + s;
		}
		if (sm_debugWindow != null) {
			sm_debugWindow.addText(newText);
		}
		if (sm_bWriteToJavaConsole) {
			System.out.println(newText);
		}
		// The log file is opened, appended to and closed again for every line.
		if (sm_logFile != null) {
			writeLog(sm_logFile, newText + "\n");
		}
		// Consumers are called in registration order while the class lock is held.
		if (m_textConsumers != null) {
			Enumeration e = m_textConsumers.elements();
			while (e.hasMoreElements()) {
				TextConsumer tc = (TextConsumer)e.nextElement();
				tc.newText(newText);
			}
		}
    }

    private static final String sm_crit = "Critical Error: ";

    public static synchronized void redbox(String s)
    {
		redbox(s, null);
    }

	/**
	 * The message always goes to standard output, whatever the println setting. The stack trace
	 * goes only to the window writer and only when println is enabled, so with no window no trace
	 * is printed. A null Throwable is replaced by a new one, so the trace shows the caller's
	 * stack.
	 */
	public static synchronized void redbox(String s, Throwable t)
	{
		boolean bSaveOutputState = sm_printlnEnabled;
		s = sm_crit + s;

		System.out.println(s);
		if (t == null) {
			t = new Throwable();
		}
		printStackTrace(t, sm_debugWindow != null ? sm_debugWindow.getWriter() : null);
		sm_printlnEnabled = bSaveOutputState;
    }

    public static synchronized void dumpStack()
    {
		// A fresh Throwable captures the current call stack, which is printed to standard output.
		printStackTrace(new Throwable());
    }

	public static synchronized void printStackTrace(Throwable t)
	{
		printStackTrace(t, System.out);
	}

	public static synchronized void printStackTrace(Throwable t, PrintStream p)
	{
		if (sm_printlnEnabled) {
			if (p != null) {
				if (t != null) {
					t.printStackTrace(p);
				}
			}
		}
	}

	public static synchronized void printStackTrace(Throwable t, PrintWriter p)
	{
		if (sm_printlnEnabled) {
			if (p != null) {
				if (t != null) {
					t.printStackTrace(p);
					// The flush is what makes DebugWindow's writer copy the buffered trace into
					// its text area.
					p.flush();
				}
			}
		}
	}

    private static final String satTopSep = "{---------- vvvvvvvvvv { Active Threads } vvvvvvvvvv ----------}";
    private static final String satBottomSep = "{---------- ^^^^^^^^^^ { Active Threads } ^^^^^^^^^^ ----------}";
    /**
     * Prints the current thread and its group, the threads of that group, and then each active
     * subgroup, all between two marker lines.
     */
    public static synchronized void showAllThreads(String msg)
    {
        if (!sm_printlnEnabled) {
            return;
        }
        Thread ct = Thread.currentThread();
        ThreadGroup tg = ct.getThreadGroup();

		if (msg != null) {
			println(msg);
		}
        println(satTopSep);
        println("Current thread: " + ct.toString());
        println("Current thread group: " + tg.toString());
        showThreadGroup(tg);
        // The array is sized from activeGroupCount, which is an estimate, and then filled by
        // enumerate.
        int numGroups = tg.activeGroupCount();
        if (numGroups != 0) {
	        ThreadGroup[] groups = new ThreadGroup[numGroups];
	        tg.enumerate(groups);
	        println("Thread Sub-Groups");
	        for (int j = 0; j < groups.length; j++) {
	            showThreadGroup(groups[j]);
	        }
        } else {
			println("No active thread subgroups.");
        }
        println(satBottomSep);
    }

    public static synchronized void showThreadGroup(ThreadGroup tg)
    {
        if (!sm_printlnEnabled) {
            return;
        }
        println("   Thread Groups");
        println("   " + tg.toString());
        int numThreads = tg.activeCount();
        if (numThreads != 0) {
	        Thread[] threads = new Thread[numThreads];
	        tg.enumerate(threads);
	        println("      Threads");
	        for (int i = 0; i < threads.length; i++) {
	            println("         " + threads[i].toString());
	        }
        } else {
			println("No active threads in this group.");
		}
        // ThreadGroup.list prints its own listing to standard output, so it is skipped when
        // console output is off.
        if (sm_bWriteToJavaConsole) {
	        tg.list();
        }
    }

    public static String totalMemory()
    {
        return Long.toString(Runtime.getRuntime().totalMemory());
    }

    public static String freeMemory()
    {
        return Long.toString(Runtime.getRuntime().freeMemory());
    }

	static void writeDefaultLog(String s)
	{
		writeDefaultLog(new StringBuffer(s));
	}

	static void writeDefaultLog(StringBuffer sb)
	{
		writeDefaultLog(sb, 0, 0);
	}

	/**
	 * Writes to the fixed default name LotusUtilDebug.log through FileSpecifier.
	 */
	static void writeDefaultLog(StringBuffer sb, int start, int end)
	{
		writeLog(sm_DefaultLogName, sb, start, end);
	}

	private static void writeLog(String logName, String text)
	{
		writeLog(logName, text, 0, 0);
	}

	private static void writeLog(String logName, String text, int start, int end)
	{
		writeLog(logName, new StringBuffer(text), start, end);
	}

	private static void writeLog(String logName, StringBuffer sb, int start, int end)
	{
		// Nothing is written when fileSaveAs yields null.
		FileSpecifier fs = FileSpecifier.fileSaveAs(logName);
		if (fs != null) {
			writeLog(fs, sb, start, end);
		}
	}

	static void writeLog(FileSpecifier f, String s)
	{
		writeLog(f, new StringBuffer(s));
	}

	private static void writeLog(FileSpecifier f, StringBuffer sb)
	{
		writeLog(f, sb, 0, 0);
	}

	// An end of 0 means up to the end of the buffer
	private static void writeLog(FileSpecifier f, StringBuffer sb, int start, int end)
	{
		// Because an end of 0 means up to the end of the buffer, start 0 with end 0 writes the
		// whole buffer, and a range that stops at index 0 cannot be requested.
		int i;
		RandomAccessFile rafLog;

		if ((rafLog = f.getOutputRandomAccessFile()) != null) {
			try {
				// Seeking to the current length makes each write append rather than overwrite.
				rafLog.seek(rafLog.length());
				if (end == 0) {
					end = sb.length();
				}
				for (i = start; i < end; i++) {
					// RandomAccessFile.write(int) writes a single byte, the low eight bits of each
					// char.
					rafLog.write(sb.charAt(i));
				}
			} catch (IOException e) {
				// Write errors are reported on standard output rather than thrown, and the file is
				// closed in every case.
				System.out.println("Error writing " + f.getFileName() + ": " + e.toString());
			} finally {
				try {
					rafLog.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
