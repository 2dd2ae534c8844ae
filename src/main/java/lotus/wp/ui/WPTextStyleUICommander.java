/*
 * Adds word-processor paragraph and character properties to the base text-style commander:
 * underline, strikeout, protection, bullets and numbering, line and paragraph spacing, indents,
 * and the document numbering format. Values are read and written through the WPTextStyle object
 * found in the current selection, which is looked up lazily and cached until setSelection clears
 * it. Any id this class does not handle falls through to the superclass: getProperty and
 * setProperty use their default cases, and getPropertyOptions falls back whenever its own answer
 * is null. getIDStrings reports the base names followed by this class's names.
 */
package lotus.wp.ui;

import lotus.fc.ic.Selection;
import lotus.fc.ic.TextStyleUICommander;
import lotus.fc.style.TextStyle;
import lotus.wp.WPSelection;
import lotus.wp.ifx.WPTextStyle;

//------------------------------------------------------------------------------

public class WPTextStyleUICommander extends TextStyleUICommander
{

	/**
	 * Helper bound to this commander, used for enablement checks, contexts, number formats, unit
	 * conversion and exception handling.
	 */
	private WPUICommanderHelper cUICHelper = new WPUICommanderHelper(this);
	//------------------------------------------------------------------------------
	String[] m_idSet;
	//------------------------------------------------------------------------------
	public WPTextStyleUICommander()
	{
		// Builds the id name list from the base TextStyle names followed by the local ids, so
		// every local name comes after every base name.
		String[] superIds =  TextStyle.idNames;
		m_idSet = new String[superIds.length + ids.length];
		System.arraycopy(superIds, 0, m_idSet, 0, superIds.length);
		System.arraycopy(ids, 0, m_idSet, superIds.length, ids.length);
	}
	//------------------------------------------------------------------------------
  
	
	WPTextStyle cTextInterface;

	/**
	 * Only the text interface is dropped here; the spacing choice arrays stay cached across
	 * selections.
	 */
	public void setSelection(Selection selection) {
		super.setSelection(selection);
		// we need to clear the interface cache upon selection change
		cTextInterface = null;
		cUICHelper.clearInterfaceCache();
	}

/**
 * A null lookup result is not cached, so each call retries until the selection has a text object.
 */
private WPTextStyle getTextInterface() {
		if(cTextInterface == null) {
			cTextInterface = (WPTextStyle)findObjectWithInterface("lotus.wp.ifx.WPTextStyle");
		}
		return cTextInterface;
	}
  
  //------------------------------------------------------------------------------
  // doCommand() -- for calling off of doCommand() calls from the menus and UI. 
  //------------------------------------------------------------------------------
  
  public Object doCommand(int id) {
  	// No commands are added; every command goes straight to the superclass.
  	return super.doCommand(id);

  }		

  //------------------------------------------------------------------------------
  // getPropertyOptions() -- used in conjunction with doCommand() and getting and 
  //                         setting from the UIC widgets.
  //------------------------------------------------------------------------------

  public Object getPropertyOptions(int id, int type) {
			
 	WPTextStyle textinterface = getTextInterface();
		
      
	Object o = null;
	try {
		if (type == 2) { // menu options
			// No text object, or a disabled UI, reports FALSE for every menu id.
			if (textinterface == null || cUICHelper.isUIEnabled() != true)
				o = Boolean.FALSE;
			else // The default is to return true.
				if (id == NUMBERFORMAT) {
					// The numbering-format item is enabled only while the text is numbered.
					o = new Boolean(textinterface.getNumbered());
				} else
					o = Boolean.TRUE;			
		} else if (type == 3) { // context property options
			switch (id) {
				case SPACE_LINE:
					// Each choice list is fetched from the text object once and reused on every
					// later call.
					if (spaceLineChoices == null)
						spaceLineChoices = 
							 textinterface.getLineSpacingChoices();
					o = spaceLineChoices;
					break;
				case SPACE_ABOVE:
					if (spaceParaAboveChoices == null)
						spaceParaAboveChoices = 
							 textinterface.getParaSpacingAboveChoices();
					o = spaceParaAboveChoices;
					break;
				case SPACE_BELOW:
					if (spaceParaBelowChoices == null)
						spaceParaBelowChoices = 
							 textinterface.getParaSpacingBelowChoices();
					o = spaceParaBelowChoices;
					break;
				case CONTEXT:
					o = cUICHelper.getContexts();
					break; 
				case NUMBERFORMAT:
					o = cUICHelper.getNumberFormats();
					break; 
			}
		}
	}
	catch (Exception e) {
		cUICHelper.handleException(e, id);
	}

	// A null result, whether from an unhandled id, an empty list or an exception, is answered by
	// the superclass. Menu queries (type 2) always yield a Boolean here, so they never reach this
	// fallback.
	if (o == null)
		o = super.getPropertyOptions(id, type);
		
	return o;			
}

  //------------------------------------------------------------------------------
  // getProperty() / setProperty()
  //------------------------------------------------------------------------------

  public Object getProperty(int id) {
  	WPTextStyle textinterface = getTextInterface();
  	if (textinterface == null)
  		return null;
  		
  	Object returnth = null;

  	try {
		switch (id) {
		 	case UNDERLINE:
				returnth = new Boolean(textinterface.getTextUnderline());
				break;
		 	case STRIKEOUT:
				returnth = new Boolean(textinterface.getTextStrikeout());
				break;
		 	case PROTECT:
				returnth = new Boolean(textinterface.getTextProtect());
				break;
			case BULLETSTYLE: {
				if (textinterface.getNumbered())
					return "NUMBERING";
				char c = textinterface.getBullet();
				for(int j = 0; j < bulletChars.length; ++j) {
					if (c == bulletChars[j]) {
		    			returnth = "BULLET".concat(String.valueOf(j).trim());
		    			break;
					} 														
				}
				break;
			}
			case SPACE_LINE:
				returnth = new String(textinterface.getLineSpacing());
				break;
			case SPACE_ABOVE:
				returnth = new String(textinterface.getParaSpacingAbove());
				break;
			case SPACE_BELOW:
				returnth = new String(textinterface.getParaSpacingBelow());
				break;
			case INDENT_TYPE:
			case INDENT_AMT: {
				int iLeft = textinterface.getIndentLeft();
				int iRight = textinterface.getIndentRight();
				int iFirst = textinterface.getIndentFirst();
		
				String s;
				int iAmt;
				
				// Cases are tested in order. All zero gives NONE; first = 0 with left == right
				// gives BOTH, amount left; first > 0 gives FIRST, amount first; first < 0 gives
				// HANG, amount left; anything else gives LEFT. For example, left 36, right 0,
				// first -36 is HANG with amount 36.
				if ((iLeft == 0) && (iRight == 0) && (iFirst == 0)) {
					s = cIndents[INDENT_NONE];
					iAmt = 0;
				}
				else if ((iFirst == 0) && (iLeft == iRight)) {
					s = cIndents[INDENT_BOTH];
					iAmt = iLeft;
				}
				else if  (iFirst > 0) {
					s = cIndents[INDENT_FIRST];
					iAmt = iFirst;
				}
				else if  (iFirst < 0) {
					s = cIndents[INDENT_HANG];
					iAmt = iLeft;
				}
				else {
					s = cIndents[INDENT_LEFT];
					iAmt = iLeft;
				}
				
				// INDENT_AMT returns the amount converted from pixels, while INDENT_TYPE returns
				// the type name.
				if (id == INDENT_AMT)
					returnth = cUICHelper.fromPixels(iAmt);
    			else
    				returnth = s;
    			
				break;
			}
			case CONTEXT:
				returnth = ((WPSelection)textinterface).getContextString();
				break;
			case NUMBERFORMAT:
				// The numbering format is read from the document, not from the selection.
				returnth = new String(cUICHelper.getDocInterface().getNumberingFormat());
				break;
			default:
				returnth = super.getProperty(id);
				break;	
		}
    }
	catch (Exception e) {
		cUICHelper.handleException(e, id);
	}

	return returnth;
}
      
 public void setProperty(int id, Object value) {
 	WPTextStyle textinterface = getTextInterface();
  	if (textinterface == null)
  		return;
  		
  		try {
  	
    	switch (id) {
		 	case UNDERLINE: 
		 		textinterface.setTextUnderline(((Boolean)value).booleanValue());
		 		break;
		 	case STRIKEOUT: 
		 		textinterface.setTextStrikeout(((Boolean)value).booleanValue());
		 		break;
		 	case PROTECT: 
		 		textinterface.setTextProtect(((Boolean)value).booleanValue());
		 		break;
			case BULLETSTYLE: 
					// The suffix after "BULLET" is parsed as an index, so "BULLET3" selects
					// bulletChars[3]. A suffix that is non-numeric or out of range throws, and the
					// exception goes to handleException.
					if (((String)value).startsWith("BULLET")) {
						int j = Integer.parseInt(((String)value).substring("BULLET".length()));
						textinterface.setBullet(bulletChars[j]);
					}
					else if (((String)value).equals("NUMBERING")) {
						textinterface.setNumbered();
					}
				break;											
			case SPACE_LINE:
				textinterface.setLineSpacing((String)value);
				break;
			case SPACE_ABOVE:
				textinterface.setParaSpacingAbove((String)value);
				break;
			case SPACE_BELOW:
				textinterface.setParaSpacingBelow((String)value);
				break;
			case INDENT_TYPE:
			case INDENT_AMT: 
				{
					// Both indent ids read both widgets, so changing either one rebuilds the
					// indents from the other widget's current value.
					int iAmt = cUICHelper.toPixels((Double)getWidgetValue(INDENT_AMT));

					int index = cUICHelper.getIndexFromString((String)getWidgetValue(INDENT_TYPE), cIndents);

					if (id == INDENT_TYPE) {
						// Choosing a type while the amount is 0 applies 0.5 UI units so that the
						// new type has a visible effect.
						if (iAmt == 0)
							iAmt = cUICHelper.toPixels(new Double(0.5));
					}
					else {
						// Entering an amount while the type is NONE switches to LEFT so that the
						// amount is not discarded.
						if (index == INDENT_NONE) {
							index = INDENT_LEFT;
						}
					}

					// ugh, why doesn't java let you unitialize values in cases?
					int iLeft = 0, iFirst = 0, iRight = 0;

					switch (index) {
					case INDENT_LEFT:
						iLeft = iAmt;
						break;
					case INDENT_FIRST:
						iFirst = iAmt;
						break;
					case INDENT_HANG:
						iLeft = iAmt;
						// A negative first-line indent equal to the left indent is what
						// getProperty classifies as HANG, so the value round-trips.
						iFirst = -iAmt;
						break;
					case INDENT_BOTH:
						iLeft = iRight = iAmt;
						break;
					case INDENT_NONE:
					default:
						break;
					}

					// The argument order is left, first, right.
					textinterface.setIndents(iLeft, iFirst, iRight);

					break;
				}
			// CONTEXT is accepted and ignored rather than passed to the superclass.
			case CONTEXT:
				break; 
			case NUMBERFORMAT:
				cUICHelper.getDocInterface().setNumberingFormat((String)value);
				break;		
			default:
				super.setProperty(id, value);
				break;	
    	}
  }
	catch (Exception e) {
		cUICHelper.handleException(e, id);
	}
}

	//------------------------------------------------------------------------------
  // getIDStrings() 
  //------------------------------------------------------------------------------
  
  public String[] getIDStrings() {
  	return m_idSet;
  }
  		
/**
 * A bullet's index in this array is the numeric suffix of its "BULLET" name in both getProperty
 * and setProperty.
 */
private static final char bulletChars[] = {0, '\u25CF', '\u25CB', '\u25A0'};
	
/**
 * Lazily filled choice lists, shared across selections once set.
 */
String spaceLineChoices[];
String spaceParaAboveChoices[];
String spaceParaBelowChoices[];

/**
 * Indexed by the INDENT_* constants below; getIndexFromString maps a widget string back to one of
 * those indexes.
 */
private static final String cIndents[] = { "INDENT_LEFT", "INDENT_FIRST", "INDENT_HANG", "INDENT_BOTH", "INDENT_NONE"};
private static final int INDENT_LEFT = 0;
private static final int INDENT_FIRST = 1;
private static final int INDENT_HANG = 2;
private static final int INDENT_BOTH = 3;
private static final int INDENT_NONE = 4;

	/**
	 * Local names, appended after the base names in m_idSet.
	 */
	private static final String ids[] = {
  	"UNDERLINE",
  	"STRIKEOUT",
  	"PROTECT", 
  	"BULLETSTYLE",
  	"SPACE_LINE",
  	"SPACE_ABOVE",
  	"SPACE_BELOW",
  	"INDENT_TYPE",
  	"INDENT_AMT",
  	"CONTEXT",
  	"NUMBERFORMAT"
  };
    
	/**
	 * Each constant is meant to match the position of its name in m_idSet.
	 */
	private static final int UNDERLINE           = 12;
	private static final int STRIKEOUT           = 13;
	private static final int PROTECT           	 = 14;
	private static final int BULLETSTYLE         = 15;
	private static final int SPACE_LINE 		 = 16;
	private static final int SPACE_ABOVE		 = 17;
	private static final int SPACE_BELOW		 = 18;
	private static final int INDENT_TYPE		 = 19;
	private static final int INDENT_AMT		     = 20;
	private static final int CONTEXT 			 = 21;
	private static final int NUMBERFORMAT 		 = 22;


}
