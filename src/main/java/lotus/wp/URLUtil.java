package lotus.wp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

/**
 * @brief
 * Utility functions to check for file existence
 * and create proper code base / document base URL.
 *
 */
class URLUtil
{
    /**
     * @brief
     * Check whether the file indicated by parameter url exists.
     *
     * @return
     * "true" if the file exists, "false" otherwise.
     */
    static boolean DoesFileExist(URL url)
    {
	boolean fileFound = false;

	// Request file read permission from the browser security
	// managers before testing whether this is a file.
	PolicyEngine.assertPermission(PermissionID.FILEIO);
	PrivilegeManager.enablePrivilege("UniversalFileRead");

	try
	{
	    File file = new File(url.getFile());
	    fileFound = file.exists();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	finally
	{
	    PrivilegeManager.disablePrivilege("UniversalFileRead");
	    PolicyEngine.denyPermission(PermissionID.FILEIO);
	}

	return fileFound;
    }

    /**
     * @brief
     * Make a new URL from document base for the purpose of accessing the net.
     *
     * Decide which protocol to use, http or file.
     * Normally, use http. Only use file if it exists
     * and is really a file on the local file system.
     *
     * @return
     * The new URL based on the document base and current file name.
     */
    static URL MakeURLHttp(URL docBase, String filename)
    {
	//If there is a protocol try it.
        URL tryURL = MakeURL(docBase, filename);
        if (tryURL != null &&
            (!"file".equalsIgnoreCase(tryURL.getProtocol()) ||
             DoesFileExist(tryURL)))
            return tryURL;

	//No protocol given, try http.
        URL retURL = null;
        try
	{
	    retURL = new URL("http://" + filename);
	}
        catch (MalformedURLException mex)
        {
	    retURL = null;
	}
	
	return retURL;
    }

    // Try to make a new URL from document base.
    static URL MakeURL(URL docBase, String filename)
    {
	// Create the new URL based on the document base and the current user-typed file.
	URL newURL = null;

	try //Standard case: filename is given as a complete URL
	{
	    newURL = new URL(filename); //Try assuming filename is a complete URL
	}
	catch (MalformedURLException mex) //The 'filename' is not a complete URL, try another way
	{
       //Fixup the filename if "X:" without leading "/".
	   if (filename.indexOf(':') == 1) {
	      filename = "/" + filename;
        }  

        if (filename.indexOf('/') != 0) //User gives a relative path.
        {
        // Get the current directory from the document base and remove any trailing filename.
        // The directory we're interested in is without trailing slash.
        String dir = CViewPort.ConvertSlashes(docBase.getFile());
        int slash = dir.lastIndexOf('/');
            
        if (slash != -1) //There is a trailing file name, strip it out.
            dir = dir.substring(0, slash);
            
        // Each leading ".." moves one directory up.
        while (filename.startsWith(".."))
        {
            // remove the last slash and whatever follows.
            slash = dir.lastIndexOf('/');
            
            // Do nothing if there is no slash.
            if (slash != -1)
                dir = dir.substring(0, slash);

            // With "../..", three characters are dropped so that the next ".." remains. A single
            // ".." drops two, leaving its slash on the name.
            if (filename.startsWith("../.."))
                filename = filename.substring(3,filename.length());
            else
                filename = filename.substring(2,filename.length());
        }

        // The directory must end in "/" before the relative name is joined to it.
        if (!dir.endsWith("/")) {
           dir = dir + "/";
        }    
            
        String rel = dir + filename;
        try
	    {
		// The result keeps the protocol, host and port of the document base.
		newURL = new URL(docBase.getProtocol(), docBase.getHost(), docBase.getPort(), rel); //absolute path
	    }
        catch (MalformedURLException err)
		{
		   //return a null
		}
        }
        else 
        {
        	try //Now make the filename part of the URL and create a new one.
            {
        		newURL = new URL(docBase.getProtocol(), docBase.getHost(), docBase.getPort(), filename); //absolute path
        	}
            catch (MalformedURLException err)
		    {
		        //return a null
		    }
        }
    }
   
    return newURL; //May be a null.
	
    }
}
