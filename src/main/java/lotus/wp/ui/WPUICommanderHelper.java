/*
 * Gives a DefaultUICommander owner access to the word processor behind its current selection, lets
 * it list or switch the contexts of nested selections, opens a file browser, reports exceptions
 * and converts between pixels and UI units. The document and table lookups are cached per instance
 * until clearInterfaceCache is called. UI units, number formats and image file types are cached in
 * static fields shared by every instance, and nothing here resets them. getWPSelection casts the
 * owner's selection, so callers of it need that selection to be a WPSelection.
 */
package lotus.wp.ui;

import com.pelrara.export.DesktopServicesException;

import java.io.File;
import java.text.Collator;
import java.util.StringTokenizer;

import lotus.fc.FileBrowser;
import lotus.fc.FileBrowserService;
import lotus.fc.FileContentType;
import lotus.fc.ic.DefaultUICommander;
import lotus.util.Debug;
import lotus.util.LotusCollator;
import lotus.util.PixelConvert;
import lotus.wp.WPSelection;
import lotus.wp.WordProcessor;
import lotus.wp.ifx.TableObject;
import lotus.wp.ifx.WPDocument;

public class WPUICommanderHelper
{
	/**
	 * -1 means not fetched yet; the first getUIUnits call fills it for all instances.
	 */
	static int cUIUnits = -1;
	static String[] cNumberFormats;
	static FileContentType[] cImageFileTypes;

	DefaultUICommander cOwner;

	WPDocument         cDocInterface;
	TableObject        cTableInterface;
	
	private static final int cPrecision = 10; // rounding factor used by fromPixels
	
	private String[] cAlignStrs = {"ALIGNLEFT", "ALIGNCENTER", "ALIGNRIGHT"}; 
	

	public WPUICommanderHelper(DefaultUICommander pOwner)
	{
		cOwner = pOwner;
	}


	WPSelection getWPSelection()
	{
		return (WPSelection)cOwner.getSelection();
	}


	WordProcessor getWP()
	{
		return getWPSelection().getWP();
	}


	void clearInterfaceCache()
	{
		cDocInterface = null;
		cTableInterface = null;
	}


	/**
	 * The owner is searched only while the cache is null, so a null result is looked up again on
	 * the next call.
	 */
	WPDocument getDocInterface()
	{
		if (cDocInterface != null)
		{
			return cDocInterface;
		}

		cDocInterface = (WPDocument)cOwner.findObjectWithInterface("lotus.wp.ifx.WPDocument");
		return cDocInterface;
	}


	TableObject getTableInterface()
	{
		if (cTableInterface != null)
		{
			return cTableInterface;
		}

		cTableInterface = (TableObject)cOwner.findObjectWithInterface("lotus.wp.ifx.TableObject");
		return cTableInterface;
	}


	boolean isUIEnabled()
	{
		return getWP().isUIEnabled();
	}


	int getUIUnits()
	{
		if (cUIUnits != -1)
		{
			return cUIUnits;
		}

		cUIUnits = getWPSelection().getWP().getUIUnits();
		return cUIUnits;
	}


	String[] getNumberFormats()
	{
		if (cNumberFormats != null)
		{
			return cNumberFormats;
		}

		cNumberFormats = getDocInterface().getNumberFormats();
		return cNumberFormats;
	}


	/**
	 * The owner chain is walked twice, once to size the array and once to fill it, innermost
	 * selection first; a selection that is not a WPSelection gives an empty array.
	 */
	String[] getContexts()
	{
		int		i = 0, depth = 0;
		Object	selection = null;
		String	contextList[] = null;

		selection = cOwner.getSelection();
		while (selection instanceof WPSelection)
		{
			depth++;
			selection = ((WPSelection)selection).getOwner();
		}

		contextList = new String[depth];

		selection = cOwner.getSelection();
		while (selection instanceof WPSelection)
		{
			WPSelection ctxSelection = (WPSelection)selection;
			contextList[i++] = ctxSelection.getContextString();
			selection = ctxSelection.getOwner();
		}

		return contextList;
	}


	void setContext(String pContext)
	{
		Object				selection     = null;

		// The UI is closed before the search, so it stays closed even when no context string
		// matches and nothing is switched.
		cOwner.closeUI();

		selection = cOwner.getSelection();

		while (selection instanceof WPSelection)
		{
			WPSelection curSelection = (WPSelection)selection;

			if (pContext.equals(curSelection.getContextString()))
			{
				curSelection.getWP().switchContext(curSelection.getPropertiesAD());
				return;
			}
			selection = curSelection.getOwner();
		}
	}


	/**
	 * Exchange sort in the collation order of the active locale, swapping the icon array in step
	 * so each icon stays paired with its string; a non-null icon list must be at least as long as
	 * the context list.
	 */
	void sortStrings(String[] p_contextList, String[] p_contextIconList)
	{
		String	tempStr;
		String	tempIcon;

		Collator coll = LotusCollator.getInstance(getWP().getActiveLocale());

		for (int i = 0; i < p_contextList.length-1; i++ )
		{
			for (int j = i+1; j < p_contextList.length; j++)
			{
				if (coll.compare(p_contextList[i], p_contextList[j]) > 0)
				{
					// swap
					tempStr = p_contextList[i];
					p_contextList[i] = p_contextList[j];
					p_contextList[j] = tempStr;

					if (p_contextIconList != null)
					{
						tempIcon = p_contextIconList[i];
						p_contextIconList[i] = p_contextIconList[j];
						p_contextIconList[j] = tempIcon;
					}
				}
			}
		}
	}


	String browse(String caption, boolean bRead)
	{
		File              file;
		FileBrowserService svc = null;

		String title = getWP().getWPResourceString(caption);
		try
		{
			svc = (FileBrowserService)getWP().requestService("Lotus File Browser Service");
		}
		catch (DesktopServicesException dse)
		{
			handleException(dse, 0);
			return "";
		}

		// The mode argument is 0 for reading and 1 otherwise.
		FileBrowser browser = svc.makeFileBrowser(getWP(), title, bRead ? 0 : 1);

		// Handle setting of file types
		if ("BROWSEIMAGE".equals(caption))
			browser.setFileTypes(GetImageFileTypes());

		browser.getDialog().show();
		file = browser.getFile();
		if (file == null)
			return "";

		return file.getPath();
	} 


	private FileContentType[] GetImageFileTypes()
	{
		StringTokenizer tokenizer;

		if (cImageFileTypes != null)
		{
			return cImageFileTypes;
		}

		final String[] fileTypes = { "FILETYPEGIF", "FILETYPEJPEG" };

		// Each resource string holds three ';'-separated fields
		cImageFileTypes = new FileContentType[fileTypes.length];
		for (int iii = fileTypes.length - 1; iii >= 0; iii--)
		{
			// Each resource string needs three ';'-separated fields; fewer makes nextToken throw
			// NoSuchElementException.
			tokenizer = new StringTokenizer(getWP().getWPResourceString(fileTypes[iii]), ";");
			cImageFileTypes[iii] = new FileContentType(
						tokenizer.nextToken(), tokenizer.nextToken(), tokenizer.nextToken());
		}

		return cImageFileTypes;
	}


	void handleException(Throwable t, int pID)
	{
		String	exceptionStr = new String("WP caught " + t + " : ");
		String	finalStr = null;

		// pID indexes the owner's ID strings; an out-of-range ID such as -1 is appended as its
		// number instead.
		if (pID >= 0 && pID < cOwner.getIDStrings().length)
		{
			finalStr = exceptionStr.concat(cOwner.getIDStrings()[pID]);
		}
		else
		{
			finalStr = exceptionStr.concat(Integer.toString(pID));
		}

		Debug.redbox(finalStr, t);
	}


	int getIndexFromString(String p_str, String[] pArray)
	{
		// Scanning from the end means a duplicate returns its highest index; p_str must not be
		// null.
		for (int i = pArray.length-1; i >=0 ; i-- )
		{
			if (p_str.equals(pArray[i]))
				return i;
		}
		return -1;
	}


	// Maps the index in cAlignStrs to an alignment value;
	// unknown strings get the same value as ALIGNLEFT
	int getAlignmentFromString(String align)
	{
		// For example, "ALIGNCENTER" is index 1 and maps to 1, while a string not found gives -1
		// and falls through to 4.
		switch (getIndexFromString(align, cAlignStrs))
		{
			case 0: return 4;
			case 1: return 1; 
			case 2: return 2;
		}
		return 4; //default; invalid string
	}


	Double fromPixels(int pPixels)
	{
		Double tmpDouble = PixelConvert.fromPixels(getUIUnits(), new Double(pPixels));
    // Rounds to one decimal place: 1.2345 times 10 is 12.345, Math.round gives 12, divided by 10
    // gives 1.2.
    return (new Double(Math.round(tmpDouble.doubleValue()*cPrecision)/(double)cPrecision));
	}


	/**
	 * No rounding is applied in this direction, unlike fromPixels.
	 */
	int toPixels(Double pDouble)
	{
		return PixelConvert.toPixels(getUIUnits(), pDouble);
	}
}
