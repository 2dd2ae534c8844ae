/*
 * Drives a property panel that edits the mouse-triggered effects of the selected graphic object,
 * keeping separate value sets for mouse-over and mouse-down. createUI must run first: it fetches
 * the object, fills the choice lists and both value sets through init(), and opens the panel. The
 * panel framework then reads each property through getProperty and getPropertyOptions and writes
 * edits through setProperty. setProperty stores each edit in the active value set and pushes it to
 * the object with setMouseAction. setSelection reloads everything when a different object is
 * selected, and closes the panel once no object is selected.
 */
package lotus.graphics;

import java.awt.Component;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;
import lotus.fc.ic.Selection;
import lotus.fc.ic.UICommanderOwner;
import lotus.util.Debug;

public class ScreenshowEffectsCommander extends  BongoUICommander
{


	public ScreenshowEffectsCommander()
	{

	}  

	public java.awt.Component createUI(UICommanderOwner m_uicommanderowner, String projectName)
	{
		// The object must be fetched before init(), because init reads its current mouse events
		// and actions.
		object = getCurrentGrObject();
		init(); 
		// While this is false, setSelection skips reloading and updateUI closes the panel instead
		// of refreshing it.
		openPanel = true;
		return super.createUI(m_uicommanderowner, projectName);
	}  


	public Object getPropertyOptions(int i, int j)
	{
		// AVAILABLE asks isAvailable whether a control is enabled, and LEGALVALUES supplies the
		// three choice lists built by init(); any other request goes to the base class.
		if(j == PropertyOptions.AVAILABLE)
		{
			return new Boolean(isAvailable(i));
		}
		if(j == PropertyOptions.LEGALVALUES)
			switch(i)
			{
			case ID_OBJECT_LIST:
				return objectNames;

			case ID_PAGE_LIST:
				return pages;

			case ID_URL_TARGET:
				return targets;
			}
		return super.getPropertyOptions(i, j);
	}  

	public void setProperty(int i, Object value)
	{
		GrSelection grselection = (GrSelection)getSelection();
		// Property ids 0 to 4 double as indexes into these arrays, so the edit lands in whichever
		// mode is active. The third setMouseAction argument is true when not in mouse-down mode.
		String optionsData[] = ! inMouseDownMode ? moOptionsData : mdOptionsData;
		boolean optionFlags[] = ! inMouseDownMode ? moOptionFlags : mdOptionFlags;
		switch(i)
		{

		default:
			break;

		case ID_OBJECT_LIST:
			try
			{
				// The cast comes before the store, so a value of the wrong type changes neither
				// the array nor the object.
				String choice = (String)value;
				optionsData[i] = choice;
				String action = null;
				// A null choice or the none entry clears the action by passing null.
				if(choice != null && !choice.equals(noneString))
					action = choice;

				object.setMouseAction(GrObject.DISPLAYNAME_ACTION, action, ! inMouseDownMode);
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
				return;
			}
			break;

		case ID_BROADCAST_DATA:
			try
			{
				String choice = (String)value;
				optionsData[i] = choice;
				String action = null;
				if(choice != null && !choice.equals(noneString))
					action = choice;

				object.setMouseAction(GrObject.BROADCASTDATA_ACTION, action, !inMouseDownMode);
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
				return;
			}
			break;

		case ID_PAGE_LIST:
			try
			{
				String choice = (String)value;
				optionsData[i] = choice;
				String action = null;
				if(choice != null && !choice.equals(noneString))
				{
					// Index 0 is skipped. A match at index j stores the name of page j rather than
					// the displayed entry, so choosing pages[3] stores getPage(3).getName().
					// getPageGotoData turns such a name back into a title when values are read.
					for(int j = 1; j < pages.length; j++)
						if(pages[j].equals(choice))
							action = grselection.gview.pres.getPage(j).getName();

				}
				object.setMouseAction(GrObject.JUMPTOPAGE_ACTION, action, !inMouseDownMode);
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
				return;
			}
			break;

		case ID_URL:
			try
			{
				String choice = (String)value;
				optionsData[i] = choice;
				String action = null;
				// URL and target reach the object only in mouse-down mode; in mouse-over mode the
				// text is kept in the array alone.
				if(inMouseDownMode)
				{
					// Clearing the URL resets the target (slot 4, ID_URL_TARGET) to the none entry
					// and refreshes the target control, whose availability depends on the URL
					// being non-empty.
					if(choice.length() == 0)
					{
						optionsData[4] = targets[0];
						object.setMouseAction(GrObject.URLTARGET_ACTION, targets[0], false);
					}
					updateUI(ID_URL_TARGET);
					if(choice != null && !choice.equals(noneString))
						action = choice;
					object.setMouseAction(GrObject.JUMPTOURL_ACTION, action, false);
				}
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
				return;
			}
			break;

		case ID_URL_TARGET:
			try
			{
				String choice = (String)value;
				optionsData[i] = choice;
				String action = null;
				if(inMouseDownMode)
				{
					if(choice != null && !choice.equals(noneString))
						action = choice;
					object.setMouseAction(GrObject.URLTARGET_ACTION, action, false);
				}
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
				return;
			}
			break;

		case ID_MOUSE_OVER:
		case ID_MOUSE_DOWN:
			try
			{
				boolean checked = ((Boolean)value).booleanValue();
				// Ids 5 and 6 act optionsData a radio pair: choosing 5 (mouse over) leaves mouse-down mode.
				// updateUI() then redisplays the values of the other mode.
				if(i == ID_MOUSE_DOWN)
					inMouseDownMode = checked;
				if(i == ID_MOUSE_OVER)
					inMouseDownMode = !checked;
				updateUI();
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
				return;
			}
			return;

		case ID_FILL:
			try
			{
				// Flag slots 0, 1 and 2 hold fill, outline and make-visible, matching
				// getOptionFlags and the i - 7 mapping in getProperty.
				optionFlags[0] = ((Boolean)value).booleanValue();
				object.setMouseAction(GrObject.FILL_ACTION, new Boolean(optionFlags[0]), !inMouseDownMode);
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
			}
			return;

		case ID_OUTLINE:
			try
			{
				optionFlags[1] = ((Boolean)value).booleanValue();
				object.setMouseAction(GrObject.OUTLINE_ACTION, new Boolean(optionFlags[1]), !inMouseDownMode);
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
			}
			return;

		case ID_MAKE_VISIBLE:
			try
			{
				optionFlags[2] = ((Boolean)value).booleanValue();
				object.setMouseAction(GrObject.MAKEVISIBLE_ACTION, new Boolean(optionFlags[2]), !inMouseDownMode);
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
			}
			return;

		case ID_ALL_AT_ONCE:
		case ID_ONE_AT_A_TIME:
			try
			{
				boolean oneAtATime = ((Boolean)value).booleanValue();
				// Both radio buttons map to one flag: checking ALL_AT_ONCE (true) gives oneAtATime
				// false, and unchecking it gives true.
				if(i == ID_ALL_AT_ONCE)
					oneAtATime = !oneAtATime;
				grselection.setBulletBuild(oneAtATime);
				bulletBuild = oneAtATime;
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
			}
			return;

		case ID_VISIBLE:
			try
			{
				// Bit 1 marks a visible object, and bit 2 is added only when it is also clickable.
				// A visible, clickable object writes 3, and hiding writes 0.
				int bits = 0;
				boolean visible = ((Boolean)value).booleanValue();
				if(visible)
				{
					bits |= 1;
					if(object.isClickable())
						bits |= 2;
				}
				grselection.setAttr(13, new Integer(bits));
			}
			catch(ClassCastException e)
			{
				Debug.println("ClassCastException: " + e.getMessage());
			}
			break;

		case ID_OBJECTNAME:
			// object name
			try
					{
					String objectname = (String)value ;
					grselection.setAttr(14, objectname);
					}
					catch(ClassCastException e)
					{
					Debug.println("ClassCastException: " + e.getMessage());
					}

			break;
		}
	}  

	public Object getProperty(int i)
	{
		GrSelection grselection = (GrSelection)getSelection();
		// Reads come from the arrays filled by init() and setProperty rather than from the object,
		// except visibility and name, which come from the selection.
		String optionsData[] = ! inMouseDownMode ? moOptionsData : mdOptionsData;
		boolean optionFlags[] = ! inMouseDownMode ? moOptionFlags : mdOptionFlags;
		
		// Before createUI, or after the selection loses its object, every property falls back to
		// the base class.
		if(object == null)
			return super.getProperty(i);
		switch(i)
		{
		case ID_OBJECT_LIST:
		case ID_BROADCAST_DATA:
		case ID_PAGE_LIST:
		case ID_URL:
		case ID_URL_TARGET:
			return optionsData[i];

		case ID_MOUSE_OVER:
			return new Boolean(! inMouseDownMode);

		case ID_MOUSE_DOWN:
			return new Boolean(inMouseDownMode);

		case ID_FILL:
		case ID_OUTLINE:
		case ID_MAKE_VISIBLE:
			// Ids 7 to 9 map to flag slots 0 to 2, so ID_OUTLINE (8) reads optionFlags[1].
			return new Boolean(optionFlags[i - 7]);

		case ID_BULLET_BUILD:
		default:
			return super.getProperty(i);

		case ID_ALL_AT_ONCE:
			return new Boolean(! bulletBuild);

		case ID_ONE_AT_A_TIME:
			return new Boolean(bulletBuild);

		case ID_VISIBLE:
			Integer visibility = (Integer)grselection.getAttr(13);
			int bits = visibility.intValue();
			// Only bit 1 decides the result and bit 2 is ignored, so an attribute of 1 or 3 reads
			// as visible and 2 as hidden.
			int k = (bits & 1) == 1 ? 0 : 1;
			return new Boolean(k == 0);

		case ID_OBJECTNAME:
			// object name
			return grselection.getAttr(14);

		}
	}  

	public String[] getIDStrings()
	{
		return idStrings;
	}  

	/**
	 * noneString and targets must be set before getMouseOverValues and getMouseDownValues run,
	 * since those compare stored actions against them.
	 */
	private void init()
	{

		GrSelection grselection = (GrSelection)getSelection();
		DrawApplet drawapplet = (DrawApplet)grselection.getOwner();
		CommandHandler commandhandler = drawapplet.getCommandHandler();
		bulletBuild = grselection.getBulletBuild();
		objectNames = commandhandler.getNamedObjectNames();
		pages = commandhandler.getPagesListWithNone();
		noneString = new String(drawapplet.getStringResource("AD_STR_NONEOBJECT"));
		// targets holds the none string at index 0 followed by one localized string per resource
		// name, giving five entries for the four names.
		targets = new String[targetResourceName.length + 1];
		targets[0] = noneString;
		for(int i = 1; i < targetResourceName.length + 1; i++)
			targets[i] = new String(drawapplet.getStringResource(targetResourceName[i - 1]));

		getMouseOverValues(commandhandler);
		getMouseDownValues(commandhandler);
	}  

	private GrObject getCurrentGrObject()
	{
		GrSelection selection = (GrSelection) getSelection();
		CommandHandler currentCmdHandler = ((DrawApplet) selection.getOwner()).getCommandHandler();
		return currentCmdHandler.getSelectedObject();
	}	
	 
	private boolean isAvailable(int i)
	{  
 		switch(i)
		{

		default:
			return true;

		case ID_OBJECT_LIST:
			// Reads match names only from index 1, so a list of length 1 or less leaves nothing to
			// choose.
			if(objectNames.length <= 1)
				return false;
			return true;

		case ID_PAGE_LIST:
			if(pages.length <= 2)
				return false;
			return true;

		case ID_URL_TARGET:
			// The target choice applies only to a mouse-down URL, so it is enabled once
			// mdOptionsData[3] holds a non-empty URL.
			if(inMouseDownMode && mdOptionsData[3].length() > 0)
				return true;
			return false;

		case ID_MAKE_VISIBLE:
			// Make-visible is offered only for an object that is not already visible.
			if(object.isVisible())
				return false;
			return true;

		case ID_BULLET_BUILD:
			if(object == null)
				return false;
			return object.canSetTextLevels();

		case ID_URL:
			return inMouseDownMode;
		}
	}  

	/**
	 * With the panel closed because no object is selected (see setSelection), a refresh request
	 * closes the UI instead.
	 */
	public void updateUI() { 
		if (openPanel) { 
 			super.updateUI();
		} else {
		 	closeUI();		
		}
	}

	public void setSelection(Selection selection)
	{
		GrObject grobject;
		super.setSelection(selection);

		if (!openPanel) return;
		// The reference comparison reruns init() only when a different object is selected, so
		// values cached for the same object survive repeated selection events.
		if((grobject = getCurrentGrObject()) != object) {
                	object = grobject;
			if (object != null) init();
		}
		// Once cleared, openPanel stays false until createUI runs again, because setSelection
		// returns early above.
		if (object == null) openPanel = false;
	}

	
	/**
	 * Fills all five mouse-down slots from the object's mouse-down event mask. A slot holds the
	 * stored action only when its bit is set; otherwise it holds an empty string or the none
	 * string.
	 */
	private void getMouseDownValues(CommandHandler commandhandler)
	{
		// get event
		int eventMask = object.getMouseEvent(false);
		getOptionFlags(eventMask, false);
		// get data item
		mdOptionsData[0] = getDisplayObjectData(eventMask, false);
		// get URL
		mdOptionsData[1] = "";
		if(( eventMask & GrObject.BROADCASTDATA_ACTION) == GrObject.BROADCASTDATA_ACTION)
			mdOptionsData[1] = object.getMouseAction(GrObject.BROADCASTDATA_ACTION, false);
		// get page goto data
		mdOptionsData[2] = getPageGotoData(commandhandler, eventMask, false);
		// get target URL
		mdOptionsData[3] = "";
		if(( eventMask & GrObject.JUMPTOURL_ACTION) == GrObject.JUMPTOURL_ACTION)
			mdOptionsData[3] = object.getMouseAction(GrObject.JUMPTOURL_ACTION, false);
		// get target object
		mdOptionsData[4] = noneString;
		// A stored target is kept only when a URL is present and the target equals one of the
		// targets entries; otherwise slot 4 stays the none string.
		if(( eventMask & GrObject.URLTARGET_ACTION) == GrObject.URLTARGET_ACTION)
		{
			String action = null;
			if(mdOptionsData[3] != null && mdOptionsData[3].length() > 0)
				action = object.getMouseAction(GrObject.URLTARGET_ACTION, false);
			for(int j = 0; j < targets.length; j++)
				if(action != null && action.equals(targets[j]))
					mdOptionsData[4] = action;

			return;
		}
	}  

	/**
	 * Only slots 0 to 2 are filled for mouse-over; URL and target slots are not filled here.
	 */
	private void getMouseOverValues(CommandHandler commandhandler)
	{
		// get event
		int eventMask = object.getMouseEvent(true);
		getOptionFlags(eventMask, true);
		// get data item
		moOptionsData[0] = getDisplayObjectData(eventMask, true);
		// get URL
		moOptionsData[1] = "";
		if(( eventMask & GrObject.BROADCASTDATA_ACTION) == GrObject.BROADCASTDATA_ACTION)
			moOptionsData[1] = object.getMouseAction(GrObject.BROADCASTDATA_ACTION, true);
		// get page goto data
		moOptionsData[2] = getPageGotoData(commandhandler, eventMask, true);
	}  

	/**
	 * Each flag is true only when every bit of its action constant is present in the mask.
	 */
	private void getOptionFlags(int eventMask, boolean mouseOver)
	{
		boolean optionFlags[] = mouseOver ? moOptionFlags : mdOptionFlags;
		optionFlags[0] = (eventMask & GrObject.FILL_ACTION) == GrObject.FILL_ACTION;
		optionFlags[1] = (eventMask & GrObject.OUTLINE_ACTION) == GrObject.OUTLINE_ACTION;
		optionFlags[2] = (eventMask & GrObject.MAKEVISIBLE_ACTION) == GrObject.MAKEVISIBLE_ACTION;
	}

	// get the name of the data item as a string
	private String getDisplayObjectData(int eventMask, boolean mouseOver)
	{
		// A stored name counts only if it still appears in objectNames past index 0; a name
		// missing from the list reads as the none string.
		if(( eventMask & GrObject.DISPLAYNAME_ACTION) == GrObject.DISPLAYNAME_ACTION)
		{
			String action = object.getMouseAction(GrObject.DISPLAYNAME_ACTION, mouseOver);
			if(action != null && action.length() > 0)
			{
				for(int j = 1; j < objectNames.length; j++)
					if(objectNames[j].equals(action))
						return action;

			}
		}
		return noneString;
	}

	// return the value of the goto page attribute
	private String getPageGotoData(CommandHandler commandhandler, int eventMask, boolean mouseOver)
	{
		// The stored value may be a page number or a page name. "3" becomes the title of page 3. A
		// non-numeric value throws NumberFormatException and is matched against each page's name,
		// returning the title at the matching index. A number below 1, or a name with no match,
		// gives the none string.
		if(( eventMask & GrObject.JUMPTOPAGE_ACTION) == GrObject.JUMPTOPAGE_ACTION)
		{
			String action = object.getMouseAction(GrObject.JUMPTOPAGE_ACTION, mouseOver);
			if(action != null && action.length() > 0)
			{
				try
				{
					Integer pageNumber = Integer.valueOf(action.trim());
					if(pageNumber.intValue() >= 1)
						return commandhandler.getPageTitle(pageNumber.intValue());
				}
				catch(NumberFormatException e)
				{
					GrPresentation grpresentation = commandhandler.gview.pres;
					for(GrPageEnumeration grpageenumeration = grpresentation.getPageEnum(); grpageenumeration.hasMoreElements();)
					{
						GrPage grpage = grpageenumeration.nextElement();
						if(action.equals(grpage.getName()))
							return commandhandler.getPageTitle(grpresentation.indexOfPage(grpage));
					}

				}
				return noneString;
			}
		}
		return noneString;
	}


	private boolean bulletBuild = false;

	/**
	 * Each string's position equals its property id constant, so "URL" at index 3 matches ID_URL.
	 */
	private static String idStrings[] = {
		"DRAW_OBJECT_LIST",
		"BROADCAST_DATA",
		"PAGE_LIST",
		"URL",
		"URL_TARGET",
		"MOUSE_OVER",
		"MOUSE_DOWN",
		"FILL",
		"OUTLINE",
		"MAKE_VISIBLE",
		"BULLET_BUILD",
		"ALL_AT_ONCE",
		"ONE_AT_A_TIME",
		"VISIBLE",
		"OBJECTNAME"
	};  

	private static String[] bulletBuildStrings = {
		"ALL_AT_ONCE",
		"ONE_AT_A_TIME"
	};

	private static final int ID_OBJECT_LIST = 0;
	private static final int ID_BROADCAST_DATA = 1;
	private static final int ID_PAGE_LIST = 2;
	private static final int ID_URL = 3;
	private static final int ID_URL_TARGET = 4;
	private static final int ID_MOUSE_OVER = 5;
	private static final int ID_MOUSE_DOWN = 6;
	private static final int ID_FILL = 7;
	private static final int ID_OUTLINE = 8;
	private static final int ID_MAKE_VISIBLE = 9;
	private static final int ID_BULLET_BUILD = 10;
	private static final int ID_ALL_AT_ONCE = 11;
	private static final int ID_ONE_AT_A_TIME = 12;
	private static final int ID_VISIBLE = 13;
	private static final int ID_OBJECTNAME = 14;

	private static final int ID_OK = -4;

	/**
	 * Flag slots 0 to 2 hold fill, outline and make-visible, and data slots 0 to 4 follow property
	 * ids 0 to 4. inMouseDownMode picks which pair is used.
	 */
	private boolean moOptionFlags[] = new boolean[3];
	private String moOptionsData[] = new String[5];
	private boolean mdOptionFlags[] = new boolean[4];
	private String mdOptionsData[] = new String[5];

	private String targetResourceName[] = {
		"AD_STR_CURRENTFRAME",
		"AD_STR_PARENTFRAME",
		"AD_STR_TOPFRAME",
		"AD_STR_BLANKWINDOW"
	};
	/**
	 * The panel starts in mouse-down mode, so it first shows the mouse-down values.
	 */
	private boolean inMouseDownMode = true;

	private GrObject object;
	private String objectNames[];
	private String pages[];
	private String noneString;
	private String targets[];
	private boolean openPanel = false;

}  /* ScreenshowEffectsCommander */
