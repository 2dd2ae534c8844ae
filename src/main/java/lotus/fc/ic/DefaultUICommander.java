/*
 * Tracks the single UI panel a commander manages and forwards refresh requests to it while one is
 * set. Closing goes through the panel's own UI owner.
 */
package lotus.fc.ic;

import java.awt.Component;

public abstract class DefaultUICommander extends DefaultCommander implements UICommander
{
	UIPanel	m_uiPanel;

	public abstract Component createUI( UICommanderOwner uiOwner, String xmlFileName );

	/**
	 * A component that is not a UIPanel fails the cast before assignment, so the current panel is
	 * kept.
	 */
	public void manageUI( Component panel )
	{
		try
		{
			m_uiPanel = (UIPanel) panel;
			m_uiPanel.updateUI();
		}
		catch ( ClassCastException e )
		{
		}
	}

	public void destroyUI( Component panel )
	{
		// Only the managed panel clears the reference; any other panel is ignored.
		if ( panel != null && panel.equals( m_uiPanel ) )
			m_uiPanel = null;
	}

	public void updateUI()
	{
		if ( m_uiPanel != null )
			m_uiPanel.updateUI();
	}

	public void updateUI( int id )
	{
		if ( m_uiPanel != null )
			m_uiPanel.updateUI( id );
	}

	public UIPanel getUIPanel()
	{
		return m_uiPanel;
	}

	public void setUIPanel( UIPanel uiPanel )
	{
		m_uiPanel = uiPanel;
	}

	/**
	 * With no panel or no owner, the NullPointerException is swallowed and nothing closes.
	 */
	public void closeUI()
	{
		try
		{
			getUIPanel().getUIOwner().closeUI();
		}
		catch ( NullPointerException e )
		{
		}
	}
}
