/*
 * Declares the document side of the word processor. It covers text in byte-array and String forms,
 * plain and HTML, along with style creation, property setting through an ICommandObject, loading
 * from a URL, and a name-to-object user store. GetCursor, GetFunctions and GetIWordProcessor hand
 * out the other interfaces of this package, so callers reach IWPFunctions and IWordProcessor
 * through a document.
 */
package lotus.wp.ifx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.net.URL;
import java.util.Enumeration;

public interface IWPDoc
{
	/**
	 * The Font_ values are distinct powers of two, so they can be OR-ed into one fontAttributes
	 * int for CreateStyle: bold plus underline gives 1 | 4 = 5.
	 */
	static final int Font_BOLD = 1;
	static final int Font_ITALIC = 2;
	static final int Font_UNDER = 4;
	static final int Font_PROTECT = 8;
	/**
	 * RECHUNK, REFLOW and STYLECHANGE are also 1, 2 and 4, so all three OR-ed together make 7.
	 */
	static final int RECHUNK = 1;
	static final int REFLOW = 2;
	static final int STYLECHANGE = 4;

	public abstract Frame GetFrame();

	public abstract boolean AddParameter(String name, String value);

	public abstract boolean CreateStyle(String styleName, String fontName, int fontSize, int fontAttributes, Color color);

	public abstract int BeginChange();

	public abstract int EndChange();

	public abstract boolean SetProperty(ICommandObject command, int property, Object value);

	public abstract boolean SetIntProperty(ICommandObject command, int property, int intValue);

	public abstract void SetGlobalChange(int changeType);

	public abstract void SetFileName(String fileName);

	public abstract IKeyFilter SetKeyFilter(IKeyFilter keyFilter);

	public abstract boolean Load(URL url);

	public abstract void LoadFinished();

	public abstract void LoadBegin();

	public abstract Enumeration ParaStyles();

	public abstract Object PutUserObject(String name, Object value);

	public abstract Object GetUserObject(String name);

	/**
	 * The capitalized SetText and GetText pair works on byte arrays, while the lowercase setText
	 * and getText pair works on Strings. Java names are case-sensitive, so these are separate
	 * methods.
	 */
	public abstract boolean SetText(byte bytes[]);

	public abstract boolean SetHTMLText(byte bytes[]);

	public abstract boolean setText(String text);

	public abstract boolean setHTMLText(String html);

	public abstract byte[] GetText();

	public abstract byte[] GetHTMLText();

	public abstract String getText();

	public abstract String getHTMLText();

	public abstract void GrabFocus();

	public abstract void SetIShowDocument(IShowDocument showDocument);

	public abstract Object LoadHelper(String helperName);

	public abstract IWPCursor GetCursor();

	public abstract IWPFunctions GetFunctions();

	public abstract IWordProcessor GetIWordProcessor();

	public abstract ICommandObject AddStatusBar(int position, boolean bFill);

	public abstract boolean AddIconBar(Component component, String borderTitle);

	public abstract void DumpStats();
}
