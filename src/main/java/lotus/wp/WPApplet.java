/*
 * Applet hosting the word processor inside a BorderLayout. InitGuts builds the Wrapper once and
 * takes its document; both init and readExternal call it, so either may come first. Lifecycle
 * calls go to the Wrapper, and the Externalizable methods store the bounds followed by the
 * document.
 */
package lotus.wp;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import lotus.wp.ifx.IWordProcessor;

public class WPApplet extends Applet implements Externalizable
{
    boolean cInitGuts;
    Wrapper cWrapper; 
    CDocument cDocument;
    int cX, cY, cWidth, cHeight;

    public WPApplet()
    {
        cInitGuts = false;
    }
   
    void InitGuts()
    {
        if(!cInitGuts)
        {
            setLayout(new BorderLayout());
            cWrapper = new Wrapper(this,false);
            cDocument = cWrapper.cDocument;
            add("Center", cWrapper); 
            cInitGuts = true;
        }
    }

    public void init()
    {
        super.init();
        InitGuts();
        // The document base serves as the viewport's code base for resolving files.
        cWrapper.cViewPort.SetCodeBase(getDocumentBase(),false);
    
        // The Filename applet parameter opens that file; without it a new document is made.
        String filename = getParameter("Filename");
        
        System.err.println("docbase " + getDocumentBase());
        if(filename != null) {
           cDocument.OpenFile(filename);
        }   
        else {
          cDocument.newDocument();
        }
    }
            
    public void start()
    {
        super.start();
        cWrapper.Start();
        // Re-laying out the parent lets it pick up this applet's size.
        Component component = getParent();
        if(component != null) {
          component.doLayout();
        }  
        cDocument.GrabFocus();
    }

    public Dimension getPreferredSize()
    {
        // These sizes are set only by readExternal and stay 0 otherwise.
        return new Dimension(cWidth, cHeight);
    }
   
    public void stop()
    {
        super.stop(); 
        cWrapper.Stop();
    }
 
    public void destroy()
    {
        super.destroy();
        cWrapper.Destroy();
    }
 
    public void readExternal(ObjectInput in) throws IOException
    {
        InitGuts();
        // The read order must match writeExternal: x, y, width, height, then the document.
        cX = in.readInt();
        cY = in.readInt();
        cWidth = in.readInt();
        cHeight = in.readInt();
        cDocument.readDocument(in, null);
    }
  
    public void writeExternal(ObjectOutput out) throws IOException
    {
        Rectangle rectangle = getBounds();
        out.writeInt(rectangle.x);
        out.writeInt(rectangle.y);
        out.writeInt(rectangle.width);
        out.writeInt(rectangle.height);
        cDocument.writeDocument(out, null);
    }

    public IWordProcessor getIWordProcessor()
    {
        return cDocument.GetIWordProcessor();
    }
}
