/*
 * Commander for the point-mode panel. Opening its UI sends the point-mode command and remembers
 * the first selected shape. The dismiss and leave commands send their own commands and close the
 * panel. When the selection no longer contains the remembered shape, setSelection clears
 * isOpenPanel, so the next updateUI sends the exit-point-mode command and closes instead of
 * refreshing.
 */
package lotus.graphics;

import java.awt.Component;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;
import lotus.fc.ic.Selection;
import lotus.fc.ic.UICommanderOwner;

public class PointModeCommander extends BongoUICommander {
    
    /**
     * True from createUI until setSelection sees a selection without the remembered shape.
     */
    private boolean isOpenPanel = false;
    /**
     * First GrShape in the selection when the panel opened; compared against later selections.
     */
    GrObject obj;

    public Object getPropertyOptions(int panelNum, int groupNum) {
        // Only availability of the point-mode panel is answered here, as a Boolean from the
        // command handler; other queries go to the superclass.
        if ((panelNum == PANEL_POINTMODE) && (groupNum == PropertyOptions.AVAILABLE)) {
            GrSelection sel = (GrSelection)(getSelection());
            CommandHandler gh = sel.gview.control.getCommandHandler();
            return new Boolean(gh.isCommandAvailable(CommandHandler.MID_POINTMODE));
        } 
        return super.getPropertyOptions(panelNum, groupNum);
    }
    
    public Component createUI(UICommanderOwner szTag, String conName) {
        Component comp = super.createUI(szTag,conName);
        isOpenPanel = true;

        //go into point mode by callMethod
        GrSelection sel = (GrSelection)(getSelection());
        CommandHandler gh = sel.gview.control.getCommandHandler();
        gh.callMethod(CommandHandler.MID_POINTMODE);
        obj = getSelectedObject(sel.gview);
        return comp;
    }
    
    public Object doCommand(int nID)
    {
        GrSelection sel = (GrSelection)(getSelection());
        CommandHandler gh = sel.gview.control.getCommandHandler();
        
        // dismiss
        if (nID == ID_DISMISS)
        {
            // Dismiss leaves point mode running without the panel, while the next branch exits
            // point mode. An ID matching neither does nothing and returns null.
            gh.callMethod(CommandHandler.MID_POINTMODENOPANEL);
            closeUI();
        }
        // leave point mode
        if (nID == ID_LEAVE_POINT_MODE)
        {
            gh.callMethod(CommandHandler.MID_EXITPOINTMODE);
            closeUI();
        }
        return null;
    }

    /** Update UI if the object is still selected, otherwise close the panel
    */
    
    public void updateUI() {
        if (isOpenPanel)
            super.updateUI();
        else {
            GrSelection sel = (GrSelection)(getSelection());
            CommandHandler gh = sel.gview.control.getCommandHandler();
            gh.callMethod(CommandHandler.MID_EXITPOINTMODE);
            closeUI();
        }
    }
    
    public void setSelection(Selection sel) {
        super.setSelection(sel);
            // Any selection whose first shape is missing or is a different object marks the panel
            // closed.
            GrObject tobj = getSelectedObject(((GrSelection)sel).gview);
            if ((tobj == null) || (!tobj.equals(obj)))
                isOpenPanel = false;
        }
        
    private GrObject getSelectedObject(GrView gview) {
        for (GrEnum en = gview.page.getSelectedEnum(); en.moreObjects(); en.nextObject()) {
            GrObject tobj = en.getObject();
            // Non-shape objects are skipped, and the first GrShape found is returned.
            if (tobj instanceof GrShape)
                return tobj;
            }
        return null;
    }

	public String[] getIDStrings()
	{
		return idStrings;
	}

	/**
	 * The positions match the constants below: 0 LEAVE_POINT_MODE, 1 DISMISS, 2 MID_POINTMODE for
	 * PANEL_POINTMODE.
	 */
	private static String[] idStrings = {
	"LEAVE_POINT_MODE", "DISMISS", "MID_POINTMODE"};

    private final static int ID_LEAVE_POINT_MODE	= 0;
    private final static int ID_DISMISS		= 1;
    private final static int PANEL_POINTMODE		= 2;
}
