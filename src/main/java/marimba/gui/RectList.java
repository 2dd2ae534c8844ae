/*
 * Holds areas in rects[0..nrects), starting with room for four and doubling the array when it
 * fills.
 */
package marimba.gui;

/**
 * A growing list of areas.
 */
public class RectList {
    public int nrects;
    public Rect rects[] = new Rect[4];

    public void add(Rect r) {
        if (nrects == rects.length) {
            Rect newrects[] = new Rect[2 * nrects];
            System.arraycopy(rects, 0, newrects, 0, nrects);
            rects = newrects;
        }
        rects[nrects++] = r;
    }

    public void delete(int i) {
        // Shifts the entries after i down one place, then nulls the vacated last slot.
        System.arraycopy(rects, i + 1, rects, i, --nrects - i);
        rects[nrects] = null;
    }

    public void clear() {
        while (nrects > 0) {
            rects[--nrects] = null;
        }
    }
}
