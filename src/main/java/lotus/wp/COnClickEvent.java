package lotus.wp;

import java.net.URL;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IEventSink;

class COnClickEvent implements IEventSink
{
    String cApp;                                // the link
    CViewPort cVP;

    CDocument cDocument;

    public COnClickEvent(String link, CDocument event)
    {
        cApp = link;
        cDocument = event;
    }

    //
    // FireEvent
    //
    // Goes to the linked paragraph, or else shows the link as a URL
    public boolean FireEvent(ICommandObject ip, int index)
    {
        // A link naming a paragraph in the document takes precedence; only otherwise is it opened
        // as a URL.
        if(cDocument.GotoPara(cApp) == false){
            try{
                URL url = new URL(cApp);
                cDocument.cVP.getAppletContext().showDocument(url);
            }
            catch( Throwable mal ){}
        }
        return(true);
    }
}
