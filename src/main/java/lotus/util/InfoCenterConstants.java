/*
 * Holds INFOBUS_NAME, a string constant, implicitly public static final.
 */
package lotus.util;

public interface InfoCenterConstants
{
	public String INFOBUS_NAME = "%LotusInfoCenterBus%";
}
