package lotus.wp;

import lotus.wp.ifx.ICommandObject;

/**
 * Holds the object and property id whose earlier value a subclass restores.
 */
abstract class CUndoProp extends CUndo
{
 ICommandObject cObj;
 int cPropID;
/**
 * Creates a new instance of CUndoProp
 */
public CUndoProp(ICommandObject target, int id)
{
 cObj = target;
 cPropID = id;
}

}
