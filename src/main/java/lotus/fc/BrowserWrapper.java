package lotus.fc;

import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class BrowserWrapper
{
   /**
    * Starts an external program on a URL and keeps each started Process in a static list so that
    * release can end the ones still running. Any failure is printed and not rethrown.
    */
   static void showDocument(String  command, URL url, String target)
   {
      try
      {
          String args = transformURLToFile(url);
          // The command is split on whitespace and the converted URL is appended as the last
          // argument. For "viewer -x" and file:/tmp/a.html, ":/" is found at 4 and the text from 6
          // on is kept, giving viewer, -x, tmp/a.html.
          StringTokenizer st = new StringTokenizer(String.valueOf(command));
          if (st.countTokens() == 0)
              throw new IllegalArgumentException("empty command");
          String[] cmdarray = new String[st.countTokens() + 1];
          int i = 0;
          while (st.hasMoreTokens())
              cmdarray[i++] = st.nextToken();
          cmdarray[i] = args;
          Runtime rt = Runtime.getRuntime();
          Process proc = rt.exec(cmdarray);

          if (m_processes == null)
              m_processes = new Vector();
          m_processes.addElement(proc);
      }
      catch (Exception exq)
      {
          System.out.println(exq + " attempting lotus.fc.ContentCreator.showDocument( " + url + ", " + target + " ");
      }
   }


   private static String transformURLToFile(URL url)
   {
       String urlStr = url.toExternalForm();
       int iFnd = urlStr.indexOf(":/");
       if  (iFnd != -1)
           urlStr = urlStr.substring(iFnd+":/".length());
       return urlStr;
   }

   public static void release()
   {
       if  (m_processes != null)
       {
           Enumeration enumx = m_processes.elements();
           while (enumx.hasMoreElements())
           {
               Process p = (Process)enumx.nextElement();
               try
               {
                   // exitValue throws IllegalThreadStateException while the process is still
                   // running, so it serves as a liveness check; only live processes are destroyed
                   // and waited for.
                   int dw = p.exitValue();   // don't care about answer, just checking if it's dead
               }
               catch (IllegalThreadStateException streq)
               {
                   p.destroy();
                   try
                   {         // wait for the process to end
                       p.waitFor();
                   }
                   catch (InterruptedException dummy) {}
               }
           }
       }
   }


   private static Vector m_processes;
}
