/*
 * Holds a flat list of graphics objects and applies painting, moving, scaling and bounds
 * computation to each member in list order. The list is filled either by draining a GrEnum or by
 * deep-copying another collection, and the collection writes nothing when saved.
 */
package lotus.graphics;

import java.awt.Point;
import java.io.IOException;
import java.util.Vector;

class GrCollection extends GrObject
    {
    Vector objectList = new Vector();

    /**
     * Reads objects until moreObjects is false, so the passed GrEnum is left at its end and cannot
     * be reused for another pass.
     */
    GrCollection(GrEnum enm)
	{
	while (enm.moreObjects())
	    {
	    GrObject obj = enm.getObject();
	    objectList.addElement(obj);
	    enm.nextObject();
	    }
	}

    protected GrObject copy()
        {
        return new GrCollection(this);
        }
    /**
     * Each member is copied through its own copy(), so the new collection shares no member objects
     * with the source.
     */
    protected GrCollection (GrCollection col)
        {
        for (int ii = 0; ii < col.objectList.size(); ii++)
            {
            GrObject o = (GrObject)col.objectList.elementAt(ii);
            o = o.copy();
            objectList.addElement(o);
            }
        }


    /**
     * Unions the members' bounding boxes; with an empty list boundsRect stays null and rect keeps
     * whatever it held.
     */
    protected void CalcBounds(Rect rect)
	{
	Rect boundsRect = null;
	for (int ii = 0; ii < objectList.size(); ii++)
	    {
	    GrObject obj = (GrObject)objectList.elementAt(ii);
	    Rect objBBox = obj.GetBoundingBoxRef();
	    if (boundsRect == null)
		boundsRect = objBBox.copy();
	    else
		boundsRect = boundsRect.RectUnion(objBBox);
	    }

	if (boundsRect != null)
	    boundsRect.copyMembers(rect);
	}

    public void paintObject(GrRender grd, int context, Rect exposeRect)
	{
	if (!hidden( context ))
	    {
	    for (int ii = 0; ii < objectList.size(); ii++)
		((GrObject)objectList.elementAt(ii)).paintObject(grd, context, exposeRect);
	    }
	}
    
    public void paint(GrRender grd, int context )		// Render
	{
	for (int ii = 0; ii < objectList.size(); ii++)
	    ((GrObject)objectList.elementAt(ii)).paint(grd, context );
        }
    /**
     * Members are marked dirty one by one, but change notification fires once for the whole
     * collection after the loop.
     */
    protected void move(int dx, int dy)
	{
	for (int ii = 0; ii < objectList.size(); ii++)
	    {
	    GrObject grobj = (GrObject)objectList.elementAt(ii);
	    grobj.move(dx,dy);
	    grobj.setDirtyFlag();
	    }
	notifyChanged();
	}
    protected void scale(Point centerPt, Point ptAspect, Point pos)
	{
	// Scale each member and mark it dirty, then notify once.
	for (int ii = 0; ii < objectList.size(); ii++)
	    {
	    GrObject grobj = (GrObject)objectList.elementAt(ii);
	    grobj.scale(centerPt, ptAspect, pos);
	    grobj.setDirtyFlag();
	    }
	notifyChanged();
	}

    /**
     * Forwards to each member without marking it dirty or notifying, unlike move and scale.
     */
    protected void adjustConstrainScale(Point centerPt, Point ptAspect, Point pos)
	{
	for (int ii = 0; ii < objectList.size(); ii++)
	    ((GrObject)objectList.elementAt(ii)).adjustConstrainScale(centerPt, ptAspect, pos);
	}


    boolean useConstrainedStretch()		{ return true; }
    boolean hasObjectNameTrait() { return false; }

    String getObjectTypeName() { return "AD_STR_COLLECTION"; }

    protected void write (PresDataOutputStream out) throws IOException
	{
	}
    }
