/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

public interface MinimalIterator
{
    public boolean hasNext();
    public Object next();
}
