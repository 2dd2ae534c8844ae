/*
 * Groups undo records into steps and keeps up to ten earlier steps. Calls go BeginUndo, then
 * AddUndo any number of times, then EndUndo. Undo replays the current step and then restores the
 * previous step from the stack.
 */
package lotus.wp;

import java.util.Stack;

/**
 * Undo manager
 *
 */

class CUndoMan
{
/**
 * Starts a new step. A non-empty current step is pushed first, and the oldest is dropped once more
 * than ten are stacked.
 */
void BeginUndo()
{
 cAdding = true;
 if(cFirst != null)
 {
  cStack.push(cFirst);
  if(cStack.size() > 10)
    cStack.removeElementAt(0);
 }

 cFirst = null;
}

void EndUndo()
{
 cAdding = false;
}

void AddUndo(CUndo cUndo)
{
 if (cAdding)
 {
  // New records go at the head, so Undo replays the step in reverse order.
  cUndo.cNext = cFirst;
  cFirst = cUndo;
 }
 else
  Panic.out("AddUndo: not");
}

boolean CanUndo()
{
 if (cFirst == null)
  return false;
 return true;
}

boolean Undo()
{
 boolean success = true;
 // Every record is run even after one fails, and the result is false if any failed.
 for (CUndo u = cFirst; u != null; u = u.cNext)
 {
  if(u.Undo() == false)
    success = false;
 }

 if(cStack.isEmpty())
   cFirst = null;
 else
   cFirst = (CUndo) cStack.pop();

 return success;
}

  Stack cStack = new  Stack();
  boolean cAdding = false;
  CUndo cFirst;
}
