package lotus.chart.dlist;

/**
 * <B>Description:</B>
 * <BR>
 *
 * <BR><B>Purpose:</B> Struct to organize state information for dragging
 *                     an object.
 *
 * Can be subclassed to add specific dragging information for other types of
 * objects.
 *
 */

//=================================================================================
public class DragInfo {
	/**
	 * The fields default to zero and null; callers fill in dragType and dragConstraint themselves.
	 */
	public DragInfo(){}

	// Shapes
	public int controlPoint;

	// Tracking
	public final static int DRAGTYPE_RESIZE =	1;
	public final static int DRAGTYPE_MOVE =		2;
    /**
     * Holds DRAGTYPE_RESIZE or DRAGTYPE_MOVE. A new DragInfo holds 0, which matches neither.
     */
    public int dragType;	// Do we drag a control point or the entire object?

	// Constraining
    public final static int DRAGCONSTRAINT_NONE =		0;
	public final static int DRAGCONSTRAINT_WIDTH =	1;
	public final static int DRAGCONSTRAINT_HEIGHT =	2;
    /**
     * Holds one of the DRAGCONSTRAINT values; NONE (0) is also the default.
     */
    public int dragConstraint;	// Are there any dragging constraints?

	// Offset
    public L3DVector offset;	// offset taken to invoke dragging
}
