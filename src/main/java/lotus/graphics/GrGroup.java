/*
 * Groups graphics objects so they move, scale, paint, hit-test and save as one object, forwarding
 * each operation to the members in objectList through a GroupEnum. Bounds are the union of member
 * bounds, a hit on any member is reported as a hit on the group, and saving writes each member
 * followed by an end-of-group record.
 */
package lotus.graphics;

import java.awt.Point;
import java.io.IOException;
import java.util.Vector;

class GrGroup extends GrObject
    {
    Vector objectList = new Vector();

    GrGroup() { }

    protected GrObject copy()
        {
        return new GrGroup(this);
        }
    /**
     * Copies the parent state with super, then deep-copies each member through its copy(), so
     * source and copy share no members.
     */
    protected GrGroup (GrGroup grp)
        {
        super(grp);		// Copy parent
        GroupEnum gce = grp.getEnum();
        while (gce.moreObjects())
            {
            GrObject gobj = gce.getObject();
            gobj = gobj.copy();
            objectList.addElement(gobj);
            gce.nextObject();
            }
        }

    /**
     * Added objects are deselected, so an object that was selected loses its selection once it
     * joins the group.
     */
    void addToGroup(GrObject obj)
	{
	objectList.addElement(obj);
	notifyChanged();
	obj.setSelected(false);
	}
    void removeFromGroup(GrObject obj)
	{
	objectList.removeElement(obj);
	notifyChanged();
	}
    /**
     * For an empty group, boundsRect stays null and rect is left unchanged.
     */
    protected void CalcBounds(Rect rect)
	{
	Rect boundsRect = null;
	GroupEnum gce = getEnum();
	while (gce.moreObjects())
	    {
	    GrObject object = gce.getObject();
	    Rect objBBox = object.GetBoundingBoxRef();
	    if (boundsRect == null)
		boundsRect = objBBox.copy();
	    else
		boundsRect = boundsRect.RectUnion(objBBox);
	    gce.nextObject();
	    }

	if (boundsRect != null)
	    boundsRect.copyMembers(rect);
	}

    void setParent(GrPage parent)
	{
	GroupEnum gce = getEnum();
	while (gce.moreObjects())
	    {
	    gce.getObject().setParent(parent);
	    gce.nextObject();
	    }
	}

    public void paintObject(GrRender grd, int context, Rect exposeRect)
	{
	if (!hidden( context ))
	    {
	    GroupEnum gce = getEnum();
	    while (gce.moreObjects())
		{
		gce.getObject().paintObject(grd, context, exposeRect);
		gce.nextObject();
		}
	    }
	}

    
    public void paint(GrRender grd, int context )		// Render
	{
	GroupEnum gce = getEnum();
	while (gce.moreObjects())
	    {
	    gce.getObject().paint(grd, context );
	    gce.nextObject();
	    }
        }

    protected void move(int dx, int dy)
	{
	GroupEnum gce = getEnum();
	while (gce.moreObjects())
	    {
	    GrObject grobj = gce.getObject();
	    grobj.move(dx,dy);
	    grobj.setDirtyFlag();
	    gce.nextObject();
	    }
	notifyChanged();
	}

    protected void scale(Point centerPt, Point ptAspect, Point pos)
	{
	// Scale each member and mark it dirty, then notify once.
	GroupEnum gce = getEnum();
	while (gce.moreObjects())
	    {
	    GrObject grobj = gce.getObject();
	    grobj.scale(centerPt, ptAspect, pos);
	    grobj.setDirtyFlag();
	    gce.nextObject();
	    }
	notifyChanged();
	}

    protected void adjustConstrainScale(Point centerPt, Point ptAspect, Point pos)
	{
	GroupEnum gce = getEnum();
	while (gce.moreObjects())
	    {
	    GrObject object = gce.getObject();
	    object.adjustConstrainScale(centerPt, ptAspect, pos);
	    gce.nextObject();
	    }
	notifyChanged();
	}

    protected void write (PresDataOutputStream out) throws IOException
        {
        GroupEnum gce = getEnum();
        while (gce.moreObjects())
            {
            gce.getObject().writeObject(out);
            gce.nextObject();
            }
        // Written after the last member, this record delimits the group's member records in the
        // output.
        out.writeEmptyRec( RecType.RECTYPE_ENDGROUP );
        }

    void addStylesToLibrary(TextStyleLibrary library)
	{
	GroupEnum gce = getEnum();
	while (gce.moreObjects())
	    {
	    gce.getObject().addStylesToLibrary(library);
	    gce.nextObject();
	    }
	}

    public HitInfo HitDetect(int x,
                             int y,
                             Rect invalid,
                             boolean onlyClient )
	{
        HitInfo hit = null;

        // With onlyClient set, the group reports no hit and does not search its members.
        if ( onlyClient )
            return null;

	// Members are tried through getFrontToBackEnum and the first hit ends the search.
	for (GroupEnum gce = getFrontToBackEnum(); gce.moreObjects(); gce.nextObject())
	    {
            hit = gce.getObject().HitDetectObject( x, y, invalid, onlyClient );
            if ( hit != null )
                break;
	    }
        if ( hit != null )
            {
            // The innermost hit member is kept as subobject: for a group inside a group, the inner
            // group has already set subobject to its member, so the outer group only replaces
            // hitobject with itself.
            if ( hit.subobject == null )
                hit.subobject = hit.hitobject;
            hit.hitobject = this;
            }
        return hit;
	}

    /**
     * getEnum passes 0 and getFrontToBackEnum passes 1 as GroupEnum's second argument; every other
     * member loop in this class uses getEnum.
     */
    GroupEnum getEnum()
	{
	return new GroupEnum(this, 0);
	}
    GroupEnum getFrontToBackEnum()
	{
	return new GroupEnum(this, 1);
	}

    boolean useConstrainedStretch()		{ return true; }
    boolean hasObjectNameTrait() { return true; }

    String getObjectTypeName() { return "AD_STR_GROUP"; }

    }
