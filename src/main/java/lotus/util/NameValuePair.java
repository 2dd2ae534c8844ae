package lotus.util;

/**
 * Mutable public pair of strings; no copying or checks are done.
 */
public class NameValuePair
{
  public String		name;
  public String		value;

	/**
	 * Stores both strings as given; either may be null.
	 */
	public NameValuePair(String n, String v)
	  {
	  name = n;
	  value = v;
	  }
}
