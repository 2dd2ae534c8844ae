/*
 * Sorts a subrange of a String, int or Sortable array in place by recursive quicksort, with the
 * middle element as pivot. The public sort methods turn an offset and length into the inclusive
 * bounds that sort0 uses.
 */
package marimba.util;

public final
class QuickSort
{
    QuickSort()
    {
    }
    public static void sort(String[] a, int off, int len)
    {
	// A len of 0 or 1 gives right <= left, so nothing is done; this overload compares
	// case-sensitively.
	sort0(a, off, off + len - 1, true);
    }
    public static void sort(String[] a, int off, int len, boolean sensitive)
    {
	sort0(a, off, off + len - 1, sensitive);
    }
    static int compareSens(String A, String B, boolean sensitivity)
    {
	// The insensitive form lowercases both strings on every comparison.
	if (sensitivity) return A.compareTo(B);
	else return A.toLowerCase().compareTo(B.toLowerCase());
    }
    static void sort0(String[] a, int left, int right, boolean sensitive)
    {
	int i = left, j = right;
	if (right > left)
	{
	    String tmp;
	    // Example: {3,1,2} pivots on 1, swaps to {1,3,2} with i=1 and j=0, then sorts positions
	    // 1..2 to give {1,2,3}.
	    String v = a[(left+right)/2];
	    while (i <= j)
	    {
		while ((i < right) && (compareSens(a[i], v, sensitive) < 0)) i ++;
		while ((j > left) && (compareSens(a[j], v, sensitive) > 0)) j --;
		// The i < right and j > left guards keep the scans inside the range; afterwards left..j
		// holds values at most the pivot and i..right values at least it.
		if (i <= j)
		{
		    tmp = a[i]; a[i] = a[j]; a[j] = tmp;
		    i++; j--;
		}
	    }
	    if (left < j) sort0(a, left, j, sensitive);
	    if (i < right) sort0(a, i, right, sensitive);
	}
    }
    public static void sort(int[] a, int off, int len)
    {
	sort0(a, off, off + len - 1);
    }
    static void sort0(int[] a, int left, int right)
    {
	int i = left, j = right;
	if (right > left) 
	{
	    int tmp;
	    int v = a[(left+right)/2];
	    while (i <= j)
	    {
		while ((i < right) && (a[i] < v)) i++;
		while ((j > left) && (a[j] > v)) j--;
		if (i <= j)
		{
		    tmp = a[i]; a[i] = a[j]; a[j] = tmp;
		    i ++; j --;
		}
	    }
	    if (left < j) sort0(a, left, j);
	    if (i < right) sort0(a, i, right);
	}
    }
    public static void sort(Sortable[] a, int off, int len, Object sensitivity)
    {
	sort0(a, off, off + len - 1, sensitivity);
    }
    static void sort0(Sortable[] a, int left, int right, Object sensitive)
    {
	int i = left, j = right;
	if (right > left)
	{
	    Sortable tmp;
	    Sortable v = a[(left+right)/2];
	    while (i <= j)
	    {
		while ((i < right) && (a[i].compareTo(v, sensitive) < 0)) i ++;
		while ((j > left) && (a[j].compareTo(v, sensitive) > 0)) j --;
		if (i <= j)
		{
		    tmp = a[i]; a[i] = a[j]; a[j] = tmp;
		    i++; j--;
		}
	    }
	    if (left < j) sort0(a, left, j, sensitive);
	    if (i < right) sort0(a, i, right, sensitive);
	}
    }
}
