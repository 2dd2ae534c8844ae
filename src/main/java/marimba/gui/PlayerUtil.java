/*
 * Looks up widgets of the player's current presentation by dotted path names and reads or changes
 * them through typed helpers. getWidget caches each resolved name in widgetHash and keeps in
 * widgetParent the widget where the last full search matched, so later names are tried there
 * before a depth-first search of the whole tree. Both caches are dropped when setPresentation
 * loads a new presentation or when getWidget sees that the player's presentation changed. Clearing
 * text is deferred through the master timer, with tick as the callback that blanks the widget.
 */
package marimba.gui;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import marimba.util.Timer;
import marimba.util.TimerClient;

public class PlayerUtil implements TimerClient {
    public PlayerPanel player;

    /**
     * Maps each name already resolved to its widget; null until the first lookup and again after
     * any presentation change.
     */
    Hashtable widgetHash;
    /**
     * Presentation the caches belong to, compared with player.presentation on each lookup.
     */
    Presentation presentation;
    Widget widgetParent;

    public PlayerUtil(PlayerPanel ppanel) {
	player = ppanel;
    }

    public PlayerPanel getPlayerPanel() {
	return player;
    }

    public synchronized void setPresentation(String path) {
	File file = new File(path);
	URL pres;
	if (! file.canRead()) {
	    System.err.println("error: can't read: " + path);
	    return;
	}
	try {
	    // Absolute path with separators turned into '/', so a path C:\x\p becomes the URL
	    // file:C:/x/p.
	    pres = new URL("file:" + file.getAbsolutePath().replace(File.separatorChar, '/'));
	    setPresentation(pres);
	}
	catch(MalformedURLException e) {
	    e.printStackTrace();
	    return;
	}
    }

    public synchronized void setPresentation(URL pres) {
	Presentation pr = null;
	pr = Presentation.getPresentation(pres);
	player.setPresentation(pr);
	widgetHash = null;
	widgetParent = null;
    }

    public Presentation getPresentation() {
	return player.presentation;
    }

    /**
     * Resolves a dotted path below w: name is the first segment and index the position of the dot
     * after it, or -1. For "a.b.c", index 1 gives child a, then segment b (up to the dot at 3) and
     * segment c, each looked up in the widget found before it; null as soon as any segment is
     * missing.
     */
    Widget findWidget(Widget w, String name, int index, String path) {
	if ((w = w.findWidget(name)) == null) {
	    return w;
	}
    	int next = path.indexOf('.', index + 1);
	while (index >= 0) {
	    name = (next < 0) ? 
		path.substring(index + 1) :
		path.substring(index + 1, next);
	    if ((w = w.findWidget(name)) == null) {
		return w;
	    }
	    index = next;
	    next = path.indexOf('.', index + 1);
	}
	return w;
    }

    /**
     * Depth-first: tries the path from w itself, then from each child in order, and records the
     * widget where it matched as widgetParent.
     */
    Widget searchWidget(Widget w, String name, int index, String path) {
	Widget lw;
	if ((lw = findWidget(w, name, index, path)) != null) {
	    widgetParent = w;
	    return lw;
	}

	for (int i = 0; i < w.nwidgets; i++) {
	    if ((lw = searchWidget(w.widgets[i], name, index, path)) != null) {
		return lw;
	    }
	}
	return null;
    }

    public synchronized Widget getWidget(String name) {
	return getWidget(name, true);
    }

    public synchronized Widget getWidget(String name, boolean report) {
	// Also catches a presentation set on the player directly rather than through setPresentation.
	if (presentation != player.presentation) {
	    widgetHash = null;
	    widgetParent = null;
	    presentation = player.presentation;
	}

	if (presentation == null) {
	    return null;
	}

	if (widgetHash == null) {
	    widgetHash = new Hashtable();
	}

	Widget w;

        if ((w = (Widget) widgetHash.get(name)) != null) {
	    return w;
	}

	int index = name.indexOf('.');
	String first = (index < 0) ? name : name.substring(0, index);
	// The widget where the last search matched is tried before the full tree search.
	if ((widgetParent != null) &&
	    (w = findWidget(widgetParent, first, index, name)) != null) {
	    widgetHash.put(name, w);
	    return w;
	}

	if ((w = searchWidget(player.presentation, first, index, name)) != null) {
            widgetHash.put(name, w);
	    return w;
	}
 	    
	if (report) {
	    System.err.println("warning: widget not found: '" + 
			       name + "'");
	}
	return null;
    }

    /**
     * Replaces the cache with every widget of the tree, keyed by its dotted path from the root,
     * whose own name is the first segment.
     */
    public synchronized Hashtable createWidgetsHash() {
	if ((presentation = player.presentation) == null) {
	    return null;
	}
	widgetHash = new Hashtable();
	putWidgets(presentation, widgetHash, null);
	return widgetHash;
    }

    public Hashtable getWidgetsHash() {
	return widgetHash;
     }

    public Hashtable flushWidgetsHash() {
 	widgetHash = null;
	return widgetHash;
     }

    synchronized void putWidgets(Widget w, Hashtable hash, String prefix) {
	String buf;
	// An unnamed widget gets a name built from its class name and hash code, written back to the
	// widget, so it still has a key.
	if (w.name == null) {
	    Class wc = w.getWidgetClass();
	    wc.getName();
	    String wcn = wc.getName();
	    w.name = "_" + ((wcn == null) ? "unknown" : wcn) + "_" + w.hashCode();
	}
	buf = ((prefix != null) ? (prefix + ".") : "") + w.name;
	hash.put(buf, w);
	for (int i = 0; i < w.nwidgets; i++) {
	    putWidgets(w.widgets[i], hash,
		       (prefix == null) ? w.name :
		       prefix + "." + w.name);
	}
     }

    public Object getValue(String wname) {
	Widget w;
	if ((w = getWidget(wname)) != null) {
	    return w.getValue();
	}
	return null;
    }

    public void setValue(String wname, Object obj) {
	Widget w;
	if ((w = getWidget(wname)) != null) {
	    w.setValue(obj);
	}
    }

    public String getText(String wname) {
	Widget w;
	if ((w = getWidget(wname)) != null) {
	    return w.getText();
	}
	return null;
    }

    public void setText(String wname, String s) {
	Widget w;
	if ((w = getWidget(wname)) != null) {
	    w.setText(s);
	    // Removes the timer entry for this widget that clearText may have added, so the new text
	    // is not blanked later.
	    Timer.master.remove(this, w);
	}
    }
    
    public void appendText(String wname, String s) {
	Widget w = getWidget(wname);
	if (w instanceof TextWidget) {
	    TextWidget tw = (TextWidget) w;
	    tw.append(s);
	    // Moves focus to the end of the text just appended.
	    tw.focus(tw.getLength());
	} else if (w != null) {
	    String t = w.getText();
	    w.setText(t + s);
	}
    }

    public long tick(long now, Object arg) {
	if (arg instanceof Widget) {
	    Widget w = (Widget) arg;
	    w.setText("");
	}
	return -1;
    }

    public void clearText(String wname, long duration) {
	Widget w;
	if ((w = getWidget(wname)) != null) {
	    // Schedules tick at now plus duration, with w as its argument.
	    Timer.master.add(this, System.currentTimeMillis() + duration, w);
	}
    }

    public String getChoice(String wname) {
	// A widget of another type makes this cast throw ClassCastException; a missing one yields
	// null.
	ChoiceWidget w = (ChoiceWidget) getWidget(wname);
	if (w != null) {
	    return w.getStringValue();
	}
	return null;
    }

    public void setChoice(String wname, String value) {
	ChoiceWidget w;
	if ((w = (ChoiceWidget) getWidget(wname)) != null) {
	    w.setValue(value);
	}
    }

    public boolean getBoolean(String wname) {
	CheckBoxWidget w = (CheckBoxWidget) getWidget(wname);
	if (w != null) {
	    return w.getBooleanValue();
	}
	// A checkbox that is not found reads as false.
	return false;
    }

    public void setBoolean(String wname, boolean newval) {
	CheckBoxWidget w;
	if ((w = (CheckBoxWidget) getWidget(wname)) != null) {
	    w.setValue(newval);
	}
    }

    public void gotoPage(String pname) {
	Widget p = (PageWidget) getWidget(pname);
	if (p != null) {
	    // The page's parent is cast to FolderWidget, and that folder performs the switch.
	    FolderWidget f = (FolderWidget) p.parent;
	    f.gotoPage(p);
	}
    }

    public String currentPage(String fname) {
	FolderWidget f;
	if ((f = (FolderWidget) getWidget(fname)) != null) {
	    return f.currentPage().getName();
	}
	return null;
    }

    public void show(String wname) {
	show(wname, true);
    }

    public void show(String wname, boolean tf) {
	Widget w;
	if ((w = getWidget(wname)) != null) {
	    w.setVisible(tf);
	}
    }

    public void clearList(String wname) {
	ListWidget lw;
	if ((lw = (ListWidget) getWidget(wname)) != null) {
	    lw.clear();
	}
    }

    public void addList(String wname, ListItemWidget item) {
	ListWidget lw;
	if ((lw = (ListWidget) getWidget(wname)) != null) {
	    lw.addItem(item);
	}
    }

    public void addSortedList(String wname, ListItemWidget item) {
	ListWidget lw;
	if ((lw = (ListWidget) getWidget(wname)) != null) {
	    lw.addSorted(item);
	}
    }

    public void setFPS(String wname, int fps) {
	AnimatedWidget w;
	if ((w = (AnimatedWidget) getWidget(wname)) != null) {
	    w.setFPS(fps);
	}
    }
}
