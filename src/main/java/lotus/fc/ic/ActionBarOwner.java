/*
 * Declares what the owner of an action bar must handle: direct, panel, menu, boolean, quick-pick
 * and special actions, plus cancel, and it supplies the current selection and the compact-bar
 * setting.
 */
package lotus.fc.ic;

import java.awt.Event;

interface ActionBarOwner
{
	void directAction(DirectCommandAD ad);
	void panelAction(PanelItemAD panelAD, Event evt);
	void menuAction(PopupMenuAD menuAD, Event evt);
	void booleanAction(BooleanPropertyAD boolAD);
	void quickpickAction(QuickPickItemAD boolAD, Event evt);
	void specialAction(ActionDescriptor ad);
	void cancelAction();
	Selection getSelection();
	boolean getShowCompactActionBar();
}
