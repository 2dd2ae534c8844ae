/*
 * Callback that gets a clicked action bar item's descriptor and its event.
 */
package lotus.fc.ic;

import java.util.EventObject;

interface ActionBarPanelEventListener
{
	void itemClicked(ActionDescriptor ad, EventObject ev);
}
