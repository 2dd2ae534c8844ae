package lotus.wp;

import lotus.wp.ifx.ICommandObject;

//
//	Client supplied hook for naming objects.
//
public interface INameManager
{
	//
	//	Called when the user is changing the name of the given object
	//	(usually IPaintObject, but isn't guarenteed) Return false to
	//	prevent the change.
	//
	//	target - the object being renamed
	//	name - the new name
	//
	public boolean NameChange( ICommandObject target, String name );
	//
	//	Called when a name is needed for an object.
	//
	public String MakeUpName( int type );
}
