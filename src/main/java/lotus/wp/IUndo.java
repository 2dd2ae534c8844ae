/*
 * Declares a single Undo call that returns a boolean.
 */
package lotus.wp;

interface IUndo
{
	boolean Undo();
}
