/*
 * Char source: Read fills buf from offset, returning the count or -1 at end.
 */
package lotus.wp.htmlfilter;

interface IDataIn
{
  public int Read(char[] buff, int offset, int length);
}
