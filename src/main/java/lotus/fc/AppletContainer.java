package lotus.fc;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;

import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.InfoCenterContainer;

/**
 * The container applet that a stand-alone frame (LFCAppletFrame) or a bean customizer
 * (ContentCreator) hosts: it lays out the applets it reads from applet_N, one below the other
 * when the layout is "TopToBottom" and side by side otherwise, and shows an InfoCenter below
 * them when asked to.
 * <p>
 * Parameters: "layout" or "layoutStyle" (the two launchers use different names), and
 * "ICLocation" set to "Bottom" or "infoCenterVisible" set to "true" for the InfoCenter.
 */
public class AppletContainer extends AppletUser
{
	private Panel m_appletPanel;
	private InfoCenterContainer m_infoCenterContainer;
	/**
	 * Shared by every container in the VM, so each one gets a distinct bus name. It increments
	 * even when no InfoCenter is shown.
	 */
	private static int sm_buses;

	public void init()
	{
		setLayout(new BorderLayout());

		// "layout" wins over "layoutStyle". A missing or unrecognised value places the applets
		// side by side.
		String layout = getParameter("layout");
		if (layout == null)
		{
			layout = getParameter("layoutStyle");
		}
		m_appletPanel = new Panel();
		if ("TopToBottom".equalsIgnoreCase(layout))
		{
			// Zero rows with one column gives one applet per row, as many rows as needed. The else
			// branch gives a single row.
			m_appletPanel.setLayout(new GridLayout(0, 1));
		}
		else
		{
			m_appletPanel.setLayout(new GridLayout(1, 0));
		}

		boolean showInfoCenter = "Bottom".equalsIgnoreCase(getParameter("ICLocation")) ||
			"true".equalsIgnoreCase(getParameter("infoCenterVisible"));
		// A container with an InfoCenter of its own gives it, itself and (through
		// connectContainedApplet) its applets an InfoCenter bus of their own, so that its InfoCenter
		// serves its applets only and an InfoCenterApplet on the page keeps the page's bus.
		String bus = "%LotusInfoCenterBus%" + (sm_buses++);
		if (showInfoCenter)
		{
			// Published before super.init(), so the applets added during it already see this bus
			// name.
			putNamedObject("%LotusInfoCenterBus%", bus);
		}

		// The contained applets are read and added to the applet panel here.
		super.init();

		if (showInfoCenter)
		{
			// The InfoCenter container is made first, so that the panels it pops up lie over
			// the applets added to its centre after it.
			m_infoCenterContainer = new InfoCenterContainer();
			m_infoCenterContainer.setICApplet(this);
			add("Center", m_infoCenterContainer);
			m_infoCenterContainer.atInit();
			getInfoCenter().setBusName(bus);
			m_infoCenterContainer.add("Center", m_appletPanel);
		}
		else
		{
			add("Center", m_appletPanel);
		}
	}

	public void start()
	{
		super.start();
		if (m_infoCenterContainer != null)
		{
			m_infoCenterContainer.atStart();
		}
	}

	public void stop()
	{
		// Reverses the order used in start: the InfoCenter stops before the applets do.
		if (m_infoCenterContainer != null)
		{
			m_infoCenterContainer.atStop();
		}
		super.stop();
	}

	public void destroy()
	{
		if (m_infoCenterContainer != null)
		{
			m_infoCenterContainer.atDestroy();
			m_infoCenterContainer = null;
		}
		super.destroy();
	}

	/**
	 * @return the InfoCenter shown below the applets, or null when there is none.
	 */
	public InfoCenter getInfoCenter()
	{
		if (m_infoCenterContainer == null)
		{
			return null;
		}
		return m_infoCenterContainer.getInfoCenter();
	}

	protected void addContainedAppletToAWTContainer(int index, Applet applet)
	{
		m_appletPanel.add(applet, index);
	}

	protected void removeContainedAppletFromAWTContainer(int index, Applet applet)
	{
		m_appletPanel.remove(applet);
	}

	protected void validateAWTContainer()
	{
		validate();
	}
}
