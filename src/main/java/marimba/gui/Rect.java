package marimba.gui;

/**
 * An area of a player to repaint, with the widget to redraw there (null for
 * everything). optimize allows the widget to be updated incrementally.
 */
public class Rect {
    public int x, y, width, height;
    public Widget w;
    public boolean optimize;

    public Rect(Widget w, int x, int y, int width, int height) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Only an area tied to one widget can be updated incrementally; a null widget means redraw
        // everything.
        this.optimize = (w != null);
    }

    public boolean intersects(int x, int y, int width, int height) {
        // Edges are exclusive, so areas that only touch do not intersect: x=0,width=10 against
        // x=10 gives 10 < 10, false.
        return x < this.x + this.width && y < this.y + this.height && x + width > this.x && y + height > this.y;
    }

    /**
     * Grows this area to the union with the given one.
     */
    public void add(int x, int y, int width, int height) {
        // The far edges must be taken before x and y move. (0,0,10,10) plus (5,5,10,10) gives
        // (0,0,15,15).
        int x2 = Math.max(this.x + this.width, x + width);
        int y2 = Math.max(this.y + this.height, y + height);
        this.x = Math.min(this.x, x);
        this.y = Math.min(this.y, y);
        this.width = x2 - this.x;
        this.height = y2 - this.y;
    }
}
