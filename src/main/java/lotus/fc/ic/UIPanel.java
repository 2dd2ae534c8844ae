package lotus.fc.ic;

/**
 * Common methods for ( UI ) panels (e.g. mediatorpanel, commandpanel).
 *
 * @see lotus.fc.ic.Selection
 * @see lotus.fc.ic.Selectable
 **/
public interface UIPanel {
    /**
     * A notification that allows a panel to react to changes in
     * the application or another panel.
     */
    void updateUI();

    /**
     * An extended version of the updateUI() notification that allows more
     * information to be passed.
     *
     * @param i integer info for the information passed into the update
     */
    void updateUI( int i );

    /**
     * Return this panel's owner that it was constructed with.
     *
     * @return UICommanderOwner the owner of this panel
     */
    UICommanderOwner getUIOwner();

    /**
     * Get the value of the given widget or query.
     *
     * @param id A constant identifying the widget whose value is desired
     *
     * @return Object An object describing the widget value
     */
    Object getWidgetValue( int id );

    /**
     * Set the value of the given widget.
     *
     * @param id A constant identifying the widget whose value to set.
     * @param value An Object that describes the new value of the
     *        widget.
     */
    void setWidgetValue( int id, Object value );

    /** Return a LotusWidget array which enumerates the panel widgets.
     * @return The LotusWidget array, or null if no widget enumeration can be made
     */
    public LotusWidget[] getWidgets();

    /**
     * Enables or disables the refresh widget flag.
     *
     * @param flag A boolean indicating whether to enable or disable
     *  the refresh widget flag
     */
    void setRefreshWidgetFlag( boolean flag );
}
