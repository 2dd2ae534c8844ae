/*
 * Undoes a color property change by setting the saved Color back on the target object.
 */
package lotus.wp;

import java.awt.Color;

import lotus.wp.ifx.ICommandObject;

class CUndoColorProp extends CUndoProp
{
 Color cProp;
 public CUndoColorProp(ICommandObject co, int id, Color prop)
 {
  super(co, id);
  cProp = prop;
 }

public boolean Undo()
{
 return cObj.SetProperty(cPropID, cProp);
}

}
