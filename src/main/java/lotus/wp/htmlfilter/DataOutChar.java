/*
 * Writes text to a Writer, dropping any IOException; WriteCarefully escapes '<' and '>' as
 * entities and writes the runs between them whole, so "a<b" goes out as a, &lt;, b.
 */
package lotus.wp.htmlfilter;

import java.io.IOException;
import java.io.Writer;

class DataOutChar implements IDataOut
{
	Writer cDS;
  public DataOutChar(Writer dos)
  {
    cDS = dos;
  }

  public void WriteBytes(String str)
  {	try
	{	cDS.write(str);
	}
	catch (IOException e)
	{
	}
  }
  public void Write(int b)
  {	try
	{	cDS.write(b);
	}
	catch (IOException e)
	{
	}
  }

  public void WriteCarefully(String str)
  {	try
	{
		int n = 0;
		int nEnd;
		for (nEnd = 0; nEnd < str.length(); nEnd++)
		{	if ((str.charAt(nEnd) == '<') || (str.charAt(nEnd) == '>'))
			{
				if (n < nEnd)
				{	cDS.write(str, n, nEnd - n);
				}
				if (str.charAt(nEnd) == '<')
				{	cDS.write("&lt;");
				}
				else
				{	cDS.write("&gt;");
				}
				// Start of the next unwritten run.
				n = nEnd + 1;
			}
		}
		if (n < nEnd)
		{	cDS.write(str, n, nEnd - n);
		}
	}
	catch (IOException e)
	{
	}
  }

}
