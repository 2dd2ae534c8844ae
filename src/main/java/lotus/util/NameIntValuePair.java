/*
 * Holds a public, mutable pair of a name string and an int value.
 */
package lotus.util;

public class NameIntValuePair
{
  public String		name;
  public int		value;

	public NameIntValuePair(String n, int v)
	  {
	  name = n;
	  value = v;
	  }
}
