/*
 * Undoes a string property change by setting the saved string back on the target object.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;

class CUndoStringProp extends CUndoProp
{
 String cProp;
/**
 * Creates a new instance of CUndoStringProp
 */
public CUndoStringProp(ICommandObject co, int id, String prop)
{
  super(co, id);
  cProp = prop;
}

public boolean Undo()
{
 return cObj.SetProperty(cPropID, cProp);
}

}
