package lotus.graphics;

import lotus.fc.ic.DefaultCommander;
import lotus.fc.ic.PropertyOptions;

/**
 * Runs the command handler's commands from the InfoCenter's direct actions. A command name is
 * the CommandHandler MID_ constant without its prefix, and its index in idStrings is the MID_
 * number; the action is enabled while the command handler reports the command available.
 */
public class DrawCommander extends DefaultCommander
{
    public Object doCommand(int id)
    {
        // Negative ids run nothing, and every command answers null.
        if (id >= 0)
            getCommandHandler().callMethod(id);
        return null;
    }

    public Object getPropertyOptions(int id, int option)
    {
        // A negative id is always reported as unavailable. Other options go to the default
        // commander.
        if (option == PropertyOptions.AVAILABLE)
            return new Boolean(id >= 0 && getCommandHandler().isCommandAvailable(id));
        return super.getPropertyOptions(id, option);
    }

    public String[] getIDStrings()
    {
        return idStrings;
    }

    private CommandHandler getCommandHandler()
    {
        // The selection must be a GrSelection; any other type throws ClassCastException.
        return ((GrSelection)getSelection()).gview.control.getCommandHandler();
    }

    /**
     * Positions must match the MID_ numbers: "OPEN" is 1. Inserting or reordering an entry shifts
     * every later command.
     */
    private static String[] idStrings = {
        "FILE", "OPEN", "SAVE", "SAVEAS", "CLOSEPRES", "EDIT", "CUT", "COPY", "PASTE", "DELETE",
        "REPLICATE", "SELECTALL", "DRAW", "UNGROUP", "GROUP", "PRIORITY", "PRIORITYFRONT",
        "PRIORITYBACK", "PRIORITYONEFRONT", "PRIORITYONEBACK", "CREATE", "NEWPAGE", "IMAGE",
        "CLIPART", "PRES", "CHOOSELAYOUT", "CHOOSELOOK", "SELECTION", "SCREENSHOWEFFECTS",
        "RUNSCREENSHOW", "MANAGEPAGES", "PREVIOUSPAGE", "NEXTPAGE", "TOOLBOX", "POINTMODE",
        "GOTOPAGE", "MOVEPAGEUP", "MOVEPAGEDOWN", "DUPLICATE", "DELETEPAGE", "PRINT", "CREATETEXT",
        "EXITPOINTMODE", "POINTMODENOPANEL", "TEXT_BOLD", "TEXT_ITALIC", "TEXT_NORMAL",
        "TEXT_ALIGN_RIGHT", "TEXT_ALIGN_CENTER", "TEXT_ALIGN_LEFT", "REDRAW", "EDITMODE", "ADVANCE",
        "NEWPRES"
    };
}
