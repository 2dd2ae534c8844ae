/*
 * Writes text to a DataOutputStream, with IOExceptions dropped. WriteCarefully sends runs of
 * single-byte chars through writeBytes, replaces '<' and '>' with entities, and writes any char
 * UTFCount rates above one byte as that many bytes from CharToUTF.
 */
package lotus.wp.htmlfilter;

import java.io.DataOutputStream;
import java.io.IOException;

class DataOutStream extends UTF8 implements IDataOut
{
	DataOutputStream cDS;
  public DataOutStream(DataOutputStream dos)
  {
    cDS = dos;
  }

  public void WriteBytes(String str)
  {	try
	{	cDS.writeBytes(str);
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
		char c;
		int nUTF;
		int n = 0;
		int nEnd;
		for (nEnd = 0; nEnd < str.length(); nEnd++)
  	    {
  	    	if (((nUTF = UTFCount((c = str.charAt(nEnd)))) > 1) || (str.charAt(nEnd) == '<') || (str.charAt(nEnd) == '>'))
  	    	{
    			if (n < nEnd)
    			{	cDS.writeBytes(str.substring(n, nEnd));
    			}
      			if (str.charAt(nEnd) == '<')
      			{	cDS.writeBytes("&lt;");
      			}
      			else if (str.charAt(nEnd) == '>')
      			{	cDS.writeBytes("&gt;");
      			}
      			else
      			{	CharToUTF(c, cUTFBytes);
      				// Only the first nUTF bytes of the reused buffer belong to this char.
      				for (int i = 0; i < nUTF; i++)
      	        	{   cDS.write(cUTFBytes[i]);
      	        	}
      			}
      			n = nEnd + 1;
      		}
     	}
		if (n < nEnd)
		{	cDS.writeBytes(str.substring(n, nEnd));
		}
	}
	catch (IOException e)
	{	System.out.println("IOExceptin");
	}
  }

}
