/*
 * Finds a text object by name in the applet's presentation and remembers the page and object
 * position where it matched, so its text can be read or replaced. find searches from the first
 * page and object; findNext resumes one object past an earlier match, letting a caller walk every
 * text object with the same name. getGrText rescans from the stored position on each call instead
 * of holding the object, and moves that position to the match it finds.
 */
package lotus.graphics;

/**
 *  Class to support the concept of a text block
 */
public class TextBlock
{
    DrawApplet app;
    String name;
    int pageNumber;
    int objectIndex;
    
    /**
     * -1 is below every page and object counter, so the search starts at the very first page and
     * object.
     */
    final static int ANY_PAGE = -1;
    final static int ANY_OBJECT = -1;

    TextBlock( DrawApplet applet, String tbname, int pagenum, int objnum)
    {
        app = applet;
        pageNumber = pagenum;
        objectIndex = objnum;
        name = tbname;
    }

    static TextBlock find(DrawApplet applet, String textBlockName)
    {
        return findTextBlock(applet,textBlockName,ANY_PAGE,ANY_OBJECT);
    }

    static TextBlock findNext(TextBlock block)
    {
        if(block == null)
            return null;

        // Resumes on the same page one object past the last hit; moving on to a later page
        // restarts at object zero.
        return findTextBlock(block.app,block.name,block.pageNumber,block.objectIndex + 1);
    }

    static TextBlock findTextBlock(DrawApplet applet, String tbname, int pagenum,int objnum)
    {
        if(applet == null || applet.pres == null || tbname == null)
        {
            return null;
        }
        
        TextBlock retval = new TextBlock(applet,tbname,pagenum,objnum);

        // A TextBlock is only returned when a match exists; that first getGrText call also stores
        // the found page and object index.
        if(retval.getGrText() == null)
            return null;
        return retval;
    }

    GrText getGrText()
    {
        int pgcnt = 0;
        GrText retval;

        // look through the presentation for a GrText object with name = "name"
        for(GrPageEnumeration pgEnum = app.pres.getPageEnum();pgEnum.hasMoreElements();)
        {
            GrPage page = pgEnum.nextElement();
            
            // Pages before pageNumber are skipped; objcnt counts every object on the page, not
            // just text objects, so indices match the page enumeration.
            if(pgcnt >= pageNumber)
            {
                // if we need to search a new page, make sure we start from object zero
                if(pgcnt > pageNumber)
                {
                    objectIndex = 0;
                }

                int objcnt = 0;
                for (GrEnum objects = page.getEnum(); objects.moreObjects(); objects.nextObject())
                {
                    GrObject object = objects.getObject();
                    if(objcnt >= objectIndex && object instanceof GrText)
                    {
                        String objectName = object.getObjectName();
                        // Names compare ignoring case.
                        if(objectName != null && objectName.equalsIgnoreCase(name))
                        {
                            pageNumber = pgcnt;
                            objectIndex = objcnt;
                            retval = (GrText)object;
                            return retval;
                        }
                    }
                    objcnt++;
                }
            }
            pgcnt++;
        }
        return null;
    }

    public String getText()
    {
        GrText obj = getGrText();

        if(obj == null)
            return null;
        
        return obj.getUserText();
    }
    
    public void setText(String txt)
    {
        GrText obj = getGrText();

        if(obj == null || txt == null)
            return;
        
        obj.replaceText(txt);
        GrPage page = app.gview.getCurrentPage();
        // Only when the changed text sits on the page now shown is that page's cached bitmap
        // dropped and the view invalidated.
        if (page == obj.getParent())
        {
            page.setCachedBitmap(null);
            app.gview.invalidate();
        }
    }
}
