package lotus.fc.ic;

import java.awt.Component;
import java.awt.Event;

public interface IPopupContainer
{
    /**
     * Values for popupType; InfoCenterContainer treats any value other than POPOVER as INSERT.
     */
    static final int POPOVER = 0;
    static final int INSERT = 1;
    
    /*
      Pop-up the received component in a container, origin at the current mouse event.
     */
    void popup(Component comp, Event evt, int popupType, Component focusComponent);

    /*
      Called by the active panel popped-up by popup(); signals a user action 
      was taken and thus the receiving container may need to teardown.
     */
    void teardown(Component panel);

    void setColors(ColorSettings colors);
}
