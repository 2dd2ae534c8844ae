package lotus.fc.ic;

import java.util.ResourceBundle;

public class StringResources
{

	/**
	 * Loaded on first use for the InfoCenter UI locale and cached. Later locale changes are not
	 * picked up.
	 */
	private static ResourceBundle m_infoCenterBundle;

	/**
		* This function returns localized strings based on the passed key within
		* the infocenter resource.
		* @param key a key value for the infocenter ResourceBundle.
		*/
	public static String getString(String key)
	{
		// Unless we already have it, try to load the infocenter RB for the
		// InfoCenter UI locale.

		if (m_infoCenterBundle == null)
			m_infoCenterBundle =
				InfoCenter.getICResourceBundle(InfoCenter.getICUILocale());

		String result = null;

		if (m_infoCenterBundle != null)
		{
			// ResourceBundle.getString throws MissingResourceException for an unknown key. The
			// empty-string fallback below covers a bundle that failed to load.
			result = m_infoCenterBundle.getString(key);
		}

		// Never return null.
		if (result == null)
			result = "";
			
		return result;
	}
}
