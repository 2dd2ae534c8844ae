/*
 * One node of the key event list, holding an event and a link to the next node.
 */
package lotus.wp;

import java.awt.event.KeyEvent;

class CEventWrapper
{
	CEventWrapper cNext;
	KeyEvent cEvent;

	public CEventWrapper(KeyEvent ke)
	{
		cEvent = ke;
		cNext = null;
	}
}
