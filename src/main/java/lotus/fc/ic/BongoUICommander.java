package lotus.fc.ic;

import java.awt.Component;

/**
 * An abstract class implemented by the operating modes that require use of
 * the Bongo UI.  This class is concerned primarily with loading of UI panels.
 */
public abstract class BongoUICommander extends DefaultUICommander {
    /**
     * Helper to create a new UI panel. Under the Microsoft Java VM the
     * panel is loaded on a separate thread, which is waited for.
     */
    private Component getLoadedComponent(UICommanderOwner uiOwner,
            String uiName) {
        Component newComponent = null;

        // load on a separate thread only if we are being run by the
        // Microsoft Java VM
        if (System.getProperty("java.vendor").startsWith("Microsoft")) {
            LoadPanel loadPanel = new LoadPanel(this, uiOwner, uiName);

            loadPanel.start();
            try {
                // The caller blocks until the loader thread finishes.
                loadPanel.join();
                newComponent = loadPanel.getLoadedComponent();
            }
            catch (InterruptedException e) {
            }
            loadPanel = null;
        }
        else
            newComponent = new BongoUIPanel(this, uiOwner, uiName);
        return newComponent;
    }

    /**
     * Create the Bongo UI.
     * Creates the bongo UI component and manages any resources it
     * might need.
     *
     * @param uiOwner consumer of events from the UI.
     * @param uiName  name to give the resultant Component (advisory)
     */
    public Component createUI(UICommanderOwner uiOwner, String uiName) {
        Component resultComponent = getLoadedComponent(uiOwner, uiName);

        // The component is handed to manageUI before it is returned, so resources are registered
        // even if the caller discards it.
        manageUI(resultComponent);
        return(resultComponent);
    }

    /**
     * Find a widget in this component tree by using its ID. This routine
     * exists because a widget identifier tells you what the role of the widget
     * is; it does not identify a widget per-se. Two (or more) widgets can have
     * the same widget ID, and hence the same role. If you know this routine
     * can find more than one widget in this tree that has the supplied widget ID,
     * then don't use it! This function will only return the first widget with
     * the correct ID.
     *
     * @param widgetID an identifier for the widget.
     */
    public LotusWidget findWidget(int widgetID) {
        // find the correct widget by applying the widget id
        BongoUIPanel bongoUI = (BongoUIPanel)getUIPanel();
        // Assumes getUIPanel returns a BongoUIPanel; any other panel type causes a
        // ClassCastException.
        return(bongoUI.findWidget(widgetID));
    }

    /**
     * getWidgetValue
     *
     * @param widgetID the ID of the widget to retrieve the value from
     * @return Object the widget value, or null if there is none
     */
    public Object getWidgetValue(int widgetID) {
        BongoUIPanel bongoUI = (BongoUIPanel)getUIPanel();
        // Same BongoUIPanel assumption as findWidget.
        return(bongoUI.getWidgetValue(widgetID));
    }

    /**
     * setWidgetValue
     *
     * @param widgetID the ID of the widget to set the value of
     * @param object the object to put in the given widget
     */
    public void setWidgetValue(int widgetID, Object object) {
        BongoUIPanel bongoUI = (BongoUIPanel)getUIPanel();
        // Same BongoUIPanel assumption as findWidget.
        bongoUI.setWidgetValue(widgetID, object);
    }
}
