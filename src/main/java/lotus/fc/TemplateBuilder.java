package lotus.fc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;

/**
 * The window in which a template is built from a hosted applet (see ContentCreator): a frame
 * with a status line along its bottom edge.
 */
class TemplateBuilder extends Frame
{
	private Label m_status = new Label();

	public TemplateBuilder()
	{
		setLayout(new BorderLayout());
		// The string form of add puts the label in the south region; the other four stay free.
		add("South", m_status);
	}

	/**
	 * Shows the message in the status line.
	 */
	public void showStatus(String msg)
	{
		m_status.setText(msg);
	}
}
