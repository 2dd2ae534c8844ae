/*
 * Default handler linking graphics objects to their host. Each request here does nothing or
 * returns null or false, so every lookup yields nothing unless a subclass overrides it. The
 * convenience methods build on parameterRequest and resourceBaseRequest. Symbol locations fall
 * back to the master location, and master locations fall back to the resource base.
 */
package lotus.graphics;

import java.applet.AppletContext;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Interface between the various objects in the graphics package and
 *  the outside world.
 */
class GrNotify
{
	/**
	 * Returns a fresh instance of this do-nothing handler, for callers that need a non-null
	 * handler.
	 */
	public static GrNotify getNullHandler() {return new GrNotify();}

	public void statusTextNotify(String statusText)
	{
	}

	public void objectClickNotify(String link)
	{
	}

	public boolean launchURLRequest(String url)
	{
		return false;
	}

	public boolean launchURLRequest(String url, String target)
	{
		return false;
	}

	public URL codeBaseRequest()
	{
		return null;
	}

	public URL documentBaseRequest()
	{
		return null;
	}

	public String resourceBaseRequest()
	{
		return null;
	}

	public Image imageRequest(String name)
	{
		return null;
	}

	public void addInfoCenterPanel(Panel infoCenterPanel)
	{
	}

	public String parameterRequest(String externalPropertyName)
	{
		return null;
	}

	public AppletContext appletContextRequest()
	{
		return null;
	}

	// convenience methods...

	public String filenameRequest() {
		return parameterRequest("file");
	}

	protected String locationFromParameter(String paramName)
	{
		URL url = null;
		String stringResult;

		stringResult = parameterRequest(paramName);

		if (stringResult == null)
			return null;

		try
		{
			url = new URL(stringResult);
		}
		catch (MalformedURLException e){}

		if (url == null)
		{
			try
			{
				url = new URL(resourceBaseRequest() + stringResult);
			}
			catch (MalformedURLException e){}
		}

		if (url == null)
			return null;
		return url.toExternalForm();
	}

	public String masterBaseRequest()
	{

		String baseString = locationFromParameter("masterLocation");
		if (baseString == null)
			baseString = resourceBaseRequest();
		return baseString;
	}

	/**
	 * Resolution chain is symbolLocation, then masterLocation, then the resource base.
	 */
	public String symbolBaseRequest()
	{
		String baseString = locationFromParameter("symbolLocation");
		if (baseString == null)
			baseString = masterBaseRequest();
		return baseString;
	}

	public String getStringResource(String key) {
		return null;
	}

	public Image getImageResource(String key) {
		return null;
	}

	public URL getURLResource(String key) {
		return null;
	}
}
