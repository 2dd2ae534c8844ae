package lotus.fc;

import com.pelrara.export.MessageDialogActionEvent;
import com.pelrara.export.MessageDialogActionEventListener;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * ModelessLFCDialogMonitor, a class which manages and monitors modeless lotus.fc
 * dialogs, hiding and restoring them per task, and positioning new
 * dialogs below previous ones.
 */

class ModelessLFCDialogMonitor implements MessageDialogActionEventListener
{
	private Vector m_dialogs = new Vector(5, 5);
	private static final int DIALOG_VERTICAL_OFFSET = 20;
	private static final float PERCENTAGE_COLUMN_OFFSET = 0.33f;
	private int m_columnNumber;
	private Point m_lastDialogCreationLocation;
	
	public void addLFCDialog(LFCDialog dialog)
	{
		// addNotify() creates the native peer so that getPreferredSize() returns a real size
		// before positioning.
		dialog.addNotify();
		Dimension dim = dialog.getPreferredSize();
		int newDialogX = 0;
		int newDialogY = 0;
		if (m_dialogs.size() > 0)
		{
			newDialogX = m_lastDialogCreationLocation.x;
			newDialogY = m_lastDialogCreationLocation.y + DIALOG_VERTICAL_OFFSET;
			Dimension screenDim = dialog.getToolkit().getScreenSize();
			// start a new column when the dialog would run off the screen
			if ((newDialogY + dim.height) > (screenDim.height - 1))
			{
				++m_columnNumber;
				// Columns are one third of the dialog width apart; a 300-wide dialog puts column 2
				// at x = 200.
				int columnWidth = Math.round(dim.width * PERCENTAGE_COLUMN_OFFSET);
				newDialogX = m_columnNumber * columnWidth;
				newDialogY = 0;
			}
		}
		else
		{
			// The column count resets only when no dialogs are tracked, so the cascade restarts
			// from the top-left.
			m_columnNumber = 0;
		}
		dialog.reshape(newDialogX, newDialogY, dim.width, dim.height);
		m_lastDialogCreationLocation = new Point(newDialogX, newDialogY);
		m_dialogs.addElement(dialog);
		dialog.addMessageDialogActionEventListener(this);
	}
	
	public void removeLFCDialog(LFCDialog dialog)
	{
		m_dialogs.removeElement(dialog);
	}
	
	public void showAllDialogs(String taskID)
	{
		for (int i = 0; i < m_dialogs.size(); ++i)
		{
			LFCDialog dialog = (LFCDialog)m_dialogs.elementAt(i);
			if (dialog.getTaskID().equals(taskID))
			{
				dialog.show();
			}
		}
	}
	
	public void hideAllDialogs(String taskID)
	{
		for (int i = 0; i < m_dialogs.size(); ++i)
		{
			LFCDialog dialog = (LFCDialog)m_dialogs.elementAt(i);
			if (dialog.getTaskID().equals(taskID))
			{
				dialog.hide();
			}
		}
	}
	
	/**
	 * Listener method to remove a dialog from internal list.
 	 * 
 	 * @param event Event generated upon pressing of dialog button.
 	 */
 	public void messageDialogActionPerformed(MessageDialogActionEvent event) 
 	{
 		// Any button or a window close unregisters the dialog, since every action also disposes
 		// it.
 		removeLFCDialog((LFCDialog)event.getSource());
 	} 

}
