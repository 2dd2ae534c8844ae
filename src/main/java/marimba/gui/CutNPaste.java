package marimba.gui;

/**
 * A widget that can own the presentation's selection.
 */
public interface CutNPaste {
    /**
     * Gives up whatever selection this widget currently owns.
     */
    void clearSelection();
}
