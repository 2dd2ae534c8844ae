/*
 * Turns key presses in the word processor into editing commands: PreKeyDown maps Ctrl+letter
 * control codes and some function keys to ICommandObject methods or properties, and returns
 * whether it handled the key. SetInterfaces must be called before any key arrives, since the
 * handlers use the stored document and command object. Ctrl+S and Ctrl+O open file dialogs that
 * save or load the document as HTML or plain text, chosen by the file's extension, with
 * DataInputStreamToBytes gathering the bytes read. The class also serves as those dialogs'
 * filename filter.
 */
package lotus.wp.keyfilter;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IKeyFilter;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPLoader;

/**
 * An example
 */
public class CKeyMan implements IKeyFilter, FilenameFilter
{
	/**
	 * Document and command object set by SetInterfaces; the key and file handlers below use them.
	 */
	IWPDoc					cWPDoc;
	ICommandObject			cICO;
	/**
	 * Loader class used by SaveToHTML; it is set to a default class by name when still null there.
	 */
	Class					cFilter;

	/**
	 * Called to pass in interfaces.
	 */
	public void SetInterfaces(IWPDoc cWPD, ICommandObject cICo)
	{
		cWPDoc		= cWPD;
		cICO		= cICo;
	}

	public void SetFileFilter(Class cClass)
	{
		cFilter		= cClass;
	}

	/**
	 * Called on key
	 */
	public boolean PreKeyDown(KeyEvent evt, int ch)
	{
		boolean		fRet;

		fRet = true;

		// Ctrl+letter arrives as its position in the alphabet, so 1 is Ctrl+A, 19 is Ctrl+S and 26
		// is Ctrl+Z.
		if (evt.isControlDown())
		{
			Vector vecArgs;

			// with Ctrl held, ch is a control character code
			switch (ch)
			{
				case 1:
					DoBullet();
					break;
				case 2:
					{
						cICO.Method(ICommandObject.METH_BOLD, null);
					}
					break;
				case 3:
					{
						cICO.Method(ICommandObject.METH_COPY, null);
					}
					break;
				case 4:
					DoDate();
					break;
				// These codes do nothing, yet fRet stays true, so the key is still reported as
				// handled.
				case 5:
				case 6:
				case 8:
				case 25:
					break;
				case 9:
					{
						cICO.Method(ICommandObject.METH_ITALIC, null);
					}
					break;
				case 10:
					{
						// Ctrl+J fills four named markers with fixed text; the one vector is
						// cleared between calls so each call gets exactly a marker name followed
						// by its text.
						Vector vExec;
						vExec = new Vector();
						vExec.addElement(new String("First"));
						vExec.addElement(new String("Alex"));
						cICO.Method(ICommandObject.METH_UPDATEMARKERTEXT, vExec);
						vExec.removeAllElements();
						vExec.addElement(new String("Last"));
						vExec.addElement(new String("Sample"));
						cICO.Method(ICommandObject.METH_UPDATEMARKERTEXT, vExec);
						vExec.removeAllElements();
						vExec.addElement(new String("Address1"));
						vExec.addElement(new String("100 Example Street"));
						cICO.Method(ICommandObject.METH_UPDATEMARKERTEXT, vExec);
						vExec.removeAllElements();
						vExec.addElement(new String("Address2"));
						vExec.addElement(new String("Springfield, ST  00000"));
						cICO.Method(ICommandObject.METH_UPDATEMARKERTEXT, vExec);
					}
					break;
				case 11:
					System.out.println("Ctrl K");
					break;
				case 12:
					{
						cICO.Method(ICommandObject.METH_ALIGNLEFT, null);
					}
					break;
				case 13:
					System.out.println("Ctrl M");
					break;
				case 14:
					{
						cICO.Method(ICommandObject.METH_PAGENO, null);
					}
					break;
				case 15:
					DoFileOpen();
					break;
				case 16:
					{
						cICO.Method(ICommandObject.METH_PROTECT, null);
					}
					break;
				case 17:
					{
						cICO.Method(ICommandObject.METH_REFLOW, null);
					}
					break;
				case 18:
					{
						cICO.Method(ICommandObject.METH_ALIGNRIGHT, null);
					}
					break;
				case 19:
					Save();
					break;
				case 20:
					{
						// Ctrl+T adds a table, passing the name "MyTable" then the integers 2 and
						// 4.
						vecArgs = new Vector();
						vecArgs.addElement(new String("MyTable"));
						vecArgs.addElement(new Integer(2));
						vecArgs.addElement(new Integer(4));
						cICO.Method(ICommandObject.METH_ADDTABLE, vecArgs);
					}
					break;
				case 21:
					{
						cICO.Method(ICommandObject.METH_UNDO, null);
					}
					break;
				case 22:
					{
						cICO.Method(ICommandObject.METH_PASTE, null);
					}
					break;
				case 24:
					{
						cICO.Method(ICommandObject.METH_CUT, null);
					}
					break;
				case 26:
					{
						cICO.Method(ICommandObject.METH_ALIGNCENTER, null);
					}
					break;
				// Ctrl with F1 to F3 applies a named style and Ctrl with F6 to F8 sets the text
				// colour; Ctrl+F4 and Ctrl+F5 reach the default case and return false.
				case KeyEvent.VK_F1:
					{
						vecArgs = new Vector();
						vecArgs.addElement(new String("Default"));
						cICO.Method(ICommandObject.METH_SETSTYLE, vecArgs);
					}
					break;
				case KeyEvent.VK_F2:
					{
						vecArgs = new Vector();
						vecArgs.addElement(new String("Title"));
						cICO.Method(ICommandObject.METH_SETSTYLE, vecArgs);
					}
					break;
				case KeyEvent.VK_F3:
					{
						vecArgs = new Vector();
						vecArgs.addElement(new String("Header"));
						cICO.Method(ICommandObject.METH_SETSTYLE, vecArgs);
					}
					break;
				case KeyEvent.VK_F6:
					{
						cICO.SetProperty(ICommandObject.PROP_COLOR, Color.red);
					}
					break;
				case KeyEvent.VK_F7:
					{
						cICO.SetProperty(ICommandObject.PROP_COLOR, Color.blue);
					}
					break;
				case KeyEvent.VK_F8:
					{
						cICO.SetProperty(ICommandObject.PROP_COLOR, Color.black);
					}
					break;
				default:
					fRet = false;
					System.out.println("Unknown command key " + ch);
					break;
			}
		}
		else if (ch == KeyEvent.VK_TAB)
		{
			cICO.Method(ICommandObject.METH_TAB, null);
		}
		else if (ch == KeyEvent.VK_DELETE)
		{
			cICO.Method(ICommandObject.METH_DELETE, null); 
		}
		else if (ch <= KeyEvent.VK_F5 && ch >= KeyEvent.VK_F1)
		{
			// F1 to F5 are consecutive key codes, so F1 gives 1 column and F5 gives 5.
			cICO.SetIntProperty(ICommandObject.PROP_COLUMNS,
								ch - KeyEvent.VK_F1 + 1);
		}
		else if (ch == KeyEvent.VK_F6)
		{
			// Ctrl+F6 is handled above, so this branch runs only for plain F6; it flips a flag 20
			// times, prints the elapsed milliseconds and leaves the document untouched.
			long	lTime;
			boolean	f;

			lTime = System.currentTimeMillis();
			f = true;
			for (int i = 0; i < 20; i++)
			{
				if (f == true)
				{
					f = false;
				}
				else
				{
					f = true;
				}
			}
			System.out.println("Flow Time: " + (System.currentTimeMillis() - lTime));
		}
		else
		{
			fRet = false;
		}

		return(fRet);
	}

	/**
	 * Called on key
	 */
	public void PostKeyDown(KeyEvent evt, int ch)
	{
	}

	/**
	 * Case-insensitive extension test: "Page.Htm" gives true, "notes.txt" gives false.
	 */
	boolean IsHtml(String s)
	{
		s = s.toUpperCase();
		if (s.endsWith(".HTML") == true || s.endsWith(".HTM") == true)
		{
			return(true);
		}
		return(false);
	}

	void Save()
	{
		FileDialog	fl;
		String		s;
		byte[]		abSave;
		FileOutputStream
					flOut;

		// A null file name from the dialog means it was cancelled, and nothing is written;
		// otherwise HTML or plain bytes are written to the chosen directory and any error is
		// printed.
		fl = new FileDialog(cWPDoc.GetFrame(), "Save As",  FileDialog.SAVE);
		fl.setFilenameFilter(this);
		fl.setFile("*.html");
		fl.show();
		s = fl.getFile();
		System.out.println("Save FileName: " + s);
		if (s == null)
		{
			return;
		}
		if (IsHtml(s) == true)
		{
			abSave = cWPDoc.GetHTMLText();
		}
		else
		{
			abSave = cWPDoc.GetText();
		}
		if (abSave != null)
		{
			System.out.println("got stuff " + abSave.length);
			try
			{
				flOut = new FileOutputStream(new File(fl.getDirectory(), s));
				System.out.println("Writ...");
				flOut.write(abSave);
				System.out.println("Write done");
				flOut.close();
				System.out.println("Close back");
			}
			catch (Throwable MyErr)
			{
				System.out.println("Can't save " + MyErr);
			}
		}
		else
		{
			System.out.println("No stuff");
		}
	}

	/**
	 * Writes through a loader object instead of the document's own byte export; the loader is
	 * created with its no-argument constructor and writes to "Html.out" in the working directory.
	 */
	void SaveToHTML()
	{
		try
		{
			IWPLoader	iwpl;
			String		strFileName;
			FileOutputStream
						flOut;

			if (cFilter == null)
			{
				cFilter = Class.forName("lotus.LCJWordFilter.CQuickLoader");
			}
			iwpl = (IWPLoader)cFilter.newInstance();
			strFileName = "Html.out";
			flOut = new FileOutputStream(strFileName);
			iwpl.SetOutputStream(flOut);
System.out.println("Got new file");
			iwpl.SetFileName(strFileName);
			iwpl.Save(cWPDoc, cICO);
System.out.println("Saved");
			flOut.close();
		}
		catch (Exception E)
		{
			System.out.println("Save Failed: " + E);
		}
	}

	/**
	 * Reads the chosen file whole, then hands the bytes to SetHTMLText or SetText by extension;
	 * any failure while opening or reading is caught and printed.
	 */
	void DoFileOpen()
	{
		String 			s;
		FileDialog		fl;
		FileInputStream	flDataIn;
		DataInputStream	flIn;
		byte[]			abOpen;

		fl = new FileDialog(cWPDoc.GetFrame(), "Open");
		fl.setFilenameFilter(this);
		fl.setFile("*.html");
		fl.show();
		s = fl.getFile();
		System.out.println("Filename: " + s);
		try
		{
			flDataIn = new FileInputStream(new File(fl.getDirectory(), s));
			flIn = new DataInputStream(flDataIn);

			if ((abOpen = DataInputStreamToBytes(flIn)) != null)
			{
				System.out.println("got stuff " + abOpen.length);
				if (IsHtml(s) == true)
				{
					cWPDoc.SetHTMLText(abOpen);
				}
				else
				{
					cWPDoc.SetText(abOpen);
				}
			}
		}
		catch (Throwable MyErr)
		{
			System.out.println("Can't open " + MyErr);
		}
	}

	/**
	 * Reads 4096-byte chunks and regrows the result on each one: for a 5000-byte file, the first
	 * read gives a 4096-byte array, the second read of 904 bytes copies those into a new 5000-byte
	 * array, and -1 then ends the loop. An IOException is treated as end of stream, and an empty
	 * file returns null.
	 */
	byte[]	DataInputStreamToBytes(DataInputStream flIn)
	{
		int 	 	nCharsReadNow,
					nTotalCharsRead;
		byte[]		abTemp, abRet;
		byte[]		abret;

		nTotalCharsRead = 0;
		abRet = null;
		abTemp = new byte[4096];
		do
		{
			nCharsReadNow = 0;
			try
			{
				do
				{
					nCharsReadNow = flIn.read(abTemp);
				}
				while (nCharsReadNow == 0);
			}
			catch (IOException MyErr)
			{
				nCharsReadNow = -1;
			}
			if (nCharsReadNow > 0)
			{
				// grow the result buffer and append the newly read chunk
				abret = abRet;
				abRet = new byte[nTotalCharsRead + nCharsReadNow];
				for (int i = 0; i < nTotalCharsRead; i++)
				{
					abRet[i] = abret[i];
				}
				for (int i = 0; i < nCharsReadNow; i++)
				{
					abRet[i + nTotalCharsRead]  = abTemp[i];
				}
				nTotalCharsRead += nCharsReadNow;
			}
		}
		while (nCharsReadNow >= 0);
		// The stream is closed here, so the caller must not use it afterwards; a failure to close
		// is ignored.
		try
		{
			flIn.close();
		}
		catch (IOException MyErr1)
		{
		}

		return(abRet);
	}

	void DoDate()
	{
		ICommandObject icoSel, icoDate;

		// BeginChange and EndChange wrap the edit, and EndChange runs even when adding the date
		// object returns null.
		if ((icoSel = cICO.Select(ICommandObject.OBJ_ACTIVETEXT)) != null)
		{
			cWPDoc.BeginChange();
			System.out.println("Got active");
			if ((icoDate = icoSel.Add(ICommandObject.OBJ_DATE, "Date")) != null)
			{
				System.out.println("Got date");
				icoDate.SetProperty(ICommandObject.PROP_FORMAT, "Month dd, yyyy");
			}
			cWPDoc.EndChange();
		}
	}

	void DoBullet()
	{
		ICommandObject icoSel, icoBullet;

		// Same bracketing as DoDate, but adds a bullet object and sets its ID property to 2.
		if ((icoSel = cICO.Select(ICommandObject.OBJ_ACTIVETEXT)) != null)
		{
			cWPDoc.BeginChange();
			if ((icoBullet = icoSel.Add(ICommandObject.OBJ_BULLET, "Bullet")) != null)
			{
				icoBullet.SetIntProperty(ICommandObject.PROP_ID, 2);
			}
			cWPDoc.EndChange();

		}
	}

	/**
	 * Logs every query and accepts all files, so the dialogs hide nothing.
	 */
	public boolean accept(File dir, String name)
	{
		System.out.println("accent: dir " + dir + ", name " + name);
		return(true);
	}

}
