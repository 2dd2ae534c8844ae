/*
 * The base undo record; records are linked through cNext into the newest-first chain that CUndoMan
 * builds and replays.
 */
package lotus.wp;

abstract class CUndo implements IUndo
{
 CUndo cNext;

public abstract boolean Undo();

}
