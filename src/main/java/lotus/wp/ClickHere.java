/*
 * Represents a click-here prompt region in a document and links it to the InfoBus data-item
 * interfaces. On the first Enter, it deletes the region's prompt text and moves the caret into the
 * region. On Exit, if the region is empty, it writes the prompt back. The object's slot in the
 * document's escape table is looked up once and cached in cEscIDX, and every access to the
 * region's text goes through that slot. Registered listeners are told of a value change on each
 * Exit. Changes from another data item's manager are copied in as the region's text.
 */
package lotus.wp;

import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusEventListener;

class ClickHere extends EscapeObj implements IClickable, ImmediateAccess, DataItemChangeListener, DataItemChangeManager {

/**
 * Enter checks this for null, but the other methods use it directly, so a document must be set
 * before they run.
 */
CDocument cDocument;
/**
 * Prompt text, set through property 48. Exit writes it back as the region's text when the region
 * is left empty.
 */
String cID;
/**
 * True once Enter has cleared the prompt. GetStyle maps it to 0, or to 128 while the prompt is
 * still shown.
 */
boolean cBeenClicked = false;
/**
 * -1 means the escape slot has not been found yet. Each lookup retries while FindEscIDX keeps
 * returning -1.
 */
int cEscIDX = -1;
/**
 * Created by the first addDataItemChangeListener call. It stays null until then, so Exit skips
 * notification.
 */
java.util.Vector cListeners;

public ClickHere (String name, CDocument doc) {
	super (name);
	cDocument = doc;
    }

void SetDefaultName ()
{
	int cnt;

	// Post-increments the shared counter, so a count of 4 gives the name "ClickHere:4" and leaves
	// the counter at 5.
	cnt = cObjCount++;
	cName = new StringBuffer ("ClickHere").append (":").append (cnt).
			          toString ();
}

int GetEscapeType ()
{
	return 67;
}

void SetDocument (CDocument doc)
{
	cDocument = doc;
}

public boolean Clicked (CInsertPoint ip)
{
	return false;
}

public void Enter (CInsertPoint ip)
{
	TextSelection	selection;

	if (cDocument != null) {
		if (cEscIDX == -1) {
			cEscIDX = cDocument.cEscape.FindEscIDX (this);
		}
		// Only the first Enter after creation, or after Exit resets the flag, clears the prompt.
		// Later entries just raise event 5.
		if (!cBeenClicked ) {
			cBeenClicked = true;
			if ((selection = cDocument.cDocContainer.FindClickHere
				(cEscIDX)) != null)
			{
				boolean f;
				cDocument.BeginChange ();
				// SetNotify returns the previous setting, which is kept in f and restored after
				// the caret moves.
				f = selection.cIPTop.SetNotify (true);
				selection.cIPTop.cPara.cLotusText.DeleteIPs 
							(selection.cIPTop, 
							 selection.cIPBottom, 
							 false);
				// The deletion changed the text, so the caret is found again before the document's
				// insert point is moved to it.
				selection.cIPTop.cTextContainer.
						     FindCaret (selection.cIPTop);
				cDocument.cInsertPoint.Update
							      (selection.cIPTop);
				selection.cIPTop.SetNotify (f);
				cDocument.EndChange ();
			}
		}
		if (cEventSinks != null) {
			RaiseEvent (5);
		}
	}
}

public int GetStyle ()
{
	return cBeenClicked ? 0 : 128;
}

public void Exit (CInsertPoint ip)
{
	// A null text means no slot or no content. The prompt is restored and the flag cleared, so the
	// next Enter removes the prompt again.
	if (GetClickText () == null) {
		cBeenClicked = false;
		cDocument.BeginChange ();
		SetProperty (6, cID);
		cDocument.EndChange ();
	}
	if (cEventSinks != null) {
		RaiseEvent (6);
	}

	if (cListeners != null) {
		TellListeners();
	}
}

public int GetCursor ()
{
	return 0;
}

public boolean Delete ()
{
	if (cEscIDX == -1) {
		cEscIDX = cDocument.cEscape.FindEscIDX (this);
	}
	if (cEscIDX != -1) {
		super.MarkForDelete (true);
		return cDocument.cDocContainer.DeleteClickHere (cEscIDX);
	}
	return false;
}

public int GetType ()
{
	return 43;
}

public boolean SetIntProperty (int id, int value)
{
	if (id == 104) {
		// Only the value 1 counts as clicked; any other value, for example 2, sets the flag to
		// false.
		cBeenClicked = value == 1;
		return true;
	}
	else {
		return super.SetIntProperty (id, value);
	}
}

public String GetPrompt ()
{
	return cID;
}

public boolean SetProperty (int id, Object value)
{
	// Ids 6 and 48 are handled here only for String values. Anything else goes to the superclass.
	if (value instanceof String) {
		switch (id) {
		case 6:
			if (cEscIDX == -1) {
				cEscIDX = cDocument.cEscape.FindEscIDX (this);
			}
			if (cEscIDX != -1) {
				return cDocument.cDocContainer.
					UpdateClickHere (cEscIDX, 
							 (String) value);
			}
			return false;
		case 48:
			cID = (String) value;
			return true;
		}
	}
	return super.SetProperty (id, value);
}

public Object GetProperty (int id)
{
	switch (id) {
	case 6:
		return GetClickText ();
	case 48:
		return cID;
	case 104:
		return new Integer (cBeenClicked ? 1 : 0);
	default:
		return super.GetProperty (id);
	}
}

String GetClickText ()
{
	if (cEscIDX == -1) {
		cEscIDX = cDocument.cEscape.FindEscIDX (this);
	}
	if (cEscIDX != -1) {
		return cDocument.cDocContainer.GetClickHere (cEscIDX);
	}
	return null;
}

/**
 * Lists property ids 3, 27, 6 and 104 in that order.
 */
public Enumeration EnumProperties ()
{
	Vector v = new Vector ();

	v.addElement (new Integer (3));
	v.addElement (new Integer (27));
	v.addElement (new Integer (6));
	v.addElement (new Integer (104));
	return new CLWPEnum (v);
}

public String getValueAsString() {
	return GetClickText();
}

public Object getValueAsObject() {
	return GetClickText();
}

public String getPresentationString(java.util.Locale plocale) {
	return GetClickText();
}

/**
 * The value is ignored. The text changes only through SetProperty or dataItemChange.
 */
public void setValue(Object value) {
}

void TellListeners() {
    if (cListeners != null) {
	for (int i=0; i< cListeners.size(); i++) {
	    ((DataItemChangeListener)cListeners.elementAt(i)).dataItemChange(new DataItemValueChangedEvent(this, this, null));
	}
    }
}

public Object getProperty(String name) {
    return null;
}

public java.awt.datatransfer.Transferable getTransferable() {
    return null;
}

public InfoBusEventListener getSource() {
    return null;
}

public void addDataItemChangeListener(DataItemChangeListener l) {
    if (cListeners == null) {
	cListeners = new Vector();
    }
    cListeners.addElement(l);
}

public void removeDataItemChangeListener(DataItemChangeListener l) {
    if (cListeners != null) {
	// Removes only the first entry that is the identical object. A listener added twice needs two
	// calls to be removed.
	for (int i=0; i<cListeners.size(); i++) {
	    if (l == (DataItemChangeListener)cListeners.elementAt(i)) {
		cListeners.removeElementAt(i);
		return;
	    }
	}
    }
}

/**
 * Only sources that implement ImmediateAccess are used. Their string becomes the region text
 * inside a change bracket, and other sources are ignored.
 */
public void dataItemChange(DataItemChangeEvent e) {
    Object o = e.getSource();
    ImmediateAccess ia;

    if (o instanceof ImmediateAccess) {
	ia = (ImmediateAccess)o;
	String s = ia.getValueAsString();
	cDocument.BeginChange();
	SetProperty(6, s);
	cDocument.EndChange();
    }
}

DataItemChangeManager cDI;

/**
 * Leaves the previous manager before joining the new one, so cDI names the single manager feeding
 * this object. Passing the current manager removes and then re-adds it.
 */
synchronized void HaveAListen(DataItemChangeManager mang) {
    if (cDI != null) {
	cDI.removeDataItemChangeListener(this);
    }
    mang.addDataItemChangeListener(this);
    cDI = mang;
}

}
