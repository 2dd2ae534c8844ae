/*
 * Applet that lets page scripts publish strings and tables on the InfoBus, read items other
 * members publish, and build helper objects such as colours, dates, input streams and output
 * buffers. init creates the membership support and listens for its InfoBus property, start joins
 * the bus, and propertyChange then moves producer registration from the old bus to the new one.
 * Published items live in mSourceList as name and item pairs; dataItemRequested answers requests
 * from that list, and the publish methods revoke and re-announce an item when its kind changes.
 * stop revokes every published name, invalidates all outstanding DataItemReaders, leaves the bus
 * and empties the list.
 */
package lotus.scripthelper;

import java.applet.Applet;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.infobus.DataItem;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.ibutil.SimpleDataItem;
import lotus.ibutil.VectorDataItem;
import lotus.util.Params;

public class ScriptHelper extends Applet
    implements InfoBusMember, PropertyChangeListener,
               InfoBusDataConsumer, InfoBusDataProducer
{
    /**
     * Returned by VectorSearch when no element matches.
     */
    static final int NOTFOUND = -1;

    private InfoBusMemberSupport mIBHolder = null;
    /**
     * Entries are ScriptHelperDataItem objects; every access below is inside a synchronized method
     * or block on this applet.
     */
    private Vector mSourceList = new Vector();

    public void init() {
        super.init();
        // Must run before start, since start joins the bus through this support object and the
        // property listener is what registers the applet as a producer.
        mIBHolder = new InfoBusMemberSupport(this);
        mIBHolder.addInfoBusPropertyListener(this);
    }

    public String getAppletInfo() {
        return "eSuite DevPack script helper applet";
    }

    public void start() {
        super.start();

        // join the InfoBus
        try {
            mIBHolder.joinInfoBus(this);
        } catch (Exception e) {
            // A failed join is only logged; later publish and read calls use getInfoBus and depend
            // on the join having succeeded.
            System.out.println("ScriptHelper applet error: unable to use the InfoBus");
        }
    }
        
    public synchronized void stop() {
        if (mIBHolder != null) {
            InfoBus ib = mIBHolder.getInfoBus();
            // Every published name is revoked so consumers drop their references before the applet
            // leaves.
            for (int i = 0; i < mSourceList.size(); i++)
                ib.fireItemRevoked(((ScriptHelperDataItem)mSourceList.elementAt(i)).mName, this);
            // release the data item readers we have outstanding
            DataItemReader.releaseAll();
            // leave the infobus
            try {
                mIBHolder.leaveInfoBus();
            } catch (PropertyVetoException e) {
                // ignore (fail quietly)
            } catch (InfoBusMembershipException e) {
                // ignore (fail quietly)
            }
        }
        // Runs even without a support object, so a restarted applet begins with no published
        // items.
        mSourceList.removeAllElements();
    }

    public Color createColor(String string) {
        return Params.stringToColor(string, null);
    }

    public Date createDate(String string) {
        Date d = null;
        DateFormat df;

        // Each style is tried in turn and every successful parse overwrites d, so the last style
        // among FULL, LONG, MEDIUM and SHORT that accepts the text decides the result; null when
        // none does.
        df = DateFormat.getDateInstance(DateFormat.FULL);
        try { d = df.parse(string); } catch (Exception e) { }
        df = DateFormat.getDateInstance(DateFormat.LONG);
        try { d = df.parse(string); } catch (Exception e) { }
        df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        try { d = df.parse(string); } catch (Exception e) { }
        df = DateFormat.getDateInstance(DateFormat.SHORT);
        try { d = df.parse(string); } catch (Exception e) { }

        return d;
    }

    public InfoBusVector createInfoBusVector() {
        return new InfoBusVector();
    }

    public synchronized void publishStringToInfoBus(String name, String value) {
        // VectorSearch calls each element's equals with the name and returns the first matching
        // index, or NOTFOUND.
        int i = VectorSearch(mSourceList, name);
        if (i == NOTFOUND) {
            SimpleDataItem sdi = new SimpleDataItem(value, this);
            mSourceList.addElement(new ScriptHelperDataItem(name, sdi));
            mIBHolder.getInfoBus().fireItemAvailable(name, this);
        } else {
		    ScriptHelperDataItem sdii = (ScriptHelperDataItem)mSourceList.elementAt(i);
		    DataItem di = sdii.mItem;
		    // An existing string item is updated in place, so consumers keep the same object and
		    // no revoke or announce is sent.
		    if (di instanceof SimpleDataItem) {
		        ((SimpleDataItem)di).setValue(value);
		        return;
		    }
		    else if (di instanceof VectorDataItem) {
		        // A table item being replaced by a string first gets a change event with code 2,
		        // then is revoked and re-announced as a new SimpleDataItem.
		        VectorDataItem vdi = (VectorDataItem)di;
		        ((VectorDataItem)di).sendDataItemChangeEvent(2);
		    }
            mIBHolder.getInfoBus().fireItemRevoked(name, this);
            sdii.mItem = new SimpleDataItem(value, this);
            mIBHolder.getInfoBus().fireItemAvailable(name, this);
		}

    }

    /**
     * Unlike the string case, an existing item is always replaced with a new VectorDataItem built
     * from vec's rows, even when it is already a table.
     */
    public synchronized void publishVectorToInfoBus(String name, InfoBusVector vec) {
        int i = VectorSearch(mSourceList, name);
        if (i == NOTFOUND) {
            VectorDataItem vdi = new VectorDataItem(vec.getRows(), this);
            mSourceList.addElement(new ScriptHelperDataItem(name, vdi));
            mIBHolder.getInfoBus().fireItemAvailable(name, this);
        } else {
		    ScriptHelperDataItem sdii = (ScriptHelperDataItem)mSourceList.elementAt(i);
		    DataItem di = sdii.mItem;
		    if (di instanceof VectorDataItem) {
		        VectorDataItem vdi = (VectorDataItem)di;
		        ((VectorDataItem)di).sendDataItemChangeEvent(2);
		    }
            mIBHolder.getInfoBus().fireItemRevoked(name, this);
            sdii.mItem = new VectorDataItem(vec.getRows(), this);
            mIBHolder.getInfoBus().fireItemAvailable(name, this);
        }
    }

    public String readStringFromInfoBus(String name) {
        String val = null;
        Object di;

        // The lookup is answered by whichever producer on the bus supplies the name; a null result
        // returns null.
        di = mIBHolder.getInfoBus().findDataItem(name, this);
        if (di != null) {
            if (di instanceof ImmediateAccess) {
                ImmediateAccess ai = (ImmediateAccess)di;
                try {
                    // Same fallback as DataItemReader.getImmediateValueAsString: presentation
                    // string with a null locale, then getValueAsString when that fails or is null.
                    val = ai.getPresentationString(null);
                } catch (Exception e) {
                    val = null;
                }
                if (val == null)
                    val = ai.getValueAsString();
            }
        }

        return val;
    }

    public DataInput createInputStream(String arrayOfByteString, String type) {
        // Type names are matched ignoring case; any type other than the two recognised ones yields
        // the string's bytes in the platform default charset.
        if (type.equalsIgnoreCase("PSUU16")) {
			// decode the string and return it as an array of bytes
			int i, j, len;
			byte b = 0;
			byte outByte[];
            boolean highByte = false;
			boolean inHTMLTag = false;

            // each byte is encoded as two upper-case chars 'A'..'P', one per nibble
            len = arrayOfByteString.length();
            // Two characters make one byte, so (len + 1) / 2 is an upper bound; only the first j
            // bytes are exposed at the end.
            outByte = new byte[((len + 1) / 2)];	// max possible bytes
            for (j = 0, i = 0; i < len; i++) {
                char ch = arrayOfByteString.charAt(i);
                // Everything from a '<' up to the next '>' is skipped, and any other character
                // outside 'A' to 'Q' is ignored, so markup and whitespace may surround the data.
                if (inHTMLTag) {
                    // skip HTML tags
                    if (ch == '>')
                        inHTMLTag = false;
                } else if (ch > '@' && ch < 'R') {	// valid upper-case alpha char
                    // Each letter contributes its distance from 'A', added to the pending high
                    // nibble: "BC" gives 0x10 from 'B', then 0x10 + 2 = 0x12; "PP" gives 0xF0 + 15
                    // = 0xFF.
                    byte data = (byte)(b + (ch - '@' - 1));

                    if (highByte) {
                        outByte[j++] = data;
                        highByte = false;
                        b = 0;
                    } else {
                        highByte = true;
                        b = (byte)(data << 4);
                    }
                } else if (ch == '<')
                    inHTMLTag = true;
            }
			// A trailing unpaired letter leaves a half-built byte that is never stored, so it is
			// dropped.
			return new DataInputStream(new ByteArrayInputStream(outByte, 0, j));
        } else if (type.equalsIgnoreCase("PSUU16RAW")) {
			int j, len;

            len = arrayOfByteString.length();
			// An odd final character is dropped here, so every byte comes from a full pair.
			if (len % 2 != 0)
				len--;
			byte b[] = new byte[(len / 2)];	// max possible bytes

            for (j = 0; j < (len / 2); j++) {	// upper-case 'A' to 'Z' chars
                // Each character's distance from 'A' is masked to four bits, so "BC" gives 0x12
                // and letters past 'P' wrap, for example 'Q' counts as 0; there is no skipping of
                // markup in this format.
                b[j] = (byte)(((arrayOfByteString.charAt(2 * j) - 'A') & 0x0F) << 4 |
                    (arrayOfByteString.charAt(2 * j + 1) - 'A') & 0x0F);
			}
            return new DataInputStream(new ByteArrayInputStream(b));
        } else
            return new DataInputStream(new ByteArrayInputStream(arrayOfByteString.getBytes()));
    }

	public OutputBuffer createOutputBuffer() {
		return new OutputBuffer();
	}

    /**
     * Returns null when no producer supplies the name; otherwise a new reader, whose constructor
     * drops any earlier list-tracked reader for the same name.
     */
    public DataItemReader findItemReader(String name) {
        DataItemReader retval=null;

        // look up the data item on the InfoBus
        Object m_DataItem = mIBHolder.getInfoBus().findDataItem(name, this);
        if (m_DataItem != null) {
            retval = new DataItemReader(name, m_DataItem);
        }
        return retval;
    }

    //
    // private utility methods
    //

    int VectorSearch(Vector vec, Object what) {
        // Linear scan using the element's own equals, so the first match wins.
        for (int i = 0; i < vec.size(); i++)
		    if (vec.elementAt(i).equals(what))
		        return i;
        return NOTFOUND;
    }

    //
    // InfoBusMember implementation
    //

    public void setInfoBus(InfoBus newBus) throws PropertyVetoException {
        // Delegates to the support object, which fires the property change that propertyChange
        // uses to move producer registration.
        mIBHolder.setInfoBus(newBus);
    }

    public InfoBus getInfoBus() {
        return mIBHolder.getInfoBus();
    }

    public void addInfoBusPropertyListener(PropertyChangeListener l) {
        mIBHolder.addInfoBusPropertyListener(l);
    }

    public void removeInfoBusPropertyListener(PropertyChangeListener l) {
        mIBHolder.removeInfoBusPropertyListener(l);
    }
    
    public void addInfoBusVetoableListener(VetoableChangeListener v) {
        mIBHolder.addInfoBusVetoableListener(v);
    }

    public void removeInfoBusVetoableListener(VetoableChangeListener v) {
        mIBHolder.removeInfoBusVetoableListener(v);
    }

    //
    // InfoBusDataConsumer implementation
    //

    public void dataItemAvailable(InfoBusItemAvailableEvent evt) {
        // not needed -- we don't do requests...
    }

    /**
     * Invalidates list-tracked readers for the revoked name; change-manager readers are cleared
     * through their own listener instead.
     */
    public void dataItemRevoked(InfoBusItemRevokedEvent evt) {
        // make sure there are no DataItemReader objects that think they
        // are still valid..cancel their reading...make them invalid...
        DataItemReader.handleRevoke(evt.getDataItemName());
    }

    //
    // InfoBusDataProducer implementation
    //

    public void dataItemRequested(InfoBusItemRequestedEvent evt) {
        // normal behavior of self is to reject your own requests
        if (evt == null || evt.getSource() == this)
            return;
        
        // Requests from this applet itself are left unanswered above; other requests get the item
        // stored under the matching name, and unknown names are left unanswered.
        synchronized (this) {
            // search our list of offered items
            String name = evt.getDataItemName();
            int i = VectorSearch(mSourceList, name);
            if (i != NOTFOUND)
                evt.setDataItem(((ScriptHelperDataItem)mSourceList.elementAt(i)).mItem);
        }
    }


    //
    // PropertyChangeListener implementation
    //

    public void propertyChange(PropertyChangeEvent evt) {
        // only handle InfoBus property for now...
        if (!evt.getPropertyName().equals("InfoBus"))
            return;

        // Registration follows the bus: the applet is removed as a producer from the old bus and
        // added to the new one, and nothing happens when both are the same object.
        Object oldBus = evt.getOldValue ();
        Object newBus = evt.getNewValue ();

        if (oldBus == newBus)
            return;

        // unregister from old infobus
        if (oldBus != null && oldBus instanceof InfoBus)
            ((InfoBus)oldBus).removeDataProducer(this);

        // register for new infobus
        if (newBus != null && newBus instanceof InfoBus) {
            try {
                // add ourselves as a producer (might throw membership exception)
                ((InfoBus) newBus).addDataProducer(this);
            } catch (InfoBusMembershipException e) {
                // Failure only stops this applet from answering requests; it stays a member of the
                // bus.
                System.out.println("ScriptHelper applet error: unable to publish to the InfoBus");
            }
        }
    }    
}
