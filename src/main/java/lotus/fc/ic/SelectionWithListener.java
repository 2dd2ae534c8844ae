package lotus.fc.ic;

/**
 * A selection that also supplies its own InfoCenter listener.
 */
public interface SelectionWithListener extends Selection
{
	/**
	 * Return the InfoCenterListener function implementation of this
	 * selection.
	 */
	InfoCenterListener getInfoCenterListener();
}
