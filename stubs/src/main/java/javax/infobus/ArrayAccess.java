/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

public interface ArrayAccess
{
    public int[] getDimensions();
    public Object getItemByCoordinates(int[] coordinates);
    public ArrayAccess subdivide(int[] startCoordinates, int[] endCoordinates);
}
