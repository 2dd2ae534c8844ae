/*
 * Base for objects with a delete mark: MarkForDelete sets the mark and returns its prior value,
 * the mouse is never captured, and subclasses supply the escape type.
 */
package lotus.wp;

abstract class EscapeObj extends CCommandObjectBase
{
	boolean cDeleted = false;

	public EscapeObj( String name )
	{
		super( name );
	}

	public IMouseCapture RequestCapture( int x, int y )
	{
		return null;
	}

	public boolean MarkForDelete( boolean doit )
	{
		boolean r = cDeleted;
		cDeleted = doit;
		return( r );
	}

	public boolean IsDeleted() { return( cDeleted ); }

	abstract int GetEscapeType();
}
