package lotus.wp;

/**
 * An object that takes over mouse input between GotCapture and LostCapture.
 */
interface IMouseCapture
{
	IMouseCapture RequestCapture( int x, int y );

	//	click now!
	public boolean GotCapture( int x, int y );

	public void LostCapture( int x, int y );

	//	you moved, you moved, you got me moving!
	public void DragCapture( int x, int y );
}
