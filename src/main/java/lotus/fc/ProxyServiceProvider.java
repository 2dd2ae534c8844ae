/*
 * Lets a proxy service receive its hosting applet and services adaptor.
 */
package lotus.fc;

import java.applet.Applet;

public interface ProxyServiceProvider
{
	public void setProxyInfo(Applet applet, ServicesAdaptor servicesAdaptor);
}
