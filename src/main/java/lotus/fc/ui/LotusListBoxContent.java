package lotus.fc.ui;

import java.awt.FontMetrics;

import marimba.gui.Widget;

/**
 *  Adapter class for the content of the internal list widget.
 *  The main task is to calculate the right size of the content
 *  of the list widget.
 */
class LotusListBoxContent extends LotusListWidget {
    
    // Layout --------------------------------------------------------------
    
    /**
       *  Adjust the sizes of the list items to the widest label and
       *  calculates the size of the content from them.
       */
    public void layout(Widget content) {
        // An empty list gets a content size of zero.
        if ( content.nwidgets == 0) {
            setContentSize(0, 0);
            return;
        }
        FontMetrics fm = getFontMetrics(font);
        int maxWidth = 0;
        for ( int i=0 ; i<content.nwidgets ; i++) {
            LotusListBoxItemWidget label = (LotusListBoxItemWidget) content.widgets[i];
            // Labels are measured by their resolved key, the same text the items draw.
            maxWidth = Math.max(maxWidth, fm.stringWidth(parent.parent.getKey(label.label, false)));
        }
        // Items are at least as wide as the viewport minus 4, or the widest label plus 10.
        int mwidth = Math.max(this.content.width - 4, maxWidth + 10);
        int offy = 2;
        Widget widget;
        for (int i = 0; i < content.nwidgets; i++) {
            widget = content.widgets[i];
            // Each row is the font height plus 2, stacked from y = 2. Example: 3 rows at height 15
            // give a content height of 2 + 45 + 2 = 49.
            widget.setBounds(2, offy, mwidth, fm.getHeight() + 2);
            widget.validate();
            offy += widget.height;
        }
        int cheight = offy + 2;
        setContentSize(mwidth, cheight);
        if ( vert != null) {
            // One scroll line equals one row height; this relies on all rows having the same
            // height.
            int unit = content.widgets[0].height;
            vert.setLineSize(unit);
        }
    }
    
    // Content -------------------------------------------------------------
    
    /** Creates the content group, disabled like the list and not editable. */
    public Widget newContent() {
        Widget widget = super.newContent();
        // The cast requires newContent in the superclass to return a LotusGroupWidget.
        LotusGroupWidget group = (LotusGroupWidget)widget;
        if ( disabled ) group.setDisabled(true);
        group.setEditing(false);
        return group;
    }    
    
    // List Operations -----------------------------------------------------
    
    /** Clear the list. */
    public void removeAllChoices() {
        clear();
    }
}
