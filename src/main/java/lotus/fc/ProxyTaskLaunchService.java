/*
 * Launches tasks by asking the hosting applet's context to show a URL. It returns a task ID string
 * built from the URL, the applet class and the target. The many launch, launchChild and
 * task-button overloads drop their extra arguments and pass the rest to doLaunch. raise and kill
 * can find a window only when the context is a DesktopAppletContext whose task ID matches, which
 * means only the hosting applet's own task. setProxyInfo must run first: with no applet, doLaunch
 * shows nothing and returns null.
 */
package lotus.fc;

import com.pelrara.export.DesktopAppletContext;
import com.pelrara.export.DesktopTaskLaunchService;
import com.pelrara.export.ManagedResourceStateChangeListener;
import com.pelrara.export.ManagedResourceStateChangeSupport;
import com.pelrara.export.ManagedResourceStateChangeVetoException;
import com.pelrara.export.TaskNotFoundException;
import com.pelrara.export.TaskStateChangeListener;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.util.Properties;

import lotus.util.Util;

public class ProxyTaskLaunchService implements
		DesktopTaskLaunchService, ProxyServiceProvider
{
	/**
	 * These are filled by setProxyInfo. findWindow reads the cached context, but doLaunch asks the
	 * applet for a fresh one.
	 */
	private Applet m_applet;
	private AppletContext m_appletContext;
	private ServicesAdaptor m_adaptor;

	public ProxyTaskLaunchService()
	{
	}
	
	public void setProxyInfo(Applet applet, ServicesAdaptor adaptor)
	{
		m_applet = applet;
		m_adaptor = adaptor;
		if (m_applet != null)
			m_appletContext = m_applet.getAppletContext();
		else
			m_appletContext = null;
	}
	
	// DesktopTaskLaunchService methods

	/**
	 * doLaunch does the showDocument call for this instance of the proxy
	 *
	 * @param url The url to show
	 * @param appletCode Appended to the returned task name if not null
	 * @param target Target name to show in the url:... task name
	 */
	private String doLaunch(URL url, String appletCode, String target) {
	// what we'll return as the task handle
		String taskID = null;
	
	// get the applet context for the showDocument call
		if (m_applet != null) {
			AppletContext cont = m_applet.getAppletContext();
			if (target == null) {
				cont.showDocument(url);
			} else {
				cont.showDocument(url, target);
			}
			// The ID is only a composed string and is not recorded anywhere. If the URL's external
			// form is U, the code is "Foo" and there is no target, the ID is "U:Foo"; with target
			// "T" it becomes "U:Foo:T".
			taskID = url.toExternalForm();
			if (appletCode != null)
				taskID = taskID + ":" + appletCode;
			if (target != null)
				taskID = taskID + ":" + target;
		}
	
		return taskID;
	}

	/////////////////////////
	//  Task launch     
	/////////////////////////
	public String launch(URL url, String applet_class)
	{
		return doLaunch(url, applet_class, null);
	}

	public String launch(URL url, String applet_class,
					  	boolean resizable,
					 	boolean changeIcon)
	{
		// The resizable and changeIcon arguments are ignored.
		return launch(url, applet_class);
	}
		
	public String launch(URL url, String applet_class,
						String title, boolean resizable,
					 	boolean changeIcon)
	{
		return launch(url, applet_class);
  	}

	public String launch(String taskID, URL url, String applet_class,
						 String title, boolean resizable,
						 boolean changeIcon)
	{
		return launch(url, applet_class);
	}

	public String launchChild(String tidParent,
							  URL url, String applet_class,
							  Properties props)
	{
		// props is ignored. The target names the parent: for parent "P" the ID ends in ":Child of
		// P".
		return doLaunch(url, applet_class, "Child of " + tidParent);
	}
	
	public String launchChild(String tidParent,
							  URL url, String applet_class,
							  boolean dummyA, boolean dummyB,
							  Properties props)
	{
		return launchChild(tidParent, url, applet_class, props);
	}
	
	public String launchChild(String tidParent,
							  URL url, String applet_class,
							  String title,
							  boolean dummyA, boolean dummyB,
							  Properties props)
	{
		return launchChild(tidParent, url, applet_class, props);
	}
	
	public String launchChild(String tidParent,
							  String taskID,
							  URL url, String applet_class,
							  String title,
							  boolean dummyA, boolean dummyB,
							  Properties props)
	{
		return launchChild(tidParent, url, applet_class, props);
	}
	
	public String launchChild(	String tidParent,
								String taskID,
								URL url, String applet_class,
								boolean dummyA, boolean dummyB,
								Properties props)
	{
		// This overload launches nothing and always returns null.
		return null;
	}
	
	/////////////////////////
	//  Task buttons 
	/////////////////////////
	public String addNewTaskButton(URL url, String applet_class, boolean canClose)
	{
	// only launches when canClose is set
		String appCode = null;
		// With canClose false nothing is shown and null is returned.
		if (canClose == true) {
			appCode = doLaunch(url, 	
							    applet_class,
							    "New Task Button @ " + url.toExternalForm() + " verb=" + applet_class);
		}
		return appCode;
	}
		
	public String addNewTaskButton(URL url, String applet_class,
									boolean resizable,
									boolean dummy, boolean canClose)
	{
		return addNewTaskButton(url, applet_class, canClose);
	}
	
  	public String addNewTaskButton(URL url, String applet_class,
									String title, boolean resizable,
									boolean dummy, boolean canClose)
	{
		return addNewTaskButton(url, applet_class, canClose);
	}
	
	public String addNewTaskButton(String taskID,
									URL url, String applet_class,
									String title, boolean resizable,
									boolean dummy, boolean canClose)
	{
		return addNewTaskButton(url, applet_class, canClose);
	}
	
	private Window findWindow(String taskID)
	{
		Frame frame = null;
		// A task is found only if a context exists, it is a DesktopAppletContext, and its task ID
		// equals taskID; any other ID yields null.
		if (	(m_appletContext != null) &&
				(m_appletContext instanceof DesktopAppletContext) &&
				((DesktopAppletContext) m_appletContext).getTaskID().equals(taskID)	)
		{
			// The frame is found through the hosting applet, so raise and kill act on the window
			// that holds this applet.
			frame = Util.getFrame(m_applet);
		}
		return frame;
	}
	
	public String addPersistentTaskButton(URL url, String applet_class, boolean canClose)
	{
		return addNewTaskButton(url, applet_class, canClose);
	}
	
	public String addPersistentTaskButton(URL url, String applet_class,
						boolean resizable, boolean canClose)
	{
		// canClose is passed on, so launching depends on canClose here.
		return addNewTaskButton(url, applet_class, canClose);
	}
	
 	public String addPersistentTaskButton(URL url, String applet_class,
						boolean resizable, boolean dummy, boolean canClose)
	{
		// resizable and dummy are forwarded, but the five-argument overload ignores them and only
		// canClose decides whether anything launches.
		return addNewTaskButton(url, applet_class, resizable, dummy, canClose);
	}
	
	public String addPersistentTaskButton(	URL url, String applet_class,
						boolean resizable, boolean dummyA, boolean dummyB, boolean canClose)
	{
		// canClose is passed in the canClose position.
		return addNewTaskButton(url, applet_class, resizable, dummyA, canClose);
	}
	 
	public String addPersistentTaskButton(	URL url, String applet_class,
						String title, boolean resizable,
					   	boolean dummy, boolean canClose)
	{
		return addNewTaskButton(url, applet_class, title, resizable, dummy, canClose);
	}
	
 	public String addPersistentTaskButton(	URL url, String applet_class,
						String title, boolean resizable,
					   	boolean dummyA, boolean dummyB, boolean canClose)
  	{
		// Forwards to the six-argument overload, with canClose in the canClose position.
		return addPersistentTaskButton(url, applet_class, title, resizable, dummyA, canClose);
  	}
	
 	public String addPersistentTaskButton(	String taskID,
						URL url, String applet_class,
						String title, boolean resizable,
					   	boolean dummy, boolean canClose)
  	{	
		// The taskID passed in is ignored further down; the returned ID comes from doLaunch.
		return addNewTaskButton(taskID, url, applet_class, title, resizable, dummy, canClose);
  	}
	
  	public String addPersistentTaskButton(	String taskID,
						URL url, String applet_class,
						String title, boolean resizable,
					   	boolean dummyA, boolean dummyB, boolean canClose)
	{
		// canClose is passed in the canClose position.
		return addNewTaskButton(taskID, url, applet_class, title, resizable, dummyA, canClose);
	}
	
	/////////////////////////
	//  Task control 
	/////////////////////////
	
	public void raise(String taskID) throws TaskNotFoundException
	{
		Window window = findWindow(taskID);
		if (window != null)
		{
			window.toFront();
		}
		else
		{
			// A null window means the ID is not the hosting applet's own task.
			throw new TaskNotFoundException("Task not found: " + taskID);
		}
	}
	
	public void kill(String taskID) throws TaskNotFoundException
	{
		Window window = findWindow(taskID);
		if (window != null)
		{
			// The window is hidden before it is disposed, so it disappears at once even while its
			// resources are being released.
			window.setVisible(false);
			window.dispose();
		}
		else
		{
			throw new TaskNotFoundException("Task not found: " + taskID);
		}
	}
	
	public void addTaskStateChangeListener(	String taskID,
						TaskStateChangeListener listener) throws TaskNotFoundException
	{
		// Per-task listeners are not supported; this throws for every taskID.
		throw new TaskNotFoundException("Task not found: " + taskID);
  	}
	
  	public void removeTaskStateChangeListener(  String taskID,
						TaskStateChangeListener listener) throws TaskNotFoundException
	{
		throw new TaskNotFoundException("Task not found: " + taskID);
	}

	// Implement service methods
	public String getServiceName()
	{
		return "Lotus Desktop Task Launch Manager";
	}
	
	
	//-----------------------------------------------
	// ManagedResourceStateChangeListener support
	//-----------------------------------------------
	
	private ManagedResourceStateChangeSupport m_mrscHandler = new
							ManagedResourceStateChangeSupport(this);
	
	public void addManagedResourceStateChangeListener(ManagedResourceStateChangeListener
											listener)
	{
		m_mrscHandler.addManagedResourceStateChangeListener(listener);
	}
	
	public void removeManagedResourceStateChangeListener(ManagedResourceStateChangeListener
											listener)
	{
		m_mrscHandler.removeManagedResourceStateChangeListener(listener);
	}

	public void fireManagedResourceStateChange(int oldState, int newState)
				throws ManagedResourceStateChangeVetoException
	{
		// getTaskID reads m_adaptor, so setProxyInfo must have supplied a non-null adaptor.
		m_mrscHandler.fireManagedResourceStateChange(getTaskID(), oldState, newState);
	}
	
	private String getTaskID()
	{
		return m_adaptor.getTaskID(m_applet);
	}
}
