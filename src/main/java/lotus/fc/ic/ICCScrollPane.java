/*
 * Wraps an AWT ScrollPane whose own scroll bars are turned off and places separate Scrollbar
 * components below and to the right of it in a GridBagLayout. The add and remove calls go into the
 * inner ScrollPane, and the panel remembers the one component being scrolled. On each doLayout the
 * bars are sized by comparing that component's preferred size with the viewport, and each bar is
 * enabled only when the component overflows on its axis. Moving a bar shifts the ScrollPane along
 * that bar's axis.
 */
package lotus.fc.ic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/*
 *
 * A class implements a scrolled pane and scroll bars.
 *
 */
class ICCScrollPane extends Panel {
    // *********************************************************************
    // Construction, Initialization and Destruction
    // *********************************************************************

    // --- The Constructor
    ICCScrollPane() {

        GridBagConstraints constraints;
        GridBagLayout layout = new GridBagLayout();

        setLayout(layout);
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        // Both helpers reuse one constraints object, and each sets every field it relies on, so no
        // value from one placement carries into the next.
        setupScrollPane(layout, constraints); 
        setupScrollBars(layout, constraints); 
    }

    // --- Place the scrolled pane in the top left cell
    private void setupScrollPane(GridBagLayout layout, GridBagConstraints constraints) {

        ScrollPane aPane = getScrollPane();
        
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        // The pane gets weight 100 and the bars get weight 0, so any extra panel space goes to the
        // viewport while the bars keep only their preferred thickness.
        constraints.weightx = 100.0;
        constraints.weighty = 100.0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;

        layout.setConstraints(aPane, constraints);
        // This calls super.add because this class's own add sends components into the inner
        // ScrollPane instead of the grid.
        super.add(aPane);
    }

    // --- Place the scroll bars below and to the right of the pane
    private void setupScrollBars(GridBagLayout layout, GridBagConstraints constraints) {

        // --- The horizontal scroller
        Scrollbar aScrollBar = getHScrollBar();
        
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;

        layout.setConstraints(aScrollBar,constraints);
        // This uses super.add for the same reason, so the bar becomes a grid cell of this panel
        // rather than the scrolled content.
        super.add(aScrollBar);

        // --- The vertical scroller
        aScrollBar = getVScrollBar();

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.VERTICAL;

        layout.setConstraints(aScrollBar,constraints);
        super.add(aScrollBar);
    }

    // ---- Add the given component to the scrolled pane
    public Component add(Component component) {

      // An AWT ScrollPane holds a single child, so each add replaces the previous content, and
      // only the latest component is used for sizing.
      m_thingToBeScrolled = component;

      getScrollPane().add(component);

      return component;
    }

    // ---- Remove the given component from the scrolled pane
    public void remove(Component component) {

      // Components other than the tracked one are ignored, so the inner pane and the bars cannot
      // be removed through this method.
      if (component == m_thingToBeScrolled) {

          getScrollPane().remove(component);
          m_thingToBeScrolled = null;
      }
    }

    // ---- Implementation of Container.doLayout()
    public void doLayout() {
      // The grid is laid out first, so the viewport size read below matches the pane's current
      // bounds.
      super.doLayout();

      // --- Make sure 'thing to be scrolled' is set
      if (m_thingToBeScrolled == null) {
        getHScrollBar().setEnabled(false);
        getVScrollBar().setEnabled(false);
        return;
      }
      //---- Determine 'thing to be scrolled' bounds
      Dimension preferredSize = m_thingToBeScrolled.getPreferredSize();

      //--- Determine the viewport size
      Dimension size = getScrollPane().getViewportSize(); 

      // --- Determine the scroll bars values
      Scrollbar aScrollBar = getHScrollBar();
      // For a 200-pixel viewport and a 500-pixel preferred width, the call is setValues(0, 200, 0,
      // 500), which lets the value run from 0 to 300 in steps of 10. A component that fits leaves
      // the bar disabled.
      if (size.width < preferredSize.width) {
        int minimum = 0;
        int maximum = preferredSize.width;
        int visibleAmount = size.width;
        aScrollBar.setValues(minimum,visibleAmount, minimum, maximum);
        aScrollBar.setUnitIncrement(10);
        aScrollBar.setEnabled(true);
      } else {
        aScrollBar.setEnabled(false);
      }

      aScrollBar = getVScrollBar();
      // This repeats the horizontal rule on the vertical axis, comparing viewport height with
      // preferred height.
      if (size.height < preferredSize.height) { 
        int minimum = 0;
        int maximum = preferredSize.height;
        int visibleAmount = size.height;
        aScrollBar.setValues(minimum,visibleAmount, minimum, maximum);
        aScrollBar.setUnitIncrement(10);
        aScrollBar.setEnabled(true);
      } else {
        aScrollBar.setEnabled(false);
      }

      // --- Reset the scroll bars 
      getScrollPane().setScrollPosition(0,0);
    }

    // --- Create or access the internal ScrolledPane
    ScrollPane getScrollPane() {

        if (m_scrollPane == null) {
          // SCROLLBARS_NEVER hides the pane's built-in bars, so the view moves only through the
          // external bars' listeners.
          m_scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
        }

        return m_scrollPane; 

    } // getScrollPane()

    // --- Create or access the vertical scrollbar
    private Scrollbar getVScrollBar() {

        if (m_vScrollBar == null) {

            m_vScrollBar = new Scrollbar(Scrollbar.VERTICAL);
            // Each listener is given its own bar, so it can tell which axis an adjustment belongs
            // to.
            m_vScrollBar.addAdjustmentListener(
                new AdjustmentListenerImpl(m_vScrollBar));
        }

        return m_vScrollBar; 

    } 

    // --- Create or access the horizontal scrollbar
    private Scrollbar getHScrollBar() {

        if (m_hScrollBar == null) {
  
            m_hScrollBar = new Scrollbar(Scrollbar.HORIZONTAL);
            m_hScrollBar.addAdjustmentListener(
                new AdjustmentListenerImpl(m_hScrollBar));
        }

        return m_hScrollBar;

    } 

    // --- A listener to detect the scrollbar values
    class AdjustmentListenerImpl implements AdjustmentListener {

        AdjustmentListenerImpl(Scrollbar scrollBar) {

            m_scrollBar = scrollBar;
        }

        public void adjustmentValueChanged(AdjustmentEvent ae) {

            ScrollPane sPane = getScrollPane();
            // The current position is read so that only the adjusted axis changes and the other
            // coordinate is kept.
            Point p = sPane.getScrollPosition();
            if (m_scrollBar.getOrientation() == Scrollbar.HORIZONTAL) { 
                sPane.setScrollPosition(ae.getValue(), p.y);
            } else {
                sPane.setScrollPosition(p.x, ae.getValue());
            }
        }

        private Scrollbar m_scrollBar;
    }

    // *********************************************************************
    // Instance variables
    // *********************************************************************
    private Component m_thingToBeScrolled;
    /**
     * These fields are created lazily by their getters, so code should reach them through the
     * getters rather than reading the fields directly.
     */
    private ScrollPane m_scrollPane;
    private Scrollbar m_vScrollBar;
    private Scrollbar m_hScrollBar;
    
}
