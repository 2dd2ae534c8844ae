/*
 * Gives applets embedded in an AppletEmbedder their AppletContext, keeping them in a singly linked
 * list of LFCAppletStub nodes headed by m_appletStubs. Lookups, counts and inserts each walk the
 * list from the head. Audio, image and status requests go to the container, while document and
 * stream requests go to the container's own applet context.
 */
package lotus.fc;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

class LFCAppletContext implements AppletContext {
    private AppletEmbedder m_container; 
    private LFCAppletStub m_appletStubs;

    public LFCAppletContext(AppletEmbedder container) {
	super();
	m_container = container;
    }

    public AppletEmbedder getContainer() {
	return m_container;
    }

    public Applet getApplet(String name) {
	int num = numberOfLFCAppletStubs();
	for (int i = 0; i < num; i++) {
	    LFCAppletStub stub = getLFCAppletStub(i);
	    Applet curr = stub.getApplet();
	    // Matches on each applet's name parameter; applets without one are skipped and the first
	    // match wins.
	    String currName = curr.getParameter("name");
	    if ( (currName != null) && (currName.equals(name)) ) {
		return curr;
	    }
	}
	return null;
    }

    public Enumeration getApplets() {
	int n = numberOfLFCAppletStubs();
	LFCAppletStub[] stubs = new LFCAppletStub[n];
	for (int i = 0; i < n; i++) {
	    stubs[i] = getLFCAppletStub(i);
	}
	// The stubs are copied into an array, so later list edits do not change which stubs are passed
	// on.
	return new AppletEnumeration(stubs, getContainer().getAppletContext());
    }

    public AudioClip getAudioClip(URL url) {
	return getContainer().getAudioClip(url);
    }
    
    public Image getImage(URL url) {
	return getContainer().getImage(url);
    }
    
    public void showDocument(URL url) {
	getContainer().getAppletContext().showDocument(url);
    }
    
    public void showDocument(URL url, String target) {
	getContainer().getAppletContext().showDocument(url, target);
    }

    public void showStatus(String status) {
	getContainer().showStatus(status);
    }

    // Streams are kept by the container's own context, so all the contained applets share them.
    public void setStream(String key, InputStream stream) throws IOException {
	getContainer().getAppletContext().setStream(key, stream);
    }

    public InputStream getStream(String key) {
	return getContainer().getAppletContext().getStream(key);
    }

    public Iterator getStreamKeys() {
	return getContainer().getAppletContext().getStreamKeys();
    }

    public int addApplet(int index, Applet a, PropertyBag properties) 
	throws IndexOutOfBoundsException
    {
	if (index > numberOfLFCAppletStubs()) {
	    throw new IndexOutOfBoundsException();
	}

	LFCAppletStub newStub = new LFCAppletStub();
	newStub.setApplet(this, a, properties);
	// Index 0 makes the new stub the head, the one path that inserts into an empty list.
	if (index == 0) {
	    newStub.setNext(m_appletStubs);
	    m_appletStubs = newStub;
	}
	else if ( (index >= 0 ) && (index != numberOfLFCAppletStubs()) ) {
	    LFCAppletStub stub = getLFCAppletStub(index - 1);
	    newStub.setNext(stub.getNext());
	    stub.setNext(newStub);
	}
	else {
	    index = numberOfLFCAppletStubs();
	    LFCAppletStub stub = getLFCAppletStub(numberOfLFCAppletStubs() - 1);
	    stub.setNext(newStub);
	}
	return index;
    }

    public void removeLFCAppletStub(int index) 
    	throws IndexOutOfBoundsException
    {
	LFCAppletStub stub = getLFCAppletStub(index);	// Checks the index.

	if (index == 0) {
	    m_appletStubs = stub.getNext();
	}
	else {
	    LFCAppletStub previous = getLFCAppletStub(index - 1);
	    previous.setNext(stub.getNext());
	}
	// Cuts the removed stub's link so it no longer points into the list.
	stub.setNext(null);
    }

    public void removeLFCAppletStub(Applet applet) throws NoSuchElementException {
	// NoSuchElementException from this lookup propagates when the applet is absent; the catch
	// below covers only the removal.
	int index = getLFCAppletStubIndex(applet);
    	try {
	    removeLFCAppletStub(index);
	} catch (IndexOutOfBoundsException e) {
	}
    }

    public LFCAppletStub getLFCAppletStub(int index) 
    	throws IndexOutOfBoundsException
    {
	LFCAppletStub stub = null;
	// Validation counts the whole list before the walk, so each lookup costs two passes.
	if (validLFCAppletStubIndex(index)) {
	    stub = m_appletStubs;
	    for (int i = 0; i < index; i++) {
		stub = stub.getNext();
	    }
	}
	else {
	    throw new IndexOutOfBoundsException();
	}
	return stub;
    }

    public int numberOfLFCAppletStubs() {
	int count = 0;
	LFCAppletStub stub = m_appletStubs;
	while (stub != null) {
	    count++;
	    stub = stub.getNext();
	}
	return count;
    }	
    
    protected int getLFCAppletStubIndex(Applet applet)
	throws NoSuchElementException
    {
	int i = 0;
	int ret = -1;
	LFCAppletStub stub = m_appletStubs;
	// Stops at the first stub whose applet equals the argument, so with duplicates the lowest
	// index is returned.
	while (stub != null && (ret < 0)) {
	    if (applet.equals(stub.getApplet())) {
		ret = i;
	    }
	    stub = stub.getNext();
	    i++;
	}
	if (ret < 0) {
	    throw new NoSuchElementException();
	}
	return ret;
    }

    protected boolean validLFCAppletStubIndex(int index) {
	if ( (index >= 0) && (index < numberOfLFCAppletStubs()) ) {
	    return true;
	}
	else {
	    return false;
	}
    }

    public String getTaskID()
    {
    	// Task ID and browser behavior belong to the container and are shared by all contained
    	// applets.
    	return getContainer().getTaskID();
    }
    
    public void setBrowserBehavior(boolean flag)
    {
    	getContainer().setBrowserBehavior(flag);
    }
}
