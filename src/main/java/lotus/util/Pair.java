package lotus.util;

/**
 * Mutable public pair of objects; no copying or checks are done.
 */
public class Pair
{
  public Object		first;
  public Object		second;

	/**
	 * Leaves both fields null for the caller to set.
	 */
	public Pair()
	  {
	  }

	public Pair(Object f, Object s)
	  {
	  first = f;
	  second = s;
	  }
}
