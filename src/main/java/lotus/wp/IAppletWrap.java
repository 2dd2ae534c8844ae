package lotus.wp;

import java.applet.Applet;
import java.awt.Rectangle;

//	Simple interface to the generic applet module.
//
interface IAppletWrap
{
	//
	//	Return the name of this wrap.  Convenience method.
	//
	String GetName();
	//
	//	Return the actual applet to use for this wrap.
	//
	Applet GetApplet();
	//
	//	Return the location of this applet in document coordinates.
	//
	Rectangle GetRect();
}
