/*
 * Supplies a copied set of document fragments to the AWT clipboard in HTML, plain-text and String
 * flavors. Each request has the document's filter write the fragments into a byte buffer, which is
 * handed back as a Reader. The String flavor and toString read the plain-text Reader fully into a
 * string. When ownership is lost, the document is told.
 */
package lotus.wp;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Vector;

import lotus.wp.ifx.IWPLoader;

public class ClipSelection implements Transferable, ClipboardOwner
{
    CDocument cDocument;
    /**
     * Fragments to export; they are passed unchanged to the loader's Copy.
     */
    java.util.Vector cFragments;

    public static final String MIMETYPE_HTML = "text/html";

    public ClipSelection(CDocument doc, Vector fragments)
    {
	cDocument = doc;
	cFragments = fragments;
    }

    static final int FLAVOR_HTML = 0;
    static final int FLAVOR_PLAIN_TEXT = 1;
    static final int FLAVOR_STRING = 2;
    static final int NUM_FLAVORS = 3;

    /**
     * Static and shared by all instances, built once and indexed by the FLAVOR_ constants.
     */
    static DataFlavor[] cFlavors;

    void MakeFlavors()
    {
	if (cFlavors == null)
	{
	    cFlavors = new DataFlavor[NUM_FLAVORS];

	    cFlavors[FLAVOR_HTML] = new DataFlavor(MIMETYPE_HTML, "HTML");
	    cFlavors[FLAVOR_PLAIN_TEXT] = DataFlavor.plainTextFlavor;
	    cFlavors[FLAVOR_STRING] = DataFlavor.stringFlavor;
	}
    }

    public synchronized DataFlavor[] getTransferDataFlavors()
    {
	if (cFlavors == null)
	{
	    MakeFlavors();
	}
	return cFlavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
	MakeFlavors();
	for (int i = 0; i < cFlavors.length; i++)
	{
	    // Compares by reference, so a separately built but equal HTML flavor is reported as
	    // unsupported.
	    if (flavor == cFlavors[i])
	    {
		return true;
	    }
	}
	return false;
    }

    public String toString()
    {
	MakeFlavors();
	Object o = null;
	
	try
	{
	    // FLAVOR_HTML is 0, so the else branch runs and toString renders plain text.
	    if (FLAVOR_HTML != 0)
	    {
		o = getTransferData(cFlavors[FLAVOR_HTML]);
	    }
	    else
	    {
		o = getTransferData(DataFlavor.plainTextFlavor);
	    }
	}
	catch (UnsupportedFlavorException ex)
	{
	}
	catch (IOException ex)
	{
	}

	if (o != null && o instanceof Reader)
	{
	    CharArrayWriter writer = new CharArrayWriter();
	    Reader reader = (Reader) o;
	    int i;

	    try
	    {
		// Copies one char at a time. A read error ends the copy and keeps what was read so far.
		while ((i = reader.read()) != -1)
		{
		    writer.write((char) i);
		}
	    }
	    catch (IOException ex)
	    {
	    }

	    return writer.toString();
	}
	else
	{
	    // Returned when no Reader came back, such as when Copy failed or threw.
	    return "Null string";
	}
    }

    public synchronized Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException, IOException
    {
	MakeFlavors();
	// Plain text uses GetFilter(false) and HTML uses GetFilter(true). Both encode with the
	// platform default charset and decode with the same default. A false result from Copy gives
	// null.
	if (flavor.equals(cFlavors[FLAVOR_PLAIN_TEXT]))
	{
	    IWPLoader loader = cDocument.GetFilter(false);
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    OutputStreamWriter writer = new OutputStreamWriter(os);

	    if (loader.Copy(cDocument, cDocument, cFragments, writer))
	    {
		// Closing flushes the writer's buffered characters into os before the bytes are taken.
		writer.close();
		byte[] bytes = os.toByteArray();
		ByteArrayInputStream is = new ByteArrayInputStream(bytes);
		return new InputStreamReader(is);
	    }
	    else
	    {
		return null;
	    }
	}
	else if (flavor.equals(cFlavors[FLAVOR_HTML]))
	{
	    IWPLoader loader = cDocument.GetFilter(true);
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    OutputStreamWriter writer = new OutputStreamWriter(os);

	    if (loader.Copy(cDocument, cDocument, cFragments, writer))
	    {
		writer.close();

		byte[] bytes = os.toByteArray();
		ByteArrayInputStream is = new ByteArrayInputStream(bytes);
		return new InputStreamReader(is);
	    }
	    else
	    {
		return null;
	    }
	}
	else if (flavor.equals(cFlavors[FLAVOR_STRING]))
	{
	    // Gives the same text as toString, which is the plain-text rendering.
	    return toString();
	}
	else
	{
	    throw new UnsupportedFlavorException(flavor);
	}
    }

    public void lostOwnership(Clipboard clipboard,
                                     Transferable contents) {
	cDocument.lostOwnership(clipboard, contents);
    }
}
