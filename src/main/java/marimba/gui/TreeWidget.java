package marimba.gui;

import java.awt.Event;
import java.awt.Font;
import java.util.Vector;

import marimba.persist.PropertyList;

public class TreeWidget extends ScrollingContainerWidget 
implements WidgetLayoutMgr {

    public static final Font font1 = new Font("Dialog", Font.PLAIN, 12);
    public static final Font font2 = new Font("Dialog", Font.ITALIC, 12);

    /* Whether the label of the root node is shown. True by default. */
    public boolean showRoot = true;
    boolean hadFocus = false;
    String rootLabel = "Root";

    public void getProperties(PropertyList proplist) {
        super.getProperties(proplist);
        proplist.setBoolean("showRoot", showRoot, true);
    }

    public void setProperties(PropertyList proplist) {
        super.setProperties(proplist);
        boolean b = proplist.getBoolean("showRoot", true);
        setShowRoot(b);
    }

    public boolean getShowRoot() {
        return showRoot;
    }

    /**
     * The root's label is stashed in rootLabel while hidden and restored when shown, because a
     * null label is what hides the root row.
     */
    public void setShowRoot(boolean b) {
        if (b != showRoot) {
            // Try to find the root
            TreeNodeWidget n = getRoot();
            if (n != null) {
                if (b == true) {
                    n.label = rootLabel;
                    n.layout();
                }
                else {
                    rootLabel = n.label;
                    n.label = null;
                    n.layout();
                }
            }
            showRoot = b;
        }
    }

    protected Widget newContent() {
        GroupWidget widget = new GroupWidget();
        widget.lineMode = LOWERED;
        widget.layoutMgr = this;
        return widget;
    }

    /**
     * The nodes are stacked vertically starting 4 pixels in from the border. The content size adds
     * 8 pixels of width and 4 below the last node for the borders on both sides.
     */
    public void layout(Widget parent) {
        int w = 0;
        int h = 0;

        if (parent.nwidgets == 0) {
            setContentSize(0, 0);
            return;
        }

        int y = h + 4; //  Make space for the border.
        w = 0;
        for (int i = 0; i < parent.nwidgets ; i++) {
            Widget widget = parent.widgets[i];
            widget.setLocation(4, y);
            widget.validate();
            y += widget.height;
            w = Math.max(widget.width, w);
        }
        h = y;
        setContentSize(w + 8, h + 4); 
    }
        
    public void expandAll() {
        collapseAll(false);
    }

    public void collapseAll() {
        collapseAll(true);
    }

    public void collapseAll(boolean b) {
        int i = content.nwidgets;
        while (i-- > 0) {
            if (content.widgets[i] instanceof TreeNodeWidget) {
                TreeNodeWidget n = (TreeNodeWidget)content.widgets[i];
                n.collapseAll(b);
            }
        }
    }

    /**
     * Returns the topmost TreeNodeWidget above the last node in content, or null when content
     * holds no nodes.
     */
    public TreeNodeWidget getRoot() {
        TreeNodeWidget n = null;
        int i = content.nwidgets;
        while (i-- > 0) {
            if (content.widgets[i] instanceof TreeNodeWidget) {
                n = (TreeNodeWidget)content.widgets[i];
                Widget p = n.parent;
                while (p instanceof TreeNodeWidget) {
                    n = (TreeNodeWidget)p;
                    p = p.parent;
                }
                break;
            }
        }
        return n;
    }

    public TreeNodeWidget getSelectedNode() {
        return getSelected();
    }
    
    public TreeNodeWidget getSelected() {
        int i = content.nwidgets;
        while (i-- > 0) {
            if (content.widgets[i] instanceof TreeNodeWidget) {
                TreeNodeWidget n = (TreeNodeWidget)content.widgets[i];
                TreeNodeWidget selectedNode = n.getSelectedNode();
                if (selectedNode != null) {
                    return selectedNode;
                }
            }
        }
        return null;
    }

    /**
     * Helper function to scroll the content so that the given node
     * is in view. Has no effect for a node that is not inside
     * this tree's content.
     */
    public void focus(TreeNodeWidget node) {
        int x = node.x;
        int y = node.y;
        Widget parent = node.parent;
        while (true) {
            if (parent == content) {
                break;
            }
            if (parent != null) {
                x += parent.x + parent.tx;
                y += parent.y + parent.ty;
                parent = parent.parent;
            }
            else {
                return;
            }
        }
        // In this horizontal mode only vertical scrolling is wanted, so x is reset to 0.
        if (horzmode == NEVER) {
            x = 0; 
        }
        focusContent(x, y, 1, 30);
    }

    /**
     * Get all visible nodes in the order they appear in the tree.
     * The user cannot navigate to a node that is not visible in the tree.
     */
    public Vector getNodes() {
        Vector nodeVector = new Vector();
        // Iterate through all the top level nodes. Only add the
        // nodes if they are visible.
        for (int i = 0; i < content.nwidgets; i++) {
            Widget w = content.widgets[i];
            if (w instanceof TreeNodeWidget && w.isVisible()) {
                // Recursively add all the visible
                // children nodes of the top level node.
                TreeNodeWidget child = (TreeNodeWidget)w; 
                child.getNodes(nodeVector);
            }
        }
        return nodeVector;
    }

    /**
     * Get all nodes, visible or not.
     */
    public Vector getAllNodes() {
        Vector nodeVector = new Vector();
        // Iterate through all the top level nodes.
        for (int i = 0; i < content.nwidgets; i++) {
            Widget w = content.widgets[i];
            if (w instanceof TreeNodeWidget) {
                // Recursively add all the
                // children nodes of the top level node
                TreeNodeWidget child = (TreeNodeWidget)w; 
                child.getAllNodes(nodeVector);
            }
        }
        return nodeVector;
    }

    public void add(TreeNodeWidget w) {
        w.setTreeWidget(this);
        content.add(w);
    }

    public void clear() {
        int i = content.nwidgets;
        while (i-- > 0) {
            Widget w = content.widgets[i];
            if (w instanceof TreeNodeWidget) {
                content.remove(w);
            }
        }
    }

    public boolean handleEvent(Event e) {
        switch (e.id) {
            // The first time the tree gets focus, it passes focus and the selection to the first
            // visible top-level node.
            case Event.GOT_FOCUS: {
                hadFocus = true;
                TreeNodeWidget node = null;
                for (int i = 0; i < content.nwidgets; i++) {
                    Widget w = content.widgets[i];
                    // Get the first visible widget
                    if (w instanceof TreeNodeWidget && w.isVisible()) {
                        node = (TreeNodeWidget)w;
                        break;
                    }
                }
                if (node != null) {
                    node.focus();
                    node.select();
                    node.requestFocus();
                }
                return true;
            }
        }
        return super.handleEvent(e);
    }

    /**
     * The tree asks for focus only until it has had it once, or until some node is selected.
     */
    public boolean focusInterest() {
        // Once the tree has had the focus, do not
        // auto focus on a node again.
        if (hadFocus) {
            return false;
        }
        if (getSelectedNode() != null) {
            return false;
        }
        return true;
    }
}
