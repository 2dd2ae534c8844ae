/*
 * Implements one node of a collapsible tree as a group widget whose child widgets are its
 * sub-nodes, stacked below a label row that holds an icon and text. The collapsed flag drives
 * child visibility, layout height and the painting of dashed connectors and plus/minus boxes.
 * Selection is kept to one node by asking the root for the currently selected node and clearing it
 * first. The enclosing TreeWidget is found lazily by walking parents and is cached; it is used to
 * scroll a node into view, to receive selection events and to hide the root label. Arrow keys and
 * mouse clicks move selection over the flat list of visible nodes from getNodes, and they expand
 * or collapse nodes.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import marimba.persist.PropertyList;

/**
 * Any child widget is laid out and hidden with the node, but only TreeNodeWidget children take
 * part in search, selection and key navigation, while hasChildren counts every child widget.
 */
public class TreeNodeWidget extends GroupWidget {
    /**
     * Pixel offsets: INDENT1 is the x of the vertical stem and of the expand box centre, and
     * INDENT2 is where child nodes start and where connector lines end.
     */
    protected static final int INDENT1 = 8;
    protected static final int INDENT2 = 16;
    
    // Image resources
    protected Image img;
    /**
     * Both images are loaded lazily by start from src and expandSrc, or set directly; nulling one
     * makes the next start reload it from its URL.
     */
    protected Image expandImg;

    // Tree widget 
    protected TreeWidget tree;

    // Image url strings
    public String src;         // URL for the collapsed tree node icon
    protected String expandSrc;     // URL for the open tree node icon
    
    // Text label for the node
    public String label;
    
    // Collapsed flag. Same thing as !visible
    public boolean collapsed;

    // Selected node flag.
    public boolean selected;

    public TreeNodeWidget() { 
        this("node"); 
    }

    public TreeNodeWidget(String label) { 
        this(label, "folder.gif");
    }

    /**
     * The node starts expanded even with no children, and with lineMode and fillMode at NONE it
     * draws no border or fill of its own.
     */
    public TreeNodeWidget(String label, String src) { 
        this.label = label;
        this.src = src;
        lineMode = NONE;
        fillMode = NONE;
        collapsed = false;
        invalidate();
    }

    //----------------------------------------------------------------------
    // Methods for setting and retrieving the properties associated
    // with this tree node.
    //----------------------------------------------------------------------
    public void getProperties(PropertyList proplist) {
        // Writes the same keys that setProperties reads back; the "src" key is only ever read.
        super.getProperties(proplist);
        proplist.setBoolean("collapsed", collapsed, false);
        proplist.setString("label", label, null);
        proplist.setURL("image", src, null);
        proplist.setURL("expandImage", expandSrc, null);
    }

    public void setProperties(PropertyList proplist) {
        super.setProperties(proplist);

        // A node with no children is forced collapsed whatever the stored flag says, which matches
        // collapse, where a childless node cannot be opened.
        if (hasChildren() == false) {
            setCollapsed(true);
        }
        else {
            boolean collapse = proplist.getBoolean("collapsed", false);
            setCollapsed(collapse);
        }

        // Missing keys reset the label and both image URLs to null rather than keeping the current
        // values.
        label = proplist.getString("label", null);

        src = proplist.getURL("image", null);
        expandSrc = proplist.getURL("expandImage", null);

        // A "src" attribute overrides "image"
        String oldSrc = proplist.getURL("src", null);
        if (oldSrc != null) {
            src = oldSrc;
        }

        // Clear the image cache
        img = null;
        expandImg = null;
    }

    /**
     * Walks up the parent links to the first TreeWidget and caches it. Once found, the cached
     * value is returned without walking again; while none is found, the walk repeats on every
     * call.
     */
    public TreeWidget getTreeWidget() {
        if (tree == null) {
            Widget parent = this.parent;
            while (parent != null) {
                if (parent instanceof TreeWidget) {
                    tree = (TreeWidget)parent;
                    break;
                }
                parent = parent.parent;
            }
        }
        return tree;
    }

    public void setTreeWidget(TreeWidget tree) {
        this.tree = tree;
    }

    /**
     * With a tree, this defers to TreeWidget.getRoot, which takes the last TreeNodeWidget in the
     * tree content and climbs its TreeNodeWidget parents; without a tree, it climbs from this node
     * for as long as the parent is a TreeNodeWidget.
     */
    public TreeNodeWidget getRoot() {
        if (getTreeWidget() != null) {
            return getTreeWidget().getRoot();
        }
        else {
            TreeNodeWidget node = this;
            while (node.parent instanceof TreeNodeWidget) {
                node = (TreeNodeWidget)node.parent;
            }
            return node;
        }
    }

    public boolean isRoot() {
        if (getRoot() == this) {
            return true;
        }
        return false;
    }
    
    /**
     * Iterates from the end so that removing a child does not shift the indices still to be
     * visited; children that are not nodes are kept.
     */
    public void clear() {
        int i = nwidgets;
        while (i-- > 0) {
            Widget w = widgets[i];
            if (w instanceof TreeNodeWidget) {
                remove(w);
            }
        }
    }

    /**
     * Get this node and all nodes below it that are visible, or open,
     * in the tree. If you want all nodes, visible or not, use getAllNodes().
     */
    public Vector getNodes() {
        Vector nodeVector = new Vector();
        getNodes(nodeVector);
        return nodeVector;
    }

    /**
     * Pre-order walk: a node comes before its children, and a hidden child is skipped together
     * with its whole subtree. This node itself is always added, even if it is hidden.
     */
    void getNodes(Vector nodeVector) {
        // Add this node
        nodeVector.addElement(this);
        
        // Add all sub nodes
        for (int i = 0; i < nwidgets; i++) {
            Widget w = widgets[i];
            if (w instanceof TreeNodeWidget && w.isVisible()) {
                TreeNodeWidget node = (TreeNodeWidget)w;
                node.getNodes(nodeVector);
            }
        }
    }

    /**
     * Gets this node and all the nodes below it, visible or not. As a
     * result, any node sent back using this method may not actually be 
     * visible in the tree.
     */
    public Vector getAllNodes() {
        Vector nodeVector = new Vector();
        getAllNodes(nodeVector);
        return nodeVector;
    }

    /**
     * The same pre-order walk as getNodes(Vector), without the visibility check.
     */
    protected void getAllNodes(Vector nodeVector) {
        nodeVector.addElement(this);
        for (int i = 0; i < nwidgets; i++) {
            Widget w = widgets[i];
            if (w instanceof TreeNodeWidget) {
                TreeNodeWidget node = (TreeNodeWidget)w;
                node.getAllNodes(nodeVector);
            }
        }
    }

    /**
     * True for any child widget, not only for tree nodes.
     */
    public boolean hasChildren() {
        if (nwidgets <= 0) {
            return false;
        }
        return true;
    }

    public Vector getChildren() {
        Vector children = new Vector();
        for (int i = 0; i < nwidgets; i++) {
            Widget w = widgets[i];
            if (w instanceof TreeNodeWidget) {
                children.addElement(w);
            }
        }
        return children;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void collapse() {
        setCollapsed(true);
    }

    public void expand() {
        setCollapsed(false);
    }    

    public void setCollapsed(boolean b) {
        collapse(b);
    }

    /**
     * Does nothing when the state already matches. When collapsing, if the selected node of this
     * subtree is this node or one of its visible descendants, selection moves to this node and it
     * is scrolled into view, so the selection does not stay on a node about to be hidden.
     */
    public void collapse(boolean b) {
        if (collapsed != b) {
            if (b == true) {
                Vector allNodes = getNodes();
                TreeNodeWidget selectedNode = getSelectedNode();
                if (allNodes != null && selectedNode != null) {
                    if (allNodes.contains(selectedNode) == true) {
                        setSelected(true);
                        focus();
                        requestFocus();
                    }
                }
            }
            else if (!hasChildren()) {
                // A node without children stays collapsed
                b = true;
            }

            // Child visibility mirrors the flag, and it is set before the repaint and the
            // scrolling below so that getNodes already reflects the new state.
            collapsed = b;

            int i = nwidgets;
            while (i-- > 0) {
                widgets[i].setVisible(!b);
            }
            // Only a node attached to a parent repaints and scrolls: the tree is scrolled first to
            // the last visible node of this subtree and then to this node itself.
            if (parent != null) {
                parent.repaint();

                Vector nodes = getNodes();
                if (nodes.size() > 0 && 
                    getTreeWidget() != null) {
                    getTreeWidget().
                        focus((TreeNodeWidget)nodes.lastElement());
                }
                
                focus();
            }
            // Opening a node also opens every TreeNodeWidget ancestor, so an open node is never
            // left inside a closed branch. Each ancestor's own call walks up again, and ancestors
            // that are already open return at once.
            if (!b) {
                Widget p = parent;
                while (p instanceof TreeNodeWidget) {
                    ((TreeNodeWidget)p).setCollapsed(false);
                    p = p.parent;
                }
            }
        }
    }

    public void expandAll() {
        collapseAll(false);
    }

    public void collapseAll() {
        collapseAll(true);
    }

    /**
     * Recurses through TreeNodeWidget descendants without changing this node's own flag, and each
     * child is set before its subtree. When a closed child with children is opened, the ancestor
     * walk in collapse opens this node too.
     */
    public void collapseAll(boolean b) {
        int i = nwidgets;
        while (i-- > 0) {
            if (widgets[i] instanceof TreeNodeWidget) {
                TreeNodeWidget n = (TreeNodeWidget)widgets[i];
                n.setCollapsed(b);
                n.collapseAll(b);
            }
        }
    }

    /**
     * Helper function to scroll the tree so that this node is in view.
     * Has no effect if this node is not part of a tree.
     */
    public void focus() {
        // Both layouts are validated before scrolling, because TreeWidget.focus adds up node and
        // parent x and y values that must be current.
        TreeWidget tree = getTreeWidget();
        if (tree != null) {
            // Lay out the components
            tree.validate();
            if (parent != null) {
                parent.validate();
            }
            tree.focus(this);
        }
    }

    /**
     * Scans from the end for the last TreeNodeWidget child whose key is smaller and inserts at the
     * position after it. Example: keys a, c, e and new key d; e is not smaller but c at index 1
     * is, so d goes to index 2. If no key is smaller, the node goes first, and a null key appends.
     * The comparison is case-sensitive String.compareTo.
     */
    public void addSorted(TreeNodeWidget c) {
        String k = c.key();
        if (k != null) {
            int i = nwidgets;
            while (i-- > 0) {
                if (widgets[i] instanceof TreeNodeWidget) {
                    String tmp = ((TreeNodeWidget)widgets[i]).key();
                    // A child with a null key is skipped when looking for the position.
                    if (tmp != null && k.compareTo(tmp) > 0) {
                        content.add(i+1, c);
                        return;
                    }
                }
            }
            add(0, c);
        }
        else {
            add(c);
        }
    }

    public void add(TreeNodeWidget w) {
        // The new child's visibility follows this node's collapsed flag, and it takes this node's
        // tree, possibly null, before it is attached.
        w.setVisible(!isCollapsed());
        w.setTreeWidget(getTreeWidget());
        super.add(w);
    }

    public boolean isSelected() {
        return selected;
    }

    public void select() { 
        setSelected(true);
    }

    public void setSelected(boolean b) { 
        select(b);
    }

    /**
     * Selecting first clears whatever node the root reports as selected, so selection through this
     * method leaves one selected node under that root. A LIST_SELECT or LIST_DESELECT event
     * carrying getText is posted from the tree when there is one, and from this node otherwise.
     */
    public void select(boolean b) {
        if (selected != b) {
            if (b == true) {
                // Deselect any selected item beforehand
                TreeNodeWidget root = getRoot();
                TreeNodeWidget selectedNode = root.getSelectedNode();
                if (selectedNode != null && selectedNode != this) {
                    selectedNode.setSelected(false);
                }
            }
            selected = b;
            repaint();
            Widget tree = getTreeWidget();
            if (tree != null) {
                tree.
                    postEvent(new Event(tree, 
                                        b ? 
                                        Event.LIST_SELECT : 
                                        Event.LIST_DESELECT, 
                                        getText()));
            }
            else {
                postEvent(new Event(this, 
                                    b ? 
                                    Event.LIST_SELECT : 
                                    Event.LIST_DESELECT, 
                                    getText()));
            }
        }
    }

    public TreeNodeWidget getSelectedNode() {
        return getSelected();
    }
    
    /**
     * Depth-first: returns this node if it is selected, else the first selected node found while
     * scanning children from last to first, else null.
     */
    public TreeNodeWidget getSelected() {
        if (isSelected()) {
            return this;
        }
        int i = nwidgets;
        while (i-- > 0) {
            if (widgets[i] instanceof TreeNodeWidget) {
                TreeNodeWidget n = (TreeNodeWidget)widgets[i];
                TreeNodeWidget selectedNode = n.getSelectedNode();
                if (selectedNode != null) {
                    return selectedNode;
                }
            }
        }
        return null;
    }

    public String getText() {
        return getKey(label);
    }

    /**
     * Invalidates and repaints only on a real change, including a change to or from null.
     */
    public void setText(String lbl) {
        if (lbl == null) {
            if (label != null) {
                label = null;
                invalidate();
                repaint();
            }
        }
        else if (!lbl.equals(label)) {
            label = lbl;
            invalidate();
            repaint();
        }
    }

    public String getSrc() {
        return getImage();
    }

    public String getImage() {
        return src;
    }

    public void setSrc(String src) {
        setImage(src);
    }

    /**
     * Drops the cached image. When the node is showing, start loads the new one at once; otherwise
     * it is loaded on a later start.
     */
    public void setImage(String src) {
        this.src = src;
        this.img = null;
        if (isShowing()) {
            start();
            repaint();
        }
    }

    /**
     * Installs a ready image and clears src, so start will not replace it and paramString omits
     * src.
     */
    public void setImage(Image image) {
        src = null;
        img = image;
        if (isShowing()) {
            repaint();
        }
    }

    public void setExpandImage(Image image) {
        expandSrc = null;
        expandImg = image;
        if (isShowing()) {
            repaint();
        }
    }

    public String getExpandSrc() {
        return expandSrc;
    }

    public void setExpandSrc(String src) {
        expandSrc = src;
        expandImg = null;
        if (isShowing()) {
            start();
            repaint();
        }
    }

    /**
     * Sort key used by addSorted.
     */
    public String key() {
        return getText();
    }

    /* Polymorphic TreeNodeWidget invalidate */
    public void invalidate() {
        // Does nothing while valid is false, so upward propagation stops at the first ancestor
        // that is already invalid. TreeNodeWidget parents are invalidated because their size
        // depends on this node's size.
        if (valid) {
            super.invalidate();
            Widget parentWidget = parent;
            if (parentWidget instanceof TreeNodeWidget) {
                parentWidget.invalidate();
            }
        }
    }

    /**
     * Children are validated and stacked at x = INDENT2 from the bottom of the label row, and the
     * width is the larger of the label width and each child's right edge. Example: a 20-high label
     * with children 20 and 40 high puts them at y 20 and 40, for a total height of 80. A closed
     * node is only the label row tall.
     */
    public void layout() {
        getFontMetrics(font);
    
        int lw = getLabelWidth();
        int lh = getLabelHeight();
        int y = lh;

        if (collapsed) {
            for (int i = 0 ; i < nwidgets ; i++) {
                Widget w = widgets[i];
                w.hide();
            }
        } 
        else {
            int x = INDENT2;
            for (int i = 0 ; i < nwidgets ; i++) {
                Widget w = widgets[i];    
                w.validate();
                w.setLocation(x, y);
                y += w.height;
                lw = Math.max(lw, w.width + x);
            }
        }
        setSize(lw, y);
    }

    /**
     * Each missing image is created from its URL and handed to an ImageLoader; an image that is
     * already set is not reloaded.
     */
    public void start() {
        // Start loading the images
        if (img == null && src != null) {
            img = getImage(src);
            new ImageLoader(img);
            repaint();
        }
        if (expandImg == null && expandSrc != null) {
            expandImg = getImage(expandSrc);
            new ImageLoader(expandImg);
            repaint();
        }
    }

    public int getLabelWidth() {
        String text = getKey(label, false);
        // Reserves 25 pixels (5 + INDENT2 + 4) for the icon and gaps even when there is no text,
        // then adds the text width.
        int width = 5 + INDENT2 + 4;
        if (text != null) {
            FontMetrics fm = getFontMetrics(font);
            width += fm.stringWidth(text);
        }
        return width;
    }

    public int getLabelHeight() {
        // A null label gives a zero-height row; TreeWidget.setShowRoot hides the root this way.
        // Otherwise the height is the font height plus 4 pixels of padding.
        if (label == null) {
            return 0;
        }
        FontMetrics fm = getFontMetrics(font);
        return fm.getHeight() + 4;
    }

    public void paintIcon(Graphics g) {
        Object imgObj = null;
        // The expand image is used only when it exists and the node is open; otherwise the
        // collapsed image is used.
        if (expandImg == null || isCollapsed() == true) {
            imgObj = img;
        }
        else {
            imgObj = expandImg;
        }
        if (imgObj != null) {
            Image image = (Image)imgObj;
            int iw = image.getWidth(this);
            int ih = image.getHeight(this);
            // A size that is not yet known skips drawing. Otherwise the icon is centred in the
            // label row: a 16-high icon in a 20-high row is drawn at y 2.
            if (iw <= 0 || ih <= 0) {
                return;
            }
            int y = (getLabelHeight() - ih) / 2;
            g.drawImage(image, 0, y, this);
        }
    }

    public void paintLabel(Graphics g) {
        String text = getKey(label); 
        if (text != null) {
            FontMetrics fm = getFontMetrics(font);
            
            int lh = getLabelHeight();
            int x  = 0;
            // Text starts at x 20 when any icon may show, else at 0.
            if (src != null || img != null || 
                (isCollapsed() == false && 
                 (expandSrc != null || expandImg != null))) { 
                x = 16 + 4;
            }
            int lw = fm.stringWidth(text);
            if (selected) {
                g.setColor(getSelBackground());
                // The selection fill and the focus rectangle reach one pixel left and two pixels
                // right of the text, with a one-pixel margin top and bottom.
                g.fillRect(x - 1, 1, lw + 3, lh - 2);
                g.setColor(getSelForeground());
            }
            else {
                g.setColor(foreground);
            }
            g.setFont(font);
            g.drawString(text, x, 1 + fm.getAscent());
        
            if (hasFocus() == true) {
                g.setColor(getSelFocusColor());
                Dash.drawFocusRect(g, x - 1, 1, lw + 3, lh - 2);
            }
        }
    }

    public void paint(Graphics g, int ux, int uy, int uw, int uh) { 
        int lh = getLabelHeight();
        // Icon and label are drawn only when the update region reaches the label row, and a closed
        // node draws nothing below it.
        if (uy < lh) {
            paintIcon(g);
            paintLabel(g);
        }
        if (collapsed) {
            return;
        }
        FontMetrics fm = getFontMetrics(font);
        // h is taken as each child's first-row height, so each connector sits at child.y + h/2.
        int h = fm.getHeight() + 4;
        int x = INDENT1;
        int y = lh;
        int yc = uy + uh;
        Dash dash = Dash.getDash(2, 1, null, Color.gray);
        
        // Nothing is left to draw when the update region ends above the first child.
        if (y > yc) {
            return;
        }

        // Draw the long vertical stem
        if (nwidgets > 0) {

            // The stem runs from the bottom of the label row down to the connector of the last
            // child widget.
            Widget lastNode = widgets[nwidgets-1];
            int yh = (lastNode.y + (h / 2));
            dash.dashLine(g, x, y, x, yh);
        }
        
        // Draw the connector and expand box of each node
        for (int i = 0; i < nwidgets ; i++) {
            Widget node = widgets[i];
            int yp = (node.y + (h / 2));
            // Children are in y order, so rows above the region are skipped and the loop stops at
            // the first row below it; the 5-pixel slack covers the 8-pixel box around each
            // connector.
            if (yp + 5 < uy) {
                // This node is above the update region 
                continue;
            }
            if (yp > yc + 5) {
                // This node is below the update region
                break;
            }
            
            // Draw the small dashed hline
            dash.dashLine(g, x, yp, INDENT2, yp);
            
            // Draw a box with a + in it
            if (node instanceof TreeNodeWidget) { 
                TreeNodeWidget child = (TreeNodeWidget)node;
                // The box is drawn only for a child that has children; the minus stroke is always
                // drawn, and a vertical stroke turns it into a plus while the child is closed.
                if (child.hasChildren()) {
                    g.setColor(Color.gray);
                    g.drawRect(x - 4, yp - 4, 8, 8);
                    g.setColor(hilite);
                    g.fillRect(x - 4 + 1, yp - 4 + 1, 8 - 1, 8 - 1);
                    g.setColor(foreground);
                    g.drawLine(x - 2, yp, x + 2, yp);
                    if (child.isCollapsed()) {
                        g.drawLine(x, yp - 2, x, yp + 2);
                    }
                }
            }
        }
    }

    protected void gotoNextNode() {
        TreeNodeWidget root = getRoot();
        Vector nodes = root.getNodes();
        int index = nodes.indexOf(this);
        // Steps by index in the root's visible pre-order list, so Down enters an open child before
        // the next sibling. Nothing happens at the last node or when this node is not in the list.
        if (index >= 0 && index < nodes.size() - 1) {
            // Focus, select and request focus on the next node
            TreeNodeWidget node = (TreeNodeWidget)nodes.elementAt(index + 1);
            node.focus();
            node.setSelected(true);
            node.requestFocus();
        }
    }

    protected void gotoPreviousNode() {
        TreeNodeWidget root = getRoot();
        Vector nodes = root.getNodes();
        int index = nodes.indexOf(this);
        // Mirrors gotoNextNode; nothing happens at the first node.
        if (index > 0) {
            // Focus, select and request focus on the previous node
            TreeNodeWidget node = (TreeNodeWidget)nodes.elementAt(index - 1);
            node.focus();
            node.setSelected(true);
            node.requestFocus();
        }
    }

    public boolean handleEvent(Event e) {
        switch (e.id) {
        case Event.KEY_PRESS:
            switch (e.key) {
                case '\n':
                    // Enter runs action only on the selected node and is consumed in every case.
                    if (selected == true) {
                        action();
                    }
                    return true;
            default:
                return super.handleEvent(e);
            }
        case Event.KEY_ACTION:
            switch (e.key) {
                case Event.DOWN:
                    gotoNextNode();
                    return true;
                case Event.UP:
                    gotoPreviousNode();
                    return true;
                case Event.LEFT: 
                    // Left on a closed or childless node moves selection to the parent node; on an
                    // open node it collapses it and posts id 3285286 from this node.
                    if (isCollapsed() == true || !hasChildren()) { 
                        // Move the focus up to the parent node
                        if (parent instanceof TreeNodeWidget) {
                            TreeNodeWidget p = (TreeNodeWidget)parent;
                            p.focus();
                            p.setSelected(true);
                            p.requestFocus();
                        }
                    }
                    else {
                        // Collapse the node
                        setCollapsed(true);
                        postEvent(new Event(this, 
                                            3285286, null));
                    }
                    return true;
                case Event.RIGHT:
                    // Right on a closed node with children expands it and posts id 3285287; on an
                    // open node it selects the first TreeNodeWidget child; on a leaf it does
                    // nothing but the key is still consumed.
                    if (hasChildren() == true) {
                        if (isCollapsed() == true) {
                            expand(); 
                            postEvent(new Event(this, 
                                                3285287, null));
                        }
                        else {
                            for (int i = 0; i < nwidgets ; i++) {
                                if (widgets[i] instanceof TreeNodeWidget) {
                                    TreeNodeWidget child = 
                                        (TreeNodeWidget)widgets[i]; 
                                    child.focus();
                                    child.setSelected(true);
                                    child.requestFocus();
                                    break;
                                }
                            }
                        }
                    }
                    return true;
            default:
                return super.handleEvent(e);
            }
        case Event.MOUSE_DOWN: {
            getFontMetrics(font);
            // e.y is compared with the label row and the child y values, so it is read in this
            // node's coordinates. A click in the label row selects the node, and a double click
            // also runs action.
            if (e.y < getLabelHeight()) {
                setSelected(true);
                requestFocus();
                if (e.clickCount > 1) {
                    action();
                }
                return false;
            }
            // A click in the left INDENT2 strip finds the child whose rows contain e.y and toggles
            // it if it has children, posting the same ids as the arrow keys; every MOUSE_DOWN
            // branch returns false.
            if (e.x < INDENT2) {
                //++ for the child tree node expand
                for (int i = 0; i < nwidgets ; i++) {
                    Widget tmpNode = widgets[i];
                    if (e.y >= tmpNode.y && 
                        e.y < tmpNode.y + tmpNode.height) {
                        if (tmpNode instanceof TreeNodeWidget) {
                            TreeNodeWidget child = (TreeNodeWidget)tmpNode;
                            if (child.hasChildren()) {
                                if (child.isCollapsed() == true) {
                                    child.expand();
                                    postEvent(new Event(child,
                                                        3285287,
                                                        null));
                                }
                                else {
                                    child.setCollapsed(true);
                                    postEvent(new Event(child, 
                                                        3285286, 
                                                        null));
                                }
                            }
                        }
                        break;
                    }
                }
                return false;
            }
            return false;
        }
        case Event.GOT_FOCUS:
            // When the tree hides the root label, the root has a zero-height row, so focus landing
            // on it is passed on to the next visible node.
            if (isRoot() && getTreeWidget() != null) {
                if (getTreeWidget().showRoot == false) {
                    gotoNextNode();
                    return true;
                }
            }
            break;
        }
        return super.handleEvent(e);
    }

    public void action() {
        // A node with children toggles; a leaf passes the action to the superclass.
        if (hasChildren()) {
            // Toggle the node
            setCollapsed(!isCollapsed());
        }
        else {
            super.action();
        }
    }

    public boolean focusInterest() {
        // Only the selected node asks for focus.
        return selected;
    }

    public void paramString(StringBuffer buff) {
        // Adds the label and src when they are not null, plus the children and collapsed flags,
        // after the superclass fields.
        super.paramString(buff);
        if (label != null) {
            buff.append(",label=");
            buff.append(label);
        }
        if (src != null) {
            buff.append(",src=");
            buff.append(src);
        }
        if (hasChildren()) {
            buff.append(",children");
        }
        if (isCollapsed()) {
            buff.append(",collapsed");
        }
    }
}
