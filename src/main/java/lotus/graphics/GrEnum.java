/*
 * Walks a page's objects by index through a moreObjects, getObject, nextObject loop in one of
 * several modes. The INCLUDE modes walk a flattened list of group members built once at
 * construction, while the other modes walk the page's own live objectList.
 */
package lotus.graphics;

import java.util.Vector;

class GrEnum
    {
    public static final int BACK_TO_FRONT	= 0;
    public static final int FRONT_TO_BACK	= 1;
    public static final int SELECTED_ONLY	= 2;
    public static final int SAFE_SELECTED	= 3;
    public static final int INCLUDE_GROUP	= 4;
    public static final int INCLUDE_SELECTED_GROUP	= 5;

    int		index;
    int		lastIndex;
    int		mode;
    GrPage	page;
    GrObject	nextObject;
    Vector	enumList;

    /**
     * index_ is the start position; for the INCLUDE modes it is where flattening begins on the
     * page, after which index restarts at 0 in the flattened list.
     */
    GrEnum(GrPage p, int m, int index_)
	{
	page	= p;
	index	= index_;
	mode	= m;
	buildEnumList();
	// lastIndex is fixed here; only SELECTED_ONLY and INCLUDE_SELECTED_GROUP use this snapshot,
	// while the other modes check the current size.
	lastIndex = enumList.size() - 1;
	if (mode == SAFE_SELECTED)
	    nextObject = page.nextSelectedObject(index+1);
	}

    public boolean moreObjects()
	{
	int last = enumList.size() - 1;
	if ((mode == SELECTED_ONLY) || (mode == INCLUDE_SELECTED_GROUP))
	    last = lastIndex;
	return ((index >= 0) && (index <= last));
	}
    public GrObject getObject()
	{
	return (GrObject)enumList.elementAt(index);
	}
    public void nextObject()
	{
	// FRONT_TO_BACK counts down and ends once index drops below 0, so it should start at the top
	// index to see every object.
	if (mode == FRONT_TO_BACK)
	    index--;
	else if ((mode == BACK_TO_FRONT) ||
		 (mode == INCLUDE_GROUP) ||
                 (mode == INCLUDE_SELECTED_GROUP))
	    index++;
	else if (mode == SELECTED_ONLY)
	    index = page.nextSelectedIndex(index + 1);
	else if (mode == SAFE_SELECTED)
	    {
	    // SAFE_SELECTED finds its next position by looking up the prefetched object with indexOf,
	    // so the walk stays in step if objects before it were removed; when none remains, index
	    // jumps to the list size and moreObjects turns false.
	    if (nextObject == null)			// Reached the end.
		index = page.objectList.size();
	    else
		{
		index = page.objectList.indexOf(nextObject);
		nextObject = page.nextSelectedObject(index+1);
		}
	    }
	}
    
    /**
     * Counts by walking a full pass, then restores index and nextObject so the caller's position
     * is unchanged.
     */
    int getObjectCount()
	{
	int saveIndex = index;
	GrObject saveNext = nextObject;
	int count = 0;
	while (moreObjects())
	    {
	    count++;
	    nextObject();
	    }
			
	// Restore context 
	index = saveIndex;
	nextObject = saveNext;
	return count;
	}

    private void buildEnumList()
	{
	if ((mode == INCLUDE_GROUP) || (mode == INCLUDE_SELECTED_GROUP))
	    {
	    enumList = new Vector();
	    for (int i = index; i < page.objectList.size(); i++)
		{
		GrObject object = (GrObject) page.objectList.elementAt(i);
		// Selection filters only top-level objects; every member of a selected group is included,
		// and groups themselves never appear, only their leaf members.
		if (mode == INCLUDE_SELECTED_GROUP)
		    {
		    if (object.selected() == false)
			continue;
		    }
		if (object instanceof GrGroup)
		    {
		    GrGroup group = (GrGroup) object;
		    addGroupToEnumList(group.getEnum());
		    }
		else
		    {
		    enumList.addElement(object);
		    }
		}
	    index = 0;
	    }
	else
	    {
	    enumList = page.objectList;
	    }
	}

    private void addGroupToEnumList(GroupEnum enm)
	{
	while (enm.moreObjects())
	    {
	    GrObject object = enm.getObject();
	    if (object instanceof GrGroup)
		{
		GrGroup group = (GrGroup) object;
		addGroupToEnumList(group.getEnum());
		}
	    else
		{
		enumList.addElement(object);
		}
	    enm.nextObject();
	    }
	}
    }
