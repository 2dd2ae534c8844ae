package lotus.fc.ic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Point;
import java.util.EventObject;

/**
 * Shows the current set of actions for the owner's selection and sends clicks to the matching
 * owner handler by descriptor type.
 */
class ActionBar implements ActionBarPanelEventListener, ICPopupMenuListener {
    ActionBar(ActionBarOwner actionbarowner, UICommanderOwner uicommanderowner) {
        m_panel = null;
        m_hiddenPanel = null;
        m_nCommands = 0;
        m_lastAD = null;
        m_adTop = null;
        m_adGuideMe = null;
        m_owner = actionbarowner;
        m_uicOwner = uicommanderowner;
    }

    void setBackground(Color color) {
        if (m_panel != null)
            m_panel.setBackground(color);
    }

    ActionBarOwner getOwner() {
        return m_owner;
    }

    void setTopLevelBar(ActionBarAD actionbarad) {
        setCurrentBar(actionbarad, true);
    }

    /**
     * A null bar always enters the first branch, where reading its contents throws; an equal bar
     * only refreshes item state. The flag also records the bar as the top one.
     */
    private void setCurrentBar(ActionBarAD actionbarad, boolean flag) {
        if (actionbarad == null || m_currentActionBarAD == null || !m_currentActionBarAD.equals(actionbarad)) {
            m_currentActionBarAD = actionbarad;
            if (flag)
                m_topActionBarAD = actionbarad;
            m_currentDescriptors = m_currentActionBarAD.getActionBarContents();
            m_nCommands = m_currentActionBarAD.getContentsLength();
            updatePanel();
        } else {
            setState();
        }
    }

    /**
     * Fills a cached panel before showing it and hides the old one instead of removing it, so the
     * previous panel is removed only on the next switch.
     */
    private void updatePanel() {
        if (m_containerPanel == null)
            return;
        ActionBarPanel actionbarpanel = getActionBarPanelFromCache();
        // Must run before adding items so stale items from earlier use are cleared.
        actionbarpanel.reInit(getShowCompactActionBar());
        for (int i = 0; i < m_nCommands; i++)
            actionbarpanel.addItem(i, m_currentDescriptors[i]);

        actionbarpanel.updateSize();
        m_lastAD = null;
        setState(actionbarpanel);
        if (m_hiddenPanel != null)
            m_containerPanel.remove(m_hiddenPanel);
        if (m_panel != null) {
            m_panel.removeActionBarPanelEventListener(this);
            m_panel.setVisible(false);
            m_hiddenPanel = m_panel;
        }
        m_containerPanel.setBackgroundImage(m_currentActionBarAD.getBackgroundImageFilename());
        m_panel = actionbarpanel;
        actionbarpanel.addActionBarPanelEventListener(this);
        m_containerPanel.add(m_panel);
        m_panel.setVisible(true);
    }

    void clearCurrentState() {
        if (m_containerPanel != null && m_panel != null)
            m_containerPanel.remove(m_panel);
        m_currentActionBarAD = null;
    }

    void setState() {
        setState(m_panel);
    }

    void setState(ActionBarPanel actionbarpanel) {
        if (actionbarpanel != null)
            actionbarpanel.setState(m_owner.getSelection());
    }

    Component createUI() {
        m_containerPanel = new ActionBarContainer();
        m_containerPanel.setLayout(null);
        initializeActionBarPanelCache();
        // A bar set before the UI existed is shown now, since updatePanel returns early without a
        // container.
        if (m_nCommands != 0)
            updatePanel();
        return m_containerPanel;
    }

    private boolean getShowCompactActionBar() {
        return getOwner().getShowCompactActionBar();
    }

    /**
     * Returning to the top bar cancels the pending owner action, but only once per repeated click.
     */
    public void itemClicked(ActionDescriptor actiondescriptor, EventObject eventobject) {
        if (actiondescriptor == null)
            return;
        if (actiondescriptor.equals(m_adTop)) {
            if (!actiondescriptor.equals(m_lastAD)) {
                m_owner.cancelAction();
                setCurrentBar(m_topActionBarAD, false);
                m_lastAD = actiondescriptor;
            }
        } else {
            performAction(actiondescriptor, eventobject);
        }
    }

    public void menuItemChosen(ICPopupMenuEvent icpopupmenuevent) {
        performAction(icpopupmenuevent.getActionDescriptor(), icpopupmenuevent.getLocationOnScreen());
    }

    public void menuClosed(ICPopupMenuEvent icpopupmenuevent) {
    }

    void performAction(ActionDescriptor actiondescriptor, EventObject eventobject) {
        Point point = null;
        if (eventobject != null) {
            Object obj = eventobject.getSource();
            if (obj != null)
                if (obj instanceof ICComponent)
                    point = ((ICComponent) obj).getActionLocation();
                else if (obj instanceof Component)
                    point = ((Component) obj).getLocationOnScreen();
        }
        if (point == null)
            point = new Point(0, 0);
        performAction(actiondescriptor, point);
    }

    void performAction(ActionDescriptor actiondescriptor, Point point) {
        // 1001 is Event.ACTION_EVENT; only the location matters to handlers.
        performAction(actiondescriptor, new Event(null, 0L, 1001, point.x, point.y, 0, 0));
    }

    void performAction(ActionDescriptor actiondescriptor, int i, Event event) {
        performAction(actiondescriptor, event);
    }

    /**
     * Repeated clicks on the same bar, popup or quick pick are ignored via m_lastAD. State is
     * refreshed only after actions that may change the selection.
     */
    void performAction(ActionDescriptor actiondescriptor, Event event) {
        boolean flag = true;
        if (actiondescriptor == null)
            return;
        if (actiondescriptor instanceof ActionBarAD) {
            if (!actiondescriptor.equals(m_lastAD))
                setCurrentBar((ActionBarAD) actiondescriptor, false);
            flag = false;
        } else if (actiondescriptor instanceof DirectCommandAD) {
            m_owner.directAction((DirectCommandAD) actiondescriptor);
        } else if (actiondescriptor instanceof BooleanPropertyAD) {
            m_owner.booleanAction((BooleanPropertyAD) actiondescriptor);
        } else if (actiondescriptor instanceof PanelItemAD) {
            m_owner.panelAction((PanelItemAD) actiondescriptor, event);
        } else if (actiondescriptor instanceof PopupMenuAD) {
            if (!actiondescriptor.equals(m_lastAD))
                m_owner.menuAction((PopupMenuAD) actiondescriptor, event);
            flag = false;
        } else if (actiondescriptor instanceof QuickPickItemAD) {
            if (!actiondescriptor.equals(m_lastAD))
                m_owner.quickpickAction((QuickPickItemAD) actiondescriptor, event);
        } else {
            m_owner.specialAction(actiondescriptor);
            flag = false;
        }
        if (flag)
            setState();
        m_lastAD = actiondescriptor;
    }

    /**
     * Three panels are rotated so the one being filled differs from both the visible and the
     * hidden panel.
     */
    void initializeActionBarPanelCache() {
        m_actionBarPanels = new ActionBarPanel[3];
        for (int i = 0; i < 3; i++)
            m_actionBarPanels[i] = new ActionBarPanel(m_uicOwner);

        m_currentActionBarPanelIndex = 0;
    }

    // Cycles through the cached panels so a fresh one is used for each bar
    ActionBarPanel getActionBarPanelFromCache() {
        m_currentActionBarPanelIndex++;
        if (m_currentActionBarPanelIndex >= 3)
            m_currentActionBarPanelIndex = 0;
        return m_actionBarPanels[m_currentActionBarPanelIndex];
    }

    /**
     * Searches top-level items, then the children of group items; returns null when not found.
     */
    Component getActionDescriptorComponent(ActionDescriptor actiondescriptor) {
        Object obj = null;
        for (int i = 0; i < m_nCommands; i++)
            if (actiondescriptor == m_currentDescriptors[i]) {
                obj = m_panel.findItem(i);
                break;
            }
            else if (m_currentDescriptors[i] instanceof GroupControlAD) {
                Component acomponent[] = ((ICGroupComponent) m_panel.findItem(i)).getContainedComponents();
                for (int j = 0; j < acomponent.length; j++)
                    if (((ICComponent) acomponent[j]).getActionDescriptor() == actiondescriptor) {
                        obj = acomponent[j];
                        break;
                    }

                if (obj != null)
                    return ((Component) (obj));
            }

        return ((Component) (obj));
    }

    /**
     * False unless a commander exists; option 2 is read as a Boolean for the current selection.
     */
    boolean isSupported(ActionDescriptor actiondescriptor) {
        boolean flag = false;
        if (actiondescriptor != null && (actiondescriptor instanceof CommanderAD)) {
            CommanderAD commanderad = (CommanderAD) actiondescriptor;
            Commander commander = commanderad.getCommander();
            if (commander != null && m_owner != null) {
                String s = commanderad.getCommandName();
                commander.setSelection(m_owner.getSelection());
                flag = ((Boolean) commander.getPropertyOptions(commander.getIDFromString(s), 2)).booleanValue();
            }
        }
        return flag;
    }

    boolean isCorrectBar() {
        boolean flag = false;
        if (m_currentActionBarAD != null && m_owner != null && m_owner.getSelection() != null)
            flag = m_currentActionBarAD.equals(m_owner.getSelection().getActionBarAD());
        return flag;
    }

    void finished() {
        m_lastAD = null;
    }

    private int m_currentActionBarPanelIndex;
    private ActionBarPanel m_actionBarPanels[];
    static final int MAX_ACTION_BAR_PANEL_SIZE = 3;
    private ActionBarContainer m_containerPanel;
    private ActionBarPanel m_panel;
    private ActionBarPanel m_hiddenPanel;
    private ActionBarOwner m_owner;
    private String m_adResourceStrings[][];
    private ActionBarAD m_currentActionBarAD;
    private ActionBarAD m_topActionBarAD;
    private int m_nCommands;
    private ActionDescriptor m_currentDescriptors[];
    private ActionDescriptor m_lastAD;
    private ActionDescriptor m_adTop;
    private ActionDescriptor m_adGuideMe;
    private UICommanderOwner m_uicOwner;
    public static final int ID_UNKNOWNID = -1;
    private static final int ID_TOP = -2;
    private static final int ID_GUIDEME = -3;
}
