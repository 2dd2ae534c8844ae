/*
 * Keeps the bar of action descriptors now shown, builds a panel for it and turns clicks and
 * popup-menu choices into calls on its owner. A bar is shown by filling the next panel from a
 * three-entry rotating cache, swapping it into the container and keeping the previous panel hidden
 * until the next switch. Clicks go through performAction, which sends each descriptor kind to a
 * matching owner method or, for sub-bars, switches bars. createUI must run before any panel
 * appears, and a bar set earlier is built then. m_lastAD remembers the previous action so some
 * repeats are skipped until finished() clears it.
 */
package lotus.fc.ic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Point;
import java.util.EventObject;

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
     * only refreshes item state. topLevel also records the bar as the top one.
     */
    private void setCurrentBar(ActionBarAD actionbarad, boolean topLevel) {
        if (actionbarad == null || m_currentActionBarAD == null || !m_currentActionBarAD.equals(actionbarad)) {
            m_currentActionBarAD = actionbarad;
            if (topLevel)
                m_topActionBarAD = actionbarad;
            // Contents and their count are read once here; updatePanel adds exactly m_nCommands
            // items from this array.
            m_currentDescriptors = m_currentActionBarAD.getActionBarContents();
            m_nCommands = m_currentActionBarAD.getContentsLength();
            updatePanel();
        } else {
            // Same bar as before: the panel stays and only item state is refreshed from the
            // owner's selection.
            setState();
        }
    }

    private void updatePanel() {
        // Does nothing before createUI has made the container; the bar stays recorded and createUI
        // builds it later.
        if (m_containerPanel == null)
            return;
        // With three panels in rotation, the one filled here is never the visible or the hidden
        // one, so neither is rebuilt while still in the container.
        ActionBarPanel actionbarpanel = getActionBarPanelFromCache();
        actionbarpanel.reInit(getShowCompactActionBar());
        for (int i = 0; i < m_nCommands; i++)
            actionbarpanel.addItem(i, m_currentDescriptors[i]);

        actionbarpanel.updateSize();
        // Clearing m_lastAD means the first click on the new bar is not treated as a repeat.
        m_lastAD = null;
        setState(actionbarpanel);
        // At most two panels stay in the container: the new visible one and the one it replaces,
        // kept hidden until the next switch removes it.
        if (m_hiddenPanel != null)
            m_containerPanel.remove(m_hiddenPanel);
        if (m_panel != null) {
            // Detaching the listener stops the outgoing panel from reporting clicks while hidden.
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
        // Nulling the current bar makes the next setCurrentBar rebuild even when given the same
        // bar.
        m_currentActionBarAD = null;
    }

    void setState() {
        setState(m_panel);
    }

    void setState(ActionBarPanel actionbarpanel) {
        // Item state follows the owner's current selection; a null panel, as before the first bar
        // is shown, is skipped.
        if (actionbarpanel != null)
            actionbarpanel.setState(m_owner.getSelection());
    }

    Component createUI() {
        m_containerPanel = new ActionBarContainer();
        // With a null layout the container leaves child panels where their own bounds put them.
        m_containerPanel.setLayout(null);
        initializeActionBarPanelCache();
        // A bar set before the UI existed has a nonzero command count and is built now.
        if (m_nCommands != 0)
            updatePanel();
        return m_containerPanel;
    }

    private boolean getShowCompactActionBar() {
        return getOwner().getShowCompactActionBar();
    }

    /**
     * The top descriptor cancels the owner's current action and returns to the top-level bar
     * unless it was also the last action; any other descriptor goes to performAction, and null is
     * ignored.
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
        // Menu choices come with a screen location, so they use the Point overload directly.
        performAction(icpopupmenuevent.getActionDescriptor(), icpopupmenuevent.getLocationOnScreen());
    }

    public void menuClosed(ICPopupMenuEvent icpopupmenuevent) {
    }

    /**
     * The location comes from an ICComponent's own action location, else from the source
     * component's screen location, else (0,0).
     */
    void performAction(ActionDescriptor actiondescriptor, EventObject eventobject) {
        Point point = null;
        if (eventobject != null) {
            Object source = eventobject.getSource();
            if (source != null)
                if (source instanceof ICComponent)
                    point = ((ICComponent) source).getActionLocation();
                else if (source instanceof Component)
                    point = ((Component) source).getLocationOnScreen();
        }
        if (point == null)
            point = new Point(0, 0);
        performAction(actiondescriptor, point);
    }

    void performAction(ActionDescriptor actiondescriptor, Point point) {
        // Only the location matters to handlers.
        performAction(actiondescriptor, new Event(null, 0L, Event.ACTION_EVENT, point.x, point.y, 0, 0));
    }

    void performAction(ActionDescriptor actiondescriptor, int i, Event event) {
        performAction(actiondescriptor, event);
    }

    /**
     * Sub-bars replace the current bar unless equal to m_lastAD, and popup menus and quick picks
     * are likewise skipped when they repeat it; direct, boolean and panel items always run. Item
     * state is refreshed afterwards except after sub-bars, popup menus and other descriptors,
     * which go to specialAction.
     */
    void performAction(ActionDescriptor actiondescriptor, Event event) {
        boolean refreshState = true;
        if (actiondescriptor == null)
            return;
        if (actiondescriptor instanceof ActionBarAD) {
            if (!actiondescriptor.equals(m_lastAD))
                setCurrentBar((ActionBarAD) actiondescriptor, false);
            refreshState = false;
        } else if (actiondescriptor instanceof DirectCommandAD) {
            m_owner.directAction((DirectCommandAD) actiondescriptor);
        } else if (actiondescriptor instanceof BooleanPropertyAD) {
            m_owner.booleanAction((BooleanPropertyAD) actiondescriptor);
        } else if (actiondescriptor instanceof PanelItemAD) {
            m_owner.panelAction((PanelItemAD) actiondescriptor, event);
        } else if (actiondescriptor instanceof PopupMenuAD) {
            if (!actiondescriptor.equals(m_lastAD))
                m_owner.menuAction((PopupMenuAD) actiondescriptor, event);
            refreshState = false;
        } else if (actiondescriptor instanceof QuickPickItemAD) {
            if (!actiondescriptor.equals(m_lastAD))
                m_owner.quickpickAction((QuickPickItemAD) actiondescriptor, event);
        } else {
            m_owner.specialAction(actiondescriptor);
            refreshState = false;
        }
        if (refreshState)
            setState();
        // Recorded even after a bar switch, where updatePanel had just cleared it, so a second
        // click on the same sub-bar does nothing.
        m_lastAD = actiondescriptor;
    }

    void initializeActionBarPanelCache() {
        // Three panels are created once, all sharing the UI commander owner; the index starts at
        // 0, so the first bar shown uses panel 1.
        m_actionBarPanels = new ActionBarPanel[3];
        for (int i = 0; i < 3; i++)
            m_actionBarPanels[i] = new ActionBarPanel(m_uicOwner);

        m_currentActionBarPanelIndex = 0;
    }

    // Cycles through the cached panels so a fresh one is used for each bar
    ActionBarPanel getActionBarPanelFromCache() {
        // The index runs 1, 2, 0, 1 and so on.
        m_currentActionBarPanelIndex++;
        if (m_currentActionBarPanelIndex >= 3)
            m_currentActionBarPanelIndex = 0;
        return m_actionBarPanels[m_currentActionBarPanelIndex];
    }

    /**
     * Matches by identity, not equals: a top-level match returns its panel item, and group items
     * have their contained components searched. Returns null when nothing matches.
     */
    Component getActionDescriptorComponent(ActionDescriptor actiondescriptor) {
        Object found = null;
        for (int i = 0; i < m_nCommands; i++)
            if (actiondescriptor == m_currentDescriptors[i]) {
                found = m_panel.findItem(i);
                break;
            }
            else if (m_currentDescriptors[i] instanceof GroupControlAD) {
                Component contained[] = ((ICGroupComponent) m_panel.findItem(i)).getContainedComponents();
                for (int j = 0; j < contained.length; j++)
                    if (((ICComponent) contained[j]).getActionDescriptor() == actiondescriptor) {
                        found = contained[j];
                        break;
                    }

                if (found != null)
                    return ((Component) (found));
            }

        return ((Component) (found));
    }

    /**
     * Only a CommanderAD with a commander and an owner can be supported; the commander gets the
     * owner's selection before it is asked, and the option it returns for the command is cast to
     * Boolean.
     */
    boolean isSupported(ActionDescriptor actiondescriptor) {
        boolean supported = false;
        if (actiondescriptor != null && (actiondescriptor instanceof CommanderAD)) {
            CommanderAD commanderad = (CommanderAD) actiondescriptor;
            Commander commander = commanderad.getCommander();
            if (commander != null && m_owner != null) {
                String commandName = commanderad.getCommandName();
                commander.setSelection(m_owner.getSelection());
                supported = ((Boolean) commander.getPropertyOptions(commander.getIDFromString(commandName), 2)).booleanValue();
            }
        }
        return supported;
    }

    /**
     * True only when a current bar exists and equals the bar named by the owner's selection; false
     * when the owner, selection or bar is missing.
     */
    boolean isCorrectBar() {
        boolean correct = false;
        if (m_currentActionBarAD != null && m_owner != null && m_owner.getSelection() != null)
            correct = m_currentActionBarAD.equals(m_owner.getSelection().getActionBarAD());
        return correct;
    }

    void finished() {
        // Clearing m_lastAD lets the next click on the same descriptor run again.
        m_lastAD = null;
    }

    private int m_currentActionBarPanelIndex;
    private ActionBarPanel m_actionBarPanels[];
    /**
     * Equals the literal 3 used for the panel cache size and rotation.
     */
    static final int MAX_ACTION_BAR_PANEL_SIZE = 3;
    private ActionBarContainer m_containerPanel;
    private ActionBarPanel m_panel;
    /**
     * The previously shown panel, still in the container but invisible until the next switch.
     */
    private ActionBarPanel m_hiddenPanel;
    private ActionBarOwner m_owner;
    private String m_adResourceStrings[][];
    private ActionBarAD m_currentActionBarAD;
    /**
     * The bar set through setTopLevelBar; clicking the top descriptor returns here.
     */
    private ActionBarAD m_topActionBarAD;
    private int m_nCommands;
    private ActionDescriptor m_currentDescriptors[];
    /**
     * The last descriptor acted on, used to skip repeated sub-bar, popup-menu and quick-pick
     * actions.
     */
    private ActionDescriptor m_lastAD;
    private ActionDescriptor m_adTop;
    private ActionDescriptor m_adGuideMe;
    private UICommanderOwner m_uicOwner;
    public static final int ID_UNKNOWNID = -1;
    private static final int ID_TOP = -2;
    private static final int ID_GUIDEME = -3;
}
