/*
 * Abstract base for drawable presentation objects. It keeps a cached bounding rectangle, which
 * CalcBounds recomputes lazily only after BoundsDirty has been set. moveObject and scaleObject
 * apply the subclass geometry change, notify the owning page and mark the bounds dirty.
 * Screen-show behaviour such as visibility, mouse actions and object names is delegated to
 * ssEffects. Action flags carry a sequence number in their upper 16 bits.
 */
package lotus.graphics;

import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.net.URL;

/**
 * Subclasses define basic GrObject modeling a graphic primitive.
 *
 */

abstract class GrObject
{

	/**
	 * Starts true so the first bounds query computes the rectangle; every geometry change sets it
	 * again.
	 */
	boolean BoundsDirty = true;
	boolean selected;

	protected abstract void CalcBounds(Rect boundsRect );

	public abstract void paint(GrRender render, int symChange);

	protected abstract void move(int dx, int dy);

	protected abstract void scale(Point origin, Point oldPt, Point newPt);

	protected abstract GrObject copy();

	protected short idNum;
	protected abstract void write(PresDataOutputStream pres_out) throws IOException;

	/**
	 * Page told about changes through notifyChanged; copies share the same parent.
	 */
	private GrPage parent;

	protected GrObject()
	{
	}

	/**
	 * Copies bounds and screen-show effects into new instances but shares the parent; idNum,
	 * selection and handler stay at their defaults.
	 */
	protected GrObject(GrObject grObject)
	{
		bounds = grObject.bounds.copy();
		this.parent = grObject.parent;
		ssEffects = new ScreenShowEffects(grObject.ssEffects);
	}

	GrPage getParent()
	{
		return parent;
	}

	void setParent(GrPage parent)
	{
		this.parent = parent;
	}

	void notifyChanged()
	{
		if(parent != null)
			parent.notifyChanged();
	}

	/**
	 * Order matters: the subclass moves its geometry first, then the page is notified, then the
	 * bounds are marked stale so the next GetBoundingBoxRef recomputes them.
	 */
	public void moveObject(int dx, int dy)
	{
		move(dx, dy);
		notifyChanged();
		BoundsDirty=true;
	}

	/**
	 * Record order differs for groups: a group writes an empty group record first and its own data
	 * last, after the tag and effects. Any other object writes its own record first. The tag
	 * record is written only when idNum is nonzero and the object is not an unused master object.
	 */
	public void writeObject(PresDataOutputStream pres_out)
		throws IOException
	{
		if (this instanceof GrGroup)
			pres_out.writeEmptyRec(RecType.RECTYPE_GROUP);
		else
			write(pres_out);
		if (idNum != 0 && !isUnusedMasterObject())
		{
			pres_out.startRec(RecType.RECTYPE_PBTAG);
			pres_out.writeShort(idNum);
			pres_out.endRec();
		}
		ssEffects.write(pres_out);
		if (this instanceof GrGroup)
			write(pres_out);
	}

	public void scaleObject(Point origin, Point oldpt, Point newpt)
	{
		scale(origin, oldpt, newpt);
		notifyChanged();
		BoundsDirty=true;
	}

	void adjustConstrainScale(Point origin, Point oldpt, Point newpt)
	{
		return;
	}

	/**
	 * Prompt text is hidden only when the skip flag is set and the text is an unused master
	 * object. Otherwise the object is hidden only if its effects make it invisible until clicked
	 * in run mode.
	 */
	boolean hidden(int symChange)
	{
		boolean hidden = false;
		if (this instanceof GrText) {
			hidden = (symChange & GrRender.PAINT_SKIP_PROMPT_TEXT) == GrRender.PAINT_SKIP_PROMPT_TEXT;
			if (hidden && !((GrText)this).isUnusedMasterObject())
			    hidden = false;
		}
		if (!hidden)
			hidden = ssEffects.invisibleUntilClicked(symChange & GrRender.PAINT_IN_RUNMODE);
		return hidden;

	}

	/**
	 * A null exposeRect means the whole area is exposed, so only hiding can prevent painting.
	 */
	public void paintObject(GrRender render, int symChange, Rect exposeRect)
	{
		boolean clipped = false;
		if(exposeRect != null)
			clipped = !exposeRect.RectsIntersect( GetBoundingBoxRef() );
		if (hidden(symChange))
		    clipped = true;
		if(!clipped)
			paint(render, symChange);
	}

	public Rect GetBoundingBox()
	{
		return GetBoundingBoxRef().copy();
	}

	/**
	 * Widens degenerate bounds by one unit so thin shapes still intersect. A horizontal line with
	 * left = right = 10 gets right = 11.
	 */
	public void updateBounds()
	{
		if(!BoundsDirty) return;
		CalcBounds(bounds);
		BoundsDirty=false;
		// make sure that at least thin lines don't give empty rects
		if (bounds.left == bounds.right)
			bounds.right++;
		if (bounds.bottom == bounds.top)
			bounds.top++;
	}

	public void setDirtyFlag()
	{
		BoundsDirty=true;
	}

	public boolean getDirtyFlag()
	{
		return BoundsDirty;
	}

	public void setSelected( boolean selected )
	{
		this.selected = selected;
	}

	public boolean selected()
	{
		return this.selected;
	}

	void addStylesToLibrary(TextStyleLibrary library)
	{
	}

	GrObject copyMasterObject() { return null; }
	boolean isUnusedMasterObject() {return false;}
	int getMasterID() { return idNum;}
	GrObject applyMasterObjectSettings(GrObject master) {return null;}
	void copyScreenShowSettings(GrObject source)
	{
		this.ssEffects = new ScreenShowEffects(source.ssEffects);
	}

	// Properties
	boolean hasTextAttrs() { return false; }
	boolean hasEdgeAttrs() { return false; }
	boolean hasFillAttrs() { return false; }
	boolean hasImageAttrs() { return false; }
	boolean hasObjectNameTrait() { return true; }
	boolean canSetTextLevels() { return false; }
    String getObjectTypeName() { return "AD_STR_OBJECT"; }

	Object getAttr(int which) { return ssEffects.getAttr(which); }
	void setAttr(int which, Object value) { ssEffects.setAttr(which, value); }

	public void setDefaultStyle(Rect boundsRect)
	{
	}
	/** Hit Detect an object.  Returns a HitInfo object with information about
	 *	the hit.
	 */
	public final HitInfo HitDetectObject(int x, int y, Rect clipBounds,
											boolean invisHit)
	{
		// Bounds are refreshed first because hit testing reads the bounds field directly. A
		// selected object's control points are tested before the body. When invisHit is set, only
		// a control-point hit can be returned.
		updateBounds();
		if( !bounds.RectsIntersect(clipBounds) ) return null;

		// if is selected, hit detect the control points first
		if(selected)	{
			// A nonzero result is treated as a control-point hit and is passed into HitInfo.
			int hitpt = bounds.BoundsControlPtHit(clipBounds);
			if(hitpt != 0)
				return new HitInfo(hitpt, this);
		}

		// return null immediately (after checking control points)
		// if an invisHit is requested
		if (invisHit)
			return null;

		// do the hit detection...
		return HitDetect(x,y,clipBounds,invisHit);
	}

	/**
	 * Default body test only checks the bounding box against clipBounds; inv_obj always yields no
	 * hit.
	 */
	public HitInfo HitDetect(int x, int y, Rect clipBounds, boolean inv_obj)
	{
		if (inv_obj)
		    return null;
		if( bounds.RectsIntersect(clipBounds) )
			return new HitInfo(0, this);
		else
			return null;
	}

	void readPBTag(PresDataInputStream datStream)
	throws java.io.IOException
	{
		idNum = datStream.readShort();
	}

	/** Read in a string, from the screen show effects information */
	public String readSSString(PresDataInputStream datStream, int strLength)
	throws java.io.IOException
	{
		return ssEffects.readSSString(datStream, strLength);

	}

	/** Read in the screen show effects information */
	public void readSSObjMain(PresDataInputStream datStream)
	throws java.io.IOException
	{
		ssEffects.readSSObjMain(datStream);
	}

	public String readObjectNameString(PresDataInputStream datStream)
	throws java.io.IOException
	{
		return ssEffects.readObjectNameString(datStream);
	}

	public String toString()
	{
		String objectName =  ssEffects.getObjectName();
		if (objectName == null)
		    objectName = super.toString();
		return new String( objectName + " " +
					bounds.left + " " + bounds.bottom);
	}

	/**
	 * Flag bits 0x4 and 0x8 (display name, make visible) first paint the object normally. Fill and
	 * outline flags then repaint it in solid draw mode. XorOff runs at the end in every case.
	 */
	void paintHighlightedObject(GrRender render, boolean mouseOver, int symChange)
	{
		// for these flags, first draw object normally
		if((symChange & 0xc) != 0)
			paint(render, 0);

		// then draw second paint according to effect

		byte fillStyle = GrRender.PBCB_BLANK;
		byte edgeStyle = GrRender.PBCP_INVISIBLE;
		if((symChange & FILL_ACTION) != 0)
			fillStyle = GrRender.PBCB_SOLID;
		if((symChange & OUTLINE_ACTION) != 0)
			edgeStyle = GrRender.PBCP_SOLID;
		if(edgeStyle == GrRender.PBCP_SOLID || fillStyle == GrRender.PBCB_SOLID )
		{
			render.setSolidDrawMode( fillStyle, edgeStyle );
			paint( render, 0 );
		}
		render.XorOff();
	}

	public void highlight(GrRender render)
	{
		highlight(render, false);
	}

	public void highlight(GrRender render, boolean xor)
	{
		render.drawControlPoints(GetBoundingBox(), xor);
	}

	public void unhighlight(GrRender render)
	{
		highlight(render); // XOR highlight
	}

	/**
	 * Outline captured by StartMoveSize for rubber-band drawing during a drag; null outside a
	 * drag, which turns the XOR draw methods into no-ops.
	 */
	private PointArray IntransitPoints;
	// do these things for every move/size
	void StartMoveSize()
	{
		IntransitPoints = getIntransitPoints();
	}

	void EndMoveSize()
	{
	   IntransitPoints = null;
	}

	PointArray getIntransitPoints()
	{
		// Appends the first point again so the polyline closes the box outline.
		PointArray ret = new PointArray(GetBoundingBoxRef());
		ret.addPoint(ret.xpoints[0], ret.ypoints[0]);
		return ret;
	}

	void drawMoveXor(GrRender render, int dx, int dy)
	{
		if(IntransitPoints == null) return;
		// Works on a copy so the captured outline stays at the drag start; offsets are absolute
		// from that start, not cumulative.
		PointArray drawpoints = IntransitPoints.copy();
		drawpoints.translate(dx, dy);
		render.XorOn();
		render.drawPolyline(drawpoints);
		render.XorOff();
	}

	void drawScaleXor(GrRender render, Point origin, Point oldpt, Point newpt)
	{
		if(IntransitPoints == null) return;
		PointArray drawpoints = IntransitPoints.copy();
		drawpoints.scale(origin, oldpt, newpt);
		render.XorOn();
		render.drawPolyline(drawpoints);
		render.XorOff();
	}

	// Do not modify the bounds rect, as a reference to it is returned
	Rect GetBoundingBoxRef() {
		updateBounds();
		return bounds;
	}


	private Rect bounds = new Rect();

	boolean useConstrainedStretch()
	{
		return false;
	}

	int getBuildSteps()
	{
		return 0;
	}

	/** mask to apply to all flags, to get the seq. num
	 *
	 */
	static final int FLAG_SEQUENCE_MASK = 0xffff0000;
	/**
	 * Shift matching FLAG_SEQUENCE_MASK: the sequence number occupies bits 16 to 31.
	 */
	static final int FLAG_SEQUENCE_SHIFT = 16;
	static final int NO_ACTION = 0x0000;
	static final int BROADCASTDATA_ACTION = 0x0001;
	static final int POPUPTEXT_ACTION = 0x0002;
	static final int DISPLAYNAME_ACTION = 0x0004;
	static final int MAKEVISIBLE_ACTION = 0x0008;
	static final int FILL_ACTION = 0x0010;
	static final int OUTLINE_ACTION = 0x0020;
	static final int JUMPTOURL_ACTION = 0x0040;
	static final int JUMPTOPAGE_ACTION = 0x0080;
	static final int URLTARGET_ACTION = 0x0100;
	static final int RUNCLASS_ACTION = 0x0200;

	/**
	 * Sum of the popup text, display name, make visible, fill and outline bits:
	 * 0x02+0x04+0x08+0x10+0x20 = 0x3e.
	 */
	static final int NO_VISIBLE_ACTION = 0x003e;

	/** set the sequence number to <seq_num> in the present
	 *  value of the <flags> variable + return the new value
	 */
	static int setSequenceNumber(int flags, int seq_num)
	{
		// Clears the old sequence bits and ORs in the new one, so flags 0x0030 with seq_num 3 give
		// 0x00030030.
		return (flags & ~FLAG_SEQUENCE_MASK) | (seq_num << FLAG_SEQUENCE_SHIFT);
	}
	/** get the sequence number from the <flags> variable and
	 *  return the value.
	 */
	static int getSequenceNumber(int flags)
	{
		// Arithmetic shift: 0x00030030 gives 3, but a value with bit 31 set comes back negative.
		return flags >> FLAG_SEQUENCE_SHIFT;
	}
	/** Utility method for reseting the sequence number bits to 0.
	 */
	static int resetSequenceNumber(int flags)
	{
		// Keeps only the low 16 action bits; the assignment to the parameter has no effect for the
		// caller.
		return flags &= 0xffff;
	}

	/**
	 *  Sets the handler used for resource lookups.
	 */
	private GrNotify handler;
	/**
	 * The resource getters below dereference handler, so it must be set before they are called.
	 */
	public void setHandler(GrNotify handler)
	{
		this.handler = handler;
	}

	public String getStringResource(String s)
	{
		return handler.getStringResource(s);
	}

	public Image getImageResource(String s)
	{
		return handler.getImageResource(s);
	}

	public URL getURLResource(String s)
	{
		return handler.getURLResource(s);
	}

	public boolean isBulletBuild()
	{
		return ssEffects.isBulletBuild();
	}

	public void setBulletBuild(boolean val)
	{
		ssEffects.setBulletBuild(val);
	}

	public String getObjectName()
	{
		return ssEffects.getObjectName();
	}

	public void setObjectName(String name)
	{
		ssEffects.setObjectName(name);
	}

	boolean isClickable()
	{
		return ssEffects.isClickable();
	}

	boolean isVisible()
	{
		return ssEffects.isVisible();
	}

	int getMouseEvent(boolean mouseOver)
	{
		return ssEffects.getMouseEvent(mouseOver);
	}

	/**
	 * mouseOver chooses between the mouse-over and mouse-down action tables in ssEffects.
	 */
	String getMouseAction(int actionType, boolean mouseOver)
	{
		if(mouseOver)
			return ssEffects.getMouseOverAction(actionType);
		else
			return ssEffects.getMouseDownAction(actionType);
	}

	void setMouseAction(int actionType, Object action, boolean mouseOver)
	{
		if(mouseOver)
			ssEffects.setMouseOverAction(actionType, action);
		else
			ssEffects.setMouseDownAction(actionType, action);
	}

	/**
	 * Copies get their own ScreenShowEffects built from the source, both here and in
	 * copyScreenShowSettings, rather than sharing this instance.
	 */
	ScreenShowEffects ssEffects = new ScreenShowEffects();

	void mouseDownEffectNotify(GrView view)
	{
		ssEffects.mouseDownEffectNotify(view);
	}

	boolean mouseOverEffectNotify(GrView view)
	{
		return ssEffects.mouseOverEffectNotify(view);
	}

	/**
	 * Delegates to ssEffects, passing this object, to pick the object highlighted for the given
	 * event kind.
	 */
	GrObject findHighlightObject(boolean mouseOver)
	{
		if(mouseOver)
			return ssEffects.getHighlightMouseOverObject(this);
		else
			return ssEffects.getHighlightMouseDownObject(this);
	}

	boolean isMouseOverEvent()
	{
		return ssEffects.isMouseOverEvent();
	}

}
