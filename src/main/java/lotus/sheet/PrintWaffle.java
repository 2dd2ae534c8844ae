package lotus.sheet;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

import lotus.util.Debug;
import lotus.util.Util;

import netscape.security.PrivilegeManager;

// Main print logic in here.

public class PrintWaffle {

    PrintWaffle(Waffle waffle, PrintSettings p_printSettings) {
        m_waffle = waffle;
        m_printSettings = p_printSettings;
    }

    Waffle getWaffle(){ return m_waffle; }

    void doPrint() {
        // Print the active cell range:
        doPrint(m_waffle.getActiveCellRange());
    }

    // Print the given range only.
    void doPrint( Range range ) {
        Dimension devSize;
        PrintJob job = null;
	
        // Make sure that we have printing privileges.
        PolicyEngine.assertPermission( PermissionID.PRINTING );
        // Privileges are held only around getPrintJob, and the finally block drops them even when
        // getPrintJob throws.
        PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
        try {
            job = Toolkit.getDefaultToolkit().
                    getPrintJob(Util.getFrame(m_waffle), "Sheet", null);
        } catch (SecurityException e) {
            // Printing is not permitted; log and give up
            Debug.println(
                "Unable to print due to security restrictions: " + e);
        } finally {
            PolicyEngine.denyPermission( PermissionID.PRINTING );
            PrivilegeManager.disablePrivilege("UniversalPrintJobAccess");
        }

        // job is null when no job was granted, including after a SecurityException.
        if (job == null) return;

        devSize = job.getPageDimension();
	m_devWidth = devSize.width;    // units are points = 1/72 of an inch
	m_devHeight = devSize.height;

        // Compute the preferred page resolution
        m_devResolution = job.getPageResolution();

        // This converts points to 96 dpi pixels. For example, 612 x 792 points becomes 816 x 1056.
        if( m_devResolution != 96 ) {
            // We would prefer a 96 dpi resolution
            m_devWidth = (m_devWidth * 96) / 72;    // pixels = 1/96 of inch
            m_devHeight = (m_devHeight * 96) / 72;
            m_devResolution = 96;
            // Fall back to a default page size when the printer reports a zero height.
            if( m_devHeight == 0 ) {
                m_devHeight = 1056;   // Portrait 11 x 8.5 inch default
                m_devWidth = 816;  // Default page size
            }
        }
        // Margins are in quarter inches. The hardclip is taken from left and top and added to
        // right and bottom, so each total stays at left + right and top + bottom. At 96 dpi this
        // gives 24, 48, 72 and 96 pixels, leaving 720 x 912 of an 816 x 1056 page.
        m_leftMargin = (LEFT_MARGIN_FOURTHS - LEFT_HARDCLIP_FOURTHS) * m_devResolution / 4;
        m_topMargin = (TOP_MARGIN_FOURTHS - TOP_HARDCLIP_FOURTHS) * m_devResolution / 4;
        m_rightMargin = (RIGHT_MARGIN_FOURTHS + LEFT_HARDCLIP_FOURTHS) * m_devResolution / 4;
        m_bottomMargin = (BOTTOM_MARGIN_FOURTHS + TOP_HARDCLIP_FOURTHS) * m_devResolution / 4;
        m_devWidth -= m_leftMargin + m_rightMargin;
        m_devHeight -= m_topMargin + m_bottomMargin;

        m_paginator = new Paginator ( range, m_waffle, m_printSettings, m_devWidth, m_devHeight, m_devResolution );

        // Now loop through the pages and send to printer
        for(int curPage=0; curPage < m_paginator.getPageCount(); curPage++){
            // Each getGraphics call starts a new page, and dispose sends it to the printer.
            final Graphics g = job.getGraphics();
            if ( g == null ) {
                // manage the printJob being canceled
                break;
            }
            printPage(curPage,g);
            g.dispose();
            final Graphics g0 = null;
        }
        // job.end runs even when the loop stops early.
        job.end();
    } //doPrint

    void printPage(int pageNumber, Graphics g) {
        Range range = m_paginator.getPageRange(pageNumber);
	// This shifts the origin so that cells draw inside the left and top margins.
	g.translate(m_leftMargin, m_topMargin);
        m_waffle.drawCellsOffScreen(g, range);
    }

    private Waffle m_waffle;
	private int m_devWidth, m_devHeight, m_devResolution; // computed results
    private static int TOP_HARDCLIP_FOURTHS = 1; // amount printer cannot print on to at page edge.
    private static int LEFT_HARDCLIP_FOURTHS = 1; // amount printer cannot print on to at page edge.
    private static int LEFT_MARGIN_FOURTHS = 2;  // this value minus the hardclip cannot be less than 0 absolute
    private static int RIGHT_MARGIN_FOURTHS = 2;
    private static int TOP_MARGIN_FOURTHS = 3;
    private static int BOTTOM_MARGIN_FOURTHS = 3;
    private int m_leftMargin;
    private int m_topMargin;
    private int m_rightMargin;
    private int m_bottomMargin;
    private Paginator m_paginator;
    PrintSettings m_printSettings;
}
