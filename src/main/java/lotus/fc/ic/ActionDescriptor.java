/*
 * Holds an action's ID, visible name, description and image file name, and builds descriptors from
 * comma-separated definition strings. createActionDescriptorFromString splits such a string into
 * up to eight fields and looks up the name, description and image through two resource bundles,
 * falling back from the first to the second. It turns image and content-document keys into URL
 * strings, maps the literal "null" to null, and then chooses a subclass by type. Equality compares
 * all four stored fields, while the hash uses only the action ID, so equal descriptors always hash
 * alike.
 */
package lotus.fc.ic;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class ActionDescriptor
	implements Serializable, Cloneable
{
	/**
	 * Stores the values as given; any of them may be null.
	 */
	ActionDescriptor(String actionID, String userVisibleName, String description, String imageFilename)
	{
		m_actionID = actionID;
		m_userVisibleName = userVisibleName;
		m_description = description;
		m_imageFilename = imageFilename;
	}

	public String getActionID()
	{
		return m_actionID;
	}

	public String getUserVisibleName()
	{
		return m_userVisibleName;
	}

	/**
	 * The name is the only field that can change after construction. Because hashCode ignores it,
	 * renaming a descriptor held in a hash table does not move its bucket, but it does change
	 * equals.
	 */
	public void setUserVisibleName(String userVisibleName)
	{
		m_userVisibleName = userVisibleName;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getImageFilename()
	{
		return m_imageFilename;
	}
	/**
	 *	Creates an ActionDescriptor using the the tokens embedded in 'adString.'
	 *	Gets the appropriate Resources from the ResourceBundle 'rb' and the Span URL 'spanURL'
	 *	passed in as parameters.
	 *
	 *	@param  adString containing appropriate <key,value> pairs. See ActionDescriptor
	 *	docs for the format.
	 *
	 *	@param  rb ActionDescriptor specific resource bundle (used to localize
	 *	adStrings).
	 *
	 *	@param  spanURL Span URL for the ActionDescriptor specific resource bundle.
	 *
	 *	@param  rb2 generic application wide resource bundle.
	 *	This is consulted when ActionDescriptor's resource bundle does not contain the
	 *	localized token.
	 *
	 *	@param  spanURL2 Span URL for the generic application wide resource bundle.
	 *
	 *	@param  set ActionDescriptorSet passed to action bar, group and popup descriptors.
	 *	
	 *	@return ActionDescriptor contructed out of adString.
	 */
	static ActionDescriptor createActionDescriptorFromString(String adString,
							  ResourceBundle rb, String spanURL,
							  ResourceBundle rb2, String spanURL2,
							  ActionDescriptorSet set) 
	{
		ActionDescriptor	ad = null;
		// Fields are split on comma, newline or carriage return. StringTokenizer skips empty
		// tokens, so "a,,b" yields two fields and moves every later field one place forward.
		StringTokenizer		st = new StringTokenizer( adString, AD_STRING_TOKEN_DELIM);
		String	itemActionID = null;
		String	itemType = null;
		String	itemActionGroupID = null;
		String	itemCommander = null;
		// These fields default to the "null" sentinel, so trailing fields missing from the string
		// end up as null.
		String	itemUserVisibleName = NULL_FIELD_VALUE;
		String	itemImageFilename = NULL_FIELD_VALUE;
		String	itemContentDocument = NULL_FIELD_VALUE;
		String	itemDescription = NULL_FIELD_VALUE;
		
		try
		{
			// Fields come in a fixed order: ID, type, group ID, commander, then resource keys for
			// the name, image, content document and description. Running out of tokens leaves the
			// rest at their defaults; for example, five tokens leave the image, content and
			// description null.
			itemActionID = resolveString( st.nextToken().trim());
			itemType = resolveString( st.nextToken().trim());
			itemActionGroupID = resolveString( st.nextToken().trim());
			itemCommander = resolveString( st.nextToken().trim());
			itemUserVisibleName = st.nextToken().trim();
			itemImageFilename = st.nextToken().trim();
			itemContentDocument = st.nextToken().trim();
			itemDescription = st.nextToken().trim();
		}
		catch(NoSuchElementException e)
		{
		}

		// The name key is looked up in rb and then in rb2. A key found in neither becomes "null",
		// which the next line turns into null.
		if( !NULL_FIELD_VALUE.equals(itemUserVisibleName))
			itemUserVisibleName = getADResourceAsString( itemUserVisibleName, rb, rb2);

		itemUserVisibleName = resolveString(itemUserVisibleName);

		// The image key becomes a URL string made from the span URL and the bundle value.
		if( !NULL_FIELD_VALUE.equals(itemImageFilename))
			itemImageFilename = getADResourceAsUrlString( itemImageFilename, rb, spanURL, rb2, spanURL2);

		itemImageFilename = resolveString(itemImageFilename);

		// Here quickpick and panel must match exactly, while propertypanel and commandpanel match
		// in any case. A type such as "Panel" therefore skips this lookup and keeps its raw
		// content key, yet is still built as a PropertyPanelAD below.
		if(	QUICKPICK.equals(itemType) ||
			PANEL.equals(itemType) ||
			PROPERTY_PANEL.equalsIgnoreCase(itemType) ||
			COMMAND_PANEL.equalsIgnoreCase(itemType))
		{ 
			if( !NULL_FIELD_VALUE.equals( itemContentDocument))
				itemContentDocument = getADResourceAsUrlString(itemContentDocument, rb, spanURL, rb2, spanURL2);
				
			itemContentDocument = resolveString(itemContentDocument);
		}

		if( !NULL_FIELD_VALUE.equals(itemDescription))
			itemDescription = getADResourceAsString(itemDescription, rb, rb2);

		itemDescription = resolveString(itemDescription);



		// The type chooses the subclass, in any case. The action bar type passes the image file
		// name twice, and the panel types pass the group ID twice. A missing type, "custom" or any
		// unknown type builds a plain ActionDescriptor, just as "special" does.
		if( ACTIONBAR.equalsIgnoreCase(itemType))
			ad = new ActionBarAD(itemActionID, itemUserVisibleName, itemDescription, itemImageFilename, itemCommander, set, itemImageFilename);
		else if( GROUP.equalsIgnoreCase(itemType))
			ad = new GroupControlAD(itemActionID, itemUserVisibleName, itemDescription,itemImageFilename, itemCommander, set);
		else if( PROPERTY_PANEL.equalsIgnoreCase(itemType) ||
                                PANEL.equalsIgnoreCase(itemType))
			ad = new PropertyPanelAD(itemActionID, itemUserVisibleName, itemDescription,itemImageFilename, itemCommander, itemContentDocument, itemActionGroupID, itemActionGroupID);
                else if( COMMAND_PANEL.equalsIgnoreCase(itemType))
			ad = new CommandPanelAD(itemActionID, itemUserVisibleName, itemDescription,itemImageFilename, itemCommander, itemContentDocument, itemActionGroupID, itemActionGroupID);			
		else if( POPUPMENU.equalsIgnoreCase(itemType))
			ad = new PopupMenuAD(itemActionID, itemUserVisibleName, itemDescription,itemImageFilename, itemCommander, set);
		else if( QUICKPICK.equalsIgnoreCase(itemType))
			ad = new QuickPickItemAD(itemActionID, itemUserVisibleName,itemDescription, itemImageFilename, itemCommander, itemContentDocument, itemActionGroupID);
		else if( DIRECT.equalsIgnoreCase(itemType))
			ad = new  DirectCommandAD(itemActionID, itemUserVisibleName, itemDescription,itemImageFilename, itemCommander, itemActionGroupID);
		else if( BOOLEAN.equalsIgnoreCase(itemType))
			ad = new  BooleanPropertyAD(itemActionID, itemUserVisibleName,itemDescription, itemImageFilename, itemCommander, itemActionGroupID);
		else if( SPECIAL.equalsIgnoreCase(itemType))
			ad = new ActionDescriptor(itemActionID, itemUserVisibleName, itemDescription,itemImageFilename);
		else	// treat unsupported as "special".
			ad = new ActionDescriptor(itemActionID, itemUserVisibleName, itemDescription,itemImageFilename);
		
		return ad;
	}	

	/**
	 * Tries the primary bundle and then the application-wide one. It returns the "null" sentinel
	 * when the key is in neither, which callers map to null.
	 */
	static String getADResourceAsString(String originalStr, ResourceBundle rb, ResourceBundle rb2)
	{
		String retStr;

		try
		{
			retStr = rb.getString(originalStr);
		}
		catch(MissingResourceException e)
		{
			try
			{
				retStr = rb2.getString(originalStr);
			}
			catch(MissingResourceException e2)
			{
				retStr = NULL_FIELD_VALUE;
			}
		}
		return retStr;
	}

	static String getADResourceAsUrlString(String originalStr, ResourceBundle rb, String spanUrlStr, ResourceBundle rb2, String spanUrlStr2)
	{
		String retStr;

		try
		{
			String str = rb.getString(originalStr);
			// The span string and the bundle value are joined with no separator added: a span
			// ending in "/" with the value "icons/a.gif" gives the span followed by "icons/a.gif".
			retStr = (new URL(spanUrlStr+str)).toExternalForm(); 
		}
		catch(MissingResourceException e)
		{
			try
			{
				String str2 = rb2.getString(originalStr);
				retStr = (new URL(spanUrlStr2+str2)).toExternalForm();
			}
			catch(MissingResourceException e2)
			{
				retStr = NULL_FIELD_VALUE;
			}
			catch(MalformedURLException e3)
			{
				retStr = NULL_FIELD_VALUE;
			}
		}
		catch( MalformedURLException e )
		{
			retStr = NULL_FIELD_VALUE;
		}
		return retStr;
	}	
	
	/**
	 * Maps the sentinel "null", in any case, to a real null, and leaves every other string
	 * unchanged.
	 */
	private static String resolveString(String str)
	{
		if(str == null)
			return null;
		else if(str.equalsIgnoreCase(NULL_FIELD_VALUE))
			return null;
		else
			return str;
	}
	/**
	 * Makes a shallow copy through Object.clone. Since this class implements Cloneable, the null
	 * return is reached only if a subclass's clone throws.
	 */
	protected Object clone()
	{
		try
			{
			return super.clone();
			}
		catch(CloneNotSupportedException ex)
			{
			return null;
			}
	}

	/**
	 * Overrides Object.hashCode()
	 */
	public int hashCode() 
	{
		// Uses only the action ID, and 0 when it is null, which stays consistent with equals
		// because equal descriptors must have equal IDs.
		return (m_actionID != null) ? m_actionID.hashCode() : 0;
	}

	/**
	 * Overrides Object.equals()
	 */
	public boolean equals(Object ad)
	{
		// Accepts any subclass and compares only these four base fields, so descriptors of
		// different subclasses, or with different extra state, are equal when the four fields
		// match.
		if (ad != null && ad instanceof ActionDescriptor)
			{
			ActionDescriptor		activeAD = (ActionDescriptor) ad;
			
			if (m_actionID != null)
				{
				if (! m_actionID.equals(activeAD.m_actionID))
					return false;
				}
			else if (activeAD.m_actionID != null)
				{
				return false;
				}
			if (m_userVisibleName != null)
				{
				if (! m_userVisibleName.equals(activeAD.m_userVisibleName))
					return false;
				}
			else if (activeAD.m_userVisibleName != null)
				{
				return false;
				}
			if (m_description != null)
				{
				if (! m_description.equals(activeAD.m_description))
					return false;
				}
			else if (activeAD.m_description != null)
				{
				return false;
				}
			if (m_imageFilename!= null)
				{
				if (! m_imageFilename.equals(activeAD.m_imageFilename))
					return false;
				}
			else if (activeAD.m_imageFilename!= null)
				{
				return false;
				}
			return true;
			}
		return false;
	}



	private	String	m_actionID;
	private	String	m_userVisibleName;
	private String	m_description;
	private	String	m_imageFilename;

    /**
     * Literal string that marks an empty field in definition strings and in bundle lookups;
     * resolveString turns it into null.
     */
    static final String NULL_FIELD_VALUE = "null";
    static final String AD_STRING_FIELD_SEPARATOR = ",";
    static final String AD_STRING_TOKEN_DELIM = ",\n\r";

	/**
	 * Type names as written in definition strings.
	 */
	static final String ACTIONBAR = "actionbar";
	static final String PANEL = "panel";
	static final String POPUPMENU = "popup";
	static final String QUICKPICK = "quickpick";
	static final String DIRECT = "direct";
	static final String BOOLEAN = "boolean";
	static final String SPECIAL = "special";
	static final String CUSTOM = "custom";
	static final String GROUP = "group";
        static final String PROPERTY_PANEL = "propertypanel";
        static final String COMMAND_PANEL = "commandpanel";
}
