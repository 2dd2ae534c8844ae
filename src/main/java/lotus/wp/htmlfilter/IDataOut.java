/*
 * Text sink: plain writes, writes escaping angle brackets, and single values.
 */
package lotus.wp.htmlfilter;

interface IDataOut 
{
  public void WriteBytes(String str);
  public void WriteCarefully(String str);
  public void Write(int b);
}
