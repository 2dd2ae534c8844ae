/*
 * Pairs a paint object with an initially empty rectangle and a too-wide flag that starts false.
 */
package lotus.wp;

import java.awt.Rectangle;

class Floater
{
	CPaintObject cPO;
	Rectangle cRect;
	boolean cTooWide = false;
	
	public Floater( CPaintObject po )
	{
		cPO = po;
		cRect = new Rectangle();
	}
}
