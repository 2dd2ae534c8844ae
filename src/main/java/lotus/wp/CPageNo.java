package lotus.wp;

/**
*
* CPageNo
*
* A subclass of the displayed number base.  This overrides
* GetNumber() to return the current page number.
*
*/

class CPageNo extends CDispNumber 
{
    CDocument cDocument;
    
    public CPageNo(int fmt, CDocument docPtr)
    {
        super(fmt);
        cDocument = docPtr;
    }
    
    int GetEscapeType() 
    {
        return( 0x70 );
    }
    
    int GetNumber()
    {
        // The number is read from the document each time it is asked for, not stored.
        return(cDocument.GetPageNo());
    }
    
	public int GetType()
	{
    	return(21);
	}	

    public String GetName()
    {
        String reply = new String("Page Number");
        reply += "(" + super.GetName() + ")";
        return(reply);
    }
}
