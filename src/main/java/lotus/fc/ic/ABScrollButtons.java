/*
 * Draws a pair of left and right arrow buttons, optionally after a separator component, and acts
 * as a horizontal Adjustable. A mouse press is tested against the two arrow rectangles, turned
 * into a unit step on the value and sent to the registered adjustment listeners. Every setter for
 * the range goes through setValues, which clamps the range and repaints. The arrows are painted,
 * not child components, and each turns gray once the value reaches the end it moves toward. The
 * separator, when it could be built, is the only child and sits at the left edge.
 */
package lotus.fc.ic;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;

class ABScrollButtons extends Container implements Adjustable {
    private boolean haveSeparatorComponent() {
        if (m_separatorComponent == null) {
            return false;
        }
        return true;
    }

    private Component getSeparatorComponent() {
        return m_separatorComponent;
    }

    /**
     * The decrement arrow starts right after the separator and takes half the control's full width
     * and all of its height; with no separator and a 40x24 size it is (0,0,20,24).
     */
    private Rectangle getDecrementRectangle() {
        Dimension dimension = getSize();
        int bounds[] = {
                0, 0, 0, 0
        };
        if (haveSeparatorComponent())
            bounds[0] = getSeparatorComponent().getSize().width;
        bounds[2] = dimension.width / 2;
        bounds[3] = dimension.height;
        return new Rectangle(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    /**
     * The increment arrow has the decrement arrow's size and sits directly to its right, so the
     * 40x24 case gives (20,0,20,24).
     */
    private Rectangle getIncrementRectangle() {
        Rectangle rectangle = getDecrementRectangle();
        int bounds[] = {
                0, 0, 0, 0
        };
        bounds[2] = rectangle.width;
        bounds[3] = rectangle.height;
        bounds[0] = rectangle.x + rectangle.width;
        bounds[1] = rectangle.y;
        return new Rectangle(bounds[0], bounds[1], bounds[2], bounds[3]);
    }

    /**
     * Only MOUSE_PRESSED steps the value, so holding the button gives a single step; a press
     * outside both arrows, such as on the separator, changes nothing.
     */
    protected void processMouseEvent(MouseEvent mouseevent) {
        Rectangle decrement = getDecrementRectangle();
        Rectangle increment = getIncrementRectangle();
        switch (mouseevent.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                if (decrement.contains(mouseevent.getPoint()))
                    notifyAdjustmentListeners(AdjustmentEvent.UNIT_DECREMENT);
                else if (increment.contains(mouseevent.getPoint()))
                    notifyAdjustmentListeners(AdjustmentEvent.UNIT_INCREMENT);
        }

        // Passing the event on keeps any registered mouse listeners informed.
        super.processMouseEvent(mouseevent);
    }

    /**
     * The value moves only when at least one listener is registered. The step goes through
     * setValue, so it is clamped, and the event carries the clamped value. Example: value 0, unit
     * 50, minimum 0: a decrement gives -50, which is clamped back to 0, and listeners still get an
     * event with value 0.
     */
    void notifyAdjustmentListeners(int type) {
        if (m_adjustmentListener != null) {
            int value = getValue();
            switch (type) {
                case AdjustmentEvent.UNIT_INCREMENT:
                    value += getUnitIncrement();
                    break;

                case AdjustmentEvent.UNIT_DECREMENT:
                    value -= getUnitIncrement();
                    break;
            }
            // Any other type leaves the value as it was but still fires an event.
            setValue(value);
            // The type passed in is forwarded as the adjustment type.
            m_adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, getValue()));
        }
    }

    /**
     * Each arrow is a filled triangle 10 pixels wide and 12 tall, centered in its rectangle, black
     * while it can still move the value and gray otherwise.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Color color = g.getColor();
        getSize();
        Polygon polygon = new Polygon();
        Rectangle rectangle = getDecrementRectangle();
        int xs[] = {
                0, 0, 0
        };
        int ys[] = {
                0, 0, 0
        };
        // Left-pointing arrow
        xs[1] = rectangle.x + (rectangle.width - ARROW_HEIGHT) / 2;
        // Point 1 is the tip on the left and points 0 and 2 share the base on the right; for
        // rectangle (0,0,20,24) the triangle is (15,6), (5,12), (15,18).
        xs[0] = xs[1] + ARROW_HEIGHT;
        xs[2] = xs[0];
        ys[0] = rectangle.y + (rectangle.height - ARROW_SIDE) / 2;
        // The middle point is 6 down, half of ARROW_SIDE, so the tip is level with the center.
        ys[1] = ys[0] + 6;
        ys[2] = ys[0] + ARROW_SIDE;
        for (int i = 0; i < xs.length; i++)
            polygon.addPoint(xs[i], ys[i]);

        if (isDecrementEnabled())
            g.setColor(Color.black);
        else
            g.setColor(Color.gray);
        g.fillPolygon(polygon);
        polygon = new Polygon();
        rectangle = getIncrementRectangle();
        // Right-pointing arrow
        xs[0] = rectangle.x + (rectangle.width - ARROW_HEIGHT) / 2;
        // Here point 1 is the tip on the right, mirroring the decrement arrow; for (20,0,20,24)
        // the points are (25,6), (35,12), (25,18).
        xs[1] = xs[0] + ARROW_HEIGHT;
        xs[2] = xs[0];
        ys[0] = rectangle.y + (rectangle.height - ARROW_SIDE) / 2;
        ys[1] = ys[0] + 6;
        ys[2] = ys[0] + ARROW_SIDE;
        for (int j = 0; j < xs.length; j++)
            polygon.addPoint(xs[j], ys[j]);

        if (isIncrementEnabled())
            g.setColor(Color.black);
        else
            g.setColor(Color.gray);
        g.fillPolygon(polygon);
        // Restoring the color leaves the Graphics as the caller passed it.
        g.setColor(color);
    }

    /**
     * The base 40x24 leaves room for two 20-pixel arrows; the separator's preferred width is added
     * in front of them.
     */
    public Dimension getPreferredSize() {
        int size[] = {
                40, 24
        };
        if (haveSeparatorComponent())
            size[0] += getSeparatorComponent().getPreferredSize().width;
        return new Dimension(size[0], size[1]);
    }

    private boolean isDecrementEnabled() {
        boolean enabled = true;
        if (getValue() <= getMinimum())
            enabled = false;
        return enabled;
    }

    /**
     * Enabled while value < maximum - visible; with maximum 100 and visible 1 the arrow grays at
     * value 99, the highest value setValues allows.
     */
    private boolean isIncrementEnabled() {
        boolean enabled = true;
        int value = getValue();
        int visible = getVisibleAmount();
        if (value >= getMaximum() - visible)
            enabled = false;
        return enabled;
    }

    /**
     * Only the separator is positioned, at the left with its preferred width and full height; the
     * arrows need no layout because paint and hit-testing compute their rectangles from the
     * current size.
     */
    public void doLayout() {
        if (haveSeparatorComponent()) {
            Dimension dimension = getSize();
            Component component = getSeparatorComponent();
            int bounds[] = {
                    0, 0, component.getPreferredSize().width, dimension.height
            };
            component.setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
    }

    /**
     * Mouse events are enabled so processMouseEvent is called without a listener. If
     * building the separator fails for any reason, the control works without one.
     */
    ABScrollButtons() {
        // Maximum and visible amount keep their zero defaults until a setter runs setValues, which
        // then forces maximum to at least minimum + 1 and visible to at least 1. Orientation 0
        // equals Adjustable.HORIZONTAL, matching the left and right arrows.
        m_orientation = 0;
        m_value = 0;
        m_minimum = 0;
        m_unitIncrement = 50;
        m_blockIncrement = 100;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        ActionDescriptor actiondescriptor = null;
        try {
            // The separator is built from the shared descriptor IDA_SEP for the current UI locale.
            actiondescriptor = InfoCenter.getSharedActionDescriptorSet(InfoCenter.getICUILocale()).getActionDescriptor("IDA_SEP");
            m_separatorComponent = new ICSeparator(actiondescriptor);
            add(m_separatorComponent);
        } catch (Exception exception) {
            m_separatorComponent = null;
        }
    }

    public int getOrientation() {
        return m_orientation;
    }

    public int getValue() {
        return m_value;
    }

    /**
     * Each range setter passes the other three values unchanged into setValues, so one change can
     * still move the others, e.g. lowering the maximum can pull the value down.
     */
    public synchronized void setValue(int value) {
        setValues(value, m_visibleAmount, m_minimum, m_maximum);
    }

    public int getMinimum() {
        return m_minimum;
    }

    public synchronized void setMinimum(int minimum) {
        setValues(m_value, m_visibleAmount, minimum, m_maximum);
    }

    public int getMaximum() {
        return m_maximum;
    }

    public synchronized void setMaximum(int maximum) {
        setValues(m_value, m_visibleAmount, m_minimum, maximum);
    }

    public int getVisibleAmount() {
        return m_visibleAmount;
    }

    public synchronized void setVisibleAmount(int visible) {
        setValues(m_value, visible, m_minimum, m_maximum);
    }

    /**
     * Increments are stored as given, with no clamping and no check for zero or negative values.
     */
    public synchronized void setUnitIncrement(int increment) {
        m_unitIncrement = increment;
    }

    public int getUnitIncrement() {
        return m_unitIncrement;
    }

    public synchronized void setBlockIncrement(int increment) {
        m_blockIncrement = increment;
    }

    public int getBlockIncrement() {
        return m_blockIncrement;
    }

    /**
     * Clamps in an order that keeps minimum < maximum, 1 <= visible <= maximum - minimum and
     * minimum <= value <= maximum - visible. Example: (200, 0, 0, 100) keeps maximum 100, raises
     * visible to 1 and lowers value to 99. The first check makes the span at least 1, so visible
     * can be raised to 1 without leaving the range.
     */
    public synchronized void setValues(int value, int visible, int minimum, int maximum) {
        if (maximum <= minimum)
            maximum = minimum + 1;
        if (visible > maximum - minimum)
            visible = maximum - minimum;
        if (visible < 1)
            visible = 1;
        // Because visible never exceeds maximum - minimum, maximum - visible is at least minimum,
        // so the upper clamp below cannot undo this lower one.
        if (value < minimum)
            value = minimum;
        if (value > maximum - visible)
            value = maximum - visible;
        m_value = value;
        m_visibleAmount = visible;
        m_minimum = minimum;
        m_maximum = maximum;
        // Repainting lets the arrow colors follow the new value.
        repaint();
    }

    /**
     * AWTEventMulticaster chains listeners into the single field, so notifyAdjustmentListeners
     * reaches all of them with one call.
     */
    public synchronized void addAdjustmentListener(AdjustmentListener adjustmentlistener) {
        m_adjustmentListener = AWTEventMulticaster.add(m_adjustmentListener, adjustmentlistener);
    }

    public synchronized void removeAdjustmentListener(AdjustmentListener adjustmentlistener) {
        m_adjustmentListener = AWTEventMulticaster.remove(m_adjustmentListener, adjustmentlistener);
    }

    /**
     * Null when the separator could not be built; doLayout, getPreferredSize and
     * getDecrementRectangle check for it.
     */
    Component m_separatorComponent;
    private static final int ARROW_HEIGHT = 10;
    private static final int ARROW_SIDE = 12;
    int m_value;
    int m_maximum;
    int m_minimum;
    int m_visibleAmount;
    int m_orientation;
    int m_unitIncrement;
    int m_blockIncrement;
    /**
     * Transient, so listeners are not written out if the component is serialized.
     */
    transient AdjustmentListener m_adjustmentListener;
}
