/*
 * Prints a range of presentation pages through an AWT PrintJob. print asks for the job under
 * printing permission that is granted for that call only. If it gets a job, it switches to a copy
 * of the presentation and, because BACKGROUND_PRINT is true, runs printPresentation on an applet
 * thread. printPresentation hands each page in range to a PrintPaginator, scales the printable
 * area to 96 dpi, and paints the page there.
 */
package lotus.graphics;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;

import lotus.util.Debug;
import lotus.util.Util;

import netscape.security.PrivilegeManager;

public class PresentationPrinter implements Runnable
{
    private PrintJob printJob;
    private GrPresentation pres;
    private int options;
    private boolean printInColor;
    private int firstPage;
    private int lastPage;
    private DrawApplet app;
    private Thread prtThread;

    private static final boolean BACKGROUND_PRINT = true;
    
    /**
     * nOptions is the number of pages per sheet, where 0 means one. nStartPg and nEndPg are
     * compared with the zero-based enumeration index.
     */
    PresentationPrinter(DrawApplet a,GrPresentation p, boolean bPrintInColor, int nOptions, 
        int nStartPg, int nEndPg) {
        app = a;
        pres = p;
        options = nOptions;
        printInColor = bPrintInColor;
        firstPage = nStartPg;
        lastPage = nEndPg;
    }
    
    /**
     * A SecurityException is logged and leaves printJob null, which ends printing the same way as
     * a cancelled dialog.
     */
    void print() {
        Frame f = Util.getFrame(app);
        PolicyEngine.assertPermission(PermissionID.PRINTING);
		PrivilegeManager.enablePrivilege ("UniversalPrintJobAccess");
        try {
            printJob = app.getToolkit().getPrintJob(f, "Graphics", null);
        } catch(SecurityException e) {
            Debug.println("Unable to print due to security restrictions: " + e);
        } finally {
            PolicyEngine.denyPermission(PermissionID.PRINTING);
            PrivilegeManager.disablePrivilege ("UniversalPrintJobAccess");
        }
            
        if (printJob == null) {
            // user cancelled
            return;
        }
        
        // set up to print in the background on a copy of the presentation
        GrPresentation pCopyPres = new GrPresentation(pres);
        pCopyPres.setParent(app);
        pres = pCopyPres;
        
        if (BACKGROUND_PRINT) {
            prtThread = app.createThread(this);
	        prtThread.start();
	    } else {
	        printPresentation();
	    }
    }
    
    public void run() {
        printPresentation();
    }
    
    /**
     * Pages below firstPage are still taken from the enumeration but are not painted. The loop
     * stops when i passes lastPage, when the enumeration runs out, on a null page, or when no
     * Graphics is available.
     */
    private void printPresentation() {
        GrPage page;
        GrRender paintRender;
        GrRender oGrRender;
        int left;
        int topMargin;
        int rightMargin;
        int bottomMargin;
        
        oGrRender = pres.getRender();

        PrintPaginator printPaginator;
        Graphics g;
        int i = 0;
			
        int pagesPerPage = 1;
        if (options != 0) pagesPerPage = options;

        int startPageNumber = 0;
        printPaginator = new PrintPaginator(printJob, pagesPerPage, startPageNumber, app.getPrintLandscape());
        
        GrPageEnumeration ge = pres.getPageEnum();
        for(; i <= lastPage && ge.hasMoreElements(); i++) {
            printPaginator.setCurrentPresPage(i);

            page = ge.nextElement();
            if(page == null) break;

            if( i < firstPage ) continue;

            g = printPaginator.getGraphics();
	
	    if( g == null ) break;
	
	    Dimension size = printPaginator.getPageDimension(); // in PrintGraphics units
	    int pageRes = printPaginator.getPageResolution();   // printGraphics units per inch
	
	    // The rest of this code uses 96dpi
	    left = 0;	topMargin = 24;
	    rightMargin = 48;
	    bottomMargin = 48;
	
	    // Example: a width of 4800 at a resolution of 600 gives 4800*96/600 = 768.
	    int pageWidth =  size.width*96 / pageRes;   // convert to 96 dpi
	    int pageHeight = size.height*96 / pageRes; // convert to 96 dpi
	
	    Point pageOffset = printPaginator.getPageOffset();  // in below units
	    int ptOffsetX = pageOffset.x*96 / pageRes; // convert to 96 dpi
	    int ptOffsetY = pageOffset.y*96 / pageRes; // convert to 96 dpi
	    
	    left += ptOffsetX;
	    topMargin += ptOffsetY;

	    // left minus ptOffsetX is 0, so an 816 by 1056 page loses the 48 right margin and the 24
	    // plus 48 top and bottom margins, giving 768 by 984.
	    int width = pageWidth - (left - ptOffsetX + rightMargin);
	    int height = pageHeight - (topMargin - ptOffsetY + bottomMargin);
	
            // Draws a one-pixel border around each cell, then narrows the clip inside it so the
            // page cannot paint over the border.
            if (pagesPerPage > 1) {
                g.setClip(left, topMargin, width+1, height+1);
	        g.drawRect(left, topMargin, width, height);	
                g.setClip(left+1, topMargin+1, width-1, height-1);
            }
            g.translate(left, topMargin);
	
	    int renderRequest = GrRender.PAINT_NOCACHE | GrRender.PAINT_SKIP_PROMPT_TEXT;
    
            paintRender = oGrRender.getPaintRender(g, width, height);
            if (!printInColor) {
                paintRender.selectBlackAndWhiteColorLib(true);
            }
            // The applet's own background image replaces the page background.
            if (app.usesBackgroundImage()) {
                app.paintBackgroundImage(g);
                renderRequest = renderRequest | GrRender.PAINT_NOPAGEBACKGROUND;
            }
        
            page.paint(paintRender, renderRequest);  
            g.translate(-left, -topMargin);  
        }
        
        printPaginator.flushPage();
        printJob.end();
        printJob = null;
    }
}
