package lotus.graphics;

import java.awt.Cursor;
import java.awt.Graphics;

import lotus.util.Util;

/**
 * Default pointer mode. mouseDown picks a pendingMode, and mouseDrag switches to it only once the
 * pointer has moved far enough.
 */
class SelectMode extends ViewMode
{
	static final int MOVE_THRESHOLD = 3;	// must move at least 3 pixels before really "dragging".
	ViewMode	pendingMode;

	SelectMode( GrView gview )
	{
		super( gview );
		Util.setCursor( Cursor.DEFAULT_CURSOR, gview.control );	
	}

	/**
	 * Returns false with nothing changed when the object is not editable or refuses editing.
	 * Clearing pendingMode keeps a following drag from starting a move.
	 */
	public boolean enterTextEdit( GrObject obj )
	{
		TextEditMode	mode;
		EditableObject	eobj;

		if (obj instanceof EditableObject)
		{
			eobj = (EditableObject)obj;
			if (eobj.startEdit( gview.control, gview.rndr ))
			{
				mode = new TextEditMode( gview, eobj );
			
				gview.setNextMode( mode );

				pendingMode = null;

				obj.selected = true;
							
				gview.control.selectionChangedNotify();

				return true;
			}
		}
        
		return false;
	}

	/**
	 * mouseMove() - the mouse is coming
	 *
	 * Find out what is under the cursor so we can give the
	 * appropriate affordance.
	 */
	public boolean mouseMove()
	{
		HitInfo 	hi;
		int		cp;
		int		how = Cursor.DEFAULT_CURSOR;


		hi = this.gview.HitDetect( this.gview.wcMouselocn.x, this.gview.wcMouselocn.y, true);
        
		if (hi != null)
		{
			cp = hi.controlpoint;
            
			// Control points 1 to 8 run clockwise from the top-left corner, and 9 shows a hand.
			switch( cp )
			{
			case 0:		// not a control point
				how = Cursor.DEFAULT_CURSOR;		 
				break;		
			case 1:		how = Cursor.NW_RESIZE_CURSOR;		break;
			case 2:		how = Cursor.N_RESIZE_CURSOR;		break;
			case 3:		how = Cursor.NE_RESIZE_CURSOR;		break;
			case 4:		how = Cursor.E_RESIZE_CURSOR;		break;
			case 5:		how = Cursor.SE_RESIZE_CURSOR;		break;
			case 6:		how = Cursor.S_RESIZE_CURSOR;		break;
			case 7:		how = Cursor.SW_RESIZE_CURSOR;		break;
			case 8:		how = Cursor.W_RESIZE_CURSOR;		break;
			case 9:		how = Cursor.HAND_CURSOR;			break;
			}
		}

		Util.setCursor( how, gview.control );

		return true;		// eat the msg
	}

	public boolean mouseDown()
	{	
		boolean		shiftKey = this.gview.isShiftKeyDown();
		HitInfo 		info;
		GrObject 	hitobj;

		info = gview.HitDetect( gview.wcMouselocn.x, gview.wcMouselocn.y, true );

		// If the first hit test finds nothing, it retries with the plain HitDetect.
		if (info == null)
			info = gview.HitDetect( gview.wcMouselocn.x, gview.wcMouselocn.y );

		if (info == null)			// missed!
		{
			// A click on empty space clears the selection unless shift is held, then arms an area
			// selection.
			if (!shiftKey)
				deselectAll();

			pendingMode = new AreaSelectMode( this.gview );

			this.gview.control.selectionChangedNotify();
			return false;
		}

		if (info.controlpoint != 0)
		{
			pendingMode =  new StretchMode( this.gview,
										 info.controlpoint ); 
			return false;
		}

		// A sub-object is preferred for text editing, but selection always uses hitobject.
		hitobj = (info.subobject != null) ? info.subobject :
		                                    info.hitobject;

		pendingMode = new MoveMode( gview );
		if ( ! setEditMode( hitobj, info, shiftKey ))	// select the object or edit the (hit) object					
		{
			if (! info.hitobject.selected())
			{
				if (! shiftKey)
					deselectAll();
				selectAndHighlight( info.hitobject );
				this.gview.control.selectionChangedNotify();
			}
			else if (shiftKey)
			{
				// Shift-clicking a selected object deselects it and cancels the pending move.
				deselectAndHighlight( info.hitobject );
				pendingMode = null;
				this.gview.control.selectionChangedNotify();	
			}
		}

		return false;
	}

	private boolean setEditMode(  GrObject hitobj,
								HitInfo hitInfo,
								boolean shiftKey )
	{

		// Text editing never starts with shift held. An unused master text object edits on the
		// first click; other editable objects only when already selected.
		if (! shiftKey
			&& hitobj instanceof EditableObject
			)
		{
			// if it's a plain text object, just get into to edit
			if (hitobj instanceof GrText &&
			    ((GrText)hitobj).isUnusedMasterObject())
				return enterTextEdit( hitobj );

			if (hitInfo.hitobject.selected())
			    return enterTextEdit( hitobj );
		}
            
		return false;
	}


	/**
	 * Every mouse Drag event that SelectMode gets,
	 * finds itself here.
	 */
	public boolean mouseDrag()
	{
		int		dx, dy;
		
		// if not out of the box, we don't move yet!
		dx = this.gview.mouselocn.x - this.gview.mousedownlocn.x;
		dy = this.gview.mouselocn.y - this.gview.mousedownlocn.y;

		// Moves below 3 pixels on both axes are ignored. For example, 2,2 is ignored and 3,0
		// starts the pending mode.
		if (Math.abs( dx ) < MOVE_THRESHOLD &&
		    Math.abs( dy ) < MOVE_THRESHOLD
		)
			return false;

		if (pendingMode != null)
			this.gview.setNextMode( pendingMode );

		pendingMode = null;
		return false;

	}

	/**
	 * mouseUp()
	 * The mousedown/drag cycle ended without a mode change;
	 * drop any pending mode.
	 */
	public boolean mouseUp()
	{
		pendingMode = null;
		return false;
	}

	public void paint( Graphics g )
	{

		super.paint( g );

		GrRender render = this.gview.rndr.getPaintRender( g );
		this.gview.page.highlightSelected( render );
	}

	public boolean deleteKeyPressed()
	{
		this.gview.getGrSelection().delete();

		return false;
	}

	// check for control key hits - pretty simple
	public boolean controlKeyPressed( int keyCode )
	{

		//+Create capital key code
		int capKeyCode = keyCode + (int)'A' - 1;

		if (capKeyCode == (int)'U')
		{
			gview.control.callMethod( 13 );
		}
		else if (capKeyCode == (int)'S')
		{
			GrEnum ge = gview.page.getEnum();

			while (ge.moreObjects())
			{
				selectAndHighlight( ge.getObject() );

				ge.nextObject();
			}
		}
		else if (capKeyCode == (int)'R')
		{
			gview.control.callMethod( 10 );
		}
		else if (capKeyCode == (int)'C')
		{
			gview.control.callMethod( 7 );
		}
		else if (capKeyCode == (int)'V')
		{
			gview.control.callMethod( 8 );
		}
		else if (capKeyCode == (int)'X')
		{
			gview.control.callMethod( 6 );
		}
		else if (capKeyCode == (int)'L')
		{
			gview.control.callMethod( 23 );
		}

		return false;
	}

	
} // SelectMode
