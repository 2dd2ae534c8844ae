/*
 * Keeps the label of the ID_PAGE entry inside the IDA_PAGE_GROUP action descriptor in step with
 * the view's current page and page count. The constructor and update both call
 * changePageIndicator, which formats the "a0" string resource with those two numbers and rewrites
 * the label only when it differs. update returns a bar name that changes whenever the label
 * changed, so a caller comparing names can tell that the page text needs refreshing.
 */
package lotus.graphics;

import java.text.MessageFormat;

import lotus.fc.ic.ActionDescriptor;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.CollectionAD;

    // keeps track of the page indicator
    class PageIndicator
    {
    	/**
    	 * Name returned by the last update: either lastBarType itself or lastBarType with "_X"
    	 * appended.
    	 */
    	private String lastBarName;
    	/**
    	 * Bar name passed in most recently.
    	 */
    	private String lastBarType;
    	private int currentPageNum;
        private int currentPageCount;

        PageIndicator(ActionDescriptorSet ads, String szNewBarname, GrSelection sel)
    	{
    		lastBarType = lastBarName = szNewBarname;
    		changePageIndicator(ads, sel);
    	}

	    String update(ActionDescriptorSet ads, String szNewBarname, GrSelection sel)
    	{
    		boolean pgChanged = changePageIndicator(ads,sel);
    		boolean typeChanged = !szNewBarname.equals(lastBarType);
    		lastBarType = szNewBarname;
    		// A new bar name is returned as is. When only the page text changed, the result
    		// alternates: for "pg" it gives "pg_X", then "pg" on the next change, then "pg_X"
    		// again.
    		if (typeChanged)
    			lastBarName = szNewBarname;
    		else if (pgChanged)
    		{
    			String szTmp = szNewBarname+"_X";
    			if (!szTmp.equals(lastBarName))
    				lastBarName = szTmp;
    			else
    				lastBarName = szNewBarname;
    		}
    		return lastBarName;
    	}
    	/**
    	 * Returns true only when an ID_PAGE entry's label differed from the freshly formatted
    	 * string and was replaced; it returns at the first such entry.
    	 */
    	private boolean changePageIndicator(ActionDescriptorSet ads, GrSelection sel)
        {
        	CollectionAD grp = (CollectionAD)ads.getActionDescriptor("IDA_PAGE_GROUP");
        	int numElems = grp.getContentsLength(); 
        	ActionDescriptor[] pAdArray = grp.getContents();
        	for (int i=0;i<numElems;i++)
            {
                // find the page indicator element
                if (pAdArray[i].getActionID().equals("ID_PAGE"))
                {
                	String szVisibleName = pAdArray[i].getUserVisibleName();
                	String szPageStr = getPageString(sel);
                    if (!szVisibleName.equals(szPageStr))
                    {
                        pAdArray[i].setUserVisibleName(szPageStr);
                        return true;
                    }
                }
             }
        return false;
        }

        private String getPageString(GrSelection sel)
        {
            currentPageNum = getCurrentPage(sel);
            currentPageCount = getPageCount(sel);
            Object args[] = new Object[2];
            Integer pg = new Integer(currentPageNum);
            args[0] = pg.toString();
            Integer pgCount = new Integer(currentPageCount);
            args[1] = pgCount.toString();
            // args[0] is the page index and args[1] the page count, both as strings, filling the
            // pattern's {0} and {1} placeholders.
            MessageFormat mf = new MessageFormat(new String(sel.gview.control.getStringResource("a0")));
            return mf.format(args);
        }
        private int getPageCount(GrSelection sel)
        {
            if (sel.gview != null)
            {
                if (sel.gview.pres != null)
                {
                    return (sel.gview.pres.numPages());
                }
            }
            // 0 when there is no view or no presentation.
            return 0;
        }
        private int getCurrentPage(GrSelection sel)
        {
            // Stays 0 if the view, its page or its presentation is missing.
            int pg = 0;
            if (sel.gview != null)
            {
                if (sel.gview.page != null)
                {
                    if (sel.gview.pres != null)
                    {
                        GrPage gp = sel.gview.page;
                        pg = sel.gview.pres.indexOfPage(gp);
                    }
                }
            }
            return pg;
        }
    }
