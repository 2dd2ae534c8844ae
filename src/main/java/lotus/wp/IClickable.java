/*
 * Declares click handling at an insert point, pointer enter and exit, a cursor code and
 * self-deletion.
 */
package lotus.wp;

interface IClickable
{
	boolean Clicked( CInsertPoint p );
	void Enter( CInsertPoint p );
	void Exit( CInsertPoint p );
	int GetCursor();
	boolean Delete();
}
