package marimba.util;

/**
 * An object that QuickSort can order.
 */
public interface Sortable
{
    /**
     * Less than 0, 0 or greater than 0 as this sorts before, with or
     * after obj. The argument is the one given to QuickSort.sort.
     */
    int compareTo(Sortable obj, Object arg);
}
