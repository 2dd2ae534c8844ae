/*
 * Undoes an integer property change by setting the saved value back; the Integer is unboxed when
 * the record is built.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;

class CUndoIntProp extends CUndoProp
{
 int cProp;
/**
 * Creates a new instance of CUndoIntProp
 */
public CUndoIntProp(ICommandObject co, int id, Integer prop)
{
  super(co, id);
  cProp = prop.intValue();
}

public boolean Undo()
{
 return cObj.SetIntProperty(cPropID, cProp);
}

}
