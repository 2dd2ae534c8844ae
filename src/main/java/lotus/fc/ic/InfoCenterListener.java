/*
 * Callbacks for a clicked info center item and for its UI being shown or hidden.
 */
package lotus.fc.ic;

import java.awt.Point;

public interface InfoCenterListener
{
	public void infocenterItemClicked(ActionDescriptor ad, Point point);
	public void infocenterUIShown(ActionDescriptor ad);
	public void infocenterUIHidden(ActionDescriptor ad);
}
