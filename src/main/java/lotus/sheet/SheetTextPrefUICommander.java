/*
 * Lets the generic text-style command and property interface edit the sheet's default text style
 * instead of styling one object. That style is held by the Waffle of the Sheet that owns the
 * current selection. The Waffle is looked up again on every call, so a selection must exist and
 * its owner must be a Sheet. While the cell input field is visible, getProperty returns null,
 * setProperty does nothing, and option queries of kind 2 report false. The id list it hands out is
 * the TextStyle ids followed by this class's own ids, of which there are none at present.
 */
package lotus.sheet;

import java.awt.Color;

import lotus.fc.ic.TextStyleUICommander;
import lotus.fc.style.TextStyle;
import lotus.util.Debug;

public class SheetTextPrefUICommander extends TextStyleUICommander
{
	public SheetTextPrefUICommander()
	{
		String [] superIds = TextStyle.idNames;

		// The base ids come first and the extra ids follow; with ids empty, the combined array is
		// exactly as long as TextStyle.idNames.
		m_idSet = new String[superIds.length + ids.length];

		System.arraycopy(superIds, 0, m_idSet, 0, superIds.length);
		System.arraycopy(ids, 0, m_idSet, superIds.length, ids.length);
	}


	public Object doCommand(int commandId)
	{
		// Negative ids return before the Waffle is fetched, so they need no selection.
		if (commandId < 0)
			return null;

		Object result = null;
		// result is never assigned, so every call returns null; only BOLD and ITALIC act, each by
		// flipping the current default.
		Waffle waffle = getWaffle();

	   try
	   {
			switch (commandId)
			{
				case TextStyle.BOLD:
					// toggle bold
					waffle.setDefaultTextStyleBold(!waffle.getDefaultTextStyleBold());
				  break;
				case TextStyle.ITALIC:
					// toggle italic
					waffle.setDefaultTextStyleItalic(!waffle.getDefaultTextStyleItalic());
				  break;
				default:
					break;
		  }
		}
		catch (ClassCastException e)
		{
			Debug.redbox("SheetTextPrefUICommander caught ClassCastException");
		}

		return result;
	}


	public Object getPropertyOptions(int propId, int optionsId)
	{
		Object options = null;

		System.out.println("getPropertyOptions "+propId);

		// optionsId 2 yields a Boolean that is false while the input field is visible and true for
		// every propId otherwise.
		if( optionsId == 2 )
		{
			if( getWaffle().cellInputField.isVisible() )
			{
				return new Boolean(false);
			}
			else
			{
				switch (propId)
				{
					default:
						options = new Boolean(true);
						break;
				}
			}
		}
		else if( optionsId == 3 )
		{
			try {
				// The seven listed properties defer to the base class; any other propId, or any
				// optionsId other than 2 or 3, yields null.
				switch (propId)
				{
					case TextStyle.FONTNAME:
						options = super.getPropertyOptions(propId, optionsId);
						break;
					case TextStyle.FONT:
						options = super.getPropertyOptions(propId, optionsId);
						break;
					case TextStyle.SIZE:
						options = super.getPropertyOptions(propId, optionsId);
						break;
					case TextStyle.BOLD:
						options = super.getPropertyOptions(propId, optionsId);
						break;
					case TextStyle.ITALIC:
						options = super.getPropertyOptions(propId, optionsId);
						break;
					case TextStyle.COLOR:
						options = super.getPropertyOptions(propId, optionsId);
						break;
					case TextStyle.ALIGNMENT:
						options = super.getPropertyOptions(propId, optionsId);
						break;

					default:
						options = null;
						break;

				}
			} catch (ClassCastException e)
			{
				Debug.redbox("SheetTextPrefUICommander caught ClassCastException on object "+getSelection().toString());
			} catch (NullPointerException e)
			{
				Debug.redbox("SheetTextPrefUICommander caught NullPointerException");
			}
		}
		return options;
	}

	public Object getProperty(int propId)
	{
		Object result = null;

		if( getWaffle().cellInputField.isVisible() )
		{
			return result;
		}

		try {
			switch (propId)
			{
				case TextStyle.BOLD:
					result = new Boolean(getWaffle().getDefaultTextStyleBold());
					break;
				case TextStyle.ITALIC:
					result = new Boolean(getWaffle().getDefaultTextStyleItalic());
					break;
				case TextStyle.FONTNAME:
					result = getWaffle().getDefaultFontName();
					break;
				case TextStyle.SIZE:
					result = new Integer(getWaffle().getDefaultFontSize());
					break;
				case TextStyle.COLOR:
					result = getWaffle().getDefaultTextColor();
					break;
				case TextStyle.ALIGNMENT:
					Waffle myWaffle = getWaffle();
					// The stored byte is mapped to an index into sheetAlignIds, so index 2 gives
					// "RIGHTALIGN"; an index outside 0 to 3 gives null.
					int a = myWaffle.mapAlignmentOut((byte)myWaffle.getDefaultAlignment());
					if (a < 0 || a >= sheetAlignIds.length)
						result = null;
					else {
						result = sheetAlignIds[a];
					}
					break;

				default:
					break;
			}
		} catch (ClassCastException e)
		{
			Debug.redbox("SheetTextPrefUICommander caught ClassCastException on object ");
		} catch (NullPointerException e)
		{
			Debug.redbox("SheetTextPrefUICommander caught NullPointerException");
		}
		return result;
	}

	public void setProperty(int propId, Object value)
	{
		if( getWaffle().cellInputField.isVisible() )
		{
			return;
		}

		// A value of the wrong type fails its cast and is caught below, leaving the default
		// unchanged; a NullPointerException, such as from a null SIZE value, is ignored silently.
		try {
			switch (propId)
			{
				case TextStyle.FONTNAME:
					getWaffle().setDefaultFontName((String)value);
					break;
				case TextStyle.SIZE:
					getWaffle().setDefaultFontSize(((Integer) value).intValue());
					break;
				case TextStyle.COLOR:
					getWaffle().setDefaultTextColor((Color) value);
					break;
				case TextStyle.ALIGNMENT:
					// map the alignment name to the waffle's alignment value
					int a = getSheetAlignIDFromString((String)value);
					Waffle myWaffle = getWaffle();
					myWaffle.setDefaultAlignment(myWaffle.mapAlignmentIn(a));
					break;
				default:
					break;
			}
		} catch (ClassCastException e)
		{
			Debug.println("SheetPrefUICommander caught ClassCastException on object "+getSelection().toString());
		} catch (NullPointerException e)
		{
		}
	}

	private Waffle getWaffle()
	{
		// Throws NullPointerException when there is no selection and ClassCastException when the
		// owner is not a Sheet.
		return ((Sheet)getSelection().getOwner()).getWaffle();
	}

	private int findString(String [] strSet, String str)
	{
		// Returns the first matching index, or UNUSED (-1) when none matches; str must not be
		// null.
		for( int i = 0; i < strSet.length; i++)
		{
			if( str.equals(strSet[i]) )
			{
				return i;
			}
		}
		return UNUSED;
	}


	private static final int UNUSED = -1;
	private static final String [] ids =
	{
	};

	private String[] m_idSet = null;

	public String[]
	getIDStrings()
	{
		return m_idSet;
	}

	/**
	 * Matching ignores case because the name is upper-cased first, and an unknown name falls back
	 * to index 0, "LEFTALIGN".
	 */
	private int getSheetAlignIDFromString(String alignName)
	{
		int align = 0;
		String name = alignName.toUpperCase();

		for (int loop = sheetAlignIds.length - 1; loop >= 0; --loop)
		{
			if (name.equals(sheetAlignIds[loop]))
			{
				align = loop;
				break;
			}
		}
		return align;
	}

	/**
	 * The order matters: these positions are the indexes that mapAlignmentOut returns and
	 * mapAlignmentIn accepts.
	 */
	private static final String[] sheetAlignIds =
	{
		"LEFTALIGN",
		"CENTERALIGN",
		"RIGHTALIGN",
		"DEFAULTALIGN",
	};
}
