/*
 * Shows a single child component at its preferred size and scrolls it sideways in response to
 * adjustment events, painting only the part inside its own bounds. add and remove accept only that
 * one child. adjustmentValueChanged stores a negated horizontal offset and lays the pane out
 * again, and doLayout moves the child to that offset without resizing it.
 */
package lotus.fc.ic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ABScrollPane extends Container implements AdjustmentListener {
    public ABScrollPane() {
        m_X = 0;
        m_Y = 0;
    }

    /**
     * Only the first component is added and sized to its preferred size; later calls while one is
     * held are ignored, yet still return their argument.
     */
    public Component add(Component component) {
        if (m_containedComponent == null) {
            super.add(component);
            m_containedComponent = component;
            Dimension dimension = m_containedComponent.getPreferredSize();
            int ai[] = {
                    0, 0, dimension.width, dimension.height
            };
            m_containedComponent.setBounds(ai[0], ai[1], ai[2], ai[3]);
        }
        return component;
    }

    /**
     * Removing any component other than the held one does nothing.
     */
    public void remove(Component component) {
        if (m_containedComponent == component) {
            super.remove(component);
            m_containedComponent = null;
        }
    }

    private Component getContainedComponent() {
        return m_containedComponent;
    }

    public Dimension getPreferredSize() {
        Dimension dimension;
        if (m_containedComponent != null)
            dimension = m_containedComponent.getPreferredSize();
        else
            dimension = super.getPreferredSize();
        return dimension;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent) {
        // Negating the value shifts the child left: value 50 places it at x = -50, showing it from
        // its 50th column on. m_Y stays 0.
        m_X = -adjustmentevent.getValue();
        invalidate();
        validate();
    }

    public void doLayout() {
        Component component = getContainedComponent();
        if (component != null) {
            Dimension dimension = component.getSize();
            int ai[] = {
                    m_X, m_Y, dimension.width, dimension.height
            };
            component.setBounds(ai[0], ai[1], ai[2], ai[3]);
        }
    }

    /**
     * Clipping to the pane's size keeps the shifted child from drawing outside it; the previous
     * clip is restored afterwards.
     */
    public void paint(Graphics g) {
        Dimension dimension = getSize();
        Shape shape = g.getClip();
        int ai[] = {
                0, 0, dimension.width, dimension.height
        };
        g.setClip(ai[0], ai[1], ai[2], ai[3]);
        super.paint(g);
        g.setClip(shape);
    }

    /**
     * Calling paint directly skips the background clear that the default update does first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    private Component m_containedComponent;
    int m_X;
    int m_Y;
}
