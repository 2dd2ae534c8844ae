/*
 * A mutable x and y pair giving a box's position.
 */
package lotus.chart;

class BoxPosition
{

    public BoxPosition()
    {
    }

    public double x;
    public double y;
}
