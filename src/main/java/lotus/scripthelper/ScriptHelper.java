/*
 * An applet that lets scripts exchange values over an InfoBus, both producing named items and
 * reading items others publish. init creates the member support and listens for the InfoBus
 * property, start joins the bus, and propertyChange then registers the applet as a data producer.
 * Published items live in mSourceList as name and item pairs, which the publish methods,
 * dataItemRequested and stop all guard with the applet's own monitor. Reads go through
 * findDataItem, either directly or through a DataItemReader, and revocations and stop forward to
 * DataItemReader's static reader list.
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

public class ScriptHelper extends Applet implements        
                                             InfoBusMember,
                                             PropertyChangeListener,
                                             InfoBusDataConsumer,
                                             InfoBusDataProducer
{
	static final int NOTFOUND = -1;
	
	/**
	 * Created in init; start, stop and every bus call go through it, so init must run first.
	 */
	private InfoBusMemberSupport mIBHolder;	
	/**
	 * Holds ScriptHelperDataItem pairs, one per published name, since both publish methods search
	 * before adding.
	 */
	private Vector mSourceList = new Vector();

	public void init()
	{
		super.init();
		
		mIBHolder = new InfoBusMemberSupport(this);
		// With this applet as the property listener, joining the bus in start reaches
		// propertyChange, which adds the applet as a data producer.
		mIBHolder.addInfoBusPropertyListener(this);
	}

	public String getAppletInfo()
	{
		return "eSuite DevPack script helper applet";
	}

	public void start()
	{
		super.start();

		try {
			// A failure is only logged, and the applet is left without a bus.
			mIBHolder.joinInfoBus(this);
		} catch (Exception pve) {
			System.out.println("ScriptHelper applet error: unable to use the InfoBus");
		}
	}

	public synchronized void stop()
	{
		InfoBus ib;
		int i;

		// Each published name is revoked, then all shared readers are released, then the bus is
		// left; veto and membership errors on leaving are ignored.
		if	(mIBHolder != null) {
			ib = mIBHolder.getInfoBus();
			for (i=0; i < mSourceList.size(); i++) {
				ib.fireItemRevoked( ((ScriptHelperDataItem)mSourceList.elementAt(i)).mName , this);
			}
			//make sure those DIRs know too.
			DataItemReader.releaseAll();

			try {
				mIBHolder.leaveInfoBus();
			} catch(PropertyVetoException pve){
			} catch(InfoBusMembershipException ibme){
			}
		}
		// The list is cleared even when the member support was never created.
		mSourceList.removeAllElements();
	}

	public Color createColor(String colorSpec) 
	{
		return Params.stringToColor(colorSpec, null);		
	}
	
	public Date createDate(String dateSpec) 
	{
		// a later style that parses overrides an earlier one; failures keep the previous result
		Date d = null;
		DateFormat dmy = DateFormat.getDateInstance(DateFormat.FULL);
		try { d = dmy.parse(dateSpec); } catch (Exception pe) {  };
		dmy = DateFormat.getDateInstance(DateFormat.LONG);
		try { d = dmy.parse(dateSpec); } catch (Exception pe) {  };
		dmy = DateFormat.getDateInstance(DateFormat.MEDIUM);
		try { d = dmy.parse(dateSpec); } catch (Exception pe) {  };
		dmy = DateFormat.getDateInstance(DateFormat.SHORT);
		try { d = dmy.parse(dateSpec); } catch (Exception pe) {  };
		
		// Stays null when no style can parse the text.
		return d;		
	}
	
	public InfoBusVector createInfoBusVector()
	{
		return new InfoBusVector();
	}

	public synchronized void publishStringToInfoBus(String name, String value) 
	{
		int location;
		SimpleDataItem item;
		ScriptHelperDataItem ihdi;
		DataItem di;
				
		// Lookup is by exact, case-sensitive name, because ScriptHelperDataItem.equals compares
		// its name with String.equals.
		location = VectorSearch(mSourceList, name);
		if (location == NOTFOUND)
		{
			// First time sending this name.
			item = new SimpleDataItem(value, this);
			mSourceList.addElement(new ScriptHelperDataItem(name, item));
			mIBHolder.getInfoBus().fireItemAvailable(name, this);
		} else {
			// Been there, done that.
			ihdi = (ScriptHelperDataItem) mSourceList.elementAt(location);
			di = ihdi.mItem;
			// An existing string item is updated in place without a revoke, so consumers holding
			// it keep the same object.
			if (di instanceof SimpleDataItem) {
				// Just fix it and get out.
				((SimpleDataItem)di).setValue(value);
				return;
			}
			else if (di instanceof VectorDataItem) {
				// wrong kind of DI.
				((VectorDataItem)di).sendDataItemChangeEvent(2);
			}
		
			// Any other item type reaches here: it is revoked under the old name, replaced within
			// the same list entry so its position is kept, and announced again as a new
			// SimpleDataItem.
			mIBHolder.getInfoBus().fireItemRevoked(name, this);
			item = new SimpleDataItem(value, this);
			ihdi.mItem = item;
			mIBHolder.getInfoBus().fireItemAvailable(name, this);
		}			
	}

	public synchronized void publishVectorToInfoBus(String name,  InfoBusVector vector) 
	{
		int location;
		VectorDataItem item;
		ScriptHelperDataItem ihdi;
		DataItem di;
				
		location = VectorSearch(mSourceList, name);
		if (location == NOTFOUND)
		{
			// First time sending this name.
			item = new VectorDataItem(vector.getRows(), this);
			mSourceList.addElement(new ScriptHelperDataItem(name, item));
			mIBHolder.getInfoBus().fireItemAvailable(name, this);
		} else {
			// Been there, done that.
			ihdi = (ScriptHelperDataItem) mSourceList.elementAt(location);
			di = ihdi.mItem;
			// Unlike the string case, an existing item is never updated in place; every republish
			// revokes it and announces a fresh VectorDataItem built on the new rows.
			if (di instanceof VectorDataItem) {
				// wrong kind of DI (or right one!).
				((VectorDataItem)di).sendDataItemChangeEvent(2);
			}

			mIBHolder.getInfoBus().fireItemRevoked(name, this);
			item = new VectorDataItem(vector.getRows(), this);
			ihdi.mItem = item;
			mIBHolder.getInfoBus().fireItemAvailable(name, this);
		}			
	}

	public String readStringFromInfoBus(String name)
	{
		String strret = null;

		// Returns null when no item has this name or the item lacks immediate access.
		Object odi = mIBHolder.getInfoBus().findDataItem(name, this);
		if (odi != null && odi instanceof ImmediateAccess) {
			ImmediateAccess ia = (ImmediateAccess)odi;
			try {
				// The presentation string is preferred, and if it throws or is null the plain
				// value string is used, the same order as
				// DataItemReader.getImmediateValueAsString.
				strret = ia.getPresentationString(null);
			} catch (Exception iae) {
				strret = null;
			}
			if (strret == null)
				strret = ia.getValueAsString();
		}
		
		return strret;
	}

	public DataInput createInputStream(String indataString, String encoding) {
		if (encoding.equalsIgnoreCase("PSUU16")) {
			/* Two letters per byte, one per nibble; text inside <...> is skipped */
			int indl = indataString.length();
			// Each accepted letter adds its offset from 'A', and two letters form one byte with
			// the first as the high nibble; for example "BC" gives 1, shifted to 16, plus 2, so
			// byte 18. Other characters outside a tag are ignored, and the array is sized as if
			// none were skipped.
			byte objarray[] = new byte[(indl+1)/2];
			int indx = 0;
			boolean tagstart = false;
			boolean fhalf=false;
			int accum = 0;
			for (int i=0; i < indl; i++) {
				char inchar = indataString.charAt(i);
				if (tagstart) {
					if (inchar == '>') tagstart = false;
					else
						continue;
				} else if (inchar > 64 && inchar < 82) {
					accum += (((int)inchar) - 65);
					if (fhalf) {
						objarray[indx++] = (byte)accum;
						accum = 0;
						fhalf = false;
					} else {
						accum <<= 4;
						fhalf = true;
					}
				} else if (inchar == '<') {
					tagstart = true;
				}
			}
			// Only the indx bytes actually filled are exposed, so an unpaired trailing letter is
			// dropped.
			return new DataInputStream(new ByteArrayInputStream(objarray, 0, indx));
		} else if (encoding.equalsIgnoreCase("PSUU16RAW")) {
			/* Two letters per byte, one per nibble, no filtering */
			int indl = indataString.length();
			// An odd length drops the last character; each pair then makes one byte from two
			// four-bit offsets, so "BC" again gives 18.
			if (indl % 2 != 0) indl--;
			byte objarray[] = new byte[indl/2];
			for (int i=0; i < (indl/2); i++)
				objarray[i] = (byte)((((((indataString.charAt(2*i)) - 65) & 0x0F) << 4) | (((indataString.charAt(2*i + 1)) - 65) & 0x0F)));
			return new DataInputStream(new ByteArrayInputStream(objarray));
		} else {
			// Any other encoding name reads the string's bytes in the platform default charset.
			return new DataInputStream(new ByteArrayInputStream(indataString.getBytes()));
		}
	}
	
	public OutputBuffer createOutputBuffer() {
		return new OutputBuffer();
	}

	public DataItemReader findItemReader(String name)
	{
		DataItemReader diret = null;
		// Returns null when no item has this name; otherwise the reader either listens on the item
		// or joins the shared reader list, and its dispose detaches it.
		Object odi = mIBHolder.getInfoBus().findDataItem(name, this);
		if (odi != null)
			diret = new DataItemReader(name, odi);
		
		return diret;
	}	
	
	/**
	 * A linear scan through each element's equals, so a String name matches a
	 * ScriptHelperDataItem; -1 equals NOTFOUND.
	 */
	int VectorSearch(Vector v, Object o)
	{
		for (int i = 0; i < v.size(); i++)
		{
			if (v.elementAt(i).equals(o)) 
				return i;			
		}
		return -1;
	}

	//--------------------------------------------------------------------------
	// infobus member and data producer methods

	public void setInfoBus(InfoBus ib) throws PropertyVetoException
	{
		mIBHolder.setInfoBus(ib);
	}

	public InfoBus getInfoBus() 
	{
		return mIBHolder.getInfoBus();
	}

	public void addInfoBusPropertyListener(PropertyChangeListener listener)
	{
		mIBHolder.addInfoBusPropertyListener(listener);
	}

	public void removeInfoBusPropertyListener(PropertyChangeListener listener)
	{
		mIBHolder.removeInfoBusPropertyListener(listener);
	}

	public void addInfoBusVetoableListener(VetoableChangeListener listener)
	{
		mIBHolder.addInfoBusVetoableListener(listener);
	}

	public void removeInfoBusVetoableListener(VetoableChangeListener listener)
	{
		mIBHolder.removeInfoBusVetoableListener(listener);
	}

	//--------------------------------------------------------------------------
	// infobus consumer methods

	public void dataItemAvailable(InfoBusItemAvailableEvent availEvt)
	{
	}

	public void dataItemRequested(InfoBusItemRequestedEvent reqEvt)
	{
		// Requests whose source is this applet are ignored.
		if (reqEvt == null) return;
		Object source = reqEvt.getSource();
	
		if (source == this) return;
		ScriptHelperDataItem ihdi;
		DataItem di = null;
		// Same monitor as the publish methods and stop, so the list cannot change during the
		// lookup; an unknown name leaves the event unanswered.
		synchronized(this)
		{
			String DispenserName = reqEvt.getDataItemName();
			int PRQLocation = VectorSearch(mSourceList, DispenserName);

			if (PRQLocation != NOTFOUND)
			{
				ihdi= (ScriptHelperDataItem) mSourceList.elementAt(PRQLocation);
				di = ihdi.mItem;
				reqEvt.setDataItem(di);
			}
		}
	}
	
	public void dataItemRevoked(InfoBusItemRevokedEvent revEvt)
	{
		// handleRevoke clears readers in the shared list whose name matches case-insensitively;
		// readers attached as change listeners are not in that list.
		String DispenserName = revEvt.getDataItemName();
    DataItemReader.handleRevoke(DispenserName);
	}
		
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the InfoBus property matters; on a change the producer is removed from the old bus
		// before being added to the new one, and a failed add is only logged.
		if( !evt.getPropertyName().equals("InfoBus") )
			return;
		Object oldval = evt.getOldValue();
   	Object newval = evt.getNewValue();
		if( oldval == newval )
			return;
		if( ( oldval != null )&&( oldval instanceof InfoBus ) )
			((InfoBus)oldval).removeDataProducer(this);
		if( ( newval != null )&&( newval instanceof InfoBus ))
		{
			try
			{
  			((InfoBus)newval).addDataProducer(this);
			}
			catch(InfoBusMembershipException imex)
			{
       	System.out.println("ScriptHelper applet error: unable to publish to the InfoBus");
			}
		}
  }
}
