package lotus.wp;

import java.util.Enumeration;

/**
 * A shaded selection range that can be dragged and then deleted, cut or copied.
 */
interface IShader
{
	//	Invert the shade.
	//
	//	param	whether you are shaded or not
	//	return	true if you are shaded, otherwise false
	//
	boolean XORShade( boolean shade );

	//
	//	Return an enumeration of the things that we can act on
	//	(IClickable)
	Enumeration GetSelections();

	//
	//	Determine if the mouse is within your zone and if not
	//	return null;
	IMouseCapture InsideShade( int x, int y );

	//
	//	Drag me to here
	void DragShade( int x, int y );

	//	We're done with this operation
	void Finished();

	public int Delete();
	public int Cut();
	public int Copy();
}
