/*
 * Builds file browsers for applets and acts as a proxy desktop service. makeFileBrowser asks the
 * applet for the desktop document service and returns a DesktopFileBrowser when one comes back,
 * else a PlatformFileBrowser. setProxyInfo stores the applet and services adaptor that getTaskID
 * later reads, so it must run before fireManagedResourceStateChange. Listener registration and
 * firing are delegated to one ManagedResourceStateChangeSupport owned by this object.
 */
package lotus.fc;

import com.pelrara.export.DesktopDocumentService;
import com.pelrara.export.ManagedResourceStateChangeListener;
import com.pelrara.export.ManagedResourceStateChangeSupport;
import com.pelrara.export.ManagedResourceStateChangeVetoException;

import java.applet.Applet;
import java.applet.AppletContext;

/*
 *This is a basic FileBrowserService implementation
 */
public class FileBrowserServiceImplementation
implements FileBrowserService, ProxyServiceProvider
{
	private Applet m_applet;
	private AppletContext m_appletContext;
	private ServicesAdaptor m_servicesAdaptor;

	public FileBrowser makeFileBrowser(LFCApplet applet,
				String defaultMimeType,
				int browsingType)
	{
		// Find out which service provider is providing the
		// desktop document services
		DesktopDocumentService desktopDocumentService = null;
		// Any exception from the request is swallowed and leaves the service null, so a failed
		// lookup ends in the platform browser rather than an error.
		try
		{
			desktopDocumentService = (DesktopDocumentService)
				applet.requestService("Lotus Desktop Document Manager");
		}
		catch (Exception e) {}

		// Use the desktop browser when the document service is available,
		// otherwise fall back to the platform browser
		if (desktopDocumentService != null)
			return new DesktopFileBrowser(applet, desktopDocumentService,
						defaultMimeType, browsingType);
		else
			return new PlatformFileBrowser(applet,
							defaultMimeType, browsingType);
	}

	/*
	 * ProxyServiceProvider implementation
	 */

	public void setProxyInfo(Applet applet, ServicesAdaptor servicesAdaptor)
	{
		m_applet = applet;
		m_servicesAdaptor = servicesAdaptor;
		// A null applet also clears the cached context, so no context from an earlier applet
		// survives.
		if (applet != null)
			m_appletContext = applet.getAppletContext();
		else
			m_appletContext = null;
	}

	/*
	 * ServiceProvider implementation
	 */

	public String getServiceName()
	{ return FileBrowserService.LOTUS_FILE_BROWSER_SERVICE; }

	/*
	 * DesktopServiceProvider implementation
	 */
	private ManagedResourceStateChangeSupport
		m_mrscHandler =
			new ManagedResourceStateChangeSupport(this);

	public void addManagedResourceStateChangeListener(
		ManagedResourceStateChangeListener listener)
	{ m_mrscHandler.addManagedResourceStateChangeListener(listener); }
	public void removeManagedResourceStateChangeListener(
		ManagedResourceStateChangeListener listener)
	{ m_mrscHandler.removeManagedResourceStateChangeListener(listener); }
	public void fireManagedResourceStateChange(int oldState, int newState)
			throws ManagedResourceStateChangeVetoException
	{ m_mrscHandler.fireManagedResourceStateChange(getTaskID(), oldState, newState); }

	/**
	 * Reads m_servicesAdaptor, which stays null until setProxyInfo has been called.
	 */
	private String getTaskID()
	{ return m_servicesAdaptor.getTaskID(m_applet); }
}
