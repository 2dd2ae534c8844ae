package lotus.sheet;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.infobus.InfoBus;
import javax.infobus.InfoBusMember;

import lotus.fc.FileContentType;
import lotus.fc.HelpContext;
import lotus.fc.LFCApplet;
import lotus.fc.Persistable;
import lotus.fc.Printable;
import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.ClipboardUser;
import lotus.fc.ic.Selection;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;
import lotus.sheet.constants.SheetResConst;
import lotus.util.Debug;
import lotus.util.Externalizable;
import lotus.util.NewFile;
import lotus.util.Params;
import lotus.util.Util;

import netscape.security.PrivilegeManager;

/**
 * This class implements the Sheet Applet.
 */
public class Sheet extends LFCApplet implements InfoBusMember,
                                                PropertyChangeListener,
                                                EdgeStyle,
                                                TextStyle,
                                                FillStyle,
                                                Externalizable,
                                                Printable,
                                                Persistable,
                                                Selection,
                                                ClipboardUser,
                                                HelpContext,
                                                FocusListener,
                                                SheetEventSource,
                                                NewFile
{
    // Constants
    private static final String sm_SheetBundleName = "lotus.sheet.Sheet";

    private FileContentType[] cFCTypes;
    private static final int  SHEET_TYPE_HTMLWK    = 0;
    private static final int  SHEET_TYPE_WK1       = 1;
    private static final int  SHEET_TYPE_HTML      = 2;
    private static final int  SHEET_TYPE_HTMLWKT   = 3;
    private static final int  SHEET_TYPE_MAX       = 4;

    // State
    private long m_OldStateIdentifier;
    private long m_StateIdentifier;

    // Internal clipboard
    private byte[] m_clipboard;
    private Range m_clipboardRange;
    private boolean m_bDataCameFromCut;

    // Constants
    private static final String sm_actionDescFilename =
        "SheetActionDescriptors.properties";
    private static final String sm_accelFilename =
        "SheetAccel.properties";

    /**
      * This method returns the runtime mode's action descriptor set.
      */
    public ActionBarAD getActionBarAD() {
        ActionDescriptorSet rtdtADS = getActionDescriptorSet();
        ActionBarAD actionBarAD = null;
        // Failures here are swallowed, and the method returns null.
        try {
            actionBarAD =
                (ActionBarAD)rtdtADS.getActionDescriptor(
                    (isDesignTime() ? "IDA_SHEETDEFAULT" : "IDA_SHEETDEFAULT"));
        } catch (Exception e) {
        }
        return actionBarAD;
    }


    // SheetEventSource interface
    public Object getOwner() { return this; }

    // ClipboardUser interface
    public Locale getCurrentLanguage() { return getUILocale(); }

    /**
     * Returns the component that currently has input focus for clipboard use. The cell input field
     * takes priority, then an active edit line, and otherwise the grid itself.
     */
    public Component getComponent() {
        // if the Waffle cell input field is active then it is in focus
        if (getWaffle().cellInputField.isVisible()) {
            return getWaffle().cellInputField;
        }
        // if the Editline is active then it is in focus
        if (eline != null && eline.isActive()) {
            return eline.editArea;
        }
        // otherwise the current focus is on the Waffle grid
        return getWaffle();
    }

    /**
     *  InfoBus accessors that forward to the datatypes delegation class
     */
    public void setInfoBus(InfoBus bus) throws PropertyVetoException {
        dataItems.setInfoBus(bus);
    }

    public InfoBus getInfoBus() {
        return dataItems.getInfoBus();
    }

    public void addInfoBusVetoableListener(VetoableChangeListener x) {
        dataItems.addInfoBusListener(x);
    }

    public void removeInfoBusVetoableListener(VetoableChangeListener x) {
        dataItems.removeInfoBusListener(x);
    }

    public void addInfoBusPropertyListener(PropertyChangeListener x) {
        dataItems.addInfoBusListener(x);
    }

    public void removeInfoBusPropertyListener(PropertyChangeListener x) {
        dataItems.removeInfoBusListener(x);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        dataItems.propertyChange(evt);
    }

    /**
     * This method is used to initialize the applet when it is started,
     * well, created
     */
    public void init() {
        // Initialize the LFC Applet.
        super.init();
        // Initialize the Sheet Core.
        sheetCore = new SheetCore(this);
        formatMgr = null;
        atfunstrMgr = new AtfCategory(this);

        addFocusListener(this);

        // Set the base color.
        setBackground(Color.white);

            // Create the sub-component frame colors
            Color backColor = new Color(102, 153, 153);
            Color editLineColor = new Color(51, 102, 102);

             // Create the Bottom Corner.
            m_bottomCorner = new Canvas();
            m_bottomCorner.setBackground(backColor);

            // Create the Edit Line.
            eline = new EditLine(this, getWaffle());
            eline.setBackground(editLineColor);

            // Create the Status Line.
            sline = new StatusLine(this, getAppletInfo());
            sline.setBackground(backColor);

            // Create the Waffle's vertical scroll bar.
            m_vScroll = new Scrollbar(Scrollbar.VERTICAL, 0, 25, 0, 8191);
            m_vScroll.setPageIncrement(50);
            m_vScroll.addAdjustmentListener(getWaffle());
            m_vScroll.setBackground(backColor);

            // Create the Waffle's horizontal scroll bar.
            m_hScroll = new Scrollbar(Scrollbar.HORIZONTAL, 0, 5, 0, 255);
            m_hScroll.setPageIncrement(25);
            m_hScroll.addAdjustmentListener(getWaffle());
            m_hScroll.setBackground(backColor);

            // Now lay out the components.
            GridBagLayout gbl = new GridBagLayout();
            setLayout(gbl);
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTH;
            gbl.setConstraints(eline, gbc);
            add(eline);

            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.CENTER;
            gbl.setConstraints(sheetCore, gbc);
            add(sheetCore);

            gbc.fill = GridBagConstraints.VERTICAL;
            gbc.gridx = 2;
            gbc.gridy = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(m_vScroll, gbc);
            add(m_vScroll);

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.weightx = 60.0;
            gbc.anchor = GridBagConstraints.WEST;
            gbl.setConstraints(sline, gbc);
            add(sline);

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.gridwidth = 1;
            gbc.weightx = 40.0;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(m_hScroll, gbc);
            add(m_hScroll);

            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridx = 2;
            gbc.gridy = 2;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 0.0;
            gbc.anchor = GridBagConstraints.SOUTHEAST;
            gbl.setConstraints(m_bottomCorner, gbc);
            add(m_bottomCorner);
        // Set up the data items unless running standalone.
        if (!standAlone) {
            dataItems = new ShDataItems(this, getWaffle());
            dataItems.init();
        }

        // Read the initialization parameters from the applet HTML source

        try {
            // Name of file to load if for standalone mode.
            fileToLoad = getParameter("FileName");

            // Special case, if the single parameter "AdornmentsVisible" is present then big "hammer"
            // turns on or off all the adornments
            String attrValue = getParameter("AdornmentsVisible");

            // When AdornmentsVisible is present, it overrides all the individual visibility
            // parameters, which are not read at all.
            if (attrValue != null) {
                boolean value = Params.stringToBoolean(attrValue, true);
                setVerticalScrollBarVisible(value);
                setHorizontalScrollBarVisible(value);
                setEditLineVisible(value);
                setStatusLineVisible(value);
                m_showColumnHeadings = value;   // address the delay in creation of top bar object
                m_showRowHeadings = value;      // address the delay in creation of side bar object

            } else {
                // No "AdornmentsVisible" parameter, allow granularity to the demo creator by checking
                // each individual "[adornment]Visible" parameter

                // Show/Hide Vertical scroll
                attrValue = getParameter("VerticalScrollBarVisible");
                if (attrValue != null) {
                    setVerticalScrollBarVisible(Params.stringToBoolean(attrValue, true));
                }
                // Show/Hide Horizontal scroll
                attrValue = getParameter("HorizontalScrollBarVisible");
                if (attrValue != null) {
                    setHorizontalScrollBarVisible(Params.stringToBoolean(attrValue, true));
                }
                // Show/Hide EditLine
                attrValue = getParameter("EditLineVisible");
                if (attrValue != null){
                   setEditLineVisible(Params.stringToBoolean(attrValue, true));
                }
                // Show/Hide StatusLine
                attrValue = getParameter("StatusLineVisible");
                if (attrValue != null) {
                    setStatusLineVisible(Params.stringToBoolean(attrValue, true));
                }
                // Show/Hide Column Headings
                attrValue = getParameter("ColumnHeadingsVisible");
                if (attrValue != null) {
                    m_showColumnHeadings = Params.stringToBoolean(attrValue, true);   // address the delay in creation of top bar object
                }
                // Show/Hide Row Headings
                attrValue = getParameter("RowHeadingsVisible");
                if (attrValue != null) {
                    m_showRowHeadings = Params.stringToBoolean(attrValue, true);   // address the delay in creation of side bar object
                }
            }

            // Show/Hide GridLines
            attrValue = getParameter("GridLinesVisible");
            if (attrValue != null) {
                setGridLinesVisible(Params.stringToBoolean(attrValue, true));
            }

            // Frame Color
            attrValue = getParameter("FrameColor");
            if (attrValue != null) {
                Color value = Params.stringToColor(attrValue, null);
                if(value != null) {
                    setFrameColor(value);
                }
            }

            // Default Column Width (in number of characters)
            attrValue = getParameter("DefaultColumnWidth");
            if (attrValue != null) {
                // parseIntSafe falls back to -1, so values that are missing, unparsable or not
                // positive are ignored.
                int result = Params.parseIntSafe(attrValue, -1);
                if (result > 0) {
                    setDefaultColumnWidth(result);
                }
            }

            // Default Row Height (in points (72 point = 1 inch))
            attrValue = getParameter("DefaultRowHeight");
            if (attrValue != null) {
                int result = Params.parseIntSafe(attrValue, -1);
                if (result > 0) {
                    setDefaultRowHeight(result);
                }
            }

            // Default Text Font
            attrValue = getParameter("DefaultTextFont");
            if (attrValue != null) {
                Font value = Params.stringToFont(attrValue, null);
                if(value != null) {
                    setDefaultTextFont(value);
                }
            }

            // Default Text Font Name
            attrValue = getParameter("DefaultTextFontName");
            if (attrValue != null) {
                setDefaultTextFontName(attrValue);
            }

            // Default Text Size
            attrValue = getParameter("DefaultTextSize");
            if(attrValue != null) {
                int value = Params.parseIntSafe(attrValue, -1);
                if(value > 0) {
                    setDefaultTextSize(value);
                }
            }

            // Default Text Color
            attrValue = getParameter("DefaultTextColor");
            if(attrValue != null) {
                Color value = Params.stringToColor(attrValue, null);
                if(value != null) {
                    setDefaultTextColor(value);
                }
            }

            // Default Background Color
            attrValue = getParameter("DefaultBackgroundColor");
            if(attrValue != null) {
                Color value = Params.stringToColor(attrValue, null);
                if(value != null) {
                    setDefaultBackgroundColor(value);
                }
            }

            // Default Alignment
            attrValue = getParameter("DefaultAlignment");
            if(attrValue != null) {
                setDefaultAlignment(attrValue);
            }

            // Default Number Format
            attrValue = getParameter("DefaultNumberFormat");
            if(attrValue != null) {
                setDefaultNumberFormat(attrValue);
            }

            // Default Number Format Decimals
            attrValue = getParameter("DefaultNumberFormatDecimals");
            if(attrValue != null) {
                int result = Params.parseIntSafe(attrValue, -1);
                if(result > 0) {
                    setDefaultNumberFormatDecimals(result);
                }
            }

            // Cell Protection
            attrValue = getParameter("CellProtection");
            if(attrValue != null) {
                // Values that cannot be parsed fall back to false, which means unprotected here
                // and automatic recalculation for RecalcManual.
                boolean value = Params.stringToBoolean(attrValue, false);
                    setCellProtection(value);
            }

            // Background Image
            attrValue = getParameter("BackgroundImage");
            if(attrValue != null) {
                setBackgroundImageName(attrValue);
            }

            // Recalc Manual
            attrValue = getParameter("RecalcManual");
            if(attrValue != null) {
                boolean value = Params.stringToBoolean(attrValue, false);
                setRecalcManual(value);
            }

        } catch(Exception e) {
            // getParameter can throw exceptions
            Debug.redbox ("Sheet Init exception" + e);
            e.printStackTrace();
        }

    } // init

    /**
     * The format manager is created on first use; init() only sets it to null.
     */
    UdfFormatMgr getFormatMgr() {
        if (formatMgr == null) {
            formatMgr = new UdfFormatMgr(this);
        }
        return formatMgr;
    }

    /**
     * This method returns a reference to the waffle of the sheet.
     */
    public Waffle getWaffle() { return sheetCore.getWaffle(); }

    /**
     * This method returns the applet information string.
     */
    public String getAppletInfo() {
        // Return the string.
        return getSheetResourceString("a");
    }

    /**
     * This method starts the sheet applet
     */
    public void start() {
        // Tell the applet to start itself.
        super.start();

        // Start up the datatype delegation class.
        if (dataItems != null) {
            dataItems.start();
        }

        // Heading visibility is applied here, not in init(), because the top and side bar objects
        // may not exist until then. init() only records the wanted values.
        setColumnHeadingsVisible(m_showColumnHeadings);
        setRowHeadingsVisible(m_showRowHeadings);

        // Check for a specified file name.
        if (fileToLoad != null) {
            URL url = null;

            // Load the named file from the web server
            try {
                // Open a URL to the named file.
                URL docBase = Util.getApplet(this).getDocumentBase();
                url = new URL(docBase, fileToLoad);
                // Only files from the same server as the document may be loaded.
                if (!url.getProtocol().equalsIgnoreCase(docBase.getProtocol()) ||
                    !url.getHost().equalsIgnoreCase(docBase.getHost()) ||
                    url.getPort() != docBase.getPort()) {
                    throw new MalformedURLException(fileToLoad);
                }

                // Ask for this permission to read the file.
                PolicyEngine.assertPermission(PermissionID.FILEIO);

                PrivilegeManager.enablePrivilege ("UniversalFileRead");

                try {
                    if (dataItems != null) {
                        dataItems.setInRead(true);
                    }
                    // File names ending in ".wk1", ignoring case and longer than four characters,
                    // are read as WK1 through readDocument. Any other name is read as HTML through
                    // readExternal.
                    if(
                      (fileToLoad.length() > 4) &&
                      (fileToLoad.regionMatches(true, (fileToLoad.length()-4), ".wk1", 0, 4)) ) {
                        FileContentType[] rgType = getFileContentTypes();
                        readDocument(
                           new DataInputStream(url.openStream()),
                           rgType[SHEET_TYPE_WK1]);
                    } else {
                        readExternal(new DataInputStream(url.openStream()));
                        if (dataItems != null) {
                            dataItems.publishQueuedItems();
                        }
                    }

                } catch (Exception ex) {
                    // Read failures are only printed, and the applet keeps running with whatever
                    // was loaded.
                    System.out.println(getSheetResourceString("e2")
                                                + " " + url.toString());
                    ex.printStackTrace();
                } finally {
                    PrivilegeManager.disablePrivilege ("UniversalFileRead");

                    // Disable permission to read the file..
                    PolicyEngine.denyPermission(PermissionID.FILEIO);

                    // Tell the datatype delegation class it is out of read state
                    if (dataItems != null) {
                        dataItems.setInRead(false);
                    }
                }
            } catch (MalformedURLException e) {
                System.out.println(getSheetResourceString("e1")
                                            + " " + fileToLoad);
            } catch (Exception e) {
                System.out.println(getSheetResourceString("e0") + " " + e);
                e.printStackTrace();
            }

        }

        // Reset the selection.
        Waffle waffle = getWaffle();
        waffle.updateSelection();
        waffle.requestFocus();
    }

    /**
     * This method stops the sheet applet
     */
    public void stop() {
        // Tell the applet to stop itself.
        super.stop();

        // Stop the datatype delegation class.
        if (dataItems != null) {
            dataItems.stop();
        }
    }

    /**
     * This method "destroys" the sheet (clean up resources, etc...)
     */
    public void destroy() {
        // Clean up.
        sheetCore.cleanUp();

        // Call the Applet's destroy method.
        super.destroy();
    }

    /**
     * setSelectedColumnWidth()
     */
    public void setSelectedColumnWidth(int w) {
        Range sel = getWaffle().getSelectionRange();
        setColumnWidth(sel, w);
    }
    /**
     * setColumnWidth(). Set column width.
     */

    void setColumnWidth(Range sel, int w)  {
        // Widens every column in the selection, then recomputes the visible columns starting from
        // the first changed one, and redraws the grid and the top bar over that span.
        int x;

        Waffle waffle = getWaffle(); // cleaner notation
        for (x = sel.TopLeft.column; x <= sel.BottomRight.column; x++) {
            waffle.setColumnWidth(x, w);
        }
        waffle.calculateLastScreenColumn(sel.TopLeft.column);
        waffle.drawColumns(sel.TopLeft.column, waffle.LastScreenColumn);
        sheetCore.topBar.draw(sel.TopLeft.column, waffle.LastScreenColumn);
        waffle.repaint();
        sheetCore.topBar.repaint();
    }

    /** getSelectedColumnWidth() */

    public int getSelectedColumnWidth() {
        Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        return waffle.columnWidth(sel.TopLeft.column);
    }


    /**
     * setSelectedRowHeight()
     */
    public void setSelectedRowHeight(int h) {
        Range sel = getWaffle().getSelectionRange();
        setRowHeight(sel, h);
    }

    void setRowHeight(Range sel, int h)  {
        int y;

        Waffle waffle = getWaffle(); // cleaner notation
        for (y = sel.TopLeft.row; y <= sel.BottomRight.row; y++) {
            waffle.setRowHeight(y, h);
        }
        waffle.calculateLastScreenRow(sel.TopLeft.row);
        waffle.drawRows(sel.TopLeft.row, waffle.LastScreenRow);
        sheetCore.sideBar.draw(sel.TopLeft.row, waffle.LastScreenRow);
        waffle.repaint();
        sheetCore.sideBar.repaint();
    }

    /** getSelectedRowHeight() */
    public int getSelectedRowHeight() {
        Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        return waffle.rowHeight(sel.TopLeft.row);
    }


    //************************************************************************
    //***  Accessor Methods
    //************************************************************************

    // Non-API level interface and test scripts need to be able to query if
    // the scroll bar component will be visible.
    public boolean getShowVScroll() { return m_showVScroll; }
    public boolean getShowHScroll() { return m_showHScroll; }

    public Scrollbar getVScroll() {
        return m_vScroll;
    }
    public Scrollbar getHScroll() {
        return m_hScroll;
    }

    // Non-API level interface and test scripts need to be able to set the scroll bar
    // component visibility.
    public void setShowVScroll(boolean vis) {
        // Setting the same value again does nothing and does not mark the sheet as modified.
        if (vis == m_showVScroll) {
            return;
        }
        dirtySheetState();

        m_showVScroll = vis;
        // The bottom corner fills the cell below the vertical bar. It is shown only while the
        // vertical bar is visible and something occupies the bottom row.
        if (vis) {
            m_vScroll.setVisible(true);
            // If status line or m_hScroll is visible need to show corner.
            if (m_showHScroll || m_showStatusLine)
                m_bottomCorner.setVisible(true);
        } else {
            m_vScroll.setVisible(false);
            if (m_showHScroll || m_showStatusLine)
                m_bottomCorner.setVisible(false);
        }
    }


    public void setShowHScroll(boolean vis) {
        if (vis == m_showHScroll) {
            return;
        }
        dirtySheetState();

        m_showHScroll = vis;
        // The corner depends on the status line too. Showing the horizontal bar matters only when
        // the status line is not already keeping the corner visible.
        if (vis) {
            m_hScroll.setVisible(true);
            // If vertical scroll bar is visible and the status line is hidden need to show corner.
            if (m_showVScroll && !m_showStatusLine)
                m_bottomCorner.setVisible(true);
         } else {
            m_hScroll.setVisible(false);
            // Otherwise the status line still keeps the corner visible.
            if (m_showVScroll && !m_showStatusLine)
                m_bottomCorner.setVisible(false);
        }
    }

    public boolean getShowEditLine()    { return m_showEditLine; }
    public boolean getShowStatusLine()  { return m_showStatusLine; }

    // Non-API level interface and test scripts need to be able to set the edit line
    // component visibility.
    public void setShowEditLine(boolean vis) {
       if (m_showEditLine == vis) {
            return;
       }
        dirtySheetState();

       m_showEditLine = vis;
       if (vis)
           eline.setVisible(true);
       else
           eline.setVisible(false);
    }

    // Non-API level interface and test scripts need to be able to set the status bar
    // component visibility.

    public void setShowStatusLine(boolean vis) {
       if (m_showStatusLine == vis) {
            return;
        }
       dirtySheetState();

        m_showStatusLine = vis;
        // This is the counterpart of setShowHScroll. It applies only while the vertical bar is
        // visible and the horizontal bar is hidden.
        if (vis) {
            sline.setVisible(true);
            // When status line becomes visible and only the vertical scroll is shown, hide corner.
            if (m_showVScroll && !m_showHScroll)
                m_bottomCorner.setVisible(false);
        } else {
            sline.setVisible(false);
            // When status bar is hidden and only the vertical scroll is shown, show the corner.
            if (m_showVScroll && !m_showHScroll)
                m_bottomCorner.setVisible(true);
        }
    }


    /**
     * Returns the current state of the cursor
     * (For AppletViewer in ActiveX)
     */
     public int getCursorType() { return cursor; }

    /**
     * Set the cursor type.
     */
     public void setCursorType(int cursorType) {
         if (cursorType != cursor) {
             cursor = cursorType;
             Util.setCursor(cursorType, getParent());
         }
     }

    //************************************************************************
    //***  FillStyle methods.
    //************************************************************************

    /**
     *  Returns whether fill style editing is available for the selection.
     */
    public boolean isFillStyleAvailable() {
        return getWaffle().isFillStyleAvailable();
    }

    public void setFillPattern (int pattern) {
        getWaffle().setFillPattern(pattern);
    }
    public int getFillPattern() {
        return getWaffle().getFillPattern();
    }

    public void setFillColor (Color clr) {
        getWaffle().setFillColor(clr);
    }
    public Color getFillColor() {
        return getWaffle().getFillColor();
    }

    public void setPatternColor (Color clr) {
        getWaffle().setPatternColor(clr);
    }
    public Color getPatternColor() {
        return getWaffle().getPatternColor();
    }

    BorderDescriptor getBorderInfo() {
        Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        return getBorderInfo(sel);
    }

    /**
     * Returns the border descriptor whose range equals sel exactly, or null if there is none. The
     * style manager fills bdStack and refStack in step, so each pop from one is matched by a pop
     * from the other.
     */
    BorderDescriptor getBorderInfo(Range sel) {
        BorderDescriptor bds = null;
        Stack bdStack = new Stack();
        Stack refStack = new Stack();

        Waffle waffle = getWaffle();
        waffle.styleMan.getIntersectingBorderDescriptors(sel, bdStack, refStack);
        // The top entry of each stack is discarded before the search, so it is never matched
        // against sel.
        refStack.pop();         // discard reference data ...
        bdStack.pop();

        // The search stops at the first exact match, working from the top of the stack down.
        while ( !bdStack.isEmpty() && bds == null ) {
            BorderDescriptor wkBds = (BorderDescriptor)bdStack.pop();
            refStack.pop();
            if (wkBds.range.equals(sel))
                bds = wkBds;
        }
        return bds;
    }

    Color getBorderColor() {
        Waffle waffle = getWaffle();
        BorderDescriptor bds = getBorderInfo();
        return (bds != null ? bds.lineColor : Color.black);
    }

    void setBorderColor(int border, Color color) {
    }

    int getBorderStyle() {
        BorderDescriptor bds = getBorderInfo();
        return (bds != null ? bds.lineStyle : 0);
    }

    void setBorderStyle(int border, int lineStyle) {
    }

    int getBorderChoice() {
        BorderDescriptor bds = getBorderInfo();
        return (bds != null ? bds.border : 0);
    }

   /*  Handles property change events from UI for modifying the style of a border.
    *  Style is set for the current selected range. If a border is totally
    *  contained in the selection it is replaced. If a border partially overlaps
    *  the selection any parts of the border lying outside the selection
    *  are retained, parts within are replaced.
    */
    void setRangeBorder (int border, int lineStyle, Color clrName) {
        Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        BorderDescriptor bds;

        if (lineStyle == 0) {
            waffle.styleMan.removeRangeBorderList(sel);

        } else {
            bds= new BorderDescriptor(sel, (byte)border, (byte)lineStyle, clrName);

            // Use Add instead of Set. Don't want any parts of previous border lists
            // which overlap with current selection to survive. Add removes the overlapped
            // part of the list before adding the new one.
            waffle.styleMan.addBorder(bds);
        }
        // Redraw the Style Formatting and borders.
        // The border represents the intersection of the top, bottom, and right
        // borders with sel. Since we are eliminating any contained borders their
        // edges may exposed grid lines. Redrawing the cells containing the borders
        // or adjacent to them should take care of the exposed edges.

        Range cellRepaintRange = (Range)sel.clone();

        // Dilate the top and left boundaries to catch cell holding border lines...
        // ... top boundary
        if (cellRepaintRange.TopLeft.row > waffle.FirstScreenRow)
            cellRepaintRange.TopLeft.row--;
        // ... left boundary
        if (cellRepaintRange.TopLeft.column > waffle.FirstScreenColumn)
            cellRepaintRange.TopLeft.column--;

        // Dilate the bottom and right boundaries ...
        // ... bottom boundary
        if (cellRepaintRange.BottomRight.row < waffle.LastScreenRow)
            cellRepaintRange.BottomRight.row++;
        // ... right boundary
        if (cellRepaintRange.BottomRight.column < waffle.LastScreenColumn)
            cellRepaintRange.BottomRight.column++;

        // Draw cells first then repaint them
        waffle.drawCells(cellRepaintRange);
        waffle.repaint(cellRepaintRange);
        dirtySheetState();
        return;
    }

    //************************************************************************
    //***  EdgeStyle methods.
    //************************************************************************

    /**
     * isEdgeStyleAvailable. Turn on the Edge Style stuff.
     */
    public boolean isEdgeStyleAvailable() {
        return getWaffle().isEdgeStyleAvailable();
    }


    //**********************************************************************
    // Setter methods
    //**********************************************************************

    /**
     *  Sets the line/text color for one or more objects.
     *  This could result in multiple undoable edits in the UndoManager
     *  if there are multiple objects selected.
     */
    public void setEdgeColor(Color clr) {
        getWaffle().setEdgeColor(clr);
    }


    /**
     * Returns the color of the line around the edges of a cell.
     */

    public Color getEdgeColor() {
        return getWaffle().getEdgeColor();
    }


    /**
     * Sets the background color for one or more objects.
     * This could result in multile undoable edits in the UndoManager
     * if there are multiple objects selected.
     */

    public void setEdgeBackgroundColor(Color clr) {
        getWaffle().setEdgeBackgroundColor(clr);
    }

    /**
     * Returns the background color of a cell.
     */

    public Color getEdgeBackgroundColor() {
        return getWaffle().getEdgeBackgroundColor();
    }

    /**
     * Sets the line style(s) for one or more selected objects
     * by applying the style values
     * This could result in multile undoable edits in the UndoManager
     * if there are multiple objects selected.
     */

    public void setEdgeLineStyle(int lineStyle) {
        getWaffle().setEdgeLineStyle(lineStyle);
    }

    /**
     * Returns the line style of a cell
     */

    public int getEdgeLineStyle() {
        return getWaffle().getEdgeLineStyle();
    }

    /**
     * Sets the line width for one or more selected objects
     * by applying the style values
     * This could result in multile undoable edits in the UndoManager
     * if there are multiple objects selected.
     */

    public void setEdgeLineWidth(int lineWidth) {
        getWaffle().setEdgeLineWidth(lineWidth);
    }

    /**
     * Returns the stroke (line) width (in pixels) of a cell
     */

    public int getEdgeLineWidth() {
        return getWaffle().getEdgeLineWidth();
    }

    //************************************************************************
    //***  TextStyle methods.
    //************************************************************************

    /**
     * isTextStyleAvailable. Turn on the Text Style stuff.
     */
    public boolean isTextStyleAvailable() {
        return getWaffle().isTextStyleAvailable();
    }


    //**********************************************************************
    // Setter methods
    //**********************************************************************

    /**
     * Sets the font name for one or more selected cell.
     */
    public void setTextFontName(String fontName) {
        getWaffle().setTextFontName(fontName);
    }

    /**
     * Returns the font name for one or more selected cell.
     */
    public String getTextFontName() {
        return getWaffle().getTextFontName();
    }

    /**
     * Sets the Text font for one or more objects.
     */
    public void setTextFont(Font font) {
        getWaffle().setTextFont(font);
    }

    /**
     * Gets the Text font for one or more objects.
     */
    public Font getTextFont() {
        return getWaffle().getTextFont();
    }


    /**
     *  Sets the font size for one or more selected cells.
     */
    public void setTextSize(int size) {
        getWaffle().setTextSize(size);
    }


    /**
     *  Gets the font size for one or more selected cells.
     */
    public int getTextSize() {
        return getWaffle().getTextSize();
    }

    /**
     * Sets the bold attribute for one or more selected cells.
     */
    public void setTextBold(boolean bold) {
        getWaffle().setTextBold(bold);
    }

    /**
     * Returns the bold attribute for one or more selected cells.
     */
    public boolean getTextBold() {
        return getWaffle().getTextBold();
    }


    /**
     * Sets the italic attribute for one or more selected cells.
     */
    public void setTextItalic(boolean italic) {
        getWaffle().setTextItalic(italic);
    }

    /**
     * Returns the italic attribute for one or more selected cells.
     */
    public boolean getTextItalic() {
        return getWaffle().getTextItalic();
    }


    /**
     *  Sets the text color for one or more selected cells.
     */

    public void setTextColor(Color clr) {
        getWaffle().setTextColor(clr);
    }

    /**
     *  Returns the color of the text for the selected cells
     */

    public Color getTextColor() {
        return getWaffle().getTextColor();
    }


    /**
     *  Sets the justification for one or more selected cells.
     *  One of BEValAlignLeft, BEValAlignCenter, BEValAlignRight,
     *  BEValAlignTop, BEValAlignMiddle, or BEValAlignBottom.
     *
     */

    public void setAlignment(int align) {
        getWaffle().setAlignment(align);
    }

    /**
     * Returns the justification of a text for the selected cells
     */

    public int getAlignment() {
        return getWaffle().getAlignment();
    }

   //************************************************************************
   //***  Externalizable methods.
   //************************************************************************

    /**
     * Get the required file extension for DOCUMENT IO
     */
    private static final String FILE_EXTENSION = "html-wk";
    public String getFileExtension() {
        return FILE_EXTENSION;
    }
    /**
     * write the .html-wk file contents to an output stream
     */
    public void writeExternal(DataOutputStream outStream) throws IOException {

        // Writes the file and then marks the state as saved, so isStateChanged returns false
        // afterwards.
        HTMLWriter mywriter = new HTMLWriter(sheetCore.getWaffle());

        mywriter.persist (outStream);

        // This is a good time to reset the sheet's state
        resetSheetState();
    }

    /**
     * read the .html-wk file contents from an input stream
     * using an HTMLReader
     */
    public void readExternal(DataInputStream inStream)
        throws IOException
    {
        SheetCore sheet = sheetCore; // cleaner notation
        Waffle waffle = sheet.getWaffle(); // cleaner notation

        // Reads into the existing cells without clearing them first, unlike readDocument.
        HTMLReader  reader =
            new HTMLReader( waffle.getCellArray(), this,
                           waffle.getSheet(), waffle.getStyleManager());
        reader.Scan(inStream);

        // This is a good time to reset the sheet's state
        resetSheetState();
    }
    /**
     * This method is called to reset the UI to have a new document.
     */
    public void newFile() {
        sheetCore.initialize();
        if (dataItems != null) {
            dataItems.reset();
        }

        // This is a good time to reset the sheet's state
        initSheetState();
    }

    //**********************************************************************
    //***  API Level methods
    //**********************************************************************
    /**
     * This method is used to move the selection to the given Range and to make
     * sure that it is visible.
     */
    public void gotoRange(Range r) {
        getWaffle().gotoRange(r);
    }

    /**
     * Set Sheet controls's width and height.
     */
    public void SetSheetSize(int x, int y) {
        appletResize ( x, y);
    }

    /**
     * This method clears or sets the sheet flag which indicates
     * gridlines will be drawn
     */
    public void showGridLines(boolean show) {
        getWaffle().showGridLines(show);
    }

    //***********************************************************************
    // These are methods for manipulating Page Breaks.
    //***********************************************************************


    /**
     * Returns true if the end of the specified column is a page break.
     */
    public boolean getPageBreakAtColumn(int x) {
        PrintSettings ps = getWaffle().getPrintSettings();
        return ps.getPageBreakAtColumn(x);
    }

    /**
     * If pageBreak is true, a page break will be set at the End of column x.
     * If pageBreak is false, any existing page break will be removed.
     */
    public void setPageBreakAtColumn(int x, boolean pageBreak) {
        Waffle waffle = getWaffle();
        PrintSettings ps = waffle.getPrintSettings();
        ps.setPageBreakAtColumn(x, pageBreak);
        waffle.drawColumns(x, x);
        waffle.repaint();
        dirtySheetState();
    }


    /**
     * Returns true if the end of the specified row is a page break.
     */
    public boolean getPageBreakAtRow(int y) {
        PrintSettings ps = getWaffle().getPrintSettings();
        return ps.getPageBreakAtRow(y);
    }

    /**
     * If pageBreak is true, a page break will be set at the end of row y.
     * If pageBreak is false, any existing page break will be removed.
     */
    public void setPageBreakAtRow(int y, boolean pageBreak) {
        Waffle waffle = getWaffle();
        PrintSettings ps = waffle.getPrintSettings();
        ps.setPageBreakAtRow(y, pageBreak);
        waffle.drawRows(y, y);
        waffle.repaint();
        dirtySheetState();
    }

    void defineNamedRange(String name, String address) {
        getWaffle().ExternalCreateNamedRange(name, address);
    }

    void deleteNamedRange(String name) {
        getWaffle().ExternalDeleteNamedRange(name);
    }

    //***********************************************************************
    // These are methods for manipulating rows and columns
    //***********************************************************************

    /**
     * This method is called to insert new rows into the sheet.
     * It calls the similarly named method in Waffle which takes a Range
     * as a parameter. The Range corresponds to the selection range.
     */

    public void insertRows() {
        Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        waffle.clearSelection();
        waffle.insertRows(sel);
    }


    /**
     * This method is called to insert new rows into the sheet.
     * Waffle's method insertRows(Range) is called.
     */

    public void insertRows(Range r) {
        Waffle waffle = getWaffle();
        waffle.clearSelection();
        waffle.insertRows(r);
    }

    /**
     * This method is called to insert new columns into the sheet.
     * It calls the similarly named method in Waffle which takes a Range
     * as a parameter. The Range corresponds to the selection range.
     */

    public void insertColumns() {
        Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        waffle.clearSelection();
        waffle.insertColumns(sel);
    }


    /**
     * This method is called to insert new columns into the sheet.
     * Waffle's method insertColumns(Range) is called.
     */

    public void insertColumns(Range r) {
        Waffle waffle = getWaffle();
        waffle.clearSelection();
        waffle.insertColumns(r);
    }

   /**
     * This method is called to delete rows in the sheet.
     * It calls the similarly named method in the Waffle once the
     * selection range has been determined.
     */

    public void deleteRows() {
        Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        waffle.clearSelection();
        waffle.deleteRows(sel);
    }


    /**
     * This method is called to delete columns in the sheet.
     * It calls the similarly named  method in the Waffle once the
     * selection range has been determined.
     */

    public void deleteColumns() {
         Waffle waffle = getWaffle();
        Range sel = waffle.getSelectionRange();
        waffle.clearSelection();
        waffle.deleteColumns(sel);
    }



    /**
     * This method selects all cells of the sheet.
     */


    public void selectAll() {
        getWaffle().selectAll();
    }

     /**
      * This method is called to indicate wheter the sheet should sort
      * columns in ascending order or descending order based on external
      * input
      */

    public void sortColumns(boolean ascending) {
        getWaffle().sortColumns(ascending);
    }


     /**
       * This method is called to delete the contents of the selected
       * cells.
       */


    public void deleteSelectedCells() {
        getWaffle().doDelete();
    }

    /**
     * Get a string from the resources.  This is just a helper method for the
     * designer since the applet class only has a method for resource
     * strings related to the current product bundle.
     */
    public String getSheetResourceString(String key)
        throws MissingResourceException
    {
        return getResourceString(getResourceBundle(sm_SheetBundleName), key);
    }

    /**
     * Get an image from the resources.  This is just a helper method for the
     * designer since the applet class only has a method for resource
     * images related to the current product bundle.
     */
    public Image getSheetResourceImage(String key)
        throws MissingResourceException
    {
        return getResourceImage(getResourceBundle(sm_SheetBundleName), key);
    }

    /**
     * Get a resource url from the sheet's resources.
     */
    public URL getSheetResourceURL(String key)
        throws MissingResourceException
    {
        return LFCApplet.getResourceURL(getResourceBundle(sm_SheetBundleName), key);
    }

    /**
     * Perform the printing of this Contentsheet.
     */
    public void doPrint(int iSelect) {
        getWaffle().doPrint(iSelect);
    }
    /**
       * This method returns an array of the Java mime types that this
       * applet supports reading and/or writing.
       */
    public FileContentType[] getFileContentTypes() {
        // The table is built lazily on first use. Its indexes are the SHEET_TYPE_* constants, and
        // readDocument, writeDocument and start() index it the same way.
        if (cFCTypes == null) {
            cFCTypes = new FileContentType[4];
            cFCTypes[SHEET_TYPE_HTMLWK] = new FileContentType ("text/x-lotus-spreadsheet-html", "eSuite spreadsheet", "html-wk");
            cFCTypes[SHEET_TYPE_WK1] = new FileContentType ("application/x-lotus-spreadsheet-wk1", "Lotus wk1 spreadsheet", "wk1");
            cFCTypes[SHEET_TYPE_HTML] = new FileContentType ("text/html", "HTML", "html");
            cFCTypes[SHEET_TYPE_HTMLWKT] = new FileContentType ("text/x-lotus-spreadsheet-html-sm", "eSuite spreadsheet SmartMaster", "html-wkt");
        }
        return cFCTypes;
    }

    /**
     * Returns true for a null MIME type or one of the supported types.
     */
    private boolean HaveType( FileContentType ft )
    {
        // Initialize the table.
        boolean haveAType = false;
        if (ft == null)
            haveAType = true;
        else {
            // Called so that cFCTypes is built before the loop reads it.
            getFileContentTypes();
            int type = 0;
            while (type < cFCTypes.length && haveAType == false) {
                if (ft.equals(cFCTypes[type]))
                    haveAType = true;
                type ++;
            }
        }
        return haveAType;
    }


    /**
    * Returns whether the given MIME type can be read.
    */
    public boolean isReadSupported( FileContentType ft )
    {
        return HaveType(ft);
    }


  /**
    * Returns whether the given MIME type can be written.
    */
    public boolean isWriteSupported( FileContentType ft )
    {
        return HaveType(ft);
    }

    /**
     * Called to indicate that the sheet state has been modified.
     */
    void dirtySheetState()
    {
        // Don't worry about concurrency. A lost increment is caught
        // at some future time.
        m_StateIdentifier++;
    }


    /**
     * Called to initialize the sheet's state to a non-modified state.
     */
    void initSheetState()
    {
        m_OldStateIdentifier = 0;
        m_StateIdentifier = 0;
        SheetCore sheet = sheetCore;
        Waffle waffle = sheet.getWaffle();
        CellArray ca = waffle.getCellArray();
        ca.initState();
    }

    /**
     * Called to record the current state after a document read or write operation.
     * It is also used internally.
     */
    void resetSheetState()
    {
        m_OldStateIdentifier = m_StateIdentifier;
        SheetCore sheet = sheetCore;
        Waffle waffle = sheet.getWaffle();
        CellArray ca = waffle.getCellArray();
        ca.resetState();
    }

    /**
     * Called to find out if the sheet state has been modified.
     */
    public boolean isStateChanged()
    {
        if (m_OldStateIdentifier != m_StateIdentifier) {
            return true;
        }
        SheetCore sheet = sheetCore;
        Waffle waffle = sheet.getWaffle();
        CellArray ca = waffle.getCellArray();
        if (ca.isStateChanged()) {
            return true;
        }
        return false;
    }


    /**
     * Called to query the Persitable current state.
     * Note that a saved state can be restored to the same value after an arbitrary
     * number of states have been skipped.  Also, beware of wrap-around issues.
     */
    public long getStateIdentifier()
    {
        SheetCore sheet = sheetCore;
        Waffle waffle = sheet.getWaffle();
        CellArray ca = waffle.getCellArray();
        // This is the sum of the sheet counter and the cell array's state. Two different histories
        // can therefore yield the same identifier.
        return m_StateIdentifier + ca.getState();
    }


    /**
     * This method returns true if backgroundSave is supported.
     */
    public boolean supportsBackgroundSave() { return false; }

    /**
     * This method tells the Sheet to start with a new document.
     */

    public void newDocument()
    {
        newFile();
        repaintAll();
    }

    /**
     * This method reads a document from the given DataInput.
     * It reads .html-wk or .wk1
     */
    public void readDocument(DataInput di, FileContentType ft)
    {
        FileContentType[] rgTypes = getFileContentTypes();
        boolean haveReadData;

        // Initialize the form with default values
        newFile();
        try
        {
            SheetCore sheet = sheetCore;
            Waffle waffle = sheet.getWaffle();
            haveReadData = false;
            if (dataItems != null) {
                dataItems.setInRead(true);
            }

            // A null type and all three HTML variants are read by the same HTMLReader.
            if ( ft == null || ft.equals(rgTypes[SHEET_TYPE_HTMLWK]) || ft.equals(rgTypes[SHEET_TYPE_HTMLWKT])
                || ft.equals(rgTypes[SHEET_TYPE_HTML]) ) {
                HTMLReader  reader =
                    new HTMLReader(
                        waffle.getCellArray(),
                        this,
                        waffle.getSheet(),
                        waffle.getStyleManager());
                reader.Scan(di);
                haveReadData = true;
            }
            else if ( ft.equals(rgTypes[SHEET_TYPE_WK1]) ) {
                Wk1Reader reader  =
                    new Wk1Reader(
                        waffle.getCellArray(),
                        this,
                        waffle.getSheet(),
                        waffle.getStyleManager());
                // Only a successful WK1 scan counts as read data. After such a scan the formulas
                // are computed and the screen repainted, because a WK1 file holds no evaluated
                // display state for the sheet to show.
                if (reader.Scan(di)) {
                    CellArray ca = waffle.getCellArray();
                    ca.compute();
                    repaintAll();           // this will put the evaluated data on the UI
                    haveReadData = true;
                }
            }

            // Queued data items are published only after a successful read. This keeps InfoBus
            // consumers from seeing a half-loaded sheet.
            if (haveReadData) {
                if (dataItems != null) {
                    dataItems.publishQueuedItems();
                }
            }
            // Record the state now that the document has been read;
            // newFile() above only initialized it.
            resetSheetState();

        } catch (Exception e) {
            showError(getSheetResourceString("e12"));
        } finally {
            // The read flag is always cleared here, even if the read throws, so the data items
            // leave read mode.
            if (dataItems != null) {    // Tell the delegation class that we're out of read mode
                dataItems.setInRead(false);
            }
        }
    }


    /**
     * This method writes a document to the given DataOutput.
     * It writes .html-wk or wk1
     */
    public void writeDocument(DataOutput dout, FileContentType ft)
    {
        FileContentType[] rgTypes = getFileContentTypes();

        try
        {
            SheetCore sheet = sheetCore;

            Waffle waffle = sheet.getWaffle();
            // Write out .wk1
            if (ft != null &&
                !ft.equals(rgTypes[SHEET_TYPE_HTMLWK]) &&
                !ft.equals(rgTypes[SHEET_TYPE_HTMLWKT]) &&
                !ft.equals(rgTypes[SHEET_TYPE_HTML]) ) {
                if ( ft.equals(rgTypes[SHEET_TYPE_WK1]) ) {
                    Wk1Writer writer =
                        new Wk1Writer(
                            waffle.getCellArray(),
                            this,
                            waffle.getSheet(),
                            waffle.getStyleManager());
                    writer.Write(dout);
                }
            } else {                        // Write out html-wk (..html-wkt)
                HTMLWriter mywriter = new HTMLWriter(sheetCore.getWaffle());
                mywriter.persist(dout);
            }

            // This is a good time to record the current state.
            resetSheetState();

        } catch (Exception e) {
            showError(getSheetResourceString("e9"));
        }
    }

    //*******************************************************************
    // ClipboardUser interface methods:
    //*******************************************************************

    /**
     * isCopyDataAvailable.
     * Always returns true.
     */
    public boolean isCopyDataAvailable() {
        return true;
    }

    /**
     * isCutDataAvailable.
     * Return true if the selected cells are editable.
     */
    public boolean isCutDataAvailable() {
        Waffle waffle = getWaffle();
        return waffle.isEditable(waffle.getSelectionRange());

    }

    /**
     * isPasteDataAvailable. Return true if the internal clipboard
     * holds data.
     */
        public boolean isPasteDataAvailable() {
        if (m_clipboard == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * clipCopy. Copy the data to the internal clipboard.
     */
    public void clipCopy() {
        clipCopy(getWaffle().getSelectionRange());
    }

    void clipCopy(Range sel) {
        clipCopySub(sel, false);
    }

    /**
     * Records whether the data came from a cut; clipPaste uses this to choose between move and
     * copy. The range is copied so that later changes to the selection do not move the clipboard's
     * source block.
     */
    void clipCopySub(Range sel, boolean dataCameFromCut) {
        m_bDataCameFromCut = dataCameFromCut;
        try {
            m_clipboardRange = new Range(sel);
            // If serialising throws, m_clipboard keeps its earlier contents, while
            // m_clipboardRange already names the new range.
            m_clipboard = saveData(m_clipboardRange);
        } catch (IOException e) {
            Debug.println("Copy not made to internal clipboard: IOException in sheet.Waffle.clipCopy.");
        }
        getWaffle().updateSelection();
    }

    /**
     * Serialises the cells of the range into a byte array. An EOF marker is written after the
     * cells so the reader knows where the data stops.
     */
    private byte[] saveData(Range range) throws IOException
    {
        ByteArrayOutputStream boStream = new ByteArrayOutputStream();
        DataOutputStream doStream = new DataOutputStream(boStream);
        WaffleWriter writer = new WaffleWriter(getWaffle());
        writer.persistCells(doStream, range);
        writer.persistEOF(doStream);
        return boStream.toByteArray();
    }


    public void clipCut() {
        clipCut(getWaffle().getSelectionRange());
    }

    /**
     * Copies the range, then deletes it. If the range is protected, only a warning is shown and
     * nothing is copied.
     */
    void clipCut(Range sel) {
        Waffle waffle = getWaffle();
        if (waffle.isEditable(sel)) {
            clipCopySub(sel, true);
            waffle.doDelete(sel);
            waffle.updateEditLine();
        } else
            waffle.sheetLockedWarning();
    }

    public void clipPaste() {
        clipPaste((Range)(getWaffle().getSelectionRange().clone()));
    }

    /**
     * Pastes the internal clipboard with its top-left at range.TopLeft and recomputes
     * range.BottomRight so the target has the clipboard's shape. For example, a copy of rows 10 to
     * 12 and columns 2 to 3 pasted at row 0, column 5 gives a target of rows 0 to 2 and columns 5
     * to 6. The range passed in is modified in place, which is why clipPaste() hands over a clone
     * of the selection.
     */
    public void clipPaste(Range range) {
        // Nothing has been copied or cut yet, so there is nothing to paste.
        if (m_clipboard == null)
            return;

        // The pasted block must fit within the last row and column of the sheet.
        if (range.TopLeft.row + m_clipboardRange.BottomRight.row - m_clipboardRange.TopLeft.row >
            8191       ||
            range.TopLeft.column + m_clipboardRange.BottomRight.column -
            m_clipboardRange.TopLeft.column   >
            255 ) {
                showError(getSheetResourceString("e11"));
            return;
        }

        // The target keeps the clipboard's extent on every axis. The sheet, row and column extents
        // are each added to the target's top-left.
        range.BottomRight.sheet =
            range.TopLeft.sheet +
            m_clipboardRange.BottomRight.sheet -
            m_clipboardRange.TopLeft.sheet;

        range.BottomRight.row =
            range.TopLeft.row +
            m_clipboardRange.BottomRight.row -
            m_clipboardRange.TopLeft.row;

        range.BottomRight.column =
            range.TopLeft.column +
            m_clipboardRange.BottomRight.column -
            m_clipboardRange.TopLeft.column;

        Waffle waffle = getWaffle();

        // Cell protection is checked on the full target block, not only on the anchor cell.
        if (!waffle.isEditable(range)) {
            waffle.sheetLockedWarning();
            return;
        }
        byte[] tempClipboard = null;
        ByteArrayInputStream biStream = new ByteArrayInputStream(m_clipboard);
        DataInputStream diStream = new DataInputStream(biStream);
        try {
            Range rangeToClear;
            // For data that came from a cut, the source cells are saved again before anything is
            // cleared. The current source contents are then available to write back after the
            // move.
            if (m_bDataCameFromCut) {
                tempClipboard = saveData(m_clipboardRange);
                rangeToClear = m_clipboardRange;
            } else
                rangeToClear = range;
            // The clear happens before the clipboard is read back in, so the destination block
            // holds only the clipboard's cells and no leftovers.
            waffle.getCellArray().Clear(rangeToClear);
            WaffleReader reader = new WaffleReader(waffle);
            reader.readCells(diStream, rangeToClear, m_clipboardRange);
            if (m_bDataCameFromCut) {
                // Cut data is moved from the source block to the target. The saved source contents
                // are then read back into the source block.
                waffle.getCellArray().Move(rangeToClear, range);
                ByteArrayInputStream biStream2 = new ByteArrayInputStream(tempClipboard);
                diStream = new DataInputStream(biStream2);
                reader.readCells(diStream, rangeToClear, rangeToClear);
                // A cut can be pasted only once as a move. Later pastes of the same clipboard take
                // the copy path.
                m_bDataCameFromCut = false;
            }
            waffle.getCellArray().compute();
            waffle.updateEditLine();
            // The flag was reset just above, so this branch never runs after a cut paste.
            if (m_bDataCameFromCut)
                waffle.updateSelection();
        } catch (IOException e) {
            Debug.println("Paste not made from internal clipboard: IOException in sheet.Waffle.clipPaste.");
        }
    }

    //*************************************************************
    // HelpContext interface methods:
    //*************************************************************

    /**
     * getHelpTOC
     * Return the help table-of-contents context ID string.
     */
    public String getHelpTOC() {
        return "HELP_ID_TOC";
     }


    /**
     * getHelpIndex
     * Return the help index context ID string.
     */
    public String getHelpIndex() {
        return "HELP_ID_INDEX";
    }

    /**
     * getHelpContext
     * Return the help context ID string that corresponds to the current
     * screen context. The Sheet has none and returns null.
     */
    public String getHelpContext() {
        return null;
    }

    /**
     * loadActionDescriptorSets
     * Method which loads the action descriptor set and uses it for both
     * the design time and the run time.
     */
    protected void loadActionDescriptorSets() {
        Locale locale = getUILocale();
        ResourceBundle res = getResourceBundle("lotus.sheet.Sheet");
        String sResourceBaseName = getResourceBaseURL(res);
        ActionDescriptorSet ads = null;
        Class classRoot = getClass();

        try {
            ads = ActionDescriptorSet.loadActionDescriptorSet(
                    classRoot.getResourceAsStream(sm_actionDescFilename),
                    res,
                    sResourceBaseName,
                    locale
                );
            setTranslationTableData(res, classRoot.getResource(sm_accelFilename));

        } catch(MalformedURLException e) {
            ads = null;
        } catch(IOException e) {
            ads = null;
        }
        setDesignTimeActionDescriptorSet(ads);
        setRunTimeActionDescriptorSet(ads);
    }


    void repaintAll ()  {
        Waffle waffle = getWaffle(); // cleaner notation
        waffle.calculateLastScreenColumn(waffle.FirstScreenColumn);
        sheetCore.topBar.draw (waffle.FirstScreenColumn, waffle.LastScreenColumn);
        waffle.calculateLastScreenRow(waffle.FirstScreenRow);
        sheetCore.sideBar.draw(waffle.FirstScreenRow, waffle.LastScreenRow);
        sheetCore.topCorner.repaint();
        m_bottomCorner.repaint();
        sline.repaint();
        waffle.updateEditLine();
        // Recomputes the visible rows and columns from the first screen row and column before the
        // headings and cells are redrawn.
        waffle.drawCells();
        }

    void showError (String msg)  {
        sline.newText (msg);
        }

    // *************************************
    // Focus functions
    // *************************************

    /**
     * Called when the sheet gains focus.
     */
    public void focusGained(FocusEvent event) {
        // Nothing to do here.
    }

    /**
     * Called when the sheet loses focus.
     */
    public void focusLost(FocusEvent event) {
        // Nothing to do here.
    }

    /**
     * This method returns whether this applet should appear in the tab order
     * when focus is being traversed.
     */
    public boolean isFocusTraversable() {
        return false;
    }



    //***********************************************************************
    // We have lots of visible instance methods that are not part of the API
    //***********************************************************************

    /**
     * Sets default column width by taking a value and scaling it based on
     * an average character width on the screen.  The value is assumed
     * to be a number of characters.
     * If column width is outside accpetable range then request ignored.
     */
    public void setDefaultColumnWidth( int width )
    {
        Waffle waffle = getWaffle();
        // The width is given in characters and converted to pixels. For example, 10 characters at
        // 7 pixels each gives 70 pixels. Results of 0 or less, or more than 1920, are ignored.
        int localWidth = width * waffle.getCharWidth();
        if (localWidth > 0 && localWidth <= 1920) {
            waffle.setDefaultColumnWidth(localWidth);
            waffle.calculateLastScreenColumn(waffle.FirstScreenColumn);
            waffle.m_SheetCore.topBar.draw(waffle.FirstScreenColumn, waffle.LastScreenColumn);

            waffle.drawCells();
            invalidateAll();
        }
    }

    /**
     * Sets default row height by taking a value and scaling it based on
     * an average character height on the screen.  The value is assumed
     * to be points (72 ppi).
     * If row height is outside accpetable range then request ignored.
     */
    public void setDefaultRowHeight( int height )
    {
        Waffle waffle = getWaffle();
        // Points are scaled by the character height divided by 12. For example, 12 points with a
        // 16-pixel character height gives 16 pixels, and 9 points gives 12 pixels. Rounded values
        // of 0 or less, or more than 255, are ignored.
        double  dPtHeight = height * (double)waffle.getCharHeight() / 12;
        int localHeight = (int) Math.round(dPtHeight);

        if (localHeight > 0 && localHeight <= 255) {
            waffle.setDefaultRowHeight(localHeight);
            waffle.calculateLastScreenRow(waffle.FirstScreenRow);
            waffle.m_SheetCore.sideBar.draw(waffle.FirstScreenRow, waffle.LastScreenRow);

            waffle.drawCells();
            invalidateAll();
        }
    }

    /**
     * Sets default text font by setting default font name and default font size
     * on waffle
     */
    public void setDefaultTextFont(Font defaultFont)
    {
        setDefaultTextFontName(defaultFont.getName());
        setDefaultTextSize(defaultFont.getSize());
    }

    /**
     * Set default text font name if it is one of the font names of the
     * current platform. If name not in list then nothing set
     */
    public void setDefaultTextFontName(String fontName)
    {
        // The name must match one of the platform's font names, ignoring case. If it does not, the
        // default font name is left unchanged.
        String[] fontList = Toolkit.getDefaultToolkit().getFontList();
        int index = findString(fontList, fontName);
        if (index != -1)  {
            getWaffle().setDefaultFontName(fontName);
        }
    }

    /**
     * Set default text size (limited range). Invalidate the sheet display if the
     * value is set to force a repaint with the new text size.
     */
    public void setDefaultTextSize(int size)
    {
        // Sizes outside 1 to 250 are ignored without any notice.
        if (size >= 1 && size <= 250) {
            getWaffle().setDefaultFontSize(size);
            invalidateAll();
        }
    }

    /**
     * Set default text color. Invalidate the sheet display if the
     * value is set to force a repaint with the new text color.
     */
    public void setDefaultTextColor(Color color)
    {
        getWaffle().setDefaultTextColor(color);
        invalidateAll();
    }

    /**
     * Set default background color. Invalidate the sheet display if the
     * value is set to force a repaint with the new background color.
     */
    public void setDefaultBackgroundColor(Color color)
    {
        getWaffle().setDefaultBackColor(color);
        invalidateAll();
        }

    /**
     * Force the sheet to repaint itself. Needed in case default values have been
     * altered and the display needs to reflect them
     */
    void invalidateAll () {
        // A sheet with no size yet has nothing to repaint.
        int width = getSize().width;
        int height = getSize().height;
        if (width == 0 || height == 0){
            return;
       }
        getWaffle().drawCells();
        getWaffle().repaint();
        // Shrinking to 0,0 and then restoring the original size forces the layout and repaint to
        // happen again even though the size has not changed.
        resize(0,0);
        resize(width, height);
    }

    /**
     * Set default alignment for the sheet .Alignment coming up as string. Match to
     * integer representation that Waffle recognizes using the Params string table
     */
    public void setDefaultAlignment(String alignString)
    {
        // Convert the string to an integer.
        Object align = Params.stringToObject(SheetResConst.alignmentTable, alignString, null);
        // Alignment strings that are not in the table are ignored. A matched value is converted to
        // the Waffle's own alignment encoding before it is stored.
        if (align != null) {
            // Convert the integer to the Waffle's internal align value
            int alignment = getWaffle().mapAlignmentIn( ((Integer)align).intValue() );
            getWaffle().setDefaultAlignment(alignment);
        }
    }

    /**
     * Set default number format based on name from string
     */
    public void setDefaultNumberFormat(String format)
    {
        int idx = findString(SheetResConst.NumberFormatNames, format);
        if (idx != -1) {
            getWaffle().getDefaultNumberDescriptor().numberFormat = idx;
            invalidateAll();
        }
    }

    /**
     * Default number of decimals
     */
    public void setDefaultNumberFormatDecimals(int decimals) {
        // Counts outside 0 to 15 are ignored. init() also skips a value of 0, because its check is
        // result > 0.
        if (decimals >= 0 && decimals <= 15) {
            getWaffle().getDefaultNumberDescriptor().decimalPlaces = decimals;
            invalidateAll();
        }
    }

    /**
     * Default grid lines
     */
    public void setGridLinesVisible(boolean gridlines) {
        getWaffle().showGridLines(gridlines);               // This draws the gridlines
        invalidateAll();                                                // Now we have to draw the cells.
    }

    /**
     * Cell protection
     */
    public void setCellProtection(boolean cellProtect) {
        // Stored directly on the Waffle. Cut and paste check it through isEditable.
        getWaffle().sheetLocked = cellProtect;
    }

    public void setBackgroundImageName(String backgndImage) {
        getWaffle().createBackGroundImage(backgndImage);
    }

    public void setRecalcManual(boolean recalcManual) {
        int mode;

        // 1 is manual, 0 is automatic recalculation
        if (recalcManual) {
            mode = 1;
        } else {
            mode = 0;
        }

        this.sheetCore.getWaffle().getCellArray().setCalcMode(mode);
    }

    public void setAdornmentsVisible(boolean visible) {
        setColumnHeadingsVisible(visible);
        setRowHeadingsVisible(visible);
        setEditLineVisible(visible);
        setStatusLineVisible(visible);
        setHorizontalScrollBarVisible(visible);
        setVerticalScrollBarVisible(visible);
    }

    public void setColumnHeadingsVisible(boolean visible) {
        sheetCore.showTopBar (visible);
        validate();
    }

    public void setEditLineVisible(boolean visible) {
        setShowEditLine (visible);
        validate();
    }

    public void setFrameColor(Color clr) {
        Waffle waffle = getWaffle(); // cleaner notation
        m_vScroll.setBackground (clr);
        m_hScroll.setBackground (clr);
        m_bottomCorner.setBackground (clr);
        eline.setBackground (clr);
        sline.setBackground (clr);
        sheetCore.topBar.setBackground (clr);
        sheetCore.sideBar.setBackground (clr);
        sheetCore.topCorner.setBackground(clr);
        repaintAll();
    }

    public void setHorizontalScrollBarVisible(boolean visible) {
        setShowHScroll (visible);
        validate();
    }

    public void setRowHeadingsVisible(boolean visible) {
        sheetCore.showSideBar(visible);
        validate();
    }
    public void setStatusLineVisible(boolean visible) {
       setShowStatusLine (visible);
       validate();
    }

    public void setVerticalScrollBarVisible(boolean visible) {
        setShowVScroll (visible);
        validate();
    }

    /**
     * This is the inverse of setDefaultColumnWidth, using integer division. For example, 75 pixels
     * at 7 pixels per character reads back as 10, so values set earlier may not round-trip
     * exactly.
     */
    public int getDefaultColumnWidth() {
        return getWaffle().getDefaultColumnWidth() / getWaffle().getCharWidth();
    }

    /**
     * This is the inverse of setDefaultRowHeight. For example, 16 pixels with a 16-pixel character
     * height gives 12 points.
     */
    public int getDefaultRowHeight() {
        double dRowHeight = getWaffle().getDefaultRowHeight();
        return (int) Math.round(dRowHeight * 12 / getWaffle().getCharHeight());
    }

    public Font getDefaultTextFont() {
        Font font;

        FormatDescriptor format = getWaffle().getDefaultFormatDescriptor();

        int style;

        // Bold and italic are added together to form the AWT style, so a format that is both gives
        // BOLD plus ITALIC.
        if (format.getBold() || format.getItalic())
            style = (format.getBold()?Font.BOLD:0) + (format.getItalic()?Font.ITALIC:0);
        else
            style = Font.PLAIN;

        font = new Font(format.fontName, style, format.fontSize);

        return font;
    }

    public String  getDefaultTextFontName() {
        return  getWaffle().getDefaultFontName();
    }

    public int getDefaultTextSize() {
        return getWaffle().getDefaultFontSize();
    }

    public Color getDefaultTextColor() {
        return getWaffle().getDefaultTextColor();
    }

    public Color getDefaultBackgroundColor() {
        return getWaffle().getDefaultBackColor();
    }

    public String getDefaultAlignment() {
        Waffle waffle = getWaffle();
        int inAlign = waffle.getDefaultAlignment();
        int alignment = waffle.mapAlignmentOut((byte)inAlign);
        String i = Params.objectToString(
            SheetResConst.alignmentTable, new Integer(alignment), null);

        return i;
    }

    public String getDefaultNumberFormat() {
        // Assumes numberFormat is a valid index into NumberFormatNames. setDefaultNumberFormat
        // only ever stores such an index.
        return SheetResConst.NumberFormatNames[getWaffle().getDefaultNumberDescriptor().numberFormat];
    }

    public int getDefaultNumberFormatDecimals() {
            return getWaffle().getDefaultNumberDescriptor().decimalPlaces;
    }

    public boolean getGridLinesVisible() {
        return getWaffle().showGrid;
    }

    public boolean getCellProtection() {
        return getWaffle().getSheetLocked();
    }

    /**
     * A missing image name is reported as an empty string rather than null.
     */
    public String getBackgroundImageName() {
        String backgroundImageName = getWaffle().getBackgroundImageString ();
        if (backgroundImageName != null) {
            return backgroundImageName;
        }
        return new String ("");
    }

    public boolean getRecalcManual() {
        int recalcMode;
        recalcMode = this.sheetCore.getWaffle().getCellArray().getCalcMode();
        // 1 is manual recalculation
        if (recalcMode == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when all six adornments are visible.
     */
    public boolean getAdornmentsVisible() {
        boolean bResult = true;
        if (getColumnHeadingsVisible() == false)
            bResult = false;
        else if (getEditLineVisible() == false)
            bResult = false;
        else if (getHorizontalScrollBarVisible() == false)
            bResult = false;
        else if (getRowHeadingsVisible() == false)
            bResult = false;
        else if (getStatusLineVisible() == false)
            bResult = false;
        else if (getVerticalScrollBarVisible() == false)
            bResult = false;
        return bResult;
    }

    public boolean getColumnHeadingsVisible() {
        return sheetCore.getShowTopBar ();
    }

    public boolean getEditLineVisible() {
        return getShowEditLine();
    }

    public Color getFrameColor() {
        return sheetCore.topCorner.getBackground();
    }

    public boolean getHorizontalScrollBarVisible() {
        return getShowHScroll ();
    }

    public boolean getRowHeadingsVisible() {
        return sheetCore.getShowSideBar();
    }

    public boolean getStatusLineVisible() {
        return getShowStatusLine();
    }

    public boolean getVerticalScrollBarVisible() {
        return getShowVScroll();
    }

    public void createRangeName(Range range, String name) {
        Waffle waffle = getWaffle();
        waffle.ExternalCreateNamedRange(name, range);
    }

    public void deleteRangeName(String name) {
        Waffle waffle = getWaffle();
        waffle.ExternalDeleteNamedRange(name);
    }

    public void setSelection(Range range) {
        Waffle   waffle  = getWaffle();
        int      tlSheet = range.TopLeft.sheet;
        int      tlRow = range.TopLeft.row;
        int      tlCol = range.TopLeft.column;
        int      brSheet = range.BottomRight.sheet;
        int      brRow = range.BottomRight.row;
        int      brCol = range.BottomRight.column;

        waffle.setSelection(tlSheet, tlRow, tlCol, brSheet, brRow, brCol);
    }

    public void scrollTo(Range range) {
        Waffle  waffle  = getWaffle();
        int     tlSheet = range.TopLeft.sheet;
        int     tlRow   = range.TopLeft.row;
        int     tlCol   = range.TopLeft.column;

        waffle.scrollTo(tlSheet, tlRow, tlCol);
    }

    public void print() {
        Waffle  waffle  = getWaffle();

        waffle.doPrint(0);
    }

    public void printRange(Range range) {
        Waffle  waffle  = getWaffle();

        waffle.doPrint(range);
    }

    public void calc() {
        Waffle  waffle = getWaffle();
        CellArray CA = waffle.CA;

        CA.compute();
        waffle.drawCells();
    }

    public Range findRangeFromCoordinate(int col1, int row1, int col2, int row2) {
        // The Range arguments are ordered sheet, row, column, while this method takes column
        // before row. The sheet is always 0.
        Range   rg = new Range(0, row1, col1, 0, row2, col2);

        return new Range(this, rg);
    }

    public Range findRangeFromString(String address) {
        Range   rg = getWaffle().getRangeFromString(address);

        if (rg != null)
            return new Range(this, rg);

        return null;
    }

    public Range findEntireSheetRange() {
        // This range covers sheet 0 from A1 to the last row, 8191, and the last column, 255. Those
        // limits match the scroll bar maxima set in init() and the bounds check in clipPaste.
        Range   rg = new Range(0, 0, 0, 0, 8191, 255);

        return new Range(this, rg);
    }

    public Range getSelection() {
        Range   rg = getWaffle().getSelectionRange();

        return new Range(this ,rg);
    }

    /*
     * findString
     */
    int findString(String[] list, String str) {
        // Matches ignoring case and returns the first matching index, or -1 if there is none. A
        // null str throws an exception.
        for (int i = 0; i < list.length; i++) {
            if (str.equalsIgnoreCase(list[i])) {
                return i;
            }
        }
        return -1;
    }

    private java.util.Vector seListeners = new java.util.Vector();

    /**
     * Add a listener for sheet events.
     * @param sel the SheetEventListener
     */
    public synchronized void addSheetEventListener(SheetEventListener sel)
    {
        seListeners.addElement(sel);
    }

    /**
     * Remove a listener for sheet events.
     * @param sel the SheetEventListener
     */
    public synchronized void removeSheetEventListener(SheetEventListener sel)
    {
        seListeners.removeElement(sel);
    }

    /**
     * The listener list is copied while the lock is held, and the listeners are called outside it.
     * A listener can then add or remove listeners without deadlock or a concurrent-modification
     * error.
     */
    public void fireSheetEvent(String action)
    {
        java.util.Vector v;
        synchronized(this)
        {
            v = (java.util.Vector) seListeners.clone();
            if (v.size() == 0)
                return;
        }

        SheetEvent se = new SheetEvent(this, action);
        for(int i=0; i<v.size(); i++)
        {
            try
            {
                SheetEventListener sel = (SheetEventListener) v.elementAt(i);

                // Only "recalcComplete" and "selectionChanged" are delivered. Any other action
                // string reaches no listener.
                if (action.equals("recalcComplete")) {
                    sel.recalcComplete(se);
                } else if (action.equals("selectionChanged")) {
                    sel.selectionChanged(se);
                }
            }
            catch(Exception e)
            {
                // A failing listener does not stop the others.
            }
        }
    }

    //***********************************************************************
    // Instance Variables ...
    //***********************************************************************

    SheetCore sheetCore;
    EditLine eline;
    StatusLine sline;
    Scrollbar m_vScroll;
    Scrollbar m_hScroll;
    Canvas m_bottomCorner;
    UdfFormatMgr formatMgr;
    //** Categorys of Autotypeformat strings we can load
    AtfCategory atfunstrMgr;

    boolean m_showVScroll = true;
    boolean m_showHScroll = true;
    boolean m_showEditLine = true;
    boolean m_showStatusLine = true;
    private boolean m_showColumnHeadings = true;        // address the delay in creation of top bar object
    private boolean m_showRowHeadings = true;           // address the delay in creation of side bar object

    String  fileToLoad;     /* Standalone mode only */
    ShDataItems dataItems;
    boolean standAlone = false;
    int cursor=0;

    //*************************************************************
    // User Data -- Data we save to a file.  See readExternal/writeExternal
    //*************************************************************

    /*
     * Variables to keep track of what's visible
     */
    private static final int FILE_SHOWVSCROLL    = 18;
    private static final int FILE_SHOWHSCROLL    = 19;
    private static final int FILE_SHEETCORE      = 23;
    private static final int FILE_SHOWEDITLINE   = 24;
    private static final int FILE_SHOWSTATUSLINE = 25;

    //*************************************************************
    // User Data -- end   HTML Data stream variables
    //*************************************************************

}
