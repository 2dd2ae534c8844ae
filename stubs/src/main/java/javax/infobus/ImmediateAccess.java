/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.util.Locale;

public interface ImmediateAccess
{
    public String getValueAsString();
    public Object getValueAsObject();
    public String getPresentationString(Locale locale);
}
